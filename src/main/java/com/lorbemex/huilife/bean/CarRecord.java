/*
 * Links a car to its model. fromJsonObject copies one JSON object into a record, and
 * parseFromJsonArray maps an array element by element. Fields with native accessors are filled
 * through setters. vBrandClass, vBrandId and vModel are assigned directly and have only getters,
 * so fromJsonObject is the only shown way to fill them.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述：车量关联车型<br/>
 * 
 */
public class CarRecord implements Serializable {
	static {
		fixHelper.fixfunc(new int[]{16602, 16603, 16604, 16605, 16606, 16607, 16608, 16609, 16610, 16611, 16612});
	}

	/**
	 * carBindId, carModel and vModel are ints read with optInt, which gives 0 for a missing key;
	 * string keys missing from the JSON become empty strings.
	 */
	public static CarRecord fromJsonObject(JSONObject json) throws JSONException {
		CarRecord carRecord = new CarRecord();
		carRecord.setCarBindId(json.optInt("carBindId"));
		carRecord.setCarModel(json.optInt("carModel"));
		carRecord.setCarModelDescription(json.optString("carModelDescription"));
		carRecord.setCarBrandModel(json.optString("carBrandModel"));
		carRecord.setCarNo(json.optString("carNo"));
		carRecord.vBrandClass = json.optString("vBrandClass");
		carRecord.vBrandId = json.optString("vBrandId");
		carRecord.vModel = json.optInt("vModel");
		return carRecord;
	}

	/**
	 * 描述：jsonArray转车型信息类
	 */
	public static List<CarRecord> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
		List<CarRecord> carRecords = null;
		// A null array gives null and an empty array gives an empty list.
		if (jsonArray == null) {
			return null;
		}

		carRecords = new ArrayList<CarRecord>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// Every element is expected to be a JSON object, because the result of optJSONObject
			// goes to fromJsonObject unchecked.
			JSONObject jsonObj = jsonArray.optJSONObject(i);
			carRecords.add(fromJsonObject(jsonObj));
		}

		return carRecords;
	}

	public CarRecord() {
	}
	private static final long serialVersionUID = 8963719041553370082L;
	private String carNo;
	private String carModelDescription;
	private int carBindId;
	private int carModel;
	private String carBrandModel;
	private String vBrandClass;// 品牌名
	private String vBrandId;// 品牌Id
	private int vModel;// 车型

	public native int getCarBindId();

	public native void setCarBindId(int carBindId);

	public native int getCarModel();

	public native void setCarModel(int carModel);

	public native String getCarModelDescription();

	public native void setCarModelDescription(String carModelDescription);

	public native String getCarBrandModel();

	public native void setCarBrandModel(String carBrandModel);

	public native String getCarNo();

	public native void setCarNo(String carNo);

	public String getVBrandClass() {
		return vBrandClass;
	}

	public String getVBrandId() {
		return vBrandId;
	}

	public int getVModel() {
		return vModel;
	}
}
