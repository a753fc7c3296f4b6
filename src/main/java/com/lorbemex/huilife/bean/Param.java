package com.lorbemex.huilife.bean;

import java.io.Serializable;

/**
 * 子商品的一项参数 (渠道、颜色、容量之一).
 */
public class Param implements Serializable {
	private static final long serialVersionUID = 1L;

	private String childAttrName;// 属性名称, 如 "红色"

	public String getChildAttrName() {
		return childAttrName;
	}

	public void setChildAttrName(String childAttrName) {
		this.childAttrName = childAttrName;
	}
}
