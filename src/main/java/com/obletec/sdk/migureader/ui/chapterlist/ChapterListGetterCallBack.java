package com.obletec.sdk.migureader.ui.chapterlist;

import com.obletec.sdk.migureader.model.ChapterListRsp;

/**
 * ChapterListGetter calls these on the thread that created it. rsp may be null on success, and
 * errorString is the server result code or null.
 */
public interface ChapterListGetterCallBack {
	/**
	 * 开始加载
	 * @param loadType 加载类型，见ChapterListGetterInterface中的LOAD_ALL_CHAPTER、LOAD_REMAIN_CHAPTER等
	 */
	public void onLoadStart(int loadType);
	/**
	 * 加载完成
	 * @param contentId	内容ID
	 * @param rsp 			返回结果
	 * @param loadType 加载类型，见ChapterListGetterInterface中的LOAD_ALL_CHAPTER、LOAD_REMAIN_CHAPTER等
	 */
	public void onLoadSuccess(String contentId, ChapterListRsp rsp, int loadType);
	
	/**
	 * 加载失败
	 * @param contentId	内容ID
	 * @param errorString 	错误信息
	 * @param loadType 加载类型，见ChapterListGetterInterface中的LOAD_ALL_CHAPTER、LOAD_REMAIN_CHAPTER等
	 */
	public void onLoadFail(String contentId, String errorString, int loadType);
}
