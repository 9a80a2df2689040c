/*
 * Robolectric tests drive the store tab and the list screens it opens: channels, banners and
 * sections, the free section's countdown, rankings, categories, tags, the VIP library, and a comic
 * ranking reached from a push. store starts the app and waits for the first channel's sections.
 * section scrolls the store until a titled section appears and climbs to its card. names collects
 * shown book names depth-first, and all scrolls a list screen through every adapter position to
 * gather its names without repeats. open taps a view and returns the activity that tap started,
 * and assertOpens checks that activity's class and id extra.
 */
package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.teltavik.dom.server.Catalog;
import com.teltavik.dom.ui.activity.BaseOptionActivity;
import com.teltavik.dom.ui.activity.BookInfoActivity;
import com.teltavik.dom.ui.activity.ComicInfoActivity;
import com.teltavik.dom.ui.utils.IntentClickSkipUtils;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.List;

import org.junit.Test;

/** The store tab and the list screens it and the detail pages open. */
public class StoreTest extends AppTestBase {
    /** The app started as a user starts it (splash, consent), on the store tab with the first channel's sections shown. */
    static Activity store() {
        Activity main = startApp();
        waitUntil("the store's sections", () -> find(main.getWindow().getDecorView(), "Editor's picks") != null);
        return main;
    }

    /** The names of the books or comics shown under the view, in order. */
    static List<String> names(View v) {
        List<String> names = new ArrayList<>();
        // Only name views that are shown count, so items in hidden parts are left out. Children
        // are walked in child order.
        if (v.getId() == R.id.item_store_list_name && v.isShown()) names.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) names.addAll(names(((ViewGroup) v).getChildAt(i)));
        return names;
    }

    static RecyclerView list(Activity a) { return a.findViewById(R.id.fragment_base_list_recyclerView); }

    /** The names that a list screen shows from its top to its end, scrolled through and back to the top. */
    static List<String> all(Activity a) {
        RecyclerView list = list(a);
        // A LinkedHashSet keeps first-seen order and drops a name seen again while the same item
        // stays on screen across several scroll steps.
        Set<String> names = new LinkedHashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling one position at a time makes every item lay out at least once, since a
            // RecyclerView only builds views for what is on screen.
            list.scrollToPosition(i);
            idle();
            names.addAll(names(list));
        }
        // The list is scrolled back to the top, so later lookups by name start from the first
        // rows.
        list.scrollToPosition(0);
        idle();
        return new ArrayList<>(names);
    }

    /** Scrolls the store until the section titled so shows, and gives the section's card. */
    static View section(Activity main, String title) {
        // Scrolls one store position at a time, up to 10, until the title appears anywhere in the
        // window.
        for (int i = 0; find(main.getWindow().getDecorView(), title) == null && i < 10; i++) {
            ((RecyclerView) main.findViewById(R.id.public_recycleview)).scrollToPosition(i);
            idle();
        }
        // From the title, the loop climbs the parents until it reaches the section's card by its
        // id.
        View v = find(main.getWindow().getDecorView(), title);
        while (v.getId() != R.id.public_adapter_content_layout) v = (View) v.getParent();
        return v;
    }

    /** Taps the view and opens the activity that the app starts. */
    static Activity open(Activity from, View v) {
        tap(v);
        return next(from);
    }

    /** Scrolls the list to its end and lets go there, which loads the next page. */
    static void toEnd(RecyclerView list) {
        // The list jumps to its last position, and idle lets it lay out. The upward drag of 300
        // past the end then triggers the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        drag(list, -300);
    }

    static void assertOpens(Activity detail, Class<?> cls, String key, long id) {
        // The detail screen's simple class name is the failure message, so a wrong screen is
        // named.
        assertTrue(detail.getClass().getSimpleName(), cls.isInstance(detail));
        // A missing extra reads as 0, so it fails unless 0 was expected.
        assertEquals(id, detail.getIntent().getLongExtra(key, 0));
    }

    @Test
    public void storeShowsChannelsBannersAndSections() {
        Activity main = store();
        View page = main.getWindow().getDecorView();
        assertNotNull(find(page, "Novels"));
        assertNotNull(find(page, "Comics"));
        assertEquals(List.of("The Salt Road", "The Quiet Case of Ashford Lane", "Orbit of Small Things"), names(section(main, "Editor's picks")));
        View free = section(main, "Free for a limited time");
        // The countdown shows hours, minutes and seconds as two digits each.
        assertTrue(text(free, R.id.public_adapter_countTime).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertOpens(open(main, find(free, "Letters to the Harbour")), BookInfoActivity.class, "book_id", 104);

        ((ViewPager) main.findViewById(R.id.fragment_pubic_main_ViewPager)).setCurrentItem(1);
        // Setting the channel pager to its second page shows the comics channel's sections.
        idle();
        View comics = section(main, "Comic picks");
        assertOpens(open(main, find(comics, "Skyline Runners")), ComicInfoActivity.class, "comic_id", 202);
        pace();
        assertOpens(open(main, find(main.findViewById(R.id.store_banner_male), "Captain Pebble")), ComicInfoActivity.class, "comic_id", 201);
    }

    @Test
    public void freeSectionReloadsWhenItsFreeTimeEnds() {
        // Free periods are 72 hours, or 259200 seconds, counted from the epoch, and end is the
        // next boundary after now. For example, now = 1000000 s gives 1000000 / 259200 = 3, plus 1
        // is 4, so end = 1036800.
        long period = 72 * 3600, end = (System.currentTimeMillis() / 1000 / period + 1) * period;
        // The server clock is fixed 3 seconds before the boundary, so the first countdown reads
        // 00:00:03.
        synchronized (server.state) { server.state.clock = Clock.fixed(Instant.ofEpochSecond(end - 3), ZoneId.systemDefault()); }
        Activity main = store();
        TextView countDown = section(main, "Free for a limited time").findViewById(R.id.public_adapter_countTime);
        assertEquals("00:00:03", countDown.getText().toString());
        // The clock moves one second past the boundary and 4 seconds pass, so the countdown runs
        // out. After the reload, the next period has 259200 - 1 seconds left, which shows as
        // 71:59:59.
        synchronized (server.state) { server.state.clock = Clock.fixed(Instant.ofEpochSecond(end + 1), ZoneId.systemDefault()); }
        later(4000);
        waitUntil("the next free period", () -> "71:59:59".contentEquals(
                ((TextView) section(main, "Free for a limited time").findViewById(R.id.public_adapter_countTime)).getText()));
    }

    @Test
    public void freeListOpensFromItsSection() {
        Activity main = store();
        Activity free = open(main, section(main, "Free for a limited time").findViewById(R.id.public_adapter_top_more_layout));
        // The list fills from the server, so its size is waited for before the names are compared.
        waitUntil("the free books", () -> all(free).size() == 2);
        assertEquals(List.of("Letters to the Harbour", "The Clockmaker's Apprentice"), all(free));
        assertOpens(open(free, find(list(free), "The Clockmaker's Apprentice")), BookInfoActivity.class, "book_id", 106);
    }

    @Test
    public void rankingPagesRefreshesAndOpensABook() {
        Activity main = store();
        Activity ranking = open(main, section(main, "Most popular").findViewById(R.id.public_adapter_top_more_layout));
        assertTrue(ranking instanceof BaseOptionActivity);
        waitUntil("the first page", () -> all(ranking).size() == 4);
        assertEquals("Most popular", text(ranking, R.id.public_sns_topbar_title));
        // The first visible rank label reads 1.
        assertEquals("1", text(list(ranking), R.id.item_store_list_rank));
        // The first page holds 4 books. Reaching the end loads a second page, 6 in all.
        toEnd(list(ranking));
        waitUntil("the second page", () -> all(ranking).size() == 6);
        // Book 106's read count on the server is raised to 20000. Pulling the list down must then
        // reload the ranking with that book first.
        synchronized (server.state) { server.state.readCounts.put(Catalog.NOVEL + ":106", 20000); }
        drag(list(ranking), 600);
        waitUntil("the ranking anew", () -> all(ranking).get(0).equals("The Clockmaker's Apprentice"));
        assertOpens(open(ranking, find(list(ranking), "The Salt Road")), BookInfoActivity.class, "book_id", 101);
    }

    @Test
    public void lastSectionLoadsMoreAtTheEndOfTheStoreAndOpensItsList() {
        Activity main = store();
        View section = section(main, "Recently updated");
        assertEquals(4, names(section).size());
        toEnd(main.findViewById(R.id.public_recycleview));
        // After more is loaded, the section is looked up again rather than reusing the view found
        // earlier.
        waitUntil("the section's next page", () -> names(section(main, "Recently updated")).size() == 6);
        Activity more = open(main, section(main, "Recently updated").findViewById(R.id.public_adapter_top_more_layout));
        waitUntil("the section's list", () -> all(more).size() == 4);
        assertEquals("The Clockmaker's Apprentice", all(more).get(0));
    }

    @Test
    public void categoryOpensFromTheStoreFiltersAndPages() {
        Activity main = store();
        Activity category = open(main, find(section(main, "Browse by category"), "Fantasy"));
        waitUntil("the fantasy books", () -> all(category).size() == 2);
        assertEquals(List.of("A Lantern for Wren", "The Clockmaker's Apprentice"), all(category));
        // The filter choices sit inside the list itself and are found by their text. Each choice
        // reloads the list: All gives 4 books and then 6 after paging, and Completed gives 3 in
        // the order shown.
        tap(find(list(category), "All"));
        waitUntil("all books, first page", () -> all(category).size() == 4);
        toEnd(list(category));
        waitUntil("all books, second page", () -> all(category).size() == 6);
        tap(find(list(category), "Completed"));
        waitUntil("the completed books", () -> all(category).size() == 3);
        assertEquals(List.of("The Quiet Case of Ashford Lane", "The Salt Road", "Letters to the Harbour"), all(category));
        assertOpens(open(category, find(list(category), "The Salt Road")), BookInfoActivity.class, "book_id", 101);
    }

    @Test
    public void tagOpensFromABookAndSwitchesTags() {
        Activity main = store();
        // Tags show on a book's detail page, and tapping one opens the tag's list with the tag as
        // its title.
        Activity book = open(main, find(section(main, "Editor's picks"), "The Salt Road"));
        waitUntil("the book's tags", () -> find(book.getWindow().getDecorView(), "Friendship") != null);
        Activity tag = open(book, find(book.getWindow().getDecorView(), "Friendship"));
        waitUntil("the tagged books", () -> all(tag).size() == 3);
        assertEquals("Friendship", text(tag, R.id.public_sns_topbar_title));
        // The other tag is looked for anywhere on the screen, not only in the list.
        tap(find(tag.getWindow().getDecorView(), "Journey"));
        waitUntil("the other tag's books", () -> all(tag).equals(List.of("The Salt Road", "A Lantern for Wren")));
        assertOpens(open(tag, find(list(tag), "A Lantern for Wren")), BookInfoActivity.class, "book_id", 102);
    }

    @Test
    public void vipLibraryListsOnlyLibraryBooksAndComics() {
        Activity main = store();
        // the intent that the VIP page's library entry sends
        Intent intent = new Intent(main, BaseOptionActivity.class).putExtra("productType", 0).putExtra("OPTION", 150).putExtra("title", "VIP library");
        // BaseOptionActivity is started directly with those extras instead of going through the
        // VIP page.
        Activity library = start(BaseOptionActivity.class, intent);
        waitUntil("the library's books", () -> all(library).equals(List.of("A Lantern for Wren", "Letters to the Harbour", "The Clockmaker's Apprentice")));
        tap(find(list(library), "Completed"));
        waitUntil("the completed library books", () -> all(library).equals(List.of("Letters to the Harbour")));
        // Choosing Comics replaces the library's books with its comics.
        tap(find(library.getWindow().getDecorView(), "Comics"));
        waitUntil("the library's comics", () -> all(library).equals(List.of("Skyline Runners")));
        assertOpens(open(library, find(list(library), "Skyline Runners")), ComicInfoActivity.class, "comic_id", 202);
    }

    @Test
    public void comicRankingOpensFromAPushOrBanner() {
        Activity main = store();
        pace();
        // The router builds a ranking intent from the arguments a push or banner carries. The test
        // starts that intent itself and waits for both comics in ranking order.
        Intent intent = IntentClickSkipUtils.BannerPushSkip(main, IntentClickSkipUtils.ACTION_RANK, "6", 1, "Comic ranking");
        Activity ranking = start(BaseOptionActivity.class, intent);
        waitUntil("the comics", () -> all(ranking).equals(List.of("Captain Pebble", "Skyline Runners")));
    }
}
