/*
 * Logs a user in without a password by exchanging a token for a temporary password over a public
 * IMAP connection. autoLogin stores the caller's Handler, quotes the token and queues the command
 * on CommonThreadPool. On OK, the worker passes the first response to parseResponse, which
 * decrypts the returned password, saves the expiry, builds an account and hands the Handler to
 * AccountManager.checkSettings. Each failure path it catches sends message what = 5 to the stored
 * Handler. mHandler is shared, so a second autoLogin call redirects the messages of a task still
 * running.
 */
package cn.cj.pe.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.mail.store.ImapResponseParser;
import cn.cj.pe.mail.store.PublicImapConnection;

import com.melteza.account.engine.AESUtil;
import com.melteza.account.util.AccountManager;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;

import java.util.List;

public class AutoLoginManager {

    private static AutoLoginManager loginManager;
    /**
     * Holds the decrypted temporary password after a successful parse and stays null until then.
     */
    protected String mDynamicPwd;
    private String mAccountEmail;

    private Account mAccount;
    private Handler mHandler;

    public static AutoLoginManager getInstance() {
        if (loginManager == null) {
            synchronized (AutoLoginManager.class) {
                if (loginManager == null) {
                    loginManager = new AutoLoginManager();
                }
            }
        }
        return loginManager;
    }

    public void autoLogin(Handler handler, String Token) {
        mHandler = handler;
        // The command text is " RM_CHECK_TOKEN " followed by the quoted token from getStrData; the
        // worker sends it prefixed with "nopassword".
        getTmpPwd(" RM_CHECK_TOKEN " + getStrData(Token));
    }

    private void getTmpPwd(final String cmd) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                PublicImapConnection imapConnection = null;
                try {
                    imapConnection = new PublicImapConnection();
                    imapConnection.open();
                    List<ImapResponseParser.ImapResponse> listResponse = null;
                    listResponse = imapConnection.executeSimpleCommand("nopassword"+cmd);
                    // Only the first response is examined. A tag that is neither null nor
                    // "nopassword" ends the loop without any message to the Handler.
                    ImapResponseParser.ImapResponse response = listResponse.get(0);
                    do {
                        if (response.mTag == null || response.mTag.equalsIgnoreCase("nopassword")) {
                            String res = response.getString(0);
                            if (res.equalsIgnoreCase("OK")) {
                                // The second string of an OK response carries the space-separated
                                // fields read by parseResponse.
                                parseResponse(response.getString(1));
                            } else if (res.equalsIgnoreCase("NO")) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 5;
                                mHandler.sendMessage(msg);
                            }
                            break;
                        }

                    } while (response.mTag == null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = mHandler.obtainMessage();
                    msg.what = 5;
                    mHandler.sendMessage(msg);
                } finally {
                    imapConnection.close();
                }
            }
        }, "WebEntryActivity_getTmpPwd");
    }

    private void parseResponse(@NonNull String dynamicPwd) {
        if (TextUtils.isEmpty(dynamicPwd)) {
            return;
        }
        try {
            // Fields are split on single spaces: index 1 is the account name, 2 the encrypted
            // password, 3 the key and 4 the numeric expiry, each with quotes removed. Fewer than
            // five fields throws, which is reported as what = 5.
            String[] strsTmpPwds = dynamicPwd.split(" ");
            mAccountEmail = strsTmpPwds[1].replace("\"", "");
            String tmpPwd = strsTmpPwds[2].replace("\"", "");
            String keyStr = strsTmpPwds[3].replace("\"", "");
            String expireDate = strsTmpPwds[4].replace("\"", "");
            // If any of the three values is empty, nothing is stored and no message is sent.
            if (!TextUtils.isEmpty(tmpPwd) && !TextUtils.isEmpty(keyStr) && !TextUtils.isEmpty(expireDate)) {
                keyStr = AESUtil.DeCodeAES(tmpPwd, keyStr);
                SharedPreferences expiredPreferences = SharedPreferencesUtil.getDynamicPwdPreference(AppInfo.getApp());
                SharedPreferences.Editor editor = expiredPreferences.edit();
                // parseLong runs before the write, so a non-numeric expiry throws and nothing is
                // saved. The stored value is the name, an underscore, then the expiry.
                editor.putString("expired_time", mAccountEmail + "_" + Long.parseLong(expireDate)).commit();
                mDynamicPwd = keyStr;

                // Without a network the login is not attempted and the Handler gets what = 5.
                if(AndroidUtil.isNetworkConnected(BaseApp.app)) {
                    // "@mail.example" is appended to the account name to form the login address,
                    // while the phone number is set to the bare name.
                    mAccount = AccountManager.getInstance().getUseLoginAccount(BaseApp.app,
                            mAccountEmail + "@mail.example", mDynamicPwd, true, 1, true);
                    mAccount.setPhoneNum(mAccountEmail);
                    AccountManager.getInstance().checkSettings(BaseApp.app, mAccount, mHandler, true, false, false, false, -100L);
                }else{
                    Message msg = mHandler.obtainMessage();
                    msg.what = 5;
                    mHandler.sendMessage(msg);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Message msg = mHandler.obtainMessage();
            msg.what = 5;
            mHandler.sendMessage(msg);
        }
    }
    @NonNull
    private String getStrData(String str) {
        String data = "";
        // String.valueOf turns a null token into "null". Backslashes are escaped before quotes so
        // that the backslashes added for quotes are not doubled. For example, a"b becomes a\"b,
        // returned as a space followed by that text in quotes.
        String value = String.valueOf(str)
                .replace("\r", "")
                .replace("\n", "")
                .replace("\\", "\\\\")
                .replace("\"", "\\\"");
        data = " " + "\"" + value + "\"";
        return data;
    }
}
