/*
 * Builds one PromptDao from a copy of the shared Prompt config, gives that copy an identity scope
 * of the requested type, and registers the DAO for Prompt entities; clear() empties that scope,
 * and getPromptDao returns the same DAO each time.
 */
package com.obletec.mgreadsdkbase.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig promptDaoConfig;

    private final PromptDao promptDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so the identity scope is set on this session's own config rather than on the
        // map's shared entry; get returns null and clone throws if the map has no PromptDao entry.
        promptDaoConfig = daoConfigMap.get(PromptDao.class).clone();
        promptDaoConfig.initIdentityScope(type);

        promptDao = new PromptDao(promptDaoConfig, this);

        registerDao(Prompt.class, promptDao);
    }
    
    public void clear() {
        promptDaoConfig.clearIdentityScope();
    }

    public PromptDao getPromptDao() {
        return promptDao;
    }

}
