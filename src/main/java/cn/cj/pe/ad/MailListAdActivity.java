/*
 * Shows an ad from the mail list in a progress-bar web view. The page URL is built from the ad and
 * the default account's phone number, and the activity handles the offline, load-error, expired
 * and back-navigation states. onCreate reads the MessageListAd extra, then runs initView,
 * displayUi, loadData and initData in that order: loadData fills the url field while online, and
 * initData's checkTokenType loads it. The WebViewClient records the current page's host in
 * pageHost, and the JsUrl bridge registered as "webview" compares that host with the ad URL's
 * host, so its methods act only for pages on the ad's own host. Some bridge calls change the ad
 * and relaunch this activity to open follow-on pages.
 */
package cn.cj.pe.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.search.LocalSearch;

import com.melteza.account.activity.AccountLoginActivity;
import com.melteza.account.util.AccountManager;
import com.melteza.managers.activity.PublicityActivity;
import com.melteza.utils.ActionUtil;

import ralrivia.common.MessageListAd;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.M9SwipeFragmentActivity;
import ralrivia.mail139.common.http.PeMailAd;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.StringUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.webview.Interface.IChromeClientController;
import ralrivia.mail139.common.view.webview.ProgressBarWebView;
import ralrivia.mail139.common.view.webview.WebUtil;
import ralrivia.mail139.common.view.webview.setting.Android2JS;
import ralrivia.utils.LogUtil;

public class MailListAdActivity extends M9SwipeFragmentActivity implements IChromeClientController {
    private TextView overdueView;
    private ProgressBarWebView mPbWebView;

    private String decodeResult;
    private String url;
    private int tokenType;
    private LinearLayout errorLayout;
    private TextView errorTextView;

    private MessageListAd messageListAd;
    private Account mAccount;
    /**
     * Set by the refreshUrl bridge call; the next onPageFinished clears history and resets it, so
     * the refreshed page becomes the start of back navigation and the cancel icon stays hidden.
     */
    private boolean isRefreshUrl = false;
    /**
     * When true, swipe-back is disabled and leaving the screen opens the message list first (see
     * finishActivity); the launch helper below never sets it, so it defaults to false there.
     */
    private boolean isOpenApp;
    /**
     * Written on the UI thread by onPageStarted but read by bridge methods, which the WebView
     * calls on its own background thread; volatile makes the latest host visible there.
     */
    private volatile String pageHost;
    private final String SKIP_TYPE_02 = "2";
    private final String SKIP_TYPE_03 = "3";
    private final String SKIP_TYPE_01 = "1";

    /**
     * The ad travels as a Serializable extra under "ad"; onCreate reads it back and uses it at
     * once, so every launch must carry it.
     */
    public static void actionMailListAdActivity(@NonNull Context context, MessageListAd messageListAd) {
        Intent intent = new Intent(context, MailListAdActivity.class);
        intent.putExtra("ad", messageListAd);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_activity_mail_list_ad);
        // Captured once; actionToMessageList uses it to choose between the login screen and the
        // message list.
        mAccount = AccountManager.getInstance().getDefaultAccount(AppInfo.getApp());
        isOpenApp = getIntent().getBooleanExtra("isOpenApp", false);
        if(isOpenApp) {
            setSwipeBackEnable(false);
        }
        messageListAd = (MessageListAd) getIntent().getSerializableExtra("ad");
        if (!TextUtils.isEmpty(messageListAd.getFromType())) {
            if (messageListAd.getFromType().equals("notify")) {

            }
        }
        // initView must come first because the later steps use its views; loadData must run before
        // initData because checkTokenType loads the url that loadData sets.
        initView();
        displayUi();
        loadData();
        initData();
    }

    private void displayUi() {
        setTitle(MailListAdActivity.this,messageListAd.getTitle());
    }

    private void initView() {
        mPbWebView = (ProgressBarWebView) findViewById(R.id.progressBarWebView);
        overdueView = (TextView) findViewById(R.id.overdue);
        errorLayout = (LinearLayout) findViewById(R.id.error_alert);
        errorTextView = (TextView) findViewById(R.id.tv_error_alert);
        errorTextView.setOnClickListener(this);
        // Pages reach the JsUrl methods through the JavaScript object named "webview".
        mPbWebView.addJavascriptInterface(new JsUrl(), "webview");
        WebViewClient client = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageHost = Uri.parse(url).getHost();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Connectivity is checked again when a load finishes, so a page that finishes
                // while offline is replaced by the error layout.
                if (!AndroidUtil.isNetworkConnected(MailListAdActivity.this)) {
                    errorLayout.setVisibility(View.VISIBLE);
                    mPbWebView.setVisibility(View.GONE);
                } else {
                    mPbWebView.setVisibility(View.VISIBLE);
                    // On non-detail pages the right action-bar icon becomes a cancel icon once
                    // there is history to go back to, unless a refresh is pending; onClick then
                    // finishes from that icon.
                    if(!messageListAd.isDetails()) {
                        if (mPbWebView.canGoBack() && !isRefreshUrl) {
                            setRightIcon(MailListAdActivity.this, "pe_sdk_ic_actionbar_cancel");
                        } else {
                            setRightIconHide();
                        }
                    }

                    if (isRefreshUrl) {
                        mPbWebView.clearHistory();
                        isRefreshUrl = false;
                    }

                    // Two specific pages, matched by substring, replace the ad title with a fixed
                    // string resource.
                    if (url.contains("http://html5.mail.example/html/mpost_onlineservice.html")) {
                        setTitle(MailListAdActivity.this,getResources().getString(R.string.pe_sdk_mail_business_title));
                    } else if (url.contains("http://gd.example/gmccapp/webhallpage/home/indexNew.html")) {
                        setTitle(MailListAdActivity.this,getResources().getString(R.string.pe_sdk_business_title));
                    }
                }

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Any load error other than a refused connection swaps the web view for the error
                // layout, whose text retries on tap.
                if (!error.getDescription().equals("net::ERR_CONNECTION_REFUSED")) {
                    errorLayout.setVisibility(View.VISIBLE);
                    mPbWebView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, @NonNull String url) {
                // Links that WebUtil treats as http stay in the web view (returning false lets it
                // load them); any other scheme is handed to ActionUtil.startIntent and the load is
                // cancelled.
                if (WebUtil.isHttpLinked(url)) {
                    return false;
                }
                ActionUtil.startIntent(MailListAdActivity.this, url);
                return true;
            }

        };
        // This activity is passed as the controller; its openImageChooserActivity starts the
        // chooser, and onActivityResult hands the result back to the view.
        mPbWebView.setWebViewClient(client, this);
        mPbWebView.setWebChromeClient(null, mPermissionHelper, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mPbWebView.onSelectedDataResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offline shows the error layout. Online, ads whose param type is not "1" are checked
        // against getEndDate in epoch milliseconds: an end date 1000 ms before now shows the
        // expired view and hides the page.
        if (!AndroidUtil.isNetworkConnected(AppInfo.getApp())) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
            if (!"1".equals(messageListAd.getAdParamType())) {
                if (System.currentTimeMillis() > messageListAd.getEndDate()) {
                    overdueView.setVisibility(View.VISIBLE);
                    mPbWebView.setVisibility(View.GONE);
                } else {
                    mPbWebView.setVisibility(View.VISIBLE);
                    overdueView.setVisibility(View.GONE);
                }
            } else {
                mPbWebView.setVisibility(View.VISIBLE);
                overdueView.setVisibility(View.GONE);
            }
        }
    }

    private void checkTokenType() {
        // opens the ad's page that loadData built (none while offline)
        if (!TextUtils.isEmpty(url)) {
            mPbWebView.setVisibility(View.VISIBLE);
            mPbWebView.loadUrl(url);
        }
    }

    private void initData() {
        tokenType = messageListAd.getAuthentication();
        PeMailAd peMailAd = new PeMailAd();
        peMailAd.setId(messageListAd.getId());
        peMailAd.setAuthentication(messageListAd.getAuthentication());
        peMailAd.setModularId(messageListAd.getModularId());
        // Loads the page that loadData built; while offline url stays null and nothing loads.
        checkTokenType();
    }

    private void loadData() {
        // The web view stays hidden until checkTokenType or onResume shows it.
        mPbWebView.setVisibility(View.GONE);
        if (AndroidUtil.isNetworkConnected(AppInfo.getApp())) {
            // Param type "1" ads that are not follow-on pages get the phone number and a
            // digits-only version. Version name "7.2.1" becomes "721", so a URL without "?" gets
            // "?mobile=<phone>&v=721", and one that already has a query gets
            // "&mobile=<phone>&v=721".
            if ("1".equals(messageListAd.getAdParamType()) && !messageListAd.isSkip()) {
                String version = AndroidUtil.getVerName(this).replaceAll("\\.", "").trim();
                url = messageListAd.getUrl();
                if (url.contains("?")) {
                    url = url + "&mobile=" + geAccountNumber() + "&v=" + version;
                } else {
                    url = url + "?mobile=" + geAccountNumber() + "&v=" + version;
                }
            } else {
                // All other ads get only the mobile parameter, except one fixed address, which is
                // used unchanged.
                String url2 = messageListAd.getUrl();
                String url3 = "http://p.example/p/l/?s=147&p=168&c=5334";
                if (!TextUtils.isEmpty(url2) && url2.equals(url3)) {
                    url = url2;
                } else {
                    if (url2.contains("?")) {
                        url = url2 + "&mobile=" + geAccountNumber();
                    } else {
                        url = url2 + "?mobile=" + geAccountNumber();
                    }
                }
            }
        }
    }

    /**
     * 桥只应答广告页所在主机上的页面，从页面链接跟到别的主机上的页面不能用
     */
    private boolean isAdPage() {
        // The volatile field is read once so that the null check and the comparison see the same
        // host. This returns false before any page has started or when url is empty, and it
        // compares hosts only, so scheme and port are ignored.
        String host = pageHost;
        return host != null && !TextUtils.isEmpty(url) && host.equals(Uri.parse(url).getHost());
    }

    /**
     * Opens the URL in PublicityActivity under the given title; openAppointWebPage uses this for
     * type "1".
     */
    public void startAppointSettingPage(String url, String title) {
        PublicityActivity.actionPublicityActivity(this, title, url);
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        // Retry: while online the page reloads at once, and the error layout is swapped for the
        // web view 500 ms later on the main handler; offline, only a toast is shown and nothing
        // reloads.
        if (id == R.id.tv_error_alert) {
            //网络连接异常
            if (AndroidUtil.isNetworkConnected(AppInfo.getApp())) {
                BaseApp.mainHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mPbWebView.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    }
                }, 500);
            } else {
                ToastUtils.show(getString(R.string.pe_sdk_toash_netword_error));
                return;
            }

            mPbWebView.reload();
        } else if (id == R.id.actionbar_right_view) {//分享
            // Detail pages use the right icon for sharing; other pages use it as the cancel icon
            // set in onPageFinished.
            if(messageListAd.isDetails()){
                showShareDialog();
            }else {
                finishActivity();
            }
        } else if (id == R.id.actionbar_left_view) {
            // Steps back through the web history first and leaves only when there is none.
            if(mPbWebView.canGoBack()) {
                mPbWebView.goBack();
            }else {
                finishActivity();
            }
        }
    }

    private void finishActivity() {
        // Launched with isOpenApp, the activity opens the message list before finishing, so the
        // user lands in the mail screens.
        if(isOpenApp) {
            actionToMessageList();
        }
        finish();
    }

    private void showShareDialog() {
    }

    private void actionToMessageList() {
        String folderName = null;
        // Each link of the chain is null-checked; with no current folder, or an empty name, the
        // search falls back to INBOX.
        if (AppInfo.messageListInstance != null && AppInfo.messageListInstance.mMessageListFragment != null && AppInfo.messageListInstance.mMessageListFragment.mCurrentFolder != null) {
            folderName = AppInfo.messageListInstance.mMessageListFragment.mCurrentFolder.name;
        }
        // No default account at creation time leads to the login screen instead of a folder
        // search.
        if(mAccount == null) {
            AccountLoginActivity.actionShowLoginWithDomain(this,"mail.example","示例邮箱",false,"");
        }else {
            String folderName2 = (TextUtils.isEmpty(folderName) ? "INBOX" : folderName);
            LocalSearch search = new LocalSearch(folderName2);
            search.addAllowedFolder(folderName2);
            search.addAccountUuid(mAccount.getUuid());
            MessageList.actionDisplaySearch(this, search, true, false, false);
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        int keyCode = event.getKeyCode();
        // A back press with web history goes back, and returning false keeps the event from super,
        // so onKeyDown never sees it; without history, super dispatches it and onKeyDown finishes
        // the activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isLongPress = event.isLongPress();
            if (mPbWebView.canGoBack()) {
                mPbWebView.goBack();
                return false;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void openImageChooserActivity(int requestCode) {
        // The picker intent is wrapped in a chooser; the result returns through onActivityResult
        // with the same request code.
        startActivityForResult(Intent.createChooser(ActionUtil.getOpenImageChooserIntent(), "Image Chooser"), requestCode);
    }

    private String geAccountNumber() {
        // Reads the default account on every call instead of using mAccount; without an account
        // the mobile parameter is left blank.
        Account account = AccountManager.getInstance().getDefaultAccount(this);
        if (account == null) {
            return "";
        }
        return account.getPhoneNum().trim();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Downloads are allowed only between onStart and onStop, while the activity is visible.
        mPbWebView.setDownloadEnable(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPbWebView.setDownloadEnable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the web view to ProgressBarWebView's static teardown after the activity is
        // destroyed.
        ProgressBarWebView.onDestroy(mPbWebView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back events that dispatchKeyEvent passed on arrive here, meaning there is no web
        // history left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void androidToJs(int resultCode, int authentication) {
    }

    /**
     * Each bridge method with a body first checks isAdPage, so pages reached on other hosts get no
     * effect or an empty string.
     */
    public class JsUrl extends Android2JS {

        @Override
        @android.webkit.JavascriptInterface
        public void getSSoid(String phone, String pwd) {
            if (isAdPage()) {
                // Forwards to the inherited Android2JS behaviour only for the ad's host.
                super.getSSoid(phone, pwd);
            }
        }

        @Override
        @android.webkit.JavascriptInterface
        @NonNull
        public String getAuthenticationInfo() {
            return isAdPage() ? super.getAuthenticationInfo() : "";
        }

        @android.webkit.JavascriptInterface
        public void openAR() {
        }

        @android.webkit.JavascriptInterface
        public void setShareInfo(String shareUrl, String shareIcon,
                                 String shareTitle, String shareContent) {

        }

        @android.webkit.JavascriptInterface
        public void setShareInfo(String shareUrl, String shareIcon,
                                 String shareTitle, String shareContent, String parm) {

        }

        @android.webkit.JavascriptInterface
        public void showShareView(final String linkUrl,
                                  final String icon, final String title, final String bodyContent,
                                  final String parm) {

        }

        @android.webkit.JavascriptInterface
        public void setCookie(String key, String value) {
            if (isAdPage()) {
                // Cookies are written only on behalf of pages on the ad's host.
                mPbWebView.setWebViewCookie(key, value);
            }
        }

        @android.webkit.JavascriptInterface
        public void token(String outCode, int authentication, String parm) {
        }

        @android.webkit.JavascriptInterface
        public void openAppointWebPage(@NonNull String type, String title, String url) {
            // Type "1" opens PublicityActivity and returns. Types "2" and "3" keep the URL, and
            // any other type blanks it. The ad is then marked as a non-detail follow-on page and
            // this activity is relaunched with it. The setters also change this activity's own ad,
            // and setSkip(true) sends loadData down its mobile-only branch.
            if (isAdPage() && StringUtil.isValidate(type, title, url)) {
                if (messageListAd != null) {
                    if (type.equals(SKIP_TYPE_01)) {
                        startAppointSettingPage(url, title);
                        return;
                    } else if (!type.equals(SKIP_TYPE_02) && !type.equals(SKIP_TYPE_03)) {
                        url = "";
                    }
                    LogUtil.d("Android2JS", "openAppointWebPage  tyep=" + type + "\ntitle=" + title + "\nurl=" + url);
                    messageListAd.setUrl(url);
                    messageListAd.setTitle(title);
                    messageListAd.setSkip(true);
                    messageListAd.setDetails(false);
                    MailListAdActivity.actionMailListAdActivity(MailListAdActivity.this, messageListAd);
                }
            }
        }

        @android.webkit.JavascriptInterface
        public void refreshUrl(String url) {
            if (!isAdPage()) {
                return;
            }
            // The flag is set on the bridge thread before the load is posted, so the
            // onPageFinished for that load sees it and clears history.
            isRefreshUrl = true;
            LogUtil.d("Android2JS", "精选加载更多url:" + url);
            // WebView methods must run on the UI thread, but this method runs on the bridge
            // thread, so the load is posted.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(url)) {
                        mPbWebView.loadUrl(url);
                    }
                }
            });

        }

        @android.webkit.JavascriptInterface
        public void mailDetail(String url) {
        }

        /**
         * 获取app版本
         */
        @android.webkit.JavascriptInterface
        public String getAppVersion() {
            return isAdPage() ? AndroidUtil.getVerName(BaseApp.app) : "";
        }

        /**
         * 获取手机操作系统版本
         */
        @android.webkit.JavascriptInterface
        public String getSysVersion() {
            return isAdPage() ? Build.VERSION.RELEASE : "";
        }

        /**
         * 获取手机型号
         */
        @android.webkit.JavascriptInterface
        public String getDeviceModel() {
            // Manufacturer and model are joined by a space, for example "Acme X1".
            return isAdPage() ? Build.MANUFACTURER + " " + Build.MODEL : "";
        }

        @JavascriptInterface
        public void openWithWebView(String url) {
            LogUtil.e("Android2JS ","openWithWebView = "+url);
            // The check order matters: pages on other hosts are ignored silently, an offline
            // device gets a toast, and otherwise a non-empty URL relaunches this activity as a
            // detail page. setSkip(false) lets loadData add the mobile and version parameters
            // again for param type "1" ads.
            if (!isAdPage()) {
                return;
            } else if (!AndroidUtil.isNetworkConnected(BaseApp.app)) {
                ToastUtils.showShort(getString(R.string.pe_sdk_toash_netword_error));
                return;
            } else if (messageListAd != null && !TextUtils.isEmpty(url)) {
                messageListAd.setUrl(url);
                messageListAd.setDetails(true);
                messageListAd.setSkip(false);
                MailListAdActivity.actionMailListAdActivity(MailListAdActivity.this, messageListAd);
            }
        }
    }

}
