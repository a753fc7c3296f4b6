/*
 * Carries paging parameters bound from a PageInfo XML element with strict=false; order, offset and
 * count stay strings, so numeric conversion and range checks are left to the caller.
 */
package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 分页信息
 */
@Root(name = "PageInfo", strict = false)
public class PageInfo {
    /**
     * 排列顺序， 0升序 1降序
     */
    @Element(required = false)
    private String order;

    /**
     * 起始数据位置
     */
    @Element(required = false)
    private String offset;
    /**
     * 分页的数据信息
     */
    @Element(required = false)
    private String pageContent;
    /**
     * 分页参数，增量的数据语音条数
     */
    @Element(required = false)
    private String count;

    /**
     * Returns the raw string; per the field note "0" means ascending and "1" descending, and no
     * other value is rejected here.
     */
    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getPageContent() {
        return pageContent;
    }

    public void setPageContent(String pageContent) {
        this.pageContent = pageContent;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
