/*
 * Shows an OutLoginIndex.ListBean as a row with a title and a description. getViewByRes names the
 * row layout, and getOwnView fills it for one item.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseListAdapter
import com.teltavik.dom.model.OutLoginIndex

class LogoutAdapter(activity: Activity?, list: List<OutLoginIndex.ListBean>?) : BaseListAdapter<OutLoginIndex.ListBean>(activity, list) {

    override fun getOwnView(position: Int, been: OutLoginIndex.ListBean?, convertView: View, parent: ViewGroup): View {
        val userImg = convertView.findViewById<ImageView>(R.id.item_out_user_img)
        val title = convertView.findViewById<TextView>(R.id.item_out_user_title)
        val content = convertView.findViewById<TextView>(R.id.item_out_user_content)
        // been is force-unwrapped, so a null item throws a NullPointerException before any text is
        // set.
        title.text = been!!.title
        content.text = been.desc
        return convertView
    }

    override fun getViewByRes(): Int {
        return R.layout.item_out_user
    }

}
