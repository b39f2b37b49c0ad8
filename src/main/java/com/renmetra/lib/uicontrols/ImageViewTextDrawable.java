/*
 * Builder collects a text colour, a border width and a shape, and each build call turns them, plus
 * a text and a fill colour, into a new drawable. The constructor copies the builder's current
 * values, so later calls on the builder that pick a shape or border leave drawables already built
 * unchanged. At draw time ShapeDrawable fills the shape first, then the border is stroked over it,
 * and the text is drawn last so it stays on top.
 */
package com.renmetra.lib.uicontrols;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

import java.util.Arrays;

/**
 * A letter avatar: a filled shape (circle, rectangle or rounded rectangle) with a short text drawn
 * in its middle and an optional border in a darker shade of the fill colour.
 */
public class ImageViewTextDrawable extends ShapeDrawable {

    /**
     * Builds the drawable for a text and a fill colour.
     */
    public interface IBuilder {
        Drawable build(String text, int color);
    }

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int borderWidth;
    private final Shape shape;
    private final float cornerRadius;

    /**
     * The fill colour goes to the ShapeDrawable's own paint, which super.draw uses, while the text
     * and border have their own paints.
     */
    private ImageViewTextDrawable(Builder builder, String text, int color) {
        super(builder.shape);
        this.text = text;
        this.shape = builder.shape;
        this.borderWidth = builder.borderWidth;
        this.cornerRadius = builder.cornerRadius;
        getPaint().setColor(color);
        textPaint.setColor(builder.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // Border colour is the fill colour with its HSV value scaled by 0.8, keeping hue and
        // saturation; a value of 0.9 becomes 0.72.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        borderPaint.setColor(Color.HSVToColor(hsv));
    }

    public static Builder builder(int textColor) {
        return new Builder(textColor);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        if (borderWidth > 0) {
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // border inside the bounds; a width of 4 insets 2 px on each side.
            RectF rect = new RectF(bounds);
            rect.inset(borderWidth / 2f, borderWidth / 2f);
            // Only round() leads to drawOval; rect() and roundRect() both use drawRoundRect, and
            // rect() has already set the radius to 0, which gives square corners.
            if (shape instanceof OvalShape) {
                canvas.drawOval(rect, borderPaint);
            } else {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
            }
        }
        // The text is half the shorter side, so 96 x 64 bounds give a size of 32.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // Ascent is negative and descent positive, so subtracting their mean centres the glyphs
        // vertically; with ascent -30 and descent 8 the baseline sits 11 px below the centre.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    /**
     * Chain: builder(textColor)[.beginConfig().withBorder(width).endConfig()].round() / rect() /
     * roundRect(radius), then build(text, color).
     */
    public static class Builder implements IBuilder {
        private final int textColor;
        private int borderWidth;
        /**
         * Without a call to rect(), round() or roundRect(), build gives a square-cornered
         * rectangle.
         */
        private Shape shape = new RectShape();
        private float cornerRadius;

        private Builder(int textColor) {
            this.textColor = textColor;
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder withBorder(int width) {
            borderWidth = width;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        /**
         * The radius is reset so that a radius left by an earlier roundRect() does not round this
         * border.
         */
        public IBuilder rect() {
            shape = new RectShape();
            cornerRadius = 0;
            return this;
        }

        public IBuilder round() {
            shape = new OvalShape();
            return this;
        }

        /**
         * The radius fills all eight values, the x and y radius of each of the four corners, and
         * no inner cut-out is given.
         */
        public IBuilder roundRect(int radius) {
            float[] radii = new float[8];
            Arrays.fill(radii, radius);
            shape = new RoundRectShape(radii, null, null);
            cornerRadius = radius;
            return this;
        }

        @Override
        public Drawable build(String text, int color) {
            return new ImageViewTextDrawable(this, text, color);
        }
    }
}
