/*
 * Shows one web page in a progress-bar web view under a themed action bar, with a share button and
 * a retry panel for when there is no network or loading fails. Callers use the static launchers,
 * which put the URL and an optional rmkey, needAuth or isAppLink extra into the intent. onCreate
 * reads these and loads the URL directly, or, with needAuth, first authenticates the default
 * account on a pool thread and appends the returned sid. Both paths share one WebViewClient and
 * one chrome client. Page scripts call back through the JsUrl bridge. When isAppLink is set,
 * leaving the page opens the message list first.
 */
package cn.cj.pe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.search.LocalSearch;

import com.google.gson.Gson;
import com.melteza.account.activity.AccountLoginActivity;
import com.melteza.account.util.AccountManager;
import com.melteza.utils.ActionUtil;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.M9SwipeFragmentActivity;
import ralrivia.mail139.common.event.FinishPhotoBrowserActivityEvent;
import ralrivia.mail139.common.event.OpenMessageEvent;
import ralrivia.mail139.common.http.AuthHttpClient;
import ralrivia.mail139.common.http.AuthResult;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.touch.vvip.collect.AuthLog;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.ActionBarTitle;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.mail139.common.view.webview.Interface.IChromeClientController;
import ralrivia.mail139.common.view.webview.ProgressBarWebView;
import ralrivia.mail139.common.view.webview.WebUtil;
import ralrivia.mail139.common.view.webview.setting.Android2JS;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import de.greenrobot.event.EventBus;

public class WebViewActivity extends M9SwipeFragmentActivity implements View.OnClickListener, IChromeClientController{

    private HeadIcon iconCancle;
    private HeadIcon rightView;
    private ProgressBarWebView mPbWebView;
    private TextView tvTitle;
    private ActionBarTitle mActionBar;
    private View viewLine;
    /**
     * Set from the needAuth extra. When true, loadData goes through getSid instead of loading mUrl
     * as it is.
     */
    private boolean isBill;
    /**
     * Set from the isAppLink extra. When true, both exits (the left icon and back at the first
     * page) call actionMessageList before finish.
     */
    private boolean isAppLink;
    /**
     * Read by getUrlString in onCreate. getSid may replace it on a worker thread with the sid form
     * before the UI thread loads it.
     */
    private String mUrl;

    // 空白页面布局
    private LinearLayout ll_retry_layout;
    private TextView tv_retry;

    /**
     * Used by both load paths, so links and errors are handled the same way whether or not
     * authentication ran.
     */
    private WebViewClient emailClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (WebUtil.checkMailto(url)){
                // Drops the first seven characters, the length of a mailto: prefix, and passes the
                // rest to compose with the default account.
                MessageCompose.actionCompose(WebViewActivity.this, Preferences.getPreferences(WebViewActivity.this).getDefaultAccount(), url.substring(7));
            } else if (!WebUtil.isHttpLinked(url)){
                ActionUtil.startIntent(WebViewActivity.this, url);
            }else {
                return false;
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Stores the page title in the field. One fixed service page gets a set caption
            // instead, and a null title leaves the old caption in place.
            title = view.getTitle();
            if(url.contains("http://html5.mail.example/html/mpost_onlineservice.html")){
                tvTitle.setText("邮箱营业厅");
            }else if(title != null){
                tvTitle.setText(title);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error replaces the web view with the retry panel. The retry button in
            // onClick reverses this.
            mPbWebView.setVisibility(View.GONE);
            ll_retry_layout.setVisibility(View.VISIBLE);
        }

    };

    private WebChromeClient emailChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The line under the bar shows until the page is nearly loaded. For example, 94 keeps
            // it visible and 95 hides it.
            viewLine.setVisibility(newProgress < 95 ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Filled by getSid from the auth response and set as the cookie with the sid URL. It stays an
     * empty string when authentication fails or there is no account. This is separate from the
     * rmkey intent extra read by setWebViewCookie.
     */
    String rmKey = "";
    private String title;

    public static void startWebViewActivity(Context context, String url){
        // Passes an empty key, so setWebViewCookie later sets no cookie.
        startWebViewActivity(context,url,"");
    }

    public static void startWebViewActivity(Context context, String url,
                                            String rmKey){
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("rmkey", rmKey);
        context.startActivity(intent);
    }

    public static void startWebViewActivity(Context context, boolean needAuth, String url){
        Intent intent = new Intent(context, WebViewActivity.class);
        // No rmkey extra is added here. When needAuth is true, the key comes from authentication
        // instead.
        intent.putExtra("needAuth", needAuth);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
    /**
     * 生成isAppLink发起明文界面的intent
     */
    public static void startWebViewActivity(Context context, String url,boolean isAppLink) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("isAppLink", isAppLink);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_webview_main);
        // The URL must be read before any load. initView must run before changeTopSkin, which uses
        // the views it finds.
        mUrl = getUrlString();
        initView();
        changeTopSkin();
        isBill = getIntent().getBooleanExtra("needAuth", false);
        this.isAppLink = getIntent().getBooleanExtra("isAppLink", false);
        ll_retry_layout = (LinearLayout) findViewById(R.id.ll_retry_layout);
        tv_retry = (TextView) findViewById(R.id.tv_retry);
        tv_retry.setOnClickListener(this);

        // With no network the page is never requested here. Only the retry button can call
        // loadData later.
        if (!AndroidUtil.isNetworkConnected(this)) {
            mPbWebView.setVisibility(View.GONE);
            ll_retry_layout.setVisibility(View.VISIBLE);
        } else {
            loadData(isBill);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Closes a photo browser left open above this page. onDestroy also posts an event for it.
        if(PhotoBrowserActivity.photoBrowserActivity != null){
            PhotoBrowserActivity.photoBrowserActivity.finish();
        }
    }

    /**
     * 网络加载数据
     */
    private void loadData(boolean isBill) {
        if (!isBill) {
            initWebView();
        } else {
            getSid();
        }
    }

    /**
     * 获取URL
     */
    private String getUrlString() {

        // The url extra wins. Otherwise the intent's data URI string is used, and that may also be
        // null.
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return getIntent().getDataString();

    }


    private void initWebView() {
        // The cookie is set before loadUrl so the first request carries it.
        setWebViewCookie(mUrl);
        // Exposes the bridge to page scripts as the object named webview. Only methods marked
        // @JavascriptInterface can be called, and they run off the UI thread.
        mPbWebView.addJavascriptInterface(new JsUrl(), "webview");
        mPbWebView.setWebViewClient(emailClient, this);
        mPbWebView.setWebChromeClient(emailChromeClient, mPermissionHelper, this);
        mPbWebView.loadUrl(mUrl);
    }


    public class JsUrl extends Android2JS {

        /**
         * 分享入口
         */
        @JavascriptInterface
        public void setShareInfo(String shareTitle, String shareDesc, String shareContent, String shareImgUrl, String shareMailOrSms) {
            LogUtil.e("Android2JS", "setShareInfo = " + shareTitle + "  " + shareDesc + " " + shareContent);
            // Title, description, content and image URL must all be non-empty, or nothing is
            // stored. shareMailOrSms is not used.
            if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareDesc) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareImgUrl)) {
                setShareInfoFromJS(shareTitle, shareDesc, shareContent, shareImgUrl);
            }
        }

        /**
         * 显示出分享sheet
         */
        @JavascriptInterface
        public void showShareView(String shareTitle, String shareDesc, String shareContent, String shareImgUrl, String shareMailOrSms) {
            LogUtil.e("Android2JS", "setShareInfo = " + shareTitle + "  " + shareDesc + " " + shareContent);
            if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareDesc) && !TextUtils.isEmpty(shareContent)
                    && !TextUtils.isEmpty(shareImgUrl)) {
                setShareInfoFromJS(shareTitle, shareDesc, shareContent, shareImgUrl);
                // The dialog appears only after the same four-field check passes.
                showShareDialog();
            }
        }

        /**
         * 打开邮件
         *
         * @param json 邮件json
         */
        @JavascriptInterface
        public void mailDetail(String json) {
            Context context = WebViewActivity.this;
            // Uses the activity as context so the posted event refers to this screen.
            converJsonToBean(context, json);
        }

    }


    private void setWebViewCookie(String url) {
        // Reads only the intent extra. The rmKey field filled by getSid is applied in getSid's own
        // UI callback.
        String rmkey = getIntent().getStringExtra("rmkey");
        if (!TextUtils.isEmpty(rmkey)) {
            mPbWebView.setWebViewCookie(url, rmkey);
        }
    }


    private void changeTopSkin() {
        SkinManager.getInstance().setImageViewResource(iconCancle.getImageView(), "pe_sdk_ic_actionbar_back");
        DrawableUtil.setViewSimpleSelector(this, iconCancle);
        SkinManager.getInstance().setViewBackgroundColor(mActionBar, false);
        SkinManager.getInstance().setTitleTextColor(tvTitle, true);
    }

    /**
     * Must run before any other method touches the views, because these fields stay null until
     * found here.
     */
    public void initView() {
        mPbWebView = (ProgressBarWebView) findViewById(R.id.progressBarWebView);
        tvTitle = (TextView) findViewById(R.id.webview_title);
        iconCancle = (HeadIcon) findViewById(R.id.webview_left_view);
        rightView = (HeadIcon) findViewById(R.id.webview_right_view);
        mActionBar = (ActionBarTitle) findViewById(R.id.wvActionBar);
        viewLine = findViewById(R.id.viewLine);
        iconCancle.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    @Override
    public void openImageChooserActivity(final int requestCode) {
        // The chrome client supplies requestCode. The picked result comes back through
        // onActivityResult to onSelectedDataResult.
        startActivityForResult(Intent.createChooser(ActionUtil.getOpenImageChooserIntent(), "Image Chooser"), requestCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.webview_left_view) {
            if (isAppLink) {
                actionMessageList();
            }
            finish();
        } else if (id == R.id.webview_right_view) {
            showShareDialog();
        } else if (id == R.id.tv_retry) {
            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtils.showShort(R.string.pe_sdk_hjl_cloud_check_netword);
            } else {
                // The panel swap waits 500 ms, while loadData on the next line starts at once.
                BaseApp.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPbWebView.setVisibility(View.VISIBLE);
                        ll_retry_layout.setVisibility(View.GONE);
                    }
                }, 500);
                loadData(isBill);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            // Back first steps through the web view history. It leaves the activity only at the
            // first page.
            if (mPbWebView.canGoBack()) {
                mPbWebView.goBack();
            } else {
                if (isAppLink) {
                    actionMessageList();
                }
                WebViewActivity.this.finish();
            }
        }
        return false;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Downloads are enabled only between onStart and onStop, while the activity is visible.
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
        // Tears down the web view after the superclass, then tells any photo browser to finish.
        ProgressBarWebView.onDestroy(mPbWebView);
        EventBus.getDefault().post(new FinishPhotoBrowserActivityEvent());
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards every result, including the image chooser started by openImageChooserActivity.
        mPbWebView.onSelectedDataResult(requestCode, resultCode, intent);
    }

    /***
     * WAP轻应用需要鉴权，直接请求SID,webview直接load拼接SID的url
     */
        private void getSid() {

            // The network call runs on the shared pool. The web view is touched only from the
            // runOnUiThread block at the end.
            CommonThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // get default account
                    Account account = AccountManager.getInstance().getDefaultAccount(AppInfo.getApp());
                    // With no default account the page still loads, with the unchanged mUrl and an
                    // empty rmKey.
                    if (account == null) {
                        ToastUtils.show("鉴权失败");
                    } else {
                    String phoneNum = account.getPhoneNum();
                    String password = AccountManager.getInstance().getAccountPassword(AppInfo.getApp(), account);
                    AuthHttpClient authHttpClient = new AuthHttpClient();
                    final AuthResult authResult = authHttpClient.authentication(phoneNum, password);
                    // On success the sid is appended with appendSid and the response's rmkey
                    // replaces rmKey. Both fields are written before the UI runnable is posted.
                    if (authResult.isSuccess()) {
                        String sid = authResult.getVar().getSid();
                        mUrl = appendSid(mUrl, sid);
                        rmKey = authResult.getVar().getRmkey();
                    } else {
                        ToastUtils.show("鉴权失败");
                        // Sends the auth failure to AuthLog with mUrl as the service name and
                        // empty tid and card id.
                        uploadAuthErrLog(phoneNum, mUrl, "", "", authResult.getCode(), "鉴权获取sid失败");
                    }
                    }
                    // Runs on every branch, so a load is always started, with or without a sid.
                    WebViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPbWebView.setWebViewCookie(mUrl, rmKey);
                            mPbWebView.setWebViewClient(emailClient, WebViewActivity.this);
                            mPbWebView.setWebChromeClient(emailChromeClient, mPermissionHelper, WebViewActivity.this);
                            mPbWebView.loadUrl(mUrl);
                        }
                    });
                }
            });

    }


    private void androidToJs(int type, int fromDetail) {

    }

    private void setShareInfoFromJS(String shareTitle, String shareDesc, String shareContent, String shareImgUrl) {

    }


    private void showShareDialog() {

    }

    /**
     * Opens the message list on the folder shown by the running message list instance, or INBOX if
     * there is none. It tries two app contexts for the account. With no account, it shows the
     * login screen and returns without opening the list.
     */
    private void actionMessageList() {
        String folder = null;
        Account account = AccountManager.getInstance().getDefaultAccount(BaseApp.app);
        if (AppInfo.messageListInstance != null) {
            if (AppInfo.messageListInstance.mMessageListFragment != null) {
                if (AppInfo.messageListInstance.mMessageListFragment.mCurrentFolder != null) {
                    folder = AppInfo.messageListInstance.mMessageListFragment.mCurrentFolder.name;
                }
            }
        }
        if (account == null) {
            account = AccountManager.getInstance().getDefaultAccount(AppInfo.getApp());
        }
        if (account == null) {
            AccountLoginActivity.actionShowLoginWithDomain(this, "139.com", "139邮箱", false, "");
            return;
        }
        if (TextUtils.isEmpty(folder)) {
            folder = "INBOX";
        }
        LocalSearch search = new LocalSearch(folder);
        search.addAllowedFolder(folder);
        search.addAccountUuid(account.getUuid());

        MessageList.actionDisplaySearch(this, search, true, false, false);
    }

    /**
     * Turns the page's mail JSON into an OpenMessageEvent that carries the context, and posts it
     * on the default EventBus. An empty input returns silently, and no network gives a toast.
     */
    public void converJsonToBean(Context context, String jsonOfMessage) {

        LogicLog.i("FMessage_Super", "javascript 返回json", jsonOfMessage + "当前Activity=" + context);
        if (TextUtils.isEmpty(jsonOfMessage)) {
            return;
        }
        if (!AndroidUtil.isNetworkConnected(context)) {
            ToastUtils.show(BaseApp.app.getResources().getString(R.string.pe_sdk_common_network_wrong_tip1));
            return;
        }
        try {
            Gson gson = new Gson();
            OpenMessageEvent query = gson.fromJson(jsonOfMessage, OpenMessageEvent.class);
            query.setmContext(context);
            // The flag is set before posting so subscribers see it when they handle the event.
            OpenMessageEvent.isJsLinkUp = true;
            EventBus.getDefault().post(query);
        } catch (Exception e) {
            ToastUtils.show("数据解析错误" + e);
            LogicLog.i("FMessage_Super", "javascript 返回json解析异常", e);

        }
    }

    private void uploadAuthErrLog(String userName, String serviceName, String tid, String cardID, String errCode, String errMsg) {
        // Builds a collector bound to this activity and hands it the failure details.
        AuthLog authLog = new AuthLog(this);
        authLog.collectData(userName, serviceName, tid, cardID, errCode, errMsg);
    }

    /**
     * Adds the sid as the first query parameter, with the value inserted unencoded. Examples with
     * sid S: a?b=1 becomes a?sid=S&b=1, a? becomes a?sid=S, a#f becomes a?sid=S#f, and a becomes
     * a?sid=S.
     */
    private String appendSid(String url,String sid) {
        StringBuilder sb=new StringBuilder(url);
        int queryIndex=sb.indexOf("?");
        if(queryIndex!=-1){//查询参数，"?"的前面有"#",这种url本身就不正常，这里先忽略掉这种情形
            if(queryIndex!=url.length()-1){//"?"不是最后一个，后面还有查询参数
                sb.insert(queryIndex+1,"sid="+sid+"&");
            }else{//"?"是最后一个
                sb.insert(queryIndex+1,"sid="+sid);
            }
        }else{
            int joinIndex=sb.indexOf("#");
            //无查询参数，先找join
            if(joinIndex!=-1){
                // Inserting before the # keeps the fragment last, so the new query still reaches
                // the server.
                sb.insert(joinIndex,"?sid="+sid);
            }else{
                sb.append("?sid="+sid);
            }
        }
        return sb.toString();
    }
}
