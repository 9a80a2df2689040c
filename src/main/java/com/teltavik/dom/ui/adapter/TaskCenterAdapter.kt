/*
 * Renders one task row in a ListView through BaseListAdapter: getViewByRes supplies the row layout
 * and getOwnView fills the inflated view with label, award, description and a status button. The
 * row gets a rounded background, and the status button is sized from the screen width. Its text
 * and background depend on whether task_state is 0. TaskCenterOutAdapter builds one of these
 * adapters for each task group it binds.
 */
package com.teltavik.dom.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseListAdapter
import com.teltavik.dom.model.TaskCenter
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.ScreenSizeUtils

class TaskCenterAdapter(activity: Activity?, tasks: List<TaskCenter.TaskCenter2.Taskcenter>?) : BaseListAdapter<TaskCenter.TaskCenter2.Taskcenter>(activity, tasks) {
    override fun getViewByRes(): Int {
       return R.layout.item_list_taskcenter
    }

    @SuppressLint("SetTextI18n")
    override fun getOwnView(position: Int, taskCenter2: TaskCenter.TaskCenter2.Taskcenter?, view: View, parent: ViewGroup): View {
        val listviewTaskcenterTaskLabe: TextView = view.findViewById(R.id.listview_taskcenter_task_labe)
        val listviewTaskcenterAward: TextView = view.findViewById(R.id.listview_taskcenter_award)
        val listviewTaskcenterTaskDesc: TextView = view.findViewById(R.id.listview_taskcenter_task_desc)
        val listviewTaskcenterStatus: TextView = view.findViewById(R.id.listview_taskcenter_status)
        // Corner value 10 with the app's white-or-black background colour, reapplied on every bind
        // so recycled rows follow the current mode.
        view.background = MyShape.setMyShape(activity, 10, ColorsUtil.getAppBgWhiteOrBlackColor2(activity))
        var params = listviewTaskcenterStatus.layoutParams
        // The status button is 80/375 of the screen width, and its height is 32/80 of that width;
        // on a 1080 px screen the width is 1080*80/375 = 230 and the height is 230*32/80 = 92.
        params.width = ScreenSizeUtils.getInstance(activity).screenWidth * 80 / 375
        params.height = params.width * 32 / 80
        listviewTaskcenterStatus.layoutParams =params
        // taskCenter2 must be non-null, or the forced unwrap throws.
        listviewTaskcenterTaskLabe.text = taskCenter2!!.task_label
        listviewTaskcenterAward.text = taskCenter2.task_award
        listviewTaskcenterTaskDesc.text = taskCenter2.task_desc
        // State 0 shows the go-complete text with MyShape's activity-based gradient. Any other
        // state shows the completed text on a gradient built from the two fixed colours and 50dp.
        if (taskCenter2.task_state == 0){
            listviewTaskcenterStatus.text = LanguageUtil.getString(activity, R.string.TaskCenterActivity_gocomplete)
            MyShape.setGradient(activity, listviewTaskcenterStatus)
        }else{
            listviewTaskcenterStatus.background = MyShape.setGradient(Color.parseColor("#D66EF9"), Color.parseColor("#8082FF"), ImageUtil.dp2px(activity, 50f),0)
            listviewTaskcenterStatus.text = LanguageUtil.getString(activity, R.string.TaskCenterActivity_yetcomplete)
        }
        return view
    }
}
