/*
 * Drives the task centre, daily sign-in, the timed reading reward, gifts and the top-fans screen
 * for a logged-in user, and checks the coin balance kept in `server.state`. Each test stores its
 * user in `user`, which `coins()` reads under the state's lock. Tapping the same thing twice is
 * separated by `pace()`, and a second tap or a reopened task centre must not pay again.
 */
package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teltavik.dom.server.ServerState;
import com.teltavik.dom.ui.activity.BookInfoActivity;
import com.teltavik.dom.ui.activity.RechargeActivity;
import com.teltavik.dom.ui.activity.TaskCenterActivity;
import com.teltavik.dom.ui.activity.TopFansActivity;

import org.junit.Test;

/** Task centre, sign-in, reading reward, gifts and fans. */
public class RewardsTest extends AppTestBase {
    /**
     * Set at the start of each test; `coins()` depends on it.
     */
    private ServerState.User user;

    private long coins() {
        synchronized (server.state) { return user.coins; }
    }

    private TaskCenterActivity taskCenter() {
        TaskCenterActivity a = start(TaskCenterActivity.class, new Intent());
        waitUntil("the task list", () -> a.findViewById(R.id.listview_taskcenter_task_labe) != null);
        return a;
    }

    private static void tapTask(Activity a, int row) {
        AdapterView<?> list = a.findViewById(R.id.item_list_taskcenter_out_list);
        // The row index is passed as both the position and the id of the item click.
        list.performItemClick(list.getChildAt(row), row, row);
        idle();
    }

    @Test
    public void signInAddsTheDaysCoinsOnceThenAVideoAddsItsBonus() {
        user = loggedIn();
        TaskCenterActivity a = taskCenter();
        // Before signing in, the calendar shows today's award of 10.
        assertEquals("+10", text(a, R.id.item_list_taskcenter_head_days_status)); // today's award on the calendar
        click(a, R.id.activity_taskcenter_sign);
        waitUntil("the video offer", () -> LaunchApp.find(a, R.id.dialog_sign_watch_video_play) != null);
        assertEquals("+10 Coins", text(a, R.id.dialog_sign_watch_video_title));
        // Signing in pays the 10 coins at once, before the video offer is used.
        assertEquals(10, coins());
        LaunchApp.find(a, R.id.dialog_sign_watch_video_play).performClick();
        // Watching the offered video adds another 10, giving 20.
        waitUntil("the video bonus", () -> coins() == 20);
        waitUntil("the reloaded calendar", () -> text(a, R.id.activity_taskcenter_sign).startsWith("Tomorrow"));
        // After the reload, today's slot no longer shows an award.
        assertEquals("", text(a, R.id.item_list_taskcenter_head_days_status));
        pace();
        TaskCenterActivity again = taskCenter();
        // A fresh task centre already shows that the next sign-in is tomorrow. Tapping it again
        // leaves the balance at 20 and the server with one sign day.
        assertEquals("Tomorrow +10 Coins", text(again, R.id.activity_taskcenter_sign));
        click(again, R.id.activity_taskcenter_sign);
        pace();
        assertEquals(20, coins());
        synchronized (server.state) { assertEquals(1, user.signDays.size()); }
    }

    @Test
    public void taskRowsDoTheirActionsAndAwardsAreReceivedOnce() {
        user = loggedIn();
        TaskCenterActivity a = taskCenter();
        // Row 4 is the video task, as its label confirms.
        assertEquals("Watch a video", ((TextView) ((AdapterView<?>) a.findViewById(R.id.item_list_taskcenter_out_list)).getChildAt(4)
                .findViewById(R.id.listview_taskcenter_task_labe)).getText().toString());
        tapTask(a, 4);
        // The video pays 5 coins, then the reloaded task centre pays the task's award of 5 once.
        waitUntil("the video and its task award", () -> coins() == 10);
        pace();
        // A second tap on the finished task pays nothing, and neither does reopening the task
        // centre.
        tapTask(a, 4);
        pace();
        assertEquals(10, coins());
        taskCenter();
        assertEquals(10, coins());
        tapTask(a, 1); // add a book to the shelf: off to the store
        assertTrue(a.isFinishing());
    }

    @Test
    public void monthCardCoinsReceivedOnceADay() {
        user = loggedIn();
        // The user is given a month card that has not expired.
        synchronized (server.state) { user.monthCardUntil = "2999-01-01"; }
        TaskCenterActivity a = taskCenter();
        // Row 5 claims the card's daily 30 coins; a second tap the same day pays nothing.
        tapTask(a, 5);
        waitUntil("the card's coins", () -> coins() == 30);
        pace();
        tapTask(a, 5);
        pace();
        assertEquals(30, coins());
    }

    @Test
    public void readingTimeClaimsTheTimedReward() {
        user = loggedIn();
        BookInfoActivity info = start(BookInfoActivity.class, new Intent().putExtra("book_id", 101L));
        waitUntil("the book", () -> "The Salt Road".equals(text(info, R.id.activity_bookinfo_bookname)));
        click(info, R.id.activity_bookinfo_startread);
        Activity reader = next(info);
        waitUntil("the reward ring", () -> reader.findViewById(R.id.reward_layout).getVisibility() == View.VISIBLE);
        // The ring promises 5 coins, and none have been paid yet.
        assertEquals("+ 5 Coins", text(reader, R.id.reward_progress_tips));
        assertEquals(0, coins());
        for (int i = 0; i < 3; i++) {
            // Each round sends a touch to the reader's content and then moves the clock 40 s on,
            // which makes 120 s over the three rounds.
            reader.findViewById(android.R.id.content).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
            later(40_000);
        }
        waitUntil("the timed reward", () -> coins() == 5);
    }

    @Test
    public void giftLowersTheBalanceAndTooFewCoinsLeadToRecharge() {
        user = loggedIn();
        synchronized (server.state) {
            user.coins = 40;
            // A gift of 10 on book 101 from a second user gives the fans list a runner-up behind
            // this user.
            ServerState.GiftSent other = new ServerState.GiftSent();
            other.uid = server.state.newUser("other-device").uid;
            other.book_id = 101;
            other.gift_id = 1;
            other.price = 10;
            server.state.gifts.add(other);
        }
        BookInfoActivity a = start(BookInfoActivity.class, new Intent().putExtra("book_id", 101L));
        waitUntil("the book's fans", () -> a.findViewById(R.id.activity_bookinfo_fans_more).isShown());
        click(a, R.id.activity_bookinfo_fans_more);
        waitUntil("the gifts", () -> LaunchApp.find(a, R.id.item_dialog_reward_title) != null);
        AdapterView<?> gifts = (AdapterView<?>) LaunchApp.find(a, R.id.fragment_reward_viewpager);
        assertEquals("40", text(a, R.id.dialog_month_yue_money));
        gifts.performItemClick(gifts.getChildAt(3), 3, 3); // a castle: 500 coins
        LaunchApp.find(a, R.id.dialog_month_ticket_btn).performClick();
        // The 500-coin castle costs more than the balance of 40, so sending it starts the recharge
        // screen and charges nothing.
        assertEquals(RechargeActivity.class.getName(), started(a).getComponent().getClassName());
        assertEquals(40, coins());
        pace();
        gifts.performItemClick(gifts.getChildAt(0), 0, 0); // three flowers: 30 coins
        for (int i = 0; i < 2; i++) {
            // Two taps on add take the count from 1 to 3, as asserted below.
            LaunchApp.find(a, R.id.dialog_month_num_add).performClick();
            pace();
        }
        assertEquals("3", text(a, R.id.dialog_month_num));
        LaunchApp.find(a, R.id.dialog_month_ticket_btn).performClick();
        // 40 − 30 = 10 after the three flowers.
        waitUntil("the gift sent", () -> coins() == 10);
        TopFansActivity fans = start(TopFansActivity.class, new Intent().putExtra("book_id", 101L));
        // This user's 30 coins rank first; the other user's gift of 10 puts them second.
        waitUntil("the top fans", () -> text(fans, R.id.activity_top_fans_one_name).equals(user.nickname));
        assertEquals("30 Coins", text(fans, R.id.activity_top_fans_one_num));
        assertTrue(text(fans, R.id.activity_top_fans_two_name).startsWith("Reader "));
    }
}
