/*
 * Stores and reports per-app background network traffic in the local database table
 * `t_flow_count`. Rows are keyed by a package-name/count-time field and hold total and incremental
 * upload and download amounts, split between Wi-Fi and mobile. Inserts, updates and deletes run
 * inside `runInTx` on `LocalDBController`'s session. Reports use raw SQL that sums the increment
 * columns over a time range. Month-based lookups use LIKE patterns escaped by `sqliteEscape`, with
 * '/' as the escape character.
 */
package com.valvalio.ech.woxin.db.services;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.valvalio.ech.woxin.db.dao.localdb.FlowCountBean;
import com.valvalio.ech.woxin.db.dao.localdb.FlowCountBeanDao;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.model.AppFlowInfo;
import com.valvalio.ech.woxin.utils.MyLog;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * app流量后台统计流量管理类
 * 
 */
public class FlowCountManager {

	private static final String tag = FlowCountManager.class.getSimpleName();

	/**
	 * Assigned only in `getInstance`; `queryPackageName` and `queryAppCountBeanList` use this
	 * field, so they need an instance obtained from there.
	 */
	private FlowCountBeanDao flowCountBeanDao;
	private static FlowCountManager flowCountManager;

	/**
	 * The context argument is not read. The DAO comes from `LocalDBController`'s session when the
	 * first instance is created.
	 */
	public static FlowCountManager getInstance(Context contex) {
		if (flowCountManager == null) {
			flowCountManager = new FlowCountManager();
			flowCountManager.flowCountBeanDao = LocalDBController
					.getDaoSession().getFlowCountBeanDao();
		}
		return flowCountManager;
	}

	/**
	 * 
	 * 插入全新app后台流量数据
	 */
	public void insertFlowCountData(final FlowCountBean flowCountBean) {
		LocalDBController.getDaoSession().runInTx(new Runnable() {
			@Override
			public void run() {
				// A null bean is ignored, but the empty transaction still runs.
				if (flowCountBean != null) {
					LocalDBController.getDaoSession().getFlowCountBeanDao()
							.insert(flowCountBean);
				}
			}
		});
	}

	/**
	 * 
	 * 更新包名、日期所确定的wifi流量信息
	 */
	public void updateWifiFlowData(final String appPackageCountTime,
			final float appTxFlow, final float appTxIncremWifiFlow,
			final float appRxFlow, final float appRxIncremWifiFlow) {
		LocalDBController.getDaoSession().runInTx(new Runnable() {
			@Override
			public void run() {
				QueryBuilder<FlowCountBean> qb = LocalDBController
						.getDaoSession().getFlowCountBeanDao().queryBuilder();
				List<FlowCountBean> flowCountBeanList = new ArrayList<FlowCountBean>();
				// The row is found by its combined package/time key; only the first match is
				// updated. When nothing matches, nothing is written.
				flowCountBeanList = qb
						.where(FlowCountBeanDao.Properties.PackageNameCountTime
								.eq(appPackageCountTime)).list();
				if (flowCountBeanList != null && !flowCountBeanList.isEmpty()) {
					FlowCountBean flowCountBeantemp = flowCountBeanList.get(0);
					if (flowCountBeantemp != null) {
						// Overwrites the Tx/Rx totals and the Wi-Fi increments. The mobile
						// increments keep their stored values.
						flowCountBeantemp.setAppTxFlow(appTxFlow);
						flowCountBeantemp
								.setAppRxIncremWifiFlow(appRxIncremWifiFlow);
						flowCountBeantemp.setAppRxFlow(appRxFlow);
						flowCountBeantemp
								.setAppTxIncremWifiFlow(appTxIncremWifiFlow);
						// `insertOrReplace` writes the modified entity back over the row it was
						// loaded from.
						LocalDBController.getDaoSession()
								.getFlowCountBeanDao()
								.insertOrReplace(flowCountBeantemp);
					}
				}
			}
		});
	}

	/**
	 * 
	 * 更新包名、日期所确定的手机流量信息
	 */
	public void updateMoblieFlowData(final String appPackageCountTime,
			final float appTxFlow, final float appTxIncremMobileFlow,
			final float appRxFlow, final float appRxIncremMobileFlow) {
		LocalDBController.getDaoSession().runInTx(new Runnable() {
			@Override
			public void run() {
				QueryBuilder<FlowCountBean> qb = LocalDBController
						.getDaoSession().getFlowCountBeanDao().queryBuilder();
				List<FlowCountBean> flowCountBeanList = new ArrayList<FlowCountBean>();
				flowCountBeanList = qb
						.where(FlowCountBeanDao.Properties.PackageNameCountTime
								.eq(appPackageCountTime)).list();
				if (flowCountBeanList != null && !flowCountBeanList.isEmpty()) {
					FlowCountBean flowCountBeantemp = flowCountBeanList.get(0);
					if (flowCountBeantemp != null) {
						// Mirrors the Wi-Fi update: totals and mobile increments are overwritten,
						// and the Wi-Fi increments are kept.
						flowCountBeantemp.setAppTxFlow(appTxFlow);
						flowCountBeantemp
								.setAppRxIncremMobileFlow(appRxIncremMobileFlow);
						flowCountBeantemp.setAppRxFlow(appRxFlow);
						flowCountBeantemp
								.setAppTxIncremMobileFlow(appTxIncremMobileFlow);
						LocalDBController.getDaoSession()
								.getFlowCountBeanDao()
								.insertOrReplace(flowCountBeantemp);
					}
				}
			}
		});
	}

	/**
	 * 根据日期进行查询
	 * 
	 * @param dateTime
	 *            日期 格式： year + monthOfYear; 示例： 201512
	 */
	public List<FlowCountBean> queryFlowCountBeanList(String dateTime) {
		QueryBuilder qb = LocalDBController.getDaoSession()
				.getFlowCountBeanDao().queryBuilder();
		List<FlowCountBean> list = new ArrayList<FlowCountBean>();
		// Substring match on the combined key, e.g. "201512" becomes the pattern "%201512%" and
		// matches any key containing that month. A null `dateTime` throws inside `sqliteEscape`.
		list = qb.where(
				FlowCountBeanDao.Properties.PackageNameCountTime.like(
						"%" + sqliteEscape(dateTime) + "%", "/")).list();
		return list;
	}

	/**
	 * 查询出日期，按照年月的方式。此方法必须查询到年月，就是201512则是取出12月的所有流量数据
	 * 
	 * @param dateTime
	 *            输入的日期, 格式： year + monthOfYear; 示例： 201512
	 */
	public List<String> queryDate(String dateTime) {
		ArrayList<String> appPackageName = new ArrayList<String>();
		String sql = "select * from t_flow_count where app_count_time like ? group by app_count_time;";
		// The pattern is bound as a parameter without escaping, so '%' or '_' inside `dateTime`
		// still act as wildcards here.
		String[] selectionArgs = new String[] { "%" + dateTime + "%" };

		// With null, every distinct count time is returned, sorted ascending, instead of a month
		// filter.
		if (dateTime == null) {
			sql = "select * from t_flow_count group by app_count_time order by app_count_time asc";
			selectionArgs = null;
		}

		Cursor c = null;
		try {
			c = LocalDBController.getDaoSession().getDatabase()
					.rawQuery(sql, selectionArgs);
			appPackageName = new ArrayList<String>();
			c.moveToFirst();
			// One string is added per group, i.e. per distinct `app_count_time`. On an exception
			// the error is logged and the entries collected so far are returned.
			while (!c.isAfterLast()) {

				String appCountTime = c.getString(c
						.getColumnIndex(FlowCountBeanDao.Properties.AppCountTime.columnName));
				appPackageName.add(appCountTime);
				c.moveToNext();
			}
		} catch (Exception e) {
			MyLog.e(tag, e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return appPackageName;
	}

	/**
	 * 分组查询出app指定时间段的总流量。
	 * 
	 * @param headCountTime
	 *            开始时间如：20150401
	 * @param tailCountTime
	 *            截止时间如：20150501
	 * @return app的流量列表。其中包含 总流量、app的ID、app的名字
	 */
	public List<AppFlowInfo> queryAppFlowInfoList(String headCountTime,
			String tailCountTime) {
		ArrayList<AppFlowInfo> appFlowInfoList = new ArrayList<AppFlowInfo>();
		// Sums the four increment columns per app name, over an inclusive range compared against
		// the bound strings. Cursor columns 0 to 5 are read by position, so the select order must
		// stay as written.
		String sql = "select app_id,app_name,sum(app_rx_mobile_increm),"
				+ "sum(app_tx_mobile_increm),sum(app_rx_wifi_increm),sum(app_tx_wif_increm) "
				+ "from t_flow_count where app_count_time >= ?"
				+ " and app_count_time <= ? group by app_name";
		Cursor c = null;
		try {
			c = LocalDBController.getDaoSession().getDatabase()
					.rawQuery(sql, new String[] { headCountTime, tailCountTime });
			appFlowInfoList = new ArrayList<AppFlowInfo>();
			c.moveToFirst();
			while (!c.isAfterLast()) {

				float totalFlow = c.getFloat(2) + c.getFloat(3)
						+ c.getFloat(4) + c.getFloat(5); // 计算总流量
				AppFlowInfo appFlowInfo = new AppFlowInfo();
				appFlowInfo.setAppId(c.getInt(0));
				appFlowInfo.setAppName(c.getString(1));
				appFlowInfo.setDownloadMobile(c.getFloat(2));
				appFlowInfo.setUploadMobile(c.getFloat(3));
				appFlowInfo.setDownloadWiFi(c.getFloat(4));
				appFlowInfo.setUploadWiFi(c.getFloat(5));
				appFlowInfo.setTotalFlow(c.getFloat(2) + c.getFloat(3)
						+ c.getFloat(4) + c.getFloat(5));

				// Apps whose total is 1 or less are dropped, e.g. 0.4 + 0.3 + 0.2 + 0 = 0.9 is
				// excluded, while 1.5 is kept.
				if (totalFlow > 1) {
					appFlowInfoList.add(appFlowInfo);
				}
				c.moveToNext();
			}
		} catch (Exception e) {
			MyLog.e(tag, e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return appFlowInfoList;
	}

	/**
	 * 分组查询出app指定时间段的总流量。
	 * 
	 * @param headCountTime
	 *            开始时间如：20150401
	 * @param tailCountTime
	 *            截止时间如：20150501
	 * @return app在指定时间内的总流量
	 */
	public float queryAppTotalFlow(String headCountTime, String tailCountTime) {
		String sql = "select sum(app_rx_mobile_increm),sum(app_tx_mobile_increm),sum(app_rx_wifi_increm)"
				+ ",sum(app_tx_wif_increm) from t_flow_count where app_count_time >= ?"
				+ " and app_count_time <= ?"
				+ " group by app_count_time";
		Cursor c = null;
		float totalFlow = 0.0f;
		try {
			c = LocalDBController.getDaoSession().getDatabase()
					.rawQuery(sql, new String[] { headCountTime, tailCountTime });
			c.moveToFirst();
			while (!c.isAfterLast()) {
				float flow = c.getFloat(0) + c.getFloat(1) + c.getFloat(2)
						+ c.getFloat(3); // 计算总流量
				if (flow > 1) {
					totalFlow += flow;
				}
				c.moveToNext();
			}
		} catch (Exception e) {
			MyLog.e(tag, e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return totalFlow;
	}

	/**
	 * 删除前两个月的流量数据
	 */
	public void delFrontTwoMonthFlow() {
		LocalDBController.getDaoSession().runInTx(new Runnable() {
			@Override
			public void run() {
				QueryBuilder qb = LocalDBController.getDaoSession()
						.getFlowCountBeanDao().queryBuilder();
				List<FlowCountBean> flowCountBeanList = new ArrayList<FlowCountBean>();
				// Only rows whose count time contains exactly the month two months back are
				// deleted, e.g. "201603" when run in May 2016. Older months are not matched.
				String twoMonAgoDate = getTwoMonBeforeDate();
				flowCountBeanList = qb
						.where(FlowCountBeanDao.Properties.AppCountTime.like(
								"%" + sqliteEscape(twoMonAgoDate) + "%", "/"))
						.list();
				// `deleteInTx` runs within the surrounding `runInTx`, so the lookup and the delete
				// form one unit.
				if (flowCountBeanList != null && !flowCountBeanList.isEmpty()) {
					LocalDBController.getDaoSession().getFlowCountBeanDao()
							.deleteInTx(flowCountBeanList);
				}
			}
		});
	}

	/**
	 * 获取2个月前那个月所存储的流量数据条数。
	 */
	public int getTwoMonAgoDateNum() {

		int num = 0;
		try {
			num = (int) LocalDBController.getDaoSession().getFlowCountBeanDao()
					.queryBuilder()
					.where(FlowCountBeanDao.Properties.AppCountTime.like(
							"%" + sqliteEscape(getTwoMonBeforeDate()) + "%",
							"/")).buildCount().count();
		} catch (Exception e) {
			num = 0;
		}
		return num;
	}

	/**
	 * 获取2个月前的日期。 返回的日期格式：year + monthOfYear; 示例： 201512
	 */
	private String getTwoMonBeforeDate() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int monthOfYear = c.get(Calendar.MONTH) + 1;
		String twoMonBeforDate;
		// From March onward the target month is in the same year and is a single digit (1 to 9) or
		// 10. For example, May 2016 gives "2016" + "0" + 3 = "201603", and December gives
		// "201610".
		if (monthOfYear > 2) { // 月份大于二月，前两月在同一年
			if (monthOfYear < 12) { // 两个月前的月份为个位数，补零
				twoMonBeforDate = year + "0" + (monthOfYear - 2);
			} else {
				twoMonBeforDate = year + "" + (monthOfYear - 2);
			}
		} else { // 前两月在不同的年份
			// January and February roll back into the previous year as months 11 and 12, e.g.
			// February 2016 gives "201512".
			twoMonBeforDate = (year - 1) + "" + (monthOfYear + 10);
		}
		return twoMonBeforDate;
	}

	/**
	 * 对sqlite关键字进行转义
	 */
	public String sqliteEscape(String keyWord) {
		// '/' is doubled first so that the '/' escapes added by the later replacements are not
		// escaped again. For example, "2015_12" becomes "2015/_12", which matches only when used
		// with '/' as the LIKE escape, as the callers do.
		keyWord = keyWord.replace("/", "//");
		keyWord = keyWord.replace("'", "''");
		keyWord = keyWord.replace("[", "/[");
		keyWord = keyWord.replace("]", "/]");
		keyWord = keyWord.replace("%", "/%");
		keyWord = keyWord.replace("&", "/&");
		keyWord = keyWord.replace("_", "/_");
		keyWord = keyWord.replace("(", "/(");
		keyWord = keyWord.replace(")", "/)");
		return keyWord;
	}

	/**
	 * 查询出所有的包名
	 */
	public List<String> queryPackageName() {
		Set<String> temp = new HashSet<String>();
		List<String> returnValue = new ArrayList<String>();
		// Loads every row and collects distinct package names through the set, so the returned
		// order follows `HashSet` iteration and is not sorted.
		List<FlowCountBean> flowCountBeanList = flowCountBeanDao.queryBuilder()
				.list();
		if (flowCountBeanList != null) {
			for (FlowCountBean bean : flowCountBeanList) {
				temp.add(bean.getPackageName());
			}
			for (Object object : temp) {
				returnValue.add((String) object);
			}
		}
		return returnValue;
	}

	/**
	 * 根据包名查询单个app流量后台统计数据。
	 */
	public List<FlowCountBean> queryAppCountBeanList(String packageName) {
		// A null or empty package name returns null rather than an empty list.
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		List<FlowCountBean> list = new ArrayList<FlowCountBean>();
		list = flowCountBeanDao
				.queryBuilder()
				.where(FlowCountBeanDao.Properties.PackageName.eq(packageName))
				.list();
		return list;
	}
}
