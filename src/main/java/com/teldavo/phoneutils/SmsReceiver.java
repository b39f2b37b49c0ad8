/*
 * Listens for incoming SMS and passes each message body and a 4-digit code found in it to one
 * static listener. register adds a single shared receiver for SMS_RECEIVED, but only when both
 * RECEIVE_SMS and READ_SMS are granted. A static flag guards against registering twice. unRegister
 * must get a context where that receiver was registered. onReceive decodes each PDU and calls the
 * listener bound through bindListener.
 */
package com.teldavo.phoneutils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {
    /**
     * Static, so every caller shares one registration state, and register is a no-op while it is
     * true.
     */
    private static boolean isRegistered = false;
    private static SmsListener mListener;
    private static SmsReceiver smsReceiver;

    // Returns the last standalone 4-digit number in the message, or ""
    private String parseCode(String message) {
        // Each match overwrites the last, so "Use 1234 before 2359" gives "2359". Word boundaries
        // mean "12345" gives no match.
        Pattern p = Pattern.compile("\\b\\d{4}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    /**
     * register for the SMS listener
     *
     * @param context context used to register the receiver
     */
    public static void register(Context context) {
        int receiveSMSStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS);
        int readSMSStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS);
        // If either permission is missing, the method does nothing and reports nothing back.
        if (receiveSMSStatus == PackageManager.PERMISSION_GRANTED && readSMSStatus == PackageManager.PERMISSION_GRANTED) {
            if (!isRegistered) {
                IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
                smsReceiver = new SmsReceiver();
                context.registerReceiver(smsReceiver, filter);
                isRegistered = true;
            }
        }
    }

    /**
     * unregister for the SMS listener
     *
     * @param context context used to unregister the receiver
     */
    public static void unRegister(Context context) {
        if (isRegistered) {
            // The flag is cleared before unregistering, so it stays false even if
            // unregisterReceiver throws.
            isRegistered = false;
            context.unregisterReceiver(smsReceiver);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // "pdus" holds one byte array per message part.
            Object[] smsObj = (Object[]) extras.get("pdus");
            if (smsObj != null) {
                for (Object current : smsObj) {
                    // Each part is decoded and passed on separately, so a message sent in several
                    // parts reaches the listener several times.
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) current);
                    String messageBody = message.getMessageBody();
                    // With no listener bound, received messages are read and then dropped.
                    if (mListener != null) {
                        mListener.messageReceived(messageBody, parseCode(messageBody));
                    }
                }
            }
        }
    }

    /**
     * Method to bind the listener notified of received SMS messages
     *
     * @param listener listener to notify
     */
    public static void
    bindListener(SmsListener listener) {
        // Replaces any earlier listener. Passing null stops the notifications, but the receiver
        // stays registered.
        mListener = listener;
    }

    public interface SmsListener {
        /**
         * code is the last standalone 4-digit number in the message, or "" when there is none.
         */
        void messageReceived(String message, String code);
    }
}
