/*
 * Holds the shared string keys, numeric settings and server host names used across the ad request
 * code. The host fields are plain mutable statics, and NativeResponse compares DOMAIN against MSJ
 * and MST to decide which asset hosts to rewrite.
 */
package com.zendarel.param;

public class Constants {

    public static final String TAG                = "Ad_Android_SDK";
    public static final String BANNER_RECYCLE     = "banner_recycle";
    public static final String AD_CACHE                = "_cache_";
    public static       String URL_AD_DOWNLOAD         = "url_ad_download";
    public static final String PLATFORM_GDT            = "12";                                     //这是广点通投放平台的platId
    public static final String GDT_FLAG                = "migu_gdt=";

    public static final int    TIMEOUT_HTTP          = 3000;
    public static final int EVENT_SOURCE_CLICK       = 1;
    public static final int EVENT_SOURCE_DOWNLOAD    = 2;
    public static final int    TIMEOUT_WEBVIEW       = 20 * 1000;
    public static final int    SHOW_TIME_FULLSCREEN  = 1000 * 3;
    public static final int    AD_RECYCLE_INTERVAL   = 1000 * 15;
    public static final String TAG_CLOSE_WIDGET      = "close_widget";

    // 广告跳转类型：深度链接，安装，普通链接跳转，下载，拨号
    public static final String AD_DEEPLINK = "deeplink";
    public static final String AD_INSTALL = "installation";
    public static final String AD_REDIRECT = "redirect";
    public static final String AD_DOWNLOAD = "download";
    public static final String AD_DIALNUMBER = "dialnumber";

    // 预览地址
    public static String PREVIEW_URL_SERVER      = "http://203.0.113.10:80/request/sdk10";
    public static String RELEASE                 = "adserver.example";
    public static String MSJ                     = "adserver-one.example";
    public static String MST                     = "adserver-two.example";

    // 框架内使用，开发人员无需使用
    public static String DOMAIN                  = RELEASE;                        // 默认走正式地址
    /**
     * URL_SERVER is built from DOMAIN once, during class initialization, so assigning a new DOMAIN
     * later does not change it unless URL_SERVER is reassigned too.
     */
    public static String URL_SERVER              = "http://" + DOMAIN + "/request/sdk10";    //广告平台上报地址
    public static String TEST             = "203.0.113.20:8888";
}
