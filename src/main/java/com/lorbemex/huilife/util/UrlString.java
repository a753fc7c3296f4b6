package com.lorbemex.huilife.util;

import android.net.Uri;

import com.alibaba.fastjson.JSON;

/**
 * 带参数的链接: put 的值接在链接的查询串里 (字符串原样, 其他对象转成 JSON), 都做 URL 编码.
 */
public class UrlString {

	private StringBuilder url;

	public UrlString(String url) {
		this.url = new StringBuilder(url);
	}

	public void put(String key, Object value) {
		String text = value instanceof String ? (String) value : JSON.toJSONString(value);
		url.append(url.indexOf("?") < 0 ? '?' : '&').append(key).append('=').append(Uri.encode(text));
	}

	@Override
	public String toString() {
		return url.toString();
	}
}
