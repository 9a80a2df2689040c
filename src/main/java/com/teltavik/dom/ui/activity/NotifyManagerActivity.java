/*
 * Shows whether the app may post notifications and opens the system setting to change it. initView
 * colours the title and wires the row to the system notification settings. onResume reads the
 * permission again each time the screen comes back, so a change made in the system settings shows
 * on return. onThemeChanged re-applies the title colour.
 */
package com.teltavik.dom.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.ui.push.ReaderMessageReceiver;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.utils.LanguageUtil;

/**
 * The notification setting: whether the system lets the app notify, shown each time the page
 * comes back; a tap opens the system's notification settings of the app to change it.
 */
public class NotifyManagerActivity extends BaseActivity {

    private View notifyLayout;
    private TextView notifyTitle;
    private TextView notifyState;

    @Override
    public int initContentView() {
        USE_PUBLIC_BAR = true;
        public_sns_topbar_title_id = R.string.NotifyManagerActivity_title;
        return R.layout.activity_notify_manager;
    }

    @Override
    public void bindView(View view) {
        notifyLayout = view.findViewById(R.id.activity_notify_manager_layout);
        notifyTitle = view.findViewById(R.id.activity_notify_manager_title);
        notifyState = view.findViewById(R.id.activity_notify_manager_state);
    }

    @Override
    public void initView() {
        notifyTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        notifyLayout.setOnClickListener(v -> ReaderMessageReceiver.gotoNotificationSetting(activity));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check skips the update while the state view is not bound.
        if (notifyState != null) {
            // The on or off text is chosen from the permission state as read at this resume.
            notifyState.setText(LanguageUtil.getString(activity, ReaderMessageReceiver.isNotificationEnabled(activity)
                    ? R.string.SettingsActivity_notify_set_open : R.string.NotifyManagerActivity_off));
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initInfo(String json) {
    }

    @Override
    public void onThemeChanged() {
        notifyTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
    }
}
