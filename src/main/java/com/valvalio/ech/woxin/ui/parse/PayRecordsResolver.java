/*
 * Parses the recharge history response and sends the records, or a failure, to a Handler given at
 * construction. onResponseSuccess checks errorMessage first, then resultCode and errorCode, and
 * only then reads the resultObj array into RechargeRecordEntity objects held in recordList. popMsg
 * wraps each outcome in a Message with what set to RESP_PAY_RECORDS_SUCCESS or RESP_FAILURE.
 * Failures carry either an empty string or the server's errorMessage.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.RechargeRecordEntity;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * [充值记录查询返回值解析]<BR>
 */
public class PayRecordsResolver extends HttpJsonResolver<JSONObject> {
	/**
	 * This list lives as long as the resolver. Each successful parse appends to it, and the list
	 * object itself is the payload sent to the handler.
	 */
	private List<RechargeRecordEntity> recordList = new ArrayList<RechargeRecordEntity>();
	//充值记录查询成功。
	public static final int RESP_PAY_RECORDS_SUCCESS = 2;
	//查询失败。
	public static final int RESP_FAILURE = 1;
	/**日志TAG*/
	private static final String TAG = "PayRecordsResolver";
	/**
	 * 通过构造函数传入同Activity交互的handler对象，因为PayRecordsResolver
	 * 是非常普通的类，没有继承Activity，所以与Activity之间的交互需要基于消息机制
	 *
	 * @param handler
	 *            Handler对象
	 */
	public PayRecordsResolver(Handler handler) {
		super(handler);
	}

	public PayRecordsResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseFailed(int failedCode, String decr, Throwable throwable) {
		popMsg(RESP_FAILURE, "");
	}

	@Override
	public void onResponseSuccess(JSONObject result) {

		if (result == null) {
			popMsg(RESP_FAILURE, "");
			return;
		}
		try {
			// JSONObject.getJSONObject throws JSONException when the node is missing, and the
			// catch below turns that into RESP_FAILURE.
			JSONObject queryRechargeHistory_node = result.getJSONObject("queryRechargeHistory_node");
			String resultCode = JsonUtils.getString(queryRechargeHistory_node, "resultCode");
			// 错误代码
			String errorCode = JsonUtils.getString(queryRechargeHistory_node, "errorCode");
			// 错误信息
			String errorMessage = JsonUtils.getString(queryRechargeHistory_node, "errorMessage");
			// A non-empty errorMessage takes precedence, so the call fails even when resultCode is
			// 1.
			if (!TextUtils.isEmpty(errorMessage)) {
				popMsg(RESP_FAILURE, errorMessage);
				return;
			}
			// 成功
			if ((Integer.valueOf(resultCode) == 1 && (errorCode == null || "".equals(errorCode))) ) {
				// When resultObj is absent, no message is posted at all.
				if(queryRechargeHistory_node.has("resultObj")){
					JSONArray phoneListObj = JsonUtils.getJSONArray(queryRechargeHistory_node, "resultObj");

					if (phoneListObj != null && phoneListObj.length() > 0) {
						for (int i = 0; i < phoneListObj.length(); i++) {
							RechargeRecordEntity recordEntity = new RechargeRecordEntity();
							JSONObject singlePhoneInfo = phoneListObj.getJSONObject(i);
							String channel = JsonUtils.getString(singlePhoneInfo, "channel");
							// Setters run only for non-empty values, so blank fields keep the
							// entity's defaults.
							if (!TextUtils.isEmpty(channel)) {
								recordEntity.setPayMode(channel);
							}
							String inDate = JsonUtils.getString(singlePhoneInfo, "time");
							if (!TextUtils.isEmpty(inDate)) {
								recordEntity.setPayTime(inDate);
							}
							String inNum = JsonUtils.getString(singlePhoneInfo, "money");
							if (!TextUtils.isEmpty(inNum)) {
								recordEntity.setPayMoney(inNum);
							}
							String outNum = JsonUtils.getString(singlePhoneInfo, "type");
							if (!TextUtils.isEmpty(outNum)) {
								recordEntity.setPayType(outNum);
							}
							recordList.add(recordEntity);
						}

					}
					// An empty or missing array still reports success, with the list as it stands.
					popMsg(RESP_PAY_RECORDS_SUCCESS, recordList);
				}				
			} else {
				popMsg(RESP_FAILURE, "");
			}
		} catch (JSONException | NumberFormatException e) {
			MyLog.d(TAG,"---------onResponseSuccess()----Exp:" + e.toString());
			popMsg(RESP_FAILURE, "");
		}
	}

	/**
	 * 推送Ui操作消息到UI界面
	 *
	 * @param what
	 *            消息id
	 * @param obj
	 *            消息数据
	 */
	private void popMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
