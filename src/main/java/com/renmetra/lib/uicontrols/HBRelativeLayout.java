package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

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

/**
 * HbRelativeLayout is a generic view for creating customized views.
 * <p>
 *
 * <b> <font size=4>SWIPE SPECIFICATIONS </font> </b><br>
 * <br>
 * <b> Swipeable : </b> If none, then NO swipe. You can enable by selecting true,
 * false <br>
 * <b> leftSlidingViewId : </b> Id of the left sliding view <br>
 * <b> rightSlidingViewId: </b> Id of the right sliding view <br>
 * <b> Actions (if Swipeable) : </b> You specify the actions one on each line
 */
public class HBRelativeLayout extends RelativeLayout implements
        ICommonControlWork {

    private static final String LOG = HBRelativeLayout.class.getName();

    private AttributeSet attrs;

    /**
     * cls Attributes handler instance
     */
    private AttributeHandler clsAttributeHandler;

    /**
     * Set it as true to enable swipe
     */
    private boolean swipeEnable = false;

    /**
     * Set it as true to enable tabs
     */
    private boolean tabsEnable = false;
    private ControlCommonUtils controlCommonUtils;

    private CITCoreFragment citCoreFragment;

    /**
     * Creates new instance of <code>HBRelativeLayout</code>
     *
     * @param context : Specify the context.
     * @param attrs   : Specify the attributes.
     */
    public HBRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;

        try {
            // Created before anything that can throw, so setAction never meets a null map, even
            // when reading the attributes fails.
            mGestureActions = new LinkedHashMap<String, String>();

            clsAttributeHandler = new AttributeHandler(context, attrs,
                    "http://schemas.android.com/apk/res-auto");

            String strControlName = "";
            // A view with no id returns a non positive value from getId, so the resource entry
            // lookup only runs for real ids. Otherwise the name stays "".
            if (getId() > 0) {
                strControlName = context.getResources().getResourceEntryName(
                        getId());
            }

            clsCommonHbControlDetails = clsAttributeHandler
                    .getControlCommonDetail(getId(), strControlName, 1);
            // Attribute reading is wrapped by the catch below. A failure leaves later fields
            // unset, and controlCommonUtils stays null, so calls that use it then throw or are
            // caught.
            boolean isSwipeEnable = attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto", "isSwipeEnable", false);
            setSwipeEnable(isSwipeEnable);

            String rightSlidingViewId = CITResourceUtils.getAttrsValue(
                    "http://schemas.android.com/apk/res-auto", attrs, "rightSlidingViewId",
                    context);
            setRightSlidingViewId(rightSlidingViewId);
            String leftSlidingViewId = CITResourceUtils.getAttrsValue(
                    "http://schemas.android.com/apk/res-auto", attrs, "leftSlidingViewId",
                    context);
            setLeftSlidingViewId(leftSlidingViewId);
            boolean isTabsEnable = attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto", "isTabsEnable", false);
            setTabsEnable(isTabsEnable);


            String hbDataSourceKey = CITResourceUtils.getAttrsValue(
                    "http://schemas.android.com/apk/res-auto", attrs, "hbDataSourceKey", context);
            hbDataSourceKey = CITResourceUtils.getStringValue(context,
                    hbDataSourceKey);
            setKeyToDataSource(hbDataSourceKey);
            // Same value as the first call; the flag is unchanged between them.
            setSwipeEnable(isSwipeEnable);

            // Swipe gestures need touch events. A clickable view keeps receiving the full touch
            // sequence.
            if (isSwipeEnable) {
                this.setClickable(true);
            }

            // Built last because it needs the common details read above.
            controlCommonUtils = new ControlCommonUtils(context,
                    this, 1, clsCommonHbControlDetails);

        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }



    @Override
    public java.lang.String getKeyNameToData() {
        String strKey = "";
        // Throws NullPointerException if building the control details failed in the constructor.
        strKey = getCommonHbControlDetails().getHbData();
        return strKey;
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object data
            ) {
        try {
            switch (propertyType) {
                case RELOAD_VIEW:
                    controlCommonUtils.reloadView(this, (ArrayList) data);
                    break;

                case BG_COLOR:
                    // Only String values are taken as color names; any other type is ignored here.
                    if (data != null && data instanceof String)
                        setBackgroundColor(CITResourceUtils.getColorFromName(
                                this.baseActivity, (String) data));
                    break;

                case HBDATA:
                    // Casting a value that is not a String throws ClassCastException, which the
                    // catch below logs.
                    getCommonHbControlDetails().setHbData((String) data);
                    break;
                default:
                    // Any other property goes to the shared helper as a String; non String data
                    // fails the cast and is only logged.
                    controlCommonUtils.changeObjectProperty(propertyType,
                            (String) data);
                    break;
            }
        } catch (Exception e) {
            // IllegalArgumentException is logged twice, once with the method name and once
            // without.
            if (e instanceof IllegalArgumentException) {
                LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
            }
            LOGHB.e(LOG, e.getMessage());
        }
    }


    @Override
    public String getKeyToDataSource() {
        return this.strDataFileName;
    }

    /**
     * Changes the data source
     *
     * @param strKeyToDataSource Data Source Name
     */
    public void setKeyToDataSource(String strKeyToDataSource) {
        this.strDataFileName = strKeyToDataSource;
    }

    /**
     * Id of the left sliding view
     */
    private String leftSlidingViewId;

    /**
     * Id of the right sliding view
     */
    private String rightSlidingViewId;

    /**
     * Key to the data source
     */
    private String strDataFileName = "";



    /**
     * Listener for List item controls
     */
    private IListItemControlCallback listIListItemControlCallback;
    /**
     * background drawable
     */
    public Drawable currDrawable;

    /**
     * Data Source Object
     */
    private Object controlDataSource;

    /**
     * Variable of Class HBControlCommonDetails
     */
    private HBControlCommonDetails clsCommonHbControlDetails;

    /**
     * Variable of class CITCoreActivity
     */
    private CITCoreActivity baseActivity;

    private LinkedHashMap<String, Object> mapData;

    private Object listObject;

    /**
     * Initializes the Control Details
     *
     */
    @Override
    public void initCoreSetup(CITCoreActivity baseActivity,
                              CITCoreFragment coreState) {
        // Must be called before handleControlData or BG_COLOR changes. Both use these references.
        this.baseActivity = baseActivity;
        this.citCoreFragment = coreState;
    }



    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    public void setListItemControlListner(IListItemControlCallback listener) {
        this.listIListItemControlCallback = listener;
    }

    /**
     * Used to get the common control details of a view
     *
     * @return : returns the common control details of view
     */
    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {

        return this.clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }


    private LinkedHashMap<String, String> mGestureActions;

    /**
     * Variable of class ViewSwipeGesture
     */
    private ViewSwipeGesture viewSwipeFilter = null;

    /**
     * Method to provide actions on the tap ,swipe left or swipe right
     *
     * @param Action
     */
    public void setAction(String Action) {
        // The action string is used as both key and value, so repeated actions are kept once and
        // in first insertion order.
        if (Action == null || TextUtils.isEmpty(Action))
            return;
        mGestureActions.put(Action, Action);
    }

    /* (non-Javadoc)
     * @see android.view.View#setBackground(android.graphics.drawable.Drawable)
     */
    @Override
    public void setBackground(Drawable background) {
        // The drawable is remembered so getBgDrawable can return what was last set, whichever
        // setter was used.
        super.setBackground(background);
        currDrawable = background;
    }

    /* (non-Javadoc)
     * @see android.view.View#setBackgroundDrawable(android.graphics.drawable.Drawable)
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        currDrawable = background;
    }

    public interface ISingleTapListner {

        void onSingleTap(View view);
    }

    public void setSingleTapListner(ISingleTapListner iSingleTapListener) {
        // Has no effect until viewSwipeFilter exists; this class never assigns one, so the
        // listener is dropped while it is null.
        if (viewSwipeFilter != null)
            viewSwipeFilter.setSingleTapListner(iSingleTapListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The swipe filter only looks at the event; the return value always comes from the normal
        // RelativeLayout handling.
        if (isSwipeEnable() && viewSwipeFilter != null) {
            viewSwipeFilter.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }


    @Override
    public String getData() {
        // This layout has no value of its own, so it reports "" and setData does nothing.
        return "";
    }

    @Override
    public void setData(String data) {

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


    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    /**
     * Method to set an Object for a listview
     *
     * @param listObject
     */
    public void setListViewId(Object listObject) {
        this.listObject = listObject;
    }

    /**
     * Method to return an Object for the selected listview row
     *
     * @return
     */
    public Object getListViewObject() {
        return this.listObject;
    }

    @Override
    public void addAnimation(String animationType,String fromXDelta,String toXDelta,String fromYDelta,String toYDelta,String duration) {
        controlCommonUtils.addAnimation(animationType,fromXDelta,toXDelta,  fromYDelta, toYDelta, duration);
    }

    @Override
    public void removeAnimation(String animationType,String fromXDelta,String toXDelta,String fromYDelta,String toYDelta) {
        controlCommonUtils.removeAnimation(animationType, fromXDelta, toXDelta,  fromYDelta, toYDelta);
    }

    /* (non-Javadoc)
     * @see com.renmetra.lib.uicontrols.ICommonControlWork#applyTheme(android.content.res.ColorStateList, android.graphics.drawable.StateListDrawable, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void applyTheme(ColorStateList textColor,
                           StateListDrawable bgDrawable,
                           String strBackgroundColor, String strBGImage,
                           String strTextColor) {
        controlCommonUtils.applyTheme(textColor, bgDrawable,
                strBackgroundColor, strBGImage, strTextColor);
    }

    @Override
    public void handleControlData(Object dataObject, String controlId,
                                  boolean isChild,String strDataParentSource) {
        try {
            // The new instance is not used; the only calls below are static.
            new CommonUtils();
            this.controlDataSource = dataObject;
            // Check if datasource contains a child data that has to be shown.
            if (!CITActivity.isEmpty(getKeyNameToDataSource())) {
                Object childMapData = CommonUtils.getChildMapData(
                        this.controlDataSource, getKeyNameToDataSource());
                // Use the child data only if the key was found and it is not a plain string
                if (!(childMapData instanceof String)
                        && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(childMapData)))
                    this.controlDataSource = childMapData;
            }


            // Dispatch to every sub view registered under this control's id. A null fragment or
            // helper is caught below and logged, so no child gets data.
            for (String viewId : citCoreFragment.getGeneratorHelper().getAllSubViewIds(
                    getCommonHbControlDetails().getControlIDText())) {
                ICommonControlWork clsControl;
                CITControl ccControl = citCoreFragment.findControlByID(viewId);
                if(ccControl == null || ccControl.getControlAsObject() == null) continue;
                clsControl = (ICommonControlWork) ccControl.getControlAsObject();

                // In child mode, any other sub view bound to a data key always receives the data
                // and skips the checks below.
                if(isChild && !viewId.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())
                        && !CITActivity.isEmpty(clsControl.getKeyNameToData())){
                    clsControl.handleControlData(this.controlDataSource,
                            getCommonHbControlDetails().getControlIDText(),
                            isChild,strDataParentSource);
                    continue;
                }

                // The list of sub view ids can contain this control's own id. Skipping it here
                // stops handleControlData from calling itself forever.
                if (viewId.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())) {
                    continue;
                }

                // Controls that the helper says take their data through a list control are left
                // alone here, so they are not filled twice.
                if (HiddenConditionUtils.shouldHandleDataToListControl(clsControl,citCoreFragment)) {
                    continue;
                }

                if (HiddenConditionUtils.isViewGroupTypeControl(clsControl)) {
                    clsControl.handleControlData(this.controlDataSource,
                            getCommonHbControlDetails().getControlIDText(),
                            isChild,strDataParentSource);
                } else if (HiddenConditionUtils.isListViewControl(clsControl)) {
                    clsControl.handleControlData(this.controlDataSource,
                            getCommonHbControlDetails().getControlIDText(),
                            isChild,strDataParentSource);
                } else if (HiddenConditionUtils.isSpecialControl(clsControl)) {
                    clsControl.handleControlData(this.controlDataSource,
                            getCommonHbControlDetails().getControlIDText(),
                            isChild,strDataParentSource);
                } else {
                    // Plain leaf controls are only given data when they name a key. Group, list
                    // and special controls above get the data even without a key.
                    if (!CITActivity.isEmpty(clsControl.getKeyNameToData())) {
                        clsControl.handleControlData(this.controlDataSource,
                                getCommonHbControlDetails().getControlIDText(),
                                isChild,strDataParentSource);
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    @Override
    public void handleApiResponse(Object data, ConfigTags.CONTROL_EVENTS evt,
                                  String externalRef) {
        try {
            // The response replaces the stored data source and is then passed to the children in
            // non-child mode with an empty parent source, so only the key and type rules below
            // decide which children are filled.
            this.controlDataSource = data;
            handleControlData(this.controlDataSource, getCommonHbControlDetails().getControlIDText(),false,"");
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    /**
     * Same value as getKeyToDataSource, the hbDataSourceKey read in the constructor.
     */
    public String getKeyNameToDataSource() {
        return getKeyToDataSource();
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    /* (non-Javadoc)
     * @see com.renmetra.lib.uicontrols.ICommonControlWork#getCoreFragment()
     */
    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    /**
     * Sets the map data of this control
     *
     * @param mMapData
     */
    public void setMapData(LinkedHashMap<String, Object> mMapData) {
        this.mapData = mMapData;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // The map is created lazily and kept. Each call adds or overwrites this control's own
        // entry, which is always "" because getData returns "".
        if (mapData == null)
            setMapData(new LinkedHashMap<String, Object>());
        mapData.put(this.getCommonHbControlDetails().getControlIDText(),
                this.getData());
        return mapData;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return this.baseActivity;
    }
    /*
      @return the swipable
     */
    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    /**
     * @param swipable the swipable to set
     */
    public void setSwipeEnable(boolean swipable) {
        this.swipeEnable = swipable;
    }

    /**
     * @param tabsEnable the tabsEnable to set
     */
    public void setTabsEnable(boolean tabsEnable) {
        this.tabsEnable = tabsEnable;
    }
}
