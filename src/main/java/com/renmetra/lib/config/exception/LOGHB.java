package com.renmetra.lib.config.exception;

import android.text.TextUtils;
import android.util.Log;

public class LOGHB {
    /**
     * A public, mutable switch: when false, every d, e and i call does nothing.
     */
    public static boolean ENABLE_LOG = true;

    /**
     * Send a tag debug message
     *
     * @param tag     Used to identify the source of a log message like the action for performing
     * @param message the message you would like log
     */
    public static void d(String tag, String message) {
        if (ENABLE_LOG) {
            Log.d(tag, getMessage(message));
        }

    }

    /**
     * Send a tag error message
     *
     * @param tag     Used to identify the source of a log message like the action for performing
     * @param message the message you would like log
     */
    public static void e(String tag, String message) {
        if (ENABLE_LOG) {
            Log.e(tag, getMessage(message));
        }

    }

    /**
     * Send a tag info message
     *
     * @param tag     Used to identify the source of a log message like the action for performing
     * @param message the message you would like log
     */
    public static void i(String tag, String message) {
        if (ENABLE_LOG) {
            Log.i(tag, getMessage(message));
        }

    }

    private static String getMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }

        // Log.d/e/i throw on a null message, so null or empty messages are replaced by this fixed
        // text, and a log call never throws for that reason.
        return "java.lang.NullPointerException: println needs a message";
    }

}
