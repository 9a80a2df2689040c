/*
 * Adds a floating, draggable image button to a RelativeLayout, starting near the bottom-right
 * corner, and lets the user drag it around and release it. On release it slides to the nearer left
 * or right side. The button is one RelativeLayout container marked with a fixed tag, and that tag
 * is how the code tells whether it is already in the layout. The constructor has to run first
 * because it fills the screen size used for clamping and snapping, then addFloatDragView, which
 * creates the container. setVisibility and the touch handling rely on that container. Screen size
 * and lastPosition are static, so every instance shares them and each new instance resets them.
 */
package com.teltavik.dom.ui.view;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.teltavik.dom.R;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.utils.ScreenSizeUtils;

public class FloatDragView {
    private final Activity context;
    /**
     * The floating container, which stays null until addFloatDragView runs. remove() empties it
     * but keeps the object, so a later build reuses it.
     */
    private RelativeLayout mImageView;
    private int mImageViewWidth;
    private int mImageViewHeight;
    /**
     * Raw screen coordinates of the last touch point where a move was applied. Each ACTION_MOVE
     * delta is measured from this point.
     */
    private int relativeMoveX;
    private int relativeMoveY;
    /**
     * Set to true once a drag has started in the current gesture. It is also the onTouch return
     * value, so it decides whether the event is consumed.
     */
    private boolean isIntercept = false;
    private static int mScreenWidth = -1;
    private static int mScreenHeight = -1;
    /**
     * The last snapped position as {x, top}. It is written at the end of each snap animation.
     */
    private static int[] lastPosition;

    public FloatDragView(Activity context) {
        this.context = context;
        mScreenWidth = ScreenSizeUtils.getInstance(context).getScreenWidth();
        mScreenHeight = ScreenSizeUtils.getScreenHeight(context);
        lastPosition = new int[]{0, 0};
    }

    /**
     * Runs the size setup first because getFloatDragView copies mImageViewWidth and
     * mImageViewHeight into its layout params.
     */
    public void addFloatDragView(Activity act, RelativeLayout relativeLayout, View.OnClickListener clickListener) {
        mImageViewWidth = ImageUtil.dp2px(act, 55);
        // The height keeps a 255:240 width-to-height ratio and uses integer division. For example,
        // 110 px wide gives 110*240/255 = 103 px high.
        mImageViewHeight = mImageViewWidth * 240 / 255;
        mImageView = getFloatDragView(clickListener);
        // Searches the whole tree under relativeLayout for the container's tag, so calling this
        // again never adds the button twice.
        if (!getChildA(relativeLayout)) {
            relativeLayout.addView(mImageView);

            // The cast works because getFloatDragView has already set RelativeLayout.LayoutParams
            // on the container.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            params.width = mImageViewWidth;// 动态设置图片控件宽度
            params.height = mImageViewHeight;// 动态设置图片控件高度
            mImageView.setLayoutParams(params);
        }
    }

    public void setVisibility(int visibility) {
        mImageView.setVisibility(visibility);
    }

    /**
     * Builds the content only when the container is new or has been emptied by remove(). Otherwise
     * it just shows the existing container again, and in that case a new clickListener is not
     * applied.
     */
    private RelativeLayout getFloatDragView(View.OnClickListener clickListener) {
        if (mImageView == null || mImageView.getChildCount() == 0) {
            if (mImageView == null) {
                mImageView = new RelativeLayout(context);
                // This tag marks the container, and getChildA looks for the same string.
                mImageView.setTag("123456789");
            }

            mImageView.setVisibility(View.VISIBLE);
            mImageView.setClickable(true);
            mImageView.setFocusable(true);
            if (clickListener != null) {
                mImageView.setOnClickListener(clickListener);
            }

            ImageView imageView = new ImageView(context);
            // The inner image is disabled and not clickable, so taps fall through to the
            // container, which owns both the click listener and the drag listener.
            imageView.setClickable(false);
            imageView.setFocusable(false);
            imageView.setEnabled(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context)
                    .load(R.mipmap.shelf_welf)
                    .into(imageView);
            RelativeLayout.LayoutParams img_par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mImageView.addView(imageView, img_par);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); //设置图片宽高
            // Starts 15 px from the right edge and 250 px from the bottom of the parent. The drag
            // bounds use the same 15 and 250 insets.
            params.setMargins(0, 0, 15, 250); //距右侧和底部的边距
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); //对齐父布局底部和右侧
            params.width = mImageViewWidth;// 动态设置图片控件宽度
            params.height = mImageViewHeight;// 动态设置图片控件高度
            mImageView.setLayoutParams(params);
            setFloatDragViewTouch(mImageView);
        } else if (mImageView.getVisibility() != View.VISIBLE) {
            mImageView.setVisibility(View.VISIBLE);
        }
        return mImageView;
    }

    /**
     * 设置拖动事件
     */
    private void setFloatDragViewTouch(RelativeLayout mImageView) {
        // Returning false on ACTION_DOWN lets the clickable view's own touch handling take the
        // gesture, so a plain tap still fires the click listener. Once a move sets isIntercept,
        // later events return true and are consumed, so a drag does not also produce a click.
        mImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        isIntercept = false;
                        relativeMoveX = (int) event.getRawX();
                        relativeMoveY = (int) event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        //开始移动
                        int deltaX = (int) event.getRawX() - relativeMoveX;
                        int deltaY = (int) event.getRawY() - relativeMoveY;
                        // Deltas are whole pixels, so any movement of one pixel or more counts as
                        // a drag. There is no slop threshold. A still finger keeps a drag that has
                        // begun.
                        int distance = (int) (Math.sqrt(deltaX * deltaX + deltaY * deltaY));
                        if (distance == 0) {
                            Log.e("TAG", "isIntercept: ");
                        } else {
                            isIntercept = true;
                        }

                        if (isIntercept) {
                            // b holds the new top edge and t the new bottom edge. They are passed
                            // in that order to layout(left, top, right, bottom).
                            int l = v.getLeft() + deltaX;
                            int b = v.getTop() + deltaY;
                            int r = v.getRight() + deltaX;
                            int t = v.getBottom() + deltaY;

                            // Bounds come from the screen size, not the parent size. Each clamp
                            // keeps the view's width or height. For example, with a 1080 px screen
                            // and a 110 px view, r = 1100 becomes 1065 and l becomes 955.
                            if (l < 15) {
                                l = 15;
                                r = l + v.getWidth();
                            }
                            if (r > mScreenWidth - 15) {
                                r = mScreenWidth - 15;
                                l = r - v.getWidth();
                            }
                            if (b < 250) {
                                b = 250;
                                t = b + v.getHeight();
                            }

                            if (t > mScreenHeight - 250) {
                                t = mScreenHeight - 250;
                                b = t - v.getHeight();
                            }

                            Log.e("TAG", "onTouch: " + l + "   " + b + "   " + r + "   " + t);
                            v.layout(l, b, r, t);

                            // The anchor moves only after a move is applied, so the next delta is
                            // measured from where the view was last placed.
                            relativeMoveX = (int) event.getRawX();
                            relativeMoveY = (int) event.getRawY();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (isIntercept) {
                            // 移动结束
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // layout() positions are replaced on the next layout pass, so the
                            // dragged position is saved as top-left margins. The new params drop
                            // the bottom and right alignment rules.
                            params.setMargins(v.getLeft(), v.getTop(), 0, 0);
                            params.width = mImageViewWidth;// 动态设置图片控件宽度
                            params.height = mImageViewHeight;// 动态设置图片控件高度
                            v.setLayoutParams(params);
                            setImageViewNearEdge(v);
                        }
                        break;
                    }
                }
                return isIntercept;
            }
        });
    }

    /**
     * 设置到屏幕边缘
     */
    private void setImageViewNearEdge(final View v) {
        Log.e("TAG", "setImageViewNearEdge: " + v.getLeft());
        // The side is chosen by comparing the view's left edge with the screen midpoint. For
        // example, on a 1080 px screen a left edge of 300 snaps left and 700 snaps right.
        if (v.getLeft() < mScreenWidth / 2) {
            // 贴近左侧
            TranslateAnimation animation = new TranslateAnimation(0, -v.getLeft() + 15, 0, 0);
            animation.setDuration(400);
            animation.setRepeatCount(0);
            // fillAfter keeps the view drawn at the end point until onAnimationEnd saves the real
            // margins and clears the animation.
            animation.setFillAfter(true);
            animation.setRepeatMode(0);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    v.clearAnimation();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(15, v.getTop(), 0, 0);
                    params.width = mImageViewWidth;// 动态设置图片控件宽度
                    params.height = mImageViewHeight;// 动态设置图片控件高度
                    v.setLayoutParams(params);
                    v.postInvalidateOnAnimation();
                    lastPosition[0] = 0;
                    lastPosition[1] = v.getTop();
                }
            });

            v.startAnimation(animation);
        } else {
            // 贴近右侧
            TranslateAnimation animation = new TranslateAnimation(0, mScreenWidth - v.getLeft() - v.getWidth() - 15, 0, 0);
            animation.setDuration(400);
            animation.setRepeatCount(0);
            animation.setRepeatMode(0);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    v.clearAnimation();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(mScreenWidth - v.getWidth() - 15, v.getTop(), 0, 0);
                    params.width = mImageViewWidth;// 动态设置图片控件宽度
                    params.height = mImageViewHeight;// 动态设置图片控件高度
                    v.setLayoutParams(params);
                    v.postInvalidateOnAnimation();
                    // The stored x is the screen width minus the view width and leaves out the 15
                    // px inset that the margin above uses.
                    lastPosition[0] = mScreenWidth - v.getWidth();
                    lastPosition[1] = v.getTop();
                }
            });

            v.startAnimation(animation);
        }
    }

    /**
     * Leaves the container attached to its parent, so a later addFloatDragView finds the tag,
     * skips addView, and refills the emptied container.
     */
    public void remove() {
        if (mImageView != null) {
            mImageView.removeAllViews();
            mImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 按标记查找浮窗是否已添加到布局中
     */
    private Boolean getChildA(View view) {
        // The search is depth-first. A direct child with the tag returns true at once. Otherwise c
        // turns true once any subtree matches and stays true for the rest of the loop.
        Boolean c = false;
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child.getTag() != null && String.valueOf(child.getTag()).equals("123456789")) {
                    return true;
                } else {
                    if (c || getChildA(child)) {
                        c = true;
                    } else {
                        c = false;
                    }
                }
            }
        }
        return c;
    }
}
