/*
 * Runs the in-app purchase flow for product screens that subclass it, and restores earlier
 * purchases. A product tap or the pay button sets itemsBean, and a channel tap sets
 * palChannelBean. For products with third-party channels the channel is picked in a dialog first.
 * payGood then sends the purchase to Google Play billing (pay_type 1) or to a web gateway page (2
 * or 4). Google results come back through MyOnPurchaseFinishedListener, which has GoPay verify the
 * order and then consumes or acknowledges it. initPlay builds the billing helper and starts a
 * restore that posts purchase history to the server. That server reply sets
 * Constant.REFRESH_PURCHASE, and while it is set, leaving the screen shows CheckPayStateDialog.
 */
package com.teltavik.dom.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.lihang.ShadowLayout;
import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.eventbus.RefreshMine;
import com.teltavik.dom.eventbus.RefreshMineCoins;
import com.teltavik.dom.model.MonthCardBean;
import com.teltavik.dom.model.PayBeen;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.activity.MainActivity;
import com.teltavik.dom.ui.activity.RechargeActivity;
import com.teltavik.dom.ui.activity.VipRechargeActivity;
import com.teltavik.dom.ui.activity.WebViewActivity;
import com.teltavik.dom.ui.adapter.RechargeChannelAdapter;
import com.teltavik.dom.ui.adapter.RechargeGoldAdapter;
import com.teltavik.dom.ui.adapter.RechargeVipAdapter;
import com.teltavik.dom.ui.dialog.PayMentMethodDialogFragment;
import com.teltavik.dom.ui.dialog.WaitDialogUtils;
import com.teltavik.dom.ui.link.EventReportUtils;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.read.dialog.UserCancelPayDialog;
import com.teltavik.dom.ui.utils.LoginUtils;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.utils.InternetUtils;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ObjectBoxUtils;
import com.teltavik.dom.utils.ShareUtils;
import com.teltavik.dom.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MethodRecyclerView must already be assigned when initView runs, because initListAdapter sets its
 * layout manager and adapter directly.
 */
public abstract class GooglePayActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Stays null until initPlay runs, so the Google branch of payGood needs initPlay to have been
     * called first.
     */
    public GoogleBillingUtil googleBillingUtil = null;
    /**
     * Registered with the billing helper in initPlay. Its callbacks read itemsBean and
     * palChannelBean as they are when the result arrives, not as they were when the purchase
     * started.
     */
    public MyOnPurchaseFinishedListener mOnPurchaseFinishedListener = new MyOnPurchaseFinishedListener();
    public PayBeen vipPayBean;
    public RechargeVipAdapter rechargeVipAdapter;
    public RechargeGoldAdapter rechargeMovieAdapter;
    public TextView activity_pay_tv;
    public TextView pay_recharge_tv;
    /**
     * Product list for the page; getNewData indexes into it with the selected adapter's
     * oldPosition.
     */
    public List<PayBeen.ItemsBean> payListBeanList;
    /**
     * Currently selected product. refreshItemsBean and getNewData set it, and the purchase
     * callbacks and dialogs read it.
     */
    public PayBeen.ItemsBean itemsBean;
    protected MonthCardBean monthCardBean;
    public RecyclerView MethodRecyclerView;
    public RechargeChannelAdapter rechargeChannelAdapter;
    public List<PayBeen.ItemsBean.PalChannelBean> palChannelBeanList;
    /**
     * Selected payment channel. Null means Google Play: payGood then fills in a channel with
     * pay_type 1.
     */
    public PayBeen.ItemsBean.PalChannelBean palChannelBean;
    protected PayMentMethodDialogFragment payMentMethodDialogFragment;
    protected List<PayBeen.ItemsBean> monthCardList;
    public String dataResultString;
    /**
     * Decides whether getNewData reads the selection from rechargeVipAdapter or from
     * rechargeMovieAdapter.
     */
    public boolean isVipPage;
    public long novel_id;
    public int novel_type;
    public boolean isdown;
    /**
     * Set in initPlay. When true, onRestart, onStart, RefreshPay and finish skip their reload,
     * report and handler work.
     */
    public boolean isMain;
    protected ShadowLayout activityRechargeBottonLayout;
    private UserCancelPayDialog userCancelPayDialog;

    /**
     * Checks that the product and both of its ids are present before starting a Google purchase,
     * because purchaseInApp needs goods_id and google_id. If a check fails it shows an error toast
     * and nothing else happens.
     */
    public static void payGood(GoogleBillingUtil googleBillingUtil, Activity activity, PayBeen.ItemsBean itemsItem) {
        if (itemsItem == null || TextUtils.isEmpty(itemsItem.goods_id) || TextUtils.isEmpty(itemsItem.google_id)) {
            MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.PayActivity_zhifucuowu));
            return;
        }
        PayGood(googleBillingUtil, activity, itemsItem);
    }

    /**
     * Shows the wait dialog first; the purchase callbacks or the limit-check error dismiss it. A
     * limited product starts a purchase only after /pay/limit-check succeeds.
     */
    public static void PayGood(GoogleBillingUtil googleBillingUtil, Activity activity, PayBeen.ItemsBean itemsItem) {

        WaitDialogUtils.showDialog(activity, 1);
        // The "clickGoods" action resets the shared start time, so every later PayReport in this
        // purchase carries the same start_time.
        PayReport(activity, "clickGoods", itemsItem.goods_id);

        if (!itemsItem.is_limit) {
            googleBillingUtil.purchaseInApp(activity, itemsItem.goods_id,
                    itemsItem.google_id, itemsItem.getFat_price(), itemsItem);
        } else {
            ReaderParams reader = new ReaderParams(activity);
            reader.putExtraParams("goods_id", itemsItem.goods_id);
            HttpUtils.getInstance().sendRequestRequestParams(activity, "/pay/limit-check", reader.generateParamsJson(), new HttpUtils.ResponseListener() {
                @Override
                public void onResponse(String response) {
                    // Remember "uid#goods_id" of limited goods, joined with '@'
                    String oldIsLimit = ShareUtils.getString(activity, "is_limit", "");
                    // With a stored value of "5#a", uid 42 and goods_id "g7", the result is
                    // "5#a@42#g7". Repeated purchases of the same product append the same entry
                    // again.
                    String oldIsLimitNew = UserUtils.getUID(activity) + "#" + itemsItem.goods_id;
                    String newIsLimit = oldIsLimit + "@" + oldIsLimitNew;
                    ShareUtils.putString(activity, "is_limit", newIsLimit);
                    googleBillingUtil.purchaseInApp(activity, itemsItem.goods_id,
                            itemsItem.google_id, itemsItem.getFat_price(), itemsItem);
                }

                @Override
                public void onErrorResponse(String error) {
                    // On failure only the wait dialog is closed: no purchase starts and no message
                    // is shown.
                    WaitDialogUtils.dismissDialog();
                }
            });
        }
    }

    /**
     * Sent without a response listener, so its result is ignored.
     */
    public static void PayClick(Activity activity, String goods_id_time) {
        ReaderParams reader = new ReaderParams(activity);
        reader.putExtraParams("goods_id", goods_id_time);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/pay/click", reader.generateParamsJson(), null);
    }

    /**
     * Sends one step of the payment flow to /report/pay. Any Throwable is swallowed so that
     * reporting can never break a purchase.
     */
    public static void PayReport(Activity activity, String action, String content) {
        try {
            ReaderParams reader = new ReaderParams(activity);
            long triggerTime = System.currentTimeMillis();
            if (action.equals("clickGoods")) {
                // Only "clickGoods" moves the static start time. Other actions keep the start time
                // of the most recent click, so trigger_time minus start_time gives the elapsed
                // time of this flow.
                GoogleBillingUtil.GooglePayStartTime = triggerTime;
            }
            reader.putExtraParams("action", action);
            reader.putExtraParams("trigger_time", triggerTime);
            reader.putExtraParams("start_time", GoogleBillingUtil.GooglePayStartTime);
            reader.putExtraParams("content", content);
            HttpUtils.getInstance().sendRequestRequestParams(activity, "/report/pay", reader.generateParamsJson(), null);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Builds the analytics map for a payment event and sends it through EventReportUtils. source
     * is 3 when isdown is set, 2 when a novel_id is given, otherwise 1; for example isdown false
     * with novel_id 9 gives 2. product_type is 1 for RechargeActivity, 2 for VipRechargeActivity,
     * otherwise 3.
     */
    public static void payEvent(String payEventName, Purchase purchase, Activity act, PayBeen.ItemsBean item, PayBeen.ItemsBean.PalChannelBean palChannelBean, boolean isdown, int novel_type, long novel_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("novel_type", novel_type);
        map.put("novel_id", novel_id);
        map.put("source", isdown ? 3 : novel_id != 0 ? 2 : 1);
        if (act instanceof RechargeActivity) {
            map.put("product_type", 1);
        } else if (act instanceof VipRechargeActivity) {
            map.put("product_type", 2);
        } else {
            map.put("product_type", 3);
        }
        map.put("product_id", item.google_id);
        if (palChannelBean != null) {
            int payType = palChannelBean.getPay_type();
            // pay_type 1 is reported as 2 and other types unchanged, for example 4 stays 4. With
            // no channel the value is the string "1".
            map.put("pay_gateway", payType == 1 ? 2 : payType);
        } else {
            map.put("pay_gateway", "1");
        }
        if (purchase != null) {
            map.put("CONTENT_ID", purchase.getOrderId());
            map.put("CONTENT", purchase.getOriginalJson());
        }
        // A "recharge_succeeded" event is sent only with a purchase and a report_price other than
        // empty or "0"; otherwise the method returns and sends nothing. For example, report_price
        // "4.99" is reported as the number 4.99.
        if (payEventName.equals("recharge_succeeded")) {
            if (purchase == null || TextUtils.isEmpty(item.report_price) || item.report_price.equals("0"))
                return;
            Double price = Double.parseDouble(item.report_price);
            map.put("price", price);
        }
        EventReportUtils.EventReport(act, payEventName, map);
    }

    /**
     * Loads the cancel-pay dialog data, sets up the views, then reads the intent and reports
     * "open_recharge". While REFRESH_PURCHASE is set, the top-bar back button shows the check
     * dialog instead of finishing.
     */
    @Override
    public void initView() {
        UserCancelPayDialog.initUserCancelPayData(activity);
        initListAdapter();
        initParams();
        findViewById(R.id.public_sns_topbar_back).setOnClickListener(v -> {
            if (Constant.REFRESH_PURCHASE) {
                CheckPayStateDialog checkPayStateDialog = new CheckPayStateDialog(activity);
                checkPayStateDialog.showAllowingStateLoss();
            } else {
                finish();
            }
        });
    }


    /**
     * Hides the inline channel list for products with third-party channels, because
     * initPaymentDialog offers the channel choice in a dialog for them.
     */
    @Override
    public void initInfo(String cacheString) {
        if (itemsBean != null && Constant.isThirdPay(itemsBean.pal_channel)) {
            MethodRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the novel context from the intent into fields that every later payEvent uses. Unlike
     * payEvent, product_type here is only ever 1 or 2.
     */
    public void initParams() {
        novel_type = formIntent.getIntExtra("novel_type", 0);
        novel_id = formIntent.getLongExtra("novel_id", 0);
        isdown = formIntent.getBooleanExtra("isdown", false);
        Map<String, Object> map = new HashMap<>();
        map.put("novel_type", novel_type);
        map.put("novel_id", novel_id);
        map.put("source", isdown ? 3 : novel_id != 0 ? 2 : 1);
        map.put("product_type", (activity instanceof RechargeActivity) ? 1 : 2);
        EventReportUtils.EventReport(activity, "open_recharge", map);
    }

    public void initListAdapter() {
        payListBeanList = new ArrayList<>();
        palChannelBeanList = new ArrayList<>();
        activity_pay_tv = findViewById(R.id.activity_pay_tv);
        pay_recharge_tv = findViewById(R.id.pay_recharge_tv);
        activityRechargeBottonLayout = findViewById(R.id.activity_recharge_botton_layout);
        activity_pay_tv.setText(LanguageUtil.getString(activity, R.string.BaoyueActivity_now_pay));

        // If a payment dialog was built earlier and is not showing, the pay button reopens it.
        // Otherwise it pays at once with the adapter's current selection.
        activity_pay_tv.setOnClickListener(v -> {
            if (payMentMethodDialogFragment != null && !payMentMethodDialogFragment.isVisible()) {
                payMentMethodDialogFragment.show(activity.getSupportFragmentManager(), "PAYMENTMETHOD");
            } else {
                Pay();
            }
        });

        MethodRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rechargeChannelAdapter = new RechargeChannelAdapter(palChannelBeanList, activity);
        MethodRecyclerView.setAdapter(rechargeChannelAdapter);

        // Channel taps in the inline list update palChannelBean through clickItemChannel.
        rechargeChannelAdapter.setOnRechargeClick(this::clickItemChannel);
    }

    /**
     * Refreshes itemsBean from the adapter selection before paying, so the button buys the item
     * currently highlighted.
     */
    private void Pay() {
        getNewData();
        payGood();
    }

    /**
     * An out-of-range oldPosition is reset to 0. For example, oldPosition 4 on a list of 3 items
     * selects item 0. Pages that are neither VIP nor RechargeActivity keep the itemsBean that
     * clickItem set.
     */
    private void getNewData() {
        if (isVipPage) {
            if (rechargeVipAdapter.oldPosition>=payListBeanList.size()) {
                rechargeVipAdapter.oldPosition = 0;
            }
            itemsBean = payListBeanList.get(rechargeVipAdapter.oldPosition);
        } else if (this instanceof RechargeActivity) {
            if (rechargeMovieAdapter.oldPosition>=payListBeanList.size()) {
                rechargeMovieAdapter.oldPosition = 0;
            }
            itemsBean = payListBeanList.get(rechargeMovieAdapter.oldPosition);
        }
    }

    /**
     * The history restore runs only if startConnection returns true. REFRESH_PURCHASE is cleared
     * here, and the asynchronous renew reply may set it again later.
     */
    public void initPlay() {
        isMain = activity instanceof MainActivity;
        googleBillingUtil = com.teltavik.dom.pay.GoogleBillingUtil.getInstance().setOnPurchaseFinishedListener(mOnPurchaseFinishedListener).build(activity);
        if (googleBillingUtil.startConnection()) {
            autoQueryPurchaseHistoryAsync(false);
        }
        Constant.REFRESH_PURCHASE = false;
    }

    /**
     * First retries purchase tokens stored in ObjectBox: one-time products are consumed and
     * subscriptions acknowledged. Errors there are swallowed, so the in-app history query and
     * GoPay's order resend still run. isResume is passed on as the isTips flag.
     */
    public void autoQueryPurchaseHistoryAsync(boolean isResume) {
        try {
            List<PayPurchaseToken> payPurchaseTokenList = ObjectBoxUtils.getPayPurchaseTokenList();
            if (!payPurchaseTokenList.isEmpty()) {
                for (PayPurchaseToken payPurchaseToken : payPurchaseTokenList) {
                    if (!payPurchaseToken.isSubscription) {
                        com.teltavik.dom.pay.GoogleBillingUtil.consumeAsync(payPurchaseToken.purchaseToken, true);
                    } else {
                        com.teltavik.dom.pay.GoogleBillingUtil.acknowledgePurchase(payPurchaseToken.purchaseToken, true);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        queryPurchaseHistoryAsync(false, isResume);
        try {
            GoPay.httpHisOrder(activity);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Stops if LoginUtils.goToLogin returns false or no product is selected.
     */
    public void payGood() {
        boolean logged = LoginUtils.goToLogin(activity);
        if (!logged) return;

        if (itemsBean == null) {
            return;
        }

        // With no channel chosen, Google Play is used, shown as pay_type 1 with an empty title.
        if (palChannelBean == null) {
            palChannelBean = new PayBeen.ItemsBean.PalChannelBean();
            palChannelBean.setPay_type(1);
            palChannelBean.setTitle("");
        }

        String pay_goodId = itemsBean.goods_id;

        // A pay_type other than 1, 2 or 4 starts no purchase, but updateData below still reports
        // the click.
        switch (palChannelBean.getPay_type()) {
            case 1:
                payGood(googleBillingUtil, activity, itemsBean);
                break;
            case 2:
            case 4:
                webPay(activity, pay_goodId, palChannelBean, isdown, novel_id, novel_type);
                break;
        }

        updateData(activity, itemsBean, palChannelBean, isdown, novel_type, novel_id);
    }

    /**
     * Sends the "action_recharge" analytics event and the /pay/click request for the product.
     */
    public static void updateData(FragmentActivity activity,
                                  PayBeen.ItemsBean item,
                                  PayBeen.ItemsBean.PalChannelBean palChannelBean, boolean isdown
            , int novel_type, long novel_id) {
        payEvent("action_recharge", null, activity, item, palChannelBean, isdown, novel_type, novel_id);
        PayClick(activity, item.goods_id);
    }

    /**
     * Does nothing when the channel has no gateway. Otherwise it opens WebViewActivity on the
     * gateway URL with goods_id and the common request parameters added to its query.
     */
    public static void webPay(FragmentActivity activity, String goodId, PayBeen.ItemsBean.PalChannelBean palChannelBean, boolean isdown, long novel_id, int novel_type) {
        if (palChannelBean.getGateway() == null || TextUtils.isEmpty(palChannelBean.getGateway())) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        intent.putExtra("title", palChannelBean.getTitle());
        StringBuilder tempStre = new StringBuilder(palChannelBean.getGateway());
        // A gateway that has no '?' gets "?goods_id=G" appended; one that already has a query gets
        // "&goods_id=G" instead.
        if (palChannelBean.getGateway().contains("?")) {
            tempStre.append("&goods_id=").append(goodId);
        } else {
            tempStre.append("?goods_id=").append(goodId);
        }

        Map<String, String> params = new ReaderParams(activity).generateParamsMap();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                tempStre.append("&").append(key).append("=").append(params.get(key));
            }
        }
        intent.putExtra("url", tempStre.toString());
        // Only pay_type 2 sets the is_otherBrowser flag for the web page.
        if (palChannelBean.getPay_type() == 2) {
            intent.putExtra("is_otherBrowser", true);
        }
        intent.putExtra("pay_gateway", palChannelBean.getPay_type())
                .putExtra("isdown", isdown)
                .putExtra("novel_id", novel_id)
                .putExtra("novel_type", novel_type);
        activity.startActivity(intent);
    }

    /**
     * Returns at once when the activity is finishing or destroyed. The rest runs on the UI thread
     * because it dismisses dialogs and shows a popup.
     */
    protected void userCancelPay(final int responseCode, Purchase purchase) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WaitDialogUtils.dismissDialog();
                // ITEM_ALREADY_OWNED starts a history restore so the owned item can be redeemed.
                // That code never shows the cancel dialog.
                if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    queryPurchaseHistoryAsync(false, false);
                }
                // The cancel dialog appears only when its data was loaded in initView and a
                // product is selected.
                if (UserCancelPayDialog.userCancelPayModel == null) return;
                if (itemsBean == null) {
                    return;
                }
                if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    return;
                }
                userCancelPayDialog = new UserCancelPayDialog(false, responseCode, activity,purchase, itemsBean);
                userCancelPayDialog.setAnimationStyle(R.style.AnimBottom);
                userCancelPayDialog.showAtLocation(new View(activity), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * Receives the results of Google purchases for this screen.
     */
    public class MyOnPurchaseFinishedListener implements GoogleBillingUtil.OnPurchaseFinishedListener {
        @Override
        public void onPurchaseSuccess(final Purchase purchase) {
            // A success callback with no purchase or no selected product is handled as a failure
            // with response code -10.
            if (purchase == null || itemsBean == null) {
                PayReport(activity, "onPurchaseSuccessFail", itemsBean != null ? itemsBean.goods_id : "000");
                userCancelPay(-10, purchase);
                WaitDialogUtils.dismissDialog();
                return;
            }
            // The server checks the order first. The purchase is consumed or acknowledged only
            // inside this callback, whether the check succeeds or fails.
            GoPay.httpPayOrder(activity, purchase, itemsBean, new GoPay.UpPay() {
                @Override
                public void payResult(String msg, boolean isSuccess) {
                    WaitDialogUtils.dismissDialog();
                    if (isSuccess) {
                        PayReport(activity, "writeoff_successed", itemsBean.goods_id);
                        payEvent("writeoff_successed", purchase, activity, itemsBean, palChannelBean, isdown, novel_type, novel_id);
                        // When opened from the reading page, a verified purchase closes the
                        // screen; otherwise a success toast is shown.
                        if (formIntent.getBooleanExtra("isReadPage", false)) {
                            finish();
                        } else {
                            MyToast.ToashSuccess(activity, msg);
                        }
                    } else {
                        PayReport(activity, "recharge_failed", itemsBean.goods_id + "  " + msg);
                        userCancelPay(500, purchase);
                        payEvent("recharge_failed", purchase, activity, itemsBean, palChannelBean, isdown, novel_type, novel_id);
                    }
                    // Subscriptions (is_sub 1) are acknowledged and all other products are
                    // consumed, following the isSubscription flag of
                    // ConsumeAsyncAcknowledgePurchase.
                    googleBillingUtil.ConsumeAsyncAcknowledgePurchase(purchase, itemsBean.is_sub == 1);
                }
            });
            // These reports are sent as soon as the verify request is issued, before its result is
            // known.
            PayReport(activity, "recharge_succeeded", itemsBean.goods_id);
            payEvent("recharge_succeeded", purchase, activity, itemsBean, palChannelBean, isdown, novel_type, novel_id);
        }

        @Override
        public void onPurchaseFail(int responseCode, Purchase purchase) {
            if (itemsBean != null) {
                PayReport(activity, "onPurchaseFail", itemsBean.goods_id + "  " + responseCode);
            }
            userCancelPay(responseCode, purchase);
            payEvent("recharge_failed", purchase, activity, itemsBean, palChannelBean, isdown, novel_type, novel_id);
            WaitDialogUtils.dismissDialog();
        }

        @Override
        public void onPurchaseError() {
            PayReport(activity, "onPurchaseFail", itemsBean.goods_id + "  null");
            userCancelPay(-11, null);
            WaitDialogUtils.dismissDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (userCancelPayDialog != null && userCancelPayDialog.isShowing()) return true;
            if (payMentMethodDialogFragment != null && payMentMethodDialogFragment.isVisible())
                return true;
            if (Constant.REFRESH_PURCHASE) {
                CheckPayStateDialog checkPayStateDialog = new CheckPayStateDialog(activity);
                checkPayStateDialog.showAllowingStateLoss();
                return false;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        if (!isMain && GoogleBillingUtil.getInstance().handler != null) {
            GoogleBillingUtil.getInstance().handler.removeMessages(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (userCancelPayDialog != null && userCancelPayDialog.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Ends a restore cycle: clearing isRestore lets the next queryPurchaseHistoryAsync run, and
     * the wait dialog is closed.
     */
    public void setTips(boolean isDevPayload, boolean isTips) {
        isRestore = false;
        WaitDialogUtils.dismissDialog();
    }

    /**
     * Single choice: clears every choose flag, then marks and stores the tapped channel.
     */
    public void clickItemChannel(int position) {
        if (palChannelBeanList == null || palChannelBeanList.isEmpty()) return;
        for (PayBeen.ItemsBean.PalChannelBean bean : palChannelBeanList) {
            bean.choose = false;
        }
        palChannelBean = palChannelBeanList.get(position);
        palChannelBean.choose = true;
        rechargeChannelAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the tapped product, then opens the channel dialog or pays at once.
     */
    public void clickItem(PayBeen.ItemsBean item, int position) {
        refreshItemsBean(item, position);
        initPaymentDialog();
    }

    public void clickItem(PayBeen.ItemsBean item) {

    }

    /**
     * Copies the screen's novel context onto the item, so the purchase calls and GoPay that
     * receive the item carry it.
     */
    protected void refreshItemsBean(PayBeen.ItemsBean item, int position) {
        item.novel_id = novel_id;
        item.novel_type = novel_type;
        itemsBean = item;
    }

    /**
     * For products with third-party channels it builds and shows the channel dialog, whose confirm
     * button closes the dialog and calls Pay. Other products go straight to payGood.
     */
    private void initPaymentDialog() {
        if (itemsBean != null && Constant.isThirdPay(itemsBean.pal_channel)) {
            payMentMethodDialogFragment = new PayMentMethodDialogFragment(activity, itemsBean, new RechargeChannelAdapter.onRechargeClick() {
                @Override
                public void onRecharge(int poi) {
                    clickItemChannel(poi);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payMentMethodDialogFragment.dismissAllowingStateLoss();
                    Pay();
                }
            });
            payMentMethodDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Whenever the dialog's dismiss listener fires, the cancel popup opens with
                    // code 500, provided the cancel-pay data was loaded.
                    if (UserCancelPayDialog.userCancelPayModel == null) return;
                    userCancelPayDialog = new UserCancelPayDialog(false, 500, activity,null, itemsBean);
                    userCancelPayDialog.setAnimationStyle(R.style.AnimBottom);
                    userCancelPayDialog.showAtLocation(new View(activity), Gravity.BOTTOM, 0, 0);
                }
            });
            payMentMethodDialogFragment.show(activity.getSupportFragmentManager(), "PAYMENTMETHOD");
        } else {
            payGood();
        }
    }

    @Override
    public int initContentView() {
        return 0;
    }

    /**
     * Screens other than the main one reload with initData each time they return to the
     * foreground, for example after the web payment page.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!isMain) {
            initData();
        }
    }

    /**
     * Screens other than the main one check for finished web orders each time they start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!isMain) {
            WebOrderReport(activity);
        }
    }

    /**
     * Fetches finished web orders and sends one "recharge_succeeded" event per order, with its
     * total fee and trade number. Errors and empty lists send nothing.
     */
    public static void WebOrderReport(Activity activity) {
        ReaderParams network = new ReaderParams(activity);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/pay/report-order", network.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                WebOrderReportIndex webOrderReportIndex = HttpUtils.getGson().fromJson(response, WebOrderReportIndex.class);
                if (webOrderReportIndex != null && webOrderReportIndex.list != null && !webOrderReportIndex.list.isEmpty()) {
                    for (WebOrderReport order : webOrderReportIndex.list) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("price", order.getTotal_fee());
                        map.put("CONTENT_ID", order.getTrade_no());
                        EventReportUtils.EventReport(activity, "recharge_succeeded", map);
                    }
                }

            }

            @Override
            public void onErrorResponse(String error) {

            }
        });
    }


    /**
     * Runs on the main thread through EventBus. purchaseHistoryRecordAll posts RefreshMine, so a
     * renew reply that asks for a refresh also reloads this screen. ReadActivity ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshPay(RefreshMine event) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || activity instanceof ReadActivity)
            return;
        if (!isMain) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WaitDialogUtils.dismissDialog();
    }

    /**
     * Guards against overlapping restores. It is set when a restore starts and cleared by the
     * history success callback or by setTips.
     */
    private boolean isRestore = false;
    private int queryCount = 0;
    private boolean hasHisOrder = false;

    /**
     * Skips the restore when offline, when logged out, or while a restore is already running.
     */
    public void queryPurchaseHistoryAsync(boolean isSubscription, boolean isTips) {
        if (!InternetUtils.internett(activity)) return;
        if (!UserUtils.isLogin(activity)) return;
        if (isRestore) return;
        hasHisOrder = false;
        queryCount = 0;
        isRestore = true;
        queryPurchaseHistory(isSubscription, isTips);
    }

    /**
     * Uses history records when present and falls back to the purchases list otherwise. Each entry
     * becomes {pay_time, pay_json, productToken, productId} and is consumed or acknowledged at
     * once, before the server answers. An empty record list still sends "[]" with size 0; when
     * both lists are null nothing is sent, but isRestore is still cleared.
     */
    private void queryPurchaseHistory(boolean isSubscription, boolean isTips) {
        googleBillingUtil.queryPurchaseHistoryAsync(isSubscription, new GoogleBillingUtil.MyPurchaseHistoryResponseListener() {
            @Override
            public void onSuccess(List<PurchaseHistoryRecord> purchaseHistoryRecords, List<Purchase> purchases) {
                JSONArray jsonArr = new JSONArray();
                if (purchaseHistoryRecords != null) {
                    String pay_time;
                    for (PurchaseHistoryRecord purchase : purchaseHistoryRecords) {
                        try {
                            // Rebuilt as a Purchase so that its time and token can be read.
                            Purchase purchaseI = new Purchase(purchase.getOriginalJson(), purchase.getSignature());
                            pay_time = "";
                            try {
                                // Formatted in the device's default time zone; if formatting
                                // fails, pay_time stays empty.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                final Date date = new Date();
                                date.setTime(purchaseI.getPurchaseTime());
                                pay_time = format.format(date);
                            } catch (Exception ignored) {
                            }
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("pay_time", pay_time);
                            jsonObject.put("pay_json", purchaseI.getOriginalJson());
                            jsonObject.put("productToken", purchaseI.getPurchaseToken());
                            // Only the first product of each record is reported.
                            jsonObject.put("productId", purchase.getProducts().get(0));
                            jsonArr.put(jsonObject);
                            googleBillingUtil.ConsumeAsyncAcknowledgePurchase(purchaseI, isSubscription);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    purchaseHistoryRecordAll(purchaseHistoryRecords.size(), true, isTips, jsonArr.toString());
                } else if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        String pay_time = "";
                        try {
                            try {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                final Date date = new Date();
                                date.setTime(purchase.getPurchaseTime());
                                pay_time = format.format(date);
                            } catch (Exception ignored) {
                            }
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("pay_time", pay_time);
                            jsonObject.put("pay_json", purchase.getOriginalJson());
                            jsonObject.put("productToken", purchase.getPurchaseToken());
                            jsonObject.put("productId", purchase.getProducts().get(0));
                            jsonArr.put(jsonObject);
                            googleBillingUtil.ConsumeAsyncAcknowledgePurchase(purchase, isSubscription);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    purchaseHistoryRecordAll(purchases.size(), false, isTips, jsonArr.toString());
                }
                isRestore = false;
            }

            @Override
            public void onFire() {
                setTips(false, isTips);
            }
        });
    }

    /**
     * Posts the receipts to /pay/google-pay-renew, with isHistory telling history records apart
     * from current purchases. The stored addedTextString is added as "copy" when it is present.
     */
    private void purchaseHistoryRecordAll(int size, boolean isHis, boolean isTips, String pay_json) {
        if (TextUtils.isEmpty(pay_json)) {
            return;
        }
        ReaderParams reader = new ReaderParams(activity);
        reader.putExtraParams("receipts", pay_json);
        reader.putExtraParams("size", size);
        reader.putExtraParams("isHistory", isHis + "");
        String addedTextString = ShareUtils.getString(activity, "addedTextString", "");
        if (!TextUtils.isEmpty(addedTextString)) {
            reader.putExtraParams("copy", addedTextString);
        }

        HttpUtils.getInstance().sendRequestRequestParams(activity, "/pay/google-pay-renew", reader.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int need_refresh = jsonObject.getInt("need_refresh");
                    int need_retry = jsonObject.getInt("need_retry");
                    // need_retry 1 sets REFRESH_PURCHASE, which makes back navigation open the
                    // check dialog; any other value clears it.
                    if (need_retry != 1) {
                        Constant.REFRESH_PURCHASE = false;
                    } else {
                        Constant.REFRESH_PURCHASE = true;
                    }
                    // need_refresh 1 tells other screens to reload user data and coins; the
                    // success toast appears only for restores started with isTips.
                    if (need_refresh == 1) {
                        EventBus.getDefault().post(new RefreshMine(2));
                        EventBus.getDefault().post(new RefreshMineCoins());
                        if (isTips) {
                            MyToast.ToashSuccess(activity, R.string.PayActivity_zhifuok);
                        }
                    }
                    // Ends the restore cycle and closes the wait dialog. A reply that fails to
                    // parse skips this call.
                    setTips(false, false);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onErrorResponse(String error) {
                setTips(false, false);
            }
        });

    }
}
