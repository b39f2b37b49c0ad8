/*
 * Draws an optional drawable clipped to a rounded rectangle, then strokes that same path as the
 * border, inside the clip bounds of whatever canvas draw receives. The path is inset by half the
 * border width, so the stroke centred on it stays inside the area. The drawable is either
 * stretched to the area or placed by getPlacement's scale-and-translate matrix for the current
 * scale type. The border is drawn last, over the edge of the image.
 */
package com.teldavo.shapeimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Draws a drawable, placed by a scale type, inside a rounded rectangle with an optional solid or
 * dashed border. It is not laid out: draw fills the clip bounds of the canvas it is given.
 */
public class SelectableRoundedImageView extends ImageView {

    private final int radius;
    private final int borderWidth;
    private final Drawable drawable;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SelectableRoundedImageView(Context context, int radius, int borderWidth, int borderColor, ScaleType scaleType, Drawable drawable) {
        super(context);
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.drawable = drawable;
        // With a null scale type the view falls back to FIT_CENTER, which getPlacement treats as
        // its default case.
        setScaleType(scaleType != null ? scaleType : ScaleType.FIT_CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }

    /**
     * A dash width of 0 draws a solid border.
     */
    public void setDashedBorder(int dashWidth, int dashGap) {
        // The gap is kept at least 1, so (6, 0) gives dashes of 6 with gaps of 1 rather than a
        // solid line.
        borderPaint.setPathEffect(dashWidth > 0 ? new DashPathEffect(new float[]{dashWidth, Math.max(1, dashGap)}, 0) : null);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect area = canvas.getClipBounds();
        RectF outline = new RectF(area);
        // For an area 0..100 with border 4 the outline runs 2..98, so the 4-pixel stroke covers
        // 0..4 and 96..100.
        outline.inset(borderWidth / 2f, borderWidth / 2f);
        Path path = new Path();
        path.addRoundRect(outline, radius, radius, Path.Direction.CW);
        if (drawable != null) {
            // The save and restore undo the clip and any concatenated matrix, so the border below
            // is stroked unclipped and unscaled.
            int saveCount = canvas.save();
            canvas.clipPath(path);
            // The drawable belongs to the host view, so its bounds are put back afterwards.
            Rect oldBounds = drawable.copyBounds();
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // A drawable with no intrinsic size, or the FIT_XY scale type, is stretched to the
            // whole area.
            if (width <= 0 || height <= 0 || getScaleType() == ScaleType.FIT_XY) {
                drawable.setBounds(area);
            } else {
                drawable.setBounds(0, 0, width, height);
                canvas.concat(getPlacement(width, height, area));
            }
            drawable.draw(canvas);
            drawable.setBounds(oldBounds);
            canvas.restoreToCount(saveCount);
        }
        if (borderWidth > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }

    /**
     * Where a width x height drawable goes in area for the scale type, as ImageView places it.
     */
    private Matrix getPlacement(int width, int height, Rect area) {
        Matrix placement = new Matrix();
        // For a 200x100 area and a 50x50 drawable, fitScale is min(4, 2) = 2, CENTER_CROP takes
        // max(4, 2) = 4, and CENTER_INSIDE takes min(1, 2) = 1.
        float fitScale = Math.min(area.width() / (float) width, area.height() / (float) height);
        float scale;
        switch (getScaleType()) {
            case MATRIX:
                placement.setTranslate(area.left, area.top);
                return placement;
            case CENTER:
                scale = 1f;
                break;
            case CENTER_CROP:
                scale = Math.max(area.width() / (float) width, area.height() / (float) height);
                break;
            case CENTER_INSIDE:
                scale = Math.min(1f, fitScale);
                break;
            default:
                scale = fitScale;
                break;
        }
        // With scale 2 the drawable is 100x100, so it is centred at left = (200 - 100) / 2 = 50,
        // top 0; FIT_END instead gives left = 200 - 100 = 100.
        float left = area.left + (area.width() - width * scale) / 2f;
        float top = area.top + (area.height() - height * scale) / 2f;
        if (getScaleType() == ScaleType.FIT_START) {
            left = area.left;
            top = area.top;
        } else if (getScaleType() == ScaleType.FIT_END) {
            left = area.right - width * scale;
            top = area.bottom - height * scale;
        }
        // The scale is applied about the origin first and the translate after it, so left and top
        // are final positions in the area.
        placement.setScale(scale, scale);
        placement.postTranslate(left, top);
        return placement;
    }
}
