package com.teldavo.widgets.citexpandablelistview;

import android.view.View;

/**
 * A new row turns in like a page, from edge-on around its vertical axis.
 */
public class CurlAnimator extends RowAddAnimator {

    @Override
    protected void setStartTransform(View view) {
        // At 90 degrees the row is edge-on, so it starts unseen.
        view.setRotationY(90f);
    }
}
