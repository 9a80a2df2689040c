/*
 * Binds BaseBookComic items into one of two layouts, a cover cell or a text row, chosen by isCell,
 * and turns taps into opening a detail screen. The constructors all chain down to the first one;
 * they differ only in which of the listener, list-page, ranking and search fields they set. Each
 * bind first checks for an ad slot, then either sizes a cell from the screen width or fills a
 * row's text, then loads the cover. Last it installs a click handler debounced through clickTime,
 * a field that every row shares.
 */
package com.teltavik.dom.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseRecAdapter;
import com.teltavik.dom.base.BaseRecViewHolder;
import com.teltavik.dom.model.BaseBookComic;
import com.teltavik.dom.ui.activity.BookInfoActivity;
import com.teltavik.dom.ui.activity.ComicInfoActivity;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyGlide;
import com.teltavik.dom.utils.ScreenSizeUtils;

import java.util.List;

/**
 * The books or comics of a store section, a list page or a search. The style picks the look:
 * 1, 3, 6, 7 and 11 (and 12 for comics) are cover cells of a row or grid, every other style a row
 * with cover, name, description and author. A tap opens the book or comic detail, or goes to the
 * ItemClickListener for books when one is given.
 */
public class PublicStoreListAdapter extends BaseRecAdapter<BaseBookComic, PublicStoreListAdapter.ViewHolder> {

    /**
     * Told which item of a search result was opened.
     */
    public interface SearchItemClick {
        /**
         * Receives the product type and the book id, or the comic id when book_id is 0.
         */
        void onClick(int productType, long id);
    }

    /**
     * setProductType can change this, which changes the preferred cover and whether style 12
     * counts as a cell; holders made before the change keep their layout.
     */
    private int productType;
    private final int style;
    private PublicMainAdapter.ItemClickListener itemClickListener;
    private SearchItemClick searchItemClick;
    /**
     * On a list page the rows also show the author and the heat.
     */
    private boolean isListPage;
    /**
     * Ranking rows carry their rank on the cover, counted from rankStart.
     */
    private boolean isRanking;
    /**
     * With the default of 1, position 0 shows as 1 unless the ranking-column constructor sets
     * another start.
     */
    private int rankStart = 1;
    /**
     * Time of the last accepted tap, shared by all rows, so a quick tap on a different row is
     * dropped too.
     */
    private long clickTime;

    public PublicStoreListAdapter(Activity activity, int productType, int style, List<BaseBookComic> list) {
        super(list, activity);
        this.productType = productType;
        this.style = style;
    }

    public PublicStoreListAdapter(Activity activity, int productType, int style, List<BaseBookComic> list, PublicMainAdapter.ItemClickListener itemClickListener) {
        this(activity, productType, style, list);
        this.itemClickListener = itemClickListener;
    }

    public PublicStoreListAdapter(Activity activity, int productType, int style, List<BaseBookComic> list, boolean isListPage) {
        this(activity, productType, style, list);
        this.isListPage = isListPage;
    }

    /**
     * Chains through the listener constructor, so the listener, list-page and ranking fields are
     * all set.
     */
    public PublicStoreListAdapter(Activity activity, int productType, int style, List<BaseBookComic> list, boolean isListPage, boolean isRanking, PublicMainAdapter.ItemClickListener itemClickListener) {
        this(activity, productType, style, list, itemClickListener);
        this.isListPage = isListPage;
        this.isRanking = isRanking;
    }

    /**
     * A column of a ranking, its first row being number rankStart.
     */
    public PublicStoreListAdapter(Activity activity, int productType, List<BaseBookComic> list, int style, int rankStart, PublicMainAdapter.ItemClickListener itemClickListener) {
        this(activity, productType, style, list, itemClickListener);
        this.isRanking = true;
        this.rankStart = rankStart;
    }

    public PublicStoreListAdapter(Activity activity, int productType, List<BaseBookComic> list, SearchItemClick searchItemClick) {
        // Search results always use style 4, a row layout, and show the heat as on a list page.
        this(activity, productType, 4, list);
        this.isListPage = true;
        this.searchItemClick = searchItemClick;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    private boolean isCell() {
        // Style 12 is a cell only when productType is 1; for any other type it uses the row
        // layout.
        return style == 1 || style == 3 || style == 6 || style == 7 || style == 11 || (style == 12 && productType == 1);
    }

    @Override
    public ViewHolder onCreateHolder() {
        // The layout is fixed when the holder is made; the extra getViewByRes argument is passed
        // only for cells.
        return new ViewHolder(isCell() ? getViewByRes(R.layout.item_store_list_cell, true) : getViewByRes(R.layout.item_store_list_row));
    }

    @Override
    public void onHolder(ViewHolder holder, BaseBookComic bean, int position) {
        // Only layouts that contain list_ad_view_layout can show ads; there a nonzero ad_type
        // replaces the content with the ad and ends the bind.
        if (holder.adLayout != null) {
            if (bean.ad_type != 0) {
                holder.content.setVisibility(View.GONE);
                holder.adLayout.setVisibility(View.VISIBLE);
                bean.setAd(activity, holder.adLayout, 4, position, viewList);
                return;
            }
            // Both visibilities are reset because holders are reused: a holder that showed an ad
            // before must show its content again.
            holder.adLayout.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
        }
        // For productType 1 the vertical cover is used when present, otherwise the plain cover.
        String cover = productType == 1 && !TextUtils.isEmpty(bean.vertical_cover) ? bean.vertical_cover : bean.cover;
        if (isCell()) {
            int screenWidth = ScreenSizeUtils.getInstance(activity).getScreenWidth();
            int width;
            // On a 1080 px screen with dp2px giving 75 and 30, styles 1 and 12 get (1080 - 75) / 3
            // - 30 = 305, style 6 gets 432 and the other cell styles get 270.
            if (style == 1 || style == 12) {
                width = (screenWidth - ImageUtil.dp2px(activity, 25)) / 3 - ImageUtil.dp2px(activity, 10);
            } else if (style == 6) {
                width = screenWidth * 2 / 5;
            } else {
                width = screenWidth / 4;
            }
            ViewGroup.LayoutParams params = holder.cover.getLayoutParams();
            params.width = width;
            // The cover always has 3:4 proportions in integer maths: a width of 305 gives a height
            // of 406.
            params.height = width * 4 / 3;
            holder.cover.setLayoutParams(params);
            ViewGroup.LayoutParams nameParams = holder.name.getLayoutParams();
            // The name takes the cover's width, so the name never makes the cell wider than its
            // cover.
            nameParams.width = width;
            holder.name.setLayoutParams(nameParams);
        } else {
            holder.description.setText(bean.description);
            holder.description.setTextColor(ColorsUtil.getFontWhiteOrBlackColor72(activity));
            // On a list page the heat follows the author after " · ", or stands alone when there
            // is no author: an author X with heat 3k gives "X · 3k".
            String author = bean.author == null ? "" : bean.author;
            if (isListPage && !TextUtils.isEmpty(bean.hot_num)) {
                author = TextUtils.isEmpty(author) ? bean.hot_num : author + " · " + bean.hot_num;
            }
            holder.author.setText(author);
            // NoLinePosition comes from BaseRecAdapter; only the row at that position has no
            // divider.
            holder.line.setVisibility(position == NoLinePosition ? View.GONE : View.VISIBLE);
            if (isRanking) {
                holder.rank.setVisibility(View.VISIBLE);
                // The rank is rankStart plus the position: a column starting at 11 shows 11, 12,
                // 13 down its rows.
                holder.rank.setText(String.valueOf(rankStart + position));
            } else {
                holder.rank.setVisibility(View.GONE);
            }
        }
        MyGlide.GlideImageNoSize(activity, cover, holder.cover);
        holder.name.setText(bean.name);
        holder.name.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        holder.itemView.setOnClickListener(v -> {
            long now = System.currentTimeMillis();
            // Taps within 400 ms of the last one are dropped.
            if (now - clickTime <= 400) {
                return;
            }
            clickTime = now;
            // book_id wins when both ids are set, so the id reported to search is the comic id
            // only when book_id is 0.
            long id = bean.book_id != 0 ? bean.book_id : bean.comic_id;
            // The search callback is told first and does not stop the rest: the detail screen
            // still opens.
            if (searchItemClick != null) {
                searchItemClick.onClick(productType, id);
            }
            // A given listener takes over taps on books only; comics still open ComicInfoActivity.
            if (itemClickListener != null && bean.book_id != 0) {
                itemClickListener.onClickItem(bean.book_id);
                return;
            }
            Intent intent = new Intent();
            if (bean.book_id != 0) {
                intent.setClass(activity, BookInfoActivity.class);
                intent.putExtra("book_id", bean.book_id);
            } else if (bean.comic_id != 0) {
                intent.setClass(activity, ComicInfoActivity.class);
                intent.putExtra("comic_id", bean.comic_id);
            } else {
                // An item with neither id opens nothing.
                return;
            }
            activity.startActivity(intent);
        });
    }

    /**
     * Rows and cells share this holder; findViewById gives null for an id the inflated layout
     * lacks, which is why onHolder checks adLayout before using it.
     */
    public static class ViewHolder extends BaseRecViewHolder {
        final View content;
        final FrameLayout adLayout;
        final ImageView cover;
        final TextView name;
        final TextView description;
        final TextView author;
        final TextView rank;
        final View line;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.item_store_list_content);
            adLayout = itemView.findViewById(R.id.list_ad_view_layout);
            cover = itemView.findViewById(R.id.item_store_list_cover);
            name = itemView.findViewById(R.id.item_store_list_name);
            description = itemView.findViewById(R.id.item_store_list_description);
            author = itemView.findViewById(R.id.item_store_list_author);
            rank = itemView.findViewById(R.id.item_store_list_rank);
            line = itemView.findViewById(R.id.public_list_line_id);
        }
    }
}
