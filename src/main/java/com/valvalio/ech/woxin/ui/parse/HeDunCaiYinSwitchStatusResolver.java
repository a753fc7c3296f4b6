/*
 * Parses the switch-status query under node.resultObj into a Map holding desc, descDetail,
 * call_switch, colourPrintPackage and colourPrintPackageStatistics, and posts it as RESP_SUCCESS
 * (what 22). A server error, a transport error or an exception while parsing posts RESP_FAILURE
 * (what 11) with a String message. All messages go out through popMsg.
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

/**
 * 彩印开关状态查询
 */
public class HeDunCaiYinSwitchStatusResolver extends HttpJsonResolver<JSONObject>{

	public static final String TAG = "HeDunCaiYinSwitchStatusResolver";
	
	public static final int RESP_FAILURE 	= 11;	// 失败
	/**
	 * The codes 11 and 22 differ from the 9 and 10 used by the open/close resolver.
	 */
	public static final int RESP_SUCCESS 	= 22;	// 请求成功
	
	public HeDunCaiYinSwitchStatusResolver(Handler handler) {
		super(handler);
	}
	
	public HeDunCaiYinSwitchStatusResolver(Handler handler, Context context) {
		super(handler, context);
	}
	
	@Override
	public void onResponseFailed(int statusCode, String content, Throwable error) {
		popMsg(RESP_FAILURE, "获取彩印开关状态出错啦！");
	}

	@Override
	public void onResponseSuccess(JSONObject json) {
		Map<String, Object> resultData = new HashMap<String, Object>();
		try{
			JSONObject node = JsonUtils.getJSONObject(json, "node");
			if("1".equals(JsonUtils.getString(node, "resultCode"))){
				JSONObject resultObj = JsonUtils.getJSONObject(node, "resultObj");
				if(resultObj == null){
					// A success without resultObj still posts RESP_SUCCESS, but with a null obj,
					// so a receiver must check for null before casting to Map.
					popMsg(RESP_SUCCESS, null);
					return;
				}
				resultData.put("desc", JsonUtils.getString(resultObj, "desc"));
				resultData.put("descDetail", JsonUtils.getString(resultObj, "descDetail"));
				// call_switch is kept as a String here, so a receiver compares string values
				// rather than the Integer the open/close resolver sends.
				resultData.put("call_switch", JsonUtils.getString(resultObj, "call_switch"));
				resultData.put("colourPrintPackage", JsonUtils.getString(resultObj, "colourPrintPackage"));
				resultData.put("colourPrintPackageStatistics", JsonUtils.getString(resultObj, "colourPrintPackageStatistics"));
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
			// Any Exception raised while reading the JSON is logged and turned into a failure with
			// a fixed text.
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
