package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String link;
    private String name;
    private String pictureInfo;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(String pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public static ActivityItem fromJsonObject(JSONObject json) throws JSONException {
        ActivityItem item = new ActivityItem();
        item.link = json.optString("link", null);
        item.name = json.optString("name", null);
        item.pictureInfo = json.optString("pictureInfo", null);
        return item;
    }

    public static List<ActivityItem> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<ActivityItem> list = new ArrayList<ActivityItem>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(fromJsonObject(jsonArray.getJSONObject(i)));
        }
        return list;
    }
}
