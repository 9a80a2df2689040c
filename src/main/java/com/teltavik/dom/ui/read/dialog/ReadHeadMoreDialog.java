/*
 * A bottom sheet with three text items sharing one click handler: each click runs its action (open
 * the book's details, bookmark the visible page, or start auto reading) and then dismisses the
 * sheet, so the caller's onDismiss callback follows every action. Which page source is used
 * depends on isScrollMode: the scroll adapter's current page and chapter, or the page loader's.
 * Auto reading hands its state to the AutoProgress singleton, which either times pages against the
 * reader's progress bar or just records state while the scroll adapter's handler moves the list.
 */
package com.teltavik.dom.ui.read.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.BookChapter;
import com.teltavik.dom.model.BookMarkBean;
import com.teltavik.dom.ui.activity.BookInfoActivity;
import com.teltavik.dom.ui.read.adapter.ReadBookVerAdapter;
import com.teltavik.dom.ui.read.manager.ReadSettingManager;
import com.teltavik.dom.ui.read.page.PageLoader;
import com.teltavik.dom.ui.read.page.PageView;
import com.teltavik.dom.ui.read.page.TxtPage;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.utils.ObjectBoxUtils;

/**
 * The reader's "more" sheet: the book's details (BookInfoActivity, which returns to this reader),
 * a bookmark on the page being read, and auto reading. onDismiss runs whenever the sheet closes.
 */
public class ReadHeadMoreDialog extends DialogFragment {
    /**
     * Bookmark text is cut to this many characters: a page whose trimmed text is 250 characters
     * keeps its first 100.
     */
    private static final int MARK_CONTENT_LENGTH = 100;

    /**
     * These fields are set only by the full constructor; the empty one leaves them all null.
     */
    private Activity activity;
    private Book book;
    private boolean isScrollMode;
    private PageLoader pageLoader;
    private ReadBookVerAdapter readBookVerAdapter;
    private Runnable onDismiss;

    /**
     * For the framework's re-creation only; such an instance closes at once.
     */
    public ReadHeadMoreDialog() {
    }

    public ReadHeadMoreDialog(Activity activity, Book book, boolean isScrollMode, PageLoader pageLoader,
                              ReadBookVerAdapter readBookVerAdapter, Runnable onDismiss) {
        this.activity = activity;
        this.book = book;
        this.isScrollMode = isScrollMode;
        this.pageLoader = pageLoader;
        this.readBookVerAdapter = readBookVerAdapter;
        this.onDismiss = onDismiss;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.setting_dialog);
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_read_head_more, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        // A null book marks an instance re-created by the framework, which has none of the
        // reader's objects. It is dismissed, but a dialog must still be returned because the
        // method is @NonNull.
        if (book == null) {
            dismissAllowingStateLoss();
            return dialog;
        }
        boolean night = BWNApplication.applicationContext.isUseNightMode();
        // Colours come from the app's night mode, not the reader's own night setting.
        view.setBackgroundColor(ContextCompat.getColor(activity, night ? R.color.black_27272E : R.color.white_fa));
        int textColor = ContextCompat.getColor(activity, night ? R.color.black_B1B1C3 : R.color.black_3);
        int[] items = {R.id.dialog_read_head_more_info, R.id.dialog_read_head_more_mark, R.id.dialog_read_head_more_auto};
        for (int id : items) {
            TextView item = view.findViewById(id);
            item.setTextColor(textColor);
            item.setOnClickListener(this::onClick);
        }
        return dialog;
    }

    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_read_head_more_info) {
            activity.startActivity(new Intent(activity, BookInfoActivity.class)
                    .putExtra("book_id", book.book_id)
                    .putExtra("From", "ReadActivity"));
        } else if (id == R.id.dialog_read_head_more_mark) {
            addBookMark();
        } else if (id == R.id.dialog_read_head_more_auto) {
            startAutoRead();
        }
        // Runs after every item, so the sheet never stays open after an action.
        dismissAllowingStateLoss();
    }

    /**
     * Marks the page on show: its chapter and page number, with the start of its text.
     */
    private void addBookMark() {
        TxtPage page = isScrollMode ? readBookVerAdapter.currentTxtPage : pageLoader.mCurPage;
        BookChapter chapter = isScrollMode ? readBookVerAdapter.currentBookChapter : pageLoader.bookChapter;
        // Without a loaded page and chapter no mark is stored and no toast is shown.
        if (page == null || chapter == null) {
            return;
        }
        // Carriage returns become spaces before trimming, so the stored excerpt reads as one run
        // of text.
        String content = page.getLineTexts().replace("\r", " ").trim();
        if (content.length() > MARK_CONTENT_LENGTH) {
            content = content.substring(0, MARK_CONTENT_LENGTH);
        }
        long now = System.currentTimeMillis();
        BookMarkBean bookMarkBean = new BookMarkBean();
        // One timestamp serves as both the mark's id and its add time.
        bookMarkBean.setMark_id(now);
        bookMarkBean.setBook_id(book.book_id);
        bookMarkBean.setChapter_id(chapter.chapter_id);
        bookMarkBean.setAddTime(now);
        bookMarkBean.setTitle(chapter.chapter_title);
        bookMarkBean.setContent(content);
        // The position is the chapter's display order; the coordinate is the page's position
        // within that chapter.
        bookMarkBean.setPosition(chapter.display_order);
        bookMarkBean.setCoordinate(page.position);
        ObjectBoxUtils.addData(bookMarkBean, BookMarkBean.class);
        MyToast.ToashSuccess(activity, R.string.reader_mark_added);
    }

    /**
     * Scroll mode scrolls the list steadily; paged modes turn the page when its time is up,
     * showing the time on the reader's progress bar.
     */
    private void startAutoRead() {
        int speed = ReadSettingManager.getInstance().getAutoSpeed();
        if (isScrollMode) {
            // With no bar and no page-end action, AutoProgress only records the running state. The
            // adapter's message 0 does the scrolling, and any pending one is removed first so two
            // scroll loops never run at once.
            AutoProgress.getInstance().start(null, speed, null);
            readBookVerAdapter.autoHandler.removeMessages(0);
            readBookVerAdapter.autoHandler.sendEmptyMessageDelayed(0, 10);
        } else {
            // The bar is found in the reader activity's layout, not in this sheet's view.
            ProgressBar progressBar = activity.findViewById(R.id.auto_read_progress_bar);
            PageView pageView = pageLoader.mPageView;
            AutoProgress.getInstance().start(progressBar, speed, () -> {
                // When the page view cannot turn to another page, auto reading stops, which hides
                // and lets go of the progress bar.
                if (!pageView.autoNextPage()) {
                    AutoProgress.getInstance().stop();
                }
            });
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The callback is null on a re-created instance, so nothing runs then.
        if (onDismiss != null) {
            onDismiss.run();
        }
    }
}
