/*
 * Binds each extra sign-in reward to a RecyclerView row. A row shows an optional tips bubble, the
 * award text, a day label, and an icon picked from icon_type and receive_status. Each row also has
 * two gradient connector views. The first row hides its first connector and the last row hides its
 * second, so connectors only link rows to their neighbours.
 */
package com.teltavik.dom.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseRecAdapter;
import com.teltavik.dom.base.BaseRecViewHolder;
import com.teltavik.dom.model.SignExtraAwardListBean;
import com.teltavik.dom.ui.utils.MyShape;

import java.util.List;

public class SignExtraAwardAdapter extends BaseRecAdapter<SignExtraAwardListBean, SignExtraAwardAdapter.ViewHolder> {
    public SignExtraAwardAdapter(List<SignExtraAwardListBean> list, Activity activity) {
        super(list, activity);
    }

    @Override
    public void onHolder(ViewHolder holder, final SignExtraAwardListBean item, final int position) {
        // Null or empty tips hide the bubble with INVISIBLE rather than GONE. The bubble then
        // still takes its space, and the row keeps the same size with or without tips.
        if (!TextUtils.isEmpty(item.sign_tips)) {
            holder.tipsLayout.setVisibility(View.VISIBLE);
            holder.itemConsecutiveSignDay.setText(item.sign_tips);
        } else {
            holder.tipsLayout.setVisibility(View.INVISIBLE);
        }
        holder.itemSignAwardTv.setText(item.award);
        holder.item_sign_extar_award_day.setText(item.days);
        // icon_type 1 uses the gift images and any other value uses the reward images. A
        // receive_status of 0 picks the unclaimed image, and any other value picks the success
        // image.
        if (item.icon_type == 1) {
            holder.signStatusImage.setImageResource(item.receive_status == 0 ? R.mipmap.img_sign_gift : R.mipmap.img_sign_gift_success);
        } else {
            holder.signStatusImage.setImageResource(item.receive_status == 0 ? R.mipmap.img_sign_reward : R.mipmap.img_sign_reward_success);
        }
        // For example, with three rows, row 0 hides its first connector, row 2 hides its second,
        // and row 1 shows both. A single-row list hides both connectors on that row.
        if (position == 0) {
            holder.item_sign_award_first_view.setVisibility(View.GONE);
        } else {
            holder.item_sign_award_first_view.setVisibility(View.VISIBLE);
        }
        if (position == list.size() - 1) {
            holder.item_sign_award_second_view.setVisibility(View.GONE);
        } else {
            holder.item_sign_award_second_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateHolder() {
        // Every row is built from the item_sign_extra_award layout.
        return new ViewHolder(getViewByRes(R.layout.item_sign_extra_award));
    }

    public class ViewHolder extends BaseRecViewHolder {
        private View item_sign_award_first_view;
        private View item_sign_award_second_view;
        private ImageView signStatusImage;
        private TextView itemSignAwardTv;
        private TextView item_sign_extar_award_day;
        private RelativeLayout tipsLayout;
        private TextView itemConsecutiveSignDay;

        public ViewHolder(View view) {
            super(view);
            item_sign_award_first_view = view.findViewById(R.id.item_sign_award_first_view);
            item_sign_award_second_view = view.findViewById(R.id.item_sign_award_second_view);
            tipsLayout = (RelativeLayout) view.findViewById(R.id.item_consecutive_sign_tips_layout);
            signStatusImage = (ImageView) view.findViewById(R.id.item_sign_award_image);
            itemConsecutiveSignDay = (TextView) view.findViewById(R.id.item_consecutive_sign_day);
            itemSignAwardTv = (TextView) view.findViewById(R.id.item_sign_award_tv);
            item_sign_extar_award_day = (TextView) view.findViewById(R.id.item_sign_extar_award_day);
            // The connector gradients don't depend on the item, so they are set once per holder
            // here, and binding only toggles their visibility.
            item_sign_award_first_view.setBackground(MyShape.setGradient(Color.parseColor("#ff661b"), Color.parseColor("#ffc110"), 0, 270));
            item_sign_award_second_view.setBackground(MyShape.setGradient(Color.parseColor("#ff661b"), Color.parseColor("#ffc110"), 0, 270));
        }
    }

}
