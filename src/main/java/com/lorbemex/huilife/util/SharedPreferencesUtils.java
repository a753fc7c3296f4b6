/*
 * Reads and writes int, long, boolean, float and String values in Android SharedPreferences files
 * by file name and key, through static methods that each resolve the file from
 * MyApplaction.context, which must be non-null when they are called. Each value type has a full
 * overload that takes a mode. Shorter overloads fill in MODE_PRIVATE and a 0, false or
 * empty-string default, then delegate to the full one. Fixed accessors keep app values in the
 * "city" file, and saveSubjectData writes four strings to a separate "subject" file. Every write
 * ends in commit(), which saves synchronously before returning.
 */
package com.lorbemex.huilife.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.SubjectConfigInfo;

/**
 * SharedPreferences的工具类
 */
public class SharedPreferencesUtils {

	/**
	 * Mode used by every overload that takes no mode argument; saveSubjectData passes the same
	 * Context.MODE_PRIVATE directly.
	 */
	private static final int PREFERENCES_MODE = Context.MODE_PRIVATE;
	
	/**
	 * Key for the int that setLifeDataConfig and getLifeDataConfig keep in the "city" file.
	 */
	private static final String LIFECOSTCONFIG = "LIFECOSTCONFIG";

	/**
	 * Fallbacks used by the two-argument getters when a key is missing, e.g.
	 * getIntPreferences("city", "x") returns 0 if "x" was never written.
	 */
	private static final int INT_PREFERENCES_DEFAULT_VALUE = 0;
	private static final long LONG_PREFERENCES_DEFAULT_VALUE = 0;
	private static final boolean BOOLEAN_PREFERENCES_DEFAULT_VALUE = false;
	private static final float FLOAT_PREFERENCES_DEFAULT_VALUE = 0.0F;
	private static final String STRING_PREFERENCES_DEFAULT_VALUE = "";

	static {
		fixHelper.fixfunc(new int[]{8705, 1});
	}

	/**
	 * Each call opens the named file, creating it on first write, and commits through its own
	 * fresh editor, so two calls mean two separate writes.
	 */
	public static void setIntPreferences(String preName, int mode, String key, int value) {
		SharedPreferences preferences = MyApplaction.context.getSharedPreferences(preName, mode);
		preferences.edit().putInt(key, value).commit();
	}

	public static void setIntPreferences(String preName, String key, int value) {
		setIntPreferences(preName, PREFERENCES_MODE, key, value);
	}

	/**
	 * defaultValue is returned only for a missing key; a key stored under another type, such as a
	 * String, makes getInt throw ClassCastException instead of falling back.
	 */
	public static int getIntPreferences(String preName, int mode, String key, int defaultValue) {
		SharedPreferences preferences = MyApplaction.context.getSharedPreferences(preName, mode);
		return preferences.getInt(key, defaultValue);
	}

	public static int getIntPreferences(String preName, String key, int defaultValue) {
		return getIntPreferences(preName, PREFERENCES_MODE, key, defaultValue);
	}

	public static int getIntPreferences(String preName, String key) {
		return getIntPreferences(preName, key, INT_PREFERENCES_DEFAULT_VALUE);
	}

	/**
	 * Same pattern as the int setter, for long values.
	 */
	public static void setLongPreferences(String preName, int mode, String key, long value) {
		SharedPreferences preferences = MyApplaction.context.getSharedPreferences(preName, mode);
		preferences.edit().putLong(key, value).commit();
	}

	public static void setLongPreferences(String preName, String key, long value) {
		setLongPreferences(preName, PREFERENCES_MODE, key, value);
	}

	public static long getLongPreferences(String preName, int mode, String key, long defaultValue) {
		SharedPreferences preferences = MyApplaction.context.getSharedPreferences(preName, mode);
		return preferences.getLong(key, defaultValue);
	}

	public static long getLongPreferences(String preName, String key, long defaultValue) {
		return getLongPreferences(preName, PREFERENCES_MODE, key, defaultValue);
	}

	public static long getLongPreferences(String preName, String key) {
		return getLongPreferences(preName, key, LONG_PREFERENCES_DEFAULT_VALUE);
	}

	/**
	 * Same pattern as the int setter, for boolean values.
	 */
	public static void setBooleanPreferences(String preName, int mode, String key, boolean value) {
		SharedPreferences preferences = MyApplaction.context.getSharedPreferences(preName, mode);
		preferences.edit().putBoolean(key, value).commit();
	}

	public static void setBooleanPreferences(String preName, String key, boolean value) {
		setBooleanPreferences(preName, PREFERENCES_MODE, key, value);
	}

	public static boolean getBooleanPreferences(String preName, int mode, String key, boolean defaultValue) {
		SharedPreferences preferences = MyApplaction.context.getSharedPreferences(preName, mode);
		return preferences.getBoolean(key, defaultValue);
	}

	public static boolean getBooleanPreferences(String preName, String key, boolean defaultValue) {
		return getBooleanPreferences(preName, PREFERENCES_MODE, key, defaultValue);
	}

	public static boolean getBooleanPreferences(String preName, String key) {
		return getBooleanPreferences(preName, key, BOOLEAN_PREFERENCES_DEFAULT_VALUE);
	}

	public static void setFloatPreferences(String preName, int mode, String key, float value) {
		SharedPreferences preferences = MyApplaction.context.getSharedPreferences(preName, mode);
		preferences.edit().putFloat(key, value).commit();
	}

	public static void setFloatPreferences(String preName, String key, float value) {
		setFloatPreferences(preName, PREFERENCES_MODE, key, value);
	}

	public static float getFloatPreferences(String preName, int mode, String key, float defaultValue) {
		SharedPreferences preferences = MyApplaction.context.getSharedPreferences(preName, mode);
		return preferences.getFloat(key, defaultValue);
	}

	public static float getFloatPreferences(String preName, String key, float defaultValue) {
		return getFloatPreferences(preName, PREFERENCES_MODE, key, defaultValue);
	}

	public static float getFloatPreferences(String preName, String key) {
		return getFloatPreferences(preName, key, FLOAT_PREFERENCES_DEFAULT_VALUE);
	}

	public static void setStringPreferences(String preName, int mode, String key, String value) {
		SharedPreferences preferences = MyApplaction.context.getSharedPreferences(preName, mode);
		preferences.edit().putString(key, value).commit();
	}

	public static void setStringPreferences(String preName, String key, String value) {
		setStringPreferences(preName, PREFERENCES_MODE, key, value);
	}
	
	/** 积分 */
	public static void setIntegral(String value) {
		// Points are stored as a String rather than a number; getIntegral returns "" until this
		// has been called.
		setStringPreferences("city", "integral", value);
	}
	
	public static String getIntegral() {
		return getStringPreferences("city", "integral");
	}
	
	public static void setLifeDataConfig(int value) {
		// The int goes under LIFECOSTCONFIG in "city"; getLifeDataConfig reads it back with an
		// explicit default of 0.
		setIntPreferences("city", LIFECOSTCONFIG, value);
	}
	
	public static int getLifeDataConfig() {
		return getIntPreferences("city", LIFECOSTCONFIG,0);
	}
	
	/**
	 * The three *HtmlIsReload flags share the "city" file but use separate keys, so setting one
	 * leaves the other two unchanged; each getter defaults to false.
	 */
	public static void setLifeHtmlIsReload(boolean value) {
		setBooleanPreferences("city", "life_html_reload", value);
	}
	
	public static boolean getLifeHtmlIsReload() {
		return getBooleanPreferences("city", "life_html_reload",false);
	}
	
	public static void setMainHtmlIsReload(boolean value) {
		setBooleanPreferences("city", "main_html_reload", value);
	}
	
	public static boolean getMainHtmlIsReload() {
		return getBooleanPreferences("city", "main_html_reload",false);
	}
	
	public static void setGuangGuangHtmlIsReload(boolean value) {
		setBooleanPreferences("city", "guangguang_html_reload", value);
	}
	
	public static boolean getGuangGuangHtmlIsReload() {
		return getBooleanPreferences("city", "guangguang_html_reload",false);
	}
	
	/**
	 * The ticket is kept as a String in "city"; reading it before any save returns the empty
	 * string.
	 */
	public static void setElectronicTicket(String value) {
		setStringPreferences("city", "electronicTicket", value);
	}
	
	public static String getElectronicTicket() {
		return getStringPreferences("city", "electronicTicket");
	}

	/**
	 * String version of the full getter; a null defaultValue is allowed and is returned as-is for
	 * a missing key.
	 */
	public static String getStringPreferences(String preName, int mode, String key, String defaultValue) {
		SharedPreferences preferences = MyApplaction.context.getSharedPreferences(preName, mode);
		return preferences.getString(key, defaultValue);
	}
	

	public static String getStringPreferences(String preName, String key, String defaultValue) {
		return getStringPreferences(preName, PREFERENCES_MODE, key, defaultValue);
	}

	public static String getStringPreferences(String preName, String key) {
		return getStringPreferences(preName, key, STRING_PREFERENCES_DEFAULT_VALUE);
	}

	/**
	 * Removes every key in the file, not just one, so clearPreferences("city") erases the points,
	 * ticket, reload flags and LIFECOSTCONFIG together.
	 */
	public static void clearPreferences(String preName, int mode) {
		SharedPreferences preferences = MyApplaction.context.getSharedPreferences(preName, mode);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}

	public static void clearPreferences(String preName) {
		clearPreferences(preName, PREFERENCES_MODE);
	}
	
	//保存subject
	public static void saveSubjectData(SubjectConfigInfo subjectConfigInfos){
		// Writes to its own "subject" file, so clearing "city" leaves these entries untouched.
		SharedPreferences mySharedPreferences=MyApplaction.context.getSharedPreferences("subject", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
			// All four puts share one editor and are saved together by the single commit below;
			// subjectConfigInfos must be non-null or the first getter call throws
			// NullPointerException.
			editor.putString("subdesc", subjectConfigInfos.getSubjectDesc());
			editor.putString("subpic", subjectConfigInfos.getSubjectPic());
			editor.putString("subbg", subjectConfigInfos.getBackgroundColor());
			editor.putString("subft", subjectConfigInfos.getFontColor());
		
		 editor.commit();
	}

}
