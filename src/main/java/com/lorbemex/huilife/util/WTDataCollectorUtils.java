/*
 * Reports analytics events through the wtDataCollector held by the MyApplaction instance. Each
 * method builds a fresh map of WT.* fields and calls onCustomEvent with a path of "/" plus its
 * first argument. Every map carries a WT.channel value read from the UMENG_CHANNEL app metadata
 * and a WT.mobile field. All methods except pagephoneDataCollector take WT.mobile from the current
 * GlobalUser's user id. Each body catches Exception and only prints the stack trace, so any
 * failure while building or sending an event is not passed on to the caller.
 */
package com.lorbemex.huilife.util;

import com.ali.fixHelper;
import com.lorbemex.huilife.common.GlobalUser;

import java.util.HashMap;
import java.util.Map;

public class WTDataCollectorUtils {
	static {
		fixHelper.fixfunc(new int[]{8628, 1});
	}

	/**
	 * 页面事件数据收集
	 */
	public static void pagephoneDataCollector(String phone ,String es){
		try {
			Map<String, String> customData = new HashMap<String, String>();
			// WT.mobile comes from the phone argument rather than the logged-in user; when
			// StringUtils.isEmpty reports it empty, the four-character text "null" is sent
			// instead.
			customData.put("WT.mobile", StringUtils.isEmpty(phone)?"null":phone);
			customData.put("WT.es", es);
			customData.put("WT.channel", Utils.getAppMetaData(MyApplaction.context, "UMENG_CHANNEL"));
			// es is used as both the path suffix and the event name, so es "home" is reported at
			// "/home" under the name "home".
			MyApplaction.getInstance().wtDataCollector.onCustomEvent("/"+es, es,customData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void pageDataCollector(String es){
		try {
			Map<String, String> customData = new HashMap<String, String>();
			customData.put("WT.es", es);
			// A null user from getUser() throws here, and the catch below then drops the whole
			// event.
			customData.put("WT.mobile", StringUtils.isEmpty(GlobalUser.getInstance().getUser().getUserId())?"null":GlobalUser.getInstance().getUser().getUserId());
			customData.put("WT.channel", Utils.getAppMetaData(MyApplaction.context, "UMENG_CHANNEL"));
			MyApplaction.getInstance().wtDataCollector.onCustomEvent("/"+es, es,customData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void pageDataCollector(String es, String event){
		try {
			Map<String, String> customData = new HashMap<String, String>();
			customData.put("WT.es", es);
			customData.put("WT.event", event);
			customData.put("WT.mobile", StringUtils.isEmpty(GlobalUser.getInstance().getUser().getUserId())?"null":GlobalUser.getInstance().getUser().getUserId());
			customData.put("WT.channel", Utils.getAppMetaData(MyApplaction.context, "UMENG_CHANNEL"));
			// Unlike the one-argument form, the event name comes from the separate event argument
			// while the path still uses es; e.g. es "shop" and event "click" give path "/shop" and
			// name "click".
			MyApplaction.getInstance().wtDataCollector.onCustomEvent("/"+es,event,customData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void workLDataCollector(String type, String from){
		try {
			Map<String, String> customData = new HashMap<String, String>();
			// type is sent as WT.si_n and reused as the path suffix and event name; from goes into
			// WT.si_x.
			customData.put("WT.si_n", type);
			customData.put("WT.si_x", from);
			customData.put("WT.mobile", StringUtils.isEmpty(GlobalUser.getInstance().getUser().getUserId())?"null":GlobalUser.getInstance().getUser().getUserId());
			customData.put("WT.channel", Utils.getAppMetaData(MyApplaction.context, "UMENG_CHANNEL"));
			MyApplaction.getInstance().wtDataCollector.onCustomEvent("/"+type,type,customData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void workerrLDataCollector(String type, String from, String errCode){
		try {
			Map<String, String> customData = new HashMap<String, String>();
			customData.put("WT.mobile", StringUtils.isEmpty(GlobalUser.getInstance().getUser().getUserId())?"null":GlobalUser.getInstance().getUser().getUserId());
			customData.put("WT.si_n", type);
			customData.put("WT.si_x", from);
			// Sends the same fields as workLDataCollector plus WT.errcode.
			customData.put("WT.errcode", errCode);
			customData.put("WT.channel", Utils.getAppMetaData(MyApplaction.context, "UMENG_CHANNEL"));
			MyApplaction.getInstance().wtDataCollector.onCustomEvent("/"+type,type,customData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void workDataCollector(String type, String event, String from){
		try {
			Map<String, String> customData = new HashMap<String, String>();
			customData.put("WT.mobile", StringUtils.isEmpty(GlobalUser.getInstance().getUser().getUserId())?"null":GlobalUser.getInstance().getUser().getUserId());
			customData.put("WT.si_n", type);
			customData.put("WT.si_s", event);
			customData.put("WT.si_x", from);
			customData.put("WT.channel", Utils.getAppMetaData(MyApplaction.context, "UMENG_CHANNEL"));
			// The path comes from type but the event name from event, the same split as the
			// two-argument pageDataCollector.
			MyApplaction.getInstance().wtDataCollector.onCustomEvent("/"+type,event,customData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void workerrDataCollector(String type, String event, String from, String errCode){
		try {
			Map<String, String> customData = new HashMap<String, String>();
			customData.put("WT.mobile", StringUtils.isEmpty(GlobalUser.getInstance().getUser().getUserId())?"null":GlobalUser.getInstance().getUser().getUserId());
			customData.put("WT.si_n", type);
			customData.put("WT.si_s", event);
			customData.put("WT.si_x", from);
			// Adds WT.errcode to the workDataCollector fields; the path and name are built the
			// same way.
			customData.put("WT.errcode", errCode);
			customData.put("WT.channel", Utils.getAppMetaData(MyApplaction.context, "UMENG_CHANNEL"));
			MyApplaction.getInstance().wtDataCollector.onCustomEvent("/"+type,event,customData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
