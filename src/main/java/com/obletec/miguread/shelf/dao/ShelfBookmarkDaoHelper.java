/*
 * Persists shelf bookmarks through the greenDAO session that DaoManager supplies, behind one
 * lazily created singleton. Server responses enter through dealUserBookMarkData, which looks up
 * each content ID locally, keeps the stored update order and position for books already present,
 * writes the merged rows in one transaction, then hands them to MgShelfDataOpHelper for a refresh.
 * Per-user reads go through queryAllByUser, which filters by the logged-in user and sorts by
 * UPDATE_ORDER, newest first. Most methods catch exceptions, print them and report failure as null
 * or false.
 */
package com.obletec.miguread.shelf.dao;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.entity.ShelfBookmarkDao;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.miguread.shelf.model.ContentInfo;
import com.obletec.miguread.shelf.model.GetBookmarkRsp;
import com.obletec.miguread.shelf.utils.BookMarkTypeCastUtil;
import com.obletec.miguread.shelf.utils.MgShelfDataOpHelper;

import java.util.ArrayList;
import java.util.List;

public class ShelfBookmarkDaoHelper implements DBInterface<ShelfBookmark> {

    private ShelfBookmarkDaoHelper() {
    }

    /**
     * Holder-class idiom: INSTANCE is built when SingleInstance is first touched, on the first
     * call here, and class initialization makes that creation thread-safe.
     */
    public static ShelfBookmarkDaoHelper getInstance() {
        return ShelfBookmarkDaoHelper.SingleInstance.INSTANCE;
    }

    @Override
    public boolean insert(ShelfBookmark data) {
        boolean result = true;
        // A returned ID of -1 counts as failure; this call has no try/catch, so a thrown database
        // error reaches the caller instead of becoming false.
        long id = DaoManager.getInstance().getDaoSession().getShelfBookmarkDao().insert(data);
        if (id == -1) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean insertMult(final List<ShelfBookmark> dataList) {
        boolean result = true;
        try {
            // runInTx makes the batch one transaction: if any insertOrReplace throws, no row is
            // kept and false is returned. insertOrReplace overwrites a row with the same key, so
            // repeating a batch adds no duplicates.
            DaoManager.getInstance().getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (ShelfBookmark shelfBookmark : dataList) {
                        DaoManager.getInstance().getDaoSession().insertOrReplace(shelfBookmark);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public boolean update(ShelfBookmark data) {
        boolean result = true;
        try {
            DaoManager.getInstance().getDaoSession().update(data);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public List<ShelfBookmark> queryBySql(String where, String[] param) {
        List<ShelfBookmark> dataList = null;
        try {
            // queryRaw appends where to its own SELECT on the table, so where must start with
            // WHERE or ORDER BY, or be empty; on failure the result is null, not an empty list.
            dataList = DaoManager.getInstance().getDaoSession().queryRaw(ShelfBookmark.class, where, param);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return dataList;
    }

    public List<ShelfBookmark> queryBySqlOrderByRecentlyReadDesc(String where, String[] param) {
        List<ShelfBookmark> dataList = null;
        try {
            // The ordering is appended to whatever the caller passes, so where must be empty or a
            // complete WHERE clause with no ordering; for example "WHERE USER = ?" becomes "WHERE
            // USER = ? ORDER BY UPDATE_ORDER DESC".
            String sql = where + " ORDER BY UPDATE_ORDER DESC";
            dataList = queryBySql(sql, param);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return dataList;
    }

    @Override
    public List<ShelfBookmark> queryAll() {
        List<ShelfBookmark> dataList = null;
        try {
            dataList = DaoManager.getInstance().getDaoSession().loadAll(ShelfBookmark.class);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return dataList;
    }

    public List<ShelfBookmark> queryAllByUser() {
        List<ShelfBookmark> dataList = null;
        try {
            // When logged in, rows tagged with the current user ID and rows whose USER is an empty
            // string both match; with no login the empty clause returns every row, still newest
            // first.
            if (MiguModuleServiceManager.isLogin()) {
                dataList = ShelfBookmarkDaoHelper.getInstance().queryBySqlOrderByRecentlyReadDesc("WHERE USER = ? OR USER = ?",
                        new String[]{LoginPreferences.getUserID(), ""});
            } else {
                dataList = ShelfBookmarkDaoHelper.getInstance().queryBySqlOrderByRecentlyReadDesc("", null);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return dataList;
    }

    @Override
    public boolean delete(ShelfBookmark data) {
        boolean result = true;
        try {
            DaoManager.getInstance().getDaoSession().delete(data);
        } catch (Exception | Error e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public boolean deleteAll() {
        boolean result = true;
        try {
            DaoManager.getInstance().getDaoSession().deleteAll(ShelfBookmark.class);
        } catch (Exception | Error e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public void closeDB() {
        try {
            DaoManager.getInstance().closeConnection();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理已登录用户的书签信息
     *
     * @param getBookmarkRsp
     */
    public void dealUserBookMarkData(GetBookmarkRsp getBookmarkRsp, boolean isSync) {
        // A null response or a missing content list leaves the table untouched and sends no
        // refresh.
        if (getBookmarkRsp == null) {
            return;
        }

        try {
            List<ShelfBookmark> dataList = new ArrayList<>();
            List<ContentInfo> userBookmarkList = getBookmarkRsp.getContentInfoList();
            if (userBookmarkList == null) {
                return;
            }

            for (ContentInfo infoTemp : userBookmarkList) {
                // One database lookup per item; queryUniqueByContentId also calls closeDB after
                // each read.
                ShelfBookmark bookDb = queryUniqueByContentId(infoTemp.getContentID());
                ShelfBookmark bookMerge = BookMarkTypeCastUtil.contentInfo2ShelfBookMark(infoTemp);
                // For a stored book the server copy replaces everything except local ordering and
                // position: the stored updateOrder goes into both recentlyReadTime and
                // updateOrder, so a re-sync keeps the book's place in the UPDATE_ORDER sort.
                if (bookDb != null) {
                    Long updateOrder = bookDb.getUpdateOrder();
                    Long position = bookDb.getPosition();
                    bookMerge.setRecentlyReadTime(updateOrder);
                    bookMerge.setUpdateOrder(updateOrder);
                    bookMerge.setPosition(position);
                }
                dataList.add(bookMerge);
            }
            // The refresh below runs after the batch write whatever its boolean result, passing
            // isSync through unchanged.
            ShelfBookmarkDaoHelper.getInstance().insertMult(dataList);
            // 通知刷新数据
            MgShelfDataOpHelper.bookMarkUpdateResult(dataList, isSync);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public ShelfBookmark queryUniqueByContentId(String contentId) {
        ShelfBookmark shelfBookmark = null;
        try {
            // unique() expects at most one row per content ID; a second match throws, which is
            // caught here and yields null, the same as no match.
            shelfBookmark = DaoManager.getInstance().getDaoSession()
                    .getShelfBookmarkDao()
                    .queryBuilder()
                    .where(ShelfBookmarkDao.Properties.ContentId.eq(contentId))
                    .unique();
            closeDB();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return shelfBookmark;
    }


    private static class SingleInstance {
        private static volatile ShelfBookmarkDaoHelper INSTANCE = new ShelfBookmarkDaoHelper();
    }
}
