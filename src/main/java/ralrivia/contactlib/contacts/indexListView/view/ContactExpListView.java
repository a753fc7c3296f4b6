/*
 * A LinearLayout wrapping a pull-to-refresh expandable list that also drives contact syncing. The
 * constructor inflates the layout into itself, and onFinishInflate finds the list and attaches the
 * refresh listener. Pulling down calls sysContact, which syncs phone contacts (via a permission
 * request while a stored counter is below 2) and then web contacts when online. The static
 * ContactManager.loading flag blocks overlapping syncs. Web sync progress reaches synListener,
 * which posts notifications and, on completion, calls onCloseRefresh to clear the flag and close
 * the refresh header.
 */
package ralrivia.contactlib.contacts.indexListView.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import cn.cj.pe.R;

import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.interfaces.OnLoadContactsListener;
import ralrivia.contactlib.contacts.syn.ContactSynBase;
import ralrivia.contactlib.contacts.syn.ContactSynMgr;
import ralrivia.contactlib.contacts.tools.ContactNotification;
import ralrivia.library.PullToRefreshBase;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.permissions.SimplePermissionTask;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.M9PullToRefreshExpListView;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.text.MessageFormat;
import java.util.List;

/**
 * 联系人列表view
 */
public class ContactExpListView extends LinearLayout {
    private Context mContext;
    private PermissionHelper mPermissionHelper;
    private M9PullToRefreshExpListView pullToRefreshExpListView;

    private ExpandableListView expandableListView;
    private OnLoadContactsListener onLoadContactsListener;
    /**
     * Each callback that shows notifications or touches the list posts its work to
     * BaseApp.mainHandler.
     */
    @NonNull
    private ContactSynBase.ISynListener synListener = new ContactSynBase.ISynListener() {

        @Override
        public void onStart(Object obj) {

        }

        @Override
        public void onStatusChanged(Object obj, final boolean isSucc, String status,
                                    final String sourceName, @NonNull final String account) {
            // The account's hashCode is the notification id, so an empty account gets no
            // notification and each account keeps one notification slot.
            if (TextUtils.isEmpty(account)) {
                return;
            }

            BaseApp.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isSucc) {
                        String errorMsg = MessageFormat.format("{0} {1}", account,
                                sourceName);
                        // On failure the account's earlier notification is cancelled first, then
                        // one is shown with "account sourceName" as every text field.
                        ContactNotification.getInstance().cancelNotify(account.hashCode());
                        ContactNotification.getInstance().notificationContact(account.hashCode(), errorMsg, errorMsg, errorMsg);
                    } else {
                        // Success reuses the account's id, replacing whatever notification that
                        // account had.
                        ContactNotification.getInstance().notificationContact(account.hashCode(), "同步联系人成功\n" + sourceName, "同步联系人成功", sourceName);
                    }
                }
            });
        }

        @Override
        public void onComplete(Object obj, final boolean result, final String msg) {
            // onCloseRefresh updates the refresh header, so it runs through the main handler.
            BaseApp.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCloseRefresh(result, msg);
                }
            });
        }
    };

    public ContactExpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children here; initView later finds
        // the list among them.
        LayoutInflater.from(context).inflate(R.layout.pe_sdk_hjl_contact_exp_list_view, this);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    public void setPermissionHelper(PermissionHelper helper) {
        this.mPermissionHelper = helper;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView must run first, because setRefreshListener uses the list found there.
        initView();
        setRefreshListener();
    }

    private void initView() {
        pullToRefreshExpListView = (M9PullToRefreshExpListView) findViewById(R.id.contact_exp_list);
        expandableListView = pullToRefreshExpListView.getRefreshableView();
        expandableListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        expandableListView.setCacheColorHint(0);
        // With state saving off, the list does not restore its own saved state.
        expandableListView.setSaveEnabled(false);
    }

    /**
     * The list delegates below depend on onFinishInflate having set expandableListView.
     */
    public void setAdapter(ExpandableListAdapter adapter) {
        expandableListView.setAdapter(adapter);
    }

    public void setSelectedGroup(int groupPosition) {
        expandableListView.setSelectedGroup(groupPosition);
    }

    /**
     * @param groupPosition            Indicates which group
     * @param childPosition            Indicates which child
     * @param shouldExpandGroup        Whether the group should be expanded if it is collapsed
     */
    public void setSelectedChild(int groupPosition, int childPosition, boolean shouldExpandGroup) {
        expandableListView.setSelectedChild(groupPosition, childPosition, shouldExpandGroup);
    }

    public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener listener) {
        expandableListView.setOnGroupClickListener(listener);
    }

    public void setGroupIndicator(Drawable groupIndicator) {
        expandableListView.setGroupIndicator(groupIndicator);
    }

    public void collapseGroup(int groupPosition) {
        expandableListView.collapseGroup(groupPosition);
    }

    /**
     * 设置刷新监听
     */
    private void setRefreshListener() {

        // 设置刷新中label的内容
        pullToRefreshExpListView.getLoadingLayoutProxy().setRefreshingLabel("正在同步联系人");
        pullToRefreshExpListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // The stored counter picks the path: for example, counts 0 and 1 show the
                // permission request, and from 2 on only an already granted permission lets the
                // phone sync run.
                int nTime = ContactPreferencesUtil.getInstance().getPermissionRequestTimes();
                sysContact(nTime < 2);
            }
        });
    }


    /**
     * 打开刷新的头部，开始刷新
     */
    public void refresh() {
        pullToRefreshExpListView.setRefreshing(true);
    }

    public void sysContact(boolean showDialog) {
        // The flag is static and shared, so an ongoing sync from anywhere makes this pull end at
        // once with a toast.
        if (ContactManager.loading) {
            ToastUtils.showShort("正在加载中...");
            pullToRefreshExpListView.onRefreshComplete();
            return;
        }
        // Set before any work; it is cleared by the offline return below or by onCloseRefresh.
        ContactManager.loading = true;

        // 1.加载手机联系人
        if (showDialog) {
            LogUtil.i("loadContactEmpty", "contactListView_sysContact: 请求权限");
            // mPermissionHelper must have been set through setPermissionHelper. The phone sync
            // starts only inside run(), once access is granted.
            mPermissionHelper.requestAndExecute(PermissionHelper.PERMISSON_CONTACTS, new SimplePermissionTask(getResources().getString(R.string.pe_sdk_perm_hint_contacts)) {
                @Override
                public void run() {
                    LogUtil.i("loadContactEmpty", "contactListView_sysContact: 加载手机联系人");
                    ContactSynMgr.getInstance().startSynPhoneContact();

                }

                @Override
                public void onDenied(@NonNull PermissionHelper permissionHelper, List<String> deniedPermissions, String[] contactsDeniedHint) {
                    super.onDenied(permissionHelper, deniedPermissions, contactsDeniedHint);
                    LogicLog.i("通讯录", "sysContact用户拒绝开启权限");

                }
            });
            int nTime = ContactPreferencesUtil.getInstance().getPermissionRequestTimes();
            // The counter rises on every request path, whatever the user answers.
            ContactPreferencesUtil.getInstance().setPermissionRequestTimes(nTime + 1);

        } else if (PermissionHelper.hasPermissions(getContext(), PermissionHelper.PERMISSON_CONTACTS)) {
            ContactSynMgr.getInstance().startSynPhoneContact();
        } else {
            LogicLog.i("通讯录", "sysContact手机联系人权限没有开启");
        }
        // 如果当前联网失败，则不同步网络联系人
        if (!AndroidUtil.isNetworkConnected(BaseApp.app)) {
            ToastUtils.showShort("请检查网络是否连接");
            ContactManager.loading = false;
            pullToRefreshExpListView.onRefreshComplete();
            return;
        }
        // 先加载本地联系人，后台同步web联系人
        ContactSynMgr.getInstance().startSynWebContact(synListener);
    }

    /**
     * 同步结束回调
     */
    public void onCloseRefresh(boolean isSuccess, String msg) {
        OnLoadContactsListener loadContactsListener = onLoadContactsListener;
        ContactManager.loading = false;
        // A successful sync with a message shows a notification under the fixed id 10000.
        if (isSuccess && !TextUtils.isEmpty(msg)) {
            ContactNotification.getInstance().notificationContact(10000, msg, msg, msg);
        }
        pullToRefreshExpListView.onRefreshComplete();
    }

    public void setLoadContactsListener(OnLoadContactsListener loadContactsListener) {
        this.onLoadContactsListener = loadContactsListener;
    }

}
