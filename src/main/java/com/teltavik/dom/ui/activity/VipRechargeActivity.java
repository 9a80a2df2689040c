/*
 * Runs the VIP plan purchase screen on top of GooglePayActivity, driving its inherited lists,
 * adapters and purchase calls. bindView finds the views and routes three tap targets to onClick.
 * initView sizes the toolbar, header image and banner from the screen width and builds
 * RechargeVipAdapter over the inherited payListBeanList, and initData posts to /pay/baoyue-center.
 * initInfo skips a response whose MD5 matches the last one; otherwise it fills the user header,
 * writes Constant.USER_IS_VIP, reloads the plans and selects the first plan with its channels. A
 * plan tap, wired in initListener, swaps palChannelBeanList to that plan's channels and passes the
 * plan to the inherited clickItem.
 */
package com.teltavik.dom.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.R;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.model.VipPayBeen;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.pay.GooglePayActivity;
import com.teltavik.dom.ui.adapter.RechargeVipAdapter;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyGlide;
import com.teltavik.dom.ui.utils.StatusBarUtil;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.teltavik.dom.utils.SystemUtil;
import com.teltavik.dom.utils.UserUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

public class VipRechargeActivity extends GooglePayActivity {
    private ConstraintLayout activity_vip_recharge_layout;
    private TextView activity_vip_recharge_head_user_name;
    private TextView activity_vip_recharge_head_user_desc;
    private TextView activity_vip_recharge_exclusive_title;
    private TextView activity_vip_recharge_exclusive_desc;
    private ImageView activity_vip_recharge_head_img;
    private ImageView activity_vip_recharge_head_user_img;
    private ImageView activity_vip_recharge_head_user_vip_mark;
    private ImageView activity_vip_recharge_exclusive_bg;
    private boolean isFirstOpen = true;
    private NestedScrollView scrollView;
    private int mScrollY = 0;
    private ConstraintLayout rechargeChannelLayout;
    private RelativeLayout toolbarLayout;
    private ImageView backImg;
    private TextView title;
    private TextView resumeTv;
    private ConstraintLayout activity_vip_recharge_head_layout;
    private RecyclerView rechargeRecyclerView;
    private ConstraintLayout methodLayout;
    private RecyclerView methodRecyclerView;
    private LinearLayout infoLayout;
    private boolean isDark = false;
    private TextView activity_vip_recharge_method_title;

    private View line;
    private TextView activity_vip_recharge_info_title;
    private View activity_vip_recharge_exclusive_layout;
    private View mActivityVipRechargeBackLayout;
    private View mActivityVipRechargeRightLayout;
    private View mActivityVipRechargeExclusiveLayout;

    @Override
    public int initContentView() {
        FULL_CCREEN = true;
        USE_EventBus = true;
        isVipPage = true;

        return R.layout.activity_vip_recharge;
    }

    @Override
    public void initView() {
        // Handed to the inherited MethodRecyclerView before super.initView(), so the field is
        // already set whenever that call runs. methodRecyclerView is bound in bindView, which must
        // therefore run first.
        MethodRecyclerView = methodRecyclerView;
        super.initView();
        mScrollY = ImageUtil.dp2px(activity, 20);
        int width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolbarLayout.getLayoutParams();
        // The toolbar height is the value from Constant.GETNotchHeight plus 45dp.
        layoutParams.height = Constant.GETNotchHeight(activity) + ImageUtil.dp2px(activity, 45);
        toolbarLayout.setLayoutParams(layoutParams);
        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) activity_vip_recharge_head_img.getLayoutParams();
        // Keeps a 374:173 width-to-height ratio; a 1080-pixel-wide screen gives 1080 * 173 / 374 =
        // 499 after integer division.
        params1.height = width * 173 / 374;
        activity_vip_recharge_head_img.setLayoutParams(params1);

        // The banner keeps a 673:84 ratio over the width less 40dp. If 40dp is 120 pixels on a
        // 1080 screen, (1080 - 120) * 84 / 673 = 119.
        activity_vip_recharge_exclusive_layout.getLayoutParams().height = (width - ImageUtil.dp2px(activity, 40)) * 84 / 673;

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) activity_vip_recharge_head_layout.getLayoutParams();
        // The user card overlaps the bottom 60dp of the header image. With a 499-pixel image and
        // 60dp at 180 pixels, its top margin is 319.
        params.topMargin = params1.height - ImageUtil.dp2px(activity, 60);
        activity_vip_recharge_head_layout.setLayoutParams(params);
        //设置阴影背景
        ShadowDrawable.setShadowDrawable(activity_vip_recharge_head_layout, ColorsUtil.getAppBgWhiteOrBlackColor(activity), ImageUtil.dp2px(activity, 10), ContextCompat.getColor(activity, R.color.black_alpha_20), ImageUtil.dp2px(activity, 2), 0, 0);
        rechargeRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is built over the inherited payListBeanList, which initInfo clears and
        // refills in place, so the plan list must stay the same object.
        rechargeVipAdapter = new RechargeVipAdapter(payListBeanList, activity, width);
        rechargeRecyclerView.setAdapter(rechargeVipAdapter);
        //设置阴影背景
        ShadowDrawable.setShadowDrawable(methodLayout, ColorsUtil.getAppBgWhiteOrBlackColor(activity), ImageUtil.dp2px(activity, 10), SystemUtil.isAppDarkMode(activity) ? ContextCompat.getColor(activity, R.color.white_alpha_50) : ContextCompat.getColor(activity, R.color.black_alpha_20), ImageUtil.dp2px(activity, 2), 0, 0);
        // Needs rechargeVipAdapter, so it must follow the adapter's creation above.
        initListener();
        // The back arrow is tinted white in both themes.
        ColorsUtil.setTintColor(backImg, ContextCompat.getColor(activity, R.color.white));
        initPlay();

    }

    @Override
    public void onClick(View view) {
        // Taps closer than 400 ms to the last accepted tap are ignored, and only accepted taps
        // move ClickTime. With ClickTime at 1000, a tap at 1300 is dropped and one at 1401 is
        // handled.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - ClickTime > 400) {
            ClickTime = currentTimeMillis;
            switch (view.getId()) {
                case R.id.activity_vip_recharge_back_layout:
                    finish();
                    break;
                case R.id.activity_vip_recharge_right_layout:
                    // The right top-bar action calls the inherited queryPurchaseHistoryAsync with
                    // both flags false.
                    queryPurchaseHistoryAsync(false, false);
                    break;
                case R.id.activity_vip_recharge_exclusive_layout: {
                    // Reads the first product type as an integer and passes it one lower, so "2"
                    // becomes productType 1. An empty list or a non-numeric entry throws here.
                    int index = Integer.parseInt(Constant.getProductTypeList(activity).get(0));
                    Intent intent = new Intent();
                    intent.setClass(activity, BaseOptionActivity.class);
                    intent.putExtra("productType", index - 1);
                    intent.putExtra("OPTION", 150);
                    intent.putExtra("title", LanguageUtil.getString(activity, R.string.BaoyueActivity_baoyueshuku));
                    startActivity(intent);
                }
                break;
            }
        }

    }

    @Override
    public void initData() {
        readerParams = new ReaderParams(activity);
        HttpUtils.getInstance().sendRequestRequestParams(activity,
                "/pay/baoyue-center",
                readerParams.generateParamsJson(),
                responseListener);
    }

    @Override
    public void initInfo(String result) {
        // The MD5 of the raw response is compared with the previous one. An identical response
        // returns before any view or list is touched, so the current plan and channel choice
        // survive.
        String MD5Str = UserUtils.MD5(result);
        if (dataResultString != null && dataResultString.equals(MD5Str)) {
            return;
        } else {
            dataResultString = MD5Str;

            // Both the plan list and the info rows are emptied first, so the screen reflects this
            // response alone.
            payListBeanList.clear();
            infoLayout.removeAllViews();
            VipPayBeen vipPayBeen = gson.fromJson(result, VipPayBeen.class);
            VipPayBeen.UserBean userBean = vipPayBeen.getUser();
            if (UserUtils.isLogin(activity)) {
                activity_vip_recharge_head_user_name.setText(userBean.getNickname());
                // A null or empty avatar falls back to the hold_user_avatar placeholder.
                if (userBean.avatar != null && !userBean.getAvatar().isEmpty()) {
                    MyGlide.GlideImageHeadNoSize(activity, userBean.getAvatar(), activity_vip_recharge_head_user_img);
                } else {
                    activity_vip_recharge_head_user_img.setImageResource(R.mipmap.hold_user_avatar);
                }
                // Baoyue status 0 marks a non-VIP user, shown with icon_novip and vip_desc; any
                // other value marks VIP, shown with icon_isvip and the expiry date. Either branch
                // writes the static Constant.USER_IS_VIP, so code reading that flag sees the
                // latest server state.
                if (userBean.getBaoyue_status() == 0) {
                    Constant.USER_IS_VIP = false;
                    activity_vip_recharge_head_user_vip_mark.setImageResource(R.mipmap.icon_novip);
                    activity_vip_recharge_head_user_desc.setText(userBean.getVip_desc());
                } else {
                    Constant.USER_IS_VIP = true;
                    activity_vip_recharge_head_user_vip_mark.setImageResource(R.mipmap.icon_isvip);
                    activity_vip_recharge_head_user_desc.setText(userBean.getExpiry_date());
                }
                // The exclusive banner texts are set only for a logged-in user; otherwise the
                // layout's own texts stay.
                activity_vip_recharge_exclusive_title.setText(userBean.vip_library);
                activity_vip_recharge_exclusive_desc.setText(userBean.vip_library_desc);


            } else {
                // When logged out, the VIP flag is cleared whatever the server reports, and a
                // placeholder avatar and the not-logged-in name are shown.
                Constant.USER_IS_VIP = false;
                activity_vip_recharge_head_user_img.setImageResource(R.mipmap.hold_user_avatar);
                activity_vip_recharge_head_user_name.setText(LanguageUtil.getString(activity, R.string.MineNewFragment_nologin));
                activity_vip_recharge_head_user_desc.setText(userBean.getVip_desc());
            }
            // A null plan list leaves the plans empty after the clear above, and no plan or
            // channel is selected.
            if (vipPayBeen.getList() != null) {
                payListBeanList.addAll(vipPayBeen.getList());
                if (payListBeanList != null && !payListBeanList.isEmpty()) {
                    rechargeVipAdapter.notifyDataSetChanged();
                    //默认选择第一个支付渠道
                    palChannelBeanList.clear();
                    // The first plan becomes the current itemsBean. Its channels fill
                    // palChannelBeanList and clickItemChannel(0) picks the first one; a plan
                    // without channels leaves the channel list empty.
                    itemsBean = payListBeanList.get(0);
                    if (itemsBean.pal_channel != null && !itemsBean.pal_channel.isEmpty()) {
                        palChannelBeanList.addAll(itemsBean.pal_channel);
                        clickItemChannel(0);
                    }
                    // Refreshed even when the channel list stayed empty, so rows from an earlier
                    // response are cleared.
                    rechargeChannelAdapter.notifyDataSetChanged();
                }

            }
            // Passes the about data, infoLayout and its title view to RechargeActivity's static
            // helper; this runs whether or not plans arrived.
            RechargeActivity.setRechargeInfo(activity, vipPayBeen.getAbout(), infoLayout, activity_vip_recharge_info_title);

        }
    }

    @Override
    public void onThemeChanged() {
        activity.setTheme(SystemUtil.getTheme(this));
        // Dark mode uses StatusBarUtil.setWhiteStatus; otherwise setStatusStoreColor is called
        // with isDark, which the shown code leaves false.
        if (SystemUtil.isAppDarkMode(activity)) {
            StatusBarUtil.setWhiteStatus(activity);

        } else {
            StatusBarUtil.setStatusStoreColor(activity, isDark);
        }
        // Background, shadow, text and line colours are fetched again from ColorsUtil, repeating
        // initView's shadow setup for the current theme.
        activity_vip_recharge_layout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        rechargeChannelLayout.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity));

        //设置阴影背景
        ShadowDrawable.setShadowDrawable(activity_vip_recharge_head_layout, ColorsUtil.getAppBgWhiteOrBlackColor(activity), ImageUtil.dp2px(activity, 10), ContextCompat.getColor(activity, R.color.black_alpha_20), ImageUtil.dp2px(activity, 2), 0, 0);

        //设置阴影背景
        ShadowDrawable.setShadowDrawable(methodLayout, ColorsUtil.getAppBgWhiteOrBlackColor(activity), ImageUtil.dp2px(activity, 10), SystemUtil.isAppDarkMode(activity) ? ContextCompat.getColor(activity, R.color.white_alpha_50) : ContextCompat.getColor(activity, R.color.black_alpha_20), ImageUtil.dp2px(activity, 2), 0, 0);
        activity_vip_recharge_head_user_name.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        activity_vip_recharge_method_title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        activity_vip_recharge_info_title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        line.setBackgroundColor(ColorsUtil.getAppLineBgColor(activity));

        // Both adapters are notified so every visible row is bound again under the new theme.
        rechargeVipAdapter.notifyDataSetChanged();
        rechargeChannelAdapter.notifyDataSetChanged();

    }

    @Override
    public void bindView(View view) {
        activity_vip_recharge_layout = ((ConstraintLayout) view.findViewById(R.id.activity_vip_recharge_layout));
        activity_vip_recharge_head_layout = ((ConstraintLayout) view.findViewById(R.id.activity_vip_recharge_head_layout));
        activity_vip_recharge_exclusive_title = ((TextView) view.findViewById(R.id.activity_vip_recharge_exclusive_title));
        activity_vip_recharge_exclusive_desc = ((TextView) view.findViewById(R.id.activity_vip_recharge_exclusive_desc));
        activity_vip_recharge_info_title = ((TextView) view.findViewById(R.id.activity_vip_recharge_info_title));
        activity_vip_recharge_head_user_name = ((TextView) view.findViewById(R.id.activity_vip_recharge_head_user_name));
        activity_vip_recharge_head_user_desc = ((TextView) view.findViewById(R.id.activity_vip_recharge_head_user_desc));
        activity_vip_recharge_method_title = ((TextView) view.findViewById(R.id.activity_vip_recharge_method_title));
        activity_vip_recharge_head_img = ((ImageView) view.findViewById(R.id.activity_vip_recharge_head_img));
        activity_vip_recharge_head_user_img = ((ImageView) view.findViewById(R.id.activity_vip_recharge_head_user_img));
        activity_vip_recharge_head_user_vip_mark = ((ImageView) view.findViewById(R.id.activity_vip_recharge_head_user_vip_mark));
        activity_vip_recharge_exclusive_bg = ((ImageView) view.findViewById(R.id.activity_vip_recharge_exclusive_bg));
        scrollView = ((NestedScrollView) view.findViewById(R.id.activity_vip_recharge_scrollview));
        rechargeChannelLayout = ((ConstraintLayout) view.findViewById(R.id.activity_vip_recharge_channel_layout));
        toolbarLayout = ((RelativeLayout) view.findViewById(R.id.activity_vip_recharge_toolbar_layout));
        backImg = ((ImageView) view.findViewById(R.id.activity_vip_recharge_back_img));
        title = ((TextView) view.findViewById(R.id.activity_recharge_title));
        resumeTv = ((TextView) view.findViewById(R.id.activity_vip_recharge_right_tv));
        rechargeRecyclerView = ((RecyclerView) view.findViewById(R.id.activity_vip_recharge_recyclerView));
        methodLayout = ((ConstraintLayout) view.findViewById(R.id.activity_vip_recharge_method_layout));
        methodRecyclerView = ((RecyclerView) view.findViewById(R.id.activity_vip_recharge_method_recyclerView));
        line = view.findViewById(R.id.activity_vip_recharge_line_v03);
        infoLayout = ((LinearLayout) view.findViewById(R.id.activity_vip_recharge_info_layout));
        activity_vip_recharge_exclusive_layout = view.findViewById(R.id.activity_vip_recharge_exclusive_layout);
        mActivityVipRechargeBackLayout = view.findViewById(R.id.activity_vip_recharge_back_layout);
        mActivityVipRechargeRightLayout = view.findViewById(R.id.activity_vip_recharge_right_layout);
        mActivityVipRechargeExclusiveLayout = view.findViewById(R.id.activity_vip_recharge_exclusive_layout);

        // All three tap targets go through onClick, so the 400 ms tap filter covers each of them.
        mActivityVipRechargeBackLayout.setOnClickListener(v -> {
            onClick(v);
        });
        mActivityVipRechargeRightLayout.setOnClickListener(v -> {
            onClick(v);
        });
        mActivityVipRechargeExclusiveLayout.setOnClickListener(v -> {
            onClick(v);
        });
    }

    /**
     * Registers the plan-tap callback on rechargeVipAdapter; initView calls it only after the
     * adapter exists.
     */
    private void initListener() {
        // A tapped plan brings its own channels and is bought like a coin tier.
        rechargeVipAdapter.setOnRechargeClick(position -> {
            // The channel list is rebuilt from the tapped plan before clickItem runs.
            // clickItemChannel(0) selects its first channel only when the plan has channels.
            palChannelBeanList.clear();
            if (payListBeanList.get(position).getPal_channel() != null && !payListBeanList.get(position).getPal_channel().isEmpty()) {
                palChannelBeanList.addAll(payListBeanList.get(position).getPal_channel());
                clickItemChannel(0);
            }
            rechargeChannelAdapter.notifyDataSetChanged();
            clickItem(payListBeanList.get(position), position);
        });
    }
}
