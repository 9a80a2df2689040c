/*
 * Fills the benefit list nested in each month card, with one row per DetailBean showing its gold
 * amount and title. BaseRecAdapter drives the adapter: onCreateHolder inflates item_monthcard_info
 * through getViewByRes, and onHolder binds each row to its bean.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseRecAdapter
import com.teltavik.dom.base.BaseRecViewHolder
import com.teltavik.dom.model.MonthCardBean
import com.teltavik.dom.ui.view.DrawableTextView

class MonthCardInfoAdapter(
    private val isReadActivity: Boolean,
    private val activity2: FragmentActivity,
    private val list2: List<MonthCardBean.DetailBean>
) : BaseRecAdapter<MonthCardBean.DetailBean, MonthCardInfoAdapter.ViewHolder>(
    list2,
    activity2 as Activity
) {
    /**
     * holder and bean are forced non-null. gold goes through toInt() and gets an empty-string
     * prefix so the text view receives a String.
     */
    override fun onHolder(holder: ViewHolder?, bean: MonthCardBean.DetailBean?, position: Int) {
        holder!!.itemMonthcardInfoTvNow.text = "" + bean!!.gold.toInt();
        holder.itemMonthcardInfoTvNowTitle.setText(bean.title);
    }

    override fun onCreateHolder(): ViewHolder {
        return ViewHolder(getViewByRes(R.layout.item_monthcard_info, true))
    }

    /**
     * An inner class, so each holder belongs to one adapter instance. Its three views are looked
     * up once, in init.
     */
    inner class ViewHolder(itemView: View) : BaseRecViewHolder(itemView) {
        private val itemMonthcardInfoIvNow: ImageView
        val itemMonthcardInfoTvNow: DrawableTextView
        val itemMonthcardInfoTvNowTitle: TextView

        init {
            itemMonthcardInfoIvNow = itemView.findViewById(R.id.item_monthcard_info_iv_now)
            itemMonthcardInfoTvNow = itemView.findViewById(R.id.item_monthcard_info_tv_now)
            itemMonthcardInfoTvNowTitle =
                itemView.findViewById(R.id.item_monthcard_info_tv_now_title)
        }
    }
}
