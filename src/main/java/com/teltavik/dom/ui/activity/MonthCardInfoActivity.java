/*
 * Shows the month-card purchase screen on top of GooglePayActivity. initData posts to
 * "/pay/card-center", and initInfo parses the reply into MonthCardBean, fills the card carousel,
 * the user header and the instructions. Selecting a card swaps in that card's payment channels and
 * hands the card to the inherited clickItem. The class leans on inherited state (monthCardList,
 * monthCardBean, palChannelBeanList, palChannelBean, MethodRecyclerView, readerParams). Views must
 * be bound before initView, and initView must create monthCardList before initInfo fills it.
 */
package com.teltavik.dom.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.R;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.model.MonthCardBean;
import com.teltavik.dom.model.PayBeen;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.pay.GooglePayActivity;
import com.teltavik.dom.ui.adapter.MonthCardAdapter;
import com.teltavik.dom.ui.dialog.WaitDialogUtils;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.LoginUtils;
import com.teltavik.dom.ui.utils.MyGlide;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.view.RoundImageView;
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.teltavik.dom.utils.SystemUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class MonthCardInfoActivity extends GooglePayActivity {

    private RelativeLayout publicSnsTopbarBack;
    private ImageView publicSnsTopbarBackImg;
    private TextView publicSnsTopbarTitle;
    private RelativeLayout publicSnsTopbarLayout;
    private RoundImageView activityMonthcardIvHead;
    private TextView activityMonthcardTvName;
    private TextView activityMonthcardTvTotal;
    private TextView activityMonthcardTvTotalTitle;
    private TextView activityMonthcardTvTitle1;
    private Banner activityMonthcardBanner;
    private TextView activityMonthcardTvTitle2;
    private ImageView activityMonthcardIvIcon;
    private LinearLayout activitymonthcardInstructions;
    private RecyclerView activityMonthcardRecyclerChannel;
    /**
     * Button that opens the online entry via Constant.inToOnline; setUiColor gives it its rounded
     * background.
     */
    private View activity_recharge_online_n;
    private FrameLayout layout;
    private View activity_monthcard_top_lay;
    private ImageView publicSnsTopbarRightImg;
    private TextView publicSnsTopbarRightTv;
    private RelativeLayout publicSnsTopbarRightOther;
    /**
     * The five m-prefixed View fields look up the same ids as typed fields above and are used only
     * to attach the click handler in bindView.
     */
    private View mActivityRechargeOnlineN;
    private View mActivityMonthcardTvName;
    private View mActivityMonthcardIvHead;
    private View mPublicSnsTopbarBack;
    private View mPublicSnsTopbarRightOther;
    private MonthCardAdapter monthCardAdapter;
    /**
     * Channel list of the most recently selected card. It is null when that card had none.
     */
    private List<PayBeen.ItemsBean.PalChannelBean> pal_channel;

    @Override
    public int initContentView() {
        FULL_CCREEN = true;
        return R.layout.activity_monthcard_info;
    }

    /**
     * The first child of the banner's ViewPager2 is its internal RecyclerView. Padding it with
     * clipToPadding off lets neighbouring cards show at the edges. This starts with 15dp on the
     * left and 26.8% of screenWidth on the right, so the first card sits left with the next one
     * peeking. With screenWidth 1080 the right padding is round(289.44) = 289. screenWidth must
     * already be set when this runs, or that padding is 0.
     */
    private void setGalleryEffect(Banner mBanner) {
        // 调整屏幕内显示条目个数
        RecyclerView recyclerView = (RecyclerView) mBanner.getViewPager2().getChildAt(0);
        if (recyclerView != null) {
            recyclerView.setClipToPadding(false);
            //展示控件的时左右个条目的Padding值
            recyclerView.setPadding(
                    ImageUtil.dp2px(activity, 15),
                    mBanner.getPaddingTop(),
                    (int) Math.round(screenWidth * 0.268),
                    mBanner.getPaddingBottom());
        }
    }

    /**
     * Gives the online button a 60dp radius on the corners passed dpRadius to MyShape. The button
     * is dark in dark mode and white otherwise. Only dark mode also repaints the root layout;
     * light mode keeps the layout's own background.
     */
    private void setUiColor() {
        int dpRadius = ImageUtil.dp2px(activity, 60);
        if (SystemUtil.isAppDarkMode(activity)) {
            activity_recharge_online_n.setBackground(MyShape.setMyshape(dpRadius, 0, 0, dpRadius, ContextCompat.getColor(activity, R.color.black_24242E)));
            layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_181722));
        } else {
            activity_recharge_online_n.setBackground(MyShape.setMyshape(dpRadius, 0, 0, dpRadius, Color.WHITE));
        }
    }

    @Override
    public void initView() {
        setUiColor();
        layout.setPadding(0, TOP_HEIGTH, 0, 0);
        publicSnsTopbarRightTv.setVisibility(View.VISIBLE);
        publicSnsTopbarRightOther.setVisibility(View.VISIBLE);
        publicSnsTopbarRightImg.setVisibility(View.GONE);
        publicSnsTopbarRightTv.setText(LanguageUtil.getString(activity,R.string.RechargeActivity_Resume_order));

        // Sizes the top area to the screen width minus 30dp, at a 2034:480 aspect ratio. Example:
        // 1080px wide at 3x density gives 1080 - 90 = 990 wide and 990 * 480 / 2034 = 233 high,
        // using integer division.
        ViewGroup.LayoutParams layoutParams = activity_monthcard_top_lay.getLayoutParams();
        layoutParams.width = ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(activity, 30);
        layoutParams.height = layoutParams.width * 480 / 2034;
        activity_monthcard_top_lay.setLayoutParams(layoutParams);

        // Points the inherited channel RecyclerView field at this layout's channel list before
        // super.initView() runs.
        MethodRecyclerView = activityMonthcardRecyclerChannel;
        super.initView();
        activityRechargeBottonLayout.setVisibility(View.GONE);//隐藏充值选择渠道下的金额展示
        initPlay();
        String title = getIntent().getStringExtra("title");
        publicSnsTopbarTitle.setText(title);
        // Assigned before setGalleryEffect and before any page change reads it.
        screenWidth = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        monthCardList = new ArrayList<>();
        // refreshChannel runs first so the channel selection already reflects this card when
        // clickItem receives it.
        monthCardAdapter = new MonthCardAdapter(false, this, monthCardList, new SCOnItemClickListener<PayBeen.ItemsBean>() {
            @Override
            public void OnItemClickListener(int section, int position, PayBeen.ItemsBean bean) {
                refreshChannel(bean);
                clickItem(bean, 2);
            }

            @Override
            public void OnItemLongClickListener(int section, int position, PayBeen.ItemsBean bean) {

            }
        });
        setGalleryEffect(activityMonthcardBanner);
        activityMonthcardBanner.setAdapter(monthCardAdapter);
        activityMonthcardBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                RecyclerView recyclerView = (RecyclerView) activityMonthcardBanner.getViewPager2().getChildAt(0);
                if (position == monthCardList.size() - 1) {
                    if (recyclerView != null) {
                        //展示控件的时左右个条目的Padding值
                        recyclerView.setPadding(
                                (int) Math.round(screenWidth * 0.27),
                                activityMonthcardBanner.getPaddingTop(),
                                ImageUtil.dp2px(activity, 15),
                                activityMonthcardBanner.getPaddingBottom());
                    }
                } else if (position == 0) {
                    if (recyclerView != null) {
                        //展示控件的时左右个条目的Padding值
                        recyclerView.setPadding(
                                ImageUtil.dp2px(activity, 15),
                                activityMonthcardBanner.getPaddingTop(),
                                (int) Math.round(screenWidth * 0.268),
                                activityMonthcardBanner.getPaddingBottom());
                    }
                } else {
                    if (recyclerView != null) {
                        recyclerView.setPadding(
                                (int) Math.round(screenWidth * 0.135) + ImageUtil.dp2px(activity, 15),
                                activityMonthcardBanner.getPaddingTop(),
                                (int) Math.round(screenWidth * 0.135),
                                activityMonthcardBanner.getPaddingBottom());
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void initData() {
        // A fresh ReaderParams is built per request. The reply goes to the inherited
        // responseListener.
        readerParams = new ReaderParams(activity);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/pay/card-center", readerParams.generateParamsJson(), responseListener);
    }

    /**
     * Handles clicks routed from bindView by view id. The avatar and name open login, and the
     * online button opens the online entry. The right top-bar item shows a wait dialog while
     * purchase history is queried. Back closes the screen.
     */
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.activity_monthcard_iv_head:
            case R.id.activity_monthcard_tv_name:
                LoginUtils.goToLogin(activity);
                break;
            case R.id.activity_recharge_online_n:
                Constant.inToOnline();
                break;
            case R.id.public_sns_topbar_right_other:
                WaitDialogUtils.showDialog(activity);
                queryPurchaseHistoryAsync(false, true);
                break;
            case R.id.public_sns_topbar_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * An empty reply is ignored and leaves the screen as it was.
     */
    @Override
    public void initInfo(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // monthCardBean is assigned before super.initInfo(data), so the inherited handling runs
        // with the new bean in place.
        monthCardBean = HttpUtils.getGson().fromJson(data, MonthCardBean.class);
        super.initInfo(data);
        // An empty item list keeps the cards already shown instead of clearing the carousel.
        if (monthCardBean.getItems().size() > 0) {
            monthCardList.clear();
            monthCardList.addAll(monthCardBean.getItems());
            monthCardAdapter.notifyDataSetChanged();
        }
        RechargeActivity.setRechargeInfo(activity,monthCardBean.getAbout(),activitymonthcardInstructions,activityMonthcardTvTitle2);

        activityMonthcardTvTotalTitle.setText(monthCardBean.getUser().getReceive().getDesc());
        MyGlide.GlideImageNoSize(activity, monthCardBean.getUser().getAvatar(), activityMonthcardIvHead, R.mipmap.icon_def_head);
        MyGlide.GlideImageNoSize(activity, monthCardBean.getUser().getReceive().getIcon(), activityMonthcardIvIcon, R.mipmap.icon_currency);
        // An empty nickname keeps whatever text the name view already had.
        if (!monthCardBean.getUser().getNickname().isEmpty()) {
            activityMonthcardTvName.setText(monthCardBean.getUser().getNickname());
        }
        // The count is concatenated with "" so setText receives a string rather than an int
        // resource id.
        activityMonthcardTvTotal.setText(monthCardBean.getUser().getReceive().getNum() + "");
    }

    /**
     * Replaces the channel list with the card's own channels; a missing pal_channel counts as
     * empty. A non-empty list auto-selects its first channel. An empty list
     * clears palChannelBean so no channel from a previous card stays selected.
     */
    private void refreshChannel(PayBeen.ItemsBean bean) {
        palChannelBeanList.clear();
        pal_channel = bean.pal_channel;
        if (pal_channel != null) {
            palChannelBeanList.addAll(pal_channel);
        }
        if (palChannelBeanList.size() > 0) {
            clickItemChannel(0);
        } else {
            palChannelBean = null;
            rechargeChannelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only redraws the text views and rebinds the cards. The backgrounds chosen in setUiColor are
     * not recomputed here.
     */
    @Override
    public void onThemeChanged() {
        activityMonthcardTvTitle2.invalidate();
        activityMonthcardTvTitle1.invalidate();
        activityMonthcardTvTotalTitle.invalidate();
        activityMonthcardTvName.invalidate();
        monthCardAdapter.notifyDataSetChanged();
    }


    /**
     * Screen width in pixels, filled in initView. It stays 0 until then.
     */
    private int screenWidth;

    @Override
    public void bindView(View view) {
        publicSnsTopbarRightTv = view.findViewById(R.id.public_sns_topbar_right_tv);
        publicSnsTopbarRightImg = view.findViewById(R.id.public_sns_topbar_right_img);
        publicSnsTopbarRightOther = view.findViewById(R.id.public_sns_topbar_right_other);
        publicSnsTopbarBackImg = view.findViewById(R.id.public_sns_topbar_back_img);
        publicSnsTopbarBack = view.findViewById(R.id.public_sns_topbar_back);
        publicSnsTopbarTitle = view.findViewById(R.id.public_sns_topbar_title);
        publicSnsTopbarLayout = view.findViewById(R.id.public_sns_topbar_layout);
        activityMonthcardIvHead = view.findViewById(R.id.activity_monthcard_iv_head);
        activityMonthcardTvName = view.findViewById(R.id.activity_monthcard_tv_name);
        activityMonthcardTvTotal = view.findViewById(R.id.activity_monthcard_tv_total);
        activityMonthcardTvTotalTitle = view.findViewById(R.id.activity_monthcard_tv_total_title);
        activityMonthcardTvTitle1 = view.findViewById(R.id.activity_monthcard_tv_title1);
        activityMonthcardBanner = view.findViewById(R.id.activity_monthcard_banner);
        activityMonthcardTvTitle2 = view.findViewById(R.id.activity_monthcard_tv_title2);
        activityMonthcardIvIcon = view.findViewById(R.id.activity_monthcard_iv_icon);
        activitymonthcardInstructions = view.findViewById(R.id.activity_monthcard_instructions);
        activityMonthcardRecyclerChannel = view.findViewById(R.id.activity_monthcard_recycler_channel);
        activity_recharge_online_n = view.findViewById(R.id.activity_recharge_online_n);
        layout = view.findViewById(R.id.activity_recharge_layout);
        activity_monthcard_top_lay = view.findViewById(R.id.activity_monthcard_top_lay);
        mActivityRechargeOnlineN = view.findViewById(R.id.activity_recharge_online_n);
        mActivityMonthcardTvName = view.findViewById(R.id.activity_monthcard_tv_name);
        mActivityMonthcardIvHead = view.findViewById(R.id.activity_monthcard_iv_head);
        mPublicSnsTopbarBack = view.findViewById(R.id.public_sns_topbar_back);
        mPublicSnsTopbarRightOther = view.findViewById(R.id.public_sns_topbar_right_other);
        // Every listener sends its view to onclick, which dispatches on the view id.
        mActivityRechargeOnlineN.setOnClickListener(v -> onclick(v));
        mActivityMonthcardTvName.setOnClickListener(v -> onclick(v));
        mActivityMonthcardIvHead.setOnClickListener(v -> onclick(v));
        mPublicSnsTopbarBack.setOnClickListener(v -> onclick(v));
        mPublicSnsTopbarRightOther.setOnClickListener(v -> onclick(v));
    }
}
