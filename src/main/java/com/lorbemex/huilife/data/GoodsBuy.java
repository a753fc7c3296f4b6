/*
 * Purchase line item with nine string fields, filled by fromJsonObject from JSON keys of the same
 * names. Its getters and setters are native, and the static block passes them to fixHelper.fixfunc
 * when the class first loads.
 */
package com.lorbemex.huilife.data;

import com.ali.fixHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsBuy {

	static {
		fixHelper.fixfunc(new int[]{15270, 15271, 15272, 15273, 15274, 15275, 15276, 15277, 15278, 15279, 15280, 15281,
				15282, 15283, 15284, 15285, 15286, 15287, 15288, 15289});
	}

	public native void setGoodsPic(String goodspic);

	public native void setGoodsName(String goodsname);

	public native void setGoodsColor(String goodscolor);

	public native void setGoodsSize(String goodssize);

	public native void setGoodsCount(String goodscount);

	public native void setGoodsPrice(String goodsprice);

	public native void setGoodsYunfei(String goodsyunfei);

	public native void setGoodsTotalMoney(String goodstotalmoney);

	public native void setId(String id);



	public native String getGoodsPic();

	public native String getGoodsName();

	public native String getGoodsColor();

	public native String getGoodsSize();

	public native String getGoodsCount();

	public native String getGoodsPrice();

	public native String getGoodsYunfei();

	public native String getGoodsTotalMoney();

	public native String getId();


	/**
	 * Every value, counts and money amounts included, is kept as the string received, so callers
	 * must parse it before doing arithmetic.
	 */
	private String goodsPic;
	private String goodsName;
	private String goodsColor;
	private String goodsSize;
	private String goodsCount;
	private String goodsPrice;
	private String goodsYunfei;
	private String goodsTotalMoney;
	private String id;

	public GoodsBuy() {
	}


	/**
	 * Each of the eight keys goes into the field of the same name, and a missing key becomes an
	 * empty string rather than null. The id field is not read here, so it stays null on objects
	 * built this way.
	 */
	public static GoodsBuy fromJsonObject(JSONObject jsonObject) throws JSONException {
		GoodsBuy goodsbuy = new GoodsBuy();
		goodsbuy.goodsPic = jsonObject.optString("goodsPic");
		goodsbuy.goodsName = jsonObject.optString("goodsName");
		goodsbuy.goodsColor = jsonObject.optString("goodsColor");
		goodsbuy.goodsSize = jsonObject.optString("goodsSize");
		goodsbuy.goodsCount = jsonObject.optString("goodsCount");
		goodsbuy.goodsPrice = jsonObject.optString("goodsPrice");
		goodsbuy.goodsYunfei = jsonObject.optString("goodsYunfei");
		goodsbuy.goodsTotalMoney = jsonObject.optString("goodsTotalMoney");
		return goodsbuy;
	}


	public GoodsBuy(String propgoodsPic, String propgoodsName, String propgoodsPrice, String propgoods,
					String propcolor) {

	}

}
