/*
 * Bottom dialog fragment shown when leaving the reader, offering a carousel of recommended books.
 * Its data comes either from JSON passed to the constructor or from a request to the exit-stay
 * endpoint. initInfo parses that JSON into the Banner and finishes the activity when the list is
 * empty. The selected page is tracked in openBook and copied into the name, author, description
 * and view-count fields by setInfo. The read button opens openBook through ChapterManager,
 * restoring any saved chapter position from ObjectBox, while the close button finishes the
 * ReadActivity.
 */
package com.teltavik.dom.ui.read.dialog;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.base.BaseDialogFragment;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.ExitReadBooks;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.read.adapter.ExitRecommendBannerAdapter;
import com.teltavik.dom.ui.read.manager.ChapterManager;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.utils.ObjectBoxUtils;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class ExitRecommendBookDialog extends BaseDialogFragment {
    /**
     * Book currently being read; it is compared with openBook, so choosing the same book just
     * closes the dialog.
     */
    public Book book;
    private LinearLayout dialogReadExitRecommendLay;
    private ImageView dialogReadExitRecommendX;
    private TextView dialogReadExitRecommendTitle;
    private TextView dialogReadExitRecommendSubtitle;
    private Banner dialogReadExitRecommendBooks;
    /**
     * Book under the carousel's selected page. It stays null until initInfo or a page change sets
     * it, and the read button does nothing while it is null.
     */
    public Book openBook;
    private TextView dialogReadExitRecommendBookname;
    private TextView dialogReadExitRecommendBookauthor;
    private TextView dialogReadExitRecommendBookdesc;
    private TextView dialogReadExitRecommendRead;
    private int dialogColor;
    private int fontColor;
    private View mDialogReadExitRecommendRead;
    /**
     * Pre-fetched recommendation JSON; when it is null, initData requests the data from the server
     * instead.
     */
    public String ExitRecommendData;
    private View mDialogReadExitRecommendX;
    public ReadActivity readActivity;

    public ExitRecommendBookDialog(ReadActivity activity, Book book, String ExitRecommendData) {
        super(Gravity.BOTTOM, activity);
        this.book = book;
        this.ExitRecommendData = ExitRecommendData;
        this.readActivity = activity;
    }

    private TextView shelf_banner_books_views;

    /**
     * No-argument constructor so the fragment framework can recreate the dialog; in that case
     * book, ExitRecommendData and readActivity stay null.
     */
    public ExitRecommendBookDialog() {
    }

    @Override
    public void initView() {
        // Night mode recolours every text and tints the close icon, while day mode only sets the
        // colour fields and keeps the layout's own text colours.
        if (BWNApplication.applicationContext.isUseNightMode()) {
            /*黑夜*/
            dialogColor = ContextCompat.getColor(activity, R.color.black_27272E);
            fontColor = ContextCompat.getColor(activity, R.color.black_B1B1C3);
            dialogReadExitRecommendTitle.setTextColor(fontColor);
            dialogReadExitRecommendSubtitle.setTextColor(fontColor);
            dialogReadExitRecommendBookname.setTextColor(fontColor);
            dialogReadExitRecommendBookauthor.setTextColor(fontColor);
            dialogReadExitRecommendBookdesc.setTextColor(fontColor);
            shelf_banner_books_views.setTextColor(fontColor);
            ColorsUtil.setTintColor(dialogReadExitRecommendX, fontColor);
        } else {
            /*白天*/
            dialogColor = -1;
            fontColor = ContextCompat.getColor(activity, R.color.black_3);
        }
        MyShape.setGradient(activity, dialogReadExitRecommendRead);
        dialogReadExitRecommendLay.setBackground(
                MyShape.setMyshape(ImageUtil.dp2px(activity, 15),
                        ImageUtil.dp2px(activity, 15), 0, 0, dialogColor));

        // Banner height follows a 3:4 cover ratio for half the width left after a 120 dp margin.
        // For example, a 1080 px screen at 3x density gives (1080 - 360) / 2 = 360, so the height
        // is 480 px.
        float width = (ScreenSizeUtils.getInstance(activity).getScreenWidth() - BannerUtils.dp2px(120)) / 2;
        ViewGroup.LayoutParams layoutParams = dialogReadExitRecommendBooks.getLayoutParams();
        layoutParams.height = (int) (width * 4 / 3f);
        dialogReadExitRecommendBooks.setLayoutParams(layoutParams);

        // Side items take a quarter of the width left after 40 dp, converted back to dp for the
        // gallery call, with 40 as the page spacing and 0.8 as the scale of the side pages. At
        // 1080 px and 3x density that is (1080 - 120) / 4 = 240 px, or 80 dp.
        float itemWidth = (ScreenSizeUtils.getInstance(activity).getScreenWidth() - BannerUtils.dp2px(40)) / 4;
        dialogReadExitRecommendBooks.setBannerGalleryEffect(ImageUtil.px2dip(activity, itemWidth), 40, 0.8f);
    }

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_read_exit_recommend_read:
                if (openBook != null) {
                    dismissAllowingStateLoss();
                    // For a different book, a stored copy in ObjectBox supplies its last chapter
                    // so reading resumes there; otherwise openBook is stored first so it has a
                    // local record before opening.
                    if (openBook.book_id != book.book_id) {
                        Book book = ObjectBoxUtils.getBook(openBook.book_id);
                        if (book != null) {
                            openBook.current_chapter_displayOrder = book.current_chapter_displayOrder;
                            openBook.current_chapter_id = book.current_chapter_id;
                        } else {
                            ObjectBoxUtils.addData(openBook, Book.class);
                        }
                        ChapterManager.getInstance().openBook(activity, openBook);
                    }
                }
                break;
            case R.id.dialog_read_exit_recommend_x:
                // Closing the recommendation also closes the reader.
                readActivity.finish();
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        if (ExitRecommendData != null) {
            initInfo(ExitRecommendData);
        } else {
            // The request sends the generated reader parameters as its JSON body, and its reply is
            // handled by responseListener.
            HttpUtils.getInstance().sendRequestRequestParams(activity,
                    "/book/exit-stay", new ReaderParams(activity).generateParamsJson(), responseListener);
        }
    }

    @Override
    public void initInfo(String t) {
        ExitReadBooks exitReadBooks = HttpUtils.getGson().fromJson(t, ExitReadBooks.class);
        // Title and subtitle are set before the list check, so they are filled in even when an
        // empty list then finishes the activity.
        if (exitReadBooks != null) {
            dialogReadExitRecommendTitle.setText(exitReadBooks.title);
            dialogReadExitRecommendSubtitle.setText(exitReadBooks.label_title);
            List<Book> bookList = new ArrayList<>();
            if (exitReadBooks.list == null || exitReadBooks.list.isEmpty()) {
                readActivity.finish();
                return;
            }
            bookList.addAll(exitReadBooks.list);
            dialogReadExitRecommendBooks.setAdapter(new ExitRecommendBannerAdapter(bookList))
                    .addBannerLifecycleObserver(this)
                    .addOnPageChangeListener(new OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset,
                                                   int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // An out-of-range position is swallowed, and setInfo then shows the
                            // previously selected book.
                            try {
                                openBook = bookList.get(position);
                            } catch (Exception ex) {
                            }
                            /*设置信息*/
                            setInfo();
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
            // Starts near the middle of the list. For example, 5 books give index 2 for the banner
            // and bookList.get(1) for openBook. With one book, get(-1) throws, the exception is
            // caught, and setInfo is skipped here.
            int index = bookList.size() / 2;
            try {
                dialogReadExitRecommendBooks.setCurrentItem(index, false);
                openBook = bookList.get(index - 1);
                /*设置信息*/
                setInfo();
            } catch (Exception e) {
            }
        }
    }

    public void setInfo() {
        // Reads openBook without a null check, so openBook must be set before this is called.
        dialogReadExitRecommendBookname.setText(openBook.name);
        dialogReadExitRecommendBookdesc.setText(openBook.description);
        dialogReadExitRecommendBookauthor.setText(openBook.author);
        shelf_banner_books_views.setText(openBook.hot_num);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void bindView(View view) {
        dialogReadExitRecommendLay = view.findViewById(R.id.dialog_read_exit_recommend_lay);
        dialogReadExitRecommendX = view.findViewById(R.id.dialog_read_exit_recommend_x);
        dialogReadExitRecommendTitle = view.findViewById(R.id.dialog_read_exit_recommend_title);
        dialogReadExitRecommendSubtitle = view.findViewById(R.id.dialog_read_exit_recommend_subtitle);
        dialogReadExitRecommendBooks = view.findViewById(R.id.dialog_read_exit_recommend_books);
        dialogReadExitRecommendBookname = view.findViewById(R.id.dialog_read_exit_recommend_bookname);
        dialogReadExitRecommendBookauthor = view.findViewById(R.id.dialog_read_exit_recommend_bookauthor);
        dialogReadExitRecommendBookdesc = view.findViewById(R.id.dialog_read_exit_recommend_bookdesc);
        dialogReadExitRecommendRead = view.findViewById(R.id.dialog_read_exit_recommend_read);
        shelf_banner_books_views = view.findViewById(R.id.shelf_banner_books_views);

        // The read and close views are fetched a second time into these fields, and these are the
        // ones given click listeners.
        mDialogReadExitRecommendRead = view.findViewById(R.id.dialog_read_exit_recommend_read);
        mDialogReadExitRecommendX = view.findViewById(R.id.dialog_read_exit_recommend_x);
        mDialogReadExitRecommendRead.setOnClickListener(view1 -> onClick(view1));
        mDialogReadExitRecommendX.setOnClickListener(view1 -> onClick(view1));
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_read_exit_recommend;
    }
}
