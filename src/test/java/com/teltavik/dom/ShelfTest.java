/*
 * Robolectric tests cover the bookshelf: adding a book from its page, deleting in edit mode,
 * backing up to and syncing from the test server, the history list, the draggable welfare badge,
 * and the once-a-day offer of the server's shelf. onShelf seeds books straight into the ObjectBox
 * store and, when a user is given, onto that user's server shelf. onServer copies the server list
 * under the lock on server.state, so comparisons work on a snapshot. newStore closes the store and
 * builds a new one, keeping or deleting its files, to imitate a restart or a fresh install. shelf
 * opens the shelf tab and reads the names on screen, item finds one shown entry by name, and pull
 * refreshes the shelf and waits for the list's adapter to change.
 */
package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.server.ServerState;
import com.teltavik.dom.ui.activity.BackupActivity;
import com.teltavik.dom.ui.activity.BaseOptionActivity;
import com.teltavik.dom.ui.activity.BookInfoActivity;
import com.teltavik.dom.ui.activity.MainActivity;
import com.teltavik.dom.ui.activity.TaskCenterActivity;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.utils.ObjectBoxUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.objectbox.BoxStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShelfTest extends AppTestBase {
    @Test
    public void bookAddedFromDetailShowsAtTheTopOfTheShelfAndAfterRestart() {
        ServerState.User user = loggedIn();
        // The user starts with book 103 on both the local and the server shelf. Book 101 is then
        // added from its page, and the server's list must end as 101 followed by 103.
        onShelf(user, 103, "The Quiet Case of Ashford Lane");
        MainActivity main = start(MainActivity.class, new Intent());
        // The store list loads from the server, so the test waits for the book to appear before
        // tapping it.
        waitUntil("the store", () -> find(main.findViewById(R.id.public_recycleview), "The Salt Road") != null);
        tap(main.findViewById(R.id.public_recycleview), "The Salt Road");
        BookInfoActivity info = next(main, BookInfoActivity.class);
        waitUntil("the book's page", () -> "The Salt Road".equals(text(info, R.id.activity_bookinfo_bookname)));
        click(info, R.id.activity_bookinfo_bottom_add);
        waitUntil("the server's shelf", () -> onServer(user).equals(List.of(101L, 103L)));
        List<String> both = List.of("The Salt Road", "The Quiet Case of Ashford Lane");
        // The book just added shows first, ahead of the one already on the shelf.
        assertEquals(both, shelf(main));
        // newStore(false) reopens the store on its existing files. A new main screen must then
        // show the same names in the same order, so the order comes from stored data rather than
        // from the first screen's memory.
        newStore(false);
        assertEquals(both, shelf(start(MainActivity.class, new Intent())));
    }

    @Test
    public void editModeDeletesTwoOfThreeLocallyAndOnServer() {
        ServerState.User user = loggedIn();
        onShelf(user, 101, "The Salt Road", 102, "A Lantern for Wren", 103, "The Quiet Case of Ashford Lane");
        MainActivity main = start(MainActivity.class, new Intent());
        assertEquals(3, shelf(main).size());
        // A long press on the first entry enters edit mode with that entry selected. idle lets the
        // mode change settle before a plain click selects a second entry.
        item(main, "The Salt Road").performLongClick();
        idle();
        item(main, "A Lantern for Wren").performClick();
        click(main, R.id.shelf_Book_delete_del);
        // The deletion must reach both the server and the local store, leaving only the third
        // book. The delete bar hides once edit mode ends.
        waitUntil("the server's shelf", () -> onServer(user).equals(List.of(103L)));
        assertEquals(List.of("The Quiet Case of Ashford Lane"), shelf(main));
        assertEquals(1, ObjectBoxUtils.getBookShelfData().size());
        assertEquals(View.GONE, main.findViewById(R.id.shelf_Book_delete_btn).getVisibility());
    }

    @Test
    public void backupThenSyncOnFreshInstallBringsShelfBack() {
        ServerState.User user = loggedIn();
        // With a null user the books go only into the local store, so the backup is the only thing
        // that can put them on the server.
        onShelf(null, 104, "Letters to the Harbour", 105, "Orbit of Small Things");
        BackupActivity backup = start(BackupActivity.class, new Intent());
        click(backup, R.id.activity_backup_backups_layout);
        // The confirm button sits in a dialog, so it is looked up with LaunchApp.find rather than
        // through the activity's findViewById.
        LaunchApp.find(backup, R.id.dialog_shelf_backup_comfit).performClick();
        waitUntil("the backup on the server", () -> onServer(user).size() == 2);
        // Deleting the store files imitates a fresh install. The empty local shelf afterwards
        // shows that the backup exists only on the server.
        newStore(true);
        assertTrue(ObjectBoxUtils.getBookShelfData().isEmpty());
        BackupActivity sync = start(BackupActivity.class, new Intent());
        click(sync, R.id.activity_backup_synchronization_layout);
        LaunchApp.find(sync, R.id.dialog_shelf_backup_comfit).performClick();
        waitUntil("the synced shelf", () -> ObjectBoxUtils.getBookShelfData().size() == 2);
        List<String> names = shelf(start(MainActivity.class, new Intent()));
        // Only membership is checked, not order. The shown names form the failure message.
        assertTrue(names.toString(), names.containsAll(List.of("Letters to the Harbour", "Orbit of Small Things")));
    }

    @Test
    public void bookOpenedFromShelfIsListedInHistory() {
        ServerState.User user = loggedIn();
        onShelf(user, 106, "The Clockmaker's Apprentice");
        MainActivity main = start(MainActivity.class, new Intent());
        // Opening the shelf tab first puts its entries on screen, so item can find the book.
        shelf(main);
        item(main, "The Clockmaker's Apprentice").performClick();
        next(main, ReadActivity.class);
        // Opening the reader must add a read log to the user's server record before the history
        // list is opened.
        waitUntil("the read log", () -> { synchronized (server.state) { return !user.readLogs.isEmpty(); } });
        main.shelfMainFragment.requireView().findViewById(R.id.public_main_top_select_welfare).performClick();
        // The view with the welfare id opens a popup here. The popup is taken from the application
        // shadow's latest popup window, and its history entry is clicked.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.dialog_shelf_edit_more_his).performClick();
        Activity history = next(main, BaseOptionActivity.class);
        waitUntil("the history list", () -> find(history.getWindow().getDecorView(), "The Clockmaker's Apprentice") != null);
    }

    @Test
    public void theWelfareBadgeOpensTheTaskCenterAndStaysWhereItIsDragged() {
        MainActivity main = start(MainActivity.class, new Intent());
        shelf(main);
        // The badge is found by its view tag. Every activity started while the screen came up is
        // drained first, so the check after the drag sees only what the gesture itself starts.
        View badge = main.getWindow().getDecorView().findViewWithTag("123456789");
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The badge follows the finger, which then rests a moment before it lifts.
        float[][] finger = {{300, 300}, {200, 150}, {200, 150}, {200, 150}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Event times step by 50 ms from t, so the four events keep the order and spacing of a
        // real gesture.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 50, actions[i], finger[i][0], finger[i][1], 0);
            // setLocation moves each event's view-relative point to the badge's centre, so every
            // event is delivered within the badge.
            event.setLocation(badge.getWidth() / 2f, badge.getHeight() / 2f);
            badge.dispatchTouchEvent(event);
        }
        idle();
        // A drag must not count as a click, so nothing is started after it.
        assertNull(shadowOf(main).getNextStartedActivity());
        // getRule returns 0 when a rule is not set. The badge's bottom alignment must therefore be
        // cleared once the badge sits where it was dropped.
        assertEquals("the dragged place is kept", 0, ((RelativeLayout.LayoutParams) badge.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // A plain click afterwards still opens the task center.
        badge.performClick();
        assertEquals(TaskCenterActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void shelfOffersTheServersBooksAtMostOnceADay() {
        ServerState.User user = loggedIn();
        // Book 101 is placed only on the server's shelf, leaving the local store empty, so the
        // server has a book to offer.
        synchronized (server.state) { user.shelfBooks.add(101L); }
        MainActivity main = start(MainActivity.class, new Intent());
        shelf(main);
        pull(main);
        waitUntil("the sync prompt", () -> prompt(main) != null);
        prompt(main).findViewById(R.id.dialog_shelf_backup_cancel).performClick();
        // A second refresh after the first offer was cancelled must show no prompt, and cancelling
        // must leave the local shelf empty.
        pull(main);
        assertEquals(null, prompt(main));
        assertTrue(ObjectBoxUtils.getBookShelfData().isEmpty());
        // The empty shelf's discover link must switch the bottom bar to the store tab.
        main.shelfMainFragment.requireView().findViewById(R.id.item_shelf_head_nodata_discover).performClick();
        assertTrue(((RadioButton) main.findViewById(R.id.activity_main_Bookstore)).isChecked());
    }

    /** Pulls the shelf down to refresh it and waits for the server's answer. */
    private static void pull(MainActivity main) {
        View layout = main.shelfMainFragment.requireView().findViewById(R.id.refreshLayout);
        // A one-element array lets the anonymous observer set a flag that the waiting lambda
        // reads, since locals captured by either must be effectively final.
        boolean[] answered = {false};
        ((RecyclerView) main.findViewById(R.id.shelf_recyclerView)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Only a whole-data change sets the flag. Item-range notifications do not call
            // onChanged.
            @Override public void onChanged() { answered[0] = true; }
        });
        // Dragging the refresh layout by 600 pulls the shelf down, which starts the refresh.
        drag(layout, 600);
        waitUntil("the shelf's answer", () -> answered[0]);
    }

    private static View prompt(MainActivity main) {
        DialogFragment prompt = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ShelfBackupDialogFragment");
        // Returns the dialog's decor view only when the fragment exists, has a dialog and that
        // dialog is showing. Otherwise it returns null, which the tests read as no prompt.
        return prompt == null || prompt.getDialog() == null || !prompt.getDialog().isShowing() ? null : prompt.getDialog().getWindow().getDecorView();
    }

    private List<Long> onServer(ServerState.User user) {
        // The copy is taken under the lock, so the comparison runs on a snapshot the server cannot
        // change mid-check.
        synchronized (server.state) { return new ArrayList<>(user.shelfBooks); }
    }

    /** Puts books on the local shelf (and on the user's server shelf when a user is given). */
    private void onShelf(ServerState.User user, Object... idNames) {
        // idNames alternates an Integer id and a String name, so (101, "The Salt Road") gives one
        // book. An odd count or a wrong type fails with an index or cast exception.
        for (int i = 0; i < idNames.length; i += 2) {
            Book book = new Book();
            book.book_id = (Integer) idNames[i];
            book.name = (String) idNames[i + 1];
            // Each seeded book is stored with is_collect set to 1, the value the shelf tests
            // expect to see on the shelf.
            book.is_collect = 1;
            ObjectBoxUtils.addData(book, Book.class);
            // The server's list is changed under the same lock every test takes when reading it.
            if (user != null) synchronized (server.state) { user.shelfBooks.add(book.book_id); }
        }
    }

    /** A restart of the app (the store read anew from its files), or a fresh install (its files gone). */
    private static void newStore(boolean fresh) {
        BWNApplication app = BWNApplication.applicationContext;
        // The old store must be closed before its files are deleted or a new store is opened on
        // the same folder. The new store is handed to the application so later lookups use it.
        app.getBoxStore().close();
        if (fresh) BoxStore.deleteAllFiles(new File(app.getFilesDir(), "objectbox"));
        app.setBoxStore(MyObjectBox.builder().androidContext(app).build());
    }

    /** Opens the shelf tab and returns the names it shows. */
    private static List<String> shelf(MainActivity main) {
        // Clicking the tab first makes sure the shelf list is the one on screen.
        click(main, R.id.activity_main_Bookshelf);
        RecyclerView list = main.findViewById(R.id.shelf_recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View add = list.getChildAt(i).findViewById(R.id.item_shelf_add);
            // A child whose add view is visible is the add-book entry, not a book, so it is
            // skipped. Only children currently laid out are read.
            if (add.getVisibility() != View.VISIBLE) names.add(text(list.getChildAt(i), R.id.item_shelf_name));
        }
        return names;
    }

    private static View item(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.shelf_recyclerView);
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(text(list.getChildAt(i), R.id.item_shelf_name))) return list.getChildAt(i);
        // Fails the test when no shown entry carries that name.
        throw new AssertionError("no shelf item " + name);
    }
}
