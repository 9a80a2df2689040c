/*
 * Binds a list in which each adapter item is itself a list of books or comics, and each item gets
 * its own nested list view. onHolder gives every column a right margin that depends on whether it
 * is the last one. For style 5 only, it also sizes the column from the screen width and attaches a
 * vertical PublicStoreListAdapter built from that column's list. The product type and the click
 * listener are not used here; they are only passed on to the nested adapter.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseRecAdapter
import com.teltavik.dom.base.BaseRecViewHolder
import com.teltavik.dom.model.BaseBookComic
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.view.BaseRecycleView
import com.teltavik.dom.utils.ScreenSizeUtils

class PublicStoreSortAdapter: BaseRecAdapter<List<BaseBookComic>, PublicStoreSortAdapter.ViewHolder> {
    private val productType: Int
    private val style: Int
    /**
     * Stays null when the four-argument constructor is used. Only the five-argument constructor
     * sets it, after delegating to the other constructor.
     */
    private var itemClickListener: PublicMainAdapter.ItemClickListener? = null

    constructor(
        activity: Activity?,
        productType: Int,
        list: List<List<BaseBookComic>>?,
        style: Int,
        itemClickListener: PublicMainAdapter.ItemClickListener?
    ) : this(activity, productType, list, style) {
        this.itemClickListener = itemClickListener
    }

    constructor(
        activity: Activity?,
        productType: Int,
        list: List<List<BaseBookComic>>?,
        style: Int
    ) : super(
        list, activity
    ) {
        this.productType = productType
        this.style = style
    }

    override fun onCreateHolder(): ViewHolder {
        return ViewHolder(getViewByRes(R.layout.item_store_sort))
    }

    override fun onHolder(viewHolder: ViewHolder, list: List<BaseBookComic>?, position: Int) {
        if (list != null) {
            // Every column except the last gets a 5 dp right margin, and the last gets 0. Both
            // branches write the margin because holders are reused, so a holder that once showed a
            // middle column must drop its margin when it binds the last one.
            if (position != this.list.size - 1) {
                //最后一个没有右边距
                val layoutParams = viewHolder.recyclerView.layoutParams as LinearLayout.LayoutParams
                layoutParams.rightMargin = ImageUtil.dp2px(activity, 5f)
                viewHolder.recyclerView.layoutParams = layoutParams
            } else {
                val layoutParams = viewHolder.recyclerView.layoutParams as LinearLayout.LayoutParams
                layoutParams.rightMargin = 0
                viewHolder.recyclerView.layoutParams = layoutParams
            }
            // Only style 5 resizes the column and attaches a nested adapter. The last column takes
            // 70% of the screen width and the others 60%, so on a 1080 px wide screen that is 756
            // px and 648 px.
            if (style == 5) {
                val layoutParams = viewHolder.recyclerView.layoutParams
                if (position == this.list.size - 1) {
                    layoutParams.width = (ScreenSizeUtils.getInstance(activity).screenWidth * 0.7f).toInt()
                } else {
                    layoutParams.width = (ScreenSizeUtils.getInstance(activity).screenWidth * 0.6f).toInt()
                }
                viewHolder.recyclerView.layoutParams = layoutParams

                //设置排列样式
                val linearLayoutManager = LinearLayoutManager(activity)
                viewHolder.recyclerView.layoutManager = linearLayoutManager
                // The fifth argument starts at 1 and grows by five per column: position 0 passes
                // 1, position 1 passes 6 and position 2 passes 11.
                val adapter =
                    PublicStoreListAdapter(activity, productType, list, style, position * 5 + 1, itemClickListener)
                viewHolder.recyclerView.adapter = adapter
            }
        }
    }

    class ViewHolder(itemView: View) : BaseRecViewHolder(itemView) {
        lateinit var recyclerView: BaseRecycleView

        /**
         * The nested list is looked up once when the holder is created, so onHolder only changes
         * its layout params and adapter.
         */
        init {
            recyclerView = itemView.findViewById(R.id.item_store_sort_recyclerview)
        }
    }
}
