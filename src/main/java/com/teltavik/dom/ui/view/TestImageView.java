/*
 * An image view that the user drags by touch. A drag moves it through its translation, measured
 * from the last raw screen position. On release it fires the stored listener if the finger never
 * moved, then animates toward the nearer side edge and away from the top or bottom. That snap uses
 * the activity from setActivity for dp conversion and notch height.
 */
package com.teltavik.dom.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.utils.ScreenSizeUtils;

public class TestImageView extends AppCompatImageView {
    //开始触摸的坐标，移动时的坐标（相对于屏幕左上角的坐标）
    private int mLastX, mLastY;
    //屏幕宽高（像素）
    private int mScreenWidth, mScreenHeight;
    private boolean isMove = false;
    private View.OnClickListener onClickListener;
    private Activity activity;

    public TestImageView(Context context) {
        super(context);
        init(context);
    }

    public TestImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TestImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void init(Context context) {
        // 获取屏幕的宽度和高度
        mScreenWidth = ScreenSizeUtils.getInstance(context).getScreenWidth();
        mScreenHeight = ScreenSizeUtils.getScreenHeight(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int event_action = event.getAction();
        // Raw coordinates are screen-relative, so moving the view does not shift the reference for
        // the next delta.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event_action) {
            //按下屏幕
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:       //按住虚拟按钮移动
                // Any move event, however small, makes the gesture a drag and suppresses the
                // click.
                isMove = true;
                Log.e("TAG", "onTouchEvent: " + x + "   " + y);
                //计算手指移动了多少
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;
                //通过平移重新放置当前控件的位置
                int translationX = (int) (ViewHelper.getTranslationX(this) + deltaX);
                int translationY = (int) (ViewHelper.getTranslationY(this) + deltaY);
                ViewHelper.setTranslationX(this, translationX);
                ViewHelper.setTranslationY(this, translationY);
                break;
            case MotionEvent.ACTION_UP:         // 放开虚拟按钮
                if (!isMove && onClickListener != null) {
                    onClickListener.onClick(this);
                }
                // 放开虚拟按钮后贴边
                setImageViewNearEdge(this);
                break;
        }
        // These are saved after every event, so ACTION_DOWN records the start point for the first
        // delta.
        mLastX = x;
        mLastY = y;
        // Consuming every event keeps the whole gesture here. Since super is never called, clicks
        // come only from the ACTION_UP branch.
        return true;
    }

    /**
     * 功能描述： 设置view移动后自动贴近边缘
     *
     * @param view view
     */
    private void setImageViewNearEdge(View view) {
        ViewPropertyAnimator animator = ViewPropertyAnimator.animate(this);
        animator.setDuration(400);
        // mLastX and mLastY still hold the previous event's position here. Releasing left of
        // mid-screen puts the left edge 15 px from the parent's left; for example, a left of 900
        // gives translationX -885.
        if (mLastX < (mScreenWidth / 2)) {
            animator.translationX(-view.getLeft() + 15);
        } else {
            animator.translationX(mScreenWidth - view.getLeft() - view.getWidth() - 15);
        }
        // Y changes only near an edge. Within 40 dp plus the notch height of the top, the view
        // moves to 45 dp plus the notch height. Within 55 dp of the bottom, its bottom moves to 60
        // dp above the screen height.
        if (mLastY < ImageUtil.dp2px(activity, 40) + Constant.GETNotchHeight(activity)) {
            animator.translationY(-getTop() + ImageUtil.dp2px(activity, 45) + Constant.GETNotchHeight(activity));
            Log.e("TAG", "setImageViewNearEdge: " + view.getTop());
        }
        if (mLastY > (mScreenHeight - ImageUtil.dp2px(activity, 55))) {
            animator.translationY(mScreenHeight - view.getTop() - view.getHeight() - ImageUtil.dp2px(activity, 60));
        }
        animator.start();
    }

    /**
     * Skipping super leaves the standard click path unset, so onTouchEvent decides when the
     * listener runs.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        //重写setOnClickListener方法，需要用到值，所以先保存
        this.onClickListener = l;
    }
}
