package com.teldavo.screennavigation;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import androidx.annotation.Nullable;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.citpermissionlib.Permissions;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.twitter.SocialApplicationDetails;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * CITCoreFragment.java contains all available method which fetch details for request and native action
 */

public class CITCoreFragment extends CITGeneratorFragment {

    public ArrayList<Object> inputParams;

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

        try {

            // The barcode control is registered on the event handler before the permission
            // request, so it is already set when the scan result arrives.
            getEventHandler().setBarcodeControl(findControlByID(barcodeControlID));
            // If no control matches barcodeControlID, getIntId throws a NullPointerException here;
            // the catch below logs it and no scan starts.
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
                        // getExternalCacheDir can return null when external storage is
                        // unavailable; the exception thrown inside this callback is outside the
                        // surrounding try.
                        intent.putExtra("SCAN_RESULT_IMAGE_STORAGE_DIR", getCitCoreActivity().getExternalCacheDir().getAbsolutePath());

                        // Request code 204 identifies the barcode scan result in the activity's
                        // onActivityResult.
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
        final CITControl citControl = findControlByID(locationControlID);
        try {
            Intent locationupdate = new Intent();
            locationupdate.setPackage(citCoreActivity.getPackageName());
            locationupdate.setAction("com.torririo.locationutils.locationupdate");
            locationupdate.putExtra("forceGps", false);
            // Location update intervals are in milliseconds: 10000 ms normal, 5000 ms fastest.
            locationupdate.putExtra("interval", 10000L);
            locationupdate.putExtra("fastestInterval", 5000L);
            // A missing control sends an empty request id rather than null.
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
                // Width and height are sent only after the target view has been laid out; a zero
                // width means no size is passed.
                if (targetView != null && targetView.getWidth() > 0) {
                    intent.putExtra("width", targetView.getWidth());
                    intent.putExtra("height", targetView.getHeight());
                }
            }
            // Request code 214 identifies the QR code generation result.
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
        try {
            Intent locationupdate = new Intent();
            locationupdate.setPackage(citCoreActivity.getPackageName());
            locationupdate.setAction("com.torririo.locationutils.locationupdate");
            // The stop intent matches the start intent by package and action only; the control id
            // argument is not used.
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
        CITControl citControl = findControlByID(controlId);
        String strShareFile = null;
        if (null != shareFile) {
            // For media details only a non-empty file prefix is shared; an empty prefix leaves
            // strShareFile null. Any other object is shared as its String.valueOf text.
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
        // The map is created lazily; a ConcurrentHashMap rejects null keys and values, so put
        // throws if either is null.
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
        // shareFile is accepted but not passed on, so only the text and link are shared.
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
            hideSoftKeyboard();
            // Splash screens are always kept out of the back history, whatever the caller passed.
            if (isSplashScreen()) {
                excludeFromHistory = true;
            }
            // The handler takes an add-to-history flag, hence the negation of excludeFromHistory.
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
        String btnCC1 = null;
        CITControl citControl = findControlByID(loadingControlID);
        int intMtype = 0;
        if (TextUtils.isEmpty(mType)) {
            intMtype = 0;
        } else {
            // mType must be a decimal integer; any other text throws NumberFormatException, which
            // this method does not catch. An empty mType means type 0.
            intMtype = Integer.parseInt(mType);
        }

        String stringButton = buttonTextID;
        if (!CITActivity.isEmpty(buttonTextID)) {
            if (buttonTextID.contains(",")) {
                // Button text is split on commas only when it contains one; a single name without
                // a comma is kept as is. Two parts set btnID and stringButton, three also set
                // btnCC1, and any other count clears stringButton to null.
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
            // An empty buttonTextID falls back to the "ok" string resource.
            stringButton = CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok");
        }

        String buttonB1Text = null;
        String buttonB2Text = null;
        String buttonC2FirstText = null;
        String buttonC2SecondText = null;

        // Custom button texts are parsed only for a non-zero message type; type 0 ignores
        // buttonC1Text and buttonC2Text.
        if (intMtype != 0) {
            if (!CITActivity.isEmpty(buttonC1Text)) {
                // A trailing comma is appended when there is none, so a single C1 label still goes
                // through split; the length checks expect that to give one element.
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

            // Unlike C1, C2 text is only used when it already contains a comma; a single label
            // with no comma is ignored.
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
        if (citControl != null) {
            // The data source id falls back to the control's own id text when none is configured,
            // and stays "" when the control is not found.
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
        // Returns null both when the map is not yet created and when the id is absent, so callers
        // must null-check.
        return mapAllControlDetailsID != null && mapAllControlDetailsID.containsKey(strControlID)
                ? mapAllControlDetailsID.get(strControlID) : null;
    }

    public void openImageEditor(int sourceControlIdId, int destinationControlId) {
        CITControl sourceControl = findControlByID(sourceControlIdId);
        CITControl destinationControl = findControlByID(destinationControlId);
        // The destination's current data is passed to the editor only when its view implements
        // ICommonControlWork; otherwise null is passed.
        openImageEditor(destinationControl, sourceControl, "",
                destinationControl != null && ICommonControlWork.class.isInstance(destinationControl.getControlAsObject()) ?
                        ((ICommonControlWork) destinationControl.getControlAsObject()).getData() : null,
                true, true, true, null);
    }

    public void saveToAlbum(final int ctrlId, final String url, final String albumName, final String backendCacheKey, final boolean shouldReuseIfDownloaded, final ArrayList<Object> inputParams) {
        // The save runs only after the storage permission is granted; the control is looked up
        // again inside the callback.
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
        if (null == sourceType) {
            // With no source type, the id itself is returned as a literal, with null turned into
            // "".
            return TextUtils.isEmpty(srcId) ? "" : srcId;
        }
        switch (sourceType) {

            case SESSION:
                String sessionValue = CITCoreActivity.getSessionValue(getCitCoreActivity(), srcId);
                // Single media session keys return SelectedMediaDetails: the stored JSON file
                // details if the value parses as them, otherwise a wrapper around the raw path.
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
                    // The multiple-file keys return the JSON parse result directly, which may be
                    // null.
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
                // DEVICE_TOKEN ignores srcId and always reads the "DEVICE_TOKEN" session key with
                // "1" as the second argument.
                return getActionHandler().getParameterHandler().getSessionValue("DEVICE_TOKEN", "1");

        }
        // Source types without a case here fall through to returning the id as a literal.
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
        Object object = getValueFromType(sourceType, srcId);
        // Strings and CharSequences pass through multi-language lookup, and media details are
        // returned via toString; other types, and null, fall through to the id fallback below.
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
        // For CURRENTPAGE, a non-string or null value yields "" rather than echoing the control id
        // back as text.
        if (sourceType == ConfigTags.SOURCE_TYPE.CURRENTPAGE) {
            return strToReturn;
        } else {
            strToReturn = TextUtils.isEmpty(srcId) ? "" : srcId;
        }

        return strToReturn;
    }

    public void startBarcodeScanner(int barcodeControlID, final String strControlBarcodeImage, final String strControlBarcodeText, final ArrayList<Object> inputParams) {
        final CITControl destinationControl = findControlByID(barcodeControlID);
        try {
            getEventHandler().setBarcodeControl(destinationControl); //Find the Control using the Control ID string.
            // Source type is chosen by lookup: an id that resolves to a control on this page is
            // CURRENTPAGE, any other non-empty id is treated as a SESSION key, and an empty id
            // gives an empty source type.
            String textSourceType = !TextUtils.isEmpty(strControlBarcodeText) ? findControlByID(strControlBarcodeText) != null ? ConfigTags.SOURCE_TYPE.CURRENTPAGE.name() : ConfigTags.SOURCE_TYPE.SESSION.name() : "";
            String imageSourceType = !TextUtils.isEmpty(strControlBarcodeImage) ? findControlByID(strControlBarcodeImage) != null ? ConfigTags.SOURCE_TYPE.CURRENTPAGE.name() : ConfigTags.SOURCE_TYPE.SESSION.name() : "";
            startBarcodeScanner(destinationControl != null ? destinationControl.getStrIdText() : "", textSourceType, strControlBarcodeText, imageSourceType, strControlBarcodeImage);

        } catch (Exception e) {
            LOGHB.e("CITCoreFragment", "#startBarcodeScanner " + e.getMessage());
        }
    }

    public void notifyTheme(ICommonControlWork controlWork) {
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

            // Every theme color is read from the session before it is applied; a null controlWork
            // throws here and is only logged.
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
        final CITControl citControl = findControlByID(localApiControlId);
        final LinkedHashMap<String, Object> hmapParam = new LinkedHashMap<>();

        // A null or empty inputParams skips the copy, so the request carries only lang_id.
        if (null != inputParams && null != inputParams.keySet() && inputParams.keySet().size() > 0) {
            Iterator<String> keys = inputParams.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                Object paramValue = inputParams.get(key);
                // The single-file branch keys the file under the original key, while the
                // multiple-selection branch suffixes the key with a running index instead, e.g.
                // key "photo" with three files becomes "photo0", "photo1", "photo2" in prefix-map
                // iteration order.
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
                        // offlineImageFound stays true only when the path is empty and the JSON
                        // array names are present; in that case the JSON string is put under the
                        // key and no FileDetail is added for it.
                        boolean offlineImageFound = true;
                        if (!CITActivity.isEmpty(selectedMediaDetails.getSelectedSingleFilePath())) {
                            if (selectedMediaDetails.isLocalResourceImage()) {
                                // Local resource images are copied into the app cache directory
                                // first, and the path is replaced with the path that copyResToSD
                                // returns before the FileDetail is built.
                                selectedMediaDetails.setSelectedSingleFilePath(CommonUtils.copyResToSD(citCoreActivity.getContextCIT(), cacheDir.getAbsolutePath(), selectedMediaDetails.getSelectedSingleFilePath()));
                            }
                            offlineImageFound = false;
                        } else if (!CITActivity.isEmpty(selectedMediaDetails.getJsonFileArrayNames())) {
                            // used when multiple file path passed as json
                            hmapParam.put(key, selectedMediaDetails.getJsonFileArrayNames());
                        } else {
                            // With neither a path nor JSON names, the path is set to "No Image"
                            // and a FileDetail is still posted, built from whatever
                            // getSelectedSingleFile returns.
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

        // lang_id is always added after the caller's params, so it overrides any "lang_id" key the
        // caller passed; a blank language code falls back to "EN", otherwise the code is trimmed
        // and upper-cased with Locale.US.
        hmapParam.put("lang_id", TextUtils.isEmpty(citCoreActivity.getCurrentLanguageCode()) ? "EN" : citCoreActivity.getCurrentLanguageCode().trim().toUpperCase(Locale.US));

        handleLocalApiCall(citControl != null ? citControl.getStrIdText() : "", requestID, actionID, progressBarType, textEnter, hmapParam, storeKey, controlEvents);
    }

}
