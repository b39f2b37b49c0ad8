package com.teldavo.citpermissionlib;

import android.app.Activity;
import android.app.Dialog;

/**
 * Receives the two buttons of PermissionDeniedDialog (back counts as negative).
 */
public interface PermissionDialogClickListener {

    /**
     * Both callbacks get the host activity and the dialog that was shown.
     */
    void positiveListener(Activity activity, Dialog dialog);

    void negativeListener(Activity activity, Dialog dialog);
}
