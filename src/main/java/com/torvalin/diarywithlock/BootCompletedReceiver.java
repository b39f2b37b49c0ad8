/*
 * Restores the daily reminder alarm after a reboot, since alarms registered with AlarmManager are
 * cleared when the device restarts. On the boot broadcast, if a reminder hour is stored in the
 * session, it rebuilds the PendingIntent aimed at ReminderBroadcastReceiver, moves a Calendar to
 * the stored hour and minute, and registers a daily repeating alarm.
 */
package com.torvalin.diarywithlock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.teldavo.screennavigation.CITCoreActivity;

import java.util.Calendar;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Check if the received intent is for boot completed
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // A null or empty session value means no hour was ever stored, so no reminder is
            // restored.
            String reminder_hour_set = CITCoreActivity.getSessionValue(context, "reminder_hour");
            if(!TextUtils.isEmpty(reminder_hour_set)){

                // Reschedule the alarm
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent alarmIntent = new Intent(context, ReminderBroadcastReceiver.class);
                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                    // Request code 121 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent,
                    // so setting the alarm replaces any earlier one rather than adding a second;
                    // Android 12 (S) and later require a mutability flag, hence FLAG_IMMUTABLE.
                    pendingIntent = PendingIntent.getBroadcast(context, 121, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                }else{
                    pendingIntent = PendingIntent.getBroadcast(context, 121, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                Calendar calendar = Calendar.getInstance();
                // Only hour and minute are overwritten below, so the date and current seconds
                // stay: a stored 7 and 30 read at 22:15:42 give today at 07:30:42.
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Below Android 6.0 (M) the stored time is never applied, and the first trigger
                // stays at the current moment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    try {
                        // A missing or non-numeric hour or minute throws NumberFormatException,
                        // which is caught below and no alarm is scheduled.
                        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(CITCoreActivity.getSessionValue(context.getApplicationContext(), "reminder_hour")));
                        calendar.set(Calendar.MINUTE, Integer.parseInt(CITCoreActivity.getSessionValue(context.getApplicationContext(), "reminder_minute")));
                    }catch (Exception e){
                        e.printStackTrace();
                        return;
                    }
                }
                // RTC_WAKEUP uses wall-clock time and wakes the device; the inexact variant lets
                // the system shift each daily delivery to batch it with other alarms.
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            }
        }
    }
}
