/*
 * Hosts one WebView that shows portal and partner pages and links them to native features. A
 * JavaScript object named appObject exposes device data, contacts, location, payment, sharing,
 * login and voice, and results go back to the page by loading javascript: URLs that call named
 * page functions. onCreate finds the views, reads the Intent extras, builds the popup menu, adds
 * encrypted login parameters to the start URL when isNeedLogin is set, configures the WebView, and
 * registers three broadcast receivers and EventBus. The WebViewClient resets per-page state on
 * each link and reloads HTTP links with a chosen Referer. Bridge calls act only while pageHost,
 * set in onPageStarted, is in appHosts, is the wap host, or is the online-service host.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.db.dao.localdb.OnlineRecordBean;
import com.valvalio.ech.woxin.db.dao.localdb.OnlineRecordDataCallBackBean;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.kedaxunfei.VoiceControlToWeb;
import com.valvalio.ech.woxin.kedaxunfei.voicehelper.VoiceRecognizeListener;
import com.valvalio.ech.woxin.logic.login.LoginOutLogic;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.task.LoadContactsInfoTask;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherClientActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherClientSubmitActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherContactActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.ZFBHandler;
import com.valvalio.ech.woxin.ui.activity.alipay.ZFTask;
import com.valvalio.ech.woxin.ui.activity.alipay.ZFUtils;
import com.valvalio.ech.woxin.ui.activity.alipay.util.AliUtils;
import com.valvalio.ech.woxin.ui.activity.alipay.util.SignUtils;
import com.valvalio.ech.woxin.ui.activity.gis.LocationSourceActivity;
import com.valvalio.ech.woxin.ui.parse.CpTokenResolver;
import com.valvalio.ech.woxin.ui.parse.OnlinePagerInfoResolver;
import com.valvalio.ech.woxin.ui.parse.StorePageResolver;
import com.valvalio.ech.woxin.ui.share.ShareUtil;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.urlscheme.SchemeHelper;
import com.valvalio.ech.woxin.urlscheme.SchemeListener;
import com.valvalio.ech.woxin.utils.Base64;
import com.valvalio.ech.woxin.utils.CookieUtils;
import com.valvalio.ech.woxin.utils.DateUtils;
import com.valvalio.ech.woxin.utils.DbLogic;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.EncryptGZipUtils;
import com.valvalio.ech.woxin.utils.FileUtil;
import com.valvalio.ech.woxin.utils.ImageFilePath;
import com.valvalio.ech.woxin.utils.JSONHelper;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.OnlineRecordManager;
import com.valvalio.ech.woxin.utils.PermissionUtil;
import com.valvalio.ech.woxin.utils.PushHelper;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.ThirdDESToolsUtil;
import com.valvalio.ech.woxin.utils.UrlConnectionUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.ValidateUtil;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.valvalio.ech.woxin.utils.WifiManager;
import com.valvalio.ech.woxin.youzan.YouzanActivity;
import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cmic.numberportable.sdk.HdhSDK;
import com.obletec.migureadsdk.MgReadSDK;
import com.evrerel.universalapp.sdk.LoginManager;
import com.evrerel.universalapp.sdk.SdkGatewayUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityCheck;
import com.unity3d.player.UnityPlayerActivity;
import com.mellaza.demo.UnityToAndroid;
import com.youzan.androidsdk.basic.WebUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SchemeListener so the SchemeHelper built in onCreate can call back jump, navigation,
 * getCurrentContext and toFragment. Implements OnClickListener for the close layout and the
 * online-service bar, which initView registers and onClick dispatches by view id.
 */
public class WebViewAcitivty extends BaseActivity implements OnClickListener,
        SchemeListener {

    /**
     * Target page stored by the bridge's openLogin. After the login screen returns under
     * NEED_LOGIN_REQ_CODE2, dealLoginResult adds the encrypted login parameters to it and loads it
     * through loadUrl, which also adds its host to appHosts.
     */
    public String jumpUrl;
    private RelativeLayout closeLayout;
    /**
     * Bitmap decoded by LocalThread or SaveBase64ImgThread on a worker thread. messageHandler
     * recycles it and sets it to null after it reports the save result, so a saving thread must
     * finish with the bitmap before it sends that message.
     */
    private Bitmap localPhotoBit;
    private WebView webView;
    private WebSettings webSettings;
    private RelativeLayout titleWidget;
    /**
     * The current page URL. It starts as the Intent extra, is replaced by every link caught in
     * shouldOverrideUrlLoading, and serves as the key for titleMap, the target of setCookie and
     * the value of the analytics WT.si_n field.
     */
    public String url;
    private ImageView mBackBtn;
    private RelativeLayout mOnlineContainer;
    private RelativeLayout mMoreImgView;
    private TextView mTitleTxtView;
    private LinearLayout mLayout01;
    private LinearLayout mLayout02;
    private LinearLayout mLayout03;
    private LinearLayout mLayout04;
    private LinearLayout mLayout05;
    private ImageView mStoreImg;
    private TextView mStoreTxt;
    private PopupWindow mPopWindow;
    /**
     * Toggle state for the more button: true after showAsDropDown and false after a dismiss made
     * through that button. A dismiss caused by an outside touch does not change it.
     */
    private boolean mIsShowPopwindow;
    /**
     * Default title. getIntentData overwrites it with the title extra even when that extra is
     * absent, which leaves it null. toShare and refreshTitle check for null or empty before they
     * use it.
     */
    private String title = "示例应用";
    private String shareType;
    private String shareLink;
    private String shareImgLink;
    private String shareContent;
    /**
     * Pairs the start url with its share link. It is filled only in getIntentData, and only when
     * both extras are non-empty.
     */
    private Map<String, ShareObj> shareMap = new HashMap<>();
    /**
     * SMS recipient that toShare passes to ShareActivity. The bridge methods resetShare and
     * resetShareContent set it.
     */
    private String mobile = "";

    /**
     * Per-URL title cache. refreshTitle keeps it current, and updateTitleByUrl uses it to put a
     * known title back when a page finishes loading.
     */
    private Map<String, String> titleMap = new HashMap<>();
    /**
     * Comes from the Intent. When it is true, loadWebView requires a logged-in user before the
     * first load and adds the mobile, timestamp, area and token parameters to http(s) URLs outside
     * the portal domain.
     */
    private boolean isNeedLogin = false;
    /**
     * Comes from the Intent and selects the popup layout in initPopWindow. The home and
     * personal-center entries are shown only when it is true.
     */
    private boolean isMarketUrl;

    /**
     * isFromLoading comes from the Intent and makes the back, close, home-menu and login-cancel
     * exits start HomeActivity before they finish. isHref carries a two-step redirect for one
     * checkout page on KitKat and older, set and cleared in shouldOverrideUrlLoading.
     */
    private boolean isFromLoading, isHref;
    /**
     * 商品ID
     */
    private String mGoodsId;
    /**
     * 页面收藏ID
     */
    private String mPageStoreId;

    /**
     * 是否已经收藏了
     */
    private boolean mIsHaveStore;
    /**
     * Callback given to VoucherContactActivity's static setter by getAdress and getAdress2. It
     * writes the static selectNameFromContact and selectMobileFromContact into the page's
     * getPhoneAdresst.
     */
    private VoucherContactActivity.OnSelectedMobile
            mSelectedMobileListener;

    /**
     * URL of the page last recorded in onlineRecordList. It stays empty until the first
     * onPageFinished, and that is how the method tells the first finished page apart from later
     * ones.
     */
    private String uploadOnlineUrl;
    /**
     * 区分订单支付
     */
    public static final String ZF_ORDER = "com.alik.ech.woxin.WXORDER";

    /**
     * Request code for the single-Uri openFileChooser overloads. onActivityResult pairs it with
     * mUploadMessage.
     */
    private static final int FILECHOOSER_RESULTCODE = 32;
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Request code used by onShowFileChooser. onActivityResult pairs it with mFilePathCallback and
     * handles it only while that callback is not null.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 31;
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Camera output location. createImageFile stores the bare absolute path, then
     * onShowFileChooser replaces it with a file: form. onActivityResult parses that form when the
     * camera returns no Intent.
     */
    private String mCameraPhotoPath;
    /**
     * Grows by one entry for each onPageStarted and is never cleared in this class. Its newest
     * entry is the previous page when a Referer is chosen, and onKeyDown and dealFinishWebView
     * compare that entry with the fixed mall login URL.
     */
    private List<String> loadHistoryUrls = new ArrayList<>();
    /**
     * 本页自己加载的页面所在的主机，与当前页面的主机
     */
    private Set<String> appHosts = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Host of the page that most recently started loading. onPageStarted writes it on the main
     * thread and isAppPage reads it from the JavaScript bridge thread, which is why it is
     * volatile.
     */
    private volatile String pageHost;
    /**
     * Created in onCreate with a null app id. registerApp is called on it before each share,
     * mini-program launch or payment task that uses it.
     */
    IWXAPI msgApi;

    /**
     * Visit log of enter and leave records. onPageFinished adds to it, and onDestroy closes the
     * last visit and saves the whole list through Util.saveOnlineMessage.
     */
    private List<OnlineRecordBean> onlineRecordList;

    /**
     * Sends the SSO logout for the bridge's openLogin when a user is already logged in. A
     * successful logout arrives in mLoginOutHandler, which opens the login screen.
     */
    private LoginOutLogic mLoginOutLogic;
    private VoiceControlToWeb mVoiceControl;

    /**
     * Query string appended to the online-service URL. It is read from the Intent or built by the
     * bridge's isOnlineParaAct, and loadUrl, onClick and mOnlinePageHandler append it after a '?'.
     */
    private String mOnLinePara;
    public final static String tag = "WebViewAcitivty";
    /**
     * Request code for the login that loadWebView starts when isNeedLogin is set and nobody is
     * logged in. dealNoLoginResult passes only this code to BaseActivity, and dealLoginResult runs
     * initWebParams for it.
     */
    private static final int NEED_LOGIN_REQ_CODE = 17476;
    /**
     * 登录跳转请求码
     */
    private static final int NEED_LOGIN_REQ_CODE2 = 17548;
    /**
     * Runs on the main thread with LoginOutLogic's result. On LOGIN_OUT_SUCCESS it opens
     * LoginActivity with NEED_LOGIN_REQ_CODE2, so the new login comes back to dealLoginResult,
     * which then loads jumpUrl.
     */
    @SuppressLint("HandlerLeak")
    private Handler mLoginOutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LoginOutLogic.LoginOutJsonResolver.LOGIN_OUT_SUCCESS:
                    Util.updateSmsVery(false);
                    // Sets is_refresh_wap in the fresh_wap_fragment preferences. commit writes the
                    // change synchronously before the login screen is started.
                    getSharedPreferences("fresh_wap_fragment", MODE_PRIVATE).edit().putBoolean("is_refresh_wap", true).commit();
                    startActivityForResult(new Intent(WebViewAcitivty.this, LoginActivity.class), NEED_LOGIN_REQ_CODE2);
                    overridePendingTransition(R.anim.pull_slide_in_from_top, R.anim.pull_slide_out_to_bottom);
                    LoginManager.getInstance().sdkLogout();
                    HdhSDK.exit();
                    break;
            }
        }

    };

    /**
     * Collects partial recognition text and, once the final chunk arrives, sends the whole text to
     * the page's getVoiceContent. The text goes into the javascript: URL inside single quotes.
     */
    private VoiceRecognizeListener voiceRecognizeListener = new
            VoiceRecognizeListener() {
                private String voiceContent = "";
                private boolean canSend = false;

                @Override
                public void onRecognizeStart() {
                    // Resets the text at the start of each session, so a new recognition does not
                    // add to the previous one.
                    voiceContent = "";
                }

                @Override
                public void onRecognizeFinish(String appendContent,
                        boolean
                                isFinish) {
                    if (!TextUtils.isEmpty(appendContent)) {
                        voiceContent += appendContent;
                    }
                    // The callback thread is not fixed by this class, and WebView.loadUrl must run
                    // on the UI thread. The call is therefore posted to mHandler, which was
                    // created on the main thread when the activity was built.
                    if (isFinish) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:getVoiceContent('" +
                                        voiceContent + "')");
                            }
                        });
                    }
                }

                // The stop and touch callbacks do nothing on this screen.
                @Override
                public void onRecognizeStop(boolean canceled) {

                }

                @Override
                public void onFirstTouch() {

                }

                @Override
                public void onFirstTouchEnd() {

                }
            };

    /**
     * onResume creates Tel and MyListener for signal-strength updates, and onPause sets the
     * listener to LISTEN_NONE again.
     */
    TelephonyManager Tel;
    MyPhoneStateListener MyListener;


    /**
     * 获取联系人handler
     */
    @SuppressLint("HandlerLeak")
    private Handler readContactHandler = new Handler() {

        @SuppressWarnings("unchecked")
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

    private MyWebChromeClient myWebChromeClient;
    /**
     * Message codes shared with LoadContactsInfoTask through readContactHandler. GET_All has no
     * case in that handler and falls to its default branch.
     */
    public static final int GET_OK = 256;
    public static final int GET_FAILE = 257;
    public static final int GET_All = 258;

    /**
     * Request code for the SMS check started by toMyContactView. A MSG_NET_SUCESS result with this
     * code opens AddressBookActivityNew in onActivityResult.
     */
    private static final int CONTECT_REQ_CODE = 0x2200;
    /**
     * Read by the callbacks that getAdress and getAdress2 install. This class does not assign them
     * after they are initialised.
     */
    public static boolean isFromContact;
    public static String selectMobileFromContact = "";
    public static String selectNameFromContact = "";


    /**
     * Main-thread dispatcher for share outcomes 1000 to 1002 (mHandler is passed to ShareUtil),
     * CpTokenResolver replies, and the view-history results 300 and 301. The last four cases
     * ignore a message whose obj is not a String.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String result;
            switch (msg.what) {
                case 1000:
                    tip("分享成功");
                    break;
                case 1001:
                    tip("分享失败");
                    break;
                case 1002:
                    tip("分享取消");
                    break;
                case CpTokenResolver.RESP_FAILURE:
                    if (msg.obj == null || !(msg.obj instanceof String)) {
                        return;
                    }
                    // The first argument of getYnToken tells the page whether the token request
                    // failed ('0') or succeeded ('1'). The second is the resolver's string.
                    result = (String) msg.obj;
                    webView.loadUrl("javascript:getYnToken('0','" + result + "')");
                    break;
                case CpTokenResolver.RESP_SUCCESS:
                    if (msg.obj == null || !(msg.obj instanceof String)) {
                        return;
                    }
                    result = (String) msg.obj;
                    webView.loadUrl("javascript:getYnToken('1','" + result + "')");
                    break;
                // Both history outcomes call the same page function. The page tells them apart by
                // the flag inside the JSON that getOnlineRecords builds: true with data, or false
                // with an empty list.
                case 300:
                    if (msg.obj == null || !(msg.obj instanceof String)) {
                        return;
                    }
                    result = (String) msg.obj;
                    webView.loadUrl(
                            "javascript:ynydhdh_callbackSuccess_queryViewHis('" +
                                    result +
                                    "')");
                    break;
                case 301:
                    if (msg.obj == null || !(msg.obj instanceof String)) {
                        return;
                    }
                    result = (String) msg.obj;
                    webView.loadUrl(
                            "javascript:ynydhdh_callbackSuccess_queryViewHis('" +
                                    result +
                                    "')");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the StorePageResolver message as a toast whether the request succeeded or failed, and
     * changes no collect state. onPageStarted also uses this handler to post its five-second
     * loading timeout.
     */
    Handler mStoreHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case StorePageResolver.RESP_FAILURE:
                case StorePageResolver.RESP_SUCCESS:
                    tip((String) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Result target of sendKeFu. For success, failure, network error and timeout alike, it opens
     * the online-service page: the MainApplication URL when set, else the fixed chat page, with
     * '?' and mOnLinePara appended when that is non-empty.
     */
    Handler mOnlinePageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OnlinePagerInfoResolver.RESP_FAILURE:
                case OnlinePagerInfoResolver.RESP_SUCCESS:
                case HttpJsonResolver.NET_ERR:
                case HttpJsonResolver.NET_TIME_OUT:
                    if (TextUtils.isEmpty(mOnLinePara)) {
                        if (!TextUtils.isEmpty(MainApplication.getIns()
                                .onlineCustomerUrl)) {
                            webView.loadUrl(MainApplication.getIns()
                                    .onlineCustomerUrl);
                        } else {
                            webView.loadUrl("http://wap.carrier.example/chat.html");
                        }
                    } else {
                        if (!TextUtils.isEmpty(MainApplication.getIns()
                                .onlineCustomerUrl)) {
                            webView.loadUrl(MainApplication.getIns()
                                    .onlineCustomerUrl + "?" + mOnLinePara);
                        } else {
                            webView.loadUrl("http://wap.carrier.example/chat.html" + "?" +
                                    mOnLinePara);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Registered in initData for ZF_ORDER. The int extra type selects the page callback: 1 reports
     * payment success, 2 failure, 3 forwards prepayId and orderNum, and 4 forwards the location
     * text to saveAdrees. Any other value, including an absent extra (0), does nothing.
     */
    private BroadcastReceiver orderReicervier = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                suc();
            }
            if (type == 2) {
                err();
            }
            if (type == 3) {
                String prepayId = intent.getStringExtra("prepayId");
                String orderNum = intent.getStringExtra("orderNum");
                getPrepayId(prepayId, orderNum);
            }
            if (type == 4) {
                String location = intent.getStringExtra("location");
                getPoint(location);
            }
        }
    };

    /**
     * Radio readings filled by MyPhoneStateListener and returned by getStrengthAndCid. gpsStre
     * holds SignalStrength.getGsmSignalStrength(). All three stay 0 until their listener method
     * runs.
     */
    double gpsStre = 0;
    int cid = 0;
    int lac = 0;

    /**
     * Reports an image save to the page's savePhotoResult: what 0 shows a toast and sends '0', and
     * what 1 sends '1'. For either code it then recycles localPhotoBit and clears the field.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    tip("对不起，保存图片失败！");
                    webView.loadUrl("javascript:savePhotoResult('0')");
                    break;
                case 1:
                    webView.loadUrl("javascript:savePhotoResult('1')");
                    break;
            }
            if (localPhotoBit != null) {
                localPhotoBit.recycle();
                localPhotoBit = null;
            }
        }
    };
    /**
     * Loading animation. onPageStarted shows it only for wap-host pages, and it is hidden by
     * onPageFinished or by the five-second timeout.
     */
    private UiLoadingAnimationLayout mLoadingLayout;
    private LinearLayout ll_container;
    private FrameLayout fl_root_container;
    /**
     * State for full-screen video. MyWebChromeClient attaches mCustomView to fl_root_container and
     * hides ll_container while isShowingCustomView is true, and onKeyDown uses these fields to
     * leave video before going back.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private boolean isShowingCustomView;
    /**
     * 加载对话框
     */
    private Dialog mLoadingDialog;

    /**
     * Each getLocation call replaces this with a new LocationClient. MyLocationListener stops it
     * after its first result.
     */
    private LocationClient mLocationClient;
    private LocationListener mLocationListener;

    private LocationClientOption.LocationMode tempMode = LocationClientOption
            .LocationMode.Battery_Saving;
    private String tempcoor = "gcj02";
    int sec = 2000;
    /**
     * Registered in onCreate for the share-result action. It passes the int extra type to the
     * page's getShareStatus, with 0 when the extra is absent.
     */
    private BroadcastReceiver shareReicervier = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            getShareStatus(type);
        }
    };

    /**
     * Registered in onCreate for the share-to-WebView action. It tells the page through
     * fromShare() and ignores the Intent's contents.
     */
    private BroadcastReceiver fromShareReicervier = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            fromShare();
        }
    };
    /**
     * Values taken by position from SignalStrength.toString(). Each stays null until a long enough
     * string arrives, and getStrengthAndCid then writes the bare word null into its JSON.
     */
    String evdoSnr;
    String lteSignalStrength;
    String rsrp;
    String rsrq;
    String lteRssnr;


    /**
     * Listener that onResume attaches to the TelephonyManager. It keeps the latest signal and cell
     * values in fields of the activity, so the bridge can read them at any time without asking the
     * system.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            gpsStre = signalStrength.getGsmSignalStrength();
            MyLog.d(tag, signalStrength.toString());
            /**
             * 不同网络模式下信号强度
             */
            String[] splits = signalStrength.toString().split(" ");
            // Indexes 7 to 11 depend on the platform's SignalStrength.toString() layout, split on
            // single spaces. Each index is read only when the split has enough parts, so a shorter
            // string keeps the earlier value of that field.
            if (splits.length > 7) {
                evdoSnr = splits[7];
            }
            if (splits.length > 8) {
                lteSignalStrength = splits[8];
            }
            if (splits.length > 9) {
                rsrp = splits[9];
            }
            if (splits.length > 10) {
                rsrq = splits[10];
            }
            if (splits.length > 11) {
                lteRssnr = splits[11];
            }
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            // Only a GsmCellLocation updates cid and lac. A null location or another cell type
            // keeps the previous values.
            if (location != null) {
                if (location instanceof GsmCellLocation) {
                    GsmCellLocation loc = (GsmCellLocation) location;
                    cid = loc.getCid();
                    lac = loc.getLac();
                }
            }
        }

    }

    /**
     * Always uses the same file, tmp.png at the external-storage root, so each capture overwrites
     * the previous one. The file is created when absent, a createNewFile failure is only printed,
     * and the File is returned either way.
     */
    @SuppressLint("SdCardPath")
    private File createImageFile() {
        // Create an image file name
        File file = new File(Environment.getExternalStorageDirectory() + "/",
                "tmp.png");
        mCameraPhotoPath = file.getAbsolutePath();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * The order matters. initView must find the views before initData builds the popup and starts
     * the first load, and setListener needs mBackBtn and mMoreImgView. mSchemeHelper,
     * mLoginOutLogic and mVoiceControl are created after the load starts, and they are used by
     * link handling and bridge calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen starts locked to portrait. MyWebChromeClient switches to landscape for
        // full-screen video and back to portrait afterwards.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.web_activity_layout);
        msgApi = WXAPIFactory.createWXAPI(this, null);
        onlineRecordList = new ArrayList<>();
        initView();
        initData();
        setListener();
        // The share-result and share-to receivers are registered here, and the order receiver in
        // initData. onDestroy unregisters all three.
        IntentFilter filter = new IntentFilter("com.ynmcc.share.result");
        registerReceiver(shareReicervier, filter);
        IntentFilter filter1 = new IntentFilter("com.ynmcc.shareto.webview");
        registerReceiver(fromShareReicervier, filter1);
        mSchemeHelper = new SchemeHelper(this);
        mLoginOutLogic = new LoginOutLogic(mLoginOutHandler, this);
        mVoiceControl = new VoiceControlToWeb(this);
        mVoiceControl.setRecognizeListener(voiceRecognizeListener);
        EventBus.getDefault().register(this);
    }

    /**
     * Finds the views used by the rest of the class. Only closeLayout and mOnlineContainer get
     * this activity as their click listener, and onClick dispatches them by id.
     */
    private void initView() {
        fl_root_container = (FrameLayout) this.findViewById(R.id
                .fl_root_container);
        ll_container = (LinearLayout) this
                .findViewById(R.id
                        .ll_container);
        titleWidget = (RelativeLayout) this.findViewById(R.id.webview_title);
        mBackBtn = (ImageView) this.findViewById(R.id.webview_title_btn_back);
        mTitleTxtView = (TextView) this.findViewById(R.id.webview_title_tv);
        mMoreImgView = (RelativeLayout) this
                .findViewById(R.id
                        .webview_title_more);
        webView = (WebView) this
                .findViewById(R.id
                        .webview);
        mOnlineContainer = (RelativeLayout) this
                .findViewById(R.id
                        .online_kefu_layout);
        closeLayout = (RelativeLayout) this
                .findViewById(R.id.close_layout);
        mLoadingLayout = (UiLoadingAnimationLayout) this.findViewById(R.id.web_loading);
        closeLayout.setOnClickListener(this);
        mOnlineContainer.setOnClickListener(this);
    }

    /**
     * getIntentData must run first, because initPopWindow reads isMarketUrl and shareType, and
     * loadWebView reads url and isNeedLogin.
     */
    private void initData() {
        getIntentData();
        initPopWindow();
        loadWebView();
        hardwareAccelerate();
        IntentFilter filter = new IntentFilter(ZF_ORDER);
        registerReceiver(orderReicervier, filter);
    }

    /**
     * Copies the launch extras into fields, and an absent string extra becomes null. When url and
     * shareLink are both given, shareMap records the pair. A title equal to one fixed package
     * title is pre-cached in titleMap under url, so refreshTitle keeps it.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                title = b.getString("title");
                url = b.getString("url");
                isMarketUrl = b.getBoolean("isMarketUrl", false);
                shareType = b.getString("shareType");
                isNeedLogin = b.getBoolean("isNeedLogin", false);
                shareLink = b.getString("shareLink");
                isFromLoading = b.getBoolean("is_from_loading", false);
                mOnLinePara = b.getString("onLinePara");
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(shareLink)) {
                    ShareObj obj = new ShareObj();
                    obj.setShareLink(shareLink);
                    obj.setUrl(url);
                    shareMap.put(url, obj);
                }
                if (!TextUtils.isEmpty(title)) {
                    if (title.equals("4G套餐")) {
                        titleMap.put(url, "4G套餐");
                    }
                }
            }

        }
    }

    /**
     * Builds the more-menu. Market pages show the home and personal-center entries. Other pages
     * hide those two, show an arrow row, and pick the refresh row's background by whether
     * shareType is set. The share entry and online-service bar are visible in every branch, and
     * onPageFinished decides the store entry.
     */
    @SuppressLint("InflateParams")
    private void initPopWindow() {
        View popView = LayoutInflater.from(this).inflate(R.layout
                .web_view_popwindow, null);

        mPopWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // The transparent background drawable lets setOutsideTouchable dismiss the popup on
        // platforms that need a background for outside touches to work.
        mPopWindow.setOutsideTouchable(true);

        mLayout01 = (LinearLayout) popView.findViewById(R.id
                .popup_home_layout);
        mLayout02 = (LinearLayout) popView.findViewById(R.id
                .popup_center_layout);
        mLayout03 = (LinearLayout) popView.findViewById(R.id
                .popup_refresh_layout);
        mLayout04 = (LinearLayout) popView.findViewById(R.id
                .popup_share_layout);
        mLayout05 = (LinearLayout) popView.findViewById(R.id
                .popup_store_layout);
        mStoreTxt = (TextView) popView.findViewById(R.id.popup_store_tv);
        mStoreImg = (ImageView) popView.findViewById(R.id.popup_store_img);

        if (isMarketUrl) {
            mLayout01.setVisibility(View.VISIBLE);
            mLayout02.setVisibility(View.VISIBLE);
            mLayout03.setVisibility(View.VISIBLE);
            mLayout04.setVisibility(View.VISIBLE);
            mOnlineContainer.setVisibility(View.VISIBLE);
        } else {
            mLayout01.setVisibility(View.GONE);
            mLayout02.setVisibility(View.GONE);
            LinearLayout arrowLayout = (LinearLayout) popView
                    .findViewById(R.id
                            .popup_refresh_layout_arrow);
            arrowLayout.setVisibility(View.VISIBLE);
            LinearLayout refresh = (LinearLayout) popView
                    .findViewById(R.id
                            .popup_refresh_layout_bg);
            if (!TextUtils.isEmpty(shareType)) {
                refresh.setBackgroundResource(R.drawable
                        .shop_top_item_selector);
                mLayout04.setVisibility(View.VISIBLE);
                mOnlineContainer.setVisibility(View.VISIBLE);
            } else {
                refresh.setBackgroundResource(R.drawable
                        .shop_item_selector);
                mLayout04.setVisibility(View.VISIBLE);
                mOnlineContainer.setVisibility(View.VISIBLE);
            }
        }

        // Home entry: dismisses the menu, starts HomeActivity when the screen was opened from
        // loading, finishes, and sends an analytics event with the current url.
        mLayout01.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if (isFromLoading) {
                    startActivity(new Intent(WebViewAcitivty.this, HomeActivity
                            .class));

                }
                WebViewAcitivty.this.finish();
                Map<String, String> trackMap = new HashMap<>();
                trackMap.put("WT.event", "H5-商城-首页");
                trackMap.put("WT.si_n", url);
                Util.wTEvent(trackMap, title, "H5");
            }
        });

        // Personal center loads a fixed mall page in this WebView. A direct loadUrl is not passed
        // to shouldOverrideUrlLoading, so no parameters or Referer are added.
        mLayout02.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.loadUrl("http://wap.carrier.example/mall/member/imall" +
                        ".jsp");
                mPopWindow.dismiss();
                Map<String, String> trackMap = new HashMap<>();
                trackMap.put("WT.event", "H5-商城-个人中心");
                trackMap.put("WT.si_n", url);
                Util.wTEvent(trackMap, title, "H5");
            }
        });


        mLayout03.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.reload();
                mPopWindow.dismiss();

                Map<String, String> trackMap = new HashMap<>();
                trackMap.put("WT.event", "H5-刷新");
                trackMap.put("WT.si_n", url);
                Util.wTEvent(trackMap, title, "H5");

            }
        });

        mLayout04.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toShare();
                mPopWindow.dismiss();
                Map<String, String> trackMap = new HashMap<>();
                trackMap.put("WT.event", "H5-分享");
                trackMap.put("WT.si_n", url);
                Util.wTEvent(trackMap, title, "H5");
            }
        });

        // Sends the collect request only when the page has given a store id through setPageStoreId
        // and has not reported itself collected through isHaveStore. Otherwise the tap does
        // nothing, and the menu stays open.
        mLayout05.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mPageStoreId) && !mIsHaveStore) {
                    sendStoreReq();
                    Map<String, String> trackMap = new HashMap<>();
                    trackMap.put("WT.event", "H5-收藏" + "");
                    trackMap.put("WT.si_n", url);
                    Util.wTEvent(trackMap, title, "H5");
                }
            }
        });
    }

    /**
     * The back button goes through dealFinishWebView, which steps back in WebView history before
     * it closes the screen. The more button shows or hides the popup by mIsShowPopwindow.
     */
    private void setListener() {
        mBackBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                dealFinishWebView();
            }
        });

        mMoreImgView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsShowPopwindow) {
                    mPopWindow.dismiss();
                    mIsShowPopwindow = false;
                } else {
                    mPopWindow.showAsDropDown(mMoreImgView);
                    mIsShowPopwindow = true;
                }
            }
        });
    }

    /**
     * Builds the text for the page's getContact. On GET_OK, JSONObject writes resultCode, deviceId
     * and contactSize, the closing brace is cut off, and the myContacts array from JSONHelper is
     * appended, so {..."contactSize":2} becomes {..."contactSize":2, "myContacts":[...]}. Other
     * codes send {"resultCode":0}. If accumulate throws, json stays null and the page receives
     * null.
     */
    private void todo(int what, Object result) {
        JSONObject obj = new JSONObject();
        String json = null;
        switch (what) {
            case GET_OK:
                try {
                    obj.accumulate("resultCode", 1);
                    obj.accumulate("deviceId", ValidateUtil.getDeviceKey());
                    List list = (List) result;
                    obj.accumulate("contactSize", list.size());
                    json = obj.toString().substring
                            (0,
                                    obj.toString().length() - 1);
                    json = json + ", \"myContacts\":" + JSONHelper.toJSON
                            (list) + "}";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case GET_FAILE:
                try {
                    obj.accumulate("resultCode", 0);
                    json = obj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                try {
                    obj.accumulate("resultCode", 0);
                    json = obj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
        webView.loadUrl("javascript:getContact(" + "'" + json + "'" + ")");
    }

    /**
     * Without a login when isNeedLogin is set, opens the login screen and returns without
     * configuring the WebView; dealLoginResult runs initWebParams when that request returns.
     * Otherwise, an http(s) URL outside the portal domain that has no mobile= parameter gets
     * mobile, t, areanum and, when possible, yncmccToken. Example: a URL ending in ?a=1 gains
     * &mobile=…&t=…&areanum=…&yncmccToken=….
     */
    private void loadWebView() {
        if (isNeedLogin) {
            if (!MainApplication.getIns().isLogin()) {
                jumpLoginActivty(NEED_LOGIN_REQ_CODE);
                return;
            } else {
                // This branch is for a URL that already has a query and appends with '&'. The
                // else-if below does the same with '?' for a URL without one.
                if (!TextUtils.isEmpty(url) && !url.contains(
                        "carrier.example") && MainApplication.getIns()
                        .isLogin() && !url.contains("mobile=") &&
                        url.contains("?") &&
                        (url.startsWith("http") || url.startsWith("https"))) {
                    // The timestamp is the local time in yyyyMMddHHmmss, 14 digits. It is
                    // encrypted with the same ThirdDESToolsUtil call and "0101" argument as the
                    // mobile number.
                    SimpleDateFormat sf = new SimpleDateFormat
                            ("yyyyMMddHHmmss");
                    url = url + "&mobile=" + ThirdDESToolsUtil.getInstace()
                            .getEncString(MainApplication.getIns()
                                    .getMainAppMobile(), "0101") + "&t=" +
                            ThirdDESToolsUtil
                                    .getInstace().getEncString(sf.format(
                                            new Date()), "0101") + "&areanum="
                            + MainApplication.userBean.getUan();
                    // yncmccToken is the cmtokenid cookie value, then '@_@', then the timestamp,
                    // encrypted with the "0105" argument. It is added only when the app's HTTP
                    // client holds a cookie for the server endpoint that contains cmtokenid.
                    if (!url.contains("yncmccToken")) {
                        String tmpCookie = HttpRequestClient.getMyCookie(
                                "https://carrier.example/appsrv/actionDispatcher.do");
                        if (tmpCookie != null) {
                            HashMap<String, String> cks = CookieUtils
                                    .parseCookiesToMap(tmpCookie);
                            if (cks.containsKey("cmtokenid")) {
                                StringBuffer sb = new StringBuffer(url);
                                sb.append("&yncmccToken=" + ThirdDESToolsUtil
                                        .getInstace().getEncString(cks.get
                                                        ("cmtokenid")
                                                        + "@_@"
                                                        + sf.format(new Date()),
                                                "0105"));
                                url = sb.toString();
                            }
                        }
                    }
                } else if (!TextUtils.isEmpty(url) && !url.contains(
                        "carrier.example") && MainApplication.getIns()
                        .isLogin() && !url.contains("mobile=") && !url
                        .contains("?") && (url.startsWith("http")
                        || url.startsWith("https"))) {
                    SimpleDateFormat sf = new SimpleDateFormat
                            ("yyyyMMddHHmmss");
                    url = url + "?mobile=" + ThirdDESToolsUtil.getInstace()
                            .getEncString(MainApplication.getIns()
                                    .getMainAppMobile(), "0101") + "&t=" +
                            ThirdDESToolsUtil
                                    .getInstace().getEncString(sf.format(
                                            new Date()), "0101") + "&areanum="
                            + MainApplication.userBean.getUan();
                    if (!url.contains("yncmccToken")) {
                        String tmpCookie = HttpRequestClient.getMyCookie(
                                "https://carrier.example/appsrv/actionDispatcher.do");
                        if (tmpCookie != null) {
                            HashMap<String, String> cks = CookieUtils
                                    .parseCookiesToMap(tmpCookie);
                            if (cks.containsKey("cmtokenid")) {
                                StringBuffer sb = new StringBuffer(url);
                                sb.append("&yncmccToken=" + ThirdDESToolsUtil
                                        .getInstace().getEncString(cks.get
                                                        ("cmtokenid")
                                                        + "@_@"
                                                        + sf.format(new Date()),
                                                "0105"));
                                url = sb.toString();
                            }
                        }
                    }
                }
            }
        }
        // Reached on every path except the early return for a user who is not logged in.
        initWebParams();
    }

    /**
     * Sets window-level hardware acceleration on API 14 and above. It runs after loadWebView has
     * already started the first load.
     */
    private void hardwareAccelerate() {
        if (getPhoneSDKInt() >= 14) {//Android 4.0
            getWindow().setFlags(
                    WindowManager.LayoutParams
                            .FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams
                            .FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * Build.VERSION.SDK_INT is already an int. Integer.valueOf boxes it and the assignment unboxes
     * it again, so the method returns the running API level.
     */
    private int getPhoneSDKInt() {
        int sysVersionInt = 0;
        try {
            sysVersionInt = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return sysVersionInt;
    }

    private void toShare() {
        // Opens ShareActivity for the current page from the menu, and does nothing while title or
        // shareLink is empty. shareLink comes from the Intent, from the bridge's reset calls, or
        // from onPageFinished, which sets it to the finished URL when it is empty.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(shareLink)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("shareType", shareType);
        bundle.putString("title", title);
        bundle.putString("shareLink", shareLink);
        bundle.putString("mobile", mobile);
        bundle.putString("imgLink", shareImgLink);
        if (!TextUtils.isEmpty(shareContent)) {
            bundle.putString("content", shareContent);
        }
        startWithActivity(this,
                ShareActivity.class, bundle);
    }

    /**
     * Configures the WebView and loads url. loadWebView calls it, and dealLoginResult calls it
     * again when the NEED_LOGIN_REQ_CODE login returns, because that path skipped the setup.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public void initWebParams() {
        // The bridge object is visible to every page as window.appObject. Each of its methods
        // first checks isAppPage and returns an empty result or does nothing when the check fails.
        webView.addJavascriptInterface(new JavascriptInterfaceObject(),
                "appObject");
        // Remote debugging of web contents is turned on only for debuggable builds on KitKat and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and above, third-party cookies are accepted by default, so they are
            // allowed here explicitly for partner pages inside this WebView.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView,
                    true);
        }
        webSettings = webView.getSettings();
        // Copies the app's HTTP session cookies, except JSESSIONID, into the WebView cookie store
        // for url before the first load.
        setCookie(url);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSavePassword(false);

        // The geolocation database path points into an app-private directory named database.
        String dir = this.getApplicationContext().getDir("database", Context
                .MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http resources in the platform's compatibility mode.
            webSettings.setMixedContentMode(WebSettings
                    .MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets media play without a user gesture, on API 17 and above.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        webView.setDownloadListener(new DownloadListener() {
                                        @Override
                                        public void onDownloadStart(String s,
                                                                    String s1,
                                                                    String s2,
                                                                    String s3,
                                                                    long l) {
                                            // Downloads are handed to whatever app handles
                                            // ACTION_VIEW for the URL. The user agent, content
                                            // disposition, mime type and length are not used.
                                            Uri uri = Uri.parse(s);
                                            Intent intent = new Intent(Intent
                                                    .ACTION_VIEW, uri);
                                            startActivity(intent);
                                        }
                                    }

        );

        webView.setWebViewClient(new WebViewClient() {

            // Handles each link the page follows. It returns true on every path except the KitKat
            // checkout pass-through, so the WebView does not load a link on its own: HTTP(S) links
            // are reloaded here with a chosen Referer, and other schemes go to external apps or
            // SchemeHelper.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view,
                    String u) {
                System.out.println("url=" + u);
                // Copies app cookies for a portal-domain link. The check reads the field url,
                // which at this point still holds the previous page, and skips the copy when that
                // page is on the wap host.
                if (u.contains("carrier.example") && !url.contains("wap.carrier" +
                        ".example")) {
                    setCookie(u);
                }
                // From here on, url is the clicked link. The collect and share state is reset so
                // the new page has to report its own through the bridge.
                url = u;


                mGoodsId = "";
                mPageStoreId = "";
                mIsHaveStore = false;
                shareType = " ";
                shareContent = "";
                PayTask payTask = new PayTask(WebViewAcitivty.this);
                // PayTask.payInterceptorWithUrl decides whether it takes over this URL as a
                // payment page. If it does, the link is used up, and the return URL from the
                // result is loaded on the UI thread, because the callback thread is not the main
                // one.
                if (payTask.payInterceptorWithUrl(url, true, new H5PayCallback
                        () {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        final String url = result.getReturnUrl();
                        if (!TextUtils.isEmpty(url)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(url);
                                }
                            });
                        }
                    }
                })) {
                    return true;
                }
                if (WebViewUtil.isHttpUrl(url)) {
                    //支付
                    if (isHref && Build.VERSION.SDK_INT <=
                            Build.VERSION_CODES
                                    .KITKAT && url.contains(
                            "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
                        isHref = false;
                        return false;
                    }

                    // Links to the two partner hosts get the same encrypted mobile, timestamp,
                    // areanum and yncmccToken parameters as loadWebView adds, when the user is
                    // logged in and the link has no mobile= yet.
                    if ((url.contains("www.lifepartner.example")) || (url.contains
                            ("shop.partner.example"))) {
                        if (!TextUtils.isEmpty(url) && MainApplication.getIns()
                                .isLogin() && !url.contains("mobile=") &&
                                url.contains("?")) {
                            SimpleDateFormat sf = new SimpleDateFormat
                                    ("yyyyMMddHHmmss");
                            url = url + "&mobile=" + ThirdDESToolsUtil
                                    .getInstace()
                                    .getEncString(MainApplication.getIns()
                                            .getMainAppMobile(), "0101") + "&t=" +
                                    ThirdDESToolsUtil
                                            .getInstace().getEncString(sf
                                                    .format(new Date()), "0101")
                                    + "&areanum=" + MainApplication.userBean
                                    .getUan();
                            if (!url.contains("yncmccToken")) {
                                String tmpCookie = HttpRequestClient
                                        .getMyCookie("https://carrier.example/appsrv/actionDispatcher.do");
                                if (tmpCookie != null) {
                                    HashMap<String, String> cks = CookieUtils
                                            .parseCookiesToMap(tmpCookie);
                                    if (cks.containsKey("cmtokenid")) {
                                        StringBuffer sb = new StringBuffer(url);
                                        sb.append("&yncmccToken=" +
                                                ThirdDESToolsUtil.
                                                        getInstace
                                                                ().getEncString(cks.get
                                                                        ("cmtokenid") +
                                                        "@_@" +
                                                        sf.format(new Date()),
                                                "0105"));
                                        url = sb.toString();
                                    }
                                }
                            }
                        } else if (!TextUtils.isEmpty(url) && MainApplication
                                .getIns().isLogin() && !url.contains("mobile=") &&
                                !url.contains("?")) {
                            SimpleDateFormat sf = new SimpleDateFormat
                                    ("yyyyMMddHHmmss");
                            url = url + "?mobile=" + ThirdDESToolsUtil
                                    .getInstace().getEncString(
                                            MainApplication.getIns()
                                                    .getMainAppMobile(), "0101") +
                                    "&t=" + ThirdDESToolsUtil.getInstace()
                                    .getEncString(sf.format(new Date()), "0101")
                                    + "&areanum=" + MainApplication.userBean
                                    .getUan();
                            if (!url.contains("yncmccToken")) {
                                String tmpCookie = HttpRequestClient
                                        .getMyCookie("https://carrier.example/appsrv/actionDispatcher.do");
                                if (tmpCookie != null) {
                                    HashMap<String, String> cks = CookieUtils
                                            .parseCookiesToMap(tmpCookie);
                                    if (cks.containsKey("cmtokenid")) {
                                        StringBuffer sb = new StringBuffer(url);
                                        sb.append("&yncmccToken=" +
                                                ThirdDESToolsUtil.
                                                        getInstace
                                                                ().getEncString(cks.get
                                                                        ("cmtokenid") +
                                                        "@_@" +
                                                        sf.format(new Date()),
                                                "0105"));
                                        url = sb.toString();
                                    }
                                }
                            }
                        }
                    }
                    // Pages that WebUtil.isYouzanPage recognises open in YouzanActivity instead of
                    // this WebView.
                    if (WebUtil.isYouzanPage(url)) {
                        Intent it = new Intent(WebViewAcitivty.this,
                                YouzanActivity.class);
                        it.putExtra("url", url);
                        startActivity(it);
                        return true;
                    }
                    // Referer choice: the newest history URL if it contains a white-listed domain
                    // and is not a wx.tenpay URL, otherwise the newest such URL found walking back
                    // through history, otherwise a fixed recharge page. Example: history [p on
                    // domain d, q elsewhere] with whitelist [d] sends Referer p.
                    Map<String, String> extraHeaders = new HashMap<>();
                    if (loadHistoryUrls != null && loadHistoryUrls.size() >= 1) {
                        String[] whiteDomains = MainApplication.getIns()
                                .whiteDomains;
                        // The whitelist comes from MainApplication first. When that is null, the
                        // comma-separated refer_white_domain preference is used, and an empty
                        // preference leaves it null, which selects the fixed Referer.
                        if (whiteDomains == null) {
                            String domainsStr = (String) SPUtils.get(
                                    WebViewAcitivty.this,
                                    "refer_white_domain", "");
                            if (!TextUtils.isEmpty(domainsStr)) {
                                whiteDomains = domainsStr.split(",");
                            }
                        }
                        if ((whiteDomains != null) && (whiteDomains.length > 0)) {
                            for (int i = 0; i < whiteDomains.length; i++) {
                                // This loop checks only the newest history entry against each
                                // domain. The backward walk below covers older entries when it
                                // finds nothing.
                                if (loadHistoryUrls.get(loadHistoryUrls.size
                                        () - 1)
                                        .contains(whiteDomains[i]) && !loadHistoryUrls
                                        .get(loadHistoryUrls.size() - 1)
                                        .contains("wx.tenpay")) {
                                    extraHeaders.put("Referer", loadHistoryUrls
                                            .get
                                                    (loadHistoryUrls.size() - 1));
                                    break;
                                }
                            }
                            if (!extraHeaders.containsKey("Referer")) {
                                for (int i = loadHistoryUrls.size() - 1; i >= 0;
                                     i--) {
                                    String tmpUrl = loadHistoryUrls.get(i);
                                    for (int j = 0; j < whiteDomains.length; j++) {
                                        if (tmpUrl.contains(whiteDomains[j]) &&
                                                !tmpUrl.contains("wx.tenpay")) {
                                            extraHeaders.put("Referer", tmpUrl);
                                            break;
                                        }
                                    }
                                    if (extraHeaders.containsKey("Referer")) {
                                        break;
                                    }
                                }
                            }
                            if (!extraHeaders.containsKey("Referer")) {
                                extraHeaders.put("Referer", "http://wap.carrier.example/RECHARGE.thtml");
                            }
                        } else {
                            extraHeaders.put("Referer", "http://wap.carrier.example/RECHARGE.thtml");
                        }
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES
                                .KITKAT && url.contains("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb") && !isHref) {
                            isHref = true;
                            String referer = extraHeaders.get("Referer");
                            view.loadDataWithBaseURL(referer, "<script>window.location.href=\""
                                    + url + "\";</script>", "text/html",
                                    "utf-8", null);
                            return true;
                        } else {
                            view.loadUrl(url, extraHeaders);
                        }
                    } else {
                        // With no history yet, for example the first link on the start page, the
                        // fixed recharge page is the Referer.
                        extraHeaders.put("Referer", "http://wap.carrier.example/RECHARGE.thtml");
                        view.loadUrl(url, extraHeaders);
                    }
                } else {
                    // A non-HTTP link whose scheme is not yncmccyysh goes to any app that handles
                    // ACTION_VIEW. When none can be started, the exception is swallowed and the
                    // link is still consumed.
                    if (!url.startsWith("yncmccyysh")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            // 找不到相应的应用
                        }
                        return true;
                    }
                    // This one fixed app link opens the contact flow, which needs a login and then
                    // an SMS check.
                    if ("yncmccyysh://yn10086/P065".equals(url)) {
                        toMyContactView();
                        return true;
                    }
                    // Other yncmccyysh links are split into path, query and the json query
                    // parameter and passed to mSchemeHelper, which was built with this activity as
                    // its SchemeListener.
                    Intent intent = new Intent();
                    intent.putExtra("scheme", "yncmccyysh");
                    intent.putExtra("uri_dataString", url);
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        intent.putExtra("uri_path", uri
                                .getPath());
                        if (!TextUtils.isEmpty(uri.getQuery())) {
                            intent.putExtra("uri_queryString", uri
                                    .getQuery());
                            intent.putExtra("uri_json",
                                    uri.getQueryParameter("json"));
                        }
                    }
                    mSchemeHelper.analyzeByWebView(intent);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap
                    favicon) {
                super.onPageStarted(view, url, favicon);
                // Uri.getHost returns null for URLs without a host, such as about:blank. isAppPage
                // then rejects every bridge call until the next page with a host starts.
                pageHost = Uri.parse(url).getHost();
                System.out.println();
                if (url.startsWith("http://wap.carrier.example") || url.startsWith(
                        "https://wap.carrier.example")) {
                    mLoadingLayout.setLoadingState(UiLoadingAnimationLayout
                            .LoadingState
                            .LOADING);
                }
                mStoreHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingLayout.isLoadingState()) {
                            mLoadingLayout.setLoadingState
                                    (UiLoadingAnimationLayout
                                            .LoadingState
                                            .FINISH);
                        }

                    }
                }, 5000);
                loadHistoryUrls.add(url);
            }

            @Override
            public void onPageFinished(WebView view, String tmpUrl) {
                if (mLoadingLayout.isLoadingState()) {
                    mLoadingLayout.setLoadingState(UiLoadingAnimationLayout
                            .LoadingState.FINISH);
                }
                closeLayout.setVisibility(View.VISIBLE);
                updateTitleByUrl(tmpUrl);
                if (!TextUtils.isEmpty(tmpUrl)) {
                    webSettings.setBlockNetworkImage(false);
                    webView.requestFocus();
                    if (TextUtils.isEmpty(shareLink)) {
                        shareLink = tmpUrl;
                    }
                }
                // Shows the store entry when the page set a store id or reported itself collected
                // since the last intercepted link or back step. Its icon and text follow
                // mIsHaveStore.
                if ((!TextUtils.isEmpty(mPageStoreId) || mIsHaveStore)) {
                    mLayout05.setVisibility(View.VISIBLE);
                    if (mIsHaveStore) {
                        mStoreImg.setImageResource(R.drawable.yishoucang);
                        mStoreTxt.setText("已收藏");
                    } else {
                        mStoreImg.setImageResource(R.drawable.store_icon);
                        mStoreTxt.setText("收藏");
                    }
                } else {
                    mLayout05.setVisibility(View.GONE);

                }
                // The first finished page adds an enter record (optype 进入, viewtime 0). Each later
                // finish adds a leave record (离开) for the last record's URL and title, with the
                // time since its logdate, then a new enter record. Example: pages A then B give
                // [enter A, leave A, enter B].
                if (TextUtils.isEmpty(uploadOnlineUrl)) {
                    uploadOnlineUrl = tmpUrl;
                    OnlineRecordBean recodeBean = new OnlineRecordBean();
                    recodeBean.setLogdate(DateUtils.getDateSs());
                    recodeBean.setUrl(tmpUrl);
                    recodeBean.setLogsource("APP");
                    recodeBean.setOptype("进入");
                    recodeBean.setTitle(title);
                    recodeBean.setViewtime("0");
                    onlineRecordList.add(recodeBean);
                } else {
                    if (!onlineRecordList.isEmpty()) {
                        OnlineRecordBean recordOutBean = new OnlineRecordBean();
                        recordOutBean.setLogdate(DateUtils.getDateSs());
                        recordOutBean.setUrl(onlineRecordList.get
                                (onlineRecordList.size() - 1).getUrl());
                        recordOutBean.setLogsource("APP");
                        recordOutBean.setOptype("离开");
                        recordOutBean.setTitle(onlineRecordList
                                .get(onlineRecordList.size()
                                        - 1).getTitle());
                        recordOutBean.setViewtime(DateUtils.getIntervalTime
                                (onlineRecordList
                                        .get
                                                (onlineRecordList.size() - 1)
                                        .getLogdate()));
                        onlineRecordList.add(recordOutBean);
                        uploadOnlineUrl = tmpUrl;
                        OnlineRecordBean recordInBean = new OnlineRecordBean();
                        recordInBean.setLogdate(DateUtils.getDateSs());
                        recordInBean.setUrl(tmpUrl);
                        recordInBean.setLogsource("APP");
                        recordInBean.setOptype("进入");
                        recordInBean.setTitle(title);
                        recordInBean.setViewtime("0");
                        onlineRecordList.add(recordInBean);
                    }
                }
            }

        });
        // Kept in a field so onKeyDown can call onHideCustomView to leave full-screen video.
        myWebChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(myWebChromeClient);
        // An empty url leaves the WebView configured but blank.
        if (!TextUtils.isEmpty(url)) {
            MyLog.d("WebViewActivity", Arrays.toString(loadHistoryUrls.toArray()));
            loadUrl(url);
        }
    }


    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions
                                                           .Callback
                                                           callback) {
        // Grants geolocation to the origin for this request only; the third argument, false, means
        // the grant is not remembered.
        callback.invoke(origin, true, false);
    }

    /**
     * 加载url
     *
     * @param url
     */
    private void loadUrl(String url) {
        // Entry loads go through here. The online-service URL gets '?' and mOnLinePara appended
        // when it matches exactly, and the target's host joins appHosts so the bridge answers on
        // it. Example: onlineCustomerUrl X with mOnLinePara p loads X?p.
        settUserAgent();
        String tempUrl = url;
        if (!TextUtils.isEmpty(MainApplication.getIns()
                .onlineCustomerUrl) && !TextUtils.isEmpty
                (url)) {
            //与获取的在线客服URL相同
            if (url.equals(MainApplication.getIns().onlineCustomerUrl) &&
                    !TextUtils.isEmpty(mOnLinePara)) {
                tempUrl = url + "?" + mOnLinePara;
            }
        }
        // "" + tempUrl turns a null into the text null, whose host is null. The synchronized set
        // accepts a null entry, and isAppPage never matches it because it rejects a null pageHost
        // first.
        appHosts.add(Uri.parse("" + tempUrl).getHost());
        webView.loadUrl(tempUrl);

    }

    /**
     * 桥只应答本页自己加载的主机上的页面（打开时给的地址、登录后跳转的地址、在线客服与商城页），
     * 从页面链接跟到的别的主机上的页面不能用
     */
    private boolean isAppPage() {
        // Compares the host of the page that started most recently. A page reached by a link to
        // another host fails unless loadUrl added that host. A null onlineCustomerUrl parses to a
        // null host, so that clause matches nothing.
        String host = pageHost;
        return host != null && (appHosts.contains(host) || host.equals("wap.carrier.example")
                || host.equals(Uri.parse("" + MainApplication.getIns().onlineCustomerUrl).getHost()));
    }

    /**
     * 设置userAgent
     */
    private void settUserAgent() {
        // Adds an app marker and the version name after the WebView's current user-agent string.
        webSettings.setUserAgentString(webSettings.getUserAgentString() +
                " ynmobileapp_android ynmobileapp/" +
                MainApplication.getIns().getVersionName());
    }

    /**
     * Static helper. It reads the cookie string the app's HTTP client holds for the server
     * endpoint, splits it into name/value pairs, and writes each one except JSESSIONID (compared
     * without case) for setUrl with Path=/. With no cookie nothing happens, and any exception is
     * only logged.
     */
    public static void setCookie(String setUrl) {
        try {
            String tmpCookie = HttpRequestClient.getMyCookie(
                    "https://carrier.example/appsrv/actionDispatcher.do");
            if (tmpCookie != null) {
                CookieManager.getInstance().setAcceptCookie(true);
                HashMap<String, String> cks = CookieUtils
                        .parseCookiesToMap(tmpCookie);
                if (cks != null) {
                    Set<String> set = cks.keySet();
                    for (String key : set) {
                        String val = cks.get(key);
                        if (key != null && !key.equalsIgnoreCase("JSESSIONID")) {
                            CookieManager.getInstance().setCookie(setUrl, key +
                                    "=" + val + ";Path=/");
                        }
                    }
                }
            }
        } catch (Exception e) {
            MyLog.e("set webview cookie", "e=" + e.getMessage());
        }
    }

    /**
     * Same as setCookie except that the pairs are written without a Path attribute, so the cookie
     * store uses its default path for setUrl.
     */
    @SuppressWarnings("deprecation")
    public static void setCookies(String setUrl) {

        try {
            String tmpCookie = HttpRequestClient.getMyCookie(
                    "https://carrier.example/appsrv/actionDispatcher.do");
            if (tmpCookie != null) {
                CookieManager.getInstance().setAcceptCookie(true);
                HashMap<String, String> cks = CookieUtils
                        .parseCookiesToMap(tmpCookie);
                if (cks != null) {
                    Set<String> set = cks.keySet();
                    for (String key : set) {
                        String val = cks.get(key);
                        if (key != null && !key.equalsIgnoreCase("JSESSIONID")) {
                            CookieManager.getInstance().setCookie(setUrl, key +
                                    "=" + val);
                        }
                    }
                }
            }
        } catch (Exception e) {
            MyLog.e("set webview cookie", "e=" + e.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key order: leave full-screen video first, then go back in WebView history, and
        // finish only when no history is left. When the last started URL is the fixed mall login
        // page, back finishes instead of returning into it. Other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isShowingCustomView &&
                mCustomView != null && mCustomViewCallback != null) {
            if (myWebChromeClient != null) {
                myWebChromeClient.onHideCustomView();
            }
            return true;
        }

        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (((loadHistoryUrls.size() > 0) && loadHistoryUrls.get
                    (loadHistoryUrls
                            .size() - 1).equals(
                            "http://www.carrier.example/mwap/login.jsp?redirectURL=http%3A%2F%2Fwww.carrier.example%2Fmwap%2Fimall.jsp"))) {
                if (isFromLoading) {

                    startActivity(new Intent(this, HomeActivity.class));
                }
                finish();
            } else {
                // The collect state is cleared before goBack, because going back does not pass
                // through shouldOverrideUrlLoading, which resets it for links.
                mGoodsId = "";
                mPageStoreId = "";
                mIsHaveStore = false;
                webView.goBack();
            }

            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (isFromLoading) {

                startActivity(new Intent(this, HomeActivity.class));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * 处理关闭页面
     */
    private void dealFinishWebView() {
        // Title-bar back action. It matches onKeyDown's back handling except for the full-screen
        // video step.
        if (webView.canGoBack()) {
            if (((loadHistoryUrls.size() > 0) && loadHistoryUrls.get
                    (loadHistoryUrls
                            .size() - 1).equals(
                            "http://www.carrier.example/mwap/login.jsp?redirectURL=http%3A%2F%2Fwww.carrier.example%2Fmwap%2Fimall.jsp"))) {
                if (isFromLoading) {

                    startActivity(new Intent(this, HomeActivity.class));
                }
                finish();
            } else {
                mGoodsId = "";
                mPageStoreId = "";
                mIsHaveStore = false;
                webView.goBack();
            }
        } else {
            if (isFromLoading) {

                startActivity(new Intent(this, HomeActivity.class));
            }
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        // The analytics event is sent after the switch for any id. For an id not handled here, the
        // map stays empty.
        Map<String, String> trackMap = new HashMap<>();
        switch (v.getId()) {
            case R.id.close_layout:

                if (isFromLoading) {
                    startActivity(new Intent(this, HomeActivity.class));
                }

                finish();

                trackMap.put("WT.event",
                        "H5-关闭");
                trackMap.put("WT.si_n", url);
                break;

            case R.id.online_kefu_layout:
                // Uses the same URL choice as mOnlinePageHandler, loaded directly. appHosts is not
                // updated, but isAppPage still accepts the online-service host and the wap host.
                if (TextUtils.isEmpty(mOnLinePara)) {
                    if (!TextUtils.isEmpty(MainApplication.getIns()
                            .onlineCustomerUrl)) {
                        webView.loadUrl(MainApplication.getIns()
                                .onlineCustomerUrl);
                    } else {
                        webView.loadUrl("http://wap.carrier.example/chat.html");
                    }
                } else {
                    if (!TextUtils.isEmpty(MainApplication.getIns()
                            .onlineCustomerUrl)) {
                        webView.loadUrl(MainApplication.getIns()
                                .onlineCustomerUrl + "?" + mOnLinePara);
                    } else {
                        webView.loadUrl("http://wap.carrier.example/chat.html" + "?" +
                                mOnLinePara);
                    }
                }
                trackMap.put("WT.event",
                        "H5-在线客服");
                trackMap.put("WT.bh", "zixun");
                trackMap.put("WT.si_n", url);
                break;

            default:
                break;
        }
        Util.wTEvent(trackMap, title, "H5");
    }

    @Override
    protected boolean dealNoLoginResult(int requestCode, int resultCode, Intent
            data) {
        // Passes the not-logged-in result to BaseActivity only for NEED_LOGIN_REQ_CODE and reports
        // any other request code as not handled.
        if (requestCode == NEED_LOGIN_REQ_CODE) {
            return super.dealNoLoginResult(requestCode, resultCode, data);
        }
        return false;
    }

    @Override
    protected void dealLoginResult(UserBean user, int requestCode, int
            resultCode) {
        // For NEED_LOGIN_REQ_CODE2, a user plus a non-empty jumpUrl loads jumpUrl with the same
        // parameters loadWebView adds and returns, while no user closes the screen. Otherwise the
        // setup for NEED_LOGIN_REQ_CODE runs, and any non-null user reloads url, including code 2
        // with an empty jumpUrl.
        if (requestCode == NEED_LOGIN_REQ_CODE2) {
            if ((user != null) && !TextUtils.isEmpty(jumpUrl)) {

                // Sets the home-refresh flag and copies the new login's cookies for jumpUrl before
                // it is loaded.
                MainApplication.getIns().isNeedRefreshHome = true;
                setCookie(jumpUrl);
                if (!TextUtils.isEmpty(jumpUrl) && !jumpUrl.contains
                        ("carrier.example") && MainApplication.getIns()
                        .isLogin() && !jumpUrl.contains("mobile=") && jumpUrl
                        .contains("?") &&
                        (jumpUrl.startsWith("http") || jumpUrl.startsWith
                                ("https"))) {
                    SimpleDateFormat sf = new SimpleDateFormat
                            ("yyyyMMddHHmmss");
                    jumpUrl = jumpUrl + "&mobile=" +
                            ThirdDESToolsUtil.getInstace()
                                    .getEncString(MainApplication.getIns()
                                            .getMainAppMobile(), "0101") + "&t=" +
                            ThirdDESToolsUtil
                                    .getInstace().getEncString(sf.format(
                                            new Date()), "0101") + "&areanum=" +
                            MainApplication.userBean.getUan();
                    if (!jumpUrl.contains("yncmccToken")) {
                        String tmpCookie = HttpRequestClient.getMyCookie
                                ("https://carrier.example/appsrv/actionDispatcher.do");
                        if (tmpCookie != null) {
                            HashMap<String, String> cks = CookieUtils
                                    .parseCookiesToMap
                                            (tmpCookie);
                            if (cks.containsKey("cmtokenid")) {
                                StringBuffer sb = new StringBuffer(jumpUrl);
                                sb.append("&yncmccToken=" + ThirdDESToolsUtil
                                        .getInstace().getEncString(cks.get
                                                        ("cmtokenid")
                                                        + "@_@" +
                                                        sf.format(new Date()),
                                                "0105"));
                                jumpUrl = sb.toString();
                            }
                        }
                    }
                } else if (!TextUtils.isEmpty(jumpUrl) && !jumpUrl.contains
                        ("carrier.example") && MainApplication.getIns()
                        .isLogin() && !jumpUrl.contains("mobile=") && !jumpUrl
                        .contains("?") &&
                        (jumpUrl.startsWith("http") || jumpUrl.startsWith
                                ("https"))) {
                    SimpleDateFormat sf = new SimpleDateFormat
                            ("yyyyMMddHHmmss");
                    jumpUrl = jumpUrl + "?mobile=" +
                            ThirdDESToolsUtil.getInstace()
                                    .getEncString(MainApplication.getIns()
                                            .getMainAppMobile(), "0101") + "&t=" +
                            ThirdDESToolsUtil
                                    .getInstace().getEncString(sf.format(
                                            new Date()), "0101") + "&areanum=" +
                            MainApplication.userBean.getUan();
                    if (!jumpUrl.contains("yncmccToken")) {
                        String tmpCookie = HttpRequestClient.getMyCookie
                                ("https://carrier.example/appsrv/actionDispatcher.do");
                        if (tmpCookie != null) {
                            HashMap<String, String> cks = CookieUtils
                                    .parseCookiesToMap(tmpCookie);
                            if (cks.containsKey("cmtokenid")) {
                                StringBuffer sb = new StringBuffer(jumpUrl);
                                sb.append("&yncmccToken=" + ThirdDESToolsUtil
                                        .getInstace().getEncString(cks.get
                                                        ("cmtokenid")
                                                        + "@_@" +
                                                        sf.format(new Date()),
                                                "0105"));
                                jumpUrl = sb.toString();
                            }
                        }
                    }
                }
                // Going through loadUrl adds jumpUrl's host to appHosts, so the page reached after
                // login can use the bridge.
                loadUrl(jumpUrl);
                return;
            } else if (user == null) {
                if (isFromLoading) {

                    startActivity(new Intent(this, HomeActivity.class));
                }
                finish();
            }
        }
        if (requestCode == NEED_LOGIN_REQ_CODE) {
            initWebParams();
        }
        if (user != null) {
            loadUrl(url);
        }
    }

    /*
     * Deal js function.
     */
    public class JavascriptInterfaceObject {

        /**
         * Bridge methods run on the WebView's JavaScript thread, not the main thread. This one
         * returns UnityCheck's result right away. When the result is "ok", it also asks for the
         * camera and then starts UnityPlayerActivity, storing this task id in UnityToAndroid, or
         * wakes the one already running.
         */
        @JavascriptInterface
        public String openUnityAR() {
            if (!isAppPage()) {
                return "";
            }
            String result = UnityCheck.checkAvailability(WebViewAcitivty.this,
                    WebViewAcitivty.this);
            if ("ok".equals(result)) {
                PermissionUtil.launchCamera(new PermissionUtil
                        .RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        if (!UnityCheck.checkExists()) {
                            UnityToAndroid.webActivityId = getTaskId();
                            Intent intent = new Intent(WebViewAcitivty
                                    .this, UnityPlayerActivity.class);
                            startActivity(intent);
                        } else {
                            UnityCheck.awake();
                        }
                    }

                    @Override
                    public void onRequestPermissionFailure() {

                    }
                }, new RxPermissions(WebViewAcitivty.this),
                        WebViewAcitivty.this);
            }
            return result;

        }

        @JavascriptInterface
        public void initPageForApp(String title) {
            if (!isAppPage()) {
                return;
            }
            // Changes only the title field that toShare and refreshTitle use. The visible title
            // text is not updated here.
            WebViewAcitivty.this.title = title;
        }

        /*
         * Js reads the phone contacts.
         */
        @JavascriptInterface
        public void getMyContact() {
            if (!isAppPage()) {
                return;
            }
            LoadContactsInfoTask task = new LoadContactsInfoTask(WebViewAcitivty
                    .this,
                    readContactHandler);
            task.execute();
        }

        // 选中txl手机号
        @JavascriptInterface
        public void getAdress() {
            if (!isAppPage()) {
                return;
            }
            // Installs a callback on VoucherContactActivity's static setter and then opens it. The
            // callback sends selectNameFromContact and selectMobileFromContact to getPhoneAdresst.
            mSelectedMobileListener =
                    new VoucherContactActivity.OnSelectedMobile() {

                        @Override
                        public void setSelectedMobile() {
                            webView.loadUrl("javascript:getPhoneAdresst" +
                                    "('" + selectNameFromContact + "','" +
                                    selectMobileFromContact + "')");
                        }
                    };
            VoucherContactActivity.setOnSelectedMobileListener
                    (mSelectedMobileListener);
            Intent intent = new Intent(WebViewAcitivty.this,
                    VoucherContactActivity.class);
            startActivity(intent);
        }

        // 选中txl手机号
        @JavascriptInterface
        public void getAdress2(String search) {
            if (!isAppPage()) {
                return;
            }
            // Same as getAdress, but passes the page's search text to the picker as the search
            // extra.
            mSelectedMobileListener =
                    new VoucherContactActivity.OnSelectedMobile() {

                        @Override
                        public void setSelectedMobile() {
                            webView.loadUrl("javascript:getPhoneAdresst" +
                                    "('" + selectNameFromContact + "','" +
                                    selectMobileFromContact + "')");
                        }
                    };
            VoucherContactActivity.setOnSelectedMobileListener
                    (mSelectedMobileListener);
            Intent intent = new Intent(WebViewAcitivty.this,
                    VoucherContactActivity.class);
            intent.putExtra("search", search);
            startActivity(intent);
        }

        //支付宝
        @JavascriptInterface
        public void obtainOrderNum(String moneyStr, String orderNoStr,
                                   String callBackUrlStr, String accountStr,
                                   String pidStr, String moneyStrs,
                                   String prikeymStr, String pubkeyStr,
                                   String productNameStr) {
            if (!isAppPage()) {
                return;
            }
            // The nine-argument overload goes to ZFBPay. A call from JavaScript reaches the
            // overload whose parameter count matches the arguments passed, so ten arguments select
            // the one below.
            ZFBPay(moneyStr, orderNoStr, callBackUrlStr, accountStr,
                    pidStr, moneyStrs, prikeymStr, pubkeyStr, productNameStr);
        }

        //微信
        @JavascriptInterface
        public void obtainOrderNum(String appId, String mchId, String moneyStr,
                                   String orderNoStr, String callBackUrlStr,
                                   String accountStr, String pidStr,
                                   String moneyStrs, String prikeymStr,
                                   String pubkeyStr) {
            if (!isAppPage()) {
                return;
            }
            // The ten-argument overload runs wxPay with msgApi. pubkeyStr is not passed on.
            wxPay(appId, mchId, moneyStr, orderNoStr, callBackUrlStr,
                    accountStr, pidStr, msgApi, moneyStrs, prikeymStr);
        }

        @JavascriptInterface
        public void sendMessage(String exp, String smsMess) {
            if (!isAppPage()) {
                return;
            }
            // Opens the SMS composer for the number exp with smsMess filled in. The user still
            // sends the message.
            Uri uri = Uri.parse("smsto:" + exp);
            Intent mIntent = new Intent(Intent.ACTION_SENDTO, uri);
            mIntent.putExtra("sms_body", smsMess);
            startActivity(mIntent);

        }

        // 加密mobile 登录后参数返回
        @JavascriptInterface
        public String encryptMobile() {
            if (!isAppPage()) {
                return "";
            }
            // Returns the logged-in mobile, encrypted by EncryptGZipUtils.desEncode with the
            // "0201" argument and Base64-encoded. An empty or absent mobile returns an empty
            // string.
            String str = "";
            String loginMobile = MainApplication.getIns().getMainAppMobile();
            if (loginMobile != null && !"".equals(loginMobile)) {
                try {
                    byte[] encode = EncryptGZipUtils.desEncode("0201",
                            loginMobile.getBytes("UTF-8"));
                    str = Base64.encode(encode);
                    return str;
                } catch (UnsupportedEncodingException e) {
                    return "";
                }
            }
            return str;
        }

        // 打开分享页面
        @JavascriptInterface
        public void toShareByWebView(String shareType, String content,
                                     String shareLink,
                                     String smsMobile, String title, String
                                             imgLink) {
            if (!isAppPage()) {
                return;
            }
            // Opens ShareActivity with the page's values. The share fields used by the menu are
            // left unchanged.
            Intent intent = new Intent(WebViewAcitivty.this,
                    ShareActivity.class);
            intent.putExtra("shareType", shareType);
            intent.putExtra("title", title);
            intent.putExtra("shareLink", shareLink);
            intent.putExtra("smsMobile", smsMobile);
            intent.putExtra("content", content);
            intent.putExtra("imgLink", imgLink);
            startActivity(intent);
        }

        /**
         * getAppVersion and getClientVersion return the same version name.
         */
        @JavascriptInterface
        public String getAppVersion() {
            if (!isAppPage()) {
                return "";
            }
            return MainApplication.getIns().getVersionName();
        }

        @JavascriptInterface
        public String getClientVersion() {
            if (!isAppPage()) {
                return "";
            }
            return MainApplication.getIns().getVersionName();
        }

        @JavascriptInterface
        public String getMobileModel() {
            if (!isAppPage()) {
                return "";
            }
            return android.os.Build.MODEL;
        }

        /**
         * 获取手机设备信息
         *
         * @return
         */
        @JavascriptInterface
        public String getMobileDevice() {
            if (!isAppPage()) {
                return "";
            }
            String device = "";
            // Returns the platform's Build.DEVICE string.
            device = Build.DEVICE;
            System.out.println("DEVICE=" + device);
            return device;
        }


        /**
         * 获取经纬度
         */

        @JavascriptInterface
        public String getLocation() {
            if (!isAppPage()) {
                return "";
            }
            // Each call builds a new LocationClient, asking for permission first on API 23 and
            // above when needed, and returns at once with the last stored reading, not the one
            // just requested. A "longitude,latitude" value such as 1.5,2.5 becomes
            // {"longitude":1.5,"latitude":2.5}. Any value without exactly one comma returns an
            // empty string.
            String locationRes = "";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(WebViewAcitivty
                        .this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                        .PERMISSION_GRANTED) {
                    PermissionUtil.requestPermission(new PermissionUtil
                            .RequestPermission() {
                        @Override
                        public void onRequestPermissionSuccess() {
                            mLocationClient = new LocationClient(
                                    WebViewAcitivty.this);
                            MyLocationListener myListener = new MyLocationListener();
                            mLocationClient.registerLocationListener
                                    (myListener);
                            initLocation();
                            mLocationClient.start();
                        }

                        @Override
                        public void onRequestPermissionFailure() {
                            tip("请打开位置信息权限");
                        }
                    }, new RxPermissions(WebViewAcitivty.this), Manifest.permission
                            .ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                } else {
                    mLocationClient = new LocationClient(
                            WebViewAcitivty.this);
                    MyLocationListener myListener = new MyLocationListener();
                    mLocationClient.registerLocationListener(myListener);
                    initLocation();
                    mLocationClient.start();
                }

            } else {
                mLocationClient = new LocationClient(
                        WebViewAcitivty.this);
                MyLocationListener myListener = new MyLocationListener();
                mLocationClient.registerLocationListener(myListener);

                initLocation();
                mLocationClient.start();
            }
            locationRes = MainApplication.getIns().mLocationResult;
            if (locationRes != null && !"".equals(locationRes) &&
                    locationRes.split(",").length == 2) {
                String longtitude = locationRes.split(",")[0];
                String latitude = locationRes.split(",")[1];
                return "{\"longitude\":" + longtitude + ",\"latitude\":" +
                        latitude + "}";
            } else {
                return "";
            }

        }


        /**
         * 获取经纬度
         */
        @JavascriptInterface
        public String getLocationRealTime() {
            if (!isAppPage()) {
                return "";
            }
            // Starts no location request. It reads the stored reading, sends it to
            // getLocationRealTimeCallback on the UI thread, and also returns it as JSON.
            String locationRes = "";

            locationRes = MainApplication.getIns().mLocationResult;
            if (locationRes != null && !"".equals(locationRes) &&
                    locationRes.split(",").length == 2) {
                final String longtitude = locationRes.split(",")[0];
                final String latitude = locationRes.split(",")[1];
                if (webView != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:getLocationRealTimeCallback('true',"
                                    + longtitude + "," + latitude + ",'')");
                        }
                    });

                }
                return "{\"longitude\":" + longtitude + ",\"latitude\":" +
                        latitude + "}";
            } else {
                return "";
            }

        }

        /**
         * 获取cid和强度
         */

        @JavascriptInterface
        public String getStrengthAndCid() {
            if (!isAppPage()) {
                return "";
            }
            // Builds JSON by plain string joining from the latest listener readings. Null string
            // fields appear as the bare word null, and gpsStre prints as a double, for example
            // {"cid":0,"lac":0,"strength":99.0,"evdoSnr":null,...}.
            System.out.println("数据格式={" + "\"cid\":" + cid + ",\"lac\":" + lac
                    + ",\"strength\":" + gpsStre + "}");
            return "{" + "\"cid\":" + cid + ",\"lac\":" + lac + ",\"strength\":" +
                    gpsStre + ",\"evdoSnr\":" + evdoSnr + ",\"lteSignalStrength\":"
                    + lteSignalStrength + ",\"rsrp\":" + rsrp + ",\"rsrq\":" + rsrq +
                    ",\"lteRssnr\":" + lteRssnr + "}";
        }

        /**
         * 获取网络类型
         *
         * @return
         */
        @JavascriptInterface
        public String getNetType() {
            if (!isAppPage()) {
                return "";
            }
            String netType = "";
            // Network type as reported by the app's own WifiManager helper class.
            netType = WifiManager.GetNetworkType(getApplicationContext());
            return netType;
        }

        /**
         * 获取无线接入类型 2G, 3G , 4G
         *
         * @return
         */
        @JavascriptInterface
        public String getRadioAccess() {
            if (!isAppPage()) {
                return "";
            }
            // Maps TelephonyManager.getNetworkType through getNetworkType below, so 13 gives LTE
            // and any code above 15 gives UNKNOWN.
            TelephonyManager telephonyManager = (TelephonyManager)
                    getSystemService(Context.TELEPHONY_SERVICE);
            int mNetWorkType = telephonyManager.getNetworkType();
            return getNetworkType(mNetWorkType);
        }

        /**
         * 获取手机IMEI
         *
         * @return
         */
        @JavascriptInterface
        public String getImei() {
            if (!isAppPage()) {
                return "";
            }
            // Uses a string of fifteen zeros when the device id is null.
            String imei = "";
            TelephonyManager tm = (TelephonyManager) MainApplication
                    .getIns().getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            if (imei == null) {
                imei = "000000000000000";
            }
            return imei;
        }

        /**
         * 保存图片
         *
         * @param photoUrl
         * @param mobile
         */
        @JavascriptInterface
        public void savePoto(String photoUrl, String mobile) {
            if (!isAppPage()) {
                return;
            }
            // Downloading and saving run on a LocalThread. The page hears the outcome through
            // savePhotoResult via messageHandler.
            LocalThread localThread = new LocalThread(photoUrl, mobile);
            localThread.start();
        }

        /**
         * 获取位置
         */
        @JavascriptInterface
        public void getAdressPoint() {
            if (!isAppPage()) {
                return;
            }

            // Only opens LocationSourceActivity. A location string reaches the page later only
            // through the type 4 branch of orderReicervier.
            Intent intent = new Intent(WebViewAcitivty.this,
                    LocationSourceActivity.class);
            startActivity(intent);
        }

        /**
         * 分享方式确认
         *
         * @param shareType 0:wx 1:friend 3:msg
         */
        @JavascriptInterface
        public void shareByType(String shareLink, String content, String
                shareType, String smsMobile, final String title, final String imgLink) {
            if (!isAppPage()) {
                return;
            }
            // shareType 0 calls weixinShare and 1 calls weixinQuanShare, which passes false where
            // weixinShare passes true; 3 shares by SMS. Other numbers do nothing, and text that is
            // not a number is caught. A plain http image link is also saved to the album with a
            // loading dialog, and the share starts without waiting for that download.
            try {
                switch (Integer.parseInt(shareType)) {
                    case 0:
                        if (!TextUtils.isEmpty(imgLink) && imgLink.startsWith("http")
                                && !imgLink.startsWith("https")) {
                            mLoadingDialog = DialogUtil.createLoadingDialog
                                    (WebViewAcitivty.this);
                            mLoadingDialog.show();
                            ImageLoader.getInstance().loadImage(imgLink, new
                                    SimpleImageLoadingListener() {

                                        @Override
                                        public void onLoadingComplete(String
                                                                              imgUrl, View arg1, Bitmap bitmap) {
                                            super.onLoadingComplete(imgUrl, arg1,
                                                    bitmap);
                                            // fileName keeps the slash, so an image URL ending in
                                            // /pic.jpg is saved as /pic.jpg under
                                            // UrlConnectionUtil.ALBUM_PATH.
                                            String fileName = imgUrl.substring
                                                    (imgUrl.lastIndexOf("/"));
                                            FileUtil.saveFile(bitmap, fileName,
                                                    UrlConnectionUtil.ALBUM_PATH);
                                            if (mLoadingDialog != null) {
                                                mLoadingDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onLoadingCancelled(String
                                                                               imgUrl, View arg1) {
                                            super.onLoadingCancelled(imgUrl, arg1);
                                            if (mLoadingDialog != null) {
                                                mLoadingDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onLoadingFailed(String imgUrl,
                                                                    View arg1,
                                                                    FailReason
                                                                            arg2) {
                                            super.onLoadingFailed(imgUrl, arg1, arg2);
                                            if (mLoadingDialog != null) {
                                                mLoadingDialog.dismiss();
                                            }
                                        }

                                    });
                            weixinShare(title,
                                    shareLink,
                                    imgLink,
                                    content);
                        } else {
                            weixinShare(title,
                                    shareLink,
                                    imgLink,
                                    content);
                        }
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(imgLink) && imgLink.startsWith("http")
                                && !imgLink.startsWith("https")) {
                            mLoadingDialog = DialogUtil.createLoadingDialog
                                    (WebViewAcitivty.this);
                            mLoadingDialog.show();
                            ImageLoader.getInstance().loadImage(imgLink, new SimpleImageLoadingListener() {

                                @Override
                                public void onLoadingComplete(String imgUrl, View arg1, Bitmap bitmap) {
                                    super.onLoadingComplete(imgUrl, arg1, bitmap);
                                    String fileName = imgUrl.substring
                                            (imgUrl.lastIndexOf("/"));
                                    FileUtil.saveFile(bitmap, fileName,
                                            UrlConnectionUtil.ALBUM_PATH);
                                    if (mLoadingDialog != null) {
                                        mLoadingDialog.dismiss();
                                    }

                                }

                                @Override
                                public void onLoadingCancelled(String imgUrl, View arg1) {
                                    super.onLoadingCancelled(imgUrl, arg1);
                                    if (mLoadingDialog != null) {
                                        mLoadingDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onLoadingFailed(String imgUrl, View arg1, FailReason arg2) {
                                    super.onLoadingFailed(imgUrl, arg1, arg2);
                                    if (mLoadingDialog != null) {
                                        mLoadingDialog.dismiss();
                                    }
                                }

                            });
                            weixinQuanShare(title,
                                    shareLink,
                                    imgLink,
                                    content);
                        } else {
                            weixinQuanShare(title,
                                    shareLink,
                                    imgLink,
                                    content);
                        }
                        break;
                    case 3:
                        shortMsgShare(shareLink, content, smsMobile);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 分享图片方式确认
         *
         * @param imgLink WX with URL String
         */
        @JavascriptInterface
        public void shareImageByType(String imgLink, String shareType, String
                content) {
            if (!isAppPage()) {
                return;
            }
            // shareType 0 calls weixinImgShare, 1 calls weixinQuanImgShare and 2 calls
            // weiboImgShare. Other numbers do nothing, and text that is not a number is caught.
            try {
                switch (Integer.parseInt(shareType)) {
                    case 0:
                        weixinImgShare(imgLink);
                        break;
                    case 1:
                        weixinQuanImgShare(imgLink);
                        break;
                    case 2:
                        weiboImgShare(imgLink, content);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void resetShare(String shareType, String
                content, String shareLink, String smsMobile) {
            if (!isAppPage()) {
                return;
            }
            // Here content becomes the title and shareContent is left as it was, while
            // resetShareContent below sets both. shareImgLink also keeps its old value.
            WebViewAcitivty.this.shareType = shareType;
            WebViewAcitivty.this.title = content;
            WebViewAcitivty.this.shareLink = shareLink;
            WebViewAcitivty.this.mobile = smsMobile;
            tip("分享充值成功重置成功!");
        }

        /**
         * 关闭页面
         */
        @JavascriptInterface
        public void closeWebView() {
            if (!isAppPage()) {
                return;
            }
            // Finishes directly, without the HomeActivity start that the close button and back key
            // add when the screen was opened from loading.
            finish();
        }

        @JavascriptInterface
        public void androidOpenChargeOrderConfirm(String
                                                          web_phone,
                                                  String web_money,
                                                  String web_rewardMoney,
                                                  String web_moneySrc, String
                                                          web_tip,
                                                  String web_url, String
                                                          web_shareType,
                                                  Object... yhq) {
            if (!isAppPage()) {
                return;
            }
            // Passes the values to VoucherClientSubmitActivity under plain keys, while
            // androidOpenCharge below uses keys that start with web_.
            Intent intent = new Intent(WebViewAcitivty.this,
                    VoucherClientSubmitActivity.class);
            intent.putExtra("phone",
                    web_phone);
            intent.putExtra("moneySrc", web_moneySrc);
            intent.putExtra("url", web_url);
            intent.putExtra("tip", web_tip);
            intent.putExtra("rewardMoney",
                    web_rewardMoney);
            intent.putExtra("money",
                    web_money);
            intent.putExtra("shareType",
                    web_shareType);
            intent.putExtra("yhq",
                    yhq);
            startActivity(intent);

        }

        @JavascriptInterface
        public void androidOpenCharge(String web_phone,
                                      String web_money,
                                      String web_tip,
                                      String web_url,
                                      String web_shareType) {
            if (!isAppPage()) {
                return;
            }
            Intent intent = new Intent(WebViewAcitivty.this,
                    VoucherClientActivity.class);
            intent.putExtra("web_phone",
                    web_phone);
            intent.putExtra("web_url", web_url);
            intent.putExtra("web_tip", web_tip);
            intent.putExtra("web_money",
                    web_money);
            intent.putExtra("web_shareType",
                    web_shareType);
            startActivity(intent);
        }

        //充话费(通用)
        @JavascriptInterface
        public void androidOpenCharge() {
            if (!isAppPage()) {
                return;
            }
            // The no-argument overload opens the recharge screen with no extras.
            Intent intent = new Intent(WebViewAcitivty.this,
                    VoucherClientActivity.class);
            startActivity(intent);
        }

        // 返回首页
        @JavascriptInterface
        public void androidOpenHomeActivity() {
            if (!isAppPage()) {
                return;
            }
            // Starts HomeActivity and leaves this screen in the back stack.
            Intent intent = new Intent(WebViewAcitivty.this,
                    HomeActivity.class);
            startActivity(intent);
        }

        // 打开分享页面
        @JavascriptInterface
        public void setShareContent(String shareType, String
                content, String shareLink, String smsMobile, String title,
                                    String imgLink) {
            if (!isAppPage()) {
                return;
            }
            // Same extras and keys as toShareByWebView.
            Intent intent = new Intent(WebViewAcitivty.this,
                    ShareActivity.class);
            intent.putExtra("shareType", shareType);
            intent.putExtra("content", content);

            intent.putExtra("shareLink", shareLink);
            intent.putExtra("smsMobile", smsMobile);
            intent.putExtra("title", title);
            intent.putExtra("imgLink", imgLink);
            startActivity(intent);
        }

        // 重置分享内容
        @JavascriptInterface
        public void resetShareContent(String shareType, String
                content, String shareLink, String smsMobile, String title,
                                      String imgLink) {
            if (!isAppPage()) {
                return;
            }
            // Replaces all the share fields that the menu's toShare later sends to ShareActivity,
            // and shows no toast.
            WebViewAcitivty.this.shareType = shareType;
            WebViewAcitivty.this.shareLink = shareLink;
            WebViewAcitivty.this.mobile = smsMobile;
            WebViewAcitivty.this.shareContent = content;
            WebViewAcitivty.this.title = title;
            WebViewAcitivty.this.shareImgLink = imgLink;
        }

        //打开浏览器下载
        @JavascriptInterface
        public void openBrowse(String downUrl) {
            if (!isAppPage()) {
                return;
            }
            // Hands the page's URL string to any app that handles ACTION_VIEW.
            Uri uri = Uri.parse(downUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        //支付宝支付
        @JavascriptInterface
        public void obtainZfbOrderNum(String orderid) {
            if (!isAppPage()) {
                return;
            }

            // orderid is encrypted JSON, decrypted by ThirdDESToolsUtil with the "0103" argument.
            // Its fields go to ZFBPay with the constant "2" as the third argument. A JSONException
            // is only printed.
            String jsonString = ThirdDESToolsUtil.getInstace().getDesString(orderid, "0103");
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String orderNoStr = JsonUtils.getString(jsonObject, "orderNoStr");
                String callBackUrlStr = JsonUtils.getString(jsonObject, "callBackUrlStr");
                String accountStr = JsonUtils.getString(jsonObject, "accountStr");
                String pidStr = JsonUtils.getString(jsonObject, "pidStr");
                String moneyStr = JsonUtils.getString(jsonObject, "moneyStr");
                String prikeymStr = JsonUtils.getString(jsonObject, "prikeymStr");
                String pubkeyStr = JsonUtils.getString(jsonObject, "pubkeyStr");
                String productNameStr = JsonUtils.getString(jsonObject, "productNameStr");
                ZFBPay(moneyStr, orderNoStr, "2", callBackUrlStr, accountStr, pidStr, prikeymStr, pubkeyStr, productNameStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //微信支付
        @JavascriptInterface
        public void obtainWxOrderNum(String orderid) {
            if (!isAppPage()) {
                return;
            }
            // Decrypted the same way as in obtainZfbOrderNum. wxDesPay is called by position, so
            // the app id, merchant id, app key and prepay id land in the parameters named
            // callBackUrlStr, accountStr, pidStr and moneyStrs, and msgApi is registered under the
            // app id.
            String jsonString = ThirdDESToolsUtil.getInstace().getDesString(orderid, "0103");

            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String appId = JsonUtils.getString(jsonObject, "appIdStr");
                String appkey = JsonUtils.getString(jsonObject, "appKeyStr");
                String mchId = JsonUtils.getString(jsonObject, "mchIdStr");
                String prepayId = JsonUtils.getString(jsonObject, "prepayIdStr");
                wxDesPay("", "", "4", "", appId,
                        mchId, appkey, msgApi, prepayId, "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setPageStoreId(String goodsId) {
            if (!isAppPage()) {
                return;
            }
            // Read by the store menu entry and sendStoreReq. It is reset by each intercepted link
            // and each back step.
            mPageStoreId = goodsId;
        }

        @JavascriptInterface
        public void setGoodsId(String goodsId) {
            if (!isAppPage()) {
                return;
            }
            mGoodsId = goodsId;
        }

        //未登录时跳转登录，已登录时先退出登录
        @JavascriptInterface
        public void openLogin(String jumpUrl) {
            if (!isAppPage()) {
                return;
            }
            // Not logged in: opens login with NEED_LOGIN_REQ_CODE2 and stores jumpUrl. Logged in:
            // sends the SSO logout, clears WebView cookies and unregisters push. On success,
            // mLoginOutHandler opens login with that same code, so dealLoginResult later loads
            // jumpUrl either way.
            if (!MainApplication.getIns().isLogin()) {
                jumpLoginActivty(NEED_LOGIN_REQ_CODE2);
                WebViewAcitivty.this.jumpUrl = jumpUrl;
            } else {
                mLoginOutLogic.sendSsoLoginOut();
                CookieSyncManager.createInstance(WebViewAcitivty.this);
                if (CookieManager.getInstance().hasCookies()) {
                    CookieManager.getInstance().removeAllCookie();
                }
                PushHelper.unRegDevice();
                WebViewAcitivty.this.jumpUrl = jumpUrl;
            }
        }

        //区分是否收藏了
        @JavascriptInterface
        public void isHaveStore(String sign) {
            if (!isAppPage()) {
                return;
            }
            // Only '1' and '0' change the flag, and any other value keeps the previous state.
            // onPageFinished applies the flag to the store entry on the next finished page.
            if ("1".equals(sign)) {
                mIsHaveStore = true;
            } else if ("0".equals(sign)) {
                mIsHaveStore = false;
            }

        }

        //预约回执
        @JavascriptInterface
        public void isHavePar(String activeId, String mobile) {
            if (!isAppPage()) {
                return;
            }
            // Stores a local message of type 10 whose readTime is the second argument, then posts
            // activeJoin with that same value as expireTime.
            writeMsgDb(activeId, mobile);
            joinAct(activeId, mobile);
        }

        //获取DES加密手机号
        @JavascriptInterface
        public String getEnMobile() {
            if (!isAppPage()) {
                return "";
            }

            // Same encryption and "0101" argument as the mobile parameter added to partner URLs.
            // It returns an empty string when nobody is logged in.
            if (MainApplication.getIns().isLogin()) {
                return ThirdDESToolsUtil.getInstace().getEncString(
                        MainApplication.getIns().getMainAppMobile(), "0101");
            }
            return "";
        }

        //获取手机号
        @JavascriptInterface
        public String getPhone() {
            if (!isAppPage()) {
                return "";
            }
            // Returns the logged-in mobile number in plain text.
            return MainApplication.getIns().getMainAppMobile();
        }

        //获取YncmccToken Cookie
        @JavascriptInterface
        public String getYncmccToken() {
            if (!isAppPage()) {
                return "";
            }
            // Builds the same token as the yncmccToken URL parameter, with a new timestamp on each
            // call. It returns an empty string when the cookie or cmtokenid is absent.
            String tmpCookie = HttpRequestClient.getMyCookie(
                    "https://carrier.example/appsrv/actionDispatcher.do");
            if (tmpCookie != null) {
                HashMap<String, String> cks = CookieUtils
                        .parseCookiesToMap(tmpCookie);
                if (cks.containsKey("cmtokenid")) {
                    SimpleDateFormat sf = new SimpleDateFormat
                            ("yyyyMMddHHmmss");
                    return ThirdDESToolsUtil.getInstace().getEncString(cks.get
                            ("cmtokenid") + "@_@" +
                            sf.format(new Date()), "0105");
                }
            }
            return "";
        }

        //eHome接口
        @JavascriptInterface
        public void enterHeJiaQin() {
            if (!isAppPage()) {
                return;
            }
            // Starts the gateway home screen through SdkGatewayUtil.
            SdkGatewayUtil.startGatewayHome(WebViewAcitivty.this);
        }

        //拼接在线客服参数
        @JavascriptInterface
        public void isOnlineParaAct() {
            if (!isAppPage()) {
                return;
            }
            // Builds the query that loadUrl, onClick and mOnlinePageHandler append to the
            // online-service URL: the version name, device number, ent, and a city code looked up
            // from the user's Cbn when logged in, otherwise 871.
            mOnLinePara =
                    "appKey=YOUR_ONLINE_APP_KEY&companyId=YOUR_ONLINE_COMPANY_ID&provinceCode=871&apiVersion=" +
                            MainApplication.getIns().getVersionName() +
                            "&deviceNo=" + NetWorkUtil.getImei() + "&ent=" +
                            Constant.ONLINE_ACT_ENT + "&cityCode=" + (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP.get
                            (MainApplication.userBean.getCbn()) : "871");
        }


        //登录接口
        @JavascriptInterface
        public void getCpToken() {
            if (!isAppPage()) {
                return;
            }
            // Posts the getCpToken request. CpTokenResolver reports through mHandler, which calls
            // the page's getYnToken.
            String params = "jsonParam=[{\"dynamicURI\":" +
                    "\"/login\"," +
                    "\"dynamicParameter\":{\"method\":\"getCpToken\"}," +
                    "\"dynamicDataNodeName\":\"getCpTokenLogin_node\"}]";
            HttpRequestClient.postMyServer(WebViewAcitivty.this, params, new
                    CpTokenResolver(mHandler));
        }

        //登录接口
        @JavascriptInterface
        public void getCpToken2(String sourceId) {
            if (!isAppPage()) {
                return;
            }
            // HttpUtils.replace puts sourceId in place of the @1 mark in the request template.
            String params = HttpUtils.replace("jsonParam=[{\"dynamicURI\":" +
                    "\"/login\"," +
                    "\"dynamicParameter\":{\"method\":\"getCpToken\"," +
                    "\"sourceId\":\"@1\"}," +
                    "\"dynamicDataNodeName\":\"getCpTokenLogin_node\"}]", sourceId);
            HttpRequestClient.postMyServer(WebViewAcitivty.this, params, new
                    CpTokenResolver(mHandler));
        }


        //页面设置标题
        @JavascriptInterface
        public void setTitle(String title) {
            if (!isAppPage()) {
                return;
            }
            // Sets only the visible text. The title field and titleMap are not changed, so a later
            // onReceivedTitle or updateTitleByUrl can replace it.
            mTitleTxtView.setText(title);
        }

        /**
         * 和多号
         */
        @JavascriptInterface
        public void toHeDuoHao() {
            if (!isAppPage()) {
                return;
            }
            // After the permission check, initialises HdhSDK with the logged-in mobile and opens
            // its screen. Without a login it shows a toast, and a denied permission does nothing.
            PermissionUtil.checkHeDuoHaoPermissions(new PermissionUtil
                    .RequestPermission() {
                @Override
                public void onRequestPermissionSuccess() {
                    if (MainApplication.getIns().isLogin()) {
                        HdhSDK.init(MainApplication.getIns(), "appAn",
                                MainApplication.getIns()
                                .getMainAppMobile(), "YOUR_HDH_ACCESS_KEY");
                        HdhSDK.startHdhActivity(getPackageName());
                    } else {
                        tip("请先登录");
                    }
                }

                @Override
                public void onRequestPermissionFailure() {

                }
            }, new RxPermissions(WebViewAcitivty.this), WebViewAcitivty.this);
        }

        /**
         * 拉起小程序
         */
        @JavascriptInterface
        public void openMiniProgram(String path, String wxId) {
            if (!isAppPage()) {
                return;
            }
            // Registers msgApi, then launches the release build of the mini program. An empty id
            // or path falls back to a default id and a home path.
            msgApi.registerApp("YOUR_WX_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            if (!TextUtils.isEmpty(wxId)) {
                req.userName = wxId; // 填小程序原始id
            } else {
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
            }
            if (!TextUtils.isEmpty(path)) {
                req.path = path;    //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            } else {
                req.path = "pages/home/index?s=200100";
            }

            req.miniprogramType = WXLaunchMiniProgram.Req
                    .MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            msgApi.sendReq(req);
        }

        /**
         * 开始语音识别
         */
        @JavascriptInterface
        public void startRecognize() {
            if (!isAppPage()) {
                return;
            }
            // Starts recording. Recognised text comes back through voiceRecognizeListener to the
            // page's getVoiceContent.
            mVoiceControl.doActionDown();
        }

        /**
         * 停止语音识别
         */
        @JavascriptInterface
        public void stopRecognize() {
            if (!isAppPage()) {
                return;
            }
            mVoiceControl.stopRecorder();
        }

        /**
         * 播放语音
         */
        @JavascriptInterface
        public void playVoice(String text) {
            if (!isAppPage()) {
                return;
            }
            // Speaks the text. onStop calls stopSpeaking when the activity leaves the screen.
            mVoiceControl.playVoice(text);

        }

        /**
         * 统计浏览信息
         */
        @JavascriptInterface
        public void loghis(String logdate, String title, String url, String
                viewtime, String opType, String logsource) {
            if (!isAppPage()) {
                return;
            }
            // Saves one record from the page at once through Util.saveOnlineMessage, apart from
            // onlineRecordList, which is saved in onDestroy.
            OnlineRecordBean recordBean = new OnlineRecordBean();
            recordBean.setLogdate(logdate);
            recordBean.setTitle(title);
            recordBean.setUrl(url);
            recordBean.setViewtime(viewtime);
            recordBean.setOptype(opType);
            recordBean.setLogsource(logsource);
            Util.saveOnlineMessage(recordBean);

        }

        /**
         * 查询浏览信息
         */
        @JavascriptInterface
        public void queryViewHis(String currUrl, int flag) {
            if (!isAppPage()) {
                return;
            }
            // The query runs on a worker thread, and the result reaches the page through mHandler
            // cases 300 and 301.
            getOnlineRecords(currUrl, flag);
        }

        /**
         * 保存base64编码的图片
         *
         * @param base64Url
         */
        @JavascriptInterface
        public void savePotoBase64(String base64Url) {
            if (!isAppPage()) {
                return;
            }
            // Expects a data URL such as data:image/png;base64,<data>. Splitting on ',' gives the
            // header and the payload, and the text between 'image/' and ';' gives the extension,
            // here png. A string without exactly one comma reports failure through messageHandler,
            // and an empty string does nothing.
            if (!TextUtils.isEmpty(base64Url)) {
                String[] temps = base64Url.split(",");
                if (temps.length == 2) {
                    String head = temps[0];
                    String type = head.substring(head.indexOf("image/") + 6, head
                            .indexOf(";"));
                    if (!TextUtils.isEmpty(type)) {
                        String content = temps[1];
                        SaveBase64ImgThread thread = new
                                SaveBase64ImgThread(Base64.decode(content),
                                type);
                        thread.start();
                    } else {
                        messageHandler.sendEmptyMessage(0);
                    }
                } else {
                    messageHandler.sendEmptyMessage(0);
                }
            }
        }

        /**
         * 分享图片方式确认
         *
         * @param base64Url
         */
        @JavascriptInterface
        public void shareBase64ImageByType(String base64Url, String shareType, String
                content) {
            if (!isAppPage()) {
                return;
            }
            try {
                // Only the Base64 part after the comma is shared: 0 to a session and 1 to Moments.
                // Other numbers, or a string without exactly one comma, do nothing.
                switch (Integer.parseInt(shareType)) {
                    case 0:
                        String[] temps = base64Url.split(",");
                        if (temps.length == 2) {
                            weixinImgShareBase64(temps[1]);
                        }
                        break;
                    case 1:
                        String[] temps1 = base64Url.split(",");
                        if (temps1.length == 2) {
                            weixinQuanImgShareBase64(temps1[1]);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 咪咕视频
         */
        @JavascriptInterface
        public void toMiGuVideo(String pageId) {
            if (!isAppPage()) {
                return;
            }
            // Adds pageId only when it is non-empty, then opens MGSVWidgetTestActivity.
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(pageId)) {
                bundle.putString("pageId", pageId);
            }
            startWithActivity(WebViewAcitivty.this, MGSVWidgetTestActivity
                    .class, bundle);
        }

        /**
         * 咪咕阅读
         */
        @JavascriptInterface
        public void toMiGuRead() {
            if (!isAppPage()) {
                return;
            }
            // Logged-in users whose client login state is 0 or 2 open the reading SDK with 1 and
            // an empty token name. Other logged-in users get 2 and 'yncmccToken'. Users who are
            // not logged in get nothing.
            if (MainApplication.getIns().isLogin() && (MainApplication
                    .getIns().getMainAppUserBean().getClientLoginState() == 0 ||
                    MainApplication.getIns().getMainAppUserBean()
                            .getClientLoginState() == 2)) {
                MgReadSDK.startMgReadSdkMainPage(
                        WebViewAcitivty.this, MainApplication.getIns().mJtToken,
                        "YOUR_MGREAD_CHANNEL_ID", 1, "");
            } else if (MainApplication.getIns().isLogin()) {
                MgReadSDK.startMgReadSdkMainPage(
                        WebViewAcitivty.this, MainApplication.getIns().mJtToken,
                        "YOUR_MGREAD_CHANNEL_ID", 2, "yncmccToken");
            }

        }
    }

    private void getOnlineRecords(final String currUrl, final int flag) {
        // Runs the OnlineRecordManager query on a worker thread and posts an
        // OnlineRecordDataCallBackBean as JSON to mHandler. what 300 carries flag true and the
        // records; what 301 carries flag false and an empty list when the result is null or empty.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                List<OnlineRecordBean> result =
                        OnlineRecordManager.getManager().getOnlineHistory
                                (currUrl, flag);
                if (result != null && result.size() > 0) {
                    Message message = new Message();
                    message.what = 300;
                    OnlineRecordDataCallBackBean jsonData = new
                            OnlineRecordDataCallBackBean();
                    jsonData.setFlag(true);
                    jsonData.setData(result);
                    jsonData.setMsg("");
                    String content = JSON.toJSONString(jsonData);
                    message.obj = content;
                    mHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 301;
                    OnlineRecordDataCallBackBean jsonData = new
                            OnlineRecordDataCallBackBean();
                    jsonData.setFlag(false);
                    List<OnlineRecordBean> data = new ArrayList<>();
                    jsonData.setData(data);
                    jsonData.setMsg("");
                    String content = JSON.toJSONString(jsonData);
                    message.obj = content;
                    mHandler.sendMessage(message);
                }
            }
        };
        thread.start();

    }

    /**
     * 处理全屏视频、标题和文件选择
     */
    public class MyWebChromeClient extends WebChromeClient {
        /**
         * A second custom view while one is showing is turned down at once through its own
         * callback. Otherwise the view goes into fl_root_container, ll_container is hidden, and
         * the screen turns landscape; onConfigurationChanged then sets full screen because
         * isShowingCustomView is true.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            fl_root_container.addView(mCustomView);
            ll_container.setVisibility(View.GONE);
            mCustomViewCallback = callback;
            isShowingCustomView = true;
            setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // ll_container is shown again before the null check, so the page comes back even when
            // no custom view is stored. Clearing the view and flag and returning to portrait lets
            // onConfigurationChanged remove full screen.
            ll_container.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            fl_root_container.removeView(mCustomView);
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            isShowingCustomView = false;
            setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        @Override
        public void onReceivedTitle(WebView view, String titleStr) {
            super.onReceivedTitle(view, titleStr);
            // Removes a fixed operator prefix from the page title, stores the rest in title, and
            // lets refreshTitle pick between it and the cached title for url.
            if (!TextUtils.isEmpty(titleStr) && titleStr.contains("示例运营商-")) {
                titleStr = titleStr.replace("示例运营商-", "");
            }
            title = titleStr;
            refreshTitle();
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Each progress step is passed to NBSWebChromeClient.initJSMonitor before the default
            // handling.
            NBSWebChromeClient.initJSMonitor(view, progress);
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions
                                                               .Callback
                                                               callback) {
            // Grants geolocation to the origin for this request only. The false argument means the
            // grant is not remembered.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // An earlier callback is first answered with null, because the WebView expects one
            // answer for each chooser request. The chooser that follows offers a gallery picker
            // plus, when a camera app resolves and tmp.png can be created, a capture into that
            // file. onActivityResult handles the result under INPUT_FILE_REQUEST_CODE.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;

            // The camera permission request does not block, and both callbacks are empty, so the
            // chooser opens whatever the user decides.
            PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                @Override
                public void onRequestPermissionSuccess() {

                }

                @Override
                public void onRequestPermissionFailure() {

                }
            }, new RxPermissions(WebViewAcitivty.this), WebViewAcitivty.this);

            Intent takePictureIntent = new Intent(MediaStore
                    .ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                } catch (Exception ex) {
                    // Error occurred while creating the File
                }
                if (photoFile != null) {
                    // The file: form is stored so onActivityResult can use Uri.parse on it when
                    // the camera returns no Intent.
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    Uri photoUri = Uri
                            .fromFile(photoFile);
                    // From API 24, a file Uri passed to another app is refused, so the capture
                    // target there is a FileProvider Uri under this package's fileprovider
                    // authority.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile
                                    (WebViewAcitivty.this, getPackageName() +
                                            ".fileprovider", photoFile) : photoUri);
                    System.out.println(mCameraPhotoPath);
                } else {
                    takePictureIntent = null;
                }
            }
            Intent contentSelectionIntent = new Intent(Intent
                    .ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");
            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
                System.out.println(takePictureIntent);
            } else {
                intentArray = new Intent[0];
            }
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
            return true;
        }

        /**
         * These three overloads are not in the public WebChromeClient API; older WebView releases
         * found them by name to open a file picker. Each stores the single-Uri callback and asks
         * for one image under FILECHOOSER_RESULTCODE.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Image Chooser"),
                    FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback valueCallback, String
                acceptType) {
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(i, "Image Chooser"),
                    FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String
                acceptType, String capture) {
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Image Chooser"),
                    FILECHOOSER_RESULTCODE);
        }
    }

    private void initLocation() {
        // Battery-saving mode, gcj02 coordinates, a scan every 600000 ms (10 minutes) and no
        // address. MyLocationListener stops the client after the first result.
        LocationClientOption option = new LocationClientOption();
        // 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("gcj02");
        option.setScanSpan(600000);
        // 定位是否需要地址信息，默认为无地址
        option.setIsNeedAddress(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * 获得位置信息
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stores 'longitude,latitude' in the shared MainApplication.mLocationResult, for
            // example 1.5,2.5, or a no-position text without a comma when location is null. It
            // then stops the client, and the getLocation bridge methods parse the stored string.
            StringBuffer sb = new StringBuffer();
            if (location != null) {
                sb.append(location.getLongitude() + ",");
                sb.append(location.getLatitude());
            } else {
                sb.append("没有位置！");
            }
            MainApplication.getIns().mLocationResult = sb.toString();
            if (mLocationClient != null) {
                mLocationClient.stop();
            }
        }
    }

    /**
     * Pairs a page URL with its share link, as stored in shareMap.
     */
    class ShareObj {
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getShareLink() {
            return shareLink;
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }

        private String url;
        private String shareLink;
    }


    class SaveBase64ImgThread extends Thread {

        /**
         * Decodes the bytes on a worker thread and saves the bitmap twice: through
         * UrlConnectionUtil.saveFile under a random UUID name with the given extension, and
         * through ImageFilePath.saveBitmap. Any exception reports failure through messageHandler.
         */
        public SaveBase64ImgThread(byte[] img, String type) {
            this.img = img;
            this.type = type;
        }

        private byte[] img;

        private String type;

        @Override
        public void run() {
            try {
                localPhotoBit = BitmapFactory.decodeByteArray(img, 0, img
                        .length);
                // A UUID string holds only hex digits and hyphens, so URL decoding returns it
                // unchanged.
                String fName = URLDecoder.decode(UUID.randomUUID().toString(), "utf-8");
                UrlConnectionUtil.saveFile(localPhotoBit,
                        fName + "." + type);

                ImageFilePath.saveBitmap(localPhotoBit, fName,
                        WebViewAcitivty.this);
                messageHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
                messageHandler.sendEmptyMessage(0);
            }
        }
    }

    class LocalThread extends Thread {
        /**
         * Downloads url, decodes it and saves it as the URL-decoded name plus .png, or under a
         * random UUID when name is empty. For example, name my%20pic is saved as my pic.png. The
         * outcome goes through messageHandler.
         */
        public LocalThread(String url, String name) {
            this.url = url;
            this.name = name;
        }

        private String url;

        private String name;

        @Override
        public void run() {
            try {
                InputStream is = UrlConnectionUtil.getImageStream(url);
                localPhotoBit = BitmapFactory.decodeStream(is);
                if (TextUtils.isEmpty(name)) {
                    name = UUID.randomUUID().toString();
                }
                String fName = URLDecoder.decode(name, "utf-8");
                UrlConnectionUtil.saveFile(localPhotoBit,
                        fName + ".png");

                ImageFilePath.saveBitmap(localPhotoBit,
                        fName, WebViewAcitivty.this);
                messageHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
                messageHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void jump(Intent intent) {
        // SchemeListener callback that starts the Intent SchemeHelper built.
        startActivity(intent);
    }

    @Override
    public void navigation(int menuId) {
        // Starts HomeActivity with the navigation extras and also broadcasts the same extras on
        // the menu-event action.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("navigation", true);
        intent.putExtra("menu_id", menuId);
        startActivity(intent);
        Intent intent2 = new Intent("com.ynmcc.menu.event");
        intent2.putExtra("navigation", true);
        intent2.putExtra("menu_id", menuId);
        sendBroadcast(intent2);
    }

    public void refreshTitle() {
        // With no cache entry for url, shows title. When a non-empty title differs from a
        // non-empty cache entry, shows title and updates the cache. Otherwise shows the cached
        // text. Example: cache 'X' with title 'Y' shows and caches 'Y'; cache 'X' with an empty
        // title shows 'X'. An uncached url then stores a non-null title.
        String cacheTitle = titleMap.get(url);
        if (titleWidget != null) {
            if ((cacheTitle == null) && (title != null)) {// 正常情况
                mTitleTxtView.setText(title);
            } else if (!TextUtils.isEmpty(cacheTitle) && !TextUtils.isEmpty
                    (title) && !title.equals(cacheTitle)) {
                mTitleTxtView.setText(title);
                titleMap.put(url, title);
            } else {
                mTitleTxtView.setText(cacheTitle);
            }
        }
        if (!titleMap.containsKey(url) && (title != null)) {
            titleMap.put(url, title);
        }
    }

    public void updateTitleByUrl(String tUrl) {
        // Called from onPageFinished. It only applies a title already cached for that URL.
        String tTitle = titleMap.get(tUrl);
        if ((tTitle != null) && (titleWidget != null)) {
            mTitleTxtView.setText(tTitle);
        }
    }

    /**
     * 短信分享
     */

    private void shortMsgShare(String shareLink, String content, String
            smsMobile) {

        // The SMS body is shareLink followed directly by content with no separator. An empty
        // recipient is passed as ''.
        ShareUtil.getInstance().shortMsgShare(null, WebViewAcitivty.this, ShareUtil.TEXT_SHARE_TYPE,
                "示例应用分享", shareLink + content, TextUtils.isEmpty
                        (smsMobile) ? "" : smsMobile);

    }

    /**
     * 微信朋友圈分享
     */
    private void weixinQuanShare(String title, String link, String
            imgLink, String content) {
        // Passes false for the flag that weixinShare sets to true, and uses a default share title
        // when title is empty. The outcome comes back to mHandler as 1000 to 1002.
        ShareUtil.getInstance().weiXinShare(msgApi, false, mHandler,
                WebViewAcitivty.this, ShareUtil.WEBPAGE_SHARE_TYPE, TextUtils.isEmpty(title) ? "示例应用分享"
                : title, link, imgLink, content);
    }

    /**
     * 微信朋友圈 图片分享
     */
    private void weixinQuanImgShare(String imgLink) {
        // registerApp is called before each share, because msgApi was created in onCreate with a
        // null app id.
        msgApi.registerApp("YOUR_WX_APP_ID");
        ShareUtil.getInstance().weiXinShare(msgApi, false, mHandler,
                WebViewAcitivty.this, ShareUtil.IMAGE_SHARE_TYPE, imgLink);
    }

    /**
     * base64微信朋友圈 图片分享
     */
    private void weixinQuanImgShareBase64(String imgLink) {
        msgApi.registerApp("YOUR_WX_APP_ID");
        ShareUtil.getInstance().weiXinShare(msgApi, false, mHandler,
                WebViewAcitivty.this, ShareUtil.IMAGE_SHARE_TYPE_BASE64, imgLink);
    }

    /**
     * 微信分享
     */
    private void weixinShare(String title, String link, String imgLink, String
            content) {
        System.out.println("ssss=" + link + "," + content);
        msgApi.registerApp("YOUR_WX_APP_ID");
        ShareUtil.getInstance().weiXinShare(msgApi, true, mHandler,
                WebViewAcitivty
                        .this, ShareUtil.WEBPAGE_SHARE_TYPE, TextUtils.isEmpty(title) ?
                        "示例应用分享" : title, link,
                imgLink, content);
    }

    /**
     * 微信分享
     */
    private void weixinImgShare(String imgLink) {
        msgApi.registerApp("YOUR_WX_APP_ID");
        ShareUtil.getInstance().weiXinShare(msgApi, true, mHandler,
                WebViewAcitivty
                        .this, ShareUtil.IMAGE_SHARE_TYPE, imgLink);
    }

    /**
     * 微信分享
     */
    private void weixinImgShareBase64(String imgLink) {
        msgApi.registerApp("YOUR_WX_APP_ID");
        ShareUtil.getInstance().weiXinShare(msgApi, true, mHandler,
                WebViewAcitivty
                        .this, ShareUtil.IMAGE_SHARE_TYPE_BASE64, imgLink);
    }

    private void weiboImgShare(String imgLink, String content) {
    }

    private void weiboShare(String title, String content) {
    }

    /**
     * Gives SchemeHelper this activity as its Context.
     */
    @Override
    public Context getCurrentContext() {
        return this;
    }

    @Override
    public Fragment toFragment(String tag) {
        // Returns null for any tag.
        return null;
    }

    /**
     * Created in onCreate and used in shouldOverrideUrlLoading for yncmccyysh links.
     */
    private SchemeHelper mSchemeHelper;

    private void wxPay(String appId, String mchId, String moneyStr,
                       String orderNoStr, String callBackUrlStr, String
                               accountStr,
                       String pidStr, IWXAPI msgApi, String moneyStrs, String
                               prikeymStr) {
        // msgApi is registered under the value passed in the callBackUrlStr position. pidStr goes
        // through AliUtils.undealString here, which wxDesPay below does not do.
        msgApi.registerApp(callBackUrlStr);
        ZFTask task = new ZFTask(WebViewAcitivty.this, appId, mchId, moneyStr,
                orderNoStr, callBackUrlStr,
                accountStr, AliUtils.undealString(pidStr),
                msgApi, moneyStrs, prikeymStr);
        task.execute();
    }

    private void wxDesPay(String appId, String mchId, String moneyStr, String
            orderNoStr,
                          String callBackUrlStr, String accountStr, String
                                  pidStr, IWXAPI msgApi, String moneyStrs, String
                                  prikeymStr) {
        // Passes its arguments to ZFTask unchanged. obtainWxOrderNum relies on these positions for
        // the decrypted values.
        msgApi.registerApp(callBackUrlStr);
        ZFTask task = new ZFTask(WebViewAcitivty.this, appId, mchId, moneyStr,
                orderNoStr, callBackUrlStr,
                accountStr, pidStr,
                msgApi, moneyStrs, prikeymStr);
        task.execute();
    }

    private void ZFBPay(String money, String orderNo,
                        String callback,
                        String chargeNumber, String sellerId, String partnerId,
                        String pirKey,
                        String pubKey, String productName) {
        // Builds the order string with ZFUtils, signs it with the private key, URL-encodes only
        // the signature, and appends it and the sign type, so payInfo reads
        // orderInfo&sign="…"&<signType>.
        String orderInfo = ZFUtils.getOrderInfo(partnerId,
                sellerId, orderNo,
                "示例商城充值", money, chargeNumber, pirKey,
                productName);
        String sign = SignUtils.sign(orderInfo, pirKey);

        // UTF-8 is a charset the Java platform must support, so the catch branch does not run in
        // practice.
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            tip("私钥不正确！");
            err();
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + ZFUtils.getSignType();

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks, so it runs on its own thread. That thread prepares a Looper
                // and sends the result to a new ZFBHandler with what 1; Looper.loop() then keeps
                // the thread running after the message is sent.
                Looper.prepare();
                PayTask alipay = new PayTask(WebViewAcitivty.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                ZFBHandler handler = new ZFBHandler(getApplicationContext());
                handler.sendMessage(msg);
                Looper.loop();
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @JavascriptInterface
    public void suc() {
        // Called by orderReicervier. The page learns the payment result through getPayReuslt with
        // '1' for success and '0' for failure.
        if (webView != null) {
            webView.loadUrl("javascript:getPayReuslt('1')");
        }
    }

    @JavascriptInterface
    public void err() {
        if (webView != null) {
            webView.loadUrl("javascript:getPayReuslt('0')");
        }
    }

    @JavascriptInterface
    public void getShareStatus(int status) {
        // Called by shareReicervier with the broadcast's type value.
        if (webView != null) {
            webView.loadUrl("javascript:getShareStatus('" + status + "')");
        }
    }

    @JavascriptInterface
    public void fromShare() {
        // Called by fromShareReicervier.
        if (webView != null) {
            webView.loadUrl("javascript:fromShare()");
        }
    }

    @JavascriptInterface
    public void getPrepayId(String prepayId, String orderNum) {
        // Called by the type 3 branch of orderReicervier.
        webView.loadUrl("javascript:getPrepayId('" + prepayId + "','" +
                orderNum + "')");
    }

    private void getPoint(String localtion) {
        // Called by the type 4 branch of orderReicervier with the broadcast's location text.
        webView.loadUrl("javascript:saveAdrees('" + localtion +
                "')");
    }

    @Override
    protected void onDestroy() {
        // Blanks the WebView and removes EventBus and the three receivers. When the visit log has
        // records, it closes the last visit and saves the whole list. Example: after [enter A,
        // leave A, enter B], it adds leave B with the time since B was entered.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        webView.loadUrl("about:blank");
        webView.reload();
        unregisterReceiver(orderReicervier);
        unregisterReceiver(shareReicervier);
        unregisterReceiver(fromShareReicervier);
        if (!onlineRecordList.isEmpty()) {
            OnlineRecordBean recordOutBean = new OnlineRecordBean();
            recordOutBean.setLogdate(DateUtils.getDateSs());
            recordOutBean.setUrl(onlineRecordList.get(onlineRecordList.size
                    () - 1).getUrl());
            recordOutBean.setLogsource("APP");
            recordOutBean.setOptype("离开");
            recordOutBean.setTitle(onlineRecordList
                    .get(onlineRecordList.size()
                            - 1).getTitle());
            recordOutBean.setViewtime(DateUtils.getIntervalTime(onlineRecordList
                    .get
                            (onlineRecordList.size() - 1).getLogdate()));
            onlineRecordList.add(recordOutBean);
            Util.saveOnlineMessage(onlineRecordList);
        }
    }

    @Override
    protected void onResume() {
        // A new listener is attached on each resume, and onPause detaches the current one.
        super.onResume();
        /***** 获取信号强度 ******/
        try {
            MyListener = new MyPhoneStateListener();
            Tel = (TelephonyManager) getSystemService(Context
                    .TELEPHONY_SERVICE);
            Tel.listen(MyListener, PhoneStateListener
                    .LISTEN_SIGNAL_STRENGTHS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Tel is null if onResume failed before assigning it, and the catch handles that.
        super.onPause();
        /*** 获取信号强度 **/
        try {
            Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setWebCookie() {
        // Copies the app's cookies into the WebView for the current url.
        setCookie(url);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any speech started by playVoice when the activity is no longer visible.
        if (mVoiceControl != null) {
            mVoiceControl.stopSpeaking();
        }
    }


    private void sendStoreReq() {
        // Posts addProductCollection with mPageStoreId as collectTag only when the network is up.
        // The reply is shown only as a toast, and mIsHaveStore stays as it is until the page calls
        // isHaveStore.
        if (HttpUtils.isNetOK()) {
            String params = HttpUtils.replace("jsonParam=[{\"dynamicURI\":" +
                            "\"/collect\"," +
                            "\"dynamicParameter\":{\"method\":\"addProductCollection\"," +
                            "\"collectTag\":\"@1\"},\"dynamicDataNodeName\":" +
                            "\"collect_node\"}]", mPageStoreId);
            HttpRequestClient.postMyServer(this, params, new
                    StorePageResolver(mStoreHandler));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            intent) {
        // There are three result paths. The legacy chooser uses FILECHOOSER_RESULTCODE. The newer
        // chooser uses INPUT_FILE_REQUEST_CODE while a callback is pending. Anything else goes to
        // BaseActivity and then to the login-cancel and contact checks.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ?
                    null : intent
                    .getData();
            //Support pick image from left-bottom and from camera
            if (null != result) {
                String realPath = ImageFilePath.getPath(WebViewAcitivty.this, result);
                if (!TextUtils.isEmpty(realPath)) {
                    result = Uri.parse("file:///" + realPath);
                }
            }
            // The callback is answered and cleared, so the next chooser starts clean.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback
                != null) {
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // With RESULT_OK, a null Intent means the camera wrote to mCameraPhotoPath, and
                // otherwise the picked item's data string is used. Any other result answers null,
                // which frees the page's file input.
                if (intent == null) {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
            // A LOGIN_RESULT_CODE result with no Intent for the openLogin request closes the
            // screen, starting HomeActivity first when the screen was opened from loading.
            if (resultCode == LoginActivity.LOGIN_RESULT_CODE && requestCode
                    == NEED_LOGIN_REQ_CODE2) {
                //给用户登录页面，用户取消登录操作的时候做拦截
                if (intent == null) {
                    if (isFromLoading) {
                        startActivity(new Intent(this, HomeActivity.class));
                    }
                    finish();
                }
            }
            // After the SMS check started by toMyContactView succeeds, the address book opens.
            if (resultCode == SMSChkCodeActivity.MSG_NET_SUCESS && requestCode == CONTECT_REQ_CODE) {
                startWithActivity(WebViewAcitivty.this, AddressBookActivityNew.class);
            }
        }
    }

    private void writeMsgDb(String activeId, String values) {
        // Uses activeId for both mid and id, message type 10, and the second argument as readTime.
        // The mobile is set only when a user is logged in.
        com.valvalio.ech.woxin.db.dao.localdb.Message message =
                new com.valvalio.ech.woxin.db.dao.localdb.Message();
        message.setMid(activeId);
        message.setId(activeId);
        message.setMsgType("10");
        message.setReadTime(values);
        if (MainApplication.getIns().isLogin()) {
            message.setMobile(MainApplication.getIns()
                    .getMainAppMobile());
        }
        DbLogic.insertOrReplaceMsg(message);
    }

    private void joinAct(String activeId, String expireTime) {
        // Sends activeJoin with the two values put in place of @1 and @2. The plain
        // JsonHttpResponseHandler does nothing with the reply in this class.
        String params = HttpUtils.replace("jsonParam=[{\"dynamicURI\":" +
        "\"/pactive\"," +
        "\"dynamicParameter\":{\"method\":\"activeJoin\",\"activityInfoID\":\"@1\",\"expireTime\":\"@2\"}," +
        "\"dynamicDataNodeName\":\"response_node\"}]", activeId, expireTime);
        HttpRequestClient.postMyServer(this, params, new JsonHttpResponseHandler());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        // Landscape sets full screen only while a custom view is shown. Portrait clears full
        // screen in every case.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //切换为横屏
                if (isShowingCustomView) {
                    getWindow().clearFlags
                            (WindowManager
                                    .LayoutParams
                                    .FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().addFlags(WindowManager
                            .LayoutParams
                            .FLAG_FULLSCREEN);
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //切换为竖屏
                getWindow().clearFlags(WindowManager
                        .LayoutParams
                        .FLAG_FULLSCREEN);
                getWindow().addFlags
                        (WindowManager
                                .LayoutParams
                                .FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }

    }

    private void toMyContactView() {
        // Logged-in users go through an SMS check under CONTECT_REQ_CODE, and onActivityResult
        // opens the address book on success. Otherwise nothing happens.
        if (MainApplication.getIns().isLogin()) {
            toSmsCode(CONTECT_REQ_CODE);
        }
    }

    private void toSmsCode(int tag) {
        Intent intent = new Intent(this, SMSChkCodeActivity.class);
        startActivityForResult(intent, tag);
    }

    private void sendKeFu() {
        // Posts an addUBehavior record for the current title and url. Whatever the reply,
        // mOnlinePageHandler then opens the online-service page.
        String params = HttpUtils.replace("jsonParam=[{\"dynamicURI\":" +
                        "\"/pub\"," +
                        "\"dynamicParameter\":{\"method\":\"addUBehavior\"," +
                        "\"name\":\"@1\",\"url\":\"@2\",\"type\":\"1\"," +
                        "\"stopTime\":\"55\"," +
                        "\"viewTime\":\"55\"}," +
                        "\"dynamicDataNodeName\":\"pwdLogin_node\"}]",
                title, url);
        HttpRequestClient.postMyServer(
                this, params,
                new OnlinePagerInfoResolver(mOnlinePageHandler));
    }

    /**
     * 处理 EventBus 发送的 AR 事件
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnArReturn(String msg) {
        // The three subscribers all take a String, so each String event posted to EventBus reaches
        // all of them, and each ignores text that is not its own. Return_AR is accepted here but
        // makes no page call.
        if (!msg.equals("Return_AR")) {
            return;
        }
    }

    /**
     * 处理 EventBus 发送的 AR 事件
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnArCaptureSucess(String msg) {
        // CaptureSucess makes the page run its OnArCaptureSucess function.
        if (!msg.equals("CaptureSucess")) {
            return;
        }
        webView.loadUrl("javascript:OnArCaptureSucess()");
    }

    /**
     * 处理 EventBus 发送的 AR 事件
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnArCaptur5GGSucess(String msg) {
        // CaptureSucess5G makes the page run its OnArCaptur5GGSucess function.
        if (!msg.equals("CaptureSucess5G")) {
            return;
        }
        webView.loadUrl("javascript:OnArCaptur5GGSucess()");
    }

    /**
     * 将数字网络类型转换为text
     *
     * @param type
     * @return
     */
    private String getNetworkType(int type) {
        // Codes 0 to 15 follow TelephonyManager's NETWORK_TYPE_* constants. Any other code,
        // including 16 and above, gives UNKNOWN.
        String result = "UNKNOWN";
        switch (type) {
            case 0:
                result = "UNKNOWN";
                break;
            case 1:
                result = "GPRS";
                break;
            case 2:
                result = "EDGE";
                break;
            case 3:
                result = "UMTS";
                break;
            case 4:
                result = "CDMA";
                break;
            case 5:
                result = "EVDO_0";
                break;
            case 6:
                result = "EVDO_A";
                break;
            case 7:
                result = "1xRTT";
                break;
            case 8:
                result = "HSDPA";
                break;
            case 9:
                result = "HSUPA";
                break;
            case 10:
                result = "HSPA";
                break;
            case 11:
                result = "IDEN";
                break;
            case 12:
                result = "EVDO_B";
                break;
            case 13:
                result = "LTE";
                break;
            case 14:
                result = "EHRPD";
                break;
            case 15:
                result = "HSPAP";
                break;
            default:
                break;
        }
        return result;
    }
}
