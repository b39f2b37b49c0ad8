/*
 * A frame layout control that reads its data key, data-source key, sliding-view ids and swipe and
 * tab flags from XML attributes, then passes a data object down to the controls nested inside it.
 * initCoreSetup must run before any data arrives, because handleControlData finds the child ids
 * and child control objects through the fragment stored there. handleApiResponse feeds
 * handleControlData with this control's own id. handleControlData narrows the data by the key path
 * in keyToDataSource before handing it down. Property changes, animations and theming are
 * delegated to the ControlCommonUtils built in the constructor.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBFrameLayout extends FrameLayout implements ICommonControlWork {
	private static final String LOG = HBFrameLayout.class.getName();
	private CITCoreActivity baseActivity;
	private CITCoreFragment citCoreFragment;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private String leftSlidingViewId;
	private String rightSlidingViewId;
	private Object listObject;
	private ControlCommonUtils controlCommonUtils;
	private Object controlDataSource;
	private boolean swipeEnable = false;
	private boolean tabsEnable = false;
	private String keyToDataSource = "";
	private String keyNameToData;
	private ViewSwipeGesture viewSwipeFilter = null;
	private IListItemControlCallback listIListItemControlCallback;
	/**
	 * Listener whose onSwipe ignores every direction it receives.
	 */
	private ViewSwipeGesture.SimpleGestureListener simpleGesture = new ViewSwipeGesture.SimpleGestureListener() {

		@Override
		public void onSwipe(int direction) {
		}
	};
	/**
	 * Gesture action names from setAction, each stored as both key and value, so a repeated name
	 * is kept once, at the position of its first insertion.
	 */
	private LinkedHashMap<String, String> gestureActions = new LinkedHashMap<String, String>();

	public HBFrameLayout(Context context) {
		super(context);
	}

	/**
	 * Reads the common details, the data source key and the sliding, swipe and tab settings, as
	 * HBLinearLayout does.
	 */
	public HBFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		String ns = "http://schemas.android.com/apk/res-auto";
		// Any failure here is only logged, so the settings after the failing step keep their field
		// defaults; a failure before controlCommonUtils is built leaves it null, and the delegated
		// calls below then throw.
		try {
			// Only a positive view id is resolved to its resource entry name; a view without an id
			// gets an empty id text.
			String idText = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
			clsCommonHbControlDetails = new AttributeHandler(context, attrs, ns).getControlCommonDetail(getId(), idText, 3);
			keyNameToData = clsCommonHbControlDetails.getHbData();
			// The data-source key is resolved in two steps: first the raw attribute value, then
			// its string value through CITResourceUtils.
			setKeyToDataSource(CITResourceUtils.getStringValue(context, CITResourceUtils.getAttrsValue(ns, attrs, "hbDataSourceKey", context)));
			setSwipeEnable(attrs.getAttributeBooleanValue(ns, "isSwipeEnable", false));
			setRightSlidingViewId(CITResourceUtils.getAttrsValue(ns, attrs, "rightSlidingViewId", context));
			setLeftSlidingViewId(CITResourceUtils.getAttrsValue(ns, attrs, "leftSlidingViewId", context));
			setTabsEnable(attrs.getAttributeBooleanValue(ns, "isTabsEnable", false));
			controlCommonUtils = new ControlCommonUtils(context, this, 3, clsCommonHbControlDetails);
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}
	}

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
		try {
			switch (propertyType) {
				case RELOAD_VIEW:
					controlCommonUtils.reloadView(this, (ArrayList) value);
					break;
				case HBDATA:
					getCommonHbControlDetails().setHbData((String) value);
					break;
				default:
					controlCommonUtils.changeObjectProperty(propertyType, (String) value);
					break;
			}
		} catch (Exception e) {
			// An IllegalArgumentException is logged under the method tag, and every exception,
			// that one included, is also logged under the class tag.
			if (e instanceof IllegalArgumentException)
				LOGHB.e(LOG.concat(" changeObjectProperty "), e.getMessage());
			LOGHB.e(LOG, e.getMessage());
		}
	}

	@Override
	public void handleApiResponse(Object dataSource, ConfigTags.CONTROL_EVENTS controlEvent, String controlIds) {
		try {
			controlDataSource = dataSource;
			handleControlData(dataSource, getCommonHbControlDetails().getControlIDText(), false, "");
		} catch (Exception e) {
			LOGHB.e(LOG.concat("#handleApiResponse"), e.getMessage());
		}
	}

	@Override
	public void handleControlData(Object dataSource, String fromControlId, boolean forcedUpdateChildControl, String keyToDataSource) {
		try {
			CommonUtils clsCommonUtil = new CommonUtils();
			this.controlDataSource = dataSource;
			if (!CITActivity.isEmpty(getKeyToDataSource())) {
				Object valueFromMapPath = null;
				// String.valueOf turns a null lookup result into "null", which is neither a String
				// instance nor the not-found marker, so a null result replaces the data source
				// with null.
				valueFromMapPath = clsCommonUtil.getChildMapData(this.controlDataSource, getKeyToDataSource());
				// Only descend into the data source when the key path resolved to a nested object
				if (!String.class.isInstance(valueFromMapPath) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(valueFromMapPath)))
					this.controlDataSource = valueFromMapPath;
			}
			// Each branch below skips the id that equals this layout's own id, compared
			// case-insensitively, so the layout never feeds itself; if citCoreFragment has not
			// been set, the exception is caught and logged and no child is updated.
			java.util.List<String> subViewsIds = citCoreFragment.getGeneratorHelper().getAllSubViewIds(getCommonHbControlDetails().getControlIDText());
			for (String controlId : subViewsIds) {
				CITControl curControl = citCoreFragment.findControlByID(controlId);
				// Children that are not yet created, or that have no control object, are skipped;
				// an object that is not an ICommonControlWork makes the cast throw, which ends the
				// loop for all remaining children.
				if(curControl != null && curControl.getControlAsObject() != null) {
					ICommonControlWork curControlAsCommonControlWork = (ICommonControlWork) curControl.getControlAsObject();
					// With a forced update, any child that names a data key gets the data
					// directly; a forced child with no data key falls through to the checks below,
					// as does every child when the update is not forced.
					if (forcedUpdateChildControl && !controlId.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText()) && !CITActivity.isEmpty(curControlAsCommonControlWork.getKeyNameToData())) {
						curControlAsCommonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), forcedUpdateChildControl, keyToDataSource);
					} else if (!controlId.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())) {
						// Children for which HiddenConditionUtils reports that data goes through a
						// list control get nothing here; of the rest, view groups, list views and
						// special controls always get the data, and any other control only when it
						// names a data key.
						if (!HiddenConditionUtils.shouldHandleDataToListControl(curControlAsCommonControlWork, citCoreFragment)) {
							if (HiddenConditionUtils.isViewGroupTypeControl(curControlAsCommonControlWork)) {
								curControlAsCommonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), forcedUpdateChildControl,
										keyToDataSource);
							} else if (HiddenConditionUtils.isListViewControl(curControlAsCommonControlWork)) {
								curControlAsCommonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), forcedUpdateChildControl,
										keyToDataSource);
							} else if (HiddenConditionUtils.isSpecialControl(curControlAsCommonControlWork)) {
								curControlAsCommonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), forcedUpdateChildControl,
										keyToDataSource);
							} else if (!CITActivity.isEmpty(curControlAsCommonControlWork.getKeyNameToData())) {
								curControlAsCommonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), forcedUpdateChildControl,
										keyToDataSource);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG.concat("#handleControlData"), e.getMessage());
		}
	}

	@Override
	public String getKeyToDataSource() {
		// Starts as an empty string; the constructor replaces it with the resolved hbDataSourceKey
		// attribute.
		return keyToDataSource;
	}

	public String getKeyNameToDataSource() {
		return null;
	}

	@Override
	public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
		this.baseActivity = coreActivity;
		this.citCoreFragment = coreFragment;
	}

	public String getLeftSlidingViewId() {
		return leftSlidingViewId;
	}

	public void setLeftSlidingViewId(String leftSlidingViewId) {
		this.leftSlidingViewId = leftSlidingViewId;
	}

	public String getRightSlidingViewId() {
		return rightSlidingViewId;
	}

	public void setRightSlidingViewId(String rightSlidingViewId) {
		this.rightSlidingViewId = rightSlidingViewId;
	}

	public void setListViewId(Object listViewId) {
		this.listObject = listViewId;
	}

	public Object getListViewObject() {
		return listObject;
	}

	public void setSwipeEnable(boolean enable) {
		this.swipeEnable = enable;
	}

	public void setTabsEnable(boolean enable) {
		this.tabsEnable = enable;
	}

	public void setAction(String gestureAction) {
		// Null or empty names are ignored.
		if (gestureAction != null && !TextUtils.isEmpty(gestureAction)) {
			gestureActions.put(gestureAction, gestureAction);
		}
	}

	public void setMapData(LinkedHashMap<String, Object> mapData) {
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return null;
	}

	@Override
	public boolean isBackgroundColorThemeEnable() {
		// Theme flags come from the common details read in the constructor, so these calls throw
		// if that object was never built.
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

	@Override
	public String getKeyNameToData() {
		return keyNameToData;
	}

	public void setKeyToDataSource(String keyToDataSource) {
		this.keyToDataSource = keyToDataSource;
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
		this.clsCommonHbControlDetails = commonHbControlDetails;
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return baseActivity;

	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	public void setListItemControlListner(IListItemControlCallback iListItemControlCallback) {
		this.listIListItemControlCallback = iListItemControlCallback;
	}

	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	@Override
	public String getData() {
		return "";
	}

	@Override
	public void setData(String data) {

	}

	@Override
	public void addAnimation(String viewId, String initialState , String finalState , String duration, String repeat, String direction) {
		// Animation and theme calls go straight to ControlCommonUtils, which the constructor built
		// around this view.
		controlCommonUtils.addAnimation(viewId, initialState , finalState , duration, repeat, direction);
	}

	@Override
	public void removeAnimation(String currentObj, String animationTag, String viewTag, String endAction, String repeat) {
		controlCommonUtils.removeAnimation(currentObj, animationTag, viewTag, endAction, repeat);
	}

	@Override
	public void applyTheme(ColorStateList cl, StateListDrawable slDrawable, String txtResource, String visAnimStartResource, String visAnimStopResource) {
		controlCommonUtils.applyTheme(cl, slDrawable, txtResource, visAnimStartResource, visAnimStopResource);
	}


}
