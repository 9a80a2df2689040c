/*
 * Clips an image view's drawable to a rounded outline chosen from three styled radius attributes.
 * If all three are unset, the view becomes a circle whose radius is half its shorter side. If both
 * bottom radii are set, only the bottom corners are rounded. Otherwise all four corners use the
 * single radius. onLayout stores the size the circle needs. onDraw rebuilds the clip path on every
 * frame, and only when a drawable exists and the view has a size.
 */
package com.teltavik.dom.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.teltavik.dom.R;

public class RoundImageView extends AppCompatImageView {

    /**
     * Radius for all four corners. In circle mode it is recomputed on each draw, so values from
     * setRadius are overwritten there.
     */
    private float radius;
    private float width;
    private float height;

    /**
     * Bottom-left radius, used only in bottom-round mode.
     */
    private float leftRadius;

    /**
     * Bottom-right radius, used only in bottom-round mode.
     */
    private float rightRadius;

    private boolean isRound = false;

    private boolean isBottomRound = false;

    public RoundImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RoundImageView(@NonNull Context context) {
        this(context, null);
    }

    public RoundImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // The indexes 0, 1 and 2 are positions in the RoundImageView styleable array. Pixel
        // offsets drop any fraction.
        radius = a.getDimensionPixelOffset(1, 0);
        leftRadius  = a.getDimensionPixelOffset(0, 0);
        rightRadius = a.getDimensionPixelOffset(2, 0);
        //全部没有设置, 圆形图片
        if (radius == 0 && leftRadius == 0 && rightRadius == 0) {
            isRound = true;
        }
        //设置好底部, 自定义图片
        if (leftRadius != 0 && rightRadius != 0) {
            // If only one bottom radius is set and radius is 0, neither flag is set, and all
            // corners use radius 0, giving square corners.
            isBottomRound = true;
        }
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new filter is made on each draw to turn on anti-aliasing and bitmap filtering for the
        // clipped edge.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Path path = new Path();
        if (isRound) {
            // A 120x80 view gets radius 40, so the shorter side becomes fully round.
            radius = Math.min(width, height) / 2;
        }
        canvas.drawColor(Color.TRANSPARENT);
        Drawable drawable = getDrawable();

        int w = getWidth();
        int h = getHeight();
        if (drawable != null && w > 0 && h > 0) {
            float[] floats;
            if (isBottomRound) {
                floats = new float[8];
                // Path.addRoundRect takes x/y radius pairs in the order top-left, top-right,
                // bottom-right, bottom-left. Here the top two corners stay square.
                floats[0] = 0;
                floats[1] = 0;
                floats[2] = 0;
                floats[3] = 0;
                // Indexes 4 and 5 are the bottom-right corner, and 6 and 7 are the bottom-left.
                floats[4] = floats[5] = rightRadius;
                floats[6] = floats[7] = leftRadius;
            } else {
                floats = new float[8];
                floats[0] = radius;
                floats[1] = radius;
                floats[2] = radius;
                floats[3] = radius;
                floats[4] = radius;
                floats[5] = radius;
                floats[6] = radius;
                floats[7] = radius;
            }
            RectF rectF = new RectF(0, 0, w, h);
            path.addRoundRect(rectF, floats, Path.Direction.CW);
            // Clipping before the superclass draw limits the image to the rounded path.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    public void setRadius(int radius) {
        // The new value is visible only in all-corners mode; circle and bottom-round modes ignore
        // it.
        this.radius = radius;
        invalidate();
    }
}
