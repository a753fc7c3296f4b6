/*
 * Holds one DAO instance per table for a single session, built from DaoMaster's shared
 * configuration map. The constructor clones each DaoConfig before setting up its identity scope,
 * so each session gets its own entity cache while reusing the table metadata. It then creates the
 * DAOs and registers each one under its entity class. clear empties these per-session caches
 * without touching the database.
 */
package com.valvalio.ech.woxin.db.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

	private final DaoConfig bisDaoConfig;
	private final DaoConfig bisTypeDaoConfig;
	private final DaoConfig linkedBisDaoConfig;
	private final DaoConfig sysConfDaoConfig;
	private final DaoConfig childrenMenuDaoConfig;
	private final DaoConfig mainMenuDaoConfig;

	private final BisDao bisDao;
	private final BisTypeDao bisTypeDao;
	private final LinkedBisDao linkedBisDao;
	private final SysConfDao sysConfDao;
	private final ChildrenMenuDao childrenMenuDao;
	private final MainMenuDao mainMenuDao;
	
	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// The config is cloned because setting up the scope on the shared config would make
		// sessions share one cache. If DaoMaster did not register the class, get returns null and
		// this line throws.
		bisDaoConfig = daoConfigMap.get(BisDao.class).clone();
		bisDaoConfig.initIdentityScope(type);

		bisTypeDaoConfig = daoConfigMap.get(BisTypeDao.class).clone();
		bisTypeDaoConfig.initIdentityScope(type);

		linkedBisDaoConfig = daoConfigMap.get(LinkedBisDao.class).clone();
		linkedBisDaoConfig.initIdentityScope(type);
		
		sysConfDaoConfig = daoConfigMap.get(SysConfDao.class).clone();
		sysConfDaoConfig.initIdentityScope(type);
		
		childrenMenuDaoConfig = daoConfigMap.get(ChildrenMenuDao.class).clone();
		childrenMenuDaoConfig.initIdentityScope(type);
		
		mainMenuDaoConfig = daoConfigMap.get(MainMenuDao.class).clone();
		mainMenuDaoConfig.initIdentityScope(type);

		bisDao = new BisDao(bisDaoConfig, this);
		bisTypeDao = new BisTypeDao(bisTypeDaoConfig, this);
		linkedBisDao = new LinkedBisDao(linkedBisDaoConfig, this);
		sysConfDao = new SysConfDao(sysConfDaoConfig, this);
		childrenMenuDao = new ChildrenMenuDao(childrenMenuDaoConfig, this);
		mainMenuDao = new MainMenuDao(mainMenuDaoConfig, this);

		// Registering by entity class lets the base session's generic operations find the DAO for
		// a given object.
		registerDao(Bis.class, bisDao);
		registerDao(BisType.class, bisTypeDao);
		registerDao(LinkedBis.class, linkedBisDao);
		registerDao(SysConf.class, sysConfDao);
		registerDao(ChildrenMenu.class, childrenMenuDao);
		registerDao(MainMenu.class, mainMenuDao);
	}
	
	/**
	 * Cached entity instances are forgotten, so later loads build objects from the database again.
	 * Stored rows are not changed.
	 */
	public void clear() {
		bisDaoConfig.getIdentityScope().clear();
		bisTypeDaoConfig.getIdentityScope().clear();
		linkedBisDaoConfig.getIdentityScope().clear();
		sysConfDaoConfig.getIdentityScope().clear();
		childrenMenuDaoConfig.getIdentityScope().clear();
		mainMenuDaoConfig.getIdentityScope().clear();
	}
	
	public BisDao getBisDao() {
		return bisDao;
	}

	public BisTypeDao getBisTypeDao() {
		return bisTypeDao;
	}

	public LinkedBisDao getLinkedBisDao() {
		return linkedBisDao;
	}

	public SysConfDao getSysConfDao() {
		return sysConfDao;
	}
	
	public ChildrenMenuDao getChildrenMenuDao() {
		return childrenMenuDao;
	}
	
	public MainMenuDao getMainMenuDao() {
		return mainMenuDao;
	}
	
}
