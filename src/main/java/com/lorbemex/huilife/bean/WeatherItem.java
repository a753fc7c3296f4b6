/*
 * Holds two temperatures and a humidity as boxed Floats parsed from the keys param_15, param_16
 * and param_23. fromJsonObject writes the fields directly and does not use the native setters.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherItem
{
	/**
	 * 温度1
	 */
	private Float param_15;
	
	/**
	 * 温度2
	 */
	private Float param_16;
	
	/**
	 * 湿度
	 */
	private Float param_23;
	
	static
	{
		fixHelper.fixfunc(new int[]{15378, 15379, 15380, 15381, 15382, 15383, 15384});
	}
	
	public native Float getParam_15();
	public native void setParam_15(Float param_15);
	
	public native Float getParam_16();
	public native void setParam_16(Float param_16);
	
	public native Float getParam_23();
	public native void setParam_23(Float param_23);

	public static WeatherItem fromJsonObject(JSONObject json) throws JSONException
    {
        WeatherItem wItem = new WeatherItem();
        // Float.parseFloat turns "21.5" into 21.5. A missing key gives "", which throws
        // NumberFormatException, so all three keys must hold numeric text.
        wItem.param_15 = Float.parseFloat(json.optString("param_15"));
        wItem.param_16 = Float.parseFloat(json.optString("param_16"));
        wItem.param_23 = Float.parseFloat(json.optString("param_23"));
        return wItem;
    }
}
