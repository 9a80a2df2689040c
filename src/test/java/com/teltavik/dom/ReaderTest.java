/*
 * Drives the novel reader under Robolectric with native graphics, against the in-process server
 * state, from opening a book to page turns, layout, bookmarks, purchases, scroll mode, auto-read
 * and the book end. Each test first sets up a user with `user`, then calls `open`, which stores
 * the activity in `reader` for `paywall` and `menu` to use. `turnTo` and `tap` move through pages
 * by touching the page view at fractions of its size. Balances and bought chapters are read from
 * `server.state` only while holding its lock.
 */
package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.server.ServerState;
import com.teltavik.dom.ui.activity.BookEndRecommendActivity;
import com.teltavik.dom.ui.activity.BookInfoActivity;
import com.teltavik.dom.ui.activity.RechargeActivity;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.read.dialog.AutoProgress;
import com.teltavik.dom.ui.read.manager.ReadSettingManager;
import com.teltavik.dom.ui.read.page.PageMode;
import com.teltavik.dom.ui.read.page.TxtPage;
import com.teltavik.dom.utils.ShareUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The novel reader, opened from a book's detail screen; book 101 has chapters 1-2 free, 3-5 at 15 coins. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest extends AppTestBase {
    /**
     * Set by `open` and read by `paywall` and `menu`, so those two helpers only work after `open`
     * has run in the same test.
     */
    private ReadActivity reader;

    /** A logged-in user with these coins and auto-buy setting, as a login leaves them on both sides. */
    private ServerState.User user(long coins, boolean autoBuy) {
        ServerState.User user = loggedIn();
        // Coins and the auto-subscribe flag are written under the same `server.state` monitor that
        // every assertion on them takes.
        synchronized (server.state) {
            user.coins = coins;
            user.autoSub = autoBuy ? 1 : 0;
        }
        // The local preference gets the same auto-buy flag as the server's `autoSub`, so the app's
        // local setting and the server agree before the reader opens.
        ShareUtils.putSetBoolean(RuntimeEnvironment.getApplication(), "AUTOBUY", autoBuy);
        return user;
    }

    /** Opens the book's detail screen and taps "read"; the first-read hint is tapped away. */
    private ReadActivity open(long bookId) {
        BookInfoActivity info = start(BookInfoActivity.class, new Intent().putExtra("book_id", bookId));
        waitUntil("the book's detail", () -> info.findViewById(R.id.activity_bookinfo_startread).isShown());
        click(info, R.id.activity_bookinfo_startread);
        reader = next(info, ReadActivity.class);
        // `mCurPage` can exist before its text is laid out, so the wait also requires `lines`;
        // `text` and the assertions need the lines.
        waitUntil("the first page", () -> reader.mPageLoader.mCurPage != null && reader.mPageLoader.mCurPage.lines != null);
        View hint = reader.findViewById(R.id.activity_read_firstread);
        // The first-read hint only shows on some openings; it is tapped away so that later taps
        // reach the page instead of the hint.
        if (hint.isShown()) hint.performClick();
        return reader;
    }

    /** A tap on the screen at this fraction of the page's width and height. */
    private static void tap(ReadActivity r, float fx, float fy) {
        int[] at = new int[2];
        // The page view's offset in the window is added so that the fractions are relative to the
        // page. For example, with a width of 1080 and `fx` 0.9, the tap lands 972 px right of the
        // page's left edge.
        r.mPageView.getLocationInWindow(at);
        // The event goes to the decor view, so it passes through the window's whole view tree as a
        // real touch would.
        touch(r.getWindow().getDecorView(), at[0] + r.mPageView.getWidth() * fx, at[1] + r.mPageView.getHeight() * fy);
    }

    private static TxtPage page(ReadActivity r) {
        return r.mPageLoader.mCurPage;
    }

    private static String text(ReadActivity r) {
        // Returns an empty string while the page has no lines, so callers can poll `contains` or
        // `startsWith` before the layout is done.
        return page(r).lines == null ? "" : String.join("", page(r).lines);
    }

    /** Taps the right edge until the page is the first one of this chapter with its text in. */
    private static void turnTo(ReadActivity r, long chapterId) {
        // The loop makes at most 10 turns. A turn counts as soon as either the chapter or the page
        // position changes, so pages inside one chapter are stepped through too. If the chapter
        // has not been reached after 10 turns, the assertion below fails.
        for (int i = 0; i < 10 && page(r).chapterId != chapterId; i++) {
            long from = page(r).chapterId;
            int position = page(r).position;
            tap(r, 0.9f, 0.5f);
            waitUntil("a page turn", () -> (page(r).chapterId != from || page(r).position != position) && page(r).lines != null);
        }
        assertEquals(chapterId, page(r).chapterId);
    }

    /** The buy button of the locked chapter on screen, once the server's price and balance are in. */
    private TextView paywall() {
        // The balance label stays empty until the server has answered, so a non-empty balance
        // means the price and the buy button's label are final.
        waitUntil("the paywall's balance", () -> !text(reader, R.id.activity_read_purchase_balance_num).isEmpty());
        return reader.findViewById(R.id.activity_read_purchase_one);
    }

    /** Opens the reader's menu, a moment after the last tap (the reader ignores taps closer than 400 ms). */
    private void menu() {
        pace();
        tap(reader, 0.5f, 0.5f);
        assertTrue(reader.findViewById(R.id.activity_read_bottom_menu).isShown());
    }

    @Test
    public void bookOpensAtChapterOneAndPagesTurnIntoChapterTwo() {
        user(0, false);
        open(101);
        assertEquals(10101, page(reader).chapterId);
        // `text` joins lines with nothing in between, so the chapter title runs straight into the
        // first sentence.
        assertTrue(text(reader), text(reader).startsWith("The Last WellThe caravan stopped at the last well"));
        turnTo(reader, 10102);
        assertTrue(text(reader).startsWith("Footprints in WhiteIn the morning the wind had"));
        // A tap at the left edge turns back, here across the chapter boundary to the last page of
        // chapter 1.
        tap(reader, 0.1f, 0.5f);
        assertEquals(10101, page(reader).chapterId);
    }

    @Test
    public void largerTextLaysTheChapterOutAgain() {
        user(0, false);
        open(101);
        // At the default size, chapter 1 fits on one page.
        assertEquals(1, reader.mPageLoader.mCurPageList.size());
        menu();
        click(reader, R.id.book_read_bottom_setting);
        Dialog settings = ShadowDialog.getLatestDialog();
        // Each tap on the add button raises the size by one step; four taps give the default plus
        // 4, as asserted below.
        for (int i = 0; i < 4; i++) settings.findViewById(R.id.dialog_read_setting_font_add).performClick();
        idle();
        assertEquals(ReadSettingManager.DEFAULT_TEXT_SIZE + 4, ReadSettingManager.getInstance().getRealTextSize());
        // The larger text pushes the end of chapter 1 onto a second page, so the phrase leaves
        // page one and appears on page two.
        assertEquals(2, reader.mPageLoader.mCurPageList.size());
        assertFalse(text(reader).contains("single lantern"));
        assertTrue(String.join("", reader.mPageLoader.mCurPageList.get(1).lines).contains("single lantern"));
    }

    @Test
    public void bookReopensAtTheSavedPage() {
        user(0, false);
        // With text size 24, chapter 1 takes more than one page, so position 1 exists to be saved.
        ReadSettingManager.getInstance().setTextSize(24);
        open(101);
        tap(reader, 0.9f, 0.5f);
        assertEquals(1, page(reader).position);
        String left = text(reader);
        // `onKeyDown` returns false for volume up, leaving the key to the system.
        assertFalse("volume keys are the system's", reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        idle();
        View close = LaunchApp.find(reader, R.id.dialog_read_exit_recommend_x);
        // The exit dialog is closed only after its recommended book name is filled in.
        waitUntil("the exit recommendations", () -> !((TextView) LaunchApp.find(reader, R.id.dialog_read_exit_recommend_bookname)).getText().toString().isEmpty());
        close.performClick();
        idle();
        // Closing the dialog finishes the reader. Reopening then has to restore chapter 10101 at
        // position 1 with the same text.
        assertTrue(reader.isFinishing());
        open(101);
        assertEquals(10101, page(reader).chapterId);
        assertEquals(1, page(reader).position);
        assertEquals(left, text(reader));
    }

    @Test
    public void bookmarkOpensItsPageAndTheCatalogueAChapter() {
        user(0, false);
        ReadSettingManager.getInstance().setTextSize(24);
        open(101);
        String marked = text(reader);
        menu();
        click(reader, R.id.toolbar_into_more);
        // The bookmark is placed on page 0 of chapter 1, whose text is kept in `marked`.
        LaunchApp.find(reader, R.id.dialog_read_head_more_mark).performClick();
        idle();
        tap(reader, 0.9f, 0.5f);
        assertEquals(1, page(reader).position);
        reader.mPageLoader.saveRecord(); // as leaving the reader for a while does
        turnTo(reader, 10102);
        menu();
        click(reader, R.id.book_read_bottom_directory);
        View sheet = dialog(reader, "bookCatalogMarkDialog");
        waitUntil("the bookmark", () -> sheet.findViewById(R.id.item_book_mark_title) != null);
        assertEquals("The Last Well", text(sheet, R.id.item_book_mark_title));
        String content = text(sheet, R.id.item_book_mark_content);
        // The bookmark's content is a snippet of the page. It is matched as a substring with all
        // whitespace removed from both sides, so differences in spacing or line breaks don't
        // matter.
        assertTrue(content + "|" + marked, marked.replaceAll("\\s+", "").contains(content.replaceAll("\\s+", "")));
        sheet.findViewById(R.id.item_book_mark_book_layout).performClick();
        waitUntil("the marked page", () -> page(reader).chapterId == 10101 && page(reader).lines != null);
        // Opening the bookmark returns to position 0, even though position 1 was saved as the
        // reading record.
        assertEquals(0, page(reader).position);
        assertEquals(marked, text(reader));
        menu();
        click(reader, R.id.book_read_bottom_directory);
        View catalogue = dialog(reader, "bookCatalogMarkDialog");
        RecyclerView chapters = catalogue.findViewById(R.id.fragment_book_catalog_list);
        // Row 1 of the catalogue list is chapter 2, as the wait and the assertion below confirm.
        chapters.getChildAt(1).performClick();
        waitUntil("chapter 2", () -> page(reader).chapterId == 10102 && page(reader).lines != null);
        assertTrue(text(reader).startsWith("Footprints in White"));
    }

    @Test
    public void lockedChapterIsBoughtWithCoinsAndShowsItsText() {
        // The user has 100 coins and auto-buy off, so the locked chapter has to be bought by hand.
        ServerState.User user = user(100, false);
        open(101);
        turnTo(reader, 10103);
        // A locked chapter shows only a preview, which ends in "...".
        assertTrue(text(reader).trim().endsWith("..."));
        TextView buy = paywall();
        assertTrue(buy.isShown());
        assertEquals("Buy", buy.getText().toString());
        buy.performClick();
        waitUntil("the whole chapter", () -> text(reader).contains("Someone had left a bowl of dates"));
        synchronized (server.state) {
            // The chapter price of 15 is taken once: 100 − 15 = 85.
            assertEquals(85, user.coins);
            assertTrue(user.bought.contains(10103L));
        }
    }

    @Test
    public void withTooFewCoinsThePaywallLeadsToRecharge() {
        ServerState.User user = user(5, false);
        open(101);
        turnTo(reader, 10103);
        TextView buy = paywall();
        // With 5 coins, which is below the price of 15, the same button offers a top-up instead of
        // a purchase.
        assertEquals("Top up and buy", buy.getText().toString());
        buy.performClick();
        assertEquals(RechargeActivity.class.getName(), started(reader).getComponent().getClassName());
        synchronized (server.state) {
            // Nothing is charged or bought when the button leads to recharge.
            assertEquals(5, user.coins);
            assertTrue(user.bought.isEmpty());
        }
    }

    @Test
    public void autoBuyBuysEachLockedChapterAsItIsReached() {
        ServerState.User user = user(100, true);
        open(101);
        turnTo(reader, 10102);
        // Chapter 2 is free, so passing it with auto-buy on costs nothing.
        synchronized (server.state) { assertEquals(100, user.coins); }
        turnTo(reader, 10103);
        waitUntil("the bought chapter", () -> text(reader).contains("Someone had left a bowl of dates"));
        synchronized (server.state) {
            // Only chapter 3 is bought on arrival (100 − 15 = 85); chapter 4 is not bought ahead
            // of time.
            assertEquals(85, user.coins);
            assertFalse(user.bought.contains(10104L));
        }
    }

    @Test
    public void batchOfChaptersIsBoughtAtTheServersDiscount() {
        ServerState.User user = user(100, false);
        open(101);
        turnTo(reader, 10103);
        reader.setPurchase(false, 2, reader.mPageLoader.bookChapter); // the paged reader's purchase callback, buy type 2
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView options = dialog.findViewById(R.id.dialog_rv_new_chapter_type);
        // The batch dialog lists three options, filled in once the server answers.
        waitUntil("the options", () -> options.getChildCount() == 3);
        View rest = options.getChildAt(2);
        // Option 2 covers the remaining locked chapters 3, 4 and 5, which makes 3.
        assertEquals("All the rest (3)", ((TextView) rest.findViewById(R.id.item_tv_num_new_chapter_purchase)).getText().toString());
        assertEquals("10% off", ((TextView) rest.findViewById(R.id.item_tv_discounts_new_chapter_purchase)).getText().toString());
        rest.performClick();
        dialog.findViewById(R.id.activity_pay_tv).performClick();
        waitUntil("the whole chapter", () -> text(reader).contains("Someone had left a bowl of dates"));
        synchronized (server.state) {
            // Three chapters at 15 would cost 45; the server's discounted charge for the batch is
            // 40.
            assertEquals(100 - 40, user.coins);
            assertTrue(user.bought.containsAll(java.util.List.of(10103L, 10104L, 10105L)));
        }
    }

    @Test
    public void scrollModeLoadsTheNextChapterAtTheEnd() {
        user(0, false);
        open(101);
        menu();
        click(reader, R.id.book_read_bottom_setting);
        // This settings button switches the page mode to scroll, as the assertion below checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_read_setting_auto_read_text).performClick();
        idle();
        assertEquals(PageMode.SCROLL, ReadSettingManager.getInstance().getPageMode());
        assertTrue(reader.findViewById(R.id.read_recyclerView).isShown());
        java.util.List<TxtPage> pages = reader.readBookVerAdapter.list;
        // In scroll mode the adapter holds one page per loaded chapter, starting with chapters 1
        // and 2.
        waitUntil("chapters 1 and 2", () -> pages.size() == 2 && pages.get(1).chapterId == 10102);
        View list = reader.findViewById(R.id.read_smartRefreshLayout);
        java.util.List<Integer> inserted = new java.util.ArrayList<>();
        // The observer records the start and count of each insertion, so the test can check that
        // the adapter is told where the new page went.
        reader.readBookVerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { inserted.add(start); inserted.add(count); }
        });
        ((RecyclerView) reader.findViewById(R.id.read_recyclerView)).scrollBy(0, 5000);
        // The list is scrolled to its bottom and then dragged up past the end, which triggers
        // loading of the next chapter.
        drag(list, -900);
        waitUntil("chapter 3", () -> pages.size() == 3 && pages.get(2).chapterId == 10103);
        // Chapter 3 goes in at index 2 as a single item, so the observer sees exactly start 2 and
        // count 1.
        assertEquals("the new page is reported inserted at its place", java.util.List.of(2, 1), inserted);
    }

    @Test
    public void autoReadTurnsThePageUntilPausedAndStopped() {
        user(0, false);
        open(101);
        menu();
        click(reader, R.id.toolbar_into_more);
        // Starts auto-read from the "more" menu.
        LaunchApp.find(reader, R.id.dialog_read_head_more_auto).performClick();
        // A page lasts 13 s at the default speed: the clock moves on while the reader's timer ticks.
        waitUntil("the next page", () -> {
            later(500);
            return page(reader).chapterId == 10102;
        });
        pace();
        // A tap in the middle while auto-reading pauses it and shows the auto-read dialog.
        tap(reader, 0.5f, 0.5f);
        Dialog auto = ShadowDialog.getLatestDialog();
        assertTrue(auto.isShowing() && AutoProgress.getInstance().isPause());
        // The dialog shows the current auto-read speed from the settings.
        assertEquals(String.valueOf(ReadSettingManager.getInstance().getAutoSpeed()), ((TextView) auto.findViewById(R.id.auto_setting_speed)).getText().toString());
        auto.findViewById(R.id.auto_setting_exit).performClick();
        // Exit in the dialog stops auto-read altogether, not just pauses it.
        assertTrue(AutoProgress.getInstance().isStop());
    }

    @Test
    public void finishingTheLastChapterOpensTheBookEnd() {
        user(0, false);
        open(104); // free for a limited time: every chapter is readable
        // One more right-edge tap after reaching chapter 10404 leaves the book and starts the
        // book-end screen.
        turnTo(reader, 10404);
        tap(reader, 0.9f, 0.5f);
        assertEquals(BookEndRecommendActivity.class.getName(), started(reader).getComponent().getClassName());
    }
}
