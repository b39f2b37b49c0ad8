package com.teldavo.apicall.utils;

import com.renmetra.lib.config.exception.LOGHB;
import com.teldavo.apicall.request.HttpUrlApiHelper;

/**
 * <p>Logging of the api request classes. It writes through LOGHB while request logging
 * (HttpUrlApiHelper.log, set by ApiRequestBuilder.log) is on.</p>
 */
public class HTTPLOG {

    private static final String TAG = "HttpUrlApi";

    public static boolean isLogEnable() {
        // Read on every call, so switching request logging takes effect from the next message.
        return HttpUrlApiHelper.log;
    }

    public static void d(String tag, String message) {
        if (isLogEnable()) {
            LOGHB.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (isLogEnable()) {
            LOGHB.e(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (isLogEnable()) {
            LOGHB.i(tag, message);
        }
    }

    /**
     * Every printLog message uses the "HttpUrlApi" tag.
     */
    public static void printLog(String message) {
        d(TAG, message);
    }
}
