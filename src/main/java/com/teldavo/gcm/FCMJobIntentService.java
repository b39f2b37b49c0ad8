/*
 * Runs each queued push intent on JobIntentService's worker thread by handing it to a
 * NotificationHelper. The helper's listener routes notification building back into this service
 * through createNotification. onHandleWork creates the helper before calling execute, and
 * createNotification relies on that helper already being set. Because createNotification is public
 * and non-final, a subclass can change how notifications are built.
 */
package com.teldavo.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

public class FCMJobIntentService extends JobIntentService {

    private boolean isProgress;

    private NotificationHelper notificationHelper;

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // Returning true from onStopCurrentWork asks JobIntentService to reschedule the work. This
        // flag is true only while onHandleWork is running.
        isProgress = true;
        notificationHelper = new NotificationHelper(this, intent);
        notificationHelper.setNotificationListener(iNotificationListener);
        notificationHelper.execute();
        isProgress = false;
    }

    public static void enqueueWork(Context context, Class<?> cls, Intent work) {
        // All work for a service class is enqueued under the fixed job ID 1000, because
        // JobIntentService expects one ID per class.
        enqueueWork(context, cls, 1000, work);
    }

    public void createNotification(Context context, Bundle gcmData, String messageText,
                                   String titleText, String tickerText, int iconResource, int count) {
        notificationHelper.generateNotification(context, gcmData, messageText, titleText, tickerText, iconResource, count);
    }

    @Override
    public boolean onStopCurrentWork() {
        return isProgress;
    }

    public NotificationHelper.INotificationListener iNotificationListener = new NotificationHelper.INotificationListener() {
        @Override
        public void generateNotification(Context context, Bundle gcmData, String messageText, String titleText, String tickerText, int iconResource, int count) {
            createNotification(context, gcmData, messageText, titleText, tickerText, iconResource, count);
        }
    };

}
