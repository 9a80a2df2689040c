// Stand-in for SmartRefreshLayout 1.x (not served by the registry): the layout's handle given to
// a header or footer in onInitialized. The code calls nothing on it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
