/*
 * Runs automatic re-login and session keep-alive against the app server, reporting each outcome to
 * a caller-supplied Handler as LOADING_LOGIC_SUCCESS, LOADING_LOGIC_FAIL or NOT_AUTO_LOGIN.
 * Password login reads the stored mobile and secret password from the "auto_login_sp" preferences
 * and posts a "/login" request whose parsed reply reaches ssoHandler. One-key login first gets a
 * token from AuthnHelper and posts it, with the reply reaching oneKeyHandler. dealSso uses the
 * last login time saved in "sso_login_info" to choose between a keep-alive, a full re-login, or
 * nothing. The request methods set mHandler, mUuid, autoLoginMobile, secretPwd and mStartTime, and
 * the handlers read them later, so a second request sent before the first reply overwrites what
 * that reply is checked against.
 */
package com.valvalio.ech.woxin.logic.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.IMSInfo;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.parse.LoginJsonResolver;
import com.valvalio.ech.woxin.ui.parse.SsoAgainResolver;
import com.valvalio.ech.woxin.ui.parse.ValidResolver;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.Base64;
import com.valvalio.ech.woxin.utils.EncryptGZipUtils;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.PushHelper;
import com.valvalio.ech.woxin.utils.Util;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
import com.evrerel.universalapp.sdk.LoginCallback;
import com.evrerel.universalapp.sdk.LoginManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.networkbench.agent.impl.NBSAppAgent;
import com.calnenix.mobile.analytics.CalnenixDataCollector;
import com.lanvovia.bdpush.BaiduPushTools;
import com.lanvovia.bdpush.BindInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Holds the login state in instance fields and gets its network replies through anonymous
 * Handlers. Each Handler is bound to the Looper of the thread that constructs this object, so it
 * must be built on a thread that has a Looper, such as the main thread.
 */
@SuppressLint("HandlerLeak")
public class SsoLoginLogic {

    /**
     * These values are passed to AuthnHelper.init in the constructor. That must happen before
     * dealOneKeyLogin asks the helper for a token.
     */
    private static final String HY_APP_ID = "YOUR_HY_APP_ID";
    private static final String HY_APP_KEY = "YOUR_HY_APP_KEY";

    /** 自动登录成功 */
    public static final int LOADING_LOGIC_SUCCESS = 0x455;

    /** 自动登录失败（手动登录） */
    public static final int LOADING_LOGIC_FAIL = 4436;

    /** 不需要自动登录 */
    public static final int NOT_AUTO_LOGIN = 8872;

    /** 保活间隔时间：25分钟 */
    public static final int SSO_AGAIN_LOGIN_TIME = 25 * 60 * 1000;

    /** 故障上报时间：10分钟 */
    public static final int FAULT_REPORT_TIME = 10 * 60 * 1000;
    public static final String tag = "SsoLoginLogic";
    private Context mContext;
    private SharedPreferences sp;
    /**
     * The caller's result Handler, replaced by each public request method. All success, fail and
     * not-auto-login results are sent here.
     */
    private Handler mHandler;
    private SharedPreferences mAutoLoginSp;
    private AuthnHelper mAuthnHelper;
    /**
     * A fresh random UUID for each password login, sent encrypted with the request. ssoHandler
     * accepts the reply only if the uuid it carries decrypts back to this exact value.
     */
    private String mUuid;
    /**
     * The stored mobile and password are loaded by the request methods. ssoHandler compares them
     * with the reply and copies them into the accepted UserBean.
     */
    private String autoLoginMobile;
    private String secretPwd;
    private long mStartTime;// 记录开始时间
    private String mLoginType;

    /**
     * Opens both preference files and sets up the shared AuthnHelper instance once, so the later
     * methods can use them without null checks beyond the ones they already have.
     */
    public SsoLoginLogic(Context context) {
        this.mContext = context;
        sp = mContext.getSharedPreferences("sso_login_info", Context.MODE_PRIVATE);
        mAutoLoginSp = mContext.getSharedPreferences("auto_login_sp", Context.MODE_PRIVATE);
        mAuthnHelper = AuthnHelper.getInstance(mContext);
        mAuthnHelper.setDebugMode(true);
        mAuthnHelper.init(HY_APP_ID, HY_APP_KEY);
    }

    /**
     * Handles replies to password logins, and also the token failures that dealOneKeyLogin routes
     * here. In every case it turns the parser's message into one of the caller-facing codes.
     */
    private Handler ssoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, String> map = new HashMap<String, String>();
            switch (msg.what) {
            case LoginJsonResolver.LOGIN_JSON_VALUE:
                MyLog.d("ssoLogin", "sso登录成功");
                String uuid = null;
                if (msg.obj != null && msg.obj instanceof UserBean) {
                    UserBean bean = (UserBean) msg.obj;
                    if (!TextUtils.isEmpty(bean.getUuid())) {
                        // The reply's uuid is Base64-decoded, then DES-decoded with its own key,
                        // and read as UTF-8. If it is empty, uuid stays null.
                        byte[] orgByte = Base64.decode(bean.getUuid());
                        try {
                            uuid = new String(EncryptGZipUtils.desDecode("0203", orgByte), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // Rejects a reply that does not echo this request's uuid. A missing uuid
                    // (null) never equals mUuid, so it also ends in LOADING_LOGIC_FAIL.
                    if (!mUuid.equals(uuid)) {
                        mHandler.sendEmptyMessage(LOADING_LOGIC_FAIL);
                        return;
                    }
                    // Success is reported only when both stored credentials are non-empty.
                    // Otherwise no result reaches mHandler, but tracking, push registration and
                    // SIM sync below still run.
                    if (!TextUtils.isEmpty(autoLoginMobile) && !TextUtils.isEmpty(secretPwd)) {
                        if (!autoLoginMobile.equals(bean.getMobile())) {
                            mHandler.sendEmptyMessage(LOADING_LOGIC_FAIL);
                            return;
                        }
                        // The stored credentials overwrite the reply's. Login state 1 marks a
                        // password login, and dealSso later reads it to choose the re-login route.
                        bean.setMobile(autoLoginMobile);
                        bean.setSecretPwd(secretPwd);
                        bean.setClientLoginState(1);
                        MainApplication.userBean = bean;
                        // Resetting the saved time restarts the dealSso clock, so the next
                        // keep-alive is due only after FAULT_REPORT_TIME.
                        saveSSOLoginTime(System.currentTimeMillis());
                        mHandler.sendEmptyMessage(LOADING_LOGIC_SUCCESS);
                        // The callbacks are empty, so this secondary login's result never affects
                        // what the caller was told.
                        LoginManager.getInstance().login(MainApplication.getIns().getMainAppMobile(),
                                new LoginCallback() {

                                    @Override
                                    public void onFailed(String arg0, String arg1) {
                                    }

                                    @Override
                                    public void onSuccess() {
                                    }
                                });
                    }
                    NBSAppAgent.setUserIdentifier(bean.getMobile());
                }
                // WT.nv is the elapsed milliseconds since mStartTime. For example, a start at 1000
                // and a reply at 3500 give "2500".
                map.put("WT.nv", String.valueOf(System.currentTimeMillis() - mStartTime));
                map.put("WT.bh", "denglu");
                wTEvent(map, "自动登录", "服务密码登录", "99");
                //推送注册
                PushHelper.regDevice();
                //同步信息
                sendSimInfo();
                break;
            // Parser errors, network errors and timeouts are all reported to the caller the same
            // way, as LOADING_LOGIC_FAIL, and tracked with outcome "-99".
            case LoginJsonResolver.LOGIN_ERROR_CODE:
            case HttpJsonResolver.NET_ERR:
            case HttpJsonResolver.NET_TIME_OUT:
                MyLog.d("ssoLogin", "sso登录失败");
                mHandler.sendEmptyMessage(LOADING_LOGIC_FAIL);
                map.put("WT.bh", "denglu");
                wTEvent(map, "自动登录", "服务密码登录", "-99");
                break;
            }
        }
    };
    /**
     * Handles one-key login replies. There is no uuid or mobile check here: any UserBean reply is
     * accepted, marked with login state 2 and reported as success.
     */
    private Handler oneKeyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, String> map = new HashMap<String, String>();
            switch (msg.what) {
            case LoginJsonResolver.LOGIN_JSON_VALUE:
                if (msg.obj != null && msg.obj instanceof UserBean) {
                    UserBean bean = (UserBean) msg.obj;
                    bean.setClientLoginState(2);
                    MainApplication.userBean = bean;
                    saveSSOLoginTime(System.currentTimeMillis());
                    mHandler.sendEmptyMessage(LOADING_LOGIC_SUCCESS);
                    LoginManager.getInstance().login(MainApplication.getIns().getMainAppMobile(),
                            new LoginCallback() {

                                @Override
                                public void onFailed(String arg0, String arg1) {
                                }

                                @Override
                                public void onSuccess() {
                                }
                            });
                    NBSAppAgent.setUserIdentifier(bean.getMobile());
                }
                map.put("WT.nv", String.valueOf(System.currentTimeMillis() - mStartTime));
                map.put("WT.bh", "denglu");
                wTEvent(map, "自动登录", "一键登录", "99");
                //推送注册
                PushHelper.regDevice();
                //同步信息
                sendSimInfo();
                break;
            case LoginJsonResolver.LOGIN_ERROR_CODE:
            case HttpJsonResolver.NET_ERR:
            case HttpJsonResolver.NET_TIME_OUT:
                MyLog.d("ssoLogin", "sso登录失败");
                mHandler.sendEmptyMessage(LOADING_LOGIC_FAIL);
                map.put("WT.bh", "denglu");
                wTEvent(map, "自动登录", "一键登录", "-99");
                break;
            }
        }
    };

    /** 登录保活 */
    private Handler ssoAgainHandler = new Handler() {

        // Only a successful keep-alive refreshes the saved login time. Other replies are ignored,
        // so the next dealSso call tries again, and once 25 minutes have passed it escalates to a
        // full re-login.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case SsoAgainResolver.SSO_AGAIN_SUC:
                MyLog.d("ssoLogin", "SSO_AGAIN_SUC 报活成功!");
                saveSSOLoginTime(System.currentTimeMillis()); // 保存sso保活请求时间
                break;
            }
        }
    };

    /** 登录保有效性验证 */
    private Handler validHandler = new Handler() {

        // The one message code handled here sends LOADING_LOGIC_FAIL to the handler set by
        // sendValidReq. All other codes produce no result.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 15424:
                MyLog.d("ssoLogin", "valid成功!");
                mHandler.sendEmptyMessage(LOADING_LOGIC_FAIL);
                break;
            }
        }
    };

    /**
     * commit() writes synchronously, so getSSOLoginTime sees the new value as soon as this
     * returns.
     */
    public void saveSSOLoginTime(long time) {
        if (mContext != null && sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("sso_login_time", time);
            editor.commit();
        }
    }

    /**
     * Returns 0 when no time was ever saved. In dealSso that makes the interval equal to the
     * current epoch milliseconds, far beyond 25 minutes, so a full re-login is chosen. Returns -1
     * only when the context or preferences are missing.
     */
    public long getSSOLoginTime() {
        if (mContext != null && sp != null) {
            return sp.getLong("sso_login_time", 0);
        } else {
            return -1;
        }
    }

    /** 单点登录 */
    public void sendSSOLogicReq(Handler handler) {
        // mHandler is assigned first so that even the early NOT_AUTO_LOGIN exits reach this
        // caller.
        mHandler = handler;
        if (mAutoLoginSp != null) {
            autoLoginMobile = mAutoLoginSp.getString("loginMobile", "");
        }
        MyLog.d("ssoLogin", "autoLoginMobile =" + autoLoginMobile);
        // Auto-login needs both a stored mobile and a password stored under the key
        // "<mobile>_secretPwd". If either is empty, the caller is sent NOT_AUTO_LOGIN.
        if (!TextUtils.isEmpty(autoLoginMobile)) {
            if (mAutoLoginSp != null) {
                secretPwd = mAutoLoginSp.getString(autoLoginMobile + "_secretPwd", "");
            }
            if (TextUtils.isEmpty(secretPwd)) {
                mHandler.sendEmptyMessage(NOT_AUTO_LOGIN);
                return;
            } else {
                // 清空单点登录的cookie
                CookieSyncManager.createInstance(mContext);
                // Clears all WebView cookies, so the new login does not carry cookies left from an
                // earlier session.
                if (CookieManager.getInstance().hasCookies()) {
                    CookieManager.getInstance().removeAllCookie();
                }
                // The device code is "channelId_userId" from the push binding, or an empty string
                // when there is no binding.
                BindInfo bindInfo = BaiduPushTools.getBindInfo(mContext);
                // The UUID is DES-encoded with its own key, Base64-encoded, and sent as the dt
                // parameter. ssoHandler later checks that the reply carries it back.
                mUuid = UUID.randomUUID().toString();
                String encryptUuid = null;
                try {
                    encryptUuid = Base64.encode(EncryptGZipUtils.desEncode("0202", mUuid.getBytes("UTF-8")));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // The template slots @1 to @5 line up with the arguments that follow: mobile,
                // password, device code, current time in milliseconds, and the encrypted uuid.
                String jsonParamString = HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"lnU\",\"m\":\"@1\",\"p\":\"@2\",\"deviceCode\":\"@3\",\"t\":\"@4\",\"dt\":\"@5\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]",
                        autoLoginMobile, secretPwd, bindInfo == null ? "" : bindInfo.getChannelId() + "_"
                                + bindInfo.getUserId(), String.valueOf(System.currentTimeMillis()), encryptUuid);
                LoginJsonResolver jsonResolver = new LoginJsonResolver(ssoHandler);
                HttpRequestClient.postMyServer(mContext, jsonParamString, jsonResolver);
            }
        } else {
            mHandler.sendEmptyMessage(NOT_AUTO_LOGIN);
            return;
        }
    }

    /** 登录保活 */
    private void sendSsoCtivateReq() {
        // Without a network nothing is sent and the saved time stays unchanged, so a later dealSso
        // call retries.
        if (!HttpUtils.isNetOK()) {
            return;
        }
        HttpRequestClient.postMyServer(mContext, "jsonParam=[{\"dynamicURI\":\"/ssoActivate\",\"dynamicParameter\":{\"method\":\"ssoActivate\"},\"dynamicDataNodeName\":\"ssoActivate\"}]", new SsoAgainResolver(
                ssoAgainHandler));
    }

    /** 登录保活有效性验证 */
    private void sendValidReq(Handler handler) {
        // The caller's handler is stored even when there is no network. In that case nothing is
        // posted and the caller gets no result.
        mHandler = handler;
        if (HttpUtils.isNetOK()) {
            HttpRequestClient.postMyServer(mContext, "jsonParam=[{\"dynamicURI\":\"/session\",\"dynamicParameter\":{\"method\":\"valid\"},\"dynamicDataNodeName\":\"session_node\"}]", new ValidResolver(
                    validHandler));
        } else {
            MyLog.d("ssoLogin", "sendValidReq 网络异常!");
        }
    }

    /** 处理单点登录 */
    public void dealSso(Handler handler) {
        // Does nothing unless the app is logged in. The later code also reads
        // MainApplication.userBean.
        if (!MainApplication.getIns().isLogin()) {
            return;
        }
        String mobile = MainApplication.getIns().getMainAppMobile();
        MyLog.d("ssoLogin", "autoLoginMobile =" + mobile);
        // With no mobile number, a session validity check is sent instead of any login.
        if (TextUtils.isEmpty(mobile)) {
            MyLog.d("ssoLogin", "sendValidReq(mHandler) 发送保存sso请求");
            sendValidReq(handler);
            return;
        }
        // Worked cases: 5 minutes since the last login does nothing, 15 minutes sends a
        // keep-alive, and 30 minutes re-logs in. Exactly 10 minutes does nothing, and exactly 25
        // minutes still sends a keep-alive.
        long loginInterval = System.currentTimeMillis() - getSSOLoginTime();
        if (loginInterval > FAULT_REPORT_TIME && loginInterval <= SSO_AGAIN_LOGIN_TIME) {
            MyLog.d("ssoLogin", "sendSsoCtivateReq() 发送sso报活请求");
            sendSsoCtivateReq(); // 发送sso报活请求
            return;
        }
        if (loginInterval > SSO_AGAIN_LOGIN_TIME) {
            MyLog.d("ssoLogin", "sendSSOLogicReq(mHandler) 发送sso请求");
            // The route follows the state set by the handler that accepted the last login: 1 for
            // password, 2 for one-key. Any other state sends no request and no result.
            if (MainApplication.userBean.getClientLoginState() == 1) {
                sendSSOLogicReq(handler); // 发送sso请求
            } else if (MainApplication.userBean.getClientLoginState() == 2) {
                sendSSOLogicOneKeyReq(handler);
            }
        }
    }

    /** 自动登录：单点登录或一键登录 */
    public void sendSSOLogicOneKeyReq(Handler handler) {
        // A stored mobile takes precedence and leads to a password login. Without one, one-key
        // login is tried only when auto-login is enabled.
        mHandler = handler;
        if (mAutoLoginSp != null) {
            mLoginType = mAutoLoginSp.getString("last_login_type", "one_key_login");
        }
        if (mAutoLoginSp != null) {
            autoLoginMobile = mAutoLoginSp.getString("loginMobile", "");
        }
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(autoLoginMobile)) {
            if (mAutoLoginSp != null) {
                secretPwd = mAutoLoginSp.getString(autoLoginMobile + "_secretPwd", "");
            }
            if (TextUtils.isEmpty(secretPwd)) {
                mHandler.sendEmptyMessage(NOT_AUTO_LOGIN);
                return;
            } else {
                // Tracked with outcome "21" before the request is sent. This path's reply goes to
                // ssoHandler, so it gets the uuid and mobile checks.
                wTEvent(map, "自动登录", "服务密码登录", "21");
                // 清空单点登录的cookie
                CookieSyncManager.createInstance(mContext);
                if (CookieManager.getInstance().hasCookies()) {
                    CookieManager.getInstance().removeAllCookie();
                }
                BindInfo bindInfo = BaiduPushTools.getBindInfo(mContext);
                mUuid = UUID.randomUUID().toString();
                String encryptUuid = null;
                try {
                    encryptUuid = Base64.encode(EncryptGZipUtils.desEncode("0202", mUuid.getBytes("UTF-8")));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                String jsonParamString = HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"lnU\",\"m\":\"@1\",\"p\":\"@2\",\"deviceCode\":\"@3\",\"t\":\"@4\",\"dt\":\"@5\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]",
                        autoLoginMobile, secretPwd, bindInfo == null ? "" : bindInfo.getChannelId() + "_"
                                + bindInfo.getUserId(), String.valueOf(System.currentTimeMillis()), encryptUuid);
                LoginJsonResolver jsonResolver = new LoginJsonResolver(ssoHandler);
                // Setting the start time here lets ssoHandler report the request round-trip as
                // WT.nv.
                mStartTime = System.currentTimeMillis();
                HttpRequestClient.postMyServer(mContext, jsonParamString, jsonResolver);
            }
        } else {
            // 只有自动登录开启，免手机号的情况下，才可以一键登录
            if (!MainApplication.getIns().getLockPatternUtils().isAutoLogin()) {
                mHandler.sendEmptyMessage(NOT_AUTO_LOGIN);
                return;
            } else {
                // 清空单点登录的cookie
                CookieSyncManager.createInstance(mContext);
                if (CookieManager.getInstance().hasCookies()) {
                    CookieManager.getInstance().removeAllCookie();
                }
                wTEvent(map, "自动登录", "一键登录", "21");
                dealOneKeyLogin();
            }
        }
    }

    /** 一键登录 */
    private void dealOneKeyLogin() {
        Map<String, String> map = new HashMap<String, String>();
        wTEvent(map, "自动登录", "一键登录令牌获取", "23");
        // The start time is taken before the token request, so WT.nv covers both the token fetch
        // and the server login.
        mStartTime = System.currentTimeMillis();
        mAuthnHelper.getTokenImp("3", new TokenListener() {

            @Override
            public void onGetTokenComplete(JSONObject token) {
                Map<String, String> map = new HashMap<String, String>();
                if (token != null && token.has("resultCode")) {
                    // Continues only when resultCode matches the success value compared here and a
                    // token is present. Any other result is a failure.
                    if ("103000".equals(token.optString("resultCode")) && token.has("token")) {
                        wTEvent(map, "自动登录", "一键登录令牌获取成功", "24");

                        final String hySsoToken = token.optString("token");
                        // Posting to oneKeyHandler builds and sends the request on that handler's
                        // Looper thread, not on the thread that delivered the token callback.
                        oneKeyHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                BindInfo bindInfo = BaiduPushTools.getBindInfo(mContext);
                                // The m slot gets the fixed value "androidOneKeyLogin", t gets the
                                // token, and deviceCode gets the push binding string or an empty
                                // string.
                                String jsonParamString = HttpUtils.replace(
                                        "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"cpOnkeyLn\",\"m\":\"@1\",\"t\":\"@2\",\"deviceCode\":\"@3\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]", "androidOneKeyLogin",
                                        hySsoToken,
                                        bindInfo == null ? "" : bindInfo.getChannelId() + "_"
                                                + bindInfo.getUserId());
                                LoginJsonResolver jsonResolver = new LoginJsonResolver(oneKeyHandler);
                                HttpRequestClient.postMyServer(mContext, jsonParamString, jsonResolver);
                            }
                        });
                    } else {
                        wTEvent(map, "自动登录", "一键登录令牌获取失败", "-24");
                        // A token failure is sent through ssoHandler's error case. The caller
                        // therefore gets LOADING_LOGIC_FAIL, and the event is tracked under the
                        // password-login label with "-99".
                        ssoHandler.sendEmptyMessage(LoginJsonResolver.LOGIN_ERROR_CODE);
                    }
                } else {
                    wTEvent(map, "自动登录", "一键登录令牌获取失败", "-24");
                    ssoHandler.sendEmptyMessage(LoginJsonResolver.LOGIN_ERROR_CODE);
                }
            }
        });
    }

    /** 处理服务密码登录 */
    private void dealServiceLogin() {
        // Neither sets mHandler nor generates a uuid, so mHandler must already be set by an
        // earlier request method. Its reply also reaches ssoHandler, which compares the reply's
        // uuid with whatever mUuid holds from that earlier call.
        if (mAutoLoginSp != null) {
            autoLoginMobile = mAutoLoginSp.getString("loginMobile", "");
        }
        MyLog.d("ssoLogin", "autoLoginMobile =" + autoLoginMobile);
        if (TextUtils.isEmpty(autoLoginMobile)) {
            mHandler.sendEmptyMessage(NOT_AUTO_LOGIN);
            return;
        }
        if (mAutoLoginSp != null) {
            secretPwd = mAutoLoginSp.getString(autoLoginMobile + "_secretPwd", "");
        }
        if (TextUtils.isEmpty(secretPwd)) {
            mHandler.sendEmptyMessage(NOT_AUTO_LOGIN);
            return;
        } else {
            // 清空单点登录的cookie
            CookieSyncManager.createInstance(mContext);
            if (CookieManager.getInstance().hasCookies()) {
                CookieManager.getInstance().removeAllCookie();
            }
            BindInfo bindInfo = BaiduPushTools.getBindInfo(mContext);
            String jsonParamString = HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"lnU\",\"m\":\"@1\",\"p\":\"@2\",\"deviceCode\":\"@3\",\"t\":\"@4\",\"dt\":\"@5\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]", autoLoginMobile,
                    secretPwd, bindInfo == null ? "" : bindInfo.getChannelId() + "_" + bindInfo.getUserId(),
                    String.valueOf(System.currentTimeMillis()));
            LoginJsonResolver jsonResolver = new LoginJsonResolver(ssoHandler);
            HttpRequestClient.postMyServer(mContext, jsonParamString, jsonResolver);
        }
    }

    /**
     * Adds the shared tracking fields to the caller's map and sends a custom event. The mobile
     * comes from the logged-in user, or else from the cached "myCellPhone", or is left out. Any
     * exception is swallowed, so tracking failures never break the login flow.
     */
    public static void wTEvent(Map<String, String> map, String si_n, String si_s, String si_x) {
        try {
            if (MainApplication.getIns().isLogin()) {
                map.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            } else if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))) {
                map.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
            }
            map.put("WT.cid", NetWorkUtil.getImei());
            map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            // si_n is optional, while si_s and si_x are always written, even when null.
            if (si_n != null) {
                map.put("WT.si_n", si_n);
            }
            map.put("WT.si_s", si_s);
            map.put("WT.si_x", si_x);
            map.put("WT.plat", "ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent("yijiandenglu", "click", map);
        } catch (Exception e) {
        }
    }
    /**同步IMEI和IMSI*/
    public void sendSimInfo(){
    	// Does nothing when no SIM information is available.
    	IMSInfo info = Util.getImsi(mContext);
    	if(info != null){
    		// Both IMEIs and both IMSIs are sent comma-joined. For example, imei_1 "A" and imei_2
    		// "B" give "A,B".
    		String jsonParamString = HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/simCardInfo\",\"dynamicParameter\":{\"method\":\"saveSimCardInfo\",\"imei\":\"@1\",\"imsi\":\"@2\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]",
                    info.imei_1+","+info.imei_2, info.imsi_1+","+info.imsi_2);
            // The response is handled by a default JsonHttpResponseHandler, so its result does not
            // affect the login outcome.
            HttpRequestClient.postMyServer(mContext, jsonParamString, new JsonHttpResponseHandler());
            Map<String, String> map = new HashMap<String, String>();
            map.put("WT.imei1", info.imei_1);
            map.put("WT.imei2", info.imei_2);
            Util.wTEvent(map, "登录", "denglu");
    	}
    }
}
