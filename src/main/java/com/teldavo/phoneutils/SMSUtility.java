/*
 * Helps an activity send text messages by opening the messaging app. sendSMSByIntent joins the
 * numbers with ';' into an smsto: URI and starts ACTION_SENDTO, adding the body when it is
 * non-empty. The class also holds a broadcast receiver that turns send result codes into alert
 * dialogs. showAlert unregisters that receiver before each dialog.
 */
package com.teldavo.phoneutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.text.TextUtils;

public class SMSUtility {

    private final Activity activity;
    private String SENT = "SMS_SENT" ;
    private int SINGLE_SMS = 0;
    private int MULTIPLE_SMS = 1;
    public SMSUtility(Activity activity) {
        this.activity = activity;
    }

    private String SimState = "";

    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents whose flags equal SINGLE_SMS (0) are handled. Result codes other than
            // the five listed show nothing.
            if (intent.getFlags() == SINGLE_SMS) {
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        showAlert("SMS sent successfully!");
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        showAlert("Generic failure");
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        showAlert("No service");
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        showAlert("Null PDU");
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        showAlert("Radio off");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Method to unregister the Receiver
     */
    private void unregisterRecevier() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Here it is caught and printed, so calling this twice is harmless.
        try {
            activity.unregisterReceiver(smsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAlert(String message) {
        // Unregistering before the dialog means the receiver reports only the first result it gets
        // after registration.
        unregisterRecevier();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Message");
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton("Ok", null);
        dialogBuilder.show();
    }

    /**
     * phoneNumbers and each of its entries must be non-null, because trim() is called on every
     * entry. For example {" 111 ", "222"} becomes "smsto:111;222".
     */
    public void sendSMSByIntent(String Amessage, String[] phoneNumbers) {
        StringBuilder strNumbers = new StringBuilder();

        int itemSize = 0;
        for (String phone : phoneNumbers) {
            if (itemSize == 0)
                strNumbers.append(phone.trim());
            else
                strNumbers.append(";").append(phone.trim());
            itemSize++;
        }

        String uri = "smsto:" + strNumbers.toString();
        Uri data = Uri.parse(uri);
        String defaultSmsPackageName = null;
        Intent sendIntent = null;
        defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity);
        sendIntent = new Intent(Intent.ACTION_SENDTO, data);
        // A null or empty message leaves out "sms_body", so the composer opens with no text.
        if (!TextUtils.isEmpty(Amessage))
            sendIntent.putExtra("sms_body", Amessage);
        activity.startActivity(sendIntent);
    }
}
