/*
 * Opens in-app web pages. Each jump method builds an Intent for WebViewAcitivty, or for
 * YouzanActivity when the Youzan SDK recognises the page, may rewrite the url, starts the activity
 * and, when the user is logged in and the context is an Activity, plays a left-push transition.
 * Every method repeats the same url rewrite: for a logged-in user, and a url that neither contains
 * the portal host string nor already has mobile=, it appends the encrypted main mobile number, an
 * encrypted yyyyMMddHHmmss time and the areanum, then an encrypted yncmccToken if the portal
 * cookie carries cmtokenid. Login state, the mobile number and userBean are read from
 * MainApplication at call time, so they must be set before a jump for the parameters to appear.
 * The short wrapper methods only fix isShowBottom, isNeedLogin or shareType and then delegate.
 */
package com.valvalio.ech.woxin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.model.IMSInfo;
import com.valvalio.ech.woxin.ui.activity.WebViewAcitivty;
import com.valvalio.ech.woxin.youzan.YouzanActivity;
import com.youzan.androidsdk.basic.WebUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 描述 : webview用户信息加载工具
 */
public class WebViewUtil {

    public static boolean isHttpUrl(String urls) {
        boolean isUrl = false;
        if (urls != null) {
            isUrl = urls.toLowerCase().startsWith("http://")
                    || urls.toLowerCase().startsWith("https://"); //是否是URL
        }
        return isUrl;
    }

    /**
     * 外部app打开的wap页面
     *
     * @param context
     * @param title
     * @param url
     */
    public static void jumpPushWebView(Context context, String title, String url){
        // A null or empty url opens nothing: no Intent is built and no exception is thrown.
        if (TextUtils.isEmpty(url)){
            return;
        }

        Intent intent = null;
        intent = new Intent(context, WebViewAcitivty.class);
        // The title extra is set only when non-empty, so the target activity gets no title key
        // rather than an empty string.
        if (!TextUtils.isEmpty(title)){
            intent.putExtra("title", title);
        }
        // Parameters are appended only when all of these hold: the user is logged in, the url does
        // not contain the portal host string, and mobile= is absent. The mobile= test means a url
        // that was already tagged is not tagged twice. This branch is for urls that already have a
        // query, so it joins with '&'. For example, a url ending in page?id=7 becomes
        // page?id=7&mobile=<enc>&t=<enc>&areanum=<uan>.
        if (!TextUtils.isEmpty(url) && !url.contains("portal.example") && MainApplication.getIns().isLogin() && !url.contains("mobile=") && url.contains("?")){
            // The same formatter supplies both the t value and the time inside the token, each
            // from its own new Date().
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyyMMddHHmmss");
            // The mobile and the time are encrypted through ThirdDESToolsUtil with key argument
            // "0101". areanum is appended as plain text from the static userBean, which must be
            // non-null whenever isLogin() is true, or this concatenation throws.
            url += "&mobile="
                    + ThirdDESToolsUtil.getInstace().getEncString(
                    MainApplication.getIns().getMainAppMobile(), "0101")
                    + "&t="
                    + ThirdDESToolsUtil.getInstace().getEncString(
                    format.format(new Date()), "0101")
                    + "&areanum="
                    + MainApplication.userBean.getUan();
            // The token step is skipped when the url already contains yncmccToken, so a token
            // supplied by the caller is kept.
            if (!url.contains("yncmccToken")){
                // Reads the cookie string stored for the portal dispatcher endpoint. A null result
                // skips the token entirely, and the url keeps only the mobile, t and areanum
                // parameters.
                String cookies = HttpRequestClient.getMyCookie("https://portal.example/appsrv/actionDispatcher.do");
                if (null != cookies) {
                    // CookieUtils splits the cookie string into name/value pairs, and only the
                    // cmtokenid entry is used.
                    HashMap<String, String> cookiesMap = CookieUtils.parseCookiesToMap(cookies);
                    if (cookiesMap.containsKey("cmtokenid")){
                        StringBuffer sb = new StringBuffer(url);
                        // The token plaintext is the cmtokenid value, the separator @_@, and the
                        // 14-digit time, encrypted with key argument "0105". For example, token
                        // abc at stamp S gives the plaintext abc@_@S.
                        sb.append("&yncmccToken="
                                + ThirdDESToolsUtil.getInstace().getEncString(
                                cookiesMap.get("cmtokenid") + "@_@"
                                        + format.format(new Date()), "0105"));
                        url = sb.toString();
                    }
                }
            }
        } else if (!TextUtils.isEmpty(url) && !url.contains("portal.example") && MainApplication.getIns().isLogin() && !url.contains("mobile=") && !url.contains("?")){
            // Same tagging for a url with no query string, where '?' starts the query: page
            // becomes page?mobile=<enc>&t=<enc>&areanum=<uan>.
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyyMMddHHmmss");
            url += "?mobile="
                    + ThirdDESToolsUtil.getInstace().getEncString(
                    MainApplication.getIns().getMainAppMobile(), "0101")
                    + "&t="
                    + ThirdDESToolsUtil.getInstace().getEncString(
                    format.format(new Date()), "0101")
                    + "&areanum="
                    + MainApplication.userBean.getUan();
            // The token still joins with '&', because the '?' was added just above.
            if (!url.contains("yncmccToken")){
                String cookies = HttpRequestClient.getMyCookie("https://portal.example/appsrv/actionDispatcher.do");
                if (null != cookies) {
                    HashMap<String, String> cookiesMap = CookieUtils.parseCookiesToMap(cookies);
                    if (cookiesMap.containsKey("cmtokenid")){
                        StringBuffer sb = new StringBuffer(url);
                        sb.append("&yncmccToken="
                                + ThirdDESToolsUtil.getInstace().getEncString(
                                cookiesMap.get("cmtokenid") + "@_@"
                                        + format.format(new Date()), "0105"));
                        url = sb.toString();
                    }
                }
            }
        }
        // The activity receives the possibly rewritten url, not the caller's original string.
        intent.putExtra("url", url);
        // NEW_TASK lets this start from a non-Activity Context such as the application or a
        // receiver, which Android requires outside an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The slide animation needs an Activity, so it runs only when the context is one and the
        // user is logged in. Otherwise the default transition plays.
        if (MainApplication.getIns().isLogin()) {
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

    /**
     * Tags the url the same way as jumpPushWebView, but passes isShowBottom as the isShow extra.
     * It adds no FLAG_ACTIVITY_NEW_TASK, so it relies on the caller's Context being able to start
     * an activity without one. Here the title extra is set after the url, which does not change
     * the result.
     */
    public static void jumpCommWap(Context context, String title, String url, boolean isShowBottom){
        if (TextUtils.isEmpty(url)){
            return;
        }
        Intent intent = null;
        intent = new Intent(context, WebViewAcitivty.class);
        // Query-present case, joined with '&', under the same conditions and encryption as
        // jumpPushWebView.
        if (!TextUtils.isEmpty(url) && !url.contains("portal.example") && MainApplication.getIns().isLogin() && !url.contains("mobile=") && url.contains("?")){
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyyMMddHHmmss");
            url += "&mobile="
                    + ThirdDESToolsUtil.getInstace().getEncString(
                    MainApplication.getIns().getMainAppMobile(), "0101")
                    + "&t="
                    + ThirdDESToolsUtil.getInstace().getEncString(
                    format.format(new Date()), "0101")
                    + "&areanum="
                    + MainApplication.userBean.getUan();
            // Same guard as above: an existing yncmccToken in the url suppresses the cookie
            // lookup.
            if (!url.contains("yncmccToken")){
                String cookies = HttpRequestClient.getMyCookie("https://portal.example/appsrv/actionDispatcher.do");
                if (null != cookies) {
                    HashMap<String, String> cookiesMap = CookieUtils.parseCookiesToMap(cookies);
                    if (cookiesMap.containsKey("cmtokenid")){
                        StringBuffer sb = new StringBuffer(url);
                        sb.append("&yncmccToken="
                                + ThirdDESToolsUtil.getInstace().getEncString(
                                cookiesMap.get("cmtokenid") + "@_@"
                                        + format.format(new Date()), "0105"));
                        url = sb.toString();
                    }
                }
            }
        } else if (!TextUtils.isEmpty(url) && !url.contains("portal.example") && MainApplication.getIns().isLogin() && !url.contains("mobile=") && !url.contains("?")){
            // Query-less case, where '?' starts the appended parameters.
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyyMMddHHmmss");
            url += "?mobile="
                    + ThirdDESToolsUtil.getInstace().getEncString(
                    MainApplication.getIns().getMainAppMobile(), "0101")
                    + "&t="
                    + ThirdDESToolsUtil.getInstace().getEncString(
                    format.format(new Date()), "0101")
                    + "&areanum="
                    + MainApplication.userBean.getUan();
            if (!url.contains("yncmccToken")){
                String cookies = HttpRequestClient.getMyCookie("https://portal.example/appsrv/actionDispatcher.do");
                if (null != cookies) {
                    HashMap<String, String> cookiesMap = CookieUtils.parseCookiesToMap(cookies);
                    if (cookiesMap.containsKey("cmtokenid")){
                        StringBuffer sb = new StringBuffer(url);
                        sb.append("&yncmccToken="
                                + ThirdDESToolsUtil.getInstace().getEncString(
                                cookiesMap.get("cmtokenid") + "@_@"
                                        + format.format(new Date()), "0105"));
                        url = sb.toString();
                    }
                }
            }
        }
        intent.putExtra("url", url);
        // isShow carries the caller's flag here, whereas the other jump methods always send true.
        intent.putExtra("isShow", isShowBottom);
        if (!TextUtils.isEmpty(title)){
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
        if (MainApplication.getIns().isLogin()) {
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

    /**
     * 底部展示的wap
     *
     * @param context
     * @param title
     * @param url
     */
    public static void jumpShowBottomWap(Context context, String title, String url){
        // Delegates with isShowBottom fixed to true.
        jumpCommWap(context,title, url, true);
    }

    /**
     * 底部展示的wap
     *
     * @param context
     * @param title
     * @param url
     */
    public static void jumpWap(Context context, String title, String url, boolean isNeedLogin, String shareType) {
        // Routes by url and runs only the first matching branch. The weibo prefix gets a signed
        // extparam, pages the Youzan SDK recognises go to YouzanActivity, and every other url gets
        // the mobile, time and token tagging.
        if (TextUtils.isEmpty(url)){
            return;
        }
        // This is a substring match, so the prefix anywhere in the url selects this branch.
        if (url.contains("https://m.weibo.cn/c/ckincmcc/hb") ){
            Intent intent = null;
            intent = new Intent(context, WebViewAcitivty.class);
            if (!TextUtils.isEmpty(title)){
                intent.putExtra("title", title);
            }
            // When logged out, the url is passed through untouched. When logged in, parameters are
            // appended after '&' or '?', depending on whether a query already exists.
            if (MainApplication.getIns().isLogin()){
                StringBuffer sb = new StringBuffer(url);
                if (url.contains("?")){
                    sb.append("&");
                }else {
                    sb.append("?");
                }
                // Util.getImsi may return null. The imei value then falls back to the fixed
                // all-zero string, so the parameter is always present.
                IMSInfo imsInfo = Util.getImsi(context);
                if (null != imsInfo) {
                    sb.append("imei=" + imsInfo.imei_1);
                }else {
                    sb.append("imei=000000000000000");
                }
                // extparam is from_mobilesign_5222_ followed by the mobile, the epoch second and a
                // sha256 digest, joined by '_'.
                sb.append("&extparam=from_mobilesign_5222_" + MainApplication.getIns().getMainAppMobile());
                // Integer division truncates milliseconds to seconds: 12345678 ms gives "12345".
                String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
                sb.append("_" + timeStr);
                // The digest input concatenates 5222, the mobile, the same seconds string and a
                // fixed suffix. So the seconds in the url and in the hash always match.
                sb.append("_" + ThirdDESToolsUtil.sha256("5222" + MainApplication.getIns().getMainAppMobile() + timeStr + "SIGN_SECRET_PLACEHOLDER"));
                // The fixed wm pair closes the appended parameters and is added only in the
                // logged-in case.
                sb.append("&wm=90065_90119");
                url = sb.toString();
            }
            intent.putExtra("url", url);
            intent.putExtra("isNeedLogin", isNeedLogin);
            if (!TextUtils.isEmpty(shareType)){
                intent.putExtra("shareType", shareType);
            }
            // isShow is always true on this path, unlike jumpCommWap.
            intent.putExtra("isShow", true);
            context.startActivity(intent);
            if (MainApplication.getIns().isLogin()) {
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        }else if (WebUtil.isYouzanPage( url)) {
            // Youzan pages open in YouzanActivity with only the url. Title, isNeedLogin and
            // shareType are dropped, and no tagging is applied.
            Intent intent = new Intent(context, YouzanActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
            if (MainApplication.getIns().isLogin()) {
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        }else {
            Intent intent = null;
            intent = new Intent(context, WebViewAcitivty.class);
            if (!TextUtils.isEmpty(title)){
                intent.putExtra("title", title);
            }
            // The added scheme test keeps non-web urls, such as a custom app scheme, untagged.
            // Only urls starting with http get the mobile, time and areanum parameters, joined
            // here with '&'.
            if (!TextUtils.isEmpty(url) && !url.contains("portal.example") && MainApplication.getIns().isLogin() && !url.contains("mobile=") && url.contains("?")
                    && (url.startsWith("http") || url.startsWith("https"))){
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyyMMddHHmmss");
                url += "&mobile="
                        + ThirdDESToolsUtil.getInstace().getEncString(
                        MainApplication.getIns().getMainAppMobile(), "0101")
                        + "&t="
                        + ThirdDESToolsUtil.getInstace().getEncString(
                        format.format(new Date()), "0101")
                        + "&areanum="
                        + MainApplication.userBean.getUan();
                // An existing yncmccToken again suppresses the cookie lookup.
                if (!url.contains("yncmccToken")){
                    String cookies = HttpRequestClient.getMyCookie("https://portal.example/appsrv/actionDispatcher.do");
                    if (null != cookies) {
                        HashMap<String, String> cookiesMap = CookieUtils.parseCookiesToMap(cookies);
                        if (cookiesMap.containsKey("cmtokenid")){
                            StringBuffer sb = new StringBuffer(url);
                            sb.append("&yncmccToken="
                                    + ThirdDESToolsUtil.getInstace().getEncString(
                                    cookiesMap.get("cmtokenid") + "@_@"
                                            + format.format(new Date()), "0105"));
                            url = sb.toString();
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(url) && !url.contains("portal.example") && MainApplication.getIns().isLogin() && !url.contains("mobile=") && !url.contains("?")
                    && (url.startsWith("http") || url.startsWith("https"))){
                // Query-less variant of the branch above, under the same scheme test, starting the
                // parameters with '?'.
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyyMMddHHmmss");
                url += "?mobile="
                        + ThirdDESToolsUtil.getInstace().getEncString(
                        MainApplication.getIns().getMainAppMobile(), "0101")
                        + "&t="
                        + ThirdDESToolsUtil.getInstace().getEncString(
                        format.format(new Date()), "0101")
                        + "&areanum="
                        + MainApplication.userBean.getUan();
                if (!url.contains("yncmccToken")){
                    String cookies = HttpRequestClient.getMyCookie("https://portal.example/appsrv/actionDispatcher.do");
                    if (null != cookies) {
                        HashMap<String, String> cookiesMap = CookieUtils.parseCookiesToMap(cookies);
                        if (cookiesMap.containsKey("cmtokenid")){
                            StringBuffer sb = new StringBuffer(url);
                            sb.append("&yncmccToken="
                                    + ThirdDESToolsUtil.getInstace().getEncString(
                                    cookiesMap.get("cmtokenid") + "@_@"
                                            + format.format(new Date()), "0105"));
                            url = sb.toString();
                        }
                    }
                }
            }
            // isNeedLogin and the optional shareType travel as extras for WebViewAcitivty to act
            // on. shareType is omitted when empty.
            intent.putExtra("url", url);
            intent.putExtra("isNeedLogin", isNeedLogin);
            if (!TextUtils.isEmpty(shareType)){
                intent.putExtra("shareType", shareType);
            }
            intent.putExtra("isShow", true);
            context.startActivity(intent);
            if (MainApplication.getIns().isLogin()) {
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        }
    }

    /**
     * 从wap中跳转
     *
     * @param context
     * @param intent
     * @param title
     * @param url
     */
    public static void jumpWap(Context context, Intent intent, String title, String url, boolean isNeedLogin, String shareType) {
        // Reuses the caller's Intent, so any extras already on it are kept. A null Intent or an
        // empty url makes the call a no-op.
        if (TextUtils.isEmpty(url) || intent == null) {
            return;
        }
        // setClass retargets the Intent at WebViewAcitivty, whatever component it named before.
        intent.setClass(context, WebViewAcitivty.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        // This method has no weibo or Youzan routing and no http scheme test. Every url without
        // the portal host string gets the same tagging as jumpPushWebView.
        if (!TextUtils.isEmpty(url) && !url.contains("portal.example") && MainApplication.getIns().isLogin() && !url.contains("mobile=") && url.contains("?")) {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyyMMddHHmmss");
            url += "&mobile="
                    + ThirdDESToolsUtil.getInstace().getEncString(
                    MainApplication.getIns().getMainAppMobile(), "0101")
                    + "&t="
                    + ThirdDESToolsUtil.getInstace().getEncString(
                    format.format(new Date()), "0101")
                    + "&areanum="
                    + MainApplication.userBean.getUan();
            if (!url.contains("yncmccToken")){
                String cookies = HttpRequestClient.getMyCookie("https://portal.example/appsrv/actionDispatcher.do");
                if (null != cookies) {
                    HashMap<String, String> cookiesMap = CookieUtils.parseCookiesToMap(cookies);
                    if (cookiesMap.containsKey("cmtokenid")){
                        StringBuffer sb = new StringBuffer(url);
                        sb.append("&yncmccToken="
                                + ThirdDESToolsUtil.getInstace().getEncString(
                                cookiesMap.get("cmtokenid") + "@_@"
                                        + format.format(new Date()), "0105"));
                        url = sb.toString();
                    }
                }
            }
        } else if (!TextUtils.isEmpty(url) && !url.contains("portal.example") && MainApplication.getIns().isLogin() && !url.contains("mobile=") && !url.contains("?")){
            // Query-less case, where '?' starts the appended parameters.
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyyMMddHHmmss");
            url += "?mobile="
                    + ThirdDESToolsUtil.getInstace().getEncString(
                    MainApplication.getIns().getMainAppMobile(), "0101")
                    + "&t="
                    + ThirdDESToolsUtil.getInstace().getEncString(
                    format.format(new Date()), "0101")
                    + "&areanum="
                    + MainApplication.userBean.getUan();
            if (!url.contains("yncmccToken")){
                String cookies = HttpRequestClient.getMyCookie("https://portal.example/appsrv/actionDispatcher.do");
                if (null != cookies) {
                    HashMap<String, String> cookiesMap = CookieUtils.parseCookiesToMap(cookies);
                    if (cookiesMap.containsKey("cmtokenid")){
                        StringBuffer sb = new StringBuffer(url);
                        sb.append("&yncmccToken="
                                + ThirdDESToolsUtil.getInstace().getEncString(
                                cookiesMap.get("cmtokenid") + "@_@"
                                        + format.format(new Date()), "0105"));
                        url = sb.toString();
                    }
                }
            }
        }
        // The url extra overwrites any url the caller had already put on the Intent.
        intent.putExtra("url", url);
        intent.putExtra("isNeedLogin", isNeedLogin);
        if (!TextUtils.isEmpty(shareType)) {
            intent.putExtra("shareType", shareType);
        }
        intent.putExtra("isShow", true);
        // The activity starts without NEW_TASK unless the caller already set that flag on the
        // Intent.
        context.startActivity(intent);
        if (MainApplication.getIns().isLogin()) {
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

    /**
     * 需要底部展示，需要分享的wap
     *
     * @param context
     * @param title
     * @param url
     */
    public static void jumpNeedShareWap(Context context, String title, String url, boolean isNeedLogin) {
        // shareType is fixed to "3", and the login requirement is left to the caller.
        jumpWap(context, title, url, isNeedLogin, "3");
    }

    /**
     * 需要底部展示，需要登陆的 wap
     *
     * @param context
     * @param title
     * @param url
     */
    public static void jumpNeedLoginWap(Context context, String title, String url, String shareType) {
        // Forces isNeedLogin to true and keeps the caller's shareType.
        jumpWap(context, title, url, true, shareType);

    }

    /**
     * 需要底部展示，需要登陆及分享的wap
     *
     * @param context
     * @param title
     * @param url
     */
    public static void jumpNeedLoginAndShareWap(Context context, String title, String url) {
        // Fixes both arguments: isNeedLogin true and shareType "3".
        jumpWap(context, title, url, true, "3");
    }

    /**
     * Uses the same tagging and extras as jumpWap(Intent), building its own Intent without weibo
     * or Youzan routing. It also sets is_from_loading to true, so WebViewAcitivty can tell this
     * entry apart from other jumps.
     */
    public static void jumpWapFromLoading(Context context, String title, String url, boolean isNeedLogin, String shareType) {
        if (TextUtils.isEmpty(url)){
            return;
        }

        Intent intent = null;
        intent = new Intent(context, WebViewAcitivty.class);
        if (!TextUtils.isEmpty(title)){
            intent.putExtra("title", title);
        }
        // Query-present case, joined with '&', with no http scheme test.
        if (!TextUtils.isEmpty(url) && !url.contains("portal.example") && MainApplication.getIns().isLogin() && !url.contains("mobile=") && url.contains("?")){
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyyMMddHHmmss");
            url += "&mobile="
                    + ThirdDESToolsUtil.getInstace().getEncString(
                    MainApplication.getIns().getMainAppMobile(), "0101")
                    + "&t="
                    + ThirdDESToolsUtil.getInstace().getEncString(
                    format.format(new Date()), "0101")
                    + "&areanum="
                    + MainApplication.userBean.getUan();
            if (!url.contains("yncmccToken")){
                String cookies = HttpRequestClient.getMyCookie("https://portal.example/appsrv/actionDispatcher.do");
                if (null != cookies) {
                    HashMap<String, String> cookiesMap = CookieUtils.parseCookiesToMap(cookies);
                    if (cookiesMap.containsKey("cmtokenid")){
                        StringBuffer sb = new StringBuffer(url);
                        sb.append("&yncmccToken="
                                + ThirdDESToolsUtil.getInstace().getEncString(
                                cookiesMap.get("cmtokenid") + "@_@"
                                        + format.format(new Date()), "0105"));
                        url = sb.toString();
                    }
                }
            }
        } else if (!TextUtils.isEmpty(url) && !url.contains("portal.example") && MainApplication.getIns().isLogin() && !url.contains("mobile=") && !url.contains("?")){
            // Query-less case, where '?' starts the appended parameters.
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyyMMddHHmmss");
            url += "?mobile="
                    + ThirdDESToolsUtil.getInstace().getEncString(
                    MainApplication.getIns().getMainAppMobile(), "0101")
                    + "&t="
                    + ThirdDESToolsUtil.getInstace().getEncString(
                    format.format(new Date()), "0101")
                    + "&areanum="
                    + MainApplication.userBean.getUan();
            if (!url.contains("yncmccToken")){
                String cookies = HttpRequestClient.getMyCookie("https://portal.example/appsrv/actionDispatcher.do");
                if (null != cookies) {
                    HashMap<String, String> cookiesMap = CookieUtils.parseCookiesToMap(cookies);
                    if (cookiesMap.containsKey("cmtokenid")){
                        StringBuffer sb = new StringBuffer(url);
                        sb.append("&yncmccToken="
                                + ThirdDESToolsUtil.getInstace().getEncString(
                                cookiesMap.get("cmtokenid") + "@_@"
                                        + format.format(new Date()), "0105"));
                        url = sb.toString();
                    }
                }
            }
        }
        intent.putExtra("url", url);
        intent.putExtra("isNeedLogin", isNeedLogin);
        if (!TextUtils.isEmpty(shareType)){
            intent.putExtra("shareType", shareType);
        }
        intent.putExtra("isShow", true);
        // is_from_loading is the only extra that sets this path apart from the extras the general
        // jumpWap paths send.
        intent.putExtra("is_from_loading", true);
        context.startActivity(intent);
        if (MainApplication.getIns().isLogin()) {
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }


    /**
     * Mirrors the three-way routing of jumpWap. onLinePara is forwarded only on the general branch
     * and only when non-empty, so weibo and Youzan urls never carry it. Unlike jumpWap, the
     * general branch here does not require the url to start with http before tagging.
     */
    public static void jumpWapOnlinePara(Context context, String title, String url, boolean isNeedLogin, String shareType, String onLinePara) {
        if (TextUtils.isEmpty(url)){
            return;
        }

        if (url.contains("https://m.weibo.cn/c/ckincmcc/hb")){
            Intent intent = null;
            intent = new Intent(context, WebViewAcitivty.class);
            if (!TextUtils.isEmpty(title)){
                intent.putExtra("title", title);
            }
            // The weibo parameters are added only for a logged-in user, built as in jumpWap.
            if (MainApplication.getIns().isLogin()){
                StringBuffer sb = new StringBuffer(url);
                if (url.contains("?")){
                    sb.append("&");
                }else {
                    sb.append("?");
                }
                // Same imei fallback as jumpWap: a null IMSInfo yields the all-zero value.
                IMSInfo imsInfo = Util.getImsi(context);
                if (null != imsInfo) {
                    sb.append("imei=" + imsInfo.imei_1);
                }else {
                    sb.append("imei=000000000000000");
                }
                sb.append("&extparam=from_mobilesign_5222_" + MainApplication.getIns().getMainAppMobile());
                String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
                sb.append("_" + timeStr);
                // The digest and the url share one seconds value, computed once just above.
                sb.append("_" + ThirdDESToolsUtil.sha256("5222" + MainApplication.getIns().getMainAppMobile() + timeStr + "SIGN_SECRET_PLACEHOLDER"));
                sb.append("&wm=90065_90119");
                url = sb.toString();
            }
            intent.putExtra("url", url);
            intent.putExtra("isNeedLogin", isNeedLogin);
            if (!TextUtils.isEmpty(shareType)){
                intent.putExtra("shareType", shareType);
            }
            intent.putExtra("isShow", true);
            context.startActivity(intent);
            if (MainApplication.getIns().isLogin()) {
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        }else if (WebUtil.isYouzanPage( url)) {
            // Youzan pages again receive only the url, with no title, flags or onLinePara.
            Intent intent = new Intent(context, YouzanActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
            if (MainApplication.getIns().isLogin()) {
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        } else {
            Intent intent = null;
            intent = new Intent(context, WebViewAcitivty.class);
            if (!TextUtils.isEmpty(title)){
                intent.putExtra("title", title);
            }
            // Tagging without the http scheme test, so a logged-in user's url is tagged whenever
            // it has a query, lacks mobile= and does not contain the portal host string.
            if (!TextUtils.isEmpty(url) && !url.contains("portal.example") && MainApplication.getIns().isLogin() && !url.contains("mobile=") && url.contains("?")){
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyyMMddHHmmss");
                url += "&mobile="
                        + ThirdDESToolsUtil.getInstace().getEncString(
                        MainApplication.getIns().getMainAppMobile(), "0101")
                        + "&t="
                        + ThirdDESToolsUtil.getInstace().getEncString(
                        format.format(new Date()), "0101")
                        + "&areanum="
                        + MainApplication.userBean.getUan();
                // An existing yncmccToken suppresses the cookie lookup, as in the other methods.
                if (!url.contains("yncmccToken")){
                    String cookies = HttpRequestClient.getMyCookie("https://portal.example/appsrv/actionDispatcher.do");
                    if (null != cookies) {
                        HashMap<String, String> cookiesMap = CookieUtils.parseCookiesToMap(cookies);
                        if (cookiesMap.containsKey("cmtokenid")){
                            StringBuffer sb = new StringBuffer(url);
                            sb.append("&yncmccToken="
                                    + ThirdDESToolsUtil.getInstace().getEncString(
                                    cookiesMap.get("cmtokenid") + "@_@"
                                            + format.format(new Date()), "0105"));
                            url = sb.toString();
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(url) && !url.contains("portal.example") && MainApplication.getIns().isLogin() && !url.contains("mobile=") && !url.contains("?")){
                // Query-less variant, where '?' starts the appended parameters.
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyyMMddHHmmss");
                url += "?mobile="
                        + ThirdDESToolsUtil.getInstace().getEncString(
                        MainApplication.getIns().getMainAppMobile(), "0101")
                        + "&t="
                        + ThirdDESToolsUtil.getInstace().getEncString(
                        format.format(new Date()), "0101")
                        + "&areanum="
                        + MainApplication.userBean.getUan();
                if (!url.contains("yncmccToken")){
                    String cookies = HttpRequestClient.getMyCookie("https://portal.example/appsrv/actionDispatcher.do");
                    if (null != cookies) {
                        HashMap<String, String> cookiesMap = CookieUtils.parseCookiesToMap(cookies);
                        if (cookiesMap.containsKey("cmtokenid")){
                            StringBuffer sb = new StringBuffer(url);
                            sb.append("&yncmccToken="
                                    + ThirdDESToolsUtil.getInstace().getEncString(
                                    cookiesMap.get("cmtokenid") + "@_@"
                                            + format.format(new Date()), "0105"));
                            url = sb.toString();
                        }
                    }
                }
            }
            intent.putExtra("url", url);
            intent.putExtra("isNeedLogin", isNeedLogin);
            if (!TextUtils.isEmpty(shareType)){
                intent.putExtra("shareType", shareType);
            }
            // onLinePara is set only when non-empty, so WebViewAcitivty sees no key otherwise.
            if (!TextUtils.isEmpty(onLinePara)){
                intent.putExtra("onLinePara", onLinePara);
            }
            // isShow is always true here, so the bottom area is requested regardless of
            // onLinePara.
            intent.putExtra("isShow", true);
            context.startActivity(intent);
            if (MainApplication.getIns().isLogin()) {
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        }
    }
}
