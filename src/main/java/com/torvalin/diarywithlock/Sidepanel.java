/*
 * Builds the side panel fragment: when the screen loads it hides the premium and ads controls,
 * decides whether to show the fingerprint entry, and attaches a handler to each panel entry. Most
 * handlers log analytics, store a session value and then switch the center panel or push the
 * backup or restore screen. Restore and delete taps record an action string and start Google
 * sign-in with the Drive app-data scope. onActivityResult then passes the signed-in account and
 * that action to GoogleDriveManager. Fingerprint taps open alerts, and alertButtonClicked either
 * stores enable_fingerprint or opens biometric enrollment or the security settings.
 */
package com.torvalin.diarywithlock;

import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG;
import static com.renmetra.lib.utils.common.ConfigTags.PROPERTY_TYPE.HIDDEN;
import static com.renmetra.lib.utils.common.ConfigTags.SOURCE_TYPE.RESPONSE;
import static com.renmetra.lib.utils.common.ConfigTags.SOURCE_TYPE.SESSION;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amplitude.api.Amplitude;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.api.client.http.InputStreamContent;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Side panel screen: navigation, sharing, fingerprint lock and Google Drive backup options.
 */
public class Sidepanel extends BaseFragment {
    public final String TAG = this.getClass().getName();

    public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    public View mainView;
    private Context mContext;
    /**
     * Set only by checkBiometricSupported, to "Success" or "NeedFingerprint", and read by the
     * fingerprint tap to choose which alert to show.
     */
    private String biometricStatus;
    private GoogleSignInClient googleSignInClient;
    /**
     * Request code of the sign-in intent, matched in onActivityResult to route the returned
     * account.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Results that arrive with this code are handled in onActivityResult: the account is read
     * again on RESULT_OK, and any other result shows a denial toast.
     */
    private static final int REQUEST_AUTHORIZATION = 1002;

    /**
     * Action of the local broadcast sent by both the ads entry and the premium button, with the
     * extra SIDEPANEL set to "1"; a receiver must register for this exact string to get it.
     */
    private static final String CUSTOM_ACTION = "YOUR_CUSTOM_ACTION";
    /**
     * Created in onScreenLoad and used by onActivityResult and backupFileToDrive, so those paths
     * need the screen to have loaded first.
     */
    private GoogleDriveManager googleDriveManager;

    /**
     * Creates the Drive manager, fixes the initial visibility, then attaches a handler to each
     * entry. Each findControlByID result is used directly through getControlAsObject, so every
     * named control must exist in the layout.
     */
    @Override
    public void onScreenLoad() {
        super.onScreenLoad();

        // Initialize GoogleDriveManager
        googleDriveManager = new GoogleDriveManager(getActivity(), mContext);
        // The premium button and the ads entry are always hidden
        changeObjectProperty(R.id.BUTTON_Premium2, HIDDEN, "1");
        changeObjectProperty(R.id.VIEW_Ads, HIDDEN, "1");
        // When the session value skip_password is "1" (case-insensitive), the fingerprint row is
        // hidden. Otherwise it is unhidden only if checkBiometricSupported returns true, and that
        // call also records biometricStatus. If the check returns false, the row keeps the
        // visibility it has in the layout.
        if (getStringValueFromType(SESSION, "skip_password").equalsIgnoreCase("1")) {
            changeObjectProperty(R.id.VIEW_Fingerprint, HIDDEN, "1");
            Log.d("Sidepanel", "Finger");
        } else {
            if (checkBiometricSupported()) {
                changeObjectProperty(R.id.VIEW_Fingerprint, HIDDEN, "0");
            }
        }
        ((View) findControlByID("VIEW1").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                Amplitude.getInstance().logEvent("Sidepanel - Share Refer");
                // Builds a Play Store link whose hl is the session language, followed by an
                // already URL-encoded referrer, so %3D and %26 stay literal inside the outer link.
                // When share_source is "pai1", the placeholder org1 is replaced, giving
                // utm_medium%3Dpai1. This entry uses campaign sr, while VIEW4 below uses ss.
                String mString;
                if (getStringValueFromType(SESSION, "share_source").equalsIgnoreCase("pai1")) {
                    mString = "&referrer=utm_source%3Dappshare%26utm_medium%3Dorg1%26utm_campaign%3Dsr".replace("org1", "pai1");
                } else {
                    mString = "&referrer=utm_source%3Dappshare%26utm_medium%3Dorg1%26utm_campaign%3Dsr";
                }
                openShareActivity(R.id.LABEL2, getResources().getString(R.string.share_app), "https://play.google.com/store/apps/details?id=com.torvalin.diarywithlock&hl=" + getStringValueFromType(SESSION, "language") + mString, "");
            }
        });
        ((View) findControlByID("VIEW_Backup2").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                // Pushes the layout named "backup" onto the navigation stack; LABEL39 and BUTTON25
                // make the same redirect call.
                redirect("backup", getCitCoreActivity().getFragmentFromLayout("backup"), "push", false, false, false, false);

            }
        });
        ((View) findControlByID("VIEW_Restore").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                redirect("restore", getCitCoreActivity().getFragmentFromLayout("restore"), "push", false, false, false, false);

            }
        });
        ((View) findControlByID("VIEW_Ads").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                // Closes the left panel back to home, then broadcasts CUSTOM_ACTION locally.
                // onClickEvent runs the same two steps for BUTTON_Premium2.
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CLOSE_LEFT_PANEL, "home", false);
                Intent intent = new Intent(CUSTOM_ACTION);
                intent.putExtra("SIDEPANEL", "1");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });
        // Uses a plain click listener on a view found in mainView rather than a CITGesture, so it
        // relies on onCreateView having set mainView before the screen loads.
        mainView.findViewById(R.id.LABEL39).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Login", "Start Backup");
                redirect("backup", getCitCoreActivity().getFragmentFromLayout("backup"), "push", false, false, false, false);

            }
        });
        ((View) findControlByID("LABEL41").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                Log.d("Login", "Start Restore");
                // action must be set before signIn, because onActivityResult forwards whatever
                // value action holds when the sign-in result comes back.
                action = "restore";
                signIn();
            }
        });
        mainView.findViewById(R.id.LABEL40).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Login", "Delete");
                action = "delete";
                signIn();
            }
        });


        ((View) findControlByID("VIEW4").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                // Same share flow as VIEW1 but with campaign ss, and it also logs a Share event
                // with the current input params.
                addGoogleAnalyticsEvent("SidePanel", "Share", "", getInputParams());
                Amplitude.getInstance().logEvent("Sidepanel - Share");
                String mString;
                if (getStringValueFromType(SESSION, "share_source").equalsIgnoreCase("pai1")) {
                    mString = "&referrer=utm_source%3Dappshare%26utm_medium%3Dorg1%26utm_campaign%3Dss".replace("org1", "pai1");
                } else {
                    mString = "&referrer=utm_source%3Dappshare%26utm_medium%3Dorg1%26utm_campaign%3Dss";
                }
                openShareActivity(R.id.LABEL2, getResources().getString(R.string.share_app), "https://play.google.com/store/apps/details?id=com.torvalin.diarywithlock&hl=" + getStringValueFromType(SESSION, "language") + mString, "");
            }
        });

        ((View) findControlByID("VIEW5").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                // The webview session value is written before the center panel changes, so the
                // next screen finds it already stored. This entry saves "problem" and opens the
                // feature layout; the entries below save feedback, backup, terms, privacy, credit
                // or reminder.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "problem", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "feature", false);
            }
        });
        ((View) findControlByID("VIEW6").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                addGoogleAnalyticsEvent("SidePanel", "ContactUs", "", getInputParams());
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });
        ((View) findControlByID("VIEW13").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "welcome", false);
            }
        });
        ((View) findControlByID("VIEW14").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                addGoogleAnalyticsEvent("SidePanel", "About", "", getInputParams());
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "backup", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });
        ((View) findControlByID("VIEW7").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                // Exactly one of the two loginparam branches runs. Each logs More and unhides
                // VIEW8, VIEW9 and VIEW12, which are the terms, privacy and credit entries whose
                // handlers follow.
                if (getStringValueFromType(SESSION, "loginparam").equalsIgnoreCase("1")) {

                    addGoogleAnalyticsEvent("SidePanel", "More", "", getInputParams());
                    changeObjectProperty(R.id.VIEW8, HIDDEN, "0");
                    changeObjectProperty(R.id.VIEW9, HIDDEN, "0");
                    changeObjectProperty(R.id.VIEW12, HIDDEN, "0");

                }
                if (!getStringValueFromType(SESSION, "loginparam").equalsIgnoreCase("1")) {

                    addGoogleAnalyticsEvent("SidePanel", "More", "", getInputParams());
                    changeObjectProperty(R.id.VIEW8, HIDDEN, "0");
                    changeObjectProperty(R.id.VIEW9, HIDDEN, "0");
                    changeObjectProperty(R.id.VIEW12, HIDDEN, "0");
                }
            }
        });

        ((View) findControlByID("VIEW8").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "terms", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });
        ((View) findControlByID("VIEW9").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {

                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "privacy", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });
        ((View) findControlByID("VIEW11").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                addGoogleAnalyticsEvent("SidePanel", "Language", "", getInputParams());
                // Resets reset_password to "0" in the session before opening the security layout.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "reset_password", "0", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "security", false);
            }
        });

        ((View) findControlByID("VIEW_Language").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                addGoogleAnalyticsEvent("SidePanel", "Language", "", getInputParams());
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "language", false);
            }
        });
        ((View) findControlByID("VIEW_Fingerprint").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {

                // "NeedFingerprint" means the hardware is present but nothing is enrolled, so the
                // settings prompt is tied to IMAGE_VIEW_Fingerprint. Every other value leads to
                // the enable/disable prompt tied to VIEW_Fingerprint. The id passed to showAlert
                // is what alertButtonClicked later switches on.
                if (biometricStatus.equalsIgnoreCase("NeedFingerprint")) {

                    showAlert(R.id.IMAGE_VIEW_Fingerprint, "", mContext.getResources().getString(R.string.set_fingerprint), getResources().getString(R.string.cancel_goToSettings));
                } else {
                    showAlert(R.id.VIEW_Fingerprint, "", mContext.getResources().getString(R.string.enable_disable_fingerprint_lock), mContext.getResources().getString(R.string.disable_enable));

                }
            }
        });
        ((View) findControlByID("VIEW_Reminder").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                // Stores reminder as the webview value, but switches the center panel to home
                // instead of webview.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "reminder", true);

                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "home", false);
            }
        });
        ((View) findControlByID("VIEW_Pro").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "membership", false);
            }
        });
        ((View) findControlByID("VIEW12").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "credit", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a backup made on another screen shows here on return. A
        // non-empty last_backup gives the last-backup text plus that stored value; an empty one
        // shows the avoid-data-loss prompt instead.
        if (!TextUtils.isEmpty(getStringValueFromType(SESSION, "last_backup"))) {
            changeObjectProperty(R.id.LABEL_Backup2, ConfigTags.PROPERTY_TYPE.VALUE, mContext.getResources().getString(R.string.last_backup) + " " + getStringValueFromType(SESSION, "last_backup"));


        } else {
            changeObjectProperty(R.id.LABEL_Backup2, ConfigTags.PROPERTY_TYPE.VALUE, mContext.getResources().getString(R.string.avoid_data_loss));
        }
    }

    @Override
    public void onDestroyView() {
        // The cached view is read before super runs. Its parent is then cleared of every child,
        // not only mainView, so onCreateView can attach the same view to a new container.
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both onAttach overloads route through _onAttach, so mContext is set whichever one the
        // framework calls.
        _onAttach(context);
    }

    private void _onAttach(Context context) {
        mContext = context;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // getV holds the view from an earlier creation. It is inflated only when none is cached. A
        // cached view is first removed from its old parent, because adding a view that still has a
        // parent throws IllegalStateException.
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.sidepanel, container, false);
            setV(mainView);
        } else {
            // Reuse the cached view, detached from its previous parent
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }
        return mainView;
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();

        // Membership entry is shown, ads and the premium button stay hidden
        changeObjectProperty(R.id.VIEW_Pro, HIDDEN, "0");
        changeObjectProperty(R.id.VIEW_Ads, HIDDEN, "1");
        changeObjectProperty(R.id.BUTTON_Premium2, HIDDEN, "1");
    }

    /**
     * Provides a way to bind click events for WIDGETs.
     *
     * @param citControl - The control that triggered the click event.
     * @param id         - The control ID from which the click event was generated
     * @param view       - The clicked view.
     * @param inputs     - List of optional parameters.
     */
    @Override
    public void onClickEvent(CITControl citControl, int id, View view, ArrayList<Object> inputs) {
        // Inputs are stored and the keyboard is hidden before dispatch. BUTTON25 pushes the backup
        // screen, and BUTTON_Premium2 repeats the ads-entry close-and-broadcast steps.
        setInputParams(inputs);
        hideSoftKeyboard(view);
        if (id == R.id.BUTTON25) {
            redirect("backup", getCitCoreActivity().getFragmentFromLayout("backup"), "push", false, false, false, false);

        } else if (id == R.id.BUTTON_Premium2) {
            changeSidePanelProperties(ConfigTags.SidePanelProperty.CLOSE_LEFT_PANEL, "home", false);
            Intent intent = new Intent(CUSTOM_ACTION);
            intent.putExtra("SIDEPANEL", "1");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * Called when a control's load event is fired.
     *
     * @param webviewName - The name of the control that fired the event.
     * @param id          - The control ID that fired the event.
     * @param inputs      - The optional parameters with respect to the event.
     */
    @Override
    public void onLoad(String webviewName, int id, ArrayList<Object> inputs) {
        super.onLoad(webviewName, id, inputs);
        // The event is handled only while the control's view is visible. Only the
        // MAIN_VIEW_sidepanel id reaches handleMainViewLoadevent, the same id that
        // isControlLoadEventConfigured accepts.
        View loadedView = (View) findControlByID(webviewName).getControlAsObject();
        if (loadedView.getVisibility() == View.VISIBLE) {
            setInputParams(inputs);
            if (id == R.id.MAIN_VIEW_sidepanel) {
                handleMainViewLoadevent();
            }
        }


    }

    /**
     * Called when a button of an alert shown on this screen is clicked.
     *
     * @param buttonControl - Object of the button that triggered the click event.
     * @param id            - The ID of the alert's source control.
     * @param title         - The alert title.
     * @param buttonID      - The clicked button.
     * @param inputs        - The optional parameters with respect to the event.
     */
    @Override
    public void alertButtonClicked(@Nullable CITControl buttonControl, @NonNull String id, String title, int buttonID, ArrayList<Object> inputs) {
        setInputParams(inputs);
        switch (id) {
            case "VIEW_Fingerprint":

                // Only index "0" or "1" changes anything; any other index leaves the setting as it
                // was. The old value is removed, and the index itself is saved as
                // enable_fingerprint. For example, "0" stores "0" and shows the disabled toast,
                // while "1" stores "1" and shows the enabled toast.
                if (getStringValueFromType(RESPONSE, "selectedButtonIndex").equalsIgnoreCase("0") || getStringValueFromType(RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    removeSession("enable_fingerprint");
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "enable_fingerprint", getStringValueFromType(RESPONSE, "selectedButtonIndex"), false);
                    if (getStringValueFromType(RESPONSE, "selectedButtonIndex").equalsIgnoreCase("0")) {

                        Toast.makeText(mContext, mContext.getResources().getString(R.string.fingerprint_disabled), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.fingerprint_enabled_1), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case "VIEW13":

                // Matched by button title rather than index. Each translated label that should
                // open the page must be listed here.
                if (getStringValueFromType(RESPONSE, "selectedButtonTitle").equalsIgnoreCase("Go") || getStringValueFromType(RESPONSE, "selectedButtonTitle").equalsIgnoreCase("चलो")) {
                    openURL("https://calculator.example/age-calculator/", "EXTERNAL");

                }
                break;
            case "IMAGE_VIEW_Fingerprint":

                // Index "1" opens the enrollment screen. On API 30 and above it starts biometric
                // enrollment asking for strong authenticators with request code 1919, which
                // onActivityResult does not match, so only super sees that result. Below API 30 it
                // opens the security settings, and an ActivityNotFoundException is caught so
                // nothing happens.
                if (getStringValueFromType(RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    if (Build.VERSION.SDK_INT >= 30) {
                        final Intent enrollIntent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                        enrollIntent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                                BIOMETRIC_STRONG);
                        startActivityForResult(enrollIntent, 1919);
                    } else {
                        final Intent settingsIntent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                        try {
                            startActivity(settingsIntent);
                        } catch (final ActivityNotFoundException anfe) {

                        }
                    }

                }
                break;
        }
    }

    /**
     * Used to handle the event loads.
     */
    public void handleMainViewLoadevent() {

    }

    /**
     * Used to match the load event ID of the screen. If the ID is matched, onLoad is called.
     *
     * @param id
     * @return true; if the ID is a load event ID.
     */
    @Override
    public boolean isControlLoadEventConfigured(String id) {

        boolean flag = false;
        // Compared case-insensitively, so "main_view_sidepanel" also returns true; every other id
        // returns false.
        if ("MAIN_VIEW_sidepanel".equalsIgnoreCase(id)) {
            flag = true;
        }
        return flag;
    }

    /**
     * Called when the Screen is about to disappear
     */
    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    /**
     * Called after the Screen has appeared
     */
    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }

    private boolean checkBiometricSupported() {
        // Maps the canAuthenticate result. Success and none-enrolled return true, setting
        // biometricStatus to "Success" or "NeedFingerprint", so the row also appears when the
        // device can only prompt for enrollment. No hardware, unknown status, unavailable hardware
        // and every other code return false and leave biometricStatus unchanged.
        BiometricManager biometricManager = BiometricManager.from(mContext);
        // Checking device support
        switch (biometricManager.canAuthenticate()) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                biometricStatus = "Success";
                return true;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                return false;
            case BiometricManager.BIOMETRIC_STATUS_UNKNOWN:
                return false;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                biometricStatus = "NeedFingerprint";
                return true;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                return false;
            default:
                return false;
        }
    }

    private void signIn() {
        // Builds new options on every call, asking for the email and the Drive app-data scope. It
        // replaces googleSignInClient and starts the chooser with RC_SIGN_IN, so the result comes
        // back to onActivityResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .build();
        googleSignInClient = GoogleSignIn.getClient(mContext, gso);
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    /**
     * Overwritten from account.getIdToken() on each successful sign-in result.
     */
    private String accessToken;
    /**
     * Holds "restore" or "delete" from the last tap that started sign-in, and is forwarded
     * unchanged with each account.
     */
    private String action;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getResult throws ApiException when sign-in fails or is cancelled; that case and a null
        // account both show "Sign-in failed." Only a non-null account reaches handleSignInResult.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Read the signed-in account
                GoogleSignInAccount account = task.getResult(ApiException.class);

                // Check sign-in account is null or not
                if (account != null) {
                    accessToken = account.getIdToken();
                    Log.d("Login", String.valueOf(account.getDisplayName()));
                    // action is set by the tap handler before signIn, so the manager learns
                    // whether this sign-in was for a restore or a delete.
                    googleDriveManager.handleSignInResult(account, action);

                } else {
                    // When sign in account is null
                    // display Toast
                    Toast.makeText(mContext, "Sign-in failed.", Toast.LENGTH_SHORT).show();
                }
            } catch (
                    ApiException e) {
                // Display Toast
                e.printStackTrace();
                Toast.makeText(mContext, "Sign-in failed.", Toast.LENGTH_SHORT).show();
            }


        } else if (requestCode == REQUEST_AUTHORIZATION) {
            // RESULT_OK repeats the same account read and forwarding as the sign-in branch, with
            // the stored action. Any other result code shows "Authorization denied." and stops.
            if (resultCode == Activity.RESULT_OK) {
                // User granted permissions, handle the sign-in result again
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // Read the signed-in account
                    GoogleSignInAccount account = task.getResult(ApiException.class);

                    // Check sign-in account is null or not
                    if (account != null) {
                        accessToken = account.getIdToken();
                        Log.d("Login", String.valueOf(account.getDisplayName()));
                        googleDriveManager.handleSignInResult(account, action);

                    } else {
                        // When sign in account is null
                        // display Toast
                        Toast.makeText(mContext, "Sign-in failed.", Toast.LENGTH_SHORT).show();
                    }
                } catch (
                        ApiException e) {
                    // Display Toast
                    e.printStackTrace();
                    Toast.makeText(mContext, "Sign-in failed.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // User denied permissions
                Toast.makeText(mContext, "Authorization denied.", Toast.LENGTH_SHORT).show();
                return;
            }
        }


    }

    private void backupFileToDrive() {
        // Finds the database file by name in the app's database directory. A missing file shows a
        // toast and stops; otherwise the file goes to the Drive manager with the SQLite MIME type.
        File file = mContext.getDatabasePath("HBLocalDB.sqlite");
        if (!file.exists()) {
            Toast.makeText(mContext, "Backup file not found.", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("Login", String.valueOf(file));
        googleDriveManager.backupToDrive(file, "application/x-sqlite3");

    }

    public void backupTtfToDrive(Context context, String ttfFileName) {
        // Runs on a new thread because execute() is a blocking network call, which Android does
        // not allow on the main thread. The asset is uploaded under its own file name with type
        // font/ttf through the static GoogleDriveManager.driveService, so that field must be set
        // before this runs. IOExceptions are only printed, and the stream is closed after create
        // returns.
        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AssetManager assetManager = context.getAssets();
                    InputStream inputStream = assetManager.open(ttfFileName);
                    InputStreamContent mediaContent = new InputStreamContent("font/ttf", inputStream);
                    com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
                    fileMetadata.setName(ttfFileName);
                    com.google.api.services.drive.model.File file = GoogleDriveManager.driveService.files().create(fileMetadata, mediaContent).execute();
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        task.start();
    }

}
