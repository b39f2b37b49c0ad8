package com.renmetra.lib.uicontrols.autofit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TextView whose text shrinks to fit its width (base of HBTextView).
 */
public class AutofitTextView extends me.grantland.widget.AutofitTextView {

    /**
     * This is the only constructor, so an instance needs an AttributeSet, as from layout
     * inflation.
     */
    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
