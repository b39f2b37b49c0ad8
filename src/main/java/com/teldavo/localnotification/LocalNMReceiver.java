/*
 * Receives the alarm broadcast and, when the current clock roughly matches the scheduled time,
 * forwards the same intent with all its extras to GCMIntentService as a wakeful service start.
 */
package com.teldavo.localnotification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.teldavo.gcm.GCMIntentService;
import com.renmetra.lib.config.exception.LOGHB;

import java.util.Calendar;

public class LocalNMReceiver extends WakefulBroadcastReceiver {

    private final static String TAG = "LocalNMReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LOGHB.i(TAG, "LocalNMReceiver invoked!");
        Bundle bundle = intent.getExtras();
        Calendar currentCal = Calendar.getInstance();
        int _hours = currentCal.get(Calendar.HOUR_OF_DAY);
        int _mins = currentCal.get(Calendar.MINUTE);
        int hourOfDay = bundle.getInt("HOUR_OF_DAY");
        int minutes = bundle.getInt("MINUTES");
        // Passes when either the hour or the minute matches: an alarm for 09:30 arriving at 09:45
        // or at 10:30 is forwarded, while one arriving at 10:31 is dropped.
        if (_hours == hourOfDay || _mins == minutes) {
            try {
                startWakefulService(context, (intent.setComponent(new Intent(context, GCMIntentService.class).getComponent())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
