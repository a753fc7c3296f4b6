/*
 * Lists the blacklisted addresses of one account in a swipeable, pull-to-refresh list and lets the
 * user add, view and remove entries. onCreate fills mWhiteBlackItems from the cached comma-joined
 * list in WhiteblackListUtils, or downloads first when that reports needUpdate; the adapter wraps
 * the same list object, so refills show up through notifyDataSetChanged. Adding goes through the
 * contact picker and onActivityResult, removing through a row's delete button or the detail
 * screen. Each server call is a WhiteblacklistTask on CommonThreadPool whose outcome reaches
 * WhiteBlackHandler, which reads the command from msg.arg1 and success or failure from msg.what.
 */
package com.melteza.whiteblacklist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.task.WhiteblacklistTask;

import com.melteza.account.synchroOldVersion.util.ProtocolHandler;
import com.melteza.utils.MessageUtil;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.contacts.activity.v2.ContactAppSelectActivity;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.library.PullToRefreshBase;
import ralrivia.library.view.CustomDurationSwipeListView;
import ralrivia.mail139.common.base.M9FragmentActivity;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.ActionBarTitle;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.mail139.common.view.M9PullToRefreshSwipeListView;
import ralrivia.swipelistview.BaseSwipeListViewListener;
import ralrivia.swipelistview.SwipeListView;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.List;

public class WhiteblackListManagerActivity extends M9FragmentActivity {
    /**
     * Request codes tell apart the two activities started for a result; onActivityResult switches
     * on them.
     */
    private final int REQUEST_CODE_CONTACT_PICKED_ADD_WHITEBLACKLIST = 99;
    private final int REQUEST_CODE_DETAIL_WHITEBLACK = 98;
    private static final int DIALOG_UPDATE_PROGRESS = 1;

    private M9PullToRefreshSwipeListView mPullToRefreshView;
    private SwipeListView mSwipeListView;

    /**
     * Adapter over mWhiteBlackItems; its constructor keeps the reference to that list rather than
     * building its own.
     */
    private WhileBlackManagerAdapter mAdapter;
    private List<WhiteBlackItem> mWhiteBlackItems;
    private String mAccountUuid;
    /**
     * Comma-joined list as last read from WhiteblackListUtils or rebuilt after a delete;
     * AddWhiteBlackList checks for duplicates against it.
     */
    private String mWhiteblackListContent;
    /**
     * Address whose delete request is in flight; the row's delete button sets it and the handler
     * matches it against the items when the delete succeeds.
     */
    private String mDeletedEmail;
    /**
     * Visible row span at the moment of a delete (last minus first visible position), used to
     * choose between notifyDataSetChanged and resetting the adapter.
     */
    private int mVisibleCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_whiteblacklist_manager_activity);

        ActionBarTitle actionBar = (ActionBarTitle) findViewById(R.id.actionbar_title);
        TextView title = actionBar.getTitle();
        title.setText("黑名单管理");

        SkinManager.getInstance().setTitleTextColor(title, true);
        SkinManager.getInstance().setViewBackgroundColor(actionBar, false);
        HeadIcon leftHead = actionBar.getLeftHeadIcon();
        HeadIcon rightHead = actionBar.getRightHeadIcon();
        rightHead.setVisibility(View.VISIBLE);
        SkinManager.getInstance().setImageViewResource(leftHead.getImageView(), "pe_sdk_ic_actionbar_back");
        SkinManager.getInstance().setImageViewResource(rightHead.getImageView(), "pe_sdk_ic_actionbar_add");
        leftHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the picker and also closes any swiped-open row; getCount is checked first, so the
        // call is skipped on an empty list.
        rightHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoContactPicker();
                if (mSwipeListView.getCount() > 0) {
                    mSwipeListView.closeOpenedItems();
                }
            }
        });

        mAccountUuid = getIntent().getStringExtra("uuid");

        // Created before initData, which fills it, and before the adapter, which wraps it.
        mWhiteBlackItems = new ArrayList<WhiteBlackItem>();

        // When needUpdate is true this only starts a download, and the list stays empty until the
        // handler calls updateData.
        initData();

        mPullToRefreshView = (M9PullToRefreshSwipeListView) findViewById(R.id.whiteblack_list);
        mSwipeListView = mPullToRefreshView.getRefreshableView();
        mAdapter = new WhileBlackManagerAdapter(this, mWhiteBlackItems);

        mSwipeListView.setAdapter(mAdapter);

        reload();
        setListener();
    }

    /**
     * Only sets view options on the swipe list; it loads no data.
     */
    private void reload() {
        mSwipeListView.setSwipeMode(3);
        mSwipeListView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mSwipeListView.setFastScrollEnabled(false);
        mSwipeListView.setScrollingCacheEnabled(false);
        mSwipeListView.setSwipeOpenOnLongPress(false);
        mSwipeListView.setVerticalFadingEdgeEnabled(false);
        mSwipeListView.setPullToRefreshFlag(false);

    }

    /**
     * Wires three listeners: pull-to-refresh downloads the list again, any pull event closes open
     * rows, and a front-view click opens the detail screen; the other swipe callbacks only log or
     * are empty.
     */
    private void setListener() {
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<CustomDurationSwipeListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<CustomDurationSwipeListView> refreshView) {
                DownloadWhiteBlackList();
            }
        });
        mPullToRefreshView.setOnPullEventListener(
                new PullToRefreshBase.OnPullEventListener<CustomDurationSwipeListView>() {
                    @Override
                    public void onPullEvent(PullToRefreshBase<CustomDurationSwipeListView> refreshView, PullToRefreshBase.State state,
                            PullToRefreshBase.Mode direction) {
                        mSwipeListView.closeOpenedItems();
                    }
                });
        mSwipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
                LogUtil.i("swipe", String.format("onOpened %d", position));
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
                LogUtil.i("swipe", String.format("onClosed %d", position));
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
            }

            @Override
            public void onListChanged() {

            }

            @Override
            public void onMove(int position, float x) {
                LogUtil.i("swipe", String.format("onMove %d", position));
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                LogUtil.i("swipe", String.format("onStartOpen %d - action %d", position, action));
            }

            @Override
            public void onStartClose(int position, boolean right) {
                LogUtil.i("swipe", String.format("onStartClose %d", position));
            }

            @Override
            public void onClickFrontView(int position) {
                LogUtil.i("swipe", String.format("onClickFrontView %d", position));
                // 查看黑名单详情，移出后由onActivityResult刷新列表
                WhiteBlackItem item = (WhiteBlackItem) mSwipeListView.getItemAtPosition(position);
                Intent intent = new Intent(WhiteblackListManagerActivity.this, WhiteblackListDetailActivity.class);
                intent.putExtra("detail", item.getMailAddress());
                intent.putExtra("uuid", mAccountUuid);
                startActivityForResult(intent, REQUEST_CODE_DETAIL_WHITEBLACK);

            }

            @Override
            public void onClickBackView(int position) {
                LogUtil.i("swipe", String.format("onClickBackView %d", position));
            }
        });
    }

    /**
     * 转换dp 为 pixel
     */
    public int convertDpToPixel(float dp) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline and truncates; for example 10 dp at 480
        // dpi gives 10 × 3 = 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    /**
     * Entry point for callers: FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the
     * screen, and uuid selects the account whose list is shown.
     */
    public static void actionWhiteblackManagerActivity(@NonNull Context context, String uuid) {
        Intent intent = new Intent(context, WhiteblackListManagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uuid", uuid);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_DETAIL_WHITEBLACK:
                // data is null when the detail screen finishes without setting a result, for
                // example through its back icon; the NullPointerException this raises is caught,
                // and nothing is reloaded.
                try{
                    if (data.getBooleanExtra(WhiteblackListDetailActivity.CALLBACK_UPDATE_FLAG, false)) {
                        // Rebuilds the items from WhiteblackListUtils' list and refreshes the
                        // adapter.
                        updateData();
                    }
                }catch (Exception exp){

                }
                break;
            case REQUEST_CODE_CONTACT_PICKED_ADD_WHITEBLACKLIST:
                if (data == null) {
                    return;
                }
                // The picked contacts are read from the picker's static selectResult; the returned
                // intent is only checked for null.
                ArrayList<ContactInfo> checkedAddresses = ContactAppSelectActivity.selectResult.getResult();
                // Exactly one contact is accepted: null or empty asks for a choice, and more than
                // one is refused as a batch.
                if (checkedAddresses == null) {
                    MessageUtil.showShortToast(this, "请选择一个联系人");
                    return;
                } else if (checkedAddresses.size() > 1) {
                    MessageUtil.showShortToast(this, "不允许批量操作");
                    return;
                } else if (checkedAddresses.size() < 1) {
                    MessageUtil.showShortToast(this, "请选择一个联系人");
                    return;
                }

                AddWhiteBlackList(checkedAddresses);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Uses the cached list when WhiteblackListUtils reports it current; otherwise starts a
     * download and leaves the list empty until the handler refills it.
     */
    private void initData() {
        if (WhiteblackListUtils.getInstance(mAccountUuid)
                .needUpdate()) {
            DownloadWhiteBlackList();
        } else {
            initWhiteBlackItems();
        }

    }

    /**
     * The refill has to come before notifyDataSetChanged so the adapter sees the new contents of
     * the shared list.
     */
    private void updateData() {
        initWhiteBlackItems();
        mAdapter.notifyDataSetChanged();
    }

    private void initWhiteBlackItems() {
        if (mWhiteBlackItems != null) {
            mWhiteBlackItems.clear();
        }
        mWhiteblackListContent = WhiteblackListUtils.getInstance(mAccountUuid)
                .getList();
        if (mWhiteblackListContent != null) {
            String[] items = mWhiteblackListContent.split(",");
            for (String mailAddress : items) {
                WhiteBlackItem item = new WhiteBlackItem();
                item.mMailAddress = mailAddress;
                mWhiteBlackItems.add(item);
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int dialogType) {
        switch (dialogType) {
            case DIALOG_UPDATE_PROGRESS:
                return createUpdatingProgressDialog();
            default:
                return super.onCreateDialog(dialogType);
        }
    }

    @NonNull
    private Dialog createUpdatingProgressDialog() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在更新...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Shows the spinner, then submits a query task with no address list; the handler closes the
     * spinner and ends the pull-to-refresh state.
     */
    private void DownloadWhiteBlackList() {
        showDialog(DIALOG_UPDATE_PROGRESS);
        LogicLog.i("FSetting_Page", "开始获取黑名单");
        WhiteBlackHandler handler = new WhiteBlackHandler();
        // command 0: download the blacklist
        WhiteblacklistTask task = new WhiteblacklistTask(this, mAccountUuid,
                WhiteblacklistTask.TYPE_QUERY, null, handler);
        CommonThreadPool.getInstance()
                .submit(task, "T_DownloadWhiteBlackList");
    }

    /**
     * Collects every address of the picked contact, then rejects the request in this order:
     * already listed, unknown account (silently), no addresses, the account's own address, no
     * network. The spinner is shown and an add task submitted only when all of these checks pass,
     * so a rejected request never opens a spinner.
     */
    private void AddWhiteBlackList(@NonNull ArrayList<ContactInfo> checkedAddresses) {
        ArrayList<String> mailAddresses = new ArrayList<String>();
        boolean isExist = false;
        for (ContactInfo contact : checkedAddresses) {
            for (String tempMail : contact.getEmails()) {
                // The check matches whole entries of the comma-joined list. If any address of
                // the contact matches, the add is abandoned, including addresses already
                // collected.
                if (mWhiteblackListContent != null && ("," + mWhiteblackListContent + ",").contains("," + tempMail + ",")) {
                    isExist = true;
                    break;
                } else {
                    mailAddresses.add(tempMail);
                    LogicLog.i("FSetting_Page", "添加黑名单: " + tempMail);

                }
            }
            if (isExist) {
                MessageUtil.showShortToast(this, "该用户已被加入黑名单");
                LogicLog.i("FSetting_Page", "该用户已被加入黑名单");

                return;
            }

        }
        Preferences preferences = Preferences.getPreferences(this);
        Account account = preferences.getAccount(mAccountUuid);
        if (account == null) {
            return;
        }
        String currentAccount = account.getEmail();
        if (mailAddresses.isEmpty()) {
            MessageUtil.showShortToast(this, getString(R.string.pe_sdk_hjl_contacts_no_email));
            return;
        }
        // Every collected address is compared with the account's own email.
        if (mailAddresses.contains(currentAccount)) {
            MessageUtil.showShortToast(this, "不允许添加当前账号");
            LogicLog.i("FSetting_Page", "不允许添加当前账号");

            return;
        }
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtils.showShort("请检查网络是否已连接");
            return;
        }
        LogicLog.i("FSetting_Page", "开始请求添加黑名单接口");
        showDialog(DIALOG_UPDATE_PROGRESS);
        WhiteBlackHandler handler = new WhiteBlackHandler();
        // command 1: add to the blacklist
        WhiteblacklistTask task = new WhiteblacklistTask(this, mAccountUuid,
                WhiteblacklistTask.TYPE_ADD, mailAddresses, handler);
        CommonThreadPool.getInstance()
                .submit(task, "T_AddWhiteBlackList_Manager");
    }

    /**
     * Unlike the other two requests this one shows no spinner; the row's delete button has already
     * stored mDeletedEmail, which the handler needs on success.
     */
    private void removeWhiteBlackList(String deataleMail) {

        ArrayList<String> deleteList = new ArrayList<String>();
        deleteList.add(deataleMail);
        WhiteBlackHandler handler = new WhiteBlackHandler();
        // command 2: remove from the blacklist
        WhiteblacklistTask task = new WhiteblacklistTask(this, mAccountUuid,
                WhiteblacklistTask.TYPE_DELETE, deleteList, handler);
        CommonThreadPool.getInstance()
                .submit(task, "T_removeWhiteBlackList");
    }

    @SuppressLint("HandlerLeak")
    private class WhiteBlackHandler extends ProtocolHandler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (isFinishing() || getSupportFragmentManager().isDestroyed()) {
                // 这里是考虑到当前有可能已经不存在了
                return;
            }
            // Closes the spinner for every command and outcome. str starts with the query label,
            // so an arg1 outside the three commands still yields text.
            removeDialog(DIALOG_UPDATE_PROGRESS);
            String str = "更新黑名单列表";
            // arg1 holds the command: 0 download, 1 add, 2 remove
            switch (msg.arg1) {
                case WhiteblacklistTask.TYPE_QUERY:
                    str = "更新黑名单列表";
                    // Ends the pull-to-refresh state whether or not the download succeeded,
                    // because this runs before the outcome switch.
                    if (mPullToRefreshView != null) {
                        mPullToRefreshView.onRefreshComplete();
                    }
                    break;
                case WhiteblacklistTask.TYPE_ADD:
                    str = "添加黑名单";
                    break;
                case WhiteblacklistTask.TYPE_DELETE:
                    str = "移出黑名单";
                    break;
            }

            // what: 1 success, 0 error
            switch (msg.what) {
                case 1:
                    str += "成功";
                    MessageUtil.showShortToast(WhiteblackListManagerActivity.this, str);
                    // A delete is applied locally: the first item whose address equals
                    // mDeletedEmail is removed, then mWhiteblackListContent is rebuilt so later
                    // duplicate checks see the new list. For "a@x,b@x,c@x", deleting b@x leaves
                    // "a@x,c@x".
                    if (msg.arg1 == WhiteblacklistTask.TYPE_DELETE) {
                        int size = mWhiteBlackItems.size();
                        for (int i = 0; i < size; i++) {
                            if (mDeletedEmail.equals(mWhiteBlackItems.get(i)
                                    .getMailAddress())) {
                                mWhiteBlackItems.remove(i);
                                break;
                            }
                        }
                        StringBuilder content = new StringBuilder();
                        for (WhiteBlackItem remaining : mWhiteBlackItems) {
                            if (content.length() > 0) {
                                content.append(",");
                            }
                            content.append(remaining.getMailAddress());
                        }
                        mWhiteblackListContent = content.toString();
                        // Example: with rows 0 to 5 visible, mVisibleCount is 5; if 6 items remain
                        // the adapter is notified, and if 5 or fewer remain the adapter is set
                        // again.
                        if (mVisibleCount < mWhiteBlackItems.size()) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mSwipeListView.setAdapter(mAdapter);
                        }
                    } else {
                        // Query and add re-read the list from WhiteblackListUtils instead of
                        // editing the items locally.
                        updateData();
                    }
                    break;
                // Failure only shows a toast; the items and mWhiteblackListContent stay as they
                // were.
                case 0:
                    str += "失败,请稍后再试";
                    MessageUtil.showShortToast(WhiteblackListManagerActivity.this, str);
                    break;
                default:
                    break;
            }
        }

        /**
         * Exceptions become an empty message with what 0, which handleMessage reports as a
         * failure.
         */
        @Override
        public void onError(Throwable throwable) {
            sendEmptyMessage(0);
        }

        @Override
        public void onSuccess() {

        }

    }

    /**
     * Data for one row: only the address string, which initWhiteBlackItems sets directly.
     */
    private class WhiteBlackItem {
        private String mMailAddress;

        public String getMailAddress() {
            return mMailAddress;
        }

    }

    /**
     * Reads mDatas live, so changes to the activity's list appear on the next notifyDataSetChanged
     * or setAdapter.
     */
    public class WhileBlackManagerAdapter extends BaseAdapter {
        private List<WhiteBlackItem> mDatas;
        private LayoutInflater inflater;
        /**
         * Holder of the row most recently bound; each row's own holder is kept in its view tag.
         */
        private WhiteBlackItemHolder mHolder;

        public WhileBlackManagerAdapter(Context context, List<WhiteBlackItem> datas) {
            super();
            this.mDatas = datas;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas == null ? null : mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final WhiteBlackItem item = mDatas.get(position);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pe_sdk_whiteblack_item, parent, false);

                mHolder = new WhiteBlackItemHolder();
                mHolder.mText = (TextView) convertView.findViewById(R.id.leftTextView);
                FontSizes.getInstance()
                        .setViewTextSize(mHolder.mText, 18.0F);
                mHolder.mDeleteBtn = (TextView) convertView.findViewById(R.id.back_delete);
                FontSizes.getInstance()
                        .setViewTextSize(mHolder.mDeleteBtn, 16.0F);
                // Attached once per inflated row, so it reads the address from the row's text view
                // at click time instead of capturing item, which would be out of date after the
                // row is recycled.
                mHolder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(@NonNull View v) {
                        // Climbs two levels from the button to the row's RelativeLayout; if the
                        // parent is some other type, the click does nothing.
                        ViewParent viewParent = v.getParent()
                                .getParent();
                        if (viewParent instanceof RelativeLayout) {
                            RelativeLayout relativeLayout = (RelativeLayout) viewParent;
                            TextView deleteView = (TextView) relativeLayout.findViewById(R.id.leftTextView);
                            String deleteMail = deleteView.getText()
                                    .toString();
                            mDeletedEmail = deleteMail;
                            // Both values are stored before the request because the handler reads
                            // them when the delete succeeds.
                            mVisibleCount = mSwipeListView.getLastVisiblePosition() - mSwipeListView.getFirstVisiblePosition();
                            mSwipeListView.closeOpenedItems();
                            removeWhiteBlackList(deleteMail);
                        }
                    }
                });
                convertView.setTag(mHolder);
            } else {
                mHolder = (WhiteBlackItemHolder) convertView.getTag();
            }
            mHolder.mText.setText(item.getMailAddress());

            return convertView;
        }

    }

    /**
     * Kept in each row's tag so a recycled row skips the findViewById lookups.
     */
    private class WhiteBlackItemHolder {
        TextView mText;
        TextView mDeleteBtn;
    }

    /** 跳转到自定义联系人选择picker */
    private void gotoContactPicker() {
        // The picker returns with REQUEST_CODE_CONTACT_PICKED_ADD_WHITEBLACKLIST, and
        // onActivityResult reads its choice from ContactAppSelectActivity.selectResult.
        ContactAppSelectActivity.actionSelectBlack(this, REQUEST_CODE_CONTACT_PICKED_ADD_WHITEBLACKLIST);
    }
}
