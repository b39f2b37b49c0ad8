package com.torvalin.diarywithlock;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmetra.lib.baseapp.SharedPreferencesUtility;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.alert.CITAlert;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Runs the app as its launcher starts it, for the tests of each job. */
public final class AppRun {

    private AppRun() {
    }

    /** Forgets the session, the open alert and the analytics client that an earlier test of this JVM left in the framework's static fields. */
    public static void reset() {
        // These fields are found by name; a renamed field makes every test fail with
        // IllegalStateException.
        setStatic(CITCoreActivity.class, "prefPermanentJSON", null);
        setStatic(CITCoreActivity.class, "prefTempJSON", null);
        setStatic(SharedPreferencesUtility.class, "sharedPreferncesUtility", null);
        setStatic(CITAlert.class, "alertDialog", null);
        // the analytics client and its database, which would hold an earlier test's application
        for (String type : new String[]{"com.amplitude.api.Amplitude", "com.amplitude.api.DatabaseHelper"}) {
            try {
                // A class or field missing from the classpath is a hard failure, not skipped.
                Field instances = Class.forName(type).getDeclaredField("instances");
                instances.setAccessible(true);
                ((Map<?, ?>) instances.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Saves a permanent session value, as the screens of the program do. */
    public static void session(String key, String value) {
        CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), key, value, false);
    }

    /**
     * Reads a value saved by session(key, value) or by the app itself.
     */
    public static String session(String key) {
        return CITCoreActivity.getSessionValue(RuntimeEnvironment.getApplication(), key);
    }

    /** Launches CITScreen with the launcher's intent and lets the splash timer run. */
    public static CITScreen start() {
        return launch().get();
    }

    /** As start(), keeping the controller to send the app to the background and back. */
    public static ActivityController<CITScreen> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), CITScreen.class.getName());
        // setup() takes the activity through create, start, resume and visible, as a launch does.
        ActivityController<CITScreen> controller = Robolectric.buildActivity(CITScreen.class, intent).setup();
        // Advances the paused main looper five seconds so the splash timer fires before the screen
        // is returned.
        idle(5);
        return controller;
    }

    public static void idle(int seconds) {
        // Moves the looper's fake clock forward and runs every task due in that span; nothing
        // waits in real time.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** The layout name of the screen in the centre. */
    public static String shown(CITScreen screen) {
        CITCoreFragment fragment = screen.getCenterCoreFragment();
        // Null while no centre fragment is attached.
        return fragment == null ? null : fragment.getFragmentLayoutName();
    }

    /** Taps the view with this id on the screen and lets what it starts run. */
    public static void tap(CITScreen screen, int id) {
        View view = screen.getWindow().getDecorView().findViewById(id);
        if (view == null) {
            // Names both the missing id and the current screen, so a tap on the wrong screen is
            // easy to spot.
            throw new AssertionError("no view " + screen.getResources().getResourceEntryName(id) + " on " + shown(screen));
        }
        view.performClick();
        // One second of looper time lets the work posted by the click run.
        idle(1);
    }

    /** Touches a view as a finger does (down, up): the framework's rows listen to touches, not clicks. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time. The up comes 50 ms later, well short of a long press,
        // at point (1,1) inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(1);
    }

    public static void touch(CITScreen screen, int id) {
        // A missing id gives a null view, and touch() then throws NullPointerException.
        touch(screen.getWindow().getDecorView().findViewById(id));
    }

    /** Prints which screen shows with its visible texts. */
    public static void print(CITScreen screen) {
        View decor = screen.getWindow().getDecorView();
        // The window is measured and laid out at a fixed 480x800 before its texts are read.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        System.out.println("Screen: " + shown(screen));
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so the walk does not go into it.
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

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // Null target: only static fields can be set this way.
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
