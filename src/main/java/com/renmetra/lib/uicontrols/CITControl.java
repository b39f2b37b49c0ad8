/*
 * Holds one control's registration: type code, numeric and text id, layout name, the control
 * object, data key and parent list id. It also carries optional group and event maps and
 * data-source names. It has only getters and setters with no checks, and the setters store maps
 * and objects by reference as given.
 */
package com.renmetra.lib.uicontrols;

import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

/**
 * This class contains all the control references.
 */
public class CITControl {
    /**
     * -1 means no list row; setControlListrowPosition assigns one.
     */
    private int controlListrowPosition = -1;
    private Object objControlAsObject;
    private String strHbData;
    private String strListViewId;
    private int intId;
    private String strIdText;
    private String strLayoutName;
    private int intControlTypeId;
    private LinkedHashMap<String, CITControl> mapGroupData;
    private LinkedHashMap<String, Object> mapControlEvents;
    /**
     * Data-source names start empty rather than null.
     */
    private String dataSourceId = "";
    private String dataSourceFileName = "";
    /* HB search list id */
    private String hbSearchListid = "";
    private int lastSelectedRadioButton = -1;
    /**
     * New controls start in the RESUME state.
     */
    private ConfigTags.FragmentState loadState = ConfigTags.FragmentState.RESUME;
    private boolean parentDataSet = false;
    private String notificationCode = "";

    /**
     * Sets the seven identity fields; every other field keeps its default.
     */
    public CITControl(int controlType, int id, String idText, String layoutName, Object controlAsObject,
                      String hbData, String listViewID) {
        super();
        this.intControlTypeId = controlType;
        this.intId = id;
        this.strIdText = idText;
        this.strLayoutName = layoutName;
        this.objControlAsObject = controlAsObject;
        this.strHbData = hbData;
        this.strListViewId = listViewID;
    }


    public Object getControlAsObject() {
        return objControlAsObject;
    }


    public void setControlAsObject(Object controlAsObject) {
        this.objControlAsObject = controlAsObject;
    }


    public String getDataSourceId() {
        return dataSourceId;
    }

    public int getIntControlTypeId() {
        return intControlTypeId;
    }

    public int getIntId() {
        return intId;
    }

    /**
     * @param controlListrowPosition the controlListrowPosition to set
     */
    public void setControlListrowPosition(int controlListrowPosition) {
        this.controlListrowPosition = controlListrowPosition;
    }


    public void setDataSourceId(String controlDataPath) {
        this.dataSourceId = controlDataPath;
    }

    /**
     * Stores the name in dataSourceFileName, not in dataSourceId.
     */
    public void setKeyToDataSource(String keyNameToDataSource) {
        this.dataSourceFileName = keyNameToDataSource;
    }

    public String getHbData() {
        return strHbData;
    }

    public void setStrHbData(String strHbData) {
        this.strHbData = strHbData;
    }

    public String getListViewId() {
        return strListViewId;
    }

    public void setListViewId(String strListViewId) {
        this.strListViewId = strListViewId;
    }

    public String getStrIdText() {
        return strIdText;
    }


    public String getStrLayoutName() {
        return strLayoutName;
    }

    /**
     * Null until setMapGroupData is called.
     */
    public LinkedHashMap<String, CITControl> getMapGroupData() {
        return mapGroupData;
    }

    public void setMapGroupData(LinkedHashMap<String, CITControl> mapGroup) {
        this.mapGroupData = mapGroup;
    }

    /**
     * Null until setMapControlEvents is called.
     */
    public LinkedHashMap<String, Object> getMapControlEvents() {
        return mapControlEvents;
    }

    public void setMapControlEvents(LinkedHashMap<String, Object> mapControlEvents) {
        this.mapControlEvents = mapControlEvents;
    }
}
