/*
 * Turns each BannerBottomItem into a cell with its icon resource and title, and a tap reports only
 * the item's action string. The width from setWidth is applied inside onHolder, so it must be set
 * before cells bind. With the default width of 0, each cell keeps the width its layout gives it.
 */
package com.teltavik.dom.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseRecAdapter;
import com.teltavik.dom.base.BaseRecViewHolder;
import com.teltavik.dom.model.BannerBottomItem;
import com.teltavik.dom.ui.utils.ColorsUtil;

import java.util.List;

/**
 * The share targets of the share dialog: an icon over a title, each setWidth wide. A tap hands
 * the item's action to the listener.
 */
public class ShareOptionAdapter extends BaseRecAdapter<BannerBottomItem, ShareOptionAdapter.ViewHolder> {

    public interface OnShareOptionListener {
        void onClick(String action);
    }

    private OnShareOptionListener onShareOptionListener;
    /**
     * The width forced on every cell's layout params; 0 or a negative value leaves the layout's
     * own width in place.
     */
    private int width;

    public ShareOptionAdapter(List<BannerBottomItem> list, Activity activity) {
        super(list, activity);
    }

    /**
     * Affects cells bound after the call, while cells already on screen keep their width until
     * they are bound again.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setOnShareOptionListener(OnShareOptionListener onShareOptionListener) {
        this.onShareOptionListener = onShareOptionListener;
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_share_option, true));
    }

    @Override
    public void onHolder(ViewHolder holder, BannerBottomItem bean, int position) {
        // Only a positive width overrides the layout: setWidth(270) makes every cell 270 wide,
        // while setWidth(0) keeps the inflated width.
        if (width > 0) {
            // The params object is changed in place and then set back, so the view requests a new
            // layout.
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = width;
            holder.itemView.setLayoutParams(params);
        }
        holder.icon.setImageResource(bean.icon);
        holder.title.setText(bean.title);
        holder.title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        // The lambda captures this bean, so the reported action belongs to the item bound here;
        // with no listener the tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onShareOptionListener != null) {
                onShareOptionListener.onClick(bean.action);
            }
        });
    }

    static class ViewHolder extends BaseRecViewHolder {
        final ImageView icon;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_share_option_icon);
            title = view.findViewById(R.id.item_share_option_title);
        }
    }
}
