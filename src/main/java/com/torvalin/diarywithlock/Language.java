/*
 * Shows a language picker: a grid of languages with the device's language moved to the front,
 * table rows loaded through a local API call, and a submit button that applies a language and
 * moves on to the welcome screen. The choice lives in the session value "language". Grid and row
 * taps write it, and the submit handler reads it back to decide whether to apply that choice or
 * fall back to the device-derived default in localListSet. Base-class callbacks drive the flow:
 * onAttach stores the context, onScreenLoad builds the grid, onLoad fills rows, and onClickEvent
 * handles the buttons. Taps and submit also log analytics events and reschedule a daily
 * notification job through WorkManager.
 */
package com.torvalin.diarywithlock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.amplitude.api.Amplitude;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.citapp.CITScreen;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.facebook.appevents.AppEventsLogger;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Language extends BaseFragment {

    /**
     * Facebook app-events logger. It receives a plain event name at screen load, screen view, each
     * button and each row tap.
     */
    public AppEventsLogger logger;
    /**
     * Root view of the screen. It is cached through getV/setV so that onCreateView can reuse it,
     * and prepareList looks up the grid inside it.
     */
    public View mainView;
    public GridView gridView;
    /**
     * Passed to the grid adapter unchanged. No method in this class assigns or fills it.
     */
    private ArrayList<Integer> listBG;
    private GridviewAdapterLanguage mAdapter;
    /**
     * Display names shown in the grid. The entry at each index matches the same index in listFlag
     * and listSet, so a grid position can be used directly on all three lists.
     */
    private ArrayList<String> listCountry;
    /**
     * English language names at the same indexes as listCountry. The adapter receives them, and
     * grid taps send them to Amplitude as the "Language" value.
     */
    private ArrayList<String> listFlag;
    private ArrayList<String> listCategory;
    /**
     * Language codes at the same indexes as the grid. A grid tap stores listSet.get(position) in
     * the session.
     */
    private ArrayList<String> listSet;
    private String localListCountry;
    private String localListFlag;
    /**
     * Default code that the submit button applies when nothing was tapped. It stays "EN" unless
     * prepareList finds the device language in listSet at a position above 0.
     */
    private String localListSet = "EN";
    private String selectedLanguage = "EN";


    /**
     * TAG is final, so it has to be assigned here, in the constructor, once per instance.
     */
    public Language() {
        logger = AppEventsLogger.newLogger(getContext());
        TAG = this.getClass().getName();
    }

    /**
     * Set only by _onAttach. handleMainViewLoadevent, prepareList and setLocalNotifications read
     * it, so they rely on the fragment having been attached first.
     */
    private Context mContext;
    public final String TAG;

    /**
     * Older Activity-based attach callback. Both overloads route to _onAttach, so mContext is set
     * whichever one the platform calls.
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

    /**
     * Asks the hosting screen to set up Amplitude before events are sent. It does nothing when the
     * fragment has no activity, and it assumes the activity is a CITScreen.
     */
    private void initAmplitudeLanguage() {
        if (getActivity() != null) {
            ((CITScreen) getActivity()).initAmplitude();
        }
    }

    /**
     * Forwards to the host activity's consent routine. The BUTTON1 handler calls it on a new
     * background thread. The null check skips the call if the fragment has already lost its
     * activity.
     */
    private void showAdMobConsent() {
        if (getActivity() != null) {
            ((CITScreen) getActivity()).adMobConsent();
        }
    }

    /**
     * On each screen load, the grid is rebuilt from scratch, so the device-language ordering is
     * worked out again every time.
     */
    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        logger.logEvent("Language - Screen Loaded");
        prepareList();
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        logger.logEvent("Language - Screen Viewed");
    }

    /**
     * Tells the base class which controls should receive load events. The match is
     * case-insensitive: "MAIN_VIEW_language" and "VIEW2" return true, and any other name returns
     * false.
     */
    @Override
    public boolean isControlLoadEventConfigured(String controlName) {

        if ("MAIN_VIEW_language".equalsIgnoreCase(controlName)) {

            return true;
        } else if ("VIEW2".equalsIgnoreCase(controlName)) {

            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onClickEvent(CITControl clsCITControl, int i, View view, ArrayList<Object> arrayList) {

        // The click's params are stored first, because the analytics calls below read them back
        // through getInputParams.
        this.setInputParams(arrayList);
        hideSoftKeyboard(view);

        switch (i) {
            // Privacy and terms share one route. They set session "webview" to the page to open
            // and "previousscreen" to "Language", then push the webview fragment. The webview
            // screen presumably reads those values after the push, so they are saved before
            // redirect.
            case R.id.BUTTON2:

                addGoogleAnalyticsEvent("Language", "Privacy Policy", "", this.getInputParams());
                logger.logEvent("Language - Privacy");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "privacy", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen", "Language", true);
                CITCoreFragment fragment = getCitCoreActivity().getFragmentFromLayout("webview");
                this.redirect("webview", fragment, "push", false, false, false, false);
                break;

            case R.id.BUTTON4:

                addGoogleAnalyticsEvent("Language", "Term of Use", "", this.getInputParams());
                logger.logEvent("Language - Terms");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "terms", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen", "Language", true);
                CITCoreFragment fragment2 = getCitCoreActivity().getFragmentFromLayout("webview");
                this.redirect("webview", fragment2, "push", false, false, false, false);
                break;

            // Submit. An empty session "language" means no grid or row tap stored a choice, so the
            // device-derived default in localListSet is saved and applied instead.
            case R.id.BUTTON1:

                if (TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {

                    initAmplitudeLanguage();
                    // The consent step runs on its own thread, so the language save and switch
                    // below do not wait for it.
                    new Thread(() -> showAdMobConsent()).start();

                    // The old value is removed before the new one is saved. Every code path that
                    // writes "language" in this class follows this remove-then-save order.
                    removeSession("language");
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", localListSet, false);
                    getCitCoreActivity().changeLanguage(localListSet);
                    logger.logEvent("Language - Default Given");

                    //Amplitude Logs
                    JSONObject json = new JSONObject();
                    // If a put fails, the catch only prints the error. The event below is still
                    // logged with whatever fields were already added.
                    try {
                        json.put("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy")).put("Language", localListSet).put("Mode", "Default");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Language - Selected", json);
                } else {
                    // A language was already stored by a grid or list tap, so only the app
                    // language is switched, using the code kept in session "language".
                    getCitCoreActivity().changeLanguage(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"));
                }
                // Runs for both branches. Submit always logs, restarts the daily notification
                // schedule and pushes the welcome screen. That redirect differs from the webview
                // ones only in its sixth argument, which is true.
                addGoogleAnalyticsEvent("Language", "Submit", "", this.getInputParams());
                logger.logEvent("Language - Submit");
                setLocalNotifications();
                CITCoreFragment fragmentWelcome = getCitCoreActivity().getFragmentFromLayout("welcome");
                redirect("welcome", fragmentWelcome, "push", false, false, true, false);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once and cached with setV. Later calls reuse the cached view, so
        // state set on it by prepareList survives view recreation.
        super.onCreateView(inflater, container, savedInstanceState);

        mainView = this.getV();

        if (mainView == null) {
            mainView = inflater.inflate(R.layout.language, container, false);
            this.setV(mainView);
        } else {
            // A view can have only one parent, so the cached view is detached from its previous
            // container before it is returned for reattachment.
            final ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }
        return mainView;
    }


    @Override
    public void onDestroyView() {

        // The cached view is read before super.onDestroyView, and its parent container is then
        // emptied, which leaves it free for the next onCreateView.
        mainView = this.getV();
        super.onDestroyView();
        if (mainView != null) {
            final ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    @Override
    public void onLoad(String controlName, int resourceId, ArrayList<Object> inputParams) {
        super.onLoad(controlName, resourceId, inputParams);

        // Load events are ignored for controls that are not visible. Input params are stored only
        // when the event is handled.
        View view = (View) this.findControlByID(controlName).getControlAsObject();
        if (view.getVisibility() == View.VISIBLE) {
            this.setInputParams(inputParams);
            switch (resourceId) {
                // The table control triggers the API load that fills the rows, and each row's
                // VIEW2 then triggers the selected-mark update.
                case R.id.TABLEVIEW1:

                    handleMainViewLoadevent();
                    break;
                case R.id.VIEW2:

                    handleView2Loadevent();
                    break;
            }
        }
    }

    /**
     * Logs a screen-load analytics event, then requests the "LANGUAGE" data for TABLEVIEW1 with no
     * progress bar and no request parameters. The response rows are later read through
     * getStringValueFromType with SOURCE_TYPE.RESPONSE.
     */
    public void handleMainViewLoadevent() {
        String inputParamsGA = "";
        String screenNameGA = "Language";
        ArrayList<Object> inputGA = this.getInputParams();
        String categoryGA = "Screen Load";
        addGoogleAnalyticsEvent(screenNameGA, categoryGA, inputParamsGA, inputGA);

        Locale currentLocale = mContext.getResources().getConfiguration().locale;
        String countryISOCode = currentLocale.getCountry();

        //API Load(TABLE VIEW1)

        String resKey = "LANGUAGE";
        IApiConstants.ProgressBarType progressBarType = IApiConstants.ProgressBarType.NONE;
        String strProgressMsg = "Please wait...";
        String strInputKey = "language";
        LinkedHashMap hashParams = new LinkedHashMap();
        ArrayList<Object> inputParams = this.getInputParams();
        handleLocalApiCall(R.id.TABLEVIEW1, resKey, strInputKey, progressBarType, strProgressMsg, hashParams, inputParams, ConfigTags.CONTROL_EVENTS.LOAD);

    }

    @Override
    public void initTableCellControl(final CITControl clsCITControl, ArrayList<Object> _dataVector) {

        // Only row views named VIEW2 (case-insensitive) get a tap handler. Other cell controls are
        // left as they are.
        if ("VIEW2".equalsIgnoreCase(clsCITControl.getStrIdText())) {

            final View view = (View) this.findControlByID("VIEW2").getControlAsObject();
            view.setOnTouchListener(new CITGesture(this.getCitCoreActivity()) {
                @Override
                public void singleFingerTap(View v) {
                    // The tapped view and its data are registered as the current selection before
                    // any RESPONSE value is read below, so the l_code and l_language1 read
                    // afterwards belong to the tapped row.
                    clsCITControl.setControlAsObject(v);
                    setSelectedDataAndPosition(clsCITControl);

                    // One independent if per supported code, 24 in all. Each compares l_code
                    // case-insensitively, so at most one branch runs for a given code. The
                    // matching branch saves the raw l_code to the session, switches the app
                    // language and sends an analytics event named after l_language1.
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("EN")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("EN");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("MS")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("MS");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    // The only branch where the code passed to changeLanguage ("IN") differs from
                    // the code stored in the session ("ID").
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("ID")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("IN");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("DE")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("DE");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("ES")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("ES");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("JA")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("JA");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("KO")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("KO");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("PT")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("PT");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("RU")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("RU");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("IT")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("IT");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("NL")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("NL");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("PL")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("PL");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("BN")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("BN");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("PA")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("PA");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("TE")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("TE");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("MR")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("MR");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("AR")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("AR");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("FR")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("FR");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("TR")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("TR");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("TL")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("TL");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("TA")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("TA");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("KN")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("KN");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("GU")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("GU");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase("ML")) {

                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("ML");

                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }

                    // These logs and the Amplitude event below run after the chain, whether or not
                    // any branch matched. A row with an unlisted code is still reported as
                    // selected even though the session and app language stay unchanged.
                    logger.logEvent("Language - " + getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"));
                    logger.logEvent("Language - Selected");


                    initAmplitudeLanguage();
                    //Amplitude Logs
                    JSONObject json = new JSONObject();
                    try {
                        json.put("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"));
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Language - Selected", json);
                }

            });

        }
    }

    /**
     * Marks the current row's selection state. When the row's l_code equals session "language"
     * (case-insensitive), IMAGE_VIEW1 gets hidden "0" and IMAGE_VIEW83 gets hidden "1". Otherwise
     * the values are swapped, so each row sets exactly one of the two images to hidden "1".
     */
    public void handleView2Loadevent() {

        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {

            changeObjectProperty(R.id.IMAGE_VIEW1, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
            changeObjectProperty(R.id.IMAGE_VIEW83, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
        }

        if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {

            changeObjectProperty(R.id.IMAGE_VIEW1, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
            changeObjectProperty(R.id.IMAGE_VIEW83, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        }
    }

    /**
     * Builds the three index-aligned grid lists, moves the device language to the front, then
     * binds the adapter and the tap handler. It reads mContext and mainView, so it depends on
     * onAttach and onCreateView having run.
     */
    private void prepareList() {

        listCountry = new ArrayList<>();
        listCountry.add("English");
        listCountry.add("Española");
        listCountry.add("Portugues");
        listCountry.add("عربي");
        listCountry.add("bahasa Indonesia");
        listCountry.add("Français");
        listCountry.add("Deutsche");
        listCountry.add("Italiano");
        listCountry.add("Türkçe");
        listCountry.add("русский");
        listCountry.add("한국어");
        listCountry.add("日本語");
        listCountry.add("Bahasa Melayu");
        listCountry.add("Pilipino");

        listFlag = new ArrayList<>();
        listFlag.add("English");
        listFlag.add("Spanish");
        listFlag.add("Portuguese");
        listFlag.add("Arabic");
        listFlag.add("Indonesian");
        listFlag.add("French");
        listFlag.add("German");
        listFlag.add("Italian");
        listFlag.add("Turkish");
        listFlag.add("Russian");
        listFlag.add("Korean");
        listFlag.add("Japanese");
        listFlag.add("Malay");
        listFlag.add("Filipino");

        listSet = new ArrayList<>();
        listSet.add("EN");
        listSet.add("ES");
        listSet.add("PT");
        listSet.add("AR");
        listSet.add("ID");
        listSet.add("FR");
        listSet.add("DE");
        listSet.add("IT");
        listSet.add("TR");
        listSet.add("RU");
        listSet.add("KO");
        listSet.add("JA");
        listSet.add("MS");
        listSet.add("TL");

        Locale current = mContext.getResources().getConfiguration().locale;

        // Takes the first two characters of the locale's string form, uppercased. For example, a
        // locale printed as "fr_FR" gives "FR".
        String localCode = (String.valueOf(current).substring(0, 2)).toUpperCase();
        // Two device codes are remapped to codes used in listSet. A locale string starting with
        // "fi" becomes "TL", and "in" becomes "ID".
        if (localCode.equalsIgnoreCase("fi"))
            localCode = "TL";
        if (localCode.equalsIgnoreCase("in"))
            localCode = "ID";
        // Worked case: "FR" is at index 5. The value -1 (code not listed) and 0 (English, already
        // first) both skip the reordering, which leaves the default order and localListSet as
        // "EN".
        int pos = listSet.indexOf(localCode);
        Log.d("Language", String.valueOf(listSet.indexOf(localCode)));
        // Move the device's language to the top of the lists
        if (pos > 0) {

            // The entries at pos are taken from all three lists at once, so the moved country,
            // flag and code stay paired, and localListSet becomes the submit default.
            localListCountry = listCountry.get(pos);
            localListFlag = listFlag.get(pos);
            localListSet = listSet.get(pos);

            listCountry.clear();
            listFlag.clear();
            listSet.clear();

            // Each list is rebuilt with the device entry first, followed by the full default list.
            // That duplicates the device entry once, giving 15 items before the dedup below.
            listCountry.add(localListCountry);
            listCountry.add("English");
            listCountry.add("Española");
            listCountry.add("Portugues");
            listCountry.add("عربي");
            listCountry.add("bahasa Indonesia");
            listCountry.add("Français");
            listCountry.add("Deutsche");
            listCountry.add("Italiano");
            listCountry.add("Türkçe");
            listCountry.add("русский");
            listCountry.add("한국어");
            listCountry.add("日本語");
            listCountry.add("Bahasa Melayu");
            listCountry.add("Pilipino");

            listFlag.add(localListFlag);
            listFlag.add("English");
            listFlag.add("Spanish");
            listFlag.add("Portuguese");
            listFlag.add("Arabic");
            listFlag.add("Indonesian");
            listFlag.add("French");
            listFlag.add("German");
            listFlag.add("Italian");
            listFlag.add("Turkish");
            listFlag.add("Russian");
            listFlag.add("Korean");
            listFlag.add("Japanese");
            listFlag.add("Malay");
            listFlag.add("Filipino");

            listSet.add(localListSet);
            listSet.add("EN");
            listSet.add("ES");
            listSet.add("PT");
            listSet.add("AR");
            listSet.add("ID");
            listSet.add("FR");
            listSet.add("DE");
            listSet.add("IT");
            listSet.add("TR");
            listSet.add("RU");
            listSet.add("KO");
            listSet.add("JA");
            listSet.add("MS");
            listSet.add("TL");

            // The insertion-ordered set keeps only the first copy of each value. For pos 5 the
            // result is French first, then the other 13 in default order. Every list's entries are
            // distinct, so all three drop the same index and stay aligned at 14 items.
            listCountry = new ArrayList<>(new LinkedHashSet<>(listCountry));
            listFlag = new ArrayList<>(new LinkedHashSet<>(listFlag));
            listSet = new ArrayList<>(new LinkedHashSet<>(listSet));

        }

        mAdapter = new GridviewAdapterLanguage(getActivity(), listCountry, listFlag, listBG);
        gridView = (GridView) mainView.findViewById(R.id.gridView);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A grid tap restarts the daily notification schedule, then replaces session
                // "language" with the code at the tapped position.
                setLocalNotifications();
                removeSession("language");

                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", listSet.get(position), false);

                // This only records the choice. The app language is applied later in the BUTTON1
                // handler from session "language", which holds the same code.
                selectedLanguage = listSet.get(position);

                HashMap<String, Object> params = new HashMap<>();
                // This map is filled but not passed to anything. The Amplitude event below carries
                // the same language name in its JSON.
                params.put("Language", listFlag.get(position));
                initAmplitudeLanguage();

                //Amplitude Logs
                JSONObject json = new JSONObject();
                try {
                    // Records the English name at the tapped index, the session "ratingdummy"
                    // value and "Manual Selection" as the mode. If JSON building fails, the event
                    // is still logged with the fields added so far.
                    json.put("Language", listFlag.get(position)).
                            put("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy")).put("Mode", "Manual Selection");
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Language - Selected", json);
            }
        });
    }


    /**
     * Schedules ShowNotification as unique periodic work named "notification": once a day, with
     * the first run 24 hours after the call. REPLACE cancels any existing schedule under that
     * name, so each grid tap or submit restarts the 24-hour countdown rather than adding another
     * job.
     */
    private void setLocalNotifications() {
        Calendar cal = Calendar.getInstance();
        int hour = 24;

        Log.d("Delay", String.valueOf(hour));

        PeriodicWorkRequest dailySync = new PeriodicWorkRequest.Builder(ShowNotification.class, 1, TimeUnit.DAYS)
                .addTag("notification")
                .setInitialDelay(hour, TimeUnit.HOURS)
                .build();

        WorkManager.getInstance(mContext).enqueueUniquePeriodicWork("notification",
                ExistingPeriodicWorkPolicy.REPLACE, dailySync);
        Log.d("Notification", "set");
    }

    /**
     * No work beyond the base class at appear or disappear time.
     */
    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

}
