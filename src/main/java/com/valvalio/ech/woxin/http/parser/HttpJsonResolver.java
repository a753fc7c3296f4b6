/*
 * Base response handler for the async HTTP client. It shows a loading dialog while a request runs,
 * captures session cookies from one dispatcher endpoint, and sends every outcome either as a
 * Handler message or to one of two abstract hooks. Success callbacks pass the JSON value to
 * onResponseSuccess as T; string bodies first go through getDesString and are parsed when they
 * look like JSON. Failures usually become NET_ERR when HttpUtils reports no network, NET_TIME_OUT
 * when no body came back, and onResponseFailed otherwise. Each onSuccess and onFailure override
 * returns early when the context is a finishing Activity.
 */
package com.valvalio.ech.woxin.http.parser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.valvalio.ech.woxin.db.dao.localdb.ReqCache;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.cache.ICacheHandler;
import com.valvalio.ech.woxin.http.cookie.CookieManager;
import com.valvalio.ech.woxin.utils.CookieUtils;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.ThirdDESToolsUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.net.URI;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class HttpJsonResolver<T> extends JsonHttpResponseHandler implements ICacheHandler{
	private static final String tag = "HttpJsonResolver";
	/**
	 * Message what-values for "no network" and for "failed with no body"; HttpTextResolver uses
	 * the same two numbers.
	 */
	public static final int NET_ERR = 88888;
	public static final int NET_TIME_OUT = 99999;
	protected Handler handler;
	/**
	 * onStart shows a dialog only when this is set, and the isFinishing guards can only stop a
	 * callback when it is set.
	 */
	private Context mContext;
	private ReqCache mReqCache;
	private boolean mIsCacheStatus;
	protected Dialog httpDialog;
	/**
	 * -1 means the default loading text; any other value is passed to DialogUtil as a resource id.
	 */
	private int dialogTxtId = -1; 
	private HttpDialogBackListener httpDialogBackListener;
	/**
	 * 设置返回键监听对象
	 * @param httpDialogBackListener
	 */
	public void setHttpDialogBackListener(HttpDialogBackListener httpDialogBackListener) {
		this.httpDialogBackListener = httpDialogBackListener;
	}
	/**
	 * With no context, onStart shows no loading dialog and callbacks are never suppressed for a
	 * finishing Activity.
	 */
	public HttpJsonResolver(Handler handler){
		this.handler=handler;
	}
	
	public HttpJsonResolver(Handler handly,Context appContext){
		mContext=appContext;
		handler=handly;
	}
	
	/**
	 * 设置提示框的文字
	 */
	public void setDialogTxt(int resId){
		this.dialogTxtId  = resId;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		setDialogTxt(dialogTxtId);
		if(mContext == null){
			return;
		}
		if(dialogTxtId == -1){
			httpDialog = DialogUtil.showLoadingDialog(mContext);
		}else{
			httpDialog = DialogUtil.showLoadingDialog(mContext, dialogTxtId);
		}
		if(httpDialog != null){
			// Passes the dialog's key events to the caller's listener; returning false when none
			// is set leaves the key to the dialog's default handling.
			httpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(httpDialogBackListener != null){
						return httpDialogBackListener.onHttpDialogBackKey(dialog, keyCode, event);
					}else{
						return false;
					}
				}
			});
		}
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		// The client calls onFinish after success or failure, so the dialog closes on either path.
		DialogUtil.dismiss(httpDialog);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		
		// Skips all handling once the hosting Activity is finishing, so no message or hook reaches
		// a closing screen.
		if(mContext instanceof Activity && ((Activity)mContext).isFinishing()){
			return;
		}
		MyLog.d(tag, "responseString ="+responseString);
		MyLog.d(tag, "statusCode ="+statusCode);
		MyLog.d(tag, "throwable ="+throwable.getLocalizedMessage());
		// Status 300 and above is an error. Below that the call is handled as a success, and the
		// body is decoded and parsed the same way as in onSuccess(String).
		if (statusCode >= 300) {//error
			if(!HttpUtils.isNetOK()){
				handler.sendMessage(handler.obtainMessage(NET_ERR));
				return;
			}
			if (responseString == null) {// 返回为空，则走超时逻辑
				handler.sendMessage(handler.obtainMessage(NET_TIME_OUT));
			} else {//返回不为空
				parseHeader(headers);
				onResponseFailed(statusCode, responseString,throwable);
			}
		} else {// success
			parseHeader(headers);
			String jsonStr = ThirdDESToolsUtil.getInstace().getDesString(responseString,"0104");// 将返回数据代解密
			try {
				// Only text starting with { or [ is parsed; anything else, or a JSONException,
				// ends the call with no hook and no message.
				if (jsonStr.startsWith("{") || jsonStr.startsWith("[")) {
					Object responseObj = new JSONTokener(jsonStr).nextValue();
					onResponseSuccess((T) responseObj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONArray errorResponse) {
		if(mContext instanceof Activity && ((Activity)mContext).isFinishing()){
			return;
		}
		MyLog.d(tag, "errorResponse ="+errorResponse);
		MyLog.d(tag, "statusCode ="+statusCode);
		MyLog.d(tag, "throwable ="+throwable.getLocalizedMessage());
		// Unlike the string variant, this network check runs whatever the status code is.
		if(!HttpUtils.isNetOK()){
			handler.sendMessage(handler.obtainMessage(NET_ERR));
			return;
		}
		if (errorResponse == null) {// 返回为空，则走超时逻辑
			handler.sendMessage(handler.obtainMessage(NET_TIME_OUT));
		} else {//返回不为空
			parseHeader(headers);
			// The JSON error body is not passed on; onResponseFailed receives null as the response
			// string.
			onResponseFailed(statusCode, null, throwable);
			return;
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		if(mContext instanceof Activity && ((Activity)mContext).isFinishing()){
			return;
		}
		MyLog.d(tag, "errorResponse ="+errorResponse);
		MyLog.d(tag, "statusCode ="+statusCode);
		MyLog.d(tag, "throwable ="+throwable.getLocalizedMessage());
		if(!HttpUtils.isNetOK()){
			handler.sendMessage(handler.obtainMessage(NET_ERR));
			return;
		}
		if (errorResponse == null) {// 返回为空，则走超时逻辑
			handler.sendMessage(handler.obtainMessage(NET_TIME_OUT));
		} else {//返回不为空
			parseHeader(headers);
			onResponseFailed(statusCode, null, throwable);
			return;
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,JSONArray response){
		if(mContext instanceof Activity && ((Activity)mContext).isFinishing()){
			return;
		}
		MyLog.d(tag, "response ="+response);
		parseHeader(headers);
		// The unchecked cast hands the array over as T, whatever T the subclass declares.
		onResponseSuccess((T) response);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,JSONObject response){
		if(mContext instanceof Activity && ((Activity)mContext).isFinishing()){
			return;
		}
		MyLog.d(tag, "response ="+response);
		parseHeader(headers);
		onResponseSuccess((T) response);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String str) {
		if(mContext instanceof Activity && ((Activity)mContext).isFinishing()){
			return;
		}
		MyLog.d(tag, "responseString ="+str);
		parseHeader(headers);
		
		// Every string body goes through getDesString before the JSON test. A result starting with
		// { becomes a JSONObject, and one starting with [ becomes a JSONArray.
		String jsonStr = ThirdDESToolsUtil.getInstace().getDesString(str,"0104");// 将返回数据代解密
		if (jsonStr.startsWith("{") || jsonStr.startsWith("[")) {
			try {
				Object responseObj = new JSONTokener(jsonStr).nextValue();
				onResponseSuccess((T) responseObj);
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached when the decoded text is not JSON-shaped or fails to parse; the original str is
		// delivered, not jsonStr.
		onResponseSuccess((T)str);
	}

	//子类实现，请求数据成功回调处理
	public abstract void onResponseSuccess(T response);
    //子类实现，请求数据失败回调处理
	public abstract void onResponseFailed(int statusCode, String responseString, Throwable throwable);
	
	/**
	 * 解析Header头信息
	 * @param headers
	 */
	private void parseHeader(Header[] headers){
		// Cookies are collected only for requests to the one dispatcher address, and only when the
		// client exposes the request URI.
		URI url = getRequestURI();
		if(url == null){
			return;
		}
		String requestUrl = url.toString();
		if(TextUtils.isEmpty(requestUrl)){
			return;
		}
		if(requestUrl.contains("https://service.example/appsrv/actionDispatcher.do") && headers != null){
			String setCookie = "set-cookie";
			String cookie;
			for(Header header : headers){
				if(header == null){
					continue;
				}
				// Header names are lowercased so Set-Cookie matches in any case. Every matching
				// header is handled, so several Set-Cookie headers are each stored in turn.
				String tmpSetCookie = header.getName().toLowerCase();
				if(tmpSetCookie.equals(setCookie)){//存cookie
					cookie = header.getValue();
					// The raw header value is stored against the dispatcher address, then split
					// into name/value pairs so two named values can be picked out.
					CookieManager.getInstance().setCookie("https://service.example/appsrv/actionDispatcher.do",cookie);
					HashMap<String, String> cookieMap = CookieUtils.parseCookiesToMap(cookie);
					if(cookieMap != null){
						String cookie2 = cookieMap.get("SmsNoPwdLoginCookie");
						// A value is saved only when it is non-empty and not the literal text
						// "null".
						if(cookie2 != null && !TextUtils.isEmpty(cookie2) && !"null".equals(cookie2)){
							CookieUtils.saveMianCookie(cookie2);
						}
						String tmToken = cookieMap.get("cmtokenid");
						if(tmToken != null && !TextUtils.isEmpty(tmToken) && !"null".equals(tmToken)){
							CookieUtils.saveCmTokenIdCookie(tmToken);
						}
					}
					
				}				
			}
		}
	}
	
	
	@Override
	public void setReqCache(ReqCache req) {
		// The cache fields are only stored and returned here; the ICacheHandler caller decides
		// what they mean.
		this.mReqCache = req;
	}
	
	@Override
	public void setCacheStatus(boolean isCache) {
		this.mIsCacheStatus = isCache;
	}

	@Override
	public  ReqCache reachReqCache() {
		return mReqCache;
	}
	
	@Override
	public boolean reachCacheStatus() {
		return mIsCacheStatus;
	}

	/**
	 * Receives every key event from the loading dialog, not only back. The returned boolean
	 * becomes the OnKeyListener result, and true consumes the event.
	 */
	public interface HttpDialogBackListener{
		/**
		 * 返回按键监听
		 */
		boolean onHttpDialogBackKey(DialogInterface dialog, int keyCode, KeyEvent event);
	}
}
