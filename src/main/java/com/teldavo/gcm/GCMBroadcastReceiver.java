/*
 * Forwards each incoming push broadcast to a job service. It copies the broadcast's extras into a
 * new intent aimed at the chosen service class and enqueues that intent. The class is resolved by
 * name on every call, with FCMJobIntentService as the fallback.
 */
package com.teldavo.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renmetra.lib.config.exception.LOGHB;

/**
 * Fromwork level broadcast receiver for FCM service
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LOGHB.i("PUSH", "message received");

        Intent mIntent = new Intent(context, getJobServiceClass());
        // A null intent, or one without extras, still enqueues work. With the default service, the
        // helper then finds no extras and does nothing.
        if (intent != null && intent.getExtras() != null)
            mIntent.putExtras(intent.getExtras());

        FCMJobIntentService.enqueueWork(context, getJobServiceClass(), mIntent);
    }

    /*
     * Returns the app's custom job service class if present, otherwise the default FCMJobIntentService
     */
    public Class<?> getJobServiceClass() {
        try {
            return Class.forName("com.fcm.FCMJobIntentServiceCustomCode");
        } catch (ClassNotFoundException e) {
            Log.i("FCMReceiver", "You can create your custom class to handle " +
                    "FCM notification custom. Class absolute path must be com.fcm." +
                    "FCMJobIntentServiceCustomCode.java and " +
                    "it must be extends with FCMJobIntentService.");
            return FCMJobIntentService.class;
        }
    }
}
