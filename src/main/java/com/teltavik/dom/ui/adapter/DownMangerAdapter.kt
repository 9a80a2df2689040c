/*
 * Binds download records into list rows that show the cover, name, chapter text, date and size,
 * with an edit mode for selecting rows. getOwnView sizes each card from the screen width, fills
 * the views and sets up two click targets. Outside edit mode, the card opens BookInfoActivity and
 * the button opens the book through ChapterManager, creating a stored Book first if none exists.
 * In edit mode, both targets go to onClickEdit, which toggles the record in checkList and reports
 * the new selection count to the click listener.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseListAdapter
import com.teltavik.dom.model.Book
import com.teltavik.dom.model.Downoption
import com.teltavik.dom.ui.activity.BookInfoActivity
import com.teltavik.dom.ui.read.manager.ChapterManager
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyGlide
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener
import com.teltavik.dom.utils.InternetUtils
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.ObjectBoxUtils
import com.teltavik.dom.utils.ScreenSizeUtils
import java.text.SimpleDateFormat

class DownMangerAdapter(list: List<Downoption>, activity: Activity,
                        scOnItemClickListener: SCOnItemClickListener<*>) : BaseListAdapter<Downoption>(activity, list, scOnItemClickListener) {
    /**
     * When true, rows show the check icon and clicks select rather than navigate. It is only read
     * while binding and clicking, so the list must be rebound for a change to show.
     */
    var Edit: Boolean = false
    /**
     * Records selected in edit mode. contains and remove rely on Downoption equality, and a record
     * is only added when absent, so it appears at most once.
     */
    var checkList = ArrayList<Downoption>()
    private val formatter = SimpleDateFormat("yyyy-MM-dd")
    override fun getViewByRes(): Int {
        return R.layout.item_down_manager
    }

    /**
     * A new ViewHolder is built on every call, so views are looked up again each time. The record
     * must be non-null because of the !! below.
     */
    override fun getOwnView(position: Int, downoption: Downoption?, convertView: View, parent: ViewGroup): View {
        val holder = ViewHolder(convertView)

        // Card width is screen width minus 30dp, and height is 134/337 of that. For example, a
        // 1080px screen at 3x density gives 1080 - 90 = 990 wide and 990 * 134 / 337 = 393 high,
        // since integer division truncates.
        val layoutParams: ViewGroup.LayoutParams = holder.mRecyclerviewItemReadhistoryBook.layoutParams
        layoutParams.width = ScreenSizeUtils.getInstance(activity).screenWidth - ImageUtil.dp2px(activity, 30f)
        layoutParams.height = layoutParams.width * 134 / 337
        holder.mRecyclerviewItemReadhistoryBook.layoutParams = layoutParams

        // Cover height follows the card height, width keeps a 60:85 ratio
        val layoutParams1: ViewGroup.LayoutParams = holder.mRecyclerviewItemReadhistoryImg.layoutParams
        // Continuing the example, the cover is 393 - 60 = 333 px high and 333 * 60 / 85 = 235 px
        // wide.
        layoutParams1.height = layoutParams.height - ImageUtil.dp2px(activity, 20f)
        layoutParams1.width = layoutParams1.height * 60 / 85
        holder.mRecyclerviewItemReadhistoryImg.layoutParams = layoutParams1
        holder.mRecyclerviewItemReadhistoryBook.background = MyShape.setMyShape(activity, 10,ColorsUtil.getAppBgWhiteOrBlackColor2(activity))
        holder.mRecyclerviewItemReadhistoryName.text = (downoption!!.bookname)
        holder.mRecyclerviewItemReadhistoryName.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
        // Sizes above 100000 bytes are shown in M, and smaller ones in KB. For example, 2097152
        // gives "2.0M" and 51200 gives "50.0KB", while 500000 gives "0.5M". String.format uses the
        // default locale, so the separator may be a comma. The result is written back into the
        // record.
        if (downoption.total_size > 100000) {
            val d = downoption.total_size / 1048576f
            val fString = String.format("%.1f", d)
            downoption.downoption_size = "${fString}M"
        }else{
            val d = downoption.total_size / 1024f
            val fString = String.format("%.1f", d)
            downoption.downoption_size = "${fString}KB"
        }
        // Shows the date, two spaces, then the size text computed above.
        holder.mRecyclerviewItemReadhistoryTime.text =
                formatter.format(downoption.downoption_date) + "  " + downoption.downoption_size
        MyShape.setGradient(activity, holder.mRecyclerviewItemReadhistoryGoon)
        holder.mRecyclerviewItemReadhistoryGoon.text = (LanguageUtil.getString(activity, R.string.read_exit_recommend_button))
        holder.mRecyclerviewItemReadhistoryDes.text = (downoption.chapterText)
        MyGlide.GlideImageNoSize(activity, downoption.cover,
                holder.mRecyclerviewItemReadhistoryImg)
        // The check icon is reset from checkList on every bind, so a reused row view never keeps
        // another record's state.
        if (Edit) {
            holder.item_down_manager_check.visibility = View.VISIBLE
            if (checkList.contains(downoption)) {
                holder.item_down_manager_check.setImageResource(R.mipmap.book_checked)
            } else {
                holder.item_down_manager_check.setImageResource(R.mipmap.book_unchecked)
            }
        } else {
            holder.item_down_manager_check.visibility = View.GONE
        }
        holder.mRecyclerviewItemReadhistoryBook.setOnClickListener {
            if (!Edit) {
                activity.startActivity(Intent(activity, BookInfoActivity::class.java)
                        .putExtra("book_id", downoption.book_id))
            } else {
                onClickEdit(position, downoption, holder.item_down_manager_check)
            }
        }
        holder.mRecyclerviewItemReadhistoryGoon.setOnClickListener {
            if (!Edit) {
                // If no stored Book has this id, one is built from the record's fields, marked as
                // not collected, and saved before opening.
                var book = ObjectBoxUtils.getBook(downoption.book_id)
                if (book == null) {
                    book = Book().apply {
                        setbook_id(downoption.book_id)
                        setName(downoption.bookname)
                        setCover(downoption.cover)
                        setDescription(downoption.description)
                        is_collect = 0
                    }
                    ObjectBoxUtils.addData(book,Book::class.java)
                }
                // Offline: resume from the last chapter that has local data
                if(!InternetUtils.internet(this.activity)){
                    // When offline, a nonzero current_chapter_id_hasData replaces the current
                    // chapter. Zero leaves current_chapter_id unchanged.
                    if(book.current_chapter_id_hasData!=0L){
                        book.current_chapter_id=book.current_chapter_id_hasData
                    }
                }
                ChapterManager.getInstance().openBook(this.activity, book)
            } else {
                onClickEdit(position, downoption, holder.item_down_manager_check)
            }
        }
        return convertView
    }

    /**
     * Toggles the record and swaps the icon directly without rebinding. The listener gets the new
     * selection size as its first argument and the row position second.
     */
    private fun onClickEdit(position: Int, downoption: Downoption, itemBianjiCheckBox: ImageView) {
        if (checkList.contains(downoption)) {
            checkList.remove(downoption)
            itemBianjiCheckBox.setImageResource(R.mipmap.book_unchecked)
        } else {
            checkList.add(downoption)
            itemBianjiCheckBox.setImageResource(R.mipmap.book_checked)
        }
        scOnItemClickListener?.OnItemClickListener(checkList.size, position, downoption)
    }


    /**
     * Finds the row's views by id. The casts throw if the layout declares different view types.
     */
    class ViewHolder(rootView: View) {
        val mRecyclerviewItemReadhistoryImg: ImageView = rootView.findViewById(R.id.recyclerview_item_readhistory_img) as ImageView
        val mRecyclerviewItemReadhistoryName: TextView = rootView.findViewById(R.id.recyclerview_item_readhistory_name) as TextView
        val mRecyclerviewItemReadhistoryDes: TextView = rootView.findViewById(R.id.recyclerview_item_readhistory_des) as TextView
        val mRecyclerviewItemReadhistoryTime: TextView = rootView.findViewById(R.id.recyclerview_item_readhistory_time) as TextView
        val mRecyclerviewItemReadhistoryGoon: TextView = rootView.findViewById(R.id.recyclerview_item_readhistory_goon) as TextView
        val mRecyclerviewItemReadhistoryBook: FrameLayout = rootView.findViewById(R.id.recyclerview_item_readhistory_book) as FrameLayout
        val item_down_manager_check:ImageView = rootView.findViewById(R.id.item_down_manager_check) as ImageView
    }

}
