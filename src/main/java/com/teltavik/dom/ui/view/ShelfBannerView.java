/*
 * Builds a bookshelf card: a gallery banner of recommended books above a panel showing the current
 * book's name, hot icon, description and view count, with controls that open the book's info page.
 * init inflates and sizes the card, creates the adapter over the shared bookList and wires the
 * page listener. initBooks refills that list. The selected entry is kept in baseBookComic, which
 * setInfo and all click handlers read. The constructing context must be a FragmentActivity.
 */
package com.teltavik.dom.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.model.BaseBookComic;
import com.teltavik.dom.ui.activity.BookInfoActivity;
import com.teltavik.dom.ui.adapter.ShelfBannerAdapter;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.TextStyleUtils;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.teltavik.dom.utils.SystemUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ShelfBannerView extends FrameLayout {
    private FragmentActivity activity;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place and then notified
     * rather than replaced.
     */
    List<BaseBookComic> bookList = new ArrayList<>();

    private ShelfBannerAdapter shelfBannerAdapter;

    /**
     * Book shown in the panel and opened by clicks. It is set by initBooks from the first entry
     * and by each page selection.
     */
    private BaseBookComic baseBookComic;

    private Banner shelfBannerBooksBanner;

    private RelativeLayout shelfBannerBooksBook;

    private DrawableTextView shelfBannerBooksName;

    private TextView shelfBannerBooksDes;

    private ImageView shelfBannerBooksView;

    private TextView shelfBannerBooksViews;

    private TextView shelfBannerBooksRead;

    private LinearLayout layout;


    public ShelfBannerView(@NonNull Context context) {
        this(context, null);
    }

    public ShelfBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShelfBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ShelfBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    public void init(Context context) {
        // Throws ClassCastException if the view is created from a context that is not a
        // FragmentActivity.
        this.activity = (FragmentActivity) context;
        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.shelf_banner_books, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        // Card height keeps a 300:722 ratio to screen width; a 1080 px screen gives 1080*300/722 =
        // 448 px.
        lp.height = width * 300 / 722;
        addView(layout, lp);
        initView();
        // bg_padding is 100dp in pixels, and half of it is subtracted. On a 1080 px, density-3
        // screen: (1080 - 150) * 0.4 = 372 px banner width.
        int bg_padding = ImageUtil.dp2px(getContext(), 50 * 2);
        int screenWidth = ScreenSizeUtils.getInstance(getContext()).getScreenWidth();
        int banner_width = (int) ((screenWidth - bg_padding / 2) * 0.4f);
        // About 12.3% of the banner width, converted back to dp. It serves as the gallery spacing
        // and trims the item height.
        int dp = ImageUtil.px2dip(getContext(), (int) (banner_width * 0.123f));
        // Item height is the width left after removing dp on both sides, scaled by 4/3.
        shelfBannerAdapter = new ShelfBannerAdapter(activity, bookList, banner_width, (banner_width - dp * 2) * 4 / 3);
        shelfBannerBooksBanner.setAdapter(shelfBannerAdapter);
        // Turns on the banner's gallery layout with dp as spacing and 0.8 as the scale for
        // neighbouring pages.
        shelfBannerBooksBanner.setBannerGalleryMZ(dp, 0.8f);
        shelfBannerBooksBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // If position is out of range, the exception is swallowed and the previous
                    // book stays selected, so setInfo shows it again.
                    baseBookComic = bookList.get(position);
                } catch (Exception e) {

                }

                setInfo();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Ties the banner to the activity's lifecycle.
        shelfBannerBooksBanner.addBannerLifecycleObserver(activity);
        shelfBannerBooksViews.setTextColor(Color.parseColor("#7D683F"));
        MyShape.setGradient(BWNApplication.applicationContext, shelfBannerBooksRead);
        String recommend = LanguageUtil.getString(activity, R.string.read_exit_recommend_button) + " >";
        // Shrinks only the last character, the ">" suffix, to 0.8 of the text size.
        new TextStyleUtils(activity, recommend, shelfBannerBooksRead).setRelativeSizeSpan(0.8f, recommend.length() - 1, recommend.length()).setSpanner();
        // Replaces the listener set in initView with the same behaviour.
        shelfBannerBooksBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, BookInfoActivity.class).putExtra("book_id", baseBookComic.book_id));
            }
        });
    }

    /**
     * Switches the activity used for colors and intents, recolors the card, then replaces the book
     * list.
     */
    public void initBooks(FragmentActivity fragmentActivity, List<BaseBookComic> recommendBooks) {
        this.activity = fragmentActivity;
        setUiColor(activity);
        bookList.clear();
        if (recommendBooks != null && !recommendBooks.isEmpty()) {
            bookList.addAll(recommendBooks);
            // The panel starts on the first book. A null or empty list clears the banner and
            // leaves the panel's earlier book in place.
            baseBookComic = bookList.get(0);
            setInfo();
        }
        shelfBannerAdapter.notifyDataSetChanged();
        if (bookList.size() > 1) {
            // With two or more books, jumps to item index 1 without animation; with zero or one
            // book, it stays where it is.
            shelfBannerBooksBanner.setCurrentItem(1, false);
        }
    }

    public void setUiColor(FragmentActivity activity) {
        if (SystemUtil.isAppDarkMode(activity)) {
            // Dark mode gets a dark card with 8dp corners and a darker description color;
            // otherwise the card is white.
            layout.setBackground(MyShape.setMyShape(activity, ImageUtil.dp2px(activity, 8), activity.getColor(R.color.black_24242E)));
            shelfBannerBooksDes.setTextColor(ContextCompat.getColor(activity, R.color.black_626262));
        } else {
            layout.setBackground(MyShape.setMyShape(activity, ImageUtil.dp2px(activity, 8), activity.getColor(R.color.white)));
            shelfBannerBooksDes.setTextColor(ContextCompat.getColor(activity, R.color.gray_8c));
        }
        shelfBannerBooksName.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
    }

    private void setInfo() {
        // The hot icon is 12x12dp and shown only when is_hot is 1. Passing null clears an icon
        // left from a previous book.
        shelfBannerBooksName.setRightDrawable(baseBookComic.is_hot == 1 ? ContextCompat.getDrawable(activity, R.mipmap.icon_hot) : null, ImageUtil.dp2px(activity, 12), ImageUtil.dp2px(activity, 12));
        shelfBannerBooksName.setText(baseBookComic.name);
        shelfBannerBooksDes.setText(baseBookComic.description);
        shelfBannerBooksViews.setText(baseBookComic.hot_num);
    }

    private void initView() {
        shelfBannerBooksBanner = findViewById(R.id.shelf_banner_books_banner);
        shelfBannerBooksBook = findViewById(R.id.shelf_banner_books_book);
        shelfBannerBooksName = findViewById(R.id.shelf_banner_books_name);
        shelfBannerBooksDes = findViewById(R.id.shelf_banner_books_des);
        shelfBannerBooksView = findViewById(R.id.shelf_banner_books_view);
        shelfBannerBooksViews = findViewById(R.id.shelf_banner_books_views);
        shelfBannerBooksRead = findViewById(R.id.shelf_banner_books_read);
        shelfBannerBooksRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // baseBookComic is read at click time, so each click opens whichever book is
                // selected then.
                activity.startActivity(new Intent(activity, BookInfoActivity.class).putExtra("book_id", baseBookComic.book_id));
            }
        });
        shelfBannerBooksBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, BookInfoActivity.class).putExtra("book_id", baseBookComic.book_id));
            }
        });


    }


}
