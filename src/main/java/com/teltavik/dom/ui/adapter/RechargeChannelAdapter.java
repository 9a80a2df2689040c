/*
 * Binds each channel bean into a chip showing its icon and title, with an outline that follows the
 * bean's choose flag. The adapter only reads that flag and never sets it. A tap passes the adapter
 * position to the onRechargeClick listener, so the outline moves only once the listener's owner
 * updates choose on the beans and the list is bound again.
 */
package com.teltavik.dom.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseRecAdapter;
import com.teltavik.dom.base.BaseRecViewHolder;
import com.teltavik.dom.model.PayBeen;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.MyGlide;
import com.teltavik.dom.ui.utils.MyShape;

import java.util.List;

/**
 * The payment channels of a goods item, one chip each; the chosen one is outlined. A tap reports
 * the position to onRechargeClick, which marks the choice.
 */
public class RechargeChannelAdapter extends BaseRecAdapter<PayBeen.ItemsBean.PalChannelBean, RechargeChannelAdapter.ViewHolder> {

    public interface onRechargeClick {
        /**
         * Receives the position the row was bound at, not the bean, so the owner looks the bean up
         * in its own list.
         */
        void onRecharge(int position);
    }

    /**
     * Null until setOnRechargeClick is called, and taps before then do nothing.
     */
    private onRechargeClick onRechargeClick;

    public RechargeChannelAdapter(List<PayBeen.ItemsBean.PalChannelBean> list, Activity activity) {
        super(list, activity);
    }

    public void setOnRechargeClick(onRechargeClick onRechargeClick) {
        this.onRechargeClick = onRechargeClick;
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_recharge_channel, true));
    }

    @Override
    public void onHolder(ViewHolder holder, PayBeen.ItemsBean.PalChannelBean bean, int position) {
        MyGlide.GlideImageNoSize(activity, bean.getIcon(), holder.icon);
        holder.title.setText(bean.getTitle());
        holder.title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        // Both the outline colour and its width follow choose: the main colour at width 2 when
        // chosen, the line colour at width 1 otherwise, over the app background.
        int stroke = bean.choose ? ContextCompat.getColor(activity, R.color.main_color) : ColorsUtil.getAppLineBgColor(activity);
        holder.itemView.setBackground(MyShape.setMyshapeStroke(activity, 6, bean.choose ? 2 : 1, stroke, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        // The listener is replaced on every bind, so a recycled chip reports the position it was
        // most recently bound to.
        holder.itemView.setOnClickListener(v -> {
            if (onRechargeClick != null) {
                onRechargeClick.onRecharge(position);
            }
        });
    }

    static class ViewHolder extends BaseRecViewHolder {
        final ImageView icon;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_recharge_channel_icon);
            title = view.findViewById(R.id.item_recharge_channel_title);
        }
    }
}
