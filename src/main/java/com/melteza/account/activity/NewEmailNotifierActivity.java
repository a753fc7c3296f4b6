/*
 * Shows and saves new-mail notification settings for one account, picked by a UUID in the
 * launching intent. Setup builds the folder list from the inbox and custom folders, with a
 * per-folder on/off map keyed by display name. Each resume re-reads the master switch. For
 * is139Account accounts it also fetches the SMS switch, stores it and refreshes it through
 * MyHandler. Folder and master toggles are saved locally at once. Leaving by the back key or the
 * action-bar left view sends the combined state to the server on a pool thread, then finishes.
 */
package com.melteza.account.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.FoldInfoUtil;
import cn.cj.pe.activity.FolderInfoHolder;
import cn.cj.pe.attachment.CommonAuthHttp;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.MessagingException;

import com.melteza.account.util.AccountManager;
import com.melteza.account.util.GetNotifyEmailSmsManager;
import com.melteza.menu.MenuManager;
import com.melteza.utils.ListHighUtils;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.view.SettingSelectLayout;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NewEmailNotifierActivity extends ContactBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the launcher passes the account UUID; onCreate reads it back.
     */
    private static final String EXTRA_ACCOUNT_UUID = "accountUuid";
    private SettingSelectLayout isNotifySMS, allNotify;
    private Account mAccount;
    private ScrollView mScrollView;
    private ListView mFoldersListView;
    private ArrayList<FolderInfoHolder> mFoldersList;
    private FoldersListAdapter mFoldersListAdapter;
    /**
     * Per-folder notify flag keyed by displayName, not folder name; setFolderDisturbConfig maps
     * display names back to real folder names.
     */
    private HashMap<String, Boolean> mSelectedMap;
    private Context mContext;
    private Dialog mDialog;
    private MyHandler mHandler;
    /**
     * Master switch, stored by MenuManager under the empty folder name ""; when false, rows are
     * disabled and the server is sent status 0.
     */
    private boolean isAllOpenNotify;

    /**
     * Uses request code 0 and passes the account only by UUID, so onCreate must resolve it again.
     */
    public static void actionNewEmailNotifierActivityForResult(Activity fromContext, Account account) {
        Intent intent = new Intent(fromContext, NewEmailNotifierActivity.class);
        intent.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
        fromContext.startActivityForResult(intent, 0);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_notify_new_email_settings);
        mHandler = new MyHandler();
        mContext = this;
        String accountUuid = getIntent().getStringExtra(EXTRA_ACCOUNT_UUID);
        // Must resolve before setTitle, which dereferences mAccount on the next line.
        mAccount = AccountManager.getInstance().getAccount(mContext, accountUuid);

        setTitle(this, mAccount.getFilterEmailAccount());
        setTitleTextSize(this, 15.0f);
        setRightIconHide();
        // init must run before setListener, because setListener attaches to allNotify, which init
        // looks up; onResume's initView also relies on views found here.
        init();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the master switch re-reads stored state and the SMS click
        // listener is attached again each time.
        initView();
        if (mAccount.is139Account()) {
            // Dialog id 1, modal and cancelable; MyHandler dismisses it once the SMS status
            // request succeeds or fails.
            showLoadingDialog(mContext, 1, R.string.pe_sdk_hjl_loading, true, true);
            initNotifyEmailSms();
        }
    }

    private void init() {
        // Read here so the row flags below can already be combined with it.
        isAllOpenNotify = MenuManager.getInstance(mContext).getFolderIsOpenNotify(mAccount, "");
        isNotifySMS = (SettingSelectLayout) findViewById(R.id.is_notify_sms);
        isNotifySMS.setInitSelected(AppConfig.getNotifySmsEnabled(), 2);
        mScrollView = (ScrollView) findViewById(R.id.notify_scroll);
        allNotify = findViewById(R.id.all_notify);
        mFoldersListView = (ListView) findViewById(R.id.folder_list);
        mFoldersList = new ArrayList<>();
        ArrayList<FolderInfoHolder> mAllFolders = MenuManager.getInstance(mContext).getFolerList(mAccount);
        mFoldersList.clear();
        mSelectedMap = new HashMap<>();
        for (FolderInfoHolder folder : mAllFolders) {
            if (FolderInfoHolder.isCustomFolder2(mAccount, folder.name) || folder.name.equals("INBOX")) {
                mFoldersList.add(folder);
                // A row starts selected only when its own stored flag and the master flag are both
                // on; for example, stored true with master off gives false.
                mSelectedMap.put(folder.displayName, MenuManager.getInstance(mContext).getFolderIsOpenNotify(mAccount, folder.name) && isAllOpenNotify);
            }
        }
        // Other accounts see only the master switch, and setFolderDisturbConfig skips the server
        // save for them too.
        if (!mAccount.is139Account()) {
            findViewById(R.id.hin_txt).setVisibility(View.GONE);
            mFoldersListView.setVisibility(View.GONE);
            isNotifySMS.setVisibility(View.GONE);
        }
        mFoldersListAdapter = this.new FoldersListAdapter();
        mFoldersListView.setVerticalScrollBarEnabled(false);
        mFoldersListView.setAdapter(mFoldersListAdapter);
        FontSizes.getInstance().setViewTextSize((TextView) findViewById(R.id.accounts_font), 15);


    }

    private void initView() {
        isAllOpenNotify = MenuManager.getInstance(mContext).getFolderIsOpenNotify(mAccount, "");
        allNotify.setInitSelected(isAllOpenNotify, 2);
        // Sizes the list to fit all its rows, since it sits inside a ScrollView.
        ListHighUtils.setListViewHeightBasedOnChildren(mFoldersListView);

        isNotifySMS.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
            @Override
            public void onClickSuccess(final boolean checked) {
                showLoadingDialog(NewEmailNotifierActivity.this, 0, R.string.pe_sdk_setting, true, false);
                // Holds the value from before the click. The request asks for the opposite state
                // ("Off" when currently on), and onSuccess stores !value rather than the checked
                // argument.
                final boolean value = AppConfig.getNotifySmsEnabled();
                String password = AccountManager.getInstance().getAccountPassword(NewEmailNotifierActivity.this, mAccount);
                // Request type "2" sets the switch, while initNotifyEmailSms uses "1" with an
                // empty value to read it.
                GetNotifyEmailSmsManager.getInstance().getNotifyEmailSms(mAccount.getPhoneNum(), password, "2", value ? "Off" : "on", new GetNotifyEmailSmsManager.NotifyEmailSmsListener() {
                    @Override
                    public void onSuccess(String status) {
                        // Saves before the UI work; the dialog dismiss is posted with
                        // runOnUiThread because the callback may run off the main thread.
                        saveNotifyEmailSms(!value);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Restores the switch's previous look because the server did not
                                // accept the change; the stored value is left untouched.
                                isNotifySMS.setSelectedBack();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ToastUtils.showShort(R.string.pe_sdk_setting_fail);
                            }
                        });
                    }
                });
            }
        });

    }

    private void setListener() {
        allNotify.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
            @Override
            public void onClickSuccess(boolean checked) {
                // Turning the master switch on or off overwrites every folder flag with the same
                // value, in both mSelectedMap and MenuManager storage, so individual folder
                // choices are lost.
                isAllOpenNotify = checked;
                MenuManager.getInstance(mContext).saveFolderIsOpenNotify(mAccount, "", isAllOpenNotify);
                mSelectedMap.clear();
                for (FolderInfoHolder folder : mFoldersList) {
                    mSelectedMap.put(folder.displayName, isAllOpenNotify);
                    MenuManager.getInstance(mContext).saveFolderIsOpenNotify(mAccount, folder.name, isAllOpenNotify);
                }
                // The redraw also re-applies setClickEnable on each row from isAllOpenNotify.
                mFoldersListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initNotifyEmailSms() {
        String password = AccountManager.getInstance().getAccountPassword(mContext, mAccount);
        // Stops any earlier fetch before starting a new one, since onResume can fire many times;
        // onDestroy calls stopThread(true).
        GetNotifyEmailSmsManager.getInstance().stopThread(false);
        GetNotifyEmailSmsManager.getInstance().getNotifyEmailSms(mAccount.getPhoneNum(), password, "1", "", new GetNotifyEmailSmsManager.NotifyEmailSmsListener() {

            @Override
            public void onSuccess(String status) {
                LogUtil.i("WLY", "开关获取成功2：" + status);
                // Only "1" or "On" counts as enabled; null or any other string counts as disabled,
                // so "0" stores false.
                if (status != null && (status.equals("1") || status.equals("On"))) {
                    saveNotifyEmailSms(true);
                } else {
                    saveNotifyEmailSms(false);
                }
                // Goes through the handler because the view update must happen on the main thread,
                // and this callback may not be on it.
                mHandler.refreshNotitySmsStatus();
            }

            @Override
            public void onFail() {
                // A failed read is treated as disabled and overwrites any stored true.
                saveNotifyEmailSms(false);
                mHandler.refreshNotitySmsStatus();
                ToastUtils.show("邮件到达短信通知，请求加载失败");
            }
        });
    }

    /**
     * Writes both the in-memory AppConfig flag and the "notifySms" key; commit writes
     * synchronously on the calling thread, which can be a callback thread.
     */
    private void saveNotifyEmailSms(boolean isNotify) {
        final Preferences storage = Preferences.getPreferences(this);
        SharedPreferences.Editor edit = storage.getPreferences().edit();
        AppConfig.setNotifySmsEnabled(isNotify);
        edit.putBoolean("notifySms", isNotify);
        edit.commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Starts the save; super.onKeyDown still runs afterwards, so the key is not consumed
            // here.
            setFolderDisturbConfig();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setFolderDisturbConfig() {
        // With no network the local choices stay saved but are never sent, and the screen closes
        // at once.
        if (!AndroidUtil.isNetworkConnected(NewEmailNotifierActivity.this)) {
            finish();
            return;
        }
        Account account = mAccount;
        if (account == null || !mAccount.is139Account()) {
            finish();
            return;
        }
        showLoadingDialog(NewEmailNotifierActivity.this, 0, R.string.pe_sdk_setting, true, false);
        final Account finalAccount = account;
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String folderId = "";
                int statue;
                // Status is 0 when the master switch is off and 1 when it is on; folderId stays
                // empty unless at least one folder is off.
                if (!isAllOpenNotify) {
                    statue = 0;
                } else {
                    if (isAllOpenNotify) {
                        // Only list folder ids when some folders are deselected
                        if (mSelectedMap.containsValue(false)) {
                            // Collects ids of selected folders only, each followed by a comma; for
                            // example, two folders give "a,b," before trimming.
                            for (Map.Entry<String, Boolean> entry : mSelectedMap.entrySet()) {
                                Boolean value = entry.getValue();
                                String folderDisplayName = entry.getKey();
                                if (value) {
                                    try {
                                        // The inbox row's display name is turned into "INBOX"
                                        // before the real folder name is looked up.
                                        if (folderDisplayName.equals("收件箱")) {
                                            folderDisplayName = "INBOX";
                                        }
                                        String folderName = FoldInfoUtil.getRealFoldName(finalAccount, folderDisplayName);
                                        Folder folder = finalAccount.getRemoteStore().getFolder(folderName);
                                        // Opens the remote folder so getFolderId can return its
                                        // id; this remote work runs on the pool thread, off the UI
                                        // thread.
                                        folder.open(0);
                                        folderId += folder.getFolderId() + ",";
                                    } catch (MessagingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        statue = 1;
                        if (!TextUtils.isEmpty(folderId)) {
                            // Drops the trailing comma, so "a,b," becomes "a,b".
                            folderId = folderId.substring(0, folderId.length() - 1);
                        }
                    } else {
                        statue = -1;
                    }
                }
                boolean setSuccess = false;
                String phone = finalAccount.getPhoneNum();
                String results = CommonAuthHttp.getInstantance().setFolderDisturbConfig(phone, statue, folderId);
                LogicLog.i("FDisturbConfig", "保存文件夹推送设置 phone=" + phone + " statue=" + statue + " folderId=" + folderId);
                // Success is judged only by the reply containing "S_OK"; an empty or null reply
                // counts as failure.
                if (!TextUtils.isEmpty(results) && results.contains("S_OK")) {
                    setSuccess = true;
                }
                final boolean finalSuccess = setSuccess;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            if (finalSuccess) {
                                ToastUtils.show("设置成功");
                            } else {
                                ToastUtils.show("设置失败");
                            }
                    }
                });
                // Closes whether or not the server accepted, and the local MenuManager settings
                // stay as saved.
                hideLoadingDialog();
                finish();
            }
        });
        return;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes true here, whereas initNotifyEmailSms passes false before starting a new fetch.
        GetNotifyEmailSmsManager.getInstance().stopThread(true);
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void hideLoadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Dismisses any earlier dialog first so mDialog tracks the visible one. isCancle decides
     * whether Back cancels it, and a non-modal dialog also closes on an outside touch.
     */
    private void showLoadingDialog(Context mContext, int dialogId, int msgId, boolean isModal, boolean isCancle) {
        hideLoadingDialog();
        mDialog = new AccountloadingDialog(mContext, isModal, dialogId, msgId);
        mDialog.setCancelable(isCancle);
        mDialog.setCanceledOnTouchOutside(!isModal);
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Other clicks go to the base class; only the action-bar left view triggers the server
        // save and exit.
        super.onClick(v);
        if (v.getId() == R.id.actionbar_left_view) {
            setFolderDisturbConfig();
        }
    }

    /**
     * Rows come from mFoldersList, and each row's checked state is read from mSelectedMap by
     * displayName.
     */
    private class FoldersListAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        public FoldersListAdapter() {
            inflater = getLayoutInflater();
        }

        public int getCount() {
            return mFoldersList.size();
        }

        public Object getItem(int position) {
            return (position < mFoldersList.size()) ? mFoldersList.get(position) : null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row every time instead of reusing convertView, so each row gets fresh
            // listeners.
            View view = inflater.inflate(R.layout.pe_sdk_notify_new_email_folder_item, null);
            final SettingSelectLayout checkItem = view.findViewById(R.id.setting_select_item);
            checkItem.setShowDividers(0);
            final FolderInfoHolder holder = mFoldersList.get(position);
            checkItem.setLeftText(holder.displayName);
            if (isAllOpenNotify) {
                checkItem.setClickEnable(true);
            } else {
                checkItem.setClickEnable(false);
            }
            // Every listed folder has an entry, filled in init and refilled by the master
            // listener.
            checkItem.setInitSelected(mSelectedMap.get(holder.displayName), 2);
            checkItem.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
                @Override
                public void onClickSuccess(boolean checked) {
                    if (mSelectedMap.containsKey(holder.displayName)) {
                        mSelectedMap.remove(holder.displayName);
                    }
                    mSelectedMap.put(holder.displayName, checked);
                    // The folder choice is saved locally at once; the server only learns of it on
                    // leaving.
                    MenuManager.getInstance(mContext).saveFolderIsOpenNotify(mAccount, holder.name, checked);
                    // Counts folders still on after this change; for example, switching off the
                    // last selected of three folders gives 0.
                    int selectedCount = 0;
                    Iterator<Map.Entry<String, Boolean>> it = mSelectedMap.entrySet().iterator();
                    Map.Entry<String, Boolean> entry;
                    while (it.hasNext()) {
                        entry = it.next();
                        if (entry.getValue()) {
                            selectedCount++;
                        }
                    }
                    // No folder left selected: switch the whole notification off
                    if (selectedCount == 0) {
                        // Clearing the master also disables every row on redraw, so folders can be
                        // turned back on only through the master switch.
                        isAllOpenNotify = false;
                        allNotify.setInitSelected(isAllOpenNotify, 2);
                        MenuManager.getInstance(mContext).saveFolderIsOpenNotify(mAccount, "", isAllOpenNotify);
                        FoldersListAdapter.this.notifyDataSetChanged();
                    }
                }
            });

            return view;
        }

    }

    /**
     * Carries SMS status refreshes from request callbacks to the main thread; it is built in
     * onCreate, so it binds to the main looper.
     */
    private class MyHandler extends Handler {

        public MyHandler() {
        }

        public void refreshNotitySmsStatus() {
            Message msg = Message.obtain();
            // what 0 is the only message that handleMessage acts on.
            msg.what = 0;
            this.sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LogUtil.i("WLY", "sms ui value:" + AppConfig.getNotifySmsEnabled());
                    // Shows the value saved by saveNotifyEmailSms and closes the loading dialog
                    // opened in onResume.
                    isNotifySMS.setInitSelected(AppConfig.getNotifySmsEnabled(), 2);
                    hideLoadingDialog();
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
