package com.teldavo.widgets.citexpandablelistview;

import android.view.View;

/**
 * A new row rolls in from the left, growing from half size.
 */
public class WaveAnimator extends RowAddAnimator {

    @Override
    protected void setStartTransform(View view) {
        view.setTranslationX(-view.getWidth());
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
    }
}
