/*
 * Lists the mail exchanged between the current account and one contact, with one row per message
 * and swipe actions on each row. onResume and any account change call restartLoader;
 * onCreateLoader then queries the email provider, putting a page size in the URI path and a filter
 * built by getSelection, and onLoadFinished swaps the resulting cursor into the adapter. The
 * footer row raises the page size by STATS_LIMIT while isNotShow reports more matching rows than
 * the adapter holds, and notShowSet drives the footer text. Open messages step backward and
 * forward through previous and next, which look up the current row by its MessageReference.
 */
package cn.cj.pe.fragment;

import android.app.Activity;
import android.content.ContentResolver;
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
import cn.cj.pe.activity.ActivityListener;
import cn.cj.pe.activity.FoldInfoUtil;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.attachment.LargeAttachment;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.event.DeleteEvent;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.provider.EmailProvider;
import cn.cj.pe.search.SqlQueryBuilder;
import cn.cj.pe.task.AsyncTask;
import cn.cj.pe.view.AccountPopupWindow;
import cn.cj.pe.view.messagelistitem.IItemViewClickListener;
import cn.cj.pe.view.messagelistitem.IItemViewOperate;
import cn.cj.pe.view.messagelistitem.ItemViewEventType;
import cn.cj.pe.view.messagelistitem.MessageListAdapter;
import cn.cj.pe.view.messagelistitem.MessageListItemViewBase;

import com.melteza.account.util.AccountManager;
import com.melteza.alarm.EmailAlarmManager;

import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.library.PullToRefreshBase;
import ralrivia.library.view.CustomDurationSwipeListView;
import ralrivia.mail139.common.base.BaseFragment;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.ActionBarTitle;
import ralrivia.mail139.common.view.BottomBarView;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.mail139.common.view.M9PullToRefreshSwipeListView;
import ralrivia.swipelistview.SwipeListView;
import ralrivia.swipelistview.SwipeListViewListener;
import ralrivia.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 联系人邮件Fragment
 */
public class MessageContactFragment extends BaseFragment implements
        View.OnClickListener, IMessageViewListener, LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, IItemViewClickListener, IItemViewOperate {


    // 设定的查询条数
    private static final int STATS_LIMIT = 100;
    /**
     * Columns requested for each row; getMessageReference, getMessageAtPosition, isReadAtPostion
     * and isFlaggedAtPostion read account_uuid, name, uid, folder_id, read and flagged from
     * cursors built with this projection.
     */
    public static final String[] THREADED_PROJECTION = {
            "id",
            "uid",
            "internal_date",
            "subject",
            "date",
            "sender_list",
            "to_list",
            "cc_list",
            "read",
            "flagged",
            "isbill",
            "grand",
            "attachment_count",
            "rel_attachment_count",
            "folder_id",
            "preview",
            "root",
            "account_uuid",
            "name",
            "xrm_flags",
            "message_id"
    };
    /**
     * Static, so one listener is shared by every instance; previous and next report first and last
     * results to whichever listener was set most recently.
     */
    private static IRefreshResultListener resultListener;
    /**
     * -1 means not in multi-select mode; isMultiSelectMode, setBottomBarView and the refresh
     * callback all compare against zero.
     */
    private int mSelectedCount = -1;
    /**
     * Handed to the adapter through getSelectedSet; the list itself never changes in this
     * fragment.
     */
    @NonNull
    private Set<Long> mSelected = new HashSet<>();
    /**
     * Holds the host activity when it implements MessageContactListener, otherwise null, in which
     * case opening a message does nothing.
     */
    private MessageContactListener mFragmentListener;
    /**
     * Always empty here; getSearchKey returns it to the adapter.
     */
    @NonNull
    private String searchKey = "";

    private AccountloadingDialog accountloadingDialog;
    private ImageView mActionBarExpansion;
    private M9PullToRefreshSwipeListView mPullToRefreshView;
    private Account mAccount;
    private Account[] mAccounts;
    private AccountPopupWindow mAccountPopupWindow;
    private ActionBarTitle mActionBar;
    private HeadIcon mActionBarLeft, mActionBarRight, searchBotton;
    private TextView mActionBarRightText;
    private TextView mSubTitle, mSubCenterTitle, mSecendTitle;
    private BottomBarView mBottomBarView;
    private View mListViewBackground;
    private View mFooterView;
    private SwipeListView mListView;
    private MessageListAdapter mAdapter;

    /**
     * animation_up rotates the dropdown arrow from 0 to 180 degrees and animation_down from 180 to
     * 360, so the two together bring it back to its starting orientation.
     */
    private RotateAnimation animation_up, animation_down;
    /**
     * True while the arrow points in its starting direction; doArrowAnimation flips it after each
     * animation.
     */
    private boolean up = true;
    private final ActivityListener mListener = new MessageListActivityListener();
    /**
     * Set once the list is known to hold every matching row. It is cleared on account change so
     * the new account starts out offering "load more", and notifyDataCallback reads it to pick the
     * footer text.
     */
    private boolean notShowSet = false;
    /**
     * False from restartLoader until onLoadFinished runs, so it marks a load in progress.
     */
    private boolean isLoadFinished;
    /**
     * The page size placed in the loader URI. It grows by STATS_LIMIT on each footer tap, goes
     * back to STATS_LIMIT on account change and is set to the adapter's row count in
     * notifyDataCallback.
     */
    private int limitNum = STATS_LIMIT;

    private Activity mContext;
    private View mView;
    private MessagingController mController;
    private ContactInfo mContactInfo;
    /**
     * First visible row, recorded each time scrolling stops.
     */
    private int visiblePosition = 0;
    private int downPostion;
    private LayoutInflater mInflater;


    /**
     * Sets the receiver for first and last results sent from previous and next; it is stored in a
     * static field, so it outlives this fragment.
     */
    public static void setResultListener(IRefreshResultListener listener) {
        resultListener = listener;
    }


    /**
     * Plays the arrow animation that matches the current direction and then flips up. It is called
     * when the title is tapped and again when the popup is dismissed, so the arrow turns once on
     * open and once on close.
     */
    private void doArrowAnimation() {
        if (up) {
            arrowAnimation();
            up = false;
        } else {
            arrowAnimation();
            up = true;
        }
    }

    /**
     * With up true the arrow turns 0 to 180; otherwise it turns 180 to 360. setFillAfter keeps the
     * arrow at its final angle between the two.
     */
    private void arrowAnimation() {
        if (up) {
            mActionBarExpansion.startAnimation(animation_up);
        } else {
            mActionBarExpansion.startAnimation(animation_down);
        }
    }

    /**
     * 创建联系人邮件fragment
     * @param contactInfo 需要查询相关邮件的联系人
     */
    @NonNull
    public static MessageContactFragment newInstance(ContactInfo contactInfo) {
        // The contact is stored under "click_contact_info", the same key onCreate reads it back
        // from, so it is kept when the fragment is recreated from its arguments.
        MessageContactFragment fragment = new MessageContactFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("click_contact_info", contactInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the controller, the account list and the default
        // account are ready when the action bar and popup are built.
        mContext = getActivity();
        try {
            // A host that doesn't implement MessageContactListener raises ClassCastException; it
            // is swallowed and mFragmentListener stays null.
            mFragmentListener = (MessageContactListener) mContext;
        } catch (ClassCastException e) {
        }
        mController = MessagingController.getInstance(mContext.getApplication());
        mAccounts = AccountManager.getInstance().getAllAccounts(mContext);
        mAccount = Preferences.getPreferences(mContext).getDefaultAccount();
        if (getArguments() != null) {
            mContactInfo = (ContactInfo) getArguments().getSerializable("click_contact_info");
        }
        // Registers this fragment with the message view, which then calls previous and next on it
        // to step through this list.
        MessageViewFragment.setMessageViewListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The init calls depend on their order. findViewById needs mView inflated first;
        // initActionBar must run before initAccountPopupWindow because the popup's callback writes
        // mSecendTitle; initPullToRefresh must run before initListView because the list comes from
        // the pull view; initListView must run before initAdapter.
        mInflater = inflater;
        mView = inflater.inflate(R.layout.pe_sdk_fragment_message_contact, container, false);
        initActionBar();
        initAnimation();
        initAccountPopupWindow();
        initPullToRefresh();
        initListView();
        initAdapter();
        return mView;
    }

    private void initAdapter() {
        // The fragment is passed twice, as the item click listener and as the IItemViewOperate
        // that answers the adapter's questions about selection, account and display.
        mAdapter = new MessageListAdapter( mContext, this, this);
        // The footer is added before setAdapter, which older ListView versions require. Because
        // the footer is a list row, onItemClick has to tell it apart from message rows.
        mListView.addFooterView(getFooterView(mListView));
        mListView.setAdapter(mAdapter);
    }

    private View getFooterView(ViewGroup parent) {
        // The footer is inflated once and cached. Its FooterViewHolder is stored as the view tag
        // so onItemClickFooterView and notifyDataCallback can read and change the footer text.
        if (mFooterView == null) {
            mFooterView = mInflater.inflate(R.layout.pe_sdk_message_list_item_footer, parent, false);
            final FooterViewHolder holder = new FooterViewHolder();
            holder.listFoot = mFooterView.findViewById(R.id.list_footview);
            holder.searchFoot = mFooterView.findViewById(R.id.search_footview);
            holder.main = (TextView)mFooterView.findViewById(R.id.main_text);
            holder.mainView = (ImageView) mFooterView.findViewById(R.id.main_view);
            holder.searchMain = (TextView)mFooterView.findViewById(R.id.search_text);
            holder.searchMainView = (ImageView) mFooterView.findViewById(R.id.search_view);
            holder.main.setText(getString(R.string.pe_sdk_message_list_load_more_messages_action));
            mFooterView.setTag(holder);
        }
        return mFooterView;
    }

    private void initListView() {
        // The swipe list is the refreshable view inside the pull-to-refresh wrapper, so
        // mPullToRefreshView must already be assigned.
        mListView = mPullToRefreshView.getRefreshableView();
        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);
        mListView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mListView.setFastScrollEnabled(false);
        mListView.setScrollingCacheEnabled(false);
        mListView.setOnItemClickListener(this);
        mListView.setSelector(getResources().getDrawable(R.drawable.pe_sdk_transparent));
        mListView.setSwipeOpenOnLongPress(false);
        mListView.setCacheColorHint(0xffffff);
        mListView.setSwipeMode(3);
        mListView.setOnSwipeScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state is recorded, so visiblePosition holds the first row where
                // scrolling stopped, not the intermediate rows.
                if (scrollState == SCROLL_STATE_IDLE) {
                    visiblePosition = mListView.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mListView.setSwipeListViewListener(new SwipeListViewListener() {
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

            @Override
            public void onChoiceChanged(int position, boolean selected) {

            }

            @Override
            public int onChangeSwipeMode(int position) {
                return -1;
            }
        });
    }


    /**
     * Negative positions are ignored, as is any call made before the list view exists.
     */
    public void setSelection(int position) {
        if (mListView != null && position >= 0) {
            mListView.setSelection(position);
        }
    }

    private void initPullToRefresh() {
        mListViewBackground = findViewById(R.id.list_background);
        mPullToRefreshView = (M9PullToRefreshSwipeListView) findViewById(R.id.message_list);
        // The background view is the wrapper's empty view, so it is shown while the adapter has no
        // rows.
        mPullToRefreshView.setDuration(1.2f);
        mPullToRefreshView.setEmptyView(mListViewBackground);
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<CustomDurationSwipeListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<CustomDurationSwipeListView> refreshView) {
                // The refresh callback fetches nothing. It ends the refresh animation at once,
                // shows a toast when offline, and in multi-select mode also disables further
                // pulls.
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
        mPullToRefreshView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<CustomDurationSwipeListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<CustomDurationSwipeListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Swiped-open rows are closed when a pull begins so an open row isn't dragged down
                // with the list; any failure here is only logged.
                if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
                    try {
                        mListView.closeOpenedItems();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Pulling starts disabled; setPullToRefreshEnabled is the only switch, choosing between
        // PULL_FROM_START and DISABLED.
        setPullToRefreshEnabled(false);
    }


    private void setPullToRefreshEnabled(boolean enabled) {
        mPullToRefreshView.setMode(enabled ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
    }

    private void initAccountPopupWindow() {
        mAccountPopupWindow = new AccountPopupWindow(mContext, true);
        mAccountPopupWindow.setDownAccount(mAccount);
        mAccountPopupWindow.setOnAccountClickListener(new AccountPopupWindow.OnAccountClickListener() {

            @Override
            public void onAccountClick(Account account) {
                // The old account is kept so that a reload happens only when a different Account
                // object is picked; tapping the current account again changes nothing.
                Account old = mAccount;
                // A null account clears mAccount and shows the all-mail title instead of a sender
                // name.
                if (account != null) {
                    mAccount = account;
                    mSecendTitle.setText(account.getSendEmailName());
                } else {
                    mAccount = null;
                    mSecendTitle.setText(getString(R.string.pe_sdk_contact_message_all));
                }
                // 若是切换的账户不同则重新加载
                if (mAccount != old) {
                    // The paging state is reset so the new account starts with a fresh first page
                    // and a "load more" footer.
                    notShowSet = false;
                    limitNum = STATS_LIMIT;
                    restartLoader();
                }
            }

            @Override
            public void onDismiss() {
                doArrowAnimation();
            }
        });
    }

    private void initAnimation() {
        // Both rotations pivot on the view's centre (0.5 of its own width and height) and last 200
        // ms.
        animation_up = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation_up.setDuration(200);
        animation_up.setFillAfter(true);

        animation_down = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation_down.setDuration(200);
        animation_down.setFillAfter(true);
    }

    private void initActionBar() {
        mActionBar = (ActionBarTitle) findViewById(R.id.actionbar_title);
        ImageView actionBarLogo = (ImageView) findViewById(R.id.actionbar_logo);
        actionBarLogo.setVisibility(View.GONE);
        mBottomBarView = (BottomBarView) findViewById(R.id.bottombar_message_contact);


        // Any items already in the bottom bar are cleared; setBottomBarView adds items only in
        // multi-select mode.
        mBottomBarView.removeAllViews();
        mBottomBarView.removeAllChildItem();

        mActionBarLeft = (HeadIcon) findViewById(R.id.actionbar_left_view);
        mActionBarRight = (HeadIcon) findViewById(R.id.actionbar_right_view);
        mActionBarRightText = (TextView) findViewById(R.id.action_right_tv);
        searchBotton = (HeadIcon) findViewById(R.id.search);
        mActionBarExpansion = (ImageView) findViewById(R.id.actionbar_expansion_view);
        mSubTitle = (TextView) findViewById(R.id.actionbar_sub_title);
        mSubCenterTitle = (TextView) findViewById(R.id.actionbar_sub_title_center);
        mSecendTitle = (TextView) findViewById(R.id.actionbar_title_secondary);
        setBottomBarView();
        mSecendTitle.setVisibility(View.VISIBLE);
        mActionBarExpansion.setVisibility(View.VISIBLE);
        searchBotton.setVisibility(View.GONE);
        SkinManager.getInstance().setImageViewResource(mActionBarLeft.getImageView(), "pe_sdk_ic_actionbar_back");
        DrawableUtil.setViewSimpleSelector(mContext, mActionBarLeft);
        DrawableUtil.setViewSimpleSelector(mContext, mActionBarRightText);
        SkinManager.getInstance().setTitleTextColor(mSubTitle, true);
        SkinManager.getInstance().setTitleTextColor(mSubCenterTitle, true);

        SkinManager.getInstance().setViewBackgroundColor(mActionBar, false);
        SkinManager.getInstance().setTitleTextColor(mSecendTitle, true);
        SkinManager.getInstance().setImageViewResource(mActionBarExpansion, "pe_sdk_ic_actionbar_dropdown");
        mActionBarLeft.setOnClickListener(this);
        mActionBar.setOnClickListener(this);
        mActionBarRightText.setOnClickListener(this);
        mActionBarRight.setOnClickListener(this);
        mActionBarRight.setVisibility(View.GONE);
        searchBotton.setOnClickListener(this);
        mSubTitle.setText(R.string.pe_sdk_contact_message);
        // With no default account the secondary title keeps its layout text.
        if (mAccount != null) {
            mSecendTitle.setText(mAccount.getSendEmailName());
        }
        // The dropdown arrow shows only when there is more than one account, the same condition
        // onClick checks before it opens the account popup.
        if (mAccounts.length > 1) {
            mActionBarExpansion.setVisibility(View.VISIBLE);
        } else {
            mActionBarExpansion.setVisibility(View.GONE);
        }
    }

    private void setBottomBarView() {
        // Outside multi-select mode (mSelectedCount below zero) the bar is left empty.
        if (mSelectedCount < 0) {
            return;
        }
        if (mBottomBarView != null) {
            // The items aren't rebuilt while one of the bar's popups is showing, so the menu
            // doesn't change under the user.
            if (mBottomBarView.isShowingPopupWindow())
                return;
            mBottomBarView.removeAllViews();
            mBottomBarView.removeAllChildItem();

            // Items added under "" are top-level. The MORE items "readItem" and "flagItem" are
            // groups, and the NEVER items added with a group's key as parent become entries inside
            // that group.
            mBottomBarView.addItem("",
                    BottomBarView.createItem("readItem",
                            R.drawable.pe_sdk_selector_bottombar_read_unread, BottomBarView.ItemType.MORE,
                            "已读/未读"));
            mBottomBarView.addItem("readItem",
                    BottomBarView.createItem("unread",
                            R.drawable.pe_sdk_selector_bottombar_unread,
                            BottomBarView.ItemType.NEVER, "标记未读", R.layout.pe_sdk_message_view_more_options_item));
            mBottomBarView.addItem("readItem",
                    BottomBarView.createItem("read",
                            R.drawable.pe_sdk_selector_bottombar_read,
                            BottomBarView.ItemType.NEVER, "标记已读", R.layout.pe_sdk_message_view_more_options_item));

            mBottomBarView.addItem("", BottomBarView.createItem("flagItem",
                    R.drawable.pe_sdk_selector_bottombar_flag,
                    BottomBarView.ItemType.MORE, "星标"));
            mBottomBarView.addItem("flagItem", BottomBarView.createItem("flag",
                    R.drawable.pe_sdk_selector_bottombar_unflag,
                    BottomBarView.ItemType.NEVER, "标记星标", R.layout.pe_sdk_message_view_more_options_item));
            mBottomBarView.addItem("flagItem", BottomBarView.createItem("unflag",
                    R.drawable.pe_sdk_selector_bottombar_flag,
                    BottomBarView.ItemType.NEVER, "取消星标", R.layout.pe_sdk_message_view_more_options_item));

            // Move is offered only when the account's store URI doesn't start with "pop".
            if(mAccount != null && !mAccount.getStoreUri().startsWith("pop")) {
                mBottomBarView.addItem("", BottomBarView.createItem("move",
                        R.drawable.pe_sdk_selector_bottombar_move,
                        BottomBarView.ItemType.ALWAYS, "移动"));
            }
            mBottomBarView.addItem("", BottomBarView.createItem("delete",
                    R.drawable.pe_sdk_selector_bottombar_deleted,
                    BottomBarView.ItemType.ALWAYS, "删除"));

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list, so changes made elsewhere, such as flags or deletions in
        // the message view, appear on return.
        restartLoader();
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        // Back uses the activity's own back handling.
        if (id == R.id.actionbar_left_view) {
            getActivity().onBackPressed();
        } else if (id == R.id.actionbar_title) {
            // The title toggles the account popup; each tap also turns the arrow, and dismissing
            // the popup turns it back through onDismiss.
            if (mAccounts.length > 1) {
                doArrowAnimation();
                if (!mAccountPopupWindow.isShowing()) {
                    mAccountPopupWindow.show(mActionBar, false, true);
                } else {
                    mAccountPopupWindow.dismiss();
                }
            }
        }
    }

    public void restartLoader() {
        isLoadFinished = false;
        if (mListView != null) {
            mListView.closeOpenedItems();
        }
        // One loader id for the one list: switching accounts replaces the previous account's loader.
        // Swiped-open rows are closed first so no stale row stays open over new data.
        getLoaderManager().restartLoader(0, null, this);

    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The URI path carries the account uuid and the current page size limitNum; isNotShow
        // builds the same path with 0 in that slot.
        String path = "account/" + mAccount.getUuid() + "/messages/contact/" + limitNum;
        Uri uri = EmailProvider.getAuthUri(path);
        // Rows come newest first by internal_date, and id breaks ties so rows keep a stable order
        // when dates are equal.
        String sql = getSelection();
        return new CursorLoader(mContext, uri, THREADED_PROJECTION, sql, null, "internal_date DESC, id DESC");
    }

    @NonNull
    private String getSelection() {
        StringBuilder stringBuilder = new StringBuilder();
        // Rows are limited to the account's sent folder, INBOX and each folder from
        // FoldInfoUtil.getCustomerFolder, joined by OR inside one parenthesis; the contact filter
        // is then ANDed after that parenthesis.
        stringBuilder.append("(folder_id = " + SqlQueryBuilder.getFolderId(mAccount, mAccount.getSentFolderName()) + " OR folder_id = " + SqlQueryBuilder.getFolderId(mAccount, "INBOX"));
        List<String> customerFolderList = FoldInfoUtil.getCustomerFolder(mAccount);
        for (String folderName : customerFolderList) {
            stringBuilder.append(" OR folder_id=" + SqlQueryBuilder.getFolderId(mAccount, folderName));
        }
        stringBuilder.append(")");
        // Without a contact only the folder filter applies.
        if (mContactInfo != null) {
            List<String> contactsEmails = mContactInfo.getEmails();
            // 联系人邮箱包含当前账号地址时
            if (contactsEmails.contains(mAccount.getEmail())) {
                // Mail addressed to oneself is matched by requiring the account address in both
                // sender_list and to_list.
                String accountEmail = escapeSql(mAccount.getEmail());
                stringBuilder.append(" AND ");
                stringBuilder.append("sender_list like '%" + accountEmail + "%'");
                stringBuilder.append(" AND ");
                stringBuilder.append("to_list like '%" + accountEmail + "%'");
            } else {
                // Each pair of an account address and a contact address adds one clause matching
                // mail in either direction. With account addresses A1, A2 and contact address C
                // the result is (C sent, A1 in To or Cc) OR (A1 sent, C in To or Cc), followed by
                // OR and the same pair of tests for A2. That makes 2 × 1 = 2 grouped clauses in
                // total.
                StringBuilder query = new StringBuilder();
                List<String> accountContacts = mAccount.getAllEmailAddress();
                for (int i = 0; i < accountContacts.size(); i++) {
                    String accountContact = escapeSql(accountContacts.get(i));
                    for (int j = 0; j < contactsEmails.size(); j++) {
                        String contactEmail = escapeSql(contactsEmails.get(j));
                        query.append("(");
                        query.append("(");
                        query.append("sender_list like '%" + contactEmail + "%'");
                        query.append(" AND (");
                        query.append("to_list like '%" + accountContact + "%'");
                        query.append(" OR ");
                        query.append("cc_list like '%" + accountContact + "%'");
                        query.append(")");
                        query.append(")");
                        query.append(" OR ");
                        query.append("(");
                        query.append("sender_list like '%" + accountContact + "%'");
                        query.append(" AND (");
                        query.append("to_list like '%" + contactEmail + "%'");
                        query.append(" OR ");
                        query.append("cc_list like '%" + contactEmail + "%'");
                        query.append(")");
                        query.append(")");
                        query.append(")");
                        // OR goes between clauses only, never after the last; the check on i below
                        // does the same across account addresses.
                        if (j < contactsEmails.size() - 1) {
                            query.append(" OR ");
                        }
                    }
                    if (i < accountContacts.size() - 1) {
                        query.append(" OR ");
                    }

                }
                // If either address list is empty, no clause is built and only the folder filter
                // remains.
                if (!TextUtils.isEmpty(query)) {
                    stringBuilder.append(" AND (" + query + ")");
                }
            }
        }
        return stringBuilder.toString();
    }

    // 转义单引号，避免地址中的引号破坏SQL语句
    private static String escapeSql(String value) {
        // Each single quote is doubled, so a'b becomes a''b inside the quoted LIKE pattern; null
        // is passed through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    private List<String> getContactsContainsAccountEmail(List<String> emails, List<String> contactsEmails) {
        List<String> list = new ArrayList<String>();
        if(emails == null || contactsEmails == null){
            return list;
        }

        for (String contactsEmail : contactsEmails) {
            if(emails.contains(contactsEmail) && !list.contains(contactsEmail)){
                list.add(contactsEmail);
            }
        }
        return list;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor leaves the adapter as it was, but the load is still marked finished.
        if (cursor != null) {
            MessageListDataManager adCursorManage = MessageListDataManager.getInstance();
            // The cursor is wrapped by MessageListDataManager before the adapter gets it;
            // swapCursor replaces the previous cursor.
            MessageListDataManager.AdCursor adCursor = adCursorManage.derectorAdCursor(cursor, false);
            mAdapter.swapCursor(adCursor);
            // The first load that finds no more rows than the adapter holds sets notShowSet and
            // refreshes the adapter, so the footer can switch to its no-more text. isNotShow runs
            // a second query for this check, but only until notShowSet is set.
            if (!notShowSet && !isNotShow()) {
                notShowSet = true;
                notifyData();
            }

        }
        // Set after the swap, so it also marks loads that produced no cursor.
        isLoadFinished = true;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader resets so the list doesn't keep reading a
        // closed cursor.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
        // The footer is matched by identity against the cached view.
        if (view == mFooterView) {
            onItemClickFooterView(view);
        } else {
            // 邮件项
            openMessageAtPosition(position - 1);
        }
    }

    private void onItemClickFooterView(@NonNull View view) {
        FooterViewHolder holder = (FooterViewHolder) view.getTag();
        final String loading = getString(R.string.pe_sdk_status_loading_more);
        final String noMore = getString(R.string.pe_sdk_status_loading_no_more);
        // Taps are ignored while the footer reads no-more or loading, so repeated taps can't start
        // overlapping loads or raise the limit twice.
        if (noMore.equals(holder.main.getText())) {
            return;
        }
        if (loading.equals(holder.main.getText())) {
            return;
        }
        // The loading text is set before isNotShow runs its query, and it also blocks taps during
        // the reload. It stays until notifyDataCallback or the no-more branch changes it.
        holder.main.setText(loading);
        // When there are no more rows, the footer switches to no-more and notShowSet is set.
        // Otherwise the page grows, for example from a limit of 100 with 130 matching rows to 200,
        // and the loader restarts.
        if (!isNotShow()) {
            ToastUtils.show(noMore);
            holder.main.setText(noMore);
            notShowSet = true;
        } else {
            limitNum += STATS_LIMIT;
            restartLoader();
        }

    }

    private boolean isNotShow() {
        // Runs the same selection with 0 in the limit slot, asking only for uid, synchronously on
        // the calling thread.
        String path = "account/" + mAccount.getUuid() + "/messages/contact/0";
        Uri uri = EmailProvider.getAuthUri(path);
        String sql = getSelection();
        ContentResolver resolver = mContext.getContentResolver();
        // Uses the same sort order as onCreateLoader.
        Cursor query = resolver.query(uri, new String[]{"uid"}, sql, null, "internal_date DESC, id DESC");
        boolean notShow = false;
        if (query != null && mAdapter != null) {
            LogUtil.i("jinhui",mAdapter.getCount()  + "---" +query.getCount());
            // Returns true only when the adapter holds fewer rows than the count query; for
            // example, 100 shown of 130 gives true. A null cursor or missing adapter gives false.
            if (mAdapter.getCount() < query.getCount()){
                notShow = true;
            }

        }
        // The count cursor is closed here whatever the result.
        if (query != null) {
            query.close();
        }
        return notShow;
    }

    private MessageReference getMessageReference(int position) {
        // Returns null before the adapter exists or when there is no row at the position.
        // Otherwise the adapter's item is its cursor, moved to the position.
        if (mAdapter == null) {
            return null;
        }
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        if (cursor == null) {
            return null;
        }
        // The cursor is moved to the position again before reading, so the fields come from that
        // row.
        cursor.moveToPosition(position);
        MessageReference ref = new MessageReference();

        ref.accountUuid = cursor.getString(cursor.getColumnIndex("account_uuid"));
        ref.folderName = cursor.getString(cursor.getColumnIndex("name"));
        ref.uid = cursor.getString(cursor.getColumnIndex("uid"));
        return ref;
    }


    /**
     * Caches the footer's child views; listFoot, searchFoot and the search views are looked up but
     * only main is changed in this fragment.
     */
    static class FooterViewHolder {
        public View listFoot;
        public View searchFoot;

        public TextView main;
        public ImageView mainView;
        public TextView searchMain;
        public ImageView searchMainView;
    }


    @Override
    public void onItemViewClick(View v, @NonNull ItemViewEventType type) {
        // The row the swipe started on is read from the list. Its swipe is closed and any other
        // open rows are shut before the action runs.
        downPostion = mListView.getDownPostion();
        mListView.closeAnimate(downPostion);
        try {
            // Any failure while closing rows is only logged, so the action below still runs.
            mListView.closeOpenedItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (type) {
            case BACK_FLAG:
                // Each toggle inverts the row's current state, so an unflagged row becomes
                // flagged. The list positions used here are one ahead of cursor positions, hence
                // the minus one.
                boolean isFlagged = !isFlaggedAtPostion(downPostion - 1);
                setFlag(downPostion - 1, Flag.FLAGGED, isFlagged);
                break;
            case BACK_READ:
                // Same toggle for SEEN: an unread row is marked read and a read row unread.
                boolean isRead = !isReadAtPostion(downPostion - 1);
                setFlag(downPostion - 1, Flag.SEEN, isRead);
                break;
            case BACK_MOVE:
                getMessageAtPosition(downPostion - 1);
                break;
            case BACK_DELETE:
                // The row is animated away before the message is deleted.
                mListView.dismiss(downPostion);
                onDelete(getMessageAtPosition(downPostion - 1));
                break;
            case BACK_FORWARD:
                final Message mess = getMessageAtPosition(downPostion - 1);
                // The large-attachment lookup reads the local store, so it runs in a background
                // task rather than on the click thread.
                AsyncTask asyncTask = new AsyncTask() {
                    @Override
                    public void doWork() {
                        ArrayList<LargeAttachment> largeAttachment = null;
                        try {
                            // A MessagingException is logged and leaves the list null, which falls
                            // back to a plain forward.
                            largeAttachment = mAccount.getLocalStore().getlargeAttachment("", mess.getUid());
                        } catch (MessagingException e) {
                            e.printStackTrace();
                        }
                        // Forwarding includes the large attachments only when the lookup returns a
                        // non-empty list; a null or empty result forwards without them.
                        if (largeAttachment == null) {
                            MessageCompose.actionForward(mContext, mAccount, mess, null);
                            return;
                        }
                        if (largeAttachment.size() > 0) {
                            MessageCompose.actionForwardHasLargeAttr(mContext, mAccount, mess, null, largeAttachment);
                        } else {
                            MessageCompose.actionForward(mContext, mAccount, mess, null);
                        }
                    }
                };
                asyncTask.execute();
                break;
            case BACK_TASK:
                final Message m = getMessageAtPosition(downPostion - 1);
                // The reference's uid is replaced by the message's Message-ID before the alarm
                // state is checked, so the alarm check is keyed by Message-ID, not by the local
                // uid.
                MessageReference messageRef = getReferenceForPosition(downPostion - 1);
                try {
                    messageRef.uid = m.getMessageId();
                } catch (MessagingException e) {
                    e.printStackTrace();
                }
                // The alarm manager reports the task state stored for this reference.
                EmailAlarmManager.AlarmType alarmType = EmailAlarmManager.getInstance(mContext).checkState(messageRef);
                setTaskFlag(m, alarmType, messageRef, false);

                break;
            default:
                break;
        }
    }

    private void setTaskFlag(final Message m, @NonNull EmailAlarmManager.AlarmType alarmType, MessageReference messageRef, boolean isFromMainR) {
    }

    private void showLoadingDialog(Context mContext, int message, int p, boolean unclosable) {
        try {
            if (accountloadingDialog != null) {
                accountloadingDialog.dismiss();
            }
            int resIcon = p;
            accountloadingDialog = new AccountloadingDialog(mContext, unclosable, message, resIcon);
            accountloadingDialog.setCanceledOnTouchOutside(!unclosable);
            accountloadingDialog.show();
        } catch (Exception e) {
        }
    }


    private void showToastDialog(Context mContext, int messageId, int resId) {
        try {
            final AccountloadingDialog mToastDialog = new AccountloadingDialog(mContext, false, messageId, resId);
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


    /**
     * Refreshes the adapter's rows; the notShowSet state is read afterwards in notifyDataCallback.
     */
    public void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the message at the cursor position and passes its database id as a one-element list to
     * the controller; a position with no message is ignored.
     */
    private void setFlag(int position, Flag flag, boolean newState) {
        Message message = getMessageAtPosition(position);
        if (message != null) {
            long id = message.getId();
            MessagingController.getInstance(mContext.getApplication())
                    .setFlag(mAccount, Collections.singletonList(id), flag, newState);

        }
    }

    /**
     * Any failure, including a missing adapter or an empty cursor, returns false, as does a read
     * column not equal to 1.
     */
    public boolean isReadAtPostion(int position) {
        try {
            Cursor cursor = (Cursor) mAdapter.getItem(position);
            if (cursor.getCount() > 0) {
                int readColumn = cursor.getColumnIndex("read");
                // getColumnIndex returns -1 for a missing column, and -1 is never above the column
                // count, so a missing column still reaches getInt.
                if (cursor.getColumnCount() >= readColumn) {
                    return cursor.getInt(readColumn) == 1;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Unlike isReadAtPostion, this has no try block, so a null adapter or cursor raises an
     * exception here.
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
     * A null message, for example from a position with no row, deletes nothing and shows no toast.
     */
    private void onDelete(Message message) {
        if (message != null) {
            List<Message> messages = new ArrayList<Message>();
            messages.add(message);
            onDelete(messages);
        }
    }

    /**
     * The toast is shown and DeleteEvent is posted right after deleteMessages is called. Other
     * EventBus subscribers receive the event and can refresh their own lists.
     */
    private void onDelete(List<Message> messages) {
        MessagingController controller = MessagingController.getInstance(mContext.getApplication());
        controller.deleteMessages(messages, null);
        ToastUtils.showShort("邮件已删除");
        // Other EventBus subscribers receive the event and can refresh their own lists.
        EventBus.getDefault().post(new DeleteEvent());

    }


    private Message getMessageAtPosition(int position) {
        // -1 arises when the first list row is tapped and one is subtracted; it has no cursor row.
        if (position == -1) {
            return null;
        }
        // The move result is ignored; a position equal to the row count is caught just below, so
        // rows past the end return null.
        Cursor cursor = mAdapter.getCursor();
        cursor.moveToPosition(position);
        // 位置超出游标范围时返回空
        if (cursor.getCount() == position) {
            return null;
        }
        String uid = null;
        try {
            // A failure reading uid is logged and treated as no message.
            uid = cursor.getString(cursor.getColumnIndex("uid"));
        } catch (Exception e) {
            LogUtil.e("139PE", "Something went wrong while getting UID ", e);
            return null;
        }
        LocalStore.LocalFolder folder = null;
        if (!TextUtils.isEmpty(uid)) {
            // The account is found from the row's account_uuid, not from mAccount, so a row from
            // another account resolves against its own store.
            String accountUuid = cursor.getString(cursor.getColumnIndex("account_uuid"));
            Account account = Preferences.getPreferences(mContext).getAccount(accountUuid);
            long folderId = cursor.getLong(cursor.getColumnIndex("folder_id"));
            try {
                if (account != null) {
                    // The folder is found by the row's folder_id and opened with mode 0 before the
                    // message is fetched; any failure here returns null.
                    folder = account.getLocalStore().getFolderById(folderId);
                    folder.open(0);
                }
            } catch (Exception e) {
                folder = null;
            }
            // No account, or a folder that couldn't be found or opened, returns null.
            if (folder == null) {
                return null;
            }
            try {
                return folder.getMessage(uid);
            } catch (MessagingException e) {
                LogUtil.e("139PE", "Something went wrong while fetching a message", e);
                return null;
            }

        }
        return null;
    }


    /**
     * Like getMessageReference, but it reads the adapter's cursor directly and builds a reference
     * even if the move fails.
     */
    public MessageReference getReferenceForPosition(int position) {
        if (mAdapter == null) {
            return null;
        }
        // A null cursor isn't checked here.
        Cursor cursor = mAdapter.getCursor();
        cursor.moveToPosition(position);
        MessageReference ref = new MessageReference();

        ref.accountUuid = cursor.getString(cursor.getColumnIndex("account_uuid"));
        ref.folderName = cursor.getString(cursor.getColumnIndex("name"));
        ref.uid = cursor.getString(cursor.getColumnIndex("uid"));
        return ref;
    }


    /**
     * Finds the current row and opens the row before it; row 0 or a reference not in the list
     * opens nothing.
     */
    public void openPrevious(MessageReference ref) {
        int position = getPreviousPosition(ref);

        // Zero covers the first row and negative covers a reference not found.
        if (position <= 0) {
            return;
        }
        position--;
        openMessageAtPosition(position);
    }

    /**
     * Opens the following row. A reference not found, or one on the last row, opens nothing.
     */
    public void openNext(MessageReference ref) {
        int position = getNextPosition(ref);
        if (position < 0 || position == mAdapter.getCount() - 1) {
            return;
        }
        position++;
        // A row with view type -1 is passed over by stepping one further.
        if (mAdapter.getItemViewType(position) == -1) {
            position++;
        }
        openMessageAtPosition(position);
    }

    /**
     * An empty adapter counts as first, so previous does nothing then.
     */
    public boolean isFirst(@NonNull MessageReference ref) {
        MessageReference firstRef = mAdapter.isEmpty() ? null : getMessageReference(0);
        return mAdapter.isEmpty() || ref.equals(firstRef);
    }

    /**
     * An empty adapter also counts as last; otherwise the reference must equal the one built for
     * the final adapter row.
     */
    public boolean isLast(@NonNull MessageReference ref) {
        return mAdapter.isEmpty() || ref.equals(getMessageReference(mAdapter.getCount() - 1));
    }


    /**
     * Builds a reference for each adapter row in turn until one equals the given reference and
     * returns its index, or -1. The cost grows with the number of rows.
     */
    public int getNextPosition(MessageReference reference) {
        if (mAdapter == null) {
            return -1;
        }
        int numberOfMessages = mAdapter.getCount();
        for (int i = 0; i < numberOfMessages; i++) {
            MessageReference ref = getMessageReference(i);
            if (ref.equals(reference)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same linear search as getNextPosition; openPrevious does the stepping back.
     */
    public int getPreviousPosition(MessageReference reference) {
        if (mAdapter == null) {
            return -1;
        }
        int numberOfMessages = mAdapter.getCount();
        for (int i = 0; i < numberOfMessages; i++) {
            MessageReference ref = getMessageReference(i);
            if (ref.equals(reference)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * The listener always receives isFirst then isLast, so it can update its buttons even when how
     * is false. Only with how true does the list move to the previous message.
     */
    @Override
    public void previous(Object object, boolean how) {
        MessageReference messageRef = (MessageReference) object;
        if (resultListener != null) {
            // The listener is static and may be left over from another screen; it is skipped only
            // when it was never set.
            resultListener.previousResult(isFirst(messageRef), isLast(messageRef), how);
        }
        // With how false the call only reports first and last.
        if (!how) {
            return;
        }

        // There is no earlier row to open from the first message.
        if (isFirst(messageRef)) {
            return;
        }

        openPrevious(messageRef);
    }

    /**
     * Mirrors previous, but passes isLast first and isFirst second to nextResult, then opens the
     * following row when how is true and the message isn't last.
     */
    @Override
    public void next(Object object, boolean how) {
        MessageReference messageRef = (MessageReference) object;
        if (resultListener != null) {
            // nextResult receives isLast first and isFirst second.
            resultListener.nextResult(isLast(messageRef), isFirst(messageRef), how);
        }
        if (!how) {
            return;
        }

        if (isLast(messageRef)) {
            return;
        }

        openNext(messageRef);
    }

    /**
     * Builds the reference for the row and hands it to the host activity; nothing happens without
     * a row or a host listener.
     */
    private void openMessageAtPosition(int position) {
        MessageReference messageReference = getMessageReference(position);
        if (messageReference != null) {
            // The host activity does the opening through MessageContactListener.
            if (mFragmentListener != null) {
                mFragmentListener.openMessage(messageReference);
            }
        }
    }

    /**
     * True only when mSelectedCount is zero or more; it starts at -1.
     */
    @Override
    public boolean isMultiSelectMode() {
        return mSelectedCount >= 0;
    }

    @Override
    public Account getCurrentAccount() {
        return mAccount;
    }

    @NonNull
    @Override
    public Set<Long> getSelectedSet() {
        return mSelected;
    }

    @NonNull
    @Override
    public String getSearchKey() {
        return searchKey;
    }

    /**
     * Called through IItemViewOperate. It sets the footer text from notShowSet and resets limitNum
     * to the adapter's row count, so the next footer tap adds STATS_LIMIT to the rows actually
     * shown.
     */
    @Override
    public void notifyDataCallback() {
        // mFooterView must already be cached by getFooterView, which initAdapter ensures before
        // the adapter is attached.
        FooterViewHolder holder = (FooterViewHolder) mFooterView.getTag();
        if (notShowSet) {
            holder.main.setText(R.string.pe_sdk_status_loading_no_more);
        } else {
            holder.main.setText(R.string.pe_sdk_message_list_load_more_messages_action);
        }
        // For example, if 130 rows are loaded under a limit of 200, limitNum becomes 130.
        limitNum = mAdapter.getCount();
    }


    /**
     * Looks up views inside the inflated layout, not the activity, with an unchecked cast to
     * whatever type the caller assigns; mView must be set first.
     */
    @NonNull
    private <T extends View> T findViewById(@IdRes int id) {
        return (T) mView.findViewById(id);
    }

    /**
     * The host activity implements this to open a chosen message; onCreate picks it up by casting
     * the activity.
     */
    public interface MessageContactListener {
        void openMessage(MessageReference messageReference);
    }

    /**
     * Receives controller callbacks; most methods either defer to ActivityListener or do nothing.
     */
    class MessageListActivityListener extends ActivityListener {
        @Override
        public void remoteSearchAddMessage(Account account, String folderName, @NonNull Message message,
                                           final int numDone, final int numTotal) {
            // Passes each remote search hit to the controller using the fragment's current
            // account, not the account given in the callback.
            mController.UpdataSearchMail(mAccount, message.getUid(), folderName);

        }

        /**
         * These sync callbacks keep the base behaviour unchanged.
         */
        @Override
        public void synchronizeMailboxFinished(Account account, String folderName,
                                               final int totalMessagesInMailbox, final int numNewMessages, boolean onLine , int status) {
            super.synchronizeMailboxFinished(account, folderName, totalMessagesInMailbox, numNewMessages, onLine , status);
        }

        @Override
        public void isLoadAllMail(Account account, boolean isLoadAllMail, final String message){
            super.isLoadAllMail(account, isLoadAllMail, message);
        }

        @Override
        public void synchronizeMailboxFailed(Account account, String folderName,
                                             final String message,int status) {
            super.synchronizeMailboxFailed(account, folderName, message, status);
        }


        @Override
        public void synchronizeMailboxAddOrUpdateMessage(Account account, String folderName, Message message) {
            super.synchronizeMailboxAddOrUpdateMessage(account, folderName, message);
        }

        @Override
        public void folderStatusChanged(Account account, String folderName, int unreadMessageCount) {

            super.folderStatusChanged(account, folderName, unreadMessageCount);

        }


        /**
         * Remote search, progress and folder-list events are ignored here.
         */
        @Override
        public void remoteSearchFailed(Account acct, String folder, final String err) {

        }

        @Override
        public void enableProgressIndicator(boolean enable , String accountUuid) {

        }

        @Override
        public void remoteSearchServerQueryComplete(Account account, String folderName, int numResults) {

        }

        @Override
        public void remoteSearchStarted(Account acct, String folder) {

        }


        @Override
        public void remoteSearchFinished(Account acct, String folder, int numResults, List<Message> extraResults) {
        }


        @Override
        public void listFolders(boolean refreshfalse , Account account, Folder[] folders) {

        }
    }

    /**
     * IItemViewOperate answers for this list: no large-attachment uid list, no threading, folder
     * names unchanged, search type 0, and the send-receive view on.
     */
    @Override
    public List<String> getLargeAttUids() {
        return null;
    }

    /**
     * Level 0 is passed for threading.
     */
    @Override
    public int getMessageListThreadedLevel() {
        return 0;
    }

    @Override
    public String getFolderName(String folderName) {
        return folderName;
    }

    @Override
    public int getSearchType() {
        return 0;
    }

    @Override
    public boolean isSendReceive() {
        return true;
    }

    /**
     * Each row counts as one message, and previews use one line.
     */
    @Override
    public int getThreadCount(Cursor cursor, MessageListItemViewBase holder) {
        return 1;
    }

    @Override
    public int getPreviewLines() {
        return 1;
    }


}
