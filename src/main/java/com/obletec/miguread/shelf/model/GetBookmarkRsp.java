package com.obletec.miguread.shelf.model;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 用户书签或系统书签列表：每本书一个ContentInfo
 */
@Root(strict = false)
public class GetBookmarkRsp {

    @Element(required = false)
    private String totalRecordCount;

    @ElementList(name = "ContentInfoList", required = false)
    private List<ContentInfo> contentInfoList;

    public String getTotalRecordCount() {
        return totalRecordCount;
    }

    public void setTotalRecordCount(String totalRecordCount) {
        this.totalRecordCount = totalRecordCount;
    }

    public List<ContentInfo> getContentInfoList() {
        return contentInfoList;
    }

    public void setContentInfoList(List<ContentInfo> contentInfoList) {
        this.contentInfoList = contentInfoList;
    }
}
