/*
 * Supplies scheme completion and an http prefix test, applied in that order by UrlJumpUtils to
 * choose how a URL is opened.
 */
package com.evrerel.universalapp.util;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtil {
    /**
     * 格式化URL, 缺少scheme时补全；如果url为null，不会有任何影响。
     */
    public static String formatUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            // 判断是否有格式
            if (TextUtils.isEmpty(uri.getScheme())) {
                if (url.startsWith("//")) {
                    url = "http:" + url;
                } else if (url.startsWith("/")) {
                    url = "file://" + url;
                } else {
                    url = "http://" + url;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    public static boolean isHttpSchema(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        url = url.trim();
        // Case-insensitive after trimming; the "http" prefix alone also matches every "https" URL.
        return url.toLowerCase().startsWith("http")
                || url.toLowerCase().startsWith("https");
    }
}
