/*
 * Turns every SMS part in a received broadcast into one summary string listing sender, display
 * body, timestamp in milliseconds and raw body. It passes that string to a single listener kept in
 * a static field, which bindListener sets.
 */
package com.torvalin.diarywithlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class MessageReceiver extends BroadcastReceiver {
    private static MessageListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle data = intent.getExtras();
            // The "pdus" extra holds one raw byte array per message part, and each part produces
            // its own listener call.
            Object[] pdus = (Object[]) data.get("pdus");
            for (int i = 0; i < pdus.length; i++) {

                SmsMessage smsMessage=SmsMessage.createFromPdu((byte[]) pdus[i]);

                String addess = "Sender : "+smsMessage.getDisplayOriginatingAddress();
                String bodyMsg = "Display message body: "+smsMessage.getDisplayMessageBody();
                String timeInMilli = "Time in millisecond: "+smsMessage.getTimestampMillis();
                String message = "Message: "+smsMessage.getMessageBody();

                // The four labelled fields are joined with " | " separators into one line.
                String output = addess+" | "+bodyMsg+" | "+timeInMilli+" | "+message;
                mListener.messageReceived(output);
            }
        } catch (Exception e) {
            // Any failure, such as missing extras, a missing pdus entry or no bound listener, is
            // caught here and only its message is printed.
            System.out.println(e.getMessage());
        }
    }

    public static void bindListener(MessageListener listener) {
        // The listener is static, so one binding serves every receiver instance until it is
        // replaced.
        mListener = listener;
    }

}
