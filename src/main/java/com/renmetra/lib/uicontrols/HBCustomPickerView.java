/*
 * Adapts the shared single-selection picker to the screen framework. It reads its common control
 * details from XML attributes, loads its rows from API responses or from other controls' data, and
 * sends a chosen value to its own text, to receiver controls, or to an enclosing list control.
 * initCoreSetup must run before onClick, changeObjectProperty(VALUE) or handleApiResponse(LOAD),
 * because they look this control up through the stored fragment. When the control's CITControl has
 * a list view id, clicks report the row position, and values are written into that list's row data
 * instead of being shown here. Most list-collection methods return fixed defaults; getItem and
 * getListCollectionData expose the superclass's rows.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.teldavo.controls.picker.singleselection.CITSingleSelectionPicker;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBCustomPickerView extends CITSingleSelectionPicker implements ICommonControlWork, IListCollectionControlWork{

	private static final String LOG = HBCustomPickerView.class.getName();


	/** Holds the value of {@link HBControlCommonDetails} */
	private HBControlCommonDetails clsCommonHbControlDetails;

	/** Holds the Reference of {@link ControlCommonUtils} */
	private ControlCommonUtils controlCommonUtils;

	/** Holds the source data on which Control is working */
	private Object controlDataSource;

	/** Holds the reference of CoreActivity */
	private CITCoreActivity citCoreActivity;

	/** Holds the reference of {@link CITCoreFragment} */
	private CITCoreFragment citCoreFragment;

	/** Holds the value of LinkedHashMap<String, Object> */
	private LinkedHashMap<String, Object> mapControlList;

	/** Holds the value of View */
	private View clickedView;

	/**
	 * The picker settings are read by CITSingleSelectionPicker; the setHbData key names the rows'
	 * display value.
	 */
	public HBCustomPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Namespace used to read this library's custom XML attributes.
		String ns = "http://schemas.android.com/apk/res-auto";
		try {
			// A view with no positive id gets an empty id text, because getResourceEntryName needs
			// a real resource id.
			String idText = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
			// The same code 206 goes to both AttributeHandler and ControlCommonUtils, so they must
			// be changed together.
			clsCommonHbControlDetails = new AttributeHandler(context, attrs, ns).getControlCommonDetail(getId(), idText, 206);
			controlCommonUtils = new ControlCommonUtils(context, this, 206, clsCommonHbControlDetails);
			setCommonHbControlDetails(clsCommonHbControlDetails);
			// The hbData attribute becomes the superclass's key name to data, which the VALUE
			// property and handleControlData read later.
			setKeyNameToData(clsCommonHbControlDetails.getHbData());
		} catch (Exception e) {
			// A failure here is only logged, so any field not yet assigned stays null.
			LOGHB.e(LOG, e.getMessage());
		}
	}
	/**
	 * HBDATA, VALUE, BOUNDS and RELOAD_VIEW are handled here; any other property goes to
	 * ControlCommonUtils after a cast to String, so obj must then be a String.
	 */
	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE prop, Object obj) {
		switch (prop) {
		case HBDATA:
			HBControlCommonDetails commonDetails = getCommonHbControlDetails();
			String hbData = (String) obj;
			// Both the details and the superclass key are updated, so each later getKeyNameToData
			// returns the new key.
			commonDetails.setHbData(hbData);
			setKeyNameToData(hbData);
			break;
		case VALUE:
			String value = (String) obj;
			// Inside a list row, the value goes into the list's row data under this picker's key
			// name, with position -1 and the view stored by the most recent onClick; it is not
			// shown on this control.
			CITControl clsControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
			if (!CITActivity.isEmpty(clsControl.getListViewId())) {
				CITControl clsControlList = citCoreFragment.findControlByID(clsControl.getListViewId());
				if (clsControlList.getControlAsObject() instanceof IListCollectionControlWork) {
					((IListCollectionControlWork)clsControlList.getControlAsObject()).setValueToListData(getKeyNameToData(), value, getReceiverIds(),-1, clickedView);
				}
			}else{

				// Outside a list, the value is set on the picker itself, which then forwards it to
				// receivers or shows it as text.
				setData(value);
				break;
			}
			break;
			case BOUNDS:
				setBounds((String)obj);
				break;
			case RELOAD_VIEW:
				// For RELOAD_VIEW, obj must be an ArrayList.
				controlCommonUtils.reloadView(this,(ArrayList)obj);
				break;
		default:
			controlCommonUtils.changeObjectProperty(prop, (String) obj);
		}

	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		// The map is created lazily on first use; a map given earlier through setMapData is
		// updated in place.
		if(mapControlList == null){
			setMapData(new LinkedHashMap<String, Object>());
		}
		// Each call overwrites this control's entry with its current data; for example, id text
		// "city" with data "A" gives {"city": "A"}.
		mapControlList.put(getCommonHbControlDetails().getControlIDText(), getData());
		return mapControlList;

	}

	public void setMapData(LinkedHashMap<String, Object> mapData) {
		mapControlList = mapData;
	}

	@Override
	public void handleApiResponse(Object object, ConfigTags.CONTROL_EVENTS event, String errorMessage) {
		try {
			// Only CLICK and LOAD events do anything; other events are ignored.
			if(event == ConfigTags.CONTROL_EVENTS.CLICK || event==ConfigTags.CONTROL_EVENTS.LOAD){
				ArrayList<Object> dataList = null;
				CommonUtils clsCommon = new CommonUtils();
				// On LOAD, an enclosing CITListView first gets the whole raw response for its
				// picker rows.
				if(event==ConfigTags.CONTROL_EVENTS.LOAD ) {
					CITControl clsControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
					if (!CITActivity.isEmpty(clsControl.getListViewId())) {
						CITControl clsControlList = citCoreFragment.findControlByID(clsControl.getListViewId());
						if (clsControlList.getControlAsObject() instanceof CITListView) {
							CITListView listView = (CITListView) clsControlList.getControlAsObject();
							listView.setPickerDatainList(object);
						}
					}

				}
				// With a data-source key, the rows are that child of the response; if the child is
				// a String, the not-found marker, or not an ArrayList, an empty list is passed
				// instead, which clears the rows.
				if (!CITActivity.isEmpty(getKeyToDataSource())) {
					Object responseChild = clsCommon.getChildMapData(object, getKeyToDataSource());
					dataList = new ArrayList<Object>();
					if (!(String.class).isInstance(responseChild)
                            && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(responseChild))
                            && ArrayList.class.isInstance(responseChild)) {
						controlDataSource = responseChild;
						dataList = (ArrayList<Object>) responseChild;

                    }

                    // Passing this control's own id sends handleControlData into its last branch,
                    // which replaces the rows and skips the display-value step.
                    handleControlData(dataList, getCommonHbControlDetails().getControlIDText(),false,"");

                } else if (ArrayList.class.isInstance(object)) {
					controlDataSource = object;
                    handleControlData(object, getCommonHbControlDetails().getControlIDText(),false,"");

                }
                // In load-after-click mode, onClick did not open the picker; it opens here once
                // the CLICK response has filled the rows, using the view stored by onClick.
                if (shouldPickerDataLoadAfterClick() && event == ConfigTags.CONTROL_EVENTS.CLICK) {
                    super.onClick(clickedView);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so a bad response leaves the current rows as
            // they were.
            LOGHB.e(LOG +("#handleApiResponse"), e.getMessage());
        }
    }

	@Override
	public void handleControlData(Object object, String controlId, boolean isControlLoadEvent, String exceptionMessage) {
		try{
			String targetControlId=getCommonHbControlDetails().getControlIDText();
			CommonUtils clsCommon=new CommonUtils();
			if(isControlLoadEvent){
                // Load event: the rows come from the data-source child, and only when it is an
                // ArrayList.
                if (!CITActivity.isEmpty(getKeyToDataSource())) {

                    Object responseChild = clsCommon.getChildMapData(object, getKeyToDataSource());
                    if (!(String.class).isInstance(responseChild)
                            && ArrayList.class.isInstance(responseChild)) {
                        controlDataSource = responseChild;
                        setData((ArrayList<Object>) responseChild);
                    }
                }
                // With an index key set, the value is looked up by the index key, then
                // keyNameToData, then the display key, and the first non-empty result that is not
                // the not-found marker is used; for example, if the index key is missing but
                // keyNameToData gives "B", setData("B") runs and the display key is never read.
                if(!CITActivity.isEmpty(getKeyToDataIndex())){
                    String strValue= (String) clsCommon.getChildMapData(object, getKeyToDataIndex());
                    // This branch runs when the index value is present and found, so setData
                    // receives that index value here.
                    if(!CITActivity.isEmpty(strValue) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(strValue))){
                        setData(strValue);
                    } else {
                        if(!CITActivity.isEmpty(getKeyNameToData())) {
                            strValue = (String) clsCommon.getChildMapData(object, getKeyNameToData());

                            if (!CITActivity.isEmpty(strValue) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(strValue))) {
                                setData(strValue);
                            }else{
                                if(!CITActivity.isEmpty(getKeyNameToDataDisplay())) {
                                    strValue = (String) clsCommon.getChildMapData(object, getKeyNameToDataDisplay());
                                    if (!CITActivity.isEmpty(strValue) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(strValue))) {
                                        setData(strValue);
                                    }
                                }

                            }
                        }
                    }

                }else {
                    // Without an index key, only keyNameToData is tried.
                    if(!CITActivity.isEmpty(getKeyNameToData())) {
                        String strValue = (String) clsCommon.getChildMapData(object, getKeyNameToData());
                        if (!CITActivity.isEmpty(strValue) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(strValue))) {
                            setData(strValue);
                        }
                    }
                }
			}else if(!CITActivity.isEmpty(targetControlId) && !targetControlId.equalsIgnoreCase(controlId)){

				// Data from another control: if this control has its own load event configured,
				// only the display value is taken from it (the else branch below).
				boolean isLoadControl= HiddenConditionUtils.isControlLoadEventConfigured(targetControlId, getCoreFragment());

				if(!isLoadControl){
					// Without its own load event, an ArrayList is used as rows unless rows load
					// after click; in that mode only the display value is taken.
					if(ArrayList.class.isInstance(object) && !shouldPickerDataLoadAfterClick()) {
                        // Row source: the data-source child if it is valid; otherwise the whole
                        // list when it is a success response and no bounds are set; otherwise,
                        // with bounds, a single value found by keyNameToData; and with no bounds,
                        // an empty list that clears the rows.
                        if (!CITActivity.isEmpty(getKeyToDataSource())) {
                            Object responseChild = clsCommon.getChildMapData(object, getKeyToDataSource());
                            if (!(String.class).isInstance(responseChild)
                                    && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(responseChild))
                                    && ArrayList.class.isInstance(responseChild)) {
                                controlDataSource = responseChild;
                                setData((ArrayList<Object>) responseChild);
                            }
                        } else if (HiddenConditionUtils.isSuccessResponse((ArrayList<Object>) object) && CITActivity.isEmpty(getHbBounds())) {
                            setData((ArrayList<Object>) object);
                        } else {
                            if(!CITActivity.isEmpty(getHbBounds())){
                                if(!CITActivity.isEmpty(getKeyNameToData())) {
                                    String strValue = (String) clsCommon.getChildMapData(object, getKeyNameToData());

                                    if (!CITActivity.isEmpty(strValue) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(strValue))) {
                                        setData(strValue);
                                    }
                                }
                            }else {
                                setData(new ArrayList<Object>());
                            }
                        }

                        // A display value formatted from object, when non-empty, is set after the
                        // rows, so it becomes the value shown.
                        if (!getCommonHbControlDetails().getControlIDText().equalsIgnoreCase(controlId)){

                            if(!CITActivity.isEmpty(getKeyNameToDataDisplay())){
                                String strValue=(String) clsCommon.getFormattedResponse(object, getKeyNameToDataDisplay(),true, false);
                                if(!CITActivity.isEmpty(strValue)){
                                    setData(strValue);
                                }
                            }
                        }
                    }else if (shouldPickerDataLoadAfterClick()){
                        if(!CITActivity.isEmpty(getKeyNameToDataDisplay())){
                            String strValue=(String) clsCommon.getFormattedResponse(object, getKeyNameToDataDisplay(),true, false);
                            if(!CITActivity.isEmpty(strValue)){
                                setData(strValue);
                            }
                        }
                    }
                }
                else{
					if(!CITActivity.isEmpty(getKeyNameToDataDisplay())){
						String strValue=(String) clsCommon.getFormattedResponse(object, getKeyNameToDataDisplay(),true, false);
						if(!CITActivity.isEmpty(strValue)){
							setData(strValue);
						}
					}
				}
			}
			else{
				// Own data, or no target id: object replaces the rows.
				setData((ArrayList<Object>)object);
				// When this control's id text is empty but controlId is not, the display value is
				// applied as well.
				if(!getCommonHbControlDetails().getControlIDText().equalsIgnoreCase(controlId)){

					if(!CITActivity.isEmpty(getKeyNameToDataDisplay())){
						String strValue=(String) clsCommon.getFormattedResponse(object, getKeyNameToDataDisplay(),true, false);
						if(!CITActivity.isEmpty(strValue)){
							setData(strValue);
						}
					}
				}
			}
		}catch (Exception e) {
			LOGHB.e(LOG +("#handleControlData"), e.getMessage());
		}
	}

	@Override
	public void initCoreSetup(CITCoreActivity clsCore, CITCoreFragment clsFragment) {
		// The references are stored before super.init, so the fragment lookups in onClick and the
		// response handlers have them.
		citCoreActivity = clsCore;
		citCoreFragment = clsFragment;
		super.init(citCoreActivity, clsFragment);
	}

	@Override
	public void applyTheme(ColorStateList textColorList, StateListDrawable drawable, String bgColorEnable, String isBorderColorEnable, String enableHintTextColor) {

		// Theming is passed to ControlCommonUtils, which holds this control's common details.
		controlCommonUtils.applyTheme(textColorList, drawable, bgColorEnable, isBorderColorEnable, enableHintTextColor);
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return citCoreActivity;
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	@Override
	public boolean isBackgroundColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBackgroundColorTheme();
	}

	@Override
	public boolean isTextColorThemeEnable() {
		// Text color theming is always off for this picker.
		return false;
	}

	@Override
	public boolean isBorderColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBorderColorTheme();
	}

	@Override
	public void removeAnimation(String animationId, String name, String startValue, String endValue, String duration) {

	}

	@Override
	public void addAnimation(String animationId, String name, String startValue, String endValue, String duration, String delay) {

	}

	@Override
	public void onClick(View v) {
		clickedView = v;
		ArrayList<Object> clsValueList = new ArrayList<>();
		CITControl clsControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
		if (!CITActivity.isEmpty(clsControl.getListViewId())) {
			CITControl clsControlList = citCoreFragment.findControlByID(clsControl.getListViewId());
			if (clsControlList.getControlAsObject() instanceof IListCollectionControlWork) {
				IListCollectionControlWork listItemControl = (IListCollectionControlWork) clsControlList.getControlAsObject();
				int position = listItemControl.getViewPositionFromList(v);
				listItemControl.setSelectedRowItemPosition(position);
				if (position != -1) {
					listItemControl.setSelectedRowItemPosition(position);
					clsValueList.add(listItemControl.getItem(position));
				}

			}

		}
		citCoreFragment.onClickEvent(clsControl, this.getId(), this, clsValueList);
		if (!shouldPickerDataLoadAfterClick()) {
			super.onClick(v);
		}
	}

	public void setData(ArrayList<Object> data) {
		super.setData(data);
	}

	@Override
	public void setDataForReceiver(String data) {
		// Beyond the superclass, the data is also pushed to the action handler's receivers, but
		// only when a fragment and its handler exist.
		super.setDataForReceiver(data);
		if (citCoreFragment != null) {
			if (citCoreFragment.getActionHandler() != null) {
				citCoreFragment.getActionHandler().setReceiverIdData(this, getReceiverIds(), data);
			}
		}
	}

	@Override
	public void setData(String data) {
		super.setData(data);

		// Once the superclass has both dataList and indexList, its selectedHBDataValue wins when
		// non-empty; for example, with rows loaded and a selected value "X", setData("Y") forwards
		// or shows "X".
		String selectedHBDataValue = dataList != null && indexList != null ? this.selectedHBDataValue : data;

		data = (!TextUtils.isEmpty(selectedHBDataValue) ? selectedHBDataValue : data);
		// With receiver ids, the value goes to the receivers instead of this control's text.
		if(!CITActivity.isEmpty(getReceiverIds())) {
			setDataForReceiver(data);
		}
		else {
			setText(data);
		}
	}

	@Override
	public Object getItem(int position) {
		Object item = null;

		// Returns null when there are no rows; otherwise position must lie within the row list.
		if (getListData() != null && !getListData().isEmpty()) {

			item = getListData().get(position);
		}
		return item;
	}

	@Override
	public String getJSONData() {
		return null;
	}

	@Override
	public View getControlFromPosition(int position, String controlId) {
		return null;
	}

	@Override
	public String getKeyNameToData() {
		return super.getKeyNameToData();
	}

	@Override
	public String getKeyToDataSource() {
		return super.getKeyToDataSource();
	}

	@Override
	public String getData() {
		return super.getData();
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	/**
	 * The list-selection members below are fixed defaults: getters return null, "" or -1, and
	 * setters do nothing, so this picker never reports a selected row of its own.
	 */
	public String getListSelectionViewKey() {
		return null;
	}

	public void setListItemControlListner(IListItemControlCallback iListItemControlCallback) {

	}

	public void setSelectView(int position) {

	}

	public void setSelectViewByKey(String id) {

	}

	public void setSelectedPosition(int position) {

	}

	public String getListSelectionViewId() {
		return "";
	}

	@Override
	public int getSelectedRowItemPosition() {
		return -1;
	}

	@Override
	public int getViewPositionFromList(View view) {
		return -1;
	}

	@Override
	public void setSelectedRowItemPosition(int pos) {

	}

	public void setRowControlDetails(ControlDetails rowControlDetails) {

	}

	@Override
	public void setValueToListData(String keyName, String value, String receiverIds, int position, View view) {

	}

	public IListItemControlCallback getListItemControlListner() {
		return null;
	}

	public ControlDetails getRowControlDetails() {
		return null;
	}

	@Override
	public void setSelectionNavigation(boolean isSelectionNavigation) {

	}

	public String getKeyNameToDataSource() {
		return null;
	}

	@Override
	public void setSearchBar(CITSearchBar searchBar) {

	}

	public String getHbMultipleSelectionSessionKey() {
		return "";
	}

	public String getMultiSelectionKeysJSON() {
		return "";
	}


	@Override
	public ArrayList<Object> getListCollectionData() {
		// The superclass's rows are cast to ArrayList<Object>.
		return (ArrayList<Object>)super.getListData();
	}


	public CITListView.ListSelectionType getListSelectionType() {
		// Always single selection.
		return CITListView.ListSelectionType.SINGLE;
	}

}
