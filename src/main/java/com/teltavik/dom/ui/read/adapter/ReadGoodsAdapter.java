/*
 * Shows purchasable goods as cells in the reading screen's purchase list and starts payment when a
 * cell is tapped. The constructor sizes every cell so three fit across the screen, and sets the
 * list's height to one cell. onHolder fills in the text and highlights the cell at oldPosition; a
 * click stores that position, rebinds all rows and calls startPay. startPay tags the item with the
 * current book, picks a payment channel, then either opens a payment-method dialog or pays
 * directly, and afterwards calls GooglePayActivity.updateData. Clicks cast the activity to
 * ReadActivity, so the adapter only works inside that screen.
 */
package com.teltavik.dom.ui.read.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.base.BaseRecAdapter;
import com.teltavik.dom.base.BaseRecViewHolder;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.model.PayBeen;
import com.teltavik.dom.pay.GooglePayActivity;
import com.teltavik.dom.ui.adapter.RechargeChannelAdapter;
import com.teltavik.dom.ui.dialog.PayMentMethodDialogFragment;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.read.readviewholder.ViewHolderPurchase;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.UiUtils;
import com.teltavik.dom.ui.view.RotateTextView;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.teltavik.dom.utils.SystemUtil;

import java.util.List;

public class ReadGoodsAdapter extends BaseRecAdapter<PayBeen.ItemsBean, ReadGoodsAdapter.ViewHolder> {

    /**
     * Kept in a field so the dialog's own confirm listener can dismiss it after starting a
     * payment.
     */
    PayMentMethodDialogFragment payMentMethodDialogFragment;
    /**
     * Supplies bookChapter.book_id, which startPay copies onto the item at the moment of payment.
     */
    public ViewHolderPurchase viewHolderPurchase;
    private RecyclerView activityReadPurchaseList;

    /**
     * Cell size in pixels, set once in the constructor and applied to every cell in onHolder.
     */
    public int Width;
    public int Height;

    public ReadGoodsAdapter(RecyclerView mActivityReadPurchaseList, ViewHolderPurchase viewholderPurchase,
                            List<PayBeen.ItemsBean> list, Activity activity) {
        super(list, activity);
        this.viewHolderPurchase = viewholderPurchase;
        // Subtracts the dp_76 margin from the screen width and splits the rest into three cells.
        // For example, with a screen width of 1080 px and dp_76 at 228 px, the width is
        // (1080-228)/3 = 284 and the height is 284*127/100 = 360; integer division drops the
        // fraction of 360.68.
        Width = (ScreenSizeUtils.getInstance(activity).getScreenWidth() - BWNApplication.applicationContext.getMyResources().getDimensionPixelSize(R.dimen.dp_76)) / 3;
        Height = Width * 127 / 100;
        // Forces the list to one cell's height. The RecyclerView must already have layout params
        // here, or the assignments below throw a NullPointerException.
        ViewGroup.LayoutParams layoutParams = mActivityReadPurchaseList.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = Height;
        mActivityReadPurchaseList.setLayoutParams(layoutParams);
    }

    @Override
    public void onHolder(ViewHolder holder, PayBeen.ItemsBean bean, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemReadGoodsLay.getLayoutParams();
        layoutParams.width = Width;
        layoutParams.height = Height;
        holder.itemReadGoodsLay.setLayoutParams(layoutParams);
        // Uses the same column count of three as the width calculation, together with the row
        // position, to set the two spacer views.
        UiUtils.setCenterVisibility(holder.itemReadGoodsView1, holder.itemReadGoodsView2, 3, position);
        // Picks the dark or light goods background image to match the app's dark mode.
        holder.itemReadGoodsBg.setBackgroundResource(SystemUtil.isAppDarkMode(activity) ? R.mipmap.goods_bg_b : R.mipmap.goods_bg_w);
        // Only the row at oldPosition gets the main-colour stroke. Every other row gets a null
        // background, which also clears a border left on a recycled view.
        holder.itemReadGoodsLay.setBackground(oldPosition == position ? MyShape.setMyshapeStroke(activity, 8, 1,
                ContextCompat.getColor(activity, R.color.main_color), 0) : null);
        //商品标题
        holder.itemReadGoodsTitle.setText(bean.title);
        //具体数量
        holder.itemReadGoodsTitle2.setText(bean.gold_num + bean.unit);
        //额外赠送数量
        if (!TextUtils.isEmpty(bean.giving) && !"0".equals(bean.giving)) {
            holder.itemReadGoodsTitle3.setVisibility(View.VISIBLE);
            holder.itemReadGoodsTitle3.setText(bean.giving + bean.unit);
        } else {
            holder.itemReadGoodsTitle3.setVisibility(View.GONE);
        }
        //金额
        holder.itemReadGoodsPrice.setText(bean.fat_price);
        //标签
        if (bean.getTag() != null && !bean.getTag().isEmpty()) {
            holder.itemReadGoodsFlag.setVisibility(View.VISIBLE);
            holder.itemReadGoodsFlagImg.setVisibility(View.VISIBLE);
            holder.itemReadGoodsFlag.setText(bean.getTag().get(0).getTab());
        } else {
            holder.itemReadGoodsFlag.setVisibility(View.GONE);
            holder.itemReadGoodsFlagImg.setVisibility(View.GONE);
        }
        //跳转商品付款页
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before notifyDataSetChanged so that every visible row
                // rebinds and the border moves to the tapped cell. The position is the one
                // captured when this row was bound.
                oldPosition = position;
                notifyDataSetChanged();
                // Throws ClassCastException if the adapter was built with an activity other than
                // ReadActivity.
                startPay(bean, (ReadActivity) activity);
            }
        });
    }

    private void startPay(PayBeen.ItemsBean itemsBean, ReadActivity activity) {
        // A one-element array, because the anonymous listeners below must reassign the chosen
        // channel and cannot change a captured local.
        PayBeen.ItemsBean.PalChannelBean[] palChannelBean = new PayBeen.ItemsBean.PalChannelBean[1];
        // The book id and a novel_type of 1 are set before any payment call, since the later calls
        // pass itemsBean and novel_id along.
        itemsBean.novel_id = viewHolderPurchase.bookChapter.book_id;
        itemsBean.novel_type = 1;
        if (null != itemsBean.pal_channel && !itemsBean.pal_channel.isEmpty()) {
            // Clears every choose flag first, so that exactly one channel, the first, ends up
            // marked as chosen.
            for (PayBeen.ItemsBean.PalChannelBean bean2 : itemsBean.pal_channel) {
                bean2.choose = false;
            }
            palChannelBean[0] = itemsBean.pal_channel.get(0);
            palChannelBean[0].choose = true;
            // Constant.isThirdPay on the channel list decides whether the user picks a method in a
            // dialog or the first channel is used at once.
            if (Constant.isThirdPay(itemsBean.pal_channel)) {
                //多个支付方式
                payMentMethodDialogFragment = new PayMentMethodDialogFragment(activity, itemsBean,
                        new RechargeChannelAdapter.onRechargeClick() {
                            @Override
                            public void onRecharge(int mRecharge) {
                                if (null != itemsBean.pal_channel && !itemsBean.pal_channel.isEmpty()) {
                                    for (PayBeen.ItemsBean.PalChannelBean bean2 : itemsBean.pal_channel) {
                                        bean2.choose = false;
                                    }
                                    // mRecharge is used as an index into pal_channel; a value
                                    // outside the list makes get throw.
                                    palChannelBean[0] = itemsBean.pal_channel.get(mRecharge);
                                    palChannelBean[0].choose = true;
                                }
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A pay_type of 1 goes through in-app billing with the activity's
                                // googleBillingUtil, and pay_types 2 and 4 go to web pay with the
                                // goods id, the channel and the novel id. Any other type starts no
                                // payment but still dismisses the dialog and calls updateData.
                                switch (palChannelBean[0].getPay_type()) {
                                    case 1: {
                                        //应用内支付
                                        GooglePayActivity.payGood(activity.googleBillingUtil, activity, itemsBean);
                                    }
                                    break;
                                    case 4:
                                    case 2: {
                                        GooglePayActivity.webPay(activity, itemsBean.goods_id, palChannelBean[0], false,itemsBean.novel_id,1);
                                    }
                                    break;
                                }
                                payMentMethodDialogFragment.dismissAllowingStateLoss();
                                GooglePayActivity.updateData(activity, itemsBean, null, false,1,itemsBean.novel_id);
                            }
                        });
                // Runs on every dismissal of the dialog, including the dismissAllowingStateLoss in
                // the confirm handler above, and passes 500 with the item to
                // showUserCancelPayDialog.
                payMentMethodDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.showUserCancelPayDialog(500, null, itemsBean);
                    }
                });
                payMentMethodDialogFragment.show(activity.getSupportFragmentManager(), "PAYMENTMETHOD");
            } else {
                // With no method dialog, the first channel chosen above decides the payment, using
                // the same pay_type rules as the dialog's confirm handler.
                switch (palChannelBean[0].getPay_type()) {
                    case 1: {
                        //应用内支付
                        GooglePayActivity.payGood(activity.googleBillingUtil, activity, itemsBean);
                    }
                    break;
                    case 4:
                    case 2: {
                        GooglePayActivity.webPay(activity, itemsBean.goods_id, palChannelBean[0], false,itemsBean.novel_id,1);
                    }
                    break;
                }
                GooglePayActivity.updateData(activity, itemsBean, null, false,1,itemsBean.novel_id);
            }
        } else {
            //应用内支付
            GooglePayActivity.payGood(activity.googleBillingUtil, activity, itemsBean);
            GooglePayActivity.updateData(activity, itemsBean, null, false,1,itemsBean.novel_id);
        }

    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_read_goods));
    }

    /**
     * Looks up every view of item_read_goods once, so that onHolder can change sizes, texts and
     * visibility directly.
     */
    public class ViewHolder extends BaseRecViewHolder {


        private View itemReadGoodsView1;
        private FrameLayout itemReadGoodsLay;
        private LinearLayout itemReadGoodsBg;
        private TextView itemReadGoodsTitle;
        private TextView itemReadGoodsTitle2;
        private TextView itemReadGoodsTitle3;
        private TextView itemReadGoodsPrice;
        private ImageView itemReadGoodsFlagImg;
        private RotateTextView itemReadGoodsFlag;
        private View itemReadGoodsView2;

        public ViewHolder(View view) {
            super(view);
            itemReadGoodsView1 = view.findViewById(R.id.item_read_goods_view1);
            itemReadGoodsLay = (FrameLayout) view.findViewById(R.id.item_read_goods_lay);
            itemReadGoodsBg = (LinearLayout) view.findViewById(R.id.item_read_goods_bg);
            itemReadGoodsTitle = (TextView) view.findViewById(R.id.item_read_goods_title);
            itemReadGoodsTitle2 = (TextView) view.findViewById(R.id.item_read_goods_title2);
            itemReadGoodsTitle3 = (TextView) view.findViewById(R.id.item_read_goods_title3);
            itemReadGoodsPrice = (TextView) view.findViewById(R.id.item_read_goods_price);
            itemReadGoodsFlagImg = (ImageView) view.findViewById(R.id.item_read_goods_flagImg);
            itemReadGoodsFlag = (RotateTextView) view.findViewById(R.id.item_read_goods_flag);
            itemReadGoodsView2 = view.findViewById(R.id.item_read_goods_view2);
        }
    }
}
