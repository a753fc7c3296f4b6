/*
 * Opens com_cmic_hdh.db at DATABASE_VERSION. When the file is new, HDHDbTable creates both tables
 * in it; when the version rises, only viceinfo is rebuilt.
 */
package com.cmic.numberportable.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmic.numberportable.log.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "DatabaseHelper";

	public static final String TABLE_VICE_INFO = "viceinfo";
	public static final String DATABASE_NAME = "com_cmic_hdh.db";
	//更新数据库
	public static final int DATABASE_VERSION = 16;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		HDHDbTable hdhDbTable = new HDHDbTable(db);
		hdhDbTable.onCreateTable();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "DB onUpgrade ---> oldVersion = " + oldVersion + ", newVersion = " + newVersion);
		HDHDbTable hdhDbTable = new HDHDbTable(db);
		hdhDbTable.onCreanteTableByViceInfo();
	}
}
