/*
 * Maps a GetChapterInfo2Rsp XML element onto plain fields with the Simple XML framework. A nested
 * ChapterInfo element becomes a ChapterInfo2 object, and the other elements are kept as strings.
 * Parsing is non-strict, so unknown elements are ignored. Every field is optional and has no
 * initializer, so any element missing from the reply leaves its field null. The accessors are
 * plain get/set pairs with no checks or conversion.
 */
package com.obletec.sdk.migureader.productcharge;

import com.obletec.sdk.migureader.model.ChapterInfo2;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetChapterInfo2Rsp", strict = false)
public class  GetChapterInfo2Rsp {
    /**
     * The XML element is named "ChapterInfo" but is bound to ChapterInfo2 here, while
     * GetChapterInfoRsp binds an element of the same name to ChapterInfo. The name passed to the
     * annotation decides which element is read.
     */
    @Element(name = "ChapterInfo", required = false)
    private ChapterInfo2 chapterInfo;
    /**
     * This field and those below it are raw strings with no parsing, so a caller must test for
     * null before comparing or converting them.
     */
    @Element(required = false)
    private String contentChargeMode;
    @Element(required = false)
    private String isFinished;
    @Element(required = false)
    private String isMixed;
    @Element(required = false)
    private String isSerial;
    @Element(required = false)
    private String weakVersion;
    @Element(required = false)
    private String isPrePackFinished;
    /**
     * This count is text as well; converting it with Integer.parseInt throws on null or
     * non-numeric content, so the caller has to guard that conversion.
     */
    @Element(required = false)
    private String totalRecordCount;
    @Element(required = false)
    private String bookLevel;
    @Element(required = false)
    private String description;
    @Element(required = false)
    private String nodeFeeUrl;
    @Element(required = false)
    private String isInKindleBlackList;
    @Element(required = false)
    private String kindleASIN;
    @Element(required = false)
    private String isShowAD;
    @Element(required = false)
    private String bookClassName;

    /**
     * Returns null when the reply had no ChapterInfo element, because the annotation marks it as
     * not required.
     */
    public ChapterInfo2 getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(ChapterInfo2 chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public String getContentChargeMode() {
        return contentChargeMode;
    }

    public void setContentChargeMode(String contentChargeMode) {
        this.contentChargeMode = contentChargeMode;
    }

    public String getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(String isFinished) {
        this.isFinished = isFinished;
    }

    public String getIsMixed() {
        return isMixed;
    }

    public void setIsMixed(String isMixed) {
        this.isMixed = isMixed;
    }

    public String getIsSerial() {
        return isSerial;
    }

    public void setIsSerial(String isSerial) {
        this.isSerial = isSerial;
    }

    public String getWeakVersion() {
        return weakVersion;
    }

    public void setWeakVersion(String weakVersion) {
        this.weakVersion = weakVersion;
    }

    public String getIsPrePackFinished() {
        return isPrePackFinished;
    }

    public void setIsPrePackFinished(String isPrePackFinished) {
        this.isPrePackFinished = isPrePackFinished;
    }

    public String getBookLevel() {
        return bookLevel;
    }

    public void setBookLevel(String bookLevel) {
        this.bookLevel = bookLevel;
    }

    public String getTotalRecordCount() {
        return totalRecordCount;
    }

    public void setTotalRecordCount(String totalRecordCount) {
        this.totalRecordCount = totalRecordCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNodeFeeUrl() {
        return nodeFeeUrl;
    }

    public void setNodeFeeUrl(String nodeFeeUrl) {
        this.nodeFeeUrl = nodeFeeUrl;
    }

    public String getIsInKindleBlackList() {
        return isInKindleBlackList;
    }

    public void setIsInKindleBlackList(String isInKindleBlackList) {
        this.isInKindleBlackList = isInKindleBlackList;
    }

    public String getKindleASIN() {
        return kindleASIN;
    }

    public void setKindleASIN(String kindleASIN) {
        this.kindleASIN = kindleASIN;
    }

    public String getIsShowAD() {
        return isShowAD;
    }

    public void setIsShowAD(String isShowAD) {
        this.isShowAD = isShowAD;
    }

    public String getBookClassName() {
        return bookClassName;
    }

    public void setBookClassName(String bookClassName) {
        this.bookClassName = bookClassName;
    }
}
