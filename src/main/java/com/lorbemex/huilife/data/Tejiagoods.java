/*
 * Four-field goods record holding a name, a picture, a price and tejiagoodsPriceBefore, parsed
 * from JSON by fromJsonObject; its native accessors are passed to fixHelper when the class loads.
 */
package com.lorbemex.huilife.data;

import com.ali.fixHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tejiagoods {
	private String tejiagoodsName;
	private String tejiagoodsPic;
	private String tejiagoodsPrice;
	private String tejiagoodsPriceBefore;

	static {
		fixHelper.fixfunc(new int[]{2352, 2353, 2354, 2355, 2356, 2357, 2358, 2359, 2360});
	}

	public Tejiagoods() {
	}


	/**
	 * Each field takes the key of the same name through optString, so a missing key gives an empty
	 * string. Both prices stay as text: "12.50", for example, is stored as that string, not as a
	 * number.
	 */
	public static Tejiagoods fromJsonObject(JSONObject jsonObject) throws JSONException {
		Tejiagoods tejiagoods = new Tejiagoods();
		tejiagoods.tejiagoodsPic = jsonObject.optString("tejiagoodsPic");
		tejiagoods.tejiagoodsName = jsonObject.optString("tejiagoodsName");
		tejiagoods.tejiagoodsPrice = jsonObject.optString("tejiagoodsPrice");
		tejiagoods.tejiagoodsPriceBefore = jsonObject.optString("tejiagoodsPriceBefore");
		return tejiagoods;
	}

	public native String getTejiagoodsName();

	public native void setTejiagoodsName(String tejiagoodsName);

	public native String getTejiagoodsPic();

	public native void setTejiagoodsPic(String tejiagoodsPic);

	public native String getTejiagoodsPrice();

	public native void setTejiagoodsPrice(String tejiagoodsPrice);

	public native String getTejiagoodsPriceBefore();

	public native void setTejiagoodsPriceBefore(String tejiagoodsPriceBefore);



}
