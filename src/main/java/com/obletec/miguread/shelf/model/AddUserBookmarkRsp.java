package com.obletec.miguread.shelf.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 添加用户书签的响应：服务端分配的书签ID
 */
@Root(strict = false)
public class AddUserBookmarkRsp {

    @Element(name = "bookmarkID", required = false)
    private String bookmarkID;

    public String getBookmarkID() {
        return bookmarkID;
    }

    public void setBookmarkID(String bookmarkID) {
        this.bookmarkID = bookmarkID;
    }
}
