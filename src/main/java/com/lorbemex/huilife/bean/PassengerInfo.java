/*
 * Holds one frequent passenger entry parsed from JSON, whose id number arrives encrypted and is
 * decrypted while parsing. parseFromJsonArray walks an array and hands each element to
 * fromJsonObject. fromJsonObject reads the name and passenger id, decodes the id number and always
 * starts the entry unselected. Callers then change the selection through setSelected.
 */
package com.lorbemex.huilife.bean;

import com.lorbemex.huilife.util.DESUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//乘车常用人对象
public class PassengerInfo implements Serializable {

	private static final long serialVersionUID = 5722017412738389020L;

	private String passengerName;
	private String passengerId;
	private String idNumber;
	
	private boolean isSelected;  	//是否已选中

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getPassengerId() {
		return passengerId;
	}

	public void setPassengerId(String passengerId) {
		this.passengerId = passengerId;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
	
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	public static PassengerInfo fromJsonObject(JSONObject jsonObj)
			throws JSONException {
		PassengerInfo passengerInfo = new PassengerInfo();
		passengerInfo.setPassengerName(jsonObj.optString("passengerName"));
		
		// The id number is Base64 text that DESUtil.base64AndDesDecode decodes and decrypts as
		// utf-8 with a fixed key. Any exception here sets the id number to "" so the rest of the
		// entry is still parsed.
		try {
			passengerInfo.setIdNumber(DESUtil.base64AndDesDecode(jsonObj.optString("idNumber"),"utf-8","DES_KEY_PLACEHOLDER"));
		} catch (Exception e) {
			passengerInfo.setIdNumber("");
			e.printStackTrace();
		}
		
		passengerInfo.setPassengerId(jsonObj.optString("passengerId"));
		passengerInfo.setSelected(false);
		return passengerInfo;
	}

	public static List<PassengerInfo> parseFromJsonArray(JSONArray jsonArray)
			throws JSONException {
		// A null array gives null, not an empty list, so callers must check for null. An empty
		// array gives an empty list.
		List<PassengerInfo> returnValues = null;
		if (jsonArray == null) {
			returnValues = null;
		} else {
			returnValues = new ArrayList<PassengerInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				returnValues.add(fromJsonObject(jsonObj));
			}
		}
		return returnValues;
	}
	
	@Override
	public String toString() {
		return "PassengerInfo [passengerName=" + passengerName
				+ ", passengerId=" + passengerId + ", idNumber=" + idNumber
				+ ", isSelected=" + isSelected + "]";
	}

	
	
}
