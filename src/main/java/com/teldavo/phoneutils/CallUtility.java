/*
 * Places phone calls or USSD requests on behalf of an activity. callToPhone reads the current call
 * state. A busy line gets an alert, and any other state calls call(). call() treats a number that
 * starts with '*' or contains '#' as USSD. On API 26+ such a number is sent with sendUssdRequest,
 * and otherwise through an ACTION_CALL intent whose URI is built by ussdToCallableUri. All other
 * numbers are dialled through a plain tel: ACTION_CALL intent. Both paths use the stored activity.
 */
package com.teldavo.phoneutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

public class CallUtility {

    private Activity activity;

    public CallUtility(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null number does nothing. Otherwise the number is trimmed first, so leading spaces do not
     * hide a '*'.
     */
    @SuppressLint("MissingPermission")
    private void call(String phoneNumber) {
        boolean isCallsupported = false;
        if (phoneNumber != null) {
            phoneNumber = phoneNumber.trim();
            // USSD codes start with '*' or contain '#'
            if (phoneNumber.startsWith("*") || phoneNumber.contains("#")) {
                // Despite the flag's name, true means the number is handled as a USSD code, not as
                // an ordinary call.
                isCallsupported = true;
            }
            String intent = "tel:";
            if (isCallsupported) {
                // callIntent is only started in the fallback branch when sendUssdRequest cannot be
                // used.
                Uri number = ussdToCallableUri(phoneNumber);
                Intent callIntent = new Intent(Intent.ACTION_CALL, number);

                TelephonyManager manager = (TelephonyManager)
                        activity.getSystemService(Context.TELEPHONY_SERVICE);

                // sendUssdRequest exists only from API 26 (O). Both callbacks just forward to
                // super, so the USSD response is not shown to the user.
                if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    manager.sendUssdRequest(phoneNumber,
                            new TelephonyManager.UssdResponseCallback() {
                                @Override
                                public void onReceiveUssdResponse(TelephonyManager telephonyManager,
                                                                  String request, CharSequence response) {
                                    super.onReceiveUssdResponse(telephonyManager, request, response);
                                }

                                @Override
                                public void onReceiveUssdResponseFailed(TelephonyManager telephonyManager,
                                                                        String request, int failureCode) {
                                    super.onReceiveUssdResponseFailed(telephonyManager, request, failureCode);
                                }
                            }, new Handler());
                } else {
                    activity.startActivity(callIntent);
                }

            } else {
                // For example " 5551234 " is trimmed to "5551234" and becomes "tel:5551234".
                phoneNumber = intent + phoneNumber;
                Intent call = new Intent(Intent.ACTION_CALL);
                call.setData(Uri.parse(phoneNumber));
                activity.startActivity(call);
            }
        }
    }

    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Message");
        builder.setMessage(message);
        builder.setPositiveButton("Ok", null);
        builder.show();
    }


    /**
     * Adds "tel:" unless it is already there and percent-encodes each '#'. For example "*123#"
     * becomes "tel:*123%23", so the '#' is not read as a URI fragment.
     */
    private Uri ussdToCallableUri(String ussd) {

        StringBuilder uriString = new StringBuilder();

        if (!ussd.startsWith("tel:"))
            uriString.append("tel:");

        for (char c : ussd.toCharArray()) {

            if (c == '#')
                uriString.append(Uri.encode("#"));
            else
                uriString.append(c);
        }

        return Uri.parse(uriString.toString());
    }

    /**
     * Method to call to particular Phone number.Make sure that
     * device supported's Phone Function.
     *
     * @param phoneNumber mobile number to which call is to be made
     * @throws Exception any exception occurred
     */
    public void callToPhone(String phoneNumber) throws Exception {

        TelephonyManager telephony = (TelephonyManager) activity.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);

        int callState = telephony.getCallState();
        // Idle and any unrecognised state both place the call. Off-hook and ringing only show the
        // busy alert.
        switch (callState) {
            case TelephonyManager.CALL_STATE_IDLE:
                call(phoneNumber);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                showAlert("Cannot Call Dailer is Busy!");
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                showAlert("Cannot Call Dailer is Busy!");
                break;
            default:
                call(phoneNumber);
        }
    }


}
