package com.lorbemex.huilife.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorbemex.huilife.bean.H5Link;

/**
 * 按链接打开页面: 应用内页面 (UriUtils) 由清单中的 intent-filter 接收, 网页链接交给浏览器.
 */
public class LinkUtils {

	public static void startUri(Context context, String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 打开网页链接, 参数 (有时) 以 params 带上 */
	public static void startUri(Context context, H5Link h5Link) {
		UrlString url = new UrlString(h5Link.getLink());
		if (h5Link.getParams() != null) {
			url.put("params", h5Link.getParams());
		}
		startUri(context, url.toString());
	}
}
