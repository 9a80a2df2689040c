/*
 * Wraps ImmersionBar calls that set status bar text colour, background and full-screen mode for an
 * activity. Every method skips null, finishing or destroyed activities, and the theme-aware
 * variants invert the requested dark-font flag when SystemUtil reports the app in dark mode.
 */
package com.teltavik.dom.ui.utils;

import android.app.Activity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.teltavik.dom.R;
import com.teltavik.dom.utils.SystemUtil;

public class StatusBarUtil {

    /**
     * 设置全屏显示的方法
     */
    public static void setFullScreen(Activity mActivity, int backgroundColor) {
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            // backgroundColor acts only as a switch: 0 applies the default bars, and any other
            // value hides the bars through BarHide.FLAG_HIDE_BAR.
            if (backgroundColor == 0)
                ImmersionBar.with(mActivity).init();
            else
                ImmersionBar.with(mActivity)
                        .hideBar(BarHide.FLAG_HIDE_BAR) .init();
        }
    }

    /**
     * 设置状态栏字体颜色——夜间模式
     *
     * @param isBlack true表示黑色字体
     */
    public static void setStatusTextColor(boolean isBlack, Activity mActivity) {
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            if (SystemUtil.isAppDarkMode(mActivity)) {
                // Example: asking for black text (true) in dark mode yields white text.
                isBlack = !isBlack;
            }
            ImmersionBar.with(mActivity).statusBarDarkFont(isBlack).init();
        }
    }

    /**
     * 设置状态栏字体颜色2——夜间模式
     *
     * @param isBlack true表示黑色字体
     */
    public static void setStatusTextColor(Activity mActivity, boolean isBlack) {
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            if (SystemUtil.isAppDarkMode(mActivity)) {
                isBlack = !isBlack;
            }
            // Same inversion as the other overload, but it also makes the bar transparent and sets
            // its colour from ColorsUtil.
            ImmersionBar.with(mActivity)
                    .transparentStatusBar()
                    .statusBarDarkFont(isBlack)
                    .statusBarColor(ColorsUtil.getAppBgWhiteOrBlackColor(mActivity))
                    .init();
        }
    }

    //状态栏背景透明
    public static void setStatusStoreColor(Activity mActivity, boolean isBlack) {
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            if (SystemUtil.isAppDarkMode(mActivity)) {
                isBlack = !isBlack;
            }
            // Same inversion, with the bar colour set to the transparent colour resource.
            ImmersionBar.with(mActivity)
                    .transparentStatusBar()
                    .statusBarDarkFont(isBlack)
                    .statusBarColor(R.color.transparent)
                    .init();
        }
    }

    /**
     * 设置状态栏字体颜色为白色——不考虑夜间模式
     */
    public static void setWhiteStatus(Activity mActivity) {
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            ImmersionBar.with(mActivity)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    /**
     * 设置状态栏字体颜色为黑色——不考虑夜间模式
     */
    public static void setBlackStatus(Activity mActivity) {
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            ImmersionBar.with(mActivity)
                    .statusBarDarkFont(true)
                    .init();
        }
    }

    /**
     * 设置状态栏字体颜色——考虑夜间模式
     */
    public static void setStatusWithTheme(Activity mActivity) {
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            // Dark mode gets white text and light mode gets black.
            if (SystemUtil.isAppDarkMode(mActivity)) {
                setWhiteStatus(mActivity);
            } else {
                setBlackStatus(mActivity);
            }
        }
    }

    public static void setFitsSystemWindows(Activity mActivity, boolean bottom) {
    }

}
