package com.renmetra.lib.uicontrols;

import android.view.View;

import java.util.ArrayList;

/**
 * Told by HBViewPager when a page becomes the selected one.
 */
public interface IPageChangeCallBack {

    void onPageSelectedCallBack(int position, View selectedView, CITControl pagerControl, ArrayList<Object> inputParams);
}
