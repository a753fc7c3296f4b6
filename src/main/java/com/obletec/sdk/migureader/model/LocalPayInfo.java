/*
 * Plain Serializable holder of one subscription option's pricing and selection state, with public
 * fields and no XML binding; it carries the same five values as PayInfo plus a selected flag.
 */
package com.obletec.sdk.migureader.model;

import java.io.Serializable;

public class LocalPayInfo implements Serializable{
	private static final long serialVersionUID = 2089587040548977123L;
	/**
     * 编码格式优惠折扣
     */
    public String discountDesc;
    /**
     * 约定格式优惠后实际资费(去除代金券价格)
     */
    public String actualPriceNoneTicket;
    /**
     * 出现折叠框时，订阅项的扣费方式
     */
    public String isCollapse;
    /**
     * 表示支付方式，有包月、按年、按章节等
     */
    public String payType;
    /**
     * 该订阅项是否被选中
     */
    public boolean selected;

    /**
     * 约定格式优惠后实际资费
     */
    public String actualPrice;

}
