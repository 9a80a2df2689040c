/*
 * Shows a list of report reasons, each with a tick icon, and keeps the reasons the user has ticked
 * in optionsBeanList. Each bind draws the icon from that list, and each row click adds or removes
 * its reason and redraws only that row's icon.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseRecAdapter
import com.teltavik.dom.base.BaseRecViewHolder
import com.teltavik.dom.model.ReportListBean
import com.teltavik.dom.utils.SystemUtil

class ReportAdapter(list: List<ReportListBean.OptionsBean>, activity: Activity) :
    BaseRecAdapter<ReportListBean.OptionsBean, ReportAdapter.ViewHolder>(list, activity){
    /**
     * Reasons currently ticked; starts empty, is public so the caller can read the choice, and is
     * changed here only by row clicks. Membership is tested with indexOf, so it follows the
     * element's equals.
     */
    var optionsBeanList = mutableListOf<ReportListBean.OptionsBean>()

    override fun onHolder(viewHolder: ViewHolder,bean: ReportListBean.OptionsBean,  position: Int) {
        viewHolder.itemReportTvContent.text = bean.reason
        // The icon comes from membership in optionsBeanList, so a recycled row shows the right
        // state when it is rebound.
        viewHolder.item_report_tv_choose.setImageResource(
            if (optionsBeanList.indexOf(bean) > -1) R.mipmap.shelf_all else R.mipmap.shelf_allun)

        // Toggle the selection of this reason
        viewHolder.itemView.setOnClickListener {
            // A ticked reason is removed and shows the empty icon; an unticked one is added and
            // shows the filled icon. Only this row's icon changes; no notify call is made.
            var index = optionsBeanList.indexOf(bean)
            if (index > -1){
                optionsBeanList.remove(bean)
                viewHolder.item_report_tv_choose.setImageResource(R.mipmap.shelf_allun)
            }else{
                optionsBeanList.add(bean)
                viewHolder.item_report_tv_choose.setImageResource(R.mipmap.shelf_all)
            }

        }

        // The divider is hidden only under the last row: with 4 reasons, position 3 gets GONE and
        // positions 0 to 2 get VISIBLE.
        viewHolder.public_list_line_id.visibility = if(position == list.size -1 ){
            View.GONE
        }else{
            View.VISIBLE
        }
        // Light mode sets the row background; dark mode instead recolors only the divider and
        // leaves the row background untouched.
        if (!SystemUtil.isAppDarkMode(activity)){
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_ad))
        }else{
            viewHolder.public_list_line_id.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_323240))
        }
    }

    override fun onCreateHolder(): ViewHolder {
        val layoutView: View = getViewByRes(R.layout.item_report, true)
        return ViewHolder(layoutView)
    }

    inner class ViewHolder(itemView: View) : BaseRecViewHolder(itemView){
        val itemReportTvContent: TextView = itemView.findViewById(R.id.item_report_tv_content)
        val public_list_line_id: View = itemView.findViewById(R.id.public_list_line_id)
        val item_report_tv_choose: ImageView = itemView.findViewById(R.id.item_report_tv_choose)


    }

}
