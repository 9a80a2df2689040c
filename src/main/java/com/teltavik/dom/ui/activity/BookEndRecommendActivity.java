/*
 * Takes the finished book from the intent, shows its name in the bar and the tips, and loads a
 * grid of other books for it. initView sets up the views and the adapter over books before
 * initData asks /book/end-recommend with the book's id. initInfo then refills books from the
 * answer. Without a book no request is made and the grid stays empty.
 */
package com.teltavik.dom.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.eventbus.BookEndRecommendRefresh;
import com.teltavik.dom.eventbus.ToStore;
import com.teltavik.dom.model.BaseBookComic;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.adapter.PublicStoreListAdapter;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.utils.LanguageUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown after the last chapter of a book (intent extra "book"): says the book is finished for now
 * and recommends other books (/book/end-recommend). "Go to the store" closes the reading screens
 * and opens the store tab.
 */
public class BookEndRecommendActivity extends BaseActivity {

    /** The answer of /book/end-recommend. */
    static class EndRecommend {
        List<BaseBookComic> list;
    }

    private Book book;
    private final List<BaseBookComic> books = new ArrayList<>();
    private PublicStoreListAdapter adapter;
    private TextView tips;
    private TextView recommendTitle;
    private RecyclerView list;
    private TextView toStore;

    @Override
    public int initContentView() {
        USE_PUBLIC_BAR = true;
        return R.layout.activity_book_end_recommend;
    }

    @Override
    public void bindView(View view) {
        tips = view.findViewById(R.id.activity_book_end_tips);
        recommendTitle = view.findViewById(R.id.activity_book_end_recommend_title);
        list = view.findViewById(R.id.activity_book_end_list);
        toStore = view.findViewById(R.id.activity_book_end_store);
    }

    @Override
    public void initView() {
        // May be null when the extra is missing; then the title and tips keep their layout text.
        book = (Book) formIntent.getSerializableExtra("book");
        if (book != null) {
            public_sns_topbar_title.setText(book.name);
            tips.setText(String.format(LanguageUtil.getString(activity, R.string.BookEndRecommendActivity_tips), book.name));
        }
        tips.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        recommendTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        // Three books per row.
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        // The adapter holds books itself, so initInfo changes that list in place.
        adapter = new PublicStoreListAdapter(activity, 0, 1, books);
        list.setAdapter(adapter);
        MyShape.setGradient(activity, toStore);
        // The click only posts two events; this code does not call finish.
        toStore.setOnClickListener(v -> {
            EventBus.getDefault().post(new ToStore(0));
            EventBus.getDefault().post(new BookEndRecommendRefresh(true, true));
        });
    }

    @Override
    public void initData() {
        // Guards the book_id read below.
        if (book == null) {
            return;
        }
        readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("book_id", book.book_id);
        httpUtils.sendRequestRequestParams(activity, "/book/end-recommend", readerParams.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String json) {
        EndRecommend recommend = TextUtils.isEmpty(json) ? null : gson.fromJson(json, EndRecommend.class);
        // An empty answer, or one without a list, leaves the grid as it is and the heading in its
        // layout state.
        if (recommend == null || recommend.list == null) {
            return;
        }
        books.clear();
        books.addAll(recommend.list);
        adapter.notifyDataSetChanged();
        // The heading shows only when there is at least one book.
        recommendTitle.setVisibility(books.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onThemeChanged() {
        // Only the grid is redrawn; the tips and heading keep the colours set in initView.
        adapter.notifyDataSetChanged();
    }
}
