/*
 * Parses a queryPkgUsedInfo_node reply into a PkgRemainEntity holding the JFZQ value and, for each
 * usage category present, a balance header with its list of detail rows. A single Message starts
 * as MSG_PKG_REMAIN_ERROR and is switched to MSG_PKG_REMAIN_OK only after the whole entity is
 * built, so any parse problem reports an error. Transport failures also send MSG_PKG_REMAIN_ERROR,
 * with no object.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.PkgBalanceDetailEntity;
import com.valvalio.ech.woxin.model.PkgBalanceEntity;
import com.valvalio.ech.woxin.model.PkgRemainEntity;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PkgRemainResolver extends HttpJsonResolver<JSONObject> {
	private static final String TAG = "PkgRemainResolver";
	public static final int MSG_PKG_REMAIN_OK = 111111;
	public static final int MSG_PKG_REMAIN_ERROR = 22222;
	
	public PkgRemainResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int code, String msg, Throwable excp) {
		// The failure text is dropped, so receivers cannot tell a transport error from a parse
		// error that carries no errorMessage.
		handler.sendEmptyMessage(MSG_PKG_REMAIN_ERROR);
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		MyLog.d(TAG, "=========The pkg remain is :" + data);
		Message msg = Message.obtain();
		// Because the message defaults to the error code, a missing node, a thrown JSONException
		// or a failed resultCode all send an error without any further assignment.
		msg.what = MSG_PKG_REMAIN_ERROR;
		JSONObject json = null;
		
		if ((null != data) && data.has("queryPkgUsedInfo_node")) {
			try {
				json = data.getJSONObject("queryPkgUsedInfo_node");
				String errCode = JsonUtils.getString(json, "errorCode");
				String errMsg = JsonUtils.getString(json, "errorMessage");
				
				// resultCode is read with getString, so a reply that lacks it throws and is
				// reported as an error instead of being compared as null.
				String resCode = json.getString("resultCode");
				// A resultCode of "1" without a resultObj lands in the else branch and sends
				// errorMessage, the same as a server failure.
				if (resCode.equals("1")
						&& (errCode == null || "".equals(errCode))
						&& json.has("resultObj")) {
					PkgRemainEntity entity = new PkgRemainEntity();
					if (json.has("resultObj")) {
						// JFZQ is read with getString, so if it is missing the whole reply becomes
						// MSG_PKG_REMAIN_ERROR with a null object.
						JSONObject resultObj = json.getJSONObject("resultObj");
						// 结算日
						entity.setFeelTime(resultObj.getString("JFZQ"));
						// The two lists run in parallel: index i of the detail list belongs to the
						// header at index i, so each category must append to both lists together.
						List<PkgBalanceEntity> listPkgBalance = new ArrayList<PkgBalanceEntity>();
						List<List<PkgBalanceDetailEntity>>listPkgDetail = new ArrayList<List<PkgBalanceDetailEntity>>();
						
						// 流量
						if (resultObj.get("GPRS") instanceof JSONArray) {
							// The category test above uses get, which throws JSONException when
							// the key is absent, so all four keys must exist. A key whose value is
							// not an array is skipped. For example, GPRS and WLAN arrays with
							// YUYIN as a string give two headers, the GPRS category first and then
							// WLAN.
							PkgBalanceEntity balance = new PkgBalanceEntity();
							balance.setPkgName("流量");
							listPkgBalance.add(balance);
							listPkgDetail.add(getListBalanceDetailEntities(resultObj.getJSONArray("GPRS")));
						}
						
						// 语音
						if (resultObj.get("YUYIN") instanceof JSONArray) {
							PkgBalanceEntity balance = new PkgBalanceEntity();
							balance.setPkgName("语音");
							listPkgBalance.add(balance);
							listPkgDetail.add(getListBalanceDetailEntities(resultObj.getJSONArray("YUYIN")));
						}
						
						// WLAN
						if (resultObj.get("WLAN") instanceof JSONArray) {
							PkgBalanceEntity balance = new PkgBalanceEntity();
							balance.setPkgName("WLAN");
							listPkgBalance.add(balance);
							listPkgDetail.add(getListBalanceDetailEntities(resultObj.getJSONArray("WLAN")));
						}
						
						// 短彩信
						if (resultObj.get("DUANCAI") instanceof JSONArray) {
							PkgBalanceEntity balance = new PkgBalanceEntity();
							balance.setPkgName("短彩信");
							listPkgBalance.add(balance);
							listPkgDetail.add(getListBalanceDetailEntities(resultObj.getJSONArray("DUANCAI")));
						}
						
						entity.setListPkgBalance(listPkgBalance);
						entity.setListPkgBalanceDetail(listPkgDetail);
						
						// OK is set only here, after both lists have been attached to the entity.
						msg.what = MSG_PKG_REMAIN_OK;
						msg.obj = entity;
					}
				} else {
					if (!TextUtils.isEmpty(errMsg)) {
						msg.what = MSG_PKG_REMAIN_ERROR;
						msg.obj = errMsg;
					} else {
						msg.what = MSG_PKG_REMAIN_ERROR;
						msg.obj = null;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				msg.what = MSG_PKG_REMAIN_ERROR;
			}
		}
		handler.sendMessage(msg);
	}

	/**
	 * Every element must be an object with NAME, TOTAL, UNIT, USED and LEFT. One missing key
	 * throws, and because the caller catches around the whole parse, every category is discarded
	 * and an error is sent.
	 */
	private List<PkgBalanceDetailEntity> getListBalanceDetailEntities(JSONArray arr) throws JSONException {
		List<PkgBalanceDetailEntity> list = new ArrayList<PkgBalanceDetailEntity>();
		int size = arr.length();
		for (int i = 0; i < size; i++) {
			PkgBalanceDetailEntity entity = new PkgBalanceDetailEntity();
			JSONObject item = arr.getJSONObject(i);
			entity.setName(item.getString("NAME"));
			entity.setTotal(item.getString("TOTAL"));
			entity.setUnit(item.getString("UNIT"));
			entity.setUsed(item.getString("USED"));
			entity.seLeft(item.getString("LEFT"));
			list.add(entity);
		}
		return list;
	}
}
