/*
 * Formats a traffic amount given in K as text. Values above 1024 are shown in M, and a value of -1
 * or less gives an empty string.
 */
package com.valvalio.ech.woxin.utils;

public class FlowTools {

	public static String getFormatFlow(float value) {
		String temp = "";
		if (value > -1) {
			if (value > 1024) // conver flow unit
			{
				// For example, 2048 gives round(200)/100.0 = 2.0, shown as "2.0M".
				temp = String.valueOf(Math.round((value / 1024 * 100)) / 100.0F);
				return temp + "M";
			} else {
				// Integer division drops decimals: 512.37 becomes round(51237)/100 = 512, shown as
				// "512K".
				temp = String.valueOf(Math.round(value * 100) / 100);
				return temp + "K";
			}
		}
		return "";
	}

	public static float getFlow(float value) {
		return Math.round(value / 1024 * 100) / 100.0F;

	}

	/**
	 * 流量格式化 保留一位小数点
	 * 
	 * @param value
	 * @return
	 */
	public static String getFormatOneFlow(float value) {
		String temp = "";
		if (value > -1) {
			if (value > 1024) // conver flow unit
			{
				temp = String.valueOf(Math.round((value / 1024 * 10)) / 10.0F);
				return temp + "M";
			} else {
				temp = String.valueOf(Math.round(value * 10) / 10);
				return temp + "K";
			}
		}
		return "";
	}

}
