// Stand-in for SmartRefreshLayout 1.x (not served by the registry): what a header and a footer
// both are to SmartRefreshLayout. Heights and offsets are in pixels.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshComponent {
    /** The view the layout shows at its edge. */
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Called once the layout knows the view's height (the distance that triggers the action). */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    /** Called as the content moves; offset is the distance moved, percent is offset / height. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Called when the user lets go past the edge and the action starts. */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Called as the content settles at the edge to wait for the action to finish. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Called when the action finishes; returns the delay in milliseconds before the content returns. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    boolean isSupportHorizontalDrag();

    /** Called while dragging, if isSupportHorizontalDrag(), with the finger's horizontal place. */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
