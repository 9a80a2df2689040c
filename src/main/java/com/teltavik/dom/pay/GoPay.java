/*
 * Static helpers that send Google Play purchases to the server and retry or clean up submissions
 * that did not finish. httpPayOrder turns a Purchase into a GoogleOrder, stores it locally through
 * ObjectBoxUtils and hands it to httpPay, which posts it to /pay/google-pay. The stored copy is
 * deleted once the server accepts it. httpHisOrder later resubmits the current user's stored
 * orders. It also clears that user's entries from the "is_limit" preference through
 * /pay/destroy-limit. That preference is one string of "@uid#goods_id" segments, read and
 * rewritten by httpHisOrder, cancelLimitPayLock, httpPay and httpErrorOrder.
 */
package com.teltavik.dom.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.eventbus.RefreshMine;
import com.teltavik.dom.model.PayBeen;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.utils.InternetUtils;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ObjectBoxUtils;
import com.teltavik.dom.utils.ShareUtils;
import com.teltavik.dom.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public interface GoPay {

    /**
     * 如果有未提交的支付票据，主动提交
     *
     * @param activity
     */
    static void httpHisOrder(final Activity activity) {
        String uid = UserUtils.getUID(activity);
        // Nothing runs without a network connection and a non-empty uid.
        if (InternetUtils.internet(activity)) {
            if (!TextUtils.isEmpty(uid)) {
                List<GoogleOrder> googleOrderList = ObjectBoxUtils.getGoogleOrderList();
                if (!googleOrderList.isEmpty()) {
                    for (final GoogleOrder googleOrder : googleOrderList) {
                        // Only orders stored for the current uid are resubmitted; orders of other
                        // users stay untouched in storage.
                        if (uid.equals(googleOrder.uid)) {
                            if (!TextUtils.isEmpty(googleOrder.productToken)) {
                                // The flag makes httpPay add autocommit=1, so the server can tell
                                // a retry from a live purchase.
                                googleOrder.httpHisOrder = true;
                                httpPay(activity, googleOrder, new UpPay() {
                                    @Override
                                    public void payResult(String msg, boolean mayComplete) {
                                        // The stored order is deleted on success, or when the
                                        // error text is exactly "811". Any other error keeps it
                                        // for the next call.
                                        if (mayComplete) {
                                            ObjectBoxUtils.removeGoogleOrder(googleOrder.order_id);
                                        } else {
                                            if ("811".equals(msg)) {
                                                ObjectBoxUtils.removeGoogleOrder(googleOrder.order_id);
                                            }
                                        }
                                    }
                                });

                            } else {
                                // An order without a purchase token can never be resubmitted, so
                                // it is dropped from storage.
                                ObjectBoxUtils.removeGoogleOrder(googleOrder.order_id);
                            }
                        }
                    }
                }

                // 错误订单
                String is_limit1 = ShareUtils.getString(activity, "is_limit", "");
                if (!TextUtils.isEmpty(is_limit1)) {
                    // Example: with uid 7 and is_limit "@7#a@8#b@7#c", the split gives "", "7#a",
                    // "8#b", "7#c". The loop builds ",a,c" and trims the local copy to "@8#b". It
                    // then sends goods_id "a,c".
                    String[] is_limitArray = is_limit1.split("@");
                    StringBuilder are = new StringBuilder();
                    for (int i = 0; i < is_limitArray.length; i++) {
                        String str = is_limitArray[i];
                        if (str.contains("#")) {
                            String[] lm = str.split("#");
                            // Segments that do not split into exactly two parts, or that belong to
                            // another uid, are left in the string.
                            if (lm.length == 2) {
                                if (lm[0].equals(uid)) {
                                    are.append(",");
                                    are.append(lm[1]);
                                    is_limit1 = is_limit1.replace("@" + str, "");
                                }
                            }
                        }
                    }
                    // The trimmed string is saved only when the server call succeeds. A failed
                    // request leaves every segment for the next run. If no segment matched, no
                    // request is made and nothing is written.
                    final String is_limitF = is_limit1;
                    if (are.length() > 0) {
                        ReaderParams reader = new ReaderParams(activity);
                        reader.putExtraParams("goods_id", are.substring(1));
                        HttpUtils.getInstance().sendRequestRequestParams(activity, "/pay/destroy-limit"
                                , reader.generateParamsJson(), new HttpUtils.ResponseListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        ShareUtils.putString(activity, "is_limit", is_limitF);
                                    }

                                    @Override
                                    public void onErrorResponse(String error) {
                                    }
                                });
                    }
                }
            }
        }
    }

    static void cancelLimitPayLock(Activity activity, String goods_id) {
        String is_limit = ShareUtils.getString(activity, "is_limit", "");
        String uid = UserUtils.getUID(activity);
        is_limit = is_limit.replace("@" + uid + "#" + goods_id, "");
        ShareUtils.putString(activity, "is_limit", is_limit);
    }


    /**
     * 提交订单
     *
     * @param activity
     * @param purchase
     * @param itemsBean
     * @param upPay
     */
    static void httpPayOrder(final Activity activity, Purchase purchase, PayBeen.ItemsBean itemsBean, UpPay upPay) {
        // Any exception while building, storing or sending the order is reported to upPay as the
        // payment-error message with ok false, when upPay is not null.
        try {
            String useSd = "";
            double rmb = 0;
            // A failure in date formatting or price parsing is swallowed. pay_time then stays ""
            // and the amount stays 0, and the order is still built.
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d = new Date();
                d.setTime(purchase.getPurchaseTime());
                useSd = format.format(d);
                if (itemsBean != null) {
                    rmb = Double.parseDouble(itemsBean.getPrice());
                }
            } catch (Exception err) {

            }
            // Only the purchase's first product id is used. Without itemsBean, "--" is passed
            // where the goods id would go and the amount is 0.
            final GoogleOrder googleOrder = itemsBean != null ? new GoogleOrder(UserUtils.getUID(activity), System.currentTimeMillis(), purchase.getProducts().get(0), purchase.getPurchaseToken(),
                    itemsBean.goods_id, purchase.getOriginalJson(), rmb, useSd) :
                    new GoogleOrder(UserUtils.getUID(activity), System.currentTimeMillis(), purchase.getProducts().get(0), purchase.getPurchaseToken(),
                            "--", purchase.getOriginalJson(), rmb, useSd);
            if (itemsBean != null) {
                googleOrder.novel_id = itemsBean.novel_id;
                googleOrder.novel_type = itemsBean.novel_type;
            }
            // The order is stored before the network call, so httpHisOrder can resubmit it if this
            // submission fails or the app stops.
            ObjectBoxUtils.addData(googleOrder, GoogleOrder.class);

            httpPay(activity, googleOrder, new UpPay() {
                @Override
                public void payResult(String msg, boolean mayComplete) {
                    // Unlike httpHisOrder, a failed submission here keeps the stored order
                    // whatever the error text. The result is always forwarded to the caller's
                    // upPay.
                    if (mayComplete) {
                        ObjectBoxUtils.removeGoogleOrder(googleOrder.order_id);
                    }
                    upPay.payResult(msg, mayComplete);
                }
            });
        } catch (Exception err) {
            if (upPay != null) {
                upPay.payResult(LanguageUtil.getString(activity, R.string.PayActivity_zhifucuowu), false);
            }
        }
    }


    /**
     * 支付请求
     *
     * @param activity
     * @param googleOrder
     * @param upPay
     */
    static void httpPay(final Activity activity, final GoogleOrder googleOrder, final UpPay upPay) {
        // Builds the request from the order's fields. The caller learns the outcome only through
        // upPay: via paySuccess on success, or via onErrorResponse on failure.
        ReaderParams reader = new ReaderParams(activity);
        reader.putExtraParams("productId", googleOrder.productId);
        reader.putExtraParams("productToken", googleOrder.productToken);
        reader.putExtraParams("pay_json", googleOrder.getOriginalJson());
        reader.putExtraParams("pay_time", googleOrder.getPay_time());

        // goods_id, book_id and content_type are sent together whenever goods_id is not null,
        // including the "--" placeholder.
        if (googleOrder.goods_id != null) {
            reader.putExtraParams("goods_id", googleOrder.goods_id);
            reader.putExtraParams("book_id", googleOrder.novel_id);
            reader.putExtraParams("content_type", googleOrder.novel_type);
        }

        if (googleOrder.httpHisOrder) {
            reader.putExtraParams("autocommit", "1");
        }
        // A non-empty "addedTextString" preference is attached as the copy parameter.
        String paramCopy = ShareUtils.getString(activity, "addedTextString", "");
        if (!TextUtils.isEmpty(paramCopy)) {
            reader.putExtraParams("copy", paramCopy);
        }
        String paramsJson = reader.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/pay/google-pay"
                , paramsJson, new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // On success, upPay gets the success message with ok true. This goods_id's
                        // lock segment is then cleared from is_limit.
                        paySuccess(false, true, activity, googleOrder, upPay);
                        cancelLimitPayLock(BWNApplication.applicationContext.getActivity(), googleOrder.goods_id);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        // The server's error text is passed as msg, which is what httpHisOrder
                        // compares with "811".
                        if (upPay != null) {
                            upPay.payResult(error, false);
                        }
                    }
                });
    }


    /**
     * 支付成功
     *
     * @param activity
     * @param googleOrder
     * @param upPay
     */
    static void paySuccess(boolean isTops, boolean iskq, Activity activity, GoogleOrder googleOrder, UpPay upPay) {
        // RefreshMine(2) is posted on every call, before any callback. upPay hears about success
        // only when iskq is true.
        EventBus.getDefault().post(new RefreshMine(2));
        if (iskq) {
            if (upPay != null) {
                // The message is read from resources through the application's current activity,
                // not the activity passed in.
                upPay.payResult(LanguageUtil.getString(BWNApplication.applicationContext.getActivity(), R.string.PayActivity_zhifuok), true);
            }
        }

    }


    /**
     * 提交支付错误日志
     *
     * @param goods_id
     * @param pay_code
     * @param pay_status
     * @param reason
     * @param purchase
     */
    static void httpErrorOrder(final String goods_id, String pay_code, String pay_status, String reason, Purchase purchase) {
        // Does nothing unless the user is logged in and online. Each argument is sent only when
        // non-empty, and purchase may be null.
        if (UserUtils.isLogin(BWNApplication.applicationContext.getActivity())) {
            if (InternetUtils.internet(BWNApplication.applicationContext.getActivity())) {
                ReaderParams reader = new ReaderParams(BWNApplication.applicationContext.getActivity());
                if (!TextUtils.isEmpty(goods_id)) {
                    reader.putExtraParams("goods_id", goods_id);
                }
                if (!TextUtils.isEmpty(reason)) {
                    reader.putExtraParams("reason_type", reason);
                }
                if (!TextUtils.isEmpty(pay_code)) {
                    reader.putExtraParams("pay_code", pay_code);
                }
                if (!TextUtils.isEmpty(pay_status)) {
                    reader.putExtraParams("pay_status", pay_status);
                }
                if (purchase != null) {
                    if (!TextUtils.isEmpty(purchase.getOrderId())) {
                        reader.putExtraParams("pay_order_id", purchase.getOrderId());
                    }
                    if (!TextUtils.isEmpty(purchase.getPurchaseToken())) {
                        reader.putExtraParams("productToken", purchase.getPurchaseToken());
                    }
                }

                HttpUtils.getInstance().sendRequestRequestParams(BWNApplication.applicationContext.getActivity(), "/pay/pay-data-return"
                        , reader.generateParamsJson(), new HttpUtils.ResponseListener() {
                            @Override
                            public void onResponse(String response) {
                                // Once the server receives the report, this goods_id's lock
                                // segment is cleared from is_limit, the same as after a successful
                                // payment.
                                cancelLimitPayLock(BWNApplication.applicationContext.getActivity(), goods_id);
                            }

                            @Override
                            public void onErrorResponse(String error) {
                            }
                        });
            }
        }
    }


    void startPay(String productId);

    void handleOrderInfo(String googleOrderJson);

    interface UpPay {
        /**
         * msg carries either a localized message or the server's error text. ok is true only when
         * the server accepted the order.
         */
        void payResult(String msg, boolean ok);
    }
}
