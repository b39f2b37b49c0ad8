package com.teldavo.widgets.citexpandablelistview;

import android.view.View;

/**
 * A new row fades in.
 */
public class FadeInAnimator extends RowAddAnimator {

    @Override
    protected void setStartTransform(View view) {
        // The base class animates alpha back to 1 over the add duration.
        view.setAlpha(0f);
    }
}
