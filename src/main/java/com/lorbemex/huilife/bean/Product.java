package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product implements Serializable {
    private static final long serialVersionUID = 1L;

    private String productId;
    private String time;
    private String title;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static Product fromJsonObject(JSONObject json) throws JSONException {
        Product item = new Product();
        item.productId = json.optString("productId", null);
        item.time = json.optString("time", null);
        item.title = json.optString("title", null);
        return item;
    }

    public static List<Product> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<Product> list = new ArrayList<Product>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(fromJsonObject(jsonArray.getJSONObject(i)));
        }
        return list;
    }
}
