/*
 * Registers the device with one vendor push service, reports its token to the app's server, and
 * routes a push's URL to an in-app page. init picks the service from Build.MANUFACTURER. The token
 * later given to regDevice(brand, token) is stored in default SharedPreferences, and regDevice()
 * and unRegDevice() read it back to resend it with an isLogOut flag of 0 or 1. jumpUrl(title, url)
 * opens the page only when a non-loading activity is current. Otherwise it parks the pair in two
 * static fields, which jumpUrl() later replays and clears.
 */
package com.valvalio.ech.woxin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.valvalio.ech.woxin.LoadingActivity;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.exception.AppManager;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.huawei.android.pushagent.api.PushManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class PushHelper {

    public static final String MEI_ZU = "meizu";
    public static final String XIAO_MI = "xiaomi";
    public static final String HUA_WEI = "huawei";


    private static final String MEIZU_APP_ID = "YOUR_MEIZU_APP_ID";
    private static final String MEIZU_APP_KEY = "YOUR_MEIZU_APP_KEY";

    private static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    private static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    private static final String TAG = "PushHelper";

    /**
     * Pending jump saved while no usable activity is current; null means nothing is pending, and
     * jumpUrl() resets both fields after replaying them.
     */
    private static String mPreJumpUrl;
    private static String mPreJumpTitle = "";

    public static void init() {
        Context context = MainApplication.getIns().getApplicationContext();
        // Huawei is matched by substring on the lowercased manufacturer, but Xiaomi and Meizu only
        // by whole case-insensitive equality; every other maker falls back to the Xiaomi service.
        if (Build.MANUFACTURER.toLowerCase().contains(HUA_WEI)) {
            initHuaWeiPush(context);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {//小米
            initXiaoMiPush(context);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("Meizu")) {//魅族
            initMeiZuPush(context);
        } else {
            Log.i(TAG, "Not xiaomi, huawei, meizu phone");
            initXiaoMiPush(context);
        }
    }


    private static void initHuaWeiPush(Context context) {
        Log.i(TAG, "initHuaWeiPush");
        PushManager.requestToken(context);
    }

    private static void initXiaoMiPush(Context context) {
        Log.i(TAG, "initXiaoMiPush");
        MiPushClient.registerPush(context, XIAOMI_APP_ID, XIAOMI_APP_KEY);
    }

    private static void initMeiZuPush(Context context) {
        Log.i(TAG, "initMeiZuPush");
        com.meizu.cloud.pushsdk.PushManager.register(context, MEIZU_APP_ID, MEIZU_APP_KEY);
    }


    private static void saveToken(String brand, String token) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainApplication.getIns());
        // commit writes both keys synchronously, and the key names push_brand and push_token must
        // match those read in regDevice() and unRegDevice().
        sp.edit().putString("push_brand", brand).putString("push_token", token).commit();
    }


    public static void regDevice(String brand, String token) {
        Log.i(TAG, "regDevice: " + brand + " " + token);
        saveToken(brand, token);

        // The template's @1, @2 and @3 markers stand for brand, deviceCode and isLogOut, and the
        // three values are passed in that order; "0" marks a registration.
        String jsonData = HttpUtils.replace("jsonParam= [ { \"dynamicURI\": \"/push\", \"dynamicParameter\": { \"method\": \"deviceReg\", \"brand\": \"@1\", \"deviceCode\": \"@2\", \"isLogOut\": \"@3\"}, \"dynamicDataNodeName\": \"deviceReg_Node\" } ] ",
                brand, token, "0");
        HttpRequestClient.postMyServer(MainApplication.getIns(), jsonData, new JsonHttpResponseHandler());

    }

    public static void regDevice() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainApplication.getIns());
        String token = sp.getString("push_token", "");
        String brand = sp.getString("push_brand", "others");
        // Nothing is sent until a token has been saved; the brand falls back to "others" only when
        // a token exists without a brand.
        if (!"".equals(token)) {
            String jsonData = HttpUtils.replace("jsonParam= [ { \"dynamicURI\": \"/push\", \"dynamicParameter\": { \"method\": \"deviceReg\", \"brand\": \"@1\", \"deviceCode\": \"@2\", \"isLogOut\": \"@3\"}, \"dynamicDataNodeName\": \"deviceReg_Node\" } ] ",
                    brand, token, "0");
            HttpRequestClient.postMyServer(MainApplication.getIns(), jsonData, new JsonHttpResponseHandler());
        }

    }

    //退网时调用
    public static void unRegDevice() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainApplication.getIns());
        String token = sp.getString("push_token", "");
        String brand = sp.getString("push_brand", "others");
        // Unlike regDevice(), this posts even when no token is saved, sending an empty deviceCode
        // with isLogOut "1".
        String jsonData = HttpUtils.replace("jsonParam= [ { \"dynamicURI\": \"/push\", \"dynamicParameter\": { \"method\": \"deviceReg\", \"brand\": \"@1\", \"deviceCode\": \"@2\", \"isLogOut\": \"@3\"}, \"dynamicDataNodeName\": \"deviceReg_Node\" } ] ",
                brand, token, "1");
        HttpRequestClient.postMyServer(MainApplication.getIns(), jsonData, new JsonHttpResponseHandler());
    }


    public static void jumpUrl() {
        // Replays a jump parked by jumpUrl(title, url), so it should be called once a regular
        // activity is in front.
        if (!TextUtils.isEmpty(mPreJumpUrl)) {
            jumpUrl(mPreJumpTitle, mPreJumpUrl);
            mPreJumpUrl = null;
            mPreJumpTitle = "";
        }
    }


    public static void jumpUrl(Intent intent) {
        if (intent != null) {
            // Only a MiPushMessage under the "key_message" extra is handled, and its "unifyUrl"
            // extra supplies the target; a missing message or URL does nothing.
            MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("key_message");
            if (message != null) {
                String title = message.getTitle();
                Map<String, String> params = message.getExtra();
                String unTuyUrl = params.get("unifyUrl");
                if (unTuyUrl != null) {
                    jumpUrl(title, unTuyUrl);
                }
            }
        }
    }
    public static void jumpUrl(String title, String url) {
        Log.i(TAG, "jumpUrl: "+title+" "+url);
        Activity activity = AppManager.getAppManager().currentActivity();
        // A missing current activity or a LoadingActivity cannot host the page, so the raw,
        // still-encoded URL is parked for jumpUrl() instead.
        if (activity != null && !(activity instanceof LoadingActivity)) {
            try {
                // The URL is percent-decoded as UTF-8 before JudgeUrlLogic sees it, so "a%2Fb"
                // becomes "a/b" and '+' becomes a space; a parked URL is decoded here when it is
                // replayed.
                url = URLDecoder.decode(url, "utf-8");
                JudgeUrlLogic judge = new JudgeUrlLogic(activity);
                judge.jumpUrl(url, title, "0", false);

                // Records a click tagged with the push title after the jump has been issued.
                CalneNixUtils.newEvent("推送", "tuisong").click("推送-"+title," ","");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            mPreJumpTitle = title;
            mPreJumpUrl = url;
        }
    }
}
