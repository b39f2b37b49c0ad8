/*
 * Hosts the content of the right slide panel, mirroring the left container. It returns a reusable
 * white FrameLayout with the ID cit_right_slide_container. On first view creation, it commits a
 * child CITFragment (custom or new) into that frame through the child fragment manager. The
 * child's arguments are this container's own Bundle, with the screen type changed to
 * "right-slide-content". As a result, the child's onCreate registers it as the right-side
 * fragment, and the container registers it with the activity directly as well.
 */
package com.teldavo.navigation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import teldavo.citnavigationlib.R;

public class CITRightSlideContainer extends CITFragment {
    private FrameLayout frameLayout;
    private INavigationCIT navigationCIT;
    /**
     * Holds what the overridden setRightSlidePanelDetails stores, and this value is passed to the
     * child. getRightSlidePanelDetails returns the parent's separate field, which only
     * setCitRightSlidePanelDetails writes.
     */
    private CITSlidePanelDetails citRightSlidePanelDetails;
    private CITFragment customRightSlideFragment;
    /**
     * Guards onViewCreated so that only one child transaction is ever committed by this instance.
     */
    private boolean isActivate = false;

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame is created once and returned again on later calls.
        if(frameLayout == null) {
            frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frameLayout.setBackgroundColor(Color.WHITE);
            // The replace call in onViewCreated looks up this ID, so it must be assigned here.
            frameLayout.setId(R.id.cit_right_slide_container);
        }
        return frameLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(!isActivate) {
            isActivate = true;
            navigationCIT = (INavigationCIT) getActivity();
            // Changed in place and given to the child, so both fragments hold the same Bundle.
            Bundle arguments = getArguments();
            arguments.putString("cit-screen-type", "right-slide-content");
            arguments.putString("layout_name", getFragmentLayoutName());
            if (navigationCIT != null) {

                // A custom fragment is used only if it was set before the first view creation.
                if (customRightSlideFragment == null)
                    customRightSlideFragment = new CITFragment();
                customRightSlideFragment.setArguments(arguments);
                customRightSlideFragment.setRightSlidePanelDetails(citRightSlidePanelDetails);
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.cit_right_slide_container, customRightSlideFragment, getFragmentLayoutName());
                fragmentTransaction.commit();

                // Registers the child right away, without waiting for the committed transaction to
                // run the child's onCreate.
                navigationCIT.setRightSideFragment(customRightSlideFragment);

            }
        }
    }

    @Nullable
    @Override
    public CITSlidePanelDetails getRightSlidePanelDetails() {
        return super.getRightSlidePanelDetails();
    }

    @Override
    public void setRightSlidePanelDetails(@Nullable CITSlidePanelDetails slidePanelDetails) {
        this.citRightSlidePanelDetails = slidePanelDetails;
    }
    /**
     * Has no effect once onViewCreated has run for this instance.
     */
    public void setCustomRightSlideFragment(@Nullable CITFragment customRightSlideFragment) {
        this.customRightSlideFragment = customRightSlideFragment;
    }
}
