/*
 * Describes a purchasable product from a ProductInfo XML element: ID, price, fee and charge
 * descriptions, and two coded strings, buttonType and bindButton, whose codes are listed on the
 * fields. No getter decodes or validates the codes, so callers compare raw strings, and a missing
 * element leaves null.
 */
package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 产品信息
 */
@Root(name = "ProductInfo", strict = false)
public class ProductInfo {
    /**
     * 产品ID
     */
    @Element(required = false)
    private String productID;

    /**
     * 产品资费 
     */
    @Element(required = false)
    private String price;

    /**
     * 资费描述
     */
    @Element(required = false)
    private String feeDescription;

    /**
     * 扣费描述
     */
    @Element(required = false)
    private String chargeDesc;

    /**
     * 按钮类型，1表示点播 2表示购买 3表示打开 4表示订阅
     */
    @Element(required = false)
    private String buttonType;

    /**
     * 0 表示既包含在书城购买，也包含在自有账号购买
     * 1 只包含在书城购买章节
     * 2只包含在自有账号购买
     */
    @Element(required = false)
    private String bindButton;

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

    /**
     * Returns the raw code, e.g. "2" for buy per the field note; null means the element was
     * absent.
     */
    public String getButtonType() {
        return buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    /**
     * "0" covers both purchase channels while "1" and "2" each cover one, as listed on the field.
     */
    public String getBindButton() {
        return bindButton;
    }

    public void setBindButton(String bindButton) {
        this.bindButton = bindButton;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
