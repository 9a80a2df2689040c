/*
 * Shows a tab strip over a ViewPager whose pages are ShelfFragment instances when pageType is 1
 * and StoreFragment instances when it is 2. bindView finds every view and routes clicks to
 * onClick. initView styles the background and top bar and, for pageType 1, installs the pager
 * adapter at once. For pageType 2, initData requests the "storeChannel" string, and initInfo turns
 * a channel JSON string into one tab and one StoreFragment per channel. fragmentList and
 * stringList stay index-aligned for the adapters, currentPagePosition tracks the selected tab, and
 * pageType survives recreation through the saved-instance Bundle.
 */
package com.teltavik.dom.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonSyntaxException
import com.gyf.immersionbar.ImmersionBar
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseFragment
import com.teltavik.dom.eventbus.ShelfDeleteRefresh
import com.teltavik.dom.model.StoreChannelBean
import com.teltavik.dom.net.HttpUtils
import com.teltavik.dom.net.MainHttpTask
import com.teltavik.dom.ui.activity.SearchActivity
import com.teltavik.dom.ui.activity.TaskCenterActivity
import com.teltavik.dom.ui.adapter.MyFragmentPagerAdapter
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.view.IndexPagerAdapter
import com.teltavik.dom.ui.view.smart.SmartTabLayout
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.SystemUtil
import org.greenrobot.eventbus.EventBus

class Public_main_fragment : BaseFragment<Any> {

    /**
     * Pages handed to the pager adapters; position i here matches tab title i in stringList.
     */
    val fragmentList: MutableList<Fragment> =
        ArrayList()
    /**
     * Tab titles, kept in the same order as fragmentList so each title labels the fragment at the
     * same index.
     */
    private val stringList: MutableList<String> =
        ArrayList()
    var pageType = 0 // 1是书架页面、2是书城页面

    constructor() : super() {}

    /**
     * A fragment built with this constructor is recreated by the system through the no-argument
     * one, which leaves pageType at 0; onCreate restores it from the Bundle.
     */
    @SuppressLint("ValidFragment")
    constructor(type: Int) : super() {
        pageType = type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved pageType of 0 means nothing usable was stored, so the value set by the
        // constructor is kept.
        if (savedInstanceState != null && savedInstanceState.getInt(
                "pageType",
                0
            ) != 0
        ) {
            pageType = savedInstanceState.getInt("pageType", 0)
            val savedNotchHeight = savedInstanceState.getInt("NotchHeight", 0)
            // A saved 0 is skipped so it never overwrites a NotchHeight that is already set.
            if (savedNotchHeight != 0) {
                NotchHeight = savedNotchHeight
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both values are written so that a fragment recreated through the no-argument constructor
        // can read them back in onCreate.
        outState.putInt("pageType", pageType)
        outState.putInt("NotchHeight", NotchHeight)
        super.onSaveInstanceState(outState)
    }

    override fun initContentView(): Int {
        return R.layout.fragment_public_main
    }

    private var layout: LinearLayout? = null
    private var topLayout: RelativeLayout? = null
    private var viewPager: ViewPager? = null
    private var noResultLayout /* 没有数据页面 */: LinearLayout? = null
    private var noResultTry /* 重试 */: TextView? = null
    private var topSelectLayout /* 头部 */: LinearLayout? = null
    private var topSelectSearchLayout: LinearLayout? = null
    private var tabSearchLayout: RelativeLayout? = null; // 搜索
    private var smartTabLayout // 滑动栏
            : SmartTabLayout? = null
    /**
     * Dereferences views assigned in bindView with !!, so bindView must run first or this throws
     * NullPointerException.
     */
    override fun initView() {
        if (SystemUtil.isAppDarkMode(activity)) {
            layout!!.setBackgroundColor(activity.getColor(R.color.black_181722))
        } else {
            layout!!.background =
                ContextCompat.getDrawable(activity, R.mipmap.login_bg) // 背景
        }
        setTopBarHeight()
        if (pageType == 2) {
            // 商城配置
            val layoutParams =
                topSelectLayout!!.layoutParams as RelativeLayout.LayoutParams
            // For the store page the header sits flush with the content below it.
            layoutParams.bottomMargin = 0
            topSelectLayout!!.layoutParams = layoutParams
            // Store search box gets a filled background with a radius of ImageUtil.dp2px(activity,
            // 50f) in the search background color.
            tabSearchLayout!!.background = MyShape.setMyshape(
                ImageUtil.dp2px(activity, 50f),
                ColorsUtil.getSearchBgColor(activity)
            )
            // The retry button is shown only for the store page, because only that page loads
            // remote data that can fail.
            noResultTry!!.visibility = View.VISIBLE
            noResultTry!!.text = LanguageUtil.getString(
                activity,
                R.string.app_try
            )
            noResultTry!!.background = MyShape.setMyshapeStroke(
                activity,
                ImageUtil.dp2px(activity, 20f),
                1,
                ContextCompat.getColor(
                    activity,
                    R.color.main_color
                )
            )
        } else if (pageType == 1) {
            setFragmentType()
            // Shelf tabs are built here at once, while store tabs wait for initInfo to receive
            // data.
            pageSize = fragmentList.size
            val mAdapter = MyFragmentPagerAdapter(
                childFragmentManager,
                fragmentList,
                stringList
            )
            viewPager!!.adapter = mAdapter
            smartTabLayout!!.setViewPager(viewPager)
            // Every shelf page is kept alive off screen, so swiping never destroys a
            // ShelfFragment.
            viewPager!!.offscreenPageLimit = fragmentList.size
            // Tab 0 gets the selected style and every other tab the default style, matching the
            // pager's first page.
            for (i in fragmentList.indices) {
                setTabLayoutTv(i, i != 0)
            }
        }
        initListener()
    }

    private fun initListener() {
        // The listener is added for both page types, so it must stay valid even before the store
        // adapter is set.
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The old position is restyled before currentPagePosition is overwritten;
                // reversing these steps would lose the tab to reset.
                setTabLayoutTv(currentPagePosition, true)
                setTabLayoutTv(position, false)
                currentPagePosition = position
                if (pageType == 1) {
                    // On the shelf, each page change posts ShelfDeleteRefresh and reloads the
                    // newly shown ShelfFragment; the cast assumes every shelf page is a
                    // ShelfFragment.
                    EventBus.getDefault()
                        .post(ShelfDeleteRefresh())
                    val fragment = fragmentList[position]
                    (fragment as ShelfFragment).initData()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private var mPublicMainTopSelectSearch /* 搜索 */: View? = null
    private var mPublicMainTopSelectWelfare /* 福利 */: View? = null
    private var mFragmentOptionNoresultTry /* 重试按钮 */: View? = null

    private fun onClick(view: View) {
        // Clicks do nothing unless this is the store page.
        if (pageType == 2) {
            when (view.id) {
                R.id.public_main_top_select_search -> {
                    val intent = Intent()
                    if (storeChannelBean != null) {
                        if (storeChannelBean!!.list != null && !storeChannelBean!!.list.isEmpty()) {
                            // The extra is the current channel's content_type minus one, so a
                            // channel with content_type 2 opens search with productType 1. It is
                            // left out when no channel data has loaded yet.
                            intent.putExtra(
                                "productType",
                                storeChannelBean!!.list[currentPagePosition].content_type - 1
                            )
                        }
                    }
                    intent.setClass(activity, SearchActivity::class.java)
                    startActivity(intent)
                }
                R.id.public_main_top_select_welfare -> activity.startActivity(
                    Intent(
                        activity,
                        TaskCenterActivity::class.java
                    )
                )
                // Retry reissues the channel request; initInfo hides the no-result layout again if
                // the data then parses.
                R.id.fragment_option_noresult_try -> initData() // 重试
                else -> {
                }
            }
        }
    }

    private var storeChannelBean: StoreChannelBean? = null
    private var pageSize = 0
    /**
     * Updated in onPageSelected and read by search, tab restyling and onThemeChanged.
     */
    var currentPagePosition = 0 // 当前页卡编号
    /**
     * Runs only for the store page. The second argument is whether http_flag is nonzero, and the
     * callback sets http_flag to 1, so every request made after the first response passes true.
     */
    override fun initData() {
        if (pageType != 2) {
            return
        }
        MainHttpTask.getInstance().getResultString(
            activity as Activity,
            http_flag != 0,
            "storeChannel"
        ) { s: String? ->
            http_flag = 1
            responseListener.onResponse(
                s
            )
        }
    }

    override fun initInfo(json: String) {
        if (pageType != 2) {
            return
        }
        // An empty string or the literal text "null" counts as no data and shows the no-result
        // layout.
        if (TextUtils.isEmpty(json) || json == "null") {
            noResultLayout!!.visibility = View.VISIBLE
            return
        }
        noResultLayout!!.visibility = View.GONE
        // Malformed JSON yields null instead of throwing, so it reaches the same no-result path as
        // empty input.
        storeChannelBean = try {
            HttpUtils.getGson().fromJson<StoreChannelBean>(
                json,
                StoreChannelBean::class.java
            )
        } catch (e: JsonSyntaxException) {
            null
        }
        if (storeChannelBean == null) {
            noResultLayout!!.visibility = View.VISIBLE
            return
        }
        if (storeChannelBean!!.list == null || storeChannelBean!!.list.isEmpty()) {
            noResultLayout!!.visibility = View.VISIBLE
            return
        }
        // Both lists are cleared before refilling, so a retry or a second response rebuilds the
        // tabs instead of appending duplicates.
        stringList.clear()
        fragmentList.clear()
        for (bean in storeChannelBean!!.list) {
            stringList.add(bean.channel_name)
            fragmentList.add(StoreFragment(bean))
        }
        pageSize = fragmentList.size
        val mAdapter = IndexPagerAdapter(
            childFragmentManager,
            stringList,
            fragmentList
        )
        viewPager!!.adapter = mAdapter
        smartTabLayout!!.setViewPager(viewPager)
        // At most three neighbours stay alive off screen: 5 channels give a limit of 3, and 2
        // channels give 2.
        viewPager!!.offscreenPageLimit = Math.min(
            pageSize,
            3
        )
        for (i in fragmentList.indices) {
            setTabLayoutTv(i, i != 0)
        }
    }

    /**
     * Reapplies the background chosen by dark mode and recolors each tab: the tab at
     * currentPagePosition gets the white-or-black font color and all others gray_93.
     */
    fun onThemeChanged() {
        if (SystemUtil.isAppDarkMode(activity)) {
            layout!!.setBackgroundColor(activity.getColor(R.color.black_181722))
        } else {
            layout!!.background =
                ContextCompat.getDrawable(activity, R.mipmap.login_bg) // 背景
        }
        for (i in fragmentList.indices) {
            val tv =
                smartTabLayout!!.getTabAt(i).findViewById<TextView>(R.id.item_tab_layout_text)
            if (tv != null) {
                if (i == currentPagePosition) {
                    tv.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
                } else {
                    tv.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.gray_93
                        )
                    )
                }
            }
        }
        for (fragment in fragmentList) {
            if (pageType == 1) {
            } else if (pageType == 2) {
                // On the store page this resets the search background with a radius of
                // ImageUtil.dp2px(activity, 20f) and forwards the theme change to every
                // StoreFragment.
                tabSearchLayout!!.background =
                    MyShape.setMyshape(
                        ImageUtil.dp2px(activity, 20f),
                        ColorsUtil.getSearchBgColor(activity)
                    )
                if (fragment is StoreFragment) {
                    // 切换主题
                    (fragment as StoreFragment).onThemeChanged()
                }
            }
        }
    }

    /**
     * isDefault true means an unselected tab. applyDimension with COMPLEX_UNIT_PX returns its
     * value unchanged, so the text ends up at 16 dip when unselected and 24 dip when selected.
     */
    private fun setTabLayoutTv(position: Int, isDefault: Boolean) {
        val tv =
            smartTabLayout!!.getTabAt(position).findViewById<TextView>(R.id.item_tab_layout_text)
        val tv_icon =
            smartTabLayout!!.getTabAt(position).findViewById<ImageView>(R.id.item_tab_layout_icon)
        // A tab without the text view is left untouched.
        if (tv == null) {
            return
        }
        val layoutParams =
            tv.layoutParams as ConstraintLayout.LayoutParams
        // An unselected tab pins its text to the parent top and hides the icon, so the text takes
        // the icon's place.
        if (isDefault) { // 非选中项
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            tv.layoutParams = layoutParams
            tv_icon.visibility = View.GONE
            tv.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    16f,
                    getResources().displayMetrics
                )
            )
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tv.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.gray_93
                )
            )
        } else {
            // A selected tab anchors its text to the icon's top and shows the icon.
            layoutParams.topToTop = R.id.item_tab_layout_icon
            tv.layoutParams = layoutParams
            tv_icon.visibility = View.VISIBLE
            tv.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    24f,
                    getResources().displayMetrics
                )
            )
            tv.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        }
    }

    /*
     * 设置顶部高度
     * */
    private fun setTopBarHeight() {
        val layoutParams = topLayout!!.layoutParams as LinearLayout.LayoutParams
        // Only the store page shows the search row.
        if (pageType != 2) {
            topSelectSearchLayout!!.visibility = View.GONE
        } else {
            topSelectSearchLayout!!.visibility = View.VISIBLE
            // The margin is applied in a posted Runnable, so it runs after the current work on the
            // main thread. The new top margin is ImageUtil.dp2px(activity, 10f) plus the status
            // bar height from ImmersionBar.
            topSelectSearchLayout!!.post(Runnable {
                layoutParams.topMargin = ImageUtil.dp2px(
                    activity,
                    10f
                ) + ImmersionBar.getStatusBarHeight(
                    activity
                )
                topLayout!!.layoutParams = layoutParams
            })
        }
    }

    /**
     * Assigns every view field that the other methods dereference with !!. tabSearchLayout and
     * mPublicMainTopSelectSearch look up the same id, and all three click listeners go through
     * onClick.
     */
    override fun bindView(bindSource: View) {
        layout = bindSource.findViewById(R.id.fragment_public_main_layout)
        topLayout = bindSource.findViewById(R.id.fragment_public_main_store_top)
        viewPager = bindSource.findViewById(R.id.fragment_pubic_main_ViewPager)
        noResultLayout = bindSource.findViewById(R.id.fragment_option_noresult)
        noResultTry = bindSource.findViewById(R.id.fragment_option_noresult_try)
        topSelectLayout =
            bindSource.findViewById(R.id.public_main_top_select_layout)
        topSelectSearchLayout =
            bindSource.findViewById(R.id.public_main_top_select_search_layout)
        tabSearchLayout =
            bindSource.findViewById(R.id.public_main_top_select_search)
        smartTabLayout =
            bindSource.findViewById(R.id.public_main_top_select_tab)
        mPublicMainTopSelectSearch =
            bindSource.findViewById(R.id.public_main_top_select_search)
        mPublicMainTopSelectWelfare =
            bindSource.findViewById(R.id.public_main_top_select_welfare)
        mFragmentOptionNoresultTry =
            bindSource.findViewById(R.id.fragment_option_noresult_try)
        mPublicMainTopSelectSearch!!.setOnClickListener { view: View ->
            onClick(
                view
            )
        }
        mPublicMainTopSelectWelfare!!.setOnClickListener { view: View ->
            onClick(
                view
            )
        }
        mFragmentOptionNoresultTry!!.setOnClickListener { view: View ->
            onClick(
                view
            )
        }
    }

    private fun setFragmentType() {}

    companion object {
        private val TAG = "Public_main_fragment"
    }
}
