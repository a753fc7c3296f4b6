package com.cmcc.aoe.data;

/**
 * 字节与十六进制字符串的转换
 */
public class ByteUtil {

	/**
	 * 十六进制字符串转字节数组，空串或null返回null
	 */
	public static byte[] hexToBytes(String hex) {
		if (hex == null || hex.length() == 0) {
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}
