/*
 * Shows the app name and version above a list of contact rows loaded from the server, through
 * BaseActivity's steps. initContentView picks the layout and top bar, and bindView finds the
 * views. initView fills the header and ties the adapter to contacts. initData sends the request,
 * and initInfo puts the answer into contacts.
 */
package com.teltavik.dom.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.model.MineModel;
import com.teltavik.dom.ui.adapter.MineListAdapter;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's name and version over the ways to reach its makers (/service/about): e-mail, phone,
 * Facebook page... each row runs its action (copy the address, open the page).
 */
public class AboutUsActivity extends BaseActivity {

    /** The answer of /service/about. */
    static class AboutList {
        List<MineModel> list;
    }

    /**
     * The adapter keeps this same list, so it is only cleared and refilled, never replaced.
     */
    private final List<MineModel> contacts = new ArrayList<>();
    private MineListAdapter adapter;
    private TextView name;
    private TextView version;
    private RecyclerView list;

    @Override
    public int initContentView() {
        USE_PUBLIC_BAR = true;
        public_sns_topbar_title_id = R.string.AboutUsActivity_title;
        return R.layout.activity_about_us;
    }

    @Override
    public void bindView(View view) {
        name = view.findViewById(R.id.activity_about_us_name);
        version = view.findViewById(R.id.activity_about_us_version);
        list = view.findViewById(R.id.activity_about_us_list);
    }

    @Override
    public void initView() {
        name.setText(LanguageUtil.getString(activity, R.string.appName));
        name.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        version.setText(String.format(LanguageUtil.getString(activity, R.string.AboutUsActivity_version), UserUtils.getAppVersionName(activity)));
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MineListAdapter(activity, contacts, true);
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // No extra parameters: the body holds only the common set.
        httpUtils.sendRequestRequestParams(activity, "/service/about", readerParams.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String json) {
        AboutList about = TextUtils.isEmpty(json) ? null : gson.fromJson(json, AboutList.class);
        // An empty answer, or one without a list, keeps whatever rows are already shown.
        if (about == null || about.list == null) {
            return;
        }
        // Cleared before adding, so a second answer replaces the rows instead of doubling them.
        contacts.clear();
        contacts.addAll(about.list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onThemeChanged() {
        // The name colour and the rows are redone for the new theme; the version text is not
        // recoloured here.
        name.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        adapter.notifyDataSetChanged();
    }
}
