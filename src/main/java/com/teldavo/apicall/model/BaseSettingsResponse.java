package com.teldavo.apicall.model;

/**
 * <p>Gson model of the "settings" block of a reply. It is handed on to
 * WSResponse.setBaseSettingsResponse; no field of it is read by the framework.</p>
 */
public class BaseSettingsResponse {
}
