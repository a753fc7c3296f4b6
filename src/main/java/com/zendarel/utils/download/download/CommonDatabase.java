package com.zendarel.utils.download.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zendarel.utils.CatchLog;

import java.util.ArrayList;

/**
 * Base of the SDK's small SQLite tables: one database file per subclass, opened on demand, with
 * the row/object conversion left to the subclass.
 */
public abstract class CommonDatabase<T> {
    protected Context mContext;
    protected SQLiteDatabase mDatabase;
    private final String mDatabaseName;

    public CommonDatabase(Context context, String databaseName) {
        mContext = context;
        mDatabaseName = databaseName;
    }

    /**
     * Opens the database file (creating it when missing) unless it is open already.
     */
    public synchronized void open(Context context) {
        if (mDatabase != null && mDatabase.isOpen()) {
            return;
        }
        if (context != null) {
            mContext = context;
        }
        mDatabase = mContext.openOrCreateDatabase(mDatabaseName, Context.MODE_PRIVATE, null);
    }

    public synchronized void close() {
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
        mDatabase = null;
    }

    protected void createTable(String createSql) {
        try {
            mDatabase.execSQL(createSql);
        } catch (Exception e) {
            CatchLog.sendLog(1, e.getMessage(), null);
        }
    }

    protected long insert(T object, String table) {
        ContentValues values = obtainContentValues(object);
        if (values == null) {
            return -1;
        }
        return mDatabase.insert(table, null, values);
    }

    protected int update(T object, String whereClause, String[] whereArgs, String table) {
        ContentValues values = obtainContentValues(object);
        if (values == null) {
            return 0;
        }
        return mDatabase.update(table, values, whereClause, whereArgs);
    }

    protected int delete(String whereClause, String[] whereArgs, String table) {
        return mDatabase.delete(table, whereClause, whereArgs);
    }

    protected ArrayList<T> query(String table, String selection, String[] selectionArgs) {
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = mDatabase.query(table, null, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                T object = obtainDBObject(cursor);
                if (object != null) {
                    list.add(object);
                }
            }
            cursor.close();
        }
        return list;
    }

    protected ArrayList<T> queryAll(String table) {
        return query(table, null, null);
    }

    protected abstract ContentValues obtainContentValues(T object);

    protected abstract T obtainDBObject(Cursor cursor);
}
