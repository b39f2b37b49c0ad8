/*
 * Runs a timed breathing exercise screen with a looping animation, a countdown label and a share
 * button, and covers it with a lock view whenever the fragment pauses. A tap on the play control
 * starts or resumes a CountDownTimer built from the seconds still left. Pausing freezes the
 * animation on its current frame. When the timer finishes, the exercise controls are hidden and
 * the finish controls are shown. The lock view is inflated once from a ViewStub and later
 * re-shown, and it is dismissed either by a password that matches the session value or by a
 * biometric prompt raised on resume or from its fingerprint button. The fields lockScreenDiary and
 * showFingerprint are shared by the share click, onPause and onResume so that returning from a
 * share skips one lock and one prompt.
 */
package com.torvalin.diarywithlock;

import android.animation.Animator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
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

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.textfield.TextInputLayout;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class Relax extends BaseFragment {
    public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    public final String TAG = getClass().getName();
    private final String TAG1 = Relax.class.getSimpleName();
    private int x = 0;
    /**
     * Set to 1 just before sharing so the next onPause skips the lock view and resets it to 0. Any
     * other pause shows the lock.
     */
    private int lockScreenDiary = 0;
    private CancellationSignal cancellationSignal = null;

    private String quote;

    /**
     * Lock view produced by inflating the ViewStub. It is null until the first locking pause and
     * is reused after that, since a stub can only be inflated once.
     */
    private View inflateLockscreenView;
    public View mainView;

    private EditText Password;

    private TextView mDisplayDate;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private LottieAnimationView lottieAnimationViewRelax;

    public TranslateAnimation animate;

    public TranslateAnimation animate1;

    public TranslateAnimation animate2;

    private String author;
    /**
     * Stored by both onAttach overloads. Resources, toasts and the biometric executor all read it,
     * so those calls rely on the fragment being attached.
     */
    private Context mContext;
    private BiometricPrompt.AuthenticationCallback authenticationCallback;
    /**
     * A value of 0 makes the next onResume skip the biometric prompt and set this to 1. It starts
     * at 0, so the first resume after creation does not prompt, and sharing sets it back to 0.
     */
    private Integer showFingerprint = 0;
    public LottieAnimationView lottieAnimationView;
    /**
     * Animation frame saved on pause and restored on resume. The starting value 1 also marks that
     * the exercise has not started yet, which triggers the one-time label setup.
     */
    private int lottieFrame = 1;
    private TextInputLayout textInputLayout;
    /**
     * Seconds remaining. Each tick rewrites it, so a resumed timer is built from what is left
     * rather than from the full 60.
     */
    private int timeLeft = 60;
    private CountDownTimer countDownTimer;
    /**
     * Set to 1 when the exercise first starts and back to 0 in sessionEnd.
     */
    private int showAlert = 0;

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        Log.d(this.TAG, "Relax - Screen Loaded");
        applyTheme("main");
        this.lottieAnimationViewRelax = (LottieAnimationView) this.mainView.findViewById(R.id.animation_view5);
        this.lottieAnimationViewRelax.addAnimatorListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
                // Each loop of the animation puts the label back to the inhale text. The exhale
                // text is set from onTick, so the label alternates once per loop.
                Relax.this.changeObjectProperty(R.id.LABEL_Inhale_Exhale, ConfigTags.PROPERTY_TYPE.VALUE, Relax.this.mContext.getResources().getString(R.string.inhale));
            }

            public void onAnimationStart(Animator animation) {
            }
        });
        ((View) findControlByID("IMAGE_VIEW2").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View view) {
                // Tapping the back image leaves the screen through onBack.
                Relax.this.onBack("", false, true);
            }
        });
        ((View) findControlByID("IMAGE_VIEW_Play_Pause").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View view) {
                // The image's selected state is the play/pause toggle: selected means the exercise
                // is running.
                ImageView imageView = (ImageView) Relax.this.mainView.findViewById(R.id.IMAGE_VIEW_Play_Pause);
                // Pause branch: record the current frame, stop the animation, then re-apply the
                // saved frame so the view holds the pose where it was paused. The timer is
                // cancelled, but timeLeft keeps the value from the last tick.
                if (imageView.isSelected()) {
                    imageView.setSelected(false);
                    Relax relax = Relax.this;
                    relax.lottieFrame = relax.lottieAnimationViewRelax.getFrame();
                    Relax.this.lottieAnimationViewRelax.cancelAnimation();
                    Relax.this.lottieAnimationViewRelax.setFrame(Relax.this.lottieFrame);
                    Relax.this.countDownTimer.cancel();
                    return;
                }
                // lottieFrame still being 1 means this is the first start. It reveals the
                // animation and the instruction, breath and countdown labels, hides the quote
                // block and logs the start event. Later resumes skip this setup.
                if (Relax.this.lottieFrame == 1) {
                    Relax.this.lottieAnimationViewRelax.setVisibility(0);
                    Relax.this.changeObjectProperty(R.id.LABEL_Instructions, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    Relax.this.changeObjectProperty(R.id.LABEL_Inhale_Exhale, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    Relax.this.changeObjectProperty(R.id.LABEL_Countdown, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    Relax.this.changeObjectProperty(R.id.LABEL_Author, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                    Relax.this.changeObjectProperty(R.id.LABEL_Quote, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                    Relax.this.changeObjectProperty(R.id.IMAGE_VIEW_QuoteMarks, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                    Relax.this.showAlert = 1;
                    Amplitude.getInstance().logEvent("Relax - Start");
                }
                // CountDownTimer has no resume, so a new one is built on every start or resume.
                // With 60 seconds left it runs 60000 ms and ticks every 1000 ms; after a pause at
                // 42 it runs 42000 ms.
                Relax.this.countDownTimer = new CountDownTimer(Relax.this.timeLeft * 1000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        // Integer division drops the fraction, so 59500 ms left gives 59.
                        Relax.this.timeLeft = (int) (millisUntilFinished / 1000);
                        String timerValue;
                        // Formats as mm:ss with zero padding under ten. For example, 59 gives
                        // "00:59", 7 gives "00:07", and a value of 65 would take the modulo branch
                        // and give "01:05".
                        if (Relax.this.timeLeft <= 60) {
                            if (Relax.this.timeLeft <= 9) {
                                timerValue = "00:0" + Relax.this.timeLeft;
                            } else {
                                timerValue = "00:" + Relax.this.timeLeft;
                            }
                        } else if (Relax.this.timeLeft <= 69) {
                            timerValue = "01:0" + (Relax.this.timeLeft % 60);
                        } else {
                            timerValue = "01:" + (Relax.this.timeLeft % 60);
                        }
                        Relax.this.changeObjectProperty(R.id.LABEL_Countdown, ConfigTags.PROPERTY_TYPE.VALUE, timerValue);
                        // While the animation is between frames 210 and 280 inclusive, the label
                        // shows the exhale text. This is checked only once per tick, so the switch
                        // can trail the animation by up to a second.
                        if (Relax.this.lottieAnimationViewRelax.getFrame() >= 210 && Relax.this.lottieAnimationViewRelax.getFrame() <= 280) {
                            Relax.this.changeObjectProperty(R.id.LABEL_Inhale_Exhale, ConfigTags.PROPERTY_TYPE.VALUE, Relax.this.mContext.getResources().getString(R.string.exhale));
                        }
                    }

                    public void onFinish() {
                        // The timer ran out while playing, so the screen switches to the finish
                        // view.
                        Relax.this.sessionEnd();
                    }
                };
                // The timer starts before playback. setFrame after playAnimation makes the
                // animation continue from the saved frame instead of its first frame.
                Relax.this.countDownTimer.start();
                imageView.setSelected(true);
                Relax.this.lottieAnimationViewRelax.playAnimation();
                Relax.this.lottieAnimationViewRelax.setFrame(Relax.this.lottieFrame);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    /**
     * Shared by both onAttach overloads so the context is stored whichever one the platform calls.
     */
    private void _onAttach(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public boolean isControlLoadEventConfigured(String controlName) {
        // Only the control named MAIN_VIEW_home, compared ignoring case, reports a configured load
        // event.
        if ("MAIN_VIEW_home".equalsIgnoreCase(controlName)) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // The view is cached through getV before the base class tears down. It is then detached
        // from its parent so onCreateView can hand the same instance back later.
        this.mainView = getV();
        super.onDestroyView();
        View view = this.mainView;
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reuses the cached view when one exists so its state survives. The view must first be
        // removed from its old parent, because Android throws when adding a view that already has
        // a parent.
        this.mainView = getV();
        if (this.mainView == null) {
            this.mainView = inflater.inflate(R.layout.relax, container, false);
            setV(this.mainView);
        } else {
            ViewGroup parent = (ViewGroup) this.mainView.getParent();
            if (parent != null) {
                parent.removeView(this.mainView);
            }
        }
        return this.mainView;
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }

    @Override
    public void onLoad(String controlName, int layoutID, ArrayList<Object> inputParams) {
        super.onLoad(controlName, layoutID, inputParams);
        // Load handling runs only when the control's view is visible (0 is View.VISIBLE). Loads
        // for MAIN_VIEW_feature are passed to handleMainViewLoadevent.
        if (((View) findControlByID(controlName).getControlAsObject()).getVisibility() == 0) {
            setInputParams(inputParams);
            if (layoutID == R.id.MAIN_VIEW_feature) {
                handleMainViewLoadevent();
            }
        }
    }

    @Override
    public void onClickEvent(CITControl citControl, int controlID, View view, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        hideSoftKeyboard(view);
        if (controlID == R.id.BUTTON_Finish) {
            // Both flags are set before the share activity opens. lockScreenDiary makes the coming
            // pause skip the lock, and showFingerprint makes the return skip the prompt.
            this.lockScreenDiary = 1;
            this.showFingerprint = 0;
            // Referrer query appended to the store listing link. When the session share_source is
            // pai1, the org1 medium is replaced with pai1.
            String share_url = "&referrer=utm_source%3Dappshare%26utm_medium%3Dorg1%26utm_campaign%3Dr";
            if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "share_source").equalsIgnoreCase("pai1")) {
                share_url = share_url.replace("org1", "pai1");
            }
            this.quote = this.mContext.getResources().getString(R.string.share_app_relax);
            // The shared text is the relax quote plus a link that carries the session language as
            // the hl parameter, followed by the referrer query.
            openShareActivity(R.id.BUTTON_Finish, this.quote + "\n\nvia- ", "https://play.google.com/store/apps/details?id=com.torvalin.diarywithlock&hl=" + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language") + share_url, "");
            Amplitude.getInstance().logEvent("Relax - Share");
        }
    }

    public void handleMainViewLoadevent() {
    }

    /**
     * Chooses a background drawable name and a color from the session theme. Unknown names fall
     * back to the default pair, and an empty theme leaves every background unchanged.
     */
    private void applyTheme(String screen) {
        String color;
        String bmPath;
        if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "theme"))) {
            String theme = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "theme");
            Objects.requireNonNull(theme);
            switch (theme) {
                case "Orange":
                    bmPath = "unicorn_bg";
                    color = "#B271D6";
                    break;
                case "Purple":
                    bmPath = "theme_purpleflower";
                    color = "#5136A0";
                    break;
                case "Velvet":
                    bmPath = "theme_velvet";
                    color = "#6B172B";
                    break;
                case "Red":
                    bmPath = "theme_red";
                    color = "#EF3F54";
                    break;
                case "Sky":
                    bmPath = "wp_sky";
                    color = "#0D1D4A";
                    break;
                case "Blue":
                    bmPath = "theme_rainbow";
                    color = "#3571E3";
                    break;
                case "Snow":
                    bmPath = "theme_snow";
                    color = "#9B86BE";
                    break;
                case "Green":
                    bmPath = "theme_seagreen";
                    color = "#219D78";
                    break;
                case "Lotus":
                    bmPath = "theme_lotus";
                    color = "#07375B";
                    break;
                case "Pinklandscape":
                    bmPath = "theme_pinklandscape";
                    color = "#140A2E";
                    break;
                case "Cherryblossom":
                    bmPath = "theme_cheryblossom";
                    color = "#2F0630";
                    break;
                case "Moonnight":
                    bmPath = "theme_moonnight";
                    color = "#1C156E";
                    break;
                case "Leather":
                    bmPath = "theme_leather";
                    color = "#743F24";
                    break;
                case "Pinkcloud":
                    bmPath = "theme_pinkcloud";
                    color = "#A983E9";
                    break;
                case "DarkBlue":
                    bmPath = "theme_bluedoodle";
                    color = "#023E8A";
                    break;
                case "Desert":
                    bmPath = "theme_desert";
                    color = "#2C0218";
                    break;
                default:
                    bmPath = "theme_default";
                    color = "#343434";
                    break;
            }
            // For the lock screen, when the lock view is already inflated, only the lock
            // background is recolored. Otherwise, including a lock call made before inflation, the
            // main background is set as well.
            if (screen.equalsIgnoreCase("lock")) {
                View view = this.inflateLockscreenView;
                if (view != null) {
                    view.findViewById(R.id.MAIN_VIEW_lock).setBackgroundColor(Color.parseColor(color));
                    return;
                }
            }
            // Resolves the drawable by name at runtime; a name with no matching drawable resolves
            // to 0.
            this.mainView.findViewById(R.id.MAIN_VIEW_feature).setBackgroundResource(this.mContext.getResources().getIdentifier(bmPath, "drawable", this.mContext.getPackageName()));
            View view2 = this.inflateLockscreenView;
            if (view2 != null) {
                view2.findViewById(R.id.MAIN_VIEW_lock).setBackgroundColor(Color.parseColor(color));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sharing leaves the screen once without showing the lock screen
        if (this.lockScreenDiary == 1) {
            this.lockScreenDiary = 0;
        } else {
            // Every pause not caused by sharing locks the screen, unless the session skips
            // passwords.
            inflateLockscreen();
            Log.d("Quote", "Lock Screen");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The biometric prompt appears on every resume after the first, except the one right after
        // a share.
        if (this.showFingerprint.intValue() == 0) {
            this.showFingerprint = 1;
        } else {
            initBiometric();
        }
    }

    /**
     * The first call inflates the stub and wires the buttons. Inflation replaces the stub in the
     * hierarchy, so later calls find no stub and instead re-show the existing lock view with the
     * password cleared. Nothing happens when skip_password is 1.
     */
    private void inflateLockscreen() {
        if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "skip_password").equalsIgnoreCase("1")) {
            ViewStub viewStub = (ViewStub) this.mainView.findViewById(R.id.viewStubLockScreen);
            if (viewStub != null) {
                this.inflateLockscreenView = viewStub.inflate();
                this.Password = (EditText) this.inflateLockscreenView.findViewById(R.id.YourName);
                this.textInputLayout = (TextInputLayout) this.inflateLockscreenView.findViewById(R.id.outlinedTextField);
                applyTheme("lock");
                this.inflateLockscreenView.findViewById(R.id.BUTTON6).setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        // Compares the typed text exactly with the stored session password. A
                        // match hides the lock view; a mismatch shows an error with a fixed color
                        // on the text field.
                        if (String.valueOf(Relax.this.Password.getText()).equals(Relax.this.getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "password"))) {
                            Relax.this.inflateLockscreenView.setVisibility(8);
                            new HashMap<>().put("Source", "Pin");
                            return;
                        }
                        Relax.this.textInputLayout.setError(Relax.this.getResources().getString(R.string.incorrect_password));
                        Relax.this.textInputLayout.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#F2994A")));
                    }
                });
                // The forgot-password button is shown only when a security question has been set.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "security_question_set").equalsIgnoreCase("1")) {
                    this.inflateLockscreenView.findViewById(R.id.BUTTON_Forgot_Password).setVisibility(0);
                }
                // For four-digit passwords, changes the input type and caps entry at four
                // characters.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "4_digit_password").equalsIgnoreCase("1")) {
                    this.Password.setInputType(18);
                    this.Password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                }
                this.inflateLockscreenView.findViewById(R.id.BUTTON_Forgot_Password).setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Saves reset_password in the session before pushing the security screen.
                        CITCoreActivity.saveSessionValue(Relax.this.getCitCoreActivity(), "reset_password", "1", true);
                        Relax.this.redirect("security", Relax.this.getCitCoreActivity().getFragmentFromLayout("security"), "push", false, false, false, false);
                    }
                });
                // The fingerprint button and icon appear only when fingerprint unlock is enabled,
                // but their click handler is wired either way.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "enable_fingerprint").equalsIgnoreCase("1")) {
                    this.inflateLockscreenView.findViewById(R.id.BUTTON_Fingerprint).setVisibility(0);
                    this.inflateLockscreenView.findViewById(R.id.IMAGE_VIEW_Fingerprint).setVisibility(0);
                }
                this.inflateLockscreenView.findViewById(R.id.BUTTON_Fingerprint).setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Relax.this.initBiometric();
                    }
                });
                // Swallows taps so the screen below the lock view stays unreachable
                this.inflateLockscreenView.findViewById(R.id.MAIN_VIEW_lock).setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                    }
                });
                return;
            }
            this.inflateLockscreenView.setVisibility(0);
            this.Password.setText((CharSequence) null);
        }
    }

    /**
     * Builds an androidx prompt that runs on the main executor, only when fingerprint is enabled
     * and passwords are not skipped. A success shows a toast and hides the lock view if it exists.
     * Errors and failures do nothing beyond the base class, and the negative button leaves the
     * password field available.
     */
    private void initBiometric() {
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "enable_fingerprint").equalsIgnoreCase("1") && !getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "skip_password").equalsIgnoreCase("1")) {
            androidx.biometric.BiometricPrompt biometricPrompt = new androidx.biometric.BiometricPrompt(this, ContextCompat.getMainExecutor(this.mContext), new androidx.biometric.BiometricPrompt.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                }

                @Override
                public void onAuthenticationSucceeded(@NonNull androidx.biometric.BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    Relax relax = Relax.this;
                    relax.notifyUser(relax.mContext.getResources().getString(R.string.authentication_successful));
                    if (Relax.this.inflateLockscreenView != null) {
                        Relax.this.inflateLockscreenView.setVisibility(8);
                    }
                    new HashMap<>().put("Source", "Fingerprint");
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                }
            });
            androidx.biometric.BiometricPrompt.PromptInfo promptInfo = new androidx.biometric.BiometricPrompt.PromptInfo.Builder().setTitle(this.mContext.getResources().getString(R.string.unlock_with_fingerprint)).setNegativeButtonText(this.mContext.getResources().getString(R.string.use_password)).build();
            biometricPrompt.authenticate(promptInfo);
        }
    }

    /**
     * Swaps the exercise controls for the finish controls, clears showAlert and logs the finish
     * event. It is called from the timer's onFinish.
     */
    private void sessionEnd() {
        changeObjectProperty(R.id.LABEL_Instructions, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
        changeObjectProperty(R.id.LABEL_Inhale_Exhale, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
        changeObjectProperty(R.id.LABEL_Countdown, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
        changeObjectProperty(R.id.IMAGE_VIEW_Play_Pause, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
        this.lottieAnimationViewRelax.setVisibility(8);
        changeObjectProperty(R.id.LABEL_Finish_Text, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        changeObjectProperty(R.id.LABEL_Finish_Title, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        changeObjectProperty(R.id.IMAGE_VIEW_Finish, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        changeObjectProperty(R.id.BUTTON_Finish, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        this.showAlert = 0;
        Amplitude.getInstance().logEvent("Relax - Finish");
    }

    /**
     * Uses the platform prompt on API 28 and later when fingerprint is enabled. It stores a
     * callback that toasts the outcome and hides the lock view on success, then shows the dialog
     * when checkBiometricSupport passes.
     */
    private void showBiometric() {
        if (Build.VERSION.SDK_INT >= 28 && getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "enable_fingerprint").equalsIgnoreCase("1")) {
            this.authenticationCallback = new BiometricPrompt.AuthenticationCallback() {

                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    Relax.this.notifyUser("Authentication Error : " + ((Object) errString));
                }

                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    Relax.this.notifyUser("Authentication Succeeded");
                    if (Relax.this.inflateLockscreenView != null) {
                        Relax.this.inflateLockscreenView.setVisibility(8);
                    }
                    new HashMap<>().put("Source", "Fingerprint");
                }
            };
            if (checkBiometricSupport().booleanValue()) {
                showBiometricDialog();
            }
        }
    }

    @RequiresApi(api = 23)
    private Boolean checkBiometricSupport() {
        KeyguardManager keyguardManager = (KeyguardManager) requireActivity().getSystemService("keyguard");
        if (!keyguardManager.isDeviceSecure()) {
            notifyUser("Fingerprint authentication has not been enabled in settings");
            return false;
        } else if (ContextCompat.checkSelfPermission(this.mContext, "android.permission.USE_BIOMETRIC") != 0) {
            notifyUser("Fingerprint Authentication Permission is not enabled");
            return false;
        } else if (getActivity().getPackageManager().hasSystemFeature("android.hardware.fingerprint")) {
            return true;
        } else {
            return true;
        }
    }

    @RequiresApi(api = 28)
    private void showBiometricDialog() {
        // Builds the platform prompt with a close button whose click does nothing. It
        // authenticates with a fresh cancellation signal and the callback stored by showBiometric,
        // so that callback must be set first.
        new BiometricPrompt.Builder(this.mContext.getApplicationContext()).setTitle(this.mContext.getResources().getString(R.string.unlock_with_fingerprint)).setNegativeButton(this.mContext.getResources().getString(R.string.close), this.mContext.getMainExecutor(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).build().authenticate(getCancellationSignal(), this.mContext.getMainExecutor(), this.authenticationCallback);
    }

    /**
     * Creates a new signal on each call and keeps it in a field; cancelling it shows a toast.
     */
    private CancellationSignal getCancellationSignal() {
        this.cancellationSignal = new CancellationSignal();
        this.cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {

            public void onCancel() {
                Relax.this.notifyUser("Authentication was Cancelled by the user");
            }
        });
        return this.cancellationSignal;
    }

    private void notifyUser(String message) {
        // Shows a short toast using the context stored at attach time.
        Toast.makeText(this.mContext, message, Toast.LENGTH_SHORT).show();
    }
}
