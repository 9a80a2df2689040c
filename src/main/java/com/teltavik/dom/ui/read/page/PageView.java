package com.teltavik.dom.ui.read.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.teltavik.dom.model.Book;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.read.animation.HorizonPageAnim;
import com.teltavik.dom.ui.read.animation.NonePageAnim;
import com.teltavik.dom.ui.read.manager.TouchListener;
import com.teltavik.dom.ui.read.util.AddPageViewUtils;

/**
 * The paged reading surface. The page loader draws each page (background and text) into the page
 * animation's bitmap, which this view paints; the views a page needs on top (purchase panel,
 * author words, reward bar, retry button, ads) are added by AddPageViewUtils as children and are
 * cleared before every page is drawn. Taps and drags turn pages through the animation; a tap in
 * the middle of the page goes to the TouchListener instead (the menu).
 */
public class PageView extends FrameLayout {
    public boolean isPrepare;
    public HorizonPageAnim mPageAnim;
    public TouchListener mTouchListener;
    public AddPageViewUtils addPageViewUtils;

    private PageLoader mPageLoader;
    private PageMode mPageMode = PageMode.COVER;
    private int mBgColor;
    private int mViewWidth;
    private int mViewHeight;
    private RectF mCenterRect;
    /**
     * False for the rest of a gesture whose touch only closed the menu.
     */
    private boolean canTouch = true;
    /**
     * Set while auto reading turns the page.
     */
    private boolean isAutoTurn;

    private final HorizonPageAnim.OnPageChangeListener mPageAnimListener = new HorizonPageAnim.OnPageChangeListener() {
        @Override
        public boolean hasPrev() {
            return hasPrevPage();
        }

        @Override
        public boolean hasNext() {
            return hasNextPage(isAutoTurn);
        }

        @Override
        public void pageCancel() {
            if (mPageLoader != null && mPageAnim != null) {
                mPageLoader.pageCancel(!mPageAnim.isNext);
            }
        }
    };

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * The page loader of this view, made on the first call for the book being read. markId, when
     * above 0, is the bookmark whose page the book opens at.
     */
    public PageLoader getPageLoader(Activity activity, Book book, long markId) {
        if (mPageLoader != null) {
            return mPageLoader;
        }
        ReadActivity readActivity = (ReadActivity) activity;
        mPageLoader = new NetPageLoader(readActivity, this, book);
        mPageLoader.markId = markId;
        addPageViewUtils = new AddPageViewUtils(readActivity, mPageLoader, this);
        // Until this view is laid out, the screen stands in for its size, so that pages can be
        // laid out (scroll mode lays them out without this view).
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        mPageLoader.prepareDisplay(width, height);
        setAdDimens(width);
        return mPageLoader;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        mViewWidth = w;
        mViewHeight = h;
        mCenterRect = new RectF(w / 5f, h / 3f, w * 4 / 5f, h * 2 / 3f);
        isPrepare = true;
        setPageMode(mPageMode);
        // The page (and the views over it) is laid out and drawn after this layout pass.
        post(() -> {
            if (mPageLoader != null && w == mViewWidth && h == mViewHeight) {
                setAdDimens(w);
                mPageLoader.prepareDisplay(w, h);
            }
        });
    }

    private void setAdDimens(int width) {
        if (addPageViewUtils != null) {
            int adWidth = width - 2 * PageLoader.mMarginWidth;
            addPageViewUtils.setDimens(adWidth * 4 / 3, adWidth, PageLoader.Title_height, 0);
        }
    }

    /**
     * Every paged mode turns its pages with NonePageAnim, the one page animation there is.
     */
    public void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
        if (mViewWidth <= 0 || mViewHeight <= 0) {
            return;
        }
        if (mPageAnim == null || mPageAnim.mScreenWidth != mViewWidth || mPageAnim.mScreenHeight != mViewHeight) {
            mPageAnim = new NonePageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
            mPageAnim.onAnimationStopped = (isNext, isCancel) -> {
                mPageAnim.isRunning = false;
                if (isCancel) {
                    mPageAnimListener.pageCancel();
                }
                invalidate();
            };
        }
    }

    public void setBgColor(int color) {
        mBgColor = color;
        invalidate();
    }

    public void setTouchListener(Activity activity, TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageAnim != null) {
            mPageAnim.draw(canvas);
        } else {
            canvas.drawColor(mBgColor);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (mPageLoader == null || mPageAnim == null) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                canTouch = mTouchListener == null || mTouchListener.onTouch();
                if (canTouch) {
                    mPageAnim.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (canTouch) {
                    mPageAnim.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!canTouch) {
                    break;
                }
                // The animation has seen this gesture from its start, so it tells a tap from a drag.
                if (!mPageAnim.isMove && event.getAction() == MotionEvent.ACTION_UP
                        && mCenterRect != null && mCenterRect.contains(x, y)) {
                    if (mTouchListener != null) {
                        mTouchListener.center(true);
                    }
                    break;
                }
                mPageAnim.onTouchEvent(event);
                break;
        }
        return true;
    }

    private boolean hasPrevPage() {
        if (mTouchListener != null) {
            mTouchListener.prePage();
        }
        return mPageLoader.prev();
    }

    /**
     * isAuto: the turn comes from auto reading rather than a touch. Running past the book's last
     * page is reported to the TouchListener as canNextPage false (not while the chapter list is
     * still loading).
     */
    private boolean hasNextPage(boolean isAuto) {
        boolean canNext = mPageLoader.next();
        if (mTouchListener != null) {
            mTouchListener.nextPage(canNext || !mPageLoader.isChapterListPrepare, isAuto);
        }
        return canNext;
    }

    /**
     * Turns to the next page for auto reading; false when there is none.
     */
    public boolean autoNextPage() {
        if (mPageLoader == null || mPageAnim == null || !isPrepare) {
            return false;
        }
        isAutoTurn = true;
        try {
            return mPageAnim.autoNext();
        } finally {
            isAutoTurn = false;
        }
    }

    /**
     * Redraws the page on show (after a load, a setting change or a cancelled turn).
     */
    public void drawCurPage(boolean isUpdate) {
        if (!isPrepare || mPageLoader == null || mPageAnim == null || addPageViewUtils == null) {
            return;
        }
        mPageLoader.drawPage(mPageAnim.getNextBitmap());
    }

    /**
     * Draws the page just turned to; the page left (cancelPage) stays on the current bitmap.
     */
    public void drawNextPage(TxtPage cancelPage) {
        if (!isPrepare || mPageLoader == null || mPageAnim == null || addPageViewUtils == null) {
            return;
        }
        mPageAnim.changePage();
        mPageLoader.drawPage(mPageAnim.getNextBitmap());
    }

    /**
     * Puts the view a non-text page needs over it: 1 the book's first page, 3 an ad, 6 the
     * purchase panel of a locked chapter, 8 the retry button of a chapter that could not be had.
     */
    public void drawViewPage(int type, Bitmap bitmap) {
        if (addPageViewUtils == null) {
            return;
        }
        switch (type) {
            case 1:
                addPageViewUtils.addFirstPage();
                break;
            case 3:
                addPageViewUtils.addAdPage();
                break;
            case 6:
                addPageViewUtils.addRechargePage();
                break;
            case 8:
                addPageViewUtils.addAgainTryPage();
                break;
        }
    }

    /**
     * Puts the author's words (and the reward bar) on the page, height px from its top.
     */
    public void drawAuthorPage(int type, int height, Bitmap bitmap) {
        if (addPageViewUtils != null) {
            addPageViewUtils.addAuthorPage(height);
        }
    }

    public Bitmap getBgBitmap() {
        return getNextBitmap();
    }

    public Bitmap getNextBitmap() {
        return mPageAnim == null ? null : mPageAnim.getNextBitmap();
    }

    /**
     * Removes the views put over the previous page.
     */
    public void cleanAdView() {
        removeAllViews();
    }
}
