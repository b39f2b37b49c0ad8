/*
 * Sends a place autocomplete query to the Google Places web service on a background thread. The
 * API key is read from the app manifest, and the HTTP reply is reduced to a small JSON string. The
 * success or error callback then runs on the main thread. Each call starts its own task on the
 * shared thread pool, so several searches can run at once and their replies may arrive in a
 * different order than they were sent.
 */
package com.teldavo.googleplaces;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Place search of the Google Places web service (autocomplete). The reply is handed to the
 * listener on the main thread as {"success":"1"|"0","message":status,"results":[predictions]};
 * a failed request or an error status goes to onError.
 */
public class GooglePlaces {

    /**
     * Base URL of the Places web service; "autocomplete/json" is appended.
     */
    public static String BASE_URL = "https://maps.googleapis.com/maps/api/place/";

    /**
     * Manifest meta-data that holds the Google API key.
     */
    public static final String API_KEY_META_DATA = "com.google.android.geo.API_KEY";

    public interface ResponseListener {

        void onSuccess(String response);

        void onError(String response);
    }

    private final BaseApplication application;
    private final ResponseListener listener;

    public GooglePlaces(BaseApplication application, ResponseListener listener) {
        this.application = application;
        this.listener = listener;
    }

    /**
     * Keys: google_places_api_search_text (input), google_places_api_filter (types),
     * loc_latitude and loc_longitude (location bias, used when both are given).
     */
    public void autoCompleteAndroid(HashMap<String, Object> params) {
        // input and key are always appended, even when empty; for example, a missing search text
        // sends input="".
        Uri.Builder builder = Uri.parse(BASE_URL + "autocomplete/json").buildUpon()
                .appendQueryParameter("input", getValue(params, "google_places_api_search_text"))
                .appendQueryParameter("key", getApiKey());
        String filter = getValue(params, "google_places_api_filter");
        if (!TextUtils.isEmpty(filter)) {
            builder.appendQueryParameter("types", filter);
        }
        String latitude = getValue(params, "loc_latitude");
        String longitude = getValue(params, "loc_longitude");
        // The location bias is added only when both coordinates are given: latitude "12.5" with an
        // empty longitude sends no location. The radius is 50000 metres.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            builder.appendQueryParameter("location", latitude + "," + longitude);
            builder.appendQueryParameter("radius", "50000");
        }
        new PlacesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, builder.build().toString());
    }

    private static String getValue(HashMap<String, Object> params, String key) {
        Object value = params != null ? params.get(key) : null;
        // A null map or missing key gives "". Other types go through String.valueOf, e.g. a Double
        // 12.5 becomes "12.5".
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * If the meta-data or the package lookup is missing, this returns "" and the request is still
     * sent, with an empty key.
     */
    private String getApiKey() {
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.getString(API_KEY_META_DATA) != null) {
                return metaData.getString(API_KEY_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LOGHB.e("GooglePlaces", e.getMessage());
        }
        return "";
    }

    /**
     * Returns {true, response} or {false, error message}.
     */
    private class PlacesTask extends AsyncTask<String, Void, Object[]> {

        @Override
        protected Object[] doInBackground(String... urls) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                int code = connection.getResponseCode();
                // Bodies of status codes 400 and up are read from the error stream. That stream
                // can be null, which the next line turns into "".
                InputStream stream = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String body = stream != null ? new CommonUtils().convertStreamString(stream) : "";
                if (code >= 400) {
                    // HTTP errors reach onError as e.g. "HTTP 403 " followed by the body.
                    return new Object[]{false, "HTTP " + code + " " + body};
                }
                JSONObject reply = new JSONObject(body);
                String status = reply.optString("status");
                // ZERO_RESULTS counts as success and gives success "0" with an empty results
                // array. Any other status other than OK gives error_message, or the status itself
                // when that field is absent.
                if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status)) {
                    return new Object[]{false, reply.optString("error_message", status)};
                }
                JSONArray predictions = reply.optJSONArray("predictions");
                JSONObject result = new JSONObject();
                result.put("success", "OK".equals(status) ? "1" : "0");
                result.put("message", status);
                result.put("results", predictions != null ? predictions : new JSONArray());
                return new Object[]{true, result.toString()};
            } catch (Exception e) {
                // String.valueOf turns a null message into "null", so onPostExecute's cast always
                // gets a String.
                return new Object[]{false, String.valueOf(e.getMessage())};
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Object[] result) {
            if (listener == null) {
                return;
            }
            // Runs on the main thread. With no listener, the reply is dropped.
            if ((Boolean) result[0]) {
                listener.onSuccess((String) result[1]);
            } else {
                listener.onError((String) result[1]);
            }
        }
    }
}
