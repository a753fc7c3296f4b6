package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 购买非同步节点中的FascicleInfo
 * 
 * 
 */
@Root(name = "BatchFascicleInfo", strict = false)
public class BatchFascicleInfo {
	/**
	 * With strict = false, unknown XML elements are ignored. Every element is optional, so absent
	 * ones leave the field null. Element names come from the field names, so renaming a field
	 * changes the XML element it reads.
	 */
	@Element(required = false)
	private String feeDescription;// 计费信息描述,单节点"[原始价格]元"
	@Element(required = false)
	private String buttonType;// 对应按钮的编号
	@Element(required = false)
	private String bindButton;// 真实用户购买按钮名称
	@Element(required = false)
	private String touristBindButton;// 游客用户购买按钮名称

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
	 * @return the buttonType
	 */
	public String getButtonType() {
		return buttonType;
	}

	/**
	 * @param buttonType
	 *            the buttonType to set
	 */
	public void setButtonType(String buttonType) {
		this.buttonType = buttonType;
	}

	/**
	 * @return the bindButton
	 */
	public String getBindButton() {
		return bindButton;
	}

	/**
	 * @param bindButton
	 *            the bindButton to set
	 */
	public void setBindButton(String bindButton) {
		this.bindButton = bindButton;
	}

	/**
	 * @return the touristBindButton
	 */
	public String getTouristBindButton() {
		return touristBindButton;
	}

	/**
	 * @param touristBindButton
	 *            the touristBindButton to set
	 */
	public void setTouristBindButton(String touristBindButton) {
		this.touristBindButton = touristBindButton;
	}

}
