/*
 * Holds content-type codes twice, as strings "1", "2", "3", "5", "6", "7", "8" and as ints for all
 * but "7". CONTENT_TYPE_COMIC_2 is the same object as CONTENT_TYPE_COMIC, so both equal "2".
 */
package com.obletec.mgreadsdkbase.config;

/**
 * 内容类型 contenttype
 *
 */
public class ContentTypeValueDef {
    /** 书籍类型 */
    public static final String CONTENT_TYPE_BOOK = "1";

    /** 漫画类型 1.0 */
    public static final String CONTENT_TYPE_COMIC = "2";

    /** 漫画类型 2.0 和1.0一样 */
    public static final String CONTENT_TYPE_COMIC_2 = CONTENT_TYPE_COMIC;

    /** 杂志类型 */
    public static final String CONTENT_TYPE_MAGAZINE = "3";

    /** 听书类型 */
    public static final String CONTENT_TYPE_LISTEN = "5";

    /** 图片类型 */
    public static final String CONTENT_TYPE_IMAGE = "6";

    /** 中主新类型 */
    public static final String CONTENT_TYPE_PAPER_ZX = "7";

    /** 视频类型 */
    public static final String CONTENT_TYPE_VIDEO = "8";

    /**
     * The ints match the string codes by value, but a string code must be converted before
     * comparing. For example, Integer.parseInt("5") equals CONTENT_TYPE_INT_LISTEN.
     */
    public static final int CONTENT_TYPE_INT_BOOK = 1;

    public static final int CONTENT_TYPE_INT_COMIC = 2;

    public static final int CONTENT_TYPE_INT_MAGAZINE = 3;

    public static final int CONTENT_TYPE_INT_LISTEN = 5;

    public static final int CONTENT_TYPE_INT_IMAGE = 6;

    /**
     * No int exists for string type "7", so a parsed 7 matches none of these int constants.
     */
    public static final int CONTENT_TYPE_INT_VIDEO = 8;

}
