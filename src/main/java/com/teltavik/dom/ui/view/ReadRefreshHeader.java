/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout that shows one loading indicator,
 * centered horizontally and tinted with the reader's text color. The refresh layout drives the
 * header through the RefreshHeader callbacks. Every callback here is empty or returns a constant,
 * so the indicator does not react to drag distance, release or state changes. The header only sits
 * behind the content and is revealed as the content is pulled.
 */
package com.teltavik.dom.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.ui.read.page.PageLoader;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.wang.avi.AVLoadingIndicatorView;

public class ReadRefreshHeader extends FrameLayout implements RefreshHeader {
    /**
     * Indicator inflated in the constructor and added as this header's only child.
     */
    AVLoadingIndicatorView view;

    public ReadRefreshHeader(@NonNull Context context) {
        super(context);
        // Inflates through the application's current activity rather than the passed context. The
        // null parent means the layout root's own layout params are dropped and replaced below.
        // The cast needs the layout's root to be an AVLoadingIndicatorView.
        view = (AVLoadingIndicatorView) LayoutInflater.from(BWNApplication.applicationContext.getActivity()).inflate(R.layout.item_read_refresheader, null);
        // The color is read once at construction, so later changes to PageLoader.mTextColor do not
        // recolor an existing header.
        view.setIndicatorColor(PageLoader.mTextColor);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(view, layoutParams);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedBehind keeps the header still behind the content, which slides down to uncover it.
        return SpinnerStyle.FixedBehind;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The returned value is the delay in milliseconds before the layout closes the header
        // after finishing; 0 closes it at once.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false means the layout does not need onHorizontalDrag for this header.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }
}
