package com.teldavo.shapeimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.teldavo.shapeimageview.shader.ShaderHelper;

/**
 * ImageView that draws its image through a ShaderHelper (a shape, a border, rounded corners). With
 * no helper, or with nothing to draw in the shape, it draws as a plain ImageView.
 */
public abstract class ShaderImageView extends ImageView {

    // True when no shape, border or radius is set: the view always draws as a plain ImageView.
    protected boolean isNoramlImageView;
    private ShaderHelper pathHelper;

    public ShaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // createImageViewHelper runs from this constructor, before any subclass field
        // initialisers, so it can rely only on its arguments.
        pathHelper = createImageViewHelper(context, attrs);
        if (pathHelper != null) {
            // The helper reads border and radius attributes here. defStyle is always 0.
            pathHelper.init(context, attrs, 0);
        }
    }

    /**
     * The helper for the shape given in attrs, or null for a plain image view.
     */
    public abstract ShaderHelper createImageViewHelper(Context context, AttributeSet attrs);

    public ShaderHelper getPathHelper() {
        return pathHelper;
    }

    public void setBorderColor(int color) {
        if (pathHelper != null) {
            // Colour only changes the paint, so a redraw is enough.
            pathHelper.setBorderColor(color);
            invalidate();
        }
    }

    public void setBorderWidth(int width) {
        if (pathHelper != null) {
            // Width changes the shape's insets, so the helper rebuilds it on the next draw.
            pathHelper.setBorderWidth(width);
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pathHelper != null) {
            // The helper marks itself dirty and rebuilds the shader and shape on the next draw.
            pathHelper.onSizeChanged(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The helper returns false when it has no bitmap, meaning a null drawable or a zero size.
        // The view then draws normally.
        if (isNoramlImageView || pathHelper == null || !pathHelper.onDraw(canvas, getDrawable(), getScaleType())) {
            super.onDraw(canvas);
        }
    }
}
