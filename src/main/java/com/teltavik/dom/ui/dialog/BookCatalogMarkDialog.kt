/*
 * Shows a book's cover, name and author above a tab strip and pager inside a bottom dialog. The
 * first page is the catalog. A bookmark page is added only for books whose id is below
 * Constant.LOCAL_BOOKID. bindView must run before initView, because initView sizes and fills the
 * views that bindView looks up. setTabLayoutTv styles each tab as selected or unselected, and
 * currentPagePosition lets the page listener restyle the tab being left. onThemeChanged recolors
 * the dialog and its tabs and forwards the change to every page, and a BookCatalogMarkRefresh
 * event closes the dialog when it was opened from reading.
 */
package com.teltavik.dom.ui.dialog

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.teltavik.dom.R
import com.teltavik.dom.base.BaseDialogFragment
import com.teltavik.dom.constant.Constant
import com.teltavik.dom.eventbus.BookCatalogMarkRefresh
import com.teltavik.dom.model.Book
import com.teltavik.dom.ui.adapter.MyFragmentPagerAdapter
import com.teltavik.dom.ui.fragment.BookCatalogFragment
import com.teltavik.dom.ui.fragment.BookMarkFragment
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyGlide
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.utils.StatusBarUtil
import com.teltavik.dom.ui.view.smart.SmartTabLayout
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.ScreenSizeUtils
import com.teltavik.dom.utils.SystemUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The constructor values can be replaced through setData before the same instance is shown again.
 */
class BookCatalogMarkDialog(activity: FragmentActivity?, private var isFromBookRead: Boolean, private var book: Book?) : BaseDialogFragment(Gravity.BOTTOM, activity) {
    private lateinit var layout: LinearLayout

    private lateinit var fragment_down_book_cover: ImageView
    private lateinit var fragment_down_book_name: TextView
    private lateinit var fragment_down_book_author: TextView

    private lateinit var smartTabLayout: SmartTabLayout
    private lateinit var viewPager: ViewPager

    //fragment集合
    private val fragmentList: MutableList<Fragment> = ArrayList()
    /**
     * Tab titles, kept at the same index as their page in fragmentList.
     */
    private val tabList: MutableList<String> = ArrayList()

    private lateinit var fragment1: Fragment
    private lateinit var imageViewSort: ImageView
    /**
     * Index of the selected tab, so the page listener can restyle the previous tab back to the
     * unselected look.
     */
    private var currentPagePosition = 0

    private lateinit var mActivityBookCatalogMarkLay:View
    /**
     * Time of the last accepted background click, used by getEvent's 400 ms debounce.
     */
    private var ClickTime: Long = 0

    override fun initContentView(): Int {
        // Turns on the base class's EventBus use, which the @Subscribe handler onRefresh depends
        // on.
        USE_EventBus = true
        return R.layout.activity_book_catalog_mark
    }

    /**
     * 设置数据
     *
     * @param isFromBookRead
     */
    fun setData(activity:FragmentActivity?,isFromBookRead: Boolean, book: Book?) {
        this.activity = activity
        this.isFromBookRead = isFromBookRead
        this.book = book

    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        var layoutParams = layout.layoutParams as  RelativeLayout.LayoutParams
        layoutParams.width = ScreenSizeUtils.getInstance(activity).screenWidth
        // Keeps a 375:698 width-to-height ratio in integer math, multiplying before dividing; a
        // 1080 px wide screen gives 1080 * 698 / 375 = 2010.24, stored as 2010.
        layoutParams.height = layoutParams.width * 698 / 375
        layout.layoutParams = layoutParams

        // Rounds only the two top corners, by 15 dp, because the panel sits on the bottom edge.
        layout.background = MyShape.setMyshape(
            ImageUtil.dp2px(activity, 15f), ImageUtil.dp2px(activity, 15f), 0, 0, ColorsUtil.getAppBgWhiteOrBlackColor(activity))

        // book must not be null here, because the !! throws before the later null check is
        // reached.
        fragment_down_book_author.text =  "Author：" + book!!.author
        fragment_down_book_name.text = book!!.name

        //设置封面
        MyGlide.GlideImageRoundedCorners(10, activity, book!!.cover, fragment_down_book_cover, R.mipmap.defaultimg)
        var string: String
        // The instance is shown again on each opening: the pages of the last opening go first.
        fragmentList.clear()
        tabList.clear()
        currentPagePosition = 0
        // Kept in its own field so a tap on the first tab can call reverseList on it.
        fragment1 = BookCatalogFragment(book, isFromBookRead)
        fragmentList.add(fragment1)
        string = LanguageUtil.getString(activity, R.string.BookInfoActivity_mulu);

        tabList.add(string)
        if (book != null) {
            // Only books with an id below LOCAL_BOOKID get the bookmark tab, so the pager has
            // either one page or two.
            if (book!!.book_id  < Constant.LOCAL_BOOKID) {
                val fragment = BookMarkFragment(book, isFromBookRead)
                fragmentList.add(fragment)
                string = LanguageUtil.getString(activity, R.string.BookInfoActivity_mark);
                tabList.add(string)
            }
        }


        viewPager.adapter = MyFragmentPagerAdapter(childFragmentManager, fragmentList, tabList)
        smartTabLayout.setViewPager(viewPager)

        // Tab 0 gets the selected style and every other tab the unselected style, matching
        // currentPagePosition = 0.
        var i = 0
        while (i < fragmentList.size) {
            setTabLayoutTv(i, i != 0)
            i++
        }
        // The sort arrow exists only in the first tab's view, so refreshTab shows or hides this
        // one view.
        imageViewSort = smartTabLayout!!.getTabAt(0).findViewById<ImageView>(R.id.item_tab_layout_icon_layout_sort)
        imageViewSort.visibility = View.VISIBLE

        //点击tabLayout
        smartTabLayout.setOnTabClickListener { position -> refreshTab(position, true) }
        //设置监听事件
        initListener()
    }

    /**
     * 刷新卡片
     *
     * @param position
     * @param click
     */
    private fun refreshTab(position: Int, click: Boolean) {
        // Position 0 shows the sort arrow, and any other position hides it. The list is reversed
        // only for a tap (click = true), not for a swipe. The arrow shows icon_up when reverseList
        // returns 0 and icon_down for any other value.
        if (position == 0) {
            imageViewSort.visibility = View.VISIBLE
            if (click) {
                val isReverse = (fragment1 as BookCatalogFragment).reverseList()
                if (isReverse == 0) {
                    imageViewSort.setImageResource(R.mipmap.icon_up)
                } else {
                    imageViewSort.setImageResource(R.mipmap.icon_down)
                }
            }
        } else {
            imageViewSort.visibility = View.GONE
        }
    }

    private fun initListener() {

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                refreshTab(position, false)

                //item滚动
                setTabLayoutTv(currentPagePosition, true)
                setTabLayoutTv(position,  false)
                currentPagePosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

    }

    /**
     * isDefault = true is the unselected look: title pinned to the parent top, icon hidden, gray,
     * 15 size. false anchors the title to the icon, shows the icon and uses the theme font color
     * at 18 size. applyDimension with a PX unit returns its value unchanged, so the text ends up
     * 15 dp or 18 dp.
     */
    private fun setTabLayoutTv(index: Int, isDefault: Boolean) {
        val title: TextView? = smartTabLayout.getTabAt(index).findViewById(R.id.item_tab_layout_text)
        val icon = smartTabLayout.getTabAt(index).findViewById<ImageView>(R.id.item_tab_layout_icon)
        // Tabs without a title view are left untouched.
        if (title == null) {
            return
        }
        val lp = title.layoutParams as ConstraintLayout.LayoutParams
        if (isDefault) {
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            title.layoutParams = lp
            icon.visibility = View.GONE
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15f, resources.displayMetrics))
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            title.setTextColor(ContextCompat.getColor(activity!!, R.color.gray_93))
        } else {
            lp.topToTop = R.id.item_tab_layout_icon
            title.layoutParams = lp
            icon.visibility = View.VISIBLE
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18f, resources.displayMetrics))
            title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        }
    }

    private fun getEvent(v: View) {
        val clickTime = System.currentTimeMillis()
        // A click within 400 ms of the last accepted one is dropped. The first click always passes
        // because ClickTime starts at 0. For example, a click at 1000 is accepted, one at 1300 is
        // dropped, and one at 1450 is accepted.
        if (clickTime - ClickTime > 400) {
            ClickTime = clickTime
        } else {
            return
        }
        when(v.id){
            //点击背景关闭
            R.id.activity_book_catalog_mark_lay -> dismissAllowingStateLoss()
        }
    }

    /**
     * Reapplies the activity theme and status bar, then recolors the tab titles by the same
     * selected-or-gray rule as setTabLayoutTv, leaving sizes alone. Finally it hands the change to
     * each catalog or bookmark page.
     */
    fun onThemeChanged(){
        activity.setTheme(SystemUtil.getTheme(activity!!))
        StatusBarUtil.setFitsSystemWindows(activity!!, !SystemUtil.isAppDarkMode(activity!!))
        layout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity))
        var i = 0
        while (i < fragmentList!!.size) {
            val textView = smartTabLayout.getTabAt(i).findViewById<TextView>(R.id.item_tab_layout_text)
            if (textView != null) {
                if (i == currentPagePosition) {
                    textView.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity!!))
                } else {
                    textView.setTextColor(ContextCompat.getColor(activity!!, R.color.gray_93))
                }
            }
            i++
        }
        if (fragmentList!!.isNotEmpty()) {
            for (fragment in fragmentList!!) {
                if (fragment is BookCatalogFragment) {
                    (fragment as BookCatalogFragment).onThemeChanged()
                } else if (fragment is BookMarkFragment) {
                    (fragment as BookMarkFragment).onThemeChanged()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(refresh: BookCatalogMarkRefresh) {
        // Finish events close the dialog only when it was opened from reading; otherwise it stays
        // open.
        if (refresh.isFinish) {
            if(isFromBookRead){
                dismissAllowingStateLoss()
            }
        }
    }

    override fun bindView(bindSource: View) {
        layout = bindSource.findViewById(R.id.activity_book_catalog_mark_layout)
        fragment_down_book_cover = bindSource.findViewById(R.id.fragment_down_book_cover)
        fragment_down_book_name = bindSource.findViewById(R.id.fragment_down_book_name)
        fragment_down_book_author = bindSource.findViewById(R.id.fragment_down_book_author)
        smartTabLayout = bindSource.findViewById(R.id.book_catalog_mark_smartTabLayout)
        viewPager = bindSource.findViewById(R.id.book_catalog_mark_viewPager)

        // This is the background area around the panel, and tapping it closes the dialog through
        // getEvent.
        mActivityBookCatalogMarkLay = bindSource.findViewById(R.id.activity_book_catalog_mark_lay)
        mActivityBookCatalogMarkLay.setOnClickListener { v -> getEvent(v) }
    }

    override fun initData() {
    }

    override fun initInfo(response: String) {
    }
}
