/*
 * Bottom sheet that lets the reader set the auto-reading speed between 10 and 15 and turn
 * auto-reading off. On its first show it sizes itself to the screen width, binds views, reads the
 * saved speed from ReadSettingManager and remembers it as the starting value. Each show then
 * recolours it for day or night mode. The plus and minus buttons change the speed, save it at
 * once, and refresh the label and the button dimming. On dismiss, if auto-reading is still
 * running, paged modes apply the new speed to AutoProgress, and scroll mode re-triggers the
 * vertical adapter's handler.
 */
package com.teltavik.dom.ui.read.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.read.manager.ReadSettingManager;
import com.teltavik.dom.ui.read.page.PageMode;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.ui.utils.StatusBarUtil;
import com.teltavik.dom.utils.LanguageUtil;

/**
 * 自动阅读
 */

public class AutoSettingDialog extends Dialog {
    private ReadSettingManager mConfig;
    private View mAutoSettingAdd, mAutoSettingSubtract, mAutoSettingExit;
    /**
     * Current speed, kept within 10..15 by the click handler and written to ReadSettingManager on
     * every change.
     */
    public int mAutoSpeed;
    private final ReadActivity mContext;
    private LinearLayout autoSettingLayout;
    private TextView auto_setting_title, auto_setting_speed_text, auto_setting_add_text,
            auto_setting_exit, autoSettingSpeed;
    /**
     * Speed read when the dialog was created; the dismiss listener restarts auto-reading only if
     * mAutoSpeed differs from it.
     */
    public int defaultSpeed;
    /**
     * Optional settings dialog that the exit button also closes while it is showing; may be null.
     */
    private SettingDialog mSettingDialog;

    public AutoSettingDialog(Context context) {
        super(context, R.style.setting_dialog);
        // The cast means the dialog can only be built from a ReadActivity; any other Context
        // throws ClassCastException.
        this.mContext = (ReadActivity) context;
    }

    public void setSettingDialog(SettingDialog settingDialog) {
        mSettingDialog = settingDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_auto_setting);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Widens the window to the full display width so the bottom-gravity sheet spans the
        // screen.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
        bindView();
        mConfig = ReadSettingManager.getInstance();
        this.mAutoSpeed = mConfig.getAutoSpeed();
        // Dialog.onCreate runs only on the first show of this instance, so later dismissals
        // compare against the speed from that first show.
        defaultSpeed = mAutoSpeed;
        judgmentSpeed();
        initListener();
    }

    private void initListener() {
        setOnDismissListener(dialog -> {
            StatusBarUtil.setFullScreen(mContext, 1);
            if (!AutoProgress.getInstance().isStop()) {
                if (mConfig.getPageMode() != PageMode.SCROLL) {
                    // The time is pushed even when it is unchanged; only the choice between
                    // restart and goStill depends on whether the speed moved.
                    AutoProgress.getInstance().setTime(mAutoSpeed);
                    if (defaultSpeed != mAutoSpeed) {
                        AutoProgress.getInstance().restart();
                    } else {
                        /*不重启*/
                        AutoProgress.getInstance().goStill();
                    }
                } else {
                    // Scroll mode drives auto-scrolling through message 0 on the adapter's
                    // handler. Removing that message first keeps a single one pending before a new
                    // one is posted 10 ms later.
                    mContext.readBookVerAdapter.autoHandler.removeMessages(0);
                    mContext.readBookVerAdapter.autoHandler.sendEmptyMessageDelayed(0, 10);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() because the views are bound in onCreate, which super.show()
        // triggers on the first show; calling it earlier would find them null.
        initView();
    }

    private void initView() {
        int first, second;
        if (BWNApplication.applicationContext.isUseNightMode()) {
            first = R.color.black_1c;
            second = R.color.gray_7f;

        } else {
            first = R.color.white_fa;
            second = R.color.black_3;

        }
        autoSettingLayout.setBackground(MyShape.setMyShapeRadiusWithBg(mContext, 8, 8, 0, 0, ContextCompat.getColor(mContext, first)));
        auto_setting_title.setTextColor(ContextCompat.getColor(mContext, second));
        auto_setting_exit.setTextColor(ContextCompat.getColor(mContext, second));
        autoSettingSpeed.setTextColor(ContextCompat.getColor(mContext, second));

    }

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.auto_setting_add:
                // Upper bound: at 15 the click is ignored, so the speed never goes above it.
                if (mAutoSpeed >= 15) {
                    return;
                }
                mAutoSpeed++;
                mConfig.setAutoSpeed(mAutoSpeed);
                judgmentSpeed();
                break;
            case R.id.auto_setting_subtract:
                // Lower bound 10, mirroring the add case.
                if (mAutoSpeed <= 10) {
                    return;
                }
                mAutoSpeed--;
                mConfig.setAutoSpeed(mAutoSpeed);
                judgmentSpeed();
                break;
            case R.id.auto_setting_exit:
                MyToast.ToashSuccess(mContext, LanguageUtil.getString(mContext, R.string.ReadActivity_auto_read_close));
                // Stopping and dismissing happen only while auto-reading is started and not
                // already stopped; the settings dialog is closed either way.
                if (AutoProgress.getInstance().isStarted() && !AutoProgress.getInstance().isStop()) {
                    AutoProgress.getInstance().stop();
                    mContext.readBookVerAdapter.autoHandler.removeMessages(0);
                    dismiss();
                }
                if (mSettingDialog != null && mSettingDialog.isShowing()) {
                    mSettingDialog.dismiss();
                }
                break;
        }
    }

    private void judgmentSpeed() {
        autoSettingSpeed.setText(mAutoSpeed + "");
        int color = !BWNApplication.applicationContext.isUseNightMode() ? R.color.gray_46 : R.color.white;
        auto_setting_speed_text.setTextColor(ContextCompat.getColor(mContext, color));
        // Dims a button to half opacity at its bound. For example, speed 10 dims minus, 15 dims
        // plus, and 12 leaves both opaque.
        if (mAutoSpeed <= 10) {
            mAutoSettingSubtract.setAlpha(0.5f);
        } else {
            mAutoSettingSubtract.setAlpha(1);
        }
        if (mAutoSpeed >= 15) {
            mAutoSettingAdd.setAlpha(0.5f);
        } else {
            mAutoSettingAdd.setAlpha(1);
        }
    }

    private void bindView() {
        autoSettingLayout = (LinearLayout) findViewById(R.id.auto_setting_layout);
        auto_setting_title = (TextView) findViewById(R.id.auto_setting_title);
        auto_setting_exit = (TextView) findViewById(R.id.auto_setting_exit);
        auto_setting_speed_text = (TextView) findViewById(R.id.auto_setting_speed_text);
        auto_setting_add_text = (TextView) findViewById(R.id.auto_setting_add_text);
        autoSettingSpeed = (TextView) findViewById(R.id.auto_setting_speed);
        mAutoSettingAdd = findViewById(R.id.auto_setting_add);
        mAutoSettingSubtract = findViewById(R.id.auto_setting_subtract);
        mAutoSettingExit = findViewById(R.id.auto_setting_exit);
        mAutoSettingAdd.setOnClickListener(view -> onClick(view));
        mAutoSettingSubtract.setOnClickListener(view -> onClick(view));
        mAutoSettingExit.setOnClickListener(view -> onClick(view));
    }
}
