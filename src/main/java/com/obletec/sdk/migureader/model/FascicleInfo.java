/*
 * Maps a FascicleInfo XML element, through the Simple XML framework, into four optional strings
 * with plain accessors.
 */
package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * <p>Fascicle info structure </p>
 * <p>包含 fascicleID productID feeDescription chargeDesc</p>
 * 该类用于数据交换，无其他业务逻辑
 */
@Root(name="FascicleInfo",strict=false)
public class FascicleInfo{
	/** 丛书ID*/
	@Element(required=false)
	private String fascicleID;
	
	/** 丛书商品ID*/
	@Element(required=false)
	private String productID;
	
	/** 丛书费用信息*/
	@Element(required=false)
	private String feeDescription;
	
	/** 计费点描述 */
	@Element(required=false)
	private String chargeDesc;

	/**
	 * The root is non-strict, so unknown child elements are ignored. Every element is optional, so
	 * a missing one leaves its field null, and any getter here may return null.
	 */
	public String getFascicleID() {
		return fascicleID;
	}

	public void setFascicleID(String fascicleID) {
		this.fascicleID = fascicleID;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getFeeDescription() {
		return feeDescription;
	}

	public void setFeeDescription(String feeDescription) {
		this.feeDescription = feeDescription;
	}

	public String getChargeDesc() {
		return chargeDesc;
	}

	public void setChargeDesc(String chargeDesc) {
		this.chargeDesc = chargeDesc;
	}

	
}
