package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Xml;

import androidx.core.graphics.PathParser;

import com.renmetra.lib.config.exception.LOGHB;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.Locale;

/**
 * The image in a shape read from an SVG file in res/raw: its path (d), polygon (points) and circle
 * elements, in the coordinates of the svg viewBox (or of the shapes' own bounds), fitted into the
 * view with their proportions kept. A file that cannot be read gives a plain rectangle.
 */
public class SvgShader extends ShaderHelper {

    // The border is stroked along the outline of the shape.
    public static final int BORDER_TYPE_STROKE = 0;
    // The shape is filled with the border colour and the image drawn inside it, smaller by the
    // border width.
    public static final int BORDER_TYPE_FILL = 1;

    private final int borderType;
    private final Path shape = new Path();
    private final RectF shapeBounds = new RectF();
    private final Path imagePath = new Path();
    private final Path borderPath = new Path();
    private final Paint borderFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SvgShader(Context context, int rawSvgResId) {
        this(context, rawSvgResId, BORDER_TYPE_STROKE);
    }

    public SvgShader(Context context, int rawSvgResId, int borderType) {
        this.borderType = borderType;
        // The file is read once, here. Each calculate only fits the stored shape to the current
        // size.
        readSvg(context, rawSvgResId);
    }

    private void readSvg(Context context, int rawSvgResId) {
        try (InputStream in = context.getResources().openRawResource(rawSvgResId)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            // Every path, polygon and circle at any depth goes into one shape. Transforms and
            // styles are ignored.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Reset for each element, so only a shape element adds a path.
                String pathData = null;
                if ("svg".equals(parser.getName()) && parser.getAttributeValue(null, "viewBox") != null) {
                    // A viewBox is min-x, min-y, width and height, separated by spaces or commas.
                    // For example, "0 0 24 24" gives bounds 0,0 to 24,24.
                    String[] box = parser.getAttributeValue(null, "viewBox").trim().split("[\\s,]+");
                    float left = Float.parseFloat(box[0]);
                    float top = Float.parseFloat(box[1]);
                    shapeBounds.set(left, top, left + Float.parseFloat(box[2]), top + Float.parseFloat(box[3]));
                } else if ("path".equals(parser.getName())) {
                    pathData = parser.getAttributeValue(null, "d");
                } else if ("polygon".equals(parser.getName())) {
                    // Pairs after the first point are implicit line-to commands.
                    pathData = "M" + parser.getAttributeValue(null, "points") + "Z";
                } else if ("circle".equals(parser.getName())) {
                    float cx = Float.parseFloat(parser.getAttributeValue(null, "cx"));
                    float cy = Float.parseFloat(parser.getAttributeValue(null, "cy"));
                    float r = Float.parseFloat(parser.getAttributeValue(null, "r"));
                    // A circle is two half arcs starting from its leftmost point. For cx 5, cy 5,
                    // r 5 it starts at 0,5, arcs +10 to 10,5, then -10 back. Locale.US keeps the
                    // decimal point a dot for the path parser.
                    pathData = String.format(Locale.US, "M%f,%fa%f,%f 0 1,0 %f,0a%f,%f 0 1,0 %f,0Z", cx - r, cy, r, r, 2 * r, r, r, -2 * r);
                }
                if (pathData != null) {
                    shape.addPath(PathParser.createPathFromPathData(pathData));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a bad number or bad path data, is only logged. Shapes added
            // before it are kept.
            LOGHB.e("SvgShader", "Cannot read shape " + rawSvgResId + ": " + e.getMessage());
        }
        if (shape.isEmpty()) {
            // With no shape, a 1x1 square is used, and any viewBox is dropped so the bounds come
            // from that square.
            shape.addRect(0, 0, 1, 1, Path.Direction.CW);
            shapeBounds.setEmpty();
        }
        if (shapeBounds.isEmpty()) {
            // Without a viewBox, the shapes' own bounds are used, so the outline reaches the edges
            // of the view.
            shape.computeBounds(shapeBounds, true);
        }
    }

    @Override
    public void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale, float translateX, float translateY) {
        boolean fill = borderType == BORDER_TYPE_FILL;
        // With a stroke border, both paths are inset by half the border and the stroke is centred
        // on the image edge. With a fill border, the fill covers the full fit and the image is
        // inset by the whole width, leaving a band of border colour.
        fit(borderPath, fill ? 0 : borderWidth / 2f, width, height);
        fit(imagePath, fill ? borderWidth : borderWidth / 2f, width, height);
    }

    /**
     * Scales the shape to fit width x height less inset on every side, centred.
     */
    private void fit(Path target, float inset, float width, float height) {
        // One scale for both axes keeps the proportions. For example, 24x24 bounds in a 100x80
        // view with inset 2 give min(96/24, 76/24) = 3.17, a 76x76 shape centred at 12,2.
        float scale = Math.min((width - 2 * inset) / shapeBounds.width(), (height - 2 * inset) / shapeBounds.height());
        Matrix fitMatrix = new Matrix();
        // Moved to the origin first, so a viewBox that does not start at 0,0 is not shifted off
        // centre by the scale.
        fitMatrix.setTranslate(-shapeBounds.left, -shapeBounds.top);
        fitMatrix.postScale(scale, scale);
        fitMatrix.postTranslate((width - shapeBounds.width() * scale) / 2f, (height - shapeBounds.height() * scale) / 2f);
        shape.transform(fitMatrix, target);
    }

    @Override
    public void reset() {
        imagePath.reset();
        borderPath.reset();
    }

    @Override
    public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        if (borderWidth > 0 && borderType == BORDER_TYPE_FILL) {
            // The colour is copied on every draw, so a later setBorderColor also applies to the
            // fill.
            borderFillPaint.setColor(borderPaint.getColor());
            canvas.drawPath(borderPath, borderFillPaint);
        }
        canvas.drawPath(imagePath, imagePaint);
        if (borderWidth > 0 && borderType != BORDER_TYPE_FILL) {
            canvas.drawPath(borderPath, borderPaint);
        }
    }
}
