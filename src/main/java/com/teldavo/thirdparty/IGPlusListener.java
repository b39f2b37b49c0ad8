package com.teldavo.thirdparty;

import android.content.Intent;

/**
 * Receives the Google+ activity result (request code 205), relayed by CITCoreActivity.onActivityResult.
 */
public interface IGPlusListener {

    /**
     * Takes the three arguments of Activity.onActivityResult in the same order.
     */
    void onGPlusCallback(int requestCode, int resultCode, Intent data);
}
