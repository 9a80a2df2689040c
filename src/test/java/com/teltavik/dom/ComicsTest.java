package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.model.Comic;
import com.teltavik.dom.server.ServerState;
import com.teltavik.dom.ui.activity.ComicInfoActivity;
import com.teltavik.dom.ui.activity.ComicLookActivity;
import com.teltavik.dom.ui.activity.CommentActivity;
import com.teltavik.dom.ui.activity.RechargeActivity;
import com.teltavik.dom.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Comics: the detail screen, the reader, chapter purchase, the shelf and the comic's comments. */
public class ComicsTest extends AppTestBase {
    static final long COMIC = 201;

    /** The first shown text view (not an input) whose text contains s, or null. */
    static View text(View v, String s) {
        if (v instanceof TextView && !(v instanceof EditText) && v.isShown() && ((TextView) v).getText().toString().contains(s)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = text(((ViewGroup) v).getChildAt(i), s);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the text as a user would: on the nearest view that takes clicks, not within the 400 ms in which the app drops a repeated tap. */
    static void tap(View root, String s) {
        try { Thread.sleep(450); } catch (InterruptedException e) { throw new AssertionError(e); }
        View v = text(root, s);
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("nothing to tap: " + s);
        v.performClick();
        idle();
    }

    /** The app screen the activity opened last; intents for the system (no component of the app) are passed over. */
    static Activity opened(Activity from) {
        for (Intent i; (i = shadowOf(from).peekNextStartedActivity()) != null && i.getComponent() == null; ) shadowOf(from).getNextStartedActivity();
        return next(from);
    }

    /** Starts the app as a first start does (consent accepted) and returns the main screen. */
    static Activity startApp() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        waitUntil("the consent dialog", () -> LaunchApp.find(splash, R.id.dialog_authority_ok) != null);
        LaunchApp.find(splash, R.id.dialog_authority_ok).performClick();
        waitUntil("the splash to finish", splash::isFinishing);
        return opened(splash);
    }

    static int images(Activity reader) {
        return ((RecyclerView) reader.findViewById(R.id.activity_comic_look_list)).getAdapter().getItemCount();
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.public_sns_topbar_title)).getText().toString();
    }

    static Activity reader(long chapterId) {
        Comic comic = new Comic();
        comic.comic_id = COMIC;
        comic.current_chapter_id = chapterId;
        return start(ComicLookActivity.class, new Intent().putExtra("baseComic", comic));
    }

    @Test
    public void comicFromTheStoreOpensItsDetailAndTheReaderMovesToChapterTwo() {
        Activity main = startApp();
        View store = main.getWindow().getDecorView();
        waitUntil("the comics channel", () -> text(store, "Comics") != null);
        tap(store, "Comics");
        waitUntil("a comic in the store", () -> text(store, "Captain Pebble") != null);
        tap(store, "Captain Pebble");
        Activity info = opened(main);
        waitUntil("the comic's details", () -> text(info.getWindow().getDecorView(), "Rosa Quint") != null);
        assertEquals("4 chapters", ((TextView) info.findViewById(R.id.activity_comic_info_chapters)).getText().toString());
        assertTrue(text(info.getWindow().getDecorView(), "a crew of confused seagulls") != null);

        click(info, R.id.activity_comic_info_read);
        Activity reader = opened(info);
        waitUntil("chapter 1's images", () -> images(reader) == 4);
        assertEquals("Setting Sail", title(reader));
        click(reader, R.id.activity_comic_look_next);
        waitUntil("chapter 2", () -> title(reader).equals("The Seagull Mutiny") && images(reader) == 4);

        // Opened again, the comic starts where the reader left it.
        Activity again = start(ComicInfoActivity.class, new Intent().putExtra("comic_id", COMIC));
        click(again, R.id.activity_comic_info_read);
        Activity reader2 = opened(again);
        waitUntil("the saved chapter", () -> title(reader2).equals("The Seagull Mutiny") && images(reader2) == 4);
    }

    @Test
    public void lockedChapterIsBoughtWithCoinsAndShortCoinsOpenRecharge() {
        ServerState.User user = loggedIn();
        synchronized (server.state) { user.coins = 5; }
        Activity reader = reader(COMIC * 100 + 3);
        waitUntil("the locked chapter", () -> reader.findViewById(R.id.activity_comic_look_buy_layout).isShown());
        assertEquals(1, images(reader));

        click(reader, R.id.activity_comic_look_buy);
        waitUntil("the recharge screen", () -> shadowOf(reader).peekNextStartedActivity() != null);
        assertEquals(RechargeActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        synchronized (server.state) { assertTrue(user.bought.isEmpty()); user.coins = 100; }

        click(reader, R.id.activity_comic_look_buy);
        waitUntil("the bought chapter", () -> !reader.findViewById(R.id.activity_comic_look_buy_layout).isShown() && images(reader) == 3);
        synchronized (server.state) {
            assertEquals(90, user.coins);
            assertTrue(user.bought.contains(COMIC * 100 + 3));
        }
    }

    @Test
    public void readerOffersTheCatalogueAndTheSettings() {
        loggedIn();
        Activity reader = reader(0);
        waitUntil("chapter 1", () -> images(reader) == 4);
        click(reader, R.id.activity_comic_look_catalog);
        ShadowAlertDialog catalogue = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(4, catalogue.getItems().length);
        assertEquals("The Edge of the Map (10 Coins)", catalogue.getItems()[3].toString());
        catalogue.clickOnItem(2);
        waitUntil("the chosen chapter", () -> title(reader).equals("Island of Lost Socks") && reader.findViewById(R.id.activity_comic_look_buy_layout).isShown());

        click(reader, R.id.activity_comic_look_setting);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lookcomicset_yejian_ToggleButton).isShown());
    }

    @Test
    public void addingToTheShelfIsKeptByTheServer() {
        ServerState.User user = loggedIn();
        Activity info = start(ComicInfoActivity.class, new Intent().putExtra("comic_id", COMIC));
        TextView add = info.findViewById(R.id.activity_comic_info_add_shelf);
        waitUntil("the details", () -> text(info.getWindow().getDecorView(), "Rosa Quint") != null);
        click(info, R.id.activity_comic_info_add_shelf);
        waitUntil("the server's shelf", () -> { synchronized (server.state) { return user.shelfComics.contains(COMIC); } });
        assertEquals("Added to shelf", add.getText().toString());
    }

    @Test
    public void comicCommentIsPostedAndListed() {
        loggedIn();
        Activity info = start(ComicInfoActivity.class, new Intent().putExtra("comic_id", COMIC));
        View root = info.getWindow().getDecorView();
        waitUntil("the details", () -> text(root, "Rosa Quint") != null);
        click(info, R.id.fragment_comic_info_content_write_comment_layout);
        ((EditText) LaunchApp.find(info, R.id.dialog_book_info_input_comment_editText)).setText("Seagulls rule");
        LaunchApp.find(info, R.id.dialog_book_info_input_comment_post).performClick();
        waitUntil("the comment on the detail", () -> text(root, "Seagulls rule") != null);
        synchronized (server.state) { assertEquals(COMIC, server.state.comments.get(0).comic_id); }

        click(info, R.id.fragment_comic_info_add_comment);
        Activity list = opened(info);
        assertTrue(list instanceof CommentActivity);
        waitUntil("the comic's comment list", () -> text(list.getWindow().getDecorView(), "Seagulls rule") != null);
        click(list, R.id.activity_comment_info_commit);
        ((EditText) LaunchApp.find(list, R.id.dialog_book_info_input_comment_editText)).setText("Captain for president");
        LaunchApp.find(list, R.id.dialog_book_info_input_comment_post).performClick();
        waitUntil("the second comment in the list", () -> text(list.getWindow().getDecorView(), "Captain for president") != null);
        synchronized (server.state) { assertEquals(COMIC, server.state.comments.get(1).comic_id); }
    }
}
