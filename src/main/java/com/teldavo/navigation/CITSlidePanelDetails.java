/*
 * Holds the settings for one side slide panel: its type, layout name, fragment and width, plus
 * shadow, fade, swipe and animation options. Defaults are a shadow width of 100, a fade of 0.5,
 * swipe and shadow enabled, the action bar not included, and an animation resource of 0.
 * shadowWidth, fadeDegree and slideWithActionBar have no setters, so they keep their defaults
 * after construction.
 */
package com.teldavo.navigation;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class CITSlidePanelDetails {
    private int slidePanelType;
    private CITFragment citFragment;
    private String layoutName;
    private int shadowWidth = 100;
    private Drawable shadowDrawable;
    private float fadeDegree = 0.5f;
    private int slideWidth;
    private boolean swipeEnable = true;
    private boolean slideWithActionBar = false;
    private boolean shadowEnable = true;
    /**
     * Stays 0 until setSideMenuAnimation is called.
     */
    private int sideMenuAnimation = 0;

    /**
     * The layout name is marked non-null. The fragment argument may be replaced later through
     * setCitFragment.
     */
    public CITSlidePanelDetails(int type, @NonNull String layoutName, CITFragment fragment,
                                int slideWidth) {
        this.slidePanelType = type;
        this.layoutName = layoutName;
        this.citFragment = fragment;
        this.slideWidth = slideWidth;
    }

    public int getSlidePanelType() {
        return slidePanelType;
    }

    public CITFragment getSidePanelFragment() {
        return citFragment;
    }

    public int getShadowWidth() {
        return shadowWidth;
    }

    public Drawable getShadowDrawable() {
        return shadowDrawable;
    }

    public float getFadeDegree() {
        return fadeDegree;
    }

    public int getSlideWidth() {
        return slideWidth;
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public boolean isSlideWithActionBar() {
        return slideWithActionBar;
    }

    public boolean isShadowEnable() {
        return shadowEnable;
    }

    @NonNull
    public String getLayoutName() {
        return layoutName;
    }

    public int getSideMenuAnimation() {
        return sideMenuAnimation;
    }


    public void setShadowDrawable(Drawable shadowDrawable) {
        this.shadowDrawable = shadowDrawable;
    }

    public void setShadowEnable(boolean shadowEnable) {
        this.shadowEnable = shadowEnable;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    /**
     * Sets a custom side menu animation in place of the default one.
     */
    public void setSideMenuAnimation(int sideMenuAnimation) {
        this.sideMenuAnimation = sideMenuAnimation;
    }

    /**
     * Replaces the fragment that getSidePanelFragment returns.
     */
    public void setCitFragment(CITFragment citFragment) {
        this.citFragment = citFragment;
    }
}
