/*
 * Lays RecyclerView items out left to right and starts a new row when the next item would pass the
 * parent's width, like a flow of tags. Each layout pass places every item from position 0, and
 * scrolling methods are not overridden.
 */
package com.teltavik.dom.ui.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Description : recycleView自动换行的布局
 */
public class AutoLineFeedLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Lets RecyclerView measure wrap_content by running this layout and reading the child
        // bounds.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        final int items = getItemCount();
        // Scrapping first lets every item be rebound and placed again from the top.
        detachAndScrapAttachedViews(recycler);
        int height = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        //循环添加view到布局
        for (int i = 0; i < items; i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int childWidth = getDecoratedMeasuredWidth(child) + layoutParams.leftMargin + layoutParams.rightMargin;
            int childHeight = getDecoratedMeasuredHeight(child) + layoutParams.topMargin + layoutParams.bottomMargin;
            usedWidth += childWidth;
            // Example with a 300px width and items 120px wide and 40px tall: items 0 and 1 end at
            // 120 and 240 and fit; item 2 would end at 360, so it starts a new row at x 0, y 40.
            if (usedWidth <= getWidth()) {//如果宽度没有超出布局宽度, 最大高度
                //参数：左上右下
                layoutDecorated(child,
                        usedWidth - childWidth + layoutParams.leftMargin, usedHeight + layoutParams.topMargin,
                        usedWidth - layoutParams.rightMargin,
                        usedHeight + childHeight - layoutParams.bottomMargin);
                height = Math.max(height, childHeight);
            } else {//如果宽度超出了布局宽度，就换行
                usedWidth = childWidth;//重新记录已经使用的宽度
                if (height == 0) {//如果高度等于0
                    height = childHeight;//最大高度就等于childView的高度
                }
                //用上面的最大高度，加上当前用的高度，得到总共用的高度
                usedHeight += height;
                layoutDecorated(child, layoutParams.leftMargin,
                        usedHeight + layoutParams.topMargin,
                        childWidth - layoutParams.rightMargin,
                        usedHeight + childHeight - layoutParams.bottomMargin);
                // The new row's tallest height restarts from this item, so a taller later item on
                // the same row raises it through the first branch.
                height = childHeight;
            }
        }
    }
}
