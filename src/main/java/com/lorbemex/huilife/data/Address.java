/*
 * Receiver name and address pair built from JSON by fromJsonObject; its accessors are native.
 */
package com.lorbemex.huilife.data;

import com.ali.fixHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Address {
	private String receiverName;
	private String addressName;

	static {
		fixHelper.fixfunc(new int[]{11328, 11329, 11330, 11331, 11332});
	}

	public Address() {
	}

	/**
	 * optString gives an empty string for a missing key, so neither field is left null; a null
	 * jsonObject throws NullPointerException.
	 */
	public static Address fromJsonObject(JSONObject jsonObject) throws JSONException {
		Address address = new Address();
		address.receiverName = jsonObject.optString("receiverName");
		address.addressName = jsonObject.optString("addressName");
		return address;
	}


	public native String getReceiverName();


	public native void setReceiverName(String receiverName);


	public native String getAddressName();


	public native void setAddressName(String addressName);


}
