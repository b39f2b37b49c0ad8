/*
 * Base activity that links the screen-navigation host to app-wide services. It keeps a two-tier
 * key/value session: permanent entries are stored as one JSON object in shared preferences, and
 * temporary entries live only in memory. It also handles language switching that rebuilds the
 * visible screen, building and receiving push notifications, one timer at a time, and routing
 * activity results by request code to whichever listener is registered. Most UI callbacks (alerts,
 * audio, timers, image details, analytics, theming) are forwarded to the fragment chosen by
 * getCoreFragment, which prefers an open side panel's fragment over the centre one. The session
 * maps are static and shared across instances. onCreate loads them, and the read and write paths
 * also load them lazily when either is null. onStart and onStop pair the registration of the push
 * broadcast receiver once push has been enabled.
 */
package com.teldavo.screennavigation;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.request.RequestOptions;
import com.torririo.livepreviw.WSAuthVO;
import com.teldavo.apicall.request.HttpUrlApiRequest;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.WSResponse;
import com.teldavo.audioplayer.AudioPlayer;
import com.teldavo.audioplayer.IAudioPlayerStatusChanged;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.gcm.GCMUtils;
import com.teldavo.lib.database.DBManager;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.mediapicker.IImageEditorListener;
import com.teldavo.mediapicker.IMediaSelectionListener;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.navigation.CITTabBarDetails;
import com.teldavo.paypal.IPaypalListener;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.thirdparty.IFBListener;
import com.teldavo.thirdparty.IGPlusListener;
import com.teldavo.thirdparty.IInstagramListener;
import com.teldavo.thirdparty.ILinkedInListener;
import com.teldavo.thirdparty.IPayTmListener;
import com.teldavo.twitter.ITwitterListener;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.ExpressionHandler;
import com.teldavo.utils.PhotoLoader;
import com.teldavo.apicall.utils.SharedPrefrenceUtil;
import com.teldavo.utils.alert.CITAlert;
import com.teldavo.utils.alert.CITAlertListener;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.baseapp.SharedPreferencesUtility;
import com.renmetra.lib.config.actionhandler.ActionHandler;
import com.renmetra.lib.config.eventhandler.EventHandler;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.dialogbox.ProgressHUD;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.DeviceInfo;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Several methods here return plain defaults or do nothing: getFragmentFromLayout,
 * getRACInputParams, getTabBarDetails, launchTabHostFromConfig, onGCMRegistration and
 * initializeSidePanelProperties. A subclass can override them to supply app-specific behaviour.
 */
public class CITCoreActivity extends CITPreviewITActivity implements
		IAudioPlayerStatusChanged {

	/**
	 * Permanent session entries. loadPref fills this from the PERMANENT_SESSION preference, and
	 * savePref writes it back. Being static, it is shared by every instance and by the static
	 * session helpers.
	 */
	private static JSONObject prefPermanentJSON;
	/**
	 * Temporary session entries, held in memory only. loadPref creates this object only when it is
	 * null, so reloading the permanent map does not clear it.
	 */
	private static JSONObject prefTempJSON;

	/**
	 * Set by onClickNotification when an intent carries a launch-with-push extra, and reset by the
	 * push receiver. Read through isAppLaunchedOnNotificationTap when push events are forwarded to
	 * the fragment.
	 */
	public boolean appLaunchedOnNotificationTap = false;
	/**
	 * Set to true by changeLanguage when the requested code differs from the stored one. Nothing
	 * in this class resets it.
	 */
	public boolean appLanguageChange = false;
	/**
	 * Becomes true in initFCMRegistration. It gates receiver registration in onStart and
	 * unregistration in onStop, so the two calls stay paired.
	 */
	private boolean appWithGCM = false;
	public Bundle pushBundle;
	private BaseApplication application;
	public EventHandler eventHandler;
	public ActionHandler actionHandler;
	public DBManager dbManager;
	public LocalWS localWS;
	/**
	 * The single timer started by startTimer. stopTimer cancels it and sets it to null, and
	 * startTimer always stops the previous one first.
	 */
	public Timer timer;
	private AudioPlayer audioPlayer;
	public CITControl citPushNotificationControl;
	private PermissionUtils permissionUtils;
	/**
	 * Set to true on every onActivityResult through setFromOnActivityResult.
	 */
	private boolean isFromOnActivityResult;

	/**
	 * Holds either the lower-cased code set by changeLanguage or the raw value saved through
	 * saveSessionValue for a language key. getSession also uses it as the fallback when no
	 * language is stored.
	 */
	public static String currentLanguageCode;

	/**
	 * Cleared at the start of every changeLanguage call.
	 */
	public static Map<String, String> appLangChangeMap = new HashMap<>();

	/**
	 * Centre fragment preferred by getCoreFragment and getCenterCoreFragment. While it is null,
	 * the current fragment is used if it is a CITCoreFragment.
	 */
	private CITCoreFragment citCoreFragment;

	private ILinkedInListener linkedInListener;
	private IGPlusListener gPlusListner;
	private IPaypalListener paypalListner;
	private IFBListener fbListner;
	private ITwitterListener twitterListener;
	private IInstagramListener instagramListener;
	private IMediaSelectionListener imagePickerListener;
	private IImageEditorListener imageEditorListener;

	/**
	 * A no-argument Handler binds to the looper of the thread that creates the activity, which for
	 * an Android activity is the main thread. Timer tasks therefore post here to reach the UI
	 * thread.
	 */
	public Handler timerHandler = new Handler();
	/**
	 * The one dialog tracked by showProgressForView and hideProgressForView.
	 */
	private ProgressDialog progressDialog;
	private IPayTmListener payTmListener;

	// Default Noti Params
	public static String NOTIFICATION_CHANNEL_ID="4052";
	/**
	 * pingNotification uses this as the notification group key on Android N and later. The channel
	 * itself is created with a separate literal name.
	 */
	public static String NOTIFICATION_CHANNEL_NAME="CIT_CHANNEL";

	/**
	 * Receives activity results for request codes 200, 201 and 203.
	 */
	private ContactUtility.IHBContactsListener phoneContactListener;

	/**
	 * Re-reads the permanent map from preferences on every call, replacing any in-memory permanent
	 * changes that were not saved. An empty JSONObject is passed as the default for when nothing
	 * is stored. The temporary map is created only once.
	 */
	public static void loadPref(Context context) {
		prefPermanentJSON = SharedPreferencesUtility.getInstance(context)
				.getJSONObject("PERMANENT_SESSION", new JSONObject());
		if (null == prefTempJSON) {
			prefTempJSON = new JSONObject();
		}
	}

	/**
	 * Writes the whole permanent map back as one preference entry. saveSessionValue calls this
	 * after every permanent change, and temporary entries are never written.
	 */
	public static void savePref(Context context) {
		SharedPreferencesUtility.getInstance(context).putJSONObject(
				"PERMANENT_SESSION", prefPermanentJSON);
	}

	/**
	 * Builds and posts a notification with a big-text body, tapped through the given PendingIntent
	 * and auto-cancelled on tap. The id is used both as the notification number and as the
	 * NotificationManager id, so posting again with the same id replaces the earlier notification.
	 * Any exception is printed and logged, never thrown.
	 */
	public static void pingNotification(final Context context, String title,
										String strMsg, String tickerText, String strCity, final int id,
										final PendingIntent intent) {

		try {

			Notification notification;
			int sdk = Build.VERSION.SDK_INT;
				int iconMsg = 0, largeIcon = 0;
				if (!TextUtils.isEmpty("push_ic_launcher_large_l")) {
					// Large-icon lookup tries, in order, drawable push_ic_launcher_large_l,
					// drawable push_ic_launcher_large, mipmap ic_launcher and then drawable
					// ic_launcher. getIdentifier returns 0 for a missing name, and that 0 drives
					// each fallback.
					largeIcon = context
							.getResources()
							.getIdentifier("push_ic_launcher_large_l",
									"drawable", context.getPackageName());
					if (largeIcon == 0) {
						largeIcon = context
								.getResources()
								.getIdentifier("push_ic_launcher_large",
										"drawable", context.getPackageName());
					}
				}
				if (!TextUtils.isEmpty("push_ic_launcher_small_l")) {
					// If no small-icon resource exists, iconMsg stays 0 and the large-icon id is
					// used as the small icon below.
					iconMsg = context
							.getResources()
							.getIdentifier("push_ic_launcher_small_l",
									"drawable", context.getPackageName());
				}

				if (largeIcon == 0) {
					largeIcon = context.getResources().getIdentifier("ic_launcher",
							"mipmap", context.getPackageName());
					if (largeIcon == 0) {
						largeIcon = context.getResources().getIdentifier(
								"ic_launcher", "drawable", context.getPackageName());
					}
				}

				// Bitmap form of the chosen large-icon resource, for setLargeIcon.
				Bitmap largeIconBitmap = BitmapFactory.decodeResource(
						context.getResources(), largeIcon);

				NotificationCompat.Builder builder;
				// On O and later, notifications are posted to a channel, so the builder is given
				// the channel id. Older versions use the single-argument constructor.
				if(sdk>=Build.VERSION_CODES.O) {
					builder = new NotificationCompat.Builder(context,NOTIFICATION_CHANNEL_ID);
				}
				else{
					builder = new NotificationCompat.Builder(context);
				}

				// 0 is the not-found default. It selects the branch below that sets no accent
				// colour, for example when push_ic_launcher_color is absent.
				int color = CITResourceUtils.getColorFromName(context,
						"push_ic_launcher_color",
						0);

				if(color!=0) {
					builder.setSmallIcon(iconMsg != 0 ? iconMsg : largeIcon)
							.setTicker(tickerText).setContentText(strMsg)
							.setColor(color)
					.setStyle(new NotificationCompat.BigTextStyle()
							.bigText(strMsg))
							.setContentTitle(title).setContentInfo(strCity)
							.setAutoCancel(true).setLargeIcon(largeIconBitmap)
							.setContentIntent(intent);
				}
				else{
					builder.setSmallIcon(iconMsg != 0 ? iconMsg : largeIcon)
							.setTicker(tickerText).setContentText(strMsg)
							.setContentTitle(title).setContentInfo(strCity)
							.setStyle(new NotificationCompat.BigTextStyle()
									.bigText(strMsg))
							.setAutoCancel(true).setLargeIcon(largeIconBitmap)
							.setContentIntent(intent);
				}

				notification = builder.build();
				// Sound, vibration and lights defaults are OR-ed together as bit flags on the
				// built notification.
				notification.defaults = Notification.DEFAULT_SOUND
						| Notification.DEFAULT_VIBRATE
						| Notification.DEFAULT_LIGHTS;

			builder.setDefaults(Notification.DEFAULT_ALL);

			// reporting number of notification by saving it in metadata of
			// notification
			notification.number = id;
			// If the notification service is unavailable, nothing is posted and no error is
			// raised.
			NotificationManager mNM = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			if (mNM != null) {


				if(sdk>=Build.VERSION_CODES.N){
					builder.setGroup(NOTIFICATION_CHANNEL_NAME);
					builder.setGroupSummary(false);
				}

				if (sdk>=Build.VERSION_CODES.O) {

					// The channel is created with IMPORTANCE_HIGH on every post. Android keeps an
					// existing channel's importance when createNotificationChannel is called again
					// with the same id.
					NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,"NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);

					builder.setChannelId(NOTIFICATION_CHANNEL_ID);
					mNM.createNotificationChannel(notificationChannel);


				}

				// Posts under the caller's id. A later call with the same id updates this
				// notification instead of adding another.
				mNM.notify(id, notification);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			LOGHB.e("pingNotification", "Notification Error");
		}
	}

	/**
	 * Sends a few reserved names, matched case-insensitively, to dedicated preference keys, and
	 * stores every other name in the temporary or permanent JSON map. The three language aliases
	 * all write both APP_LANGUAGE_NEW and APP_LANGUAGE and also set currentLanguageCode. Reserved
	 * names ignore the temporary flag. Exceptions are printed and swallowed.
	 */
	public static void saveSessionValue(Context context, String variableName,
                                           String variableValue, boolean temporary) {
		try {

			if ("current_location_latitude".equalsIgnoreCase(variableName)) {
				SharedPreferencesUtility.getInstance(context).putString(
						"current_location_latitude", variableValue);
			} else if ("current_location_longitude"
					.equalsIgnoreCase(variableName)) {
				SharedPreferencesUtility.getInstance(context).putString(
						"current_location_longitude", variableValue);
			} else if ("DEVICE_TOKEN".equalsIgnoreCase(variableName)) {
				SharedPreferencesUtility.getInstance(context).putString(
						"DEVICE_TOKEN", variableValue);
			}else if ("cit_current_language_key".equalsIgnoreCase(variableName) ||
					"APP_LANGUAGE".equalsIgnoreCase(variableName) ||
					"APP_LANGUAGE_NEW".equalsIgnoreCase(variableName)) {
				SharedPrefrenceUtil.setPrefrence(context,"APP_LANGUAGE_NEW",variableValue);
				SharedPrefrenceUtil.setPrefrence(context, "APP_LANGUAGE", variableValue);
				currentLanguageCode = variableValue;
			} else {
				// Lazy load for static callers that run before any activity's onCreate has called
				// loadPref.
				if (null == prefTempJSON || null == prefPermanentJSON) {
					loadPref(context);
				}

				if (temporary) {
					// A null or empty value removes the entry instead of storing it. For example,
					// saving ('city', '', true) deletes city from the temporary map.
					if (!TextUtils.isEmpty(variableValue)) {
						prefTempJSON.put(variableName, variableValue);
					} else {
						prefTempJSON.remove(variableName);
					}
				} else {
					if (!TextUtils.isEmpty(variableValue)) {
						prefPermanentJSON.put(variableName, variableValue);
					} else {
						prefPermanentJSON.remove(variableName);
					}
					// The preference is rewritten after both a put and a remove, so deletions
					// persist as well.
					savePref(context);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Change selected Application Language
	 * 
	 * @param languageCode
	 *            : String containing the 2 letter language code. ex:
	 *            "en,de,ja,es ..." etc
	 */
	public void changeLanguage(String cLayoutName, String languageCode) {
		// The requested code is lower-cased and compared case-insensitively with the stored
		// language. Only a different code changes the default Locale, this activity's resource
		// configuration and the stored language. For example, stored 'EN' and request 'en' match,
		// so no locale change happens, but the visible screen is still rebuilt below.
		try {

			appLangChangeMap.clear();
			// When the code is empty, the screen is not rebuilt, and the value is stored as given
			// through saveSessionValue, which writes it to both language keys.
			if (!CITActivity.isEmpty(languageCode)) {
				String currentLanguage = getSession(this,
						"cit_current_language_key");
				// Change required if currentLanguage sp not equals selected
				// languagecode
				if (null == currentLanguage
						|| !currentLanguage.equalsIgnoreCase(languageCode.toLowerCase())) {
					appLanguageChange = true;
					currentLanguageCode = languageCode.toLowerCase();
					Locale locale = new Locale(languageCode.toLowerCase());
					Locale.setDefault(locale);
					Resources resources = getResources();
					Configuration configuration = resources.getConfiguration();
					configuration.locale = locale;
					// Applying the locale to this activity's resources means the screen rebuilt
					// below loads its strings in the new language.
					resources.updateConfiguration(configuration,
							resources.getDisplayMetrics());

					// Stores the code as given rather than lower-cased. saveSessionValue also sets
					// currentLanguageCode to that raw value, so a request of 'DE' leaves 'DE' in
					// both the field and APP_LANGUAGE_NEW.
					saveSessionValue(this,
							"cit_current_language_key", languageCode, false);
				}
				// APP_LANGUAGE_NEW is refreshed even when the language did not change, once a
				// current code is known.
				if (currentLanguageCode != null) {
					SharedPrefrenceUtil.setPrefrence(this,"APP_LANGUAGE_NEW",currentLanguageCode);
				}

				// reloadFragment rebuilds the visible fragment only if its layout name equals
				// cLayoutName. When the visible screen is a side panel, the current fragment's own
				// panel is rebuilt as well.
				CITCoreFragment visibleFragment = getVisibleFragment();
				String visibleScreenType = getVisibleScreenType();
				reloadFragment(visibleFragment, visibleScreenType, cLayoutName);
				if ("left-slide-content".equalsIgnoreCase(visibleScreenType)
						|| "right-slide-content".equalsIgnoreCase(visibleScreenType)) {
					CITCoreFragment currentFragment = (CITCoreFragment) getCurrentFragment();
					if (currentFragment != null) {
						reloadSidePanelFragment(currentFragment);
					}

				}

			} else {
				saveSessionValue(this, "cit_current_language_key",
						languageCode, false);
			}

		} catch (Exception ex) {
			// Failures, including a null visible fragment, are logged and the language call ends
			// silently.
			LOGHB.e("CITCoreActivity#changeLanguage", ex.getMessage());
		}

	}

	/**
	 * Change selected Application Language
	 * 
	 * @param languageCode
	 *            : String containing the 2 letter language code. ex:
	 *            "en,es,ja,it ..." etc
	 */
	public void changeLanguage(String languageCode) {
		// Requires a visible fragment, because its layout name is read without a null check.
		// Because the name comes from that fragment, the match check in reloadFragment passes for
		// it.
		CITCoreFragment visibleFragment = getVisibleFragment();
		String cLayoutName = visibleFragment.getFragmentLayoutName();
		changeLanguage(cLayoutName, languageCode);
	}

	/**
	 * Resolves one session key, matched case-insensitively. isgpson returns '1' or '0' from the
	 * live GPS state, other reserved keys read dedicated preference entries, and language keys
	 * read APP_LANGUAGE_NEW. Any other key checks the permanent map before the temporary one. A
	 * key found nowhere, or an exception, leaves the initial empty string.
	 */
	private static String getSession(Context context, String variableUID) {
		String value = "";

		try {

			if ("isgpson".equalsIgnoreCase(variableUID)) {
				value = DeviceInfo.isGpsEnabled(context) ? "1" : "0";
			} else if ("current_location_latitude"
					.equalsIgnoreCase(variableUID)) {
				value = SharedPreferencesUtility.getInstance(context)
						.getString("current_location_latitude", "");
			} else if ("current_location_longitude"
					.equalsIgnoreCase(variableUID)) {
				value = SharedPreferencesUtility.getInstance(context)
						.getString("current_location_longitude", "");
			} else if ("DEVICE_TOKEN".equalsIgnoreCase(variableUID)) {
				value = SharedPreferencesUtility.getInstance(context)
						.getString("DEVICE_TOKEN", "");
			} else if ("app_version".equalsIgnoreCase(variableUID)) {
				value = SharedPreferencesUtility.getInstance(context)
						.getString("app_version", "");
			} else if ("app_version_code".equalsIgnoreCase(variableUID)) {
				value = SharedPreferencesUtility.getInstance(context)
						.getString("app_version_code", "");
			} else if ("cit_current_language_key".equalsIgnoreCase(variableUID) ||
					"APP_LANGUAGE".equalsIgnoreCase(variableUID) ||
					"APP_LANGUAGE_NEW".equalsIgnoreCase(variableUID)) {

				// If no stored language value is found, it falls back to the current language code or EN
				value = SharedPrefrenceUtil.getPrefrence(context,"APP_LANGUAGE_NEW",TextUtils.isEmpty(currentLanguageCode)?"EN":currentLanguageCode.trim().toUpperCase(Locale.US));

			} else {
				if (null == prefTempJSON || null == prefPermanentJSON) {
					loadPref(context);
				}

				// Permanent entries take priority. With city='A' stored permanently and city='B'
				// stored temporarily, this returns 'A'.
				if (prefPermanentJSON.has(variableUID)) {
					value = prefPermanentJSON.optString(variableUID);
					LOGHB.e("GetPermanently:::" + variableUID, variableUID
							+ " = " + value);
				} else if (prefTempJSON.has(variableUID)) {
					value = prefTempJSON.optString(variableUID);
					LOGHB.e("GetTemporarily:::" + variableUID, variableUID
							+ " = " + value);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return value;
	}

	/**
	 * Evaluates an expression through ExpressionHandler, using getSession to look up each key the
	 * expression refers to. The result is cast to String.
	 */
	public static String getSessionValue(final Context context, String expression) {
		return (String) ExpressionHandler.getExpressionValue(context, expression,
				new ExpressionHandler.IExpressionValue() {
					@Override
					public String getValueForKey(String key) {
						return getSession(context, key);
					}
				});
	}

	/**
	 * @return Instance of BaseApplication class or BaseApplication subclasses
	 *         whichever extended from it
	 */
	@NonNull
	public BaseApplication getApp() {
		// Caches the application context on first use. The context must be a BaseApplication,
		// otherwise the cast throws.
		if (application == null) {
			application = (BaseApplication) getApplicationContext();
		}
		return application;
	}

	/**
	 * @return tab bar details; none by default
	 */
	@Nullable
	public CITTabBarDetails getTabBarDetails() {
		// Returns null by default, which means no tab bar.
		return null;
	}

	public ActionHandler getActionHandler() {
		return actionHandler;
	}

	public EventHandler getEventHandler() {
		return eventHandler;
	}

	@Nullable
	public DBManager getDbManager() {
		return dbManager;
	}

	@Nullable
	public LocalWS getLocalWS() {
		return localWS;
	}

	/**
	 * call before super.onCreate(savedInstanceState);
	 * 
	 * @param landscape
	 *            : true - for Landscape Orientation false - keeps the current
	 *            Orientation
	 */
	public void changeOrientation(boolean landscape) {
		// Passing false leaves the current orientation untouched rather than forcing portrait.
		if (landscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Returns the parameters unchanged. localRacCall passes every request through this before
	 * sending, so this is where per-service parameters can be added.
	 */
	public LinkedHashMap<String, Object> getRACInputParams(String ws_name,
														   LinkedHashMap<String, Object> mapParams) {
		return mapParams;
	}

	/**
	 * Landscape is requested before super.onCreate. After that the session maps are loaded and the
	 * activity registers itself with the application before the app version details are stored.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// landscape is requested only when the "ad_orientation" extra is false
		changeOrientation(!getIntent().getBooleanExtra(
				"ad_orientation", true));
		super.onCreate(savedInstanceState);
		hideActionbar();
		CITCoreActivity.loadPref(this);
		// Set eagerly here because initFCMRegistration uses the field directly rather than going
		// through getApp.
		application = (BaseApplication) getApplicationContext();
		application.setCitCoreActivity(this);
		// Writes app_version and app_version_code, which getSession reads back.
		setAppDetails();
	}

	/**
	 * The receiver listens for '<package>.gcm.actions'. It is registered as not exported, so apps
	 * other than this one cannot deliver to it.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (isAppWithGCM()) {
			IntentFilter mIntentFilter = new IntentFilter(String.format(
					"%s.gcm.actions", getPackageName()));
			ContextCompat.registerReceiver(this, gcmMessageReceiver,
					mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Mirrors onStart so that each registration is matched by one unregistration.
		// unregisterReceiver throws if the receiver is not registered.
		if (isAppWithGCM()) {
			unregisterReceiver(gcmMessageReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	public void setFromOnActivityResult(boolean flag) {
		isFromOnActivityResult = flag;
	}

	/**
	 * Hiding actionbar has been added if it exists.
	 */
	public void hideActionbar(){
		if(getSupportActionBar()!=null){
			getSupportActionBar().hide();
		}
	}

	@Override
	public void onPause() {
		// Pauses playback through the core fragment using the 'pause' command, with no control,
		// position 0 and no local variables.
		super.onPause();
		if (getAudioPlayer() != null) {
			handleAudioPlayer(null, "pause", 0, null);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onDestroy() {
		// Stops audio and cancels the timer so no timer task posts work after the activity is
		// gone.
		super.onDestroy();
		if (getAudioPlayer() != null) {
			getAudioPlayer().stop();
		}
		this.stopTimer();
	}

	@Override
	public void onNewIntent(Intent intent) {
		// A notification tapped while this activity already exists is delivered here rather than
		// to onCreate.
		super.onNewIntent(intent);
		onClickNotification(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permission results are also passed to the PermissionUtils registered through
		// setPermissionUtils, if any.
		if (permissionUtils != null) {
			permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * With a side panel open, that panel's fragment gets onDeviceBack, falling back to the other
	 * side's fragment. The activity's default back handling then always follows, whatever the
	 * fragment returns. If neither side fragment is a CITCoreFragment, the back press does
	 * nothing. With no panel open, the core fragment consumes back by returning true, and a false
	 * return runs the default back, after closing image details on the imageview_detailview
	 * screen. With no core fragment at all, back is ignored.
	 */
	@Override
	public void onBackPressed() {
		if (getSlidingMenu() != null && getSlidingMenu().isMenuShowing()) {
			if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
				((CITCoreFragment) getLeftSideFragment()).onDeviceBack();
				super.onBackPressed();
			} else if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
				((CITCoreFragment) getRightSideFragment()).onDeviceBack();
				super.onBackPressed();
			}
		} else if (getSlidingMenu() != null
				&& getSlidingMenu().isSecondaryMenuShowing()) {
			if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
				((CITCoreFragment) getRightSideFragment()).onDeviceBack();
				super.onBackPressed();
			} else if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
				((CITCoreFragment) getLeftSideFragment()).onDeviceBack();
				super.onBackPressed();
			}
		}

		else {

			if (getCoreFragment() != null
					&& !getCoreFragment().onDeviceBack()) {

				if ("imageview_detailview"
						.equalsIgnoreCase(getCoreFragment()
								.getFragmentLayoutName())) {
					onImageDetailsClose(getCoreFragment().getImageDetailControl());
				}
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onAudioPlayerStatusChanged(String eventName, AudioPlayer audioPlayer, boolean isRemotePlay, int status, ArrayList<Object> arrLocalVars) {
		if (getCoreFragment() != null) {
			getCoreFragment().onAudioPlayerStatusChanged(eventName, audioPlayer, isRemotePlay, status, arrLocalVars);
		}
	}

	/**
	 *Image Picker listener, called after taking photo/image from camera/gallery
	 */
	public void setImagePickerListener(IMediaSelectionListener overlayListener){
		this.imagePickerListener = overlayListener;
	}
	/**
	 * Image Editing listener, called after editing image
	 */
	public void setImageEditorListener(IImageEditorListener editorListener){
		this.imageEditorListener = editorListener;
	}

	public void setPermissionUtils(PermissionUtils permissionUtils) {
		this.permissionUtils = permissionUtils;
	}

	public void setPhoneContactListener(ContactUtility.IHBContactsListener phoneContactListener) {
		this.phoneContactListener = phoneContactListener;
	}

	public PermissionUtils getPermissionUtils() {
		return permissionUtils;
	}

	/**
	 * Marks the result and hides the keyboard. PermissionUtils sees every result first, and the
	 * result is then dispatched by requestCode to the one listener registered for that code. Codes
	 * without a case, or with no listener set, are ignored. Exceptions from listeners are logged
	 * and not rethrown.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setFromOnActivityResult(true);
		CommonUtils.hideSoftKeyboard(getContextCIT(), getCurrentFocus());
		if(permissionUtils!=null){
			permissionUtils.onActivityResult(requestCode, resultCode, data);
		}
		String cameraFilePath = "";
		try {

			switch (requestCode) {
			// 100 is the media picker result, handled by the listener from setImagePickerListener.
			case 100:
				if(imagePickerListener!=null){
					imagePickerListener.onMediaSelectedCallback(requestCode, resultCode,
							data, null);
				}
				break;
			case 205:
				if(gPlusListner!=null){
					gPlusListner.onGPlusCallback(requestCode, resultCode, data);
				}
				break;
			case 208:
				if(paypalListner!=null){
					paypalListner.onPaypalCallback(requestCode, resultCode, data);
				}

				break;
			// Codes 209 and 213 both go to the same listener.
			case 209:
			case 213:
				if(fbListner!=null){
					fbListner.onFacebookCallback(requestCode, resultCode, data);
				}

				break;

			case 210:

				if(twitterListener!=null){
					twitterListener.onTwitterCallback(requestCode,resultCode,data);
				}

				break;
			case 207:

				if(linkedInListener!=null){
					linkedInListener.onLinkedInCallback(requestCode,resultCode,data);
				}

				break;
			case 206:

				if(instagramListener!=null){
					instagramListener.onInstagramCallback(requestCode,resultCode,data);
				}

				break;

			/*
			 * QR Barcode Start
			 */
			case 204:

				// Scan results go directly to the current core fragment, without a listener check.
				getCoreFragment().onBarcodeCallback(resultCode, data);

				break;

			// Reads the 'result' extra as a file path and the 'req_id' extra as a control id. If
			// the control implements ICommonControlWork, its data is set to that path. A cancelled
			// result, a missing extra or an unknown control ends this case without any effect.
			case 214:
				if (data != null) {
					if (resultCode == Activity.RESULT_OK) {
						cameraFilePath = data.getExtras().getString("result",
								null);
						LOGHB.i("#QRCODE Generator#", "File " + cameraFilePath);
						if(!TextUtils.isEmpty(cameraFilePath)){
							String reqId = data.getExtras().getString("req_id",
									null);
							if(!TextUtils.isEmpty(reqId)){
								CITControl citControl = getCoreFragment().findControlByID(reqId);
								if(citControl!=null&&citControl.getControlAsObject()!=null&&citControl.getControlAsObject() instanceof ICommonControlWork){
									((ICommonControlWork)citControl.getControlAsObject()).setData(cameraFilePath);
								}
							}
						}
					}
				}
				break;
			/*
			 * QR Barcode End
			 */

			case 211:
				if(imageEditorListener!=null){
					imageEditorListener.onEditCallback(requestCode, resultCode, data);
				}

				break;
			case 212:
				if(payTmListener!=null){
					payTmListener.onPayTmCallBack(requestCode, resultCode, data);
				}

				break;
			// The three contact request codes share one listener, which receives the code to tell
			// them apart.
			case 200:
			case 201:
			case 203:
				if(phoneContactListener!=null){
					phoneContactListener.onPhoneContactCallback(requestCode, resultCode, data);
				}
				break;
			}

		} catch (Exception e) {
			LOGHB.e("CITCoreActivity#onActivityResult", e.getMessage());
		}
	}

	/**
	 * Calls the given web service synchronously with the RAC input parameters.
	 */

	public WSResponse<String> localRacCall(String ws_name,
			LinkedHashMap<String, Object> mapParams) {
		// The request runs synchronously with no progress bar, so the caller must be off the main
		// thread, where Android forbids network access. Every call goes through getRACInputParams
		// first.
		mapParams = getRACInputParams(ws_name, mapParams);

		LOGHB.i("RAC", ws_name + ">>Params>>" + mapParams);
		HttpUrlApiRequest.ApiRequestBuilder apiRequestBuilder = new HttpUrlApiRequest.ApiRequestBuilder(
				this).url(ws_name).requestMethod(1)
				.log(LOGHB.ENABLE_LOG).params(mapParams).callOkHttp(true)
				.returnCITResponse(true)
				.progressBarType(IApiConstants.ProgressBarType.NONE);

		// Encryption, checksum and token settings are read from the application's WSAuthVO on
		// every call, so changes there apply to the next request.
		WSAuthVO wsAuthVO = getApp().getWsAuthVO();

		apiRequestBuilder.dataEncryptEnable(
				wsAuthVO.isDataEncryptEnable(),
				wsAuthVO.getEncryptionKey());

		// The checksum, when enabled, is sent under the name ws_checksum.
		apiRequestBuilder.checksumAuthEnable(
				wsAuthVO.isChecksumAuthEnable(),
				"ws_checksum");

		// The token endpoint is the web-service base URL joined with the create-token path. For
		// example, base 'api/' and path 'token/create' give 'api/token/create'.
		if (wsAuthVO.isTokenAuthEnable()) {
			apiRequestBuilder.tokenAuthEnable(
					wsAuthVO.isTokenAuthEnable(),
					"ws_token",
					getApp().getWebServiceBaseURL()
							+ wsAuthVO.getWsCreateToken(), null, 2, null);
		}

		HttpUrlApiRequest httpUrlApiRequest = apiRequestBuilder
				.build();

		// Unchecked cast. returnCITResponse(true) above asks the builder for the WSResponse
		// wrapper.
		return (WSResponse<String>) httpUrlApiRequest
				.executeSyncRequest();

	}

	/**
	 * Forwarded to the core fragment, and dropped when there is none.
	 */
	public void onImageDetailsOpen(@Nullable CITControl control, @NonNull String ws_response_id, ArrayList<Object> arrLocalVars){
		if (getCoreFragment() != null) {
			getCoreFragment().onImageDetailsOpen(control, ws_response_id, arrLocalVars);
		}
	}


	public void onImageDetailsClose(@Nullable CITControl control){
		if (getCoreFragment() != null) {
			getCoreFragment().onImageDetailsClose(control);
		}
	}

	/**
	 * Called on the Timer's background thread, so it posts to timerHandler and onTimeFired runs on
	 * the main thread. Any exception there, including one from a null core fragment, is printed
	 * and does not cancel the timer.
	 */
	private void onTimerFire(final CITControl control,
			final ArrayList<Object> arrLocalVars) {
		timerHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					getCoreFragment().onTimeFired(control, arrLocalVars);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * A non-numeric index falls back to 0. For example, '2' gives 2 and 'abc' gives 0.
	 */
	public void onAlertButtonClick(@Nullable CITControl control, @NonNull String ws_response_id, String button_title, String button_index ,  ArrayList<Object> arrLocalVars) {
		if (getCoreFragment() != null) {
			int buttonIndex = 0;
			try {
				buttonIndex = Integer.parseInt(button_index);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			getCoreFragment().alertButtonClicked(control, ws_response_id, button_title, buttonIndex, arrLocalVars);
		}
	}

	public void onSnackBarActionButtonClick(@Nullable CITControl control, @NonNull String ws_response_id, String button_title,  ArrayList<Object> arrLocalVars) {
		// A snack bar action is reported as an alert button at index 1.
		onAlertButtonClick(control, ws_response_id, button_title, "1", arrLocalVars);
	}

	public void onSnackBarDismiss(@Nullable CITControl control, @NonNull String ws_response_id, String button_title,  ArrayList<Object> arrLocalVars) {
		// A snack bar dismissal is reported as an alert button at index -1.
		onAlertButtonClick(control, ws_response_id, button_title, "-1", arrLocalVars);
	}


	/**
	 * Called by GCMHandler after a new device token has been stored. Does nothing by default.
	 */
	public void onGCMRegistration(String deviceToken, String request_Id, Intent intent){
	}

	/**
	 * Starts a timer that fires once, or repeatedly when repeat is true.
	 *
	 * @param timerValue
	 *            delay and period in milliseconds
	 */
	public void startTimer(final CITControl clsControl, final long timerValue,
			final boolean repeat, final ArrayList<Object> arrLocalVars) {
		// Any earlier timer is cancelled first, so at most one timer from this method is active.
		// timerValue is both the first delay and the period: 500 with repeat fires at 500, 1000,
		// 1500 ms and so on, and without repeat fires once at 500 ms. scheduleAtFixedRate runs
		// missed executions in quick succession to catch up.
		this.stopTimer();
		timer = new Timer();

		if (repeat) {
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					onTimerFire(clsControl, arrLocalVars);
				}
			}, timerValue, timerValue);
		} else {
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					onTimerFire(clsControl, arrLocalVars);
				}
			}, timerValue);
		}
	}

	/**
	 * Stops and clears the running timer.
	 */

	public void stopTimer() {
		// cancel discards all pending tasks, but a task already running finishes. Once the field
		// is null, further calls do nothing.
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * alertType chooses which inputs are filled: 3 sets email and password, 2 sets email only, and
	 * 1 sets password only. Other values set no input fields here. Input validation is switched
	 * off. The dialog is shown only when a listener is supplied, so a null listener means nothing
	 * appears.
	 */
	public void showAlertDialogView(final String ws_response_id,
			@Nullable final String title, @NonNull final String message,
			@Nullable final String button_positive_title,
			@Nullable final String button_negative_title,
			@Nullable final String button_neutral_title, final int alertType,
			@Nullable final String emailPlaceHolder,
			final String passwordPlaceHolder,
			@Nullable final String emailEmptyWarning,
			@Nullable final String passwordEmptyWarning,
			@Nullable final String email, final String password,
			@Nullable final CITAlertListener alertListener,
			boolean showCancelable) {
		CITAlert dialog = CITAlert.on(this).alertType(alertType)
				.buttonNegative(button_negative_title)
				.buttonPositive(button_positive_title).setCancelable(showCancelable)
				.buttonNeutral(button_neutral_title).title(title).message(message);

		dialog.isInputValidationRequire(false);

		switch (alertType) {
		case 3:
			// email and password inputs
			dialog.setEmailPlaceHolder(emailPlaceHolder);
			dialog.setEmailText(email);
			dialog.setPasswordPlaceHolder(passwordPlaceHolder);
			dialog.setPasswordText(password);

			if (!CITActivity.isEmpty(emailEmptyWarning)) {
				dialog.setEmptyInputWarning(emailEmptyWarning);
			}
			if (!CITActivity.isEmpty(passwordEmptyWarning)) {
				dialog.setEmptyPasswordWarning(passwordEmptyWarning);
			}

			break;
		case 2:
			// email input only
			dialog.setEmailPlaceHolder(emailPlaceHolder);
			dialog.setEmailText(email);
			if (!CITActivity.isEmpty(emailEmptyWarning)) {
				dialog.setEmptyInputWarning(emailEmptyWarning);
			}
			break;
		case 1:
			// password input only
			dialog.setPasswordPlaceHolder(passwordPlaceHolder);
			dialog.setPasswordText(password);
			if (!CITActivity.isEmpty(passwordEmptyWarning)) {
				dialog.setEmptyPasswordWarning(passwordEmptyWarning);
			}
			break;
		}
		if (alertListener != null) {
			dialog.getCallBack(ws_response_id, alertListener).show();
		}

	}

	public void showAlert(@Nullable final CITControl control,
							 final String ws_response_id, @Nullable final String title,
							 @NonNull final String message,
							 @Nullable final String button_positive_title,
							 @Nullable final String button_negative_title,
							 @Nullable final String button_neutral_title, final int alertType,
							 @Nullable final String emailPlaceHolder,
							 final String passwordPlaceHolder,
							 @Nullable final String emailEmptyWarning,
							 @Nullable final String passwordEmptyWarning,
							 @Nullable final String email, final String password,
							 @NonNull final CITAlertListener alertListener, boolean showCancelable,
							 ArrayList<Object> arrLocalVars) {

		// The fragment's showAlert takes email and password before the two empty-input warnings,
		// which is the reverse of this method's parameter order.
		if (getCoreFragment() != null) {
			getCoreFragment()
					.showAlert(control, ws_response_id, title, message,
							button_positive_title, button_negative_title,
							button_neutral_title, alertType, emailPlaceHolder,
							passwordPlaceHolder, email, password,
							emailEmptyWarning, passwordEmptyWarning,
							alertListener, showCancelable, arrLocalVars);
		}
	}

	/**
	 * Created on the first call and reused afterwards, so every push event handed to the fragment
	 * shares this one control instance.
	 */
	public CITControl getPushNotificationCITControl() {
		if (citPushNotificationControl == null) {
			citPushNotificationControl = new CITControl(
					-2000,
					-2000,
					"GCM_MESSAGE", null, "", "", "");
		}
		return citPushNotificationControl;
	}

	/**
	 * Handles two actions built from the package name: '<package>.cit.registrationId' and
	 * '<package>.cit.push'. For a registration, it stores DEVICE_TOKEN in preferences, puts the
	 * token into the PERMANENT_SESSION object read from preferences, and calls onGCMRegistration
	 * with the optional request id extra. The push action is matched but does nothing.
	 */
	public class GCMHandler extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Bundle bundle = intent.getExtras();
				String intentAction = intent.getAction();
				String notificationRegistrationId = String.format(
						"%s.cit.registrationId", getPackageName());
				String notificationIntent = String
						.format("%s.cit.push", getPackageName());
				String request_Id = "";
				// The request id is optional and stays empty when the extra is absent.
				if (intent
						.hasExtra("cit_requestId_control_id")) {
					request_Id = intent
							.getStringExtra("cit_requestId_control_id");
				}
				if (notificationRegistrationId.equalsIgnoreCase(intentAction)) {
					String deviceId = bundle
							.getString("DEVICE_TOKEN");
					SharedPreferencesUtility preferencesUtility = SharedPreferencesUtility
							.getInstance(CITCoreActivity.this);
					preferencesUtility.putString("DEVICE_TOKEN",
							deviceId);
					JSONObject jsonObject = preferencesUtility.getJSONObject(
							"PERMANENT_SESSION", new JSONObject());
					if (null == jsonObject) {
						jsonObject = new JSONObject();
					}
					jsonObject.put("DEVICE_TOKEN", deviceId);

					onGCMRegistration(deviceId,request_Id, intent);


				} else if (notificationIntent.equalsIgnoreCase(intentAction)) {
				}
			} catch (Exception ex) {
				LOGHB.e("CITCoreActivityGCMHandler#onReceive", ex.getMessage());
			}
		}
	}

	public boolean isAppWithGCM() {
		return appWithGCM;
	}

	/**
	 * Turns on push for this activity and starts background token registration with the given
	 * sender id and listener.
	 */
	public void initFCMRegistration(@NonNull String senderId,
			@NonNull String requestId, boolean isFCMEnable,
			GCMUtils.IGCMCallBackListener gcmCallBackListener) {
		// Called on a started screen, onStart has passed without listening, and onStop would
		// unregister a receiver that was never registered.
		if (!appWithGCM && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
			ContextCompat.registerReceiver(this, gcmMessageReceiver, new IntentFilter(String.format(
					"%s.gcm.actions", getPackageName())), ContextCompat.RECEIVER_NOT_EXPORTED);
		}
		// Set after the check above so the registration there runs only once per activity. onStop
		// will now unregister the receiver.
		appWithGCM = true;
		// Uses the application field assigned in onCreate, so this must be called after onCreate.
		application.getThirdPartyVO().setFcmEnable(isFCMEnable);
		GCMUtils gcmUtils = new GCMUtils(this, senderId, isFCMEnable,
				gcmCallBackListener);
		gcmUtils.setRequestId(requestId);
		// Registration runs in the background, so this returns before any token exists.
		gcmUtils.registerInBackground();
	}

	/**
	 * Handles '<package>.gcm.actions' broadcasts while the activity is started. It reads the
	 * 'code' and 'id' extras. When a non-empty 'message' extra is present, the text to display is
	 * taken from 'msg_text_display' instead. Button labels come from string resources with View
	 * and Cancel as defaults. Everything is then passed to onGCMMessageReceived with an empty tag
	 * and appOnTop set to true.
	 */
	public BroadcastReceiver gcmMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String codeKey = "";
			String idKey = "";
			String apiKey = String.format("%s.gcm.actions", getPackageName());
			String action = intent.getAction();
			Bundle bundle = intent.getExtras();

			String messageKey = "";
			String tagKey = "";
			String cit_gcm_alert_view_button = "View";
			String cit_gcm_alert_cancel_button = "Cancel";

			if (null != bundle) {
				// A push received while the app is running is marked as not coming from a
				// notification tap.
				appLaunchedOnNotificationTap = false;
				if (bundle.containsKey("code")) {
					codeKey = bundle.getString("code");
				}

				if (bundle.containsKey("id")) {
					idKey = bundle.getString("id");
				}

				if (action.equalsIgnoreCase(apiKey)) {
					if (bundle.containsKey("message")
							&& !CITActivity.isEmpty(bundle.getString("message"))) {
						messageKey = bundle.getString("msg_text_display");
					}
				}

			}

			try {
				// An unresolved key comes back unchanged; keep the default label then
				cit_gcm_alert_view_button = CITResourceUtils.getStringValue(
						getContextCIT(), "cit_gcm_alert_view_button");
				if ("cit_gcm_alert_view_button"
						.equalsIgnoreCase(cit_gcm_alert_view_button)) {
					cit_gcm_alert_view_button = "View";
				}
				cit_gcm_alert_cancel_button = CITResourceUtils.getStringValue(
						getContextCIT(), "cit_gcm_alert_cancel_button");
				if ("cit_gcm_alert_cancel_button"
						.equalsIgnoreCase(cit_gcm_alert_cancel_button)) {
					cit_gcm_alert_cancel_button = "Cancel";
				}

			} catch (Exception ex) {
				LOGHB.e("CITCoreActivity", ex.getMessage());
			}
			onGCMMessageReceived(intent, messageKey, cit_gcm_alert_view_button,
					cit_gcm_alert_cancel_button, tagKey, codeKey, idKey,
					isAppLaunchedOnNotificationTap(), true);
		}
	};

	/**
	 * The launchedFromNotification argument is not forwarded. The fragment receives the current
	 * value of isAppLaunchedOnNotificationTap instead.
	 */
	public void onGCMMessageReceived(Intent intent, String pushMessage,
			String viewAction, String cancelAction, String requestId,
			String codeKey, String idKey, boolean launchedFromNotification,
			boolean appOnTop) {
		if (getCoreFragment() != null) {
			getCoreFragment().onGCMMessageReceived(intent, pushMessage,
					viewAction, cancelAction, requestId, codeKey, idKey,
					isAppLaunchedOnNotificationTap(), appOnTop);
		}
	}

	// This method made to get image and update image.
	public void loadImage(final Context context, final ImageView container,
			final Drawable placeHolder, final String imagePathOrUrl,
			PhotoLoader.PhotoLoaderCallback callback) {

		// The same placeholder is also shown when loading fails.
		RequestOptions glideRequestOptions = new RequestOptions()
				.placeholder(placeHolder).error(placeHolder);

		try {
			if (container == null) {
				PhotoLoader.loadImageWithoutTarget(context, glideRequestOptions,
						imagePathOrUrl, callback);
			} else {
				// The old bitmap is cleared first, so the previous image is not shown while the
				// new one loads.
				container.setImageBitmap(null);
				PhotoLoader.loadImageWitTarget(container, glideRequestOptions,
						imagePathOrUrl, callback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// This method made to get images from URI.
	public void loadImage(final Context context, final ImageView container,
			final Drawable placeHolder, final Uri imagePathOrUrl,
			PhotoLoader.PhotoLoaderCallback callback) {

		RequestOptions glideRequestOptions = new RequestOptions()
				.placeholder(placeHolder).error(placeHolder);

		try {
			// Same flow as the String overload, but for a content Uri. Without a view, the image
			// is delivered only through the callback.
			if (container == null) {
				PhotoLoader.loadImageWithoutTarget(context, glideRequestOptions,
						imagePathOrUrl, callback);
			} else {
				container.setImageBitmap(null);
				PhotoLoader.loadImageWitTarget(container, glideRequestOptions,
						imagePathOrUrl, callback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * These overrides only call the parent implementation.
	 */
	@Override
	public Context getContextCIT() {
		return super.getContextCIT();
	}

	@Override
	public Resources getResourcesCIT() {
		return super.getResourcesCIT();
	}

	@Override
	public AssetManager getAssetsCIT() {
		return super.getAssetsCIT();
	}

	@Override
	@NonNull
	public Fragment getCurrentFragment() {
		return super.getCurrentFragment();
	}

	@Override
	public void onTabChanged(String layoutName) {
		super.onTabChanged(layoutName);
	}

	@Override
	public LayoutInflater getInflater() {
		return super.getInflater();
	}

	/**
	 * By default returns a blank CITCoreFragment whatever the layout name. reloadFragment uses
	 * this to build the replacement screen.
	 */
	public CITCoreFragment getFragmentFromLayout(String cLayoutName) {

		return new CITCoreFragment();

	}

	public CITTabBarDetails launchTabHostFromConfig() {
		return null;
	}

	/**
	 * Rebuilds a screen in place. It returns early when the target shows a different layout, so
	 * target 'home' with cLayoutName 'profile' does nothing. The screen type picks the container:
	 * left panel (0), right panel (1), tab, or otherwise the main stack with the 'push' argument.
	 * A null target means a fresh, empty Bundle.
	 */
	public void reloadFragment(CITCoreFragment targetFragment,
							   String slideScreenType, String cLayoutName) {
		if (targetFragment != null
				&& !cLayoutName.equalsIgnoreCase(targetFragment
						.getFragmentLayoutName())) {
			return;
		}
		Bundle bundle = new Bundle();
		if (targetFragment != null) {
			// The new fragment receives the old fragment's arguments Bundle, so it starts with the
			// same inputs.
			bundle = targetFragment.getArguments();
		}
		if ("left-slide-content"
				.equalsIgnoreCase(slideScreenType)) {
			CITCoreFragment citFragment = getFragmentFromLayout(cLayoutName);
			citFragment.setArguments(bundle);
			pushInsideSlidePanel(0, cLayoutName,
					citFragment, bundle, null, false);

		} else if ("right-slide-content"
				.equalsIgnoreCase(slideScreenType)) {

			CITCoreFragment citFragment = getFragmentFromLayout(cLayoutName);
			citFragment.setArguments(bundle);
			pushInsideSlidePanel(1, cLayoutName,
					citFragment, bundle, null, false);

		} else if ("cit-tab-content"
				.equalsIgnoreCase(slideScreenType)) {
			Fragment citFragment = getFragmentFromLayout(cLayoutName);
			citFragment.setArguments(bundle);
			pushInsideTab(cLayoutName, citFragment, null, null, false, false,
					"");
		} else {
			CITCoreFragment citFragment = getFragmentFromLayout(cLayoutName);
			citFragment.setArguments(bundle);
			push(cLayoutName, citFragment, null, null, false, false,
					"push");
		}
	}

	/**
	 * Rebuilds a side-panel fragment using its own screen type and layout name, so the layout
	 * match in reloadFragment always passes.
	 */
	public void reloadSidePanelFragment(CITCoreFragment sidePanelFragment) {
		String fragmentScreenType = sidePanelFragment
				.getFragmentScreenType();
		String layoutName = sidePanelFragment.getFragmentLayoutName();
		reloadFragment(sidePanelFragment, fragmentScreenType, layoutName);
	}

	/**
	 * Acts only when one of the two spellings of the launch-with-push extra is present. Both
	 * spellings are removed from the intent, so a later check of the same intent finds neither.
	 * For '<package>.gcm.actions', the display text is read only when 'message' is non-empty.
	 * Other actions read 'msg_text_display' directly, defaulting to an empty string. The result
	 * goes to onGCMAlertDialogClick with which set to -1, 'OK', and backgroundSelected false.
	 */
	public void onClickNotification(Intent intent) {
		try {
			if (intent
					.hasExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION")
					|| intent
							.hasExtra("APP_LAUNCHES_WITH_PUSH_NOTIFICATION")) {
				appLaunchedOnNotificationTap = true;
				intent.removeExtra("APP_LAUNCHES_WITH_PUSH_NOTIFICATION");
				intent.removeExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION");
				Bundle extras = intent.getExtras();
				extras.putBoolean("app-launched-from-notification",
						false);
				extras.remove("APP_LAUNCHES_WITH_PUSH_NOTIFICATION");
				extras.remove("APP_LUNCHES_WITH_PUSH_NOTIFICATION");

				String codeKey = "";
				String idKey = "";
				String apiKey = String.format("%s.gcm.actions", getPackageName());
				String action = intent.getAction();
				Bundle bundle = intent.getExtras();

				String messageKey = "";

				if (null != bundle) {
					appLaunchedOnNotificationTap = false;
					if (bundle.containsKey("code")) {
						codeKey = bundle.getString("code");
					}

					if (bundle.containsKey("id")) {
						idKey = bundle.getString("id");
					}

					// The action is null-checked here, unlike in the receiver, because a launch
					// intent may carry no action.
					if (action != null && action.equalsIgnoreCase(apiKey)) {
						if (bundle.containsKey("message")
								&& !CITActivity.isEmpty(bundle.getString("message"))) {
							messageKey = bundle.getString("msg_text_display");
						}
					} else {
						messageKey = extras.getString("msg_text_display", "");
					}
				}

				onGCMAlertDialogClick(-1,
						"OK", codeKey, idKey,
						false, intent, messageKey);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onGCMAlertDialogClick(int which, String positiveText,
			String codeKey, String idKey, boolean backgroundSelected,
			Intent intent, String messageKey) {
		// Forwarded to the core fragment, and dropped when there is none.
		if (getCoreFragment() != null) {
			getCoreFragment().onGCMAlertDialogClick(which, positiveText,
					codeKey, idKey, backgroundSelected, intent, messageKey);
		}
	}

	/**
	 * Ignores side panels, unlike getCoreFragment. Returns the stored centre fragment, or the
	 * current fragment when it is a CITCoreFragment, and otherwise null.
	 */
	public CITCoreFragment getCenterCoreFragment() {
		if (citCoreFragment != null) {
			return citCoreFragment;
		} else if (CITCoreFragment.class.isInstance(getCurrentFragment())) {
			return (CITCoreFragment) getCurrentFragment();
		}
		return citCoreFragment;
	}

	/**
	 * Chooses which fragment receives events. An open secondary (right) menu prefers the right
	 * fragment, and an open main menu prefers the left, each falling back to the other side.
	 * Otherwise it returns the stored centre fragment, or the current fragment if that is a
	 * CITCoreFragment. Returns null when nothing qualifies, which is why several callers here
	 * check for null.
	 */
	public CITCoreFragment getCoreFragment() {
		if (getSlidingMenu() != null) {
			if (getSlidingMenu().isSecondaryMenuShowing()) {
				if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
					return (CITCoreFragment) getRightSideFragment();
				} else if (CITCoreFragment.class
						.isInstance(getLeftSideFragment())) {
					return (CITCoreFragment) getLeftSideFragment();
				}
			} else if (getSlidingMenu().isMenuShowing()) {
				if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
					return (CITCoreFragment) getLeftSideFragment();
				} else if (CITCoreFragment.class
						.isInstance(getRightSideFragment())) {
					return (CITCoreFragment) getRightSideFragment();
				}
			}
		}

		if (citCoreFragment != null) {
			return citCoreFragment;
		} else if (CITCoreFragment.class.isInstance(getCurrentFragment())) {
			return (CITCoreFragment) getCurrentFragment();
		}
		return citCoreFragment;
	}

	/**
	 * Does nothing by default.
	 */
	public void initializeSidePanelProperties() {
		// OVERRIDE THIS METHOD TO INITIALIZE SIDE PANELS PROPERTIES
	}

	/**
	 * Each pushed panel replaces the sliding menu's opened listener. When a panel opens, the
	 * fragment on the side now showing gets onViewWillAppear and then onViewDidAppear, falling
	 * back to the other side's fragment. This needs getSlidingMenu to be non-null after
	 * super.pushSlidePanel.
	 */
	@Override
	public void pushSlidePanel(@NonNull CITSlidePanelDetails pSlidePanel) {
		super.pushSlidePanel(pSlidePanel);
		getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				if (getSlidingMenu().isMenuShowing()) {
					if (CITCoreFragment.class
							.isInstance(getLeftSideFragment())) {
						CITCoreFragment citCoreFragment = (CITCoreFragment) getLeftSideFragment();
						citCoreFragment.onViewWillAppear();
						citCoreFragment.onViewDidAppear();
					} else {
						if (CITCoreFragment.class
								.isInstance(getRightSideFragment())) {
							CITCoreFragment coreFragment = (CITCoreFragment) getRightSideFragment();
							if (coreFragment != null) {
								coreFragment.onViewWillAppear();
								coreFragment.onViewDidAppear();
							}
						}
					}
				} else {
					if (getSlidingMenu().isSecondaryMenuShowing()) {
						if (CITCoreFragment.class
								.isInstance(getRightSideFragment())) {
							CITCoreFragment citCoreFragment = (CITCoreFragment) getRightSideFragment();
							citCoreFragment.onViewWillAppear();
							citCoreFragment.onViewDidAppear();
						} else {
							if (CITCoreFragment.class
									.isInstance(getLeftSideFragment())) {
								CITCoreFragment coreFragment = (CITCoreFragment) getLeftSideFragment();
								if (coreFragment != null) {
									coreFragment.onViewWillAppear();
									coreFragment.onViewDidAppear();
								}
							}
						}
					}
				}
			}
		});
	}

	public void showProgressForView(CITControl pControl) {

		// Any dialog that is already showing is dismissed before a new one replaces the field, so
		// only one progress dialog stays tracked.
		hideProgressForView(pControl);
		progressDialog = new ProgressDialog(CITCoreActivity.this);
		progressDialog.setMessage("Loading...");
		progressDialog.show();

	}

	public void hideProgressForView(CITControl pControl) {
		// Does nothing when no dialog exists or it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public boolean isAppLaunchedOnNotificationTap() {
		return appLaunchedOnNotificationTap;
	}

	/**
	 * Stores versionName and versionCode as text for getSession's app_version and app_version_code
	 * keys. For example, code 42 is stored as '42'. A missing package is printed and nothing is
	 * stored.
	 */
	public void setAppDetails() {
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String appVersion = packageInfo.versionName;
			int appVersionCode = packageInfo.versionCode;
			SharedPreferencesUtility.getInstance(this).putString(
					"app_version", appVersion);
			SharedPreferencesUtility.getInstance(this).putString(
					"app_version_code", "" + appVersionCode);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public AudioPlayer getAudioPlayer() {
		return audioPlayer;
	}

	public void setAudioPlayer(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	public void handleAudioPlayer(CITControl control, String command,
			int position, ArrayList<Object> lsLocalVariables) {
		// Audio commands go to the current core fragment, and are dropped when there is none.
		if (getCoreFragment() != null) {
			getCoreFragment().handleAudioPlayer(control, command, position,
					lsLocalVariables);
		}
	}


	/**
	 * Targets the given fragment rather than getCoreFragment, so a call can go to a screen that is
	 * not in front. A null fragment does nothing.
	 */
	public void apiCallWithFragment(CITCoreFragment citFragment,
			@Nullable final CITControl pControl, String ws_method_name,
			@NonNull String ws_response_id, int ws_type,
			IApiConstants.ProgressBarType progressbar_type, @Nullable String local_dp,
			IApiConstants.ContentType RAC_content_type, @Nullable Object jsonObjects,
			@Nullable LinkedHashMap<String, Object> rawDataHashMap,
			ArrayList<Object> arrLocalVars, ConfigTags.CONTROL_EVENTS controlEvent) {
		if (citFragment != null) {
			citFragment.apiCall(pControl, ws_method_name, ws_response_id,
					ws_type, progressbar_type, local_dp, RAC_content_type,
					jsonObjects, rawDataHashMap, arrLocalVars, controlEvent);
		}
	}


	/**
	 * Only PROGRESS_HUD produces a dialog, and any other type or null returns null. A colour
	 * without a leading '#' gets one, so 'FF0000' becomes '#FF0000'. The message is 'Please
	 * Wait...' when WSType is empty, and otherwise WSType resolved through getStaticString.
	 */
	public Dialog getLoadingDialog(String ws_response_id,
			IApiConstants.ProgressBarType progressbar_type, String WSType) {
		Dialog dialog = null;

		if (progressbar_type != null
				&& progressbar_type == IApiConstants.ProgressBarType.PROGRESS_HUD) {

			String textColor = getApp().getLoadingVO().getLoadingTextColor();
			String activityColor = getApp().getLoadingVO().getBgColor();

			if (!TextUtils.isEmpty(textColor) && !textColor.startsWith("#")) {
				textColor = "#" + textColor;
			}

			if (!TextUtils.isEmpty(activityColor)
					&& !activityColor.startsWith("#")) {
				activityColor = "#" + activityColor;
			}

			try {
				dialog = ProgressHUD
						.show(this,
								TextUtils.isEmpty(WSType) ? "Please Wait..."
										: getStaticString(WSType), null, true,
								false, null, textColor, activityColor, false, false);
				// The tint uses the loading activity colour as stored, without the '#'
				// normalisation applied above.
				ProgressHUD.setProgressTintColor(getApp()
						.getLoadingVO().getActivityColor());

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dialog;

	}


	/**
	 * Registers a text colour list under a theme key. A repeated key replaces the value, and the
	 * LinkedHashMap keeps the key's first-insertion position.
	 */
	public void addThemeColorObject(String key, ColorStateList colorList) {
		mapThemeTextColor.put(key, colorList);
	}

	private LinkedHashMap<String, ColorStateList> mapThemeTextColor = new LinkedHashMap<String, ColorStateList>();

	public LinkedHashMap<String, ColorStateList> getMapThemeColorObject() {
		return mapThemeTextColor;
	}

	private LinkedHashMap<String, StateListDrawable> mapThemeStateListColor = new LinkedHashMap<String, StateListDrawable>();

	/**
	 * Same rules as addThemeColorObject, for background state drawables.
	 */
	public void addThemeBackgroundColorObject(String key,
			StateListDrawable colorList) {
		mapThemeStateListColor.put(key, colorList);
	}

	public LinkedHashMap<String, StateListDrawable> getMapThemeStateListColor() {
		return mapThemeStateListColor;

	}

	public void applyThemeToControl(String themeName, ICommonControlWork objcControl,
			String fontColor, String bgColor, String borderColor, String fontStyle,
			String fontSize, String alignment) {
		getCoreFragment().applyThemeToControl(themeName, objcControl, fontColor, bgColor, borderColor, fontStyle, fontSize, alignment);
	}

	/**
	 * Method contain all the available fonts
	 * 
	 * @return HashMap of font name with its reference
	 */

	@NonNull
	public HashMap<String, Typeface> getAllFonts() {
		// Returns the application's shared font map itself, so callers see later additions to it.
		return BaseApplication.getMapFontTypeFace();
	}

	/**
	 * Method to get font reference with its name.
	 * 
	 * @param fontName
	 *            required font name
	 * @return Typeface object required font is found with reference else null
	 *         is returned
	 * 
	 */

	@Nullable
	public static Typeface findFontByName(String fontName) {
		// Returns null when the name is absent.
		Typeface fontTypeface = null;
		if (BaseApplication.getMapFontTypeFace().containsKey(fontName)) {
			fontTypeface = BaseApplication.getMapFontTypeFace().get(fontName);
		}
		return fontTypeface;
	}

	public String getStaticString(String ipString) {
		if (!TextUtils.isEmpty(ipString) && ipString.startsWith("@string/")) {
			int id = getResourcesCIT().getIdentifier(ipString, "string",
					getPackageName());
			if (id != 0) {
				String replacement = CITResourceUtils.getStringFromResource(
						getContextCIT(), id);
				if (!TextUtils.isEmpty(replacement)) {
					ipString = replacement;
				}
			}
		}
		return ipString;
	}

	public String getMessageFromString(@StringRes int resId) {
		// Unlike getStaticString, this throws if the resource id does not exist.
		return getResources().getString(resId);
	}

	public void setLinkedInListener(ILinkedInListener linkedInListener) {
		this.linkedInListener = linkedInListener;
	}

	public void setGooglePlusListener(IGPlusListener gPlusListner) {
		this.gPlusListner = gPlusListner;
	}

	public String getCurrentLanguageCode() {
		return currentLanguageCode;
	}

	public void setFacebookListener(IFBListener fbListener) {
		this.fbListner = fbListener;
	}

	public void setTwitterListener(ITwitterListener twitterListener) {
		this.twitterListener = twitterListener;
	}

	public void setInstagramListener(IInstagramListener instagramListener) {
		this.instagramListener = instagramListener;
	}



	public void onGoogleAnalyticsEvent(String controlName, String action,
			String label, String category, LinkedHashMap<String, Object> attributes,
			ArrayList<Object> arrLocalVars){
		// Analytics events are forwarded to the current core fragment.
		getCoreFragment().onGoogleAnalyticsEvent(controlName, action, label, category, attributes, arrLocalVars);
	}

	public Bundle getPushBundle() {
		// Holds whatever Bundle was last passed to setPushBundle. Nothing in this class sets it.
		return pushBundle;
	}

	public void setPushBundle(Bundle bundle) {
		pushBundle = bundle;
	}

}
