/*
 * Returns all main menu rows from the app database, sorted by ascending `MenuSort`, through one
 * shared instance from `getIns`.
 */
package com.valvalio.ech.woxin.db.services;

import com.valvalio.ech.woxin.db.DBController;
import com.valvalio.ech.woxin.db.dao.MainMenu;
import com.valvalio.ech.woxin.db.dao.MainMenuDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public final class MainMenuService {

	private static MainMenuService ins;

	private MainMenuService() {

	}

	public static synchronized MainMenuService getIns() {
		if (ins == null) {
			ins = new MainMenuService();
		}
		return ins;
	}

	public List<MainMenu> getMenus() {
		QueryBuilder<MainMenu> qb = DBController.getDaoSession().getMainMenuDao().queryBuilder();
		qb.orderAsc(MainMenuDao.Properties.MenuSort);
		return qb.list();

	}
}
