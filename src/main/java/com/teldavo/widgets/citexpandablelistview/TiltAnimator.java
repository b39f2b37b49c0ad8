package com.teldavo.widgets.citexpandablelistview;

import android.view.View;

/**
 * A new row tilts up from a smaller, leaning copy.
 */
public class TiltAnimator extends RowAddAnimator {

    @Override
    protected void setStartTransform(View view) {
        view.setAlpha(0f);
        view.setRotationX(45f);
        view.setScaleX(0.7f);
        view.setScaleY(0.7f);
    }
}
