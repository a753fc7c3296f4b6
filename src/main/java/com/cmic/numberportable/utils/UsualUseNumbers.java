package com.cmic.numberportable.utils;

import com.cmic.numberportable.bean.ContactBean;

/**
 * 常用号码的名字转拼音
 */
public class UsualUseNumbers {

	/**
	 * 返回 {拼音首字母, 全拼}
	 */
	public static String[] chinese2pinyin(String name) {
		ContactBean bean = new ContactBean();
		String pinyin = bean.chinese2pinyin(name);
		return new String[] { bean.sbSimple, pinyin };
	}
}
