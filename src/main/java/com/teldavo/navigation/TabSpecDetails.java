package com.teldavo.navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * One tab entry: its layout name, the fragment it shows, optional arguments and the child fragment
 * manager that hosts it.
 */
public class TabSpecDetails {

    public String layoutName;
    public Fragment fragmentClass;
    private Bundle bundleArguments;
    public FragmentManager childFragmentManager;

    /**
     * Method To Get Bundle Arguments
     *
     * @return Bundle Arguments
     */
    @Nullable
    public Bundle getBundleArguments() {
        return bundleArguments;
    }

    /**
     * Method To Get Fragment Class
     *
     * @return Fragment class
     */
    @Nullable
    public Fragment getFragment() {
        return fragmentClass;
    }

    /**
     * Method To Get Layout
     *
     * @return Layout
     */
    @NonNull
    public String getLayoutName() {
        // The tab change listener passes this name to the activity, so it is expected to be set
        // for every tab.
        return layoutName;
    }

    public void setChildFragmentManager(@NonNull FragmentManager childFragmentManager) {
        this.childFragmentManager = childFragmentManager;
    }

    /**
     * Method To Set Fragment
     *
     * @param fragment Set the sub tab fragment
     */
    public void setFragment(@Nullable Fragment fragment) {
        this.fragmentClass = fragment;
    }
}
