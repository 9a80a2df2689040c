// Stand-in for SmartRefreshLayout 1.x (not served by the registry): a layout that holds its content
// (the children given in the layout file) and a header and footer. When the content cannot scroll
// further and the user pulls it down past the header (or up past the footer) and lets go, the
// content stays at the edge and the listener's onRefresh (or onLoadMore) is called; it returns
// when finishRefresh (or finishLoadMore) is called.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshComponent;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Handles only plain touch events; the library's SmartRefreshLayout also takes part in nested
 * scrolling with children that scroll that way, which this stub does not.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    private static final int DEFAULT_EDGE_HEIGHT_DP = 60;
    private static final int RETURN_DURATION_MS = 250;

    private RefreshHeader header;
    private RefreshFooter footer;
    private boolean headerInitialized;
    private boolean footerInitialized;
    private OnRefreshListener refreshListener;
    private OnRefreshLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private RefreshState state = RefreshState.None;

    /** How far the content is moved: above 0 pulled down, below 0 pulled up. */
    private int spinner;
    /** 1 while the user drags the content down, -1 while dragging it up, 0 otherwise. */
    private int dragDirection;
    private float downY;
    private ValueAnimator animator;
    private final int touchSlop;
    private final int defaultEdgeHeight;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultEdgeHeight = (int) (DEFAULT_EDGE_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns nothing here; the library's setRefreshHeader returns the layout so that calls can be
     * chained.
     */
    public void setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        headerInitialized = false;
        addEdgeView(header.getView());
    }

    public void setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        footerInitialized = false;
        addEdgeView(footer.getView());
    }

    /** Pulling down calls the listener; pulling up stays off. */
    public void setOnRefreshListener(OnRefreshListener listener) {
        // Also clears the load-more listener, so pulling up stops working; in the library,
        // setOnRefreshListener sets only the refresh listener and leaves load-more as it was.
        refreshListener = listener;
        loadMoreListener = null;
    }

    /** Pulling down calls onRefresh, pulling up calls onLoadMore. */
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    /**
     * Returns nothing here; the library's setEnableRefresh returns the layout for chaining.
     */
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void finishRefresh() {
        finish(RefreshState.Refreshing, RefreshState.RefreshFinish, header);
    }

    @Override
    public void finishLoadMore() {
        finish(RefreshState.Loading, RefreshState.LoadFinish, footer);
    }

    private void finish(RefreshState running, RefreshState finishing, RefreshComponent component) {
        if (state != running) {
            return;
        }
        setState(finishing);
        int delay = component != null ? component.onFinish(this, true) : 0;
        Runnable settle = new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.None);
                animateSpinner(0);
            }
        };
        if (delay > 0) {
            postDelayed(settle, delay);
        } else {
            settle.run();
        }
    }

    private void addEdgeView(View view) {
        // Index 0: drawn first, so a header or footer that stays fixed is covered by the content.
        LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addView(view, 0, params);
    }

    private boolean isEdgeView(View child) {
        return (header != null && child == header.getView()) || (footer != null && child == footer.getView());
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isEdgeView(child)) {
                return child;
            }
        }
        return null;
    }

    private int edgeHeight(RefreshComponent component) {
        int height = component != null ? component.getView().getMeasuredHeight() : 0;
        return height > 0 ? height : defaultEdgeHeight;
    }

    private int maxDragHeight(RefreshComponent component) {
        return edgeHeight(component) * 5 / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isEdgeView(child) && child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentWidth = Math.max(contentWidth, child.getMeasuredWidth());
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
            }
        }
        int width = resolveSize(Math.max(contentWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(contentHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int edgeWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int edgeHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isEdgeView(child)) {
                measureChild(child, edgeWidthSpec, edgeHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (header != null && child == header.getView()) {
                // A translating header waits above the top edge; a fixed one sits at the top.
                int headerTop = header.getSpinnerStyle() == SpinnerStyle.FixedBehind ? top : top - height;
                child.layout(left, headerTop, left + width, headerTop + height);
            } else if (footer != null && child == footer.getView()) {
                int footerTop = footer.getSpinnerStyle() == SpinnerStyle.FixedBehind ? bottom - height : bottom;
                child.layout(left, footerTop, left + width, footerTop + height);
            } else {
                child.layout(left, top, left + width, top + height);
            }
        }
        if (header != null && !headerInitialized) {
            headerInitialized = true;
            header.onInitialized(this, edgeHeight(header), maxDragHeight(header));
        }
        if (footer != null && !footerInitialized) {
            footerInitialized = true;
            footer.onInitialized(this, edgeHeight(footer), maxDragHeight(footer));
        }
        applySpinner();
    }

    /** Moves the content by spinner and shows the header or footer that the move uncovers. */
    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isEdgeView(child)) {
                child.setTranslationY(spinner);
            }
        }
        if (header != null) {
            placeEdge(header, spinner > 0);
        }
        if (footer != null) {
            placeEdge(footer, spinner < 0);
        }
    }

    private void placeEdge(RefreshComponent component, boolean uncovered) {
        View view = component.getView();
        int visibility = uncovered ? VISIBLE : INVISIBLE;
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
        view.setTranslationY(component.getSpinnerStyle() == SpinnerStyle.FixedBehind ? 0 : spinner);
    }

    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        if (isDragging) {
            if (dragDirection > 0) {
                setState(offset >= edgeHeight(header) ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else {
                setState(-offset >= edgeHeight(footer) ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
        RefreshComponent component = offset > 0 ? header : offset < 0 ? footer : null;
        if (component != null) {
            int height = edgeHeight(component);
            component.onMoving(isDragging, Math.abs(offset) / (float) height, Math.abs(offset), height, maxDragHeight(component));
        }
        applySpinner();
    }

    private void animateSpinner(int target) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (spinner == target) {
            return;
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(RETURN_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.start();
    }

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        RefreshState oldState = state;
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts a drag once the finger has moved far enough toward an edge the content cannot scroll past. */
    private void startDrag(MotionEvent event) {
        float dy = event.getY() - downY;
        if (Math.abs(dy) <= touchSlop || state != RefreshState.None) {
            return;
        }
        View content = getContentView();
        // If no header has been set, this stub still lets a pull start and shows nothing above the
        // content. The library adds a default header when none is set.
        if (dy > 0 && enableRefresh && refreshListener != null && (content == null || !canScroll(content, -1))) {
            dragDirection = 1;
        } else if (dy < 0 && loadMoreListener != null && (content == null || !canScroll(content, 1))) {
            dragDirection = -1;
        }
        if (dragDirection != 0) {
            downY = event.getY();
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void drag(MotionEvent event) {
        // The content moves half as far as the finger, up to the edge's drag limit.
        float moved = (event.getY() - downY) / 2;
        RefreshComponent component = dragDirection > 0 ? header : footer;
        int max = maxDragHeight(component);
        int offset = dragDirection > 0 ? (int) Math.min(Math.max(0, moved), max) : (int) Math.max(Math.min(0, moved), -max);
        moveSpinner(offset, true);
        if (component != null && component.isSupportHorizontalDrag() && getWidth() > 0) {
            component.onHorizontalDrag(event.getX() / getWidth(), (int) event.getX(), getWidth());
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startAction(RefreshState.Refreshing, header, 1);
            refreshListener.onRefresh(this);
        } else if (state == RefreshState.ReleaseToLoad) {
            startAction(RefreshState.Loading, footer, -1);
            loadMoreListener.onLoadMore(this);
        } else {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    /** Holds the content at the edge while the action runs. */
    private void startAction(RefreshState running, RefreshComponent component, int direction) {
        int height = edgeHeight(component);
        setState(running);
        if (component != null) {
            component.onReleased(this, height, maxDragHeight(component));
            component.onStartAnimator(this, height, maxDragHeight(component));
        }
        animateSpinner(direction * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    startDrag(event);
                }
                return dragDirection != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    startDrag(event);
                }
                if (dragDirection != 0) {
                    drag(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    dragDirection = 0;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.end();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
