package com.obletec.sdk.migureader.ui.chapterlist;

import com.obletec.sdk.migureader.model.ChapterListRsp;

/**
 * LOAD_START, LOAD_SUCCESS and LOAD_FAILED are used as Message.what. The load types are used as
 * Message.arg1 and as the callback's loadType. MAX_DEFAULT_RECORD_NUM is the page size for each
 * request.
 */
public interface ChapterListGetterInterface {
	/** 开始加载*/
	public static final int LOAD_START = 0;
	/** 加载成功*/
	public static final int LOAD_SUCCESS = 1;
	/** 加载失败*/
	public static final int LOAD_FAILED = 2;
	/** 加载所有章节时的标识*/
	public static final int LOAD_ALL_CHAPTER = 4;
	/** 加载1000章之外的章节信息时的标识*/
	public static final int LOAD_REMAIN_CHAPTER = 5;
	
	/** 加载免流量章节时的标识*/
	public static final int LOAD_MEB_CHAPTER = 6;
	
	/** 刷新目录时的标识*/
	public static final int REFRESH_CHAPTER = 7;
	
	/** 目录每次加载默认章节数*/
	public static final int DEFAULT_RECORD_NUM = 100;
	/** 目录加载最大章节数*/
	public static final int MAX_DEFAULT_RECORD_NUM = 1000;
	
	/**
	 * 获取当前章节列表
	 * 
	 * @param isFrom 获取方式
	 * @param startPosition 获取章节起始位置
	 * @param recordNum 获取章节数目
	 * @return 获取到的章节目录
	 */
	public ChapterListRsp getChapterListRsp(boolean isFrom, int startPosition, int recordNum);
	
	/** 是否正在刷新章节列表*/
	public boolean isFreshing();
	
	/** 刷新章节信息*/
	public void refresh();
	
	/** 取消刷新章节信息*/
	public void cancelFreshing();
	
	/**
	 * 当缓存中不足1000章节内容时，调用此接口请求获取剩余1000章之外的章节列表
	 */
	public void sendGetRemainChapterList(boolean isLoadMoreAction);
	
	/**
	 * Returns the flag passed to the last sendGetRemainChapterList call.
	 */
	public boolean isLoadMoreAction();
	
	/**
	 * 当加载完1000章之外的章节之后，调用这个接口保存所有加载成功的章节列表信息
	 */
	public ChapterListRsp saveRemainChapterList();
	
	/**
	 * 获取当前章节列表总数
	 * @return 章节列表总数
	 */
	public int getTotalRecordCount();
	
	/**
	 * 判断是否已加载所有章节列表，不包含1000章以外的章节
	 * @return	是否已加载所有章节列表，不包含1000章以外的章节
	 */
	public boolean isChapterListLoaded();
	
	/**
	 * 判断是否正在加载所有章节列表，不包含1000章以外的章节
	 * @return	是否正在加载所有章节列表，不包含1000章以外的章节
	 */
	public boolean isChapterListLoading();
	
	/**
	 * 判断是否已加载1000章以外的章节
	 * @return	是否已加载1000章以外的章节
	 */
	public boolean isRemainChapterLoaded();
	
	/**
	 * 判断是否正在加载1000章以外的章节
	 * @return	是否正在加载1000章以外的章节
	 */
	public boolean isRemainChapterLoading();
	
	/**
	 * 清理当前对象所有加载，界面销毁时调用
	 */
	public void clear();
	
	/**
	 * Replaces the callback; messages already queued are delivered to the new one.
	 */
	public void setCallBack(ChapterListGetterCallBack callBack);
}
