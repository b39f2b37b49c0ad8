package com.torririo.livepreviw;

import android.content.Context;

public class Utils {

    /**
     * Display density (pixels per dp), used to scale dp attribute values to pixels.
     */
    public static float getScaleDensity(Context context) {
        // Density is 1.0 at 160 dpi, so at 2.0, 8dp becomes 16px.
        return context.getResources().getDisplayMetrics().density;
    }
}
