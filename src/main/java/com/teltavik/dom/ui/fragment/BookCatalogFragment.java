/*
 * Lists a book's chapters in display order, first from the local ObjectBox store and then from
 * ChapterManager.downChapter's answer, which replaces the stored list if the fragment is still
 * attached. showChapters is the one path that refills the chapter list the adapter renders: it
 * sorts, applies the current reverse order, toggles the empty text and scrolls to the chapter
 * being read. A tap goes through openChapter, which BookMarkFragment also uses. Inside the reader
 * it posts EventBus events that move the open reader; otherwise it opens the book in a new reader
 * and dismisses a parent dialog.
 */
package com.teltavik.dom.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseFragment;
import com.teltavik.dom.base.BaseRecAdapter;
import com.teltavik.dom.base.BaseRecViewHolder;
import com.teltavik.dom.eventbus.BookCatalogMarkRefresh;
import com.teltavik.dom.eventbus.RefreshPageFactoryChapter;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.BookChapter;
import com.teltavik.dom.ui.read.manager.ChapterManager;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ObjectBoxUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chapter list of a book, first from the local store and then from the server. The chapter
 * being read is highlighted; a tap opens that chapter in the reader (or moves the open reader to
 * it when the list was opened from there).
 */
public class BookCatalogFragment extends BaseFragment<Object> {

    private Book book;
    /**
     * True when the list was opened from the reader; a tap then moves the running reader instead
     * of starting a new one.
     */
    private boolean isFromBookRead;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place and never
     * replaced.
     */
    private final List<BookChapter> chapters = new ArrayList<>();
    /**
     * Kept so that a list refilled after a reverse, such as by the server answer, keeps the
     * reversed order.
     */
    private boolean isReverse;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private CatalogAdapter adapter;

    public BookCatalogFragment() {
    }

    /**
     * The no-argument constructor leaves book null, and initData then loads no chapters.
     */
    public BookCatalogFragment(Book book, boolean isFromBookRead) {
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
        adapter = new CatalogAdapter(activity, chapters);
        recyclerView.setAdapter(adapter);
        emptyText.setText(LanguageUtil.getString(activity, R.string.BookCatalogFragment_empty));
    }

    @Override
    public void initData() {
        // Without a book, neither the store nor the server is asked.
        if (book == null) {
            return;
        }
        showChapters(ObjectBoxUtils.getBookChapterList(book.book_id));
        ChapterManager.downChapter(activity, book.book_id, new ChapterManager.DownChapter() {
            @Override
            public void success(List<BookChapter> bookChapterList) {
                // The download can answer after the fragment is detached; its views are then left
                // alone.
                if (isAdded()) {
                    showChapters(bookChapterList);
                }
            }

            @Override
            public void fail() {
                // The stored chapters stay on show.
            }
        });
    }

    private void showChapters(List<BookChapter> list) {
        chapters.clear();
        // A null list leaves the catalogue empty and shows the empty text.
        if (list != null) {
            chapters.addAll(list);
            // Sorting by display_order makes the result independent of the order the store or
            // server returned. For example, orders 3,1,2 become 1,2,3, or 3,2,1 when reversed.
            Collections.sort(chapters, (a, b) -> Integer.compare(a.display_order, b.display_order));
            if (isReverse) {
                Collections.reverse(chapters);
            }
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(chapters.isEmpty() ? View.VISIBLE : View.GONE);
        // Scrolls to the first row whose id matches the book's current chapter. If none matches,
        // the scroll position is left as it was.
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).chapter_id == book.current_chapter_id) {
                recyclerView.scrollToPosition(i);
                break;
            }
        }
    }

    /**
     * Turns the order of the list around; returns 0 when it now runs from the first chapter.
     */
    public int reverseList() {
        // Reverses the list in place instead of re-sorting it. Because showChapters also applies
        // isReverse, a later refill keeps this order.
        isReverse = !isReverse;
        Collections.reverse(chapters);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // For example, the first call sets isReverse true and returns 1; a second call returns 0.
        return isReverse ? 1 : 0;
    }

    /**
     * Opens the chapter picked in the catalogue or a bookmark (BookMarkFragment) of the book: in
     * the open reader when the list was opened from there and the chapter is known, else the book
     * in a new reader, at that chapter.
     */
    static void openChapter(Fragment fragment, Book book, boolean isFromBookRead, long chapterId, BookChapter chapter) {
        // The picked chapter becomes the book's current one on both paths, so the new reader and
        // the catalogue highlight both use it.
        book.setCurrent_chapter_id(chapterId);
        // Without a chapter object the open reader cannot be moved, so the book is opened afresh
        // even from inside the reader.
        if (isFromBookRead && chapter != null) {
            EventBus.getDefault().post(new RefreshPageFactoryChapter(chapter, true));
            EventBus.getDefault().post(new BookCatalogMarkRefresh(true));
        } else {
            // The hosting dialog is dismissed after the reader starts, so the catalogue does not
            // stay on top of it.
            ChapterManager.getInstance().openBook(fragment.getActivity(), book);
            if (fragment.getParentFragment() instanceof DialogFragment) {
                ((DialogFragment) fragment.getParentFragment()).dismissAllowingStateLoss();
            }
        }
    }

    public void onThemeChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    class CatalogAdapter extends BaseRecAdapter<BookChapter, CatalogAdapter.ViewHolder> {

        CatalogAdapter(Activity activity, List<BookChapter> list) {
            super(list, activity);
        }

        @Override
        public ViewHolder onCreateHolder() {
            return new ViewHolder(getViewByRes(R.layout.item_book_catalog));
        }

        @Override
        public void onHolder(ViewHolder holder, BookChapter chapter, int position) {
            holder.title.setText(chapter.chapter_title);
            // Both colours are set on every bind because rows are recycled; only the current
            // chapter gets the main colour.
            boolean current = book != null && chapter.chapter_id == book.current_chapter_id;
            holder.title.setTextColor(current ? ContextCompat.getColor(activity, R.color.main_color) : ColorsUtil.getFontWhiteOrBlackColor(activity));
            // Only is_preview equal to 1 shows the lock; any other value hides it.
            holder.lock.setVisibility(chapter.is_preview == 1 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> openChapter(BookCatalogFragment.this, book, isFromBookRead, chapter.chapter_id, chapter));
        }

        class ViewHolder extends BaseRecViewHolder {
            final TextView title;
            final TextView lock;

            ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.item_book_catalog_title);
                lock = view.findViewById(R.id.item_book_catalog_lock);
            }
        }
    }
}
