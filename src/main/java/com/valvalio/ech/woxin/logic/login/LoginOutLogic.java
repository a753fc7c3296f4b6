/*
 * Logs the user out on the server and wipes local login state. dealLoginOut asks for confirmation,
 * then sendLoginOut posts the logOut request through LoginOutJsonResolver. On success the resolver
 * calls clearUserBean, which drops the global user, the session and stored cookies, and the cached
 * login mobile. Results reach the Handler given at construction as LOGIN_OUT_SUCCESS,
 * LOGIN_OUT_FAIL or NET_ERR. A request started by sendLoginOut can be cancelled with
 * cannelLogOutReq.
 */
package com.valvalio.ech.woxin.logic.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.cookie.CookieManager;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.PreferenceUtil;
import com.valvalio.ech.woxin.utils.PushHelper;
import com.valvalio.ech.woxin.youzan.OkhttpHelper;
import com.loopj.android.http.RequestHandle;
import com.youzan.androidsdk.YouzanSDK;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 注销登录逻辑类
 */
public class LoginOutLogic {
    private Context mContext;
    private Handler mHandler;
    private LoginOutJsonResolver loginOutJsonResolver;
    private Dialog dialog;
    private RequestHandle loginOutRequestHandle;
    private SharedPreferences mAutoLoginSp;
    private SharedPreferences.Editor mAutoLoginSpEd;

    public LoginOutLogic(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
        // auto_login_sp is a separate store from LoginLogic's login_info. Its editor is created
        // once here and reused by every clearUserBean call.
        mAutoLoginSp = mContext.getSharedPreferences("auto_login_sp", Context.MODE_PRIVATE);
        mAutoLoginSpEd = mAutoLoginSp.edit();
    }

    /**
     * No loading dialog and no saved request handle, so cannelLogOutReq cannot cancel this
     * request. Offline, NET_ERR is sent at once.
     */
    public synchronized void sendSsoLoginOut() {
        if (HttpUtils.isNetOK()) {
            loginOutJsonResolver = new LoginOutJsonResolver(mHandler);
            HttpRequestClient
                    .postMyServer(mContext,
                            "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"logOut\"},\"dynamicDataNodeName\":\"logout_node\"}]",
                            loginOutJsonResolver);
        }else{
            mHandler.sendEmptyMessage(HttpJsonResolver.NET_ERR);
        }
    }

    // 注销登录
    public synchronized void sendLoginOut() {
        if (HttpUtils.isNetOK()) {
            // Here the resolver is built with the Context and given a dialog text, and the request
            // handle is kept so that cannelLogOutReq can cancel it.
            loginOutJsonResolver = new LoginOutJsonResolver(mHandler, mContext);// 初始化请求json数据解析类
            loginOutJsonResolver.setDialogTxt(R.string.login_out_txt);// 设置加载框的文案
            loginOutRequestHandle = HttpRequestClient
                    .postMyServer(mContext,
                            "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"logOut\"},\"dynamicDataNodeName\":\"logout_node\"}]",
                            loginOutJsonResolver);
        } else {
            // When offline, this path imitates a running logout: the dialog is shown, 99999 goes
            // to the caller at once, and one second later the tip appears and the dialog closes.
            dialog = DialogUtil.showLoadingDialog(mContext, R.string.login_out_txt);
            mHandler.sendEmptyMessage(99999);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainApplication.getIns().tip("登录注销失败,亲,请检查网络设置.");
                    DialogUtil.dismiss(dialog);
                }
            }, 1000L);
        }
    }

    /**
     * 清除恢复原样
     */
    public void clearUserBean() {
        // The Youzan logout reads the user's mobile, so it must run before userBean is set to null
        // below. Its HTTP callback ignores both success and failure.
        if (YouzanSDK.isReady() && MainApplication.userBean != null) {
            YouzanSDK.userLogout(mContext);
            // 退出有赞登录状态
            OkhttpHelper.LogOut(MainApplication.userBean.getMobile(), new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                }
            });
        }
        MainApplication.userBean = null;// 清除全局用户数据
        // Both session cookie fields are cleared, then the cookies kept through PreferenceUtil,
        // then every cookie in the app's own http.cookie CookieManager.
        Constant.Session.MIAN_COOKIE = null;
        Constant.Session.CMTOKENID_COOKIE = null;
        PreferenceUtil.getIns().removeLoginCookies();
        CookieManager.getInstance().removeAllCookie();
        // CookieSyncManager.createInstance must come before getInstance, which throws
        // IllegalStateException otherwise.
        CookieSyncManager.createInstance(mContext);
        CookieSyncManager.getInstance().startSync();
        // This is the WebView cookie store, which is separate from the http.cookie CookieManager
        // cleared above.
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.removeAllCookie();

        // 清除宿主缓存
        if (!TextUtils.isEmpty(ACache.get(mContext).getAsString("loginMobile"))) {
            // loginMobile is removed from ACache only when it is present; auto_login_sp is handled
            // the same way just below.
            ACache.get(mContext).remove("loginMobile");
        }
        if (mAutoLoginSp != null
                && !TextUtils.isEmpty(mAutoLoginSp.getString("loginMobile", ""))) {
            mAutoLoginSpEd.remove("loginMobile").commit();
        }
    }

    // 显示注销对话框
    public synchronized void dealLoginOut() {
        final DialogUtil.DialogParams dialogParams = new DialogUtil.DialogParams("您确定要注销登录吗?", mContext
                .getResources().getString(R.string.cancel), mContext.getResources().getString(
                R.string.ok));
        dialogParams.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogParams.dismiss();
                // This only posts the request. The WebView cookies and the push registration below
                // are cleared immediately, before the server replies.
                sendLoginOut();
                // 清除cookie
                CookieSyncManager.createInstance(mContext);
                if (android.webkit.CookieManager.getInstance().hasCookies()) {
                    android.webkit.CookieManager.getInstance().removeAllCookie();
                }
                PushHelper.unRegDevice();
            }
        });
        dialogParams.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogParams.dismiss();
            }
        });
        DialogUtil.showTwoButtonDialog(mContext, dialogParams);
    }

    public void cannelLogOutReq() {
        // The handle stays null until sendLoginOut has posted a request online, so cancelling
        // before that, or after sendSsoLoginOut, does nothing.
        if (loginOutRequestHandle != null) {
            loginOutRequestHandle.cancel(true);
        }
    }

    public class LoginOutJsonResolver extends HttpJsonResolver<JSONObject> {
        public LoginOutJsonResolver(Handler handler, Context context) {
            super(handler, context);
        }

        public LoginOutJsonResolver(Handler handler) {
            super(handler);
        }

        /**
         * The caller's handler gets these for a server reply, and NET_ERR for a request failure.
         */
        public static final int LOGIN_OUT_SUCCESS = 1;
        public static final int LOGIN_OUT_FAIL = 2;

        @Override
        public void onResponseSuccess(JSONObject result) {
            // If the result is null or logout_node is missing, no message is sent to the handler.
            if (result != null) {
                JSONObject jsonObject = JsonUtils.getJSONObject(result, "logout_node");
                if (jsonObject != null) {

                    String errorCode = JsonUtils.getString(jsonObject, "errorCode");
                    // In the test below, && binds tighter than ||. Success therefore means
                    // resultCode 1 with no errorCode, or any resultCode with errorCode "". For
                    // example, resultCode 0 with errorCode "" succeeds, while resultCode 1 with
                    // errorCode "E" fails.
                    int code = JsonUtils.getInteger(jsonObject, "resultCode");
                    String resultMsg = JsonUtils.getString(jsonObject, "errorMessage");
                    // 无错误码时视为注销成功
                    if (code == 1 && errorCode == null || (errorCode != null && errorCode.equals(""))) {
                        handler.sendEmptyMessage(LOGIN_OUT_SUCCESS);
                        // The success message is queued before clearUserBean runs, and the
                        // change_bg_color broadcast goes out only after local state has been
                        // cleared.
                        clearUserBean();
                        Constant.isGetFlowInfo = false;
                        mContext.sendBroadcast(new Intent("change_bg_color"));
                        return;
                    }
                    if (!TextUtils.isEmpty(resultMsg)) {
                        // The server's text is both carried in obj and shown as a tip.
                        handler.sendMessage(handler.obtainMessage(LOGIN_OUT_FAIL,
                                resultMsg));
                        MainApplication.getIns().tip(resultMsg);
                    } else {
                        handler.sendEmptyMessage(LOGIN_OUT_FAIL);
                        MainApplication.getIns().tip("登录注销失败");
                    }
                }
            }
        }

        @Override
        public void onCancel() {
            super.onCancel();
            // httpDialog is inherited from HttpJsonResolver; dismissing it here keeps the loading
            // dialog from outliving a cancelled request.
            DialogUtil.dismiss(httpDialog);
        }

        @Override
        public void onResponseFailed(int errorCode, String errorInfo, Throwable t) {
            // Both branches show the same fixed tip; errorInfo only decides whether NET_ERR
            // carries that text in obj.
            if (!TextUtils.isEmpty(errorInfo)) {
                handler.sendMessage(handler.obtainMessage(NET_ERR, errorInfo));
                MainApplication.getIns().tip("登录注销失败");
            } else {
                handler.sendEmptyMessage(NET_ERR);
                MainApplication.getIns().tip("登录注销失败");
            }
        }
    }
}
