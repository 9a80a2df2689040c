/*
 * Fetches the user's messages page by page from "/user/new-message" and shows them in a recycler
 * list, or a no-result panel when nothing has loaded. bindView must run first so that initView
 * finds the views. initView then builds the adapter over the shared list. initData sends a request
 * for the inherited current_page, and initInfo parses a response string into that list. initInfo
 * clears the list only on page 1; later pages are appended.
 */
package com.teltavik.dom.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseFragment;
import com.teltavik.dom.model.MessageBean;
import com.teltavik.dom.model.MessageListBean;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.adapter.MessageAdapter;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.view.screcyclerview.SCRecyclerView;
import com.teltavik.dom.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {

    private RelativeLayout layout;
    private LinearLayout noResultLayout;
    private TextView noResultTv;
    private SCRecyclerView recyclerView;

    /**
     * Owned by this fragment and handed to MessageAdapter in initView, so initInfo's in-place
     * clear/addAll is what the adapter shows after notifyDataSetChanged.
     */
    private List<MessageListBean> list;
    private MessageAdapter messageAdapter;


    @Override
    public void initView() {
        list = new ArrayList<>();
        initSCRecyclerView(recyclerView, 1, 0);
        recyclerView.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity));
        messageAdapter = new MessageAdapter(list, activity);
        recyclerView.setAdapter(messageAdapter, true);
        //无内容文字显示
        noResultTv.setText(LanguageUtil.getString(activity, R.string.app_message_no_data));
    }

    @Override
    public void initData() {
        // Parameters are rebuilt on every call, so page_num always reflects current_page at the
        // moment of the request.
        readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("page_num", current_page + "");
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/user/new-message", readerParams.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String pResultString) {
        MessageBean mMessageBean = HttpUtils.getGson().fromJson(pResultString, MessageBean.class);
        // A page past total_page is ignored. For example, current_page 4 with total_page 3 adds
        // nothing and leaves the list as it was.
        if (mMessageBean != null && mMessageBean.list != null && mMessageBean.current_page <= mMessageBean.total_page) {
            if (!mMessageBean.list.isEmpty()) {
                // Clearing happens only when the first page actually has items, so a refresh
                // replaces old rows. Loading more is re-enabled because an earlier last page may
                // have switched it off.
                if (current_page == 1) {
                    list.clear();
                    recyclerView.setLoadingMoreEnabled(true);
                }
                list.addAll(mMessageBean.list);
            }
        }

        // Visibility depends on the accumulated list, not on this response. An empty or
        // unparseable later page still keeps the rows already loaded on screen.
        if (!list.isEmpty()) {
            // Once the last page has arrived (current_page 3 of total_page 3), loading more is
            // turned off.
            if (mMessageBean != null && mMessageBean.current_page >= mMessageBean.total_page) {
                recyclerView.setLoadingMoreEnabled(false);
            }
            noResultLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            messageAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int initContentView() {
        return R.layout.public_recycleview;
    }


    /**
     * Re-reads every background colour from ColorsUtil for the current theme. The adapter refresh
     * rebinds every visible row.
     */
    public void onThemeChanged() {
        layout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        //设置列表背景颜色
        recyclerView.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity));
        noResultLayout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        messageAdapter.notifyDataSetChanged();     //是ANDROID系统的adapter刷新

    }

    /**
     * Must run before initView, which uses recyclerView and noResultTv.
     */
    @Override
    public void bindView(View view) {
        layout = (RelativeLayout) view.findViewById(R.id.piblic_recycleview_layout);
        recyclerView = (SCRecyclerView) view.findViewById(R.id.public_recycleview);
        noResultLayout = view.findViewById(R.id.fragment_option_noresult);
        noResultTv = view.findViewById(R.id.fragment_option_noresult_text);
    }


}
