/*
 * Robolectric tests of turning the fingerprint lock on and off. The side-menu entry asks first
 * through an alert, while the problem report's BUTTON28 acts at once. The state of the shadow
 * BiometricManager picks the path. When the device can authenticate, enable_fingerprint becomes
 * "1" or "0". With nothing enrolled, an enrolment intent is started for a result. When it cannot
 * authenticate, the side-menu entry is hidden or the report opens the help webview. Shadow changes
 * are made before AppRun.start so the screen's first check already sees them.
 */
package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.biometrics.BiometricManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teldavo.citapp.CITScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Turning the fingerprint lock on and off from the side menu and from the problem report. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    @Before
    public void setUp() {
        AppRun.reset();
        AppRun.session("language", "en");
    }

    @Test
    public void sideMenuTurnsTheLockOnAndOff() {
        CITScreen screen = AppRun.start();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.VIEW_Fingerprint).getVisibility());
        // The positive answer turns the lock on and the negative one turns it off, each stored in
        // the session and confirmed by a toast.
        answerSideMenuAlert(screen, AlertDialog.BUTTON_POSITIVE);
        assertEquals("1", AppRun.session("enable_fingerprint"));
        assertEquals("Fingerprint lock turned on", ShadowToast.getTextOfLatestToast());

        answerSideMenuAlert(screen, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("0", AppRun.session("enable_fingerprint"));
        assertEquals("Fingerprint lock turned off", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sideMenuWithNothingEnrolledOffersEnrolment() {
        nothingEnrolled();
        CITScreen screen = AppRun.start();
        answerSideMenuAlert(screen, AlertDialog.BUTTON_POSITIVE);
        assertEnrolStarted(screen);
        // With nothing enrolled, the side menu only starts enrolment and leaves the setting unset,
        // so the session value reads as empty.
        assertEquals("", AppRun.session("enable_fingerprint"));
    }

    @Test
    public void sideMenuHidesTheEntryWithoutHardware() {
        // A shadow that cannot authenticate stands for a device without the hardware, and the menu
        // entry is gone.
        biometrics().setCanAuthenticate(false);
        CITScreen screen = AppRun.start();
        assertEquals(View.GONE, screen.findViewById(R.id.VIEW_Fingerprint).getVisibility());
    }

    @Test
    public void problemReportTurnsTheLockOnAtOnce() {
        CITScreen screen = openProblemReport();
        AppRun.tap(screen, R.id.BUTTON28);
        assertEquals("1", AppRun.session("enable_fingerprint"));
        assertEquals("1", AppRun.session("fingerprint_promotion"));
        // The report confirms the change as visible text on the screen instead of a toast, and it
        // also marks fingerprint_promotion.
        assertTrue(showsText(screen.getWindow().getDecorView(), "Fingerprint lock turned on"));
    }

    @Test
    public void problemReportWithNothingEnrolledOpensEnrolment() {
        nothingEnrolled();
        CITScreen screen = openProblemReport();
        AppRun.tap(screen, R.id.BUTTON28);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(1);
        // Unlike the side menu, the report stores "1" before sending the user off to enrol.
        assertEquals("1", AppRun.session("enable_fingerprint"));
        assertEnrolStarted(screen);
    }

    @Test
    public void problemReportWithoutHardwareShowsTheHelpPage() {
        biometrics().setCanAuthenticate(false);
        CITScreen screen = openProblemReport();
        AppRun.tap(screen, R.id.BUTTON28);
        assertEquals("webview", AppRun.shown(screen));
        assertEquals("fingerprint", AppRun.session("webview"));
        assertEquals("", AppRun.session("enable_fingerprint"));
    }

    /** On SDK 35 androidx.biometric asks the platform BiometricManager, whose shadow returns a set non-zero type as is. */
    private static void nothingEnrolled() {
        biometrics().setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
    }

    private static ShadowBiometricManager biometrics() {
        // The shadow of the application's platform service, so settings made here apply to every
        // later check in the same test.
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
    }

    private static void answerSideMenuAlert(CITScreen screen, int button) {
        screen.getSlidingMenu().showMenu();
        AppRun.idle(1);
        // Side-menu rows react to touches, not clicks, so the entry gets a down and up touch
        // before the latest alert is answered.
        AppRun.touch(screen, R.id.VIEW_Fingerprint);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppRun.idle(1);
    }

    private static CITScreen openProblemReport() {
        CITScreen screen = AppRun.start();
        screen.getSlidingMenu().showMenu();
        AppRun.idle(1);
        AppRun.touch(screen, R.id.VIEW5);
        return screen;
    }

    private static void assertEnrolStarted(CITScreen screen) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_BIOMETRIC_ENROLL, started.intent.getAction());
        // Enrolment must ask for strong biometrics; if the extra is missing, the default of 0
        // makes the check fail.
        assertEquals(BiometricManager.Authenticators.BIOMETRIC_STRONG,
                started.intent.getIntExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, 0));
    }

    private static boolean showsText(View view, String text) {
        // An invisible view hides its whole subtree, so the search stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
