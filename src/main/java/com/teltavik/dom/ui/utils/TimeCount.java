/*
 * Runs one shared resend-code countdown and shows it on a TextView registered through setActivity,
 * so the screen that owns the label must call setActivity before startCountTimer. The inner Count
 * timer ticks once a second, writing the remaining seconds into the label and disabling it, then
 * on finish restores the retry text and main color and clears the timer. isEmailRunIng and
 * emailCount are the shared state: startCountTimer and stopCountTimer set them, and onFinish
 * resets them when time runs out.
 */
package com.teltavik.dom.ui.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.utils.LanguageUtil;

public class TimeCount {

    private Activity mActivity;
    private Count emailCount;
    public boolean isEmailRunIng;
    private TextView messageEmailText;
    private static volatile TimeCount timeCount = null;
    public int phoneType = 0;

    /**
     * Double-checked locking on the volatile field creates the instance once, even if several
     * threads call in at the same time.
     */
    public static TimeCount getInstance() {
        if (timeCount == null) {
            synchronized (TimeCount.class) {
                if (timeCount == null) {
                    timeCount = new TimeCount();
                }
            }
        }
        return timeCount;
    }

    /**
     * 传入Activity
     *
     * @param activity
     * @return
     */
    public TimeCount setActivity(Activity activity, TextView messageEmailText) {
        // The label and activity replace any earlier pair, so a running countdown writes to the
        // newly registered label from its next tick.
        this.mActivity = activity;
        this.messageEmailText = messageEmailText;
        return timeCount;
    }

    public class Count extends CountDownTimer {
        public Count(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            isEmailRunIng = true;
            TextView tv_message = messageEmailText;
            if (tv_message != null && tv_message.getVisibility() == View.VISIBLE) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    tv_message.setEnabled(false);
                    // Integer division drops the fraction: 59,400 ms left shows as (59).
                    tv_message.setText("(" + millisUntilFinished / 1000 + ") " + LanguageUtil.getString(mActivity, R.string.LoginActivity_againsend));
                }
            }

        }

        @Override
        public void onFinish() {//计时到0时回调
            TextView tv_message = messageEmailText;
            if (tv_message != null && tv_message.getVisibility() == View.VISIBLE) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    tv_message.setText(LanguageUtil.getString(mActivity, R.string.LoginActivity_againgetcode));
                    tv_message.setEnabled(true);
                    tv_message.setTextColor(ContextCompat.getColor(BWNApplication.applicationContext, R.color.main_color));
                }
            }
            isEmailRunIng = false;
            // Clearing emailCount lets the next startCountTimer build a new timer with the
            // duration it is given.
            emailCount = null;
            cancel();
        }
    }

    //开始倒数
    public void startCountTimer(long time) {
        // An existing timer is reused, so the time argument is ignored while one is held, and
        // start() restarts it from its original duration.
        if (emailCount == null) {
            emailCount = new Count(time, 1000);
        }
        isEmailRunIng = true;
        emailCount.start();
        if (messageEmailText != null) {
            messageEmailText.setEnabled(true);
            messageEmailText.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_b0));
        }

    }

    //停止倒数
    public void stopCountTimer() {
        if (emailCount != null) {
            emailCount.cancel();
            emailCount = null;
        }
        isEmailRunIng = false;
        if (messageEmailText != null) {
            messageEmailText.setEnabled(true);
        }

    }

    public TimeCount() {
        if (emailCount != null) {
            emailCount.cancel();
            emailCount = null;
        }
        isEmailRunIng = false;
        phoneType = 0;
    }
}
