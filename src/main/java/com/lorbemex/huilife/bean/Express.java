/*
 * Turns one JSON object of parcel-tracking data into an Express holding a status description and
 * its update time, and turns a JSON array into a list of them by calling fromJsonObject once per
 * element, in array order.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递实体类
 */
public class Express {
    /** 快递描述 */
    private String statusDescription;
    /** 快递更新时间 */
    private String statusTime;

    static {
        fixHelper.fixfunc(new int[]{15763, 15764, 15765, 15766, 15767});
    }

    /**
     * Both values are read with optString, so a missing key gives an empty string instead of null.
     */
    public static Express fromJsonObject(JSONObject jsonObj) throws JSONException {

        Express expressInfo = new Express();

        expressInfo.statusDescription = jsonObj.optString("statusDescription");
        expressInfo.statusTime = jsonObj.optString("statusTime");

        return expressInfo;
    }

    /**
     * A null array gives null, not an empty list. An element that is not a JSON object comes back
     * from optJSONObject as null, and fromJsonObject then throws NullPointerException.
     */
    public static List<Express> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<Express> expresses;

        if (jsonArray == null) {
            expresses = null;
        } else {
            expresses = new ArrayList<Express>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                expresses.add(fromJsonObject(jsonObj));
            }
        }

        return expresses;
    }

	public Express() {
	}

	public native String getStatusDescription();

	public native void setStatusDescription(String statusDescription);

	public native String getStatusTime();

	public native void setStatusTime(String statusTime);

}
