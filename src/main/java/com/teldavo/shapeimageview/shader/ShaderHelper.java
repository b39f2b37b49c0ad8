package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws the image of a ShaderImageView inside a shape. The image becomes a bitmap shader that
 * fills the view center-cropped; each subclass computes its shape in calculate and paints it in
 * draw, with the image paint and the border paint.
 */
public abstract class ShaderHelper {

    public int borderWidth;
    protected int radius;
    protected int borderColor = Color.BLACK;
    protected int borderDashWidth;
    protected int borderDashGap;
    protected int viewWidth;
    protected int viewHeight;
    protected final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Matrix matrix = new Matrix();
    private Drawable drawable;
    private ImageView.ScaleType scaleType;
    // Set when size or border changed, so the shader and shape are computed again on next draw.
    private boolean dirty = true;

    /**
     * Reads siBorderWidth, siRadius, siBorderColor, borderDashWidth and borderSpaceWidth.
     */
    public void init(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            // The current field value is passed as the default for each attribute.
            borderWidth = AttrHelper.getAttribValue(attrs, "siBorderWidth", borderWidth);
            radius = AttrHelper.getAttribValue(attrs, "siRadius", radius);
            borderColor = AttrHelper.getColorValue(context, attrs, "siBorderColor", borderColor);
            borderDashWidth = AttrHelper.getAttribValue(attrs, "borderDashWidth", borderDashWidth);
            borderDashGap = AttrHelper.getAttribValue(attrs, "borderSpaceWidth", borderDashGap);
        }
        // The paint is set up even without attrs, so the border always draws as a stroke.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        if (borderDashWidth > 0) {
            // The gap is at least 1 so the pattern stays visible. The dash effect is set only here
            // and is kept by later width changes.
            borderPaint.setPathEffect(new DashPathEffect(new float[]{borderDashWidth, Math.max(1, borderDashGap)}, 0));
        }
    }

    public void onSizeChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        dirty = true;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        borderPaint.setColor(color);
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        // Width moves the shape's insets, so it is rebuilt on the next draw.
        dirty = true;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * Draws the view's drawable in this helper's shape. Returns false when there is nothing to
     * draw that way, so the view draws as a plain ImageView.
     */
    public boolean onDraw(Canvas canvas, Drawable drawable, ImageView.ScaleType scaleType) {
        // Kept only for getScaleType. The shader is always centre-cropped.
        this.scaleType = scaleType;
        // The shader is rebuilt only when dirty or when a different drawable instance is passed.
        // The same instance keeps its earlier bitmap.
        if (dirty || drawable != this.drawable) {
            this.drawable = drawable;
            dirty = false;
            buildShader();
        }
        // No shader means no bitmap: a null drawable or a view not yet sized.
        if (imagePaint.getShader() == null) {
            return false;
        }
        draw(canvas, imagePaint, borderPaint);
        return true;
    }

    private void buildShader() {
        // Cleared first, so when no bitmap comes out, onDraw returns false instead of drawing an
        // old image.
        imagePaint.setShader(null);
        reset();
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            return;
        }
        // Centre-crop example: a 50x100 bitmap in a 100x100 view gives scale max(2, 1) = 2. It is
        // drawn 100x200, with translateY = (100 - 200) / 2 = -50.
        float scale = Math.max((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
        float translateX = (viewWidth - bitmap.getWidth() * scale) / 2f;
        float translateY = (viewHeight - bitmap.getHeight() * scale) / 2f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        // CLAMP repeats edge pixels wherever the shape reaches past the scaled bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        imagePaint.setShader(shader);
        // Runs only when a bitmap exists and after reset, so the shape always matches the current
        // size and border.
        calculate(bitmap.getWidth(), bitmap.getHeight(), viewWidth, viewHeight, scale, translateX, translateY);
    }

    /**
     * A bitmap drawable gives its bitmap; any other drawable is rendered at its own size, or at
     * the view size when it has none.
     */
    private Bitmap toBitmap(Drawable drawable) {
        // Both sizes start at 0, so nothing is built before the first onSizeChanged.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return null;
        }
        // The drawable's own bitmap is used as it is, without drawing into a new one.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : viewWidth;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : viewHeight;
        // Other drawables are rendered into a new ARGB_8888 bitmap on every rebuild.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        // The bounds belong to the view's drawable, so they are put back after rendering.
        drawable.setBounds(bounds);
        return bitmap;
    }

    /**
     * Computes the shape for a view of width x height; the image bitmap of bitmapWidth x
     * bitmapHeight is drawn scaled by scale and moved by translateX, translateY.
     */
    public abstract void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale, float translateX, float translateY);

    /**
     * Forgets the shape, called when the image or the size changes.
     */
    public abstract void reset();

    public abstract void draw(Canvas canvas, Paint imagePaint, Paint borderPaint);
}
