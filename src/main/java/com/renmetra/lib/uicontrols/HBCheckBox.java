/*
 * Implements a checkbox control that is configured from XML attributes and keeps a string state of
 * "1" or "0" alongside a normal and a selected title. The constructor reads the attributes into an
 * HBControlCommonDetails and a ControlCommonUtils helper. initCoreSetup must then be called to
 * bind the activity, fragment and CITControl that the list lookups depend on. Data arrives through
 * handleApiResponse or handleControlData, which pull title and value strings out of a data source
 * by configured key names and feed them to setData. setData, setChecked and setTitleText keep
 * data, the checked state and the shown text aligned, while the two listener fields are managed so
 * that programmatic changes do not reach the user's listener.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBCheckBox extends CheckBox implements ICommonControlWork 
{
	private static final String LOG = HBCheckBox.class.getName();
	/**
	 * Last drawable passed to setBackground or setBackgroundDrawable, returned by getBgDrawable.
	 */
	public Drawable currDrawable;
	private HBControlCommonDetails 				clsCommonHbControlDetails;
	private CITCoreActivity 					baseActivity;
	private CITCoreFragment 					citCoreFragment;
	private CITControl 							clsCITControl;
	/**
	 * Listener currently installed on the view; the setOnCheckedChangeListener override records it
	 * here, and setData and initCoreSetup reinstall it from here.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListenter;
	private LinkedHashMap<String, Object>		mapData;
	/**
	 * Listener supplied through setCheckedChangeListenter; the override substitutes it for any
	 * non-null listener, so it is the one that actually gets installed.
	 */
	public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
	/**
	 * Checked state as a string, "1" or "0" after construction, setChecked or setData.
	 */
	private String								data;
	private String								normalTitle;
	private String								selectedTitle;
	/**
	 * Last data source given to handleApiResponse; it is kept only when an hbData key is
	 * configured.
	 */
	private Object								controlDataSource;
	private IListItemControlCallback 			listIListItemControlCallback;
	/**
	 * Key name used to pull the normal title from a data source; the next field does the same for
	 * the selected title.
	 */
	private String								keyNameToTitle;
	private String								keyNameToSelectedTitle;
	private String							groupId;
	
	protected HBCheckBox()
	{
		super(null);
	}

	public HBCheckBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Custom attributes are read from the app's auto namespace.
		String ns = "http://schemas.android.com/apk/res-auto";
		try
		{
			// A view without an id gets an empty id text instead of a resource lookup, since
			// getResourceEntryName throws for ids that name no resource.
			String idText = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
			clsCommonHbControlDetails = new AttributeHandler(context, attrs, ns).getControlCommonDetail(getId(), idText, 114);
			controlCommonUtils = new ControlCommonUtils(context, this, 114, clsCommonHbControlDetails);
			if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath()))
			{
				controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
			}
			setKeyNameToTitle(attrs.getAttributeValue(ns, "keyNameToTitle"));
			setKeyNameToSelectedTitle(attrs.getAttributeValue(ns, "keyNameToSelectedTitle"));
			setNormalTitle(attrs.getAttributeValue(ns, "normalTitle"));
			setSelectedTitle(attrs.getAttributeValue(ns, "selectedTitle"));
			setGroupId(attrs.getAttributeValue(ns, "groupId"));
			// The initial state string mirrors the checked state that the CompoundButton
			// constructor already applied from attrs.
			data = isChecked() ? "1" : "0";
			setTitleText();
		}
		catch (Exception e)
		{
			// A failure is only logged, so every field set after the failing step, such as
			// controlCommonUtils or the titles, stays null.
			LOGHB.e(LOG, e.getMessage());
		}
	}
	
	/**
	 * Builds the argument list for row actions: when this control sits in a list, its row position
	 * is found, marked as the selected row and that row's item is added; otherwise the list is
	 * empty. It reads clsCITControl and citCoreFragment, so initCoreSetup must have run first.
	 */
	private ArrayList<Object> getInputParams() 
	{
		ArrayList<Object> paramList = new ArrayList<Object>();

		// Add row item
		if (!CITActivity.isEmpty(clsCITControl.getListViewId())) 
		{
			CITControl clsGetListView = citCoreFragment
					.findControlByID(clsCITControl.getListViewId());

			if (clsGetListView != null
					&& clsGetListView.getControlAsObject() instanceof IListCollectionControlWork) 
			{
				IListCollectionControlWork lstView = (IListCollectionControlWork) clsGetListView
						.getControlAsObject();

				int position = lstView.getViewPositionFromList(this);
				// -1 means this view is not a row of that list, so nothing is selected or added.
				if (position != -1) 
				{
					lstView.setSelectedRowItemPosition(position);
					paramList.add(lstView.getItem(position));
				}

			}
		}

		return paramList;
	}
	
	@Override
	public void applyTheme(ColorStateList textColor, StateListDrawable background,String textFontSize, String textFontColor, String bgColor) 
	{
		controlCommonUtils.applyTheme(textColor, background,textFontSize, textFontColor, bgColor);
	}
	
	@Override
	public void addAnimation(String animationType, String duration,String fromXDelta, String toXDelta,String fromYDelta, String toYDelta) {

	}
	
	@Override
	public void removeAnimation(String animationType,String fromXDelta,String toXDelta,String fromYDelta,String toYDelta)
	{
	}
	
	@Override
	public void handleApiResponse(Object dataSource, ConfigTags.CONTROL_EVENTS action,String propertyName) 
	{
		try 
		{
			// Without an hbData key the response is ignored entirely, even when title keys are
			// configured.
			if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) 
			{
				this.controlDataSource = dataSource;
				// Passing true makes handleData drop empty extracted values, so a response lacking
				// a field keeps the current title or state.
				handleData(true, dataSource);
			}
		} 
		catch (Exception e) 
		{
			LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
		}
	}
	
	@Override
	public void handleControlData(Object dataSource, String propertyName,boolean refreshPageLinks, String nextPageLinkKeys)
	{
		// Passing false makes every configured key overwrite its target, even with an empty
		// string.
		handleData(false, dataSource);
	}
	
	/**
	 * For each configured key (normal title, selected title, hbData) it extracts a string from
	 * dataSource with getFormattedResponse and stores it; with isFromLocal true an empty result is
	 * skipped, with false it is stored. For example, if the title lookup yields "",
	 * handleApiResponse keeps the old normal title while handleControlData clears it. New titles
	 * reach the screen only when setTitleText runs, which happens here only through setData when
	 * an hbData key is set.
	 */
	private void handleData(boolean isFromLocal, Object dataSource) {
		try 
		{
			CommonUtils utils = new CommonUtils();
			if (!CITActivity.isEmpty(getKeyNameToTitle())) 
			{
				String title = utils.getFormattedResponse(dataSource,getKeyNameToTitle(), true, false);
				if (!isFromLocal
						|| (isFromLocal && !CITActivity.isEmpty(title))) 
				{
					setNormalTitle(title);
				}
			}
			
			if (!CITActivity.isEmpty(getKeyNameToSelectedTitle())) 
			{
				String title = utils.getFormattedResponse(dataSource, getKeyNameToSelectedTitle(), true, false);
				if (!isFromLocal
						|| (isFromLocal && !CITActivity.isEmpty(title))) 
				{
					setSelectedTitle(title);
				}
			}
			

			if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
				String text = utils.getFormattedResponse(dataSource,
						getCommonHbControlDetails().getHbData(), true, false);
				if (!isFromLocal
						|| (isFromLocal && !CITActivity.isEmpty(text))) 
				{
					setData(text);
				}
			}

		} catch (Exception e) 
		{
			LOGHB.e(LOG + "#handleControlData", e.getMessage());
		}
	}
	
	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE pType,Object value) 
	{
		// value must be non-null: toString runs outside the try, so a null value throws out of
		// this method.
		String strValue = value.toString();
		try 
		{
			switch (pType) 
			{
			case VALUE:
				setData(strValue);
				break;
			case HBDATA:
				// Only the key changes; the current state is not re-read until new data arrives.
				getCommonHbControlDetails().setHbData(strValue);
				break;
			case SELECTED: 
				// Only "1", in any case, checks the box; "true" or any other text unchecks it.
				setData("1".equalsIgnoreCase(strValue)?"1":"0"); 
				break; 
			case SELECTED_TITLE: 
				// Title changes are shown at once through setTitleText, unlike those made in
				// handleData.
				setSelectedTitle(String.valueOf(value)); 
				setTitleText();
				break;
			case NORMAL_TITLE: 
				setNormalTitle(String.valueOf(value));
				setTitleText();
				break;
			default:
				// Every other property goes to the shared ControlCommonUtils helper as a string.
				controlCommonUtils.changeObjectProperty(pType, strValue);
				break;
			}
		} 
		catch (Exception e) 
		{
			LOGHB.e(LOG, e.getMessage());
		}
	}

	@Override
	public void setBackground(Drawable background) 
	{
		super.setBackground(background);
		this.currDrawable = background;
	}
	
	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		this.currDrawable = background;
	}
	
	@Override
	public Drawable getBgDrawable() 
	{
		return this.currDrawable;
	}

	@Override
	public void initCoreSetup(CITCoreActivity activity,CITCoreFragment fragment) 
	{
		baseActivity = activity;
		citCoreFragment = fragment;
		// Looks up this control's CITControl by its id text; getInputParams and the list check
		// below depend on it.
		clsCITControl = fragment.findControlByID(getCommonHbControlDetails().getControlIDText());
		// A control acting as a list's selection view keeps whatever listener it has; any other
		// reinstalls the current one, which the override swaps for onCheckedChangeListener when
		// that is set.
		if (!isSingleOrMultiSelectionControlFromList(clsCITControl))
		{
			setOnCheckedChangeListener(checkedChangeListenter);
		}
	}
	
	public void setCheckedChangeListenter(CompoundButton.OnCheckedChangeListener checkedChangeListenter) {
		// The field must be assigned before the call, because the override replaces any non-null
		// listener with this field.
		this.onCheckedChangeListener = checkedChangeListenter;
		setOnCheckedChangeListener(onCheckedChangeListener);
	}
	
	@Override
	public void setChecked(boolean checked) 
	{
		try
		{
			super.setChecked(checked);
			this.data = checked ? "1" : "0";
			// Titles are parsed as HTML here, and a checked box with no selected title falls back
			// to the normal title: checked, with selectedTitle null and normalTitle "Off", shows
			// "Off". With both titles empty the text is left unchanged.
			if (checked && !TextUtils.isEmpty(getSelectedTitle()))
			{
				this.setText(Html.fromHtml(getSelectedTitle()));
			}
			else if (!TextUtils.isEmpty(getNormalTitle())) 
			{
				this.setText(Html.fromHtml(getNormalTitle()));
			}
		} 
		catch (Exception e) 
		{
			LOGHB.e(LOG + " setChecked ", e.getMessage());
		}
	}

	@Override
	public void setData(String data) 
	{
		
		try 
		{
			// The installed listener is saved and detached so that the checkbox change below does
			// not reach it, then reattached at the end.
			CompoundButton.OnCheckedChangeListener listener = this.checkedChangeListenter;
			setOnCheckedChangeListener(null);
			this.data = data;
			// getBooleanValue turns the incoming string into the checked state.
			boolean isCheckBox = CommonUtils.getBooleanValue(data);
			setChecked(isCheckBox);
			// data is normalised to "1" or "0", so any input read as true is stored as "1".
			this.data = isCheckBox ? "1" : "0";
			// setTitleText sets the chosen title again as plain text, replacing the HTML form that
			// setChecked applied; when the chosen title is empty, the text from setChecked stays.
			setTitleText();
			// Through the override, a non-null saved listener is reinstalled as
			// onCheckedChangeListener.
			setOnCheckedChangeListener(listener);
			
		} 
		catch (Exception e) 
		{
			LOGHB.e(LOG + "#setData", e.getMessage());
		}
	}
	
	@Override
	public HBControlCommonDetails getCommonHbControlDetails() 
	{
		return clsCommonHbControlDetails;
	}
	private ControlCommonUtils controlCommonUtils;

	public void setCommonHbControlDetails(HBControlCommonDetails commonDetails)
	{
		this.clsCommonHbControlDetails = commonDetails;
	}

	@Override
	public String getData() 
	{
		return data;
	}

	public String getKeyNameToDataSource() {
		return null;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() 
	{
		// The map is created lazily; each call overwrites this control's entry, keyed by its id
		// text, with "true" or "false" rather than "1"/"0", and keeps other entries.
		if (mapData == null)
		{
			setMapData(new LinkedHashMap<String, Object>());
		}
		mapData.put(getCommonHbControlDetails().getControlIDText(),
				String.valueOf(isChecked()));
		return mapData;
	}

	public void setMapData(LinkedHashMap<String, Object> mapData)
	{
		this.mapData = mapData;
	}

	@Override
	public String getKeyToDataSource() 
	{
		return "";
	}

	@Override
	public Object getControlObject()
	{
		return this;
	}

	@Override
	public CITCoreActivity getCoreActivity()
	{
		return this.baseActivity;
	}

	@Override
	public CITCoreFragment getCoreFragment() 
	{
		return this.citCoreFragment;
	}

	@Override
	public String getKeyNameToData()
	{
		return clsCommonHbControlDetails.getHbData();
	}

	@Override
	public boolean isBackgroundColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBackgroundColorTheme();
	}

	@Override
	public boolean isBorderColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBorderColorTheme();
	}

	@Override
	public boolean isTextColorThemeEnable() {
		return false;
	}
	
	public String getKeyNameToTitle() 
	{
		return keyNameToTitle;
	}

	public void setKeyNameToTitle(String keyNameToTitle) {
		this.keyNameToTitle = keyNameToTitle;
	}

	public String getKeyNameToSelectedTitle() {
		return keyNameToSelectedTitle;
	}

	public void setKeyNameToSelectedTitle(String keyNameToSelectedTitle) 
	{
		this.keyNameToSelectedTitle = keyNameToSelectedTitle;
	}

	// A non-null listener is always replaced by the one set through setCheckedChangeListenter
	@Override
	public void setOnCheckedChangeListener(CheckBox.OnCheckedChangeListener l) {
		// null passes through unchanged, which is how setData detaches the listener.
		if (l != null) 
		{
			l = onCheckedChangeListener;
		}
		if (l != null) 
		{
			l = onCheckedChangeListener;
		}
		// Recorded so that getOnCheckedChangeListener, setData and initCoreSetup find the
		// installed listener.
		this.checkedChangeListenter = l;
		super.setOnCheckedChangeListener(l);
	}

	public CheckBox.OnCheckedChangeListener getOnCheckedChangeListener() 
	{
		return this.checkedChangeListenter;
	}
	
	public void setNormalTitle(String normalTitle) {
		this.normalTitle = normalTitle;
	}

	public String getNormalTitle() {
		return normalTitle;
	}

	public void setSelectedTitle(String selectedTitle) {
		this.selectedTitle = selectedTitle;
	}

	public String getSelectedTitle() {
		return selectedTitle;
	}

	/**
	 * Sets plain text from the title that matches the checked state, with no fallback: a checked
	 * box with no selected title keeps its current text.
	 */
	public void setTitleText() 
	{
		if (isChecked()) 
		{
			if (!CITActivity.isEmpty(getSelectedTitle()))
			{
				setText(getSelectedTitle());
			}
		} 
		else 
		{
			if (!CITActivity.isEmpty(getNormalTitle()))
			{
				setText(getNormalTitle());
			}
		}
	}
	
	public IListItemControlCallback getListItemControlListner() 
	{
		return listIListItemControlCallback;
	}

	public void setListItemControlListner(
			IListItemControlCallback listIListItemControlCallback)
	{
		this.listIListItemControlCallback = listIListItemControlCallback;
	}
	
	/**
	 * Returns true when this control's id text equals, ignoring case, the selection view id of the
	 * list, grid or expandable list named by its listViewId. A set multi-selection id is the only
	 * one compared, so the single-selection id is then not tried; expandable lists try the
	 * interaction button id last. For example, multi-selection id "chkSel" matches id text
	 * "CHKSEL". The list id must resolve to a control, since the lookup result is dereferenced
	 * directly.
	 */
	private boolean isSingleOrMultiSelectionControlFromList(CITControl control) {
		if (control != null
				&& !CITActivity.isEmpty(control.getListViewId())) 
		{
			if (citCoreFragment.findControlByID(control.getListViewId())
					.getControlAsObject() instanceof CITListView) 
			{
				CITListView lstView = (CITListView) citCoreFragment.findControlByID(control.getListViewId()).getControlAsObject();
				if (!CITActivity.isEmpty(lstView.getMultiSelectionViewId())) 
				{
					return lstView.getMultiSelectionViewId().equalsIgnoreCase(
							clsCommonHbControlDetails.getControlIDText());
				} else if (!CITActivity.isEmpty(lstView
						.getSingleSelectionViewId())) {
					return lstView.getSingleSelectionViewId()
							.equalsIgnoreCase(
									clsCommonHbControlDetails
											.getControlIDText());
				}
			} else if (citCoreFragment.findControlByID(control.getListViewId())
					.getControlAsObject() instanceof CITGridView) {
				CITGridView lstView = (CITGridView) citCoreFragment
						.findControlByID(control.getListViewId())
						.getControlAsObject();
				if (!CITActivity.isEmpty(lstView.getMultiSelectionViewId())) {
					return lstView.getMultiSelectionViewId().equalsIgnoreCase(
							clsCommonHbControlDetails.getControlIDText());
				} else if (!CITActivity.isEmpty(lstView
						.getSingleSelectionViewId())) {
					return lstView.getSingleSelectionViewId()
							.equalsIgnoreCase(
									clsCommonHbControlDetails
											.getControlIDText());
				}

			}else if (citCoreFragment.findControlByID(control.getListViewId())
					.getControlAsObject() instanceof CITExpandableListView) {
				CITExpandableListView lstView = (CITExpandableListView) citCoreFragment
						.findControlByID(control.getListViewId())
						.getControlAsObject();
				if (!CITActivity.isEmpty(lstView.getMultiSelectionViewId())) {
					return lstView.getMultiSelectionViewId().equalsIgnoreCase(
							clsCommonHbControlDetails.getControlIDText());
				} else if (!CITActivity.isEmpty(lstView
						.getSingleSelectionViewId())) {
					return lstView.getSingleSelectionViewId()
							.equalsIgnoreCase(
									clsCommonHbControlDetails
											.getControlIDText());
				}else if (!CITActivity.isEmpty(lstView
						.getInteractionbuttonId())) 
				{
					return lstView.getInteractionbuttonId()
							.equalsIgnoreCase(
									clsCommonHbControlDetails
											.getControlIDText());
				}
				
			}
		}
		// Also reached when the control is none of the three list types or names no selection
		// view.
		return false;
	}
	
	public String getGroupId() 
	{
		return groupId;
	}

	public void setGroupId(String groupId) 
	{
		this.groupId = groupId;
	}
}
