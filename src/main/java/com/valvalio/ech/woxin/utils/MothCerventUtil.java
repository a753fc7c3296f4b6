/*
 * Turns a string that ends in a two-digit month code into a Chinese month label.
 */
package com.valvalio.ech.woxin.utils;

import android.text.TextUtils;

public class MothCerventUtil {

	public static String convertMonth(String mothCervent) {

		// Only the last two characters count, so an input ending in "07" gives "7月", while one
		// ending in a bare "7" does not match. A null input throws NullPointerException.
		String str = TextUtils.substring(mothCervent, mothCervent.length() - 2,
				mothCervent.length());

		if (TextUtils.equals(str, "01")) {

			return "1月";
		} else if (TextUtils.equals(str, "02")) {
			return "2月";
		} else if (TextUtils.equals(str, "03")) {
			return "3月";
		} else if (TextUtils.equals(str, "04")) {
			return "4月";
		} else if (TextUtils.equals(str, "05")) {
			return "5月";
		} else if (TextUtils.equals(str, "06")) {
			return "6月";
		} else if (TextUtils.equals(str, "07")) {
			return "7月";
		} else if (TextUtils.equals(str, "08")) {
			return "8月";
		} else if (TextUtils.equals(str, "09")) {
			return "9月";
		} else if (TextUtils.equals(str, "10")) {
			return "10月";
		} else if (TextUtils.equals(str, "11")) {
			return "11月";
		} else if (TextUtils.equals(str, "12")) {
			return "12月";
		}
		// Input that does not end in 01 through 12 is returned unchanged.
		return mothCervent;
	}

}
