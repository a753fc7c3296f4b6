/*
 * Runs the sign-in screen for adding a mail account, either from a typed address and password or
 * from a one-tap flow that fetches a temporary password. In `doCommonLogin`, addresses in the
 * 139.com domain are classed as phone number, alias or passport. Phone numbers go straight to
 * `AccountManager.checkSettings`, and the other two go through `GetAliasTask` first. Addresses in
 * other domains go to `ThirdPartyLoginPresenter`, which reports back through
 * `ThirdAccountLoginView`. Worker-thread outcomes reach the main thread as `WHAT_` messages on
 * `mHandler`; a successful IMAP check ends in `loginSuccess`, which saves the account and finishes
 * with `RESULT_OK`. The static `checkOverrideUpdate` runs one-off data migrations after an app
 * upgrade, chosen by the old version code.
 */
package com.melteza.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.AppInfo;
import cn.cj.pe.AppInit;
import cn.cj.pe.EncryptionDecryptionManager;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingControllerExt;
import cn.cj.pe.enterprise.EnterpriseManager;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.ImapResponseParser;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.mail.store.PublicImapConnection;
import cn.cj.pe.task.GetAliasTask;
import cn.cj.pe.task.GetDynamicPasswordTask;
import cn.cj.pe.update.AppUpdateOverride;
import cn.cj.pe.update.OnUpdateCallback;

import com.melteza.about.protocol.UserProtocolView;
import com.melteza.account.activity.dialog.LoginFailImapDialog;
import com.melteza.account.activity.thirdlogin.ThirdPartyLoginPresenter;
import com.melteza.account.activity.thirdlogin.ThirdWebLoginActivity;
import com.melteza.account.engine.AESUtil;
import com.melteza.account.util.AccountManager;
import com.melteza.account.util.AccountRemoteInfoUtil;
import com.melteza.account.util.DataSaver;
import com.melteza.account.util.GetNotifyEmailSmsManager;
import com.melteza.account.util.SplitEmailUtil;
import com.melteza.managers.SettingManager;
import com.melteza.managers.UpdateManager;
import com.melteza.managers.dialog.RegisterDialog;
import com.melteza.managers.dialog.UpdateDialog;
import com.melteza.managers.model.UpdateBean;
import com.melteza.menu.MenuManager;
import com.melteza.register.view.RegisterView;
import com.melteza.utils.MigAccountInfoUtil;

import ralrivia.afinal.http.AjaxCallBack;
import ralrivia.common.CommonThreadPool;
import ralrivia.common.IDataAction;
import ralrivia.common.PEAccount;
import ralrivia.common.PointStepWatcher;
import ralrivia.common.action.CustomRunnable;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.engine.ContactsDataBaseUpdate;
import ralrivia.mail139.common.acount.AccountCommon;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.M9Activity;
import ralrivia.mail139.common.config.OneActionPreferences;
import ralrivia.mail139.common.config.remoteconfig.ConfigSp;
import ralrivia.mail139.common.module.notice.TopNoticeFactory;
import ralrivia.mail139.common.module.notice.view.TopNoticeView;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.permissions.SimplePermissionTask;
import ralrivia.mail139.common.skin.BottomSkinManager;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.touch.FunConst;
import ralrivia.mail139.common.touch.vvip.VvipHttpManger;
import ralrivia.mail139.common.touch.vvip.collect.AutoLoginLog;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.ui.DialogCommonHelper;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DateUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.EmailAddressValidator;
import ralrivia.mail139.common.utils.PersistTool;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.utils.CrashHandler;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;
import ralrivia.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds mutable login state that the main thread and worker threads both touch: `mAccount`,
 * `mAccountEmail`, `mPassword`, `mDynamicPwd` and `mLoginType`. The worker threads are the
 * `getTmpPwd` pool task and the `GetAliasTask` callbacks. UI changes made from those threads go
 * through `mHandler` or `AppInfo.mainHandler` rather than touching views directly.
 */
public class AccountLoginActivity extends M9Activity implements View.OnClickListener {


    /**
     * Key in the `Preferences` shared preferences. `onCreate` reads it into `isFirstLogin`,
     * defaulting to true, and `loginSuccess` writes it false.
     */
    public static final String IS_FIRST_LOGIN = "is_first_login";
    /**
     * Key in the same preferences. `onCreate` and `firstAutoLogin` read it, and a successful login
     * resets it to false; while it is true, `firstAutoLogin` does not start a one-tap login unless
     * `isSmschange` reports a new SIM.
     */
    public static final String IS_LOGOUT = "is_logout";
    private static final int AUTO_LOGIN_REQUEST = 3;
    /**
     * Request code used by `actionShowLoginWithDomain` when it starts this screen for a result, so
     * the caller can match the `RESULT_OK` set in `loginSuccess`.
     */
    private static final int FALG_WRITESETTINGS = 1;
    private static final int FIRST_AUTO_LOGIN_REQUEST = 2;
    private static final String IS_SEND_SMS = "is_send_sms";
    public static final String IS_SHOWAUTCHCODE = "is_showAuthCode";
    /**
     * Flag key in the common preference file, read by `canUse`.
     */
    public static final String IS_SHOW_PERMISSION_DIALOG = "is_show_permission_dialog";
    // 用来接收获取QQ授权码成功的requestCode
    public static final int AUTH_CODE = 100;
    /**
     * 加载框
     */
    private DialogCommon mDialogCommon;
    /**
     * Read only in `onResume`: while this dialog is showing, both input views lose
     * focusable-in-touch-mode. It is a separate field from the inherited `mDialog` used for the
     * progress dialog.
     */
    private DialogCommon dialog;
    /**
     * Preference file that stores the `"loginAccount"` list of previously used addresses. `init`
     * reads it for suggestions, and `loginSuccess` reloads it before appending the new address.
     */
    private SharedPreferences sp;
    private UserProtocolView loginProtocolView, loginProtocolView1;
    private TextView mAuthCode;

    /**
     * 邮箱地址校验
     */
    @NonNull
    private EmailAddressValidator mEmailValidator = new EmailAddressValidator();

    /**
     * Snapshot of the address field taken in `onPause` and written back in `onResume`, so text
     * survives leaving the screen. An empty value means nothing is restored.
     */
    private String mEmail = "";
    /**
     * Has two roles: the `onPause`/`onResume` snapshot of the password field, and the password
     * that `doCommonLogin` and `onActivityResult` hand to the login tasks. `loginSuccess` and the
     * alias listener read it later, so overwriting it mid-login changes what those steps send.
     */
    private String mPassword = "";
    private RegisterView mRegisterNumber;
    private RegisterView mRegisterPassword;
    private AutoCompleteTextView mInputNumber, mInputPassword;
    private Button mLoginButton, mLoginRegister, mSMLogin, mBtnFindPassword;
    private TextView accountErrorHint;
    private TextView login_hint;
    /**
     * True between `onPause` and `onResume`; checked together with `isDestroy` in the result of
     * `checkApp`.
     */
    private boolean isPause;
    @NonNull
    LoginType mLoginType = LoginType.PHONENUMBER;
    private ThirdPartyLoginPresenter thirdPartLogin;
    private Account mAccount;
    private String mAccountEmail;
    /**
     * Temporary password decrypted in `parseResponse`. `loginSuccess` uses it instead of
     * `mPassword` for the alias lookup when the account was signed in through SMS login.
     */
    protected String mDynamicPwd;
    /**
     * Provider code from `AndroidUtil.getProviders`. `onResume` skips focusing the number field
     * when it is 1, and `firstAutoLogin` requires it to be 1 before a one-tap login.
     */
    private int carrieroperatorMode;
    private View mActionBar; // actionBar
    private LinearLayout user_lay, auto_lay, login_layout, pwd_layout, num_layout;
    private ProgressBar dialog_progress;
    private TextView user_account_name;
    /**
     * Set true once the user picks manual login in the timeout dialog. After that,
     * `LOGINUIMODECHANGE` restores the form without showing the failure dialog again.
     */
    private boolean isShow = false;
    private boolean isFinishLogin = false;
    private boolean isStep1Runing = false;
    private long mSecondRemailTime;
    private boolean selectProtocol = true;
    private ImageView logoImage;
    /**
     * Count of password-error replies in this activity instance; never reset here, so it only
     * grows.
     */
    private int passwardErrorCount = 0;
    /**
     * Sentinel values stored in `AppInfo.baseTime`, which otherwise holds the millisecond
     * timestamp of the current attempt. Every failure path assigns `IS_TIMEOUT` (3). Typed logins
     * pass `IS_NOR_LOGIN` to `checkSettings`, where the one-tap path passes its real start time.
     */
    public static final long IS_AUTO_LOGIN = -1;
    public static final long IS_TIMEOUT = 3;
    public static final long IS_NOR_LOGIN = -100;
    /**
     * Armed by `setErrorNumberCount` on exactly the second password error and cleared by
     * `showFindPasswordDialog`, so the find-password dialog appears at most once per activity
     * instance.
     */
    private boolean isFindPassword = false;
    /**
     * Intent extra keys. `KEY_ACCOUNT_NAME`, `KEY_ACCOUNT_DOMAIN` and `KEY_ACCOUNT_BRAND` are
     * written by the `actionShow*` starters; `init` reads the domain and brand.
     */
    public static final String KEY_ERROR_MSG = "error_msg";
    public static final String LAST_ERROR_NUMBER = "last_error_number";
    public static final String KEY_ACCOUNT_NAME = "account_name";
    private static final String KEY_ACCOUNT_DOMAIN = "domain";
    private static final String KEY_ACCOUNT_BRAND = "brand";
    /**
     * Mail domain from the intent, such as `"139.com"`. Null or empty means the user types a full
     * address and picks a suffix from `suffix_src`.
     */
    private String domain;
    private RegisterDialog mFindPasswordDialog;
    private String newSim;
    /**
     * Read from `IS_FIRST_LOGIN` in `onCreate`; one of the conditions in `firstAutoLogin` that
     * allows a one-tap login.
     */
    private boolean isFirstLogin = true;// 第一次登录
    private boolean isLogout = false;
    private boolean isNeedAuto = false;// 短息获取临时密码自动登录
    private boolean isShowAuthCode = false;
    /**
     * Step tracker for one login attempt. Steps are added along both the typed and the one-tap
     * paths, and the trace is printed under the `"FLogin_AutoLogin"` tag only when IMAP login
     * succeeds.
     */
    private final PointStepWatcher LOGINPSW = PointStepWatcher.newWatcher();
    /**
     * IMAP登录
     */
    public static final int WHAT_LOGIN_IMAP_SUCCESS = 1;
    /**
     * 获取别名,通行证等信息成功
     */
    public static final int WHAT_LOGIN_GET_ACCOUNTS_SUCCESS = 2;
    /**
     * 密码错误
     */
    public static final int WHAT_LOGIN_FAIL_PASSWARD_ERROR = 3;
    /**
     * IP受限
     */
    public static final int WHAT_LOGIN_FAIL_IP_LIMIT = 4;
    /**
     * Generic failure code. Like the other `WHAT_` codes, it can be sent from worker threads and
     * is handled in `mHandler` on the main thread.
     */
    public static final int WHAT_LOGIN_FAIL = 5;
    /**
     * 登陆受限
     */
    public static final int WHAT_LOGIN_LIMIT = 6;
    public static final int WHAT_LOGIN_FAIL_DIFFERENT_NETWORK = 7;
    public static final int WHAT_LOGIN_FAIL_SILENT_USER = 8;
    public static final int WHAT_LOGIN_FAIL_UMC_ERROR = 9;
    /**
     * `WHAT_LOGIN_FAIL_UMC_RECOVER` below has the same value 10, so a message sent with either
     * code runs this case of the switch.
     */
    public static final int WHAT_LOGIN_USED_PHONENUMBER = 10;
    public static final int WHAT_LOGIN_FAIL_ALIAS_GET_PHONENUM = 11;
    public static final int WHAT_GET_DYNAMIC_PASSWORD_FAIL = 22;
    public static final int WHAT_LOGIN_FAIL_UNKNOW = 20;
    /**
     * Same numeric value as `WHAT_LOGIN_USED_PHONENUMBER`, so it cannot get its own case in the
     * `mHandler` switch.
     */
    public static final int WHAT_LOGIN_FAIL_UMC_RECOVER = 10;
    private static final int NOT_SHOW_SM_LOGIN = 23;
    private static final int LOGINUIMODECHANGE = 25;
    /**
     * Carries a `Boolean` in `msg.obj`: true shows the progress layout, false shows the login
     * form. `loginUiMode` is the only sender in this class.
     */
    private static final int REFRESH_UI = 26;
    /**
     * Sent by `getTmpPwd` when the temporary-password reply arrives 15000 ms or more after the
     * attempt started.
     */
    public static final int WHAT_LOGIN_TIMEOUT = 27;
    public static final int WHAT_LOGIN_TIMEOUT2 = 28;
    public static final int GET_PHONE_SUCCESS = 29;

    private boolean isEqualNumber = false;
    public static boolean isAutoTest;
    private TopNoticeView noticeView;

    /**
     * loginType
     */
    public enum LoginType {
        /**
         * The `int` passed to each constant is returned by `getTpye`: 0 for `ALIAS`, 1 for
         * `PHONENUMBER` and 2 for `PASSPORT`.
         */
        ALIAS(0), PHONENUMBER(1), PASSPORT(2);
        private int mType;

        private LoginType(int i) {
            mType = i;
        }

        public int getTpye() {
            return mType;
        }
    }

    /**
     * An activity context can start this screen in its own task. Any other context, such as the
     * application or a service, must add `FLAG_ACTIVITY_NEW_TASK`, because the platform rejects
     * activity starts from a non-activity context without it.
     */
    public static void actionShowLogin(Context context) {
        if (context instanceof Activity) {
            Intent intentS = new Intent(context, AccountLoginActivity.class);
            context.startActivity(intentS);
            return;
        }

        Intent intent = new Intent(context, AccountLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Prefills the address field name. If `AndroidUtil.checkPhoneNum` accepts the name, the domain
     * is set to `"139.com"` so the screen opens in its 139.com layout. `FLAG_ACTIVITY_NEW_TASK` is
     * always set, so any context can call this.
     */
    public static void actionShowLogin(@NonNull Context context, String name) {
        Intent intent = new Intent(context, AccountLoginActivity.class);
        intent.putExtra(KEY_ACCOUNT_NAME, name);
        if (AndroidUtil.checkPhoneNum(name)) {
            intent.putExtra(KEY_ACCOUNT_DOMAIN, "139.com");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



    /**
     * Starts this screen for a result with `FALG_WRITESETTINGS`. `domain` picks the layout and
     * validation suffix, `brand` becomes the action-bar title, and `num` prefills the field.
     * `isAutoLogin` is read back by `checkAutoLogin` as `"autoLoginFromDomainList"`. `CLEAR_TOP`
     * removes any activities above an existing instance.
     */
    public static void actionShowLoginWithDomain(@NonNull Activity context, String domain, String brand, boolean isAutoLogin,
                                                 String num, boolean isFromLogout) {
        Intent intent = new Intent(context, AccountLoginActivity.class);
        intent.putExtra(KEY_ACCOUNT_DOMAIN, domain);
        // 将品牌通过 intent传入
        intent.putExtra(KEY_ACCOUNT_BRAND, brand);
        intent.putExtra(KEY_ACCOUNT_NAME, num);
        intent.putExtra("isFromLogout", isFromLogout);
        intent.putExtra("autoLoginFromDomainList", isAutoLogin);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(intent, FALG_WRITESETTINGS);

    }

    /**
     * Same as the six-argument form with `isFromLogout` false.
     */
    public static void actionShowLoginWithDomain(@NonNull Activity context, String domain, String brand, boolean isAutoLogin,
                                                 String num) {
        actionShowLoginWithDomain(context, domain, brand, isAutoLogin, num, false);
    }

    /**
     * 读取通用配置中的权限对话框标记
     *
     * @return 标记为true时返回true
     */
    public static boolean canUse() {
        SharedPreferences preferences = SharedPreferencesUtil.getCommonPreference(AppInfo.getApp());
        if (preferences != null && preferences.getBoolean(IS_SHOW_PERMISSION_DIALOG, false)) {
            return true;
        }
        return false;
    }

    /**
     * Suggestion suffixes offered by `SuffixAdapter` when no domain was supplied, so the user can
     * complete a full address for any provider.
     */
    public final String[] suffix_src = {"@sina.com", "@sina.cn", "@sina.com.cn", "@foxmail.com",
            "@hotmail.com", "@chinamobile.com", "@di.chinamobile.com", "@xj.chinamobile.com",
            "@gd.chinamobile.com", "@xz.chinamobile.com", "@sd.chinamobile.com",
            "@gx.chinamobile.com", "@tj.chinamobile.com", "@sx.chinamobile.com",
            "@jl.chinamobile.com", "@gz.chinamobile.com", "@hi.chinamobile.com",
            "@sn.chinamobile.com", "@yn.chinamobile.com", "@hb.chinamobile.com",
            "@sh.chinamobile.com", "@nm.chinamobile.com", "@gs.chinamobile.com",
            "@js.chinamobile.com", "@jx.chinamobile.com", "@hn.chinamobile.com",
            "@fj.chinamobile.com", "@qh.chinamobile.com", "@ha.chinamobile.com",
            "@sc.chinamobile.com", "@cq.chinamobile.com", "@he.chinamobile.com",
            "@bj.chinamobile.com", "@ln.chinamobile.com", "@hl.chinamobile.com",
            "@ah.chinamobile.com", "@nx.chinamobile.com", "@zj.chinamobile.com",

            "@sohu.com", "@188.com", "@189.cn", "@21cn.com", "@21cn.net", "@263.net", "@aliyun.com", "@eyou.com"
            , "@googlemail.com"
            , "@gzemail.cn", "@live.cn", "@live.com", "@msn.com", "@sogou.com", "@tom.com",
            "@vip.sina.com", "@vip.sohu.com", "@wo.com.cn", "@yahoo.com", "@yeah.net",
            "@chinasofti.com",
            "@gmail.com"
    };

    /**
     * Compares against the literal, so a null `domain` gives false.
     */
    private boolean is139Login() {
        return "139.com".equals(domain);
    }

    /**
     * Set in `initData` to `"@" + domain`, or `""` with no domain. `doCommonLogin` uses it to
     * validate and complete the typed local part.
     */
    private String suffix;
    @NonNull
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {

            switch (msg.what) {
                case LOGINUIMODECHANGE:
                    // Restores the form first, then shows the failure dialog, unless the user
                    // already chose manual login in the timeout dialog.
                    loginUiMode(false);
                    if (!isShow) {
                        showGetPhoneFailsDialog();
                    }
                    break;

                case REFRESH_UI:
                    // Unboxes the `Boolean` that `loginUiMode` stored. true hides the form and the
                    // action bar and shows the progress layout and logo. false does the reverse
                    // and chooses the extra widgets for the domain and SIM.
                    boolean isSMChange = (boolean) msg.obj;
                    if (isSMChange) {
                        user_lay.setVisibility(View.VISIBLE);
                        auto_lay.setVisibility(View.GONE);
                        mSMLogin.setVisibility(View.GONE);
                        login_layout.setVisibility(View.GONE);
                        logoImage.setVisibility(View.VISIBLE);
                        mActionBar.setVisibility(View.GONE);
                    } else {
                        user_lay.setVisibility(View.GONE);
                        if (!is139Login()) {
                            loginProtocolView1.setVisibility(View.VISIBLE);
                        }
                        auto_lay.setVisibility(is139Login() ? View.VISIBLE : View.GONE);
                        // A SIM carrier mode of 0 hides the SMS login button and swaps which
                        // protocol view is shown; any other value keeps the button.
                        int carrieroperatorMode = AndroidUtil
                                .getSIMCarrieroperatorMode(AppInfo.getApp());
                        mSMLogin.setVisibility(carrieroperatorMode != 0 ? View.VISIBLE : View.GONE);
                        if (carrieroperatorMode == 0) {
                            loginProtocolView.setVisibility(View.GONE);
                            loginProtocolView1.setVisibility(View.VISIBLE);
                        }
                        login_layout.setVisibility(View.VISIBLE);
                        logoImage.setVisibility(View.GONE);
                        mActionBar.setVisibility(View.VISIBLE);

                    }
                    break;

                case WHAT_LOGIN_TIMEOUT:
                    loginTimeOut();
                    break;

                case WHAT_LOGIN_TIMEOUT2:
                    showLoginDialog(AccountLoginActivity.this,
                            R.drawable.pe_sdk_ic_popup_warning,
                            R.string.pe_sdk_login_timeout, false, true, true, null);
                    // Marks the attempt as ended, so a later reply compared against the start time
                    // no longer matches a running attempt.
                    AppInfo.baseTime = IS_TIMEOUT;//超时
                    loginUiMode(false);
                    break;

                case GET_PHONE_SUCCESS:
                    String mubilenumber = (String) msg.obj;
                    user_account_name.setText(mubilenumber + "@139.com");
                    break;

                case WHAT_LOGIN_IMAP_SUCCESS:
                    EncryptionDecryptionManager.getInstance().setTimestamp();
                    LogUtil.d("PELogin", "IMAP登录成功");
                    // 别名或通行证登录时构建 email
                    if (mLoginType == LoginType.ALIAS) {
                        mAccount.setEmail(mAccountEmail + "@139.com");
                    } else if (mLoginType == LoginType.PASSPORT) {
                        mAccount.setEmail(mAccount.getPassPort() + "@139.com");
                    }
                    LogUtil.e("CommonLoginTest", "连接IMAP成功，去获取绑定账号信息");

                    EncryptionDecryptionManager.getInstance().setTimestamp();
                    LogUtil.d("PELogin", "完全登录成功");
                    // The success popup is shown only when the account's `isSetSign` flag is
                    // false.
                    if (!mAccount.isSetSign()) {
                        showLoginDialog(AccountLoginActivity.this,
                                R.drawable.pe_sdk_ic_popup_success,
                                R.string.pe_sdk_login_success, false, false, null); // 账号登录成功之后弹出提示框
                    }
                    // Records which route signed in: SMS logins also store the current IMSI and
                    // tag `".ty02"`, and password logins store `".ty01"`.
                    if (mAccount.isSMLogin()) {
                        PersistTool.saveString("login_imsi",
                                AndroidUtil.getIMSI(AccountLoginActivity.this));
                        PersistTool.saveString("login_type_register", ".ty02");
                    } else {
                        PersistTool.saveString("login_type_register", ".ty01");
                    }
                    // Must run after the email rebuild above, because `loginSuccess` saves
                    // `mAccount` and puts `mAccount.getEmail()` into the recent list.
                    loginSuccess();
                    // 日志监控最后的步骤
                    LOGINPSW.addStep("login_success");
                    LOGINPSW.printLog("FLogin_AutoLogin");
                    break;


                // 显示错误提示信息
                case WHAT_LOGIN_FAIL_PASSWARD_ERROR:
                    // The count rises first, so the second error already sees `isFindPassword`
                    // set. Trace: error 1 shows a toast; error 2 shows the find-password dialog,
                    // which clears the flag; error 3 and later show the toast again, because the
                    // flag is set only when the count equals exactly 2.
                    setErrorNumberCount();
                    // Switches the password field to visible text, so the user can see what they
                    // typed before retrying.
                    mRegisterPassword.setPasswordDisplayState(R.drawable.pe_sdk_input_password_unhide, false, InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    if (isFindPassword && passwardErrorCount >= 2) {
                        showFindPasswordDialog();
                    } else {
                        dismissDialog();
                        ToastUtils.show(getString(R.string.pe_sdk_account_password_wrong));
                        showKeyBoard();
                        mInputPassword.requestFocus();
                        // Only the toast branch ends the attempt here; in the dialog branch
                        // `baseTime` keeps the start timestamp.
                        AppInfo.baseTime = IS_TIMEOUT;//超时
                    }
                    loginUiMode(false);
                    break;

                case WHAT_LOGIN_FAIL_IP_LIMIT:
                    // IP-limit reply: `getTmpPwd` sends this when the NO text contains
                    // `"errno:1425"`.
                    showLoginDialog(AccountLoginActivity.this,
                            R.drawable.pe_sdk_ic_popup_warning,
                            R.string.pe_sdk_ip_limit, false, true, true, null); // ip限制
                    AppInfo.baseTime = IS_TIMEOUT;//超时
                    loginUiMode(false);
                    break;

                // Shows the generic login-error dialog and returns the screen to the form layout.
                case WHAT_LOGIN_FAIL:
                    loginUiMode(false);
                    showLoginDialog(AccountLoginActivity.this,
                            R.drawable.pe_sdk_ic_popup_warning,
                            R.string.pe_sdk_login_error, false, true, true, null);
                    AppInfo.baseTime = IS_TIMEOUT;//超时
                    loginUiMode(false);
                    break;
                // Closes the progress dialog before the timeout dialog, so the two do not overlap.
                case WHAT_GET_DYNAMIC_PASSWORD_FAIL:
                    loginUiMode(false);
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    showGetPhoneFailsDialog();
                    break;
                case WHAT_LOGIN_LIMIT:
                    // Only dismisses the progress dialog and toasts. It leaves the UI mode and
                    // `baseTime` as they are.
                    dismissDialog();
                    ToastUtils.show(BaseApp.app.getResources().getString(
                            R.string.pe_sdk_login_limit));
                    break;
                // Sent by the alias listener's `onFail` for error codes it does not map to
                // anything more specific.
                case WHAT_LOGIN_FAIL_ALIAS_GET_PHONENUM:
                    LogUtil.d("PELogin", "获取别名、通行证信息失败");
                    loginUiMode(false);
                    showLoginDialog(AccountLoginActivity.this,
                            R.drawable.pe_sdk_ic_popup_warning,
                            R.string.pe_sdk_login_error, false, true, true, null);
                    break;
                case WHAT_LOGIN_FAIL_DIFFERENT_NETWORK:
                    dismissDialog();
                    loginUiMode(false);
                    break;
                case WHAT_LOGIN_USED_PHONENUMBER:
                    dismissDialog();
                    loginUiMode(false);
                    showLoginDialog(AccountLoginActivity.this,
                            R.drawable.pe_sdk_ic_popup_warning,
                            R.string.pe_sdk_login_error, false, true, true, null);
                    break;
                case WHAT_LOGIN_FAIL_SILENT_USER:
                    dismissDialog();
                    loginUiMode(false);
                    break;
                // The code name says UMC error; this case routes the user to the SMS-login prompt
                // of `showSmsDialog`.
                case WHAT_LOGIN_FAIL_UMC_ERROR:
                    dismissDialog();
                    loginUiMode(false);
                    showSmsDialog();
                    break;

                default:
                    break;
            }
            // Passes the message on to the base `Handler` after the switch has handled it.
            super.handleMessage(msg);
        }

    };

    /**
     * Sets `isFindPassword` only when the count reaches exactly 2, not 2 or more, so later errors
     * never re-arm it.
     */
    private void setErrorNumberCount() {
        passwardErrorCount += 1;
        if (passwardErrorCount == 2) {
            isFindPassword = true;
        }
        LogUtil.d("YQ", "PASSWARD_ERROR " + passwardErrorCount);
    }

    /**
     * Offers an SMS-login prompt. Of the three button callbacks, only the right one does anything:
     * it dismisses the dialog.
     */
    private void showSmsDialog() {
        AndroidUtil.hideKeyBoard(this);
        DialogCommon dialog = new DialogCommon(this);
        dialog.setMessage(getString(R.string.pe_sdk_sms_lgoin_hint));
        dialog.setLeftButtonText(getString(R.string.pe_sdk_try_later));
        dialog.setRightButtonText(getString(R.string.pe_sdk_login_by_sms));
        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {

            @Override
            public void ClickRight() {
                dialog.dismiss();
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
     * Dismisses the progress dialog and any older find-password dialog before building a new one,
     * so that repeated errors do not stack dialogs.
     */
    private void showFindPasswordDialog() {
        AppInfo.post(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (mFindPasswordDialog != null && mFindPasswordDialog.isShowing()) {
                    mFindPasswordDialog.dismiss();
                }

                mFindPasswordDialog = new RegisterDialog(AccountLoginActivity.this, getString(R.string.pe_sdk_text_is_find_password), "",
                        "重新输入", "找回密码", 0, new RegisterDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(int position, boolean isLeftBtn) {
                        // `isLeftBtn` true means "re-enter": the password is cleared, the field
                        // gets focus, and the keyboard opens after its 50 ms delay. The other
                        // button only closes the dialog.
                        if (!isLeftBtn) {
                            mFindPasswordDialog.dismiss();
                        } else {
                            //跳转重新输入
                            mRegisterPassword.setInputText("");
                            showKeyBoard();
                            mInputPassword.requestFocus();
                            mFindPasswordDialog.dismiss();
                        }
                    }
                });
                // Disarms the flag before showing, so the next password error takes the toast path
                // instead of reopening this dialog.
                resetFindPassword();
                mFindPasswordDialog.show();
            }
        });

    }

    private void resetFindPassword() {
        isFindPassword = false;

    }


    /**
     * If a default account exists and `isAutoTest` is false, the account is logged in and the
     * activity finishes before `setContentView`. In that case no views exist and nothing below
     * runs. The rest of the order matters: `init` binds views and reads `domain`, `initData` needs
     * both, `setListener` needs the views, and `checkAutoLogin` comes last because it posts
     * UI-mode changes that touch those views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppInit.PSW.addStep("ALA_c1"); // 添加自动登录跟踪点
        super.onCreate(savedInstanceState);

        carrieroperatorMode = AndroidUtil.getProviders(this);
        SharedPreferences sharedPreferences = Preferences.getPreferences(AccountLoginActivity.this)
                .getPreferences();
        // Both flags default to "first login, not logged out" on a fresh install.
        isFirstLogin = sharedPreferences.getBoolean(IS_FIRST_LOGIN, true);
        isLogout = sharedPreferences.getBoolean(IS_LOGOUT, false);
        isShowAuthCode = ConfigSp.isShowQQAuthCode();

        // 清除搜索的历史记录
        if (AccountManager.getInstance().getAllAccounts(AccountLoginActivity.this).length == 0) {
            SettingManager.getInstance().setSearchHistory("");
        }

        AppInit.PSW.addStep("ALA_c2"); // 添加自动登录跟踪点
        if (!isAutoTest) {
            Account account = Preferences.getPreferences(AccountLoginActivity.this)
                    .getDefaultAccount();
            if (account != null) {
                AccountManager.getInstance().login(account, getApplicationContext(), false);
                AppInfo.setServicesEnabled();
                AppInit.PSW.addStepln("ALA_c3"); //添加自动登录跟踪点
                this.finish();
                return;
            }
        }

        // A `RuntimeException` while preparing the contacts database is only printed, so a
        // database failure cannot stop the login screen from opening.
        try {
            ContactsDataBaseUpdate.firstInitDatabase(getApplicationContext());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        setContentView(R.layout.pe_sdk_activity_login_layout);

        //添加自动登录跟踪点
        AppInit.PSW.addStep("ALA_c3");
        init();
        initData();
        setListener();
        //清理587版本角标
        AndroidUtil.del587VersionShortcut(AppInfo.getApp());

        //添加自动登录跟踪点
        AppInit.PSW.addStep("ALA_c4");
        //启用倒计时
        initTimer();
        //检测自动登录
        checkAutoLogin();
        // 保存登录成功的设备号
        PersistTool.saveString("login_succ_imsi", AndroidUtil.getIMSI(AccountLoginActivity.this));

        // 添加自动登录跟踪点
        AppInit.PSW.addStepln("ALA_c5");
    }


    /**
     * Runs the force-update check on every resume, then restores the snapshots taken in `onPause`.
     * The address is put back only while the form is showing (`user_lay` `GONE`), so a one-tap
     * progress screen is not overwritten.
     */
    @Override
    public void onResume() {
        isPause = false;
        super.onResume();
        long resumeTime = System.currentTimeMillis();
        long startTime = AppInfo.STARTTIME;

        forceUpdata();
        if (carrieroperatorMode != 1) {
            mRegisterNumber.getInputView().requestFocus();
        }
        // Despite its name, true when the dialog is absent or not showing; only then can the
        // inputs take touch focus.
        boolean isDialogShow = dialog != null && dialog.isShowing() ? false : true;
        mRegisterNumber.getInputView().setFocusableInTouchMode(isDialogShow);
        mRegisterPassword.getInputView().setFocusableInTouchMode(isDialogShow);
        if (!mEmail.equals("") && user_lay.getVisibility() == View.GONE) {
            mRegisterNumber.setInputText(mEmail);
            mRegisterNumber.getInputView().setSelection(mEmail.length());
        }
        if (!mPassword.equals("")) {
            mRegisterPassword.setInputText(mPassword);
            mRegisterPassword.getInputView().setSelection(mPassword.length());
        }
        // Every domain except 139.com opens the keyboard at once, because its form is the only
        // input on screen.
        if (!"139.com".equals(domain)) {
            AndroidUtil.showKeyBoard(this);
        }
    }

    /**
     * 获取临时密码
     */
    private void getTmpPwd(final String cmd, final long runingTime) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            public void run() {
                PublicImapConnection Conn = null;
                try {
                    String commandToSend = "nopassword" + cmd;
                    LogUtil.i("AutoLogin", "commandToSend=" + commandToSend);
                    LogicLog.i("FLogin_AutoLogin", "开始获取临时密码,拼装命令", commandToSend);
                    Conn = new PublicImapConnection();
                    Conn.open();
                    List<ImapResponseParser.ImapResponse> responses = Conn.executeSimpleCommand(commandToSend);
                    //添加登录跟踪点
                    LOGINPSW.addStep("authLogin_f");
                    ImapResponseParser.ImapResponse response = responses.get(0);
                    // The body runs once in every case: an untagged reply enters the `if` and
                    // breaks, and any other tag is logged and then fails the loop condition.
                    do {
                        if (response.mTag == null
                                || response.mTag.equalsIgnoreCase("nopassword")) {
                            LogUtil.i("jank", FunConst.enCodeContent(response.toString()));
                            String statusCode = response.getString(0);
                            if (statusCode.equalsIgnoreCase("OK")) {
                                LogUtil.i("jank", "getTmpPwd ok");
                                long runningTime1 = System.currentTimeMillis() - runingTime;
                                if (runningTime1 < 15000) {
                                    //添加登录跟踪点
                                    LOGINPSW.addStep("authLogin_g");
                                    parseResponse(response.getString(1), runingTime);
                                } else {
                                    LogicLog.i("FLogin_AutoLogin", "一键登录超时");
                                    mHandler.sendEmptyMessage(WHAT_LOGIN_TIMEOUT);
                                }
                            } else if (statusCode.equalsIgnoreCase("NO")) {
                                // Called from this worker thread. The failure dialog is safe to
                                // trigger here because `showGetPhoneFailsDialog` only posts a
                                // handler message and a delayed main-thread runnable.
                                dismissDialog();
                                // A NO reply with no text after the status ends without a dialog
                                // or a handler message.
                                if (response.size() > 1) {
                                    String errorInfo = response.getString(1);
                                    LogUtil.i("AutoLogin", "errorInfo=" + errorInfo);
                                    LogicLog.i("FLogin_AutoLogin", "一键登录连接IMAP接口失败", errorInfo);
                                    if (errorInfo.contains("errno:1425")) {
                                        LogUtil.i("CommonLoginTest",
                                                "连接IMAP接口失败，IP限制");
                                        Message msgLoginIpLimit = mHandler.obtainMessage();
                                        msgLoginIpLimit.what = WHAT_LOGIN_FAIL_IP_LIMIT;
                                        mHandler.sendMessage(msgLoginIpLimit);
                                    } else {
                                        showGetPhoneFailsDialog();
                                    }
                                }
                            }
                            break;
                        }
                        final String resultToTrack = response.toString();
                        LogicLog.i("FLogin_AutoLogin", "请求返回的标签与传入的标签不一致response.mTag="
                                + response.mTag + " TAG=nopassword", resultToTrack);
                    } while (response.mTag == null);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissDialog();
                    showGetPhoneFailsDialog();
                    String error = e.toString();
                    LogicLog.i("FLogin_AutoLogin", "获取临时密码失败", error);
                    uploadLoginLog("", "", "", "获取临时密码失败" + e.toString());
                } finally {
                    // Closes the connection whether parsing succeeded, timed out or threw.
                    Conn.close();
                }
            }
        }, "AccountLoginActivity_getTmpPwd");
    }

    /**
     * Wraps the value in a leading space and double quotes; for example `abc` becomes `` "abc"``
     * with the space first, ready to append as a quoted command argument.
     */
    @NonNull
    private String getStrData(String str) {
        return " \"" + str + "\"";
    }

    /**
     * Snapshots both fields for `onResume` and drops their focusability, so they cannot take focus
     * while the activity is paused.
     */
    @Override
    protected void onPause() {
        isPause = true;
        super.onPause();
        AndroidUtil.hideKeyBoard(this);
        // 保存输入框中记录
        mEmail = mRegisterNumber.getInputString();
        mPassword = mRegisterPassword.getInputString();
        mRegisterNumber.getInputView().setFocusable(false);
        mRegisterPassword.getInputView().setFocusable(false);

        checkApp();
    }

    /**
     * 检测app是否处于前台
     */
    private void checkApp() {
        IDataAction checkApp = new IDataAction() {
            @Override
            public Object execute(Object o, int id) {
                long time = System.currentTimeMillis();
                Boolean isTopApp = true;
                ThreadUtil.setThreadName(Thread.currentThread(), "T_checkApp_AccountLogin");
                try {
                    Thread.sleep(500);
                    do {
                        Thread.sleep(100);
                        isTopApp = ThreadUtil.isAppTop(AccountLoginActivity.this);
                    } while (System.currentTimeMillis() - time <= 5 * 1000 && isTopApp);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtil.i(toString(), "用时：" + (System.currentTimeMillis() - time));
                return isTopApp;
            }
        };
        IDataAction resultAction = new IDataAction() {
            @Override
            public Object execute(Object o, int id) {
                boolean isTopApp = (o == null) ? true : (Boolean) o;
                if (!isDestroy && !isPause) {
                }
                return null;
            }
        };
        CustomRunnable customRunnable = new CustomRunnable(checkApp, resultAction);
        customRunnable.startAction();
    }

    /**
     * Set first in `onDestroy`, so background callbacks can tell the activity is gone.
     */
    private boolean isDestroy;

    /**
     * Stops the shared work this screen started: the progress dialog, the `DataSaver` state, the
     * notification-mail SMS thread and the top-notice observer registered in `init`.
     */
    @Override
    protected void onDestroy() {
        isDestroy = true;
        super.onDestroy();

        if (mDialog != null) {
            mDialog.dismiss();
        }
        DataSaver.clear();
        GetNotifyEmailSmsManager.getInstance().stopThread(true);//停止获取通知邮箱的线程
        if (noticeView != null) {
            TopNoticeFactory.getInstance().removeObserver(noticeView);
        }
    }

    private void init() {

        thirdPartLogin = new ThirdPartyLoginPresenter(new ThirdAccountLoginView());
        thirdPartLogin.setContext(this);

        // An empty or missing brand extra falls back to the default add-account title.
        String title = TextUtils.isEmpty(getIntent().getStringExtra(KEY_ACCOUNT_BRAND)) ? getString(
                R.string.pe_sdk_add_account_email) : getIntent().getStringExtra(KEY_ACCOUNT_BRAND);

        setTitle(title);
        mRegisterNumber = (RegisterView) findViewById(R.id.register_number);
        mRegisterPassword = (RegisterView) findViewById(R.id.register_password);
        mRegisterNumber.setPadding();
        mRegisterPassword.setPadding();
        mInputNumber = mRegisterNumber.getInputView();
        mInputPassword = mRegisterPassword.getInputView();
        mInputNumber.setFocusable(true);
        mInputNumber.setFocusableInTouchMode(true);
        mInputNumber.requestFocus();
        mLoginButton = (Button) findViewById(R.id.login);
        mLoginRegister = (Button) findViewById(R.id.btn_register);
        mBtnFindPassword = (Button) findViewById(R.id.btn_find_password);
        accountErrorHint = (TextView) findViewById(R.id.tv_account_error_hint);
        loginProtocolView = (UserProtocolView) findViewById(R.id.login_protocol);
        loginProtocolView1 = (UserProtocolView) findViewById(R.id.login_protocol1);
        loginProtocolView.init(1);
        loginProtocolView1.init(1);
        user_lay = (LinearLayout) findViewById(R.id.user_lay);
        auto_lay = (LinearLayout) findViewById(R.id.auto_lay);
        login_hint = (TextView) findViewById(R.id.login_hint);
        user_account_name = (TextView) findViewById(R.id.user_account_name);
        mSMLogin = (Button) findViewById(R.id.sm_login);
        dialog_progress = (ProgressBar) findViewById(R.id.dialog_progress);
        logoImage = (ImageView) findViewById(R.id.imageView2);
        mAuthCode = (TextView) findViewById(R.id.tv_auth_code);
        sp = SharedPreferencesUtil.getLoginPhoneNumPreference(AppInfo.getApp());
        domain = getIntent().getStringExtra(KEY_ACCOUNT_DOMAIN);
        List<String> accountList = AndroidUtil.getLoginAccountList("loginAccount", sp);
        List<String> names = new ArrayList<>();
        if (!TextUtils.isEmpty(domain)) {

            for (int i = 0; i < accountList.size(); i++) {
                // Plain substring match, so any saved address containing the domain text anywhere
                // is offered.
                if (accountList.get(i).contains(domain)) {
                    String[] spliteEmail = SplitEmailUtil.splitEmail(accountList.get(i));
                    names.add(spliteEmail[0]);
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.pe_sdk_kxw_login_list_item, R.id.login_phone_number, names);
            mRegisterNumber.setAutoCompleteTextViewAdapter(adapter);
            if (names.size() > 0) {
                mRegisterNumber.setInputText(adapter.getItem(names.size() - 1));
                mRegisterNumber.showDelete(View.VISIBLE);
            }
            if (is139Login()) {
                noticeView = new TopNoticeView(this, 5, new String[]{"event_type_web_notice"});
                AddAccountActivity.setNoticeView(noticeView, this);
            }
        } else {
            // With no domain, each saved address that does not end in one of the five listed
            // domains overwrites the field in turn. The last qualifying address is what remains
            // shown.
            names.addAll(accountList);
            SuffixAdapter suffixAdapter = new SuffixAdapter(this, suffix_src);
            mRegisterNumber.setAutoCompleteTextViewAdapter(suffixAdapter);
            for (int i = 0; i < names.size(); i++) {
                String str = names.get(i);
                if (!str.endsWith("@139.com") && !str.endsWith("@qq.com") && !str.endsWith("@163.com") &&
                        !str.endsWith("@126.com") && !str.endsWith("@outlook.com")) {
                    mRegisterNumber.setInputText(str);
                    mRegisterNumber.showDelete(View.VISIBLE);
                }
            }
        }

        if (getIntent().getBooleanExtra("ISTIMEOUT", false) || getIntent().getBooleanExtra("ISSMSCHANGE", false)) {
            String GODACCOUNT = getIntent().getStringExtra("GODACCOUNT");
            if(getIntent().getBooleanExtra("ISSMSCHANGE", false)){
                mRegisterNumber.setInputText(GODACCOUNT);
                mInputPassword.requestFocus();
                AppInfo.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AndroidUtil.showKeyBoard(mInputPassword, AccountLoginActivity.this);
                    }
                }, 100);
            }else{
                if(GODACCOUNT.contains("@")){
                    GODACCOUNT = GODACCOUNT.substring(0, GODACCOUNT.indexOf("@"));
                }
                mRegisterNumber.setInputText(GODACCOUNT);
            }

            // Clears the flag on this intent, so later reads of it see false.
            getIntent().putExtra("ISSMSCHANGE", false);
        }

        login_layout = (LinearLayout) findViewById(R.id.account_login_layout);
        num_layout = (LinearLayout) findViewById(R.id.num_layout);
        pwd_layout = (LinearLayout) findViewById(R.id.pwd_layout);
        pwd_layout.setOnClickListener(this);
        num_layout.setOnClickListener(this);

    }

    /**
     * Passing a `String` selects this private overload over `Activity.setTitle(CharSequence)`, so
     * the text goes into the custom action bar view, which also gets skin colours and a back arrow
     * wired to `onClick`.
     */
    private void setTitle(String title) {
        mActionBar = findViewById(R.id.actionbar_title);

        SkinManager.getInstance().setViewBackgroundColor(mActionBar, false);

        HeadIcon leftview = (HeadIcon) mActionBar.findViewById(R.id.actionbar_left_view);
        leftview.setOnClickListener(this);
        DrawableUtil.setViewSimpleSelector(this, leftview);
        SkinManager.getInstance().setImageViewResource(leftview.getImageView(),
                "pe_sdk_ic_actionbar_back");

        TextView centerview = (TextView) mActionBar.findViewById(R.id.actionbar_sub_title_center);
        centerview.setText(title);
        SkinManager.getInstance().setTitleTextColor(centerview, true);
    }


    /**
     * Must follow `init`, which sets `domain`. The auth-code link shows only for `"qq.com"` when
     * the remote config enables it. Domains other than 139.com hide the one-tap layout and use the
     * grey button style with a 30 dp top margin.
     */
    private void initData() {
        suffix = TextUtils.isEmpty(domain) ? "" : ("@" + domain);
        mAuthCode.setVisibility(!TextUtils.isEmpty(domain) && domain.equals("qq.com") && isShowAuthCode ? View.VISIBLE : View.GONE);
        mRegisterNumber.setAccountDomain(domain);

        if (!is139Login()) {
            auto_lay.setVisibility(View.GONE);
            mLoginButton.setBackground(ContextCompat.getDrawable(this, R.drawable.pe_sdk_login_btn_selector));
            mLoginButton.setTextColor(ContextCompat.getColor(this, R.color.pe_sdk_text_gray));
            ((LinearLayout.LayoutParams) mLoginButton.getLayoutParams()).topMargin = AndroidUtil.dp2px(this, 30);
        }
        String emailHint = getString(R.string.pe_sdk_login_xml_email_hint);
        mRegisterNumber.setData("", emailHint, InputType.TYPE_CLASS_TEXT, 35, 0, false, false, true);
        mRegisterPassword.setData("", getString(R.string.pe_sdk_account_password),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 46, 0, false, true, false);
    }

    /**
     * Wires every click handler and text watcher, and creates `mGetAliasListener`. That listener
     * must exist before `doCommonLogin` or `loginSuccess` starts a `GetAliasTask`, which is why
     * `onCreate` calls this before any login can begin.
     */
    private void setListener() {
        mAuthCode.setOnClickListener(this);
        mSMLogin.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        mLoginRegister.setOnClickListener(this);
        mBtnFindPassword.setOnClickListener(this);

        mInputNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            private boolean isFocus;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 5 and 6 are `EditorInfo.IME_ACTION_NEXT` and `IME_ACTION_DONE`; either moves
                // focus from the address field to the password field.
                if (actionId == 5 || actionId == 6) {
                    mInputPassword.setFocusable(true);
                    mInputPassword.setFocusableInTouchMode(true);
                    isFocus = mInputPassword.requestFocus();
                    mRegisterNumber.showDelete(View.GONE);
                }
                // Returns the result of the most recent focus request, which the `isFocus` field
                // keeps between calls, so any later editor action is reported the same way.
                return isFocus;
            }
        });

        mInputNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 用户名不为空且输入框获取焦点时显示删除按钮
                boolean isUserInputEmpty = !TextUtils.isEmpty(mInputNumber.getText().toString().trim());
                int visibility = isUserInputEmpty ? View.VISIBLE : View.GONE;
                visibility = hasFocus ? visibility : View.GONE;
                mRegisterNumber.showDelete(visibility);
            }
        });

        mInputPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    boolean isPasswordEmpty = !TextUtils.isEmpty(mInputPassword.getText().toString().trim());
                    mRegisterPassword.setIsShowDeleteBtn(isPasswordEmpty);
                } else {
                    mRegisterPassword.setIsShowDeleteBtn(false);
                }
            }
        });

        mInputNumber.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(@NonNull Editable s) {
                // Every edit re-checks both fields, so the login button is enabled only while both
                // are non-empty.
                setLoginButtonEnabled(s, mInputPassword.getText().toString());
                // 用户名不为空时显示删除按钮
                int visibility = !TextUtils.isEmpty(s.toString()) ? View.VISIBLE : View.GONE;
                mRegisterNumber.showDelete(visibility);
                // Clearing the address also hides the auth-code link, even for a `"qq.com"`
                // domain.
                if (TextUtils.isEmpty(s.toString())) {
                    mAuthCode.setVisibility(View.GONE);
                }
            }
        });

        mInputPassword.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(@NonNull Editable s) {
                setLoginButtonEnabled(s, mInputNumber.getText().toString());
            }
        });

        mInputPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // `IME_ACTION_DONE` on the password field starts the same login as the button.
                // Returning false leaves the event unconsumed, so the platform's default handling
                // also runs.
                if (actionId == 6) {
                    doCommonLogin();
                }
                return false;
            }
        });

        mRegisterPassword.setTextChangedListener(null);

        // `value` is `";"`-separated entries, each `"value,type"`, where type 0 is alias, 2 phone,
        // 3 passport and 5 nice number; for example `"abc,0;p,2;pp,3"`. For alias or passport
        // logins, each type-2 entry creates the 139.com account from `mAccountEmail`, fills every
        // field from all entries and starts `checkSettings`. For phone logins, reached from
        // `loginSuccess`, the fields are only added to the existing `mAccount` before being saved.
        mGetAliasListener = new GetAliasTask.GetAliasListener() {
            @Override
            public void onSuccess(@NonNull String value) {
                AppInit.PSW.addStep("ALA_c6_aL_3"); //添加登录跟踪点
                String[] datas = value.split(";");
                if (datas.length > 0) {
                    for (int i = 0; i < datas.length; i++) {
                        // 0代表别名，3代表通行证
                        if (!TextUtils.isEmpty(datas[i])) {
                            String[] accounts = datas[i].split(",");
                            // The alias and passport route has no account yet, so the account is
                            // created here. The phone route already has one from `doCommonLogin`
                            // or `parseResponse`.
                            if (mLoginType == LoginType.ALIAS
                                    || mLoginType == LoginType.PASSPORT) {
                                //手机号
                                if (accounts.length >= 2 && "2".equals(accounts[1])) {
                                    mAccount = AccountManager.getInstance().getUseLoginAccount(AccountLoginActivity.this, mAccountEmail + "@139.com", mPassword, false, 1, true);
                                    //别名
                                    for (String datas1 : datas) {
                                        String[] accounts1 = datas1.split(",");
                                        if (accounts1.length >= 2 && "0".equals(accounts1[1])) {
                                            mAccount.setAlias(accounts1[0]);
                                        }
                                        //手机号
                                        if (accounts1.length >= 2 && "2".equals(accounts1[1])) {
                                            mAccount.setPhoneNum(accounts1[0]);
                                        }
                                        //通行证
                                        if (accounts1.length >= 2 && "3".equals(accounts1[1])) {
                                            mAccount.setPassPort(accounts1[0]);
                                        }
                                        if (accounts1.length >= 2 && "5".equals(accounts1[1])) {
                                            mAccount.setNiceNum(accounts1[0]);
                                        }
                                    }
                                    AppInit.PSW.addStep("ALA_c6_aL_4"); //添加登录跟踪点
                                    // The final `checkSettings` step of the alias and passport
                                    // login. Its outcome comes back to `mHandler` like a phone
                                    // login.
                                    AccountManager.getInstance().checkSettings(
                                            AccountLoginActivity.this, mAccount, mHandler,
                                            true, false, false, false, AccountLoginActivity.IS_NOR_LOGIN);

                                }
                            } else {
                                // 别名
                                if (accounts.length >= 2
                                        && "0".equals(accounts[1])) {
                                    mAccount.setAlias(accounts[0]);
                                }
                                //通行证
                                if (accounts.length >= 2
                                        && "3".equals(accounts[1])) {
                                    mAccount.setPassPort(accounts[0]);
                                }

                                if (accounts.length >= 2 && "5".equals(accounts[1])) {
                                    mAccount.setNiceNum(accounts[0]);
                                }
                            }
                        }
                    }
                    // Saves the alias and passport fields found above under the account's UUID.
                    mAccount.updateAliasAndPassPort(Preferences
                            .getPreferences(AppInfo.getApp()), mAccount
                            .getUuid());
                }

            }

            // Only non-phone logins report failure, because for phone logins this task runs after
            // the login has already succeeded. Error `"2994"` or `"3003"` maps to the
            // password-error case, `"4002"` to the login limit, and anything else, including null,
            // to the alias failure.
            @Override
            public void onFail(String errorNumber) {
                List<Object> lis = new ArrayList<>();
                lis.add(mAccount);
                lis.add(AppInfo.baseTime);
                if (mLoginType != LoginType.PHONENUMBER) {
                    int what = WHAT_LOGIN_FAIL_ALIAS_GET_PHONENUM;
                    if (errorNumber != null
                            && (errorNumber.equals("2994") || errorNumber
                            .equals("3003"))) {
                        what = WHAT_LOGIN_FAIL_PASSWARD_ERROR;
                    } else if (errorNumber != null && errorNumber.equals("4002")) {
                        what = WHAT_LOGIN_LIMIT;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = what;
                    msg.obj = lis;
                    mHandler.sendMessage(msg);
                }
            }
        };
    }

    /**
     * 用户名和密码都不为空的情况下点击登录按钮可用
     *
     * @param s            输入用户名的editable对象
     * @param inputPassWord 输入密码的字符串
     */
    private void setLoginButtonEnabled(@NonNull Editable s, String inputPassWord) {
        boolean isNumberInputEmpty = !TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(inputPassWord);
        if (!"139.com".equals(domain)) {
            if (isNumberInputEmpty) {
                mLoginButton.setTextColor(ContextCompat.getColor(this, R.color.pe_sdk_white));
            } else {
                mLoginButton.setTextColor(ContextCompat.getColor(this, R.color.pe_sdk_text_gray));
            }
        }
        mLoginButton.setEnabled(isNumberInputEmpty);
    }

    /**
     * Runs on the main thread from the IMAP-success case. It persists the account and makes it the
     * default before the other steps, then moves its address to the end of the recent list. For
     * example, `[a,b,c]` after logging in as `b` becomes `[a,c,b]`, and `init` later prefills that
     * last entry. `finish()` does not stop the method, so the preference writes below still run.
     */
    private void loginSuccess() {

        mAccount.save(Preferences.getPreferences(AppInfo.getApp()), mAccount.getUuid());
        AccountManager.getInstance().setDefLoginType(mAccount);
        // 保存选中的Account
        Preferences.getPreferences(AppInfo.getApp()).setDefaultAccount(mAccount);

        // 登录成功后开启服务
        AppInfo.setServicesEnabled();

        // 保存登录的账号
        sp = SharedPreferencesUtil.getLoginPhoneNumPreference(AppInfo.getApp());
        List<String> accountList = AndroidUtil
                .getLoginAccountList("loginAccount", sp);
        if (accountList.contains(mAccount.getEmail())) {
            accountList.remove(mAccount.getEmail());
        }
        accountList.add(mAccount.getEmail());
        AndroidUtil.setLoginAccountList("loginAccount", accountList, sp);

        //添加alias和passport通行证
        if (mLoginType == LoginType.PHONENUMBER
                && (TextUtils.isEmpty(mAccount.getAlias()) || TextUtils.isEmpty(mAccount.getPassPort()))) {
            if (mAccount.isSMLogin()) {
                new GetAliasTask(mLoginType, SplitEmailUtil.splitEmail(mAccount.getEmail())[0], mDynamicPwd, mGetAliasListener).execute();
            } else {
                new GetAliasTask(mLoginType, SplitEmailUtil.splitEmail(mAccount.getEmail())[0], mPassword, mGetAliasListener).execute();
            }
        }

        //动态密码到期处理
        if (mAccount.isSMLogin()) {
            GetDynamicPasswordTask.setDynamicAlarm(mAccount.getPhoneNum());
        }

        ContactPreferencesUtil.getInstance().setShowLocalContanctName(true);
        SettingManager.getInstance().saveFirstUpdateEnterprise(true);
        AccountManager.getInstance().login(mAccount, this, false);

        setResult(RESULT_OK);
        AccountLoginActivity.this.finish();
        SharedPreferences.Editor edit = Preferences.getPreferences(AccountLoginActivity.this)
                .getPreferences().edit();
        // Both flags are written so the next launch treats the user as signed in: not first login,
        // not logged out.
        edit.putBoolean(IS_FIRST_LOGIN, false);
        edit.commit();
        edit.putBoolean(IS_LOGOUT, false);
        edit.commit();
        String email = AccountManager.getInstance().getGodAccountEmail(
                AccountLoginActivity.this);
        CrashHandler.getInstance().setAccount(email);
        AppInfo.isResume = false;


    }

    /**
     * Fast double taps are ignored on every control. The login button stamps `AppInfo.baseTime`
     * with the current time before starting, so elapsed-time checks have a start point.
     */
    @Override
    public void onClick(@NonNull View v) {
        if (AndroidUtil.isFastDoubleClick())
            return;
        int id = v.getId();
        if (id == R.id.actionbar_left_view) {
            autoLoginFail();
        } else if (id == R.id.login) {
            AppInfo.baseTime = System.currentTimeMillis();
            AppInit.PSW.addStep("ALA_c6_aL_1"); //添加登录跟踪点
            doCommonLogin();
        } else if (id == R.id.btn_register || id == R.id.btn_find_password) {

        } else if (id == R.id.sm_login) { // 短信认证
            AndroidUtil.hideKeyBoard(this);
            // When the SMS button's label equals the plain login text, it behaves as the ordinary
            // login button.
            if (!TextUtils.isEmpty(mSMLogin.getText()) &&
                    mSMLogin.getText().equals(getString(R.string.pe_sdk_login))) {
                AppInfo.baseTime = System.currentTimeMillis();
                doCommonLogin();
                return;
            }
            if (!selectProtocol) {
                ToastUtils.showShort("请同意服务条款和隐私政策。");
                return;
            }
            if (!loginProtocolView.isSelectedProtocol()) {
                ToastUtils.show(getString(R.string.pe_sdk_login_protoco_check));
                return;
            }
            // Restarts the shared 15000 ms countdown, so the new one-tap attempt is not cut short
            // by time left over from an earlier one.
            if (DataSaver.mCountDownTimer != null) {
                DataSaver.mCountDownTimer.cancel();
                DataSaver.remain_time = 15000;
            }
            AppInfo.baseTime = System.currentTimeMillis();
            isFinishLogin = false;
            user_account_name.setText("");
            autoLogin(AppInfo.baseTime);

        } else if (id == R.id.tv_auth_code) {//QQ和网页登录
            // qq.com, as the domain or as the typed address's suffix, opens its own web mail page,
            // and everything else reaching here opens the second address. The code comes back
            // through AUTH_CODE.
            String url = ("qq.com".equals(domain) || mInputNumber.getText().toString().trim().endsWith("@qq.com")) ? "https://mail.qq.com" : "https://mail.163.com/?dv=pc";
            Intent intent = null;
            intent = ThirdWebLoginActivity.actionActivity(AccountLoginActivity.this, "登录", mInputNumber.getText().toString(), mInputPassword.getText().toString(), url);
            startActivityForResult(intent, AUTH_CODE);
        } else if (id == R.id.num_layout) {// 输入账号
            AndroidUtil.showKeyBoard(mInputNumber, this);
        } else if (id == R.id.pwd_layout) {// 输入密码
            AndroidUtil.showKeyBoard(mInputPassword, this);
        }
    }


    /**
     * An `AUTH_CODE` result carrying a non-empty `"auth"` extra is used as the password, and the
     * login button is clicked programmatically. This re-runs `doCommonLogin` through `onClick`, so
     * the fast-double-click guard also applies.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AUTH_CODE && data != null) {
            mPassword = data.getStringExtra("auth");
            if (!TextUtils.isEmpty(mPassword)) {
                mRegisterPassword.setInputText(mPassword);
                mLoginButton.performClick();
            }
        }
    }

    /**
     * Does nothing while the progress layout (`user_lay`) is visible, so neither back nor the
     * action-bar arrow interrupts a one-tap login. Otherwise it reopens this screen in 139.com
     * mode and closes the current one.
     */
    private void autoLoginFail() {
        if (user_lay.getVisibility() == View.VISIBLE) {
            return;
        }
        AndroidUtil.hideKeyBoard(this);
        actionShowLoginWithDomain(this, "139.com", "139邮箱", false, "");
        finish();
    }

    /**
     * Needs a non-empty IMSI and a SIM in the `READY` state. If the telephony call throws, the
     * result stays false.
     */
    private boolean isCanUseSim() {
        if (TextUtils.isEmpty(AndroidUtil.getIMSI(this))) {
            return false;
        }
        boolean isReady = false;
        try {
            TelephonyManager TM = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            int state = TM.getSimState();
            if (TelephonyManager.SIM_STATE_READY == state) {
                isReady = true;
            } else {
                isReady = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isReady;
    }

    /**
     * Validates in this order: protocol flag, non-empty address, no `"@"` when a domain is fixed,
     * address format of the local part plus suffix, non-empty password, protocol checkbox. Then it
     * checks the network. Any failed check shows a toast and stops before any network call.
     */
    private void doCommonLogin() {
        LOGINPSW.addStep("account_login_a"); //添加登录跟踪点

        AndroidUtil.hideKeyBoard(this);
        if (!selectProtocol) {
            ToastUtils.showShort("请先阅读和同意服务条款及隐私策略");
            return;
        }

        AppInfo.baseTime = System.currentTimeMillis();
        // Marks this attempt as a typed login rather than a one-tap one; the one-tap starters set
        // it false.
        isFinishLogin = true;
        mAccountEmail = mRegisterNumber.getInputString();
        if (TextUtils.isEmpty(mAccountEmail)) {
            ToastUtils.showShort(R.string.pe_sdk_input_email);
            return;
        }

        if (!TextUtils.isEmpty(suffix) && mAccountEmail.contains("@")) {
            ToastUtils.showShort("非法账号，请检查后继续");
            return;
        }

        if (!TextUtils.isEmpty(suffix) && mAccountEmail.endsWith(suffix)) {
            mAccountEmail = mAccountEmail.replace(suffix, "");
        }

        if (!mEmailValidator.isValidAddressOnly(mAccountEmail + suffix)) {
            ToastUtils.showShort(R.string.pe_sdk_input_email_format_wrong);
            return;
        }

        mPassword = mRegisterPassword.getInputString();
        if (TextUtils.isEmpty(mPassword)) {
            ToastUtils.showShort(R.string.pe_sdk_input_password);
            return;
        }

        //登录协议同意
        if (!loginProtocolView.isSelectedProtocol()) {
            ToastUtils.show(getResources().getString(R.string.pe_sdk_login_protoco_check));
            return;
        }

        //判断网络
        if (AndroidUtil.isNetworkConnected(this)) {
            if (is139Login() || mAccountEmail.trim().endsWith("@139.com")) {
                LogicLog.i("FLogin_CommonLogin", "进入到了139账户密码登录" + AndroidUtil.getNetWork(this));

                mAccountEmail = mAccountEmail.trim().replace("@139.com", "");
                setLoginType(mAccountEmail);
                showLoginDialog(this, 0, R.string.pe_sdk_login_ing, true, false, null);
                if (mLoginType == LoginType.PHONENUMBER) {
                    LOGINPSW.addStep("account_login_b");
                    LogicLog.i("FLogin_CommonLogin", "手机号登录：" + mAccountEmail + " mPassword："
                            + FunConst.enCodeContent(mPassword));
                    // A phone-number login builds the account directly; `checkSettings` then
                    // checks it and reports to `mHandler`.
                    mAccount = AccountManager.getInstance().getUseLoginAccount(this, mAccountEmail + "@139.com", mPassword, false, 1, true);
                    mAccount.setPhoneNum(mAccountEmail);
                    LogUtil.i("AccountLogin",
                            "AccountLoginActivity->doCommonLogin() --AccountManager->getUseLoginAccount--AccountManager--checkSettings ");
                    // 保存登录信息并验证账号
                    AccountManager.getInstance().checkSettings(this, mAccount, mHandler, true, false, false, false, IS_NOR_LOGIN);
                } else {

                    LOGINPSW.addStep("account_login_b");
                    // Alias and passport logins need their bound phone number first; the alias
                    // listener creates the account from the reply.
                    new GetAliasTask(mLoginType, mAccountEmail, mPassword, mGetAliasListener).execute();
                    LogicLog.i("FLogin_CommonLogin", "别名或通行证登录，账号：" + mAccountEmail + " mPassword：" + FunConst.enCodeContent(mPassword));

                }
            } else {
                mAccountEmail = mAccountEmail + suffix;
                thirdPartLogin.login(this, mAccountEmail, mPassword);
                LogicLog.i("FLogin_CommonLogin", "进入到了域外账户密码登录" + mAccountEmail + " mPassword：" + FunConst.enCodeContent(mPassword));
            }
        } else {
            LogicLog.i("FLogin_CommonLogin", "账号密码登录失败，网络问题");
            if (is139Login()) {
                showLoginDialog(this, R.drawable.pe_sdk_ic_popup_warning,
                        R.string.pe_sdk_connected_fail, false, true, true, null);
            }else {
                DialogCommonHelper.showOnlyMidCommDialog(this, "", "你的网络不给力哦，请检查网络设置。", "确定",
                        new DialogCommonHelper.MidButtonClickListener() {
                            @Override
                            public void ClickMid() {

                            }
                        });
            }

        }

    }

    /**
     * Checks for a phone number first. Otherwise, the first character must lie in the range
     * `A`..`z` or be `|`, followed by at least one more letter, digit, `-`, `_`, `.` or `|`. A
     * match is `ALIAS`; a non-match longer than 8 characters is `PASSPORT`; anything else is
     * `ALIAS`. For example, `"abc_1"` is `ALIAS`, a non-phone 10-digit string is `PASSPORT`, and
     * `"12345"` or `"a"` is `ALIAS`.
     */
    public static LoginType getLoginType(String account) {
        LoginType type = LoginType.PHONENUMBER;
        if (AndroidUtil.checkPhoneNum(account)) {
            type = LoginType.PHONENUMBER;
            LogUtil.i("CommonLoginTest", "进入到了账户密码登录， 是手机号登录");
        } else {
            Pattern p = Pattern.compile("^[A-z|a-z]{1}[[a-z]|[A-Z]|\\d|\\-|_|\\.]+$");
            Matcher m = p.matcher(account);
            if (m.find()) {
                type = LoginType.ALIAS;
                LogUtil.i("CommonLoginTest", "进入到了账户密码登录， 是别名登录");
            } else if (account.length() > 8) {
                type = LoginType.PASSPORT;
                LogUtil.i("CommonLoginTest", "进入到了账户密码登录， 是通行证登录");
            } else {
                type = LoginType.ALIAS;
            }
        }
        return type;
    }

    /**
     * Stores the result in `mLoginType`, which the success handler and the alias listener read
     * later.
     */
    private void setLoginType(@NonNull String account) {
        // 判断是以什么方式登录
        mLoginType = getLoginType(account);
    }

    /**
     * 监听获取别名
     */
    private GetAliasTask.GetAliasListener mGetAliasListener;

    /**
     * Runs on the `getTmpPwd` worker thread. `result` is space-separated: part 1 is the phone
     * number, part 2 the encrypted password, part 3 the key and part 4 the expiry time in
     * milliseconds, each with its quotes removed. For example, `x "n" "e" "k" "123"` gives number
     * `n` and expiry `123`. An empty password, key or expiry returns silently. A short array, a
     * non-numeric expiry or a decrypt failure throws, which restores the form.
     */
    private void parseResponse(@NonNull String result, long date) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        String[] arr = null;
        try {
            arr = result.split(" ");
            LogicLog.i("FLogin_AutoLogin", "一键登录连接IMAP接口成功", FunConst.enCodeContent(result));
            String mobilenumber = arr[1].replace("\"", "");
            mAccountEmail = mobilenumber;
            String encryptPwd = arr[2].replace("\"", "");
            String encryptKey = arr[3].replace("\"", "");
            String expired_time = arr[4].replace("\"", "");
            if (TextUtils.isEmpty(encryptPwd) || TextUtils.isEmpty(encryptKey)
                    || TextUtils.isEmpty(expired_time)) {
                return;
            }
            LogicLog.i("FLogin_AutoLogin", "解析IMAP返回信息 mobilenumber" + mobilenumber
                    + " (加密的密码)encryptPwd=" + FunConst.enCodeContent(encryptPwd) + " (密钥)encryptKey="
                    + FunConst.enCodeContent(encryptKey));
            String time = DateUtil.getDefaultDatetime(Long
                    .parseLong(expired_time));
            String pwd = AESUtil.DeCodeAES(encryptPwd, encryptKey);
            SharedPreferences dynamicPwdPreference = SharedPreferencesUtil
                    .getDynamicPwdPreference(AppInfo.getApp());
            // Stores the expiry under `"expired_time_" + number`, so each phone number keeps its
            // own deadline.
            dynamicPwdPreference.edit()
                    .putLong("expired_time_" + mobilenumber,
                            Long.parseLong(expired_time)).commit();
            mDynamicPwd = pwd;
            LOGINPSW.addStep("authLogin_h");
            LogicLog.i("FLogin_AutoLogin",
                    "解密后的临时密码" + FunConst.enCodeContent(mDynamicPwd));
            setLoginType(mAccountEmail);
            // With neither Wi-Fi nor mobile data the connect-failure dialog appears. A connection
            // that `isNetworkConnected` still rejects gets the weak-network dialog instead.
            if (!AndroidUtil.isWifiConnected(AccountLoginActivity.this)
                    && !AndroidUtil.isMobileConnected(AccountLoginActivity.this)) {
                loginUiMode(false);
                showLoginDialog(AccountLoginActivity.this,
                        R.drawable.pe_sdk_ic_popup_warning,
                        R.string.pe_sdk_connected_fail, false, true, true, null);
            } else {
                if (AndroidUtil.isNetworkConnected(this)) {
                    //判断手机号走不同逻辑
                    if (mLoginType == LoginType.PHONENUMBER) {
                        // The fourth argument is true here and false for typed logins. The real
                        // start time `date` replaces `IS_NOR_LOGIN`, so `checkSettings` gets the
                        // one-tap attempt's timestamp.
                        mAccount = AccountManager.getInstance()
                                .getUseLoginAccount(AccountLoginActivity.this,
                                        mAccountEmail + "@139.com", mDynamicPwd, true, 1, true);
                        mAccount.setPhoneNum(mAccountEmail);
                        LogUtil.i(
                                "AccountLogin",
                                "AccountLoginActivity->doCommonLogin() --AccountManager->getUseLoginAccount--AccountManager--checkSettings ");
                        LogicLog.i("FLogin_AutoLogin", "开始用临时密码登录IMAP");
                        //添加登录跟踪点i
                        LOGINPSW.addStep("authLogin_i");
                        AccountManager.getInstance().checkSettings(AccountLoginActivity.this, mAccount, mHandler, true, false, false, false, date);
                    } else {
                        // 获取别名，通行证
                        new GetAliasTask(mLoginType, mAccountEmail, mDynamicPwd,
                                mGetAliasListener).execute();
                    }
                } else {
                    loginUiMode(false);
                    showLoginDialog(AccountLoginActivity.this,
                            R.drawable.pe_sdk_ic_popup_warning,
                            R.string.pe_sdk_weaked_net, false, true, true, null);
                }
            }
        } catch (Exception e) {
            loginUiMode(false);
            LogicLog.i("FLogin_AutoLogin", "解析临时密码抛异常", e);
        }

    }


    /**
     * Every "could not get the number" failure shares the timeout recovery: reset `baseTime`,
     * restore the form and show the retry dialog.
     */
    private void showGetPhoneFailsDialog() {
        loginTimeOut();
    }

    /**
     * Posted 33 ms later on the main handler, so worker threads can call it. It dismisses any open
     * common dialog and shows a non-cancelable dialog with a single middle button. With no
     * listener passed in, that button sets `baseTime` to 3, the `IS_TIMEOUT` value, and restores
     * the form.
     */
    private void showFailsDialog(String message, String leftbuttontext, DialogButtonClickListener listener) {
        final long wait_time = 33;
        final String fail_message = message;
        final String left_btn_text = leftbuttontext;
        final DialogButtonClickListener diaListener = listener;

        AppInfo.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDialogCommon != null && mDialogCommon.isShowing()) {
                    mDialogCommon.dismiss();
                }
                mDialogCommon = new DialogCommon(AccountLoginActivity.this);
                mDialogCommon.setTitleGone();
                mDialogCommon.setMessage(fail_message);
                mDialogCommon.setMidButtonText(left_btn_text);
                mDialogCommon.setOnlyMidButtonVisible();
                mDialogCommon.setCancelable(false);
                if (diaListener == null) {
                    mDialogCommon.setOnDialogButtonClickListener(new DialogButtonClickListener() {

                        @Override
                        public void ClickMid() {
                            AppInfo.baseTime = 3;
                            loginUiMode(false);
                        }

                        @Override
                        public void ClickRight() {
                        }

                        @Override
                        public void ClickLeft() {
                        }
                    });
                }
                // `show()` can throw `BadTokenException` when the activity window is already gone;
                // the exception is swallowed, so the delayed runnable cannot crash the app.
                try {
                    mDialogCommon.show();
                } catch (WindowManager.BadTokenException b) {
                    // 在低端机型上，可能出现这个异常。
                }
            }
        }, wait_time);
    }

    /**
     * Never touches views itself: it posts `REFRESH_UI` with the `Boolean` to `mHandler`, so any
     * thread may call it. For example, `loginUiMode(true)` switches to the progress layout.
     */
    private void loginUiMode(boolean isSMChange) {
        Message msg = Message.obtain();
        msg.obj = isSMChange;
        msg.what = REFRESH_UI;
        mHandler.sendMessage(msg);
    }


    /**
     * Back goes through `autoLoginFail`, which is ignored during a one-tap login. Every key
     * returns false, and `super.onKeyDown` is not called.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent keyEvent) {

        if (keycode == KeyEvent.KEYCODE_BACK) {
            autoLoginFail();
            return false;
        }
        return false;
    }

    /**
     * Reports a SIM change only when the current IMSI is non-empty, starts with one of the three
     * listed prefixes, and differs from the saved `"login_succ_imsi"`. In that case it logs
     * `mAccount` out and stores `"isSIMChange"` as true before returning.
     */
    private boolean isSmschange() {
        String imsi = AndroidUtil.getIMSI(this);
        String login_succ_imsi = PersistTool.getString("login_succ_imsi", "");
        if (!TextUtils.isEmpty(imsi)
                && login_succ_imsi != null
                && (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi
                .startsWith("46007")) && !imsi.equals(login_succ_imsi)) {
            AccountManager.getInstance().logOut(mAccount);
            SharedPreferences.Editor edit = Preferences.getPreferences(AccountLoginActivity.this)
                    .getPreferences().edit();
            edit.putBoolean("isSIMChange", true);
            edit.commit();
            return true;
        }
        return false;
    }

    // 登陆超时或其他状态异常后，恢复登陆界面和登陆状态
    private void loginTimeOut() {
        AppInfo.baseTime = IS_TIMEOUT;//超时
        loginUiMode(false);
        showTimeOutDialog();
    }


    /**
     * Posted 33 ms later on the main handler. It reuses `mDialogCommon` and returns early if it is
     * already showing, so repeated failures produce one dialog. Retry restarts the 15000 ms
     * countdown, switches to the progress layout and starts a new one-tap attempt with a fresh
     * timestamp. Either other button sets `isShow`, so later `LOGINUIMODECHANGE` messages stay
     * quiet.
     */
    private void showTimeOutDialog() {
        AppInfo.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mDialogCommon != null) {
                    if (mDialogCommon.isShowing()) {
                        return;
                    }
                }else{
                    mDialogCommon = new DialogCommon(AccountLoginActivity.this);
                }
                mDialogCommon.setTitleGone();
                mDialogCommon.setMessage(getString(R.string.pe_sdk_smlogin_error));
                mDialogCommon.setLeftButtonText(getString(R.string.pe_sdk_dialog_retry));
                mDialogCommon.setRightButtonText("账号密码登录");
                mDialogCommon.setCancelable(false);
                mDialogCommon.setOnDialogButtonClickListener(new DialogButtonClickListener() {

                    @Override
                    public void ClickRight() {
                        //用户点击手动登录按钮进入到普通的手动登录界面
                        isShow = true;
                    }



                    @Override
                    public void ClickLeft() {
                        if (DataSaver.mCountDownTimer != null) {
                            DataSaver.mCountDownTimer.cancel();
                            DataSaver.remain_time = 15000;
                        }
                        AppInfo.baseTime = System.currentTimeMillis();
                        isFinishLogin = false;
                        user_lay.setVisibility(View.VISIBLE);
                        auto_lay.setVisibility(View.GONE);
                        dialog_progress.setVisibility(View.VISIBLE);
                        loginUiMode(true);
                        autoLogin(AppInfo.baseTime);

                    }

                    @Override
                    public void ClickMid() {
                        isShow = true;
                    }


                });
                try {
                    if (!mDialogCommon.isShowing()) {
                        mDialogCommon.show();
                    }
                } catch (WindowManager.BadTokenException b) {
                    // 在低端机型上，可能出现这个异常。
                }
            }
        }, 33);
    }

    /**
     * `DataSaver` is static and shared, and `remain_time` equal to 15000 means no countdown is
     * running. Any other value is time left from an earlier instance, so the old timer is
     * cancelled and a new one resumes from that value. For example, 9000 runs 9000 ms, updates
     * `remain_time` each second and resets it to 15000 when it finishes.
     */
    private void initTimer() {

        if (DataSaver.remain_time != 15000) {
            mSecondRemailTime = DataSaver.remain_time;
            if (DataSaver.mCountDownTimer != null) {
                DataSaver.mCountDownTimer.cancel();
            }
            DataSaver.mCountDownTimer = new CountDownTimer(mSecondRemailTime, 1000) {

                public void onTick(long millisUntilFinished) {
                    DataSaver.remain_time = millisUntilFinished;
                }

                public void onFinish() {
                    DataSaver.remain_time = 15000;
                }
            };
            DataSaver.mCountDownTimer.start();
        }

    }

    /**
     * A one-tap login starts only for 139.com and only when the intent requests it through
     * `"autoLoginFromDomainList"` or `"ISSMSCHANGEAUTOLOGIN"`. It asks for permission first.
     * Without a network, or with no request, the form is shown.
     */
    private void checkAutoLogin() {
        boolean isNeedAutoLogin = getIntent().getBooleanExtra("ISSMSCHANGEAUTOLOGIN", false);
        if (is139Login() && (getIntent().getBooleanExtra("autoLoginFromDomainList", false) || isNeedAutoLogin)) {
            mPermissionHelper.requestAndExecute("一键登录权限提示", PermissionHelper.AUTO_LOGIN, new SimplePermissionTask(getString(R.string.pe_sdk_perm_hint_onKey_login)) {
                @Override
                public void run() {
                    if (AndroidUtil.isNetworkConnected(AccountLoginActivity.this)) {
                        loginUiMode(true);
                        AppInfo.baseTime = System.currentTimeMillis();
                        autoLogin(AppInfo.baseTime);
                    } else {
                        loginUiMode(false);
                    }

                }
            });
        } else {
            loginUiMode(false);
        }
    }

    /**
     * 首次登陆自动登陆
     */
    private void firstAutoLogin() {
        boolean is_logout = Preferences.getPreferences(this).getPreferences().getBoolean(IS_LOGOUT, false);
        isNeedAuto = getIntent().getBooleanExtra("ISSMSCHANGEAUTOLOGIN", false);
        boolean isTimeOutAutoLogin = getIntent().getBooleanExtra("ISTIMEOUT", false);
        getIntent().putExtra("ISTIMEOUT", false);
        getIntent().putExtra("ISSMSCHANGEAUTOLOGIN", false);

        boolean isAutoLogin = false;
        if (!is_logout) {
            isAutoLogin = true;
        }
        if(isSmschange()){
            isAutoLogin = true;
        }
        if (isTimeOutAutoLogin || !isAutoLogin) {
            mHandler.sendEmptyMessage(NOT_SHOW_SM_LOGIN);
            loginUiMode(false);
        } else {
            final boolean isNetworkConnected = AndroidUtil.isNetworkConnected(AccountLoginActivity.this);
            final boolean isAutoLogin2 = isAutoLogin;
            mPermissionHelper.requestAndExecute("一键登录权限提示", PermissionHelper.AUTO_LOGIN, new SimplePermissionTask(getString(R.string.pe_sdk_perm_hint_onKey_login)) {
                @Override
                public void run() {
                    //无网络不给访问一键登录接口
                    if (isNetworkConnected && isCanUseSim() && carrieroperatorMode == 1) {
                        if (isFirstLogin || isAutoLogin2 || isNeedAuto) {
                            loginUiMode(true);
                            AppInfo.baseTime = System.currentTimeMillis();
                            autoLogin(AppInfo.baseTime);
                        } else {
                            mHandler.sendEmptyMessage(NOT_SHOW_SM_LOGIN);
                            loginUiMode(false);
                        }
                    } else {
                        mHandler.sendEmptyMessage(NOT_SHOW_SM_LOGIN);
                        loginUiMode(false);
                    }
                }
            });
        }
    }

    private void autoLogin(final long date) {
    }

    /**
     * Runs on every `onResume`. Only an available update whose `force` field is exactly `"Y"`
     * opens the update dialog, so optional updates never interrupt login.
     */
    private void forceUpdata() {
        UpdateManager.getInstance().checkVersion(new AjaxCallBack<UpdateBean>() {
            @Override
            public void onSuccess(@NonNull UpdateBean t) {
                if (UpdateManager.getInstance().isExistUpdate(t)) {
                    if (t.force.equals("Y")) {
                        UpdateDialog.actionUpdateDialog(AccountLoginActivity.this, t);
                    }
                }
            }
        });
    }

    /**
     * After a successful app update, it clears logs, resets every account's
     * `"isAllMail:<uuid>:INBOX"` flag and runs migrations chosen by `oldVCode`. For example, an
     * upgrade from 700 runs the `<=722`, `<=731`, `<=811`, `<=821`, `<831` and `<=893` blocks, but
     * not `<=663`, `==812` or `==891`. An `oldVCode` of 0 skips every block except the `<=893`
     * block.
     */
    public static void checkOverrideUpdate(final Context context) {
        AppUpdateOverride instance = AppUpdateOverride.getInstance();
        instance.checkOverrideUpdate(context, false, new OnUpdateCallback() {

            @Override
            public void onAppUpdate(boolean isUpdateSuc, int oldVCode,
                                    int newVCode) {
                Log.i("up_load", "onAppUpdate: >>>");
                if (isUpdateSuc) {
                    Log.i("up_load", "onAppUpdate: >>> ---------");
                    LogUtil.clearOldLogFile();// 清除本地缓存的日志
                    Account[] accounts = AccountManager.getInstance().getAllAccounts(context);
                    SharedPreferences preferences = Preferences
                            .getPreferences(AppInfo.getApp()).getPreferences();
                    SharedPreferences.Editor editor = preferences.edit();
                    // 是否全部加载
                    if (null != accounts) {
                        // All keys are staged on one editor and committed once after the loop.
                        for (int i = accounts.length - 1; i >= 0; i--) {
                            String u = accounts[i].getUuid();
                            final String allAccount = "isAllMail:"
                                    + u + ":INBOX";

                            editor.putBoolean(allAccount, false);
                        }
                        editor.commit();
                    }

                    MigAccountInfoUtil.getInstance().cleanAll();

                    final MessagingController controller = MessagingController
                            .getInstance(AppInfo.getApp());
                    MenuManager menuManager = MenuManager.getInstance(context.getApplicationContext());
                    final Account defAccount = AccountManager.getInstance().getGodAccount(context);
                    Account[] allAccounts = AccountManager.getInstance().getAllAccounts(context.getApplicationContext());
                    int length = allAccounts.length;

                    // Upgrades from 663 or earlier queue one attachment-table job per account on
                    // the pool. Each 139.com address also gets its default folders and its thread
                    // and bill data updated on this thread.
                    if (oldVCode != 0 && oldVCode <= 663) {
                        //更新附件表
                        for (int i = 0; i < length; i++) {
                            final Account account = allAccounts[i];
                            Runnable updateAttachment = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        LocalStore store = LocalStore.getLocalInstance(account, AppInfo.getApp());
                                        store.updateAllAttachmentSourceId();
                                        store.removeAllLargeAttachmentHtml();
                                        store.updateShowCityFolder();
                                    } catch (MessagingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            CommonThreadPool.getInstance().submit(updateAttachment, "updateAttachment_AccountLoginActivity_" + i);

                            if (account.getEmail().endsWith("@139.com")) {
                                menuManager.setDefaultSelectFolders(account, Account.Bills);
                                menuManager.setDefaultSelectFolders(account, Account.Chaozhou);
                            }

                            if (account.getEmail().endsWith("@139.com")) {

                                menuManager.setDefaultSelectFolders(account, Account.ALARM);
                                controller.updateThread(account, AppConfig.getDialogueEmailEnabled());
                                controller.updateBillToGroup(account);
                            }

                        }

                    }

                    // Depends only on the new version code, so it also runs on fresh installs
                    // where `oldVCode` is 0.
                    if (newVCode > 721) {
                        SettingManager.getInstance().saveEnterpriseShowNew(false);
                    }

                    if (null != defAccount && defAccount.isSMLogin()) {
                        // An SMS-login default account is logged out only when upgrading from
                        // below 620.
                        if (oldVCode != 0 && oldVCode < 620) {
                            AccountManager.getInstance().logOut(context.getApplicationContext());
                        }
                    }
                    if (oldVCode != 0 && oldVCode <= 722) {
                        for (int i = 0; i < length; i++) {
                            Account account = allAccounts[i];
                            if (account.is139Account()) {
                                menuManager.setDefaultSelectFolders(account, Account.Receipt);
                                menuManager.setDefaultSelectFolders(account, Account.FLAG);
                                menuManager.setDefaultSelectFolders(account, Account.VIP);
                            }
                        }
                    }
                    // Pool job: turns off the enterprise bill-update flag, upgrades the 139.com
                    // accounts, and upgrades receipt messages for each one against the enterprise
                    // receipt list.
                    if (oldVCode != 0 && oldVCode <= 731) {
                        CommonThreadPool.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                List<Account> account139List = AccountManager.getInstance().get139AccountList();
                                EnterpriseManager enterpriseManager = EnterpriseManager.getInstance();
                                enterpriseManager.setBillUpdateFlag(false);
                                enterpriseManager.upgrade(account139List);

                                if (null != account139List && account139List.size() > 0) {
                                    for (Account account : account139List) {
                                        List<String> list = enterpriseManager.getReceiptEmailList();
                                        MessagingController.getInstance(BaseApp.app).upgradeReceiptMessage(account, list);
                                    }
                                }
                            }
                        });
                    }

                    // Pool job: updates service numbers for the 139.com accounts, then runs
                    // `breakDownBillMessage` on each with the folder list `[1, 3]`.
                    if (oldVCode != 0 && oldVCode <= 811) {
                        CommonThreadPool.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                List<Account> account139List = AccountManager.getInstance().get139AccountList();
                                List<Integer> folderList = new ArrayList<>();
                                folderList.add(1);
                                folderList.add(3);
                                EnterpriseManager.getInstance().updateServiceNumber(account139List);
                                if (null != account139List && account139List.size() > 0) {
                                    for (Account account : account139List) {
                                        MessagingController.getInstance(BaseApp.app).breakDownBillMessage(account, folderList);
                                    }
                                }
                            }
                        });
                    }

                    //清空旧版本日志文件
                    if (oldVCode != 0 && oldVCode == 812) {
                        CommonThreadPool.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                VvipHttpManger.getInstance().deleteOldVersionLog();
                            }
                        }, "clear_old_version_log");
                    }

                    // Pool job: searches every 139.com inbox by address for the single listed
                    // sender and downloads each match again by UID.
                    if (oldVCode != 0 && oldVCode <= 821) {
                        CommonThreadPool.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                List<String> search = new ArrayList<>();
                                search.add("139VIP@139.com");
                                List<Account> account139List = AccountManager.getInstance().get139AccountList();
                                cn.cj.pe.mail.Message[] messages = null;
                                for (Account account : account139List) {
                                    messages = MessagingController.getInstance(BaseApp.app).searchMessage(account, "INBOX", "address", search);
                                    for (cn.cj.pe.mail.Message message:messages) {
                                      String uid  = message.getUid();
                                      MessagingController.getInstance(AppInfo.getApp()).downMessageByUid(account,"INBOX",null, 7,uid);
                                    }
                                }
                            }
                        });
                    }

                    // The login-type backfill inside `setAccountLoginType` runs once per install,
                    // guarded by its own flag.
                    if (oldVCode != 0 && oldVCode < 831) {
                        setAccountLoginType();//增量更新loginType
                        MessagingControllerExt.getInstance().updateOldMessageThread();
                    }

                    if (oldVCode == 891) {
                        int length1 = allAccounts.length;
                        for (int i = 0; i < length1; i++) {
                            Account account = allAccounts[i];
                            if (account.is139Account()) {
                                controller.updateThread(account, AppConfig.getDialogueEmailEnabled());
                            }
                        }
                    }
                    // Has no `oldVCode != 0` guard, so fresh installs also clear the skin cache.
                    if (oldVCode <= 893) {
                        //清空了弹窗换肤的缓存
                        BottomSkinManager.removeAllCache();
                    }
                    // Runs after every successful update, whatever the version codes.
                    updateAccountInfo();
                }
            }
        });
    }

    /**
     * 增量处理登录类型
     */
    private static void setAccountLoginType() {
        //判断是否进行了数据更新处理
        if (!OneActionPreferences.getValue("accLoginType")) {
            AccountManager.getInstance().setAllAccountDefLoginType();
            OneActionPreferences.setValue("accLoginType", true);
        }
    }

    /**
     * 139.com accounts fetch their remote name on the pool, one job each. Every other account gets
     * the fixed description string at once on the calling thread.
     */
    private static void updateAccountInfo() {
        //更新企业名等信息
        List<Account> accounts = AccountManager.getInstance().getAllAccountList();
        for (final Account account : accounts) {
            if (account.is139Account()) {
                CommonThreadPool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        AccountRemoteInfoUtil.updateRemoteNameOnce(account);
                    }
                });
            } else {
                String description = AppInfo.getApp().getString(R.string.pe_sdk_account_description2);
                account.updateDescription(description);
            }
        }
    }


    /**
     * Dismisses `mDialogCommon`, the dialog shared by `showFailsDialog` and `showTimeOutDialog`.
     */
    void dismissCommonDialog() {
        if (mDialogCommon != null) {
            mDialogCommon.dismiss();
        }
    }

    /**
     * Waits 50 ms before opening the keyboard, so a dialog or focus change made just before has
     * settled.
     */
    private void showKeyBoard() {
        AppInfo.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtil.showKeyBoard(AppInfo.getApp());
            }
        }, 50);
    }

    /**
     * 跳转到开启IMAP界面
     *
     * @param type 开启的类型
     */
    private void showOpenImapHint(OpenImapHelpActivity.OpenImapType type) {
        OpenImapHelpActivity.openImapType = type;
        Intent intent = new Intent(this, OpenImapHelpActivity.class);
        startActivity(intent);

    }

    private void getAccountNameFromWeb() {
        AccountRemoteInfoUtil.getAccountInfo(mAccount, null);
    }

    /**
     * 上传登录日志，有默认账号时带上其手机号
     */
    private void uploadLoginLog(String logType, String logState, String logCode, String logMessage) {
        // An empty string stands in for the phone number when there is no default account.
        AutoLoginLog autoLoginLog = new AutoLoginLog(this);
        PEAccount defaultAccount = AccountCommon.getInstance().getDefaultAccount(this);
        if (defaultAccount != null) {
            autoLoginLog.collectData(defaultAccount.getPhoneNum(), logType, logState, logCode, logMessage);
        } else {
            autoLoginLog.collectData("", logType, logState, logCode, logMessage);
        }
    }

    /**
     * Receives the outcomes of `ThirdPartyLoginPresenter` for addresses outside the 139.com domain
     * and maps each one to a dialog, a toast or a page on this activity.
     */
    private class ThirdAccountLoginView implements ThirdPartyLoginPresenter.ThirdPartyLoginView {

        @Override
        public void showLoginDialog(Context context, int iconId, int strId, boolean showProgress, boolean showRetryBtn) {
            AccountLoginActivity.this.showLoginDialog(context, iconId, strId, showProgress, showRetryBtn, null);
        }

        @Override
        public void dismissDialog() {
            // Closes both the progress dialog and the shared common dialog.
            AccountLoginActivity.this.dismissDialog();
            AccountLoginActivity.this.dismissCommonDialog();
        }

        @Override
        public void toMailSetupPage() {
            // Type 0 opens the setup page without recording the failed address and password.
            gotoMailSetupPage(0);
        }

        @Override
        public void showErrorPasswordDialogForQQ() {
            AccountLoginActivity.this.dismissCommonDialog();
            // The remote auth-code flag chooses the dialog. Without it, the user can re-enter the
            // password or open the IMAP help page. With it, a three-button dialog also offers the
            // web page that returns an auth code through `AUTH_CODE`.
            if (!isShowAuthCode) {
                DialogCommonHelper.showTwoChioseDialog(AccountLoginActivity.this, getString(R.string.pe_sdk_add_account_error_title),
                        getString(R.string.pe_sdk_hint_login_error_qqinfo), getString(R.string.pe_sdk_add_account_error_again_password),
                        getString(R.string.pe_sdk_add_account_error_imap_open), new DialogCommonHelper.LeftRightClickListener() {
                            @Override
                            public void ClickLeft() {
                                showKeyBoard();
                            }

                            @Override
                            public void ClickRight() {
                                showOpenImapHint(OpenImapHelpActivity.OpenImapType.QQ);

                            }
                        });
            } else {
                LoginFailImapDialog mLoginFailImapDialog = new LoginFailImapDialog(AccountLoginActivity.this);
                mLoginFailImapDialog.setTitleText("邮箱登录失败")
                        .setMessageText(getString(R.string.pe_sdk_hint_login_error_qqinfo))
                        .setLeftText(getString(R.string.pe_sdk_add_account_hint_auth_login))
                        .setRightText(getString(R.string.pe_sdk_add_account_error_imap_open))
                        .setButtonText(getString(R.string.pe_sdk_add_account_error_again_password))
                        .setOnDialogButtonClickListener(new DialogButtonClickListener() {
                            @Override
                            public void ClickMid() {
                                showKeyBoard();
                                mAuthCode.setVisibility(isShowAuthCode ? View.VISIBLE : View.GONE);
                            }

                            @Override
                            public void ClickLeft() {
                                // Opens the web login with the current address and password; the
                                // code comes back in `onActivityResult` as the new password.
                                Intent intent = ThirdWebLoginActivity.actionActivity(AccountLoginActivity.this, "登录", mInputNumber.getText().toString()
                                        , mInputPassword.getText().toString(), "https://mail.qq.com");
                                startActivityForResult(intent, AUTH_CODE);
                                dismissDialog();
                            }

                            @Override
                            public void ClickRight() {
                                mAuthCode.setVisibility(isShowAuthCode ? View.VISIBLE : View.GONE);
                                showOpenImapHint(OpenImapHelpActivity.OpenImapType.QQ);
                            }
                        });
                mLoginFailImapDialog.show();
            }

        }

        @Override
        public void showErrorPasswordDialogFor163() {
            AccountLoginActivity.this.dismissCommonDialog();
            DialogCommonHelper.showTwoChioseDialog(AccountLoginActivity.this, getString(R.string.pe_sdk_add_account_error_title),
                    getString(R.string.pe_sdk_hint_login_error_163info), getString(R.string.pe_sdk_add_account_error_again_password),
                    getString(R.string.pe_sdk_add_account_error_imap_open), new DialogCommonHelper.LeftRightClickListener() {
                        @Override
                        public void ClickLeft() {
                            showKeyBoard();
                        }

                        @Override
                        public void ClickRight() {
                            showOpenImapHint(OpenImapHelpActivity.OpenImapType.NetEase);
                        }
                    });
        }

        @Override
        public void showErrorPasswordDialogForImapOr139() {
            Toast.makeText(AccountLoginActivity.this, "账号或密码错误，请重试！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void showErrorServerDialogForImapOr139() {
            DialogCommonHelper.showTwoChioseDialog(AccountLoginActivity.this, getString(R.string.pe_sdk_add_account_error_title),
                    getString(R.string.pe_sdk_add_account_error_server), getString(R.string.pe_sdk_dialog_cancle),
                    getString(R.string.pe_sdk_dialog_retry), new DialogCommonHelper.LeftRightClickListener() {
                        @Override
                        public void ClickLeft() {

                        }

                        @Override
                        public void ClickRight() {
                            thirdPartLogin.login(AccountLoginActivity.this, mAccountEmail, mPassword);
                        }
                    });
        }


        @Override
        public void showErrorPasswordDialogForOther() {
            AccountLoginActivity.this.dismissCommonDialog();
            DialogCommonHelper.showOnlyMidCommDialog(AccountLoginActivity.this, getString(R.string.pe_sdk_add_account_error_title),
                    getString(R.string.pe_sdk_add_account_error_name_password), getString(R.string.pe_sdk_dialog_ensure),
                    new DialogCommonHelper.MidButtonClickListener() {
                        @Override
                        public void ClickMid() {
                            showKeyBoard();
                        }
                    });

        }

        @Override
        public void showErrorServerDialogForOther() {
            AccountLoginActivity.this.dismissCommonDialog();
            DialogCommonHelper.showTwoChioseDialog(AccountLoginActivity.this, getString(R.string.pe_sdk_add_account_error_title),
                    getString(R.string.pe_sdk_add_account_error_server_other), getString(R.string.pe_sdk_dialog_cancle),
                    getString(R.string.pe_sdk_add_account_error_server_setting), new DialogCommonHelper.LeftRightClickListener() {
                        @Override
                        public void ClickLeft() {

                        }

                        @Override
                        public void ClickRight() {
                            // Records the current `"address:password"` pair with the presenter
                            // before opening manual server setup.
                            String email = mRegisterNumber.getInputString();
                            String password = mRegisterPassword.getInputString();
                            thirdPartLogin.addAccountErrorSet(email + ":" + password);
                            gotoMailSetupPage(0);
                        }

                    });
        }

        @Override
        public void showErrorServerDialogForOutlook() {
            AccountLoginActivity.this.dismissCommonDialog();
            DialogCommonHelper.showTwoChioseDialog(AccountLoginActivity.this, getString(R.string.pe_sdk_add_account_error_title),
                    getString(R.string.pe_sdk_hint_login_error_outlookinfo), getString(R.string.pe_sdk_add_account_error_again_password),
                    getString(R.string.pe_sdk_add_account_error_pop_open), new DialogCommonHelper.LeftRightClickListener() {
                        @Override
                        public void ClickLeft() {
                            showKeyBoard();
                        }

                        @Override
                        public void ClickRight() {
                            showOpenImapHint(OpenImapHelpActivity.OpenImapType.OUTLOOK);
                        }
                    });
        }

        /**
         * Non-zero `dialogType` also records the failed pair and passes the type on. The extras
         * keys `"email"`, `"possword"`, `"tpye"` and `"isAddAccount"` are read under exactly these
         * spellings. The page is started for a result with request code 0.
         */
        private void gotoMailSetupPage(int dialogType) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            Intent intent = new Intent(AccountLoginActivity.this, OperationSetupActivity.class);

            String email = mRegisterNumber.getInputString();
            String password = mRegisterPassword.getInputString();

            if (0 != dialogType) {
                thirdPartLogin.addAccountErrorSet(email + ":" + password);
                intent.putExtra("dialogType", dialogType);
            }
            intent.putExtra("email", email);
            intent.putExtra("possword", password);
            intent.putExtra("tpye", "imap");
            intent.putExtra("isAddAccount", true);
            startActivityForResult(intent, 0);
        }
    }
}
