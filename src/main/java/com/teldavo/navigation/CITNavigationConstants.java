package com.teldavo.navigation;

import teldavo.citnavigationlib.R;

/**
 * Utility related to CITConstants
 */
public class CITNavigationConstants {

    /**
     *
     * @param pushFromRightType animation type, "push" or "push_from_left"
     * @return animation resources, or null for any other type
     * index 0 -> enter
     * index 1 -> exit
     * index 2 -> popEnter
     * index 3 -> popExit
     */
    public static int[] getAnimation(String pushFromRightType){
        // A null type throws NullPointerException from the string switch.
        switch(pushFromRightType){
            case "push":
                // Order is enter, exit, popEnter, popExit, and pop mirrors push. For example
                // "push" slides in from the right and pops back out to the right.
                return new int[]{R.anim.cit_slide_in_right,
                        R.anim.cit_slide_out_left,
                        R.anim.cit_slide_in_left,
                        R.anim.cit_slide_out_right
                };
            case "push_from_left":
                return new int[]
                {
                        R.anim.cit_slide_in_left,
                        R.anim.cit_slide_out_right,
                        R.anim.cit_slide_in_right,
                        R.anim.cit_slide_out_left
                };
            default:
                return null;
        }
    }
}
