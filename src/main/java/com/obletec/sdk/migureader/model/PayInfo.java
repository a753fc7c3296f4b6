/*
 * Holds the full-text subscription pricing for one payment type, bound from a payInfo XML element.
 * All five fields are optional strings with no defaults, so prices arrive in the service's agreed
 * text format and conversion happens elsewhere.
 */
package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 全文订阅资费信息
 */
@Root(name = "payInfo", strict = false)
public class PayInfo {
    /**
     * 表示支付方式，有包月、按年、按章节等
     */
    @Element(required = false)
    private String payType;

    /**
     * 编码格式优惠折扣说明
     */
    @Element(required = false)
    private String discountDesc;

    /**
     * 单笔资费标准(去除代金券价格)
     */
    @Element(required = false)
    private String actualPriceNoneTicket;

    /**
     * 单笔资费标准
     */
    @Element(required = false)
    private String actualPrice;

    /**
     * 如果isCollapse=1时，打开折叠框展示扣费，需显示、隐藏
     */
    @Element(required = false)
    private String isCollapse;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getActualPriceNoneTicket() {
        return actualPriceNoneTicket;
    }

    public void setActualPriceNoneTicket(String actualPriceNoneTicket) {
        this.actualPriceNoneTicket = actualPriceNoneTicket;
    }

    /**
     * Returned unparsed; the field note ties "1" to showing the charges inside a collapsible box,
     * and this class does not check the value.
     */
    public String getIsCollapse() {
        return isCollapse;
    }

    public void setIsCollapse(String isCollapse) {
        this.isCollapse = isCollapse;
    }
}
