/*
 * Maps a chapter-reload response onto a bean, filled from a GetReloadChapterInfoRsp XML element by
 * Simple XML; strict=false makes unknown elements harmless, and every field is optional, so absent
 * elements leave nulls. Most getters return the raw string, while getIsFinished, getIsMixed and
 * getTotalRecordCount turn absent or malformed values into defaults.
 */
package com.obletec.sdk.migureader.model;

import com.obletec.mgreadsdkbase.utils.StringUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetReloadChapterInfoRsp", strict = false)
public class GetReloadChapterInfoRsp {
    /**
     * 本次获取的章节实体
     */
    @Element(required = false, name = "chapterInfo")
    private ChapterInfo2 chapterInfo;

    /**
     * 内容扣费模式
     */
    @Element(required = false)
    private String contentChargeMode;

    /**
     * 是否完结
     */
    @Element(required = false)
    private String isFinished;

    /**
     * 是否为混合图书
     */
    @Element(required = false)
    private String isMixed;

    /**
     * 购买顺序
     */
    @Element(required = false)
    private String orderNum;

    /**
     * 该章节所属的弱版本，该值取CrossLine中的穿插ID
     */
    @Element(required = false)
    private String weakVersion;

    /**
     * 获取图书总章节数
     */
    @Element(required = false)
    private String totalRecordCount;

    public ChapterInfo2 getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(ChapterInfo2 info) {
        this.chapterInfo = info;
    }

    public String getContentChargeMode() {
        return contentChargeMode;
    }

    public void setContentChargeMode(String mode) {
        this.contentChargeMode = mode;
    }

    /**
     * A null or empty isFinished is reported as "1", so callers cannot tell an absent flag from an
     * explicit "1"; any other value, numeric or not, is returned unchanged.
     */
    public String getIsFinished() {
        if (StringUtil.isNullOrEmpty(this.isFinished)) {
            return "1";
        }
        return isFinished;
    }

    public void setIsFinished(String finish) {
        this.isFinished = finish;
    }

    /**
     * Parses only when StringUtil.isNumeric accepts the text; null, empty or non-numeric input
     * yields 0, e.g. "1" gives 1 while "yes" gives 0.
     */
    public int getIsMixed() {
        if (!StringUtil.isNullOrEmpty(isMixed) && StringUtil.isNumeric(isMixed)) {
            return Integer.parseInt(isMixed);
        }
        return 0;
    }

    public void setIsMixed(String mixed) {
        this.isMixed = mixed;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String num) {
        this.orderNum = num;
    }

    public String getWeakVersion() {
        return weakVersion;
    }

    public void setWeakVersion(String version) {
        this.weakVersion = version;
    }

    /**
     * Same rule as getIsMixed: "120" gives 120, but a missing or non-numeric count also gives 0,
     * so 0 can mean either no chapters or no usable value.
     */
    public int getTotalRecordCount() {
        if (!StringUtil.isNullOrEmpty(totalRecordCount) && StringUtil.isNumeric(totalRecordCount)) {
            return Integer.parseInt(totalRecordCount);
        }
        return 0;
    }

    public void setTotalRecordCount(String totalCount) {
        this.totalRecordCount = totalCount;
    }
}
