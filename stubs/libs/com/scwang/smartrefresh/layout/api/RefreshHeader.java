// Stand-in for SmartRefreshLayout 1.x (not served by the registry): the view shown above the
// content when it is pulled down to refresh.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshComponent {
}
