/*
 * Converts text to and from hex-encoded ciphertext using encode and decode routines held by
 * MainApplication, keyed by the service-type codes defined here. It also computes hex SHA-256 and
 * SHA-512 digests. Ciphertext hex is uppercase, while digest hex is lowercase. Failures in the
 * string methods are logged and end in an empty string.
 */
package com.valvalio.ech.woxin.utils;

import com.valvalio.ech.woxin.MainApplication;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ThirdDESToolsUtil {
	public static ThirdDESToolsUtil instance = null;
	/**
	 * 流程服务类型 0101：码号开户 0102：代金券核销 0103：集市 0104：接入认证
	 */
	public static final String key = "0101";

	/**
	 * 请求服务type: 接入认证key 0104
	 */
	public static final String KEY_REQUEST = "0104";

	public static final String KEYFORVOUCHER = "0102";

	public static final String KEYFORMARKET = "0103";
	/**
	 * sso解密key
	 */
	public static final String KEY_SSO = "0105";

	public static ThirdDESToolsUtil getInstace() {
		// Created lazily on the first call and reused afterwards.
		if (instance == null) {
			instance = new ThirdDESToolsUtil();
		}
		return instance;
	}

	public static final byte[] convertHEXStr2Bytes(String hexstr) {
		if (hexstr == null) {
			return null;
		}
		// Expects an even number of hex digits, with each pair becoming one byte: "0AFF" gives
		// 0x0A and 0xFF (-1 as a byte). With an odd length, the last substring runs past the end
		// and throws.
		byte[] b = new byte[hexstr.length() / 2];
		int j = 0;
		int next;
		for (int i = 0; i < hexstr.length(); i = next) {
			next = i + 2;
			b[j] = (byte) Integer.parseInt(hexstr.substring(i, next), 16);
			j++;
		}
		return b;
	}

	public String getEncString(String string, String keyNum) {
		byte[] localData;
		try {
			localData = desEncode(keyNum, string.getBytes("utf-8"));
			// The hex form is pure ASCII, so the round trip through bytes leaves the uppercase hex
			// string unchanged.
			localData = convertBytes2HEXStr(localData).getBytes();
			return new String(localData, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getDesString(String string, String keyNum) {
		byte[] localData;
		try {
			// Accepts hex digits in either case, such as the uppercase output of getEncString.
			localData = desDecode(keyNum, convertHEXStr2Bytes(string));
			return new String(localData, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** * 加密 * **/
	public static byte[] desEncode(String type, byte[] datasource) {
		return MainApplication.getIns().desEncode(type, datasource);
	}

	/** * 解密 * **/
	public static byte[] desDecode(String type, byte[] src) {
		return MainApplication.getIns().desDecode(type, src);
	}

	/** * HEX数组转成16进制字符串 * **/
	public static String convertBytes2HEXStr(byte[] b) {
		String stmp = "";
		String st = "";
		for (int n = 0; n < b.length; n++) {
			stmp = Integer.toHexString(b[n] & 0xFF);
			// Single-digit values get a leading zero so that each byte yields two characters: byte
			// 10 gives "a", which is padded to "0a" and uppercased to "0A" at the end.
			st = ((stmp.length() == 1) ? st + "0" + stmp : st + stmp);
		}
		return st.toUpperCase();
	}

	/**
	 * 256 sha加密
	 */
	public static String sha256(String pwdString) {
		return sha(pwdString,"SHA-256");
	}
	
	/**
	 * 512 sha加密
	 */
	public static String sha512(String pwdString){
		return sha(pwdString,"SHA-512");
	}
	
	private static String sha(String pwdString,String shaType){
		String mDigest = null;
		// A null or empty input returns null, not the digest of an empty string.
		if (pwdString != null && pwdString.length() > 0) {
			try {
				MessageDigest sha = MessageDigest
						.getInstance(shaType);
				// getBytes() uses the platform default charset, so the digest of non-ASCII input
				// depends on that charset, unlike getEncString, which uses UTF-8.
				sha.update(pwdString.getBytes());
				byte[] m = sha.digest();
				StringBuffer hexString = new StringBuffer();
				for (int i = 0; i < m.length; i++) {
					String hex = Integer.toHexString(0xff & m[i]);
					if (hex.length() == 1) {
						hexString.append('0');
					}
					hexString.append(hex);
				}
				mDigest = hexString.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return mDigest;
	}
}
