/*
 * Drives a membership screen and a lock screen that unlocks by PIN or biometrics. onAttach records
 * the context that toasts, resource lookups and executors rely on, and onCreateView inflates the
 * layout once and caches it. onScreenLoad makes a tap on IMAGE_VIEW2 go back, and onResume
 * switches the disclaimer label to the lifetime-plan text when the session flag premium_inapp is
 * "1". The lock screen is inflated from a ViewStub on first use and compares the typed text with
 * the session password. It hides itself on a match or on a successful biometric authentication,
 * and its fingerprint controls are shown only when enable_fingerprint is "1".
 */
package com.torvalin.diarywithlock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.material.textfield.TextInputLayout;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class Membership extends BaseFragment {

    public View mainView;
    public final String TAG = this.getClass().getName();
    private int lockScreenDiary = 0;
    private CancellationSignal cancellationSignal = null;
    private Integer showFingerprint = 0;
    /**
     * Set only in onAttach. notifyUser, the resource lookups and the biometric executors all
     * dereference it, so they must run after the fragment is attached.
     */
    private Context mContext;
    private BiometricPrompt.AuthenticationCallback authenticationCallback;
    /**
     * Root of the inflated lock screen. It stays null until the stub is inflated and is then
     * reused to show or hide the lock.
     */
    private View inflateLockscreenView;
    public AppEventsLogger logger = AppEventsLogger.newLogger(this.getContext());
    private EditText Password;
    private TextInputLayout textInputLayout;
    private boolean signInStatus = false;

    private GoogleDriveManager googleDriveManager;

    private GoogleSignInClient googleSignInClient;

    private static final int RC_SIGN_IN = 9001;

    private String accessToken;
    private String action;

    private static final int REQUEST_AUTHORIZATION = 1002;

    /**
     * isDeviceSecure needs API 23, hence the annotation. The method returns false with a toast
     * when the device has no secure lock set or the USE_BIOMETRIC permission is not granted, and
     * otherwise returns true.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private Boolean checkBiometricSupport() {

        KeyguardManager keyguardManager = (KeyguardManager) requireActivity().getSystemService(Context.KEYGUARD_SERVICE);
        if (!keyguardManager.isDeviceSecure()) {
            notifyUser("Fingerprint authentication has not been enabled in settings");
            return false;
        }

        if (ContextCompat.checkSelfPermission(mContext, "android.permission.USE_BIOMETRIC") != PackageManager.PERMISSION_GRANTED) {
            notifyUser("Fingerprint Authentication Permission is not enabled");
            return false;
        }

        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            return true;
        } else
            return true;
    }


    /**
     * Each call creates a new signal and stores it in the field, replacing the earlier one. The
     * prompt is handed this signal, and cancelling it shows a toast.
     */
    private CancellationSignal getCancellationSignal() {
        cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                notifyUser("Authentication was Cancelled by the user");


            }
        });
        return cancellationSignal;
    }

    public void handleMainViewLoadevent() {
    }

    @Override
    public void onLoad(String controlId, int eventId, ArrayList<Object> input) {
        super.onLoad(controlId, eventId, input);
        CITControl citControl = findControlByID(controlId);
        // Neither the control nor its view is null-checked, so controlId must name an existing
        // control backed by a View.
        View controlView = (View) citControl.getControlAsObject();

        // Load events are handled only while the control is visible. When it is, the input is
        // stored before the feature check.
        if (controlView.getVisibility() == View.VISIBLE) {
            setInputParams(input);
            if (eventId == R.id.MAIN_VIEW_feature) {
                handleMainViewLoadevent();
            }
        }
    }

    @Override
    public boolean isControlLoadEventConfigured(String controlId) {
        // Only MAIN_VIEW_home reports a configured load event. The match ignores case, so
        // "main_view_HOME" also returns true.
        if ((("MAIN_VIEW_home")).equalsIgnoreCase(controlId)) {
            return true;
        }
        return false;
    }

    @Override
    public void onClickEvent(CITControl citControl, int eventId, View view, ArrayList<Object> input) {
        // The input params are stored and the keyboard is hidden for every click, before the code
        // checks which control fired.
        setInputParams(input);
        hideSoftKeyboard(view);
        if (eventId == R.id.BUTTON_Problem_Hyperlink6) {
            // The flag is written to the session before the redirect, so it is already there when
            // the webview screen opens.
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
            redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", false, false, false, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only on the first call. On later calls the cached view is
        // detached from its previous parent so the framework can attach it again.
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.membership, container, false);
            setV(mainView);
        } else {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }

        return mainView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        CITControl citControl = findControlByID("IMAGE_VIEW2");
        View crtlView = (View) citControl.getControlAsObject();
        // Replaces any touch listener on the image. A single-finger tap calls onBack.
        crtlView.setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            @Override
            public void singleFingerTap(View v) {
                onBack("", false, true);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // The session value is dereferenced without a null check and compared to "1" ignoring
        // case.
        String premium = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_inapp");

        if (premium.equalsIgnoreCase("1")) {
            // The label text comes from resources through mContext, so this needs the fragment to
            // be attached.
            changeObjectProperty(R.id.LABEL_Disclaimer, ConfigTags.PROPERTY_TYPE.VALUE, mContext.getResources().getString(R.string.plan_lifetime));
        }


    }

    @Override
    public void onDestroyView() {
        // The cached view is read before the base teardown. Its parent container then has all of
        // its children removed, which leaves the cached view free to be attached again by the next
        // onCreateView.
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    /**
     * Both onAttach overloads route into _onAttach, so mContext is set whichever one the framework
     * calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    private void _onAttach(Context context) {
        mContext = context;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    /**
     * Shows a short toast and requires mContext to be non-null.
     */
    private void notifyUser(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the lock screen unless the session value skip_password is "1". A ViewStub inflates
     * only once and then leaves the hierarchy, so later lookups return null. In that case the else
     * branch re-shows the existing lock view and clears the password field.
     */
    private void inflateLockscreen() {

        String lock_screen = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "skip_password");

        if (!lock_screen.equalsIgnoreCase("1")) {

            ViewStub stub = (ViewStub) mainView.findViewById(R.id.viewStubLockScreen);

            if (stub != null) {

                inflateLockscreenView = stub.inflate();
                Password = inflateLockscreenView.findViewById(R.id.YourName);
                textInputLayout = (TextInputLayout) inflateLockscreenView.findViewById(R.id.outlinedTextField);
                inflateLockscreenView.findViewById(R.id.BUTTON6).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String input = String.valueOf(Password.getText());
                        // The match is exact and case-sensitive against the password stored in the
                        // session. On a mismatch the input layout shows the incorrect-password
                        // error in a fixed colour.
                        if (input.equals(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "password"))) {
                            inflateLockscreenView.setVisibility(View.GONE);
                            Map<String, String> params = new HashMap<>();
                            params.put("Source", "Pin");
                        } else {
                            textInputLayout.setError(getResources().getString(R.string.incorrect_password));
                            textInputLayout.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#F2994A")));
                        }


                    }
                });
                String security = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "security_question_set");
                if (security.equalsIgnoreCase("1")) {
                    inflateLockscreenView.findViewById(R.id.BUTTON_Forgot_Password).setVisibility(View.VISIBLE);
                }

                String digit = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "4_digit_password");
                // When 4_digit_password is "1", the LengthFilter caps the input at 4 characters;
                // it does not force exactly 4. setFilters replaces any filters already set on the
                // field.
                if (digit.equalsIgnoreCase("1")) {
                    Password.setInputType(18);
                    int fixedLength = 4; // Set the fixed length constant

                    InputFilter[] filters = new InputFilter[]{
                            new InputFilter.LengthFilter(fixedLength)
                    };
                    Password.setFilters(filters);
                }

                // This listener is attached whether or not the button was made visible. A click
                // sets reset_password to "1" in the session and then pushes the security screen.
                inflateLockscreenView.findViewById(R.id.BUTTON_Forgot_Password).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "reset_password", "1", true);
                        redirect("security", getCitCoreActivity().getFragmentFromLayout("security"), "push", false, false, false, false);
                    }
                });

                String figner_print = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "enable_fingerprint");

                if (figner_print.equalsIgnoreCase("1")) {
                    // Only the visibility depends on the flag. The click listener below is
                    // attached in every case.
                    inflateLockscreenView.findViewById(R.id.BUTTON_Fingerprint).setVisibility(View.VISIBLE);
                    inflateLockscreenView.findViewById(R.id.IMAGE_VIEW_Fingerprint).setVisibility(View.VISIBLE);
                }

                inflateLockscreenView.findViewById(R.id.BUTTON_Fingerprint).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initBiometric();
                    }
                });

                // Consumes taps so they don't reach the views behind the lock screen
                inflateLockscreenView.findViewById(R.id.MAIN_VIEW_lock).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            } else {
                inflateLockscreenView.setVisibility(View.VISIBLE);
                Password.setText(null);
            }
        }
    }

    /**
     * Runs only on API 28 and later, where the platform BiometricPrompt exists, and only when
     * enable_fingerprint is "1". The callback must be stored in its field first, because
     * showBiometricDialog passes that field to authenticate.
     */
    private void showBiometric() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            String fingerprint = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "enable_fingerprint");
            if (fingerprint.equalsIgnoreCase("1")) {
                authenticationCallback = new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        notifyUser("Authentication Error : " + errString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        notifyUser("Authentication Succeeded");
                        // The null check is needed because the lock screen may never have been
                        // inflated.
                        if (inflateLockscreenView != null)
                            inflateLockscreenView.setVisibility(View.GONE);

                        Map<String, String> params = new HashMap<>();
                        params.put("Source", "Fingerprint");

                    }
                };

                // The dialog is shown only when checkBiometricSupport returns true.
                if (checkBiometricSupport()) {
                    showBiometricDialog();
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private void showBiometricDialog() {
        // The builder takes the application context, and both the negative-button listener and the
        // authentication callback run on the main executor, so the callback may change views
        // directly.
        BiometricPrompt biometricPrompt = new BiometricPrompt.Builder(mContext.getApplicationContext())
                .setTitle(mContext.getResources().getString(R.string.unlock_with_fingerprint))
                .setNegativeButton(mContext.getResources().getString(R.string.close), mContext.getMainExecutor(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build();
        biometricPrompt.authenticate(getCancellationSignal(), mContext.getMainExecutor(), authenticationCallback);
    }


    /**
     * Uses the AndroidX BiometricPrompt bound to this fragment. It only runs when fingerprint is
     * enabled and skip_password is not "1". The callback hides the lock view on success, using the
     * same null check as above.
     */
    private void initBiometric() {

        String fingerPrint = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "enable_fingerprint");
        if (fingerPrint.equalsIgnoreCase("1")) {

            String lock_screen = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "skip_password");

            if (!lock_screen.equalsIgnoreCase("1")) {

                Executor executor = ContextCompat.getMainExecutor(mContext);

                androidx.biometric.BiometricPrompt biometricPrompt = new androidx.biometric.BiometricPrompt(this, executor, new androidx.biometric.BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(@NonNull androidx.biometric.BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        notifyUser(mContext.getResources().getString(R.string.authentication_successful));
                        if (inflateLockscreenView != null)
                            inflateLockscreenView.setVisibility(View.GONE);

                        Map<String, String> params = new HashMap<>();
                        params.put("Source", "Fingerprint");

                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // This only calls super, so a rejected fingerprint gives no feedback here
                        // while the prompt stays open for another try.
                        super.onAuthenticationFailed();
                    }
                });

                // The AndroidX builder throws IllegalArgumentException without negative button
                // text when device credentials are not allowed. Here that button is labelled
                // use-password.
                androidx.biometric.BiometricPrompt.PromptInfo promptInfo = new androidx.biometric.BiometricPrompt.PromptInfo.Builder()
                        .setTitle(mContext.getResources().getString(R.string.unlock_with_fingerprint))
                        .setNegativeButtonText(mContext.getResources().getString(R.string.use_password))
                        .build();

                biometricPrompt.authenticate(promptInfo);
            }
        }
    }


}
