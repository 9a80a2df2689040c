/*
 * Lists the bookmarks stored for a book, reusing the catalogue's layout, and opens a tapped mark
 * at its saved page. initData reloads the marks from the local store into the list it shares with
 * BookMarkAdapter, then refreshes the adapter and the empty text. The adapter's flag 0 is a tap,
 * which openMark turns into a stored page position before handing off to
 * BookCatalogFragment.openChapter. Any other flag follows a removal and only updates the empty
 * text.
 */
package com.teltavik.dom.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseFragment;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.BookChapter;
import com.teltavik.dom.model.BookMarkBean;
import com.teltavik.dom.ui.adapter.BookMarkAdapter;
import com.teltavik.dom.ui.read.manager.ChapterManager;
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ObjectBoxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarks kept for a book. A tap opens the marked chapter at its page; a swiped-out row is deleted by
 * BookMarkAdapter.
 */
public class BookMarkFragment extends BaseFragment<Object> {

    private Book book;
    private boolean isFromBookRead;
    private final List<BookMarkBean> marks = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView emptyText;
    private BookMarkAdapter adapter;

    public BookMarkFragment() {
    }

    public BookMarkFragment(Book book, boolean isFromBookRead) {
        this.book = book;
        this.isFromBookRead = isFromBookRead;
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_book_catalog;
    }

    @Override
    public void bindView(View view) {
        recyclerView = view.findViewById(R.id.fragment_book_catalog_list);
        emptyText = view.findViewById(R.id.fragment_book_catalog_empty);
    }

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets the marks list itself, so a row it removes is gone from this fragment's
        // list too.
        adapter = new BookMarkAdapter(marks, activity, new SCOnItemClickListener<BookMarkBean>() {
            @Override
            public void OnItemClickListener(int flag, int position, BookMarkBean bean) {
                // Flag 0 is a tap. Other flags arrive after a row was swiped out, so only the
                // empty text needs updating.
                if (flag == 0) {
                    openMark(bean);
                } else {
                    showEmpty();
                }
            }

            @Override
            public void OnItemLongClickListener(int flag, int position, BookMarkBean bean) {
            }
        });
        recyclerView.setAdapter(adapter);
        emptyText.setText(LanguageUtil.getString(activity, R.string.BookMarkFragment_empty));
    }

    @Override
    public void initData() {
        // Cleared and refilled in place because the adapter holds this same list; a missing book
        // leaves it empty.
        marks.clear();
        if (book != null) {
            marks.addAll(ObjectBoxUtils.getBookMarkBeanList(book.book_id));
        }
        // Set to the last index, which is -1 when there are no marks.
        adapter.NoLinePosition = marks.size() - 1;
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    private void showEmpty() {
        emptyText.setVisibility(marks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The saved page position is written onto the chapter and stored before opening, so the reader
     * lands on that page.
     */
    private void openMark(BookMarkBean mark) {
        // The reader opens the chapter it holds; from outside it, the stored one's page is read.
        BookChapter chapter = isFromBookRead ? ChapterManager.getInstance().getChapter(mark.getChapter_id()) : ObjectBoxUtils.getBookChapter(mark.getChapter_id());
        // If no chapter is found, no position is saved; openChapter then opens the book in a new
        // reader at the mark's chapter id alone.
        if (chapter != null) {
            chapter.PagePos = mark.getCoordinate();
            ObjectBoxUtils.addData(chapter, BookChapter.class);
        }
        BookCatalogFragment.openChapter(this, book, isFromBookRead, mark.getChapter_id(), chapter);
    }

    public void onThemeChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
