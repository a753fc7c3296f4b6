/*
 * Turns the order-creation reply into payment parameters. After a positive resultCode in
 * aliPay_node, it decrypts resultObj.jsonStr with ThirdDESToolsUtil and copies fields chosen by
 * payType into a map posted as RESP_ORDER_SUCCESS. payType "2", "4" and "8" each add their own
 * keys. All three share orderNo, money, realMoney, rewardMoney, scaleMoney, url, mobiles, u,
 * useCard, useCardMessage, rewardMessage and useCardValue. A non-positive code posts RESP_FAILURE
 * with the server's errorMessage, while JSON errors and HTTP failures post a fixed order-error
 * text.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.ThirdDESToolsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherOrderResolver extends HttpJsonResolver<JSONObject>{
	private static final String TAG = "VoucherOrderResolver";
	
	/**失败*/
	public static final int RESP_FAILURE = 1;
	/**下订单成功*/
	public static final int RESP_ORDER_SUCCESS = 2;
	
	public VoucherOrderResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseSuccess(JSONObject result) {
		
		try {
			JSONObject aliNode = result.getJSONObject("aliPay_node");
			// Any resultCode of 1 or more counts as success.
			int resultCode = Integer.parseInt(aliNode.getString("resultCode"));
			if (resultCode > 0) {
				
				if(!aliNode.isNull("resultObj")){
					
					JSONObject obj = aliNode.getJSONObject("resultObj");
					String value=JsonUtils.getString(obj,"jsonStr");
					if(!TextUtils.isEmpty(value)){
						// 解密响应中的订单数据
						ThirdDESToolsUtil util=ThirdDESToolsUtil.getInstace();
				  	    String jsonStr =util.getDesString(value, "0102");
						// The decrypted text must parse as a JSON object; otherwise JSONException
						// goes to the catch below.
						JSONObject resultOb = new JSONObject(jsonStr);
						Map<String, Object> dataMap = new HashMap<String, Object>();
						
						
						
						// payType is matched as an exact string. A type other than "2", "4" or "8"
						// still reaches the success post, but with an empty map, so the handler
						// should check for the payType key before reading others.
						String types = resultOb.getString("payType");
						if(types.equals("2")){
							// Type "2" adds prikey, pid, pubkey and acc to the shared fields. Each
							// getString throws if its key is missing, so one absent field fails
							// the whole order through the catch.
							dataMap.put("payType", resultOb.getString("payType"));
							dataMap.put("prikey", resultOb.getString("prikey"));
							dataMap.put("pid", resultOb.getString("pid"));
							dataMap.put("orderNo", resultOb.getString("orderNo"));
							dataMap.put("pubkey", resultOb.getString("pubkey"));
							dataMap.put("acc", resultOb.getString("acc"));
							dataMap.put("url", resultOb.getString("url"));
							dataMap.put("realMoney", resultOb.getString("realMoney"));
							dataMap.put("rewardMoney", resultOb.getString("rewardMoney"));
							dataMap.put("money", resultOb.getString("money"));
							dataMap.put("scaleMoney", resultOb.getString("scaleMoney"));
							dataMap.put("mobiles", resultOb.getString("mobiles"));
							dataMap.put("u", resultOb.getString("u"));
							dataMap.put("useCard", resultOb.getString("useCard"));
							dataMap.put("useCardMessage", resultOb.getString("useCardMessage"));
							dataMap.put("rewardMessage", resultOb.getString("rewardMessage"));
							dataMap.put("useCardValue", resultOb.getString("useCardValue"));
						}
						if(types.equals("4")){
							// Type "4" adds appId, mchId and apiKey to the shared fields.
							dataMap.put("payType", resultOb.getString("payType"));
							dataMap.put("appId", resultOb.getString("appId"));
							dataMap.put("mchId", resultOb.getString("mchId"));
							dataMap.put("orderNo", resultOb.getString("orderNo"));
							dataMap.put("apiKey", resultOb.getString("apiKey"));
							dataMap.put("rewardMoney", resultOb.getString("rewardMoney"));
							dataMap.put("money", resultOb.getString("money"));
							dataMap.put("url", resultOb.getString("url"));
							dataMap.put("realMoney", resultOb.getString("realMoney"));
							dataMap.put("scaleMoney", resultOb.getString("scaleMoney"));
							dataMap.put("mobiles", resultOb.getString("mobiles"));
							dataMap.put("u", resultOb.getString("u"));
							dataMap.put("useCard", resultOb.getString("useCard"));
							dataMap.put("useCardMessage", resultOb.getString("useCardMessage"));
							dataMap.put("rewardMessage", resultOb.getString("rewardMessage"));
							dataMap.put("useCardValue", resultOb.getString("useCardValue"));
						}
						if(types.equals("8")){
							// Type "8" adds only transNum to the shared fields.
							dataMap.put("payType", resultOb.getString("payType"));
							dataMap.put("orderNo", resultOb.getString("orderNo"));
							dataMap.put("transNum", resultOb.getString("transNum"));
							dataMap.put("rewardMoney", resultOb.getString("rewardMoney"));
							dataMap.put("money", resultOb.getString("money"));
							dataMap.put("url", resultOb.getString("url"));
							dataMap.put("realMoney", resultOb.getString("realMoney"));
							dataMap.put("scaleMoney", resultOb.getString("scaleMoney"));
							dataMap.put("mobiles", resultOb.getString("mobiles"));
							dataMap.put("u", resultOb.getString("u"));
							dataMap.put("useCard", resultOb.getString("useCard"));
							dataMap.put("useCardMessage", resultOb.getString("useCardMessage"));
							dataMap.put("rewardMessage", resultOb.getString("rewardMessage"));
							dataMap.put("useCardValue", resultOb.getString("useCardValue"));
						}
						
						
						popMsg(RESP_ORDER_SUCCESS, dataMap);
					}
					
				}
			} else {
				// errorMessage is read with getString, so if it is missing a JSONException is
				// thrown and the generic order-error text is posted instead.
				popMsg(RESP_FAILURE, aliNode.getString("errorMessage"));
			}
		} catch (JSONException e) {
			popMsg(RESP_FAILURE, "订单接口异常！");
			e.printStackTrace();
		}
	}

	@Override
	public void onResponseFailed(int statusCode, String content, Throwable error) {
		// Uses the same text as the JSONException path, so the UI shows one message for both.
		popMsg(RESP_FAILURE, "订单接口异常！");
	}
	
	/**
	 * Builds a new Message with what and obj and sends it on the inherited handler; obj is the
	 * payment map or an error String.
	 */
	private void popMsg(final int what, final Object obj){
		
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}
	
}
