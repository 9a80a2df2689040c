/*
 * Drives the comment, reply, report, my-comments and feedback screens against the in-process
 * server and checks both what the screens show and what the server's shared state recorded. The
 * helpers plant comments and users inside blocks synchronized on server.state, the same lock every
 * test holds when it reads that state, because the app's requests are answered off the test
 * thread. Each test first builds its own data, then reaches the screen through the app's own
 * navigation or a direct start, and waits on visible text before it asserts.
 */
package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.teltavik.dom.model.AnswerFeedBackListBean;
import com.teltavik.dom.server.ServerState;
import com.teltavik.dom.ui.activity.CommentActivity;
import com.teltavik.dom.ui.activity.FeedBackReplyListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Comments and their replies and reports, "my comments", feedback and the message list. */
public class CommentsTest extends AppTestBase {
    /**
     * Book id used by the planted comments and by the comment list's current_id extra; PayTest
     * opens the same id and expects the title "The Salt Road", the title tapped in the first test
     * here.
     */
    static final long BOOK = 101;

    /** A comment another reader left on the server. */
    private ServerState.Comment comment(long uid, long bookId, long comicId, String content) {
        // The id, the timestamp and the insertion all happen under the server's lock, so they stay
        // consistent; a book comment passes comicId 0 and a comic comment passes bookId 0, as the
        // my-comments test does.
        synchronized (server.state) {
            ServerState.Comment c = new ServerState.Comment();
            c.comment_id = server.state.newId();
            c.uid = uid;
            c.book_id = bookId;
            c.comic_id = comicId;
            c.content = content;
            c.time = server.state.now();
            server.state.comments.add(c);
            return c;
        }
    }

    /**
     * A separate user registered under its own device key, so comments and replies come from
     * someone other than the app's own user.
     */
    private ServerState.User otherReader() {
        synchronized (server.state) { return server.state.newUser("other-device"); }
    }

    private Activity commentList() {
        // Opens the list for BOOK with productType 0 and returns only once a comment's content
        // view exists, so the caller must plant at least one comment first or the wait cannot be
        // met.
        Activity list = start(CommentActivity.class, new Intent().putExtra("current_id", BOOK).putExtra("productType", 0));
        waitUntil("the comment list", () -> list.findViewById(R.id.item_info_content_comment_content) != null);
        return list;
    }

    @Test
    public void bookCommentIsPostedAtTheTopAndAnEmptyOneIsRefused() {
        // Planted before the app starts so the list's first load already holds one comment, which
        // makes the expected count 2 after posting.
        comment(otherReader().uid, BOOK, 0, "An older comment");
        Activity main = startApp();
        View store = main.getWindow().getDecorView();
        tap(store, "The Salt Road");
        Activity info = next(main);
        waitUntil("the book's comments", () -> info.findViewById(R.id.activity_bookinfo_comments_more).isShown());
        click(info, R.id.activity_bookinfo_comments_more);
        Activity list = next(info);
        View root = list.getWindow().getDecorView();
        waitUntil("the comments", () -> find(root, "An older comment") != null);

        EditText input = list.findViewById(R.id.activity_comment_list_add_comment);
        // Whitespace only: the screen treats it as empty and shows a toast instead of sending a
        // request.
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
        assertEquals("Please write something", toast());

        input.setText("A fine first chapter");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil("the new comment", () -> find(root, "A fine first chapter") != null);
        // The first content view in the list holds the new comment, so it was placed above the
        // older one.
        assertEquals("A fine first chapter", text(list, R.id.item_info_content_comment_content));
        assertEquals("Book comments (2)", text(list, R.id.public_sns_topbar_title));
        // Exactly two on the server: the blank attempt added nothing.
        synchronized (server.state) { assertEquals(2, server.state.comments.size()); }
    }

    @Test
    public void replyShowsUnderTheCommentAndItsAuthorIsTold() {
        ServerState.User other = otherReader();
        comment(other.uid, BOOK, 0, "Who is the narrator?");
        // The reply needs a logged-in app user, while the comment's author stays the other reader.
        loggedIn();
        Activity list = commentList();
        tap(list.getWindow().getDecorView(), "Who is the narrator?");
        Activity detail = next(list);
        ((EditText) detail.findViewById(R.id.activity_comment_info_input)).setText("The sailor");
        click(detail, R.id.activity_comment_info_send);
        waitUntil("the reply in the comment's detail", () -> find(detail.getWindow().getDecorView(), "The sailor") != null);
        // In the list the reply appears after a full-width colon, so matching on that prefix finds
        // the list's entry rather than bare text.
        waitUntil("the reply under the comment", () -> find(list.getWindow().getDecorView(), "：The sailor") != null);
        // The reply also puts a message in the comment author's inbox on the server, and it is the
        // first one that user has.
        synchronized (server.state) { assertEquals("New reply", other.messages.get(0).title); }
    }

    @Test
    public void reportReachesTheServerWithItsReasons() {
        ServerState.Comment rude = comment(otherReader().uid, BOOK, 0, "Spoiler: the cat did it");
        loggedIn();
        Activity list = commentList();
        // The report button of the first comment; the reasons then show in a dialog fragment,
        // which LaunchApp.find searches when the activity itself has no view with the id.
        click(list, R.id.item_info_content_comment_report);
        waitUntil("the reasons", () -> LaunchApp.find(list, R.id.item_report_tv_content) != null);
        // The send button's root view is the dialog's window, so the reason labels are tapped
        // inside the dialog rather than in the activity.
        View dialog = LaunchApp.find(list, R.id.dialog_report_iv_send).getRootView();
        tap(dialog, "Spoilers");
        tap(dialog, "Off topic");
        LaunchApp.find(list, R.id.dialog_report_iv_send).performClick();
        waitUntil("the report", () -> { synchronized (server.state) { return !server.state.reports.isEmpty(); } });
        ServerState.Report report = server.state.reports.get(0);
        // The two tapped reasons arrive as one comma-joined string of codes, in this order.
        assertEquals("3,4", report.reasons);
        assertEquals(rude.comment_id, report.comment_id);
        // content_id carries the book, while comment_id carries the reported comment.
        assertEquals(BOOK, report.content_id);
    }

    @Test
    public void myCommentsListsTheNovelAndTheComicComments() {
        Activity main = startApp();
        View root = main.getWindow().getDecorView();
        // Planted after the app started but before My page opens, so the requests made when the
        // lists open see both comments.
        comment(appUser().uid, BOOK, 0, "On the novel");
        comment(appUser().uid, 0, ComicsTest.COMIC, "On the comic");
        click(main, R.id.activity_main_mine);
        tap(root, "My comments");
        Activity novels = next(main);
        waitUntil("the novel comment", () -> find(novels.getWindow().getDecorView(), "On the novel") != null);
        assertNotNull(find(novels.getWindow().getDecorView(), "The Salt Road"));
        // Novel and comic comments are kept in separate lists: the comic one shows only under My
        // comic comments below.
        assertNull(find(novels.getWindow().getDecorView(), "On the comic"));
        // Drops the novel comment, the first one planted here, from the server; after the drag on
        // the list, the test expects the list's empty view and no trace of the comment.
        synchronized (server.state) { server.state.comments.remove(0); }
        drag(novels.findViewById(R.id.public_recycleview), 600);
        waitUntil("the emptied list", () -> novels.findViewById(R.id.fragment_option_noresult).isShown());
        assertNull(find(novels.getWindow().getDecorView(), "On the novel"));
        // root is still the main activity's tree, where the My page entries live.
        tap(root, "My comic comments");
        Activity comics = next(main);
        waitUntil("the comic comment", () -> find(comics.getWindow().getDecorView(), "On the comic") != null);
    }

    @Test
    public void feedbackPostedShowsTheServersAnswerAndTheMessageNotice() {
        Activity main = startApp();
        View root = main.getWindow().getDecorView();
        click(main, R.id.activity_main_mine);
        tap(root, "Feedback");
        Activity form = next(main);
        // Tapping a listed question opens its answer on a new screen, while the form stays open
        // underneath for the post that follows.
        tap(form.getWindow().getDecorView(), "How do I get coins?");
        Activity help = next(form);
        waitUntil("the answer", () -> find(help.getWindow().getDecorView(), "Sign in every day in the task center") != null);

        ((EditText) form.findViewById(R.id.activity_feed_back_post_content)).setText("The coins did not arrive");
        click(form, R.id.activity_feed_back_post_submit);
        // Submitting finishes the form and starts the screen that lists the server's replies to
        // this feedback.
        waitUntil("the feedback sent", form::isFinishing);
        Activity replies = next(form);
        View answer = replies.getWindow().getDecorView();
        waitUntil("the server's answer", () -> find(answer, "Thank you for your feedback about Coins and payment") != null);
        // The reply screen also repeats the feedback text that was sent.
        assertNotNull(find(answer, "The coins did not arrive"));

        tap(root, "Messages");
        Activity messages = next(main);
        // Posting feedback also leaves a notice in the Messages list.
        waitUntil("the reply notice", () -> find(messages.getWindow().getDecorView(), "Feedback received") != null);
    }

    @Test
    public void feedbackImageOpensLarge() {
        loggedIn();
        // The feedback is handed over in the intent instead of being posted, so only the reply
        // screen's handling of its two image URLs is under test; the stub server serves both
        // images.
        AnswerFeedBackListBean sent = new AnswerFeedBackListBean();
        sent.content = "The page is blank";
        List<String> images = new ArrayList<>();
        images.add("http://127.0.0.1:" + server.port + "/image/ff0000/40x40.png");
        images.add("http://127.0.0.1:" + server.port + "/image/00ff00/40x40.png");
        sent.images = images;
        Activity replies = start(FeedBackReplyListActivity.class, new Intent().putExtra("AnswerFeedBackListBean", sent));
        // The image count gains its click listener only after the screen has set it up, so the
        // click waits for that.
        waitUntil("the image count", () -> replies.findViewById(R.id.activity_feed_info_title_num).hasOnClickListeners());
        click(replies, R.id.activity_feed_info_title_num);
        Activity large = next(replies);
        // Two images, opened at the first, so the indicator counts from 1.
        assertEquals("1/2", text(large, R.id.activity_look_big_image_indicator));
    }
}
