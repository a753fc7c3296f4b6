/*
 * Stand-in for the loadmore listener of the com.chanven pull-to-refresh library (no served build):
 * the members its callers use.
 */
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
