/*
 * Binds VIP recharge plans into wide cards whose selection is tracked by the base adapter's
 * oldPosition. onHolder sizes each card from the width passed in and chooses an outline, fill or
 * shadow from the app's dark mode and whether the row is selected. It then fills in the title,
 * optional subtitle, price and an optional first tag. Tapping a card notifies the listener set
 * through setOnRechargeClick, stores the position as oldPosition, and rebinds all rows so only the
 * new choice keeps the selected style.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.teltavik.dom.R
import com.teltavik.dom.base.BaseRecAdapter
import com.teltavik.dom.base.BaseRecViewHolder
import com.teltavik.dom.model.PayBeen
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.view.SizeAnmotionTextview
import com.teltavik.dom.utils.SystemUtil
import com.sxu.shadowdrawable.ShadowDrawable

/**
 * vip充值
 */
class RechargeVipAdapter(
    list: List<PayBeen.ItemsBean>,
    activity: Activity,
    mWidth: Int
) : BaseRecAdapter<PayBeen.ItemsBean, RechargeVipAdapter.ViewHolder>(list, activity) {
    private var onRechargeClickListener: onRechargeClick? = null
    /**
     * Width in pixels available to a card; 30dp is subtracted from it at bind time.
     */
    private val mWidth: Int = mWidth;

    interface onRechargeClick {
        fun onRecharge(position: Int)
    }

    override fun onHolder(viewHolder: ViewHolder, bean: PayBeen.ItemsBean, position: Int) {
        val layoutParams =
            viewHolder.itemContentLayout.layoutParams as FrameLayout.LayoutParams
        // Example: mWidth 1080 px at density 3 gives a card 1080 - 90 = 990 px wide and 240 px
        // tall; the cast requires the content layout's parent to be a FrameLayout.
        layoutParams.width = (mWidth - ImageUtil.dp2px(activity, 30F))
        layoutParams.height = ImageUtil.dp2px(activity, 80F)
        viewHolder.itemContentLayout.layoutParams = layoutParams
        // Dark mode only changes the stroke: main_color with a transparent fill when selected, and
        // a white outline otherwise.
        if(SystemUtil.isAppDarkMode(activity)){
            if (oldPosition == position) {
                viewHolder.itemRechargeLayout.background = MyShape.setMyshapeStroke(
                    activity,
                    6, 1,
                    ContextCompat.getColor(activity, R.color.main_color),
                    ContextCompat.getColor(activity, R.color.transparent)
                )
            } else {
                viewHolder.itemRechargeLayout.background = MyShape.setMyshapeStroke(
                    activity,
                    6,
                    1,
                    ContextCompat.getColor(activity, R.color.white)
                )
            }
        }else {
            // In light mode the selected card is outlined and tinted, while unselected cards get a
            // shadow over the app background colour instead of an outline.
            if(oldPosition == position){
                viewHolder.itemRechargeLayout.background = MyShape.setMyshapeStroke(
                    activity,
                    6, 1,
                    ContextCompat.getColor(activity, R.color.main_color),
                    ContextCompat.getColor(activity, R.color.main_color_f0e5)
                )
            }else{
                ShadowDrawable.setShadowDrawable(
                    viewHolder.itemRechargeLayout,
                    ColorsUtil.getAppBgWhiteOrBlackColor(activity),
                    ImageUtil.dp2px(activity, 10F),
                    if (SystemUtil.isAppDarkMode(activity)) ContextCompat.getColor(
                        activity,
                        R.color.white_alpha_50
                    ) else ContextCompat.getColor(activity, R.color.black_alpha_20),
                    ImageUtil.dp2px(activity, 2F), 0, 0
                )
            }

        }
        viewHolder.payItemTitle.text = bean.title
        // The title colour comes from ColorsUtil on every bind, so each recycled row follows the
        // current mode.
        viewHolder.payItemTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor((activity)))
        // The description is written only when sub_title has content; the empty branch leaves
        // payItemDesc untouched.
        if (bean.sub_title == null||bean.sub_title.isEmpty()) {
        } else {
            viewHolder.payItemDesc.text = bean.sub_title
        }
        viewHolder.payItemDate.setMyText(activity, bean.fat_price)
        // The tag header appears only for a non-empty tag list and shows just the first tag's tab,
        // on a recharge_lable background.
        if(bean.tag!=null&&!bean.tag.isEmpty()){
            viewHolder.item_pay_head_layout.visibility = View.VISIBLE
            viewHolder.item_pay_head_tv.background = MyShape.setMyshape(
                0,
                ImageUtil.dp2px(activity, 5F),
                0,
                ImageUtil.dp2px(activity, 10F),
                ContextCompat.getColor(activity, R.color.recharge_lable)
            )
            viewHolder.item_pay_head_tv.text = bean.tag[0].tab
        }else{
            viewHolder.item_pay_head_layout.visibility = View.GONE
        }
        // Unlike the coin grid, the tap target here is the outer layout, and the callback runs
        // before oldPosition is updated; with no listener set, taps change nothing.
        viewHolder.itemRechargeLayout.setOnClickListener {
            if (onRechargeClickListener != null) {
                onRechargeClickListener?.onRecharge(position)
                oldPosition = position
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateHolder(): ViewHolder {
        return ViewHolder(getViewByRes(R.layout.item_recharge_vip))
    }

    /**
     * Passing null disables both the callback and selection on tap.
     */
    fun setOnRechargeClick(onRechargeClick2: onRechargeClick?) {
        onRechargeClickListener = onRechargeClick2
    }

    /**
     * Resolves the views of item_recharge_vip once per inflated row, so binding only assigns
     * values.
     */
    class ViewHolder(view: View) : BaseRecViewHolder(view) {
        val itemRechargeLayout: FrameLayout
        val itemContentLayout: ConstraintLayout
        val payItemTitle: TextView
        val payItemDesc: TextView
        val payItemDate: SizeAnmotionTextview
        val item_pay_head_tv: TextView
        val item_pay_head_layout: LinearLayout

        init {
            itemRechargeLayout = view.findViewById(R.id.item_recharge_vip_layout)
            itemContentLayout = view.findViewById(R.id.item_recharge_content_layout)
            payItemTitle = view.findViewById(R.id.pay_item_title)
            payItemDesc = view.findViewById(R.id.pay_item_desc)
            payItemDate = view.findViewById(R.id.pay_item_date)
            item_pay_head_tv = view.findViewById(R.id.item_pay_head_tv)
            item_pay_head_layout = view.findViewById(R.id.item_pay_head_layout)
        }
    }
}
