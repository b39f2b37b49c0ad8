/*
 * Sends verbose log messages to Android's Log only while ENABLE_LOG is set, and swaps a null or
 * empty message for fixed text.
 */
package com.teldavo.navigation;

import android.text.TextUtils;
import android.util.Log;

public class AppLogger {

    /**
     * The value of CITActivity.LOG_NAVIGATION_LIBRARY is copied once, when this class is first
     * loaded, so later changes to that flag do not reach here; assign this field to switch logging
     * at run time.
     */
    public static boolean ENABLE_LOG = CITActivity.LOG_NAVIGATION_LIBRARY;

    public static void v(String tag, String msg) {
        if (ENABLE_LOG)
            Log.v(tag, getMessage(msg));
    }

    private static String getMessage(String msg) {
        return TextUtils.isEmpty(msg) == false ? msg : "java.lang.NullPointerException: println needs a message";
    }
}
