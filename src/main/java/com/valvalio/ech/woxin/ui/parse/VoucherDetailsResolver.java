/*
 * Turns the recharge-page response into one map for the UI. It checks the resultCode in
 * aliPay_node, decrypts resultObj.jsonStr with ThirdDESToolsUtil and parses the decrypted JSON
 * into voucher tickets, pay modes, banners and card-coupon data. The finished map is posted to the
 * handler with what 200. A null response, a non-positive code, a missing resultObj, an empty
 * jsonStr or any exception while parsing posts RESP_FAILURE with a message string instead. Both
 * response callbacks report through popMsg.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.PayMode;
import com.valvalio.ech.woxin.model.VoucPopwin;
import com.valvalio.ech.woxin.model.YhCardBean;
import com.valvalio.ech.woxin.model.YhCardGroup;
import com.valvalio.ech.woxin.ui.activity.alipay.bean.VoucherTicket;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.ThirdDESToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoucherDetailsResolver extends HttpJsonResolver<JSONObject> {

	private static final String TAG = "VoucherDetailsResolver";
	/** 失败 */
	public static final int RESP_FAILURE = 1;
	/** 查询客户经理成功 */
	public static final int RESP_QUERY_CUSTORMER_MANAGER_SUCCESS = 2;

	public VoucherDetailsResolver(Handler handler) {
		super(handler);
	}

	public VoucherDetailsResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseSuccess(JSONObject result) {
		
		Map<String, Object> message = new HashMap<String, Object>();
		if (result != null) {
			try {
				JSONObject aliNode = result.getJSONObject("aliPay_node");
				int resultCode = Integer
						.parseInt(aliNode
								.getString("resultCode"));
				// A resultCode of 1 or more counts as success; zero or below forwards the server's
				// errorMessage. A non-numeric resultCode throws NumberFormatException, which the
				// catch below turns into the generic retry message.
				if (resultCode > 0) {

					Map<String, Object> dateMap = new HashMap<String, Object>();
					
					
					// org.json's isNull is true both when the key is absent and when it holds JSON
					// null, so either case posts the retry message.
					if(!aliNode.isNull("resultObj")){
						
						JSONObject obj = aliNode.getJSONObject("resultObj");
						
						String value=JsonUtils.getString(obj,"jsonStr");
						if(TextUtils.isEmpty(value)){
							popMsg(RESP_FAILURE, "充值请求失败，请重试(03)。");
						}else{
							// 解密响应中的业务数据
							ThirdDESToolsUtil util=ThirdDESToolsUtil.getInstace();
					  	    // The decrypted text must be a JSON object holding provinceAct and
					  	    // payModes arrays; if either is missing, getJSONArray throws and the
					  	    // catch posts the generic failure.
					  	    String jsonStr =util.getDesString(value, "0102");
					  	    JSONObject resultOb=new JSONObject(jsonStr);
							JSONArray promotions = resultOb
									.getJSONArray("provinceAct");
						
							
							// tickets stays null when provinceAct is empty, so the voucherTickets
							// entry holds null rather than an empty list and readers must check
							// for it.
							ArrayList<VoucherTicket> tickets = null;
							if (promotions.length() > 0) {
								tickets = new ArrayList<VoucherTicket>();
							}
							for (int i = 0; i < promotions.length(); i++) {
								JSONObject vouItem = (JSONObject) promotions.opt(i);
								VoucherTicket tick = new VoucherTicket();
								if (!vouItem.isNull("name")) {
									tick.setTicketName(vouItem
											.getString("name")); // 名称
								}
								// gradeMoney sets both the flag and the grade: "100" gives state 1
								// and gradeValue 100.0, while "50" leaves state unset and gives
								// 50.0. A non-numeric grade throws and fails the whole response.
								String grate = vouItem
										.getString("gradeMoney"); // 等级
								if ("100".equals(grate)) {
									tick.setState(1);
								}
								tick.setIsShow(Integer.parseInt(vouItem
										.getString("isShow"))); // 是否显示
								tick.setType(0); // 类型
								tick.setGradeValue(Double.parseDouble(grate));
								tick.setAddValue(Double.parseDouble(vouItem
										.getString("giveMoney"))); // 赠送的金额
								tick.setTitle(vouItem
										.getString("title"));

								tick.setSubtitled(vouItem
										.getString("subtitled"));
								String rewardFeeStr = vouItem
										.getString("rewardFee");

								// An empty rewardFee gives a reward of 0, and "5.5" gives 5.5. A
								// missing rewardFee key already threw at getString above.
								if (rewardFeeStr == null || "".equals(rewardFeeStr)) {
									tick.setRewardValue(0);
								} else {
									tick.setRewardValue(Double.parseDouble(vouItem.getString("rewardFee")));
								}

								

								tickets.add(tick);
							}

							// paymodes is always a list, possibly empty, and isSelect is trimmed,
							// so " 1 " is stored as "1".
							ArrayList<PayMode> paymodes = new ArrayList<PayMode>();
							JSONArray modes = resultOb
									.getJSONArray("payModes");
							for (int i = 0; i < modes.length(); i++) {
								JSONObject mode = (JSONObject) modes.opt(i);
								PayMode paymode = new PayMode();
								paymode.setId(Integer.parseInt(mode
										.getString("id")));
								paymode.setName(mode
										.getString("name"));
								paymode.setIsSelect(mode
										.getString("isSelect")
										.trim());
								paymode.setImage(mode
										.getString("image"));
								paymodes.add(paymode);
							}
							
							// The same voucherMessage value is read again below, so the map
							// carries it under both content and voucherMessage.
							String voucherMessage= JsonUtils.getString(resultOb,"voucherMessage");
							
							// errorCode and errorMessage come from the outer aliPay_node, not from
							// the decrypted object.
							String errorCode= JsonUtils.getString(aliNode,"errorCode");
							String errorMessage= JsonUtils.getString(aliNode,"errorMessage");
							String voucherbannerUrl= JsonUtils.getString(resultOb,"voucherBannerUrl");
							String minMoney= JsonUtils.getString(resultOb,"otherMinMoney");
							JSONObject voucherJson=JsonUtils.getJSONObject(resultOb,"voucherSuccessBanner");
							VoucPopwin  voucher=null;
							// The banner is built only when voucherSuccessBanner is present, and
							// its image, url and title must all exist or getString throws.
							if(voucherJson!=null){
								voucher=new VoucPopwin();
								voucher.setImage(voucherJson.getString("image"));
								voucher.setUrl(voucherJson.getString("url"));
								voucher.setTitle(voucherJson.getString("title"));
							}
							JSONObject yhCardItem=JsonUtils.getJSONObject(resultOb, "cardCouponInfo");
							YhCardGroup yhCardGroup=new YhCardGroup();
							yhCardGroup.setReceivecardprompt(JsonUtils.getString(yhCardItem,"receivecardprompt"));
							yhCardGroup.setReceivecardstatus(JsonUtils.getString(yhCardItem,"receivecardstatus"));
							yhCardGroup.setReceivecardurl(JsonUtils.getString(yhCardItem,"receivecardurl"));
							List<YhCardBean> yhCardList=new ArrayList<YhCardBean>();
							JSONArray yhCardArray=JsonUtils.getJSONArray(yhCardItem, "cardList");
							for (int i = 0; i < yhCardArray.length(); i++) {
								JSONObject yhCardOb=yhCardArray.getJSONObject(i);
								YhCardBean yhCardBean=new YhCardBean();
								yhCardBean.setCardName(JsonUtils.getString(yhCardOb, "cardName"));
								yhCardBean.setCardNumber(JsonUtils.getString(yhCardOb, "cardNumber"));
								yhCardBean.setPrizeId(JsonUtils.getString(yhCardOb, "prizeId"));
								yhCardBean.setFeeVal(JsonUtils.getString(yhCardOb, "feeVal"));
								yhCardBean.setCardType(JsonUtils.getString(yhCardOb, "cardType"));
								yhCardBean.setMinConsumptionAmount(JsonUtils.getString(yhCardOb, "minConsumptionAmount"));
								yhCardBean.setValidTime(JsonUtils.getString(yhCardOb, "validTime"));
								yhCardBean.setParCardName(JsonUtils.getString(yhCardOb, "parCardName"));
								yhCardList.add(yhCardBean);
							}
							yhCardGroup.setCardList(yhCardList);
							String u= JsonUtils.getString(resultOb,"u");
							String integralImgUrl = JsonUtils.getString(resultOb, "integralBanner");
							String integralBannerUrl = JsonUtils.getString(resultOb, "integralBannerUrl");
							
							String voucherMsg = JsonUtils.getString(resultOb, "voucherMessage");
							String voucherMsgUrl = JsonUtils.getString(resultOb, "voucherMessageURL");
							
							String  allowedInputMoney=JsonUtils.getString(resultOb, "allowedInputMoney");
							String  allowedInputMoneyScale=JsonUtils.getString(resultOb, "allowedInputMoneyScale");
							String  defaultPayPosition=JsonUtils.getString(resultOb, "defaultPayPosition");
							// allowedInputMoney is always put. otherMinMoney,
							// voucherSuccessBanner, u, allowedInputMoneyScale and
							// defaultPayPosition are added only when non-empty or non-null, so
							// readers must allow for those keys being absent.
							dateMap.put("errorMessage", errorMessage);
							dateMap.put("errorCode", errorCode);
							dateMap.put("content", voucherMessage);
							dateMap.put("payModes", paymodes);
							dateMap.put("voucherTickets", tickets);
							dateMap.put("voucherBannerUrl", voucherbannerUrl);
							dateMap.put("integralBanner",integralImgUrl);
							dateMap.put("integralBannerUrl",integralBannerUrl);
							dateMap.put("voucherMessage",voucherMsg);
							dateMap.put("voucherMessageURL",voucherMsgUrl);
							dateMap.put("allowedInputMoney", allowedInputMoney);
							if(!TextUtils.isEmpty(minMoney)){
								dateMap.put("otherMinMoney", minMoney);
							}
							if(voucher!=null){
								dateMap.put("voucherSuccessBanner", voucher);
							}
							dateMap.put("yhCards", yhCardGroup);			
							if(!TextUtils.isEmpty(u)){
								dateMap.put("u", u);			
							}
							if (!TextUtils.isEmpty(allowedInputMoneyScale)) {
								dateMap.put("allowedInputMoneyScale", allowedInputMoneyScale);
							}
							if (!TextUtils.isEmpty(defaultPayPosition)) {
								dateMap.put("defaultPayPosition", defaultPayPosition);
							}
							// Success is signalled with the literal what value 200, not
							// RESP_QUERY_CUSTORMER_MANAGER_SUCCESS, so the handler must switch on
							// 200.
							popMsg(200, dateMap);
						}
						
					}else{

						popMsg(RESP_FAILURE, "充值请求失败，请重试(03)。");
					}
					
				} else {
					popMsg(RESP_FAILURE, JsonUtils.getString(aliNode,"errorMessage"));
				}
			} catch (Exception e) {
				// Decryption, number parsing and missing-key errors all end here with the same
				// retry text.
				popMsg(RESP_FAILURE, "充值请求失败，请重试(03)。");
				e.printStackTrace();
			}
		} else {
			popMsg(RESP_FAILURE, "充值请求失败，请重试(03)。");
		}

	}

	/**
	 * HTTP-level failure posts a load-failed text that differs from the parse-failure text, though
	 * both use RESP_FAILURE.
	 */
	@Override
	public void onResponseFailed(int statusCode, String content, Throwable error) {
		/* 失败 */
		popMsg(RESP_FAILURE, "金额信息加载失败，请点击重试");
	}

	/**
	 * Builds a new Message carrying what and obj and sends it through the handler inherited from
	 * HttpJsonResolver. obj is either an error String or the result map.
	 */
	private void popMsg(final int what, final Object obj) {

		Message message = new Message();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}
	
}
