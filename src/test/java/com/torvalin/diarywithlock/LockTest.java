/*
 * Tests the lock overlay on the calendar and relax screens. launch() opens a screen through a kept
 * ActivityController, leaveAndReturn() sends the app to the background and brings it back, and
 * assertions check whether MAIN_VIEW_lock appears and how it is dismissed. setUp puts a language
 * and the password "1234" in the session and makes AsyncTask work run inline, so unlock checks
 * finish before the next assertion. Session flags set before launch select the variants: a
 * four-digit PIN, fingerprint, a security question and a skipped password. Sharing from the
 * calendar, or from the relax finish, spares only the next return from the lock.
 */
package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.teldavo.citapp.CITScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The lock overlay of the calendar and relax screens: it covers them when the user comes back. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    @Before
    public void setUp() {
        AppRun.reset();
        // Runnable::run makes AsyncTask background work run on the calling thread, so results are
        // ready as soon as the tap returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppRun.session("language", "en");
        AppRun.session("password", "1234");
    }

    @Test
    public void calendarLocksWhenLeftAndTheRightPasswordUnlocks() {
        ActivityController<CITScreen> run = launch("calendar");
        CITScreen screen = run.get();
        // No overlay exists on the first open; it is added only after the app is left and
        // reopened, so the lookup returns null before then.
        assertNull(screen.findViewById(R.id.MAIN_VIEW_lock));
        leaveAndReturn(run);
        AppRun.print(screen);
        View lock = screen.findViewById(R.id.MAIN_VIEW_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());

        // The wrong password sets the incorrect_password error on the text field and leaves the
        // overlay visible.
        unlock(screen, "0000");
        assertEquals(screen.getString(R.string.incorrect_password),
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.outlinedTextField)).getError()));
        assertEquals(View.VISIBLE, lock.getVisibility());
        unlock(screen, "1234");
        // The right password hides the overlay as GONE; it is not removed from the layout.
        assertEquals(View.GONE, lock.getVisibility());
    }

    @Test
    public void relaxLocksWithAFourDigitPin() {
        // The "4_digit_password" flag switches the field to a numeric password.
        AppRun.session("4_digit_password", "1");
        ActivityController<CITScreen> run = launch("relax");
        CITScreen screen = run.get();
        leaveAndReturn(run);
        EditText pin = screen.findViewById(R.id.YourName);
        // The input type combines the number class with the password variation.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, pin.getInputType());
        unlock(screen, "12345");
        // Typing "12345" leaves "1234", so the field keeps only four characters, and those four
        // match the stored password and unlock.
        assertEquals("1234", pin.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.MAIN_VIEW_lock).getVisibility());
    }

    @Test
    public void fingerprintUnlocks() {
        // With enable_fingerprint set, returning shows BUTTON_Fingerprint and starts a biometric
        // prompt.
        AppRun.session("enable_fingerprint", "1");
        ActivityController<CITScreen> run = launch("calendar");
        CITScreen screen = run.get();
        leaveAndReturn(run);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.BUTTON_Fingerprint).getVisibility());
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        // Reports success to the current prompt; the app then shows the authentication_successful
        // toast and hides the overlay.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AppRun.idle(1);
        assertEquals(screen.getString(R.string.authentication_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.MAIN_VIEW_lock).getVisibility());
    }

    @Test
    public void forgotPasswordOpensTheSecurityQuestion() {
        // With a security question set, Forgot Password sets reset_password to "1" and opens the
        // "security" screen.
        AppRun.session("security_question_set", "1");
        ActivityController<CITScreen> run = launch("calendar");
        CITScreen screen = run.get();
        leaveAndReturn(run);
        AppRun.tap(screen, R.id.BUTTON_Forgot_Password);
        assertEquals("1", AppRun.session("reset_password"));
        assertEquals("security", AppRun.shown(screen));
    }

    @Test
    public void skippedPasswordNeverLocks() {
        // With skip_password set, no overlay is ever added, even after leaving and returning.
        AppRun.session("skip_password", "1");
        ActivityController<CITScreen> run = launch("relax");
        leaveAndReturn(run);
        assertNull(run.get().findViewById(R.id.MAIN_VIEW_lock));
    }

    @Test
    public void sharingTheAppFromTheCalendarSkipsOneLock() {
        ActivityController<CITScreen> run = launch("calendar");
        CITScreen screen = run.get();
        // After sharing, the first return shows no overlay but the second does, so the exemption
        // is spent on one return.
        AppRun.touch(screen, R.id.IMAGE_VIEW_SHARE2);
        leaveAndReturn(run);
        assertNull(screen.findViewById(R.id.MAIN_VIEW_lock));
        leaveAndReturn(run);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.MAIN_VIEW_lock).getVisibility());
    }

    @Test
    public void sharingTheRelaxFinishSkipsOneLock() {
        ActivityController<CITScreen> run = launch("relax");
        CITScreen screen = run.get();
        // Playback is started, AppRun.idle(61) passes, then Finish is tapped; that finish-share is
        // what spares the next return.
        AppRun.touch(screen, R.id.IMAGE_VIEW_Play_Pause);
        AppRun.idle(61);
        AppRun.tap(screen, R.id.BUTTON_Finish);
        leaveAndReturn(run);
        assertNull(screen.findViewById(R.id.MAIN_VIEW_lock));
        leaveAndReturn(run);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.MAIN_VIEW_lock).getVisibility());
    }

    /**
     * Launches the app as AppRun.start does, keeping the controller that sends it to the background,
     * and opens the screen as the home screen would.
     */
    private static ActivityController<CITScreen> launch(String screen) {
        // AppRun.launch hands back the controller, which leaveAndReturn needs to drive the
        // lifecycle.
        ActivityController<CITScreen> run = AppRun.launch();
        run.get().getCenterCoreFragment().redirect(screen, null, "push", false, false, false, false);
        AppRun.idle(1);
        return run;
    }

    /** The user leaves the app (home key) and comes back to it. */
    private static void leaveAndReturn(ActivityController<CITScreen> run) {
        // pause then stop, then restart, start and resume, follows the Activity lifecycle of
        // leaving through the home key and coming back.
        run.pause().stop();
        AppRun.idle(1);
        run.restart().start().resume();
        AppRun.idle(1);
    }

    /** A finger tap, as the screen's gesture listeners read it. */

    private static void unlock(CITScreen screen, String password) {
        ((EditText) screen.findViewById(R.id.YourName)).setText(password);
        // BUTTON6 submits the text in YourName as the unlock attempt.
        AppRun.tap(screen, R.id.BUTTON6);
    }
}
