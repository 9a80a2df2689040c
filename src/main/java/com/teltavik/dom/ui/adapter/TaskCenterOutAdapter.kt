/*
 * Renders one task group: a title, a subtitle and a nested list of that group's tasks. Every bind
 * gives the nested list a fresh TaskCenterAdapter. Tapping a task whose task_state is not 1 calls
 * LoginUtils.goToLogin and, only when that returns true, hands navigation to the task's
 * intentBannerTo. The last group gets 15dp side and bottom padding, while the others keep their
 * padding with the bottom cleared.
 */
package com.teltavik.dom.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseListAdapter
import com.teltavik.dom.model.TaskCenter
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.LoginUtils
import com.teltavik.dom.ui.view.ListViewForScrollView
import com.teltavik.dom.utils.SystemUtil

class TaskCenterOutAdapter(activity: Activity?, taskCenter2s: List<TaskCenter.TaskCenter2>?) : BaseListAdapter<TaskCenter.TaskCenter2>(activity, taskCenter2s) {
    override fun getViewByRes(): Int = R.layout.item_list_taskcenter_out

    @SuppressLint("SetTextI18n")
    override fun getOwnView(position: Int, been: TaskCenter.TaskCenter2?, convertView: View, parent: ViewGroup): View {
        val itemListTaskcenterOutTitle: TextView = convertView.findViewById(R.id.item_list_taskcenter_out_title)
        val itemListTaskcenterOutTitle2: TextView = convertView.findViewById(R.id.item_list_taskcenter_out_title2)
        val itemListTaskcenterOutList: ListViewForScrollView = convertView.findViewById(R.id.item_list_taskcenter_out_list)
        val itemListTaskcenterOutLay: LinearLayout = convertView.findViewById(R.id.item_list_taskcenter_out_lay)
        // The last group sets 15dp left, right and bottom padding with 0 top. Other groups keep
        // their left, top and right padding and set the bottom to 0, which clears the bottom
        // padding if the view was recycled from the last position.
        if (position == mList.size -1){
            itemListTaskcenterOutLay.setPadding(ImageUtil.dp2px(activity, 15f), 0, ImageUtil.dp2px(activity, 15f), ImageUtil.dp2px(activity, 15f))
        } else {
            itemListTaskcenterOutLay.setPadding(itemListTaskcenterOutLay.paddingLeft, itemListTaskcenterOutLay.paddingTop, itemListTaskcenterOutLay.paddingRight, 0)
        }
        itemListTaskcenterOutTitle.text = been!!.task_title
        itemListTaskcenterOutTitle2.text = been.sub_title
        // Titles are set to white only in dark mode; in light mode the existing text colour is
        // left untouched.
        if (SystemUtil.isAppDarkMode(activity)) {
            itemListTaskcenterOutTitle.setTextColor(Color.WHITE)
            itemListTaskcenterOutTitle2.setTextColor(Color.WHITE)
        }
        // A new adapter on each bind ensures the nested list shows this group's task_list and not
        // a recycled group's tasks.
        val adapter = TaskCenterAdapter(activity, been.task_list)
        itemListTaskcenterOutList.adapter = adapter
        itemListTaskcenterOutList.onItemClickListener =
                AdapterView.OnItemClickListener { _, _, integer, _ ->
                    val taskcenter = been.task_list[integer]
                    // The state check comes first and short-circuits, so finished tasks never
                    // reach the login check or navigation.
                    if (taskcenter.task_state != 1 && LoginUtils.goToLogin(activity)){
                        taskcenter.intentBannerTo(activity)
                    }
                }
        return convertView
    }
}
