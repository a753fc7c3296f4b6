/*
 * Defines each content channel twice, as int codes and as matching string tags with the same
 * numbers (1, 2, 3 and 5), plus tags for all channels and images, tags for the home tabs, and
 * download type numbers. The int and string forms must be kept in step by hand. The value 4 is not
 * used by any channel here.
 */
package com.obletec.mgreadsdkbase.constans;

public class ChannelValueDef
{
	/** 频道为"阅读" */
	public static final int CHANNEL_INT_BOOK = 1;
	
	/** 频道为"漫画" */
	public static final int CHANNEL_INT_COMIC = 2;
	
	/** 频道为"杂志" */
	public static final int CHANNEL_INT_MAGAZINE = 3;
	
	/** 频道为"听书" */
	public static final int CHANNEL_INT_LISTEN = 5;
	
	/** 频道为"阅读" */
	public static final String CHANNEL_TAG_BOOK = "1";

	/** 频道为"漫画" */
	public static final String CHANNEL_TAG_COMIC = "2";
	
	/** 频道为"杂志" */
	public static final String CHANNEL_TAG_MAGAZINE = "3";

	/** 频道为"听书" */
	public static final String CHANNEL_TAG_LISTEN = "5";

	/** 频道为"图片collections" */
	public static final String CHANNEL_TAG_IMAGE = "6";
	
	/** 频道为"阅读电子书"的搜索类型 */
	public static final String SEARCH_TAB_ELECTRONIC_BOOK_NAME = "electronicbook";
	
	/** 全部频道 */
	public static final String CHANNEL_TAG_ALL = "0";
	
    /** 首页书架 */
    public static final String TAB_TAG_BOOKSHELF  ="TAB_TAG_BOOKSHELF";

    /** 首页阅读 */
    public static final String TAB_TAG_BOOK  ="TAB_TAG_BOOK";

    /** 首页听书 */
    public static final String TAB_TAG_LISTEN  ="TAB_TAG_LISTEN";

    /** 首页书城 */
    public static final String TAB_TAG_BOOKSTORE  ="TAB_TAG_BOOKSTORE";

    /** 首页发现 */
    public static final String TAB_TAG_FIND ="TAB_TAG_FIND";

    /** 首页我的 */
    public static final String TAB_TAG_PERSONAL  ="TAB_TAG_PERSONAL";

    /** 我的页*/
    public static final String TAB_TAG_PERSONALPAGE  ="TAB_TAG_PERSONALPAGE";

    /** 下载类型 */
    public static final int DOWNLOAD_TYPE_BOOK 			= 1;				/** 图书 **/
    /**
     * Download types reuse the channel numbers 1, 2, 3 and 5 and add 6 for images and 7 for
     * newspapers, so for those four channels the channel int and the download type have equal
     * values.
     */
    public static final int DOWNLOAD_TYPE_COMIC 		= 2;				/** 漫画 **/
    public static final int DOWNLOAD_TYPE_MAGAZINE 		= 3;				/** 杂志 **/
    public static final int DOWNLOAD_TYPE_LISTEN 		= 5;				/** 听书 **/
    public static final int DOWNLOAD_TYPE_IMAGE 		= 6;				/** 图片 **/
    /**
     * Newspaper (7) has a download type but no channel constant in this class.
     */
    public static final int DOWNLOAD_TYPE_NEWSPAPER 	= 7;				/** 报纸 **/
}
