/*
 * Draws a small battery icon: an outlined body, a fill whose width follows a percentage level, and
 * a solid terminal on the right. Sizes are fixed in dp by the constructor rather than taken from
 * the view's measured size. setLevelAndColor sets the level and color and triggers a redraw.
 */
package com.teltavik.dom.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.teltavik.dom.ui.utils.ImageUtil;

/**
 * Description : 电量
 */
public class BatteryView extends View {

    //电池宽度和高度
    private int width;
    private int height;
    //内边距
    private int mMargin = 4;
    //电池边框宽度
    private int borderWidth;
    //电池正极
    private RectF headRect;

    private Paint paint;
    private Paint insidePaint;

    private int backgroundColor;
    //电池电量
    private int batteryLevel = 0;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        paint = new Paint();
        insidePaint = new Paint();
        borderWidth = ImageUtil.dp2px(context, 2);
        height = ImageUtil.dp2px(context, 10);
        width = height*2;
        init(context);
    }

    private void init(Context context) {
        paint.setAntiAlias(true);
        insidePaint.setAntiAlias(true);
        // The terminal is half the body height and vertically centered: with a 30px body its top
        // is (30 - 15) / 2 = 7 and its bottom 22; its width equals borderWidth.
        headRect = new RectF(width, (height - height / 2) / 2, width + borderWidth, (height - height / 2) / 2 + height / 2);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero level skips all drawing, the frame included.
        if (width == 0 || mMargin == 0 || batteryLevel == 0) {
            return;
        }
        // A color of 0 falls back to opaque black.
        paint.setColor(backgroundColor==0?0xff000000:backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        //画一个电池框frame
        canvas.drawRect(new RectF(0, 0, width, height), paint);
        insidePaint.setColor(paint.getColor());
        //画电池电量
        int maxWidth = width - mMargin;
        // The level is a percentage of width - mMargin: with width 60 and mMargin 4, level 50
        // fills 28px.
        int levelWidth = batteryLevel * maxWidth / 100;
        canvas.drawRect(
                new Rect(mMargin,
                        mMargin,
                        levelWidth + 1,
                        height - mMargin + 1), insidePaint);
        paint.setStyle(Paint.Style.FILL);
        //画电池正极
        canvas.drawRect(headRect, paint);
    }

    public void setLevelAndColor(int level, int color) {
        this.batteryLevel = level;
        this.backgroundColor = color;
        invalidate();
    }
}
