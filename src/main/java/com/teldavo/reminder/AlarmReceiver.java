/*
 * Handles alarm broadcasts and the boot-completed broadcast. After a boot it starts
 * ResetNotificationService. Any other action, or no action at all, counts as an alarm firing: the
 * alarm is looked up by its "request_code" extra and stopped, and AlarmActivity is opened with the
 * same code while a wake lock is held.
 */
package com.teldavo.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teldavo.localnotification.ResetNotificationService;

import java.util.Objects;

/**
 * Broadcast receiver class where alarms triggers / device boot completed will be notified.
 *
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * The wake lock is released in finally, so a missing alarm or a thrown exception still lets it
     * go.
     */
    private void onAlarmFire(Context context, Intent intent) {
        try {
            WakeLockManager.acquireWakeLock(context);
            // If the intent carries no extras this throws NullPointerException, which the catch
            // logs; a missing key yields 0.
            int requestCode = intent.getExtras().getInt("request_code");
            final Alarm alarm = Alarm.getAlarm(context, requestCode);
            if (alarm != null) {
                alarm.stopAlarm();
                Intent in = new Intent(context, AlarmActivity.class);
                in.putExtra("request_code", requestCode);
                // A new task is required because the activity is started from a receiver context
                // rather than from an activity.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            WakeLockManager.releaseWakeLock();
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null) {
            switch (Objects.requireNonNull(intent.getAction())) {
                // Alarms do not survive a reboot: the service sets the local notifications and
                // reminders again.
                case Intent.ACTION_BOOT_COMPLETED:
                    ResetNotificationService.startMe(context);
                    break;
                default:
                    onAlarmFire(context, intent);
                    break;
            }
        } else {
            onAlarmFire(context, intent);
        }
    }
}
