/*
 * A RecyclerView that records in one static flag, shared by every instance, whether a touch is in
 * progress, and logs each DOWN, MOVE and UP.
 */
package com.teltavik.dom.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecycleView extends RecyclerView {

    /**
     * Static, so other code can read it without holding a reference to the list.
     */
    public static boolean flag = false;

    public BaseRecycleView(Context context) {
        super(context);
    }

    public BaseRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only UP clears the flag; ACTION_CANCEL and other actions leave it as it was. The event
        // always goes on to RecyclerView's own handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("BaseRecycleView", "ACTION_DOWN: " + flag);
                flag = true;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("BaseRecycleView", "ACTION_MOVE: " + flag);
                flag = true;
                break;
            case MotionEvent.ACTION_UP:
                Log.d("BaseRecycleView", "ACTION_UP: " + flag);
                flag = false;
                break;
        }
        return super.onTouchEvent(event);
    }
}
