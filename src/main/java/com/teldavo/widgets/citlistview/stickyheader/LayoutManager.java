package com.teldavo.widgets.citlistview.stickyheader;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Vertical list of sections with a sticky header. Every item carries LayoutParams naming the
 * position of its section's header (setFirstPosition); the header item itself is marked with
 * setHeader(true). Headers and LinearSLM items take a full row, GridSLM cells fill rows of
 * numColumns. While a section is scrolled past the top, its header stays drawn at the top until
 * the next section's header pushes it away.
 */
public class LayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static class LayoutParams extends RecyclerView.LayoutParams {

        boolean header;
        /**
         * Defaults to 0, meaning the section of the item at position 0.
         */
        int firstPosition;
        /**
         * Unless set, every item is a full-width row.
         */
        int slm = LinearSLM.ID;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setHeader(boolean header) {
            this.header = header;
        }

        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }

        public void setSlm(int slm) {
            this.slm = slm;
        }
    }

    /**
     * One laid out row: its first adapter position, views and vertical bounds.
     */
    private static class Row {
        final int start;
        final List<View> views;
        int top, bottom;

        Row(int start, List<View> views, int top, int bottom) {
            this.start = start;
            this.views = views;
            this.top = top;
            this.bottom = bottom;
        }
    }

    /** First position of the first row shown and the offset of its top from the top padding. */
    private int anchorPosition, anchorOffset;
    private final List<Row> rows = new ArrayList<>();
    /** Views taken from the recycler during one layout pass, by position. */
    private final SparseArray<View> fetched = new SparseArray<>();
    private View stickyHeader;

    public LayoutManager(Context context) {
        // rows take the width of the RecyclerView; nothing is read from the context
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // GridSLM params are a subclass of LayoutParams, so they pass checkLayoutParams and also
        // allow setNumColumns.
        return new GridSLM.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return GridSLM.LayoutParams.from(lp);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
        return new GridSLM.LayoutParams(context, attrs);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        layout(recycler, state, true);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        // The scroll moves the anchor and lays out again; layout returns how far it pulled the
        // rows back at an edge. For example, dy 100 with 40 left at the bottom gives a shift of
        // 60, and 40 is consumed.
        anchorOffset -= dy;
        int shift = layout(recycler, state, true);
        // views laid out before but not now
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        return dy - shift;
    }

    @Override
    public void scrollToPosition(int position) {
        // Offset 0 puts the position's row at the top; layout moves the anchor to the start of
        // that row.
        anchorPosition = position;
        anchorOffset = 0;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int first = findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        // Only the direction matters: -1 is up.
        return new PointF(0, targetPosition < first ? -1 : 1);
    }

    /**
     * Lowest adapter position of a row on screen (the sticky header is not counted), or NO_POSITION.
     */
    public int findFirstVisibleItemPosition() {
        int result = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Partly visible rows count.
            if (child != stickyHeader && getDecoratedBottom(child) > getPaddingTop()
                    && getDecoratedTop(child) < getHeight() - getPaddingBottom()) {
                int position = getPosition(child);
                if (result == RecyclerView.NO_POSITION || position < result) {
                    result = position;
                }
            }
        }
        return result;
    }

    /**
     * Highest adapter position of a row wholly on screen, or NO_POSITION.
     */
    public int findLastCompletelyVisibleItemPosition() {
        int result = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stickyHeader && getDecoratedTop(child) >= getPaddingTop()
                    && getDecoratedBottom(child) <= getHeight() - getPaddingBottom()) {
                result = Math.max(result, getPosition(child));
            }
        }
        return result;
    }

    // Scroll bar values in items: the first visible position, the visible count and the item count.

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        // Scroll bar values are counted in items, not pixels.
        return Math.max(0, findFirstVisibleItemPosition());
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return stickyHeader == null ? getChildCount() : getChildCount() - 1;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return state.getItemCount();
    }

    /**
     * Lays the rows out again from the anchor and keeps them inside the edges: no gap above the
     * first item, none under the last when moving down can close it.
     *
     * @return how far the rows were moved down (negative: up) from where the anchor put them
     */
    private int layout(RecyclerView.Recycler recycler, RecyclerView.State state, boolean fixBottom) {
        // Every pass starts from scrap; views that are reused come back through
        // getViewForPosition.
        detachAndScrapAttachedViews(recycler);
        rows.clear();
        fetched.clear();
        stickyHeader = null;
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            anchorPosition = 0;
            anchorOffset = 0;
            return 0;
        }
        boolean unlimited = getHeightMode() == View.MeasureSpec.UNSPECIFIED;
        int top = getPaddingTop();
        int bottom = unlimited ? Integer.MAX_VALUE : getHeight() - getPaddingBottom();
        // Clamped for a shrunk adapter, and moved to its row start so grid rows keep their
        // columns.
        anchorPosition = rowStart(recycler, Math.min(anchorPosition, itemCount - 1));

        // rows down from the anchor; a row already taken (to end the row before) is laid out too
        int position = anchorPosition;
        int y = top + anchorOffset;
        // Looking ahead can fetch a view beyond the bottom. Laying it out still puts it in a row,
        // and rows below the bottom are recycled afterwards.
        while (position < itemCount && (y < bottom || fetched.get(position) != null)) {
            int end = rowEnd(recycler, position, itemCount);
            y = placeRow(recycler, position, end, y, false);
            position = end + 1;
        }
        // rows up from the anchor until the top is covered
        int first = anchorPosition;
        int firstTop = top + anchorOffset;
        while (first > 0 && firstTop > top) {
            int start = rowStart(recycler, first - 1);
            firstTop = placeRow(recycler, start, first - 1, firstTop, true);
            first = start;
        }

        int shift = 0;
        // A gap above position 0 moves every row up. For example, firstTop 50 with top 0 gives a
        // shift of -50.
        if (first == 0 && firstTop > top) {
            shift = top - firstTop;
        } else if (fixBottom && !unlimited && position >= itemCount && y < bottom) {
            anchorOffset += bottom - y;
            return bottom - y + layout(recycler, state, false);
        }
        if (shift != 0) {
            offsetChildrenVertical(shift);
            for (Row row : rows) {
                row.top += shift;
                row.bottom += shift;
            }
        }

        // The first row reaching below the top becomes the anchor for the next scroll or layout.
        Row firstRow = null;
        for (Iterator<Row> iterator = rows.iterator(); iterator.hasNext(); ) {
            Row row = iterator.next();
            if (firstRow == null && row.bottom > top) {
                firstRow = row;
                anchorPosition = row.start;
                anchorOffset = row.top - top;
            }
            // Only rows wholly outside are recycled; partly visible rows stay.
            if (row.bottom <= top || row.top >= bottom) {
                for (View view : row.views) {
                    removeAndRecycleView(view, recycler);
                }
                iterator.remove();
            }
        }
        if (firstRow != null) {
            stickHeader(recycler, firstRow, top, itemCount);
        }
        return shift;
    }

    /**
     * Draws the header of the first row's section at the top when its own place is above the
     * top, pushed up by the next section's header.
     */
    private void stickHeader(RecyclerView.Recycler recycler, Row firstRow, int top, int itemCount) {
        int headerPosition = params(firstRow.views.get(0)).firstPosition;
        // Nothing sticks when the header position is out of range or lies after the first row.
        if (headerPosition < 0 || headerPosition >= itemCount || headerPosition > firstRow.start) {
            return;
        }
        View header = null;
        for (Row row : rows) {
            if (row.start == headerPosition) {
                header = row.views.get(0);
            }
        }
        boolean laidOut = header != null;
        if (!laidOut) {
            header = recycler.getViewForPosition(headerPosition);
        }
        // Only items marked with setHeader(true) stick; any other view fetched here goes back to
        // the recycler.
        if (!params(header).header) {
            if (!laidOut) {
                recycler.recycleView(header);
            }
            return;
        }
        if (!laidOut) {
            addView(header);
            measure(header, getWidth() - getPaddingLeft() - getPaddingRight());
        }
        int height = verticalSpace(header);
        int stickyTop = top;
        for (Row row : rows) {
            if (row.start > headerPosition && params(row.views.get(0)).header) {
                // The next header pushes this one up. For example, with height 60 and the next
                // header at top+40, stickyTop is top-20.
                stickyTop = Math.min(top, row.top - height);
                break;
            }
        }
        if (laidOut) {
            // A header at or below its sticky place stays in its own row.
            if (getDecoratedTop(header) - params(header).topMargin >= stickyTop) {
                return;
            }
            // drawn over the rows
            detachView(header);
            // Attaching it again makes it the last child, so it is drawn over the rows.
            attachView(header);
        }
        layoutDecoratedWithMargins(header, getPaddingLeft(), stickyTop, getWidth() - getPaddingRight(), stickyTop + height);
        stickyHeader = header;
    }

    /**
     * Adds and lays out the row start..end under the edge (or above it).
     *
     * @return the row's bottom (or top when above)
     */
    private int placeRow(RecyclerView.Recycler recycler, int start, int end, int edge, boolean above) {
        LayoutParams params = params(getView(recycler, start));
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Integer division; the remainder stays empty at the right. For example, a width of 1000
        // in 3 columns gives cells of 333, leaving 1 pixel.
        int cellWidth = isCell(params) ? width / ((GridSLM.LayoutParams) params).numColumns : width;
        List<View> views = new ArrayList<>();
        int height = 0;
        for (int position = start; position <= end; position++) {
            View view = getView(recycler, position);
            addView(view);
            measure(view, cellWidth);
            // The row is as tall as its tallest cell; each cell keeps its own height from the row
            // top.
            height = Math.max(height, verticalSpace(view));
            views.add(view);
        }
        int rowTop = above ? edge - height : edge;
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            int left = getPaddingLeft() + i * cellWidth;
            layoutDecoratedWithMargins(view, left, rowTop, left + cellWidth, rowTop + verticalSpace(view));
        }
        // Keeps rows ordered from top to bottom.
        rows.add(above ? 0 : rows.size(), new Row(start, views, rowTop, rowTop + height));
        return above ? rowTop : rowTop + height;
    }

    /**
     * First position of the row holding the position: cells are counted in columns from the
     * position after their section's header.
     */
    private int rowStart(RecyclerView.Recycler recycler, int position) {
        LayoutParams params = params(getView(recycler, position));
        if (!isCell(params)) {
            return position;
        }
        // Columns are counted from the position after the header. For example, with the header at
        // 10 and 3 columns, position 15 has index 4 and its row starts at 14. max(0, ...) keeps a
        // header-less start at index 0.
        int index = Math.max(0, position - params.firstPosition - 1);
        return position - index % ((GridSLM.LayoutParams) params).numColumns;
    }

    /**
     * Last position of the row starting at start: up to numColumns cells of the same section.
     */
    private int rowEnd(RecyclerView.Recycler recycler, int start, int itemCount) {
        LayoutParams params = params(getView(recycler, start));
        if (!isCell(params)) {
            return start;
        }
        int end = start;
        // A row ends after numColumns cells, at the end of the adapter, or before a header,
        // full-width item or cell of another section.
        while (end + 1 < itemCount && end - start + 1 < ((GridSLM.LayoutParams) params).numColumns) {
            LayoutParams next = params(getView(recycler, end + 1));
            if (!isCell(next) || next.firstPosition != params.firstPosition) {
                break;
            }
            end++;
        }
        return end;
    }

    private static boolean isCell(LayoutParams params) {
        return !params.header && params.slm == GridSLM.ID && params instanceof GridSLM.LayoutParams
                && ((GridSLM.LayoutParams) params).numColumns > 1;
    }

    private View getView(RecyclerView.Recycler recycler, int position) {
        View view = fetched.get(position);
        if (view == null) {
            view = recycler.getViewForPosition(position);
            fetched.put(position, view);
        }
        return view;
    }

    private static LayoutParams params(View view) {
        return (LayoutParams) view.getLayoutParams();
    }

    private void measure(View view, int width) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        Rect insets = new Rect();
        calculateItemDecorationsForChild(view, insets);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, width - insets.left - insets.right
                - params.leftMargin - params.rightMargin), View.MeasureSpec.EXACTLY);
        // With canScroll true, WRAP_CONTENT gets an unlimited height, since the list scrolls.
        int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(), getPaddingTop() + getPaddingBottom()
                + insets.top + insets.bottom + params.topMargin + params.bottomMargin, params.height, true);
        view.measure(widthSpec, heightSpec);
    }

    /** Measured height with decorations and margins. */
    private int verticalSpace(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }
}
