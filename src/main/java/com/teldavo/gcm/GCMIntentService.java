/*
 * Handles push intents on IntentService's worker thread by running a NotificationHelper with no
 * listener, so the helper builds the notification itself. On Android 8.0 and later, it first
 * creates a silent notification channel and moves the service into the foreground.
 */
package com.teldavo.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.renmetra.lib.config.exception.LOGHB;

public class GCMIntentService extends IntentService {

	private boolean SINGLE_NOTIFICATION_UPDATE = true;
	private int count = 1;

	public GCMIntentService() {
		super("GCMIntentService");
	}

	public String message = "";
	public String titleText = "";
	public String messageText = "";
	public String tickerText = "";
	public String code = "";
	public String responseNotificationId = "";
	public String sound = "";
	public int iconResource = 0;
	public int smallIcon = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		LOGHB.i("PUSH", "OnCreate of messgae");
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// Версия Android 8.0 и выше
			NotificationChannel channel = new NotificationChannel("cit_channel_01", "FCM service running",
					NotificationManager.IMPORTANCE_DEFAULT);
			// Clearing sound and vibration keeps the service's own channel notification silent.
			channel.setSound(null, null);
			channel.setVibrationPattern(null);
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(channel);
			// The channel must exist before startForeground posts a notification on it, which is
			// why the channel is created first.
			startForeground(153, new NotificationCompat.Builder(this, "cit_channel_01").setContentTitle("FCM ")
					.setContentText("FCM service running").setDefaults(Notification.DEFAULT_LIGHTS).setVibrate(null)
					.build());
		}
	}

	@Override
	public void onHandleIntent(Intent intent) {
		LOGHB.i("PUSH", "on Handle intent");

		// With no listener set, execute falls through to the helper's own generateNotification.
		new NotificationHelper(this, intent).execute();
	}
}
