package com.teldavo.utils.alert;

/**
 * Receives the button pressed in a CITAlert dialog.
 */
public interface CITAlertListener {

    /**
     * @param type        request code given to getCallBack (null when none was given)
     * @param title       label of the pressed button, or "cit_dismiss" when the dialog was dismissed
     * @param buttonIndex DialogInterface button constant (0 when the dialog was dismissed)
     * @param extra1      text of the first input box, "" when there is none
     * @param extra2      text of the second input box, "" when there is none
     */
    void onPerformClick(String type, String title, int buttonIndex, String extra1, String extra2);
}
