/*
 * Describes one subscribed service: price, current and next flow and voice values, effective and
 * closing times, identifying codes, two display flags and attached lists of package groups and
 * banners. Every value is a plain field with a getter and setter, so all strings and lists start
 * null and both booleans start false. Values that look numeric are stored as strings and never
 * parsed here.
 */
package com.valvalio.ech.woxin.model;

import java.util.List;

public class OpenService {

	/**
	 * Kept as text exactly as supplied; this class imposes no unit or format on the price or on
	 * the flow and voice values below.
	 */
	private String price;
	private String nextFlow;
	private String curFlow;
	private String curVoice;
	private String nextVoice;
	/**
	 * effectTime, closeTime and expiryDate are strings, so ordering or comparing them needs
	 * parsing by the caller.
	 */
	private String effectTime;
	private String closeTime;
	private String expiryDate;// 有效期
	private String name;
	private String sId;
	private String spCode;
	private String bizTypeCode;
	private String bizCode;
	private String bizDesc; // 业务描述
	private String oprSource;
	private String serviceId;
	private String type;
	/**
	 * Exposed as the boolean property exitBus through isExitBus and setExitBus; it stays false
	 * until it is set.
	 */
	private boolean isExitBus;
	private boolean isShowArrow; // 是否显示“>” 默认不显示
	private String nextBrandName; // 变更后的产品名称
	private String gprsTotal;// 可享受流量包
	private String callTotal;
	/**
	 * The setter keeps the caller's list reference, so later changes made to that list show
	 * through getProductDetail.
	 */
	private List<BasePkgGroupBean> productDetail; // 各类流量包详情
	/**
	 * Null until setAdvs is called, so callers that iterate it need a null check.
	 */
	private List<BannerEntity> advs;

	
	public List<BasePkgGroupBean> getProductDetail() {
		return productDetail;
	}

	public void setProductDetail(List<BasePkgGroupBean> productDetail) {
		this.productDetail = productDetail;
	}

	public String getCurFlow() {
		return curFlow;
	}

	public void setCurFlow(String curFlow) {
		this.curFlow = curFlow;
	}

	public String getCurVoice() {
		return curVoice;
	}

	public void setCurVoice(String curVoice) {
		this.curVoice = curVoice;
	}

	public String getNextFlow() {
		return nextFlow;
	}

	public void setNextFlow(String nextFlow) {
		this.nextFlow = nextFlow;
	}

	public String getNextVoice() {
		return nextVoice;
	}

	public void setNextVoice(String nextVoice) {
		this.nextVoice = nextVoice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setEffectTime(String effectTime) {
		this.effectTime = effectTime;
	}

	public String getEffectTime() {
		return effectTime;
	}

	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	public boolean isExitBus() {
		return isExitBus;
	}

	public void setExitBus(boolean isExitBus) {
		this.isExitBus = isExitBus;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBizTypeCode() {
		return bizTypeCode;
	}

	public void setBizTypeCode(String bizTypeCode) {
		this.bizTypeCode = bizTypeCode;
	}

	public String getBizCode() {
		return bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	public String getOprSource() {
		return oprSource;
	}

	public void setOprSource(String oprSource) {
		this.oprSource = oprSource;
	}

	public String getSpCode() {
		return spCode;
	}

	public void setSpCode(String spCode) {
		this.spCode = spCode;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getBizDesc() {
		return bizDesc;
	}

	public void setBizDesc(String bizDesc) {
		this.bizDesc = bizDesc;
	}

	public boolean isShowArrow() {
		return isShowArrow;
	}

	public void setShowArrow(boolean isShowArrow) {
		this.isShowArrow = isShowArrow;
	}

	public String getNextBrandName() {
		return nextBrandName;
	}

	public void setNextBrandName(String nextBrandName) {
		this.nextBrandName = nextBrandName;
	}

	public String getGprsTotal() {
		return gprsTotal;
	}

	public void setGprsTotal(String gprsTotal) {
		this.gprsTotal = gprsTotal;
	}

	public String getCallTotal() {
		return callTotal;
	}

	public void setCallTotal(String callTotal) {
		this.callTotal = callTotal;
	}

	public List<BannerEntity> getAdvs() {
		return advs;
	}

	public void setAdvs(List<BannerEntity> advs) {
		this.advs = advs;
	}
}
