package com.teltavik.dom.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GridView that shows every row at full height, for use inside a scrolling parent; it never
 * scrolls itself. The Mine page's name for AdaptionGridViewNoMargin, which does the measuring.
 */
public class GridViewForScrollView extends AdaptionGridViewNoMargin {

    public GridViewForScrollView(Context context) {
        super(context);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
