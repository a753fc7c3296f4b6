/*
 * Exposes the haoxie table through a content provider registered under DBTableDescribe.AUTHORITY.
 * A static UriMatcher turns each incoming URI into a code, and query, getType, insert, delete and
 * update switch on that code. They then work on the SQLite database opened by the nested
 * DatabaseHelper. Each successful write calls notifyChange, and query registers the URI on the
 * cursor it returns, so observers of that URI see changes.
 */
package com.cmic.numberportable.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.cmic.numberportable.db.DBTableDescribe.FuHaoTable;

/**
 * 
 *         内容提供者
 */
public class DBContentProvider extends ContentProvider {

	/**
	 * Codes returned by uriMatcher. FU_HAO means the whole table, and FU_HAO_ID means one row
	 * whose _ID is the second path segment.
	 */
	private static final int FU_HAO = 0;
	private static final int FU_HAO_ID = 1;
	private static final int SMS_THREAD = 2;
	private static final int INTERCEPT_SMS = 3;
	private static final UriMatcher uriMatcher;
	public static final String TABLE_SMS_THREAD = "sms_thread";
	//string的布尔值
	public static final String TRUE = "1";
	public static final String FALSE = "0";
	
	private DatabaseHelper openHelper;
	private com.cmic.numberportable.db.DatabaseHelper openHelper_old;
	
	//设置内容提供者
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(DBTableDescribe.AUTHORITY, DBTableDescribe.FU_HAO_TABLE,
				FU_HAO);
		uriMatcher.addURI(DBTableDescribe.AUTHORITY, DBTableDescribe.FU_HAO_TABLE
				+ "/#", FU_HAO_ID);
		uriMatcher.addURI(DBTableDescribe.AUTHORITY, TABLE_SMS_THREAD,
				SMS_THREAD);
	}

	@Override
	public boolean onCreate() {
		// Constructing a helper does not open the file yet. The first getWritableDatabase call
		// creates or upgrades the database.
		openHelper = new DatabaseHelper(getContext());
		openHelper_old = new com.cmic.numberportable.db.DatabaseHelper(getContext());
		return false;
	}
	//数据库查询
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		SQLiteDatabase db = openHelper.getWritableDatabase();

		switch (uriMatcher.match(uri)) {
		case FU_HAO:
			builder.setTables(DBTableDescribe.FU_HAO_TABLE);
			break;
		case FU_HAO_ID:
			builder.setTables(DBTableDescribe.FU_HAO_TABLE);
			// SQLiteQueryBuilder ANDs this with the caller's selection. For example, haoxie/7 with
			// "contact_id=?" filters on _id=7 and contact_id=?.
			builder.appendWhere(FuHaoTable._ID + "="
					+ uri.getPathSegments().get(1));
			break;
		// Any other code, including SMS_THREAD, ends here, so query serves only the two haoxie
		// URIs.
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// If no sort order is specified use the default
		String orderBy;
		// When sortOrder is null or "", rows come back in ascending _id order.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = FuHaoTable._ID;
		} else {
			orderBy = sortOrder;
		}
		Cursor c = builder.query(db, projection, selection, selectionArgs,
				null, null, orderBy);
		// Registering the request URI lets the notifyChange calls in insert, update and delete
		// reach the holders of this cursor.
		if (c != null) {
			// Tell the cursor what uri to watch, so it knows when its source
			// data changes
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return c;
	}
	//获取查询的数据都是什么数据
	@Override
	public String getType(Uri uri) {
		// The table URI reports a dir MIME type and the row URI reports an item type. Both are
		// built from the authority plus the table name.
		switch (uriMatcher.match(uri)) {
		case FU_HAO:
			return "vnd.android.cursor.dir/" + DBTableDescribe.AUTHORITY + "."
					+ DBTableDescribe.FU_HAO_TABLE;
		case FU_HAO_ID:
			return "vnd.android.cursor.item/" + DBTableDescribe.AUTHORITY + "."
					+ DBTableDescribe.FU_HAO_TABLE;
		default:
			throw new IllegalArgumentException("Unsupported URI " + uri);
		}
	}
	//插入一条数据
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		long rowId = 0;
		Uri mUri = null;
		switch (uriMatcher.match(uri)) {
		// Both URI forms insert into the same table. An id inside a row URI is ignored, because
		// AUTOINCREMENT assigns the new _id.
		case FU_HAO:
		case FU_HAO_ID:
			rowId = db.insert(DBTableDescribe.FU_HAO_TABLE, null, values);
			// db.insert returns -1 on failure. Only a positive id builds the result URI; otherwise
			// control breaks out and the SQLException below is thrown.
			if (rowId > 0) {
				mUri = ContentUris.withAppendedId(FuHaoTable.CONTENT_URI,
						rowId);
				getContext().getContentResolver().notifyChange(mUri, null);
				return mUri;
			}
			break;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}
	//删除一条数据
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case FU_HAO:
			count = db.delete(DBTableDescribe.FU_HAO_TABLE, selection, selectionArgs);
			break;
		case FU_HAO_ID:
			// Wrapping the caller's selection in parentheses keeps an OR from escaping the id
			// filter. For example, id 3 with "a=1 OR b=2" becomes "_id=3 AND (a=1 OR b=2)".
			String id = uri.getPathSegments().get(1);
			count = db.delete(DBTableDescribe.FU_HAO_TABLE, FuHaoTable._ID
					+ "="
					+ id
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		// The notification goes out even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	//更新数据
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case FU_HAO:
			count = db.update(DBTableDescribe.FU_HAO_TABLE, values, selection,
					selectionArgs);
			break;
		case FU_HAO_ID:
			// Builds the same "_id=<id> AND (selection)" filter as delete.
			String id = uri.getPathSegments().get(1);
			count = db.update(DBTableDescribe.FU_HAO_TABLE, values, FuHaoTable._ID
					+ "="
					+ id
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	//数据库辅助类
	private static class DatabaseHelper extends SQLiteOpenHelper {
		private static final String TAG = DatabaseHelper.class
				.getCanonicalName();

		/**
		 * The database file and the table it holds are both named "haoxie".
		 */
		private static final String DATABASE_NAME = "haoxie";

		private static final int DATABASE_VERSION = 1;

		/**
		 * Same schema as the haoxie table that HDHDbTable.onCreateTable puts into com_cmic_hdh.db.
		 * This copy, however, lives in its own database file.
		 */
		private static final String SQL_CREATE_TABLE_FU_HAO = "CREATE TABLE "
				+ DBTableDescribe.FU_HAO_TABLE + " (" + FuHaoTable._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," +

				FuHaoTable.CONTACT_ID + " TEXT," + FuHaoTable.PHOTO_ID
				+ " TEXT," + FuHaoTable.CONTACT_NAME + " TEXT,"
				+ FuHaoTable.CONTACT_NUMBER + " TEXT," + FuHaoTable.CALLING_ID
				+ " TEXT," + FuHaoTable.FU_HAO_NAME + " TEXT,"
				+ FuHaoTable.FU_HAO_NUMBER + " TEXT)";


		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// SQLiteOpenHelper calls this only when the haoxie file does not yet exist.
			db.execSQL(SQL_CREATE_TABLE_FU_HAO);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}
}
