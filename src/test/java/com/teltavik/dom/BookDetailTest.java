/*
 * Tests the book detail screen against the local server: catalogue data, adding to the shelf,
 * comments, the chapter catalogue and bookmarks, downloads read with the server stopped, and share
 * rewards. Most tests log in first with loggedIn, which writes the server user's token and UID
 * into the app, and then open the screen through detail. Each step checks both sides: the server's
 * record read under its lock, and local storage through ObjectBox or the shown views. Dialogs are
 * reached by their fragment tag through dialog, so a tag change breaks the matching test.
 */
package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavik.dom.model.Downoption;
import com.teltavik.dom.server.ServerState;
import com.teltavik.dom.server.StubServer;
import com.teltavik.dom.ui.activity.BaseOptionActivity;
import com.teltavik.dom.ui.activity.BookInfoActivity;
import com.teltavik.dom.ui.activity.MainActivity;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.utils.ObjectBoxUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class BookDetailTest extends AppTestBase {
    @Test
    public void detailShowsTheBookOfTheCatalogueAndAddsIt() {
        // The login must be stored before the screen opens, so that the screen's first requests
        // carry this user's token.
        ServerState.User user = loggedIn();
        BookInfoActivity info = detail(101);
        assertEquals("Mara Ellison", text(info, R.id.activity_bookinfo_writer_value));
        assertEquals("Adventure", text(info, R.id.activity_bookinfo_classify_value));
        assertEquals("The Keeper of the Lantern", text(info, R.id.activity_bookinfo_chapter_value));
        assertTrue(find(info.getWindow().getDecorView(), "Friendship") != null);
        click(info, R.id.activity_bookinfo_toolbar_add_layout);
        // The user object is the server's own record, so it is read under the server lock while
        // the request may still be landing.
        waitUntil("the server's shelf", () -> { synchronized (server.state) { return user.shelfBooks.contains(101L); } });
        // The add also writes one row to the local ObjectBox shelf, next to the server's copy.
        assertEquals(1, ObjectBoxUtils.getBookShelfData().size());
    }

    @Test
    public void aCommentWrittenHereShowsOnTheReloadedDetail() {
        loggedIn();
        BookInfoActivity info = detail(101);
        click(info, R.id.activity_bookinfo_addcomment);
        // The comment box is a DialogFragment shown under this tag, reached through its window.
        View input = dialog(info, "bookInfoInputCommentDialogFragment");
        ((EditText) input.findViewById(R.id.dialog_book_info_input_comment_editText)).setText("A fine road story");
        input.findViewById(R.id.dialog_book_info_input_comment_post).performClick();
        waitUntil("the comment", () -> find(info.getWindow().getDecorView(), "A fine road story") != null);
        // The first stored comment on the server must carry the posted text.
        synchronized (server.state) { assertEquals("A fine road story", server.state.comments.get(0).content); }
        assertEquals("Comments(1)", text(info, R.id.activity_bookinfo_comments_title));
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.activity_bookinfo_tags_recycler)).getChildCount());
    }

    @Test
    public void catalogueOpensChapterThreeInTheReader() {
        loggedIn();
        BookInfoActivity info = detail(101);
        click(info, R.id.activity_bookinfo_chapter_more);
        View catalogue = dialog(info, "bookCatalogMarkDialog");
        tap(catalogue, "The Post at Qarim");
        // Tapping a chapter in the catalogue starts the reader, which this opens as the system
        // would.
        ReadActivity reader = next(info, ReadActivity.class);
        // Chapter ids here follow book id times 100 plus the chapter's number: 101 * 100 + 3 =
        // 10103.
        assertEquals(10103, reader.mPageLoader.bookChapter.chapter_id);
    }

    @Test
    public void bookmarkMadeInTheReaderIsListedAndDeletedHere() {
        loggedIn();
        BookInfoActivity info = detail(102);
        click(info, R.id.activity_bookinfo_chapter_more);
        View firstOpening = dialog(info, "bookCatalogMarkDialog");
        tap(firstOpening, "Osric's Last Lesson");
        ReadActivity reader = next(info, ReadActivity.class);
        // The reader loads its page asynchronously, and marking needs a current page.
        waitUntil("the page", () -> reader.mPageLoader.mCurPage != null);
        click(reader, R.id.toolbar_into_more);
        // The bookmark is made from the reader's header menu dialog.
        dialog(reader, "ReadHeadMoreDialog").findViewById(R.id.dialog_read_head_more_mark).performClick();
        // The detail screen is still open beneath the reader, and reopening its catalogue reads
        // the bookmarks again.
        click(info, R.id.activity_bookinfo_chapter_more);
        View catalogue = dialog(info, "bookCatalogMarkDialog");
        // The tab layout's first child holds the tab views; the catalogue and bookmark tabs make
        // two.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) catalogue.findViewById(R.id.book_catalog_mark_smartTabLayout)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        // The second tab switches the pager to the bookmark page.
        tabs.getChildAt(1).performClick();
        idle();
        // The pager's second child is the bookmark page, shown after the tab click above.
        View marks = ((ViewGroup) catalogue.findViewById(R.id.book_catalog_mark_viewPager)).getChildAt(1);
        assertTrue(find(marks, "Osric's Last Lesson") != null);
        marks.findViewById(R.id.item_book_mark_del).performClick();
        idle();
        // Deleting removes the mark from local storage, and the page then shows its empty view.
        assertTrue(ObjectBoxUtils.getBookMarkBeanList(102).isEmpty());
        assertEquals(View.VISIBLE, marks.findViewById(R.id.fragment_book_catalog_empty).getVisibility());
    }

    @Test
    public void downloadedChaptersAreListedAndReadWithTheServerStopped() {
        loggedIn();
        BookInfoActivity info = detail(104);
        click(info, R.id.activity_bookinfo_toolbar_down_layout);
        waitUntil("the download sheet", () -> info.getSupportFragmentManager().findFragmentByTag("BookDownDialogFragment") != null);
        dialog(info, "BookDownDialogFragment").findViewById(R.id.dialog_book_down_button).performClick();
        // A stored Downoption row means the download finished on the app's side.
        waitUntil("the download", () -> !BWNApplication.applicationContext.getBoxStore().boxFor(Downoption.class).getAll().isEmpty());
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.activity_main_mine);
        waitUntil("the Downloads row", () -> find(main.getWindow().getDecorView(), "Downloads") != null);
        // Stopping the server before opening Downloads forces both the list and the reader to use
        // only what was stored locally.
        server.stop();
        tap(main.getWindow().getDecorView(), "Downloads");
        Activity downloads = next(main, BaseOptionActivity.class);
        assertEquals("Letters to the Harbour", ((TextView) downloads.findViewById(R.id.recyclerview_item_readhistory_name)).getText().toString());
        downloads.findViewById(R.id.recyclerview_item_readhistory_goon).performClick();
        ReadActivity reader = next(downloads, ReadActivity.class);
        waitUntil("the page", () -> reader.mPageLoader.mCurPage != null);
        // The page's text comes from the downloaded chapter, since no server is running.
        assertTrue(reader.mPageLoader.mCurPage.getLineTexts().startsWith("The letter was addressed to the harbour-master"));
        // The server is started again so the teardown, which stops server, finds a running one as
        // in the other tests.
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @Test
    public void aShareAddsTheRewardOnce() {
        ServerState.User user = loggedIn();
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Registering a package under that name in Robolectric's package manager makes the app see
        // the sharing app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        BookInfoActivity info = detail(103);
        long coins;
        synchronized (server.state) { coins = user.coins; }
        // Two shares are made to check that the reward is not given twice.
        for (int i = 0; i < 2; i++) {
            click(info, R.id.activity_bookinfo_toolbar_share_layout);
            waitUntil("the share sheet", () -> info.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") != null);
            ViewGroup options = dialog(info, "ShareDialogFragment").findViewById(R.id.dialog_share_recyclerView);
            // The first option in the share sheet is chosen, and the sheet closes when the share
            // ends.
            options.getChildAt(0).performClick();
            waitUntil("the share to end", () -> info.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") == null);
        }
        // Both shares together add 20 coins, which shows the reward was counted once.
        synchronized (server.state) { assertEquals(coins + 20, user.coins); }
    }

    @Test
    public void aShareAnsweredWhileTheScreenIsStoppedOpensOnReturn() {
        // launch rather than start keeps the controller so the test can drive the lifecycle; no
        // login is needed for this flow.
        ActivityController<BookInfoActivity> screen = launch(BookInfoActivity.class, new Intent().putExtra("book_id", 103L));
        BookInfoActivity info = screen.get();
        waitUntil("the book's page", () -> !text(info, R.id.activity_bookinfo_bookname).isEmpty());
        info.findViewById(R.id.activity_bookinfo_toolbar_share_layout).performClick();
        // The state is saved and the screen stopped before the share's answer arrives, when a
        // fragment cannot normally be shown.
        screen.pause().saveInstanceState(new Bundle()).stop();
        waitUntil("the share's answer", () -> info.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") != null);
        // Once started and resumed again, the share sheet added while stopped must be on screen.
        screen.start().resume();
        assertTrue(dialog(info, "ShareDialogFragment").isShown());
    }

    /**
     * Opens the detail for a book id and waits until the server's answer has filled in the book's
     * name.
     */
    private BookInfoActivity detail(long id) {
        BookInfoActivity info = start(BookInfoActivity.class, new Intent().putExtra("book_id", id));
        waitUntil("the book's page", () -> !text(info, R.id.activity_bookinfo_bookname).isEmpty());
        return info;
    }
}
