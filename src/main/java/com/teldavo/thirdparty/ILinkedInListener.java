package com.teldavo.thirdparty;

import android.content.Intent;

/**
 * Receives the LinkedIn activity result (request code 207), relayed by CITCoreActivity.onActivityResult.
 */
public interface ILinkedInListener {

    /**
     * Takes the three arguments of Activity.onActivityResult in the same order.
     */
    void onLinkedInCallback(int requestCode, int resultCode, Intent data);
}
