package com.lorbemex.huilife.util;

/**
 * MD5 摘要, 以小写十六进制表示.
 */
public class MD5 {

	public static String getMD5Code(String str) {
		return StringUtils.MD5Encode(str);
	}
}
