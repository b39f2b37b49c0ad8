/*
 * Turns one push intent into a notification and an in-app broadcast. execute checks for extras;
 * onMessage then fills the display fields from them via initNotificaitonDisplayData and builds a
 * flattened JSON of those values merged with the optional "others" payload. It hands notification
 * building to the listener if one is set, or to generateNotification otherwise. Finally it adds
 * result keys to the same extras Bundle and broadcasts it within the package. The fields are
 * shared state read later by generateNotification and sendGCMBroadCast, so they reflect the last
 * message this instance processed.
 */
package com.teldavo.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.baseapp.BaseApplication;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Builds the notification for an incoming push message and broadcasts its data
 */
public class NotificationHelper {

    /**
     * Copied from the application-wide counter, which is incremented once per processed message,
     * and passed on to the notification builder.
     */
    private int count = 1;
    /**
     * Holds the JSON text of the merged display data; the raw push text is kept in messageText.
     */
    private String message = "";
    private String titleText = "";
    private String messageText = "";
    private String tickerText = "";
    private String code = "";
    private String responseNotificationId = "";
    private int iconResource = 0;
    private Context context;
    private int smallIcon = 0;

    private INotificationListener iNotificationListener;

    /**
     * To store subtext of push notification
     */
    private String subText;
    /**
     * Gcm/Fcm response in json format
     */
    private JSONObject jsonResponse;

    private Intent intent;

    public NotificationHelper(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public void setNotificationListener(INotificationListener iNotificationListener) {
        this.iNotificationListener = iNotificationListener;
    }

    /**
     * Call this method to start notification
     */
    public void execute() {
        final Bundle extras = intent.getExtras();
        // A null or empty extras Bundle ends processing with no notification and no broadcast.
        if (extras != null) {
            if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
                onMessage(context, intent);
            }
        }
    }

    /**
     * Flattens json1 into json2 and returns json2. Nested objects are walked recursively so their
     * leaf keys land at json2's top level, and each key overwrites any existing one. For example,
     * json1 {"a":1,"b":{"c":2}} with json2 {"a":0,"d":3} gives {"a":1,"c":2,"d":3}.
     */
    private static JSONObject getJsonString(JSONObject json1, JSONObject json2) {
        Iterator<String> iterator;
        try {
            if (json1 != null) {
                iterator = json1.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Object value = json1.get(key);
                    if (JSONObject.class.isInstance(value)) {
                        json2 = getJsonString(json1.getJSONObject(key), json2);
                    } else {
                        json2.put(key, json1.get(key));
                    }
                }
            }

        } catch (Exception e) {
            // Any JSON error stops the merge, and json2 is returned with whatever keys were
            // already copied.
            e.printStackTrace();
        }
        return json2;
    }

    /**
     * This method is used for on push notification arrival
     */
    private void onMessage(Context context, Intent intent) {
        try {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                Bundle gcmData = null;
                initNotificaitonDisplayData(extras);
                // A message with neither text nor code produces nothing, even though the
                // application counter was already incremented above.
                if (TextUtils.isEmpty(messageText)
                        && TextUtils.isEmpty(code)) {
                    return;
                } else {
                    // gcmData is the same Bundle object as extras, so keys that
                    // generateNotification puts into it also end up in the broadcast.
                    gcmData = extras;
                    if (iNotificationListener != null) {
                        // The literal 1 fills the iconResource slot, which generateNotification
                        // uses as the notification id and PendingIntent request code rather than
                        // as an icon.
                        iNotificationListener.generateNotification(context, gcmData, messageText, titleText,
                                tickerText, 1, count);
                    } else {
                        generateNotification(context, gcmData, messageText, titleText,
                                tickerText, 1, count);
                    }
                }

                if (extras != null) {
                    // These keys are added after the notification step, so they affect only the
                    // broadcast and not the extras already copied into the notification intent.
                    // The pushed "message" value is replaced by the JSON text.
                    extras.putInt("notification_action_type", 202);
                    extras.putString("code", code);
                    extras.putString("id", responseNotificationId);
                    extras.putString("msg_text", jsonResponse != null ? jsonResponse.toString() : "");
                    extras.putString("message", message);
                    extras.putInt("push_notification_id", 1);
                    extras.putString("msg_text_display", messageText);
                }
                sendGCMBroadCast(context, extras);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void generateNotification(Context context, Bundle gcmData, String message,
                                     String titleText, String tickerText, int iconResource, int count) {

        try {
            // If the app has no launch intent, this is null: setFlags then throws, and the catch
            // below ends the method without posting anything.
            Intent notificationIntent = getLauncherScreenName(context);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.putExtra("isFromGCMAction", true);

            if (gcmData == null) {
                gcmData = new Bundle();
            }
            // The code, id and JSON text come from fields set by initNotificaitonDisplayData, not
            // from the arguments, so a direct call only carries data once a message has been
            // processed.
            gcmData.putString("msg_text", jsonResponse != null ? jsonResponse.toString() : "");
            gcmData.putInt("push_notification_id", iconResource);
            gcmData.putString("code", code);
            gcmData.putString("id", responseNotificationId);
            notificationIntent.putExtra("push_notification_id", iconResource);
            notificationIntent.putExtras(gcmData);
            // With FLAG_UPDATE_CURRENT, a matching PendingIntent with the same request code takes
            // these new extras. Since onMessage passes 1, a later push refreshes the tap extras of
            // an earlier notification.
            PendingIntent intent = PendingIntent.getActivity(context, iconResource,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            CITCoreActivity.pingNotification(context, titleText, message, tickerText, subText, iconResource,
                    intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface INotificationListener {
        public void generateNotification(Context context, Bundle gcmData, String messageText,
                                         String titleText, String tickerText, int iconResource, int count);
    }

    /**
     * This method is used to create default small icon for notification.
     *
     * @param context
     * @return smallIcon resource
     */
    public static int getNotificationSmallIcon(Context context) {
        // Tries four resource names in order and returns the first one found. getIdentifier yields
        // 0 for a missing name, so a result of 0 means none of them exists.
        int iconResource = context.getResources().getIdentifier(
                "push_ic_launcher_small", "drawable", context.getPackageName());
        if (iconResource == 0) {
            iconResource = context.getResources().getIdentifier(
                    "push_ic_launcher_small_l", "drawable", context.getPackageName());
        }
        if (iconResource == 0) {
            iconResource = context.getResources().getIdentifier(
                    "ic_launcher", "mipmap", context.getPackageName());
        }
        if (iconResource == 0) {
            iconResource = context.getResources().getIdentifier(
                    "ic_launcher", "drawable", context.getPackageName());
        }
        return iconResource;
    }

    /**
     * Returns defaultValue when the bundle is null, the key is empty or absent, or the stored
     * value is empty or not a String. For example, a title of "" keeps the app name.
     */
    private static String getValueFromBundle(Bundle bundle, String key,
                                             String defaultValue) {
        String responseString;
        if (bundle != null && !TextUtils.isEmpty(key) && bundle.containsKey(key)) {

            if (TextUtils.isEmpty(bundle.getString(key))) {
                responseString = defaultValue;
            } else {
                responseString = bundle.getString(key);
            }
        } else {
            responseString = defaultValue;
        }
        return responseString;
    }

    /**
     * This method is used to initialize notification display content.
     *
     * @param gcmData
     */
    private void initNotificaitonDisplayData(Bundle gcmData) {
        try {
            BaseApplication application = (BaseApplication) context.getApplicationContext();
            // The counter lives on the application object, so it is shared across all helper
            // instances.
            application.setNotificationCount(application.getNotificationCount() + 1);
            count = application.getNotificationCount();
            titleText = CITResourceUtils.getStringValue(context, "app_name");
            String largeIcon = "";
            String smallIcon = "";
            String subTextMsg = "";
            String others = "";
            if (gcmData != null) {
                titleText = getValueFromBundle(gcmData, "title", titleText);
                // messageText, tickerText, code and responseNotificationId fall back to their
                // current field values, which are empty for a new instance.
                messageText = getValueFromBundle(gcmData, "message", messageText);
                tickerText = getValueFromBundle(gcmData,
                        "CIT_TICKER_TEXT_RESPONSE_KEY", tickerText);
                code = getValueFromBundle(gcmData, "code", code);
                responseNotificationId = getValueFromBundle(gcmData, "id",
                        responseNotificationId);
                // The defaults are the "_l" names, so largeIcon is never empty when extras exist.
                largeIcon = getValueFromBundle(gcmData,
                        "push_ic_launcher_large", "push_ic_launcher_large_l");
                smallIcon = getValueFromBundle(gcmData,
                        "push_ic_launcher_small", "push_ic_launcher_small_l");
                subTextMsg = getValueFromBundle(gcmData, "sub_text_message", "");
                others = getValueFromBundle(gcmData, "others", "");
            }

            if (!TextUtils.isEmpty(largeIcon)) {
                iconResource = context.getResources().getIdentifier(largeIcon,
                        "drawable", context.getPackageName());
                // If the named drawable is missing, it retries push_ic_launcher_large. The
                // launcher mipmap lookup below covers the case where that one is missing too.
                if (iconResource == 0) {
                    largeIcon = "push_ic_launcher_large";
                    iconResource = context
                            .getResources()
                            .getIdentifier("push_ic_launcher_large",
                                    "drawable", context.getPackageName());
                }
            }

            if (!TextUtils.isEmpty(smallIcon)) {
                // The local smallIcon holds the resource name, while this.smallIcon holds the
                // resolved id.
                this.smallIcon = context.getResources().getIdentifier(smallIcon,
                        "drawable", context.getPackageName());
            }

            if (iconResource == 0) {
                iconResource = context.getResources().getIdentifier("ic_launcher",
                        "mipmap", context.getPackageName());
            }

            if (this.smallIcon == 0) {
                this.smallIcon = context.getResources().getIdentifier("ic_launcher",
                        "mipmap", context.getPackageName());
            }

            JSONObject tempJson = new JSONObject();
            tempJson.put("message", messageText);
            tempJson.put("title", titleText);
            tempJson.put("code", code);
            tempJson.put("id", responseNotificationId);
            tempJson.put("CIT_TICKER_TEXT_RESPONSE_KEY", tickerText);
            tempJson.put("push_ic_launcher_large", largeIcon);
            // The large icon is stored by name, but the small icon is stored as its numeric
            // resource id.
            tempJson.put("push_ic_launcher_small", this.smallIcon);
            tempJson.put("sub_text_message", subTextMsg);
            try {
                if (!TextUtils.isEmpty(others.trim())) {
                    JSONObject otherJson = new JSONObject(others);
                    // tempJson is merged into the others object, so the standard keys win over
                    // same-named keys in others while extra keys are kept. For example, others
                    // {"code":"X","k":"v"} with code "A" yields code "A" plus k.
                    tempJson = getJsonString(tempJson, otherJson);
                }
            } catch (Exception e) {
                // If others is not valid JSON, it is dropped and only the standard keys remain.
                tempJson = getJsonString(tempJson, new JSONObject());
            }
            message = tempJson.toString();
            jsonResponse = tempJson;
        } catch (Exception e) {
            // A failure here leaves the fields partly updated, and later steps use whatever values
            // were set before the exception.
            e.printStackTrace();
        }
    }

    /**
     * This method is used to get the launcher activity intent.
     *
     * @param context
     * @return launcher activity intent.
     */
    private Intent getLauncherScreenName(Context context) {
        Intent notificationIntent = context
                .getApplicationContext()
                .getPackageManager()
                .getLaunchIntentForPackage(
                        context.getApplicationContext().getPackageName());
        if (notificationIntent != null) {
            notificationIntent.putExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION",
                    "1");
        }
        return notificationIntent;
    }

    /**
     * This method is used to send push notification BroadCast.
     *
     * @param context
     * @param gcmData
     */
    private void sendGCMBroadCast(Context context, Bundle gcmData) {
        Intent broadCastIntent = new Intent();
        // The action is the package name followed by ".gcm.actions", and setPackage restricts
        // delivery to receivers inside this app.
        broadCastIntent.setAction(String.format("%s.gcm.actions",
                context.getPackageName()));
        broadCastIntent.setPackage(context.getPackageName());
        broadCastIntent.putExtras(gcmData);
        // These puts run after putExtras, so they overwrite any same-named keys copied from the
        // Bundle with the current field values.
        broadCastIntent.putExtra("code", code);
        broadCastIntent.putExtra("msg_text_display", messageText);
        broadCastIntent.putExtra("id", responseNotificationId);
        broadCastIntent.putExtra("message", message);
        broadCastIntent.putExtra("msg_text", jsonResponse != null ? jsonResponse.toString() : "");
        context.sendBroadcast(broadCastIntent);
    }
}
