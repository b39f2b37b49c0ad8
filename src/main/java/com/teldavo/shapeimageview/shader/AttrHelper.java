/*
 * Static helpers that read custom view attributes from the app's res-auto namespace in an
 * AttributeSet, falling back to a caller default when the attribute is absent. Further helpers
 * turn raw values into usable ones by resolving "@" references, resource names, colors and
 * dimensions through the Context's resources. Most of them catch exceptions and return the raw
 * input or the default instead of failing. The class keeps no state.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.teldavo.navigation.CITActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;

public class AttrHelper {

    /**
     * Returns null when the attribute is not set in the res-auto namespace.
     */
    public static String getAttribValue(AttributeSet rawAttrs, String key) {
        return rawAttrs.getAttributeValue("http://schemas.android.com/apk/res-auto", key);
    }

    public static float getAttribValue(AttributeSet rawAttrs, String key, float defaultValue) {
        return rawAttrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", key, defaultValue);
    }

    public static int getAttribValue(AttributeSet rawAttrs, String key, int defaultValue) {
        return rawAttrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", key, defaultValue);
    }

    public static boolean getAttribValue(AttributeSet rawAttrs, String key, boolean defaultValue) {
        return rawAttrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", key, defaultValue);
    }

    /**
     * Get Boolean value
     */
    public static boolean getBooleanAttribValue(AttributeSet rawAttrs, String key, boolean defaultValue) {
        // The value is read as raw text, not through getAttributeBooleanValue, so CommonUtils
        // decides which strings count as true; a missing or empty value gives defaultValue.
        String stringValue = rawAttrs.getAttributeValue("http://schemas.android.com/apk/res-auto", key);
        if (!TextUtils.isEmpty(stringValue)) {
            return CommonUtils.getBooleanValue(stringValue);
        }
        return defaultValue;
    }


    public static String getAttribValue(String xmlNS, AttributeSet rawAttrs, String key) {
        return rawAttrs.getAttributeValue(xmlNS, key);
    }

    /**
     * get String from attribute
     */

    public static String getStringValue(Context context, AttributeSet rawAttrs, String key) {
        String value = rawAttrs.getAttributeValue("http://schemas.android.com/apk/res-auto", key);
        try {
            if (value != null) {
                // A leading "@" marks a resource reference, so the text is swapped for the
                // referenced string. If the lookup fails, for example because
                // getAttributeResourceValue falls back to -1 and getString throws, the stack trace
                // is printed and the raw "@" text is returned.
                if (value.startsWith("@")) {
                    try {
                        int id = rawAttrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", key, -1);
                        value = context.getResources().getString(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e("AttrHelper#getStringValue", e.getMessage());
        }
        return value;
    }

    public static String getStringValue(Context context, String invalue) {
        try {

            if (!CITActivity.isEmpty(invalue)) {
                // Treats the input as the name of a string resource in the app's own package;
                // getIdentifier returns 0 when no such name exists.
                int label = context.getResources().getIdentifier(invalue, "string", context.getPackageName());
                // An unknown name is returned unchanged, so plain text passes straight through. A
                // resource that resolves to an empty string also ends up returning the input.
                if (label == 0)
                    return invalue;
                else {
                    String className = context.getString(label);
                    if (!CITActivity.isEmpty(className)) {
                        return className;
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e("AttrHelper#getStringValue", e.getMessage());
        }
        return invalue;
    }

    public static String getStringValue(Context context, String invalue, String defaultValue) {
        try {

            if (!CITActivity.isEmpty(invalue)) {
                int label = context.getResources().getIdentifier(invalue, "string", context.getPackageName());
                // Unlike the two-argument form, an unknown name, an empty input or a failure all
                // yield defaultValue rather than the input.
                if (label == 0)
                    return defaultValue;
                else {
                    String className = context.getString(label);
                    if (!CITActivity.isEmpty(className)) {
                        return className;
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e("AttrHelper#getStringValue", e.getMessage());
        }
        return defaultValue;

    }

    public static int getResourceId(Context context, AttributeSet rawAttrs, String key, int defaultValue) {

        getAttribValue(rawAttrs, key);

        return defaultValue;
    }

    /**
     * Return drawable name
     */
    public static String getDrawableName(Context context, String drawable) {
        try {
            if (drawable != null) {
                if (drawable.startsWith("@")) {
                    try {

                        // Expects "@" followed by a numeric resource id: "@123" parses to 123, and
                        // its entry name is returned. A non-numeric remainder throws, and the
                        // original string is returned.
                        int draw = Integer.parseInt(drawable.replace("@", ""));
                        return context.getResources().getResourceEntryName(draw);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        } catch (Exception e) {
            LOGHB.e("AttrHelper#getStringValue", e.getMessage());
        }
        return drawable;
    }

    public static int getColorValue(Context context, String key, int defColor) {
        try {
            // Any exception from the name-based color lookup is turned into defColor.
            return CITResourceUtils.getColorFromName(context, key, defColor);

        } catch (Exception e) {
            return defColor;
        }
    }

    public static int getColorValue(Context context, AttributeSet rawAttrs, String key, int defColor) {
        try {
            String value = getAttribValue(rawAttrs, key);
            // A missing attribute gives defColor. Otherwise the attribute text is resolved as a
            // color name, and any failure also falls back to defColor.
            if (TextUtils.isEmpty(value)) {
                return defColor;
            } else {
                return CITResourceUtils.getColorFromName(context, value);
            }
        } catch (Exception e) {
            return defColor;
        }

    }

    public static int getDimenValue(Context context, AttributeSet rawAttrs, String key, int defValue) {
        // Reads the attribute as an int, using defValue when it is missing, then passes the result
        // through CommonUtils' pixel/dp conversion.
        int textSize = AttrHelper.getAttribValue(rawAttrs, key, defValue);
        return new CommonUtils().convertPixelToDp(textSize, context);

    }

}
