/*
 * Parses the remaining-shake-count response into a map and posts it to the caller's Handler.
 * onResponseSuccess reads shakeCnt_node; on resultCode "1" it copies cnt, desc, descUrl and
 * backGround from resultObj into the map and sends RESP_SUCCESS. Any other code sends RESP_FAILURE
 * with the server's errorMessage, and transport failures and parse exceptions send RESP_FAILURE
 * with a fixed text.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 *         摇奖活动解析类
 */
public class ActShakeCntResolver extends HttpJsonResolver<JSONObject> {

	public static final int RESP_FAILURE = 0x001;
	public static final int RESP_SUCCESS = 0x002;
	public final static String TAG = ActShakeCntResolver.class.getSimpleName();

	/**
	 * 构造器传入Handler方便解析器传递消息
	 */
	public ActShakeCntResolver(Handler handler) {
		super(handler);
	}

	/**
	 * 构造器传入Handler，Context方便启动框解析器传递消息和显示加载框
	 */
	public ActShakeCntResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseFailed(int what, String error, Throwable throwable) {
		popMsg(RESP_FAILURE, "活动摇一摇出错啦！");
	}

	@Override
	public void onResponseSuccess(JSONObject jsonObj) {
		// Writes the raw response to standard error before parsing.
		System.err.println("t==t==" + jsonObj);

		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jo = JsonUtils.getJSONObject(jsonObj, "shakeCnt_node");
			String resultCode = JsonUtils.getString(jo, "resultCode");
			// Only the string "1" counts as success; putting the constant first keeps a null
			// resultCode from throwing.
			if ("1".equals(resultCode)) {
				JSONObject resultObj = JsonUtils.getJSONObject(jo, "resultObj");
				/** 活动剩余次数 */
				Integer cnt = JsonUtils.getInteger(resultObj, "cnt");
				map.put("cnt", cnt);

				String desc = JsonUtils.getString(resultObj, "desc");
				map.put("desc", desc);

				String descUrl = JsonUtils.getString(resultObj, "descUrl");
				map.put("descUrl", descUrl);

				String backGround = JsonUtils.getString(resultObj, "backGround");
				map.put("backGround", backGround);

				popMsg(RESP_SUCCESS, map);
			} else {
				// The failure payload is the server's own errorMessage text, passed on exactly as
				// JsonUtils returns it.
				String errorMsg = JsonUtils.getString(jo, "errorMessage");
				popMsg(RESP_FAILURE, errorMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception drops the partly filled map and sends a fixed error text in its place.
			popMsg(RESP_FAILURE, "获取摇一摇数据异常！");
		}
	}

	/**
	 * 发送消息
	 */
	private void popMsg(int status, Object obj) {
		Message msg = new Message();
		msg.what = status;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
