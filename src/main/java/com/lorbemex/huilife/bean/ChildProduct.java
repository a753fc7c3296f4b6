/*
 * Plain holder for one variant of a product. It keeps an id, the current price, a parameter list
 * for channel, color and capacity, a name, a point price and a stock count. It has no parsing
 * method, so it is filled only through its setters.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：商品的子类<br/>
 */
public class ChildProduct implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cpId;
	private float currentPrice;// 机型原价
	private ArrayList<Param> params;// 渠道、颜色、容量

	static {
		fixHelper.fixfunc(new int[]{15259, 15260, 15261, 15262, 15263, 15264, 15265});
	}

	public ChildProduct() {
	}

	public native String getCpId();

	public native void setCpId(String cpId);

	public native float getCurrentPrice();

	public native void setCurrentPrice(float currentPrice);

	public native ArrayList<Param> getParams();

	public native void setParams(ArrayList<Param> params);

	private String name;// 名称

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private int point;// 积分价
	private int availableNum;// 库存

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getAvailableNum() {
		return availableNum;
	}

	public void setAvailableNum(int availableNum) {
		this.availableNum = availableNum;
	}

	/** 子商品的属性, 即 params (渠道、颜色、容量) */
	public ArrayList<Param> getChildAttributes() {
		// Returns the very list held in params, not a copy, so changes made through it are seen by
		// every holder of this object.
		return params;
	}

}
