/*
 * Supplies member privilege entries to an AdapterView. getView reuses convertView when one is
 * given and otherwise inflates item_monthly_head_member. It then colours the label with
 * ColorsUtil's white-or-black font colour and loads the icon through MyGlide.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.teltavik.dom.R
import com.teltavik.dom.model.BaseStoreMemberCenterBean
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.MyGlide
import com.teltavik.dom.ui.view.RoundImageView

class MonthlyHeadMemberAdapter(
    private val activity: Activity,
    private val list: List<BaseStoreMemberCenterBean.MemberPrivilege>
) : BaseAdapter() {
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): BaseStoreMemberCenterBean.MemberPrivilege {
        return list[position]
    }

    /**
     * The ids are plain positions, so an id identifies a slot rather than a particular privilege
     * once the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: LayoutInflater.from(activity).inflate(R.layout.item_monthly_head_member, parent, false)
        val image = view.findViewById<RoundImageView>(R.id.item_monthly_head_member_image)
        val title: TextView = view.findViewById<TextView>(R.id.item_monthly_head_member_dec)
        // The colour is set on every call, so reused views also receive it.
        title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
        // The entry and then its icon and label are each checked for null. A null field leaves
        // that view as it was inflated or reused.
        if (list[position] != null) {
            if (list[position].icon != null) {
                MyGlide.GlideImageHeadNoSize(activity, list[position].icon, image)
            }
            if (list[position].label != null) {
                title.text = list[position].label
            }
        }
        return view
    }
}
