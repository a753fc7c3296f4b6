/*
 * Turns a JSON response into a single Handler message. Gson maps the response onto a ResolveEntity
 * or ResolveSignEntity, and the message code is chosen from the entity's result and error fields.
 * Transport failures become a NET_ERR message that carries any body text.
 */
package com.valvalio.ech.woxin.http.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 用于解析服务器返回的响应json
 */
public class Resolver<T> extends HttpJsonResolver<JSONObject> {
	public static final String tag="Resolver";
	
	public static final  int RESPONSE_SUCCESS_CODE = 18;//返回成功码
	public static final int RESPONSE_FAIL_CODE = 72;//返回失败码
	public static final int QUERY_FEE_SPECIAL_CODE = 19;//特殊码
	
	private TypeToken typeToken;
	/**
	 * True selects ResolveSignEntity, whose node holds the result object directly; false selects
	 * ResolveEntity, whose result is unwrapped with getData.
	 */
	private boolean isSign;
	/**
	 * These are fields, not locals, so if Gson returns a null entity the values stored by an
	 * earlier response are the ones sent.
	 */
	private String  resultCode;
	private Object  resultObj ;
	private String  errorMsg;
	private String errorCode;
	/**
	 * 构造函数
	 * @param handler
	 * @param typeToken
	 * @param isSign
	 */
	public Resolver(Handler handler,TypeToken typeToken, boolean... isSign){
		super(handler);
		this.typeToken = typeToken;
		if(isSign != null && isSign.length > 0){
			this.isSign = isSign[0];
		}
	}
	
	/**
	 * typeToken stays null here, so onResponseSuccess throws a NullPointerException at getType.
	 * That exception is caught and ends in the empty RESPONSE_FAIL_CODE message.
	 */
	public Resolver(Handler handler){
		super(handler);
	}
	
	@Override
	public void onResponseSuccess(JSONObject response) {
		String source =  response.toString();
		if(source != null){
			try {
				GsonBuilder builder = new GsonBuilder().serializeNulls(); //序列化null
				builder.registerTypeAdapter(Date.class, new DateDeserializeAdapter()).setDateFormat(DateFormat.LONG);//将时间字符串转化为Date对象
				Gson gson= builder.create();
				if(isSign){
					ResolveSignEntity resEntity = gson.fromJson(source,typeToken.getType());
					if(resEntity != null){
						if(resEntity.getResponse_node() == null){
							handler.sendMessage(handler.obtainMessage(RESPONSE_FAIL_CODE,"请求失败"));
							return;
						}
						resultCode = resEntity.getResponse_node().getResultCode();//返回的是0或是1,1表示成功
						errorMsg = resEntity.getResponse_node().getErrorMessage();
						resultObj = resEntity.getResponse_node().getResultObj();
						errorCode = resEntity.getResponse_node().getErrorCode();
					}
				}else{
					ResolveEntity resEntity = gson.fromJson(source,typeToken.getType());
					if(resEntity != null){
						// A missing response node throws a NullPointerException here, which is
						// caught below; the sign branch checks for it instead and sends a fixed
						// failure text.
						resultCode = resEntity.getResponse_node().getResultCode();//返回的是0或是1,1表示成功
						errorMsg = resEntity.getResponse_node().getErrorMessage();
						resultObj = resEntity.getResponse_node().getResultObj().getData();
						errorCode = resEntity.getResponse_node().getErrorCode();
					}
				}
				// The checks run in order. A resultCode of 1 wins even when an error code is set;
				// next, errorCode -20013 sends QUERY_FEE_SPECIAL_CODE; anything else sends
				// RESPONSE_FAIL_CODE with errorMsg, which may be null.
				if(!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)){//返回成功码,1
					handler.sendMessage(handler.obtainMessage(RESPONSE_SUCCESS_CODE, resultObj));
					return;
				}else if(!TextUtils.isEmpty(errorCode) && "-20013".equals(errorCode)){
					handler.sendMessage(handler.obtainMessage(QUERY_FEE_SPECIAL_CODE, errorMsg));
					return;
				}else if(!TextUtils.isEmpty(errorMsg)){
					handler.sendMessage(handler.obtainMessage(RESPONSE_FAIL_CODE,errorMsg));
					return;
				}else{//默认
					handler.sendMessage(handler.obtainMessage(RESPONSE_FAIL_CODE,errorMsg));
					return;
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		// Reached only after a caught JsonSyntaxException or NullPointerException.
		handler.sendEmptyMessage(RESPONSE_FAIL_CODE);//默认返回失败码
	}

	@Override
	public void onResponseFailed(int statusCode, String responseString, Throwable throwable){
		Message msg =null;
		// The response text is attached as the message object only when it is non-empty.
		if(!TextUtils.isEmpty(responseString)){
			msg = handler.obtainMessage(NET_ERR, responseString);
		}else{
			msg = handler.obtainMessage(NET_ERR);
		}
		handler.sendMessage(msg);
	}
}
