/*
 * Walks each side-menu row from a fresh start and checks where it leads. entry() opens the sliding
 * menu, sends a down and an up touch to the row, and returns the centre screen's name. Several
 * rows share the generic webview screen and record which page to show in the "webview" session
 * value, so the test checks both the screen and that value. Share rows start an intent whose
 * wrapped text ends with a referrer: its medium comes from share_source (org1 when none is
 * stored), and its campaign is set per row.
 */
package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teldavo.citapp.CITScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;


/** The side menu: each entry, run from the start, does what its code says. */
@RunWith(RobolectricTestRunner.class)
public class SidepanelTest {

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void menuEntriesReachTheirScreens() {
        AppRun.session("language", "en");
        AppRun.session("last_backup", "12 Dec 2025");
        CITScreen screen = AppRun.start();
        // A stored language without a password still starts on the language screen with Sidepanel
        // attached on the left.
        assertEquals("language", AppRun.shown(screen));
        assertTrue(screen.getLeftSideFragment() instanceof Sidepanel);
        // The backup label prefixes the stored last_backup text as it is, without parsing the
        // date.
        assertEquals("Last backup: 12 Dec 2025", text(screen, R.id.LABEL_Backup2));

        entry(screen, R.id.VIEW4);
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share row's link takes hl from the stored language and carries campaign ss.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.torvalin.diarywithlock&hl=en"
                + "&referrer=utm_source%3Dappshare%26utm_medium%3Dorg1%26utm_campaign%3Dss"));

        assertEquals("backup", entry(screen, R.id.VIEW_Backup2));
        assertEquals("restore", entry(screen, R.id.VIEW_Restore));
        assertEquals("feature", entry(screen, R.id.VIEW5));
        // After VIEW5, the feature screen is shown while the webview value reads problem.
        assertEquals("problem", AppRun.session("webview"));
        assertEquals("webview", entry(screen, R.id.VIEW6));
        assertEquals("feedback", AppRun.session("webview"));
        assertEquals("welcome", entry(screen, R.id.VIEW13));
        assertEquals("webview", entry(screen, R.id.VIEW14));
        assertEquals("backup", AppRun.session("webview"));
        entry(screen, R.id.VIEW7);
        // VIEW7 does not change the centre screen; it shows the VIEW12 row.
        assertEquals(View.VISIBLE, menuView(screen, R.id.VIEW12).getVisibility());
        assertEquals("webview", entry(screen, R.id.VIEW9));
        assertEquals("privacy", AppRun.session("webview"));
        assertEquals("security", entry(screen, R.id.VIEW11));
        // The menu's security row resets reset_password to "0", so the screen opens in
        // set-question mode.
        assertEquals("0", AppRun.session("reset_password"));
        assertEquals("language", entry(screen, R.id.VIEW_Language));
        assertEquals("membership", entry(screen, R.id.VIEW_Pro));
        // The reminder row lands on home, yet still sets the webview value to reminder.
        assertEquals("home", entry(screen, R.id.VIEW_Reminder));
        assertEquals("reminder", AppRun.session("webview"));

        entry(screen, R.id.VIEW_Fingerprint);
        // With the biometric shadow left as it is, the fingerprint row asks to enable or disable
        // the lock.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enable_disable_fingerprint_lock), alertText());
        // The dialog is dismissed before the back press, which is then aimed at the activity.
        ShadowDialog.getLatestDialog().dismiss();

        screen.onBackPressed();
        AppRun.idle(1);
        // Back first closes the open menu, leaving home, which the reminder row reached, in the
        // centre.
        assertFalse(screen.getSlidingMenu().isMenuShowing());
        assertEquals("home", AppRun.shown(screen));
    }

    @Test
    public void referEntrySharesWithItsCampaignAndTheSharerMedium() {
        AppRun.session("share_source", "pai1");
        CITScreen screen = AppRun.start();
        entry(screen, R.id.VIEW1);
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // No language is stored here, so hl is empty; share_source pai1 becomes the medium, and
        // this row's campaign is sr.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("&hl="
                + "&referrer=utm_source%3Dappshare%26utm_medium%3Dpai1%26utm_campaign%3Dsr"));
    }

    @Test
    public void fingerprintWithNothingEnrolledOpensEnrolSettings() {
        ShadowBiometricManager biometrics = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        // The shadow now reports no enrolled biometrics, which switches the row's alert to
        // set_fingerprint.
        biometrics.setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        CITScreen screen = AppRun.start();
        entry(screen, R.id.VIEW_Fingerprint);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.set_fingerprint), alertText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(1);
        // The positive button opens the platform's enrol settings through startActivityForResult.
        assertEquals(Settings.ACTION_BIOMETRIC_ENROLL, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    /** Opens the side menu, as the swipe does, taps the entry and returns the screen in the centre. */
    private static String entry(CITScreen screen, int id) {
        // showMenu opens the menu directly; the idle lets its layout finish before the row is
        // looked up.
        screen.getSlidingMenu().showMenu();
        AppRun.idle(1);
        View view = menuView(screen, id);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, read as a tap to gesture listeners that
        // ignore plain clicks; the coordinates are relative to the row.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppRun.idle(1);
        return AppRun.shown(screen);
    }

    private static View menuView(CITScreen screen, int id) {
        // Looks only inside the side fragment's view, where the menu rows live.
        return screen.getLeftSideFragment().getView().findViewById(id);
    }

    private static String text(CITScreen screen, int id) {
        return ((TextView) menuView(screen, id)).getText().toString();
    }

    private static String alertText() {
        // AlertDialog places its message in android.R.id.message, so this reads the latest
        // dialog's text.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
