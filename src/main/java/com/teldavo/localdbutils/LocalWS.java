/*
 * Runs a locally configured web service against the app's SQLite tables. A service name is looked
 * up in sys_ws_master, and its flow rows in sys_ws_flow are then walked node by node. Each node's
 * eFlowType picks the work: a query, a remote call, a condition, a variable assignment, a local
 * notification, a loop or a final shaping step. All nodes read and write one parameter map, which
 * starts as the caller's input map and ends as the result. Each node names its successor through a
 * true or false child id, and an empty id or a missing row ends the walk. Callers run it
 * synchronously through executeSyncLocalWs, or on an AsyncTask through executeLocalWs, which hands
 * the JSON-serialized result to an ILocalWsListner.
 */
package com.teldavo.localdbutils;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.teldavo.apicall.model.FileDetail;
import com.teldavo.apicall.utils.WSResponse;
import com.teldavo.cloning.DeepCopy;
import com.teldavo.lib.database.DBManager;
import com.teldavo.localnotification.LocalNotification;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.utils.alert.CITAlert;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalWS {

	/**
	 * Shared instance handed out by newInstance. Once it exists, it keeps the activity reference
	 * from the call that created it.
	 */
	private static LocalWS localWS;
	private String datasourceUrl;
	private Map<String, Object> mapInputParams;
	private DBManager db;
	private ILocalWsListner localWsListner;
	private ConfigTags.CONTROL_EVENTS actionEvents;

	/**
	 * Parameters of each started call, keyed by wsUrl. A later call with the same URL replaces the
	 * earlier entry. processResult reads the entry back to hide its dialog or to pass it to the
	 * listener.
	 */
	private LinkedHashMap<String, LocalApiParams> mapApiParams = new LinkedHashMap<>();

	/**
	 * Marker key that a list item may carry. handleIteration reads it only from the first item, to
	 * choose the starting index of a NUMBER loop.
	 */
	private final String TOTAL_COUNT_CHECK_KEY = "@@##listdataCount@@##";

	/**
	 * Held weakly. The walk, the alerts and the notification steps check get() for null before
	 * touching the activity, and the walk itself ends once the activity is gone.
	 */
	private WeakReference<CITCoreActivity> activityWeakReference;

	/**
	 * Output settings for the current call. getDataFromDB replaces this with an empty map. A
	 * FINISH node fills it with fields, setting_fields entries and output_alias, and
	 * prepareFinalResult then places it under the settings key.
	 */
	private LinkedHashMap<String, Object> mapSettings;
	/**
	 * Rebuilt at every flow node. The counter, condition and notification helpers use whichever
	 * instance the latest node created.
	 */
	private HBQueryHandler hbQueryHandler;

	/**
	 * Prepended by getFinalUrl to relative function names of FUNCTION and RAC nodes.
	 */
	private String remoteApibaseUrl;

	/**
	 * Shows an alert for each message with what 0 and a String obj, using the app's validation
	 * button text or the ok resource string. The handler is bound to the looper of the thread that
	 * constructs LocalWS, so error messages sent from the background walk are shown on that
	 * thread.
	 */
	private Handler alertHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0) {
				try {
					if (activityWeakReference.get() != null && msg.obj instanceof String) {
						String strBtn = activityWeakReference.get().getApp().getValidationButtonText();
						strBtn = CITActivity.isEmpty(strBtn)
								? CITResourceUtils.getStringValue(activityWeakReference.get().getContextCIT(), "ok")
								: strBtn;
						CITAlert.on(activityWeakReference.get()).buttonPositive(strBtn).message((String) msg.obj)
								.show();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return false;

		}
	});

	/**
	 * Used to upper-case flow and iteration type names before Enum.valueOf, so the parse does not
	 * depend on the device language.
	 */
	private Locale mLocale = Locale.US;

	/**
	 * Node kinds, matched by upper-casing the row's eFlowType. A name outside this list makes
	 * valueOf throw, which ends the walk and returns the map as it stands. NOTIFY_EMAIL and
	 * ENDLOOP do no work in the switch and set no next id.
	 */
	public enum FlowType {

		QUERY, NOTIFY_EMAIL, PUSH_NOTIFICATION_1, PUSHNOTIFY, FUNCTION, CONDITION, FINISH, STARTLOOP, ENDLOOP, RAC, BREAK, CONTINUE, VARIABLE

	}

	/**
	 * How handleIteration picks its items. ARRAY takes the whole list, NUMBER indexes up to an end
	 * count, and CUSTOM steps a counter against an operator. An empty iterate_type means ARRAY.
	 */
	public enum IterationType {

		ARRAY, NUMBER, CUSTOM

	}

	/**
	 * Renames map keys by aliasMap, recursing through nested maps and lists. Maps come back as
	 * shallow clones and lists are changed in place. Anything else, including a Map that is not a
	 * LinkedHashMap (its cast throws and the exception is caught), is returned unchanged.
	 */
	private Object getFilteredArray(Object value, LinkedHashMap<String, Object> aliasMap,
			ArrayList<Object> mArrFilteredFields) throws InvocationTargetException {
		try {
			if (value instanceof Map<?, ?>) {
				Map<String, Object> updatedModelMap = new LinkedHashMap<String, Object>();
				updatedModelMap = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) value).clone();

				LinkedHashMap<String, Object> temp = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) value)
						.clone();
				Set<String> b = temp.keySet();
				for (String key : b) {
					Object valObj = updatedModelMap.get(key);

					// Example: aliasMap {name: title} on {name: A, id: 1} puts title = A and then
					// removes name, because the two differ even ignoring case. The result is {id:
					// 1, title: A}. An alias that differs only in case keeps both keys.
					if (aliasMap.containsKey(key)) {

						updatedModelMap.put(String.valueOf(aliasMap.get(key)), valObj);

						if (!key.equalsIgnoreCase(String.valueOf(aliasMap.get(key)))) {

							updatedModelMap.remove(key);
						}
						key = String.valueOf(aliasMap.get(key));

					}

					// Strings and Booleans are leaves. Every other value is passed through again
					// under the possibly renamed key; numbers come back unchanged, and nested maps
					// are renamed too.
					if (!(valObj instanceof String || valObj instanceof Boolean)) {
						updatedModelMap.put(key, getFilteredArray(valObj, aliasMap, mArrFilteredFields));
					}

				}

				return updatedModelMap;
			} else if (value instanceof ArrayList<?>) {
				ArrayList<Object> listValues = (ArrayList<Object>) value;

				if (!listValues.isEmpty()) {

					int j = listValues.size();

					for (int i = 0; i < j; i++) {
						Object objectitem = getFilteredArray(listValues.get(i), aliasMap, mArrFilteredFields);
						// Each element is replaced in the same list object, so the caller's list
						// itself ends up holding the renamed maps.
						listValues.set(i, objectitem);

					}

				}

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return value;
	}

	/**
	 * Shapes the FINISH node's map into the final result. The map is first narrowed to output_keys
	 * when given, then renamed through output_alias, and finally rebuilt as a data entry next to a
	 * settings entry. The output_alias entry is taken out of mapSettings once it has been applied.
	 */
	private Map<String, Object> prepareFinalResult(JSONObject jSetting, Map<String, Object> mapParams,
			LinkedHashMap<String, Object> mapSettings) throws InvocationTargetException {

		try {

			LinkedHashMap<String, Object> aliasMap = (LinkedHashMap<String, Object>) mapSettings
					.get("output_alias");
			ArrayList<Object> mArrFilteredFields = (ArrayList<Object>) mapSettings
					.get("fields");

			if (mapParams == null)
				return mapParams;
			boolean isRemoveUnwantedKey = true;
			if (jSetting != null) {
				// With output_keys present, every key not listed is removed. Removal happens after
				// the loop, so the key set is not changed while it is being iterated.
				if (jSetting.has("output_keys")) {

					JSONArray arrayOutputKeys = jSetting.optJSONArray("output_keys");
					if (arrayOutputKeys != null) {
						isRemoveUnwantedKey = false;
						ArrayList<String> listUnwantedKeys = new ArrayList<String>();
						List<Object> arrayoutputKeyNames = CommonUtils.toList(arrayOutputKeys);
						if (arrayoutputKeyNames != null) {
							Set<String> b = mapParams.keySet();
							for (String key : b) {
								if (!arrayoutputKeyNames.contains(key)) {
									if (mapParams.containsKey(key)) {
										listUnwantedKeys.add(key);
									}
								}
							}
							for (String key : listUnwantedKeys) {
								mapParams.remove(key);
							}
						}

					}

				}

			}
			// Exactly one remaining key gives the single-entry form below. Zero or several keys
			// give the data-map form in the else branch.
			if (mapParams.size() == 1) {
				if (mapSettings.containsKey("output_alias")) {

					Object filteredarray = getFilteredArray(mapParams, aliasMap, mArrFilteredFields);

					mapSettings.remove("output_alias");
					mapParams = (Map<String, Object>) filteredarray;
				}
			} else {
				if (mapSettings.containsKey("output_alias")) {

					Object filteredarray = getFilteredArray(mapParams, aliasMap, mArrFilteredFields);

					mapSettings.remove("output_alias");
					mapParams = (Map<String, Object>) filteredarray;
				}
				// With more than one key, or none, data is a copy of the map only when output_keys
				// was given; otherwise data is empty. Example: {a: 1, b: 2} without output_keys
				// becomes {data: {}, settings: {...}}.
				Map<String, Object> mapFileds = new LinkedHashMap<String, Object>();
				if (!isRemoveUnwantedKey) {
					mapFileds.putAll(mapParams);
				}
				mapParams.clear();
				mapParams.put("data", mapFileds);
				mapSettings.remove("output_alias");

				mapParams.put("settings", mapSettings);

				return mapParams;

			}
			String Key = "";
			if (mapParams == null)
				return mapParams;

			// Wrap the single remaining entry as "data" (lists for map values) next to "settings"
			for (String key : mapParams.keySet()) {
				Object val = mapParams.get(key);
				Key = key;
				if (val instanceof Map<?, ?>) {
					ArrayList<Object> listValues = new ArrayList<Object>();

					listValues.add(val);
					val = listValues;
				}
				mapParams.remove(Key);
				mapParams.put("data", val);
				mapParams.put("settings", mapSettings);
			}

			return mapParams;

		} catch (Exception e) {
			Log.e("", "");
		}
		return mapParams;
	}

	/**
	 * Runs one flow node and then recurses to the node it selects, passing the same dbData map
	 * along. The walk returns that map when the row is missing, the activity is gone, the next id
	 * is empty or an exception is thrown. A FINISH node can replace the map with the shaped result
	 * from prepareFinalResult.
	 */
	private Map<String, Object> handleFlowRecursivelyWithFlowId(String flowId, Map<String, Object> dbData) {
		try {

			LinkedHashMap<String, Object> details = getWsTableFlowDetails(flowId);
			if (activityWeakReference.get() == null || details == null || details.isEmpty()) {
				return dbData;
			}

			String strType = String.valueOf(details.get("eFlowType"));
			FlowType flowType = FlowType.valueOf(strType.toUpperCase(mLocale));
			JSONObject jSetting = getSettingsDesc(details.containsKey("tSettingsJSON")
					? String.valueOf(details.get("tSettingsJSON")) : "");

			// Stored on every node so that body nodes can see the batch key of the node they run
			// under.
			String batch_key = getBatchOpertionKey(details);
			dbData.put("batch_opertaionXXXXXX", batch_key);

			// Both loop flags go back to false at every node. addIterations therefore sees a true
			// flag only when a BREAK or CONTINUE node sets it and no later node in that body's
			// walk runs.
			dbData.put("isBreakPointXXXXXXX", false);
			dbData.put("isContinuePointXXXXXXX", false);

			hbQueryHandler = new HBQueryHandler(activityWeakReference.get(), db);

			String strNextChildID = "";
			boolean idChildToRun = true;// is execute true child or false child
			switch (flowType) {
				case QUERY:

					ArrayList<Object> arrresult = new ArrayList<Object>();

					try {
						arrresult = hbQueryHandler.executeQueryBySettings((Map<String, Object>) dbData, jSetting,
								mapSettings);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An empty or failed query adds nothing. Otherwise the whole list is stored
					// under the node's vFlowLabel, and each row map is merged into dbData, so
					// later rows overwrite earlier rows' columns of the same name.
					if (arrresult != null && arrresult.size() > 0) {
						dbData.put(String.valueOf(details.get("vFlowLabel")), arrresult);
						for (Object object : arrresult) {
							if (object instanceof LinkedHashMap) {
								dbData.putAll((LinkedHashMap<String, Object>) object);
							}
						}
					}

					// idChildToRun is never changed, so a QUERY node always continues with its
					// true child.
					strNextChildID = getNextChildFalseId(details, idChildToRun);

					break;

				case FUNCTION:
				case RAC:

					// Without settings no next id is set, so the walk stops after this node.
					if (jSetting == null) {
						break;
					}
					JSONObject jsonFunctionObj1 = jSetting.optJSONObject("function");
					String geturl = "";
					if (jsonFunctionObj1 != null && jsonFunctionObj1.has("function_name")) {
						geturl = jsonFunctionObj1.getString("function_name");
					}
					geturl = getFinalUrl(geturl);

					Map<String, Object> inputObj = getInputParameters(dbData, jsonFunctionObj1 != null
							? jsonFunctionObj1.optJSONArray("map_params") : null);
					LinkedHashMap<String, Object> params = (LinkedHashMap<String, Object>) inputObj;
					if (activityWeakReference.get() != null) {
						// Sends the mapped input parameters to the resolved URL through the
						// activity. On a 200 response, the parsed data is merged into dbData and
						// the filtered list is stored under vFlowLabel before moving to the true
						// child.
						WSResponse<String> res = activityWeakReference.get().localRacCall(geturl, params);

						if (activityWeakReference.get() != null && res != null) {

							if (200 == res.getResponseCode()) {
								HBJSONParser jsonParser = new HBJSONParser();
								CommonUtils common = new CommonUtils();
								ArrayList<Object> arrRes = jsonParser.parseData(res.getResponse());
								Map<String, Object> filtredMap = common.getFilteredDataResponse(arrRes);
								dbData.putAll(filtredMap);
								arrRes = common.getFilteredResponse(arrRes);
								dbData.put(String.valueOf(details.get("vFlowLabel")), arrRes);
								strNextChildID = getNextChildFalseId(details, true);
							} else {

								if (activityWeakReference.get() != null) {

									String errorMessage = res.getErrorMessage();
									// A response code of -1000 replaces the server's message with
									// the app's no-network text, or with the built-in no-internet
									// string when that text is empty.
									if (-1000 == res.getResponseCode()) {
										errorMessage = activityWeakReference.get().getApp().getNoNetworkMessage();
										errorMessage = CITActivity.isEmpty(errorMessage)
												? activityWeakReference.get().getMessageFromString(
														com.teldavo.cit.R.string.str_cit_no_internet_connection)
												: errorMessage;
									}

									// On any non-200 response the next id stays empty, so the walk
									// ends after the alert.
									Message mssgs = new Message();
									mssgs.what = 0;
									mssgs.obj = errorMessage;
									alertHandler.sendMessage(mssgs);
								}

							}

						} else {

							// A null response also ends the walk. The URL appears in the alert
							// text only when LOGHB.ENABLE_LOG is set.
							if (activityWeakReference.get() != null) {
								String connectionmssg;
								if (LOGHB.ENABLE_LOG)
									connectionmssg = "Can not connect to the server while connecting to "
											+ geturl + "";
								else
									connectionmssg = "Can not connect to the server";

								Message mssgs = new Message();
								mssgs.what = 0;
								mssgs.obj = connectionmssg;
								alertHandler.sendMessage(mssgs);
							}

						}
					}

					break;
				case PUSHNOTIFY:

				case PUSH_NOTIFICATION_1:
					if (jSetting != null && jSetting.has("push")) {
						JSONObject jsonSettings = jSetting.optJSONObject("push");
						// ADD and EDIT both go through handleAddLocalNotification; only the word
						// in the result message differs.
						String type = jsonSettings.optString("type");

						boolean isAdded = false;
						String key = "";

						type = String.valueOf(type).toUpperCase(Locale.US);
						LOGHB.i("LOCAL_NOTIFICATION", "Type:" + type);
						switch (type) {
							case "ADD":
								isAdded = handleAddLocalNotification(jsonSettings, dbData);
								key = "Added";
								break;

							case "EDIT":
								isAdded = handleAddLocalNotification(jsonSettings, dbData);
								key = "Edited";
								break;

							case "DELETE":
								isAdded = handleDeleteLocalNotification(jsonSettings, dbData);
								key = "Deleted";
								break;

						}

						// The success or error map's success, message and count keys are merged
						// into dbData. An unknown type leaves isAdded false and key empty, which
						// gives the error message.
						if (isAdded) {
							dbData.putAll(getSuccessArrayWithMessage(String.format("Local Notification %s successfully.",
									key)));
						} else {
							dbData.putAll(getErrorArrayWithMessage(
									String.format("Local Notification Not %s.", key)));
						}
					}
					// Push nodes always continue with the true child, whether or not the
					// notification step succeeded.
					strNextChildID = getNextChildFalseId(details, true);
					break;
				case CONDITION:
					// Without both conditions and type the next id stays empty and the walk ends
					// here. The satisfy value is passed to validateAllConditions with the
					// conditions array.
					if (jSetting != null && jSetting.has("conditions") && jSetting.has("type")) {
						JSONObject jsonSettings = jSetting.optJSONObject("type");
						String conditionType = jsonSettings.optString("satisfy");

						boolean result;
						try {
							result = hbQueryHandler.validateAllConditions(jSetting.getJSONArray("conditions"), dbData,
									conditionType);
						} catch (Exception e) {
							e.printStackTrace();
							result = false;
						}

						// A passing check follows the true child and a failing one the false
						// child. An exception during validation counts as a failure.
						strNextChildID = getNextChildFalseId(details, result);
					}

					break;

				case VARIABLE:
					try {
						JSONArray arrVariable = jSetting != null ? jSetting.optJSONArray("variables") : null;

						// Variables are applied in array order into dbData, so a later entry can
						// read a value an earlier one just set.
						if (arrVariable != null) {

							for (int i = 0; i < arrVariable.length(); i++) {
								JSONObject jsonVariable = arrVariable.optJSONObject(i);

								if (jsonVariable == null) {
									continue;
								}

								JSONObject jsonObjVariable = jsonVariable.optJSONObject("variable");
								JSONObject jsonObjSource = jsonVariable.optJSONObject("assignee");

								addVariables(jsonObjVariable, jsonObjSource, dbData);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					strNextChildID = getNextChildFalseId(details, true);
					break;
				case STARTLOOP:
					JSONObject jloop = jSetting != null ? jSetting.optJSONObject("loop") : null;
					if (jloop != null && jloop.has("loop_name")) {
						// The loop body is run entirely inside handleIteration. The walk then
						// resumes at the true child of the loop's end node, so the body nodes are
						// not walked a second time here.
						handleIteration(details, dbData, jloop);

						// A missing end_id makes getString throw, and the outer catch ends the
						// walk with the current map.
						String endId = jloop.getString("end_id");
						LinkedHashMap<String, Object> endDetails = getWsTableFlowDetails(endId);
						if (endDetails != null && !endDetails.isEmpty()) {
							strNextChildID = getNextChildFalseId(endDetails, true);
						}
					}

					break;
				case ENDLOOP:
					break;

				case BREAK:

					if (jSetting != null && jSetting.has("conditions") && jSetting.has("type")) {
						JSONObject jsonSettings = jSetting.optJSONObject("type");
						String conditionType = jsonSettings.optString("satisfy");

						// A passing check sets the break flag and follows the false child. A
						// failing check follows the true child. addIterations reads the flag after
						// the body's walk returns.
						boolean result = hbQueryHandler.validateAllConditions(jSetting.getJSONArray("conditions"),
								dbData, conditionType);
						dbData.put("isBreakPointXXXXXXX", result);
						strNextChildID = getNextChildFalseId(details, result ? false : true);
					}
					break;
				case CONTINUE:
					if (jSetting != null && jSetting.has("conditions") && jSetting.has("type")) {
						JSONObject jsonSettings = jSetting.optJSONObject("type");
						String conditionType = jsonSettings.optString("satisfy");

						boolean result = hbQueryHandler.validateAllConditions(jSetting.getJSONArray("conditions"),
								dbData, conditionType);
						// A passing check sets the continue flag and follows the false child.
						// addIterations then drops this item's result but goes on with the next
						// item.
						dbData.put("isContinuePointXXXXXXX", result);
						strNextChildID = getNextChildFalseId(details, result ? false : true);
					}
					break;

				case FINISH:
					try {
						// Control keys are removed first so they never appear in the output.
						dbData.remove("batch_opertaionXXXXXX");
						dbData.remove("isBreakPointXXXXXXX");
						dbData.remove("isContinuePointXXXXXXX");
						Iterator<String> b = ((LinkedHashMap<String, Object>) dbData).keySet().iterator();
						ArrayList<String> keys = new ArrayList<>();
						while (b.hasNext()) {
							String key = b.next();
							// Every top-level String and Integer value is dropped, such as scalar
							// inputs and merged query columns. Only lists, maps and other object
							// values reach the shaped result.
							if ((dbData.get(key) instanceof String) || (dbData.get(key) instanceof Integer)) {
								keys.add(key);
							}

						}
						for (String key : keys) {
							dbData.remove(key);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					JSONArray outputFieldsArrays = null;
					JSONObject outputAlias = null;
					if (jSetting != null) {

						// output_fields becomes the fields list in mapSettings only when it is
						// non-empty.
						if (jSetting.has("output_fields")
								&& !jSetting.isNull("output_fields")) {
							outputFieldsArrays = jSetting.getJSONArray("output_fields");
							if (outputFieldsArrays != null && outputFieldsArrays.length() > 0) {
								mapSettings.put("fields",
										CommonUtils.toList(jSetting.getJSONArray("output_fields")));
							}
						}

						if (jSetting.has("setting_fields")) {

							JSONObject jsonObject = jSetting.getJSONObject("setting_fields");

							// Every setting_fields entry is copied into mapSettings as a string,
							// and so is carried under settings in the result.
							Iterator<String> iter = jsonObject.keys();
							while (iter.hasNext()) {
								String key = iter.next();
								String value = jsonObject.getString(key);
								mapSettings.put(key, value);
							}
						}

						// output_alias is used only when it is a JSON object, and it is stored
						// only when it has entries. prepareFinalResult applies it and then removes
						// it from mapSettings.
						if (jSetting.has("output_alias")
								&& !jSetting.isNull("output_alias")
								&& jSetting
										.get("output_alias") instanceof JSONObject) {
							outputAlias = jSetting.getJSONObject("output_alias");
							if (outputAlias != null && outputAlias.length() > 0) {
								mapSettings.put("output_alias",
										CommonUtils.toMap(outputAlias));
							}

						}

						// Without settings, dbData stays as the stripped map. FINISH sets no next
						// id, so the walk returns here.
						dbData = prepareFinalResult(jSetting, (Map<String, Object>) dbData, mapSettings);
					}
					break;

			}

			if (TextUtils.isEmpty(strNextChildID)) {
				return dbData;
			}

			return handleFlowRecursivelyWithFlowId(strNextChildID, dbData);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return dbData;
	}

	/**
	 * Returns batch_looping_key when the node's settings have batch_insert set to yes, ignoring
	 * case. In every other case, including missing or unparseable settings, it returns an empty
	 * string, which means per-item iteration.
	 */
	private String getBatchOpertionKey(LinkedHashMap<String, Object> tableDetails) {
		try {
			String s = tableDetails.containsKey("tSettingsJSON")
					? String.valueOf(tableDetails.get("tSettingsJSON")) : "";
			JSONObject jsonObject = getSettingsDesc(s);
			String ibatch = jsonObject != null ? jsonObject.optString("batch_insert") : null;
			if ("yes".equalsIgnoreCase(ibatch)) {

				String strBatchKey = jsonObject.optString("batch_looping_key");

				if (TextUtils.isEmpty(strBatchKey)) {
					return "";
				}
				return strBatchKey;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Builds the item list for a STARTLOOP node, runs the loop body through addIterations, and
	 * stores the list of body results back in dbData under the loop key. Settings that lead to no
	 * list, or to an empty list, leave dbData unchanged.
	 */
	private void handleIteration(LinkedHashMap<String, Object> details, Map<String, Object> dbData,
			JSONObject jSetting) {
		try {

			// Only the part after the last dot is used as the key, so orders.items reads items. A
			// name that starts with a dot is kept whole.
			String loolKey = jSetting.optString("loop_name");
			if (loolKey != null && loolKey.indexOf(".") > 0) {
				loolKey = loolKey.substring(loolKey.lastIndexOf(".") + 1);
			}

			Object value = dbData.get(loolKey);

			// A missing loop value means one iteration over dbData itself.
			if (value == null) {
				ArrayList<Object> itemsMod = new ArrayList<>();
				itemsMod.add(dbData);
				value = itemsMod;
			}

			// A String or JSONArray is turned into a list. A string that is not a JSON array stays
			// a String and fails the List check below.
			if ((value instanceof String || value instanceof JSONArray)) {

				JSONArray jsonObject;
				try {
					jsonObject = value instanceof JSONArray ? (JSONArray) value : new JSONArray((String) value);
					value = CommonUtils.toList(jsonObject);
				} catch (JSONException e) {

					LOGHB.e("#handleIteration#", "Object type not even JSONArrays");
				}

			}
			if (!(value instanceof List)) {
				return;
			}

			String strCounterType = jSetting.optString("iterate_type");
			if (TextUtils.isEmpty(strCounterType)) {
				strCounterType = IterationType.ARRAY.name();
			}

			IterationType iterationType = IterationType.valueOf(String.valueOf(strCounterType).toUpperCase(mLocale));

			LOGHB.i("LocaleWS", "Iteration Type ==" + strCounterType);

			List items = (List) value;
			ArrayList<Object> mData = new ArrayList<>();
			ArrayList<Object> itemsMod = new ArrayList<>();

			if (items.isEmpty()) {
				return;
			}
			int counterBegin = 0;

			// When the first item carries the count marker, a count of 0 starts NUMBER loops at
			// index 1 and any other count starts them at 0. A count that is not a number throws,
			// and the outer catch ends the method.
			if ((items.get(0) instanceof LinkedHashMap)) {
				LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) items.get(0);
				if (map != null && map.containsKey(TOTAL_COUNT_CHECK_KEY)) {
					counterBegin = Integer.parseInt(String.valueOf(map.get(TOTAL_COUNT_CHECK_KEY)));
					if (counterBegin == 0 ? true : false) {
						counterBegin = 1;
					} else {
						counterBegin = 0;

					}

				}
			}

			switch (iterationType) {
				case ARRAY:
					mData.addAll(items);
					break;

				case CUSTOM:
					try {
						JSONObject joCustom = new JSONObject(jSetting.optString("custom"));

						int counterStep = joCustom.optInt("counter", 0);

						JSONObject jsonStartPoint = new JSONObject(joCustom.optString("start_point"));
						JSONObject jsonEndPoint = new JSONObject(joCustom.optString("end_point"));

						int startCounter = getCounterValue(jsonStartPoint, dbData);

						int endCounter = getCounterValue(jsonEndPoint, dbData);

						if (endCounter < 0) {
							endCounter = 0;
						}

						if (startCounter < 0) {
							startCounter = 0;
						}

						String conditon = joCustom.optString("operator");
						try {
							HBQueryHandler.ConditionOperator filterOperator = HBQueryHandler.ConditionOperator
									.valueOf(conditon.toUpperCase(mLocale));

							// The operator is tested against startCounter, which moves by
							// counterStep, while i moves by 1. For example, start 0, end 3 and
							// step 1 compare 0, 1, 2, ... against 3 and index items 0, 1, 2. A
							// step of 0 runs no iterations.
							for (int i = startCounter; counterStep != 0 && hbQueryHandler.isValidateCondition(filterOperator,
									String.valueOf(startCounter), String.valueOf(endCounter)); i++) {
								if (items.size() > i) {
									mData.add(items.get(i));
								} else {
									mData.add(items.get(0));
								}

								startCounter = startCounter + counterStep;

							}
						} catch (Exception e) {
							LOGHB.e("LocalWS", "Invalid operator :::" + conditon);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// NUMBER walks i from counterBegin up to end_point minus 1. An index past the list
				// reuses the first item. Example: two items and an end of 4 give items 0, 1, 0, 0.
				case NUMBER:
					try {
						JSONObject joCustom = new JSONObject(jSetting.optString("number"));

						JSONObject jsonEndPoint = new JSONObject(joCustom.optString("end_point"));

						int endCounter = getCounterValue(jsonEndPoint, dbData);
						for (int i = counterBegin; i < endCounter; i++) {
							if (items.size() > i) {
								mData.add(items.get(i));
							} else {
								mData.add(items.get(0));
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

			}

			// Items that were not chosen are not run. The key then holds only the body results
			// that addIterations collected.
			addIterations((ArrayList<Object>) mData, details, dbData, itemsMod);
			dbData.put(loolKey, itemsMod);

		} catch (Exception e) {
			LOGHB.e("LocaleWS", "Error jSetting ==" + jSetting);
		}

	}

	/**
	 * Keeps the activity weakly so that a call running in the background does not keep the
	 * activity alive.
	 */
	public LocalWS(CITCoreActivity activity) {
		this.activityWeakReference = new WeakReference<CITCoreActivity>(activity);
		this.mapApiParams = new LinkedHashMap<>();
	}

	/**
	 * The shared instance is created once. Later calls return it unchanged and ignore their
	 * activity argument.
	 */
	public static LocalWS newInstance(CITCoreActivity activity) {
		if (null == localWS) {
			localWS = new LocalWS(activity);
		}
		return localWS;
	}

	/**
	 * Resolves a counter from a static value, an expression or a mapped parameter.
	 *
	 * @param jo
	 *            the counter description with "type" and "value"
	 * @return the counter, 0 if it can not be parsed
	 */
	public int getCounterValue(JSONObject jo, Map<String, Object> dbData) {

		// Static takes the value as an int. Other resolves the value through
		// hbQueryHandler.processVariables and parses the result. Any other type reads the value as
		// a path into dbData, which must hold a String. A non-numeric string logs the error and
		// gives 0.
		int counter = 0;
		if (jo.optString("type").equalsIgnoreCase("static")) {
			counter = jo.optInt("value");

		} else if (jo.optString("type").equalsIgnoreCase("other")) {

			try {

				counter = Integer
						.parseInt(hbQueryHandler.processVariables(jo.optString("value"), dbData, null));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else {

			try {
				counter = Integer.parseInt((String) CommonUtils.getChildMapData(dbData, jo.optString("value")));
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}

		}
		return counter;
	}

	/**
	 * Static and other assignees copy their literal value under the variable name. Any other type
	 * copies the value found at that path in dbData, which may be null.
	 */
	public void addVariables(JSONObject jsonObjVariable, JSONObject jsonObjSource, Map<String, Object> dbData) {
		try {

			String strKey = jsonObjVariable.optString("value");
			if ("static".equalsIgnoreCase(jsonObjSource.optString("type"))
					|| "other".equalsIgnoreCase(jsonObjSource.optString("type"))) {
				dbData.put(strKey, jsonObjSource.opt("value"));
			} else {
				dbData.put(strKey, CommonUtils.getChildMapData(dbData, jsonObjSource.optString("value")));
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Runs the flow on the calling thread and returns the response directly. The listener is not
	 * called here. The stored listener is only passed along to the runner.
	 */
	public DBResponse executeSyncLocalWs(LocalApiParams apiParams) {

		this.mapApiParams.put(apiParams.wsUrl, apiParams);
		this.datasourceUrl = apiParams.wsUrl;
		this.remoteApibaseUrl = apiParams.urlBase;
		this.mapInputParams = apiParams.mapInputParams;
		this.db = apiParams.dbManager;

		this.actionEvents = apiParams.actionEvents;

		apiParams.hideDialog();

		return new ExecuteLocalWs(this.datasourceUrl, this.mapInputParams, this.db, this.localWsListner,
				this.remoteApibaseUrl, apiParams).executeSync();

	}

	/**
	 * Records the call's parameters, then runs the flow on an AsyncTask. The listener gets the
	 * result on the main thread.
	 */
	public void executeLocalWs(ILocalWsListner localWsListner, LocalApiParams apiParams) {

		this.mapApiParams.put(apiParams.wsUrl, apiParams);

		executeLocalWs(apiParams.strDataSourceKey, apiParams.wsUrl, apiParams.mapInputParams, apiParams.dbManager,
				localWsListner, apiParams.urlBase, apiParams.clsControlWidget, apiParams.actionEvents, apiParams.pd,
				apiParams);
	}

	private void executeLocalWs(String strDataSourceKey, String datasourceUrl, Map<String, Object> mapInputParams,
			DBManager db, ILocalWsListner localWsListner, String baseUrl, CITControl clsControlWidget,
			ConfigTags.CONTROL_EVENTS actionEvents, ProgressDialog pd, LocalApiParams apiParams) {
		this.datasourceUrl = datasourceUrl;
		this.remoteApibaseUrl = baseUrl;
		this.mapInputParams = mapInputParams;
		this.localWsListner = localWsListner;
		this.db = db;

		this.actionEvents = actionEvents;
		new ExecuteLocalWs(datasourceUrl, mapInputParams, db, localWsListner, baseUrl, apiParams).executeAsync();
	}

	/**
	 * One run of a service. The sync path calls getDbResponse directly, and the async path runs it
	 * inside an AsyncTask and passes the result to processResult.
	 */
	public class ExecuteLocalWs {
		private String datasourceUrl;
		private Map<String, Object> mapInputParams;
		private DBManager db;
		private boolean isMissingConfiguration;
		public LocalApiParams apiParams;
		private String remoteApibaseUrl;

		public ExecuteLocalWs(String datasourceUrl, Map<String, Object> mapInputParams, DBManager db,
				ILocalWsListner localWsListner, String baseUrl, LocalApiParams apiParams) {
			this.datasourceUrl = datasourceUrl;
			this.remoteApibaseUrl = baseUrl;
			this.mapInputParams = mapInputParams;
			// The constructor sets the outer listener field, so the most recently built runner
			// decides which listener the outer instance holds.
			LocalWS.this.localWsListner = localWsListner;
			this.db = db;

			this.apiParams = apiParams;

		}

		public void executeAsync() {
			new Executor().execute();
		}

		public DBResponse executeSync() {

			return getDbResponse();

		}

		/**
		 * Wraps the flow result in a one-element list, which holds null when the service row was
		 * not found. It also serializes that list with Gson into JSON array text. A null result
		 * marks the run as a configuration error for processResult.
		 */
		private DBResponse getDbResponse() {
			DBResponse dbResponse = new DBResponse();
			ArrayList<Object> response = new ArrayList<Object>();
			Map<String, Object> mapData = LocalWS.this.getDataFromDB(datasourceUrl, mapInputParams, db,
					LocalWS.this.localWsListner, this.remoteApibaseUrl);

			if (mapData == null) {
				isMissingConfiguration = true;
			}
			response.add(mapData);
			dbResponse.listData = response;

			try {

				JsonElement tree = new Gson().toJsonTree(response);
				JsonElement array = tree.getAsJsonArray();
				if (array != null) {
					dbResponse.response = array.toString();
					LOGHB.e(datasourceUrl, "" + array.toString());
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
			return dbResponse;
		}

		public class Executor extends AsyncTask<Void, Void, DBResponse> {

			@Override
			public void onPostExecute(DBResponse result) {
				processResult(result);

			}

			@Override
			public DBResponse doInBackground(Void... args) {
				return getDbResponse();
			}

		}

		private void processResult(DBResponse result) {

			// When the configuration is missing and the error dialog is shown, this run's progress
			// dialog is hidden and the listener is not called.
			if (activityWeakReference.get() != null && isMissingConfiguration) {
				if (HiddenConditionUtils.showConfigurationErrorDialog(activityWeakReference.get(),
						"SQLite Database Error",
						"Please check SQLite from backend configuration."
								+ "SQLite database table configuration not found for the downloaded application."
								+ "Sync the SQLite database & API from backend")) {

					try {
						LocalApiParams localApiParam = mapApiParams.get(datasourceUrl);
						localApiParam.hideDialog();
					} catch (Exception e) {
						LOGHB.e("LocalWS#onPostExecute", e.getMessage());
					}

					return;

				}
			}

			// actionEvents is read from the outer field, which holds the value from the latest
			// execute call on this instance.
			if (LocalWS.this.localWsListner != null) {
				LocalWS.this.localWsListner.onLocalWsCallback(apiParams.strDataSourceKey, this.datasourceUrl,
						result.listData, result.response, apiParams.clsControlWidget, actionEvents,
						mapApiParams.get(this.datasourceUrl));
			}

		}

	}

	/**
	 * Sets the per-call fields, loads the service row, and walks its flow from the master's
	 * iWSFlowId, using the input map itself as the working map. An empty name throws, and the
	 * catch returns null, as a missing ws_master row does.
	 */
	public Map<String, Object> getDataFromDB(String datasourceUrl, Map<String, Object> mapInputParams, DBManager db,
			ILocalWsListner localWsListener, String baseUrl) {

		Map<String, Object> mapParams = null;
		try {

			if (TextUtils.isEmpty(datasourceUrl)) {
				throw new Exception("Data source name is null or empty");
			}
			this.datasourceUrl = datasourceUrl;
			this.remoteApibaseUrl = baseUrl;
			this.mapInputParams = mapInputParams;
			localWsListner = localWsListener;
			this.db = db;

			LinkedHashMap<String, Object> mapDataDetails = getDetailsFromDb(this.datasourceUrl);
			// mapSettings is reset before the master check, so settings from an earlier call never
			// leak into this one.
			mapSettings = new LinkedHashMap<String, Object>();
			if (mapDataDetails == null || !mapDataDetails.containsKey("ws_master")) {
				return mapParams = null;
			}

			LinkedHashMap<String, Object> mapMasterInformation = (LinkedHashMap<String, Object>) mapDataDetails
					.get("ws_master");

			String strFlowId = "";
			if (mapMasterInformation != null && !mapMasterInformation.isEmpty()) {
				strFlowId = getWsFlowId(mapMasterInformation);
			}

			CommonUtils.printMap("#Params#getDataFromDB", this.mapInputParams);

			mapParams = handleFlowRecursivelyWithFlowId(strFlowId, this.mapInputParams);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mapParams;
	}

	private String getWsFlowId(LinkedHashMap<String, Object> mapMasterInformation) {

		return (mapMasterInformation != null && mapMasterInformation.containsKey("iWSFlowId"))
				? String.valueOf(mapMasterInformation.get("iWSFlowId")) : "";

	}

	/**
	 * Result keys merged into dbData by notification nodes: success 1, the message, and count 1.
	 */
	public LinkedHashMap<String, Object> getSuccessArrayWithMessage(String message) {

		LinkedHashMap<String, Object> settingsMap = new LinkedHashMap<String, Object>();

		settingsMap.put("success", 1);
		settingsMap.put("message", message);
		settingsMap.put("count", 1);
		return settingsMap;

	}

	/**
	 * Same shape as the success map, with success 0.
	 */
	public LinkedHashMap<String, Object> getErrorArrayWithMessage(String message) {

		LinkedHashMap<String, Object> settingsMap = new LinkedHashMap<String, Object>();

		settingsMap.put("success", 0);

		settingsMap.put("message", message);

		settingsMap.put("count", 1);
		return settingsMap;

	}

	/**
	 * Resolves each condition's second operand from the parameters, then deletes matching
	 * notifications through LocalNotification. It returns true unless an exception is thrown, even
	 * when the activity is gone.
	 */
	private boolean handleDeleteLocalNotification(JSONObject jsonSettings, Map<String, Object> mapParams) {

		try {
			String satisfyType = jsonSettings.optString("satisfy");
			JSONArray conditionList = getReminderCondition(jsonSettings.optJSONArray("condition"), mapParams);

			if (activityWeakReference.get() != null) {
				new LocalNotification(activityWeakReference.get()).deleteNotificationUsingOther(conditionList,
						satisfyType, hbQueryHandler);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Resolves the title, message, fire date, badge and repeat interval from static values or
	 * parameters, then schedules the notification. A repeat interval that is not a number becomes
	 * 0. It returns true unless an exception is thrown.
	 */
	private boolean handleAddLocalNotification(JSONObject jsonSettings, Map<String, Object> mapParams) {

		try {

			String title = jsonSettings.optString("title");
			String cancelTitle = jsonSettings.optString("cancel_title");

			String uuid = jsonSettings.optString("code");

			String dateFormat = jsonSettings.optString("date_format");
			String soundFile = jsonSettings.optString("sound");

			JSONObject jAlertTitle = jsonSettings.optJSONObject("alert_title");
			JSONObject jMessage = jsonSettings.optJSONObject("message");
			JSONObject jFiredate = jsonSettings.optJSONObject("fire_date");
			JSONObject jRepeatInterval = jsonSettings.optJSONObject("repeat_interval");
			JSONObject jAppBadge = jsonSettings.optJSONObject("badge");

			String alertTitle = getReminderValue(jAlertTitle, mapParams, "");
			String message = getReminderValue(jMessage, mapParams, "");
			String fireDate = getReminderValue(jFiredate, mapParams, "");
			String badge = getReminderValue(jAppBadge, mapParams, "");
			String strRepeatInterval = getReminderValue(jRepeatInterval, mapParams, "0");
			int repeatInterval = 0;
			try {
				repeatInterval = Integer.parseInt(strRepeatInterval);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			if (activityWeakReference.get() != null) {
				JSONArray jsonVariables = jsonSettings.optJSONArray("variables");
				JSONObject variable = getReminderVariables(jsonVariables, mapParams);
				LocalNotification localNotification = new LocalNotification(activityWeakReference.get());
				localNotification.add(alertTitle, message, badge, uuid, fireDate, dateFormat, soundFile, variable,
						repeatInterval);

			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns null for an empty or invalid settings string. Callers treat null as having no
	 * settings.
	 */
	private JSONObject getSettingsDesc(String strSettingsValue) {
		JSONObject settingObj = null;
		try {
			if (!TextUtils.isEmpty(strSettingsValue)) {
				settingObj = new JSONObject(strSettingsValue);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return settingObj;
	}

	/**
	 * Maps each entry's key to its resolved value. It returns null when the array is missing or
	 * empty.
	 */
	private JSONObject getReminderVariables(JSONArray variables, Map<String, Object> mapParams) {
		JSONObject notificationVariables = null;
		if (variables != null && variables.length() > 0) {
			notificationVariables = new JSONObject();
			for (int i = 0; i < variables.length(); i++) {
				JSONObject variable = variables.optJSONObject(i);
				try {
					notificationVariables.put(variable.optString("key"), getReminderValue(variable, mapParams, ""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return notificationVariables;
	}

	/**
	 * Copies each condition, replacing operand_2 with its resolved value. A JSONException skips
	 * that one entry.
	 */
	private JSONArray getReminderCondition(JSONArray conditions, Map<String, Object> mapParams) {
		JSONArray notificationConditions = null;
		if (conditions != null && conditions.length() > 0) {
			notificationConditions = new JSONArray();
			for (int i = 0; i < conditions.length(); i++) {
				JSONObject condition = conditions.optJSONObject(i);
				JSONObject conObject;
				try {
					conObject = new JSONObject();

					conObject.put("operand_1", condition.optString("operand_1"));
					conObject.put("operator", condition.optString("operator"));
					conObject.put("operand_2", getReminderConditionValue(condition, mapParams));

					notificationConditions.put(conObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return notificationConditions;
	}

	/**
	 * operand_2 names the kind and value_2 holds the value. For variable, the value is used as a
	 * parameter key when that key exists; otherwise the literal is returned.
	 */
	private String getReminderConditionValue(JSONObject jsonObject, Map<String, Object> mapParams) {

		if (jsonObject == null) {
			return "";
		}
		String value2 = jsonObject.optString("operand_2");
		String valueKey = jsonObject.optString("value_2");

		if (value2 != null) {
			switch (String.valueOf(value2).toLowerCase(Locale.US)) {
				case "static":
					break;
				case "variable":
					if (mapParams.containsKey(valueKey)) {
						valueKey = (String) mapParams.get(valueKey);
					}
					break;

			}

		}

		return valueKey;

	}

	/**
	 * For param, the value is looked up as a key in mapParams, and a missing key returns the key
	 * text itself. Static and unknown types return the value as written. A null JSON object
	 * returns defaultVal.
	 */
	private String getReminderValue(JSONObject jsonObject, Map<String, Object> mapParams, String defaultVal) {
		if (jsonObject == null) {
			return defaultVal;
		}
		String type = jsonObject.optString("type");
		String valueKey = jsonObject.optString("value");

		if (type != null) {
			switch (String.valueOf(type).toLowerCase(Locale.US)) {
				case "static":
					break;
				case "param":
					if (mapParams.containsKey(valueKey)) {
						valueKey = (String) mapParams.get(valueKey);
					}
					break;

			}

		}

		return valueKey;

	}

	/**
	 * Returns a map with up to three entries: ws_master, ws_flow and ws_messages, each holding the
	 * first row of its table. It returns an empty map when nothing matches or a query throws.
	 */
	public LinkedHashMap<String, Object> getDetailsFromDb(String strWSUrl) {
		LinkedHashMap<String, Object> mapResult = new LinkedHashMap<String, Object>();

		try {

			String strSQL = "";
			ArrayList<Object> response = new ArrayList<Object>();

			// Single quotes in the service name are doubled to keep it inside the SQL string
			// literal. The lookup reads the datasourceUrl field, which getDataFromDB sets just
			// before this call.
			strSQL = "SELECT * FROM sys_ws_master WHERE vWSFunction  = '"
					+ String.valueOf(this.datasourceUrl).replace("'", "''") + "'";
			response = db.getAllData(strSQL).getData();
			String strWsMasterId = "";

			if (response != null && !response.isEmpty()) {
				mapResult.put("ws_master", response.get(0));
				// The first master row's id keys the flow and params lookups below. With no master
				// row, the id stays empty.
				strWsMasterId = getWsMasterId((LinkedHashMap<String, Object>) response.get(0));
			}

			strSQL = "SELECT * FROM sys_ws_flow flow WHERE flow.iWSMasterId ='" + strWsMasterId + "'";
			response = db.getAllData(strSQL).getData();
			if (response != null && !response.isEmpty()) {
				mapResult.put("ws_flow", response.get(0));

			}

			strSQL = "SELECT * FROM sys_ws_params flow WHERE flow.iWSMasterId = '" + strWsMasterId + "'";
			response = db.getAllData(strSQL).getData();
			if (response != null && !response.isEmpty()) {
				mapResult.put("ws_messages", response.get(0));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mapResult;
	}

	private String getWsMasterId(LinkedHashMap<String, Object> mapApiDetails) {
		return (mapApiDetails != null && mapApiDetails.containsKey("iWSMasterId"))
				? String.valueOf(mapApiDetails.get("iWSMasterId")) : "";
	}

	/**
	 * Prepends remoteApibaseUrl to a non-empty name unless the name is an https URL and the data
	 * source URL is an http URL. For any relative path the result is the base followed by the
	 * path. An empty name comes back empty.
	 */
	private String getFinalUrl(String strUrl) {
		if (!TextUtils.isEmpty(strUrl)
				&& (!URLUtil.isHttpsUrl(strUrl) || !URLUtil.isHttpUrl(this.datasourceUrl))) {
			strUrl = this.remoteApibaseUrl + strUrl;
		}
		return strUrl;
	}

	/**
	 * Builds the request parameters, always starting with lang_id when the activity is alive.
	 * lang_id is the trimmed, upper-cased current language code, or EN when that code is empty.
	 * Each map_params entry then copies dbData under its value key into its code.
	 */
	private Map<String, Object> getInputParameters(Map<String, Object> dbData, JSONArray arrInputFields) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();

		if (activityWeakReference.get() != null) {
			String strLangId = activityWeakReference.get().getCurrentLanguageCode();

			strLangId = TextUtils.isEmpty(strLangId) ? "EN" : strLangId.trim().toUpperCase(mLocale);
			params.put("lang_id", strLangId);

		}

		try {
			if (arrInputFields != null && arrInputFields.length() > 0) {
				for (int i = 0, length = arrInputFields.length(); i < length; i++) {
					JSONObject objInput = arrInputFields.getJSONObject(i);
					// Entries whose value key is not in dbData are skipped. Example: {code: user,
					// value: uid} with uid = 7 in dbData gives user = 7. A JSONException stops the
					// remaining entries.
					if (objInput.has("value") && dbData.containsKey(objInput.getString("value"))) {
						Object objInputValue = dbData.get(objInput.getString("value"));

						if (objInputValue instanceof String) {
							String string = String.valueOf(objInputValue);

							// Local image paths are sent as files
							if (string.contains("cit_local_img")) {
								File file = new File(string);
								params.put(objInput.getString("code"), (Object) file);
							} else {
								params.put(objInput.getString("code"), string);
							}

						} else if (objInputValue instanceof File) {
							File file = (File) objInputValue;
							params.put(objInput.getString("code"), file);

						} else if (objInputValue instanceof FileDetail) {
							FileDetail file = (FileDetail) objInputValue;
							params.put(objInput.getString("code"), file);

						} else {
							// Values that are not strings or files are sent as JSON text. If
							// serialization fails, the raw object is sent instead.
							Gson gson = new Gson();
							try {
								String json = gson.toJson(objInputValue);
								params.put(objInput.getString("code"), json);
							} catch (Exception e) {
								e.printStackTrace();
								params.put(objInput.getString("code"), objInputValue);
							}

						}

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}

	/**
	 * Receives the async result on the main thread, together with the call's key, URL, control,
	 * event and stored parameters.
	 */
	public interface ILocalWsListner {
		public void onLocalWsCallback(String strDataSourceKey, String strWSUrl, ArrayList<Object> listData,
				String wsJsonResponse, CITControl clsControlWidget, ConfigTags.CONTROL_EVENTS actionEvents,
				LocalApiParams mapApiParams);
	}

	/**
	 * listData holds a single element, the flow result map or null. response is that list as JSON
	 * text, or null when serialization failed.
	 */
	public class DBResponse {
		public ArrayList listData;
		public String response;
	}

	/**
	 * Runs the loop body once for each item, starting from the loop node's true child, or once for
	 * the whole batch. Each result map is collected into inputOutputList.
	 */
	private void addIterations(ArrayList<Object> items, LinkedHashMap<String, Object> settings,
			Map<String, Object> mapParams, ArrayList<Object> inputOutputList) {
		try {
			if (items == null || items.size() == 0) {
				return;
			}

			String strBatchKey = getBatchOpertionKey(settings);

			if (TextUtils.isEmpty(strBatchKey)) {
				for (Object object : items) {

					Map<String, Object> clonedMapParams = new LinkedHashMap<>();
					// Each item runs on deep copies of the parameters with the item's keys laid on
					// top, so item values win. Changes made by the body never reach the outer map
					// or the other items.
					clonedMapParams.putAll((Map<String, Object>) DeepCopy.copy(mapParams));
					clonedMapParams.putAll((Map<String, Object>) DeepCopy.copy(object));

					Map<String, Object> returnedMap = handleFlowRecursivelyWithFlowId(
							getNextChildFalseId(settings, true), clonedMapParams);
					// A true break flag stops the loop before this item's result is added. A true
					// continue flag only leaves this item's result out.
					if (returnedMap.containsKey("isBreakPointXXXXXXX")) {
						if ((boolean) returnedMap.get("isBreakPointXXXXXXX")) {
							LOGHB.e("LocalWS", "Break!! From this record : ");
							break;
						}
					}

					if (returnedMap.containsKey("isContinuePointXXXXXXX")) {
						if ((boolean) returnedMap.get("isContinuePointXXXXXXX")) {

							LOGHB.e("LocalWS", "Contiue!! This record not added : ");
						} else {
							inputOutputList.add(returnedMap);
						}

					} else {
						inputOutputList.add(returnedMap);
					}
				}
			} else {
				// Batch mode: the whole item list is passed once under the batch key
				Map<String, Object> clonedMapParams = new LinkedHashMap<>();
				clonedMapParams.putAll((Map<String, Object>) DeepCopy.copy(mapParams));
				clonedMapParams.put(strBatchKey, items);

				Map<String, Object> returnedMap = handleFlowRecursivelyWithFlowId(
						getNextChildFalseId(settings, true), clonedMapParams);

				inputOutputList.add(returnedMap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * True selects iChildTrueFlowId and false selects iChildFalseFlowId. A missing column returns
	 * an empty id, which ends the walk.
	 */
	private String getNextChildFalseId(LinkedHashMap<String, Object> details, boolean idChildToRun) {
		String strNextChildID;
		if (idChildToRun) {
			strNextChildID = details.containsKey("iChildTrueFlowId")
					? String.valueOf(details.get("iChildTrueFlowId")) : "";
		} else {
			strNextChildID = details.containsKey("iChildFalseFlowId")
					? String.valueOf(details.get("iChildFalseFlowId")) : "";
		}
		return strNextChildID;
	}

	/**
	 * Returns the first flow row with this id, or null when there is none or the query throws. The
	 * id is placed in the SQL unquoted.
	 */
	private LinkedHashMap<String, Object> getWsTableFlowDetails(String strFlowId) {

		try {
			String sqlQuery = "SELECT * FROM sys_ws_flow flow WHERE flow.iWSFlowId = " + strFlowId;
			ArrayList<Object> listResult = db.getAllData(sqlQuery).getData();

			if (listResult != null && !listResult.isEmpty()) {
				return (LinkedHashMap<String, Object>) listResult.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
