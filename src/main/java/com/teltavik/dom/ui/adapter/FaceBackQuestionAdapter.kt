/*
 * Shows feedback answer titles as a numbered RecyclerView list. Tapping a row marks that answer
 * and the current classification as clicked, then opens FeedBackActivity for a result with request
 * code 111, passing the full classification list as an extra. The click handler needs
 * feedBackAnswerNameBean to be set before any tap.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseRecAdapter
import com.teltavik.dom.base.BaseRecViewHolder
import com.teltavik.dom.model.FeedBackAnswerListBean
import com.teltavik.dom.model.FeedBackAnswerNameBean
import com.teltavik.dom.ui.activity.FeedBackActivity
import java.io.Serializable

class FaceBackQuestionAdapter(private val feedBackQuestionClassifyList: List<FeedBackAnswerNameBean>
          , list: List<FeedBackAnswerListBean>?, activity: Activity?) : BaseRecAdapter<FeedBackAnswerListBean, FaceBackQuestionAdapter.ViewHolder>(list, activity)  {
    inner class ViewHolder(itemView: View) : BaseRecViewHolder(itemView) {

        var item_faceback_question_text: TextView = itemView.findViewById<TextView>(R.id.item_faceback_question_text)
    }
    /**
     * All rows share this field, so a tap flags whichever bean it holds at tap time, not at bind
     * time.
     */
    var feedBackAnswerNameBean: FeedBackAnswerNameBean? = null
    override fun onHolder(holder: ViewHolder?, bean: FeedBackAnswerListBean?, position: Int) {
        // Position is zero-based, so row 0 shows "(1) " before its title.
        holder!!.item_faceback_question_text.text = "(" + (position + 1) + ") " + bean!!.title
        holder.itemView.setOnClickListener {
            bean!!.isClick = true
            feedBackAnswerNameBean!!.isClick = true
            val intent = Intent(activity, FeedBackActivity::class.java)
            // The cast succeeds only if the list's runtime class implements Serializable.
            intent.putExtra("FeedBackAnswerNameBean", feedBackQuestionClassifyList as Serializable)
            activity.startActivityForResult(intent, 111)
        }
    }

    override fun onCreateHolder(): ViewHolder {
        return ViewHolder(getViewByRes(R.layout.item_faceback_question))
    }
}
