/*
 * Each run of this worker posts the reminder by calling ReminderBroadcastReceiver.showReminder
 * with the application context, the same code the alarm receiver runs, and then reports success.
 */
package com.torvalin.diarywithlock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Daily reminder work scheduled by Language.setLocalNotifications (unique periodic work
 * "notification").
 */
public class ShowNotification extends Worker {

    public ShowNotification(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        ReminderBroadcastReceiver.showReminder(getApplicationContext());
        return Result.success();
    }
}
