/*
 * Sends HTTP requests through two shared async clients: client for signed posts, httpClient for
 * third-party posts, gets and file downloads. A signed post first asks the cache wrapper whether a
 * cached answer was served, then authParam builds a form string of device fields plus the Base64
 * JSON payload, which is gzipped into the body. While building it, updateRequestHeaders stores
 * per-request req* headers in a thread-local that post clears before and reads right after
 * signing, so these calls must stay in that order. initPostHttpHeader adds client-wide headers
 * only for the app server URL, and post appends query fields taken from the JSON before sending.
 */
package com.valvalio.ech.woxin.http;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.constants.VersionMark;
import com.valvalio.ech.woxin.db.dao.localdb.ReqCache;
import com.valvalio.ech.woxin.http.cache.HttpCacheResponseHandler;
import com.valvalio.ech.woxin.http.cookie.CookieManager;
import com.valvalio.ech.woxin.utils.Base64;
import com.valvalio.ech.woxin.utils.CookieUtils;
import com.valvalio.ech.woxin.utils.GzipUtil;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.PreferenceUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.ValidateUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestClient {
	/**
	 * Content type sent with every post from both clients.
	 */
	public  static String HTTP_CONTENT_TYPE = "application/x-www-form-urlencoded";
	public static String HTTP_USERAGENT = "ynmobileapp_android";
	// 日志tag
	public static final String tag = "HttpRequestClient";
	/** 掌厅接口地址 (可改, 如测试时指向本机) */
	public static String MY_SERVER_URL = "https://appsrv.example/appsrv/actionDispatcher.do";

	/**
	 * Ports 80 and 443 are the library's http and https ports; both clients are shared across all
	 * calls and configured once in the static block.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
	private static AsyncHttpClient httpClient = new AsyncHttpClient(false, 80, 443);
	/**
	 * Thread-local so concurrent posts on different threads never read each other's req* headers.
	 */
	private static final ThreadLocal<Header[]> REQ_HEADERS = new ThreadLocal<Header[]>();

	static{
		// Disables Expect: 100-continue, sets 20-second connect and response timeouts, and allows
		// zero retries with a 1500 ms pause.
		HttpProtocolParams.setUseExpectContinue(client.getHttpClient().getParams(), false);
		client.setConnectTimeout(20000);
		client.setResponseTimeout(20000);
		client.setMaxRetriesAndTimeout(0, 1500);


		HttpProtocolParams.setUseExpectContinue(httpClient.getHttpClient().getParams(), false);
		httpClient.setConnectTimeout(20000);
		httpClient.setResponseTimeout(20000);
		httpClient.setMaxRetriesAndTimeout(0, 1500);

	}

	/**
	 * 初始化 HTTP 头域。
	 * @param url 请求的 URL
	 * @param param 提交数据
	 */
	private static void initPostHttpHeader(Context cont, String url, byte[] param) {
		 // Runs only when url equals MY_SERVER_URL exactly; addHeader stores client-wide defaults
		 // keyed by name, so each call replaces the previous value and later requests on client
		 // also carry them.
		 if(MY_SERVER_URL.equals(url)){
			String cookie = getMyCookie(url);
			 // X-Online-Host gets only the host part of the URL.
			 String hostDomain = getHostDomain(url);
		     client.addHeader("X-Requested-With","XMLHttpRequest");
		     client.addHeader("X-Online-Host",hostDomain);
			 client.addHeader("channel",Util.getMetaValue(cont,"BaiduMobAd_CHANNEL"));
			 client.addHeader("version",MainApplication.getIns().getVersionName());
			 client.addHeader("versionCode", "" + MainApplication.getIns().getVersionCode());
			 client.addHeader("platform",Util.getMetaValue(cont,"platform"));
			 client.addHeader("Cookie",cookie);
		     client.addHeader("Connection","Close");
			 client.addHeader("Charset", "UTF-8");
             // The gzip headers match the gzipped body that authSign produces.
             client.addHeader("Accept-Encoding", "gzip");
		     client.addHeader("Content-Encoding", "gzip");

             client.setUserAgent(HttpRequestClient.HTTP_USERAGENT);
         }

	}


	/**
	 * 获取掌厅的 Cookie,加入掌厅cookie
	 * @param url 请求的 URL
	 * @return
	 */
	public static String getMyCookie(String url) {
		// Starts from the stored cookie (null becomes empty) and, only for a logged-in user, adds
		// the SMS login cookie and cmtokenid when absent and available; stored "a=1" with token t
		// gives "a=1;…;cmtokenid=t", and an empty store gives a leading ";".
		String cookie = CookieManager.getInstance().getCookie(url);
		if (cookie == null) {
			cookie = "";
		}

		StringBuffer sbCookie = new StringBuffer();
		sbCookie.append(cookie);
		if(MainApplication.getIns().isLogin()) {
			// A substring test on the raw cookie string, so any occurrence of the name counts as
			// present.
			if (!cookie.contains("SmsNoPwdLoginCookie")){
				String smsLoginCook = CookieUtils.getMianCookie();
				if (smsLoginCook != null) {
					sbCookie.append(";");
					sbCookie.append("SmsNoPwdLoginCookie");
					sbCookie.append("=");
					sbCookie.append(smsLoginCook);
				}
			}
			if (!cookie.contains("cmtokenid")){
				String cmTokenId = CookieUtils.getCmTokenIdCookie();
				if (cmTokenId != null) {
					sbCookie.append(";");
					sbCookie.append("cmtokenid");
					sbCookie.append("=");
					sbCookie.append(cmTokenId);
				}
			}
		}

		return  sbCookie.toString();
	}
	private static String getHostDomain(String url){
		// 截取域名，跳过协议头
		int start = url.startsWith("https://") ? 8 : 7;
		if(url.indexOf('/', start) == -1) {
			return url.substring(0);
		}
		return url.substring(start,url.indexOf('/', start));
	}

	/**
	 * 参数加签
	 * @param jsonParam
	 * @return
	 */
	private static byte[] authSign(String jsonParam){
		// Builds the form string via authParam, which also records the req* headers as a side
		// effect, and gzips its bytes in the platform default charset.
		byte[] signParams = null;
		String authParam = authParam(MainApplication.getIns(), jsonParam);

		MyLog.d(tag,"authParam ="+authParam);

		if(authParam != null){
			signParams = GzipUtil.gzip(authParam.getBytes());
		}
		return signParams;
	}

	/**
	 * 根据jsonParam更新请求头。
	 * @param jsonParam Json 参数
	 */
	private static void updateRequestHeaders(String jsonParam) {
		// Null or empty input leaves the thread-local as it is; post clears it beforehand, so no
		// req* headers are sent.
		if (jsonParam == null || "".equals(jsonParam)) {
			return;
		}

		try {
			// Expects the whole string to be a JSON array, which authParam ensures by stripping
			// the "jsonParam=" prefix first.
			JSONArray jsona = new JSONArray(jsonParam);
			if(jsona != null && jsona.length() > 0 )
			{
				// Only the first array element is read. A missing "dynamicParameter" or non-array
				// input throws JSONException, which is swallowed; the req* headers are then not
				// sent with this request.
				JSONObject jsonObj = jsona.getJSONObject(0);
				String dynamicURI = JsonUtils.getString(jsonObj, "dynamicURI");
				String method = JsonUtils.getString(jsonObj.getJSONObject("dynamicParameter"), "method");
				String dynamicDataNodeName = JsonUtils.getString(jsonObj, "dynamicDataNodeName");
				REQ_HEADERS.set(new Header[]{new BasicHeader("requri",dynamicURI),
						new BasicHeader("reqmethod",method),
						new BasicHeader("reqnode",dynamicDataNodeName)});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 认证参数信息
	 * 
	 * @param contxt
	 * @param jsonParam
	 *            JSON参数
	 * @return 加密后的参数信息
	 */
	public static final String authParam(Context contxt, String jsonParam) {
		// Removes every "jsonParam=" occurrence, Base64-encodes the GBK bytes of the rest, records
		// the req* headers, then appends device, time, network, screen, signature, version,
		// payload and optional staff fields in a fixed order.
		String base64str = null;
		if (jsonParam != null && !"".equals(jsonParam)) {
			jsonParam = jsonParam.replace("jsonParam=", "");
			try {
				base64str = Base64.encode(jsonParam.getBytes("GBK"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// Called even for an empty payload; it then returns at once.
		updateRequestHeaders(jsonParam);

		StringBuffer strbuff = new StringBuffer();
		Map<String, String> deviceinfo = VersionMark.getPhoneInfo(contxt);
		// cstamp is the current time in milliseconds, so two otherwise equal requests still
		// differ.
		String cstamp = String.valueOf(System.currentTimeMillis());
		String internet = Util.getMobileNet(contxt);
		String screen = Util.getDisplayMetrix();// 屏幕尺寸分辨率 如：1280*720
		String deviceid = ValidateUtil.getDeviceKey();
		if (base64str == null) {
			base64str = "";
		}
		// md5sign is computed from the device key followed by the Base64 payload; base64str was
		// set to empty just above, so a missing payload contributes nothing.
		String md5sign = MainApplication
				.getIns()
				.s(deviceid + base64str);
		strbuff.append("deviceid=").append(deviceid).append("&appKey=")
				.append("11100").append("&cstamp=").append(cstamp)
				.append("&internet=").append(internet).append("&sys_version=")
				.append(deviceinfo.get("sdk")).append("&screen=")
				.append(screen).append("&model=").append(deviceinfo.get("model"))
				.append("&imsi=").append(deviceinfo.get("imsi"))
				.append("&imei=").append(deviceinfo.get("imei"))
				.append("&md5sign=").append(md5sign).append("&version=").append(MainApplication.getIns().getVersionName());

		 // base64str is never null here, so jsonParam= is always sent, empty when there is no
		 // payload.
		 if(base64str != null)
			 strbuff.append("&jsonParam=").append(base64str);

		// 工号
			String staffno = PreferenceUtil.getIns().getStaffNo();
			// staffno is added only when one is stored.
			if (staffno != null) {
				strbuff.append("&staffno=").append(staffno);
			}

		return strbuff.toString();
	}

	/**
	 * 生成 HTTP Cache 处理者。
	 * @param url 请求的 URL
	 * @param param 提交数据
	 * @param cacheTime 缓存
	 * @param isForceCache 是否强制获取缓存，true 将忽略缓存是否过期，否则如果缓存过期则重新请求服务器
	 * @param responseHandler 服务器响应处理者，可为 null
	 * @return 响应处理者，可为 null
	 */
	private static HttpCacheResponseHandler makeHttpCacheHandler(String url, String param, long cacheTime, boolean isForceCache,
			AsyncHttpResponseHandler responseHandler) {
		// Returns the caller's handler unchanged if it is already a cache handler, even with
		// cacheTime ≤ 0; wraps a plain handler when cacheTime > 0, keyed by the hash of url +
		// param; otherwise returns null, meaning no caching.
		HttpCacheResponseHandler handler = null;
			if (responseHandler != null) {
				if (responseHandler instanceof HttpCacheResponseHandler) {
					handler = (HttpCacheResponseHandler) responseHandler;
				} else if(cacheTime > 0) {
					ReqCache cache = new ReqCache();
					cache.setReqId((url + param).hashCode());
					cache.setUrl(url);
					cache.setParam(param);
					cache.setTimeout(cacheTime);
					handler = new HttpCacheResponseHandler(responseHandler, cache, isForceCache);
				}
			}
		return handler;
	}

	
	/**
	 * 向三方服务器发送请求。
	 * @param context 上下文
	 * @param url URL 地址，若为 null 或空则该请求不被处理
	 * @param entityBytes 请求参数
	 * @param cacheTime 缓存时间，不大于 0 则不做缓存, 否则过期后重新请求服务器
	 * @param isForceCache 如果有缓存则强制获取,否则如果缓存过期则重新请求服务器
	 * @param responseHandler 处理者
	 * @return 如果需要则返回请求句柄，否则返回 null
	 */
	public static RequestHandle postForThirdServer(Context context, String url, byte[] entityBytes, long cacheTime, boolean isForceCache,
			AsyncHttpResponseHandler responseHandler) {
		// Sends the bytes unsigned with no app headers; they are decoded as UTF-8 only to form the
		// cache key.
		RequestHandle rh = null;
		InputStreamEntity entity = null;
		if (url != null && !"".equals(url.trim())) {

			String param = "";
			try {
				param = entityBytes == null ? "" : new String(entityBytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HttpCacheResponseHandler httpCacheResponseHandler = makeHttpCacheHandler(url, param, cacheTime,
					isForceCache, responseHandler);
			// onCache() true means the cache wrapper handled the response, so no request is sent
			// and null is returned.
			if (httpCacheResponseHandler != null && httpCacheResponseHandler.onCache()) {
				return null;
			}

			// Null bytes leave the entity null, giving an empty body.
			if (entityBytes != null) {
				ByteArrayInputStream input = new ByteArrayInputStream(entityBytes);
				entity = new InputStreamEntity(input, entityBytes.length);
			}

			rh = httpClient.post(context, url, entity, HTTP_CONTENT_TYPE
					, httpCacheResponseHandler == null ? responseHandler : httpCacheResponseHandler);
		}
		return rh;
	}

	public static RequestHandle postForThirdServer(Context context, String url, byte[] entityBytes,
			AsyncHttpResponseHandler responseHandler) {
		// -1 disables caching, so makeHttpCacheHandler returns null unless the handler is already
		// a cache handler.
		return postForThirdServer(context, url, entityBytes, -1L, false, responseHandler);
	}

	public static RequestHandle get(Context context, String url, RequestParams params,
									long cacheTime, boolean isForceCache, AsyncHttpResponseHandler responseHandler) {
		// Unlike the posts there is no URL check here; the cache key uses params.toString(), or
		// empty when params is null.
		HttpCacheResponseHandler httpCacheResponseHandler = makeHttpCacheHandler(url, params == null ? "" : params.toString(),
				cacheTime, isForceCache, responseHandler);
		if (httpCacheResponseHandler != null && httpCacheResponseHandler.onCache()) {
			return null;
		}
		return httpClient.get(context, url, params, httpCacheResponseHandler == null ? responseHandler
				: httpCacheResponseHandler);
	}

	public static RequestHandle get(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		return get(context, url, params, -1L, false, responseHandler);
	}

	/**
	 * 下载大文件，支持断点等特性
	 * @param context 上下文
	 * @param url URL
	 * @param params 请求参数
	 * @param responseHandler 响应处理者
	 * @return 请求的句柄
	 */
	public static RequestHandle downloadFile(Context context, String url, RequestParams params,
			RangeFileAsyncHttpResponseHandler responseHandler) {
		// Goes straight to httpClient with no cache wrapper; the range handler lets a partial file
		// be resumed.
		return httpClient.get(context, url, params, responseHandler);
	}


    public static RequestHandle downloadFile(Context context, String url, RequestParams params,
											 FileAsyncHttpResponseHandler responseHandler) {
        return httpClient.get(context, url, params, responseHandler);
    }

	public static RequestHandle post(final Context context, String url, String jsonParam, long cacheTime, boolean isForceCache,
			AsyncHttpResponseHandler responseHandler) {
		RequestHandle rh = null;
		InputStreamEntity entity = null;
		if (url != null && !"".equals(url.trim())) {
			HttpCacheResponseHandler httpCacheResponseHandler = makeHttpCacheHandler(url, jsonParam, cacheTime,
					isForceCache, responseHandler);
			if (httpCacheResponseHandler != null && httpCacheResponseHandler.onCache()) {
				return null;
			}

			// Signing must precede initPostHttpHeader because authSign also records the req*
			// headers for this request.
			REQ_HEADERS.remove();
			byte[] signParams = authSign(jsonParam);
			Header[] reqHeaders = REQ_HEADERS.get();

			// Runs after signing, when the payload fields are already stored; headers are added
			// only for the app server URL.
			initPostHttpHeader(context, url, signParams);
			if (signParams != null) {
				ByteArrayInputStream input = new ByteArrayInputStream(signParams);
				entity = new InputStreamEntity(input, signParams.length);
			}

			try {
				// When the JSON holds both dynamicURI and method, they are URL-encoded into ynrlpd
				// and ynrlmd with '?' or '&' as needed: "…/a.do" with "/x" and "m" becomes
				// "…/a.do?ynrlpd=%2Fx&ynrlmd=m"; any parse error leaves the URL unchanged.
				if (jsonParam != null && jsonParam.contains("jsonParam=")) {
					jsonParam = jsonParam.substring(jsonParam.indexOf("jsonParam=") + "jsonParam=".length(), jsonParam.length());
					JSONArray jsonArray = new JSONArray(jsonParam);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					if (jsonObject != null) {
						String dynamicURI = JsonUtils.getString(jsonObject, "dynamicURI");
						String method = JsonUtils.getString(JsonUtils.getJSONObject(jsonObject, "dynamicParameter"), "method");

						String ynrlpd = "ynrlpd=" + URLEncoder.encode(dynamicURI);
						String ynrlmd = "ynrlmd=" + URLEncoder.encode(method);
						String requestInfo = ynrlpd + "&" + ynrlmd;
						if (!TextUtils.isEmpty(dynamicURI) && !TextUtils.isEmpty(method) && !url.contains("?")) {
							url += ("?" + requestInfo);
						} else if (!TextUtils.isEmpty(dynamicURI) && !TextUtils.isEmpty(method) && url.contains("?")) {
							url += ("&" + requestInfo);
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}

			// reqHeaders may be null; any present are sent for this request only, on top of the
			// client-wide defaults.
			rh = client.post(context, url, reqHeaders, entity, HTTP_CONTENT_TYPE
					, httpCacheResponseHandler == null ? responseHandler : httpCacheResponseHandler);
		}

		return rh;
	}

	public static RequestHandle postMyServer(Context context, String jsonParam,  long cacheTime,
											 boolean isForceCache,AsyncHttpResponseHandler responseHandler){
		// Logging is wrapped so a logging failure cannot stop the request.
		try{
			MyLog.e("HttpJsonResolver", "URL =  " + MY_SERVER_URL);
			MyLog.d("HttpJsonResolver", "reqParam =  "+ jsonParam);
		}catch (Exception e){
		}
		String url = MY_SERVER_URL;
		return post(context, url, jsonParam, cacheTime, isForceCache,
				responseHandler);
	}

	public static RequestHandle postMyServer(Context context, String jsonParam,
			AsyncHttpResponseHandler responseHandler) {
		try{
			MyLog.d("HttpJsonResolver", "reqParam ="+ jsonParam);
		}catch (Exception e){
		}
		String url = MY_SERVER_URL;
		return post(context, url, jsonParam, -1L,
				false, responseHandler);
	}

    /**
     * 输出请求的参数和cookie。
     * @param text 请求的参数和cookie
     */
	private static void writeLogintoFile(String text) {
		// Overwrites ynmcccookie.txt on each call (append is false) after showing the text in a
		// toast.
		Toast.makeText(MainApplication.getIns(), text, 30).show();
		try {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath();
			path += File.separator + "toolonglog";
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(path + File.separator + "ynmcccookie" + ".txt");
			FileWriter fw = new FileWriter(file, false);
			fw.write(text);
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Never touches the network: it forces a cache read through the wrapper, and does nothing for
	 * an empty URL or when no wrapper is built (plain handler with cacheTime ≤ 0).
	 */
	public static void getCache(Context context, String url, String jsonParam, long cacheTime, boolean isForceCache,
                                AsyncHttpResponseHandler responseHandler) {
        if (url == null || "".equals(url.trim())) {
            return;
        }

        HttpCacheResponseHandler httpCacheResponseHandler = makeHttpCacheHandler(url, jsonParam, cacheTime,
                isForceCache, responseHandler);
        if (httpCacheResponseHandler != null) {
            httpCacheResponseHandler.getCacheForce();
        }
    }
}
