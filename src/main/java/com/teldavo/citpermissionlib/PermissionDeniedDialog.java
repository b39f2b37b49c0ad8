/*
 * Shows a themed alert dialog, inflated from a custom layout, that tells the user a permission was
 * refused and offers a positive and a negative button. The caller passes a title, a message,
 * button texts and a listener to showPermissionErrorDialog; empty texts keep the layout's own
 * text. A button click or the back key dismisses the dialog and then forwards to the listener held
 * in the field, so the listener from the latest call is the one notified.
 */
package com.teldavo.citpermissionlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * It is custom dialog class it is used to
 * show when permission is reject by user
 */
public class PermissionDeniedDialog {

    private Activity activity;
    /**
     * Built on the first show call and kept afterwards; later calls dismiss it and reuse this same
     * object rather than creating a new one.
     */
    private Dialog dialog;
    /**
     * Read at click time rather than captured, so the button handlers see the listener set by the
     * most recent show call.
     */
    private PermissionDialogClickListener dialogClickListener;

    public PermissionDeniedDialog(Activity activity) {

        this.activity = activity;
    }

    /**
     * @param title
     * @param message
     * @param dialogClickListener it is listener callBack to handle events of positive and negative button.
     */
    public void showPermissionErrorDialog(String title,
                                          String message,
                                          String positiveText,
                                          String negativeText,
                                          PermissionDialogClickListener dialogClickListener) {

        // Any exception while inflating, wiring or showing is caught and dropped, so the caller
        // gets no dialog and no signal.
        try {
            if (dialog != null) {

                dialog.dismiss();
            }

            this.dialogClickListener = dialogClickListener;

            AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(activity, R.style.PermissionDialogTheme);

            View layout = activity.getLayoutInflater().inflate(R.layout.permission_denied_dialog, null);
            mAlertDialogBuilder.setView(layout);

            if (dialog == null)
                dialog = mAlertDialogBuilder.create();

            LinearLayout layoutNo = (LinearLayout) layout.findViewById(R.id.negative_button);
            LinearLayout layoutYes = (LinearLayout) layout.findViewById(R.id.positive_button);
            TextView txtYes = (TextView) layout.findViewById(R.id.positive_txt);
            TextView txtNo = (TextView) layout.findViewById(R.id.negative_txt);


            TextView titleView = (TextView) layout.findViewById(R.id.title);
            TextView msgTxt = (TextView) layout.findViewById(R.id.message);

            // TextUtils.isEmpty is true for both null and an empty string, so either one leaves
            // the layout's default text in place.
            if (!TextUtils.isEmpty(title)) {

                titleView.setText(title);
            }

            if (!TextUtils.isEmpty(message)) {

                msgTxt.setText(message);
            }

            if (!TextUtils.isEmpty(positiveText)) {

                txtYes.setText(positiveText);
            }
            if (!TextUtils.isEmpty(negativeText)) {

                txtNo.setText(negativeText);
            }


            layoutYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The dialog is dismissed before the callback runs, and the listener receives
                    // the activity and this dialog object.
                    dialog.dismiss();
                    if (PermissionDeniedDialog.this.dialogClickListener != null) {

                        PermissionDeniedDialog.this.dialogClickListener.positiveListener(activity, dialog);
                    }
                }
            });
            layoutNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                    if (PermissionDeniedDialog.this.dialogClickListener != null) {

                        PermissionDeniedDialog.this.dialogClickListener.negativeListener(activity, dialog);
                    }
                }
            });

            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                     KeyEvent event) {
                    // Any back-key event counts as the negative choice. Returning false leaves the
                    // event unconsumed, so the dialog's own back handling still runs after this.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialogInterface.dismiss();
                        if (PermissionDeniedDialog.this.dialogClickListener != null) {
                            PermissionDeniedDialog.this.dialogClickListener.negativeListener(activity, dialog);
                        }
                    }
                    return false;
                }
            });
            dialog.show();

        } catch (Exception e) {
        }
    }
}
