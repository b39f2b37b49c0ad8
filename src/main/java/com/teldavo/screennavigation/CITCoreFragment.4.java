package com.teldavo.screennavigation;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import androidx.annotation.Nullable;

import com.teldavo.analytics.CITGoogleAnalytics;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.SmsReceiver;
import com.teldavo.thirdparty.IInstagramListener;
import com.teldavo.utils.StartActivityConstants;
import com.teldavo.utils.alert.CITAlert;
import com.teldavo.utils.alert.CITAlertListener;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBBarcodeScanner;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import org.json.JSONArray;

public class CITCoreFragment extends CITGeneratorFragment {
public boolean isViewLoaded;//This flag used for loading view only one time and while back if it used to loading again then it will false..
public Bundle bundleArguments;//arguments passed to this fragment
private boolean splashScreen=false;
private CITControl citImageDetailControl;
public String imageDetailKey;
public ArrayList<Object> listImageDetail = new ArrayList<Object>();

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

	assignFragmentInActivity();
	citCoreActivity = (CITCoreActivity) getActivity();
	// After an app language change, a layout not yet in appLangChangeMap has its cached view
	// dropped so it is inflated again with the new language.
	if(citCoreActivity.appLanguageChange && !CITCoreActivity.appLangChangeMap.containsKey(getFragmentLayoutName())){
		setV(null);
	}
	// The view is built only once and reused when returning to this fragment; building it again
	// clears the screen control details and marks the view as not loaded.
	if(getV()==null){
		isViewLoaded=false;
		setScreenControlDetails(null);
		setV(super.onCreateView(inflater, container, savedInstanceState));
	}
	return getV();
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// A fresh response map is set before anything reads it, so later merges such as the push
	// notification data start from an empty map.
	setDictionaryResponse(new LinkedHashMap<String, Object>());
	bundleArguments = getArguments();
	baseApplication = getCitCoreActivity().getApp();
	// The main view id is derived from the layout name, for example layout "home" gives
	// "MAIN_VIEW_home".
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
	// This runs even when there are no arguments, so handleImageDetailScreen receives a null
	// bundle in that case.
	handleImageDetailScreen(bundleArguments);
}

public void onApiSuccess(@Nullable CITControl citControl, String apiTag, String responseString, ArrayList<Object> listResponse,
		ConfigTags.CONTROL_EVENTS controlEvent, ArrayList<Object> inputObject) {
	if(getActionHandler()!=null){
		getActionHandler().onApiSuccess(citControl, apiTag, responseString, listResponse, controlEvent,inputObject);
	}
}

public void onApiError(@Nullable CITControl citControl, String apiTag, int serviceCode, String errorMessage, ConfigTags.CONTROL_EVENTS controlEvent, ArrayList<Object> inputObject) {
	if(getActionHandler()!=null){
		getActionHandler().onApiError(citControl, apiTag, serviceCode, errorMessage, controlEvent, inputObject);
	}
}

public void onBack(String screenName, boolean isRoot, boolean isAnimatable) {
	try {
		// An empty screen name pops only the top entry; otherwise the name is first refined by the
		// activity, and isRoot pops with a null name.
		if (CITActivity.isEmpty(screenName)) {
			citCoreActivity.popBackStack();
		} else {
			screenName = citCoreActivity.getRefineName(screenName);
			if(citCoreActivity!=null)
				citCoreActivity.getTabBarDetails();
			if (!isRoot) {
				// The reserved name "#cit_app_exit#", compared without case, exits the application
				// instead of popping to a screen.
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

public void onLoad(String viewId, int dataLoadMode, ArrayList<Object> list) {
	// Hands the stored image-detail control, key and list to the activity only when this
	// fragment's layout is the image detail view; every other layout ignores the load callback.
	if("imageview_detailview".equalsIgnoreCase(getFragmentLayoutName())){
			getCitCoreActivity().onImageDetailsOpen(citImageDetailControl,imageDetailKey,listImageDetail);
	}
}

@Override
public void onDestroy() {
	super.onDestroy();
	//--Unregister the sms receiver.
	SmsReceiver.unRegister(getCitCoreActivity());
}

public void onGCMAlertDialogClick(int buttonId, String buttonText, String notificationCode, String cloudDataId, boolean showOptInOut, Intent receivedIntent, String message) {
	try {
		Bundle bundle;
		if (receivedIntent != null) {
			bundle = receivedIntent.getExtras();
		} else {
			bundle = new Bundle();
		}
		// Only the positive button does anything; any other button leaves the notification
		// unhandled.
		if (DialogInterface.BUTTON_POSITIVE == buttonId) {
			CITControl citControl = getCitCoreActivity().getPushNotificationCITControl();

            String listListViewContent = bundle.getString("msg_text", "");
            ArrayList<Object> listResponse = new ArrayList<>();
            LinkedHashMap<String, Object> mapResponse = getDictionaryResponse();
            boolean isAppLaunchesWithPushNotification;
            if(citCoreActivity!=null){

                // The stored launch flag is read and then reset to "0" right away, so only the
                // first click after a launch from a notification sees it as set.
                String appLaunchesWithPushNotification = CITCoreActivity.getSessionValue(citCoreActivity, "APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                CITCoreActivity.saveSessionValue(citCoreActivity, "APP_LUNCHES_WITH_PUSH_NOTIFICATION", "0",true);
                isAppLaunchesWithPushNotification = CommonUtils.getBooleanValue(appLaunchesWithPushNotification);
            }else {
                // With no activity, the flag comes from the intent extras, and either spelling of
                // the key counts.
                isAppLaunchesWithPushNotification= bundle.containsKey("APP_LAUNCHES_WITH_PUSH_NOTIFICATION")
                         ||bundle.containsKey("APP_LUNCHES_WITH_PUSH_NOTIFICATION");
            }

            if (mapResponse == null) {
                mapResponse = new LinkedHashMap<>();
            }
            // Order matters here: the intent extras go in first and are then overwritten by the
            // code, id and display message.
            mapResponse.putAll(bundleToMap(bundle));
            mapResponse.put("code", notificationCode);
            mapResponse.put("id", cloudDataId);
            mapResponse.put("msg_text_display", message);
            // Both spellings of the launch key are written or removed together, so a consumer
            // reading either spelling sees the same state.
            if(isAppLaunchesWithPushNotification){
                mapResponse.put("APP_LUNCHES_WITH_PUSH_NOTIFICATION", "1");
                mapResponse.put("APP_LAUNCHES_WITH_PUSH_NOTIFICATION", "1");
            }else {
                mapResponse.remove("APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                mapResponse.remove("APP_LAUNCHES_WITH_PUSH_NOTIFICATION");
            }
            listResponse.add(mapResponse);
            // When msg_text parses to a JSON object, its fields are merged into the response list;
            // any other parse result is ignored.
            if (!CITActivity.isEmpty(listListViewContent)) {
                Object objList = new HBJSONParser().parseData(listListViewContent);
                if (LinkedHashMap.class.isInstance(objList)) {
                    listResponse = CommonUtils.mergeData(listResponse, (LinkedHashMap<String, Object>) objList);
                }
            }
            // With a cloud data id, the full notification is fetched from the server under tag
            // "-2000" with no progress bar; without one, the configuration runs directly on the
            // local data.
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
	// With no message to show, the alert is skipped and the notification is handled as if the
	// positive button had been pressed.
	if (shouldShowAlertDialog) {
		if (!CITActivity.isEmpty(messageToDisplay)) {
			CITAlert.on(getCitCoreActivity()).alertType(0)
					.buttonPositive(button1Text).buttonNegative(button2Text)
					.message(messageToDisplay).getCallBack(new CITAlertListener() {
				@Override
				public void onPerformClick(@Nullable String type, String message, int button, @Nullable String inputTyped, @Nullable String dateTime) {
					// The activity's handler is preferred; this fragment's own handler is used
					// only when the fragment has no activity.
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

public void onGoogleAnalyticsEvent(String category, String action, String label, String value, LinkedHashMap<String, Object> customDimentions, ArrayList<Object> listTemp) {
	try {
		// The value argument is passed where sendEvent takes its first parameter, and category is
		// not sent.
		CITGoogleAnalytics.getInstance().sendEvent(value, action, label, customDimentions);
	} catch (Exception e) {
		LOGHB.e("CITGeneratorFragment#onGoogleAnalyticsEventThirdParty",e.getMessage());
	}
}

public void onGoogleAnalyticsScreenTrackUpdate(String screenName, String colorlist) {
	CITGoogleAnalytics.getInstance().sendScreen(screenName);
	if(!CITActivity.isEmpty(colorlist)){
		CITGoogleAnalytics.getInstance().sendScreenColors(colorlist);
	}
}

public void onInstagramShare(int requestCode, String imageFileUrl, String postMessage) {
	try {
		Intent intent=StartActivityConstants.getInstagramIntent(citCoreActivity);
		// The share intent is started when there is an image path or when the caption is empty; a
		// caption with no image starts nothing.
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
			// Result code 206 identifies this share when the result comes back; the listener set
			// just before it does nothing with the result.
			citCoreActivity.startActivityForResult(intent,206);
		}
	} catch (Exception e) {
		LOGHB.e("CITCoreFragmentonInstagramShare", e.getMessage());
	}

}

public void onMediaPicked(@Nullable CITControl from, String actionId, MediaPickerDetails mediaPickerDetails,
						  SelectedMediaDetails selectedMediaDetails) {
	ArrayList<Object> listAfterActionData=null;
	try{
		LinkedHashMap<String,Object> mapMediaDetails=new LinkedHashMap<>();
		// The map is filled only with a non-empty action id and a non-null selection; otherwise an
		// empty map is passed on.
		if (!CITActivity.isEmpty(actionId) && selectedMediaDetails!=null) {
			if (selectedMediaDetails.isMultipleSelection()) {

				// Multiple selection reads the first picked file and also saves the JSON name
				// array in session under a key for each media type; single selection uses the
				// single file path and saves nothing.
				if (selectedMediaDetails.getMediaPickerType().equalsIgnoreCase("video")) {
					JSONArray mixArray = new JSONArray();
					if (!CITActivity.isEmpty(selectedMediaDetails.getJsonFileArrayNames())) {
						mixArray = new JSONArray(selectedMediaDetails.getJsonFileArrayNames());
					}
					// A missing first file or response entry only loses these keys, and the
					// session value below is still saved.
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
		listAfterActionData = new ArrayList<>();
		listAfterActionData.add(mapMediaDetails);

	}catch (Exception e){
		LOGHB.e("#onImagePicked", e.getMessage());
	}finally {
		// onImagePicked is always called, even after a failure; the list is null if an exception
		// happened before it was built.
		onImagePicked(from, actionId, selectedMediaDetails, listAfterActionData);
	}

}

public void onLocationChanged(String controlID, String areaName, String latitude,
							  String longitude, Intent data) {
	try {
		onLocationSuccess(findControlByID(controlID),areaName,
				latitude,longitude,data);
	} catch (Exception e) {
		LOGHB.e("CITGeneratorFragment#onLocationChanged",e.getMessage());

	}

}

public void onApplyLock() {
	try {
		// The screen is turned on and kept on; any failure, for example with no activity, is
		// ignored.
		getCitCoreActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	} catch (Exception e) {
	}
}


public void onBarcodeCallback(int resultCode, Intent data) {
	CITControl cit=null;
	String barCodeText="",barCodeImage="";
	try {
		cit = getEventHandler().getBarcodeControl();
		// A cancelled result, missing data or empty scan text are all reported as a cancel, and no
		// input params are set.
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

		// Only a barcode scanner control gets the result written back to it.
		if (cit != null && cit.getControlAsObject() != null && cit.getControlAsObject() instanceof HBBarcodeScanner) {
			((HBBarcodeScanner) cit.getControlAsObject())
					.setScannerResult(barCodeText, barCodeImage);

		}
		Bundle extras = data.getExtras();
		// A failure while writing values to the source types is logged only, and success is still
		// reported.
		try {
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
		
		// The scan result becomes the input params before onBarcodeSuccess, so the success
		// handling can read BarCodeText and BarCodeImage.
		LinkedHashMap<String,Object> map=new LinkedHashMap<>();
		map.put("BarCodeImage",barCodeImage);
		map.put("BarCodeText",barCodeText);
		setInputParams(map);
		onBarcodeSuccess(cit, barCodeText, barCodeImage);
	} catch (Exception e) {
		LOGHB.e("onBarcodeCallback ",e.getMessage());
	}
}

}
