/*
 * Fetches a domain value from home_node. A resultCode of "1" posts RESP_SUCCESS with the domain
 * string, or with a null obj when resultObj is absent. Other codes post RESP_FAILURE with
 * errorMessage or a default text, and any exception during parsing also posts RESP_FAILURE.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 获取白名单
 * 
 *
 */
public class WhiteDomainResolver extends HttpJsonResolver<JSONObject> {
	
	public static final String TAG = "WhiteDomainResolver";
	
	/** 获取白名单失败 */
	public static final int RESP_FAILURE = 511;
	/** 获取白名单成功 */
	public static final int RESP_SUCCESS = 512;

	public WhiteDomainResolver(Handler handler) {
		super(handler);
	}

	public WhiteDomainResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseSuccess(JSONObject result) {
		try {
			JSONObject home_node = JsonUtils.getJSONObject(result, "home_node");
			String resultCode = JsonUtils.getString(home_node, "resultCode");
			// Compared as an exact string, so only "1" reaches the success branch.
			if("1".equals(resultCode)){
				JSONObject resultObj = JsonUtils.getJSONObject(home_node, "resultObj");
				// A success with no resultObj still posts RESP_SUCCESS, so the handler must accept
				// a null obj. The return keeps a second post from following.
				if(resultObj == null){
					popMsg(RESP_SUCCESS, null);
					return;
				}
					
				String domain = JsonUtils.getString(resultObj, "domain");
				popMsg(RESP_SUCCESS, domain);
			}else{
				String errMsg = JsonUtils.getString(home_node, "errorMessage");
				if(!TextUtils.isEmpty(errMsg)){
					popMsg(RESP_FAILURE, errMsg);
				}else{
					popMsg(RESP_FAILURE, "获取数据失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			popMsg(RESP_FAILURE, "获取数据异常！");			
		}	
	}

	@Override
	public void onResponseFailed(int statusCode, String content, Throwable error) {
		/* 失败 */
		
	}
	
	/**
	 * Builds a new Message with what and obj and sends it on the inherited handler; obj is a
	 * String or null.
	 */
	private void popMsg(final int what, final Object obj) {

		Message message = new Message();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}
}
