package com.melteza.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.melteza.offline.Offline;
import com.melteza.offline.OfflineSQLiteHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 离线操作类 抽象类 获取db实例
 */
public abstract class IOfflineDao {

    /**
     * Static, so every instance shares one helper, and each construction reassigns it from
     * OfflineSQLiteHelper.getInstance.
     */
    private static OfflineSQLiteHelper helper;

    /**
     * Counts nested opens: the first get fetches the database and the last closeDatabase closes
     * it, so every get must be paired with exactly one close.
     */
    @NonNull
    protected static AtomicInteger mOpenCounter = new AtomicInteger();
    private static SQLiteDatabase db;

    protected IOfflineDao(Context context) {
        helper = OfflineSQLiteHelper.getInstance(context);
    }

    /**
     * 从游标当前行读取离线信息
     * @param cursor Cursor
     * @return Offline Offline
     */
    @NonNull
    protected Offline getOffline(@NonNull Cursor cursor) {
        // Columns are looked up by name, so these names must match the keys written in
        // setContentValue.
        String srcFolder = cursor.getString(cursor.getColumnIndex("src_folder"));
        String destFolder = cursor.getString(cursor.getColumnIndex("dest_folder"));
        String srcUid = cursor.getString(cursor.getColumnIndex("src_uid"));
        String destUid = cursor.getString(cursor.getColumnIndex("dest_uid"));
        String flag = cursor.getString(cursor.getColumnIndex("flag"));
        String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
        int state = cursor.getInt(cursor.getColumnIndex("state"));
        int syncState = cursor.getInt(cursor.getColumnIndex("sync_state"));
        Offline offline = new Offline(uuid, srcFolder, srcUid, destFolder, destUid, flag, syncState, state);
        return offline;
    }

    /**
     * 将离线信息写入 ContentValues
     * @param contentValues ContentValues
     * @param offline Offline
     */
    protected void setContentValue(@NonNull ContentValues contentValues, @NonNull Offline offline) {
        // Keys must match the column names read back in getOffline.
        contentValues.put("uuid", offline.getUuid());
        contentValues.put("src_folder", offline.getSrcFolder());
        contentValues.put("dest_folder", offline.getDestFolder());
        contentValues.put("src_uid", offline.getSrcUid());
        contentValues.put("dest_uid", offline.getDestUid());
        contentValues.put("flag", offline.getFlag());
        contentValues.put("state", offline.getState());
        contentValues.put("sync_state", offline.getSyncState());
    }
    
    /**
     * open a writable database
     * @return SQLiteDatabase
     */
    protected synchronized SQLiteDatabase getWritableDatabase() {
        // Only the call that raises the count from 0 to 1 fetches a database. Later callers,
        // readable or writable, get that same instance until the count drops back to 0.
        synchronized (IOfflineDao.class) {
            if (mOpenCounter.incrementAndGet() == 1) {
                // Opening new database
                db = helper.getWritableDatabase();
            }
            return db;
        }
    }
    
    /**
     * open a readable database
     * @return SQLiteDatabase
     */
    protected synchronized SQLiteDatabase getReadableDatabase() {
        synchronized (IOfflineDao.class) {
            if (mOpenCounter.incrementAndGet() == 1) {
                // Opening new database
                db = helper.getReadableDatabase();
            }
            return db;
        }
    }
    
    
    
    /**
     * close database
     */
    protected synchronized void closeDatabase() {
        // Closes only when the last holder releases, for example 2 to 1 keeps it open and 1 to 0
        // closes it. db keeps pointing at the closed instance until the next first open replaces
        // it.
        synchronized (IOfflineDao.class) {
            if (mOpenCounter.decrementAndGet() == 0) {
                // Closing database
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * 插入离线信息
     * @param offline Offline
     * @return  boolean
     */
    public abstract boolean insert(Offline offline);

    /**
     * 批量插入离线信息
     * @param offlines offlines
     * @return  boolean
     */
    public abstract boolean insert(List<Offline> offlines);

    /**
     * 删除离线信息
     * @param offline Offline
     * @return  boolean
     */
    public abstract boolean delete(Offline offline);

    /**
     * 批量删除离线信息
     * @param offlines offlines
     * @return  boolean
     */
    public abstract boolean delete(List<Offline> offlines);

    /**
     * 更新离线信息
     * @param offline Offline
     * @return  boolean
     */
    public abstract boolean update(Offline offline);

    /**
     * 批量更新离线信息
     * @param offlines offlines
     * @return  boolean
     */
    public abstract boolean update(List<Offline> offlines);

    /**
     * 查询离线信息 通过离线id
     * @param offlineId offlineId
     * @return  List<Offline>
     */
    @NonNull
    public abstract List<Offline> queryAll(String offlineId);

    /**
     * 离线信息是否存在
     * @param offline Offline
     * @return  boolean
     */
    public abstract boolean isExist(Offline offline);
}
