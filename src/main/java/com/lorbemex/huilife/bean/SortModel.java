/*
 * Turns JSON entries into SortModel objects holding an origin, a province and sort letters, one
 * object at a time or a whole array into a list. Two parser pairs read different keys:
 * fromJsonObject and parseFromJsonArray read "site" and blank the province, while fromJsonObject1
 * and parseFromJsonArray1 read "origin" and "province". Field access goes through native
 * accessors, and the static initializer runs when the class is first loaded, before any of them
 * can be reached.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortModel implements Serializable {

    private String origin;
    private String province;
    /**
     * Neither parser sets this, so it stays null until setSortLetters is called.
     */
    private String sortLetters;  //显示数据拼音的首字母

    static {
        fixHelper.fixfunc(new int[]{2283, 2284, 2285, 2286, 2287, 2288, 2289});
    }

    public static SortModel fromJsonObject(JSONObject jsonObj) throws JSONException {
        SortModel station = new SortModel();
        // A missing "site" key gives an empty origin, since optString falls back to "".
        station.setOrigin(jsonObj.optString("site"));
        station.setProvince("");
        return station;
    }

    public static List<SortModel> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        // A null array yields null, not an empty list; an empty array yields an empty list, with
        // elements kept in array order.
        List<SortModel> list = null;
        if (jsonArray != null) {
            list = new ArrayList<SortModel>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                list.add(SortModel.fromJsonObject(jsonObj));
            }
        }
        return list;
    }
    public static SortModel fromJsonObject1(JSONObject jsonObj) throws JSONException {
        SortModel sortModel = new SortModel();
        sortModel.setOrigin(jsonObj.optString("origin"));
        sortModel.setProvince(jsonObj.optString("province"));
        return sortModel;
    }

    public static List<SortModel> parseFromJsonArray1(JSONArray jsonArray) throws JSONException {
        // Same null contract as parseFromJsonArray; only the per-element parser differs.
        List<SortModel> list = null;
        if (jsonArray != null) {
            list = new ArrayList<SortModel>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                list.add(SortModel.fromJsonObject1(jsonObj));
            }
        }
        return list;
    }

    public SortModel() {

    }

    native public String getOrigin();

    native public void setOrigin(String name);

    native public String getProvince();

    native public void setProvince(String name);

    native public String getSortLetters();

    native public void setSortLetters(String sortLetters);
}
