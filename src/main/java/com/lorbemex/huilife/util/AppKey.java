package com.lorbemex.huilife.util;

/**
 * 页面之间传值用的键.
 */
public class AppKey {

	/** 城市名 */
	public static final String CITY_NAME = "cityName";

	/** 从哪个页面来 */
	public static final String FROM = "from";

	/** 选中的城市 (City) */
	public static final String CITY_INFO = "cityInfo";

	/** 页面参数 (JSON) */
	public static final String PARAMS = "params";

	/** 链接种类 */
	public static final String LINK_TYPE = "linkType";
}
