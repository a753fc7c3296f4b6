package com.lorbemex.huilife.util;

import java.text.DecimalFormat;

/**
 * 客户端常量: 图片服务器的地址 (设置 imgUrl, 见 config.properties) 与距离的显示格式.
 */
public class ClientConstants {

	/** 图片地址的前缀, 后接图片的路径 */
	public static String socket = MyProperUtil.getValue("imgUrl") == null ? "" : MyProperUtil.getValue("imgUrl").trim();

	/** 距离 (公里) 保留两位小数 */
	public static final DecimalFormat df = new DecimalFormat("0.00");
}
