package com.teldavo.screennavigation;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import androidx.annotation.Nullable;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.cit.R;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.reminder.Alarm;
import com.teldavo.utils.CalendarService;
import com.teldavo.utils.GeneratorHelper;
import com.google.android.gms.maps.model.LatLng;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.FileDownloader;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.DateTimePickerUtils;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CITCoreFragment extends CITGeneratorFragment {
    public static final String IS_SPLASH_SCREEN_KEY = "isSplashScreen";
    public static final String LAUNCHED_FROM_PUSH_NOTIFICATION = "app-launched-from-notification";
    public static final String SPLASH_DURATION_KEY = "SPLASH_DURATION_KEY";
    public static final String LOG = "CITCoreFragment";

    /**
     * Copies every bundle entry into an insertion-ordered map; a null or empty bundle yields an
     * empty map, never null.
     */
    public static LinkedHashMap<String, Object> bundleToMap(Bundle bundle) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

        if (bundle != null) {
            Set<String> keys;
            keys = bundle.keySet();
            if (keys != null && keys.size() > 0) {
                for (Iterator<String> iterator = keys.iterator(); iterator
                        .hasNext(); ) {
                    String iteratorKey = iterator.next();
                    map.put(iteratorKey, bundle.get(iteratorKey));
                }
            }
        }

        return map;
    }

    @Nullable
    public static Typeface findFontByName(String fontName) {
        if (!CITActivity.isEmpty(fontName)) {
            if (!(fontName.endsWith(".otf") || fontName.endsWith(".ttf"))) {
                Typeface typeface = CITCoreActivity.findFontByName(fontName
                        + ".ttf");
                if (typeface != null)
                    return typeface;
                else
                    return CITCoreActivity.findFontByName(fontName + ".otf");
            } else {
                return CITCoreActivity.findFontByName(fontName);
            }
        } else {
            return CITCoreActivity.findFontByName(fontName);
        }
    }

    /**
     * Builds the parameter list handed to a picker's button handler, tagging each map entry with
     * the chosen button's index and title.
     */
    public static ArrayList<Object> getPickerInputParams(
            int selectedButtonIndex, String strButtonTitle, List<Object> inputParams,
            boolean doLastEditedDate) {
        ArrayList<Object> arryListNewInputParams = null;

        String strSelectedItemIndex = selectedButtonIndex + "";

        // Negative button codes are mapped to their picker positions
        switch (selectedButtonIndex) {
            case -2:
                strSelectedItemIndex = "0";
                break;
            case -1:
                strSelectedItemIndex = "1";
                break;
            case -3:
                strSelectedItemIndex = "2";
                break;
        }

        // With no input params, a single new map holding only the selection keys is returned.
        if (inputParams == null || inputParams.isEmpty()) {
            LinkedHashMap mapData = new LinkedHashMap();
            mapData.put("selectedButtonIndex", strSelectedItemIndex);
            mapData.put("selectedButtonTitle", strButtonTitle);
            // Both spellings of the index key are written with the same value, so readers of
            // either name see it.
            mapData.put("seletedButtonIndex", strSelectedItemIndex);
            arryListNewInputParams = new ArrayList<Object>();
            arryListNewInputParams.add(mapData);
        } else {
            // With doLastEditedDate set, only the first entry is used and the rest are dropped; if
            // that entry is not a LinkedHashMap, the method returns null.
            if (doLastEditedDate) {
                if (inputParams.size() > 0) {
                    Object param = inputParams.get(0);
                    if (LinkedHashMap.class.isInstance(param)) {
                        arryListNewInputParams = new ArrayList<Object>();
                        LinkedHashMap mapData = (LinkedHashMap) param;
                        // The caller's map is modified in place rather than copied, so the
                        // selection keys also appear in the list that was passed in.
                        mapData.put("selectedButtonIndex", strSelectedItemIndex);
                        mapData.put("selectedButtonTitle", strButtonTitle);
                        mapData.put("seletedButtonIndex", strSelectedItemIndex);
                        arryListNewInputParams.add(mapData);
                    }
                }
            } else {
                arryListNewInputParams = new ArrayList<Object>();
                for (Object param : inputParams) {
                    if (LinkedHashMap.class.isInstance(param)) {
                        LinkedHashMap mapData = (LinkedHashMap) param;

                        mapData.put("selectedButtonIndex", strSelectedItemIndex);
                        // In this branch the key carries the raw button index, so a negative code
                        // stays negative here while the other two branches store the mapped
                        // string.
                        mapData.put("seletedButtonIndex", selectedButtonIndex);
                        mapData.put("selectedButtonTitle", strButtonTitle);
                        param = mapData;
                    }

                    arryListNewInputParams.add(param);
                }
            }
        }

        return arryListNewInputParams;
    }

    private GeneratorHelper generatorHelper;

    public Bundle bundleArguments;

    public String imageDetailKey;

    public ArrayList<Object> inputParams;
    public boolean isViewLoaded;
    public ArrayList<String> tabScreenLayoutName = new ArrayList<String>();
    private boolean splashScreen = false;
    public ArrayList<Object> listImageDetail = new ArrayList<Object>();
    private ControlDetails screenControlDetails;
    private CITControl citImageDetailControl;
    private boolean screenLoadOnNotificationTap = false;

    /**
     * Expands media values into uploadable file entries, adds the language id, and sends the
     * request against the web service base URL.
     */
    private void handleLocalApiCall(String strControlId,
                                    final String strKey, final String inputJSONFileName,
                                    final IApiConstants.ProgressBarType progressBarType,
                                    final String strProgressMessage,
                                    @Nullable final LinkedHashMap<String, Object> finalInputParams,
                                    ArrayList<Object> arrayListInput, final ConfigTags.CONTROL_EVENTS controlEvent) {
        final CITControl clsControl = findControlByID(strControlId.trim());
        LinkedHashMap<String, Object> finalInputParameters = new LinkedHashMap<String, Object>();
        if (finalInputParams != null && finalInputParams.keySet() != null
                && finalInputParams.keySet().size() > 0) {

            for (Iterator<String> iterator = finalInputParams.keySet().iterator(); iterator
                    .hasNext(); ) {
                String key = iterator.next();
                Object value = finalInputParams.get(key);
                File citCacheDir = getCitCoreActivity().getCacheDir();

                if (SelectedMediaDetails.class.isInstance(value)) {
                    SelectedMediaDetails details = (SelectedMediaDetails) value;
                    // Each file of a multiple selection gets its own key, formed by adding a
                    // counter to the base key. For example, "photo" with three files becomes
                    // "photo0", "photo1" and "photo2", in the map's iteration order.
                    if (details.isMultipleSelection()) {
                        if (details.getMapFilesWithPrefix() != null
                                && !details.getMapFilesWithPrefix().isEmpty()) {
                            int i = 0;
                            for (String imageKey :
                                    details.getMapFilesWithPrefix().keySet()) {
                                finalInputParameters.put(key + i, details.getMapFilesWithPrefix().get(imageKey));
                                i++;
                            }
                        }
                    } else {
                        boolean isJsonFileArrayName = false;
                        if (!CITActivity.isEmpty(details
                                .getSelectedSingleFilePath())) {
                            // A bundled resource image has no file path on disk, so it is copied
                            // into the cache directory before upload and the new path replaces the
                            // old one.
                            if (details.isLocalResourceImage()) {
                                details.setSelectedSingleFilePath(CommonUtils.copyResToSD(getCitCoreActivity(), citCacheDir.getAbsolutePath(), details.getSelectedSingleFilePath()));
                            }
                        } else if (!CITActivity.isEmpty(details
                                .getJsonFileArrayNames())) {
                            // When there is no single file but JSON array names are set, those
                            // names are sent as the value and no FileDetail is built for this key.
                            isJsonFileArrayName = true;
                            finalInputParameters.put(key,
                                    details.getJsonFileArrayNames());
                        } else {
                            // With neither a path nor array names, the path is set to the marker
                            // "No Image" and a FileDetail is still built from whatever file the
                            // details hold.
                            details.setSelectedSingleFilePath("No Image");
                        }
                        if (!isJsonFileArrayName) {
                            FileDetail mediaDetail = new FileDetail();
                            mediaDetail.setFile(details.getSelectedSingleFile());
                            mediaDetail.setQuality(details.getImageQuality());
                            mediaDetail.setImageSizeForPost(details.getImageRequiredWidth(), details.getImageRequiredHeight());
                            finalInputParameters.put(key, mediaDetail);

                        }
                    }
                } else {
                    finalInputParameters.put(key, value);
                }
            }
        }
        // The language code is trimmed and upper-cased with Locale.US so that locale-specific case
        // rules cannot change it; an empty code falls back to "EN".
        finalInputParameters.put("lang_id", TextUtils.isEmpty(getCitCoreActivity().getCurrentLanguageCode()) ? "EN" : getCitCoreActivity().getCurrentLanguageCode().trim().toUpperCase(Locale.US));

        getActionHandler().localApiCall(clsControl, strKey,
                getCitCoreActivity().getApp().getWebServiceBaseURL(),
                inputJSONFileName, progressBarType, strProgressMessage, finalInputParameters,
                arrayListInput, controlEvent);

    }

    /**
     * Runs the load events and the screen-load hook first in every branch, then delivers a pending
     * push payload, if there is one, to the activity.
     */
    private void initialize() {
        if (CITCoreFragment.this.getCitCoreActivity().getPushBundle() != null) {
            initLoadEvents();
            onScreenLoad();
            Intent pushIntent = new Intent();
            pushIntent.putExtras(CITCoreFragment.this.getCitCoreActivity().getPushBundle());
            // The stored push bundle is cleared before dispatch so that the same notification is
            // handled only once.
            getCitCoreActivity().setPushBundle(null);
            getCitCoreActivity().onClickNotification(pushIntent);
        } else if (!isScreenLoadOnNotificationTap()) {
            initLoadEvents();
            onScreenLoad();
        } else {
            initLoadEvents();
            onScreenLoad();
            // On a splash screen the payload is parked on the activity rather than dispatched, so
            // that a later screen picks it up through the first branch.
            if (bundleArguments.getBoolean(CITCoreFragment.IS_SPLASH_SCREEN_KEY, false)) {
                getCitCoreActivity().setPushBundle(bundleArguments);
            } else {
                Intent pushIntent = new Intent();
                String code = bundleArguments.containsKey("code") ? bundleArguments.getString("code") : "";
                // Without a "code" extra, the notification-tap flag is cleared and the load events
                // run a second time before the notification is still dispatched.
                if (TextUtils.isEmpty(code)) {
                    setScreenLoadOnNotificationTap(false);
                    initLoadEvents();
                }
                pushIntent.putExtras(bundleArguments);
                getCitCoreActivity().onClickNotification(pushIntent);
            }
        }
    }

    /**
     * Adds one value to the request map, expanding media selections in the same way as the local
     * API call.
     */
    public void addApiParams(LinkedHashMap<String, Object> finalInputParams, String key, Object value) {
        if (SelectedMediaDetails.class.isInstance(value)) {
            SelectedMediaDetails details = (SelectedMediaDetails) value;
            if (details.isMultipleSelection()) {
                if (details.getMapFilesWithPrefix() != null
                        && !details.getMapFilesWithPrefix().isEmpty()) {
                    int i = 0;
                    for (String imageKey :
                            details.getMapFilesWithPrefix().keySet()) {
                        finalInputParams.put(key + i, details.getMapFilesWithPrefix().get(imageKey));
                        i++;
                    }
                }
            } else {
                if (!CITActivity.isEmpty(details.getSelectedSingleFilePath())) {
                    if (details.isLocalResourceImage()) {
                        String updateFile = CommonUtils.copyResToSD(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCacheDir().getAbsolutePath(), details.getSelectedSingleFilePath());
                        // The path and file are replaced only when the copy returned a non-empty
                        // path; otherwise the original values stay.
                        if (!TextUtils.isEmpty(updateFile)) {
                            details.setSelectedSingleFilePath(updateFile);
                            details.setSelectedSingleFile(new File(updateFile));
                        }
                    }
                } else {
                    details.setSelectedSingleFilePath("No Image");
                }

                FileDetail mediaDetail = new FileDetail();
                mediaDetail.setFile(details.getSelectedSingleFile());
                mediaDetail.setQuality(details.getImageQuality());
                mediaDetail.setImageSizeForPost(details.getImageRequiredWidth(), details.getImageRequiredHeight());
                finalInputParams.put(key, mediaDetail);
            }
        } else {
            finalInputParams.put(key, value);
        }
    }

    /**
     * Saves a contact after WRITE_CONTACTS is granted. An http or https image is downloaded first
     * and its local path replaces CONTACT_IMAGE; any other value is handed over as it is.
     */
    public void addContact(int controlId, final LinkedHashMap<String, Object> mapContactDetails,
                           final ArrayList<Object> inputParams) {
        final CITControl clsControl = findControlByID(controlId);
        Object pathToImage;

        try {
            getEventHandler().setContactControlWidget(clsControl);

            pathToImage = mapContactDetails.containsKey("CONTACT_IMAGE") ? mapContactDetails.get("CONTACT_IMAGE") : null;

            // Only a String image value is kept; any other type is treated as no image.
            final String finalFileName = null != pathToImage && pathToImage instanceof String ? (String) pathToImage : null;

            askPermissions(controlId, "WRITE_CONTACTS", new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String permission, boolean isGranted, String[] allPermissions, String[] deniedPermissions, String[] neverAskPermissions) {
                    if (isGranted) {
                        ContactUtility clsContactUtility = new ContactUtility(citCoreActivity, null, null);
                        if (TextUtils.isEmpty(finalFileName) || (!URLUtil.isHttpsUrl(finalFileName) && !URLUtil.isHttpUrl(finalFileName))) {
                            boolean isPhoneContact = clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, true);
                            // The success callback runs only when doPhoneContactAction returns
                            // false.
                            if (!isPhoneContact) {
                                onPhoneContactAdded(clsControl, inputParams);
                            }
                        } else {
                            FileDownloader downloader = new FileDownloader(citCoreActivity, finalFileName, false, new FileDownloader.IFileDownloadedCallBack() {
                                @Override
                                public void onDownloadCallBack(int requestCode, String resultFilePath, String errorMessage) {
                                    mapContactDetails.put("CONTACT_IMAGE", resultFilePath);
                                    boolean isPhoneContact = clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, true);
                                    if (!isPhoneContact) {
                                        onPhoneContactAdded(clsControl, inputParams);
                                    }
                                }
                            });
                            // The download runs on the shared thread pool, so the contact is saved
                            // later from the download callback, even if errorMessage is set.
                            downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        handleNeverAskPermission(deniedPermissions, neverAskPermissions);
                    }
                }
            });
        } catch (Exception e) {
            LOGHB.e(LOG + "Error in doPhoneContactAction() ", e.getMessage());
        }
    }

    /**
     * This method will add control properties into the HashMap
     *
     * @param mapAllWidgets
     */
    public void addControlWidget(Map<String, CITControl> mapAllWidgets) {
        if (mapAllWidgets == null) {
            return;
        }
        // The map is created lazily on first use; later calls merge into it, and an entry with an
        // existing id replaces the earlier one.
        if (mapAllControlDetails == null) {
            mapAllControlDetails = new ConcurrentHashMap<String, CITControl>();
        }
        mapAllControlDetails.putAll(mapAllWidgets);
    }

    /**
     * This method will add control properties into the HashMap corresponding to
     * control id
     *
     * @param mapAllWidgetsID in the screen.
     */
    public void addControlWidgetID(Map<Integer, CITControl> mapAllWidgetsID) {
        if (mapAllWidgetsID == null) {
            return;
        }
        if (mapAllControlDetailsID == null) {
            mapAllControlDetailsID = new ConcurrentHashMap<Integer, CITControl>();
        }
        mapAllControlDetailsID.putAll(mapAllWidgetsID);
    }

    /**
     * Creates a calendar event once WRITE_CALENDAR is granted. Dates are parsed with the given
     * format, which defaults to "yyyy-MM-dd HH:mm:ss".
     */
    public void addEditEvents(final String strTitle, final String strStartDate,
                              String strEndDate, String strDateFormat, String strTimeZone,
                              String isPublic, String strEventLocation, String strEventNotes, String alertTimeInMinutes) {


        if (TextUtils.isEmpty(strDateFormat)) {
            strDateFormat = "yyyy-MM-dd HH:mm:ss";
        }
        final String finalStrDateFormat = strDateFormat;

        String strNotes = "";

        if (!TextUtils.isEmpty(strEventNotes)) strNotes = strNotes + strEventNotes;

        final String finalStrNotes = strNotes;
        // Dates are parsed before the permission request, so the callback uses the values as they
        // were at the time of the call.
        final Date startdt = DateTimePickerUtils.getDateFromString(strStartDate, finalStrDateFormat);
        final Date enddt = DateTimePickerUtils.getDateFromString(strEndDate, finalStrDateFormat);


        askPermissions(R.id.NO_CONTROL, "WRITE_CALENDAR", new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(String permission, boolean isGranted, String[] allPermissions, String[] deniedPermissions, String[] neverAskPermissions) {
                if (isGranted) {
                    CalendarService calendarService = new CalendarService(citCoreActivity);
                    calendarService.createEvent(startdt.getTime(), enddt.getTime(), false, strTitle, finalStrNotes, strEventLocation, null, true, null);
                } else {
                    handleNeverAskPermission(deniedPermissions, neverAskPermissions);
                }
            }
        });
    }

    /**
     * strRepeatType is parsed as an integer and passed as the alarm time; an empty value gives 0.
     */
    public void addOrEditReminder(int controlId, String title, String strCustomDays, String dateformat,
                                  String strRepeatType, String identifier, String message, final ArrayList<Object> inputParams) {

        final CITControl clsControl = findControlByID(controlId);

        int requestCode = !TextUtils.isEmpty(strRepeatType) ? Integer.parseInt(strRepeatType) : 0;

        Alarm.AlarmBuilder alarmBuilder = new Alarm.AlarmBuilder(citCoreActivity);
        alarmBuilder.setTitle(title);
        alarmBuilder.setAlarmTime(requestCode);
        alarmBuilder.setIdentifier(identifier);
        alarmBuilder.setMessage(message);
        alarmBuilder.setDateTime(strCustomDays, dateformat);

        try {
            Alarm mAlarm = alarmBuilder.build();
            mAlarm.setAlarm(true);

            // The event identifier is written into the first input map so the success handler can
            // read it. A missing or non-map first entry is only logged, and success is still
            // reported.
            try {
                LinkedHashMap<String, Object> mapMethodParameter = (LinkedHashMap<String, Object>) inputParams.get(0);
                mapMethodParameter.put("event_identifier", identifier);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            onAddOrEditReminderSuccessful(clsControl, inputParams);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Places a pin on the map control found through nEventType. Non-empty coordinates take
     * priority and are reverse-geocoded; otherwise the address is geocoded. With neither, nothing
     * is added.
     */
    public void addPinOnMapView(int controlId, int nEventType, final String strAddress,
                                String strTitle, boolean blnDragable, final String strLatitude,
                                final String strLongitude, final String strImagePath, final String strInfo, final ArrayList<Object> inputParams) {
        final CITControl clsControl = findControlByID(controlId);

        final CITControl clsMapControl = findControlByID(nEventType);
        String strMapId = clsMapControl != null ? clsMapControl.getStrIdText() : "";
        double latitude = 0;
        double longitude = 0;
        final String finalTitle = strTitle;
        final boolean isDraggable = blnDragable;
        String finalLatitude = strLatitude;
        String finalLongitude = strLongitude;
        // A coordinate that fails to parse is logged and stays 0, but because the string is
        // non-empty the coordinate branch is still taken.
        if (!TextUtils.isEmpty(strLatitude)) {

            finalLatitude = strLatitude.trim();
            try {
                latitude = Double.parseDouble(finalLatitude);
            } catch (Exception e) {
                LOGHB.e(LOG + "#onAddPinOnMapView", "" + e.getMessage());
            }
        }

        if (!TextUtils.isEmpty(strLongitude)) {

            finalLongitude = strLongitude.trim();
            try {
                longitude = Double.parseDouble(finalLongitude);
            } catch (Exception e) {
                LOGHB.e(LOG + "#onAddPinOnMapView", "" + e.getMessage());
            }
        }

        // The map control is looked up by its text id; if none matches, the method returns
        // silently.
        if (getMapAllControlDetails().containsKey(strMapId)) {
            final CITControl clsMap = getMapAllControlDetails().get(strMapId);

            if ((HBMapView) clsMap.getControlAsObject() != null) {
                if (!TextUtils.isEmpty(finalLatitude) && !TextUtils.isEmpty(finalLongitude)) {
                    final double finalLongitude1 = longitude;
                    final double finalLatitude1 = latitude;
                    AddressReceiver.IResultCallback iResultCallback = new AddressReceiver.IResultCallback() {
                        @Override
                        public void onReceiveResult(int resultCode, Bundle resultData) {
                            final HBMapView mView = (HBMapView) clsMap.getControlAsObject();
                            if (resultCode == 1) {
                                String address = resultData.getString("search_address");
                                String country = resultData.getString("search_location_country");
                                String location = resultData.getString("search_location_state");
                                String postalCode = resultData.getString("search_postal_code");
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_address", address, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_country", country, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_state", location, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_postal_code", postalCode, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lat", "" + finalLatitude1, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lon", "" + finalLongitude1, false);
                            } else {
                                LOGHB.e("Geocode Error","Address not found from geocode");
                            }
                            // The pin is added even when geocoding fails; only the saving of
                            // session values depends on resultCode 1.
                            mView.addPinOnMap(finalTitle, strInfo, isDraggable, new LatLng(finalLatitude1, finalLongitude1), strImagePath);
                        }
                    };
                    GeoCoderUtility geoCoderUtility = new GeoCoderUtility(citCoreActivity, iResultCallback);
                    geoCoderUtility.getAddress(finalLatitude, finalLongitude);
                } else if (!TextUtils.isEmpty(strAddress)) {

                    AddressReceiver.IResultCallback iResultCallback = new AddressReceiver.IResultCallback() {
                        @Override
                        public void onReceiveResult(int resultCode, Bundle resultData) {
                            final HBMapView mView = (HBMapView) clsMap.getControlAsObject();
                            // The coordinates are read before resultCode is checked, so on failure
                            // they are the bundle's default of 0.0 and the pin lands at 0,0.
                            double lon = resultData.getDouble("search_location_lon");
                            double lat = resultData.getDouble("search_location_lat");
                            if (resultCode == 1) {
                                String address = resultData.getString("search_address");
                                String country = resultData.getString("search_location_country");
                                String location = resultData.getString("search_location_state");
                                String postalCode = resultData.getString("search_postal_code");
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_address", address, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_country", country, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_state", location, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_postal_code", postalCode, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lat", "" + lat, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lon", "" + lon, false);
                            } else {
                                LOGHB.e("Geocode Error","Cordinates not found from Address");
                            }
                            mView.addPinOnMap(finalTitle, strInfo, isDraggable, new LatLng(lat, lon), strImagePath);
                        }
                    };
                    GeoCoderUtility geoCoderUtility = new GeoCoderUtility(citCoreActivity, iResultCallback);
                    geoCoderUtility.getLatLong(strAddress);
                }
            }
        }
    }

}
