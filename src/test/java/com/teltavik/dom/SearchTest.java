/*
 * Drives the search screen, opened from the store's and the shelf's search box, and checks hot
 * words, per-type results, paging and the server's record of tapped results. The static helpers
 * `search`, `results` and `shown` type a word, collect the result lists from the view tree, and
 * read their names through `StoreTest` helpers. Tapped results are checked through the server's
 * `/stat/search-add` records.
 */
package com.teltavik.dom;

import static com.teltavik.dom.StoreTest.assertOpens;
import static com.teltavik.dom.StoreTest.names;
import static com.teltavik.dom.StoreTest.open;
import static com.teltavik.dom.StoreTest.store;
import static com.teltavik.dom.StoreTest.toEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.ui.activity.BookInfoActivity;
import com.teltavik.dom.ui.activity.ComicInfoActivity;
import com.teltavik.dom.ui.activity.SearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The search screen, opened from the store's or the shelf's search box. */
public class SearchTest extends AppTestBase {
    static void search(Activity search, String word) {
        EditText edit = search.findViewById(R.id.activity_search_keywords);
        edit.setText(word);
        // The editor action fires the same search as the keyboard's search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** The result lists, one per product type tab (novels, comics). */
    static List<RecyclerView> results(View v) {
        List<RecyclerView> lists = new ArrayList<>();
        // A depth-first walk of the view tree, so the lists come back in view-tree order: the
        // novels tab's list first, then the comics tab's.
        if (v.getId() == R.id.fragment_search_list_recyclerview) lists.add((RecyclerView) v);
        // Every descendant is searched, so nested tab pages are found wherever they sit.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists.addAll(results(((ViewGroup) v).getChildAt(i)));
        return lists;
    }

    static List<String> shown(Activity search, int tab) {
        List<RecyclerView> lists = results(search.getWindow().getDecorView());
        // Returns an empty list when that tab's list doesn't exist yet, so the waits can poll
        // before results arrive.
        return lists.size() > tab ? names(lists.get(tab)) : List.of();
    }

    @Test
    public void searchListsMatchesPerTypeOpensAndRecordsTheTap() {
        Activity main = store();
        Activity search = open(main, main.findViewById(R.id.public_main_top_select_search));
        assertTrue(search instanceof SearchActivity);
        waitUntil("the hot words", () -> find(search.getWindow().getDecorView(), "The Salt Road") != null);
        search(search, "sea");
        waitUntil("the novels found", () -> shown(search, 0).equals(List.of("Letters to the Harbour")));
        waitUntil("the comics found", () -> shown(search, 1).equals(List.of("Captain Pebble")));

        // A novel result opens the book detail with `book_id` 104; a comic result opens the comic
        // detail with `comic_id` 201.
        assertOpens(open(search, find(results(search.getWindow().getDecorView()).get(0), "Letters to the Harbour")), BookInfoActivity.class, "book_id", 104);
        assertOpens(open(search, find(results(search.getWindow().getDecorView()).get(1), "Captain Pebble")), ComicInfoActivity.class, "comic_id", 201);
        waitUntil("the taps recorded", () -> records("/stat/search-add").size() == 2);
        List<String> taps = new ArrayList<>();
        for (Map<String, Object> r : records("/stat/search-add")) taps.add(r.get("content_type") + ":" + r.get("content_id"));
        // Each tap is recorded as content type and id, in tap order: type 1 for the novel, 2 for
        // the comic.
        assertEquals(List.of("1:104", "2:201"), taps);

        search(search, "the");
        // The first page of "the" holds four novels; the fifth only comes with the next page.
        waitUntil("the first page", () -> shown(search, 0).size() == 4);
        toEnd(results(search.getWindow().getDecorView()).get(0));
        waitUntil("the second page", () -> {
            RecyclerView novels = results(search.getWindow().getDecorView()).get(0);
            // Each poll scrolls to the last item again, so the load of the next page is triggered
            // even after new items arrive.
            novels.scrollToPosition(novels.getAdapter().getItemCount() - 1);
            idle();
            return shown(search, 0).contains("The Clockmaker's Apprentice");
        });
    }

    @Test
    public void emptyWordKeepsTheHotWordsAndAHotWordSearches() {
        Activity main = store();
        click(main, R.id.activity_main_Bookshelf);
        Activity search = open(main, main.findViewById(R.id.shelf_top).findViewById(R.id.public_main_top_select_search));
        waitUntil("the hot words", () -> find(search.getWindow().getDecorView(), "Orbit of Small Things") != null);
        search(search, "");
        // An empty word runs no search: no result lists appear, the hot words stay, and the server
        // stores no search word.
        assertTrue(results(search.getWindow().getDecorView()).isEmpty());
        assertNotNull(find(search.getWindow().getDecorView(), "Orbit of Small Things"));
        synchronized (server.state) { assertTrue(server.state.searchWords.isEmpty()); }

        GridView hotWords = search.findViewById(R.id.fragment_search_hot_word_grid);
        View word = find(hotWords, "Orbit of Small Things");
        int position = hotWords.getPositionForView(word);
        // A GridView's children are only its visible items, so the child index is the position
        // minus the first visible position.
        hotWords.performItemClick(hotWords.getChildAt(position - hotWords.getFirstVisiblePosition()), position, 0);
        idle();
        waitUntil("the hot word's book", () -> shown(search, 0).equals(List.of("Orbit of Small Things")));
        // Tapping a hot word also puts it into the search box.
        assertEquals("Orbit of Small Things", ((EditText) search.findViewById(R.id.activity_search_keywords)).getText().toString());
    }
}
