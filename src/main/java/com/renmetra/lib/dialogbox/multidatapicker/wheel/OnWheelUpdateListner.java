package com.renmetra.lib.dialogbox.multidatapicker.wheel;

import java.util.ArrayList;

/**
 * Result of the multi data source picker dialog.
 */
public interface OnWheelUpdateListner {

    /**
     * The Set button: the current item of every wheel, in wheel order (null when a wheel has none).
     */
    void onSetButtonClicked(ArrayList<Object> values);

    /**
     * The Cancel button was pressed.
     */
    void onCancelButtonClicked();

    /**
     * The dialog was closed by a tap outside its buttons.
     */
    void onDismiss();
}
