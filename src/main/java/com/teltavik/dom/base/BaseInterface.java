package com.teltavik.dom.base;

import android.view.View;

/**
 * The screen lifecycle shared by BaseActivity, BaseFragment, BaseDialogFragment and
 * BasePopupWindow: the layout comes from initContentView, views are looked up in bindView, set up
 * in initView, data is requested in initData, and a request's answer arrives in initInfo (or its
 * failure in errorInfo).
 */
public interface BaseInterface {

    int initContentView();

    void bindView(View view);

    void initView();

    void initData();

    void initInfo(String json);

    void startHttp();

    void errorInfo(String errorInfo);
}
