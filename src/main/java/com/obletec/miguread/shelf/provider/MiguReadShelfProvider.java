/*
 * Connects the shelf module's service interface to server bookmark requests and local bookmark
 * tables. Each write builds a new BookShelfPresenterManager, sends the change to the server, and
 * touches the local table through a DAO helper, closing it afterwards. Adding a shelf book writes
 * locally only on reported success, and so does deleting while logged in. Updates write locally at
 * once and only log the server result. The one shared state is the optional ShelfCallback, which
 * is asked to redraw after local changes; reads go straight to the DAO helpers.
 */
package com.obletec.miguread.shelf.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.callbacks.IMgShelfCallBack;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgprotocol.entity.SystemBookmarkDao;
import com.obletec.mgprotocol.service.sub.IModuleShelfProvider;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.miguread.shelf.dao.DaoManager;
import com.obletec.miguread.shelf.dao.ShelfBookmarkDaoHelper;
import com.obletec.miguread.shelf.dao.SystemBookmarkDaoHelper;
import com.obletec.miguread.shelf.presenter.BookShelfPresenterManager;
import com.obletec.miguread.shelf.ui.recentlyread.RecentlyReadActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the provider with ARouter under this path, so other modules can look it up by path
 * instead of by class.
 */
@Route(path = "/migushelf/shelf")
public class MiguReadShelfProvider implements IModuleShelfProvider {

    /**
     * Stays null until setShelfCallback is called, and a later call replaces it; every use checks
     * for null first.
     */
    private ShelfCallback mShelfCallback;

    public void setShelfCallback(ShelfCallback shelfCallback) {
        mShelfCallback = shelfCallback;
    }

    @Override
    public String getModuleName() {
        return "migu_module_shelf";
    }

    @Override
    public String getModuleVersion() {
        return null;
    }

    @Override
    public int getModuleVersionCode() {
        return 0;
    }

    @Override
    public void init() {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void doRefresh(boolean isRefresh) {
        // A false flag does nothing, so the server is contacted only on an explicit refresh.
        if (isRefresh) {
            BookShelfPresenterManager presenterManager = new BookShelfPresenterManager();
            // The listener asks for a redraw whether or not the fetch succeeded.
            presenterManager.getShelfDataFromNet(new BookShelfPresenterManager.onPresenterListener() {
                @Override
                public void onComplete(boolean isSuccess) {
                    if (mShelfCallback != null) {
                        mShelfCallback.refreshShelf();
                    }
                }
            }, false);
        }
    }

    @Override
    public void startRecentlyRead(Activity activity) {
        // Skips a null activity and one that is finishing, so no screen is launched from an
        // activity on its way out.
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, RecentlyReadActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void addBookToShelf(final ShelfBookmark data, final IMgShelfCallBack callBack) {
        BookShelfPresenterManager presenterManager = new BookShelfPresenterManager();
        // data and its position must be non-null, because both are dereferenced before the request
        // is sent; intValue unboxes the position.
        presenterManager.add2UserBookMark(data.getContentId(), data.getChapterId(), data.getPosition().intValue(), new BookShelfPresenterManager.onPresenterListener() {
            @Override
            public void onComplete(boolean isSuccess) {
                if (isSuccess) {
                    List<ShelfBookmark> dataList = new ArrayList<>();
                    dataList.add(data);
                    // The single bookmark is wrapped in a list so the bulk insert can be reused,
                    // and the row is written only after the server accepted it.
                    ShelfBookmarkDaoHelper.getInstance().insertMult(dataList);
                    ShelfBookmarkDaoHelper.getInstance().closeDB();
                    // Unlike delete, add asks for both a redraw and a fresh server load.
                    if (mShelfCallback != null) {
                        mShelfCallback.refreshShelf();
                        mShelfCallback.refreshDataFromNet();
                    }
                    if (callBack != null) {
                        callBack.isAddBookToShelfSuccess(true);
                    }
                    // The add statistic is recorded only on the success path, after the caller has
                    // been told.
                    UemStatistics.onAddBookMarkEvent(data.getContentId(), data.getContentType(), "0", "01", null);
                } else {
                    if (callBack != null) {
                        callBack.isAddBookToShelfSuccess(false);
                    }
                }
            }
        });
    }

    @Override
    public void updateBookToShelf(final ShelfBookmark data) {
        BookShelfPresenterManager presenterManager = new BookShelfPresenterManager();
        // The server result here is only logged; the local update below runs right away and does
        // not wait for it.
        presenterManager.add2UserBookMark(data.getContentId(), data.getChapterId(), data.getPosition().intValue(), new BookShelfPresenterManager.onPresenterListener() {
            @Override
            public void onComplete(boolean isSuccess) {
                if (isSuccess) {
                    NLog.d("bookShelf", "add2UserBookMark isSueecss!");
                } else {
                    NLog.d("bookShelf", "add2UserBookMark fail!");
                }
            }
        });
        ShelfBookmarkDaoHelper.getInstance().update(data);
        ShelfBookmarkDaoHelper.getInstance().closeDB();
    }

    @Override
    public void deleteBookFromShelf(final ShelfBookmark data) {
        // When logged in, the local row is removed only if the server delete succeeds, so a failed
        // request leaves the book on the shelf; when logged out, only the local row is removed.
        if (MiguModuleServiceManager.isLogin()) {
            BookShelfPresenterManager presenterManager = new BookShelfPresenterManager();
            presenterManager.deleteUserBookMark(data.getBookmarkId(), new BookShelfPresenterManager.onPresenterListener() {
                @Override
                public void onComplete(boolean isSuccess) {
                    if (isSuccess) {
                        // Uses the same statistics call as add, with different action codes, to
                        // record a delete.
                        UemStatistics.onAddBookMarkEvent(data.getContentId(), data.getContentType(), "1", "02", null);
                        realDeleteBook(data);
                    }
                }
            });
        } else {
            realDeleteBook(data);
        }
    }

    /**
     * Shared local step of both delete paths: remove the row, close the DAO, then ask for a
     * redraw.
     */
    private void realDeleteBook(ShelfBookmark data) {
        ShelfBookmarkDaoHelper.getInstance().delete(data);
        ShelfBookmarkDaoHelper.getInstance().closeDB();
        if (mShelfCallback != null) {
            mShelfCallback.refreshShelf();
        }
    }

    @Override
    public void insertSystemBookMark(final SystemBookmark data, int bookType, int chapterType) {
        BookShelfPresenterManager presenterManager = new BookShelfPresenterManager();
        // The local insert runs in onComplete whatever isSuccess is, so the system bookmark is
        // stored locally even if the server call fails.
        presenterManager.addSysBookMark(data.getContentId(), data.getChapterId(), data.getPosition().intValue(), bookType, chapterType, new BookShelfPresenterManager.onPresenterListener() {
            @Override
            public void onComplete(boolean isSuccess) {
                List<SystemBookmark> dataList = new ArrayList<>();
                dataList.add(data);
                SystemBookmarkDaoHelper.getInstance().insertMult(dataList);
                SystemBookmarkDaoHelper.getInstance().closeDB();
            }
        });
    }

    @Override
    public void updateSystemBookMark(final SystemBookmark data) {
        BookShelfPresenterManager presenterManager = new BookShelfPresenterManager();
        // Passes fixed book and chapter type values instead of taking them from the caller as
        // insertSystemBookMark does.
        presenterManager.addSysBookMark(data.getContentId(), data.getChapterId(), data.getPosition().intValue(), 0, -2, new BookShelfPresenterManager.onPresenterListener() {
            @Override
            public void onComplete(boolean isSuccess) {
                if (isSuccess) {
                    NLog.d("bookShelf", "addSysBookMark isSueecss!");
                } else {
                    NLog.d("bookShelf", "addSysBookMark fail!");
                }
            }
        });
        SystemBookmarkDaoHelper.getInstance().update(data);
        SystemBookmarkDaoHelper.getInstance().closeDB();
    }

    @Override
    public List<SystemBookmark> getRecentlyRead() {
        // Returns the helper's list, ordered most recent first, after closing the DAO.
        List<SystemBookmark> list = SystemBookmarkDaoHelper.getInstance().queryBySqlOrderByRecentlyReadDesc("", null);
        SystemBookmarkDaoHelper.getInstance().closeDB();
        return list;
    }

    @Override
    public SystemBookmark getResentlySystemBookmark() {
        // Reads up to 10 rows with the highest UpdateOrder first, but only the first is used, so
        // the result is the bookmark with the largest UpdateOrder, or null when the table is
        // empty.
        List<SystemBookmark> list = DaoManager.getInstance().getDaoSession().getSystemBookmarkDao()
                .queryBuilder().limit(10)
                .orderDesc(SystemBookmarkDao.Properties.UpdateOrder).list();
        SystemBookmarkDaoHelper.getInstance().closeDB();
        if(list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public ShelfBookmark queryShelfBookMarkUniqueByContentId(String contentId) {
        return ShelfBookmarkDaoHelper.getInstance().queryUniqueByContentId(contentId);
    }

    @Override
    public SystemBookmark querySystemBookMarkUniqueByContentId(String contentId) {
        return SystemBookmarkDaoHelper.getInstance().queryUniqueByContentId(contentId);
    }

    @Override
    public Fragment getContentView(FragmentManager supportFragmentManager, Bundle savedInstanceState) {
        return null;
    }


    /**
     * refreshShelf follows local adds and deletes and a completed net refresh; refreshDataFromNet
     * is called only after a successful add.
     */
    public interface ShelfCallback {
        public void refreshShelf();

        public void refreshDataFromNet();
    }
}
