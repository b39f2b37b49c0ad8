/*
 * Custom LinearLayout that reads its settings from custom XML attributes and passes a data object
 * on to the child controls registered under its ID. The constructor builds the shared control
 * details, the optional swipe detector and the ControlCommonUtils helper. Theme, animation and
 * most property changes are handed to ControlCommonUtils. initCoreSetup must run before
 * handleControlData or handleApiResponse, because both look up children through the stored
 * fragment. Data may first be narrowed to a child object by keyToDataSource, and then each
 * sub-view control receives it according to its kind.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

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
import java.util.List;

public class HBLinearLayout extends LinearLayout implements ICommonControlWork {

    private AttributeSet attrs;
    private static final String LOG = HBLinearLayout.class.getName();


    /**
     * Built in the constructor from the XML attributes; holds the control ID text, the hbData key
     * and the theme flags.
     */
    private HBControlCommonDetails clsCommonHbControlDetails;
    /**
     * Copied once from the details in the constructor, so a later HBDATA change updates the
     * details but not this value.
     */
    private String keyNameToData;
    private AttributeHandler clsAttributeHandler;
    /**
     * setAction fills this map with the action as both key and value, so a repeated action keeps
     * one entry and insertion order is kept.
     */
    private LinkedHashMap<String, String> gestureActions;
    private ControlCommonUtils controlCommonUtils;

    private String rightSlidingViewId, leftSlidingViewId;
    private boolean swipeEnable = false, tabsEnable = false;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    /**
     * The last data object handed in, replaced by its keyed child when keyToDataSource matches
     * one.
     */
    private Object controlDataSource;
    /**
     * Starts empty, so handleControlData skips the narrowing step unless the attribute supplied a
     * key.
     */
    private String keyToDataSource = "";
    private LinkedHashMap<String, Object> mapData;
    private Object listObject;
    /**
     * Stays null unless swipe was enabled when the constructor ran.
     */
    private ViewSwipeGesture viewSwipeFilter = null;
    private IListItemControlCallback listIListItemControlCallback;


    //Swipe gesture listener; swipes are ignored.
    private ViewSwipeGesture.SimpleGestureListener simpleGesture = new ViewSwipeGesture.SimpleGestureListener() {
        @Override
        public void onSwipe(int direction) {
        }
    };


    public HBLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        // All setup runs in one try block. If a step throws, the fields set after it stay null,
        // for example controlCommonUtils, and the error is only logged.
        try {
            //Initiate String and other Objects.
            gestureActions = new LinkedHashMap<String, String>();
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");

            // A view without an android:id has a negative ID, and looking up its resource name
            // would fail, so an empty name is passed instead.
            String viewId = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(),
                    viewId, 4);


            keyNameToData = clsCommonHbControlDetails.getHbData();

            String dataSourceKey = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "hbDataSourceKey", context);

            setKeyToDataSource(CITResourceUtils.getStringValue(context, dataSourceKey));

            setSwipeEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isSwipeEnable", false));
            setRightSlidingViewId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "rightSlidingViewId", context));
            setLeftSlidingViewId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "leftSlidingViewId", context));

            // Must follow setSwipeEnable. A clickable view claims the whole touch sequence, so the
            // detector also sees move and up events and not only the first down event.
            if (isSwipeEnable()) {
                this.setClickable(true);
                viewSwipeFilter = new ViewSwipeGesture(context, simpleGesture, this);
            }

            setTabsEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isTabsEnable", false));
            controlCommonUtils = new ControlCommonUtils(context, this, 4, clsCommonHbControlDetails);

        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE changeType, Object objValue) {
        // Java matches case labels regardless of where default sits. The default branch casts to
        // String, so a value of another type throws ClassCastException, which is caught and
        // logged. RELOAD_VIEW expects an ArrayList.
        try {
            switch (changeType) {
                default:
                    controlCommonUtils.changeObjectProperty(changeType, (String) objValue);
                    break;
                case RELOAD_VIEW:
                    controlCommonUtils.reloadView(this, (ArrayList) objValue);
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) objValue);
                    break;
            }
        } catch (Exception e) {
            // An IllegalArgumentException is logged twice, once with the method tag and once with
            // the plain class tag.
            if (e instanceof IllegalArgumentException) {
                LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
            }
            LOGHB.e(LOG, e.getMessage());
        }

    }

    @Override
    public void handleApiResponse(Object controlData, ConfigTags.CONTROL_EVENTS eventType, String jsonData) {
        try {
            // Keeps the raw response and forwards it with this layout's own ID as the source, not
            // as a reload and with no control IDs.
            controlDataSource = controlData;
            handleControlData(controlData, getCommonHbControlDetails().getControlIDText(), false, "");
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public void handleControlData(Object controlData, String fromControlId, boolean isReload, String controlsIds) {
        try {
            new CommonUtils();
            controlDataSource = controlData;

            /**
             * Updating the dataSource object using keyToDataSource
             */
            if (!CITActivity.isEmpty(getKeyToDataSource())) {
                // Only a non-String lookup result replaces the data. A String result, such as the
                // not-found marker, keeps the whole object. A null result is not a String, so it
                // does replace the data.
                Object linearLayoutDataSource = CommonUtils.getChildMapData(controlDataSource, getKeyToDataSource());
                if (!String.class.isInstance(linearLayoutDataSource) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(linearLayoutDataSource))) {
                    controlDataSource = linearLayoutDataSource;
                }
            }

            String currentControlId = getCommonHbControlDetails().getControlIDText();
            // Uses citCoreFragment, so this line throws if initCoreSetup has not been called. The
            // exception is caught and no child is updated.
            List<String> subViewList = citCoreFragment.getGeneratorHelper().getAllSubViewIds(currentControlId);

            /**
             * Assigning dataSource object to all child controls
             */
            for (String controlId : subViewList) {
                CITControl citControl = citCoreFragment.findControlByID(controlId);

                if (citControl == null || citControl.getControlAsObject() == null) {
                    continue;
                }

                // Assumes each control object implements ICommonControlWork. If one does not, the
                // ClassCastException ends the loop and the remaining children get no data.
                ICommonControlWork iCommonControlWork = (ICommonControlWork) citControl.getControlAsObject();

                // On reload, any other child that has a data key gets the data here, before the
                // kind checks, including children the list check below would skip.
                if (isReload && !controlId.equalsIgnoreCase(currentControlId) && !CITActivity.isEmpty(iCommonControlWork.getKeyNameToData())) {
                    iCommonControlWork.handleControlData(controlDataSource, currentControlId, isReload, controlsIds);
                    continue;
                }

                // The layout itself can appear in its own sub view list; skip it.
                if (controlId.equalsIgnoreCase(currentControlId)) {
                    continue;
                }

                // Order matters. Controls matched by the list check are skipped first. ViewGroup,
                // list and special controls then get the data even without a key of their own, and
                // any other control only if it names a data key. Each child receives this layout's
                // ID as fromControlId.
                if (HiddenConditionUtils.shouldHandleDataToListControl(iCommonControlWork, citCoreFragment)) {
                    continue;

                } else if (HiddenConditionUtils.isViewGroupTypeControl(iCommonControlWork)) {

                    iCommonControlWork.handleControlData(controlDataSource, currentControlId, isReload, controlsIds);

                } else if (HiddenConditionUtils.isListViewControl(iCommonControlWork)) {

                    iCommonControlWork.handleControlData(controlDataSource, currentControlId, isReload, controlsIds);

                } else if (HiddenConditionUtils.isSpecialControl(iCommonControlWork)) {

                    iCommonControlWork.handleControlData(controlDataSource, currentControlId, isReload, controlsIds);

                } else if (!CITActivity.isEmpty(iCommonControlWork.getKeyNameToData())) {

                    iCommonControlWork.handleControlData(controlDataSource, currentControlId, isReload, controlsIds);

                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }


    @Override
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = citCoreFragment;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The swipe detector sees the event first. The default handling still runs and supplies
        // the return value, so normal click handling keeps working.
        if (isSwipeEnable()) {
            viewSwipeFilter.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setAction(String gestureAction) {
        // Empty or null actions are dropped, and a duplicate overwrites the same map entry.
        if (gestureAction != null && !TextUtils.isEmpty(gestureAction)) {
            gestureActions.put(gestureAction, gestureAction);
        }
    }

    public void setSingleTapListner(HBRelativeLayout.ISingleTapListner callback) {
        // The listener is attached only when a swipe detector exists; otherwise the call has no
        // effect.
        if (viewSwipeFilter != null) {
            viewSwipeFilter.setSingleTapListner(callback);
        }
    }


    @Override
    public String getKeyNameToData() {
        // Returns the value copied in the constructor, not the details' current hbData.
        return keyNameToData;
    }

    @Override
    public void applyTheme(ColorStateList textColorStateList, StateListDrawable borderDrawable, String shapeName, String shapeInnerColor, String shapeBorderColor) {
        controlCommonUtils.applyTheme(textColorStateList, borderDrawable, shapeName, shapeInnerColor, shapeBorderColor);
    }

    @Override
    public void setData(String value) {
    }

    @Override
    public String getData() {
        return null;
    }

    /**
     * Returns null whatever keyToDataSource holds; getKeyToDataSource returns the configured key.
     */
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public Object getControlObject() {
        // The control object is the layout view itself.
        return this;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }


    public String getRightSlidingViewId() {
        return rightSlidingViewId;
    }

    public String getLeftSlidingViewId() {
        return leftSlidingViewId;
    }

    public void setRightSlidingViewId(String rightSlidingViewId) {
        this.rightSlidingViewId = rightSlidingViewId;
    }

    public void setLeftSlidingViewId(String leftSlidingViewId) {
        this.leftSlidingViewId = leftSlidingViewId;
    }


    @Override
    public void addAnimation(String animation, String toValue, String fromValue, String duration, String repeat, String autoreverse) {
        controlCommonUtils.addAnimation(animation, toValue, fromValue, duration, repeat, autoreverse);
    }

    @Override
    public void removeAnimation(String animation, String target, String toValue, String fromValue, String duration) {
        controlCommonUtils.removeAnimation(animation, target, toValue, fromValue, duration);
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public boolean isTextColorThemeEnable() {
        // Text colour theming is reported off for this layout, while the background and border
        // flags come from the control details.
        return false;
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
    public Drawable getBgDrawable() {
        return null;
    }


    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }


    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    /**
     * The argument is stored exactly as given and read back by getListViewObject.
     */
    public void setListViewId(Object listObject) {
        this.listObject = listObject;
    }

    public Object getListViewObject() {
        return listObject;
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void setSwipeEnable(boolean isEnable) {
        swipeEnable = isEnable;
    }

    @Override
    public String getKeyToDataSource() {
        return keyToDataSource;
    }


    public void setKeyToDataSource(String keyToDataSource) {
        // Read at the start of handleControlData; an empty value turns off the narrowing step.
        this.keyToDataSource = keyToDataSource;
    }

    public void setTabsEnable(boolean tabsEnable) {
        this.tabsEnable = tabsEnable;
    }

    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    public void setListItemControlListner(IListItemControlCallback iListItemControlListner) {
        this.listIListItemControlCallback = iListItemControlListner;
    }


}
