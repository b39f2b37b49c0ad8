/*
 * Builds each screen from its generated layout, keeps the screen's controls in two lookup maps
 * (one by text id, one by integer id), and turns configured actions into calls on the hosting
 * activity, the action handler and device helpers. The lifecycle sets the order. onCreate reads
 * the arguments and previous-page data. onCreateView reuses a cached view unless a language change
 * forces a rebuild. onViewCreated fills the control maps, and onActivityCreated runs the load
 * events once for each built view. Most actions resolve a control with findControlByID, request a
 * permission through askPermissions where needed, do the work, and then report through an empty
 * on... hook that a screen subclass overrides. Screen data is shared through inputParams, whose
 * first map setInputParams merges into, and through the activity's session store.
 */
package com.teldavo.screennavigation;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.teldavo.analytics.CITGoogleAnalytics;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.audioplayer.AudioPlayer;
import com.teldavo.cit.R;
import com.teldavo.citpermissionlib.PermissionDialogClickListener;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.citpermissionlib.Permissions;
import com.teldavo.dialog.ModelViewDetails;
import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.localdbutils.LocalApiParams;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.mediapicker.IImageEditorListener;
import com.teldavo.mediapicker.IMediaSelectionListener;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.CallUtility;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.phoneutils.EmailUtility;
import com.teldavo.phoneutils.MIMEType;
import com.teldavo.phoneutils.SMSUtility;
import com.teldavo.phoneutils.SmsReceiver;
import com.teldavo.reminder.Alarm;
import com.teldavo.thirdparty.IInstagramListener;
import com.teldavo.twitter.SocialApplicationDetails;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.CalendarService;
import com.teldavo.utils.DownloadedDetails;
import com.teldavo.utils.GeneratorHelper;
import com.teldavo.utils.ScreenshotUtil;
import com.teldavo.utils.StartActivityConstants;
import com.teldavo.utils.alert.CITAlert;
import com.teldavo.utils.alert.CITAlertListener;
import com.teldavo.utils.alert.CITSnackListener;
import com.teldavo.widgets.citlistview.IListControlWork;
import com.google.android.gms.maps.model.LatLng;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.FileDownloader;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.DateTimePickerUtils;
import com.renmetra.lib.uicontrols.HBBarcodeScanner;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.L;
import com.renmetra.lib.utils.common.StringUtils;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONArray;

/**
 * <b>CITCoreFragment</b>
 * <p>This class works as a base fragment of the application.</p>
 * CITCoreFragment.java contains all available method which fetch details for request and native action
 */
public class CITCoreFragment extends CITGeneratorFragment {
    /**
     * Bundle key that initialize reads. When it is true on a screen opened from a notification,
     * the arguments are parked in the activity as the pending push bundle instead of being
     * dispatched. onCreate reads the same key by its literal value.
     */
    public static final String IS_SPLASH_SCREEN_KEY = "isSplashScreen";
    /**
     * Bundle key that onCreate reads, by the same literal value, to set
     * screenLoadOnNotificationTap. That flag makes initialize treat the arguments as a
     * notification payload.
     */
    public static final String LAUNCHED_FROM_PUSH_NOTIFICATION = "app-launched-from-notification";
    public static final String SPLASH_DURATION_KEY = "SPLASH_DURATION_KEY";
    public static final String LOG = "CITCoreFragment";

    /**
     * Copies every key of the bundle into an insertion-ordered map, keeping the raw values. A null
     * or empty bundle gives an empty map, never null. onGCMAlertDialogClick uses this to merge
     * push extras into the response map.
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

    /**
     * Resolves a font through the activity. A bare name is tried with ".ttf" first and then with
     * ".otf". For example, "Lato" looks up "Lato.ttf" and, if that gives null, "Lato.otf". Names
     * that already end in one of these extensions, and empty names, are passed through unchanged.
     * The result can be null.
     */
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
     * Builds the input params for a dialog button press. The button index is written under both
     * "selectedButtonIndex" and "seletedButtonIndex", next to the button title. Maps already in
     * inputParams are modified in place rather than copied, so the caller's list sees the new
     * keys.
     */
    public static ArrayList<Object> getPickerInputParams(
            int selectedButtonIndex, String strButtonTitle, List<Object> inputParams,
            boolean doLastEditedDate) {
        ArrayList<Object> arryListNewInputParams = null;

        String strSelectedItemIndex = selectedButtonIndex + "";

        // Negative button codes are mapped to their picker positions
        switch (selectedButtonIndex) {
            // DialogInterface.BUTTON_NEGATIVE (-2) becomes "0", BUTTON_POSITIVE (-1) becomes "1"
            // and BUTTON_NEUTRAL (-3) becomes "2". Any other index keeps its own text: 4 becomes
            // "4".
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

        // With no params, a single fresh map is returned. When doLastEditedDate is set, only the
        // first element is used, and only if it is a LinkedHashMap; otherwise the method returns
        // null. Without that flag, every element is copied into the new list, and its maps get the
        // keys. In that loop "seletedButtonIndex" holds the raw int, so a positive press stores
        // "1" and -1 side by side.
        if (inputParams == null || inputParams.isEmpty()) {
            LinkedHashMap mapData = new LinkedHashMap();
            mapData.put("selectedButtonIndex", strSelectedItemIndex);
            mapData.put("selectedButtonTitle", strButtonTitle);
            mapData.put("seletedButtonIndex", strSelectedItemIndex);
            arryListNewInputParams = new ArrayList<Object>();
            arryListNewInputParams.add(mapData);
        } else {
            if (doLastEditedDate) {
                if (inputParams.size() > 0) {
                    Object param = inputParams.get(0);
                    if (LinkedHashMap.class.isInstance(param)) {
                        arryListNewInputParams = new ArrayList<Object>();
                        LinkedHashMap mapData = (LinkedHashMap) param;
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

    /**
     * Created on first use by getGeneratorHelper. Holds this fragment and the activity it had at
     * that moment.
     */
    private GeneratorHelper generatorHelper;

    /**
     * Set in onCreate from getArguments(), so it can be null. initialize dereferences it only on
     * the notification-tap path. handleImageDetailScreen reads it only when the bundle it was
     * given is non-null, and onCreate passes this same bundle.
     */
    public Bundle bundleArguments;

    /**
     * Key of the image data for the image detail screen. It is filled by handleImageDetailScreen
     * from "hbDetailImageData" and handed to onImageDetailsOpen by onLoad.
     */
    public String imageDetailKey;

    /**
     * Lazily built by getInputParams. Element 0 starts as the dictionary response map itself, and
     * setInputParams merges later results into that first map.
     */
    public ArrayList<Object> inputParams;
    /**
     * False while the view is being built for the first time. onActivityCreated calls initialize
     * only while it is false and sets it to true at the end. onCreateView resets it to false
     * whenever it rebuilds the view, so load events run again only for a new view.
     */
    public boolean isViewLoaded;
    public ArrayList<String> tabScreenLayoutName = new ArrayList<String>();
    /**
     * Read from the "isSplashScreen" argument in onCreate. When it is true, redirect excludes this
     * screen from navigation history.
     */
    private boolean splashScreen = false;
    /**
     * Row data of the list that opened the image detail screen. It is read from the "data" entry
     * of the parcel by handleImageDetailScreen.
     */
    public ArrayList<Object> listImageDetail = new ArrayList<Object>();
    /**
     * Null means the controls for the current view have not been generated. generateScreenControl
     * only builds them while this is null, and onCreateView sets it back to null when the view is
     * recreated. generateScreenControl reads its maps straight after the generator call, so that
     * call has to leave this set.
     */
    private ControlDetails screenControlDetails;
    /**
     * Control that opened this image detail screen. goToImageDetail sets it on the target fragment
     * before pushing it, and onLoad passes it to onImageDetailsOpen.
     */
    private CITControl citImageDetailControl;
    /**
     * True when the arguments say the app was launched from a notification. It selects the third
     * branch of initialize, which clears it again when the payload has no "code".
     */
    private boolean screenLoadOnNotificationTap = false;

    /**
     * Turns request parameters into their upload form and starts a local API call through the
     * action handler, using the app's web-service base URL. Each SelectedMediaDetails value is
     * expanded or wrapped, and every other value is copied as it is. The public int overload has
     * already converted its values, so on that path its FileDetail and string values simply fall
     * through to the plain copy here. strControlId must be non-null because it is trimmed.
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

                // A multiple selection fans out into one parameter per prefixed file. A single
                // selection becomes a FileDetail carrying the file, quality and required size. If
                // the selection only has a JSON list of file names, that JSON text is sent as it
                // is under the key.
                if (SelectedMediaDetails.class.isInstance(value)) {
                    SelectedMediaDetails details = (SelectedMediaDetails) value;
                    if (details.isMultipleSelection()) {
                        if (details.getMapFilesWithPrefix() != null
                                && !details.getMapFilesWithPrefix().isEmpty()) {
                            // The suffix counts entries in iteration order. For example, key
                            // "photo" with two prefixed files yields "photo0" and "photo1".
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
                            if (details.isLocalResourceImage()) {
                                // A path that points at a bundled resource is copied into the
                                // activity's cache directory, and the path is replaced with the
                                // copy's location. That gives a real file on disk to refer to.
                                details.setSelectedSingleFilePath(CommonUtils.copyResToSD(getCitCoreActivity(), citCacheDir.getAbsolutePath(), details.getSelectedSingleFilePath()));
                            }
                        } else if (!CITActivity.isEmpty(details
                                .getJsonFileArrayNames())) {
                            isJsonFileArrayName = true;
                            finalInputParameters.put(key,
                                    details.getJsonFileArrayNames());
                        } else {
                            // With neither a path nor JSON names, the path becomes the "No Image"
                            // marker, and a FileDetail is still built from whatever file the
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
        // Added after the loop, so it overrides any caller-supplied "lang_id". The current
        // language code is trimmed and upper-cased with Locale.US, so "en " becomes "EN". An empty
        // code falls back to "EN".
        finalInputParameters.put("lang_id", TextUtils.isEmpty(getCitCoreActivity().getCurrentLanguageCode()) ? "EN" : getCitCoreActivity().getCurrentLanguageCode().trim().toUpperCase(Locale.US));

        getActionHandler().localApiCall(clsControl, strKey,
                getCitCoreActivity().getApp().getWebServiceBaseURL(),
                inputJSONFileName, progressBarType, strProgressMessage, finalInputParameters,
                arrayListInput, controlEvent);

    }

    /**
     * Runs the load events and onScreenLoad on every path, and differs only in how a notification
     * payload is delivered. A bundle already pending in the activity is replayed as a notification
     * click. A splash screen opened from a notification parks its arguments as the pending bundle
     * for the next screen. Any other notification-tap screen dispatches its arguments directly.
     */
    private void initialize() {
        if (CITCoreFragment.this.getCitCoreActivity().getPushBundle() != null) {
            initLoadEvents();
            onScreenLoad();
            Intent pushIntent = new Intent();
            pushIntent.putExtras(CITCoreFragment.this.getCitCoreActivity().getPushBundle());
            // The pending bundle is cleared before dispatch, so a later initialize on any screen
            // does not find it again and replay the same notification twice.
            getCitCoreActivity().setPushBundle(null);
            getCitCoreActivity().onClickNotification(pushIntent);
        } else if (!isScreenLoadOnNotificationTap()) {
            initLoadEvents();
            onScreenLoad();
        } else {
            initLoadEvents();
            onScreenLoad();
            // On a splash screen the payload is not handled here. It is stored so that the next
            // screen's initialize, which sees a non-null push bundle, replays it after its own
            // load.
            if (bundleArguments.getBoolean(CITCoreFragment.IS_SPLASH_SCREEN_KEY, false)) {
                getCitCoreActivity().setPushBundle(bundleArguments);
            } else {
                Intent pushIntent = new Intent();
                // A payload without a "code" clears the notification-tap flag and runs the load
                // events a second time before the bundle is still passed to onClickNotification.
                String code = bundleArguments.containsKey("code") ? bundleArguments.getString("code") : "";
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
     * Puts one request parameter into finalInputParams, converting media selections as
     * handleLocalApiCall does. There is one difference: a resource image copied to the cache
     * updates both the path and the File, and only when the copy returns a non-empty path. A
     * single selection always becomes a FileDetail. The caller's map is modified in place.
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
                        // One entry per prefixed file, numbered from 0 in iteration order. For
                        // example, "img" with three files gives "img0", "img1" and "img2".
                        finalInputParams.put(key + i, details.getMapFilesWithPrefix().get(imageKey));
                        i++;
                    }
                }
            } else {
                if (!CITActivity.isEmpty(details.getSelectedSingleFilePath())) {
                    if (details.isLocalResourceImage()) {
                        String updateFile = CommonUtils.copyResToSD(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCacheDir().getAbsolutePath(), details.getSelectedSingleFilePath());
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
     * Adds a phone contact from mapContactDetails after WRITE_CONTACTS is granted. The map must be
     * non-null because it is queried before the permission request. The control is stored on the
     * event handler first. Denials go to handleNeverAskPermission, and any exception thrown before
     * the request is logged.
     */
    public void addContact(int controlId, final LinkedHashMap<String, Object> mapContactDetails,
                           final ArrayList<Object> inputParams) {
        final CITControl clsControl = findControlByID(controlId);
        Object pathToImage;

        try {
            getEventHandler().setContactControlWidget(clsControl);

            pathToImage = mapContactDetails.containsKey("CONTACT_IMAGE") ? mapContactDetails.get("CONTACT_IMAGE") : null;

            // Only a String CONTACT_IMAGE counts. Any other type is treated as no image, and the
            // contact is saved without a download.
            final String finalFileName = null != pathToImage && pathToImage instanceof String ? (String) pathToImage : null;

            askPermissions(controlId, "WRITE_CONTACTS", new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String permission, boolean isGranted, String[] allPermissions, String[] deniedPermissions, String[] neverAskPermissions) {
                    if (isGranted) {
                        ContactUtility clsContactUtility = new ContactUtility(citCoreActivity, null, null);
                        // A local path, or no image at all, saves the contact immediately. An http
                        // or https URL is downloaded first on the thread pool, and the contact is
                        // saved in the download callback.
                        if (TextUtils.isEmpty(finalFileName) || (!URLUtil.isHttpsUrl(finalFileName) && !URLUtil.isHttpUrl(finalFileName))) {
                            boolean isPhoneContact = clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, true);
                            // onPhoneContactAdded fires only when doPhoneContactAction returns
                            // false. A true result leaves the hook uncalled.
                            if (!isPhoneContact) {
                                onPhoneContactAdded(clsControl, inputParams);
                            }
                        } else {
                            FileDownloader downloader = new FileDownloader(citCoreActivity, finalFileName, false, new FileDownloader.IFileDownloadedCallBack() {
                                @Override
                                public void onDownloadCallBack(int requestCode, String resultFilePath, String errorMessage) {
                                    // The downloaded file's path replaces the URL before saving,
                                    // so the contact helper receives a local file. The path
                                    // reported by the downloader is written whatever its status.
                                    mapContactDetails.put("CONTACT_IMAGE", resultFilePath);
                                    boolean isPhoneContact = clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, true);
                                    if (!isPhoneContact) {
                                        onPhoneContactAdded(clsControl, inputParams);
                                    }
                                }
                            });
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
        // A null map is ignored. The target map is created on demand as a ConcurrentHashMap, and
        // putAll makes incoming controls replace existing ones with the same text id.
        if (mapAllWidgets == null) {
            return;
        }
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
        // Same merge as addControlWidget, for the integer-id map. A control sharing an id with an
        // existing one replaces it.
        if (mapAllWidgetsID == null) {
            return;
        }
        if (mapAllControlDetailsID == null) {
            mapAllControlDetailsID = new ConcurrentHashMap<Integer, CITControl>();
        }
        mapAllControlDetailsID.putAll(mapAllWidgetsID);
    }

    /**
     * Creates a calendar event once WRITE_CALENDAR is granted. Both dates are parsed before the
     * request, using strDateFormat or, when that is empty, "yyyy-MM-dd HH:mm:ss". For example,
     * "2024-05-01 10:00:00" parses with the default pattern. The notes become strEventNotes, or an
     * empty string when none are given.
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
        final Date startdt = DateTimePickerUtils.getDateFromString(strStartDate, finalStrDateFormat);
        final Date enddt = DateTimePickerUtils.getDateFromString(strEndDate, finalStrDateFormat);


        askPermissions(R.id.NO_CONTROL, "WRITE_CALENDAR", new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(String permission, boolean isGranted, String[] allPermissions, String[] deniedPermissions, String[] neverAskPermissions) {
                if (isGranted) {
                    CalendarService calendarService = new CalendarService(citCoreActivity);
                    // The event gets the start and end times in milliseconds, the title, the notes
                    // and the location.
                    calendarService.createEvent(startdt.getTime(), enddt.getTime(), false, strTitle, finalStrNotes, strEventLocation, null, true, null);
                } else {
                    handleNeverAskPermission(deniedPermissions, neverAskPermissions);
                }
            }
        });
    }

    /**
     * Builds and sets an alarm, records its identifier in the caller's params, and fires
     * onAddOrEditReminderSuccessful. strRepeatType is parsed before the try block, so non-numeric
     * text throws NumberFormatException to the caller, while an empty value becomes 0. That value
     * is passed to setAlarmTime.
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

            try {
                // The identifier is written into the first map of inputParams as
                // "event_identifier", so the success hook can see which alarm was set. A missing
                // or non-map first element is only logged, and the hook still fires.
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
     * Drops a pin on a map control. nEventType is the map's integer id, and its text id is then
     * looked up in the string-keyed map. Coordinates are trimmed and parsed. Unparsable text
     * leaves 0.0, so "abc" for latitude pins at latitude 0. When both coordinate strings are
     * present they win and are reverse-geocoded; otherwise the address is forward-geocoded.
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

        // A map id that is not registered, or a map with no view yet, makes the call do nothing.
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
                            // Result code 1 marks a successful lookup. The address parts and the
                            // coordinates are then stored in the session with the same flag
                            // saveSessionPermanently uses. The pin is placed at the given
                            // coordinates even when the lookup fails.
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
                            // The coordinates come from the geocoder's bundle. Bundle.getDouble
                            // returns 0.0 for a missing key, so a failed lookup pins at 0,0.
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

    /**
     * Called from onCreate. A tab-content screen refreshes the activity's tab bar, and side-panel
     * content calls the matching menu setter with true. onActivityCreated and
     * onScreenTransitionCompleted later call the same setters with false.
     */
    public void addTabContentScreen() {
        if ("cit-tab-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().getTabBarDetails();
        } else if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setMenuConfigOrVisible(true);
        } else if ("right-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setSecondaryMenuConfigOrVisible(true);
        }

    }

    /**
     * Registers a WebView so that onPause and onResume forward the lifecycle to it. Reusing an id
     * replaces the earlier view.
     */
    public void addWebView(final String id, final WebView webView) {
        if (webViewContainer == null) {
            webViewContainer = new LinkedHashMap<>();
        }
        webViewContainer.put(id, webView);
    }

    /**
     * Adds a control to the screen's theme-enabled set, which notifyTheme walks to recolour
     * controls. The existing map is reused when there is one, and a new map is stored back
     * otherwise. The screen control details must already exist.
     */
    public void addThemeEnableListControl(final String controlIdText, final CITControl clsControlWidget) {
        LinkedHashMap<String, CITControl> mapThemeEnableControls = new LinkedHashMap<>();
        if (getScreenControlDetails().getMapThemeEnableControls() != null) {
            mapThemeEnableControls = getScreenControlDetails().getMapThemeEnableControls();
        }
        mapThemeEnableControls.put(controlIdText, clsControlWidget);
        this.getScreenControlDetails().setMapThemeEnableControls(mapThemeEnableControls);
    }

    /**
     * Applies the theme colours to a control, building state lists on demand and caching them in
     * the activity. Cache keys join the colours with "|||", so "#000", "#f00" and "#0f0" give
     * "#000|||#f00|||#0f0". The text ColorStateList is always applied. The background drawable
     * stays null unless the branch below can build one. Any exception is logged and the control
     * keeps its old look.
     */
    public void applyThemeToControl(String controlIdText, ICommonControlWork iControlWork, String txtColor, String txtColorHighlighted, String txtColorSelected, String bgColor, String bgColorHighlighted, String borderColor) {
        try {
            String txtStateKey = txtColor + "|||" + txtColorHighlighted + "|||" + txtColorSelected;
            String bgStateKey = bgColor + "|||" + bgColorHighlighted + "|||" + bgColorHighlighted;

            boolean isCustomShapeEnabled = iControlWork.getCommonHbControlDetails().isCustomShapeEnable();

            ColorStateList mStateColor = getCitCoreActivity().getMapThemeColorObject().containsKey(txtStateKey) ? (ColorStateList) getCitCoreActivity().getMapThemeColorObject().get(txtStateKey) : null;
            // On a cache miss the state list is built from the three text colours and stored under
            // the same key, so later controls with these colours reuse it.
            if (mStateColor == null) {
                mStateColor = CITResourceUtils.getColorState(txtColor, txtColorHighlighted, txtColorSelected);
                getCitCoreActivity().addThemeColorObject(txtColor + "|||" + txtColorHighlighted + "|||" + txtColorSelected, mStateColor);
            }

            StateListDrawable mStateColorDrawable = null;

            if (isCustomShapeEnabled) {

                HBControlCommonDetails commonControlDetails = iControlWork.getCommonHbControlDetails();
                if (CITActivity.isEmpty(borderColor) && !CITActivity.isEmpty(commonControlDetails.getBorderColor())) {
                    borderColor = commonControlDetails.getBorderColor();
                }

                // An empty theme background falls back to the control's own theme colour when it
                // has one. A non-empty one is kept only if the control allows background theming;
                // otherwise the control's colour wins. For example, bgColor "#000" on a control
                // with background theming off and its own "#fff" ends up "#fff".
                bgColor = CITActivity.isEmpty(bgColor) && !CITActivity.isEmpty(commonControlDetails.getThemeBgColor()) ? commonControlDetails.getThemeBgColor() : iControlWork.isBackgroundColorThemeEnable() ? bgColor : commonControlDetails.getThemeBgColor();

                final int borderWidth = commonControlDetails.getBorderWidth();
                final int cornerRadius = commonControlDetails.getRadius();
                final int borderDashWidth = commonControlDetails.getBorderDashWidth();
                final int borderSpaceWidth = commonControlDetails.getBorderSpaceWidth();

                // A custom-shape drawable is built only when border theming is enabled and both
                // background colours are set. Its cache key also carries the border colour, width,
                // radius and dash values, so shapes that differ only in border get separate
                // entries.
                if (iControlWork.isBorderColorThemeEnable() && !CITActivity.isEmpty(bgColor) && !CITActivity.isEmpty(bgColorHighlighted)) {
                    String stateCustomShapeKey = bgColor + "|||" + bgColorHighlighted + "|||" + bgColorHighlighted + "|||" + borderColor + "|||" + borderWidth + "|||" + cornerRadius + "|||" + borderDashWidth + "|||" + borderSpaceWidth;
                    mStateColorDrawable = getCitCoreActivity().getMapThemeColorObject().containsKey(stateCustomShapeKey) ? (StateListDrawable) getCitCoreActivity().getMapThemeStateListColor().get(stateCustomShapeKey) : null;
                    if (mStateColorDrawable == null) {
                        // Zero or negative dash and space widths give a solid border. Any positive
                        // value selects the dashed overload, so dash 4 with space 2 draws dashes.
                        if (borderSpaceWidth <= 0 && borderDashWidth <= 0) {
                            mStateColorDrawable = CITResourceUtils.getStateDrawableFromColor(bgColor, bgColorHighlighted, null, borderColor, cornerRadius, borderWidth);
                        } else {
                            mStateColorDrawable = CITResourceUtils.getStateDrawableFromColor(bgColor, bgColorHighlighted, null, borderColor, cornerRadius, borderWidth, borderDashWidth, borderSpaceWidth);
                        }
                        getCitCoreActivity().addThemeBackgroundColorObject(stateCustomShapeKey, mStateColorDrawable);
                    }
                }
            } else {
                // Without a custom shape, a drawable needs both background colours. If either is
                // empty, applyTheme receives a null drawable.
                if (!CITActivity.isEmpty(bgColor) && !CITActivity.isEmpty(bgColorHighlighted)) {
                    mStateColorDrawable = getCitCoreActivity().getMapThemeColorObject().containsKey(bgStateKey) ? (StateListDrawable) getCitCoreActivity().getMapThemeStateListColor().get(bgStateKey) : null;
                    if (mStateColorDrawable == null) {
                        mStateColorDrawable = CITResourceUtils.getStateDrawableFromColor(bgColor, bgColorHighlighted, null, borderColor);
                        getCitCoreActivity().addThemeBackgroundColorObject(bgColor + "|||" + bgColorHighlighted + "|||" + bgColorHighlighted, mStateColorDrawable);
                    }
                }
            }
            iControlWork.applyTheme(mStateColor, mStateColorDrawable, bgColor, bgColorHighlighted, borderColor);
        } catch (Exception exception) {
            LOGHB.e("CITGeneratorFragment#applyThemeToControl", exception.getMessage());
        }
    }

    /**
     * Stores the six theme colours with the permanent session flag, then calls notifyTheme to
     * recolour every registered control. The keys written here are the ones both notifyTheme
     * overloads read. A failure part-way is logged, and the keys already written stay saved.
     */
    public void changeTheme(String normalTextColor, String highlightedTextColor, String selectedTextColor, String bgColor, String bgColorHighlighted, String borderColor) {
        try {
            this.saveSessionPermanently("cit_normal_text_color", normalTextColor);
            this.saveSessionPermanently("cit_highlighted_text_color", highlightedTextColor);
            this.saveSessionPermanently("cit_selected_text_color", selectedTextColor);

            this.saveSessionPermanently("cit_background_color", bgColor);
            this.saveSessionPermanently("cit_selected_background_color", bgColorHighlighted);
            this.saveSessionPermanently("cit_border_color", borderColor);

            this.notifyTheme();
        } catch (Exception exception) {
            LOGHB.e("CITGeneratorFragment#changeTheme", exception.getMessage());
        }
    }

    /**
     * Puts text on the system clipboard. An http or https link is stored as a raw URI clip and
     * anything else as plain text. Empty text is ignored, and failures are only printed.
     */
    public void copyToClipBoard(String copyText) {
        if (!TextUtils.isEmpty(copyText)) {
            try {
                ClipboardManager clipboardManager = (ClipboardManager) getCitCoreActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData;
                if (URLUtil.isHttpsUrl(copyText) || URLUtil.isHttpUrl(copyText)) {
                    clipData = ClipData.newRawUri("Copy Uri", Uri.parse(copyText));
                } else {
                    clipData = ClipData.newPlainText("Copy Text", copyText);
                }
                clipboardManager.setPrimaryClip(clipData);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * Captures a registered control's view as an image once WRITE_EXTERNAL_STORAGE is granted.
     * Both ids must be non-zero, and the view control must be registered with a live view; every
     * other case only logs. A non-null capture path is shown in the receiver image view, if that
     * view is registered, and reported through onCapturedScreenshot.
     */
    public void captureViewScreenShot(int controlID, int viewControlWork, int receiverImageControlID, ArrayList<Object> result) {
        final CITControl clsControl = this.findControlByID(controlID);
        try {
            if (viewControlWork != 0 && receiverImageControlID != 0) {
                if (this.getMapAllControlDetailsID().containsKey(viewControlWork)) {
                    final CITControl controlWidget = this.getMapAllControlDetailsID().get(viewControlWork);
                    final View view = (View) controlWidget.getControlAsObject();
                    if (view != null) {
                        askPermissions(controlID, "WRITE_EXTERNAL_STORAGE", new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(String permissionRequestedName, boolean isPermissionGranted, String[] permissionRequested, String[] permissionDenied, String[] permissionDeniedForever) {
                                if (isPermissionGranted) {
                                    ScreenshotUtil.captureScreen(view, new ScreenshotUtil.OnScreenshotCaptured() {
                                        @Override
                                        public void onScreenshotCaptured(String path) {
                                            try {
                                                if (path != null) {
                                                    if (getMapAllControlDetailsID().containsKey(receiverImageControlID)) {
                                                        HBImageView imgView = (HBImageView) getMapAllControlDetailsID().get(receiverImageControlID).getControlAsObject();
                                                        if (imgView != null) {
                                                            imgView.setData(path);
                                                        }
                                                    }

                                                    ArrayList<Object> arrResultParams = new ArrayList<>();

                                                    LinkedHashMap<String, Object> mapResp = new LinkedHashMap<>();
                                                    // The hook receives one map whose "ScreenshotImage"
                                                    // entry is the saved file path. A null path skips
                                                    // both the image update and the hook.
                                                    mapResp.put("ScreenshotImage", path);
                                                    arrResultParams.add(mapResp);
                                                    onCapturedScreenshot(clsControl, arrResultParams);

                                                }
                                            } catch (HBException e) {
                                                // onCapturedScreenshot declares a checked exception the callback cannot throw
                                                throw new RuntimeException(e);
                                            }
                                        }
                                    });
                                } else {
                                    handleNeverAskPermission(permissionDenied, permissionDeniedForever);
                                }
                            }
                        });
                    } else {
                        Log.e("captureViewScreenShot", "Error! Configured view and receiver id both.");
                    }
                } else {
                    Log.e("captureViewScreenShot", "Error! Configured view and receiver id both.");
                }
            } else {
                Log.e("captureViewScreenShot", "Error! Configured view and receiver id both.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards an HTTP API call to the action handler with every argument unchanged. Without an
     * action handler the call is silently dropped.
     */
    public void apiCall(@Nullable final CITControl clsControl, final String controlIdText, @NonNull final String wsUrl,
                        final int cacheType, final IApiConstants.ProgressBarType progressBarType, @Nullable String screenNameForCache, final IApiConstants.ContentType methodType, @Nullable Object namedParams,
                        @Nullable LinkedHashMap<String, Object> mapRemoteMethodParam, ArrayList<Object> apiCallbackOnSuccess, ConfigTags.CONTROL_EVENTS actionEvent) {

        if (getActionHandler() != null) {
            getActionHandler().apiCall(clsControl, controlIdText, wsUrl, cacheType, progressBarType,
                    screenNameForCache, methodType, namedParams, mapRemoteMethodParam, apiCallbackOnSuccess, actionEvent);
        }
    }

    /**
     * Custom dialogs are named after the screen, so a layout "home" and a dialog "Filter" give
     * "home_filter". A null dialog name throws NullPointerException.
     */
    public void dismissGeneratorCustomDialog(final String customDialogScreenName) {
        String newScreenName = getFragmentLayoutName() + "_" + customDialogScreenName.toLowerCase();
        getActionHandler().dismissCustomDialog(newScreenName);
    }

    /**
     * Hides the soft keyboard using the fragment root's window token, and does nothing before the
     * view exists. onActivityCreated calls this so a screen never opens with the keyboard left up
     * by the previous one.
     */
    public void dismissKeyBoard() {
        try {
            if (getFragmentViewCIT() != null) {
                InputMethodManager imm = (InputMethodManager) getCitCoreActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getFragmentViewCIT().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves a map's camera. When both coordinate strings are non-empty they are used directly, and
     * a part that fails to parse becomes 0.0. Otherwise searchLocation is geocoded, and the camera
     * moves to the resulting coordinates. The map is found by its integer id, and an unregistered
     * id or missing view does nothing.
     */
    public void changeMapCenter(final int controlIdText, @Nullable String latitude, @Nullable String longitude, @Nullable String searchLocation, int mapControlIdText, final boolean animate, final ArrayList<Object> tapEventReceiverData) {

        final CITControl clsControl = findControlByID(controlIdText);

        Double latitudeDouble = 0.0d;
        Double longitudeDouble = 0.0d;

        if (!TextUtils.isEmpty(latitude)) {
            latitude = latitude.trim();
            try {
                latitudeDouble = Double.parseDouble(latitude);
            } catch (Exception e) {
                LOGHB.e("CITCoreFragment#onAddPinOnMapView", "" + e.getMessage());
                latitudeDouble = 0.0d;
            }
        }

        if (!TextUtils.isEmpty(longitude)) {
            longitude = longitude.trim();
            try {
                longitudeDouble = Double.parseDouble(longitude);
            } catch (Exception e) {
                LOGHB.e("CITCoreFragment#onAddPinOnMapView", "" + e.getMessage());
            }
        }

        if (getMapAllControlDetailsID().containsKey(mapControlIdText)) {
            final CITControl mapCommonControlWork = this.getMapAllControlDetailsID().get(mapControlIdText);
            final HBMapView mapView = (HBMapView) mapCommonControlWork.getControlAsObject();
            if (mapView != null) {
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    mapView.changeMapCenter(new LatLng(latitudeDouble, longitudeDouble), animate);
                } else if (!TextUtils.isEmpty(searchLocation)) {
                    // The geocoder's result code is not checked here. A failed lookup therefore
                    // centres on 0,0, because Bundle.getDouble defaults to 0.0.
                    GeoCoderUtility geocoder = new GeoCoderUtility(citCoreActivity, new AddressReceiver.IResultCallback() {
                        @Override
                        public void onReceiveResult(int requestCode, Bundle resultData) {
                            HBMapView mapView1 = (HBMapView) mapCommonControlWork.getControlAsObject();
                            double longitude = resultData.getDouble("search_location_lon");
                            double latitude = resultData.getDouble("search_location_lat");
                            mapView1.changeMapCenter(new LatLng(latitude, longitude), animate);
                        }
                    });
                    geocoder.getLatLong(searchLocation);
                }
            }
        }

    }

    /**
     * Applies a table property change to a list control. If mapIdText names a registered control,
     * it replaces rowID as the lookup id. Only controls implementing IListControlWork take the
     * change, but whatever control is found is then written back into the text-id map. A null
     * propertyType does nothing.
     */
    public void changeTableProperties(int rowID, ConfigTags.PROPERTY_TYPE propertyType, String propertyLocation, int mapIdText, String controlId, ArrayList<Object> paramsHandler) {

        if (propertyType != null) {
            CITControl controlWidget = findControlByID(mapIdText);
            Map<Integer, CITControl> allControlObjects = getScreenControlDetails().getMapControlID();
            if (controlWidget != null) {
                rowID = mapIdText;
            }
            if (allControlObjects.containsKey(rowID)) {
                controlWidget = allControlObjects.get(rowID);
                if (controlWidget != null) {
                    if (IListControlWork.class.isInstance(controlWidget.getControlAsObject())) {
                        IListControlWork listControlWork = (IListControlWork) controlWidget.getControlAsObject();
                        listControlWork.changeTableProperty(propertyType, propertyLocation, controlId, paramsHandler);
                        // Need to set control back after changing its properties (as perform this action)
                        controlWidget.setControlAsObject(listControlWork);
                    }

                    // Update control in map so that changes will work everywhere
                    updateControlWidget(controlWidget.getStrIdText(), controlWidget);
                }
            }
        }
    }

    /**
     * Changes tab settings through the action handler. An image name is normalised with
     * getFormatedImageName and resolved to a drawable in the activity's resources. A non-numeric
     * or empty disabledTabIndex becomes 0. The hide indexes are passed on as text.
     */
    public void changeTabProperty(int controlID, final String hideOnDemandTabIndex, final String hidetabIndex,
                                  final String disabledTabIndex, final String imageSrc,
                                  final boolean isTabPage, final String tabResource,
                                  ArrayList<Object> callbackParams) {

        final CITControl controlWidget = findControlByID(controlID);
        getParametersHandler();
        String drawableName = imageSrc;
        if (!CITActivity.isEmpty(imageSrc)) {
            drawableName = CommonUtils.getFormatedImageName(imageSrc);
        }

        int disabledTabIndexInt = 0;
        if (!CITActivity.isEmpty(disabledTabIndex)) {
            if (NumberUtils.isNumber(disabledTabIndex)) {
                disabledTabIndexInt = Integer.parseInt(disabledTabIndex);
            }
        }

        Drawable selectedTabIcon = null;
        if (!CITActivity.isEmpty(drawableName)) {
            final int drawableId = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity.getContextCIT(), drawableName);
            selectedTabIcon = CITActivity.getDrawable(citCoreActivity.getContextCIT(), drawableId);
        }

        getActionHandler().changeTabProperty(controlWidget, tabResource, isTabPage,
                disabledTabIndexInt, hidetabIndex, hideOnDemandTabIndex,
                selectedTabIcon, new CITCoreFragment(), drawableName, callbackParams);

    }

    /**
     * Runs a local database request synchronously on the caller's thread. Its response and row
     * list go straight to the action handler's onDataBaseCallResponse with an empty params list.
     * serviceURI becomes the data source key, and dbTableName is sent in the wsUrl slot. Nothing
     * happens when the activity has no LocalWS.
     */
    public void callLocalDBApi(final int controlIdText, final String serviceURI, final String dbTableName,
                               LinkedHashMap<String, Object> localDBWsParams, ConfigTags.CONTROL_EVENTS eventToCall) {
        LocalApiParams localApiParams = new LocalApiParams();
        final CITControl controlWidget = localApiParams.clsControlWidget = findControlByID(controlIdText);
        localApiParams.strDataSourceKey = serviceURI;
        localApiParams.actionEvents = eventToCall;
        localApiParams.dbManager = getCitCoreActivity().getDbManager();
        localApiParams.mapInputParams = localDBWsParams;
        localApiParams.urlBase = getCitCoreActivity().getApp().getWebServiceBaseURL();
        localApiParams.wsUrl = dbTableName;

        if (getCitCoreActivity().getLocalWS() != null) {
            LocalWS.DBResponse jsonResponse = getCitCoreActivity().getLocalWS().executeSyncLocalWs(localApiParams);
            getActionHandler().onDataBaseCallResponse(controlWidget, serviceURI, jsonResponse.response, jsonResponse.listData, eventToCall, new ArrayList<>());
        }
    }

    // Requests the permission; the result goes to the given callback, or else to onPermissionResult
    public void askPermissions(final int controlId, final String id, final PermissionUtils.PermissionCallback permissionCallback) {
        // The id is a key such as "WRITE_CONTACTS" or "READ_SMS,RECEIVE_SMS" that
        // PermissionUtils.getPermission maps to permission names. An empty id, or a key that maps
        // to null, makes no request, and no callback fires at all.
        if (!TextUtils.isEmpty(id)) {
            String[] permissions = PermissionUtils.getPermission(id);
            if (permissions != null) {
                PermissionUtils permissionUtils = new PermissionUtils.Builder(citCoreActivity, "" + controlId).requestPermission(permissions).setCallback(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onResult(String permissionRequestedName, boolean isPermissionGranted, String[] permissionRequested, String[] permissionDenied, String[] permissionDeniedForever) {
                        if (permissionCallback != null) {
                            permissionCallback.onResult(permissionRequestedName, isPermissionGranted, permissionRequested, permissionDenied, permissionDeniedForever);
                        } else {
                            // Without a callback the outcome reaches onPermissionResult as
                            // {"success": 1} when granted, 0 when denied and -1 when denied
                            // forever. If neither denied array has entries, the map is empty.
                            ArrayList<Object> arrResultParams = new ArrayList<>();
                            LinkedHashMap<String, Object> mapResp = new LinkedHashMap<>();
                            if (isPermissionGranted) {
                                mapResp.put("success", 1);
                            } else if (permissionDenied != null && permissionDenied.length > 0) {
                                mapResp.put("success", 0);
                            } else if (permissionDeniedForever != null && permissionDeniedForever.length > 0) {
                                mapResp.put("success", -1);
                            }
                            arrResultParams.add(mapResp);
                            onPermissionResult(findControlByID(controlId), arrResultParams);
                        }
                    }
                }).build();
                // The PermissionUtils instance is kept on the activity. handleNeverAskPermission
                // and readSmsOtp reach it there to show the settings dialog or to retry.
                citCoreActivity.setPermissionUtils(permissionUtils);
                permissionUtils.execute();
            }
        }
    }

    /**
     * Places a call after CALL_PHONE is granted. An empty number makes no request, and errors from
     * the call helper are only logged.
     */
    public void call(final String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            this.askPermissions(R.id.NO_CONTROL, "CALL_PHONE", new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(java.lang.String permissionRequestedName, boolean isPermissionGranted, java.lang.String[] permissionRequested, java.lang.String[] permissionDenied, java.lang.String[] permissionDeniedForever) {

                    if (isPermissionGranted) {
                        try {
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                CallUtility callUtility = new CallUtility(getCitCoreActivity());
                                callUtility.callToPhone(phoneNumber);
                            }
                        } catch (Exception ex) {
                            LOGHB.e("CITCoreFragment doCall ", ex.getMessage());
                        }
                    } else {
                        LOGHB.e("doCall", "Permission denied! Call permission required to call");
                        handleNeverAskPermission(permissionDenied, permissionDeniedForever);
                    }
                }
            });
        }
    }

    /**
     * Forwards a side-panel change with no control, an empty bundle and the screen's input params.
     * getInputParams creates those params if they do not exist yet.
     */
    public void changeSidePanelProperties(ConfigTags.SidePanelProperty property, String resources, boolean isDisable) {
        Bundle bun = new Bundle();
        getActionHandler().changeSidePanelProperties(null, property, resources, null, bun, isDisable, getInputParams());
    }

    /**
     * Opens street view on a map found directly in the integer-id map. Both coordinates must parse
     * or nothing is shown. Only NumberFormatException is caught, so a null string throws
     * NullPointerException on trim to the caller.
     */
    public void changeStreetView(String latitude, String longitude, int controlIdText) {

        final CITControl mapCommonControlWork = this.getMapAllControlDetailsID().get(controlIdText);
        Double latitudeDouble = null;
        Double longitudeDouble = null;
        try {
            latitudeDouble = Double.parseDouble(latitude.trim());
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        try {
            longitudeDouble = Double.parseDouble(longitude.trim());
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        if(latitudeDouble != null && longitudeDouble != null && mapCommonControlWork != null) {
            final HBMapView mapView = (HBMapView) mapCommonControlWork.getControlAsObject();
            if (mapView != null) {
                mapView.changeStreetView(new LatLng(latitudeDouble, longitudeDouble));
            }
        }
    }

    public CITControl findControlByID(String controlID) {
        // Looks up by text id. The result is null when the map was never filled or the id is
        // unknown.
        CITControl clsControl = null;

        if (mapAllControlDetails != null && mapAllControlDetails.containsKey(controlID)) {
            clsControl = mapAllControlDetails.get(controlID);
        }
        return clsControl;
    }

    /**
     * Finds a control's view. A known control with a non-zero integer id has its view found under
     * the fragment root on first use and cached on the control. Otherwise the name is treated as a
     * resource id name and searched under the root. The result is null if there is no root or no
     * such resource.
     */
    @Nullable
    public View findViewByID(String controlID) {

        CITControl citControl = findControlByID(controlID);

        if (citControl != null && citControl.getIntId() != 0) {

            if (citControl.getControlAsObject() == null) {
                citControl.setControlAsObject(getFragmentViewCIT().findViewById(citControl.getIntId()));
            }

            return (View) citControl.getControlAsObject();
        } else {
            int resourceId = CITResourceUtils.getIdFromName(getCitCoreActivity(), controlID);
            if (getFragmentViewCIT() != null && resourceId != 0) {
                return getFragmentViewCIT().findViewById(resourceId);
            } else
                return null;
        }
    }

    /**
     * Gives a self-describing control the activity and this fragment, so it can call back into the
     * screen. Views that do not implement ICommonControlWork are ignored.
     */
    public void initControl(View view) {
        if (view != null && view instanceof ICommonControlWork) {
            ((ICommonControlWork) view).initCoreSetup(getCitCoreActivity(), CITCoreFragment.this);
        }
    }

    /**
     * Edits an existing phone contact. It works like addContact but tags the map with the
     * CONTACT_OPERATION marker and passes false to the contact helper. A null map skips the tag
     * but then fails on containsKey, and that failure is caught and logged. onPhoneContactEdited
     * fires only when the helper returns false.
     */
    public void editContact(int controlId, final LinkedHashMap<String, Object> mapContactDetails, final ArrayList<Object> inputParams) {

        final CITControl clsControl = findControlByID(controlId);
        final String filePath;
        if (mapContactDetails != null) {
            mapContactDetails.put("CONTACT_OPERATION", "EDIT_COTNACT");
        }
        try {
            getEventHandler().setContactControlWidget(clsControl);
            Object objContactImage = null;
            if (mapContactDetails.containsKey("CONTACT_IMAGE")) {
                objContactImage = mapContactDetails.get("CONTACT_IMAGE");
            }
            filePath = (objContactImage != null && objContactImage instanceof String) ? (String) objContactImage : null;
            askPermissions(controlId, "WRITE_CONTACTS", new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String permissionKey, boolean isGranted, String[] passedPermissions, String[] deniedPermissions, String[] neverAskAgainPermissions) {
                    if (isGranted) {
                        final com.teldavo.phoneutils.ContactUtility clsContactUtility =
                                new ContactUtility(citCoreActivity, null, null);
                        // Only an http or https CONTACT_IMAGE is downloaded first, on the thread
                        // pool. The downloaded path replaces the URL before the contact is saved.
                        if (!TextUtils.isEmpty(filePath) && (URLUtil.isHttpsUrl(filePath) || URLUtil.isHttpUrl(filePath))) {
                            (new FileDownloader(citCoreActivity, filePath, false, new FileDownloader.IFileDownloadedCallBack() {
                                @Override
                                public void onDownloadCallBack(int status, String filePathCallBack, String message) {
                                    mapContactDetails.put("CONTACT_IMAGE", filePathCallBack);
                                    if (!clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, false)) {
                                        onPhoneContactEdited(clsControl, inputParams);
                                    }
                                }
                            })).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            if (!clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, false)) {
                                onPhoneContactEdited(clsControl, inputParams);
                            }
                        }
                    } else {
                        handleNeverAskPermission(deniedPermissions, neverAskAgainPermissions);
                    }
                }
            });
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment" + "Error in doPhoneContactAction() ", e.getMessage());
        }
    }

    public void onAddAnimation(int controlId, String animationName, String animateView, String animationType,
                               String duration, String translatePoint, String animationTypeEffect, String repeatControl,
                               String repeatCount, final ArrayList<Object> inputParams) {

        // The requesting control is looked up but not used. animateView is the text id of the
        // control that is animated.
        findControlByID(controlId);

        if (!TextUtils.isEmpty(animateView)) {

            CITControl citControl = findControlByID(animateView);

            // The arguments are passed in the order type, name, repeatControl, effect, translate
            // point, duration. This differs from this method's own parameter order.
            if (citControl != null) {
                ((ICommonControlWork) citControl.getControlAsObject()).addAnimation(animationType, animationName,
                        repeatControl, animationTypeEffect, translatePoint, duration);
            }
        }
    }

    /**
     * Runs the Google+ action of a control with the screen's input params.
     *
     * @param id           id of view
     * @param googlePlusId google plus value passed on
     */

    public void googlePlus(int id, String googlePlusId) {
        // googlePlusId is passed in the share-text position, with no link, placeholder, logo or
        // hashtag, together with the screen's inputParams field, which may still be null.
        googlePlus(id, googlePlusId, null, null, null, null, inputParams);
    }

    /**
     * Runs onLoad for the main view and then for every other control not placed inside a list row
     * (its list view id is empty). setPreviousPageData runs first, so previous-page values are in
     * place before any load. The loop walks a snapshot copy, so controls registered during onLoad
     * are not visited in this pass.
     */
    public void initLoadEvents() {
        Map<String, CITControl> allControls = getMapAllControlDetails();
        if (allControls != null && allControls.size() > 0) {
            Map<String, CITControl> controls = new LinkedHashMap<>(allControls);
            setPreviousPageData();
            if (!CITActivity.isEmpty(getMainViewID()) && controls.containsKey(getMainViewID())) {
                CITControl coreControlDetails = controls.get(getMainViewID());
                onLoad(getMainViewID(), coreControlDetails.getIntId(), new ArrayList<>());

            }
            for (CITControl coreControlDetails : controls.values()) {

                if (!coreControlDetails.getStrIdText().equalsIgnoreCase(getMainViewID()) &&
                        !coreControlDetails.getStrIdText().equalsIgnoreCase(getMainViewID()) &&
                        TextUtils.isEmpty(coreControlDetails.getListViewId())) {

                    onLoad(coreControlDetails.getStrIdText(), coreControlDetails.getIntId(), new ArrayList<>());
                }
            }
        }
    }

    /**
     * Shows the permission-settings dialog only when at least one permission was denied forever
     * and none was merely denied. For example, denied [] with never-ask ["CAMERA"] shows it, and
     * denied ["CAMERA"] does not. Both dialog listeners are empty, so the dialog itself handles
     * its buttons. Nothing shows if the activity has no PermissionUtils.
     */
    public void handleNeverAskPermission(String[] deniedPermissions, String[] neverAskPermissions) {
        if (neverAskPermissions != null && neverAskPermissions.length > 0
                && (deniedPermissions == null || deniedPermissions.length == 0)) {
            if (citCoreActivity != null && citCoreActivity.getPermissionUtils() != null)
                citCoreActivity.getPermissionUtils().showPermissionErrorDialog(
                        new PermissionDialogClickListener() {
                            @Override
                            public void positiveListener(Activity mActivity, Dialog mDialog) {
                            }

                            @Override
                            public void negativeListener(Activity mActivity, Dialog mDialog) {
                            }
                        });
        }
    }

    public ArrayList<Object> getInputParams() {
        // Created on first use with the dictionary response as element 0. That is the same map
        // object, so later merges into either one are visible in both. A null dictionary is
        // replaced by a fresh map that is not stored back.
        if (inputParams == null) {
            LinkedHashMap<String, Object> params = getDictionaryResponse();
            inputParams = new ArrayList<>();
            if (params == null) {
                params = new LinkedHashMap<>();
            }
            inputParams.add(params);
        }
        return inputParams;
    }

    /**
     * This method provides button click index and selected data
     *
     * @param stateId id of button click
     * @param data    data of button which is clicked
     * @return detail with the selecting button
     */
    public LinkedHashMap<String, Object> getPickerDoneParams(int stateId, String data) {
        LinkedHashMap<String, Object> mapDetails = new LinkedHashMap<>();
        // Positive maps to "1", negative to "0" and neutral to "2", matching getPickerInputParams.
        // Any other id returns an empty map.
        switch (stateId) {
            case DialogInterface.BUTTON_POSITIVE:
                mapDetails.put("selectedButtonIndex", "1");
                mapDetails.put("selectedButtonTitle", data);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                mapDetails.put("selectedButtonIndex", "0");
                mapDetails.put("selectedButtonTitle", data);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                mapDetails.put("selectedButtonIndex", "2");
                mapDetails.put("selectedButtonTitle", data);
                break;
        }
        return mapDetails;
    }

    /**
     * @param value       type value of source
     * @param sourceValue source value of screen
     * @return string source
     */
    public String getStringValueFromType(String value, String sourceValue) {
        // value names a source type, resolved case-insensitively through getValueFromType. A
        // String result is passed through the multi-language lookup. Any other result, including
        // null, returns sourceValue, or "" when that is null. For example, ("session",
        // "user_name") returns the translated session value.
        Object object = getValueFromType(value, sourceValue);
        if (object != null && object instanceof String) {
            String text = (String) object;
            return getParametersHandler().getMultiLanguageString(text);
        }
        return sourceValue != null ? sourceValue : "";
    }

    public void goToImageDetail(@Nullable CITControl citControl, int position, @NonNull String imageDetailData, @Nullable String imageDetailControlID, ArrayList<Object> controlView) {
        // Bundles position, image data key, caption view id, row data and the current layout name
        // into one map. The map travels as a PrevPageParcelable under "cit_img_detail_data". The
        // target's onCreate unpacks it in handleImageDetailScreen, and its onLoad opens the
        // viewer.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("##imageview_captionview_id_position##", String.valueOf(position));
        map.put("hbDetailImageData", imageDetailData);
        map.put("##hbCaptionViewResourceId##", CITActivity.isEmpty(imageDetailControlID) ? "" : imageDetailControlID);
        map.put("data", controlView);
        map.put("##configurationname##", getFragmentLayoutName());

        ArrayList<Object> arrayList = new ArrayList<>();

        arrayList.add(map);

        Bundle mBundle = new Bundle();
        mBundle.putBoolean("is-cit-internal-screen", true);
        mBundle.putString("cit_img_detail_view_screen_path", getFragmentLayoutName());
        mBundle.putParcelable("cit_img_detail_data", new PrevPageParcelable(arrayList));

        String selectViewName = getFragmentLayoutName();

        if ("cit-tab-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().getTabBarDetails();
        }

        // The fragment for "imageview_detailview" must be a CITCoreFragment. The opening control
        // is set on it before the push so that its onLoad can report it.
        CITCoreFragment fragment = (CITCoreFragment) getCitCoreActivity().getFragmentFromLayout("imageview_detailview");
        fragment.setImageDetailControl(citControl);
        getCitCoreActivity().push("imageview_detailview", fragment, mBundle, selectViewName, true, true, "push");

    }

    public Object getValueFromType(@NonNull String dataValue, @Nullable String dataValueIdentifier) {

        if (!TextUtils.isEmpty(dataValue)) {
            // Upper-casing uses Locale.US, so "session" becomes SESSION on any device locale. A
            // name that is not a SOURCE_TYPE constant makes valueOf throw IllegalArgumentException
            // to the caller. An empty type returns the identifier itself, or "".
            return getValueFromType(ConfigTags.SOURCE_TYPE.valueOf(dataValue.toUpperCase(Locale.US)), dataValueIdentifier);
        } else
            return TextUtils.isEmpty(dataValueIdentifier) ? "" : dataValueIdentifier;
    }

    /**
     * Hides the street view of the map control with the given id.
     *
     * @param controlId id of the map control
     */
    public void hideStreetView(int controlId) {
        // Hides street view on a map found by integer id. Each lookup step is null-checked, so an
        // unknown id or missing view does nothing.
        if (getMapAllControlDetailsID().containsKey(controlId)) {
            Object object = getMapAllControlDetailsID().get(controlId);
            if (object != null) {
                HBMapView mapView = ((HBMapView) getMapAllControlDetailsID().get(controlId).getControlAsObject());
                if (mapView != null) {
                    mapView.hidStreetView();
                }
            }
        }
    }

    /**
     * Forwards an audio player action to the action handler, and does nothing without one.
     */
    public void handleAudioPlayer(CITControl clsControl, String URL, int actionId, ArrayList<Object> inputParams) {
        if (getActionHandler() != null) {
            getActionHandler().handleAudioPlayer(clsControl, URL, actionId, inputParams);
        }
    }

    /**
     * Shares to Facebook through the action handler. For a FileDataPost the URL is preferred over
     * the local path, and any other object is converted with String.valueOf. An http or https link
     * selects a link share. Otherwise available media selects an image share, and with neither a
     * link share is sent anyway with whatever link was given.
     */
    public void facebookShare(@Nullable int controlId, String caption, String link, @NonNull Object objectValue, @Nullable ArrayList<Object> inputParams) {
        CITControl clsControl = findControlByID(controlId);
        String mediaUrlOrPath = null;

        if (objectValue != null) {
            if (FileDataPost.class.isInstance(objectValue)) {
                FileDataPost postFileData = (FileDataPost) objectValue;
                if (!TextUtils.isEmpty(postFileData.url)) {
                    mediaUrlOrPath = postFileData.url;
                } else if (!TextUtils.isEmpty(postFileData.filePath)) {
                    mediaUrlOrPath = postFileData.filePath;
                }
            } else {
                mediaUrlOrPath = String.valueOf(objectValue);
            }
        }

        if (!CITActivity.isEmpty(link) && (URLUtil.isHttpsUrl(link) || URLUtil.isHttpUrl(link))) {
            getActionHandler().facebookLinkTextShare(clsControl, clsControl != null ? clsControl.getStrIdText() : "", link, "", caption, inputParams);
        } else if (!CITActivity.isEmpty(mediaUrlOrPath)) {
            getActionHandler().facebookImageShare(clsControl, clsControl != null ? clsControl.getStrIdText() : "", caption, mediaUrlOrPath, inputParams);
        } else {
            getActionHandler().facebookLinkTextShare(clsControl, clsControl != null ? clsControl.getStrIdText() : "", link, "", caption, inputParams);
        }
    }

    /**
     * Forwards a nearby-places query, including the paging token, to the action handler, and does
     * nothing without one.
     */
    public void googlePlaceApiCall(@Nullable CITControl controlDetails, @NonNull String latitude, String longitude, String radius, String type, String keyword, IApiConstants.ProgressBarType progressBarType, @Nullable String nextPageToken, @Nullable ArrayList<Object> addEventParams, @Nullable ConfigTags.CONTROL_EVENTS controlEvents) {
        if (getActionHandler() != null) {
            getActionHandler().googlePlaceApiCall(controlDetails, latitude, longitude, radius, type, keyword, progressBarType, nextPageToken, addEventParams, controlEvents);
        }
    }

    public void generateScreenControl(ViewGroup viewGroup) {
        // Controls are generated only once per view. The generated maps then replace, rather than
        // merge into, the fragment's two lookup maps.
        if (getScreenControlDetails() == null) {
            getGeneratorHelper().generateCITControl(null, viewGroup, true);
            setMapAllControlDetails(screenControlDetails.getMapControl());
            setMapAllControlDetailsID(screenControlDetails.getMapControlID());
        }
    }

    public void hideSoftKeyboard() {
        // Hides the keyboard for the focused view, or passes null when nothing has focus.
        CommonUtils.hideSoftKeyboard(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCurrentFocus() != null ? getCitCoreActivity().getCurrentFocus() : null);
    }

    /**
     * Unpacks the image detail data that goToImageDetail packed. The first list element must be a
     * LinkedHashMap. "data" becomes listImageDetail and "hbDetailImageData" becomes
     * imageDetailKey, or "" if absent. imageDetailViewScreen is then set from the
     * "is-cit-internal-screen" flag in bundleArguments.
     */
    public void handleImageDetailScreen(Bundle bundle) {
        if (bundle != null && bundle.containsKey("cit_img_detail_data")) {
            PrevPageParcelable pageParcelable = bundle.getParcelable("cit_img_detail_data");
            if (pageParcelable != null) {
                if (ArrayList.class.isInstance(pageParcelable.getObjectValue())) {
                    ArrayList<Object> map = (ArrayList<Object>) pageParcelable.getObjectValue();
                    if (map != null && !map.isEmpty()) {
                        LinkedHashMap<String, Object> mapControlInfo = (LinkedHashMap<String, Object>) map.get(0);

                        if (mapControlInfo.containsKey("data"))
                            listImageDetail = (ArrayList<Object>) mapControlInfo.get("data");

                        imageDetailKey = mapControlInfo.containsKey("hbDetailImageData") ? String.valueOf(mapControlInfo.get("hbDetailImageData")) : "";
                    }

                }
            }
            imageDetailViewScreen = bundleArguments.getBoolean("is-cit-internal-screen", false);

        }
    }

    /**
     * Re-applies the six saved theme colours from the session to each registered theme control
     * that implements ICommonControlWork. The work goes through the activity's
     * applyThemeToControl. An exception on one control is logged and ends the loop, leaving the
     * remaining controls unthemed.
     */
    public void notifyTheme() {
        try {
            String strNormalTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_normal_text_color");
            String strHighLightedTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_highlighted_text_color");
            String strSelectedTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_text_color");
            String strBackgroundColor = CITCoreActivity.getSessionValue(getActivity(), "cit_background_color");
            String strHighlightedBackgroundColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_background_color");
            String strBorderColor = CITCoreActivity.getSessionValue(getActivity(), "cit_border_color");
            LinkedHashMap<String, CITControl> mapThemeEnableControls = getScreenControlDetails().getMapThemeEnableControls();
            if (mapThemeEnableControls != null && !mapThemeEnableControls.isEmpty()) {
                Iterator iterator = mapThemeEnableControls.values().iterator();
                while (iterator.hasNext()) {
                    CITControl citControl = (CITControl) iterator.next();
                    ICommonControlWork iCommonControlWork;
                    if (ICommonControlWork.class.isInstance(citControl.getControlAsObject())) {
                        iCommonControlWork = (ICommonControlWork) citControl.getControlAsObject();
                        getCitCoreActivity().applyThemeToControl(iCommonControlWork.getCommonHbControlDetails().getControlIDText(),
                                iCommonControlWork, strNormalTextColor, strHighLightedTextColor, strSelectedTextColor, strBackgroundColor, strHighlightedBackgroundColor, strBorderColor);
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#notifyTheme", e.getMessage());
        }
    }

    /**
     * Order matters. The fragment is registered with the activity, and the keyboard is dismissed.
     * The load events run only on a freshly built view. The appear callbacks follow when
     * shouldCallLifeCycle allows them, then slide menus are reset, and the theme is re-applied if
     * any control asked for it.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        assignFragmentInActivity();
        dismissKeyBoard();
        if (!isViewLoaded)
            initialize();

        if (shouldCallLifeCycle()) {
            onViewWillAppear();
            onViewDidAppear();
        }
        if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setMenuConfigOrVisible(false);
        } else if ("right-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setSecondaryMenuConfigOrVisible(false);
        }
        if (getScreenControlDetails() != null && getScreenControlDetails().getMapThemeEnableControls() != null
                && !getScreenControlDetails().getMapThemeEnableControls().isEmpty()) {
            notifyTheme();
        }
        // Set last, so a reused cached view, which onCreateView leaves marked loaded, skips
        // initialize on the next onActivityCreated.
        isViewLoaded = true;
    }

    public String getFragmentLayoutName() {
        // The layout name from the superclass is refined through the activity when one is
        // available. Without a CITCoreActivity the raw name is returned.
        if (citCoreActivity != null) {
            return citCoreActivity.getRefineName(super.getFragmentLayoutName());
        } else {
            if (getActivity() instanceof CITCoreActivity) {
                return ((CITCoreActivity) getActivity()).getRefineName(super.getFragmentLayoutName());
            }
        }
        return super.getFragmentLayoutName();
    }

    public GeneratorHelper getGeneratorHelper() {
        // Created once on first use and cached, so later calls share one helper.
        return generatorHelper != null ? generatorHelper : (generatorHelper = new GeneratorHelper(getCitCoreActivity(), this));
    }

    /**
     * Returns a control's current value. Under isApiArgs that is the form used for request
     * parameters. Controls inside a list row are first redirected to the view of the selected row.
     * Returns "" when the control is unknown, is not ICommonControlWork, or any step throws.
     */
    public Object getDataFromControlObject(String tag, boolean isApiArgs) {
        try {
            CITControl mCitControl = findControlByID(tag);
            if (mCitControl != null && ICommonControlWork.class.isInstance(mCitControl.getControlAsObject())) {
                ICommonControlWork controlWork = (ICommonControlWork) mCitControl.getControlAsObject();
                String list = controlWork.getCommonHbControlDetails().getListViewId();
                if (!TextUtils.isEmpty(list)) {
                    CITControl listControl = findControlByID(list);
                    if (listControl != null && listControl.getControlAsObject() != null
                            && IListCollectionControlWork.class.isInstance(listControl.getControlAsObject())) {
                        IListCollectionControlWork collectionControlWork = (IListCollectionControlWork) listControl.getControlAsObject();
                        // The selected row is preferred. If there is none (-1), the row containing
                        // the control's stored view is used. The row's own view for the same text
                        // id then replaces the control's stored object, so later reads also see
                        // that row.
                        int position = collectionControlWork.getSelectedRowItemPosition();
                        if (position == -1) {
                            position = collectionControlWork.getViewPositionFromList((View) mCitControl.getControlAsObject());
                        }
                        if (position != -1) {
                            View view = collectionControlWork.getControlFromPosition(position, mCitControl.getStrIdText());
                            if (view != null && view instanceof ICommonControlWork) {
                                mCitControl.setControlAsObject(view);
                                controlWork = (ICommonControlWork) mCitControl.getControlAsObject();
                            }
                        }
                    }
                }
                Object data = controlWork.getData();
                int control_type = mCitControl.getIntControlTypeId();
                // control type ids: 107 and 113 list controls, 200 media picker, 122 video view, 103 image view
                if (control_type == 107) {
                    // For list controls the JSON of the whole collection is sent only as API
                    // arguments. Otherwise getData() is kept.
                    if (isApiArgs) {
                        IListCollectionControlWork collectionControlWork = (IListCollectionControlWork) controlWork.getControlObject();
                        if (collectionControlWork != null) {
                            data = collectionControlWork.getJSONData();
                        }
                    }
                } else if (control_type == 113) {
                    if (isApiArgs) {
                        IListCollectionControlWork collectionControlWork = (IListCollectionControlWork) controlWork.getControlObject();
                        if (collectionControlWork != null) {
                            data = collectionControlWork.getJSONData();
                        }
                    }

                } else if (control_type == 200) {
                    HBImagePicker mediaPicker = (HBImagePicker) controlWork.getControlObject();
                    if (mediaPicker != null && mediaPicker.getSelectedMediaDetails() != null) {
                        data = mediaPicker.getSelectedMediaDetails();
                    }

                } else if (control_type == 122) {
                    HBVideoView videoView = (HBVideoView) controlWork.getControlObject();
                    if (videoView != null && videoView.getSelectedMediaDetails() != null) {
                        data = videoView.getSelectedMediaDetails();
                    }
                } else if (control_type == 103) {
                    HBImageView imageView = (HBImageView) controlWork.getControlObject();
                    if (imageView != null && imageView.getSelectedMediaDatails() != null) {
                        // An image view gives its API form or its raw media details depending on
                        // isApiArgs. Both branches need selected media to be present.
                        data = isApiArgs ? imageView.getSelectedDetailsForApiInput() : imageView.getSelectedMediaDatails();
                    }
                }
                return data;
            }
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#getDataFromControlObject", e.getMessage());
        }
        return "";
    }

/**
 * Keeps the built view across recreation and rebuilds it only when the app language changed and
 * this layout is not yet in appLangChangeMap. A rebuild clears isViewLoaded and the control
 * details, so onViewCreated regenerates the controls and onActivityCreated runs the load events
 * again. The hosting activity must be a CITCoreActivity.
 */
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

	assignFragmentInActivity();
	citCoreActivity = (CITCoreActivity) getActivity();
	if(citCoreActivity.appLanguageChange && !CITCoreActivity.appLangChangeMap.containsKey(getFragmentLayoutName())){
		setV(null);
	}
	if(getV()==null){
		isViewLoaded=false;
		setScreenControlDetails(null);
		setV(super.onCreateView(inflater, container, savedInstanceState));
	}
	return getV();
}

/**
 * Sets up screen state before any view exists. A fresh dictionary response is created first, so
 * getInputParams starts from an empty map. mainViewID uses the refined layout name, so "home"
 * gives "MAIN_VIEW_home". Notification and splash flags, previous-page data and the splash hook
 * are read only when arguments exist. The image detail unpack runs either way and ignores null.
 */
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setDictionaryResponse(new LinkedHashMap<String, Object>());
	bundleArguments = getArguments();
	baseApplication = getCitCoreActivity().getApp();
	mainViewID = "MAIN_VIEW_" + getFragmentLayoutName();
	addTabContentScreen();
	if (bundleArguments != null) {
		if (bundleArguments.containsKey("app-launched-from-notification")) {
			setScreenLoadOnNotificationTap(bundleArguments.getBoolean("app-launched-from-notification", false));
		}
		if(bundleArguments.containsKey("isSplashScreen")){
			splashScreen=bundleArguments.getBoolean("isSplashScreen", false);
		}
		mapPreviousPageData = getPreviousPageDataFromBundle(bundleArguments);
		handleSplashScreen(bundleArguments);
	}
	handleImageDetailScreen(bundleArguments);
}

/**
 * Forwards a successful API response to the action handler, and does nothing without one.
 */
public void onApiSuccess(@Nullable CITControl citControl, String apiTag, String responseString, ArrayList<Object> listResponse,
		ConfigTags.CONTROL_EVENTS controlEvent, ArrayList<Object> inputObject) {
	if(getActionHandler()!=null){
		getActionHandler().onApiSuccess(citControl, apiTag, responseString, listResponse, controlEvent,inputObject);
	}
}

/**
 * Forwards an API error with its service code to the action handler, and does nothing without one.
 */
public void onApiError(@Nullable CITControl citControl, String apiTag, int serviceCode, String errorMessage, ConfigTags.CONTROL_EVENTS controlEvent, ArrayList<Object> inputObject) {
	if(getActionHandler()!=null){
		getActionHandler().onApiError(citControl, apiTag, serviceCode, errorMessage, controlEvent, inputObject);
	}
}

/**
 * Navigates back. An empty screen name pops one entry. A named screen is refined and the tab bar
 * refreshed. A non-root request pops to that screen, or exits the app for "#cit_app_exit#". A root
 * request pops with null. Exceptions are only printed.
 */
public void onBack(String screenName, boolean isRoot, boolean isAnimatable) {
	try {
		if (CITActivity.isEmpty(screenName)) {
			citCoreActivity.popBackStack();
		} else {
			screenName = citCoreActivity.getRefineName(screenName);
			if(citCoreActivity!=null)
				citCoreActivity.getTabBarDetails();
			if (!isRoot) {
				if ("#cit_app_exit#".equalsIgnoreCase(screenName)) {
					citCoreActivity.exitFromApplication();
				} else {
					citCoreActivity.pop(screenName);
				}
			} else {
				citCoreActivity.pop(null);
			}
		}

	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * The base version only acts on the image detail layout, where it opens the viewer with the data
 * handleImageDetailScreen stored. Screens override this for their own loads. initLoadEvents calls
 * it once per control, and reloadView calls it again.
 */
public void onLoad(String viewId, int dataLoadMode, ArrayList<Object> list) {
	if("imageview_detailview".equalsIgnoreCase(getFragmentLayoutName())){
			getCitCoreActivity().onImageDetailsOpen(citImageDetailControl,imageDetailKey,listImageDetail);
	}
}

/**
 * The SMS receiver that readSmsOtp registers is also unregistered here, in case onStop did not
 * run.
 */
@Override
public void onDestroy() {
	super.onDestroy();
	//--Unregister the sms receiver.
	SmsReceiver.unRegister(getCitCoreActivity());
}

/**
 * Handles a push alert button. Only the positive button acts; other buttons do nothing. The
 * response map starts as the screen's dictionary response itself, not a copy, so the push extras
 * also land in that map. It gains "code", "id" and "msg_text_display" from the arguments.
 */
public void onGCMAlertDialogClick(int buttonId, String buttonText, String notificationCode, String cloudDataId, boolean showOptInOut, Intent receivedIntent, String message) {
	try {
		Bundle bundle;
		if (receivedIntent != null) {
			bundle = receivedIntent.getExtras();
		} else {
			bundle = new Bundle();
		}
		if (DialogInterface.BUTTON_POSITIVE == buttonId) {
			CITControl citControl = getCitCoreActivity().getPushNotificationCITControl();

            String listListViewContent = bundle.getString("msg_text", "");
            ArrayList<Object> listResponse = new ArrayList<>();
            LinkedHashMap<String, Object> mapResponse = getDictionaryResponse();
            boolean isAppLaunchesWithPushNotification;
            if(citCoreActivity!=null){

                // The launch flag is read and then reset to "0" in the temporary store, so only
                // the first push handled after launch sees it. Without an activity the flag is
                // true if either spelling of the key is among the extras.
                String appLaunchesWithPushNotification = CITCoreActivity.getSessionValue(citCoreActivity, "APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                CITCoreActivity.saveSessionValue(citCoreActivity, "APP_LUNCHES_WITH_PUSH_NOTIFICATION", "0",true);
                isAppLaunchesWithPushNotification = CommonUtils.getBooleanValue(appLaunchesWithPushNotification);
            }else {
                isAppLaunchesWithPushNotification= bundle.containsKey("APP_LAUNCHES_WITH_PUSH_NOTIFICATION")
                         ||bundle.containsKey("APP_LUNCHES_WITH_PUSH_NOTIFICATION");
            }

            if (mapResponse == null) {
                mapResponse = new LinkedHashMap<>();
            }
            mapResponse.putAll(bundleToMap(bundle));
            mapResponse.put("code", notificationCode);
            mapResponse.put("id", cloudDataId);
            mapResponse.put("msg_text_display", message);
            // Both spellings of the launch key are set to "1" together, or both removed, so
            // readers of either see the same state.
            if(isAppLaunchesWithPushNotification){
                mapResponse.put("APP_LUNCHES_WITH_PUSH_NOTIFICATION", "1");
                mapResponse.put("APP_LAUNCHES_WITH_PUSH_NOTIFICATION", "1");
            }else {
                mapResponse.remove("APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                mapResponse.remove("APP_LAUNCHES_WITH_PUSH_NOTIFICATION");
            }
            listResponse.add(mapResponse);
            // A "msg_text" extra that parses to a JSON object is merged into the response list.
            // Other content is left out.
            if (!CITActivity.isEmpty(listListViewContent)) {
                Object objList = new HBJSONParser().parseData(listListViewContent);
                if (LinkedHashMap.class.isInstance(objList)) {
                    listResponse = CommonUtils.mergeData(listResponse, (LinkedHashMap<String, Object>) objList);
                }
            }
            // With a cloud data id, the full message is fetched from the base URL followed by
            // "WS/get_push_notification/", posting "unique_id" as multipart form data. The
            // response list rides along as the success payload with the PUSH_NOTIFICATION_VIEW
            // event. Without an id, the configuration hook runs directly.
            if (!CITActivity.isEmpty(cloudDataId)) {
                String webServiceUrl;

                webServiceUrl = String.format("%sWS/get_push_notification/", getCitCoreActivity().getApp().getWebServiceBaseURL());
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("unique_id", cloudDataId);
                getCitCoreActivity().apiCallWithFragment(this, citControl, String.valueOf(-2000),
                        webServiceUrl, 0, IApiConstants.ProgressBarType.NONE, null, IApiConstants.ContentType.MULTIPART_FORM_DATA, null, map, listResponse,
                        ConfigTags.CONTROL_EVENTS.PUSH_NOTIFICATION_VIEW);
            } else {
                onExecuteGCMConfiguration(notificationCode, cloudDataId, showOptInOut, listResponse);
            }
        }
    } catch (Exception e) {
        LOGHB.e("CITGeneratorFragment#onGCMAlertDialogClick", e.getMessage());
    }
}

/**
 * Clears shown notifications and, for a received push notification, either shows an alert
 * or handles it directly as a positive button click.
 */
public void onGCMMessageReceived(final Intent intentGcmMessage, String messageToDisplay, String button1Text, String button2Text,
								 String actionName, String notificationCode, String cloudDataId, boolean showOptInOut, boolean shouldShowAlertDialog) {
	((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE))
			.cancelAll();
	// With an alert and a non-empty message, the button press is routed through the activity when
	// there is one, and straight to this fragment otherwise. An empty message skips the dialog and
	// acts as a positive press with button1Text. With no alert at all it is a positive press with
	// an empty title. All app notifications are cancelled before any of this.
	if (shouldShowAlertDialog) {
		if (!CITActivity.isEmpty(messageToDisplay)) {
			CITAlert.on(getCitCoreActivity()).alertType(0)
					.buttonPositive(button1Text).buttonNegative(button2Text)
					.message(messageToDisplay).getCallBack(new CITAlertListener() {
				@Override
				public void onPerformClick(@Nullable String type, String message, int button, @Nullable String inputTyped, @Nullable String dateTime) {
					if(getCitCoreActivity()!=null){
						getCitCoreActivity().onGCMAlertDialogClick(button, message, notificationCode, cloudDataId, showOptInOut, intentGcmMessage, messageToDisplay);
					} else {
						onGCMAlertDialogClick(button, message, notificationCode, cloudDataId, showOptInOut, intentGcmMessage, messageToDisplay);
					}
				}
			}).show();
		} else {
			onGCMAlertDialogClick(DialogInterface.BUTTON_POSITIVE, button1Text, notificationCode, cloudDataId, showOptInOut, intentGcmMessage, messageToDisplay);
		}
	} else {
		onGCMAlertDialogClick(DialogInterface.BUTTON_POSITIVE, "", notificationCode, cloudDataId, showOptInOut, intentGcmMessage, messageToDisplay);
	}
}

/**
 * Sends category, action, label and custom dimensions to Google Analytics. Failures are logged.
 */
public void onGoogleAnalyticsEvent(String controlName, String action, String label, String category, LinkedHashMap<String, Object> customDimentions, ArrayList<Object> listTemp) {
	try {
		// The control name is not sent.
		CITGoogleAnalytics.getInstance().sendEvent(category, action, label, customDimentions);
	} catch (Exception e) {
		LOGHB.e("CITGeneratorFragment#onGoogleAnalyticsEventThirdParty",e.getMessage());
	}
}

/**
 * The screen name is always sent, and the colour list only when it is non-empty.
 */
public void onGoogleAnalyticsScreenTrackUpdate(String screenName, String colorlist) {
	CITGoogleAnalytics.getInstance().sendScreen(screenName);
	if(!CITActivity.isEmpty(colorlist)){
		CITGoogleAnalytics.getInstance().sendScreenColors(colorlist);
	}
}

/**
 * Hands an image and caption to the Instagram share activity for result, with request code 206.
 * The listener registered for its result is empty. The launch only happens when an image URL is
 * given or the caption is empty, and errors are logged.
 */
public void onInstagramShare(int requestCode, String imageFileUrl, String postMessage) {
	try {
		Intent intent=StartActivityConstants.getInstagramIntent(citCoreActivity);
		if(!CITActivity.isEmpty(imageFileUrl)||CITActivity.isEmpty(postMessage)){
			intent.setAction("com.teldavo.social.instagram.image");
			intent.putExtra("insta_share_image", imageFileUrl);
			intent.putExtra("insta_share_caption", postMessage);
			citCoreActivity.setInstagramListener(new IInstagramListener() {

				@Override
				public void onInstagramCallback(int requestCode,
												int resultCode, Intent data) {
				}
			});
			citCoreActivity.startActivityForResult(intent,206);
		}
	} catch (Exception e) {
		LOGHB.e("CITCoreFragmentonInstagramShare", e.getMessage());
	}

}

/**
 * Turns a picker result into one result map for onImagePicked. "picked_image" holds the first
 * file, or the single path. "ResponseData_key" holds the JSON array of file names, and "success"
 * comes from the first response map. Each field group sits in its own try block, so a failure on
 * "picked_image" leaves the other keys out of the map. The finally block still calls
 * onImagePicked, with a null list if the outer block failed early.
 */
public void onMediaPicked(@Nullable CITControl from, String actionId, MediaPickerDetails mediaPickerDetails,
						  SelectedMediaDetails selectedMediaDetails) {
	ArrayList<Object> listAfterActionData=null;
	try{
		LinkedHashMap<String,Object> mapMediaDetails=new LinkedHashMap<>();
		if (!CITActivity.isEmpty(actionId) && selectedMediaDetails!=null) {
			if (selectedMediaDetails.isMultipleSelection()) {

				// Multiple selections also save the JSON array in the temporary session, under
				// "temp_video_path_multiple", "temp_image_path_multiple" or
				// "temp_audio_path_multiple". getValueFromType(SESSION) parses those keys back
				// into media details. An empty JSON name list saves "[]".
				if (selectedMediaDetails.getMediaPickerType().equalsIgnoreCase("video")) {
					JSONArray mixArray = new JSONArray();
					if (!CITActivity.isEmpty(selectedMediaDetails.getJsonFileArrayNames())) {
						mixArray = new JSONArray(selectedMediaDetails.getJsonFileArrayNames());
					}
					try {
						mapMediaDetails.put("picked_image",
								((File) selectedMediaDetails.getListSelectedFiles().get(0)).toString());
						mapMediaDetails.put("ResponseData_key", mixArray.toString());
						mapMediaDetails.put("success", ((LinkedHashMap) selectedMediaDetails.getListResponseSelectedMedia().get(0)).get("success"));

					}catch (Exception e){
						e.printStackTrace();
					}
					saveSessionTemporarily("temp_video_path_multiple", mixArray.toString());

				} else if (selectedMediaDetails.getMediaPickerType().equalsIgnoreCase("image")) {
					JSONArray mixArray = new JSONArray();
					if (!CITActivity.isEmpty(selectedMediaDetails.getJsonFileArrayNames())) {
						mixArray = new JSONArray(selectedMediaDetails.getJsonFileArrayNames());
					}

					try {

						mapMediaDetails.put("picked_image",
								((File) selectedMediaDetails.getListSelectedFiles().get(0)).toString());
						mapMediaDetails.put("ResponseData_key", mixArray.toString());
						mapMediaDetails.put("success", ((LinkedHashMap) selectedMediaDetails.getListResponseSelectedMedia().get(0)).get("success"));
					}catch (Exception e){
						e.printStackTrace();
					}
					saveSessionTemporarily("temp_image_path_multiple", mixArray.toString());

				} else if (selectedMediaDetails.getMediaPickerType().equalsIgnoreCase("audio")) {
					JSONArray mixArray = new JSONArray();
					if (!CITActivity.isEmpty(selectedMediaDetails.getJsonFileArrayNames())) {
						mixArray = new JSONArray(selectedMediaDetails.getJsonFileArrayNames());
					}
					try {
						mapMediaDetails.put("picked_image",
								((File) selectedMediaDetails.getListSelectedFiles().get(0)).toString());
						mapMediaDetails.put("ResponseData_key", mixArray.toString());
						mapMediaDetails.put("success", ((LinkedHashMap) selectedMediaDetails.getListResponseSelectedMedia().get(0)).get("success"));
					}catch (Exception e){
						e.printStackTrace();
					}
					saveSessionTemporarily("temp_audio_path_multiple", mixArray.toString());

				}
			} else {

				// Single selections take the chosen path directly and save nothing here.
				// showMediaSelectionPicker has already stored the single path in the session.
				if (selectedMediaDetails.getMediaPickerType().equalsIgnoreCase("video")) {
					JSONArray mixArray = new JSONArray();

					if (!CITActivity.isEmpty(selectedMediaDetails.getJsonFileArrayNames())) {
						mixArray = new JSONArray(selectedMediaDetails.getJsonFileArrayNames());
					}
					try {
						mapMediaDetails.put("picked_image",
								selectedMediaDetails.getSelectedSingleFilePath().toString());
						mapMediaDetails.put("ResponseData_key", mixArray.toString());
						mapMediaDetails.put("success", ((LinkedHashMap) selectedMediaDetails.getListResponseSelectedMedia().get(0)).get("success"));
					}catch (Exception e){
						e.printStackTrace();
					}
				} else if (selectedMediaDetails.getMediaPickerType().equalsIgnoreCase("image")) {
					JSONArray mixArray = new JSONArray();

					if (!CITActivity.isEmpty(selectedMediaDetails.getJsonFileArrayNames())) {
						mixArray = new JSONArray(selectedMediaDetails.getJsonFileArrayNames());
					}
					try {
						mapMediaDetails.put("picked_image",
								selectedMediaDetails.getSelectedSingleFilePath().toString());
						mapMediaDetails.put("ResponseData_key", mixArray.toString());
						mapMediaDetails.put("success", ((LinkedHashMap) selectedMediaDetails.getListResponseSelectedMedia().get(0)).get("success"));
					}catch (Exception e){
						e.printStackTrace();
					}
				} else if (selectedMediaDetails.getMediaPickerType().equalsIgnoreCase("audio")) {
					JSONArray mixArray = new JSONArray();

					if (!CITActivity.isEmpty(selectedMediaDetails.getJsonFileArrayNames())) {
						mixArray = new JSONArray(selectedMediaDetails.getJsonFileArrayNames());
					}
					try {
						mapMediaDetails.put("picked_image",
								selectedMediaDetails.getSelectedSingleFilePath().toString());
						mapMediaDetails.put("ResponseData_key", mixArray.toString());
						mapMediaDetails.put("success", ((LinkedHashMap) selectedMediaDetails.getListResponseSelectedMedia().get(0)).get("success"));
					}catch (Exception e){
						e.printStackTrace();
					}
				}

			}
		}
		// An empty action id, null details or an unknown media type still produce a list holding
		// one empty map.
		listAfterActionData = new ArrayList<>();
		listAfterActionData.add(mapMediaDetails);

	}catch (Exception e){
		LOGHB.e("#onImagePicked", e.getMessage());
	}finally {
		onImagePicked(from, actionId, selectedMediaDetails, listAfterActionData);
	}

}

/**
 * Resolves the text id and passes the location to onLocationSuccess. Any failure is logged.
 */
public void onLocationChanged(String controlID, String latitude, String longitude,
							  String locationType, Intent data) {
	try {
		onLocationSuccess(findControlByID(controlID),latitude,
				longitude,locationType,data);
	} catch (Exception e) {
		LOGHB.e("CITGeneratorFragment#onLocationChanged",e.getMessage());

	}

}

/**
 * Adds the keep-screen-on and turn-screen-on window flags together. onReleaseLock clears the same
 * pair, and errors are ignored.
 */
public void onApplyLock() {
	try {
		getCitCoreActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	} catch (Exception e) {
	}
}

/**
 * Handles a scanner result for the control that startBarcodeScanner stored on the event handler. A
 * non-OK result, missing data or empty scan text ends in onBarcodeCancel. Otherwise the scanner
 * control shows the result, receiver targets are filled, and the text and image path are merged
 * into input params before onBarcodeSuccess.
 */
public void onBarcodeCallback(int resultCode, Intent data) {
	CITControl cit=null;
	String barCodeText="",barCodeImage="";
	try {
		cit = getEventHandler().getBarcodeControl();
		if (resultCode != Activity.RESULT_OK) {
			onBarcodeCancel(cit);
			return;
		}

		if (data == null) {
			onBarcodeCancel(cit);
			return;
		}
		if (data.hasExtra("SCAN_RESULT")) {
			barCodeText = data.getStringExtra("SCAN_RESULT");
		}
		if (data.hasExtra("SCAN_RESULT_IMAGE_PATH")) {
			barCodeImage = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
		}
		if (TextUtils.isEmpty(barCodeText)) {
			onBarcodeCancel(cit);
			return;
		}

		if (cit != null && cit.getControlAsObject() != null && cit.getControlAsObject() instanceof HBBarcodeScanner) {
			((HBBarcodeScanner) cit.getControlAsObject())
					.setScannerResult(barCodeText, barCodeImage);

		}
		Bundle extras = data.getExtras();
		try {
			// When the result carries the BarCodeText and BarCodeImage source and value extras
			// that startBarcodeScanner puts on its request, the text and image path are written to
			// those targets. A failure here, such as missing extras, is printed and the callback
			// continues.
			if (extras.containsKey("BarCodeTextSource") && extras.containsKey("BarCodeTextValue") ) {
				String textSource = extras.getString("BarCodeTextSource");
				String textvalue = extras.getString("BarCodeTextValue");
				getParametersHandler().setValueToSourceType(textSource, textvalue, barCodeText);
			}
			if(extras.containsKey("BarCodeImageSource") && extras.containsKey("BarCodeImageValue")){
				String imageSource = extras.getString("BarCodeImageSource");
				String imagevalue = extras.getString("BarCodeImageValue");
				getParametersHandler().setValueToSourceType(imageSource, imagevalue, barCodeImage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Merged into the screen's input params, so an action configured on success can read
		// "BarCodeText" and "BarCodeImage". For example, a scan of "12345" adds {"BarCodeText":
		// "12345"}.
		LinkedHashMap<String,Object> map=new LinkedHashMap<>();
		map.put("BarCodeImage",barCodeImage);
		map.put("BarCodeText",barCodeText);
		setInputParams(map);
		onBarcodeSuccess(cit, barCodeText, barCodeImage);
	} catch (Exception e) {
		LOGHB.e("onBarcodeCallback ",e.getMessage());
	}
}

	/**
	 * Pauses every registered WebView with the fragment. A failure on one is printed and the loop
	 * carries on.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(this.webViewContainer != null){
			if(this.webViewContainer.size() > 0){
				Iterator<Entry<String,WebView>> iterator =  webViewContainer.entrySet().iterator();
				// Let's run a loop that runs for all webviews.
				while (iterator.hasNext())
				{
					try{
						Map.Entry<String, WebView> mapElement = iterator.next();
						WebView webview = mapElement.getValue();
						webview.onPause();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Clears the two window flags set by onApplyLock, and ignores any failure.
	 */
	public void onReleaseLock() {
		try{
			getCitCoreActivity().getWindow().clearFlags(
					android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
							android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}catch (Exception e){

		}
	}
	/**
	 * The control named by strDelayInSeconds is the one whose animation is removed. The arguments
	 * go to removeAnimation in the order duration, image name, an empty string, repeat count,
	 * easing. An unknown target does nothing.
	 */
	public void onRemoveAnimation(int inputControlId, String strImgName,
			String strDelayInSeconds, String strDurationInSeconds, String strEasing, String strRepeatCount, ArrayList<Object> inputParams) {

		CITControl currentControl = findControlByID(inputControlId);

		if (!TextUtils.isEmpty(strDelayInSeconds)) {
			CITControl citControl = findControlByID(strDelayInSeconds);
			if (citControl != null) {
				ICommonControlWork spinnerControl = (ICommonControlWork) citControl.getControlAsObject();
				spinnerControl.removeAnimation(strDurationInSeconds, strImgName, "", strRepeatCount, strEasing);
			}
		}
	}

	/**
	 * Resumes every registered WebView, mirroring onPause. Each view is wrapped separately so one
	 * failure does not stop the others.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if(this.webViewContainer != null) {
			if (this.webViewContainer.size() > 0) {
				Iterator<Entry<String, WebView>> iterator = webViewContainer.entrySet().iterator();
				// Let's run a loop that runs for all webviews.
				while (iterator.hasNext()) {
					try {
						Map.Entry<String, WebView> mapElement = iterator.next();
						WebView webview = mapElement.getValue();
						webview.onResume();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * After a transition, slide-panel content calls the matching menu setter with false, as
	 * onActivityCreated does.
	 */
	@Override
	public void onScreenTransitionCompleted() {
		super.onScreenTransitionCompleted();

		if("left-slide-content".equalsIgnoreCase(getFragmentScreenType())){
			getCitCoreActivity().setMenuConfigOrVisible(false);
		}else if("right-slide-content".equalsIgnoreCase(getFragmentScreenType())){
			getCitCoreActivity().setSecondaryMenuConfigOrVisible(false);
		}
	}

	/**
	 * Forwards to the action handler with an empty tag, in the order buttons, messages, title.
	 */
	public void onShowActionSheet(int controlId,String title,String messages,String buttonTitles,ArrayList<Object> inputParams){
		CITControl control = findControlByID(controlId);
		getActionHandler().onShowActionSheet(control,"", buttonTitles, messages, title, inputParams);
	}

	/**
	 * Unregisters the SMS receiver whenever the screen stops, so an OTP listener bound by
	 * readSmsOtp does not keep receiving messages.
	 */
	@Override
	public void onStop() {
		super.onStop();
		SmsReceiver.unRegister(getCitCoreActivity());
	}
	/**
	 * The controls are generated right after the view exists, so the control maps are ready before
	 * onActivityCreated runs the load events.
	 */
	@Override
	public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// build the screen's controls inside the created view
		generateScreenControl((ViewGroup)view);
	}

	/**
	 * Forwards to the action handler's image editor, and does nothing without one.
	 */
	public void openImageEditor(@Nullable CITControl controlImage, @Nullable CITControl progressControl, @NonNull String outputDirectory, @NonNull String outputFileName, boolean startFullEditMode, boolean useBlurGlassEffect, boolean useEmojiIcons, IImageEditorListener imageEditorListner) {
		if(getActionHandler()!=null) {
			getActionHandler().openImageEditor(controlImage, progressControl, outputDirectory, outputFileName, startFullEditMode, useBlurGlassEffect, useEmojiIcons, imageEditorListner);
		}
	}

	/**
	 * Opens the system share sheet. With an image URL, the image is downloaded on the thread pool
	 * first. Its local path is shared only on HTTP status 200; otherwise an empty path is shared
	 * with the text and link. Without a URL the share happens immediately with the value given.
	 */
	public void openShareActivity(int controlId,@Nullable final String textToShare, @Nullable final String linkOfContent,@Nullable String imageUrl){
		if (!TextUtils.isEmpty(imageUrl))
		{
			com.teldavo.utils.FileDownloader temp = new com.teldavo.utils.FileDownloader(citCoreActivity,imageUrl, String.valueOf(controlId), true, "", false, new com.teldavo.utils.FileDownloader.IImageDownloadListner() {
				@Override
				public void onImageDownload(DownloadedDetails details) {
					String filePath = "";
					if (details.httpstatuscode == 200) {
						filePath = details.file.getAbsolutePath();
					}
					CommonUtils.shareActivity(citCoreActivity, textToShare, filePath, linkOfContent);
				}
			});
			temp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
			CommonUtils.shareActivity(citCoreActivity, textToShare, imageUrl, linkOfContent);
	}

	/**
	 * "INTERNAL" mode pushes the built-in browser screen with the link in "cit_ext_web_view_link".
	 * Any other mode opens the device browser. A null mode throws inside the try and is logged, so
	 * nothing opens.
	 */
	public void openURL(String link,String openinmode){

		try {
			if(!CITActivity.isEmpty(link)){
				if(openinmode.equalsIgnoreCase("INTERNAL")){ // loading html page in the application

					Bundle bundle = new Bundle();
					bundle.putBoolean("is-cit-internal-screen", true);
					bundle.putString("cit_img_detail_view_screen_path", getFragmentLayoutName());
					bundle.putString("cit_ext_web_view_link", link);
					redirect("cit_ext_browser_screen", getCitCoreActivity().getFragmentFromLayout("cit_ext_browser_screen"), bundle, "push", false, false, false, false);

				}else{						// opening the link in the device's browser.
					Intent defaultBrowser = new Intent(Intent.ACTION_VIEW);
					if(!link.startsWith("http://") && !link.startsWith("https://")){
						link="http://"+link;
					}
					defaultBrowser.setData(Uri.parse(link));
					citCoreActivity.startActivity(defaultBrowser);
				}
			}
		} catch (Exception e) {
			LOGHB.e("CITCoreFragment openBrowser ", e.getMessage());
		}
	}

	/**
	 * Asks the user to rate the app. RATE opens the Play Store app's market URI when its package
	 * is installed, and the Play Store web page otherwise, both followed by this app's package
	 * name. CANCEL just closes the dialog.
	 */
	public void rateApp(){
		new AlertDialog.Builder(getCitCoreActivity()).setTitle("Rate application").setMessage("Please, rate the application at PlayMarket").setPositiveButton("RATE", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				try{
					String addUrl = "market://details?id=";
					try {
						getCitCoreActivity().getPackageManager().getPackageInfo("com.android.vending", 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						addUrl = "https://play.google.com/store/apps/details?id=";
					}
					getCitCoreActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(addUrl+ getCitCoreActivity().getPackageName())));
				}
				catch(Exception ex){ex.printStackTrace();}
			}
		}).setNegativeButton("CANCEL", null).show();

	}

	/**
	 * Listens for an OTP text message after READ_SMS and RECEIVE_SMS are granted. The requesting
	 * control is kept in the event handler's barcode slot and read back when a message arrives.
	 * Each non-empty message goes to onOtpReceived as {"otp": body, "sms": sender}. A simple
	 * denial retries the request; a permanent one goes to handleNeverAskPermission.
	 */
	@SuppressWarnings("unchecked")
	public void readSmsOtp(int controlId,String numbers,String messages) {
		try{
			if(getEventHandler() != null){
				getEventHandler().setBarcodeControl(findControlByID(controlId));
			}

			askPermissions(controlId, "READ_SMS,RECEIVE_SMS", new PermissionUtils.PermissionCallback() {
				@Override
				public void onResult(String requestCode, boolean isAllPermissionGranted, String[] permissions, String[] deniedPermissions, String[] neverAskPermissions) {
					if (isAllPermissionGranted) {
						SmsReceiver.register(getCitCoreActivity());
						SmsReceiver.bindListener(new SmsReceiver.SmsListener() {
							@Override
							public void messageReceived(String from, String message) {
								if (!TextUtils.isEmpty(message)) {
									ArrayList<Object> activityResultOutputParams = new ArrayList<Object>();
									LinkedHashMap<String, String> activityOutputData = new LinkedHashMap<String, String>();
									activityOutputData.put("otp", message);
									activityOutputData.put("sms", from);
									activityResultOutputParams.add(activityOutputData);
									onOtpReceived(getEventHandler().getBarcodeControl(), activityResultOutputParams);
								}
							}
						});
					}
					else {
						if(deniedPermissions != null && deniedPermissions.length > 0) {
							getCitCoreActivity().getPermissionUtils().retry();
						}
						else {
							LOGHB.e("SMS", "Permission denied! Please ask SMS permission from user first");
							handleNeverAskPermission(deniedPermissions, neverAskPermissions);
						}
					}
				}
			});
		}catch (Exception e) {
			LOGHB.e("LOG", "#receiverSmsOtp "+e.getMessage());
		}
	}

	/**
	 * Redirects with an empty bundle. The flags are passed by position: isSurrogateTransition
	 * becomes clearAll, isToClearBackStack becomes clearPopup, isToClearCurrentScreen becomes
	 * excludeFromHistory, and isClearUptoRoot becomes finishAfterStart.
	 */
	public void redirect(String layoutName, CITCoreFragment fragment, String transitionType, boolean isSurrogateTransition, boolean isToClearBackStack, boolean isToClearCurrentScreen, boolean isClearUptoRoot) {
		redirect(layoutName, fragment, new Bundle(), transitionType, isSurrogateTransition, isToClearBackStack, isToClearCurrentScreen, isClearUptoRoot);
	}

	/**
	 * Shows the control's view again and, when the control is tied to a fragment, reruns onLoad
	 * with its ids and the given params.
	 */
	@SuppressWarnings("unchecked")
	public void reloadView(ICommonControlWork workControl, ArrayList<Object> inputParams) {

		if(workControl != null){
			if(workControl.getControlObject() != null){
				((View)workControl.getControlObject()).setVisibility(View.VISIBLE);
			}
			if(workControl.getCoreFragment() != null){
				onLoad(workControl.getCommonHbControlDetails().getControlIDText(), workControl.getCommonHbControlDetails().getControlID(), inputParams);
			}
		}
	}
	/**
	 * Cancels the alarm for eventId, records it as "event_identifier" in the first params map, and
	 * fires onRemoveReminderSuccessful. A params list without a map there is only printed. A
	 * cancel failure skips the hook.
	 */
	public void removeReminder(int controlId, String eventId,ArrayList<Object> activityResultOutputParams) {
		CITControl inputControl = findControlByID(controlId);

		try {
			Alarm.cancel(citCoreActivity,eventId);
			try{
				LinkedHashMap<String, Object> responseMap = ((LinkedHashMap<String, Object>)((ArrayList<Object>)activityResultOutputParams).get(0));
				responseMap.put("event_identifier", eventId);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			onRemoveReminderSuccessful(inputControl, activityResultOutputParams);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method is for removing the social session.
	 *
	 * @param socialMediaID the social media id
	 */
	public void removeSession(String socialMediaID) {

		// The key is blanked with both session flags, clearing it from the temporary and the
		// permanent store before the handler logs out of that social network.
		try {

			CITCoreActivity.saveSessionValue(citCoreActivity, socialMediaID,
					"", true);
			CITCoreActivity.saveSessionValue(citCoreActivity, socialMediaID,
					"", false);
			getActionHandler().logoutFromSocialMedia(socialMediaID);

		}catch(Exception e) {

			LOGHB.e("CITCoreFragment#removeSession", e.getMessage());

		}

	}

	/**
	 * Forwards to the action handler's save-to-album, and does nothing without one.
	 */
	public void saveToAlbum(@Nullable CITControl controlImage, String requestId, @NonNull String mediaURL, String imageName, boolean isOverwrite, ArrayList<Object> inputParams) {
		if(getActionHandler()!=null) {
			getActionHandler().saveToAlbum(controlImage, requestId, mediaURL, imageName, isOverwrite, inputParams);
		}
	}
	public void sendEmail(int controlId, String strSendTo, String strCC, String strBCC, String subject, String body, String imagePath, ArrayList<Object> activityOutputParams) {
		// Recipients, CC, BCC and attachments are comma-separated lists, so "a,b" gives two
		// recipients. Any null argument fails on split and is logged, and no email opens.
		try {
			EmailUtility emailUtility = new EmailUtility(citCoreActivity);
			findControlByID(controlId);
			String[] arrSendTo = strSendTo.split(",");
			String[] arrCC = strCC.split(",");
			String[] arrBCC = strBCC.split(",");
			String[] arrImages = imagePath.split(",");
			MIMEType mimeType = MIMEType.text;
			if (arrImages != null && arrImages.length > 0) {
				emailUtility.sendEmailWithAttachMents(arrSendTo, subject, body, mimeType, arrCC, arrBCC, arrImages);

			} else {
				emailUtility.sendEmail(arrSendTo, subject, body, mimeType, arrCC, arrBCC);

			}
		} catch(Exception e ) {
			LOGHB.e("CITCoreFragment sendEmail ", e.getMessage());
		}
	}

	/**
	 * Opens the SMS app for a comma-separated number list. Any non-String numbers value sends
	 * nothing. A limit of -1 keeps trailing empty entries, so "1,2," gives three entries.
	 */
	public void sendSMS(String message , Object numbers) {
		try {
			if (numbers instanceof String) {
				String[] numbersList = ((String)numbers).split(",", -1);
				if(numbersList.length > 0){
					SMSUtility smsUtility = new SMSUtility(getCitCoreActivity());
					// Both the two-character escape text and real newlines become <br>.
					// Html.fromHtml then renders those back as line breaks and drops any other
					// markup in the message.
					message = message.replace("\\n", "<br>");
					message = message.replace("\n", "<br>");
					message = String.valueOf(Html.fromHtml(message));
					smsUtility.sendSMSByIntent(message,numbersList);
				}
			}
		} catch (Exception e) {
			LOGHB.e("CITCoreFragment", e.getMessage());
		}
	}

    /**
     * Records a scan as input params. The code goes under "BarCodeText" and the format under
     * "BarCodeImage". The same list is merged through setInputParams and returned.
     */
    public ArrayList<Object> setBarcodeParams(String code , String format){
        ArrayList<Object> inputParams = new ArrayList<Object>();
        LinkedHashMap<String, String> outputParamas = new LinkedHashMap<String, String>();
        outputParamas.put("BarCodeImage", format);
        outputParamas.put("BarCodeText", code);
        inputParams.add(outputParamas);
        setInputParams(inputParams);
        return inputParams;
    }

	/**
	 * Merges new values into the screen's input params. Passing the current list itself does
	 * nothing, which avoids merging a list into itself. A one-map list or a plain map is merged
	 * into the dictionary response and into the first map. For example, [{a:1}] plus [{b:2}] gives
	 * [{a:1,b:2}]. Other types are ignored.
	 */
	public void setInputParams( Object inputParams) {

		if (this.inputParams==null) {
			this.inputParams = getInputParams();
		}

		if(this.inputParams == inputParams) return;

		@SuppressWarnings("unchecked")
		LinkedHashMap<String, Object> hashMapResponseData = getDictionaryResponse();
		if(inputParams != null){

			boolean isAddedAllInChildZero = false;

			if(inputParams instanceof ArrayList<?>){
				ArrayList<Object> inputParameters = (ArrayList<Object>) inputParams;
				if(inputParameters.size()==1 && inputParameters.get(0)!=null && inputParameters.get(0) instanceof LinkedHashMap<?, ?>){	
					@SuppressWarnings("unchecked")
					LinkedHashMap<String, Object> responseData = (LinkedHashMap<String, Object>)inputParameters.get(0);
					if(hashMapResponseData != null){
						hashMapResponseData.putAll(responseData);
					}
					if((this.inputParams.size()>0&&this.inputParams.get(0)!=null&&this.inputParams.get(0) instanceof LinkedHashMap<?, ?>)){
						Object object=this.inputParams.get(0);
						if(object!=null && object instanceof LinkedHashMap<?, ?>){
							@SuppressWarnings("unchecked")
							LinkedHashMap<String, Object> objectChild=(LinkedHashMap<String, Object>) this.inputParams.get(0);
							objectChild.putAll(responseData);
							isAddedAllInChildZero  =true;
						}
					}
				}

				// A list that is not exactly one map, or a first element that is not a map, is
				// inserted at the front instead. For example, [{b:2},{c:3}] on [{a:1}] gives
				// [{b:2},{c:3},{a:1}].
				if(isAddedAllInChildZero==false)
					this.inputParams.addAll(0, (ArrayList<Object>)inputParams);
			} else if (inputParams instanceof LinkedHashMap<?, ?>) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> responseData = (LinkedHashMap<String, Object>)inputParams;
				if(hashMapResponseData != null){
					hashMapResponseData.putAll((LinkedHashMap<String, Object>)responseData);
				}
				if((this.inputParams.size()>0&&this.inputParams.get(0)!=null&&this.inputParams.get(0) instanceof LinkedHashMap<?, ?>)){
					Object object=this.inputParams.get(0);
					if(object!=null && object instanceof LinkedHashMap<?, ?>){
						@SuppressWarnings("unchecked")
						LinkedHashMap<String, Object> objectChild=(LinkedHashMap<String, Object>) this.inputParams.get(0);
						objectChild.putAll(responseData);
					}
				}
				else{
					// A plain map is appended at the end when the list is empty or its first
					// element is not a map.
					this.inputParams.add(responseData);
				}
			}
		}
	}

	/**
	 * Forwards a click to the event handler, and does nothing without one.
	 */
	public void setOnClickEventListener(CITControl citControl, ArrayList<Object> activityResultOutputParams){

		if(getEventHandler() != null){
			getEventHandler().setOnClickEvent(citControl, activityResultOutputParams);
		}
	}

	/**
	 * Hands data from the previous screen to the main view control, or, on a screen without one,
	 * to the built-in web view control. The "success" key is removed from the shared map first, so
	 * it is gone for later readers too. It needs the control maps, which is why initLoadEvents
	 * calls it before any onLoad.
	 */
	public void setPreviousPageData() {
		if(mapPreviousPageData != null && !mapPreviousPageData.isEmpty() && !CITActivity.isEmpty(mainViewID) && mapAllControlDetails != null){
			if(mapAllControlDetails.containsKey(mainViewID)){
				CITControl inputControl = mapAllControlDetails.get(mainViewID);
				mapPreviousPageData.remove("success");
				ArrayList<Object> activityResultOutputParams = new ArrayList<Object>();
				activityResultOutputParams.add(mapPreviousPageData);
				String parsedControlData = "";
				
				if(inputControl != null && ICommonControlWork.class.isInstance(inputControl.getControlAsObject())){
					ICommonControlWork selectedDataControl = (ICommonControlWork)inputControl.getControlAsObject();

					selectedDataControl.handleControlData(activityResultOutputParams, parsedControlData, false, "previouspage");
				}
			}else if (mapAllControlDetails.containsKey("cit_sys_ext_webview")) {
				CITControl citControl = mapAllControlDetails.get("cit_sys_ext_webview");
				if(citControl != null){
					ArrayList<Object> activityResultOutputParams = new ArrayList<Object>();
					activityResultOutputParams.add(mapPreviousPageData);
					if(ICommonControlWork.class.isInstance(citControl.getControlAsObject())){
						ICommonControlWork webViewControl = (ICommonControlWork)citControl.getControlAsObject();
						webViewControl.handleControlData(activityResultOutputParams, "", false, "previouspage");
					}
				}

			}
		}
	}
	/**
	 * Records which row of its list, grid, expandable list or pager a tapped control sits in. The
	 * row's data map is merged into input params with "cit_cell_load_getview_position" set, so
	 * actions read that row's values. A control whose list id is unknown does nothing.
	 */
	@SuppressWarnings({ "unused" })
	public void setSelectedDataAndPosition(CITControl sourceSelected) {
		CITControl commonControl = findControlByID(sourceSelected.getListViewId());

		if(commonControl==null) return;

		View view =(View)sourceSelected.getControlAsObject();

		int selectedPosition = -1;
		@SuppressWarnings("unchecked")
		LinkedHashMap<String, Object> mapData =  new LinkedHashMap<String, Object>();
		switch (commonControl.getIntControlTypeId()) {
		case 107: // list view
			CITListView listView = (CITListView) commonControl.getControlAsObject();
			// The RecyclerView holder's adapter position is used when the view belongs to one.
			// Otherwise the position is searched by view.
			RecyclerView.ViewHolder holder = listView.getRecyclerView().findContainingViewHolder(view);
			if (holder != null){
				selectedPosition = holder.getAdapterPosition();
			}
			else {
				selectedPosition = listView.getViewPositionFromList(view);
			}
			if (selectedPosition>-1) {
				listView.getListView().setChildControlRowItem(selectedPosition);
				if (listView.getListView().getListAdapter().getItemData(selectedPosition).get(0) instanceof LinkedHashMap<?, ?>) {
					mapData = (LinkedHashMap<String, Object>) listView.getListView().getListAdapter().getItemData(selectedPosition).get(0);
					listView.setMapData(mapData);
				}

				listView.setSelectedPosition(selectedPosition);
				listView.setSelectedRowItemPosition(selectedPosition);
			}

			break;
		case 109: // expandable list view
			CITExpandableListView expListView = (CITExpandableListView) commonControl.getControlAsObject();
			selectedPosition = expListView.getViewPositionFromList(view);
			if (selectedPosition >- 1) {
				if (expListView.getListAdapter().getItemData(selectedPosition).get(0) instanceof LinkedHashMap<?, ?>) {
					mapData = (LinkedHashMap<String, Object>) expListView.getListAdapter().getItemData(selectedPosition).get(0);

					expListView.setMapData(mapData);
				}

				expListView.setSelectedRowItemPosition(selectedPosition);
			}
			break;
		case 113: // grid view
			CITGridView gridView = (CITGridView) commonControl.getControlAsObject();
			selectedPosition = gridView.getViewPositionFromList(view);
			if (selectedPosition >-1) {
				if (gridView.getGridAdapter().getItemData(selectedPosition).get(0) instanceof LinkedHashMap<?, ?>) {
					mapData = (LinkedHashMap<String, Object>) gridView.getGridAdapter().getItemData(selectedPosition).get(0);

					gridView.setMapData(mapData);
				}

				gridView.setSelectedRowItemPosition(selectedPosition);
			}
			break;
		case 126: // view pager
			HBViewPager pagerView = (HBViewPager) commonControl.getControlAsObject();
			selectedPosition = pagerView.getCurrentPagePosition();
			if (selectedPosition >- 1) {
				mapData = (LinkedHashMap<String, Object>) pagerView.getListData().get(selectedPosition);
				pagerView.setSelectedRowItemPosition(selectedPosition);
			}

			break;
		default:
			break;
		}

		// The position key is written into the row's own data map, not a copy, so the adapter's
		// data also gains it. When the row data is not a map, a new map holding only the position
		// is merged.
		if(selectedPosition > -1 && mapData != null){

			mapData.put("cit_cell_load_getview_position", selectedPosition);
			setInputParams((Object)mapData);
		}
	}

	/**
	 * Starts a timer through the activity. The seconds are parsed with the default locale and
	 * multiplied by 1000, and any fraction is dropped. For example, "2" gives 2000 ms and "1.5"
	 * gives 1000 ms. Parse errors are printed, while a null value throws NullPointerException.
	 */
	public void setTimer(int timerControlId, String seconds, boolean isRepeat, ArrayList<Object> inputParams){
		CITControl timerControl = findControlByID(timerControlId);
		try {
			NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
			Number number = nf.parse(seconds.trim());
			long milliSec = number.longValue()*1000;
			citCoreActivity.startTimer(timerControl, milliSec, isRepeat, inputParams);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shares to LinkedIn through the action handler, resolving media as facebookShare does. The
	 * app credentials and callback URL come from the app's third-party settings, and the post
	 * visibility is "anyone".
	 */
	public void shareToLinkedIn(@Nullable int linkedInControlId, String messageText, String messageTitle, Object  mediaContent, String description, String source, ArrayList<Object> inputParams) {
		CITControl shareControl = findControlByID(linkedInControlId);
		String mediaUrl = null;
		if(mediaContent != null){
			if(FileDataPost.class.isInstance(mediaContent)){
				FileDataPost map = (FileDataPost)mediaContent;
				if (!TextUtils.isEmpty(map.url)){
					mediaUrl = map.url;
				}
				else if (!TextUtils.isEmpty(map.filePath)){
					mediaUrl = map.filePath;
				}
			}else{
				mediaUrl = String.valueOf(mediaContent);
			}
		}

		SocialApplicationDetails details = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getLinkedInConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getLinkedInConsumerSecret(), citCoreActivity.getApp().getThirdPartyVO().getLinkedInCallBackURL());

		getActionHandler().shareToLinkedIn(shareControl, shareControl!=null ? shareControl.getStrIdText() : "", details, messageText, messageTitle, mediaUrl, description, source, "anyone", inputParams);
	}

	public void showAlert(@Nullable CITControl mImageView, String layoutName, @Nullable String message, @NonNull String alertContainer, @Nullable String alertTitle, @Nullable String type, @Nullable String style, int refresfRate, @Nullable String labelVisibleBUtton, String alertVisibleButton, @Nullable String alertBgColor, @Nullable String alertBorderColor, @Nullable String btnBgColor, String btnTextColor, @NonNull CITAlertListener listener, boolean isAnimated, ArrayList<Object> activityOutputParams) {

		// The button colours are passed before the alert colours here, which differs from this
		// method's parameter order.
		getActionHandler().showAlertMain(mImageView, layoutName, message, alertContainer, alertTitle, type, style, refresfRate, labelVisibleBUtton, alertVisibleButton, btnBgColor, btnTextColor, alertBgColor, alertBorderColor, listener, isAnimated, activityOutputParams);
	}

    /**
     * This method is used to get information of selected contact from contact list.
     */
    public void showContacts() {
        // Opens the phone's contact list. The selection comes back through the contact helper.
        new ContactUtility(getCitCoreActivity(), null, null).showPhoneContactList(getCitCoreActivity(), null);
    }

    /**
     * This method is used to show direction between two points.
     *
     * @param endPointControlId   represents the endPoint control Id.
     * @param sourceLatitude      represents sourceLatitude value.
     * @param sourceLongitude     represents sourceLongitude value.
     * @param destinationLatitude represents destinationLatitude value.
     * @param destinationLog      represents destination Longitude value.
     * @param textPolyLineColor   represents polyLine color.
     * @param textCameraZoomLevel represents camera zoom level.
     * @param textMapViewControl  represents map view control.
     * @param shapes              Represents List of shapes object.
     */
    public void showDirectionOnMap(int endPointControlId, String sourceLatitude,
                                   String sourceLongitude, String destinationLatitude,
                                   String destinationLog,
                                   String textPolyLineColor, String textCameraZoomLevel,
                                   int textMapViewControl,
                                   ArrayList<Object> shapes) {
        // Draws a route between two points on a registered map. Each coordinate is parsed with the
        // default locale's number format. A parse failure is logged and leaves 0.0 for that
        // coordinate. The route uses the fixed colour and pin resource names shown and a width of
        // 5.
        findControlByID(endPointControlId);
        CITControl cit = findControlByID(textMapViewControl);

        if (cit != null) {
            HBMapView mapView = (HBMapView) cit.getControlAsObject();
            if (mapView == null)
                return;
            double latitudeSource = 0.0;
            double longitudeSource = 0.0;
            double latitudeDestination = 0.0;
            double longitudeDestination = 0.0;
            try {
                if (!CITActivity.isEmpty(sourceLatitude)) {
                    latitudeSource = NumberFormat.getInstance(Locale.getDefault())
                            .parse(sourceLatitude).doubleValue();
                }
            } catch (Exception obj) {
                LOGHB.e("CITCoreFragment#SHOW_DIRECTION", obj.getMessage());
            }
            try {
                if (!CITActivity.isEmpty(sourceLongitude)) {
                    longitudeSource = NumberFormat.getInstance(Locale.getDefault())
                            .parse(sourceLongitude).doubleValue();
                }
            } catch (Exception obj) {
                LOGHB.e("CITCoreFragment#SHOW_DIRECTION", obj.getMessage());
            }
            try {
                if (!CITActivity.isEmpty(destinationLog)) {
                    longitudeDestination = NumberFormat.getInstance(Locale.getDefault())
                            .parse(destinationLog).doubleValue();
                }

            } catch (Exception obj) {
                LOGHB.e("CITCoreFragment#SHOW_DIRECTION", obj.getMessage());
            }

            try {
                if (!CITActivity.isEmpty(destinationLatitude)) {
                    latitudeDestination = NumberFormat.getInstance(Locale.getDefault())
                            .parse(destinationLatitude).doubleValue();
                }
            } catch (Exception obj) {
                LOGHB.e("CITCoreFragment#SHOW_DIRECTION", obj.getMessage());
            }

            mapView.showMapDirection(new LatLng(latitudeSource, longitudeSource),
                    new LatLng(latitudeDestination, longitudeDestination), "cit_show_direction_color",
                    5, "cit_path_source_pin", "cit_path_destination_pin", "", "");
        }
    }

    /**
     * This method is used to show image picker CIT screen.
     *
     * @param onClickRequestId           represents id of control
     * @param targetedControlId          represents id of targeted control
     * @param imageDimensions            represents image dimension
     * @param numberOfImages             represents number of images selection
     * @param imageCompression           represents image compression
     * @param typeOfMedia                represents type of media selection
     * @param imageFromGallery           represents flag to take image from gallery
     * @param isImageOnlyFromCamera      represents flag to take image from camera
     * @param allowImageEditingOption    represents flag for image editing
     * @param allowImageCroppingOption   represents flag for image cropping
     * @param videoFromGallery           represents flag to take video from gallery
     * @param videoDurationLimit         represents video duration limit
     * @param isVideoFromCamera          represents flag to take video from camera
     * @param isMultipleSelectionEnabled represents multiple media selection is enabled or not
     * @param showAllTabs                represents flag to show tabs
     * @param imagePickerPrefix          represents parameter Prefix
     */
    public void showImagePicker(final int onClickRequestId, final int targetedControlId, String imageDimensions, String numberOfImages, String imageCompression,
                                String typeOfMedia, boolean imageFromGallery, boolean isImageOnlyFromCamera,
                                boolean allowImageEditingOption, boolean allowImageCroppingOption, boolean videoFromGallery, String videoDurationLimit, boolean isVideoFromCamera, boolean isMultipleSelectionEnabled, boolean showAllTabs, String imagePickerPrefix) {

        // Maps configuration values to picker settings and opens the picker. An unknown media type
        // does nothing. Any failure, for example a null numberOfImages reaching isDigitsOnly, is
        // logged, and no picker opens.
        CITControl controlIntent = findControlByID(onClickRequestId);
        CITControl targetControlObject = findControlByID(targetedControlId);
        try {
            int result[] = CommonUtils.getImageHeightWidth(imageDimensions);
            int imageQuality = 0;
            int videoQuality = 0;
            String videoDuration = "0";
            int maximumSelectionLimit = 1;

            String pickerOptions = "cit_open_only_camera";
            String numberOfMaxImages = "1";
            try {
                numberOfMaxImages = numberOfImages;
                // isDigitsOnly("") is true, so an empty count reaches parseInt, whose
                // NumberFormatException is caught, and the limit stays 1. A limit above 1 turns on
                // multiple selection.
                if (TextUtils.isDigitsOnly(numberOfMaxImages)) {
                    maximumSelectionLimit = Integer.parseInt(numberOfMaxImages);
                }
            } catch (NumberFormatException numberFormatException) {
                LOGHB.e("CITCoreFragment#showMediaSelectionPicker", "Invalid maximum number of images!!" + numberOfMaxImages);
            }

            try {
                if (!TextUtils.isEmpty(imageCompression) && TextUtils.isDigitsOnly(String.valueOf(imageCompression))) {
                    imageQuality = Integer.parseInt(imageCompression);
                    // Only 0, 1 and 2 are kept. A value of 3 becomes 0, and a value of 2 also sets
                    // video quality 2.
                    if (imageQuality > 2) {
                        imageQuality = 0;
                    }
                    // Only the highest compression level carries over to the video quality
                    if (imageQuality == 2) {
                        videoQuality = 2;
                    }
                }
            } catch (NumberFormatException numberFormatException) {
                LOGHB.e("CITCoreFragment#showMediaSelectionPicker", "Invalid image quality!!" + imageCompression);
            }

            if ("image".equalsIgnoreCase(typeOfMedia)) {
                // Camera only when the camera is on and the gallery off, gallery only in the
                // reverse case, and both sources otherwise, including when both flags are false.
                if (isImageOnlyFromCamera && !imageFromGallery) {
                    pickerOptions = "cit_open_only_camera";
                } else if (!isImageOnlyFromCamera && imageFromGallery) {
                    pickerOptions = "cit_open_only_gallery";
                } else {
                    pickerOptions = "cit_open_camera_and_gallery_both";
                }
                MediaPickerDetails imagePickerSettings = new MediaPickerDetails(typeOfMedia, pickerOptions, targetControlObject != null ? targetControlObject.getStrIdText() : null, allowImageEditingOption, allowImageCroppingOption);
                imagePickerSettings.setInputParamPrefix("");
                imagePickerSettings.setMultipleMediaSelection(maximumSelectionLimit > 1);
                imagePickerSettings.setImageRequiredWidth(result[0]);
                imagePickerSettings.setImageRequiredHeight(result[1]);
                imagePickerSettings.setMaxMediaSelection(maximumSelectionLimit);
                imagePickerSettings.setImageQuality(imageQuality);
                imagePickerSettings.setReceiverIds(targetControlObject != null ? targetControlObject.getStrIdText() : null);

                showMediaSelectionPicker(controlIntent != null ? controlIntent.getStrIdText() : "", imagePickerSettings, null);

            } else if ("video".equalsIgnoreCase(typeOfMedia)) {

                videoDuration = videoDurationLimit;

                if (TextUtils.isEmpty(videoDuration)) {
                    videoDuration = "0";
                }

                // For video, a compression of "0" or "1" sets the quality directly. An empty
                // duration becomes "0" and is used only when it is all digits.
                if ("1".equalsIgnoreCase(imageCompression) || "0".equalsIgnoreCase(imageCompression)) {
                    videoQuality = Integer.parseInt(imageCompression);
                }

                if (isVideoFromCamera && !videoFromGallery) {
                    pickerOptions = "cit_open_only_camera";
                } else if (!isVideoFromCamera && videoFromGallery) {
                    pickerOptions = "cit_open_only_gallery";
                } else {
                    pickerOptions = "cit_open_camera_and_gallery_both";
                }

                MediaPickerDetails imagePickerSettings = new MediaPickerDetails(typeOfMedia, pickerOptions, targetControlObject != null ? targetControlObject.getStrIdText() : null);
                imagePickerSettings.setImageRequiredWidth(result[0]);
                imagePickerSettings.setImageRequiredHeight(result[1]);
                imagePickerSettings.setImageQuality(videoQuality);
                imagePickerSettings.setInputParamPrefix("");
                try {
                    if (!CITActivity.isEmpty(videoDuration) && TextUtils.isDigitsOnly(videoDuration)) {
                        imagePickerSettings.setMaximumDurationForVideoRecord(Long.parseLong(videoDuration));

                    }
                } catch (NumberFormatException exception) {
                    LOGHB.e("CITCoreFragment", exception.getMessage());
                }
                imagePickerSettings.setMaxMediaSelection(1);
                showMediaSelectionPicker(controlIntent != null ? controlIntent.getStrIdText() : "", imagePickerSettings, null);

            } else if ("audio".equalsIgnoreCase(typeOfMedia)) {

                MediaPickerDetails imagePickerSettings = new MediaPickerDetails(typeOfMedia, "cit_open_only_gallery", targetControlObject != null ? targetControlObject.getStrIdText() : null);
                imagePickerSettings.setMaxMediaSelection(1);
                imagePickerSettings.setImageQuality(imageQuality);
                imagePickerSettings.setInputParamPrefix("");
                showMediaSelectionPicker(controlIntent != null ? controlIntent.getStrIdText() : "", imagePickerSettings, null);

            }
        } catch (Exception e) {
            if (LOGHB.ENABLE_LOG) {
                e.printStackTrace();
            }
            LOGHB.e("CITCoreFragment#showMediaSelectionPicker ", e.getMessage());
        }

    }

    /**
     * This method is used to media picker intent according to passed parameters
     *
     * @param showPickerRequestId           represents onclickControlId
     * @param mediaPickerDisplayDetails     represents MediaPickerDetails
     * @param imagePickerCallBackListener    represents media result call back listener
     */
    public void showMediaSelectionPicker(String showPickerRequestId, final MediaPickerDetails mediaPickerDisplayDetails, final IMediaSelectionListener imagePickerCallBackListener) {
        // Builds the picker intent for the media type, registers a result listener on the
        // activity, and starts the picker with request code 100. The listener is registered before
        // the launch so it is in place when the result comes back. A selection limit of 0 or less
        // becomes 1.
        try {
            String finalMultipleImagesPrefix = (CITActivity.isEmpty(mediaPickerDisplayDetails.getInputParamPrefix()) ? "" : mediaPickerDisplayDetails.getInputParamPrefix());
            Intent filePickerDefaultIntent = new Intent();
            int finalMaximumSelectionLimit = (mediaPickerDisplayDetails.getMaxMediaSelection() <= 0) ? 1 : mediaPickerDisplayDetails.getMaxMediaSelection();
            switch (mediaPickerDisplayDetails.getMediaPickerType()) {
                case "image":
                    filePickerDefaultIntent = StartActivityConstants.getImagePickerIntent(getCitCoreActivity());
                    filePickerDefaultIntent.setAction("com.teldavo.mediapicker.image");
                    // Editing alone sets the action and filter extras, cropping alone sets the
                    // crop and action extras, and both set all three. With neither, no editing
                    // extras are added.
                    if (mediaPickerDisplayDetails.isAllowImageEditingOption() && !mediaPickerDisplayDetails.isAllowImageCroppingOption()) {
                        filePickerDefaultIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                        filePickerDefaultIntent.putExtra("isFilterEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                    } else if (mediaPickerDisplayDetails.isAllowImageCroppingOption() && !mediaPickerDisplayDetails.isAllowImageEditingOption()) {
                        filePickerDefaultIntent.putExtra("isCropEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        filePickerDefaultIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                    } else if (mediaPickerDisplayDetails.isAllowImageCroppingOption() && mediaPickerDisplayDetails.isAllowImageEditingOption()) {
                        filePickerDefaultIntent.putExtra("isCropEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        filePickerDefaultIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        filePickerDefaultIntent.putExtra("isFilterEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                    }
                    filePickerDefaultIntent.putExtra("cit_image_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;

                case "video":
                    filePickerDefaultIntent = StartActivityConstants.getVideoPickerIntent(getCitCoreActivity());
                    filePickerDefaultIntent.setAction("com.teldavo.mediapicker.video");
                    if (mediaPickerDisplayDetails.getMaximumDurationForVideoRecord() > 0) {
                        filePickerDefaultIntent.putExtra("cit_video_picker_type", mediaPickerDisplayDetails.getMaximumDurationForVideoRecord());
                    }
                    filePickerDefaultIntent.putExtra("cit_video_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;
                case "audio":
                    filePickerDefaultIntent = StartActivityConstants.getAudioPickerIntent(getCitCoreActivity());
                    filePickerDefaultIntent.setAction("com.teldavo.mediapicker.audio");
                    filePickerDefaultIntent.putExtra("cit_audio_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;
                default:
                    filePickerDefaultIntent = StartActivityConstants.getImagePickerIntent(getCitCoreActivity());
                    filePickerDefaultIntent.setAction("com.teldavo.mediapicker.image");
                    if (mediaPickerDisplayDetails.isAllowImageEditingOption() && !mediaPickerDisplayDetails.isAllowImageCroppingOption()) {
                        filePickerDefaultIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                        filePickerDefaultIntent.putExtra("isFilterEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                    } else if (mediaPickerDisplayDetails.isAllowImageCroppingOption() && !mediaPickerDisplayDetails.isAllowImageEditingOption()) {
                        filePickerDefaultIntent.putExtra("isCropEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        filePickerDefaultIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                    } else if (mediaPickerDisplayDetails.isAllowImageCroppingOption() && mediaPickerDisplayDetails.isAllowImageEditingOption()) {
                        filePickerDefaultIntent.putExtra("isCropEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        filePickerDefaultIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        filePickerDefaultIntent.putExtra("isFilterEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                    }
                    filePickerDefaultIntent.putExtra("cit_image_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;
            }

            filePickerDefaultIntent.putExtra("cit_images_selection_size", finalMaximumSelectionLimit);
            filePickerDefaultIntent.putExtra("cit_requestId_control_id", showPickerRequestId);
            // The request control id is sent both as the control id and as the prefix extra. The
            // stored prefix is used only when the result is converted back.
            filePickerDefaultIntent.putExtra("inputParamsPrefix", showPickerRequestId);

            getCitCoreActivity().setImagePickerListener(new IMediaSelectionListener() {
                @Override
                public void onMediaSelectedCallback(int requestCode, int resultCode, Intent resultIntent, SelectedMediaDetails selectedMediaDetails) {

                    // Settings copied from the request, so the returned details carry the required
                    // size, type, count and quality even though the picker does not return them.
                    SelectedMediaDetails settingsData = new SelectedMediaDetails();
                    settingsData.setImageRequiredWidth(mediaPickerDisplayDetails.getImageRequiredWidth());
                    settingsData.setImageRequiredHeight(mediaPickerDisplayDetails.getImageRequiredHeight());
                    settingsData.setMediaPickerType(mediaPickerDisplayDetails.getMediaPickerType());
                    settingsData.setSelectedMediaCount(mediaPickerDisplayDetails.getMaxMediaSelection());
                    settingsData.setMultipleSelection((mediaPickerDisplayDetails.getMaxMediaSelection() > 1));
                    settingsData.setImageQuality(mediaPickerDisplayDetails.getImageQuality());

                    // -1 is Activity.RESULT_OK. Cancelled results and results without data are
                    // ignored, and no hook fires.
                    if (resultCode == -1 && resultIntent != null) {
                        String controlId = "";
                        if (resultIntent.hasExtra("cit_requestId_control_id")) {
                            controlId = resultIntent.getStringExtra("cit_requestId_control_id");
                        }

                        final String strResponse = resultIntent.getStringExtra("citresponse");
                        if (!CITActivity.isEmpty(strResponse)) {
                            settingsData.setSelectedImageData(strResponse);
                            HBJSONParser parser = new HBJSONParser();
                            ArrayList<Object> data = parser.parseData(strResponse, "");
                            if (data != null && !data.isEmpty()) {
                                settingsData.setListResponseSelectedMedia(new CommonUtils().mergeSettingsData(data));
                            }

                        }
                        ArrayList<String> mSelectedImages = resultIntent.getStringArrayListExtra("cit_select_result");
                        SelectedMediaDetails data = CommonUtils.getSelectedMediaDetails(mSelectedImages, controlId, finalMultipleImagesPrefix, settingsData);
                        // In single mode the first returned path also becomes the single file and
                        // path, which the session keys below store.
                        if (finalMaximumSelectionLimit == 1 && mSelectedImages != null && !mSelectedImages.isEmpty()) {
                            //Single Image/Video return
                            data.setSelectedSingleFile(new File(mSelectedImages.get(0)));
                            data.setSelectedSingleFilePath(mSelectedImages.get(0));
                        }

                        if (getActionHandler() != null) {
                            // The single path is saved twice in the temporary session: once per
                            // request, such as "btnPick_temp_image_path", and once under the
                            // shared "temp_image_path". The save only happens when an action
                            // handler exists.
                            switch (mediaPickerDisplayDetails.getMediaPickerType()) {
                                case "video":
                                    saveSessionTemporarily(showPickerRequestId + "_temp_video_path", data.getSelectedSingleFilePath());
                                    saveSessionTemporarily("temp_video_path", data.getSelectedSingleFilePath());
                                    break;
                                case "image":
                                    saveSessionTemporarily(showPickerRequestId + "_temp_image_path", data.getSelectedSingleFilePath());
                                    saveSessionTemporarily("temp_image_path", data.getSelectedSingleFilePath());
                                    break;
                                case "audio":
                                    saveSessionTemporarily(showPickerRequestId + "_temp_audio_path", data.getSelectedSingleFilePath());
                                    saveSessionTemporarily("temp_audio_path", data.getSelectedSingleFilePath());
                                    break;
                            }
                        }
                        if (imagePickerCallBackListener != null) {
                            imagePickerCallBackListener.onMediaSelectedCallback(requestCode, resultCode, resultIntent, data);
                        }

                        ICommonControlWork targetedObject = null;
                        CITControl citControlData = null;
                        if (getActionHandler() != null) {
                            // Receiver controls are filled only when the action handler can
                            // resolve the returned control id to a fragment control. onMediaPicked
                            // runs either way, with a null control if none was found.
                            if (getActionHandler().getCitCoreFragment() != null && !CITActivity.isEmpty(controlId)) {
                                citControlData = getActionHandler().getCitCoreFragment().findControlByID(controlId);
                                if (citControlData != null && ICommonControlWork.class.isInstance(citControlData.getControlAsObject()))
                                    targetedObject = (ICommonControlWork) citControlData.getControlAsObject();
                                if (!CITActivity.isEmpty(mediaPickerDisplayDetails.getReceiverIds())) {
                                    getActionHandler().setReceiverIdData(targetedObject, mediaPickerDisplayDetails.getReceiverIds(), data);
                                }
                            }
                        }
                        onMediaPicked(citControlData, controlId, mediaPickerDisplayDetails, data);

                    }
                }
            });

            getCitCoreActivity().startActivityForResult(filePickerDefaultIntent, 100);

        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#showMediaSelectionPicker", e.getMessage());
        }
    }

    public void showSnackBar(@Nullable final CITControl control, String message,
                             @NonNull String title, @Nullable String messageColor, @Nullable String background, @NonNull String textAlignment,
                             @Nullable String titleColor, @NonNull final CITSnackListener pressEvent,
                             final boolean isDismissVisible,
                             final ArrayList<Object> mListOfActionsPress) {
        // Forwards to the action handler's snackbar, and does nothing without one.
        if(getActionHandler() != null) {
            getActionHandler().showSnackBar(control, message,title, messageColor,background,textAlignment, titleColor, pressEvent,isDismissVisible,mListOfActionsPress);
        }
    }

    /**
     * This method is used to SHOW SOFT KEYBOARD
     *
     * @param sourceControlId represents source control id
     * @param requestId       represents request control id
     */
    public void showSoftKeyboard(int sourceControlId, int requestId) {
        // Focuses the requested control's view when it is known. Otherwise the currently focused
        // view is used, or the source control's view when nothing has focus. NO_CONTROL marks an
        // absent id, and with neither id known nothing happens.
        if (requestId != R.id.NO_CONTROL && findControlByID(requestId) != null) {
            CommonUtils.showSoftKeyboard(getCitCoreActivity().getContextCIT(), findViewByID(findControlByID(requestId).getStrIdText()));
        } else if (sourceControlId != R.id.NO_CONTROL && findControlByID(sourceControlId) != null) {
            CommonUtils.showSoftKeyboard(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCurrentFocus() != null ? getCitCoreActivity().getCurrentFocus() : findViewByID(findControlByID(sourceControlId).getStrIdText()));
        }
    }

    public void showToast(String message, @NonNull String title,
                          @Nullable String background,
                          @Nullable String duration,
                          @Nullable View control,
                          final int gravity,
                          final ArrayList<Object> mListOfActionsPress) {
        // Forwards to the action handler's toast, and does nothing without one.
        if(getActionHandler() != null) {
            getActionHandler().showToast(message, title,background,duration,control, gravity,mListOfActionsPress);
        }
    }

    /**
     * Method start barcode scan activity for capturing barcode with source value
     *
     * @param barcodeControlID      control defined in portal
     * @param receiverTextSource    destination source type (current page or session)
     * @param receiverTextValue     destination value (fetch from controlId or session value)
     * @param receiverImageSource   destination source type (current page or session)
     * @param receiverImageValue    destination value (fetch from controlId or session value)
     */
    public void startBarcodeScanner(String barcodeControlID, final String receiverTextSource, final String receiverTextValue, final String receiverImageSource, final String receiverImageValue) {

        // Starts the scanner after the barcode permission is granted and stores the control for
        // onBarcodeCallback. An unknown control id fails on getIntId, and that is caught and
        // logged before any request. The receiver source and value pairs travel as extras, and the
        // intent is limited to this app's package, with scan images going to the external cache
        // directory.
        try {

            getEventHandler().setBarcodeControl(findControlByID(barcodeControlID));
            askPermissions(findControlByID(barcodeControlID).getIntId(), Permissions.BARCODE, new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String permission, boolean isPermissionGranted, String[] grantedPermissions, String[] deniedPermissions, String[] neverAskAgainPermissions) {

                    if (isPermissionGranted) {

                        Intent intent = StartActivityConstants.getBarcodeIntent(citCoreActivity);

                        // If you want barcode scan as well as detect image then
                        // need to pass strings value as below...
                        intent.setAction("com.teldavo.barcodescan");
                        intent.setPackage(getCitCoreActivity().getPackageName());
                        intent.putExtra("barcodeControlId", barcodeControlID);
                        intent.putExtra("BARCODE_IMAGE_ENABLED", true);
                        intent.putExtra("BarCodeTextSource", receiverTextSource);

                        intent.putExtra("BarCodeTextValue", receiverTextValue);
                        intent.putExtra("BarCodeImageSource", receiverImageSource);
                        intent.putExtra("BarCodeImageValue", receiverImageValue);
                        intent.putExtra("SCAN_RESULT_IMAGE_STORAGE_DIR", getCitCoreActivity().getExternalCacheDir().getAbsolutePath());

                        getCitCoreActivity().startActivityForResult(intent, 204);

                    } else {
                        LOGHB.e("Barcode", "Permission denied! Please ask camera permission from user first");
                        handleNeverAskPermission(deniedPermissions, neverAskAgainPermissions);
                    }
                }
            });

        } catch (Exception e) {
            LOGHB.e("LOG", "#startBarcodeScanner " + e.getMessage());
        }
    }

    /**
     * Switch on GPS and get location.
     *
     * @param locationControlID control id of location
     */
    public void startLocation(int locationControlID) {
        // Starts the location update service in this app's package with request code
        // "cit_requestId_control_id". It asks for no forced GPS, a 10000 ms interval and 5000 ms
        // fastest updates, and passes the log setting along. stopLocation stops it with the same
        // action and package.
        final CITControl citControl = findControlByID(locationControlID);
        try {
            Intent locationupdate = new Intent();
            locationupdate.setPackage(citCoreActivity.getPackageName());
            locationupdate.setAction("com.torririo.locationutils.locationupdate");
            locationupdate.putExtra("forceGps", false);
            locationupdate.putExtra("interval", 10000L);
            locationupdate.putExtra("fastestInterval", 5000L);
            locationupdate.putExtra("cit_requestId_control_id", citControl != null ? citControl.getStrIdText() : "");
            locationupdate.putExtra("log_enable", LOGHB.ENABLE_LOG);
            locationupdate.putExtra("userLocationType", 1);
            citCoreActivity.startService(locationupdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method start QRCode scan activity for generating QRCode
     *
     * @param generateCodeControlID control defined in portal
     * @param generateCodeValue     destination value (fetch from controlId or session value)
     * @param targetControlId       destination value (fetch from controlId or session value)
     */
    public void startQRCodeGenerator(String generateCodeControlID, String generateCodeValue, int targetControlId) {

        // Starts QR code generation for generateCodeValue with request code 214. It keeps the
        // control in the event handler's barcode slot. When the target view has been laid out
        // (width above 0), its width and height are sent so the image fits it.
        try {

            getEventHandler().setBarcodeControl(findControlByID(generateCodeControlID)); //Find the Control using the Control ID string.
            Intent intent = StartActivityConstants.getBarcodeIntent(citCoreActivity);
            intent.setAction("com.teldavo.generateqrcode");
            intent.setPackage(getCitCoreActivity().getPackageName());
            intent.putExtra("input", generateCodeValue);
            intent.putExtra("SCAN_RESULT_IMAGE_STORAGE_DIR", getCitCoreActivity().getExternalCacheDir().getAbsolutePath());
            CITControl targetControl = findControlByID(targetControlId);
            if (null != targetControl && targetControl.getControlAsObject() != null) {
                intent.putExtra("req_id", targetControl.getStrIdText());
                View targetView = (View) targetControl.getControlAsObject();
                if (targetView != null && targetView.getWidth() > 0) {
                    intent.putExtra("width", targetView.getWidth());
                    intent.putExtra("height", targetView.getHeight());
                }
            }
            getCitCoreActivity().startActivityForResult(intent, 214);

        } catch (Exception e) {
            LOGHB.e("LOG", "#startBarcodeScanner " + e.getMessage());
        }
    }

    /**
     * Stop location service if started
     *
     * @param locationControlID control id of location
     */
    public void stopLocation(@Nullable int locationControlID) {
        // Stops the location service started by startLocation, matching on the same package and
        // action.
        try {
            Intent locationupdate = new Intent();
            locationupdate.setPackage(citCoreActivity.getPackageName());
            locationupdate.setAction("com.torririo.locationutils.locationupdate");
            citCoreActivity.stopService(locationupdate);
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment#onStopLocation ", e.getMessage());
        }
    }

    /**
     * @param controlId
     * @param shareText
     * @param shareFile  can be string or SelectedMediaDetails
     * @param shareUrl
     * @param inputParam table which share table cross check during sharing some input param
     */
    public void twitterShare(final int controlId, final String shareText, final Object shareFile, final String shareUrl, final ArrayList<Object> inputParam) {
        // Shares to Twitter through the action handler. A SelectedMediaDetails shares its media
        // file prefix, and any other object is converted with String.valueOf. The consumer key,
        // secret and callback URL come from the app's third-party settings.
        CITControl citControl = findControlByID(controlId);
        String strShareFile = null;
        if (null != shareFile) {
            if (SelectedMediaDetails.class.isInstance(shareFile)) {
                SelectedMediaDetails mediaDetails = (SelectedMediaDetails) shareFile;
                if(!TextUtils.isEmpty(mediaDetails.getMediaFilePrefix())){
                    strShareFile = mediaDetails.getMediaFilePrefix();
                }
            } else {
                strShareFile = String.valueOf(shareFile);
            }
        }

        SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(),
                citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(), citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl());
        getActionHandler().twitter(citControl, citControl != null ? citControl.getStrIdText() : "",
                socialApplicationDetails, shareText, strShareFile, shareUrl, inputParam);
    }

    /**
     * add control widget into list
     *
     * @param locationControlID control id
     * @param citControl        generate control at run time
     */
    public void updateControlWidget(String locationControlID, CITControl citControl) {
        // Adds or replaces one control in the text-id map, creating the map if needed.
        // changeTableProperties uses this to publish a modified list control.
        if (mapAllControlDetails == null) {
            mapAllControlDetails = new ConcurrentHashMap<>();
        }
        mapAllControlDetails.put(locationControlID, citControl);
    }

    /**
     * add control widget into list
     *
     * @param locationControlID control id
     * @param citControl        generate control at run time
     */
    public void updateControlWidgetID(Integer locationControlID, CITControl citControl) {
        // Adds or replaces one control in the integer-id map, creating the map if needed.
        if (mapAllControlDetailsID == null) {
            mapAllControlDetailsID = new ConcurrentHashMap<Integer, CITControl>();
        }
        mapAllControlDetailsID.put(locationControlID, citControl);
    }

    /**
     * @param controlId
     * @param sharableText
     * @param shareFile  -- String or SelectedMediaDetails
     * @param shareLink
     */
    public void whatsAppSharing(final int controlId, final String sharableText, final String shareLink, final Object shareFile) {
        CITControl citControl = findControlByID(controlId);
        // Passes the control's text id, or "" when unknown, with the text and link to the action
        // handler.
        getActionHandler().whatsAppSharing(citControl != null ? citControl.getStrIdText() : "", sharableText, shareLink);
    }

    /**
     * @param controlId
     * @param sharableText
     * @param shareLink
     * @param logoUrl
     * @param hashTag
     * @param inputParam
     */
    private void googlePlus(final int controlId, final String sharableText, final String shareLink, String placeHolder,
                            final String logoUrl, String hashTag, final ArrayList<Object> inputParam) {
        // Passes the control and its text id, or "" when unknown, to the action handler's Google+
        // share with the remaining arguments unchanged.
        CITControl citControl = findControlByID(controlId);
        getActionHandler().googlePlus(citControl, citControl != null ? citControl.getStrIdText() : "",
                sharableText, shareLink, placeHolder, logoUrl, hashTag, inputParam);
    }

    /**
     * hide open soft keyboard
     *
     * @param view  view which trigger hide layout
     */
    public void hideSoftKeyboard(View view) {
        // Hides the keyboard for the given view, or for the focused view when none is given.
        // Errors are printed.
        try {
            if(view != null) {
                CommonUtils.hideSoftKeyboard(getCitCoreActivity().getContextCIT(), view);
            } else {
                CommonUtils.hideSoftKeyboard(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCurrentFocus() == null ? null : getCitCoreActivity().getCurrentFocus());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * redirect to particular screen
     *
     * @param targetScreenName      Target Url or SrcId
     * @param citCoreFragment       (optional) for passing object
     * @param bundle                Bundle to pass
     * @param citActionId           current action ID, needed to identify action for which calling.
     * @param clearAll              clear all activity
     */
    public void redirect(String targetScreenName, CITCoreFragment citCoreFragment, Bundle bundle, String citActionId, boolean clearAll, boolean clearPopup, boolean excludeFromHistory, boolean finishAfterStart) {
        try {
            // The keyboard is closed before navigating, so it does not stay open over the next
            // screen. A splash screen always excludes itself from history, so back never returns
            // to it. navigate receives the inverse of excludeFromHistory.
            hideSoftKeyboard();
            if (isSplashScreen()) {
                excludeFromHistory = true;
            }
            getActionHandler().navigate(targetScreenName, citCoreFragment, clearAll, citActionId, bundle, clearPopup, !excludeFromHistory, finishAfterStart);
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment", e.getMessage());
        }
    }

    /**
     * This method will show pre-configured alerts in CIT like Alert, Confirmation, Prompt, Warning ....
     *
     * @param buttonTextID   - Msg Box Button text, the button values are separated by ','.
     *                         e.g "Ok,Cancel or Yes,No,Cancel"
     * @param loadingText    - Msg Box Loading Error Message
     * @param mType          - Msg Box Type
     * @param titleText      - Msg Header Text
     */
    public void showAlert(final int loadingControlID, final String titleText,
                          final String loadingText, String buttonTextID,
                          final String mType, String buttonC1Text, String buttonC2Text) {
        //This is the framework method which will be used to Show the Alert, Warning Errors etc, you can also show the prompt,
        //confir..etc. Based on the mtype without using CIT Callback Function.
        String btnID = null;
        // Shows a framework alert through the activity. mType is parsed as an int before any other
        // work, so non-numeric text throws NumberFormatException to the caller, while an empty
        // value means type 0. The buttons come from comma-separated lists.
        String btnCC1 = null;
        CITControl citControl = findControlByID(loadingControlID);
        int intMtype = 0;
        if (TextUtils.isEmpty(mType)) {
            intMtype = 0;
        } else {
            intMtype = Integer.parseInt(mType);
        }

        String stringButton = buttonTextID;
        if (!CITActivity.isEmpty(buttonTextID)) {
            // Pieces are assigned by position. "Cancel,OK" gives btnID "Cancel" and the main
            // button "OK". "No,Yes,Later" adds "Later" as the third button. Four or more pieces
            // leave no main button. Text without a comma is used whole, and empty text falls back
            // to the localized "ok" string.
            if (buttonTextID.contains(",")) {
                String[] saparatedButtonID = StringUtils.split(",", buttonTextID);
                if (saparatedButtonID.length == 1) {
                    //One button
                    stringButton = saparatedButtonID[0];
                } else if (saparatedButtonID.length == 2) {
                    //Two buttons
                    btnID = saparatedButtonID[0];
                    stringButton = saparatedButtonID[1];
                } else if (saparatedButtonID.length == 3) {
                    //Three buttons
                    btnID = saparatedButtonID[0];
                    stringButton = saparatedButtonID[1];
                    btnCC1 = saparatedButtonID[2];
                } else {
                    stringButton = null;
                }
            }
        } else {
            stringButton = CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok");
        }

        String buttonB1Text = null;
        String buttonB2Text = null;
        String buttonC2FirstText = null;
        String buttonC2SecondText = null;

        // The extra button lists apply only to non-zero alert types. A C1 value without a comma
        // has one appended before splitting. C2 is parsed only when it already contains a comma.
        if (intMtype != 0) {
            if (!CITActivity.isEmpty(buttonC1Text)) {
                String[] saparatedButtonC1ID = StringUtils.split(",", buttonC1Text.contains(",") ? buttonC1Text : buttonC1Text + ",");
                if (saparatedButtonC1ID.length == 1) {
                    //One button
                    buttonB1Text = saparatedButtonC1ID[0];

                } else if (saparatedButtonC1ID.length == 2) {
                    //Two buttons
                    buttonB1Text = saparatedButtonC1ID[0];
                    buttonB2Text = saparatedButtonC1ID[1];

                }
            }

            if (!CITActivity.isEmpty(buttonC2Text) && buttonC2Text.contains(",")) {
                String[] saparatedButtonC2ID = StringUtils.split(",", buttonC2Text);
                if (saparatedButtonC2ID.length == 1) {
                    //One button
                    buttonC2FirstText = saparatedButtonC2ID[0];

                } else if (saparatedButtonC2ID.length == 2) {
                    //Two buttons
                    buttonC2FirstText = saparatedButtonC2ID[0];
                    buttonC2SecondText = saparatedButtonC2ID[1];

                }
            }
        }

        String dataSourceId = "";
        // The alert is tagged with the control's data source id, or its text id when that is
        // empty, so the alert result can be matched to its source.
        if (citControl != null) {
            if (TextUtils.isEmpty(citControl.getDataSourceId())) {
                dataSourceId = citControl.getStrIdText();
            } else {
                dataSourceId = citControl.getDataSourceId();
            }
        }

        getCitCoreActivity().showAlert(citControl, dataSourceId, titleText, loadingText, stringButton,
                btnID, btnCC1, intMtype, buttonB1Text, buttonB2Text, buttonC2FirstText, buttonC2SecondText, null, null, null, false, null);

    }

    public CITControl findControlByID(int strControlID) {
        // Looks up by integer id, returning null when the map is missing or the id unknown.
        return mapAllControlDetailsID != null && mapAllControlDetailsID.containsKey(strControlID)
                ? mapAllControlDetailsID.get(strControlID) : null;
    }

    public void openImageEditor(int sourceControlIdId, int destinationControlId) {
        // The destination control is passed as the image control and the source as the progress
        // control. The output directory is empty, and the output file name is the destination
        // control's data.
        CITControl sourceControl = findControlByID(sourceControlIdId);
        CITControl destinationControl = findControlByID(destinationControlId);
        openImageEditor(destinationControl, sourceControl, "",
                destinationControl != null && ICommonControlWork.class.isInstance(destinationControl.getControlAsObject()) ?
                        ((ICommonControlWork) destinationControl.getControlAsObject()).getData() : null,
                true, true, true, null);
    }

    public void saveToAlbum(final int ctrlId, final String url, final String albumName, final String backendCacheKey, final boolean shouldReuseIfDownloaded, final ArrayList<Object> inputParams) {
        // After WRITE_EXTERNAL_STORAGE is granted, the other overload is called with the control's
        // text id as request id. albumName goes in as the image name and shouldReuseIfDownloaded
        // as the overwrite flag.
        askPermissions(ctrlId, "WRITE_EXTERNAL_STORAGE", new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(String permission, boolean isPermissionGranted, String[] grantedPermissions, String[] deniedPermissions, String[] neverAskAgainPermissions) {
                if (isPermissionGranted) {
                    CITControl citControl = findControlByID(ctrlId);
                    saveToAlbum(citControl, citControl != null ? citControl.getStrIdText() : "", url, albumName, shouldReuseIfDownloaded, inputParams);
                } else {
                    handleNeverAskPermission(deniedPermissions, neverAskAgainPermissions);
                }
            }
        });
    }

    /**
     * Returns value of any source type
     *
     * @param sourceType  (CURRENT_PAGE, SESSION, RESPONSE etc.)
     * @param srcId       object/control/key from which value of respective source type will be retrieved
     * @return single object value
     */
    public Object getValueFromType(ConfigTags.SOURCE_TYPE sourceType, String srcId) {
        // A null type returns the id itself, or "". Types with no case below take the same
        // fallback.
        if (null == sourceType) {
            return TextUtils.isEmpty(srcId) ? "" : srcId;
        }
        switch (sourceType) {

            case SESSION:
                String sessionValue = CITCoreActivity.getSessionValue(getCitCoreActivity(), srcId);
                // The single temp media keys first try to parse the stored value as a JSON file
                // list. If that gives null, the plain path is wrapped in a SelectedMediaDetails
                // with both the file and the path set.
                if ("temp_audio_path".equalsIgnoreCase(srcId)
                        || "temp_image_path".equalsIgnoreCase(srcId)
                        || "temp_video_path".equalsIgnoreCase(srcId)) {
                    SelectedMediaDetails mediaDetails = new SelectedMediaDetails();
                    mediaDetails.setSelectedSingleFile(new File(sessionValue));
                    mediaDetails.setSelectedSingleFilePath(sessionValue);
                    SelectedMediaDetails savedFilePaths = CommonUtils.getFileDetailsFromJson(sessionValue);
                    if (null != savedFilePaths) {
                        return savedFilePaths;
                    } else {
                        return mediaDetails;
                    }
                } else if ("temp_audio_path_multiple".equalsIgnoreCase(srcId)
                        || "temp_image_path_multiple".equalsIgnoreCase(srcId)
                        || "temp_video_path_multiple".equalsIgnoreCase(srcId)) {
                    // The multiple-selection keys return the parsed list that onMediaPicked
                    // stored, which can be null.
                    return CommonUtils.getFileDetailsFromJson(sessionValue);
                }
                return CITActivity.isEmpty(sessionValue) ? "" : sessionValue;

            case CURRENT_TIME_STAMP:
                return getActionHandler().getParameterHandler().getValueFromSourceType(sourceType, srcId, null, getInputParams());
            case CURRENTPAGE:
                return getActionHandler().getParameterHandler().getValueFromSourceType(sourceType, srcId, null, getInputParams());
            case DEVICE:
                return getActionHandler().getParameterHandler().getValueFromSourceType(sourceType, srcId, null, getInputParams());
            case PREVIOUSPAGE:
                return getActionHandler().getParameterHandler().getPreviousPageValue(srcId);
            case IMAGE:
                return getActionHandler().getParameterHandler().getValueFromSourceType(sourceType, srcId, null, getInputParams());
            case RESPONSE:
                return getActionHandler().getParameterHandler().getValueFromSourceType(sourceType, srcId, null, getInputParams());
            case DEVICE_TOKEN:
                // The device token is read from the "DEVICE_TOKEN" session key through the
                // parameter handler.
                return getActionHandler().getParameterHandler().getSessionValue("DEVICE_TOKEN", "1");

        }
        return TextUtils.isEmpty(srcId) ? "" : srcId;
    }

    /**
     * Returns value of any source type as string
     *
     * @param sourceType  (CURRENT_PAGE, SESSION, RESPONSE etc.)
     * @param srcId       object/control/key from which value of respective source type will be retrieved
     * @return single string value
     */
    public String getStringValueFromType(ConfigTags.SOURCE_TYPE sourceType, String srcId) {
        // Resolves a value as text. Strings and other character sequences pass through the
        // multi-language lookup, and media details use their toString. Anything else falls back to
        // the id, except for CURRENTPAGE, which returns "". For example, CURRENTPAGE with an
        // unknown control gives "" rather than the id.
        Object object = getValueFromType(sourceType, srcId);
        if (null != object) {
            if (object instanceof String) {
                return getParametersHandler().getMultiLanguageString((String) object);
            } else if (object instanceof CharSequence) {
                return getParametersHandler().getMultiLanguageString(object.toString());
            } else if (object instanceof SelectedMediaDetails) {
                return ((SelectedMediaDetails) object).toString();
            }
        }

        String strToReturn = "";
        if (sourceType == ConfigTags.SOURCE_TYPE.CURRENTPAGE) {
            return strToReturn;
        } else {
            strToReturn = TextUtils.isEmpty(srcId) ? "" : srcId;
        }

        return strToReturn;
    }

    public void startBarcodeScanner(int barcodeControlID, final String strControlBarcodeImage, final String strControlBarcodeText, final ArrayList<Object> inputParams) {
        // Works out where each scan result should be written, then starts the scanner. An id
        // naming a control on this screen uses CURRENTPAGE, any other id is taken as a SESSION
        // key, and an empty id gives "". For example, a registered "txtCode" gives CURRENTPAGE,
        // while "scanned" gives SESSION.
        final CITControl destinationControl = findControlByID(barcodeControlID);
        try {
            getEventHandler().setBarcodeControl(destinationControl); //Find the Control using the Control ID string.
            String textSourceType = !TextUtils.isEmpty(strControlBarcodeText) ? findControlByID(strControlBarcodeText) != null ? ConfigTags.SOURCE_TYPE.CURRENTPAGE.name() : ConfigTags.SOURCE_TYPE.SESSION.name() : "";
            String imageSourceType = !TextUtils.isEmpty(strControlBarcodeImage) ? findControlByID(strControlBarcodeImage) != null ? ConfigTags.SOURCE_TYPE.CURRENTPAGE.name() : ConfigTags.SOURCE_TYPE.SESSION.name() : "";
            startBarcodeScanner(destinationControl != null ? destinationControl.getStrIdText() : "", textSourceType, strControlBarcodeText, imageSourceType, strControlBarcodeImage);

        } catch (Exception e) {
            LOGHB.e("CITCoreFragment", "#startBarcodeScanner " + e.getMessage());
        }
    }

    public void notifyTheme(ICommonControlWork controlWork) {
        // Applies the six saved theme colours from the session to one control through the
        // activity. Errors are logged.
        try {
            //region set complete color set to control
            String cit_normal_text_color = CITCoreActivity.getSessionValue(getActivity(),
                    "cit_normal_text_color");

            String cit_highlighted_text_color = CITCoreActivity.getSessionValue(getActivity(),
                    "cit_highlighted_text_color");

            String cit_selected_text_color = CITCoreActivity.getSessionValue(getActivity(),
                    "cit_selected_text_color");

            String cit_background_color = CITCoreActivity.getSessionValue(getActivity(),
                    "cit_background_color");

            String cit_selected_background_color = CITCoreActivity.getSessionValue(getActivity(),
                    "cit_selected_background_color");

            String cit_border_color = CITCoreActivity.getSessionValue(getActivity(),
                    "cit_border_color");

            getCitCoreActivity().applyThemeToControl(controlWork.getCommonHbControlDetails().getControlIDText(),
                    controlWork, cit_normal_text_color,
                    cit_highlighted_text_color, cit_selected_text_color,
                    cit_background_color, cit_selected_background_color, cit_border_color);
            //endregion
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#notifyTheme", e.getMessage());
        }
    }

    public void handleLocalApiCall(int localApiControlId, final String requestID, final String actionID, final IApiConstants.ProgressBarType progressBarType, final String textEnter,
                                   @Nullable final LinkedHashMap<String, Object> inputParams, final ArrayList<Object> storeKey, final ConfigTags.CONTROL_EVENTS controlEvents) {
        // Converts request parameters, then hands them to the private overload using the control's
        // text id, or "" when the control is unknown. offlineImageFound stays true only when a
        // JSON file list was sent, so that case skips the FileDetail wrapping. The private
        // overload runs the same conversion again. The already-converted values pass through
        // unchanged, and "lang_id" is set once more.
        final CITControl citControl = findControlByID(localApiControlId);
        final LinkedHashMap<String, Object> hmapParam = new LinkedHashMap<>();

        if (null != inputParams && null != inputParams.keySet() && inputParams.keySet().size() > 0) {
            Iterator<String> keys = inputParams.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                Object paramValue = inputParams.get(key);
                File cacheDir = citCoreActivity.getCacheDir();
                if (SelectedMediaDetails.class.isInstance(paramValue)) {
                    SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) paramValue;
                    if (selectedMediaDetails.isMultipleSelection()) {
                        if (selectedMediaDetails.getMapFilesWithPrefix() != null && !selectedMediaDetails.getMapFilesWithPrefix().isEmpty()) {
                            int i = 0;
                            for (String prefix : selectedMediaDetails.getMapFilesWithPrefix().keySet()) {
                                hmapParam.put(key + i, selectedMediaDetails.getMapFilesWithPrefix().get(prefix));
                                i++;
                            }
                        }
                    } else {
                        boolean offlineImageFound = true;
                        if (!CITActivity.isEmpty(selectedMediaDetails.getSelectedSingleFilePath())) {
                            if (selectedMediaDetails.isLocalResourceImage()) {
                                selectedMediaDetails.setSelectedSingleFilePath(CommonUtils.copyResToSD(citCoreActivity.getContextCIT(), cacheDir.getAbsolutePath(), selectedMediaDetails.getSelectedSingleFilePath()));
                            }
                            offlineImageFound = false;
                        } else if (!CITActivity.isEmpty(selectedMediaDetails.getJsonFileArrayNames())) {
                            // used when multiple file path passed as json
                            hmapParam.put(key, selectedMediaDetails.getJsonFileArrayNames());
                        } else {
                            selectedMediaDetails.setSelectedSingleFilePath("No Image");
                            offlineImageFound = false;
                        }

                        if (offlineImageFound == false) {
                            FileDetail fileDetail = new FileDetail();
                            fileDetail.setFile(selectedMediaDetails.getSelectedSingleFile());
                            fileDetail.setQuality(selectedMediaDetails.getImageQuality());
                            fileDetail.setImageSizeForPost(selectedMediaDetails.getImageRequiredWidth(), selectedMediaDetails.getImageRequiredHeight());
                            hmapParam.put(key, fileDetail);
                        }
                    }
                } else {
                    hmapParam.put(key, paramValue);
                }
            }
        }

        // lang_id is added after the loop, so it overrides any caller-supplied value. The trimmed
        // current language code is upper-cased, with "EN" when the code is empty.
        hmapParam.put("lang_id", TextUtils.isEmpty(citCoreActivity.getCurrentLanguageCode()) ? "EN" : citCoreActivity.getCurrentLanguageCode().trim().toUpperCase(Locale.US));

        handleLocalApiCall(citControl != null ? citControl.getStrIdText() : "", requestID, actionID, progressBarType, textEnter, hmapParam, storeKey, controlEvents);
    }

    /**
     * Method Name: showAlert
     * Description: Show message on alert.
     *
     * @param controlId      : ID of the control the alert belongs to.
     * @param displayMessage : Message to be displayed in alert.
     * @param title          : Title for alert message.
     * @param buttonOption   : Comma separated list of button options for alert message.
     */

    public void showAlert(int controlId, String displayMessage, String title,
                          String buttonOption) {
        // Shows an alert for a control with type 0. The comma-separated buttons are assigned by
        // position: one piece is the main button, "Cancel,OK" makes the first piece the cancel
        // button, and a third piece adds another button. Four or more pieces leave no main button,
        // and empty text uses the localized "OK" string.
        CITControl citControl = findControlByID(controlId);
        String okButton = buttonOption, cancel = null, second = null;
        if (!CITActivity.isEmpty(buttonOption)) {
            if (buttonOption.contains(",")) {
                String[] buttonOptions = StringUtils.split(",", buttonOption);
                switch (buttonOptions.length) {
                    case 1:
                        okButton = buttonOptions[0];
                        break;
                    case 2:
                        cancel = buttonOptions[0];
                        okButton = buttonOptions[1];
                        break;
                    case 3:
                        cancel = buttonOptions[0];
                        okButton = buttonOptions[1];
                        second = buttonOptions[2];
                        break;
                    default:
                        okButton = null;
                        break;
                }
            }
        } else {
            okButton = CITResourceUtils.getStringValue(getCitCoreActivity(), "OK");
        }
        String datasourceId = "";
        if (citControl != null) {
            datasourceId = TextUtils.isEmpty(citControl.getDataSourceId()) ? citControl.getStrIdText() : citControl.getDataSourceId();
        }
        getCitCoreActivity().showAlert(citControl, datasourceId, displayMessage, title, okButton, cancel, second, 0, null, null, null, null, null, null, null, false, null);
    }

    /**
     * <pre>
     * Calling when done button is clicked
     * </pre>
     *
     * @param control
     * @param clickedView
     */
    public void OnDoneClicked(CITControl control, View clickedView,
                              ArrayList<Object> alParameters) throws HBException {

    }

    /**
     * <pre>
     * Called when editing of a control begins
     * </pre>
     * @param citControl
     * @param parameterList
     */
    public void onBeginEditing(CITControl citControl,
                               ArrayList<Object> parameterList) throws HBException {

    }

    /**
     * <pre>
     * Called while the values of a control are being edited
     * </pre>
     *
     * @param parameterList
     */
    public void onEditing(CITControl citControl,
                          ArrayList<Object> parameterList) {

    }

    /**
     * <pre>
     * The function is called when the control value changed
     * </pre>
     */
    public void onValueChanged(CITControl citControl,
                               ArrayList<Object> parameterList) {

    }

    /**
     * <pre>
     * Called when editing of a control ends
     * </pre>
     * @param citControl
     * @param parameterList
     */
    public void onEndEditing(CITControl citControl,
                             ArrayList<Object> parameterList) throws HBException {

    }

    /**
     * <pre>
     * Sends an event to Google Analytics
     * </pre>
     *
     * @param category
     * @param action
     * @param label
     * @param alParameters
     */
    public void addGoogleAnalyticsEvent(String category, String action,
                                        String label, ArrayList<Object> alParameters) {
        // Sends the event with no custom dimensions.
        CITGoogleAnalytics gAnalytics = CITGoogleAnalytics.getInstance();
        gAnalytics.sendEvent(category, action, label, null);
    }

    /**
     * Method Name:    onAnimationComplete
     * Description    : Method called on animation complete
     *
     */
    public void onAnimationComplete(CITControl citControl, ArrayList<Object> alParameters) {

    }

    /**
     * Method Name:  onAudioPlayerStatusChanged
     * Description : Method called on audio playing status changed
     *
     *
     */
    public void onAudioPlayerStatusChanged(String status, AudioPlayer audioPlayer, boolean isPlaying, int currentPosition, ArrayList<Object> mAlParameters) {
    }
    /**
     * <pre>
     * Called when an item of a grid is deleted
     * </pre>
     *
     * @param control
     * @param parameterList
     */
    public void onDeleteOnGridItem(CITControl control, ArrayList<Object> parameterList) throws HBException {

    }

    /**
     * <pre>
     * Method to handle the device back key press
     * </pre>
     *
     */
    public boolean onDeviceBack() {
        // Returns false, so the base screen does not consume the back press.
        return false;
    }

    /**
     * Logs the layout name at error level. initialize calls this after the load events on every
     * path.
     */
    public void onScreenLoad() {
        LOGHB.e("CITGeneratorFragment#onScreenLoad", getFragmentLayoutName() + "");
    }

    /**
     * @param citControl
     * @param url
     * @param parameterList
     */
    public void onWebViewLinkClicked(CITControl citControl, String url,
                                     ArrayList<Object> parameterList) {
    }

    /**
     * Method Name:  onDetailDisclosureTapped
     * Description : Method called on DetailDisclosureTapped
     *
     *
     */
    public void onDetailDisclosureTapped(CITControl citControl, ArrayList<Object> alParameters) {
    }

    /**
     * Empty hook for a finished web page load.
     */
    public void onWebViewLoadSuccess(CITControl citControl,
                                     ArrayList<Object> parameterList) {
    }

    /**
     * <pre>
     * Called when a Google Places address is selected
     * </pre>
     * @param citControl
     * @param parameterList
     */
    public void googlePlacesAddressSelected(CITControl citControl,
                                            ArrayList<Object> parameterList) {

    }

    /**
     * Empty hook for setting up a table cell control.
     */
    public void initTableCellControl(CITControl cellControl,
                                     ArrayList<Object> parameterList) {

    }

    /**
     * Empty hook called before a cell loads.
     */
    public void onCellWillLoad(CITControl cellControl, ArrayList<Object> parameterList) {

    }

    /**
     * Empty hook for a row tap, with the row index and the selected cell.
     */
    public void onTableSelectRow(@Nullable CITControl control, int controlId, View selectedView, int rowIndex,
                                 View selectedCell, ArrayList<Object> parameterList) {

    }

    /**
     * Deprecated empty hook for a cell load.
     */
    @Deprecated
    public void onTableCellLoad(@Nullable CITControl control, View cellView, ArrayList<Object> parameterList) {

    }

    /**
     * Empty hook for a row long press.
     */
    public void onTableRowLongPress(@Nullable CITControl control, int controlId, View selectedView, int rowIndex,
                                    View selectedCell, ArrayList<Object> parameterList, boolean isLongClick) {
    }

    /**
     * A swipe delete is handled as a click on the table control with its own id and view. A null
     * control throws NullPointerException.
     */
    public void onTableSwipeDelete(@Nullable CITControl control, ArrayList<Object> parameterList, int pos) {
        onClickEvent(control, control.getIntId(), (View) control.getControlAsObject(), parameterList);
    }

    /**
     * Forwards an API call to the action handler.
     */
    public void handleApiCall(int controlId, String apiName, String description, int apiCallType, IApiConstants.ProgressBarType progressBarType, String parameterValue,
                              @Nullable LinkedHashMap<String, Object> requestDetailsObject, ArrayList<Object> mAlParameters, ConfigTags.CONTROL_EVENTS event) {
        getActionHandler().handleApiCall(controlId, apiName, description, apiCallType, progressBarType, parameterValue, requestDetailsObject, mAlParameters, event);
    }

    /**
     * Forwards a property change to the action handler.
     */
    public void changeObjectProperty(int controlId, ConfigTags.PROPERTY_TYPE property_type, Object value) {
        getActionHandler().changeObjectProperty(controlId, property_type, value);
    }

    /**
     * The map that getInputParams uses as the first input params element. setInputParams and
     * onGCMAlertDialogClick write into it.
     */
    public LinkedHashMap<String, Object> getDictionaryResponse() {
        return dictionaryResponse;
    }

    /**
     * onCreate sets a fresh map here on every creation.
     */
    public void setDictionaryResponse(LinkedHashMap<String, Object> dictionaryResponse) {
        this.dictionaryResponse = dictionaryResponse;
    }

    /**
     * Empty hook that onCreate calls when arguments exist.
     */
    public void handleSplashScreen(Bundle arguments) {

    }

    /**
     * Null until the generator has built the controls for the current view.
     */
    public ControlDetails getScreenControlDetails() {
        return screenControlDetails;
    }

    /**
     * onCreateView passes null to force the controls to be rebuilt for a new view.
     */
    public void setScreenControlDetails(ControlDetails screenControlDetails) {
        this.screenControlDetails = screenControlDetails;
    }

    /**
     * Returns this fragment itself.
     */
    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Integer-id lookup map, which can be null before the controls are built.
     */
    public Map<Integer, CITControl> getMapAllControlDetailsID() {
        return mapAllControlDetailsID;
    }

    /**
     * generateScreenControl replaces the map here with the generated one.
     */
    public void setMapAllControlDetailsID(Map<Integer, CITControl> mapAllControlDetailsID) {
        this.mapAllControlDetailsID = mapAllControlDetailsID;
    }

    /**
     * Empty hook for a location update.
     */
    public void onLocationSuccess(CITControl citControl, String latitude, String longitude, String address, Intent intent) {
    }

    /**
     * Empty hook for a location failure.
     */
    public void onLocationError(String message) {
    }

    /**
     * Method Name:  onNetworkConnectivityChanged
     * Description : Method called on network connectivity changed
     *
     */
    public void onNetworkConnectivityChanged(boolean isConnected, String error) {
    }

    /**
     * Method Name:  alertButtonClicked
     * Description : Method called on alert button clicked
     *
     */
    public void alertButtonClicked(@Nullable CITControl citControl, @NonNull String tag, String title, int buttonIndex, ArrayList<Object> mAlParameters) {
    }

    /**
     * By default no control asks to take its data directly.
     */
    public boolean shouldHandleDataToListControl(String controlId) {
        return false;
    }

    /**
     * Text-id lookup map, which can be null before the controls are built.
     */
    public Map<String, CITControl> getMapAllControlDetails() {
        return mapAllControlDetails;
    }

    /**
     * generateScreenControl replaces the map here with the generated one.
     */
    public void setMapAllControlDetails(Map<String, CITControl> mapAllControlDetails) {
        this.mapAllControlDetails = mapAllControlDetails;
    }

    /**
     * <pre>
     * Called when the table has loaded successfully
     * </pre>
     *
     * @param control
     */
    public void onTableLoadedSuccessfully(CITControl control) throws HBException {

    }

    /**
     * Empty hook for a loaded data source.
     */
    public void onDataSourceLoaded(@Nullable CITControl control, @NonNull String datasourceId, @Nullable ArrayList<Object> dataList,
                                   @Nullable ArrayList<Object> mAlParameters) {

    }

    /**
     * Method Name:  onPageSelected
     * Description : Method called on swiping and select particular page in a page view
     *
     *
     */
    public void onPageSelected(HBViewPager citControl, int position, ArrayList<Object> alParameters) {
    }

    /**
     * Method Name:  onActionSheetClicked
     * Description : Method called on action sheet button clicked
     *
     */
    public void onActionSheetClicked(CITControl citControl, String tag, ArrayList<Object> mAlParameters) {
    }

    /**
     * Method Name:  onPinDragStart
     * Description : Method called on pin drag start
     *
     *
     */
    public void onPinDragStart(CITControl citControl, ArrayList<Object> alParameters) {
    }

    /**
     * Method Name:  onPinDragEnd
     * Description : Method called on pin drag end
     *
     *
     */
    public void onPinDragEnd(CITControl citControl, ArrayList<Object> alParameters) {
    }

    /**
     * Method Name:  onMapScrollEnd
     * Description : Method called on map scroll end
     *
     *
     */
    public void onMapScrollEnd(CITControl citControl, ArrayList<Object> alParameters) {
    }

    /**
     * Empty hook for a tapped map marker.
     */
    public void onMapAnnotationClicked(CITControl citControl, ArrayList<Object> alParameters) {
    }

    /**
     * Empty hook for autocomplete typing.
     */
    public void onAutoCompleteEditing(CITControl citControl, ArrayList<Object> alParameters) {
    }

    /**
     * Empty hook for a cleared text field.
     */
    public void onTextClear(CITControl citControl, ArrayList<Object> alParameters) {

    }

    /**
     * Empty hook for a picker's done button.
     */
    public void onPickerDone(@Nullable CITControl citControl, int type, String date, ArrayList<Object> alParameters) {
    }

    /**
     * Empty hook that the finally block of onMediaPicked always reaches.
     */
    public void onImagePicked(@Nullable CITControl citControl, String title, SelectedMediaDetails selectedMediaDetails, ArrayList<Object> mAlParameters) {

    }

    /**
     * Empty hook for an opened image viewer.
     */
    public void onImageDetailsOpen(@Nullable CITControl citControl, @NonNull String datasourceId, ArrayList<Object> mAlParameters) {

    }

    /**
     * Empty hook for a closed image viewer.
     */
    public void onImageDetailsClose(@Nullable CITControl citControl) {

    }

    /**
     * Empty hook that captureViewScreenShot calls with the screenshot path.
     */
    public void onCapturedScreenshot(CITControl citScreen, ArrayList<Object> mAlParameters) throws HBException {

    }

    /**
     * Empty hook for a search tap.
     */
    public void onCitSearchClicked(CITControl searchDatasourceControl, ArrayList<Object> mAlParameters) throws HBException {

    }

    /**
     * Empty hook for a cancelled search.
     */
    public void onSearchCancelled(CITControl searchDatasourceControl, ArrayList<Object> mAlParameters) throws HBException {

    }

    /**
     * Method Name:  onShareDone
     * Description : Method called once the share details was received
     *
     *
     */
    public void onShareDone(@Nullable CITControl citControl, String shareType, ArrayList<Object> mAlParameters) {
    }

    /**
     * Empty hook for loading the next page.
     */
    public void onLoadNextPage(CITControl citScreen, ArrayList<Object> mAlParameters) throws HBException {

    }

    /**
     * Method Name:  onAlertButtonCancelled
     * Description : Method called on Alert button cancelled
     *
     */
    public void onAlertButtonCancelled(@Nullable CITControl citControl, @NonNull String tag) {
    }

    /**
     * Method Name:  onDismissCustomDialog
     * Description : Method called on dismiss custom dialog
     *
     *
     */
    public void onDismissCustomDialog(CITControl citControl, String tag) {
    }

    /**
     * Method Name:  onCustomDialogDisplayed
     * Description : Method called when custom alert displayed
     *
     *
     */
    public void onCustomDialogDisplayed(@Nullable CITControl citControl, String tag, ModelViewDetails modelViewDetails, ArrayList<Object> mAlParameters) {
    }

    /**
     * Method Name:   playVideo
     * Description :  Method to play url in embedded player
     *
     * @param url
     * @param repeat
     * @param thumbnail
     */
    public void playVideo(String url, boolean repeat, String thumbnail) {
        // Only the URL is passed, so repeat and thumbnail have no effect here.
        getActionHandler().playVideo(url);
    }

    /**
     * Empty hook for showing a custom dialog.
     */
    public void showCustomDialog(int controlId, String message, boolean isPositive, boolean isNegative, ArrayList<Object> mAlParameters) {

    }

    /**
     * The false flag selects the permanent session store.
     */
    public void saveSessionPermanently(String key, String value) {
        CITCoreActivity.saveSessionValue(getCitCoreActivity(),key,value,false);
    }

    /**
     * The true flag selects the temporary session store, which the picker paths and the push
     * launch flag use.
     */
    public void saveSessionTemporarily(String key, String value) {
        CITCoreActivity.saveSessionValue(getCitCoreActivity(),key,value,true);
    }

    /**
     * Empty hook for a finished save to album.
     */
    public void savedToAlbumCallBack(CITControl citControl, String savedPath, DownloadedDetails downloadDetails, ArrayList<Object> mAlParameters) {

    }

    /**
     * playAudio
     * Method to play url in embedded player
     *
     * @param controlId
     * @param url
     * @param showUI
     * @param citAudioPlayer
     * @param mAlParameters
     */
    public void playAudio(int controlId, String url, boolean showUI, CITControl citAudioPlayer, ArrayList<Object> mAlParameters) {
        // The control id is resolved before forwarding, so an unknown id forwards null.
        getActionHandler().playAudio(findControlByID(controlId),url,showUI,citAudioPlayer,mAlParameters);
    }

    /**
     * Empty click hook, also reached from onTableSwipeDelete.
     */
    public void onClickEvent(@Nullable CITControl citControl, int controlId, View view, ArrayList<Object> mAlParameters) {

    }

    /**
     * Empty hook for a link starting to load.
     */
    public void onLinkLoadStarted(CITControl citControl, int controlId, View view, ArrayList<Object> mAlParameters) throws HBException {

    }

    /**
     * Empty hook for an ad error.
     */
    public void onAdError(CITControl citControl, ArrayList<Object> mAlParameters) {

    }

    /**
     * Empty hook for a closed ad.
     */
    public void onAdClosed(CITControl citControl) {

    }

    /**
     * Empty hook for an opened ad.
     */
    public void onAdOpened(CITControl citControl) {

    }

    /**
     * Empty hook for a loaded ad.
     */
    public void onAdSuccess(CITControl citControl, ArrayList<Object> mAlParameters) {

    }

    /**
     * Empty hook for video playback starting.
     */
    public void onVideoPlay(@Nullable CITControl citControl, ArrayList<Object> mAlParameters) {

    }

    /**
     * Empty hook for a paused video.
     */
    public void onVideoPause(@Nullable CITControl citControl, ArrayList<Object> mAlParameters) {

    }

    /**
     * Empty hook for a resumed video.
     */
    public void onVideoResume(@Nullable CITControl citControl, ArrayList<Object> mAlParameters) {

    }

    /**
     * Empty hook for a loaded video.
     */
    public void onVideoLoaded(@Nullable CITControl citControl, ArrayList<Object> mAlParameters) {

    }

    /**
     * Empty hook for a finished video.
     */
    public void onVideoCompleted(@Nullable CITControl citControl, ArrayList<Object> mAlParameters) {

    }

    /**
     * Empty hook that onGCMAlertDialogClick calls when a push has no cloud data id.
     */
    public void onExecuteGCMConfiguration(String screenName, String actionId, boolean isForeground, ArrayList<Object> mAlParameters) {

    }

    /**
     * Empty hook that onBarcodeCallback calls after a successful scan.
     */
    public void onBarcodeSuccess(CITControl citControl, String title, String contents) {

    }

    /**
     * Asks the user whether to continue after a certificate error. The dialog runs on the UI
     * thread. Its text comes from the app's "webview_ssl_error" string when one is defined, and
     * the built-in English message otherwise. Yes calls proceed and No calls cancel, so the
     * handler gets exactly one answer for each choice.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        citCoreActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int messageId =
                        citCoreActivity
                                .getResources()
                                .getIdentifier(
                                        "webview_ssl_error",
                                        "string",
                                        citCoreActivity.getPackageName());
                String message;
                if (messageId != 0) {
                    message = citCoreActivity.getResources().getString(messageId);
                } else {
                    message =
                            "This site may have invalid / expired / unauthorized certificate. Would you like to continue browsing?";
                }
                L.confirmDialog(
                        citCoreActivity,
                        message,
                        getString(android.R.string.yes),
                        getString(android.R.string.no),
                        new L.IL2() {
                            @Override
                            public void onCancel(boolean isClicked) {
                                handler.cancel();
                            }

                            @Override
                            public void onSuccess() {
                                handler.proceed();
                            }
                        });
            }
        });
    }

    /**
     * Passes the result straight to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes the start straight to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Empty hook that onBarcodeCallback calls for cancelled or empty scans.
     */
    public void onBarcodeCancel(CITControl citControl) {

    }

    /**
     * Forwards to the activity. onCreateView checks the activity's appLanguageChange flag when it
     * decides whether to rebuild a cached view.
     */
    public void changeLanguage(String languageCode) {
        getCitCoreActivity().changeLanguage(languageCode);
    }

    /**
     * Empty hook for a chosen date or time.
     */
    public void onDateTimeSelected(CITControl citControl, ArrayList<Object> mAlParameters) {    }

    /**
     * Empty hook that askPermissions calls when no callback was given.
     */
    public void onPermissionResult(CITControl citControl, ArrayList<Object> mAlParameters) {      }

    /**
     * Empty hook that readSmsOtp calls for each received message.
     */
    public void onOtpReceived(CITControl citControl, ArrayList<Object> mAlParameters) {
    }

    /**
     * Empty hook for loaded contact data.
     */
    public void onPhoneContactLoaded(CITControl citControl, LinkedHashMap<String, Object> map, ArrayList<Object> mAlParameters) throws HBException {
    }

    /**
     * Set in onCreate from the launch-from-notification argument.
     */
    public boolean isScreenLoadOnNotificationTap() {
        return screenLoadOnNotificationTap;
    }

    /**
     * initialize clears the flag when a notification payload has no "code".
     */
    public void setScreenLoadOnNotificationTap(boolean screenLoadOnNotificationTap) {
        this.screenLoadOnNotificationTap = screenLoadOnNotificationTap;
    }

    /**
     * By default no data source has pull-to-refresh configured.
     */
    public boolean isControlPullRefreshEventConfigured(String datasourceId) {
        return false;
    }

    /**
     * Empty hook for a pull-to-refresh.
     */
    public void onPullToRefresh(CITControl citScreen, SwipeRefreshLayout swipeRefreshLayout, ArrayList<Object> mAlParameters) throws HBException {
    }

    /**
     * Empty hook for a timer message.
     */
    public void onTimeCompleted(Message msg) {
    }
    /**
     * Empty hook for each timer tick.
     */
    public void onTimeFired(CITControl citControl, ArrayList<Object> alParameters) {    }

    /**
     * Empty hook for a contact picked from the list.
     */
    public void onPhoneContactSelected(CITControl citControl, ArrayList<Object> alParameters) {

    }

    /**
     * Empty hook that addContact calls when the helper returns false.
     */
    public void onPhoneContactAdded(CITControl citControl, ArrayList<Object> alParameters) {
    }

    /**
     * Empty hook that editContact calls when the helper returns false.
     */
    public void onPhoneContactEdited(CITControl citControl, ArrayList<Object> alParameters) {
    }

    /**
     * By default no data source has swipe-to-delete configured.
     */
    public boolean isControlSwipeDeleteEventConfigured(String datasourceId) {
        return false;
    }

    /**
     * Empty hook that addOrEditReminder calls after the alarm is set.
     */
    public void onAddOrEditReminderSuccessful(CITControl citControl, ArrayList<Object> globalKeyValues) {
    }

    /**
     * Empty hook that removeReminder calls after the cancel.
     */
    public void onRemoveReminderSuccessful(CITControl citControl, ArrayList<Object> globalKeyValues) {
    }

    /**
     * Forwards a third-party API call with its own base URL to the action handler.
     */
    public void handleThirdPartyApiCall(int controlId, String apiName, IApiConstants.ProgressBarType progressBarType, String baseUrl, String parameterValue,
                                        @Nullable LinkedHashMap<String, Object> requestDetailsObject, ArrayList<Object> mAlParameters, ConfigTags.CONTROL_EVENTS event) {
        getActionHandler().handleThirdPartyApiCall(controlId, apiName, progressBarType, baseUrl, parameterValue, requestDetailsObject, mAlParameters, event);
    }

    /**
     * Method Name:  onDirectionAdded
     * Description : Method called when a direction is added
     *
     */
    public void onDirectionAdded(CITControl citControl, ArrayList<Object> mAlParameters) {
    }

    /**
     * Opens the system settings page for this app's permissions.
     */
    public void openPermissionActivity() {
        PermissionUtils.showExplicitPermissionSetting(citCoreActivity);
    }

    /**
     * The control that opened this image detail screen.
     */
    public CITControl getImageDetailControl() {
        return citImageDetailControl;
    }

    /**
     * Set by goToImageDetail before the push, so onLoad can report it.
     */
    public void setImageDetailControl(CITControl citImageDetailControl) {
        this.citImageDetailControl = citImageDetailControl;
    }
    /**
     * Returns the activity's font map.
     */
    @NonNull
    public HashMap<String, Typeface> getAllFonts() {
        return getCitCoreActivity().getAllFonts();
    }

    /**
     * Returns the current value unchanged. onCreate stores the result back into
     * mapPreviousPageData, so in the base class the value stays as it was.
     */
    public Map<String, Object> getPreviousPageDataFromBundle(Bundle arguments) {
        /*
       Override this method to return the map data
    */
        return mapPreviousPageData;
    }

    /**
     * By default no data source has a load event configured.
     */
    public boolean isControlLoadEventConfigured(String datasourceId) {
        return false;
    }

    /**
     * True when the arguments marked this screen as the splash screen.
     */
    public boolean isSplashScreen() {
        return splashScreen;
    }
}
