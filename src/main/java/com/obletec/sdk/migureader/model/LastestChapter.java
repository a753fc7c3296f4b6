/*
 * Holds a book's latest-chapter details, bound from a LastestChapter XML element by Simple XML
 * with strict=false. Every field is an optional string, including size and update time, so absent
 * elements stay null and any parsing is left to callers.
 */
package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 书籍最新章节信息
 */
@Root(name = "LastestChapter", strict = false)
public class LastestChapter {
    /**
     * 最新章节字数
     */
    @Element(required = false)
    private String chapterSize;

    /**
     * 最新章节名称
     */
    @Element(required = false)
    private String chapterName;

    /**
     * 最新更新卷名称
     */
    @Element(required = false)
    private String volumnName;

    /**
     * 最新章节更新时间
     */
    @Element(required = false)
    private String updateTime;

    /**
     * 最新章节ID
     */
    @Element(required = false)
    private String chapterID;

    /**
     * Returned unparsed; unlike the counts in GetReloadChapterInfoRsp, no numeric default is
     * applied here.
     */
    public String getChapterSize() {
        return chapterSize;
    }

    public void setChapterSize(String chapterSize) {
        this.chapterSize = chapterSize;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getVolumnName() {
        return volumnName;
    }

    public void setVolumnName(String volumnName) {
        this.volumnName = volumnName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }
}
