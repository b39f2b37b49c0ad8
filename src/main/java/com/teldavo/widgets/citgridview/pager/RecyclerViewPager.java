package com.teldavo.widgets.citgridview.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that pages: a fling or drag settles on one item, each item takes
 * 1/visibleChildCount of the scrolling direction, and the listener hears the new page when the
 * scroll comes to rest. Needs a LinearLayoutManager (or GridLayoutManager).
 */
public class RecyclerViewPager extends RecyclerView {

    /**
     * Told the adapter position of the page that became current.
     */
    public interface OnPageChangedListener {
        void onPageChanged(int position);
    }

    private OnPageChangedListener pageChangeListener;
    private int visibleChildCount = 1;
    private int currentPosition;

    public RecyclerViewPager(Context context) {
        super(context);
        // Makes a fling or drag settle on a single item.
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void setPageChangeListener(OnPageChangedListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setVisibleChildCount(int visibleChildCount) {
        // Values below 1 become 1, so the size division below never divides by zero.
        this.visibleChildCount = Math.max(1, visibleChildCount);
        requestLayout();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * The pager is its own helper: see {@link #getTargetPositionSafely(int, int)}.
     */
    public RecyclerViewPager getRecyclerViewPagerHelper() {
        return this;
    }

    /**
     * The position clamped to the items that exist (0 when there are none).
     */
    public int getTargetPositionSafely(int position, int itemCount) {
        // Example: position 7 with 5 items gives 4, -2 gives 0, and with 0 items every position
        // gives 0.
        return Math.max(0, Math.min(position, itemCount - 1));
    }

    /**
     * The adapter shown by the pager; changes notified to it refresh the pages.
     */
    public Adapter getAdapterProxy() {
        // The adapter itself, not a wrapper.
        return getAdapter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // a new adapter is laid out from its first item
        currentPosition = 0;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // Without a layout manager the pager is sized as vertical.
        if (getLayoutManager() != null && getLayoutManager().canScrollHorizontally()) {
            // Example: width 1080, no padding and 3 visible gives 360 each; integer division drops
            // any remainder. Before the first layout the size is 0 and the child keeps its own.
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            if (width > 0) {
                params.width = width / visibleChildCount;
            }
        } else {
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            if (height > 0) {
                params.height = height / visibleChildCount;
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only when the scroll has come to rest, so a page is reported once and not on every
        // frame.
        if (state != SCROLL_STATE_IDLE || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // Falls back to the first partly visible item when none fits completely, e.g. an item
        // taller than the pager.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        // The same page is not reported again.
        if (position != NO_POSITION && position != currentPosition) {
            currentPosition = position;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(position);
            }
        }
    }
}
