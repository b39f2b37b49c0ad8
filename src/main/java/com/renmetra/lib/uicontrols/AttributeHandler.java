/*
 * Reads a view's XML attributes and turns them into settings for a control. The constructor keeps
 * the context, attribute set and namespace URI. getControlCommonDetail reads theme flags, border
 * sizes, data key, parent id, font path, animation and underline flag into a new
 * HBControlCommonDetails. getValue fetches one attribute from the res-auto namespace and converts
 * it to the type of its default. getColorValue falls back on getValue when a color name is neither
 * an rgba( string nor an integer.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.teldavo.navigation.CITActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.PixelUtil;

public class AttributeHandler {
    /**
     * Tag for the error log written when getControlCommonDetail fails.
     */
    private static final String LOG = AttributeHandler.class.getName();
    /**
     * Details built by the latest getControlCommonDetail call; each call replaces it.
     */
    private HBControlCommonDetails clsCommonHbControlDetails;
    /**
     * Namespace URI for most attribute lookups; the three theme flags and setThemeBgColor always
     * use the res-auto namespace instead.
     */
    private String strPackageName;
    private Context context;
    private AttributeSet attrs;

    public AttributeHandler(Context context, AttributeSet attrs, String strPackageName) {
        this.context = context;
        this.attrs = attrs;
        this.strPackageName = strPackageName;
    }

    /**
     * @param attrs    attribute set used to look up the resource name.
     * @param resName  Resource key name which is defined in XML.
     * @param defValue default color to be used.
     * @return the resolved color, or defValue if it cannot be resolved.
     */
    @ColorInt
    public int getColorValue(AttributeSet attrs, String resName, @ColorInt int defValue) {
        // Three paths, for example: "rgba(...)" goes to getColorFromName, "-16777216" parses
        // straight to an int, and "accent" throws NumberFormatException, so the attribute named
        // accent is read and, if not empty, resolved by name. A null resName fails at startsWith,
        // lands in the outer catch and returns defValue unchanged.
        try {
            try {
                if (resName.startsWith("rgba(")) {
                    defValue = CITResourceUtils
                            .getColorFromName(context, resName, defValue);
                } else {
                    defValue = Integer.parseInt(resName);
                }
            } catch (NumberFormatException ex) {
                // With a String default, getValue returns the raw attribute text, or "" when it is
                // missing.
                String resourceName = getValue(attrs, resName, "");
                if (!TextUtils.isEmpty(resourceName)) {
                    defValue = CITResourceUtils.getColorFromName(context, resourceName, defValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public HBControlCommonDetails getControlCommonDetail(int id, String idText, int controlType) {
        try {
            // A new object each call; because the return follows the catch, a failure midway
            // returns it with only the fields set before the failure.
            clsCommonHbControlDetails = new HBControlCommonDetails();
            clsCommonHbControlDetails.setControlType(controlType);
            String KeyValueTags = "setHbData";
            String strData = CITResourceUtils.getAttrsValue(strPackageName, attrs, KeyValueTags, context);
            // A non-empty data key is passed through getStringValue; null or empty stays as read.
            strData = !TextUtils.isEmpty(strData) ? CITResourceUtils.getStringValue(context, strData) : strData;
            // Theme flags default to false when the attribute is absent.
            clsCommonHbControlDetails.setEnableBackgroundColorTheme(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "applyThemeBackgroundColor", false));
            clsCommonHbControlDetails.setEnableBorderColorTheme(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "applyThemeBorderColor", false));
            clsCommonHbControlDetails.setEnableTextColorTheme(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "applyThemeTextColor", false));
            clsCommonHbControlDetails.setThemeBgColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setThemeBgColor"));

            String borderDashWidth = attrs.getAttributeValue(strPackageName, "borderDashWidth");
            // Missing or empty gives 0; a non-numeric value throws NumberFormatException, which
            // skips every later field.
            int iDashWidth = CITActivity.isEmpty(borderDashWidth) ? 0 : Integer.parseInt(borderDashWidth);
            // Converted with pxToDp before storing, as are the space width, border width and
            // radius below.
            iDashWidth = PixelUtil.pxToDp(context, iDashWidth);
            clsCommonHbControlDetails.setBorderDashWidth(iDashWidth);

            String borderSpaceWidth = attrs.getAttributeValue(strPackageName, "borderSpaceWidth");
            int iBorderSpaceWidth = CITActivity.isEmpty(borderSpaceWidth) ? 0 : Integer.parseInt(borderSpaceWidth);
            iBorderSpaceWidth = PixelUtil.pxToDp(context, iBorderSpaceWidth);
            clsCommonHbControlDetails.setBorderSpaceWidth(iBorderSpaceWidth);

            int borderWidth = CITResourceUtils.getIntAttrsValueDefaultValue(strPackageName, attrs, "siBorderWidth", context, 0);
            borderWidth = PixelUtil.pxToDp(context, borderWidth);
            clsCommonHbControlDetails.setBorderWidth(borderWidth);

            int radius = CITResourceUtils.getIntAttrsValueDefaultValue(strPackageName, attrs, "siRadius", context, 0);
            radius = PixelUtil.pxToDp(context, radius);
            clsCommonHbControlDetails.setRadius(radius);

            String borderColor = attrs.getAttributeValue(strPackageName, "siBorderColor");
            clsCommonHbControlDetails.setBorderColor(borderColor);

            // Custom shape is on when any of the four converted sizes is above zero, so a positive
            // radius alone is enough; all zero leaves it off.
            clsCommonHbControlDetails.setCustomShapeEnable(clsCommonHbControlDetails.getBorderDashWidth() > 0
                    || clsCommonHbControlDetails.getBorderSpaceWidth() > 0 || clsCommonHbControlDetails.getRadius() > 0
                    || clsCommonHbControlDetails.getBorderWidth() > 0);

            clsCommonHbControlDetails.setHbData(strData);
            String strParentID = CITResourceUtils.getAttrsValue(strPackageName, attrs, "hbParentId", context);
            clsCommonHbControlDetails.setListViewId(strParentID);
            clsCommonHbControlDetails.setControlID(id);
            clsCommonHbControlDetails.setControlIDText(idText);

            String strFontType = CITResourceUtils.getAttrsValue(strPackageName, attrs, "setFontType", context);
            clsCommonHbControlDetails.setFontTypePath(strFontType);

            // The setAnimationType integer, default 0, is used as an index into
            // LISTVIEW_ANIMATION; an index past the last constant throws and leaves the underline
            // flag unset.
            clsCommonHbControlDetails.setAnimation(ConfigTags.LISTVIEW_ANIMATION.values()[attrs.getAttributeIntValue(strPackageName, "setAnimationType", 0)]);
            // Only "Yes" in any letter case enables underline; absent or any other value gives
            // false.
            clsCommonHbControlDetails.setUnderlineEnable("Yes".equalsIgnoreCase(attrs.getAttributeValue(strPackageName, "isEnableUnderLine")));

        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
        return clsCommonHbControlDetails;
    }

    /**
     * Converts the text by the runtime type of defValue. With default 0, "12.7" becomes 12,
     * because the double is cast and the fraction dropped. A Boolean default goes through
     * CommonUtils.getBooleanValue, and a Float default gives 12.7f. Other or null defaults return
     * the raw String, so a caller expecting another type gets a ClassCastException where it uses
     * the result. A missing or empty attribute returns defValue.
     */
    public <T> T getValue(AttributeSet attrs, String valueName, T defValue) {
        if (attrs != null) {
            // The attrs argument is only tested for null; the lookup reads the set given to the
            // constructor.
            String strValue = this.attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", valueName);
            if (!TextUtils.isEmpty(strValue)) {
                Object returnValue = strValue;
                if (defValue instanceof String) {
                    // Do nothing!
                } else if (defValue instanceof Boolean) {
                    returnValue = CommonUtils.getBooleanValue(strValue);
                } else if (defValue instanceof Integer) {
                    returnValue = (int) Double.parseDouble(strValue);
                } else if (defValue instanceof Float) {
                    returnValue = (float) Double.parseDouble(strValue);
                }
                return (T) returnValue;
            }
        }
        return defValue;
    }
}
