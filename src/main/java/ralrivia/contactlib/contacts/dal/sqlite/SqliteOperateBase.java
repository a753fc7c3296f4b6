/*
 * Base class for table access on a private SQLite database opened through the Context. Subclasses
 * fix a database name and table in the constructor and map each cursor row onto an object by
 * implementing setCursorToObject. Every operation opens the database, does its work and closes it
 * again, so no connection is held between calls. Failures are caught inside each method and show
 * up only as a false or zero return, an empty list, or a log line.
 */
package ralrivia.contactlib.contacts.dal.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import ralrivia.contactlib.contacts.tools.IOUtils;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class SqliteOperateBase {

	/**
	 * The database name, table name and context set in the constructor are what the short
	 * protected overloads forward to the full private versions.
	 */
	protected String mDBName;
	protected String mTableName;

	protected Context mContext;

	public SqliteOperateBase(Context context, String dbName, String tableName) {
		this.mContext = context;
		this.mDBName = dbName;
		this.mTableName = tableName;
	}

	/**
	 * 保存
	 * 
	 * @param context
	 * @param dbName
	 * @param tableName
	 * @param contentValues
	 * @return
	 */
	protected final boolean save(@NonNull Context context, String dbName, String tableName, ContentValues contentValues) {
		// A single record is wrapped in a one-element list so it goes through the same
		// transactional path as batch saves.
		List<ContentValues> list = new ArrayList<ContentValues>();
		list.add(contentValues);

        return saveList(context, dbName, tableName, list);
	}
	
	
	/**
	 * 保存
	 * 
	 * @param context
	 * @param dbName
	 * @param tableName
	 * @param contentValues
	 * @return
	 */
	private final boolean saveList(@NonNull Context context, String dbName, String tableName, List<ContentValues>contentValues) {
		SQLiteDatabase sqliteDbHelper = null;
		boolean isSuccess = false;
		try {
			// A null or empty list opens no database and returns false.
			if (null != contentValues && contentValues.size() > 0) {
				sqliteDbHelper = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
				// All inserts share one transaction. The result of insert is not checked, so a row
				// the database rejects without throwing still leaves the result true.
				sqliteDbHelper.beginTransaction();
				for(ContentValues cv : contentValues){
					sqliteDbHelper.insert(tableName, null, cv);
				}
				sqliteDbHelper.setTransactionSuccessful();
				sqliteDbHelper.endTransaction();
				isSuccess=true;
			}
		} catch (Exception e) {
			isSuccess = false;
		} finally {
			if (null != sqliteDbHelper) {
				sqliteDbHelper.close();
			}
		}
		return isSuccess;
	}
	

	/***
	 * 批量更新
	 * @param context
	 * @param dbName
	 * @param tableName
	 * @param contentValues
	 * @param where
	 * @param values
	 * @return
	 */
	private final boolean updateList(@NonNull Context context, String dbName, String tableName,List<ContentValues> contentValues,
			String where, String[] values) {
		SQLiteDatabase sqliteDbHelper = null;
		boolean isSuccess = false;
		try {
			if (null != contentValues && contentValues.size() > 0) {
				sqliteDbHelper = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
				sqliteDbHelper.beginTransaction();
				// Every ContentValues is applied with the same where and values. Each pass
				// therefore updates the same rows, and later entries overwrite columns set by
				// earlier ones.
				for(ContentValues cv : contentValues){
					sqliteDbHelper.update(tableName, cv, where, values);
				}
				sqliteDbHelper.setTransactionSuccessful();
				sqliteDbHelper.endTransaction();
				isSuccess=true;
			}
		} catch (Exception e) {
			isSuccess = false;
		} finally {
			if (null != sqliteDbHelper) {
				sqliteDbHelper.close();
			}
		}
		return isSuccess;
	}
	
	
	/**
	 * 删除语句
	 * 
	 * @param context
	 * @param dbName
	 * @param tableName
	 * @param where
	 * @param values
	 * @return
	 */
	private final boolean deleteTable(@NonNull Context context, String dbName, String tableName, String where, String[] values) {
		SQLiteDatabase sqliteDbHelper = null;
		boolean isSuccess = false;
		try {
			sqliteDbHelper = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
			// The result is true only if at least one row was removed, so deleting from an already
			// empty table returns false.
			if (sqliteDbHelper.delete(tableName, where, values) > 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			isSuccess = false;
		} finally {
			if (null != sqliteDbHelper) {
				sqliteDbHelper.close();
			}
		}
		return isSuccess;
	}

	/**
	 * 保存
	 * 
	 * @param contentValues
	 * @return
	 */
	protected final boolean save(ContentValues contentValues) {
		return save(mContext, mDBName, mTableName, contentValues);
	}

	/***
	 * 保存list
	 * 
	 * @param contentValues
	 * @return
	 */
	protected final boolean saveList(List<ContentValues> contentValues) {
		return saveList(mContext, mDBName, mTableName, contentValues);
	}

	/**
	 * 更新语句
	 * @param contentValues
	 * @param where
	 * @param values
	 * @return
	 */
	protected final boolean updateList(List<ContentValues> contentValues, String where, String[] values) {
		return updateList(mContext, mDBName, mTableName, contentValues, where, values);
	}

	/**
	 * 删除语句
	 * 
	 * @param where
	 * @param values
	 * @return
	 */
	protected final boolean deleteTable(String where, String[] values) {
		return deleteTable(mContext, mDBName, mTableName, where, values);
	}

	/**
	 * 删除表中所有数据
	 * 
	 * @return
	 */
	protected boolean deleteAll() {
		// An empty where clause makes SQLiteDatabase.delete omit the WHERE part, which removes
		// every row in the table.
		return deleteTable("", null);
	}

	/**
	 * 执行sql语句（不使用事务）
	 * 
	 * @param sql
	 */
	protected final void executeSql(String sql, String[] param) {
		executeSql(sql, param, false);
	}

	/**
	 * 执行sql语句
	 * 
	 * @param sql
	 * @param param
	 * @param needTransactions
	 */
	protected final void executeSql(String sql, String[] param, boolean needTransactions) {
		SQLiteDatabase sqliteDbHelper = null;
		try {
			// A null parameter array is replaced with an empty one before it reaches execSQL.
			if (null == param) {
				param = new String[] {};
			}
			sqliteDbHelper = mContext.openOrCreateDatabase(mDBName, Context.MODE_PRIVATE, null);
			if (needTransactions) {
				sqliteDbHelper.beginTransaction();
			}
			sqliteDbHelper.execSQL(sql, param);
			if (needTransactions) {
				sqliteDbHelper.setTransactionSuccessful();
				sqliteDbHelper.endTransaction();
			}
		} catch (Exception e) {
			// Errors are only logged. The caller gets no return value and cannot tell whether the
			// statement ran.
			LogUtil.e(this.toString(), "executeSql异常:"+e.getMessage());
		} finally {
			if (null != sqliteDbHelper) {
				// If execSQL threw, setTransactionSuccessful was never reached. Ending the
				// still-open transaction here rolls the statement back before the database is
				// closed.
				if (needTransactions && sqliteDbHelper.inTransaction()) {
					sqliteDbHelper.endTransaction();
				}
				sqliteDbHelper.close();
			}
		}
	}

	/**
	 * 修改语句
	 * 
	 * @param contentValues
	 * @param where
	 * @param values
	 * @return
	 */
	protected final boolean update(ContentValues contentValues, String where, String[] values) {
		SQLiteDatabase sqliteDbHelper = null;
		boolean isSuccess = false;
		try {
			sqliteDbHelper = mContext.openOrCreateDatabase(mDBName, Context.MODE_PRIVATE, null);
			// The result is true only when at least one row matched and changed.
			if (sqliteDbHelper.update(mTableName, contentValues, where, values) > 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
			LogUtil.e(this.toString(), "eupdate异常:"+e.getMessage());
		} finally {
			if (null != sqliteDbHelper) {
				sqliteDbHelper.close();
			}
		}
		return isSuccess;
	}

	/**
	 * 查询语句
	 * 
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @param clazz
	 * @return
	 */
	@NonNull
    protected <T> List<T> query(@NonNull Class<T> clazz, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {

		SQLiteDatabase sqliteDbHelper = null;
		Cursor cursor = null;
		List<T> dataList = new ArrayList<T>();
		try {
			sqliteDbHelper = mContext.openOrCreateDatabase(mDBName, Context.MODE_PRIVATE, null);

			// Passing false makes this a non-distinct query, and the trailing null means no LIMIT.
			// The cursor is turned into objects before the finally block closes it.
			cursor = sqliteDbHelper.query(false, mTableName, columns, selection, selectionArgs, groupBy, having, orderBy, null);
			// On an exception, dataList keeps the empty list created above, so callers never
			// receive null.
			dataList = convertCursorData(clazz, cursor);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(cursor);
			if (null != sqliteDbHelper) {
				sqliteDbHelper.close();
			}
		}
		return dataList;

	}

	/**
	 * 查询语句
	 * 
	 * @param clazz
	 *            结果类型
	 * @param sql
	 * @param params
	 * @return
	 */
	@NonNull
    protected <T> List<T> rawQuery(@NonNull Class<T> clazz, String sql, String[] params) {

		SQLiteDatabase sqliteDbHelper = null;
		Cursor cursor = null;
		List<T> dataList = new ArrayList<T>();
		try {
			sqliteDbHelper = mContext.openOrCreateDatabase(mDBName, Context.MODE_PRIVATE, null);

			// Here the full SQL is supplied by the caller. Rows are mapped the same way as in
			// query, and the cursor is closed in finally whether or not the mapping succeeds.
			cursor = sqliteDbHelper.rawQuery(sql, params);
			dataList = convertCursorData(clazz, cursor);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(cursor);
			if (null != sqliteDbHelper) {
				sqliteDbHelper.close();
			}
		}
		return dataList;

	}
	
	protected int queryCount(String where, String[] values) {
		
		SQLiteDatabase sqliteDbHelper = null;
		Cursor cursor = null;
		int count = 0;
		try {
			sqliteDbHelper = mContext.openOrCreateDatabase(mDBName, Context.MODE_PRIVATE, null);

			// An empty or null where is passed as null, so the count covers the whole table. The
			// single result column holds COUNT(*).
			cursor=sqliteDbHelper.query(mTableName, new String[]{"COUNT(*)"}, TextUtils.isEmpty(where) ? null : where, values, null, null, null);
			if (cursor!=null) {
				if (cursor.moveToFirst()) {
					// If opening or querying fails, count stays 0, which cannot be told apart from
					// an empty table.
					count = cursor.getInt(0);
				}
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(cursor);
			if (null != sqliteDbHelper) {
				sqliteDbHelper.close();
			}
		}
		return count;

	}

	/**
	 * The cursor starts before the first row, so moveToNext visits every row from the first. Each
	 * row gets a fresh instance from clazz's no-argument constructor, filled by setCursorToObject.
	 * If instantiation fails, only the rows collected so far are returned, and the cursor is left
	 * for the caller's finally block to close.
	 */
	@NonNull
    private <T> List<T> convertCursorData(@NonNull Class<T> clazz, Cursor cursor) {
		List<T> dataList = new ArrayList<T>();

		if (null != cursor && cursor.getCount() > 0) {
			try {
				while (cursor.moveToNext()) {
					T object = clazz.newInstance();
					setCursorToObject(cursor, object);
					dataList.add(object);
				}
				cursor.close();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}
		return dataList;
	}

	/**
	 * Implementations read the current cursor row into the given object and should not move the
	 * cursor, since the loop in convertCursorData advances it.
	 */
	protected abstract <T> void setCursorToObject(Cursor cursor, T object);
	
	/**
	 * Splits an array into consecutive chunks of at most 800 elements, keeping their order. For
	 * 1700 elements the chunks are 800, 800 and 100. At i = 1600, len = min(2400, 1700) - 1600 =
	 * 100. An empty array yields an empty list.
	 */
	public static List<String[]> splitToArgsList(String[] original) {
		int unit = 800;
		ArrayList<String[]> split = new ArrayList<String[]>();

		for (int i = 0; i < original.length; i += unit) {
			int len = Math.min(i + unit, original.length) - i;

			String[] arr = new String[len];

			System.arraycopy(original, i, arr, 0, len);

			split.add(arr);
		}

		return split;
	}

}
