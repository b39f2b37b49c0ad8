package com.teldavo.thirdparty;

import android.content.Intent;

/**
 * Receives the Paytm activity result (request code 212), relayed by CITCoreActivity.onActivityResult.
 */
public interface IPayTmListener {

    /**
     * Takes the three arguments of Activity.onActivityResult in the same order.
     */
    void onPayTmCallBack(int requestCode, int resultCode, Intent data);
}
