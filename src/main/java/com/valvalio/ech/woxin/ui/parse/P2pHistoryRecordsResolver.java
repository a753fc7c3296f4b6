/*
 * Turns the blocked-number statistics response into Android Messages for the Handler given at
 * construction. Both response callbacks end in popMsg, which wraps an outcome code and a payload
 * in a new Message and sends it. On success the payload is a map whose "nums" entry, when present,
 * holds one PtpRecordBean per statistics entry.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpRecordBean;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [防打扰防骚扰统计接口返回数据解析]<BR>
 */
public class P2pHistoryRecordsResolver extends  HttpJsonResolver<JSONObject>{
	/**防打扰记录获取成功标识。 */
	public static final int RESP_SUCCESS = 2;
	/**防打扰记录获取失败标识。 */
	public static final int RESP_FAILURE = 1;
	
	public static final String TAG = "P2pRecordsListResolver";
	/**
	 * 通过构造函数传入同Activity交互的handler对象，因为P2pHistoryRecordsResolver
	 * 是非常普通的类，没有继承Activity，所以与Activity之间的交互需要基于消息机制
	 *
	 * @param handler Handler对象
	 */
	public P2pHistoryRecordsResolver(Handler handler) {
		super(handler);
	}
	
	
	public P2pHistoryRecordsResolver(Handler handler, Context mContext) {
		super(handler, mContext);
	}

	@Override
	public void onResponseFailed(int failedCode, String decr, Throwable throwable) {
		// Every transport failure sends the same fixed text; failedCode, decr and throwable are
		// not passed on.
		popMsg(RESP_FAILURE, "获取防护统计出错啦！");
	}

	@Override
	public void onResponseSuccess(JSONObject result) {
		Map<String, Object> data = new HashMap<String, Object>();
		List<PtpRecordBean> nums = new ArrayList<PtpRecordBean>();
		try {
			JSONObject pwdLogin_node = JsonUtils.getJSONObject(result, "pwdLogin_node");
			String resultCode = JsonUtils.getString(pwdLogin_node, "resultCode");
			// The literal comes first in the comparison, so a null resultCode falls to the else
			// branch instead of throwing.
			if ("1".equals(resultCode)) {
				JSONObject resultObj = JsonUtils.getJSONObject(pwdLogin_node, "resultObj");
				// A success with no resultObj still reports RESP_SUCCESS, but with a null obj, so
				// the receiver must check obj before casting it to a Map.
				if(resultObj==null) {
					popMsg(RESP_SUCCESS, null);
					return;
				}
				JSONArray shieldPhoneHisStatistics = JsonUtils.getJSONArray(resultObj, "shieldPhoneHisStatistics");
				// "nums" is only added when the array has entries, so an empty or absent array
				// yields an empty map rather than an empty list.
				if (shieldPhoneHisStatistics != null && shieldPhoneHisStatistics.length() > 0) {
					for (int i = 0; i < shieldPhoneHisStatistics.length(); i++) {
						JSONObject singlePhoneInfo = shieldPhoneHisStatistics.getJSONObject(i);
						PtpRecordBean ptpRecordBean = new PtpRecordBean();
						ptpRecordBean.setCalled_num(JsonUtils.getString(singlePhoneInfo, "phoneNum"));// 被拦截的手机号
						ptpRecordBean.setNum(JsonUtils.getString(singlePhoneInfo, "sumCount"));// 拦截次数
						ptpRecordBean.setSource(JsonUtils.getString(singlePhoneInfo, "cause"));// 拦截原因
						ptpRecordBean.setLogo(JsonUtils.getString(singlePhoneInfo, "titel"));
						nums.add(ptpRecordBean);
					}
					data.put("nums", nums);
				}
				// 返回给UI统计数据
				popMsg(RESP_SUCCESS, data);
			} else {
				String errorMessage = JsonUtils.getString(pwdLogin_node, "errorMessage");
				// The server's errorMessage is preferred, and an empty one falls back to a fixed
				// text.
				if (!TextUtils.isEmpty(errorMessage)) {
					popMsg(RESP_FAILURE, errorMessage);
				} else {
					popMsg(RESP_FAILURE, "获取数据失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while parsing, such as an array element that is not an object, is
			// reported as RESP_FAILURE instead of being rethrown.
			popMsg(RESP_FAILURE, "获取拦截记录异常！");
		}
	}
	
	/**
	 * 推送Ui操作消息到UI界面
	 *
	 * @param what 消息id
	 * @param obj 消息数据
	 */
	private void popMsg(int what, Object obj) {
		// A new Message is built on each call and goes out through the inherited handler.
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
