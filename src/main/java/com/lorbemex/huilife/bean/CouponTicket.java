package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponTicket implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imgUrl;
    private String original_price;
    private String present_price;
    private String name;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getPresent_price() {
        return present_price;
    }

    public String getName() {
        return name;
    }

    public static CouponTicket fromJsonObject(JSONObject json) throws JSONException {
        CouponTicket item = new CouponTicket();
        item.imgUrl = json.optString("imgUrl", null);
        item.original_price = json.optString("original_price", null);
        item.present_price = json.optString("present_price", null);
        item.name = json.optString("name", null);
        return item;
    }

    public static List<CouponTicket> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<CouponTicket> list = new ArrayList<CouponTicket>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(fromJsonObject(jsonArray.getJSONObject(i)));
        }
        return list;
    }
}
