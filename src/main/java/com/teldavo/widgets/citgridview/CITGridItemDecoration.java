package com.teldavo.widgets.citgridview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the given space between grid cells: half of it on every side of each cell, so two
 * neighbouring cells are a full space apart.
 */
public class CITGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpace;

    public CITGridItemDecoration(int space) {
        // An odd space loses a pixel: space 9 gives 4 per side, so cells are 8 apart. The outer
        // edges also get the half space.
        this.halfSpace = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
