package com.teldavo.twitter;

import android.content.Intent;

/**
 * Receives the Twitter activity result (request code 210), relayed by CITCoreActivity.onActivityResult.
 */
public interface ITwitterListener {

    /**
     * Takes the three arguments of Activity.onActivityResult in the same order.
     */
    void onTwitterCallback(int requestCode, int resultCode, Intent data);
}
