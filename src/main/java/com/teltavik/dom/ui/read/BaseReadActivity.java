package com.teltavik.dom.ui.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;

import com.android.billingclient.api.Purchase;
import com.gyf.immersionbar.ImmersionBar;
import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.PayBeen;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.pay.GoogleBillingUtil;
import com.teltavik.dom.ui.read.adapter.ReadBookVerAdapter;
import com.teltavik.dom.ui.read.dialog.UserCancelPayDialog;
import com.teltavik.dom.ui.read.manager.ChapterManager;
import com.teltavik.dom.ui.read.manager.ReadSettingManager;
import com.teltavik.dom.ui.read.page.PageLoader;
import com.teltavik.dom.ui.read.page.PageMode;
import com.teltavik.dom.ui.read.page.PageView;
import com.teltavik.dom.ui.read.util.BrightnessUtil;
import com.teltavik.dom.ui.view.screcyclerview.SCContentLinearLayoutManager;

/**
 * The reading screen's state, shared with its dialogs, adapters and page loader. The book comes
 * in the intent's "book" extra and must be the one ChapterManager has opened (ChapterManager.openBook
 * starts the reader); everything the layout and the loaders read is set before BaseActivity's
 * onCreate runs bindView, initView and initData. A locked chapter's recharge tiers are bought in
 * place (ReadGoodsAdapter) with googleBillingUtil; the billing util reports such a purchase to the
 * server itself (GoPay), as no purchase listener is set here.
 */
public abstract class BaseReadActivity extends BaseActivity {
    /**
     * This screen, typed; initActivity sets it.
     */
    public ReadActivity activity;
    public GoogleBillingUtil googleBillingUtil;
    public Book baseBook;
    public long mBookId;
    public ReadSettingManager config;
    /**
     * The page mode the reader shows: SCROLL for the scroll list, any other for the PageView.
     */
    public PageMode initPageMode;
    /**
     * Screen height in px.
     */
    public int mHeight;
    /**
     * Notch height in px, 0 on a screen without a notch.
     */
    public int isNotchEnable;
    public PageLoader mPageLoader;
    public PageView mPageView;
    public ReadBookVerAdapter readBookVerAdapter;
    public SCContentLinearLayoutManager readLayoutManager;
    public boolean isFirstInto = true;
    public boolean isLoadMore;
    public boolean isLoadNext;
    public boolean isRefresh;
    public boolean isScrollBottom;
    public boolean isShowBookEnd;
    public boolean isSave = true;
    /**
     * The answer of /book/exit-stay, fetched on entry so that the exit dialog shows at once.
     */
    public String ExitRecommendData;

    /**
     * Battery level and clock of the paged reader's status bar.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mPageView == null || mPageView.addPageViewUtils == null) {
                return;
            }
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                mPageView.addPageViewUtils.updateBattery(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
            } else if (initPageMode != PageMode.SCROLL) {
                mPageView.addPageViewUtils.initBattery(true);
            }
        }
    };
    private boolean batteryReceiverRegistered;

    /**
     * Runs first in onCreate; sets activity.
     */
    protected abstract void initActivity();

    /**
     * Called when the reader is ready to show its first page.
     */
    protected abstract void adDataInitComplete();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity();
        FULL_CCREEN = true;
        baseBook = (Book) getIntent().getSerializableExtra("book");
        ChapterManager chapterManager = ChapterManager.getInstance();
        if (baseBook == null || chapterManager.mCurrentChapter == null
                || chapterManager.mCurrentChapter.book_id != baseBook.book_id) {
            // Without the book's chapters (e.g. the process was restarted) there is nothing to read.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        mBookId = baseBook.book_id;
        config = ReadSettingManager.getInstance();
        initPageMode = config.getPageMode();
        isNotchEnable = ImmersionBar.hasNotchScreen(this) ? ImmersionBar.getNotchHeight(this) : 0;
        mHeight = getResources().getDisplayMetrics().heightPixels;
        super.onCreate(savedInstanceState);
        if (config.hasBrightness()) {
            BrightnessUtil.setBrightness(this, config.getBrightness());
        }
        googleBillingUtil = GoogleBillingUtil.getInstance().build(this);
        googleBillingUtil.startConnection();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(batteryReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(batteryReceiver, filter);
        }
        batteryReceiverRegistered = true;
        if (readerParams != null) {
            UserCancelPayDialog.initUserCancelPayData(this);
            HttpUtils.getInstance().sendRequestRequestParams(this, "/book/exit-stay", new ReaderParams(this).generateParamsJson(), new HttpUtils.ResponseListener() {
                @Override
                public void onResponse(String response) {
                    ExitRecommendData = response;
                }

                @Override
                public void onErrorResponse(String error) {
                }
            });
        }
    }

    @Override
    public void initInfo(String json) {
    }

    /**
     * Asks why a recharge started on the reading page was not completed (code: the billing
     * response, 500 when the payment-method sheet was closed).
     */
    public void showUserCancelPayDialog(int code, Purchase purchase, PayBeen.ItemsBean itemsBean) {
        if (UserCancelPayDialog.userCancelPayModel == null || itemsBean == null || isFinishing()) {
            return;
        }
        UserCancelPayDialog userCancelPayDialog = new UserCancelPayDialog(true, code, this, purchase, itemsBean);
        userCancelPayDialog.setAnimationStyle(R.style.AnimBottom);
        userCancelPayDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onDestroy() {
        if (batteryReceiverRegistered) {
            unregisterReceiver(batteryReceiver);
            batteryReceiverRegistered = false;
        }
        super.onDestroy();
    }
}
