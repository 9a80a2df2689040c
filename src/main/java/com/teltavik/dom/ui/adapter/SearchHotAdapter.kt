/*
 * Shows hot search results as a grid of covers with names, sized so three fit across the screen.
 * Binding sizes the cover, loads it and sets a click handler. A click opens the book detail
 * screen, passing the ids and covers of every book in the list, or the comic detail screen for a
 * comic entry. A shared timestamp in ClickTime drops rapid repeat clicks across all rows.
 */
package com.teltavik.dom.ui.adapter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseRecAdapter
import com.teltavik.dom.base.BaseRecViewHolder
import com.teltavik.dom.model.BaseBookComic
import com.teltavik.dom.model.BookIdsBean
import com.teltavik.dom.ui.activity.BookInfoActivity
import com.teltavik.dom.ui.activity.ComicInfoActivity
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyGlide
import com.teltavik.dom.ui.view.RoundImageView
import com.teltavik.dom.utils.ScreenSizeUtils
import com.sxu.shadowdrawable.ShadowDrawable

class SearchHotAdapter(activity: FragmentActivity, list: List<BaseBookComic>) :
    BaseRecAdapter<BaseBookComic, SearchHotAdapter.ViewHolder>(list, activity) {
    /**
     * Time in ms of the last accepted click. It is shared by every row, so a tap on any cover
     * blocks taps on all covers for 400 ms.
     */
    private var ClickTime = 0L
    /**
     * Read once at construction, so the cover width derived from it stays fixed for this adapter's
     * lifetime.
     */
    private val screenWidth : Int = ScreenSizeUtils.getInstance(activity).screenWidth

    override fun onHolder(viewHolder: ViewHolder, baseBookComic: BaseBookComic, position: Int) {
        ShadowDrawable.setShadowDrawable(viewHolder.shadowLayout, ImageUtil.dp2px(activity, 6f), ContextCompat.getColor(activity, R.color.black_alpha_20), 1, 3, 3)
        // Three covers per row, 3:4 aspect ratio
        val linearParams: ViewGroup.LayoutParams = viewHolder.itemStoreImg.getLayoutParams()
        // Example: a 1080 px screen with 70 dp = 210 px at 3x density gives (1080 - 210) / 3 = 290
        // px wide and 290 * 4 / 3 = 386 px high, with integer division truncating.
        linearParams.width = (screenWidth-ImageUtil.dp2px(activity, 70f))/3
        linearParams.height = (linearParams.width*4)/3
        viewHolder.itemStoreImg.setLayoutParams(linearParams)

        MyGlide.GlideImageNoSize(activity, baseBookComic.cover, viewHolder.itemStoreImg)
        viewHolder.name.text = baseBookComic.name
        viewHolder.name.setTextColor(ColorsUtil.getFontWhiteOrBlackColor72(activity))
        viewHolder.itemStoreLayout.setOnClickListener {
            val startTime = System.currentTimeMillis()
            // Ignore repeated clicks within 400 ms
            if (startTime - ClickTime > 400){
                // Stamped before the activity starts, so a second tap while the new screen opens
                // is ignored.
                ClickTime = startTime
                val intent = Intent()
                // A nonzero book_id takes priority over comic_id, so an item carrying both opens
                // as a book.
                if(baseBookComic.book_id != 0L){
                    intent.setClass(activity, BookInfoActivity::class.java)
                    intent.putExtra("book_id", baseBookComic.book_id)
                    intent.putExtra("is_need_load", true)
                    intent.putExtra("is_list",true)
                    // Collects the id and cover of every book in this adapter's list, skipping
                    // entries whose book_id is 0, so the detail screen receives the whole book
                    // list. For example, a list of book, comic, book yields two BookIdsBean.
                    if (!list.isEmpty()){
                        val bookIdsLists: ArrayList<BookIdsBean> = ArrayList()
                        list.forEach {
                            if(it!!.book_id != 0L){
                                bookIdsLists.add(BookIdsBean(it.book_id,it.cover))
                            }
                        }
                        intent.putParcelableArrayListExtra("book_ids", bookIdsLists)
                    }
                }else{
                    if (baseBookComic.comic_id != 0L){
                        intent.setClass(activity, ComicInfoActivity::class.java)
                        intent.putExtra("comic_id", baseBookComic.comic_id)
                    }
                }
                activity.startActivity(intent)
            }
        }
    }

    override fun onCreateHolder(): ViewHolder {
        val layoutView: View = getViewByRes(R.layout.item_search_vertical, true)
        return ViewHolder(layoutView)
    }

    /**
     * Caches the views the binder writes to; they are looked up once per created row.
     */
    class ViewHolder(itemView: View) : BaseRecViewHolder(itemView) {
        private val layout: LinearLayout = itemView.findViewById(R.id.item_layout)
        val itemStoreLayout: LinearLayout = itemView.findViewById(R.id.item_store_layout)
        val shadowLayout: FrameLayout = itemView.findViewById(R.id.item_store_shadow_layout)
        val itemStoreImg: RoundImageView = itemView.findViewById(R.id.item_store_img)
        val name: TextView = itemView.findViewById(R.id.item_store_name)
    }
}
