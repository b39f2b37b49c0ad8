/*
 * Carries the outcome of one request as fields set one by one through setters. Nothing is computed
 * here, so any field not set stays null, zero or false, and the type parameter only fixes the
 * element type of the model list.
 */
package com.teldavo.apicall.utils;

import com.teldavo.apicall.model.BaseSettingsResponse;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p>Result of a web service request, handed to HttpUrlApiHelper.IWsCallBack.</p>
 *
 * @param <T> model class the response data is parsed into
 */
public class WSResponse<T> {

    private String requestCode;
    private String response;
    /**
     * Stays 0 until setResponseCode is called.
     */
    private int responseCode;
    private String errorMessage;
    private boolean networkAvailable;
    /**
     * A LinkedHashMap keeps keys in the order they were put, so iterating the data map gives them
     * back in that order.
     */
    private LinkedHashMap<String, Object> responseDataMap;
    private List<T> modelList;
    private BaseSettingsResponse baseSettingsResponse;

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    public LinkedHashMap<String, Object> getResponseDataMap() {
        return responseDataMap;
    }

    /**
     * This map, and the list given to setModelList, are kept by reference, not copied, so the
     * caller's later changes show here.
     */
    public void setResponseDataMap(LinkedHashMap<String, Object> responseDataMap) {
        this.responseDataMap = responseDataMap;
    }

    public void setModelList(List<T> modelList) {
        this.modelList = modelList;
    }

    public void setBaseSettingsResponse(BaseSettingsResponse baseSettingsResponse) {
        this.baseSettingsResponse = baseSettingsResponse;
    }
}
