package com.obletec.sdk.web.websearch;

/**
 * 网站返回的智能搜索类型
 */
public class WebTipSearchFromXML
{
	/**
	 * normal
	 */
	public static final String NORMAL = "0";
	/**
	 * 作者
	 */
	public static final String AUTHOR = "1";
	/**
	 * 分类
	 */
	public static final String CLASSIFY = "2";
	/**
	 * 标签
	 */
	public static final String LABEL = "3";
	/**
	 * 角色
	 */
	public static final String ROLE = "4";
	/**
	 * 系列
	 */
	public static final String SERIES = "5";
	/**
	 * 推荐作品
	 */
	public static final String BOOKS = "6";
	/**
	 * 有声书
	 */
	public static final String LISTEN = "7";
	/**
	 * 动漫
	 */
	public static final String CARTOON = "8";
	/**
	 * 链接
	 */
	public static final String URL = "9";
	/**
	 * 角色，别名anchor
	 */
	public static final String ANCHOR = "6";
	/**
	 * anchor 的别名
	 */
	public static final String ANCHOR_ALIAS = "66";


/** WEBSEARCH EventID: 3510001*/
	public static final int EventID = 3510001;

}
