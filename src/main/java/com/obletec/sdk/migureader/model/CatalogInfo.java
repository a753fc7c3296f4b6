package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 大卷信息
 * 
 * 
 */
@Root(name = "CatalogInfo", strict = false)
public class CatalogInfo {
	/**
	 * With strict = false, unknown elements are ignored. No field has an initial value, so a
	 * missing element leaves it null (unlike Bookmark's ""). Element names are the field names, so
	 * renaming a field changes the XML it maps. Because the fields are public, they can be set
	 * without the setters.
	 */
	@Element(required = false)
	public String feeDescription;// 计费描述（手机阅读全部）
	@Element(required = false)
	public String catalogID;// 唯一标识
	@Element(required = false)
	public String catalogType;// 文件类型
	@Element(required = false)
	public String catalogName;// 大卷名称
	@Element(required = false)
	public String chargeDesc;// 计费描述
	@Element(required = false)
	public String url;// Duokan的PartID
	@Element(required = false)
	public String buttonType;// 按钮类别
	@Element(required = false)
	public String appstoreButton;// 按钮名称(ISMS/appstore)
	@Element(required = false)
	public String bindButton;// 真实用户购买按钮名称
	/**
	 * Kept as the raw string. Nothing here checks for "0" or "1", so any other value passes
	 * through unchanged.
	 */
	@Element(required = false)
	public String showPrepay;// 游客用户是否隐藏，0：隐藏，1：显示
	@Element(required = false)
	public String prepayButtonDesc;// 游客icon标识
	@Element(required = false)
	public String secondConfirmFeeDesc;// 二次确认信息
	/**
	 * The annotation above this comment still applies to the field below it.
	 */
	@Element(required = false)
	// 游客段位购买二次确认对话框文案
	public String prepaySecondConfirmFeeDesc;
	@Element(required = false)
	public String appstoreProductId;
	@Element(required = false)
	public String appstoreAppId;
	@Element(required = false)
	public String promotionType;// Node节点专属属性
	/**
	 * The accessors are plain pass-throughs. No value is trimmed, parsed or defaulted.
	 */
	public String getCatalogID() {
		return catalogID;
	}

	/**
	 * @param catalogID
	 *            the catalogID to set
	 */
	public void setCatalogID(String catalogID) {
		this.catalogID = catalogID;
	}

	/**
	 * @return the catalogType
	 */
	public String getCatalogType() {
		return catalogType;
	}

	/**
	 * @param catalogType
	 *            the catalogType to set
	 */
	public void setCatalogType(String catalogType) {
		this.catalogType = catalogType;
	}

	/**
	 * @return the catalogName
	 */
	public String getCatalogName() {
		return catalogName;
	}

	/**
	 * @param catalogName
	 *            the catalogName to set
	 */
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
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
	 * @return the appstoreButton
	 */
	public String getAppstoreButton() {
		return appstoreButton;
	}

	/**
	 * @param appstoreButton
	 *            the appstoreButton to set
	 */
	public void setAppstoreButton(String appstoreButton) {
		this.appstoreButton = appstoreButton;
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
	 * @return the showPrepay
	 */
	public String getShowPrepay() {
		return showPrepay;
	}

	/**
	 * @param showPrepay
	 *            the showPrepay to set
	 */
	public void setShowPrepay(String showPrepay) {
		this.showPrepay = showPrepay;
	}

	/**
	 * @return the prepayButtonDesc
	 */
	public String getPrepayButtonDesc() {
		return prepayButtonDesc;
	}

	/**
	 * @param prepayButtonDesc
	 *            the prepayButtonDesc to set
	 */
	public void setPrepayButtonDesc(String prepayButtonDesc) {
		this.prepayButtonDesc = prepayButtonDesc;
	}
	
	/**
	 * @return the secondConfirmFeeDesc
	 */
	public String getSecondConfirmFeeDesc() {
		return secondConfirmFeeDesc;
	}

	/**
	 * @param secondConfirmFeeDesc
	 *            the secondConfirmFeeDesc to set
	 */
	public void setSecondConfirmFeeDesc(String secondConfirmFeeDesc) {
		this.secondConfirmFeeDesc = secondConfirmFeeDesc;
	}	
	
	public String getPrepaySecondConfirmFeeDesc() {
        return prepaySecondConfirmFeeDesc;
    }

    public void setPrepaySecondConfirmFeeDesc(String prepaySecondConfirmFeeDesc) {
        this.prepaySecondConfirmFeeDesc = prepaySecondConfirmFeeDesc;
    }
    
	/**
	 * @return the appstoreProductId
	 */
	public String getAppstoreProductId() {
		return appstoreProductId;
	}

	/**
	 * @param appstoreProductId
	 *            the appstoreProductId to set
	 */
	public void setAppstoreProductId(String appstoreProductId) {
		this.appstoreProductId = appstoreProductId;
	}	
	
	/**
	 * @return the appstoreAppId
	 */
	public String getAppstoreAppId() {
		return appstoreAppId;
	}

	/**
	 * @param appstoreAppId
	 *            the appstoreAppId to set
	 */
	public void setAppstoreAppId(String appstoreAppId) {
		this.appstoreAppId = appstoreAppId;
	}	
	
	public String getPromotionType() {
		return promotionType;
	}

	/**
	 * @param promotionType the promotionType to set
	 */
	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

}
