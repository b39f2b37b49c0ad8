/*
 * Reserves dividerHeight pixels below each row except the last adapter item and paints a rectangle
 * into that gap in onDraw. Both methods skip the same rows, so the space left and the painting
 * stay matched.
 */
package com.teldavo.widgets.citlistview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider of the given height and colour under every row but the last, inset from the
 * left and right edges.
 */
public class CITListItemDecorator extends RecyclerView.ItemDecoration {

    private final int dividerHeight, insetLeft, insetRight;
    private final Paint paint = new Paint();

    public CITListItemDecorator(int dividerHeight, int insetLeft, int insetRight, int dividerColor) {
        this.dividerHeight = dividerHeight;
        this.insetLeft = insetLeft;
        this.insetRight = insetRight;
        paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items only positions 0 to 3 get a gap; a row with NO_POSITION, such as one being
        // removed, gets none.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + insetLeft;
        // Padding and insets are subtracted from both ends so the divider stays within the padded
        // area.
        int right = parent.getWidth() - parent.getPaddingRight() - insetRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts past the bottom margin and follows translationY, so the divider moves with a
            // row that is being animated.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            canvas.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
