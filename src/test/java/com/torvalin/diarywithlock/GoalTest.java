package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.amplitude.api.Amplitude;
import com.teldavo.citapp.CITScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoalTest {

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void explore() {
        AppRun.session("language", "en");
        AppRun.session("password", "1234");
        CITScreen screen = AppRun.start();
        screen.initAmplitude();
        Amplitude.getInstance().setOffline(true);
        screen.getCenterCoreFragment().redirect("goal", null, "push", false, false, false, false);
        AppRun.idle(1);
        AppRun.print(screen);
        AppRun.tap(screen, R.id.BUTTON_Goal2);
        AppRun.tap(screen, R.id.BUTTON5);
        AppRun.print(screen);
        for (Looper l : ShadowLooper.getAllLoopers()) {
            System.out.println(l.getThread().getName());
            if (l.getThread().getName().equals("logThread")) shadowOf(l).idle();
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("com.amplitude.api").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT * FROM identifys", null);
        while (c.moveToNext()) System.out.println(c.getString(1));
        c.close();
        System.out.println(AppRun.session("goal_click"));
    }
}
