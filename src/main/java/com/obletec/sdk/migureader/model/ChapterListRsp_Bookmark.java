/*
 * Holds the bookmark inside a chapter-list response: a catalogue id and name, a position, and a
 * chapter size kept as text.
 */
package com.obletec.sdk.migureader.model;

/**
 * 该类用于数据交换，无其他业务逻辑
 */
public class ChapterListRsp_Bookmark{
	private String catalogID;
	private String catalogName;
	private int position;
	
	private String chapterSize;
	
	public void setCatalogID(String catalogID){ this.catalogID = catalogID; }
	public void setCatalogName(String catalogName){ this.catalogName = catalogName; }
	public void setPosition(int position){ this.position = position; }
	
	public String getCatalogID(){ return catalogID; }
	public String getCatalogName(){ return catalogName; }
	public int getPosition(){ return position; }
	
	public void setChapterSize( String chapterSize ) {
		this.chapterSize = chapterSize;
	}
	
	public String getChapterSize() {
		return chapterSize;
	}
	
	/**
	 * Nulls the three strings but keeps position, so getPosition still returns the old value after
	 * clear.
	 */
	public void clear() {
		catalogID = null;
		catalogName = null;
		chapterSize = null;
	}

}
