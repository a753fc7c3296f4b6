package com.valvalio.ech.woxin.db.dao.localdb;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig deerHistoryDaoConfig;
    private final DaoConfig flowCountBeanDaoConfig;
    private final DaoConfig historyDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig msgTypeDaoConfig;
    private final DaoConfig onlineRecordDaoConfig;
    private final DaoConfig reqCacheDaoConfig;

    private final DeerHistoryDao deerHistoryDao;
    private final FlowCountBeanDao flowCountBeanDao;
    private final HistoryDao historyDao;
    private final MessageDao messageDao;
    private final MsgTypeDao msgTypeDao;
    private final OnlineRecordDao onlineRecordDao;
    private final ReqCacheDao reqCacheDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        deerHistoryDaoConfig = daoConfigMap.get(DeerHistoryDao.class).clone();
        deerHistoryDaoConfig.initIdentityScope(type);

        flowCountBeanDaoConfig = daoConfigMap.get(FlowCountBeanDao.class).clone();
        flowCountBeanDaoConfig.initIdentityScope(type);

        historyDaoConfig = daoConfigMap.get(HistoryDao.class).clone();
        historyDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        msgTypeDaoConfig = daoConfigMap.get(MsgTypeDao.class).clone();
        msgTypeDaoConfig.initIdentityScope(type);

        onlineRecordDaoConfig = daoConfigMap.get(OnlineRecordDao.class).clone();
        onlineRecordDaoConfig.initIdentityScope(type);

        reqCacheDaoConfig = daoConfigMap.get(ReqCacheDao.class).clone();
        reqCacheDaoConfig.initIdentityScope(type);

        deerHistoryDao = new DeerHistoryDao(deerHistoryDaoConfig, this);
        flowCountBeanDao = new FlowCountBeanDao(flowCountBeanDaoConfig, this);
        historyDao = new HistoryDao(historyDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        msgTypeDao = new MsgTypeDao(msgTypeDaoConfig, this);
        onlineRecordDao = new OnlineRecordDao(onlineRecordDaoConfig, this);
        reqCacheDao = new ReqCacheDao(reqCacheDaoConfig, this);

        registerDao(DeerHistoryBean.class, deerHistoryDao);
        registerDao(FlowCountBean.class, flowCountBeanDao);
        registerDao(History.class, historyDao);
        registerDao(Message.class, messageDao);
        registerDao(MsgType.class, msgTypeDao);
        registerDao(OnlineRecordBean.class, onlineRecordDao);
        registerDao(ReqCache.class, reqCacheDao);
    }
    
    public void clear() {
        deerHistoryDaoConfig.getIdentityScope().clear();
        flowCountBeanDaoConfig.getIdentityScope().clear();
        historyDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
        msgTypeDaoConfig.getIdentityScope().clear();
        onlineRecordDaoConfig.getIdentityScope().clear();
        reqCacheDaoConfig.getIdentityScope().clear();
    }

    public DeerHistoryDao getDeerHistoryDao() {
        return deerHistoryDao;
    }

    public FlowCountBeanDao getFlowCountBeanDao() {
        return flowCountBeanDao;
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public MsgTypeDao getMsgTypeDao() {
        return msgTypeDao;
    }

    public OnlineRecordDao getOnlineRecordDao() {
        return onlineRecordDao;
    }

    public ReqCacheDao getReqCacheDao() {
        return reqCacheDao;
    }

}
