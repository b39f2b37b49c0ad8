/*
 * Custom view that draws one S-shaped cubic curve across its width as a preview of the current
 * stroke settings. The setters change the single shared Paint and call invalidate, so the next
 * onDraw repaints with the new color, width or cap.
 */
package com.torvalin.diarywithlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

// This is a custom view to show a sample stroke preview
public class SampleStrokeView extends View {
    private Paint paint;
    private Path path;
    /**
     * The initial width in pixels, applied to the paint in init; setStrokeWidth keeps this field
     * equal to the paint's width.
     */
    private float strokeWidth = 10f;

    public SampleStrokeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        path.reset();
        // h / 2 is integer division. Example: w=200 and h=100 start the curve at (20,50), put its
        // control points at (70,0) and (130,100), and end it at (180,50).
        path.moveTo(w * 0.1f, h / 2);
        path.cubicTo(w * 0.35f, h / 2 - h * 0.5f, w * 0.65f, h / 2 + h * 0.5f, w * 0.9f, h / 2);

        canvas.drawPath(path, paint);
    }

    /**
     * Only "pen", in any letter case, gives round stroke ends; every other value gives flat butt
     * ends that stop exactly at the path's endpoints.
     */
    public void setCap(String cap){
        if(cap.equalsIgnoreCase("pen")){
            paint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            paint.setStrokeCap(Paint.Cap.BUTT);
        }
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        paint.setStrokeWidth(width);
        invalidate();
    }
}
