/*
 * The static getDownBookChapters runs before the dialog exists. It loads the catalogue, sorts it
 * by display_order and turns chapter ranges into Downoption records, which the caller passes to
 * the constructor. The dialog lists each option's label and keeps the chosen index. On the button,
 * it collects the stored chapters in that option's order range, closes, and walks them with
 * downNext. A chapter already on disk is counted at once, while the others are fetched one by one
 * and counted on success. After the last chapter, the option is saved with its counts and a
 * DownOver event is posted.
 */
package com.teltavik.dom.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseDialogFragment;
import com.teltavik.dom.eventbus.DownOver;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.BookChapter;
import com.teltavik.dom.model.Downoption;
import com.teltavik.dom.ui.read.manager.ChapterManager;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.utils.FileManager;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ObjectBoxUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Downloads a range of a novel's chapters for reading offline. getDownBookChapters builds the
 * choices from the catalogue (the next 20, 50 or 100 chapters from the given one, or all that
 * follow); the dialog fetches the chosen chapters one after another, skipping locked ones, and
 * stores the download in the download records.
 */
public class BookDownDialogFragment extends BaseDialogFragment {

    /**
     * Receives the list only when loading succeeds with chapters left; every other outcome ends in
     * a toast.
     */
    public interface OnGetDownOptions {
        void onOptions(List<Downoption> downoptions);
    }

    /**
     * The partial range sizes offered before the final choice that covers every remaining chapter.
     */
    private static final int[] SIZES = {20, 50, 100};

    /**
     * Both book and downoptions are null when the no-argument constructor is used, which makes
     * initView close the dialog.
     */
    private Book book;
    private List<Downoption> downoptions;
    /**
     * An index into downoptions, starting at the first option.
     */
    private int chosen = 0;
    private LinearLayout layout;
    private LinearLayout optionsLayout;
    private TextView titleText;
    private TextView downButton;

    public BookDownDialogFragment() {
    }

    public BookDownDialogFragment(FragmentActivity activity, Book book, BookChapter bookChapter, List<Downoption> downoptions) {
        super(Gravity.BOTTOM, activity);
        this.book = book;
        this.downoptions = downoptions;
    }

    /**
     * Loads the catalogue of book and hands on the download choices that start at bookChapter
     * (the first chapter when null). Nothing is handed on when the catalogue is empty.
     */
    public static void getDownBookChapters(Activity activity, Book book, BookChapter bookChapter, OnGetDownOptions onGetDownOptions) {
        ChapterManager.downChapter(activity, book.book_id, new ChapterManager.DownChapter() {
            @Override
            public void success(List<BookChapter> bookChapterList) {
                List<BookChapter> chapters = new ArrayList<>(bookChapterList);
                // Sorts a copy by display_order, so start and every range follow reading order
                // whatever order the catalogue arrives in.
                Collections.sort(chapters, (a, b) -> Integer.compare(a.display_order, b.display_order));
                int start = 0;
                // If bookChapter is not found, start stays 0 and the range begins at the first
                // chapter.
                if (bookChapter != null) {
                    for (int i = 0; i < chapters.size(); i++) {
                        if (chapters.get(i).chapter_id == bookChapter.chapter_id) {
                            start = i;
                            break;
                        }
                    }
                }
                int remain = chapters.size() - start;
                // Only an empty catalogue reaches this case, because start is otherwise always a
                // valid index.
                if (remain <= 0) {
                    MyToast.ToashError(activity, R.string.chapterupdateing);
                    return;
                }
                List<Downoption> options = new ArrayList<>();
                // Only sizes strictly smaller than remain are offered. With 60 chapters left, the
                // choices are next 20, next 50 and all 60; with exactly 50 left, they are next 20
                // and all 50.
                for (int size : SIZES) {
                    if (size < remain) {
                        options.add(option(activity, book, chapters, start, size, String.format(LanguageUtil.getString(activity, R.string.BookDownDialogFragment_next), size)));
                    }
                }
                options.add(option(activity, book, chapters, start, remain, LanguageUtil.getString(activity, R.string.BookDownDialogFragment_all)));
                onGetDownOptions.onOptions(options);
            }

            @Override
            public void fail() {
                MyToast.ToashError(activity, R.string.chapterupdateing);
            }
        });
    }

    /**
     * Describes chapters start through start+num−1 of the sorted list, and both callers keep
     * start+num within the list.
     */
    private static Downoption option(Activity activity, Book book, List<BookChapter> chapters, int start, int num, String label) {
        Downoption downoption = new Downoption();
        downoption.label = label;
        downoption.book_id = book.book_id;
        downoption.bookname = book.name;
        downoption.cover = book.cover;
        downoption.description = book.description;
        downoption.s_chapter = chapters.get(start).chapter_id;
        downoption.down_num = num;
        downoption.start_order = chapters.get(start).display_order;
        downoption.end_order = chapters.get(start + num - 1).display_order;
        downoption.chapterText = chapters.get(start).chapter_title + " - " + chapters.get(start + num - 1).chapter_title;
        // Joins the book id with the first and last display_order: book 12 with orders 5 to 24
        // gives 12_5_24.
        downoption.file_name = book.book_id + "_" + downoption.start_order + "_" + downoption.end_order;
        return downoption;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_book_down;
    }

    @Override
    public void bindView(View view) {
        layout = view.findViewById(R.id.dialog_book_down_layout);
        optionsLayout = view.findViewById(R.id.dialog_book_down_options);
        titleText = view.findViewById(R.id.dialog_book_down_title);
        downButton = view.findViewById(R.id.dialog_book_down_button);
    }

    @Override
    public void initView() {
        layout.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity, 15), ImageUtil.dp2px(activity, 15), 0, 0, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        titleText.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        MyShape.setGradient(activity, downButton);
        // Checked after styling, so a recreated dialog without data closes itself.
        if (downoptions == null || book == null) {
            dismissAllowingStateLoss();
            return;
        }
        for (int i = 0; i < downoptions.size(); i++) {
            TextView option = (TextView) getLayoutInflater().inflate(R.layout.item_book_down_option, optionsLayout, false);
            option.setText(downoptions.get(i).label);
            // Copies i into a local that the lambda can capture.
            int index = i;
            option.setOnClickListener(v -> {
                chosen = index;
                showChoice();
            });
            optionsLayout.addView(option);
        }
        showChoice();
        // Reads chosen at tap time, so the option highlighted last is the one downloaded.
        downButton.setOnClickListener(v -> download(downoptions.get(chosen)));
    }

    private void showChoice() {
        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
            TextView option = (TextView) optionsLayout.getChildAt(i);
            boolean isChosen = i == chosen;
            option.setTextColor(isChosen ? ContextCompat.getColor(activity, R.color.main_color) : ColorsUtil.getFontWhiteOrBlackColor(activity));
            // The stroke width stays 1 in both states, so only the colour marks the choice.
            option.setBackground(MyShape.setMyshapeStroke(activity, 6, 1, isChosen ? ContextCompat.getColor(activity, R.color.main_color) : ColorsUtil.getAppLineBgColor(activity)));
        }
    }

    @Override
    public void initData() {
    }

    private void download(Downoption downoption) {
        // Kept in a local because the fragment closes before the downloads run, and the static
        // chain that follows needs the activity.
        Activity host = activity;
        // The stored chapters come in reading order, so the range keeps it.
        List<BookChapter> chapters = new ArrayList<>();
        for (BookChapter chapter : ObjectBoxUtils.getBookChapterList(downoption.book_id)) {
            // The bounds are inclusive, so start_order 5 and end_order 24 keep orders 5 to 24.
            // Only chapters already in storage are considered, so the list can be shorter than
            // down_num.
            if (chapter.display_order >= downoption.start_order && chapter.display_order <= downoption.end_order && chapter.is_preview != 1) {
                chapters.add(chapter);
            }
        }
        MyToast.ToashSuccess(host, LanguageUtil.getString(host, R.string.BookDownDialogFragment_started));
        dismissAllowingStateLoss();
        // downTime marks when the download starts, and downoption_date is set when it finishes.
        downoption.downTime = System.currentTimeMillis();
        downNext(host, downoption, chapters, 0);
    }

    private static void downNext(Activity host, Downoption downoption, List<BookChapter> chapters, int index) {
        // Reached after the last chapter. isdown is set even if some fetches failed, and
        // down_cunrrent_num records how many chapters were counted.
        if (index >= chapters.size()) {
            downoption.isdown = true;
            downoption.downoption_date = System.currentTimeMillis();
            // The record is stored once, only after the whole chain has ended.
            ObjectBoxUtils.addData(downoption, Downoption.class);
            EventBus.getDefault().post(new DownOver(0));
            return;
        }
        BookChapter chapter = chapters.get(index);
        // A chapter that already has a local text file is counted without a fetch, and the chain
        // moves straight to the next one.
        if (FileManager.isExistLocalBookTxtPath(chapter)) {
            countChapter(downoption, chapter);
            downNext(host, downoption, chapters, index + 1);
            return;
        }
        // The next chapter starts only from this callback, so fetches run one after another. A
        // failed fetch is not counted but does not stop the chain.
        ChapterManager.notfindChapter(chapter, isSuccess -> {
            if (isSuccess) {
                // Reloads the chapter from storage to read its stored record, which may carry a
                // chapter_path the in-memory copy lacks, and falls back to that copy when nothing
                // is stored.
                BookChapter stored = ObjectBoxUtils.getBookChapter(chapter.chapter_id);
                countChapter(downoption, stored != null ? stored : chapter);
            }
            downNext(host, downoption, chapters, index + 1);
        });
    }

    private static void countChapter(Downoption downoption, BookChapter chapter) {
        downoption.down_cunrrent_num++;
        // total_size grows by each file's length in bytes. A chapter without a path is still
        // counted but adds no size.
        if (chapter.chapter_path != null) {
            downoption.total_size += new File(chapter.chapter_path).length();
        }
    }
}
