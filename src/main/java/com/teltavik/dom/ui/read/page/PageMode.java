package com.teltavik.dom.ui.read.page;

/**
 * Page-turn modes; reordering constants changes their ordinal values.
 */
public enum PageMode {
    SCROLL,//滑动
    SIMULATION,//仿真
    COVER,//覆盖
    SLIDE,//平移
    NONE//无动画
}
