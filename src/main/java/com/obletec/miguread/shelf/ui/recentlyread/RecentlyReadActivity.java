/*
 * Lists locally stored system bookmarks whose CONTENT_TYPE is not "5", in the order
 * queryBySqlOrderByRecentlyReadDesc returns them, inside a pull-to-refresh list. onCreate asks
 * BookShelfPresenterManager to fetch system bookmarks and, once that reports completion, loads the
 * list from SystemBookmarkDaoHelper and builds the adapter. Pull-to-refresh and onResume later
 * refill that same list instance, which the adapter also holds. Tapping a row opens the reader,
 * moves the row to the top and saves the new read time to both bookmark tables. Long-pressing a
 * row offers deletion, and of the title-bar callbacks only store and back do anything.
 */
package com.obletec.miguread.shelf.ui.recentlyread;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.wideget.toolbar.ITitleClickListener;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.miguread.shelf.R;
import com.obletec.miguread.shelf.dao.ShelfBookmarkDaoHelper;
import com.obletec.miguread.shelf.dao.SystemBookmarkDaoHelper;
import com.obletec.miguread.shelf.presenter.BookShelfPresenterManager;
import com.obletec.miguread.shelf.utils.BookMarkTypeCastUtil;
import com.obletec.miguread.shelf.utils.BookShelfDialogUtils;

import java.util.List;

public class RecentlyReadActivity extends MiguReadBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, ITitleClickListener
{
    private RecyclerView rcvRecentlyReadList;
    private RecentlyReadAdapter adapter;
    /**
     * The same List instance is handed to the adapter, so updateData refills it in place rather
     * than replacing it; assigning a new list here without a new adapter would leave the adapter
     * showing the old one.
     */
    private List<SystemBookmark> mList;
    private LinearLayout dataEmptyLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_read_sdk_shelf_recent_read);
        initView();
        // Must follow initView, because initData writes to rcvRecentlyReadList and
        // dataEmptyLayout.
        getData();
    }

    private void initView()
    {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        rcvRecentlyReadList = findViewById(R.id.rcv_recently_read_list);
        rcvRecentlyReadList.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.mg_read_sdk_comm_refresh_color);
        dataEmptyLayout = findViewById(R.id.data_empty_layout);
    }

    private void getData()
    {
        BookShelfPresenterManager bookShelfPresenterManager = new BookShelfPresenterManager();
        bookShelfPresenterManager.getSysBookMark(
                new BookShelfPresenterManager.onPresenterListener()
        {
            // initData runs whatever success is, so a failed fetch still shows whatever the local
            // database already holds.
            @Override public void onComplete(boolean success)
            {
                initData();
            }
        });

    }

    private void initData()
    {
        // Bound parameter excludes rows whose CONTENT_TYPE is "5"; updateData repeats this exact
        // query, so the two must be changed together.
        mList = SystemBookmarkDaoHelper.getInstance().queryBySqlOrderByRecentlyReadDesc(
                "WHERE CONTENT_TYPE <> ? ", new String[] { "5" });
        // A fresh adapter is created on each initData call and shares mList by reference.
        adapter = new RecentlyReadAdapter(this, mList);
        rcvRecentlyReadList.setAdapter(adapter);
        adapter.setItemListener(new RecentlyReadAdapter.IRecentlyReadItemListener()
        {
            @Override public void onItemClick(SystemBookmark systemBookmark, int position)
            {
                // The reader is started first, then the row is moved to index 0 and stamped with
                // the current time, and only afterwards is the change written to the database by
                // updateRecentlyRead.
                gotoBookReader(systemBookmark);
                mList.remove(systemBookmark);
                mList.add(0, systemBookmark);
                systemBookmark.setRecentlyReadTime(System.currentTimeMillis());
                adapter.notifyDataSetChanged();
                updateRecentlyRead(systemBookmark);
            }

            @Override public void onItemLongClick(final SystemBookmark systemBookmark,
                    final int position)
            {
                // The listener proceeds only when the dialog reports the response "0"; any other
                // response leaves the list and database untouched.
                BookShelfDialogUtils.showBookDeleteDialog(RecentlyReadActivity.this, systemBookmark,
                        position, new RequestResultListener()
                        {
                            @Override public void onSuccess(int method, String response,
                                    Object obj, Bundle extraData)
                            {
                                if (!"0".equals(response))
                                {
                                    return;
                                }
                                try
                                {
                                    if (adapter != null)
                                    {
                                        // getItem returns the last row when position is past the
                                        // end, and the bookmark found here shadows the
                                        // long-pressed one passed in.
                                        Object object = adapter.getItem(position);
                                        if (object != null)
                                        {
                                            SystemBookmark systemBookmark = (SystemBookmark) object;
                                            boolean deleteCurrentBook = SystemBookmarkDaoHelper
                                                    .getInstance().delete(systemBookmark);
                                            // The row leaves mList only if the database delete
                                            // returned true and position is still in range, so a
                                            // failed delete keeps the row on screen.
                                            if (deleteCurrentBook && position < mList.size())
                                            {
                                                mList.remove(position);
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });

        // Only initData changes these visibilities; once the empty view is shown, pull-to-refresh
        // is hidden with it.
        if ((mList == null) || mList.isEmpty())
        {
            dataEmptyLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        else
        {
            dataEmptyLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateData()
    {

        // Reached by a refresh before initData has run: there is nothing to refill, so only the
        // spinner is stopped.
        if (mList == null)
        {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Cleared first, so a null or empty query result leaves an empty list rather than the
        // previous rows.
        mList.clear();
        List<SystemBookmark> list = SystemBookmarkDaoHelper.getInstance()
                .queryBySqlOrderByRecentlyReadDesc("WHERE CONTENT_TYPE <> ? ",
                        new String[] { "5" });

        if ((list != null) && (list.size() > 0))
        {
            mList.addAll(list);
        }
        if ((mList != null) && (adapter != null))
        {
            adapter.notifyDataSetChanged();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Writes the in-memory bookmark back to the system bookmark table, then writes a converted
     * ShelfBookmark to the shelf table. Each helper's database is closed straight after its
     * update.
     */
    private void updateRecentlyRead(SystemBookmark systemBookmark)
    {
        // 更新本地数据库中书籍的最近阅读时间recently_read_time
        SystemBookmarkDaoHelper.getInstance().update(systemBookmark);
        SystemBookmarkDaoHelper.getInstance().closeDB();
        // ShelfBookmark
        ShelfBookmark bookMark = BookMarkTypeCastUtil
                .systemBookmark2ShelfBookMark(systemBookmark);
        ShelfBookmarkDaoHelper.getInstance().update(bookMark);
        ShelfBookmarkDaoHelper.getInstance().closeDB();
    }

    @Override public void onRefresh()
    {
        updateData();
    }

    private void gotoBookReader(SystemBookmark systemBookmark)
    {
        Intent intent = getIntent(systemBookmark);
        if (null != intent)
        {
            MiguModuleServiceManager.startReader(this, intent);
        }
    }

    /**
     * Overload of Activity.getIntent() taking a bookmark. It always returns a new Intent, and it
     * may rewrite the bookmark's author name as a side effect.
     */
    private Intent getIntent(SystemBookmark systemBookMark)
    {
        Intent i = new Intent();
        String authorName = "";
        String contentName = systemBookMark.getContentName();
        if (!StringUtil.isNullOrEmpty(contentName))
        {
            // 从书名括号中提取作者名
            int index1 = contentName.indexOf("(");
            int index2 = contentName.indexOf(")", index1 + 1);
            // Both brackets must be found, the ")" after the "(". For "Book (A B)", index1 = 5 and
            // index2 = 9, so substring(6, 9) gives "A B".
            if (index1 >= 0 && index2 > 0)
            {
                authorName = contentName.substring(index1 + 1, index2);
                systemBookMark.setAuthorName(authorName);
            }
            // Spaces are stripped from any non-empty author name, extracted or already stored, but
            // only when the content name is non-empty. For example, "A B" becomes "AB".
            if (!TextUtils.isEmpty(systemBookMark.getAuthorName()))
            {
                String authorNameTmp = systemBookMark.getAuthorName().replace(" ", "");
                systemBookMark.setAuthorName(authorNameTmp);
            }
        }
        i.putExtra("CONTENT_ID_TAG", systemBookMark.getContentId());
        i.putExtra("BOOKNAME_TAG", systemBookMark.getContentName());
        // CHAPTER_ID_TAG is omitted when there is no chapter id; the other extras are always put,
        // even when null.
        if (systemBookMark.getChapterId() != null)
        {
            i.putExtra("CHAPTER_ID_TAG", systemBookMark.getChapterId());
        }
        i.putExtra("READER_OFFSET", systemBookMark.getPosition());
        i.putExtra("CHAPTER_NAME_TAG", systemBookMark.getChapterName());
        i.putExtra("BIG_LOGO_TAG", systemBookMark.getBigLogo());
        i.putExtra("AUTHOR_NAME_TAG", systemBookMark.getAuthorName());
        i.putExtra("from_bookshelf", true);
        return i;
    }

    /**
     * Opens the home page and closes this screen; any exception is only printed.
     */
    @Override public void onBookStoreClickListener()
    {
        try
        {
            MiguModuleServiceManager.gotoHomePage(this);
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * These title-bar callbacks are empty, so their buttons have no effect on this screen.
     */
    @Override public void onSettingClickListener() { }

    @Override public void onWlanRegistClickListener() { }

    @Override public void onBackClickListener()
    {
        try
        {
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override public void onCloseClickListener() { }

    @Override public void onCatalogClickListener() { }

    @Override public void onMenuClickListener() { }

    @Override public void onSearchClickListener() { }

    @Override public void onListeningClickListener() { }

    @Override public void onClearClickListener() { }

    @Override public void onShareClickListener() { }

    @Override public void onMoreClickListener(View view) { }

    @Override public void onPersonalCloseClickListener() { }

    @Override public void onWeatherClickListener() { }

    @Override public void onBillClickListener() { }

    @Override public void onResume()
    {
        super.onResume();
        // On the first resume the adapter is still null, so the initial load comes only from
        // getData. A list that loaded empty is not refreshed here either.
        if ((adapter != null) && (mList != null) && (mList.size() > 0))
        {
            updateData();
        }
    }
}
