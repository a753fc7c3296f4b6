/*
 * Runs the mail search screen. The search container hands each new SearchOperate to
 * onSearchChange, which either clears the list or restarts the cursor loader. onLoadFinished wraps
 * the cursor, caches it and swaps it into the adapter. The footer row carries prompt text and
 * doubles as the button that starts a server-side search through MessageSearchListener, which
 * resets the footer when that search ends. Swipe-revealed row actions turn a list position into a
 * cursor row and then into a Message for the controller. The fragment is also the static view
 * listener that answers previous/next requests from the message viewer, and onDetach undoes the
 * shopSearch(false) and SearchOperate state set up for the search.
 */
package cn.cj.pe.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.ChooseFolder;
import cn.cj.pe.activity.FolderInfoHolder;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.activity.MessageDraftCompose;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.activity.MessageSwipeViewActivity;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.event.DeleteEvent;
import cn.cj.pe.fragment.IMessageViewListener;
import cn.cj.pe.fragment.IRefreshResultListener;
import cn.cj.pe.fragment.MessageListDataManager;
import cn.cj.pe.fragment.MessageViewFragment;
import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.search.SearchHttpManager;
import cn.cj.pe.search.operate.OnSearchListener;
import cn.cj.pe.search.operate.SearchOperate;
import cn.cj.pe.search.operate.SearchType;
import cn.cj.pe.task.AsyncTask;
import cn.cj.pe.task.WhiteblacklistTask;
import cn.cj.pe.view.messagelistitem.IItemViewClickListener;
import cn.cj.pe.view.messagelistitem.IItemViewOperate;
import cn.cj.pe.view.messagelistitem.ItemViewEventType;
import cn.cj.pe.view.messagelistitem.MessageListAdapter;
import cn.cj.pe.view.messagelistitem.MessageListItemViewBase;

import com.melteza.alarm.EmailAlarmManager;
import com.melteza.folder.ExtraFolderStore;
import com.melteza.offline.OfflineManager;
import com.melteza.whiteblacklist.WhiteblackListUtils;

import ralrivia.common.CommonThreadPool;
import ralrivia.library.PullToRefreshBase;
import ralrivia.library.view.CustomDurationSwipeListView;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.BaseFragment;
import ralrivia.mail139.common.config.remoteconfig.ConfigSp;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.M9PullToRefreshSwipeListView;
import ralrivia.swipelistview.SwipeListView;
import ralrivia.swipelistview.SwipeListViewListener;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageSearchFragment extends BaseFragment implements
        View.OnClickListener, IMessageViewListener,
        LoaderManager.LoaderCallbacks<Cursor>, IItemViewClickListener, IItemViewOperate,
        AdapterView.OnItemClickListener, OnSearchListener {

    /**
     * Columns requested from the SearchOperate cursor loader. The position helpers read
     * account_uuid, name, uid and folder_id by column name, and isReadAtPostion and
     * isFlaggedAtPostion read read and flagged, so renaming any of these breaks those lookups.
     */
    public static final String[] THREADED_PROJECTION = {"id",
            "uid", "internal_date",
            "subject", "date",
            "sender_list", "to_list",
            "cc_list", "read",
            "flagged", "isbill", "grand",
            "attachment_count",
            "rel_attachment_count", "folder_id",
            "preview", "root",
            "account_uuid", "name",
            "xrm_flags", "sendId",
            "message_id"};
    private MessageSearchContainer mMessageSearchContainer;
    private Account mAccount;
    private SwipeListView mListView;
    private M9PullToRefreshSwipeListView mPullToRefreshView;
    private MessageListAdapter mAdapter;
    /**
     * Messages waiting for a folder choice: onMove stores them before launching the chooser, and
     * onActivityResult takes them and clears the field.
     */
    private List<Message> mActiveMessages;
    private View mView;
    private View mFooterView;
    private String mFolderName;
    /**
     * Made in onCreateView and set to null in onDetach; it is the callback passed to SearchOperate
     * when the footer starts a server search.
     */
    private MessagingListener mListener;
    /**
     * Null until the search container first calls onSearchChange, so the loader, footer and
     * adapter-facing getters all test it before use.
     */
    private SearchOperate mSearchOperate;
    /**
     * List position of the row whose back-view button was pressed, captured in onItemViewClick and
     * read again later by the blacklist dialog callback to dismiss the same row.
     */
    private int downPostion;
    private AccountloadingDialog accountloadingDialog;
    /**
     * Holds each wrapped search cursor keyed by the millisecond it arrived, with capacity taken
     * from ConfigSp; two loads in the same millisecond share a key and the later one replaces the
     * earlier.
     */
    LruCache<Long,Object> dataLruCache = new LruCache<Long, Object>(ConfigSp.getMessageCursorCache());
    /**
     * Static, so it is shared by every instance; previous() and next() report first/last status to
     * whatever listener was set last.
     */
    public static IRefreshResultListener resultListener;

    /**
     * Stores the listener in the static field that previous() and next() report to.
     */
    public static void setResultListener(IRefreshResultListener resultListener) {
        MessageSearchFragment.resultListener = resultListener;
    }

    /**
     * The folder name travels in the arguments bundle under "folderName" so it survives fragment
     * re-creation; onCreate reads it back into mFolderName.
     */
    @NonNull
    public static MessageSearchFragment newInstance(String folderName) {
        MessageSearchFragment fragment = new MessageSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("folderName", folderName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Takes the default account for all row actions, and registers this fragment as the static
        // view listener so viewer navigation calls land in previous() and next().
        // shopSearch(false) here is matched by shopSearch(true) in onDetach.
        super.onCreate(savedInstanceState);
        final Preferences preferences = Preferences
                .getPreferences(getActivity());
        mAccount = preferences.getDefaultAccount();
        MessageViewFragment.setMessageViewListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFolderName = bundle.getString("folderName");
        }
        MessagingController.getInstance(AppInfo.getApp()).shopSearch(false);
    }

    /**
     * Runs on the common thread pool and does nothing unless the account is is139Account. Only
     * when setSearchAllState reports success does it post to the main thread to turn the footer
     * into the server-search prompt in the accent color and show it. On failure the footer stays
     * as it was.
     */
    public void openSearchAllService() {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if(mAccount.is139Account()){
                    boolean isSuccess = SearchHttpManager.getInstance().setSearchAllState(mAccount);
                    if (isSuccess) {
                        // Footer widgets may only be touched on the main thread, so the change is
                        // posted rather than done on the pool thread.
                        BaseApp.post(new Runnable() {
                            @Override
                            public void run() {
                                FooterViewHolder holder = (FooterViewHolder) mFooterView.getTag();
                                holder.searchMain.setTextColor(Color.parseColor("#8cc33f"));
                                holder.searchMain.setText("从服务器搜索更多邮件");
                                mFooterView.setVisibility(View.VISIBLE);
                                LogicLog.i("FSearch_Mail", "全文搜索开通成功 显示《从服务器搜索更多邮件》");
                            }
                        });
                    }
                }
            }
        }, "openSearchAllSeivice");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters here. The footer must exist before initAdapter adds it, the
        // pull-to-refresh wrapper must exist before initListView takes its inner list, and
        // initAdapter runs last because updateFooterView reads both the container and the adapter.
        mView = inflater.inflate(R.layout.pe_sdk_fragment_message_search,
                container, false);
        mMessageSearchContainer = findViewById(R.id.message_search_container);
        mMessageSearchContainer.setPermissionHelper(mPermissionHelper);
        mMessageSearchContainer.setOnSearchListener(this);
        mMessageSearchContainer.setFolder(mFolderName);
        initFooterView(inflater);
        initPullToRefresh();
        initListView();
        initAdapter();
        mListener = new MessageSearchListener();
        return mView;
    }

    private void initAdapter() {
        mAdapter = new MessageListAdapter(getActivity(), this, this);
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to be shown.
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(mAdapter);
        // At this point mSearchOperate is still null, so only the default typing prompt and the
        // history-driven visibility apply.
        updateFooterView();
    }

    private void initFooterView(@NonNull LayoutInflater inflater) {
        // The footer layout has a list part and a search part. Only the search part is shown, and
        // the holder is kept as the view's tag so every later update reaches the widgets through
        // getTag.
        mFooterView = inflater.inflate(R.layout.pe_sdk_message_list_item_footer, null);
        FooterViewHolder holder = new FooterViewHolder();
        holder.listFoot = mFooterView.findViewById(R.id.list_footview);
        holder.searchFoot = mFooterView.findViewById(R.id.search_footview);
        holder.main = (TextView) mFooterView.findViewById(R.id.main_text);
        holder.mainView = (ImageView) mFooterView
                .findViewById(R.id.main_view);
        holder.searchMain = (TextView) mFooterView.findViewById(R.id.search_text);
        holder.searchMainView = (ImageView) mFooterView
                .findViewById(R.id.search_view);
        holder.searchMain.setText("请输入关键字进行搜索");
        holder.listFoot.setVisibility(View.GONE);
        holder.searchFoot.setVisibility(View.VISIBLE);
        mFooterView.setTag(holder);
        View line = mFooterView.findViewById(R.id.item_footer_line);
        line.setVisibility(View.GONE);
    }

    /**
     * Chooses the footer text and visibility from the current search. Whenever the container shows
     * its history view, the footer stays hidden. Later rules override earlier ones, and an empty
     * search key overrides everything.
     */
    private void updateFooterView() {
        FooterViewHolder holder = (FooterViewHolder) mFooterView.getTag();
        String message = "请输入关键字进行搜索";
        boolean isHide = mMessageSearchContainer.isShowSearchHistoryView();
        if(!isHide)
            mFooterView.setVisibility(View.VISIBLE);
        else
            mFooterView.setVisibility(View.GONE);
        holder.searchMain.setTextColor(getActivity().getResources().getColor(R.color.pe_sdk_text_gray));
        if(mSearchOperate!=null){
            // A folder counts as local when its full name is one of ExtraFolderStore's local extra
            // folder names or starts with "xrm_"; local folders never offer a server search.
            List<String> localNames = Arrays.asList(ExtraFolderStore.getInstance(getActivity()).
                    getLocalExraFolderNames(mSearchOperate.getAccount()));
            FolderInfoHolder folder = mSearchOperate.getSearchFolder();
            String folderFullName = folder.name;
            boolean isLocalFolder = false;
            if(localNames.contains(folderFullName) || folderFullName.startsWith("xrm_")){
                isLocalFolder = true;
            }
            SearchType type = mSearchOperate.getSearchType();
            // The ALL test and the FROM/SENDER/SUBJECT chain match different types, so at most one
            // openSearchAllService call is made per update.
            if(type == SearchType.ALL && !mAccount.isOpenSearch()){
                openSearchAllService();
            }
            // Each ConfigSp switch gates one search type; SENDER is paired with isOpenToSearch, as
            // written.
            if(ConfigSp.isOpenFromSearch() && type == SearchType.FROM){
                openSearchAllService();
            }
            else if(ConfigSp.isOpenToSearch() && type == SearchType.SENDER){
                openSearchAllService();
            }
            else if(ConfigSp.isOpenSubjectSearch() && type == SearchType.SUBJECT){
                openSearchAllService();
            }

            // No server search is offered for local folders, for ALL while the account's search is
            // not open, or for PREVIEW. The footer then appears only with the no-match text, when
            // the adapter is empty. Example: PREVIEW with 0 rows and history hidden shows the
            // no-match text; PREVIEW with 5 rows hides the footer.
            if(isLocalFolder
                    || (type == SearchType.ALL && !mAccount.isOpenSearch())
                    || type == SearchType.PREVIEW){
                mFooterView.setVisibility(View.GONE);
                if(mAdapter.getCount() == 0){
                    message = "没有符合条件的邮件";
                    if(!isHide)
                        mFooterView.setVisibility(View.VISIBLE);
                }
            }
            else{
                // Any other case keeps the footer visible. is139Account gets the server-search
                // prompt in the accent color, and other accounts get empty text. Example: SUBJECT
                // in "INBOX" with key "abc" on such an account shows the prompt.
                if(!isHide)
                    mFooterView.setVisibility(View.VISIBLE);
                if(mAccount.is139Account()){
                    message = "从服务器搜索更多邮件";
                    holder.searchMain.setTextColor(Color.parseColor("#8cc33f"));
                }
                else{
                    message = "";
                }
            }
            // With no key there is nothing to search, so the typing prompt and gray color replace
            // whatever the branches above chose.
            if(TextUtils.isEmpty(mSearchOperate.getSearchKey())){
                message = "请输入关键字进行搜索";
                holder.searchMain.setTextColor(getActivity().getResources().getColor(R.color.pe_sdk_text_gray));
                if(!isHide)
                    mFooterView.setVisibility(View.VISIBLE);
            }
        }
        // Footer clicks compare this exact text with the server-search prompt, so the text also
        // serves as the footer's state.
        holder.searchMain.setText(message);
    }


    private void initListView() {
        // The swipe list is the inner view of the pull-to-refresh wrapper, so initPullToRefresh
        // must run first.
        mListView = mPullToRefreshView.getRefreshableView();
        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);
        mListView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mListView.setFastScrollEnabled(false);
        mListView.setScrollingCacheEnabled(false);
        // Plain row taps go to onItemClick, while the swipe buttons reach onItemViewClick through
        // the adapter.
        mListView.setOnItemClickListener(this);
        mListView.setSelector(getResources().getDrawable(
                R.drawable.pe_sdk_transparent));
        mListView.setSwipeOpenOnLongPress(false);
        mListView.setCacheColorHint(0xffffff);
        mListView.setSwipeMode(3);
        mListView.setOnSwipeScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Once scrolling stops, focus is taken from the search container.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (mMessageSearchContainer != null) {
                        mMessageSearchContainer.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        // Every swipe callback is left empty here; row actions arrive through onItemViewClick
        // instead.
        mListView.setSwipeListViewListener(new SwipeListViewListener() {

            @Override
            public void onOpened(int position, boolean toRight) {

            }

            @Override
            public void onClosed(int position, boolean fromRight) {

            }

            @Override
            public void onListChanged() {

            }

            @Override
            public void onMove(int position, float x) {

            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {

            }

            @Override
            public void onStartClose(int position, boolean right) {

            }

            @Override
            public void onClickFrontView(int position) {

            }

            @Override
            public void onClickBackView(int position) {

            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {

            }

            @Override
            public int onChangeSwipeMode(int position) {
                return -1;
            }

            @Override
            public void onChoiceChanged(int position, boolean selected) {
            }

            @Override
            public void onChoiceStarted() {
            }

            @Override
            public void onChoiceEnded() {
            }

            @Override
            public void onFirstListItem() {
            }

            @Override
            public void onLastListItem() {
            }

        });
    }

    /**
     * Does nothing before the list exists or for negative positions.
     */
    public void setSelection(int postion) {
        if (mListView == null) {
            return;
        }
        if (postion >= 0) {
            mListView.setSelection(postion);
        }
    }

    /**
     * Pull-to-refresh starts disabled. A refresh that does begin only checks the network, showing
     * a toast when offline, completes without loading anything and disables pulling again.
     */
    private void initPullToRefresh() {
        mPullToRefreshView = findViewById(R.id.message_list);
        mPullToRefreshView.setDuration(1.2f);
        mPullToRefreshView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<CustomDurationSwipeListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<CustomDurationSwipeListView> refreshView) {
                        if (!AndroidUtil.isNetworkConnected(getActivity())) {
                            ToastUtils.show("请检查网络是否已连接");
                            mPullToRefreshView.onRefreshComplete();
                            return;
                        }
                        mPullToRefreshView.onRefreshComplete();
                        setPullToRefreshEnabled(false);
                    }
                });
        mPullToRefreshView
                .setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<CustomDurationSwipeListView>() {

                    @Override
                    public void onPullEvent(
                            PullToRefreshBase<CustomDurationSwipeListView> refreshView,
                            PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                        // Any swiped-open row is closed as soon as a pull starts, and failures
                        // from the list are printed and ignored.
                        if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
                            try {
                                mListView.closeOpenedItems();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        setPullToRefreshEnabled(false);
    }

    /**
     * true allows pulling from the top; false turns pulling off entirely.
     */
    private void setPullToRefreshEnabled(boolean enabled) {
        mPullToRefreshView
                .setMode(enabled ? PullToRefreshBase.Mode.PULL_FROM_START
                        : PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty result list puts focus on the search input so typing can start right away.
        if (mAdapter.getCount() == 0) {
            mMessageSearchContainer.viewRequestFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMessageSearchContainer.clearFocus();
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.actionbar_left_view) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Clears the shared SearchOperate state and calls shopSearch(true) to undo onCreate. Dropping
     * mListener means a later footer tap would start a remote search with a null listener.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        SearchOperate.clearSearchOperate();
        MessagingController.getInstance(AppInfo.getApp()).shopSearch(true);
        mListener = null;
    }

    /**
     * Open swipe rows are closed first because the rows under them are about to change. Loader id
     * 0 with this fragment as callbacks leads to onCreateLoader.
     */
    public void restartLoader() {
        if (mListView != null) {
            mListView.closeOpenedItems();
        }
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        // Without a SearchOperate there is no query to run, so a null loader is returned.
        if (mSearchOperate != null) {
            return mSearchOperate.getCursorLoader(getActivity(),
                    THREADED_PROJECTION);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null or already closed cursor is only logged, so the adapter keeps its current data.
        if(cursor == null || (cursor != null && cursor.isClosed())){
            LogicLog.i("AdCursor", new StringBuilder().append("邮件搜索LoadFinished的cursor 已经关闭 ").append(cursor != null ? System.identityHashCode(loader) : "").toString());
            return;
        }
        MessageListDataManager.AdCursor adCursor = MessageListDataManager.getInstance().derectorAdCursor(cursor, false);
        // If the key was cleared while the load was running, the result is dropped so the list
        // that onSearchChange emptied stays empty.
        if(mSearchOperate!=null && TextUtils.isEmpty(mSearchOperate.getSearchKey()))
            return;
        // Wrapped results go into the time-keyed cache before being swapped in; the adapter then
        // redraws through notifyData.
        dataLruCache.put(System.currentTimeMillis(), adCursor);
        mAdapter.swapCursor(adCursor);
        notifyData();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        LogicLog.i("AdCursor","onLoaderReset  hashcode: "+System.identityHashCode(arg0));
        // Drops the adapter's reference to the cursor the loader is releasing.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onItemViewClick(View view, @NonNull ItemViewEventType eventType) {
        // Focus is cleared and the pressed row is closed before acting. Every case uses
        // downPostion - 1 as the cursor row, because list positions here run one past the cursor
        // rows.
        if (mMessageSearchContainer != null) {
            mMessageSearchContainer.clearFocus();
        }
        downPostion = mListView.getDownPostion();
        mListView.closeAnimate(downPostion);
        try {
            mListView.closeOpenedItems();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        switch (eventType) {
            case BACK_FLAG:
                // Toggles the flag: the new state is the opposite of the row's flagged column.
                boolean isFlag = isFlaggedAtPostion(downPostion - 1) ? false
                        : true;
                setFlag(downPostion - 1, Flag.FLAGGED, isFlag);
                break;
            case BACK_READ:
                // Toggles read state the same way, from the row's read column.
                boolean isSeen = isReadAtPostion(downPostion - 1) ? false
                        : true;
                setFlag(downPostion - 1, Flag.SEEN, isSeen);
                break;
            case BACK_MOVE:
                // The check uses this fragment's folder argument, not the message's own folder, to
                // refuse moves out of the drafts folder.
                if (mAccount.getDraftsFolderName().equals(mFolderName)) {
                    ToastUtils.showShort("草稿箱不可移动邮件");
                    return;
                }
                // An unresolved row yields null and the folder chooser is skipped; open rows are
                // closed either way.
                Message message = getMessageAtPosition(downPostion - 1);
                if (message != null) {
                    List<Message> messages = new ArrayList<Message>();
                    messages.add(message);
                    onMove(messages);
                }
                try {
                    mListView.closeOpenedItems();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BACK_DELETE:
                // The row is animated away first; onDelete ignores a null message, so an
                // unresolved row is only dismissed visually.
                mListView.dismiss(downPostion);
                Message messageDelete = getMessageAtPosition(downPostion - 1);
                onDelete(messageDelete);
                break;
            case BACK_FORWARD:
                // The large-attachment lookup uses the message uid. A null result, an exception
                // (which leaves it null) or an empty list gives a plain forward; only a non-empty
                // list uses the large-attachment forward.
                final Message mMessage = getMessageAtPosition(downPostion - 1);
                new AsyncTask() {
                    @Override
                    public void doWork() {
                        List largeAttr = null;
                        try {
                            largeAttr = mAccount.getLocalStore().getlargeAttachment(mMessage.getUid(), "");
                        } catch (MessagingException e) {
                            e.printStackTrace();
                        }
                        if (largeAttr == null) {
                            MessageCompose.actionForward(getActivity(), mAccount, mMessage, null);
                        } else if (largeAttr.size() > 0) {
                            MessageCompose.actionForwardHasLargeAttr(getActivity(), mAccount, mMessage, null, largeAttr);
                        } else {
                            MessageCompose.actionForward(getActivity(), mAccount, mMessage, null);
                        }
                    }
                }.execute();

                break;
            case BACK_TRUST:
                Message messageTrust = getMessageAtPosition(downPostion - 1);
                String[] addressParts = Address.pack(messageTrust.getFrom()).split(";\\[\\*\\]");
                String address = addressParts.length > 0 ? addressParts[0] : "";
                whiteBlack(address, messageTrust);
                try {
                    mListView.closeOpenedItems();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BACK_SEND:
                try {
                    mListView.closeOpenedItems();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // A message with no To, Cc or Bcc recipients is opened instead of sent. Sending
                // offline only shows a toast. Any malformed address opens the message for
                // correction. Only a fully valid message goes to actionEditDraft.
                Message messageSend = getMessageAtPosition(downPostion - 1);
                MessageReference messageReference = getReferenceForPosition(downPostion - 1);
                try {
                    Address[] toAddress = messageSend.getRecipients(Message.RecipientType.TO);
                    Address[] ccAddress = messageSend.getRecipients(Message.RecipientType.CC);
                    Address[] bccAddress = messageSend.getRecipients(Message.RecipientType.BCC);
                    if (toAddress.length == 0
                            && ccAddress.length == 0
                            && bccAddress.length == 0) {
                        mListView.closeOpenedItems();
                        openMessageAtPosition(downPostion - 1);
                        return;
                    }
                    if (!AndroidUtil.isNetworkConnected(getActivity())) {
                        ToastUtils.showLong("请检查网络是否已连接");
                        return;
                    }
                    mListView.closeOpenedItems();
                    if (isHasErrorAddress(toAddress)
                            || isHasErrorAddress(ccAddress)
                            || isHasErrorAddress(bccAddress)) {
                        ToastUtils.showLong("收件人邮箱地址错误，请检查");
                        openMessageAtPosition(downPostion - 1);
                        return;
                    }
                    MessageDraftCompose.actionEditDraft(getActivity(), messageReference);
                } catch (MessagingException e) {
                    e.printStackTrace();
                }
                break;
            case BACK_EDIT:
                Message message2 = getMessageAtPosition(downPostion - 1);
                EditAlarmTask(message2);
                break;
            case BACK_FINISH:
                Message message3 = getMessageAtPosition(downPostion - 1);
                setTaskFlag(message3, EmailAlarmManager.AlarmType.TASK, true);
                break;
            case BACK_CANCEL:
                Message message4 = getMessageAtPosition(downPostion - 1);
                setTaskFlag(message4, EmailAlarmManager.AlarmType.COMPLETE, true);
                break;
            case BACK_TASK:
                Message message5 = getMessageAtPosition(downPostion - 1);
                MessageReference messageTask = getReferenceForPosition(downPostion - 1);
                if (mFolderName.equals(Account.ALARM)) {
                    setTaskFlag(message5, EmailAlarmManager.AlarmType.NONE, true);
                } else {
                    try {
                        messageTask.uid = message5.getMessageId();
                    } catch (MessagingException e) {
                        e.printStackTrace();
                    }
                    EmailAlarmManager.AlarmType type = EmailAlarmManager.getInstance(getActivity()).checkState(messageTask);
                    setTaskFlag(message5, type, false);
                }
                break;
        }
    }

    // 检查地址
    private boolean isHasErrorAddress(@NonNull Address[] toAddress) {
        // Returns true at the first address that fails the format check and false when all pass;
        // an empty array returns false. Example: [good, bad, good] stops at index 1.
        boolean errorFlag = false;
        for (int i = 0; i < toAddress.length; i++) {
            errorFlag = !AndroidUtil.checkEmailFormate(toAddress[i].getAddress());
            if (errorFlag) {
                return errorFlag;
            }
        }
        return errorFlag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // The request code is not checked: any OK result that carries the new-folder extra while
        // messages are pending starts a move.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (data == null) {
            return;
        }
        String newFolder = data
                .getStringExtra("cn.cj.pe.ChooseFolder_newfolder");
        List<Message> messages = mActiveMessages;
        if (newFolder != null && messages != null) {
            // The pending list is cleared before moving so a repeated result cannot move the same
            // messages twice.
            mActiveMessages = null;
            if (messages.size() > 0) {
                // The chosen folder is saved as the account's last selected folder, which onMove
                // offers as the preselection next time.
                messages.get(0).getFolder().getAccount()
                        .setLastSelectedFolderName(newFolder);
            }
            move(messages, newFolder);
        }
    }

    private void onMove(List<Message> messages) {
        // The chooser receives the account uuid and the last selected folder. With no folder
        // argument it is asked to show the current folder; otherwise it is told the current
        // folder.
        Intent intent = new Intent(getActivity(), ChooseFolder.class);
        intent.putExtra("cn.cj.pe.ChooseFolder_account",
                mAccount.getUuid());
        String oldFolder = mAccount.getLastSelectedFolderName();
        intent.putExtra("cn.cj.pe.ChooseFolder_selfolder",
                oldFolder);

        if (TextUtils.isEmpty(mFolderName)) {
            intent.putExtra("cn.cj.pe.ChooseFolder_showcurrent",
                    "yes");
        } else {
            intent.putExtra("cn.cj.pe.ChooseFolder_curfolder",
                    mFolderName);
        }

        mActiveMessages = messages;
        // The result comes back through onActivityResult, which reads the messages stored just
        // above.
        startActivityForResult(intent, Activity.RESULT_FIRST_USER);
    }

    /**
     * The background pass groups messages by source folder and skips those already in the
     * destination. A message still syncing aborts the whole move with a toast posted to the UI
     * thread. Example: m1, m2 from A and m3 already in the destination give {A: [m1, m2]}, so the
     * post step shows one toast and makes two moveMessages calls.
     */
    private void move(@NonNull final List<Message> messages, @NonNull final String destFolderName) {
        final Map<String, List<Message>> folderMap = new HashMap<String, List<Message>>();
        new android.os.AsyncTask<Void, Void, Boolean>() {
            @Override
            protected @NonNull
            Boolean doInBackground(Void... voids) {

                for (Message message : messages) {
                    // 正在同步的邮件不能加入列表
                    if (OfflineManager.getInstance(getActivity()).isSyncState(mAccount.getUuid(), mFolderName, message.getUid())) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLong(R.string.pe_sdk_move_copy_cannot_copy_unsynced_message);
                            }
                        });
                        return false;
                    }

                    String sourceFolderName = message.getFolder().getName();

                    // 移动的目标文件夹 等于源目标文件夹
                    if (sourceFolderName.equals(destFolderName)) {
                        continue;
                    }

                    List<Message> messageList = folderMap.get(sourceFolderName);
                    if (messageList == null) {
                        messageList = new ArrayList<Message>();
                        folderMap.put(sourceFolderName, messageList);
                    }
                    messageList.add(message);
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                super.onPostExecute(isSuccess);
                if (!isSuccess) {
                    return;
                }
                // Each source folder gets one toast. A destination ending in "INBOX" is shown by
                // its localized name, and each message is moved in its own controller call.
                for (String sourceFolder : folderMap.keySet()) {
                    List<Message> list = folderMap.get(sourceFolder);
                    String destName = "";
                    if (destFolderName.endsWith("INBOX")) {
                        destName = getString(R.string.pe_sdk_special_mailbox_name_inbox);
                    } else {
                        destName = destFolderName;
                    }
                    ToastUtils.show(String.format("邮件已移动到%s", destName));
                    // Each group holds at least one message, because a list is only created when a
                    // message is added to it, so get(0) always finds one.
                    Account account = list.get(0).getFolder().getAccount();
                    for (Message message : list) {
                        List<Message> messageList = new ArrayList<Message>();
                        messageList.add(message);
                        MessagingController.getInstance(AppInfo.getApp()).moveMessages(account, sourceFolder, messageList, destFolderName, null);
                    }
                }
            }
        }.execute();

    }

    /**
     * Handles the trust action for the sender address. Only the remove button in the dialog
     * changes the list; the keep button does nothing and leaves the row in place.
     */
    private void whiteBlack(@NonNull final String address, Message message) {
        String listString = WhiteblackListUtils.getInstance(mAccount.getUuid()).getList();
        // Membership is a whole-entry test on the stored comma-joined list. A confirmation dialog
        // appears only when the address is one of its entries; otherwise the row is dismissed and
        // reloaded directly.
        if (!TextUtils.isEmpty(listString) && ("," + listString + ",").contains("," + address + ",")) {
            final DialogCommon dialog = new DialogCommon(getActivity());
            dialog.setTitle(R.string.pe_sdk_hint);
            String msg = "是否将<font color=\"#a8a8a8\">" + address + "</font>从黑名单中移除？";
            dialog.setMessage(Html.fromHtml(msg));
            dialog.setLeftButtonText("保留");
            dialog.setRightButtonText("移除");
            dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {

                @Override
                public void ClickRight() {
                    // The list update runs on the thread pool while the row dismissal and loader
                    // restart happen right away, without waiting for the task.
                    removeBlackList(address, mAccount);
                    mAccount.setLastSelectedFolderName("INBOX");
                    mListView.dismiss(downPostion);
                    restartLoader();
                }

                @Override
                public void ClickMid() {

                }

                @Override
                public void ClickLeft() {

                }
            });
            dialog.show();
        } else {
            // When the address is not listed, the row is dismissed and the results reloaded
            // without a dialog, with INBOX recorded as the last selected folder.
            mAccount.setLastSelectedFolderName("INBOX");
            mListView.dismiss(downPostion);
            restartLoader();
        }
    }

    /**
     * Sends a one-entry delete request to the white/black list task on the common thread pool.
     */
    private void removeBlackList(String address, @NonNull Account mAccount) {
        ArrayList<String> whitelist = new ArrayList<String>();
        whitelist.add(address);
        WhiteblacklistTask wtask = new WhiteblacklistTask(getActivity(), mAccount.getUuid(), WhiteblacklistTask.TYPE_DELETE, whitelist, null);
        CommonThreadPool.getInstance().submit(wtask, "T_removeBlackList_MessageSearch");
    }

    @Override
    public void notifyDataCallback() {
        updateFooterView();
    }

    public void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up the message's local id and asks the controller to set the flag on that single id;
     * an unresolved row does nothing.
     */
    private void setFlag(int position, final Flag flag, final boolean newState) {
        Message message = getMessageAtPosition(position);
        if (message != null) {
            long messageId = message.getId();
            List<Long> ids = Collections.singletonList(messageId);
            MessagingController.getInstance(getActivity().getApplication()).setFlag(mAccount, ids, flag, newState);
        }
    }

    /**
     * Reads the row through the adapter as a cursor; 1 in the read column means read, and any
     * exception gives false.
     */
    public boolean isReadAtPostion(int position) {
        try {
            Cursor cursor = (Cursor) mAdapter.getItem(position);
            if (cursor.getCount() > 0) {
                int readColumn = cursor.getColumnIndex("read");
                if (cursor.getColumnCount() >= readColumn) {
                    return cursor.getInt(readColumn) == 1;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Same lookup on the flagged column, but with no catch, so failures from the adapter reach the
     * caller.
     */
    public boolean isFlaggedAtPostion(int position) {
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        if (cursor.getCount() > 0) {
            int flaggedColumn = cursor.getColumnIndex("flagged");
            if (cursor.getColumnCount() >= flaggedColumn) {
                return cursor.getInt(flaggedColumn) == 1;
            }
        }
        return false;
    }

    /**
     * Replaces any open loading dialog with a new one and swallows exceptions from showing it.
     * Touching outside closes it only when cancelable is false, as written.
     */
    private void showLoadingDialog(Context context, int titleId, int msgId, boolean cancelable) {
        try {
            if (accountloadingDialog != null)
                accountloadingDialog.dismiss();
            accountloadingDialog = new AccountloadingDialog(context, cancelable, titleId, msgId);
            accountloadingDialog.setCanceledOnTouchOutside(cancelable ? false : true);
            accountloadingDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shows a non-cancelable loading dialog that touch-outside can close, and dismisses it after
     * 2000 ms on the main handler.
     */
    private void showToastDialog(
            Context context, int titleId, int message) {
        try {
            final AccountloadingDialog mToastDialog = new AccountloadingDialog(context, false, titleId, message);
            mToastDialog.setCanceledOnTouchOutside(true);
            mToastDialog.show();
            AppInfo.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mToastDialog != null)
                        mToastDialog.dismiss();
                }
            }, 2000);
        } catch (Exception e) {

        }
    }

    // 点击上一封
    public void openPrevious(@NonNull MessageReference reference) {
        // A result of 0 (already first) or -1 (not found) stops here. Example: a reference at
        // index 3 opens index 2.
        int mCurrentPosition = getPreviousPosition(reference);
        if (mCurrentPosition <= 0) {
            return;
        }
        openMessageAtPosition(mCurrentPosition - 1);
    }

    // 点击下一封
    public void openNext(MessageReference reference) {
        // Stops when the reference is missing or already last. Example: with 5 items and the
        // reference at 2, index 3 opens, or index 4 when item 3's view type is -1.
        int mCurrentPosition = getNextPosition(reference);
        if (mCurrentPosition >= 0
                && mCurrentPosition != (mAdapter.getCount() - 1)) {
            if (mAdapter.getItemViewType(mCurrentPosition + 1) == -1) {// 不是邮件对象
                openMessageAtPosition(mCurrentPosition + 2);
            } else {
                openMessageAtPosition(mCurrentPosition + 1);
            }
        } else {
            return;
        }
    }

    /**
     * 判断是不是第一封
     */
    public boolean isFirst(@NonNull MessageReference reference) {
        // An empty adapter counts as first, so navigation stops at once.
        MessageReference mreference = mAdapter.isEmpty() ? null : getMessageReference(0);
        return mAdapter.isEmpty() || reference.equals(mreference);
    }

    /**
     * 判断是不是第最后一封
     */
    public boolean isLast(@NonNull MessageReference reference) {
        // An empty adapter also counts as last, for the same reason.
        MessageReference mreference = mAdapter.isEmpty() ? null : getMessageReference(mAdapter.getCount() - 1);
        return mAdapter.isEmpty() || reference.equals(mreference);
    }

    /**
     * Linear scan comparing the reference built from each row; -1 when there is no adapter or no
     * match.
     */
    public int getNextPosition(MessageReference mMessageReference) {
        if (mAdapter == null) {
            return -1;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            if (getMessageReference(i).equals(mMessageReference)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Performs the same scan as getNextPosition; the caller applies the direction.
     */
    public int getPreviousPosition(MessageReference mMessageReference) {
        if (mAdapter == null) {
            return -1;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            if (getMessageReference(i).equals(mMessageReference)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void previous(Object messageReference, boolean isAutoOpen) {
        // The first/last status always goes to resultListener first. The message itself opens only
        // when auto-open is set and this is not the first message.
        MessageReference ref = (MessageReference) messageReference;
        boolean isFirst = isFirst(ref);
        boolean isLast = isLast(ref);
        if (resultListener != null) {
            resultListener.previousResult(isFirst, isLast, isAutoOpen);
        }
        if (!isAutoOpen) {
            return;
        }
        if (isFirst) {
            return;
        }
        openPrevious(ref);
    }

    @Override
    public void next(Object messageReference, boolean isAutoOpen) {
        // Mirror of previous(), except the listener receives last before first.
        MessageReference ref = (MessageReference) messageReference;
        boolean isLast = isLast(ref);
        boolean isFirst = isFirst(ref);
        if (resultListener != null) {
            resultListener.nextResult(isLast, isFirst, isAutoOpen);
        }
        if (!isAutoOpen) {
            return;
        }
        if (isLast) {
            return;
        }
        openNext(ref);
    }

    private MessageReference getMessageReference(int mCurrentPosition) {
        if (mAdapter == null) {
            return null;
        }
        // Reads the adapter item as a cursor and then moves it to the same index before reading
        // account_uuid, name and uid; null when there is no adapter or item.
        Cursor cursor = (Cursor) mAdapter.getItem(mCurrentPosition);
        if (cursor == null)
            return null;
        cursor.moveToPosition(mCurrentPosition);
        MessageReference mMessageReference = new MessageReference();
        mMessageReference.accountUuid = cursor.getString(cursor
                .getColumnIndex("account_uuid"));
        mMessageReference.folderName = cursor.getString(cursor
                .getColumnIndex("name"));
        mMessageReference.uid = cursor.getString(cursor
                .getColumnIndex("uid"));
        return mMessageReference;
    }

    /**
     * Receives remote search progress. The footer updates are run on the UI thread and skipped
     * once the fragment has no activity.
     */
    private class MessageSearchListener extends MessagingListener {
        @Override
        public void remoteSearchAddMessage(Account account, String folderName,
                                           @NonNull Message message, int numberOfMatches, int maxNumberToDownload) {
            // Each message fetched from the server is recorded with this fragment's account rather
            // than the callback's account.
            MessagingController.getInstance(AppInfo.getApp()).UpdataSearchMail(mAccount, message.getUid(), folderName);
        }

        @Override
        public void remoteSearchStarted(Account account, String folderName) {

        }

        @Override
        public void remoteSearchServerQueryComplete(Account account,
                                                    String folderName, int numResults) {
        }

        @Override
        public void remoteSearchFinished(Account account, String folderName,
                                         int numResults, final List<Message> extraResults) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FooterViewHolder holder = (FooterViewHolder) mFooterView
                            .getTag();
                    // Extra results mean more can still be fetched, so the server-search prompt is
                    // restored. Otherwise an empty list shows the no-match text and a non-empty
                    // one shows the all-fetched text. The spinner is then hidden and stopped,
                    // undoing onItemClickFooterView.
                    if (extraResults != null && !extraResults.isEmpty()) {
                        holder.searchMain.setText("从服务器搜索更多邮件");
                    } else if (mAdapter.getCount() == 0) {
                        holder.searchMain.setText("没有符合条件的邮件");
                    } else {
                        holder.searchMain.setText("已获取全部搜索结果");
                    }
                    holder.searchMain.setVisibility(View.VISIBLE);
                    holder.searchMainView.setVisibility(View.GONE);
                    AnimationDrawable animation = (AnimationDrawable) holder.searchMainView
                            .getBackground();
                    if (animation.isRunning()) {
                        animation.stop();
                    }
                }
            });
        }

        @Override
        public void remoteSearchFailed(Account account, String folderName,
                                       String err) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FooterViewHolder holder = (FooterViewHolder) mFooterView
                            .getTag();
                    // The text is left unchanged, so the server-search prompt comes back and a tap
                    // starts the search again.
                    holder.searchMain.setVisibility(View.VISIBLE);
                    holder.searchMainView.setVisibility(View.GONE);
                    AnimationDrawable animation = (AnimationDrawable) holder.searchMainView
                            .getBackground();
                    if (animation.isRunning()) {
                        animation.stop();
                    }
                }
            });
        }
    }

    public MessageReference getReferenceForPosition(int position) {
        if (mAdapter == null) {
            return null;
        }
        // Reads straight from the adapter's cursor at the given row without a bounds check.
        Cursor cursor = (Cursor) mAdapter.getCursor();
        cursor.moveToPosition(position);
        MessageReference ref = new MessageReference();
        ref.accountUuid = cursor.getString(cursor
                .getColumnIndex("account_uuid"));
        ref.folderName = cursor.getString(cursor
                .getColumnIndex("name"));
        ref.uid = cursor.getString(cursor.getColumnIndex("uid"));
        return ref;
    }

    private Message getMessageAtPosition(int position) {
        // Returns null for -1, for a position equal to the row count, for a missing or empty uid,
        // for an unknown account and for a folder that cannot be opened. Example: with 4 rows,
        // position 4 returns null.
        if (position == -1) {
            return null;
        }
        Cursor cursor = (Cursor) mAdapter.getCursor();
        cursor.moveToPosition(position);

        if (cursor.getCount() == position) {
            return null;
        }
        String uid;
        try {
            uid = cursor.getString(cursor.getColumnIndex("uid"));
        } catch (Exception e) {
            LogUtil
                    .e("139PE", "Something went wrong while getting UID ", e);
            return null;
        }

        if (TextUtils.isEmpty(uid))
            return null;

        String accountUuid = cursor.getString(cursor
                .getColumnIndex("account_uuid"));
        // The account comes from the row's account_uuid, not from mAccount, and the folder is
        // looked up by the row's folder_id.
        final Account account = Preferences.getPreferences(getActivity()).getAccount(accountUuid);
        long folderId = cursor.getLong(cursor
                .getColumnIndex("folder_id"));

        LocalStore.LocalFolder folder = null;
        if (account != null) {
            try {
                folder = account.getLocalStore().getFolderById(folderId);
                folder.open(0);
            } catch (Exception e) {
                folder = null;
            }
        }
        if (folder == null)
            return null;

        Message msg = null;
        try {
            msg = folder.getMessage(uid);
        } catch (MessagingException e) {
            LogUtil.e("139PE", "Something went wrong while fetching a message",
                    e);
            msg = null;
        }
        return msg;
    }

    public boolean closeSelectFolderView() {
        if (mMessageSearchContainer != null) {
            // Returns false when there is no container, so the caller handles back itself.
            return mMessageSearchContainer.closeSelectFolderView();
        }
        return false;
    }

    @Override
    @NonNull
    public Set<Long> getSelectedSet() {
        // Search rows are never selected, so a fresh empty set is returned on every call.
        return new HashSet<Long>();
    }

    @Override
    public boolean isSendReceive() {
        return false;
    }

    private void onDelete(Message message) {
        // A null message from an unresolved row is ignored.
        if (message != null) {
            List<Message> messages = new ArrayList<Message>();
            messages.add(message);
            onDelete(messages);
        }
    }

    private void onDelete(@NonNull List<Message> messages) {
        // Deletes through the controller, shows a toast and posts a DeleteEvent on the default
        // EventBus so other subscribers can react.
        MessagingController.getInstance(getActivity().getApplication()).deleteMessages(messages, null);
        ToastUtils.show("邮件已删除");
        EventBus.getDefault().post(new DeleteEvent());
    }

    @Override
    public String getSearchKey() {
        // These getters give the adapter the current key, type number, folder name and account,
        // falling back to "", 0, "" and null before any search exists.
        if (mSearchOperate != null) {
            return mSearchOperate.getSearchKey();
        }
        return "";
    }

    @Override
    public int getSearchType() {
        if (mSearchOperate != null) {
            return mSearchOperate.getSearchType().getTypeNumber();
        }
        return 0;
    }

    @Override
    public String getFolderName(String accountUuid) {
        if (mSearchOperate != null) {
            FolderInfoHolder folder = mSearchOperate.getSearchFolder();
            if (folder != null) {
                return folder.name;
            }
        }
        return "";
    }

    @Override
    public Account getCurrentAccount() {
        if (mSearchOperate != null) {
            return mSearchOperate.getAccount();
        }
        return null;
    }

    @Override
    public boolean isMultiSelectMode() {
        // The adapter is told multi-select mode is on, that there are no large-attachment uids, a
        // thread level of 0, one preview line and a thread count of 1 per row.
        return true;
    }

    @Override
    public List<String> getLargeAttUids() {
        return null;
    }

    @Override
    public int getMessageListThreadedLevel() {
        return 0;
    }

    @Override
    public int getPreviewLines() {
        return 1;
    }

    @Override
    public int getThreadCount(Cursor cursor, MessageListItemViewBase viewBase) {
        return 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
        // The footer is handled as a button with the keyboard hidden; any other row opens at
        // position - 1 because list positions run one past the cursor rows.
        if (view == mFooterView) {
            AndroidUtil.hideKeyBoard(getActivity());
            onItemClickFooterView(view);
        } else {
            if (mMessageSearchContainer != null) {
                mMessageSearchContainer.clearFocus();
            }
            openMessageAtPosition(position - 1);
        }
    }

    private void onItemClickFooterView(@NonNull View view) {
        // Taps within one second of the previous one are ignored.
        if (AndroidUtil.isFastDoubleClick(1 * 1000)) {
            return;
        }
        FooterViewHolder holder = (FooterViewHolder) view.getTag();
        // Acts only while the footer shows the server-search prompt. It starts the remote search
        // with mListener and swaps the text for the running spinner. Example: a tap on the
        // no-match text does nothing.
        if("从服务器搜索更多邮件".equals(holder.searchMain.getText().toString())){
            mSearchOperate.onSearchRemoteMessage(mListener);
            holder.searchMain.setVisibility(View.GONE);
            holder.searchMainView.setVisibility(View.VISIBLE);
            AnimationDrawable animation = (AnimationDrawable) holder.searchMainView.getBackground();
            if (!animation.isRunning()) {
                animation.start();
            }
        }
    }

    private void openMessageAtPosition(int position) {
        // Drafts open in the compose editor and the internal outbox folder opens for resending.
        // Anything else refreshes an existing swipe viewer through its static refreshView, if
        // there is one, before asking it to display the message.
        MessageReference ref = getReferenceForPosition(position);
        String folderNameFullPath = ref.folderName;
        if (mAccount.getDraftsFolderName().equals(folderNameFullPath)) {
            MessageCompose.actionEditDraft(getActivity(), ref);
        } else if ("K9MAIL_INTERNAL_OUTBOX".equals(folderNameFullPath)) {
            MessageCompose.actionReSend(getActivity(), ref);
        } else {
            if (MessageSwipeViewActivity.refreshView != null) {
                MessageSwipeViewActivity.refreshView.refresh(ref);
            }
            MessageSwipeViewActivity.actionDisplay(getActivity(), ref);
        }
    }

    @Override
    public void onSearchCancle() {
        getActivity().onBackPressed();
    }

    @Override
    public void onSearchChange(SearchOperate SearchOperate) {
        // An empty key clears the adapter and footer directly instead of loading, which pairs with
        // the empty-key check in onLoadFinished.
        mSearchOperate = SearchOperate;
        if(TextUtils.isEmpty(mSearchOperate.getSearchKey())){
            mAdapter.swapCursor(null);
            notifyData();
            updateFooterView();
        }
        else
            restartLoader();
    }

    @Override
    public void onFocusChange() {

    }

    @Override
    public void onFoldeChange() {
        // A folder change closes any swiped-open rows.
        if (mListView != null) {
            mListView.closeOpenedItems();
        }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    private <T extends View> T findViewById(@IdRes int id) {
        // Usable only after onCreateView has inflated mView; the result is cast to whatever view
        // type the caller expects.
        return (T) mView.findViewById(id);
    }

    /**
     * Kept as the footer's tag. The list fields are bound but their part stays hidden; the search
     * text and spinner image carry all footer states.
     */
    static class FooterViewHolder {
        public View listFoot;
        public TextView main;
        public ImageView mainView;
        public View searchFoot;
        public TextView searchMain;
        public ImageView searchMainView;
    }
    private void EditAlarmTask(Message message){}
    private void setTaskFlag(Message message, @NonNull EmailAlarmManager.AlarmType type, boolean isLocalFolder){}
}
