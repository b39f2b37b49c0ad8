/*
 * Hosts the app's screens on top of CITCoreActivity. On creation it opens or updates the local
 * SQLite database and, on a fresh start only, pushes the splash screen. Layout names are turned
 * into new fragment instances, and any name not listed here is passed to the base class. It also
 * sets up the left slide panel and starts the Amplitude analytics client.
 */
package com.teldavo.citapp;

import android.os.Bundle;

import com.amplitude.api.Amplitude;
import com.renmetra.lib.baseapp.BaseApplication;
import com.teldavo.lib.database.DBManager;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.torvalin.diarywithlock.Backup;
import com.torvalin.diarywithlock.Calendar;
import com.torvalin.diarywithlock.CitExtBrowserScreen;
import com.torvalin.diarywithlock.Feature;
import com.torvalin.diarywithlock.Goal;
import com.torvalin.diarywithlock.ImageviewDetailview;
import com.torvalin.diarywithlock.Language;
import com.torvalin.diarywithlock.Membership;
import com.torvalin.diarywithlock.R;
import com.torvalin.diarywithlock.Relax;
import com.torvalin.diarywithlock.Restore;
import com.torvalin.diarywithlock.Security;
import com.torvalin.diarywithlock.Sidepanel;
import com.torvalin.diarywithlock.Splash1;
import com.torvalin.diarywithlock.Webview;

/**
 * The launcher: hosts the app's screens, starts on the splash screen and maps each layout name to its screen.
 */
public class CITScreen extends CITCoreActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database is set up before the splash fragment is created and pushed, so it is in
        // place before any screen of this activity runs.
        dbManager = new DBManager(this, false);
        dbManager.createOrUpdateDb("HBLocalDB.sqlite");
        // Only when there is no saved state: a recreated activity does not push a second splash
        // screen.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            // The same bundle is set as the fragment's arguments and also handed to push, so both
            // carry the splash flag.
            bundle.putBoolean(CITCoreFragment.IS_SPLASH_SCREEN_KEY, true);
            CITCoreFragment splash = getFragmentFromLayout("splash1");
            splash.setArguments(bundle);
            push("splash1", splash, bundle, null, false, false, "");
        }
    }

    @Override
    public CITCoreFragment getFragmentFromLayout(String cLayoutName) {
        // Matching ignores case, so "Splash1" and "SPLASH1" both give Splash1. A null name becomes
        // "" so that toLowerCase cannot throw. It then takes the default branch, where the base
        // class gets the name as it was passed, null included.
        switch (cLayoutName == null ? "" : cLayoutName.toLowerCase()) {
            case "splash1": return new Splash1();
            case "sidepanel": return new Sidepanel();
            case "language": return new Language();
            case "security": return new Security();
            case "feature": return new Feature();
            case "webview": return new Webview();
            case "membership": return new Membership();
            case "backup": return new Backup();
            case "restore": return new Restore();
            case "calendar": return new Calendar();
            case "relax": return new Relax();
            case "goal": return new Goal();
            case "imageview_detailview": return new ImageviewDetailview();
            case "cit_ext_browser_screen": return new CitExtBrowserScreen();
            default: return super.getFragmentFromLayout(cLayoutName);
        }
    }

    @Override
    public void initializeSidePanelProperties() {
        BaseApplication app = getApp();
        CITSlidePanelDetails left = app.getSidePanelDetailFromRow(this, true, "sidepanel", "80", "", false, true);
        // The left panel details and the centre layout are stored on the application before
        // pushSlidePanel shows the panel.
        app.setLeftSlidePanelDetails(left);
        app.setCenterPanelLayout("language");
        pushSlidePanel(left);
    }

    public void initAmplitude() {
        // Initialises Amplitude with the key from the string resources. Foreground tracking is
        // registered on the Application rather than on this activity.
        Amplitude.getInstance().initialize(this, getString(R.string.amplitude_api_key)).enableForegroundTracking(getApplication());
    }

    public void adMobConsent() {
        // Ads are not part of this build: there is no consent service to ask.
    }
}
