/*
 * FrameLayout that stores a GoogleMap and a bottom offset in pixels, set through initWrapperLayout
 * once the map is available; the shown code keeps both values without reading them.
 */
package com.teldavo.widgets.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;

public class MapWrapperLayout extends FrameLayout {

    private GoogleMap map;
    private int bottomOffsetPixels;

    public void initWrapperLayout(GoogleMap map, int bottomOffsetPixels) {
        this.map = map;
        this.bottomOffsetPixels = bottomOffsetPixels;
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected MapWrapperLayout() {
        super(null);
    }
}
