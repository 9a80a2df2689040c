package com.teltavik.dom.ui.view;

import android.view.View;

/**
 * 单击事件回调
 */
public interface MarqueeTextViewClickListener {
    /**
     * 单击事件回调
     * @param view  单击控件
     */
    void onClick(View view, int id);
}
