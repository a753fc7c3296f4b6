/*
 * Changes a mail account password with two posts to the web API. The first is a login with the
 * current password; the second is an updatePassword call carrying the sid from the login reply and
 * the login's Set-Cookie value. doWork reports to the listener: onPswError for a rejected login or
 * a bad password, onFail for any other non-success code or any exception, and onSuccess otherwise.
 * Request bodies are small XML objects whose values are escaped and then filtered through
 * checkXmlChar.
 */
package cn.cj.pe.task;

import android.content.Context;

import cn.cj.pe.Account;

import com.melteza.http.HttpRequest;

import ralrivia.mail139.common.utils.StringUtil;
import ralrivia.utils.LogUtil;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * 登录后修改密码 - 现修改登录密码
 */
public class UpdatePasswordTask extends SyncTask {

    private Context mContext;
    private Account mAccount;
    private String mPassword;
    private String mNewPassword;
    /**
     * Set-Cookie value from the login response; setCookie replays it on the update request.
     */
    private String mSessionStrings;
    /**
     * Called on the thread running doWork, and must be non-null because doWork calls it without a
     * check.
     */
    private UpdatePswListener mUpdatePswListener;

    /**
     * update password listener(return result)
     */
    public interface UpdatePswListener {
        public void onSuccess();

        public void onFail();

        public void onPswError();
    }

    public UpdatePasswordTask(Context context, Account account, String password, String newPsw,
                              UpdatePswListener listener) {
        mContext = context;
        mAccount = account;
        mPassword = password;
        mNewPassword = newPsw;
        mUpdatePswListener = listener;
    }

    /**
     * Adds the cookie only when the login stored one and the connection exists.
     */
    private void setCookie(HttpURLConnection con) {
        if (mSessionStrings != null && con != null) {
            con.setRequestProperty("Cookie", mSessionStrings);
        }
    }

    @Override
    public void doWork() {
        String email = mAccount.getEmail();

        String loginXml;
        // authType is 1 for non-SM logins and 0 for SM logins; the rest of the body is identical.
        if (!mAccount.isSMLogin()) {
            loginXml = "<object>" + "<string name='userId'>" + escapeXml(email) + "</string>"
                    + "<string name='password'>" + escapeXml(mPassword) + "</string>"
                    + "<string name='authType'>1</string>"
                    + "<string name='passType'>0</string>" + "<string name='attrs'></string>"
                    + "</object>";
        } else {
            loginXml = "<object>" + "<string name='userId'>" + escapeXml(email) + "</string>"
                    + "<string name='password'>" + escapeXml(mPassword) + "</string>"
                    + "<string name='authType'>0</string>"
                    + "<string name='passType'>0</string>" + "<string name='attrs'></string>"
                    + "</object>";
        }

        String loginUrl = "https://webapi.example/RmWeb/mail?func=user:login";
        try {
            // login

            HttpRequest req = HttpRequest.post(loginUrl).connectTimeout(15 * 1000)
                    .readTimeout(15 * 1000).contentType("application/xml")
                    .send(checkXmlChar(loginXml));
            String loginResult = req.body();
            mSessionStrings = req.header("Set-Cookie");
            LogUtil.d("SendMail", "--------------------------------");
            LogUtil.d("SendMail", "login Url:" + loginUrl);
            LogUtil.d("SendMail", "loginParam: userId=" + email);
            LogUtil.d("SendMail", "loginResult:" + loginResult);

            // The reply is cut from the first {'code': to the last }, and single quotes are turned
            // into double quotes so JSONObject can parse it. A reply without that marker makes
            // substring throw, which ends in onFail.
            String loginResultJson = loginResult.substring(loginResult.indexOf("{'code':"),
                    loginResult.lastIndexOf("}") + 1).replace("'", "\"");
            JSONObject jsLoginResult = new JSONObject(loginResultJson);

            // FA_UNAUTHORIZED means the current password was rejected at login.
            if ("FA_UNAUTHORIZED".equals(jsLoginResult.opt("code"))) {
                mUpdatePswListener.onPswError();
                return;
            }

            if (!"S_OK".equals(jsLoginResult.opt("code"))) {
                mUpdatePswListener.onFail();
                return;
            }
            // The session id from var.sid goes into the update URL. A reply without var throws
            // here and ends in onFail.
            JSONObject jsLoginResultVar = jsLoginResult.optJSONObject("var");
            String sid = jsLoginResultVar.optString("sid");

            // update password

            String updatePswUrl = "https://webapi.example/RmWeb/mail?func=user:updatePassword&sid="
                    + sid;
            String updatePswParam = "<object>" + "<string name='password'>" + escapeXml(mPassword)
                    + "</string>" + "<string name='newPassword'>" + escapeXml(mNewPassword) + "</string>"
                    + "<string name='authType'>0</string>" + "</object>";

            HttpRequest updreq = HttpRequest.post(updatePswUrl).connectTimeout(15 * 1000)
                    .readTimeout(15 * 1000).contentType("application/xml");

            // The cookie is set before send writes the body, because a connection's request
            // headers cannot change once output has started.
            setCookie(updreq.getConnection());
            updreq.send(checkXmlChar(updatePswParam));

            String updatePswResult = updreq.body();

            String updPswResultJson = updatePswResult.substring(updatePswResult.indexOf("{'code':"),
                    updatePswResult.lastIndexOf("}") + 1).replace("'", "\"");
            JSONObject jsUpdatePswResult = new JSONObject(updPswResultJson);

            // FA_BAD_PASSWORD from the update is also reported as a password error rather than a
            // general failure.
            if ("FA_BAD_PASSWORD".equals(jsUpdatePswResult.opt("code"))) {
                mUpdatePswListener.onPswError();
                return;
            }

            if (!"S_OK".equals(jsUpdatePswResult.opt("code"))) {
                mUpdatePswListener.onFail();
                return;
            }

            mUpdatePswListener.onSuccess();
        } catch (Exception e) {
            mUpdatePswListener.onFail();
        }
    }

    // 转义XML特殊字符,避免用户输入破坏报文结构
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // & is replaced first so the entities produced by the later replacements are not escaped a
        // second time.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }

    /**
     * Keeps only characters in the XML character ranges and drops the rest; for example, U+0001 is
     * removed, while tab, newline and CR stay. When StringUtil.isNotBlank rejects the input, the
     * result is empty. The final replaceAll strips every "]]>" sequence.
     */
    public static String checkXmlChar(String sXml) {
        StringBuffer sBuffer = new StringBuffer("");
        if (StringUtil.isNotBlank(sXml)) {
            sBuffer = new StringBuffer(sXml.length());

            for (int nInd = 0; nInd < sXml.length(); ++nInd) {
                char chXml = sXml.charAt(nInd);

                if (chXml == 0x9 || chXml == 0xA || chXml == 0xD
                        || chXml >= 0x20 && chXml <= 0xD7FF || chXml >= 0xE000 && chXml <= 0xFFFD
                        || chXml >= 0x10000 && chXml <= 0x10FFFF) {
                    sBuffer.append(chXml);
                }
            }
        }

        // 去掉CDATA段结束标记
        return sBuffer.toString().replaceAll("]]>", "");
    }
}
