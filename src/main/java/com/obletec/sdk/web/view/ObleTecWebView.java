/*
 * WebView that adds SDK request headers and URL parameters to page loads. init sets the fixed
 * headers and the SDK user agent once. Every loadUrl first refreshes the per-request headers: a
 * random value, the user id, a cltk value derived from that random value, and the mmisInstall
 * state. It then rewrites the URL to carry the current tokenid and cm channel. Rewriting is
 * skipped for flow pages (mIsOutOfStation) and for a single load after mIsRefreshCurrentPage is
 * set. URLs starting with "javascript" are passed to loadJavaScript instead.
 */
package com.obletec.sdk.web.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;

// JSWebview封装，封装请求服务器的接口
public class ObleTecWebView extends JSWebView {
	private static final String TAG = "ObleTecWebView";
	
	
	//请求客户端版本接口
	private final String CLIENT_VERSION = "client_version";
	/**
	 * 是否是流量页
	 */
    private boolean mIsOutOfStation = false;
	public ObleTecWebView(Context context) {
		super(context);
		init();
	}

	public ObleTecWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * 实例化
	 * @param context
	 * @param lazyInit 是否延迟初始化（init）
	 */
	public ObleTecWebView(Context context,boolean lazyInit){
		// With lazyInit true, init is skipped, so this constructor sets neither the default
		// headers nor the SDK user agent.
		super(context);
		if(!lazyInit){
			init();
		}
	}


	@SuppressLint("NewApi")
	private void init() {
		// SDK设置
		addDefaultHttpHeader();
		String userAgent = MgSdkAppInfo.getWebUserAgent();
		this.getSettings().setUserAgentString(userAgent);
	}

	private void addDefaultHttpHeader() {
		if(mContext != null){
			// mMMState starts from getMMState when a Context exists; otherwise its existing value
			// is sent.
			mMMState = getMMState(mContext);
		}
		addHttpHeader("mmisInstall", String.valueOf(mMMState));
		addHttpHeader(CLIENT_VERSION, MgSdkAppInfo.getClientVersion());
		// The media-plugin header is "1" from API level 14 on, and "0" below that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			addHttpHeader("isIntegMediaPlug", "1");
		} else {
			addHttpHeader("isIntegMediaPlug", "0");
		}
		
		addHttpHeader("x-sourceid", "204001");
		addHttpHeader("x-apptype", "3");
		addHttpHeader("x-imsi", "-1");

	}

	@Override
	public void loadUrl(String url) {
		// The prefix is checked without a colon, so any URL that starts with "javascript" is run
		// as script and gets neither headers nor URL rewriting.
		if (!TextUtils.isEmpty(url) && url.startsWith("javascript")){
			super.loadJavaScript(url);
			return;
		}
		addRequestHeader();
		// Headers are refreshed before every navigation; flow pages keep their URL exactly as
		// given.
		super.loadUrl(mIsOutOfStation ? url : makeUrlUnique(url));
	}

	// 添加请求头信息
	private void addRequestHeader() {
		// X-Random
		String x_random = String.valueOf((int) (Math.random() * 9000) + 1000);
		// (int)(Math.random() * 9000) is 0 to 8999, so x-random is always a four-digit value from
		// 1000 to 9999.
		addHttpHeader("x-random", x_random);
		/**
		 * X-UserId
		 */
		addHttpHeader("x-user-id", LoginPreferences.getUserID());
		/**
		 * Ltk信息
		 */
		addHttpHeader("cltk", LoginPreferences.getLtk(x_random));

		checkMMInstalled();
	}
	
	private void checkMMInstalled(){
		if(mContext == null){
			return;
		}
		// The install state is checked again before each load, and the header is rewritten only
		// when it has changed.
		int temp = mMMState;
		mMMState = getMMState(mContext);
		if(temp != mMMState){
			addHttpHeader("mmisInstall", String.valueOf(mMMState));
		}
	}

	/**
	 * 函数名：makeUrlUnique
	 * 函数功能：为url添加token与渠道信息
	 * @param 原始url
	 * @return 新的url
	 */
	private String makeUrlUnique(String url) {
		String newUrl = url;
		if(null == newUrl){
			return null;
		}
		
		// mIsRefreshCurrentPage works as a one-shot flag: one load skips the token and channel
		// rewrite, and the flag is cleared here.
		if (!mIsRefreshCurrentPage) {
			if (newUrl != null && !newUrl.equals("") && !newUrl.startsWith("javascript:")) {
				newUrl = updateURLWithToken(newUrl);
			}

			if (newUrl != null && !newUrl.equalsIgnoreCase("") && !newUrl.startsWith("javascript:")) {
				newUrl = updateURLWithCMChannel(newUrl);
			}
		} else {
			mIsRefreshCurrentPage = false;
		}
		NLog.i(TAG, "url with token is : " + newUrl);
		return newUrl;
	}

	/*
	 * 函数名：updateURLWithToken
	 * 功能描述：跟据token信息，更新Url
	 * 参数：url
	 * 返回值：String
	 * 类型：private 
	 */
	private String updateURLWithToken(String url){
		String ret = url;
		NLog.d(TAG, "updateURLWithToken, url = " + url);
		String currtoken = MgSdkAppInfo.getTokenId();
		if (currtoken != null && !currtoken.equalsIgnoreCase("")) {
			// has token, check the token is old
			if (url.contains("tokenid=")) {

				// Example with current token "new": for "h?a=1&tokenid=old&b=2", idx points at
				// "tokenid=" and fidx at "&b", so the result is "h?a=1&tokenid=new&b=2". When
				// there is no later "&", everything after "tokenid=" is the old value.
				int idx = url.indexOf("tokenid=");
				int fidx = url.indexOf("&", idx);
				String oldToken;
				if (fidx == -1) {
					oldToken = url.substring(idx + "tokenid=".length());
				} else {
					oldToken = url.substring(idx + "tokenid=".length(), fidx);
				}
				// The comparison ignores case, so a token that differs only in letter case is left
				// unchanged.
				if (!oldToken.equalsIgnoreCase(currtoken)) {
					// replace only the token value itself
					ret = url.substring(0, idx + "tokenid=".length()) + currtoken
							+ (fidx == -1 ? "" : url.substring(fidx));
				}

			} else {
				// no token
				if (!ret.contains("?")) {
					// no ?
					ret = ret + "?";
				} else {
					// "h" becomes "h?tokenid=T", "h?" becomes "h?tokenid=T", and "h?a=1" becomes
					// "h?a=1&tokenid=T".
					if (!ret.endsWith("?")) {
						ret = ret + "&";
					}
				}
				ret = ret + "tokenid=" + currtoken;
			}
		}
		return ret;
	}
	
	/*
	 * 函数名：updateURLWithCMChannel
	 * 功能描述：更新Url中的渠道信息
	 * 参数：url
	 * 返回值：String
	 * 类型：public
	 */
	public static String updateURLWithCMChannel(String url) {
		// With no channel configured, the URL is returned unchanged.
		String cmChannel = MgSdkAppInfo.getChannel();
		if (cmChannel != null && !cmChannel.equalsIgnoreCase("")) {
		    String ret = url;
		
            boolean hasCM = true;
		    try {
		        // Uri.parse detects a cm query parameter; if parsing throws, a plain "cm="
		        // substring test is used instead.
		        Uri uri = Uri.parse(url);
		        if (uri.getQueryParameter("cm") == null) {
		            hasCM = false;
		        }
		    } catch (RuntimeException e) {
		        if (!url.contains("cm=")) {
		            hasCM = false;
		        }
		    }
		
            if (hasCM) {
		        try {
	                int idx = url.indexOf("&cm=");
	                // Only "&cm=" is searched, so when cm is the first parameter ("h?cm=x") the
	                // URL is returned unchanged, even if its value differs.
	                if (idx == -1) {
	                    return url;
	                }
                    int fidx = url.indexOf("&", idx + "&cm=".length());
                    String oldCMChannel;
                    if (fidx == -1) {
                        oldCMChannel = url.substring(idx + "&cm=".length());
                    } else {
                        oldCMChannel = url.substring(idx + "&cm=".length(), fidx);
                    }

                    // Example with channel "C2": "h?a=1&cm=C1&b=2" becomes "h?a=1&cm=C2&b=2", and
                    // a value that differs only in case is kept.
                    if (!oldCMChannel.equalsIgnoreCase(cmChannel)) {
                        if (fidx == -1) {
                            ret = url.substring(0, idx + "&cm=".length()) + cmChannel;
                        } else {
                            ret = url.substring(0, idx + "&cm=".length()) + cmChannel + url.substring(fidx);
                        }
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    // If the substring work fails, the original URL is returned.
                    ret = url;
                }
		    } else {
		        // no cm=
		        if (!ret.contains("?")) {
                    // no ?
                    ret = ret + "?";
                } else {
                    if (!ret.endsWith("?")) {
                        ret = ret + "&";
                    }
                }
                // The same "?" or "&" rule as the token is used, for example "h?a=1" becomes
                // "h?a=1&cm=C".
                ret = ret + "cm=" + cmChannel;
		    }
		    
		    NLog.d(TAG, "updateURLWithCMChannel, url = " + url + " \nresult = " + ret);
		    return ret;
		}
		return url;
	}
	
	/*
	 * 函数名：setmIsOutOfStation
	 * 功能描述：设置是不是流量页
	 * 参数：true or false
	 * 返回值：void
	 * 类型：public 
	 */
	public void setmIsOutOfStation(boolean mIsOutOfStation) {
        // Takes effect on the next loadUrl; while true, URLs are loaded without token or channel
        // rewriting.
        this.mIsOutOfStation = mIsOutOfStation;
    }
}
