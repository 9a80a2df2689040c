/*
 * Binds a TabLayout from fragment_sort and keeps two optional list fragments, one for each page.
 * changeFragment shows firstFragment or secondFragment, depending on currentFragmentPage, through
 * a transaction on the host activity's fragment manager. setSelectTextView styles a
 * SearchSelectTypeTextView as selected or unselected. initView only replaces
 * searchSelectTypeTextViews with a new empty list.
 */
package com.teltavik.dom.ui.fragment

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseFragment
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.view.SearchSelectTypeTextView

class SortFragment(private var productType : Int = 0, private var OPTION : Int = 0,  private var cat : Int = 0) : BaseFragment<Any>() {

    private lateinit var sortTabLayout: TabLayout
    private var searchSelectTypeTextViews: List<SearchSelectTypeTextView> = mutableListOf()
    /**
     * 0 selects firstFragment; any other value selects secondFragment.
     */
    private var currentFragmentPage = 0
    private var firstFragment: BaseListFragment? = null
    private var secondFragment: BaseListFragment? = null

    override fun bindView(bindSource: View) {
        sortTabLayout = bindSource.findViewById(R.id.fragment_sort_tabLayout)
    }

    override fun initContentView(): Int {
        return R.layout.fragment_sort
    }

    override fun initView() {
        searchSelectTypeTextViews = mutableListOf()

    }

    override fun initData() {}

    override fun initInfo(json: String) {
    }

    private fun changeFragment() {
        // The transaction uses the host activity's fragment manager rather than
        // childFragmentManager, and it needs activity to be non-null.
        val transaction = activity!!.supportFragmentManager.beginTransaction()
        if (currentFragmentPage == 0) {
            if (firstFragment != null) {
                transaction.show(firstFragment!!)
            }
        } else {
            if (secondFragment != null) {
                transaction.show(secondFragment!!)
            }
        }
        // The commit happens even when the chosen fragment is null, in which case the transaction
        // is empty. commitAllowingStateLoss also lets the commit go through after state has been
        // saved.
        transaction.commitAllowingStateLoss()
    }

    //设置点击选种状态
    private fun setSelectTextView(textView: SearchSelectTypeTextView?, isSelect: Boolean) {
        // A null view is ignored.
        if (textView == null) {
            return
        }
        // Selected labels get white text on a main_color pill; unselected labels get gray_9 text
        // on a background that depends on the theme. Both use 20dp corners, and each call builds a
        // new GradientDrawable, so views never share one mutable background.
        if (isSelect) {
            textView.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
            val drawable = GradientDrawable()
            drawable.cornerRadius = ImageUtil.dp2px(activity!!, 20f).toFloat()
            drawable.setColor(ContextCompat.getColor(activity!!, R.color.main_color))
            textView.background = drawable
        } else {
            textView.setTextColor(ContextCompat.getColor(activity!!, R.color.gray_9))
            val drawable = GradientDrawable()
            drawable.cornerRadius = ImageUtil.dp2px(activity!!, 20f).toFloat()
            drawable.setColor(ColorsUtil.getSearchTypeBgColor(activity!!))
            textView.background = drawable
        }
    }
}
