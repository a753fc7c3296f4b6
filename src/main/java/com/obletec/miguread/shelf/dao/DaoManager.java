package com.obletec.miguread.shelf.dao;

import com.obletec.mgprotocol.entity.DaoMaster;
import com.obletec.mgprotocol.entity.DaoSession;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;

/**
 * 书架数据库（系统书签与书架书签两张表）的连接，首次使用时打开
 */
public class DaoManager {
    private static final String DB_NAME = "mg_read_sdk_shelf.db";
    private static DaoManager sInstance;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoSession mDaoSession;

    public static synchronized DaoManager getInstance() {
        if (sInstance == null) {
            sInstance = new DaoManager();
        }
        return sInstance;
    }

    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            mHelper = new DaoMaster.DevOpenHelper(MgReadApplicationUtils.getApplication(), DB_NAME);
            mDaoSession = new DaoMaster(mHelper.getWritableDb()).newSession();
        }
        return mDaoSession;
    }

    /** 关闭连接，下次getDaoSession时重新打开 */
    public synchronized void closeConnection() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
        if (mDaoSession != null) {
            mDaoSession.clear();
            mDaoSession = null;
        }
    }
}
