package com.valvalio.ech.woxin.db;

import android.database.sqlite.SQLiteDatabase;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.db.dao.DaoMaster;
import com.valvalio.ech.woxin.db.dao.DaoSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务数据库(随安装包拷贝到 databases 目录的 ecmcc.db 等)的会话管理, 每个库文件一个会话.
 */
public class DBController {

	private static final Map<String, DaoSession> sessions = new HashMap<String, DaoSession>();

	public static DaoSession getDaoSession() {
		return getDaoSession(Constant.ECMC_DB_NAME);
	}

	/**
	 * @param dbName 数据库文件名, 如 ecmcc.db
	 */
	public static synchronized DaoSession getDaoSession(String dbName) {
		DaoSession session = sessions.get(dbName);
		if (session == null) {
			DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(MainApplication.getIns(), dbName, null);
			SQLiteDatabase db = helper.getWritableDatabase();
			session = new DaoMaster(db).newSession();
			sessions.put(dbName, session);
		}
		return session;
	}
}
