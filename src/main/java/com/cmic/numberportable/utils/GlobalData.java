/*
 * Holds app-wide static state: fixed prefixes and a message filter, the running SDK level, and
 * mutable maps and flags that any caller can read or replace. The getters return the live map
 * instances, so changes made through them are seen by every other reader. The setters swap in a
 * whole new map for all later callers. getVicePre builds a number to dial from the 12583 prefix, a
 * vicePre code and the given number.
 */
package com.cmic.numberportable.utils;

import android.os.Build;
import android.text.TextUtils;

import com.cmic.numberportable.bean.DialRecordData;

import java.util.HashMap;

public class GlobalData {
	public static final String DEFAULT_UMENG_CHANNEL="A3BC8CD48B0BB0D1110264C9181AEFC4";
	public static final String RESOURCE_ZIP_IMAGE_TYPE_PNG="png";
	public static final String UMENG_APPKEY="YOUR_UMENG_APPKEY";
	public static final String RESOURCE_ZIP_IMAGE_TYPE_JPG="jpg";
	/**
	 * SQL gives AND priority over OR, so this matches type 3 rows, or addresses starting with
	 * 12583 and longer than 8 characters, or bodies beginning with either bracketed prefix.
	 */
	public static final String STR_FILTER_MAIN = " ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
	public static final String SMS_PRESTRING = "12583";
	public static boolean isCmWap=false;
	public static final String VICE_NAMBER_CALL_PRE="12583";
	/**
	 * Read once, when the class is initialized.
	 */
	public static final int VERSION_SDK_INT = Build.VERSION.SDK_INT;
	public static final String VERSION_SDK = Build.VERSION.SDK;
	/**
	 * These are plain HashMaps with no locking, and every caller shares one instance until a
	 * setter replaces it.
	 */
	public static HashMap<String, Object[]> contactsIdNumberMap = new HashMap<String, Object[]>();
	public static HashMap<String, Object[]> contactsIdForNumberMap = new HashMap<String,Object[]>();
	public static HashMap<String, String> viceDefaultNumberMap=new HashMap<String,String>();
	public static HashMap<String, String> ContactViceMap=new HashMap<String,String>();
	public static HashMap<String, String> MMContactViceMap=new HashMap<String,String>();
	public static HashMap<String, DialRecordData> allCallMessageMap = new HashMap<String,DialRecordData>();
	public static boolean HaveSmsPermission=true;
	public static final String PLACE_HOLDER_RELEASE_TIME="RELEASE_TIME";
	public static String showNumber;

	public static HashMap<String, Object[]> getContactsIdNumberMap() {
		return contactsIdNumberMap;
	}
	public static HashMap<String, Object[]> getContactsIdForNumberMap() {
		return contactsIdForNumberMap;
	}

	public static HashMap<String, String> getViceDefaultNumberMap() {
		return viceDefaultNumberMap;
	}
	public static void setViceDefaultNumberMap(HashMap<String, String> viceDefaultNumberMap) {
		GlobalData.viceDefaultNumberMap = viceDefaultNumberMap;
	}
	public static HashMap<String, String> getMMContactViceMap() {
		return MMContactViceMap;
	}
	public static void setMMContactViceMap(HashMap<String, String> mMContactViceMap) {
		MMContactViceMap = mMContactViceMap;
	}
	public static HashMap<String, String> getContactViceMap() {
		return ContactViceMap;
	}
	public static void setContactViceMap(HashMap<String, String> contactViceMap) {
		ContactViceMap = contactViceMap;
	}

    public static String getShowNumber() {
        return showNumber;
    }

    public static void setShowNumber(String showNumber) {
        GlobalData.showNumber = showNumber;
    }

	/**
	 * number must not be null, because startsWith runs before the empty check. A leading 12583
	 * plus one character from the bracket class is stripped first, so an already prefixed number
	 * is not prefixed twice. An empty vicePre or number, or a code of "0" or "-1", returns the
	 * stripped number. Example: vicePre "2" with "12583113800000000" drops "125831" and returns
	 * "12583213800000000". Numbers starting with +86 or 86 pass through ContactUtil.remove86
	 * first.
	 */
	public static String getVicePre(String vicePre, String number) {
		if (number.startsWith(VICE_NAMBER_CALL_PRE))
			number = number.replaceAll("^(12583[1,2,3])", "");
		if (TextUtils.isEmpty(vicePre) || TextUtils.isEmpty(number))
			return number;
		if ( vicePre.equals("0") || vicePre.equals("-1"))
			return number;
		return  VICE_NAMBER_CALL_PRE + vicePre + (number.startsWith("+86") || number.startsWith("86") ? ContactUtil.remove86(number) : number);
	}
}
