package com.obletec.sdk.migureader.ui.chapterlist;

import com.obletec.sdk.migureader.model.ChapterListRsp;

/**
 * Contract between the chapter-list host and a page that shows chapters. Page-index methods matter
 * only for multi-page implementations; see isSinglePage().
 */
public interface ChapterListPageInterface
{
    /**
     * 隐藏“点击加载更多”
     */
    void hideFooter();
    
    /**
     * 更新数据
     * @param chapterListRsp
     * @param isOnline在线
     * @param isBookFinished完结
     * @param isFascicle分册
     */
    void updateData(ChapterListRsp chapterListRsp, boolean isOnline, boolean isBookFinished, boolean isFascicle);

    /**
     * 赋予数据以参数
     * 
     * @param bookId
     * @param contentId
     * @param bigLogo
     * @param authorName
     * @param curChapterId
     */
    void setContentParams(String bookId, String contentId, String bigLogo, String authorName, String curChapterId);

    /**
     * 是否为单页
     * 
     * @return boolean
     */
    boolean isSinglePage();
    
    /**
     * 获得当前页面索引
     * 
     * @return int
     */
    int getCurPageIndex();
    
    /**
     * 设置当前页面索引
     */
    void setCurPageIndex(int curPageIndex);
    
    /**
     * 获得总页面数
     * 
     * @return int
     */
    int getTotalPageCount();
    
    /**
     * 设置总页面数
     */
    void setTotalPageCount(int totalPageCount);
    
    /**
     * 检查listView对应的view是否在顶部
     * 
     * @return boolean
     */
    boolean isChildViewTop();
    
	/**
     * 设置当前章节
     * @param curChapterId
     * 
     * @return boolean 是否找到该章节
     */
    boolean setCurChapter(String curChapterId);

    /**
     * 通知加载更多完毕，做加载更多的处理
     * flag 表示是否继续加载更多或者完结的表志
     */
    void onLoaded(int flag);

    /**
     * 刷新布局
     */
    void notifyDataSetChanged();
    /**
     * Receives item clicks and load-more and reload requests. Some click paths in
     * ChapterListLayout call it without a null check.
     */
    void setCallBack(ChapterListCallback callBack);
    /**
     * Releases the page's views and data; ChapterListLayout nulls its fields here.
     */
    void clear();

	/**
	 * Scrolls back to the first row and refreshes it.
	 */
	void resetToFirstItem();
}
