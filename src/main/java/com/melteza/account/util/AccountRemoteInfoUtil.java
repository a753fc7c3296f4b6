/*
 * Keeps an account's sender name (sign) and description (signMsg) in step with a remote service.
 * getCommReqParams builds a JSON body holding the AES-encrypted account and an MD5 token over the
 * plain fields. request posts it and parses the reply into Result, and a msg of "ok" counts as
 * success, after which the local Account is updated. The asynchronous variants leave the main
 * thread through run and report through succeed/error. The "Once" methods store a per-phone
 * success flag in OneActionPreferences, so a failed push is tried again on the next call.
 * updateRemoteAliasAndAccountName first refreshes alias data when some is missing, then pulls the
 * sender name.
 */
package com.melteza.account.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.task.GetAliasTask;

import com.google.gson.Gson;
import com.melteza.account.activity.AccountLoginActivity;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.action.ICallBack;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.mail139.common.config.OneActionPreferences;
import ralrivia.mail139.common.http.constant.NetURL;
import ralrivia.mail139.common.touch.vvip.collect.GetAccountInfoLog;
import ralrivia.mail139.common.utils.MD5Format;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogicLog;
import ralrivia.utils.ThreadUtil;

import java.text.MessageFormat;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "HardCodedStringLiteral"})
public final class AccountRemoteInfoUtil {

    private static final String SET_URL = NetURL.FEATURE_DOMAIN_HTTPS + ":18082/parm/saveSignInfo";
    private static final String GET_URL = NetURL.FEATURE_DOMAIN_HTTPS + ":18082/parm/getSignInfo";
    // Resolved when the class is initialized, so BaseApp.app must already be set the first time
    // this class is used, or initialization fails.
    private static final String DEF_SIGN = BaseApp.app.getString(R.string.pe_sdk_account_description2);
    // The field order here defines the token input. The JSON keys in getCommReqParams must carry
    // the same values for the token to describe the body.
    private static String formatParams = "account=%s&platform=%s&secretkey=%s&time=%d&version=%s&sign=%s&signMsg=%s";

    // Used only inside the MD5 token input; it is never put into the JSON body.
    private static String secretKey = "YOUR_SECRET_KEY";


    // Filled by Gson from the reply's field names; absent fields stay null or 0. Callers decide
    // success from msg alone, and code appears only in toString.
    private static class Result {
        public String msg;
        public int code;
        public String sign;
        public String signMsg;

        @Override
        public String toString() {
            return "Result{" +
                    "msg='" + msg + '\'' +
                    ", code=" + code +
                    ", sign='" + sign + '\'' +
                    ", signMsg='" + signMsg + '\'' +
                    '}';
        }
    }

    // Hands the phone number, the request body, an error code and the failure text to
    // GetAccountInfoLog for collection.
    public static void writeErrorLog(String phoneNum, String param, String errorCode, String fail) {
        GetAccountInfoLog log = new GetAccountInfoLog(BaseApp.app);
        log.collectData(phoneNum, param, errorCode, fail);
    }

    /**
     * 更新一次发件人别名
     *
     * @param account
     */
    public static void updateRemoteNameOnce(Account account) {
        // The flag key is per phone number, and the flag is written with the outcome: after a
        // failure it stays false and the next call pushes again. The request runs on the calling
        // thread.
        String phoneNum = account.getPhoneNum();
        String nameFromWeb = account.getAccountNameFromWeb();
        String key = phoneNum + "_ACCOUNT_NAME";
        if (!OneActionPreferences.getValue(key)) {
            String updataName = TextUtils.isEmpty(nameFromWeb) ? account.getName() : nameFromWeb;
            LogicLog.i("accountRemoteInfo",
                    MessageFormat.format("updateRemoteNameOnce---" +
                                    "updataName = {0} " +
                                    "description = {1}",
                            updataName,
                            account.getDescription()));
            String params = getCommReqParams(account.getPhoneNum(), updataName, account.getDescription());
            Result result = request(SET_URL, params);
            boolean setSuccess = result != null && TextUtils.equals(result.msg, "ok");
            OneActionPreferences.setValue(key, setSuccess);
        }
    }

    /**
     * 更新一次自定义标示
     *
     * @param account
     */
    public static void updateRemoteDescriptionOnce(Account account) {
        // Uses its own flag key, so name and description pushes are tracked separately. Unlike
        // updateRemoteNameOnce, it falls back to the phone number rather than account.getName()
        // when there is no web name.
        String key = account.getPhoneNum() + "_ACCOUNT_SING";
        String nameFromWeb = account.getAccountNameFromWeb();
        String updataName = TextUtils.isEmpty(nameFromWeb) ? account.getPhoneNum() : nameFromWeb;
        if (!OneActionPreferences.getValue(key)) {
            LogicLog.i("accountRemoteInfo",
                    MessageFormat.format("updateRemoteDescriptionOnce---" +
                                    "updataName = {0}   " +
                                    "description = {1}",
                            updataName,
                            account.getDescription()));
            String params = getCommReqParams(account.getPhoneNum(), updataName, account.getDescription());
            Result result = request(SET_URL, params);
            boolean setSuccess = result != null && TextUtils.equals(result.msg, "ok");
            OneActionPreferences.setValue(key, setSuccess);
        }
    }

    /**
     * 设置发件人别名，内部走线程，回调由调用线程判断
     *
     * @param account
     */
    public static void setAccountSenderName(final Account account, String accountSenderName, final ICallBack<String> callBack) {
        // The callback is called directly on whichever thread executes the runnable, without
        // posting and without a null check, so callBack must not be null. A missing reply is
        // reported as an empty message with code -1.
        run(new Runnable() {
            @Override
            public void run() {
                String params = getCommReqParams(account.getPhoneNum(), accountSenderName, account.getDescription());
                Result result = request(SET_URL, params);
                if (result != null && TextUtils.equals(result.msg, "ok")) {
                    String sign = result.sign;
                    // Stores the name echoed back by the server, not the value that was sent.
                    account.updateSenderNameFromWeb(sign);

                    callBack.onSucceed(sign);
                } else {
                    callBack.onError(null == result ? "" : result.toString(), -1);
                    writeErrorLog(account.getPhoneNum(), params, "-1",
                            null == result ? "" : result.toString());
                }
            }
        });
    }

    /**
     * 同步获取account的别名信息 会做本地更新操作
     *
     * @return 可能返回nuLl，注意判空
     */
    public static String getAccountSendNameSync(Account account) {
        String[] accountInfo = getAccountInfoSync(account);
        if (null != accountInfo) {
            return accountInfo[0];
        }
        return null;
    }

    /**
     * 同步获取account的别名信息 会做本地更新操作
     *
     * @return 可能返回nuLl，注意判空
     */
    public static String[] getAccountInfoSync(final Account account) {
        // A read sends empty sign and signMsg, and these empty strings are also what the token is
        // computed over.
        String params = getCommReqParams(account.getPhoneNum());
        Result result = request(GET_URL, params);
        if (result != null && TextUtils.equals(result.msg, "ok")) {
            // 服务器数据不为空的时候使用服务器数据
            String netSendName = result.sign;
            String netSignature = result.signMsg;
            LogicLog.i("accountRemoteInfo",
                    MessageFormat.format("getAccountInfo---" +
                                    "oldName={0}," +
                                    "newName{1}",
                            account.getAccountNameFromWeb(), netSendName));
            LogicLog.i("accountRemoteInfo",
                    MessageFormat.format("getAccountDescription---" +
                                    "oldDescription={0}," +
                                    "newDescription{1}",
                            account.getDescription(), netSignature));
            // An empty server name falls back to the phone number. For example, sign "" for phone
            // 111 returns and stores "111" when the stored web name differs.
            netSendName = TextUtils.isEmpty(netSendName) ? account.getPhoneNum() : netSendName;
            // A description equal to the bundled default is not written locally. A null signMsg
            // does not equal DEF_SIGN and is therefore passed on.
            if (!TextUtils.equals(netSignature, DEF_SIGN)) {
                account.updateAccountDescriptionFromWeb(netSignature);
            }
            if (!TextUtils.equals(netSendName, account.getAccountNameFromWeb())) {
                account.updateSenderNameFromWeb(netSendName);
            }
            return new String[]{netSendName, netSignature};
        }
        return null;
    }

    /**
     * 获取account的别名信息 内部走线程，回调由调用线程判断
     */
    public static void getAccountInfo(final Account account, final ICallBack<String> callBack) {
        // Only the sender name reaches the callback. The description has already been stored on
        // the account by getAccountInfoSync.
        run(new Runnable() {
            @Override
            public void run() {
                String[] accountInfo = getAccountInfoSync(account);
                if (null != accountInfo) {
                    final String netSendName = accountInfo[0];
                    final String netSignature = accountInfo[1];
                    succeed(callBack, netSendName);
                } else {
                    //找不到数据，这尼玛直接叫onError吧
                    error(callBack);
                }
            }
        });
    }

    // SET_URL always receives both fields, so the current web name, or the phone number when there
    // is none, is sent again alongside the new description.
    public static void setAccountDescription(final Account account, final String AccountSignature, final ICallBack<String> callBack) {
        run(new Runnable() {
            @Override
            public void run() {
                String accountNameFromWeb = account.getAccountNameFromWeb();
                accountNameFromWeb = TextUtils.isEmpty(accountNameFromWeb) ? account.getPhoneNum() : accountNameFromWeb;
                String params = getCommReqParams(account.getPhoneNum(), accountNameFromWeb, AccountSignature);
                Result result = request(SET_URL, params);
                if (result != null && TextUtils.equals(result.msg, "ok")) {
                    String signMsg = result.signMsg;
                    account.updateAccountDescriptionFromWeb(signMsg);
                    succeed(callBack, signMsg);
                } else {
                    error(callBack);
                    writeErrorLog(account.getPhoneNum(),
                            params, "-1", null == result ? "" : result.toString());
                }
            }
        });
    }

    // Returns null for an empty or null reply. Malformed JSON makes Gson throw, and that exception
    // goes to the caller.
    private static Result request(String url, String params) {
        String json = (String) OkHttpUtils.postJSON(url, params);
        if (!TextUtils.isEmpty(json)) {
            Result result = new Gson().fromJson(json, Result.class);
            return result;
        }
        return null;
    }

    // Moves work to the pool only when called on the main thread. From any other thread it runs
    // synchronously, so callbacks that are not posted run on the caller's thread.
    private static void run(@NonNull Runnable r) {
        if (ThreadUtil.isMainThread()) {
            CommonThreadPool.getInstance().submit(r);
        } else {
            r.run();
        }
    }

    // A null callback is skipped silently. Otherwise the call is handed to AppInfo.post with an
    // empty message and code -1.
    private static void error(final ICallBack<String> callBack) {
        if (null != callBack) {
            AppInfo.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError("", -1);
                }
            });
        }
    }

    private static void succeed(final ICallBack<String> callBack, final String result) {
        if (null != callBack) {
            AppInfo.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSucceed(result);
                }
            });
        }
    }

    // The token is the MD5 of formatParams filled with the plain account, for example
    // "account=a@b&platform=Android&secretkey=…&time=T&version=v1.0&sign=N&signMsg=". The body
    // instead carries the encrypted account. Locale.getDefault() governs how %d renders the time
    // digits.
    private synchronized static String getCommReqParams(String account, String sign, String signMsg) {
        String platform = "Android";
        long time = System.currentTimeMillis();
        String version = "v1.0";
        String token = MD5Format.string2MD5(String.format(Locale.getDefault(), formatParams, account, platform, secretKey, time, version, sign, signMsg));
        JSONObject jo = new JSONObject();
        // If encrypt throws, no key has been added yet, so the caught exception leaves the body as
        // "{}".
        try {
            jo.put("account", encrypt(account));
            jo.put("platform", platform);
            jo.put("time", time);
            jo.put("version", version);
            jo.put("sign", sign);
            jo.put("signMsg", signMsg);
            jo.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    private static String getCommReqParams(String account) {
        return getCommReqParams(account, "", "");
    }

    // Prints the MD5 token and the exact string it came from, for a fixed sample account, using
    // formatParams the same way getCommReqParams does.
    public static void main(String[] args) throws JSONException {

        long time = System.currentTimeMillis();
        String params = String.format(Locale.getDefault(), formatParams, "13800000000@mail.example", "Android", "YOUR_SECRET_KEY", time, "v1.0", "测试用户", "");
        System.out.println(MD5Format.string2MD5(params));
        System.out.println(params);
    }

    // AES in ECB mode with PKCS5 padding, output in Base64 without line breaks. The UTF-8 key
    // bytes must be 16, 24 or 32 long, or init throws. Padding rounds up to the next 16-byte block
    // and adds a full block when the input is already a multiple of 16: an 11-byte phone number
    // gives 16 bytes (24 Base64 chars), and a 16-byte input gives 32 bytes (44 chars).
    private static String encrypt(String content) throws Exception {
        String key = "YOUR_AES_KEY_16B";
        byte[] raw = key.getBytes("utf-8");
        SecretKeySpec skey = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//"算法/模式/补码方式"
        cipher.init(Cipher.ENCRYPT_MODE, skey);
        byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    // An alias lookup is needed when any one of passport, phone number or alias is missing.
    private static boolean isNeedUpdateAlias(Account account) {
        return TextUtils.isEmpty(account.getPassPort())
                || TextUtils.isEmpty(account.getPhoneNum())
                || TextUtils.isEmpty(account.getAlias());
    }

    // Returns true only when a lookup ran and came back empty. The sender-name pull below runs in
    // every case, and everything here blocks the calling thread.
    public static boolean updateRemoteAliasAndAccountName(Account account, AccountLoginActivity.LoginType logType) {
        boolean unCatch = false;
        if (isNeedUpdateAlias(account)) {
            String psd = AccountManager.getInstance().getAccountPassword(BaseApp.app, account);
            // The lookup uses the first element of SplitEmailUtil.splitEmail for the address,
            // together with the stored password.
            String alias = GetAliasTask.queryAliasSync(logType, SplitEmailUtil.splitEmail(account.getEmail())[0], psd);
            LogicLog.i("accountRemoteInfo", "通过别名接口获取账号信息：" + alias);
            unCatch = TextUtils.isEmpty(alias);
            if (!unCatch) {
                updateAccountInfo(account, alias);
            }
        }
        getAccountNameFromWeb(account);
        return unCatch;
    }

    private static void getAccountNameFromWeb(Account account) {
        String accountSenderName = getAccountSendNameSync(account);
        if (accountSenderName == null) {
            ToastUtils.showShort("发件人姓名同步失败");
        }
    }

    // Parses "value,type" pairs separated by ";". Type 2 sets the phone number, 0 the alias, 3 the
    // passport and 5 setNiceNum; other types and pairs without a type are ignored. A later pair of
    // the same type overwrites an earlier one, so "111,2;abc,0;p,3" sets phone 111, alias abc and
    // passport p.
    private static void updateAccountInfo(Account account, String aliasResult) {
        String[] aliasArr = aliasResult.split(";");
        // String.split always yields at least one element, so this is always true, and persistence
        // below runs even when no pair matched.
        if (aliasArr.length > 0) {
            for (int i = 0; i < aliasArr.length; i++) {
                if (TextUtils.isEmpty(aliasArr[i])) {
                    continue;
                }
                String[] data = aliasArr[i].split(",");
                if (data.length >= 2 && "2".equals(data[1])) {
                    account.setPhoneNum(data[0]);
                }
                if (data.length >= 2 && "0".equals(data[1])) {
                    account.setAlias(data[0]);
                }
                if (data.length >= 2 && "3".equals(data[1])) {
                    account.setPassPort(data[0]);
                }
                if (data.length >= 2 && "5".equals(data[1])) {
                    account.setNiceNum(data[0]);
                }
            }
            Preferences preference = Preferences.getPreferences(AppInfo.getApp());
            // Writes the updated alias and passport back to preferences under the account's UUID.
            account.updateAliasAndPassPort(preference, account.getUuid());
        }
    }
}
