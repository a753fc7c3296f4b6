package com.obletec.sdk.migureader.model;

import com.obletec.mgreadsdkbase.utils.StringUtil;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 按节点请求时返回的章节信息
 * 
 *
 */
@Root(name = "ChapterInfo", strict = false)
public class ChapterInfo2 {

    /**
     * Numeric values are kept as strings. Their getters parse them and return 0 for null, empty or
     * non-numeric text, so 0 also means missing. The root name ChapterInfo is shared with
     * ChapterInfoSubChapterInfoList.
     */
    @Element(required = false)
    private String orderNum;//章节排序

    @Element(required = false)
    private String chapterID;//大章节内章节ID

    @Element(required = false)
    private String chapterName;//章节名称

    @Element(required = false)
    private String totalCount;//该章节总字数

    @Element(required = false)
    private String totalPage;//该章节包含的总页数

    /**
     * May be null when the PageList element is absent. Check before iterating.
     */
    @ElementList(name = "PageList", required = false)
    private List<PageInfo> pageInfoList;//页信息列表

    /**
     * Named explicitly; the other elements here use their field names.
     */
    @Element(name = "NextChapter", required = false)
    private NextChapter nextChapter;//下一章信息

    @Element(name = "PrevChapter", required = false)
    private PrevChapter prevChapter;//上一章信息

    @Element(required = false)
    private String content;//音频文件url

    @Element(required = false)
    private String pageOrder;//请求章节中的某页序号

    @Element(required = false)
    private String summaryUrl;//看点url

    @Element(required = false)
    private String downloadAttribute;//标识章节是否可下载

    @Element(required = false)
    private String fascicleID;//章节fasicleID
    
    /**
     * 大卷标识为整本下载时才有该字段
     */
    @Element(required = false)
    private String downloadAttributeByChapters;//大章节是否可分别下载
    
    /**
     * The setter takes a string but the getter returns an int. E.g. "12" gives 12, while "" and
     * null give 0.
     */
    public int getOrderNum() {
		if (!StringUtil.isNullOrEmpty(orderNum) && StringUtil.isNumeric(orderNum))
		return Integer.parseInt(orderNum);
		else
		return 0;
	}

    /**
	 * @param orderNum the orderNum to set
	 */
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	/**
     * @return the chapterID
     */
    public String getChapterID() {
        return chapterID;
    }

    /**
     * @param chapterID the chapterID to set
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
     * @param chapterName the chapterName to set
     */
    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    /**
     * @return the totalCount
     */
    public int getTotalCount() {
 		// A count of 0 cannot be told apart from a missing or malformed value.
 		if (!StringUtil.isNullOrEmpty(totalCount) && StringUtil.isNumeric(totalCount))
 		return Integer.parseInt(totalCount);
 		else
 		return 0;
     }

    /**
     * @param totalCount the totalCount to set
     */
    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * @return the totalPage
     */
    public int getTotalPage() {
 		// Returns 0 for missing or non-numeric text, so a zero total can also mean the value never
 		// arrived.
 		if(!StringUtil.isNullOrEmpty(totalPage)&&StringUtil.isNumeric(totalPage))
 		return Integer.parseInt(totalPage);
 		else 
 		return 0;
    }

    /**
     * @param totalPage the totalPage to set
     */
    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * @return the pageInfoList
     */
    public List<PageInfo> getPageInfoList() {
        return pageInfoList;
    }

    /**
     * @param pageInfoList the pageInfoList to set
     */
    public void setPageInfoList(List<PageInfo> pageInfoList) {
        this.pageInfoList = pageInfoList;
    }

    /**
     * @return the nextChapter
     */
    public NextChapter getNextChapter() {
        return nextChapter;
    }

    /**
     * @param nextChapter the nextChapter to set
     */
    public void setNextChapter(NextChapter nextChapter) {
        this.nextChapter = nextChapter;
    }

    /**
     * @return the prevChapter
     */
    public PrevChapter getPrevChapter() {
        return prevChapter;
    }

    /**
     * @param prevChapter the prevChapter to set
     */
    public void setPrevChapter(PrevChapter prevChapter) {
        this.prevChapter = prevChapter;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @return pageOrder
     */
    public int getPageOrder() {
		// Same parsing rule as the other int getters: 0 covers both a literal "0" and a missing
		// value.
		if (!StringUtil.isNullOrEmpty(pageOrder) && StringUtil.isNumeric(pageOrder))
		return Integer.parseInt(pageOrder);
		else
		return 0;
	}

    /**
	 * @param pageOrder the pageOrder to set
	 */
	public void setPageOrder(String pageOrder) {
		this.pageOrder = pageOrder;
	}

	/**
     * @return the summaryUrl
     */
    public String getSummaryUrl() {
        return summaryUrl;
    }

    /**
     * @param summaryUrl the summaryUrl to set
     */
    public void setSummaryUrl(String summaryUrl) {
        this.summaryUrl = summaryUrl;
    }

    /**
     * @return the downloadAttribute
     */
    public String getDownloadAttribute() {
        return downloadAttribute;
    }

    /**
     * @param downloadAttribute the downloadAttribute to set
     */
    public void setDownloadAttribute(String downloadAttribute) {
        this.downloadAttribute = downloadAttribute;
    }

    /**
     * @return the fascicleID
     */
    public String getFascicleID() {
        return fascicleID;
    }

    /**
     * @param fascicleID the fascicleID to set
     */
    public void setFascicleID(String fascicleID) {
        this.fascicleID = fascicleID;
    }

    /**
     * @return the downloadAttributeByChapters
     */
    public String getDownloadAttributeByChapters() {
        return downloadAttributeByChapters;
    }

    /**
     * @param downloadAttributeByChapters the downloadAttributeByChapters to set
     */
    public void setDownloadAttributeByChapters(String downloadAttributeByChapters) {
        this.downloadAttributeByChapters = downloadAttributeByChapters;
    }
}
