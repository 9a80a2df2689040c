/*
 * Hosts search results as a ViewPager with one SearchListFragment for each entry of
 * Constant.getProductTypeList, plus a SmartTabLayout of titles that is hidden when there is only
 * one entry. The page whose type, minus one, equals productType is selected first. currentPosition
 * follows the selected page so that the page-change listener can restyle the tab it leaves and the
 * tab it lands on. setSearKey, clear and onThemeChanged pass the call on to every child page;
 * setSearKey and clear do nothing until initView has built the pages.
 */
package com.teltavik.dom.ui.fragment

import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseFragment
import com.teltavik.dom.constant.Constant
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.view.IndexPagerAdapter
import com.teltavik.dom.ui.view.smart.SmartTabLayout
import com.teltavik.dom.utils.LanguageUtil

/**
 * 搜索结果页面:带TAB 的
 */
class SearchShowContentFragment(private val productType : Int = 0,private var keyword : String? = null) : BaseFragment<Any>() {
    private lateinit var smartTabLayout: RelativeLayout
    private lateinit var smartTab: SmartTabLayout
    private lateinit var smartLine: View
    private lateinit var viewPager: ViewPager
    private lateinit var fragmentList: MutableList<Fragment>
    /**
     * currentPosition moves with page selection, while defaultPosition stays on the page that
     * matches productType. If no entry matches, both stay 0.
     */
    private var currentPosition: Int = 0
    private var defaultPosition: Int = 0


    override fun bindView(bindSource: View) {
        smartTabLayout = bindSource.findViewById(R.id.fragment_search_show_content_smartTab_layout)
        smartTab = bindSource.findViewById(R.id.fragment_search_show_content_smartTab)
        smartLine = bindSource.findViewById(R.id.fragment_search_show_content_smartTab_line)
        viewPager = bindSource.findViewById(R.id.fragment_search_show_content_viewPager)
    }

    override fun initContentView(): Int {
        return R.layout.fragment_search_show_content
    }

    override fun initView() {

        val titleList: MutableList<String> = mutableListOf()
        fragmentList = mutableListOf()
        //设置viewPager
        smartTabLayout.visibility = if (Constant.getProductTypeList(activity).size == 1) View.GONE else View.VISIBLE
        val pageSize = Constant.getProductTypeList(activity).size

        // For example, with entries "1" and "2" and productType 1, index 1 matches because 2 - 1
        // == 1, so that page starts selected. The titles come from noverfragment_xiaoshuo and
        // noverfragment_manhua.
        for (i in Constant.getProductTypeList(activity).indices) {
            // Entries are parsed with toInt, so an entry that is not numeric throws
            // NumberFormatException.
            val ct = Constant.getProductTypeList(activity)[i].toInt()
            if( productType == ct - 1){
                currentPosition = i
                defaultPosition = i
            }
            // A single page is titled with appName, because its tab strip is hidden anyway.
            if (pageSize == 1) {
                titleList.add(LanguageUtil.getString(activity, R.string.appName))
            }else  if (ct == 1) {
                titleList.add(LanguageUtil.getString(activity, R.string.noverfragment_xiaoshuo))
            } else if (ct == 2){
                titleList.add(LanguageUtil.getString(activity, R.string.noverfragment_manhua))
            }
            // Each child gets the zero-based type, matching how productType is numbered.
            fragmentList.add(SearchListFragment(ct-1, keyword))
        }

        // childFragmentManager nests the pages inside this fragment, so they follow its lifecycle.
        val adapter = IndexPagerAdapter(childFragmentManager, titleList, fragmentList)
        viewPager.adapter = adapter
        smartTab.setViewPager(viewPager)
        // Setting the limit to the page count keeps every page alive, so calls passed on to the
        // children reach pages that have been created.
        viewPager.offscreenPageLimit = fragmentList.size
        // With one page the tabs are hidden, and setTabLayoutTv would return early in any case.
        if(pageSize > 1){
            viewPager.setCurrentItem(defaultPosition)
            //修改tab的颜色
            for(index in titleList.indices){
                if(defaultPosition == index){
                    setTabLayoutTv(defaultPosition,false)
                }else{
                    setTabLayoutTv(index,true)
                }
            }
        }
        initListener()
    }

    override fun initData() {}

    override fun initInfo(json: String) {

    }

    private fun initListener() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // The old tab is reset before currentPosition is overwritten; after that,
            // currentPosition becomes the reference for the next switch.
            override fun onPageSelected(position: Int) {
                setTabLayoutTv(currentPosition,true)
                setTabLayoutTv(position,false)
                currentPosition = position
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }


    /**
     * Requires initView to have run, because fragmentList is lateinit here and there is no guard.
     * The cast holds because initView adds only SearchListFragment pages.
     */
    fun onThemeChanged() {
        for(i in fragmentList.indices){
            if(fragmentList.size > 1){
                if( currentPosition == i){
                    setTabLayoutTv(currentPosition,false)
                }else{
                    setTabLayoutTv(i,true)
                }
            }
            (fragmentList[i] as SearchListFragment).onThemeChanged()
        }
    }

    fun setSearKey(keyword: String?) {
        if( !::fragmentList.isInitialized || fragmentList.isEmpty()) {
            return
        }
        // A new keyword always returns the pager to the default page and restyles the tabs to
        // match. The keyword field itself is not updated here; only the child pages receive the
        // new keyword.
        viewPager.currentItem = defaultPosition
        for ( i in fragmentList.indices){
            if(defaultPosition == i){
                setTabLayoutTv(defaultPosition,false)
            }else{
                setTabLayoutTv(i,true)
            }

            (fragmentList[i] as SearchListFragment).setSearKey(keyword)
        }
    }

    fun clear() {
        // The keyword is blanked before the guard, so pages built later by initView start with an
        // empty keyword.
        this.keyword = ""
        if( !::fragmentList.isInitialized || fragmentList.isEmpty()) {
            return
        }
        for ( i in fragmentList.indices){
            (fragmentList[i] as SearchListFragment).clear()
        }

    }


    /**
     * isNormalText:true 为未选中tab的文字样式,false 为选中tab的文字样式
     * @param position
     *
     */
    private fun setTabLayoutTv(position: Int, isNormalText: Boolean) {
        // With one page the tab strip is hidden, so there is nothing to restyle.
        if(fragmentList.size <= 1){
            return
        }
        // The position must have a tab, or the !! throws. A tab without the item_tab_layout_text
        // view is skipped.
        val tab = smartTab.getTabAt(position)!!.findViewById<TextView>(R.id.item_tab_layout_text) ?: return
        if (isNormalText) {
            // applyDimension with COMPLEX_UNIT_PX returns 16 unchanged, and that value is then
            // applied as dip. Unselected tabs therefore get 16dp text and the selected tab gets
            // 18dp.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16f, resources.displayMetrics))
           tab.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity!!))
        } else {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18f, resources.displayMetrics))
            tab.setTextColor(ContextCompat.getColor(activity!!, R.color.main_color))
        }
    }

}
