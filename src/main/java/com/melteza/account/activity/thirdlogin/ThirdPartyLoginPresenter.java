/*
 * Runs an email login attempt on behalf of a view that shows the progress and error dialogs. login
 * first checks a set of email:password pairs marked as failed; on a match it sends the user to
 * mail setup without contacting a server. Otherwise it builds an account through AccountManager,
 * shows a progress dialog and starts checkSetting, which reports back through mHandler. The
 * handler sends result 1 to loginSuccess, results 3, 5 and 28 to an error dialog chosen by the
 * email's domain, and result 4 to a warning dialog. setContext must be called before a result
 * arrives, because the handler and loginSuccess both use that Activity.
 */
package com.melteza.account.activity.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.controller.MessagingController;

import com.melteza.account.util.AccountManager;
import com.melteza.account.util.SplitEmailUtil;
import com.melteza.menu.MenuManager;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * description: 第三方登录提示界面展示、及登录中间层
 */

public class ThirdPartyLoginPresenter {


    @NonNull
    private Set<String> accountErrorSet = new HashSet<>();
    /**
     * Holds the account built by the latest login call; the handler and loginSuccess read it, so a
     * second login before the first result arrives replaces the account those callbacks act on.
     */
    private Account mAccount;
    private ThirdPartyLoginView view;
    private Activity context;

    public ThirdPartyLoginPresenter(ThirdPartyLoginView view) {
        this.view = view;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public void addAccountErrorSet(String account) {
        accountErrorSet.add(account);
    }

    public void login(@NonNull Context context, @NonNull String email, String passWord) {
        // A null password is concatenated as the text "null", so the key for it is "email:null".
        if (accountErrorSet.contains(email + ":" + passWord)) {
            view.toMailSetupPage();
            return;
        }
        mAccount = AccountManager.getInstance().getUseLoginAccount(context, email, passWord, false, 0, true);
        view.showLoginDialog(context, 0, R.string.pe_sdk_login_ing, true, false);
        AccountManager.getInstance().checkSetting(context, mAccount, mHandler, true, false, false, -2);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the presenter, and checkSetting's results are handled on that thread.
     */
    @NonNull
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                loginSuccess();
            } else if (msg.what == 3 || msg.what == 5
                    || msg.what == 28) {
                view.dismissDialog();
                String domain = "@" + SplitEmailUtil.splitEmail(mAccount.getEmail())[1];
                if (AccountManager.getInstance().isCommonImapEmail(domain)) {
                    if (domain.equals("@qq.com")) {
                        view.showErrorPasswordDialogForQQ();
                    } else if (domain.equals("@163.com") || domain.equals("@126.com")) {
                        view.showErrorPasswordDialogFor163();
                    } else if (domain.equals("@outlook.com")) {
                        view.showErrorServerDialogForOutlook();
                    } else {
                        // For common IMAP domains that have no dedicated dialog, result 3 picks
                        // the password dialog and 5 or 28 the server dialog; the non-common branch
                        // below makes the same split.
                        if (msg.what == 3) {
                            view.showErrorPasswordDialogForImapOr139();
                        } else {
                            view.showErrorServerDialogForImapOr139();
                        }
                    }
                } else {
                    /*根据错误类型弹出对应的错误弹窗*/
                    if (msg.what == 3) {
                        view.showErrorPasswordDialogForOther();
                    } else {
                        view.showErrorServerDialogForOther();
                    }
                }


            } else if (msg.what == 4) {
                // This branch does not dismiss the progress dialog first; it calls showLoginDialog
                // again with a warning icon and with shouldTimeOutDismiss set to true.
                view.showLoginDialog(context, R.drawable.pe_sdk_ic_popup_warning, R.string.pe_sdk_ip_limit, false, true);
            }
        }
    };

    private void loginSuccess() {
        // The account is saved under its own UUID before it becomes the default account and its
        // inbox is synchronised.
        mAccount.save(Preferences.getPreferences(context), mAccount.getUuid());
        AccountManager.getInstance().setDefLoginType(mAccount);
        view.dismissDialog();
        SharedPreferences accountNamePreference = SharedPreferencesUtil.getLoginPhoneNumPreference(AppInfo.getApp());
        List<String> accountList = AndroidUtil.getLoginAccountList("loginAccount", accountNamePreference);
        // The remembered-login list stays free of duplicates: an email that is already there is
        // neither appended nor written back.
        if (!accountList.contains(mAccount.getEmail())) {
            accountList.add(mAccount.getEmail());
            AndroidUtil.setLoginAccountList("loginAccount", accountList, accountNamePreference);
        }
        // Only addresses not ending in @139.com get the success dialog; for 139.com addresses the
        // progress dialog is simply dismissed above.
        if (!mAccount.getEmail().endsWith("@139.com")) {
            view.showLoginDialog(context, R.drawable.pe_sdk_ic_popup_success, R.string.pe_sdk_add_account_success, false, true);
        }
        Preferences.getPreferences(context).setDefaultAccount(mAccount);
        MessagingController.getInstance(AppInfo.getApp()).synchronizeMailbox(mAccount, mAccount.getInboxFolderName(), null, null, 8);
        MenuManager.getInstance(AppInfo.getApp()).refreshFolerList(mAccount, null);
        AppInfo.setServicesEnabled();
        MessagingController.getInstance(AppInfo.getApp()).synchronizeMailbox(mAccount, mAccount.getInboxFolderName(), null, null, 8);
        AccountManager.getInstance().login(mAccount, context, true);
    }

    public interface ThirdPartyLoginView {

        void showLoginDialog(Context context, int imageResId, int contentResId, boolean hideBackground, boolean shouldTimeOutDismiss);

        void dismissDialog();

        void showErrorServerDialogForImapOr139();

        void toMailSetupPage();

        void showErrorPasswordDialogFor163();

        void showErrorPasswordDialogForQQ();

        void showErrorServerDialogForOther();

        void showErrorServerDialogForOutlook();

        void showErrorPasswordDialogForImapOr139();

        void showErrorPasswordDialogForOther();
    }

    /**
     * Gives empty bodies for five of the ten view callbacks, so a subclass has to supply only
     * showLoginDialog, dismissDialog and the QQ, 163 and Outlook dialogs.
     */
    public static abstract class AuthThirdLoginView implements ThirdPartyLoginView {

        @Override
        public void showErrorPasswordDialogForImapOr139() {

        }

        @Override
        public void showErrorPasswordDialogForOther() {

        }

        @Override
        public void toMailSetupPage() {

        }

        @Override
        public void showErrorServerDialogForImapOr139() {

        }

        @Override
        public void showErrorServerDialogForOther() {

        }
    }
}
