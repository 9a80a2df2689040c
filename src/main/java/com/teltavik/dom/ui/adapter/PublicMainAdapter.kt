/*
 * Binds one store section per BaseLabelBean into a shared row layout, choosing between an ad
 * container and a titled content block. onHolder resets row-level state such as margins,
 * backgrounds, the title bar, the countdown and the more button. It then sends a section with
 * items to setBookData when productType is 0 or to setComicData when it is 1. Both methods branch
 * on the section's style and fill a top and a bottom RecyclerView with grid, list, horizontal or
 * paged child adapters, using setStyleItem for the fixed-width rows. The listAdapter, ClickTime
 * and boxBeanList fields are shared by every row this adapter binds.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.common.collect.Lists
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseRecAdapter
import com.teltavik.dom.base.BaseRecViewHolder
import com.teltavik.dom.eventbus.DiscoverExpierTimeEnd
import com.teltavik.dom.model.BaseLabelBean
import com.teltavik.dom.model.BookIdsBean
import com.teltavik.dom.model.OptionTagItem
import com.teltavik.dom.ui.activity.BaseOptionActivity
import com.teltavik.dom.ui.activity.BookInfoActivity
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.view.CountDownView
import com.teltavik.dom.ui.view.DrawableTextView
import com.teltavik.dom.ui.view.ShelfBannerView
import com.teltavik.dom.ui.view.TagsView
import com.teltavik.dom.ui.view.screcyclerview.MySnapHelper
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.ScreenSizeUtils
import com.teltavik.dom.utils.SystemUtil
import org.greenrobot.eventbus.EventBus

/**
 * Renders BaseLabelBean rows; productType and isFromComicInfo are fixed for the adapter's
 * lifetime, so every row uses the same label size, data path and click handling. The incoming list
 * is cast to the base adapter's MutableList type.
 */
class PublicMainAdapter(list: List<BaseLabelBean>?, private val productType: Int, context: Activity?, private val isFromComicInfo: Boolean) : BaseRecAdapter<BaseLabelBean, PublicMainAdapter.ViewHolder>(list as MutableList<BaseLabelBean?>?, context) {
    private var bannerHeight = 0
    /**
     * Exposed as a plain Java field; holds the adapter most recently created for book style 7 or
     * 12 or comic style 9, so with several such rows the last one bound wins.
     */
    @JvmField var listAdapter: PublicStoreListAdapter? = null
    /**
     * Timestamp in milliseconds of the last accepted tag click; one value is shared by all tag
     * rows, so the 400 ms debounce applies across rows too.
     */
    private var ClickTime: Long = 0
    /**
     * Tag beans for style 10; filled from the first style-10 section bound and reused unchanged by
     * later bindings while it stays non-empty.
     */
    private val boxBeanList: MutableList<OptionTagItem.SearchBoxBean> = ArrayList()

    /**
     * Each holder is inflated from item_main_stoare; the views are looked up once in ViewHolder
     * and reused across positions.
     */
    override fun onCreateHolder(): ViewHolder {
        val view: View = getViewByRes(R.layout.item_main_stoare)
        return ViewHolder(view)
    }

    /**
     * Because holders are recycled, each branch sets the visibility of the views it controls in
     * both directions, so a row never keeps state from the section it showed before. The ad branch
     * and the content branch are exclusive: ad_type 0 means content, any other value means ad.
     */
    override fun onHolder(viewHolder: ViewHolder?, baseLabelBean: BaseLabelBean?, position: Int) {
        // A null bean, or a content section with a null or empty list, hides both containers and
        // returns early; an ad section (ad_type not 0) is still bound even with no items.
        if (baseLabelBean == null || (baseLabelBean.ad_type == 0 && (baseLabelBean.list == null || baseLabelBean.list.isEmpty()))) {
            viewHolder!!.adapterContentLayout.visibility = View.GONE
            viewHolder.list_ad_view_layout.visibility = View.GONE
            return
        }
        // Tags are hidden up front; only book style 10 in setBookData turns them back on.
        viewHolder!!.tagsView.visibility = View.GONE
        // Inside BookInfoActivity both lists lose their left margin and padding. The casts require
        // both RecyclerViews to sit directly in a RelativeLayout, or they throw
        // ClassCastException.
        if (activity is BookInfoActivity) {
            var layoutParams = viewHolder.adapterTopRecyclerView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = 0
            viewHolder.adapterTopRecyclerView.layoutParams = layoutParams as ViewGroup.LayoutParams?
            viewHolder.adapterTopRecyclerView.setPadding(0, 0, 0, 0)
            layoutParams = viewHolder.adapterBottomRecyclerView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = 0
            viewHolder.adapterBottomRecyclerView.layoutParams = layoutParams as ViewGroup.LayoutParams?
            viewHolder.adapterBottomRecyclerView.setPadding(0, 0, 0, 0)
        } else {
            // adapterContentLayout must also have a RelativeLayout parent; its topMargin is set in
            // both branches below and written back afterwards.
            val layoutParams = viewHolder.adapterContentLayout.layoutParams as RelativeLayout.LayoutParams
            // Styles 12 and 13 drop the title bar and background image, use no top margin and get
            // a transparent rounded background; only 13 also shows the shelf banner, fed with the
            // section's list.
            if (baseLabelBean.style == 13 || baseLabelBean.style == 12) {
                viewHolder.adapterTopUtil.visibility = View.GONE
                viewHolder.publicBackground.visibility = View.GONE
                layoutParams.topMargin = 0
                if (baseLabelBean.style == 13) {
                    viewHolder.shelfBannerView.visibility = View.VISIBLE
                    viewHolder.shelfBannerView.initBooks(activity as FragmentActivity, baseLabelBean.list)
                } else {
                    viewHolder.shelfBannerView.visibility = View.GONE
                }
                viewHolder.adapterContentLayout.background =
                    MyShape.setMyShape(activity, ImageUtil.dp2px(activity, 8f), activity.getColor(R.color.transparent))
            } else {
                // All other styles get an opaque 8dp rounded card, dark or white by the app's
                // dark-mode flag, a 15dp top margin and a visible title bar.
                viewHolder.shelfBannerView.visibility = View.GONE
                if (SystemUtil.isAppDarkMode(activity)) {
                    viewHolder.adapterContentLayout.background = MyShape.setMyShape(activity, ImageUtil.dp2px(activity, 8f), activity.getColor(R.color.black_24242E))
                } else {
                    viewHolder.adapterContentLayout.background = MyShape.setMyShape(activity, ImageUtil.dp2px(activity, 8f), activity.getColor(R.color.white))
                }
                // Styles 5 and 10 show a full-width header image whose height is a fixed fraction
                // of its width. For example, a 1080 px screen with 30dp at density 3 (90 px) gives
                // width 990, so style 5 gets height (990 * 0.27540502).toInt() = 272.
                if (baseLabelBean.style == 10 || baseLabelBean.style == 5) {
                    viewHolder.publicBackground.visibility = View.VISIBLE
                    val layoutParams1 = viewHolder.publicBackground.layoutParams
                    layoutParams1.width = ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(activity, 30f)
                    layoutParams1.height = (layoutParams1.width * (if (baseLabelBean.style == 5) 0.27540502f else 0.39528024f)
                        ).toInt()
                    viewHolder.publicBackground.layoutParams = layoutParams1
                    viewHolder.publicBackground.setBackgroundResource(if (baseLabelBean.style == 5) R.mipmap.icon_rank_bg else R.mipmap.icon_rank_bg_2)
                } else {
                    viewHolder.publicBackground.visibility = View.GONE
                }
                viewHolder.adapterTopUtil.visibility = View.VISIBLE
                layoutParams.topMargin = ImageUtil.dp2px(activity, 15f)
            }
            viewHolder.adapterContentLayout.layoutParams = layoutParams
        }
        // Content branch: only ad_type 0 reaches here, and the guard above means the list may
        // still be null or empty only if that changes between calls.
        if (baseLabelBean.ad_type == 0) {
            viewHolder.list_ad_view_layout.visibility = View.GONE
            viewHolder.adapterContentLayout.visibility = View.VISIBLE
            val labelParams = viewHolder.adapterLabel.layoutParams
            // Comic sections use a 20dp square label with a fixed image; others use 16dp square
            // and keep whatever image the layout supplies.
            if (productType == 1) {
                labelParams.height = ImageUtil.dp2px(activity, 20f)
                labelParams.width = labelParams.height
                viewHolder.adapterLabel.setImageResource(R.mipmap.comic_mall_title_hold)
            } else {
                labelParams.height = ImageUtil.dp2px(activity, 16f)
                labelParams.width = labelParams.height
            }
            viewHolder.adapterLabel.layoutParams = labelParams
            //设置宽度
            var topParams = viewHolder.adapterTopRecyclerView.layoutParams
            // Both lists are sized to the screen width minus 20dp; setStyleItem may later override
            // the width of either one for the grid styles.
            topParams.width = ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(activity, 20f)
            viewHolder.adapterTopRecyclerView.layoutParams = topParams
            val bottomParams = viewHolder.adapterBottomRecyclerView.layoutParams
            bottomParams.width = ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(activity, 20f)
            bottomParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            viewHolder.adapterBottomRecyclerView.layoutParams = bottomParams

            //书籍详情页中隐藏标题栏
            if (activity is BookInfoActivity) viewHolder.adapterTopUtil.visibility = View.GONE
            viewHolder.adapterTitle.text = baseLabelBean.label
            viewHolder.adapterTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
            // A positive limit_free starts the countdown. When it finishes, a
            // DiscoverExpierTimeEnd event is posted on the default EventBus and the view is
            // cancelled and hidden.
            if (baseLabelBean.limit_free > 0) {
                viewHolder.adapterCountTime.visibility = View.VISIBLE
                viewHolder.adapterCountTime.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
                viewHolder.adapterCountTime.start(baseLabelBean.limit_free)
                viewHolder.adapterCountTime.setCountDownListener {
                    EventBus.getDefault().post(DiscoverExpierTimeEnd())
                    viewHolder.adapterCountTime.cancel()
                    viewHolder.adapterCountTime.visibility = View.GONE
                }
            } else viewHolder.adapterCountTime.visibility = View.GONE
            // The more button is shown only when isCan_more is set, but its click listener is
            // attached in every case.
            viewHolder.adapterTopMoreLayout.visibility = if (baseLabelBean.isCan_more) View.VISIBLE else View.GONE
            viewHolder.adapterTopMoreLayout.setOnClickListener { v: View? ->
                val it = Intent()
                it.setClass(activity, BaseOptionActivity::class.java)
                // Style 10 opens BaseOptionActivity with OPTION 7 and a localized title; every
                // other style uses OPTION 8 and passes the section's label and its recommend_id as
                // a string.
                if (baseLabelBean.style != 10) {
                    it.putExtra("OPTION", 8)
                    it.putExtra("productType", productType)
                    it.putExtra("recommend_name", baseLabelBean.label)
                    it.putExtra("recommend_id", "" + baseLabelBean.recommend_id)
                    // is_free is sent only while the countdown is still on screen, so after it has
                    // run out and hidden itself the flag is no longer added.
                    if (baseLabelBean.limit_free > 0 && viewHolder.adapterCountTime.visibility == View.VISIBLE) it.putExtra("is_free", true)
                    // is_ranking is sent for comic sections (productType 1) with style 7, and for
                    // other sections with style 5.
                    if ((productType == 1 && baseLabelBean.style == 7) || (productType != 1 && baseLabelBean.style == 5))
                        it.putExtra("is_ranking", true)
                } else {
                    it.putExtra("productType", productType)
                    it.putExtra("title", LanguageUtil.getString(activity, R.string.audio_info_sort))
                    it.putExtra("OPTION", 7)
                }
                activity.startActivity(it)
            }
            // Items are dispatched by productType: 0 goes to setBookData with a listener that
            // opens BookInfoActivity, 1 goes to setComicData without one, and any other value
            // leaves the lists as they were.
            if (baseLabelBean.list != null && !baseLabelBean.list.isEmpty()) {
                if (productType == 0)
                    setBookData(activity, baseLabelBean.style, viewHolder.adapterTopRecyclerView, viewHolder.adapterBottomRecyclerView, baseLabelBean, object : ItemClickListener {
                        // Starts BookInfoActivity for the tapped id, flagged to load and to treat
                        // the book as part of a list, with the section's recommend_id passed in
                        // its own type rather than as a string.
                        override fun onClickItem(bookId: Long) {
                            val it = Intent()
                            it.setClass(activity, BookInfoActivity::class.java)
                            it.putExtra("book_id", bookId)
                            it.putExtra("is_need_load", true)
                            it.putExtra("is_list", true)
                            if (!list.isEmpty()) {
                                // Collects id and cover for every book in the section, skipping
                                // entries whose book_id is 0, so the opened screen receives the
                                // whole section in order.
                                val bookIdsBeans: MutableList<BookIdsBean> = ArrayList()
                                for (book in baseLabelBean.list) {
                                    if (book.book_id != 0L) bookIdsBeans.add(BookIdsBean(book.book_id, book.cover))
                                }
                                it.putParcelableArrayListExtra("book_ids", bookIdsBeans as ArrayList<BookIdsBean>)
                            }
                            it.putExtra("recommend_id", baseLabelBean.recommend_id)
                            activity.startActivity(it)
                        }
                    }, viewHolder.tagsView)
                else if (productType == 1) {
                    // From the comic info screen every comic section is forced to style 6, and
                    // this overwrites the bean's own style field, so later bindings of the same
                    // bean also see 6.
                    baseLabelBean.style = if (isFromComicInfo) 6 else baseLabelBean.style
                    setComicData(activity, baseLabelBean.style, viewHolder.adapterTopRecyclerView, viewHolder.adapterBottomRecyclerView, baseLabelBean)
                }
            }
        } else {
            viewHolder.adapterContentLayout.visibility = View.GONE
            viewHolder.list_ad_view_layout.visibility = View.VISIBLE
            // Ad branch: the bean's setAd is handed the ad container, the constant 1, the row
            // position and the base adapter's viewList.
            baseLabelBean.setAd(activity, viewHolder.list_ad_view_layout, 1, position, viewList)
        }
    }

    /**
     * Both lists start visible and each style then hides what it does not use. Sublist bounds come
     * from size, so a style never reads past the list. tagsView is used only by style 10, and
     * styles 7 and 12 store their adapter in listAdapter. Unknown styles, including 11, leave both
     * lists visible with their previous contents.
     */
    fun setBookData(
        activity: Activity, style: Int, topRecyclerView: RecyclerView, bottomRecyclerView: RecyclerView, baseLabelBean: BaseLabelBean, itemClickListener: ItemClickListener?, tagsView: TagsView
    ) {
        val books = baseLabelBean.list
        topRecyclerView.visibility = View.VISIBLE
        bottomRecyclerView.visibility = View.VISIBLE
        val size = books.size
        when (style) {
            // At most three books in one grid row; for example, 5 books show books 0 to 2.
            1 -> {
                topRecyclerView.visibility = View.VISIBLE
                val length = size.coerceAtMost(3)
                bottomRecyclerView.visibility = View.GONE
                setStyleItem(topRecyclerView, books, 0, length, itemClickListener)
            }
            // Up to six books as two grid rows of three. For example, 5 books give length 5: the
            // top row gets 0 to 2 and the bottom gets setStyleItem(3, 5), which holds books 3 and
            // 4.
            2 -> {
                topRecyclerView.visibility = View.VISIBLE
                val length = size.coerceAtMost(6)
                if (length <= 3) {
                    bottomRecyclerView.visibility = View.GONE
                    setStyleItem(topRecyclerView, books, 0, length, itemClickListener)
                } else {
                    bottomRecyclerView.visibility = View.VISIBLE
                    setStyleItem(topRecyclerView, books, 0, 3, itemClickListener)
                    setStyleItem(bottomRecyclerView, books, 3, length, itemClickListener)
                }
            }
            // The first three books form a grid row. Books 3 to 5, if any, go to a vertical list
            // whose NoLinePosition is the last index of that sublist; for example, 8 books show
            // books 3, 4 and 5 with NoLinePosition 2.
            3 -> {
                val length = size.coerceAtMost(3)
                setStyleItem(topRecyclerView, books, 0, length, itemClickListener)
                if (size > 3) {
                    bottomRecyclerView.visibility = View.VISIBLE
                    val temBooks = books.subList(3, size.coerceAtMost(6))
                    val layoutManager1 = LinearLayoutManager(activity)
                    val adapter1 = PublicStoreListAdapter(activity, productType, 4, temBooks, itemClickListener)
                    adapter1.NoLinePosition = temBooks.size - 1
                    bottomRecyclerView.layoutManager = layoutManager1
                    bottomRecyclerView.adapter = adapter1
                } else bottomRecyclerView.visibility = View.GONE
            }
            // The first book alone in a vertical list, then at most the next three in a grid row
            // below it; for example, 6 books give book 0 on top and books 1 to 3 below. A single
            // book hides the bottom list.
            4 -> {
                if (size > 0) {
                    topRecyclerView.visibility = View.VISIBLE
                    val layoutManager = LinearLayoutManager(activity)
                    val temBooks = books.subList(0, 1)
                    topRecyclerView.layoutManager = layoutManager
                    val adapter = PublicStoreListAdapter(activity, productType, 4, temBooks, itemClickListener)
                    adapter.NoLinePosition = 0
                    topRecyclerView.adapter = adapter
                }
                if (size > 1) {
                    bottomRecyclerView.visibility = View.VISIBLE
                    val temBooks = books.subList(1, size)
                    val showBooks = temBooks.subList(0, temBooks.size.coerceAtMost(3))
                    setStyleItem(bottomRecyclerView, showBooks, 0, showBooks.size, itemClickListener)
                } else bottomRecyclerView.visibility = View.GONE
            }
            // Books are paged in groups of five for a horizontal, snapping list; for example, 12
            // books become pages of 5, 5 and 2.
            5 -> {
                topRecyclerView.visibility = View.VISIBLE
                bottomRecyclerView.visibility = View.GONE
                val snapHelper = MySnapHelper()
                // The fling listener is cleared first so that attaching the snap helper on a
                // recycled RecyclerView starts from a view with no listener left over from an
                // earlier bind.
                topRecyclerView.onFlingListener = null
                snapHelper.attachToRecyclerView(topRecyclerView)
                val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                layoutManager.initialPrefetchItemCount = 4
                val adapter1 = PublicStoreSortAdapter(activity, productType, Lists.partition(books, 5), style, itemClickListener)
                topRecyclerView.layoutManager = layoutManager
                topRecyclerView.adapter = adapter1
            }
            // All books in one horizontal list, prefetching three items ahead.
            6 -> {
                topRecyclerView.visibility = View.VISIBLE
                bottomRecyclerView.visibility = View.GONE
                val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                linearLayoutManager.initialPrefetchItemCount = 3
                topRecyclerView.layoutManager = linearLayoutManager
                topRecyclerView.adapter = PublicStoreListAdapter(activity, productType, 6, books, itemClickListener)
            }
            // All books in one vertical list; NoLinePosition is the last index, or -1 when the
            // list is empty.
            7 -> {
                topRecyclerView.visibility = View.VISIBLE
                bottomRecyclerView.visibility = View.GONE
                topRecyclerView.layoutManager = LinearLayoutManager(activity)
                listAdapter = PublicStoreListAdapter(activity, productType, 14, books, itemClickListener)
                listAdapter!!.NoLinePosition = size - 1
                topRecyclerView.adapter = listAdapter
            }
            // Same first-book header as style 4, but the remaining books, with no limit, scroll
            // horizontally below it.
            8 -> {
                if (size > 0) {
                    topRecyclerView.visibility = View.VISIBLE
                    val layoutManager = LinearLayoutManager(activity)
                    val temBooks = books.subList(0, 1)
                    topRecyclerView.layoutManager = layoutManager
                    val adapter = PublicStoreListAdapter(activity, productType, 4, temBooks, itemClickListener)
                    adapter.NoLinePosition = 0
                    topRecyclerView.adapter = adapter
                }
                if (size > 1) {
                    bottomRecyclerView.visibility = View.VISIBLE
                    val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    linearLayoutManager.initialPrefetchItemCount = 5
                    val temBooks = books.subList(1, size)
                    val adapter1 = PublicStoreListAdapter(activity, productType, 3, temBooks, itemClickListener)
                    bottomRecyclerView.layoutManager = linearLayoutManager
                    bottomRecyclerView.adapter = adapter1
                } else bottomRecyclerView.visibility = View.GONE
            }
            9 -> {
                bottomRecyclerView.visibility = View.GONE
                topRecyclerView.visibility = View.VISIBLE
                val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                linearLayoutManager.initialPrefetchItemCount = 3
                val adapter1 = PublicStoreListAdapter(activity, productType, 3, books, itemClickListener)
                topRecyclerView.layoutManager = linearLayoutManager
                topRecyclerView.adapter = adapter1
            }
            // Only the tags view is shown. Each book contributes its cat_id and cat_name as a tag,
            // and only on the first style-10 binding, because the list is not rebuilt while it
            // holds items.
            10 -> {
                tagsView.visibility = View.VISIBLE
                topRecyclerView.visibility = View.GONE
                bottomRecyclerView.visibility = View.GONE
                if (boxBeanList.isEmpty()) {
                    for (book in books) {
                        boxBeanList.add(OptionTagItem.SearchBoxBean(book.cat_id, book.cat_name))
                    }
                }
                tagsView.setBookInfoTagsAdapter(activity as FragmentActivity, boxBeanList, object : SCOnItemClickListener<OptionTagItem.SearchBoxBean> {
                    override fun OnItemClickListener(flag: Int, pos: Int, bean: OptionTagItem.SearchBoxBean?) {
                        // Taps less than 400 ms after the last accepted one are ignored; an
                        // accepted tap opens BaseOptionActivity with OPTION 7 and the tapped
                        // tag_id converted to Int as cat.
                        val currentTime = System.currentTimeMillis()
                        // 防止重复点击
                        if (currentTime - ClickTime > 400L) {
                            ClickTime = currentTime
                            val it = Intent(activity, BaseOptionActivity::class.java)
                            it.putExtra("productType", productType)
                            it.putExtra("title", LanguageUtil.getString(activity, R.string.audio_info_sort))
                            it.putExtra("cat", bean!!.tag_id.toInt())
                            it.putExtra("OPTION", 7)
                            activity.startActivity(it)
                        }
                    }

                    override fun OnItemLongClickListener(flag: Int, pos: Int, `object`: OptionTagItem.SearchBoxBean?) {}
                })
            }
            // All books in a vertical list whose adapter receives the style value itself.
            12 -> {
                bottomRecyclerView.visibility = View.GONE
                topRecyclerView.visibility = View.VISIBLE
                topRecyclerView.layoutManager = LinearLayoutManager(activity)
                listAdapter = PublicStoreListAdapter(activity, productType, style, books, itemClickListener)
                topRecyclerView.adapter = listAdapter
            }
            // Style 13 hides both lists; its items are shown by the shelf banner set up in
            // onHolder.
            13 -> {
                topRecyclerView.visibility = View.GONE
                bottomRecyclerView.visibility = View.GONE
            }
            else -> {}
        }
    }

    /**
     * Mirrors setBookData for comic sections, but the child adapters get no click listener. No
     * branch here changes the top list's visibility, and unknown styles leave both lists as they
     * were.
     */
    private fun setComicData(
        activity: Activity, style: Int, topRecyclerView: RecyclerView, bottomRecyclerView: RecyclerView, baseLabelBean: BaseLabelBean
    ) {
        val books = baseLabelBean.list
        val size = books.size
        when (style) {
            // The first comic alone in a vertical list, with the rest scrolling horizontally below
            // it; a single comic hides the bottom list.
            1 -> {
                if (size > 0) {
                    val layoutManager = LinearLayoutManager(activity)
                    val temBooks = books.subList(0, 1)
                    topRecyclerView.layoutManager = layoutManager
                    val adapter = PublicStoreListAdapter(activity, productType, 4, temBooks)
                    adapter.NoLinePosition = 0
                    topRecyclerView.adapter = adapter
                }
                if (size > 1) {
                    bottomRecyclerView.visibility = View.VISIBLE
                    val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    linearLayoutManager.initialPrefetchItemCount = 5
                    val temBooks = books.subList(1, size)
                    val adapter1 = PublicStoreListAdapter(activity, productType, 3, temBooks)
                    bottomRecyclerView.layoutManager = linearLayoutManager
                    bottomRecyclerView.adapter = adapter1
                } else bottomRecyclerView.visibility = View.GONE
            }
            // All comics in one horizontal list, prefetching five items ahead.
            2 -> {
                bottomRecyclerView.visibility = View.GONE
                val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                linearLayoutManager.initialPrefetchItemCount = 5
                val adapter1 = PublicStoreListAdapter(activity, productType, 3, books)
                topRecyclerView.layoutManager = linearLayoutManager
                topRecyclerView.adapter = adapter1
            }
            // A grid row of up to three comics, then comics 3 to 5 in a vertical list, as in book
            // style 3.
            3 -> {
                val length = size.coerceAtMost(3)
                setStyleItem(topRecyclerView, books, 0, length, null)
                if (size > 3) {
                    bottomRecyclerView.visibility = View.VISIBLE
                    val temBooks = books.subList(3, size.coerceAtMost(6))
                    val layoutManager1 = LinearLayoutManager(activity)
                    val adapter1 = PublicStoreListAdapter(activity, productType, 4, temBooks)
                    adapter1.NoLinePosition = temBooks.size - 1
                    bottomRecyclerView.layoutManager = layoutManager1
                    bottomRecyclerView.adapter = adapter1
                } else bottomRecyclerView.visibility = View.GONE
            }
            // The first comic in a vertical list and at most three more in a grid row; for
            // example, 2 comics put comic 1 alone in the bottom row.
            4 -> {
                if (size > 0) {
                    val layoutManager = LinearLayoutManager(activity)
                    val temBooks = books.subList(0, 1)
                    topRecyclerView.layoutManager = layoutManager
                    val adapter = PublicStoreListAdapter(activity, productType, 4, temBooks)
                    adapter.NoLinePosition = 0
                    topRecyclerView.adapter = adapter
                }
                if (size > 1) {
                    bottomRecyclerView.visibility = View.VISIBLE
                    val temBooks = books.subList(1, size)
                    val showBooks = temBooks.subList(0, temBooks.size.coerceAtMost(3))
                    setStyleItem(bottomRecyclerView, showBooks, 0, showBooks.size, null)
                } else bottomRecyclerView.visibility = View.GONE
            }
            // At most three comics in a single grid row.
            5 -> {
                val length = size.coerceAtMost(3)
                bottomRecyclerView.visibility = View.GONE
                setStyleItem(topRecyclerView, books, 0, length, null)
            }
            // Up to six comics as two grid rows of three; every comic section from the comic info
            // screen arrives here.
            6 -> {
                val length = size.coerceAtMost(6)
                if (length <= 3) {
                    bottomRecyclerView.visibility = View.GONE
                    setStyleItem(topRecyclerView, books, 0, length, null)
                } else {
                    bottomRecyclerView.visibility = View.VISIBLE
                    setStyleItem(topRecyclerView, books, 0, 3, null)
                    setStyleItem(bottomRecyclerView, books, 3, length, null)
                }
            }
            // Comics are paged in groups of three for a snapping horizontal list, while the sort
            // adapter is given style 5.
            7 -> {
                bottomRecyclerView.visibility = View.GONE
                val snapHelper = MySnapHelper()
                topRecyclerView.onFlingListener = null
                snapHelper.attachToRecyclerView(topRecyclerView)
                val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                layoutManager.initialPrefetchItemCount = 4
                val adapter1 = PublicStoreSortAdapter(activity, productType, Lists.partition(books, 3), 5)
                topRecyclerView.layoutManager = layoutManager
                topRecyclerView.adapter = adapter1
            }
            8 -> {
                bottomRecyclerView.visibility = View.GONE
                val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                linearLayoutManager.initialPrefetchItemCount = 3
                topRecyclerView.layoutManager = linearLayoutManager
                topRecyclerView.adapter = PublicStoreListAdapter(activity, productType, 7, books)
            }
            // All comics in a vertical list whose NoLinePosition is the last index.
            9 -> {
                bottomRecyclerView.visibility = View.GONE
                topRecyclerView.layoutManager = LinearLayoutManager(activity)
                listAdapter = PublicStoreListAdapter(activity, productType, 4, books)
                listAdapter!!.NoLinePosition = size - 1
                topRecyclerView.adapter = listAdapter
            }
            10 -> {
                bottomRecyclerView.visibility = View.GONE
                val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                val adapter1 = PublicStoreListAdapter(activity, productType, 11, books)
                topRecyclerView.layoutManager = layoutManager
                topRecyclerView.adapter = adapter1
            }
            // The first six comics at most, laid out by Flexbox with SPACE_BETWEEN and the
            // manager's default wrapping, unlike setStyleItem's no-wrap row.
            11 -> {
                val length = size.coerceAtMost(6)
                bottomRecyclerView.visibility = View.GONE
                val layoutManager = FlexboxLayoutManager(activity).apply {
                    justifyContent = JustifyContent.SPACE_BETWEEN
                }
                val adapter = PublicStoreListAdapter(activity, productType, 12, books.subList(0, length))
                topRecyclerView.layoutManager = layoutManager
                topRecyclerView.adapter = adapter
            }
            else -> {}
        }
    }

    /**
     * Fills one grid row with books[start until length], so length is an end index, not a count. A
     * fresh no-wrap Flexbox manager spreads the items with SPACE_BETWEEN.
     */
    private fun setStyleItem(
        recyclerView: RecyclerView, books: List<BaseBookComicItem>, start: Int, length: Int, itemClickListener: ItemClickListener?
    ) {
        val layoutManager = FlexboxLayoutManager(activity)
        layoutManager.flexWrap = FlexWrap.NOWRAP
        layoutManager.justifyContent = JustifyContent.SPACE_BETWEEN
        val temLayoutParams = recyclerView.layoutParams
        // Rows whose end index is a multiple of three fill the parent; others get one third of
        // (screen width minus 25dp) per item. For example, a 1080 px screen at density 3 gives
        // (1080 - 75) / 3 = 335 px per item, so start 3 and end 5 give 670 px. Full rows of 0 to 3
        // or 3 to 6 match the parent.
        if (length % 3 != 0) {
            temLayoutParams.width =
                ((ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(activity, 25f)) / 3) * (length - start)
        } else temLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        recyclerView.layoutParams = temLayoutParams
        val temBooks = books.subList(start, length)
        // When isFromComicInfo is set the adapter is built with true instead of the listener, so
        // the listener passed in is not used.
        val adapter = if (isFromComicInfo) PublicStoreListAdapter(activity, productType, 1, temBooks, true) else PublicStoreListAdapter(activity, productType, 1, temBooks, itemClickListener)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    /**
     * Callback with the tapped book's id; the instance built in onHolder opens BookInfoActivity
     * with the section's ids.
     */
    interface ItemClickListener {
        fun onClickItem(bookId: Long)
    }

    /**
     * Holds the views of item_main_stoare, looked up once per holder; onHolder must reset any of
     * them it changes, since the holder is reused for other sections.
     */
    class ViewHolder //构造函数
        (view: View) : BaseRecViewHolder(view) {
        val adapterTopUtil: RelativeLayout = view.findViewById(R.id.public_adapter_top_util)
        private val adapterLayout: RelativeLayout = view.findViewById(R.id.public_adapter_layout)
        val adapterContentLayout: RelativeLayout = view.findViewById(R.id.public_adapter_content_layout)
        val publicBackground: ImageView = view.findViewById(R.id.public_adapter_content_background)
        val adapterLabel: ImageView = view.findViewById(R.id.public_adapter_label)
        val adapterTitle: DrawableTextView = view.findViewById(R.id.public_adapter_title)
        val adapterCountTime: CountDownView = view.findViewById(R.id.public_adapter_countTime)
        val adapterTopMoreLayout: ConstraintLayout = view.findViewById(R.id.public_adapter_top_more_layout)
        val adapterTopRecyclerView: RecyclerView = view.findViewById(R.id.public_adapter_top_recyclerView)
        val adapterBottomRecyclerView: RecyclerView = view.findViewById(R.id.public_adapter_bottom_recyclerView)
        val tagsView: TagsView = view.findViewById(R.id.item_store_sort_tags)
        val list_ad_view_layout: FrameLayout = view.findViewById(R.id.list_ad_view_layout)
        val shelfBannerView: ShelfBannerView = view.findViewById(R.id.fragment_Bookshelf_head_banner)

    }
}

/**
 * File-private alias for BaseBookComic, used as the item type in setStyleItem's books parameter.
 */
private typealias BaseBookComicItem = com.teltavik.dom.model.BaseBookComic
