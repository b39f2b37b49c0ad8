package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieTask;
import com.teldavo.citapp.CITScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class RelaxTest {

    @Before
    public void setUp() {
        AppRun.reset();
        LottieTask.EXECUTOR = Runnable::run;
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void explore() {
        AppRun.session("language", "en");
        AppRun.session("password", "1234");
        CITScreen screen = AppRun.start();
        screen.getCenterCoreFragment().redirect("relax", null, "push", false, false, false, false);
        AppRun.idle(1);
        AppRun.print(screen);
        touch(screen, R.id.IMAGE_VIEW_Play_Pause);
        for (int i = 0; i < 22; i++) {
            AppRun.idle(1);
            System.out.println(SystemClock.uptimeMillis() + " " + text(screen, R.id.LABEL_Countdown) + " " + text(screen, R.id.LABEL_Inhale_Exhale) + " " + ((com.airbnb.lottie.LottieAnimationView) screen.findViewById(R.id.animation_view5)).getFrame());
        }
        AppRun.print(screen);
        touch(screen, R.id.IMAGE_VIEW_Play_Pause);
        AppRun.idle(5);
        System.out.println(text(screen, R.id.LABEL_Countdown));
        touch(screen, R.id.IMAGE_VIEW_Play_Pause);
        AppRun.idle(60);
        AppRun.print(screen);
        AppRun.tap(screen, R.id.BUTTON_Finish);
        System.out.println(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
    }

    private static String text(CITScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A finger tap, as the gesture listeners of the screen read it. */
    private static void touch(CITScreen screen, int id) {
        View view = screen.findViewById(id);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppRun.idle(1);
    }
}
