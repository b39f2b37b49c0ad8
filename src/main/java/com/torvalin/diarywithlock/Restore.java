/*
 * Runs a restore screen: the user signs in to a Google account with the Drive app-data scope, the
 * account is shown on screen and handed to a GoogleDriveManager along with the pending action, and
 * progress returns as local broadcasts that swap bottom sheets and play a completion animation.
 * The fragment caches its inflated view through getV and setV, so a re-created view is reused. It
 * keeps the attaching Context in mContext for toasts, resources and sign-in calls. Session values
 * such as "enable_fingerprint", "skip_password" and "restore" decide which lock-screen controls
 * appear and where the continue buttons lead.
 */
package com.torvalin.diarywithlock;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.api.services.drive.DriveScopes;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Control clicks arrive by id in onClickEvent, and Google sign-in results return in
 * onActivityResult. Most calls depend on mContext having been set by onAttach.
 */
public class Restore extends BaseFragment {
    public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    public final String TAG = this.getClass().getName();
    /**
     * onActivityResult branches on these two request codes to pick the sign-in handling path.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int REQUEST_AUTHORIZATION = 1002;
    private GoogleSignInClient googleSignInClient;
    private String name, email, profilePicture, accessToken;
    private final String TAG1 = "Restore";
    private int x = 0;
    private int lockScreenDiary = 0;
    private CancellationSignal cancellationSignal = null;
    private Integer showFingerprint = 0;
    private EditText Password;
    private TextInputLayout textInputLayout;
    private View inflateLockscreenView;
    public View mainView;
    /**
     * Set true by updateAccountDetails; signOut does nothing while this is false.
     */
    private boolean signInStatus = false;
    /**
     * Assigned in _onAttach from either onAttach overload and null before attachment.
     */
    private Context mContext;
    public TranslateAnimation animate1;
    public TranslateAnimation animate2;
    public TranslateAnimation animate;
    public LottieAnimationView lottieAnimationView;
    /**
     * Set to "restore" by the BUTTON_Backup click before signIn, then passed to handleSignInResult
     * when the sign-in result comes back; a scope re-prompt keeps the same value.
     */
    private String action;
    /**
     * Created in onScreenLoad, so activity results that use it must arrive after the screen has
     * loaded.
     */
    private GoogleDriveManager googleDriveManager;
    private TextView mDisplayDate;
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Reuses the cached view when one exists, so the screen keeps its state across view
        // re-creation.
        mainView = getV();
        if (mainView == null) {
            setV(mainView = inflater.inflate(R.layout.restore, container, false));
        } else {
            // A view can have only one parent, and returning one that is still attached would
            // throw IllegalStateException when the container adds it, so it is detached first.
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
        Log.d(TAG, "Restore - Screen Loaded");


        // The manager is built before checkIfUserIsSignedIn so it is ready for any later sign-in
        // result.
        googleDriveManager = new GoogleDriveManager(getActivity(), mContext);
        // Restores the account panel from an earlier sign-in without showing the sign-in UI again.
        checkIfUserIsSignedIn();

        ((View) findControlByID("IMAGE_VIEW2")
                .getControlAsObject())
                .setOnTouchListener(new CITGesture(getCitCoreActivity()) {
                    @Override
                    public void singleFingerTap(View view) {

                        // A single tap on this image navigates back.
                        onBack("", false, true);
                    }
                });

        ((View) findControlByID("LABEL42")
                .getControlAsObject())
                .setOnTouchListener(new CITGesture(getCitCoreActivity()) {
                    @Override
                    public void singleFingerTap(View view) {
                        // Tapping LABEL42 lists the Drive app-data contents; an IOException is
                        // only printed and the user sees nothing.
                        try {
                            googleDriveManager.listAppData();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Shows a short toast through mContext, so it needs the fragment to be attached.
     */
    private void notifyUser(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns false, with a toast, when the device has no secure lock screen or USE_BIOMETRIC is
     * not granted. Past those two checks the result is true whether or not the device reports a
     * fingerprint feature.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private Boolean checkBiometricSupport() {

        KeyguardManager keyguardManager =
                (KeyguardManager) requireActivity().getSystemService(Context.KEYGUARD_SERVICE);

        if (!keyguardManager.isDeviceSecure()) {
            notifyUser("Fingerprint authentication has not been enabled in settings");
            return false;
        }

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.USE_BIOMETRIC) != PackageManager.PERMISSION_GRANTED) {
            notifyUser("Fingerprint Authentication Permission is not enabled");
            return false;
        }

        if (this.getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            return true;
        } else {
            return true;
        }

    }

    private void checkIfUserIsSignedIn() {
        // Returns null when no account has signed in before; the account controls then keep their
        // layout state.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mContext);
        if (account != null) {
            updateAccountDetails(account);
        }
    }

    /**
     * Creates a new signal for every prompt and keeps it in the field; a cancel shows a toast.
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

    /**
     * Built in showBiometric and passed to authenticate in showBiometricDialog, so showBiometric
     * must run first.
     */
    private BiometricPrompt.AuthenticationCallback authenticationCallback;

    /**
     * The platform BiometricPrompt needs API 28, so older devices skip it, and it runs only when
     * the session flag "enable_fingerprint" is "1". On success it hides the lock-screen overlay if
     * that overlay has been inflated.
     */
    private void showBiometric() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "enable_fingerprint").equalsIgnoreCase("1")) {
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

                        if (inflateLockscreenView != null) {
                            inflateLockscreenView.setVisibility(View.GONE);
                        }

                        Map<String, String> object = new HashMap<>();
                        object.put("Source", "Fingerprint");
                    }
                };
                // checkBiometricSupport requires API 23, which the API 28 check above already
                // guarantees.
                if (checkBiometricSupport()) {
                    showBiometricDialog();
                }
            }

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private void showBiometricDialog() {
        // The negative button only closes the prompt. Its callbacks and the authentication
        // callbacks run on the main executor, so they may touch views.
        BiometricPrompt.Builder biometricPrompt = new BiometricPrompt.Builder(mContext.getApplicationContext())
                .setTitle(mContext.getResources().getString(R.string.unlock_with_fingerprint))
                .setNegativeButton(mContext.getResources().getString(R.string.close),
                        mContext.getMainExecutor(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });

        biometricPrompt.build().authenticate(getCancellationSignal(),
                mContext.getMainExecutor(),
                authenticationCallback);
        return;
    }

    /**
     * Does nothing when session "skip_password" is "1". A ViewStub can be inflated only once and
     * then leaves the hierarchy, so later calls find no stub and take the else branch, which shows
     * the overlay again and clears the password. The else branch relies on an earlier call having
     * set inflateLockscreenView and Password.
     */
    private void inflateLockscreen() {
        if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "skip_password").equalsIgnoreCase("1")) {
            ViewStub stub = mainView.findViewById(R.id.viewStubLockScreen);
            if (stub != null) {
                inflateLockscreenView = stub.inflate();
                Password = inflateLockscreenView.findViewById(R.
                        id.YourName);
                textInputLayout = inflateLockscreenView.findViewById(R.
                        id.outlinedTextField);
                inflateLockscreenView.findViewById(R.
                        id.BUTTON6).setOnClickListener(view -> {
                            // The typed text must exactly match the session "password" value; a
                            // match hides the overlay, and any other text shows the
                            // incorrect-password error in orange.
                            if (String.valueOf(Password.getText()).
                                    equals(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "password"))) {
                                inflateLockscreenView.setVisibility(View.GONE);
                                Map<String, String> object = new HashMap<>();
                                object.put("Source", "Pin");
                            }
                            else {
                                textInputLayout.setError(getResources().getString(R.string.incorrect_password));
                                textInputLayout.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#F2994A")));
                            }
                        }
                );
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "security_question_set").equalsIgnoreCase("1")) {
                    inflateLockscreenView.findViewById(R.
                            id.BUTTON_Forgot_Password).setVisibility(View.VISIBLE);
                }

                // With a four-digit password, input becomes a masked number field capped at 4
                // characters by the length filter.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "4_digit_password").equalsIgnoreCase("1")) {
                    Password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    Password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                }

                inflateLockscreenView.
                        findViewById(R.
                                id.BUTTON_Forgot_Password).
                        setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Sets the "reset_password" session flag before opening the
                                // security screen so that screen can tell it was reached from the
                                // forgot-password path.
                                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "reset_password", "1", true);
                                redirect("security", getCitCoreActivity().getFragmentFromLayout("security"), "push", false, false, false, false);
                            }
                        });
                // The fingerprint button is shown only when fingerprint unlock is enabled, but its
                // listener is always set; initBiometric checks the flags again.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "enable_fingerprint").equalsIgnoreCase("1")) {
                    inflateLockscreenView.findViewById(R.id.BUTTON_Fingerprint).setVisibility(View.VISIBLE);
                    inflateLockscreenView.findViewById(R.id.IMAGE_VIEW_Fingerprint).setVisibility(View.VISIBLE);
                }
                inflateLockscreenView.findViewById(R.id.BUTTON_Fingerprint).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initBiometric();
                    }
                });
                // An empty click listener makes the overlay consume taps so they do not reach
                // controls underneath it.
                inflateLockscreenView.
                        findViewById(R.
                                id.MAIN_VIEW_lock).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
            } else {
                inflateLockscreenView.setVisibility(View.VISIBLE);
                Password.setText(null);
            }
        }
    }

    /**
     * Prompts only when fingerprint is enabled and the password is not skipped. This AndroidX
     * prompt is bound to the fragment and runs callbacks on the main executor. On success it hides
     * the overlay; errors and failed attempts only call super, and the "use password" button
     * leaves the password field in use.
     */
    private void initBiometric() {

        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "enable_fingerprint").equalsIgnoreCase("1")
                && !getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "skip_password").equalsIgnoreCase("1")) {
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

                    if (inflateLockscreenView != null) {
                        inflateLockscreenView.setVisibility(View.GONE);
                    }
                    Map<String, String> object = new HashMap<>();
                    object.put("Source", "Fingerprint");
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                }
            });
            androidx.biometric.BiometricPrompt.PromptInfo promptInfo = new androidx.biometric.BiometricPrompt.PromptInfo.Builder()
                    .setTitle(mContext.getResources().getString(R.string.unlock_with_fingerprint))
                    .setNegativeButtonText(mContext.getResources().getString(R.string.use_password))
                    .build();

            biometricPrompt.authenticate(promptInfo);
        }
    }

    /**
     * Requests the email and the Drive app-data scope, keeps the client in googleSignInClient, and
     * launches the sign-in UI; the result returns to onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                .build();
        googleSignInClient = GoogleSignIn.getClient(mContext, gso);
        startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Builds a client with the same options as signIn and signs out. The completion listener runs
     * whether or not the sign-out task succeeded: it hides the account controls and removes the
     * "last_backup" session value. Passing "change" then starts a new sign-in so another account
     * can be picked.
     */
    private void signOut(String change) {

        if (signInStatus) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                    .build();
            googleSignInClient = GoogleSignIn.getClient(mContext, gso);
            googleSignInClient.signOut()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.signout_success), Toast.LENGTH_SHORT).show();
                            changeObjectProperty(R.id.LABEL_Name, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                            changeObjectProperty(R.id.LABEL_Email, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                            changeObjectProperty(R.id.IMAGE_VIEW_DP, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                            changeObjectProperty(R.id.BUTTON_Signout, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                            changeObjectProperty(R.id.IMAGE_VIEW_SHUFFLE2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                            changeObjectProperty(R.id.LABEL_Last_Backup, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                            removeSession("last_backup");
                            if (change.equalsIgnoreCase("change")) {
                                signIn();
                            }
                        }
                    });
        }
    }

    /**
     * Marks the user as signed in, then unhides and fills the name and email labels and unhides
     * the picture, sign-out and shuffle controls.
     */
    private void updateAccountDetails(GoogleSignInAccount account) {
        signInStatus = true;
        changeObjectProperty(R.id.LABEL_Name, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        changeObjectProperty(R.id.LABEL_Name, ConfigTags.PROPERTY_TYPE.VALUE, account.getDisplayName());
        changeObjectProperty(R.id.LABEL_Email, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        changeObjectProperty(R.id.LABEL_Email, ConfigTags.PROPERTY_TYPE.VALUE, account.getEmail());
        changeObjectProperty(R.id.IMAGE_VIEW_DP, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        ImageView profilePic = (ImageView) mainView.findViewById(R.id.IMAGE_VIEW_DP);
        // String.valueOf turns a null Uri into the text "null", so the image load runs only when
        // getPhotoUrl is not null.
        String profilePicUrlStr = String.valueOf(account.getPhotoUrl());
        if (account.getPhotoUrl() != null) {
            new ImageLoadTask(profilePicUrlStr, profilePic).execute();
        }
        changeObjectProperty(R.id.BUTTON_Signout, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        changeObjectProperty(R.id.IMAGE_VIEW_SHUFFLE2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
    }

    @Override
    public boolean isControlLoadEventConfigured(String controlName) {
        if ("MAIN_VIEW_home".equalsIgnoreCase(controlName)) {
            return true;
        }
        return false;
    }

    @Override
    public void onLoad(String controlName, int controlId, ArrayList<Object> inputParams) {
        // The load is ignored unless the control's view is visible; for MAIN_VIEW_feature it runs
        // handleMainViewLoadevent.
        super.onLoad(controlName, controlId, inputParams);
        CITControl citControl = this.findControlByID(controlName);
        View controlAsObject = (View) citControl.getControlAsObject();
        if (controlAsObject.getVisibility() == View.VISIBLE) {
            this.setInputParams(inputParams);
            switch (controlId) {
                case R.id.MAIN_VIEW_feature:
                    handleMainViewLoadevent();
                    break;
                default:
            }
        }
    }

    @Override
    public void onClickEvent(CITControl citControl, int controlId, View view, ArrayList<Object> inputParams) {
        // Input params are stored and the keyboard is hidden before any branch runs.
        this.setInputParams(inputParams);
        hideSoftKeyboard(view);
        switch (controlId) {
            case R.id.BUTTON_Backup:
                // action must be set before signIn because onActivityResult reads it when the
                // sign-in returns.
                action = "restore";
                signIn();
                Amplitude.getInstance().logEvent("Restore - Start");
                break;
            case R.id.BUTTON_Backup3:
                // Session "restore" equal to "1" sends the user to the welcome screen; any other
                // value sends them home.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "restore").equalsIgnoreCase("1")) {
                    redirect("welcome", getCitCoreActivity().getFragmentFromLayout("welcome"), "push", false, false, false, false);
                } else {
                    redirect("home", getCitCoreActivity().getFragmentFromLayout("home"), "push", false, false, false, false);
                }
                break;
            case R.id.BUTTON_Backup2:
                // Hides the bottom sheet and swaps LABEL_Author2 back into view before taking the
                // same welcome-or-home route as BUTTON_Backup3.
                changeObjectProperty(R.id.LABEL_Author2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                changeObjectProperty(R.id.BUTTON_Backup2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                mainView.findViewById(R.id.BottomSheet).setVisibility(View.GONE);
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "restore").equalsIgnoreCase("1")) {
                    redirect("welcome", getCitCoreActivity().getFragmentFromLayout("welcome"), "push", false, false, false, false);
                } else {
                    redirect("home", getCitCoreActivity().getFragmentFromLayout("home"), "push", false, false, false, false);
                }
                break;
            case R.id.BUTTON_Signout:
            {
                JSONObject object = new JSONObject();
                try {
                    object.put("Source", "Button");
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Restore - Signout", object);
                // An empty argument signs out without starting a new sign-in.
                signOut("");
                break;
            }
            case R.id.BUTTON_Problem_Hyperlink6:
                Amplitude.getInstance().logEvent("Restore - Problem");
                // Stores "backup_problem" in the "webview" session value before navigating to the
                // webview screen.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "backup_problem", true);
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", false, false, false, false);
                break;
            case R.id.BUTTON_Backup4:
                JSONObject object = new JSONObject();
                try {
                    object.put("Source", "Change Email");
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Restore - Signout", object);
                // "change" makes signOut start a new sign-in once sign-out completes. BottomSheet2
                // is hidden right away, before the asynchronous sign-out finishes.
                signOut("change");
                mainView.findViewById(R.id.BottomSheet2).setVisibility(View.GONE);
                break;
        }
    }

    public void handleMainViewLoadevent() {
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();

    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();

    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();

    }

    @Override
    public void onDestroyView() {
        // The cached view is read before super so the reference is taken before the base class
        // tears down.
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                // Clears every child of the old parent, including the cached view, so onCreateView
                // can attach the cached view to a new container.
                parent.removeAllViews();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Either overload stores the context, so mContext is set whichever one the framework
        // calls.
        _onAttach(context);
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        _onAttach(act);
    }

    private void _onAttach(Context ctx) {
        mContext = ctx;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // getResult throws ApiException when sign-in fails or is cancelled, so resultCode is not
        // checked in this branch; both the exception and a null account show "Sign-in failed."
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    accessToken = account.getIdToken();
                    Log.d("Login", String.valueOf(account.getPhotoUrl()));
                    updateAccountDetails(account);
                    Scope driveScope = new Scope(DriveScopes.DRIVE_APPDATA);
                    // When the Drive app-data scope was granted, the account and pending action go
                    // to the manager and the progress bottom sheet appears; otherwise signIn runs
                    // again to ask for the scope.
                    if (account.getGrantedScopes().contains(driveScope)) {
                        googleDriveManager.handleSignInResult(account,action);
                        mainView.findViewById(R.id.BottomSheet).setVisibility(View.VISIBLE);

                    } else {
                        // User did not grant the required scope, prompt for it again
                        signIn();
                    }
                } else {
                    Toast.makeText(mContext, "Sign-in failed.", Toast.LENGTH_SHORT).show();
                }
            } catch (ApiException e) {
                e.printStackTrace();
                Toast.makeText(mContext, "Sign-in failed.", Toast.LENGTH_SHORT).show();
            }
        }

        else if (requestCode == REQUEST_AUTHORIZATION) {
            // Only RESULT_OK is processed; it repeats the hand-off to the manager without updating
            // the account controls or checking the scope, and any other result code shows
            // "Authorization denied."
            if (resultCode == Activity.RESULT_OK) {
                // Handle successful authorization
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    if (account != null) {
                        accessToken = account.getIdToken();
                        Log.d("Login", String.valueOf(account.getPhotoUrl()));
                        googleDriveManager.handleSignInResult(account,action);
                        mainView.findViewById(R.id.BottomSheet).setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(mContext, "Sign-in failed.", Toast.LENGTH_SHORT).show();
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Sign-in failed.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Handle user denial
                Toast.makeText(mContext, "Authorization denied.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Reads the "BACKUP" extra. "1" plays done.json once, shows the download-successful text,
     * swaps LABEL_Author2 out for BUTTON_Backup2, and adds 1 to the "Restore" user property in
     * Amplitude. "2" replaces BottomSheet with BottomSheet2, and "error" hides BottomSheet. Null
     * or any other value is only logged. It reads mainView, so it must run only while the view
     * exists.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handle the received broadcast
            String value = intent.getStringExtra("BACKUP");
            Log.d("Login", "RestoreDB Complete " + value);
            if (value != null && value.equalsIgnoreCase("1")) {
                Log.d("Login", "RestoreDB Complete4");
                LottieAnimationView animationView = mainView.findViewById(R.id.animation_view_delete2);
                animationView.setAnimation("done.json");
                animationView.setRepeatCount(0);
                animationView.playAnimation();

                changeObjectProperty(R.id.BUTTON_Blank, ConfigTags.PROPERTY_TYPE.VALUE, mContext.getResources().getString(R.string.download_successful));
                changeObjectProperty(R.id.LABEL_Author2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.BUTTON_Backup2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                Identify identify1 = new Identify().add("Restore", 1);
                Amplitude.getInstance().identify(identify1);
                Amplitude.getInstance().logEvent("Restore - Done");
            }
            else if(value != null && value.equalsIgnoreCase("2")){
                mainView.findViewById(R.id.BottomSheet2).setVisibility(View.VISIBLE);
                mainView.findViewById(R.id.BottomSheet).setVisibility(View.GONE);
            }
            if(value != null && value.equalsIgnoreCase("error")){
                mainView.findViewById(R.id.BottomSheet).setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Register the receiver with the custom action
        IntentFilter filter = new IntentFilter("YOUR_CUSTOM_ACTION");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);

    }

    @Override
    public void onPause() {
        // Matches the registration in onResume, so broadcasts are handled only while the fragment
        // is resumed.
        super.onPause();
        // Unregister the receiver
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }
}
