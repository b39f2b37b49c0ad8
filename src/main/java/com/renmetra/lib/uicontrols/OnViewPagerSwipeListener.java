package com.renmetra.lib.uicontrols;

/**
 * Told by HBViewPager of each swipe, with the position of the page swiped to.
 */
public interface OnViewPagerSwipeListener {

    void onViewPagerSwipe(int position);
}
