package com.service.pushservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送服务的数据库：table_myapp 保存各应用的签到信息（号码、屏幕、appKey、渠道、包名）
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "push_service.db";
	private static final int DB_VERSION = 1;

	private SQLiteDatabase mDatabase;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS table_myapp (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "userPhoneNumber TEXT, screnSize TEXT, appKey TEXT, channel TEXT, packageName TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private SQLiteDatabase db() {
		if (mDatabase == null || !mDatabase.isOpen()) {
			mDatabase = getWritableDatabase();
		}
		return mDatabase;
	}

	/**
	 * 按列名与值相等的条件查询，列名为null时查询全表
	 */
	public Cursor query(String table, String[] whereColumns, String[] whereArgs, String groupBy, String orderBy) {
		return db().query(table, null, where(whereColumns), whereArgs, groupBy, null, orderBy);
	}

	public long insert(String table, ContentValues values) {
		return db().insert(table, null, values);
	}

	public int update(String table, ContentValues values, String[] whereColumns, String[] whereArgs) {
		return db().update(table, values, where(whereColumns), whereArgs);
	}

	public int delete(String table, String[] whereColumns, String[] whereArgs) {
		return db().delete(table, where(whereColumns), whereArgs);
	}

	public void closeDatabase() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
		mDatabase = null;
	}

	private static String where(String[] columns) {
		if (columns == null || columns.length == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String column : columns) {
			if (sb.length() > 0) {
				sb.append(" AND ");
			}
			sb.append(column).append("=?");
		}
		return sb.toString();
	}
}
