/*
 * Stand-in for SmartRefreshLayout 1.1.0's RefreshKernel (com.scwang.smartrefresh.layout.api).
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
