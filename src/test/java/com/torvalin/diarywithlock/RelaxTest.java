/*
 * Runs the relax screen through the app's own start. With a language and a password stored, the
 * app starts on home, and then "relax" is pushed onto the centre panel. One touch on the
 * play/pause image starts the countdown and the inhale/exhale cue, the next touch freezes them and
 * a third resumes them. Once the minute has run out, the finish views replace the controls. Time
 * moves only through AppRun.idle, stepped second by second.
 */
package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieTask;
import com.teldavo.citapp.CITScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The one-minute breathing exercise, opened as the home screen would open it. */
@RunWith(RobolectricTestRunner.class)
public class RelaxTest {

    @Before
    public void setUp() {
        AppRun.reset();
        // Load the breathing animation in step with the main looper, and play its frames as the clock
        // advances (Robolectric otherwise runs a started animation to its end at once).
        LottieTask.EXECUTOR = Runnable::run;
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void breathingMinuteCountsDownPausesResumesAndFinishes() {
        AppRun.session("language", "en");
        AppRun.session("password", "1234");
        CITScreen screen = AppRun.start();
        // The idle lets the pushed fragment lay out before its views are read; until play is
        // touched, the countdown stays hidden.
        screen.getCenterCoreFragment().redirect("relax", null, "push", false, false, false, false);
        AppRun.idle(1);
        assertEquals(View.GONE, screen.findViewById(R.id.LABEL_Countdown).getVisibility());

        AppRun.touch(screen, R.id.IMAGE_VIEW_Play_Pause);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.LABEL_Instructions).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.LABEL_Quote).getVisibility());
        // Three one-second steps take the countdown from the full minute to 00:57, so each idle(1)
        // moves the clock by one second.
        seconds(3);
        assertEquals("00:57", text(screen, R.id.LABEL_Countdown));
        // The cue reads inhale at 3 s, exhale at 8 s and inhale again at 11 s, so the inhale phase
        // turns between 3 and 8 s and the exhale phase between 8 and 11 s.
        assertEquals(screen.getString(R.string.inhale), text(screen, R.id.LABEL_Inhale_Exhale));
        seconds(5);
        assertEquals(screen.getString(R.string.exhale), text(screen, R.id.LABEL_Inhale_Exhale));
        seconds(3);
        assertEquals(screen.getString(R.string.inhale), text(screen, R.id.LABEL_Inhale_Exhale));

        AppRun.touch(screen, R.id.IMAGE_VIEW_Play_Pause);
        String paused = text(screen, R.id.LABEL_Countdown);
        // Ten idle seconds while paused must leave the countdown as it was.
        AppRun.idle(10);
        assertEquals(paused, text(screen, R.id.LABEL_Countdown));
        AppRun.touch(screen, R.id.IMAGE_VIEW_Play_Pause);
        seconds(1);
        // substring(3) takes the seconds after "mm:"; paused 11 s in, "00:49" must read "00:48"
        // one second after the resume.
        assertEquals(Integer.parseInt(paused.substring(3)) - 1, Integer.parseInt(text(screen, R.id.LABEL_Countdown).substring(3)));

        // Sixty more seconds run well past the 48 that were left, so the exercise has ended.
        AppRun.idle(60);
        AppRun.print(screen);
        assertEquals(View.GONE, screen.findViewById(R.id.IMAGE_VIEW_Play_Pause).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.LABEL_Countdown).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.LABEL_Finish_Title).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.IMAGE_VIEW_Finish).getVisibility());

        AppRun.tap(screen, R.id.BUTTON_Finish);
        // The started activity carries the share intent inside its EXTRA_INTENT extra, the way a
        // chooser wraps it.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(screen.getString(R.string.share_app_relax) + "\n\nvia-  https://play.google.com/"));
        // The link ends with the stored language and a URL-encoded referrer whose medium is org1
        // and whose campaign is r.
        assertTrue(text, text.endsWith("&hl=en&referrer=utm_source%3Dappshare%26utm_medium%3Dorg1%26utm_campaign%3Dr"));
    }

    /** Lets the seconds pass one by one: the animation advances by the frames of each call. */
    private static void seconds(int count) {
        for (int i = 0; i < count; i++) {
            AppRun.idle(1);
        }
    }

    private static String text(CITScreen screen, int id) {
        // Casts to TextView, so an id that names another kind of view fails with
        // ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A finger tap, as the screen's gesture listeners read it. */
}
