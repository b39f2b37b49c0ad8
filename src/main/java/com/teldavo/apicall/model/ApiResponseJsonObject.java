package com.teldavo.apicall.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * <p>Gson model of a reply whose "data" is a JSON object: {"settings": {...}, "data": {...}}.</p>
 */
public class ApiResponseJsonObject {

    private BaseSettingsResponse settings;
    private JsonElement data;

    public BaseSettingsResponse getSettings() {
        return settings;
    }

    /**
     * The "data" object parsed into the given model class (null when the reply has no data).
     */
    public <T> T getData(Class<T> className) {
        // Typed as JsonElement, so an array or primitive "data" still loads. Parsing it into
        // className may then throw.
        return new Gson().fromJson(data, className);
    }
}
