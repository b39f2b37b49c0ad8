package com.teldavo.widgets.citexpandablelistview;

import android.view.View;

/**
 * A new row flips down around its horizontal axis.
 */
public class FlipAnimator extends RowAddAnimator {

    @Override
    protected void setStartTransform(View view) {
        // Edge-on around the horizontal axis, so the row starts unseen.
        view.setRotationX(-90f);
    }
}
