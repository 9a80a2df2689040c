/*
 * Binds message notices into a RecyclerView, each with a title, a date and content. onCreateHolder
 * inflates the notice row and wraps it in a ViewHolder, which looks up its views once; onHolder
 * then fills that holder for each MessageListBean. Colours come from the theme helpers in
 * ColorsUtil, and each row's container gets a drawn shadow.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseRecAdapter
import com.teltavik.dom.base.BaseRecViewHolder
import com.teltavik.dom.model.MessageListBean
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.sxu.shadowdrawable.ShadowDrawable

class MessageAdapter(list: List<MessageListBean>?, activity: Activity?) : BaseRecAdapter<MessageListBean, MessageAdapter.ViewHolder>(list, activity) {

    override fun onHolder(viewHolder: ViewHolder?, messageListBean: MessageListBean?, position: Int) {
        // The holder and the bean are both force-unwrapped, so a null for either throws before
        // anything is bound.
        viewHolder!!.itemMessageNoticeContent.text = messageListBean!!.content
        viewHolder.itemMessageNoticeTime.text = messageListBean.date
        viewHolder.itemMessageNoticeTitle.text = messageListBean.title

        // Only the title gets the theme-dependent font colour; the colours of the time and content
        // are not changed here.
        viewHolder.itemMessageNoticeTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))

        // Builds the row card from the theme background, a corner radius of 8 dp converted to
        // pixels, and a translucent gray shadow of radius 8 with zero x and y offsets.
        ShadowDrawable.setShadowDrawable(viewHolder.item_message_container_layout, ColorsUtil.getAppBgWhiteOrBlackColor(activity), ImageUtil.dp2px(activity, 8f), ContextCompat.getColor(activity, R.color.gray_9_alpha_20), 8, 0, 0)

    }

    override fun onCreateHolder(): ViewHolder {
        val view = getViewByRes(R.layout.item_message_notice)
        return ViewHolder(view)
    }

    /**
     * Every view is found once, when the holder is built, so binding only has to set values.
     */
    inner class ViewHolder(view: View) : BaseRecViewHolder(view) {
        val itemMessageNoticeTitle: TextView = view.findViewById<View>(R.id.item_message_notice_title) as TextView
        val itemMessageNoticeTime: TextView = view.findViewById<View>(R.id.item_message_notice_time) as TextView
        val itemMessageNoticeContent: TextView = view.findViewById<View>(R.id.item_message_notice_content) as TextView
        private val item_message_layout: LinearLayout = view.findViewById<View>(R.id.item_message_layout) as LinearLayout
        val item_message_container_layout: RelativeLayout = view.findViewById<View>(R.id.item_message_container_layout) as RelativeLayout
    }

}
