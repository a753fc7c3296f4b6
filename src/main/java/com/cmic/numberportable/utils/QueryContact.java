package com.cmic.numberportable.utils;

/**
 * 联系人搜索关键字的判断
 */
public class QueryContact {

	/**
	 * 含“副”字（按副号搜索）
	 */
	public static boolean isContainFu(String key) {
		return key != null && key.contains("副");
	}

	/**
	 * 含中文
	 */
	public static boolean containCn(String key) {
		if (key == null) {
			return false;
		}
		for (int i = 0; i < key.length(); i++) {
			char c = key.charAt(i);
			if (c >= 0x4E00 && c <= 0x9FA5) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 全为字母（按拼音搜索）
	 */
	public static boolean isPinYin(String key) {
		return key != null && key.length() > 0 && key.matches("[a-zA-Z]+");
	}

	/**
	 * 全为数字（按号码或拼音数字搜索）
	 */
	public static boolean isNumeric(String key) {
		return key != null && key.length() > 0 && key.matches("[0-9]+");
	}
}
