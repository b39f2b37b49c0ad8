/*
 * Tests the onboarding goal screen under Robolectric. Each test opens the screen through openGoal,
 * with a language and password already in the session, then taps goal buttons, Continue or the
 * skip link. It checks the selection state, the screen shown, and the Goal user properties that
 * Amplitude queued. goals() reads those properties back from Amplitude's local SQLite store after
 * draining its logging looper, so assertions see every queued identify in insertion order.
 */
package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import com.amplitude.api.Amplitude;
import com.teldavo.citapp.CITScreen;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The writing goal, chosen during onboarding after the language and the password. */
@RunWith(RobolectricTestRunner.class)
public class GoalTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one opens the goal screen from the reset state rather
        // than from what the previous test left behind.
        AppRun.reset();
    }

    @Test
    public void chosenGoalBecomesTheUserPropertyAndContinueGoesHome() {
        CITScreen screen = openGoal();
        // Tapping BUTTON_Goal2 is what queues the "4_days" value asserted at the end; its tick
        // image is what marks the choice on screen.
        AppRun.tap(screen, R.id.BUTTON_Goal2);
        assertTrue(screen.findViewById(R.id.BUTTON_Goal2).isSelected());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.IMAGE_VIEW_Goal2).getVisibility());
        // BUTTON5 is Continue; after it the screen shown is "home" and the session records one
        // goal_click.
        AppRun.tap(screen, R.id.BUTTON5);
        AppRun.print(screen);
        assertEquals("home", AppRun.shown(screen));
        assertEquals("1", AppRun.session("goal_click"));
        // Only one identify is queued, so Continue does not add a second Goal property on top of
        // the one the tap queued.
        assertEquals(Arrays.asList("4_days"), goals());
    }

    @Test
    public void anotherChoiceReplacesTheFirst() {
        CITScreen screen = openGoal();
        AppRun.tap(screen, R.id.BUTTON_Goal1);
        // Picking Goal3 after Goal1 clears Goal1's selection and hides its tick, so only one goal
        // looks chosen at a time.
        AppRun.tap(screen, R.id.BUTTON_Goal3);
        assertEquals(false, screen.findViewById(R.id.BUTTON_Goal1).isSelected());
        assertEquals(View.GONE, screen.findViewById(R.id.IMAGE_VIEW_Goal1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.IMAGE_VIEW_Goal3).getVisibility());
        // Each pick queues its own identify, oldest first (Goal1 gives "2_days", then Goal3 gives
        // "7_days"); the later pick does not overwrite the earlier row.
        assertEquals(Arrays.asList("2_days", "7_days"), goals());
    }

    @Test
    public void skipGoesHomeWithGoalSkip() {
        CITScreen screen = openGoal();
        // The skip link goes straight home and queues "skip" as the Goal, with no Continue tap
        // needed.
        AppRun.tap(screen, R.id.BUTTON_Problem_Hyperlink2);
        assertEquals("home", AppRun.shown(screen));
        assertEquals(Arrays.asList("skip"), goals());
    }

    /**
     * A user who has picked the language (the language screen starts analytics) and set a password
     * goes on to the goal screen, as the welcome screen would send them.
     */
    private static CITScreen openGoal() {
        AppRun.session("language", "en");
        AppRun.session("password", "1234");
        CITScreen screen = AppRun.start();
        // initAmplitude starts analytics on this screen; offline mode keeps events in the local
        // database instead of uploading them, which is where goals() looks for them.
        screen.initAmplitude();
        Amplitude.getInstance().setOffline(true);
        // The "push" redirect opens the goal screen on top of the one AppRun.start shows, with all
        // four flags false.
        screen.getCenterCoreFragment().redirect("goal", null, "push", false, false, false, false);
        AppRun.idle(1);
        return screen;
    }

    /** The Goal values that analytics has queued as user properties, oldest first. */
    private static List<String> goals() {
        // Amplitude writes its events on a thread named "logThread"; idling that looper flushes
        // pending writes so the query below sees them.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("logThread".equals(looper.getThread().getName())) {
                shadowOf(looper).idle();
            }
        }
        List<String> goals = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("com.amplitude.api").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Ordering by id gives insertion order, which makes the returned list oldest first;
        // try-with-resources closes the cursor.
        try (Cursor rows = db.rawQuery("SELECT event FROM identifys ORDER BY id", null)) {
            while (rows.moveToNext()) {
                // Each row holds an event as JSON; the Goal sits under user_properties.$set, and a
                // row without that path throws JSONException.
                goals.add(new JSONObject(rows.getString(0)).getJSONObject("user_properties").getJSONObject("$set").getString("Goal"));
            }
        } catch (JSONException e) {
            // A malformed row fails the test as an assertion, so the helper needs no throws
            // clause.
            throw new AssertionError(e);
        } finally {
            // Closed in finally so the database is released even when parsing fails.
            db.close();
        }
        return goals;
    }
}
