package com.renmetra.lib.utils.common;

import android.app.Activity;
import android.app.ProgressDialog;

import com.teldavo.apicall.utils.IApiConstants;

/**
 * One progress dialog at a time for work that runs outside a web service request.
 */
public class DialogHelper {

    /**
     * One shared dialog for the whole app. Showing another replaces it, so dialogs from two tasks
     * never stack.
     */
    private static ProgressDialog progressDialog;

    /**
     * Shows a non-cancelable progress dialog, replacing any shown one. A null or NONE type shows
     * nothing.
     */
    public static void showProgress(Activity activity, String title, String message, IApiConstants.ProgressBarType type) {
        // Runs before the type check, so a NONE or null call still closes an earlier dialog.
        dismissProgress();
        if (type == null || type == IApiConstants.ProgressBarType.NONE) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a stale dialog is never dismissed
        // twice.
        progressDialog = null;
    }
}
