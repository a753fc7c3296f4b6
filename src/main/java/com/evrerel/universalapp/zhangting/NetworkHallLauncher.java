/*
 * Opens the network hall web page for a logged-in user. openGatewayHome first runs checkLogin,
 * which succeeds at once when PersonalInfo reports a login and otherwise attempts a registration
 * login with AppConstant.USER_PHONE through LoginInsideService. Only after a successful check does
 * openNetworkHall run: it picks the host for the current environment, appends user, session,
 * phone, province, channel and env query parameters, and starts IndexWebViewActivity with the
 * resulting URL. initBridge separately registers the login bridge handles.
 */
package com.evrerel.universalapp.zhangting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.sdk.LoginCallback;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.webview.IndexWebViewActivity;

public class NetworkHallLauncher {


    /**
     * Reports the outcome of checkLogin to its caller.
     */
    private interface LoginResultCallback {
        void onSuccess();

        void onFail();
    }

    private static NetworkHallLauncher instance;
    private final static MyLogger logger = MyLogger.getLogger(NetworkHallLauncher.class.getSimpleName());


    /**
     * Lazily creates the shared instance, taking the class lock only while none exists yet.
     */
    public static NetworkHallLauncher getInstance() {
        if (instance == null) {
            synchronized (NetworkHallLauncher.class) {
                if (instance == null) {
                    instance = new NetworkHallLauncher();
                }
            }
        }
        return instance;
    }


    public void openNetworkHall(Context context) {

        String domain = "";

        // An ENV of "test" selects the test host; any other value selects the production host.
        if ("test".equals(AppConstant.ENV)) {
            domain = "https://test.networkhall.example:10443/digitalhome/networkHall/";
        } else {
            domain = "https://base.networkhall.example/digitalhome/networkHall/";
        }

        Uri.Builder builder = Uri.parse(domain).buildUpon();

        String passId = PersonalInfo.getInstance().getPassId();
        String sid = CommonResource.getInstance().getSessionId();
        String phone = PersonalInfo.getInstance().getPhoneNo();
        String pv = PersonalInfo.getInstance().getProvinceCodeStatic();

        // Every parameter is always appended, with an empty value when the source is missing, so
        // the page always receives each key; for example a missing phone still yields "mobile=" in
        // the query.
        if (!TextUtils.isEmpty(passId)) {
            builder.appendQueryParameter("userId", passId);
        } else {
            builder.appendQueryParameter("userId", "");
        }

        if (!TextUtils.isEmpty(sid)) {
            builder.appendQueryParameter("sid", sid);
        } else {
            builder.appendQueryParameter("sid", "");
        }

        if (!TextUtils.isEmpty(phone)) {
            builder.appendQueryParameter("mobile", phone);
        } else {
            builder.appendQueryParameter("mobile", "");
        }

        if (!TextUtils.isEmpty(pv)) {
            builder.appendQueryParameter("pv", pv);
        } else {
            builder.appendQueryParameter("pv", "");
        }

        if (!TextUtils.isEmpty(AppConstant.CHANNEL_ID)) {
            builder.appendQueryParameter("channelId", AppConstant.CHANNEL_ID);
        } else {
            builder.appendQueryParameter("channelId", "");
        }

        // The env flag follows the same test check as the host: 0 for test, 1 otherwise.
        if("test".equals(AppConstant.ENV)){
            builder.appendQueryParameter("env", "0");
        }else{
            builder.appendQueryParameter("env", "1");
        }


        String url = builder.toString();

        // With a null context the URL is built but nothing is launched.
        if (context != null) {
            Intent intent = new Intent(context, IndexWebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    public void checkLogin(final LoginResultCallback callback) {
        if (callback == null) {
            return;
        }

        try {
            // A user who is already logged in succeeds without any registration call.
            if (PersonalInfo.getInstance().isLogin()) {
                callback.onSuccess();
                return;
            }
            // Without a configured phone number there is nothing to log in with, so the check
            // fails immediately.
            if (TextUtils.isEmpty(AppConstant.USER_PHONE)) {
                callback.onFail();
                return;
            }

            // The outcome arrives later through LoginCallback and is passed to the caller's
            // callback.
            LoginInsideService.getInstance().registerLogin(AppConstant.USER_PHONE, new LoginCallback() {
                @Override
                public void onFailed(String code, String error) {
                    callback.onFail();
                }

                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 注册BridgeHandle
     */
    public void initBridge() {
        LoginInsideService.getInstance().initBridgeHandle();
    }

    public void openGatewayHome(final Context context) {
        // A failed login check is only logged; the page is opened only on success.
        checkLogin(new LoginResultCallback() {
            @Override
            public void onSuccess() {
                NetworkHallLauncher.getInstance().openNetworkHall(context);
            }

            @Override
            public void onFail() {
                logger.e("startGatewayHome  onFail");
            }
        });
    }

}
