/*
 * Holds one car brand or model entry parsed from a JSON object. The "childs" array nests more
 * entries of the same shape, so fromJsonObject and parseFromJsonArray call each other to build a
 * tree of any depth. Most fields are reached through native accessors, while brandName and carId
 * use plain Java getters and setters. getFirstLetter groups entries by the first letter of the
 * text CharacterParser returns for the brand name.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;
import com.lorbemex.huilife.util.CharacterParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车型对象<br/>
 */
public class CarModel implements Serializable {
    static {
        fixHelper.fixfunc(new int[]{6802, 6803, 6804, 6805, 6806, 6807, 6808, 6809, 6810, 6811, 6812, 6813, 6814, 6815,
                6816, 6817, 6818});
    }

    /**
     * Missing string keys become empty strings and a missing carModel becomes 0, since optString
     * and optInt return these defaults rather than throwing.
     */
    public static CarModel fromJsonObject(JSONObject json) throws JSONException {
        CarModel carModel = new CarModel();
        carModel.setKeyId(json.optString("keyId"));
        carModel.setName(json.optString("name"));
        carModel.setNameAlphabet(json.optString("nameAlphabet"));
        carModel.setCarModel(json.optInt("carModel"));
        carModel.setCarModelDescription(json.optString("carModelDescription"));
        // brandName and carId are written straight to the fields rather than through setters;
        // getBrandName, getCarBrand and getCarId read them back.
        carModel.brandName = json.optString("brandName");
        carModel.carId = json.optString("carId");
        JSONArray childs = json.optJSONArray("childs");
        // setChilds is called only for a non-empty array, so an entry with a missing or empty
        // "childs" never gets a child list from this method; each child goes through the same
        // recursion.
        if (childs != null && childs.length() > 0) {
            carModel.setChilds(parseFromJsonArray(childs));
        }

        return carModel;
    }

    /**
     * 描述：jsonArray转车型信息类
     */
    public static List<CarModel> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<CarModel> carModels = null;
        // A null array gives null, while an empty array gives an empty list, so callers must
        // handle both.
        if (jsonArray == null) {
            return null;
        }

        carModels = new ArrayList<CarModel>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element is expected to be a JSON object; whatever optJSONObject returns is
            // passed to fromJsonObject without a null check.
            JSONObject jsonObj = jsonArray.optJSONObject(i);
            carModels.add(fromJsonObject(jsonObj));
        }

        return carModels;
    }

    public CarModel() {
    }
    /**
     * Changing this value stops instances serialized earlier from being deserialized.
     */
    private static final long serialVersionUID = 8963719041553370082L;
    private String carNo;
    private String carModelDescription;
    private String keyId;
    private String name;
    private String nameAlphabet;
    private int carModel;
    private List<CarModel> childs;
    private String carBindId;
    private String brandName;// 品牌名
    private String carId;// 品牌或车型的Id

    public native String getCarBindId();

    public native void setCarBindId(String carBindId);

    public native String getCarNo();

    public native void setCarNo(String carNo);

    public native List<CarModel> getChilds();

    public native void setChilds(List<CarModel> childs);

    public native String getCarModelDescription();

    public native void setCarModelDescription(String carModelDescription);

    public native String getKeyId();

    public native void setKeyId(String keyId);

    public native String getName();

    public native void setName(String name);

    public native String getNameAlphabet();

    public native void setNameAlphabet(String nameAlphabet);

    public native int getCarModel();

    public native void setCarModel(int carModel);

    /** 车型名称 */
    public String getModelName() {
        return getName();
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    /**
     * Returns the same brandName field as getBrandName.
     */
    public String getCarBrand() {
        return brandName;
    }

    /**
     * 品牌名拼音的首字母 (大写), 不是字母的为 "#"
     */
    public String getFirstLetter() {
        String selling = CharacterParser.getInstance().getSelling(brandName);
        // An empty spelling falls back to the "#" group.
        if (selling.isEmpty()) {
            return "#";
        }
        // Only the first character decides the group: a spelling that starts with "a" becomes "A"
        // and passes the [A-Z] check, while one that starts with "3" fails it and yields "#".
        String letter = selling.substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
