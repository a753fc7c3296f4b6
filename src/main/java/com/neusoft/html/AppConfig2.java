package com.neusoft.html;

import android.content.Context;

/**
 * 排版库的全局对象：MebReadPannel 创建它，排版与绘制各处经 getInstance() 取得应用的 Context 与显示设置
 */
public class AppConfig2 {

	private static AppConfig2 sInstance;

	/** 是否反色(夜间)显示 */
	private static boolean sNightMode;

	private final Context mContext;

	/** 图片找不到时使用的默认图片路径 */
	public String defaultImagePath;

	public AppConfig2(Context context) {
		mContext = context;
		sInstance = this;
	}

	public static AppConfig2 getInstance() {
		return sInstance;
	}

	public Context getContext() {
		return mContext;
	}

	public static boolean isNightMode() {
		return sNightMode;
	}

	/** 设置是否需要反色 */
	public void setNeedReverseColor(boolean reverse) {
		sNightMode = reverse;
	}

	/** 设置默认的图片路径 */
	public void setDefaultImagePath(String imagePath) {
		defaultImagePath = imagePath;
	}
}
