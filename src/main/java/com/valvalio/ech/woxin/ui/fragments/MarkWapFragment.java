package com.valvalio.ech.woxin.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Base64;
import com.valvalio.ech.woxin.utils.CookieUtils;
import com.valvalio.ech.woxin.utils.EncryptGZipUtils;
import com.valvalio.ech.woxin.utils.JSONHelper;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.ValidateUtil;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"JavascriptInterface", "JavascriptInterface"})
public class MarkWapFragment extends BaseFragment implements ILoginRefreshFragment,
        TitleWidget.TitleButtonEvents {

    private View mView;

    protected WebView webView;
    private WebSettings webSettings;


    private TextView mTitleTxt;
    private ImageButton mTitleBackImb;
    private ImageButton mTitleOnlineImb;
    private RelativeLayout mTitleContainer;
    private String mTitle;

    IWXAPI msgApi;//微信支付
    private ProgressBar progressbar;
    public static final int GET_OK = 256;
    public static final int GET_FAILE = 257;
    public static final int GET_All = 258;
    private VoucherContactActivity.OnSelectedMobile mSelectedMobileListener;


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
            }
        }
    };

    public String getTitle() {
        return getString(R.string.str_phone_market);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshWapCookie();
    }

    private void refreshWapCookie() {
        if (!MainApplication.getIns().isLogin()) {
            android.webkit.CookieSyncManager.createInstance(getActivity()).startSync();
        }
        setCookie(getUrl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.webview_have_search_layout, container, false);
        initViews();
        return mView;
    }

    private void initViews() {
        webView = (WebView) mView.findViewById(R.id.webview);
        JavascriptInterfaceObject javascriptInterface=new JavascriptInterfaceObject();
        webView.addJavascriptInterface(javascriptInterface, "appObject");

        mTitleContainer = (RelativeLayout) mView.findViewById(R.id.webview_title);
        mTitleBackImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_back);
        mTitleTxt= (TextView) mTitleContainer.findViewById(R.id.title);
        mTitleOnlineImb= (ImageButton) mTitleContainer.findViewById(R.id.title_btn_online);
        mTitleOnlineImb.setImageResource(R.drawable.online_kefu_home);
        mTitleBackImb.setVisibility(View.GONE);
        mTitleTxt.setText("优选手机网");

        initParams();
        msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
        progressbar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtil.dip2px(2.5f));
        progressbar.setLayoutParams(layoutParams);
        Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable);
        webView.addView(progressbar);

        //在线客服
        mTitleOnlineImb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               WebViewUtil.jumpWap(getActivity(), "在线客服", "http://wap.mall.example/chat.html",
                        true," ");
                Map<String,String> wt=new HashMap<String, String>();
                wt.put("WT.event","商城-在线客服");
                Util.wTEvent(wt,"商城","shouye");
            }
        });
    }

    private void initTitle(TitleWidget titleWidget) {
        setTitleWidgetTxt(titleWidget, getTitle());
        titleWidget.setBackIconVisable(View.GONE);
        titleWidget.setMenuIconVisable(View.GONE);
        titleWidget.setRefreshIconVisable(View.GONE);
        titleWidget.setTitleButtonEvents(this);
    }

    protected void setTitleWidgetTxt(TitleWidget titleWidget, String title){
        titleWidget.setTitle(title);
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initParams() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //The page can contain both secure origin content and non-secure origin content.
            // 介于https与http中间，网页可见
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        if (MainApplication.getIns().isLogin()) {
            WebViewAcitivty.setCookie(getUrl());
        }
        loadUrl(getUrl());

        webView.setDownloadListener(new DownloadListener() {
            @Override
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
                //自己处理
                if (WebViewUtil.isHttpUrl(url)) {
                    Intent nintent = new Intent();
                    nintent.putExtra("isMarketUrl", true);
                    WebViewUtil.jumpWap(getActivity(), nintent,
                            mTitle, url,false,"12");
                    return true;
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getActivity().startActivity(intent);
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 页面加载完之后再加载图片
                webSettings.setBlockNetworkImage(false);
                webView.requestFocus();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitle = title;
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

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
        }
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

    @Override
    public void notifyFragmentRefresh(UserBean user, int oldStatus, int newStatus, Intent data) {
        initParams();
    }


    @Override
    public void doTitleBtnEvent(View v) {
        switch (v.getId()) {
            case R.id.title_btn_back:
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public void suc() {
        // 上一步支付成功返回
        webView.loadUrl("javascript:getPayReuslt('1')");
    }

    @JavascriptInterface
    public void err() {
        // 上一步支付失败返回
        webView.loadUrl("javascript:getPayReuslt('0')");
    }

    @JavascriptInterface
    public void getPrepayId(String orderId,String prepayId){
        webView.loadUrl("javascript:getPrepayId('" + orderId + "'" + ",'"+prepayId+"')");
    }

    // 转义后放入 JS 单引号字符串
    private static String escapeJs(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    @SuppressLint({"CommitPrefEdits", "UseValueOf"})
    public class JavascriptInterfaceObject {
        // 为了实现js和android的交互

        @JavascriptInterface
        public void getMyContact() { // 获取手机当前联系人
            LoadContactsInfoTask lc = new LoadContactsInfoTask(getActivity(), readContactHandler);
            lc.execute();
        }


        @JavascriptInterface
        public void obtainOrderNum(String body, String out_trade_no, String subject,
                                   String total_fee, String seller_id, String partner, String rsa_private,
                                   String notifyUrl, String NumberType) {
            ZFBPay(body, out_trade_no, subject, total_fee, seller_id, partner,
                    rsa_private, notifyUrl, NumberType);

        }

        @JavascriptInterface
        public void obtainOrderNum(String body, String out_trade_no, String subject, String total_fee, String seller_id, String partner, String rsa_private, String notifyUrl, String NumberType, String extraParam) {
            //微信支付
            wxPay(body, out_trade_no, subject, total_fee, seller_id, partner,
                    rsa_private, msgApi, notifyUrl, NumberType);
        }

        @JavascriptInterface
        public void getAdress() {
            mSelectedMobileListener = new VoucherContactActivity.OnSelectedMobile() {
                @Override
                public void setSelectedMobile() {
                    webView.loadUrl("javascript:getPhoneAdresst('" + escapeJs(WebViewAcitivty.selectNameFromContact) + "'" + ",'" + escapeJs(WebViewAcitivty.selectMobileFromContact) + "')");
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
                    webView.loadUrl("javascript:getPhoneAdresst('" +
                            escapeJs(WebViewAcitivty.selectNameFromContact) + "'" + ",'" + escapeJs(WebViewAcitivty.selectMobileFromContact) + "')");
                }
            };
            VoucherContactActivity.setOnSelectedMobileListener(mSelectedMobileListener);
            Intent intent = new Intent(getActivity(), VoucherContactActivity.class);
            intent.putExtra("search", search);
            startActivity(intent);
        }

        @JavascriptInterface
        public void toShareByWebView(String shareType, String title, String shareLink, String smsMobile) {
            Intent intent = new Intent(getActivity(), ShareActivity.class);
            intent.putExtra("shareType", shareType);
            intent.putExtra("title", title);
            intent.putExtra("shareLink", shareLink);
            intent.putExtra("smsMobile", smsMobile);
            startActivity(intent);
        }

        @JavascriptInterface
        public String encryptMobile() { // 手机号加密
            String mobile = MainApplication.getIns().getMainAppMobile();
            if (mobile == null || "".equals(mobile)) {
                return "";
            } else {
                try {
                    return Base64.encode(EncryptGZipUtils.desEncode("0201", mobile.getBytes("UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    return "";
                }
            }
        }

        public void sendMessage(String phone, String message) {
            Uri smsToUri = Uri.parse("smsto:" + phone);
            Intent intentinit = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
            intentinit.putExtra("sms_body", message);
            startActivity(intentinit);
        }

        @JavascriptInterface
        public String getMobileModel() { // 获取手机型号
            return android.os.Build.MODEL;
        }

        @JavascriptInterface
        public String getMobileDevice() { // 获取手机设备号
            return android.os.Build.DEVICE;
        }
    }


    private void wxPay(String body, String out_trade_no, String subject, String total_fee, String seller_id, String partner, String rsa_private, IWXAPI msgApi, String notifyUrl, String NumberType) {
        ZFTask zft = new ZFTask(getActivity(), body, out_trade_no, subject, total_fee, seller_id, partner,
                AliUtils.undealString(rsa_private), msgApi, notifyUrl, NumberType);
        zft.execute();
    }

    private void ZFBPay(String body, String out_trade_no, String subject, String total_fee, String seller_id, String partner, String rsa_private, String notifyUrl, String NumberType) {
        final String orderInfo = ZFUtils.getOrderInfo(partner,
                seller_id, out_trade_no, "示例通讯商城充值", body, total_fee,
                rsa_private, NumberType);
        String sign = SignUtils.sign(orderInfo, rsa_private);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"" + "&"
                + ZFUtils.getSignType();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                PayTask payTask = new PayTask(getActivity());
                String result = payTask.pay(payInfo, true);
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


    /**
     * 将读取通讯录联系人的结果回传给网页
     */
    private void todo(int type, Object objects) {

        JSONObject jsonObject = new JSONObject();
        switch (type) {
            case GET_OK: {
                try {
                    jsonObject.accumulate("resultCode", 1);
                    jsonObject.accumulate("deviceId", ValidateUtil.getDeviceKey());

                    List listContactsInfo = (List) objects;

                    jsonObject.accumulate("contactSize", listContactsInfo.size());
                    jsonObject.put("myContacts", JSONHelper.toJSON(listContactsInfo));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case GET_FAILE: {
                try {
                    jsonObject.accumulate("resultCode", 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            default: {
                try {
                    jsonObject.accumulate("resultCode", 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
        }
        webView.loadUrl("javascript:getContact('" + escapeJs(jsonObject.toString()) + "')");

    }


    public String getUrl() {
        return "http://wap.mall.example/mall/index.jsp";
    }

    // 设置UA
    private void settUserAgent() {
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua + " xwapp_andriod");
    }

    @Override
    protected void setWebCookie() {
        super.setWebCookie();
        refreshWapCookie();
    }

    public static void setCookie(String url) {
        try {
            String oldCookie = HttpRequestClient.getMyCookie("https://app.mall.example/appsrv/actionDispatcher.do");
            if (oldCookie != null) {
                CookieManager.getInstance().setAcceptCookie(true);
                HashMap<String, String> map = CookieUtils.parseCookiesToMap(oldCookie);
                if (map != null) {
                    Set keySet = map.keySet();
                    Iterator it = keySet.iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        String value = map.get(key);
                        if (key != null && !key.equalsIgnoreCase("JSESSIONID")) {
                            CookieManager.getInstance().setCookie(url, key + "=" + value);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
