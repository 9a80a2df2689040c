/*
 * Reads a content type from the launching intent and requests the matching category list from
 * "/book/category-list", passing the reply to the inherited responseListener.
 */
package com.teltavik.dom.ui.activity;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.net.HttpUtils;

public class CategoryActivity extends BaseActivity {
    String content_type;
    @Override
    public int initContentView() {
        USE_PUBLIC_BAR = true;
        return R.layout.activity_category;
    }

    @Override
    public void initView() {
        // Stays null when the launching intent carries no "content_type" extra.
        content_type = formIntent.getStringExtra("content_type");
    }

    @Override
    public void initData() {
        readerParams.putExtraParams("content_type",content_type);
        // The params JSON is built after content_type is added, so the request includes it.
        HttpUtils.getInstance().sendRequestRequestParams(activity,"/book/category-list",readerParams.generateParamsJson(),responseListener);
    }

    @Override
    public void initInfo(String msg) {

    }

    @Override
    public void onThemeChanged() {

    }
}
