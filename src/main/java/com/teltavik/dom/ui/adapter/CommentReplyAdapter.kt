/*
 * Shows each Comment reply as one text row reading nickname, a full-width colon, then content, on
 * a rounded background that follows the app's dark mode; the base adapter inflates rows through
 * onCreateHolder and fills them through onHolder.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseRecAdapter
import com.teltavik.dom.base.BaseRecViewHolder
import com.teltavik.dom.model.Comment
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.utils.SystemUtil

class CommentReplyAdapter(activity: Activity, beans: List<Comment>,private val isFromCommentPage:Boolean) :
    BaseRecAdapter<Comment, CommentReplyAdapter.ViewHolder>(beans, activity) {

    override fun onHolder(holder: ViewHolder?, bean: Comment?, position: Int) {
        // A null bean leaves the holder as it was, so a recycled row keeps its old text.
        bean?.let {
            holder!!.content.background = MyShape.setMyShape(activity,12,Color.parseColor(if (SystemUtil.isAppDarkMode(activity)) "#33333A" else "#F0F0F0"))
            val s = "${it.nickname}：${it.content}"
            holder.content.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
            holder.content.text = s
            // The flag is fixed per adapter, so the line limit is lifted on every row of the
            // comment page; elsewhere the layout's own limit applies.
            if (isFromCommentPage){
                holder.content.maxLines = Int.MAX_VALUE
            }
        }

    }

    override fun onCreateHolder(): ViewHolder {
        return ViewHolder(getViewByRes(R.layout.item_comment_reply))
    }

    class ViewHolder(itemView: View) : BaseRecViewHolder(itemView) {
        var content: TextView = itemView.findViewById(R.id.item_comment_reply_content)
    }
    interface OnCommentClickListener{
        fun onClick()
    }
}
