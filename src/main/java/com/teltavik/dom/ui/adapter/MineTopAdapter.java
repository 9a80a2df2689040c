/*
 * Fills each cell of the shortcut grid from a MineModel: the icon is loaded through MyGlide and
 * the title colour is set for the theme each time a cell is bound.
 */
package com.teltavik.dom.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseListAdapter;
import com.teltavik.dom.model.MineModel;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.MyGlide;

import java.util.List;

/**
 * The shortcut grid at the top of the Mine page: an icon over a title; a tap goes where the
 * entry leads.
 */
public class MineTopAdapter extends BaseListAdapter<MineModel> {

    public MineTopAdapter(Activity activity, List<MineModel> list) {
        super(activity, list);
    }

    @Override
    public int getViewByRes() {
        return R.layout.item_mine_top;
    }

    @Override
    public View getOwnView(int position, MineModel bean, View convertView, ViewGroup parent) {
        ImageView icon = convertView.findViewById(R.id.item_mine_top_icon);
        TextView title = convertView.findViewById(R.id.item_mine_top_title);
        MyGlide.GlideImageNoSize(activity, bean.icon, icon);
        title.setText(bean.getTitle());
        title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        // The listener is set again on each bind, so a reused cell hands the tap to the
        // intentBannerTo of the entry it now shows.
        convertView.setOnClickListener(v -> bean.intentBannerTo(activity));
        return convertView;
    }
}
