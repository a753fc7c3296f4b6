package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * 获取章节目录(getChapterList)的响应，也是目录缓存文件的格式
 */
@Root(name = "GetChapterListRsp", strict = false)
public class GetChapterListRsp {
    @Element(name = "LastestChapter", required = false)
    public LastestChapter lastestChapter;//最新章节

    @Element(name = "Bookmark", required = false)
    public Bookmark bookmark;//书签

    @Element(required = false)
    public String totalRecordCount;//章节总数

    @Element(required = false)
    public String downloadRecordCount;//可下载章节数

    @Element(required = false)
    public String isSupportDownload;

    @Element(required = false)
    public String chapterVersion;

    @Element(required = false)
    public String authorID;

    @Element(required = false)
    public String speakerID;

    @Element(required = false)
    public String authorName;

    @Element(required = false)
    public String smallLogo;

    @Element(required = false)
    public String bigLogo;

    @Element(required = false)
    public String description;

    @ElementList(name = "VolumnInfoList", required = false)
    public List<VolumnInfo> volumnInfoList;//分卷及其章节
}
