package com.obletec.sdk.migureader.model;

import com.obletec.mgreadsdkbase.utils.StringUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Shares the root name ChapterInfo with ChapterInfo2, so which class is produced depends on the
 * class handed to the deserializer.
 */
@Root(name = "ChapterInfo", strict = false)
public class ChapterInfoSubChapterInfoList {
	
	@Element(required=false)
	private String chapterID;// 章节ID，对应CM Chapter ID
	
	@Element(required=false)
	private String chapterName;// 章节名 Node名称
	
	@Element(required=false)
	private String type;// 章节类型

	/**
	 * Numbering starts at 1, so 0 from getIntOrderNum marks a missing or non-numeric value.
	 */
	@Element(required=false)
	private String orderNum;// 期号从1开始
	
	@Element(required=false)
	private String chapterSize;//节点数据量
	
	/**
	 * Kept as the raw "0" or "1" string and never parsed here.
	 */
	@Element(required=false)
	private String hasAuditionResource;//是否支持试听，0：不支持；1：支持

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
	 * @return int type
	 */
	public int getIntType() {
		// type has no string getter, so this int view is the only read. It returns 0 for null,
		// empty or non-numeric text.
		if (!StringUtil.isNullOrEmpty(type) && StringUtil.isNumeric(type))
		return Integer.parseInt(type);
		else return 0;
	}
	
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the orderNum int
	 */
	public int getIntOrderNum() {
		if (!StringUtil.isNullOrEmpty(orderNum) && StringUtil.isNumeric(orderNum))
		return Integer.parseInt(orderNum);
		else
		return 0;
	}
	
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getChapterSize() {
		return chapterSize;
	}

	public void setChapterSize(String chapterSize) {
		this.chapterSize = chapterSize;
	}

	/**
	 * @return the hasAuditionResource
	 */
	public String getHasAuditionResource() {
		return hasAuditionResource;
	}

	/**
	 * @param hasAuditionResource the hasAuditionResource to set
	 */
	public void setHasAuditionResource(String hasAuditionResource) {
		this.hasAuditionResource = hasAuditionResource;
	}


}
