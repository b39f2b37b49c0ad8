/*
 * Holds an activity and a fragment passed in at construction; the shown code stores them in
 * private fields and reads them nowhere.
 */
package com.renmetra.lib.config.conditionhandler;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

public class ConditionHandler {
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;

    public ConditionHandler(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
    }
}
