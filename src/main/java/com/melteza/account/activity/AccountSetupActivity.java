/*
 * Shows and edits the settings of one mail account, picked by the account UUID passed in the
 * launch intent, and handles logging out of it. onCreate loads the account and wires the rows;
 * onStart reloads it and refreshes every row through initView; onResume starts the message-count
 * and order-info lookups. Slow work (alias lookup, message count, order query) runs off the UI
 * thread and posts its result back to a row. Clicks open child screens, whose results come back
 * through onActivityResult. Logging out either removes only this account or, when it is the last
 * one, clears all login state and opens the login screen.
 */
package com.melteza.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.M9;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.event.AccountChangeEvent;
import cn.cj.pe.space.MailSpaceActivity;

import com.melteza.account.synchroOldVersion.util.ExtProtocolModel;
import com.melteza.account.util.AccountManager;
import com.melteza.account.util.AccountRemoteInfoUtil;
import com.melteza.account.util.OrderManager;
import com.melteza.account.util.SplitEmailUtil;
import com.melteza.menu.MenuManager;
import com.melteza.menu.mode.MenuSelectMode;
import com.melteza.utils.NetworkUtil;
import com.melteza.view.SettingLinearLayout;
import com.melteza.whiteblacklist.WhiteblackListManagerActivity;

import ralrivia.cloud.CloudManager;
import ralrivia.common.CommonThreadPool;
import ralrivia.common.IDataAction;
import ralrivia.common.action.CustomRunnable;
import ralrivia.common.action.ex.IProcessDataAction;
import ralrivia.common.action.ex.ProcessChange;
import ralrivia.common.action.ex.ProcessRunnable;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactsEngine;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.module.notice.TopNoticeFactory;
import ralrivia.mail139.common.skin.BottomSkinManager;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.PersistTool;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户设置
 */
public class AccountSetupActivity extends ContactBaseActivity implements View.OnClickListener {

    /**
     * Keys handed to the child edit screens to say which field they should edit.
     */
    public static final String NEW_EMAIL_RMIND = "new_email_rmind";
    public static final String ACCOUNT_PASSWORD = "account_password";
    public static final String ACCOUNT_NAME = "account_name";
    public static final String ACCOUNT_DESCRIPTION = "account_description";
    public static final String ACCOUNT_SET_ALIAS = "account_set_alias";

    /**
     * Result code set by deleteAccount, together with the account's list position, so the caller
     * can drop that row.
     */
    public final static int ACTIVITY_RESULT_LOGOUT = 1;

    public static final int ACTIVITY_RESULT_LOGOUT_GODACCOUNT = 2;

    @NonNull
    private static String ACCOUNT_LIST_POSITION = "account_list_position";
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_MAKE_DEFAULT = "makeDefault";
    /**
     * Request code used by actionSetupAccount; onActivityResult also treats a result code with
     * this value as "send-as name changed".
     */
    public static final int ACTIVITY_SETUP = 3;
    private SettingLinearLayout mAccountSetupPassPortView;
    private SettingLinearLayout mAccountSetupAliasView;
    private MessagingController mController;
    private Account mAccount;
    private SettingLinearLayout mSetAliasView;
    private SettingLinearLayout mAccountSetupEmailView;
    private SettingLinearLayout mAccountSetupPasswordView;
    private SettingLinearLayout mAccountRenamePasswordView;
    private SettingLinearLayout mAccountSetupNameView;
    private SettingLinearLayout mAccountSetupSignView;
    private SettingLinearLayout mNewEmailRemindView;
    private TextView mAccountLogOff;
    private String mAccountEmail;
    private SettingLinearLayout mMailSpaceView;

    private SettingLinearLayout mAccountSetupServerSettingView;
    private SettingLinearLayout mMailOrderinfo;
    private SettingLinearLayout mBlackListManagerView;
    private SettingLinearLayout sendEmailName;
    /**
     * Message count shown in the mail-space row; -1 means not yet known.
     */
    private int leftCount = -1;
    /**
     * Background step of the mail-space lookup: asks the controller for the stored message count
     * of mAccount, which the ui action below then receives as its object.
     */
    IProcessDataAction getTotalMessageAction = new IProcessDataAction() {//获取总数

        @Override
        public Object execute(Object object, int what, ProcessChange mProcessChange) {
            return mController.getMessageCount(mAccount);
        }
    };
    /**
     * UI step of the mail-space lookup: stores the count and writes it into the mail-space row,
     * e.g. 25 becomes "25封". Both 0 and -1 show the same "0 封" text.
     */
    IProcessDataAction ui = new IProcessDataAction() {//回调用

        @Override
        public Object execute(Object object, int what, ProcessChange mProcessChange) {
            leftCount = (Integer) object;

            if (leftCount != -1) {
                if (leftCount != 0) {
                    mMailSpaceView.setRightText(leftCount + "封");
                } else {
                    mMailSpaceView.setRightText("0 封");
                }

            } else {
                mMailSpaceView.setRightText("0 封");
            }

            return null;
        }
    };

    boolean flag = true;

    private String accountUuid;
    protected int mCount;
    private ArrayList<String> folderNames;
    private int position;
    private AccountloadingDialog mDialog;
    boolean currentStates = true;
    private boolean isDismissDialog;
    private AccountLoginActivity.LoginType mLoginType;
    /**
     * Value returned by the last remote alias lookup; onClick uses it to choose between looking
     * the alias up again and opening the alias-setting screen.
     */
    private boolean isNeedGetAlias;


    /**
     * Starts this screen for a result, passing the account UUID, the make-default flag and the row
     * position in the caller's list; deleteAccount later returns that position.
     */
    public static void actionSetupAccount(@NonNull Activity context, @NonNull Account account,
                                          boolean makeDefault, int position) {
        Intent intent = new Intent(context, AccountSetupActivity.class);
        intent.putExtra(ACCOUNT_LIST_POSITION, position);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        intent.putExtra(EXTRA_MAKE_DEFAULT, makeDefault);
        context.startActivityForResult(intent, ACTIVITY_SETUP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_kxw_account_setup);
        mController = MessagingController.getInstance(getApplication());
        // Saves whether the main account logged in by SMS code.
        PersistTool.saveBoolean("loginType", AccountManager.getInstance().getGodAccount(AppInfo.getApp()).isSMLogin());
        setTitle(this, R.string.pe_sdk_account_setup);
        setRightIconHide();
        accountUuid = getIntent().getStringExtra(EXTRA_ACCOUNT);
        Preferences mPreferences = Preferences.getPreferences(this);
        mAccount = mPreferences.getAccount(accountUuid);
        // -1 when the caller gave no position.
        position = getIntent().getIntExtra(ACCOUNT_LIST_POSITION, -1);
        String accountEmail = mAccount.getEmail();
        folderNames = new ArrayList<>();
        getAllfolderName();

        // Only accounts on the home mail domain have a remote alias and user name to fetch; the
        // part before '@' decides the login type sent with that request.
        if (mAccount != null && accountEmail.endsWith("@139.com")) {//获取别名和userName
            String[] email = SplitEmailUtil.splitEmail(accountEmail);
            setLoginType(email[0]);

            getAccountAlias(mAccount);
        }

        init();
        setListener();
        saveOrderInfo();


    }

    /**
     * 获取订购关系
     */
    public void saveOrderInfo() {
        if (AndroidUtil.isNetworkConnected(this) == false) {
            return;
        }

        String phoneNum = "";

        String principal = "";
        if (!TextUtils.isEmpty(accountUuid)) {
            Account account = AccountManager.getInstance().getAccount(this, accountUuid);
            if (account == null) {
                return;
            }
            phoneNum = account.getPhoneNum();
            principal = AccountManager.getInstance().getAccountPassword(AppInfo.getApp(), account);
        }

        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(principal)) {

        } else {
            return;
        }

        setOrderInfo(phoneNum, principal);


    }

    /**
     * Runs the order query as a two-step action: getOrderinfoDataAction performs the request, and
     * orderInfoAction receives its text. Any exception is printed and gives null, which the row
     * shows as the localized error text instead of an order description.
     */
    private void setOrderInfo(final String phoneNum, final String principal) {
        IDataAction orderInfoAction = new IDataAction() {
            @Override
            public Object execute(Object object, int code) {
                String orderInfoStr;
                if (object == null) {
                    orderInfoStr = getString(R.string.pe_sdk_get_error);
                } else {
                    orderInfoStr = (String) object;
                }
                mMailOrderinfo.setRightText(orderInfoStr);
                return null;
            }
        };

        IDataAction getOrderinfoDataAction = new IDataAction() {
            @Override
            public Object execute(Object object, int code) {
                String orderInfo = null;
                OrderManager orderManager = new OrderManager("https://order.example:9443/scanWeb/queryServiceInfo", phoneNum, principal);
                try {
                    orderInfo = orderManager.requestOrder();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return orderInfo;
            }
        };

        CustomRunnable customRunnable = new CustomRunnable(getOrderinfoDataAction, orderInfoAction);
        customRunnable.startAction();
    }

    /**
     * Builds folderNames from the account's menu folders: the inbox title is stored under the
     * protocol name INBOX, eight other fixed titles are left out, and every remaining title is
     * kept as shown.
     */
    private void getAllfolderName() {
        TreeSet<MenuSelectMode> menuSelectModes = MenuManager.getInstance(AppInfo.getApp()).getMenuFolders(mAccount, null);
        for (MenuSelectMode menuSelectMode : menuSelectModes) {
            String title = menuSelectMode.getTitle();
            if (title.equals("收件箱")) {
                folderNames.add("INBOX");
            } else if (!title.equals("未读邮件") && !title.equals("VIP邮件") && !title.equals("重要任务") && !title.equals("紧急任务") && !title.equals("星标邮件") && !title.equals("订阅邮件") && !title.equals("发件箱") && !title.equals("草稿箱")) {
                folderNames.add(title);
            }
        }
    }


    /**
     * 获取别名和userName
     */
    private void getAccountAlias(@NonNull final Account account) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return;
        }

        showLoadingDialog(AccountSetupActivity.this, 0, R.string.pe_sdk_setting_sync, true, false);//加载框
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                isNeedGetAlias = AccountRemoteInfoUtil.updateRemoteAliasAndAccountName(account, mLoginType);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                        disDialog();
                    }
                });
            }
        });

    }

    /**
     * Posts the dismissal to the UI thread so it can be called from any thread; it closes
     * whichever dialog mDialog holds at that moment.
     */
    private void disDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });

    }

    /**
     * 设置登录方式
     */
    private void setLoginType(@NonNull String loginName) {
        boolean isNum = AndroidUtil.checkPhoneNum(loginName);
        if (isNum) {
            mLoginType = AccountLoginActivity.LoginType.PHONENUMBER;
            LogUtil.i("CommonLoginTest", "进入到了账户密码登录， 是手机号登录" + loginName);
            return;
        }
        // The pattern has both ^ and $ anchors, so find() succeeds only when the whole name
        // matches.
        Pattern pattern = Pattern.compile("^[A-z|a-z]{1}[[a-z]|[A-Z]|\\d|\\-|_|\\.]+$");
        Matcher matcher = pattern.matcher(loginName);
        boolean mresult = matcher.find();
        if (mresult) {
            mLoginType = AccountLoginActivity.LoginType.ALIAS;
            LogUtil.i("CommonLoginTest", "进入到了账户密码登录， 是别名登录" + loginName);
            return;
        }
        if (loginName.length() > 8) {
            mLoginType = AccountLoginActivity.LoginType.PASSPORT;
            LogUtil.i("CommonLoginTest", "进入到了账户密码登录， 是通行证登录" + loginName);
            return;
        }

        mLoginType = AccountLoginActivity.LoginType.ALIAS;

    }

    /**
     * Reloads the account on every start so that changes saved by the child edit screens show when
     * the user returns. It also sets mAccountEmail through initView, which onResume reads right
     * after.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Preferences mPreferences = Preferences.getPreferences(this);
        mAccount = mPreferences.getAccount(accountUuid);
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Runs after onStart, so mAccountEmail has already been set by initView. The server-settings
     * row is hidden for domains that AccountManager recognizes as common IMAP domains, and shown
     * for all others.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMailSpaceView.setRightText("正在获取");
        ProcessRunnable spaceProcess = new ProcessRunnable(getTotalMessageAction, ui);
        spaceProcess.startAction(1, null);
        // The second element of the split address is the domain; the '@' is put back because
        // isCommonImapEmail is given it in that form.
        String domain = SplitEmailUtil.splitEmail(mAccountEmail)[1];
        domain = "@" + domain;

        if (AccountManager.getInstance().isCommonImapEmail(domain)) {
            mAccountSetupServerSettingView.setVisibility(View.GONE);
        } else {
            mAccountSetupServerSettingView.setVisibility(View.VISIBLE);
        }

        if (mAccountEmail.contains("@139.com")) {
            mMailOrderinfo.setRightText("正在获取");
        } else {
            mMailOrderinfo.setVisibility(View.GONE);
        }

        saveOrderInfo();
    }

    /**
     * Binds the row views once; called from onCreate before setListener and before any initView
     * call, because both use these fields.
     */
    private void init() {
        this.mAccountSetupEmailView = (SettingLinearLayout) findViewById(R.id.account_setup_email);
        this.mAccountSetupPassPortView = (SettingLinearLayout) findViewById(R.id.account_passport);
        this.mAccountSetupAliasView = (SettingLinearLayout) findViewById(R.id.account_alias);
        this.mSetAliasView = (SettingLinearLayout) findViewById(R.id.set_account_alias);
        mAccountSetupPasswordView = (SettingLinearLayout) findViewById(R.id.account_setup_password);
        mAccountRenamePasswordView = (SettingLinearLayout) findViewById(R.id.account_rename_password);
        mAccountRenamePasswordView.setRightText("******");

        mAccountSetupNameView = (SettingLinearLayout) findViewById(R.id.account_setup_name);
        mAccountSetupSignView = (SettingLinearLayout) findViewById(R.id.account_setup_sign);
        mNewEmailRemindView = (SettingLinearLayout) findViewById(R.id.new_email_remind);
        mMailSpaceView = (SettingLinearLayout) findViewById(R.id.mail_space);
        mMailOrderinfo = (SettingLinearLayout) findViewById(R.id.check_order_info);
        mBlackListManagerView = (SettingLinearLayout) findViewById(R.id.black_list_manager);
        mAccountLogOff = (TextView) findViewById(R.id.account_logoff);
        mAccountSetupServerSettingView = (SettingLinearLayout) findViewById(R.id.server_setting);
        mMailOrderinfo.setArrowVisible(View.INVISIBLE);


        sendEmailName = (SettingLinearLayout) findViewById(R.id.set_sendEmail_name);
        sendEmailName.setOnClickListener(this);
    }


    /**
     * Fills every row from mAccount. It first rewrites an outdated default signature, then returns
     * without touching the views if the account could not be loaded. It is called from onStart and
     * after the alias lookup, so it must be safe to run again on the same views.
     */
    private void initView() {
        updateAccountsDes();
        if (mAccount == null) {
            return;
        }
        mAccountEmail = mAccount.getFilterEmailAccount();
        mAccountLogOff.setText("退出账号");
        mAccountSetupEmailView.setRightText(mAccountEmail);
        mAccountSetupEmailView.setArrowVisible(View.INVISIBLE);
        mAccountSetupPassPortView.setArrowVisible(View.INVISIBLE);
        // Accounts that log in with an SMS code have no password to show or edit, so that row is
        // removed.
        if (mAccount.isSMLogin()) {
            mAccountSetupPasswordView.setVisibility(View.GONE);//验证码登录，账户密码不设置
        } else {
            mAccountSetupPasswordView.setRightText("******");
        }

        mAccountSetupNameView.setRightText(mAccount.getFilterAccountSendName());
        mAccountSetupSignView.setRightText(mAccount.getDescription());
        if (mAccount.is139Account()) {
            mNewEmailRemindView.setVisibility(View.GONE);
        }
        // Turns the check interval into text: -1 is manual, -2 is push, 1 to 59 is "every N
        // minutes", 60 is hourly, 61 to 1439 is whole hours by integer division (90 gives "every 1
        // hour"), and 1440 is daily. Any other value leaves the row's previous text as it was.
        int minutes = mAccount.getAutomaticCheckIntervalMinutes();

        if (mAccount.getAutomaticCheckIntervalMinutes() == -1) {
            mNewEmailRemindView.setRightText(R.string.pe_sdk_manual);
        } else if (mAccount.getAutomaticCheckIntervalMinutes() == -2) {
            mNewEmailRemindView.setRightText(R.string.pe_sdk_push_mail);
        } else if (minutes > 0
                && minutes < 60) {
            mNewEmailRemindView.setRightText(getString(R.string.pe_sdk_every) + minutes + getString(R.string.pe_sdk_minute));
        } else if (minutes == 60) {
            mNewEmailRemindView.setRightText(R.string.pe_sdk_every_hour);
        } else if (minutes > 60
                && minutes < 24 * 60) {
            mNewEmailRemindView.setRightText(getString(R.string.pe_sdk_every) + minutes / 60 + getString(R.string.pe_sdk_hour));
        } else if (minutes == 24 * 60) {
            mNewEmailRemindView.setRightText(R.string.pe_sdk_every_day);
        }
        // On the home domain, a known alias is shown as a fixed row; without one, the "set alias"
        // row is offered instead. The passport row appears only when a passport is stored.
        if (mAccount.getEmail().endsWith("@139.com")) {
            if (!TextUtils.isEmpty(mAccount.getAlias())) {
                mAccountSetupAliasView.setVisibility(View.VISIBLE);
                mSetAliasView.setVisibility(View.GONE);
                mAccountSetupAliasView.setRightText(mAccount.getAlias() + "@139.com");
                mAccountSetupAliasView.setArrowVisible(View.INVISIBLE);
            } else {
                mSetAliasView.setVisibility(View.VISIBLE);
                mAccountSetupAliasView.setVisibility(View.GONE);
                mSetAliasView.setRightText("点击此可设置别名");
            }

            if (!TextUtils.isEmpty(mAccount.getPassPort())) {
                mAccountSetupPassPortView.setRightText(mAccount.getPassPort() + "@139.com");
                mAccountSetupPassPortView.setVisibility(View.VISIBLE);
            }

            // The hint text on the "set alias" row is cleared when either the passport or the
            // phone number is missing.
            if (TextUtils.isEmpty(mAccount.getPassPort()) || TextUtils.isEmpty(mAccount.getPhoneNum())) {
                mSetAliasView.setRightText("");
            }
        }

        if (mAccountEmail.endsWith("@139.com")) {
            mAccountRenamePasswordView.setVisibility(View.VISIBLE);
            mAccountRenamePasswordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        mMailSpaceView.setLeftText("清理邮件缓存");
        if (mAccountEmail.contains("@139.com")) {
            mMailOrderinfo.setVisibility(View.VISIBLE);
            mMailOrderinfo.setLeftText(getString(R.string.pe_sdk_get_order_info));
        } else {
            mMailOrderinfo.setVisibility(View.GONE);
        }

        // The block list and send-as name rows exist only for home-domain accounts.
        if (!mAccount.is139Account()) {
            mBlackListManagerView.setVisibility(View.GONE);
            sendEmailName.setVisibility(View.GONE);
        }

        sendEmailName.setRightText(mAccount.getSendEmailName());
    }

    /**
     * If the signature still equals the old built-in default text, it is replaced with the current
     * default resource text and the account is saved.
     */
    private void updateAccountsDes() {
        if (mAccount == null) {
            return;
        }
        String acn_des = mAccount.getDescription();
        if (acn_des != null && acn_des.equals(Password_content2)) {
            mAccount.setDescription(getResources().getString(R.string.pe_sdk_account_description2));
            mAccount.update(Preferences.getPreferences(AppInfo.getApp()), mAccount.getUuid());
        }
    }

    /**
     * The old default signature that updateAccountsDes compares against; it must match the stored
     * text character for character.
     */
    private static final String Password_content2 = "本邮件发自139邮箱APP\n"
            + "点击http://download.example/sign/d.html 下载，轻松管理您的邮箱\n";

    /**
     * The rename-password row gets its own listener in initView, and the send-as name row gets one
     * in init, so neither is set here.
     */
    private void setListener() {

        mSetAliasView.setOnClickListener(this);
        mAccountSetupNameView.setOnClickListener(this);
        mAccountSetupPasswordView.setOnClickListener(this);
        mAccountSetupSignView.setOnClickListener(this);
        mNewEmailRemindView.setOnClickListener(this);
        mAccountLogOff.setOnClickListener(this);
        mMailSpaceView.setOnClickListener(this);
        mAccountSetupServerSettingView.setOnClickListener(this);
        mBlackListManagerView.setOnClickListener(this);
    }

    /**
     * Closes the dialog, removes the account and closes the screen with an error toast; success
     * does the same without the toast.
     */
    private void fail() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        deleteAccount();
        ToastUtils.showShort(R.string.pe_sdk_upload_aliyun_fial);
        finish();
    }

    private void success() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        deleteAccount();
        finish();
    }

    /**
     * Reads "result" from a JSON reply and treats 0 as success. A reply that fails to parse leaves
     * mResult at the value it had after construction.
     */
    private boolean isSuccess(String response) {

        ExtProtocolModel.ExtResponse extResponse = new ExtProtocolModel.ExtResponse();

        try {
            JSONObject jsonObject = new JSONObject(response);
            extResponse.mResult = jsonObject.getInt("result");
            extResponse.mMsg = jsonObject.has("msg") ? jsonObject.getString("msg") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (extResponse.mResult == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除当前账号
     */
    private void deleteAccount() {
        AccountManager.getInstance().delete(mAccount, this);
        Intent intent = new Intent();
        intent.putExtra(ACCOUNT_LIST_POSITION, position);
        setResult(ACTIVITY_RESULT_LOGOUT, intent);
        EventBus.getDefault().post(new AccountChangeEvent());
        ToastUtils.showShort(getString(R.string.pe_sdk_logout_account_success) + " " + mAccountEmail);
        SharedPreferences.Editor edit = SharedPreferencesUtil.getInfoAccount(this).edit();
        edit.clear().commit();
        if (!mAccount.is139Account()) {
            SharedPreferencesUtil.getCloudAccountDialog().edit().putBoolean(mAccount.getEmail() + "showCloudDialog", false).commit();
        }
        finish();
        if (AppInfo.messageListInstance != null) {
            AppInfo.messageListInstance.accountLogout(mAccount.getUuid());//删除账号的通知
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Only a result code equal to ACTIVITY_SETUP is handled; it reloads the account from the
     * returned UUID and refreshes the send-as name row. A missing account is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ACTIVITY_SETUP == resultCode) {
            if (data != null) {
                String accountUuidP = data.getStringExtra("accountUuid");
                if (!accountUuid.equals(accountUuidP)) {
                    accountUuid = accountUuidP;
                }

                mAccount = AccountManager.getInstance().getAccount(this, accountUuidP);

                if (mAccount != null) {
                    LogicLog.i("accountRemoteInfo", MessageFormat.format("AccountSetupActivity---onActivityResult设置发信账号后返回,发信账号={0}", mAccount.getSendEmailName()));
                    sendEmailName.setRightText(mAccount.getSendEmailName());
                } else {
                    LogicLog.i("accountRemoteInfo", MessageFormat.format("AccountSetupActivity---onActivityResult设置发信账号后返回,获取账号为空,accountId={0}", accountUuidP));
                }
            }
        }
    }

    @Override
    public void onClick(@NonNull View view1) {
        super.onClick(view1);


        // The account is read from preferences again so that clicks do nothing once it has been
        // removed; the guard also drops rapid repeat taps.
        Account account = Preferences.getPreferences(this).getAccount(accountUuid);


        if (account == null||AndroidUtil.isFastDoubleClick()) { // 账户不能null
            return;
        }


        int id = view1.getId();
        if (id == R.id.account_setup_password) {
            AccountNameActivity.actionNameActivity(this, mAccount, ACCOUNT_PASSWORD, false);
        } else if (id == R.id.account_setup_name) {
            AccountNameActivity.actionNameActivity(this, mAccount, ACCOUNT_NAME, false);
        } else if (id == R.id.account_setup_sign) {
            AccountNameActivity.actionNameActivity(this, mAccount, ACCOUNT_DESCRIPTION, false);
        } else if (id == R.id.new_email_remind) {
            // Accounts of type 1 open the IP push settings; all other types open the
            // polling-interval screen.
            if (mAccount.getAccountType() == 1) {
                IPPushSettingActivity.actionIpPushSettingActivity(this, mAccount, false);
            } else {
                NewEmailRmindActivity.actionNewEmailRmindActivity(this, mAccount, NEW_EMAIL_RMIND, false);
            }
        } else if (id == R.id.account_logoff) {
            showLogoutBindAccountDialog();
        } else if (id == R.id.set_account_alias) {
            // After a lookup that reported the alias still needs fetching, tapping the row runs
            // the lookup again instead of opening the alias editor.
            if (isNeedGetAlias) {
                String accountEmail = mAccount.getEmail();

                if (mAccount != null && accountEmail.endsWith("@139.com")) {//获取别名和userName
                    String[] email = SplitEmailUtil.splitEmail(accountEmail);
                    setLoginType(email[0]);
                    getAccountAlias(mAccount);
                }
            } else {//设置别名
                AccountNameActivity.actionNameActivity(this, mAccount, ACCOUNT_SET_ALIAS, false);
            }
        } else if (id == R.id.mail_space) {
            MailSpaceActivity.actionMailSpaceActivity(this, mAccount);
        } else if (id == R.id.server_setting) {
            // The protocol is taken from the store URI scheme: anything starting with "imap" is
            // sent as imap, everything else as pop. The extra keys must match what
            // OperationSetupActivity reads.
            String password = AccountManager.getInstance().getAccountPassword(this, mAccount);
            String storeUri = mAccount.getStoreUri();
            String accuntType = "pop";
            if (storeUri.startsWith("imap")) {
                accuntType = "imap";
            }
            Intent i = new Intent(this, OperationSetupActivity.class);
            i.putExtra("email", mAccountEmail);
            i.putExtra("tpye", accuntType);
            i.putExtra("possword", password);
            i.putExtra("accountUuid", accountUuid);
            i.putExtra("isAddAccount", false);
            i.putExtra("transportUri", mAccount.getTransportUri());
            i.putExtra("storeUri", storeUri);

            startActivityForResult(i, 0);
        } else if (id == R.id.black_list_manager) {
            WhiteblackListManagerActivity.actionWhiteblackManagerActivity(this, accountUuid);
        } else if (id == R.id.set_sendEmail_name) {
            SendEmailNameSettingActivity.startActivityResult(this, account.getUuid(), 0);
        }

    }

    /**
     * Creates and shows a new loading dialog, which can be cancelled by an outside touch only when
     * modle is false. Failures while showing are printed and ignored.
     */
    private void showLoadingDialog(Context context, int icon, int message, boolean modle) {
        try {
            mDialog = new AccountloadingDialog(context, modle, icon, message);
            mDialog.setCanceledOnTouchOutside(!modle);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for confirmation before logging out. On confirm, a home-domain account also signs out
     * of the cloud service and clears the saved invoice data; the phone number falls back to the
     * local part of the address when empty. The cached top-notice page, keyed by phone number or
     * email, is then removed.
     */
    private void showLogoutBindAccountDialog() {
        DialogCommon dialog = new DialogCommon(this);
        dialog.setTitle(R.string.pe_sdk_logout_account);
        dialog.setMessage(getString(R.string.pe_sdk_is_sure_logout_account));
        dialog.setLeftButtonText(getString(R.string.pe_sdk_dialog_cancle));
        dialog.setRightButtonText(getString(R.string.pe_sdk_dialog_ensure));
        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
            @Override
            public void ClickRight() {
                Account[] accounst = AccountManager.getInstance().getAllAccounts(AccountSetupActivity.this);
                if (mAccount.is139Account()) {
                    String phoneNum = mAccount.getPhoneNum();
                    CloudManager.getInstance().onLogout(mAccount.getEmail(), mAccount.getUuid());

                    if (TextUtils.isEmpty(phoneNum)) {
                        phoneNum = SplitEmailUtil.splitEmail(mAccount.getEmail())[0];
                    }
                    SharedPreferences sharedPreferences = SharedPreferencesUtil.getSaveInvoiceAccountInfo(AccountSetupActivity.this);
                    if (sharedPreferences != null) {
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.clear().commit();
                    }
                }
                TopNoticeFactory.getInstance().removeTargetWebCache(mAccount.is139Account() ? mAccount.getPhoneNum() : mAccount.getEmail());
                // With other accounts left, only this one is removed: its inbox display state,
                // menu folder choice and "isAllMail" flag are reset, and the message list reloads
                // ads and the bottom skin. With just this account, the whole app is logged out
                // instead.
                if (accounst.length > 1) {
                    mController.UpDataIsShow(mAccount, "INBOX");
                    MenuManager.getInstance(M9.app).saveMenuSelectFolders(mAccount, "");
                    SharedPreferences preferences = Preferences.getPreferences(AppInfo.getApp()).getPreferences();
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putBoolean("isAllMail:" + mAccount.getUuid() + ":INBOX", false);
                    edit.commit();
                    deleteAccount();
                    if (AppInfo.messageListInstance != null) {
                        AppInfo.messageListInstance.requestAdData();
                        CommonThreadPool.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                BottomSkinManager.getInstances().cleanSkin();
                                BottomSkinManager.getInstances().requestSkinContent();
                            }
                        });
                    }

                } else {
                    logoutAccount(true);
                }

            }

            @Override
            public void ClickMid() {

            }

            @Override
            public void ClickLeft() {

            }
        });
        dialog.show();
    }

    /**
     * Full logout: sets the logout flags in the shared preferences, clears account info, logs out
     * through AccountManager and wipes contact data. It then closes this screen, notifies the
     * static listener and clears the message-list reference. Finally it opens the login screen for
     * the default domain.
     */
    private void logoutAccount(boolean isAllCleanAccount) {

        Preferences mPreferences = Preferences.getPreferences(this);
        SharedPreferences.Editor editor = mPreferences.getPreferences().edit();
        editor.putBoolean("is_logout", true);
        editor.putBoolean("IS_LOGOUT", true);
        editor.putBoolean("is_first_login", false);
        editor.putBoolean("ChangeAccountLoadContact", true);
        editor.commit();
        SharedPreferencesUtil.getInfoAccount(this).edit().clear().commit();
        AccountManager.getInstance().logOut(this);
        ContactsEngine.clearAllData(this);
        ContactManager.getInstance().setManager(null);
        finish();
        if (logOutListener != null) {
            logOutListener.logOut();
        }
        AppInfo.messageListInstance = null;//删除所有账号，将其置空
        AccountLoginActivity.actionShowLoginWithDomain(this, "139.com", "139邮箱", false, "");
        ToastUtils.showShort(getString(R.string.pe_sdk_logout_account_success) + mAccountEmail);

    }


    /**
     * Dismisses any dialog still held in mDialog before creating a new one, so only one loading
     * dialog is tracked at a time. isBack sets whether Back cancels it.
     */
    private void showLoadingDialog(Context context, int icon, int message, boolean modle, boolean isBack) {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = new AccountloadingDialog(context, modle, icon, message);
            mDialog.setCancelable(isBack);
            mDialog.setCanceledOnTouchOutside(!modle);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void removeAccountFromMig() {
    }

    /**
     * Callback run by logoutAccount after a full logout.
     */
    public interface LogOutListener {
        void logOut();
    }

    /**
     * Static, so one listener is shared by every instance and stays set until it is replaced.
     */
    public static LogOutListener logOutListener;

    public static void setLogOutListener(LogOutListener listener) {
        logOutListener = listener;
    }

}
