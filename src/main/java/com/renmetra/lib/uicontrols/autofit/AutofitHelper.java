package com.renmetra.lib.uicontrols.autofit;

import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shrinks the text of a TextView between its minimum and maximum size so that it fits the view's
 * width within its line limit. The fitting is done by the autofittextview library's helper.
 */
public class AutofitHelper {

    /**
     * Told whenever the helper changes the text size.
     */
    public interface OnTextSizeChangeListener extends me.grantland.widget.AutofitHelper.OnTextSizeChangeListener {
    }

    /**
     * There is one library helper per TextView, and every call is passed on to it.
     */
    private final me.grantland.widget.AutofitHelper helper;

    /**
     * Reads minTextSize, precision and sizeToFit from attrs. A view that is itself an
     * OnTextSizeChangeListener is told of every size change.
     */
    public AutofitHelper(TextView textView, AttributeSet attrs) {
        helper = me.grantland.widget.AutofitHelper.create(textView, attrs);
        if (textView instanceof OnTextSizeChangeListener) {
            helper.addOnTextSizeChangeListener((OnTextSizeChangeListener) textView);
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    public AutofitHelper setMaxLines(int maxLines) {
        helper.setMaxLines(maxLines);
        return this;
    }

    /**
     * Sets the largest size the text may take; fitting starts again from it.
     */
    public void setTextSize(int unit, float size) {
        // The unit is a TypedValue COMPLEX_UNIT value, as in TextView.setTextSize.
        helper.setTextSize(unit, size);
    }
}
