/*
 * Stand-in for SmartRefreshLayout 1.1.0's RefreshState (com.scwang.smartrefresh.layout.constant).
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}
