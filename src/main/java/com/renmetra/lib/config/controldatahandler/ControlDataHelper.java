/*
 * Reads values out of a fragment's controls and writes values into them. Collecting merges three
 * sources into one ordered map: the fragment's dictionary response, the map data of each control,
 * and then the bundle. Writing sends one string to one or more controls found by id in the same
 * fragment. Both methods catch their own exceptions and log them, so callers get a partial result
 * or a silent no-op, not a throw.
 */
package com.renmetra.lib.config.controldatahandler;

import android.os.Bundle;
import android.text.TextUtils;

import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.UiControlRetrival;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class ControlDataHelper extends HBControlDataHandler {
    private static final String LOG = ControlDataHelper.class.getName();
    private CommonUtils clsCommonutils;
    private UiControlRetrival clsUiControlRetrival;
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;

    public ControlDataHelper(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        try {
            this.citCoreActivity = citCoreActivity;
            this.citCoreFragment = citCoreFragment;
            clsCommonutils = new CommonUtils();
            clsUiControlRetrival = new UiControlRetrival(this.citCoreActivity, this.citCoreFragment);
        } catch (Exception ex) {
            // Any exception here is logged and not rethrown, so the constructor always returns.
            LOGHB.e(LOG + " ControlDataHelper ", ex.getMessage());
        }

    }

    /**
     * Later puts replace earlier ones on duplicate keys, while the map keeps each key's first
     * insertion position. For example, if the response has "name"="A", a control has "name"="B"
     * and the bundle lacks "name", the result holds "B".
     */
    public Map<String, Object> getDataInBundle(Bundle bundle) {
        Map<String, Object> mapdata = new LinkedHashMap<>();
        // This read sits before the try, so an exception from it reaches the caller instead of
        // being logged.
        Map<String, CITControl> mapControlDetails = citCoreFragment.getMapAllControlDetails();
        try {
            LinkedHashMap<String, Object> hashMap = citCoreFragment.getDictionaryResponse();
            if (hashMap != null && !hashMap.isEmpty()) {
                Set<String> keys = hashMap.keySet();
                String strKey;
                for (Iterator<String> tempInterator = keys.iterator(); tempInterator.hasNext(); ) {
                    strKey = tempInterator.next();
                    if (SelectedMediaDetails.class.isInstance(hashMap.get(strKey)))
                        mapdata.put(strKey, hashMap.get(strKey));
                    else
                        mapdata.put(strKey, hashMap.get(strKey));
                }
            }
            if (mapControlDetails != null) {
                for (CITControl clsControl : mapControlDetails.values()) {
                    if (clsControl != null && clsControl.getControlAsObject() instanceof ICommonControlWork) {
                        ICommonControlWork clsCommonControlWork = (ICommonControlWork) clsControl.getControlAsObject();
                        // Controls for which shouldIgnoreValueForNextPage returns true add nothing
                        // to the result.
                        if (!HiddenConditionUtils.shouldIgnoreValueForNextPage(clsCommonControlWork)) {
                            LinkedHashMap<String, Object> hashMapData = clsCommonControlWork.getMapData();
                            if (hashMapData != null && !hashMapData.isEmpty()) {
                                Set<String> keys = hashMapData.keySet();
                                String strKey;
                                for (Iterator<String> tempInterator = keys.iterator(); tempInterator.hasNext(); ) {
                                    strKey = tempInterator.next();
                                    if (SelectedMediaDetails.class.isInstance(hashMapData.get(strKey)))
                                        mapdata.put(strKey, hashMapData.get(strKey));
                                    else
                                        mapdata.put(strKey, hashMapData.get(strKey));
                                }
                            }
                        }
                    }
                }
            }
            // Bundle values go in last, so they override both the response and the control data.
            mapdata.putAll(CITCoreFragment.bundleToMap(bundle));
        } catch (Exception ex) {
            // On failure the entries gathered before the exception are still returned.
            LOGHB.e(LOG, ex.getMessage());
        }

        return mapdata;
    }

    /**
     * The data goes only to ids that resolve to a control whose object implements
     * ICommonControlWork; unknown ids and other control types are passed over with no error.
     */
    public void setDataToReceiverId(String strReceiverId, String strData) {

        try {
            // Data equal to the not-found marker, ignoring case, is dropped; null or empty data
            // still goes on to the receivers.
            if (!TextUtils.isEmpty(strData) && "###KEY_NOTFOUND###".equalsIgnoreCase(strData)) {
                return;
            }

            // Several receiver ids may be joined with "|||"
            String[] receiverIdArray;
            // A null receiver id throws here and ends in the catch below.
            if (strReceiverId.contains("|||")) {
                receiverIdArray = StringUtils.split("|||", strReceiverId, true);
            } else {
                receiverIdArray = new String[]{strReceiverId};
            }
            // This guards against a null result from the split.
            if (receiverIdArray != null) {
                for (String targetId : receiverIdArray) {
                    // Empty ids are skipped rather than looked up.
                    if (TextUtils.isEmpty(targetId))
                        continue;
                    CITControl clsTargetControl = citCoreFragment.findControlByID(targetId);
                    if (clsTargetControl != null && clsTargetControl.getControlAsObject() != null) {
                        if (ICommonControlWork.class.isInstance(clsTargetControl.getControlAsObject())) {
                            ((ICommonControlWork) clsTargetControl.getControlAsObject()).setData(strData);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LOGHB.e(LOG + " setDateToReceiverId ", ex.getMessage());
        }
    }
}
