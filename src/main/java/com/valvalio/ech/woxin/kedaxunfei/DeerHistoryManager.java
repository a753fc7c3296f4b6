/*
 * Stores chat items per user in a local table and reads them back. insertDeer serializes a
 * GuideDataItem to a string through Variable and saves it with its time and the current user id.
 * getDeerHistory prunes old rows at most once per day, then rebuilds the current user's items from
 * their stored strings. getManager must be called first, because it is where the DAO is obtained.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.constants.Variable;
import com.valvalio.ech.woxin.db.dao.localdb.DeerHistoryBean;
import com.valvalio.ech.woxin.db.dao.localdb.DeerHistoryDao;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;

import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DeerHistoryManager {

    private static DeerHistoryManager manager;
    /**
     * Set together with the instance on the first getManager call.
     */
    private static DeerHistoryDao historyDao;

    private DeerHistoryManager() {

    }

    public static DeerHistoryManager getManager() {
        if (manager == null) {
            manager = new DeerHistoryManager();
            historyDao = LocalDBController.getDaoSession().getDeerHistoryDao();
        }
        return manager;
    }

    public void insertDeer(GuideDataItem item) {
        if (item == null) {
            return;
        }

        DeerHistoryBean bean = new DeerHistoryBean();

        bean.setTime(item.time);

        String content= Variable.saveObjectToShared(item);

        bean.setContent(content);

        bean.setUserId(MainApplication.getIns().getMainAppMobile());
        // Insert failures are printed and swallowed, so the item is then not stored.
        try {
            historyDao.insert(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<GuideDataItem> getDeerHistory() {
        //每天首次读取时删除一个月前的数据
        SharedPreferences sp = MainApplication.getIns().getSharedPreferences("DeerHistory",
                Context.MODE_PRIVATE);
        // The daily flag is keyed by today's "yyyy-MM-dd" string. Clearing the editor first
        // removes earlier days' keys, so the preferences file only holds today's flag.
        boolean isClear =sp.getBoolean(getStringDateShort(),false);
        if(!isClear){
            SharedPreferences.Editor editor= sp.edit();
            editor.clear();
            editor.putBoolean(getStringDateShort(),true);
            editor.commit();
            // Pruning deletes rows older than one month for every user, not just the current one.
            List<DeerHistoryBean> list=historyDao.queryBuilder().where(DeerHistoryDao.Properties.Time.lt(getMonthAgo())).list();
            if(list!=null){
                historyDao.deleteInTx(list);
            }
        }




        // Only the current user's rows are turned back into items.
        List<DeerHistoryBean> result = historyDao.queryBuilder().where(DeerHistoryDao.Properties.UserId.eq(MainApplication.getIns().getMainAppMobile())).list();
        if (result != null && result.size() > 0) {
            List<GuideDataItem> list = new ArrayList<GuideDataItem>();
            for (DeerHistoryBean bean : result) {
                GuideDataItem item = null;
                try {
                    // Rows that fail to deserialize are printed and skipped, so the list can be
                    // shorter than the row count.
                    ObjectInputStream oinput=Variable.readObjectFromShared( bean.getContent());
                    item= (GuideDataItem) oinput.readObject();
                    // The stored row time overrides the serialized one, and isHistory marks the
                    // item as loaded from storage.
                    item.time=bean.getTime();
                    item.isHistory=true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (item != null) {
                    list.add(item);
                }
            }
            return list;
        }
        // No rows yields null rather than an empty list, so callers must check for null.
        return null;
    }

    public static String getStringDateShort() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(currentTime);
    }

    public static long getMonthAgo() {
        Calendar instance = Calendar.getInstance();
        Date date = new Date();
        instance.setTime(date);
        // When the previous month is shorter, Calendar clamps the day to that month's last day.
        instance.add(Calendar.MONTH, -1);

        return instance.getTimeInMillis();
    }

}
