/*
 * Sends JSON POST requests: each call builds a signed entity from the request object, gives the
 * handler the full URL for its logs, then posts to baseUrl plus uri through one shared
 * AsyncHttpClient.
 */
package com.evrovan.harasssdk.http;

import android.content.Context;

import com.evrovan.harasssdk.bean.BaseRequest;
import com.evrovan.harasssdk.request.RequestEntityBuilder;
import com.evrovan.jlog.JLog;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.HttpEntity;

public class ApiClient {
	public static final String logTag="c";
	//服务地址，可设置（测试指向本机）
	public static String baseUrl = "http://203.0.113.10:8090/harass/";
	private static AsyncHttpClient client = new AsyncHttpClient(false, 8080, 8443);
	//业务普通post方法
	public static void post(Context ctx,String uri, BaseRequest requestObj,ApiResponseHandler handler) {
		client.setTimeout(AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT);
		// One retry with a 1000 ms pause, reapplied on every call because the static client is
		// shared.
		client.setMaxRetriesAndTimeout(1,1000);

		HttpEntity entity=null;
		String url = baseUrl + uri;
		try {
			entity = RequestEntityBuilder.buildEntity(uri,requestObj);
			JLog.d(logTag, "BASE_URL:" + baseUrl + "  uri--->>" + uri);
		} catch (Exception e) {
			e.printStackTrace();
		}

		handler.setHeadApi(url);
        client.post(ctx, url, entity, "application/json;charset=UTF-8", handler);
	}
}
