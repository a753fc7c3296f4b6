/*
 * Wraps a pull-to-refresh contact ListView with a letter index bar, a floating letter popup and an
 * expanded three-letter index, and keeps them in step with scrolling and taps. A pull gesture or
 * refresh() runs sysContact. That may ask for the contacts permission, starts the phone-contact
 * sync and then the web sync. The static ContactManager.loading flag blocks overlapping runs until
 * onCloseRefresh clears it on the main thread. Scroll callbacks read the first visible item to
 * move the popup and index bar. Index taps jump the list to the first item whose sort key starts
 * with the chosen letter.
 */
package ralrivia.contactlib.contacts.indexListView.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.cj.pe.R;

import ralrivia.contactlib.contacts.adapter.ContactAppAdapter;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.indexListView.util.StringMatcher;
import ralrivia.contactlib.contacts.interfaces.OnLoadContactsListener;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.syn.ContactSynBase;
import ralrivia.contactlib.contacts.syn.ContactSynMgr;
import ralrivia.contactlib.contacts.tools.ContactNotification;
import ralrivia.library.PullToRefreshBase;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.permissions.SimplePermissionTask;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.M9PullToRefreshListView;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.text.MessageFormat;
import java.util.List;

/**
 * Registers itself as the list's scroll and click listener and as the listener of both index
 * views, so all their events arrive through the methods below.
 */
public class ContactListView extends RelativeLayout
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, IndexBarView.OnIndexTouchListener, ExpIndexView.OnIndexClickListener {

    /**
     * Callback for row taps; it gets the item from getItem, which is null when the lookup fails,
     * plus the ListView position including header views.
     */
    public static interface ContactItemEventListener {
        public void onContactItemClick(Object c, int position, View view);
    }

    private BaseAdapter mAdapter;
    private ListView mListView;
    private IndexBarView mIndexBarView;
    private IndexPopView mIndexPopView;
    private ExpIndexView mExpIndexView;

    private String mKeyWords;
    /**
     * Set by any scroll-state change and cleared by onIndex, so the popup letter follows only
     * scrolls the user drives.
     */
    private boolean mTouchScroll = false;
    /**
     * Last clicked position in ListView coordinates, which count header views.
     */
    private int mCurrentPosition;
    // 是否显示弹框
    private boolean mIsShowPop = true;
    private ContactItemEventListener mEventListener;
    /**
     * Optional outside listener; each scroll callback is passed on to it after this view's own
     * handling.
     */
    private AbsListView.OnScrollListener mOnScrollListener;
    private M9PullToRefreshListView pullToRefreshListView;
    private PermissionHelper mPermissionHelper;
    private OnLoadContactsListener onLoadContactsListener;
    /**
     * The layout is inflated into this view here, but its children are looked up only in
     * onFinishInflate.
     */
    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.pe_sdk_hjl_exp_contact_list_view, this);
    }

    /**
     * 设置是否显示弹框
     */
    public void setShowPop(boolean isShowPop) {
        mIsShowPop = isShowPop;
    }

    @Override
    protected void onFinishInflate() {
        // initView must run first because addListener and setRefreshListener use the views it
        // finds.
        super.onFinishInflate();
        initView();
        addListener();
        setRefreshListener();
    }

    private void initView() {
        pullToRefreshListView = (M9PullToRefreshListView) findViewById(R.id.contact_list);
        // Rows, headers and selection all go through the inner ListView, not through the
        // pull-to-refresh wrapper.
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setDividerHeight(1);
        mListView.setSaveEnabled(false);
        mIndexPopView = (IndexPopView) findViewById(R.id.contact_list_center_box);
        mIndexBarView = (IndexBarView) findViewById(R.id.contact_index_bar_view);
        mExpIndexView = (ExpIndexView) findViewById(R.id.contact_exp_index_view);
    }

    private void setRefreshListener() {
        pullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在同步联系人");
        pullToRefreshListView.setOnRefreshListener(refreshListener);
    }

    public void setPermissionHelper(PermissionHelper mPermissionHelper) {
        this.mPermissionHelper = mPermissionHelper;
    }

    /**
     * Shows the refreshing indicator and calls the refresh listener directly, so a refresh from
     * code takes the same path as a pull.
     */
    public void refresh() {
        pullToRefreshListView.setRefreshing();
        refreshListener.onRefresh(pullToRefreshListView);
    }

    public void sysContact(boolean sysContact) {
        // The flag is static, so a sync started from any instance makes this one show a toast and
        // close its own indicator without syncing.
        if (ContactManager.loading) {
            ToastUtils.showShort("正在加载中...");
            pullToRefreshListView.onRefreshComplete();
            return;
        }
        ContactManager.loading = true;
        if (sysContact) {
            LogUtil.i("loadContactEmpty", "contactListView_sysContact: 请求权限");
            // The phone sync runs inside the task, only once the contacts permission is granted;
            // the count below rises whether or not the user grants it.
            mPermissionHelper.requestAndExecute(PermissionHelper.PERMISSON_CONTACTS, new SimplePermissionTask(getResources().getString(R.string.pe_sdk_perm_hint_contacts)) {
                public void run() {
                    ContactSynMgr.getInstance().startSynPhoneContact();
                    LogUtil.i("loadContactEmpty", "contactListView_sysContact: 加载手机联系人");
                }

                @Override
                public void onDenied(@NonNull PermissionHelper helper, List<String> deniedPermissions, String[] trimPermissions) {
                    super.onDenied(helper, deniedPermissions, trimPermissions);
                    LogicLog.i("通讯录", "sysContact用户拒绝开启权限");
                }
            });
            int permissionRequestTimes = ContactPreferencesUtil.getInstance().getPermissionRequestTimes();
            ContactPreferencesUtil.getInstance().setPermissionRequestTimes(++permissionRequestTimes);
        } else if (PermissionHelper.hasPermissions(getContext(), PermissionHelper.PERMISSON_CONTACTS)) {
            ContactSynMgr.getInstance().startSynPhoneContact();
        } else {
            LogicLog.i("通讯录", "联系人权限没有开启");
        }
        // Without a network the flag is cleared here, because the web sync that would clear it
        // through onComplete never starts.
        if (!AndroidUtil.isNetworkConnected(BaseApp.app)) {
            ContactManager.loading = false;
            ToastUtils.showShort("请检查网络是否连接");
            pullToRefreshListView.onRefreshComplete();
            return;
        }
        ContactSynMgr.getInstance().startSynWebContact(synListener);
    }

    public void setRefreshEnable(boolean enable) {
        if (enable) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * Clears the shared loading flag and closes the indicator. A notification with id 10000 is
     * posted only when success is true and msg is non-empty; from synListener, msg is the account
     * mail.
     */
    public void onCloseRefresh(boolean success, String msg) {
        ContactManager.loading = false;
        if (success && !TextUtils.isEmpty(msg)) {
            ContactNotification.getInstance().notificationContact(10000, msg, msg, msg);
        }
        pullToRefreshListView.onRefreshComplete();
    }

    private ContactSynBase.ISynListener synListener = new ContactSynBase.ISynListener() {
        @Override
        public void onStatusChanged(Object data, boolean success, String msg, String extra, @NonNull String mail) {
            // Work is posted to the main handler, so the notifications are built on the main
            // thread whatever thread the sync reports from.
            BaseApp.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!success) {
                        String s = MessageFormat.format("{0} {1}", mail, extra);
                        // The notification id is the mail's hash code, so each account keeps one
                        // slot; a failure cancels the old entry before posting the mail and extra
                        // text.
                        ContactNotification.getInstance().cancelNotify(mail.hashCode());
                        ContactNotification.getInstance().notificationContact(mail.hashCode(), s, s, s);
                    } else {
                        String s = "同步联系人成功:" + mail;
                        ContactNotification.getInstance().notificationContact(mail.hashCode(), s + "\n" + extra, s, extra);
                    }
                }
            });
        }

        @Override
        public void onStart(Object data) {
        }

        @Override
        public void onComplete(Object data, boolean isSuccess, String mail) {
            final boolean s = isSuccess;
            final String m = mail;
            // onCloseRefresh touches the refresh view, so it is posted to the main thread.
            BaseApp.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCloseRefresh(s, m);
                }
            });
        }

    };
    private Context mContext;

    @NonNull
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The prompt is offered while fewer than two requests have been counted. With 0 or 1
            // stored, sysContact(true) asks and raises the count; with 2 or more it passes false.
            int permissionRequestTimes = ContactPreferencesUtil.getInstance().getPermissionRequestTimes();
            boolean sysContact = permissionRequestTimes < 2;
            sysContact(sysContact);
        }
    };

    private void addListener() {
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        mIndexBarView.setOnIndexTouchListener(this);
        mExpIndexView.setOnIndexClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mCurrentPosition = position;
        if (mEventListener != null) {
            // getItem reads through the ListView's own adapter, so this position lines up with
            // header views included.
            mEventListener.onContactItemClick(getItem(mCurrentPosition), mCurrentPosition,
                    view);
        }
    }

    /**
     * Passes the new state to the popup, then to the adapter, which must be a ContactAppAdapter
     * here, and finally to any outside listener.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mTouchScroll = true;
        if (mIndexPopView != null) {
            mIndexPopView.updateScrollState(scrollState);
        }
        // 设置滚动状态
        if (mAdapter != null) {
            ((ContactAppAdapter) mAdapter).setScroll_state(scrollState);
        }
        if (mOnScrollListener != null)
            mOnScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        // The first visible row drives both indicators; a null from getItem skips them.
        ContactInfo item = (ContactInfo) getItem(firstVisibleItem); // 这里是第一个显示的条目
        if (item != null && mIndexPopView != null && mIsShowPop) {
            // The popup letter changes only during a user-driven scroll and not while the finger
            // is on the index bar.
            if (mTouchScroll && !mIndexBarView.isInsideTouching()) {
                // Rows with id -1 carry no contact data, such as a search header, so they leave
                // the popup as it is.
                if (item.getId() != -1) { // 搜索的头部无数据
                    try {
                        // Shows the first character of the name, e.g. "Anna" gives "A"; a null or
                        // empty name throws and is ignored.
                        mIndexPopView.updateShowText(String.valueOf(item.getName().charAt(0)));
                    } catch (Exception e) {

                    }
                }
            }
            // 设置索引移动
            try {
                // The index bar follows the first character of the sort key whatever mTouchScroll
                // is, though only while the popup is enabled; a missing key is ignored the same
                // way.
                mIndexBarView.setIndexWordPosition(String.valueOf(item.getSort_key().charAt(0)));
            } catch (Exception e) {

            }
        }
        if (mOnScrollListener != null)
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onIndex(@NonNull String index) {
        // Without this, the onScroll calls caused by the jump would overwrite the popup with the
        // first row's letter.
        mTouchScroll = false;// 滚动不会变化字母的显示
        setSelection(index);
        // Shows the expanded view around the touched letter; it hides itself after its own delay.
        mExpIndexView.show(index);
    }

    /**
     * 增加头部View
     */
    public void addListViewHeadView(View view) {
        // Removing first keeps a repeated call from adding the same view twice.
        mListView.removeHeaderView(view);
        mListView.addHeaderView(view);
    }

    /**
     * 删除头部View
     */
    public void removeListViewHeadView(View view) {
        mListView.removeHeaderView(view);
    }

    /**
     * 增加尾部View
     */
    public void addListViewFooterView(View view) {
        // Same remove-then-add order as for headers, so a footer appears only once.
        mListView.removeFooterView(view);
        mListView.addFooterView(view);
    }

    /**
     * 删除尾部View
     */
    public void removeListViewFooterView(View view) {
        mListView.removeFooterView(view);
    }

    /**
     * 获取第一个可见条目位置
     */
    public int getFirstVisiblePosition() {
        return mListView.getFirstVisiblePosition();
    }

    /**
     * 设置某个分组的位置
     */
    public void setSelection(String key) {
        // With no adapter there is nothing to search, so the call does nothing.
        if (mAdapter == null)
            return;
        // Linear scan for the first item whose sort key starts with a character that
        // StringMatcher.match accepts for key; if none matches, the list stays where it is.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            try {
                // Items with a null or empty sort key, or items that are not ContactInfo, throw
                // and are skipped.
                if (StringMatcher.match(
                        "" + ((ContactInfo) mAdapter.getItem(i)).getSort_key().charAt(0), key)) {
                    // Adapter positions exclude headers while ListView positions include them.
                    // With one header, adapter item 5 becomes list position 6.
                    setSelection(mListView.getHeaderViewsCount() + i);
                    return;
                }
            } catch (Exception e) {
            }
        }
    }

    public void setSelection(int position) {
        // Puts the row at the top edge of the list with no offset.
        mListView.setSelectionFromTop(position, 0);
    }

    public String getKeyWords() {
        return mKeyWords;
    }

    public void setKeyWords(String keyWords) {
        mKeyWords = keyWords;
    }

    public BaseAdapter getAdatper() {
        return mAdapter;
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(mAdapter);
    }

    public void setDisplayIndexBar(boolean isDisplay) {
        // Both index views are always shown or hidden together.
        mIndexBarView.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        mExpIndexView.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }

    public void notifyChanged() {
        // Unlike notifyDataSetChanged, this needs setAdapter to have been called first.
        mAdapter.notifyDataSetChanged();
    }

    public Object getItem(int position) {
        try {
            // Positions count header views; any exception from the lookup yields null.
            return mListView.getAdapter().getItem(position);
        } catch (Exception e) {
            return null;
        }
    }

    public ContactItemEventListener getItemEventListener() {
        return mEventListener;
    }

    public void setItemEventListener(ContactItemEventListener listener) {
        mEventListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public IndexBarView getInderBarView() {
        return mIndexBarView;
    }

    public IndexPopView getIndexPopView() {
        return mIndexPopView;
    }

    public ExpIndexView getExpIndexView() {
        return mExpIndexView;
    }

    @Override
    public void onIndexClick(String index) {
        // The expanded view is hidden at once, without waiting for its timer, before the list
        // jumps to the tapped letter.
        mExpIndexView.dismiss();
        setSelection(index);
    }

    public void setLoadContactsListener(OnLoadContactsListener listener) {
        this.onLoadContactsListener = listener;
    }
}
