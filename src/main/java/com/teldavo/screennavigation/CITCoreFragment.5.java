package com.teldavo.screennavigation;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.mediapicker.IImageEditorListener;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.EmailUtility;
import com.teldavo.phoneutils.MIMEType;
import com.teldavo.phoneutils.SMSUtility;
import com.teldavo.phoneutils.SmsReceiver;
import com.teldavo.reminder.Alarm;
import com.teldavo.twitter.SocialApplicationDetails;
import com.teldavo.utils.DownloadedDetails;
import com.teldavo.utils.FileDownloader;
import com.teldavo.utils.alert.CITAlertListener;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

/**
 * <b>CITCoreFragment</b>
 * <p>This class works as a base fragment of the application.</p>
 */
public class CITCoreFragment extends CITGeneratorFragment
{

	public ArrayList<Object> inputParams;

	@Override
	public void onPause() {
		super.onPause();
		if(this.webViewContainer != null){
			if(this.webViewContainer.size() > 0){
				Iterator<Entry<String,WebView>> iterator =  webViewContainer.entrySet().iterator();
				// Let's run a loop that runs for all webviews.
				while (iterator.hasNext())
				{
					// Each WebView is guarded on its own, so a failure in one does not stop the
					// rest from being paused.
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
	 * Clears both the keep-screen-on and turn-screen-on window flags in one call. Any failure,
	 * such as a missing activity, is ignored.
	 */
	public void onReleaseLock() {
		try{
			getCitCoreActivity().getWindow().clearFlags(
					android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
							android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}catch (Exception e){

		}
	}
	public void onRemoveAnimation(int inputControlId, String strImgName,
			String strDelayInSeconds, String strDurationInSeconds, String strEasing, String strRepeatCount, ArrayList<Object> inputParams) {


		CITControl currentControl = findControlByID(inputControlId);

		// The delay argument is used as the ID of the control whose animation gets removed. The
		// first control looked up is not used.
		if (!TextUtils.isEmpty(strDelayInSeconds)) {
			CITControl citControl = findControlByID(strDelayInSeconds);
			if (citControl != null) {
				ICommonControlWork spinnerControl = (ICommonControlWork) citControl.getControlAsObject();
				spinnerControl.removeAnimation(strDurationInSeconds, strImgName, "", strRepeatCount, strEasing);
			}
		}
	}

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

	@Override
	public void onScreenTransitionCompleted() {
		super.onScreenTransitionCompleted();

		if("left-slide-content".equalsIgnoreCase(getFragmentScreenType())){
			getCitCoreActivity().setMenuConfigOrVisible(false);
		}else if("right-slide-content".equalsIgnoreCase(getFragmentScreenType())){
			getCitCoreActivity().setSecondaryMenuConfigOrVisible(false);
		}
	}

	public void onShowActionSheet(int controlId,String title,String messages,String buttonTitles,ArrayList<Object> inputParams){
		CITControl control = findControlByID(controlId);
		getActionHandler().onShowActionSheet(control,"", buttonTitles, messages, title, inputParams);
	}

	@Override
	public void onStop() {
		// Unregisters the SMS receiver on every stop, so a listener bound by readSmsOtp does not
		// outlive the visible screen.
		super.onStop();
		SmsReceiver.unRegister(getCitCoreActivity());
	}
	@Override
	public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// build the screen's controls inside the created view
		generateScreenControl((ViewGroup)view);
	}

	public void openImageEditor(@Nullable CITControl controlImage, @Nullable CITControl progressControl, @NonNull String outputDirectory, @NonNull String outputFileName, boolean startFullEditMode, boolean useBlurGlassEffect, boolean useEmojiIcons, IImageEditorListener imageEditorListner) {
		if(getActionHandler()!=null) {
			getActionHandler().openImageEditor(controlImage, progressControl, outputDirectory, outputFileName, startFullEditMode, useBlurGlassEffect, useEmojiIcons, imageEditorListner);
		}
	}

	/**
	 * When an image URL is given, the image is downloaded first and the share starts in the
	 * callback. A non-200 status shares with an empty file path instead of failing.
	 */
	public void openShareActivity(int controlId,@Nullable final String textToShare, @Nullable final String linkOfContent,@Nullable String imageUrl){
		if (!TextUtils.isEmpty(imageUrl))
		{
			FileDownloader temp = new FileDownloader(citCoreActivity,imageUrl, String.valueOf(controlId), true, "", false, new FileDownloader.IImageDownloadListner() {
				@Override
				public void onImageDownload(DownloadedDetails details) {
					String filePath = "";
					if (details.httpstatuscode == 200) {
						filePath = details.file.getAbsolutePath();
					}
					CommonUtils.shareActivity(citCoreActivity, textToShare, filePath, linkOfContent);
				}
			});
			// The download runs on the thread pool executor, so it does not wait behind other
			// AsyncTasks on the serial executor.
			temp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
			CommonUtils.shareActivity(citCoreActivity, textToShare, imageUrl, linkOfContent);
	}

	public void openURL(String link,String openinmode){

		try {
			if(!CITActivity.isEmpty(link)){
				// INTERNAL mode pushes the built-in browser screen and passes the link in the
				// bundle. Any other mode hands the link to an external app.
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

	public void rateApp(){
		new AlertDialog.Builder(getCitCoreActivity()).setTitle("Rate application").setMessage("Please, rate the application at PlayMarket").setPositiveButton("RATE", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				try{
					String addUrl = "market://details?id=";
					// The market: scheme is used only when the Play Store package is installed.
					// Otherwise the https store page opens in a browser.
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

	@SuppressWarnings("unchecked")
	public void readSmsOtp(int controlId,String numbers,String messages) {
		try{
			if(getEventHandler() != null){
				// The target control is stored on the event handler, so the SMS callback can later
				// report the OTP against it.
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
								// An empty body is ignored. Otherwise the message text is
								// delivered as "otp" and the sender as "sms" in a single map.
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
						// If any permission was denied but may still be requested, the request is
						// retried. With no denied list, the never-ask permissions are handled.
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

	public void redirect(String layoutName, CITCoreFragment fragment, String transitionType, boolean isSurrogateTransition, boolean isToClearBackStack, boolean isToClearCurrentScreen, boolean isClearUptoRoot) {
		// Convenience overload that redirects with an empty bundle.
		redirect(layoutName, fragment, new Bundle(), transitionType, isSurrogateTransition, isToClearBackStack, isToClearCurrentScreen, isClearUptoRoot);
	}


	@SuppressWarnings("unchecked")
	public void reloadView(ICommonControlWork workControl, ArrayList<Object> inputParams) {

		// The control is made visible again, and its load event is fired only when it is attached
		// to a fragment.
		if(workControl != null){
			if(workControl.getControlObject() != null){
				((View)workControl.getControlObject()).setVisibility(View.VISIBLE);
			}
			if(workControl.getCoreFragment() != null){
				onLoad(workControl.getCommonHbControlDetails().getControlIDText(), workControl.getCommonHbControlDetails().getControlID(), inputParams);
			}
		}
	}
	public void removeReminder(int controlId, String eventId,ArrayList<Object> activityResultOutputParams) {
		CITControl inputControl = findControlByID(controlId);

		try {
			Alarm.cancel(citCoreActivity,eventId);
			try{
				// The event ID is added to the first result map when one is present. A missing or
				// wrongly typed entry is logged, and the success callback still runs.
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

		try {

			// Clears the stored session value under both flag settings, then logs out of the
			// social service.
			CITCoreActivity.saveSessionValue(citCoreActivity, socialMediaID,
					"", true);
			CITCoreActivity.saveSessionValue(citCoreActivity, socialMediaID,
					"", false);
			getActionHandler().logoutFromSocialMedia(socialMediaID);

		}catch(Exception e) {

			LOGHB.e("CITCoreFragment#removeSession", e.getMessage());

		}

	}

	public void saveToAlbum(@Nullable CITControl controlImage, String mediaURL, @NonNull String folderName, String outputFileName, boolean removeFile, ArrayList<Object> inputParams) {
		if(getActionHandler()!=null) {
			getActionHandler().saveToAlbum(controlImage, mediaURL, folderName, outputFileName, removeFile, inputParams);
		}
	}
	public void sendEmail(int controlId, String strSendTo, String strCC, String strBCC, String subject, String body, String imagePath, ArrayList<Object> activityOutputParams) {
		try {
			EmailUtility emailUtility = new EmailUtility(citCoreActivity);
			findControlByID(controlId);
			// Each address field and the image list are split on commas. A null field throws and
			// is only logged, so no email is sent.
			String[] arrSendTo = strSendTo.split(",");
			String[] arrCC = strCC.split(",");
			String[] arrBCC = strBCC.split(",");
			String[] arrImages = imagePath.split(",");
			MIMEType mimeType = MIMEType.text;
			// split always returns at least one element, so this branch is always taken, even for
			// an empty image path.
			if (arrImages != null && arrImages.length > 0) {
				emailUtility.sendEmailWithAttachMents(arrSendTo, subject, body, mimeType, arrCC, arrBCC, arrImages);

			} else {
				emailUtility.sendEmail(arrSendTo, subject, body, mimeType, arrCC, arrBCC);

			}
		} catch(Exception e ) {
			LOGHB.e("CITCoreFragment sendEmail ", e.getMessage());
		}
	}

	public void sendSMS(String message , Object numbers) {
		try {
			if (numbers instanceof String) {
				// The limit of -1 keeps trailing empty entries, so "a,b," yields three numbers,
				// the last one empty.
				String[] numbersList = ((String)numbers).split(",", -1);
				if(numbersList.length > 0){
					SMSUtility smsUtility = new SMSUtility(getCitCoreActivity());
					// Both escaped and real newlines become <br> before HTML parsing, so line
					// breaks survive conversion to plain text.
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
     * Wraps the scanned code and its format in a single map, merges it into the screen parameters,
     * and returns the new list.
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
	 * Merges a result into this screen's parameter list and into the dictionary response. An
	 * ArrayList holding exactly one LinkedHashMap, or a bare LinkedHashMap, is merged key by key
	 * into the map at index 0 when one exists. Any other ArrayList is inserted whole at the front.
	 * Null input changes nothing.
	 */
	public void setInputParams( Object inputParams) {


		// The list is taken from getInputParams() once and cached, so later merges build on the
		// same list.
		if (this.inputParams==null) {
			this.inputParams = getInputParams();
		}

		// Passing the cached list back in returns early. Otherwise addAll(0, ...) would duplicate
		// every element into itself.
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
						// The response dictionary gets the same keys first, so both views of the
						// data agree. Later puts overwrite existing keys.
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

				// Reached when the input list is not a single map, or when there is no map at
				// index 0 to merge into. The elements are then prepended, so index 0 holds the
				// newest data. For example, [m] merged into [] gives [m].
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
					// With no map at index 0, the new map is appended at the end. This differs
					// from the list branch, which prepends.
					this.inputParams.add(responseData);
				}
			}
		}
	}

	public void setOnClickEventListener(CITControl citControl, ArrayList<Object> activityResultOutputParams){

		if(getEventHandler() != null){
			getEventHandler().setOnClickEvent(citControl, activityResultOutputParams);
		}
	}

	public void setPreviousPageData() {
		// Previous-page data goes to the main view control. When there is no main view, it goes to
		// the built-in web view control instead. The "success" key is removed first, and only in
		// the main-view branch.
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
	@SuppressWarnings({ "unused" })
	public void setSelectedDataAndPosition(CITControl sourceSelected) {
		CITControl commonControl = findControlByID(sourceSelected.getListViewId());

		if(commonControl==null) return;

		View view =(View)sourceSelected.getControlAsObject();

		int selectedPosition = -1;
		@SuppressWarnings("unchecked")
		LinkedHashMap<String, Object> mapData =  new LinkedHashMap<String, Object>();
		switch (commonControl.getIntControlTypeId()) {
		// A holder lookup on the RecyclerView is tried first. When the view is not inside a bound
		// holder, the list's own position lookup is used instead.
		case 107: // list view
			CITListView listView = (CITListView) commonControl.getControlAsObject();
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
				// The pager's current page is used rather than the tapped view, and its entry is
				// cast straight to LinkedHashMap.
				mapData = (LinkedHashMap<String, Object>) pagerView.getListData().get(selectedPosition);
				pagerView.setSelectedRowItemPosition(selectedPosition);
			}

			break;
		default:
			break;
		}

		// A position of -1 means no row was found, or the control type is not handled, so the
		// parameters stay unchanged.
		if(selectedPosition > -1 && mapData != null){

			// The row position is written into the row's own data map, so it persists in that map
			// after this call.
			mapData.put("cit_cell_load_getview_position", selectedPosition);
			setInputParams((Object)mapData);
		}
	}

	public void setTimer(int timerControlId, String seconds, boolean isRepeat, ArrayList<Object> inputParams){
		CITControl timerControl = findControlByID(timerControlId);
		try {
			// The seconds are parsed with the device locale, so separators follow local rules. Any
			// fraction is dropped before scaling: "2.5" in an English locale gives 2 seconds,
			// which is 2000 ms. An unparseable value only prints the stack trace and starts no
			// timer.
			NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
			Number number = nf.parse(seconds.trim());
			long milliSec = number.longValue()*1000;
			citCoreActivity.startTimer(timerControl, milliSec, isRepeat, inputParams);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Media content may be a FileDataPost, where the URL is preferred over the file path, or any
	 * other object converted by String.valueOf. Visibility is fixed to "anyone".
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

	/**
	 * Passes every alert setting through to the action handler. Note that the colour arguments
	 * reach showAlertMain in a different order than they are declared here.
	 */
	public void showAlert(@Nullable CITControl mImageView, String layoutName, @Nullable String message, @NonNull String alertContainer, @Nullable String alertTitle, @Nullable String type, @Nullable String style, int refresfRate, @Nullable String labelVisibleBUtton, String alertVisibleButton, @Nullable String alertBgColor, @Nullable String alertBorderColor, @Nullable String btnBgColor, String btnTextColor, @NonNull CITAlertListener listener, boolean isAnimated, ArrayList<Object> activityOutputParams) {

		getActionHandler().showAlertMain(mImageView, layoutName, message, alertContainer, alertTitle, type, style, refresfRate, labelVisibleBUtton, alertVisibleButton, btnBgColor, btnTextColor, alertBgColor, alertBorderColor, listener, isAnimated, activityOutputParams);
	}


}
