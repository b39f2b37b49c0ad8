/*
 * A multi-selection picker control that reads its settings from XML attributes when it is built,
 * then takes data from API responses, cached data or other controls and feeds it to the inherited
 * picker. That data goes in either as a list of rows or as a display string. On CLICK and LOAD
 * events, handleApiResponse picks out the list and hands it to handleControlData, which chooses
 * between rows and string by the data's origin, the sender id and whether a load event is
 * configured. initCoreSetup must run before any event, because the fragment it stores is used to
 * find controls, the enclosing list view and the click and action handlers. A string set on the
 * control goes to receiver controls when receiver ids exist, and otherwise becomes the picker's
 * visible text.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.teldavo.controls.picker.multiselection.CITMultiSelectionPicker;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBMultipleSelectionPicker extends CITMultiSelectionPicker implements ICommonControlWork,IListCollectionControlWork{
    /**
     * The last list accepted as rows: either the object found at the KeyToDataSource path, or the
     * whole response when that response is itself a list.
     */
    private Object controlDataSource;
    /**
     * Settings parsed from the XML attributes; the control id text and the hbData key used
     * throughout event handling are read from here.
     */
    private HBControlCommonDetails clsCommonHbControlDetails;
    private CITCoreActivity citCoreActivity;
    /**
     * Set only by initCoreSetup; event handling and onClick use it to look up this control and its
     * enclosing list view.
     */
    private CITCoreFragment citCoreFragment;
    /**
     * Created on first use by getMapData, or supplied by the caller through setMapData; getMapData
     * writes this control's entry into whichever map is held.
     */
    private LinkedHashMap<String, Object> mapData;
    private ControlCommonUtils controlCommonUtils;

    /**
     * The picker settings are read by CITMultiSelectionPicker; the setHbData key names the rows'
     * display value.
     */
    public HBMultipleSelectionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String ns = "http://schemas.android.com/apk/res-auto";
        try {
            // getResourceEntryName throws for an id that has no resource entry, so ids of zero or
            // less, such as an unset id, use an empty id text instead.
            String idText = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
            clsCommonHbControlDetails = new AttributeHandler(context, attrs, ns).getControlCommonDetail(getId(), idText, 205);
            controlCommonUtils = new ControlCommonUtils(context, this, 205, clsCommonHbControlDetails);
            setCommonHbControlDetails(clsCommonHbControlDetails);
            // The picker's key name comes from the hbData attribute, so the key and the stored
            // details start out equal.
            setKeyNameToData(clsCommonHbControlDetails.getHbData());
        } catch (Exception e) {
            // Any failure while reading the attributes is only logged, so the control can be left
            // without details or utilities.
            LOGHB.e("HBMultipleSelectionPicker", e.getMessage());
        }
    }

    /**
     * Each property type expects a String in data, except RELOAD_VIEW, which needs an ArrayList; a
     * wrong type throws ClassCastException, and nothing here catches it.
     */
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object data) {
        switch (propertyType) {
            case VALUE:
                setData((String) data);
                break;
            case HBDATA:
                // HBDATA updates the stored details and the picker's key together, so
                // getKeyNameToData, which reads the details, agrees with the picker.
                getCommonHbControlDetails().setHbData((String) data);
                setKeyNameToData((String) data);
                break;
            case RELOAD_VIEW:
                controlCommonUtils.reloadView(this, (ArrayList<Object>) data);
                break;
            case BOUNDS:
                setBounds((String) data);
                break;
            default:
                // Any property not handled above is passed to the shared utilities as a String.
                controlCommonUtils.changeObjectProperty(propertyType, (String) data);
                break;
        }
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    /**
     * Only CLICK and LOAD change the picker; every other event is ignored.
     */
    public void handleApiResponse(Object response, ConfigTags.CONTROL_EVENTS controlEvent, String senderId) {
        try {
            if (controlEvent == ConfigTags.CONTROL_EVENTS.CLICK || (controlEvent == ConfigTags.CONTROL_EVENTS.LOAD)) {
                CITControl citControl = null;
                CommonUtils commonUtils = new CommonUtils();

                /*
                On the Load event, the response is also passed to the list view this picker belongs to,
                so the list data of the picker is kept in the list.
                 */

                if (ConfigTags.CONTROL_EVENTS.LOAD == controlEvent) {
                    // On LOAD this needs initCoreSetup to have run and this control to be
                    // registered under its id text; otherwise an exception is thrown, caught
                    // below, and no data is set.
                    citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());

                    if (!CITActivity.isEmpty(citControl.getListViewId())) {
                        CITControl listControl = citCoreFragment.findControlByID(citControl.getListViewId());
                        if (listControl.getControlAsObject() instanceof CITListView) {
                            CITListView listView = (CITListView) listControl.getControlAsObject();
                            listView.setPickerDatainList(response);

                        }
                    }
                }
                // With a path set, the list at that path is used. For example, response
                // {"items":[a,b]} with path "items" gives [a,b]. A missing key, a String result or
                // a non-list result passes an empty list, which clears the rows.
                if (!CITActivity.isEmpty(getKeyToDataSource())) {
                    Object dataObject = null;
                    dataObject = commonUtils.getChildMapData(response, getKeyToDataSource());
                    ArrayList<Object> listData = new ArrayList<>();
                    if (!(String.class.isInstance(dataObject)) && (!"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(dataObject))) && (ArrayList.class.isInstance(dataObject))) {
                        controlDataSource = dataObject;
                        listData = (ArrayList<Object>) dataObject;
                    }
                    // Passing this control's own id as the sender sends handleControlData into its
                    // last branch, which sets the list as the rows directly.
                    handleControlData(listData, getCommonHbControlDetails().getControlIDText(), false, "");
                } else if (ArrayList.class.isInstance(response)) {
                    controlDataSource = response;
                    handleControlData(response, getCommonHbControlDetails().getControlIDText(), false, "");
                }
                /**if shouldPickerDataLoadAfterClick() is true, the picker dialog is shown once the click response is handled*/
                if(shouldPickerDataLoadAfterClick()&& controlEvent== ConfigTags.CONTROL_EVENTS.CLICK){
                    showPickerView();
                }
            }
        } catch (Exception e) {
            LOGHB.e("HBMultipleSelectionPicker#handleApiResponse", e.getMessage());
        }
    }

    /**
     * A true isDataFromCacheManager takes the cache branch; otherwise the branch depends on
     * whether senderId is another control and whether this control has a load event configured.
     */
    public void handleControlData(Object response, String senderId, boolean isDataFromCacheManager, String jsonData) {
        try {
            ArrayList<Object> listData = new ArrayList<>();
            String controlIDText = this.getCommonHbControlDetails().getControlIDText();
            CommonUtils commonUtils = new CommonUtils();

            if (isDataFromCacheManager) {

        // if KeyToDataSource is set then parse response and get data from the path set in 'KeytoDataSource' and set data to picker accordingly
                if (!CITActivity.isEmpty(getKeyToDataSource())) {
                    // Same list check as in handleApiResponse, except that a rejected value here
                    // leaves the current rows as they are instead of clearing them.
                    Object dataObject = commonUtils.getChildMapData(response, getKeyToDataSource());
                    if (!(String.class.isInstance(dataObject)) && (!"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(dataObject))) && (ArrayList.class.isInstance(dataObject))) {
                        controlDataSource = dataObject;
                        listData = (ArrayList<Object>) dataObject;
                        setData(listData);
                    }
                }
                // A configured KeyToDataIndex wins over the hbData key; only one of the two
                // supplies the string value.
                if (CITActivity.isEmpty(getKeyToDataIndex())) {
                    if (!CITActivity.isEmpty(getKeyNameToData())) {
                        // The cast needs the value at the key to be a String; anything else
                        // throws, and the catch below skips the remaining steps.
                        String dataToSet = (String) commonUtils.getChildMapData(response, getKeyNameToData());
                        if (!CITActivity.isEmpty(dataToSet) && (!"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(dataToSet)))) {
                            setData(dataToSet);
                        }
                    }
                } else {
                    String indexValue = (String) commonUtils.getChildMapData(response, getKeyToDataIndex());
                    if (!CITActivity.isEmpty(indexValue) && (!"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(indexValue)))) {
                        setData(indexValue);
                    }
                }

            } else {
                // Data pushed from another control; the else branch handles data addressed to this
                // control.
                if (!CITActivity.isEmpty(controlIDText) && !controlIDText.equalsIgnoreCase(senderId)) {
                    // If this control has its own load event, the pushed data sets only the
                    // display string, in the else branch below.
                    if (!HiddenConditionUtils.isControlLoadEventConfigured(controlIDText, getCoreFragment())) {
                        // When the picker loads its data after a click, a pushed list does not
                        // replace its rows.
                        if ((ArrayList.class.isInstance(response)) && !shouldPickerDataLoadAfterClick()) {
                                // if KeyToDataSource is set then parse response and get data from the path set in 'KeytoDataSource' and set data to picker accordingly
                            if (!CITActivity.isEmpty(getKeyToDataSource())) {
                                Object dataObject = commonUtils.getChildMapData(response, getKeyToDataSource());

                                if (!(String.class.isInstance(dataObject)) && (!"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(dataObject))) && (ArrayList.class.isInstance(dataObject))) {
                                    controlDataSource = dataObject;
                                    listData = (ArrayList<Object>) dataObject;
                                    setData(listData);
                                }
                            } else { /**If KeyToDataSource is not set, a successful response is assigned directly to the picker when no bounds are set*/
                                // Without a path, the response becomes the rows only when it
                                // counts as a success response and no bounds are set; otherwise
                                // the rows are emptied.
                                if(HiddenConditionUtils.isSuccessResponse((ArrayList<Object>) response) && CITActivity.isEmpty(getHbBounds())) {
                                setData((ArrayList<Object>) response);}
                                else{
                                    setData(new ArrayList<>());
                                }
                            }

                            if (!this.getCommonHbControlDetails().getControlIDText().equalsIgnoreCase(senderId)) {
                                // The display string is set after the rows, so the text shown
                                // comes from the response formatted by KeyNameToDataDisplay.
                                if (!CITActivity.isEmpty(getKeyNameToDataDisplay())) {
                                    String data = commonUtils.getFormattedResponse(response, getKeyNameToDataDisplay(), true, false);
                                    if (!CITActivity.isEmpty(data)) {
                                        setData(data);
                                    }
                                }

                            }

                        }else {
                            // For a non-list response, or in load-after-click mode, only the
                            // display string is updated, and only in load-after-click mode.
                            if(shouldPickerDataLoadAfterClick()&& !CITActivity.isEmpty(getKeyNameToDataDisplay())){
                                String data = commonUtils.getFormattedResponse(response, getKeyNameToDataDisplay(), true, false);
                                if (!CITActivity.isEmpty(data)) {
                                    setData(data);
                                }
                            }
                        }
                    } else {
                        if (!CITActivity.isEmpty(getKeyNameToDataDisplay())) {
                            String data = commonUtils.getFormattedResponse(response, getKeyNameToDataDisplay(), true, false);
                            if (!CITActivity.isEmpty(data)) {
                                setData(data);
                            }
                        }
                    }
                } else {

                    // The response must be an ArrayList here, or the cast throws and the catch
                    // logs it.
                    setData((ArrayList<Object>) response);

                    // The display string step runs only when the sender differs from this
                    // control's id text.
                    if (!this.getCommonHbControlDetails().getControlIDText().equalsIgnoreCase(senderId)) {
                        if (!CITActivity.isEmpty(getKeyNameToDataDisplay())) {
                            String data = commonUtils.getFormattedResponse(response, getKeyNameToDataDisplay(), true, false);
                            if (!CITActivity.isEmpty(data)) {
                                setData(data);
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            LOGHB.e("HBMultipleSelectionPicker#handleControlData", exception.getMessage());
        }
    }

    public void initCoreSetup(CITCoreActivity activity, CITCoreFragment citFragment) {
        citCoreActivity = activity;
        citCoreFragment = citFragment;
        // The fragment is stored before the base init, so it is already set when the base class
        // sets up.
        super.init(activity, citFragment);
    }

    /**
     * Each call refreshes this control's entry with its current data and returns the same map. For
     * example, id text "pk1" gives {"pk1": current data}.
     */
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<>());
        }
        mapData.put(this.getCommonHbControlDetails().getControlIDText(), this.getData());
        return mapData;
    }

    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public Object getControlObject() {
        return this;
    }

    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    public CITCoreActivity getCoreActivity() {
        return citCoreActivity;
    }

    /**
     * Read from the details, so it reflects the latest HBDATA change.
     */
    public String getKeyNameToData() {
        return this.getCommonHbControlDetails().getHbData();
    }

    public String getKeyNameToDataSource() {
        // Returns null, while getKeyToDataSource below returns the picker's own path.
        return null;
    }

    public boolean isTextColorThemeEnable() {
        // The text colour theme is always off; the background and border themes follow the
        // attributes.
        return false;
    }

    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    /**
     * No background drawable is supplied to the theme step.
     */
    public Drawable getBgDrawable() {
        return null;
    }


    /**
     * Animations are not supported by this control; this method does nothing.
     */
    public void addAnimation(String animationId, String animationName, String animationDuration, String startOffSet, String repeatCount, String interpolator) {

    }

    public void applyTheme(ColorStateList colorStateList, StateListDrawable stateListDrawable, String themeColorKey, String colorImagePath, String lastModifiedDate) {
        // Theme work is delegated to the shared utilities created in the constructor.
        controlCommonUtils.applyTheme(colorStateList, stateListDrawable, themeColorKey, colorImagePath, lastModifiedDate);
    }

    /**
     * The multi-selection and list-selection queries below all return null for this control.
     */
    public String getMultiSelectionKeysJSON() {
        return null;
    }

    public String getListSelectionViewId() {
       return null;
    }

    public String getHbMultipleSelectionSessionKey() {
           return null;
    }

    public String getListSelectionViewKey() {
            return null;
    }

    public CITListView.ListSelectionType getListSelectionType() {
            return null;
    }

    @Override
    public String getJSONData() {
        return null;
    }

    @Override
    public void removeAnimation(String animationId, String animationName, String animationDuration, String startOffSet, String repeatCount) {

    }

    /**
     * When the picker sits inside a list view, the clicked row's position is looked up and
     * recorded before the click event fires. A position of -1 means the view is not in the list,
     * so no item is fetched.
     */
    @Override
    public void onClick(View view) {
        ArrayList<Object> listData = new ArrayList<>();
        CITControl citControl = citCoreFragment.findControlByID(this.getCommonHbControlDetails().getControlIDText());

        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl listControl = citCoreFragment.findControlByID(citControl.getListViewId());
            if (listControl.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork citListView = (IListCollectionControlWork) listControl.getControlAsObject();
                int pos = citListView.getViewPositionFromList((View)view);
                citListView.setSelectedRowItemPosition(pos);
                if(pos!=-1){
                    citListView.setSelectedRowItemPosition(pos);
                    Object item = citListView.getItem(pos);
                    listData.add(item);}
            }
        }

        // The fragment's click event is raised only when one is configured for this control, and
        // it is passed an empty list.
        if (citCoreFragment != null && citCoreFragment.getEventHandler() != null && HiddenConditionUtils.isClickEventConfigured(this.getCommonHbControlDetails().getControlIDText(),citCoreFragment)) {
            CITControl picker = citCoreFragment.findControlByID(this.getCommonHbControlDetails().getControlIDText());
            citCoreFragment.onClickEvent(picker, getId(), (HBMultipleSelectionPicker) this, new ArrayList<Object>());
        }
       /**
        If shouldPickerDataLoadAfterClick() is true, then super.onClick() is not executed*/
        if(!shouldPickerDataLoadAfterClick()){
        // When this is skipped, the picker opens once the click response is handled in
        // handleApiResponse.
        super.onClick(view);}
    }

    @Override
    public void setData( String dataToSet) {
        // The base stores the value first; the string then goes either to the receivers or to the
        // visible text, never both.
        super.setData(dataToSet);
        if(!CITActivity.isEmpty(getReceiverIds())){
            this.setDataForReceiver(dataToSet);
        }else{
            this.setText(dataToSet);
        }
    }

    @Override
    public void setDataForReceiver(String dataToSet) {
        super.setDataForReceiver(dataToSet);
        if(citCoreFragment!=null && citCoreFragment.getActionHandler()!=null){
            // The fragment's action handler sends the value on to the receiver ids; if the
            // fragment or the handler is missing, only the base receives it.
            citCoreFragment.getActionHandler().setReceiverIdData(this,getReceiverIds(),dataToSet);
        }
    }

    /**
     * The list overload sets only the rows; the String overload handles the display value and
     * receivers.
     */
    public void setData(ArrayList<Object> dataToSet) {
        super.setData(dataToSet);
    }

    @Override
    public String getKeyToDataSource() {return super.getKeyToDataSource();
    }

    /**
     * As a list-collection control this picker has no rows of its own to resolve: positions are 0
     * and items are null.
     */
    @Override
    public View getControlFromPosition(int position, String passedControlId) {
        return null;
    }

    @Override
    public void setSelectionNavigation(boolean selectNavigation) {

    }

    @Override
    public int getSelectedRowItemPosition() {
        return 0;
    }

    @Override
    public int getViewPositionFromList(View view) {
        return 0;
    }

    @Override
    public void setSelectedRowItemPosition(int selectedPosition) {
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public ArrayList<Object> getListCollectionData() {

// The collection data is the picker's own row list.
return (ArrayList<Object>)super.getListData();
    }

    @Override
    public void setSearchBar(CITSearchBar searchBar) { }

    /**
     * The row-setting and listener members of the list-collection interface do nothing or return
     * null here.
     */
    public void setValueToListData(String originalFormData, String key, String data, int pos, View view) {
    }
    public void setRowControlDetails(ControlDetails rowControlDetail){

    }
    public ControlDetails getRowControlDetails(){
        return null;
    }
    public void setSelectedPosition(int pos) {

    }
    public IListItemControlCallback getListItemControlListner() {
     return null;
    }
    public void setListItemControlListner(IListItemControlCallback listener){

    }
    public void setSelectViewByKey(String keyValue){
    }
    public void setSelectView(int position) {
    }
}
