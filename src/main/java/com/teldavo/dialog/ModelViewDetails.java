/*
 * Wraps a single Android Dialog reference that is exposed through a getter.
 */
package com.teldavo.dialog;

import android.app.Dialog;

public class ModelViewDetails {
    private Dialog dialog;

    public Dialog getDialog() {
        return dialog;
    }
}
