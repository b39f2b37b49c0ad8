/*
 * Turns a FrameLayout into a cell whose top-most child, other than the revealed view, slides left
 * by translationX to uncover a view pinned to the right edge. Touches go through
 * onInterceptTouchEvent and onTouchEvent to startTracking, trackMove and release. A horizontal
 * move past the touch slop starts a drag, the surface follows the finger, and release animates it
 * fully open or closed through slideTo. Every offset change goes through setSurfaceOffset, which
 * switches the revealed view's visibility and reports onUpdate. Listeners are always called over a
 * copy of their list, so a callback may add listeners without breaking the loop.
 */
package com.teldavo.widgets.citlistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of a list cell that can be swiped left to reveal a view (e.g. a delete button) lying under
 * the right edge. The top-most other child is the surface that slides. The revealed view is
 * either given with addDrag or named in the layout by the attribute app:rightSwipeViewId.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Right
    }

    public interface OnLayout {
        void onLayout(SwipeLayout layout);
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private static final int DEFAULT_DURATION = 250;

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final List<OnLayout> onLayoutListeners = new ArrayList<>();
    /**
     * Holds a resource name, not an id; it is turned into an id only in initCoreSetup, so a view
     * named this way cannot be swiped until that call.
     */
    private final String rightSwipeViewId;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Stays null until addDrag runs, and canSwipe refuses every gesture while it is null.
     */
    private View rightView;
    private boolean rightSwipeEnabled = true;
    private boolean dragging;
    /**
     * downTranslation is the surface offset at touch-down, so a drag that starts on an open cell
     * continues from there instead of jumping back to 0.
     */
    private float downX, downY, downTranslation;
    /**
     * Obtained once per layout and cleared on each ACTION_DOWN, so velocities only cover the
     * current gesture.
     */
    private final VelocityTracker velocityTracker = VelocityTracker.obtain();

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightSwipeViewId = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "rightSwipeViewId", context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * Resolves the view named by rightSwipeViewId (once) as the view revealed by a right swipe.
     */
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        // The null check makes the lookup happen once; later calls do not add the view again.
        if (rightView == null && !TextUtils.isEmpty(rightSwipeViewId)) {
            View view = findViewById(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), rightSwipeViewId));
            if (view != null) {
                addDrag(DragEdge.Right, view);
            }
        }
    }

    public String getRightSwipeViewId() {
        return rightSwipeViewId;
    }

    /**
     * Sets the view revealed from the given edge; a view that is not yet a child is put under
     * the surface.
     */
    public void addDrag(DragEdge dragEdge, View view) {
        if (view.getParent() == null) {
            // Index 0 puts the view below the surface, and getSurfaceView scans from the last
            // child, so this view is never taken as the surface.
            addView(view, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        } else if (view.getParent() == this) {
            ((LayoutParams) view.getLayoutParams()).gravity = Gravity.END;
        }
        rightView = view;
        // INVISIBLE rather than GONE keeps the view measured and laid out, which canSwipe needs
        // because it requires a width above zero.
        rightView.setVisibility(INVISIBLE);
    }

    /**
     * The child that slides: the top-most child other than the revealed view.
     */
    public View getSurfaceView() {
        // Scans from the top-most child down; it returns null when there are no children or the
        // only child is the revealed view.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != rightView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void setRightSwipeEnabled(boolean rightSwipeEnabled) {
        this.rightSwipeEnabled = rightSwipeEnabled;
        if (!rightSwipeEnabled) {
            // Snaps closed without animation or callbacks, so no listener hears about a close
            // caused by disabling.
            close(false, false);
        }
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void addOnLayoutListener(OnLayout listener) {
        onLayoutListeners.add(listener);
    }

    public void close() {
        close(true, true);
    }

    public void close(int duration) {
        // Unlike close(false, ...), this path sends both the start and the end callbacks.
        slideTo(0, duration, true, true);
    }

    /**
     * @param smooth animate the surface back instead of jumping
     * @param notify tell the swipe listeners
     */
    public void close(boolean smooth, boolean notify) {
        if (smooth) {
            slideTo(0, DEFAULT_DURATION, notify, notify);
        } else {
            View surface = getSurfaceView();
            if (surface != null) {
                // Cancelling stops a running animation whose end action would otherwise move the
                // surface back to its target after this snap.
                surface.animate().cancel();
                setSurfaceOffset(0);
            }
            if (notify) {
                for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                    listener.onClose(this);
                }
            }
        }
    }

    /**
     * Animates the surface to the offset (0 = closed); notifyStart tells onStartOpen/onStartClose
     * first, notifyEnd tells onOpen/onClose when it arrives.
     */
    private void slideTo(final int offset, int duration, boolean notifyStart, final boolean notifyEnd) {
        final View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // The start callback is skipped when the surface is already at the target, but the end
        // action below still calls onOpen or onClose.
        if (notifyStart && surface.getTranslationX() != offset) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                if (offset == 0) {
                    listener.onStartClose(this);
                } else {
                    listener.onStartOpen(this);
                }
            }
        }
        // The update listener copies every animation frame into setSurfaceOffset, so visibility
        // and onUpdate follow the animation and not just its end.
        surface.animate().translationX(offset).setDuration(duration)
                .setUpdateListener(animation -> setSurfaceOffset(surface.getTranslationX()))
                .withEndAction(() -> {
                    // The final offset is set exactly so listeners see the target value even if
                    // the last frame stopped short of it.
                    setSurfaceOffset(offset);
                    if (notifyEnd) {
                        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                            if (offset == 0) {
                                listener.onClose(SwipeLayout.this);
                            } else {
                                listener.onOpen(SwipeLayout.this);
                            }
                        }
                    }
                }).start();
    }

    private void setSurfaceOffset(float offset) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        surface.setTranslationX(offset);
        if (rightView != null) {
            // The revealed view is visible at any nonzero offset, even a partial one.
            rightView.setVisibility(offset != 0 ? VISIBLE : INVISIBLE);
        }
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            // The offset is rounded, for example -37.6 is reported as -38; the top offset is
            // always 0.
            listener.onUpdate(this, Math.round(offset), 0);
        }
    }

    private boolean canSwipe() {
        // A revealed view that has not been laid out yet has width 0, which keeps swiping off.
        return rightSwipeEnabled && rightView != null && rightView.getWidth() > 0 && getSurfaceView() != null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (OnLayout listener : new ArrayList<>(onLayoutListeners)) {
            listener.onLayout(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canSwipe()) {
            return false;
        }
        // Down and move are tracked here as well because a child may consume them, in which case
        // onTouchEvent never sees them.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackMove(event);
                break;
            default:
                dragging = false;
                break;
        }
        // Returns true only once a drag has started; from then on the children stop getting the
        // gesture.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSwipe()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(event);
                // Returning true on down keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                trackMove(event);
                if (dragging) {
                    // The offset is clamped to the range from minus the revealed width to 0. With
                    // width 120 and downTranslation 0, a finger moving from x 300 to 220 gives
                    // -80. From open (-120), a move of 50 to the right gives -70.
                    float offset = Math.max(-rightView.getWidth(), Math.min(0, downTranslation + event.getX() - downX));
                    setSurfaceOffset(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A touch that never passed the slop is not released, so a tap leaves the
                    // offset unchanged.
                    release(event);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startTracking(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        // Callers check canSwipe first, so the surface is not null here.
        downTranslation = getSurfaceView().getTranslationX();
        dragging = false;
        velocityTracker.clear();
        velocityTracker.addMovement(event);
    }

    private void trackMove(MotionEvent event) {
        velocityTracker.addMovement(event);
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        // The move must be longer than the slop and more horizontal than vertical, otherwise the
        // parent can keep scrolling. Once dragging is set, it is not checked again during the
        // gesture.
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            // This stops the parent list from taking the gesture over while the cell is being
            // dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                // A leftward move (dx < 0) opens the cell and a rightward move closes it.
                if (dx < 0) {
                    listener.onStartOpen(this);
                } else {
                    listener.onStartClose(this);
                }
            }
        }
    }

    private void release(MotionEvent event) {
        velocityTracker.addMovement(event);
        // Units of 1000 give pixels per second, the same unit as minFlingVelocity.
        velocityTracker.computeCurrentVelocity(1000);
        float xvel = velocityTracker.getXVelocity();
        float yvel = velocityTracker.getYVelocity();
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onHandRelease(this, xvel, yvel);
        }
        float offset = getSurfaceView().getTranslationX();
        // A fling decides by its direction; otherwise the halfway point decides. With width 120, a
        // slow release at -70 opens (since -70 < -60) and one at -50 closes.
        boolean shouldOpen = Math.abs(xvel) > minFlingVelocity ? xvel < 0 : offset < -rightView.getWidth() / 2f;
        // the start was told when the drag began
        slideTo(shouldOpen ? -rightView.getWidth() : 0, DEFAULT_DURATION, false, true);
    }
}
