/*
 * Public entry point for control data that hands all its work to a helper built from the same
 * activity and fragment. The helper gathers screen values into one map and pushes a string into
 * receiver controls.
 */
package com.renmetra.lib.config.controldatahandler;

import android.os.Bundle;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.Map;

public class ControlDataHandler extends HBControlDataHandler {
    public CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private ControlDataHelper clsControlDataHelper;

    public ControlDataHandler(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = citCoreFragment;
        // The helper is built once per handler, so both methods below share it and the fragment it
        // was given.
        clsControlDataHelper = new ControlDataHelper(baseActivity, citCoreFragment);
    }

    public Map<String, Object> getDataInBundle(Bundle bundle) {
        return clsControlDataHelper.getDataInBundle(bundle);
    }

    public void setDataToReceiverId(String receiverId, String data) {
        clsControlDataHelper.setDataToReceiverId(receiverId, data);
    }
}
