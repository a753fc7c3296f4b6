/*
 * Parses the monthly-bill JSON reply into one Bundle and posts it to the inherited handler.
 * onResponseSuccess reads XFMXQuery_node and checks its result and error codes. It then fills the
 * bundle from several optional sections of resultObj, each stored under its own key only when its
 * JSON part is present. The bundle goes out as GET_PHONE_BILL_SUC, business errors go out as
 * GET_PHONE_BILL_FAIL with the bundle, and transport errors go out as GET_PHONE_BILL_FAIL with the
 * raw content string or with no object. A receiver must therefore check the type of msg.obj, since
 * a failure can carry a Bundle, a String or nothing.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.flowandbill.Cur3MonthAveConsumeBean;
import com.valvalio.ech.woxin.model.flowandbill.CurMonthInfoBean;
import com.valvalio.ech.woxin.model.flowandbill.FlowGprsConvertBean;
import com.valvalio.ech.woxin.model.flowandbill.GprsGasStationBean;
import com.valvalio.ech.woxin.model.flowandbill.HistoricalGPRSTrendBean;
import com.valvalio.ech.woxin.model.flowandbill.Last3MonthBean;
import com.valvalio.ech.woxin.model.flowandbill.PhoneBillBoardBean;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月账单
 */
public class GetPhoneBillResolverNew extends HttpJsonResolver<JSONObject> {

	/**
	 * Handler code for a parsed bill; the receiver finds the Bundle in msg.obj.
	 */
	public static final int GET_PHONE_BILL_SUC = 11078;
	/**
	 * Failure code derived from the success code: 11078 * 8 = 88624, so the two can never be
	 * equal.
	 */
	public static final int GET_PHONE_BILL_FAIL = GET_PHONE_BILL_SUC * 8;

	public static final String GET_PHONE_NO_BILL = "-20013";

	public GetPhoneBillResolverNew(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseSuccess(JSONObject json) {
		if (json != null) {
			JSONObject node = JsonUtils.getJSONObject(json, "XFMXQuery_node");
			// resBundle collects every parsed section and also carries errorCode and errorMessage
			// on both the success and the failure path.
			Bundle resBundle = new Bundle();
			if (node != null) {
				String errorCode = JsonUtils.getString(node, "errorCode");
				String resultCode = JsonUtils.getString(node, "resultCode");
				String errorMessage = JsonUtils.getString(node, "errorMessage");
				resBundle.putString("errorCode", errorCode);
				resBundle.putString("errorMessage", errorMessage);
				// Success needs resultCode exactly "1" and an absent or empty errorCode; a reply
				// with resultCode "1" and errorCode "-1" takes the failure branch.
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
					// 解析数据
					JSONObject resultObj = JsonUtils.getJSONObject(node, "resultObj");
					if (resultObj != null) {
						// 历史趋势
						JSONArray jarray = JsonUtils.getJSONArray(resultObj, "historicalTrend");
						if (jarray != null) {
							List<HistoricalGPRSTrendBean> bodyList = new ArrayList<HistoricalGPRSTrendBean>();
							// Each element is parsed on its own: a malformed one posts
							// GET_PHONE_BILL_FAIL with the exception text, and the loop goes on to
							// the next element, so the list keeps the readable entries.
							for (int i = 0; i < jarray.length(); i++) {
								try {
									JSONObject bodyObj = jarray.getJSONObject(i);
									HistoricalGPRSTrendBean dataBonusListBean = new HistoricalGPRSTrendBean();
									dataBonusListBean.setValue(JsonUtils.getString(bodyObj, "money"));
									dataBonusListBean.setMonth(JsonUtils.getString(bodyObj, "month"));
									bodyList.add(dataBonusListBean);
								} catch (JSONException e) {
									e.printStackTrace();
									handler.sendMessage(handler.obtainMessage(GET_PHONE_BILL_FAIL, e.toString()));
								}
							}
							// Stored under "historData"; the cast holds because ArrayList
							// implements Serializable.
							resBundle.putSerializable("historData", (Serializable) bodyList);
						}

						// 前3月平均消费
						JSONArray jarray1 = JsonUtils.getJSONArray(resultObj, "cur3MonthAveConsume");
						if (jarray1 != null) {
							List<Cur3MonthAveConsumeBean> bodyList1 = new ArrayList<Cur3MonthAveConsumeBean>();
							for (int i = 0; i < jarray1.length(); i++) {
								try {
									JSONObject bodyObj = jarray1.getJSONObject(i);
									Cur3MonthAveConsumeBean cur3MonthAveConsumeBean = new Cur3MonthAveConsumeBean();
									cur3MonthAveConsumeBean.setUnit(JsonUtils.getString(bodyObj, "unit"));
									cur3MonthAveConsumeBean.setTitle(JsonUtils.getString(bodyObj, "title"));
									cur3MonthAveConsumeBean.setValue(JsonUtils.getString(bodyObj, "value"));
									bodyList1.add(cur3MonthAveConsumeBean);
								} catch (JSONException e) {
									e.printStackTrace();
									handler.sendMessage(handler.obtainMessage(GET_PHONE_BILL_FAIL, e.toString()));
								}
							}
							resBundle.putSerializable("cur3Month", (Serializable) bodyList1);
						}

						// 热门业务办理
						JSONArray hotBusiness = JsonUtils.getJSONArray(resultObj, "hotBusiness");
						if (hotBusiness != null) {
							List<GprsGasStationBean> gridMenuList = new ArrayList<GprsGasStationBean>();
							for (int i = 0; i < hotBusiness.length(); i++) {
								try {
									JSONObject dataObj = hotBusiness.getJSONObject(i);
									GprsGasStationBean bean = new GprsGasStationBean();
									bean.setImageurl(JsonUtils.getString(dataObj, "IMAGEURL"));
									bean.setName(JsonUtils.getString(dataObj, "NAME"));
									// SORT is the only field in this block read as an integer; all
									// the others are strings.
									bean.setSort(JsonUtils.getInteger(dataObj, "SORT"));
									bean.setTips(JsonUtils.getString(dataObj, "TIPS"));
									bean.setUrl(JsonUtils.getString(dataObj, "URL"));
									// The JSON key is RECOMMEND while the setter is setRecommand;
									// keep both spellings as they are when renaming anything here.
									bean.setRecommand(JsonUtils.getString(dataObj, "RECOMMEND"));
									gridMenuList.add(bean);
								} catch (JSONException e) {
									handler.sendMessage(handler.obtainMessage(GET_PHONE_BILL_FAIL, e.toString()));
									e.printStackTrace();
								}
							}
							resBundle.putSerializable("gridMenus", (Serializable) gridMenuList);
						}

						// 月账单仪表
						JSONObject dashboard = JsonUtils.getJSONObject(resultObj, "dashboard");
						if (dashboard != null) {
							PhoneBillBoardBean phoneBillBoardBean = new PhoneBillBoardBean();
							phoneBillBoardBean.setTips(JsonUtils.getString(dashboard, "tips"));
							phoneBillBoardBean.setTipsUrl(JsonUtils.getString(dashboard, "tipsUrl"));
							phoneBillBoardBean.setBtnText(JsonUtils.getString(dashboard, "btnText"));

							JSONObject curMonthInfo = JsonUtils.getJSONObject(dashboard, "curMonthInfo");
							if (curMonthInfo != null) {
								// 当月
								CurMonthInfoBean curMonthInfoBean = new CurMonthInfoBean();
								curMonthInfoBean.setCurMonthBlance(JsonUtils.getString(curMonthInfo, "curMonthBlance"));
								curMonthInfoBean.setCurMonthPay(JsonUtils.getString(curMonthInfo, "curMonthPay"));
								phoneBillBoardBean.setCurMonthInfo(curMonthInfoBean);
							}

							// 最近3月月账单信息
							JSONArray last3Month = JsonUtils.getJSONArray(dashboard, "last3Month");
							if (last3Month != null) {
								List<Last3MonthBean> last3MonthList = new ArrayList<Last3MonthBean>();
								for (int i = 0; i < last3Month.length(); i++) {
									try {
										JSONObject last3MonthObj = last3Month.getJSONObject(i);
										Last3MonthBean last3MonthBean = new Last3MonthBean();
										last3MonthBean.setMoney(JsonUtils.getString(last3MonthObj, "money"));
										last3MonthBean.setMonth(JsonUtils.getString(last3MonthObj, "month"));
										last3MonthList.add(last3MonthBean);
									} catch (JSONException e) {
										// A bad last3Month element is only logged, with no failure
										// message, unlike the three lists above.
										e.printStackTrace();
									}
								}
								phoneBillBoardBean.setLast3Month(last3MonthList);
								// The board bean, including tips and curMonthInfo, reaches the
								// bundle only when last3Month is present; without that array the
								// whole dashboard is left out.
								resBundle.putSerializable("phoneBillBoardBean", phoneBillBoardBean);
							}

							// 话费转换
							JSONArray telFareConvert = JsonUtils.getJSONArray(resultObj, "telFareConvert");
							// Only a one-element array is used; an empty or longer array is
							// skipped and "gprsConverts" is not set.
							if (telFareConvert != null && telFareConvert.length() == 1) {
								FlowGprsConvertBean gprsConvertBean = new FlowGprsConvertBean();
								try {
									JSONObject flowGprsConvObj = telFareConvert.getJSONObject(0);
									if (flowGprsConvObj != null) {
										JSONArray scoreConvert = JsonUtils.getJSONArray(flowGprsConvObj, "scoreConvert");
										gprsConvertBean.setScoreIntegral(JsonUtils.getString(flowGprsConvObj, "integral"));
										gprsConvertBean.setScoreUrl(JsonUtils.getString(flowGprsConvObj, "url"));
										// The same one-element rule applies to scoreConvert;
										// otherwise the score unit and value stay unset while
										// integral and url are still filled.
										if (scoreConvert != null && scoreConvert.length() == 1) {
											JSONObject scoreConvertDescObj = scoreConvert.getJSONObject(0);
											if (scoreConvertDescObj != null) {
												gprsConvertBean.setScoreUnit(JsonUtils.getString(scoreConvertDescObj, "UNIT"));
												gprsConvertBean.setScoreValue(JsonUtils.getString(scoreConvertDescObj, "VALUE"));
											}
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The bean is stored even when reading its inner object threw, and
								// then holds only the fields set before the exception.
								resBundle.putSerializable("gprsConverts", gprsConvertBean);
							}
							resBundle.putString("recommendPkgName", JsonUtils.getString(resultObj, "recommendPkgName"));
							resBundle.putString("recommendPkgUrl", JsonUtils.getString(resultObj, "recommendPkgUrl"));
						}
					}
					// Sent whenever the codes mean success, even if resultObj was missing, in
					// which case the bundle holds only errorCode and errorMessage.
					handler.sendMessage(handler.obtainMessage(GET_PHONE_BILL_SUC, resBundle));
				} else {
					// A business failure with an empty errorMessage posts nothing; a null json or
					// a missing node also posts nothing.
					if (!TextUtils.isEmpty(errorMessage)) {
						resBundle.putString("errorMessage", errorMessage);
						resBundle.putString("errorCode", errorCode);
						handler.sendMessage(handler.obtainMessage(GET_PHONE_BILL_FAIL, resBundle));
					}
				}

			}
		}
	}

	@Override
	public void onResponseFailed(int statusCode, String content, Throwable error) {
		// On a transport failure the response body, if any, becomes msg.obj as a String.
		if (!TextUtils.isEmpty(content)) {
			handler.sendMessage(handler.obtainMessage(GET_PHONE_BILL_FAIL, content));
		} else {
			handler.sendEmptyMessage(GET_PHONE_BILL_FAIL);
		}
	}

	/**
	 * Parses the characters at index 4 and 5 as a number and appends a fixed suffix, so "abcd07"
	 * gives 7 followed by the suffix, with the leading zero dropped. Input shorter than 6
	 * characters throws StringIndexOutOfBoundsException, and non-digits there throw
	 * NumberFormatException.
	 */
	private String parseMonth(String date) {
		if (date == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		int y = Integer.parseInt(date.substring(4, 6));
		builder.append("" + y);
		builder.append("\u6708\u6d88\u8d39");
		return builder.toString();
	}

	/**
	 * Appends the unit 元, so "12.5" becomes "12.5元"; a null input returns null.
	 */
	private String parseMoney(String maxValue) {
		if (maxValue == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		builder.append(maxValue);
		builder.append("元");
		return builder.toString();
	}

}
