package com.lorbemex.huilife.util;

import android.graphics.Bitmap;

import com.lorbemex.huilife.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全局共用的图片加载器 (MyApplaction 里初始化) 与显示选项.
 */
public class GlobalValue {

	public static ImageLoader imageLoader = ImageLoader.getInstance();

	/** 缓存到内存与磁盘 */
	public static DisplayImageOptions useImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_default_pic).showImageOnFail(R.drawable.ic_default_pic)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/** 不缓存 */
	public static DisplayImageOptions ImageTransactionWithOutCache = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_default_pic).showImageOnFail(R.drawable.ic_default_pic)
			.cacheInMemory(false).cacheOnDisk(false).build();
}
