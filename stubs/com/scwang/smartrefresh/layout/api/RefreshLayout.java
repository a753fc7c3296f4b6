/*
 * Stand-in for SmartRefreshLayout 1.1.0's RefreshLayout (com.scwang.smartrefresh.layout.api).
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();
}
