package com.lorbemex.huilife.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载: 网络图片加载时显示进度, 本地图片按文件路径加载.
 */
public class BitmapHelp {

	/** 加载网络图片到 image, 加载期间显示 progress */
	public static void bindImage(Context context, View image, final View progress, String url) {
		ImageLoader.getInstance().displayImage(url, (ImageView) image, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progress.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progress.setVisibility(View.GONE);
			}
		});
	}

	/** 加载本地文件 path 的图片 */
	public static void bindLocalImage(Context context, ImageView image, String path) {
		ImageLoader.getInstance().displayImage("file://" + path, image);
	}
}
