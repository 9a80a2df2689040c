/*
 * Renders each pay item as one page of a banner carousel. The banner library asks onCreateHolder
 * for an item_monthcard view, and onBindView passes it to the static BindData, which sizes and
 * colours the card. BindData picks one of two layouts from isReadActivity: a full-width card with
 * a white inner panel, or a narrower, taller card with a tinted benefit list. In both layouts it
 * fills the nested benefit list through MonthCardInfoAdapter, styles the price button and sends
 * button clicks to the caller's SCOnItemClickListener.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseRecViewHolder
import com.teltavik.dom.model.PayBeen
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.utils.TextStyleUtils
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.ScreenSizeUtils
import com.youth.banner.adapter.BannerAdapter

/**
 * isReadActivity is fixed for the adapter's lifetime, so every page this adapter binds takes the
 * same branch in BindData.
 */
class MonthCardAdapter(
    private val isReadActivity: Boolean,
    private val context: FragmentActivity,
    list: List<PayBeen.ItemsBean>,
    private val scOnItemClickListener: SCOnItemClickListener<PayBeen.ItemsBean>
) : BannerAdapter<PayBeen.ItemsBean, MonthCardAdapter.ViewHolder>(list) {
    /**
     * Read once at construction, and every card width below is derived from it, so a new size
     * takes effect only when a new adapter is built.
     */
    private val screenWidth: Int = ScreenSizeUtils.getInstance(context).screenWidth
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): MonthCardAdapter.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_monthcard, parent, false)

        return ViewHolder(view)
    }

    override fun onBindView(
        holder: ViewHolder?,
        data: PayBeen.ItemsBean?,
        position: Int,
        size: Int
    ) {
        try {
            // holder and data are forced non-null. Any exception from them or from BindData is
            // caught and ignored, for example a colour string the parser rejects or a layout
            // params type that doesn't match a cast. The page then keeps whatever styling was
            // applied before the throw.
            BindData(isReadActivity, context, screenWidth, holder!!, data!!, position, scOnItemClickListener)
        } catch (e: Exception) {
        }
    }

    /**
     * The casts in BindData need itemMonthcardLayout and the buy button to sit in a FrameLayout.
     * They also need the coin layout, sub-layout, subtitle and recycler to sit in LinearLayouts in
     * item_monthcard.
     */
    open class ViewHolder(itemView: View) : BaseRecViewHolder(itemView) {
        val itemMonthcardTvTitle: TextView = itemView.findViewById(R.id.item_monthcard_tv_title)
        val item_monthcard_tv_title_img: ImageView =
            itemView.findViewById(R.id.item_monthcard_tv_title_img)
        val itemMonthcardTvBuy: TextView = itemView.findViewById(R.id.item_monthcard_tv_buy)
        val itemMonthcardLayout: LinearLayout = itemView.findViewById(R.id.item_monthcard_layout)
        val itemMonthcardRecycler: RecyclerView =
            itemView.findViewById(R.id.item_monthcard_recycler)
        val item_monthcard_tv_unit: TextView = itemView.findViewById(R.id.item_monthcard_tv_unit)
        val item_monthcard_tv_subtitle: TextView =
            itemView.findViewById(R.id.item_monthcard_tv_subtitle)
        val item_monthcard_tv_des: TextView = itemView.findViewById(R.id.item_monthcard_tv_des)
        val item_monthcard_lay: View = itemView.findViewById(R.id.item_monthcard_lay)
        val item_monthcard_tv_sublayout: LinearLayout =
            itemView.findViewById(R.id.item_monthcard_tv_sublayout)
        val item_monthcard_coin_layout: View =
            itemView.findViewById(R.id.item_monthcard_coin_layout)
    }

    companion object {
        /**
         * Static so Java can call it as MonthCardAdapter.BindData. context is nullable here but is
         * forced non-null when the info adapter is built, and it is cast to Activity for the price
         * text.
         */
        @JvmStatic
        fun BindData(
            isReadActivity: Boolean,
            context: FragmentActivity?,
            screenWidth: Int,
            holder: ViewHolder,
            data: PayBeen.ItemsBean,
            position: Int,
            scOnItemClickListener: SCOnItemClickListener<PayBeen.ItemsBean>
        ) {
            // The layout params objects are changed in place and then assigned back, so the views
            // lay out again at the new sizes.
            val params1coin = holder.item_monthcard_lay.layoutParams
            val params: FrameLayout.LayoutParams =
                holder.itemMonthcardLayout.layoutParams as FrameLayout.LayoutParams
            // The button background is a rounded shape in the card colour. Its text colour comes
            // from Color.parseColor, which throws on a format it doesn't recognise.
            holder.itemMonthcardTvBuy.background = MyShape.setMyShape(context, 50, ColorsUtil.parseColor(data.bg_color))
            holder.itemMonthcardTvBuy.setTextColor(Color.parseColor(data.text_color))

            if (isReadActivity) {
                val lp = holder.item_monthcard_tv_title_img.layoutParams
                lp.width = ImageUtil.dp2px(context, 18f)
                lp.height = lp.width
                params.gravity = Gravity.BOTTOM
                holder.itemMonthcardTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                val params1coin0: LinearLayout.LayoutParams =
                    holder.item_monthcard_coin_layout.layoutParams as LinearLayout.LayoutParams
                params1coin0.topMargin = ImageUtil.dp2px(context, 12f)
                params1coin0.bottomMargin = ImageUtil.dp2px(context, 10f)
                params1coin0.height = ImageUtil.dp2px(context, 20f)
                holder.item_monthcard_coin_layout.layoutParams = params1coin0
                val paramsbtn: FrameLayout.LayoutParams =
                    holder.itemMonthcardTvBuy.layoutParams as FrameLayout.LayoutParams
                paramsbtn.bottomMargin = ImageUtil.dp2px(context, 13f)
                paramsbtn.height = ImageUtil.dp2px(context, 43f)
                paramsbtn.width = ImageUtil.dp2px(context, 200f)
                holder.itemMonthcardTvBuy.layoutParams = paramsbtn
                //拉伸开
                holder.itemMonthcardLayout.setPadding(0, 0, 0, 0)
                val params1: LinearLayout.LayoutParams =
                    holder.item_monthcard_tv_sublayout.layoutParams as LinearLayout.LayoutParams
                // Full-width mode. If screenWidth is 1080 and 30dp converts to 90 px, the white
                // panel is 990 wide and 495 high. The outer coloured layout and item_monthcard_lay
                // become 990 by 495 plus 40dp, which leaves a coloured band around the panel.
                params1.width = screenWidth - ImageUtil.dp2px(context, 15 * 2f)
                params1.height = params1.width / 2
                params1.gravity = Gravity.BOTTOM
                holder.item_monthcard_tv_sublayout.layoutParams = params1
                params.width = params1.width
                params.height = params1.height + ImageUtil.dp2px(context, 20 * 2f)
                holder.itemMonthcardLayout.layoutParams = params
                params1coin.width = params1.width
                params1coin.height = params1.height + ImageUtil.dp2px(context, 20 * 2f)
                holder.item_monthcard_lay.layoutParams = params1coin;
                holder.item_monthcard_tv_sublayout.background = MyShape.setMyShape(
                    context, 16,
                    Color.WHITE
                )
                holder.itemMonthcardLayout.background =
                    MyShape.setMyShape(context, 16, ColorsUtil.parseColor(data.bg_color))
                holder.item_monthcard_tv_des.visibility = View.GONE
                val params2: LinearLayout.LayoutParams =
                    holder.item_monthcard_tv_subtitle.layoutParams as LinearLayout.LayoutParams
                params2.topMargin = ImageUtil.dp2px(context, 20f)
                // The subtitle and the benefit list share the same 87dp left margin, so they line
                // up in one column.
                params2.leftMargin = ImageUtil.dp2px(context, 29 * 3f)
                params2.gravity = Gravity.START
                holder.item_monthcard_tv_subtitle.layoutParams = params2
                val params3: LinearLayout.LayoutParams =
                    holder.itemMonthcardRecycler.layoutParams as LinearLayout.LayoutParams
                params3.leftMargin = ImageUtil.dp2px(context, 29 * 3f)
                params3.gravity = Gravity.START
                params3.height = ImageUtil.dp2px(context, 40f)
                holder.itemMonthcardRecycler.layoutParams = params3
                holder.itemMonthcardRecycler.setPadding(0, 0, 0, 0)
                // The empty-string prefix turns a null title into the text "null" instead of
                // failing.
                holder.itemMonthcardTvTitle.text = "" + data.title
                holder.item_monthcard_tv_unit.visibility = View.GONE
            } else {
                // Card mode uses two thirds of the usable width at a 221:280 aspect. With 990
                // usable px the card is 660 wide and 660*280/221 = 836 high after integer
                // division. item_monthcard_lay then gets 836 plus 23dp.
                params.width = (screenWidth - ImageUtil.dp2px(context, 15 * 2f)) * 2 / 3
                params.height = params.width * 280 / 221
                holder.itemMonthcardLayout.layoutParams = params
                params1coin.width = params.width
                params1coin.height = params.height + ImageUtil.dp2px(context, 23f)
                holder.item_monthcard_lay.layoutParams = params1coin;
                holder.item_monthcard_tv_des.text = data.note
                holder.itemMonthcardLayout.background = MyShape.setMyShape(
                    context, 16,
                    Color.WHITE
                )
                // Card colour with a 0x1A alpha prefix as a light tint
                holder.itemMonthcardRecycler.background =
                    MyShape.setMyShape(
                        context,
                        18,
                        ColorsUtil.parseColor("#1A" + data.bg_color.substring(1))
                    )
                // In card mode the headline is total_get, with the unit label shown beside it.
                holder.itemMonthcardTvTitle.text = "" + data.total_get
                holder.item_monthcard_tv_unit.text = data.unit
            }
            // A new MonthCardInfoAdapter and LinearLayoutManager are created on every bind, so a
            // recycled page never shows the previous item's benefit rows.
            val adapter =
                MonthCardInfoAdapter(isReadActivity, context!!, data.detail);
            holder.itemMonthcardRecycler.layoutManager = LinearLayoutManager(context)
            holder.itemMonthcardRecycler.adapter = adapter
            holder.item_monthcard_tv_subtitle.text =
                LanguageUtil.getString(context, R.string.month_get)
            // The two spans halve the first character and the trailing days text. For example,
            // "$9.99/30" shows "$" and "30" at half size, while "9.99/" stays full size.
            val s = data.money_unit + data.price + "/" + data.days
            // A FragmentActivity always satisfies the cast to Activity.
            TextStyleUtils(context as Activity, s, holder.itemMonthcardTvBuy)
                .setRelativeSizeSpan(
                    0.5f,
                    0,
                    1
                )
                .setRelativeSizeSpan(
                    0.5f,
                    s.length - data.days.length,
                    s.length
                )
                .setSpanner()
            holder.itemMonthcardTvBuy.setOnClickListener {
                // The first argument is always 0. The listener receives the banner position and
                // the bound item.
                scOnItemClickListener.OnItemClickListener(0, position, data)
            }
        }
    }

}
