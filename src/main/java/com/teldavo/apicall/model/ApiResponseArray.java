package com.teldavo.apicall.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Gson model of a reply whose "data" is a JSON array: {"settings": {...}, "data": [...]}.</p>
 */
public class ApiResponseArray {

    private BaseSettingsResponse settings;
    private JsonArray data;

    public BaseSettingsResponse getSettings() {
        return settings;
    }

    /**
     * Each element of "data" parsed into the given model class, in order.
     */
    public <T> List<T> getData(Class<T> className) {
        List<T> list = new ArrayList<>();
        // A missing or JSON-null "data" gives an empty list, never null.
        if (data != null) {
            Gson gson = new Gson();
            for (JsonElement element : data) {
                // A JSON null element becomes a null entry, so the list keeps the array's length
                // and order.
                list.add(gson.fromJson(element, className));
            }
        }
        return list;
    }
}
