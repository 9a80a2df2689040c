package com.teltavik.dom.ui.read.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A horizontal page turn on the PageView. The page being left stays in mCurBitmap and the page
 * turned to is drawn into mNextBitmap; subclasses draw the two while the turn runs (drawMove) and
 * at rest (drawStatic), and call onAnimationStopped when the turn has finished.
 * <p>
 * A tap on the right half turns forward and one on the left half back; a drag turns in its
 * direction, and dragging back against it cancels the turn. The page itself is changed through
 * the listener as soon as the direction is known, so the new page is ready to be drawn.
 */
public abstract class HorizonPageAnim {

    /**
     * The page view's side of a turn: hasPrev/hasNext move the loader and say whether a page was
     * there.
     */
    public interface OnPageChangeListener {
        boolean hasPrev();

        boolean hasNext();

        void pageCancel();
    }

    /**
     * Told when a turn has finished: whether it went forward and whether it was cancelled.
     */
    public interface OnAnimationStopped {
        void Stop(boolean isNext, boolean isCancel);
    }

    protected View mView;
    protected OnPageChangeListener mListener;
    public OnAnimationStopped onAnimationStopped;

    public int mScreenWidth;
    public int mScreenHeight;

    protected Bitmap mCurBitmap;
    protected Bitmap mNextBitmap;

    public int mStartX;
    public int mStartY;
    private int mMoveX;
    /**
     * The touch has moved past the touch slop: a drag, not a tap.
     */
    public boolean isMove;
    /**
     * No page to turn to: the gesture ends without a turn.
     */
    private boolean noNext;

    public boolean isNext;
    public boolean isCancel;
    public boolean isRunning;

    public HorizonPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        mScreenWidth = w;
        mScreenHeight = h;
        mView = view;
        mListener = listener;
        mCurBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mNextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
    }

    public abstract void drawStatic(Canvas canvas);

    public abstract void drawMove(Canvas canvas);

    public abstract void startAnim();

    public void draw(Canvas canvas) {
        if (isRunning) {
            drawMove(canvas);
        } else {
            drawStatic(canvas);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                mMoveX = x;
                isMove = false;
                noNext = false;
                isNext = false;
                isCancel = false;
                isRunning = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(mView.getContext()).getScaledTouchSlop();
                if (!isMove) {
                    isMove = Math.abs(mStartX - x) > slop || Math.abs(mStartY - y) > slop;
                    if (isMove) {
                        // The direction is fixed by the first real move.
                        isNext = x < mStartX;
                        noNext = isNext ? !mListener.hasNext() : !mListener.hasPrev();
                    }
                } else if (!noNext) {
                    // Moving back against the turn's direction cancels it; moving on restores it.
                    if (x != mMoveX) {
                        isCancel = isNext ? x > mMoveX : x < mMoveX;
                    }
                    isRunning = true;
                    mView.invalidate();
                }
                mMoveX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isMove) {
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        break;
                    }
                    isNext = x >= mScreenWidth / 2;
                    noNext = isNext ? !mListener.hasNext() : !mListener.hasPrev();
                }
                if (!noNext) {
                    isRunning = true;
                    startAnim();
                    mView.invalidate();
                }
                break;
        }
        return true;
    }

    /**
     * Turns forward without a touch (auto reading): true when there was a page to turn to.
     */
    public boolean autoNext() {
        mStartX = mScreenWidth;
        mStartY = mScreenHeight / 2;
        isNext = true;
        isCancel = false;
        if (!mListener.hasNext()) {
            return false;
        }
        isRunning = true;
        startAnim();
        mView.invalidate();
        return true;
    }

    /**
     * The page left behind becomes the current bitmap, and its old bitmap is reused for the next
     * page.
     */
    public void changePage() {
        Bitmap bitmap = mCurBitmap;
        mCurBitmap = mNextBitmap;
        mNextBitmap = bitmap;
    }

    /**
     * Undoes the swap of the turn that is about to be redrawn in place, e.g. when a chapter that
     * was loading has arrived: the page on show is then redrawn rather than turned away from.
     */
    public void turnChangePage() {
        changePage();
    }

    /**
     * The bitmap the next page (and, under it, its background) is drawn on.
     */
    public Bitmap getNextBitmap() {
        return mNextBitmap;
    }
}
