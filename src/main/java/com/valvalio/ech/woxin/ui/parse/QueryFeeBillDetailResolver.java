/*
 * Turns a fee-detail response into a FeeBillEntity and reports the outcome to the UI as Handler
 * messages. A transport failure is sent as NET_ERR, with the text attached when there is any. A
 * good response is unpacked from its "XFMXQuery_node" envelope: three balances are copied, then an
 * income section and a payment section each add one group entry plus one matching list of child
 * entries, so group i and child list i describe the same section. Server error codes choose
 * between the special-code and fail messages, and every path that sends nothing else ends in an
 * empty fail message.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.FeeBillEntity;
import com.valvalio.ech.woxin.model.FeeTypeEntity;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryFeeBillDetailResolver extends HttpJsonResolver<JSONObject> {

	/**
	 * Message "what" codes the receiving handler switches on; the values only need to differ from
	 * each other and from NET_ERR.
	 */
	public static final int QUERY_FEE_DETAIL_FAIL = 0x0202;

	public static final int QUERY_FEE_DETAIL_SUC = 0x0101;

	public static final int QUERY_FEE_SPECIAL_CODE = 0x0404;

	public QueryFeeBillDetailResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int code, String msg, Throwable error) {
		// A non-empty msg becomes the message object so the receiver can show it; otherwise
		// NET_ERR goes out with no object.
		if (!TextUtils.isEmpty(msg)) {
			handler.sendMessage(this.handler.obtainMessage(NET_ERR, msg));
		} else {
			handler.sendMessage(this.handler.obtainMessage(NET_ERR));
		}
	}

	@Override
	public void onResponseSuccess(JSONObject result) {

		if (null != result) {
			JSONObject feeDetailObject = JsonUtils.getJSONObject(result,
					"XFMXQuery_node");

			if (null != feeDetailObject) {
				try {
					String resultCode = JsonUtils.getString(feeDetailObject,
							"resultCode");
					String errorCode = JsonUtils.getString(feeDetailObject,
							"errorCode");
					String errorMessage = JsonUtils.getString(feeDetailObject,
							"errorMessage");

					// Success needs resultCode exactly "1" and an errorCode that is null or empty;
					// resultCode "1" with errorCode "7" takes the error branch below.
					if (!TextUtils.isEmpty(resultCode)
							&& "1".equals(resultCode)
							&& (errorCode == null || "".equals(errorCode))) {

						JSONObject resultObj = JsonUtils.getJSONObject(
								feeDetailObject, "resultObj");

						// With no resultObj nothing is sent here and control drops to the empty
						// fail message at the end.
						if (null != resultObj) {
							FeeBillEntity entity = new FeeBillEntity();

							String monthBlance = JsonUtils.getString(resultObj,
									"queryMonthBlance");

							// Each value is stored only when non-empty, so a missing key leaves
							// the entity's own default.
							if (!TextUtils.isEmpty(monthBlance)) {
								entity.setCurMonthBlance(monthBlance);
							}

							String realMonth = JsonUtils.getString(resultObj,
									"curBlance");

							if (!TextUtils.isEmpty(realMonth)) {
								entity.setCurRealMonth(realMonth);
							}

							String lastMonth = JsonUtils.getString(resultObj,
									"lastMonthBalance");

							if (!TextUtils.isEmpty(lastMonth)) {
								entity.setLastMonthBalance(lastMonth);
							}

							// Both sections append to these two shared lists in the same order, so
							// with both present index 0 is income and index 1 is payments; with
							// only payments, payments sit at index 0.
							List<FeeTypeEntity> groupList = new ArrayList<FeeTypeEntity>();
							List<List<FeeTypeEntity>> childList = new ArrayList<List<FeeTypeEntity>>();

							JSONObject inAccountObject = JsonUtils
									.getJSONObject(resultObj, "inAccount");

							if (null != inAccountObject) {
								String inAccountTitle = JsonUtils.getString(
										inAccountObject, "inAccountTitle");

								// Without a title the whole income section, records included, is
								// skipped, so neither a group nor a child list is added for it.
								if (!TextUtils.isEmpty(inAccountTitle)) {
									FeeTypeEntity groupTypeEntity = new FeeTypeEntity();
									groupTypeEntity.setName(inAccountTitle);

									String inAccountVal = JsonUtils.getString(
											inAccountObject, "inAccountVal");

									if (!TextUtils.isEmpty(inAccountVal)) {
										// Income amounts get a "+" prefix, e.g. "30.00" becomes
										// "+30.00"; the payment section uses "-".
										groupTypeEntity.setFee("+"
												+ inAccountVal);
									}

									groupList.add(groupTypeEntity);
									entity.setGroupFeeTypeList(groupList);

									JSONArray payRecord = JsonUtils.getJSONArray(
											inAccountObject, "payHistoryInfos");

									// The child list is added even when it stays empty, which
									// keeps the group and child list counts equal.
									List<FeeTypeEntity> childTypeEntityList = new ArrayList<FeeTypeEntity>();

									if (null != payRecord && payRecord.length() > 0) {

										for (int i = 0; i < payRecord.length(); i++) {
											// A non-object element throws JSONException, which
											// abandons everything built so far and ends in the
											// empty fail message.
											JSONObject object = payRecord
													.getJSONObject(i);
											if (null != object) {
												FeeTypeEntity childFeeTypeEntity = new FeeTypeEntity();

												String payment = JsonUtils
														.getString(object, "payment");

												if (!TextUtils.isEmpty(payment)) {
													childFeeTypeEntity
															.setName(payment);
												}

												String latnId = JsonUtils
														.getString(object,
																"condition1");

												// The record's "condition1" value is stored through
												// setEndTime and "recvTime" through setStartTime.
												if (!TextUtils.isEmpty(latnId)) {
													childFeeTypeEntity
															.setEndTime(latnId);
												}

												String startTime = JsonUtils
														.getString(object,
																"recvTime");

												if (!TextUtils.isEmpty(startTime)) {
													childFeeTypeEntity
															.setStartTime(startTime);
												}

												String total = JsonUtils.getString(
														object, "recvFee");

												if (!TextUtils.isEmpty(total)) {
													childFeeTypeEntity
															.setFee("+" + total);
												}

												childTypeEntityList
														.add(childFeeTypeEntity);
											}
										}
									}

									childList.add(childTypeEntityList);
									entity.setChildFeeTypeList(childList);
								}
							}

							JSONObject payListObject = JsonUtils
									.getJSONObject(resultObj, "payList");

							if (null != payListObject) {
								String monthPayTitle = JsonUtils.getString(
										payListObject, "monthPayTitle");

								// Same rule as the income section: no title means no group and no
								// child list for payments.
								if (!TextUtils.isEmpty(monthPayTitle)) {
									FeeTypeEntity groupTypeEntity = new FeeTypeEntity();
									groupTypeEntity.setName(monthPayTitle);

									String monthPayVal = JsonUtils
											.getString(payListObject,
													"monthPayVal");

									if (!TextUtils.isEmpty(monthPayVal)) {
										groupTypeEntity.setFee("-"
												+ monthPayVal);
									}

									groupList.add(groupTypeEntity);
									entity.setGroupFeeTypeList(groupList);

									JSONArray info = JsonUtils.getJSONArray(
											payListObject, "monthPayList");

									List<FeeTypeEntity> childTypeEntityList = new ArrayList<FeeTypeEntity>();

									if (null != info && info.length() > 0) {

										for (int i = 0; i < info.length(); i++) {
											JSONObject object = info
													.getJSONObject(i);

											if (null != object) {
												FeeTypeEntity childFeeTypeEntity = new FeeTypeEntity();

												String name = JsonUtils.getString(
														object, "name");

												if (!TextUtils.isEmpty(name)) {
													childFeeTypeEntity
															.setName(name);
												}

												String test = JsonUtils.getString(
														object, "endTime");

												if (!TextUtils.isEmpty(test)) {
													childFeeTypeEntity
															.setEndTime(test);
												}

												String fee = JsonUtils.getString(
														object, "fee");

												if (!TextUtils.isEmpty(fee)) {
													childFeeTypeEntity
															.setFee("-" + fee);
												}

												childTypeEntityList
														.add(childFeeTypeEntity);
											}
										}
									}

									childList.add(childTypeEntityList);
									entity.setChildFeeTypeList(childList);
								}
							}

							// The entity is sent even when both sections were skipped; it then
							// carries only the balances.
							this.handler.sendMessage(this.handler
									.obtainMessage(QUERY_FEE_DETAIL_SUC, entity));

							return;
						}

					} else {
						// errorCode "-20013" gets its own message code; any other failure sends
						// the fail code, both with errorMessage, which may be empty.
						if (!TextUtils.isEmpty(errorCode)
								&& "-20013".equals(errorCode)) {
							this.handler.sendMessage(this.handler
									.obtainMessage(QUERY_FEE_SPECIAL_CODE,
											errorMessage));

						} else {
							this.handler.sendMessage(this.handler
									.obtainMessage(QUERY_FEE_DETAIL_FAIL,
											errorMessage));
						}
						return;
					}
				} catch (JSONException e) {
				}
			}
		}

		// Reached when result, the node or resultObj is missing, or after a caught JSONException.
		handler.sendEmptyMessage(QUERY_FEE_DETAIL_FAIL);
	}
}
