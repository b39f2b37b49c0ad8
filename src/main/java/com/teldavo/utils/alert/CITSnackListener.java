package com.teldavo.utils.alert;

/**
 * Receives the action tap and the dismissal of a CITSnackBar.
 */
public interface CITSnackListener {

    /**
     * @param tag    request code given to getCallBack
     * @param result title of the action button
     */
    void onPerformClick(String tag, String result);

    /**
     * Called when the snackbar goes away without its action being tapped.
     */
    void onDismissSnack(String tag);
}
