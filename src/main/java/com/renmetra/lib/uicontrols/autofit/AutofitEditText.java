package com.renmetra.lib.uicontrols.autofit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText whose text shrinks to fit its width (base of CITEditText).
 */
public class AutofitEditText extends AppCompatEditText {

    // Null while the EditText constructor runs, which already sets size and lines.
    private AutofitHelper autofitHelper;

    public AutofitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        autofitHelper = new AutofitHelper(this, attrs);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // The view's size is set first; the helper then uses it as the largest size to fit from.
        super.setTextSize(unit, size);
        if (autofitHelper != null) {
            autofitHelper.setTextSize(unit, size);
        }
    }

    @Override
    public void setLines(int lines) {
        // A line count also becomes the fitting line limit.
        super.setLines(lines);
        if (autofitHelper != null) {
            autofitHelper.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (autofitHelper != null) {
            autofitHelper.setMaxLines(maxLines);
        }
    }
}
