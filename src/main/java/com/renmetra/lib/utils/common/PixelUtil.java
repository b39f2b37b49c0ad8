package com.renmetra.lib.utils.common;

import android.content.Context;

import com.renmetra.lib.uicontrols.calendar.CalendarGridView;

/**
 * Conversions between dp and pixels with the display density.
 */
public class PixelUtil {

    /**
     * Goes through the calendar view's conversion, so calendar cells and other callers get the
     * same pixel sizes.
     */
    public static int dpToPx(Context context, int dp) {
        return CalendarGridView.convertDpToPixels(dp, context);
    }

    /**
     * Pixels divided by the density, truncated. For example 300 at density 2.0 gives 150.
     */
    public static int pxToDp(Context context, int px) {
        return new CommonUtils().convertPixelToDp(px, context);
    }
}
