package com.renmetra.lib.utils.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Small dialogs.
 */
public class L {

    /**
     * Callback of confirmDialog.
     */
    public interface IL2 {
        void onSuccess();

        /**
         * @param isClicked true when the negative button was pressed, false when the dialog was
         *                  cancelled (back key or touch outside)
         */
        void onCancel(boolean isClicked);
    }

    /**
     * Shows a message with a positive and a negative button. Exactly one callback is made.
     */
    public static void confirmDialog(Context context, String message, String positiveText, String negativeText, final IL2 callback) {
        // The builder does no null check on callback, so a null one fails only when the user acts
        // on the dialog, not when it is shown.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess();
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A button press dismisses the dialog without cancelling it, so the cancel
                        // listener below does not run as well.
                        callback.onCancel(true);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Reached only by back key or touch outside. The flag tells this apart
                        // from the negative button.
                        callback.onCancel(false);
                    }
                })
                .show();
    }
}
