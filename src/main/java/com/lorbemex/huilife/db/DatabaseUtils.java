/*
 * Looks up the URL for a given type in the HtmlInfo table, using the application's DbUtils.
 */
package com.lorbemex.huilife.db;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.HtmlInfo;
import com.lorbemex.huilife.util.MyApplaction;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.util.LogUtils;

public class DatabaseUtils {

	static {
		fixHelper.fixfunc(new int[]{8292, 1});
	}
	
	/**
	 * 获取相应的URL地址
	 * @param urlType
	 * @return
	 */
	public static String getUrlFromDB(String urlType) {
		// Starts empty, so the caller gets an empty string when the table is missing or the lookup
		// throws.
		String url = "";
		DbUtils dbUtils = null;
		try {
			dbUtils = MyApplaction.getInstance().getDbUtils();
			if (dbUtils.tableIsExist(HtmlInfo.class)) {
				HtmlInfo htmlInfo = (HtmlInfo) dbUtils.findFirst(Selector.from(HtmlInfo.class)
						.where("type", "=", urlType));
				url = htmlInfo.getUrl();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("数据库查询错误");
		} finally {
			// dbUtils is null when getting it from the application failed, and close is then
			// skipped.
			if (dbUtils != null) {
				dbUtils.close();
			}
		}
		return url;
	}
	
}
