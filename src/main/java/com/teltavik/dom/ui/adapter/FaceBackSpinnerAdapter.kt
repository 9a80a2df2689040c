/*
 * Fills spinner rows with feedback classification names. The base adapter inflates
 * item_faceback_spinner, and each row's text view is set to its bean's name.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseListAdapter
import com.teltavik.dom.model.FeedBackAnswerNameBean

class FaceBackSpinnerAdapter(activity: Activity?, list: List<FeedBackAnswerNameBean>?)
    : BaseListAdapter<FeedBackAnswerNameBean>(activity, list) {
    override fun getViewByRes(): Int {
        return R.layout.item_faceback_spinner
    }

    /**
     * Returns the given convertView after filling it. A null bean throws when its name is read.
     */
    override fun getOwnView(position: Int, been: FeedBackAnswerNameBean?, convertView: View, parent: ViewGroup): View {
        val view = convertView.findViewById<TextView>(R.id.item_faceback_spinner_text)
        view.text = been!!.name
        return convertView
    }
}
