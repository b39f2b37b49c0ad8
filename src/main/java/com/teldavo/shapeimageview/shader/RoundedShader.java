/*
 * Keeps two rectangles per size, both drawn with the same corner radius. The image fills a rect
 * inset by the whole border width, and the border is stroked on a rect inset by half of it, so the
 * stroke covers the band between the image and the view edge.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The image in a rectangle with rounded corners (siRadius, 10 when not given) and an optional
 * border.
 */
public class RoundedShader extends ShaderHelper {

    private final RectF imageRect = new RectF();
    private final RectF borderRect = new RectF();

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        // A radius of zero or less read from the attributes becomes 10, so this shape always has
        // rounded corners.
        if (radius <= 0) {
            radius = 10;
        }
    }

    @Override
    public void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale, float translateX, float translateY) {
        float half = borderWidth / 2f;
        borderRect.set(half, half, width - half, height - half);
        // For a 100x80 view with border 4, the border rect is 2,2 to 98,78 and the image rect is
        // 4,4 to 96,76.
        imageRect.set(borderWidth, borderWidth, width - borderWidth, height - borderWidth);
    }

    @Override
    public void reset() {
        imageRect.setEmpty();
        borderRect.setEmpty();
    }

    @Override
    public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        canvas.drawRoundRect(imageRect, radius, radius, imagePaint);
        if (borderWidth > 0) {
            canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
        }
    }
}
