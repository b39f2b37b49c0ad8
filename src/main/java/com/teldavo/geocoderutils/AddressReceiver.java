/*
 * Forwards each result sent through this ResultReceiver to the callback set with setReceiver, and
 * drops results that arrive while no callback is set. The Handler given to the constructor decides
 * which thread runs onReceiveResult.
 */
package com.teldavo.geocoderutils;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class AddressReceiver extends ResultReceiver {
    public IResultCallback mIResultCallback;

    public void setReceiver(IResultCallback mIResultCallback) {
        this.mIResultCallback = mIResultCallback;
    }

    public AddressReceiver(Handler handler) {
        super(handler);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (mIResultCallback != null) {
            mIResultCallback.onReceiveResult(resultCode, resultData);
        }
    }

    public interface IResultCallback {
        void onReceiveResult(int resultCode, Bundle resultData);
    }


}
