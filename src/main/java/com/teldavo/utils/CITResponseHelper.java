/*
 * Builds a JSON response string with a "settings" object (success flag, message, optional
 * api_resp_code and any extra keys) and a "data" member. Create an instance with make or the
 * constructor, chain the setters, then call buildResponse.
 */
package com.teldavo.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class CITResponseHelper {

	private JSONObject responseObject, settingsObject;
	private Object data;
	private String success,apiRespKey,message;

	public CITResponseHelper(@NonNull String success){

		this.data = new JSONObject();
		this.success = "1";
		this.message = "CIT-Facebook social library.";
		responseObject = new JSONObject();
		settingsObject = new JSONObject();
		this.success = success;
	}

	public String buildResponse(){


		try {
			// The success and message written here replace any same-named keys added earlier
			// through setSettingValue, because both go into the same settingsObject.
			settingsObject.put("success", success);
			settingsObject.put("message", message);

			if(!TextUtils.isEmpty(apiRespKey))
			settingsObject.put("api_resp_code", apiRespKey);

			responseObject.put("settings", settingsObject);
			responseObject.put("data", data);

			return String.valueOf(responseObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when a put throws; the caller then gets an empty string.
		return "";
	}

	public CITResponseHelper setMessage(String message){

		if(TextUtils.isEmpty(message)) return this;

		this.message = message;

		return this;
	}

	public CITResponseHelper setSettingValue(String key, String value){

		// This unbraced if guards the whole try block, so an empty key is skipped without error.
		if(!TextUtils.isEmpty(key))

		try {

			settingsObject.put(key, value);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}

	public static CITResponseHelper make(boolean isSuccess) {

		return new CITResponseHelper(isSuccess ? "1" : "0");
	}

	public CITResponseHelper setData(Object response){

		// A null response is ignored, so data keeps its previous value, which starts as an empty
		// JSONObject.
		if(response == null) return this;
		this.data = response;

		return this;
	}

}
