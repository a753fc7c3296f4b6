/*
 * Hosts an SDK shop browser that loads the URL passed in the launching intent, with a title bar, a
 * back button, a close button and a refresh/share popup. The browser's auth event calls login,
 * which picks a phone number or opens LoginActivity. getAndSyncYouzanToken then fetches the token
 * asynchronously and posts it to the main-thread handler, which syncs it into the browser.
 * Failures are posted to the same handler and retried every 2 s until MAX_RETRY_COUNT is reached.
 * onResume compares the app's login state with the mobile captured in onCreate and logs the SDK
 * user out when they no longer match.
 */
package com.valvalio.ech.woxin.youzan;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class YouzanActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Compared in onActivityResult against the result code, not the request code, so any returning
     * activity that sets result 100 with a loginUserBean extra starts a token sync.
     */
    private static int IMAGE_REQUEST_CODE = 100;
    private ImageView webview_title_btn_back;
    private TextView webview_title_tv;
    private RelativeLayout close_layout;
    private UiLoadingAnimationLayout web_loading;
    private RelativeLayout rl_webview_title_more;
    private YouzanBrowser mWebView;
    private PopupWindow mPopWindow;
    private YouzanFragment mFragment;
    private YouzanToken youzanToken;
    /**
     * Incremented on every failed login and never reset in this class, so it accumulates across
     * all attempts made during the activity's lifetime.
     */
    private int retryCount;
    /**
     * Snapshot of the app's mobile taken in onCreate. onResume compares against it to detect that
     * the logged-in account has changed.
     */
    private String mobile;

    private void tip(String msg){
        Toast.makeText(YouzanActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    interface FragmentListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }


    public YouzanBrowser getWebView() {
        return mWebView;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_youzan);
        mobile=MainApplication.getIns().getMainAppMobile();
        setupViews(getWindow().getDecorView());
        // Views must be bound first, because setupYouzan subscribes on mWebView, which setupViews
        // assigns.
        setupYouzan();
        Intent it=getIntent();
        Bundle bundle= it.getExtras();
        // The start URL comes from the KEY_URL extra of the launching intent.
        String url=bundle.getString(YouzanConfig.KEY_URL);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //当前已登录用户未跟APP的手机号一致或退出登录时，未自动登录，需移除对应当前用户
        if(!MainApplication.getIns().isLogin()) {
            if (TextUtils.isEmpty(MainApplication.getIns().mThirdMobile)) {
                if(YouzanSDK.isReady()){
                    YouzanSDK.userLogout(this);
                }
            }
        } else {
            if (MainApplication.getIns().isLogin())
                if(!MainApplication.getIns().getMainAppMobile().equals(mobile))
                    if(YouzanSDK.isReady()){
                        YouzanSDK.userLogout(this);
                    }

        }
    }

    /*
    处理返回事件
     */
    @Override
    public void onBackPressed() {
        // Steps back through the browser history while there is any, and finishes the activity
        // only when none remains.
        if (!getWebView().canGoBack()) {
            finish();
        } else {
            mWebView.pageGoBack();
        }
    }

    private void setupViews(View decorView) {
        webview_title_tv = (TextView) decorView.findViewById(R.id.webview_title_tv);
        webview_title_btn_back = (ImageView) decorView.findViewById(R.id.webview_title_btn_back);
        close_layout = (RelativeLayout) decorView.findViewById(R.id.close_layout);
        rl_webview_title_more = (RelativeLayout) decorView.findViewById(R.id.webview_title_more);
        web_loading = (UiLoadingAnimationLayout) decorView.findViewById(R.id.web_loading);
        mWebView = (YouzanBrowser) decorView.findViewById(R.id.webview);
        webview_title_btn_back.setVisibility(View.VISIBLE);
        close_layout.setVisibility(View.VISIBLE);
        webview_title_btn_back.setOnClickListener(this);
        close_layout.setOnClickListener(this);
        rl_webview_title_more.setOnClickListener(this);
        initPopWindow();
        mWebView = getWebView();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // While a proxy is detected, every navigation is swallowed: returning true with no
                // load leaves the current page in place.
                if(isWifiProxy()){       //检测到代理时不加载页面
                    return true;
                }
                // Any URL containing one of the three SHOP_WX addresses is replaced by a load of
                // SHOP_RELEASE_URL.
                if(s.contains(YouzanConfig.SHOP_WX_URL)||
                        s.contains(YouzanConfig.SHOP_WX_URL2)||
                        s.contains(YouzanConfig.SHOP_WX_URL3)){
                    getWebView().loadUrl(YouzanConfig.SHOP_RELEASE_URL);
                    return true;
                }
                // Pages the SDK recognises load in place. Other http URLs are opened through
                // WebViewUtil.jumpNeedLoginWap. Any other scheme is handed to the system as an
                // ACTION_VIEW intent, and an exception such as no app handling that scheme is
                // ignored.
                if (WebUtil.isYouzanPage(s)) {
                    return false;
                }else{
                    if(WebViewUtil.isHttpUrl(s)){
                        WebViewUtil.jumpNeedLoginWap(YouzanActivity.this,"",s,"");
                    }else{
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(s);
                            intent.setData(content_url);
                            startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                web_loading.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
                // Fallback: hides the loading indicator after 3000 ms in case onPageFinished does
                // not arrive or arrives late.
                mWebView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (web_loading.isLoadingState()) {
                            web_loading.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
                        }
                    }
                }, 3000);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (web_loading.isLoadingState()) {
                    web_loading.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
                }
            }
        });
    }

    private void initPopWindow() {
        View popContent = LayoutInflater.from(this).inflate(R.layout
                .pw_youzan_title_more, null);
        popContent.findViewById(R.id.ll_pw_refresh).setOnClickListener(this);
        popContent.findViewById(R.id.ll_pw_share).setOnClickListener(this);

        mPopWindow = new PopupWindow(popContent,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background is set together with setOutsideTouchable, so that a touch
        // outside the popup closes it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopWindow.setOutsideTouchable(true);
    }

    /*
    设置有赞SDK相关的接口
     */

    private void setupYouzan(){
        mWebView.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean isIn) {
                // Only fires a login when isIn is true; other auth callbacks are ignored.
                if (!isIn) {
                    return;
                }
                login();
            }
        });

        mWebView.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException {
                // The file chooser's result comes back through onActivityResult, which forwards it
                // to receiveFile.
                startActivityForResult(intent, requestCode);
            }
        });
        mWebView.subscribe(new AbsStateEvent() {
            @Override
            public void call(Context context) {
                webview_title_tv.setText(mWebView.getTitle());
            }

        });
        mWebView.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel goodsShareModel) {
                // Shares the goods through ShareActivity, using share type "-1" and the
                // description and link from the SDK model.
                Intent intent=new Intent(YouzanActivity.this, ShareActivity.class);
                intent.putExtra("shareType","-1");
                intent.putExtra("content",goodsShareModel.getDesc());
                intent.putExtra("shareLink",goodsShareModel.getLink());
                startActivity(intent);
            }
        });
    }

    /*
    拿到有赞的关键Token,并且执行登录初始化操作
     */

    private void login() {
        // Prefers the main app user's mobile when isLogin() is true, and otherwise uses
        // mThirdMobile. If isUserLogin passes but neither branch applies, nothing is requested.
        if(isUserLogin()) {
            if(MainApplication.getIns().isLogin()) {
                getAndSyncYouzanToken(MainApplication.getIns().getMainAppUserBean().getMobile());
            } else if (!TextUtils.isEmpty(MainApplication.getIns().mThirdMobile)) {
                getAndSyncYouzanToken(MainApplication.getIns().mThirdMobile);
            }
        }
        else{
            jumpLoginActivty();
        }
    }

    private void jumpLoginActivty() {
        Intent intent = new Intent(YouzanActivity.this, LoginActivity.class);
        // Started with request code 0. Its result reaches onActivityResult, which syncs only when
        // the result code equals IMAGE_REQUEST_CODE.
        startActivityForResult(intent, 0);
        this.overridePendingTransition(R.anim.pull_slide_in_from_top,
                R.anim.pull_slide_out_to_bottom);
    }

    private boolean isUserLogin() {
        UserBean userInfo=MainApplication.getIns().getMainAppUserBean();
        // True when the user bean has a mobile. Without a user bean or its mobile, it falls back
        // to whether mThirdMobile is non-empty.
        if(userInfo==null||TextUtils.isEmpty(userInfo.getMobile())){
            return !TextUtils.isEmpty(MainApplication.getIns().mThirdMobile);
        }
        return true;
    }

    /*
    根据服务端提供的token拿到初始化有赞所必须的accessToken，cookieKey ，cookieValue
    通过okhttp异步拿到结果后，调用sync方法进行有赞的登录和初始化
     */
    public void getAndSyncYouzanToken(@NotNull String moblie) {
        // A fresh token object is created for each attempt, so retries never reuse fields filled
        // in by an earlier response.
        youzanToken=new YouzanToken();
        // OkHttp runs these callbacks on a background thread, so both outcomes are posted to the
        // handler rather than touching the browser or views here.
        OkhttpHelper.Login(moblie, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                    Message message=new Message();
                    message.what=LOGIN_ERRO;
                    message.obj=moblie;
                    handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check. A non-2xx status is routed to
                // onFailure with the status code as the message, so it follows the same retry path
                // as a network error.
                String result=response.body().string();
                if(!response.isSuccessful()){
                    onFailure(call, new IOException(String.valueOf(response.code())));
                    return;
                }
                Gson gson =new Gson();
                // Parsed with Gson into the raw YouzanResponse type. A missing envelope or missing
                // inner data also goes to onFailure, so for example a 200 with an empty data field
                // still counts as a failure and is retried.
                YouzanResponse  act = gson.fromJson(result, new TypeToken<YouzanResponse<YouZanTokenBean>>() {}.getType());
                YouZanTokenBean bean=act==null?null:(YouZanTokenBean)act.getData();
                if(bean==null||bean.getData()==null){
                    onFailure(call, new IOException(String.valueOf(response.code())));
                    return;
                }
                youzanToken.setAccessToken(bean.getData().getAccess_token());
                youzanToken.setCookieKey(bean.getData().getCookie_key());
                youzanToken.setCookieValue(bean.getData().getCookie_value());
                Message message=new Message();
                message.what=SYNC_TOKEN;
                message.obj=youzanToken;
                handler.sendMessage(message);
            }
        });
    }

/*
    处理登录结果消息
 */

private static final int SYNC_TOKEN=10;
private static final int LOGIN_ERRO=11;
private static final int MAX_RETRY_COUNT=6;
    /**
     * Created without an explicit Looper during activity construction, so it uses the main
     * thread's looper. That is where browser sync and toasts must run.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case SYNC_TOKEN:
                    if(mWebView!=null) {
                        if(msg.obj!=null) {
                            // Sync is skipped when either the browser or the token is null.
                            mWebView.sync((YouzanToken)msg.obj);
                        }
                    }
                    break;
                case LOGIN_ERRO:
                    /**
                     * 执行登录有赞出现错误，则尝试重新登录5次，
                     *  每次间隔2s，若尝试5次后还未完成登录，则提示登录失败
                     */
                    retryCount++;
                    final String retryMobile=(String)msg.obj;
                    if(retryCount<MAX_RETRY_COUNT) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getAndSyncYouzanToken(retryMobile);
                            }
                        }, 2000);
                    } else {
                        tip("登录失败，请检查网络后重试~");
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.webview_title_btn_back:
                // With no history left, the close button's click runs and finishes the activity.
                // Otherwise onBackPressed steps back one page.
                if (!getWebView().canGoBack()) {  //若页面没有返回操作，则退出activity
                    close_layout.performClick();
                }else{
                    onBackPressed();
                }
                break;
            case R.id.close_layout:
                finish();
                break;
            case R.id.webview_title_more:
                // Only opened if the popup is not already showing; refresh and share dismiss it
                // after acting.
                if (!mPopWindow.isShowing()) {
                    mPopWindow.showAsDropDown(rl_webview_title_more);
                }
                break;
            case R.id.ll_pw_refresh:
                getWebView().reload();
                mPopWindow.dismiss();
                break;
            case R.id.ll_pw_share:
                getWebView().sharePage();
                mPopWindow.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //登录返回后，请求同步token
        if (resultCode == IMAGE_REQUEST_CODE) {
            if (data != null) {
                Serializable serializable=data.getSerializableExtra("loginUserBean");
                if(serializable instanceof UserBean){
                    UserBean userBean=(UserBean)serializable;
                    getAndSyncYouzanToken(userBean.getMobile());
                    return;
                }
            }
        }
        mWebView.receiveFile(requestCode, data);
    }

    private boolean isWifiProxy() {
        // On ICS and later, host and port are read from the JVM system properties, and a missing
        // port becomes -1. Earlier versions use android.net.Proxy. A proxy counts as present only
        // when the host is non-empty and the port is not -1.
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(this);
            proxyPort = Proxy.getPort(this);
        }
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

}
