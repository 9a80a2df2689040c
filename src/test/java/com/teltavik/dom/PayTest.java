/*
 * Exercises the recharge, VIP, month card and reader paywall screens against the stub server while
 * Play billing is unavailable, so each purchase ends in the cancel-reasons popup. The tests read
 * the server's per-path request records to check what was reported, and each ends with
 * assertUnpaid, which requires the 40 coins set before the screen opened, no VIP and no month
 * card. Every test assigns the user field, through open or directly, before the helpers that read
 * it run.
 */
package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.pay.GooglePayActivity;
import com.teltavik.dom.server.ServerState;
import com.teltavik.dom.ui.activity.BookInfoActivity;
import com.teltavik.dom.ui.activity.FeedBackPostActivity;
import com.teltavik.dom.ui.activity.MonthCardInfoActivity;
import com.teltavik.dom.ui.activity.RechargeActivity;
import com.teltavik.dom.ui.activity.VipRechargeActivity;
import com.teltavik.dom.ui.activity.WebViewActivity;
import com.teltavik.dom.utils.ObjectBoxUtils;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Purchases: billing is unavailable here, so every Play purchase ends unpaid. */
public class PayTest extends AppTestBase {
    /**
     * Set by open or directly by a test, and read by assertUnpaid.
     */
    private ServerState.User user;

    /**
     * The coins are set before the screen starts, so its first load sees 40. Returns once a view
     * from the server's item list exists.
     */
    private <T extends GooglePayActivity> T open(Class<T> cls, int item) {
        user = loggedIn();
        synchronized (server.state) { user.coins = 40; }
        T a = start(cls, new Intent().putExtra("title", "Month card"));
        waitUntil("the server's items", () -> a.findViewById(item) != null);
        return a;
    }

    /**
     * Looks for the application's latest popup window, where the cancel-reasons sheet appears
     * after a failed purchase, and returns it once it is showing.
     */
    private static PopupWindow reasons() {
        waitUntil("the reasons", () -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void assertUnpaid() {
        synchronized (server.state) {
            assertEquals(40, user.coins);
            assertFalse(user.vip);
            // An empty string, not null, means no month card.
            assertEquals("", user.monthCardUntil);
        }
    }

    @Test
    public void playPurchaseFailsAndTheChosenReasonReachesTheServer() {
        RechargeActivity a = open(RechargeActivity.class, R.id.item_pay_gold_linear);
        RecyclerView items = a.findViewById(R.id.activity_recharge_gold_recyclerView);
        // The server offers four coin items; the second, 500 coins, is the one bought here.
        assertEquals(4, items.getAdapter().getItemCount());
        assertEquals("500", text(items.getChildAt(1), R.id.item_pay_gold_detail_article));
        items.getChildAt(1).performClick();
        View popup = reasons().getContentView();
        ListView options = popup.findViewById(R.id.dialog_user_cancel_pay_options);
        assertEquals("I want another amount", text(options.getChildAt(0), R.id.item_user_cancel_pay_reason_text));
        // Picks the fourth reason; the test expects it to reach the server as reason_type 0.
        options.getChildAt(3).performClick();
        popup.findViewById(R.id.dialog_user_cancel_pay_submit).performClick();
        waitUntil("the reason on the server", () -> !records("/pay/pay-data-return").isEmpty());
        Map<String, Object> report = records("/pay/pay-data-return").get(0);
        assertEquals("102", report.get("goods_id"));
        assertEquals("0", report.get("reason_type"));
        // Submitting a reason also opens the feedback form.
        assertEquals(FeedBackPostActivity.class.getName(), started(a).getComponent().getClassName());
        // Nothing was sent for verification, since no purchase succeeded.
        assertTrue(records("/pay/google-pay").isEmpty());
        assertUnpaid();
    }

    @Test
    public void limitedItemTakesAndReleasesTheServersLock() {
        RechargeActivity a = open(RechargeActivity.class, R.id.item_pay_gold_linear);
        ((RecyclerView) a.findViewById(R.id.activity_recharge_gold_recyclerView)).getChildAt(0).performClick();
        View popup = reasons().getContentView();
        synchronized (server.state) { assertEquals(List.of("101"), List.copyOf(user.limitLocks)); }
        // Cancelling the popup, rather than submitting a reason, releases the lock and reports
        // reason_type 98.
        popup.findViewById(R.id.dialog_user_cancel_pay_cancel).performClick();
        waitUntil("the lock released", () -> { synchronized (server.state) { return user.limitLocks.isEmpty(); } });
        assertEquals("98", records("/pay/pay-data-return").get(0).get("reason_type"));
        assertUnpaid();
    }

    @Test
    public void webGatewayItemOpensItsPage() {
        RechargeActivity a = open(RechargeActivity.class, R.id.item_pay_gold_linear);
        ((RecyclerView) a.findViewById(R.id.activity_recharge_gold_recyclerView)).getChildAt(2).performClick();
        View root = dialog(a, "PAYMENTMETHOD");
        RecyclerView methods = root.findViewById(R.id.dialog_payment_rv_method);
        assertEquals("Card (web page)", text(methods.getChildAt(1), R.id.weixin_paytype_textview));
        methods.getChildAt(1).performClick();
        // Confirming with the web method opens a WebView on the server's payment page for goods
        // 103, with the user's token in the query.
        root.findViewById(R.id.activity_pay_tv).performClick();
        Activity web = next(a, WebViewActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.activity_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18686/pay/web?goods_id=103&"));
        assertTrue(url, url.contains("token=" + user.token));
        assertUnpaid();
    }

    @Test
    public void vipPlansListedAndTheLibraryOpens() {
        VipRechargeActivity a = open(VipRechargeActivity.class, R.id.item_recharge_vip_layout);
        RecyclerView plans = a.findViewById(R.id.activity_vip_recharge_recyclerView);
        // The second plan is the yearly one; clicking it reports goods 202 to /pay/click before
        // billing fails.
        assertEquals("VIP for one year", text(plans.getChildAt(1), R.id.pay_item_title));
        assertEquals("Not a VIP member yet", text(a.getWindow().getDecorView(), R.id.activity_vip_recharge_head_user_desc));
        plans.getChildAt(1).performClick();
        reasons();
        waitUntil("the click on the server", () -> !records("/pay/click").isEmpty());
        assertEquals("202", records("/pay/click").get(0).get("goods_id"));
        // The exclusive library entry starts a screen with an OPTION extra of 150.
        click(a, R.id.activity_vip_recharge_exclusive_layout);
        assertEquals(150, started(a).getIntExtra("OPTION", 0));
        assertUnpaid();
    }

    @Test
    public void monthCardShownAndItsPurchaseFails() {
        MonthCardInfoActivity a = open(MonthCardInfoActivity.class, R.id.item_monthcard_tv_des);
        View root = a.getWindow().getDecorView();
        // The description and the no-card title come from the server's month card data for a user
        // who has no card.
        assertEquals("500 coins now and 30 coins every day for 30 days", text(root, R.id.item_monthcard_tv_des));
        assertEquals("No month card", text(root, R.id.activity_monthcard_tv_total_title));
        root.findViewById(R.id.item_monthcard_tv_buy).performClick();
        reasons();
        waitUntil("the click on the server", () -> !records("/pay/click").isEmpty());
        assertEquals("301", records("/pay/click").get(0).get("goods_id"));
        assertUnpaid();
    }

    @Test
    public void readerTierFailsAndAClosedSheetLeadsBackToRecharge() {
        user = loggedIn();
        synchronized (server.state) {
            user.coins = 40;
            user.autoSub = 0; // else the reader buys the chapter with the coins
        }
        Book book = new Book();
        book.book_id = 101;
        book.current_chapter_id = 10103; // a chapter to buy
        ObjectBoxUtils.addData(book, Book.class);
        BookInfoActivity info = start(BookInfoActivity.class, new Intent().putExtra("book_id", 101L));
        // The start button is pressed only after the book's data has loaded.
        waitUntil("the book", () -> "The Salt Road".equals(text(info.getWindow().getDecorView(), R.id.activity_bookinfo_bookname)));
        click(info, R.id.activity_bookinfo_startread);
        FragmentActivity reader = (FragmentActivity) next(info);
        // With auto-buy off and only 40 coins, the reader shows its recharge tiers for the
        // chapter.
        waitUntil("the recharge tiers", () -> reader.findViewById(R.id.item_read_goods_lay) != null);
        RecyclerView tiers = reader.findViewById(R.id.activity_read_purchase_list);
        tiers.getChildAt(1).performClick(); // Play only: billing is unavailable
        waitUntil("the click on the server", () -> !records("/pay/click").isEmpty());
        tiers.getChildAt(2).performClick(); // Play or the web gateway: the sheet
        // Closing the method sheet leads to the reasons popup, whose first reason is submitted
        // without a tap.
        dialog(reader, "PAYMENTMETHOD").findViewById(R.id.dialog_user_cancel_pay_cancel).performClick();
        reasons().getContentView().findViewById(R.id.dialog_user_cancel_pay_submit).performClick(); // "I want another amount"
        waitUntil("the reason on the server", () -> !records("/pay/pay-data-return").isEmpty());
        assertEquals("1", records("/pay/pay-data-return").get(0).get("reason_type"));
        // After the reason is sent, the reader moves on to the recharge screen.
        assertEquals(RechargeActivity.class.getName(), started(reader).getComponent().getClassName());
        assertTrue(records("/pay/google-pay").isEmpty());
        assertUnpaid();
        synchronized (server.state) { assertEquals(0, user.autoSub); } // the paywall showing its switch did not turn auto-buy on
    }

    /** Only here, in the tests, does Play answer "paid": the server cannot verify it, grants nothing, and the order is kept to resend. */
    @Test
    public void paidAnswerFromPlayIsNotGranted() throws Exception {
        RechargeActivity a = open(RechargeActivity.class, R.id.item_pay_gold_linear);
        ((RecyclerView) a.findViewById(R.id.activity_recharge_gold_recyclerView)).getChildAt(1).performClick();
        reasons().dismiss();
        // Calls the screen's purchase listener directly with a Purchase built from order JSON
        // carrying purchase token tok-1; the server refuses it, and the reasons popup shows again.
        a.mOnPurchaseFinishedListener.onPurchaseSuccess(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"coins_500\",\"purchaseToken\":\"tok-1\","
                + "\"purchaseTime\":1700000000000,\"purchaseState\":0}", "test"));
        waitUntil("the refusal", () -> !records("/pay/google-pay").isEmpty());
        reasons();
        assertEquals("tok-1", records("/pay/google-pay").get(0).get("productToken"));
        // The refused order stays in local storage with its token, ready to be sent again.
        assertEquals("tok-1", ObjectBoxUtils.getGoogleOrderList().get(0).productToken);
        assertUnpaid();
    }
}
