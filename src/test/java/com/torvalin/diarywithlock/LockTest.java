package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.teldavo.citapp.CITScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    @Before
    public void setUp() {
        AppRun.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void explore() {
        AppRun.session("language", "en");
        AppRun.session("password", "1234");
        AppRun.session("enable_fingerprint", "1");
        ActivityController<CITScreen> run = launch();
        CITScreen screen = run.get();
        screen.getCenterCoreFragment().redirect("calendar", null, "push", false, false, false, false);
        AppRun.idle(1);
        System.out.println("lock " + screen.findViewById(R.id.MAIN_VIEW_lock));
        leaveAndReturn(run);
        View lock = screen.findViewById(R.id.MAIN_VIEW_lock);
        System.out.println("lock " + lock + " " + (lock == null ? "" : lock.getVisibility()));
        System.out.println("prompt " + ShadowBiometricPrompt.getCurrentPrompt());
        ((EditText) screen.findViewById(R.id.YourName)).setText("0000");
        AppRun.tap(screen, R.id.BUTTON6);
        System.out.println(((TextInputLayout) screen.findViewById(R.id.outlinedTextField)).getError() + " " + lock.getVisibility());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AppRun.idle(1);
        System.out.println(ShadowToast.getTextOfLatestToast() + " " + lock.getVisibility());
    }

    /** Launches the app as AppRun.start does, keeping the controller that can send it to the background. */
    private static ActivityController<CITScreen> launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), CITScreen.class.getName());
        ActivityController<CITScreen> run = Robolectric.buildActivity(CITScreen.class, launch).setup();
        AppRun.idle(5);
        return run;
    }

    /** The user leaves the app (home key) and comes back to it. */
    private static void leaveAndReturn(ActivityController<CITScreen> run) {
        run.pause().stop();
        AppRun.idle(1);
        run.restart().start().resume();
        AppRun.idle(1);
    }
}
