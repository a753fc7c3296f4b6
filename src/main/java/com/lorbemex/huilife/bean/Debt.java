/*
 * One monthly bill entry holding the late fee, usage in MB, call charge owed and other charges.
 * fromJsonObject parses one entry from JSON and parseFromJsonArray maps it over arrays. Unlike
 * DebtInfo it is not Serializable.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Debt {

	static {
		fixHelper.fixfunc(new int[]{3093, 3094, 3095, 3096, 3097, 3098, 3099, 3100, 3101, 3102, 3103});
	}

	public static Debt fromJsonObject(JSONObject json) throws JSONException {
		Debt debt = new Debt();
		debt.time = json.optString("time");
		// Amounts are read as doubles with 0 as the fallback and then narrowed to float, so 12.34
		// is stored as the nearest float and a missing key gives 0.0f.
		debt.penalt = (float) json.optDouble("penalt", 0);
		// optInt truncates a fractional value, so a usage of 10.8 becomes 10, and a missing key
		// gives 0.
		debt.usage = json.optInt("usage");
		debt.shouldCharge = (float) json.optDouble("shouldCharge", 0);
		debt.overDue = (float) json.optDouble("overDue", 0);

		return debt;
	}

	public static List<Debt> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
		List<Debt> debts = null;
		// Returns null for a null array and an empty list for an empty one; every element is
		// expected to be a JSON object.
		if (jsonArray == null) {
			return null;
		}

		debts = new ArrayList<Debt>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = jsonArray.optJSONObject(i);
			debts.add(fromJsonObject(jsonObj));
		}

		return debts;
	}

	public Debt() {
	}

	private String time;// 时间月份
	private float penalt;// 滞纳金欠款
	private int usage;// 用量（MB数）
	private float shouldCharge;// 话费欠款
	private float overDue;// 其他费用欠款

	public native String getTime();

	public native void setTime(String time);

	public native float getPenalt();

	public native void setPenalt(float penalt);

	public native int getUsage();

	public native void setUsage(int usage);

	public native float getShouldCharge();

	public native void setShouldCharge(float shouldCharge);

	public native float getOverDue();

	public native void setOverDue(float overDue);

}
