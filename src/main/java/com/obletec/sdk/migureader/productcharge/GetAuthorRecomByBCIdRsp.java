/*
 * Holds the fields of a GetAuthorRecomByBCIdRsp XML element, bound by the Simple XML framework.
 * strict = false lets the parser skip elements it has no field for, and every field is optional.
 * Each field starts with a default (empty strings, and "0" for isOnShelf), so a field whose
 * element is missing keeps that default instead of becoming null. The class is Serializable, so an
 * instance can be passed through Java serialization.
 */
package com.obletec.sdk.migureader.productcharge;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetAuthorRecomByBCIdRsp", strict = false)
public class GetAuthorRecomByBCIdRsp implements Serializable{
    /**
     * When an element is absent its initializer value stays, so these getters return "" rather
     * than null for a reply that lacks the element.
     */
    @Element(required = false)
    private String bookId = "";
    @Element(required = false)
    private String chapterId = "";
    @Element(required = false)
    private String bookName = "";
    @Element(required = false)
    private String offset = "";
    @Element(required = false)
    private String bookCover = "";
    @Element(required = false)
    private String bookDetailUrl = "";
    @Element(required = false)
    private String authorName = "";
    /**
     * Defaults to "0", not "", when the element is absent, so a check against "0" treats a missing
     * element the same as an explicit "0".
     */
    @Element(required = false)
    private String isOnShelf = "0";
    @Element(required = false)
    private String contentType = "";

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getBookCover() {
        return bookCover;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public String getBookDetailUrl() {
        return bookDetailUrl;
    }

    public void setBookDetailUrl(String bookDetailUrl) {
        this.bookDetailUrl = bookDetailUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getIsOnShelf() {
        return isOnShelf;
    }

    public void setIsOnShelf(String isOnShelf) {
        this.isOnShelf = isOnShelf;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
