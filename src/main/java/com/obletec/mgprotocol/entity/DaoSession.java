/*
 * Owns the greenDAO DAOs for system and shelf bookmarks on one database. The constructor clones
 * each DAO's config from the map, gives each clone an identity scope of the given type, builds the
 * DAOs on those clones and registers them by entity class. clear() empties both identity scopes.
 */
package com.obletec.mgprotocol.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig systemBookmarkDaoConfig;
    private final DaoConfig shelfBookmarkDaoConfig;

    private final SystemBookmarkDao systemBookmarkDao;
    private final ShelfBookmarkDao shelfBookmarkDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone means the identity scope belongs to this session's copy, not the map's config;
        // a missing map entry throws NullPointerException.
        systemBookmarkDaoConfig = daoConfigMap.get(SystemBookmarkDao.class).clone();
        systemBookmarkDaoConfig.initIdentityScope(type);

        shelfBookmarkDaoConfig = daoConfigMap.get(ShelfBookmarkDao.class).clone();
        shelfBookmarkDaoConfig.initIdentityScope(type);

        systemBookmarkDao = new SystemBookmarkDao(systemBookmarkDaoConfig, this);
        shelfBookmarkDao = new ShelfBookmarkDao(shelfBookmarkDaoConfig, this);

        registerDao(SystemBookmark.class, systemBookmarkDao);
        registerDao(ShelfBookmark.class, shelfBookmarkDao);
    }

    public void clear() {
        systemBookmarkDaoConfig.clearIdentityScope();
        shelfBookmarkDaoConfig.clearIdentityScope();
    }

    public SystemBookmarkDao getSystemBookmarkDao() {
        return systemBookmarkDao;
    }

    public ShelfBookmarkDao getShelfBookmarkDao() {
        return shelfBookmarkDao;
    }

}
