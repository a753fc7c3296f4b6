package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 购买非同步节点中的BatchProductInfo
 * 
 * 
 */
@Root(name = "BatchProductInfo", strict = false)
public class BatchProductInfo {
	/**
	 * These fields are public, so they can be written without the setters. serialCount stays a
	 * string and is never parsed here. XML element names follow the field names.
	 */
	@Element(required = false)
	public String serialCount;
	@Element(required = false)
	public String feeDescription;// 收费信息"[原始价格]元"
	@Element(required = false)
	public String chargeDesc;

	/**
	 * @return the serialCount
	 */
	public String getSerialCount() {
		return serialCount;
	}

	/**
	 * @param serialCount
	 *            the serialCount to set
	 */
	public void setSerialCount(String serialCount) {
		this.serialCount = serialCount;
	}

	/**
	 * @return the feeDescription
	 */
	public String getFeeDescription() {
		return feeDescription;
	}

	/**
	 * @param feeDescription
	 *            the feeDescription to set
	 */
	public void setFeeDescription(String feeDescription) {
		this.feeDescription = feeDescription;
	}

	/**
	 * @return the chargeDesc
	 */
	public String getChargeDesc() {
		return chargeDesc;
	}

	/**
	 * @param chargeDesc
	 *            the chargeDesc to set
	 */
	public void setChargeDesc(String chargeDesc) {
		this.chargeDesc = chargeDesc;
	}

}
