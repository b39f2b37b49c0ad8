/*
 * Builds one path per size: a rounded rectangle shifted right by a pointer length of a tenth of
 * the smaller view side, united with a triangle reaching to the left edge. The same path is filled
 * with the image paint and stroked as the border.
 */
package com.teldavo.shapeimageview.shader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * The image in a speech bubble: a rounded rectangle with a small pointer on its left side, near
 * the top.
 */
public class BubbleShader extends ShaderHelper {

    private final Path path = new Path();

    @Override
    public void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale, float translateX, float translateY) {
        path.reset();
        float inset = borderWidth / 2f;
        float pointer = Math.min(width, height) / 10f;
        float corner = Math.max(radius, pointer);
        path.addRoundRect(new RectF(pointer + inset, inset, width - inset, height - inset), corner, corner, Path.Direction.CW);
        Path tip = new Path();
        // The triangle's base sits 1 px inside the rectangle so the two shapes overlap in the
        // union. For a 200x100 view the pointer is 10, the base runs from y 10 to 20, and the tip
        // is at y 15.
        tip.moveTo(pointer + inset + 1, pointer);
        tip.lineTo(inset, pointer * 1.5f);
        tip.lineTo(pointer + inset + 1, pointer * 2);
        tip.close();
        path.op(tip, Path.Op.UNION);
    }

    @Override
    public void reset() {
        path.reset();
    }

    @Override
    public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        canvas.drawPath(path, imagePaint);
        if (borderWidth > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }
}
