package com.teldavo.batteryutils;

import org.json.JSONObject;

/**
 * Receives the battery state and level read by CITBatteryDetail.
 */
public interface IBatteryDetailCallback {

    /**
     * The level arrives as text. Parse it before any numeric comparison.
     */
    void onBatteryDetailReceived(String batteryState, String batteryLevel, JSONObject batteryDetail);
}
