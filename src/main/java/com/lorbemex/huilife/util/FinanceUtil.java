package com.lorbemex.huilife.util;

import android.content.Context;

/**
 * 按名称找图片资源.
 */
public class FinanceUtil {

	/** 名为 name 的 drawable 的资源号 (十进制字符串), 没有这张图时为 "0" */
	public static String getDrawableId(Context context, String name) {
		return String.valueOf(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
	}
}
