package com.valvalio.ech.woxin.db.dao.localdb;

import android.database.sqlite.SQLiteDatabase;

import com.valvalio.ech.woxin.MainApplication;

/**
 * 本地数据库(消息、搜索历史、流量统计、请求缓存等)的会话, 进程内只建一个.
 */
public class LocalDBController {

    public static final String DB_NAME = "localdb.db";

    private static DaoSession daoSession;

    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(MainApplication.getIns(), DB_NAME, null);
            SQLiteDatabase db = helper.getWritableDatabase();
            daoSession = new DaoMaster(db).newSession();
        }
        return daoSession;
    }
}
