/*
 * Tests the language picker under Robolectric. Each test starts the app, picks a language from the
 * grid or the list, usually confirms with BUTTON1, and then checks the session code, the resource
 * locale, the stored preferences and the screen shown. The first test also checks that confirming
 * enqueues unique WorkManager work named "notification" that posts the reminder, and that a second
 * choice replaces it. pick() finds a grid item by its label and clicks it; notificationWork()
 * requires exactly one work entry under that name.
 */
package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.teldavo.apicall.utils.SharedPrefrenceUtil;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Issue 12: choosing the app's language, and the daily notification its submit schedules. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Application context, shared by the preference reads and the WorkManager calls.
     */
    private Context app;

    @Before
    public void setUp() {
        AppRun.reset();
        app = RuntimeEnvironment.getApplication();
        // The test WorkManager is set up before any screen starts, so the work enqueued on confirm
        // goes to the test driver and can be run on demand.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
    }

    @Test
    public void pickedLanguageIsAppliedAndSchedulesTheDailyNotification() throws Exception {
        CITScreen screen = AppRun.start();
        pick(screen, "Français");
        // BUTTON1 confirms the picked language and moves on to the welcome screen.
        AppRun.tap(screen, R.id.BUTTON1);

        assertEquals("welcome", AppRun.shown(screen));
        // The session and the APP_LANGUAGE preference hold the upper-case code "FR", while the
        // resource locale reports the lower-case "fr".
        assertEquals("FR", AppRun.session("language"));
        assertEquals("fr", screen.getResources().getConfiguration().locale.getLanguage());
        assertEquals("FR", SharedPrefrenceUtil.getPrefrence(app, "APP_LANGUAGE", ""));
        WorkInfo first = notificationWork();
        assertEquals(WorkInfo.State.ENQUEUED, first.getState());
        // setInitialDelayMet makes the test driver run the work now instead of waiting out its
        // delay, and that run posts the notification checked next.
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(first.getId());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification carries the reminder_message string as its text.
        assertEquals(app.getString(R.string.reminder_message),
                shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));

        // later, from the side menu, another choice replaces the first
        AppRun.touch(screen.findViewById(R.id.VIEW_Language));
        // Tapping VIEW_Language in the side menu returns to the language screen.
        assertEquals("language", AppRun.shown(screen));
        pick(screen, "Deutsche");
        AppRun.tap(screen, R.id.BUTTON1);
        assertEquals("DE", AppRun.session("language"));
        assertEquals("de", screen.getResources().getConfiguration().locale.getLanguage());
        // Confirming again replaces the unique work: its id differs, yet notificationWork still
        // finds exactly one entry.
        assertNotEquals(first.getId(), notificationWork().getId());
    }

    @Test
    public void pickingTheStoredLanguageAgainAfterARestartKeepsIt() {
        CITScreen screen = AppRun.start();
        pick(screen, "Français");
        AppRun.tap(screen, R.id.BUTTON1);
        // APP_LANGUAGE_NEW also stores the confirmed code.
        assertEquals("FR", SharedPrefrenceUtil.getPrefrence(app, "APP_LANGUAGE_NEW", ""));

        // a new process has not set the in-memory code yet
        CITCoreActivity.currentLanguageCode = null;
        // Picking the stored language again, with currentLanguageCode cleared, must still leave FR
        // in APP_LANGUAGE_NEW and must set cit_current_language_key to FR.
        AppRun.touch(screen.findViewById(R.id.VIEW_Language));
        pick(screen, "Français");
        AppRun.tap(screen, R.id.BUTTON1);
        assertEquals("FR", SharedPrefrenceUtil.getPrefrence(app, "APP_LANGUAGE_NEW", ""));
        assertEquals("FR", AppRun.session("cit_current_language_key"));
    }

    @Test
    public void tappingARowOfTheListSwitchesAtOnce() {
        CITScreen screen = AppRun.start();
        RecyclerView rows = (RecyclerView) ((ViewGroup) screen.findViewById(R.id.TABLEVIEW1)).getChildAt(0);
        // The list adapter holds 24 languages.
        assertEquals(24, rows.getAdapter().getItemCount());
        // getChildAt(2) is the third laid-out row; it matches adapter position 2 only because the
        // list has not been scrolled.
        View row = rows.getChildAt(2);
        assertEquals("Bahasa Indonesia", ((TextView) row.findViewById(R.id.LABEL_Language)).getText().toString());

        // Touching the row applies the choice at once, without BUTTON1, and the screen stays on
        // "language".
        AppRun.touch(row.findViewById(R.id.VIEW2));
        // the session keeps the list's code; the locale takes the platform's code for Indonesian
        assertEquals("ID", AppRun.session("language"));
        // For this one language the two stores differ: the session has the list's "ID", while
        // APP_LANGUAGE has "IN".
        assertEquals("IN", SharedPrefrenceUtil.getPrefrence(app, "APP_LANGUAGE", ""));
        assertEquals("language", AppRun.shown(screen));
    }

    @Test
    public void aRowOfTheListStaysAfterContinue() {
        CITScreen screen = AppRun.start();
        RecyclerView rows = (RecyclerView) ((ViewGroup) screen.findViewById(R.id.TABLEVIEW1)).getChildAt(0);
        // Position 18 starts off screen, so the list is scrolled and laid out first; the row is
        // then found by adapter position, because child indexes no longer match positions after a
        // scroll.
        rows.scrollToPosition(18);
        AppRun.idle(1);
        View row = rows.findViewHolderForAdapterPosition(18).itemView;
        assertEquals("Türkçe", ((TextView) row.findViewById(R.id.LABEL_Language)).getText().toString());

        AppRun.touch(row.findViewById(R.id.VIEW2));
        AppRun.tap(screen, R.id.BUTTON1);
        // The choice made in the list survives BUTTON1: the locale becomes tr and the session
        // holds TR.
        assertEquals("tr", screen.getResources().getConfiguration().locale.getLanguage());
        assertEquals("TR", AppRun.session("language"));
        assertEquals("welcome", AppRun.shown(screen));
    }

    @Test
    @Config(qualifiers = "de")
    public void deviceLanguageComesFirstAndIsTakenWhenNothingIsPicked() {
        CITScreen screen = AppRun.start();
        GridView grid = screen.findViewById(R.id.gridView);
        // The device language is moved to item 0 with English next, in a grid of 14 items.
        assertEquals("Deutsche", grid.getAdapter().getItem(0));
        assertEquals("English", grid.getAdapter().getItem(1));
        assertEquals(14, grid.getAdapter().getCount());

        // Confirming with nothing picked takes item 0, the device language.
        AppRun.tap(screen, R.id.BUTTON1);
        assertEquals("DE", AppRun.session("language"));
        assertEquals("welcome", AppRun.shown(screen));
    }

    private void pick(CITScreen screen, String name) {
        GridView grid = screen.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(grid.getAdapter().getItem(i))) {
                // getView builds a fresh view for item i, since that item may not be laid out; the
                // position is also passed as the item id.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                AppRun.idle(1);
                return;
            }
        }
        // A label that is not in the grid fails the test instead of silently clicking nothing.
        throw new AssertionError("no " + name + " in the grid");
    }

    /** A finger tap, for the rows that listen through CITGesture rather than a click listener. */

    private WorkInfo notificationWork() throws Exception {
        // get() waits for WorkManager's answer; its checked exceptions are why this helper throws
        // Exception.
        List<WorkInfo> works = WorkManager.getInstance(app).getWorkInfosForUniqueWork("notification").get();
        // Exactly one entry must exist under the unique name, so a replacement must never leave a
        // second one behind.
        assertEquals(1, works.size());
        return works.get(0);
    }
}
