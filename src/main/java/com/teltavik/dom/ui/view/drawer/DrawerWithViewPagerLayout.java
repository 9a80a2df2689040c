/*
 * A DrawerLayout that intercepts touches only while its start drawer is open.
 */
package com.teltavik.dom.ui.view.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerWithViewPagerLayout extends DrawerLayout {

    public DrawerWithViewPagerLayout(Context context) {
        this(context, null);
    }

    public DrawerWithViewPagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerWithViewPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the start drawer is closed nothing is intercepted, so child views get every touch
        // gesture first; once it is open, DrawerLayout's own interception applies.
        if (!isDrawerOpen(Gravity.START)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
