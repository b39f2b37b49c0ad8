package com.teldavo.widgets.citexpandablelistview;

import android.view.View;

/**
 * A new row turns in from behind, a half turn around its vertical axis.
 */
public class HelixAnimator extends RowAddAnimator {

    @Override
    protected void setStartTransform(View view) {
        view.setAlpha(0f);
        // Facing away at 180 degrees; alpha 0 hides its mirrored back side.
        view.setRotationY(180f);
    }
}
