package com.teldavo.localnotification;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Keeps a map of strings as its own shared preferences file, one entry per key.</p>
 */
public class NMSharedPrefrenceUtil {

    /**
     * All string entries of the named preferences file, in a new map that the caller may change.
     */
    public static Map<String, String> getPrefrence(Context context, String name) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().entrySet()) {
            // Values of other types in the file, such as numbers, booleans or sets, are left out.
            if (entry.getValue() instanceof String) {
                map.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return map;
    }

    /**
     * Replaces the content of the named preferences file with the map; null values are left out.
     */
    public static void setPrefrence(Context context, String name, Map<String, String> map) {
        // Clearing first removes keys that the map no longer has; clear is applied before the puts
        // of the same edit.
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                editor.putString(entry.getKey(), entry.getValue());
            }
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }
}
