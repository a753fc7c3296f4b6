/*
 * Reads desc and descDetail from des_node.resultObj into a Map and posts it as RESP_SUCCESS (what
 * 2). A server error posts RESP_FAILURE (what 1) with the server's message or a fixed text. A
 * success without resultObj posts RESP_SUCCESS with a null obj. The parsing matches the status
 * resolver but starts from the des_node key.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HeDunDesResolver extends HttpJsonResolver<JSONObject>{

	public static final String TAG = "HeDunDesResolver";
	
	/**
	 * RESP_FAILURE is 1 and RESP_SUCCESS is 2.
	 */
	public static final int RESP_FAILURE 	= 1;	// 失败
	public static final int RESP_SUCCESS 	= 2;	// 请求成功
	
	public HeDunDesResolver(Handler handler) {
		super(handler);
	}

	public HeDunDesResolver(Handler handler, Context context) {
		super(handler, context);
	}
	
	@Override
	public void onResponseFailed(int statusCode, String content, Throwable error) {
	}

	@Override
	public void onResponseSuccess(JSONObject json) {
		Map<String, Object> resultData = new HashMap<String, Object>();
		try{
			JSONObject node = JsonUtils.getJSONObject(json, "des_node");
			if("1".equals(JsonUtils.getString(node, "resultCode"))){
				JSONObject resultObj = JsonUtils.getJSONObject(node, "resultObj");
				if(resultObj == null){
					popMsg(RESP_SUCCESS, null);
					return;
				}
				// Only these two keys are filled, in a map created fresh for each reply.
				resultData.put("desc", JsonUtils.getString(resultObj, "desc"));
				resultData.put("descDetail", JsonUtils.getString(resultObj, "descDetail"));
				popMsg(RESP_SUCCESS, resultData);
			}else{
				String errorMessage = JsonUtils.getString(node, "errorMessage");
				if(!TextUtils.isEmpty(errorMessage)){
					popMsg(RESP_FAILURE, errorMessage);	
				}else{
					popMsg(RESP_FAILURE, "获取数据失败");	
				}
			}
		}catch(Exception e){
			// Any Exception raised while reading the JSON is logged and turned into a RESP_FAILURE
			// with a fixed text.
			e.printStackTrace();
			popMsg(RESP_FAILURE, "获取数据异常！");
		}
	}
	
	private void popMsg(int what, Object obj){
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
