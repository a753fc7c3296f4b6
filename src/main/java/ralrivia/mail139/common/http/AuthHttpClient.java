/*
 * Logs a phone account in by posting an XML login form and parsing the JSON reply into AuthResult.
 * authentication first checks a static per-phone cache. A successful result with session data is
 * reused for an hour; after that, userAuth checks the session with its sid and rmkey and either
 * renews the cached time or falls through to a fresh login. Every fresh login result, success or
 * failure, replaces the cached one, and some status codes found in the raw reply are broadcast to
 * the app. The cache and the in-flight flag are static, so all instances share them.
 */
package ralrivia.mail139.common.http;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;

import ralrivia.common.PEAccount;
import ralrivia.mail139.common.acount.AccountCommon;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogicLog;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AuthHttpClient {
    /**
     * Broadcast actions for receivers. The broadcasts below use the same literal strings, so
     * changing one value means changing both places.
     */
    public static final String UMC_ERROR_ACTION = "action.imap.login.umc.error";
    public static final String UMC_RECOVER_ACTION = "action.imap.login.umc.recover";
    public static final String SECURITY_ERROR_ACTION = "action.imap.login.secruity";
    private static final String TAG = "鉴权";
    /**
     * Status codes searched for as substrings anywhere in the raw reply, not as parsed fields.
     */
    public static final String S035 = "S035";
    public static final String S047 = "S047";
    public static final String S048 = "S048";
    public static final String S045 = "S045";

    /**
     * Local codes for failures with no usable reply; neither equals "S_OK", so such results never
     * count as success.
     */
    private static final String CODE_AUTH_EXCEPTION = "-1000";
    private static final String CODE_AUTH_UKNOW_ERROR = "-2000";
    private static final String MSG_AUTH_ERROR = "鉴权未知错误";

    /**
     * True while a fresh login is in progress; a caller that sees it set waits 1400 ms before
     * reading the cache.
     */
    private static final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
    private static Map<String, AuthResult> accountAuthResult = new HashMap<>();

    /**
     * Returns the raw reply text, or an empty string when the post yields null or throws, so it
     * never returns null.
     */
    public String httpPost(String url, String loginName, String loginPassword) {
        String response = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String dateStr = simpleDateFormat.format(new Date());
            String timeToken = "<string name=\"timeToken\">" + dateStr + "</string>";
            // Escaping keeps characters such as < or & in the name or password from breaking the
            // XML form.
            loginName = "<string name=\"loginName\">" + escapeXml(loginName) + "</string>";
            loginPassword = "<string name=\"loginPassword\">" + escapeXml(loginPassword) + "</string>";
            String xmlParam = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><object>" +
                    "<string name=\"clientId\">CLIENT_ID</string>"
                    + timeToken
                    + "<string name=\"version\">4</string>"
                    + loginName + loginPassword
                    + "<int name=\"authType\">0</int>" +
                    "</object>";


            Object res = OkHttpUtils.post(url, xmlParam);
            LogicLog.i(TAG, "鉴权接口");
            if (res != null) {
                response += res;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogicLog.i(TAG, "鉴权接口", e);
        }
        return response;
    }

    // 转义XML特殊字符
    private static String escapeXml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    public AuthResult authentication(String phoneNum, String password) {
        PEAccount tbAccount = AccountCommon.getInstance().getAccountForphone(BaseApp.app, phoneNum);
        String pw = "";
        // SMS-code logins use only the temporary password; other logins fall back to the stored
        // account password when the temporary one is null or empty.
        if (tbAccount.isSmsCodeLogin()) {
            pw = tbAccount.getTmpPassword();
        } else {
            pw = tbAccount.getTmpPassword();
            if (pw == null || pw.length() <= 0)
                pw = AccountCommon.getInstance().getAccountPassword(BaseApp.app, tbAccount);
        }

        if (atomicBoolean.get()) {
            SystemClock.sleep(1400);
        }
        AuthResult authResult = accountAuthResult.get(phoneNum);

        // Only a successful result that carries session data is reused. Once its hour has passed
        // and userAuth confirms the session, its time is renewed and the same object is returned;
        // otherwise a new login follows.
        if (authResult != null && authResult.isSuccess() && authResult.getVar() != null) {
            //判断超时
            atomicBoolean.set(false);
            LogicLog.i(TAG, "鉴权接口不走了");
            if (authResult.isTimeout()) {
                //查询鉴权状态
                if (userAuth(authResult.getVar().getSid(), authResult.getVar().getRmkey())) {
                    authResult.setUpdateTime(System.currentTimeMillis());
                    return authResult;
                }
            } else {
                return authResult;
            }
        }

        // Set before the network call so that concurrent callers take the 1400 ms wait above.
        atomicBoolean.set(true);
        authResult = new AuthResult();
        String response = httpPost("https://auth.example/s?func=login:authLogin",
                phoneNum, pw);


        if (response != null && response.length() > 0) {

            // The checks run in this order and the first match wins, so at most one broadcast is
            // sent per reply.
            if (response.contains(S035)) {
                Intent intent = new Intent();
                intent.setAction("action.imap.login.secruity");
                intent.putExtra("phoneNum", phoneNum);
                BaseApp.app.sendBroadcast(intent);
            } else if (response.contains(S045)) {
                Intent intent = new Intent();
                intent.setAction("action.imap.login.umc.error");
                intent.putExtra("phoneNum", phoneNum);
                intent.putExtra("errorCode", "1459");
                BaseApp.app.sendBroadcast(intent);
            } else if (response.contains(S048)) {
                Intent intent = new Intent();
                intent.setAction("action.imap.login.umc.error");
                intent.putExtra("phoneNum", phoneNum);
                intent.putExtra("errorCode", "1460");
                BaseApp.app.sendBroadcast(intent);
            } else if (response.contains(S047)) {
                Intent intent = new Intent();
                intent.setAction("action.imap.login.umc.recover");
                intent.putExtra("phoneNum", phoneNum);
                BaseApp.app.sendBroadcast(intent);
            }

            // convertToObject returns null rather than throwing on bad JSON, so it is the null
            // check below that turns an unparsable reply into a -1000 result.
            try {
                authResult = convertToObject(response);
            } catch (Exception e) {
                authResult.setCode(CODE_AUTH_EXCEPTION);
                authResult.setSummary(e.getMessage());
            }
            if (authResult == null) {
                authResult = new AuthResult();
                authResult.setCode(CODE_AUTH_EXCEPTION);
                authResult.setSummary(MSG_AUTH_ERROR);
            }

        } else {
            authResult.setCode(CODE_AUTH_UKNOW_ERROR);
            authResult.setSummary(MSG_AUTH_ERROR);
        }

        // Failures are cached too, but they are never reused, because the cache path requires
        // success.
        accountAuthResult.put(phoneNum, authResult);
        atomicBoolean.set(false);
        return authResult;
    }

    /**
     * 解析鉴权结果
     */
    public AuthResult convertToObject(String content) {
        AuthResult authResult = null;
        try {
            Gson gson = new Gson();
            authResult = gson.fromJson(content, AuthResult.class);
        } catch (Exception e) {
            LogicLog.i(TAG, "解析鉴权json抛异常", e);
        }

        return authResult;
    }

    /**
     * 直接发送请求，判断是否鉴权失效
     */
    private boolean userAuth(String sid, String rmkey) {
        String xml = "<object>\n" +
                "  <string name=\"remoteIp\">0</string>\n" +
                "  <string name=\"attrs\">rmkey=</string>\n" +
                "</object>\n";
        try {
            String requestUrl = MessageFormat.format(
                    "https://webmail.example/RmWeb/mail?func=user:auth&sid={0}&comefrom=54&cguid={1}", sid, AndroidUtil.getRandomCguid());
            final Object authObj = OkHttpUtils.postXml(requestUrl, xml, Arrays.asList(
                    new OkHttpUtils.Param("Cookie", "RMKEY=" + rmkey)));
            // A null reply becomes the text "null", which Gson parses to null, so the method then
            // returns false.
            final String response = "" + authObj;
            AuthResult authResult = convertToObject(response);
            LogicLog.i(TAG, "判断鉴权结果", String.format("requestXml=%s\nresult=%s", xml, response));
            return authResult != null && authResult.isSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            LogicLog.i(TAG, "判断鉴权失效", e);
        }
        return false;
    }
}
