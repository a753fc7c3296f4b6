/*
 * Minimal card record holding only an id, parsed from a JSON object or mapped from a JSON array;
 * unlike most beans here it is not Serializable.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Card {

	static {
		fixHelper.fixfunc(new int[]{65, 66, 67});
	}

	public static Card fromJsonObject(JSONObject json) throws JSONException {
		Card order = new Card();
		order.id = json.optString("id");
		return order;
	}

	public static List<Card> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
		// Returns null for a null array and an empty list for an empty one; every element is
		// expected to be a JSON object.
		List<Card> Orders = null;
		if (jsonArray == null) {
			return null;
		}

		Orders = new ArrayList<Card>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = jsonArray.optJSONObject(i);
			Orders.add(fromJsonObject(jsonObj));
		}

		return Orders;
	}

	public Card() {
	}

	private String id;

	public native String getId();

	public native void setId(String id);

}
