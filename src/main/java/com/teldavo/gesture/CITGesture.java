/*
 * Turns raw touch events on a view into numbered gestures and dispatches each one either to an
 * ICITGesture listener, when one is set, or to this class's own empty hook methods, which a
 * subclass can override. onTouch records a Pointer for each finger that goes down and fills in its
 * up data, and when the primary finger lifts, getGestureId classifies the one- or two-finger
 * gesture from those Pointers. Taps, double taps and long presses come instead from a
 * GestureDetector fed the same events, so the release path skips the tap and long-tap ids it also
 * computes. The pointer list and the last touched view are shared by both paths.
 */
package com.teldavo.gesture;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.listener.CITFocusListner;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CITGesture implements View.OnTouchListener {

    /**
     * Returned by getGestureId when no rule matches; both dispatch branches ignore it.
     */
    public static final int UNKNOWN_GESTURE = 0;

    /**************************************************************************************
     * The below all are used for OnGesture() method
     * ************************************************************************************/
    /* One finger gesture binding */
    public static final int ONE_FINGER_TAP = 1;                    // Single Finger Tap
    public static final int ONE_FINGER_SWIPE_UP = 2;            // Swipe Up in Single Finger Swipe
    public static final int ONE_FINGER_SWIPE_DOWN = 3;            // Swipe Down in Single Finger Swipe
    public static final int ONE_FINGER_SWIPE_LEFT = 4;            // Swipe Left in Single Finger Swipe
    public static final int ONE_FINGER_SWIPE_RIGHT = 5;        // Swipe Right in Single Finger Swipe

    /* Two finger gesture binding */
    public static final int TWO_FINGER_TAP = 6;                    // Double Finger Tap
    public static final int TWO_FINGER_SWIPE_UP = 7;            // Swipe Up in Double Finger Swipe
    public static final int TWO_FINGER_SWIPE_DOWN = 8;            // Swipe Down in Double Finger Swipe
    public static final int TWO_FINGER_SWIPE_LEFT = 9;            // Swipe Left in Double Finger Swipe
    public static final int TWO_FINGER_SWIPE_RIGHT = 10;        // Swipe Right in Double Finger Swipe
    public static final int TWO_FINGER_PINCH_IN = 11;            // Pinch In in Double Finger Pinch
    public static final int TWO_FINGER_PINCH_OUT = 12;            // Pinch Out in Double Finger Pinch

    public static final int ONE_FINGER_LONG_TAP = 13;                // Single Finger Long press
    public static final int TWO_FINGER_LONG_TAP = 14;                // Double Finger Long press

    public static final int ONE_FINGER_DOUBLE_TAP = 15;                // Single Finger Double Tap

    /**
     * Passed to every Pointer and to the pinch checks as mMovementLimitPx; only the Activity
     * constructor scales it by screen density.
     */
    private static final int MOVEMENT_LIMIT_DP = 48;
    /**
     * Given to each Pointer's time check together with event times, which MotionEvent reports in
     * milliseconds.
     */
    private static final int TIME_LIMIT = 300;
    private Context mContext;
    /**
     * Set only by the Activity constructor when the activity is a CITCoreActivity; while null, a
     * tap never hides the soft keyboard.
     */
    private CITCoreActivity citCoreActivity;
    /**
     * Rebuilt on every primary finger down and emptied by a double tap or long press, so it only
     * ever holds the fingers of the current touch.
     */
    private ArrayList<Pointer> mPointers = new ArrayList<>();
    private float mMovementLimitPx;
    private ICITGesture iCITGesture;
    private GestureDetector gestureDetector;
    /**
     * Last view that received a touch; the detector callbacks read it, because they are not handed
     * the view themselves.
     */
    private View pView;

    /**
     * This constructor uses the limit unscaled, so it is 48 pixels whatever the screen density.
     */
    public CITGesture(Context mContext) {

        this.mContext = mContext;
        mMovementLimitPx = MOVEMENT_LIMIT_DP;
        // The return values are ignored by onTouch, which discards the detector's result.
        gestureDetector = new GestureDetector(this.mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onGesture(pView, ONE_FINGER_TAP);
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doDoubleTap();
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                doLongPress();
            }
        });


    }

    /**
     * Emptying the list makes the release that follows find no Pointer, so getGestureId returns
     * UNKNOWN_GESTURE and the same touch is not reported a second time.
     */
    private void doLongPress() {
        mPointers = new ArrayList<>();
        onGesture(pView, ONE_FINGER_LONG_TAP);
    }

    private void doDoubleTap() {
        mPointers = new ArrayList<>();
        onGesture(pView, ONE_FINGER_DOUBLE_TAP);
    }

    /**
     * The display metrics are read from the activity passed in, before any context swap.
     */
    public CITGesture(Activity mContext) {
        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        this.mContext = mContext;

        // A CITCoreActivity supplies its own context for the detector and is kept for hiding the
        // keyboard on taps.
        if (this.mContext instanceof CITCoreActivity) {
            citCoreActivity = (CITCoreActivity) this.mContext;
            this.mContext = citCoreActivity.getContextCIT();
        }

        // For example, a density of 2.75 gives 2.75 * 48 = 132 pixels.
        mMovementLimitPx = metrics.density * MOVEMENT_LIMIT_DP;
        gestureDetector = new GestureDetector(this.mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onGesture(pView, ONE_FINGER_TAP);
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doDoubleTap();
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                doLongPress();
            }
        });

    }

    /**
     * These hooks do nothing by default and run only while no ICITGesture is set, except the
     * double-tap hook, which runs in either case.
     */
    public void singleFingerDoubleTap(View view) {
    }

    public void singleFingerLongTap(View view) {
    }

    public void singleFingerTap(View view) {
    }

    public void singleFingerSwipeUp(View view) {
    }

    public void singleFingerSwipeDown(View view) {
    }

    public void singleFingerSwipeLeft(View view) {
    }

    public void singleFingerSwipeRight(View view) {
    }

    public void doubleFingerTap(View view) {
    }

    public void doubleFingerSwipeUp(View view) {
    }

    public void doubleFingerSwipeDown(View view) {
    }

    public void doubleFingerSwipeLeft(View view) {
    }

    public void doubleFingerSwipeRight(View view) {
    }

    public void doubleFingerPinchIn(View view) {
    }

    public void doubleFingerPinchOut(View view) {
    }

    public void doubleFingerLongTap(View view) {
    }

    /**
     * Passing null sends later gestures back to the hook methods of this class.
     */
    public void setICITGesture(ICITGesture iCITGesture) {
        this.iCITGesture = iCITGesture;
    }

    /**
     * Classifies by finger count: one or two recorded Pointers are checked, and any other count,
     * such as three fingers, returns UNKNOWN_GESTURE.
     */
    private int getGestureId() {
        int action = UNKNOWN_GESTURE;
        int pointersCount = mPointers.size();
        if (pointersCount == 1) {
            // One finger gesture.
            Pointer pointer = mPointers.get(0);
            // Within the time limit the checks run in order and the first match wins, so a touch
            // that counts as a tap is never tested as a swipe.
            if (pointer.downInsideTimeLimit(TIME_LIMIT)) {
                if (pointer.getTapped()) {
                    action = ONE_FINGER_TAP;
                } else if (pointer.getSwipedUp()) {
                    action = ONE_FINGER_SWIPE_UP;
                } else if (pointer.getSwipedDown()) {
                    action = ONE_FINGER_SWIPE_DOWN;
                } else if (pointer.getSwipedLeft()) {
                    action = ONE_FINGER_SWIPE_LEFT;
                } else if (pointer.getSwipedRight()) {
                    action = ONE_FINGER_SWIPE_RIGHT;
                }
            } else {
                // Past the time limit only a tap counts, as a long tap; a slow swipe gives
                // UNKNOWN_GESTURE.
                if (pointer.getTapped()) {
                    action = ONE_FINGER_LONG_TAP;
                }
            }
        } else if (pointersCount == 2) {
            // Two-finger gesture.
            Pointer pointerA = mPointers.get(0);
            Pointer pointerB = mPointers.get(1);
            // Both fingers must pass the time check; if either fails, only a two-finger long tap
            // is possible.
            if (pointerA.downInsideTimeLimit(TIME_LIMIT) && pointerB.downInsideTimeLimit(TIME_LIMIT)) {
                if (pointerA.getTapped() && pointerB.getTapped()) {
                    action = TWO_FINGER_TAP;
                } else if (pointerA.getSwipedUp() && pointerB.getSwipedUp()) {
                    action = TWO_FINGER_SWIPE_UP;
                } else if (pointerA.getSwipedDown() && pointerB.getSwipedDown()) {
                    action = TWO_FINGER_SWIPE_DOWN;
                } else if (pointerA.getSwipedLeft() && pointerB.getSwipedLeft()) {
                    action = TWO_FINGER_SWIPE_LEFT;
                } else if (pointerA.getSwipedRight() && pointerB.getSwipedRight()) {
                    action = TWO_FINGER_SWIPE_RIGHT;
                } else if (pointerA.pinchedIn(pointerB, mMovementLimitPx)) {
                    action = TWO_FINGER_PINCH_IN;
                } else if (pointerA.pinchedOut(pointerB, mMovementLimitPx)) {
                    action = TWO_FINGER_PINCH_OUT;
                }
            } else {
                if (pointerA.getTapped() && pointerB.getTapped()) {
                    action = TWO_FINGER_LONG_TAP;
                }
            }
        }
        return action;
    }

    /**
     * Called with ids from both the release path and the detector callbacks; the listener, when
     * set, takes priority over the hook methods.
     */
    public void onGesture(View v, int gestureId) {
        if (iCITGesture != null) {
            switch (gestureId) {
                case UNKNOWN_GESTURE:
                    break;
                case ONE_FINGER_TAP:
                    // Hide the keyboard when the tap is not on a focusable widget
                    if (v != null && !(v instanceof CITFocusListner) && citCoreActivity != null) {
                        CITCoreFragment coreFragment = citCoreActivity.getCoreFragment();
                        if (coreFragment != null) {
                            coreFragment.hideSoftKeyboard();
                        }
                    }
                    iCITGesture.singleFingerTap(v);
                    break;
                case ONE_FINGER_LONG_TAP:
                    iCITGesture.singleFingerLongTap(v);
                    break;
                // ICITGesture declares no double-tap method, so this id always goes to the hook of
                // this class.
                case ONE_FINGER_DOUBLE_TAP:
                    singleFingerDoubleTap(v);
                    break;
                case ONE_FINGER_SWIPE_UP:
                    iCITGesture.singleFingerSwipeUp(v);
                    break;
                case ONE_FINGER_SWIPE_DOWN:
                    iCITGesture.singleFingerSwipeDown(v);
                    break;
                case ONE_FINGER_SWIPE_LEFT:
                    iCITGesture.singleFingerSwipeLeft(v);
                    break;
                case ONE_FINGER_SWIPE_RIGHT:
                    iCITGesture.singleFingerSwipeRight(v);
                    break;
                case TWO_FINGER_TAP:
                    iCITGesture.doubleFingerTap(v);
                    break;
                case TWO_FINGER_LONG_TAP:
                    iCITGesture.doubleFingerLongTap(v);
                    break;
                case TWO_FINGER_SWIPE_UP:
                    iCITGesture.doubleFingerSwipeUp(v);
                    break;
                case TWO_FINGER_SWIPE_DOWN:
                    iCITGesture.doubleFingerSwipeDown(v);
                    break;
                case TWO_FINGER_SWIPE_LEFT:
                    iCITGesture.doubleFingerSwipeLeft(v);
                    break;
                case TWO_FINGER_SWIPE_RIGHT:
                    iCITGesture.doubleFingerSwipeRight(v);
                    break;
                case TWO_FINGER_PINCH_IN:
                    iCITGesture.doubleFingerPinchIn(v);
                    break;
                case TWO_FINGER_PINCH_OUT:
                    iCITGesture.doubleFingerPinchOut(v);
                    break;
            }
        } else {
            // With no listener set, the same ids go to the overridable hook methods of this class.
            switch (gestureId) {
                case UNKNOWN_GESTURE:
                    break;
                case ONE_FINGER_TAP:
                    singleFingerTap(v);
                    break;
                case ONE_FINGER_LONG_TAP:
                    singleFingerLongTap(v);
                    break;
                case ONE_FINGER_DOUBLE_TAP:
                    singleFingerDoubleTap(v);
                    break;
                case ONE_FINGER_SWIPE_UP:
                    singleFingerSwipeUp(v);
                    break;
                case ONE_FINGER_SWIPE_DOWN:
                    singleFingerSwipeDown(v);
                    break;
                case ONE_FINGER_SWIPE_LEFT:
                    singleFingerSwipeLeft(v);
                    break;
                case ONE_FINGER_SWIPE_RIGHT:
                    singleFingerSwipeRight(v);
                    break;
                case TWO_FINGER_TAP:
                    doubleFingerTap(v);
                    break;
                case TWO_FINGER_LONG_TAP:
                    doubleFingerLongTap(v);
                    break;
                case TWO_FINGER_SWIPE_UP:
                    doubleFingerSwipeUp(v);
                    break;
                case TWO_FINGER_SWIPE_DOWN:
                    doubleFingerSwipeDown(v);
                    break;
                case TWO_FINGER_SWIPE_LEFT:
                    doubleFingerSwipeLeft(v);
                    break;
                case TWO_FINGER_SWIPE_RIGHT:
                    doubleFingerSwipeRight(v);
                    break;
                case TWO_FINGER_PINCH_IN:
                    doubleFingerPinchIn(v);
                    break;
                case TWO_FINGER_PINCH_OUT:
                    doubleFingerPinchOut(v);
                    break;
            }

        }
    }

    /**
     * Returns false on every event, so the view's own touch handling and click listener still run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Sets the view's existing click listener again, read by reflection. Setting a listener
        // also makes the view clickable, so it receives the full touch stream. If the lookup
        // fails while the view has a listener, that listener is kept and the view is made clickable.
        View.OnClickListener clickListener = getOnClickListener(v);
        if (clickListener != null || !v.hasOnClickListeners()) {
            v.setOnClickListener(clickListener);
        } else {
            v.setClickable(true);
        }

        // The detector sees every event before the pointer bookkeeping, so its tap and long-press
        // timing follows the same stream.
        this.gestureDetector.onTouchEvent(event);

        // Delayed detector callbacks, such as a confirmed single tap or a long press, run after
        // this assignment and use the view stored here.
        pView = v;

        int action = UNKNOWN_GESTURE;
        // The action index picks the finger that changed in this event; for moves it is 0, but
        // moves are not recorded.
        int index = event.getActionIndex();
        int id = event.getPointerId(index);
        long time = event.getEventTime();
        float x = event.getX(index);
        float y = event.getY(index);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:   // Primary pointer down
                // A fresh list on the first finger discards Pointers left from a touch that was
                // cut off or already consumed.
                mPointers = new ArrayList<>();
                mPointers.add(new Pointer(id, time, x, y, mMovementLimitPx));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:   // Non-primary pointer down
                // Each extra finger is added without a cap; a third finger makes the count 3,
                // which classifies as UNKNOWN_GESTURE.
                mPointers.add(new Pointer(id, time, x, y, mMovementLimitPx));
                break;
            case MotionEvent.ACTION_UP:   // Primary pointer up
                // Every entry with the lifting id gets the up data, covering an id that occurs
                // twice after a finger lifted and another went down.
                for (int i = mPointers.size() - 1; i >= 0; i--) {
                    Pointer p = mPointers.get(i);
                    if (p.getId() == id) {
                        p.setUpInfo(time, x, y);
                    }
                }
                // Classification happens only when the last finger lifts, so the up data of
                // fingers lifted earlier is already recorded.
                action = getGestureId();
                // Taps and long taps are left to the GestureDetector callbacks; sending them here
                // too would report one touch twice.
                if (!(action == ONE_FINGER_TAP || action == ONE_FINGER_LONG_TAP)) {
                    onGesture(v, action);
                }
                break;
            // A finger lifting while others remain only records its up data; classification waits
            // for the last finger.
            case MotionEvent.ACTION_POINTER_UP:   // Non-primary pointer up
                for (int i = mPointers.size() - 1; i >= 0; i--) {
                    Pointer p = mPointers.get(i);
                    if (p.getId() == id) {
                        p.setUpInfo(time, x, y);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Always uses the ListenerInfo lookup.
     */
    private View.OnClickListener getOnClickListener(View v) {
        return getOnClickListenerV14(v);
    }

    private View.OnClickListener getOnClickListenerV(View v) {
        View.OnClickListener retrievedListener = null;
        String viewStr = "android.view.View";
        Field field;
        try {
            field = Class.forName(viewStr).getDeclaredField(
                    "mOnClickListener");
            retrievedListener = (View.OnClickListener) field.get(v);
        } catch (NoSuchFieldException ex) {
            Log.e("Reflection", "No Such Field.");
        } catch (IllegalAccessException ex) {
            Log.e("Reflection", "Illegal Access.");
        } catch (ClassNotFoundException ex) {
            Log.e("Reflection", "Class Not Found.");
        }

        return retrievedListener;
    }

    /**
     * Reads the click listener in two reflective steps: the view's ListenerInfo object, then the
     * click listener field inside it.
     */
    private View.OnClickListener getOnClickListenerV14(View v) {
        View.OnClickListener retrievedListener = null;
        String viewStr = "android.view.View";
        String lInfoStr = "android.view.View$ListenerInfo";

        try {
            Field listenerField = Class.forName(viewStr).getDeclaredField(
                    "mListenerInfo");
            Object listenerInfo = null;
            if (listenerField != null) {
                // The field is private to View, so access must be opened before reading it.
                listenerField.setAccessible(true);
                listenerInfo = listenerField.get(v);
            }
            Field clickListenerField = Class.forName(lInfoStr)
                    .getDeclaredField("mOnClickListener");
            // If the view holds no ListenerInfo object, null is returned, the same result as a
            // view without a click listener.
            if (clickListenerField != null && listenerInfo != null) {
                retrievedListener = (View.OnClickListener) clickListenerField
                        .get(listenerInfo);
            }
        } catch (NoSuchFieldException ex) {
            Log.e("Reflection", "No Such Field.");
        } catch (IllegalAccessException ex) {
            Log.e("Reflection", "Illegal Access.");
        } catch (ClassNotFoundException ex) {
            Log.e("Reflection", "Class Not Found.");
        }

        return retrievedListener;
    }


    /**
     * Receives every gesture id except the one-finger double tap, each together with the view that
     * was touched.
     */
    public interface ICITGesture {
        void singleFingerLongTap(View v);

        void singleFingerTap(View v);

        void singleFingerSwipeUp(View v);

        void singleFingerSwipeDown(View v);

        void singleFingerSwipeLeft(View v);

        void singleFingerSwipeRight(View v);

        void doubleFingerTap(View v);

        void doubleFingerSwipeUp(View v);

        void doubleFingerSwipeDown(View v);

        void doubleFingerSwipeLeft(View v);

        void doubleFingerSwipeRight(View v);

        void doubleFingerPinchIn(View v);

        void doubleFingerPinchOut(View v);

        void doubleFingerLongTap(View v);

    }


}
