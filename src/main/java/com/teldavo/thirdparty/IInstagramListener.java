package com.teldavo.thirdparty;

import android.content.Intent;

/**
 * Receives the Instagram activity result (request code 206), relayed by CITCoreActivity.onActivityResult.
 */
public interface IInstagramListener {

    /**
     * Takes the three arguments of Activity.onActivityResult in the same order.
     */
    void onInstagramCallback(int requestCode, int resultCode, Intent data);
}
