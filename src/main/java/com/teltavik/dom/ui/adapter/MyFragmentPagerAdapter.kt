/*
 * Supplies a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with optional
 * page titles. The size of the fragment list sets the page count, and an optional parallel string
 * list supplies the title for each position.
 */
package com.teltavik.dom.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

public class MyFragmentPagerAdapter : FragmentPagerAdapter {
    private lateinit var listfragment: List<Fragment>
    private var stringList: List<String>? = null

    /**
     * 构造函数
     *
     * @param fm
     */
    constructor(fm: FragmentManager?, list: List<Fragment>) : super(fm!!) {
        listfragment = list
    }

    /**
     * 构造函数
     *@param fm
     * @param list
     * @param stringList
     */
    constructor(fm: FragmentManager?, list: List<Fragment>, stringList: List<String>?) : super(fm!!) {
        listfragment = list

        this.stringList = stringList
    }


    override fun getItem(position: Int): Fragment {
        return listfragment[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {

        // Titles come from stringList only when it is non-null and non-empty. It is indexed by the
        // same position as the fragments, so it needs at least as many entries as the fragment
        // list.
        if (stringList != null) {
            if (stringList!!.isNotEmpty()) {
                return stringList!![position]
            }
        }
        return super.getPageTitle(position)
    }

    override fun getCount(): Int {
        return listfragment.size
    }
}
