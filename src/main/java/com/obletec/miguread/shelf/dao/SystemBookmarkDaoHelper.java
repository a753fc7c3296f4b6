/*
 * Stores system bookmarks through the greenDAO session that DaoManager supplies, behind a
 * singleton. dealSysBookMarkData merges a server response with local rows by content ID, keeping
 * each stored recently-read time and position, and writes the result in one transaction. A
 * successful insert or batch insert then trims the table to MAX_LENGH rows by deleting those with
 * the oldest RECENTLY_READ_TIME. Unlike the shelf helper, the query methods and closeDB let
 * exceptions propagate.
 */
package com.obletec.miguread.shelf.dao;

import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgprotocol.entity.SystemBookmarkDao;
import com.obletec.miguread.shelf.model.ContentInfo;
import com.obletec.miguread.shelf.model.GetBookmarkRsp;
import com.obletec.miguread.shelf.utils.BookMarkTypeCastUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemBookmarkDaoHelper implements DBInterface<SystemBookmark> {

    /**
     * 系统书签最多保存的书籍数目
     */
    public static final int MAX_LENGH = 30;

    private SystemBookmarkDaoHelper() {
    }

    public static SystemBookmarkDaoHelper getInstance() {
        return SystemBookmarkDaoHelper.SingleInstance.INSTANCE;
    }

    @Override
    public boolean insert(SystemBookmark data) {
        boolean result = true;
        long id = DaoManager.getInstance().getDaoSession().getSystemBookmarkDao().insert(data);
        if (id == -1) {
            result = false;
        }
        if (result) {
            // Trimming runs only after a successful insert; a failed one leaves the table as it
            // was.
            checkMaxLengh();
        }
        return result;
    }

    @Override
    public boolean insertMult(final List<SystemBookmark> dataList) {
        // Turns true only after the transaction commits, so an exception in runInTx rolls back
        // every row and returns false without trimming.
        boolean result = false;
        try {
            DaoManager.getInstance().getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (SystemBookmark systemBookmark : dataList) {
                        DaoManager.getInstance().getDaoSession().insertOrReplace(systemBookmark);
                    }
                }
            });
            result = true;
            // Trimming runs after the commit and outside the transaction, so the new rows stay
            // even if trimming throws.
            checkMaxLengh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 检查，数据数目超过 MAX_LENGH 之后，删掉最久远的多余数据
     */
    private void checkMaxLengh() {
        // Sorted oldest first, so the first size minus MAX_LENGH entries are dropped; for example
        // 33 rows with MAX_LENGH 30 deletes indices 0 to 2 and keeps the 30 most recently read.
        List<SystemBookmark> systemBooks = SystemBookmarkDaoHelper.getInstance().queryBySqlOrderByRecentlyReadAsc("", null);
        if (systemBooks.size() > MAX_LENGH) {
            for (int i = 0; i < systemBooks.size() - MAX_LENGH; i++) {
                SystemBookmarkDaoHelper.getInstance().delete(systemBooks.get(i));
            }
        }
    }


    @Override
    public boolean update(SystemBookmark data) {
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
    public List<SystemBookmark> queryBySql(String where, String[] param) {
        // No try/catch here, so database errors reach the caller, checkMaxLengh included, rather
        // than becoming null.
        return DaoManager.getInstance().getDaoSession().queryRaw(SystemBookmark.class, where, param);
    }

    public List<SystemBookmark> queryBySqlOrderByRecentlyReadAsc(String where, String[] param) {
        // The ordering is appended to the caller's clause, so where must be empty or a full WHERE
        // clause; passing "" gives every row sorted by RECENTLY_READ_TIME.
        String sql = where + " ORDER BY RECENTLY_READ_TIME ASC";
        return queryBySql(sql, param);
    }

    public List<SystemBookmark> queryBySqlOrderByRecentlyReadDesc(String where, String[] param) {
        // Same as the ascending variant but newest first.
        String sql = where + " ORDER BY RECENTLY_READ_TIME DESC";
        return queryBySql(sql, param);
    }

    @Override
    public List<SystemBookmark> queryAll() {
        return DaoManager.getInstance().getDaoSession().loadAll(SystemBookmark.class);
    }

    @Override
    public boolean delete(SystemBookmark data) {
        boolean result = true;
        try {
            DaoManager.getInstance().getDaoSession().delete(data);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public boolean deleteAll() {
        boolean result = true;
        try {
            DaoManager.getInstance().getDaoSession().deleteAll(SystemBookmark.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public void closeDB() {
        DaoManager.getInstance().closeConnection();
    }

    /**
     * 处理未登录的系统的书签信息
     *
     * @param getSystemBookmarkRsp
     */
    public void dealSysBookMarkData(GetBookmarkRsp getSystemBookmarkRsp) {
        if (getSystemBookmarkRsp == null) {
            return;
        }

        List<SystemBookmark> dataList = new ArrayList<>();
        List<ContentInfo> sysBookList = getSystemBookmarkRsp.getContentInfoList();
        if (sysBookList == null) {
            return;
        }

        for (ContentInfo infoTemp : sysBookList) {
            // Items whose content type is "5" are skipped and never stored as system bookmarks.
            if (infoTemp != null && "5".equals(infoTemp.getContentType())) {
                continue;
            }
            SystemBookmark bookDb = queryUniqueByContentId(infoTemp.getContentID());
            SystemBookmark bookMerge = BookMarkTypeCastUtil.contentInfo2SysBookMark(infoTemp);
            // For a stored book the server data replaces the row, but the local recentlyReadTime
            // is copied into both recentlyReadTime and updateOrder and position is kept, so trim
            // order and reading progress survive a sync.
            if (bookDb != null) {
                Long browserTime = bookDb.getRecentlyReadTime();
                Long position = bookDb.getPosition();
                bookMerge.setRecentlyReadTime(browserTime);
                bookMerge.setUpdateOrder(browserTime);
                bookMerge.setPosition(position);
            }
            dataList.add(bookMerge);
        }

        // insertMult also trims, so after a large response only the 30 rows with the latest
        // RECENTLY_READ_TIME remain.
        SystemBookmarkDaoHelper.getInstance().insertMult(dataList);
    }

    public SystemBookmark queryUniqueByContentId(String contentId) {
        SystemBookmark systemBook = null;
        try {
            // unique() throws when two rows share a content ID; that is caught and returns null,
            // like no row, and closeDB is then skipped.
            systemBook = DaoManager.getInstance().getDaoSession()
                    .getSystemBookmarkDao()
                    .queryBuilder()
                    .where(SystemBookmarkDao.Properties.ContentId.eq(contentId))
                    .unique();
            closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return systemBook;
    }


    private static class SingleInstance {
        private static volatile SystemBookmarkDaoHelper INSTANCE = new SystemBookmarkDaoHelper();
    }
}
