package com.teldavo.screennavigation;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldavo.analytics.CITGoogleAnalytics;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.audioplayer.AudioPlayer;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.dialog.ModelViewDetails;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.DownloadedDetails;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.L;
import com.renmetra.lib.utils.common.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CITCoreFragment extends CITGeneratorFragment {
    private boolean splashScreen = false;
    private CITControl citImageDetailControl;
    private ControlDetails screenControlDetails;
    private boolean screenLoadOnNotificationTap= false;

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
        return false;
    }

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

    public void initTableCellControl(CITControl cellControl,
                                     ArrayList<Object> parameterList) {

    }

    public void onCellWillLoad(CITControl cellControl, ArrayList<Object> parameterList) {

    }

    public void onTableSelectRow(@Nullable CITControl control, int controlId, View selectedView, int rowIndex,
                                 View selectedCell, ArrayList<Object> parameterList) {

    }

    @Deprecated
    public void onTableCellLoad(@Nullable CITControl control, View cellView, ArrayList<Object> parameterList) {

    }

    public void onTableRowLongPress(@Nullable CITControl control, int controlId, View selectedView, int rowIndex,
                                    View selectedCell, ArrayList<Object> parameterList, boolean isLongClick) {
    }

    public void onTableSwipeDelete(@Nullable CITControl control, ArrayList<Object> parameterList, int pos) {
        onClickEvent(control, control.getIntId(), (View) control.getControlAsObject(), parameterList);
    }


    public void handleApiCall(int controlId, String apiName, String description, int apiCallType, IApiConstants.ProgressBarType progressBarType, String parameterValue,
                              @Nullable LinkedHashMap<String, Object> requestDetailsObject, ArrayList<Object> mAlParameters, ConfigTags.CONTROL_EVENTS event) {
        getActionHandler().handleApiCall(controlId, apiName, description, apiCallType, progressBarType, parameterValue, requestDetailsObject, mAlParameters, event);
    }


    public void changeObjectProperty(int controlId, ConfigTags.PROPERTY_TYPE property_type, Object value) {
        getActionHandler().changeObjectProperty(controlId, property_type, value);
    }

    public LinkedHashMap<String, Object> getDictionaryResponse() {
        return dictionaryResponse;
    }

    public void setDictionaryResponse(LinkedHashMap<String, Object> dictionaryResponse) {
        this.dictionaryResponse = dictionaryResponse;
    }

    public void handleSplashScreen(Bundle arguments) {

    }

    public ControlDetails getScreenControlDetails() {
        return screenControlDetails;
    }

    public void setScreenControlDetails(ControlDetails screenControlDetails) {
        this.screenControlDetails = screenControlDetails;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    public Map<Integer, CITControl> getMapAllControlDetailsID() {
        return mapAllControlDetailsID;
    }

    public void setMapAllControlDetailsID(Map<Integer, CITControl> mapAllControlDetailsID) {
        this.mapAllControlDetailsID = mapAllControlDetailsID;
    }

    public void onLocationSuccess(CITControl citControl, String latitude, String longitude, String address, Intent intent) {
    }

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

    public boolean shouldHandleDataToListControl(String controlId) {
        return false;
    }

    public Map<String, CITControl> getMapAllControlDetails() {
        return mapAllControlDetails;
    }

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

    public void onMapAnnotationClicked(CITControl citControl, ArrayList<Object> alParameters) {
    }

    public void onAutoCompleteEditing(CITControl citControl, ArrayList<Object> alParameters) {
    }

    public void onTextClear(CITControl citControl, ArrayList<Object> alParameters) {

    }

    public void onPickerDone(@Nullable CITControl citControl, int type, String date, ArrayList<Object> alParameters) {
    }

    public void onImagePicked(@Nullable CITControl citControl, String title, SelectedMediaDetails selectedMediaDetails, ArrayList<Object> mAlParameters) {

    }

    public void onImageDetailsOpen(@Nullable CITControl citControl, @NonNull String datasourceId, ArrayList<Object> mAlParameters) {

    }

    public void onImageDetailsClose(@Nullable CITControl citControl) {

    }

    public void onCapturedScreenshot(CITControl citScreen, ArrayList<Object> mAlParameters) throws HBException {

    }

    public void onCitSearchClicked(CITControl searchDatasourceControl, ArrayList<Object> mAlParameters) throws HBException {

    }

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
        getActionHandler().playVideo(url);
    }

    public void showCustomDialog(int controlId, String message, boolean isPositive, boolean isNegative, ArrayList<Object> mAlParameters) {

    }

    public void saveSessionPermanently(String key, String value) {
        CITCoreActivity.saveSessionValue(getCitCoreActivity(),key,value,false);
    }

    public void saveSessionTemporarily(String key, String value) {
        CITCoreActivity.saveSessionValue(getCitCoreActivity(),key,value,true);
    }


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
        getActionHandler().playAudio(findControlByID(controlId),url,showUI,citAudioPlayer,mAlParameters);
    }

    public void onClickEvent(@Nullable CITControl citControl, int controlId, View view, ArrayList<Object> mAlParameters) {

    }

    public void onLinkLoadStarted(CITControl citControl, int controlId, View view, ArrayList<Object> mAlParameters) throws HBException {

    }

    public void onAdError(CITControl citControl, ArrayList<Object> mAlParameters) {

    }

    public void onAdClosed(CITControl citControl) {

    }

    public void onAdOpened(CITControl citControl) {

    }

    public void onAdSuccess(CITControl citControl, ArrayList<Object> mAlParameters) {

    }

    public void onVideoPlay(@Nullable CITControl citControl, ArrayList<Object> mAlParameters) {

    }

    public void onVideoPause(@Nullable CITControl citControl, ArrayList<Object> mAlParameters) {

    }

    public void onVideoResume(@Nullable CITControl citControl, ArrayList<Object> mAlParameters) {

    }

    public void onVideoLoaded(@Nullable CITControl citControl, ArrayList<Object> mAlParameters) {

    }

    public void onVideoCompleted(@Nullable CITControl citControl, ArrayList<Object> mAlParameters) {

    }

    public void onExecuteGCMConfiguration(String screenName, String actionId, boolean isForeground, ArrayList<Object> mAlParameters) {

    }

    public void onBarcodeSuccess(CITControl citControl, String title, String contents) {

    }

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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onBarcodeCancel(CITControl citControl) {

    }

    public void changeLanguage(String languageCode) {
        getCitCoreActivity().changeLanguage(languageCode);
    }

    public void onDateTimeSelected(CITControl citControl, ArrayList<Object> mAlParameters) {    }

    public void onPermissionResult(CITControl citControl, ArrayList<Object> mAlParameters) {      }

    public void onOtpReceived(CITControl citControl, ArrayList<Object> mAlParameters) {
    }

    public void onPhoneContactLoaded(CITControl citControl, LinkedHashMap<String, Object> map, ArrayList<Object> mAlParameters) throws HBException {
    }

    public boolean isScreenLoadOnNotificationTap() {
        return screenLoadOnNotificationTap;
    }

    public void setScreenLoadOnNotificationTap(boolean screenLoadOnNotificationTap) {
        this.screenLoadOnNotificationTap = screenLoadOnNotificationTap;
    }

    public boolean isControlPullRefreshEventConfigured(String datasourceId) {
        return false;
    }

    public void onPullToRefresh(CITControl citScreen, SwipeRefreshLayout swipeRefreshLayout, ArrayList<Object> mAlParameters) throws HBException {
    }

    public void onTimeCompleted(Message msg) {
    }
    public void onTimeFired(CITControl citControl, ArrayList<Object> alParameters) {    }

    public void onPhoneContactSelected(CITControl citControl, ArrayList<Object> alParameters) {

    }

    public void onPhoneContactAdded(CITControl citControl, ArrayList<Object> alParameters) {
    }

    public void onPhoneContactEdited(CITControl citControl, ArrayList<Object> alParameters) {
    }

    public boolean isControlSwipeDeleteEventConfigured(String datasourceId) {
        return false;
    }

    public void onAddOrEditReminderSuccessful(CITControl citControl, ArrayList<Object> globalKeyValues) {
    }

    public void onRemoveReminderSuccessful(CITControl citControl, ArrayList<Object> globalKeyValues) {
    }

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

    public void openPermissionActivity() {
        PermissionUtils.showExplicitPermissionSetting(citCoreActivity);
    }

    public CITControl getImageDetailControl() {
        return citImageDetailControl;
    }

    public void setImageDetailControl(CITControl citImageDetailControl) {
        this.citImageDetailControl = citImageDetailControl;
    }
    @NonNull
    public HashMap<String, Typeface> getAllFonts() {
        return getCitCoreActivity().getAllFonts();
    }

    public Map<String, Object> getPreviousPageDataFromBundle(Bundle arguments) {
        /*
       Override this method to return the map data
    */
        return mapPreviousPageData;
    }

    public boolean isControlLoadEventConfigured(String datasourceId) {
        return false;
    }

    public boolean isSplashScreen() {
        return splashScreen;
    }
}
