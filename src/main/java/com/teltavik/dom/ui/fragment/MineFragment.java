/*
 * Builds the "Mine" profile screen. A header shows the avatar, name, ID, VIP mark and wallet, with
 * a grid of top-panel items; below it a recycler list shows grouped panels. All of it is filled
 * from one "/user/index" response. initView inflates the header into a ViewHolder and attaches
 * both adapters over lists that this fragment owns. initData fetches the data, from the network
 * or, when offline, through MainHttpTask. initInfo parses a UserInfoItem, updates the header and
 * global Constant values, and replaces both lists. A refetch happens whenever the fragment becomes
 * visible, on a theme change, and on a RefreshMineCoins event.
 */
package com.teltavik.dom.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseFragment;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.eventbus.RefreshMineCoins;
import com.teltavik.dom.model.MineModel;
import com.teltavik.dom.model.PublicIntent;
import com.teltavik.dom.model.UserInfoItem;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.MainHttpTask;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.activity.BaseOptionActivity;
import com.teltavik.dom.ui.activity.RechargeActivity;
import com.teltavik.dom.ui.activity.SettingActivity;
import com.teltavik.dom.ui.activity.UserInfoActivity;
import com.teltavik.dom.ui.adapter.MineAdapter;
import com.teltavik.dom.ui.adapter.MineTopAdapter;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.LoginUtils;
import com.teltavik.dom.ui.utils.MyGlide;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.view.GridViewForScrollView;
import com.teltavik.dom.ui.view.RoundImageView;
import com.teltavik.dom.ui.view.screcyclerview.SCRecyclerView;
import com.teltavik.dom.utils.InternetUtils;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.SystemUtil;
import com.teltavik.dom.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment<Object> {
    @Override
    public int initContentView() {
        // Turns on the inherited USE_EventBus flag while the layout id is requested. onRefreshMine
        // is this class's EventBus subscriber.
        USE_EventBus = true;
        return R.layout.fragment_mine;
    }

    /**
     * Shows a floating 60dp promotion image with a close button. A null argument returns without
     * touching the views. Each call replaces both click listeners, so only the latest popListBean
     * is opened.
     */
    public void showBottomDialog(PublicIntent popListBean) {
        if (popListBean == null)
            return;

        fragmentMineActivity.setVisibility(View.VISIBLE);
        dialog_iv_close_new_activity.setVisibility(View.VISIBLE);

        // Loaded at 60×60 dp, converted to pixels for the current screen density.
        MyGlide.GlideImage(activity, popListBean.getImage(), fragmentMineActivity,
                ImageUtil.dp2px(activity, 60), ImageUtil.dp2px(activity, 60));

        fragmentMineActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popListBean.intentBannerTo(activity);
            }
        });

        dialog_iv_close_new_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentMineActivity.setVisibility(View.GONE);
                dialog_iv_close_new_activity.setVisibility(View.GONE);
            }
        });
    }

    /**
     * An inner, non-static class, so it reads the fragment's activity and ClickTime and calls its
     * startActivity. It must therefore be built after activity is set, as initView does.
     */
    public class ViewHolder {
        private LinearLayout headContentLayout;
        private LinearLayout fragmentMineHeadLoginLayout;

        private RoundImageView headUserAvatar;//用户头像
        private TextView headUserName;//用户名（默认是登我）
        private LinearLayout headUserInfoLayout;//用户信息
        private TextView headUserInfoId;//用户ID
        private AppCompatImageView headUserInfoVipMark;//VIP标记
        private AppCompatImageView headLoginIntoImg;

        private LinearLayout fragment_mine_head_layout;
        private LinearLayout headWalletInfoLayout;
        private TextView fragmentMineHeadWalletInfoTitle;//钱包标题
        private LinearLayout fragmentMineHeadWalletInfoToDetailLayout;//到钱包详情栏目
        private RelativeLayout headWalletLayout;
        private LinearLayout fragmentMineHeadWalletCurrencyLayout;//货币值栏目
        private AppCompatImageView fragmentMineHeadWalletCurrencyImg;
        private TextView fragmentMineHeadWalletCurrencyValue;//货币值
        private TextView fragmentMineHeadWalletCurrencyName;//货币名称
        private TextView headWalletInfoButtonList;//VIP按钮
        /**
         * Order matters: index 0 is the wallet title, 1 the currency name and 2 the currency
         * value. initView and initInfo address these entries by position.
         */
        List<TextView> headWalletInfoTextList;

        private GridViewForScrollView fragment_mine_head_top_panel;

        public ViewHolder(View view) {
            headContentLayout = view.findViewById(R.id.fragment_mine_head_content_layout);
            fragmentMineHeadLoginLayout = view.findViewById(R.id.fragment_mine_head_login_layout);
            headUserAvatar = view.findViewById(R.id.fragment_mine_head_user_avatar);
            headUserName = view.findViewById(R.id.fragment_mine_head_user_name);
            headUserInfoLayout = view.findViewById(R.id.fragment_mine_head_user_info_layout);
            headUserInfoId = view.findViewById(R.id.fragment_mine_head_user_info_id);
            headUserInfoVipMark = view.findViewById(R.id.fragment_mine_head_user_info_vip_mark);
            headLoginIntoImg = view.findViewById(R.id.fragment_mine_head_login_into_img);

            fragment_mine_head_layout = view.findViewById(R.id.fragment_mine_head_layout);
            headWalletInfoLayout = view.findViewById(R.id.fragment_mine_head_wallet_info_layout);
            fragmentMineHeadWalletInfoTitle = view.findViewById(R.id.fragment_mine_head_wallet_info_title);
            fragmentMineHeadWalletInfoToDetailLayout = view.findViewById(R.id.fragment_mine_head_wallet_info_to_detail_layout);
            headWalletLayout = view.findViewById(R.id.fragment_mine_head_wallet_layout);
            fragmentMineHeadWalletCurrencyLayout = view.findViewById(R.id.fragment_mine_head_wallet_currency_layout);
            fragmentMineHeadWalletCurrencyImg = view.findViewById(R.id.fragment_mine_head_wallet_currency_img);
            fragmentMineHeadWalletCurrencyValue = view.findViewById(R.id.fragment_mine_head_wallet_currency_value);
            fragmentMineHeadWalletCurrencyName = view.findViewById(R.id.fragment_mine_head_wallet_currency_name);
            headWalletInfoButtonList = view.findViewById(R.id.fragment_mine_head_wallet_goto_vip_right_btn);

            fragment_mine_head_top_panel = view.findViewById(R.id.fragment_mine_head_top_panel);

            headWalletInfoTextList = new ArrayList<>();
            headWalletInfoTextList.add(fragmentMineHeadWalletInfoTitle);
            headWalletInfoTextList.add(fragmentMineHeadWalletCurrencyName);
            headWalletInfoTextList.add(fragmentMineHeadWalletCurrencyValue);

            MyShape.setGradient(activity, headWalletInfoButtonList);

            // The header card gets a 15-radius shape in the theme's white-or-black colour.
            // onThemeChanged rebuilds it because the colour is fixed when the drawable is made.
            fragment_mine_head_layout.setBackground(MyShape.setMyShape(activity, 15, ColorsUtil.getAppBgWhiteOrBlackColor2(activity)));
            // The wallet card gets a fixed two-colour gradient with a 15dp radius that does not
            // follow the theme.
            headWalletInfoLayout.setBackground(
                    MyShape.setGradient(Color.parseColor("#333777"),
                            Color.parseColor("#171A49"), ImageUtil.dp2px(activity, 15), 0));


            // All four tappable areas share one handler, which tells them apart by view id.
            fragmentMineHeadLoginLayout.setOnClickListener(this::onClick);
            fragmentMineHeadWalletInfoToDetailLayout.setOnClickListener(this::onClick);
            fragmentMineHeadWalletCurrencyLayout.setOnClickListener(this::onClick);
            headWalletInfoButtonList.setOnClickListener(this::onClick);//设置VIP按钮点击事件
        }

        /**
         * Debounces taps with the fragment's shared ClickTime. A tap at 1000 ms is accepted, one
         * at 1300 ms is ignored (300 ≤ 400), and one at 1401 ms is accepted. ClickTime moves only
         * when a tap is accepted.
         */
        public void onClick(View view) {
            long nowTime = System.currentTimeMillis();
            if (nowTime - ClickTime > 400) {
                ClickTime = nowTime;
                switch (view.getId()) {
                    case R.id.fragment_mine_head_login_layout:
                        //如果当前没有登陆，则跳转到登陆页面
                        if (LoginUtils.goToLogin(activity))
                            //已经登录情况下，才能跳转到用户详情
                            startActivity(new Intent(activity, UserInfoActivity.class));
                        break;
                    // Both wallet areas fall through to the same BaseOptionActivity screen,
                    // passing a localized title and an OPTION of 45.
                    case R.id.fragment_mine_head_wallet_info_to_detail_layout:
                    case R.id.fragment_mine_head_wallet_currency_layout:
                        Intent intentWallet = new Intent(activity, BaseOptionActivity.class);
                        intentWallet.putExtra("title", LanguageUtil.getString(activity, R.string.UserINfoActivity_shubiTitle));
                        intentWallet.putExtra("OPTION", 45);
                        startActivity(intentWallet);
                        break;
                    case R.id.fragment_mine_head_wallet_goto_vip_right_btn:
                        startActivity(new Intent(activity, RechargeActivity.class));//进入充值页面
                        break;
                }
            }
        }
    }

    private ViewHolder viewHolder;
    private ConstraintLayout layout;
    private SCRecyclerView recyclerView;
    private RoundImageView fragmentMineActivity;
    private View dialog_iv_close_new_activity;
    /**
     * Handed to MineTopAdapter in initView; initInfo refills it in place and then notifies the
     * adapter.
     */
    private List<MineModel> mineTopList;
    private MineTopAdapter mineTopAdapter;
    /**
     * Final because MineAdapter holds this exact list; initInfo only clears and refills it, and
     * reassigning it would detach the adapter.
     */
    private final List<List<MineModel>> mineModels = new ArrayList<>();
    private MineAdapter mineListAdapter;


    @Override
    public void initView() {
        // Only the dark background is set here; in light mode the layout keeps its own background
        // until onThemeChanged runs.
        if (SystemUtil.isAppDarkMode(activity)) {
            layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_181722));
        }

        initSCRecyclerView(recyclerView, 1, 0);
        recyclerView.setLoadingMoreEnabled(false);

        // Inflated without a parent and added as a header row, so the profile header scrolls with
        // the list.
        View headView = LayoutInflater.from(activity).inflate(R.layout.fragment_mine_head,null);
        viewHolder = new ViewHolder(headView);
        recyclerView.addHeaderView(headView);

        mineListAdapter = new MineAdapter(activity,mineModels);
        recyclerView.setAdapter(mineListAdapter);

        mineTopList = new ArrayList<>();
        mineTopAdapter = new MineTopAdapter(activity,mineTopList);
        viewHolder.fragment_mine_head_top_panel.setAdapter(mineTopAdapter);

        // The top padding clears the notch: NotchHeight plus 10dp.
        viewHolder.headContentLayout.setPadding(0,NotchHeight+ImageUtil.dp2px(activity,10),0,0);

        // The placeholder state shown before any response arrives: default avatar and login prompt
        // for a logged-out user, info row visible for a logged-in one.
        if (!UserUtils.isLogin(activity)) {
            viewHolder.headUserAvatar.setImageResource(R.mipmap.icon_def_head);
            viewHolder.headUserName.setText(LanguageUtil.getString(activity, R.string.MineNewFragment_user_login));
            viewHolder.headUserInfoLayout.setVisibility(View.GONE);
        } else {
            viewHolder.headUserInfoLayout.setVisibility(View.VISIBLE);
        }

        //绘制VIP
        if (!Constant.USE_VIP()) {
            viewHolder.headUserInfoVipMark.setVisibility(View.GONE);
        }

        //设置渐变色
        setGradientColor(viewHolder.headWalletInfoTextList.get(0));
    }

    /**
     * Posted to the view's queue so that it runs after layout, when getBottom gives the laid-out
     * bottom edge. Run earlier, the gradient would span zero height. The vertical gradient goes
     * from y=0 to that bottom and fades between the two colours.
     */
    private void setGradientColor(TextView vplusCardTitle) {
        //通过设置着色器设置渐变
        vplusCardTitle.post(new Runnable() {
            @Override
            public void run() {
                int[] colors = new int[]{Color.parseColor("#80f5f4f4"),Color.parseColor("#535699")};
                float[] positions = new float[]{0f,1f};

                //对控件设置着色器
                LinearGradient shader = new LinearGradient(0, 0, 0,vplusCardTitle.getBottom(),
                        colors, positions, Shader.TileMode.REPEAT);
                vplusCardTitle.getPaint().setShader(shader);
                vplusCardTitle.invalidate();
            }
        });
    }

    @Override
    public void initData() {
        // Offline path: asks MainHttpTask for a result under the key "Mine", passing whether a
        // result has been delivered before. The callback sets http_flag to 1 and sends the string
        // through the same responseListener as a network reply, so both paths end in the same
        // handling.
        if (!InternetUtils.internet(activity)) {
            MainHttpTask.getInstance().getResultString(activity, (http_flag != 0), "Mine", new MainHttpTask.GetHttpData() {
                @Override
                public void getHttpData(String result) {
                    http_flag = 1;
                    responseListener.onResponse(result);
                }
            });
        } else {
            ReaderParams params = new ReaderParams(activity);
            // Online path: the request carries only the base ReaderParams.
            HttpUtils.getInstance().sendRequestRequestParams(activity, "/user/index", params.generateParamsJson(), responseListener);
        }
    }

    @Override
    public void initInfo(String pResultString) {
        // An empty response leaves the screen as it was.
        if (!TextUtils.isEmpty(pResultString)) {
            UserInfoItem mUser = HttpUtils.getGson().fromJson(pResultString, UserInfoItem.class);

            //设置用户的货币相关信息
            Constant.setCurrencyUnit(mUser.getUnit(), activity);
            Constant.setGoldUnit(mUser.getSubUnit(), activity);

            //设置用户对应的头像栏目内容
            if (mUser.getAvatar() != null && !TextUtils.isEmpty(mUser.getAvatar())) {
                MyGlide.GlideImageHeadNoSize(activity, mUser.getAvatar(), viewHolder.headUserAvatar);
            } else {
                viewHolder.headUserAvatar.setImageResource(R.mipmap.icon_def_head);
            }

            //如果未获取到用户信息
            if (TextUtils.isEmpty(mUser.getUid()) || !UserUtils.isLogin(activity)) { //如果没有登陆
                //清空其Token
                UserUtils.putToken(activity, "");
                UserUtils.putUID(activity, "");
                viewHolder.headUserInfoLayout.setVisibility(View.GONE);
                viewHolder.headUserAvatar.setImageResource(R.mipmap.icon_def_head);
                viewHolder.headUserName.setText(LanguageUtil.getString(activity, R.string.MineNewFragment_user_login));
            } else {
                //如果信息为空，执行退出用户专用
                if (mUser.getUser_token() == null && mUser.getUid() == null) {
                    SettingActivity.exitUser(activity);
                    return;
                }
                viewHolder.headUserInfoLayout.setVisibility(View.VISIBLE);
                // The name is shown as the localized greeting, then a newline, then the nickname.
                viewHolder.headUserName.setText(LanguageUtil.getString(activity, R.string.hi_name) + "\n" + mUser.getNickname());
                viewHolder.headUserInfoId.setText("ID: " + mUser.getUid());
            }

            //绘制VIP
            if (Constant.USE_VIP()) {
                viewHolder.headUserInfoVipMark.setVisibility(View.VISIBLE);
                if (mUser.getIs_vip() == 1) {
                    Constant.USER_IS_VIP = true;
                    viewHolder.headUserInfoVipMark.setImageResource(R.mipmap.icon_isvip);
                } else {
                    Constant.USER_IS_VIP = false;
                    viewHolder.headUserInfoVipMark.setImageResource(R.mipmap.icon_novip);
                }
            } else {
                Constant.USER_IS_VIP = false;
                viewHolder.headUserInfoVipMark.setVisibility(View.GONE);
            }

            //有资产信息时显示钱包栏目，否则隐藏
            if (mUser.asset_items != null && !mUser.asset_items.isEmpty()) {
                viewHolder.headWalletLayout.setVisibility(View.VISIBLE);

                //货币名称
                viewHolder.headWalletInfoTextList.get(1).setText(mUser.asset_items.get(0).title);
                //将值更改为货币值
                viewHolder.headWalletInfoTextList.get(2).setText(mUser.asset_items.get(0).value);//货币值
            } else {
                viewHolder.headWalletLayout.setVisibility(View.GONE);
            }

            //清空Top栏目，然后进行更新操作
            mineTopList.clear();
            mineTopList.addAll(mUser.top_panel);
            mineTopAdapter.notifyDataSetChanged();

            mineModels.clear();
            mineModels.addAll(mUser.panel_list);
            mineListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every time the fragment becomes visible it refetches, so the balance and login state stay
     * current.
     */
    @Override
    protected void onVisible(boolean isVisible) {
        super.onVisible(isVisible);
        if (isVisible) {
            initData();
        }
    }

    /**
     * Switches between the dark colour and the login_bg image, rebuilds the header card's shape
     * for the new theme, rebinds both adapters and then refetches.
     */
    public void onThemeChanged() {
        if (SystemUtil.isAppDarkMode(activity)) {
            layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_181722));
        } else {
            layout.setBackgroundResource(R.mipmap.login_bg);
        }
        viewHolder.headUserName.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        mineTopAdapter.notifyDataSetChanged();
        mineListAdapter.notifyDataSetChanged();
        viewHolder.fragment_mine_head_layout.setBackground(MyShape.setMyShape(activity, 15, ColorsUtil.getAppBgWhiteOrBlackColor2(activity)));
        initData();
    }

    /**
     * Runs on the main thread. It always sends a network request, skipping initData's offline
     * check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMine(RefreshMineCoins mRefreshMineCoins) {
        ReaderParams params = new ReaderParams(activity);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/user/index", params.generateParamsJson(), responseListener);
    }

    /**
     * Must run before initView and showBottomDialog, which use these four views.
     */
    @Override
    public void bindView(View view) {
        layout = (ConstraintLayout) view.findViewById(R.id.fragment_mine_layout);
        recyclerView = (SCRecyclerView) view.findViewById(R.id.fragment_mine_recyclerView);
        fragmentMineActivity = (RoundImageView) view.findViewById(R.id.fragment_mine_activity);
        dialog_iv_close_new_activity = view.findViewById(R.id.dialog_iv_close_new_activity);
    }
}
