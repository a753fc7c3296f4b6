/*
 * Runs the screen for adding another mail account from a typed address, or a user name plus a
 * fixed domain suffix, and a password. addAccountLogin checks the input and rejects addresses that
 * existing accounts already hold. It then builds an Account through AccountManager and starts a
 * settings check that answers through mHandler with integer message codes; alias and passport
 * logins on 139.com first resolve the account through AliasManager. On success the handler saves
 * the account, looks up aliases for 139 accounts with GetAliasTask to catch duplicates, and then
 * uploadServicer records login history, makes the account the default and starts syncing. The
 * fields email, password, mAccount and mLoginType are shared between addAccountLogin and these
 * asynchronous callbacks, so addAccountLogin must set them before it starts any check.
 */
package com.melteza.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AccountOperateCallBack;
import cn.cj.pe.AppInfo;
import cn.cj.pe.M9;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.event.AccountChangeEvent;
import cn.cj.pe.task.GetAliasTask;

import com.melteza.account.util.AccountManager;
import com.melteza.account.util.AccountRemoteInfoUtil;
import com.melteza.account.util.AliasManager;
import com.melteza.account.util.SplitEmailUtil;
import com.melteza.menu.MenuManager;
import com.melteza.utils.NetworkUtil;

import ralrivia.cloud.CloudManager;
import ralrivia.common.CommonThreadPool;
import ralrivia.common.action.ICallBack;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.event.TopNoticeEvent;
import ralrivia.mail139.common.module.notice.TopNoticeFactory;
import ralrivia.mail139.common.module.notice.view.TopNoticeView;
import ralrivia.mail139.common.skin.BottomSkinManager;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.EmailAddressValidator;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Also acts as the click listener for its own buttons; onClick dispatches on the clicked view's
 * id.
 */
public class AddAccountActivity extends ContactBaseActivity implements View.OnClickListener {
    /**
     * Provider selectors for showErrorPasswordDialog; each picks a help message and the
     * OpenImapHelpActivity target.
     */
    private static final int QQ = 1;
    private static final int SINA = 2;
    private static final int NetEase = 3;
    private static final int OutLook = 4;
    /**
     * Message code that mHandler treats as "continue to uploadServicer"; it only needs to differ
     * from every other code handled in handleMessage.
     */
    private static final int UPLOAD_SERVICER = 0x1111;
    public static final String APP_ADD_ACCOUNT = "app_add_account";
    /**
     * Intent actions set by the static launchers: ADD_ACCOUNT_ACTIVITY for launches from an
     * activity, ADD_ACCOUNT for launches from a fragment.
     */
    public static final String ADD_ACCOUNT_ACTIVITY = "add_account_activity";
    public static final String ADD_ACCOUNT = "add_account";
    /**
     * Request codes passed to startActivityForResult by the fragment and activity launchers
     * respectively.
     */
    public static final int REQUEST_CODE_FROM_FRAGMENT = 0;
    public static final int REQUEST_CODE_FROM_ACTIVITY = 1;
    /**
     * When an activity started from here returns this result code, onActivityResult closes this
     * screen as well.
     */
    public static final int RESULT_CODE_FINISH = 5;
    /**
     * Set by setLoginType from the local part of a 139.com address and reset to null for any other
     * domain; handler and alias code branch on it.
     */
    private AccountLoginActivity.LoginType mLoginType;
    private Button login, btn_find_password, btn_find_register;
    private ImageButton mAccountDelete, mPasswordDelete;
    protected int mCount;
    protected boolean isPswShow;
    protected int mCount_aliyun;
    protected AccountloadingDialog mDialog;
    private LinearLayout mAddPasswordShowView;
    private ImageView mAddPasswordShowImage;
    /**
     * Snapshot of stored accounts, refreshed in every onResume; addAccountLogin and the alias
     * listener scan it for duplicates, so it must be loaded before either runs.
     */
    private Account[] mAccounts;
    /**
     * Account being added; created in addAccountLogin and replaced in aliasLogin when the alias
     * lookup yields a type "2" entry.
     */
    private Account mAccount;
    private SharedPreferences sp;
    /**
     * Login history read from and written to sp under the "loginAccount" key; uploadServicer moves
     * the new address to the end, and init prefills the last usable entry.
     */
    private List<String> loginAccounts;
    private String email;
    private String brand;
    private TextView tv_number_postfix;
    private String domain;
    private SuffixAdapter suffixAdapter;
    /**
     * Suggestion suffixes handed to SuffixAdapter for the free-form address field used when no
     * domain was passed in.
     */
    public final String[] suffix_src = {"@sina.com", "@sina.cn", "@sina.com.cn", "@foxmail.com", "@hotmail.com", "@chinamobile.com", "@di.chinamobile.com",
            "@xj.chinamobile.com", "@gd.chinamobile.com", "@xz.chinamobile.com", "@sd.chinamobile.com", "@gx.chinamobile.com", "@tj.chinamobile.com",
            "@sx.chinamobile.com", "@jl.chinamobile.com", "@gz.chinamobile.com", "@hi.chinamobile.com", "@sn.chinamobile.com", "@yn.chinamobile.com",
            "@hb.chinamobile.com", "@sh.chinamobile.com", "@nm.chinamobile.com", "@gs.chinamobile.com", "@js.chinamobile.com", "@jx.chinamobile.com",
            "@hn.chinamobile.com", "@fj.chinamobile.com", "@qh.chinamobile.com", "@ha.chinamobile.com", "@sc.chinamobile.com", "@cq.chinamobile.com",
            "@he.chinamobile.com", "@bj.chinamobile.com", "@ln.chinamobile.com", "@hl.chinamobile.com", "@ah.chinamobile.com", "@nx.chinamobile.com",
            "@zj.chinamobile.com", "@sohu.com", "@188.com", "@189.cn", "@21cn.com", "@21cn.net", "@263.net", "@aliyun.com", "@eyou.com",
            "@googlemail.com", "@gzemail.cn", "@live.cn", "@live.com", "@msn.com", "@sogou.com", "@tom.com", "@vip.sina.com", "@vip.sohu.com",
            "@wo.com.cn", "@yahoo.com", "@yeah.net", "@chinasofti.com", "@gmail.com"};
    @NonNull
    private EmailAddressValidator mEmailValidator = new EmailAddressValidator();
    private AutoCompleteTextView mAccountEmailView;
    private EditText mAccountPosswordView;
    /**
     * Holds "address:password" strings; addAccountLogin sends any pair found here straight to the
     * manual setup page instead of logging in again.
     */
    @NonNull
    private Set<String> accountErrorSet = new HashSet<>();
    @NonNull
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Code 1 is a successful check: the account is saved with its description before any
            // alias lookup or upload step reads it back.
            if (msg.what == 1) {
                // Stores an empty menu folder selection for the new account.
                MenuManager.getInstance(M9.app).saveMenuSelectFolders(mAccount, "");
                mAccount.updateDescription(getString(R.string.pe_sdk_account_description2));
                mAccount.save(Preferences.getPreferences(AddAccountActivity.this), mAccount.getUuid());
                // 139 accounts not logged in by alias look up their aliases first; the
                // GetAliasTask listener then either deletes a duplicate or posts UPLOAD_SERVICER,
                // so uploadServicer still runs afterwards.
                if (mAccount.is139Account() && mLoginType != AccountLoginActivity.LoginType.ALIAS) {
                    new GetAliasTask(mLoginType, SplitEmailUtil.splitEmail(mAccount.getEmail())[0],
                            password, mGetAliasListener).execute();
                } else {
                    uploadServicer();
                }
            } else if (msg.what == 3 || msg.what == 5 || msg.what == 28) {
                // userName is "@" joined to the second element from splitEmail; the comparisons
                // below expect that element to be the domain, e.g. "@qq.com".
                String[] splitStr = SplitEmailUtil.splitEmail(mAccount.getEmail());
                String userName = "@" + splitStr[1];
                // Only domains AccountManager reports as common IMAP get provider-specific help;
                // inside that group, domains without their own branch fall back to the generic
                // dialogs.
                if (AccountManager.getInstance().isCommonImapEmail(userName)) {
                    if (userName.equals("@qq.com")) {
                        showErrorPasswordDialog(QQ);
                    } else if (userName.equals("@163.com") || userName.equals("@126.com")) {
                        showErrorPasswordDialog(NetEase);
                    } else if (userName.equals("@outlook.com")) {
                        showErrorPasswordDialog(OutLook);
                    } else {
                        // Code 3 shows the wrong-password dialog; codes 5 and 28 share the
                        // server-error dialog.
                        if (msg.what == 3) {
                            showErrorPasswordDialogForImapOr139();
                        } else {
                            showErrorServerDialogForImapOr139();
                        }
                    }
                } else {
                    if (msg.what == 3) {
                        showErrorPasswordDialogForOther();
                    } else {
                        showErrorServerDialogForOther();
                    }
                }
                // After any failure dialog, focus returns to the password field so the user can
                // retype it.
                mAccountPosswordView.setFocusable(true);
                mAccountPosswordView.requestFocus();
            } else if (msg.what == 4) {
                // Code 4 shows a non-blocking warning dialog that the user may cancel.
                showLoginDialog(AddAccountActivity.this, R.drawable.pe_sdk_ic_popup_warning, R.string.pe_sdk_ip_limit, false, true);
            } else if (msg.what == UPLOAD_SERVICER) {
                uploadServicer();
            } else if (msg.what == 7) {
                // Codes 7 and 8 only close the loading dialog here.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (!TextUtils.isEmpty(email)) {
                    if (email.endsWith("@139.com")) {
                        if (mLoginType == AccountLoginActivity.LoginType.PHONENUMBER) {
                            email.replace("@139.com", "");
                        }
                    }
                }

            } else if (msg.what == 8) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (!TextUtils.isEmpty(email)) {
                    if (email.endsWith("@139.com")) {
                        if (mLoginType == AccountLoginActivity.LoginType.PHONENUMBER) {
                            email.replace("@139.com", "");
                        }
                    }
                }
            } else if (msg.what == 6) {
                // Code 6 comes from aliasLogin when the lookup result is "4002"; it closes the
                // loader and shows a limit toast.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                ToastUtils.show(BaseApp.app.getResources().getString(R.string.pe_sdk_login_limit));
            } else if (msg.what == 9) {
                // Code 9 replaces the loader with the SMS login prompt.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                showSmsDialog();
            } else if (msg.what == 10 || msg.what == 11) {
                // Codes 10 and 11 only close the loader; aliasLogin's httpError sends 11.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        }
    };
    private boolean mAccountEmailHasFocus;
    private TopNoticeView noticeView;


    private int count = 0;
    private String password;

    /**
     * Opens the screen with no domain, so the user types a full address chosen from suffix
     * suggestions.
     */
    public static void actionAddAccount(@NonNull Activity activity) {
        Intent intent = new Intent(activity, AddAccountActivity.class);
        intent.setAction(ADD_ACCOUNT_ACTIVITY);
        activity.startActivityForResult(intent, REQUEST_CODE_FROM_ACTIVITY);
    }

    /**
     * domain is passed without "@" (for example "139.com"), and brand becomes the title; the user
     * then types only the part before the suffix.
     */
    public static void actionAddAccount(@NonNull Activity activity, String domain, String brand) {
        Intent intent = new Intent(activity, AddAccountActivity.class);
        intent.setAction(ADD_ACCOUNT_ACTIVITY);
        intent.putExtra("domain", domain);
        intent.putExtra("brand", brand);
        activity.startActivityForResult(intent, REQUEST_CODE_FROM_ACTIVITY);
    }

    /**
     * Starts the screen from a fragment so its result is delivered to that fragment.
     */
    public static void actionAddAccount(@NonNull Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), AddAccountActivity.class);
        intent.setAction(ADD_ACCOUNT);
        fragment.startActivityForResult(intent, REQUEST_CODE_FROM_FRAGMENT);
    }

    /**
     * Tells CloudManager about the default account's uuid, but only when a default exists and it
     * is a 139 account.
     */
    private void logoutCloud() {
        Account curAccount = AccountManager.getInstance().getDefaultAccount(BaseApp.app);
        if (null != curAccount && curAccount.is139Account()) {
            CloudManager.getInstance().onAccountChange(curAccount.getUuid());
        }
    }

    /***
     * 短信登录
     */
    private void showSmsDialog() {
        // Prompt offering SMS login; its right button closes it.
        final DialogCommon dialog = new DialogCommon(this);
        dialog.setMessage(getString(R.string.pe_sdk_sms_lgoin_hint));
        dialog.setLeftButtonText(getString(R.string.pe_sdk_try_later));
        dialog.setRightButtonText(getString(R.string.pe_sdk_login_by_sms));
        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
            @Override
            public void ClickRight() {
                dialog.dismiss();
                if (email.endsWith("@139.com")) {
                    email.replace("@139.com", "");
                }
            }

            @Override
            public void ClickLeft() {

            }

            @Override
            public void ClickMid() {

            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // domain and brand are read before init, because init filters history and builds the
        // suffix label from domain.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_kxw_add_account);
        domain = getIntent().getStringExtra("domain");
        brand = getIntent().getStringExtra("brand");
        if (TextUtils.isEmpty(domain)) {
            setTitle(this, "添加邮箱");
        } else {
            setTitle(this, brand);
        }

        init();
        setListener();
    }

    /**
     * Classifies the local part of a 139 address through AccountLoginActivity.getLoginType; the
     * result decides between aliasLogin and the direct settings check.
     */
    private void setLoginType(@NonNull String nr) {
        mLoginType = AccountLoginActivity.getLoginType(nr);
    }


    /**
     * 从web端获取账号信息，完成后同步收件箱
     */
    private void getAccountNameFromWeb(@NonNull final Account account) {
        // Both outcomes continue to synchronizeMailbox, so a failed remote lookup never blocks
        // adding the account.
        AccountRemoteInfoUtil.getAccountInfo(account, new ICallBack<String>() {

            @Override
            public void onSucceed(String nickName) {
                synchronizeMailbox(account);
            }

            @Override
            public void onError(String msg, int errCode) {
                synchronizeMailbox(account);
            }
        });
    }

    private void synchronizeMailbox(@NonNull final Account account) {
        // Requests an inbox sync for the account, then logs it in through AccountManager.
        MessagingController.getInstance(AppInfo.getApp()).synchronizeMailbox(account, account.getInboxFolderName(), null, null,
                8);
        AccountManager.getInstance().login(account, this, true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog and detaches the notice observer that init registered for the
        // 139 case.
        AppInfo.isResume = false;
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (noticeView != null) {
            TopNoticeFactory.getInstance().removeObserver(noticeView);
        }
    }

    /**
     * Binds views, prefills the address field from login history, then adjusts buttons and styles
     * by domain.
     */
    private void init() {
        sp = SharedPreferencesUtil.getLoginPhoneNumPreference(AppInfo.getApp());
        loginAccounts = AndroidUtil.getLoginAccountList("loginAccount", sp);
        mAccountEmailView = (AutoCompleteTextView) findViewById(R.id.add_account_email);
        //强制弹出软键盘
        AndroidUtil.showKeyBoard(this);
        mAccountPosswordView = (EditText) findViewById(R.id.add_account_password);
        mAddPasswordShowImage = (ImageView) findViewById(R.id.add_password_show);
        mAddPasswordShowView = (LinearLayout) findViewById(R.id.ll_add_password_show);
        mAccountDelete = (ImageButton) findViewById(R.id.account_delete);
        mPasswordDelete = (ImageButton) findViewById(R.id.password_delete);
        suffixAdapter = new SuffixAdapter(this, suffix_src);
        mAccountEmailView.setDropDownBackgroundResource(R.drawable.pe_sdk_popup_background);

        List<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(domain)) {
            list.addAll(loginAccounts);
            SuffixAdapter adapter = new SuffixAdapter(AddAccountActivity.this, suffix_src);
            mAccountEmailView.setAdapter(adapter);
            for (int i = 0; i < list.size(); i++) {
                String account = list.get(i);
                if (!account.endsWith("@139.com")
                        && !account.endsWith("@qq.com")
                        && !account.endsWith("@163.com")
                        && !account.endsWith("@126.com")
                        && !account.endsWith("@outlook.com")) {
                    if (!isContainCurrentAccount(account)) {
                        mAccountEmailView.setText(account);
                    }
                }
            }
        } else {
            for (int i = 0; i < loginAccounts.size(); i++) {
                //根据域名筛选可登录的账号
                if (loginAccounts.get(i).contains(domain)) {
                    if (!isContainCurrentAccount(loginAccounts.get(i))) {
                        list.add(SplitEmailUtil.splitEmail(loginAccounts.get(i))[0]);
                    }
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    R.layout.pe_sdk_kxw_login_list_item, R.id.login_phone_number, list);
            mAccountEmailView.setAdapter(adapter);
            // Prefills the most recent matching history entry, which is the last item added.
            if (list.size() > 0) {
                mAccountEmailView.setText((CharSequence) adapter.getItem(list.size() - 1));
            }
        }
        // Web notices are shown only on the 139.com variant of the screen.
        if (TextUtils.equals(domain, "139.com")) {
            noticeView = new TopNoticeView(this, 5, new String[]{"event_type_web_notice"});
            setNoticeView(noticeView, this);
        }
        FontSizes.getInstance().setViewTextSize(mAccountEmailView, 12.0F);
        FontSizes.getInstance().setViewTextSize(mAccountPosswordView, 12.0F);
        login = (Button) findViewById(R.id.login);
        tv_number_postfix = (TextView) findViewById(R.id.tv_number_postfix);
        // The "@" prefix is added only after the history loops above, which need the bare form.
        if (!TextUtils.isEmpty(domain)) {
            domain = "@" + domain;
            tv_number_postfix.setText(domain);
        } else {
            // 未指定域名时输入的是完整邮箱地址
            domain = "";
        }
        btn_find_password = (Button) findViewById(R.id.btn_find_password);
        btn_find_register = (Button) findViewById(R.id.btn_find_register);
        login.setOnClickListener(this);
        btn_find_password.setOnClickListener(this);
        btn_find_register.setOnClickListener(this);
        if (!TextUtils.isEmpty(domain) && domain.equals("@139.com")) {
            btn_find_password.setVisibility(View.VISIBLE);
            btn_find_register.setVisibility(View.VISIBLE);
        }
        // Screens for other domains get the selector background, gray text and a 30 dp top margin,
        // set on the existing layout params object.
        if (!"@139.com".equals(domain)) {
            login.setBackground(ContextCompat.getDrawable(this, R.drawable.pe_sdk_login_btn_selector));
            login.setTextColor(ContextCompat.getColor(this, R.color.pe_sdk_text_gray));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) login.getLayoutParams();
            params.topMargin = AndroidUtil.dp2px(this, 30);
        }


    }

    /**
     * Registers the view with TopNoticeFactory, opens the web notice when it is tapped, and
     * requests notices of type 5 for a fixed number.
     */
    public static void setNoticeView(final TopNoticeView view, final Activity activity) {
        TopNoticeFactory.getInstance().addObserver(view);
        view.setOnClickContentListener(new TopNoticeView.OnClickContentListener() {
            @Override
            public void onClick(TopNoticeEvent event) {
                TopNoticeView.goToWebNotice(activity, event);
            }
        });
        TopNoticeFactory.getInstance().getWebNotice("13000000000", new int[]{5});
    }

    /**
     * Collects every address of every stored account and uses exact, case-sensitive matching; an
     * alias is lowercased before comparison.
     */
    private boolean isContainCurrentAccount(String email) {
        List<Account> accountList = AccountManager.getInstance().getAllAccountList();
        List<String> emailList = new ArrayList<>();
        for (int i = 0; i < accountList.size(); i++) {
            List<String> aliasEmail = getAllEmailAddress(accountList.get(i));
            emailList.addAll(aliasEmail);
        }
        if (emailList.contains(email)) {
            return true;
        }
        return false;
    }

    private List<String> getAllEmailAddress(Account account) {
        List<String> emailAddress = new ArrayList<>();
        if (account.is139Account()) {
            if (!TextUtils.isEmpty(account.getPhoneNum())) {
                emailAddress.add(account.getPhoneNum() + "@139.com");
            }
            if (!TextUtils.isEmpty(account.getAlias())) {
                emailAddress.add(account.getAlias().toLowerCase() + "@139.com");
            }
            if (!TextUtils.isEmpty(account.getPassPort())) {
                emailAddress.add(account.getPassPort() + "@139.com");
            }
            if (!TextUtils.isEmpty(account.getNiceNum())) {
                emailAddress.add(account.getNiceNum() + "@139.com");
            }
        } else {
            emailAddress.add(account.getEmail());
        }
        return emailAddress;
    }

    /**
     * 检测输入框里面的数据的合法性
     */
    private void checkInputInfo() {
        String accountText = mAccountEmailView.getText().toString();
        // Unlike addAccountLogin, this copy is not trimmed.
        email = accountText + domain;
        if (TextUtils.isEmpty(accountText)) {
            mAccountDelete.setVisibility(View.GONE);
        } else {
            mAccountDelete.setVisibility(View.VISIBLE);
        }

        String passwordText = mAccountPosswordView.getText().toString();
        if (TextUtils.isEmpty(passwordText)) {
            mAddPasswordShowImage.setVisibility(View.GONE);
            mPasswordDelete.setVisibility(View.GONE);
        } else {
            mAddPasswordShowImage.setVisibility(View.VISIBLE);
            mPasswordDelete.setVisibility(View.VISIBLE);
        }
        setLoginButtonEnabled(accountText, passwordText);
    }

    private void setListener() {
        mAddPasswordShowView.setOnClickListener(this);
        mAccountDelete.setOnClickListener(this);
        mPasswordDelete.setOnClickListener(this);
        // One watcher serves both fields, so editing either one rechecks the whole form.
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInputInfo();
            }
        };

        mAccountEmailView.addTextChangedListener(tw);

        mAccountEmailView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next or Done on the address field moves focus to the password field; the return
                // value reports whether the focus request succeeded, and isFocus keeps its
                // previous value for other actions.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    mAccountPosswordView.setFocusable(true);
                    mAccountPosswordView.setFocusableInTouchMode(true);
                    isFocus = mAccountPosswordView.requestFocus();
                }
                return isFocus;
            }

            private boolean isFocus;
        });
        mAccountPosswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the password field submits; returning false leaves the event to the
                // default handling as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addAccountLogin();
                }
                return false;
            }
        });
        mAccountPosswordView.addTextChangedListener(tw);
        mAccountPosswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change on the password field hides the address clear button; the
                // password clear button shows only while focused and non-empty.
                if (mAccountDelete.getVisibility() == View.VISIBLE) {
                    mAccountDelete.setVisibility(View.GONE);
                }
                if (!hasFocus) {
                    mPasswordDelete.setVisibility(View.GONE);
                } else {
                    mPasswordDelete.setVisibility(TextUtils.isEmpty(mAccountPosswordView.getText().toString()) ? View.GONE : View.VISIBLE);
                }
            }
        });

        mAccountEmailView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // String concatenation turns the Editable into a String before the emptiness
                // check.
                String text = "" + mAccountEmailView.getText();

                if (!TextUtils.isEmpty(text) && mAccountDelete.getVisibility() == View.GONE) {
                    mAccountDelete.setVisibility(View.VISIBLE);
                }
                mAccountEmailHasFocus = hasFocus;
            }
        });

        // Created here, so onCreate must call setListener before any code 1 message can start a
        // GetAliasTask that uses it.
        mGetAliasListener = new GetAliasTask.GetAliasListener() {
            // Parses "value,type;value,type" entries: type "2" fills phoneNum, "0" alias, "3"
            // passPort, "5" niceNum; a later entry of the same type overwrites an earlier one.
            // Example "bob,0;alice,2" gives alias "bob" and phoneNum "alice".
            private AccountAlias parserAliasStr(@NonNull String mAlias) {
                AccountAlias aliasEntity = new AccountAlias();
                if (TextUtils.isEmpty(mAlias)) {
                    return aliasEntity;
                }
                String[] strArray = mAlias.split(";");
                LogUtil.i("AddAccountAlias", mAccount.getEmail() + " 账号别名数据:" + mAlias);
                if (strArray.length > 0) {
                    for (int i = 0; i < strArray.length; i++) {
                        if (!TextUtils.isEmpty(strArray[i])) {
                            String[] aliasArray = strArray[i].split(",");
                            if (aliasArray != null && aliasArray.length >= 2) {
                                if (aliasArray.length >= 2 && "2".equals(aliasArray[1])) {
                                    aliasEntity.phoneNum = aliasArray[0];
                                }
                                if (aliasArray.length >= 2 && "0".equals(aliasArray[1])) {
                                    aliasEntity.alias = aliasArray[0];
                                }
                                if (aliasArray.length >= 2 && "3".equals(aliasArray[1])) {
                                    aliasEntity.passPort = aliasArray[0];
                                }
                                if (aliasArray.length >= 2 && "5".equals(aliasArray[1])) {
                                    aliasEntity.niceNum = aliasArray[0];
                                }
                            }
                        }
                    }
                    if (!aliasEntity.hasData()) {
                        LogUtil.i("AddAccountAlias", mAccount.getEmail() + "数据不正常:" + mAlias);
                    }
                }
                return aliasEntity;
            }

            @Override
            public void onSuccess(@NonNull String result) {
                AccountAlias aliasEntity = null;
                boolean isSame = false;
                if (!TextUtils.isEmpty(result)) {
                    aliasEntity = parserAliasStr(result);
                    for (int i = 0; i < mAccounts.length; i++) {
                        // Local part of a stored 139 address, compared with the parsed phone
                        // number.
                        String email = mAccounts[i].getEmail().replace("@139.com", "");
                        String alias = mAccounts[i].getAlias();
                        String phone = mAccounts[i].getPhoneNum();
                        String passPort = mAccounts[i].getPassPort();
                        if (((aliasEntity.phoneNum != null && TextUtils.equals(email, aliasEntity.phoneNum))
                                || (aliasEntity.alias != null && TextUtils.equals(alias, aliasEntity.alias))
                                || (aliasEntity.phoneNum != null && TextUtils.equals(phone, aliasEntity.phoneNum))
                                || (aliasEntity.passPort != null && TextUtils.equals(passPort, aliasEntity.passPort)))) {
                            isSame = true;
                            break;
                        }
                    }
                }
                if (isSame) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    ToastUtils.showShort(R.string.pe_sdk_is_account_repet);
                    //删除重复添加的账号
                    AccountManager.getInstance().delete(mAccount, AppInfo.getApp());
                    return;
                }

                // Copies only the parsed fields that are present onto the new account and persists
                // them with updateAliasAndPassPort.
                if (aliasEntity != null && aliasEntity.hasData()) {
                    if (aliasEntity.phoneNum != null) {
                        mAccount.setPhoneNum(aliasEntity.phoneNum);
                    }
                    if (aliasEntity.alias != null) {
                        mAccount.setAlias(aliasEntity.alias);
                    }
                    if (aliasEntity.passPort != null) {
                        mAccount.setPassPort(aliasEntity.passPort);
                    }
                    if (aliasEntity.niceNum != null) {
                        mAccount.setNiceNum(aliasEntity.niceNum);
                    }
                    mAccount.updateAliasAndPassPort(Preferences.getPreferences(AppInfo.getApp()), mAccount.getUuid());
                }
                // Continues through mHandler's UPLOAD_SERVICER case, so uploadServicer runs on the
                // handler's thread.
                mHandler.sendEmptyMessage(UPLOAD_SERVICER);
            }

            @Override
            public void onFail(String error) {
                // A failed lookup still completes the add, without alias data.
                mHandler.sendEmptyMessage(UPLOAD_SERVICER);
            }

            // Holder for parsed alias fields; hasData ignores accountUUID, which the parser never
            // fills.
            class AccountAlias {
                public String phoneNum;
                public String alias;
                public String passPort;
                public String accountUUID;
                public String niceNum;

                public boolean hasData() {
                    return phoneNum != null || alias != null || passPort != null || niceNum != null;
                }
            }
        };
    }

    private GetAliasTask.GetAliasListener mGetAliasListener;

    /**
     * 控制登录按钮的灰色和正常状态
     *
     * @param account
     * @param password
     */
    private void setLoginButtonEnabled(@NonNull String account, @NonNull String password) {
        boolean selectable = true;
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            selectable = false;
        } else {
            selectable = true;
        }
        if (!"@139.com".equals(domain)) {
            if (selectable) {
                login.setTextColor(ContextCompat.getColor(this, R.color.pe_sdk_white));
            } else {
                login.setTextColor(ContextCompat.getColor(this, R.color.pe_sdk_text_gray));
            }
        }
        login.setEnabled(selectable);
    }

    @Override
    public void onResume() {
        super.onResume();
        mAccountEmailView.setFocusableInTouchMode(true);
        mAccountPosswordView.setFocusableInTouchMode(true);
        // Reloads accounts on each resume, so accounts added or removed elsewhere are seen by the
        // duplicate checks.
        mAccounts = Preferences.getPreferences(AppInfo.getApp()).getAccounts();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AndroidUtil.hideKeyBoard(this);
        // onResume makes the fields focusable again through setFocusableInTouchMode(true).
        mAccountEmailView.setFocusable(false);
        mAccountPosswordView.setFocusable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CODE_FINISH) {
            finish();
        }
    }

    @Override
    public void onClick(@NonNull View v) {

        // Taps that AndroidUtil counts as a fast double click are ignored, so one tap cannot start
        // two logins.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        int resId = v.getId();
        if (resId == R.id.actionbar_left_view) {
            finish();
        } else if (resId == R.id.actionbar_right_view || resId == R.id.login) {
            addAccountLogin();
        } else if (resId == R.id.add_setup) {
            gotoMailSetupPage();
        } else if (resId == R.id.ll_add_password_show) {
            // Toggles between hidden and visible password input; isPswShow tracks the current
            // state.
            if (isPswShow) {
                setPasswordDisplayState(R.drawable.pe_sdk_input_password_hide, false, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                setPasswordDisplayState(R.drawable.pe_sdk_input_password_unhide, true, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            // While the address field has focus, the password clear button stays hidden.
            if (mAccountEmailHasFocus) {
                mPasswordDelete.setVisibility(View.GONE);
            }
        } else if (resId == R.id.account_delete) {
            if (!TextUtils.isEmpty(mAccountEmailView.getText().toString())) {
                mAccountEmailView.setText("");
            }
        } else if (resId == R.id.password_delete) {
            if (!TextUtils.isEmpty(mAccountPosswordView.getText().toString())) {
                mAccountPosswordView.setText("");
            }
        } else if (resId == R.id.btn_find_password) {
        } else if (resId == R.id.btn_find_register) {
        }
    }

    /**
     * 设置密码可见状态
     *
     * @param drawable
     * @param isdisplay
     * @param type
     */
    private void setPasswordDisplayState(int drawable, boolean isdisplay, int type) {
        mAddPasswordShowImage.setImageResource(drawable);
        mAccountPosswordView.setInputType(type);
        mAccountPosswordView.setSelection(mAccountPosswordView.getText().toString().length());
        this.isPswShow = isdisplay;
    }

    private void gotoMailSetupPage() {
        gotoMailSetupPage(0);
    }

    /**
     * Type 0 only opens manual setup; any other type also records the address:password pair and
     * forwards it as "dialogType". The extra keys are spelled as the receiving activity reads
     * them.
     */
    private void gotoMailSetupPage(int type) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        Intent intent = new Intent(this, OperationSetupActivity.class);
        String account = mAccountEmailView.getText().toString() + domain;
        String possword = mAccountPosswordView.getText().toString();
        if (type != 0) {
            accountErrorSet.add(account + ":" + possword);
            intent.putExtra("dialogType", type);
        }
        intent.putExtra("email", account);
        intent.putExtra("possword", possword);
        intent.putExtra("tpye", "imap");
        intent.putExtra("isAddAccount", true);
        startActivityForResult(intent, 0);
    }

    /***
     * 添加账号登录
     */
    private void addAccountLogin() {
        AndroidUtil.hideKeyBoard(this);
        // Builds the full address from the trimmed field and domain; with a domain, an empty field
        // gives just the suffix, which the validator then rejects.
        email = mAccountEmailView.getText().toString().trim();
        email += domain;
        // Without a network, the loader is closed and nothing else runs.
        if (!NetworkUtil.isNetworkAvailable(this, "请检测网络是否已连接")) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            return;
        }
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showShort("请输入邮箱账号");
            return;
        } else if (!mEmailValidator.isValidAddressOnly(email)) {
            ToastUtils.showShort("邮箱账号有误，请检查后输入");
            return;
        }
        // Refuses an address already held by a stored account, either as its main address or, for
        // 139 addresses, as its alias (case-insensitive), phone, passport or nice number.
        for (int i = 0; i < mAccounts.length; i++) {
            String oldEmail = mAccounts[i].getEmail();
            String alias139 = mAccounts[i].getAlias() + "@139.com";
            String phone139 = mAccounts[i].getPhoneNum() + "@139.com";
            String passport = mAccounts[i].getPassPort() + "@139.com";
            String nice = mAccounts[i].getNiceNum() + "@139.com";
            // A stored account with an empty address is deleted and the attempt ends; the user
            // must submit again.
            if (TextUtils.isEmpty(oldEmail)) {
                AccountManager.getInstance().delete(mAccounts[i], this);
                return;
            } else {
                if (oldEmail.equals(email)) {
                    ToastUtils.showShort(R.string.pe_sdk_is_account_repet);
                    return;
                }

                if (email.endsWith("@139.com")) {
                    if (email.equalsIgnoreCase(alias139) || email.equals(phone139) || email.equals(passport) || email.equals(nice)) {
                        ToastUtils.showShort(R.string.pe_sdk_is_account_repet);
                        return;
                    }
                }
            }
        }
        password = mAccountPosswordView.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入邮箱密码");
            return;
        }
        /**
         * 之前登录失败过的账号密码直接进入手动设置页面
         */
        if (accountErrorSet.contains(email + ":" + password)) {
            gotoMailSetupPage();
            return;
        }
        // mLoginType is reset for non-139 addresses so the value from an earlier attempt cannot
        // leak into this one.
        if (email.endsWith("@139.com")) {
            setLoginType(email.replace("@139.com", ""));
        } else {
            mLoginType = null;
        }
        mAccount = AccountManager.getInstance().getUseLoginAccount(this, email, password, false, 0, true);

        // The loader shown while checking cannot be cancelled, and because isLogingAccount is true
        // it is not closed by outside touches.
        showLoginDialog(AddAccountActivity.this, 0, R.string.pe_sdk_login_ing, true, false);

        // Alias and passport logins continue in aliasLogin with email reduced to its local part;
        // all others start the settings check, which reports to mHandler.
        if (mLoginType == AccountLoginActivity.LoginType.ALIAS || mLoginType == AccountLoginActivity.LoginType.PASSPORT) {
            email = email.replace("@139.com", "");
            aliasLogin();
        } else {
            AccountManager.getInstance().checkSetting(this, mAccount, mHandler, true, false, false, -2L);
        }
    }

    /**
     * Queries the alias service with the login type's number; an empty result or one of the listed
     * codes becomes message 3, or 6 for "4002", and success continues by parsing "value,type"
     * entries.
     */
    private void aliasLogin() {
        AliasManager aliasManager = AliasManager.getInstance();
        aliasManager.queryAlias(String.valueOf(mLoginType.getTpye()), email, password, new AliasManager.AliasListener() {

            @Override
            public void setAlias(String result) {

            }

            @Override
            public void getAlias(@NonNull String result) {
                List<Account> list = new ArrayList<>();
                list.add(mAccount);
                if (TextUtils.isEmpty(result) || result.equals("2994") || result.equals("3003") || result.equals("4002")) {
                    Message message = mHandler.obtainMessage();
                    if (result.equals("4002")) {
                        message.what = 6;
                    } else {
                        message.what = 3;
                    }
                    message.obj = list;
                    mHandler.sendMessage(message);
                    return;
                } else {
                    String[] strArray = result.split(";");
                    if (strArray.length > 0) {
                        for (int i = 0; i < strArray.length; i++) {
                            if (!TextUtils.isEmpty(strArray[i])) {
                                String[] aliasArray = strArray[i].split(",");
                                // For alias and passport logins, each type "2" entry rebuilds
                                // mAccount with that value as its phone, copies alias, passport
                                // and nice number from all entries, and starts checkSettings.
                                if (mLoginType == AccountLoginActivity.LoginType.ALIAS || mLoginType == AccountLoginActivity.LoginType.PASSPORT) {
                                    if (aliasArray.length >= 2) {
                                        if ("2".equals(aliasArray[1])) {
                                            // email was stripped of "@139.com" in addAccountLogin,
                                            // so it is added back to form the full address.
                                            mAccount = AccountManager.getInstance().getUseLoginAccount(AddAccountActivity.this, email + "@139.com", password, false, 1, true);
                                            mAccount.setPhoneNum(aliasArray[0]);
                                            for (String aString : strArray) {
                                                String[] aArray = aString.split(",");
                                                if (aArray.length >= 2 && "0".equals(aArray[1])) {
                                                    mAccount.setAlias(aArray[0]);
                                                }
                                                if (aArray.length >= 2 && "3".equals(aArray[1])) {
                                                    mAccount.setPassPort(aArray[0]);
                                                }
                                                if (aArray.length >= 2 && "5".equals(aArray[1])) {
                                                    mAccount.setNiceNum(aArray[0]);
                                                }
                                            }
                                            mAccount.setAccountType(2);
                                            AccountManager.getInstance().checkSettings(AddAccountActivity.this, mAccount, mHandler, true, false, false, false, -100L);
                                        }
                                    }
                                } else {
                                    if (aliasArray.length >= 2 && "0".equals(aliasArray[1])) {
                                        mAccount.setAlias(aliasArray[0]);
                                    }
                                    if (aliasArray.length >= 2 && "3".equals(aliasArray[1])) {
                                        mAccount.setPassPort(aliasArray[0]);
                                    }
                                    if (aliasArray.length >= 2 && "5".equals(aliasArray[1])) {
                                        mAccount.setNiceNum(aliasArray[0]);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void httpError(String message) {
                List<Account> list = new ArrayList<>();
                list.add(mAccount);
                Message message1 = mHandler.obtainMessage();
                message1.what = 11;
                message1.obj = list;
                mHandler.sendMessage(message1);

            }
        });

    }

    /**
     * EventBus calls this on the main thread for each ChangeSkinEvent; it resets the action bar's
     * right icon.
     */
    public void onEventMainThread(ChangeSkinEvent event) {
        setRightIcon(this, "pe_sdk_ic_actionbar_ok");
    }

    /***
     * 账号登录成功后保存账号列表、设为默认账号并同步收件箱
     */
    private void uploadServicer() {
        AccountManager.getInstance().setDefLoginType(mAccount);
        if (!mAccount.getEmail().endsWith("@139.com")) {
            showLoginDialog(this, R.drawable.pe_sdk_ic_popup_success, R.string.pe_sdk_add_account_success, false, true);
        }
        if (loginAccounts.contains(mAccount.getEmail())) {
            loginAccounts.remove(mAccount.getEmail());
        }
        loginAccounts.add(mAccount.getEmail());
        AndroidUtil.setLoginAccountList("loginAccount", loginAccounts, sp);
        // The new account becomes the default, and AccountChangeEvent tells subscribers about it.
        Preferences.getPreferences(this).setDefaultAccount(mAccount);
        EventBus.getDefault().post(new AccountChangeEvent());
        MessagingController.getInstance(AppInfo.getApp()).synchronizeMailbox(mAccount, mAccount.getInboxFolderName(), null, null,
                8);
        MenuManager.getInstance(AppInfo.getApp()).refreshFolerList(mAccount, null);
        AppInfo.setServicesEnabled();
        // For a phone-number login, the local part of the address is stored as the phone number
        // before the save callback and the remote name lookup run.
        if (mAccount.is139Account()) {
            if (mLoginType == AccountLoginActivity.LoginType.PHONENUMBER) {
                mAccount.setPhoneNum(SplitEmailUtil.splitEmail(mAccount.getEmail())[0]);
                mAccount.update(Preferences.getPreferences(this), mAccount.getUuid());
            }
            AccountOperateCallBack.getInstance().onAccountSave(mAccount.getUuid());
            getAccountNameFromWeb(mAccount);
        } else {
            MessagingController.getInstance(AppInfo.getApp()).synchronizeMailbox(mAccount, mAccount.getInboxFolderName(), null, null,
                    8);
            AccountManager.getInstance().login(mAccount, this, true);
        }

        TopNoticeFactory.getInstance().clearAllNotice();

        // Skin content is keyed by phone number for 139 accounts and by address for others.
        requestSkinContent(mAccount.is139Account() ? mAccount.getPhoneNum() : mAccount.getEmail());
    }

    /**
     * 替换账号后，请求皮肤信息
     *
     * @param reqAccount
     */
    private void requestSkinContent(final String reqAccount) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                BottomSkinManager.getInstances().requestSkinContent(reqAccount);
            }
        });
    }

    /**
     * Posted to mHandler so it runs on the handler's thread even when called from a callback; any
     * previous dialog is closed first so only one loader is on screen.
     */
    private void showLoginDialog(final Context context, final int iconId, final int stringId, final boolean isLogingAccount, final boolean isCancel) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    mDialog = new AccountloadingDialog(context, isLogingAccount, iconId, stringId);
                    mDialog.setCancelable(isCancel);
                    mDialog.setCanceledOnTouchOutside(!isLogingAccount);
                    mDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sets OpenImapHelpActivity.openImapType before the dialog shows, so the help page opened by
     * the right button knows which provider to explain; other type values leave resId at 0.
     */
    private void showErrorPasswordDialog(int type) {
        int resId = 0;
        switch (type) {
            case QQ:
                resId = R.string.pe_sdk_hint_login_error_qqinfo;
                OpenImapHelpActivity.openImapType = OpenImapHelpActivity.OpenImapType.QQ;
                break;
            case SINA:
                resId = R.string.pe_sdk_hint_login_error_sinainfo;
                OpenImapHelpActivity.openImapType = OpenImapHelpActivity.OpenImapType.SINA;
                break;
            case NetEase:
                resId = R.string.pe_sdk_hint_login_error_163info;
                OpenImapHelpActivity.openImapType = OpenImapHelpActivity.OpenImapType.NetEase;
                break;
            case OutLook:
                resId = R.string.pe_sdk_hint_login_error_outlookinfo;
                OpenImapHelpActivity.openImapType = OpenImapHelpActivity.OpenImapType.OUTLOOK;
                break;
            default:
                break;
        }
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            DialogCommon dialog = new DialogCommon(this);
            dialog.setTitle(getString(R.string.pe_sdk_add_account_error_title));
            dialog.setMessage(resId);
            dialog.setLeftButtonText(getString(R.string.pe_sdk_add_account_error_again_password));
            // OutLook gets the POP wording on the right button; the others get the IMAP wording.
            dialog.setRightButtonText(getString(type == OutLook ? R.string.pe_sdk_add_account_error_pop_open : R.string.pe_sdk_add_account_error_imap_open));
            dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {

                @Override
                public void ClickRight() {
                    showOpenImapHint();
                }

                @Override
                public void ClickMid() {

                }

                @Override
                public void ClickLeft() {
                    showKeyBoard();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-button notice for rejected credentials; confirming hides the password and brings back
     * the keyboard.
     */
    private void showErrorPasswordDialogForOther() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            DialogCommon dialog = new DialogCommon(this);
            dialog.setTitle(getString(R.string.pe_sdk_add_account_error_title));
            dialog.setMessage(getString(R.string.pe_sdk_add_account_error_name_password));
            dialog.setMidButtonText(getString(R.string.pe_sdk_dialog_ensure));
            dialog.setOnlyMidButtonVisible();
            dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {

                @Override
                public void ClickRight() {

                }

                @Override
                public void ClickMid() {
                    showKeyBoard();
                }

                @Override
                public void ClickLeft() {

                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showErrorServerDialogForOther() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            DialogCommon dialog = new DialogCommon(this);
            dialog.setTitle(getString(R.string.pe_sdk_add_account_error_title));
            dialog.setMessage(getString(R.string.pe_sdk_add_account_error_server_other));
            dialog.setLeftButtonText(getString(R.string.pe_sdk_dialog_cancle));
            dialog.setRightButtonText(getString(R.string.pe_sdk_add_account_error_server_setting));
            dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
                @Override
                public void ClickRight() {
                    // The pair recorded is the raw field text, without the domain suffix.
                    String account = mAccountEmailView.getText().toString();
                    String possword = mAccountPosswordView.getText().toString();
                    accountErrorSet.add(account + ":" + possword);
                    gotoMailSetupPage();
                }

                @Override
                public void ClickMid() {

                }

                @Override
                public void ClickLeft() {

                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-button notice for rejected credentials on IMAP or 139 domains; confirming resets
     * input as in showKeyBoard.
     */
    private void showErrorPasswordDialogForImapOr139() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            DialogCommon dialog = new DialogCommon(this);
            dialog.setTitle(getString(R.string.pe_sdk_add_account_error_title));
            dialog.setMessage(getString(R.string.pe_sdk_add_account_error_name_password));
            dialog.setMidButtonText(getString(R.string.pe_sdk_dialog_ensure));
            dialog.setOnlyMidButtonVisible();
            dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {

                @Override
                public void ClickRight() {

                }

                @Override
                public void ClickMid() {
                    showKeyBoard();
                }

                @Override
                public void ClickLeft() {

                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the field to hidden password mode, then asks for the keyboard 50 ms later on
     * AppInfo.mainHandler, after the dialog click handling has returned.
     */
    private void showKeyBoard() {
        setPasswordDisplayState(R.drawable.pe_sdk_input_password_hide, false, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        AppInfo.mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                AndroidUtil.showKeyBoard(AppInfo.getApp());
            }
        }, 50);
    }

    /**
     * Retry runs addAccountLogin again with whatever the fields now hold, including every
     * duplicate and input check.
     */
    private void showErrorServerDialogForImapOr139() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            DialogCommon dialog = new DialogCommon(this);
            dialog.setTitle(getString(R.string.pe_sdk_add_account_error_title));
            dialog.setMessage(getString(R.string.pe_sdk_add_account_error_server));
            dialog.setLeftButtonText(getString(R.string.pe_sdk_dialog_cancle));
            dialog.setRightButtonText(getString(R.string.pe_sdk_dialog_retry));
            dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {

                @Override
                public void ClickRight() {
                    addAccountLogin();
                }

                @Override
                public void ClickMid() {

                }

                @Override
                public void ClickLeft() {

                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the help page, which relies on the openImapType set by showErrorPasswordDialog.
     */
    private void showOpenImapHint() {
        Intent mIntent = new Intent(this, OpenImapHelpActivity.class);
        startActivity(mIntent);
    }

}
