/*
 * Logs in with a CMCC token in two steps. It first asks ImapLoginOperate for a dynamic password
 * tied to the token. It then runs an IMAP login, flagged as a SIM login, with the phone and
 * password that this query returns.
 */
package com.lannovo.login.cmcc;

import cn.cj.pe.mail.store.imap.ImapLoginOperate;

import com.lannovo.login.IEmailAccountLogin;
import com.lannovo.login.LoginData;
import com.lannovo.login.imap.ImapAccountLoginImpl;

/**
 * CMCC令牌登录.
 */

public class CmccAccountLoginImpl implements IEmailAccountLogin {
    private String mCmccToken;
    private String mCmccPassid;

    public CmccAccountLoginImpl(String cmccToken, String passid){
        mCmccToken = cmccToken;
        mCmccPassid = passid;
    }

    @Override
    public LoginData.LoginResult login() {
        LoginData.LoginResult ret = new LoginData.LoginResult();

        ImapLoginOperate loginOperate = new ImapLoginOperate();
        ImapLoginOperate.TempPwd pwd = loginOperate.querySecondPassword(mCmccToken, "-");
        if (pwd.isSucc) {
            // 用取到的动态密码执行IMAP登录
            ImapAccountLoginImpl accountLogin = new ImapAccountLoginImpl(pwd.phone, pwd.dynamicPassword, true);
            ret = accountLogin.login();
        } else {
            // When the query fails, the same error string fills both code and message, and
            // isLoginSucc stays false from the default constructor.
            ret.errorCode = pwd.toErrorString();
            ret.errorMsg = pwd.toErrorString();
        }
        return ret;
    }
}
