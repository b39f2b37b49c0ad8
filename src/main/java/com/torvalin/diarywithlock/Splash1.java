/*
 * Runs a splash screen: it scales in an entry animation, tints the background from the stored
 * theme, and requests a rating value once. After a delay it redirects either to the home screen or
 * to the side panel, depending on the session values. onScreenLoad builds the delayed redirect
 * through onTimeCompleted, and onResume posts it with splashHandler. onPause removes it, so the
 * redirect fires only while the screen is resumed. onDataSourceLoaded stores the rating result,
 * which stops later visits from requesting it again.
 */
package com.torvalin.diarywithlock;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Splash1 extends BaseFragment {

    public final String TAG = getClass().getName();
    public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    /**
     * Built by onTimeCompleted and posted in onResume only if it exists by then. onPause cancels
     * it, and the next resume restarts the full delay.
     */
    public Runnable splashRunnable;
    private Context mContext;
    public Handler splashHandler=new Handler();
    public long delayMillis;
    public View mainView;


    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        _onAttach(a);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is cached with setV and reused when the view is recreated, so the
        // layout is inflated only the first time.
        if (getV() == null) {
            mainView = inflater.inflate(R.layout.splash1, container, false);
            setV(mainView);
        } else {
            mainView = getV();
            // A View can have only one parent, and adding one that still has a parent throws
            // IllegalStateException, so it is detached before being returned.
            if (mainView.getParent() != null) {
                ((ViewGroup) mainView.getParent()).removeView(mainView);
            }
        }
        return mainView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _onAttach(context);

    }

    /**
     * Both onAttach overloads store the context here, whichever one the platform calls.
     */
    private void _onAttach(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean isControlLoadEventConfigured(@NonNull String controlId) {

        boolean isLoadEventConfigured = false;

        // The match ignores case, so "main_view_splash1" also turns the load event on. Every other
        // id returns false.
        if ("MAIN_VIEW_splash1".equalsIgnoreCase(controlId)) {
            isLoadEventConfigured = true;
        }
        return isLoadEventConfigured;
    }

    @Override
    public void onDestroyView() {
        // The cached view is read before super.onDestroyView runs, so its parent can still be
        // cleared afterwards.
        mainView=getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parentViewGroup = (ViewGroup) mainView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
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
    public void onLoad(String screenName, int controlId, ArrayList<Object> inputParams) {
        super.onLoad(screenName, controlId, inputParams);

        CITControl citControl = findControlByID(screenName);
        View view = (View) citControl.getControlAsObject();
        // Load events are handled only while the control is visible. The handler called from here
        // has an empty body.
        if (view.getVisibility() == View.VISIBLE) {
            setInputParams(inputParams);
            switch (controlId) {
                case R.id.LABEL1:
                    handleMainViewLoadevent();
                    break;
            }
        }

    }

    public void handleMainViewLoadevent() {}
    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        wheelEntryAnimation();
        applyTheme();
        // The non-empty branch does nothing; LABEL21 gets its hidden property set to "0" only when
        // no language is stored in the session.
        if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {

        } else {
            changeObjectProperty(R.id.LABEL21, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        }

        // The rating request is made only while "ratingdummy" is empty. Once onDataSourceLoaded
        // saves a value, later splash visits skip the call.
        if(TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"))){
            handleLocalApiCall(R.id.MAIN_VIEW_splash1, "RATING_DUMMY", "rating_dummy", IApiConstants.ProgressBarType.NONE, "Please wait...",
                    new LinkedHashMap<>(), getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
        }
        // This only builds the redirect runnable; the delay starts when onResume posts it.
        onTimeCompleted(new Message());
        onAddAnimation(R.id.LABEL1, "1", "LABEL1", "fade", "0,420,240,300", "0,220,240,300", "MAIN_VIEW", "top", "", getInputParams());
    }
    @Override
    public void onTimeCompleted(Message m) {

        // Retrieve the duration from arguments
        Bundle args = getArguments();
        // The default is 3000 ms when there are no arguments or no key. For example, an argument
        // of 1500 gives a 1.5 second splash.
        delayMillis = 3000;
        if (args != null) {
            delayMillis = args.getLong("SPLASH_DURATION_KEY", 3000);
        }
        splashRunnable = new Runnable() {
            public void run() {
                try {
                    // Go home once a language and a password (or skip) are set, otherwise to the side panel
                    if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language")) &&
                            (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "password")) ||
                                    getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "skip_password").equalsIgnoreCase("1"))) {
                        // The Facebook SDK is set up and fully initialized only on the path to the
                        // home screen.
                        FacebookSdk.setDataProcessingOptions(new String[] {"LDU"});
                        FacebookSdk.setAutoInitEnabled(true);
                        FacebookSdk.fullyInitialize();
                        FacebookSdk.setAutoLogAppEventsEnabled(true);
                        FacebookSdk.setAdvertiserIDCollectionEnabled(true);

                        String versionName = null;
                        try {
                            // versionCode is stored as text, so 42 is saved as "42". Both branches
                            // save it under "version" before redirecting.
                            versionName = String.valueOf(getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode);
                            CITCoreActivity.saveSessionValue(getCitCoreActivity(),"version",versionName,true);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        String firstRun=Splash1.this.getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"firstrun");
                        // firstRun writes "1", so this call happens once per stored session.
                        if (!firstRun.equalsIgnoreCase("1")) {
                            Splash1.this.firstRun();
                        }

                        // Redirect to the home fragment
                        Splash1.this.redirect("home", Splash1.this.getCitCoreActivity().getFragmentFromLayout("home"),
                                "push", false, false, false, false);
                        // On the home path the user is marked as not new and "bankselectionad2" is
                        // reset. The side-panel path marks the user as new instead.
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),"newuser","0",true);
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),"bankselectionad2","0",true);
                    } else {
                        String versionName = null;
                        try {
                            versionName = String.valueOf(getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode);
                            HashMap<String, String> versionInfo = new HashMap<String, String>();
                            versionInfo.put("Version", versionName);
                            CITCoreActivity.saveSessionValue(getCitCoreActivity(),"version",versionName,true);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        Splash1.this.redirect("cit_side_panel", new CITCoreFragment(), "push", false, false, false, false);
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),"newuser","1",true);
                    }
                } catch (Exception e) {
                    // Any exception thrown inside the runnable is printed and the remaining steps
                    // are skipped, so the screen can stay on the splash.
                    e.printStackTrace();
                }
            }
        };
    }
    /**
     * Saves "firstrun" with a false final flag, while the other session writes in this class pass
     * true.
     */
    private void firstRun(){

        CITCoreActivity.saveSessionValue(getCitCoreActivity(),"firstrun","1",false);
    }
    @Override
    public void onResume() {
        super.onResume();
        if(splashRunnable!=null)
        {
            splashHandler.postDelayed(splashRunnable, delayMillis);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending redirect so it cannot navigate while the screen is paused.
        splashHandler.removeCallbacks(splashRunnable);
    }

    @Override
    public void onDataSourceLoaded(@Nullable CITControl citControl, @NonNull String dataSourceId, @Nullable ArrayList<Object> response, @Nullable ArrayList<Object> requestParams) {
        // Request parameters replace any earlier input before the response is read.
        inputParams = null;
        setInputParams(requestParams);
        if (citControl != null) {
            // The data source id is set only while this response is handled and cleared to null at
            // the end.
            citControl.setDataSourceId(dataSourceId);
        }
        switch (dataSourceId) {
            case "RATING_DUMMY":
                // "ratingdummy" is saved only when the response's "success" equals "1" ignoring
                // case. Other responses leave it empty, so the request repeats on the next splash.
                if(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE,"success").equalsIgnoreCase("1")){
                    CITCoreActivity.saveSessionValue(this.getCitCoreActivity(),"ratingdummy",getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE,"rd_rating_dummy"),false);
                }
                break;
        }
        if (citControl != null) {
            citControl.setDataSourceId(null);
        }
    }
    private void applyTheme() {

        String color = "";
        // An empty theme or "Black" in any case leaves the background set by the layout.
        if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "theme")) && !getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "theme").equalsIgnoreCase("Black")) {
            switch (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "theme")) {
                case "Velvet":
                    color = "#6B172B";//Red
                    break;
                case "Snow":
                    color = "#9B86BE";//Purple
                    break;
                case "Cherryblossom":
                    color = "#2F0630";//Purple
                    break;
                case "Leather":
                    color = "#743F24";
                    break;
                case "Desert":
                    color = "#2C0218";
                    break;
                case "Orange":
                    color = "#B271D6";
                    break;
                case "Red":
                    color = "#EF3F54";//red
                    break;
                case "Blue":
                    color = "#3571E3";//light blue
                    break;
                case "Purple":
                    color = "#5136A0"; //Purple
                    break;
                case "Green":
                    color = "#219D78";  //Green
                    break;
                case "DarkBlue":
                    color = "#023E8A";  //dark blue
                    break;
                // Any theme name not listed, such as "Gold", falls back to "#343434". Names must
                // match exactly, so "blue" also uses the fallback.
                default:
                    color = "#343434";
            }
            // For example, the "Blue" theme parses "#3571E3" and paints the root container with
            // it.
            mainView.findViewById(R.id.MAIN_VIEW_splash1).setBackgroundColor(Color.parseColor(color));
        }
    }

    private void wheelEntryAnimation(){
        LottieAnimationView wheelAnimationView=mainView.findViewById(R.id.animation_view_entry);
        // Scale is set to zero before the animation starts, so the view never shows at full size
        // for a frame before growing.
        wheelAnimationView.setScaleX(0.0f);
        wheelAnimationView.setScaleY(0.0f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(wheelAnimationView, "scaleX", 0.0f, 1.0f);
        scaleXAnimator.setDuration(750);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(wheelAnimationView, "scaleY", 0.0f, 1.0f);
        scaleYAnimator.setDuration(750);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes grow from 0 to 1 together over 750 ms, giving a uniform scale-in from the
        // view's pivot.
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();
    }
}
