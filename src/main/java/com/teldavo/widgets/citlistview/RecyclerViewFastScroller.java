/*
 * Keeps a draggable handle in step with a RecyclerView's vertical scroll. The scroll listener
 * turns the scroll offset into a 0..1 proportion and moves the handle unless a drag is running. A
 * drag turns the touch y into the same proportion, moves the handle and jumps the list to the
 * matching item, showing the bubble text when indexing is on. setViewsToUse supplies the handle
 * and bubble that setColor, touches and handle placement use, and setRecyclerView supplies the
 * list that drags scroll.
 */
package com.teldavo.widgets.citlistview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.screennavigation.CITCoreActivity;

/**
 * A handle beside a RecyclerView that follows the scroll position and can be dragged to jump
 * through the list. With indexing on, a bubble beside the handle shows the adapter's text for the
 * row being reached (the adapter implements {@link FastScroller}).
 */
public class RecyclerViewFastScroller extends LinearLayout {

    /**
     * Implemented by adapters: the text shown in the bubble for a position.
     */
    public interface FastScroller {
        /**
         * Called with the clamped adapter position the drag jumped to.
         */
        String getFastScrollText(int position);
    }

    private RecyclerView recyclerView;
    private TextView bubble;
    private View handle;
    private boolean indexing;
    private boolean disabled;
    /**
     * True from a touch-down in the handle's column until up, cancel or setDisabled(true); while
     * true, list scrolls do not move the handle away from the finger.
     */
    private boolean dragging;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            if (!dragging) {
                // For example, range 2000 and extent 500 with offset 750 give 0.5; a list that
                // fits on screen (difference 0) keeps the handle at the top.
                int range = view.computeVerticalScrollRange() - view.computeVerticalScrollExtent();
                setHandlePosition(range > 0 ? (float) view.computeVerticalScrollOffset() / range : 0f);
            }
        }
    };

    public RecyclerViewFastScroller(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Detaches from the previous list so the scroller follows only one list.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    public RecyclerView getRecycleView() {
        return recyclerView;
    }

    /**
     * Inflates the scroller layout into this view and takes its bubble (a TextView) and handle.
     */
    public void setViewsToUse(int layoutResId, int bubbleResId, int handleResId, CITCoreActivity citCoreActivity) {
        // Clears views from an earlier call so repeated calls do not stack layouts.
        removeAllViews();
        LayoutInflater.from(citCoreActivity.getContextCIT()).inflate(layoutResId, this, true);
        bubble = findViewById(bubbleResId);
        handle = findViewById(handleResId);
        // The bubble stays hidden except during an indexed drag.
        bubble.setVisibility(INVISIBLE);
    }

    /**
     * Colours of the handle, the bubble text and the bubble background; 0 keeps the layout's
     * colour.
     */
    public void setColor(int handleColor, int textColor, int bubbleBackgroundColor) {
        if (handleColor != 0) {
            handle.setBackgroundColor(handleColor);
        }
        if (textColor != 0) {
            bubble.setTextColor(textColor);
        }
        if (bubbleBackgroundColor != 0) {
            GradientDrawable background = new GradientDrawable();
            // A radius equal to the text size rounds the ends; it uses the text size at the time
            // of this call.
            background.setCornerRadius(bubble.getTextSize());
            background.setColor(bubbleBackgroundColor);
            bubble.setBackground(background);
        }
    }

    public void setIndexing(boolean indexing) {
        this.indexing = indexing;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        if (disabled) {
            // Also deselects the handle and hides the bubble.
            stopDragging();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disabled || recyclerView == null || handle == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // only a touch at the handle's column starts a drag
                if (event.getX() < handle.getLeft() - handle.getWidth()) {
                    return super.onTouchEvent(event);
                }
                dragging = true;
                handle.setSelected(true);
                // Keeps parent views from taking over the gesture while the handle is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The list jumps on touch-down already, not only on the first move.
                dragTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    dragTo(event.getY());
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    stopDragging();
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    private void dragTo(float y) {
        // y is relative to this view, so clamping turns drags above or below it into the first or
        // last item.
        float proportion = Math.max(0f, Math.min(1f, y / getHeight()));
        setHandlePosition(proportion);
        scrollListTo(proportion);
    }

    private void stopDragging() {
        dragging = false;
        if (handle != null) {
            handle.setSelected(false);
            bubble.setVisibility(INVISIBLE);
        }
    }

    private void scrollListTo(float proportion) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // For example, with 50 items a proportion of 0.5 gives position 25, and 1.0 gives 50,
        // which is capped to 49.
        int position = Math.min(adapter.getItemCount() - 1, (int) (proportion * adapter.getItemCount()));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        if (indexing && adapter instanceof FastScroller) {
            bubble.setText(((FastScroller) adapter).getFastScrollText(position));
            bubble.setVisibility(VISIBLE);
        }
    }

    /**
     * Places the handle (and the bubble beside it) at the proportion 0..1 of this view's height.
     */
    private void setHandlePosition(float proportion) {
        if (handle == null) {
            return;
        }
        int handleHeight = handle.getHeight();
        // The handle travels over the height minus its own height. For example, height 1000,
        // handle 100 and proportion 0.5 give y 450, and 1.0 puts the handle's bottom at this
        // view's bottom.
        handle.setY(Math.max(0, Math.min(getHeight() - handleHeight, proportion * (getHeight() - handleHeight))));
        int bubbleHeight = bubble.getHeight();
        // The bubble's bottom lines up with the handle's middle and stays inside this view. With
        // the numbers above and a 60px bubble, y is 450 + 50 - 60 = 440.
        bubble.setY(Math.max(0, Math.min(getHeight() - bubbleHeight, handle.getY() + handleHeight / 2f - bubbleHeight)));
    }
}
