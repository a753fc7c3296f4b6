/*
 * Represents one volume in a container layout: a title plus the chapters found under a
 * ChapterInfoList element, bound by Simple XML with strict=false.
 */
package com.obletec.sdk.migureader.model;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 集装箱布局下的卷信息
 */
@Root(name = "VolumnInfo", strict = false)
public class VolumnInfo {
    /**
     * 卷标题
     */
    @Element(required = false)
    private String volumnName;

    /**
     * 章节信息
     */
    @ElementList(name = "ChapterInfoList", required = false)
    private List<ChapterInfoSubChapterInfoList> chapterInfoList;

    public String getVolumnName() {
        return volumnName;
    }

    public void setVolumnName(String volumnName) {
        this.volumnName = volumnName;
    }

    /**
     * Returns the stored list itself; the element is optional, so the result is null when no
     * chapter list was present.
     */
    public List<ChapterInfoSubChapterInfoList> getChapterInfoList() {
        return chapterInfoList;
    }

    public void setChapterInfoList(List<ChapterInfoSubChapterInfoList> chapterInfoList) {
        this.chapterInfoList = chapterInfoList;
    }

}
