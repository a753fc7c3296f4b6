package com.valvalio.ech.woxin.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 接口请求用的 Cookie 存储, 按域名保存, 同名 Cookie 以新值覆盖, 保存在 SharedPreferences 中.
 */
public class CookieManager {

    private static final String PREFS = "http_cookies";
    private static CookieManager instance;

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return MainApplication.getIns().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String host(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /**
     * @return 该域名的 Cookie, 形如 "a=1; b=2"; 没有时为 null
     */
    public String getCookie(String url) {
        return prefs().getString(host(url), null);
    }

    /**
     * @param cookie 一个或多个以 ';' 分隔的 name=value
     */
    public void setCookie(String url, String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        Map<String, String> cookies = new LinkedHashMap<String, String>();
        String old = getCookie(url);
        for (String source : new String[]{old, cookie}) {
            if (source == null) {
                continue;
            }
            for (String pair : source.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv[0].length() > 0) {
                    cookies.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        prefs().edit().putString(host(url), sb.toString()).apply();
    }

    public void removeAllCookie() {
        prefs().edit().clear().apply();
    }
}
