/*
 * Groups the chapters of one volume under a volume name; the add methods create the chapter list
 * on first use.
 */
package com.obletec.sdk.migureader.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于数据交换，无其他业务逻辑
 */
public class ChapterListRsp_VolumnInfo {
	private String volumnName;
	private ArrayList<ChapterListRsp_ChapterInfo> mChapterInfoList;
	
	public void setVolumnName(String volumnName){ this.volumnName = volumnName; }
	public void setChapterInfoList(ArrayList<ChapterListRsp_ChapterInfo> chapterInfoList){ this.mChapterInfoList = chapterInfoList; }
	
	/**
	 * A null chapter is ignored, and duplicates are kept.
	 */
	public void addChapterInfo(ChapterListRsp_ChapterInfo chapterInfo){
		if(null != chapterInfo){
			if(null == mChapterInfoList){
				mChapterInfoList = new ArrayList<ChapterListRsp_ChapterInfo>();
			}
			mChapterInfoList.add(chapterInfo);
		}
	}
	
	public String getVolumnName(){ return volumnName; }
	public ArrayList<ChapterListRsp_ChapterInfo> getChapterInfoList(){ return mChapterInfoList; }
	
	/**
	 * Unlike addChapterInfo, this creates the list even when the argument is null or empty, so
	 * getChapterInfoList is non-null afterwards. addAll copies the element references, not the
	 * chapters.
	 */
	public void addChapterInfoList(List<ChapterListRsp_ChapterInfo> mVolumnlist) {
	    
        if(mChapterInfoList == null)
        {
            mChapterInfoList = new ArrayList<ChapterListRsp_ChapterInfo>();
        }
	    if(mVolumnlist != null && mVolumnlist.size() > 0){
	       mChapterInfoList.addAll(mVolumnlist);
	    }
    }
}
