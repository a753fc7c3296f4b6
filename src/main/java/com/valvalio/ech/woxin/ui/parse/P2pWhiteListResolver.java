/*
 * Parses the whitelist query response found under queryShield_node and posts the outcome to a
 * Handler supplied at construction. Success sends RESP_SUCCESS with a map of the list count, its
 * description text and, when entries exist, a list of PtpWhiteListBean. Each failure path sends
 * RESP_FAILURE with a message string. All messages go through popMsg.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpWhiteListBean;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The handler field that popMsg sends to comes from HttpJsonResolver.
 */
public class P2pWhiteListResolver extends  HttpJsonResolver<JSONObject>{
	/**获取成功标识。 */
	public static final int RESP_SUCCESS = 2;
	/**获取失败标识。 */
	public static final int RESP_FAILURE = 1;
	
	public static final String TAG = "P2pBlackListResolver";
	/**
	 * 通过构造函数传入同Activity交互的handler对象，因为P2pWhiteListResolver
	 * 是非常普通的类，没有继承Activity，所以与Activity之间的交互需要基于消息机制
	 *
	 * @param handler Handler对象
	 */
	public P2pWhiteListResolver(Handler handler) {
		super(handler);
	}
	
	
	public P2pWhiteListResolver(Handler handler, Context mContext) {
		super(handler, mContext);
	}

	@Override
	public void onResponseFailed(int failedCode, String decr, Throwable throwable) {
		// Transport failures all carry one fixed text, whatever failedCode or throwable say.
		popMsg(RESP_FAILURE, "获取黑名单出错啦！");
	}

	@Override
	public void onResponseSuccess(JSONObject result) {
		Map<String, Object> data = new HashMap<String, Object>();
		List<PtpWhiteListBean> nums = new ArrayList<PtpWhiteListBean>();
		try {
			JSONObject queryShield_node = JsonUtils.getJSONObject(result, "queryShield_node");
			String resultCode = JsonUtils.getString(queryShield_node, "resultCode");
			if ("1".equals(resultCode)) {
				JSONObject resultObj = JsonUtils.getJSONObject(queryShield_node, "resultObj");
				// A success without resultObj reports RESP_SUCCESS with a null obj.
				if(resultObj==null) {
					popMsg(RESP_SUCCESS, null);
					return;
				}
				// curWhiteCount, and whiteListDesc below, are put whether or not the list has
				// entries, so they come with an empty result too.
				data.put("curWhiteCount", JsonUtils.getString(resultObj,"curWhiteCount"));
                JSONArray whitePhoneList = JsonUtils.getJSONArray(resultObj, "whitePhoneList");
                // 有数据就处理以下JSONArray
                if (whitePhoneList != null && whitePhoneList.length() > 0) {
                    for (int i = 0; i < whitePhoneList.length(); i++) {
                        JSONObject singlePhoneInfo = whitePhoneList.getJSONObject(i);
                        PtpWhiteListBean ptpWhiteListBean = new PtpWhiteListBean();
                        // Each entry's f_shield_phone becomes the number, and msg becomes the
                        // add-source text.
                        ptpWhiteListBean.setCalled_num(JsonUtils.getString(singlePhoneInfo, "f_shield_phone"));
                        ptpWhiteListBean.setAddSource(JsonUtils.getString(singlePhoneInfo, "msg"));
                        nums.add(ptpWhiteListBean);
                    }
                    // Without entries the map has no "nums" key at all.
                    data.put("nums", nums);
                }
				data.put("whiteListDesc", JsonUtils.getString(resultObj,"whiteListDesc"));
				// 返回给UI统计数据
				popMsg(RESP_SUCCESS, data);
			} else {
				String errorMessage = JsonUtils.getString(queryShield_node, "errorMessage");
				if (!TextUtils.isEmpty(errorMessage)) {
					popMsg(RESP_FAILURE, errorMessage);
				} else {
					popMsg(RESP_FAILURE, "获取数据失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions while parsing are reported as RESP_FAILURE instead of escaping the
			// callback.
			popMsg(RESP_FAILURE, "获取黑名单异常！");
		}
	}
	
	/**
	 * 推送Ui操作消息到UI界面
	 *
	 * @param what 消息id
	 * @param obj 消息数据
	 */
	private void popMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
