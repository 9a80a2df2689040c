// Stand-in for SmartRefreshLayout 1.x (not served by the registry): the layout as handed to its
// listeners, header and footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends a refresh that a pull started; the content returns to its place. */
    void finishRefresh();

    /** Ends a load-more that a pull started; the content returns to its place. */
    void finishLoadMore();
}
