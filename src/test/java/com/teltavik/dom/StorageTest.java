/*
 * Robolectric tests check that the app's ObjectBox storage survives a restart. restart closes the
 * application's store and runs the application's onCreate again on the same files. One test puts a
 * book on the shelf from its detail page. The other writes chapters, bookmarks, a purchase token
 * and download options through ObjectBoxUtils, then checks their queries, a removal and id
 * numbering after the restart.
 */
package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.BookChapter;
import com.teltavik.dom.model.BookMarkBean;
import com.teltavik.dom.model.Downoption;
import com.teltavik.dom.pay.PayPurchaseToken;
import com.teltavik.dom.ui.activity.BookInfoActivity;
import com.teltavik.dom.utils.ObjectBoxUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StorageTest extends AppTestBase {
    /** Closes the store and lets the application build it anew on the same folder, as a new start does. */
    private static void restart() {
        BWNApplication app = BWNApplication.applicationContext;
        // The store is closed first, because ObjectBox does not open a second store on a folder
        // that is still open.
        app.getBoxStore().close();
        app.onCreate();
    }

    private static List<Long> ids(List<Book> books) {
        List<Long> ids = new ArrayList<>();
        for (Book book : books) ids.add(book.book_id);
        return ids;
    }

    @Test
    public void aBookPutOnTheShelfIsThereAfterARestart() {
        loggedIn();
        BookInfoActivity info = start(BookInfoActivity.class, new Intent().putExtra("book_id", 102L));
        TextView name = info.findViewById(R.id.activity_bookinfo_bookname);
        waitUntil("the book's page", () -> name.getText().toString().equals("A Lantern for Wren"));
        // The shelf starts empty, so the single id seen after the click can only come from the add
        // button.
        assertTrue(ObjectBoxUtils.getBookShelfData().isEmpty());
        click(info, R.id.activity_bookinfo_bottom_add);
        assertEquals(List.of(102L), ids(ObjectBoxUtils.getBookShelfData()));

        restart();
        List<Book> shelf = ObjectBoxUtils.getBookShelfData();
        assertEquals(List.of(102L), ids(shelf));
        assertEquals("A Lantern for Wren", shelf.get(0).name);
    }

    @Test
    public void theStoreQueriesRemovesAndNumbersAcrossARestart() {
        List<BookChapter> chapters = new ArrayList<>();
        // Each row holds a chapter id, a book id and a display order. Chapters are stored out of
        // order and one belongs to book 102, so the later query must both filter and sort: 12, 11
        // and 10 for book 101 come back as 10, 11, 12.
        for (long[] c : new long[][]{{12, 101, 2}, {11, 101, 1}, {21, 102, 1}, {10, 101, 0}}) {
            BookChapter chapter = new BookChapter();
            chapter.chapter_id = c[0];
            chapter.book_id = c[1];
            chapter.display_order = (int) c[2];
            chapters.add(chapter);
        }
        ObjectBoxUtils.addListData(chapters, BookChapter.class);
        // Each mark uses its time as both id and add time. Once 6000 is removed, 7000 and 5000
        // remain and are expected newest first.
        for (long time : new long[]{5000, 7000, 6000}) {
            BookMarkBean mark = new BookMarkBean();
            mark.setMark_id(time);
            mark.setBook_id(101);
            mark.setAddTime(time);
            ObjectBoxUtils.addData(mark, BookMarkBean.class);
        }
        ObjectBoxUtils.removeMarkBean(6000);
        // Only token-b is stored, so a lookup of token-a must give null.
        ObjectBoxUtils.addData(new PayPurchaseToken("token-b", false), PayPurchaseToken.class);
        Downoption first = new Downoption();
        // first is stored without an id, and the store writes the id it assigns back into the
        // object.
        ObjectBoxUtils.addData(first, Downoption.class);

        restart();
        List<Long> order = new ArrayList<>();
        for (BookChapter chapter : ObjectBoxUtils.getBookChapterList(101)) order.add(chapter.chapter_id);
        assertEquals(List.of(10L, 11L, 12L), order);
        List<Long> marks = new ArrayList<>();
        for (BookMarkBean mark : ObjectBoxUtils.getBookMarkBeanList(101)) marks.add(mark.getMark_id());
        assertEquals(List.of(7000L, 5000L), marks);
        assertNull(ObjectBoxUtils.getBookMarkBean(6000));
        assertEquals("token-b", ObjectBoxUtils.getPayPurchaseToken("token-b").purchaseToken);
        assertNull(ObjectBoxUtils.getPayPurchaseToken("token-a"));
        // A Downoption's id is the store's to give: new ones get ids of their own.
        Downoption second = new Downoption();
        ObjectBoxUtils.addData(second, Downoption.class);
        // second is added after the restart and must not reuse first's id, so id assignment
        // carries on across the restart.
        assertTrue(first.id > 0);
        assertNotEquals(first.id, second.id);
    }
}
