/*
 * Describes one chapter in a chapter-list response, adding catalogue name and index, size, type,
 * download state, order number and an audition-resource flag to the superclass ChapterInfo.
 * chapterID, mNextChapterId and mPreChapterId are public fields, so code can write them directly
 * as well as through setters.
 */
package com.obletec.sdk.migureader.model;

/**
 * 该类用于数据交换，无其他业务逻辑
 */
public class ChapterListRsp_ChapterInfo extends ChapterInfo{
	private String catalogName;
	private String catalogIndex;
	public String chapterID;
	private String chapterName;
	
	private int	   type;
	
	private String chapterSize;
	
	private boolean isDownLoaded;
	public String mNextChapterId;
	public String mPreChapterId;

	
	/**
	 * Starts at 0 and changes only through setDownloadStatus. No value is checked here.
	 */
	private int downloadStatus = 0;

	
	private int orderNum;
	
	private boolean hasAuditionResource;
	
	public ChapterListRsp_ChapterInfo()
	{
		
	}
	
	/**
	 * Passes the type and name to the superclass and also keeps the name here, because
	 * getChapterName below reads this class's own field. The no-argument constructor leaves that
	 * field null.
	 */
	public ChapterListRsp_ChapterInfo(int chapterInfoType, String chapterName)
	{
		super(chapterInfoType,chapterName);
		this.chapterName = chapterName;	
	}
	
	public String getCatalogName(){
		return catalogName;
	}
	
	public void setCatalogName( String catalogName ) {
		this.catalogName = catalogName;
	}
	
	public String getCatalogIndex() {
		return catalogIndex;
	}

	public void setCatalogIndex(String catalogIndex) {
		this.catalogIndex = catalogIndex;
	}

	public void setChapterID(String chapterID){ this.chapterID = chapterID; }
	public void setChapterName(String chapterName){ this.chapterName = chapterName; }
	public void setType(int type){ this.type = type; }
	
	public void setChapterSize( String chapterSize ) {
		this.chapterSize = chapterSize;
	}

	/**
	 * Returns the public chapterID field, so a value written straight to the field is seen here,
	 * just as one set through setChapterID is.
	 */
	@Override
	public String getChapterID(){ return chapterID; }
	@Override
	public String getChapterName(){ return chapterName; }
	public int getType(){ return type; }
	
	public String getChapterSize(){ return chapterSize; }

    public boolean isDownLoaded() {
        return isDownLoaded;
    }

    public void setDownLoaded( boolean isDownLoaded ) {
        this.isDownLoaded = isDownLoaded;
    }
    
    /**
     * @Title: setDownloadStatus 
     * @Description: 设置该章节当前下载状态 
     * @param downloadStatus
     */
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * @Title: getDownloadStatus 
     * @Description: 获取该章节当前下载状态 
     * @return int
     */
    public int getDownloadStatus() {
        return downloadStatus;
    }
    
    /**
     * Only delegates to ChapterInfo. The type is whatever the superclass holds, for example the
     * value given to the two-argument constructor.
     */
    @Override
    public int getChapterInfoType() {
    	return super.getChapterInfoType();
    }

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	
	public int getOrderNum() {
		return orderNum;
	}

	public boolean hasAuditionResource() {
		return hasAuditionResource;
	}

	public void setHasAuditionResource(boolean hasAuditionResource) {
		this.hasAuditionResource = hasAuditionResource;
	}
	
}
