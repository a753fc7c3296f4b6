/*
 * Logs in over IMAP for one phone and password and turns the outcome into a LoginData.LoginResult.
 * It loads the account, sets a preference flag, and calls ImapLoginOperate.doCommonLogin with a
 * listener that appends a result to a local list. The list is read as soon as that call returns,
 * so only callbacks made before the return count. Failure messages go through ImapSmtpErrorHandle
 * first; when that yields no code, fallback codes are chosen from the exception type and message.
 */
package com.lannovo.login.imap;

import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.mail.CertificateValidationException;
import cn.cj.pe.mail.ImapSmtpErrorHandle;
import cn.cj.pe.mail.store.imap.ImapLoginOperate;

import com.melteza.account.loginThread.CheckSettingTreadListener;
import com.melteza.account.util.AccountManager;
import com.lannovo.login.IEmailAccountLogin;
import com.lannovo.login.LoginData;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.List;

public class ImapAccountLoginImpl implements IEmailAccountLogin {
    private String mPhone;
    private String mPassword;
    /**
     * Passed unchanged to doCommonLogin; CmccAccountLoginImpl sets it to true.
     */
    private boolean isSimLogin = false;

    /**
     * @param isSimLogin 是否是移动登录
     */
    public ImapAccountLoginImpl(String phone, String password, boolean isSimLogin) {
        mPhone = phone;
        mPassword = password;
        this.isSimLogin = isSimLogin;
    }

    @Override
    public LoginData.LoginResult login() {
        // Stays null if any exception escapes the try block, so callers can get null instead of a
        // failed result.
        LoginData.LoginResult ret = null;
        try {
            BaseApp context = BaseApp.app;
            // 取到帐号数据
            Account account = AccountManager.getInstance().getAccountForPhone(context, mPhone);
            AccountManager.getInstance().getAccountPassword(context, account);

            //  登录操作
            ImapLoginOperate loginOperate = new ImapLoginOperate();
            // Final so the anonymous listener can add to it; only the first entry is used.
            final List<LoginData.LoginResult> loginResults = new ArrayList<LoginData.LoginResult>();

            String newPwd = mPassword;

            CheckSettingTreadListener listener = new CheckSettingTreadListener() {
                public void onSucess() {
                    LoginData.LoginResult result = new LoginData.LoginResult();
                    result.isLoginSucc = true;
                    // Success records the phone and password from the constructor, not values from
                    // the server.
                    result.account = mPhone;
                    result.password = mPassword;
                    loginResults.add(result);
                    // 调用完成后的回调。
                    LogicLog.i("FImap_Login", "登录完成回调成功1 " + mPhone);
                }

                @Override
                public void onFail(Throwable ex) {
                    String s = "";
                    LoginData.LoginResult result = new LoginData.LoginResult();
                    result.isLoginSucc = false;
                    if (ex != null) {
                        // String concatenation turns a null message into the text "null", so the
                        // contains check below still works.
                        s += ex.getMessage(); // 从这里的信息里面获取到具体错误的信息。
                        // 解析错误信息，以便识别出具体的错误。
                        ImapSmtpErrorHandle.ImapLoginResult imapLoginResult = ImapSmtpErrorHandle.getInstance()
                                .convertError2Object(ex.getMessage());
                        // If the mapped error string is empty or null, the fallback chain below
                        // picks the code and overwrites errorMsg as well.
                        result.errorCode = imapLoginResult.toErrorString();
                        result.errorMsg = coverToErrorMsg(imapLoginResult);
                    }
                    // The checks run in this order: a CertificateValidationException gives 105, a
                    // message containing the host-lookup text gives 106, a cause whose toString
                    // contains SocketTimeoutException gives 128, and anything else gives 129. So a
                    // certificate error gets 105 even if its message also has the host-lookup
                    // text.
                    if (TextUtils.isEmpty(result.errorCode)) {
                        // 到这里来检查错误的真正的原因，登录失败原因。
                        if (ex instanceof CertificateValidationException) {
                            LogicLog.i("FImap_Login", "连接IMAP验证登录接口失败 CertificateValidationException异常",
                                    ex.getMessage());
                            LogUtil.i("CommonLoginTest", "连接IMAP失败返回错误2 -" + ex.getMessage());
                            result.errorCode = "105";
                            result.errorMsg = "登录失败";
                        } else {
                            LogicLog.i("FImap_Login", "Error while testing settings", ex.getMessage());
                            if (s.contains("查找主机地址失败")) {
                                result.errorCode = "106";
                                result.errorMsg = "登录失败，请检查您的网络后重试！";
                            } else {
                                if (ex.getCause() != null && ex.getCause().toString().contains("SocketTimeoutException")) {
                                    result.errorCode = "128";
                                    result.errorMsg = "连接socket超时请重试！";
                                } else {
                                    result.errorCode = "129";
                                    result.errorMsg = "登录失败请重试！";

                                }
                            }
                        }
                    }
                    loginResults.add(result);
                }

            };

            // 声明是修改密码时的登录。
            SharedPreferencesUtil.getCommonPreference(context).edit()
                    .putBoolean("modify_password", true).commit();
            loginOperate.doCommonLogin(mPhone, newPwd, isSimLogin, listener);

            // Only the first result counts. If no callback ran before doCommonLogin returned, a
            // blank result with isLoginSucc false is returned.
            if (loginResults.size() > 0) {
                ret = loginResults.get(0);
            } else {
                ret = new LoginData.LoginResult();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private String coverToErrorMsg(ImapSmtpErrorHandle.ImapLoginResult imapLoginResult) {
        String errorInfo = "登录失败[" + imapLoginResult.toErrorString() + "]";
        ImapSmtpErrorHandle.ErrorMaping errorMaping = ImapSmtpErrorHandle.getInstance().getErrorMaping("@139.com");
        if (errorMaping != null) {
            ImapSmtpErrorHandle.ErrorData errorData = errorMaping.getErrorDataByErrno(imapLoginResult.errorNo);
            if (errorData != null) {
                errorInfo = errorData.getPromptContent();
            }
            if (errorData != null && errorData.hasSubError()) {
                ImapSmtpErrorHandle.ErrorDataBase subData = errorData.findSubError(imapLoginResult.extraCode);
                errorInfo = subData.getPromptContent();
            }
        }
        return errorInfo;
    }
}
