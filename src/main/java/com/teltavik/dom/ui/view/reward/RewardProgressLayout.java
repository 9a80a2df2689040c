/*
 * Shows a ring that fills one step per second of active reading and, when full, claims a timed
 * reading reward from the server. startProgress posts the elapsed seconds to
 * /read-welfare/timing-reward, and a successful reply resets readTime and the ring maximum, shows
 * the reward label and starts readHandler. readHandler ticks each second while the last click is
 * within READ_INTERVAL seconds. A full ring calls startProgress again, and its reply fades the
 * label for the reward just earned. Hosts call onResume and onPause with the activity lifecycle
 * and onClick on user interaction; getRewardRule fetches the rule text and shows it in a dialog.
 */
package com.teltavik.dom.ui.view.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.model.TitleContent;
import com.teltavik.dom.model.WelfareRewardBean;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.OkHttp3;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.net.ResultCallback;
import com.teltavik.dom.ui.activity.TaskCenterActivity;
import com.teltavik.dom.ui.link.EventReportUtils;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.LoginUtils;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.teltavik.dom.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class RewardProgressLayout extends FrameLayout {


    /**
     * Receives the outcome of a reward request: positive after a successful reply has updated the
     * view, negative on network failure, a non-zero code, an empty body or a parse error, and only
     * while the activity is not finishing; a paused request's reply triggers neither.
     */
    public interface RewardProgressInterface{
        void positive();
        void negative();
    }

    private RewardProgressInterface progressInterface;

    public void setProgressInterface(RewardProgressInterface progressInterface){
        this.progressInterface = progressInterface;
    }

    /**
     * isForce true gives white text on a dark background and false gives black text on a light
     * one; initView passes the night-mode flag.
     */
    public void setColor(boolean isForce){

        rewardView.setTextColor(isForce ? Color.WHITE : Color.BLACK);
        reward_layout.setBackground(MyShape.setMyShape(getContext(), ImageUtil.dp2px(getContext(), 30),
                Color.parseColor(isForce ? "#24242C" : "#E8E8E8")));
    }

    View reward_layout;
    private TextView rewardView;

    private RingProgressView progressView;
    Activity activity;

    private final int ANIM_TIME = 3;
    private final long THREE_MINUTE = 3 * 60 * 1000;

    /**
     * Milliseconds of the last user interaction; each tick measures the idle gap from it.
     */
    public long onClickTime;
    /**
     * readTime counts seconds since the last reply, offset by the server's up_task_time;
     * readTurnsNum is the current cycle's reward amount, and at 0 the label is hidden and the ring
     * does not move.
     */
    private int readTime, readTurnsNum;
    WelfareRewardBean rewardBean;
    private int startReadTime;
    private TitleContent rewardRuleTips;
    public long book_id;
    /**
     * Seconds of inactivity allowed before ticking stops; replaced by the server's read_interval
     * on each successful reply.
     */
    private int READ_INTERVAL = 50;
    /**
     * True while the tick chain is stopped, so that onClick knows it must restart it.
     */
    private boolean isOnClickPause = false;
    /**
     * Handles message 0 about once per second. With READ_INTERVAL 50, a tick 51 seconds after the
     * last click finds diff 51 > 50, sets the pause flag and schedules nothing, so counting
     * resumes only from onClick or a new reply.
     */
    private Handler readHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int diff = (int) ((System.currentTimeMillis() - onClickTime) / 1000);
                if (diff > READ_INTERVAL) {
                    isOnClickPause = true;
                    return;
                }
                readTime++;
                // With no reward available the seconds still count, but the ring is left
                // untouched.
                if (readTurnsNum > 0) {
                    progressView.setCurrentProgress(readTime);
                    progressView.postInvalidate();
                    // The tick chain ends here. The reward response sends the next tick after it
                    // resets readTime and the maximum; if it does not, a click restarts the tick.
                    if (readTime >= progressView.getMaxProgress()) {
                        isOnClickPause = true;
                        startProgress(false, book_id, null);
                    } else {
                        sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    public RewardProgressLayout(Context context) {
        this(context, null);
    }

    public RewardProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The view must be inflated with an Activity context; any other context fails this cast.
        this.activity = (Activity) context;
        inflate(context, R.layout.reward_progress, this);
        reward_layout = findViewById(R.id.reward_layout);
        // Stays hidden until the first successful reply chooses between VISIBLE and GONE.
        reward_layout.setVisibility(INVISIBLE);
        reward_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task center opens only when LoginUtils.goToLogin returns true.
                if(LoginUtils.goToLogin((Activity)context)){
                    activity.startActivity(new Intent(activity, TaskCenterActivity.class));
                }
            }
        });
        rewardView = (TextView) findViewById(R.id.reward_progress_tips);
        progressView = (RingProgressView) findViewById(R.id.reward_progress);
        // 调用之前，一定要为最大进度设置值
        progressView.setMaxProgress(Constant.getReadRewardCyclesTime(context));
        setColor(BWNApplication.applicationContext.isUseNightMode());
    }

    /**
     * Counts as activity only for a logged-in user. Each call refreshes onClickTime; if the idle
     * check had stopped the ticks, any queued tick is removed first so just one chain runs, and
     * the next tick is scheduled a second later.
     */
    public void onClick(boolean isClick) {
        if (!UserUtils.isLogin(getContext()))
            return;
        onClickTime = System.currentTimeMillis();
        if (isOnClickPause) {
            isOnClickPause = false;
            readHandler.removeMessages(0);
            readHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * A null activity falls back to the application's current activity. With isPause true the
     * elapsed time is still reported but the reply is ignored, though a network failure still
     * reports negative.
     */
    public void startProgress(final boolean isPause, long book_id, final Activity activity) {
        this.book_id = book_id;
        Activity finalActivity = activity == null ? BWNApplication.applicationContext.getActivity() : activity;
        ReaderParams params = new ReaderParams(finalActivity);
        int read_time = readTime;
        // After onResume zeroes readTime, the first request sends neither content_id nor
        // read_time.
        if (read_time != 0) {
            params.putExtraParams("content_id", book_id);
            // readTime is offset by up_task_time, so it is added back: readTime 120 with
            // up_task_time 60 sends read_time 180.
            if (rewardBean != null) {
                read_time = read_time + rewardBean.getUp_task_time();
            }
            params.putExtraParams("read_time", read_time);
        }
        OkHttp3.getInstance(finalActivity).postAsyncHttp("/read-welfare/timing-reward",
                params.generateParamsJson(),
                new ResultCallback() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        if (progressInterface != null && finalActivity != null && !finalActivity.isFinishing()){
                            progressInterface.negative();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // A paused request only reports time; returning here keeps it from
                            // showing the label or restarting the ticks after onPause.
                            if (isPause)
                                return;
                            // readTurnsNum still holds the previous reply's amount here, so the
                            // fade marks the reward just claimed; after onResume it is 0 and
                            // nothing animates.
                            if (readTurnsNum > 0) {
                                setRewardAnim();
                            }
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    rewardBean = HttpUtils.getGson().fromJson(
                                            jsonObject.getString("data"),
                                            WelfareRewardBean.class);

                                    // 每次阅读的奖励数
                                    readTurnsNum = rewardBean.getAward();
                                    READ_INTERVAL = rewardBean.getRead_interval();
                                    // 获取起始进度阅读值
                                    readTime = rewardBean.getStart() - rewardBean.getUp_task_time();

                                    if (finalActivity != null && !finalActivity.isFinishing()) {
                                        // View changes are posted to the UI thread and are skipped
                                        // entirely once the activity is finishing.
                                        finalActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (readTurnsNum > 0) {
                                                    rewardView
                                                            .setText("+ " + readTurnsNum
                                                                    + " "
                                                                    + rewardBean
                                                                    .getCurrency());
                                                    // The ring spans task_time minus up_task_time,
                                                    // matching readTime's offset: start 90, up_task_time
                                                    // 60 and task_time 180 give readTime 30 and a
                                                    // maximum of 120, so 90 more ticks fill it and the
                                                    // next request sends 120 + 60 = 180.
                                                    progressView.setMaxProgress(rewardBean
                                                            .getTask_time()
                                                            - rewardBean
                                                            .getUp_task_time());
                                                    reward_layout
                                                            .setVisibility(View.VISIBLE);
                                                } else
                                                    reward_layout
                                                            .setVisibility(View.GONE);
                                                // The reply counts as fresh activity, and any
                                                // pending tick is replaced so only one chain runs.
                                                isOnClickPause = false;
                                                onClickTime = System
                                                        .currentTimeMillis();
                                                // readHandler is null once the view has been
                                                // detached from the window.
                                                if (readHandler != null) {
                                                    readHandler.removeMessages(0);
                                                    readHandler
                                                            .sendEmptyMessageDelayed(0,
                                                                    1000);
                                                }
                                                if(progressInterface != null )
                                                    progressInterface.positive();
                                            }
                                        });
                                    }
                                    return;
                                }
                            }
                            // A non-zero code or an empty body ends up here. An exception while
                            // parsing also reports negative.
                            if (progressInterface != null && finalActivity != null && !finalActivity.isFinishing()){
                                progressInterface.negative();
                            }
                        } catch (Exception e) {
                            if (progressInterface != null && finalActivity != null && !finalActivity.isFinishing()){
                                progressInterface.negative();
                            }
                        }
                    }
                });
    }

    /**
     * The rule is fetched once and cached in rewardRuleTips, and later calls show the dialog
     * straight away. An error reply leaves the cache empty and shows nothing, so the next call
     * fetches again.
     */
    public void getRewardRule() {
        if (rewardRuleTips != null) {
            showRewardRule();
        } else {
            final Activity finalActivity =BWNApplication.applicationContext.getActivity();
            ReaderParams params = new ReaderParams(finalActivity);
            HttpUtils.getInstance().sendRequestRequestParams(finalActivity,
                    "/read-welfare/timing-reward-rule",
                    params.generateParamsJson(),
                    "",
                    new HttpUtils.ResponseListener() {
                        @Override
                        public void onResponse(String s) {
                            rewardRuleTips = HttpUtils.getGson().fromJson(s,
                                    TitleContent.class);
                            // The dialog displays content, so the rule text is copied into it.
                            rewardRuleTips.content = rewardRuleTips.rule;
                            showRewardRule();
                        }

                        @Override
                        public void onErrorResponse(String s) {

                        }
                    });
        }
    }

    private void showRewardRule() {
        showRewardRuleDialog(rewardRuleTips);
    }

    /**
     * Colors the label with the main color and fades it from full to zero alpha over 3000 ms; at
     * the end the label text is rewritten and turned gray.
     */
    private void setRewardAnim() {
        rewardView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));

        AnimationSet animationSet = new AnimationSet(false);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(3000);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The label takes whatever amount readTurnsNum holds when the fade ends, which the
                // new reply may already have replaced.
                if(readTurnsNum > 0 && rewardBean != null)
                    rewardView
                            .setText("+ " + readTurnsNum
                                    + " "
                                    + rewardBean
                                    .getCurrency());
                rewardView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_9));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rewardView.startAnimation(animationSet);
    }

    /**
     * Starts a fresh session: both counters are zeroed, so the first request sends no read time
     * and plays no animation.
     */
    public void onResume(final long book_id, Activity activity) {
        this.book_id = book_id;
        this.activity = activity;
        readTime = 0;
        readTurnsNum = 0;
        startProgress(false, book_id, activity);
    }

    /**
     * Stops the ticks and reports the elapsed time. onClickTime 0 makes any later tick, before the
     * next click or reply, see an idle gap far above READ_INTERVAL and pause; isPause true keeps
     * the reply from restarting the cycle.
     */
    public void onPause(final Activity activity, final int sessionId, final boolean isAudio,
                        final long book_id, final long chapter_id) {

        isOnClickPause = true;
        onClickTime = 0;
        readHandler.removeMessages(0);
        startProgress(true, book_id, activity);
    }

    /**
     * Sends a read_time event whose duration is the startReadTime value.
     */
    private void postReadTime(Activity activity, int sessionId, long catalogId, long book_id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // 1：小说 2：听书
        params.put("novel_type", sessionId);
        // 书籍id
        params.put("novel_id", catalogId);
        // 阅读时长（秒）
        params.put("read_time", startReadTime);
        EventReportUtils.EventReport(activity, "read_time", params);
    }

    /**
     * Does nothing for a null rule. Builds a centered dialog on the current activity, 80% of the
     * screen width and as tall as its content. The title is set only when non-empty, otherwise the
     * layout's text stays, and both the confirm and close views dismiss the dialog.
     */
    public void showRewardRuleDialog(TitleContent rewardRuleTips) {
        if(rewardRuleTips == null)
            return;
        Activity mActivity = BWNApplication.applicationContext.getActivity();
        final Dialog bookShelfDialog = new Dialog(mActivity, R.style.NormalDialogStyle);
        View dialog = View.inflate(mActivity, R.layout.dialog_publicsure, null);
        dialog.setBackground(MyShape.setMyShape(mActivity,5,ColorsUtil.getAppBgWhiteOrBlackColor( mActivity)));
        bookShelfDialog.setContentView(dialog);
        Window dialogWindow = bookShelfDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        ScreenSizeUtils screenSizeUtils = ScreenSizeUtils.getInstance(mActivity);
        lp.width = (int) (screenSizeUtils.getScreenWidth() * 0.8f);//宽度
        lp.height = LayoutParams.WRAP_CONTENT;//高度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        bookShelfDialog.setCanceledOnTouchOutside(true);
        TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
        TextView bookShelfContent = (TextView) dialog.findViewById(R.id.title);
        TextView publicDialogTips = (TextView)dialog.findViewById(R.id.public_dialog_tips);
        View dialog_add_shelf_finish = dialog.findViewById(R.id.dialog_add_shelf_finish);
        if(!TextUtils.isEmpty(rewardRuleTips.title)){
            publicDialogTips.setText(rewardRuleTips.title);
        }
        bookShelfContent.setText(rewardRuleTips.content);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bookShelfDialog.dismiss();
            }
        });
        dialog_add_shelf_finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bookShelfDialog.dismiss();
            }
        });
        bookShelfDialog.show();
    }

    /**
     * Drops pending ticks before the views go away; the reply's runnable checks for the null
     * handler before restarting the ticks.
     */
    @Override
    protected void onDetachedFromWindow() {
        readHandler.removeMessages(0);
        readHandler = null;
        super.onDetachedFromWindow();
    }
}
