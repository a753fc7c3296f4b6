/*
 * Shows the signed-in user's bookshelf as a three-column grid and keeps it in step with the local
 * bookmark database and the network. On view creation the list is loaded from the database, or
 * seeded from a bundled asset when the database has none, and a blank bookmark is always appended
 * last as the store tile. Tapping a book opens the reader, moves that book to the front, and
 * persists the new read time; onResume then reloads that one entry from the database.
 * Pull-to-refresh and the shelf provider's callbacks fetch from the network or rebuild the list
 * from the database. Every database query is followed by closeDB().
 */
package com.obletec.miguread.shelf.ui.mgreadshelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.MiguServiceLauncher;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.service.IModuleProvider;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.utils.ThreadUtil;
import com.obletec.miguread.shelf.R;
import com.obletec.miguread.shelf.dao.ShelfBookmarkDaoHelper;
import com.obletec.miguread.shelf.presenter.BookShelfPresenterManager;
import com.obletec.miguread.shelf.provider.MiguReadShelfProvider;
import com.obletec.miguread.shelf.ui.recentlyread.LocalBookItemDeleteAlertDialog;
import com.obletec.miguread.shelf.utils.BookMarkTypeCastUtil;
import com.obletec.miguread.shelf.utils.BookShelfDialogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class MgReadShelfMainFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    public static final String TAG = "MgReadShelfMainFragment";
    /**
     * Set in onAttach, so the hosting activity must be a MiguReadBaseActivity or the cast there
     * throws.
     */
    private MiguReadBaseActivity mActivity;
    private RecyclerView rcvBookShelf;
    private BookShelfAdapter adapter;
    /**
     * Shared with the adapter, so in-place edits here are what the grid shows after a notify. The
     * last element is always the blank store entry.
     */
    private List<ShelfBookmark> mList;
    private MiguReadShelfProvider shelfProvider;
    /**
     * Content id of the book last handed to the reader. It is set in gotoBookReader and cleared in
     * onResume after that book is reloaded.
     */
    private String lastContentId;
    private SwipeRefreshLayout swipeRefreshLayout;
    public MgReadShelfMainFragment() {
        // Required empty public constructor
    }

    public static MgReadShelfMainFragment newInstance() {
        return new MgReadShelfMainFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MiguReadBaseActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NLog.d(TAG, "onActivityCreated");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NLog.d(TAG, "onCreateView");
        View inflate = inflater.inflate(R.layout.mg_read_sdk_shelf_fragment, container, false);
        // initData must run first because initView builds the adapter over mList. The network
        // request comes after initView because it stops the refresh spinner.
        initData();
        initView(inflate);

        updateNetData(false);

        return inflate;
    }

    /**
     * 更新最近阅读书籍的进度
     */
    @Override
    public void onResume() {
        super.onResume();
        // The tapped book was moved to index 0 in onItemClick, so slot 0 is replaced with its
        // database copy, which carries the progress saved while reading.
        if(!TextUtils.isEmpty(lastContentId) && !mList.isEmpty()){
            ShelfBookmark shelfBookmark = ShelfBookmarkDaoHelper.getInstance().queryUniqueByContentId(lastContentId);
            mList.set(0, shelfBookmark);
            ShelfBookmarkDaoHelper.getInstance().closeDB();
            lastContentId = "";
        }
    }

    private void initData() {
        mList = new ArrayList<>();
        List<ShelfBookmark> shelfBookmarks = ShelfBookmarkDaoHelper.getInstance().queryAllByUser();
        ShelfBookmarkDaoHelper.getInstance().closeDB();
        // A null or empty result counts as a first run, so the shelf is seeded from the assets
        // file, which also writes those books to the database.
        if(shelfBookmarks == null || shelfBookmarks.isEmpty()) {
            addDefaultBookMark();
        }else {
            mList.addAll(shelfBookmarks);
        }
        // This trailing blank bookmark is the store tile. Its content id is expected to be empty,
        // so a tap on it takes the else branch in onItemClick.
        ShelfBookmark bookmark = new ShelfBookmark();
        mList.add(bookmark);
    }

    private void initView(View view) {
        // The provider is found by its route string. If it is not a MiguReadShelfProvider,
        // shelfProvider stays null, no callbacks are registered, and deletion does nothing.
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");
        if(moduleProvider instanceof MiguReadShelfProvider){
            shelfProvider = (MiguReadShelfProvider) moduleProvider;
            shelfProvider.setShelfCallback(new MiguReadShelfProvider.ShelfCallback() {
                @Override
                public void refreshShelf() {
                    refreshShelfView();
                }

                @Override
                public void refreshDataFromNet() {
                    updateNetData(false);
                }
            });
        }
        swipeRefreshLayout =  view.findViewById(R.id.swipe_refresh_layout);
        rcvBookShelf = view.findViewById(R.id.rcv_bookshelf);
        swipeRefreshLayout.setColorSchemeResources(R.color.mg_read_sdk_comm_refresh_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        rcvBookShelf.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // adapter
        adapter = new BookShelfAdapter(mActivity, mList);
        rcvBookShelf.setAdapter(adapter);
        adapter.setItemListener(new BookShelfAdapter.IBookShelfItemListener() {
            @Override
            public void onItemClick(int position) {
                ShelfBookmark shelfBookmark = mList.get(position);
                // gotoBookReader runs first and records lastContentId. The item is then moved from
                // its position to index 0 with fresh timestamps. For example, tapping position 2
                // of [A, B, C, store] gives [C, A, B, store].
                if(shelfBookmark != null && !TextUtils.isEmpty(shelfBookmark.getContentId())){
                    gotoBookReader(shelfBookmark);
                    mList.remove(position);
                    shelfBookmark.setRecentlyReadTime(System.currentTimeMillis());
                    shelfBookmark.setUpdateOrder(System.currentTimeMillis());
                    mList.add(0,shelfBookmark);
                    adapter.notifyDataSetChanged();
                    updateRecentlyRead(shelfBookmark);
                }else {
                    // 商城图
                    gotoStore();
                }
            }
            @Override
            public boolean onItemLongClick(int position) {
                final ShelfBookmark item = mList.get(position);
                // Deletion goes through the shelf provider, and the list itself is not edited
                // here.
                BookShelfDialogUtils.showDeleteBookDialogWithCallBackOnly(mActivity , new LocalBookItemDeleteAlertDialog.CallBack() {
                    @Override
                    public void delete() {
                        if(shelfProvider != null){
                            shelfProvider.deleteBookFromShelf(item);
                        }
                    }
                });
                // Returning false reports the long press as not consumed, even though the delete
                // dialog has been shown.
                return false;
            }
        });
    }

    /**
     *  请求网络数据。
     */
    private void updateNetData(boolean showProgress) {
        try {
            // Only a connected and logged-in session asks the server. Otherwise the spinner is
            // stopped at once so a pull gesture does not hang.
            if (NetState.getInstance().isNetWorkConnected() && MiguModuleServiceManager.isLogin()) {

                BookShelfPresenterManager bookShelfPresenterManager = new BookShelfPresenterManager();
                bookShelfPresenterManager.getShelfDataFromNet(new BookShelfPresenterManager.onPresenterListener(){
                    @Override
                    public void onComplete(boolean success) {
                        // The spinner is stopped whatever the outcome. The list is rebuilt from
                        // the database only on success.
                        swipeRefreshLayout.setRefreshing(false);
                        if (success) {
                            refreshShelfView();
                        }
                    }
                }, showProgress );
            }else {
                swipeRefreshLayout.setRefreshing(false);
            }
        }catch (Exception | Error e){
            e.printStackTrace();
            try {
                swipeRefreshLayout.setRefreshing(false);
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }

    private void updateRecentlyRead(ShelfBookmark shelfBookmark) {
        // The reordered bookmark's new times are written to the database and then passed to the
        // provider as a system bookmark.
        ShelfBookmarkDaoHelper.getInstance().update(shelfBookmark);
        ShelfBookmarkDaoHelper.getInstance().closeDB();
        if(shelfProvider != null){
            shelfProvider.insertSystemBookMark(BookMarkTypeCastUtil.shelfBookmark2SysBookMark(shelfBookmark),0,-2);
        }
    }

    private void addDefaultBookMark(){
        try {
            // Each JSON element becomes a ShelfBookmark stamped with the current time. The list is
            // added to mList and inserted in one batch only after every element has parsed, so a
            // failure partway adds nothing.
            String json = FileUtils.getAssetsJson(mActivity, "recBook.json");
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            Gson gson = new Gson();
            ShelfBookmark bean;
            ArrayList<ShelfBookmark> list = new ArrayList<>();
            for (JsonElement indexItems : array) {
                bean = gson.fromJson(indexItems, ShelfBookmark.class);
                bean.setRecentlyReadTime(System.currentTimeMillis());
                bean.setUpdateOrder(System.currentTimeMillis());
                list.add(bean);
            }
            mList.addAll(list);
            ShelfBookmarkDaoHelper.getInstance().insertMult(list);
            ShelfBookmarkDaoHelper.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        updateNetData(true);
    }

    /**
     * Synchronized because the provider callbacks and network completion can call it, and the
     * clear-then-refill of mList must not interleave. The adapter notify and spinner stop are
     * posted to the UI thread.
     */
    private synchronized void refreshShelfView() {
        try {
            mList.clear();
            List<ShelfBookmark> shelfBookmarks = ShelfBookmarkDaoHelper.getInstance().queryAllByUser();
            if(shelfBookmarks != null && shelfBookmarks.size()>0)
                mList.addAll(ShelfBookmarkDaoHelper.getInstance().queryAllByUser());
            ShelfBookmarkDaoHelper.getInstance().closeDB();
            ShelfBookmark bookmark = new ShelfBookmark();
            // The blank store tile is re-appended after the database rows, which keeps it as the
            // final element.
            mList.add(bookmark);
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

        }catch (Exception | Error e){
            e.printStackTrace();
            try {
                swipeRefreshLayout.setRefreshing(false);
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }

    /**
     * 跳转到商城Tab
     */
    private void gotoStore() {
        MiguModuleServiceManager.onTabChange(1);
    }

    private void gotoBookReader(ShelfBookmark objItem) {
        // lastContentId is recorded only when the reader is actually started, so onResume reloads
        // only after a real launch.
        Intent ftpLogInWebPageIntent = getIntent(objItem);
        if(ftpLogInWebPageIntent != null && mActivity != null) {
            lastContentId = objItem.getContentId();
            MiguModuleServiceManager.startReader(mActivity, ftpLogInWebPageIntent);
        }
    }

    private Intent getIntent(ShelfBookmark objItem){
        Intent mIntent = new Intent();
        // The content name is parsed for an author in parentheses, and the result is written back
        // onto objItem. For example, "Title (A B)" gives left=6 and right=10, so substring(7,10)
        // is "A B", and removing spaces stores "AB".
        String authorName = objItem.getContentName();
        if (!StringUtil.isNullOrEmpty(authorName)) {
            int left = authorName.indexOf("(");
            int right = authorName.indexOf(")");

            // If either bracket is missing or they are out of order, the stored author name is
            // kept; it is still stripped of spaces below.
            if (left >= 0 && right > left) {
                objItem.setAuthorName(authorName.substring(left + 1, right));
            }

            if (!TextUtils.isEmpty(objItem.getAuthorName())) {
                objItem.setAuthorName(objItem.getAuthorName().replace(" ",""));
            }
        }

        // openAnim always returns true, so the animation extras, the content type and the
        // REORDER_TO_FRONT flag are always added.
        if(openAnim()){
            // 添加打开动画参数
            mIntent.putExtra("book_open_anim", true);
            mIntent.putExtra("open_book_animation", true);

            mIntent.putExtra("CONTENT_TYPE_TAG",objItem.getContentType());

            mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }

        mIntent.putExtra("CONTENT_ID_TAG", objItem.getContentId());
        mIntent.putExtra("BOOKNAME_TAG", objItem.getContentName());
        // The chapter id extra is omitted when it is null. The other extras are put even when
        // null.
        if (objItem.getChapterId() != null){
            mIntent.putExtra("CHAPTER_ID_TAG", objItem.getChapterId());
        }
        mIntent.putExtra("READER_OFFSET", objItem.getPosition());
        mIntent.putExtra("CHAPTER_NAME_TAG", objItem.getChapterName());
        mIntent.putExtra("BIG_LOGO_TAG", objItem.getBigLogo());
        mIntent.putExtra("AUTHOR_NAME_TAG", objItem.getAuthorName());
        mIntent.putExtra("from_bookshelf",true);

        return mIntent;
    }


    private boolean openAnim() {
        return true;
    }

}
