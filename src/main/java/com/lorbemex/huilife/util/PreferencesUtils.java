package com.lorbemex.huilife.util;

import android.content.Context;

/**
 * 应用的默认设置文件 ("huilife") 中按键存取字符串; 没有的键取出 null.
 */
public class PreferencesUtils {

	private static final String NAME = "huilife";

	public static String getString(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	public static boolean putString(Context context, String key, String value) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
