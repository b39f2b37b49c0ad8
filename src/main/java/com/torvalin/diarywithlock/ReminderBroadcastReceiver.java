package com.torvalin.diarywithlock;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;

/**
 * Target of the daily reminder alarm (request code 121, re-armed by BootCompletedReceiver). Shows
 * the reminder notification; ShowNotification posts the same one from WorkManager.
 */
public class ReminderBroadcastReceiver extends BroadcastReceiver {

    /**
     * Serves as both the notification id and the PendingIntent request code, so each reminder
     * reuses one PendingIntent.
     */
    private static final int NOTIFICATION_ID = 121;

    @Override
    public void onReceive(Context context, Intent intent) {
        showReminder(context);
    }

    /**
     * Posts the reminder through the framework's notification code (channel, icons, colour). A tap
     * opens the launcher screen.
     */
    public static void showReminder(Context context) {
        Intent notificationIntent = new Intent(context, CITScreen.class);
        // CLEAR_TOP with SINGLE_TOP brings a running CITScreen to the front instead of stacking
        // another copy on top of it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent;
        // From Android 12 a PendingIntent must declare its mutability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // FLAG_UPDATE_CURRENT refreshes the stored intent each time the reminder is posted,
            // instead of keeping the first one.
            pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Both texts are read from resources on every post, so they follow the current language.
        String title = context.getString(R.string.app_name);
        String message = context.getString(R.string.reminder_message);
        CITCoreActivity.pingNotification(context, title, message, message, "", NOTIFICATION_ID, pendingIntent);
    }
}
