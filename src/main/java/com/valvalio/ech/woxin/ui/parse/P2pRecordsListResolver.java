/*
 * Parses the blocked-call record list response and reports it to a Handler given at construction.
 * Each path ends in popMsg, which sends a new Message whose what is RESP_SUCCESS or RESP_FAILURE.
 * A successful payload is a map holding the total under "count" and, when records exist, a list of
 * PtpRecordBean under "nums".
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
 * [防打扰防骚扰接口返回数据解析]<BR>
 */
public class P2pRecordsListResolver extends  HttpJsonResolver<JSONObject>{
	/**防打扰记录获取成功标识。 */
	public static final int RESP_SUCCESS = 2;
	/**防打扰记录获取失败标识。 */
	public static final int RESP_FAILURE = 1;
	
	public static final String TAG = "P2pRecordsListResolver";
	/**
	 * 通过构造函数传入同Activity交互的handler对象，因为P2pRecordsListResolver
	 * 是非常普通的类，没有继承Activity，所以与Activity之间的交互需要基于消息机制
	 *
	 * @param handler Handler对象
	 */
	public P2pRecordsListResolver(Handler handler) {
		super(handler);
	}
	
	
	public P2pRecordsListResolver(Handler handler, Context mContext) {
		super(handler, mContext);
	}

	@Override
	public void onResponseFailed(int failedCode, String decr, Throwable throwable) {
		popMsg(RESP_FAILURE, "获取拦截记录出错啦！");
	}

	@Override
	public void onResponseSuccess(JSONObject result) {
		Map<String, Object> data = new HashMap<String, Object>();
		List<PtpRecordBean> nums = new ArrayList<PtpRecordBean>();
		try {
			JSONObject pwdLogin_node = JsonUtils.getJSONObject(result, "pwdLogin_node");
			String resultCode = JsonUtils.getString(pwdLogin_node, "resultCode");
			// The literal comes first in the comparison, so a null resultCode goes to the failure
			// branch instead of throwing.
			if ("1".equals(resultCode)) {
				JSONObject resultObj = JsonUtils.getJSONObject(pwdLogin_node, "resultObj");
				// A missing resultObj still counts as success, with a null obj that the receiver
				// has to allow for.
				if(resultObj==null) {
					popMsg(RESP_SUCCESS, null);
					return;
				}
				
				// The total sits in an object and a field that share the name curShieldHisCount.
				// It is stored before the list is read, so "count" is present even when there are
				// no records.
				JSONObject userAllCount = JsonUtils.getJSONObject(resultObj, "curShieldHisCount");
				String countStr = JsonUtils.getString(userAllCount, "curShieldHisCount");
				data.put("count", countStr);
                JSONArray shieldPhoneList = JsonUtils.getJSONArray(resultObj, "shieldPhoneList");
                // 有数据就处理以下JSONArray
                if (shieldPhoneList != null && shieldPhoneList.length() > 0) {
                    for (int i = 0; i < shieldPhoneList.length(); i++) {
                        JSONObject singlePhoneInfo = shieldPhoneList.getJSONObject(i);
                        PtpRecordBean ptpRecordBean = new PtpRecordBean();
                        ptpRecordBean.setCalled_num(JsonUtils.getString(singlePhoneInfo, "called_num"));
                        ptpRecordBean.setCallerid(JsonUtils.getString(singlePhoneInfo, "callerid"));
                        // Each record keeps called_num, callerid, time and caller_area_code as
                        // strings, unconverted.
                        ptpRecordBean.setTime(JsonUtils.getString(singlePhoneInfo, "time"));
                        ptpRecordBean.setCaller_area_code(JsonUtils.getString(singlePhoneInfo, "caller_area_code"));
                        nums.add(ptpRecordBean);
                    }
                    // Only a non-empty array adds "nums", so receivers must treat a missing key as
                    // zero records.
                    data.put("nums", nums);
                }
				// 返回给UI统计数据
				popMsg(RESP_SUCCESS, data);
			} else {
				String errorMessage = JsonUtils.getString(pwdLogin_node, "errorMessage");
				// A blank server errorMessage is replaced by a fixed fallback text.
				if (!TextUtils.isEmpty(errorMessage)) {
					popMsg(RESP_FAILURE, errorMessage);
				} else {
					popMsg(RESP_FAILURE, "获取数据失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions while reading array elements end as RESP_FAILURE with a fixed message
			// instead of propagating.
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
		// Each call builds a new Message and hands it to the inherited handler.
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
