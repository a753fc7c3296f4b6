/*
 * Shows the alarm (task) messages of one account in a swipeable list with two tabs, and lets a
 * message viewer step to the previous or next entry. onCreate must run before onCreateView,
 * because initData reads the default account that onCreate loads. onCreateView builds the views,
 * adapter and search in a fixed order. The cursor is loaded only when onResume or a tab or account
 * change calls restartLoader. The CursorLoader callbacks feed rows to MessageListAdapter, which
 * calls back into this fragment for clicks and display settings. previous and next are callbacks
 * from the message viewer; they map a MessageReference back to a list row and report first/last
 * state to a listener shared by every instance.
 */
package cn.cj.pe.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.provider.EmailProvider;
import cn.cj.pe.search.LocalSearch;
import cn.cj.pe.search.SqlQueryBuilder;
import cn.cj.pe.view.AccountPopupWindow;
import cn.cj.pe.view.messagelistitem.IItemViewClickListener;
import cn.cj.pe.view.messagelistitem.IItemViewOperate;
import cn.cj.pe.view.messagelistitem.ItemViewEventType;
import cn.cj.pe.view.messagelistitem.MessageListAdapter;
import cn.cj.pe.view.messagelistitem.MessageListItemViewBase;

import com.melteza.account.util.AccountManager;
import com.melteza.alarm.EmailAlarmManager;
import com.melteza.view.HeadTab;

import ralrivia.library.PullToRefreshBase;
import ralrivia.library.view.CustomDurationSwipeListView;
import ralrivia.mail139.common.base.BaseFragment;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.ActionBarTitle;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.mail139.common.view.M9PullToRefreshSwipeListView;
import ralrivia.swipelistview.SwipeListView;
import ralrivia.swipelistview.SwipeListViewListener;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the list's loader owner, click target and item-view operator, and as the message
 * viewer's navigation listener.
 */
public class MessageTaskFragment extends BaseFragment implements View.OnClickListener,
        IMessageViewListener, LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, IItemViewClickListener, IItemViewOperate {

    /**
     * Columns requested by onCreateLoader. getMessageReference and getReferenceForPosition read
     * account_uuid, name and uid from them, and getMessageAtPosition reads uid, account_uuid and
     * folder_id.
     */
    public static final String[] THREADED_PROJECTION = {
            "id", "uid", "internal_date",
            "subject", "date", "sender_list",
            "to_list", "cc_list", "read",
            "flagged", "isbill", "grand",
            "attachment_count", "rel_attachment_count",
            "folder_id", "preview", "root",
            "account_uuid", "name", "xrm_flags",
            "message_id"
    };

    private SwipeListView mListView;
    private View mView;
    private Activity mContext;
    private MessageTaskListener mFragmentListener;

    private HeadTab mTaskView;
    private HeadIcon mActionBarLeft;
    private HeadIcon mActionBarRight;
    private TextView mActionBarRightText;
    private TextView mSubTitle;
    private TextView mSubCenterTitle;
    private ActionBarTitle mActionBar;
    private ImageView mActionBarExpansion;
    private TextView mSecendTitle;
    private M9PullToRefreshSwipeListView mPullToRefreshView;
    private View mListViewBackground;
    private HeadIcon searchBotton;

    private Account mAccount;

    private LocalSearch mSearch;

    private MessageListAdapter mAdapter;

    /**
     * A value of -1 means the list is not in multi-select mode; isMultiSelectMode and the refresh
     * handler both test it against zero.
     */
    private int mSelectedCount = -1;

    /**
     * The same set instance is handed to the adapter through getSelectedSet, so the adapter and
     * this fragment share it.
     */
    @NonNull
    private Set<Long> mSelected = new HashSet<Long>();
    /**
     * Returned unchanged by getSearchKey, so the adapter always receives an empty key.
     */
    @NonNull
    private String searchKey = "";

    private AccountPopupWindow mAccountPopupWindow;


    /**
     * These rotate the account drop-down arrow from 0 to 180 degrees and from 180 to 360 degrees,
     * so that playing them in turn gives a full turn.
     */
    private RotateAnimation animation_up, animation_down;

    /**
     * Chooses which arrow animation plays next; doArrowAnimation flips it after every play.
     */
    private boolean up = true;

    /**
     * Static, so it is shared by all instances and keeps the most recently set listener; previous
     * and next report first/last results to it when it is non-null.
     */
    private static IRefreshResultListener resultListener;

    public static void setResultListener(IRefreshResultListener resultListener) {
        MessageTaskFragment.resultListener = resultListener;
    }

    @NonNull
    public static MessageTaskFragment newInstance() {
        // The arguments bundle is empty; the fragment takes its account and state from the host
        // and from managers, not from arguments.
        final MessageTaskFragment instance = new MessageTaskFragment();
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host activity is cast to MessageTaskListener. If it does not implement that
        // interface, mFragmentListener stays null and openMessageAtPosition does nothing. The
        // default account is fetched here because initData, called later from onCreateView, needs
        // its uuid. Display mode starts as ONGOING to match the left tab.
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        try {
            // The ClassCastException is ignored, so a host that is not a MessageTaskListener can
            // still show the list.
            mFragmentListener = (MessageTaskListener) mContext;
        } catch (ClassCastException e) {

        }
        mAccount = AccountManager.getInstance().getDefaultAccount(getActivity());
        final EmailAlarmManager alarmManager = EmailAlarmManager.getInstance(mContext);
        alarmManager.setDisplayMode(EmailAlarmManager.AlarmMode.ONGOING);
        // The viewer's listener is static, so the fragment created last receives previous and next
        // calls.
        MessageViewFragment.setMessageViewListener(this);
    }

    /**
     * Opens a message selected in this fragment's list.
     */
    public interface MessageTaskListener {
        void openMessage(@NonNull MessageReference messageReference);
    }

    private void initTaskView() {
        // The left tab sets display mode ONGOING and the right tab sets COMPELET on the shared
        // alarm manager, and each then reloads the list through restartLoader.
        mTaskView = (HeadTab) mView.findViewById(R.id.task_group_layout);
        mTaskView.setTabName("未完成", "已完成");

        mTaskView.setOnHeadTabClickListener(new HeadTab.OnHeadTabClickListener() {

            @Override
            public void showRight() {
                EmailAlarmManager.getInstance(mContext).setDisplayMode(EmailAlarmManager.AlarmMode.COMPELET);
                restartLoader();
            }

            @Override
            public void showLeft() {

                EmailAlarmManager.getInstance(mContext).setDisplayMode(EmailAlarmManager.AlarmMode.ONGOING);
                restartLoader();
            }
        });

        changeSkin();
    }

    private void changeSkin() {
        mTaskView.changeSkin();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order of these calls matters. initPullToRefresh must run before initListView,
        // because the list view is taken from the pull-to-refresh view. initListView must run
        // before initAdapter, which sets the adapter on that list. initData sets mSearch, which
        // onCreateLoader needs when onResume first starts the loader.
        mView = inflater.inflate(R.layout.pe_sdk_message_task_fragment, container, false);

        initActionBar();
        initAnimation();
        initAccountPopupWindow();
        initPullToRefresh();
        initListView();
        initAdapter();
        initTaskView();
        initData();

        return mView;
    }

    private void initData() {
        // The search is limited to the current account's uuid and to the folder named
        // Account.ALARM. onCreateLoader turns its conditions into the SQL where clause.
        String name = Account.ALARM;
        LocalSearch search = new LocalSearch(name);
        search.addAccountUuid(mAccount.getUuid());
        search.addAllowedFolder(name);
        search.setManualSearch(false);
        mSearch = search;
    }

    private void initAdapter() {
        // This fragment is passed twice, once as the click listener and once as the item operator
        // that supplies settings such as preview lines and the selection set.
        mAdapter = new MessageListAdapter(mContext, this, this);
        mListView.setAdapter(mAdapter);
    }

    private void initListView() {
        // mPullToRefreshView must already be set by initPullToRefresh, or this line fails.
        mListView = (SwipeListView) mPullToRefreshView.getRefreshableView();
        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);
        mListView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mListView.setFastScrollEnabled(false);
        mListView.setScrollingCacheEnabled(false);
        mListView.setOnItemClickListener(this);
        mListView.setSelector(getResources().getDrawable(R.drawable.pe_sdk_transparent));
        mListView.setSwipeOpenOnLongPress(false);

        mListView.setCacheColorHint(0XFFFFFF);
        mListView.setSwipeMode(3);
        mListView.setOnSwipeScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        // Every callback here is a no-op, and onChangeSwipeMode returns -1 for every position.
        mListView.setSwipeListViewListener(new SwipeListViewListener() {
            @Override
            public int onChangeSwipeMode(int position) {
                return -1;
            }

            @Override
            public void onOpened(int position, boolean toRight) {
            }

            @Override
            public void onMove(int position, float x) {
            }

            @Override
            public void onListChanged() {

            }

            @Override
            public void onFirstListItem() {

            }

            @Override
            public void onLastListItem() {

            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
            }

            @Override
            public void onClickFrontView(int position) {
            }

            @Override
            public void onClickBackView(int position) {
            }

            @Override
            public void onChoiceStarted() {
            }

            @Override
            public void onChoiceEnded() {
            }

            @Override
            public void onChoiceChanged(int position, boolean selected) {
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
            }

            @Override
            public void onStartClose(int position, boolean right) {
            }
        });
    }

    public void setSelection(int position) {

        // Negative positions are ignored, and so are calls made before onCreateView has created
        // the list.
        if (mListView != null && position >= 0) {
            mListView.setSelection(position);
        }
    }

    private void doArrowAnimation() {
        // Both branches play the animation chosen by the current value of up and then flip it. For
        // example, the first call plays animation_up and sets up to false, and the next call plays
        // animation_down and sets it back to true.
        if (up) {
            arrowAnimation();
            up = false;
        } else {
            arrowAnimation();
            up = true;
        }
    }

    private void arrowAnimation() {
        if (up) {
            mActionBarExpansion.startAnimation(animation_up);
        } else {
            mActionBarExpansion.startAnimation(animation_down);
        }
    }

    private void initPullToRefresh() {
        // The background view becomes the empty view, so it shows whenever the adapter has no
        // rows.
        mListViewBackground = findViewById(R.id.list_background);
        mPullToRefreshView = (M9PullToRefreshSwipeListView) findViewById(R.id.message_list);
        mPullToRefreshView.setDuration(1.2f);
        mPullToRefreshView.setEmptyView(mListViewBackground);
        mPullToRefreshView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<CustomDurationSwipeListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<CustomDurationSwipeListView> refreshView) {
                        // Refreshing fetches nothing. It ends the refresh gesture at once, shows a
                        // toast when there is no network, and in multi-select mode also turns
                        // pulling off.
                        if (AndroidUtil.isNetworkConnected(mContext)) {
                            if (mSelectedCount >= 0) {
                                mPullToRefreshView.onRefreshComplete();
                                setPullToRefreshEnabled(false);
                            }
                            mPullToRefreshView.onRefreshComplete();
                        } else {
                            ToastUtils.showShort("请检查网络是否已连接");
                            mPullToRefreshView.onRefreshComplete();
                        }
                    }
                });

        mPullToRefreshView
                .setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<CustomDurationSwipeListView>() {
                    @Override
                    public void onPullEvent(PullToRefreshBase<CustomDurationSwipeListView> refreshView,
                                            PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                        // Opened swipe rows are closed as soon as a pull starts, so a row does not
                        // stay slid open while the list moves. Any exception from the list is
                        // printed and ignored.
                        if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
                            try {

                                mListView.closeOpenedItems();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        // Pull-to-refresh starts disabled, and no other call in this class turns it on.
        setPullToRefreshEnabled(false);
    }

    /**
     * 禁用刷新
     *
     * @param pullToRefreshEnabled true 可使用
     */
    private void setPullToRefreshEnabled(boolean pullToRefreshEnabled) {
        // true maps to PULL_FROM_START, and false maps to DISABLED.
        mPullToRefreshView.setMode(pullToRefreshEnabled ? PullToRefreshBase.Mode.PULL_FROM_START
                : PullToRefreshBase.Mode.DISABLED);
    }

    private void initAccountPopupWindow() {
        // The popup starts with the current account marked. A click with a null account means "all
        // accounts" and shows the matching string in the secondary title.
        mAccountPopupWindow = new AccountPopupWindow(mContext, false);
        mAccountPopupWindow.setDownAccount(mAccount);
        mAccountPopupWindow.setOnAccountClickListener(new AccountPopupWindow.OnAccountClickListener() {

            @Override
            public void onAccountClick(Account account) {
                Account previousAccount = mAccount;
                if (account != null) {
                    mAccount = account;
                    mSecendTitle.setText(account.getEmail());
                } else {
                    mAccount = null;
                    mSecendTitle.setText(getString(R.string.pe_sdk_contact_message_all));
                }

                // The accounts are compared by reference, so picking the same Account object again
                // does not reload. For example, choosing the account already shown leaves the list
                // as it is.
                if (mAccount != previousAccount) {
                    restartLoader();
                }
            }

            @Override
            public void onDismiss() {
                // Dismissing the popup plays the next arrow rotation through doArrowAnimation.
                doArrowAnimation();
            }
        });
    }

    private void initAnimation() {
        // Both rotations pivot on the view's centre, last 200 ms and keep their end angle, so the
        // arrow stays turned after it animates.
        animation_up = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation_up.setDuration(200);
        animation_up.setFillAfter(true);
        animation_down = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation_down.setDuration(200);
        animation_down.setFillAfter(true);
    }

    private void initActionBar() {
        // The logo, the right edit button, the search button and the expansion arrow are hidden,
        // and the secondary title is shown. Icons and colours come from SkinManager, and the
        // subtitle is set to the alarm mailbox name.
        mActionBar = findViewById(R.id.actionbar_title);
        ImageView imageView = (ImageView) findViewById(R.id.actionbar_logo);
        imageView.setVisibility(View.GONE);
        mActionBarLeft = findViewById(R.id.actionbar_left_view);
        mActionBarRight = findViewById(R.id.actionbar_right_view);
        mActionBarRight.setVisibility(View.GONE);
        mActionBarRightText = (TextView) findViewById(R.id.action_right_tv);
        searchBotton = findViewById(R.id.search);
        mActionBarExpansion = (ImageView) findViewById(R.id.actionbar_expansion_view);
        mSubTitle = (TextView) findViewById(R.id.actionbar_sub_title);
        mSubCenterTitle = (TextView) findViewById(R.id.actionbar_sub_title_center);
        mSecendTitle = (TextView) findViewById(R.id.actionbar_title_secondary);
        mSecendTitle.setVisibility(View.VISIBLE);
        searchBotton.setVisibility(View.GONE);
        SkinManager.getInstance().setImageViewResource(mActionBarLeft.getImageView(),
                "pe_sdk_ic_actionbar_back");
        SkinManager.getInstance().setImageViewResource(mActionBarRight.getImageView(),
                "pe_sdk_ic_actionbar_edit");
        DrawableUtil.setViewSimpleSelector(mContext, mActionBarLeft);
        DrawableUtil.setViewSimpleSelector(mContext, mActionBarRight);
        SkinManager.getInstance().setTitleTextColor(mSubTitle, true);
        SkinManager.getInstance().setTitleTextColor(mSubCenterTitle, true);
        SkinManager.getInstance().setViewBackgroundColor(mActionBar, false);
        SkinManager.getInstance().setTitleTextColor(mSecendTitle, true);
        SkinManager.getInstance().setImageViewResource(mActionBarExpansion,
                "pe_sdk_ic_actionbar_dropdown");
        mActionBarLeft.setOnClickListener(this);
        mActionBarRightText.setOnClickListener(this);
        mActionBarRight.setOnClickListener(this);
        searchBotton.setOnClickListener(this);
        mSubTitle.setText(R.string.pe_sdk_special_mailbox_name_alarm);

        mActionBarExpansion.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        // The cursor is reloaded on every resume, so changes made while another screen was showing
        // appear when the user returns.
        super.onResume();
        restartLoader();
    }

    @Override
    public void onClick(View v) {
        // Only the back view and the right compose view have actions here; clicks on any other
        // registered view do nothing.
        int id = v.getId();
        if (id == R.id.actionbar_left_view) {
            getActivity().onBackPressed();

        } else if (id == R.id.actionbar_right_view) {
            MessageCompose.actionCompose(mContext, mAccount);
        }
    }

    public void restartLoader() {
        // Open swipe rows are closed first, so no row stays slid open over data that changes. The
        // loader id is the account number. LoaderManager.restartLoader drops any loader already
        // using that id and creates a new one through onCreateLoader.
        if (mListView != null) {
            mListView.closeOpenedItems();
        }
        getLoaderManager().restartLoader(mAccount.getAccountNumber(), null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader id and args are ignored. The URI, the where clause and its arguments all come
        // from mAccount and mSearch, so both must be non-null. Rows come back newest first by
        // internal_date, with id breaking ties.
        Uri uri = EmailProvider.getAuthUri("account/" + mAccount.getUuid() + "/messages");
        StringBuilder query = new StringBuilder();
        List<String> queryArgs = new ArrayList<String>();

        SqlQueryBuilder.buildWhereClause(mAccount, mSearch.getConditions(), query, queryArgs);
        String queryString = query.toString();
        String[] queryArgsArray = queryArgs.toArray(new String[queryArgs.size()]);
        String sortOrder = "internal_date DESC, id DESC";

        return new CursorLoader(mContext, uri, THREADED_PROJECTION, queryString, queryArgsArray,
                sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor leaves the adapter on its previous data. A non-null cursor is first passed
        // through derectorAdCursor and then swapped in.
        if (cursor != null) {
            cursor = MessageListDataManager.getInstance().derectorAdCursor(cursor, false);
            mAdapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Passing null drops the adapter's reference to the old cursor so the loader can close it.
        mAdapter.swapCursor(null);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The list position is shifted down by one, the same offset onItemViewClick applies to
        // downPostion. For example, tapping list position 3 opens adapter row 2.
        openMessageAtPosition(position - 1);
    }

    private MessageReference getMessageReference(int position) {
        // The row is read from the cursor returned by the adapter's getItem, moved to position,
        // and turned into a reference made of account uuid, folder name and uid. The method
        // returns null when there is no adapter, no cursor or no columns.
        if (mAdapter == null) {
            return null;
        }
        Cursor item = (Cursor) mAdapter.getItem(position);
        if (item == null || item.getCount() < 0 || item.getColumnCount() <= 0) {
            return null;
        }
        item.moveToPosition(position);
        MessageReference ref = new MessageReference();

        ref.accountUuid = item.getString(item.getColumnIndex("account_uuid"));
        ref.folderName = item.getString(item.getColumnIndex("name"));
        ref.uid = item.getString(item.getColumnIndex("uid"));

        return ref;
    }

    @Override
    public void onItemViewClick(View itemView, @NonNull ItemViewEventType type) {

        // The row pressed last is taken from the list view, and its swipe is closed before the
        // action runs. Each action then works on the adapter row downPostion - 1.
        downPostion = mListView.getDownPostion();
        mListView.closeAnimate(downPostion);
        try {
            mListView.closeOpenedItems();
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (type) {
            case BACK_TASK:

                // BACK_TASK stops when the message cannot be loaded. Otherwise it builds the row's
                // reference with uid replaced by the message's Message-ID, asks the alarm manager
                // for its state, and passes that state to setTaskFlag. If the state is COMPLETE,
                // it passes NONE instead.
                Message message = getMessageAtPosition(downPostion - 1);
                if (message == null) {
                    break;
                }
                MessageReference messageReference = getReferenceForPosition(downPostion - 1);
                try {
                    messageReference.uid = message.getMessageId();
                } catch (MessagingException e) {
                    e.printStackTrace();
                }
                EmailAlarmManager.AlarmType type1 = EmailAlarmManager.getInstance(mContext).checkState(messageReference);
                setTaskFlag(message, type1.equals(EmailAlarmManager.AlarmType.COMPLETE) ? EmailAlarmManager.AlarmType.NONE : type1, true);
                break;

            case BACK_EDIT:
                EditAlarmTask(getMessageAtPosition(downPostion - 1));
                break;

            case BACK_CANCEL:
                // BACK_CANCEL passes COMPLETE and BACK_FINISH passes TASK, each for the message in
                // the pressed row.
                setTaskFlag(getMessageAtPosition(downPostion - 1), EmailAlarmManager.AlarmType.COMPLETE, true);

                break;

            case BACK_FINISH:
                setTaskFlag(getMessageAtPosition(downPostion - 1), EmailAlarmManager.AlarmType.TASK, true);

                break;
        }
    }

    private void setTaskFlag(Message message, @NonNull EmailAlarmManager.AlarmType alarmType, boolean b) {


    }

    private void EditAlarmTask(Message message) {


    }

    private void showLoadingDialog(Context context, int title, int resource, boolean flag) {
        // Any dialog stored in the field is dismissed before a new one replaces it, so the field
        // always holds the dialog shown last. Touching outside cancels it only when flag is false,
        // and any exception from creating or showing it is ignored.
        try {
            if (accountloadingDialog != null) {
                accountloadingDialog.dismiss();
            }
            accountloadingDialog = new AccountloadingDialog(context, flag, title, resource);
            accountloadingDialog.setCanceledOnTouchOutside(!flag);
            accountloadingDialog.show();
        } catch (Exception e) {

        }

    }

    private void showToastDialog(Context context, int title, int resource) {
        // This dialog is not stored in a field. It is closed by a task posted to the main handler
        // 2000 ms after showing.
        try {

            final AccountloadingDialog mToastDialog = new AccountloadingDialog(context, false,
                    title, resource);
            mToastDialog.setCanceledOnTouchOutside(true);
            mToastDialog.show();
            AppInfo.mainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mToastDialog != null) {
                        mToastDialog.dismiss();
                    }
                }
            }, 2000);
        } catch (Exception e) {

        }

    }

    public void notifyData() {
        // Redraws the rows from the cursor already held by the adapter; nothing is reloaded.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The list-view position of the row last pressed, as read in onItemViewClick.
     */
    private int downPostion;
    /**
     * The loading dialog shown last, kept so that the next showLoadingDialog call can dismiss it.
     */
    private AccountloadingDialog accountloadingDialog;

    /**
     * 获取到messageRegerence
     */

    public MessageReference getReferenceForPosition(int position) {
        // Unlike getMessageReference, this reads the adapter's current cursor directly. It returns
        // null when there is no adapter or the activity is finishing.
        if (mAdapter == null) {
            return null;
        }
        if (getActivity().isFinishing()) {
            return null;
        }
        Cursor cursor = mAdapter.getCursor();

        cursor.moveToPosition(position);

        MessageReference ref = new MessageReference();

        ref.accountUuid = cursor.getString(cursor.getColumnIndex("account_uuid"));
        ref.folderName = cursor.getString(cursor.getColumnIndex("name"));
        ref.uid = cursor.getString(cursor.getColumnIndex("uid"));

        return ref;
    }

    /**
     * 根据position获取到邮件
     */

    private Message getMessageAtPosition(int position) {
        // AdapterView.INVALID_POSITION is -1, so the -1 offset applied to a list position of 0
        // returns null here. A position equal to the row count is also rejected; with 5 rows,
        // position 5 returns null. Otherwise the uid, account uuid and folder id are read from the
        // row, the account is looked up by uuid, and its local folder is opened by id to fetch the
        // message. An empty uid, an unknown account, a folder that cannot be opened or a fetch
        // error all give null.
        if (position == AdapterView.INVALID_POSITION) {
            return null;
        }
        Cursor cursor = mAdapter.getCursor();

        cursor.moveToPosition(position);
        if (cursor.getCount() == position) {
            return null;
        }

        String uid;

        try {
            uid = cursor.getString(cursor.getColumnIndex("uid"));

        } catch (Exception e) {
            LogUtil.e("139PE", "Something went wrong while getting UID ", e);
            return null;
        }
        if (!TextUtils.isEmpty(uid)) {
            final String accountUuid = cursor.getString(cursor
                    .getColumnIndex("account_uuid"));
            final Account account = Preferences.getPreferences(mContext).getAccount(
                    accountUuid);
            final long folderId = cursor.getLong(cursor.getColumnIndex("folder_id"));
            LocalStore.LocalFolder folder;
            if (account != null) {
                try {
                    folder = account.getLocalStore().getFolderById(folderId);
                    folder.open(0);

                } catch (Exception e) {
                    // a folder that cannot be opened is treated as missing
                    folder = null;
                }
            } else {
                folder = null;
            }
            if (folder != null) {
                try {
                    return folder.getMessage(uid);
                } catch (MessagingException e) {
                    LogUtil.e("139PE",
                            "Something went wrong while fetching a message", e);
                    return null;
                }
            }

        }

        return null;
    }

    /**
     * 前一封邮件
     */

    public void openPrevious(MessageReference messageReference) {
        // A result of 0 means the message is already first, and -1 means it was not found; in both
        // cases nothing opens. For example, a reference found at row 3 opens row 2, because
        // openMessageAtPosition reads adapter rows without any header offset.
        int position = getPreviousPosition(messageReference);

        if (position <= 0) {

            return;
        }
        openMessageAtPosition(position - 1);
    }

    /**
     * 后一封邮件
     */

    public void openNext(MessageReference messageReference) {

        // Nothing opens when the reference is not found or is in the last row. A following row
        // whose view type is -1 is skipped. For example, a reference at row 2 whose row 3 has type
        // -1 opens row 4.
        int position = getNextPosition(messageReference);

        if (position < 0 || position == mAdapter.getCount() - 1) {

            return;
        }

        if (mAdapter.getItemViewType(position + 1) == -1) {


            openMessageAtPosition(position + 1 + 1);
            return;
        }

        openMessageAtPosition(position + 1);

    }

    /**
     * 判断是否是第一封
     */

    public boolean isFirst(@NonNull MessageReference messageReference) {

        // Also true when the activity is finishing or the list is empty, so callers see no earlier
        // message in those cases. Matching uses MessageReference.equals against row 0.
        MessageReference message = mAdapter.isEmpty() ? null : getMessageReference(0);

        return getActivity().isFinishing() || mAdapter.isEmpty()
                || messageReference.equals(message);
    }

    /**
     * 判断是否是最后一封
     */

    public boolean isLast(@NonNull MessageReference messageReference) {

        // Same rule as isFirst, but it compares against row getCount() - 1.
        MessageReference message = mAdapter.isEmpty() ? null
                : getMessageReference(mAdapter.getCount() - 1);

        return getActivity().isFinishing() || mAdapter.isEmpty()
                || messageReference.equals(message);
    }

    /**
     * 获取下一封的position
     */

    public int getNextPosition(MessageReference messageReference) {
        // Scans from row 0 and returns the first row whose reference equals the argument, or -1
        // when none does. getPreviousPosition is the same scan.
        if (mAdapter == null) {
            return -1;
        }
        final int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {

            if (getMessageReference(i).equals(messageReference)) {

                return i;
            }
        }

        return -1;
    }

    /**
     * 获取前一封的position
     */

    public int getPreviousPosition(MessageReference messageReference) {
        if (mAdapter == null) {
            return -1;
        }
        final int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {

            if (getMessageReference(i).equals(messageReference)) {

                return i;
            }
        }

        return -1;
    }


    /**
     * MessageViewFragment回调 是否有前后邮件
     */

    @Override
    public void previous(Object object, boolean userInitiated) {
        // The first/last state is reported even when the user did not ask to move, so the viewer
        // can update its controls. The list moves back only on a user request and only when the
        // message is not first.
        MessageReference ref = (MessageReference) object;
        if (resultListener != null) {
            resultListener.previousResult(isFirst(ref), isLast(ref), userInitiated);
        }

        if (!userInitiated) {
            return;
        }

        if (!isFirst(ref)) {

            openPrevious(ref);

        }

    }

    /**
     * MessageViewFragment回调 是否有前后邮件
     */
    @Override
    public void next(Object object, boolean userInitiated) {
        // nextResult receives isLast before isFirst, the reverse of the order used for
        // previousResult. Moving happens only on a user request and only when the message is not
        // last.
        MessageReference ref = (MessageReference) object;
        if (resultListener != null) {
            resultListener.nextResult(isLast(ref), isFirst(ref), userInitiated);
        }

        if (!userInitiated) {
            return;
        }

        if (!isLast(ref)) {

            openNext(ref);

        }

    }

    /**
     * 打开邮件
     */

    private void openMessageAtPosition(int position) {
        // Nothing happens when the host is not a MessageTaskListener or when the row gives no
        // reference.
        MessageReference ref = getMessageReference(position);
        if (mFragmentListener != null && ref != null) {
            mFragmentListener.openMessage(ref);
        }
    }

    /**
     * The methods below supply the adapter with fixed settings: no large attachments, every row in
     * the alarm folder whatever the uuid, no threading, one preview line, search type 0 and one
     * message per thread.
     */
    @Override
    public List<String> getLargeAttUids() {
        return null;
    }

    @NonNull
    @Override
    public Set<Long> getSelectedSet() {
        return mSelected;
    }

    @Override
    public String getFolderName(String uuid) {
        return Account.ALARM;
    }

    @Override
    public int getMessageListThreadedLevel() {
        return 0;
    }

    @Override
    public int getPreviewLines() {
        return 1;
    }

    @NonNull
    @Override
    public String getSearchKey() {
        return searchKey;
    }

    @Override
    public int getSearchType() {
        return 0;
    }

    @Override
    public int getThreadCount(Cursor cursor, MessageListItemViewBase view) {
        return 1;
    }

    /**
     * True only when mSelectedCount is zero or more.
     */
    @Override
    public boolean isMultiSelectMode() {
        return mSelectedCount >= 0;
    }

    @Override
    public boolean isSendReceive() {
        return false;
    }

    @Override
    public void notifyDataCallback() {

    }

    @Override
    public Account getCurrentAccount() {
        // May return null after "all accounts" is chosen in the account popup.
        return mAccount;
    }

    @NonNull
    private <T extends View> T findViewById(@IdRes int layout) {
        return (T) mView.findViewById(layout);
    }

}
