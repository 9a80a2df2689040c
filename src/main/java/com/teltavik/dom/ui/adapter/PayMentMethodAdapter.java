/*
 * Lists the available payment channels, each row showing the channel icon, its title and a check
 * mark driven by the entry's choose flag. A tap forwards the row position to the listener set
 * through setOnRechargeClick and then redraws every row. Only the choose flags decide which row
 * looks selected, so the listener has to update them for the check mark to move. The listener must
 * be set before the first tap.
 */
package com.teltavik.dom.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseRecAdapter;
import com.teltavik.dom.base.BaseRecViewHolder;
import com.teltavik.dom.model.PayBeen;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.MyGlide;
import com.teltavik.dom.utils.SystemUtil;

import java.util.List;

/**
 * 支付方式
 */
public class PayMentMethodAdapter extends BaseRecAdapter<PayBeen.ItemsBean.PalChannelBean, PayMentMethodAdapter.ViewHolder> {

    /**
     * The type is the callback interface nested in RechargeChannelAdapter; it is called without a
     * null check.
     */
    public RechargeChannelAdapter.onRechargeClick onRechargeClick;

    public PayMentMethodAdapter(FragmentActivity activity, List<PayBeen.ItemsBean.PalChannelBean> list) {
        super(list, activity);
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_payment_method, true));
    }

    @Override
    public void onHolder(final ViewHolder holder, PayBeen.ItemsBean.PalChannelBean payBeen, final int position) {

        MyGlide.GlideImageNoSize(activity,payBeen.getIcon(),holder.weixinPayIcon);
        holder.weixinPaytypeTextview.setText(payBeen.getTitle());
        holder.weixinPaytypeTextview.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(this.activity));
        // An unselected row picks its empty-circle icon by the app's dark-mode state, while a
        // selected row always shows the same check icon.
        if(payBeen.choose){
            holder.weixinPaytypeImg.setImageResource(R.mipmap.book_checked);
        }else{
            holder.weixinPaytypeImg.setImageResource((SystemUtil.isAppDarkMode(activity) ? R.mipmap.pay_unselected_night:R.mipmap.pay_unselected));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRechargeClick.onRecharge(position);
                // Runs after the listener so the redraw reads the choose flags the listener has
                // just changed.
                notifyDataSetChanged();
            }
        });
    }

    public void setOnRechargeClick(RechargeChannelAdapter.onRechargeClick onRechargeClick) {
        this.onRechargeClick = onRechargeClick;
    }

    public interface onRechargeClick {
        void onRecharge(int type);
    }

    /**
     * Finds the row's icon, title, check image and layout views once when the holder is created.
     */
    class ViewHolder extends BaseRecViewHolder {

        private ImageView weixinPayIcon;
        private TextView weixinPaytypeTextview;
        private ImageView weixinPaytypeImg;
        private RelativeLayout weixinPayLayout;

        public ViewHolder(View view) {
            super(view);
            weixinPayIcon = (ImageView) view.findViewById(R.id.weixin_pay_icon);
            weixinPaytypeTextview = (TextView) view.findViewById(R.id.weixin_paytype_textview);
            weixinPaytypeImg = (ImageView) view.findViewById(R.id.weixin_paytype_img);
            weixinPayLayout = (RelativeLayout) view.findViewById(R.id.weixin_pay_layout);
        }

    }
}
