/*
 * Binds recharge coin packages into a two-column grid of square cards, and highlights the card
 * whose position equals the base adapter's oldPosition. The constructor works out the card edge
 * once from the screen width. onHolder then sizes each card and fills in the price, amount, unit,
 * bonus, note and an optional corner tag. It picks a colour scheme from three inputs: whether the
 * row is selected, whether isReadActivity is set, and whether the app is in dark mode. A tap
 * records the row as oldPosition, reports it to the listener registered with setOnRechargeClick,
 * and calls notifyDataSetChanged so every visible card is rebound under the new selection.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.teltavik.dom.R
import com.teltavik.dom.base.BaseRecAdapter
import com.teltavik.dom.base.BaseRecViewHolder
import com.teltavik.dom.model.PayBeen
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.view.SizeAnmotionTextview
import com.teltavik.dom.utils.ScreenSizeUtils
import com.teltavik.dom.utils.SystemUtil
import com.sxu.shadowdrawable.ShadowDrawable

/**
 * 章币充值
 */
class RechargeGoldAdapter(
    list: List<PayBeen.ItemsBean>,
    activity: Activity,
    private val isReadActivity: Boolean
) : BaseRecAdapter<PayBeen.ItemsBean, RechargeGoldAdapter.ViewHolder>(list, activity) {
    /**
     * Receives the position of a tapped card; while it is null, taps neither notify anyone nor
     * change the selection.
     */
    private var onRechargeClick2: onRechargeClick? = null
    /**
     * Edge length in pixels of each square card, fixed at construction and reused for every bind.
     */
    private val width: Int
    private val w2: Int

    /**
     * Implemented by the host to learn which package was tapped; position is the same index that
     * onHolder received for that row.
     */
    interface onRechargeClick {
        fun onRecharge(position: Int)
    }

    /**
     * Example: a 1080 px wide screen at density 3 makes 50dp equal 150 px, so width = (1080 - 150)
     * / 2 = 465 px; integer division drops any odd leftover pixel.
     */
    init {
        // Two square items per row with 50dp of total horizontal spacing
        width = (ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(
            activity,
            50F
        )) / 2
        w2 = ImageUtil.dp2px(activity, 12F)
    }

    override fun onHolder(viewHolder: ViewHolder, bean: PayBeen.ItemsBean, position: Int) {
        // The cast requires the card's parent in item_pay_gold_detail2 to be a FrameLayout;
        // writing the params back is what applies the new size.
        var layoutParams = viewHolder.contentLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = width;
        layoutParams.height = width
        viewHolder.contentLayout.layoutParams = layoutParams
        viewHolder.itemPayGoldDetailDetail.setMyText(activity, bean.fat_price)
        viewHolder.itemPayGoldDetailArticle.text = bean.gold_num
        viewHolder.item_pay_gold_detail_article2.text = bean.unit
        viewHolder.itemPayGoldDetailDate.text = bean.total_get
        viewHolder.item_pay_gold_tv2.text = bean.note
        // The note and total bonus lines collapse with GONE when null or empty, so they take no
        // space inside the fixed square.
        viewHolder.item_pay_gold_tv2.visibility =
            if (bean.note.isNullOrEmpty()) View.GONE else View.VISIBLE
        viewHolder.itemPayGoldDetailDate.visibility =
            if (bean.total_get.isNullOrEmpty()) View.GONE else View.VISIBLE
        viewHolder.itemPayGoldHeadLayout.visibility =
            when {
                bean.tag == null || bean.tag.isEmpty() -> View.GONE
                else -> View.VISIBLE
            }
        // Only the first tag's tab text is shown, on a background with 8dp radii except the third
        // argument; when the list is null or empty the header is hidden above, so any old text
        // stays out of sight.
        if (bean.tag != null && !bean.tag.isEmpty()) {
            val dp2px = ImageUtil.dp2px(activity, 8F)
            viewHolder.itemPayGoldHeadLayout.background =
                MyShape.setMyshape(
                    dp2px, dp2px, 0, dp2px,
                    ContextCompat.getColor(activity, R.color.main_FF6950)
                )
            viewHolder.itemPayGoldTv.text = bean.tag[0].tab
        }
        // Every branch below sets the card background and the text colours again because holders
        // are recycled; a colour left unset would keep whatever the previous row used.
        if (oldPosition == position) {
            // Selected outside the reading screen: a filled main_7B61EE card with white amount
            // text and a white pill behind the note.
            if (!isReadActivity) {
                viewHolder.contentLayout.background =
                    MyShape.setMyShape(
                        activity, 15,
                        ContextCompat.getColor(activity, R.color.main_7B61EE)
                    )
                viewHolder.itemPayGoldDetailArticle.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.white
                    )
                )
                viewHolder.item_pay_gold_detail_article2.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.white
                    )
                )
                viewHolder.item_pay_gold_tv2.setTextColor(Color.parseColor("#6549E3"))
                viewHolder.item_pay_gold_tv2.background = MyShape.setMyShape(
                    activity, 30,
                    Color.WHITE
                )
                viewHolder.itemPayGoldDetailDetail.setTextColor(Color.WHITE)
                viewHolder.itemPayGoldDetailDate.setTextColor(Color.parseColor("#66FFFFFF"))
            } else {
                // Selected on the reading screen: a white card outlined in main_color instead of a
                // filled one, so the text switches to black.
                viewHolder.contentLayout.background =
                    MyShape.setMyshapeStroke(
                        activity, 15, 1,
                        ContextCompat.getColor(activity, R.color.main_color), Color.WHITE
                    )
                viewHolder.item_pay_gold_tv2.background = MyShape.setMyShape(
                    activity, 30,
                    ContextCompat.getColor(activity, R.color.gary_FAF0E4)
                )
                viewHolder.itemPayGoldDetailArticle.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.black
                    )
                )
                viewHolder.item_pay_gold_detail_article2.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.black
                    )
                )
                viewHolder.item_pay_gold_tv2.setTextColor(Color.BLACK)
                viewHolder.itemPayGoldDetailDetail.setTextColor(Color.BLACK)
                viewHolder.itemPayGoldDetailDate.setTextColor(Color.parseColor("#A3A3A3"))
            }
        } else {
            // Unselected cards follow the app's dark mode; the selected branch above does not look
            // at dark mode at all.
            if (SystemUtil.isAppDarkMode(activity)) {
                viewHolder.itemPayGoldDetailArticle.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.gary_ABABAD
                    )
                )
                viewHolder.item_pay_gold_detail_article2.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.gary_ABABAD
                    )
                )
                viewHolder.contentLayout.background = MyShape.setMyShape(
                    activity, 15,
                    ContextCompat.getColor(activity, R.color.black_33333A)
                )
                viewHolder.item_pay_gold_tv2.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.black_181722
                    )
                )
                viewHolder.item_pay_gold_tv2.background = MyShape.setMyShape(
                    activity, 30,
                    ContextCompat.getColor(activity, R.color.gary_ABABAD)
                )
                viewHolder.itemPayGoldDetailDetail.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.white
                    )
                )
            } else {
                viewHolder.itemPayGoldDetailArticle.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.black
                    )
                )
                viewHolder.item_pay_gold_detail_article2.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.black
                    )
                )
                // In light mode an unselected card gets a white shadowed card outside the reading
                // screen and a grey outline on white inside it.
                if (!isReadActivity) {
                    ShadowDrawable.setShadowDrawable(
                        viewHolder.contentLayout, Color.WHITE,
                        ImageUtil.dp2px(activity, 15F),
                        ContextCompat.getColor(activity, R.color.yinyin_D2D2D2_80),
                        ImageUtil.dp2px(activity, 2F), 0, 0
                    )
                } else {
                    viewHolder.contentLayout.background =
                        MyShape.setMyshapeStroke(
                            activity, 15, 1,
                            ContextCompat.getColor(activity, R.color.gary_D2D2D2),
                            Color.WHITE
                        )
                }

                viewHolder.item_pay_gold_tv2.setTextColor(
                    ContextCompat.getColor(activity, R.color.black)
                )
                viewHolder.item_pay_gold_tv2.background = MyShape.setMyShape(
                    activity, 30,
                    ContextCompat.getColor(activity, R.color.gary_FAF0E4)
                )
                viewHolder.itemPayGoldDetailDetail.setTextColor(
                    ContextCompat.getColor(activity, R.color.black)
                )
            }
            // Both unselected styles share this date colour, so it is set after the dark-mode
            // split.
            viewHolder.itemPayGoldDetailDate.setTextColor(
                ContextCompat.getColor(activity, R.color.gray_A3A3A3)
            )
        }
        // The listener captures the position bound here, which stays correct because
        // notifyDataSetChanged rebinds every row and replaces the listener. Example: cards 0 and 2
        // are visible and 0 is selected; tapping 2 sets oldPosition to 2 and reports 2, and the
        // rebind repaints 0 as unselected and 2 as selected.
        viewHolder.itemView.setOnClickListener {
            if (onRechargeClick2 != null) {
                oldPosition = position
                onRechargeClick2?.onRecharge(position)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Each holder inflates item_pay_gold_detail2 through the base adapter's getViewByRes.
     */
    override fun onCreateHolder(): ViewHolder {
        return ViewHolder(getViewByRes(R.layout.item_pay_gold_detail2))
    }

    /**
     * Replaces any earlier listener; passing null turns off both the callback and selection on
     * tap.
     */
    fun setOnRechargeClick(onRechargeClick: onRechargeClick?) {
        this.onRechargeClick2 = onRechargeClick
    }

    /**
     * Looks up the card's views once per inflated row, so onHolder only assigns values.
     */
    class ViewHolder(view: View) : BaseRecViewHolder(view) {
        private val item_pay_layout: FrameLayout
        val contentLayout: LinearLayout
        val itemPayGoldDetailArticle: TextView
        val itemPayGoldDetailDetail: SizeAnmotionTextview
        val itemPayGoldDetailDate: TextView
        val item_pay_gold_tv2: TextView
        val itemPayGoldHeadLayout: LinearLayout
        val itemPayGoldTv: TextView
        val item_pay_gold_detail_article2: TextView

        init {
            item_pay_layout = view.findViewById(R.id.item_pay_layout)
            contentLayout = view.findViewById(R.id.item_pay_gold_linear)
            itemPayGoldDetailArticle = view.findViewById(R.id.item_pay_gold_detail_article)
            item_pay_gold_detail_article2 = view.findViewById(R.id.item_pay_gold_detail_article2)
            itemPayGoldDetailDetail = view.findViewById(R.id.item_pay_gold_detail_detail)
            itemPayGoldDetailDate = view.findViewById(R.id.item_pay_gold_detail_date)
            item_pay_gold_tv2 = view.findViewById(R.id.item_pay_gold_tv2)
            itemPayGoldHeadLayout = view.findViewById(R.id.item_pay_gold_head_layout)
            itemPayGoldTv = view.findViewById(R.id.item_pay_gold_tv)
        }
    }
}
