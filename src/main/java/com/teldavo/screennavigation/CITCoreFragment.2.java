package com.teldavo.screennavigation;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.cit.R;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.localdbutils.LocalApiParams;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.CallUtility;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.ScreenshotUtil;
import com.teldavo.widgets.citlistview.IListControlWork;
import com.google.android.gms.maps.model.LatLng;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class CITCoreFragment extends CITGeneratorFragment {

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
     * The map is created lazily. A second WebView with the same id replaces the first, and
     * insertion order is kept.
     */
    public void addWebView(final String id, final WebView webView) {
        if (webViewContainer == null) {
            webViewContainer = new LinkedHashMap<>();
        }
        webViewContainer.put(id, webView);
    }

    /**
     * Reuses the screen's existing map when there is one, so controls added earlier are kept. A
     * duplicate id replaces the earlier control.
     */
    public void addThemeEnableListControl(final String controlIdText, final CITControl clsControlWidget) {
        LinkedHashMap<String, CITControl> mapThemeEnableControls = new LinkedHashMap<>();
        if (getScreenControlDetails().getMapThemeEnableControls() != null) {
            mapThemeEnableControls = getScreenControlDetails().getMapThemeEnableControls();
        }
        mapThemeEnableControls.put(controlIdText, clsControlWidget);
        this.getScreenControlDetails().setMapThemeEnableControls(mapThemeEnableControls);
    }

    public void applyThemeToControl(String controlIdText, ICommonControlWork iControlWork, String txtColor, String txtColorHighlighted, String txtColorSelected, String bgColor, String bgColorHighlighted, String borderColor) {
        try {
            // The text key joins the three colour strings with "|||". A null colour becomes the
            // text "null" in the key, so a null and the literal string "null" map to the same
            // cache entry.
            String txtStateKey = txtColor + "|||" + txtColorHighlighted + "|||" + txtColorSelected;
            // The highlighted colour appears twice and the selected background is not part of the
            // key. Two calls that differ only in the selected background therefore share one
            // cached drawable.
            String bgStateKey = bgColor + "|||" + bgColorHighlighted + "|||" + bgColorHighlighted;

            boolean isCustomShapeEnabled = iControlWork.getCommonHbControlDetails().isCustomShapeEnable();

            // The cached ColorStateList is reused when the key exists. On a miss it is built once
            // and stored under the same joined key, so the cache and the lookup stay in step.
            ColorStateList mStateColor = getCitCoreActivity().getMapThemeColorObject().containsKey(txtStateKey) ? (ColorStateList) getCitCoreActivity().getMapThemeColorObject().get(txtStateKey) : null;
            if (mStateColor == null) {
                mStateColor = CITResourceUtils.getColorState(txtColor, txtColorHighlighted, txtColorSelected);
                getCitCoreActivity().addThemeColorObject(txtColor + "|||" + txtColorHighlighted + "|||" + txtColorSelected, mStateColor);
            }

            StateListDrawable mStateColorDrawable = null;

            if (isCustomShapeEnabled) {

                HBControlCommonDetails commonControlDetails = iControlWork.getCommonHbControlDetails();
                // The border colour falls back to the control's configured border only when the
                // caller passed none. A caller-supplied colour always wins.
                if (CITActivity.isEmpty(borderColor) && !CITActivity.isEmpty(commonControlDetails.getBorderColor())) {
                    borderColor = commonControlDetails.getBorderColor();
                }

                // An empty bgColor falls back to the control's theme background when that is set.
                // Otherwise bgColor is kept only if the control allows background theming; if not,
                // it is replaced by the theme background, which may itself be empty.
                bgColor = CITActivity.isEmpty(bgColor) && !CITActivity.isEmpty(commonControlDetails.getThemeBgColor()) ? commonControlDetails.getThemeBgColor() : iControlWork.isBackgroundColorThemeEnable() ? bgColor : commonControlDetails.getThemeBgColor();

                final int borderWidth = commonControlDetails.getBorderWidth();
                final int cornerRadius = commonControlDetails.getRadius();
                final int borderDashWidth = commonControlDetails.getBorderDashWidth();
                final int borderSpaceWidth = commonControlDetails.getBorderSpaceWidth();

                // Without border theming or both background colours, no state drawable is made,
                // and applyTheme receives null for it.
                if (iControlWork.isBorderColorThemeEnable() && !CITActivity.isEmpty(bgColor) && !CITActivity.isEmpty(bgColorHighlighted)) {
                    // This key holds every value that affects the shape, including widths and
                    // radius. Two controls with the same colours but a different radius, for
                    // example 4 versus 8, each get their own drawable.
                    String stateCustomShapeKey = bgColor + "|||" + bgColorHighlighted + "|||" + bgColorHighlighted + "|||" + borderColor + "|||" + borderWidth + "|||" + cornerRadius + "|||" + borderDashWidth + "|||" + borderSpaceWidth;
                    // Both theme caches share one key format: the lookup tests containment in the
                    // colour map, and the drawable is then read from the state-list map. A key
                    // present in only one of the two maps gives null here, so a new drawable is
                    // built and stored again.
                    mStateColorDrawable = getCitCoreActivity().getMapThemeColorObject().containsKey(stateCustomShapeKey) ? (StateListDrawable) getCitCoreActivity().getMapThemeStateListColor().get(stateCustomShapeKey) : null;
                    if (mStateColorDrawable == null) {
                        // Dashed borders are built only when a dash width or a space width is
                        // positive. When both are zero or negative, the plain solid-border variant
                        // is used.
                        if (borderSpaceWidth <= 0 && borderDashWidth <= 0) {
                            mStateColorDrawable = CITResourceUtils.getStateDrawableFromColor(bgColor, bgColorHighlighted, null, borderColor, cornerRadius, borderWidth);
                        } else {
                            mStateColorDrawable = CITResourceUtils.getStateDrawableFromColor(bgColor, bgColorHighlighted, null, borderColor, cornerRadius, borderWidth, borderDashWidth, borderSpaceWidth);
                        }
                        getCitCoreActivity().addThemeBackgroundColorObject(stateCustomShapeKey, mStateColorDrawable);
                    }
                }
            } else {
                // Without a custom shape, a state drawable is built only when both the normal and
                // highlighted backgrounds are given.
                if (!CITActivity.isEmpty(bgColor) && !CITActivity.isEmpty(bgColorHighlighted)) {
                    mStateColorDrawable = getCitCoreActivity().getMapThemeColorObject().containsKey(bgStateKey) ? (StateListDrawable) getCitCoreActivity().getMapThemeStateListColor().get(bgStateKey) : null;
                    if (mStateColorDrawable == null) {
                        mStateColorDrawable = CITResourceUtils.getStateDrawableFromColor(bgColor, bgColorHighlighted, null, borderColor);
                        getCitCoreActivity().addThemeBackgroundColorObject(bgColor + "|||" + bgColorHighlighted + "|||" + bgColorHighlighted, mStateColorDrawable);
                    }
                }
            }
            // This is reached even when nothing was cached or built. The control must accept null
            // state objects.
            iControlWork.applyTheme(mStateColor, mStateColorDrawable, bgColor, bgColorHighlighted, borderColor);
        } catch (Exception exception) {
            LOGHB.e("CITGeneratorFragment#applyThemeToControl", exception.getMessage());
        }
    }

    public void changeTheme(String normalTextColor, String highlightedTextColor, String selectedTextColor, String bgColor, String bgColorHighlighted, String borderColor) {
        try {
            // Each value is saved under a fixed session key before notifyTheme runs. Listeners
            // that read these keys therefore see the new colours.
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

    public void copyToClipBoard(String copyText) {
        if (!TextUtils.isEmpty(copyText)) {
            try {
                ClipboardManager clipboardManager = (ClipboardManager) getCitCoreActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData;
                // http and https text is copied as a raw Uri, and everything else as plain text.
                // Empty or null input copies nothing.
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

    public void captureViewScreenShot(int controlID, int viewControlWork, int receiverImageControlID, ArrayList<Object> result) {
        final CITControl clsControl = this.findControlByID(controlID);
        try {
            // An id of 0 means "not configured". Both the source view id and the receiver image id
            // must be set, or only an error is logged.
            if (viewControlWork != 0 && receiverImageControlID != 0) {
                if (this.getMapAllControlDetailsID().containsKey(viewControlWork)) {
                    final CITControl controlWidget = this.getMapAllControlDetailsID().get(viewControlWork);
                    final View view = (View) controlWidget.getControlAsObject();
                    if (view != null) {
                        // The capture runs only after write-storage permission is granted. If it
                        // is denied, the never-ask handling takes over and no screenshot is taken.
                        askPermissions(controlID, "WRITE_EXTERNAL_STORAGE", new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(String permissionRequestedName, boolean isPermissionGranted, String[] permissionRequested, String[] permissionDenied, String[] permissionDeniedForever) {
                                if (isPermissionGranted) {
                                    ScreenshotUtil.captureScreen(view, new ScreenshotUtil.OnScreenshotCaptured() {
                                        @Override
                                        public void onScreenshotCaptured(String path) {
                                            try {
                                                // A null path means the capture failed. In that case
                                                // neither the image control nor onCapturedScreenshot
                                                // is touched.
                                                if (path != null) {
                                                    if (getMapAllControlDetailsID().containsKey(receiverImageControlID)) {
                                                        HBImageView imgView = (HBImageView) getMapAllControlDetailsID().get(receiverImageControlID).getControlAsObject();
                                                        if (imgView != null) {
                                                            imgView.setData(path);
                                                        }
                                                    }

                                                    // The result is passed on as a one-element list
                                                    // holding a map with the key "ScreenshotImage",
                                                    // which points to the saved file path.
                                                    ArrayList<Object> arrResultParams = new ArrayList<>();

                                                    LinkedHashMap<String, Object> mapResp = new LinkedHashMap<>();
                                                    mapResp.put("ScreenshotImage", path);
                                                    arrResultParams.add(mapResp);
                                                    onCapturedScreenshot(clsControl, arrResultParams);

                                                }
                                            } catch (Throwable undeclared$) {
                                                // onCapturedScreenshot declares a checked exception the callback cannot
                                                throw rethrow$(undeclared$);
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

    public void apiCall(@Nullable final CITControl clsControl, final String controlIdText, @NonNull final String wsUrl,
                        final int cacheType, final IApiConstants.ProgressBarType progressBarType, @Nullable String screenNameForCache, final IApiConstants.ContentType methodType, @Nullable Object namedParams,
                        @Nullable LinkedHashMap<String, Object> mapRemoteMethodParam, ArrayList<Object> apiCallbackOnSuccess, ConfigTags.CONTROL_EVENTS actionEvent) {

        // Does nothing when no action handler is attached, so the API request is silently skipped.
        if (getActionHandler() != null) {
            getActionHandler().apiCall(clsControl, controlIdText, wsUrl, cacheType, progressBarType,
                    screenNameForCache, methodType, namedParams, mapRemoteMethodParam, apiCallbackOnSuccess, actionEvent);
        }
    }

    public void dismissGeneratorCustomDialog(final String customDialogScreenName) {
        // Custom dialogs are registered under the layout name plus "_" plus the lower-cased dialog
        // name. For example, layout "home" and dialog "Info" give "home_info". A null dialog name
        // throws here.
        String newScreenName = getFragmentLayoutName() + "_" + customDialogScreenName.toLowerCase();
        getActionHandler().dismissCustomDialog(newScreenName);
    }

    public void dismissKeyBoard() {
        try {
            // There is nothing to hide before the fragment view exists, because the window token
            // comes from that view.
            if (getFragmentViewCIT() != null) {
                InputMethodManager imm = (InputMethodManager) getCitCoreActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getFragmentViewCIT().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeMapCenter(final int controlIdText, @Nullable String latitude, @Nullable String longitude, @Nullable String searchLocation, int mapControlIdText, final boolean animate, final ArrayList<Object> tapEventReceiverData) {

        final CITControl clsControl = findControlByID(controlIdText);

        // A latitude or longitude that cannot be parsed becomes 0.0. The map is still recentred to
        // 0 on that axis, because the check below tests the raw strings, not whether parsing
        // succeeded.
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
                // Explicit coordinates take priority. The search text is geocoded only when either
                // coordinate string is empty.
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    mapView.changeMapCenter(new LatLng(latitudeDouble, longitudeDouble), animate);
                } else if (!TextUtils.isEmpty(searchLocation)) {
                    GeoCoderUtility geocoder = new GeoCoderUtility(citCoreActivity, new AddressReceiver.IResultCallback() {
                        @Override
                        public void onReceiveResult(int requestCode, Bundle resultData) {
                            // The map object is fetched again when the geocoder result arrives,
                            // because the result comes back later, after this method has returned.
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

    public void changeTableProperties(int rowID, ConfigTags.PROPERTY_TYPE propertyType, String propertyLocation, int mapIdText, String controlId, ArrayList<Object> paramsHandler) {

        if (propertyType != null) {
            CITControl controlWidget = findControlByID(mapIdText);
            Map<Integer, CITControl> allControlObjects = getScreenControlDetails().getMapControlID();
            if (controlWidget != null) {
                // If mapIdText names an existing control, it overrides the rowID that was passed
                // in.
                rowID = mapIdText;
            }
            if (allControlObjects.containsKey(rowID)) {
                controlWidget = allControlObjects.get(rowID);
                if (controlWidget != null) {
                    // Only list controls get the property change. Any other control found is still
                    // re-registered below without changes.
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
        // A non-numeric or empty index leaves the disabled tab index at 0.
        if (!CITActivity.isEmpty(disabledTabIndex)) {
            if (NumberUtils.isNumber(disabledTabIndex)) {
                disabledTabIndexInt = Integer.parseInt(disabledTabIndex);
            }
        }

        Drawable selectedTabIcon = null;
        // The icon is looked up only when a formatted drawable name exists. Otherwise the handler
        // receives a null icon.
        if (!CITActivity.isEmpty(drawableName)) {
            final int drawableId = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity.getContextCIT(), drawableName);
            selectedTabIcon = CITActivity.getDrawable(citCoreActivity.getContextCIT(), drawableId);
        }

        getActionHandler().changeTabProperty(controlWidget, tabResource, isTabPage,
                disabledTabIndexInt, hidetabIndex, hideOnDemandTabIndex,
                selectedTabIcon, new CITCoreFragment(), drawableName, callbackParams);

    }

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

        // The local call runs synchronously on the calling thread. With no LocalWS, no response
        // callback is made.
        if (getCitCoreActivity().getLocalWS() != null) {
            LocalWS.DBResponse jsonResponse = getCitCoreActivity().getLocalWS().executeSyncLocalWs(localApiParams);
            getActionHandler().onDataBaseCallResponse(controlWidget, serviceURI, jsonResponse.response, jsonResponse.listData, eventToCall, new ArrayList<>());
        }
    }

    // Requests the permission; the result goes to the given callback, or else to onPermissionResult
    public void askPermissions(final int controlId, final String id, final PermissionUtils.PermissionCallback permissionCallback) {
        if (!TextUtils.isEmpty(id)) {
            // An unknown permission id yields no permission array, and then nothing is requested
            // and no callback fires.
            String[] permissions = PermissionUtils.getPermission(id);
            if (permissions != null) {
                PermissionUtils permissionUtils = new PermissionUtils.Builder(citCoreActivity, "" + controlId).requestPermission(permissions).setCallback(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onResult(String permissionRequestedName, boolean isPermissionGranted, String[] permissionRequested, String[] permissionDenied, String[] permissionDeniedForever) {
                        if (permissionCallback != null) {
                            permissionCallback.onResult(permissionRequestedName, isPermissionGranted, permissionRequested, permissionDenied, permissionDeniedForever);
                        } else {
                            ArrayList<Object> arrResultParams = new ArrayList<>();
                            LinkedHashMap<String, Object> mapResp = new LinkedHashMap<>();
                            // Without a caller callback the outcome is reported as success 1 for
                            // granted, 0 for denied, and -1 for denied forever. If none of these
                            // apply, the map is sent empty.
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
                // The activity keeps this instance, presumably so the system's permission result
                // can be routed back to it before execute starts the request.
                citCoreActivity.setPermissionUtils(permissionUtils);
                permissionUtils.execute();
            }
        }
    }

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

    public void changeSidePanelProperties(ConfigTags.SidePanelProperty property, String resources, boolean isDisable) {
        Bundle bun = new Bundle();
        getActionHandler().changeSidePanelProperties(null, property, resources, null, bun, isDisable, getInputParams());
    }

    public void changeStreetView(String latitude, String longitude, int controlIdText) {

        final CITControl mapCommonControlWork = this.getMapAllControlDetailsID().get(controlIdText);
        Double latitudeDouble = null;
        Double longitudeDouble = null;
        try {
            // A null latitude or longitude throws a NullPointerException here, which this catch
            // does not handle. Only a malformed number is caught.
            latitudeDouble = Double.parseDouble(latitude.trim());
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        try {
            longitudeDouble = Double.parseDouble(longitude.trim());
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        // Street view changes only when both coordinates parsed and the map control exists.
        // Otherwise the call does nothing.
        if(latitudeDouble != null && longitudeDouble != null && mapCommonControlWork != null) {
            final HBMapView mapView = (HBMapView) mapCommonControlWork.getControlAsObject();
            if (mapView != null) {
                mapView.changeStreetView(new LatLng(latitudeDouble, longitudeDouble));
            }
        }
    }
}
