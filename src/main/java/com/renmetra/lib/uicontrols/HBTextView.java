/*
 * Text label control that extends an auto-fitting TextView and plugs into the shared control
 * framework through ICommonControlWork. The constructor reads custom attributes that set up font,
 * badge, HTML rendering, restrictions, scrolling and a text gradient. Theme, animation and generic
 * property calls are passed on to a ControlCommonUtils helper. Data arriving through
 * handleApiResponse goes to handleControlData, which picks a value out by the hbData key and
 * passes it to setData; setData keeps the raw string and hands it to sethbText to show as plain
 * text or HTML. Call initCoreSetup before changing colors or badges, because those paths use the
 * stored activity.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.autofit.AutofitTextView;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringEscapeUtils;

public class HBTextView extends AutofitTextView implements ICommonControlWork {


    /**
     * App-wide default for the isHtmlLabel attribute. It is read only inside the constructor, so
     * changing it affects only controls created afterwards.
     */
    public static boolean IS_TEXT_HTML_ENABLE_FOR_APP = false;
    /**
     * Last background passed to setBackground or setBackgroundDrawable, kept so getBgDrawable can
     * return it.
     */
    public Drawable currDrawable;
    // Variables required for CIT Obj Implementation
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private HBBadgeView badgeView;
    /**
     * Result of the most recent HTML parse in sethbText; it is only replaced when HTML display is
     * on and the text is non-empty.
     */
    private Spanned htmlSpan = null;
    private boolean htmlDataDisplay = true;
    /**
     * Raw value last given to setData, before trimming; getData returns this rather than the
     * rendered text.
     */
    private String data = "";
    /**
     * Fraction from 0 to 1 that sets the end color's alpha; 1 keeps it fully opaque.
     */
    private float gradientEndAlpha = 1;
    private LinkedHashMap<String, String> gestureActions;
    private ControlCommonUtils controlCommonUtils;
    private Object listObject;
    private LinkedHashMap<String, Object> mapData;
    private IListItemControlCallback listIListItemControlCallback;
    private Object controlDataSource;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private CommonUtils commonUtils;
    private String hbRestrictions;
    private boolean is_scrollable = false;
    private AttributeHandler clsAttributeHandler;
    /**
     * Gradient colors hold 0 when unset, and onLayout draws a gradient only when both are
     * non-zero.
     */
    private int gradientDirection, gradientStartColor, gradientEndColor;
    private boolean badgeDisplayEnable = false;
    private String badgeColor = "#ff0000";
    /**
     * Anchor code passed straight to HBBadgeView; 2 is also the default used when the attribute is
     * absent.
     */
    private int badgePosition = 2;


    @SuppressLint("ResourceType")
    public HBTextView(Context context, AttributeSet attrs) {


        super(context, attrs);
        commonUtils = new CommonUtils();
        try {
            gestureActions = new LinkedHashMap<String, String>();
            String controlID = "";
            // Resource entry names exist only for real ids, so controls without an id get an empty
            // control ID instead of a lookup failure.
            if (getId() > 0) {
                controlID = getContext().getResources().getResourceEntryName(
                        getId());
            }
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            clsCommonHbControlDetails = clsAttributeHandler
                    .getControlCommonDetail(getId(), controlID, 104);
            controlCommonUtils = new ControlCommonUtils(getContext(), this, 104, clsCommonHbControlDetails);


            if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
            }
            // The badge and HTML flags are read before any text is set, so the sethbText calls
            // below already use the right HTML mode.
            setBadgeDisplayEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isBadgeDisplayEnable", false));
            // When the attribute is missing, getAttributeValue returns null, and that null
            // replaces the "#ff0000" default.
            setBadgeColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setBadgeBackgroundColor"));
            setBadgePosition(attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "setBadgePosition", 2));
            setHtmlDataDisplay(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isHtmlLabel", IS_TEXT_HTML_ENABLE_FOR_APP));
            if (!TextUtils.isEmpty(String.valueOf(getText()))) {
                data = String.valueOf(getText());
                // Text written in the layout is passed through sethbText so escape sequences and
                // HTML markup in it are processed too.
                sethbText(getText());
            }

            // A setHbText attribute, when present, replaces whatever was shown from the plain text
            // attribute.
            if (!TextUtils.isEmpty(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setHbText"))) {
                data = String.valueOf(getText());
                sethbText(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setHbText"));
            }


            setIs_scrollable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isScrollable", true));
            if (clsCommonHbControlDetails.isUnderlineEnable()) {
                // OR-ing in the underline flag keeps any paint flags that are already set, such as
                // anti-aliasing.
                this.setPaintFlags(this.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            if (this.getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
                // A TextView marquee only scrolls while the view is selected, so selection is
                // forced here.
                this.setSelected(true);
            }

            setHbRestrictions(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbRestrictions"));
            if (!TextUtils.isEmpty(getHbRestrictions()))
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.RESTRICTIONS, getHbRestrictions());


            if (CommonUtils.getBooleanValue(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "showsVerticalScrollIndicator")))
                this.setMovementMethod(new ScrollingMovementMethod());

            if (CommonUtils.getBooleanValue(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "textIsSelectable")))
                setTextIsSelectable(true);
            // Drop the extra font padding around the text
            setIncludeFontPadding(false);
            gradientDirection = clsAttributeHandler.getValue(attrs, "gradientDirection", 0).intValue();
            gradientEndAlpha = clsAttributeHandler.getValue(attrs, "gradientEndAlpha", 1f).floatValue();
            gradientStartColor = clsAttributeHandler.getColorValue(attrs, "gradientStartColor", 0);
            gradientEndColor = clsAttributeHandler.getColorValue(attrs, "gradientEndColor", 0);

            // A color value of 0 marks "no color". Even a fully transparent black therefore counts
            // as unset and skips the alpha step.
            if (gradientStartColor != 0)
                gradientStartColor = ColorUtils.setAlphaComponent(gradientStartColor, (int) (((float) 255) * getAlpha()));
            if (gradientEndColor != 0)
                gradientEndColor = ColorUtils.setAlphaComponent(gradientEndColor, (int) (((float) 255) * gradientEndAlpha));
        } catch (Exception e) {
            // Any failure while reading attributes is logged, not thrown, so inflation continues.
            // Fields set before the failure keep their values, and later ones keep their defaults.
            com.renmetra.lib.config.exception.LOGHB.e("HBTextView", e.getMessage());
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listner) {
        super.setOnClickListener(listner);
    }

    @Override
    public Drawable getBgDrawable() {


        return currDrawable;
    }


    @Override
    public boolean isTextColorThemeEnable() {

        // Text color theming is always off for this control, whatever its attributes say.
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
    public CITCoreActivity getCoreActivity() {

        return baseActivity;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {

        return clsCommonHbControlDetails;
    }

    @Override
    public CITCoreFragment getCoreFragment() {

        return citCoreFragment;
    }


    @Override
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {

        // These references are null until this is called. Color lookups and badge creation in
        // changeObjectProperty depend on them.
        this.baseActivity = baseActivity;
        this.citCoreFragment = citCoreFragment;
    }

    @Override
    public void applyTheme(ColorStateList colorStates, StateListDrawable bgStates, String theme, String font, String style) {

        controlCommonUtils.applyTheme(colorStates, bgStates, theme, font, style);
    }

    @Override
    public void addAnimation(String animationName, String animateOnPropertyName, String value, String duration, String repeat, String repeateMode) {

        controlCommonUtils.addAnimation(animationName, animateOnPropertyName, value, duration, repeat, repeateMode);
    }

    @Override
    public void removeAnimation(String animationName, String animateOnPropertyName, String duration, String repeat, String repeateMode) {

        controlCommonUtils.removeAnimation(animationName, animateOnPropertyName, duration, repeat, repeateMode);
    }

    @Override
    public void handleControlData(Object controlDataSource, String packetType, boolean refreshAPI, String refreshEventFlag) {

        try {
            // Without an hbData key there is nothing to extract, and the current text stays as it
            // is.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                setData(commonUtils.getFormattedResponse((Object) controlDataSource, getCommonHbControlDetails().getHbData(),
                        true, false));


            }
        } catch (Exception e) {
            com.renmetra.lib.config.exception.LOGHB.e("HBTextView#handleControlData", e.getMessage());
        }
    }


    @Override
    public void handleApiResponse(Object apiResponse, ConfigTags.CONTROL_EVENTS event, String requestId) {


        try {
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                // The raw response is stored before extraction, and the control ID text is passed
                // on as the packet type.
                this.controlDataSource = apiResponse;
                handleControlData(apiResponse,
                        getCommonHbControlDetails().getControlIDText(),
                        false, "");
            }
        } catch (Exception e) {
            com.renmetra.lib.config.exception.LOGHB.e("HBTextView#handleApiResponse", e.getMessage());
        }

    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object newValue) {
        // newValue must be a String or null. This cast sits outside the try block, so any other
        // type throws ClassCastException to the caller.
        String value = (String) newValue;

        try {
            switch (propertyType) {


                case VALUE:
                    setData(value);
                    break;
                case TEXT_COLOR:


                    if (!TextUtils.isEmpty(value))
                        this.setTextColor(CITResourceUtils.getColorFromName(getCoreActivity().getContextCIT(), String.valueOf(value)));
                    break;

                case SHOW_BADGE:
                    if (isBadgeDisplayEnable()) {
                        // The badge is created lazily the first time it is needed and then reused.
                        if (badgeView == null)
                            badgeView = new HBBadgeView(getCoreActivity(), this);
                        badgeView.setBadgePosition(getBadgePosition());
                        badgeView.setBadgeBackgroundColor(Color.parseColor("#FF0000"));
                        // This call replaces the red set just before it with the color named by
                        // badgeColor.
                        badgeView.setBadgeBackgroundColor(CITResourceUtils.getColorFromName(getCoreActivity(), getBadgeColor()));
                        if (badgeView != null) {
                            // The string "0" hides the badge; any other value, including null,
                            // shows it.
                            if (("0").equalsIgnoreCase(value))
                                badgeView.hide(true);
                            else
                                badgeView.show(true);
                        }
                    }
                    break;
                case SET_BADGE_TEXT:
                    if (isBadgeDisplayEnable()) {
                        if (badgeView == null)
                            badgeView = new HBBadgeView(getCoreActivity(), this);
                        badgeView.setBadgePosition(getBadgePosition());
                        badgeView.setBadgeBackgroundColor(Color.parseColor("#FF0000"));
                        // Badge text is shown at a fixed size of 13 with a red background,
                        // whatever badgeColor is.
                        badgeView.setTextSize(13);
                        badgeView.setText(value);
                    }
                    break;
                case HIDE_BADGE:
                    // Hiding happens only when a badge exists and is shown, so calling this before
                    // any badge exists does nothing.
                    if (badgeView != null && badgeView.isShown()) {
                        badgeView.hide();
                    }
                    break;

                case HBDATA:
                    // Changes the key that handleControlData and setData(map) use to pull this
                    // control's value out of later data.
                    getCommonHbControlDetails().setHbData(value);
                    break;

                default:
                    // Every other property, including restrictions and fonts, is handled by the
                    // shared helper.
                    controlCommonUtils.changeObjectProperty(propertyType, value);
                    break;
            }

        } catch (Exception e) {
            LOGHB.e("HBTextView", e.getMessage());
        }
    }

    @Override
    public void setData(String value) {
        try {
            // The untrimmed value is stored but the trimmed one is shown. A null value is stored
            // too, and then trim throws; the exception is caught and printed, so the text does not
            // change.
            data = value;
            sethbText(data.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public String getData() {


        return data;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // Created lazily; an external map set through setMapData is reused and updated in place.
        if (mapData == null)
            setMapData(new LinkedHashMap<String, Object>());
        // The value stored is the displayed text, so HTML input shows up here as rendered plain
        // text without tags, keyed by control ID.
        mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(getText()));
        return mapData;
    }

    /**
     * Registers a gesture action for this control.
     *
     *
     * @param type
     */

    public void setAction(String type) {

        // Each action is stored under its own name, so registering the same type twice keeps just
        // one entry.
        if (type != null && !TextUtils.isEmpty(type))
            gestureActions.put(type, type);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {


        super.setBackgroundDrawable(background);
        // The drawable is recorded after the superclass call, so getBgDrawable matches what is
        // actually set.
        currDrawable = background;
    }

    @Override
    public void setBackground(Drawable background) {

        super.setBackground(background);
        currDrawable = background;
    }

    public void sethbText(CharSequence sequence) {
        try {
            // Java-style escapes such as a backslash followed by n are turned into real characters
            // before any HTML handling.
            String text = StringEscapeUtils.unescapeJava(String.valueOf(sequence));
            if (isHtmlDataDisplay()) {
                // Empty text skips HTML parsing and is set directly, leaving htmlSpan as it was.
                if (!TextUtils.isEmpty(text)) {
                    // The text is first reshaped by a shared helper, and its output decides
                    // whether a second parse is needed below.
                    String fromatedHtml = CommonUtils.getFromatedHtml(String.valueOf(text));
                    // Text that still contains escaped markup ("&lt") is parsed twice: the first
                    // pass turns the entities back into tags, and the second renders those tags.
                    // Without it the user would see literal "<b>" instead of bold text.
                    if (!fromatedHtml.contains("&lt")) {
                        htmlSpan = Html.fromHtml(fromatedHtml);
                    } else {
                        htmlSpan = Html.fromHtml(Html.fromHtml(fromatedHtml).toString());
                    }
                    // SPANNABLE keeps the parsed formatting spans in the displayed text.
                    super.setText(htmlSpan, TextView.BufferType.SPANNABLE);
                } else
                    super.setText(text);
            } else
                super.setText(text);
        } catch (Exception e) {
            LOGHB.e("HBTextView", e.getMessage());
        }
    }

    public String getHbRestrictions() {
        return hbRestrictions;
    }

    public void setHbRestrictions(String hbRestrictions) {
        this.hbRestrictions = hbRestrictions;
    }

    public void setGradientDirection(int gradientDirection) {
        this.gradientDirection = gradientDirection;
    }

    public void setGradientStartColor(int gradientStartColor) {
        this.gradientStartColor = gradientStartColor;
        if (gradientStartColor != 0)
            this.gradientStartColor = ColorUtils.setAlphaComponent(gradientStartColor, (int) (((float) 255) * getAlpha()));
    }

    public void setGradientEndColor(int gradientEndColor) {
        this.gradientEndColor = gradientEndColor;
        if (gradientEndColor != 0)
            this.gradientEndColor = ColorUtils.setAlphaComponent(gradientEndColor, (int) (((float) 255) * gradientEndAlpha));
    }

    public void setGradientEndAlpha(float gradientEndAlpha) {
        this.gradientEndAlpha = gradientEndAlpha;
        if (gradientEndColor != 0)
            gradientEndColor = ColorUtils.setAlphaComponent(gradientEndColor, (int) (((float) 255) * gradientEndAlpha));
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        // The shader is rebuilt only when the size or position changes, so setter changes show
        // after the next changed layout. It is sized to getWidth or getHeight at that moment.
        if (changed && gradientStartColor != 0 && gradientEndColor != 0) {
            switch (gradientDirection) {
                // Direction 2 runs left to right, 1 right to left, 3 top to bottom and 4 bottom to
                // top; any other value leaves the paint's shader as it is.
                case 2:
                    getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0, new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP));
                    break;
                case 1:
                    getPaint().setShader(new LinearGradient(getWidth(), 0, 0, 0, new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP));
                    break;
                case 3:
                    getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(), new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP));
                    break;
                case 4:
                    getPaint().setShader(new LinearGradient(0, getHeight(), 0, 0, new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP));
                    break;
            }
        }
    }

    public void setMapData(LinkedHashMap<String, Object> map) {
        this.mapData = map;
    }

    public Object getListViewObject() {
        return listObject;
    }

    public void setListViewId(Object listObject) {
        this.listObject = listObject;
    }

    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    public void setListItemControlListner(
            IListItemControlCallback listIListItemControlCallback) {
        this.listIListItemControlCallback = listIListItemControlCallback;
    }

    public void setData(LinkedHashMap<String, Object> map) {
        // Without control details there is no hbData key to look up, so the map is ignored.
        if (clsCommonHbControlDetails == null)
            return;
        // The value found under the hbData key goes through the same setData path as string data,
        // so trimming and HTML rules apply here too.
        String key = getCommonHbControlDetails().getValueFromKey(map, clsCommonHbControlDetails.getHbData());
        setData(key);
    }

    public void setIs_scrollable(boolean is_scrollable) {
        this.is_scrollable = is_scrollable;
    }

    public boolean isHtmlDataDisplay() {
        return htmlDataDisplay;
    }

    public void setHtmlDataDisplay(boolean htmlDataDisplay) {
        // Only later sethbText calls are affected; the text already shown is not parsed again.
        this.htmlDataDisplay = htmlDataDisplay;
    }

    public boolean isBadgeDisplayEnable() {
        return badgeDisplayEnable;
    }

    public void setBadgeDisplayEnable(boolean badgeDisplayEnable) {
        this.badgeDisplayEnable = badgeDisplayEnable;
    }

    public String getBadgeColor() {
        return badgeColor;
    }

    public void setBadgeColor(String badgeColor) {
        this.badgeColor = badgeColor;
    }

    public int getBadgePosition() {
        return badgePosition;
    }

    public void setBadgePosition(int badgePosition) {
        // Stored only; a badge that already exists gets the new position at its next SHOW_BADGE or
        // SET_BADGE_TEXT change.
        this.badgePosition = badgePosition;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        // Replaces the details that the constructor built from attributes; the ControlCommonUtils
        // created there is not rebuilt with them.
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

}
