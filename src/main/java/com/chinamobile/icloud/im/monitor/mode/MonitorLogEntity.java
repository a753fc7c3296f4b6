/*
 * Holds one monitor log record as strings: app and device details, user and session, a behavior
 * with start, end and cost, contact counts on phone and server, per-method entries and error type
 * and cause. Its field names are the same keys that changeToChar in MonitorLogService shortens
 * before upload, e.g. appVersion to "a". Some getters turn a null field into "", others return the
 * field as stored. Setters store values unchecked.
 */
package com.chinamobile.icloud.im.monitor.mode;

import java.util.List;

/**
 * 监控日志用户字段管理类
 */
public class MonitorLogEntity {

	private String appVersion;//程序版本
	
	private String from;//逻辑意义：此次触发动作是从哪里触发的，根据不同的统计点有不同的值，example：此次手机联系人同步是由于定时器触发，那么此字段值为：定时器
	
	private String imei;
	
	private String mobile;//号码
	
	private String osVersion;//系统版本
	
	private String deviceName;
	
	private String session;//用户的session
	
	private String deviceId;//手机唯一标识
	
	private String operator;//运营商
	
	private String network;//网络类型
	
	private String userId;//用户id
	
	private String iswhiteList;//是否为白名单用户
	
	private String userBehavior;//用户行为
	
	private String userBehaviorStartTime;//用户行为触发动作开始时间
	
	private String userBehaviorEndTime;//用户行为触发动作结束时间
	
	private String userCost;//用户耗时（毫秒），用户行为操作的结束时间 减去  用户行为操作的开始时间。
	
	private String localContactsCount;//本地联系人个数
	
	private String serviceContactsCount;//服务器联系人个数
	
	private String serviceAddCount;// 手机联系人：新增联系人个数
	
	private String serviceUpdateCount;// 手机联系人：修改联系人个数
	
	private String serviceDeleteCount;// 手机联系人：删除联系人个数
	
	private String clientAddCount;// 服务器联系人：新增联系人个数
	
	private String clientUpdateCount;// 服务器联系人：修改联系人个数
	
	private String clientDeleteCount;// 服务器联系人：删除联系人个数
	
	/**
	 * Only non-string field; stored and returned as the same list reference.
	 */
	private List<MethodLogInfo> methodInfoList;// 每一个方法的信息
	
	private String errorType;//错误类型
	
	private String errorCause;//错误原因

	
	
	/**
	 * Returns the stored value as is, so it may be null; the same holds for deviceId, deviceName,
	 * from, imei, iswhiteList, network, operator, osVersion, session and userId.
	 */
	public String getAppVersion() {
		return this.appVersion;
	}

	/**
	 * Null becomes "", so callers get a string even if the count was never set; the other client
	 * and server add, update and delete counts do the same.
	 */
	public String getClientAddCount() {
		if(clientAddCount == null){
			return "";
		}
		return this.clientAddCount;
	}

	public String getClientDeleteCount() {
		if(clientDeleteCount == null){
			return "";
		}
		return this.clientDeleteCount;
	}

	public String getClientUpdateCount() {
		if(clientUpdateCount == null){
			return "";
		}
		return this.clientUpdateCount;
	}

	public String getDeviceId() {
		return this.deviceId;
	}

	public String getDeviceName() {
		return this.deviceName;
	}

	/**
	 * Error cause and type both read as "" when unset, so a record without an error still has text
	 * for these fields.
	 */
	public String getErrorCause() {
		if(errorCause == null){
			return "";
		}
		return this.errorCause;
	}

	public String getErrorType() {
		if(errorType == null){
			return "";
		}
		return this.errorType;
	}

	public String getFrom() {
		return this.from;
	}

	public String getImei() {
		return this.imei;
	}

	public String getIswhiteList() {
		return this.iswhiteList;
	}

	/**
	 * Unset local count reads as "", unlike serviceContactsCount, whose getter returns null as
	 * stored.
	 */
	public String getLocalContactsCount() {
		if(localContactsCount == null){
			return "";
		}
		return this.localContactsCount;
	}

	/**
	 * Hands back the stored list itself, so changes by the caller show up in this record.
	 */
	public List<MethodLogInfo> getMethodInfoList() {
		return this.methodInfoList;
	}

	/**
	 * Mobile reads as "" when unset, while imei and deviceId are returned unguarded.
	 */
	public String getMobile() {
		if(mobile == null){
			return "";
		}
		return this.mobile;
	}

	public String getNetwork() {
		return this.network;
	}

	public String getOperator() {
		return this.operator;
	}

	public String getOsVersion() {
		return this.osVersion;
	}

	public String getServiceAddCount() {
		if(serviceAddCount == null){
			return "";
		}
		return this.serviceAddCount;
	}

	public String getServiceContactsCount() {
		return this.serviceContactsCount;
	}

	public String getServiceDeleteCount() {
		if(serviceDeleteCount == null){
			return "";
		}
		return this.serviceDeleteCount;
	}

	public String getServiceUpdateCount() {
		if(serviceUpdateCount == null){
			return "";
		}
		return this.serviceUpdateCount;
	}

	public String getSession() {
		return this.session;
	}

	/**
	 * Behavior, its start and end times and userCost all read as "" when unset.
	 */
	public String getUserBehavior() {
		if(userBehavior == null){
			return "";
		}
		return this.userBehavior;
	}

	public String getUserBehaviorEndTime() {
		if(userBehaviorEndTime == null){
			return "";
		}
		return this.userBehaviorEndTime;
	}

	public String getUserBehaviorStartTime() {
		if(userBehaviorStartTime == null){
			return "";
		}
		return this.userBehaviorStartTime;
	}

	/**
	 * The value is whatever string was set; nothing here computes it from the start and end times.
	 */
	public String getUserCost() {
		if(userCost == null){
			return "";
		}
		return this.userCost;
	}

	public String getUserId() {
		return this.userId;
	}

	/**
	 * Setters accept null; a null later reads as "" only through the guarded getters.
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setClientAddCount(String clientAddCount) {
		this.clientAddCount = clientAddCount;
	}

	public void setClientDeleteCount(String clientDeleteCount) {
		this.clientDeleteCount = clientDeleteCount;
	}

	public void setClientUpdateCount(String clientUpdateCount) {
		this.clientUpdateCount = clientUpdateCount;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setErrorCause(String errorCause) {
		this.errorCause = errorCause;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setIswhiteList(String iswhiteList) {
		this.iswhiteList = iswhiteList;
	}

	public void setLocalContactsCount(String localContactsCount) {
		this.localContactsCount = localContactsCount;
	}

	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public void setMethodInfoList(List<MethodLogInfo> methodInfoList) {
		this.methodInfoList = methodInfoList;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setServiceAddCount(String serviceAddCount) {
		this.serviceAddCount = serviceAddCount;
	}

	public void setServiceContactsCount(String serviceContactsCount) {
		this.serviceContactsCount = serviceContactsCount;
	}

	public void setServiceDeleteCount(String serviceDeleteCount) {
		this.serviceDeleteCount = serviceDeleteCount;
	}

	public void setServiceUpdateCount(String serviceUpdateCount) {
		this.serviceUpdateCount = serviceUpdateCount;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setUserBehavior(String userBehavior) {
		this.userBehavior = userBehavior;
	}

	public void setUserBehaviorEndTime(String userBehaviorEndTime) {
		this.userBehaviorEndTime = userBehaviorEndTime;
	}

	public void setUserBehaviorStartTime(String userBehaviorStartTime) {
		this.userBehaviorStartTime = userBehaviorStartTime;
	}

	public void setUserCost(String userCost) {
		this.userCost = userCost;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	

}
