/*
 * Keeps the user's search keywords as `History` rows in the local database. Lookups match on
 * `key_name` and keep only the first hit. Re-inserting an existing keyword deletes the stored row
 * and inserts the new object. Listings go by descending `Id`, and `queryBeforeFiveHistory` caps
 * them at `MAX_SEARCH_SIZE` entries. One instance from `getIns` shares a single DAO taken from
 * `LocalDBController`'s session.
 */
package com.valvalio.ech.woxin.db.services;

import android.text.TextUtils;

import com.valvalio.ech.woxin.db.dao.localdb.History;
import com.valvalio.ech.woxin.db.dao.localdb.HistoryDao;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class SearchHistoryService {
    public static final String tag = SearchHistoryService.class.getSimpleName();
    private static SearchHistoryService instance = null;

    /**
     * Cap on the number of entries returned by `queryBeforeFiveHistory`; it is not a limit on how
     * many rows are stored.
     */
    private static final int MAX_SEARCH_SIZE = 10;

    private HistoryDao historyDao;

    private SearchHistoryService() {
        if (historyDao == null)
            historyDao = LocalDBController.getDaoSession().getHistoryDao();
    }

    public static synchronized SearchHistoryService getIns() {
        if (instance == null)
            instance = new SearchHistoryService();
        return instance;
    }

    public boolean isHaveSeachEntyByName(String keyName) {
        return getHasSearchHistory(keyName) != null;
    }

    public boolean isHaveSeachHistory(History history) {
        boolean isHave = false;
        // A null history or an empty key counts as "not present" without querying.
        if (history == null || TextUtils.isEmpty(history.getKey_name()))
            return isHave;
        return getHasSearchHistory(history.getKey_name()) != null;
    }

    /**
     * Exact `key_name` match; returns the first row found, or null when none match.
     */
    public History getHasSearchHistory(String targetName) {
        QueryBuilder<History> queryBuilder = historyDao.queryBuilder().where(HistoryDao.Properties.Key_name.eq(targetName));
        if (queryBuilder == null) return null;
        List<History> allIndexHistory = queryBuilder.list();
        if (allIndexHistory.size() > 0) {
            History oldHistory = allIndexHistory.get(0);
            if (oldHistory != null) {
                return oldHistory;
            }
        }
        return null;
    }

    /**
     * Deletes the stored row with the same key, which may be a different object from the argument.
     */
    public void delSearchHistory(final History history) {
        if (history == null) return;
        LocalDBController.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                History oldHistory = getHasSearchHistory(history.getKey_name());
                if (oldHistory != null) historyDao.delete(oldHistory);
            }
        });
    }

    public void delSearchHistory(final String keyName) {
        if (keyName == null) return;
        LocalDBController.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                History oldHistory = getHasSearchHistory(keyName);
                if (oldHistory != null) historyDao.delete(oldHistory);
            }
        });
    }

    public void insertHistory(final History history, boolean b) {
        if (history == null) return;
        LocalDBController.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Removing the old row first keeps one row per keyword. The keyword is stored
                // again as the passed object, so any earlier row with that key is gone.
                if (isHaveSeachHistory(history)) {
                    delSearchHistory(history);
                }
                historyDao.insert(history);
            }
        });
    }

    public List<History> queryAllHistory() {
        return historyDao.queryBuilder().orderDesc(HistoryDao.Properties.Id).list();
    }

    /**
     * Returns the first ten entries in descending `Id` order. With more than ten rows, the result
     * is a `subList` view of the queried list rather than a separate list.
     */
    public List<History> queryBeforeFiveHistory() {
        List<History> all = queryAllHistory();
        if (all == null) return null;
        return (all.size() > MAX_SEARCH_SIZE ? all.subList(0, MAX_SEARCH_SIZE) : all);
    }

    public void delAllHistory() {
        LocalDBController.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                historyDao.deleteAll();
            }
        });
    }
}
