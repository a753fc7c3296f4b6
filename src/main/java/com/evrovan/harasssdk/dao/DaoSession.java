package com.evrovan.harasssdk.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * 数据库会话，持有各表的 DAO
 */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig phoneInfoDaoConfig;
    private final PhoneInfoDao phoneInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        phoneInfoDaoConfig = daoConfigMap.get(PhoneInfoDao.class).clone();
        phoneInfoDaoConfig.initIdentityScope(type);
        phoneInfoDao = new PhoneInfoDao(phoneInfoDaoConfig, this);
        registerDao(PhoneInfo.class, phoneInfoDao);
    }

    public void clear() {
        phoneInfoDaoConfig.clearIdentityScope();
    }

    public PhoneInfoDao getPhoneInfoDao() {
        return phoneInfoDao;
    }
}
