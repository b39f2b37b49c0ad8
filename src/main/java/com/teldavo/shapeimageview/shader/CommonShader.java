/*
 * A ShaderHelper variant that leaves calculate and reset empty. Each draw instead hands the
 * current radius, border settings, scale type and drawable to a SelectableRoundedImageView, which
 * renders onto the canvas. init must run before draw, because it stores the Context that draw
 * uses.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.torririo.livepreviw.Utils;
import com.teldavo.shapeimageview.SelectableRoundedImageView;

public class CommonShader extends ShaderHelper {

    public Context context;


    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        this.context = context;
        float scaley = Utils.getScaleDensity(context);
        borderPaint.setStrokeWidth(borderWidth);

        if (attrs != null) {
            // siRadius is read with the current radius as its default, then scaled by density. For
            // example, 10 at a scale density of 2 becomes 20.
            radius = (int) (AttrHelper.getAttribValue(attrs, "siRadius", radius) * scaley);
        }
    }

    @Override
    public void calculate(int left, int top, float scale, float dx, float dy, float width, float height) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void draw(Canvas canvas, Paint paint, Paint borderPaint) {

        // A new view is built on every draw call, so border color and dash settings always reflect
        // the current paint and fields.
        SelectableRoundedImageView sim = new SelectableRoundedImageView(context, radius, borderWidth, borderPaint.getColor(), getScaleType(), getDrawable());
        sim.setDashedBorder(borderDashWidth, borderDashGap);
        sim.draw(canvas);

    }
}
