/*
 * Stores and reads online records through a database DAO behind a lazily created singleton.
 * getManager must run first, because it sets the static historyDao that the insert and query
 * methods use. getOnlineHistory purges records older than ten days once per calendar day, tracked
 * by a SharedPreferences flag keyed by today's date. It then returns the records from a given
 * date, optionally trimmed to the last i.
 */
package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.db.dao.localdb.OnlineRecordBean;
import com.valvalio.ech.woxin.db.dao.localdb.OnlineRecordDao;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OnlineRecordManager {
    private static OnlineRecordManager manager;
    private static OnlineRecordDao historyDao;

    private OnlineRecordManager() {

    }

    public static OnlineRecordManager getManager() {
        if (manager == null) {
            manager = new OnlineRecordManager();
            // The DAO is fetched once, on the first call, and kept in a static field.
            historyDao = LocalDBController.getDaoSession().getOnlineRecordDao();

        }
        return manager;
    }

    public void insertOnline(final OnlineRecordBean bean) {
        if (bean == null) {
            return;
        }
        try {
            // Failures are printed and swallowed, so callers get no signal either way.
            historyDao.insert(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertOnline(final List<OnlineRecordBean> list) {
        if (list == null) {
            return;
        }
        try {
            // insertInTx writes the whole list in one transaction.
            historyDao.insertInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<OnlineRecordBean> getOnlineHistory(String date, int i) {
        List<OnlineRecordBean> list;

        SharedPreferences preferences = MainApplication.getIns()
                .getSharedPreferences("OnlineHistory", Context.MODE_PRIVATE);
        // The key is today's yyyy-MM-dd date; clearing the file before storing it drops earlier
        // days' keys, so only one flag remains.
        boolean isHasUpdate = preferences.getBoolean(getStringDateShort(),
                false);
        if (!isHasUpdate) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.putBoolean(getStringDateShort(), true);
            // The flag is committed before the purge, so a purge that throws is not retried until
            // the next day.
            editor.commit();
            try {
                // Logdate is compared against a yyyyMMddHHmmss string ten days back from now.
                list = historyDao.queryBuilder()
                        .where(OnlineRecordDao.Properties.Logdate.lt(get10DayAgo())).list();
                if (list != null) {
                    historyDao.deleteInTx(list);
                }
            } catch (Exception e) {

            }
        }

        try {
            if (!TextUtils.isEmpty(date)) {
                list = historyDao.queryBuilder()
                        .where(OnlineRecordDao.Properties.Logdate.ge(date)).list();
            } else {
                list = historyDao.queryBuilder().list();
            }

            if (list != null && list.size() > 0) {
                // i of 0 means no limit; otherwise, with 25 matches and i 10, subList(15, 25)
                // returns the last 10 in the order the query gave them.
                if (i != 0 && list.size() > i) {
                    return list.subList(list.size() - i, list.size());
                } else {
                    return list;
                }
            }
        } catch (Exception e) {
        }
        // Reached on no matches or any query exception; a non-empty list is the only other result.
        return null;

    }

    /**
     * 获取短格式日期(yyyy-MM-dd)<br>
     */
    public static String getStringDateShort() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(currentTime);
    }

    /**
     * 获取当前日期10天之前的时间
     * 
     * @return
     */
    public static String get10DayAgo() {
        Calendar calendar = Calendar.getInstance();
        // add() rolls across month and year boundaries.
        calendar.add(Calendar.DAY_OF_MONTH, -10);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(calendar.getTime());
    }

}
