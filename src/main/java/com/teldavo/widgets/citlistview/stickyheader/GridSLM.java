package com.teldavo.widgets.citlistview.stickyheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Section layout id (LayoutManager.LayoutParams.setSlm) of cells laid out in columns: the cells
 * of one section, which follow its header, fill rows of numColumns cells.
 */
public class GridSLM {

    /**
     * Compared with LayoutManager.LayoutParams.slm; it must differ from LinearSLM.ID.
     */
    public static final int ID = 2;

    public static class LayoutParams extends LayoutManager.LayoutParams {

        /**
         * With 1 column, isCell is false and the cells are laid out as full-width rows.
         */
        int numColumns = 1;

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

        public void setNumColumns(int numColumns) {
            // 0 or negative counts become 1, which also keeps the column division in LayoutManager
            // from dividing by zero.
            this.numColumns = Math.max(1, numColumns);
        }

        /**
         * New section params with the size and margins of the given params (full width and wrapped
         * height when there are none); the section fields start unset.
         */
        public static LayoutParams from(ViewGroup.LayoutParams source) {
            // null gives full width and wrapped height.
            if (source == null) {
                return new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            } else if (source instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) source);
            }
            return new LayoutParams(source);
        }
    }
}
