/*
 * Reads one description String from node.resultObj.desc and posts it as RESP_SUCCESS (what 8); a
 * missing resultObj gives RESP_SUCCESS with a null obj. A server error, a transport error or an
 * exception while parsing posts RESP_FAILURE (what 7) with a String. On failure the receiver can
 * therefore show obj directly.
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
 * 获取彩印开通描述
 */
public class HeDunOpenCaiYinTripResolver extends HttpJsonResolver<JSONObject>{

	public static final String TAG = "HeDunDesResolver";
	
	public static final int RESP_FAILURE 	= 7;	// 失败
	public static final int RESP_SUCCESS 	= 8;	// 请求成功
	
	public HeDunOpenCaiYinTripResolver(Handler handler) {
		super(handler);
	}
	
	public HeDunOpenCaiYinTripResolver(Handler handler, Context context) {
		super(handler, context);
	}
	
	@Override
	public void onResponseFailed(int statusCode, String content, Throwable error) {
		popMsg(RESP_FAILURE, "获取数据出错啦！");
	}

	@Override
	public void onResponseSuccess(JSONObject json) {
		try{
			JSONObject node = JsonUtils.getJSONObject(json, "node");
			if("1".equals(JsonUtils.getString(node, "resultCode"))){
				JSONObject resultObj = JsonUtils.getJSONObject(node, "resultObj");
				if(resultObj == null){
					popMsg(RESP_SUCCESS, null);
					return;
				}
				String desc = JsonUtils.getString(resultObj, "desc");
				// The desc String itself is the payload, not a Map or a Bundle.
				popMsg(RESP_SUCCESS, desc);
			}else{
				String errorMessage = JsonUtils.getString(node, "errorMessage");
				if(!TextUtils.isEmpty(errorMessage)){
					popMsg(RESP_FAILURE, errorMessage);	
				}else{
					popMsg(RESP_FAILURE, "获取数据失败");	
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			popMsg(RESP_FAILURE, "获取数据异常！");
		}
	}
	
	/**
	 * Builds a new Message with the given what and obj and sends it on the inherited handler.
	 */
	private void popMsg(int what, Object obj){
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
