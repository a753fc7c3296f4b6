/*
 * Sets up the greenDAO schema at version 1. The constructor registers six DAO classes so their
 * configurations land in daoConfigMap, newSession hands that map to a new DaoSession, and the
 * static helpers create or drop all six tables in a fixed order. The OpenHelper classes plug into
 * Android's SQLiteOpenHelper, which calls onCreate for a new database file and onUpgrade when the
 * stored version is older.
 */
package com.valvalio.ech.woxin.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valvalio.ech.woxin.utils.MyLog;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * 管理 Schema 版本号，从而维护和创建数据库
 */
public class DaoMaster extends AbstractDaoMaster {
	
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases.
	 */
	public static final int SCHEMA_VERSION = 1;

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(BisDao.class);
		registerDaoClass(BisTypeDao.class);
		registerDaoClass(LinkedBisDao.class);
		registerDaoClass(SysConfDao.class);
		registerDaoClass(ChildrenMenuDao.class);
		registerDaoClass(MainMenuDao.class);
	}

	/**
	 * The default is Session scope, so entities loaded with the same key in one session resolve to
	 * the same object.
	 */
	public DaoSession newSession() {
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

	/**
	 * This class is abstract because it leaves SQLiteOpenHelper's onUpgrade unimplemented, so
	 * subclasses must supply it.
	 */
	public static abstract class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			MyLog.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			createAllTables(db, false);
		}
	}

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		BisDao.createTable(db, ifNotExists);
		BisTypeDao.createTable(db, ifNotExists);
		LinkedBisDao.createTable(db, ifNotExists);
		SysConfDao.createTable(db, ifNotExists);
		ChildrenMenuDao.createTable(db, ifNotExists);
		MainMenuDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		BisDao.dropTable(db, ifExists);
		BisTypeDao.dropTable(db, ifExists);
		LinkedBisDao.dropTable(db, ifExists);
		SysConfDao.dropTable(db, ifExists);
		ChildrenMenuDao.dropTable(db, ifExists);
		MainMenuDao.dropTable(db, ifExists);
	}
	
	public static class DevOpenHelper extends OpenHelper {

		public DevOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}
		
		@Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            MyLog.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped and recreated, so all stored rows are lost on any version
            // change. Passing ifExists true avoids errors for tables that were never created.
            dropAllTables(db, true);
            onCreate(db);
        }

	}
	
}
