/*
 * Turns a raw JSON response string into a WSResponse holding the raw text, an ordered map of the
 * whole document and, when a model class is given, a list of typed models. handleCITResponse
 * expects an envelope whose "data" member is an object or an array, and reads settings and data
 * through Gson into ApiResponseJsonObject or ApiResponseArray. handleDefaultResponse treats the
 * whole body as one model or as an array of models. Both start from code 200 with network
 * available, keep those for an empty body, and on a parse failure switch to code -500 with a
 * localized error message and the current connectivity state.
 */
package com.teldavo.apicall.model;

import android.content.Context;

import com.teldavo.apicall.R;
import com.teldavo.apicall.utils.CommonUtils;
import com.teldavo.apicall.utils.HTTPLOG;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.NetworkUtils;
import com.teldavo.apicall.utils.WSResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <p>Model CITApiResponse</p>
 */
public class CITApiResponse implements IApiConstants {

    /**
     * <p>Method to get the settings of the response</p>
     *
     * @return result
     */

    public BaseSettingsResponse getSettings() {
        // Returns null whatever the response held; toString likewise prints settings as null.
        return null;
    }

    public String toString() {
        return "CITApiResponse { " +
                "settings=" + ((Object)null) +
                " } ";
    }

    /**
     * <p>Method to handleResponse</p>
     *
     * @param jsonResponse jsonResponse
     * @param className    className
     * @return result WsResponse
     */

    public static <T> WSResponse handleCITResponse(Context context, String jsonResponse, Class<T>
            className, String requestCode) {

        WSResponse<T> wsResponse = new WSResponse<>();
        wsResponse.setRequestCode(requestCode);
        wsResponse.setResponseCode(200);
        wsResponse.setNetworkAvailable(true);

        // When CommonUtils.isEmpty reports the body empty, nothing is parsed, and the caller gets
        // code 200 with no text, map or models.
        if (!CommonUtils.isEmpty(jsonResponse)) {

            try {
                wsResponse.setResponse(jsonResponse);

                // parseResponse returns null instead of throwing when the body is not a JSON
                // object, so the map can be null even when the rest succeeds.
                wsResponse.setResponseDataMap(parseResponse(jsonResponse));

                // This throws for a body that is not a JSON object, which leads to the -500 path;
                // a missing "data" key gives null, so neither branch runs and no settings or
                // models are set.
                Object dataObj = new JSONObject(jsonResponse).opt("data");


                if (JSONObject.class.isInstance(dataObj)) {

                    ApiResponseJsonObject apiResponseObject = new Gson().fromJson(jsonResponse,
                            ApiResponseJsonObject.class);

                    if (apiResponseObject != null) {

                        BaseSettingsResponse baseSettingObject = apiResponseObject.getSettings();
                        wsResponse.setBaseSettingsResponse(baseSettingObject);

                        /* Web service request will return only primitive (String, Integer, Boolean) or
                            Object data. If the response return data as class objects list such as
                            ResponseArray<Model> or hasMap use WSResponse's ResponseDataMap method.
                         */
                        if (className != null && className != Object.class && className != String
                                .class) {

                            // The single data object is wrapped in a one-element list, so callers
                            // read models the same way for object and array envelopes; the cast to
                            // T is unchecked.
                            Object data = apiResponseObject.getData(className);
                            List<T> modelData = new ArrayList<>();
                            modelData.add((T) data);
                            wsResponse.setModelList(modelData);
                        }

                    }

                } else if (dataObj instanceof JSONArray) {

                    ApiResponseArray apiResponseArray = new Gson().fromJson(jsonResponse,
                            ApiResponseArray.class);

                    if (apiResponseArray != null) {

                        BaseSettingsResponse baseSettingObject = apiResponseArray.getSettings();
                        wsResponse.setBaseSettingsResponse(baseSettingObject);

                        /* Web service request will return only primitive (String, Integer, Boolean) or
                            Object data. If the response return data as list such as
                            ResponseArray<Model>.
                         */
                        if (className != null && className != Object.class && className != String
                                .class) {
                            // Here the list comes straight from the array envelope, one model per
                            // element.
                            List<T> modelData = apiResponseArray.getData(className);
                            wsResponse.setModelList(modelData);
                        }
                    }
                }

            } catch (Exception e) {
                HTTPLOG.printLog(e.getMessage());

                // Connectivity is checked again so the error response reports the real network
                // state instead of the true set at the start.
                boolean isNw = NetworkUtils.isNetworkConnected(context);

                wsResponse.setResponseCode(-500);
                wsResponse.setErrorMessage(context.getString(R.string.api_parse_error_msg));
                wsResponse.setNetworkAvailable(isNw);
            }
        }
        return wsResponse;
    }

    /**
     * <p>Method to handleDefaultResponse</p>
     *
     * @param jsonResponse jsonResponse
     * @param className    className
     * @return result WSResponse
     */
    public static <T> WSResponse handleDefaultResponse(Context context, String
            jsonResponse, Class<T> className, String requestCode) {

        WSResponse<T> wsResponse = new WSResponse<>();
        wsResponse.setRequestCode(requestCode);

        wsResponse.setResponseCode(200);
        wsResponse.setNetworkAvailable(true);


        if (!CommonUtils.isEmpty(jsonResponse)) {
            wsResponse.setResponse(jsonResponse);

            // This call sits outside the try because parseResponse handles its own errors and
            // returns null.
            wsResponse.setResponseDataMap(parseResponse(jsonResponse));

            // modelData stays null when className is null, Object or String, or when the body is a
            // bare value such as a string or number, and that null is stored as the model list.
            List<T> modelData = null;

            try {

                if (className != null && className != Object.class && className != String.class) {

                    // nextValue reads only the first JSON value, so its type alone decides between
                    // the array path and the object path.
                    Object aj = new JSONTokener(jsonResponse).nextValue();
                    if (aj instanceof JSONArray) {
                        /* Web service request will return JSONArray of model */
                        JSONArray jsonArray = (JSONArray) aj;
                        modelData = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is turned back into text and parsed separately, e.g.
                            // [{"id":1},{"id":2}] yields two models in the same order.
                            modelData.add(new Gson().fromJson(jsonArray.get(i).toString(), className));
                        }

                    } else if (aj instanceof JSONObject) {
                        /* Web service request will return JSONObject of model */
                        modelData = new ArrayList<>();
                        modelData.add(new Gson().fromJson(jsonResponse, className));
                    }
                }

                wsResponse.setModelList(modelData);

            } catch (JSONException | RuntimeException e) {
                // Gson syntax errors are RuntimeExceptions, so malformed model JSON also ends up
                // here with code -500.
                HTTPLOG.printLog(e.getMessage());

                boolean isNw = NetworkUtils.isNetworkConnected(context);

                wsResponse.setResponseCode(-500);
                wsResponse.setErrorMessage(context.getString(R.string.api_parse_error_msg));
                wsResponse.setNetworkAvailable(isNw);
            }

        }

        return wsResponse;
    }

    /**
     * <p>Parses the json response into an ordered map.</p>
     *
     * @param jsonResponse The json response to parse.
     */
    private static LinkedHashMap<String, Object> parseResponse(String jsonResponse) {

        try {


            // A null body gives null before Jackson is used; any Jackson failure, such as a
            // top-level array or malformed text, is logged and also gives null.
            if (jsonResponse == null) {
                return null;
            }

            ObjectMapper mapper = new ObjectMapper();
            // The LinkedHashMap keeps the key order of the JSON text; nested objects and arrays
            // come back as Jackson's default map and list values.
            LinkedHashMap<String, Object> myMap = mapper.readValue(jsonResponse, new
                    TypeReference<LinkedHashMap<String, Object>>() {
                    });
            return myMap;

        } catch (Exception e) {
            HTTPLOG.e("parseResponse", "Error:" + e.getMessage());
        }
        return null;
    }
}
