/*
 * Shows the default search screen: initData posts to /book/search-index with content_type set to
 * productType + 1, and initInfo parses the reply as a SerachItem to fill a grid of hot words and a
 * three-column recommendation list. initView must run before initInfo and onThemeChanged, because
 * it creates recommendList and searchHotAdapter, which both later use. Tapping a hot word hands
 * the word to the host SearchActivity, first to fill the search text and then to run the search.
 * onThemeChanged re-colours the header and refreshes whichever adapters exist.
 */
package com.teltavik.dom.ui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseFragment
import com.teltavik.dom.model.BaseBookComic
import com.teltavik.dom.model.SerachItem
import com.teltavik.dom.net.HttpUtils
import com.teltavik.dom.net.ReaderParams
import com.teltavik.dom.ui.activity.SearchActivity
import com.teltavik.dom.ui.adapter.HotWordsAdapter
import com.teltavik.dom.ui.adapter.SearchHotAdapter
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.view.AdaptionGridViewNoMargin

/**
 * Every use of this constructor-supplied activity is force-unwrapped, so the fragment has to be
 * built with a non-null activity; productType is zero-based and is sent one higher.
 */
class SearchDefaultFragment(private var activity: FragmentActivity? = null ,private var productType : Int = 0): BaseFragment<Any>() {

    private lateinit var gridViewNoMargin: AdaptionGridViewNoMargin
    private lateinit var recommendHeadLayout: LinearLayout
    private lateinit var recommendHeadImg: ImageView
    private lateinit var recommendHeadName: TextView
    private lateinit var recommendRecyclerView: RecyclerView
    private lateinit var fragment_search_recommend_LinearLayout: View
    /**
     * This same list object is given to searchHotAdapter, so adding to it and then notifying
     * redraws the grid. initInfo appends without clearing, so each reply that has items adds to
     * what is already shown.
     */
    private lateinit var recommendList: MutableList<BaseBookComic>
    /**
     * The adapter is created only when a reply carries hot words, which is why onThemeChanged
     * checks whether it is initialized.
     */
    private lateinit var hotWordsAdapter: HotWordsAdapter
    private lateinit var searchHotAdapter: SearchHotAdapter

    override fun bindView(bindSource: View) {
        gridViewNoMargin = bindSource.findViewById(R.id.fragment_search_hot_word_grid)
        recommendHeadLayout = bindSource.findViewById(R.id.fragment_search_recommend_head_layout)
        recommendHeadImg = bindSource.findViewById(R.id.fragment_search_recommend_head_img)
        recommendHeadName = bindSource.findViewById(R.id.fragment_search_recommend_head_name)
        recommendRecyclerView = bindSource.findViewById(R.id.fragment_search_recommend_recyclerView)
        fragment_search_recommend_LinearLayout = bindSource.findViewById(R.id.fragment_search_recommend_LinearLayout)
    }

    override fun initContentView(): Int {
        return R.layout.fragment_search_default
    }

    override fun initView() {
        recommendList = mutableListOf()
        val mLayoutManger = GridLayoutManager(activity, 3)
        recommendRecyclerView.layoutManager = mLayoutManger
        // The adapter keeps the list reference created just above, not a copy of its contents.
        searchHotAdapter = SearchHotAdapter(activity!!, recommendList)
        recommendRecyclerView.adapter = searchHotAdapter
        fragment_search_recommend_LinearLayout.background =
            MyShape.setMyShape(activity!!, 10, ColorsUtil.getAppBgWhiteOrBlackColor2(activity!!))
    }

    override fun initData() {
        readerParams = ReaderParams(activity!!)
        // The server's type values start at one: productType 0 is sent as content_type 1, and
        // productType 1 as 2.
        readerParams.putExtraParams("content_type", productType + 1)
        HttpUtils.getInstance()
            .sendRequestRequestParams(
                activity, "/book/search-index",
                readerParams.generateParamsJson(), responseListener
            )
    }

    override fun initInfo(json: String) {
        // An empty or null reply, or one that Gson turns into null, leaves both lists as they
        // were.
        if (TextUtils.isEmpty(json)) {
            return
        }
        val item: SerachItem = gson.fromJson(
            json,
            SerachItem::class.java
        ) ?: return
        if (item.hot_word != null && item.hot_word.isNotEmpty()) {
            hotWordsAdapter = HotWordsAdapter(activity!!, item.hot_word)
            gridViewNoMargin.setAdapter(hotWordsAdapter)
            // The index i points into hot_word. Both casts require the host activity to be a
            // SearchActivity; otherwise the tap throws ClassCastException.
            gridViewNoMargin.setOnItemClickListener{ _, _, i, _ ->
                (activity as SearchActivity).setHotText(item.hot_word[i])
                (getActivity() as SearchActivity).gotoSearch(item.hot_word[i])
            }
        }
        if (item.list != null && item.list.isNotEmpty()) {
            // The recommendation header is shown only when the reply has at least one recommended
            // item.
            recommendHeadLayout.setVisibility(View.VISIBLE)
            recommendList.addAll(item.list)
            searchHotAdapter.notifyDataSetChanged()
        } else {
            recommendHeadLayout.setVisibility(View.GONE)
        }
    }

    /**
     * Reapplies the header font colour and redraws the adapters that exist so their items pick up
     * the current theme colours.
     */
    fun onThemeChanged() {
        recommendHeadName.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity!!))
        if (::hotWordsAdapter.isInitialized) {
            hotWordsAdapter.notifyDataSetChanged()
        }
        // There is no isInitialized check here, because initView always creates searchHotAdapter
        // before this can run.
        searchHotAdapter.notifyDataSetChanged()
    }
}
