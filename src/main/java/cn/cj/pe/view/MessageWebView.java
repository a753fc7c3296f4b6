/*
 * Shows one mail body in a WebView. setText either wraps the HTML in a bare page (compose) or
 * fills the three placeholders of the reader.html asset template, then loads it with JavaScript on
 * and a Content-Security-Policy meta in the head. Page scripts call back through the JsObject
 * bridge, registered as "myfunction", to open links and images, report body width for zooming, and
 * log. MessageWebViewClient runs post-load scripts, routes clicked links to other apps or to
 * compose, and broadcasts whether the host should hide its bottom bar. configure() registers a
 * one-shot layout listener that records the view width; until it fires, the width is 0.
 */
package cn.cj.pe.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.activity.MessageSwipeViewActivity;
import cn.cj.pe.activity.PhotoBrowserActivity;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.StringUtil;
import ralrivia.mail139.common.view.webview.WebUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

@SuppressLint("SetJavaScriptEnabled")
public class MessageWebView extends RigidWebView {
    /**
     * Last body passed to setText, before link rewriting and templating. It is used to skip
     * identical reloads, to retry on a blank page, and for the hash codes in logs.
     */
    private String mText;
    @NonNull
    Handler mHandler = new Handler();
    /**
     * Subscription flag from the last setText. It makes onPageFinished ask for the body width
     * instead of running the rescale scripts.
     */
    private boolean mSubscrible = false;
    /**
     * Compose flag from the last setText, kept so a retry from onPageFinished builds the page the
     * same way.
     */
    private boolean isCompose;
    /**
     * Minimum height handed to page scripts through getWebViewMinHeight; only setMinHeight changes
     * it.
     */
    private int mMinHeight;
    /**
     * Set once a caller installs its own client, so setText no longer replaces it with a default
     * one; the next field does the same for the chrome client.
     */
    private boolean isSetWebViewClient;
    private boolean isSetWebChromeClient;
    public static final String ACTION_UPDATE_MESSAGE_VIEW = "cn.cj.pe.messageview.update";
    /**
     * View width in pixels, captured on the first layout after configure(). It stays 0 until then,
     * and setWebViewZoom turns that into a scale of 0.
     */
    private int webViewWidth = 0;

    /**
     * Placeholders in the reader.html template. convertToReal replaces them with the asset base
     * URL, the CSP meta tag and the mail body.
     */
    private static String APP_URL_PATTERN = "${appURL}";
    private static String APP_META_PATTERN = "${appMeta}";
    private static String CONTENT_PATTERN = "${content}";
    // Scripts that come in a mail's HTML are not run, so they cannot reach the bridge below.
    private static final String NO_SCRIPT_META = "<meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'none'\">";

    /**
     * Allows a single extra setText when a page finishes as about:blank on two device makers. It
     * is cleared after use and set again when such a device follows an in-page link.
     */
    public boolean mReloadOnce = true;

    private static final Pattern HTTP_URL_PATTERN =
            Pattern.compile("((([hH][tT][tT][pP][sS]?)://)|((w{3}|W{3})(\\.\\w+)+\\.[a-zA-Z]))"
                    + "[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*");

    /**
     * Last dialog created by showAction; the host reaches it through getWebKeyDialog.
     */
    private WebKeyDialog mWebKeyDialog;

    /**
     * With true, the WebView stops fetching network resources such as remote images; content
     * already in the page still renders.
     */
    public void blockNetworkData(boolean blockNetworkLoads) {
        WebSettings webSettings = getSettings();
        webSettings.setBlockNetworkLoads(blockNetworkLoads);
    }

    public MessageWebView(Context context) {
        super(context);
    }

    public MessageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Call once after construction. JavaScript, DOM storage, database and app cache are enabled
     * because the calls in onPageFinished run scripts in the page.
     */
    public void configure() {
        // Disable the scroll bars.
        setScrollContainer(false);
        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // Allow long clicks so we can copy URLs
        setLongClickable(true);

        // Enable zoom
        WebSettings settings = getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        // Remote inspection is turned on only in debuggable builds, and only on API 19 and later,
        // where the call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Only registers a layout listener; the width is filled in later, not by this call.
        getWebViewWidth();


        // If the device has a touch screen then the built-in
        // zoom controls are not needed.
        disableDisplayZoomControls();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Disables the buttons for zooming in and out without multi-touch support.
     */
    private void disableDisplayZoomControls() {
        PackageManager pm = getContext().getPackageManager();
        boolean hasMultiTouch = pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH) ||
                pm.hasSystemFeature(PackageManager.FEATURE_FAKETOUCH_MULTITOUCH_DISTINCT);
        // The on-screen zoom buttons appear only when the device has neither multi-touch feature.
        getSettings().setDisplayZoomControls(!hasMultiTouch);
    }

    private void disableOverscrolling() {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Non-null text is expected: the log line below dereferences mText through hashCode().
     */
    public void setText(@NonNull String text, boolean subscrible, boolean isCompose) {

        // The same non-empty body as last time returns at once, so refreshing the detail after an
        // attachment download does not reload the body and make it flash. Empty text always
        // reloads.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(mText) && mText.equals(text)) {
            LogicLog.i("FLoad_MessageDetail", "处理下载附件完成后刷新邮件详情时正文会闪一下的问题" + StringUtil.subString(text, 200));
            return;
        }

        mText = text;

        String str = " setText（） 加载邮件正文 " + System.currentTimeMillis();
        str += " hashCode:" + mText.hashCode() +" ";
        LogicLog.i("FLoad_MessageDetail", str + "step1 " + StringUtil.subString(mText, 200));

        // Page scripts reach the bridge as window.myfunction. It is registered before each load so
        // the new page sees it.
        addJavascriptInterface(new JsObject(), "myfunction");

        // Turn the last plain-text occurrence of the link into a clickable anchor
        String linkStr = "app.mail.10086.cn/d/d.html";
        if (text.contains(linkStr)
                && !text.contains("<a href=\"https://" + linkStr + "\">")) {
            LogicLog.i("FLoad_MessageDetail", str + "step2 ");

            int size = linkStr.length();
            int index = text.lastIndexOf(linkStr);

            String substring = text.substring(0, index);
            if (substring.endsWith("http://")) {
                int len = substring.length();

                text = substring.substring(0, len - 7)
                        + "<a href=\"https://" + linkStr + "\">" + linkStr + "</a>"
                        + text.substring(index + size);

                LogicLog.i("FLoad_MessageDetail", str + "step1.1 链接解析");
            } else {
                text = substring + "<a href=\"https://" + linkStr + "\">" + linkStr + "</a>"
                        + text.substring(index + size);
                LogicLog.i("FLoad_MessageDetail", str + "step1.2 链接解析 ");
            }

        }

        LogicLog.i("FLoad_MessageDetail", str + "step2 " + StringUtil.subString(mText, 200));

        mSubscrible = subscrible;
        this.isCompose = isCompose;
        // Compose bodies get a minimal page. Read bodies go into the template, with the asset
        // folder as the app URL. Both heads carry NO_SCRIPT_META.
        if (isCompose) {

            LogicLog.i("FLoad_MessageDetail", str + "发送邮件 模板替换 ");
            text = addHTMLFormat(text);
        } else {
            LogicLog.i("FLoad_MessageDetail", str + "step3 模板替换 ");
            text = convertToReal(getPatternContainer(), text, NO_SCRIPT_META, "file:///android_asset/message_view/");
            LogicLog.i("FLoad_MessageDetail", str + "将模板url中的三个模板参数替换成真实内容", StringUtil.subString(text, 200));
        }
        // Default clients are installed only when the setMessage... methods have not supplied
        // custom ones.
        if (!isSetWebChromeClient) {
            setWebChromeClient(new WebChromeClient());
        }
        if (!isSetWebViewClient) {
            setWebViewClient(new MessageWebViewClient());
        }
        // WebView timers are process-wide, so a pause made for another WebView would also stall
        // this page's scripts.
        resumeTimers();

        LogicLog.i("FLoad_MessageDetail", str + " loadDataWithBaseURL开始");
        loadDataWithBaseURL("http://", text, "text/html", "utf-8", null);
        LogicLog.i("FLoad_MessageDetail", str + " loadDataWithBaseURL 加载完成 邮件应该显示出来了");
    }

    class MessageWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, @NonNull SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        /**
         * After each load, runs the page-side setup scripts, then handles focus, the bottom bar
         * and a delayed body touch.
         */
        @Override
        public void onPageFinished(@NonNull final WebView view, @NonNull final String url) {
            // Stamps the view with this finish time under the view's id as key. The delayed task
            // compares the stamp so that only the latest finish acts.
            final String now = System.currentTimeMillis() + "";
            view.setTag(getId(),now);
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // Subscription mails ask the page for its scroll width; other mails enable and run
            // rescaling. Image click handling is set up in both cases.
            if (mSubscrible) {
                loadUrl("javascript:window.getBodyScrollWidth()");
            } else {
                LogUtil.i("MessageWebView", "onPageFinished");
                loadUrl("javascript:window.setAllowRescale(true)");
                loadUrl("javascript:window.reScale()");

            }
            loadUrl("javascript:window.setOnClickImgTagListener()");
            // On two device makers, an about:blank finish triggers one setText with the stored
            // body. The flag is then cleared, so this cannot repeat until it is set again.
            if (url.equalsIgnoreCase("about:blank")) {
                if (mReloadOnce && (Build.MANUFACTURER.equalsIgnoreCase("samsung") ||
                        Build.MANUFACTURER.equalsIgnoreCase("huawei"))) {

                    LogicLog.i("FLoad_MessageDetail", "load javascript onPageFinished 重新加载 hashCode:" + mText.hashCode());
                    MessageWebView.this.setText(mText, mSubscrible, isCompose);
                    mReloadOnce = false;


                }
            }

            // With back history (a link was followed inside the view), the view becomes
            // touch-focusable. On the mail itself, the bottom bar is shown again with hide=false.
            if (canGoBack()) view.setFocusableInTouchMode(true);
            else
                sendHideBroadcast(false);

            LogicLog.i("FLoad_MessageDetail", "用户可见内容了 隐藏loading");
            LogicLog.i("FLoad_MessageDetail", "load javascript onPageFinished 整个邮件加载完成 hashCode:" + mText.hashCode());
            // Sends the rendered html back through showSource, which only logs it.
            view.loadUrl("javascript:window.myfunction.showSource('<head>'+" +
                    "document.getElementsByTagName('html')[0].innerHTML+'</head>');");

            // After 800 ms, appends an empty div to the body, but only if no later load has
            // restamped the view. If the tag has changed, a newer page has finished and this stale
            // task only logs.
            BaseApp.postTaskDelay(new Runnable() {
                @Override
                public void run() {
                    try {
                        Object tag = view.getTag(getId());
                        if(now.equals("" + tag)){
                            view.loadUrl("javascript:document.body.append(document.createElement('div'))");
                        } else {
                            LogicLog.i("FLoad_MessageDetail", "邮件内容已经变更，不作reload , 正确的为: " + now + " , 现为:" + tag);
                        }
                    } catch (Exception e) {
                        LogicLog.i("FLoad_MessageDetail", "" + mText.hashCode());
                    }
                }
            }, 800);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            // JavaScript is enabled again at every page start and finish, so a page opened from a
            // link also runs scripts.
            webView.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(webView, s, bitmap);

        }

        /**
         * Returning true keeps the WebView from loading the URL itself; false lets it navigate in
         * place.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, @NonNull String url) {
            super.shouldOverrideUrlLoading(view, url);
            // URLs starting with "ios" or "android" are signals from the page: they are logged and
            // swallowed.
            if (url.startsWith("ios") || url.startsWith("android")) {
                Log.i("发送了消息", "shouldOverrideUrlLoading: " + url);
                LogicLog.i("FLoad_MessageDetail", "shouldOverrideUrlLoading " + url);
                return true;
            }
            // Web links are opened outside; weather links are passed on unchanged
            if (WebUtil.isHttpLinked(url)) {
                if (url.contains("http://smsrebuild1.mail.10086.cn/weather/weather")
                        || url.contains("http://smsrebuild0.mail.10086.cn/weather/weather")
                        ) {
                } else {
                    String decodeUrl = url;
                    try {
                        decodeUrl = URLDecoder.decode(url);
                    } catch (Exception e) {

                    }
                    url = decodeUrl.replaceAll(" ", "?");

                    if (url.contains("http://wapmail.10086.cn/p?aid=qgm")) {
                        return true;
                    }

                }

                actionToCommonAuthWebView(getContext(), url);
                return true;
            }


            // The scheme test ignores case. Everything after the 7-character prefix, query
            // included, becomes the recipient of a compose screen on the default account.
            if ((url.toLowerCase()).startsWith("mailto:")) {
                String to = url.substring("mailto:".length());
                Preferences prefs = Preferences.getPreferences(getContext());
                MessageCompose.actionCompose(getContext(), prefs.getDefaultAccount(), to);
                return true;
            }
            // Following a plain link re-enables the blank-page retry on those device makers. The
            // bottom bar is then hidden and the WebView loads the link in place.
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung") ||
                    Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                mReloadOnce = true;
            }
            //点击了邮件正文界面中的普通链接
            sendHideBroadcast(true);
            return false;

        }

    }

    /**
     * Null is ignored. Otherwise the client replaces the current one and stops setText from
     * installing its default.
     */
    public void setMessageWebViewClient(MessageWebViewClient webViewClient) {
        if (webViewClient == null) return;
        setWebViewClient(webViewClient);
        isSetWebViewClient = true;
    }

    public void setMessageWebChromeClient(MessageWebChromeClient webChromeClient) {
        if (webChromeClient == null) return;
        setWebChromeClient(webChromeClient);
        isSetWebChromeClient = true;
    }

    /**
     * Sets the initial zoom so the body fits the view width. Example: a width of 1080 and a body
     * of 1350 give scale 0.8, so 80 percent; a width still at 0 gives 0, which WebView treats as
     * its default scale.
     */
    private void setWebViewZoom(int bodyPixelWidth) {
        if (bodyPixelWidth <= 0)
            return;
        float zoomMargin = 0;
        float windowWidth = webViewWidth;
        float scale = windowWidth / bodyPixelWidth;
        int scalePercent = (int) ((scale - zoomMargin) * 100);
        LogUtil.i("MessageWebView", "webViewWidth=" + webViewWidth + "--pageWidth:" + bodyPixelWidth + "--scale:" + scale);
        setInitialScale(scalePercent);
    }

    /**
     * Used only when passed through setMessageWebChromeClient. It logs progress and warns when the
     * view has zero height.
     */
    class MessageWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (view.getHeight() == 0) {
                LogUtil.i("unknow_error", "这里显示邮件详情不正常，WebView高度变为0了");
            }
            LogUtil.i("MessageWebView", "onProgressChanged:" + newProgress);

            LogicLog.i("FLoad_MessageDetail", "加载进度 onProgressChanged " + newProgress + " hashCode:" + MessageWebView.this.mText.hashCode());
        }

    }

    class JsObject {
        @JavascriptInterface
        @NonNull
        public String getImagePath(@NonNull final String url) {
            LogUtil.i("MessageWebView", url);
            if (TextUtils.isEmpty(url))
                return "file:///android_asset/js/ic_webview_photo_90.png";
            if (url.toLowerCase().startsWith("content") || url.toLowerCase().startsWith("http") ||
                    url.toLowerCase().startsWith("data:"))
                return url;
            else return "file:///android_asset/js/ic_webview_photo_90.png";

        }

        @JavascriptInterface
        public void showAction(@NonNull final String data) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (HTTP_URL_PATTERN.matcher(data).matches()) {
                        // 已经网址链接了
                        String url = data;
                        if (data.startsWith("www.") || data.startsWith("WWW.")) {
                            url = "http://" + data;
                        }
                        actionToCommonAuthWebView(getContext(), url);
                    } else {
                        if (!isTopActivity()) {
                            mWebKeyDialog = new WebKeyDialog(getContext());
                        } else {
                            Context context = null;
                            if (MessageSwipeViewActivity.getMessageSwipeViewActivity() == null) {
                                context = getContext();
                            } else
                                context = MessageSwipeViewActivity.getMessageSwipeViewActivity();
                            mWebKeyDialog = new WebKeyDialog(context);
                        }
                        mWebKeyDialog.showMessage(data);
                    }
                }
            });
        }

        @JavascriptInterface
        public void openImage(final String img, final String[] imgUrls) {
            // Does nothing when the list is missing, or when the clicked source is empty or fails
            // StringUtil.matcherImgUrl. Otherwise it fills an intent with all sources and the
            // clicked one.
            if (imgUrls == null || TextUtils.isEmpty(img) || !StringUtil.matcherImgUrl(img))
                return;
            AppInfo.post(new Runnable() {

                @Override
                public void run() {
                    List<String> imageUrlList = Arrays.asList(imgUrls);
                    final Intent intent = new Intent();
                    intent.putStringArrayListExtra("imageUrls",
                            new ArrayList<String>(imageUrlList));
                    intent.putExtra("firstImageUrl", img);
                    intent.setClass(getContext(), PhotoBrowserActivity.class);
                }
            });
        }

        @JavascriptInterface
        public void onBodyWidthCallback(final int bodyWidth) {
            LogUtil.i("MessageWebView", "onBodyWidthCallback:" + bodyWidth);
            AppInfo.post(new Runnable() {

                @Override
                public void run() {
                    setWebViewZoom(bodyWidth);
                }
            });
        }

        @JavascriptInterface
        public String getWebViewWidth() {
            return String.valueOf(webViewWidth);
        }

        @JavascriptInterface
        public String getWebViewMinHeight() {
            return String.valueOf(mMinHeight);
        }

        @JavascriptInterface
        public void log(String log) {
            LogicLog.i("FLoad_MessageDetail", "hashCode:" + mText.hashCode() +" "+ log);
        }

        @JavascriptInterface
        public void showSource(String source) {

            LogicLog.i("FLoad_MessageDetail", "hashCode:" + mText.hashCode() + " onPageFinish 后获取webView中的内容 html:" + StringUtil.subString(source, 200));
        }
    }

    /**
     * The value reaches the page only through getWebViewMinHeight.
     */
    public void setMinHeight(int minHeight) {
        mMinHeight = minHeight;
    }


    /**
     * Reads the width on the first global layout and removes the listener in the same callback, so
     * later size changes are not picked up.
     */
    private void getWebViewWidth() {

        //获取控件的宽高
        ViewTreeObserver vto2 = getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                webViewWidth = getWidth();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW. NEW_TASK lets a non-activity context
     * start it. startActivity throws ActivityNotFoundException when no app matches.
     */
    public static void actionToCommonAuthWebView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri webViewUrl = Uri.parse(url);
        intent.setData(webViewUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    public WebKeyDialog getWebKeyDialog() {
        return mWebKeyDialog;
    }

    private boolean isTopActivity() {
        boolean isTop = true;
        LogUtil.d("SingleMessageView", "isTop = " + isTop);
        return isTop;
    }

    /**
     * Builds the page for compose bodies: no template, only the CSP meta in the head.
     */
    private String addHTMLFormat(String html) {
         return "<html>"
                     + "<head>" + NO_SCRIPT_META
                     + "</head>"
                     + "<body>"
                     + html
                     + "</body>"
                     + "</html>";
     }

    /**
     * Reads the template asset line by line, ending each line with "\n" whatever the original line
     * endings. On a read failure or OutOfMemoryError it returns what was read so far, possibly "".
     */
    private String getPatternContainer() {
        StringBuilder builder = new StringBuilder();
        try {
            InputStream inputStream;
            inputStream = getContext().getAssets().open("message_view/reader.html");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String str;
            while ((str = reader.readLine()) != null) {
                builder.append(str);
                builder.append("\n");
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Fills every occurrence of the three placeholders by plain text replacement. An empty
     * template, or any exception, gives "", so setText then loads an empty page.
     */
    private String convertToReal(String pattern, String fragment, String appMeta, String baseUrl) {
        if (pattern.length() > 0) {
            try {
                return pattern.replace(APP_URL_PATTERN, baseUrl)
                        .replace(APP_META_PATTERN, appMeta)
                        .replace(CONTENT_PATTERN, fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public void emulateShiftHeld() {
        try {
            KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
            shiftPressEvent.dispatch(this, null, null);
            Toast.makeText(getContext(),R.string.pe_sdk_select_text_now,Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogUtil.e("139PE", "Exception in emulateShiftHeld()", e);
        }
    }

    /** 发送是否隐藏底部栏的广播 */
    public void sendHideBroadcast(boolean hide) {
        // Receivers of ACTION_UPDATE_MESSAGE_VIEW read "hide_bottom_bar". It is true after an
        // in-page link is followed, and false when the mail page itself finishes loading.
        Intent broadCast = new Intent(ACTION_UPDATE_MESSAGE_VIEW);
        broadCast.putExtra("hide_bottom_bar", hide);
        getContext().sendBroadcast(broadCast);
    }
}
