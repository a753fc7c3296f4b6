/*
 * Creates and holds one SQLiteOpenHelper for Offline.db. Its single offlines table stores each
 * offline record's account uuid, source and destination folder and uid, flag, state and sync
 * state. The column names are public constants.
 */
package com.melteza.offline;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * OfflineSQLiteHelper 创建本地的数据库表格，保存离线记录
 */

public class OfflineSQLiteHelper extends SQLiteOpenHelper {

    private static OfflineSQLiteHelper instance;

    /**
     * The first Context passed in builds the helper. Later contexts are ignored.
     */
    public static OfflineSQLiteHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (OfflineSQLiteHelper.class) {
                if (instance == null) {
                    instance = new OfflineSQLiteHelper(context);
                }
            }
        }
        return instance;
    }


    public static final String DB_NAME = "Offline.db";
    /**
     * onUpgrade does nothing, so raising this version would leave the existing table as it is.
     */
    private static final int DB_VERSION = 1; // 数据库版本

    public static final String TABLE_NAME = "offlines";
    public static final String TABLE_UUID = "uuid";// uuid
    public static final String TABLE_SRC_FOLDER = "src_folder";// 源文件夹
    public static final String TABLE_DEST_FOLDER = "dest_folder";// 目标文件夹
    public static final String TABLE_SRC_UID = "src_uid";// 源uid
    public static final String TABLE_DEST_UID = "dest_uid";// 目标uid
    public static final String TABLE_FLAG = "flag";// flag
    public static final String TABLE_STATE = "state";// state
    public static final String TABLE_SYNC_STATE = "sync_state";//  sync_state

    private OfflineSQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. Every column is declared TEXT,
     * including sync_state.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建offlines表，所有字段均为TEXT类型
        String sql =
                "CREATE TABLE "
                        + TABLE_NAME
                        + " ("
                        + TABLE_UUID + " TEXT, "
                        + TABLE_SRC_FOLDER + " TEXT, "
                        + TABLE_DEST_FOLDER + " TEXT, "
                        + TABLE_SRC_UID + " TEXT, "
                        + TABLE_DEST_UID + " TEXT, "
                        + TABLE_FLAG + " TEXT, "
                        + TABLE_STATE + " TEXT,"
                        + TABLE_SYNC_STATE + " TEXT"
                        + ")";

        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // do nothing
    }

}
