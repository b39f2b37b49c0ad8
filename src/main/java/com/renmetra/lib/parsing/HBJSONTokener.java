package com.renmetra.lib.parsing;

import com.renmetra.lib.utils.common.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads JSON text into plain Java values: objects become LinkedHashMap (keys in document order),
 * arrays become ArrayList, other values stay as org.json gives them.
 */
public class HBJSONTokener extends JSONTokener {

    public HBJSONTokener(String json) {
        super(json);
    }

    /**
     * The next JSON value of the text, converted as described above.
     */
    public Object getParsedObject() throws JSONException {
        // Reads only the next value. Later calls read what follows, and empty text throws
        // JSONException.
        Object value = nextValue();
        if (value instanceof JSONObject) {
            return CommonUtils.toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return CommonUtils.toList((JSONArray) value);
        }
        // Strings, numbers, Boolean and JSONObject.NULL come back as org.json gives them.
        return value;
    }
}
