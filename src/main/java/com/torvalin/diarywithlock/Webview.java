/*
 * Shows one of several text or web pages in a single screen fragment, chosen by the "webview"
 * session value. When the framework calls onLoad for the visible MAIN_VIEW_webview control,
 * handleMainViewLoadevent does one of two things: it sets a string resource or URL on the
 * configured WEBVIEW1 control, or it loads a remote page into the native webview_1 view behind a
 * progress dialog. onScreenLoad does the same for two more keys and wires a tap handler on
 * IMAGE_VIEW2. The fields mainView, mContext and progressBar are shared by all these paths, so
 * onAttach and onCreateView must have run before any page is loaded. Back presses and image taps
 * choose between going back and switching the side panel's center to "home", based on the
 * "password", "webview" and "feature" session values.
 */
package com.torvalin.diarywithlock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;

/**
 * Fragment driven by BaseFragment hooks (onScreenLoad, onLoad, onClickEvent, onDeviceBack) that
 * the framework calls. It keeps its inflated view across recreation through getV and setV.
 */
public class Webview extends BaseFragment {
    /**
     * Built from getClass when the object is constructed, so a subclass instance reports the
     * subclass name rather than this one.
     */
    public final String TAG = this.getClass().getName();
    public LottieAnimationView lottieAnimationView;
    public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    public View mainView;
    /**
     * Written only in _onAttach. ProgressDialog.show and getSystemService both read it, so no page
     * load or country lookup can happen before the fragment is attached.
     */
    private Context mContext;
    /**
     * Raw network country code, filled in by handleMainViewLoadevent and appended to the survey
     * URL. It stays null until that method reaches the telephony lookup.
     */
    private String countryCode;
    /**
     * One field shared by every page load. Each branch stores its new dialog here, and the
     * WebViewClient callbacks read the field when they run, so they dismiss whichever dialog was
     * stored last.
     */
    private ProgressDialog progressBar;
    /**
     * True when the country code is us, gb, ca or au, compared ignoring case; for example "GB"
     * sets it to true.
     */
    private boolean countryUS = false;
    /**
     * True only for "in". It picks between the two survey pages.
     */
    private boolean countryIND = false;


    /**
     * @return Boolean :: True, If the control  [MAIN_VIEW_webview] load event is allowed/configured to load at runtime
     */
    @Override
    public boolean isControlLoadEventConfigured(String controlname) {

        // Only this control name, in any letter case, is reported as configured. It matches the
        // single nativeId case that onLoad dispatches.
        if ("MAIN_VIEW_webview".equalsIgnoreCase(controlname))
            return true;

        return false;
    }

    /**
     * Handles Load Event of the ControlName MAIN_VIEW_webview. (Namely To Handle ViewWillAppear, ViewWillDisAppear etc for the control)
     */
    public void handleMainViewLoadevent() {

        // Each block reads the "webview" session value again and compares it ignoring case. The
        // blocks are separate ifs rather than else-if, but the keys all differ, so at most one
        // block matches a given value. The keys about and backup only set the WEBVIEW1 control's
        // VALUE to a string resource.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("about")) {

            changeObjectProperty(R.id.WEBVIEW1, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.webview_about));

        }
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("backup")) {

            changeObjectProperty(R.id.WEBVIEW1, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.webview_backup));

        }
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("backup1")) {

            changeObjectProperty(R.id.WEBVIEW1, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.webview_backup1));
            // Setting HIDDEN to "0" shows BUTTON1. Clicking BUTTON1 hides it again and loads a
            // problem page tagged with this same key. Among the keys handled here, only backup1,
            // fingerprint, reminder and autosave show the button.
            changeObjectProperty(R.id.BUTTON1, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

        }

        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("fingerprint")) {

            changeObjectProperty(R.id.WEBVIEW1, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.webview_fingerprint));
            changeObjectProperty(R.id.BUTTON1, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

        }


        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("reminder")) {

            changeObjectProperty(R.id.WEBVIEW1, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.webview_reminder));
            changeObjectProperty(R.id.BUTTON1, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

        }


        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("autosave")) {

            changeObjectProperty(R.id.WEBVIEW1, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.webview_autosave));
            changeObjectProperty(R.id.BUTTON1, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

        }


        // Remote pages use the native view webview_1 directly instead of the WEBVIEW1 control. The
        // steps are: make the view visible, enable JavaScript, show a "Loading..." dialog, attach
        // a client, and load the URL last, so the client is in place before any page callback can
        // fire.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("terms")) {
            WebView terms = (WebView) mainView.findViewById(R.id.webview_1);
            terms.setVisibility(View.VISIBLE);
            terms.getSettings().setJavaScriptEnabled(true); // enable javascript

            // Needs mContext from onAttach. The dialog stays up until one of the page callbacks
            // below dismisses it.
            progressBar = ProgressDialog.show(mContext, "", "Loading...");

            terms.setWebViewClient(new WebViewClient() {


                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);

                    // onPageCommitVisible and onPageFinished can both fire for one load. The
                    // isShowing check makes whichever one runs second do nothing.
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Loading the URL in this same view and returning true keeps followed links
                    // inside this WebView instead of passing them to another app. This is the
                    // String-URL overload of the callback.
                    view.loadUrl(url);
                    return true;

                }

                // It has no @Override annotation, but its signature matches WebViewClient's, so it
                // still overrides it. It is the second point where the dialog can be dismissed.
                public void onPageFinished(WebView view, String url) {

                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }

                }
            });

            terms.loadUrl("https://learnsite.example/diary-terms-use/");
        }

        // Privacy page: same setup as terms. It differs only in its URL and in logging load
        // errors.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("privacy")) {
            WebView privacy = (WebView) mainView.findViewById(R.id.webview_1);
            privacy.setVisibility(View.VISIBLE);
            privacy.getSettings().setJavaScriptEnabled(true); // enable javascript

            progressBar = ProgressDialog.show(mContext, "", "Loading...");

            privacy.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);

                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // The log message joins the error code, description and failing URL with no
                    // separators; for example code -2 and description "x" give "-2x" followed
                    // directly by the URL.
                    Log.d("Error", errorCode + description + failingUrl);

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    view.loadUrl(url);
                    return true;

                }

                public void onPageFinished(WebView view, String url) {
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }
            });

            privacy.loadUrl("https://learnsite.example/diary-privacy-policy/");
        }

        // The tandc key loads no page and shows no dialog here.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("tandc")) {

            // For tandc the URL goes into the WEBVIEW1 control's HBDATA property rather than into
            // webview_1.
            changeObjectProperty(R.id.WEBVIEW1, ConfigTags.PROPERTY_TYPE.HBDATA, "https://learnsite.example/diary-terms-use/");
        }


        // Credits page: same pattern of visible view, JavaScript, dialog, client, then load.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("credit")) {
            WebView credit = (WebView) mainView.findViewById(R.id.webview_1);
            credit.setVisibility(View.VISIBLE);
            credit.getSettings().setJavaScriptEnabled(true); // enable javascript

            progressBar = ProgressDialog.show(mContext, "", "Loading...");

            credit.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);

                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    view.loadUrl(url);
                    return true;

                }

                public void onPageFinished(WebView view, String url) {

                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }

                }
            });

            credit.loadUrl("https://learnsite.example/diary-credits/");
        }


        // The country lookup runs on every call, whatever the key. It comes after the blocks above
        // and before the feedback and survey blocks, which read its results.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        //getNetworkCountryIso
        String countrycode = tm.getNetworkCountryIso();

        // Stored exactly as TelephonyManager returns it. getNetworkCountryIso gives an ISO 3166-1
        // alpha-2 code and can be empty when no network is registered; with an empty code both
        // flags below end up false.
        countryCode = countrycode;

        countryIND = countrycode.equalsIgnoreCase("in");

        // For example, "ca" makes countryUS true and countryIND false, "in" gives the reverse, and
        // "fr" leaves both false.
        countryUS = countrycode.equalsIgnoreCase("us") ||
                countrycode.equalsIgnoreCase("gb") || countrycode.equalsIgnoreCase("ca") || countrycode.equalsIgnoreCase("au");


        Log.d("CountryTag", countrycode);


        // Feedback page: the view and client setup is the same as terms, followed by a choice
        // between support pages.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("feedback")) {
            WebView problemsolve = (WebView) mainView.findViewById(R.id.webview_1);
            problemsolve.setVisibility(View.VISIBLE);
            problemsolve.getSettings().setJavaScriptEnabled(true); // enable javascript

            progressBar = ProgressDialog.show(mContext, "", "Loading...");

            problemsolve.setWebViewClient(new WebViewClient() {


                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);

                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    view.loadUrl(url);
                    return true;

                }

                public void onPageFinished(WebView view, String url) {

                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }

                }
            });

            // the premium support page is currently shown to every user
            boolean isPremium = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium").equalsIgnoreCase("1") || true;

            if (isPremium) {
                problemsolve.loadUrl("https://learnsite.example/diary-premium-support/");
            } else {

                if (countryUS)
                    problemsolve.loadUrl("https://learnsite.example/diary-contact-us-2/");
                else
                    problemsolve.loadUrl("https://learnsite.example/diary-contact-us/");
            }
        }


        // backup_problem loads one fixed contact page. No session or country value changes which
        // page it is.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("backup_problem")) {
            WebView problemsolve = (WebView) mainView.findViewById(R.id.webview_1);
            problemsolve.setVisibility(View.VISIBLE);
            problemsolve.getSettings().setJavaScriptEnabled(true); // enable javascript

            progressBar = ProgressDialog.show(mContext, "", "Loading...");

            problemsolve.setWebViewClient(new WebViewClient() {


                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);

                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    view.loadUrl(url);
                    return true;

                }

                public void onPageFinished(WebView view, String url) {

                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }

                }
            });

            problemsolve.loadUrl("https://learnsite.example/diary-backup-contact-us/");
        }


        // problem loads a single fixed page with the same dialog and client handling as the other
        // remote keys.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("problem")) {
            WebView problemsolve = (WebView) mainView.findViewById(R.id.webview_1);
            problemsolve.setVisibility(View.VISIBLE);
            problemsolve.getSettings().setJavaScriptEnabled(true); // enable javascript

            progressBar = ProgressDialog.show(mContext, "", "Loading...");

            problemsolve.setWebViewClient(new WebViewClient() {


                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);

                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    view.loadUrl(url);
                    return true;

                }

                public void onPageFinished(WebView view, String url) {

                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }

                }
            });

            problemsolve.loadUrl("https://learnsite.example/diary-premium-interest/");
        }


        // Survey page: set up the same way. Only the final URL depends on the country and the
        // device_id session value.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("survey")) {
            WebView survey = (WebView) mainView.findViewById(R.id.webview_1);
            survey.setVisibility(View.VISIBLE);
            survey.getSettings().setJavaScriptEnabled(true); // enable javascript

            progressBar = ProgressDialog.show(mContext, "", "Loading...");

            survey.setWebViewClient(new WebViewClient() {


                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);

                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    view.loadUrl(url);
                    return true;

                }

                public void onPageFinished(WebView view, String url) {

                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }

                }
            });

            // The device_id session value and the country code are joined into the query string as
            // they are. For example, device_id "abc123" with country "in" selects the first survey
            // page with query subject=abc123&country=in. Any other country, including an empty
            // code, selects the second page.
            if (countryIND) {
                survey.loadUrl("https://learnsite.example/diary-survey/?subject=" + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "device_id") + "&country=" + countryCode);
            } else {
                survey.loadUrl("https://learnsite.example/diary-survey-us/?subject=" + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "device_id") + "&country=" + countryCode);
            }
        }

    }


    /**
     * To perform any operation when Control CITConfigureControl  WebView is loaded successfully on Screen.
     */
    @Override
    public void onWebViewLoadSuccess(CITControl CITControl, ArrayList<Object> params) {

        CITControl.getIntId(); // Value will be the ControlId Configured on the screen

    }

    /**
     * - Called for a control Column link click.It is invoked prior to 'onClickEvent' & page navigation.Needs to be implemented often to get control Column Value without Column Binding, but however for column binding to work as expected, it is mandatory to implement this method.
     */
    @Override
    public void onLinkLoadStarted(CITControl control, int controlId, View view, ArrayList<Object> params) throws HBException {
        // Stores the framework's params through setInputParams before any per-control handling.
        setInputParams(params);

        switch (control.getIntId()) {

        }
    }

    /**
     * Called for any (control or screen) click event configured. Will return the EventName, controlId, view instance, Params to set back to CIT Engine as the case may be.
     */
    @Override
    public void onClickEvent(CITControl control, int controlId, View view, ArrayList<Object> params) {

        // For every click, whatever the control, the framework's params are recorded first and
        // then the soft keyboard is hidden.
        setInputParams(params);
        hideSoftKeyboard(view);

        switch (controlId) {


            case R.id.BUTTON1:

                // BUTTON1 hides itself and reuses webview_1 with the same dialog and client
                // pattern used by handleMainViewLoadevent.
                changeObjectProperty(R.id.BUTTON1, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                WebView problemsolve = (WebView) mainView.findViewById(R.id.webview_1);
                problemsolve.setVisibility(View.VISIBLE);
                problemsolve.getSettings().setJavaScriptEnabled(true); // enable javascript

                progressBar = ProgressDialog.show(mContext, "", "Loading...");

                problemsolve.setWebViewClient(new WebViewClient() {


                    @Override
                    public void onPageCommitVisible(WebView view, String url) {
                        super.onPageCommitVisible(view, url);

                        if (progressBar.isShowing()) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        view.loadUrl(url);
                        return true;

                    }

                    public void onPageFinished(WebView view, String url) {

                        if (progressBar.isShowing()) {
                            progressBar.dismiss();
                        }

                    }
                });

                // The subject query parameter is the current "webview" key; for example "reminder"
                // gives subject=reminder. This lets one page tell apart the four keys that show
                // BUTTON1.
                problemsolve.loadUrl("https://learnsite.example/diary-problem/?subject=" + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview"));

                break;


            case R.id.BUTTON7:

                // BUTTON7 only flips its own selected state, looking up the same view each time.
                // Nothing else in this class reads that state.
                if (mainView.findViewById(R.id.BUTTON7).isSelected()) {
                    mainView.findViewById(R.id.BUTTON7).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON7).setSelected(true);
                }

                break;


            case R.id.BUTTON2:


                // Opens the store listing for this app's package, passing "EXTERNAL" as the mode
                // argument.
                openURL("https://play.google.com/store/apps/details?id=com.torvalin.diarywithlock", "EXTERNAL");
                break;


        }

    }

    /**
     * To perform any operation when device back button is clicked on  MAIN_VIEW_webview, Can happen on platforms like Android.
     */
    @Override
    public boolean onDeviceBack() {


        // With a non-empty "password" session value, six keys (backup1, reminder, survey, problem,
        // autosave, fingerprint) go straight back. Otherwise a "feature" value of "1" goes back
        // and resets feature to "0". Anything else swaps the center side panel to "home" instead
        // of leaving the screen. Without a password, every press simply goes back.
        if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "password"))) {
            if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("backup1") || getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("reminder") || getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("survey") ||
                    getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("problem") || getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("autosave")
                    || getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("fingerprint")) {
                onBack("", false, true);

            } else if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "feature").equalsIgnoreCase("1")) {
                onBack("", false, true);
                // Saving "0" means the next back press or image tap no longer sees feature as "1"
                // and takes a different branch.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "feature", "0", true);
            } else
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "home", false);

        } else {
            onBack("", false, true);
        }


        // Returns true in every branch. Each path above already performs its own navigation.
        return true;

    }


    /**
     * To perform any operation/load data, etc  at runtime on MAIN_VIEW_webview, This is invoked for the first time after the screen is loaded.
     */
    @Override
    public void onScreenLoad() {
        // The base class runs first, then quiz and astro are handled here. This method runs once
        // per screen load, while handleMainViewLoadevent runs on each onLoad of the main control.
        super.onScreenLoad();

        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("quiz")) {
            WebView quiz = (WebView) mainView.findViewById(R.id.webview_1);
            quiz.setVisibility(View.VISIBLE);
            quiz.getSettings().setJavaScriptEnabled(true); // enable javascript

            progressBar = ProgressDialog.show(mContext, "", "Loading...");

            // Unlike the other clients, this one has no onPageCommitVisible override, so the
            // dialog is dismissed only when onPageFinished fires.
            quiz.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    view.loadUrl(url);
                    return true;

                }

                public void onPageFinished(WebView view, String url) {

                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }

                }
            });

            quiz.loadUrl("https://learnsite.example/bank-quiz/");
        }


        // astro follows the quiz pattern exactly: the dialog is dismissed only in onPageFinished,
        // and the load starts after the client is set.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("astro")) {
            WebView astro = (WebView) mainView.findViewById(R.id.webview_1);
            astro.setVisibility(View.VISIBLE);
            astro.getSettings().setJavaScriptEnabled(true); // enable javascript

            progressBar = ProgressDialog.show(mContext, "", "Loading...");

            astro.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    view.loadUrl(url);
                    return true;

                }

                public void onPageFinished(WebView view, String url) {

                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }

                }
            });

            astro.loadUrl("https://learnsite.example/astro/");
        }


        // IMAGE_VIEW2's control object is used as a plain View so a gesture listener can be
        // attached to it.
        CITControl CITControl = findControlByID("IMAGE_VIEW2");
        View imageview = (View) CITControl.getControlAsObject();

        // A single tap on the image acts as a back action. Unlike onDeviceBack, it checks
        // "feature" first and ignores "password". Both branches that go back also save feature as
        // "0".
        imageview.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {


                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "feature").equalsIgnoreCase("1")) {
                    onBack("", false, true);
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "feature", "0", true);
                } else if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("backup1") || getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("reminder") || getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("survey") ||
                        getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("problem") || getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("autosave")
                        || getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("fingerprint")) {
                    onBack("", false, true);
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "feature", "0", true);

                } else
                    changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "home", false);


            }
        });

    }

    /**
     * To perform any operation java code statements etc.,at runtime on MAIN_VIEW_webview, This is invoked for each and then after the screen is loaded.
     * - Follows after OnScreenLoad
     */
    @Override
    public void onLoad(String controlName, int nativeId, ArrayList<Object> params) {
        // After the base class runs, the named control is looked up and only acted on while it is
        // visible.
        super.onLoad(controlName, nativeId, params);
        CITControl CITControl = findControlByID(controlName);
        View view = (View) CITControl.getControlAsObject();
        int visibility = view.getVisibility();

        // 0 is the value of View.VISIBLE, so a control that is INVISIBLE (4) or GONE (8) skips
        // both setInputParams and the handler.
        if (visibility == 0) {
            setInputParams(params);

            switch (nativeId) {

                // Only MAIN_VIEW_webview dispatches. Each visible load of it repeats
                // handleMainViewLoadevent, including the country lookup, a new progress dialog and
                // a page reload.
                case R.id.MAIN_VIEW_webview:
                    handleMainViewLoadevent();

                    break;

            }
        }

    }


    /**
     * Attach Event . will return the Activity where this Fragment is attached.
     */
    @Override
    public void onAttach(Activity activity) {

        // Both the Activity overload and the Context overload forward to _onAttach, so mContext is
        // set whichever one the platform calls. If both are called, the later call's value
        // remains.
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);
        _onAttach(context);
    }

    /**
     * The only writer of mContext, which the dialogs and the telephony lookup depend on.
     */
    private void _onAttach(Context context) {

        mContext = context;
    }


    /**
     * To perform any operation when screen is Instantiated for the first time. OnScreenLoad,onLoad of the control happens after the event happens
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base method is called and its returned view is not used; this method supplies its
        // own view.
        super.onCreateView(inflater, container, savedInstanceState);

        /** This is to use backPressed to Skip Xml Processing */
        View isExistingView = getV();
        // mainView takes the cached view first, so when a cached view exists nothing is inflated
        // again.
        mainView = isExistingView;

        if (isExistingView == null) {

            // attachToRoot is false because the caller attaches the returned view. setV caches it
            // for the next onCreateView.
            mainView = inflater.inflate(R.layout.webview, container, false);
            setV(mainView);
        } else {
            // A View can have only one parent. The cached view is removed from its old container
            // first, because adding a child that already has a parent throws
            // IllegalStateException.
            ViewGroup vg = (ViewGroup) isExistingView.getParent();
            if (vg != null)
                vg.removeView(mainView);
        }

        return mainView;
    }

    /**
     * To perform any operation when screen is Destroyed completely .
     */
    @Override
    public void onDestroyView() {

        // The reference is captured before super.onDestroyView runs, and then used below.
        mainView = getV(); // Keep the current view in storage
        super.onDestroyView();

        View destroyView = mainView;
        // When the kept view is still attached, all children of its parent container are removed.
        // This detaches the view so a later onCreateView can hand it to a new container.
        if (destroyView != null) {
            ViewGroup vg = (ViewGroup) destroyView.getParent();
            if (vg != null)
                vg.removeAllViews();
        }

    }

    /**
     * To perform any operation when screen/control is hidden from display.
     */
    @Override
    public void onViewWillDisAppear() {
        // This hook and the two appear hooks below only delegate to BaseFragment. Nothing in this
        // screen changes when it appears or disappears.
        super.onViewWillDisAppear();

    }


    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();

    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();

    }


}
