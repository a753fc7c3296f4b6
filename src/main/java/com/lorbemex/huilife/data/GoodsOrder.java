/*
 * Order record with ten string fields: date, picture, name, color, size, count, price,
 * goodswuliuinfo, goodspaystate and total. fromJsonObject fills every field from the key of the
 * same name. All getters and setters are native and are passed to fixHelper in the static block
 * when the class loads.
 */
package com.lorbemex.huilife.data;

import com.ali.fixHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsOrder {

	/**
	 * Every field keeps the raw string from JSON, count, price and total included, so the caller
	 * has to parse them before any numeric use.
	 */
	private String goodsOrderDate;
	private String goodsPic;
	private String goodsName;
	private String goodsColor;
	private String goodsSize;
	private String goodsCount;
	private String goodsPrice;
	private String goodswuliuinfo;
	private String goodspaystate;
	private String goodsTotalMoney;

	static {
		fixHelper.fixfunc(new int[]{4426, 4427, 4428, 4429, 4430, 4431, 4432, 4433, 4434, 4435, 4436, 4437, 4438, 4439,
				4440, 4441, 4442, 4443, 4444, 4445, 4446});
	}



	public native String getGoodsOrderDate();


	public native void setGoodsOrderDate(String goodsOrderDate);


	public native String getGoodsPic();


	public native void setGoodsPic(String goodsPic);


	public native String getGoodsName();


	public native void setGoodsName(String goodsName);


	public native String getGoodsColor();


	public native void setGoodsColor(String goodsColor);


	public native String getGoodsSize();


	public native void setGoodsSize(String goodsSize);


	public native String getGoodsCount();


	public native void setGoodsCount(String goodsCount);


	public native String getGoodsPrice();


	public native void setGoodsPrice(String goodsPrice);


	public native String getGoodswuliuinfo();


	public native void setGoodswuliuinfo(String goodswuliuinfo);


	public native String getGoodspaystate();


	public native void setGoodspaystate(String goodspaystate);

	public native String getGoodsTotalMoney();

	public native void setGoodsTotalMoney(String GoodsTotalMoney);




	/**
	 * Copies all ten keys one to one. optString turns a missing key into an empty string, so no
	 * field is null afterward; a null argument throws NullPointerException before anything is
	 * returned.
	 */
	public static GoodsOrder fromJsonObject(JSONObject jsonObject) throws JSONException {
		GoodsOrder goodsorder = new GoodsOrder();
		goodsorder.goodsOrderDate = jsonObject.optString("goodsOrderDate");
		goodsorder.goodsPic = jsonObject.optString("goodsPic");
		goodsorder.goodsName = jsonObject.optString("goodsName");
		goodsorder.goodsColor = jsonObject.optString("goodsColor");
		goodsorder.goodsSize = jsonObject.optString("goodsSize");
		goodsorder.goodsCount = jsonObject.optString("goodsCount");
		goodsorder.goodsPrice = jsonObject.optString("goodsPrice");
		goodsorder.goodswuliuinfo = jsonObject.optString("goodswuliuinfo");
		goodsorder.goodspaystate = jsonObject.optString("goodspaystate");
		goodsorder.goodsTotalMoney = jsonObject.optString("goodsTotalMoney");
		return goodsorder;
	}


	/**
	 * Leaves every field null until the setters or fromJsonObject assign it.
	 */
	public GoodsOrder() {
	}


}
