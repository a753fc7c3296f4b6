/*
 * Shows the account-trouble dialogs of the mail client and runs the logout or account-removal
 * steps that follow from them. The password-error dialog sends a new password through
 * AccountManager.modifyPassword together with this object's handler, and the handler turns the
 * result codes into a success toast, a timeout dialog or an error dialog. The shared fields link
 * the flows: mAccount is the account that the logout actions act on, mDialogCommon is one dialog
 * that several methods reconfigure in turn, and mAccountloadingDialog is the progress dialog. Most
 * entry points do nothing while M9FragmentActivity.mIsActive is false, and several defer their
 * work on AppInfo.mainHandler by 333 or 666 ms.
 */
package cn.cj.pe.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.M9;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.event.AccountChangeEvent;
import cn.cj.pe.helper.Utility;
import cn.cj.pe.task.AsyncTask;

import com.melteza.account.activity.AccountLoginActivity;
import com.melteza.account.util.AccountManager;
import com.melteza.account.util.SplitEmailUtil;
import com.melteza.managers.SettingManager;
import com.melteza.menu.MenuManager;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactsEngine;
import ralrivia.mail139.common.base.M9FragmentActivity;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.skin.BottomSkinManager;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.ThreadUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The no-argument Handler below binds to the Looper of the thread that builds the instance, so the
 * instance must be created on a thread that has one. In practice this is the UI thread, since
 * every result then touches views.
 */
public class AccountErrorDialog {

    /**
     * Within this class the flag is only ever set to false: when a button closes one of the shared
     * dialogs, or when showing one fails with BadTokenException.
     */
    public boolean mDialogCommonShow = false;
    /**
     * Reused while it is non-null, so later calls only rebind the views and listeners. It is set
     * back to null after a password is submitted and after logout is confirmed, so the next call
     * inflates a fresh dialog.
     */
    Dialog mPwdErrorDialog;
    /**
     * The account that the login-timeout, phone-failure, SIM-change and actionLogout paths pass to
     * AccountManager.logOut. showAccountIpErrorDialog shows nothing while it is still null.
     */
    Account mAccount;
    /**
     * Kept with mPwdErrorDialog because each createPasswordErrorDialog call looks its child views
     * up again from this view.
     */
    private View mPwdErrorDialogView;
    /**
     * Kept apart from mDialogCommon, so a SIM-change prompt never overwrites the other shared
     * dialog or is overwritten by it.
     */
    private DialogCommon mSimChangeDialog;
    /**
     * One dialog instance shared by the timeout, IP-limit, account-state, account-error and
     * phone-failure prompts. Each caller resets its message, buttons and listener, so the prompt
     * shown is the one from the most recent call.
     */
    DialogCommon mDialogCommon;
    private AccountloadingDialog mAccountloadingDialog;
    @NonNull
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Read again for every message because the list screen can be replaced or nulled
            // (logoutAccount clears it). Only the timeout branch uses it, to build the dialog and
            // to finish the screen.
            final Activity parent = AppInfo.messageListInstance;
            // 密码验证成功
            if (msg.what == 1) {
                // Only the first account in the result list is updated. A null obj ends handling
                // silently, and the loading dialog is then left as it is.
                List<Account> resultList = (List<Account>) (msg.obj);
                if (resultList == null) {
                    return;
                }
                Account account = resultList.get(0);
                if (account != null) {
                    // The transport and store URIs are rebuilt for this UUID before the login
                    // flags below are reset and saved by account.update.
                    account.updateTransportUri(Preferences.getPreferences(AppInfo.getApp()), account.getUuid());
                    account.updateStoreUri(Preferences.getPreferences(AppInfo.getApp()), account.getUuid());
                    // Clears the pending password-change marker. The failure codes 3, 4 and 5
                    // clear it too, so only the timeout path leaves it untouched.
                    SharedPreferencesUtil.getCommonPreference(AppInfo.getApp()).edit().putBoolean("modify_password", false).commit();
                    // Returns the account to plain password login: no SMS login, empty temporary
                    // password, expiry 0. account.update then persists these values.
                    account.setSMLogin(false);
                    account.setTmpPassword("");
                    account.setExpiredTime(0L);
                    account.setSmsCodeLogin(false);
                    account.update(Preferences.getPreferences(AppInfo.getApp()), account.getUuid());
                    uploadServicer(account);
                    if (mAccountloadingDialog != null) {
                        mAccountloadingDialog.dismiss();
                    }
                    ToastUtils.showShort("密码验证成功");
                }
            }
            // 登录超时，改用账号密码登录
            if (msg.what == 27) {
                if (mAccountloadingDialog != null) {
                    mAccountloadingDialog.dismiss();
                }
                // A timeout dialog that is already visible is left alone, so repeated timeouts do
                // not rebuild it. Otherwise the existing instance is reused, or a new one is
                // created on the list screen.
                if (mDialogCommon != null) {
                    if (mDialogCommon.isShowing()) {
                        return;
                    }
                } else {
                    mDialogCommon = new DialogCommon(parent);
                }
                mDialogCommon.setTitleGone();
                mDialogCommon.setMessage("登录超时，请使用账号密码登录。");
                mDialogCommon.setMidButtonText("使用账号密码登录");
                mDialogCommon.setOnlyMidButtonVisible();
                mDialogCommon.setCancelable(false);
                mDialogCommon.setOnDialogButtonClickListener(new DialogButtonClickListener() {
                    @Override
                    public void ClickLeft() {
                    }

                    @Override
                    public void ClickRight() {

                    }

                    @Override
                    public void ClickMid() {
                        // The logout flags are written before the login screen starts. mAccount is
                        // the account last given to showPasswordErrorDialog or set before actionLogout.
                        setLogoutInfo();
                        // The login screen is started before the current account is logged out and
                        // the list screen is finished, so there is always an activity to return
                        // to.
                        AccountLoginActivity.actionShowLogin(parent);
                        AccountManager.getInstance().logOut(mAccount);
                        parent.finish();
                    }
                });
                // BadTokenException is thrown when the parent's window is gone. In that case the
                // timeout dialog is simply not shown.
                try {
                    if (!mDialogCommon.isShowing()) {
                        mDialogCommon.show();
                    }
                } catch (WindowManager.BadTokenException e) {

                }
            }
            // Codes 3 and 5 show the same password-update error. Code 4 passes the IP-limit
            // string, which showLoadingDialog sends to showAccountIpErrorDialog instead of a
            // loading dialog.
            if (msg.what == 3) {
                SharedPreferencesUtil.getCommonPreference(AppInfo.getApp()).edit().putBoolean("modify_password", false).commit();
                showLoadingDialog(AppInfo.messageListInstance, R.drawable.pe_sdk_ic_popup_warning, R.string.pe_sdk_update_psw_error, false, true);
            }
            if (msg.what == 4) {
                SharedPreferencesUtil.getCommonPreference(AppInfo.getApp()).edit().putBoolean("modify_password", false).commit();
                showLoadingDialog(AppInfo.messageListInstance, R.drawable.pe_sdk_ic_popup_warning, R.string.pe_sdk_ip_limit, false, true);
            }
            if (msg.what == 5) {
                SharedPreferencesUtil.getCommonPreference(AppInfo.getApp()).edit().putBoolean("modify_password", false).commit();
                showLoadingDialog(AppInfo.messageListInstance, R.drawable.pe_sdk_ic_popup_warning, R.string.pe_sdk_update_psw_error, false, true);
            }
        }
    };

    /**
     * 139密码错误弹出框
     *
     */

    public void showPasswordErrorDialog(final Context context, @NonNull final Account mPollAccount) {
        // Nothing is shown while no M9FragmentActivity is active, because a dialog needs a live
        // window.
        if (!M9FragmentActivity.mIsActive) {
            return;
        }
        Log.i("AccountErrorDialog", "showPasswordError: " + ThreadUtil.getLastMethodInfo());
        // Stored first so that the timeout and IP-limit paths started by this dialog's submission
        // log out this same account.
        mAccount = mPollAccount;
        mPwdErrorDialog = createPasswordErrorDialog(context, mPollAccount, handler);
        mPwdErrorDialog.show();
    }

    /**
     * Builds the password dialog on first use and reuses it while mPwdErrorDialog is non-null. On
     * every call it rebinds the account name, the input field and both buttons to the given
     * account and context. It returns the dialog without showing it, which is left to the caller.
     */
    public Dialog createPasswordErrorDialog(final Context context, @NonNull final Account mPollAccount, final Handler handler) {
        if (mPwdErrorDialog == null) {
            mPwdErrorDialog = new Dialog(context, R.style.pe_sdk_ComfirmAlertDialog);
            final View view = View.inflate(context, R.layout.pe_sdk_kxw_password_error_dialog, null);
            mPwdErrorDialog.setContentView(view);
            mPwdErrorDialog.setCancelable(false);
            mPwdErrorDialogView = view;
        }

        TextView view = (TextView) mPwdErrorDialogView.findViewById(R.id.account_name);
        final EditText mPasswordView = (EditText) mPwdErrorDialogView.findViewById(R.id.password_edit);
        Button mCancleButton = (Button) mPwdErrorDialogView.findViewById(R.id.bt_cancle);
        final Button mMonfirmButton = (Button) mPwdErrorDialogView.findViewById(R.id.bt_confirm);
        view.setText(mPollAccount.getFilterAccountEmail());
        // Confirm starts disabled and is re-enabled only when Utility.requiredFieldValid accepts
        // the field after an edit.
        mMonfirmButton.setEnabled(false);
        mPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean b = Utility.requiredFieldValid(mPasswordView);
                mMonfirmButton.setEnabled(b);

            }
        });
        mCancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPwdErrorDialog != null) {
                    mPwdErrorDialog.dismiss();
                }
                mPasswordView.setText("");
                // Cancelling clears the typed password and moves on to the logout confirmation
                // with its default message (null message).
                showExitAccountDialog(mPollAccount, context, null);
            }
        });
        mMonfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is trimmed, so leading and trailing spaces are never sent.
                String password = mPasswordView.getText().toString().trim();
                // An indeterminate, non-cancelable progress dialog stays up until the handler
                // dismisses it on code 1 or 27, or replaces it on codes 3 to 5. It is attached to
                // AppInfo.messageListInstance rather than to the passed context.
                showLoadingDialog(AppInfo.messageListInstance, 0, R.string.pe_sdk_update_psw, true, false);
                AccountManager.getInstance().modifyPassword(AppInfo.messageListInstance, AccountErrorDialog.this.handler, mPollAccount, password, false);
                AndroidUtil.hideKeyBoard(AppInfo.messageListInstance);
                if (mPwdErrorDialog != null) {
                    mPwdErrorDialog.dismiss();
                }
                // Cleared so the next showPasswordErrorDialog builds a new dialog and view instead
                // of reusing this one.
                mPwdErrorDialog = null;
            }
        });
        return mPwdErrorDialog;
    }

    /**
     * 退出账号确认框
     * @param account
     */
    public void showExitAccountDialog(final Account account, final Context context, String message) {
        // A new, unstored dialog is built on each call, so its listener refers only to this
        // account and context.
        final DialogCommon dialog = new DialogCommon(context);
        dialog.setTitle(R.string.pe_sdk_logout_account);
        // With a null or empty message, the default text is used with the account's email
        // formatted into it.
        dialog.setMessage(TextUtils.isEmpty(message) ? String.format(context.getString(R.string.pe_sdk_is_sure_logout_account_confirm), account.getEmail()) : message);
        dialog.setLeftButtonText(context.getString(R.string.pe_sdk_dialog_cancle));
        dialog.setRightButtonText(context.getString(R.string.pe_sdk_dialog_ensure));
        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
            @Override
            public void ClickLeft() {
            }

            @Override
            public void ClickRight() {
                // Drops the password dialog so that a later password error builds a new one.
                mPwdErrorDialog = null;
                Account[] accounts = AccountManager.getInstance().getAllAccounts(AppInfo.getApp() );

                // For 139 accounts the saved validation password under the phone number is
                // blanked. If the account has no phone number, the first element returned by
                // SplitEmailUtil.splitEmail on the email is used as the key.
                if (account.is139Account()) {
                    String phoneNum = account.getPhoneNum();
                    if(TextUtils.isEmpty(phoneNum)){
                        phoneNum = SplitEmailUtil.splitEmail(account.getEmail())[0];
                    }
                    SettingManager.getInstance().saveValidatePsd(phoneNum, "");
                }
                //如果账户个数 >1
                if (accounts.length > 1) {
                    // The count includes this account. With 2 accounts this one is deleted and the
                    // other remains; with 1, the whole app is logged out to the login screen.
                    deleteAccount(account, context);

                } else {
                    logoutAccount(account, context);
                }
            }

            @Override
            public void ClickMid() {

            }
        });
        dialog.show();
    }

    /**
     * 退出登录
     * @param account
     * @param context
     */
    private void logoutAccount(Account account, Context context) {
        // Clears the account info preferences, logs out, wipes the local contacts data, and closes
        // and forgets the list screen before opening the 139.com login. The context must be an
        // Activity because of the cast on the last step.
        SharedPreferencesUtil.getInfoAccount(context).edit().clear().commit();
        AccountManager.getInstance().logOut(account);
        //删除本地的联系人数据库
        ContactsEngine.clearAllData(context);
        ContactManager.getInstance().setManager(null);
        if (AppInfo.messageListInstance != null) {
            AppInfo.messageListInstance.logOut();
            AppInfo.messageListInstance = null;
        }
        AccountLoginActivity.actionShowLoginWithDomain((Activity)context, "139.com","139邮箱",false,"");
    }

    /**
     * 删除账户
     * @param account
     * @param context
     */
    private void deleteAccount(Account account, Context context) {
        // Removes one account while others remain: it resets the account's INBOX display state and
        // menu folder selection, and sets the "isAllMail:" + uuid + ":INBOX" flag to false. It
        // then deletes the account, broadcasts AccountChangeEvent and refreshes the list screen.
        MessagingController.getInstance(AppInfo.getApp()).UpDataIsShow(account, "INBOX");
        MenuManager.getInstance(M9.app).saveMenuSelectFolders(account, "");
        SharedPreferences preferences = Preferences.getPreferences(context).getPreferences();
        SharedPreferences.Editor edits = preferences.edit();
        edits.putBoolean("isAllMail:" + account.
                getUuid() + ":INBOX", false);
        edits.commit();
        AccountManager.getInstance().delete(account,context);
        EventBus.getDefault().post(new AccountChangeEvent());
        SharedPreferencesUtil.getInfoAccount(context).edit().clear().commit();

        // For a non-139 account, the per-address key email + "showCloudDialog" is set to false.
        if (!account.is139Account()) {
            SharedPreferences email_account = SharedPreferencesUtil
                    .getCloudAccountDialog();
            email_account.edit()
                    .putBoolean(account.getEmail() + "showCloudDialog", false)
                    .commit();
        }
        if (AppInfo.messageListInstance != null) {
            AppInfo.messageListInstance.accountLogout(account.getUuid());
            // After this account's logout is reported, accountChange is called with (null, true)
            // so the list screen moves away from the removed account.
            AppInfo.messageListInstance.accountChange(null,true);
        }
        if(AppInfo.messageListInstance != null){
            AppInfo.messageListInstance.requestAdData();

            // Skin cleanup and the new skin request run on the common thread pool, keeping that
            // work off the UI thread.
            CommonThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    BottomSkinManager.getInstances().cleanSkin();
                    BottomSkinManager.getInstances().requestSkinContent();
                }
            });
        }
    }

    /**
     * 显示登录动画框
     * @param parent
     * @param resIcon
     * @param msgId
     * @param indeterminate
     * @param cancelable
     */
    public void showLoadingDialog(@NonNull Activity parent, int resIcon, int msgId, boolean indeterminate, boolean cancelable) {
        // Any previous loading dialog is dismissed first, even when the IP-limit branch shows a
        // different dialog.
        if (mAccountloadingDialog != null) {
            mAccountloadingDialog.dismiss();
        }
        // The IP-limit message id is handled specially: it shows the IP error prompt for mAccount
        // instead of a loading dialog.
        if (R.string.pe_sdk_ip_limit == msgId) {
            showAccountIpErrorDialog(parent, mAccount);
        } else {
            mAccountloadingDialog = new AccountloadingDialog(parent, indeterminate, resIcon, msgId);
            mAccountloadingDialog.setCancelable(cancelable);
            // Touching outside closes the dialog only when it is not indeterminate. The password
            // submission passes indeterminate true and cancelable false, so it stays put. The
            // handler's error calls pass false and true, so the user can close them.
            mAccountloadingDialog.setCanceledOnTouchOutside(!indeterminate);
            mAccountloadingDialog.show();
        }
    }

    private void uploadServicer(Account account) {
    }

    /**
     * 账号ip错误显示dialog
     * @param parent
     * @param mPollAccount
     */
    public void showAccountIpErrorDialog(@NonNull final Activity parent, @NonNull final Account mPollAccount) {
        // Gated like the other prompts. It also returns until some earlier call has set mAccount,
        // even though the message text uses mPollAccount.
        if (!M9FragmentActivity.mIsActive) {
            return;
        }
        if (mAccount == null) {
            return;
        }
        // Unlike the timeout branch, a visible shared dialog is dismissed and reconfigured rather
        // than kept.
        if (mDialogCommon != null) {
            mDialogCommon.dismiss();
        } else {
            mDialogCommon = new DialogCommon(parent);
        }
        mDialogCommon.setTitleGone();
        mDialogCommon.setMessage(String.format(parent.getString(R.string.pe_sdk_ip_limit2), mPollAccount.getEmail()));
        mDialogCommon.setMidButtonText("确认");
        mDialogCommon.setOnlyMidButtonVisible();
        mDialogCommon.setCancelable(false);
        mDialogCommon.setOnDialogButtonClickListener(new DialogButtonClickListener() {
            @Override
            public void ClickLeft() {
            }

            @Override
            public void ClickRight() {

            }

            @Override
            public void ClickMid() {
                mDialogCommonShow = false;
                // 如果是主账号，则登出并跳转到登录页面
                String godAccountEmail = AccountManager.getInstance().getGodAccountEmail(parent);
                // Only the main account, as returned by getGodAccountEmail, triggers logout. For
                // any other account, confirming just closes the prompt.
                if (godAccountEmail.equals(mPollAccount.getEmail())) {
                    mAccount = mPollAccount;
                    actionLogout(godAccountEmail, parent);
                }
            }
        });
        try {
            if (!mDialogCommon.isShowing()) {
                mDialogCommon.show();
            }
        } catch (WindowManager.BadTokenException e) {
            mDialogCommonShow = false;
        }
    }

    /**
     * 账号异常状态弹出框
     */
    public void showAccountStateErrorDialog(@NonNull final Activity parent, @NonNull final Account account, @NonNull final PermissionHelper helper) {
        if (!M9FragmentActivity.mIsActive) {
            return;
        }
        if (mDialogCommon != null) {
            mDialogCommon.dismiss();
        } else {
            mDialogCommon = new DialogCommon(parent);
        }
        mDialogCommon.setTitleGone();
        mDialogCommon.setMessage("该账号状态异常，请稍后再登陆。如多次登陆失败，请联系客服处理。");
        mDialogCommon.setLeftButtonText("联系客服");
        mDialogCommon.setRightButtonText("稍后再试");
        mDialogCommon.setCancelable(false);
        mDialogCommon.setOnDialogButtonClickListener(new DialogButtonClickListener() {
            @Override
            public void ClickLeft() {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086"));
                parent.startActivity(intent);
            }

            @Override
            public void ClickRight() {
                mDialogCommonShow = false;
                String godAccountEmail = AccountManager.getInstance().getGodAccountEmail(parent);
                // Choosing to try later logs out only when this is the main account. For any other
                // account it just closes the dialog.
                if (godAccountEmail.equals(account.getEmail())) {
                    mAccount = account;
                    actionLogout(godAccountEmail, parent);
                }
            }

            @Override
            public void ClickMid() {

            }
        });
        try {
            if (!mDialogCommon.isShowing()) {
                mDialogCommon.show();
            }
        } catch (WindowManager.BadTokenException e) {
            mDialogCommonShow = false;
        }
    }

    /**
     * 账号错误弹出框
     */
    public void showAccountErrorDialog(@NonNull final Activity parent, @NonNull final Account account, @NonNull final String msg, final Runnable accountChangeRunnable) {
        if (!M9FragmentActivity.mIsActive) {
            return;
        }
        // Shown after a 333 ms delay. mIsActive is checked again inside because the activity may
        // have gone inactive during the wait.
        AppInfo.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!M9FragmentActivity.mIsActive) {
                    return;
                }
                if (mDialogCommon != null) {
                    mDialogCommon.dismiss();
                } else {
                    mDialogCommon = new DialogCommon(parent);
                }
                mDialogCommon.setTitleGone();
                // The text is the account email with msg appended directly, so msg should read as
                // a continuation of the address.
                mDialogCommon.setMessage(account.getEmail() + msg);
                mDialogCommon.setMidButtonText("确认");
                mDialogCommon.setOnlyMidButtonVisible();
                mDialogCommon.setCancelable(false);
                mDialogCommon.setOnDialogButtonClickListener(new DialogButtonClickListener() {
                    @Override
                    public void ClickLeft() {
                    }

                    @Override
                    public void ClickRight() {

                    }

                    @Override
                    public void ClickMid() {
                        mDialogCommonShow = false;
                        String godAccountEmail = AccountManager.getInstance().getGodAccountEmail(parent);
                        if (godAccountEmail.equals(account.getEmail())) {
                            // For the main account, the INBOX display state of every stored
                            // account is reset on a background task. The logout below does not
                            // wait for this task to finish.
                            new AsyncTask() {

                                @Override
                                public void doWork() {
                                    Account[] accounts = Preferences.getPreferences(parent).getAccounts();
                                    if (accounts != null) {
                                        for (int i = 0, n = accounts.length; i < n; i++) {
                                            MessagingController.getInstance(AppInfo.getApp()).UpDataIsShow(accounts[i], "INBOX");
                                        }
                                    }
                                }
                            }.execute();
                            mAccount = account;
                            actionLogout(godAccountEmail, parent);
                        } else {
                            //移除用户
                            if (msg.equals("用户账号或IP受限。")) {
                                return;
                            }
                            // Otherwise the secondary account is removed: INBOX state reset,
                            // isAllMail flag cleared, deletion, and AccountChangeEvent. The
                            // optional runnable then runs so the caller can react.
                            MessagingController.getInstance(AppInfo.getApp()).UpDataIsShow(account, "INBOX");
                            Preferences.getPreferences(AppInfo.getApp())
                                    .getPreferences()
                                    .edit()
                                    .putBoolean(
                                            "isAllMail:"
                                                    + account.getUuid()
                                                    + ":INBOX",
                                            false).
                                    commit();
                            AccountManager.getInstance().delete(account, AppInfo.getApp());
                            EventBus.getDefault().post(new AccountChangeEvent());
                            if (accountChangeRunnable != null) {
                                accountChangeRunnable.run();
                            }
                        }
                    }
                });
                try {
                    if (!mDialogCommon.isShowing()) {
                        mDialogCommon.show();
                    }
                } catch (WindowManager.BadTokenException e) {
                    mDialogCommonShow = false;
                }
            }
        }, 333);
    }

    /**
     * 展示获取用户手机号码失败信息
     */
    public void showGetPhoneFailsDialog(@NonNull final Activity parent) {
        // This prompt has no mIsActive check. It is built on AppInfo.messageListInstance when no
        // shared dialog exists yet, while parent is used only to start the login screen.
        AppInfo.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDialogCommon != null) {
                    mDialogCommon.dismiss();
                } else {
                    mDialogCommon = new DialogCommon(AppInfo.messageListInstance);
                }
                mDialogCommon.setTitleGone();
                mDialogCommon.setMessage("抱歉，您的自动登录已过期，请重新登录。");
                mDialogCommon.setMidButtonText("重新登录");
                mDialogCommon.setOnlyMidButtonVisible();
                mDialogCommon.setCancelable(false);
                mDialogCommon.setOnDialogButtonClickListener(new DialogButtonClickListener() {
                    @Override
                    public void ClickLeft() {
                    }

                    @Override
                    public void ClickRight() {

                    }

                    @Override
                    public void ClickMid() {
                        String godAccountEmail = AccountManager.getInstance().getGodAccountEmail(AppInfo.getApp());
                        // Logs out mAccount, not necessarily the main account. The main account's
                        // email is passed as GODACCOUNT together with the ISTIMEOUT flag so the
                        // login screen can prefill it.
                        AccountManager.getInstance().logOut(mAccount);
                        Intent intentLoginInputNumber = new Intent(parent, AccountLoginActivity.class);
                        intentLoginInputNumber.putExtra("ISTIMEOUT", true);
                        intentLoginInputNumber.putExtra("GODACCOUNT", godAccountEmail);
                        parent.startActivity(intentLoginInputNumber);
                        parent.finish();
                        mDialogCommonShow = false;
                    }
                });
                try {
                    if (!mDialogCommon.isShowing()) {
                        mDialogCommon.show();
                    }
                } catch (WindowManager.BadTokenException e) {
                    mDialogCommonShow = false;
                }
            }
        }, 333);
    }

    /**
     * 展示SIM卡更换
     */
    public void showSimChangeDialog(@NonNull final Activity parent) {
        AppInfo.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any earlier SIM dialog is dismissed and a new one is created each time, 666 ms
                // after the call.
                if (mSimChangeDialog != null) {
                    mSimChangeDialog.dismiss();
                }
                mSimChangeDialog = new DialogCommon(parent);
                mSimChangeDialog.setCancelable(false);
                mSimChangeDialog.setTitleGone();
                mSimChangeDialog.setMessage("检测到您已更换SIM卡，你可以选择如下操作：");
                mSimChangeDialog.setLeftButtonText("输入密码重新登录");
                mSimChangeDialog.setRightButtonText("新号码快速登录");
                mSimChangeDialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
                    @Override
                    public void ClickLeft() {
                        // Password re-login writes the logout flags and passes ISSMSCHANGE plus
                        // the main account email. The quick-login button on the right skips
                        // setLogoutInfo and sends ISSMSCHANGEAUTOLOGIN with the 139.com domain
                        // instead.
                        setLogoutInfo();
                        String godAccountEmail = AccountManager.getInstance().getGodAccountEmail(AppInfo.getApp());
                        AccountManager.getInstance().logOut(mAccount);
                        Intent intentLoginInputNumber = new Intent(parent, AccountLoginActivity.class);
                        intentLoginInputNumber.putExtra("ISSMSCHANGE", true);
                        intentLoginInputNumber.putExtra("GODACCOUNT", godAccountEmail);
                        parent.startActivity(intentLoginInputNumber);
                        parent.finish();
                    }

                    @Override
                    public void ClickRight() {
                        AccountManager.getInstance().logOut(mAccount);
                        Intent intent = new Intent(parent, AccountLoginActivity.class);
                        intent.putExtra("ISSMSCHANGEAUTOLOGIN", true);
                        intent.putExtra("domain", "139.com");
                        parent.startActivity(intent);
                        parent.finish();
                    }

                    @Override
                    public void ClickMid() {

                    }
                });
                mSimChangeDialog.show();
            }
        }, 666);
    }

    /**
     * 登出用户
     * @param godAccountEmail
     */
    private void actionLogout(String godAccountEmail, @NonNull Activity parent) {
        // This logs out mAccount, which callers set to the account they compared with godAccountEmail.
        setLogoutInfo();
        // Contacts data is wiped and the contact manager detached before logout, so the next login
        // starts with an empty contact store. The login screen is then opened with the timeout
        // flag, and the parent is finished.
        ContactsEngine.clearAllData(AppInfo.getApp());
        ContactManager.getInstance().setManager(null);
        AccountManager.getInstance().logOut(mAccount);
        Intent intent = new Intent(parent, AccountLoginActivity.class);
        intent.putExtra("ISTIMEOUT", true);
        intent.putExtra("GODACCOUNT", godAccountEmail);
        parent.startActivity(intent);
        parent.finish();
    }

    /**
     * 退出登录之后的设置
     */
    private void setLogoutInfo() {
        // Both spellings of the logout key are set to true, the first-login marker is set to
        // false, and contacts are flagged for reload. commit writes synchronously, so the values
        // are stored before the login screen reads them.
        SharedPreferences.Editor editor = Preferences.getPreferences(AppInfo.getApp()).getPreferences().edit();
        editor.putBoolean("is_logout", true);
        editor.putBoolean("IS_LOGOUT", true);
        editor.putBoolean("is_first_login", false);
        editor.putBoolean("ChangeAccountLoadContact", true);
        editor.commit();
    }
}
