/*
 * Stores string values in the private SharedPreferences file "Harass", looking it up through the
 * stored Context on every call. Writes use commit, so they finish before the method returns.
 */
package com.evrovan.harasssdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public  class DataShare {
Context mContext = null;

	private String tableString = "Harass";
	public DataShare(Context contexts) {
		mContext = contexts;
	}


	public String read(String key) {
		SharedPreferences settings = mContext.getSharedPreferences(tableString,Context.MODE_PRIVATE);
		// A missing key reads as "", the same value remove leaves behind, so callers cannot tell
		// the two apart.
		return settings.getString(key, "");
	}

	public void write(String key, String value) {
		SharedPreferences settings = mContext.getSharedPreferences(tableString,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void clear() {
		SharedPreferences preferences = mContext.getSharedPreferences(tableString,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Writes "" instead of deleting the key, so a later read returns "" just as for a key never
	 * set.
	 */
	public void remove(String key) {
		SharedPreferences preferences = mContext.getSharedPreferences(tableString, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key,"");
		editor.commit();
	}
}
