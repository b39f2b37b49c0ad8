package com.teldavo.paypal;

import android.content.Intent;

/**
 * Receives the PayPal activity result (request code 208), relayed by CITCoreActivity.
 */
public interface IPaypalListener {

    /**
     * Gets the onActivityResult arguments for request code 208.
     */
    void onPaypalCallback(int requestCode, int resultCode, Intent data);
}
