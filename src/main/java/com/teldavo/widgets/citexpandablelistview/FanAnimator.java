package com.teldavo.widgets.citexpandablelistview;

import android.view.View;

/**
 * A new row swings in from the left, turned like a fan blade.
 */
public class FanAnimator extends RowAddAnimator {

    @Override
    protected void setStartTransform(View view) {
        view.setAlpha(0f);
        view.setRotation(-45f);
        // Half the laid-out width; a 400 px row starts 200 px left.
        view.setTranslationX(-view.getWidth() / 2f);
    }
}
