package com.obletec.sdk.migureader.productcharge;

import com.obletec.sdk.migureader.model.NextChapter;
import com.obletec.sdk.migureader.model.PrevChapter;
import com.obletec.sdk.migureader.model.StreamAudition;

import java.util.ArrayList;

/**
 * 订购后返回的章节信息(GetChapterInfoRsp)转为 ChapterInfoRsp
 */
public class ChapterInfoRsp_XMLDataParser {

    private ChapterInfoRsp_XMLDataParser() {
    }

    /**
     * @return null 表示响应中没有章节信息
     */
    public static ChapterInfoRsp getChapterInfoRsp(GetChapterInfoRsp getChapterInfoRsp) {
        if (getChapterInfoRsp == null || getChapterInfoRsp.getChapterInfo() == null) {
            return null;
        }
        ChapterInfo chapterInfo = getChapterInfoRsp.getChapterInfo();
        ChapterInfoRsp rsp = new ChapterInfoRsp();
        rsp.setChapterID(chapterInfo.getChapterID());
        rsp.setChapterName(chapterInfo.getChapterName());
        rsp.setContent(chapterInfo.getContent());
        rsp.setMIMEType(chapterInfo.getMimeType());
        rsp.setAudioBookDescription(chapterInfo.getAudioBookDescription());
        rsp.setCanBookUpdate(chapterInfo.isCanBookUpdate());
        rsp.setIsUpdate(chapterInfo.getIsUpdate());
        rsp.setLrcUrl(chapterInfo.getLrcUrl());
        rsp.setIsShowLrc(chapterInfo.getIsShowLrc());
        rsp.setNextLrcUrl(chapterInfo.getNextLrcUrl());
        rsp.setIsShowLrcNext(chapterInfo.getIsShowLrcNext());
        rsp.setCartoonVersion(chapterInfo.getCartoonVersion());
        rsp.setWebpInfo(chapterInfo.getWebpInfo());
        PrevChapter prevChapter = chapterInfo.getPrevChapter();
        if (prevChapter != null) {
            rsp.setPrevChapterID(prevChapter.getChapterID());
            rsp.setPrevChapterName(prevChapter.getChapterName());
            rsp.setPrevChapterType(prevChapter.getType());
            rsp.setPrevChargeMode(prevChapter.getChargeMode());
            rsp.prevPrice = prevChapter.getPrice();
        }
        NextChapter nextChapter = chapterInfo.getNextChapter();
        if (nextChapter != null) {
            rsp.setNextChapterID(nextChapter.getChapterID());
            rsp.setNextChapterName(nextChapter.getChapterName());
            rsp.setNextChapterType(nextChapter.getType());
            rsp.setNextChargeMode(nextChapter.getChargeMode());
            rsp.nextPrice = nextChapter.getPrice();
        }
        if (getChapterInfoRsp.getStreamList() != null) {
            rsp.setChapterInfoStreamList(new ArrayList<StreamAudition>(getChapterInfoRsp.getStreamList()));
        }
        if (getChapterInfoRsp.getNextStreamList() != null) {
            rsp.setNextChapterInfoStreamList(new ArrayList<StreamAudition>(getChapterInfoRsp.getNextStreamList()));
        }
        rsp.setSupportDownload("1".equals(getChapterInfoRsp.getSupportDownloadFlag()));
        rsp.setSoundMark(getChapterInfoRsp.getSoundMark());
        return rsp;
    }
}
