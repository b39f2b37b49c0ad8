package com.teldavo.navigation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

/**
 * What navigation code needs from its host: the activity, the optional tab list and sliding menu,
 * and setters for the current, left and right fragments.
 */
public interface INavigationCIT {

    /**
     * Method To Get Activity
     *
     * @return CITActivity CITActivity
     */
    @NonNull
    public CITActivity getActivityCIT();

    /**
     * Method To Get ListTabSpec
     *
     * @return ArrayList
     */
    @Nullable
    public ArrayList<TabSpecDetails> getListTabSpec();

    /**
     * Method To Get SlidingMenu
     *
     * @return SlidingMenu
     */
    @Nullable
    public SlidingMenu getSlidingMenu();

    /**
     * Method To Set The Current Fragment.
     *
     * @param currentFragment the current fragment
     */
    public void setCurrentFragment(@NonNull Fragment currentFragment);

    /**
     * Method To Set The Current left side Fragment.
     *
     * @param leftSideTabFragment the left side fragment
     */
    public void setLeftSideFragment(@NonNull Fragment leftSideTabFragment);

    /**
     * Method To Set The Current right side Fragment.
     *
     * @param rightSideTabFragment the right side fragment
     */
    public void setRightSideFragment(@NonNull Fragment rightSideTabFragment);
}
