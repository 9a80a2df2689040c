/*
 * Shows the user's reading history for one product type, loaded page by page from /user/read-log
 * into a list shared with ReadHistoryBookAdapter. initData sends current_page with content_type
 * productType + 1. initInfo parses the answer, clears the list on page 1, appends the page and
 * stops load-more once the last page is reached. Taps reach onItem: a card opens the detail
 * screen, and "continue" opens the last chapter read. When nothing is stored locally, "continue"
 * first builds a minimal Book or Comic from the history entry.
 */
package com.teltavik.dom.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseFragment;
import com.teltavik.dom.model.BaseReadHistory;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.Comic;
import com.teltavik.dom.model.PublicPage;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.activity.BookInfoActivity;
import com.teltavik.dom.ui.activity.ComicInfoActivity;
import com.teltavik.dom.ui.activity.ComicLookActivity;
import com.teltavik.dom.ui.adapter.ReadHistoryBookAdapter;
import com.teltavik.dom.ui.read.manager.ChapterManager;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.view.screcyclerview.SCRecyclerView;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ObjectBoxUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's reading history of novels (productType 0) or comics (1), page by page from
 * /user/read-log. Tapping a card opens the detail page, "continue" opens the last chapter read.
 */
public class ReadHistoryFragment extends BaseFragment<Object> {

    /**
     * A tap on a history card: event 0 is the card, 1 the continue-reading button.
     */
    public interface GetPosition {
        void getPosition(int event, BaseReadHistory readHistory, int position, int productType);
    }

    /** The answer of /user/read-log. */
    static class ReadLogPage extends PublicPage {
        /**
         * May be null in the answer; initInfo then adds nothing for that page.
         */
        List<BaseReadHistory> list;
    }

    /**
     * In onItem, 1 means comics and any other value means novels.
     */
    private int productType;
    private View layout;
    private SCRecyclerView recyclerView;
    private View noResultLayout;
    private TextView noResultText;
    private View noResultTry;
    private final List<BaseReadHistory> readHistories = new ArrayList<>();
    private ReadHistoryBookAdapter adapter;

    public ReadHistoryFragment() {
    }

    /**
     * The no-argument constructor leaves productType 0, which onItem treats as novels.
     */
    public ReadHistoryFragment(int productType) {
        this.productType = productType;
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_readhistory;
    }

    @Override
    public void bindView(View view) {
        layout = view.findViewById(R.id.piblic_recycleview_layout);
        recyclerView = view.findViewById(R.id.public_recycleview);
        noResultLayout = view.findViewById(R.id.fragment_option_noresult);
        noResultText = view.findViewById(R.id.fragment_option_noresult_text);
        noResultTry = view.findViewById(R.id.fragment_option_noresult_try);
    }

    @Override
    public void initView() {
        noResultText.setText(LanguageUtil.getString(activity, R.string.ReadHistoryFragment_empty));
        // The retry button is hidden, so an empty history shows only the message.
        noResultTry.setVisibility(View.GONE);
        initSCRecyclerView(recyclerView, 1, 0);
        adapter = new ReadHistoryBookAdapter(activity, readHistories, this::onItem, productType);
        recyclerView.setAdapter(adapter, true);
        // The list is empty until the first answer, so the no-result view shows until then.
        setNoResult();
    }

    private void onItem(int event, BaseReadHistory item, int position, int productType) {
        // Branches on the productType the adapter passes in, not on the field.
        if (productType == 1) {
            Comic comic = ObjectBoxUtils.getComic(item.comic_id);
            if (event == 1) {
                // A comic missing from the local store is built from the entry's id, name and
                // cover so that the viewer can still open it.
                if (comic == null) {
                    comic = new Comic();
                    comic.comic_id = item.comic_id;
                    comic.name = item.name;
                    comic.vertical_cover = item.vertical_cover;
                }
                // A chapter_id of 0 is not applied, and the comic's existing current chapter is
                // kept.
                if (item.chapter_id != 0) {
                    comic.current_chapter_id = item.chapter_id;
                }
                Intent intent = new Intent(activity, ComicLookActivity.class);
                intent.putExtra("baseComic", (Serializable) comic);
                startActivity(intent);
            } else {
                startActivity(new Intent(activity, ComicInfoActivity.class).putExtra("comic_id", item.comic_id));
            }
        } else {
            if (event == 1) {
                Book book = ObjectBoxUtils.getBook(item.book_id);
                if (book == null) {
                    book = new Book();
                    book.book_id = item.book_id;
                    book.name = item.name;
                    book.cover = item.cover;
                }
                // As with comics, 0 leaves the book's current chapter unchanged.
                if (item.chapter_id != 0) {
                    book.setCurrent_chapter_id(item.chapter_id);
                }
                // The book goes through ChapterManager.openBook, which starts the reader.
                ChapterManager.getInstance().openBook(activity, book);
            } else {
                startActivity(new Intent(activity, BookInfoActivity.class).putExtra("book_id", item.book_id));
            }
        }
    }

    @Override
    public void initData() {
        readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("page_num", current_page);
        // productType 0 is sent as content_type 1, and 1 as 2.
        readerParams.putExtraParams("content_type", productType + 1);
        httpUtils.sendRequestRequestParams(activity, "/user/read-log", readerParams.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ReadLogPage page = gson.fromJson(json, ReadLogPage.class);
        if (page == null) {
            return;
        }
        // Page 1 is a first load or a refresh, so the old entries are dropped and load-more is
        // turned back on.
        if (current_page == 1) {
            readHistories.clear();
            recyclerView.setLoadingMoreEnabled(true);
        }
        if (page.list != null) {
            readHistories.addAll(page.list);
        }
        // For example, current_page 3 of total_page 3 turns load-more off. A total of 0 also turns
        // it off after the first page.
        if (page.current_page >= page.total_page) {
            recyclerView.setLoadingMoreEnabled(false);
        }
        adapter.notifyDataSetChanged();
        setNoResult();
    }

    private void setNoResult() {
        // The no-result view and the list are shown one at a time, never both.
        noResultLayout.setVisibility(readHistories.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(readHistories.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void onThemeChanged() {
        // Uses layout and adapter without checks, so it must only be called after initView has
        // run.
        layout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        adapter.notifyDataSetChanged();
    }
}
