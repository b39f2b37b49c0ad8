/*
 * Wraps one Google Analytics Tracker behind a lazily created shared instance and turns calls into
 * event and screen-view hits. Each send method first checks that the tracker field is non-null and
 * initialized, and otherwise returns without sending. The two screen methods set a value on the
 * tracker itself and then send an empty screen-view hit, so that hit carries the value just set.
 */
package com.teldavo.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.renmetra.lib.config.exception.LOGHB;

import java.util.LinkedHashMap;

/**
 * <p>This is helper class for google analytics.</p>
 */
public class CITGoogleAnalytics {

    private final boolean GA_AUTO_ACTIVITY_TRACKING = true;
    private final boolean GA_ENABLE_EXCEPTION_REPORTING = true;
    private final boolean GA_ENABLE_ADVERTISINGID_COLLECTION = true;
    private final int GA_SESION_TIOMEOUT = 5 * 60;
    private final int GA_DISPATCHPERI_PERIOD = 5;

    private Tracker tracker = null;
    private static CITGoogleAnalytics citGoogleAnalytics;

    private CITGoogleAnalytics() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CITGoogleAnalytics getInstance() {
        if (citGoogleAnalytics == null) {
            citGoogleAnalytics = new CITGoogleAnalytics();
        }
        return citGoogleAnalytics;
    }

    public void sendEvent(String categoryName, String actionName, String labelName,
                          LinkedHashMap<String, Object> params) {
        // Without an initialized tracker the event is dropped silently, with no log line.
        if (tracker != null && tracker.isInitialized()) {
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
            String key;
            if (params != null && !params.isEmpty()) {
                for (Object attributObj : params.keySet()) {
                    // Each key gets a leading "&" so it is set as a raw hit parameter name, e.g.
                    // key "cd1" with value 5 becomes "&cd1" = "5"; a null value becomes the text
                    // "null" through String.valueOf.
                    key = "&" + attributObj;
                    eventBuilder.set(key,
                            String.valueOf(params.get(attributObj)));
                }
            }
            // Category, action and label are set after the custom params, so they replace any
            // param that used the same hit keys.
            tracker.send(eventBuilder.setCategory(categoryName).setAction(actionName).setLabel(labelName).build());
            LOGHB.i("CITGoogleAnalytics", "Tracker event send success as category name is :"
                    + categoryName);
        }
    }

    public void sendScreen(String screenName){
        try {
            if (tracker != null && tracker.isInitialized()) {
                // The screen name stays on the tracker, so later hits from this tracker also carry
                // it.
                tracker.setScreenName(screenName);
                tracker.send(new HitBuilders.ScreenViewBuilder()
                        .build());
            }
        }catch (Exception e){
            // Any exception is logged by its message under an empty tag and is not rethrown.
            LOGHB.e("",e.getMessage());
        }
    }

    public void sendScreenColors(String screenColors){
        try {
            if (tracker != null && tracker.isInitialized()) {
                tracker.setScreenColors(screenColors);
                tracker.send(new HitBuilders.ScreenViewBuilder()
                        .build());
            }
        }catch (Exception e){
            LOGHB.e("",e.getMessage());
        }
    }

}
