/*
 * Wraps a CITEditText inside a Material TextInputLayout, so the framework can treat the
 * floating-label layout and its field as one control. Most ICommonControlWork calls are forwarded
 * to the inner field, which holds the control details and the core references: data, map data,
 * keys, API responses, animations and focus changes. The layout itself handles the placeholder,
 * hint colors, typeface and the floating-label switch. The background drawable is remembered so
 * getBgDrawable can return it.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.CITEditText;
import com.teldavo.widgets.listener.CITFocusListner;
import com.google.android.material.textfield.TextInputLayout;
import com.renmetra.lib.utils.common.ConfigTags;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

public class HBEditText extends TextInputLayout implements ICommonControlWork, CITFocusListner {
    /**
     * Set only by the two-argument constructor; many setters check it for null before use.
     */
    private CITEditText hbEditText;


    /**
     * The last drawable passed to setBackground or setBackgroundDrawable; getBgDrawable returns
     * it.
     */
    public Drawable currDrawable;
    private boolean isFloatingEnable;

    protected HBEditText() {
        super(null, null);
    }

    /**
     * Holds a CITEditText built from the same attributes, so the text settings of the layout
     * (hint, input type, size) reach the field; it carries this control's common details.
     * isFloatingTextField (default true) turns the floating label on.
     */
    public HBEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        hbEditText = new CITEditText(context, attrs);
        // Only this layout keeps the id, so saved view state is not shared between the two.
        hbEditText.setId(NO_ID);
        // The field fills the layout's width and wraps its content height.
        addView(hbEditText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Called after the field is added, so a floating label can clear the field's own hint.
        setFloatingTextField(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isFloatingTextField", true));
    }

    /**
     * sets the Text Color for Upper (on Top) hint of TextInputLayout
     */
    private void setUpperHintColor(int color) {
        try {
            // A single empty state set matches every state, so the color applies in all states.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{}
                    },
                    new int[]{
                            color
                    }
            );
            setUpperHintColor(colorStateList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sets the Text Color for Upper (on Top) hint of TextInputLayout
     */

    private void setUpperHintColor(ColorStateList colorStateList) {

        // Writes TextInputLayout's private focused text color through reflection, then calls its
        // private updateLabelState(true) so the label redraws with that color; any exception is
        // printed, not thrown.
        try {
            Field mFocusedTextColor = TextInputLayout.class.getDeclaredField("mFocusedTextColor");
            if (mFocusedTextColor == null) {
                mFocusedTextColor = TextInputLayout.class.getDeclaredField("focusedTextColor");
            }


            mFocusedTextColor.setAccessible(true);
            mFocusedTextColor.set(this, colorStateList);
            Method method = TextInputLayout.class.getDeclaredMethod("updateLabelState", boolean.class);
            method.setAccessible(true);
            method.invoke(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyTheme(final ColorStateList textColorList, StateListDrawable background,
                           String bgThemeEnable, String borderThemeEnable, String hintTextColorEnable) {

        // Theming goes only to the inner field; the layout's own background is not changed here.
        if (hbEditText != null) {
            hbEditText.applyTheme(textColorList, background, bgThemeEnable, borderThemeEnable, hintTextColorEnable);
        }
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE prop, Object obj) {
        switch (prop) {
            // Goes through setHint, which updates both the layout and the field; every other
            // property goes to the field.
            case PLACE_HOLDER:
                setHint((String) obj);
                break;
            default:
                if (hbEditText != null) {
                    hbEditText.changeObjectProperty(prop, obj);
                }
                break;
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // Recorded after the super call, so getBgDrawable returns what was last set.
        currDrawable = background;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        currDrawable = background;
    }

    @Override
    public CITEditText getEditText() {
        return hbEditText;
    }

    @Override
    public void setData(final String data) {
        hbEditText.setData(data);
    }

    public void setData(LinkedHashMap<String, Object> data) {
        hbEditText.setData(data);
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public void initCoreSetup(CITCoreActivity clsCore, CITCoreFragment clsFragment) {
        hbEditText.initCoreSetup(clsCore, clsFragment);
    }

    /**
     * Colors both the upper label and the field's own hint.
     */
    public void setHintTextColor(ColorStateList texColor) {
        setUpperHintColor(texColor);
        if (hbEditText != null) {
            hbEditText.setHintTextColor(texColor);
        }

    }

    public void setHintTextColor(int color) {
        // A color of 0 is ignored, so neither hint changes.
        if (color != 0) {
            setUpperHintColor(color);
            if (hbEditText != null) {
                hbEditText.setHintTextColor(color);
            }

        }
    }

    @Override
    public void setHint(@Nullable CharSequence hint) {
        // The hint is copied to the field as well, so a later setHint puts it back on the field
        // even when setFloatingTextField cleared it.
        super.setHint(hint);
        if (hbEditText != null) {
            hbEditText.setHint(hint);
        }
    }

    public Editable getText() {
        // No null check, unlike the setters around it.
        return hbEditText.getText();
    }

    public void setText(String strText) {
        if (hbEditText != null) {
            hbEditText.setText(strText);
        }

    }

    public void setTextColor(int color) {
        // A color of 0 is ignored.
        if (color != 0) {
            if (hbEditText != null) {
                hbEditText.setTextColor(color);
            }

        }
    }

    public void setSelection(int start) {
        if (hbEditText != null) {
            hbEditText.setSelection(start);
        }
    }

    public void setFilters(InputFilter[] filters) {

        if (hbEditText != null) {
            hbEditText.setFilters(filters);
        }
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return hbEditText.getCoreFragment();
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return hbEditText.getCoreActivity();
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return hbEditText.getMapData();
    }

    @Override
    public void handleApiResponse(Object object, ConfigTags.CONTROL_EVENTS event, String errorMessage) {
        hbEditText.handleApiResponse(object, event, errorMessage);
    }

    @Override
    public void handleControlData(Object object, String controlId, boolean isControlLoadEvent, String exceptionMessage) {
        hbEditText.handleControlData(object, controlId, isControlLoadEvent, exceptionMessage);

    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        // Reads the details held by the inner field.
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return hbEditText.isTextColorThemeEnable();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails details) {

        // The details are stored only on the inner field; getCommonHbControlDetails reads them
        // back from there.
        hbEditText.setCommonHbControlDetails(details);
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return hbEditText.getCommonHbControlDetails();
    }

    @Override
    public String getData() {
        return hbEditText.getData();
    }

    @Override
    public String getKeyNameToData() {
        return hbEditText.getKeyNameToData();
    }

    @Override
    public String getKeyToDataSource() {
        return hbEditText.getKeyToDataSource();
    }

    public String getKeyNameToDataSource() {
        return hbEditText.getKeyNameToDataSource();
    }

    /**
     * returns the listener of {@link IListItemControlCallback} interface
     */
    public IListItemControlCallback getListItemControlListner() {
        // No list-item listener is kept; the setter below ignores its argument.
        return null;
    }

    public void setListItemControlListner(IListItemControlCallback listener) {

    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        hbEditText.setMapData(mapData);
    }

    public TextWatcher getTextWatcher() {
        return hbEditText.getTextWatcher();
    }

    @Override
    public void removeAnimation(String id, String style, String value, String value1, String value2) {
        hbEditText.removeAnimation(id, style, value, value1, value2);
    }

    @Override
    public void addAnimation(String id, String animationStyle, String showDelay, String onValue, String offValue, String delayValue) {
        hbEditText.addAnimation(id, animationStyle, showDelay, onValue, offValue, delayValue);
    }

    @Override
    public void setTypeface(@Nullable Typeface typeface) {
        super.setTypeface(typeface);
        if (hbEditText != null) {
            hbEditText.setTypeface(typeface);
        }
    }

    @Override
    public void focusChanged(boolean hasFocus, int hashCode, int viewId) {
        if (hbEditText != null) {
            hbEditText.focusChanged(hasFocus, hashCode, viewId);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }


    /**
     * Turns the hint animation and the hint on or off together; when on, the field's own hint is
     * cleared, so the hint text is left to the layout.
     */
    public void setFloatingTextField(boolean isFloatingEnable) {
        this.isFloatingEnable = isFloatingEnable;
        setHintAnimationEnabled(isFloatingEnable);
        setHintEnabled(isFloatingEnable);
        if (isFloatingEnable && hbEditText != null) {
            hbEditText.setHint(null);
        }
    }


}
