/*
 * Hosts a tab container fragment that routes tab changes to its CITActivity. The tab-change
 * listener turns a tab id into an index into the activity's tab spec list and passes that entry's
 * layout name to the activity's onTabChanged. onCreateView hands back the prepared view in v
 * instead of inflating one. onCreateAnimation skips transitions when CITFragment.enableAnimation
 * is false. The addedToStack flag decides in onDestroyView whether shouldCall is cleared.
 */
package com.teldavo.navigation;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TabHost;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Objects;

public class CITTabFragment extends Fragment {

    /**
     * Starts true and is set to false in onDestroyView when the fragment is not on the back stack.
     */
    private boolean shouldCall = true;

    /**
     * Tab id "cit_tab_container_2" is stripped to "2" and used as index 2 of getListTabSpec(). Ids
     * that are not all digits after stripping are ignored, and nothing happens unless the host
     * activity is a CITActivity.
     */
    private TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {

        @Override
        public void onTabChanged(String tab) {
            try {
                if (CITActivity.class.isInstance(getActivity())) {
                    CITActivity activityCPM = (CITActivity) getActivity();

                    Integer int_pos = 0;
                    // Tab ids are "cit_tab_container_<index>"
                    if (tab.contains(String.valueOf("cit_tab_container_"))) {
                        tab = tab.replace("cit_tab_container_", "");
                    }

                    if (!CITActivity.isEmpty(String.valueOf(tab)) && TextUtils.isDigitsOnly(tab)) {
                        int_pos = Integer.parseInt(tab);
                        if (activityCPM.getListTabSpec() != null)
                            activityCPM.onTabChanged(activityCPM.getListTabSpec().get(int_pos).getLayoutName());
                    }
                }
            } catch (Exception e) {
                // A bad index, such as 5 in a three-entry list, throws inside get() and is only
                // logged, so the tab switch is not forwarded.
                Log.e("onTabChanged", "" + e.getMessage());
            }
        }
    };
    /**
     * onCreateView returns this view, so it must be assigned before the fragment's view is created
     * or requireNonNull throws NullPointerException.
     */
    private View v;
    public boolean addedToStack = true;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // With animations disabled, an empty Animation with duration 0 is returned, so fragment
        // transitions finish at once.
        if (!CITFragment.enableAnimation) {
            Animation animation = new Animation() {
            };
            animation.setDuration(0);
            return animation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Objects.requireNonNull(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a fragment that is not on the back stack clears shouldCall when its view is
        // destroyed.
        if (!isAddedToStack()) {
            shouldCall = false;
        }
    }

    /**
     * @param addedToStack whether the fragment is added to the back stack.
     */
    public void addedToStack(boolean addedToStack) {
        this.addedToStack = addedToStack;
    }

    /**
     * @return true if fragment is added to backstack <br/>
     * false if fragment is not added to backstack.
     */
    public boolean isAddedToStack() {
        return addedToStack;
    }
}
