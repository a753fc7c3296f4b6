/*
 * Wraps one shared AsyncHttpClient for JSON requests to the app's server. posts, get, delete and
 * put each resolve the relative path with getAbsoluteUrl, install a persistent cookie store and
 * attach the logged-in user's ST token as a header, except for certain request codes. Each then
 * passes the JSON reply or the error text to the HttpResponseListener, tagged with the caller's
 * requestCode. Their onStart handlers mark that requestCode in BackgroundTask's cancelable-thread
 * map. Headers are added to the static client, so values set by one call also go out with later
 * calls; uploadFile instead sends a multipart profile form synchronously over HttpURLConnection.
 */
package com.lorbemex.huilife.http;

import android.content.Context;
import android.os.Handler;

import com.lorbemex.huilife.bean.UserInfo;
import com.lorbemex.huilife.common.GlobalUser;
import com.lorbemex.huilife.util.MyApplaction;
import com.lorbemex.huilife.util.MyProperUtil;
import com.lorbemex.huilife.util.SharedPreferencesUtils;
import com.lorbemex.huilife.util.StringUtils;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class CoreHttpClient {
	/**
	 * Shared by every request method. The static block gives it a 20,000 ms timeout.
	 */
	public static AsyncHttpClient client;

	static {
		client = new AsyncHttpClient();
		client.setTimeout(20000);
	}

	/**
	 * Picks the server root. When the debugMode preference isTest is on, the workMode preference
	 * test chooses between two test hosts. Otherwise the "url" property is used, and the value "0"
	 * falls back to a default host. The root is read again on every request, so a change to these
	 * preferences applies to the next call.
	 */
	public static String getBaseUrl() {
		String url = "";
		url = MyProperUtil.getValue("url").trim();
		if ("0".equals(url)) {
		}

		boolean flag = SharedPreferencesUtils.getBooleanPreferences(
				"debugMode", "isTest");
		if (flag) {
			// 调试模式 , 读取用户的配置
			boolean workModel = SharedPreferencesUtils.getBooleanPreferences(
					"workMode", "test");
			if (workModel) {
				url = "http://203.0.113.10:8083/erkuai";
			} else {
				url = "http://203.0.113.10:8084/erkuai";
			}
		} else {
			// 关闭调试模式 , 使用默认的生产环境
			url = MyProperUtil.getValue("url").trim();
			if ("0".equals(url)) {
				url = "http://203.0.113.10:8084/erkuai";
			}
		}
		return url;
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		String url = getBaseUrl() + relativeUrl;
		// An empty segment right after the root means the caller built the path without a user id,
		// so the stored uid is inserted: root + "//list" becomes root + "/" + uid + "/list".
		if (url.contains("/erkuai//")) {
			LogUtils.i("用户信息丢失-->" + url);
			String uid = SharedPreferencesUtils.getStringPreferences("user",
					"uid");
			String temp = "/" + uid + "/";
			url = url.replace("/erkuai//", "/erkuai" + temp.toString());
		}
		return url;
	}

	/**
	 * Sends requestParams as a UTF-8 JSON body; a null or empty string sends the POST with no
	 * body.
	 */
	public static void posts(final String url, final String requestParams,
			final HttpResponseListener listen, final int requestCode) {
		// 日志
		if (requestParams != null) {
			LogUtils.i("请求信息：" + getAbsoluteUrl(url) + ": "
					+ requestParams.toString());
		} else {
			LogUtils.i("请求信息：" + getAbsoluteUrl(url) + ": null");
		}
		Context context = MyApplaction.getInstance().context;
		// A new cookie store backed by the application context is set on each call, so cookies
		// persist across app launches.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		client.setCookieStore(myCookieStore);
		StringEntity entity = null;
		if (StringUtils.isNotEmpty(requestParams)) {
			try {
				entity = new StringEntity(requestParams, "utf-8");
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}
		// Request codes 401 and 121 go without a token being added. Every other code dereferences
		// the global user's attributes, so a user must already be set.
		if (!(401 == requestCode || 121 == requestCode)) {
			UserInfo user = GlobalUser.getInstance().getUser();
			String token = user.getAttributes().get("ST");
			client.addHeader("ST", token);
		}

		// Added as a client header on top of the content type passed along with the entity.
		client.addHeader("Content-Type", "application/json");
		client.post(MyApplaction.getInstance().context, getAbsoluteUrl(url),
				entity, "application/json;charset=UTF-8",
				new JsonHttpResponseHandler() {
					/** json解析成功 */
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						LogUtils.i("返回信息：" + response.toString());
						// An exception thrown by the listener's success handler is turned into
						// onFailure with the exception text, so the caller still receives one
						// outcome.
						try {
							listen.onSuccess(response, requestCode);

						} catch (Exception e) {
							e.printStackTrace();
							listen.onFailure(e.toString(), requestCode);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						LogUtils.i("返回信息：" + responseString + "---\n"
								+ throwable.getMessage());
						// Non-JSON error bodies reach the listener as their raw text.
						listen.onFailure(responseString, requestCode);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						LogUtils.i("返回信息：" + errorResponse + "---\n"
								+ throwable.getMessage());
						// When there is no JSON error body, the throwable's string form is passed
						// instead; String.valueOf never yields null.
						listen.onFailure(errorResponse != null ? errorResponse.toString()
								: String.valueOf(throwable), requestCode);
					}

					@Override
					public void onStart() {
						super.onStart();
						// Records the requestCode as started in the shared cancelable-thread map.
						BackgroundTask.getCancelableThreads().put(requestCode,
								true);
					}
				});
	}

	/**
	 * params become the query string. Request code 153 is sent without the token.
	 */
	public static void get(final String url, final RequestParams params,
			final HttpResponseListener listen, final int requestCode) {
		if (params != null) {
			// 日志
			LogUtils.i("请求信息：" + getAbsoluteUrl(url) + ": " + params.toString());
		} else {
			LogUtils.i("请求信息：" + getAbsoluteUrl(url) + ": null");
		}
		// Errors during setup, such as a missing user, are printed and swallowed, and the listener
		// then gets no callback.
		try {
			Context context = MyApplaction.getInstance().context;
			PersistentCookieStore myCookieStore = new PersistentCookieStore(
					context);
			client.setCookieStore(myCookieStore);
			if (requestCode != 153) {
				UserInfo user = GlobalUser.getInstance().getUser();
				String token = user.getAttributes().get("ST");
				client.addHeader("ST", token);
			}
			client.get(MyApplaction.getInstance().context,
					getAbsoluteUrl(url), params, new JsonHttpResponseHandler() {
						/** json解析成功 */
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							// 日志
							LogUtils.i("返回信息：" + response.toString());
							try {
								listen.onSuccess(response, requestCode);
							} catch (Exception e) {
								e.printStackTrace();
								listen.onFailure(e.toString(), requestCode);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
							LogUtils.i("返回信息：" + responseString + "---\n"
									+ throwable.getMessage());
							listen.onFailure(responseString, requestCode);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							LogUtils.i("返回信息：" + errorResponse + "---\n"
									+ throwable.getMessage());
							listen.onFailure(errorResponse != null ? errorResponse.toString()
									: String.valueOf(throwable), requestCode);
						}

						@Override
						public void onStart() {
							super.onStart();
							BackgroundTask.getCancelableThreads().put(
									requestCode, true);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * DELETE with no body and always with the token. Any exception during setup is discarded
	 * without notifying the listener.
	 */
	public static void delete(final String url, final HttpResponseListener listen, final int requestCode) {
		LogUtils.i("请求信息：" + getAbsoluteUrl(url) + ": null");
		try {
			Context context = MyApplaction.getInstance().context;
			PersistentCookieStore myCookieStore = new PersistentCookieStore(
					context);
			client.setCookieStore(myCookieStore);
			UserInfo user = GlobalUser.getInstance().getUser();
			String token = user.getAttributes().get("ST");
			client.addHeader("ST", token);
			client.delete(MyApplaction.getInstance().context, getAbsoluteUrl(url),
					new JsonHttpResponseHandler() {
						/** json解析成功 */
						@Override
						public void onSuccess(int statusCode, Header[] headers,
											  JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							// 日志
							LogUtils.i("返回信息：" + response.toString());
							try {
								listen.onSuccess(response, requestCode);
							} catch (Exception e) {
								e.printStackTrace();
								listen.onFailure(e.toString(), requestCode);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
											  String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
							LogUtils.i("返回信息：" + responseString + "---\n"
									+ throwable.getMessage());
							listen.onFailure(responseString, requestCode);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
											  Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							LogUtils.i("返回信息：" + errorResponse + "---\n"
									+ throwable.getMessage());
							listen.onFailure(errorResponse != null ? errorResponse.toString()
									: String.valueOf(throwable), requestCode);
						}

						@Override
						public void onStart() {
							super.onStart();
							BackgroundTask.getCancelableThreads().put(
									requestCode, true);
						}
					});
		} catch (Exception e) {
		}
	}

	/**
	 * Same flow as posts but uses PUT and always adds the token. Exceptions while building the
	 * body or reading the token are swallowed without a callback.
	 */
	public static void put(final String url,
			final String requestParams, final HttpResponseListener listen, final int requestCode) {
		LogUtils.i("请求信息：" + getAbsoluteUrl(url) + ": null");
		try {
			Context context = MyApplaction.getInstance().context;
			PersistentCookieStore myCookieStore = new PersistentCookieStore(
					context);
			client.setCookieStore(myCookieStore);
			StringEntity param = null;
			if (StringUtils.isNotEmpty(requestParams)) {
				param = new StringEntity(requestParams, "utf-8");
			}

			UserInfo user = GlobalUser.getInstance().getUser();
			String token = user.getAttributes().get("ST");
			client.addHeader("ST", token);

			client.put(MyApplaction.getInstance().context, getAbsoluteUrl(url),
					param, "application/json;charset=UTF-8",
					new JsonHttpResponseHandler() {
						/** json解析成功 */
						@Override
						public void onSuccess(int statusCode, Header[] headers,
											  JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							// 日志
							LogUtils.i("返回信息：" + response.toString());
							try {
								listen.onSuccess(response, requestCode);
							} catch (Exception e) {
								e.printStackTrace();
								listen.onFailure(e.toString(), requestCode);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
											  String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
							LogUtils.i("返回信息：" + responseString + "---\n"
									+ throwable.getMessage());
							listen.onFailure(responseString, requestCode);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
											  Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							LogUtils.i("返回信息：" + errorResponse + "---\n"
									+ throwable.getMessage());
							listen.onFailure(errorResponse != null ? errorResponse.toString()
									: String.valueOf(throwable), requestCode);
						}

						@Override
						public void onStart() {
							super.onStart();
							BackgroundTask.getCancelableThreads().put(
									requestCode, true);
						}
					});
		} catch (Exception e) {
		}
	}

	/**
	 * Posts a multipart form to an absolute actionUrl that is not passed through getAbsoluteUrl.
	 * The JSON and multipart headers left on the shared client are removed so the library can set
	 * its own, but the added Charset header stays for later calls. The reply is only logged; the
	 * returned RequestHandle lets the caller cancel.
	 */
	public static RequestHandle uploadFile(String actionUrl,
			RequestParams params) {
		client.addHeader("Charset", "UTF-8");
		client.removeHeader("Content-Type");
		client.removeHeader("boundary");
		client.removeHeader("Content-Disposition");

		RequestHandle requestHandle = client.post(actionUrl, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtils.i(responseString);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						LogUtils.i(responseString);
					}
				});

		return requestHandle;
	}

	/**
	 * Blocking multipart POST of nickName, city and, optionally, an image file, so it must run off
	 * the main thread. Returns the server's "code", or 100 if no code was read. The handler
	 * receives that code on success, or message 1 on any exception.
	 */
	public static int uploadFile(String actionUrl, String nickName,
			String city, String headerImageName, String headerIamge,
			Handler handler, int action) {
		LogUtils.i("请求信息：" + actionUrl + ": " + "nickName:" + nickName
				+ ";city:" + city + ";headerImageName:" + headerImageName
				+ ";headerIamge:" + headerIamge);
		// Returned unchanged when an exception occurs before the response is parsed.
		int code = 100;
		boolean failed = false;
		try {
			String end = "\r\n";
			String twoHyphens = "--";
			// The same boundary must appear in the Content-Type header and in every part
			// delimiter.
			String boundary = "*****";
			URL url = new URL(actionUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			/** * 设置关键值 */
			con.setDoInput(true); // 允许输入流
			con.setDoOutput(true); // 允许输出流
			con.setUseCaches(false); // 不允许使用缓存
			con.setConnectTimeout(10000);
			con.setRequestMethod("POST"); // 请求方式
			con.setRequestProperty("Connection", "Keep-Alive"); // 保持连接
			con.setRequestProperty("Charset", "UTF-8"); // 设置编码

			UserInfo user = GlobalUser.getInstance().getUser();
			String token = user.getAttributes().get("ST");
			con.setRequestProperty("ST", token);

			con.setRequestProperty("Content-Type", "multipart/form-data;"
					+ "boundary=" + boundary);

			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
/***************************************
* 发送上传参数部分 *
***************************************/
			if (nickName == null) {
				nickName = "";
			}
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; name=\"nickName\""
					+ end);
			ds.writeBytes(end);
			// writeBytes keeps only the low byte of each char. Decoding the default-charset bytes
			// as ISO-8859-1 maps each byte to one char, so a multi-byte name is written byte for
			// byte.
			ds.writeBytes(new String(nickName.getBytes(), "ISO-8859-1"));
			ds.writeBytes(end);
			// 城市
			if (city == null) {
				city = "";
			}
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; name=\"city\"" + end);
			ds.writeBytes(end);
			ds.writeBytes(new String(city.getBytes(), "ISO-8859-1"));
			ds.writeBytes(end);

/***************************************
* 发送上传头像数据部分 *
***************************************/
			if (headerImageName != null && !"".equals(headerImageName)
					&& headerIamge != null && !"".equals(headerIamge)) {
				// 拼装数据头
				StringBuffer bufferHeaderImage = new StringBuffer();
				bufferHeaderImage.append(twoHyphens + boundary + end);

				bufferHeaderImage
						.append("Content-Disposition: form-data; name=\"headerImage\";filename=\""
								+ headerImageName + "\"" + end);
				ds.writeBytes(bufferHeaderImage.toString());
				ds.writeBytes(end);

				// 读取头像
				FileInputStream fStream = new FileInputStream(headerIamge);
				// 每次读取1KB
				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];
				int length = -1;
				// 从文件读取数据到缓冲区
				while ((length = fStream.read(buffer)) != -1) {
					// 将数据写入数据流中
					ds.write(buffer, 0, length);
				}
				ds.writeBytes(end);
				// The closing delimiter is the boundary followed by a trailing "--".
				ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

				fStream.close();
				ds.flush();
			} else {

				ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
				ds.flush();
			}

/***************************
* 获取头像更新成功后返回的信息 *
***************************/
			InputStream is = con.getInputStream();
			int ch;
			StringBuffer b = new StringBuffer();
			// Each byte read becomes one char.
			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}

			String responseContent = b.toString().trim();
			JSONObject responseJsonObject = new JSONObject(responseContent);
			// getInt throws if "code" is missing. The catch below then sends message 1 and the
			// method returns 100.
			code = responseJsonObject.getInt("code");
			JSONObject messageObject = responseJsonObject
					.optJSONObject("message");
			UserInfo userInfo = UserInfo.fromJsonObject(messageObject);
			// Action 21 copies only the header image into the global user; any other action leaves
			// the global user unchanged.
			switch (action) {
			case 21:
				UserInfo userInfo1 = GlobalUser.getInstance().getUser();
				userInfo1.setHeaderImage(userInfo.getHeaderImage());
				GlobalUser.getInstance().setUser(userInfo1);
				break;

			default:
				break;
			}
			ds.close();
			con.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			// The flag keeps the finally block from sending a second message, so the handler
			// receives exactly one.
			failed = true;
			if (handler != null) {
				handler.sendEmptyMessage(1);
			}
		} finally {
			if (handler != null && !failed) {
				handler.sendEmptyMessage(code);
			}
		}
		return code;
	}

	/**
	 * Behaves like the four-argument posts, except that onStart marks the requestCode only when
	 * isShowLoading is true.
	 */
	public static void posts(final String url, final String requestParams,
			final HttpResponseListener listen, final int requestCode,
			final boolean isShowLoading) {
		// 日志
		if (requestParams != null) {
			LogUtils.i("请求信息：" + getAbsoluteUrl(url) + ": "
					+ requestParams.toString());
		} else {
			LogUtils.i("请求信息：" + getAbsoluteUrl(url) + ": null");
		}
		Context context = MyApplaction.getInstance().context;
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		client.setCookieStore(myCookieStore);
		StringEntity entity = null;
		if (StringUtils.isNotEmpty(requestParams)) {
			try {
				entity = new StringEntity(requestParams, "utf-8");
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}
		if (!(401 == requestCode || 121 == requestCode)) {
			UserInfo user = GlobalUser.getInstance().getUser();
			String token = user.getAttributes().get("ST");
			client.addHeader("ST", token);
		}

		client.addHeader("Content-Type", "application/json");
		client.post(MyApplaction.getInstance().context, getAbsoluteUrl(url),
				entity, "application/json;charset=UTF-8",
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						LogUtils.i("返回信息：" + responseString + "---\n"
								+ throwable.getMessage());
						listen.onFailure(responseString, requestCode);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						LogUtils.i("返回信息：" + errorResponse + "---\n"
								+ throwable.getMessage());
						listen.onFailure(errorResponse != null ? errorResponse.toString()
								: String.valueOf(throwable), requestCode);
					}

					@Override
					public void onStart() {
						super.onStart();
						if (isShowLoading) {
							BackgroundTask.getCancelableThreads().put(
									requestCode, true);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// 日志
						LogUtils.i("返回信息：" + response.toString());
						try {
							listen.onSuccess(response, requestCode);

						} catch (Exception e) {
							e.printStackTrace();
							listen.onFailure(e.toString(), requestCode);
						}
					}
				});
	}
}
