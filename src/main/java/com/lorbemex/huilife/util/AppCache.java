package com.lorbemex.huilife.util;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 应用的缓存: 缓存目录里的文件与图片加载器的缓存.
 */
public class AppCache {

	private static AppCache instance;

	public static synchronized AppCache getInstance() {
		if (instance == null) {
			instance = new AppCache();
		}
		return instance;
	}

	/** 清空缓存目录 (内部与外部) 和图片缓存. */
	public void clearCache() {
		delete(MyApplaction.context.getCacheDir(), false);
		delete(MyApplaction.context.getExternalCacheDir(), false);
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		}
	}

	private void delete(File file, boolean self) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child, true);
			}
		}
		if (self) {
			file.delete();
		}
	}
}
