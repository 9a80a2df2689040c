/*
 * Binds reading-history entries, each drawn either as a book or comic card or as an ad slot,
 * chosen by its ad_type. For a card, onHolder sizes it from the screen width and styles it for
 * dark or light mode. It then fills the title, time, chapter texts and cover. Both taps on a card
 * go to the fragment's GetPosition callback with an event code. For any other ad_type it shows the
 * ad container and lets the entry fill it.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseRecAdapter
import com.teltavik.dom.base.BaseRecViewHolder
import com.teltavik.dom.model.BaseReadHistory
import com.teltavik.dom.ui.fragment.ReadHistoryFragment
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyGlide
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.ScreenSizeUtils
import com.teltavik.dom.utils.SystemUtil

//阅读记录
class ReadHistoryBookAdapter(
    activity: Activity?,
    list: List<BaseReadHistory>?,
    getPosition: ReadHistoryFragment.GetPosition,
    productType: Int
) :
    BaseRecAdapter<BaseReadHistory, ReadHistoryBookAdapter.ViewHolder>(list, activity) {
    /**
     * Receives every tap from a card; this adapter does no navigation itself.
     */
    private val getPosition: ReadHistoryFragment.GetPosition = getPosition
    /**
     * Chooses the cover field: 1 uses vertical_cover and any other value uses cover. It is also
     * passed back with each tap.
     */
    private val productType: Int = productType
    public override fun onCreateHolder(): ViewHolder {
        return ViewHolder(getViewByRes(R.layout.item_recyclerview_item_readhistory))
    }

    public override fun onHolder(viewHolder: ViewHolder, item: BaseReadHistory?, position: Int) {
        // item!! throws a NullPointerException if the list holds a null entry. Only ad_type 0 is
        // drawn as a card; every other value goes to the ad branch.
        if (item!!.ad_type == 0) {//小说，漫画
            // The ad container is hidden here because a reused holder may have shown an ad before.
            viewHolder.mListAdViewLayout.visibility = View.GONE
            //需要设置布局大小
            val layoutParams = viewHolder.mRecyclerviewItemReadhistoryBook.layoutParams
            // The card is 30 dp narrower than the screen and keeps a 337:134 width-to-height ratio
            // using integer division. For example, on a 1080 px screen where 30 dp is 90 px, the
            // card is 990 px wide and 990 * 134 / 337 = 393 px high.
            layoutParams.width = ScreenSizeUtils.getInstance(activity).screenWidth - ImageUtil.dp2px(activity, 30f)
            layoutParams.height = layoutParams.width * 134 / 337
            viewHolder.mRecyclerviewItemReadhistoryBook.layoutParams = layoutParams
            viewHolder.mRecyclerviewItemReadhistoryBook.background =
                MyShape.setMyShape(activity, 10, ColorsUtil.getAppBgWhiteOrBlackColor2(activity))
            // The update label gets a rounded background whose color, like its text color below,
            // switches on SystemUtil.isAppDarkMode.
            viewHolder.mRecyclerviewItemReadhistoryUpdate.background = MyShape.setMyShape(
                activity,
                30,
                if (SystemUtil.isAppDarkMode(activity)) ContextCompat.getColor(
                    activity,
                    R.color.black_33333A
                ) else Color.parseColor("#1AC7AB76")
            )
            viewHolder.mRecyclerviewItemReadhistoryUpdate.setTextColor(
                if (SystemUtil.isAppDarkMode(activity)) ContextCompat.getColor(
                    activity,
                    R.color.black_626262
                ) else Color.parseColor("#C3AB7D")
            )
            viewHolder.mRecyclerviewItemReadhistoryName.text = item.name
            viewHolder.mRecyclerviewItemReadhistoryName.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
            // A missing chapter time or last chapter sets an empty text, so a reused holder does
            // not keep the previous entry's text.
            viewHolder.mRecyclerviewItemReadhistoryTime.text = item.last_chapter_time ?: ""
            // The localized format string receives last_chapter as its only argument.
            viewHolder.mRecyclerviewItemReadhistoryUpdate.text =
                if (item.last_chapter == null) "" else String.format(
                    LanguageUtil.getString(
                        activity,
                        R.string.ReadHistoryFragment_total_chapter
                    ), item.last_chapter
                ) //更新的状态
            MyShape.setGradient(activity, viewHolder.mRecyclerviewItemReadhistoryGoon)
            viewHolder.mRecyclerviewItemReadhistoryGoon.text = LanguageUtil.getString(
                activity,
                R.string.ReadHistoryFragment_goon_read
            ) //继续阅读
            // The description is the localized last-read label followed directly by chapter_title,
            // with no separator added here.
            viewHolder.mRecyclerviewItemReadhistoryDes.text =
                LanguageUtil.getString(activity, R.string.BookHistroy_last_read)+item.chapter_title
            if (productType != 1) {
                MyGlide.GlideImageNoSize(
                    activity,
                    item.cover,
                    viewHolder.mRecyclerviewItemReadhistoryImg
                ) //封面图
            } else {
                MyGlide.GlideImageNoSize(
                    activity,
                    item.vertical_cover,
                    viewHolder.mRecyclerviewItemReadhistoryImg
                ) //封面图
            }
            // Tapping the whole card reports event 0 and tapping the continue button reports event
            // 1. Both pass the item, the position captured at bind time and productType.
            viewHolder.mRecyclerviewItemReadhistoryBook.setOnClickListener(View.OnClickListener {
                getPosition.getPosition(
                    0,
                    item,
                    position,
                    productType
                )
            }) //item的点击事件，event：0,正常点击事件，1：继续阅读
            viewHolder.mRecyclerviewItemReadhistoryGoon.setOnClickListener(View.OnClickListener {
                getPosition.getPosition(
                    1,
                    item,
                    position,
                    productType
                )
            }) //item的点击事件，event：0,正常点击事件，1：继续阅读
        } else {//广告
            // The ad path sets no card fields. It only shows the container and hands it to the
            // entry's setAd, together with the position and viewList.
            viewHolder.mListAdViewLayout.visibility = View.VISIBLE
            item.setAd(
                activity,
                viewHolder.mListAdViewLayout,
                1,
                position,
                viewList
            )
        }
    }

    /**
     * Each view is looked up once per holder, and mListAdViewLayout is the only one the ad branch
     * touches.
     */
    inner class ViewHolder(view: View) : BaseRecViewHolder(view) {
        val mRecyclerviewItemReadhistoryImg: ImageView =
            view.findViewById(R.id.recyclerview_item_readhistory_img)

        val mRecyclerviewItemReadhistoryName: TextView =
            view.findViewById(R.id.recyclerview_item_readhistory_name)

        val mRecyclerviewItemReadhistoryDes: TextView =
            view.findViewById(R.id.recyclerview_item_readhistory_des)

        val mRecyclerviewItemReadhistoryTime: TextView =
            view.findViewById(R.id.recyclerview_item_readhistory_time)

        val mRecyclerviewItemReadhistoryUpdate: TextView =
            view.findViewById(R.id.recyclerview_item_readhistory_update)

        val mRecyclerviewItemReadhistoryGoon: TextView =
            view.findViewById(R.id.recyclerview_item_readhistory_goon)

        val mRecyclerviewItemReadhistoryBook: LinearLayout =
            view.findViewById(R.id.recyclerview_item_readhistory_book)

        val mListAdViewLayout: FrameLayout = view.findViewById(R.id.list_ad_view_layout)
    }
}
