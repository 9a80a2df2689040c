/*
 * Binds one GiftListBean per grid cell: the icon is loaded by URL through MyGlide, and the text
 * and background colours are taken from the current theme on every bind.
 */
package com.teltavik.dom.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseListAdapter;
import com.teltavik.dom.model.GiftListBean;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.MyGlide;
import com.teltavik.dom.ui.utils.MyShape;

import java.util.List;

/**
 * The gifts of the reward grid: icon, title and price; the chosen gift is outlined.
 */
public class DialogRewardAdapter extends BaseListAdapter<GiftListBean> {

    public DialogRewardAdapter(Activity activity, List<GiftListBean> list) {
        super(activity, list);
    }

    @Override
    public int getViewByRes() {
        return R.layout.item_dialog_reward;
    }

    @Override
    public View getOwnView(int position, GiftListBean bean, View convertView, ViewGroup parent) {
        // Views are looked up on each bind rather than held in a holder.
        ImageView icon = convertView.findViewById(R.id.item_dialog_reward_icon);
        TextView title = convertView.findViewById(R.id.item_dialog_reward_title);
        TextView price = convertView.findViewById(R.id.item_dialog_reward_price);
        MyGlide.GlideImageNoSize(activity, bean.icon, icon);
        title.setText(bean.title);
        title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        price.setText(bean.price);
        // A chosen gift gets a stroke of width 2 in the main colour, any other gift width 1 in the
        // line colour. Because the background is rebuilt on every bind, flipping chose and
        // notifying the adapter is enough to move the outline.
        int stroke = bean.chose ? ContextCompat.getColor(activity, R.color.main_color) : ColorsUtil.getAppLineBgColor(activity);
        convertView.setBackground(MyShape.setMyshapeStroke(activity, 8, bean.chose ? 2 : 1, stroke, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        return convertView;
    }
}
