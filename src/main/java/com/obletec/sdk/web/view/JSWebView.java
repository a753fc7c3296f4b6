/*
 * A WebView subclass that sets up its own settings, adds request headers before loading pages on
 * one domain, and handles bridge callbacks from page script in onCallBack. It talks back to the
 * page by loading javascript: URLs built from quoted arguments. onCallBack ignores a repeated
 * action that arrives within one second, using the shared timer and lastAction fields. viewRefresh
 * requests go through mWebOperationHandler to the refreshView and onStartRefreshView hooks. Static
 * helpers merge reading-record parameters with the locally stored bookmark, clear cookies and the
 * on-disk WebView cache, read a title from a URL, and load script text from assets.
 */
package com.obletec.sdk.web.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.PopupWindow;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PhoneState;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.sdk.web.BUrlCookieManager;
import com.obletec.sdk.web.fragment.BaseWebFragment;
import com.obletec.sdk.web.hybride.WebMaUtil;
import com.obletec.sdk.web.model.PagerBannerDesc;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView 基类
 *
 */
public class JSWebView extends BPlusCWebView {

    /**
     * Date pattern used by getComparedParams to parse the recentlyTime value sent by page script.
     */
    public static final String TIMEFORMATE = "yyyyMMddHHmmss";
    public static final String CONTENTTYPE = "contentType";
    public static final String RECENTLYTIME = "recentlyTime";
    public static final String CLICK_WAY = "0";
    public static final String BOOK_DETAIL_PAGE = "1";
    private static final String TAG = "JSWebView";

    /**
     * URL query markers; only TITLE_TAG is read in this class, by getTitleInUrl.
     */
    public static final String START_SIMPLE_PAGE_TAG = "ftl_isTab=1";
    public static final String START_NEWCOMMON_PAGE_TAG = "ftl_isTab=2";
    public static final String TITLE_TAG = "ftl_title=";

    public static final String UNDEFINED = "undefined";

    public boolean mLoginB = false;
    public boolean sessionOut = false;

    /**
     * Debounce state for onCallBack: a non-null timer means less than one second has passed since
     * a new action was handled.
     */
    private Timer timer;
    private JSBridgeWebView.Actions lastAction;

    private BaseWebFragment.PageReadyObserver mPageReadyObserver;

    /**
     * webview记录访问过的有效地址
     */
    private String mUrl = null;

    /**
     * webview记录当前正在访问的地址
     */
    private String mCurrentURL = null;

    /**
     * webview加载成功的url
     */
    public static String mSuccessUrl;

    public static boolean vs_OpenFlag = false;

    public static boolean isRefresh = false;

    // WebView 缓存清理阈值
    private static final int MAX_CACHE_SIZE = 50 * 1024 * 1024;

    /**
     * Package name and version floor checked by getMMState; the three state codes below are its
     * possible results.
     */
    private final String MM_PACKAGE_NAME = "com.aspire.mm";
    private final int MM_MINIMUM_VERSIONCODE = 35;
    private final int MM_INSTALLED = 0;
    private final int MM_UNINSTALLED = -1;
    private final int MM_LOW_VERSION = -2;
    public static final int REQUEST_CODE_SDK_FOUR = 1;
    public static final int REQUEST_CODE_SDK_OTHER = 2;
    public int mMMState = MM_UNINSTALLED;
    /**
     * Set by setIsbnRes and sent to the page by getISBNRes; while unset it reaches the page as the
     * text "null".
     */
    private String isbnRes;

    public PopupWindow mPopupWindow;

    private OnTitleBarChangeListener onTitleBarChangeListener;
    private boolean mNeedRefresh;

    public interface OnTitleBarChangeListener {
        void changeTitleBar(String title, String backgroundColor);
    }

    /**
     * The listener receives changeTitleBar callbacks from onCallBack; with no listener set, those
     * callbacks are dropped.
     */
    public void setOnTitleBarChangeListener(OnTitleBarChangeListener onTitleBarChangeListener) {
        this.onTitleBarChangeListener = onTitleBarChangeListener;
    }

    @Override
    public void getNewsContentCallback(String val) {

    }

    public JSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JSWebView(Context context) {
        super(context);
        initView();
    }

    /**
     * Both constructors call this after the superclass has set the view up, so getSettings works
     * here.
     */
    @SuppressLint("NewApi")
    private void initView() {
        WebSettings settings = getSettings();
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setSaveFormData(true);
        settings.setGeolocationEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        requestFocus();

        setScrollbarFadingEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        hideFadingEdge();

        setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                // 禁止长按
                return false;
            }
        });

    }

    /**
     * The setter and the constant are looked up by reflection, and a NoSuchMethodException or
     * NoSuchFieldException is caught and logged. OVER_SCROLL_NEVER is a static field, so the
     * object passed to getInt is not used.
     */
    private void hideFadingEdge() {
        try {
            //重影
            Method overScrollBy = getClass().getMethod("setOverScrollMode", int.class);
            Field field = getClass().getField("OVER_SCROLL_NEVER");
            if(overScrollBy != null && field != null){
                overScrollBy.invoke(this,field.getInt(View.class));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * javascript: URLs go straight to loadJavaScript and leave mUrl, mCurrentURL and the headers
     * alone. Any other URL first goes through loadUrlBeforeCheck, so its headers are registered
     * before super.loadUrl starts the request.
     */
    @Override
    public void loadUrl(String url) {
        if (this == null)
            return;

        if (!TextUtils.isEmpty(url) && url.startsWith("javascript")) {
            super.loadJavaScript(url);
        } else {
            // 建立了一个新的浏览链接
            loadUrlBeforeCheck(url);
            super.loadUrl(url);
        }
    }

    /**
     * mUrl changes only when FilterWebView.isUrlValide accepts the URL; mCurrentURL is updated
     * separately. A null URL changes neither.
     */
    protected void loadUrlBeforeCheck(String url) {
        if (url == null) {
            return;
        }

        if (FilterWebView.isUrlValide(url))
            mUrl = url;

        if (url != "javascript:f_getNewsContent()") {
            mCurrentURL = url;
        }
        try {
            // Relative or opaque URLs give a null host and get no headers. The suffix test
            // includes the leading dot, so a host that only ends in the same letters without a dot
            // does not match.
            Uri uri = Uri.parse(url);
            String host = uri.getHost();

            // Only the domain itself and its subdomains get these headers.
            if (host != null && (host.equals("obletec.com") || host.endsWith(".obletec.com"))) {
                // terminaluniqueid is always "-1", x-tokenid is always empty, and x-api-version is
                // always "1"; only the two PhoneState values vary by device.
                addHttpHeader("terminaluniqueid", "-1");

                String x_token_id = PhoneState.Instance().getAndroidIDTPToken();
                addHttpHeader("x-tptoken", x_token_id);
                String x_tokenid = "";
                addHttpHeader("x-tokenid", x_tokenid);
                String x_api_version = "1";
                addHttpHeader("x-api-version", x_api_version);
                addHttpHeader("x-client-id", PhoneState.Instance().getEncodeAID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The superclass is torn down first. Clearing the handler's queue drops a pending viewRefresh
     * message, so refreshView is not called on a destroyed view. mContext is nulled, which makes
     * refresh, reScan and getJavaScript do nothing afterwards.
     */
    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        if (mWebOperationHandler != null) {
            mWebOperationHandler.removeCallbacksAndMessages(null);
            mWebOperationHandler = null;
        }

        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing())
                mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        if (mContext != null)
            mContext = null;
        destroyTimer();
    }

    /**
     * Called from the UI path and from the timer's own thread when its one-second task runs;
     * nulling the field is how onCallBack learns the window has ended.
     */
    private void destroyTimer() {
        if (timer != null) {
            try {
                timer.cancel();
                timer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * js回调的统一出口，对收到的回调事件进行处理
     */
    @Override
    public void onCallBack(JSBridgeWebView.Actions action, HashMap<String, String> map) {
        // Worked example: action A at 0 s starts a timer and is handled. A again at 0.5 s finds
        // the timer still set and is ignored. A at 1.2 s finds the timer cleared and is handled,
        // but no new timer starts because the action has not changed. Any different action always
        // cancels the old timer, starts a fresh one-second timer, and is handled.
        NLog.d(TAG, "[JSWebView] onCallBack 1 action = " + action + " , lastAction = " + lastAction);

        // 同一个js接口在1秒内重复回调时忽略
        if (action == lastAction) {
            NLog.d(TAG, "[JSWebView] onCallBack 2 timer = " + timer);
            if (timer != null) {
                NLog.d("xr", "[JSWebView] onCallBack 3 return");
                return;
            }
        } else {
            destroyTimer();

            timer = new Timer();
            NLog.d("xr", "[JSWebView] onCallBack 4 new Timer");
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    destroyTimer();
                    NLog.d("xr", "[JSWebView] onCallBack 5 run timer = null");
                }
            }, 1000);
        }
        lastAction = action;

        // Actions not listed here are passed by name to WebMaUtil.onWebJSCall together with this
        // view and the callback map.
        switch (action) {
            case changeTitleBar:
                // 更新标题栏
                if (map != null && onTitleBarChangeListener != null) {
                    onTitleBarChangeListener.changeTitleBar(map.get("title"), map.get("backgroundColor"));
                }
                break;
            case cityRefresh:
                refresh();
                break;
            case viewRefresh:
                // Posted to the handler, so refreshView runs on the looper thread that built this
                // view, not on the thread that delivered the callback.
                if (mWebOperationHandler != null) {
                    mWebOperationHandler.sendEmptyMessage(JSBridgeWebView.Actions.viewRefresh.ordinal());
                }
                break;
            case reScan:
                reScan();
                break;
            case getISBNRes:
                getISBNRes();
                break;
            case getScrollableArea:
                getScrollableArea(map);
                break;
            case documentReady:
                stopPageLoading();
                break;
            default:
                WebMaUtil.onWebJSCall(mContext, action.toString(), this, map);
                break;
        }
    }

    /**
     * Created during construction with the no-argument Handler constructor, so it is bound to the
     * looper of the constructing thread. The message code is the viewRefresh ordinal.
     */
    private Handler mWebOperationHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == JSBridgeWebView.Actions.viewRefresh.ordinal()) {
                refreshView();

                onStartRefreshView();
            }
        };
    };

    /**
     * Hook for subclasses, called right after refreshView when a viewRefresh message is handled.
     */
    protected void onStartRefreshView() {

    }

    /**
     * Hook for subclasses; the handler calls it before onStartRefreshView.
     */
    public void refreshView() {

    }

    public void setPageReadyObserver(
            BaseWebFragment.PageReadyObserver pageReadyObserver) {
        mPageReadyObserver = pageReadyObserver;
    }

    /**
     * Runs on documentReady: the observer is told first, with a null argument, and then the page's
     * top window gets an empty tlbs object and tlbsEmbed set to true.
     */
    private void stopPageLoading() {
        if (mPageReadyObserver != null) {
            mPageReadyObserver.onPageReady(null);
        }
        super.loadJavaScript("javascript:top.tlbs={};top.tlbsEmbed=true;");
    }

    /**
     * 获得返回的手势轮播图区域
     *
     * @param map
     */
    private void getScrollableArea(HashMap<String, String> map) {
        // The "data" entry must be a JSON array of objects with numeric top and bottom values in
        // page units. Each value is multiplied by the display density, and 100 is taken off the
        // top. For example, top 50 and bottom 200 at density 2 give mTop 0 and mBottom 400. An
        // empty array leaves the old list as it is. The list is cleared before the loop, so if
        // parsing fails partway, only the entries added before the failure remain.
        if (map == null) {
            return;
        }
        String data = map.get("data");
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(data);

            if (jsonArray != null && jsonArray.length() > 0) {
                // 有手势区域

                if (mPagerDesc == null) {
                    mPagerDesc = new ArrayList<PagerBannerDesc>();
                }
                if (MgReadApplicationUtils.getApplication() != null) {
                    DisplayMetrics dm = MgReadApplicationUtils.getApplication()
                            .getResources().getDisplayMetrics();
                    mPagerDesc.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        PagerBannerDesc pagerBannerDesc = new PagerBannerDesc();
                        // tlbs 获得的是webview 中px 需要换算成 像素px
                        pagerBannerDesc.mTop = (int) ((jsonObject
                                .getDouble("top") * dm.density) - 100);
                        pagerBannerDesc.mBottom = (int) (jsonObject
                                .getDouble("bottom") * dm.density);
                        mPagerDesc.add(pagerBannerDesc);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * String.valueOf turns null into "null" before JSONObject.quote. quote wraps the text in
     * double quotes and escapes quotes, backslashes and control characters, so the result can be
     * placed directly in a script call.
     */
    private static String toJsString(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Builds a call such as c_notifyApkDownloadProgress("a","u","50"), with each argument quoted
     * by toJsString.
     */
    public void notifyApkDownloadProgress(String item, String url, String value) {
        String method = "c_notifyApkDownloadProgress";
        String result = "javascript:" + method + "(" + toJsString(item) + ","
                + toJsString(url) + "," + toJsString(value) + ")";
        loadJavaScript(result);
        NLog.d("aapllication wall", "notifyApkDownloadProgress : " + result);
    }

    /**
     * Builds the same three-argument call as the method above, but to notifyDownloadProgress.
     */
    public void notifyDownloadProgress(String item, String url, String value) {
        String method = "notifyDownloadProgress";
        String result = "javascript:" + method + "(" + toJsString(item) + ","
                + toJsString(url) + "," + toJsString(value) + ")";
        loadJavaScript(result);
        NLog.d("migustar", "notifyDownloadProgress : " + result);
    }

    /**
     * 向服务端发送数据
     *
     * @param action
     * @param ret
     */
    public void submitToServer(JSBridgeWebView.Actions action, ArrayList<String> ret) {
        // Only addContact is handled; any other action does nothing.
        switch (action) {
            case addContact:
                String contact = generateContact(ret);
                // 转义后放入js单引号字符串
                contact = contact.replace("\\", "\\\\").replace("'", "\\'");
                String tokenid = MgSdkAppInfo.getTokenId();
                String script = MgSdkAppInfo
                        .getUrlWithoutTokenNull("javascript:addContact('"
                                + tokenid + "','" + contact + "')");
                loadJavaScript(script);
                break;
            default:
                break;
        }
    }

    /**
     * ret alternates name and number. Each odd index i pairs ret[i-1] with ret[i], so
     * ["A","1","B"] yields [{"name":"A","phoneNumber":"1"}] and the unpaired last entry is
     * dropped. An empty list yields "[]", and a JSONException yields "".
     */
    private String generateContact(ArrayList<String> ret) {
        try {
            JSONArray contacts = new JSONArray();
            for (int i = 0; i < ret.size(); i++) {
                if (i % 2 != 0) {
                    JSONObject contact = new JSONObject();
                    contact.put("name", ret.get(i - 1));
                    contact.put("phoneNumber", ret.get(i));
                    contacts.put(contact);
                }
            }
            NLog.i(TAG, "contact" + contacts.toString());
            return contacts.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * While the popup is showing, any touch closes it and is consumed, so the page does not get
     * that touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sends a local broadcast that only receivers inside this app can get; after onDestroy,
     * mContext is null and nothing is sent.
     */
    private void refresh() {
        if (mContext != null) {
            Intent intent = new Intent("CHANGE_CITY_REFRESH_ACTIONcom.ophone.reader.ui");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * params must not be null. If no bookmark with a time is stored, params is returned unchanged.
     * Otherwise the local record is returned, with chargeMode always taken from params and some
     * fields refreshed from params. Those fields are refreshed either when params has no usable
     * time, or when params' time minus the stored time is at most 60000 ms. Example: stored
     * 1000000, parsed 1030000, a 30000 ms difference, so the merged local record is returned; at
     * 1090000 params is returned. A negative difference also counts as merge. A parse failure
     * returns params.
     */
    public static HashMap<String, String> getComparedParams(HashMap<String, String> params) {
        HashMap<String, String> localParams = getLocalParams(params.get("contentID"), params.get("authorName"));

        if (localParams == null || localParams.get(RECENTLYTIME) == null) {
            // 本地没有缓存
            return params;
        } else {
            localParams.put("chargeMode", params.get("chargeMode"));
            if (params.get(RECENTLYTIME) == null
                    || params.get(RECENTLYTIME).equals(UNDEFINED)
                    || params.get(RECENTLYTIME).equals("")) {
                // js 回调没有时间，用最新的阅读类型
                localParams.put(CONTENTTYPE, params.get(CONTENTTYPE));
                // 更新bigLogo
                String bigLogo = params.get("bigLogo");
                if (bigLogo != null) {
                    localParams.put("bigLogo", bigLogo);
                }
                // 更新接口contentName
                String contentName = params.get("contentName");
                if (contentName != null) {
                    localParams.put("contentName", contentName);
                }
                return localParams;
            } else {
                long recentlyTime = 0;
                String updateTime = params.get(RECENTLYTIME);
                SimpleDateFormat sdf = new SimpleDateFormat(TIMEFORMATE);
                java.util.Date strtodate;
                try {
                    strtodate = sdf.parse(updateTime);
                    recentlyTime = strtodate.getTime()
                            - Long.parseLong(localParams.get(RECENTLYTIME));
                    if (recentlyTime <= 60 * 1000) {
                        // 两次阅读的时间差小于1分钟，使用最新的阅读类型
                        localParams.put(CONTENTTYPE, params.get(CONTENTTYPE));
                        // 更新bigLogo
                        String bigLogo = params.get("bigLogo");
                        if (bigLogo != null) {
                            localParams.put("bigLogo", bigLogo);
                        }
                        // 更新接口contentName
                        String contentName = params.get("contentName");
                        if (contentName != null) {
                            localParams.put("contentName", contentName);
                        }
                        // 更新接口downMaxVersion
                        String downMaxVersion = params.get("downMaxVersion");
                        if (contentName != null) {
                            localParams.put("downMaxVersion", downMaxVersion);
                        }
                        return localParams;
                    } else {
                        // 两次阅读时间差大于一分钟，使用js回调传入的参数
                        return params;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        }

    }

    /**
     * 得到本地缓存的阅读信息
     *
     * @param contentID
     *            取到的ID
     * @param authorName
     * @return 本地缓存的阅读信息
     */
    private static HashMap<String, String> getLocalParams(String contentID, String authorName) {
        HashMap<String, String> ret = new HashMap<String, String>();
        if (contentID != null && contentID.length() > 0) {
            SystemBookmark book = MiguModuleServiceManager.querySystemBookMarkUniqueByContentId(contentID);
            if (book != null) {
                ret.put("contentID", contentID);
                ret.put(CONTENTTYPE, book.getContentType());
                ret.put("chapterID", book.getChapterId());
                ret.put("offset", book.getPosition().toString());
                ret.put("contentName", book.getContentName());
                ret.put("bigLogo", book.getBigLogo());
                ret.put(RECENTLYTIME, book.getUpdateOrder().toString());
                if (!TextUtils.isEmpty(book.getAuthorName())) {
                    ret.put("authorName", book.getAuthorName());
                } else {
                    ret.put("authorName", authorName);
                }
            }
        }
        return ret;
    }

    /**
     * Below API 21, CookieSyncManager must be created before CookieManager is used. Errors as well
     * as exceptions are caught, so a missing WebView provider does not crash the caller.
     */
    public void clearCookies(Context context) {
        try {
            if (Build.VERSION.SDK_INT < 21 && MgReadApplicationUtils.getApplication() != null) {
                CookieSyncManager.createInstance(MgReadApplicationUtils.getApplication());
            }
            CookieManager.getInstance().removeAllCookie();
            BUrlCookieManager.getInstance().syncCookieManager();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除缓存
     */
    @SuppressWarnings("deprecation")
    public static void clearHTTPCache() {
        // Does nothing until an Application instance is available.
        Context r = MgReadApplicationUtils.getApplication();
        if (r == null)
            return;

        String catchPath;
        // The cache folder depends on the API level: API 15 to 18 and API 19 and up each use their
        // own path, and anything older falls back to webviewCache.
        if (Build.VERSION.SDK_INT >= 15
                && Build.VERSION.SDK_INT < 19) {
            catchPath = r.getCacheDir() + "/webviewCacheChromium";

        } else if (Build.VERSION.SDK_INT >= 19) {
            catchPath = "/data/data/" + r.getPackageName()
                    + "/app_webview/Cache";

        } else {
            catchPath = r.getCacheDir() + "/webviewCache";

        }
        try {
            File file = new File(catchPath);
            // Entries are deleted only when the folder's total size, counted recursively, reaches
            // MAX_CACHE_SIZE, which is 52,428,800 bytes; below that the cache is kept.
            if (Long.valueOf(dirSize(file)) >= MAX_CACHE_SIZE && file != null
                    && file.exists() && file.isDirectory()) {
                for (File item : file.listFiles()) {
                    item.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds up file lengths, going into subfolders. listFiles returns null for a path that is
     * missing or is not a folder, and that gives 0.
     */
    private static long dirSize(File dir) {
        long result = 0;
        File[] fileList = dir.listFiles();
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    result += dirSize(fileList[i]);
                } else {
                    result += fileList[i].length();
                }
            }
        }
        return result;
    }

    public static String getSuccessUrl() {
        return mSuccessUrl;
    }

    /**
     * 获得url 中的title参数
     *
     * @param url
     * @return
     */
    public static String getTitleInUrl(String url) {
        // Takes the text after ftl_title= up to the next & or the end, then URL-decodes it. For
        // example, "p?ftl_title=My%20Book&x=1" gives "My Book". Returns null when the tag or the
        // URL is absent, and the raw text if decoding fails.
        String title = null;
        if (url != null) {
            int start = url.indexOf(TITLE_TAG);
            if (start != -1) {
                int end = url.indexOf("&", start);
                if (end != -1) {
                    title = url.substring(start + TITLE_TAG.length(), end);
                } else {
                    title = url.substring(start + TITLE_TAG.length());
                }
                try {
                    title = URLDecoder.decode(title, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return title;
    }

    public String getJavaScript(String javaScriptFileName) {
        // Returns "" when mContext is null or the asset cannot be read; the bytes are decoded with
        // the platform default charset.
        String javaScript = "";
        if (mContext == null) {
            return javaScript;
        }
        NLog.i(TAG, "JSWebView.getJavaScript(), file: " + javaScriptFileName);
        AssetManager asset = mContext.getAssets();
        InputStream is = null;
        try {
            is = asset.open(javaScriptFileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            javaScript = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return javaScript;
    }

    /**
     * Any failure to look up the package, including NameNotFoundException, is treated as not
     * installed. An installed package with versionCode below 35 gives the low-version code.
     */
    protected int getMMState(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(MM_PACKAGE_NAME, 0);
        } catch (Exception e) {
            // not installed
            NLog.d(TAG, MM_PACKAGE_NAME + " not installed");
            return MM_UNINSTALLED;
        }
        if (info != null) {
            if (info.versionCode < MM_MINIMUM_VERSIONCODE) {
                return MM_LOW_VERSION;
            }
            return MM_INSTALLED;

        } else {
            return MM_UNINSTALLED;
        }
    }

    /**
     * mContext must be an Activity, because the cast has no check. The current Activity is
     * finished.
     */
    public void reScan() {
        if (mContext != null) {
            Activity activity = (Activity) mContext;
            activity.finish();
        }
    }

    // 获取isbn返回来的书籍信息。
    public void getISBNRes() {
        // Calls the page's pushRes with the last value given to setIsbnRes, quoted as a string.
        loadJavaScript("javascript:pushRes(" + toJsString(isbnRes) + ")");
    }

    public void setIsbnRes(String content) {
        isbnRes = content;
    }

    /**
     * 是否刷新当前页面
     **/
    public boolean mIsRefreshCurrentPage = false;

    public void setIsRefreshCurrentPage(boolean refreshCurrentPage) {
        mIsRefreshCurrentPage = refreshCurrentPage;
    }

    /**
     * Holds only the value from setmNeedRefresh; nothing in this class reads it.
     */
    public boolean ismNeedRefresh() {
        return mNeedRefresh;
    }

    public void setmNeedRefresh(boolean mNeedRefresh) {
        this.mNeedRefresh = mNeedRefresh;
    }
}
