/*
 * Wraps a single shared Google Play BillingClient for buying in-app products and subscriptions,
 * then consuming or acknowledging what was bought. Callers get the singleton with getInstance(),
 * call build(context), and register a purchase listener afterwards, because getInstance() clears
 * any listener set earlier. Each request first calls startConnection(), which only reports true
 * once the client is already connected; otherwise it connects in the background and posts
 * AutoQueryPurchaseHistory on success so that callers can retry. Results reach
 * MyPurchasesUpdatedListener, which reports the first purchase and then consumes it or
 * acknowledges it. Tokens whose consume or acknowledge fails twice are saved through
 * ObjectBoxUtils.
 */
package com.teltavik.dom.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.common.collect.ImmutableList;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.model.PayBeen;
import com.teltavik.dom.ui.dialog.WaitDialogUtils;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.utils.ObjectBoxUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoogleBillingUtil {
    private static final boolean IS_DEBUG = false;
    private static final String TAG = "GoogleBillingUtil";
    public static final String BILLING_TYPE_SUBS = "subs";
    public static final String BILLING_TYPE_INAPP = "inapp";
    /**
     * Static and shared by every use of the singleton; it is created once in build() and set back
     * to null by endConnection().
     */
    private static BillingClient mBillingClient;
    private static BillingClient.Builder builder;
    private static final GoogleBillingUtil mGoogleBillingUtil = new GoogleBillingUtil();
    /**
     * Static, so only one purchase listener is active at a time; getInstance() and cleanListener()
     * reset it to null.
     */
    private static OnPurchaseFinishedListener mOnPurchaseFinishedListener;
    private boolean isAutoConsumeAsync = true;
    private String goood_id;
    /**
     * Set by purchaseInApp() and read when a purchase completes, both to send the order and to
     * choose between acknowledge (is_sub == 1) and consume.
     */
    public PayBeen.ItemsBean itemsBean;
    public static long GooglePayStartTime;
    /**
     * Cleared at the start of each purchase() and set from the first purchase in a successful
     * update; it is passed to onPurchaseFail for failures that happen before launch.
     */
    private Purchase CurrentPurchase = null;
    /**
     * Started 10 seconds after a billing flow is launched, this handler polls every 3 seconds
     * until the foreground activity is GooglePayActivity or ReadActivity and has window focus,
     * then posts a single AutoQueryPurchaseHistory event and stops rescheduling.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean isAppState = BWNApplication.applicationContext.getActivity() instanceof GooglePayActivity
                    || BWNApplication.applicationContext.getActivity() instanceof ReadActivity;
            if (isAppState && BWNApplication.applicationContext.getActivity().hasWindowFocus()) {
                EventBus.getDefault().post(new AutoQueryPurchaseHistory());
            } else if (handler != null) {
                handler.sendEmptyMessageDelayed(0, 3 * 1000);
            }
        }
    };

    private GoogleBillingUtil() {

    }

    /**
     * Clears the static purchase listener on every call, so setOnPurchaseFinishedListener must be
     * chained after getInstance(), never before it.
     */
    public static GoogleBillingUtil getInstance() {
        cleanListener();
        return mGoogleBillingUtil;
    }

    /**
     * Double-checked locking makes only the first call create the client, with pending purchases
     * enabled and a MyPurchasesUpdatedListener attached. Later calls set a new listener on the
     * stored builder without building a new client.
     */
    public GoogleBillingUtil build(Context context) {
        if (mBillingClient == null) {
            synchronized (mGoogleBillingUtil) {
                if (mBillingClient == null) {
                    builder = BillingClient.newBuilder(context);
                    mBillingClient = builder.enablePendingPurchases().setListener(new MyPurchasesUpdatedListener()).build();
                } else {
                    builder.setListener(new MyPurchasesUpdatedListener());
                }
            }
        } else {
            builder.setListener(new MyPurchasesUpdatedListener());
        }
        return mGoogleBillingUtil;
    }

    // 开始链接服务
    public boolean startConnection() {
        // Returns false when build() has not run yet, so callers treat that the same as "not
        // connected yet".
        if (mBillingClient == null)
            return false;
        if (!mBillingClient.isReady()) {
            // Connecting is asynchronous, so this call returns false right away. On an OK setup
            // the AutoQueryPurchaseHistory event is the signal for listeners to run their request
            // again; on failure or disconnect only the wait dialog is closed.
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        EventBus.getDefault().post(new AutoQueryPurchaseHistory());
                    } else
                        WaitDialogUtils.dismissDialog();
                }

                @Override
                public void onBillingServiceDisconnected() {
                    WaitDialogUtils.dismissDialog();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Subscriptions are acknowledged and one-time products are consumed; in both cases isAgain is
     * true, which allows one retry.
     */
    public void ConsumeAsyncAcknowledgePurchase(Purchase purchase, boolean isSubs) {
        if (purchase == null) {
            return;
        }
        if (isSubs)
            acknowledgePurchase(purchase.getPurchaseToken(), true);
        else
            consumeAsync(purchase.getPurchaseToken(), true);
    }

    /**
     * Consumes a one-time purchase. A response other than OK (0) or ITEM_NOT_OWNED (8) is retried
     * once with isAgain=false. If the retry also fails, the token is saved with flag false,
     * meaning "consume", but only when it is not stored already. Example: code 6 on the first call
     * leads to a retry, and code 6 again saves the token.
     */
    public static void consumeAsync(String purchaseToken, boolean isAgain) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
               .setPurchaseToken(purchaseToken)
                .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                if (billingResult.getResponseCode() != 0 && billingResult.getResponseCode() != 8) {
                    if (isAgain) {
                        consumeAsync(purchaseToken, false);
                    } else {
                        // The lookup stops the same token from being stored twice when a purchase
                        // is reported more than once.
                        PayPurchaseToken payPurchaseToken = ObjectBoxUtils.getPayPurchaseToken(purchaseToken);
                        if (payPurchaseToken == null) {
                            //需要consume
                            payPurchaseToken = new PayPurchaseToken(purchaseToken, false);
                            ObjectBoxUtils.addData(payPurchaseToken, PayPurchaseToken.class);
                        }
                    }
                }
            }
        };
        mBillingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Works like consumeAsync but acknowledges a subscription token. After the second failure the
     * token is saved with flag true, meaning "acknowledge".
     */
    public static void acknowledgePurchase(String PurchaseToken, boolean isAgain) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(PurchaseToken)
                .build();
        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() != 0 && billingResult.getResponseCode() != 8) {
                    if (isAgain) {
                        acknowledgePurchase(PurchaseToken, false);
                    } else {
                        PayPurchaseToken payPurchaseToken = ObjectBoxUtils.getPayPurchaseToken(PurchaseToken);
                        if (payPurchaseToken == null) {
                            payPurchaseToken = new PayPurchaseToken(PurchaseToken, true);
                            ObjectBoxUtils.addData(payPurchaseToken, PayPurchaseToken.class);
                        }
                    }
                }
            }
        };
        mBillingClient.acknowledgePurchase(params, listener);
    }


    public void queryInventoryInApp() {
        queryInventory(BILLING_TYPE_INAPP);
    }

    public void queryInventorySubs() {
        queryInventory(BILLING_TYPE_SUBS);
    }

    private void queryInventory(String skuType) {
    }

    /**
     * Stores the goods id and item before the flow starts, because the purchase-update callback
     * reads itemsBean later to send the order and to choose consume or acknowledge.
     */
    public void purchaseInApp(Activity mActivity, String goods_id, String pid, String pay_type, PayBeen.ItemsBean itemsBean) {
        this.goood_id = goods_id;
        this.itemsBean = itemsBean;
        purchase(mActivity, pid, BILLING_TYPE_INAPP);
    }

    public void purchaseSubs(Activity mActivity, String sku) {
        purchase(mActivity, sku, BILLING_TYPE_SUBS);
    }

    // 查询购买记录
    public void queryPurchaseHistoryAsync(boolean isSubs, MyPurchaseHistoryResponseListener myPurchaseHistoryResponseListener) {
        if (startConnection()) {
            mBillingClient.queryPurchaseHistoryAsync(isSubs ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
                @Override
                public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                    if (list == null || list.isEmpty()) {
                        if (myPurchaseHistoryResponseListener != null)
                            myPurchaseHistoryResponseListener.onFire();
                    } else {
                        if (myPurchaseHistoryResponseListener != null)
                            myPurchaseHistoryResponseListener.onSuccess(list, null);
                    }
                }
            });

            mBillingClient.queryPurchasesAsync(!isSubs ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if (list == null || list.isEmpty()) {
                        if (myPurchaseHistoryResponseListener != null)
                            myPurchaseHistoryResponseListener.onFire();
                    } else {
                        if (myPurchaseHistoryResponseListener != null)
                            myPurchaseHistoryResponseListener.onSuccess(null, list);
                    }
                }
            });
        } else {
            if (myPurchaseHistoryResponseListener != null)
                myPurchaseHistoryResponseListener.onFire();
        }
    }

    /**
     * Fails at once with onPurchaseError when there is no client or it is not connected yet.
     * Otherwise it looks up the product's details and launches the billing flow only for the
     * detail entry whose id equals pid. If no returned entry matches, no callback is made.
     */
    private void purchase(Activity mActivity, String pid, String skuType) {
        if (mBillingClient == null) {
            if (mOnPurchaseFinishedListener != null)
                mOnPurchaseFinishedListener.onPurchaseError();
            return;
        }
        if (startConnection()) {
            CurrentPurchase = null;
            // The feature check picks between two paths: the ProductDetails query and the older
            // SkuDetails query. Both paths end in launchBillingFlow.
            if (mBillingClient.isFeatureSupported("fff").getResponseCode() == BillingClient.BillingResponseCode.OK) {
                List<QueryProductDetailsParams.Product> mList = new ArrayList<>();
                mList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(pid).setProductType(skuType).build());
                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(mList)
                        .build();
                mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> list) {
                        // A non-OK code or an empty list is reported through onPurchaseFail with
                        // the response code. CurrentPurchase is null at this point because it was
                        // cleared above.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                            for (ProductDetails productDetails : list) {
                                if (pid.equals(productDetails.getProductId())) {
                                    BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())).build();
                                    launchBillingFlow(pid, params, mActivity);
                                    break;
                                }
                            }
                        } else {
                            if (mOnPurchaseFinishedListener != null)
                                mOnPurchaseFinishedListener.onPurchaseFail(billingResult.getResponseCode(), CurrentPurchase);
                        }
                    }
                });
            } else {
                // The SKU query asks for two ids, but the loop below launches the flow only for
                // the entry that equals pid.
                List<String> mList = new ArrayList<>();
                mList.add(pid);
                mList.add("gas");
                SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                builder.setSkusList(mList).setType(skuType);
                mBillingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                            for (SkuDetails skuDetails : list) {
                                String tempStr = skuDetails.getSku();
                                if (pid.equals(tempStr)) {
                                    BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                    launchBillingFlow(pid, params, mActivity);
                                    break;
                                }
                            }
                        } else {
                            if (mOnPurchaseFinishedListener != null)
                                mOnPurchaseFinishedListener.onPurchaseFail(billingResult.getResponseCode(), CurrentPurchase);
                        }
                    }
                });
            }
        } else {
            if (mOnPurchaseFinishedListener != null)
                mOnPurchaseFinishedListener.onPurchaseError();
        }
    }

    /**
     * Closes the wait dialog and reports the launch before opening the Play purchase screen.
     * REFRESH_PURCHASE is raised before the launch and lowered again only when the synchronous
     * result is not OK. The polling handler starts in both cases. Any Throwable thrown here is
     * caught and ignored.
     */
    private void launchBillingFlow(String pid, BillingFlowParams params, Activity mActivity) {
        WaitDialogUtils.dismissDialog();
        GooglePayActivity.PayReport(mActivity, "launchBillingFlow", pid);
        try {
            Constant.REFRESH_PURCHASE = true;
            BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, params);
            if (billingResult != null && billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                if (mOnPurchaseFinishedListener != null)
                    mOnPurchaseFinishedListener.onPurchaseFail(billingResult.getResponseCode(), CurrentPurchase);
                Constant.REFRESH_PURCHASE = false;
            }
            startHandler();
        }catch (Throwable throwable){}
    }

    private void startHandler() {
        handler.sendEmptyMessageDelayed(0, 10 * 1000);
    }

    public List<Purchase> queryPurchasesInApp() {
        return queryPurchases(BILLING_TYPE_INAPP);
    }

    public List<Purchase> queryPurchasesSubs() {
        return queryPurchases(BILLING_TYPE_SUBS);
    }

    /**
     * Returns null in every branch. When the client exists but is not ready, it also starts a
     * connection.
     */
    private List<Purchase> queryPurchases(String queryType) {
        if (mBillingClient == null)
            return null;
        if (mBillingClient.isReady()) {
            return null;
        }
        startConnection();
        return null;
    }

    public int getPurchasesSizeSubs() {
        List<Purchase> mList = queryPurchasesSubs();
        // A null list is reported as -1, so -1 means "no list available" and is distinct from zero
        // purchases.
        return mList != null ? mList.size() : -1;
    }

    public String getSubsSkuByPosition(int position) {
        return null;
    }

    public String getInAppSkuByPosition(int position) {
        return null;
    }

    public int getSubsPositionBySku(String sku) {
        return getPositionBySku(sku, BILLING_TYPE_SUBS);
    }

    public int getInAppPositionBySku(String sku) {
        return getPositionBySku(sku, BILLING_TYPE_INAPP);
    }

    private int getPositionBySku(String sku, String skuType) {
        return -1;
    }

    public String getSkuType(String sku) {
        return null;
    }

    /**
     * Runs the task only when already connected. Otherwise the task is dropped while the
     * connection starts.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (startConnection())
            runnable.run();
    }

    public static boolean isGooglePlayServicesAvailable(Context context) { // 检测GoogleService是否可用

        GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
        // Returns true when no GoogleApiAvailability instance is obtained, and otherwise only when
        // Play services report SUCCESS.
        return instance == null || instance.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }


    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(Purchase purchase);

        void onPurchaseFail(int responseCode, Purchase purchase);

        void onPurchaseError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList);

        void onQueryFail(int responseCode);

        void onQueryError();
    }

    /**
     * onSuccess gets only one non-null list per call: history records from the history query, or
     * purchases from the owned-purchases query. onFire signals an empty result or no connection.
     */
    public interface MyPurchaseHistoryResponseListener {
        void onSuccess(List<PurchaseHistoryRecord> purchasesList, List<Purchase> list);

        void onFire();
    }

    public interface OnConsumeResponseListener {
        void onConsumeSuccess(String purchaseToken);

        void onConsumeFail(int responseCode);
    }

    public interface MyPurchaseHistoryPurchaseListener {
        void onSuccess(List<Purchase> purchaseList);

        void onFire();
    }

    /**
     * Receives purchase results from the BillingClient. Only the first purchase in the list is
     * handled.
     */
    private class MyPurchasesUpdatedListener implements PurchasesUpdatedListener {

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            try {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                    CurrentPurchase = list.get(0);
                    if (CurrentPurchase != null) {
                        // With a listener registered, the listener alone is told of the success.
                        // Otherwise the order is sent straight through GoPay for the current
                        // activity and item. In both cases the purchase is then consumed or
                        // acknowledged.
                        if (mOnPurchaseFinishedListener != null)
                            mOnPurchaseFinishedListener.onPurchaseSuccess(CurrentPurchase);
                        else
                            GoPay.httpPayOrder(BWNApplication.applicationContext.getActivity(), CurrentPurchase, itemsBean, new GoPay.UpPay() {
                                @Override
                                public void payResult(String msg, boolean result) {

                                }
                            });
                        // A null itemsBean counts as a one-time product, so the purchase is
                        // consumed rather than acknowledged.
                        ConsumeAsyncAcknowledgePurchase(CurrentPurchase, itemsBean != null && itemsBean.is_sub == 1);
                    } else {
                        if (mOnPurchaseFinishedListener != null)
                            mOnPurchaseFinishedListener.onPurchaseFail(billingResult.getResponseCode(), null);
                    }
                    // Returns early so that the failure branch below runs only for non-OK codes or
                    // empty lists. Exceptions in this method are swallowed.
                    return;
                } else {
                    if (mOnPurchaseFinishedListener != null)
                        mOnPurchaseFinishedListener.onPurchaseFail(billingResult.getResponseCode(), null);
                }
            } catch (Exception e) {
            }
        }
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener mOnPurchaseFinishedListener) {
        GoogleBillingUtil.mOnPurchaseFinishedListener = mOnPurchaseFinishedListener;
        return mGoogleBillingUtil;
    }

    public boolean isReady() {
        return mBillingClient != null && mBillingClient.isReady();
    }

    public boolean isAutoConsumeAsync() {
        return isAutoConsumeAsync;
    }

    public void setIsAutoConsumeAsync(boolean isAutoConsumeAsync) {
        this.isAutoConsumeAsync = isAutoConsumeAsync;
    }

    /**
     * Called by getInstance(), so each new caller starts with no purchase listener.
     */
    public static void cleanListener() {
        mOnPurchaseFinishedListener = null;
    }

    /**
     * The client is ended and cleared only while it is ready. After that, the next build() creates
     * a new client.
     */
    public static void endConnection() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    private class MySkuDetailsResponseListener implements SkuDetailsResponseListener {
        private String skuType;

        public MySkuDetailsResponseListener(String skuType) {
            this.skuType = skuType;
        }

        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {

        }
    }

    private static void log(String str) {
    }
}
