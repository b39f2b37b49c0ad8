/*
 * Turns configured screen actions into work on an Android activity and fragment: web and local
 * database API calls, third-party sign-in, sharing and payment screens, audio and video playback,
 * side panel and tab changes, navigation, toasts, snack bars and alerts. Many entry points look up
 * a control through the fragment, prepare parameters, and then either start an async request or
 * register a listener on the activity and launch a screen for result. Results flow back into the
 * fragment's onApiSuccess, onApiError, onShareDone or onDataSourceLoaded, carrying the caller's
 * scheduleReminderParams list, often merged with the first map of the parsed response. The
 * activity and fragment references live in the superclass; setCITCoreFragment can swap the
 * fragment, and callbacks read that field when they fire, not when they are registered.
 */
package com.renmetra.lib.config.actionhandler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torririo.livepreviw.WSAuthVO;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.apicall.request.HttpUrlApiHelper;
import com.teldavo.apicall.request.HttpUrlApiRequest;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.NetworkUtils;
import com.teldavo.apicall.utils.WSResponse;
import com.teldavo.audioplayer.AudioPlayer;
import com.teldavo.cit.R;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.cloning.DeepCopy;
import com.teldavo.gcm.GCMUtils;
import com.teldavo.googleplaces.GooglePlaces;
import com.teldavo.localdbutils.LocalApiParams;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.mediapicker.IImageEditorListener;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.model.ThirdPartyVO;
import com.teldavo.navigation.CITActivity;
import com.teldavo.paypal.PayPalReceiverDetails;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.CITGeneratorFragment;
import com.teldavo.screennavigation.CITVideoActivity;
import com.teldavo.thirdparty.IFBListener;
import com.teldavo.thirdparty.IGPlusListener;
import com.teldavo.thirdparty.IInstagramListener;
import com.teldavo.thirdparty.ILinkedInListener;
import com.teldavo.thirdparty.PaytmVO;
import com.teldavo.twitter.ITwitterListener;
import com.teldavo.twitter.SocialApplicationDetails;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.CITResponseHelper;
import com.teldavo.utils.DownloadedDetails;
import com.teldavo.utils.FileDownloader;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.utils.StartActivityConstants;
import com.teldavo.utils.WhatsAppUtils;
import com.teldavo.utils.alert.CITAlert;
import com.teldavo.utils.alert.CITAlertListener;
import com.teldavo.utils.alert.CITSnackBar;
import com.teldavo.utils.alert.CITSnackListener;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.config.parameterhandler.ParametersHandler;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends ActionHelper, through which it inherits citCoreActivity, citCoreFragment,
 * clsBaseApplication and helpers such as showAlert, onRedirect, dismissSwipeRefreshing and
 * dismissCustomDialogOnRedirect that the methods here call. Every public method works against
 * whichever fragment is currently held in the inherited field.
 */
public class ActionHandler extends ActionHelper {

    /**
     * Fully qualified class name, used as a log tag prefix; methods append '#' and their own name,
     * as in LOG + "#playAudio", so a log entry points to the method that failed.
     */
    private static final String LOG = ActionHandler.class.getName();

    /**
     * Both references are handed to the superclass. The fragment can later be replaced through
     * setCITCoreFragment; no method in this class replaces the activity.
     */
    public ActionHandler(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        super(citCoreActivity, citCoreFragment);
    }

    /**
     * Returns the inherited field directly, so after setCITCoreFragment the new fragment comes
     * back. handleApiCall, the no-network paths and the finally block of onApiSuccess route
     * results through this getter.
     */
    @Override
    public CITCoreFragment getCitCoreFragment() {
        return citCoreFragment;
    }

    /**
     * Delegates to the current fragment, so the handler returned follows whichever fragment was
     * last set; with a null fragment this call throws NullPointerException.
     */
    public ParametersHandler getParameterHandler() {
        return citCoreFragment.getParametersHandler();
    }
    /**
     * Anonymous callbacks created earlier read citCoreFragment when they run, so a result that
     * arrives after this swap is delivered to the new fragment rather than to the one that started
     * the request.
     */
    public void setCITCoreFragment(CITCoreFragment citCoreFragment) {
        this.citCoreFragment = citCoreFragment;
    }

    /***
     * Raise web API call with the configured authentication and encryption settings
     * @param requestCode Request code of web api call
     * @param apiURL URL
     * @param method GET POST DELETE, etc.
     */
    public void apiCall(@Nullable CITControl clsCITControl, String requestCode, @NonNull String apiURL, int method, IApiConstants.ProgressBarType progressBarType, @Nullable String progressMessage, IApiConstants.ContentType contentType, @Nullable Object contentParam, @Nullable LinkedHashMap<String, Object> params, ArrayList<Object> scheduleReminderParams, ConfigTags.CONTROL_EVENTS actionsfromEvent) {

        // The dialog is looked up by URL and progress bar type and may be null. It is handed to
        // the request builder through setProgressDialog, and it receives the raw progressMessage,
        // which may be empty.
        Dialog dialog = citCoreActivity.getLoadingDialog(apiURL, progressBarType, progressMessage);
        String strProgressMessage = "";
        // Only the builder's progress text gets the 'Please Wait...' fallback; getLoadingDialog
        // above has already been called with the original, possibly empty, message.
        if (TextUtils.isEmpty(progressMessage)) {
            strProgressMessage = "Please Wait...";
        } else
            strProgressMessage = progressMessage;
        // Chains the request settings. A null content type falls back to form URL encoding,
        // isCancelable(false) is passed, the OkHttp path is selected, and returnCITResponse asks
        // for the response shape that the callbacks below unpack with getResponse and
        // getResponseDataMap.
        HttpUrlApiRequest.ApiRequestBuilder builder = new HttpUrlApiRequest.ApiRequestBuilder(
                citCoreFragment.getCitCoreActivity()).
                url(apiURL).requestMethod(method)
                .requestCode(requestCode).log(LOGHB.ENABLE_LOG)
                .contentType(contentType == null ? IApiConstants.ContentType.APPLICATION_FORM_URLENCODED : contentType)
                .setProgressDialog(dialog)
                .contentParam(contentParam)
                .params(params).isCancelable(false)
                .callOkHttp(true)
                .returnCITResponse(true)
                .progressBarType(progressBarType)
                .progressMessage(strProgressMessage).callback(new HttpUrlApiHelper.IWsCallBack<String>() {
                    @Override
                    public void onApiSuccessCallback(final WSResponse<String> wsResponse) {
                        // The request code reported to the fragment is read back from the response
                        // object rather than taken from the requestCode argument.
                        String strRequestCode = String.valueOf(wsResponse.getRequestCode());
                        ArrayList arlParams = new ArrayList<>();
                        // The parsed map is passed only when the raw body is non-empty and a map
                        // exists; otherwise onApiSuccess receives an empty list, so handlers must
                        // cope with a success that has no data.
                        if (!CITActivity.isEmpty(wsResponse.getResponse()) && wsResponse.getResponseDataMap() != null) {
                            arlParams.add(wsResponse.getResponseDataMap());
                        }
                        // Success goes to the fragment with the original control, event and
                        // scheduleReminderParams, and only then does dismissSwipeRefreshing run,
                        // so the fragment sees the data first.
                        citCoreFragment.onApiSuccess(clsCITControl, strRequestCode, wsResponse.getResponse(), arlParams, actionsfromEvent, scheduleReminderParams);
                        dismissSwipeRefreshing();
                    }

                    @Override
                    public void onApiErrorCallback(WSResponse<String> wsResponse) {
                        // An error response that still carries a non-empty body and a parsed map
                        // is passed to onApiSuccess exactly like a success, so failures the server
                        // describes in the body reach the same data handling path as real results.
                        String strRequestCode = String.valueOf(wsResponse.getRequestCode());
                        if (!CITActivity.isEmpty(wsResponse.getResponse()) && wsResponse.getResponseDataMap() != null) {
                            ArrayList arlParams = new ArrayList<>();
                            arlParams.add(wsResponse.getResponseDataMap());
                            citCoreFragment.onApiSuccess(clsCITControl, strRequestCode, wsResponse.getResponse(), arlParams, actionsfromEvent, scheduleReminderParams);
                        } else {
                            // Without a usable body the error is logged with URL, response code
                            // and message, then reported as a synthetic map. For code 500 and
                            // message 'Server error', the fragment receives success '0', message
                            // 'Server error' and api_resp_code 500, merged by
                            // CommonUtils.mergeData into the caller's scheduleReminderParams.
                            LOGHB.e("ResponseError", "URL>>" + apiURL + " \nError code >>" + wsResponse.getResponseCode() + " \nMessage >>" + wsResponse.getErrorMessage());
                            LinkedHashMap<String, Object> mapParams = new LinkedHashMap<>();
                            mapParams.put("success", "0");
                            mapParams.put("message", wsResponse.getErrorMessage());
                            mapParams.put("api_resp_code", wsResponse.getResponseCode());
                            ArrayList<Object> arrayList = CommonUtils.mergeData(scheduleReminderParams, mapParams);
                            getCitCoreFragment().onApiError(clsCITControl, strRequestCode, wsResponse.getResponseCode(), wsResponse.getErrorMessage(), actionsfromEvent, arrayList);
                        }
                        dismissSwipeRefreshing();
                    }
                });
        // Authentication settings come from the app-wide WSAuthVO and must be applied to the
        // builder before build() below. Encryption is configured with the stored key and the
        // checksum is sent under the parameter name ws_checksum.
        WSAuthVO wsAuthVO = citCoreActivity.getApp().getWsAuthVO();
        builder.dataEncryptEnable(wsAuthVO.isDataEncryptEnable(), wsAuthVO.getEncryptionKey());
        builder.checksumAuthEnable(wsAuthVO.isChecksumAuthEnable(), "ws_checksum");
        // Token authentication is enabled only when configured. The token travels as ws_token and
        // is fetched from the web service base URL joined directly with the create-token path, so
        // base B and path P give BP; the two configured parts must supply any slash between them.
        if (wsAuthVO.isTokenAuthEnable()) {
            builder.tokenAuthEnable(wsAuthVO.isTokenAuthEnable(), "ws_token", citCoreActivity.getApp().getWebServiceBaseURL() + wsAuthVO.getWsCreateToken(), null, 2, null);
        }
        // executeAsyncRequest returns immediately; every result arrives later through the success
        // or error callback registered on the builder above.
        HttpUrlApiRequest request = builder.build();
        request.executeAsyncRequest();
    }

    /**
     * Resolves the third party data source type and starts the matching third party call
     */
    public void handleThirdPartyApiCall(int controlID, final String strURL, IApiConstants.ProgressBarType progressBarType, String progressMessage, String strDataSourceType, @Nullable LinkedHashMap<String, Object> mapInputParams, final ArrayList<Object> scheduleReminderParams, ConfigTags.CONTROL_EVENTS event) {
        // The control may be null when no control has this id; thirdPartyApiCall accepts a null
        // control and passes it on to the callbacks.
        CITControl clsCITControl = citCoreFragment.findControlByID(controlID);
        // Converts selected-media values into upload file details. A null or empty input map
        // yields null, which the map-reading cases in thirdPartyApiCall check before reading keys.
        LinkedHashMap<String, Object> mapParameter = getApiInputParams(mapInputParams);
        // Loading the next page of a table never shows a progress bar, whatever the configuration
        // asks for.
        if (ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE == event) {
            progressBarType = IApiConstants.ProgressBarType.NONE;
        }
        ConfigTags.ThirdPartyDataSourceType type = null;
        try {
            if (!CITActivity.isEmpty(strDataSourceType)){
                // Configuration uses '::' as the separator while the enum names use '_', so
                // 'TW::GET_TWEETS' becomes 'TW_GET_TWEETS'. Upper-casing with Locale.US keeps
                // device locale rules, such as the Turkish dotless i, from changing the letters.
                String typeTemp = strDataSourceType.replace("::", "_").trim();
                // An unknown type leaves type as null, and then no third party call is made.
                if (ConfigTags.ThirdPartyDataSourceType.isContains(typeTemp)) {
                    type = ConfigTags.ThirdPartyDataSourceType.valueOf(typeTemp.toUpperCase(Locale.US));
                }
            }
        } catch (IllegalArgumentException e) {
            // valueOf can still throw if isContains accepts a name that valueOf rejects; the
            // exception is only printed, type stays null and no third-party call is made.
            e.printStackTrace();
        }
        if (type != null) {
            thirdPartyApiCall(clsCITControl, strURL, mapParameter, type, event, scheduleReminderParams, progressBarType, progressMessage);
        }
    }

    /**
     * Dispatches a resolved third-party type to its own method. Social types build
     * SocialApplicationDetails from the app's ThirdPartyVO at call time, payment and places types
     * unpack keys from mapParameter, and types without a case reach the empty default.
     */
    public void thirdPartyApiCall(@Nullable CITControl clsCITControl, @NonNull final String strURL, final LinkedHashMap<String, Object> mapParameter, @NonNull ConfigTags.ThirdPartyDataSourceType dataSourceType, final ConfigTags.CONTROL_EVENTS event, final ArrayList<Object> scheduleReminderParams, final IApiConstants.ProgressBarType progressBarType, @Nullable String progressMessage) {
        switch (dataSourceType) {
            case GCM_GET_REGISTRATION_ID:
                callGCMRegistrationAPI(clsCITControl, strURL, event, scheduleReminderParams);
                break;
            case LI_GET_LOGGED_USER_DETAILS:
            case LI_GET_USER_DETAILS:
                // LinkedIn credentials are read from the app's third-party settings on every call.
                // Both LinkedIn types share the same method, and strURL is what that method later
                // reports as the request code.
                SocialApplicationDetails liapiDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getLinkedInConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getLinkedInConsumerSecret(),
                        citCoreActivity.getApp().getThirdPartyVO().getLinkedInCallBackURL());
                callLinkedInUserDetailsAPI(clsCITControl, strURL, liapiDetails, event, scheduleReminderParams);
                break;
            case TW_GET_FOLLOWERS:
            case TW_FOLLOWER_LIST:
                // Twitter credentials are read fresh for each call; both follower types share
                // callTwitterFollowerList.
                SocialApplicationDetails tFollowerDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(),
                        citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl());
                callTwitterFollowerList(clsCITControl, strURL, tFollowerDetails, event, scheduleReminderParams);
                break;
            case TW_GET_FRIENDS:
                SocialApplicationDetails tFriendDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(),
                        citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl());
                callTwitterFriendList(clsCITControl, strURL, tFriendDetails, event, scheduleReminderParams);
                break;
            case TW_GET_TWEETS:
                SocialApplicationDetails apiTweetDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(),
                        citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl());
                // The tweet list is the only Twitter case that receives mapParameter, because it
                // needs the screen_name and next_cursor keys.
                callTweetListAPI(clsCITControl, strURL, mapParameter, apiTweetDetails, event, scheduleReminderParams);
                break;
            case GP_GET_USER_DETAILS:
                callGooglePlusUserDetails(clsCITControl, strURL, event, scheduleReminderParams);
                break;
            case TW_GET_USER_DETAILS:
                SocialApplicationDetails apiDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(),
                        citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl());
                callTwitterUserDetailsTP(clsCITControl, strURL, apiDetails, event, scheduleReminderParams);
                break;
            case FB_GET_USER_DETAILS:
                callFacebookUserDetailsTP(clsCITControl, strURL, event, scheduleReminderParams);
                break;
            case FB_GET_FRIENDS:
                callFacebookFriendListTP(clsCITControl, strURL, event, scheduleReminderParams);
                break;
            // Missing keys leave the three values as empty strings, and String.valueOf turns a key
            // that is present with a null value into the text 'null'.
            case PT_PAYTM:
                String strTxnId = "";
                String strCustId = "";
                String amount = "";
                if (mapParameter != null) {
                    if (mapParameter.containsKey("paytm_orderid"))
                        strTxnId = String.valueOf(mapParameter.get("paytm_orderid"));
                    if (mapParameter.containsKey("paytm_customerId"))
                        strCustId = String.valueOf(mapParameter.get("paytm_customerId"));
                    if (mapParameter.containsKey("paytm_amount"))
                        amount = String.valueOf(mapParameter.get("paytm_amount"));
                    // '##auto##' in any case asks for a generated order id: customer id 'C7'
                    // produces 'C7_' followed by the current time in milliseconds, so calls made
                    // in different milliseconds get different ids. The check only runs when the
                    // map exists.
                    if ("##auto##".equalsIgnoreCase(strTxnId)) {
                        strTxnId = strCustId + "_" + System.currentTimeMillis();
                    }
                }
                ThirdPartyVO tpVO = getBaseActivity().getApp().getThirdPartyVO();
                if (tpVO != null) {
                    tpVO.getPaytmVO();
                }
                // The app-level Paytm settings are set to null, and callPayTmTP receives null for
                // its PaytmVO along with the customer id, order id and amount taken from the map.
                getBaseActivity().getApp().getThirdPartyVO().setPaytmVO(null);
                callPayTmTP(clsCITControl, strURL, event, null, strCustId, strTxnId, amount, scheduleReminderParams);
                break;
            case CC_GET_CONTACTS:
                getPhoneContacts(clsCITControl, strURL, mapParameter, scheduleReminderParams, progressBarType, progressMessage);
                break;
            case GOOGLE_GOOGLE_PLACES:
                String strSearchText = "";
                String strFilter = "";
                String strLatitude = "";
                String strLongitude = "";
                if (mapParameter != null) {
                    // Each key defaults to an empty string when absent; googlePlaceApiCall writes
                    // the same four key names back into its request map.
                    strSearchText = mapParameter.containsKey("google_places_api_search_text") ? String.valueOf(mapParameter.get("google_places_api_search_text")) : "";
                    strFilter = mapParameter.containsKey("google_places_api_filter") ? String.valueOf(mapParameter.get("google_places_api_filter")) : "";
                    strLatitude = mapParameter.containsKey("loc_latitude") ? String.valueOf(mapParameter.get("loc_latitude")) : "";
                    strLongitude = mapParameter.containsKey("loc_longitude") ? String.valueOf(mapParameter.get("loc_longitude")) : "";
                }
                googlePlaceApiCall(clsCITControl, strURL, strSearchText, strFilter, strLatitude, strLongitude, progressBarType, progressMessage, scheduleReminderParams, event);
                break;
            case PP_PAYPAL:
                // Nothing happens for a null or empty map. Values are read with
                // CommonUtils.getValue, and payPalThirdPartyApiCall receives null for its receiver
                // details.
                if (mapParameter != null && !mapParameter.isEmpty()) {
                    String strAmount = CommonUtils.getValue(mapParameter, "amount");
                    String strCurrencyCode = CommonUtils.getValue(mapParameter, "currency_code");
                    String strDescription = CommonUtils.getValue(mapParameter, "description");
                    String strDefaultEmailId = CommonUtils.getValue(mapParameter, "default_email_id");
                    String strDefaultPhoneNo = CommonUtils.getValue(mapParameter, "default_phone_number");
                    String strDefaultPaymentIntent = CommonUtils.getValue(mapParameter, "paymentIntent");
                    citCoreActivity.getApp().getThirdPartyVO().getPayPalReceiverDetails();

                    payPalThirdPartyApiCall(clsCITControl, strURL, null, strAmount, strCurrencyCode, strDescription, strDefaultEmailId, strDefaultPhoneNo, strDefaultPaymentIntent, scheduleReminderParams, event);
                }
                break;
            case INSTAGRAM_SIGN_IN:
            case INSTAGRAM_GET_USER_PROFILE:
                SocialApplicationDetails instagramDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getInstaGramClientApi(), citCoreActivity.getApp().getThirdPartyVO().getInstaGramClientApiSecrete(),
                        citCoreActivity.getApp().getThirdPartyVO().getInstaGramCallbackUrl());
                callInstagramUserDetailApi(clsCITControl, strURL, instagramDetails, event, scheduleReminderParams);
                break;
            case GA_ADD_GOOGLE_ANALYTICS_EVENT:
                // Category, action title and label are pulled out and removed from the map
                // together with lang_id, so the map forwarded to onGoogleAnalyticsEvent holds only
                // extra custom parameters. When reached through handleThirdPartyApiCall this
                // changes the map built by getApiInputParams, not the caller's input.
                if (mapParameter != null && !mapParameter.isEmpty()) {
                    String category = CommonUtils.getValue(mapParameter, "category");
                    String actionTitle = CommonUtils.getValue(mapParameter, "action_title");
                    String label = CommonUtils.getValue(mapParameter, "label");
                    mapParameter.remove("category");
                    mapParameter.remove("action_title");
                    mapParameter.remove("label");
                    mapParameter.remove("lang_id");
                    String controlName = "";
                    // The control's id text names the event source; without a control the name is
                    // an empty string.
                    if (clsCITControl != null) {
                        controlName = clsCITControl.getStrIdText();
                    }
                    citCoreActivity.onGoogleAnalyticsEvent(controlName, actionTitle, label, category, mapParameter, scheduleReminderParams);
                }
                break;
            case INAPP_GET_DETAILS:
                if (mapParameter != null && !mapParameter.isEmpty()) {
                    // A details request carries only the licence key, so the product id is empty
                    // and request type 0 is sent.
                    String licenceKey = CommonUtils.getValue(mapParameter, "inapp_licence_key");
                    callInAppApi(clsCITControl, strURL, event, licenceKey, "", 0, scheduleReminderParams);
                }
                break;
            case INAPP_PURCHASE:
                if (mapParameter != null && !mapParameter.isEmpty()) {
                    // A purchase sends type 1 with the product id read from inapp_product_id.
                    String licenceKey = CommonUtils.getValue(mapParameter, "inapp_licence_key");
                    String productId = CommonUtils.getValue(mapParameter, "inapp_product_id");
                    callInAppApi(clsCITControl, strURL, event, licenceKey, productId, 1, scheduleReminderParams);
                }
                break;
            case INAPP_CONSUME_PRODUCT:
                if (mapParameter != null && !mapParameter.isEmpty()) {
                    // Consuming a product sends type 2 and reads the same inapp_product_id key as
                    // a purchase.
                    String licenceKey = CommonUtils.getValue(mapParameter, "inapp_licence_key");
                    String productId = CommonUtils.getValue(mapParameter, "inapp_product_id");
                    callInAppApi(clsCITControl, strURL, event, licenceKey, productId, 2, scheduleReminderParams);
                }
                break;
            case INAPP_SUBSCRIBE:
                if (mapParameter != null && !mapParameter.isEmpty()) {
                    // Subscriptions send type 3; the subscription id travels in the product id
                    // argument, and callInAppApi puts it under inapp_subscription_id.
                    String licenceKey = CommonUtils.getValue(mapParameter, "inapp_licence_key");
                    String subscriptionId = CommonUtils.getValue(mapParameter, "inapp_subscription_id");
                    callInAppApi(clsCITControl, strURL, event, licenceKey, subscriptionId, 3, scheduleReminderParams);
                }
                break;
            // Types without a case, and the analytics, PayPal or in-app cases with an empty map,
            // do nothing and report nothing back to the fragment.
            default:
                break;
        }
    }


    /**
     * Common api call used by the different actions. Prepares the input parameters, adds the language id and starts the api call.
     */
    public void handleApiCall(int controlID, final String strRequestCode, final String strURL, final int apiMethodType, IApiConstants.ProgressBarType progressBarType, String progressMessage, @Nullable LinkedHashMap<String, Object> mapInputParams, final ArrayList<Object> scheduleReminderParams, ConfigTags.CONTROL_EVENTS event) {
        // Same preparation as handleThirdPartyApiCall: look up the control, convert media values,
        // and drop the progress bar for next-page loads.
        CITControl clsCITControl = citCoreFragment.findControlByID(controlID);
        LinkedHashMap<String, Object> mapParameter = getApiInputParams(mapInputParams);
        if (ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE == event) {
            progressBarType = IApiConstants.ProgressBarType.NONE;
        }

        // A null map from getApiInputParams is replaced so that lang_id is always sent, even for
        // an action with no configured inputs.
        if (mapParameter == null) {
            mapParameter = new LinkedHashMap<>();
        }
        // The current language code is trimmed and upper-cased with Locale.US, so ' fr ' becomes
        // 'FR'. A null or empty code sends 'EN', while a code made only of spaces passes the
        // emptiness check and is sent as an empty string.
        mapParameter.put("lang_id", TextUtils.isEmpty(citCoreActivity.getCurrentLanguageCode()) ? "EN" : citCoreActivity.getCurrentLanguageCode().trim().toUpperCase(Locale.US));
        // With an empty URL nothing is called and no callback fires. The request goes through the
        // fragment's apiCall with null content type and null content parameter.
        if (!CITActivity.isEmpty(strURL)) {
            getCitCoreFragment().apiCall(clsCITControl, strRequestCode, strURL, apiMethodType, progressBarType, progressMessage, null/*contentType*/, null/*contentParam*/, mapParameter, scheduleReminderParams, event);
        }
    }

    /**
     * Runs a query against the local database instead of the network and reports the result
     * through onDataBaseCallResponse, using the same dialog choice as googlePlaceApiCall except
     * that a configured dialog is shown here.
     */
    public void localApiCall(@Nullable CITControl clsControlWidget, String strDataSourceKey, @Nullable String urlBase, @NonNull String wsUrl, IApiConstants.ProgressBarType progressType, @Nullable String progressMessage, @Nullable LinkedHashMap<String, Object> mapInputParams, ArrayList<Object> scheduleReminderParams, ConfigTags.CONTROL_EVENTS actionsfromEvent) {
        try {
            // A configured loading dialog wins; a plain cancelable ProgressDialog is created only
            // when none exists and the bar type is DEFAULT. Either dialog is stored in
            // LocalApiParams so the callback can hide it through params.hideDialog.
            Dialog dialog = citCoreActivity.getLoadingDialog(wsUrl, progressType, progressMessage);
            LocalApiParams localApiParams = new LocalApiParams();
            localApiParams.actionEvents = actionsfromEvent;
            localApiParams.urlBase = urlBase;
            localApiParams.strDataSourceKey = strDataSourceKey;
            localApiParams.progressType = progressType;
            if (dialog == null && progressType == IApiConstants.ProgressBarType.DEFAULT) {
                ProgressDialog progressDialog = new ProgressDialog(citCoreActivity);
                progressDialog.setMessage(progressMessage);
                progressDialog.setCancelable(true);
                progressDialog.show();
                localApiParams.pd = progressDialog;
            } else if (dialog != null) {
                dialog.show();
                localApiParams.dialog = dialog;
            }
            // All request data travels in the LocalApiParams object, including the activity's
            // database manager, so LocalWS needs no other state from this handler.
            localApiParams.wsUrl = wsUrl;
            localApiParams.dbManager = citCoreActivity.getDbManager();
            localApiParams.clsControlWidget = clsControlWidget;
            localApiParams.mapInputParams = mapInputParams;
            new LocalWS(citCoreActivity).executeLocalWs(new LocalWS.ILocalWsListner() {
                @Override
                public void onLocalWsCallback(String strResultKey, String strWsUrl, ArrayList<Object> responseData, String strData,
                                              CITControl clsCITControl, ConfigTags.CONTROL_EVENTS event, LocalApiParams params) {
                    // Hiding the dialog is guarded separately, so a failure there is logged and
                    // the result is still delivered.
                    try {
                        params.hideDialog();
                    } catch (Exception e) {
                        LOGHB.e(LOG + "#onLocalWsCallback", e.getMessage());
                    }
                    // The control and result key come from the callback, while the event and
                    // scheduleReminderParams are the ones captured from this call. The parsed
                    // response list goes in the fourth position, which onDataBaseCallResponse
                    // forwards to onApiSuccess as the response data.
                    onDataBaseCallResponse(clsCITControl, strResultKey, strData, responseData, actionsfromEvent, scheduleReminderParams);
                }
            }, localApiParams);
        } catch (Exception e) {
            // Exceptions thrown while starting the query, including those from creating or showing
            // the dialog, are logged and no callback is made.
            LOGHB.e(LOG + "#localApiCall", e.getMessage());
        }
    }

    /**
     * Builds the api input parameters; selected media is sent as file details
     */
    private LinkedHashMap<String, Object> getApiInputParams(LinkedHashMap<String, Object> mapInputParams) {
        // Returns null, not an empty map, when the input is null or empty. The input map itself is
        // never written to, although media objects held in it can be changed.
        LinkedHashMap<String, Object> mapApiInputParams = null;
        if (mapInputParams != null && mapInputParams.keySet() != null && mapInputParams.keySet().size() > 0) {
            mapApiInputParams = new LinkedHashMap<>();
            for (String strKey : mapInputParams.keySet()) {
                Object value = mapInputParams.get(strKey);
                // The cache directory receives copies of local resource images before upload.
                File cacheDir = citCoreActivity.getCacheDir();
                if (SelectedMediaDetails.class.isInstance(value)) {
                    SelectedMediaDetails media = (SelectedMediaDetails) value;
                    // A multiple selection is spread over numbered keys: key 'photo' with three
                    // files yields photo0, photo1 and photo2, in the iteration order of
                    // getMapFilesWithPrefix. An empty or missing file map adds nothing for that
                    // key.
                    if (media.isMultipleSelection()) {
                        if (media.getMapFilesWithPrefix() != null && !media.getMapFilesWithPrefix().isEmpty()) {
                            int counter = 0;
                            for (String uuid : media.getMapFilesWithPrefix().keySet()) {
                                mapApiInputParams.put(strKey + counter, media.getMapFilesWithPrefix().get(uuid));
                                counter++;
                            }
                        }
                    } else {
                        // A single local resource image is first copied into the cache directory
                        // and the media path is replaced by the copy, which changes the media
                        // object the caller holds.
                        if (!CITActivity.isEmpty(media.getSelectedSingleFilePath())) {
                            if (media.isLocalResourceImage()) {
                                media.setSelectedSingleFilePath(CommonUtils.copyResToSD(citCoreActivity.getContextCIT(), cacheDir.getAbsolutePath(), media.getSelectedSingleFilePath()));
                            }
                        } else {
                            // An empty path is replaced by the marker text 'No Image' on the media
                            // object before the FileDetail is built.
                            media.setSelectedSingleFilePath("No Image");
                        }
                        // The upload entry carries the file, its image quality and the required
                        // width and height taken from the media details.
                        FileDetail filedetails = new FileDetail();
                        filedetails.setFile(media.getSelectedSingleFile());
                        filedetails.setQuality(media.getImageQuality());
                        filedetails.setImageSizeForPost(media.getImageRequiredWidth(), media.getImageRequiredHeight());
                        mapApiInputParams.put(strKey, filedetails);
                    }
                } else {
                    // Values that are not media are copied unchanged under the same key.
                    mapApiInputParams.put(strKey, value);
                }
            }
        }
        return mapApiInputParams;
    }


    /**
     * Applies one playback command to the activity's AudioPlayer: 'stop', 'pause', 'resume' or
     * 'seekto'. The player instance is fetched and stored on the activity first, the same way
     * playAudio does.
     */
    public void handleAudioPlayer(CITControl clsControl, String strAction, int seekTo, ArrayList<Object> scheduleReminderParams) {
        try {
            citCoreActivity.setAudioPlayer(AudioPlayer.getInstance(citCoreActivity, citCoreActivity));
            //pause||stop||resume||seekto
            int iAction = -1;
            // The action string is mapped to an internal code; any other string leaves -1 and no
            // command runs. A null action throws inside the string switch and the catch below
            // prints it.
            switch (strAction) {
                case "stop":
                    iAction = 1;
                    break;
                case "pause":
                    iAction = 0;
                    break;
                case "resume":
                    iAction = 2;
                    break;
                case "seekto":
                    iAction = 3;
                    break;
            }
            switch (iAction) {
                case 0:
                    citCoreActivity.getAudioPlayer().pause();
                    break;
                case 1:
                    citCoreActivity.getAudioPlayer().stop();
                    break;
                case 2:
                    citCoreActivity.getAudioPlayer().resume();
                    break;
                case 3:
                    // Negative positions are clamped to zero and then multiplied by 1000, so
                    // seekTo 12 becomes 12000 and -3 becomes 0.
                    if (seekTo < 0) {
                        seekTo = 0;
                    }
                    citCoreActivity.getAudioPlayer().seekTo(seekTo * 1000);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a named sound from three sources in turn: an asset file, a raw resource, then a file
     * path. If none of them exists, a play_error status is reported to the activity. An empty name
     * does nothing.
     */
    public void playAudio(CITControl control, String strAudioName, boolean playInLoop,
                          CITControl audioStatusControl, ArrayList<Object> scheduleReminderParams) {
        try {
            citCoreActivity.setAudioPlayer(AudioPlayer.getInstance(citCoreActivity, citCoreActivity));
            AudioPlayer player = citCoreActivity.getAudioPlayer();
            if (!TextUtils.isEmpty(strAudioName)) {
                // The raw resource name drops everything from the first dot, so 'beep.mp3' looks
                // up 'beep' and 'a.b.mp3' looks up 'a'; the asset and file lookups use the full
                // name.
                String resName = strAudioName;
                if (resName.contains(".")) {
                    resName = resName.substring(0, resName.indexOf('.'));
                }
                int mediaFile = 0;
                try {
                    // An asset match plays through its file descriptor, start offset and length
                    // and returns at once. If the descriptor is missing, mediaFile stays 0 and the
                    // file path check below runs instead.
                    if (CommonUtils.isAssetsFileValid(citCoreActivity.getContextCIT(), strAudioName)) {
                        AssetFileDescriptor afd = citCoreActivity.getAssetsCIT().openFd(strAudioName);
                        if (afd != null && afd.getFileDescriptor() != null) {
                            player.play(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), playInLoop);
                            return;
                        }
                    } else {
                        // getIdentifier returns 0 when no raw resource has that name, which sends
                        // control to the file path check.
                        mediaFile = citCoreActivity.getResourcesCIT().getIdentifier(resName, "raw", citCoreActivity.getPackageName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mediaFile != 0) {
                    player.play(mediaFile, playInLoop);
                } else {
                    // The full name is tried as a file system path before reporting an error.
                    if (new File(strAudioName).exists()) {
                        player.play(strAudioName, playInLoop);
                    } else {
                        // The error status map carries code '-1', type 'play_error' and the
                        // localised cit_file_not_found text, and is wrapped in a one-element list
                        // for onAudioPlayerStatusChanged.
                        LinkedHashMap<String, Object> mapStatus = new LinkedHashMap<>();
                        mapStatus.put("cit_audio_error_code", "-1");
                        mapStatus.put("cit_audio_status_type", "play_error");
                        mapStatus.put("cit_audio_error_message", CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "cit_file_not_found"));
                        ArrayList<Object> playErrorParams = new ArrayList<>();
                        playErrorParams.add(mapStatus);
                        citCoreActivity.onAudioPlayerStatusChanged("play_error", citCoreActivity.getAudioPlayer(), false, -1, playErrorParams);
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#playAudio", e.getMessage());
        }

    }

    /**
     * Downloads an image and opens the image editor on it. The edited result is written to an
     * empty temporary file, and when the editor returns with a non-empty file its path is set on
     * the display control. Nothing happens when the network path is empty.
     */
    public void openImageEditor(@Nullable CITControl clsControlID, @Nullable CITControl clsCITControlToDisplay, @NonNull String imagePath, @NonNull String strFileNetPath, boolean isCropEnable, boolean isRotationFilterEnable, boolean isEditOptionEnable,
                                final IImageEditorListener listener) {
        if (!CITActivity.isEmpty(strFileNetPath)) {
            // The download target is imagePath, and the remaining arguments match those the
            // sharing methods use.
            FileDownloader fd = new FileDownloader(citCoreActivity, strFileNetPath, imagePath, true, "", false, new FileDownloader.IImageDownloadListner() {
                @Override
                public void onImageDownload(DownloadedDetails details) {
                    // Only status 200 with an existing file continues; every other status ends
                    // without feedback.
                    if (details.httpstatuscode == 200) {
                        try {
                            if (details.file.exists()) {
                                // The temporary output file must exist before the editor starts;
                                // without it a 'Picture Error' toast is shown instead.
                                final File mTmpFile = StartActivityConstants.getEmptyFile();
                                if (mTmpFile != null && mTmpFile.exists()) {
                                    // The editor listener is registered on the activity before the
                                    // editor is launched, so the result for request code 211 finds
                                    // it. The display control is updated only when the output file
                                    // has content and the control implements ICommonControlWork.
                                    citCoreActivity.setImageEditorListener(new IImageEditorListener() {
                                        @Override
                                        public void onEditCallback(int requestId, int resultCode, Intent data) {
                                            if (mTmpFile.exists() && mTmpFile.length() > 0) {
                                                if (clsCITControlToDisplay != null && ICommonControlWork.class.isInstance(clsCITControlToDisplay.getControlAsObject())) {
                                                    ((ICommonControlWork) clsCITControlToDisplay.getControlAsObject()).setData(mTmpFile.getAbsolutePath());
                                                }
                                            }
                                        }
                                    });
                                    // The editor receives the source path, the output path and
                                    // three flags; the isActionEnable extra carries
                                    // isRotationFilterEnable and isFilterEnable carries
                                    // isEditOptionEnable.
                                    Intent intent = StartActivityConstants.getImageEditorIntent(citCoreActivity);
                                    intent.setAction("com.teldavo.action.citimageeditor");
                                    intent.putExtra("path", details.file.getAbsolutePath());
                                    intent.putExtra("OutputFile", mTmpFile.getAbsolutePath());
                                    intent.putExtra("isCropEnable", isCropEnable);
                                    intent.putExtra("isActionEnable", isRotationFilterEnable);
                                    intent.putExtra("isFilterEnable", isEditOptionEnable);
                                    citCoreActivity.startActivityForResult(intent, 211);
                                } else {
                                    Toast.makeText(citCoreActivity, "Picture Error", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (IOException e) {
                            LOGHB.e(ActionHandler.LOG + "#openImageEditor#onImageDownload", e.getMessage());
                        }

                    }
                }
            });
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets this download run alongside other
            // AsyncTasks instead of waiting in the default serial queue.
            fd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Calls the Google Places autocomplete api
     */
    public void googlePlaceApiCall(@Nullable CITControl clsCITControl, @NonNull final String strCallerId, String strKeyword, String strFilter, String strLatitude, String strLongitude, IApiConstants.ProgressBarType progressBarType, @Nullable String progressMessage, @Nullable final ArrayList<Object> scheduleReminderParams, @Nullable final ConfigTags.CONTROL_EVENTS event) {
        // strCallerId serves both as the dialog lookup key and as the request code reported to
        // onApiSuccess.
        final Dialog dialog = citCoreActivity.getLoadingDialog(strCallerId, progressBarType, progressMessage);
        GooglePlaces.ResponseListener responseListener = null;
        final Dialog progressD;
        // Dialog choice: a configured dialog is used as returned, without calling show here;
        // otherwise a cancelable default ProgressDialog is created and shown for DEFAULT bars;
        // otherwise none. The choice is captured as progressD for both callbacks.
        if (dialog == null && progressBarType == IApiConstants.ProgressBarType.DEFAULT) {
            ProgressDialog dialogDefault = new ProgressDialog(citCoreActivity);
            dialogDefault.setMessage(progressMessage);
            dialogDefault.setCancelable(true);
            dialogDefault.show();
            progressD = dialogDefault;
        } else {
            progressD = dialog;
        }
        responseListener = new GooglePlaces.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Log.i("#Google Place#", "onSuccess>>" + response);
                JSONObject jsonObject = null;
                String strSuccess = "";
                // A malformed body is logged and leaves strSuccess empty, which takes the
                // no-result branch below.
                try {
                    jsonObject = new JSONObject(response);
                    strSuccess = jsonObject.optString("success");

                } catch (Exception e) {
                    LOGHB.e(LOG, e.getMessage());
                }
                // Only success '1' counts as a hit. The results array is rewrapped with
                // CITResponseHelper into the app's standard response and parsed back into a list,
                // so the control receives places data in the same form as a web API result.
                if ("1".equalsIgnoreCase(strSuccess)) {
                    JSONArray jsonArray = jsonObject.optJSONArray("results");
                    String responsedata = CITResponseHelper.make(true).setMessage("Success").setData(jsonArray).buildResponse();
                    ArrayList<Object> mainData = new ArrayList<>();
                    if (!CITActivity.isEmpty(responsedata)) {
                        HBJSONParser parser = new HBJSONParser();
                        mainData = parser.parseData(responsedata);
                    }
                    citCoreFragment.onApiSuccess(clsCITControl, strCallerId, responsedata, mainData, event, scheduleReminderParams);
                    if (progressD != null && progressD.isShowing()) {
                        progressD.dismiss();
                    }
                } else {
                    // A miss is still reported through onApiSuccess, with success false, an empty
                    // data array and the message 'No search result found', so the calling control
                    // gets a result either way.
                    JSONArray jsonArray = new JSONArray();
                    String responsedata = CITResponseHelper.make(false).setMessage("No search result found").setData(jsonArray).buildResponse();
                    ArrayList<Object> mainData = new ArrayList<>();
                    if (!CITActivity.isEmpty(responsedata)) {
                        HBJSONParser parser = new HBJSONParser();
                        mainData = parser.parseData(responsedata);
                    }
                    citCoreFragment.onApiSuccess(clsCITControl, strCallerId, responsedata, mainData, event, scheduleReminderParams);
                    if (progressD != null && progressD.isShowing()) {
                        progressD.dismiss();
                    }
                }
            }

            @Override
            public void onError(String response) {
                Log.i("#Google Place#", "onError>>" + response);
                if (progressD != null && progressD.isShowing()) {
                    progressD.dismiss();
                }
            }
        };
        GooglePlaces googlePlaces = new GooglePlaces(citCoreActivity.getApp(), responseListener);

        // The request map reuses the configuration key names for latitude, longitude, search text
        // and filter.
        HashMap<String, Object> mapNetParams = new HashMap<>();
        mapNetParams.put("loc_latitude", strLatitude);
        mapNetParams.put("loc_longitude", strLongitude);
        mapNetParams.put("google_places_api_search_text", strKeyword);
        mapNetParams.put("google_places_api_filter", strFilter);
        googlePlaces.autoCompleteAndroid(mapNetParams);
    }

    /**
     * Writes a value into one or more receivers listed in strDataReceiver, separated by '|||'.
     * Configured controls get setData, or, for multi-selection media sent to list, grid or gallery
     * controls, the whole selected media list. Names that are not controls are looked up as
     * Android view ids and, if they are TextViews, get the text.
     */
    public void setReceiverIdData(@Nullable ICommonControlWork clsICommonControlWork, @NonNull String strDataReceiver, @Nullable Object objValue) {
        try {
            // A local copy keeps the same fragment for the whole receiver loop.
            CITCoreFragment citFragment = this.citCoreFragment;
            if (citFragment != null) {
                CITControl clsControl = null;
                if (clsICommonControlWork != null) {
                    clsControl = citFragment.findControlByID(clsICommonControlWork.getCommonHbControlDetails().getControlIDText());
                }
                // Receiver ids are applied only for a control that is not inside a list view
                if (clsControl != null && CITActivity.isEmpty(clsControl.getListViewId()) && !TextUtils.isEmpty(strDataReceiver)) {
                    // A single id gets the separator appended so the split still yields it:
                    // 'lblName' becomes 'lblName|||'. Empty entries produced by the split are
                    // skipped below.
                    if (!strDataReceiver.contains("|||")) {
                        strDataReceiver = strDataReceiver + "|||";
                    }
                    String[] receiverIds = StringUtils.split("|||", strDataReceiver, true);
                    if (receiverIds.length > 0) {
                        SelectedMediaDetails mediaDetails = null;
                        // Media values are reduced to their single-file path for plain receivers,
                        // while mediaDetails keeps the full selection for collection and image
                        // receivers.
                        if (SelectedMediaDetails.class.isInstance(objValue)) {
                            mediaDetails = (SelectedMediaDetails) objValue;
                            objValue = mediaDetails.getSelectedSingleFilePath();
                        }
                        for (String strControlId : receiverIds) {
                            if (!TextUtils.isEmpty(strControlId)) {
                                CITControl clsReceiverControl = citFragment.findControlByID(strControlId);
                                if (clsReceiverControl != null) {
                                    if (ICommonControlWork.class.isInstance(clsReceiverControl.getControlAsObject())) {
                                        ICommonControlWork clsICommonControlWorkReceiver = (ICommonControlWork) clsReceiverControl.getControlAsObject();

                                        // Multi-selection media sent to a list, grid or gallery
                                        // control replaces that control's data with the selected
                                        // media list instead of a text value.
                                        if (mediaDetails != null && mediaDetails.isMultipleSelection() && HiddenConditionUtils.isControlTypeListGridGallery(clsReceiverControl.getIntControlTypeId())) {
                                            if (IListCollectionControlWork.class.isInstance(clsReceiverControl.getControlAsObject())) {
                                                IListCollectionControlWork collectionControl = (IListCollectionControlWork) clsReceiverControl.getControlAsObject();
                                                clsICommonControlWorkReceiver.handleControlData(mediaDetails.getListResponseSelectedMedia(), "", false, "");
                                            }
                                        } else {
                                            // Every other receiver gets the value as text;
                                            // String.valueOf writes the word 'null' for a null
                                            // value.
                                            clsICommonControlWorkReceiver.setData(String.valueOf(objValue));
                                            // For type 103 receivers backed by an HBImageView, the
                                            // first selected file is shown and the full media
                                            // details are attached to the view, after the text
                                            // value set above.
                                            if (clsICommonControlWorkReceiver.getCommonHbControlDetails().getControlType() == 103) {
                                                if (HBImageView.class.isInstance(clsICommonControlWorkReceiver.getControlObject())) {
                                                    HBImageView imageView = (HBImageView) clsICommonControlWorkReceiver.getControlObject();
                                                    if (mediaDetails != null) {
                                                        if (imageView != null && mediaDetails.getListSelectedFiles() != null && !mediaDetails.getListSelectedFiles().isEmpty()) {
                                                            imageView.setData(((File) mediaDetails.getListSelectedFiles().get(0)).getAbsolutePath());
                                                            imageView.setSelectedMediaDetails(mediaDetails);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // An id that is not a configured control is tried as an
                                    // Android resource id name in the fragment's view; only
                                    // TextViews are updated and any other view type is ignored.
                                    int resId = CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), strControlId);
                                    if (resId != 0) {
                                        View view = citFragment.getFragmentViewCIT().findViewById(resId);
                                        if (view != null && TextView.class.isInstance(view)) {
                                            TextView txtView = (TextView) view;
                                            txtView.setText(String.valueOf(objValue));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged, and the receivers after the failing one in the list are
            // skipped.
            LOGHB.e(LOG + "#setReceiverIdData", e.getMessage());
        }
    }

    /**
     * Variant of setReceiverIdData for property-change actions: the value written to receivers is
     * objOldValue, the source control is not looked up and list view membership is not checked.
     */
    public void setReceiverDataForChangeObjectProperty(@Nullable Object objValue, @NonNull String strDataReceiver, @Nullable Object objOldValue) {
        try {
            if (!TextUtils.isEmpty(strDataReceiver)) {
                if (!strDataReceiver.contains("|||")) {
                    strDataReceiver = strDataReceiver + "|||";
                }
                String[] receiverIds = StringUtils.split("|||", strDataReceiver, true);
                if (receiverIds.length > 0) {
                    SelectedMediaDetails mediaDetails = null;
                    // A media objOldValue is replaced by its single-file path for plain receivers,
                    // with mediaDetails keeping the selection for collection and image receivers.
                    if (SelectedMediaDetails.class.isInstance(objOldValue)) {
                        mediaDetails = (SelectedMediaDetails) objOldValue;
                        objOldValue = mediaDetails.getSelectedSingleFilePath();
                    }
                    for (String strControlId : receiverIds) {
                        if (!TextUtils.isEmpty(strControlId)) {
                            CITControl clsReceiverControl = citCoreFragment.findControlByID(strControlId);
                            if (clsReceiverControl != null) {
                                if (ICommonControlWork.class.isInstance(clsReceiverControl.getControlAsObject())) {
                                    ICommonControlWork clsICommonControlWorkReceiver = (ICommonControlWork) clsReceiverControl.getControlAsObject();

                                    if (mediaDetails != null && mediaDetails.isMultipleSelection() && HiddenConditionUtils.isControlTypeListGridGallery(clsReceiverControl.getIntControlTypeId())) {
                                        if (IListCollectionControlWork.class.isInstance(clsReceiverControl.getControlAsObject())) {
                                            IListCollectionControlWork collectionControl = (IListCollectionControlWork) clsReceiverControl.getControlAsObject();
                                            clsICommonControlWorkReceiver.handleControlData(mediaDetails.getListResponseSelectedMedia(), "", false, "");
                                        }
                                    } else {
                                        clsICommonControlWorkReceiver.setData(String.valueOf(objOldValue));
                                        if (clsICommonControlWorkReceiver.getCommonHbControlDetails().getControlType() == 103) {
                                            if (HBImageView.class.isInstance(clsICommonControlWorkReceiver.getControlObject())) {
                                                HBImageView imageView = (HBImageView) clsICommonControlWorkReceiver.getControlObject();
                                                // Unlike setReceiverIdData, the image view gets the
                                                // first file only when the selection is multiple; a
                                                // single selection leaves it with the text set
                                                // above.
                                                if (mediaDetails != null && mediaDetails.isMultipleSelection()) {
                                                    if (imageView != null && mediaDetails.getListSelectedFiles() != null && !mediaDetails.getListSelectedFiles().isEmpty()) {
                                                        imageView.setData(((File) mediaDetails.getListSelectedFiles().get(0)).getAbsolutePath());
                                                        imageView.setSelectedMediaDetails(mediaDetails);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Fallback lookup by resource id name, the same as in
                                // setReceiverIdData.
                                int resId = CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), strControlId);
                                if (resId != 0) {
                                    View view = citCoreFragment.getFragmentViewCIT().findViewById(resId);
                                    if (view != null && TextView.class.isInstance(view)) {
                                        TextView txtView = (TextView) view;
                                        txtView.setText(String.valueOf(objOldValue));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#setReceiverIdData", e.getMessage());
        }
    }

    /**
     * With an image link, the image is downloaded and shared together with the message when
     * WhatsApp is installed, or the user is redirected to get it; without a link only the text is
     * shared.
     */
    public void whatsAppSharing(@NonNull String strControlID, String strMessage, @Nullable String strImageLink) {
        try {
            if (!CITActivity.isEmpty(strImageLink)) {
                WhatsAppUtils whatsAppUtils = new WhatsAppUtils(citCoreActivity);
                if (whatsAppUtils.appInstalledOrNot()) {
                    // The control id serves as the download request id; a download other than
                    // status 200 is logged and nothing is shared.
                    new FileDownloader(citCoreActivity, strImageLink, strControlID, true, "",
                            false, new FileDownloader.IImageDownloadListner() {
                        @Override
                        public void onImageDownload(DownloadedDetails details) {
                            if (details.httpstatuscode == 200) {
                                new WhatsAppUtils(citCoreActivity).shareImage(strMessage, details.file);
                            } else {
                                LOGHB.e(LOG, details.responseMessage);
                            }
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    whatsAppUtils.redirectTowhatsApp();
                }
            } else {
                WhatsAppUtils whatsAppUtils = new WhatsAppUtils(citCoreActivity);
                // A null or empty message is shared as an empty string.
                whatsAppUtils.shareText((CITActivity.isEmpty(strMessage) ? "" : strMessage));
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#whatsAppSharing", e.getMessage());
        }
    }

    /**
     * Shares a downloaded image through the Facebook screen with request code 209 and reports the
     * outcome with onShareDone. Nothing happens for an empty image link.
     */
    public void facebookImageShare(@Nullable final CITControl citControl, final String requestId, final String strMessage, @NonNull String strImageLink, @Nullable final ArrayList<Object> scheduleReminderParams) {
        if (!TextUtils.isEmpty(strImageLink)) {
            new FileDownloader(citCoreActivity, strImageLink, requestId, true, "",
                    false, new FileDownloader.IImageDownloadListner() {
                @Override
                public void onImageDownload(DownloadedDetails details) {
                    if (details.httpstatuscode == 200) {
                        Intent intent = StartActivityConstants.getFbIntent(citCoreActivity);
                        intent.setAction("com.teldavo.social.facebook.img.share");

                        // The share screen gets the downloaded image as a URI string, or an empty
                        // string when the download gave none; the message is used as both title
                        // and description.
                        String strImagePath = (details.imageUri != null) ? details.imageUri.toString() : "";
                        intent.putExtra("fb_share_image_uri", strImagePath);
                        if (!TextUtils.isEmpty(strMessage)) {
                            intent.putExtra("fb_share_title", strMessage);
                            intent.putExtra("fb_share_description", strMessage);
                        }
                        citCoreActivity.startActivityForResult(intent, 209);
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The listener is registered right after the download starts, before the share screen
            // can be launched, so it is in place when the result comes back.
            citCoreActivity.setFacebookListener(new IFBListener() {
                @Override
                public void onFacebookCallback(int requestCode, int resultCode, Intent data) {
                    try {
                        // Results start from the caller's params; when the screen returns a
                        // citresponse body, its first map after mergeSettingsData is merged in, so
                        // listeners see both.
                        ArrayList<Object> sendingData = scheduleReminderParams;
                        String responseData = (data != null && data.hasExtra("citresponse")) ? data.getStringExtra("citresponse") : "";

                        if (!CITActivity.isEmpty(responseData)) {
                            CommonUtils commonUtils = new CommonUtils();
                            HBJSONParser parser = new HBJSONParser();
                            ArrayList<Object> mainData = parser.parseData(responseData, "");
                            mainData = commonUtils.mergeSettingsData(mainData);
                            if (mainData != null && !mainData.isEmpty()) {
                                sendingData = CommonUtils.mergeData(scheduleReminderParams, (LinkedHashMap<String, Object>) mainData.get(0));
                            }
                        }
                        // Only request code 209 is handled; OK, cancel and any other result code
                        // all end in onShareDone, so the action chain continues whatever the user
                        // chose.
                        switch (requestCode) {
                            case 209:
                                if (resultCode == Activity.RESULT_OK) {
                                    citCoreFragment.onShareDone(citControl, requestId, sendingData);
                                } else if (resultCode == Activity.RESULT_CANCELED) {
                                    if (data != null && data.hasExtra("responseCode")) {
                                        // -5 means the Facebook app is missing or needs an update
                                        if ((data.getIntExtra("responseCode", 0) == -5)) {
                                            String cancel = CITResourceUtils.getStringValue(getBaseActivity(), "cancel");
                                            String cit_install_update_button_text = CITResourceUtils.getStringValue(getBaseActivity(), "cit_install_update_button_text");
                                            String cit_install_link_dialog_title = CITResourceUtils.getStringValue(getBaseActivity(), "cit_facebook_install_message");
                                            CITAlert.on(getBaseActivity())
                                                    .buttonPositive(cit_install_update_button_text)
                                                    .buttonNegative(cancel)
                                                    .message(cit_install_link_dialog_title)
                                                    .getCallBack(new CITAlertListener() {
                                                        @Override
                                                        public void onPerformClick(@Nullable String btnType, String buttonTitle, int selectedIndex, @Nullable String extra1, @Nullable String extra2) {
                                                            // The positive button reports selectedIndex -1 and
                                                            // opens the market details page of the Facebook app
                                                            // package. The prompt does not hold back
                                                            // onShareDone, which runs right after show().
                                                            if (-1 == selectedIndex) {
                                                                Uri uri = Uri.parse("market://details?id=com.facebook.katana");
                                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                                getBaseActivity().startActivity(intent);
                                                            }
                                                        }
                                                    }).show();
                                        }
                                    }
                                    citCoreFragment.onShareDone(citControl, requestId, sendingData);
                                } else {
                                    citCoreFragment.onShareDone(citControl, requestId, sendingData);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shares a link with an optional title and description, or plain text when the link is empty,
     * through the Facebook screen with request code 209.
     */
    public void facebookLinkTextShare(@Nullable final CITControl clsCITControl, final String requestId, final String strLink, final String strDescription, final String strTitle, @Nullable final ArrayList<Object> scheduleReminderParams) {
        Intent intent = StartActivityConstants.getFbIntent(citCoreActivity);
        if (!TextUtils.isEmpty(strLink)) {
            intent.setAction("com.teldavo.social.facebook.link.share");
            if (!TextUtils.isEmpty(strTitle)) {
                intent.putExtra("fb_share_title", strTitle);
            }
            intent.putExtra("fb_share_link", strLink);

            if (!TextUtils.isEmpty(strDescription)) {
                intent.putExtra("fb_share_description", strDescription);
            }
        } else {
            // Without a link the title becomes the shared text and the description is not sent.
            intent.setAction("com.teldavo.social.facebook.text.share");
            intent.putExtra("fb_share_text", strTitle);
        }
        citCoreActivity.setFacebookListener(new IFBListener() {
            @Override
            public void onFacebookCallback(int requestCode, int resultCode, Intent data) {
                try {
                    ArrayList<Object> sendingData = scheduleReminderParams;
                    String responseData = (data != null && data.hasExtra("citresponse")) ? data.getStringExtra("citresponse") : "";

                    if (!CITActivity.isEmpty(responseData)) {
                        CommonUtils commonUtils = new CommonUtils();
                        HBJSONParser parser = new HBJSONParser();
                        ArrayList<Object> mainData = parser.parseData(responseData, "");
                        mainData = commonUtils.mergeSettingsData(mainData);
                        if (mainData != null && !mainData.isEmpty()) {
                            sendingData = CommonUtils.mergeData(scheduleReminderParams, (LinkedHashMap<String, Object>) mainData.get(0));
                        }
                    }
                    switch (requestCode) {
                        case 209:
                            if (resultCode == Activity.RESULT_OK) {
                                citCoreFragment.onShareDone(clsCITControl, requestId, sendingData);
                            } else if (resultCode == Activity.RESULT_CANCELED) {
                                citCoreFragment.onShareDone(clsCITControl, requestId, scheduleReminderParams);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The listener is set before the screen starts, so the result finds it.
        citCoreActivity.startActivityForResult(intent, 209);
    }

    /**
     * Changes one property of a control, or for RELOAD_VIEW resets and reloads it. Media values
     * are converted first: a multiple selection becomes the selected media list and a single
     * selection becomes its file path.
     */
    public void changeObjectProperty(int controlId, ConfigTags.PROPERTY_TYPE changeType, Object objValue) {
        try {
            CITControl clsReceiverControl = citCoreFragment.findControlByID(controlId);
            if (clsReceiverControl != null && clsReceiverControl.getControlAsObject() != null) {
                if (SelectedMediaDetails.class.isInstance(objValue)) {
                    SelectedMediaDetails details = (SelectedMediaDetails) objValue;
                    if (details.isMultipleSelection()) {
                        objValue = details.getListResponseSelectedMedia();
                    } else {
                        objValue = details.getSelectedSingleFilePath();
                    }
                }
                // The cast assumes every control object implements ICommonControlWork; a
                // ClassCastException is caught and printed like an IllegalArgumentException.
                ICommonControlWork clsICommonControlWorkReceiver = (ICommonControlWork) clsReceiverControl.getControlAsObject();
                // For list (107) and grid (113) controls the initial-load flag is set to true
                // before reloadView; other controls are reloaded without touching that flag.
                if (changeType == ConfigTags.PROPERTY_TYPE.RELOAD_VIEW) {
                    // 107: list view, 113: grid gallery
                    if (clsReceiverControl.getIntControlTypeId() == 107) {
                        CITListView listView = (CITListView) clsReceiverControl.getControlAsObject();
                        listView.setInitialLoad(true);
                    } else if (clsReceiverControl.getIntControlTypeId() == 113) {
                        CITGridView gridView = (CITGridView) clsReceiverControl.getControlAsObject();
                        gridView.setInitialLoad(true);
                    }
                    citCoreFragment.reloadView(clsICommonControlWorkReceiver, null);
                } else {
                    clsICommonControlWorkReceiver.changeObjectProperty(changeType, objValue);
                }
            }
        } catch (IllegalArgumentException | ClassCastException e) {
            // Only IllegalArgumentException and ClassCastException are caught here; any other
            // exception reaches the caller.
            e.printStackTrace();
        }
    }

    /**
     * Handles center and side panel actions; a null action does nothing. Panel-opening and closing
     * actions dismiss custom dialogs first, and a show action creates the sliding menu from the
     * app's panel details when it does not exist yet.
     */
    public void changeSidePanelProperties(@Nullable CITControl clsCITControl, @Nullable ConfigTags.SidePanelProperty action, @Nullable String strLayoutName, @Nullable CITCoreFragment fragment, Bundle bundleForCenterPanel, boolean option, ArrayList<Object> scheduleReminderParams) {
        if (action != null) {
            switch (action) {
                case CHANGE_CENTER_PANEL_ONLY:
                    // Records the new center layout name without navigating.
                    if (!TextUtils.isEmpty(strLayoutName)) {
                        clsBaseApplication.setCenterPanelLayout(strLayoutName);
                    }
                    break;
                case CHANGE_CENTER_PANEL:
                    if (!TextUtils.isEmpty(strLayoutName)) {
                        // Without a sliding menu only the layout name is stored. With one, open
                        // menus are closed and the navigation to the new center screen is posted
                        // 350 ms later on a new Handler bound to the calling thread.
                        if (getBaseActivity().getSlidingMenu() == null) {
                            clsBaseApplication.setCenterPanelLayout(strLayoutName);
                        } else {
                            dismissCustomDialogOnRedirect();

                            if (getBaseActivity().getSlidingMenu() != null && getBaseActivity().getSlidingMenu().isMenuShowing()) {
                                getBaseActivity().getSlidingMenu().toggle();
                            }

                            if (getBaseActivity().getSlidingMenu() != null && getBaseActivity().getSlidingMenu().isSecondaryMenuShowing()) {
                                getBaseActivity().getSlidingMenu().showContent();
                            }

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Data for the new screen is read from the supplied bundle
                                    // through the current fragment's control data handler; when
                                    // the current fragment is not a CITCoreFragment, or has no
                                    // handler, the map stays empty.
                                    Bundle currentBundle = bundleForCenterPanel;
                                    Map<String, Object> dictionaryDetails = new LinkedHashMap<>();
                                    if (CITCoreFragment.class.isInstance(getBaseActivity().getCurrentFragment())) {
                                        CITGeneratorFragment currentFragment = getBaseActivity().getCoreFragment();
                                        if (currentFragment.getControlDataHandler() != null) {
                                            dictionaryDetails = currentFragment.getControlDataHandler().getDataInBundle(currentBundle);
                                        }
                                    }

                                    // The tab bar opens only when the visible screen is not
                                    // already tab content: the current screen is popped and
                                    // onRedirect takes over. Any other layout is built, given the
                                    // collected data as previous page data and pushed.
                                    if ("cit_tabBar".equalsIgnoreCase(strLayoutName)) {
                                        String currentFragmentName = getBaseActivity().getVisibleFragment().getFragmentScreenType();
                                        if (!"cit-tab-content".equalsIgnoreCase(currentFragmentName)) {
                                            getBaseActivity().pop(null);
                                            onRedirect(clsCITControl, strLayoutName, false, "", currentBundle, dictionaryDetails, false, true, false, scheduleReminderParams);
                                        }
                                    } else {
                                        CITGeneratorFragment fragmentFromLayout = citCoreActivity.getFragmentFromLayout(strLayoutName);
                                        fragmentFromLayout.setMapPreviousPageData(dictionaryDetails);
                                        getBaseActivity().push(strLayoutName, fragmentFromLayout, currentBundle, null, false, false, "push");
                                    }
                                }
                            }, 350);
                        }
                    }
                    break;
                case LEFT_PANEL_SHOW:
                    dismissCustomDialogOnRedirect();
                    // Panel details without a layout name are initialised from configuration
                    // before the panel is shown.
                    if (citCoreActivity.getApp().getLeftSlidePanelDetails() == null || CITActivity.isEmpty(citCoreActivity.getApp().getLeftSlidePanelDetails().getLayoutName())) {
                        citCoreActivity.initializeSidePanelProperties();
                    }
                    // After an app language change, a panel whose layout is not yet in
                    // appLangChangeMap is reloaded once it has been shown; otherwise it is only
                    // shown.
                    if (getBaseActivity().appLanguageChange && !CITCoreActivity.appLangChangeMap.containsKey(getBaseActivity().getApp().getLeftSlidePanelDetails().getLayoutName())) {
                        CITCoreFragment fragmentSidePanel = (CITCoreFragment) citCoreActivity.getApp().getLeftSlidePanelDetails().getSidePanelFragment();
                        // If no sliding menu exists yet, the panel is pushed to create it and then
                        // shown; with an empty layout name nothing is shown.
                        if (getBaseActivity().getSlidingMenu() != null) {
                            getBaseActivity().getSlidingMenu().showMenu();
                        } else {
                            if (!TextUtils.isEmpty(getApp().getLeftSlidePanelDetails().getLayoutName())) {
                                getBaseActivity().pushSlidePanel(getApp().getLeftSlidePanelDetails());
                                if (getBaseActivity().getSlidingMenu() != null) {
                                    getBaseActivity().getSlidingMenu().showMenu();
                                }
                            }
                        }
                        getBaseActivity().reloadSidePanelFragment(fragmentSidePanel);
                    } else {
                        if (getBaseActivity().getSlidingMenu() != null) {
                            getBaseActivity().getSlidingMenu().showMenu();
                        } else {
                            if (!TextUtils.isEmpty(getApp().getLeftSlidePanelDetails().getLayoutName())) {
                                getBaseActivity().pushSlidePanel(getApp().getLeftSlidePanelDetails());
                                if (getBaseActivity().getSlidingMenu() != null) {
                                    getBaseActivity().getSlidingMenu().showMenu();
                                }
                            }
                        }
                    }
                    break;
                case RIGHT_PANEL_SHOW:
                    dismissCustomDialogOnRedirect();
                    // The right panel follows the same rules as the left, using the secondary
                    // menu.
                    if (citCoreActivity.getApp().getRightSlidePanelDetails() == null || CITActivity.isEmpty(citCoreActivity.getApp().getRightSlidePanelDetails().getLayoutName())) {
                        citCoreActivity.initializeSidePanelProperties();
                    }
                    if (getBaseActivity().appLanguageChange && !CITCoreActivity.appLangChangeMap.containsKey(getBaseActivity().getApp().getRightSlidePanelDetails().getLayoutName())) {
                        CITCoreFragment fragmentSidePanel = (CITCoreFragment) citCoreActivity.getApp().getRightSlidePanelDetails().getSidePanelFragment();
                        if (getBaseActivity().getSlidingMenu() != null) {
                            getBaseActivity().getSlidingMenu().showSecondaryMenu(true);
                        } else {
                            if (!TextUtils.isEmpty(getApp().getRightSlidePanelDetails().getLayoutName())) {
                                getBaseActivity().pushSlidePanel(getApp().getRightSlidePanelDetails());
                                if (getBaseActivity().getSlidingMenu() != null) {
                                    getBaseActivity().getSlidingMenu().showSecondaryMenu(true);
                                }
                            }
                        }
                        getBaseActivity().reloadSidePanelFragment(fragmentSidePanel);
                    } else {
                        if (getBaseActivity().getSlidingMenu() != null) {
                            getBaseActivity().getSlidingMenu().showSecondaryMenu(true);
                        } else {
                            if (!TextUtils.isEmpty(getApp().getRightSlidePanelDetails().getLayoutName())) {
                                getBaseActivity().pushSlidePanel(getApp().getRightSlidePanelDetails());
                                if (getBaseActivity().getSlidingMenu() != null) {
                                    getBaseActivity().getSlidingMenu().showSecondaryMenu(true);
                                }
                            }
                        }
                    }
                    break;
                case DISABLE_CENTER_PANEL_GESTURE:
                    if (getBaseActivity().getSlidingMenu() != null) {
                        // touch mode 2: no gesture, 0: margin gesture
                        if (option) {
                            getBaseActivity().getSlidingMenu().setTouchModeAbove(2);
                        } else {
                            getBaseActivity().getSlidingMenu().setTouchModeAbove(0);
                        }
                    }
                    break;
                // Both close actions show the content, which hides whichever panel is open.
                case CLOSE_LEFT_PANEL:
                case CLOSE_RIGHT_PANEL:
                    dismissCustomDialogOnRedirect();
                    if (getBaseActivity().getSlidingMenu() != null) {
                        getBaseActivity().getSlidingMenu().showContent(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends a logout broadcast for the named social session; the comparison ignores case and any
     * other value sends nothing. The Twitter and LinkedIn broadcasts also carry the log flag.
     */
    public void logoutFromSocialMedia(String logOutAction) {
        Intent switchActivityIntent = new Intent();
        if ("clear_fb_session".equalsIgnoreCase(logOutAction)) {
            switchActivityIntent.setAction("com.teldavo.social.facebook.logout");
            citCoreActivity.sendBroadcast(switchActivityIntent);
        } else if ("clear_twitter_session".equalsIgnoreCase(logOutAction)) {
            switchActivityIntent.setAction("com.teldavo.social.twitter.logout");
            switchActivityIntent.putExtra("log_enable", LOGHB.ENABLE_LOG);
            citCoreActivity.sendBroadcast(switchActivityIntent);
        } else if ("clear_linkedin_session".equalsIgnoreCase(logOutAction)) {
            switchActivityIntent.setAction("com.teldavo.social.linkedin.logout");
            switchActivityIntent.putExtra("log_enable", LOGHB.ENABLE_LOG);
            citCoreActivity.sendBroadcast(switchActivityIntent);
        } else if ("clear_instagram_session".equalsIgnoreCase(logOutAction)) {
            switchActivityIntent.setAction("com.teldavo.social.instagram.logout");
            citCoreActivity.sendBroadcast(switchActivityIntent);
        }
    }

    /**
     * Pushes a screen by layout name, choosing between tab bar, side panel, pop-if-loaded and
     * plain push. Open menus and custom dialogs are closed first, and a splash screen is never
     * kept on the back stack. Any exception is logged and the navigation is dropped.
     */
    public void navigate(@NonNull String strScreenName, CITCoreFragment fragment, boolean isClearStack, @Nullable String strTransitionType, Bundle bundle, boolean isPopIfLoaded, boolean isAddToBackStack, boolean isOutsideTab) {
        try {
            dismissSwipeRefreshing();
            if (CITActivity.isEmpty(strScreenName)) {
                LOGHB.e("onRedirect", "Screen Name is not specified");
                return;
            }
            CITCoreFragment fragmentFromLayout;
            // A supplied fragment is used as is; otherwise one is built from the layout name.
            if (fragment == null) {
                fragmentFromLayout = citCoreActivity.getFragmentFromLayout(strScreenName);
            } else {
                fragmentFromLayout = fragment;
            }
            if (citCoreActivity.getSlidingMenu() != null) {
                if (citCoreActivity.getSlidingMenu().isMenuShowing()) {
                    citCoreActivity.getSlidingMenu().toggle();
                } else if (citCoreActivity.getSlidingMenu().isSecondaryMenuShowing()) {
                    citCoreActivity.getSlidingMenu().showContent();
                }
            }
            dismissCustomDialogOnRedirect();
            String fragmentLayoutName = citCoreFragment.getFragmentLayoutName();
            String fragmentScreenType = citCoreFragment.getFragmentScreenType();
            // Navigating away from a splash screen forces isAddToBackStack to false, so back
            // cannot return to it.
            if (citCoreFragment.isSplashScreen()) {
                isAddToBackStack = false;
            }
            // Navigation from a side panel is done relative to the center screen
            if (("left-slide-content".equalsIgnoreCase(citCoreFragment.getFragmentScreenType())
                    || "right-slide-content".equalsIgnoreCase(citCoreFragment.getFragmentScreenType()))
                    && getBaseActivity().getCenterCoreFragment() != null) {
                fragmentLayoutName = getBaseActivity().getCenterCoreFragment().getFragmentLayoutName();
                fragmentScreenType = getBaseActivity().getCenterCoreFragment().getFragmentScreenType();
            }
            strScreenName.toLowerCase(Locale.US);
            // 'cit_tabBar' launches the tab host from configuration instead of pushing a fragment.
            if ("cit_tabBar".equalsIgnoreCase(strScreenName)) {
                citCoreActivity.launchTabHostFromConfig();
            } else if ("cit_side_panel".equalsIgnoreCase(strScreenName)) {
                citCoreActivity.initializeSidePanelProperties();
                if ("cit_side_panel".equalsIgnoreCase(citCoreActivity.getApp().getCenterPanelLayoutName())
                        && HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration",
                        "Please check Side Panel configuration.Center screen related configuration missing.")) {
                    return;
                }
                navigate(citCoreActivity.getApp().getCenterPanelLayoutName(), null, isClearStack, strTransitionType, bundle, isPopIfLoaded, isAddToBackStack, isOutsideTab);
            } else if (isPopIfLoaded) {
                // Inside a tab, unless isOutsideTab is set, the pop-if-loaded push stays in the
                // tab's own stack. Otherwise the push uses the current fragment's layout name and
                // an empty transition, and stack clearing is dropped when the current screen is
                // tab content.
                if ("cit-tab-content".equalsIgnoreCase(fragmentScreenType) && !isOutsideTab) {
                    citCoreActivity.pushInsideTabButPopIfLoaded(strScreenName, fragmentFromLayout, bundle, fragmentLayoutName, isPopIfLoaded,
                            isAddToBackStack, isClearStack, strTransitionType);
                } else {
                    boolean isClearStackOutsideTab = "cit-tab-content".equalsIgnoreCase(fragmentScreenType) ? false : isClearStack;
                    citCoreActivity.pushButPopIfLoaded(strScreenName, fragmentFromLayout, bundle,
                            getCitCoreFragment() != null ? getCitCoreFragment().getFragmentLayoutName() : "", isPopIfLoaded, isAddToBackStack,
                            isClearStackOutsideTab, "");
                }
            } else if ("cit-tab-content".equalsIgnoreCase(fragmentScreenType) && !isOutsideTab) {
                // Without pop-if-loaded, tab content again pushes inside the tab, and everything
                // else uses the activity's plain push with the transition type.
                citCoreActivity.pushInsideTab(strScreenName, fragmentFromLayout, bundle, fragmentLayoutName, isAddToBackStack, isClearStack, strTransitionType);
            } else {
                citCoreActivity.push(strScreenName, fragmentFromLayout, bundle, fragmentLayoutName, isAddToBackStack, isClearStack, strTransitionType);
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    /**
     * Shows an alert for a failed call, titled with the app's validation alert title and using its
     * button text, or the 'ok' resource when no button text is configured.
     */
    public void onApiError(@Nullable CITControl clsCITControl, String strRequestCode, int responseCode, String strMessage, ConfigTags.CONTROL_EVENTS event, ArrayList<Object> scheduleReminderParams) {
        dismissSwipeRefreshing();
        String validationAlertTitle = citCoreActivity.getApp().getValidationAlertTitle();
        String strButtonText;
        if (CITActivity.isEmpty(citCoreActivity.getApp().getValidationButtonText())) {
            strButtonText = CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok");
        } else {
            strButtonText = citCoreActivity.getApp().getValidationButtonText();
        }
        // -1000 is the no internet connection status
        if (-1000 == responseCode) {
            // The app's own no-network message wins over the built-in string resource.
            String noNetworkMessage = citCoreActivity.getApp().getNoNetworkMessage();
            String strAlertMessage = CITActivity.isEmpty(noNetworkMessage)
                    ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : noNetworkMessage;
            CITAlert.on(citCoreActivity).title(validationAlertTitle).message(strAlertMessage).buttonPositive(strButtonText).show();
        } else {
            // An empty message is treated as a timeout: the cit_timeout_error resource is shown,
            // or 'Time out error' when that resource is empty.
            if (TextUtils.isEmpty(strMessage)) {
                String strTimeoutMessage = CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "cit_timeout_error");
                strMessage = CITActivity.isEmpty(strTimeoutMessage) ? "Time out error" : strTimeoutMessage;
            }
            CITAlert.on(citCoreActivity).title(validationAlertTitle).message(strMessage).buttonPositive(strButtonText).show();
        }
    }

    /**
     * Central handling of a parsed response: merges settings data, routes push configuration
     * responses, accumulates the fragment's dictionary response and feeds the control. The finally
     * block then registers the request code as a data source and calls onDataSourceLoaded, even
     * after an exception in the body.
     */
    @SuppressLint("WrongConstant")
    public void onApiSuccess(@Nullable CITControl clsCITControl, String strRequestCode, String strResponse, ArrayList<Object> responseData,
                             ConfigTags.CONTROL_EVENTS event, ArrayList<Object> scheduleReminderParams) {
        ArrayList<Object> mainData = new ArrayList<>();
        try {
            CommonUtils commonUtils = new CommonUtils();
            if (responseData != null) {
                // mergeSettingsData reshapes the parsed list before any routing; mainData stays an
                // empty list when responseData is null.
                mainData = commonUtils.mergeSettingsData(responseData);
                // -2000 is the push notification configuration control
                if (clsCITControl != null && clsCITControl.getIntControlTypeId() == -2000) {
                    // Code, id and the launch-with-push flag come from scheduleReminderParams, not
                    // from the response. The response's first map, or an empty map, is merged into
                    // those params before onExecuteGCMConfiguration, and only a flag value of '1',
                    // in any case, counts as true.
                    String strCode = String.valueOf(new CommonUtils().getChildMapData(scheduleReminderParams, "code", String.class));
                    String strId = String.valueOf(new CommonUtils().getChildMapData(scheduleReminderParams, "id", String.class));
                    LinkedHashMap<String, Object> mapEmpty = new LinkedHashMap<>();
                    mainData = CommonUtils.mergeData(scheduleReminderParams,
                            mainData != null && !mainData.isEmpty() ? (LinkedHashMap<String, Object>) mainData.get(0) : mapEmpty);
                    if (citCoreFragment != null) {
                        String strLaunchWithPush = (String) new CommonUtils().getChildMapData(scheduleReminderParams, "APP_LAUNCHES_WITH_PUSH_NOTIFICATION", String.class);
                        citCoreFragment.onExecuteGCMConfiguration(strCode, strId, "1".equalsIgnoreCase(strLaunchWithPush), mainData);
                    }
                } else if (!mainData.isEmpty()) {
                    // For controls that cannot take an array as data source, the first response
                    // map is added into the fragment's dictionary response, so keys accumulate
                    // across calls and later values overwrite equal keys: {a:1} followed by {a:2,
                    // b:3} leaves {a:2, b:3}.
                    if (clsCITControl != null && !HiddenConditionUtils.isAPICallControlMayHaveArrayAsDataSource(clsCITControl.getIntControlTypeId())) {
                        LinkedHashMap mapResponse = (LinkedHashMap) mainData.get(0);
                        LinkedHashMap dictionaryResponse = citCoreFragment.getDictionaryResponse();
                        if (dictionaryResponse != null && mapResponse != null) {
                            dictionaryResponse.putAll(mapResponse);
                            mapResponse = dictionaryResponse;
                        } else if (mapResponse == null) {
                            // With no existing dictionary the first response map becomes the
                            // dictionary; a null first map keeps the existing one.
                            mapResponse = dictionaryResponse;
                        }
                        citCoreFragment.setDictionaryResponse(mapResponse);
                    }
                    if (clsCITControl != null && ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
                        ICommonControlWork clsICommonControlWork = (ICommonControlWork) clsCITControl.getControlAsObject();
                        // A LOAD event on the fragment's main view, or any VIEW_WILL_APPEAR,
                        // passes mainData as is. Other events pass a deep copy, and only when the
                        // control accepts responses and no table header took the data, so the
                        // control cannot change the list later handed to onDataSourceLoaded.
                        if (!HiddenConditionUtils.isWithoutHandleEvent(clsCITControl.getIntControlTypeId())) {
                            String strIdText = clsCITControl.getStrIdText();
                            if ((citCoreFragment.getMainViewID().equalsIgnoreCase(strIdText) && event == ConfigTags.CONTROL_EVENTS.LOAD)
                                    || event == ConfigTags.CONTROL_EVENTS.VIEW_WILL_APPEAR) {
                                clsICommonControlWork.handleApiResponse(mainData, event, strRequestCode);
                            } else if (HiddenConditionUtils.shouldCallHandleApiResponseToControl(clsICommonControlWork)
                                    && !setTableHeaderViewData(clsCITControl, mainData)) {
                                clsICommonControlWork.handleApiResponse(DeepCopy.copy(mainData), event, strRequestCode);
                            }
                        }
                    }
                }
            }
            // scheduleReminderParams is replaced by a list holding only the first response map, or
            // an empty map, and that list is what onDataSourceLoaded receives; if an exception
            // fires before this point, the original params are passed instead.
            if (citCoreFragment != null) {
                LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
                if (!mainData.isEmpty()) {
                    mapData = (LinkedHashMap<String, Object>) mainData.get(0);
                }
                if (scheduleReminderParams != null && !scheduleReminderParams.isEmpty()) {
                    LinkedHashMap mapInput = null;
                    if (scheduleReminderParams.get(0) instanceof ArrayList) {
                        if (!((ArrayList) scheduleReminderParams.get(0)).isEmpty()) {
                            mapInput = (LinkedHashMap) ((ArrayList) scheduleReminderParams.get(0)).get(0);
                        }
                    } else {
                        mapInput = (LinkedHashMap) scheduleReminderParams.get(0);
                    }
                }
                ArrayList<Object> sendingParams = new ArrayList<>();
                sendingParams.add(mapData);
                scheduleReminderParams = sendingParams;
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#onApiSuccess", e.getMessage());
        } finally {
            // Runs even after an exception in the body: the data source control is built for the
            // request code and registered in both control maps, the second keyed by the code's
            // hashCode, before onDataSourceLoaded is called.
            dismissSwipeRefreshing();
            CITControl dataSourceControl = HiddenConditionUtils.getDataSourceAsControl(strRequestCode, citCoreFragment.getFragmentLayoutName());
            dataSourceControl.setDataSourceId(strRequestCode);
            getCitCoreFragment().getMapAllControlDetails().put(strRequestCode, dataSourceControl);
            try {
                getCitCoreFragment().getMapAllControlDetailsID().put(strRequestCode.hashCode(), dataSourceControl);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            citCoreFragment.onDataSourceLoaded(dataSourceControl, strRequestCode, mainData, scheduleReminderParams);
        }
    }

    /**
     * Opens the LinkedIn share screen with request code 207 for an image, a link or just a title,
     * checked in that order, after making sure key, secret and callback URL are all set; otherwise
     * an alert is shown and nothing starts.
     */
    public void shareToLinkedIn(@Nullable final CITControl clsCITControl, final String requestID, @NonNull SocialApplicationDetails apiDetails, String strTitle, String strDescription, String strImagelink, String strComment, String strLinkUrl, String strVisibility, @Nullable final ArrayList<Object> scheduleReminderParams) {
        try {
            if (CITActivity.isEmpty(apiDetails.callbackUrl) || CITActivity.isEmpty(apiDetails.consumerKey) || CITActivity.isEmpty(apiDetails.consumerSecreteKey)) {
                CITAlert.on(citCoreActivity).message("Consumer Key,Secrete Key And Callback url required").title("").buttonPositive(CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok")).show();
                return;
            }
            Intent intent = StartActivityConstants.getLinkedInIntent(citCoreActivity);
            // Visibility defaults to 'anyone'. The share extras on this LinkedIn intent use
            // twitter_share_* key names.
            intent.putExtra("twitter_share_visibility", (CITActivity.isEmpty(strVisibility) ? "anyone" : strVisibility));
            intent.putExtra("log_enable", LOGHB.ENABLE_LOG);
            //Api Details
            intent.putExtra("com.torririo.linkedin.apikey", apiDetails.consumerKey);
            intent.putExtra("com.torririo.linkedin.redirecturl", apiDetails.callbackUrl);
            intent.putExtra("com.torririo.linkedin.secretkey", apiDetails.consumerSecreteKey);

            if (!CITActivity.isEmpty(strImagelink)) {
                // An image link that is not http or https starts nothing, and the link and title
                // branches are not tried because the image branch was chosen.
                final boolean isNetpath = (URLUtil.isHttpsUrl(strImagelink) || URLUtil.isHttpUrl(strImagelink));
                if (isNetpath) {
                    intent.setAction("com.teldavo.social.linkedin.share");
                    intent.putExtra("cit_requestId_control_id", requestID); // Set Control ID Here
                    intent.putExtra("twitter_share_comment", (!CITActivity.isEmpty(strComment) ? strComment : ""));
                    intent.putExtra("twitter_share_title", (!CITActivity.isEmpty(strTitle) ? strTitle : ""));
                    intent.putExtra("twitter_share_link", (!CITActivity.isEmpty(strLinkUrl) ? strLinkUrl : ""));
                    intent.putExtra("twitter_share_description", (!CITActivity.isEmpty(strDescription) ? strDescription : ""));

                    if (!CITActivity.isEmpty(strImagelink) && (URLUtil.isHttpsUrl(strImagelink) || URLUtil.isHttpUrl(strImagelink))) {
                        intent.putExtra("twitter_share_image_link", strImagelink);
                    }
                    citCoreActivity.startActivityForResult(intent, 207);
                }
            } else if (!CITActivity.isEmpty(strLinkUrl)) {
                intent.setAction("com.teldavo.social.linkedin.share");
                intent.putExtra("cit_requestId_control_id", requestID); // Set Control ID Here
                intent.putExtra("twitter_share_comment", (!CITActivity.isEmpty(strComment) ? strComment : ""));
                intent.putExtra("twitter_share_title", (!CITActivity.isEmpty(strTitle) ? strTitle : ""));
                intent.putExtra("twitter_share_link", (!CITActivity.isEmpty(strLinkUrl) ? strLinkUrl : ""));
                intent.putExtra("twitter_share_description", (!CITActivity.isEmpty(strDescription) ? strDescription : ""));
                citCoreActivity.startActivityForResult(intent, 207);

            } else if (!CITActivity.isEmpty(strTitle)) {
                intent.setAction("com.teldavo.social.linkedin.share");
                intent.putExtra("cit_requestId_control_id", requestID); // Set Control ID Here
                intent.putExtra("twitter_share_title", (!CITActivity.isEmpty(strTitle) ? strTitle : ""));
                citCoreActivity.startActivityForResult(intent, 207);
            }
            // The listener is set after the screen starts, since the result arrives later through
            // the activity. OK and cancel for request code 207 both call onShareDone with the
            // merged data.
            citCoreActivity.setLinkedInListener(new ILinkedInListener() {
                @Override
                public void onLinkedInCallback(int requestCode, int resultCode, Intent data) {
                    ArrayList<Object> sendingData = scheduleReminderParams;
                    String responseData = (data != null && data.hasExtra("citresponse")) ? data.getStringExtra("citresponse") : "";

                    if (!CITActivity.isEmpty(responseData)) {
                        CommonUtils commonUtils = new CommonUtils();
                        HBJSONParser parser = new HBJSONParser();
                        ArrayList<Object> mainData = parser.parseData(responseData, "");
                        mainData = commonUtils.mergeSettingsData(mainData);
                        if (mainData != null && !mainData.isEmpty()) {
                            sendingData = CommonUtils.mergeData(scheduleReminderParams, (LinkedHashMap<String, Object>) mainData.get(0));
                        }
                    }
                    switch (requestCode) {
                        case 207:
                            if (resultCode == Activity.RESULT_OK) {
                                citCoreFragment.onShareDone(clsCITControl, requestID, sendingData);
                            } else if (resultCode == Activity.RESULT_CANCELED) {
                                citCoreFragment.onShareDone(clsCITControl, requestID, sendingData);
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            LOGHB.e(LOG + "#shareToLinkedIn", e.getMessage());
        }
    }

    /**
     * Builds a Twitter share intent restricted to this app's package and sends an image tweet, a
     * link tweet or a text tweet with request code 210. Missing key, secret or callback URL shows
     * an alert and stops.
     */
    public void twitter(final @Nullable CITControl citControl, final String requestId, @Nullable SocialApplicationDetails apiDetails, String strTitle, String strImageLink, String strMessage, ArrayList<Object> scheduleReminderParams) {
        if (CITActivity.isEmpty(apiDetails.callbackUrl) || CITActivity.isEmpty(apiDetails.consumerKey) || CITActivity.isEmpty(apiDetails.consumerSecreteKey)) {
            CITAlert.on(citCoreActivity).message("Consumer Key,Secrete Key And Callback url required").title("").buttonPositive(CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok")).show();
            return;
        }
        final Intent intent = StartActivityConstants.getTwitterIntent(citCoreActivity);
        intent.setPackage(citCoreActivity.getPackageName());

        intent.putExtra("com.torririo.twitter.consumerkey", apiDetails.consumerKey);
        intent.putExtra("com.torririo.twitter.consumersecretkey", apiDetails.consumerSecreteKey);
        intent.putExtra("com.torririo.twitter.callbackurl", apiDetails.callbackUrl);
        // The result listener is registered only when title, image link or message is set; with
        // all three empty the text tweet still starts but no listener is set here.
        if (!CITActivity.isEmpty(strTitle) || !CITActivity.isEmpty(strImageLink) || !CITActivity.isEmpty(strMessage)) {
            citCoreActivity.setTwitterListener(new ITwitterListener() {
                @Override
                public void onTwitterCallback(int requestCode, int resultCode, Intent data) {
                    // onShareDone is called only for request code 210 with a non-empty
                    // citresponse; sendingData starts empty and becomes the caller's params merged
                    // with the first response map.
                    ArrayList<Object> sendingData = new ArrayList<>();
                    switch (requestCode) {
                        case 210:
                            String responseData = (data != null && data.hasExtra("citresponse")) ? data.getStringExtra("citresponse") : "";
                            if (!CITActivity.isEmpty(responseData)) {
                                CommonUtils commonUtils = new CommonUtils();
                                HBJSONParser parser = new HBJSONParser();
                                ArrayList<Object> mainData = parser.parseData(responseData, "");
                                mainData = commonUtils.mergeSettingsData(mainData);
                                if (mainData != null && !mainData.isEmpty()) {
                                    sendingData = CommonUtils.mergeData(scheduleReminderParams, (LinkedHashMap<String, Object>) mainData.get(0));
                                }
                                citCoreFragment.onShareDone(citControl, requestId, sendingData);
                            }
                            break;
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(strImageLink)) {
            new FileDownloader(citCoreActivity, strImageLink, requestId, true, "",
                    false, new FileDownloader.IImageDownloadListner() {
                @Override
                public void onImageDownload(DownloadedDetails details) {
                    // The image tweet starts only after a status 200 download. The text joins
                    // title and message with a space and a line break, so 'Hi' and 'Sale' give
                    // 'Hi', space, line break, 'Sale'; with an empty title the text starts with
                    // the space and line break.
                    if (details.httpstatuscode == 200) {
                        intent.setAction("com.teldavo.social.twitter.tweet.image");
                        intent.putExtra("twitter_share_image_uri", details.file.getAbsolutePath());
                        String strSharingMessage = "";
                        if (!TextUtils.isEmpty(strTitle)) {
                            strSharingMessage = strTitle;
                        }
                        if (!TextUtils.isEmpty(strMessage)) {
                            String strConstant = " \n";
                            strSharingMessage = strSharingMessage + strConstant + strMessage;
                        }
                        intent.putExtra("twitter_share_text", strSharingMessage);
                        citCoreActivity.startActivityForResult(intent, 210);
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (!TextUtils.isEmpty(strTitle)) {
            // Without an image, a title produces a link tweet whose link extra holds the title,
            // followed by the message on a new line when there is one.
            intent.setAction("com.teldavo.social.twitter.tweet.link");
            intent.putExtra("twitter_share_link", (!TextUtils.isEmpty(strMessage) ? strTitle + " \n" + strMessage : strTitle));
            citCoreActivity.startActivityForResult(intent, 210);
        } else {
            // With neither image nor title, the message, or an empty string, goes under the same
            // link extra with the text action.
            intent.setAction("com.teldavo.social.twitter.tweet.text");
            intent.putExtra("twitter_share_link", (TextUtils.isEmpty(strMessage) ? "" : strMessage));
            citCoreActivity.startActivityForResult(intent, 210);
        }

    }

    /**
     * Forwards a local database result to the fragment's onApiSuccess after
     * dismissSwipeRefreshing. The fourth argument is the parsed response list and the sixth the
     * caller's params, whatever their parameter names say. Nothing happens without a fragment.
     */
    public void onDataBaseCallResponse(@Nullable CITControl clsCITControl, String strResultkey, String strData, ArrayList<Object> scheduleReminderParams, ConfigTags.CONTROL_EVENTS event, ArrayList<Object> sendingParam) {
        if (citCoreFragment != null) {
            dismissSwipeRefreshing();
            citCoreFragment.onApiSuccess(clsCITControl, strResultkey, strData, scheduleReminderParams, event, sendingParam);
        }
    }

    /**
     * Fills a list or grid header from a response and reports whether it did. The source control
     * must belong to a list view. A list header matches when its name equals the fragment layout,
     * '_' and the source id in lower case, ignoring case: layout 'home' and id 'TopBanner' match
     * 'home_topbanner'. A grid header matches the source's layout name.
     */
    private boolean setTableHeaderViewData(CITControl clsControlDataSource, ArrayList<Object> arrayList) {
        boolean isTableHeaderLoaded = false;
        if (clsControlDataSource != null && !CITActivity.isEmpty(clsControlDataSource.getListViewId())) {
            CITControl listView = citCoreFragment.findControlByID(clsControlDataSource.getListViewId());
            Object control = listView.getControlAsObject();
            if (control != null && control instanceof CITListView) {
                CITListView list = (CITListView) control;
                String headerName = list.getHeaderViewName();
                // isHeaderDataSetFromLoad makes this a one-time fill per view; afterwards false is
                // returned and onApiSuccess hands the data to the control instead.
                if (!CITActivity.isEmpty(headerName) && !list.isHeaderDataSetFromLoad &&
                        headerName.equalsIgnoreCase(citCoreFragment.getLayout() + "_" + clsControlDataSource.getStrIdText().toLowerCase())) {
                    list.setHeaderViewData(arrayList, new CommonUtils());
                    list.getListAdapter().notifyDataSetChanged();
                    list.isHeaderDataSetFromLoad = true;
                    isTableHeaderLoaded = true;
                }
            } else if (control != null && control instanceof CITGridView) {
                CITGridView grid = (CITGridView) control;
                String headerName = grid.getHeaderViewName();
                if (!CITActivity.isEmpty(headerName) && headerName.equalsIgnoreCase(clsControlDataSource.getStrLayoutName()) && !grid.isHeaderDataSetFromLoad) {
                    grid.setHeaderViewData(arrayList, new CommonUtils());
                    grid.getListAdapter().notifyDataSetChanged();
                    grid.isHeaderDataSetFromLoad = true;
                    isTableHeaderLoaded = true;
                }
            }
        }
        return isTableHeaderLoaded;
    }

    /**
     * Prepares the Paytm payment request; no payment is started and the failure is only printed
     */
    public void callPayTmTP(CITControl clsCITControl, String strCallerId, @Nullable final ConfigTags.CONTROL_EVENTS event, PaytmVO paytmVO, String strCustomerId, String strOrderId, String strAmount, ArrayList scheduleReminderParams) {
        try {
            Intent payIntent = StartActivityConstants.getPayTmIntent(citCoreActivity);
            payIntent.setAction("com.teldavo.paytm.payment");
            payIntent.putExtra("log_enable", LOGHB.ENABLE_LOG);
            // The formatted message names PayTM twice and is shown as a short toast only when
            // logging is enabled.
            String strMsg = String.format("Please check %s third party settings. %s third party configuration is not proper.", "PayTM", "PayTM");
            if (LOGHB.ENABLE_LOG) {
                Toast.makeText(getBaseActivity(), strMsg, Toast.LENGTH_SHORT).show();
            }
            throw new NullPointerException();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Get user detail from Twitter profile
     */
    public void callTwitterUserDetailsTP(@Nullable final CITControl clsCITControl, @NonNull final String strCallerId, @Nullable SocialApplicationDetails apiDetails, @Nullable final ConfigTags.CONTROL_EVENTS event, @Nullable final ArrayList<Object> scheduleReminderParams) {
        try {
            // Offline, the call fails at once through onApiError with code -1000 and the app's
            // no-network message, or the built-in string when that is empty; no screen starts.
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                String appNoNetworkMessage = citCoreActivity.getApp().getNoNetworkMessage();
                if (CITActivity.isEmpty(appNoNetworkMessage)) {
                    appNoNetworkMessage = citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection);
                }
                getCitCoreFragment().onApiError(clsCITControl, strCallerId, -1000, appNoNetworkMessage, event, scheduleReminderParams);
                return;
            }
            Intent intent = StartActivityConstants.getTwitterIntent(citCoreActivity);
            intent.putExtra("log_enable", LOGHB.ENABLE_LOG);
            intent.setAction("com.teldavo.social.twitter.user.details");
            // Credentials are sent only when key, secret and callback URL are all set. Otherwise a
            // configuration dialog appears and the method returns only when the helper reports
            // true; if it does not, the screen starts without credential extras.
            boolean isEnable = apiDetails != null && !CITActivity.isEmpty(apiDetails.consumerKey) && !CITActivity.isEmpty(apiDetails.consumerSecreteKey) && !CITActivity.isEmpty(apiDetails.callbackUrl);
            if (isEnable) {
                //Api Details
                intent.putExtra("com.torririo.twitter.consumerkey", apiDetails.consumerKey);
                intent.putExtra("com.torririo.twitter.consumersecretkey", apiDetails.consumerSecreteKey);
                intent.putExtra("com.torririo.twitter.callbackurl", apiDetails.callbackUrl);

            } else if (!StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity)) {
                isEnable = false;
            }
            if (!isEnable) {
                String strMsg = String.format("Please check %s third party settings. %s third party configuration is not proper.", "Twitter", "Twitter");
                if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", strMsg)) {
                    return;
                }
            }
            // Only RESULT_OK with a citresponse extra reaches onApiSuccess, with strCallerId as
            // the request code; a cancelled screen sends nothing back.
            citCoreActivity.setTwitterListener(new ITwitterListener() {
                @Override
                public void onTwitterCallback(int requestCode, int resultCode, Intent data) {
                    if (data != null && data.hasExtra("citresponse")) {
                        String responseData = data.getStringExtra("citresponse");
                        HBJSONParser parser = new HBJSONParser();
                        ArrayList<Object> sendingData = parser.parseData(responseData);
                        if (resultCode == Activity.RESULT_OK) {
                            citCoreFragment.onApiSuccess(clsCITControl, strCallerId, responseData, sendingData, event, scheduleReminderParams);
                        }
                    }
                }
            });
            citCoreActivity.startActivityForResult(intent, 210);
        } catch (Exception e) {
            LOGHB.e(LOG + "#callTwitterUserDetailsTP", e.getMessage());
        }
    }

    /**
     * Get the Facebook friend list
     */
    public void callFacebookFriendListTP(@Nullable final CITControl clsCITControl, @NonNull final String strCallerId, @Nullable final ConfigTags.CONTROL_EVENTS event, @Nullable final ArrayList<Object> scheduleReminderParams) {
        try {
            // Offline handling matches callTwitterUserDetailsTP. The Facebook friends screen needs
            // no credentials here; results come back for request code 209, and only RESULT_OK with
            // a citresponse extra reaches onApiSuccess.
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                String appNoNetworkMessage = citCoreActivity.getApp().getNoNetworkMessage();
                if (CITActivity.isEmpty(appNoNetworkMessage)) {
                    appNoNetworkMessage = citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection);
                }
                getCitCoreFragment().onApiError(clsCITControl, strCallerId, -1000, appNoNetworkMessage, event, scheduleReminderParams);
                return;
            }
            Intent intent = StartActivityConstants.getFbIntent(citCoreActivity);
            intent.setAction("com.teldavo.social.facebook.friends.list");
            citCoreActivity.setFacebookListener(new IFBListener() {
                @Override
                public void onFacebookCallback(int requestCode, int resultCode, Intent data) {
                    if (data != null && data.hasExtra("citresponse")) {
                        String response = data.getStringExtra("citresponse");
                        HBJSONParser parser = new HBJSONParser();
                        ArrayList<Object> sendingData = parser.parseData(response);
                        if (resultCode == Activity.RESULT_OK) {
                            citCoreFragment.onApiSuccess(clsCITControl, strCallerId, response, sendingData, event, scheduleReminderParams);
                        }
                    }
                }
            });
            citCoreActivity.startActivityForResult(intent, 209);
        } catch (Exception e) {
            LOGHB.e(LOG + "#callFacebookFriendListTP", e.getMessage());
        }
    }

    /**
     * Get the logged in Facebook user details
     */
    public void callFacebookUserDetailsTP(@Nullable final CITControl clsCITControl, @NonNull final String strCallerId, @Nullable final ConfigTags.CONTROL_EVENTS event, @Nullable final ArrayList<Object> scheduleReminderParams) {
        try {
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                String appNoNetworkMessage = citCoreActivity.getApp().getNoNetworkMessage();
                if (CITActivity.isEmpty(appNoNetworkMessage)) {
                    appNoNetworkMessage = citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection);
                }
                getCitCoreFragment().onApiError(clsCITControl, strCallerId, -1000, appNoNetworkMessage, event, scheduleReminderParams);
                return;
            }
            Intent intent = StartActivityConstants.getFbIntent(citCoreActivity);
            intent.setAction("com.teldavo.social.facebook.login");
            citCoreActivity.setFacebookListener(new IFBListener() {
                @Override
                public void onFacebookCallback(int requestCode, int resultCode, Intent data) {
                    if (data != null && data.hasExtra("citresponse")) {
                        String response = data.getStringExtra("citresponse");
                        HBJSONParser parser = new HBJSONParser();
                        ArrayList<Object> sendingData = parser.parseData(response);
                        if (resultCode == Activity.RESULT_OK) {
                            // Only this call replaces null params with an empty list before
                            // passing them to onApiSuccess.
                            citCoreFragment.onApiSuccess(clsCITControl, strCallerId, response, sendingData, event, scheduleReminderParams == null ? new ArrayList<Object>() : scheduleReminderParams);
                        }
                    }
                }
            });
            citCoreActivity.startActivityForResult(intent, 209);
        } catch (Exception e) {
            LOGHB.e(LOG + "#callFacebookUserDetailsTP", e.getMessage());
        }
    }

    /**
     * Get the Twitter following (friend) list
     */
    public void callTwitterFriendList(@Nullable final CITControl clsCITControl, @NonNull final String strCallerId, @Nullable SocialApplicationDetails apiDetails, @Nullable final ConfigTags.CONTROL_EVENTS event, @Nullable final ArrayList<Object> scheduleReminderParams) {
        try {
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                String appNoNetworkMessage = citCoreActivity.getApp().getNoNetworkMessage();
                if (CITActivity.isEmpty(appNoNetworkMessage)) {
                    appNoNetworkMessage = citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection);
                }
                getCitCoreFragment().onApiError(clsCITControl, strCallerId, -1000, appNoNetworkMessage, event, scheduleReminderParams);
                return;
            }
            // The credential check and configuration dialog run before the intent is built; the
            // screen then asks for the following list and answers on request code 210.
            boolean isEnable = apiDetails != null && !CITActivity.isEmpty(apiDetails.consumerKey) && !CITActivity.isEmpty(apiDetails.consumerSecreteKey) && !CITActivity.isEmpty(apiDetails.callbackUrl);
            if (!isEnable && !StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity)) {
                isEnable = false;
            }
            if (!isEnable) {
                String strMsg = String.format("Please check %s third party settings. %s third party configuration is not proper.", "Twitter", "Twitter");
                if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", strMsg)) {
                    return;
                }
            }
            final Intent intent = StartActivityConstants.getTwitterIntent(citCoreActivity);
            intent.putExtra("log_enable", LOGHB.ENABLE_LOG);
            //Api Details
            intent.putExtra("com.torririo.twitter.consumerkey", apiDetails.consumerKey);
            intent.putExtra("com.torririo.twitter.consumersecretkey", apiDetails.consumerSecreteKey);
            intent.putExtra("com.torririo.twitter.callbackurl", apiDetails.callbackUrl);
            intent.setAction("com.teldavo.social.twitter.following");
            intent.putExtra("log_enable", LOGHB.ENABLE_LOG);
            citCoreActivity.setTwitterListener(new ITwitterListener() {
                @Override
                public void onTwitterCallback(int requestCode, int resultCode, Intent data) {
                    if (data != null && data.hasExtra("citresponse")) {
                        String responseData = data.getStringExtra("citresponse");
                        HBJSONParser parser = new HBJSONParser();
                        ArrayList<Object> sendingData = parser.parseData(responseData);
                        if (resultCode == Activity.RESULT_OK) {
                            citCoreFragment.onApiSuccess(clsCITControl, strCallerId, responseData, sendingData, event, scheduleReminderParams);
                        }
                    }
                }
            });
            citCoreActivity.startActivityForResult(intent, 210);
        } catch (Exception e) {
            LOGHB.e(LOG + "#callTwitterFollowerList", e.getMessage());
        }
    }

    /**
     * Get Twitter follower list
     */
    public void callTwitterFollowerList(@Nullable final CITControl clsCITControl, @NonNull final String strCallerId, @Nullable SocialApplicationDetails apiDetails, @Nullable final ConfigTags.CONTROL_EVENTS event, @Nullable final ArrayList<Object> scheduleReminderParams) {
        try {
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                String appNoNetworkMessage = citCoreActivity.getApp().getNoNetworkMessage();
                if (CITActivity.isEmpty(appNoNetworkMessage)) {
                    appNoNetworkMessage = citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection);
                }
                getCitCoreFragment().onApiError(clsCITControl, strCallerId, -1000, appNoNetworkMessage, event, scheduleReminderParams);
                return;
            }
            final Intent intent = StartActivityConstants.getTwitterIntent(citCoreActivity);
            intent.putExtra("log_enable", LOGHB.ENABLE_LOG);
            intent.setAction("com.teldavo.social.twitter.followers");
            // Same credential and dialog rules as callTwitterUserDetailsTP, applied to the
            // followers list.
            boolean isEnable = apiDetails != null && !CITActivity.isEmpty(apiDetails.consumerKey) && !CITActivity.isEmpty(apiDetails.consumerSecreteKey) && !CITActivity.isEmpty(apiDetails.callbackUrl);
            if (isEnable) {
                //Api Details
                intent.putExtra("com.torririo.twitter.consumerkey", apiDetails.consumerKey);
                intent.putExtra("com.torririo.twitter.consumersecretkey", apiDetails.consumerSecreteKey);
                intent.putExtra("com.torririo.twitter.callbackurl", apiDetails.callbackUrl);
            } else if (!StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity)) {
                isEnable = false;
            }
            if (!isEnable) {
                String strMsg = String.format("Please check %s third party settings. %s third party configuration is not proper.", "Twitter", "Twitter");
                if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", strMsg)) {
                    return;
                }
            }
            citCoreActivity.setTwitterListener(new ITwitterListener() {
                @Override
                public void onTwitterCallback(int requestCode, int resultCode, Intent data) {
                    if (data != null && data.hasExtra("citresponse")) {
                        String responseData = data.getStringExtra("citresponse");
                        HBJSONParser parser = new HBJSONParser();
                        ArrayList<Object> sendingData = parser.parseData(responseData);
                        if (resultCode == Activity.RESULT_OK) {
                            citCoreFragment.onApiSuccess(clsCITControl, strCallerId, responseData, sendingData, event, scheduleReminderParams);
                        }
                    }
                }
            });
            citCoreActivity.startActivityForResult(intent, 210);
        } catch (Exception e) {
            LOGHB.e(LOG + "#callTwitterFollowerList", e.getMessage());
        }
    }

    /**
     * Get tweet list of the given screen name
     */
    public void callTweetListAPI(@Nullable final CITControl clsCITControl, @NonNull final String strCallerId, final LinkedHashMap<String, Object> mapInputParam, @Nullable SocialApplicationDetails apiDetails, @Nullable final ConfigTags.CONTROL_EVENTS event, @Nullable final ArrayList<Object> scheduleReminderParams) {
        try {
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                String appNoNetworkMessage = citCoreActivity.getApp().getNoNetworkMessage();
                if (CITActivity.isEmpty(appNoNetworkMessage)) {
                    appNoNetworkMessage = citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection);
                }
                getCitCoreFragment().onApiError(clsCITControl, strCallerId, -1000, appNoNetworkMessage, event, scheduleReminderParams);
                return;
            }
            final Intent intent = StartActivityConstants.getTwitterIntent(citCoreActivity);
            intent.setAction("com.teldavo.social.twitter.search");
            intent.putExtra("log_enable", LOGHB.ENABLE_LOG);
            boolean isEnable = apiDetails != null && !CITActivity.isEmpty(apiDetails.consumerKey) && !CITActivity.isEmpty(apiDetails.consumerSecreteKey) && !CITActivity.isEmpty(apiDetails.callbackUrl);
            if (isEnable) {
                //Api Details
                intent.putExtra("com.torririo.twitter.consumerkey", apiDetails.consumerKey);
                intent.putExtra("com.torririo.twitter.consumersecretkey", apiDetails.consumerSecreteKey);
                intent.putExtra("com.torririo.twitter.callbackurl", apiDetails.callbackUrl);

            } else if (!StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity)) {
                isEnable = false;
            }
            if (!isEnable) {
                String strMsg = String.format("Please check %s third party settings. %s third party configuration is not proper.", "Twitter", "Twitter");
                if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", strMsg)) {
                    return;
                }
            }
            // Screen name and paging cursor come from the input map. A missing screen name shows a
            // configuration dialog, and the cursor is sent only when non-empty, so a first-page
            // request omits it.
            String strSearchTxt = "";
            String nextPageCursor = "";
            if (mapInputParam != null) {
                strSearchTxt = mapInputParam.containsKey("screen_name") ? String.valueOf(mapInputParam.get("screen_name")) : "";
                nextPageCursor = mapInputParam.containsKey("next_cursor") ? String.valueOf(mapInputParam.get("next_cursor")) : "";
            }
            if (CITActivity.isEmpty(strSearchTxt)) {
                if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", "Please check Get Tweets third party API configuration of T.Screen name not found to search.")) {
                    return;
                }
            }
            intent.putExtra("twitter_search_screen_name", strSearchTxt);
            if (!CITActivity.isEmpty(nextPageCursor)) {
                intent.putExtra("next_cursor", nextPageCursor);
            }
            citCoreActivity.setTwitterListener(new ITwitterListener() {
                @Override
                public void onTwitterCallback(int requestCode, int resultCode, Intent data) {
                    if (data != null && data.hasExtra("citresponse")) {
                        String responseData = data.getStringExtra("citresponse");
                        HBJSONParser parser = new HBJSONParser();
                        ArrayList<Object> sendingData = parser.parseData(responseData);
                        if (resultCode == Activity.RESULT_OK) {
                            citCoreFragment.onApiSuccess(clsCITControl, strCallerId, responseData, sendingData, event, scheduleReminderParams);
                        }
                    }
                }
            });
            citCoreActivity.startActivityForResult(intent, 210);
        } catch (Exception e) {
            LOGHB.e(LOG + "#callTweetListAPI", e.getMessage());
        }
    }

    /**
     * Registers with GCM/FCM and returns the registration ID
     */
    public void callGCMRegistrationAPI(@Nullable final CITControl clsCITControl, final @NonNull String urlBase, final ConfigTags.CONTROL_EVENTS
            event, final ArrayList<Object> scheduleReminderParams) {
        // Registration needs a configured project id; otherwise only a configuration dialog is
        // shown and no callback reaches the fragment.
        if (!CITActivity.isEmpty(citCoreActivity.getApp().getThirdPartyVO().getGcmProjectId())) {
            citCoreActivity.initFCMRegistration(citCoreActivity.getApp().getThirdPartyVO().getGcmProjectId(), urlBase, citCoreActivity.getApp().getThirdPartyVO().isFcmEnable(), new GCMUtils.IGCMCallBackListener() {
                @Override
                public void onGCMError(String requestCode, String message) {
                    // Both outcomes go to onApiSuccess with the request code supplied by the
                    // callback; an error becomes a success-false response with the error message
                    // and an empty data map.
                    LinkedHashMap<String, Object> mapAccountData = new LinkedHashMap<>();
                    String responseData = CITResponseHelper.make(false).setMessage(message).setData(mapAccountData).buildResponse();
                    HBJSONParser parser = new HBJSONParser();
                    ArrayList<Object> sendingData = parser.parseData(responseData);
                    citCoreFragment.onApiSuccess(clsCITControl, requestCode, responseData, sendingData, event, scheduleReminderParams);
                }

                @Override
                public void onGCMSuccess(String requestCode, String mRegistrationToken, String message) {
                    LinkedHashMap<String, Object> mapAccountData = new LinkedHashMap<>();
                    // A success carries the token under gcm_registration_id in a success-true
                    // response, parsed into the usual list form.
                    mapAccountData.put("gcm_registration_id", mRegistrationToken);
                    String responseData = CITResponseHelper.make(true).setMessage(message).setData(mapAccountData).buildResponse();
                    HBJSONParser parser = new HBJSONParser();
                    ArrayList<Object> sendingData = parser.parseData(responseData);
                    citCoreFragment.onApiSuccess(clsCITControl, requestCode, responseData, sendingData, event, scheduleReminderParams);
                }
            });
        } else {
            HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", "Please check GCM related configuration in Third Party Applications.GCM is not enable or Project Number is missing.");
        }
    }

    /**
     * Get google plus user profile details
     */
    public void callGooglePlusUserDetails(@Nullable final CITControl clsCITControl, @NonNull final String strCallerId, @Nullable final ConfigTags.CONTROL_EVENTS event, @Nullable final ArrayList<Object> scheduleReminderParams) {
        try {
            // Unlike most social calls here there is no network check; the screen starts with
            // request code 205 and only RESULT_OK with a citresponse extra reaches onApiSuccess.
            final Intent googleIntent = StartActivityConstants.getGoogleIntent(citCoreActivity);

            googleIntent.setAction("com.teldavo.social.gplus.login");
            citCoreActivity.setGooglePlusListener(new IGPlusListener() {
                @Override
                public void onGPlusCallback(int requestCode, int resultCode, Intent data) {
                    if (data != null && data.hasExtra("citresponse")) {
                        String response = data.getStringExtra("citresponse");
                        HBJSONParser parser = new HBJSONParser();
                        ArrayList<Object> sendingData = parser.parseData(response);

                        if (resultCode == Activity.RESULT_OK) {
                            citCoreFragment.onApiSuccess(clsCITControl, strCallerId, response, sendingData, event, scheduleReminderParams);
                        }
                    }
                }
            });
            citCoreActivity.startActivityForResult(googleIntent, 205);
        } catch (Exception e) {
            LOGHB.e(LOG + "#callGooglePlusUserDetails", e.getMessage());
        }
    }

    /**
     * Call Linkedin user profile details
     */
    public void callLinkedInUserDetailsAPI(@Nullable final CITControl clsCITControl, @NonNull final String strCallerId, @Nullable SocialApplicationDetails apiDetails, @Nullable final ConfigTags.CONTROL_EVENTS event, @Nullable final ArrayList<Object> scheduleReminderParams) {
        // Offline it fails through onApiError with -1000. This method has no try block, so
        // exceptions reach the caller. Credentials use the apikey, redirecturl and secretkey
        // extras, and the result comes back for request code 207.
        if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
            String appNoNetworkMessage = citCoreActivity.getApp().getNoNetworkMessage();
            if (CITActivity.isEmpty(appNoNetworkMessage)) {
                appNoNetworkMessage = citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection);
            }
            getCitCoreFragment().onApiError(clsCITControl, strCallerId, -1000, appNoNetworkMessage, event, scheduleReminderParams);
            return;
        }
        final Intent intent = StartActivityConstants.getLinkedInIntent(citCoreActivity);
        intent.setAction("com.teldavo.social.linkedin.user.details");
        boolean isEnable = apiDetails != null && !CITActivity.isEmpty(apiDetails.consumerKey) && !CITActivity.isEmpty(apiDetails.consumerSecreteKey) && !CITActivity.isEmpty(apiDetails.callbackUrl);
        if (isEnable) {
            //Api Details
            intent.putExtra("com.torririo.linkedin.apikey", apiDetails.consumerKey);
            intent.putExtra("com.torririo.linkedin.redirecturl", apiDetails.callbackUrl);
            intent.putExtra("com.torririo.linkedin.secretkey", apiDetails.consumerSecreteKey);
        } else if (!StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity)) {
            isEnable = false;
        }
        if (!isEnable) {
            String strMsg = String.format("Please check %s third party settings. %s third party configuration is not proper.", "LinkedIn", "LinkedIn");
            if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", strMsg)) {
                return;
            }
        }
        citCoreActivity.setLinkedInListener(new ILinkedInListener() {
            @Override
            public void onLinkedInCallback(int requestCode, int resultCode, Intent data) {
                if (data != null && data.hasExtra("citresponse")) {
                    String response = data.getStringExtra("citresponse");
                    HBJSONParser parser = new HBJSONParser();
                    ArrayList<Object> sendingData = parser.parseData(response);
                    if (resultCode == Activity.RESULT_OK) {
                        citCoreFragment.onApiSuccess(clsCITControl, strCallerId, response, sendingData, event, scheduleReminderParams);
                    }
                }
            }
        });
        citCoreActivity.startActivityForResult(intent, 207);
    }

    /**
     * Call Instagram Logged in user profile details
     */
    public void callInstagramUserDetailApi(@Nullable final CITControl clsCITControl, @NonNull final String strCallerId, @Nullable SocialApplicationDetails apiDetails, @Nullable final ConfigTags.CONTROL_EVENTS event, @Nullable final ArrayList<Object> scheduleReminderParams) {
        try {
            // The intent is built before the network check. Here isEnable is true when apiDetails
            // is null or any credential is empty, the reverse sense of the other third-party
            // methods: false sends the credentials, true leads to the configuration dialog.
            Intent intent = StartActivityConstants.getInstagramIntent(citCoreActivity);
            intent.setAction("com.teldavo.social.instagram.login");
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                String appNoNetworkMessage = citCoreActivity.getApp().getNoNetworkMessage();
                if (CITActivity.isEmpty(appNoNetworkMessage)) {
                    appNoNetworkMessage = citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection);
                }
                getCitCoreFragment().onApiError(clsCITControl, strCallerId, -1000, appNoNetworkMessage, event, scheduleReminderParams);
                return;
            }
            boolean isEnable = apiDetails == null || CITActivity.isEmpty(apiDetails.consumerKey) || CITActivity.isEmpty(apiDetails.consumerSecreteKey) || CITActivity.isEmpty(apiDetails.callbackUrl);
            if (!isEnable) {
                //Api Details
                intent.putExtra("com.torririo.instagram.clientid", apiDetails.consumerKey);
                intent.putExtra("com.torririo.instagram.callbackurl", apiDetails.callbackUrl);
                intent.putExtra("com.torririo.instagram.clientsecret", apiDetails.consumerSecreteKey);
            } else if (!StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity)) {
                isEnable = true;
            }
            if (isEnable) {
                String strMsg = String.format("Please check %s third party settings. %s third party configuration is not proper.", "Instagram", "Instagram");
                if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", strMsg)) {
                    return;
                }
            }
            citCoreActivity.setInstagramListener(new IInstagramListener() {
                @Override
                public void onInstagramCallback(int requestCode, int resultCode, Intent data) {
                    if (data != null && data.hasExtra("citresponse")) {
                        String response = data.getStringExtra("citresponse");
                        HBJSONParser parser = new HBJSONParser();
                        ArrayList<Object> sendingData = parser.parseData(response);
                        if (resultCode == Activity.RESULT_OK) {
                            citCoreFragment.onApiSuccess(clsCITControl, strCallerId, response, sendingData, event, scheduleReminderParams);
                        }

                    }
                }
            });
            // Results come back for request code 206, and only RESULT_OK with a citresponse extra
            // is reported.
            citCoreActivity.startActivityForResult(intent, 206);
        } catch (Exception e) {
            LOGHB.e(LOG + "#callInstagramUserDetailApi", e.getMessage());
        }
    }

    /**
     * Prepares the PayPal payment request; no payment is started and the failure is only logged
     */
    public void payPalThirdPartyApiCall(@Nullable final CITControl clsCITControl, @NonNull String urlBase, @Nullable PayPalReceiverDetails config, @Nullable final String strAmount, @Nullable String strCurrencyCode, @Nullable String strDescription, @Nullable String strDefaultEmailId, @Nullable String strDefaultPhoneNo, @Nullable String strDefaultPaymentIntent, final ArrayList<Object> scheduleReminderParams, final ConfigTags.CONTROL_EVENTS event) {
        try {
            Intent intent = StartActivityConstants.getPayPalIntent(citCoreActivity);
            intent.setAction("com.teldavo.action.paypal");

            intent.putExtra("amount", strAmount);
            intent.putExtra("currency", strCurrencyCode);
            intent.putExtra("description", strDescription);
            intent.putExtra("default_email_id", strDefaultEmailId);
            if (CITActivity.isEmpty(strDefaultPaymentIntent)) {
                throw new NullPointerException();
            }
            intent.putExtra("paymentIntent", strDefaultPaymentIntent);
            intent.putExtra("default_phone_number", strDefaultPhoneNo);
            throw new NullPointerException();
        } catch (Exception e) {
            LOGHB.e(LOG + "#payPalThirdPartyApiCall", e.getMessage());

        }
    }

    /**
     * In app billing call; reqCode 0: details, 1: purchase, 2: consume product, 3: subscribe
     */
    public void callInAppApi(@Nullable final CITControl clsCITControl, @NonNull final String strCallerId, @Nullable final ConfigTags.CONTROL_EVENTS event, String strLicenseKeyRSA, String strProductId, int reqCode, @Nullable final ArrayList<Object> scheduleReminderParams) {
        try {
            // Offline handling matches the social calls: onApiError with -1000 and no screen.
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                String appNoNetworkMessage = citCoreActivity.getApp().getNoNetworkMessage();
                if (CITActivity.isEmpty(appNoNetworkMessage)) {
                    appNoNetworkMessage = citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection);
                }
                getCitCoreFragment().onApiError(clsCITControl, strCallerId, -1000, appNoNetworkMessage, event, scheduleReminderParams);
                return;
            }
            final Intent intent = StartActivityConstants.getInAppIntent(citCoreActivity);
            intent.setAction("com.teldavo.action.inapp");
            intent.putExtra("inapp_request_type", reqCode);
            intent.putExtra("request_id", strCallerId);
            intent.putExtra("inapp_licence_key", strLicenseKeyRSA);
            // Purchase (1) and consume (2) send inapp_product_id, subscribe (3) sends the same
            // argument as inapp_subscription_id, and details (0) send only the licence key and
            // request id.
            if (reqCode == 2 || reqCode == 1) {
                intent.putExtra("inapp_product_id", strProductId);
            } else if (reqCode == 3) {
                intent.putExtra("inapp_subscription_id", strProductId);
            }
            // The result comes back through the listener slot set with setFacebookListener, for
            // request code 213; only RESULT_OK with a citresponse extra is reported.
            citCoreActivity.setFacebookListener(new IFBListener() {
                @Override
                public void onFacebookCallback(int requestCode, int resultCode, Intent data) {
                    if (data != null && data.hasExtra("citresponse")) {
                        String response = data.getStringExtra("citresponse");
                        HBJSONParser parser = new HBJSONParser();
                        ArrayList<Object> sendingData = parser.parseData(response);
                        if (resultCode == Activity.RESULT_OK) {
                            citCoreFragment.onApiSuccess(clsCITControl, strCallerId, response, sendingData, event, scheduleReminderParams);
                        }
                    }
                }
            });
            citCoreActivity.startActivityForResult(intent, 213);
        } catch (Exception e) {
            LOGHB.e(LOG + "#callInAppApi", e.getMessage());
        }
    }

    /**
     * Reads phone contacts after asking for the READ_CONTACTS permission. Five options are read
     * from dataToPass as boolean strings, and absent keys stay false.
     */
    public void getPhoneContacts(@Nullable final CITControl clsCITControl, final String requestId, final LinkedHashMap<String, Object> dataToPass, final ArrayList<Object> inputParams,
                                 final IApiConstants.ProgressBarType progressBarType, @Nullable final String progressMessage) {
        try {
            boolean isCacheEnable = false;
            boolean isGetImage = false;
            boolean isGetOriginalImage = false;
            boolean isSaveImageInLocal = false;
            boolean isImageBase64 = false;
            if (dataToPass != null) {
                if (dataToPass.containsKey("cache_contacts")) {
                    isCacheEnable = CommonUtils.getBooleanValue((String) dataToPass.get("cache_contacts"));
                }
                if (dataToPass.containsKey("get_image")) {
                    isGetImage = CommonUtils.getBooleanValue((String) dataToPass.get("get_image"));
                }
                if (dataToPass.containsKey("get_original_image")) {
                    isGetOriginalImage = CommonUtils.getBooleanValue((String) dataToPass.get("get_original_image"));
                }
                if (dataToPass.containsKey("save_image_in_local")) {
                    isSaveImageInLocal = CommonUtils.getBooleanValue((String) dataToPass.get("save_image_in_local"));
                }
                if (dataToPass.containsKey("get_image_base64_endoded_string")) {
                    isImageBase64 = CommonUtils.getBooleanValue((String) dataToPass.get("get_image_base64_endoded_string"));
                }
            }
            // The permission request is tied to the control's id, or to R.id.NO_CONTROL when there
            // is no control.
            int controlId = clsCITControl != null ? clsCITControl.getIntId() : R.id.NO_CONTROL;
            // Final copies let the anonymous permission callback capture the parsed flags.
            final boolean finalIsCacheEnable = isCacheEnable;
            final boolean finalIsGetImage = isGetImage;
            final boolean finalIsGetOriginalImage = isGetOriginalImage;
            final boolean finalIsSaveImageInLocal = isSaveImageInLocal;
            final boolean finalIsImageBase64 = isImageBase64;
            citCoreFragment.askPermissions(controlId, "READ_CONTACTS", new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String permission, boolean isGranted, String[] grantedPermissions, String[] deniedPermissions, String[] neverAskPermissions) {
                    // Granted: ContactUtility loads the contacts with the parsed options and
                    // reports through the fragment's event handler. Denied: the fragment handles
                    // the denied and never-ask permissions.
                    if (isGranted) {
                        new ContactUtility(citCoreActivity, progressBarType, progressMessage)
                                .executeGetContacts(clsCITControl, requestId, dataToPass, finalIsCacheEnable,
                                        finalIsGetImage, finalIsGetOriginalImage, finalIsSaveImageInLocal, finalIsImageBase64,
                                        inputParams, citCoreFragment.getEventHandler());
                    } else {
                        citCoreFragment.handleNeverAskPermission(deniedPermissions, neverAskPermissions);
                    }
                }
            });
        } catch (Exception e) {
            LOGHB.e(LOG + " getPhoneContacts ", e.getMessage());
        }
    }

    /**
     * Downloads an image into the album with the given name and overwrite flag and reports each
     * result through savedToAlbumCallBack. The fourth FileDownloader argument is false here, where
     * the sharing methods pass true.
     */
    public void saveToAlbum(@Nullable final CITControl clsControlId, final String strRequestId, @NonNull String strImageLink, String strImageName, boolean isOverwrite, final ArrayList<Object> schedulereminderParams) {
        FileDownloader fd = new FileDownloader(citCoreActivity,
                strImageLink, strRequestId, false,
                strImageName, isOverwrite, new FileDownloader.IImageDownloadListner() {
            @Override
            public void onImageDownload(DownloadedDetails details) {
                ArrayList<Object> sendingData = new ArrayList<>();
                // Success merges success '1', a fixed message and the saved file path into the
                // caller's params. Failure merges success '0', 'File not saved.' followed directly
                // by the downloader's message, and an empty path.
                if (details.httpstatuscode == 200) {
                    LinkedHashMap<String, Object> tempMap = new LinkedHashMap<>();
                    tempMap.put("success", "1");
                    tempMap.put("message", "File saved successfully.");
                    tempMap.put("savedfilepath", details.file.getAbsolutePath());
                    sendingData = CommonUtils.mergeData(schedulereminderParams, tempMap);
                } else {
                    LinkedHashMap<String, Object> tempMap = new LinkedHashMap<>();
                    tempMap.put("success", "0");
                    tempMap.put("message", "File not saved." + details.responseMessage);
                    tempMap.put("savedfilepath", "");
                    sendingData = CommonUtils.mergeData(schedulereminderParams, tempMap);
                }
                getCitCoreFragment().savedToAlbumCallBack(clsControlId, strRequestId, details, sendingData);
            }
        });
        fd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows a toast with the given text and duration; a custom view replaces the default one
     * before the colours are applied.
     */
    public void showToast(String strMessage, @NonNull String toastMessage, @Nullable String backgroundColor,
                          @Nullable String strTextColor, @Nullable View customView, int strDuration, ArrayList<Object> scheduleReminderParams) {
        try {
            Toast toast = Toast.makeText(citCoreActivity, toastMessage, strDuration);
            toast.setDuration(strDuration);
            toast.setText(toastMessage);
            if (customView != null) {
                toast.setView(customView);
            }
            // The toast always uses a black background and red text
            String toastBackgroundColor = "#000000";
            String toastTextColor = "#FF0000";
            if (!CITActivity.isEmpty(toastBackgroundColor)) {
                // The colour name is resolved through CITResourceUtils and drawn as a rectangle
                // drawable behind the toast view.
                int color = CITResourceUtils.getColorFromName(citCoreActivity, toastBackgroundColor);
                GradientDrawable shape = CommonUtils.getRectangleDrawable(color);
                toast.getView().setBackground(shape);
            }
            if (!CITActivity.isEmpty(toastTextColor)) {
                // The message text gets 10 pixels of padding on the left and right plus the text
                // colour; any exception here is printed and the toast is not shown.
                TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                v.setPadding(10, 0, 10, 0);
                v.setTextColor(CITResourceUtils.getColorFromName(citCoreActivity, toastTextColor));
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a snack bar on the window's root view. With a caller listener only message,
     * background, action title and auto dismiss are set. Otherwise text colours and position 1 are
     * also set, and an internal listener reports clicks and dismissals to the activity.
     */
    public void showSnackBar(@Nullable final CITControl clsControlId, final String strRequestID, @NonNull String strMessage, @Nullable final String strActionMessage, @Nullable String backgroundColour, @NonNull String strMessageColor, @Nullable String strActionColour, @Nullable final CITSnackListener mSnackBarClickListener, boolean isAutoDismiss, final ArrayList<Object> scheduleReminderParams) {
        CITSnackBar snack = CITSnackBar.on(citCoreActivity.getWindow().getDecorView().getRootView()).message(strMessage)
                .withContext(citCoreActivity)
                .backgroundColour(backgroundColour).actionTitle(strActionMessage)
                .setAutoDismiss(isAutoDismiss);
        if (mSnackBarClickListener != null) {
            snack.getCallBack(strRequestID, mSnackBarClickListener);
            snack.show();
        } else {
            snack.messageTextColour(strMessageColor).actionTitleColor(strActionColour).displayAt(1).getCallBack(strRequestID, new CITSnackListener() {
                @Override
                public void onPerformClick(@Nullable String strTagValue, String strResultValue) {
                    // A click is reported only when it carries a tag. The result value is trimmed,
                    // and index '1' is written under both selectedButtonIndex and
                    // seletedButtonIndex so either key can be read.
                    if (!CITActivity.isEmpty(strTagValue)) {
                        String strValue = strResultValue;
                        if (!CITActivity.isEmpty(strResultValue)) {
                            strValue = strResultValue.trim();
                        }
                        LinkedHashMap<String, Object> mapParams = new LinkedHashMap<>();
                        mapParams.put("selectedButtonIndex", "1");
                        mapParams.put("seletedButtonIndex", "1");
                        mapParams.put("selectedButtonTitle", strValue);
                        ArrayList<Object> arrayList = CommonUtils.mergeData(scheduleReminderParams, mapParams);
                        citCoreActivity.onSnackBarActionButtonClick(clsControlId, strRequestID, strValue, arrayList);
                    }
                }

                @Override
                public void onDismissSnack(@Nullable String strTagValue) {
                    // Dismissal reports index '-1' under both keys with the title 'cit_dismiss',
                    // merged into the caller's params.
                    String strValue = "cit_dismiss";
                    LinkedHashMap<String, Object> mapParams = new LinkedHashMap<>();
                    mapParams.put("selectedButtonIndex", "-1");
                    mapParams.put("seletedButtonIndex", "-1");
                    mapParams.put("selectedButtonTitle", strValue);
                    ArrayList<Object> arrayList = CommonUtils.mergeData(scheduleReminderParams, mapParams);
                    citCoreActivity.onSnackBarDismiss(clsControlId, strTagValue, strValue, arrayList);
                }
            });
            snack.show();
        }
    }

    /**
     * Shares text, link, deep link id and an optional image through the Google Plus screen with
     * request code 205. The text is the title, a space and a line break, then the message; with an
     * empty message the title is followed by the space and line break alone.
     */
    public void googlePlus(final @Nullable CITControl citControl, final String requestId, String strPlusUrl, String strImageLink, String strMessage, String strTitle, String strDeepLinkId, ArrayList<Object> scheduleReminderParams) {
        try {
            final Intent googleIntent = StartActivityConstants.getGoogleIntent(citCoreActivity);
            String strGooglePlusText = "";
            if (!TextUtils.isEmpty(strMessage)) {
                strGooglePlusText = strMessage;
            }
            googleIntent.setAction("com.teldavo.social.gplus.share");

            if (!TextUtils.isEmpty(strTitle)) {
                strGooglePlusText = strTitle + " \n" + strGooglePlusText;
            }

            if (!TextUtils.isEmpty(strPlusUrl)) {
                googleIntent.putExtra("GooglePlusShareLink", strPlusUrl);
            }

            if (!TextUtils.isEmpty(strDeepLinkId)) {
                googleIntent.putExtra("GooglePlusShareDeepLinkId", strDeepLinkId);
            }

            googleIntent.putExtra("GooglePlusShareText", strGooglePlusText);
            // With an image link the screen starts only after a status 200 download, and the extra
            // holds the original link rather than the downloaded file; a failed download is logged
            // and nothing starts.
            if (!CITActivity.isEmpty(strImageLink)) {
                new FileDownloader(citCoreActivity, strImageLink, requestId, true, "",
                        false, new FileDownloader.IImageDownloadListner() {
                    @Override
                    public void onImageDownload(DownloadedDetails details) {
                        if (details.httpstatuscode == 200) {
                            if (!TextUtils.isEmpty(strImageLink)) {
                                googleIntent.putExtra("GooglePlusShareImageUri", strImageLink);
                            }
                            citCoreActivity.startActivityForResult(googleIntent, 205);
                        } else {
                            LOGHB.e(LOG, details.responseMessage);
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                citCoreActivity.startActivityForResult(googleIntent, 205);
            }
            // Results for request code 205, OK or cancel, go to onShareDone. Unlike the Facebook
            // and LinkedIn handlers, mergeSettingsData is not applied before merging the response
            // into the params.
            citCoreActivity.setGooglePlusListener(new IGPlusListener() {
                @Override
                public void onGPlusCallback(int requestCode, int resultCode, Intent data) {
                    try {
                        ArrayList<Object> sendingData = scheduleReminderParams;
                        String responseData = (data != null && data.hasExtra("citresponse")) ? data.getStringExtra("citresponse") : "";

                        if (!CITActivity.isEmpty(responseData)) {
                            HBJSONParser parser = new HBJSONParser();
                            ArrayList<Object> mainData = parser.parseData(responseData, "");
                            if (mainData != null && !mainData.isEmpty()) {
                                sendingData = CommonUtils.mergeData(scheduleReminderParams, (LinkedHashMap<String, Object>) mainData.get(0));
                            }
                        }
                        switch (requestCode) {
                            case 205:
                                if (resultCode == Activity.RESULT_OK) {
                                    citCoreFragment.onShareDone(citControl, requestId, sendingData);
                                } else if (resultCode == Activity.RESULT_CANCELED) {
                                    citCoreFragment.onShareDone(citControl, requestId, sendingData);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            LOGHB.e(LOG + "#googlePlus", e.getMessage());
        }
    }

    /**
     * Plays a video from a web URL, a raw resource, a file under external storage, or, as a last
     * resort, the raw string parsed as a URI. An empty string shows an 'Invalid link' toast.
     */
    public void playVideo(String strVideoUrl) {
        if (!TextUtils.isEmpty(strVideoUrl)) {
            if (URLUtil.isHttpsUrl(strVideoUrl) || URLUtil.isHttpUrl(strVideoUrl)) {
                // Links containing youtube.com go to the YouTube screen with the extracted video
                // id, landscape orientation and default player, started with request code 0; other
                // web links open CITVideoActivity.
                if (strVideoUrl.contains("youtube.com")) {
                    String videoId = HBVideoView.getYoutubeVideoId(strVideoUrl);
                    try {
                        Intent intent = StartActivityConstants.getYoutubeIntent(citCoreActivity);
                        intent.setAction("com.teldavo.social.youtube.playvideo");
                        intent.putExtra("v_id", videoId);
                        intent.putExtra("v_orientation", "landscape");
                        intent.putExtra("player_type", "DEFAULT");
                        citCoreActivity.startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent uriIntent = new Intent(citCoreActivity, CITVideoActivity.class);
                    uriIntent.setData(Uri.parse(strVideoUrl));
                    citCoreActivity.startActivity(uriIntent);
                }
            } else {
                Uri uriPath = null;
                try {
                    // A name matching a raw resource becomes an android.resource URI built from
                    // the package name and resource id.
                    int localvideoID = citCoreActivity.getResourcesCIT().getIdentifier(strVideoUrl, "raw", citCoreActivity.getPackageName());
                    String path = null;
                    if (localvideoID != 0) {
                        path = "android.resource://" + citCoreActivity.getPackageName() + "/" + localvideoID;
                    }
                    if (path != null) {
                        uriPath = Uri.parse(path);
                    }
                } catch (Exception e1) {
                    Log.i("VideoView", "Error in parse video uri " + strVideoUrl);
                }
                if (uriPath == null) {
                    try {
                        // Otherwise the name is treated as a path under external storage, with a
                        // separator added only when the name lacks a leading one, so
                        // 'movies/a.mp4' and '/movies/a.mp4' map to the same file. The file must
                        // exist to be used.
                        String strSDPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        if (strVideoUrl.startsWith(File.separator)) {
                            strSDPath = strSDPath + strVideoUrl;
                        } else {
                            strSDPath = strSDPath + File.separator + strVideoUrl;
                        }
                        if (!TextUtils.isEmpty(strSDPath)) {
                            File file = new File(strSDPath);
                            if (file.exists()) {
                                uriPath = CommonUtils.getUri(citCoreActivity, file);
                            }
                        }
                    } catch (Exception e1) {
                        Log.i("VideoView", "Error in parse video uri " + strVideoUrl);
                    }
                }
                // If nothing matched, the original string is parsed as a URI and handed to the
                // player unchanged.
                if (uriPath == null) {
                    uriPath = Uri.parse(strVideoUrl);
                }
                Intent intent = new Intent(citCoreActivity, CITVideoActivity.class);
                intent.setData(uriPath);
                citCoreActivity.startActivity(intent);
            }
        } else {
            Toast.makeText(citCoreActivity, "Invalid link", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes everything to the inherited showAlert, which takes cit_alertview_style and
     * contactData before cit_autohide_resetpassword and cit_country_code_list, so the argument
     * order differs from this method's parameter order.
     */
    public void showAlertMain(@Nullable final CITControl clsControlId, final String strRequestID, @Nullable String alertTitle, @NonNull String alertMessage,
                              @Nullable String btnPlusText, @Nullable String btnNegativeText, @Nullable String btnNetrualText, int iconResource, @Nullable String dropDown,
                              String cit_ask_user_inputtext, @Nullable String cit_autohide_resetpassword, @Nullable String cit_country_code_list, @Nullable String cit_alertview_style,
                              String contactData, @NonNull final CITAlertListener citAlertListener, boolean showLoadingInAlert, ArrayList<Object> scheduleReminderParams) {
        showAlert(clsControlId, strRequestID, alertTitle, alertMessage,
                btnPlusText, btnNegativeText, btnNetrualText, iconResource, dropDown, cit_ask_user_inputtext,
                cit_alertview_style, contactData, cit_autohide_resetpassword, cit_country_code_list, citAlertListener, showLoadingInAlert, scheduleReminderParams);
    }

    /**
     * Changes the tab bar according to strAction: select a tab, replace or pop a tab's root
     * screen, hide or show the bar, set a badge, or set a tab image. Without a tab host only
     * 'tabIndex' is allowed; other actions show a configuration dialog and stop.
     */
    public void changeTabProperty(CITControl clsControl, String strAction, boolean isPropertyEnable, int tabIndex, @Nullable String strBadgeNumber, @Nullable String strInitialView, @Nullable final Drawable badgeBackStyle, CITCoreFragment strBehaviour, String strBadgeColor, @Nullable ArrayList<Object> scheduleReminderParams) {
        try {
            if (citCoreActivity == null || (citCoreActivity.getTabHost() == null && !"tabIndex".equalsIgnoreCase(strAction))) {
                citCoreActivity.getTabBarDetails();
                String strMsg = "Please configure Tab Settings proper.Can not perform Change Tab Properties without Tab Setting";
                HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", strMsg);
                return;
            }
            final ImageButton tab;
            if ("tabIndex".equalsIgnoreCase(strAction)) {
                // Before the tab host exists the index is stored as the app's default selected
                // tab; afterwards the tab is selected directly.
                if (citCoreActivity.getTabHost() == null) {
                    citCoreActivity.getApp().setDefaultSelectedTab(tabIndex);
                } else {
                    citCoreActivity.getTabHost().setCurrentTab(tabIndex);
                }
            } else if ("changeRootViewController".equalsIgnoreCase(strAction) && !CITActivity.isEmpty(strInitialView)) {
                // strBehaviour supplies the new root fragment; when it is null, one is built from
                // strInitialView.
                CITCoreFragment mCoreFragment = strBehaviour;
                if (mCoreFragment == null) {
                    mCoreFragment = citCoreActivity.getFragmentFromLayout(strInitialView);
                }
                citCoreActivity.changeRootViewController(tabIndex, mCoreFragment, strInitialView, false, null);
            } else if ("popToController".equalsIgnoreCase(strAction)) {
                citCoreActivity.popRootViewController(tabIndex);
            } else if ("hidden".equalsIgnoreCase(strAction)) {
                // isPropertyEnable true hides the whole bar with GONE; false shows it again.
                if (isPropertyEnable) {
                    citCoreActivity.getTabHost().setVisibility(View.GONE);
                } else {
                    citCoreActivity.getTabHost().setVisibility(View.VISIBLE);
                }
            } else if ("tabBadge".equalsIgnoreCase(strAction)) {
                TextView badge = (TextView) getBaseActivity().getTabHost().getTabWidget().getChildTabViewAt(tabIndex).findViewById(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "txtCitTabBadge"));
                // The marker '##BADGE_WITHOUT_NUMBER##' shows the badge without changing its text.
                // Otherwise the text is parsed as an integer, unparsable text counting as 0: '5'
                // shows 5, while 'abc', '0' or '-2' set the text and hide the badge.
                if ("##BADGE_WITHOUT_NUMBER##".equalsIgnoreCase(strBadgeNumber)) {
                    badge.setVisibility(View.VISIBLE);
                } else {
                    int iNumber = 0;
                    if (!CITActivity.isEmpty(strBadgeNumber)) {
                        try {
                            iNumber = Integer.parseInt(strBadgeNumber);
                        } catch (NumberFormatException ex) {
                            iNumber = 0;
                        }
                    }
                    badge.setText(String.valueOf(iNumber));
                    if (iNumber > 0) {
                        badge.setVisibility(View.VISIBLE);
                    } else {
                        badge.setVisibility(View.GONE);
                    }
                }
            } else if ("tabImage".equalsIgnoreCase(strAction) && !CITActivity.isEmpty(strBadgeColor)) {
                // Out-of-range indices return without change. strBadgeColor names the drawable
                // here: 'tab_home' is used normally and 'tab_home_h' when the tab is selected.
                int iCount = citCoreActivity.getTabHost().getTabWidget().getChildCount();
                if (tabIndex < 0 || tabIndex >= iCount) {
                    return;
                }
                tab = (ImageButton) citCoreActivity.getTabHost().getTabWidget().getChildTabViewAt(tabIndex).findViewById(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "citImgBtnTab"));
                int defaultTabImage = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity.getContextCIT(), strBadgeColor);
                int highlightTabImage = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity.getContextCIT(), (strBadgeColor + "_h"));

                // A StateListDrawable uses the first entry whose states match the view, so the
                // selected entry has to be added before the not-selected one.
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[]{
                                android.R.attr.state_selected},
                        CommonUtils.getDrawableFromResourceId(citCoreActivity.getContextCIT(), highlightTabImage)
                );


                states.addState(new int[]{
                                -android.R.attr.state_selected},
                        CommonUtils.getDrawableFromResourceId(citCoreActivity.getContextCIT(), defaultTabImage)
                );

                states.addState(new int[]{
                                android.R.attr.state_focused},
                        CommonUtils.getDrawableFromResourceId(citCoreActivity.getContextCIT(), defaultTabImage)

                );

                states.addState(new int[]{
                                -android.R.attr.state_focused},
                        CommonUtils.getDrawableFromResourceId(citCoreActivity.getContextCIT(), defaultTabImage)

                );
                if (tab != null) {
                    CommonUtils.setBackgroundToView(tab, states);
                }
                try {
                    // The tab bar details are fetched again after the image change; a failure
                    // there is only printed.
                    citCoreActivity.getTabBarDetails();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#changeTabProperty", e.getMessage());
        }
    }

}
