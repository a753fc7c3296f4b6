/*
 * Parses the queryShield_node reply of a blacklist query into a Map and posts it to the Handler as
 * RESP_SUCCESS. The map holds the shield count under "count" and the listed numbers as
 * PtpRecordBean entries under "nums". It also holds the desc, call_switch and p2pShieldPackage
 * fields of yNCenterBlackListStatus. Rejections, network failures and parse exceptions post
 * RESP_FAILURE with a message string.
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

public class P2pBlackListResolver extends HttpJsonResolver<JSONObject> {
	public static final String TAG = "P2pBlackListResolver";
	public static final int RESP_SUCCESS = 2;
	public static final int RESP_FAILURE = 1;

	public P2pBlackListResolver(Handler handler) {
		super(handler);
	}

	public P2pBlackListResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseFailed(int statusCode, String responseBody,
			Throwable error) {

		popMsg(RESP_FAILURE, "获取黑名单出错啦！");
	}

	@Override
	public void onResponseSuccess(JSONObject result) {
		// Filled step by step; if an exception is thrown midway, the partial map is dropped and
		// only the failure message is sent.
		Map<String, Object> map = new HashMap<String, Object>();
		List<PtpRecordBean> list = new ArrayList<PtpRecordBean>();

		try {
			JSONObject root = JsonUtils.getJSONObject(result,
					"queryShield_node");
			String respCode = JsonUtils.getString(root, "resultCode");
			if ("1".equals(respCode)) {
				JSONObject resultObj = JsonUtils.getJSONObject(root, "resultObj");
				if (resultObj != null) {
					// The count sits one level deeper, in an object also named curShieldCount
					// inside resultObj.
					JSONObject countObj = JsonUtils.getJSONObject(resultObj,
							"curShieldCount");
					String count = JsonUtils.getString(countObj,
							"curShieldCount");
					map.put("count", count);

					JSONArray shieldPhoneListArray = JsonUtils.getJSONArray(
							resultObj, "shieldPhoneList");
					// "nums" is put only for a non-empty array, so the receiver must allow that
					// key to be absent.
					if (shieldPhoneListArray != null
							&& shieldPhoneListArray.length() > 0) {
						for (int i = 0; i < shieldPhoneListArray.length(); i++) {
							// A non-object element makes org.json throw, which sends RESP_FAILURE
							// for the whole reply.
							JSONObject obj = shieldPhoneListArray
									.getJSONObject(i);
							PtpRecordBean bean = new PtpRecordBean();
							// Each entry's f_shield_phone becomes the called number, and
							// type_value becomes the logo.
							bean.setCalled_num(JsonUtils.getString(obj,
									"f_shield_phone"));
							bean.setLogo(JsonUtils.getString(obj, "type_value"));
							list.add(bean);
						}
						map.put("nums", list);
					}

					JSONObject one = JsonUtils.getJSONObject(resultObj,
							"yNCenterBlackListStatus");
					map.put("desc", JsonUtils.getString(one, "desc"));
					map.put("call_switch",
							JsonUtils.getString(one, "call_switch"));
					map.put("p2pShieldPackage",
							JsonUtils.getString(one, "p2pShieldPackage"));
					popMsg(RESP_SUCCESS, map);

				} else {
					// An accepted reply without resultObj still counts as success, but with a null
					// obj.
					popMsg(RESP_SUCCESS, null);
				}

			} else {
				String errStr = JsonUtils.getString(root, "errorMessage");
				// Server text wins; a null or empty errorMessage falls back to a fixed message.
				if (!TextUtils.isEmpty(errStr)) {
					popMsg(RESP_FAILURE, errStr);
				} else {
					popMsg(RESP_FAILURE, "获取数据失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			popMsg(RESP_FAILURE, "获取黑名单异常！");
		}
	}

	private void popMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
