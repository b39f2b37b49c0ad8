/*
 * Reaches the generic webview screen and the membership screen from the side menu, and reads what
 * they loaded through Robolectric's WebView shadows. Help pages load inline HTML into the
 * HBWebView's inner view, read by helpText, while remote pages load a URL into webview_1, read by
 * pageUrl. entry() touches the row with AppRun.touch, and click() uses performClick for the centre
 * view's ordinary click listeners. Where back goes depends on the state: home when a password is
 * stored, back to feature from a page reached from feature, and out of the app from membership.
 */
package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.renmetra.lib.uicontrols.HBWebView;
import com.teldavo.citapp.CITScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help, legal and contact pages, and the membership page, reached from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class WebviewTest {

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void sideMenuOpensAboutTermsAndContactPages() {
        AppRun.session("language", "en");
        CITScreen screen = AppRun.start();

        assertEquals("webview", entry(screen, R.id.VIEW14));
        // The backup help is inline HTML, so the report button and the URL view both stay hidden.
        assertTrue(helpText(screen).contains(string(R.string.webview_backup)));
        assertEquals(View.GONE, view(screen, R.id.BUTTON1).getVisibility());
        assertEquals(View.GONE, view(screen, R.id.webview_1).getVisibility());

        // VIEW7 is touched first; in the side-menu walk, the same touch shows further rows.
        entry(screen, R.id.VIEW7);
        assertEquals("webview", entry(screen, R.id.VIEW8));
        // The terms row loads a remote page into webview_1 rather than inline HTML.
        assertEquals("https://learnsite.example/diary-terms-use/", pageUrl(screen));

        assertEquals("webview", entry(screen, R.id.VIEW6));
        assertEquals("https://learnsite.example/diary-premium-support/", pageUrl(screen));

        click(screen, R.id.BUTTON2);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // BUTTON2 opens the app's store page with an ACTION_VIEW intent, not inside the web view.
        assertEquals("https://play.google.com/store/apps/details?id=com.torvalin.diarywithlock", store.getDataString());
    }

    @Test
    public void reportButtonOfAHelpPageLoadsTheProblemPageAndBackReturns() {
        CITScreen screen = AppRun.start();
        entry(screen, R.id.VIEW5);
        // BUTTON71 on the feature screen opens the reminder help in the webview screen.
        click(screen, R.id.BUTTON71);
        assertEquals("webview", AppRun.shown(screen));
        assertTrue(helpText(screen).contains(string(R.string.webview_reminder)));
        // The report button hides itself and loads the problem page, with the help topic as its
        // subject query.
        click(screen, R.id.BUTTON1);
        assertEquals(View.GONE, view(screen, R.id.BUTTON1).getVisibility());
        assertEquals("https://learnsite.example/diary-problem/?subject=reminder", pageUrl(screen));
        screen.onBackPressed();
        AppRun.idle(1);
        // With no password stored, back returns to feature instead of going home.
        assertEquals("feature", AppRun.shown(screen));
    }

    @Test
    public void backFromAPageWithAPasswordSetGoesHome() {
        AppRun.session("password", "1234");
        CITScreen screen = AppRun.start();
        entry(screen, R.id.VIEW14);
        screen.onBackPressed();
        AppRun.idle(1);
        // With a password stored, back from the page goes home instead.
        assertEquals("home", AppRun.shown(screen));
    }

    @Test
    public void membershipShowsThePlanAndLinksToFeedback() {
        CITScreen screen = AppRun.start();
        assertEquals("membership", entry(screen, R.id.VIEW_Pro));
        // Without premium_inapp, the disclaimer shows the label_plan text.
        assertEquals(string(R.string.label_plan), ((TextView) view(screen, R.id.LABEL_Disclaimer)).getText().toString());
        // The hyperlink sets the webview value to feedback and loads the support page.
        click(screen, R.id.BUTTON_Problem_Hyperlink6);
        assertEquals("feedback", AppRun.session("webview"));
        assertEquals("https://learnsite.example/diary-premium-support/", pageUrl(screen));
        screen.onBackPressed();
        AppRun.idle(1);
        assertEquals("membership", AppRun.shown(screen));
        // Membership is a root of the centre panel: going back from it leaves the app.
        AppRun.touch(view(screen, R.id.IMAGE_VIEW2));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lifetimePlanShowsForAnInAppPremium() {
        AppRun.session("premium_inapp", "1");
        CITScreen screen = AppRun.start();
        entry(screen, R.id.VIEW_Pro);
        assertEquals(string(R.string.plan_lifetime), ((TextView) view(screen, R.id.LABEL_Disclaimer)).getText().toString());
    }

    /** Opens the side menu, as the swipe does, taps the entry and returns the screen in the centre. */
    private static String entry(CITScreen screen, int id) {
        screen.getSlidingMenu().showMenu();
        AppRun.idle(1);
        // AppRun.touch on the row reaches the menu's gesture listener; shown is read straight
        // after it.
        AppRun.touch(screen.getLeftSideFragment().getView().findViewById(id));
        return AppRun.shown(screen);
    }


    private static void click(CITScreen screen, int id) {
        view(screen, id).performClick();
        // The idle lets any screen change that the click posted take effect before the next read.
        AppRun.idle(1);
    }

    private static View view(CITScreen screen, int id) {
        // Searches only the centre fragment's view, so a side-menu id is not found here.
        return screen.getCenterCoreFragment().getView().findViewById(id);
    }

    private static String helpText(CITScreen screen) {
        // Returns the data of the last loadDataWithBaseURL call on the HBWebView's inner view.
        return shadowOf(((HBWebView) view(screen, R.id.WEBVIEW1)).getCitWebView()).getLastLoadDataWithBaseURL().data;
    }

    private static String pageUrl(CITScreen screen) {
        // Returns the last URL that webview_1 was asked to load.
        return shadowOf((WebView) view(screen, R.id.webview_1)).getLastLoadedUrl();
    }

    private static String string(int id) {
        // Resolves the string through the application, so it matches the app's current locale.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
