// Stand-in for SmartRefreshLayout 1.x (not served by the registry): the view shown below the
// content when it is pulled up to load more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshComponent {
}
