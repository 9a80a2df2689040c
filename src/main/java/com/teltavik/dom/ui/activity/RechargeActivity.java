/*
 * Shows the coin recharge screen on top of the inherited Google Play payment flow. initView sizes
 * the month-card banner, wires the two lists and calls the base setup, and initData posts to
 * "/pay/center". initInfo parses the reply into PayBeen and fills the shared inherited lists
 * payListBeanList and palChannelBeanList, which both adapters read. Tapping a coin package refills
 * the channel list from that package and preselects its first channel. The static setRechargeInfo
 * turns the reply's "about" strings into instruction lines with tappable, coloured link segments.
 */
package com.teltavik.dom.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.teltavik.dom.R;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.model.PayBeen;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.pay.GooglePayActivity;
import com.teltavik.dom.ui.adapter.RechargeGoldAdapter;
import com.teltavik.dom.ui.dialog.WaitDialogUtils;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.PublicCallBackSpan;
import com.teltavik.dom.ui.utils.StatusBarUtil;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.teltavik.dom.utils.SystemUtil;
import com.teltavik.dom.utils.UserUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeActivity extends GooglePayActivity {
    private ImageView backImg;
    private TextView publicSnsTopbarRightTv, title, tips, methodTv;
    private ImageView publicSnsTopbarRightImg;
    private RelativeLayout publicSnsTopbarRightOther;
    private RecyclerView goldRecyclerView, methodRecyclerView;
    private FrameLayout layout;
    private View mActivityRechargeOnlineN;
    private View mPublicSnsTopbarBack;
    private View mPublicSnsTopbarRightOther;
    private View mActivityRechargeCardGo;

    private LinearLayout activity_recharge_instructions;
    private TextView activityPayTv;
    private TextView payRechargeTv;

    private View activity_recharge_card_go;

    private View activity_recharge_online_n;//在线充值

    private int screenWidth;

    @Override
    public int initContentView() {
        USE_EventBus = true;
        FULL_CCREEN = true;
        USE_PUBLIC_BAR = true;
        return R.layout.activity_new_recharge;
    }

    /**
     * Only the fill colour differs between modes: the same 60dp value goes in the first and fourth
     * MyShape arguments, with zero in the middle two. Dark mode also repaints the root layout;
     * light mode leaves the root layout's background as it is.
     */
    private void setUiColor() {
        int dp2px = ImageUtil.dp2px(activity, 60);
        if (SystemUtil.isAppDarkMode(activity)) {
            activity_recharge_online_n.setBackground(MyShape.setMyshape(
                   dp2px, 0, 0,
                    dp2px,
                    ContextCompat.getColor(activity, R.color.black_24242E)));
            layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_181722));
        } else {
            activity_recharge_online_n.setBackground(MyShape.setMyshape(dp2px, 0, 0,
                    dp2px, Color.WHITE));
        }
    }

    @Override
    public void initView() {
        setUiColor();
        title.setText(LanguageUtil.getString(activity, R.string.BaoyueActivity_pay));
        // Moves content down by the inherited TOP_HEIGTH offset, because initContentView turns on
        // FULL_CCREEN.
        layout.setPadding(0, TOP_HEIGTH, 0, 0);
        publicSnsTopbarRightTv.setVisibility(View.VISIBLE);
        publicSnsTopbarRightOther.setVisibility(View.VISIBLE);
        publicSnsTopbarRightImg.setVisibility(View.GONE);
        publicSnsTopbarRightTv.setText(LanguageUtil.getString(activity, R.string.RechargeActivity_Resume_order));
        screenWidth = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        ViewGroup.LayoutParams params = activity_recharge_card_go.getLayoutParams();
        // The banner spans the screen minus 30dp and keeps a 2034:354 aspect ratio. For example, a
        // 1080px screen at density 3 gives a width of 1080 - 90 = 990 and a height of 990*354/2034
        // = 172 after integer truncation. Multiplying before dividing keeps the ratio from
        // truncating to zero.
        params.width = screenWidth - ImageUtil.dp2px(activity, 30);
        params.height = params.width * 354 / 2034;
        activity_recharge_card_go.setLayoutParams(params);

        // The channel list view goes into the inherited MethodRecyclerView field before
        // super.initView() runs, so the assignment is already in place during base initialization.
        MethodRecyclerView = methodRecyclerView;
        super.initView();
        activityPayTv.setText(LanguageUtil.getString(activity, R.string.BaoyueActivity_now_pay));
        initAdapter();
        initPlay();


    }

    /**
     * Flexbox with SPACE_BETWEEN wraps the coin packages into rows spread across the width. The
     * adapter holds payListBeanList itself, so initInfo can refill that list in place and only
     * needs to notify the adapter.
     */
    public void initAdapter() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
        flexboxLayoutManager.setJustifyContent(JustifyContent.SPACE_BETWEEN);
        goldRecyclerView.setLayoutManager(flexboxLayoutManager);

        rechargeMovieAdapter = new RechargeGoldAdapter(payListBeanList, activity, false);
        goldRecyclerView.setAdapter(rechargeMovieAdapter);
        rechargeMovieAdapter.setOnRechargeClick(new RechargeGoldAdapter.onRechargeClick() {
            @Override
            public void onRecharge(int position) {
                // Clearing first keeps channels from a previously tapped package from staying on
                // screen. A package with a null pal_channel leaves the channel list empty. After
                // the refresh, channel 0 is selected and then the package itself is passed to
                // clickItem.
                palChannelBeanList.clear();
                if (payListBeanList.get(position).getPal_channel() != null) {
                    palChannelBeanList.addAll(payListBeanList.get(position).getPal_channel());
                }
                rechargeChannelAdapter.notifyDataSetChanged();
                clickItemChannel(0);
                clickItem(payListBeanList.get(position), 1);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Debounce through the shared ClickTime: a tap counts only if more than 400ms have passed
        // since the last accepted tap on any of these views. For example, an accepted tap at
        // t=1000 causes a tap at 1300 to be dropped, and ClickTime stays 1000. A tap at 1401 is
        // accepted.
        long currentTime = System.currentTimeMillis();
        if (currentTime - ClickTime > 400) {
            ClickTime = currentTime;
            switch (v.getId()) {
                case R.id.activity_recharge_card_go:
                    // The card title comes from the most recently parsed PayBeen.
                    startActivity(new Intent(activity, MonthCardInfoActivity.class)
                            .putExtra("title", vipPayBean.cardCenter.getTitle()));
                    break;
                case R.id.activity_recharge_online_n:
                    Constant.inToOnline();
                    break;
                case R.id.public_sns_topbar_back://返回
                    finish();
                    break;
                case R.id.public_sns_topbar_right_other://恢复订单
                    // The wait dialog appears before the purchase history query starts.
                    WaitDialogUtils.showDialog(activity);
                    queryPurchaseHistoryAsync(false, true);
                    break;
            }
        }
    }

    @Override
    public void initData() {
        // Builds a fresh ReaderParams on each load. The reply goes to the inherited
        // responseListener.
        readerParams = new ReaderParams(activity);
        HttpUtils.getInstance().sendRequestRequestParams(activity,
                "/pay/center", readerParams.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String userResult) {
        // The raw JSON is hashed and compared with the previous reply's hash, so a byte-identical
        // response is ignored entirely. On the first call dataResultString is null, which always
        // falls through to parsing.
        String result = UserUtils.MD5(userResult);
        if (dataResultString == null || !dataResultString.equals(result)) {
            dataResultString = result;
            payListBeanList.clear();
            vipPayBean = gson.fromJson(userResult, PayBeen.class);

            // super.initInfo and the adapter refreshes run only when the reply has at least one
            // package. The instructions below are rebuilt for any changed reply.
            if (!vipPayBean.items.isEmpty()) {
                payListBeanList.addAll(vipPayBean.items);
                super.initInfo(userResult);
                rechargeMovieAdapter.notifyDataSetChanged();
                // The channel list starts empty, so no channel is shown until a package is tapped.
                palChannelBeanList.clear();
                rechargeChannelAdapter.notifyDataSetChanged();
            }
            setRechargeInfo(activity, vipPayBean.about, activity_recharge_instructions, tips);
        }
    }

    @Override
    public void onThemeChanged() {
        // The theme is reapplied, and fitsSystemWindows is enabled only in light mode. Then the
        // title, tips, method label and back icon are recoloured, and both adapters rebind so
        // their rows pick up the new colours.
        activity.setTheme(SystemUtil.getTheme(this));
        StatusBarUtil.setFitsSystemWindows(activity, !SystemUtil.isAppDarkMode(activity));
        title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        tips.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        methodTv.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        ColorsUtil.setTintColor(backImg, ColorsUtil.getFontWhiteOrBlackColor(activity));
        rechargeMovieAdapter.notifyDataSetChanged();
        rechargeChannelAdapter.notifyDataSetChanged();
    }

    /**
     * An empty about list hides both the container and the tips label. Otherwise each string
     * becomes one TextView added to the container.
     */
    public static void setRechargeInfo(Activity activity, List<String> about, LinearLayout activity_vip_recharge_instructions, TextView tips) {
        if (!about.isEmpty()) {
            int textColor = ContextCompat.getColor(activity, SystemUtil.isAppDarkMode(activity) ? R.color.black_626262 : R.color.gray_8c);
            tips.setTextColor(textColor);
            activity_vip_recharge_instructions.setVisibility(View.VISIBLE);
            tips.setVisibility(View.VISIBLE);
            // Old lines are removed so repeated calls replace the instructions rather than
            // appending duplicates.
            if (activity_vip_recharge_instructions.getChildCount() > 0) {
                activity_vip_recharge_instructions.removeAllViews();
            }
            int dp2px = ImageUtil.dp2px(activity, 5);
            for (String aboutStr : about) {
                // Each line is split on "###" into segments. A segment starting with one of the
                // listed characters is replaced by a localized link text and tagged with type 2 to
                // 5. Any other segment is appended verbatim under type 0. For example,
                // "A###隐x###B" renders as "A" + pay_tips_yinsi + "B".
                String[] textArr = aboutStr.split("###");

                String insatrTv;
                TextView textView = new TextView(activity);
                textView.setLineSpacing(dp2px, 1);
                // A transparent highlight avoids a coloured background flash when a link segment
                // is touched.
                textView.setHighlightColor(ContextCompat.getColor(activity, R.color.transparent));
                textView.setTextColor(ContextCompat.getColor(activity, SystemUtil.isAppDarkMode(activity) ? R.color.black_626262 : R.color.gray_8c));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                StringBuilder aboutStrBuilder = new StringBuilder();
                // 链接类型 -> 在文本中的起止位置
                Map<Integer, int[]> map = new HashMap<>();
                int parent, type;
                for (String s : textArr) {
                    type = 0;
                    if (s.startsWith("隐") || s.startsWith("隱")) {
                        insatrTv = LanguageUtil.getString(activity, R.string.pay_tips_yinsi);
                        type = 2;
                    } else if (s.startsWith("意")) {
                        insatrTv = LanguageUtil.getString(activity, R.string.pay_tips_yijian);
                        type = 3;
                    } else if (s.startsWith("会") || s.startsWith("會")) {
                        insatrTv = LanguageUtil.getString(activity, R.string.pay_tips_vip);
                        type = 4;
                    } else if (s.startsWith("用")) {
                        insatrTv = LanguageUtil.getString(activity, R.string.pay_tips_user);
                        type = 5;
                    } else {
                        insatrTv = "";
                    }
                    // The range is taken before appending and uses the replacement length. For
                    // example, at builder length 10 with a 6-character link text, the range is
                    // [10,16]. Plain segments get an empty range [start,start].
                    parent = aboutStrBuilder.length();
                    map.put(type, new int[]{parent, aboutStrBuilder.length() + insatrTv.length()});
                    if (!TextUtils.isEmpty(insatrTv)) {
                        aboutStrBuilder.append(insatrTv);
                    } else {
                        aboutStrBuilder.append(s);
                    }
                }
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(aboutStrBuilder.toString());
                // Spans are applied only when at least two distinct types occur. A line made of a
                // single link segment, whose only key is its link type, therefore stays
                // uncoloured.
                if (map.size() > 1) {
                    for (Map.Entry<Integer, int[]> e : map.entrySet()) {
                        if (e.getKey() != 0) {
                            ForegroundColorSpan foregroundColorSpan =
                                    new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.main_color));
                            // Each non-zero type gets a PublicCallBackSpan carrying that type,
                            // plus a main_color foreground over the same range.
                            PublicCallBackSpan bs = new PublicCallBackSpan(activity, e.getKey());
                            builder.setSpan(bs, e.getValue()[0], e.getValue()[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            builder.setSpan(foregroundColorSpan, e.getValue()[0], e.getValue()[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                // LinkMovementMethod routes touches in the text to the spans it contains.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(builder);

                LinearLayout.LayoutParams paramButtom = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 10dp top margin (twice the 5dp line spacing) separates consecutive
                // instruction lines.
                paramButtom.topMargin = dp2px + dp2px;

                activity_vip_recharge_instructions.addView(textView, paramButtom);
            }
        } else {
            activity_vip_recharge_instructions.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindView(View view) {

        layout = view.findViewById(R.id.activity_recharge_layout);
        backImg = view.findViewById(R.id.public_sns_topbar_back_img);
        publicSnsTopbarRightTv = view.findViewById(R.id.public_sns_topbar_right_tv);
        title = view.findViewById(R.id.public_sns_topbar_title);
        publicSnsTopbarRightImg = view.findViewById(R.id.public_sns_topbar_right_img);
        publicSnsTopbarRightOther = view.findViewById(R.id.public_sns_topbar_right_other);
        goldRecyclerView = view.findViewById(R.id.activity_recharge_gold_recyclerView);
        methodRecyclerView = view.findViewById(R.id.activity_recharge_method_recyclerView);
        activity_recharge_instructions = view.findViewById(R.id.activity_recharge_instructions);
        methodTv = view.findViewById(R.id.activity_vip_recharge_method_title);
        tips = view.findViewById(R.id.activity_recharge_instructions_tips);
        activityPayTv = view.findViewById(R.id.activity_pay_tv);
        payRechargeTv = view.findViewById(R.id.pay_recharge_tv);
        activity_recharge_card_go = view.findViewById(R.id.activity_recharge_card_go);
        activity_recharge_online_n = view.findViewById(R.id.activity_recharge_online_n);

        mActivityRechargeOnlineN = view.findViewById(R.id.activity_recharge_online_n);
        mPublicSnsTopbarBack = view.findViewById(R.id.public_sns_topbar_back);
        mPublicSnsTopbarRightOther = view.findViewById(R.id.public_sns_topbar_right_other);
        mActivityRechargeCardGo = view.findViewById(R.id.activity_recharge_card_go);
        mActivityRechargeOnlineN.setOnClickListener(v -> onClick(v));
        mPublicSnsTopbarBack.setOnClickListener(v -> onClick(v));
        mPublicSnsTopbarRightOther.setOnClickListener(v -> onClick(v));
        mActivityRechargeCardGo.setOnClickListener(v -> onClick(v));

    }
}
