/*
 * Wraps a CITWebView inside a FrameLayout so a layout-declared control can be configured from XML.
 * The constructor reads flags and an assets file name from the res-auto namespace into fields.
 * initCoreSetup later creates the inner CITWebView, copies those fields to it, initializes it and
 * hands it to the fragment. Data, property and map calls are forwarded to that inner view, so they
 * need initCoreSetup to have run first; before then citWebView is null and they throw
 * NullPointerException. Theme flags and the data key come from the HBControlCommonDetails built in
 * the constructor.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.CITWebView;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

public class HBWebView extends FrameLayout implements ICommonControlWork {

    /**
     * Read from the shouldOpenLinkInExternalBrowser XML attribute and copied to the inner web view
     * in initCoreSetup.
     */
    private boolean shouldOpenLinkInExternalBrowser;
    /**
     * Holds the common Control properties
     */
    private HBControlCommonDetails clsCommonHbControlDetails;
    /**
     * Holds the Base activity of the application,which implements
     * {@link CITCoreActivity}
     */
    private CITCoreActivity baseActivity;
    /**
     * Holds the common control utils
     */
    private ControlCommonUtils controlCommonUtils;
    /**
     * Holds the webview control
     */
    private CITWebView citWebView;
    /**
     * Holds the argument from xml,which assets file should be load
     */
    private String assetsFileName = "";
    /**
     * Holds the argument from xml,which Color of pull to refresh should be load
     */
    private String pullRefreshColor = "";
    /**
     * Holds the boolean value which enable the pull to refresh
     */
    private boolean pullToRefreshEnable = false;
    /**
     * Holds the isDynamicHeight attribute value
     */
    private boolean dynamicHeight = false;

    /**
     * Holds the swipe refresh to refresh view
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds the view transparent handling,set true when parent has set
     * different background.
     */
    private boolean backgroundTransparent;

    /**
     * Holds the value which is checked if content HTML should be open in
     * WebView
     */
    private boolean htmlDataContent;

    /**
     * Holds the value which is checked if html tag are set from data
     */
    private boolean datastartwithhtmltag;
    /**
     * Holds the boolean value which enables to start the pdf url in google docs
     * viewer
     */
    private boolean startGooglePDF;

    /**
     * Only stored and returned here; nothing in this class calls it.
     */
    private IListItemControlCallback listItemControlCallback;

    /**
     * Null until initCoreSetup runs; getCoreFragment returns this field.
     */
    private CITCoreFragment citCoreFragment;

    /**
     * Holds the scale to Page Fit
     */
    private boolean scalesPageToFit;

    /* static refrence to current class name */
    private static final String LOG = HBWebView.class.getName();

    /**
     * Default constructor invoked according to configuration
     */
    public HBWebView(Context context, AttributeSet attrs) {
        // The super call must come first so this view's id from the XML is set before getId() is
        // used below.
        super(context, attrs);
        // Any exception inside this block skips the remaining attribute reads, leaving those
        // fields at their defaults. For example, a view declared without an id makes
        // getResourceEntryName throw Resources.NotFoundException, so every flag stays false.
        try {
            AttributeHandler attributeHandler = new AttributeHandler(context,
                attrs, "http://schemas.android.com/apk/res-auto");
            // Builds the shared control details from the view id, its resource entry name and type
            // code 123. This is the same code as the WEBVIEW entry in UiControlRetrival's map.
            clsCommonHbControlDetails = attributeHandler.getControlCommonDetail(
                this.getId(), context.getResources().getResourceEntryName(
                    this.getId()), 123);
            controlCommonUtils = new ControlCommonUtils(context, this,
                123, clsCommonHbControlDetails);
            // These setters only store values in fields. No CITWebView exists yet, so the values
            // take effect when initCoreSetup copies them across.
            setDynamicHeight(attrs.getAttributeBooleanValue(
                "http://schemas.android.com/apk/res-auto", "isDynamicHeight", false));
            setBackgroundTransparent(attrs.getAttributeBooleanValue(
                "http://schemas.android.com/apk/res-auto", "setBackgroundTransparent", false));
            setShouldOpenLinkInExternalBrowser(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "shouldOpenLinkInExternalBrowser", false));
            setHtmlDataContent(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "setDataAsHTMLContent", false));
            setDatastartwithhtmltag(attrs
                .getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isdatastartswithhtmltag", false));
            // AttributeSet.getAttributeValue returns null when the attribute is absent, so the ""
            // default is replaced by null in that case.
            assetsFileName = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                "setAssetsFileName");
            setStartGooglePDF(attrs.getAttributeBooleanValue(
                "http://schemas.android.com/apk/res-auto", "startGooglePDF", false));
            // The default passed is the field's current value, which is still false here because
            // the field has no initializer.
            scalesPageToFit = attrs.getAttributeBooleanValue(
                "http://schemas.android.com/apk/res-auto", "scalesPageToFit", scalesPageToFit);
        } catch (Exception e) {
            // Only the message is logged; the view is still constructed, possibly with null
            // details and utilities.
            LOGHB.e(LOG + " HBWebView ", e.getMessage());
        }
    }

    public void setDynamicHeight(boolean dynamicHeight) {
        this.dynamicHeight = dynamicHeight;
    }

    /**
     * Initialize core setup
     */
    @Override
    public void initCoreSetup(CITCoreActivity coreActivity,
        CITCoreFragment coreFragment) {
        // Stores the activity and fragment that getCoreActivity and getCoreFragment return.
        this.baseActivity = coreActivity;
        citCoreFragment = coreFragment;
        // The inner web view is created here and not in the constructor, so it is built with the
        // core activity as its context.
        citWebView = new CITWebView(coreActivity);
        // MATCH_PARENT in both directions makes the inner view fill this FrameLayout.
        LayoutParams webViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        this.addView(citWebView, webViewParams);
        // Each flag read in the constructor is pushed to the inner view before its init and
        // initCoreSetup calls.
        citWebView.setDynamicHeight(isDynamicHeight());
        citWebView.setBackgroundTransparent(isBackgroundTransparent());
        citWebView.setShouldOpenLinkInExternalBrowser(shouldOpenLinkInExternalBrowser());
        citWebView.setHtmlDataContent(isHtmlDataContent());
        citWebView.setDatastartwithhtmltag(isDatastartwithhtmltag());
        citWebView.setStartGooglePDF(isStartGooglePDF());
        citWebView.setAssetsFileName(assetsFileName);
        citWebView.setScalesPageToFit(scalesPageToFit);
        citWebView.init(clsCommonHbControlDetails, controlCommonUtils);
        citWebView.initCoreSetup(coreActivity, coreFragment);
        // Hands the inner view to the fragment under the control ID text from the common details.
        coreFragment.addWebView(getCommonHbControlDetails().getControlIDText(),
            citWebView);
    }

    public boolean isDynamicHeight() {
        return dynamicHeight;
    }

    @Override
    public void setData(String data) {
        // Forwards directly to the inner view; calling this before initCoreSetup throws
        // NullPointerException.
        citWebView.setData(data);
    }

    @Override
    public String getData() {
        return citWebView.getData();
    }

    @Override
    public void handleApiResponse(Object object, ConfigTags.CONTROL_EVENTS event, String key) {
        // The event argument is dropped. The response is routed through handleControlData with
        // isHistory false and a null value.
        handleControlData(object, key, false, null);
    }

    @Override
    public void handleControlData(Object object, String key, boolean isHistory,
        String value) {
        citWebView.handleControlData(object, key, isHistory, value);
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE property_TYPE, Object object) {
        citWebView.changeObjectProperty(property_TYPE, object);
    }

    @Override
    public String getKeyNameToData() {
        // Returns the hbData key held in the common details, not anything from the inner view.
        return (getCommonHbControlDetails().getHbData());
    }

    /**
     * This control has no data source key.
     * 
     * @return always null.
     */
    public String getKeyNameToDataSource() {
        // Returns null, while getKeyToDataSource returns an empty string; callers checking one for
        // "no source" must handle both.
        return null;

    }

    @Override
    public void applyTheme(ColorStateList colors,
        StateListDrawable stateListDrawable, String color, String swipeColor,
        String size) {
        // Theming goes through the shared control utilities, not through the inner web view.
        controlCommonUtils.applyTheme(colors, stateListDrawable, color,
            swipeColor, size);

    }

    /**
     * Intentionally empty: the wrapper ignores every animation request.
     */
    @Override
    public void addAnimation(String toAnimationStyle,
        String fromAnimationStyle, String animationDuration,
        String repeatAnimation, String withRelativeTo, String animationGroup) {
    }

    @Override
    public boolean isTextColorThemeEnable() {
        // The three theme checks read the common details. If the constructor failed before
        // building them, these throw NullPointerException.
        return getCommonHbControlDetails().isEnableTextColorTheme();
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
        // No background drawable is supplied for this control.
        return null;
    }

    public CITWebView getCitWebView() {
        return citWebView;
    }

    public void setPullToRefreshEnable(boolean pullToRefreshEnable) {
        this.pullToRefreshEnable = pullToRefreshEnable;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public Object getControlObject() {
        // Returns this outer wrapper, not the inner CITWebView.
        return HBWebView.this;
    }

    public String getPullRefreshColor() {
        return pullRefreshColor;
    }

    public void setPullRefreshColor(String pullRefreshColor) {
        this.pullRefreshColor = pullRefreshColor;
    }

    public void setListItemControlListner(
        IListItemControlCallback listItemControlCallback) {
        this.listItemControlCallback = listItemControlCallback;
    }

    public IListItemControlCallback getListItemControlListner() {
        return listItemControlCallback;
    }

    public boolean isBackgroundTransparent() {
        return backgroundTransparent;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unless the height is dynamic, this view asks its ancestors not to intercept the touch
        // stream. For example, inside a scrolling parent, a vertical drag stays with this view
        // instead of scrolling the parent.
        if (!isDynamicHeight()) {
            this.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    public void setBackgroundTransparent(boolean backgroundTransparent) {
        this.backgroundTransparent = backgroundTransparent;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // Both map accessors delegate to the inner view and need initCoreSetup first.
        return citWebView.getMapData();
    }

    public void setMapData(LinkedHashMap<String, Object> map_get_data) {
        citWebView.setMapData(map_get_data);
    }

    @Override
    public String getKeyToDataSource() {
        // Returns an empty string, unlike getKeyNameToDataSource, which returns null.
        return "";
    }

    @Override
    public void removeAnimation(String animText, String animStyle,
        String animDuration, String showSpeed, String repeatStyle) {
    }

    public boolean isHtmlDataContent() {
        return htmlDataContent;
    }

    public void setHtmlDataContent(boolean setDataAsHTMLContent) {
        this.htmlDataContent = setDataAsHTMLContent;
    }

    public boolean isDatastartwithhtmltag() {
        return datastartwithhtmltag;
    }

    /**
     * @param isdatastartswithhtmltag the isdatastartswithhtmltag to set
     */
    public void setDatastartwithhtmltag(boolean isdatastartswithhtmltag) {
        this.datastartwithhtmltag = isdatastartswithhtmltag;
    }

    public boolean isStartGooglePDF() {
        return startGooglePDF;
    }

    public void setStartGooglePDF(boolean startGooglePDF) {
        this.startGooglePDF = startGooglePDF;
    }

    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
        this.clsCommonHbControlDetails = commonHbControlDetails;
    }

    /**
     * get the shouldOpenLinkInExternalBrowser  boolean property
     *
     * @return boolean
     */
    public boolean shouldOpenLinkInExternalBrowser() {
        return shouldOpenLinkInExternalBrowser;
    }

    /**
     * set the shouldOpenLinkInExternalBrowser boolean property
     *
     * @param shouldOpenLinkInExternalBrowser boolean
     */
    public void setShouldOpenLinkInExternalBrowser(boolean shouldOpenLinkInExternalBrowser) {
        this.shouldOpenLinkInExternalBrowser = shouldOpenLinkInExternalBrowser;
    }

}
