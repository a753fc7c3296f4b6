/*
 * Stores and reads back named settings and flags in Android SharedPreferences, and does nothing
 * else. Most methods come in a save/get pair bound to one fixed key, and each getter supplies its
 * own default when nothing has been saved under that key. Three groups of keys suffixed 1, 2 and 3
 * follow the same layout, holding an enabled flag, open and off times, a cycle string and call and
 * SMS blocks. A string list is stored as a count key plus one indexed key per entry.
 * getFirstShowScroll reads a caller-named flag and clears it, so it reports true only once per
 * name.
 */
package com.cmic.numberportable.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.cmic.numberportable.sdk.HdhSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Static accessors over one preferences file named by GUIDE_NAME. Every method opens it with
 * Activity.MODE_PRIVATE, so all keys share one namespace. Each
 * save uses commit(), which writes to disk synchronously on the calling thread.
 */
public class GuideProvider {
	/**
	 * Name of the preferences file that every method opens. Changing it points all methods at a
	 * new, empty file, so every getter would return its default until values are saved again.
	 */
	private static final String GUIDE_NAME = "GUIDE_NAME";
	/**
	 * Writes the "calldialogstate" key, which is spelled differently from the method name.
	 * getCallDailogState reads the same key back.
	 */
	public static void saveCallDailogState(Context context, boolean show) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("calldialogstate", show);
		edit.commit();
	}

	/**
	 * Returns false until saveCallDailogState has committed a value.
	 */
	public static boolean getCallDailogState(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("calldialogstate", false);
	}

	/**
	 * Passing null to putString acts like removing the key, so a later getViceNumberType01 returns
	 * "" rather than null.
	 */
	public static void saveViceNumberType01(Context context, String numberType) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("ViceNumberType01", numberType);
		edit.commit();
	}

	/**
	 * The default is the empty string, not null, so callers can test isEmpty() without a null
	 * check. This differs from getCallTableName, which defaults to null.
	 */
	public static String getViceNumberType01(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("ViceNumberType01", "");
	}

	public static void saveMessageDailogState(Context context, boolean show) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("messagedialogstate", show);
		edit.commit();
	}

	public static boolean getMessageDailogState(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("messagedialogstate", false);
	}

	/**
	 * Stored under the key "callName". getCallTableName reads it back.
	 */
	public static void saveCallTableName(Context context, String name) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("callName", name);
		edit.commit();
	}

	/**
	 * Returns null when nothing has been saved, so callers must null-check the result before using
	 * it.
	 */
	public static String getCallTableName(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("callName", null);
	}

	/**
	 * Writes the "isXiaoMi" flag, which getIsXiaoMi reads with a default of false.
	 */
	public static void saveIsXiaoMi(Context context, boolean isxiaomi) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("isXiaoMi", isxiaomi);
		edit.commit();
	}

	public static boolean getIsXiaoMi(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("isXiaoMi", false);
	}

	/**
	 * One-shot flag keyed by the caller's name, which shares the file's key namespace with every
	 * fixed key below. A name equal to an existing non-boolean key makes getBoolean throw
	 * ClassCastException.
	 */
	public static boolean getFirstShowScroll(Context context, String name) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		// A missing key counts as true. Example: the first call with "home" finds nothing and gets
		// true, then stores false. Every later call with "home" reads false and skips the write.
		boolean boo = sharedPreferences.getBoolean(name, true);
		// The write only happens on the true path, so once the flag is false the method makes no
		// further disk writes for that name.
		if (boo) {
			Editor edit = sharedPreferences.edit();
			edit.putBoolean(name, false);
			edit.commit();
		}
		// Returns the value read before the write, which is why the first call still sees true
		// after the flag has been cleared.
		return boo;
	}
	/**
	 * The parameter is named isxiaomi, but the value goes to the "isAndroid" key. That key is
	 * independent of the "isXiaoMi" key used by saveIsXiaoMi.
	 */
	public static void saveIsAndroid(Context context, boolean isxiaomi) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("isAndroid", isxiaomi);
		edit.commit();
	}

	/**
	 * Defaults to true, unlike getIsXiaoMi, which defaults to false.
	 */
	public static boolean getIsAndroid(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("isAndroid", true);
	}
	/**
	 * Takes no value and always writes false. No method in this class writes true to
	 * "isFirstShowNoNet", so once this runs, getIsFirstShowNoNet stays false until the preferences
	 * data is cleared.
	 */
	public static void saveIsFirstTimeShowNoNet(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("isFirstShowNoNet", false);
		edit.commit();
	}
	/**
	 * Returns true until saveIsFirstTimeShowNoNet has run once.
	 */
	public static boolean getIsFirstShowNoNet(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("isFirstShowNoNet", true);
	}

	/**
	 * Writes "mainNumberState". The matching getter defaults to true, so an unsaved state reads as
	 * enabled.
	 */
	public static void saveMainNumberState(Context context, boolean phone) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("mainNumberState", phone);
		edit.commit();
	}

	/**
	 * A missing key yields true.
	 */
	public static boolean getMainNumberState(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("mainNumberState", true);
	}

	/**
	 * Writes "mainSmsState". Its getter, getMainSmsState, sits further down the class and also
	 * defaults to true.
	 */
	public static void saveMainSmsState(Context context, boolean sms) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("mainSmsState", sms);
		edit.commit();
	}

	/**
	 * Writes "callMethodState" even though the parameter is named sms. getCallMethodState reads it
	 * with a default of false.
	 */
	public static void saveCallMethodState(Context context, boolean sms) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("callMethodState", sms);
		edit.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getCallMethodState(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("callMethodState", false);
	}

	/**
	 * Key "callingId" with a capital I. Its getter returns the string "-1" when no ID has been
	 * saved.
	 */
	public static void saveCallingID(Context context, String id) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("callingId", id);
		edit.commit();
	}

	/**
	 * Returns "-1" when nothing has been stored. Callers compare against this string, since the
	 * value is never parsed here.
	 */
	public static String getCallingID(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("callingId", "-1");
	}

	/**
	 * The key "callingid" differs from "callingId" only in case. Preference keys are
	 * case-sensitive, so these are two separate values: saving "5" here leaves getCallingID still
	 * returning its own stored value or "-1".
	 */
	public static void saveChooseCallingID(Context context, String id) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("callingid", id);
		edit.commit();
	}

	/**
	 * Reads the lowercase "callingid" key and also defaults to "-1", so an unset value looks the
	 * same as for getCallingID.
	 */
	public static String getChooseCallingID(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("callingid", "-1");
	}

	/**
	 * Getter paired with saveMainSmsState. It defaults to true.
	 */
	public static boolean getMainSmsState(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("mainSmsState", true);
	}

	/**
	 * Writes "smsDefaultShow". Its getter defaults to true, so the flag reads as shown until false
	 * is saved.
	 */
	public static void saveSmsDefaultShow(Context context, boolean show) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("smsDefaultShow", show);
		edit.commit();
	}

	/**
	 * Returns true when unset.
	 */
	public static boolean getSmsDefaultShow(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("smsDefaultShow", true);
	}

	/**
	 * 模式
	 * 
	 * @param context
	 * @param mode
	 */
	public static void saveInterceptMode(Context context, int mode) {
		// Stored with putInt, so the "InterceptMode" key must only ever hold an int. Reading it
		// with getInt after another type was written under that key throws ClassCastException.
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putInt("InterceptMode", mode);
		edit.commit();
	}

	/**
	 * Returns 0 when no mode has been saved.
	 */
	public static int getInterceptMode(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getInt("InterceptMode", 0);
	}

	/**
	 * 是否拦截短信
	 * 
	 * @param context
	 * @param box
	 */
	public static void saveIfInterceptSms(Context context, boolean box) {
		// Writes "IfInterceptSms". Interception reads as on by default, because the getter returns
		// true when the key is missing.
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("IfInterceptSms", box);
		edit.commit();
	}

	/**
	 * Returns true when unset.
	 */
	public static boolean getIfInterceptSms(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("IfInterceptSms", true);
	}

	/**
	 * 记录开户方式 是哪里
	 * 
	 * @param context
	 * @param isloc
	 */
	public static void saveIsFromOpenLOC(Context context, boolean isloc) {
		// Writes "OpenLOC". getIsFromOpenLOC defaults to false.
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("OpenLOC", isloc);
		edit.commit();
	}

	/**
	 * Returns false until a value has been saved.
	 */
	public static boolean getIsFromOpenLOC(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("OpenLOC", false);
	}

	/**
	 * 通用把客户资料记录下来
	 * 
	 * @param context
	 * @param locinfo
	 */
	public static void saveOpenLOCInfo(Context context, String locinfo) {
		// Stores the string as is. A null argument removes "OpenLOCInfo", and the getter then
		// returns null again.
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("OpenLOCInfo", locinfo);
		edit.commit();
	}

	/**
	 * Returns null when unset, so callers must check before parsing.
	 */
	public static String getOpenLOCInfo(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("OpenLOCInfo", null);
	}

	/**
	 * Writes "NormalViceInfo" as a raw string. Any structure inside it is the caller's concern.
	 */
	public static void saveNormalViceInfo(Context context, String normalviceinfo) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("NormalViceInfo", normalviceinfo);
		edit.commit();
	}

	/**
	 * Returns null when unset.
	 */
	public static String getNormalViceInfo(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("NormalViceInfo", null);
	}
	/**
	 * Writes "FreeViceInfo". Its getter, getFreeViceInfo, appears after the hasSetOffOn and
	 * isShowTips methods and defaults to null.
	 */
	public static void saveFreeViceInfo(Context context, String FreeViceInfo) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("FreeViceInfo", FreeViceInfo);
		edit.commit();
	}
	/**
	 * Same read pattern as the other getters, written as a single chained call. Returns false when
	 * "hasSetOffOn" is missing.
	 */
	public static boolean isHasSetOffOn(Context context) {
		return context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE).getBoolean("hasSetOffOn", false);
	}
	
	/**
	 * Chained edit().putBoolean().commit() has the same effect as the multi-line form used
	 * elsewhere.
	 */
	public static void saveHasSetOffOn(Context context, boolean flag) {
		context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE).edit().putBoolean("hasSetOffOn", flag).commit();
	}
	
	/**
	 * Returns true when "isShowTips" is missing. The save method below writes the same key.
	 */
	public static boolean isShowTips(Context context) {
		return context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE).getBoolean("isShowTips", true);
	}
	
	/**
	 * Despite the name, this writes whatever flag it is given to "isShowTips". Passing false makes
	 * isShowTips return false from then on.
	 */
	public static void saveHasShowTips(Context context, boolean show) {
		context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE).edit().putBoolean("isShowTips", show).commit();
	}
	
	/**
	 * Returns null when unset.
	 */
	public static String getFreeViceInfo(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("FreeViceInfo", null);
	}

	/**
	 * 得到保存的个人资料中的套餐
	 * 
	 * @param context
	 * @return
	 */
	public static List<String> getPersonalNumber(Context context) {
		// A new list is built on each call, so changes the caller makes to it do not touch the
		// stored data.
		List<String> PersonalNumList = new ArrayList<String>();
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		// The count key drives the loop. If "Status_size" is missing, the count is 0 and an empty
		// list comes back.
		int billSize = sharedPreferences.getInt("Status_size", 0);
		for (int i = 0; i < billSize; i++) {
			// Reads keys "Status_0" up to "Status_(size-1)". If an indexed key is missing, null is
			// added in its place, so the list length always equals the stored count.
			PersonalNumList.add(sharedPreferences.getString("Status_" + i, null));
		}
		return PersonalNumList;
	}

	public static boolean savePersonalNumber(Context context, List<String> PersonalNumList) {
		// A null or empty list returns false and writes nothing, so this method cannot reset the
		// list to empty.
		if (PersonalNumList != null && PersonalNumList.size() > 0) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
			Editor edit = sharedPreferences.edit();
			// The count and the entries go into one editor, so a single commit writes them
			// together.
			edit.putInt("Status_size", PersonalNumList.size());
			int billSize = PersonalNumList.size();
			// Only indices below the new size are written. Example: saving [a,b,c] and then [x]
			// leaves Status_1 and Status_2 in the file, but getPersonalNumber reads only Status_0
			// because Status_size is now 1.
			for (int i = 0; i < billSize; i++) {
				// The put to the same key in this same editor is what ends up stored, so each
				// index holds the new entry after commit.
				edit.remove("Status_" + i);
				edit.putString("Status_" + i, PersonalNumList.get(i));
			}
			// Returns commit's result, which is true only if the write to disk succeeded.
			return edit.commit();
		}

		return false;
	}

	/**
	 * 个人归属地
	 * 
	 * @param context
	 * @return
	 */
	public static String getPersonalLocation(Context context) {
		// Reads the generic key "location". It returns null when unset.
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("location", null);
	}

	/**
	 * Writes "location". Any other code using that key name on this file would share the value.
	 */
	public static void savePersonalLocation(Context context, String PersonalLocation) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("location", PersonalLocation);
		edit.commit();
	}

	/**
	 * 第一组规律
	 */
	public static void saveFuhaoOpenOffCycle1(Context context, String saveFuhaoOpenOffCycle1) {
		// Writes the group 1 cycle string verbatim. No format is checked here.
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("FuhaoOpenOffCycle1", saveFuhaoOpenOffCycle1);
		edit.commit();
	}

	/**
	 * Returns "12345" when unset. The same default is used for all three cycle groups, so an
	 * unsaved group cannot be told apart from one saved as "12345".
	 */
	public static String getFuhaoOpenOffCycle1(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("FuhaoOpenOffCycle1", "12345");
	}

	/**
	 * 第二组规律
	 */
	public static void saveFuhaoOpenOffCycle2(Context context, String FuhaoOpenOffCycle2) {
		// Group 2 cycle string, stored under "FuhaoOpenOffCycle2".
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("FuhaoOpenOffCycle2", FuhaoOpenOffCycle2);
		edit.commit();
	}

	/**
	 * Returns the same "12345" default as groups 1 and 3.
	 */
	public static String getFuhaoOpenOffCycle2(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("FuhaoOpenOffCycle2", "12345");
	}

	/**
	 * 第三组规律
	 */
	public static void saveFuhaoOpenOffCycle3(Context context, String FuhaoOpenOffCycle3) {
		// Group 3 cycle string, stored under "FuhaoOpenOffCycle3".
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("FuhaoOpenOffCycle3", FuhaoOpenOffCycle3);
		edit.commit();
	}

	/**
	 * Returns "12345" when unset.
	 */
	public static String getFuhaoOpenOffCycle3(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("FuhaoOpenOffCycle3", "12345");
	}

	/**
	 * 是否启用 规律或者时间段 第一组
	 * 
	 * @param context
	 * @param FuhaoOpenOff1
	 *            是否启用
	 */
	public static void saveFuhaoOpenOff1(Context context, boolean FuhaoOpenOff1) {
		// Writes "FuhaoOpenOff1". Its getter, getFuhaoOpenOff1, appears below the three
		// OpenOffTime pairs and defaults to true.
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("FuhaoOpenOff1", FuhaoOpenOff1);
		edit.commit();
	}

	/**
	 * "FuhaoOpenOffTime1" is a separate key from "FuhaoOpenTime1" and "FuhaoOffTime1". Saving here
	 * does not change the open or off times.
	 */
	public static void saveFuhaoOpenOffTime1(Context context, String FuhaoOpenOffTime1) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("FuhaoOpenOffTime1", FuhaoOpenOffTime1);
		edit.commit();
	}
	/**
	 * Returns null when unset, unlike the open and off time getters, which return "07:00" and
	 * "23:00".
	 */
	public static String getFuhaoOpenOffTime1(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("FuhaoOpenOffTime1", null);
	}

	
	/**
	 * Group 2 counterpart of saveFuhaoOpenOffTime1, with its own key.
	 */
	public static void saveFuhaoOpenOffTime2(Context context, String FuhaoOpenOffTime2) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("FuhaoOpenOffTime2", FuhaoOpenOffTime2);
		edit.commit();
	}
	/**
	 * Returns null when unset.
	 */
	public static String getFuhaoOpenOffTime2(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("FuhaoOpenOffTime2", null);
	}

	/**
	 * Group 3 counterpart, stored under "FuhaoOpenOffTime3".
	 */
	public static void saveFuhaoOpenOffTime3(Context context, String FuhaoOpenOffTime3) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("FuhaoOpenOffTime3", FuhaoOpenOffTime3);
		edit.commit();
	}
	/**
	 * Returns null when unset.
	 */
	public static String getFuhaoOpenOffTime3(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("FuhaoOpenOffTime3", null);
	}
	/**
	 * Returns true when unset, so group 1 reads as enabled until false is saved.
	 */
	public static boolean getFuhaoOpenOff1(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("FuhaoOpenOff1", true);
	}

	/**
	 * 开的时间 第一组
	 * 
	 * @param context
	 * @param time
	 */
	public static void saveFuhaoOpenTime1(Context context, String time) {
		// Stores the time string as given. Nothing here checks that it matches the "HH:mm" shape
		// of the default.
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("FuhaoOpenTime1", time);
		edit.commit();
	}

	/**
	 * Returns "07:00" when unset. Groups 2 and 3 use the same default.
	 */
	public static String getFuhaoOpenTime1(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("FuhaoOpenTime1", "07:00");
	}

	/**
	 * 关的时间 第一组
	 * 
	 * @param context
	 * @param FuhaoOffTime1
	 */
	public static void saveFuhaoOffTime1(Context context, String FuhaoOffTime1) {
		// Stores the group 1 off time string unvalidated.
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("FuhaoOffTime1", FuhaoOffTime1);
		edit.commit();
	}

	/**
	 * Returns "23:00" when unset. With both defaults applied, group 1 spans "07:00" to "23:00".
	 */
	public static String getFuhaoOffTime1(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("FuhaoOffTime1", "23:00");
	}

	/**
	 * Writes "FuhaoOpenOffOnTime1", which is independent of the "FuhaoOpenOff1" flag.
	 */
	public static void saveFuhaoOpenOffOnTime1(Context context, boolean FuhaoOpenOffOnTime1) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("FuhaoOpenOffOnTime1", FuhaoOpenOffOnTime1);
		edit.commit();
	}

	/**
	 * Returns false when unset, while getFuhaoOpenOff1 defaults to true.
	 */
	public static boolean getFuhaoOpenOffOnTime1(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("FuhaoOpenOffOnTime1", false);
	}

	/**
	 * 不能通话 第一组
	 * 
	 * @param context
	 * @param FuhaoNocall1
	 */
	public static void saveFuhaoNocall1(Context context, boolean FuhaoNocall1) {
		// Writes "FuhaoNocall1".
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("FuhaoNocall1", FuhaoNocall1);
		edit.commit();
	}

	/**
	 * Returns false when unset, so calls are not blocked by default.
	 */
	public static boolean getFuhaoNocall1(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("FuhaoNocall1", false);
	}

	/**
	 * 不可发生短信 第一组
	 * 
	 * @param context
	 * @param FuhaoNoSms1
	 */
	public static void saveFuhaoNoSms1(Context context, boolean FuhaoNoSms1) {
		// Writes "FuhaoNoSms1".
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("FuhaoNoSms1", FuhaoNoSms1);
		edit.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getFuhaoNoSms1(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("FuhaoNoSms1", false);
	}

	/**
	 * 第二组设置
	 * 
	 * @param context
	 * @param FuhaoOpenOff2
	 */
	public static void saveFuhaoOpenOff2(Context context, boolean FuhaoOpenOff2) {
		// Group 2 enabled flag, mirroring group 1.
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("FuhaoOpenOff2", FuhaoOpenOff2);
		edit.commit();
	}

	/**
	 * Returns true when unset, the same default as groups 1 and 3.
	 */
	public static boolean getFuhaoOpenOff2(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("FuhaoOpenOff2", true);
	}

	/**
	 * Stores the group 2 open time unvalidated.
	 */
	public static void saveFuhaoOpenTime2(Context context, String FuhaoOpenTime2) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("FuhaoOpenTime2", FuhaoOpenTime2);
		edit.commit();
	}

	/**
	 * Returns "07:00" when unset.
	 */
	public static String getFuhaoOpenTime2(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("FuhaoOpenTime2", "07:00");
	}

	/**
	 * Stores the group 2 off time unvalidated.
	 */
	public static void saveFuhaoOffTime2(Context context, String FuhaoOffTime2) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("FuhaoOffTime2", FuhaoOffTime2);
		edit.commit();
	}

	/**
	 * Returns "23:00" when unset.
	 */
	public static String getFuhaoOffTime2(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("FuhaoOffTime2", "23:00");
	}

	/**
	 * Writes "FuhaoOpenOffOnTime2".
	 */
	public static void saveFuhaoOpenOffOnTime2(Context context, boolean FuhaoOpenOffOnTime2) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("FuhaoOpenOffOnTime2", FuhaoOpenOffOnTime2);
		edit.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getFuhaoOpenOffOnTime2(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("FuhaoOpenOffOnTime2", false);
	}

	/**
	 * Writes "FuhaoNocall2".
	 */
	public static void saveFuhaoNocall2(Context context, boolean FuhaoNocall2) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("FuhaoNocall2", FuhaoNocall2);
		edit.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getFuhaoNocall2(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("FuhaoNocall2", false);
	}

	/**
	 * Writes "FuhaoNoSms2".
	 */
	public static void saveFuhaoNoSms2(Context context, boolean FuhaoNoSms2) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("FuhaoNoSms2", FuhaoNoSms2);
		edit.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getFuhaoNoSms2(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("FuhaoNoSms2", false);
	}

	// 第三组设置
	public static void saveFuhaoOpenOff3(Context context, boolean FuhaoOpenOff3) {
		// Group 3 enabled flag, stored under "FuhaoOpenOff3".
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("FuhaoOpenOff3", FuhaoOpenOff3);
		edit.commit();
	}

	/**
	 * Returns true when unset.
	 */
	public static boolean getFuhaoOpenOff3(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("FuhaoOpenOff3", true);
	}

	/**
	 * Stores the group 3 open time unvalidated.
	 */
	public static void saveFuhaoOpenTime3(Context context, String FuhaoOpenTime3) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("FuhaoOpenTime3", FuhaoOpenTime3);
		edit.commit();
	}

	/**
	 * Returns "07:00" when unset.
	 */
	public static String getFuhaoOpenTime3(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("FuhaoOpenTime3", "07:00");
	}

	/**
	 * Stores the group 3 off time unvalidated.
	 */
	public static void saveFuhaoOffTime3(Context context, String FuhaoOffTime3) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("FuhaoOffTime3", FuhaoOffTime3);
		edit.commit();
	}

	/**
	 * Returns "23:00" when unset.
	 */
	public static String getFuhaoOffTime3(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("FuhaoOffTime3", "23:00");
	}

	/**
	 * Writes "FuhaoOpenOffOnTime3".
	 */
	public static void saveFuhaoOpenOffOnTime3(Context context, boolean FuhaoOpenOffOnTime3) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("FuhaoOpenOffOnTime3", FuhaoOpenOffOnTime3);
		edit.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getFuhaoOpenOffOnTime3(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("FuhaoOpenOffOnTime3", false);
	}

	/**
	 * Writes "FuhaoNocall3".
	 */
	public static void saveFuhaoNocall3(Context context, boolean FuhaoNocall3) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("FuhaoNocall3", FuhaoNocall3);
		edit.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getFuhaoNocall3(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("FuhaoNocall3", false);
	}

	/**
	 * Writes "FuhaoNoSms3".
	 */
	public static void saveFuhaoNoSms3(Context context, boolean FuhaoNoSms3) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("FuhaoNoSms3", FuhaoNoSms3);
		edit.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getFuhaoNoSms3(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("FuhaoNoSms3", false);
	}

	/**
	 * Returns true until saveFirstComeInInterceptSms stores false.
	 */
	public static boolean isFirstComeInInterceptSms(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("FirstComeInInterceptSms", true);

	}

	/**
	 * Accepts any flag, so passing true makes isFirstComeInInterceptSms report true again.
	 */
	public static void saveFirstComeInInterceptSms(Context context, boolean fisrt) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("FirstComeInInterceptSms", fisrt);
		edit.commit();
	}

	/**
	 * Returns true until saveFirstRefreshSms stores false.
	 */
	public static boolean isFirstRefreshSms(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("FirstRefreshSms", true);
	}

	/**
	 * Writes "FirstRefreshSms" with the given flag.
	 */
	public static void saveFirstRefreshSms(Context context, boolean fisrt) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("FirstRefreshSms", fisrt);
		edit.commit();
	}

	/**
	 * The method name and the key differ. It reads the key "DHTYKDH" and returns false when unset.
	 */
	public static boolean getIsDHTTOYKDH(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("DHTYKDH", false);
	}

	/**
	 * Writes the same "DHTYKDH" key that getIsDHTTOYKDH reads.
	 */
	public static void saveisDHTTOYKDH(Context context, boolean fisrt) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("DHTYKDH", fisrt);
		edit.commit();
	}

	/**
	 * Returns false when "ZLTip" is unset.
	 */
	public static boolean getZLTip(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("ZLTip", false);
	}

	/**
	 * Writes "ZLTip".
	 */
	public static void saveZLTip(Context context, boolean fisrt) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("ZLTip", fisrt);
		edit.commit();
	}

	/**
	 * Returns false until saveHaveShowZl stores true.
	 */
	public static boolean getHaveShowZl(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("HaveShowZl", false);
	}

	/**
	 * Writes "HaveShowZl".
	 */
	public static void saveHaveShowZl(Context context, boolean have) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("HaveShowZl", have);
		edit.commit();
	}

	/**
	 * Returns -1 when unset. The value is stored with putInt, so the key must not hold another
	 * type.
	 */
	public static int getNumberOwnPlace(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getInt("NumberOwnPlace", -1);
	}

	/**
	 * Stores the int as given. Saving -1 reads back the same as never saving.
	 */
	public static void saveNumberOwnPlace(Context context, int place) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putInt("NumberOwnPlace", place);
		edit.commit();
	}

	/**
	 * Writes "SmsTipShow".
	 */
	public static void saveSmsTipShow(Context context, boolean show) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("SmsTipShow", show);
		edit.commit();
	}

	/**
	 * Returns true when unset.
	 */
	public static boolean getIsSmsTipShow(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("SmsTipShow", true);
	}

	/**
	 * Writes "ContactTipShow".
	 */
	public static void saveContactTipShow(Context context, boolean show) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("ContactTipShow", show);
		edit.commit();
	}

	/**
	 * Returns true when unset.
	 */
	public static boolean getIsContactTipShow(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("ContactTipShow", true);
	}

	/**
	 * "callingidForSave" is a separate key from "callingid" and "callingId", so it holds its own
	 * ID.
	 */
	public static void saveChooseCallingIDForSave(Context context, String id) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("callingidForSave", id);
		edit.commit();
	}

	/**
	 * Returns "-1000" when unset, a different default from the "-1" used by the two other calling
	 * ID getters.
	 */
	public static String getChooseCallingIDForSave(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("callingidForSave", "-1000");
	}
	
	/**
	 * 保存通过识别id到通话记录授权界面
	 */
	public static void saveChooseCallRecordsByID(Context context, String id) {
		// Writes "callRecordsByID".
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("callRecordsByID", id);
		edit.commit();
	}

	/**
	 * Returns "-3" when unset.
	 */
	public static String getChooseCallRecordsByID(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("callRecordsByID", "-3");
	}
	
	/**
	 * 保存点击打电话侧滑里面的id
	 */
	public static void saveChooseCallByID(Context context, String id) {
		// Writes "chooseCallByID".
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("chooseCallByID", id);
		edit.commit();
	}

	/**
	 * Returns "0" when unset.
	 */
	public static String getChooseCallByID(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("chooseCallByID", "0");
	}
	
	/**
	 * 保存通过识别id到短信记录授权界面
	 */
	@SuppressLint("NewApi")
	public static void saveChooseMsgRecordsByID(Context context, String id) {
		// This is the only method in the class that accepts a null context. It substitutes the
		// application context obtained through HdhSDK.getApp(). Every other method dereferences
		// context directly.
		if(context==null){
			context=HdhSDK.getApp().getApplicationContext();
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("msgRecordsByID", id);
		edit.commit();
	}

	/**
	 * Reads the key written by saveChooseMsgRecordsByID but has no null fallback, so a null
	 * context fails here. Returns "-2" when unset.
	 */
	public static String getChooseMsgRecsordsByID(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GUIDE_NAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString("msgRecordsByID", "-2");
	}
}
