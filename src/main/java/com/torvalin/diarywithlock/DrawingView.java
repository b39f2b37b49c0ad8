package com.torvalin.diarywithlock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A freehand canvas. Strokes is the drawn history in order, and undoStrokes holds undone strokes
 * for redo.
 */
public class DrawingView extends View {
    private List<Stroke> strokes = new ArrayList<>();
    private int currentColor = 0xFF000000; // Default color: Black
    private float currentStrokeWidth = 12;
    private List<Stroke> undoStrokes = new ArrayList<>(); // Store undone strokes
    private boolean isEraserActive = false; // Track eraser state
    private Bitmap backgroundBitmap; // Background image drawn below the strokes

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }



    private void init() {
        // Initialize anything necessary here
    }

    public void clearDrawing() {
        // Clear both strokes and undoStrokes
        strokes.clear();
        undoStrokes.clear();
        invalidate(); // Redraw the view
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Draw the background bitmap if set
        if (backgroundBitmap != null) {
            // The bitmap is stretched to fill the whole view, without keeping its aspect ratio.
            canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }

        // Draw all strokes on top of the background bitmap
        canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The color, width and eraser state are fixed when a stroke starts, so later
                // changes affect only new strokes.
                Stroke currentStroke = new Stroke(currentColor, currentStrokeWidth, isEraserActive);
                strokes.add(currentStroke);
                currentStroke.path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Expects an earlier ACTION_DOWN; a MOVE with no stroke yet would throw
                // IndexOutOfBoundsException.
                strokes.get(strokes.size() - 1).path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Do nothing
                break;
            default:
                // Returning false for other actions, such as CANCEL, leaves those events unhandled
                // by this view.
                return false;
        }

        invalidate(); // Redraw the view
        return true;
    }

    // Undo the last stroke
    public void undo() {
        if (!strokes.isEmpty()) {
            undoStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate(); // Redraw the view
        }
    }

    /**
     * New strokes do not clear undoStrokes, so redo can put an old stroke back on top of newer
     * drawing.
     */
    public void redo() {
        if (!undoStrokes.isEmpty()) {
            strokes.add(undoStrokes.remove(undoStrokes.size() - 1));
            invalidate(); // Redraw the view
        }
    }

    // Toggle eraser state
    public void toggleEraser(boolean isEraser) {
        // Turning the eraser off does not restore the earlier color, which stays transparent until
        // setColor is called.
        isEraserActive = isEraser;
        if (isEraser) {
            // Set current color to transparent for erasing effect
            currentColor = Color.TRANSPARENT;
        }
    }

    public void setColor(int color) {
        currentColor = color;
        isEraserActive = false; // Turn off eraser when changing color
    }

    public void setStrokeWidth(float width) {
        currentStrokeWidth = width;
    }

    // Set the background image
    public void setBackgroundImage(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        invalidate(); // Redraw the view if background image changes
    }

    public class Stroke {
        public Path path;
        public Paint paint;
        public boolean isEraser;

        public Stroke(int color, float strokeWidth, boolean isEraser) {
            path = new Path();
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(strokeWidth);
            this.isEraser = isEraser;

            if (isEraser) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
        }
    }
}
