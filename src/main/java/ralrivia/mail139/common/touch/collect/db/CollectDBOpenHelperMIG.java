/*
 * Owns the SQLite file "PECollectMIG.db" at schema version 5, shared through a single lazily built
 * instance by CollectDaoImplMIG and ReportDataOperatorImp. onCreate builds all four tables
 * (EmailCollectMIG, AdCodeReport, Touchdata, TouchConfig) for a new file. onUpgrade brings an
 * older file forward with cumulative steps keyed on the old version. The private create methods
 * are shared by both paths, so a table built by upgrade has the same columns as one built fresh.
 */
package ralrivia.mail139.common.touch.collect.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

public class CollectDBOpenHelperMIG extends SQLiteOpenHelper {
    /**
     * Later getInstance calls ignore their context argument and return the helper built from the
     * first caller's context.
     */
    private static CollectDBOpenHelperMIG instance = null;

    /**
     * The outer null check skips locking once the helper exists; the inner check stops two threads
     * that both passed the outer check from each building a helper.
     */
    public static CollectDBOpenHelperMIG getInstance(Context context) {
        if (instance == null) {
            synchronized (CollectDBOpenHelperMIG.class) {
                if (instance == null) {
                    instance = new CollectDBOpenHelperMIG(context);
                }
            }
        }
        return instance;
    }

    private CollectDBOpenHelperMIG(Context context) {
        // SQLiteOpenHelper compares this version with the one stored in the file and calls
        // onCreate for a new file or onUpgrade when the stored one is lower.
        super(context, "PECollectMIG.db", null, 5);
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        createEmailCollectMIG(db);
        createAdCodeTable(db);
        createTouchTable(db);
        createTouchConfigTable(db);
    }

    /**
     * The checks are independent ifs, not else-ifs, so a file at version 1 runs all three steps in
     * order. A file at version 4 matches none of them, so no statements run.
     */
    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        // v2的action字段
        if (oldVersion <= 1) {
            // onCreate already includes Action, so only files created before version 2 need this
            // column added.
            db.execSQL("ALTER TABLE EmailCollectMIG ADD Action VARCHAR(255)");
        }

        //给V3版本添加广告码上报表
        if (oldVersion <= 2) {
            createAdCodeTable(db);
        }

        //给V4版本添加数据收集表
        if (oldVersion <= 3) {
            createTouchTable(db);
            createTouchConfigTable(db);
        }
    }

    /**
     * 创建邮件收集表
     *
     * @param db
     */
    private void createEmailCollectMIG(@NonNull SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // Sender and Action may be null; the others are NOT NULL. TimeStamp and Size are text, so
        // ORDER BY TimeStamp sorts by characters, not by number.
        sb.append("CREATE TABLE EmailCollectMIG(")
                .append("Id INTEGER PRIMARY KEY NOT NULL,")
                .append("Uid VARCHAR(255) NOT NULL,")
                .append("Userid VARCHAR(255) NOT NULL,")
                .append("Sender VARCHAR(255) ,")
                .append("Flag VARCHAR(2) NOT NULL,")
                .append("TimeStamp VARCHAR(255) NOT NULL,")
                .append("Size VARCHAR(255) NOT NULL,")
                .append("Action VARCHAR(255))");
        db.execSQL(sb.toString());
    }

    /**
     * 创建广告码上报表
     *
     * @param db
     */
    private void createAdCodeTable(@NonNull SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // SQLite matches column names case-insensitively, so the "timestamp" ordering in
        // ReportDataOperatorImp resolves to timeStamp here. The enable column holds 1 or 0 as
        // written by that class.
        sb.append("CREATE TABLE AdCodeReport(")
                .append("id Integer primary key not null,")
                .append("type integer,")
                .append("url varchar(255) not null,")
                .append("reportedTimes integer,")
                .append("timeStamp integer,")
                .append("priority integer,")
                .append("enable integer")
                .append(")");
        db.execSQL(sb.toString());
    }

    /**
     * 创建上报数据表
     */
    private void createTouchTable(@NonNull SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // Every column except id is text.
        sb.append("CREATE TABLE Touchdata(")
                .append("id Integer primary key not null,")
                .append("touch_key text,")
                .append("touch_value text,")
                .append("touch_time text,")
                .append("touch_ver text")
                .append(")");
        db.execSQL(sb.toString());
    }

    /**
     * 创建上报配置表
     */
    private void createTouchConfigTable(@NonNull SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE TouchConfig(")
                .append("id Integer primary key not null,")
                .append("touch_key text,")
                .append("time text ")
                .append(")");
        db.execSQL(sb.toString());
    }
}
