/*
 * Resolves values for configuration-driven screens from several sources (API response lists,
 * current-page controls, previous-page data, session storage, device and battery details, string
 * resources and JSON data files in assets), and writes values back to the session or to
 * current-page controls. The main entry, getValueFromSourceType, reads a descriptor map's
 * source_type and source_value, converts the type name to SOURCE_TYPE and dispatches to one getter
 * per source. Text that starts with "@string/" is swapped for its resource text before use.
 * Expressions are evaluated by ExpressionHandler with an IExpressionValue resolver built for the
 * chosen source. State shared across calls is the cached asset listing, the last parsed data file
 * and the battery receiver, which the constructor registers and its callback unregisters.
 */
package com.renmetra.lib.config.parameterhandler;

import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.teldavo.batteryutils.CITBatteryDetail;
import com.teldavo.batteryutils.IBatteryDetailCallback;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.PrevPageParcelable;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.ExpressionHandler;
import com.teldavo.utils.ExpressionHandler.IExpressionValue;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags.Device;
import com.renmetra.lib.utils.common.ConfigTags.SOURCE_TYPE;
import com.renmetra.lib.utils.common.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * ParameterHandler class will be handling different type of data on each action
 * performing.
 */
public class ParametersHandler {

    /**
     * Used as the log tag; each method appends its own name, such as " convertFileData ".
     */
    private static final String LOG = ParametersHandler.class
            .getName();
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private BaseApplication clsBaseApplication;
    private CommonUtils clsCommonUtils;
    private HBJSONParser mHbJsonParser;
    private CITBatteryDetail citBatteryDetail;
    /**
     * Result of the last successful convertFileData parse, returned again when that method is
     * called with an empty name.
     */
    private ArrayList<Object> listFileData;
    /**
     * Raw JSON text of the most recently read data file.
     */
    private String strStreamData;
    /**
     * Assigned only when the root asset listing is first built in checkIfInAssets.
     */
    private AssetManager am; // to get getAssets()
    /**
     * Names at the root of the assets, loaded lazily. It stays null when listing fails, so the
     * listing is tried again on the next call.
     */
    private List<String> mapList = null; // folder list

    /**
     * Initializes classes and variables
     *
     * @param baseActivity     object of {@link CITCoreActivity}
     * @param citCoreFragment object of {@link CITCoreFragment}
     */
    public ParametersHandler(CITCoreActivity baseActivity,
                             CITCoreFragment citCoreFragment) {
        // Any exception here is only logged, so fields assigned before the failing step keep their
        // values and the rest stay null.
        try {
            this.baseActivity = baseActivity;
            this.citCoreFragment = citCoreFragment;
            clsBaseApplication = baseActivity.getApp();
            clsCommonUtils = new CommonUtils();
            // batteryDetailCallback is a field initializer, and those run before the constructor
            // body, so the callback is already set when it is passed here.
            citBatteryDetail = new CITBatteryDetail(batteryDetailCallback);
            // Registering at once lets the battery callback store state and level in the session
            // before a page asks for them.
            citBatteryDetail.registerBroadcast(baseActivity);
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    /**
     * Used by the API-data resolver to look up values in the response list.
     */
    private CommonUtils getClsCommonUtils() {
        return clsCommonUtils;
    }

    /**
     * Delegates to the fragment, so citCoreFragment must be non-null.
     */
    public ControlDataHandler getControlDataHandler() {
        return this.citCoreFragment.getControlDataHandler();
    }

    /**
     * <p>Check if file present in assets</p>
     *
     * @param file file name
     * @return true/false
     */
    private boolean checkIfInAssets(String file) {
        // am.list("") returns only top-level asset entries, so a locale folder can be found only
        // at the asset root.
        if (mapList == null) {
            am = baseActivity
                    .getResourcesCIT().getAssets();
            try {
                mapList = Arrays.asList(am.list(""));
            } catch (IOException e) {
                // dir comes back null.
            }
        }
        // Needs an exact name match, for example "data-fr" but not "data-fr/".
        return mapList != null && mapList.contains(file);
    }

    /**
     * convertFileData convert data from json file to Object
     *
     * @param fileName file name
     * @return list of object data from json file
     */
    public ArrayList<Object> convertFileData(String fileName) {
        try {
            if (!TextUtils.isEmpty(fileName)) {
                CommonUtils clsCommonUtils = new CommonUtils();
                String folderName = "data/";
                if (!TextUtils.isEmpty(folderName)) {
                    if (clsBaseApplication.isLocalizationRequired()) {
                        // Drops the trailing slash and adds the UI language: "data/" with language
                        // "fr" becomes "data-fr".
                        String localeFolderName = folderName.substring(0,
                                (folderName.length() - 1))
                                + "-"
                                + baseActivity.getResourcesCIT()
                                .getConfiguration().locale.getLanguage();
                        // With no such folder in assets, files are read from "data/" instead.
                        if (checkIfInAssets(localeFolderName)) {
                            folderName = localeFolderName + File.separator;
                        }
                    }
                }
                // ".json" is added only when missing, so "users" and "users.json" both read
                // "data/users.json", or "data-fr/users.json" when that locale folder exists.
                if (fileName.endsWith(".json")) {
                    String filePath = folderName + fileName;
                    strStreamData = clsCommonUtils.getStringFromConfigFile(
                            baseActivity, filePath);
                } else {
                    strStreamData = clsCommonUtils.getStringFromConfigFile(
                            baseActivity, folderName + fileName
                                    + ".json");

                }
                // A new parser is built on every call, and the parsed result replaces the cached
                // field.
                mHbJsonParser = new HBJSONParser();
                // The result is also kept in a field, so a later call that gets an empty name
                // returns the last successful parse.
                listFileData = mHbJsonParser.parseData(strStreamData);
                return listFileData;
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " convertFileData ", e.getMessage());
            // A failed read or parse returns null rather than the cached list, and the cache keeps
            // its previous value.
            return null;
        }
        return listFileData;
    }

    /**
     * Builds a resolver that reads expression keys from current-page controls through the fragment
     * and passes checkForApiInputParam along unchanged.
     */
    private IExpressionValue getExpressionValueImpl(final boolean checkForApiInputParam) {
        IExpressionValue iExpressionValue = new IExpressionValue() {

            @Override
            public Object getValueForKey(String source_value) {
                return citCoreFragment.getDataFromControlObject(source_value, checkForApiInputParam);
            }
        };
        return iExpressionValue;
    }

    /**
     * Builds a resolver over a key/value map, such as previous-page data, that always returns a
     * String. A missing key, a null value or the "###KEY_NOTFOUND###" marker gives "", and so does
     * any type not listed below, for example a Long or a list.
     */
    private IExpressionValue getExpressionValueImpl(
            final Map<String, Object> mapCurrentPageData) {
        IExpressionValue iExpressionValue = new IExpressionValue() {

            @Override
            public String getValueForKey(String source_value) {
                Object objValue = null;
                if (mapCurrentPageData.containsKey(source_value)) {
                    objValue = mapCurrentPageData.get(source_value);
                }
                if (objValue == null) {
                    objValue = "";
                }
                // The marker comparison ignores case, so "###key_notfound###" also gives "".
                if (String.class.isInstance(objValue) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(objValue))) {
                    return String.valueOf(objValue);
                } else if (SelectedMediaDetails.class.isInstance(objValue)) {
                    // Same object as objValue, so this is the string form of the
                    // SelectedMediaDetails instance.
                    return String.valueOf(mapCurrentPageData.get(source_value));
                } else if (Integer.class.isInstance(objValue) || Boolean.class.isInstance(objValue) || Float.class.isInstance(objValue) || Double.class.isInstance(objValue)) {
                    return String.valueOf(objValue);
                }
                return "";
            }

        };
        return iExpressionValue;
    }

    /**
     * getCurrentPageControlValue gives value for current page controls
     *
     * @param formatStr value of expression
     * @return value of expression
     */
    public Object getCurrentPageControlValue(String formatStr, final boolean checkForApiInputParam) {
        // Resolves "@string/" text first. A NumberFormatException returns that resolved text
        // unevaluated, so plain text still comes through. Any other failure is logged and returns
        // "".
        try {
            formatStr = getMultiLanguageString(formatStr);
            return ExpressionHandler.getExpressionValue(baseActivity,
                    formatStr, getExpressionValueImpl(checkForApiInputParam));
        } catch (Exception e) {
            if (e instanceof NumberFormatException) {
                return formatStr;
            } else {
                LOGHB.e(
                        LOG + " getCurrentPageControlValue ",
                        e.getMessage());
                return "";
            }
        }
    }

    /**
     * getCurrentTimeStamp provide current time stamp in string format
     *
     * @return String value of current timestamp
     */
    public String getCurrentTimeStamp() {
        // Timestamp.toString gives local time as yyyy-mm-dd hh:mm:ss.fffffffff, with trailing
        // zeros cut from the fraction.
        Calendar c = Calendar.getInstance();
        Timestamp tstamp = new Timestamp(c.getTimeInMillis());
        return tstamp.toString();

    }
/** return data source file data
 *
 * @param filename String name of file that needs to be read for data
 * @param keyForData String key to fetch the data from list of data
 * @return List in proper way of data in file
 */
    public ArrayList<Object> getDataFileData(String filename, String keyForData) {
        // Reads the whole file through convertFileData. When keyForData is set and its child is an
        // ArrayList, only that child is returned. Otherwise the full parsed list is returned. An
        // empty filename or an exception gives null.
        try {
            if (!TextUtils.isEmpty(filename)) {
                // This local variable shadows the field, but convertFileData still updates the
                // field's cache.
                ArrayList<Object> listFileData = convertFileData(filename);
                CommonUtils clsCommonUtils = new CommonUtils();
                if (!TextUtils.isEmpty(keyForData)) {
                    Object objFileData = clsCommonUtils.getChildMapData(
                            listFileData, keyForData);
                    if (ArrayList.class.isInstance(objFileData)) {
                        listFileData = (ArrayList<Object>) objFileData;
                    }
                }
                return listFileData;
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " getDataFileData ", e.getMessage());
        }
        return null;
    }

    /**
     * getDeviceDetail value of device
     *
     * @param device Device type
     * @return value of device type
     */
    public String getDeviceDetail(Device device,
                                  LinkedHashMap<String, Object> mapData, ArrayList<Object> listApiData) {
        // Registers the battery receiver again on every call. The callback unregisters after one
        // reading, so each call queues one more session update of battery values.
        if (citBatteryDetail != null)
            citBatteryDetail.registerBroadcast(baseActivity);
        switch (device) {
            // Each of full_name, CONTACT_EMAIL and MOBILE_NUMBER in mapData is itself a source
            // descriptor map, resolved through getValueFromSourceType. A missing key becomes "".
            // When mapData is null, no lookup is made and null is returned.
            case CONTACT_ID:
                String currentEmail = null,
                        currentName = null,
                        currentMobileNo = null;
                String contactId = null;

                if (mapData != null) {
                    // A value that is not a LinkedHashMap fails this cast. The exception reaches
                    // the caller: getValueFromSourceType(SOURCE_TYPE, ...) catches it and returns
                    // "".
                    if (mapData.containsKey("full_name"))
                        currentName = String.valueOf(getValueFromSourceType((LinkedHashMap<String, Object>) mapData.get("full_name"), listApiData));
                    else
                        currentName = "";

                    if (mapData.containsKey("CONTACT_EMAIL"))
                        currentEmail = String.valueOf(getValueFromSourceType((LinkedHashMap<String, Object>) mapData.get("CONTACT_EMAIL"), listApiData));
                    else
                        currentEmail = "";

                    if (mapData.containsKey("MOBILE_NUMBER"))
                        currentMobileNo = String.valueOf(getValueFromSourceType((LinkedHashMap<String, Object>) mapData.get("MOBILE_NUMBER"), listApiData));
                    else
                        currentMobileNo = "";
                    contactId = new ContactUtility(baseActivity, null, null)
                            .getContactId(currentName, currentMobileNo,
                                    currentEmail);
                }
                return contactId;

            // Both enum names give the same constant platform name.
            case DEVICETYPE:
            case DEVICE_TYPE:
                return "android";
            case DEVICE_TOKEN:
                // Reads session key DEVICE_TOKEN. getSessionValue ignores the "1".
                return (getSessionValue("DEVICE_TOKEN", "1"));

            case UDID:
            case DEVICE_UUID:
                return (getDeviceUUID());

            case MANUFACTURE:
                return (String.valueOf(Build.MANUFACTURER));
            case DEVICE_MANUFACTURE:
                return Build.MANUFACTURER;

            case BRAND:
                return (String.valueOf(Build.BRAND));
            case DEVICE_VERSION:
                return (String.valueOf(Build.VERSION.SDK_INT));
            case IPHONE_TYPE:
                return (Build.MODEL);

            case APP_VERSION:
                // Returns whatever is stored under this session key. Nothing in this class writes
                // it.
                return CITCoreActivity.getSessionValue(baseActivity, "app_version");
            case APP_VERSION_CODE:
                return CITCoreActivity.getSessionValue(baseActivity, "app_version_code");

            case DEVICE_BATTERY_LEVEL:
                // batteryDetailCallback writes this session key, so the value comes from the
                // latest battery broadcast received.
                return CITCoreActivity.getSessionValue(baseActivity, "#cit_battery_level");

            case DEVICE_BATTERY_STATE:
                return CITCoreActivity.getSessionValue(baseActivity, "#cit_battery_state");

            // Gives "0" when no audio player exists.
            case AUDIO_TRACK_CURRENT_POSITION:
                if (baseActivity.getAudioPlayer() != null) {
                    return String.valueOf(baseActivity.getAudioPlayer().getTrackCurrentPosition());
                }
                return "0";
            case AUDIO_TRACK_TOTAL_DURATION:
                if (baseActivity.getAudioPlayer() != null) {
                    return String.valueOf(baseActivity.getAudioPlayer().getTrackDuration());
                }
                return "0";

            case IS_AUDIO_PLAYING:
                // Gives "1" only when a player exists and is playing, and "0" otherwise.
                if (null == baseActivity.getAudioPlayer() || !baseActivity.getAudioPlayer().isPlaying()) {
                    return "0";
                }
                return "1";

            default:
                // Every Device value without its own case is delegated to DeviceInfo.
                return (DeviceInfo.getDeviceInfo(baseActivity, device));

        }

    }

    /**
     * Builds a resolver that looks keys up in the API response list. The misspelled key
     * "APP_LUNCHES_WITH_PUSH_NOTIFICATION" is rewritten before the lookup. Non-empty lists and
     * maps are returned as they are, empty ones as "". Strings, Integer, Boolean, Float and Double
     * values are returned as strings. The marker "###KEY_NOTFOUND###" and all other types give "".
     */
    private IExpressionValue getExpressionValueImpl(
            final ArrayList<Object> listApiData, final boolean checkForApiInputParam) {
        IExpressionValue iExpressionValue = new IExpressionValue() {

            @Override
            public Object getValueForKey(String source_value) {
                Object objValue = null;
                if ("APP_LUNCHES_WITH_PUSH_NOTIFICATION".equalsIgnoreCase(source_value)) {
                    source_value = "APP_LAUNCHES_WITH_PUSH_NOTIFICATION";
                }
                objValue = getClsCommonUtils().getChildMapData(listApiData,
                        source_value);
                if (ArrayList.class.isInstance(objValue)) {
                    ArrayList<Object> listValue = (ArrayList<Object>) objValue;
                    if (!listValue.isEmpty()) {
                        /**
                         * We are fetching list in the get data and returning as it is so dont do any operation over that
                         */
                        return listValue;
                    } else {
                        return "";
                    }
                } else if (LinkedHashMap.class.isInstance(objValue)) {
                    LinkedHashMap<String, Object> listValue = (LinkedHashMap<String, Object>) objValue;
                    if (!listValue.isEmpty()) {
                        return listValue;
                    } else {
                        return "";
                    }
                } else if (String.class.isInstance(objValue) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(objValue))) {
                    return String.valueOf(objValue);
                } else if (Integer.class.isInstance(objValue) || Boolean.class.isInstance(objValue) || Float.class.isInstance(objValue) || Double.class.isInstance(objValue)) {
                    return String.valueOf(objValue);
                }

                return "";
            }
        };
        return iExpressionValue;
    }

    /**
     * getResponseParaValue return value from list
     *
     * @param source_value value of argument
     * @param listApiData  Api Data list
     * @return String value of provided source value
     */

    public Object getResponseParaValue(ArrayList<Object> listApiData,
                                       String source_value, final boolean checkForApiInputParam) {
        // Gives "" for an empty source_value. The name "nibName" is checked after "@string/"
        // resolution and returns the fragment's layout name without expression evaluation.
        Object strReturn = "";
        try {
            if (!TextUtils.isEmpty(source_value)) {
                source_value = getMultiLanguageString(source_value);
                if ("nibName".equalsIgnoreCase(source_value)) {
                    return citCoreFragment.getFragmentLayoutName();
                }
                strReturn = ExpressionHandler.getExpressionValue(baseActivity,
                        source_value, getExpressionValueImpl(listApiData, checkForApiInputParam));
            }
        } catch (Exception e) {
            if (e instanceof NumberFormatException) {
                // A NumberFormatException returns the resolved source text itself instead of an
                // evaluated result.
                return source_value;
            } else {
                LOGHB.e(LOG + " getResponseParaValue ", e.getMessage());
            }
        }
        return strReturn;
    }

    /**
     * getPreviousPageValue return value from Previous page
     *
     * @param keyValue Key value to get the value from previous page value
     * @return String value of provided source value
     */
    public Object getPreviousPageValue(final String keyValue) {
        // Evaluates keyValue against the previous page's data map with the string-only resolver. A
        // null fragment, a null map, an empty key or a non-numeric failure all give "". A
        // NumberFormatException returns the resolved key text.
        try {
            if (citCoreFragment != null) {
                final Map<String, Object> mapPreviousPageData = citCoreFragment
                        .getPreviousPageData();
                if (mapPreviousPageData != null) {
                    String formatStr = keyValue;
                    try {
                        if (!TextUtils.isEmpty(keyValue)) {
                            formatStr = getMultiLanguageString(keyValue);
                            return ExpressionHandler.getExpressionValue(baseActivity,
                                    formatStr, getExpressionValueImpl(mapPreviousPageData));
                        }
                    } catch (Exception e) {
                        if (e instanceof NumberFormatException) {
                            return formatStr;
                        } else {
                            // Logged under the getResponseParaValue tag, not this method's own.
                            LOGHB.e(LOG + " getResponseParaValue ",
                                    e.getMessage());
                        }
                    }
                    return "";
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " getPreviousPageValue ", e.getMessage());
        }
        return "";
    }

    /**
     * getPreviousPageListValue return list from Previous page
     *
     * @param keyValue Key value to get the value from previous page value
     * @return list of provided key, or an empty list if unavailable
     */
    public ArrayList<Object> getPreviousPageListValue(final String keyValue) {
        // Lists are stored in the fragment arguments under the key plus "_list", for example
        // "items" becomes "items_list", wrapped in a PrevPageParcelable. There is no null check or
        // catch here, so citCoreFragment must be set.
        Bundle bundlePreviousPageData = citCoreFragment.getArguments();
        if (bundlePreviousPageData != null) {
            if (bundlePreviousPageData.containsKey(keyValue + "_list")) {
                PrevPageParcelable objPrevPageParcelable = (PrevPageParcelable) bundlePreviousPageData.getParcelable(keyValue + "_list");
                if(objPrevPageParcelable != null) {
                    ArrayList<Object> listResponse = (ArrayList<Object>) objPrevPageParcelable.getObjectValue();
                    return listResponse;
                }
            }
        }
        // A fresh empty list is returned, so callers never get null from this method.
        return new ArrayList<Object>();

    }

    /**
     * setSessionValue sets value to session
     *
     * @param receiverId         value of the receiver ID
     * @param objvalue           value to store
     * @param isTempSessionValue session type flag, "0" or "1"
     */
    public void setSessionValue(String receiverId, String objvalue,
                                String isTempSessionValue) {
        // "@string/" text is resolved before saving. The flag "0" (in any case) passes true as the
        // last argument and any other string passes false. A null flag throws a
        // NullPointerException.
        objvalue = getMultiLanguageString(objvalue);
        CITCoreActivity.saveSessionValue(baseActivity, receiverId,
                objvalue, isTempSessionValue.equalsIgnoreCase("0"));
    }

    /**
     * setValueToSourceType sets values to source type
     *
     * @param source_type source of value
     * @param receiverId  id for setting value
     */

    public void setValueToSourceType(String source_type, String receiverId,
                                     Object value) {
        // The type name is uppercased with Locale.US, so "session" maps to SESSION. An unknown
        // name throws IllegalArgumentException, which is caught and logged. Only SESSION and
        // CURRENTPAGE write anything. A value that is not a String fails the cast and is only
        // logged.
        try {
            if (!TextUtils.isEmpty(source_type)) {
                SOURCE_TYPE type = SOURCE_TYPE
                        .valueOf(String.valueOf(source_type).toUpperCase(
                                Locale.US));
                switch (type) {
                    case SESSION:
                        String formatValue = getMultiLanguageString((String) value);
                        // Session writes from here use flag "1", so the final argument to
                        // saveSessionValue is false.
                        setSessionValue(receiverId, formatValue,
                                "1");
                        break;
                    case CURRENTPAGE:
                        CITControl control = citCoreFragment.findControlByID(receiverId);
                        String currentPage = getMultiLanguageString((String) value);
                        // A receiver bound to a list view gets the value merged into its list
                        // data. Other receiver ids are set through the ControlDataHandler.
                        if (control != null && !CITActivity.isEmpty(control.getListViewId())) {
                            CommonUtils.checkAndSetValueToListData(citCoreFragment, currentPage, control.getHbData(),
                                    null, control);
                        } else {
                            getControlDataHandler().setDataToReceiverId(receiverId,
                                    currentPage);
                        }
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setValueToSourceType ", e.getMessage());
        }

    }

    /**
     * getSessionValue gives session value
     *
     * @param receiverId value of the receiver ID
     * @param isSession  session type, not used for the lookup
     * @return value of session attained
     */
    public String getSessionValue(String receiverId, String isSession) {
        return CITCoreActivity.getSessionValue(baseActivity, receiverId);
    }

    /**
     * getDeviceUUID gives Device UUID
     *
     * @return Device UUID as String
     */
    public String getDeviceUUID() {
        // Builds a new CommonUtils on each call instead of using the cached instance.
        return new CommonUtils().getDeviceUUID(baseActivity);
    }

    /**
     * gets value of static source type and if unavailable returns an empty string
     */
    public String getStaticValue(LinkedHashMap<String, Object> mapSource) {
        // For a source_value of "@string/welcome", returns the "welcome" resource text, or
        // "welcome" when no such text exists. A map without source_value gives "". A null
        // source_value becomes the string "null".
        if (mapSource != null && mapSource.containsKey("source_value")) {
            String sourceValue = String.valueOf(mapSource.get("source_value"));
            if (!TextUtils.isEmpty(sourceValue) && sourceValue.startsWith("@string/")) {
                sourceValue = getStaticValue(sourceValue.replace("@string/", ""));
            }
            return sourceValue;
        }
        return "";
    }

    /**
     * gets string resource value for the key and if unavailable returns the key
     */
    public String getStaticValue(String key) {
        // "accept" and "decline", in any case, skip the resource lookup and are returned as they
        // are. getIdentifier returns 0 when no string resource has that name, and both that case
        // and empty resource text fall back to the key.
        if (!CITActivity.isEmpty(key) && !"accept".equalsIgnoreCase(key) && !"decline".equalsIgnoreCase(key)) {
            int resId = baseActivity.getResourcesCIT().getIdentifier(
                    key, "string", baseActivity.getPackageName());
            if (resId != 0) {
                String strResourceText = CITResourceUtils
                        .getStringFromResource(baseActivity.getContextCIT(),
                                resId);
                if (!TextUtils.isEmpty(strResourceText)) {
                    return strResourceText;
                }
            }
        }
        return key;
    }

    /**
     * getValueFromSourceType returns value for the provided source type
     *
     * @param source_type source of value
     * @return Object returns value according to the source type provided
     */
    public Object getValueFromSourceType(SOURCE_TYPE source_type,
                                         String source_value, LinkedHashMap<String, Object> mapData,
                                         ArrayList<Object> listApiData) {
        // A null type gives "". source_value is resolved from "@string/" before every case, and
        // any type without a case also gives "".
        if (source_type == null) {
            return "";
        }
        try {
            String formatSourceValue = getMultiLanguageString(source_value);
            SOURCE_TYPE type = source_type;
            switch (type) {
                case CURRENTPAGE:
                    // Current-page lookups pass checkForApiInputParam false, while RESPONSE below
                    // passes true.
                    return getCurrentPageControlValue(formatSourceValue, false);

                case CURRENT_TIME_STAMP:
                    return getCurrentTimeStamp();

                case RESPONSE:
                    return getResponseParaValue(listApiData, formatSourceValue, true);

                case DEVICE:
                    // Without mapData, the trimmed and uppercased source text names the Device:
                    // "device_uuid" becomes DEVICE_UUID. An unknown name prints a stack trace and
                    // falls through to DEVICE_TYPE. With mapData, its raw source_value is used
                    // untrimmed and unresolved, and an unknown name there goes to the outer catch
                    // and gives "".
                    if (mapData == null) {
                        try {
                            return getDeviceDetail(Device.valueOf(String.valueOf(formatSourceValue.trim()).toUpperCase(Locale.US)), mapData, listApiData);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();

                        }
                    } else {
                        if (mapData.containsKey("source_value")) {
                            return getDeviceDetail(Device.valueOf(String.valueOf(mapData.get("source_value")).toUpperCase(Locale.US)), mapData, listApiData);
                        }
                    }
                    return getDeviceDetail(Device.DEVICE_TYPE, mapData, listApiData);

                case DEVICE_TOKEN:
                    return getSessionValue("DEVICE_TOKEN", "1");
                case STATIC:
                    return getStaticValue(mapData);

                case PREVIOUSPAGE:
                    // A descriptor whose "value" is "list" (any case) reads a list from the
                    // fragment arguments. Otherwise the key is evaluated against previous-page
                    // data, and an empty string result becomes "".
                    if (mapData != null && mapData.containsKey("value") && String.valueOf(mapData.get("value")).equalsIgnoreCase("list")) {
                        return getPreviousPageListValue(formatSourceValue);
                    } else {
                        Object prevObject = getPreviousPageValue(formatSourceValue);
                        if (String.class.isInstance(prevObject)) {
                            return !CITActivity.isEmpty((String) prevObject) ? prevObject
                                    : "";
                        } else {
                            return prevObject;
                        }
                    }
                case SESSION:
                    String sessionType = "1";
                    // mapData must be non-null here. Otherwise the NullPointerException is caught
                    // below and "" is returned. SESSION_TYPE is read, but getSessionValue ignores
                    // it.
                    if (mapData.containsKey("SESSION_TYPE")) {
                        sessionType = String.valueOf(mapData.get("SESSION_TYPE"));
                    }
                    String sessionValue = getSessionValue(formatSourceValue, sessionType);
                    return !CITActivity.isEmpty(sessionValue) ? sessionValue : "";

                case IMAGE:
                    // An empty formatted name becomes "".
                    String formattedData = CommonUtils.getFormatedImageName(formatSourceValue);
                    return !CITActivity.isEmpty(formattedData) ? formattedData : "";

            }
        } catch (Exception e) {
            LOGHB.e(LOG + " getValueFromSourceType ", e.getMessage());
        }
        return "";
    }

    /**
     * gets value for provided source type and value
     */
    public Object getValueFromSourceType(LinkedHashMap<String, Object> mapData,
                                         ArrayList<Object> listApiData) {
        // Both source_type and source_value must be present, or "" is returned.
        try {
            if (mapData != null && mapData.containsKey("source_type")
                    && mapData.containsKey("source_value")) {
                if (!TextUtils.isEmpty(String.valueOf(mapData.get("source_type")).toUpperCase(Locale.US))) {
                    SOURCE_TYPE sourceType = SOURCE_TYPE.valueOf(String
                            .valueOf(mapData.get("source_type")).toUpperCase(Locale.US));
                    String source_value = String.valueOf(mapData.get("source_value"));
                    Object objData = getValueFromSourceType(sourceType, source_value,
                            mapData, listApiData);
                    // For the three single temp media names, the resolved path is wrapped in a
                    // SelectedMediaDetails with both a File and the path string. For example,
                    // "temp_image_path" resolving to "a.jpg" gives a File for "a.jpg".
                    if ("temp_audio_path".equalsIgnoreCase(source_value) || "temp_image_path".equalsIgnoreCase(source_value)
                            || "temp_video_path".equalsIgnoreCase(source_value)) {
                        SelectedMediaDetails objSelectedMediaDetails = new SelectedMediaDetails();
                        objSelectedMediaDetails.setSelectedSingleFile(new File(String.valueOf(objData)));
                        objSelectedMediaDetails.setSelectedSingleFilePath(String.valueOf(objData));
                        return objSelectedMediaDetails;
                    } else if ("temp_audio_path_multiple".equalsIgnoreCase(source_value) || "temp_image_path_multiple".equalsIgnoreCase(source_value)
                            || "temp_video_path_multiple".equalsIgnoreCase(source_value)) {
                        return CommonUtils.getFileDetailsFromJson(String.valueOf(objData));
                    } else if (SelectedMediaDetails.class.isInstance(objData)) {
                        SelectedMediaDetails objSelectedMediaDetails = (SelectedMediaDetails) objData;
                        if (objSelectedMediaDetails.isMultipleSelection()) {
                            return objSelectedMediaDetails.getListResponseSelectedMedia();
                        } else {
                            return objSelectedMediaDetails.getSelectedSingleFilePath();
                        }
                    }
                    return objData;
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#getValueFromSourceType",
                    e.getMessage());
        }
        return "";
    }

    /**
     * gets value of multi-language text
     */
    public String getMultiLanguageString(String strValue) {
        // For "@string/title", returns the "title" resource text, or "title" when no such text
        // exists. Null, empty or other text comes back unchanged.
        if (!TextUtils.isEmpty(strValue) && strValue.startsWith("@string/")) {
            strValue = getStaticValue(strValue.replace("@string/", ""));
            return strValue;
        }
        return strValue;
    }

    /**
     * Stores battery state, level and the detail JSON (or "" when it is null) in the session with
     * flag "0", under the keys getDeviceDetail reads. It then unregisters, so each registration
     * gives one update.
     */
    private IBatteryDetailCallback batteryDetailCallback = new IBatteryDetailCallback() {
        @Override
        public void onBatteryDetailReceived(String batteryState, String batteryLevel, JSONObject jsonobject) {
            setSessionValue("#cit_battery_state", batteryState, "0");
            setSessionValue("#cit_battery_level", batteryLevel, "0");
            setSessionValue("#cit_battery_detail", jsonobject != null ? jsonobject.toString() : "", "0");
            citBatteryDetail.unRegisterBroadcast(baseActivity);
        }
    };
}
