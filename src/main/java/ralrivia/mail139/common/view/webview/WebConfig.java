/*
 * Shared constants for the WebView code: URL scheme prefixes used by WebUtil's link tests, a cache
 * subfolder, a request code, a location-permission hint, and a cookie key.
 */
package ralrivia.mail139.common.view.webview;

public class WebConfig {
    public final static String WEBCHAT_PAY_SCHEME = "weixin://wap/pay?";
    public static final String SCHEME_ALIPAYS = "alipays://";
    public final static String SMS_SCHEME = "sms://";
    public static final String INTENT_SCHEME = "intent://";
    public static final String AGENTWEB_CACHE_PATCH = "/agentweb_cache";
    /**
     * Has no "://", so isNormalLinked accepts any URL starting with "ftp".
     */
    public static final String SCHEME_FTP = "ftp";
    public static final String DOWNLOAD_PATH = "download";
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;
    public final static String PERM_LOCATION_HINT = "在设置中开启定位权限,以便正常使用定位功能";
    public final static int LOAD_DEF = 95;
    public static final String WEB_COOKIE = "rmkey";
}
