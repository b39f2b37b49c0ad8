/*
 * Chooses a shader helper that clips the image to a shape taken from XML attributes.
 * createImageViewHelper overrides the superclass hook and runs init first, which reads the shape
 * index, zoom flag, border width and radius into fields. It then maps the resulting Type to an
 * SVG, bubble, rounded or common shader, or to null for a plain image. getType exposes the chosen
 * Type afterwards.
 */
package com.teldavo.shapeimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.shapeimageview.shader.BubbleShader;
import com.teldavo.shapeimageview.shader.CommonShader;
import com.teldavo.shapeimageview.shader.RoundedShader;
import com.teldavo.shapeimageview.shader.ShaderHelper;
import com.teldavo.shapeimageview.shader.SvgShader;
import com.teldavo.utils.CITResourceUtils;

/**
 * Image view that renders its image clipped to a shape chosen by the
 * "setImageViewShape" attribute.
 */
public class CITShapeImageView extends ShaderImageView {

    /**
     * Both stay 0 unless their attribute is given, because init passes their current values as the
     * defaults.
     */
    private int radius, borderWidth;
    /**
     * Public and mutable; init sets it, and createImageViewHelper and getType read it.
     */
    public Type type;
    private boolean isZoomEnabled;

    private void init(Context context, AttributeSet attrs) {
        try {
            // The default is NONE's value, 0, so a missing attribute means no shape.
            int value = AttrHelper.getAttribValue(attrs, "setImageViewShape", Type.NONE.getValue());
            // The attribute integer is used as an ordinal into Type.values(). This matches each
            // constant's id because the ids run 0 to 11 in declaration order. A value outside that
            // range throws, and the catch falls back to NONE.
            type = Type.values()[value];
            isZoomEnabled = AttrHelper.getAttribValue(attrs, "isZoomEnable", false);
            borderWidth = AttrHelper.getAttribValue(attrs, "siBorderWidth", borderWidth);
            radius = AttrHelper.getAttribValue(attrs, "siRadius", radius);
            // True only when no shape index above 0, no border and no radius are given. For
            // example, value 0, borderWidth 0 and radius 3 give false.
            isNoramlImageView = value <= 0 && borderWidth <= 0 && radius <= 0;
        } catch (Exception e) {
            // Fields read before the failure keep their values; only type is reset.
            type = Type.NONE;
        }
    }

    @Override
    public ShaderHelper createImageViewHelper(Context context, AttributeSet att) {
        try {
            init(context, att);
            if (type != null) {
                switch (type) {
                    // CIRCLE and SHAPE_CIRCLE share the same circle SVG raw resource.
                    case CIRCLE:
                    case SHAPE_CIRCLE:
                        return new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context, "imageview_circle"));
                    case BUBBLE:
                        return new BubbleShader();
                    case DIAMOND:
                        return new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context, "imgview_diamond"));
                    case HEART:
                        // The heart is the only shape that passes the extra argument 1 to
                        // SvgShader.
                        return new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context, "imgview_heart"), 1);
                    case HEXAGON:
                        return new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context, "imgview_hexagon"));
                    case OCTAGON:
                        return new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context, "imgview_octogon"));
                    case PENTAGON:
                        return new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context, "imgview_pentagon"));
                    case PENTAGON_HOME:
                        return new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context, "imageview_home"));
                    case ROUND:
                        return new RoundedShader();
                    case STAR:
                        // The star is the only shape that also switches this view to a software
                        // layer before building its shader.
                        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        return new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context, "imgview_star"));
                    case NONE:
                    default:
                        // With no shape, zoom takes precedence: a zoomable view gets no helper
                        // even when a border or radius is set.
                        if (isZoomEnabled) {
                            return null;
                        }
                        // A border or radius alone still gets a CommonShader; with neither,
                        // control falls through to return null.
                        if (borderWidth > 0 || radius > 0) {
                            return new CommonShader();
                        }
                        break;
                }
            }
        } catch (Exception e) {
        }

        // Reached for NONE with no border or radius, and whenever a resource lookup or shader
        // constructor throws, since the catch above is empty.
        return null;
    }

    public CITShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return Return the current shape type.
     * @see Type
     */
    public Type getType() {
        return type;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Image view style
     */
    public enum Type {
        //default
        NONE(0),
        //Render a round sharped image.
        CIRCLE(1),
        //Render a round bubble image
        BUBBLE(2),
        //Render a diamond sharped image
        DIAMOND(3),
        //Render a heart sharped image
        HEART(4),
        //Render a hexagon sharped image
        HEXAGON(5),
        //Render a octagon sharped image
        OCTAGON(6),
        //Render a pentagon sharped image
        PENTAGON(7),
        //Render a round shaped image
        ROUND(8),
        //Render a star shaped image
        STAR(9),
        //Render a circle shaped image
        SHAPE_CIRCLE(10),
        //Render a house sharped image
        PENTAGON_HOME(11);

        /**
         * Equal to the constant's ordinal, which init relies on when it indexes values().
         */
        private final int id;

        Type(int id) {
            this.id = id;
        }

        public int getValue() {
            return id;
        }
    }
}
