/*
 * Latest-chapter record with public fields of its own; its constructor sets the inherited
 * mChapterInfo_Type to 1.
 */
package com.obletec.sdk.migureader.model;

/**
 * 该类用于数据交换，无其他业务逻辑
 */
public class ChapterListRsp_LastestChapter extends ChapterListRsp_ChapterInfo{
	public String chapterId;
	public String chapterName;
	public String chapterSize;
	public String updateTime;
	public String volumnName;
	public boolean isDownLoad;
	public ChapterListRsp_LastestChapter()
	{
	    mChapterInfo_Type = 1;
	}
	
	/**
	 * Reads this class's chapterId, not the inherited chapterID. getChapterName and getChapterSize
	 * are not overridden, so they return the superclass's private fields rather than the public
	 * ones here.
	 */
	@Override
    public String getChapterID() {
        return chapterId;
    }
	
	/**
	 * isDownLoad is left unchanged.
	 */
	public void clear() {
		chapterId = null;
		chapterName = null;
		updateTime = null;
		volumnName = null;
		chapterSize = null;
	}
	
}
