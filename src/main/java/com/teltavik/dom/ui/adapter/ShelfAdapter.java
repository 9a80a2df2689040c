/*
 * Keeps one list of Object, cast to Comic or Book according to productType, and shares two pieces
 * of state across all methods: checkedBookList and mIsDeletable. Outside delete mode getItemCount
 * adds one trailing cell. onBindViewHolder draws that cell itself and hands real items to
 * onHolder. Every change to the ticks or the mode goes through refreshCheckState, which updates
 * the host's select-all image and delete button and then redraws the whole list, so both of those
 * views must be non-null.
 */
package com.teltavik.dom.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseRecAdapter;
import com.teltavik.dom.base.BaseRecViewHolder;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.Comic;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyGlide;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ScreenSizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf grid: the books (productType 0) or comics (1) of the list, then an "add" cell that
 * leads to the store. A tap reports flag 1 with the item, the add cell flag 2, and a long press
 * (or setDelete) enters delete mode, reported as flag -1. In delete mode taps tick items into
 * checkedBookList, and the select-all image and the delete button follow the ticks.
 */
public class ShelfAdapter extends BaseRecAdapter<Object, ShelfAdapter.ViewHolder> {

    /**
     * Holds the ticked beans themselves, and contains and remove compare them with equals.
     */
    public List<Object> checkedBookList = new ArrayList<>();
    /**
     * While true, the trailing cell is dropped, update badges are hidden, and taps tick items
     * instead of opening them.
     */
    public boolean mIsDeletable;
    /**
     * A value of 1 casts items to Comic, and any other value casts them to Book.
     */
    private final int productType;
    private final ImageView chooseImg;
    private final TextView deleteText;

    public ShelfAdapter(Activity activity, List<Object> list, int productType, SCOnItemClickListener<Object> scOnItemClickListener, ImageView chooseImg, TextView deleteText) {
        super(list, activity, scOnItemClickListener);
        this.productType = productType;
        this.chooseImg = chooseImg;
        this.deleteText = deleteText;
    }

    /**
     * Enters delete mode with item (when not null) ticked.
     */
    public void setDelete(Object item, int position, int productType) {
        // Entering delete mode starts a fresh tick set that holds only the pressed item.
        mIsDeletable = true;
        checkedBookList.clear();
        if (item != null) {
            checkedBookList.add(item);
        }
        refreshCheckState();
        // Flag -1 tells the host that the mode changed, and item may be null here.
        if (BasescOnItemClickListener != null) {
            BasescOnItemClickListener.OnItemClickListener(-1, position, item);
        }
    }

    /**
     * Both entering and leaving delete mode clear the ticks, so a switch never carries old
     * selections over.
     */
    public void setDelStatus(boolean isDeletable) {
        mIsDeletable = isDeletable;
        checkedBookList.clear();
        refreshCheckState();
    }

    /**
     * Ticks every item, or none when all are ticked already.
     */
    public void selectAll() {
        // Works as a toggle: with 5 items and 5 ticked, all are unticked; with 5 items and 3
        // ticked, all 5 are ticked. An empty list never counts as all ticked.
        boolean allChecked = !list.isEmpty() && checkedBookList.size() == list.size();
        checkedBookList.clear();
        if (!allChecked) {
            checkedBookList.addAll(list);
        }
        refreshCheckState();
    }

    private void refreshCheckState() {
        // Compares counts rather than contents, so the result is correct only while the ticks are
        // drawn from list.
        boolean allChecked = !list.isEmpty() && checkedBookList.size() == list.size();
        chooseImg.setImageResource(allChecked ? R.mipmap.shelf_all : R.mipmap.shelf_allun);
        // The tick count fills the format string. With none ticked, the button is disabled and
        // drawn at half opacity.
        deleteText.setText(String.format(LanguageUtil.getString(activity, R.string.ShelfAdapter_delete), checkedBookList.size()));
        deleteText.setEnabled(!checkedBookList.isEmpty());
        deleteText.setAlpha(checkedBookList.isEmpty() ? 0.5f : 1f);
        // A full redraw, so every check image follows the new tick set.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 7 items show 8 cells normally and 7 in delete mode.
        return list.size() + (mIsDeletable ? 0 : 1);
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_shelf, true));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Three columns take the screen width less 60dp, split three ways. On a 1080px screen
        // where 60dp is 180px, each cover is 300px wide and 400px tall at the 4:3 ratio.
        int width = (ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(activity, 60)) / 3;
        holder.cover.getLayoutParams().width = width;
        holder.cover.getLayoutParams().height = width * 4 / 3;
        holder.name.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        // Positions past the end of the list are the trailing cell, which exists only outside
        // delete mode.
        if (position >= list.size()) {
            // Clears the image and badges a recycled item may have left, because the same holder
            // type serves both kinds of cell.
            holder.cover.setImageDrawable(null);
            holder.cover.setBackground(MyShape.setMyShape(activity, 6, ColorsUtil.getAppLineBgColor(activity)));
            holder.add.setVisibility(View.VISIBLE);
            holder.update.setVisibility(View.GONE);
            holder.check.setVisibility(View.GONE);
            holder.name.setText(LanguageUtil.getString(activity, R.string.ShelfAdapter_add));
            // Flag 2 carries no bean and no index into list.
            holder.itemView.setOnClickListener(v -> BasescOnItemClickListener.OnItemClickListener(2, position, null));
            // Cleared so that a long-press listener left by a recycled item cannot start delete
            // mode from this cell.
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        onHolder(holder, list.get(position), position);
    }

    @Override
    public void onHolder(ViewHolder holder, Object bean, int position) {
        String name;
        String cover;
        boolean updated;
        if (productType == 1) {
            Comic comic = (Comic) bean;
            name = comic.name;
            // Comics prefer vertical_cover and fall back to cover when it is null or empty.
            cover = TextUtils.isEmpty(comic.vertical_cover) ? comic.cover : comic.vertical_cover;
            updated = comic.is_update == 1;
        } else {
            Book book = (Book) bean;
            name = book.name;
            cover = book.cover;
            updated = book.is_update == 1;
        }
        holder.add.setVisibility(View.GONE);
        // Removes the grey shape that a trailing cell bound earlier in this holder may have set.
        holder.cover.setBackground(null);
        MyGlide.GlideImageNoSize(activity, cover, holder.cover);
        holder.name.setText(name);
        // The update badge shows only outside delete mode.
        holder.update.setVisibility(updated && !mIsDeletable ? View.VISIBLE : View.GONE);
        if (mIsDeletable) {
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setImageResource(checkedBookList.contains(bean) ? R.mipmap.book_checked : R.mipmap.book_unchecked);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            if (mIsDeletable) {
                // remove returns false when the bean was not ticked, so this one call both unticks
                // a ticked bean and detects the case where it must be added.
                if (!checkedBookList.remove(bean)) {
                    checkedBookList.add(bean);
                }
                refreshCheckState();
            } else {
                BasescOnItemClickListener.OnItemClickListener(1, position, bean);
            }
        });
        // Returns true in both modes, so the long press is consumed and no click follows it.
        holder.itemView.setOnLongClickListener(v -> {
            if (!mIsDeletable) {
                setDelete(bean, position, productType);
            }
            return true;
        });
    }

    static class ViewHolder extends BaseRecViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView update;
        final TextView add;
        final ImageView check;

        ViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.item_shelf_cover);
            name = view.findViewById(R.id.item_shelf_name);
            update = view.findViewById(R.id.item_shelf_update);
            add = view.findViewById(R.id.item_shelf_add);
            check = view.findViewById(R.id.item_shelf_check);
        }
    }
}
