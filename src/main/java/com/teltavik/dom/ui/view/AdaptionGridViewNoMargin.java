/*
 * A GridView that grows to show all its rows instead of scrolling within a bounded height, for use
 * inside another scrolling container.
 */
package com.teltavik.dom.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * Description :适应自己高的gridView
 */
public class AdaptionGridViewNoMargin extends GridView {

    public AdaptionGridViewNoMargin(Context context) {
        this(context, null);
    }

    public AdaptionGridViewNoMargin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptionGridViewNoMargin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //cancel the focus
        setFocusable(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size the spec's size bits can hold; with AT_MOST,
        // GridView measures the full height of all its rows.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
