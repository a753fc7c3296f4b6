/*
 * Handles the reply to the open or close request. When node.resultCode is "1" it posts
 * RESP_SUCCESS with call_switch as an Integer; otherwise it posts RESP_FAILURE with the server's
 * message or a fixed String. Any exception while reading the reply becomes a RESP_FAILURE with a
 * fixed text. Every message is built in popMsg.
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
 * 合盾彩印开通或关闭
 */
public class HeDunCaiYinOpenCloseResolver extends HttpJsonResolver<JSONObject>{

	public static final String TAG = "HeDunCaiYinOpenCloseResolver";
	
	public static final int RESP_FAILURE 	= 9;	// 失败
	public static final int RESP_SUCCESS 	= 10;	// 请求成功
	
	public HeDunCaiYinOpenCloseResolver(Handler handler) {
		super(handler);
	}
	
	public HeDunCaiYinOpenCloseResolver(Handler handler, Context context) {
		super(handler, context);
	}
	
	@Override
	public void onResponseFailed(int statusCode, String content, Throwable error) {
		popMsg(RESP_FAILURE, "操作失败！");
	}

	@Override
	public void onResponseSuccess(JSONObject json) {
		try{
			JSONObject node = JsonUtils.getJSONObject(json, "node");
			if("1".equals(JsonUtils.getString(node, "resultCode"))){
				JSONObject resultObj = JsonUtils.getJSONObject(node, "resultObj");
				// A success without resultObj returns without posting anything to the handler.
				if(resultObj == null){
					return;
				}
				// call_switch is read as an int and boxed into msg.obj; the status resolver sends
				// the same key as a String.
				int call_switch = JsonUtils.getInteger(resultObj, "call_switch");
				popMsg(RESP_SUCCESS, call_switch);
			}else{
				String errorMessage = JsonUtils.getString(node, "errorMessage");
				if(!TextUtils.isEmpty(errorMessage)){
					popMsg(RESP_FAILURE, errorMessage);	
				}else{
					popMsg(RESP_FAILURE, "设置状态失败");	
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			popMsg(RESP_FAILURE, "设置状态异常！");
		}
	}
	
	/**
	 * Builds a new Message, sets what and obj, and sends it on the inherited handler.
	 */
	private void popMsg(int what, Object obj){
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
