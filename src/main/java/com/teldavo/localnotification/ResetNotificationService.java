/*
 * Re-arms stored notifications and reminders, then stops itself. startMe starts it as a foreground
 * service on Android O and later, so onStartCommand first posts a notification on the
 * "local_notification" channel and calls startForeground. It then runs resetAlarm for every
 * request id in the LocalNotification registry, followed by resetAlarms for the reminder list. It
 * stops itself in a finally block.
 */
package com.teldavo.localnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.teldavo.cit.R;
import com.teldavo.gcm.NotificationHelper;
import com.teldavo.reminder.Alarm;
import com.teldavo.reminder.SharedPreferenceUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResetNotificationService extends Service {

    /**
     * Holds the same id that onStartCommand passes as a literal to the channel and the builder;
     * the two must stay equal for the notification to use the channel created there.
     */
    public final String NOTIFICATION_CHANNEL_ID = "local_notification";
    public final String CHANNEL_NAME = "Location notification background service";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Touches only reminders whose "pref_status_" flag for their request code is true. A future
     * reminder is re-armed. A past one is switched off when it has no days, or one day and is not
     * repeating; otherwise it is re-armed. Re-arming decrements count, stamps the last time with
     * now and calls setAlarm(true). An exception ends the whole pass.
     */
    private void resetAlarms() {
        try {
            List<Alarm> alarms = Alarm.getAlarmsList(this);
            if (alarms != null) {
                for (Alarm alarm : alarms) {
                    boolean alarmState = SharedPreferenceUtils.getPreference(this, "pref_status_" + alarm.requestCode, false);
                    if (alarmState) {
                        boolean setCurrent = false;
                        long currentTime = System.currentTimeMillis();
                        long alarmTime = alarm.getTime();
                        if (alarmTime > currentTime) {
                            --alarm.count;
                            setCurrent = true;
                        } else {
                            Set<?> days = alarm.getDays();
                            if (days.isEmpty() || (days.size() == 1 && !alarm.isRepeating())) {
                                SharedPreferenceUtils.setPreference(this, "pref_status_" + alarm.requestCode, false);
                            } else {
                                --alarm.count;
                                setCurrent = true;
                            }
                        }
                        if (setCurrent) {
                            alarm.setLastTime(System.currentTimeMillis());
                            alarm.setAlarm(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * startForegroundService on O and later requires the service to call startForeground soon
     * after starting; onStartCommand does so under the same version check.
     */
    public static void startMe(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ctx.startForegroundService(new Intent(ctx, ResetNotificationService.class));
        else
            ctx.startService(new Intent(ctx, ResetNotificationService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("local_notification", CHANNEL_NAME, importance);
            notificationChannel.setDescription("Local notification syncing");

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

            Notification notification = new NotificationCompat.Builder(this, "local_notification")
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(NotificationHelper.getNotificationSmallIcon(this))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentText("Local notification syncing...")
                    .build();

            // Posting notification 2 in the foreground here meets the startForegroundService
            // requirement before the slower restore work begins.
            startForeground(2, notification);
        }
        try {
            LocalNotification localNotification = new LocalNotification(getApplicationContext());
            Map<String, String> map = localNotification.getNMSettingMap();
            if (map != null && map.size() > 0) {
                Set<String> key_set = map.keySet();
                if (key_set.size() > 0) {
                    // Each id is reset in its own try, so one failing entry does not stop the
                    // others.
                    for (String reqId : key_set) {
                        try {
                            localNotification.resetAlarm(reqId);
                        } catch (Exception e) {
                            Log.d("LocalNotification", "AlarmRestoreOnBoot: Error while restoring alarm details after reboot: " + e.toString());
                        }
                    }
                }
            }
            //Reset local reminders
            resetAlarms();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not restoring failed, and START_NOT_STICKY below keeps the system
            // from recreating the service after it is killed.
            stopSelf();
        }

        // Logged even when an exception was caught above.
        Log.d("LocalNotification", "AlarmRestoreOnBoot: Successfully restored alarms upon reboot");
        return START_NOT_STICKY;
    }

}
