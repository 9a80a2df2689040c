/*
 * Runs a keyword search for one content type and shows the paged results in a list, or a no-result
 * panel when there are none. initData posts the keyword, page number and content type to
 * /book/search, and initInfo parses a JSON reply as an OptionItem. On page 1 it replaces the
 * shared searchList, and on later pages it appends to it. The adapter holds the same searchList
 * instance, so only notifyDataSetChanged is needed after a change. setSearKey starts a new search,
 * clear empties the keyword and results, and a tap on an item is reported to /stat/search-add.
 */
package com.teltavik.dom.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseFragment;
import com.teltavik.dom.model.BaseBookComic;
import com.teltavik.dom.model.OptionItem;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.adapter.PublicStoreListAdapter;
import com.teltavik.dom.ui.link.EventReportUtils;
import com.teltavik.dom.ui.view.screcyclerview.SCRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchListFragment extends BaseFragment<Object> {
    /**
     * Zero-based type; every request sends it plus one, so 0 goes out as content_type 1.
     */
    private int productType;
    private String keyword;
    private PublicStoreListAdapter publicStoreListAdapter;
    private SCRecyclerView recyclerView;
    private LinearLayout noResultLayout;
    private List<BaseBookComic> searchList;

    public interface onClickListener {
        void onClick(int productType, long id);
    }

    public SearchListFragment() {

    }

    public SearchListFragment(int productType ,  String keyword) {
        this.productType = productType;
        this.keyword = keyword;
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_search_list;
    }

    @Override
    public void initView() {
        // Created before the adapter because the adapter is handed this same list and reflects
        // every later clear and addAll; recyclerView must already be set by bindView.
        searchList = new ArrayList<>();
        initSCRecyclerView(recyclerView, 1, 0);
        publicStoreListAdapter = new PublicStoreListAdapter(activity, productType, searchList, this::setUserClickBean);
        recyclerView.setAdapter(publicStoreListAdapter, true);
        recyclerView.setPullRefreshEnabled(false);
    }


    @Override
    public void initData() {
        // No request and no search event are sent while the keyword is null or empty, which is the
        // state clear leaves behind.
        if (TextUtils.isEmpty(keyword)){
            return;
        }
        readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("keyword", keyword);
        readerParams.putExtraParams("page_num", current_page);
        readerParams.putExtraParams("content_type", productType+1);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/book/search", readerParams.generateParamsJson(), responseListener);

        Map<String, Object> event = new HashMap<>();
        event.put("novel_type", (productType+1));
        event.put("keyword", keyword);
        EventReportUtils.EventReport(activity, "search", event);
    }

    @Override
    public void initInfo(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            OptionItem book = gson.fromJson(msg, OptionItem.class);
            if(book.list != null && book.current_page <= book.total_page && !book.list.isEmpty()) {
                // Page 1 replaces any earlier results and turns loading more back on;
                // NoLinePosition -1 marks no row as the last one.
                if (current_page==1){
                    recyclerView.setLoadingMoreEnabled(true);
                    publicStoreListAdapter.NoLinePosition=-1;
                    searchList.clear();
                }
                searchList.addAll(book.list);
            }
            // A later page with no items keeps the rows already shown. On the final page, e.g.
            // page 2 of 2 adding 5 rows to 10, loading more stops and NoLinePosition becomes 14,
            // the last index.
            if (!searchList.isEmpty()) {
                noResultLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (book.current_page>= book.total_page){
                    recyclerView.setLoadingMoreEnabled(false);
                    publicStoreListAdapter.NoLinePosition=searchList.size() -1;
                }
                publicStoreListAdapter.setProductType(productType);
                publicStoreListAdapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }


    public void onThemeChanged() {
        publicStoreListAdapter.notifyDataSetChanged();
    }

    /**
     * Reports the tapped item's id and one-based type; both reply callbacks are empty, so the
     * result never affects the list.
     */
    private void setUserClickBean(int productType , long product_id) {
        ReaderParams readerParams1 = new ReaderParams(activity);
        readerParams1.putExtraParams("content_id", "" + product_id);// 书籍id
        readerParams1.putExtraParams("content_type", "" + (productType+1));// 类型
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/stat/search-add", readerParams1.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String msg) {

            }
            @Override
            public void onResponse(String msg) {

            }
        });
    }


    public void setSearKey(String keyword) {
        this.keyword = keyword;
        initData();
    }

    /**
     * Resets to page 1 and empties the keyword, so initData does nothing until setSearKey supplies
     * a new one; publicStoreListAdapter must already exist from initView.
     */
    public void clear() {
        keyword="";
        current_page=1;
        if (searchList != null && !searchList.isEmpty()) {
            searchList.clear();
        }
        publicStoreListAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindView(View view) {
        recyclerView = view.findViewById(R.id.fragment_search_list_recyclerview);
        noResultLayout = view.findViewById(R.id.fragment_search_list_no_data_layout);
    }
}
