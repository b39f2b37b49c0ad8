/*
 * Turns each battery-changed broadcast into a status word, a level string and a JSON object of raw
 * battery extras. onReceive reads the intent extras into public fields and derives the status and
 * health words. It then writes the results to the "BatteryPreference" store and hands them to the
 * callback given at construction. registerBroadcast must run before any delivery arrives, and
 * unRegisterBroadcast undoes it on the same receiver. The fields and the JSON object keep their
 * values between deliveries, so a value that one delivery does not set stays from the one before.
 */
package com.teldavo.batteryutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import org.json.JSONObject;

public class CITBatteryDetail extends BroadcastReceiver {

    public SharedPreferences sharedpreferences;
    public SharedPreferences.Editor editor;
    public int unplugged;
    public IBatteryDetailCallback iBatteryDetailCallback;

    public int health;
    public String batteryStatus;

    public String batteryHealth;
    public int icon_small;
    public boolean present;
    public int scale;
    public String technology;
    public int temperature;
    public String batteryLevel;
    public int voltage;
    public int batterylevel;

    public boolean isFull;
    public boolean isCharging;
    public boolean isUnknown;

    /**
     * One instance is reused for every delivery: each put overwrites its key, and the callback
     * receives this same object rather than a fresh one.
     */
    public JSONObject jsonObject = new JSONObject();

    public CITBatteryDetail(IBatteryDetailCallback iBatteryDetail) {
        this.iBatteryDetailCallback = iBatteryDetail;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The store and its editor are fetched again on every delivery, from the context the
            // broadcast arrives with.
            sharedpreferences = context.getSharedPreferences("BatteryPreference", Context.MODE_PRIVATE);
            editor = sharedpreferences.edit();
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // The status extra is compared only against status constants.
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
            isUnknown = status == BatteryManager.BATTERY_STATUS_UNKNOWN;
            isFull = status == BatteryManager.BATTERY_STATUS_FULL;


            // A plugged value of 0 means no power source is attached; the -1 default, used when
            // the extra is absent, counts as plugged in the status chain below.
            unplugged = intent.getIntExtra("plugged", -1);
            health = intent.getIntExtra("health", -1);
            icon_small = intent.getIntExtra("icon-small", 0);
            present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
            scale = intent.getIntExtra("scale", 0);
            technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            temperature = intent.getIntExtra("temperature", 0);
            voltage = intent.getIntExtra("voltage", 0);
            // The raw level is kept without dividing by scale, so level 45 with scale 100 gives
            // "45".
            batterylevel = intent.getIntExtra("level", -1);
            batteryLevel = String.valueOf(batterylevel);

            // Being unplugged outranks the status extra, so a full battery off the charger reads
            // "UNPLUGGED". A status matching no branch, such as discharging while plugged, leaves
            // the value from the previous delivery, or null on the first.
            if (unplugged == 0) {
                batteryStatus = "UNPLUGGED";
            } else if (isCharging) {
                batteryStatus = "CHARGING";
            } else if (isFull) {
                batteryStatus = "FULL";
            } else if (isUnknown) {
                batteryStatus = "UNKOWN";
            }

            // Health values outside these five cases, including the -1 default, leave
            // batteryHealth as it was.
            switch (health) {
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    batteryHealth = "good";
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    batteryHealth = "dead";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    batteryHealth = "overheat";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    batteryHealth = "overvoltage";
                    break;
                case BatteryManager.BATTERY_HEALTH_COLD:
                    batteryHealth = "cold";
                    break;
            }
            jsonObject.put("batteryHealth", batteryHealth);
            jsonObject.put("BatteryIconSmall", String.valueOf(icon_small));
            jsonObject.put("BatteryPresent", String.valueOf(present));
            jsonObject.put("BatteryScale", String.valueOf(scale));
            jsonObject.put("BatteryTechnology", String.valueOf(technology));
            jsonObject.put("BatteryTemperature", String.valueOf(temperature));
            jsonObject.put("BatteryVoltage", String.valueOf(voltage));


            // commit writes synchronously, so the stored values are in place before the callback
            // below runs.
            editor.putString("batteryState", batteryStatus);
            editor.putString("batteryLevel", batteryLevel);
            editor.putString("otherDetails", jsonObject.toString());
            editor.commit();

            iBatteryDetailCallback.onBatteryDetailReceived(batteryStatus, batteryLevel, jsonObject);
        } catch (Exception e) {
            // Any exception, such as a missing extras bundle, is printed and the callback is
            // skipped for that delivery.
            e.printStackTrace();
        }
    }

    public void registerBroadcast(Context context) {
        // Battery-changed is a sticky broadcast, so registering delivers the current battery state
        // at once and onReceive runs without waiting for a change.
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void unRegisterBroadcast(Context context) {
        // Unregistering a receiver that is not registered makes the platform throw
        // IllegalArgumentException, which is not caught here.
        context.unregisterReceiver(this);
    }
}
