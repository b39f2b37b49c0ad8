/*
 * Runs the backup screen. The user signs in with Google, asking for access to the Drive app-data
 * folder, and the signed-in account plus the pending action are handed to GoogleDriveManager. The
 * flow is: the BUTTON_Backup click sets action and calls signIn, the sign-in activity returns to
 * onActivityResult, and once the scope is granted the account views are filled and the bottom
 * sheet is shown. Backup progress comes back as a local broadcast to mReceiver, which is
 * registered only between onResume and onPause. An optional lock screen, driven by session flags,
 * unlocks with a password or biometrics. Every Toast, resource lookup and sign-in client depends
 * on mContext, which must be set by onAttach first.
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
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen controls come from BaseFragment's configuration. Their text and visibility are changed
 * through changeObjectProperty, passing HIDDEN as "1" or "0". Pairs of opposite calls swap one
 * control for another.
 */
public class Backup extends BaseFragment {
    public TranslateAnimation animate;
    public TranslateAnimation animate1;
    public TranslateAnimation animate2;
    public View mainView;
    public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    public LottieAnimationView lottieAnimationView;
    /**
     * TAG holds the full runtime class name and TAG1 the simple name. Both appear in the log line
     * written on screen load.
     */
    public final String TAG = getClass().getName();
    private final String TAG1 = Backup.class.getSimpleName();
    private int x = 0;
    private View inflateLockscreenView;
    private TextInputLayout textInputLayout;
    private EditText Password;
    private int lockScreenDiary = 0;
    /**
     * getCancellationSignal replaces this field on every call, so each platform biometric prompt
     * gets its own signal.
     */
    private CancellationSignal cancellationSignal = null;
    /**
     * showBiometric fills this field and showBiometricDialog passes it to authenticate, so
     * showBiometric must run first.
     */
    private BiometricPrompt.AuthenticationCallback authenticationCallback;
    /**
     * Set by _onAttach from either onAttach overload. Every toast, string lookup, sign-in client
     * and LocalBroadcastManager call in this class reads it.
     */
    private Context mContext;
    private Integer showFingerprint = 0;
    /**
     * Reads the "BACKUP" extra, compared without regard to case. A value of "1" runs the success
     * path, "error" hides the bottom sheet, and any other value or a missing extra changes
     * nothing.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String key = intent.getStringExtra("BACKUP");
            if (key != null && key.equalsIgnoreCase("1")) {
                LottieAnimationView lottieAnimationView1 = mainView.findViewById(R.id.animation_view_delete2);
                // Plays the "done" animation exactly once, because the repeat count is set to
                // zero.
                lottieAnimationView1.setAnimation("done.json");
                lottieAnimationView1.setRepeatCount(0);
                lottieAnimationView1.playAnimation();

                // Shows the success text, hides LABEL_Author2 and reveals BUTTON_Backup2.
                // BUTTON_Backup2's click handler later reverses this swap.
                changeObjectProperty(R.id.BUTTON_Blank, ConfigTags.PROPERTY_TYPE.VALUE,
                        mContext.getResources().getString(R.string.upload_successful));
                changeObjectProperty(R.id.LABEL_Author2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.BUTTON_Backup2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                // Formats the time as day, abbreviated month, year, then 12-hour time with an
                // AM/PM marker. Because it uses the device's default locale, the month name and
                // marker follow the device language.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mma", Locale.getDefault());
                String currentTime = sdf.format(new Date());
                Log.d("Login", "Backup2 " + currentTime);
                // The old timestamp is removed before the new one is saved under the same key.
                // signOut also clears this key.
                removeSession("last_backup");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "last_backup", currentTime, false);
                // Adds 1 to the user's "Backup" property in Amplitude, so the property counts
                // completed backups, then logs the completion event.
                Identify identify = new Identify().add("Backup", 1);
                Amplitude.getInstance().identify(identify);
                Amplitude.getInstance().logEvent("Backup - Done");
            }
            // On error only the bottom sheet is hidden; the labels and the stored timestamp stay
            // as they were.
            if (key != null && key.equalsIgnoreCase("error")) {
                mainView.findViewById(R.id.BottomSheet).setVisibility(View.GONE);
            }
        }
    };
    private String accessToken;
    private String email;
    private String name;
    private String profilePicture;
    /**
     * The two request codes tell onActivityResult which flow a result belongs to.
     */
    private static final int REQUEST_AUTHORIZATION = 1002;
    private GoogleDriveManager googleDriveManager;
    /**
     * BUTTON_Backup sets this to "backup" before signing in. onActivityResult forwards it
     * unchanged to handleSignInResult.
     */
    private String action;
    private static final int RC_SIGN_IN = 9001;
    private GoogleSignInClient googleSignInClient;
    /**
     * Only updateAccountDetails sets this to true. signOut does nothing while it is false.
     */
    private boolean signInStatus = false;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private TextView mDisplayDate;

    public Backup() {
    }

    /**
     * Returns false, with a toast giving the reason, when the device has no secure lock screen or
     * USE_BIOMETRIC has not been granted. Once both checks pass it returns true.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private Boolean checkBiometricSupport() {
        KeyguardManager keyguardManager = (KeyguardManager) requireActivity().getSystemService(Context.KEYGUARD_SERVICE);
        if (!keyguardManager.isDeviceSecure()) {
            notifyUser("Fingerprint authentication has not been enabled in settings");
            return false;
        }

        if (ContextCompat.checkSelfPermission(this.mContext, Manifest.permission.USE_BIOMETRIC) != PackageManager.PERMISSION_GRANTED) {
            notifyUser("Fingerprint Authentication Permission is not enabled");
            return false;
        }

        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT))
            return true;
        else
            return true;

    }

    /**
     * Uses the cached last account, so it needs no network. It returns null when nobody has signed
     * in, which leaves the signed-out views untouched.
     */
    private void checkIfUserIsSignedIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mContext);
        if (account != null)
            updateAccountDetails(account);
    }

    /**
     * Cancelling the returned signal shows a toast telling the user that authentication was
     * cancelled.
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
     * Does nothing when the session flag skip_password is "1". The first call inflates the
     * ViewStub and wires up its controls. Inflating replaces the stub in the hierarchy, so later
     * calls find no stub and take the else branch, which shows the lock screen again and clears
     * the typed password.
     */
    private void inflateLockscreen() {
        if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "skip_password").equalsIgnoreCase("1")) {
            ViewStub stub = mainView.findViewById(R.id.viewStubLockScreen);
            if (stub != null) {
                inflateLockscreenView = stub.inflate();
                Password = inflateLockscreenView.findViewById(R.id.YourName);
                textInputLayout = inflateLockscreenView.findViewById(R.id.outlinedTextField);
                View buttonCancel = inflateLockscreenView.findViewById(R.id.BUTTON6);
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A match with the session password hides the lock screen. A mismatch
                        // leaves it up and shows the incorrect-password error in orange.
                        if (String.valueOf(Password.getText()).equals(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "password"))) {
                            inflateLockscreenView.setVisibility(View.GONE);
                            HashMap<String, String> eventProperties = new HashMap<>();
                            eventProperties.put("Source", "Pin");
                        } else {
                            textInputLayout.setError(getResources().getString(R.string.incorrect_password));
                            textInputLayout.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#F2994A")));
                        }
                    }
                });

                // The forgot-password button is shown only when a security question has been set.
                // Its click listener below is attached either way.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "security_question_set").equalsIgnoreCase("1")) {
                    inflateLockscreenView.findViewById(R.id.BUTTON_Forgot_Password).setVisibility(View.VISIBLE);
                }

                // With 4_digit_password set to "1", the field uses a numeric password keyboard and
                // accepts at most four characters.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "4_digit_password").equalsIgnoreCase("1")) {
                    Password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    Password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                }

                inflateLockscreenView.findViewById(R.id.BUTTON_Forgot_Password).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The reset flag is saved before the redirect so that it is already in the
                        // session when the security screen opens.
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "reset_password", "1", true);
                        redirect("security", getCitCoreActivity().getFragmentFromLayout("security"), "push", false, false, false, false);
                    }
                });

                // The fingerprint button and icon are shown only when fingerprint is enabled. The
                // click listener that starts initBiometric is attached regardless.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "enable_fingerprint").equalsIgnoreCase("1")) {
                    inflateLockscreenView.findViewById(R.id.BUTTON_Fingerprint).setVisibility(View.VISIBLE);
                    inflateLockscreenView.findViewById(R.id.IMAGE_VIEW_Fingerprint).setVisibility(View.VISIBLE);
                }

                inflateLockscreenView.findViewById(R.id.BUTTON_Fingerprint).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initBiometric();
                    }
                });

                // Consumes clicks so they don't reach the views behind the lock screen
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
     * Runs only when fingerprint is enabled and the password is not skipped. The androidx prompt
     * is tied to this fragment and delivers its callbacks on the main thread. Success shows a
     * toast and hides the lock screen. Errors and failed matches only call the superclass, so the
     * lock screen stays up. The negative button, labelled "use password", closes the prompt and
     * leaves the password field to the user.
     */
    private void initBiometric() {
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "enable_fingerprint").equalsIgnoreCase("1") && !getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "skip_password").equalsIgnoreCase("1")) {
            Executor executor = ContextCompat.getMainExecutor(mContext);

            androidx.biometric.BiometricPrompt biometricPrompt = new androidx.biometric.BiometricPrompt(this, executor, new androidx.biometric.BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(@NonNull androidx.biometric.BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    notifyUser(mContext.getResources().getString(R.string.authentication_successful));
                    // The null check lets this callback run even before inflateLockscreen has
                    // created the lock screen view.
                    if (inflateLockscreenView != null)
                        inflateLockscreenView.setVisibility(View.GONE);

                    HashMap<String, String> eventProperties = new HashMap<>();
                    eventProperties.put("Source", "Fingerprint");
                }

                @Override
                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                }

            });

            androidx.biometric.BiometricPrompt.PromptInfo promptInfo = new
                    androidx.biometric.BiometricPrompt.PromptInfo.Builder()
                    .setTitle(mContext.getResources().getString(R.string.unlock_with_fingerprint))
                    .setNegativeButtonText(mContext.getResources().getString(R.string.use_password))
                    .build();
            biometricPrompt.authenticate(promptInfo);
        }
    }

    /**
     * Uses the platform BiometricPrompt and so needs API 28 (P) or later. The callback is built
     * before the support check because showBiometricDialog reads it from the field. Here an error
     * shows its message, while success shows a toast and hides the lock screen.
     */
    private void showBiometric() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "enable_fingerprint").equalsIgnoreCase("1")) {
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
                    if (inflateLockscreenView != null)
                        inflateLockscreenView.setVisibility(View.GONE);

                    HashMap<String, String> eventProperties = new HashMap<>();
                    eventProperties.put("Source", "Fingerprint");
                }
            };
            if (checkBiometricSupport()) {
                showBiometricDialog();
            }
        }
    }

    /**
     * The close button's listener is empty, so pressing it just dismisses the dialog. Each
     * authenticate call gets a fresh cancellation signal.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    private void showBiometricDialog() {

        BiometricPrompt biometricPrompt = new BiometricPrompt.Builder(
                mContext.getApplicationContext()
        ).setTitle(mContext.getResources().getString(R.string.unlock_with_fingerprint))

                .setNegativeButton(mContext.getResources().getString(R.string.close), mContext.getMainExecutor(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).build();
        biometricPrompt.authenticate(getCancellationSignal(), mContext.getMainExecutor(), authenticationCallback);
    }

    // Starts Google sign-in with access to the Drive app data folder
    private void signIn() {
        // The client asks for the email address and the Drive app-data scope. The result comes
        // back to onActivityResult under RC_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .build();
        googleSignInClient = GoogleSignIn.getClient(mContext, gso);
        startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Rebuilds a client with the same options as signIn. The completion listener runs whether or
     * not the sign-out task succeeded. It hides the account views and the last-backup label and
     * removes the stored last_backup time.
     */
    private void signOut() {
        if (signInStatus) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                    .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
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
                        }
                    });
        }
    }

    /**
     * Marks the user as signed in and shows the name, email, photo, sign-out button and
     * IMAGE_VIEW_SHUFFLE2. Both checkIfUserIsSignedIn and a fresh sign-in reach this method.
     */
    private void updateAccountDetails(GoogleSignInAccount account) {
        signInStatus = true;
        changeObjectProperty(R.id.LABEL_Name, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        changeObjectProperty(R.id.LABEL_Name, ConfigTags.PROPERTY_TYPE.VALUE, account.getDisplayName());
        changeObjectProperty(R.id.LABEL_Email, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        changeObjectProperty(R.id.LABEL_Email, ConfigTags.PROPERTY_TYPE.VALUE, account.getEmail());
        changeObjectProperty(R.id.IMAGE_VIEW_DP, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        ImageView imageView = mainView.findViewById(R.id.IMAGE_VIEW_DP);
        // String.valueOf turns a null photo URL into the text "null", so the log line still works.
        // The image is loaded only when a real URL exists.
        String url = String.valueOf(account.getPhotoUrl());
        Log.d("URL", url);
        if (account.getPhotoUrl() != null) {
            new ImageLoadTask(url, imageView).execute();
        }

        changeObjectProperty(R.id.BUTTON_Signout, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        changeObjectProperty(R.id.IMAGE_VIEW_SHUFFLE2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
    }

    /**
     * For RC_SIGN_IN, getResult throws ApiException when sign-in was cancelled or failed, and the
     * user then sees the failure toast. For REQUEST_AUTHORIZATION, the account is read only when
     * the result is RESULT_OK, and the account views are not refreshed on that path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    accessToken = account.getIdToken();
                    Log.d("Login", String.valueOf(account.getPhotoUrl()));

                    updateAccountDetails(account);

                    Scope requiredScope = new Scope("https://www.googleapis.com/auth/drive.appdata");
                    // The backup starts only when the Drive app-data scope was actually granted.
                    // Otherwise signIn runs again, so the prompt repeats until the user grants the
                    // scope or cancels.
                    if (account.getGrantedScopes().contains(requiredScope)) {
                        googleDriveManager.handleSignInResult(account, action);
                        mainView.findViewById(R.id.BottomSheet).setVisibility(View.VISIBLE);
                    } else {
                        signIn();
                    }
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.signin_failed), Toast.LENGTH_SHORT).show();
                }
            } catch (ApiException e) {
                e.printStackTrace();
                Toast.makeText(mContext, mContext.getResources().getString(R.string.signin_failed), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_AUTHORIZATION) {
            if (resultCode == Activity.RESULT_OK) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    if (account != null) {
                        accessToken = account.getIdToken();
                        Log.d("Login", String.valueOf(account.getPhotoUrl()));
                        googleDriveManager.handleSignInResult(account, action);
                        mainView.findViewById(R.id.BottomSheet).setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.signin_failed), Toast.LENGTH_SHORT).show();
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.signin_failed), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Permission denied or user canceled
                Toast.makeText(mContext, "Authorization denied.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Both onAttach overloads store the context, so mContext is set whichever one the framework
     * calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    /**
     * Input parameters are stored and the keyboard is hidden before the click is dispatched by
     * control id. Ids with no case here are ignored.
     */
    @Override
    public void onClickEvent(CITControl citControl, int id, View view, ArrayList<Object> objects) {
        setInputParams(objects);
        hideSoftKeyboard(view);
        switch (id) {
            case R.id.BUTTON_Problem_Hyperlink6: {
                Amplitude.getInstance().logEvent("Backup - Problem");
                // The session value tells the shared webview screen which page to show when it
                // opens.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "backup_problem", true);
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", false, false, false, false);
                break;
            }

            // BUTTON_Backup2 appears only after a successful backup. Its click restores the label,
            // hides the sheet, sets supress_reminder and goes to the home screen.
            case R.id.BUTTON_Backup2: {
                changeObjectProperty(R.id.LABEL_Author2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                changeObjectProperty(R.id.BUTTON_Backup2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                mainView.findViewById(R.id.BottomSheet).setVisibility(View.GONE);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "supress_reminder", "1", true);
                redirect("home", getCitCoreActivity().getFragmentFromLayout("home"), "push", false, false, false, false);
                break;
            }

            // This only starts sign-in. The upload itself begins in onActivityResult once the
            // scope has been granted.
            case R.id.BUTTON_Backup: {
                this.action = "backup";
                signIn();
                Amplitude.getInstance().logEvent("Backup - Start");
                break;
            }

            case R.id.BUTTON_Signout: {
                // The event carries a Source of "Button" and is logged before signOut runs.
                JSONObject eventProperties = new JSONObject();
                try {
                    eventProperties.put("Source", "Button");
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Backup - Signout", eventProperties);
                signOut();
                break;
            }

        }
    }

    /**
     * The view is cached through getV and setV so it can be reused when the view is recreated. A
     * reused view is first detached from its old parent, because a view can have only one parent
     * and adding it elsewhere would throw.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.backup, container, false);
            setV(mainView);
        } else {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }

        return mainView;
    }

    /**
     * Clears every child of the cached view's parent container, not just mainView, after the
     * superclass has run.
     */
    @Override
    public void onDestroyView() {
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
     * Acts only when the control that sent the load event is visible. MAIN_VIEW_feature leads to
     * handleMainViewLoadevent, whose body is empty.
     */
    @Override
    public void onLoad(String componentId, int loadEventId, ArrayList<Object> inputParams) {
        super.onLoad(componentId, loadEventId, inputParams);
        CITControl loadControl = (CITControl) findControlByID(componentId);
        View objectAsView = (View) loadControl.getControlAsObject();
        if (objectAsView.getVisibility() == View.VISIBLE) {
            setInputParams(inputParams);
            if (loadEventId == R.id.MAIN_VIEW_feature) {
                handleMainViewLoadevent();
            }
        }
    }

    /**
     * Unregistering here pairs with the registration in onResume. Broadcasts sent while the screen
     * is paused are therefore not received.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register to receive backup status messages.
        IntentFilter filter = new IntentFilter("YOUR_CUSTOM_ACTION");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
    }

    /**
     * A new GoogleDriveManager is built on every screen load, using mContext, before the saved
     * sign-in is restored. A tap on IMAGE_VIEW2 goes back. A tap on LABEL43 lists the app-data
     * files, and an IOException there is only printed.
     */
    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        Log.d(TAG, TAG1 + " - Screen Loaded");
        googleDriveManager = new GoogleDriveManager(getActivity(), this.mContext);
        checkIfUserIsSignedIn();

        CITControl citTextView = (CITControl) findControlByID("IMAGE_VIEW2");
        View textView = (View) citTextView.getControlAsObject();
        textView.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                onBack("", false, true);
            }
        });

        CITControl citTextView_2 = (CITControl) findControlByID("LABEL43");
        View textView_2 = (View) citTextView_2.getControlAsObject();
        textView_2.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                try {
                    googleDriveManager.listAppData();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    private void _onAttach(Context context) {
        mContext = context;
    }

    private void notifyUser(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public void handleMainViewLoadevent() {
    }

    /**
     * Returns true only for "MAIN_VIEW_home", compared without regard to case. Every other control
     * id gives false.
     */
    @Override
    public boolean isControlLoadEventConfigured(String controlId) {
        boolean isConfigured = false;
        String mainViewID = "MAIN_VIEW_home";
        if (mainViewID.equalsIgnoreCase(controlId)) {
            isConfigured = true;
        }
        return isConfigured;
    }

    /**
     * This hook and the two below only hand off to BaseFragment.
     */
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

}
