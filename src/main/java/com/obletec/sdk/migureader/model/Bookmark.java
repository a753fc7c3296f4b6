package com.obletec.sdk.migureader.model;

import com.obletec.mgreadsdkbase.utils.StringUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 *  书签
 * 
 * 
 */
@Root(name = "Bookmark", strict = false)
public class Bookmark {
	
	/**
	 * These fields start as "" rather than null and keep that value unless a setter or a parsed
	 * element replaces it. The XML element names are the field names.
	 */
	@Element(required=false)
	private String bookmarkID = "";// 书签ID
	
	@Element(required=false)
	private String chapterID = "";// 节点ID
	
	@Element(required=false)
	private String chapterName = "";// 书签节点名称
	
	@Element(required=false)
	private String position = "";// 节点中的书签位置
	
	@Element(required=false)
	private String bookmarkType = "";// 书签类型，分别有：全线有书签、全线无书签、仅本地有书签、仅本地有增量、无或非购买无
	
	@Element(required=false)
	private String isSteal = "";
	
	@Element(required=false)
	private String chapterSize = "";// 节点ChapterSize标签里的数字
	

	/**
	 * @return the bookmarkID
	 */
	public String getBookmarkID() {
		return bookmarkID;
	}

	/**
	 * @param bookmarkID
	 *            the bookmarkID to set
	 */
	public void setBookmarkID(String bookmarkID) {
		this.bookmarkID = bookmarkID;
	}

	/**
	 * @return the chapterID
	 */
	public String getChapterID() {
		return chapterID;
	}

	/**
	 * @param chapterID
	 *            the chapterID to set
	 */
	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	/**
	 * @return the chapterName
	 */
	public String getChapterName() {
		return chapterName;
	}

	/**
	 * @param chapterName
	 *            the chapterName to set
	 */
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	/**
	 * @return the position
	 */
	public String getPosition() {
		return position;
	}

	/**
	 * @return int position;
	 */
	public int getIntPosition() {
		// Returns 0 for null, empty or non-numeric text, e.g. "120" gives 120 and "abc" gives 0. A
		// stored "0" therefore looks the same as a missing value.
		if (!StringUtil.isNullOrEmpty(position) && StringUtil.isNumeric(position))
		return Integer.parseInt(position);
		else
		return 0;
	}
	
	/**
	 * @param position
	 *            the position to set
	 */
	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * @return the bookmarkType
	 */
	public String getBookmarkType() {
		return bookmarkType;
	}

	/**
	 * @param bookmarkType
	 *            the bookmarkType to set
	 */
	public void setBookmarkType(String bookmarkType) {
		this.bookmarkType = bookmarkType;
	}

	/**
	 * @return the isSteal
	 */
	public String getIsSteal() {
		return isSteal;
	}

	/**
	 * @param isSteal
	 *            the isSteal to set
	 */
	public void setIsSteal(String isSteal) {
		this.isSteal = isSteal;
	}

	/**
	 * @return the chapterSize
	 */
	public String getChapterSize() {
		return chapterSize;
	}

	/**
	 * @param chapterSize the chapterSize to set
	 */
	public void setChapterSize(String chapterSize) {
		this.chapterSize = chapterSize;
	}
}
