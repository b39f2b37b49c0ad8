/*
 * Tests reminders and notifications end to end under Robolectric. Each test drives system
 * broadcasts, alarms and services by hand and reads the shadows of AlarmManager,
 * NotificationManager and the started-service queue. alarmFor() picks a scheduled alarm by the
 * receiver it targets, fire() sends that alarm's PendingIntent, and startedService() pops started
 * services until it reaches the wanted one. The tests build and run services themselves, because
 * Robolectric only records startService calls. Paths covered: boot re-arms the daily reminder; a
 * push goes through the job service into a notification and a relay to the shown screen; local
 * notifications are stored in the "LocalNotification" preferences, restored after boot and deleted
 * by condition; screen reminders live in the default preferences and ring in AlarmActivity.
 */
package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.teldavo.citapp.CITScreen;
import com.teldavo.gcm.FCMJobIntentService;
import com.teldavo.gcm.GCMIntentService;
import com.teldavo.localdbutils.HBQueryHandler;
import com.teldavo.localnotification.LocalNMReceiver;
import com.teldavo.localnotification.LocalNotification;
import com.teldavo.localnotification.ResetNotificationService;
import com.teldavo.reminder.AlarmActivity;
import com.teldavo.reminder.AlarmReceiver;
import com.teldavo.screennavigation.CITCoreFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** Reminders and notifications: boot re-arm, daily reminder, push, local notifications, alarm reminders. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private Application app;

    @Before
    public void setUp() {
        AppRun.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void bootReArmsDailyReminderThatPostsNotification() {
        // A stored reminder time of 21:30 is what the boot broadcast re-arms from.
        AppRun.session("reminder_hour", "21");
        AppRun.session("reminder_minute", "30");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppRun.idle(1);

        ScheduledAlarm alarm = alarmFor(ReminderBroadcastReceiver.class);
        // Request code 121 is also the id of the notification posted when the alarm fires.
        assertEquals(121, shadowOf(alarm.operation).getRequestCode());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The alarm repeats daily and wakes the device.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The trigger time is read back in the local zone, so it must land on the stored 21:30.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // Firing reaches ReminderBroadcastReceiver, which posts notification 121 on channel
        // "4052"; tapping it opens CITScreen.
        fire(alarm);
        Notification shown = notifications().getNotification(121);
        assertEquals("My Diary", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.reminder_message), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("4052", shown.getChannelId());
        assertEquals(CITScreen.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootWithoutReminderTimeArmsNoDailyReminder() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppRun.idle(1);
        // Without reminder_hour and reminder_minute, boot arms no alarm for
        // ReminderBroadcastReceiver.
        assertNull(alarmFor(ReminderBroadcastReceiver.class));
    }

    @Test
    public void pushWithoutMessageOrCodeIsDropped() {
        // A push with only a title is handed straight to onHandleWork on a created service,
        // skipping the job scheduler.
        Intent work = new Intent(app, FCMJobIntentService.class).putExtra("title", "Diary");
        Robolectric.buildService(FCMJobIntentService.class).create().get().onHandleWork(work);
        assertEquals(0, notifications().size());
        // Nothing is posted, and no relay broadcast with the package's ".gcm.actions" action is
        // sent.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertFalse((app.getPackageName() + ".gcm.actions").equals(sent.getAction()));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the large icon as a device does
    public void pushIsPostedRelayedToShownScreenAndTapReachesIt() throws Exception {
        // The controller is kept so the tap at the end can deliver a new intent and then stop the
        // screen.
        ActivityController<CITScreen> controller = AppRun.launch();
        CITScreen screen = controller.get();
        // As ActionHandler.callGCMRegistrationAPI does; from then on the screen listens to the relay.
        screen.initFCMRegistration("1234", "gcm", true, null);

        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "Diary")
                .putExtra("message", "Time for today's page")
                .putExtra("code", "home");
        // The receiver does not post the notification itself; it schedules FCMJobIntentService as
        // job 1000.
        app.sendBroadcast(message);
        AppRun.idle(1);
        assertEquals(FCMJobIntentService.class.getName(),
                shadowOf(app.getSystemService(android.app.job.JobScheduler.class)).getPendingJob(1000).getService().getClassName());
        // The job scheduler runs the job with the work the receiver enqueued.
        Intent work = new Intent(app, FCMJobIntentService.class).putExtras(message.getExtras());
        // The test runs the job by hand, with the same extras the message carried.
        Robolectric.buildService(FCMJobIntentService.class).create().get().onHandleWork(work);

        Notification shown = notifications().getNotification(1);
        assertEquals("Diary", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Time for today's page", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("4052", shown.getChannelId());
        // The large icon is present, which requires the native graphics mode set on this test.
        assertNotNull(shown.getLargeIcon());
        Intent launch = shadowOf(shown.contentIntent).getSavedIntent();
        // The launch intent marks APP_LUNCHES_WITH_PUSH_NOTIFICATION as "1", and the application's
        // notification count goes to 1.
        assertEquals("1", launch.getStringExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION"));
        assertEquals(CITScreen.class.getName(), launch.getComponent().getClassName());
        assertEquals(1, ((com.renmetra.lib.baseapp.BaseApplication) app).getNotificationCount());

        // The relay reached the shown screen: it clears the notification and shows the message.
        AppRun.idle(1);
        // Once the relay reaches the screen, it clears the notification and shows the message in a
        // dialog.
        assertEquals(0, notifications().size());
        android.app.Dialog alert = ShadowAlertDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Time for today's page", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The "home" code does not change the screen shown, and the session flag is left empty.
        assertEquals("language", AppRun.shown(screen));
        assertEquals("", AppRun.session("APP_LUNCHES_WITH_PUSH_NOTIFICATION"));

        // A tap on the notification brings the launch intent back to the running screen.
        shown.contentIntent.send();
        // send() only records the activity start; newIntent delivers it to the running screen,
        // which strips the extra and sets the session flag to "0".
        Intent tapped = shadowOf(app).getNextStartedActivity();
        controller.newIntent(tapped);
        AppRun.idle(1);
        assertFalse(tapped.hasExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION"));
        assertEquals("0", AppRun.session("APP_LUNCHES_WITH_PUSH_NOTIFICATION"));
        controller.pause().stop();
    }

    @Test
    public void localNotificationIsRestoredAfterRebootAndPosted() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String format = "yyyy-MM-dd HH:mm:ss";
        // Tomorrow's time, formatted with the same pattern that is passed to add, so it parses
        // back to the same second.
        String runOn = new SimpleDateFormat(format, Locale.US).format(tomorrow.getTime());
        // As a LocalWS PUSHNOTIFY step of type ADD does.
        new LocalNotification(app).add("Diary", "Your page is waiting", "1", "note", runOn, format, "",
                new JSONObject().put("note_id", "7"), 3);

        // One entry is stored as a JSON array string: index 2 holds the message, index 9 holds the
        // final add argument (3), and index 10 holds the trigger time in milliseconds.
        Map<String, ?> stored = app.getSharedPreferences("LocalNotification", 0).getAll();
        assertEquals(1, stored.size());
        JSONArray entry = new JSONArray((String) stored.values().iterator().next());
        assertEquals("Your page is waiting", entry.getString(2));
        assertEquals(3, entry.getInt(9));
        // Compared in whole seconds, because the formatted time drops milliseconds.
        assertEquals(tomorrow.getTimeInMillis() / 1000, alarmFor(LocalNMReceiver.class).triggerAtTime / 1000);

        // A reboot forgets every alarm; the boot broadcast starts the restore.
        ShadowAlarmManager.reset();
        // After the reset no alarms remain, so any LocalNMReceiver alarm found later comes from
        // the restore.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppRun.idle(1);
        // Boot only starts ResetNotificationService; the test builds it with that intent and runs
        // its start command.
        Intent restore = startedService(ResetNotificationService.class);
        Robolectric.buildService(ResetNotificationService.class, restore).create().startCommand(0, 1);

        ScheduledAlarm restored = alarmFor(LocalNMReceiver.class);
        // The restored alarm uses the trigger time saved at index 10.
        assertEquals(entry.getLong(10), restored.triggerAtTime);
        // Firing LocalNMReceiver starts GCMIntentService, which posts the notification when its
        // intent is handled.
        fire(restored);
        Intent post = startedService(GCMIntentService.class);
        Robolectric.buildService(GCMIntentService.class, post).create().get().onHandleIntent(post);

        Notification shown = notifications().getNotification(1);
        assertEquals("Diary", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your page is waiting", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void deleteStepCancelsOnlyMatchingLocalNotification() throws Exception {
        LocalNotification notifications = new LocalNotification(app);
        // An entry with no run time still schedules an alarm, as the assertNotNull below shows.
        notifications.add("Diary", "Note 7", "", "note", "", "", "", new JSONObject().put("note_id", "7"), 0);
        // With the "all" strategy every condition must match; note_id 8 does not match the stored
        // 7, so the entry and its alarm stay.
        JSONArray conditions = new JSONArray().put(new JSONObject()
                .put("operand_1", "note_id").put("operator", "eq").put("operand_2", "8"));
        // As a LocalWS PUSHNOTIFY step of type DELETE does.
        notifications.deleteNotificationUsingOther(conditions, "all", new HBQueryHandler(app, null));
        assertEquals(1, app.getSharedPreferences("LocalNotification", 0).getAll().size());
        assertNotNull(alarmFor(LocalNMReceiver.class));

        // The same array is changed in place to note_id 7; now it matches, so the stored entry is
        // removed and its alarm cancelled.
        conditions.getJSONObject(0).put("operand_2", "7");
        notifications.deleteNotificationUsingOther(conditions, "all", new HBQueryHandler(app, null));
        assertEquals(0, app.getSharedPreferences("LocalNotification", 0).getAll().size());
        assertNull(alarmFor(LocalNMReceiver.class));
    }

    @Test
    public void deleteStepMatchingAnyKeepsLocalNotificationWhenNoConditionMatches() throws Exception {
        LocalNotification notifications = new LocalNotification(app);
        notifications.add("Diary", "Note 7", "", "note", "", "", "", new JSONObject().put("note_id", "7"), 0);
        // The stored extra has no diary_id, so this condition alone matches nothing.
        JSONArray conditions = new JSONArray().put(new JSONObject()
                .put("operand_1", "diary_id").put("operator", "eq").put("operand_2", "7"));
        // As a LocalWS PUSHNOTIFY step of type DELETE with match strategy "any" does.
        notifications.deleteNotificationUsingOther(conditions, "any", new HBQueryHandler(app, null));
        assertEquals(1, app.getSharedPreferences("LocalNotification", 0).getAll().size());
        assertNotNull(alarmFor(LocalNMReceiver.class));

        // Under "any", adding one matching condition is enough to delete the entry.
        conditions.put(new JSONObject().put("operand_1", "note_id").put("operator", "eq").put("operand_2", "7"));
        notifications.deleteNotificationUsingOther(conditions, "any", new HBQueryHandler(app, null));
        assertEquals(0, app.getSharedPreferences("LocalNotification", 0).getAll().size());
    }

    @Test
    public void reminderFromScreenRingsInAlarmActivity() throws Exception {
        // Registers a 3000 ms media entry for the default alarm tone, since the shadow player
        // needs info for any source it is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        CITScreen screen = AppRun.start();
        CITCoreFragment shown = screen.getCenterCoreFragment();
        ArrayList<Object> params = new ArrayList<>();
        params.add(new LinkedHashMap<String, Object>());
        // Arguments: no control, title, time, its pattern, "1", identifier "5", message, and the
        // params list whose first map receives the result.
        shown.addOrEditReminder(R.id.NO_CONTROL, "Evening page", "2031-05-04 21:30", "yyyy-MM-dd HH:mm",
                "1", "5", "Write about your day", params);

        // The identifier is written back into the first params map as event_identifier.
        assertEquals("5", ((Map<?, ?>) params.get(0)).get("event_identifier"));
        // Reminder data is stored in the default preferences under keys suffixed with the
        // identifier.
        assertEquals("Evening page", prefs().getString("pref_title_5", null));
        assertTrue(prefs().getBoolean("pref_status_5", false));
        ScheduledAlarm alarm = alarmFor(AlarmReceiver.class);
        // The alarm fires at the given time, parsed in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2031-05-04 21:30").getTime(), alarm.triggerAtTime);

        // Firing starts AlarmActivity and sets pref_status_5 to false, so the reminder counts as
        // used once it rings.
        fire(alarm);
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), ring.getComponent().getClassName());
        assertFalse(prefs().getBoolean("pref_status_5", true));
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class, ring).setup().get();
        AppRun.idle(1);
        // The time is shown in the 12-hour form, so 21:30 appears as "09:30 PM".
        assertEquals("09:30 PM", ((TextView) activity.findViewById(R.id.txtTime)).getText().toString());
        assertEquals("Evening page", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Write about your day", ((TextView) activity.findViewById(R.id.txtMessage)).getText().toString());
        // mediaPlayer is private, so it is read by reflection to check that the tone plays on a
        // loop.
        MediaPlayer tone = (MediaPlayer) field(activity, "mediaPlayer");
        assertTrue(tone.isPlaying() && tone.isLooping());
        // Close finishes the activity.
        activity.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removedReminderIsCancelledAndKept() {
        CITScreen screen = AppRun.start();
        CITCoreFragment shown = screen.getCenterCoreFragment();
        ArrayList<Object> params = new ArrayList<>();
        params.add(new LinkedHashMap<String, Object>());
        shown.addOrEditReminder(R.id.NO_CONTROL, "Evening page", "2031-05-04 21:30", "yyyy-MM-dd HH:mm",
                "1", "6", "Write", params);
        // Removal cancels the alarm and sets the status to false, but keeps the title and the
        // identifier in pref_requests.
        shown.removeReminder(R.id.NO_CONTROL, "6", params);

        assertNull(alarmFor(AlarmReceiver.class));
        assertFalse(prefs().getBoolean("pref_status_6", true));
        assertEquals("Evening page", prefs().getString("pref_title_6", null));
        // pref_requests is a comma-terminated list of identifiers.
        assertEquals("6,", prefs().getString("pref_requests", null));
    }

    @Test
    public void weekDayReminderSetDaysAgoRingsAndIsSetAgainWithinAWeek() throws Exception {
        Calendar daysAgo = Calendar.getInstance();
        // A start ten days in the past makes the next ring come from the weekday rule, not from
        // the stored time.
        daysAgo.add(Calendar.DATE, -10);
        CITScreen screen = AppRun.start();
        ArrayList<Object> params = new ArrayList<>();
        params.add(new LinkedHashMap<String, Object>());
        screen.getCenterCoreFragment().addOrEditReminder(R.id.NO_CONTROL, "Weekly page",
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(daysAgo.getTime()), "yyyy-MM-dd HH:mm", "1", "8", "Write", params);
        // The screen sets no days; a reminder repeating on Mondays and Thursdays stores them so (Alarm.setDays).
        prefs().edit().putString("pref_days_8", "2,5").apply();

        // Firing reads pref_days_8 and sets the alarm again for an upcoming matching day.
        fire(alarmFor(AlarmReceiver.class));
        long now = System.currentTimeMillis();
        long next = alarmFor(AlarmReceiver.class).triggerAtTime;
        // The next ring must be in the future and under eight days away; reusing the stale start
        // time would fail the lower bound.
        assertTrue("next ring at " + new java.util.Date(next), next > now && next < now + 8 * AlarmManager.INTERVAL_DAY);
    }


    /**
     * Returns the first scheduled alarm whose saved intent targets the given receiver, or null if
     * there is none.
     */
    private ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    private void fire(ScheduledAlarm alarm) {
        try {
            // A cancelled PendingIntent fails the test; the idle afterwards lets the receiver run
            // before assertions.
            alarm.operation.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        AppRun.idle(1);
    }

    /**
     * Consumes the started-service queue, discarding other services and implicit intents with no
     * component, until the class matches; failing fast if none does.
     */
    private Intent startedService(Class<?> service) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() != null && service.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("not started: " + service.getName());
    }

    private org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    private android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Reads a declared field of the object's own class, not an inherited one, bypassing its access
     * checks.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
