/*
 * Opens one SQLite file with table M_LOG, holding an autoincrement id and the text columns user_id
 * and mode_name. init must run with a Context before getInstance or getDatabase, since the
 * singleton is only built there. getDatabase returns the cached mDatabase when set and otherwise
 * asks the helper for a writable database. queryAllLog reads through that shared database.
 */
package com.chinamobile.icloud.im.monitor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MLogDbHelper  extends SQLiteOpenHelper{
	private int id;
	private final String userId = "user_id";
    private final String uploadData = "mode_name";
	private static SQLiteDatabase mDatabase;
	private static final String M_LOG_NAME = "icloud_backup_log.db";

    private static final int TABLE_VERSION = 1;
    private static String mTABLE_NAME = "M_LOG";

	public MLogDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	private MLogDbHelper(Context context) {
		super(context, M_LOG_NAME, null, TABLE_VERSION);
	}

	

    /**
     * Return the SQLiteDatabase
     *
     * @return SQLiteDatabase
     */
    public synchronized static SQLiteDatabase getDatabase() {
        // If init was never called, getInstance() is null and this throws NullPointerException.
        return (mDatabase != null) ? mDatabase : getInstance()
                .getWritableDatabase();
    }
    public static MLogDbHelper getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Repeated init calls keep the first instance; the helper holds the application context
        // rather than the caller's.
        if (null == instance) {
            instance = new MLogDbHelper(context.getApplicationContext());
        }
    }
    private static MLogDbHelper instance;
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds "CREATE TABLE M_LOG (id INTEGER PRIMARY KEY autoincrement,user_id TEXT,mode_name
		// TEXT )".
		final StringBuffer createStatement = new StringBuffer();
        createStatement.append("CREATE TABLE ").append(mTABLE_NAME)
                .append(" " + "(").append("id")
                .append(" INTEGER PRIMARY KEY autoincrement,")
                .append(userId).append(" TEXT,")
                .append(uploadData).append(" TEXT")
                .append(" )");
        db.execSQL(createStatement.toString());

	}

	/**
	 * Left empty, so raising the version keeps the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Each row overwrites cod_str, so the result is the mode_name of the last row in cursor order,
	 * e.g. rows "a","b" give "b"; an empty table gives "".
	 */
	public String queryAllLog() {
		String cod_str = "";
		SQLiteDatabase db = MLogDbHelper.getDatabase();
		Cursor cursor = db.query(mTABLE_NAME, null, null, null, null, null,
				null);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				do {
					cod_str = cursor.getString(cursor.getColumnIndex(uploadData));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return cod_str;
	}
}
