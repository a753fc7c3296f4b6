package cn.cj.pe.activity;

import java.io.Serializable;

/**
 * A quoted message body with two places where text can go: the header point (before the quote)
 * and the footer point (after it). The user's own text goes at one of them, chosen by the
 * insertion location; toString gives the whole body.
 */
public class InsertableHtmlContent implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum InsertionLocation {
        BEFORE_QUOTE, AFTER_QUOTE
    }

    private int headerInsertionPoint = 0;
    private int footerInsertionPoint = 0;
    private StringBuilder quotedContent = new StringBuilder();
    private StringBuilder userContent = new StringBuilder();
    private InsertionLocation insertionLocation = InsertionLocation.BEFORE_QUOTE;

    public void setHeaderInsertionPoint(int headerInsertionPoint) {
        this.headerInsertionPoint = headerInsertionPoint;
    }

    public void setFooterInsertionPoint(int footerInsertionPoint) {
        this.footerInsertionPoint = footerInsertionPoint;
    }

    public void setQuotedContent(StringBuilder content) {
        this.quotedContent = content;
    }

    /** 在引用内容的末尾（footer插入点）插入，插入点随之后移 */
    public void insertIntoQuotedFooter(String content) {
        quotedContent.insert(footerInsertionPoint, content);
        footerInsertionPoint += content.length();
    }

    public void setUserContent(String content) {
        userContent = new StringBuilder(content);
    }

    public void setInsertionLocation(InsertionLocation insertionLocation) {
        this.insertionLocation = insertionLocation;
    }

    /** 用户内容在整个正文中的起始位置 */
    public int getInsertionPoint() {
        return insertionLocation == InsertionLocation.BEFORE_QUOTE ? headerInsertionPoint : footerInsertionPoint;
    }

    @Override
    public String toString() {
        int insertionPoint = getInsertionPoint();
        StringBuilder result = new StringBuilder(quotedContent);
        result.insert(insertionPoint, userContent.toString());
        return result.toString();
    }

    public String toDebugString() {
        return "InsertableHtmlContent{headerInsertionPoint=" + headerInsertionPoint + ", footerInsertionPoint="
                + footerInsertionPoint + ", insertionLocation=" + insertionLocation + ", quotedContent="
                + quotedContent + ", userContent=" + userContent + "}";
    }
}
