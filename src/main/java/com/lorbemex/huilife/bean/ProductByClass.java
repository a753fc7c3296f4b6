/*
 * Groups a category name with its products, built from JSON in which each category object may
 * carry a nested products array. parseFromJsonArray maps each array element through
 * fromJsonObject. fromJsonObject hands the nested array to Product.parseFromJsonArray.
 */
package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductByClass implements Serializable {

	private static final long serialVersionUID = 3653829827201138140L;
	private Long idx;
	private String className;
	private List<Product> products;

	public Long getIdx() {
		return idx;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}

	public static ProductByClass fromJsonObject(JSONObject jsonObj)
			throws JSONException {
		ProductByClass activityItem = new ProductByClass();
		// idx stays null when the key is absent, so callers can tell a missing index from a real
		// 0. A present but non-numeric value yields 0 through optLong.
		activityItem.idx = jsonObj.has("idx") ? jsonObj.optLong("idx") : null;
		activityItem.setClassName(jsonObj.optString("className"));
		// Without a products array the list stays null rather than empty.
		if (jsonObj.optJSONArray("products") != null) {
			List<Product> products = Product.parseFromJsonArray(jsonObj.optJSONArray("products"));
			activityItem.setProducts(products);
		}
		return activityItem;
	}

	public static List<ProductByClass> parseFromJsonArray(JSONArray jsonArray)
			throws JSONException {
		List<ProductByClass> returnValues = null;
		if (jsonArray == null) {
			returnValues = null;
		} else {
			returnValues = new ArrayList<ProductByClass>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				returnValues.add(fromJsonObject(jsonObj));
			}
		}
		return returnValues;		
	}

	@Override
	public String toString() {
		return "ProductByClass [className=" + className + ", products=" + products + "]";
	}
	
	
}
