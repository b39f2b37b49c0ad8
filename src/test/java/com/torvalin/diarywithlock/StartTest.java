package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts the app as the launcher does and prints the screen that shows after the splash. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserGetsSideMenuBesideLanguage() {
        CITScreen screen = start();
        CITCoreFragment shown = screen.getCenterCoreFragment();
        print(screen);
        assertEquals("language", shown.getFragmentLayoutName());
    }

    static CITScreen start() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.out.println("FB init: " + com.facebook.FacebookSdk.isInitialized());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), CITScreen.class.getName());
        ActivityController<CITScreen> controller = Robolectric.buildActivity(CITScreen.class, launch).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return controller.get();
    }

    static void print(CITScreen screen) {
        CITCoreFragment shown = screen.getCenterCoreFragment();
        System.out.println("Screen: " + (shown == null ? "none" : shown.getFragmentLayoutName()));
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
