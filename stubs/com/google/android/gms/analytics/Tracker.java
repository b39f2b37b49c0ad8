/*
 * Stand-in for Google Analytics v4's Tracker, written for this project because that SDK
 * (play-services-analytics-impl) is not served and the analytics service is not rebuilt.
 * CITGoogleAnalytics sends its hits here; they are kept in memory in sentHits, each merged with
 * the screen name ("&cd") and screen colours ("&sd") set at the time.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    public final List<Map<String, String>> sentHits = new ArrayList<>();
    private final Map<String, String> screenParams = new HashMap<>();

    /** A tracker is ready as soon as it exists; there is no service to wait for. */
    public boolean isInitialized() {
        return true;
    }

    public void setScreenName(String screenName) {
        screenParams.put("&cd", screenName);
    }

    public void setScreenColors(String screenColors) {
        screenParams.put("&sd", screenColors);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(screenParams);
        sent.putAll(hit);
        sentHits.add(sent);
    }
}
