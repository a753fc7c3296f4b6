/*
 * Integer codes for chapter-list load stages, from -1 before any load to 4 for cancelled
 * auto-append; these are plain int constants, not an enum.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

public class LoadState {

    public static final int		LOAD_INIT		= -1;	// 初始化
    public static final int		LOAD_START		= 0;    // 开始
    public static final int		LOAD_SUCCESS	= 1;    // 成功
    public static final int		LOAD_FAILED		= 2;    // 失败
    public static final int		LOAD_NO_MORE	= 3;   	// 没有更多数据
    public static final int		LOAD_CANCLE_MORE	= 4;   	// 取消自动添加更多
}
