/*
 * Shows a row of fan avatars for one book, loading each avatar as a circle. The first three
 * positions get a rank badge image and all later positions hide the badge. Tapping any avatar
 * opens TopFansActivity with this adapter's book_id under "book_id", whichever fan was tapped.
 * BaseRecAdapter drives onCreateHolder and onHolder.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseRecAdapter
import com.teltavik.dom.base.BaseRecViewHolder
import com.teltavik.dom.model.TopFansUser
import com.teltavik.dom.ui.activity.TopFansActivity
import com.teltavik.dom.ui.utils.MyGlide
import com.teltavik.dom.ui.view.RoundImageView

class TopFansInfoAdapter(private val book_id: Long, list: List<TopFansUser>?, activity: Activity?) : BaseRecAdapter<TopFansUser, TopFansInfoAdapter.ViewHolder>(list, activity) {

    override fun onHolder(holder: ViewHolder?, bean: TopFansUser?, position: Int) {

        // bean and holder must be non-null, or the forced unwraps throw.
        MyGlide.GlideCicleHead(activity, bean!!.avatar, holder!!.itemTopFansInfoHead)
        // Positions 0, 1 and 2 map to top_fans_1, top_fans_2 and top_fans_3. Every later position
        // sets the badge to GONE, so a recycled holder does not keep an earlier badge.
        if (position <= 2){
            holder.itemTopFansInfoRank.visibility = View.VISIBLE
            when (position) {
                0 -> {
                    holder.itemTopFansInfoRank.setImageResource(R.mipmap.top_fans_1)
                }
                1 -> {
                    holder.itemTopFansInfoRank.setImageResource(R.mipmap.top_fans_2)
                }
                2 -> {
                    holder.itemTopFansInfoRank.setImageResource(R.mipmap.top_fans_3)
                }
            }
        }else{
            holder.itemTopFansInfoRank.visibility = View.GONE
        }
        // The listener is set on every bind and captures the constructor's book_id rather than the
        // bound fan, so every avatar leads to the same screen.
        holder.itemView.setOnClickListener {
            activity.startActivity(Intent(activity, TopFansActivity::class.java).putExtra("book_id", book_id))
        }

    }

    override fun onCreateHolder(): ViewHolder {
        val viewByRes = getViewByRes(R.layout.item_top_fans_info)
        return ViewHolder(viewByRes)

    }

    inner class ViewHolder(itemView: View) : BaseRecViewHolder(itemView){
        val itemTopFansInfoRank: ImageView = itemView.findViewById(R.id.item_top_fans_info_rank)
        val itemTopFansInfoHead: RoundImageView = itemView.findViewById(R.id.item_top_fans_info_head)
    }

}
