/*
 * A feature-request and problem-report screen, run as a fragment inside the screen-navigation
 * framework of `BaseFragment`. Most option buttons toggle their selected state. Selecting one
 * sends an Amplitude event with a single "Feedback" key, and some of them also store a session
 * value and push the webview, welcome or security screen. `onScreenLoad` picks the problem panel
 * or the request panel, may show a survey banner, and attaches touch listeners to the banner's
 * close image and the back image. Alerts raised here come back through `alertButtonClicked`, keyed
 * by the control id passed to `showAlert`. `mContext` is stored on attach and must be set before
 * any toast, biometric check or telephony lookup.
 */
package com.torvalin.diarywithlock;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricManager;

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.snackbar.Snackbar;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Feature extends BaseFragment
{
	/**
	 * Full runtime class name, used as the log tag in `onScreenLoad`; `TAG1` holds only the simple
	 * name of `Feature`.
	 */
	public final String TAG = getClass().getName();
	private final String TAG1 = Feature.class.getSimpleName();
	public View mainView;
	private Context mContext;
	/**
	 * Starts as "NA" and is overwritten only by `checkBiometricSupported`, with "Success" or
	 * "NeedFingerprint". For any other `canAuthenticate` result it keeps its previous value. The
	 * fingerprint click branch reads it only after that method has returned true, so there it is
	 * always one of those two strings.
	 */
	private String biometricStatus = "NA";

	public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
	private TextView mDisplayDate;
	private DatePickerDialog.OnDateSetListener mDateSetListener;

	public TranslateAnimation animate,animate1,animate2;
	public LottieAnimationView lottieAnimationView;

	/**
	 * Both `onAttach` overloads go through `_onAttach`, so `mContext` is set whichever overload
	 * the framework invokes.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		_onAttach(activity);
	}

	/**
	 * Returns true both when a biometric can be used now and when hardware exists but nothing is
	 * enrolled. "Supported" here therefore means the device could use a fingerprint once one is
	 * set up. Every other result from the no-argument `canAuthenticate()` returns false and leaves
	 * `biometricStatus` untouched. It calls `BiometricManager.from(mContext)`, so it must run
	 * after attach.
	 */
	private boolean checkBiometricSupported() {
		BiometricManager biometricManager = BiometricManager.from(mContext);
		switch (biometricManager.canAuthenticate()) {
			case BiometricManager.BIOMETRIC_SUCCESS:
				biometricStatus = "Success";
				return true;
			case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
				// Hardware is present but no biometric is enrolled yet
				biometricStatus = "NeedFingerprint";
				return true;
		}
		return false;
	}

	/**
	 * Dispatches on the control id after storing the input params and closing the soft keyboard.
	 * Toggle cases check `isSelected()` first. A selected button is cleared without logging, and
	 * an unselected one is marked and reported. For example, tapping Theme once logs one "Webview
	 * - Feedback" event, a second tap only deselects it, and a third tap logs again.
	 */
	@Override
	public void onClickEvent(final CITControl citControlRef, final int controlID, View view, ArrayList<Object> inputParams)
	{
		setInputParams(inputParams);
		hideSoftKeyboard(view);
		HashMap<String, String> properties;
		switch (controlID)
		{

			case R.id.BUTTON20: // Button Cat
			{
				if (mainView.findViewById(R.id.BUTTON20).isSelected()) {
					mainView.findViewById(R.id.BUTTON20).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON20).setSelected(true);
					JSONObject eventProperties = new JSONObject();
					// `put` with a literal key and string value is wrapped only because
					// `JSONObject.put` declares `JSONException`. On failure the stack trace is
					// printed and the event is still sent with whatever the object holds.
					try {
						eventProperties.put("Feedback", "Cat");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					// Request-style options use the event name "Webview - Feedback", while
					// problem-style options such as Reminder, Backup and Password use "Webview -
					// Problem".
					Amplitude.getInstance().logEvent("Webview - Feedback", eventProperties);
				}
				break;
			}
			case R.id.BUTTON7: // Button Vision Board
			{
				if (mainView.findViewById(R.id.BUTTON7).isSelected()) {
					mainView.findViewById(R.id.BUTTON7).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON7).setSelected(true);
					properties = new HashMap<>();
					properties.put("Feedback", "VisionBoard");
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "VisionBoard");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Feedback", eventProperties);
				}
				break;
			}
			case R.id.BUTTON71: //Reminder
			{
				if (mainView.findViewById(R.id.BUTTON71).isSelected()) {
					mainView.findViewById(R.id.BUTTON71).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON71).setSelected(true);
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "Reminder");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Problem", eventProperties);
					// The page key is saved under "webview" before the redirect, so it is already
					// in the session when the pushed webview fragment loads. Backup, Autosave,
					// Feedback, the fingerprint fallback and the survey banner follow the same
					// save-then-redirect order with their own values.
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "reminder",true);
					redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"),"push", false, false, false, false);
				}
				break;
			}
			case R.id.BUTTON8: //planner
			{
				if (mainView.findViewById(R.id.BUTTON8).isSelected()) {
					mainView.findViewById(R.id.BUTTON8).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON8).setSelected(true);
					properties = new HashMap<>();
					properties.put("Feedback", "planner");
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "planner");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Feedback", eventProperties);
				}
				break;
			}
			case R.id.BUTTON9: //Theme
			{
				if (mainView.findViewById(R.id.BUTTON9).isSelected()) {
					mainView.findViewById(R.id.BUTTON9).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON9).setSelected(true);
					properties = new HashMap<>();
					properties.put("Feedback", "Theme");
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "Theme");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Feedback", eventProperties);
				}
				break;
			}
			case R.id.BUTTON91: //Backup
			{
				if (mainView.findViewById(R.id.BUTTON91).isSelected()) {
					mainView.findViewById(R.id.BUTTON91).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON91).setSelected(true);
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "Backup");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Problem", eventProperties);
					// Stores "backup1" rather than "backup" as the webview value.
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "backup1",true);
					redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"),"push", false, false, false, false);
				}
				break;
			}

			case R.id.BUTTON10: //To Do List
			{
				if (mainView.findViewById(R.id.BUTTON10).isSelected()) {
					mainView.findViewById(R.id.BUTTON10).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON10).setSelected(true);
					properties = new HashMap<>();
					properties.put("Feedback", "to_do_list");
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "to_do_list");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Feedback", eventProperties);
				}
				break;
			}
			case R.id.BUTTON11: //Save as PDF
			{
				if (mainView.findViewById(R.id.BUTTON11).isSelected()) {
					mainView.findViewById(R.id.BUTTON11).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON11).setSelected(true);
					properties = new HashMap<>();
					properties.put("Feedback", "save_as_pdf");
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "save_as_pdf");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Feedback", eventProperties);
				}
				break;
			}
			case R.id.BUTTON12: // Button Pattern Unlock
			{
				if (mainView.findViewById(R.id.BUTTON12).isSelected()) {
					mainView.findViewById(R.id.BUTTON12).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON12).setSelected(true);
					properties = new HashMap<>();
					properties.put("Feedback", "PatternUnlock");
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "PatternUnlock");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Feedback", eventProperties);
				}
				break;
			}
			case R.id.BUTTON13: //More Relaxing
			{
				if (mainView.findViewById(R.id.BUTTON13).isSelected()) {
					mainView.findViewById(R.id.BUTTON13).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON13).setSelected(true);
					properties = new HashMap<>();
					properties.put("Feedback", "more_relaxing");
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "more_relaxing");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Feedback", eventProperties);
				}
				break;
			}
			case R.id.BUTTON14: //Countdown
			{
				if (mainView.findViewById(R.id.BUTTON14).isSelected()) {
					mainView.findViewById(R.id.BUTTON14).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON14).setSelected(true);
					properties = new HashMap<>();
					properties.put("Feedback", "Countdown");
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "Countdown");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Feedback", eventProperties);
				}
				break;
			}
			// Toggles its selected state only, with no event and no navigation.
			case R.id.BUTTON141: // Toggle only, no event logged
			{
				if (mainView.findViewById(R.id.BUTTON141).isSelected()) {
					mainView.findViewById(R.id.BUTTON141).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON141).setSelected(true);
				}
				break;
			}
			case R.id.BUTTON15: //Word Counts
			{
				if (mainView.findViewById(R.id.BUTTON15).isSelected()) {
					mainView.findViewById(R.id.BUTTON15).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON15).setSelected(true);
					properties = new HashMap<>();
					properties.put("Feedback", "word_count");
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "word_count");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Feedback", eventProperties);
				}
				break;
			}
			case R.id.BUTTON151: //Password
			{
				if (mainView.findViewById(R.id.BUTTON151).isSelected()) {
					mainView.findViewById(R.id.BUTTON151).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON151).setSelected(true);
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "Password");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Problem", eventProperties);
					// Goes straight to the welcome screen after logging, with no confirmation
					// alert, unlike `BUTTON26`.
					redirect("welcome", getCitCoreActivity().getFragmentFromLayout("welcome"), "push", false, false, false, false);
				}
				break;
			}
			case R.id.BUTTON16: //Submit
			{
				// The selected toggles are not read or sent here; each selection was reported when
				// it was tapped. Submitting hides the request panel, unhides the `BUTTON22` back
				// control by setting `HIDDEN` to "0", and shows a long toast.
				mainView.findViewById(R.id.Feature_Request).setVisibility(View.GONE);
				changeObjectProperty(R.id.BUTTON22, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
				Toast.makeText(mContext, mContext.getResources().getString(R.string.feedback_submit), Toast.LENGTH_LONG).show();
				break;
			}
			case R.id.BUTTON17: //Print Notes
			{
				if (mainView.findViewById(R.id.BUTTON17).isSelected()) {
					mainView.findViewById(R.id.BUTTON17).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON17).setSelected(true);
					properties = new HashMap<>();
					properties.put("Feedback", "print_notes");
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "print_notes");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Feedback", eventProperties);
				}
				break;
			}
			case R.id.BUTTON18: //Affirmations
			{
				if (mainView.findViewById(R.id.BUTTON18).isSelected()) {
					mainView.findViewById(R.id.BUTTON18).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON18).setSelected(true);
					properties = new HashMap<>();
					properties.put("Feedback", "affirmations");
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "affirmations");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Feedback", eventProperties);
				}
				break;
			}
			case R.id.BUTTON181: //More Music
			{
				if (mainView.findViewById(R.id.BUTTON181).isSelected()) {
					mainView.findViewById(R.id.BUTTON181).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON181).setSelected(true);
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "MoreMusic");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Problem", eventProperties);
				}
				break;
			}
			case R.id.BUTTON19: //Feedback
			{
				// `BUTTON19` and `BUTTON191` do the same thing. Both set webview to "feedback" and
				// feature to "1" before pushing the webview, and neither toggles nor logs.
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback",true);
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "feature", "1",true);
				redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"),"push", false, false, false, false);
				break;
			}
			case R.id.BUTTON191: //Feedback
			{
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback",true);
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "feature", "1",true);
				redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"),"push", false, false, false, false);
				break;
			}
			case R.id.BUTTON21: // Submit_2
			{
				// Same as `BUTTON16` but for the problem panel, so the panel that is visible is
				// the one that gets hidden.
				mainView.findViewById(R.id.Problem).setVisibility(View.GONE);
				changeObjectProperty(R.id.BUTTON22, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
				Toast.makeText(mContext, mContext.getResources().getString(R.string.feedback_submit), Toast.LENGTH_LONG).show();
				break;
			}
			case R.id.BUTTON22: //Back
			{
				// Same call as the `IMAGE_VIEW2` tap listener attached in `onScreenLoad`.
				onBack("",false,true);
				break;
			}
			case R.id.BUTTON24: //No Notes
			{
				if (mainView.findViewById(R.id.BUTTON24).isSelected()) {
					mainView.findViewById(R.id.BUTTON24).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON24).setSelected(true);
					// The alert is tagged `BUTTON27`, not `BUTTON24`, so its response reaches
					// `alertButtonClicked` under "BUTTON27". That method has no case for that id.
					showAlert(R.id.BUTTON27, "", getResources().getString(R.string.api_failed), "OK");
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "No Notes");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Problem", eventProperties);
				}
				break;
			}
			case R.id.BUTTON26: //Password
			{
				if (mainView.findViewById(R.id.BUTTON26).isSelected()) {
					mainView.findViewById(R.id.BUTTON26).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON26).setSelected(true);
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "forgot_password");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Problem", eventProperties);
					// A response of "1" for this alert makes `alertButtonClicked` push the welcome
					// screen; any other button does nothing further.
					showAlert(R.id.BUTTON26, "",  mContext.getResources().getString(R.string.change_password) + "?", getResources().getString(R.string.no_yes));
				}
				break;
			}
			case R.id.BUTTON27: //Autosave
			{
					if (mainView.findViewById(R.id.BUTTON27).isSelected()) {
					mainView.findViewById(R.id.BUTTON27).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON27).setSelected(true);
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "AutoSave");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Problem", eventProperties);
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "autosave",true);
					redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"),"push", false, false, false, false);
				}
				break;
			}
			case R.id.BUTTON28: //Fingerprint
			{
				if (mainView.findViewById(R.id.BUTTON28).isSelected()) {
					mainView.findViewById(R.id.BUTTON28).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON28).setSelected(true);
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "Fingerprint");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Problem", eventProperties);
					// There are three outcomes. `NONE_ENROLLED` makes the check return true with
					// "NeedFingerprint", which shows an alert offering settings. `SUCCESS` gives
					// "Success", which stores the flags and shows a snackbar. Any other result,
					// such as no hardware, returns false and opens the webview fingerprint page.
					if (checkBiometricSupported()) {

						if (biometricStatus.equalsIgnoreCase("NeedFingerprint")) {
							showAlert(R.id.BUTTON28, "",  mContext.getResources().getString(R.string.set_fingerprint), getResources().getString(R.string.cancel_goToSettings));
						}else {
							// Each key is removed before it is saved, so the stored "1" replaces
							// any earlier value of `fingerprint_promotion` or
							// `enable_fingerprint`.
							removeSession("fingerprint_promotion");
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "fingerprint_promotion", "1",false);
							removeSession("enable_fingerprint");
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "enable_fingerprint", "1",false);
							Amplitude.getInstance().logEvent("Home - Fingerprint");
							// `LENGTH_INDEFINITE` keeps the snackbar on screen until it is
							// dismissed. The Close action dismisses it, and `mSnackbar` is final
							// so the anonymous listener can capture it.
							final Snackbar mSnackbar = Snackbar.make(mainView, mContext.getResources().getString(R.string.fingerprint_enabled), Snackbar.LENGTH_INDEFINITE);
							mSnackbar.setAction(R.string.close, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (mSnackbar != null && mSnackbar.isShown()) {
										mSnackbar.dismiss();
									}
								}
							}).show();
						}
					}else {
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "fingerprint",true);
						redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"),"push", false, false, false, false);
					}
				}
				break;
			}
			case R.id.BUTTON29: //Security
			{
				if (mainView.findViewById(R.id.BUTTON29).isSelected()) {
					mainView.findViewById(R.id.BUTTON29).setSelected(false);
				}else {
					mainView.findViewById(R.id.BUTTON29).setSelected(true);
					JSONObject eventProperties = new JSONObject();
					try {
						eventProperties.put("Feedback", "Security");
					} catch (JSONException exception) {
						System.err.println("Invalid JSON");
						exception.printStackTrace();
					}
					Amplitude.getInstance().logEvent("Webview - Problem", eventProperties);
					// Navigates to the "security" layout rather than the webview, and stores no
					// session value first.
					redirect("security", getCitCoreActivity().getFragmentFromLayout("security"),"push", false, false, false, false);
				}
				break;
			}
			// The survey banner tap is not a toggle, so every tap stores the values, logs and
			// navigates. The Amplitude device id is saved to the session and sent as the
			// "DeviceID" property of the banner event before the webview is pushed.
			case R.id.BUTTON_Security: {
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "survey",true);

				String deviceID = Amplitude.getInstance().getDeviceId();
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "device_id", deviceID,true);

				JSONObject eventProperties = new JSONObject();
				try {
					eventProperties.put("DeviceID", deviceID);
				} catch (JSONException exception) {
					System.err.println("Invalid JSON");
					exception.printStackTrace();
				}
				Amplitude.getInstance().logEvent("Home - Survey Banner", eventProperties);
				redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"),"push", false, false, false, false);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onDestroyView()
	{
		// The root view is kept through `getV`/`setV` past view destruction so `onCreateView` can
		// reuse it. After the super call, `removeAllViews` on its parent detaches it together with
		// any sibling views in that container.
		mainView = getV();
		super.onDestroyView();
		if (mainView != null)
		{
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null)
				parent.removeAllViews();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// A retained view is reused instead of being inflated again, which keeps its widget state
		// across re-creation. Because a `View` can have only one parent, it is first removed from
		// its old container; adding it while still attached would throw `IllegalStateException`.
		mainView = getV();
		if (mainView == null)
		{
			// Inflated with `attachToRoot` false because the framework attaches the returned view
			// to `container` itself, and it is saved through `setV` for later reuse.
			setV(mainView = inflater.inflate(R.layout.feature, container, false));
		}
		else
		{
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null)
				parent.removeView(mainView);
		}

		return mainView;
	}

	@Override
	public void onLoad(String controlSrcID, int controlID, ArrayList<Object> inputParams)
	{
		super.onLoad(controlSrcID, controlID, inputParams);
		
			// The source control is looked up by its string id and cast to a `View`. Params are
			// stored and `handleMainViewLoadevent` runs only when that view is visible and
			// `controlID` is `MAIN_VIEW_feature`.
			View sourceControl = (View) findControlByID(controlSrcID).getControlAsObject();
	        if(sourceControl.getVisibility() == View.VISIBLE)
	        {
	        setInputParams(inputParams);
			if (controlID == R.id.MAIN_VIEW_feature)
			{
				handleMainViewLoadevent();
			}
		}
	}

	/**
	 * Shows the banner when the promotion has not been dismissed and the network country is one of
	 * us, gb, ca or au with at least 1 note, or India with at least 5 notes.
	 */
	private void showSurveyBanner() {
		// `getNetworkCountryIso` returns a lowercase ISO country code from the registered network,
		// or an empty string when none is known. An empty code matches no country, so the banner
		// stays hidden.
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String locale = tm.getNetworkCountryIso();
		boolean isSupportedCountry = locale.equalsIgnoreCase("us") || locale.equalsIgnoreCase("gb")
				|| locale.equalsIgnoreCase("ca") || locale.equalsIgnoreCase("au");

		boolean isIndia = locale.equalsIgnoreCase("in");
		// Stays 0 when the session "notecount" is empty or not a number, since the parse failure
		// is only printed. For example, "3" in "us" shows the banner, "3" in "in" does not (India
		// needs 5), and "7" in "in" does.
		int notecount= 0;
		try {
			if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "notecount"))) {
				notecount = Integer.parseInt(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "notecount"));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// `survey_promotion` is set to "1" by the close tap, and once set it suppresses the banner
		// on every later load. The banner button, its image and the close image are unhidden
		// together with `HIDDEN` "0".
		if(!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "survey_promotion").equalsIgnoreCase("1") && (( isSupportedCountry && notecount >= 1) || ( isIndia && notecount >= 5))) {
			Amplitude.getInstance().logEvent("Feature - Survey Banner Shown");
			changeObjectProperty(R.id.BUTTON_Security, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
			changeObjectProperty(R.id.IMAGE_VIEW_Security, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
			changeObjectProperty(R.id.IMAGE_VIEW_Close, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
		}
	}

	/**
	 * Called on screen load.
	 */
	@Override
	public void onScreenLoad()
	{
		super.onScreenLoad();
		// Called here so `biometricStatus` holds a value as soon as the screen loads; the boolean
		// result is not used.
		checkBiometricSupported();
		Log.d(TAG, "Feature - Screen Loaded");

		// The session value "problem" selects the problem panel and replaces the `LABEL14` text.
		// Any other value leaves the request panel as laid out and may show the survey banner
		// instead.
		if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("problem")) {
			mainView.findViewById(R.id.Feature_Request).setVisibility(View.GONE);
			mainView.findViewById(R.id.Problem).setVisibility(View.VISIBLE);
			changeObjectProperty(R.id.LABEL14, ConfigTags.PROPERTY_TYPE.VALUE, mContext.getResources().getString(R.string.sidepanel_label6_text));
		} else {
			showSurveyBanner();
		}


		// The listener is added again on every screen load. Tapping close stores survey_promotion
		// "1", which hides the banner on later loads.
		View surveyClose = (View) findControlByID("IMAGE_VIEW_Close").getControlAsObject();
		// `CITGesture` is attached as a touch listener, and only a single-finger tap triggers the
		// close logic.
		surveyClose.setOnTouchListener(new CITGesture(getCitCoreActivity())
		{
			@Override
			public void singleFingerTap(View v)
			{
				removeSession("survey_promotion");
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "survey_promotion", "1",false);

				// The alert is tagged `IMAGE_VIEW_Close`, which `alertButtonClicked` has no case
				// for. After it is shown, the three banner controls are hidden with `HIDDEN` "1",
				// reversing the "0" set in `showSurveyBanner`.
				showAlert(R.id.IMAGE_VIEW_Close, "", getResources().getString(R.string.survey_feedback), getResources().getString(R.string.ok_1));
				Amplitude.getInstance().logEvent("Feature - Survey Banner Closed");
				changeObjectProperty(R.id.BUTTON_Security, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
				changeObjectProperty(R.id.IMAGE_VIEW_Security, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
				changeObjectProperty(R.id.IMAGE_VIEW_Close, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
			}
		});

		View backButton = (View) findControlByID("IMAGE_VIEW2").getControlAsObject();
		backButton.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				onBack("",false,true);
			}
		});

	}

	@Override
	public boolean isControlLoadEventConfigured(String controlSrcID) {
		// Compared case-insensitively, and "MAIN_VIEW_home" is the only id that returns true.
		if ("MAIN_VIEW_home".equalsIgnoreCase(controlSrcID)) {
			return true;
		}
		return false;
	}

	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);
		_onAttach(context);
	}

	private void _onAttach(Context context)
	{
		// Stored for the toasts, the biometric check and the telephony lookup; it is null until
		// one of the `onAttach` overloads has run.
		mContext = context;
	}

	/**
	 * Perform necessary action before any view gets visible
	 */
	@Override
	public void onViewWillAppear()
	{
		super.onViewWillAppear();
	}

	/**
	 * Perform necessary action after view becomes visible
	 */
	@Override
	public void onViewDidAppear()
	{
		super.onViewDidAppear();
	}

	@Override
	public void onViewWillDisAppear() {
		super.onViewWillDisAppear();
	}

	/**
	 * Empty body; `onLoad` calls it when a visible source reports `MAIN_VIEW_feature`.
	 */
	public void handleMainViewLoadevent() {

	}

	/**
	 * The switch uses the control name as a string. "BUTTON26" and "BUTTON28" match alerts raised
	 * in `onClickEvent`, and "BUTTON91" logs a reset-password event before redirecting. Input
	 * params are stored before the response value is read.
	 */
	@Override
	public void alertButtonClicked(@Nullable CITControl citControlRef, @NonNull String controlID, String
			buttonTitle, int buttonIndex, ArrayList<Object> inputParams) {
		setInputParams(inputParams);
		switch (controlID) {
			case "BUTTON26":
				// Only the string "1" acts. Any other `selectedButtonIndex`, including "0" or an
				// empty value, falls through to `break` with no effect.
				if (this.getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
					redirect("welcome", getCitCoreActivity().getFragmentFromLayout("welcome"), "push", false, false, false, false);

				}
				break;
			case "BUTTON91":
				if (this.getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
					Amplitude.getInstance().logEvent("Webview - Reset Password");
					redirect("welcome", getCitCoreActivity().getFragmentFromLayout("welcome"), "push", false, false, false, false);
				}
				break;
			case "BUTTON28":
				if (this.getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
					removeSession("enable_fingerprint");
					// `enable_fingerprint` is stored before settings open, whether or not the user
					// then completes enrollment.
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "enable_fingerprint", "1",false);
					// `Settings.ACTION_BIOMETRIC_ENROLL` and its authenticators extra exist from
					// API 30. The extra asks the enrollment flow for a `BIOMETRIC_STRONG`
					// biometric, and the result comes back under request code 1919.
					if(Build.VERSION.SDK_INT >= 30){
						Intent enrollIntent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
						enrollIntent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
								BiometricManager.Authenticators.BIOMETRIC_STRONG);
						startActivityForResult(enrollIntent, 1919);
					} else {
						// Below API 30 the general security settings page opens instead. If no
						// activity handles it, the `ActivityNotFoundException` is swallowed so the
						// tap does not crash the screen.
						Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException ignored) {
						}
					}
				}
				break;
		}
	}
}
