/*
 * Builds and sends one encoded ad request for an ad unit, then turns the server reply into either
 * a loaded-ad object or an error for the listener. startRequestAd copies a shared base JSON
 * template, lets packAdData add the unit, time and optional caller parameters, zips and encodes
 * the body and posts it through HttpRequest. The reply arrives in mHttpRequestListener, which
 * passes the text to parseResponseData. Every outcome except the offline check goes through
 * HtmlHandler, so the listener is called on the main thread. Only parameters set with setParameter
 * before startRequestAd end up in the request.
 */
package com.zendarel.bussiness.html;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdKeys;
import com.zendarel.MIGUHtmlAdListener;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.param.AdParam;
import com.zendarel.param.Constants;
import com.zendarel.param.RequestData;
import com.zendarel.param.ResponseData;
import com.zendarel.utils.Encrypter;
import com.zendarel.utils.Logger;
import com.zendarel.utils.NetworkUtil;
import com.zendarel.utils.net.HttpRequest;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * 广告逻辑处理类
 *
 */
public class HtmlAd {
	private HtmlHandler muihandler;
	private Context mContext;
	protected AdParam mParams;
	private String mAdUnitId = "";
	private ResponseData mResponseData;
	private MIGUHtmlAdListener mlistener;
	/**
	 * Base request template, built once by RequestData.packData and shared by every instance; each
	 * request works on a copy, so the template itself is only read after it is built.
	 */
	private static JSONObject requestJson;
	/**
	 * When non-empty and MIGUAdKeys.IS_DEBUG is true, this text replaces the real response body
	 * before parsing.
	 */
	public static String testData = "";

	public HtmlAd(Context context, String adUnitId, MIGUHtmlAdListener listener) {
		// Requests are always tagged with the BANNER ad type.
		mParams = new AdParam(context, AdEnum.AdType.BANNER, adUnitId);
		this.mContext = context;
		this.mlistener = listener;
		this.mAdUnitId = adUnitId;
		mResponseData = new ResponseData(mContext);
		
		// The handler runs on the main looper, so results that arrive on the network callback
		// reach the listener on the main thread.
		muihandler = new HtmlHandler();
		muihandler.setOutListener(this.mlistener);
	}

	/**
	 * 设置广告参数
	 * 
	 * @param name
	 * @param value
	 */
	public void setParameter(String name, String value) {
		mParams.setParameter(name, value);
		
	}

	/**
	 * Adds per-request fields to the given JSON in place and returns the same object. geo,
	 * context, stbid and usergroup are added only when non-empty. appid comes from setParameter
	 * first and then from RequestData.getAppid; if both are empty it throws MIGUAdError 71005,
	 * which startRequestAd posts as a failure.
	 */
	private JSONObject packAdData(JSONObject requestJson) throws Exception {
		JSONObject json = requestJson;

		json.put("adunitid", mParams.getAdUnitId());
		json.put("adw", "");
		json.put("adh", "");
		json.put("isboot", mParams.getIsBoot());
		// Unix time in whole seconds, as produced by getTS.
		json.put("ts", getTS());
		json.put("ext", mParams.getParameter("ext"));
		json.put("js_call_native", "1");
		
		String geo = mParams.getParameter("geo");
		if(!TextUtils.isEmpty(geo)) {
			json.put("geo", geo);
		}
		
		String context = mParams.getParameter("context");
		if(!TextUtils.isEmpty(context)) {
			json.put("context", context);
		}
		
		String stbid = mParams.getParameter("stbid");
		if(!TextUtils.isEmpty(stbid)) {
			json.put("stbid", stbid);
		}
		
		String usergroup = mParams.getParameter("usergroup");
		if(!TextUtils.isEmpty(usergroup)) {
			json.put("usergroup", usergroup);
		}

		String appid = mParams.getParameter("appid");
		if (TextUtils.isEmpty(appid)) {// 优先使用上层设置的appid
			appid = RequestData.getAppid(mContext);
		}
		if (TextUtils.isEmpty(appid)) {
			Logger.e_dev("Ad_Android_SDK", "invalid appid!");
			throw new MIGUAdError(71005);
		}
		json.put("appid", appid);
		return json;
	}
	
	HttpRequest.HttpRequestListener mHttpRequestListener = new HttpRequest.HttpRequestListener() {

		@Override
		public void onResult(byte[] result) {
			try {
				if (result != null) {
					String data = EncodingUtils.getString(result, "utf-8");
					// The debug override applies only when a body was actually received.
					if(!TextUtils.isEmpty(testData)&&MIGUAdKeys.IS_DEBUG){
						data = testData;
					}
					
					parseResponseData(data);
				} else {
					// A null body is only logged, and no callback reaches the listener.
					Logger.e_dev("Ad_Android_SDK", "Invalid response data!");
				}
			} catch (MIGUAdError e) {
				muihandler.sendMsg(HtmlHandler.MSG_OUT_AD_FAILED, e);
			} catch (Exception e) {
				// Any exception from parsing other than MIGUAdError is reported to the listener as
				// error 71003.
				MIGUAdError AdError = new MIGUAdError(71003);
				muihandler.sendMsg(HtmlHandler.MSG_OUT_AD_FAILED, AdError);
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Exception e, int errorCode) {
			// The error code supplied by HttpRequest is passed straight into the MIGUAdError.
			MIGUAdError AdError = new MIGUAdError(errorCode);
			muihandler.sendMsg(HtmlHandler.MSG_OUT_AD_FAILED, AdError);
			
		}

		@Override
		public void onBufferReceive(byte[] buffer) {
			
		}
	};

	/**
	 * 请求广告
	 */
	public synchronized void startRequestAd() {
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			// When offline, no request is sent, and the failure goes directly to the listener on
			// the calling thread instead of through the handler.
			mlistener.onAdFailed(new MIGUAdError(71003));
			return;
		}
		
		Logger.i_dev("Ad_Android_SDK", AdEnum.AdType.BANNER + ", " + mParams.getAdUnitId());
		Logger.i_dev("Ad_Android_SDK", AdEnum.AdType.BANNER + " is requesting" + this.toString());
		if(requestJson == null){
			requestJson = RequestData.packData();
		}
		int batch_cnt = 1;
		
		try {
			// Copying through toString gives packAdData a fresh object, so one request's fields
			// never stay in the shared template.
			JSONObject data = packAdData(new JSONObject(requestJson.toString()));
			// batch_cnt is always 1 and is sent as the string "1".
			data.put("batch_cnt", batch_cnt + "");
			Logger.i("Ad_Android_SDK", "send:" + data.toString());
			Logger.writeLog(mContext, data.toString(), 2);
			// The plain JSON is logged first; only the zipped and encoded bytes are sent.
			byte[] zipdata = Encrypter.zip5xEncode(data.toString().getBytes());
			HttpRequest request = new HttpRequest();
			request.setConnectType(1);
			// The preview flag selects the preview server with no query string. Otherwise the
			// query is "cid=" plus the ad unit id, for example "cid=abc" for unit "abc".
			if (MIGUAdKeys.IS_PREVIEW) {
				request.setRequest(Constants.PREVIEW_URL_SERVER, null, zipdata);
			} else {
				String cidStr = "cid=" + mAdUnitId;
				request.setRequest(Constants.URL_SERVER, cidStr, zipdata);
			}
			request.startRequest(mHttpRequestListener);
		} catch (MIGUAdError e) {
			muihandler.sendMsg(HtmlHandler.MSG_OUT_AD_FAILED, e);
		} catch (Exception e) {
			muihandler.sendMsg(HtmlHandler.MSG_OUT_AD_FAILED, new MIGUAdError(71003));
		}
	}
	
	/**
	 * Replaces mResponseData with a fresh parse of this reply. Only rc 70200 produces an HtmlData,
	 * which is posted as loaded; any other rc is posted as a MIGUAdError carrying that rc. A
	 * MIGUAdError thrown by parseData propagates to onResult, which posts it as a failure.
	 */
	private void parseResponseData(String data) throws MIGUAdError {
		mResponseData = new ResponseData(mContext);
		mResponseData.parseData(data,mParams.getAdUnitId());
		if (70200 == mResponseData.rc) {
			HtmlData mhtmldata = new HtmlData(mResponseData, mContext, mParams);
			muihandler.sendMsg(HtmlHandler.MSG_OUT_AD_RECEIVE, mhtmldata);
		} else {
			muihandler.sendMsg(HtmlHandler.MSG_OUT_AD_FAILED, new MIGUAdError(mResponseData.rc));
			return;
		}
	}

	private String getTS() {
		// Integer division drops the milliseconds, so 1700000000123 becomes "1700000000".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}


}
