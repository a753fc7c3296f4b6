package com.lorbemex.huilife.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 生活圈的本地设置: 用户昵称、酒店/乘客选择所在的界面与城市、电力查询的城市与户号 (存于 "ttlifecircle").
 */
public class TTLifeCirleSharedPreferences {

	/** 当前左侧界面: 选择常用乘客 */
	public static final int LEFT_HOTEL_SCREEN_SELECT_PASSENGERS = 3;

	private static final String NAME = "ttlifecircle";

	private SharedPreferences preferences;

	public TTLifeCirleSharedPreferences(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	private String get(String key) {
		return preferences.getString(key, "");
	}

	private void put(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public String getNickName() {
		return get("nickName");
	}

	public void setLeftScreen(int screen) {
		preferences.edit().putInt("leftScreen", screen).commit();
	}

	public String getLeftHotelCity() {
		return get("leftHotelCity");
	}

	public String getCurrentPowerCityId() {
		return get("currentPowerCityId");
	}

	public void setCurrentPowerCityId(String cityId) {
		put("currentPowerCityId", cityId);
	}

	public String getHuoshanPowerCityId() {
		return get("huoshanPowerCityId");
	}

	public String getHuoshanPowerCityName() {
		return get("huoshanPowerCityName");
	}

	public String getHuoshanPowerCityCoID() {
		return get("huoshanPowerCityCoID");
	}

	public String getHuoshanPowerNumber() {
		return get("huoshanPowerNumber");
	}

	public String getHuoshanPowerAddress() {
		return get("huoshanPowerAddress");
	}
}
