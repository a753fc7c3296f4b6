/*
 * Turns a JSON query response into YouHuiEntity records and reports the outcome to a Handler as a
 * Message. onResponseSuccess unwraps XFMXQuery_node, checks its result and error codes, fills
 * recordList from resultObj and posts it with RESP_PAY_RECORDS_SUCCESS. Parse errors, failure
 * codes and transport failures post RESP_FAILURE, all through popMsg.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.YouHuiEntity;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 优惠记录查询结果解析类
 * 
 */

public class YouHuiRecordsResolver extends HttpJsonResolver<JSONObject> {
	
	/**
	 * The list object itself is sent as msg.obj on success.
	 */
	private List<YouHuiEntity>  recordList;
	private static final String tag = "YouHuiRecordsResolver";

    public static final int RESP_FAILURE = 1;
    public static final int RESP_PAY_RECORDS_SUCCESS = 2;
    
	public YouHuiRecordsResolver(Handler mhandler) {
		super(mhandler);
		recordList = new ArrayList<YouHuiEntity>();
	}
	
	public YouHuiRecordsResolver(Handler mhandler, Context context) {
		super(mhandler, context);
		recordList = new ArrayList<YouHuiEntity>();
	}

	@Override
	public void onResponseSuccess(JSONObject jObject) {

		if (jObject == null) {
			popMsg(RESP_FAILURE, "");
			return;
		}

		try {
			// getJSONObject throws JSONException when the node is missing, and the catch below
			// turns that into RESP_FAILURE.
			JSONObject obj = jObject.getJSONObject("XFMXQuery_node");

			String resultCode = JsonUtils.getString(obj, "resultCode");
			String errorCode = JsonUtils.getString(obj, "errorCode");
			String errorMessage = JsonUtils.getString(obj, "errorMessage");

			// Success needs resultCode 1 and no errorCode; a null, empty or non-numeric resultCode
			// makes Integer.valueOf throw NumberFormatException, also caught below.
			if (Integer.valueOf(resultCode) == 1 && (errorCode == null || "".equals(errorCode))) {
				YouHuiEntity  newRecords = null; 
				if(obj.has("resultObj")){
				    JSONArray  jsonArray = JsonUtils.getJSONArray(obj, "resultObj");
					if( jsonArray != null && jsonArray.length() > 0){
					  for(int i=0; i< jsonArray.length(); i++){
						    newRecords = new YouHuiEntity();
							JSONObject mobile = jsonArray.getJSONObject(i);
							String name= JsonUtils.getString(mobile, "name");
							// Each field is set only when non-empty, so an absent key leaves the
							// entity's default.
							if (!TextUtils.isEmpty(name)) {
								newRecords.setName(name);
							}

							String fee = JsonUtils.getString(mobile, "fee");
	
							if (!TextUtils.isEmpty(fee)) {
								newRecords.setFee(fee);
							}

							String unit= JsonUtils.getString(mobile, "unit");
							if (!TextUtils.isEmpty(unit)) {
								newRecords.setUnit(unit);
							}
							
							String adiscntFee = JsonUtils.getString(mobile, "adiscntFee");
							if (!TextUtils.isEmpty(adiscntFee)) {
								newRecords.setAdiscntFee(adiscntFee);
							}
							
							String beforeAdiscntFee= JsonUtils.getString(mobile, "beforeAdiscntFee");
							if (!TextUtils.isEmpty(beforeAdiscntFee)) {
								newRecords.setBeforeAdiscntFee(beforeAdiscntFee);
							}
							recordList.add(newRecords);
						  }	
					}
					// Posted after the loop even when resultObj is an empty array, so the receiver
					// then gets no new entities.
					popMsg(RESP_PAY_RECORDS_SUCCESS, recordList);
				}
			}else if (!TextUtils.isEmpty(errorMessage)) {
				popMsg(RESP_FAILURE, errorMessage);
			} else {
				popMsg(RESP_FAILURE, "");
			}
		} catch (JSONException | NumberFormatException e) {
			MyLog.d(tag, "---------onResponseSuccess()----Exp:" + e.toString());
			popMsg(RESP_FAILURE, "");
		}
	}

	@Override
	public void onResponseFailed(int errorType, String errorInfo, Throwable e) {
		popMsg(RESP_FAILURE, "");
	}

	/**
	 * 
	 * @desc: 消息处理
	 * 
	 */
	private void popMsg(int respCode, Object obj) {
		// Sent through the inherited handler, so the receiver runs on that handler's thread.
		Message msg = new Message();
		msg.what = respCode;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

}
