package com.renmetra.lib.dialogbox.multidatapicker.wheel;

/**
 * Told when a wheel starts turning (drag or fling) and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {

    /**
     * Called once, before the first movement of a gesture.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Called after the wheel has settled, so the current item is final.
     */
    void onScrollingFinished(WheelView wheel);
}
