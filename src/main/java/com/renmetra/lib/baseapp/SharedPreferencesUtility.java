/*
 * Singleton wrapper over the app's default SharedPreferences that stores strings, and JSONObjects
 * as their string form, through one shared editor, writing each change with apply().
 */
package com.renmetra.lib.baseapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import org.json.JSONObject;

public class SharedPreferencesUtility {
    private Context activity;
    private Gson gson;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String DEFAULT_VALUE = "TeldaVo";
    static private SharedPreferencesUtility sharedPreferncesUtility;


    private SharedPreferencesUtility(Context context) {
        activity = context;
        gson = new Gson();
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(activity);
        editor = sharedPreferences.edit();
    }

    /**
     * The first context passed creates the instance; the context given on any later call is
     * ignored.
     */
    public static SharedPreferencesUtility getInstance(Context context) {
        if (sharedPreferncesUtility == null) {
            sharedPreferncesUtility = new SharedPreferencesUtility(context);
        }
        return sharedPreferncesUtility;
    }

    /**
     * A stored string that fails to parse leaves defalutObj unassigned, so the caller's default
     * comes back, just as when the key is absent.
     */
    public JSONObject getJSONObject(String key, JSONObject defalutObj) {
        String jsonString = sharedPreferences.getString(key, DEFAULT_VALUE);
        // A stored value equal to "TeldaVo" is treated the same as a missing key.
        if (jsonString.equals(DEFAULT_VALUE)) {
            return defalutObj;
        } else {
            try {
                defalutObj = new JSONObject(jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return defalutObj;
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background; any
     * exception, including from a null jsonObject, is printed and nothing is stored.
     */
    public void putJSONObject(String key, JSONObject jsonObject) {
        try {
            editor.putString(key, jsonObject.toString());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putString(String key, String value) {
        try {
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads straight from preferences, so it sees values put by this class as soon as apply() has
     * been called.
     */
    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }


    private ClassLoader classLoader = new ClassLoader() {
        @Override
        public Class<?> loadClass(String name) throws ClassNotFoundException {
            Class<?> clazz = Class.forName("android.os.Bundle");
            return clazz;
        }
    };


}
