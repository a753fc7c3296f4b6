/*
 * Builds store list entries from JSON: parseFromJsonArray walks an array and hands each element to
 * fromJsonObject, which copies id, name, logo URL, address, distance, ticket flag and coupon into
 * a new object. Most fields go through native setters, while coupon is written directly and read
 * back through the plain Java getCoupon.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreInfo implements Serializable{

	private static final long serialVersionUID = 8963719041553370082L;
	private String storeId;
	private String name;
	private String address;
	private String logoUrl;
	private String distance;
	private int hasTicketFlag;
	/** 优惠券面额, 如 "5.00"; "0.00" 为没有 */
	private String coupon;

	static {
		fixHelper.fixfunc(new int[]{13222, 13223, 13224, 13225, 13226, 13227, 13228, 13229, 13230, 13231, 13232, 13233,
				13234, 13235});
	}
	
	public static StoreInfo fromJsonObject(JSONObject jsonObj) throws JSONException {
        StoreInfo item = new StoreInfo();
        item.setStoreId(jsonObj.optString("storeId"));
        item.setName(jsonObj.optString("name"));
        item.setLogoUrl(jsonObj.optString("logoUrl"));
        item.setAddress(jsonObj.optString("address"));
        item.setDistance(jsonObj.optString("distance"));
        // optInt gives 0 when "hasTicketFlag" is absent or not numeric.
        item.setHasTicketFlag(jsonObj.optInt("hasTicketFlag"));
        // Coupon bypasses any setter; with the key absent it becomes "", not "0.00".
        item.coupon = jsonObj.optString("coupon");
        return item;
	}

    public static List<StoreInfo> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        // A null array gives null and an empty array gives an empty list.
        List<StoreInfo> list = null;
        if (jsonArray != null) {
            list = new ArrayList<StoreInfo>();
            for (int i = 0;i < jsonArray.length();i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                list.add(StoreInfo.fromJsonObject(jsonObj));
            }
        }
        return list;
    }
	
	/**
	 * Text fields start empty rather than null, but coupon is left null until fromJsonObject fills
	 * it.
	 */
	public StoreInfo() {
		storeId = "";
		name = "";
		address = "";
		logoUrl = "";
		distance = "";
	}

	public String getCoupon() {
		return coupon;
	}

	native public String getStoreId();
	native public void setStoreId(String storeId);
	native public String getName();
	native public void setName(String name);
	native public String getAddress();
	native public void setAddress(String address);
	native public String getLogoUrl();
	native public void setLogoUrl(String logoUrl);
	native public String getDistance();
	native public void setDistance(String distance);
	native public int getHasTicketFlag();
	native public void setHasTicketFlag(int hasTicketFlag);
	native public String toString();
}
