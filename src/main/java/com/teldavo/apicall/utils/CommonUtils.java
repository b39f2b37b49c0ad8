package com.teldavo.apicall.utils;

import com.google.gson.Gson;
import com.teldavo.navigation.CITActivity;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>Helpers of the api request classes; the work is done by the framework's CITActivity and
 * renmetra CommonUtils.</p>
 */
public class CommonUtils {

    /**
     * Null, blank and the text "null" count as empty (CITActivity.isEmpty).
     */
    public static boolean isEmpty(String text) {
        return CITActivity.isEmpty(text);
    }

    /**
     * JSON text of a request body: text and org.json values as they are, any other object (map,
     * list, model) through Gson.
     */
    public static String convertToJSON(Object content) {
        // A String is sent unchanged, so it must already be JSON text. Gson would quote it. Gson
        // would not give a JSONObject's own JSON text.
        if (content instanceof String || content instanceof JSONObject || content instanceof JSONArray) {
            return content.toString();
        }
        // Null content gives the text "null".
        return new Gson().toJson(content);
    }

    /**
     * Reads the whole stream as text (lines joined) and closes it; a null stream gives "".
     */
    public static String convertStreamToString(InputStream inputStream) {
        // The fully qualified name is needed because this class has the same simple name.
        return new com.renmetra.lib.utils.common.CommonUtils().convertStreamString(inputStream);
    }
}
