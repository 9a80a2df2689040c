/*
 * Shows saved bookmarks as list rows and lets the user open or delete them. The base class
 * supplies the backing list and activity, builds rows with onCreateHolder and fills each one with
 * onHolder. Each row's main layout is set to the full screen width inside a horizontal scroll
 * view, and the scroll is reset on every bind. Tapping the main area reports code 0 to the
 * SCOnItemClickListener. Tapping delete removes the bean from the list and, through
 * ObjectBoxUtils, by its mark id, then redraws and reports code -1 once nothing is left.
 */
package com.teltavik.dom.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseRecAdapter;
import com.teltavik.dom.base.BaseRecViewHolder;
import com.teltavik.dom.model.BookMarkBean;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;
import com.teltavik.dom.utils.DateUtils;
import com.teltavik.dom.utils.ObjectBoxUtils;
import com.teltavik.dom.utils.ScreenSizeUtils;

import java.util.List;

public class BookMarkAdapter extends BaseRecAdapter<BookMarkBean, BookMarkAdapter.ViewHolder> {
    /**
     * Gets 0 with the bound position and bean for a row tap, and -1 only when a deletion has
     * emptied the list.
     */
    private final SCOnItemClickListener scOnItemClickListener;

    public BookMarkAdapter(List<BookMarkBean> list, Activity act, SCOnItemClickListener listener) {
        super(list, act);
        this.scOnItemClickListener = listener;
    }

    @Override
    public void onHolder(ViewHolder holder, final BookMarkBean bean, final int position) {
        if (bean != null) {
            ViewGroup.LayoutParams layoutParams = holder.bookLayout.getLayoutParams();
            // Sized on every bind, not once in the holder, so each reused row gets the current
            // screen width.
            layoutParams.width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
            holder.bookLayout.setLayoutParams(layoutParams);
            // A recycled holder may still be scrolled sideways from its last use, so it is moved
            // back to the start.
            holder.horizontalScrollView.scrollTo(0, 0);
            // Only the row at NoLinePosition, a value taken from the base class, hides its
            // divider; every other row shows it.
            holder.public_list_line_id.setVisibility(position == NoLinePosition ? View.GONE : View.VISIBLE);
            holder.public_list_line_id.setBackgroundColor(ColorsUtil.getAppLineBgColor(activity));

            // An empty title clears the old text, so a recycled holder never shows the
            // previous bookmark's title. The same applies to content and time below.
            if (null != bean.getTitle() && !TextUtils.isEmpty(bean.getTitle())) {
                holder.itemBookMarkTitle.setText(bean.getTitle());
            } else {
                holder.itemBookMarkTitle.setText("");
            }

            holder.itemBookMarkTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));

            if (null != bean.getContent() && !TextUtils.isEmpty(bean.getContent())) {
                holder.itemBookMarkContent.setText(bean.getContent());
            } else {
                holder.itemBookMarkContent.setText("");
            }

            // An add time of 0 counts as unset and leaves the time text blank.
            if (bean.getAddTime() != 0) {
                // Times that fall today use DateUtils.getRange for a relative label; older ones
                // use the absolute "yyyy-MM-dd HH:mm" pattern.
                if (DateUtils.isToday(bean.getAddTime())) {
                    holder.itemBookMarkTime.setText(DateUtils.getRange(activity, bean.getAddTime()));
                } else {
                    holder.itemBookMarkTime.setText(DateUtils.getDateString(bean.getAddTime(), "yyyy-MM-dd HH:mm"));
                }
            } else {
                holder.itemBookMarkTime.setText("");
            }

            holder.bookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured here is the one from this bind, passed with code 0.
                    scOnItemClickListener.OnItemClickListener(0, position, bean);
                }
            });

            holder.delTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is dropped from the in-memory list before the store and before the
                    // full refresh, so the redraw already lacks it; the -1 callback fires only
                    // when this removal left the list empty, so other deletions send the listener
                    // nothing.
                    list.remove(bean);
                    ObjectBoxUtils.removeMarkBean(bean.getMark_id());
                    notifyDataSetChanged();
                    if (list.isEmpty()) {
                        scOnItemClickListener.OnItemClickListener(-1, position, bean);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateHolder() {
        // Inflated with no parent, so the root view's XML layout attributes are not applied.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_book_mark, null));
    }

    /**
     * Inner class that looks up each row view once, so onHolder can reach the views without
     * searching again.
     */
    public class ViewHolder extends BaseRecViewHolder {
        private TextView itemBookMarkTitle, itemBookMarkTime, itemBookMarkContent, delTv;
        private View public_list_line_id;
        private LinearLayout bookLayout;
        private HorizontalScrollView horizontalScrollView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemBookMarkTitle = itemView.findViewById(R.id.item_book_mark_title);
            itemBookMarkTime = itemView.findViewById(R.id.item_book_mark_time);
            itemBookMarkContent = itemView.findViewById(R.id.item_book_mark_content);
            public_list_line_id = itemView.findViewById(R.id.public_list_line_id);
            bookLayout = itemView.findViewById(R.id.item_book_mark_book_layout);
            delTv = itemView.findViewById(R.id.item_book_mark_del);
            horizontalScrollView = itemView.findViewById(R.id.item_book_mark_HorizontalScrollView);
        }
    }
}
