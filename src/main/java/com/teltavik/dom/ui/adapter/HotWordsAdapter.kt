/*
 * Fills rows of a numbered list of plain strings. getViewByRes names the row layout, and
 * getOwnView fills one row for a position by setting its number, the number's colour and the text.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseListAdapter
import com.teltavik.dom.ui.utils.ColorsUtil

class HotWordsAdapter(private val activity2: Activity, list: List<String>?) : BaseListAdapter<String>(activity2, list) {

    override fun getOwnView(position: Int, been: String?, convertView: View, parent: ViewGroup?): View {
        val container = convertView.findViewById<LinearLayout>(R.id.item_hot_word_container)
        val index = container.findViewById<TextView>(R.id.item_hot_word_index)
        val content = convertView.findViewById<TextView>(R.id.item_hot_word_content)

        // Numbers are one-based, so position 0 shows "1." and position 9 shows "10.".
        index.text = (1 + position).toString() + "."
        // the first six entries are highlighted
        if (position < 6) {
            // Positions 0 to 5 get red. Both branches set a colour, so a row view that is reused
            // never keeps the red of an earlier top entry.
            index.setTextColor(ContextCompat.getColor(activity2, R.color.red))
        } else {
            index.setTextColor(ColorsUtil.getFontWhiteOrBlackColor72(activity2))
        }

        // The text is read from mList by position, not from the been argument.
        content.text = mList[position]
        content.setTextColor(ColorsUtil.getFontWhiteOrBlackColor72(activity2))

        return convertView
    }

    override fun getViewByRes(): Int {
        return R.layout.item_hot_words
    }

}
