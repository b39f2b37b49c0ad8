/*
 * Hosts the content of the left slide panel. Instead of inflating a layout, it supplies a white,
 * full-size FrameLayout with the ID cit_left_slide_container. On its first view creation, it
 * places a child CITFragment into that frame through the child fragment manager, using the custom
 * fragment if one was set or a new one otherwise. The child gets this container's arguments with
 * the screen type set to "left-slide-content", so the child registers itself as the activity's
 * left-side fragment. The container also registers the child directly.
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

public class CITLeftSlideContainer extends CITFragment {
    private FrameLayout frameLayout;
    private INavigationCIT navigationCIT;
    /**
     * Written by the overridden setLeftSlidePanelDetails and passed to the child. The overridden
     * getter reads the parent's separate field instead, which only setCitLeftSlidePanelDetails
     * changes.
     */
    private CITSlidePanelDetails citLeftSlidePanelDetails;
    private CITFragment customLeftSlideFragment;
    /**
     * Ensures the child transaction runs only once per instance, even if the view is created
     * again.
     */
    private boolean isActivate = false;

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once and reused whenever the view is recreated.
        if(frameLayout == null){
            frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frameLayout.setBackgroundColor(Color.WHITE);
            // The ID must be set because the replace transaction below targets it inside this
            // frame.
            frameLayout.setId(R.id.cit_left_slide_container);
        }
        return frameLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(!isActivate) {
            isActivate = true;
            navigationCIT = (INavigationCIT) getActivity();
            // The same arguments Bundle is changed in place and then handed to the child, so the
            // container and the child share one Bundle.
            Bundle arguments = getArguments();
            arguments.putString("cit-screen-type", "left-slide-content");
            arguments.putString("layout_name", getFragmentLayoutName());
            if (navigationCIT != null) {
                // A fragment supplied through setCustomLeftSlideFragment before the first view
                // creation is used as the child.
                if (customLeftSlideFragment == null)
                    customLeftSlideFragment = new CITFragment();
                customLeftSlideFragment.setLeftSlidePanelDetails(citLeftSlidePanelDetails);
                customLeftSlideFragment.setArguments(arguments);
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.cit_left_slide_container, customLeftSlideFragment, getFragmentLayoutName());
                fragmentTransaction.commit();
                // Registers the child now, because the committed transaction runs later and the
                // child's own onCreate registers it only then.
                navigationCIT.setLeftSideFragment(customLeftSlideFragment);
            }
        }
    }

    @Nullable
    @Override
    public CITSlidePanelDetails getLeftSlidePanelDetails() {
        return super.getLeftSlidePanelDetails();
    }

    @Override
    public void setLeftSlidePanelDetails(@Nullable CITSlidePanelDetails slidePanelDetails) {
        this.citLeftSlidePanelDetails = slidePanelDetails;
    }

    /**
     * Takes effect only if called before the first onViewCreated; after that, the child is already
     * placed.
     */
    public void setCustomLeftSlideFragment(@Nullable CITFragment customLeftSlideFragment) {
        this.customLeftSlideFragment = customLeftSlideFragment;
    }
}
