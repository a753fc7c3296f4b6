package com.zendarel.param;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.WebSettings;

/**
 * 广告请求的公共参数：UA与应用版本，保存在本地
 */
public class RequestData {

    private static final String SP_NAME = "migu_ad_request_data";
    private static final String KEY_USER_AGENT = "user_agent";
    private static final String KEY_APP_VER = "app_ver";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getUserAgent(Context context) {
        return sp(context).getString(KEY_USER_AGENT, "");
    }

    public static void initUserAgent(Context context) {
        String ua = null;
        try {
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // 没有WebView时用系统的http.agent
        }
        if (TextUtils.isEmpty(ua)) {
            ua = System.getProperty("http.agent");
        }
        if (!TextUtils.isEmpty(ua)) {
            sp(context).edit().putString(KEY_USER_AGENT, ua).apply();
        }
    }

    public static void initUserAppVer(Context context, String version) {
        sp(context).edit().putString(KEY_APP_VER, version).apply();
    }
}
