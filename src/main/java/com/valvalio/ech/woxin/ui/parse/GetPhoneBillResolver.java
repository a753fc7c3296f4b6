/*
 * Converts a bill-query response into a Bundle of recent monthly spending and current-month
 * figures for the caller's Handler. onResponseSuccess reads "XFMXQuery_node" and sends
 * GET_PHONE_BILL_SUC when the codes accept the result. Otherwise it sends GET_PHONE_BILL_FAIL,
 * with a Bundle attached whenever the node exists. parseMonth and parseMoney turn raw values into
 * display labels.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPhoneBillResolver extends HttpJsonResolver<JSONObject> {
	public static final int GET_PHONE_BILL_SUC = 11078;
	public static final int GET_PHONE_BILL_FAIL = 88624;
	/** 无账单信息的错误码 */
	public static final String GET_PHONE_NO_BILL = "-20013";

	public GetPhoneBillResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int errorCode, String errorMessage,
			Throwable e) {
		if(!TextUtils.isEmpty(errorMessage)){
			handler.sendMessage(handler.obtainMessage(NET_ERR, errorMessage));
		}else{ 
			handler.sendMessage(handler.obtainMessage(NET_ERR));
		}
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		if(response!=null){
			JSONObject  XFMXQuery_node=JsonUtils.getJSONObject(response, "XFMXQuery_node"); 
			Bundle  bundle= new Bundle();
			if(null!=XFMXQuery_node){
				String errorCode=JsonUtils.getString(XFMXQuery_node, "errorCode"); 
				String resultCode=JsonUtils.getString(XFMXQuery_node, "resultCode"); 
				String errorMessage =JsonUtils.getString(XFMXQuery_node, "errorMessage"); 
				// errorCode and errorMessage go into the Bundle before the check, so both success
				// and failure messages carry them.
				bundle.putString("errorCode", errorCode);
				bundle.putString("errorMessage", errorMessage);
				if(!TextUtils.isEmpty(resultCode)&&"1".equals(resultCode)&&(errorCode==null||"".equals(errorCode))){
					JSONObject resultObj=JsonUtils.getJSONObject(XFMXQuery_node, "resultObj");
					JSONArray last3Month=JsonUtils.getJSONArray(resultObj, "last3Month"); 
					// Only the first three entries are stored, under the FIRST_, SECOND_ and
					// THIRD_ keys; later entries are parsed but ignored. A null array skips the
					// loop.
					for(int i=0;last3Month!=null&&i<last3Month.length();i++){
						try {
							JSONObject  obj=last3Month.getJSONObject(i);
							String month = parseMonth(JsonUtils.getString(obj, "month")); 
							String money = parseMoney(JsonUtils.getString(obj, "money")); 
							if(i==0){
								bundle.putString("FIRST_MONTH", month);
								bundle.putString("FIRST_MONTH_CONSUME", money);
							}else if(i==1){
								bundle.putString("SECOND_MONTH", month);
								bundle.putString("SECOND_MONTH_CONSUME", money);
							}else if(i==2){
								bundle.putString("THIRD_MONTH", month);
								bundle.putString("THIRD_MONTH_CONSUME", money);
							}
						} catch (JSONException e) {
							// A bad entry posts an empty failure message, but the loop goes on and
							// the success message is still sent afterwards.
							handler.sendEmptyMessage(GET_PHONE_BILL_FAIL);
						}
					}  
					JSONObject curMonthInfo= JsonUtils.getJSONObject(resultObj, "curMonthInfo");
					String curMonthBalance=JsonUtils.getString(curMonthInfo, "curMonthBlance");
					String curMonthPay=JsonUtils.getString(curMonthInfo, "curMonthPay");
					String provinceAct=JsonUtils.getString(resultObj, "provinceAct");
					bundle.putString("CUR_MONTH_BALANCE", curMonthBalance );
					bundle.putString("CUR_MONTH_PAY", curMonthPay);
					bundle.putString("PROVINCE_ACT", provinceAct);
					handler.sendMessage(handler.obtainMessage(GET_PHONE_BILL_SUC,bundle));
					return;
				}else if(GET_PHONE_NO_BILL.equals(errorCode)){
					JSONObject  resultObj= JsonUtils.getJSONObject(XFMXQuery_node, "resultObj");
					bundle.putString("PROVINCE_ACT", JsonUtils.getString(resultObj, "provinceAct")); 
				}
				handler.sendMessage(handler.obtainMessage(GET_PHONE_BILL_FAIL, bundle)); 
				return;
			}
		} 
		// This is reached only when the response or the node is null, and this failure carries no
		// Bundle.
		handler.sendEmptyMessage(GET_PHONE_BILL_FAIL);  
	}

	private String parseMonth(String month) {
		if(month==null){
			return null;
		}
		// Takes the characters at index 4 and 5, and parseInt drops a leading zero. For example,
		// "XXXX07" gives "07", then 7, then "7月消费". Input shorter than six characters, or
		// non-digits at those places, makes this throw.
		String month2 = month.substring(4, 6);
		month2=""+Integer.parseInt(month2);
		return month2+"月消费";
	}

	private String parseMoney(String money) {
		if(money==null){
			return null;
		}
		// Appends the currency character to the raw text without parsing it. A null value is
		// returned as null.
		return money+"元";
	}
}
