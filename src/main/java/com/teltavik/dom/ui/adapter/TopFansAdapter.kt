/*
 * Binds ranking rows of fans, each showing a circular avatar, a rank number, the expend_paid
 * amount and a nickname. BaseRecAdapter calls onCreateHolder to inflate item_top_fans into a
 * ViewHolder and onHolder to fill it for each position.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseRecAdapter
import com.teltavik.dom.base.BaseRecViewHolder
import com.teltavik.dom.model.TopFansUser
import com.teltavik.dom.ui.utils.MyGlide
import com.teltavik.dom.ui.view.RoundImageView

class TopFansAdapter (list:List<TopFansUser>?, activity: Activity?) : BaseRecAdapter<TopFansUser, TopFansAdapter.ViewHolder>(list, activity) {

    override fun onHolder(holder: ViewHolder?, bean: TopFansUser?, position: Int) {

        // bean and holder must be non-null, or the forced unwraps throw.
        MyGlide.GlideCicleHead(activity, bean!!.avatar, holder!!.itemTopFansHead)
        // The displayed rank is position + 4, so the first row (position 0) shows 4 and the fifth
        // row shows 8.
        holder.itemTopFansRank.text = ""+(position + 4)
        holder.itemTopFansNum.text = bean.expend_paid
        holder.item_top_fans_name.text = bean.nickname
        // The trailing view shows only on the last row and is hidden on every other row, which
        // also resets recycled rows.
        holder.item_top_fans_view.visibility = if (position == list.size-1) View.VISIBLE else View.GONE


    }

    override fun onCreateHolder(): ViewHolder {
        val viewByRes = getViewByRes(R.layout.item_top_fans)
        return ViewHolder(viewByRes)

    }

    /**
     * Looks up the row's views once when the holder is created, so onHolder only sets their
     * values.
     */
    inner class ViewHolder(itemView: View) : BaseRecViewHolder(itemView){
        val item_top_fans_view: View = itemView.findViewById(R.id.item_top_fans_view)
        val itemTopFansRank: TextView = itemView.findViewById(R.id.item_top_fans_rank)
        val itemTopFansHead: RoundImageView = itemView.findViewById(R.id.item_top_fans_head)
        val itemTopFansNum: TextView = itemView.findViewById(R.id.item_top_fans_num)
        val item_top_fans_name: TextView = itemView.findViewById(R.id.item_top_fans_name)
    }

}
