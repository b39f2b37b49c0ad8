package com.teldavo.thirdparty;

import android.content.Intent;

/**
 * Receives the Facebook activity result (request code 209 or 213), relayed by CITCoreActivity.onActivityResult.
 */
public interface IFBListener {

    /**
     * Takes the three arguments of Activity.onActivityResult in the same order.
     */
    void onFacebookCallback(int requestCode, int resultCode, Intent data);
}
