/*
 * The owner passes its touch events to onTouchEvent, and the GestureDetector then calls back
 * onDown, onSingleTapUp and onFling on this same object. A fling becomes one onSwipe call only if
 * it is long enough and fast enough, using thresholds read from ViewConfiguration in the
 * constructor. A single tap goes to the optional tap listener along with the view given at
 * construction.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns the touch events of a layout into swipes (up, down, left, right) and single taps.
 */
public class ViewSwipeGesture extends GestureDetector.SimpleOnGestureListener {

    public static final int SWIPE_UP = 1;
    public static final int SWIPE_DOWN = 2;
    public static final int SWIPE_LEFT = 3;
    public static final int SWIPE_RIGHT = 4;

    /**
     * Told of each swipe with one of the SWIPE_ directions.
     */
    public interface SimpleGestureListener {
        void onSwipe(int direction);
    }

    private final GestureDetector detector;
    private final SimpleGestureListener listener;
    private final View view;
    private final int minDistance;
    private final int minVelocity;
    private HBRelativeLayout.ISingleTapListner singleTapListner;

    public ViewSwipeGesture(Context context, SimpleGestureListener listener, View view) {
        this.listener = listener;
        this.view = view;
        // The detector is given this object as its listener, so the overrides below receive its
        // events.
        this.detector = new GestureDetector(context, this);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The minimum swipe is four times the touch slop; a slop of 8 px means a 32 px swipe.
        minDistance = configuration.getScaledTouchSlop() * 4;
        minVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void setSingleTapListner(HBRelativeLayout.ISingleTapListner singleTapListner) {
        this.singleTapListner = singleTapListner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Answering true to the down event makes onTouchEvent return true for ACTION_DOWN. This
        // keeps the rest of the gesture coming to the view, and without it no fling could be seen.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (singleTapListner != null) {
            singleTapListner.onSingleTap(view);
        }
        // The tap listener is called, but the tap is still reported as not consumed.
        return false;
    }

    /**
     * The longer axis of the fling decides the direction; a fling shorter than the minimum distance
     * or slower than the minimum velocity is no swipe.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling without its starting event cannot be measured, and one with no listener has no
        // one to tell.
        if (e1 == null || listener == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // Equal distances fall to the vertical branch. With dx 120 and dy -40 the fling is
        // horizontal and, being positive, a right swipe.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (Math.abs(dx) < minDistance || Math.abs(velocityX) < minVelocity) {
                return false;
            }
            listener.onSwipe(dx > 0 ? SWIPE_RIGHT : SWIPE_LEFT);
        } else {
            if (Math.abs(dy) < minDistance || Math.abs(velocityY) < minVelocity) {
                return false;
            }
            // Screen y grows downward, so a positive dy is a swipe down.
            listener.onSwipe(dy > 0 ? SWIPE_DOWN : SWIPE_UP);
        }
        return true;
    }
}
