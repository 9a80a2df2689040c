package com.teltavik.dom.ui.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.teltavik.dom.R;

/**
 * Backgrounds drawn in code. Methods that take a Context read sizes in dp; the others in pixels.
 * Corner radii come in the order top left, top right, bottom right, bottom left.
 */
public class MyShape {

    private static GradientDrawable rect(float radiusPx, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radiusPx);
        drawable.setColor(color);
        return drawable;
    }

    private static float[] corners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    /** A filled rectangle with round corners of radius dp. */
    public static GradientDrawable setMyShape(Context context, int radius, int color) {
        return rect(ImageUtil.dp2px(context, radius), color);
    }

    /** A filled rectangle with round corners of radius px. */
    public static GradientDrawable setMyshape(int radius, int color) {
        return rect(radius, color);
    }

    /** A filled rectangle with each corner's radius in px. */
    public static GradientDrawable setMyshape(int topLeft, int topRight, int bottomRight, int bottomLeft, int color) {
        GradientDrawable drawable = rect(0, color);
        drawable.setCornerRadii(corners(topLeft, topRight, bottomRight, bottomLeft));
        return drawable;
    }

    /** A filled rectangle with each corner's radius in dp. */
    public static GradientDrawable setMyShapeRadiusWithBg(Context context, int topLeft, int topRight, int bottomRight, int bottomLeft, int color) {
        return setMyshape(ImageUtil.dp2px(context, topLeft), ImageUtil.dp2px(context, topRight),
                ImageUtil.dp2px(context, bottomRight), ImageUtil.dp2px(context, bottomLeft), color);
    }

    /** Same as setMyShapeRadiusWithBg, the colour first. */
    public static GradientDrawable setMyShapeRadius(Context context, int color, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        return setMyShapeRadiusWithBg(context, topLeft, topRight, bottomRight, bottomLeft, color);
    }

    /** A filled rectangle (radius px) in the colour at alpha percent opacity. */
    public static GradientDrawable setMyShapeWithAlpha(int radius, int color, int alpha) {
        return rect(radius, ColorUtils.setAlphaComponent(color, Math.max(0, Math.min(100, alpha)) * 255 / 100));
    }

    /** An outline only: radius dp, stroke width dp. */
    public static GradientDrawable setMyshapeStroke(Context context, int radius, int strokeWidth, int strokeColor) {
        return setMyshapeStroke(context, radius, strokeWidth, strokeColor, 0);
    }

    /** An outlined, filled rectangle: radius dp, stroke width dp. */
    public static GradientDrawable setMyshapeStroke(Context context, int radius, int strokeWidth, int strokeColor, int fillColor) {
        GradientDrawable drawable = rect(ImageUtil.dp2px(context, radius), fillColor);
        drawable.setStroke(ImageUtil.dp2px(context, strokeWidth), strokeColor);
        return drawable;
    }

    /** Same as the four-argument setMyshapeStroke. */
    public static GradientDrawable setMyShapeOneStroke(Context context, int radius, int strokeWidth, int strokeColor) {
        return setMyshapeStroke(context, radius, strokeWidth, strokeColor);
    }

    /** A filled oval with an outline of width dp (fill 0 is transparent). */
    public static GradientDrawable setMyshapeOVALStroke(Context context, int fillColor, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fillColor);
        drawable.setStroke(ImageUtil.dp2px(context, strokeWidth), strokeColor);
        return drawable;
    }

    /**
     * A gradient from startColor to endColor, radius px. orientation is an angle: 0 left to right,
     * 90 bottom to top, 180 right to left, 270 top to bottom.
     */
    public static GradientDrawable setGradient(int startColor, int endColor, int radius, int orientation) {
        GradientDrawable.Orientation direction;
        switch (((orientation % 360) + 360) % 360) {
            case 90:
                direction = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 180:
                direction = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 270:
                direction = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            default:
                direction = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
        }
        GradientDrawable drawable = new GradientDrawable(direction, new int[]{startColor, endColor});
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** Gives the view the app's main button look: the main colour gradient with round ends. */
    public static void setGradient(Context context, View view) {
        if (view == null) {
            return;
        }
        view.setBackground(setGradient(ContextCompat.getColor(context, R.color.main_color_s),
                ContextCompat.getColor(context, R.color.main_color_e), ImageUtil.dp2px(context, 50), 0));
    }
}
