package com.teldavo.apicall.utils;

import android.content.Context;

import com.renmetra.lib.baseapp.SharedPreferencesUtility;

/**
 * <p>String preferences of the framework (web service token, app language), kept in the default
 * shared preferences through SharedPreferencesUtility.</p>
 */
public class SharedPrefrenceUtil {

    /**
     * Stores the value; a null value removes the key.
     */
    public static void setPrefrence(Context context, String key, String value) {
        // The key spelling must match the one passed to getPrefrence.
        SharedPreferencesUtility.getInstance(context).putString(key, value);
    }

    public static String getPrefrence(Context context, String key, String defaultValue) {
        // defaultValue is returned when the key is absent, including after a null set removed it.
        return SharedPreferencesUtility.getInstance(context).getString(key, defaultValue);
    }
}
