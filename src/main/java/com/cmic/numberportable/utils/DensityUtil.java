package com.cmic.numberportable.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {
	public static int dpTopx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
