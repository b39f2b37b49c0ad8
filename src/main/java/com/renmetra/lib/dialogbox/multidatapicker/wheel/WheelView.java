/*
 * Position is held as currentItem plus a pixel offset. A drag feeds distances straight into
 * scrollBy; a fling starts the OverScroller, and computeScroll passes its per-frame deltas to
 * scrollBy. scrollBy turns every half item of offset into a step of currentItem, telling change
 * listeners at each step, and stops at either end. When the finger lifts without a fling, or the
 * fling ends, justify animates the leftover offset back to zero with the same scroller. Only then
 * does it report scrolling finished.
 */
package com.renmetra.lib.dialogbox.multidatapicker.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.content.ContextCompat;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of the multi data source picker: the items of an ArrayWheelAdapter drawn as a
 * vertical wheel, the current item in the middle between two lines. Dragging or flinging turns
 * the wheel; it always comes to rest on an item.
 */
public class WheelView extends View {

    /**
     * With 40 dp items the preferred height is 200 dp plus padding.
     */
    private static final int VISIBLE_ITEMS = 5;

    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem;
    /** How far the items are drawn below their rest place, in pixels. */
    private float offset;
    /**
     * 40 dp rounded to pixels: at density 2.625 this is 105 px.
     */
    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    /**
     * Each fling or snap starts the scroller at 0, so this holds the scroller's last position and
     * computeScroll moves by the difference.
     */
    private int lastScrollY;
    /**
     * True from the first drag or fling until justify settles, so a gesture gives one started call
     * however many scroll events it has.
     */
    private boolean scrolling;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = Math.round(40 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.BLACK);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling or snap so the finger catches the wheel. The true result
                // becomes onTouchEvent's answer to ACTION_DOWN, which keeps the rest of the
                // gesture coming here.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous point minus the current one: dragging down 10 px gives
                // -10, so offset grows by 10 and the items move down.
                scrollBy(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                // Starts at 0 with bounds far beyond any list, so the ends are enforced by
                // scrollBy, not by the scroller.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    /**
     * Takes the text colour of the host's theme (textColorPrimary).
     */
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        Context context = citCoreActivity.getContextCIT();
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true)) {
            // A resource id means a colour resource, whose default colour is taken; otherwise data
            // holds the colour itself.
            textPaint.setColor(value.resourceId != 0
                    ? ContextCompat.getColorStateList(context, value.resourceId).getDefaultColor() : value.data);
            invalidate();
        }
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        offset = 0;
        // Keeps the index inside the new items; with none, min gives -1 and max lifts it to 0.
        currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        invalidate();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Shows the item at once (clamped to the items there are) and tells the changing listeners.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items the call does nothing, and currentItem keeps its value.
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        offset = 0;
        if (index != currentItem) {
            // Listeners hear only a real change, once, from the old to the new index.
            changeCurrentItem(index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null) {
            changingListeners.add(listener);
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        if (listener != null) {
            scrollingListeners.add(listener);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the preferred height within an AT_MOST limit and yields to an EXACTLY
        // one.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Rows drawn on each side of the middle: a height of 200 px with 40 px items gives
        // ceil(2.5) + 1 = 4. The extra row covers items pushed into view by offset.
        int half = (int) Math.ceil(getHeight() / 2f / itemHeight) + 1;
        // ascent is negative, so subtracting this half-sum from y centres the text's height on y
        // rather than its baseline.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= getItemsCount()) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // items fade towards the edges
            float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f));
            // Alpha falls from 255 at the middle to 77 at the top or bottom edge (255 × 0.3,
            // rounded).
            textPaint.setAlpha(Math.round(255 * (1f - 0.7f * distance)));
            canvas.drawText(viewAdapter.getItemText(index), centerX, y - textOffset, textPaint);
        }
        // The two lines frame the middle item's slot, one item high.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to other views when the wheel cannot turn.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        // Stops a scrolling parent from taking over the vertical drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // With a fling running, computeScroll justifies when it ends; otherwise the wheel settles
        // now.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        // The up event counts as handled even when the detector did not consume it.
        return handled || action == MotionEvent.ACTION_UP;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Passes only the movement since the last frame, since scrollBy adds to offset.
            scrollBy(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                // Also reached when scrollBy force-finishes at an end, so hitting an end leads
                // straight to settling.
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Moves the items by dy pixels, making the item that passes the middle the current one. The
     * wheel stops at its first and last item.
     */
    private void scrollBy(float dy) {
        offset += dy;
        // Example with 40 px items: currentItem 3, offset 0 and dy +50 give offset 50 > 20, so
        // item 2 becomes current and offset drops to 10.
        while (offset > itemHeight / 2f && currentItem > 0) {
            offset -= itemHeight;
            changeCurrentItem(currentItem - 1);
        }
        while (offset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
            offset += itemHeight;
            changeCurrentItem(currentItem + 1);
        }
        // Pushing past the first or last item is absorbed: the offset is zeroed and any fling
        // stops.
        if ((currentItem == 0 && offset > 0) || (currentItem == getItemsCount() - 1 && offset < 0)) {
            offset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    /**
     * Makes the item current (the offset is left as it is) and tells the changing listeners.
     */
    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            // Called once per step, so crossing three items gives three calls, each between
            // neighbouring indexes.
            listener.onChanged(this, old, index);
        }
    }

    /**
     * Brings the current item to rest in the middle, then tells the scrolling listeners.
     */
    private void justify() {
        if (Math.round(offset) != 0) {
            lastScrollY = 0;
            // Example: offset 12.4 starts a snap of -12 px. When it ends, offset is 0.4; justify
            // runs again, rounds it to 0, zeroes it and reports the finish.
            scroller.startScroll(0, 0, 0, -Math.round(offset));
            postInvalidateOnAnimation();
            return;
        }
        offset = 0;
        invalidate();
        // A tap without a drag or fling never set scrolling, so no finished call is made for it.
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }
}
