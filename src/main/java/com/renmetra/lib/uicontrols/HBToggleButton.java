/*
 * Extends the platform toggle button so its text colour follows the checked state and its checked
 * state can be set from data. The XML constructor reads the common control details, font, colours
 * and group id. initCoreSetup must then supply the activity, fragment and matching control record
 * before getInputParams can run. Incoming data flows from handleApiResponse to handleControlData
 * to setData, which changes the state with the listener detached; getData, getMapData and
 * changeObjectProperty read or change that same checked state. Both background setters record the
 * drawable so theming code can read it back through getBgDrawable.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBToggleButton extends ToggleButton implements ICommonControlWork {

    private static final String LOG = HBToggleButton.class.getName();
    /**
     * Text colours applied by setChecked for the checked and unchecked states; the constructor
     * defaults both to the XML text colour, and they stay 0 until it does.
     */
    public int onTextColor;
    public int offTextColor;
    /**
     * Last drawable passed to either background setter, returned by getBgDrawable for theming.
     */
    public Drawable currDrawable;

    /**
     * Set from the groupId XML attribute, so it is null when that attribute is absent.
     */
    private String groupId;
    private CITCoreFragment citCoreFragment;
    private CITCoreActivity baseActivity;
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Created lazily by getMapData; a map passed to setMapData is written into directly rather
     * than copied here.
     */
    private LinkedHashMap<String, Object> mapData;
    private CITControl citControl;
    /**
     * Last response object given to handleApiResponse, kept only when a data key is configured.
     */
    private Object controlDataSource;

    /**
     * Interface declaration for listItem control event occurrence
     */
    private IListItemControlCallback listIListItemControlCallback;
    /**
     * HB-Control Common attribute's content
     */
    private HBControlCommonDetails clsCommonHbControlDetails;

    /**
     * Declared general Utility class referenced variable
     */
    private ControlCommonUtils controlCommonUtils;

    protected HBToggleButton() {
        super(null);
    }

    /**
     * Reads the text colours for the on and off states (onTextColor, offTextColor; the XML text
     * colour when not given) and the group id.
     */
    public HBToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        String ns = "http://schemas.android.com/apk/res-auto";
        try {
            AttributeHandler attributeHandler = new AttributeHandler(context, attrs, ns);
            // A control without a positive id gets empty id text; otherwise its resource entry
            // name, e.g. "chkNotify" for R.id.chkNotify, becomes the id text.
            String idText = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
            clsCommonHbControlDetails = attributeHandler.getControlCommonDetail(getId(), idText, 121);
            controlCommonUtils = new ControlCommonUtils(context, this, 121, clsCommonHbControlDetails);
            if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
            }
            // setChecked has already put the unset colour 0 on the text, so the XML (or style)
            // text colour is read again.
            TypedArray textColors = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor}, android.R.attr.buttonStyleToggle, 0);
            // Falls back to black when neither the XML nor the toggle-button style sets a text
            // colour.
            int textColor = textColors.getColor(0, Color.BLACK);
            textColors.recycle();
            onTextColor = attributeHandler.getColorValue(attrs, "onTextColor", textColor);
            offTextColor = attributeHandler.getColorValue(attrs, "offTextColor", textColor);
            setGroupId(attrs.getAttributeValue(ns, "groupId"));
            // Reapplies the current state so the text takes the colour just read instead of the 0
            // applied during super construction.
            setChecked(isChecked());
        } catch (Exception e) {
            // Any failure is only logged, so fields not yet reached keep their defaults, e.g. both
            // colours stay 0.
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public void initCoreSetup(CITCoreActivity activityIns, CITCoreFragment criFragInfo) {
        this.baseActivity = activityIns;
        this.citCoreFragment = criFragInfo;
        // The control record is looked up by id text here; getInputParams reads it, so this call
        // must come first.
        citControl = criFragInfo.findControlByID(clsCommonHbControlDetails.getControlIDText());

    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }


    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // Recorded after super, so getBgDrawable returns what the view was given.
        this.currDrawable = background;
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        this.currDrawable = background;
    }


    /**
     * A non-null listener is replaced by the public onCheckedChangeListener field.
     */
    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.tempOnCheckedChangeListener = listener != null ? onCheckedChangeListener : listener;
        super.setOnCheckedChangeListener(tempOnCheckedChangeListener);
    }

    /**
     * Listener last installed through setOnCheckedChangeListener; it is null while setData has the
     * listener detached.
     */
    private OnCheckedChangeListener tempOnCheckedChangeListener;

    @Override
    public void setChecked(boolean checked) {
        // The state changes first so the colour choice below reads the new value; a registered
        // listener fires inside super, before the colour changes.
        super.setChecked(checked);
        try {
            if (isChecked())
                setTextColor(onTextColor);
            else
                setTextColor(offTextColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleApiResponse(Object apiResObject, ConfigTags.CONTROL_EVENTS event, String dSourceMappingKey) {
        try {
            // Responses are ignored unless a data key (hbData) is configured.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                controlDataSource = apiResObject;
                handleControlData(apiResObject, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }

    }

    @Override
    public void handleControlData(Object hbJsonController, String instanceName, boolean isListView, String groupName) {
        try {
            CommonUtils utils = new CommonUtils();
            // The configured key selects the value from the response, and setData then turns the
            // formatted result into the checked state.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData()))
                setData(utils.getFormattedResponse(hbJsonController, getCommonHbControlDetails().getHbData(), true, false));
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }


    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String grpId) {
        this.groupId = grpId;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null)
            setMapData(new LinkedHashMap<String, Object>());

        // Each call overwrites this control's entry with "true" or "false", unlike getData's
        // "1"/"0", so the map reflects the state at the moment of the call.
        mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(this.isChecked()));
        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public void setData(String dataString) {
        try {
            // The installed listener is saved and detached around setChecked so data-driven
            // updates do not fire user callbacks; it is reinstalled afterwards.
            OnCheckedChangeListener tempListener = tempOnCheckedChangeListener;
            setOnCheckedChangeListener(null);
            setChecked(CommonUtils.getBooleanValue(dataString));
            setOnCheckedChangeListener(tempListener);
        } catch (Exception e) {
            LOGHB.e(LOG + "#setData ", e.getMessage());
        }
    }

    @Override
    public String getData() {
        // Checked maps to "1" and unchecked to "0".
        return (isChecked() ? "1" : "0");
    }

    @Override
    public String getKeyToDataSource() {
        // No data-source key is given; the hbData key is returned by getKeyNameToData instead.
        return "";
    }

    @Override
    public String getKeyNameToData() {
        return clsCommonHbControlDetails.getHbData();
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public void applyTheme(ColorStateList csl, StateListDrawable mdTintDrawable, String strbgColor, String strborderColor, String strTextColor) {
        controlCommonUtils.applyTheme(csl, mdTintDrawable, strbgColor, strborderColor, strTextColor);
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        // Reports text theming as disabled; the text colour comes from onTextColor and
        // offTextColor in setChecked.
        return false;
    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }


    /**
     * Set listener instance
     *
     * @param listener Instance type of 'IListItemControlCallback'
     */
    public void setListItemControlListner(IListItemControlCallback listener) {
        listIListItemControlCallback = listener;
    }

    /**
     * Get listener instance
     *
     * @return instance type of 'IListItemControlCallback'
     */

    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }


    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE hbcontrolProperty, Object object) {
        try {
            switch (hbcontrolProperty) {
                // VALUE and SELECTED both route to setData, so either one sets the checked state
                // with the listener detached.
                case VALUE:
                    setData((String) object);
                    break;
                case HBDATA:
                    // Changing the key affects only later responses; the current checked state is
                    // untouched.
                    getCommonHbControlDetails().setHbData((String) object);
                    break;
                case SELECTED:
                    setData((String) object);
                    break;
                default:
                    // Other properties go to the shared utilities; the String cast throws for a
                    // non-String value, and the catch logs it.
                    controlCommonUtils.changeObjectProperty(hbcontrolProperty, (String) object);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    public void setCommonHbControlDetails(HBControlCommonDetails details) {
        clsCommonHbControlDetails = details;
    }

    @Override
    public void addAnimation(String iAnimationType, String successReceiverName, String failureReceiverName, String animationPlayMode, String animationCallType, String parallelGroupId) {

    }

    @Override
    public void removeAnimation(String successReceiverName, String failureReceiverName, String animationPlayMode, String animationCallType, String animationName) {

    }

    /**
     * Get input parameters
     *
     * @return ArrayList value
     */
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> inputParamsList = new ArrayList<>();
        // Only a control inside a list view contributes a parameter; otherwise the returned list
        // is empty.
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl listCitControl = citCoreFragment.findControlByID(citControl.getListViewId());
            if (listCitControl != null && (listCitControl.getControlAsObject() instanceof IListCollectionControlWork)) {
                IListCollectionControlWork listControlWork = (IListCollectionControlWork) (listCitControl.getControlAsObject());
                int pos = listControlWork.getViewPositionFromList(this);
                // -1 means this view is not a row of the list, so nothing is selected or added; a
                // found position such as 3 becomes the selected row, and its item becomes the
                // single parameter.
                if (pos != -1) {
                    listControlWork.setSelectedRowItemPosition(pos);
                    inputParamsList.add(listControlWork.getItem(pos));
                }
            }
        }
        return inputParamsList;
    }
}
