package com.obletec.sdk.migureader.xmlParser;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.migureader.model.ChapterInfoSubChapterInfoList;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_Bookmark;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp_LastestChapter;
import com.obletec.sdk.migureader.model.ChapterListRsp_VolumnInfo;
import com.obletec.sdk.migureader.model.GetChapterListRsp;
import com.obletec.sdk.migureader.model.LastestChapter;
import com.obletec.sdk.migureader.model.VolumnInfo;

import org.simpleframework.xml.core.Persister;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 章节目录响应(GetChapterListRsp)转为 ChapterListRsp；目录缓存文件也按此格式读回
 */
public class ChapterListRsp_XMLDataParser {
    private static final String TAG = "ChapterListRsp_XMLDataParser";

    private ChapterListRsp_XMLDataParser() {
    }

    /**
     * @param rsp 解析出的 GetChapterListRsp；null 或其他类型时返回 null
     */
    public static ChapterListRsp getChapterListRsp(Object rsp) {
        if (!(rsp instanceof GetChapterListRsp)) {
            return null;
        }
        GetChapterListRsp r = (GetChapterListRsp) rsp;
        ChapterListRsp result = new ChapterListRsp();
        result.setAuthorID(r.authorID);
        result.setSpeakerID(r.speakerID);
        result.setAuthorName(r.authorName);
        result.setSmallLogo(r.smallLogo);
        result.setBigLogo(r.bigLogo);
        result.setDescription(r.description);
        result.setTotalRecordCount(StringUtil.parseInt(r.totalRecordCount));
        result.setDownloadRecordCount(StringUtil.parseInt(r.downloadRecordCount));
        result.setSupportDownload("1".equals(r.isSupportDownload) || "true".equalsIgnoreCase(r.isSupportDownload));
        result.setChapterVersion(r.chapterVersion);
        if (r.lastestChapter != null) {
            LastestChapter lastest = r.lastestChapter;
            ChapterListRsp_LastestChapter lastestChapter = new ChapterListRsp_LastestChapter();
            lastestChapter.chapterId = lastest.getChapterID();
            lastestChapter.chapterName = lastest.getChapterName();
            lastestChapter.chapterSize = lastest.getChapterSize();
            lastestChapter.updateTime = lastest.getUpdateTime();
            lastestChapter.volumnName = lastest.getVolumnName();
            result.setLastestChapter(lastestChapter);
        }
        if (r.bookmark != null) {
            ChapterListRsp_Bookmark bookmark = new ChapterListRsp_Bookmark();
            bookmark.setCatalogID(r.bookmark.getChapterID());
            bookmark.setCatalogName(r.bookmark.getChapterName());
            bookmark.setPosition(r.bookmark.getIntPosition());
            bookmark.setChapterSize(r.bookmark.getChapterSize());
            result.setBookmark(bookmark);
        }
        ArrayList<ChapterListRsp_VolumnInfo> volumnInfoList = new ArrayList<ChapterListRsp_VolumnInfo>();
        List<ChapterListRsp_ChapterInfo> chapterList = new ArrayList<ChapterListRsp_ChapterInfo>();
        if (r.volumnInfoList != null) {
            for (VolumnInfo volumn : r.volumnInfoList) {
                ChapterListRsp_VolumnInfo volumnInfo = new ChapterListRsp_VolumnInfo();
                volumnInfo.setVolumnName(volumn.getVolumnName());
                ArrayList<ChapterListRsp_ChapterInfo> chapters = new ArrayList<ChapterListRsp_ChapterInfo>();
                if (volumn.getChapterInfoList() != null) {
                    for (ChapterInfoSubChapterInfoList item : volumn.getChapterInfoList()) {
                        ChapterListRsp_ChapterInfo chapter = new ChapterListRsp_ChapterInfo();
                        chapter.setChapterID(item.getChapterID());
                        chapter.setChapterName(item.getChapterName());
                        chapter.setType(item.getIntType());
                        chapter.setOrderNum(item.getIntOrderNum());
                        chapter.setChapterSize(item.getChapterSize());
                        String audition = item.getHasAuditionResource();
                        chapter.setHasAuditionResource("1".equals(audition) || "true".equalsIgnoreCase(audition));
                        chapters.add(chapter);
                    }
                }
                volumnInfo.setChapterInfoList(chapters);
                volumnInfoList.add(volumnInfo);
                chapterList.addAll(chapters);
            }
        }
        result.setVolumnInfoList(volumnInfoList);
        result.setChapterList(chapterList);
        return result;
    }

    /**
     * 读取目录缓存文件(Response/GetChapterListRsp)；读不出时返回 null
     */
    public static ChapterListRsp getChapterListRspCache(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(new File(path));
            byte[] data = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String xml = new String(data, 0, read, "UTF-8");
            int start = xml.indexOf("<GetChapterListRsp");
            int end = xml.lastIndexOf("</GetChapterListRsp>");
            if (start < 0 || end < 0) {
                return null;
            }
            xml = xml.substring(start, end + "</GetChapterListRsp>".length());
            return getChapterListRsp(new Persister().read(GetChapterListRsp.class, xml, false));
        } catch (Exception e) {
            NLog.e(TAG, "getChapterListRspCache " + path + ": " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
