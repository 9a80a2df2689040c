/*
 * Binds a list of BaseBookTag items to RecyclerView rows, one tag label per row. Each row shows
 * the tag's tab text on a rounded gradient background with a 17dp radius. The two gradient colours
 * depend on whether the app is in dark mode. The four-argument constructor delegates to the
 * three-argument one and then stores isOnclick. The base adapter handles creating and binding rows
 * through onCreateHolder and onHolder.
 */
package com.teltavik.dom.ui.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.teltavik.dom.R
import com.teltavik.dom.base.BaseRecAdapter
import com.teltavik.dom.base.BaseRecViewHolder
import com.teltavik.dom.model.BaseBookTag
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener
import com.teltavik.dom.utils.SystemUtil

class BookInfoTagsAdapter : BaseRecAdapter<BaseBookTag, BookInfoTagsAdapter.ViewHolder> {
    private var pos = 0
    private var isOnclick: Boolean = false

    constructor(
        activity: FragmentActivity,
        book_tags: List<BaseBookTag>,
        scOnItemClickListener: SCOnItemClickListener<*>,
        isOnclick: Boolean
    ) : this(activity, book_tags, scOnItemClickListener) {
        this.isOnclick = isOnclick
    }

    /**
     * The superclass takes the list before the activity, the reverse of this constructor's
     * parameter order.
     */
    constructor(
        activity: FragmentActivity,
        book_tags: List<BaseBookTag>,
        scOnItemClickListener: SCOnItemClickListener<*>
    ) : super(book_tags, activity, scOnItemClickListener)

    /**
     * The background is rebuilt on every bind, so a recycled holder picks up the current theme.
     */
    override fun onHolder(holder: ViewHolder, bean: BaseBookTag, position: Int) {
        holder.itemTvTagBookInfo.text = bean.tab
        // Dark mode uses main_2f2 to main_252; light mode uses main_faee to main_f10. Both pass
        // the same dp2px(17f) radius and a final 0.
        if (SystemUtil.isAppDarkMode(activity)) {
            holder.itemTvTagBookInfo.setBackground(
                MyShape.setGradient(
                    ContextCompat.getColor(
                        activity,
                        R.color.main_2f2
                    ),
                    ContextCompat.getColor(activity, R.color.main_252),
                    ImageUtil.dp2px(activity, 17f),
                    0
                )
            )
        } else {
            holder.itemTvTagBookInfo.setBackground(
                MyShape.setGradient(
                    ContextCompat.getColor(
                        activity,
                        R.color.main_faee
                    ),
                    ContextCompat.getColor(activity, R.color.main_f10),
                    ImageUtil.dp2px(activity, 17f),
                    0
                )
            )
        }
    }

    override fun onCreateHolder(): ViewHolder {
        return ViewHolder(getViewByRes(R.layout.item_book_info_tags, true))
    }

    fun setcurrentpos(pos: Int) {
        this.pos = pos
    }

    inner class ViewHolder(itemView: View) : BaseRecViewHolder(itemView) {
        val itemTvTagBookInfo: TextView
        private val itemConstraintBookInfoTags: RelativeLayout

        /**
         * The views are looked up once per holder, so onHolder does no view searches when it
         * binds.
         */
        init {
            itemTvTagBookInfo = itemView.findViewById(R.id.item_tv_tag_book_info)
            itemConstraintBookInfoTags = itemView.findViewById(R.id.item_constraint_book_info_tags)
        }
    }
}
