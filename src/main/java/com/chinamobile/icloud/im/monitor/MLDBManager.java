package com.chinamobile.icloud.im.monitor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监控日志表 M_LOG 的读取与删除：每行的 mode_name 存一条日志的JSON，按 id 先后排列
 */
public class MLDBManager {

	private static final String TABLE_NAME = "M_LOG";
	private static MLDBManager instance;

	public static synchronized MLDBManager getInstance(Context context) {
		MLogDbHelper.init(context);
		if (instance == null) {
			instance = new MLDBManager();
		}
		return instance;
	}

	/** 全部日志 */
	public JSONArray getLogAllData() {
		return query(null);
	}

	/** 最早的 num 条日志 */
	public JSONArray getTopNumLogData(int num) {
		return query(String.valueOf(num));
	}

	/** 删除最早的 num 条日志 */
	public void deleteLogDataByNum(int num) {
		SQLiteDatabase db = MLogDbHelper.getDatabase();
		db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE id IN (SELECT id FROM " + TABLE_NAME
				+ " ORDER BY id LIMIT ?)", new Object[]{num});
	}

	private JSONArray query(String limit) {
		JSONArray array = new JSONArray();
		Cursor cursor = MLogDbHelper.getDatabase().query(TABLE_NAME, new String[]{"mode_name"}, null, null, null,
				null, "id", limit);
		if (cursor == null) {
			return array;
		}
		try {
			while (cursor.moveToNext()) {
				try {
					array.put(new JSONObject(cursor.getString(0)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} finally {
			cursor.close();
		}
		return array;
	}
}
