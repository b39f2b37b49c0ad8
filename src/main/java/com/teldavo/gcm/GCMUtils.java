/*
 * Requests a push registration token from a service inside the same app and reports the answer
 * asynchronously. registerInBackground registers a package-scoped receiver and then starts the
 * service, choosing the FCM or GCM action from the isFCMEnable flag. The reply broadcast is
 * handled by GCMRegisterBroadcastReceiver, which saves the token to the session and calls the
 * listener. Call setRequestId before the reply arrives if the callbacks are to carry it.
 */
package com.teldavo.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.config.exception.LOGHB;

/**
 * This is a utility class that enables GCM related operations
 */
public class GCMUtils {
    private static final String TAG = GCMUtils.class.getName();

    private IGCMCallBackListener listener;

    private String projectId;

    private Context context;

    /**
     * An opaque tag echoed back unchanged in both listener callbacks. It is null if setRequestId
     * is never called.
     */
    private String requestId;

    private boolean isFCMEnable;

    /*
     * Callback interface, it is called with the result of the registration
     */
    public static interface IGCMCallBackListener {
        void onGCMSuccess(String requestId, String registrationId, String response);

        void onGCMError(String requestId, String response);

    }

    /*
     * parameter constructor to initialize data
     */
    public GCMUtils(Context context, String projectId, boolean isFCMEnable,IGCMCallBackListener listener) {
        this.context = context;
        this.projectId = projectId;
        this.isFCMEnable = isFCMEnable;
        this.listener = listener;
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // Used only for logging in storeRegistrationId. A missing package is turned into an
            // unchecked RuntimeException.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private BroadcastReceiver GCMRegisterBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts without a DEVICE_TOKEN extra only lead to unregistering. An empty
                // token is still stored, but it is reported through onGCMError instead of
                // onGCMSuccess.
                if (intent.hasExtra("DEVICE_TOKEN")) {
                    String registrationId = intent
                            .getStringExtra("DEVICE_TOKEN");
                    storeRegistrationId(context, registrationId);
                    String response = null;
                    if (intent.hasExtra("response")) {
                        response = intent.getStringExtra("response");
                    }

                    if (listener != null) {
                        if (TextUtils.isEmpty(registrationId)) {
                            listener.onGCMError(requestId, response);
                        } else {
                            listener.onGCMSuccess(requestId, registrationId, response);
                        }
                    }
                }
                // Unregistering after the first reply means each registerInBackground call yields
                // at most one callback.
                context.unregisterReceiver(GCMRegisterBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }

        }
    };

    /*
     * Stores the registration ID in the session and logs it with the app versionCode
     */
    private void storeRegistrationId(Context context, String regId) {
        int appVersion = getAppVersion(context);
        CITCoreActivity.saveSessionValue(context, "DEVICE_TOKEN", regId, false);
        LOGHB.i(TAG, "Saving regId on app version " + appVersion);
        LOGHB.i(TAG, "GCM ID " + regId);
    }

    public void registerInBackground() {
        // The receiver is registered before startService so it is already in place when the
        // service replies. RECEIVER_NOT_EXPORTED limits delivery to this app.
        ContextCompat.registerReceiver(context, GCMRegisterBroadcastReceiver, new IntentFilter(context.getPackageName()
                + ".cit.registrationId"), ContextCompat.RECEIVER_NOT_EXPORTED);
        Intent registrationIntent = new Intent();

        if(isFCMEnable) {
            registrationIntent.setAction("com.torririo.fcmutils.registrationId");
        } else {
            registrationIntent.setAction("com.torririo.gcmutils.registrationId");
        }
        // setPackage keeps the request inside this app. senderId carries the project ID, and
        // is_log_enable carries the current log flag.
        registrationIntent.setPackage(context.getPackageName());
        registrationIntent.putExtra("senderId", projectId);
        registrationIntent
                .putExtra("is_log_enable", LOGHB.ENABLE_LOG);
        context.startService(registrationIntent);
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
