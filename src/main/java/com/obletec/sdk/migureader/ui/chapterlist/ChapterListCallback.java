package com.obletec.sdk.migureader.ui.chapterlist;

/**
 * 目录回调接口
 */

public interface ChapterListCallback {
    /**
     * 点击章节
     * @param chapterId
     */ 
    void onChapterItemClicked(String chapterId);

	/**
	 * 刷新目录
	 */
	void onRefresh();

	/**
	 * 加载更多记录
	 */
	void onLoadMore();

	/**
	 * 网络重新加载
	 */
	void reloadDataOnline();
}
