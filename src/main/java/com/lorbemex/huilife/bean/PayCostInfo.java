package com.lorbemex.huilife.bean;

import java.io.Serializable;

/**
 * 生活缴费的订单 (以 JSON 交给收银台).
 */
public class PayCostInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String amount; // 缴费金额, 多笔以全角逗号分隔
	private double arrearage; // 欠费 (余额)
	private String boundKey; // 绑定编号
	private String mobile; // 手机号
	private String isCurrent;
	private String compId; // 缴费单位编号
	private String status;
	private String collectionName; // 收款单位
	private String tcStatus;
	private String type; // 订单种类
	private String serviceChargeFee; // 手续费
	private String userId; // 用户号
	private String userNo; // 缴费户号
	private String time; // 下单时间
	private String costTypeName; // 缴费种类名称
	private String costType; // 缴费种类
	private String billType; // 账单种类
	private String cardNumber; // 证件号
	private String address; // 地址

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public double getArrearage() {
		return arrearage;
	}

	public void setArrearage(double arrearage) {
		this.arrearage = arrearage;
	}

	public String getBoundKey() {
		return boundKey;
	}

	public void setBoundKey(String boundKey) {
		this.boundKey = boundKey;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIsCurrent() {
		return isCurrent;
	}

	public void setIsCurrent(String isCurrent) {
		this.isCurrent = isCurrent;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCollectionName() {
		return collectionName;
	}

	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}

	public String getTcStatus() {
		return tcStatus;
	}

	public void setTcStatus(String tcStatus) {
		this.tcStatus = tcStatus;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getServiceChargeFee() {
		return serviceChargeFee;
	}

	public void setServiceChargeFee(String serviceChargeFee) {
		this.serviceChargeFee = serviceChargeFee;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCostTypeName() {
		return costTypeName;
	}

	public void setCostTypeName(String costTypeName) {
		this.costTypeName = costTypeName;
	}

	public String getCostType() {
		return costType;
	}

	public void setCostType(String costType) {
		this.costType = costType;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
