/*
 * Reads the menu entries stored in the app database (greenDAO `ChildrenMenu` rows) for the UI,
 * through one shared instance from `getIns`. Each query builds a fresh `QueryBuilder` on the
 * session's `ChildrenMenuDao` and keeps no state between calls. Lookups by id or by a name taken
 * from string resources return the first match or null. `getBis` filters rows against the
 * installed app's versionCode and orders them by `menuSort`.
 */
package com.valvalio.ech.woxin.db.services;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.DBController;
import com.valvalio.ech.woxin.db.dao.ChildrenMenu;
import com.valvalio.ech.woxin.db.dao.ChildrenMenuDao;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ChildrenMenuService {

	private static ChildrenMenuService ins;

	private ChildrenMenuService() {

	}

	/**
	 * Synchronized so that concurrent first calls share one instance rather than each creating its
	 * own.
	 */
	public static synchronized ChildrenMenuService getIns() {
		if (ins == null) {
			ins = new ChildrenMenuService();
		}
		return ins;
	}

	/**
	 * Sorts in place in ascending `menuSort` order, e.g. sorts 3, 1, 2 become 1, 2, 3. A pair with
	 * a null element compares as equal, so nulls stay wherever the sort leaves them.
	 */
	private void sortList(List<ChildrenMenu> list) {
		Collections.sort(list, new Comparator<ChildrenMenu>() {
			@Override
			public int compare(ChildrenMenu lhs, ChildrenMenu rhs) {
				if (lhs != null && rhs != null) {
					return (lhs.getMenuSort() - rhs.getMenuSort());
				} else {
					return 0;
				}
			}
		});
	}

	/**
	 * 根据menuId查询chilrenMenu
	 */
	public ChildrenMenu queryChildrenMenuById(String p_id) {
		ChildrenMenu cm = null;

		// Null or empty ids return null before touching the database.
		if (TextUtils.isEmpty(p_id)) {
			return cm;
		}

		QueryBuilder<ChildrenMenu> qb = DBController.getDaoSession()
				.getChildrenMenuDao().queryBuilder();
		// Whitespace is trimmed, then the text is parsed as a long and narrowed to int, so " 42 "
		// matches id 42. Non-numeric text throws `NumberFormatException` here.
		int _id = Long.valueOf(p_id.trim()).intValue();

		qb.where(ChildrenMenuDao.Properties.Id.eq(_id));
		List<ChildrenMenu> list = qb.list();
		// Several rows with the same id are not an error; the first one the query returns wins.
		if (list.size() >= 1) {
			cm = list.get(0);
		}
		return cm;
	}

	/**
	 * 查询139邮箱入口
	 */
	public ChildrenMenu query139Eamil() {
		ChildrenMenu cm = null;

		QueryBuilder<ChildrenMenu> qb = DBController.getDaoSession()
				.getChildrenMenuDao().queryBuilder();
		// The name compared against is the localized string resource, so the match depends on the
		// current locale's value of `query_139_field`.
		qb.where(ChildrenMenuDao.Properties.Name
				.eq(ResourceUtil.getString(R.string.query_139_field)));
		List<ChildrenMenu> list = qb.list();
		if (list.size() >= 1) {
			cm = list.get(0);
		}
		return cm;
	}

	/**
	 * 查询出4g的跳转url
	 */
	public String query4GUrl() {
		String url = null;
		QueryBuilder<ChildrenMenu> qb = DBController.getDaoSession()
				.getChildrenMenuDao().queryBuilder();
		qb.where(ChildrenMenuDao.Properties.Name
				.eq(ResourceUtil.getString(R.string.str_4g)));
		List<ChildrenMenu> list = qb.list();
		// Returns null when no row matches or the matched row is null; otherwise returns the row's
		// menu action, which may itself be null.
		if (list.size() >= 1) {
			ChildrenMenu cm = list.get(0);
			if (cm != null) {
				url = cm.getMenuAction();
			}
		}
		return url;
	}

	/**
	 * 是否有更多入口
	 */
	public boolean hasMore() {
		boolean isHaveMore = false;
		QueryBuilder<ChildrenMenu> qb = DBController.getDaoSession()
				.getChildrenMenuDao().queryBuilder();
		// Only rows with `SysCfg` equal to 1 count. The query uses `count()`, so no rows are
		// loaded.
		qb.where(ChildrenMenuDao.Properties.SysCfg.eq(1));
		long numMore = qb.count();
		if (numMore > 0l)
			isHaveMore = true;
		return isHaveMore;
	}

	/**
	 * 获取业务入口
	 */
	public List<ChildrenMenu> getBis(int sysCfg) {
		// Stays 0 if the package lookup fails, which limits the result to rows whose `MenuVersion`
		// is 0 or less.
		int versionCode = 0;
		try {
			PackageInfo packageInfo = MainApplication
					.getIns()
					.getPackageManager()
					.getPackageInfo(
							MainApplication.getIns().getPackageName(),
							PackageManager.GET_ACTIVITIES);
			versionCode = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		QueryBuilder<ChildrenMenu> qb = DBController.getDaoSession()
				.getChildrenMenuDao().queryBuilder();
		// Keeps rows for the requested `sysCfg` that need an app version no newer than the
		// installed one. With versionCode 25, a row with `MenuVersion` 26 is left out.
		qb.where(ChildrenMenuDao.Properties.SysCfg.eq(sysCfg),
				ChildrenMenuDao.Properties.MenuVersion.le(versionCode));

		List<ChildrenMenu> list = qb.list();
		sortList(list);
		return list;
	}

}
