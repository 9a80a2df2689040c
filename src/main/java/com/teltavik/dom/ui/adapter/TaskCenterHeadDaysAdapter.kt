/*
 * Draws one day cell of the sign-in calendar strip: a square status badge, a day label and
 * connector views towards the next cell. The badge side is the screen width less 124dp, split into
 * seven, and the connector offset and cell height follow from that side. Each bind first resets
 * the connectors and the badge text. It then picks one of three looks: signed (sign_status 1),
 * unsigned with icon_type 1 (shows +award), or any other unsigned day. Colours switch between
 * light and dark variants through SystemUtil.isAppDarkMode.
 */
package com.teltavik.dom.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseListAdapter
import com.teltavik.dom.model.TaskCenter
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.utils.ScreenSizeUtils
import com.teltavik.dom.utils.SystemUtil

class TaskCenterHeadDaysAdapter(activity: Activity?, signCalendars: List<TaskCenter.Sign_calendar>?) : BaseListAdapter<TaskCenter.Sign_calendar>(activity, signCalendars) {
    override fun getViewByRes(): Int {
        return R.layout.item_list_taskcenter_head_days
    }

    @SuppressLint("SetTextI18n")
    override fun getOwnView(position: Int, been: TaskCenter.Sign_calendar?, convertView: View, parent: ViewGroup): View {
        val itemListTaskcenterHeadDaysStatus: TextView = convertView.findViewById(R.id.item_list_taskcenter_head_days_status)
        val itemListTaskcenterHeadDaysDay: TextView = convertView.findViewById(R.id.item_list_taskcenter_head_days_day)
        val itemListTaskcenterHeadDaysLay: View = convertView.findViewById(R.id.item_list_taskcenter_head_days_lay)
        val itemListTaskcenterHeadDaysView: View = convertView.findViewById(R.id.item_list_taskcenter_head_days_view)
        val itemListTaskcenterHeadDaysViewLast: View = convertView.findViewById(R.id.item_list_taskcenter_head_days_view_last)
        val layOut: View = convertView.findViewById(R.id.item_list_taskcenter_lay)
        // The day label colour follows dark mode and is set on every bind, so recycled cells pick
        // up a mode change.
        if (!SystemUtil.isAppDarkMode(activity)) {
            itemListTaskcenterHeadDaysDay.setTextColor(ContextCompat.getColor(activity, R.color.task_383535))
        } else {
            itemListTaskcenterHeadDaysDay.setTextColor(ContextCompat.getColor(activity, R.color.black_626262))
        }
        // been must be non-null, or the forced unwrap throws.
        itemListTaskcenterHeadDaysDay.text = been!!.days
        var params = itemListTaskcenterHeadDaysStatus.layoutParams as ConstraintLayout.LayoutParams
        // The screen width minus 124dp is divided among seven badges; on a 1080 px screen at 3 px
        // per dp this is (1080 - 372) / 7 = 101 px, used for both sides. The cast needs the
        // badge's parent to be a ConstraintLayout.
        params.height = (ScreenSizeUtils.getInstance(activity).screenWidth - ImageUtil.dp2px(activity, 124f)) / 7
        params.width = params.height
        itemListTaskcenterHeadDaysStatus.layoutParams = params
        var params1 = itemListTaskcenterHeadDaysView.layoutParams as  LinearLayout.LayoutParams
        // The connector's top margin is half the badge side minus 3dp, so it sits near the badge's
        // vertical centre; 101 / 2 - 9 = 41 px at 3 px per dp. The cast needs the connector's
        // parent to be a LinearLayout.
        params1.topMargin = params.width /2 - ImageUtil.dp2px(activity, 3f)
        itemListTaskcenterHeadDaysView.layoutParams = params1
        var params11 = layOut.layoutParams
        // The cell height is the badge side plus 22dp, for example 101 + 66 = 167 px at 3 px per
        // dp.
        params11.height = params.width + ImageUtil.dp2px(activity, 22f)
        layOut.layoutParams = params11
        // Connectors and award text are reset first, because a recycled view may still carry an
        // earlier position's state.
        itemListTaskcenterHeadDaysView.visibility = View.VISIBLE
        itemListTaskcenterHeadDaysViewLast.visibility = View.GONE
        itemListTaskcenterHeadDaysStatus.text = ""
        // Signed days get the task_FDC223 connector colour and the task6 badge image; the last
        // position hides its connector because no cell follows it.
        if (been.sign_status == 1) {
            //已签到
            if (position == mList.size-1){
                itemListTaskcenterHeadDaysView.visibility = View.GONE
            }
            itemListTaskcenterHeadDaysView.setBackgroundColor(ContextCompat.getColor(activity, R.color.task_FDC223))
            itemListTaskcenterHeadDaysStatus.setBackgroundResource(R.mipmap.task6)
        } else {
            //没有签到,今天签到
            if (been.icon_type == 1) {
                //今天
                itemListTaskcenterHeadDaysStatus.text = "+" + been.award
                if (!SystemUtil.isAppDarkMode(activity)) {
                    itemListTaskcenterHeadDaysView.setBackgroundColor(ContextCompat.getColor(activity, R.color.task_D3D6F0))
                    itemListTaskcenterHeadDaysStatus.setTextColor(ContextCompat.getColor(activity, R.color.task_A5A9B9))
                    itemListTaskcenterHeadDaysStatus.background = MyShape.setMyshapeOVALStroke(activity, ContextCompat.getColor(activity, R.color.task_F3F4F6), ContextCompat.getColor(activity, R.color.task_D3D6F0), 2)
                } else {
                    itemListTaskcenterHeadDaysView.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_626262))
                    itemListTaskcenterHeadDaysStatus.setTextColor(ContextCompat.getColor(activity, R.color.task_DBDBDC))
                    itemListTaskcenterHeadDaysStatus.background = MyShape.setMyshapeOVALStroke(activity, ContextCompat.getColor(activity, R.color.task_7A6E8A), ContextCompat.getColor(activity, R.color.black_626262), 2)
                }
            }else{
                // Any other unsigned day swaps the ordinary connector for the alternate one, gives
                // the badge the task5 image and colours the alternate connector by dark mode.
                itemListTaskcenterHeadDaysView.visibility= View.GONE
                itemListTaskcenterHeadDaysStatus.setBackgroundResource(R.mipmap.task5)
                itemListTaskcenterHeadDaysViewLast.visibility= View.VISIBLE
                if (!SystemUtil.isAppDarkMode(activity)) {
                    itemListTaskcenterHeadDaysViewLast.setBackgroundColor(ContextCompat.getColor(activity, R.color.task_D3D6F0))
                }else{
                    itemListTaskcenterHeadDaysViewLast.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_626262))
                }
                // The alternate connector copies params1.topMargin so both connector styles line
                // up at the same height; its parent must be a ConstraintLayout for the cast.
                var params2 = itemListTaskcenterHeadDaysViewLast.layoutParams
                params2 = params2 as ConstraintLayout.LayoutParams
                params2.topMargin = params1.topMargin
                itemListTaskcenterHeadDaysViewLast.layoutParams = params2
            }
        }
        return convertView
    }
}
