package com.evrovan.harasssdk.dao;

import android.content.Context;

/**
 * 数据库管理：单例，持有 DaoMaster 与 DaoSession
 */
public class DaoManager {
    private static final String DB_NAME = "harass.db";
    private static DaoManager manager = new DaoManager();
    private Context context;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    public static DaoManager getInstance() {
        return manager;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
            daoMaster = new DaoMaster(helper.getWritableDb());
        }
        return daoMaster;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = getDaoMaster().newSession();
        }
        return daoSession;
    }
}
