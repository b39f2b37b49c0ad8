/*
 * Schedules and cancels wake-up broadcasts to LocalNMReceiver through the system AlarmManager.
 * Each alarm is keyed by its intent action, which is the request id. Every PendingIntent uses
 * request code 0, and extras are not compared when intents are matched. So cancelAlarm only needs
 * the same action and receiver class to find the alarm that addAlarm set.
 */
package com.teldavo.localnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;

import org.json.JSONObject;

public class AlarmHelper {

    private Context ctx;

    public AlarmHelper(Context ct) {
        ctx = ct;
    }

    public boolean addAlarm(String requestId, String title, String message, String tickerText, String code, Calendar date, String sound, JSONObject others, int recurringPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("sound", sound);
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("CIT_TICKER_TEXT_RESPONSE_KEY", tickerText);
        bundle.putString("code", code);
        bundle.putString("id", requestId);
        bundle.putString("others", others != null ? others.toString() : null);

        long alarmTime = date.getTimeInMillis();
        Intent intent = new Intent(ctx, LocalNMReceiver.class);
        // The scheduled hour and minute travel as extras so the receiver can compare them with the
        // clock when the broadcast arrives.
        int hours = date.get(Calendar.HOUR_OF_DAY);
        int minutes = date.get(Calendar.MINUTE);
        // AlarmManager.set replaces an earlier alarm whose intent matches, so calling again with
        // the same id reschedules it rather than adding a second alarm.
        intent.setAction(requestId);
        intent.putExtras(bundle);
        intent.putExtra("LocalNMReceiver", requestId);
        intent.putExtra("HOUR_OF_DAY", hours);
        intent.putExtra("MINUTES", minutes);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0x10000000);
        getAlarmManager().set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        return true;
    }

    public boolean cancelAlarm(String action) {
        Intent intent = new Intent(ctx, LocalNMReceiver.class);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0x10000000);
        AlarmManager am = getAlarmManager();
        try {
            am.cancel(pendingIntent);
            return true;
        } catch (Exception e) {
            // A failed cancel returns false, and LocalNotification then keeps its stored entry for
            // that id.
            return false;
        }
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    }
}
