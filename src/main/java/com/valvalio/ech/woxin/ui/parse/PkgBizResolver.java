/*
 * Turns a getMyCombo_node reply into at most one OpenService and reports the outcome to the
 * caller's Handler. The network layer calls onResponseFailed or onResponseSuccess, and each path
 * through them ends by sending one message: NET_ERR for transport failures, or QUERY_PKG_BIZ_SUC
 * or QUERY_PKG_BIZ_FAIL for a parsed reply. On success the message object is a List of
 * OpenService, with banner entries and grouped product details nested inside the entity.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.BannerEntity;
import com.valvalio.ech.woxin.model.BasePkgGroupBean;
import com.valvalio.ech.woxin.model.BasePkgItemBean;
import com.valvalio.ech.woxin.model.OpenService;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PkgBizResolver extends HttpJsonResolver<JSONObject> {
	public static final int QUERY_PKG_BIZ_SUC  = 18;
	/**
	 * Derived from the success code, so a success code of 18 gives a failure code of 19, and
	 * changing the success code moves both.
	 */
	public static final int QUERY_PKG_BIZ_FAIL = QUERY_PKG_BIZ_SUC + 1;
	
	public PkgBizResolver(Handler handler) {
		super(handler);
	}

	public PkgBizResolver(Handler handler, Context context) {
		super(handler, context);
	}
	
	@Override
	public void onResponseFailed(int code, String msg, Throwable excp) {
		// A non-empty server text travels as the message object; otherwise NET_ERR goes out with
		// no object, so receivers must allow a null obj. The code and throwable are not passed on.
		if (!TextUtils.isEmpty(msg)) {
			handler.sendMessage(handler.obtainMessage(NET_ERR, msg));
		} else {
			handler.sendMessage(handler.obtainMessage(NET_ERR));
		}
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		JSONObject json = null;
		if (null != data) {
			json = JsonUtils.getJSONObject(data, "getMyCombo_node");
			
			if (null != json) {
				String errCode = JsonUtils.getString(json, "errorCode");
				String resCode = JsonUtils.getString(json, "resultCode");
				String errMsg = JsonUtils.getString(json, "errorMessage");
				// Success needs resultCode to be exactly "1" and errorCode to be null or empty;
				// any other combination goes to the error branch below.
				if (!TextUtils.isEmpty(resCode) && "1".equals(resCode) && 
					(errCode == null || "".equals(errCode))) {
					// get result
					try {
						// The list holds at most one entity. When resultObj is absent, the list
						// stays empty and is still sent with QUERY_PKG_BIZ_SUC.
						List<OpenService> list = new ArrayList<OpenService>();
						JSONObject itemJObj = JsonUtils.getJSONObject(json, "resultObj");
						if (null != itemJObj) {
							OpenService entity = new OpenService();
							entity.setName(JsonUtils.getString(itemJObj, "discntName"));
							entity.setEffectTime(JsonUtils.getString(itemJObj, "startTime"));
							entity.setExpiryDate(JsonUtils.getString(itemJObj, "endTime"));
							entity.setBizDesc(JsonUtils.getString(itemJObj, "desc"));
							entity.setBizCode(JsonUtils.getString(itemJObj, "bunessCode"));
							entity.setShowArrow(true);
							entity.setNextBrandName(JsonUtils.getString(itemJObj, "nextBrandName"));
							
							// banner images
							JSONArray advs = JsonUtils.getJSONArray(itemJObj, "advs");
							if (null != advs && advs.length() > 0) {
								JSONObject temp = null;
								List<BannerEntity> bannerList = new ArrayList<BannerEntity>();
								for (int k = 0; k < advs.length(); k++) {
									// getJSONObject throws JSONException if an advs element is not
									// an object, which abandons the whole parse and sends
									// QUERY_PKG_BIZ_FAIL.
									temp = advs.getJSONObject(k);
									BannerEntity adv = new BannerEntity();
									adv.setImg(JsonUtils.getString(temp, "img"));
									adv.setDesc(JsonUtils.getString(temp, "desc"));
									adv.setLogin(JsonUtils.getString(temp, "login"));
									adv.setSharingContent(JsonUtils.getString(temp, "sharingContent"));
									adv.setUrl(JsonUtils.getString(temp, "url"));
									adv.setSharingLink(JsonUtils.getString(temp, "sharingLink"));
									adv.setWsClick(JsonUtils.getString(temp, "wsClick"));
									bannerList.add(adv);
								}
								entity.setAdvs(bannerList);
							}
							
							// base pkg details
							JSONArray basePkgItemDetail = JsonUtils.getJSONArray(itemJObj, "productDetail");
							if (null != basePkgItemDetail && basePkgItemDetail.length() > 0) {
								JSONObject temp = null, temp1 = null;
								List<BasePkgGroupBean> details = new ArrayList<BasePkgGroupBean>();
								for (int m = 0; m < basePkgItemDetail.length(); m++) {
									temp = basePkgItemDetail.getJSONObject(m);
									
									BasePkgGroupBean option = new BasePkgGroupBean();
									option.setTitle(JsonUtils.getString(temp, "title"));
									
									JSONArray itemDetails = JsonUtils.getJSONArray(temp, "items");
									List<BasePkgItemBean> items = new ArrayList<BasePkgItemBean>();
									// The null test sits in the loop condition, so a group without
									// an items array still gets an empty item list and is added to
									// details.
									for (int n = 0; null != itemDetails && n < itemDetails.length(); n++) {
										temp1 = itemDetails.getJSONObject(n);
										BasePkgItemBean subItem = new BasePkgItemBean();
										subItem.setName(JsonUtils.getString(temp1, "name"));
										subItem.setText(JsonUtils.getString(temp1, "text"));
										subItem.setValue(JsonUtils.getString(temp1, "value"));
										items.add(subItem);
									}
									option.setItems(items);
									details.add(option);
								}
								entity.setProductDetail(details);
							}
							
							// 设置总流量和总通话时长
							entity.setGprsTotal(JsonUtils.getString(itemJObj.getJSONObject("gprs"),
												"total"));
							// This read and the gprs read above use getJSONObject, which throws
							// JSONException when either object is missing. That discards every
							// field parsed so far and sends QUERY_PKG_BIZ_FAIL.
							entity.setCallTotal(JsonUtils.getString(itemJObj.getJSONObject("callDuration"),
												"total"));
							
							entity.setCurFlow(JsonUtils.getString(itemJObj, "curFlow"));
							entity.setCurVoice(JsonUtils.getString(itemJObj, "curVoice"));
							entity.setNextFlow(JsonUtils.getString(itemJObj, "nextFlow"));
							entity.setNextVoice(JsonUtils.getString(itemJObj, "nextVoice"));
							list.add(entity);
						}
						handler.sendMessage(handler.obtainMessage(QUERY_PKG_BIZ_SUC, list));
					} catch (JSONException e) {
						handler.sendEmptyMessage(QUERY_PKG_BIZ_FAIL);
						return ;
					}
					return;
				} else {
					// A failure with a non-empty errorMessage returns that text as the message
					// object; an empty one falls through to the bare failure below.
					if (!TextUtils.isEmpty(errMsg)) {
						handler.sendMessage(handler.obtainMessage(QUERY_PKG_BIZ_FAIL, errMsg));
						return;
					}
				}
			}
		}
		// Reached when data is null, when getMyCombo_node is missing, or when the reply failed
		// without an errorMessage; no message object is attached.
		handler.sendEmptyMessage(QUERY_PKG_BIZ_FAIL);
	}
}
