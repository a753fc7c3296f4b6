/*
 * Keeps a number-to-nickname map in the private shared-preferences file number_data, with the
 * number as key and the nickname as value. The list form of add clears the file before writing, so
 * it replaces the whole map, while the single form adds or overwrites one entry. query delegates
 * to ViceNumberProvider with the IS_ENABLE flag, and the Context form of queryNameByNumber returns
 * its default without reading storage.
 */
package com.cmic.numberportable.provider;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.cmic.numberportable.R;
import com.cmic.numberportable.bean.ViceNumberInfo;

import java.util.ArrayList;
import java.util.List;

public class NumberNameProvider {

	public static final boolean IS_ENABLE = false;

	private static final String SHARED_NAME = "number_data";

	public static void add(Activity activity, List<ViceNumberInfo> list) {
		SharedPreferences mySharedPreferences = activity.getSharedPreferences(SHARED_NAME,
				Activity.MODE_PRIVATE);

		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// Clearing first removes every number that is not in list, and all edits land in one
		// commit.
		editor.clear();
		for (int i = 0; i < list.size(); i++) {
			ViceNumberInfo info = list.get(i);
			editor.putString(info.Number, info.NickName);
		}
		editor.commit();
	}

	public static void add(Activity activity, ViceNumberInfo info) {
		SharedPreferences mySharedPreferences = activity.getSharedPreferences(SHARED_NAME,
				Activity.MODE_PRIVATE);

		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(info.Number, info.NickName);
		editor.commit();

	}

	public static void clear(Activity activity) {
		SharedPreferences mySharedPreferences = activity.getSharedPreferences(SHARED_NAME,
				Activity.MODE_PRIVATE);

		mySharedPreferences.edit().clear().commit();
	}

	public static void delete(Activity activity, String number) {
		SharedPreferences share = activity.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.remove(number);
		editor.commit();
	}

	public static ArrayList<ViceNumberInfo> query(Context context) {
		return ViceNumberProvider.getNumbers(context, IS_ENABLE);
	}

	public static String queryNameByNumber(Activity activity, String number) {
		SharedPreferences mySharedPreferences = activity.getSharedPreferences(SHARED_NAME,
				Activity.MODE_PRIVATE);
		// A null or empty number maps to the numberMgr_main string resource, and a number with no
		// stored nickname returns an empty string.
		if (number == null || number.length() == 0) {
			return activity.getResources().getString(R.string.numberMgr_main);
		} else {
			return mySharedPreferences.getString(number, "");
		}
	}

	public static String queryNameByNumber(Context context, String number,
			String defaultNickName) {
		return defaultNickName;
	}

}
