package com.teltavik.dom.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup with BaseActivity's lifecycle. Subclasses set their size, then call onCreate(activity),
 * which inflates initContentView into view and runs bindView, initView and initData. A tap
 * outside closes it unless a subclass turns that off.
 */
public abstract class BasePopupWindow extends PopupWindow implements BaseInterface {

    protected Activity activity;
    protected View view;

    public BasePopupWindow() {
        super();
    }

    public BasePopupWindow(int width, int height) {
        super(width, height);
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(initContentView(), null);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        bindView(view);
        initView();
        initData();
    }

    /**
     * Shows the popup under anchor with their right edges aligned.
     */
    public void showAsDropDownShelf(View anchor) {
        showAsDropDown(anchor, anchor.getWidth() - getWidth(), 0);
    }

    @Override
    public void bindView(View view) {
    }

    @Override
    public void errorInfo(String errorInfo) {
    }
}
