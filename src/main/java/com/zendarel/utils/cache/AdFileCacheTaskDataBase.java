/*
 * Persists one row per cached ad file in a SQLite table: URL, MD5, suffix, cache state, file path
 * and save time. It is built on the generic CommonDatabase helper. The constructor opens the
 * database and creates the table if needed. Each public method is synchronized on this instance
 * and calls open(mContext) before it touches the table. Rows are matched by the url column for
 * lookup, update and delete. The two overrides convert between MIGUAdFileCacheInfo objects and
 * column values: ContentValues for writing rows, a Cursor row for reading them.
 */
package com.zendarel.utils.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zendarel.utils.CatchLog;
import com.zendarel.utils.download.download.CommonDatabase;

import java.util.ArrayList;

public class AdFileCacheTaskDataBase extends CommonDatabase<MIGUAdFileCacheInfo> {

    private static final String DATABASE_NAME = "AdFileCache.db";
    private static final String TABLE_NAME = "AdFileDataCache";

    /**
     * Column names shared by the CREATE statement, the URL filters and both conversion methods.
     */
    public static final String ID = "id";
    public static final String FILE_URL = "url";// 文件的URL
    public static final String FILE_MD5 = "md5";// 文件md5
    public static final String FILE_SUFFIX = "file_suffix";//后缀名如.png
    public static final String CACHE_STATE = "cache_state";//缓存状态:已缓存还是未缓存
    public static final String FILE_PATH = "file_path";// 文件实际存储的路径
    public static final String SAVE_TIME = "save_time"; //缓存时间


    // 创建table
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " ( " + ID + " INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, "
            + FILE_URL + " TEXT,"
            + FILE_MD5 + " TEXT,"
            + FILE_PATH + " TEXT,"
            + CACHE_STATE + " INTEGER,"
            + SAVE_TIME + " INTEGER,"
            + FILE_SUFFIX + " TEXT )";

    /**
     * The database must be open before createTable runs. Because the statement uses IF NOT EXISTS,
     * it is harmless to repeat it on every construction.
     */
    public AdFileCacheTaskDataBase(Context context) {
        super(context, DATABASE_NAME);
        open(context);
        createTable(CREATE_TABLE);


    }

    /**
     * 插入一条数据
     *
     * @param cacheResourceDownLoadTask 下载的对象
     * @return 成功返回rowid
     */
    public synchronized long insert(MIGUAdFileCacheInfo cacheResourceDownLoadTask) {
        // open(mContext) runs again before each operation, as it does in every public method here.
        this.open(mContext);
        return super.insert(cacheResourceDownLoadTask, TABLE_NAME);
    }

    /**
     * 查询所有数据
     */
    public synchronized ArrayList<MIGUAdFileCacheInfo> queryAll() {
        this.open(mContext);
        return queryAll(TABLE_NAME);
    }

    /**
     * 根据url删除数据
     *
     * @param id 文件的url
     * @return 返回执行后影响数据条数的int
     */
    public synchronized int delete(String id) {
        this.open(mContext);
        // Although the parameter is named id, it is matched against the url column. Every row with
        // that URL is removed, and the count of removed rows is returned.
        String whereClause = FILE_URL + "=?";
        String[] whereArgs = {id};
        return super.delete(whereClause, whereArgs, TABLE_NAME);
    }

    /**
     * 根据url查询数据
     *
     * @param url 下载对象的唯一标示url
     * @return 返回查到的数据列表 如果没查到就返回null
     */
    public synchronized ArrayList<MIGUAdFileCacheInfo> queryByUrl(String url) {
        this.open(mContext);
        Cursor cursor = null;
        String selection = FILE_URL + "=?";
        String[] selectionArgs = {url};
        // The URL is bound as a selection argument rather than joined into the SQL, and every
        // column is returned.
        cursor = mDatabase.query(TABLE_NAME, null, selection, selectionArgs, null, null,
                null, null);
        // The loop walks the cursor from its last row back to its first, so the list comes out in
        // reverse cursor order. Rows that fail to convert are skipped. A query with no rows
        // returns null, not an empty list.
        if (cursor != null && cursor.moveToLast()) {
            ArrayList<MIGUAdFileCacheInfo> list = new ArrayList<>();
            do {
                MIGUAdFileCacheInfo task = obtainDBObject(cursor);
                if (task != null)
                    list.add(task);
            } while (cursor.moveToPrevious());
            // The cursor is closed on both the found path and the empty path.
            cursor.close();
            return list;
        }

        if (cursor != null) {
            cursor.close();
        }

        return null;
    }

    /**
     * 根据url对下载对象修改
     *
     * @param url 下载对象的url
     * @param cacheResourceDownLoadTask 下载对象
     */
    public synchronized int updataByUrl(String url, MIGUAdFileCacheInfo cacheResourceDownLoadTask) {
        this.open(mContext);
        String whereClause = FILE_URL + "=?";
        String[] whereArgs = {url};
        return super.update(cacheResourceDownLoadTask, whereClause, whereArgs, TABLE_NAME);
    }

    /**
     * 将对象内容转换为ContentValues
     */
    @Override
    protected ContentValues obtainContentValues(MIGUAdFileCacheInfo cacheResourceDownLoadTask) {
        ContentValues values = null;
        // Null input gives null. Null string fields are left out of the values, and so is a
        // saveTime of 0, so those keys are not written.
        if (cacheResourceDownLoadTask != null) {
            try {
                values = new ContentValues();
                if (cacheResourceDownLoadTask.url != null) {
                    values.put(FILE_URL, cacheResourceDownLoadTask.url);
                }
                if (cacheResourceDownLoadTask.md5 != null) {
                    values.put(FILE_MD5, cacheResourceDownLoadTask.md5);
                }
                if (cacheResourceDownLoadTask.fileSuffix != null) {
                    values.put(FILE_SUFFIX, cacheResourceDownLoadTask.fileSuffix);
                }
                // cacheState is a primitive, so it is always written, even when it is 0.
                values.put(CACHE_STATE, cacheResourceDownLoadTask.cacheState);
                if (cacheResourceDownLoadTask.filePath != null) {
                    values.put(FILE_PATH, cacheResourceDownLoadTask.filePath);
                }
                if (cacheResourceDownLoadTask.saveTime != 0) {
                    values.put(SAVE_TIME, cacheResourceDownLoadTask.saveTime);
                }
            } catch (Exception e) {
                // Any failure returns null rather than partly built values.
                e.printStackTrace();
                CatchLog.sendLog(1, e.getMessage(), null);
                return null;
            }
        }

        return values;
    }

    /**
     * 将Cursor中的数据转换为对象
     */
    @Override
    protected MIGUAdFileCacheInfo obtainDBObject(Cursor cursor) {
        // Columns are looked up by name, so their order in the table does not matter.
        // getColumnIndexOrThrow throws if a column is missing, and the catch below handles it.
        MIGUAdFileCacheInfo obj = null;

        if (cursor != null) {
            try {
                obj = new MIGUAdFileCacheInfo();
                obj.url = cursor.getString(cursor.getColumnIndexOrThrow(FILE_URL));
                obj.md5 = cursor.getString(cursor.getColumnIndexOrThrow(FILE_MD5));
                obj.fileSuffix = cursor.getString(cursor.getColumnIndexOrThrow(FILE_SUFFIX));
                obj.cacheState = cursor.getInt(cursor.getColumnIndexOrThrow(CACHE_STATE));
                obj.filePath = cursor.getString(cursor.getColumnIndexOrThrow(FILE_PATH));
                obj.saveTime = cursor.getLong(cursor.getColumnIndexOrThrow(SAVE_TIME));
            } catch (Exception e) {
                // After a failure the partly filled object is still returned, not null. Fields
                // after the failing column keep their defaults.
                e.printStackTrace();
                CatchLog.sendLog(1, e.getMessage(), null);
            }
        }
        return obj;
    }
}
