/*
 * Binds a GetChapterInfoRsp XML reply with the Simple XML framework. The reply becomes one chapter
 * object, four lists of StreamAudition entries and a few string values. Parsing is non-strict and
 * every member is optional, so a missing element leaves its field null rather than an empty list.
 */
package com.obletec.sdk.migureader.productcharge;

import com.obletec.sdk.migureader.model.StreamAudition;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Description: 获取章节信息的回复实体入口类
 */
@Root(name = "GetChapterInfoRsp", strict = false)
public class GetChapterInfoRsp {
    @Element(name = "ChapterInfo", required = false)
    private ChapterInfo chapterInfo;

    @ElementList(name = "StreamList", required = false)
    private List<StreamAudition> streamList;

    /**
     * Parsed the same way from its own NextStreamList wrapper. The lists are filled independently,
     * so one may be null while another is set.
     */
    @ElementList(name = "NextStreamList", required = false)
    private List<StreamAudition> nextStreamList;

    @Element(required = false)
    private String bookLevel;

    @Element(required = false)
    private String supportDownloadFlag;

    /**
     * Filled from the CommonStreamList wrapper under the same rules: null when the wrapper is
     * absent, and unrelated to the other three lists.
     */
    @ElementList(name = "CommonStreamList", required = false)
    private List<StreamAudition> commonStreamList;

    @ElementList(name = "NextCommonStreamList", required = false)
    private List<StreamAudition> nextCommonStreamList;

    @Element(required = false)
    private String soundMark;

    /**
     * Null when the reply had no ChapterInfo element.
     */
    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public List<StreamAudition> getStreamList() {
        return streamList;
    }

    public void setStreamList(List<StreamAudition> streamList) {
        this.streamList = streamList;
    }

    public List<StreamAudition> getNextStreamList() {
        return nextStreamList;
    }

    public void setNextStreamList(List<StreamAudition> nextStreamList) {
        this.nextStreamList = nextStreamList;
    }

    public String getBookLevel() {
        return bookLevel;
    }

    public void setBookLevel(String bookLevel) {
        this.bookLevel = bookLevel;
    }

    public String getSupportDownloadFlag() {
        return supportDownloadFlag;
    }

    public void setSupportDownloadFlag(String supportDownloadFlag) {
        this.supportDownloadFlag = supportDownloadFlag;
    }

    public List<StreamAudition> getCommonStreamList() {
        return commonStreamList;
    }

    public void setCommonStreamList(List<StreamAudition> commonStreamList) {
        this.commonStreamList = commonStreamList;
    }

    public List<StreamAudition> getNextCommonStreamList() {
        return nextCommonStreamList;
    }

    public void setNextCommonStreamList(List<StreamAudition> nextCommonStreamList) {
        this.nextCommonStreamList = nextCommonStreamList;
    }

    public String getSoundMark() {
        return soundMark;
    }

    public void setSoundMark(String soundMark) {
        this.soundMark = soundMark;
    }
}
