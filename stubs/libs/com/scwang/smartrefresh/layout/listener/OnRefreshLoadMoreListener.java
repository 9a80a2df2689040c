// Stand-in for SmartRefreshLayout 1.x (not served by the registry): told of a pull down (refresh)
// and of a pull up past the footer (load more).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnRefreshListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
