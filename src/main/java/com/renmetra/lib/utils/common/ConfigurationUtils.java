/*
 * Loads a configuration map through CommonUtils when a config path is given, then copies four
 * named sections from it into fields: the controls map, an ad control list, parent-child controls
 * and a control hierarchy. Each section is taken only if it is present with the expected concrete
 * type. Otherwise its field keeps the default it had before loading.
 */
package com.renmetra.lib.utils.common;

import android.text.TextUtils;

import com.teldavo.screennavigation.CITCoreActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This class reads the configuration file and keeps its control data.
 *
 */

public class ConfigurationUtils {

    public LinkedHashMap<String, Object> mainDatasourceList = null;
    private CITCoreActivity citCoreActivity;
    private String strConfigFilePath, fileName;
    private LinkedHashMap<String, Object> mapMainData;
    private ArrayList<Object> listAdControl;
    private LinkedHashMap<String, Object> mapAllControl;

    private LinkedHashMap<String, Object> mapParentChildControls=new LinkedHashMap<String, Object>();

    private LinkedHashMap<String, Object> mapControlHierarchy=new LinkedHashMap<String, Object>();

    /**
     * This method assigns filePath and ActivityContext to global variables and
     * reads the configuration file.
     */
    public ConfigurationUtils(CITCoreActivity citCoreActivity,
                              String strConfigFilePath, String fileName) {

        this.strConfigFilePath = strConfigFilePath;
        this.citCoreActivity = citCoreActivity;
        this.fileName = fileName;
        CommonUtils commonUtil = new CommonUtils();
        // Set before loading, so a missing or mistyped ad_control_list leaves an empty list rather
        // than null.
        listAdControl = new ArrayList<Object>();
        // TextUtils.isEmpty is true for null or "". In that case nothing is read, and mapMainData
        // and mapAllControl stay null.
        if (!TextUtils.isEmpty(this.strConfigFilePath)) {
            // getConfigData returns the parsed configuration map
            mapMainData = commonUtil.getConfigData(this.citCoreActivity, this.strConfigFilePath,
                    this.fileName);
            // Must run after mapMainData is assigned, and does nothing if that map is null.
            this.fetchAllControlData();

        }
    }

    /**
     * This method is used fetch only controls data.
     */
    private void fetchAllControlData() {
        if (this.mapMainData != null) {

            if (this.mapMainData.containsKey("controls")) {
                final Object mObject = this.mapMainData.get("controls");
                if (mObject != null) {
                    // Only a LinkedHashMap is accepted, so another Map type leaves mapAllControl
                    // null. The cast is unchecked, so wrong key or value types surface later, at
                    // use, as ClassCastException.
                    if (LinkedHashMap.class.isInstance(mObject)) {
                        this.mapAllControl = (LinkedHashMap<String, Object>) this.mapMainData
                                .get("controls");
                    }
                }
            }

            if (this.mapMainData.containsKey("ad_control_list")) {
                // Needs an ArrayList or a subclass of it; any other List leaves the empty list set
                // in the constructor.
                if (ArrayList.class
                        .isInstance(this.mapMainData.get("ad_control_list"))) {
                    this.listAdControl = (ArrayList<Object>) this.mapMainData
                            .get("ad_control_list");
                }
            }


            if (this.mapMainData.containsKey("control_parent_child")) {
                Object mObj = this.mapMainData.get("control_parent_child");

                // A missing or non-LinkedHashMap value keeps the empty map created at the field
                // declaration.
                if (LinkedHashMap.class.isInstance(mObj)) {
                    this.mapParentChildControls = (LinkedHashMap<String, Object>) this.mapMainData.get("control_parent_child");
                }
            }


            if (this.mapMainData.containsKey("control_hierarchy")) {
                Object mObj = this.mapMainData.get("control_hierarchy");

                if (LinkedHashMap.class.isInstance(mObj)) {
                    this.mapControlHierarchy = (LinkedHashMap<String, Object>) this.mapMainData.get("control_hierarchy");
                }
            }



        }
    }
}
