/*
 * Static helpers for WebView pages: they classify link schemes, launch outside activities for
 * links and intent URIs, build an image chooser Intent, and manage the shared CookieManager. Each
 * cookie writer first clears every stored cookie and then adds its own, using flush on API 21 and
 * later and CookieSyncManager on older versions.
 */
package ralrivia.mail139.common.view.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.AndroidUtil;

import java.net.URISyntaxException;
import java.util.HashSet;

public class WebUtil {

	/**是否http或https链接*/
	public static boolean isHttpLinked(String url) {
		url = url.toLowerCase();
		return (url.startsWith("http://") || url.startsWith("https://"));
	}

	/**是否标准普通链接*/
	public static boolean isNormalLinked(String url) {
		// Unlike isHttpLinked this check is case-sensitive, so "TEL:" does not match.
		return (url.startsWith("tel:") || url.startsWith(WebConfig.SMS_SCHEME) || url.startsWith("mailto:")||url.startsWith(WebConfig.WEBCHAT_PAY_SCHEME)||url.startsWith(WebConfig.SCHEME_FTP)||url.startsWith(WebConfig.SCHEME_ALIPAYS));
	}
	/**是否IntentLinked*/
	public static boolean isIntentLinked(String url) {
		return (url.startsWith(WebConfig.INTENT_SCHEME) );
	}


	public static String getCachePath(Context context) {
		// Only builds the path; the folder is not created here.
		return context.getCacheDir().getAbsolutePath() + WebConfig.AGENTWEB_CACHE_PATCH;
	}


	public static boolean checkMailto(@NonNull String url) {
		if (url.startsWith("mailto:")) {
			return AndroidUtil.checkEmailFormate(url.substring(7));
		}
		return false;

	}


	public static Intent getOpenImageChooserIntent() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		return i;
	}


	public static void actionActivity(Context  context,String url){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// NEW_TASK lets this start an activity from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void ationOtherApp(Context context, String intentUrl) throws URISyntaxException {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent();
		// Replaces the Intent made on the line above; a malformed URI throws URISyntaxException to
		// the caller.
		intent = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME);
		// Adding BROWSABLE and clearing the component and selector limit the parsed Intent to
		// activities that accept browsable links, not a component named in the URI.
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		intent.setSelector(null);
		// If no activity resolves, nothing starts and no error is raised.
		if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
			context.startActivity(intent);
		}
	}


	/**
	 * 设置cookie
	 */
	public static void setCookie( String url, String rmKey) {

		CookieManager cookieManager = CookieManager.getInstance();

		cookieManager.setAcceptCookie(true);
		String sessionCookie = "RMKEY=" + rmKey + ";path=/; domain=" + ".10086.cn";
		if (Build.VERSION.SDK_INT >= 21) {
			// Clears every cookie for every site, not just this domain, before the new ones are
			// set.
			cookieManager.removeAllCookies(null);
			cookieManager.removeSessionCookies(null);
			cookieManager.setCookie(".10086.cn", sessionCookie);
			if(url.contains("sid=")){
				// Takes the text after the first "sid=" up to the next '&'; e.g. "x?sid=abc&y=1"
				// gives "abc".
				String os_sso_sid = url.substring(url.indexOf("sid=") + 4).split("&")[0];
				String os_sso_sid_cookie = "Os_SSo_Sid=" + os_sso_sid;
				cookieManager.setCookie(".10086.cn", os_sso_sid_cookie);
			}
			// Writes the in-memory cookies to storage so the WebView sees them.
			cookieManager.flush();

		} else {
			// Pre-21 cookie calls need a CookieSyncManager instance, and sync at the end pushes
			// the changes through.
			CookieSyncManager.createInstance(BaseApp.app);
			cookieManager.removeAllCookie();
			cookieManager.removeSessionCookie();
			cookieManager.removeExpiredCookie();
			cookieManager.setCookie(".10086.cn", sessionCookie);
			if(url.contains("sid=")){
				String os_sso_sid = url.substring(url.indexOf("sid=") + 4).split("&")[0];
				String os_sso_sid_cookie = "Os_SSo_Sid=" + os_sso_sid;
				cookieManager.setCookie(".10086.cn", os_sso_sid_cookie);
			}
			CookieSyncManager.getInstance().sync();

		}
	}

	/**
	 * 设置cookie
	 */
	public static void setPeCookie( String url, HashSet<String> set) {

		Uri uri = Uri.parse(url);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		// The host comes from the URL, so a URL without a host gives null here and in the domain
		// string.
		String host = uri.getHost();
		String sessionCookie = "path=/; domain=" + uri.getHost();
		if (Build.VERSION.SDK_INT >= 21) {
			cookieManager.removeAllCookies(null);
			cookieManager.removeSessionCookies(null);
			// Each string in the set is stored as given for the host; with an empty set, only the
			// clear and the path/domain entry happen.
			for (String cookie : set) {
				cookieManager.setCookie(host, cookie);
			}
			cookieManager.setCookie(host, sessionCookie);
			cookieManager.flush();

		} else {
			CookieSyncManager.createInstance(BaseApp.app);
			cookieManager.removeAllCookie();
			cookieManager.removeSessionCookie();
			cookieManager.removeExpiredCookie();
			for (String cookie : set) {
				cookieManager.setCookie(host, cookie);
			}
			cookieManager.setCookie(host, sessionCookie);
			CookieSyncManager.getInstance().sync();

		}
	}

	//////////////////////// cookie处理 /////////////////////////////

	/**
	 * cookie 清除
	 *
	 * @param context
	 */
	public static void clearCookies(Context context) {
		if (Build.VERSION.SDK_INT >= 22) {
			CookieManager.getInstance().removeAllCookies(null);
			CookieManager.getInstance().flush();
		} else {
			CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
			// Removal runs between startSync and stopSync, and the final sync forces the cleared
			// state to be written.
			cookieSyncManager.startSync();
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			cookieManager.removeSessionCookie();
			cookieSyncManager.stopSync();
			cookieSyncManager.sync();
		}
	}

	/**
	 * cookie 获取
	 *
	 * @param url
	 */
	public static String getWebViewCookie(String url) {
		CookieManager cookieManager = CookieManager.getInstance();
		if (Build.VERSION.SDK_INT >= 21) {
			// Returns the header-style "name=value; name2=value2" string, or null if the URL has
			// no cookies.
			String cookie = cookieManager.getCookie(url);
			return cookie;
		} else {
			CookieSyncManager.createInstance(BaseApp.app);
			String cookie = cookieManager.getCookie(url);
			return cookie;
		}
	}

}
