/*
 * Bridges the common module's AR feature to this mail app's accounts, authentication, message list
 * and logging. The method to use is picked by getLoginAccount, which prefers the default account
 * when it is a 139 account and otherwise falls back to the first 139 account. Both auth methods
 * and checkAccountState use that choice. A private pair of helpers keeps at most one loading
 * dialog in mDialog.
 */
package com.melteza.ar;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.search.LocalSearch;

import com.melteza.account.util.AccountManager;

import ralrivia.common.CommonModule;
import ralrivia.common.PEAccount;
import ralrivia.mail139.common.acount.AccountCommon;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.http.AuthHttpClient;
import ralrivia.mail139.common.http.AuthResult;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.utils.LogicLog;

public class CommonInterfaceImp implements CommonModule.CommonModuleInterface {

    private AccountloadingDialog mDialog;

    /**
     * Returns sid, rmkey and the phone number, in that order, or null when the HTTP authentication
     * returns null or reports failure.
     */
    @Override
    public String[] getAuthResult(String phoneNum, String password) {
        AuthResult authResult = new AuthHttpClient().authentication(phoneNum, password);
        if(authResult != null && authResult.isSuccess()){
            return new String[]{authResult.getVar().getSid(), authResult.getVar().getRmkey(), phoneNum};
        }
        return null;
    }

    @Override
    public String[] getLoginAccountAuthResult() {
        PEAccount account = getLoginAccount();
        if(account == null){
            return null;
        }
        // The stored password of the chosen account is fetched here, so the result is null when no
        // 139 account exists or authentication fails.
        String pwd = AccountCommon.getInstance().getAccountPassword(BaseApp.app, account);
        String phoneNum = account.getPhoneNum();
        return getAuthResult(phoneNum, pwd);
    }

    private PEAccount getLoginAccount() {
        PEAccount account = AccountCommon.getInstance().getDefaultAccount(BaseApp.app);
        // A default account that is not a 139 account is skipped, and the fallback may itself be
        // null.
        if( account == null || !account.is139Account()){
            account = AccountCommon.getInstance().getFirst139Account();
        }
        return account;
    }

    @Override
    public int checkAccountState() {
        PEAccount account = getLoginAccount();
        if(account == null){
            // no login account
            return 1;
        }
        String phoneNum = account.getPhoneNum();
        if(TextUtils.isEmpty(phoneNum)){
            // account has no phone number
            return 2;
        }
        return 0;

    }

    @Override
    public void toLookEmail(Context context) {
        Account account = AccountManager.getInstance().getGodAccount(context);
        if (account == null) {
            return;
        }
        // The search covers only the INBOX folder of the account found above.
        LocalSearch search = new LocalSearch("INBOX");
        search.addAllowedFolder("INBOX");
        search.addAccountUuid(account.getUuid());
        MessageList.actionDisplaySearch(context, search, true, false, false);
    }

    @Override
    public void writeArLog(String content) {
        LogicLog.i("AR第三期日志", content);
    }

    @Override
    public void openArActivity(@NonNull Activity activity, @NonNull PermissionHelper permissionHelper) {
    }

    private void showLoadingDialog(Context context, int titleId, int contentId, boolean cancelBtn, boolean cancelOnTouch) {
        // Dismissing first ensures a second call doesn't leave an earlier dialog showing without a
        // reference.
        hideLoadingDialog();
        mDialog = new AccountloadingDialog(context, cancelBtn, titleId, contentId);
        mDialog.setCancelable(cancelOnTouch);
        // Tapping outside cancels only when the dialog has no cancel button.
        mDialog.setCanceledOnTouchOutside(!cancelBtn);
        mDialog.show();
    }

    private void hideLoadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
