/*
 * Describes one gift-card discount: prize id, parent card name and card name, type, number,
 * amount, expiry time and spending threshold, all as strings, plus a boolean selection flag. The
 * accessors only store and return values, so callers must parse and validate amounts and times
 * themselves.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

/**
 * 礼金卡优惠项数据model
 * Package: com.valvalio.ech.woxin.model
 * ClassName: YhCardBean
 */
public class YhCardBean implements Serializable {
	
	/**
	 * Changing this id makes earlier serialized cards unreadable.
	 */
	private static final long serialVersionUID = 7587381159541082174L;

	private String prizeId;// 礼金卡奖品标识	String	A
	
	private String parCardName;//礼金卡名称
	
	private String cardName;// 卡券名称	String	A
	
	private String cardType;// 卡券类型	String	A
	
	private String cardNumber;
	
	private String feeVal;// 礼金卡金额	String	A
	
	/**
	 * Defaults to false. The accessors are isSelected and setSelected, so bean-style tools see a
	 * property named selected, not isSelected.
	 */
	private boolean isSelected;// 礼金卡是否选中
	
	private String validTime;//礼金卡到期时间
	
	/**
	 * Unlike the other fields, this one starts with a capital letter, while its accessors use the
	 * usual getMinConsumptionAmount and setMinConsumptionAmount; tools that match on field names
	 * see the capitalised form.
	 */
	private String  MinConsumptionAmount;//使用门槛

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getParCardName() {
		return parCardName;
	}

	public void setParCardName(String parCardName) {
		this.parCardName = parCardName;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getPrizeId() {
		return prizeId;
	}

	public void setPrizeId(String prizeId) {
		this.prizeId = prizeId;
	}

	public String getFeeVal() {
		return feeVal;
	}

	public void setFeeVal(String feeVal) {
		this.feeVal = feeVal;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getMinConsumptionAmount() {
		return MinConsumptionAmount;
	}

	public void setMinConsumptionAmount(String minConsumptionAmount) {
		// No this. is needed here: the parameter starts in lower case, so this name can only mean
		// the field.
		MinConsumptionAmount = minConsumptionAmount;
	}

	
}
