/*
 * Weather city record built from a database row: parseFromCursor2 reads four named columns from
 * the cursor's current row and stores them through the native setters.
 */
package com.lorbemex.huilife.bean;

import android.database.Cursor;

import com.ali.fixHelper;

import java.io.Serializable;

/**
 * 天气城市信息
 */
public class YunNanCityInfo implements Serializable {

	private static final long serialVersionUID = -6174936682407995865L;

	/**
	 * 拼音简写
	 */
	private String code;
	/**
	 * 城市名称
	 */
	private String name;

	private String bdCode;

	/**
	 * 天气预报code
	 */
	private String weatherNo;

	static {
		fixHelper.fixfunc(new int[]{4915, 4916, 4917, 4918, 4919, 4920, 4921, 4922, 4923, 4924});
	}

	public YunNanCityInfo() {

	}

	/**
	 * 游标转换为对象
	 * 
	 * @param c
	 */
	public static YunNanCityInfo parseFromCursor2(Cursor c) {

		// The cursor must already sit on a row and expose the columns c_code, c_name, c_bd_code
		// and c_weather_no; the method reads only that row and never moves the cursor, so
		// iterating over rows is left to the caller.
		YunNanCityInfo city = new YunNanCityInfo();
		city.setCode(c.getString(c.getColumnIndex("c_code")));
		city.setName(c.getString(c.getColumnIndex("c_name")));
		city.setBdCode(c.getString(c.getColumnIndex("c_bd_code")));
		city.setWeatherNo(c.getString(c.getColumnIndex("c_weather_no")));
		return city;
	}

    native public String getCode();
    native public void setCode(String code);
    native public String getName();
    native public void setName(String name);
    native public String getBdCode();
    native public void setBdCode(String bdCode);
    native public String getWeatherNo();
    native public void setWeatherNo(String weatherNo);
    native public String toString();
}
