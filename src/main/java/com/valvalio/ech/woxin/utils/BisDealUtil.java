package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvalio.ech.woxin.db.dao.Bis;
import com.valvalio.ech.woxin.db.services.TodoBusiness;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BisDealUtil {
    private static final String TAG = "BisDealUtil";

    /**
     * 处理业务
     *
     * @param bis
     */
    public static void dealBis(Bis bis, Context context) {
        if (bis == null) {
            return;
        }

        String vName = bis.getVName();
        if (!TextUtils.isEmpty(vName)) {
            // Only "simpleLink" is handled; any other name does nothing.
            if (vName.equals("simpleLink")) {//打开规则wap默认用webview蹦
                jump4GWebView(bis, context);
            }
        }
    }

    public static void dealBis(int viewId, Context context) {
        // -1 marks no view, so the lookup is skipped.
        if (-1 == viewId) {
            return;
        }

        Bis bis = TodoBusiness.getIns().getBis(viewId);
        if (bis == null) {
            return;
        }
        dealBis(bis, context);
    }

    private static void jump4GWebView(Bis bis, Context context) {
        String wapTitle = bis.getBName();
        if (TextUtils.isEmpty(wapTitle)) {
            return;
        }
        // The introduce field holds the URL; an empty title or link opens nothing.
        String wapLink = bis.getBIntroduce();
        if (TextUtils.isEmpty(wapLink)) {

            return;
        }
        WebViewUtil.jumpShowBottomWap(context, wapTitle, wapLink);
    }


    public static Bundle obtainBundle(String views) {
        // Keys must be lowercase letters and values digits: "a=1&page=2" gives a="1" and page="2",
        // while "action1=1" does not match because the key holds a digit.
        Pattern pattern = Pattern.compile("[a-z]+=\\d+");
        Matcher matcher = pattern.matcher(views);

        Bundle bundle = new Bundle();
        while (matcher.find()) {

            String info = matcher.group();
            int index = info.indexOf("=");
            if (index == -1) {
                return null;
            }
            String key = info.substring(0, index);
            String value = info.substring(index + 1, info.length());
            bundle.putString(key, value);
        }
        // Returns null when nothing matched, so callers must check for null.
        if (bundle.isEmpty()) {
            return null;
        } else {
            return bundle;
        }
    }

    public static void toNativeActivity(Context context, String cls, Bundle bundle, boolean isNeedLogin, int isOpenAnother) {
        Class clsNew = ResourceUtil.obtainClassByName(cls);
        if (clsNew != null) {
            boolean isLogin = true;
            // The flag stored as isNeedLogin comes from isOpenAnother: 1 gives true, anything else
            // false.
            if (isOpenAnother == 1) {
                isLogin = true;
            } else {
                isLogin = false;
            }
            Intent intent = new Intent(context, clsNew);
            if (bundle != null) {
                // A bundle passed in is changed in place.
                bundle.putBoolean("isNeedLogin", isLogin);
                intent.putExtras(bundle);
            } else {//设置标示，用以区分是否需要过滤登录
                Bundle bundleTemp = new Bundle();
                bundleTemp.putBoolean("isNeedLogin", isLogin);
                intent.putExtras(bundleTemp);
            }
            context.startActivity(intent);
        } else {
            // An unknown class name is only logged; nothing starts.
            MyLog.d(TAG, "--------toNativeActivity  class[name:" + cls + "] not find!!!!!");
        }
    }


    public static String obtainClsName(String value) {
        // BisOneActivity?views=action1=1
        int index = value.indexOf("?");
        String cls = value;
        if (index != -1) {
            // "BisOneActivity?views=a=1" gives "BisOneActivity"; a string without '?' is returned
            // whole.
            cls = value.substring(0, index);
        }
        return cls;
    }


}
