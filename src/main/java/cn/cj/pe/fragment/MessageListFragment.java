package cn.cj.pe.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.FolderInfoHolder;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.event.AccountChangeEvent;
import cn.cj.pe.event.HideTopLoading;
import cn.cj.pe.mail.Message;
import cn.cj.pe.provider.EmailProvider;
import cn.cj.pe.search.LocalSearch;
import cn.cj.pe.search.SqlQueryBuilder;
import cn.cj.pe.search.view.MessageSearchActivity;
import cn.cj.pe.view.messagelistitem.IItemViewClickListener;
import cn.cj.pe.view.messagelistitem.IItemViewOperate;
import cn.cj.pe.view.messagelistitem.ItemViewEventType;
import cn.cj.pe.view.messagelistitem.MessageListAdapter;
import cn.cj.pe.view.messagelistitem.MessageListItemViewBase;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.swipelistview.SwipeListView;

/**
 * The mail list of one folder of one account (the first screen of the mail app). It loads the
 * folder's messages from the EmailProvider, newest first, and opens a message through the host's
 * MessageListFragmentListener. The threaded level is 1 for a folder, 2 for a group of threads and
 * 3 for one thread inside a group.
 */
public class MessageListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, IItemViewOperate, IItemViewClickListener, IMessageViewListener,
        IStateRefreshListener {

    private static final String ARG_SEARCH = "searchObject";
    private static final String ARG_THREADED_LIST = "threadedList";

    public static final String[] THREADED_PROJECTION = MessageThreadFragment.THREADED_PROJECTION;

    /** 当前打开的邮件在列表中的位置（从1开始） */
    public static int currMsgPosition;
    /** 是否从列表进入了会话 */
    public static boolean isEnterSession;
    /** 搜索界面是否打开 */
    public static boolean isSearch;

    public Account mAccount;
    public String mFolderName;
    public FolderInfoHolder mCurrentFolder;
    public boolean isSecondTitle;
    public String subTitle;
    /** 提醒文件夹里选定的账号 */
    public Account alarmSelectAccount;

    private LocalSearch mSearch;
    private boolean mThreadedList;
    private int mThreadedLevel = 1;
    private long mRootId = -1;
    private long mGrandId = -1;
    private final Set<Long> mSelected = new HashSet<Long>();
    private boolean mSelectMode;
    private SwipeListView mListView;
    private TextView mTitleView;
    private MessageListAdapter mAdapter;
    private MessageListFragmentListener mFragmentListener;

    public static MessageListFragment newInstance(LocalSearch search, boolean threadedList) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SEARCH, search);
        args.putBoolean(ARG_THREADED_LIST, threadedList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mFragmentListener = (MessageListFragmentListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mSearch = args.getParcelable(ARG_SEARCH);
        mThreadedList = args.getBoolean(ARG_THREADED_LIST);
        decodeSearch(mSearch);
        MessageViewFragment.setMessageViewListener(this);
    }

    private void decodeSearch(LocalSearch search) {
        String[] uuids = search.getAccountUuids();
        Preferences prefs = Preferences.getPreferences(AppInfo.getApp());
        mAccount = uuids.length > 0 ? prefs.getAccount(uuids[0]) : null;
        if (mAccount == null) {
            mAccount = prefs.getDefaultAccount();
        }
        List<?> folderNames = search.getFolderNames();
        mFolderName = folderNames != null && folderNames.size() == 1 ? (String) folderNames.get(0) : null;
        mCurrentFolder = null;
        if (mAccount != null && mFolderName != null) {
            mCurrentFolder = new FolderInfoHolder();
            mCurrentFolder.name = mFolderName;
            mCurrentFolder.displayName = FolderInfoHolder.getDisplayName(AppInfo.getApp(), mAccount, mFolderName);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pe_sdk_message_list_fragment, container, false);
        mTitleView = (TextView) view.findViewById(R.id.actionbar_sub_title);
        mListView = (SwipeListView) view.findViewById(R.id.message_list);
        mListView.setEmptyView(view.findViewById(R.id.list_background));
        mListView.setOnItemClickListener(this);
        mAdapter = new MessageListAdapter(getActivity(), this, this);
        mListView.setAdapter(mAdapter);
        updateTitle();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        restartLoader();
    }

    private void updateTitle() {
        if (mTitleView != null) {
            mTitleView.setText(isSecondTitle && subTitle != null ? subTitle
                    : mCurrentFolder != null ? mCurrentFolder.displayName : "");
        }
        if (mFragmentListener != null && mCurrentFolder != null) {
            mFragmentListener.setMessageListTitle(mCurrentFolder.displayName);
        }
    }

    // ===================== 加载 ========================//

    public void restartLoader() {
        if (mAccount == null || !isAdded()) {
            return;
        }
        getLoaderManager().restartLoader(0, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = EmailProvider.getAuthUri("account/" + mAccount.getUuid()
                + (mThreadedList ? "/messages/threaded" : "/messages"));
        StringBuilder query = new StringBuilder();
        List<String> queryArgs = new ArrayList<String>();
        SqlQueryBuilder.buildWhereClause(mAccount, mSearch.getConditions(), query, queryArgs);
        boolean ascending = mAccount.isSortAscending(Account.SortType.SORT_DATE);
        String sortOrder = "internal_date" + (ascending ? " ASC" : " DESC") + ", id DESC";
        return new CursorLoader(getActivity(), uri, THREADED_PROJECTION, query.toString(),
                queryArgs.toArray(new String[queryArgs.size()]), sortOrder);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null) {
            mAdapter.swapCursor(MessageListDataManager.getInstance().derectorAdCursor(cursor, false));
        }
        RefreshComplete();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    @Override
    public void refreshList() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** 换成另一个搜索（另一个账号或文件夹） */
    public void refresh(LocalSearch search) {
        mSearch = search;
        decodeSearch(search);
        clearSelect(-1);
        updateTitle();
        restartLoader();
    }

    public void jumpToFolder(String folderName) {
        if (mAccount == null) {
            return;
        }
        LocalSearch search = new LocalSearch(folderName);
        search.addAccountUuid(mAccount.getUuid());
        search.addAllowedFolder(folderName);
        setThreadedLevel(1);
        refresh(search);
    }

    /** 下拉刷新结束 */
    public void RefreshComplete() {
        if (mFragmentListener != null) {
            mFragmentListener.setMessageListProgress(0);
        }
    }

    /** 离线时在后台同步 */
    public void backSyncOffline() {
        restartLoader();
    }

    // ===================== 打开邮件 ========================//

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openMessageAtPosition(position);
    }

    private MessageReference getReferenceForPosition(int position) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return null;
        }
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        if (cursor == null || cursor.getColumnIndex("uid") < 0) {
            return null;
        }
        MessageReference ref = new MessageReference();
        ref.accountUuid = cursor.getString(cursor.getColumnIndex("account_uuid"));
        ref.folderName = cursor.getString(cursor.getColumnIndex("name"));
        ref.uid = cursor.getString(cursor.getColumnIndex("uid"));
        return ref;
    }

    private int getPosition(MessageReference reference) {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (reference.equals(getReferenceForPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    private void openMessageAtPosition(int position) {
        MessageReference ref = getReferenceForPosition(position);
        if (ref != null && mFragmentListener != null) {
            currMsgPosition = position + 1;
            mFragmentListener.openMessage(ref);
        }
    }

    @Override
    public void previous(Object tag, boolean animate) {
        int position = getPosition((MessageReference) tag);
        if (position > 0) {
            openMessageAtPosition(position - 1);
        }
    }

    @Override
    public void next(Object tag, boolean animate) {
        int position = getPosition((MessageReference) tag);
        if (position >= 0 && position < mAdapter.getCount() - 1) {
            openMessageAtPosition(position + 1);
        }
    }

    public void setSelection(int position) {
        if (mListView != null && position >= 0) {
            mListView.setSelection(position);
        }
    }

    public SwipeListView getmListView() {
        return mListView;
    }

    /** 列表可以滑开（侧边菜单可拖出）：不在多选状态 */
    public boolean isOpen() {
        return !mSelectMode;
    }

    /** 搜索：打开当前文件夹的邮件搜索界面 */
    public boolean onSearchRequested() {
        if (mAccount == null || getActivity() == null) {
            return false;
        }
        MessageSearchActivity.actionMessageSearchActivity(getActivity(), mFolderName);
        return true;
    }

    // ===================== 会话层级 ========================//

    public int getThreadedLevel() {
        return mThreadedLevel;
    }

    public void setThreadedLevel(int level) {
        mThreadedLevel = level;
        isSecondTitle = level > 1;
        updateTitle();
    }

    public long getRootId() {
        return mRootId;
    }

    public long getGrandId() {
        return mGrandId;
    }

    public void setGrandId(long grandId) {
        mGrandId = grandId;
    }

    /** 列表中该位置的邮件是否属于一个子会话 */
    public boolean isShowSubThread(int position) {
        if (position < 0 || position >= mAdapter.getCount()) {
            return false;
        }
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        int column = cursor.getColumnIndex("thread_count");
        return column >= 0 && cursor.getInt(column) > 1;
    }

    /** 未读文件夹中已没有邮件 */
    public boolean isUnreadNoMessage() {
        return Account.READ.equals(mFolderName) && mAdapter != null && mAdapter.getCount() == 0;
    }

    // ===================== 多选 ========================//

    public int getSelectCount() {
        return mSelectMode ? mSelected.size() : -1;
    }

    /** 退出多选；position大于等于0时只取消这一行 */
    public void clearSelect(int position) {
        mSelected.clear();
        mSelectMode = false;
        if (mAdapter != null) {
            mAdapter.setCheckBoxVisibie(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void clearItemState() {
        clearSelect(-1);
    }

    public void clearShowingWidget() {
        clearSelect(-1);
    }

    public void AccountPopWindowDismiss() {
        updateTitle();
    }

    // ===================== 事件 ========================//

    public void onEventMainThread(AccountChangeEvent event) {
        restartLoader();
    }

    public void onEventMainThread(ChangeSkinEvent event) {
        refreshList();
    }

    public void onEventMainThread(HideTopLoading event) {
        RefreshComplete();
    }

    // ===================== IItemViewOperate ========================//

    @Override
    public Account getCurrentAccount() {
        return mAccount;
    }

    @Override
    public boolean isMultiSelectMode() {
        return mSelectMode;
    }

    @Override
    public Set<Long> getSelectedSet() {
        return mSelected;
    }

    @Override
    public boolean isSendReceive() {
        return mAccount != null && mFolderName != null && (mFolderName.equals(mAccount.getSentFolderName())
                || mFolderName.equals(mAccount.getDraftsFolderName()) || mFolderName.equals(mAccount.getOutboxFolderName()));
    }

    @Override
    public String getFolderName(String folder) {
        return FolderInfoHolder.getDisplayName(AppInfo.getApp(), mAccount, folder);
    }

    @Override
    public List<String> getLargeAttUids() {
        return null;
    }

    @Override
    public int getThreadCount(Cursor cursor, MessageListItemViewBase threadRoot) {
        int column = cursor.getColumnIndex("thread_count");
        return column >= 0 ? cursor.getInt(column) : 0;
    }

    @Override
    public int getMessageListThreadedLevel() {
        return mThreadedLevel;
    }

    @Override
    public int getSearchType() {
        return 0;
    }

    @Override
    public String getSearchKey() {
        return null;
    }

    @Override
    public int getPreviewLines() {
        return 2;
    }

    @Override
    public void onItemViewClick(View view, ItemViewEventType type) {
    }

    @Override
    public void notifyDataCallback() {
        // called by the adapter after it has notified its list: nothing more to refresh here
    }

    /**
     * The screen that holds the mail list: it opens, writes and answers messages and shows the
     * list's title and progress.
     */
    public interface MessageListFragmentListener {
        void setMessageListProgress(int level);

        void setMessageListTitle(String title);

        void setMessageListSubTitle(String subTitle);

        void setUnreadCount(int unread);

        void onResendMessage(Message message);

        void onForward(Message message);

        void onReply(Message message);

        void onReplyAll(Message message);

        void openMessage(MessageReference messageReference);

        void openMessageNoAnim(MessageReference messageReference);

        void showMoreFromSameSender(String senderAddress);

        void onCompose(Account account);

        MessageList.DisplayMode getCurrentDisplayMode();

        boolean startSearch(Account account, String folderName, String query, int searchType);

        void showThread(Account account, String folderName, long threadRootId, long threadListPosition);

        void showSubThread(Account account, String folderName, long rootId, long grandId);

        void remoteSearchStarted();

        void goBack();

        void updateMenu();

        void onMessageUpdate(Account account, Message message);

        MessageThreadFragment getMessageThreadFragment();
    }
}
