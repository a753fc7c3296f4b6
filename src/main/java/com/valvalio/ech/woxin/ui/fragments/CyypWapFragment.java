package com.valvalio.ech.woxin.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.task.LoadContactsInfoTask;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.activity.WebViewAcitivty;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherContactActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.ZFBHandler;
import com.valvalio.ech.woxin.ui.activity.alipay.ZFTask;
import com.valvalio.ech.woxin.ui.activity.alipay.ZFUtils;
import com.valvalio.ech.woxin.ui.activity.alipay.util.AliUtils;
import com.valvalio.ech.woxin.ui.activity.alipay.util.SignUtils;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.menu.Menu;
import com.valvalio.ech.woxin.ui.widget.menu.MenuItem;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Base64;
import com.valvalio.ech.woxin.utils.CookieUtils;
import com.valvalio.ech.woxin.utils.EncryptGZipUtils;
import com.valvalio.ech.woxin.utils.JSONHelper;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.StatusBarUtil;
import com.valvalio.ech.woxin.utils.ThirdDESToolsUtil;
import com.valvalio.ech.woxin.utils.ValidateUtil;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.valvalio.ech.woxin.youzan.YouzanActivity;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youzan.androidsdk.basic.WebUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CyypWapFragment extends BaseFragment implements ILoginRefreshFragment, TitleWidget.TitleButtonEvents,
        View.OnClickListener {
    protected WebView webView;
    private WebSettings webSettings;
    private UiLoadingAnimationLayout mUiLodingLayout;
    private ProgressBar progressbar;
    private View mView;
    private LinearLayout mStatusBar;

    private String mTitle;
    private RelativeLayout mTitleContainer;
    private ImageView mTitleBackImb;
    private TextView mTitleTxt;
    private RelativeLayout rl_webview_title_more;
    private PopupWindow mPopWindow;

    private String mobile = "";

    private String title;
    private String shareLink;
    private String shareType;
    private String shareContent;
    private String shareMobile;
    private String shareImgLink;

    private Context mShareContext;
    public String getTitle() {
        return getString(R.string.str_score);
    }
    private VoucherContactActivity.OnSelectedMobile mSelectedMobileListener;// 选择手机号码监听者

    public static final int GET_OK = 0x100;
    public static final int GET_FAILE = 0x101;
    public static final int GET_All = 0x102;

    public String getUrl() {
        String url = "http://member.portal.example/vipcenter/pages/index.html";
        if (!TextUtils.isEmpty(MainApplication.getIns().cyypUrl)) {
            url = MainApplication.getIns().cyypUrl;
            if(mShareContext!=null) {
                if (!url.equals((String) SPUtils.get(mShareContext, "cyyp_url", ""))) {
                    SPUtils.put(mShareContext, "cyyp_url", url);
                }
            }
        } else {
            if(mShareContext!=null){
                if(!TextUtils.isEmpty((String)SPUtils.get(mShareContext, "cyyp_url", ""))){
                    url = (String)SPUtils.get(mShareContext, "cyyp_url", "");
                }
            }
        }

        if (MainApplication.getIns().isLogin()) {

            if(!TextUtils.isEmpty(url)&&url.contains("?")&&!url.contains("10086.cn")){

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                url = url
                        + "&mobile="
                        + ThirdDESToolsUtil.getInstace().getEncString(
                        MainApplication.getIns().getMainAppMobile(), "0101")
                        + "&areanum=" + MainApplication.userBean.getUan()+"&t="+ThirdDESToolsUtil.getInstace().getEncString(sdf.format(new Date()),
                        "0101");

                if (!url.contains("yncmccToken")) {
                    String cookiestr = HttpRequestClient
                            .getMyCookie("https://yn.10086.cn/appsrv/actionDispatcher.do");
                    if (cookiestr != null) {

                        HashMap cookieMap = CookieUtils.parseCookiesToMap(cookiestr);
                        if (cookieMap.containsKey("cmtokenid")) {
                            url = (new StringBuffer(url))
                                    .append("&yncmccToken="
                                    + ThirdDESToolsUtil.getInstace().getEncString(
                                    cookieMap.get("cmtokenid") + "@_@"
                                            + sdf.format(new Date()), "0105"))
                                    .toString();
                        }
                    }

                }
            }else if(!TextUtils.isEmpty(url)&&!url.contains("?")&&!url.contains("10086.cn")){

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                url = url
                        + "?mobile="
                        + ThirdDESToolsUtil.getInstace().getEncString(
                        MainApplication.getIns().getMainAppMobile(), "0101")
                        + "&areanum="
                        + MainApplication.userBean.getUan()
                        +"&t="
                        +ThirdDESToolsUtil.getInstace().getEncString(
                        sdf.format(new Date()), "0101");

                if (!url.contains("yncmccToken")) {
                    String cookiestr = HttpRequestClient
                            .getMyCookie("https://yn.10086.cn/appsrv/actionDispatcher.do");
                    if (cookiestr != null) {

                        HashMap cookieMap = CookieUtils.parseCookiesToMap(cookiestr);
                        if (cookieMap.containsKey("cmtokenid")) {
                            url = (new StringBuffer(url))
                                    .append("&yncmccToken="
                                            + ThirdDESToolsUtil.getInstace().getEncString(
                                            cookieMap.get("cmtokenid") + "@_@"
                                                    + sdf.format(new Date()), "0105"))
                                    .toString();
                        }
                    }
                }

            }

        }

        return url;
    }

    /*移动商城充值使用*/
    IWXAPI msgApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mShareContext=getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshWapCookie();
    }

    private void refreshWapCookie() {
        CookieSyncManager.createInstance(getActivity()).startSync();
        setCookie(getUrl());
    }

    private void initPopWindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.pw_youzan_title_more, null);

        contentView.findViewById(R.id.ll_pw_refresh).setOnClickListener(this);
        contentView.findViewById(R.id.ll_pw_share).setOnClickListener(this);

        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setOutsideTouchable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.webview_cyyp_layout, container, false);
        initViews();
        return mView;
    }

    //自定义的JavaScript
    public class JavascriptInterfaceObject {

        @JavascriptInterface
        public void getMyContact() {
            new LoadContactsInfoTask(getActivity(), readContactHandler)
                    .execute();
        }

        @JavascriptInterface
        public void obtainOrderNum(String productId, String orderNo, String price, String payerId,
                                   String partner, String seller, String rsaKey, String notifyUrl, String channel) {
            ZFBPay(productId, orderNo, price, payerId, partner, seller, rsaKey, notifyUrl, channel);
        }

        /*微信支付*/
        @JavascriptInterface
        public void obtainOrderNum(String productId,String orderNo,String price,String payerId,String partner,String seller,String rsaKey,String channel,String extra,String timestampStr){
            wxPay(productId,orderNo,price,payerId,partner,seller,rsaKey,msgApi,channel,extra);
        }

        @JavascriptInterface
        public void resetShareContent(String shareType, String shareContent, String shareLink,
                                      String shareMobile, String title, String shareImgLink) {

            CyypWapFragment.this.shareType = shareType;
            CyypWapFragment.this.shareLink = shareLink;
            CyypWapFragment.this.shareMobile = shareMobile;
            CyypWapFragment.this.shareContent = shareContent;
            CyypWapFragment.this.title = title;
            CyypWapFragment.this.shareImgLink = shareImgLink;
        }

        public void sendMessage(String smsTo, String smsBody) {
            Uri smsToUri = Uri.parse("smsto:" + smsTo);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", smsBody);

            startActivity(intent);
        }

        @JavascriptInterface
        public void getAdress() {
            // 选择手机号码的回调监听设定
            mSelectedMobileListener = new VoucherContactActivity.OnSelectedMobile() {

                @Override
                public void setSelectedMobile() {
                    webView.loadUrl("javascript:getPhoneAdresst('" + escapeJs(WebViewAcitivty.selectNameFromContact) + "','"
                            + escapeJs(WebViewAcitivty.selectMobileFromContact) + "')");
                }
            };
            VoucherContactActivity.setOnSelectedMobileListener(mSelectedMobileListener);

            Intent intent = new Intent(getActivity(), VoucherContactActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void getAdress2(String search) {
            mSelectedMobileListener = new VoucherContactActivity.OnSelectedMobile() {

                @Override
                public void setSelectedMobile() {
                    webView.loadUrl("javascript:getPhoneAdresst('" + escapeJs(WebViewAcitivty.selectNameFromContact) + "','"
                            + escapeJs(WebViewAcitivty.selectMobileFromContact) + "')");
                }
            };
            VoucherContactActivity.setOnSelectedMobileListener(mSelectedMobileListener);
            Intent intent = new Intent(getActivity(), VoucherContactActivity.class);
            intent.putExtra("search", search);
            startActivity(intent);
        }

        @JavascriptInterface
        public void toShareByWebView(String shareType, String title, String shareLink, String smsMobile) {

            Intent shareIntent = new Intent();
            shareIntent.setClass(getActivity(), ShareActivity.class);
            shareIntent.putExtra("shareType", shareType);
            shareIntent.putExtra("title", title);
            shareIntent.putExtra("shareLink", shareLink);
            shareIntent.putExtra("smsMobile", smsMobile);
            startActivity(shareIntent);
        }

        @JavascriptInterface
        public String encryptMobile() {
            String mobile = MainApplication.getIns().getMainAppMobile();
            String mobileEncrypt = "";

            if (mobile != null && !"".equals(mobile)) {
                try {
                    mobileEncrypt = Base64.encode(EncryptGZipUtils.desEncode("0201", mobile.getBytes("UTF-8")));
                } catch (UnsupportedEncodingException ex) {

                }
            }

            return mobileEncrypt;
        }

        @JavascriptInterface
        public String getMobileModel() {
            return Build.MODEL;
        }

        @JavascriptInterface
        public String getMobileDevice() {
            return Build.DEVICE;
        }


    }

    private void initViews() {
        mStatusBar=(LinearLayout)mView.findViewById(R.id.status_bar);
        StatusBarUtil.setStatusBarHeight(mShareContext,mStatusBar);
        StatusBarUtil.setColorNoTranslucent((Activity) mShareContext, Color.parseColor("#00000000"));

        webView = (WebView) mView.findViewById(R.id.webview);
        webView.addJavascriptInterface(new JavascriptInterfaceObject(), "appObject");
        mTitleContainer = (RelativeLayout) mView.findViewById(R.id.webview_title);
        mTitleBackImb = (ImageView) mTitleContainer.findViewById(R.id.webview_title_btn_back);
        mTitleTxt = (TextView) mTitleContainer.findViewById(R.id.webview_title_tv);
        mUiLodingLayout = (UiLoadingAnimationLayout) mView.findViewById(R.id.web_loading);
        rl_webview_title_more = (RelativeLayout) mView.findViewById(R.id.webview_title_more);
        rl_webview_title_more.setOnClickListener(this);

        initPopWindow();
        mTitleBackImb.setVisibility(View.GONE);
        mTitleTxt.setText("会员权益中心");

        initParams();
        msgApi = WXAPIFactory.createWXAPI(getActivity(), null);

        progressbar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtil.dip2px(2.5f)));
        Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable);
        webView.addView(progressbar);

        mUiLodingLayout.setOnClickListener(null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadUrl(getUrl());
            }
        }, null);
    }

    private void initTitle(TitleWidget mTitleWidget) {
        setTitleWidgetTxt(mTitleWidget, getTitle());
        mTitleWidget.setBackIconVisable(View.GONE);
        mTitleWidget.setMenuIconVisable(View.GONE);
        mTitleWidget.setRefreshIconVisable(View.GONE);

        mTitleWidget.setTitleButtonEvents(this);
    }

    protected void setTitleWidgetTxt(TitleWidget mTitleWidget, String title) {
        mTitleWidget.setTitle(title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initParams() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        //支持DOM存储
        webSettings.setDomStorageEnabled(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        setCookie(getUrl());
        loadUrl(getUrl());

        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (WebUtil.isYouzanPage(url)) {
                    //有赞页面
                    Intent intent = new Intent(getActivity(), YouzanActivity.class);
                    intent.putExtra("url", url);
                    getActivity().startActivity(intent);
                    return true;
                }


                if (WebViewUtil.isHttpUrl(url)) {
                    WebViewUtil.jumpWap(getActivity(), mTitle, url, false, " ");
                    return true;
                }

                try {
                    //如果以上都不是，尝试发送Action
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mUiLodingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
                readContactHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mUiLodingLayout.isLoadingState()) {
                            mUiLodingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
                        }
                    }
                }, 3 * 1000);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mUiLodingLayout.isLoadingState()) {
                    mUiLodingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
                    webSettings.setBlockNetworkImage(false);
                    webView.requestFocus();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (-2 == errorCode) {
                    readContactHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mUiLodingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
                            mUiLodingLayout.setErrorText("请检查网络状态");
                        }
                    });
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String Mtitle) {
                super.onReceivedTitle(view, Mtitle);

                mTitle = Mtitle;

                if (mCallback != null) {
                    Menu menu = mCallback.getMenu();
                    if (menu != null && menu.getMenuItemList() != null && menu.getMenuItemList().size() >= 3) {
                        mTitle = ((MenuItem) menu.getMenuItemList().get(2)).getUnSelectColor();
                        mTitleTxt.setText(mTitle);
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(newProgress);
                }

            }

        });
    }

    @Override
    public boolean handleBackEvent() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private void loadUrl(String url) {
        settUserAgent();
        webView.loadUrl(url);
    }

    /**
     * @see ILoginRefreshFragment#notifyFragmentRefresh(UserBean, int, int, Intent)
     */
    @Override
    public void notifyFragmentRefresh(UserBean userBean, int requestCode, int resultCode, Intent data) {
        //登录状态或号码变化时重新加载
        if (MainApplication.getIns().isLogin()) {
            if (!MainApplication.getIns().getMainAppMobile().equals(mobile)) {
                mobile = MainApplication.getIns().getMainAppMobile();
                initParams();
            }
        } else {
            if (!TextUtils.isEmpty(mobile)) {
                mobile = "";
                initParams();
            }

        }
    }

    @Override
    public void doTitleBtnEvent(View view) {
        switch (view.getId()) {
            case R.id.title_btn_back:
                if (webView != null && webView.canGoBack())
                    webView.goBack();
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public void suc() {
        //参数1：成功
        //参数0：失败
        webView.loadUrl("javascript:" + "getPayReuslt('1')");
    }

    @JavascriptInterface
    public void err() {
        //参数1：成功
        //参数0：失败
        webView.loadUrl("javascript:" + "getPayReuslt('0')");
    }

    @JavascriptInterface
    public void getPrepayId(String prepayId, String extra) {
        webView.loadUrl("javascript:getPrepayId('" + prepayId + "','" + extra + "')");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webview_title_more:
                if (!mPopWindow.isShowing()) {
                    mPopWindow.showAsDropDown(rl_webview_title_more);
                }
                break;
            case R.id.ll_pw_refresh:
                loadUrl(getUrl());
                mPopWindow.dismiss();
                break;

            case R.id.ll_pw_share:
                toShare();
                mPopWindow.dismiss();
                break;
            default:
                break;
        }
    }
    private void wxPay(String productId, String orderNo, String price, String payerId,
                       String partner, String seller, String rsaKey, IWXAPI msgApi, String channel,
                       String extra) {
        ZFTask task = new ZFTask(getActivity(), productId, orderNo, price, payerId, partner, seller, AliUtils.undealString(rsaKey),msgApi,channel,
                extra);
        task.execute();
    }

    private void ZFBPay(String productId, String orderNo, String price, String payerId,
                        String partner, String seller, String rsaKey, String notifyUrl, String simName) {
        String orderInfo = ZFUtils.getOrderInfo(seller, partner, orderNo, "云南移动商城充值", productId, payerId, rsaKey, simName);

        String sign = SignUtils.sign(orderInfo, rsaKey);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + ZFUtils.getSignType();

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                new ZFBHandler(getActivity()).sendMessage(msg);
                Looper.loop();
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Handler readContactHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_OK:
                    todo(GET_OK, msg.obj);
                    break;
                case GET_FAILE:
                    todo(GET_FAILE, null);
                    break;
                default:
                    break;
            }
        }

    };

    private void todo(int result, Object list) {
        JSONObject obj = new JSONObject();
        switch (result) {
            case GET_OK://获取通讯录成功
                try {
                    obj.accumulate("resultCode", 1);
                    obj.accumulate("deviceId", ValidateUtil.getDeviceKey());
                    List<String> ls = (List<String>) list;
                    obj.accumulate("contactSize", ls.size());
                    obj.put("myContacts", JSONHelper.toJSON(ls));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                break;
            case GET_FAILE://获取通讯录失败
                try {
                    obj.accumulate("resultCode", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    obj.accumulate("resultCode", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        webView.loadUrl("javascript:" + "getContact('" + escapeJs(obj.toString()) + "')");
    }

    // 转义后可安全放入单引号包裹的JS字符串
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void settUserAgent() {
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " ynmobileapp_android");
    }

    @Override
    protected void setWebCookie() {
        super.setWebCookie();
        refreshWapCookie();
    }

    private void toShare() {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(shareLink)) {
            Bundle bundle = new Bundle();
            bundle.putString("shareType", shareType);
            bundle.putString("title", title);
            bundle.putString("shareLink", shareLink);
            bundle.putString("mobile", shareMobile);
            bundle.putString("imgLink", shareImgLink);
            if (!TextUtils.isEmpty(shareContent))
                bundle.putString("content", shareContent);

            startWithActivity(getActivity(), ShareActivity.class, bundle);
        }
    }

    public static void setCookie(String url) {
        try {
            String cookiestr = HttpRequestClient.getMyCookie("https://yn.10086.cn/appsrv/actionDispatcher.do");
            if (cookiestr != null) {
                //设置Cookie  
                CookieManager.getInstance().setAcceptCookie(true);
                HashMap<String, String> myCookieMap = CookieUtils.parseCookiesToMap(cookiestr);
                if (myCookieMap != null) {
                    for (String key : myCookieMap.keySet()) {
                        String val = myCookieMap.get(key);
                        if (key != null && !key.equalsIgnoreCase("JSESSIONID"))
                            CookieManager.getInstance().setCookie(url, key + "=" + val + ";Path=/");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            StatusBarUtil.setColorNoTranslucent((Activity)mShareContext, Color.parseColor("#00000000"));
        }
    }
}
