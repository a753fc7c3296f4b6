/*
 * Shows the price and pay options of one content product, places the order and hands a result code
 * back to the caller. The ContentProductInfo that arrives in the intent fills the views through
 * updateView. A pay tap runs onClick → onClickOrderPayView → startOrderPay → sendPayRequest, which
 * sends a request through one of the presenters. Every presenter reports back through
 * mRequestListener into handleResult. handleResult first deals with status codes common to all
 * replies (re-authorisation, sign-seed retries, and the 9229 reply that hands the order to
 * SunShinePayUtil), then dispatches on the request number, usually ending in
 * goBackToResultActivity. The static mSelf keeps a single page open, and each call to finish()
 * reports resultCode and mResultIntent to MiguModuleServiceManager before the page closes.
 */
package com.obletec.sdk.migureader.productcharge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.constans.UemConstants;
import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog;
import com.obletec.mgreadsdkbase.dialog.DialogUtil;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.statistics.CMTrackLogUtils;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PhoneState;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgreadsdkbase.wideget.toolbar.CMTitleBar;
import com.obletec.mgreadsdkbase.wideget.toolbar.ITitleClickListener;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.model.ChargeConstants;
import com.obletec.sdk.migureader.model.ContentProductInfo;
import com.obletec.sdk.migureader.model.GetContentProductInfoRsp;
import com.obletec.sdk.migureader.model.LevelInfo;
import com.obletec.sdk.migureader.model.LocalPayInfo;
import com.obletec.sdk.migureader.paybumberbind.ErrorDialog;
import com.obletec.sdk.migureader.paybumberbind.ErrorDialogCallback;
import com.obletec.sdk.migureader.utils.SunShinePayUtil;
import com.obletec.sdk.web.CommonWebPage;
import com.obletec.sdk.web.view.AdvancedWebView;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProductChargeActivity extends MiguReadBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SunShinePayUtil.SdkCallback, SunShinePayUtil.SdkPolicyUICallback,
        ITitleClickListener {

    /**
     * Set true once onCreate accepts this page and set false again in onDestroy. Because it is
     * static, other code can read it without holding the activity.
     */
    public static boolean isProductChargeOpen;

    public static final String FREE_COUPON_EXCLUDE = "0";

    public static final String FREE_COUPON_INCLUDE = "1";

    /**
     * Status string for a dropped connection. handleResult passes it straight to ToastUtil, while
     * onClick, startOrderPay and sendSubscribeRequest first look up its prompt through
     * PromptManager.
     */
    public static final String NET_WORD_DISCONNECT_ERROR_CODE = "-2";

    /**
     * Intent extra with the caller's request number. When it is absent, mRequest stays -1 and
     * getIntentData closes the page.
     */
    public static final String REQUEST_TAG = "REQUEST_TAG";

    public static final String REQUEST_PARAMETER_TAG = "REQUEST_PARAMETER_TAG";

    /**
     * The same extra fills mCatalogID. onCreate also reads it to decide whether a second page may
     * open while one is already showing, which happens only for the value "5".
     */
    public static final String CATALOG_ID_TAG = "CATALOG_ID_TAG";

    /**
     * Result codes passed to setResult and reported by finish(). RESULT_CANCEL comes from the back
     * key and title-bar exits. RESULT_RESERVE follows a handled order reply or SDK result.
     * RESULT_ERROR follows a failed product-info reply, a refresh attempted while offline, or
     * status 2053 in showErrorMsg.
     */
    public static final int RESULT_CANCEL = 1;

    public static final int RESULT_RESERVE = 2;

    public static final int RESULT_ERROR = 3;

    public static final int RESULT_LISTEN_BACK = 4;

    /**
     * Page currently open. onCreate finishes any newer page while this is set, and onDestroy
     * clears it only when it still points at itself, so a rejected second page cannot wipe the
     * reference to the first.
     */
    private static ProductChargeActivity mSelf;

    /**
     * Values stored in mTaskType when showErrorMsg has dealt with a failed reply. Requests 9 and
     * 10 map to TASK_SUBSCRIBE_CHAPTER, 82 to TASK_BATCH_FASCICLE, 95 to TASK_BATCH_CHAPTER and 8
     * to TASK_SUBSCRIBE_CONTENT. sendSubscribeContentRequest also sets the last one before
     * sending.
     */
    private final int TASK_SUBSCRIBE_CHAPTER = 0;

    private final int TASK_BATCH_FASCICLE = 3;

    private final int TASK_BATCH_CHAPTER = 4;

    private final int TASK_SUBSCRIBE_CONTENT = 5;

    private final String TAG = "ProductChargeActivity";

    boolean mIsCloudHandler = false;

    boolean mIsOrdered = true;

    private String mDownloadType;

    private ArrayList<String> mDownloadChapters;

    private DownloadData mDownloadInfo;

    protected TextView aggregate;

    private TextView selectPayWay;

    private TextView updateTip;

    private TextView payTariffText;

    private ImageView payTariffArrow;

    private ImageView mobileSwitch;

    protected Button orderPayView;

    /**
     * When non-null, the order is treated as a batch: sendRequest only logs instead of
     * subscribing, the CPA params and SDK bundle use order type "2", and
     * IS_SINGLE_CHAPTER_SUBSCRIBE is returned as false.
     */
    private LevelInfo selectedLevelInfo;

    /**
     * Prices of the chosen pay entry, copied in updateTotalPrice. sendPayRequest compares them
     * with 0 to choose between recharging, binding a payment number and subscribing.
     */
    private String actualPrice;

    private String actualPriceNoneTicket;

    /**
     * Sent unchanged in every subscribe bundle, and written into the result bundle of request 10
     * before it is passed on.
     */
    private String isCommonTicket = "0";

    protected ProgressAlertDialog mLoadingDialog;

    private int mFirstPage = 0;

    /**
     * Taken from the MORE_THAN_ONEPAGE extra and sent as pageOrder by both sendSubscribeContent2
     * methods.
     */
    private int mAutoSubsPageOrder = 0;

    private String mProductID, mVersion, mBookId, mContentID, mCatalogID, mChapterID, mFetchRemaining, mContentType;

    private String pub_platform_product, pub_platform_content;

    private String[] chapterList;

    private String batchChapterList;

    private String batchChapterNum;

    private String startChapter = "";

    /**
     * Parameters string sent by sendSubscribeContent4Request. getIntentData builds a fallback when
     * the caller supplied none.
     */
    private String mParameter;

    private Serializable subscribeInfo;

    private String mChargeMode;

    private final String PRODUCT = "requestIsFromProduct";

    private final String CONTENT_PRODUCT_INFO = "requestIsGetContentProductInfo";

    private final String BATCH_FASCICLE = "requestIsBatchFascicleDownload";

    private final int CHAPTER_PRODUCT_INFO_START_OTHER_ACTIVITY = 0;

    private final String PAY_FOR_CHAPTER = "2";

    private final String PAY_FOR_WORD = "3";

    private String versionCartoon = "2";

    private int mRequest;

    // 上次请求的RequestTag，用以在重新授权后再次重做此请求
    private int mLastRequest = 0;

    protected ContentProductInfo mContentProductInfo;

    private ArrayList<LevelInfo> levelInfoList;

    /**
     * Full pay list of the product, loaded by setTotalPriceForCurrentChapter. updateTotalPrice
     * uses it to swap selectPayInfo for the list's own entry of the same type.
     */
    private ArrayList<LocalPayInfo> payInfoList;

    /**
     * Pay entries the user may choose, rebuilt by filterPayListWithRule on each
     * getVisiblePayInfoList call. Its positions are what onItemClick receives.
     */
    protected ArrayList<LocalPayInfo> visiblePayList = new ArrayList<>();

    /**
     * Visible entries keyed by pay type, so it holds at most one entry per type and a later
     * duplicate replaces an earlier one. Its size decides whether setPayInfoView shows the
     * single-method text.
     */
    Map<String, LocalPayInfo> payListMap;

    /**
     * Starts as an empty entry rather than null, so the null checks pass before any choice is
     * made. Its empty payType makes getVisiblePayInfoList fall back to the stored default type.
     */
    protected LocalPayInfo selectPayInfo = new LocalPayInfo();

    /**
     * Selection saved by onUnifyPayClick before it switches to a unify entry; recoverSelectPayInfo
     * puts it back and clears it.
     */
    private LocalPayInfo backupPayInfo = null;

    private boolean noCollapseType = false;

    private String originalPrice;

    private int subscribeStatus;

    /**
     * Reset before each request 10 is sent. goBackToSubscribeContent4Activity sets it on the first
     * success (status "0" or "2017"), and only that first success leaves the page open.
     */
    private boolean isFinishSubscribe4;

    private String mFascicleID;

    private int mDownload_Chapter_Type;

    /**
     * Recharge address, cached after the first lookup so later recharge taps skip the description
     * request.
     */
    private String mRechargeUrl;

    /**
     * Created only when the intent carried ContentProductInfo. It is returned to the caller with
     * RESULT_RESERVE and passed on by finish().
     */
    private Intent mResultIntent;

    /**
     * Stays -100 if the page closes before any path sets a code, for example when getIntentData
     * finishes because REQUEST_TAG is missing. That -100 is what finish() then reports.
     */
    private int resultCode = -100;

    private LinearLayout secondLine;

    private LinearLayout paySelectArea;

    private TextView productNameView, feeLabel, feeView, vipFeeLabel, vipFeeView, currentPrice, currentOriginPrice,
            otherTypeView, outLinkMonthText;

    private ImageView calculatingImage, autoSubscribeSwith;

    private RelativeLayout paySelectViewLayout, showPriceLayout, annotationOfCoupleUsageLayout, autoSubscribeSwitchLayout;

    private View priceTopLine, centerSlideView, memberEntrySlideView;

    /**
     * True when LoginPreferences holds a non-empty pass id. It decides whether MIGUPAY is offered
     * outside whole-book orders, and whether updateTip shows for it.
     */
    protected boolean isMiguAccount;

    /**
     * Only ever assigned false in this class, so the mobile branch of sendPayRequest always checks
     * actualPriceNoneTicket.
     */
    private boolean isOpenBookTicket;

    /**
     * Set when the product info carries both ticket tip texts.
     */
    private boolean hasSuperCoupData;

    private LinearLayout monthlyLayout;

    private FrameLayout productDiscountLayout;

    private TextView calculatingText, annotationOfCoupleUsageTv;

    /**
     * Application context, used for toasts, presenters and package lookups so they do not hold on
     * to the activity.
     */
    private Context mContext;

    /**
     * Each presenter is built in initData with its request number and mRequestListener, then
     * destroyed and nulled in onDestroy. The send methods skip the call once a presenter is null.
     */
    private SubscribeContent2Presenter mSubscribeContent2Presenter;

    private SubscribeContent4Presenter mSubscribeContent4Presenter;

    private GetContentProductInfoPresenter mGetContentProductInfoPresenter;

    private NotifyTradeStatusPresenter mNotifyTradeStatusPresenter;

    private GetDescriptionsPresenter mGetDescriptionsPresenter;

    private SubscribeContentPresenter mSubscribeContentPresenter;

    /**
     * Given to each SunShinePayUtil this page creates. Only content type "1" gets one, so for
     * other types it stays null.
     */
    public SunShinePayUtil.ReGetContent mReGetContent;

    /**
     * Created lazily on reply 9232 or 9229, saved under "charge_page_instance", and destroyed in
     * onDestroy. It is recreated whenever its getReGetContent() returns null.
     */
    protected SunShinePayUtil sunShinePayUtil;

    private AdvancedWebView mWebview;

    private Dialog payListDialog;

    private PayInfoListAdapter payListAdapter;

    ViewStub subscribeMemberStub;

    ViewStub batchSubscribeStub;

    private ImageView superMemberSubscribeEntry;

    /**
     * Last kind of order request whose failure showErrorMsg handled, or -1 before any.
     */
    private int mTaskType = -1;

    /**
     * Toggled by the mobile_pay_switch view. While it is off, the pay button only shows a toast.
     */
    private boolean isMobileSwitchOn = true;

    /**
     * Gate for refreshProductInfo. It is set by replies 9301, 8100, 9110 and 2108, so other
     * handled errors call refreshProductInfo without refreshing.
     */
    protected boolean needToRefresh = false;

    private String mContinuousToken = "-1";

    private final int MEMBER_RIGHT_GONE = 0;

    private final int MEMBER_RIGHT_SHOW = 1;

    private final int MEMBER_RIGHT_GRAY = 2;

    private final int MAX_GET_SIGN_NUM = 3;

    /**
     * Count of sign-seed fetches started after 9040/9041 replies. With MAX_GET_SIGN_NUM 3, three
     * consecutive such replies each trigger a fetch (count 1, 2, 3); the fourth shows the error
     * toast and resets the count to 0. A value of 0 also tells handleGetSignSeedForSecurity that
     * the fetch came from a pay tap.
     */
    private int curGetSignCount = 0;

    private Bundle mDownloadBundle = null;

    /**
     * State of the auto-subscribe switch. It is pushed to MiguModuleServiceManager when the user
     * pays, but only while the switch row is visible.
     */
    private boolean mAutoSubscribCheck = true;

    /**
     * getVisiblePayInfoList keeps a WECHATPAY entry only when the wx_app_id meta-data read by
     * initAppId equals this string.
     */
    String WECHAT_APP_KEY = "WECHAT_APP_ID_PLACEHOLDER";

    final String SUPER_COUPON_DIALOG_TAG = "SUPER_COUPON";

    private LinearInterpolator linForCalculating;

    private Animation operatingAnimForCalculating;

    /**
     * Single listener given to every presenter and to the sign-seed request. Request 173 goes to
     * handleGetSignSeedForSecurity; every other request goes to handleResult with the status
     * string as strRequestType.
     */
    public RequestResultListener mRequestListener = new RequestResultListener() {

        @Override
        public void onSuccess(int nRequestType, String strRequestType, Object o, Bundle bundle) {
            if (nRequestType == 173) {
                handleGetSignSeedForSecurity(strRequestType, o);
            } else {
                handleResult(strRequestType, nRequestType, o, bundle);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler mHandleResultHandlerSelf = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 94 || msg.what == 169) {
                handleResult(String.valueOf(msg.arg2), msg.what, msg.obj, msg.getData());
            } else if (msg.what == 173) {
                handleGetSignSeedForSecurity(String.valueOf(msg.arg1), msg.obj.toString());
            } else {
                handleResult(String.valueOf(msg.arg1), msg.what, msg.obj, msg.getData());
            }
        }
    };

    /**
     * Passed to the disconnect dialog in reAuthAndTryAgain. When the user asks to resend, the
     * request remembered in mLastRequest is sent again.
     */
    ErrorDialogCallback _callBack = new ErrorDialogCallback() {

        @Override
        public void resendRequest(boolean needToResend) {
            if (needToResend) {
                tryResendRequest();
            }
        }
    };

    // 记录重新授权的次数，如果超过一定次数之后不在弹对话框提示重新授权
    private int mReAuthAndTryCount = 0;

    private boolean isPaying = false;

    Handler handler = new Handler();

    /**
     * Clears isPaying. sendOrderPayRequest reposts it 1000 ms after every tap, which turns the
     * flag into a one-second debounce.
     */
    Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            isPaying = false;
        }
    };

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An open page wins: while mSelf is set, the new page finishes immediately unless its
        // catalog extra is "5", the only case in which two pages coexist.
        if (mSelf != null && !"5".equals(getIntent().getStringExtra(CATALOG_ID_TAG))) {
            this.finish();
            return;
        }
        // Registered only after the check above, so a rejected page never replaces the reference
        // to the open one.
        mSelf = this;
        isProductChargeOpen = true;
        fix52479();
        mContext = getApplicationContext();

        setContentView(R.layout.mg_read_sdk_reader_product_charge_layout);
        // Shown while requests run. handleResult dismisses it on most replies, and onDestroy
        // dismisses it and drops it; show and dismiss both go through null-checking helpers.
        mLoadingDialog = new ProgressAlertDialog(this, false);
        mLoadingDialog.setMessage(getString(R.string.boutique_reserve_progress_info));
        //可以通过物理返回键取消对话框dialog
        mLoadingDialog.setCancelable(true);
        // The order matters. getIntentData supplies mContentProductInfo and the ids, initData
        // derives state from them and builds the presenters, initView binds the views, and only
        // then can updateView fill those views.
        getIntentData();
        initData();
        initView();
        updateView();
        mAutoSubscribCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the pay button's normal text and clickability each time the page comes back,
        // for example after a recharge or member web page.
        setPayButton();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mDownload_Chapter_Type = intent.getIntExtra("_type", -1);
        // Unchecked cast: the extra is expected to be an ArrayList of chapter ids.
        // initSunshineSdkParam uses it only when the product info has no chapter list of its own.
        mDownloadChapters = (ArrayList<String>) intent.getSerializableExtra("_chapters");
        mBookId = intent.getStringExtra("bookId");
        startChapter = intent.getStringExtra("startChapter");
        mContentID = intent.getStringExtra("CONTENT_ID_TAG");
        mCatalogID = intent.getStringExtra("CATALOG_ID_TAG");
        mChapterID = intent.getStringExtra("CHAPTER_ID_TAG");
        mFetchRemaining = intent.getStringExtra("CHAPTER_FETCHREMAINING_TAG");
        mContentType = intent.getStringExtra("CONTENT_TYPE_TAG");
        subscribeInfo = intent.getSerializableExtra("subscribe_info");
        mRequest = intent.getIntExtra(REQUEST_TAG, -1);
        NLog.d(TAG, "mRequest = " + mRequest);
        mDownloadType = intent.getStringExtra("downloadType");
        mParameter = intent.getStringExtra(REQUEST_PARAMETER_TAG);
        mAutoSubsPageOrder = intent.getIntExtra("MORE_THAN_ONEPAGE", 0);
        NLog.i("BookReader", "4384.....mAutoSubsPageOrder=" + mAutoSubsPageOrder);
        // mFirstPage is read from the intent only afterwards, so the fallback uses its prior
        // value, 0 on a new page, and gives "0,1".
        if (mParameter == null) {
            mParameter = mFirstPage + ",1";
        }
        mChargeMode = intent.getStringExtra("CHARGEMODE");
        mFirstPage = intent.getIntExtra("CHAPTER_FIRST_NUM_TAG", 0);
        mContentProductInfo = (ContentProductInfo) intent.getSerializableExtra("CONTENT_PRODUCT_INFO");

        if (mContentProductInfo != null && !StringUtil.isNullOrEmpty(mContentProductInfo.comTicketTipsTxt1)
                && !StringUtil.isNullOrEmpty(mContentProductInfo.comTicketTipsTxt2)) {
            hasSuperCoupData = true;
        }

        // finish() only schedules closing, so onCreate still runs initData, initView and
        // updateView after this.
        if (-1 == mRequest) {
            finish();
        }
    }

    /**
     * Resets the ticket flags on every creation, including the shared ChargeConstants.useTicket.
     * Without product info, levelInfoList, mResultIntent and isMiguAccount keep their defaults,
     * which leaves mResultIntent null.
     */
    private void initParamsConcernWithContentProductInfo() {
        isOpenBookTicket = false;
        ChargeConstants.useTicket = false;
        if (mContentProductInfo != null) {
            levelInfoList = mContentProductInfo.getLevelInfoList();
            mResultIntent = new Intent();
            // For order type "3" the caller receives the vip fee back as PRODUCT_PRICE.
            if ("3".equals(mContentProductInfo.orderType)) {
                mResultIntent.putExtra("PRODUCT_PRICE", mContentProductInfo.vipFee);
            }
            isMiguAccount = !TextUtils.isEmpty(LoginPreferences.getPassId());
        }
    }

    private void initSunshinePayCallback() {
        // Only content type "1" gets a callback, and that callback forwards the SDK's pay result
        // code and message to MiguModuleServiceManager.reGetContent.
        if ("1".equalsIgnoreCase(mContentType)) {
            mReGetContent = new SunShinePayUtil.ReGetContent() {
                @Override
                public int reGetContent(String payResultCode, String resultResultMsg) {
                    return MiguModuleServiceManager.reGetContent(payResultCode, resultResultMsg);
                }
            };
        }
    }

    private void initData() {

        initParamsConcernWithContentProductInfo();

        initSunshinePayCallback();

        // The numbers 12, 8, 10, 9 and 29 given to the presenters are the cases handleResult and
        // tryResendRequest switch on, so changing one means changing those switches as well.
        mGetContentProductInfoPresenter = new GetContentProductInfoPresenter(12, mRequestListener, GetContentProductInfoRsp.class);
        mSubscribeContentPresenter = new SubscribeContentPresenter(8, mRequestListener, SubscribeContentRsp.class);
        mSubscribeContent4Presenter = new SubscribeContent4Presenter(10, mRequestListener, null);
        mSubscribeContent2Presenter = new SubscribeContent2Presenter(9, mRequestListener, null);

        mGetDescriptionsPresenter = new GetDescriptionsPresenter(29, mRequestListener, GetDescriptionsRsp.class);
    }

    private void initView() {
        setTitleBarText(getString(R.string.chapter_product_info_title));
        productNameView = (TextView) findViewById(R.id.product_name_view);
        feeLabel = (TextView) findViewById(R.id.chapter_origin_price_label);
        feeView = (TextView) findViewById(R.id.fee_view);

        vipFeeLabel = (TextView) findViewById(R.id.chapter_vip_price_label);
        vipFeeView = (TextView) findViewById(R.id.vip_fee_view);
        centerSlideView = findViewById(R.id.center_slide);

        paySelectArea = (LinearLayout) findViewById(R.id.pay_method_select);
        paySelectViewLayout = (RelativeLayout) findViewById(R.id.pay_select_layout);
        paySelectViewLayout.setOnClickListener(this);
        selectPayWay = (TextView) findViewById(R.id.selected_pay_method);
        updateTip = (TextView) findViewById(R.id.update_tip_text);
        payTariffText = (TextView) findViewById(R.id.more_pay_method_text);
        payTariffArrow = (ImageView) findViewById(R.id.pay_traiff_arrow);
        mobileSwitch = (ImageView) findViewById(R.id.mobile_pay_switch);
        mobileSwitch.setOnClickListener(this);

        showPriceLayout = (RelativeLayout) findViewById(R.id.show_price_layout);
        priceTopLine = findViewById(R.id.total_price_topline);

        aggregate = (TextView) findViewById(R.id.aggregate_text);
        currentPrice = (TextView) findViewById(R.id.current_price);
        currentOriginPrice = (TextView) findViewById(R.id.current_origin_price);
        calculatingImage = (ImageView) findViewById(R.id.caculating_image);
        operatingAnimForCalculating = AnimationUtils.loadAnimation(this, R.anim.mg_read_sdk_reader_anim_price_caculating);
        linForCalculating = new LinearInterpolator();
        operatingAnimForCalculating.setInterpolator(linForCalculating);
        calculatingText = (TextView) findViewById(R.id.caculating_text);

        orderPayView = (Button) findViewById(R.id.order_pay_view);
        orderPayView.setOnClickListener(this);

        annotationOfCoupleUsageLayout = (RelativeLayout) findViewById(R.id.annotation_couple_usage_layout);
        annotationOfCoupleUsageLayout.setOnClickListener(this);
        annotationOfCoupleUsageTv = (TextView) findViewById(R.id.annotation_couple_usage_tv);

        autoSubscribeSwitchLayout = (RelativeLayout) findViewById(R.id.auto_subscribe_switch_layout);
        autoSubscribeSwitchLayout.setOnClickListener(this);
        autoSubscribeSwith = (ImageView) findViewById(R.id.auto_subscribe_switch);
        autoSubscribeSwith.setOnClickListener(this);
    }

    private void updateView() {
        // Without product info the views keep their layout defaults; the same method runs again
        // when a request-12 reply brings new info.
        if (mContentProductInfo == null) {
            return;
        }
        mProductID = mContentProductInfo.productID;

        // 更新标题栏
        updateTitleBar();

        // 设置产品名称
        setProductNameView();

        // 设置产品价格
        setProductFeeView();

        // By this point setProductFeeView has loaded payInfoList, which updateTotalPrice needs.
        // setPayInfoView chooses selectPayInfo, and updateTotalPrice then swaps it for the list's
        // entry of that type and reads its prices.
        setOutLinkView();

        setCouponView();

        // 设置支付信息
        setPayInfoView();

        //设置总价
        updateTotalPrice();

        setPayButton();

        setOtherPayTypeView();
    }

    private void updateTitleBar() {
        CMTitleBar titleBar = (CMTitleBar) findViewById(R.id._title_bar);
        // 书城入口隐藏
        titleBar.setBookStoreVisibility(View.GONE);
    }

    private void setProductNameView() {
        String productNameText = "";
        // Picks the name by orderType. "1" gives the book name, "3" the volume and chapter joined
        // by a space, "2" a batch count from totalPurchaseNum (episode wording when resourceType
        // is "2"), and anything else a chapter count from chaptersize. Empty fields are written
        // back as "" so the text never shows "null"; volume "V1" with no chapter gives "V1 ".
        if ("1".equals(mContentProductInfo.orderType)) {
            if (TextUtils.isEmpty(mContentProductInfo.bookName)) {
                // 书籍名称
                mContentProductInfo.bookName = "";
            }
            productNameText = mContentProductInfo.bookName;
        } else if ("3".equals(mContentProductInfo.orderType)) {
            // 卷
            if (TextUtils.isEmpty(mContentProductInfo.volume)) {
                mContentProductInfo.volume = "";
            }
            // 章节
            if (TextUtils.isEmpty(mContentProductInfo.chapter)) {
                mContentProductInfo.chapter = "";
            }
            productNameText = mContentProductInfo.volume + " " + mContentProductInfo.chapter;
        } else if ("2".equals(mContentProductInfo.orderType)) {
            String content = getResources().getString(R.string.tariff_product_batch_chapter);

            if ("2".equals(mContentProductInfo.resourceType)) {
                content = getResources().getString(R.string.tariff_product_batch_episode);
            }
            productNameText = String.format(content, mContentProductInfo.totalPurchaseNum);
        } else {
            String content = getResources().getString(R.string.tariff_product_front_chapter);
            productNameText = String.format(content, mContentProductInfo.chaptersize);
        }

        productNameView.setText(productNameText);
    }

    private void setProductFeeView() {
        String string = getResources().getString(R.string.tariff_product_price);
        // The vip price row is always hidden here. The original fee row is shown only when fee is
        // non-empty; otherwise it keeps its layout visibility.
        vipFeeView.setVisibility(View.GONE);
        vipFeeLabel.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mContentProductInfo.fee)) {
            //普通用户原价
            feeLabel.setVisibility(View.VISIBLE);
            feeView.setVisibility(View.VISIBLE);
            feeView.setText(String.format(string, mContentProductInfo.fee));
        }
        setTotalPriceForCurrentChapter();
    }

    private void initSubscribeMemberView(boolean showSuperMemberView) {
        subscribeMemberStub = (ViewStub) findViewById(R.id.member_entry_stub);
        // An inflated ViewStub removes itself from the hierarchy, so findViewById returns null on
        // any later call and the entry is inflated at most once per page.
        if (subscribeMemberStub == null) {
            return;
        }
        // The image entry replaces the centre divider and gets this page as its click listener.
        // The text entry provides outLinkMonthText and monthly_layout, which parseTextWithStyle
        // and onClick rely on.
        if (showSuperMemberView) {
            subscribeMemberStub.setLayoutResource(R.layout.mg_read_sdk_reader_member_subscribe_image_entry_layout);
            subscribeMemberStub.inflate();
            centerSlideView.setVisibility(View.GONE);
            superMemberSubscribeEntry = (ImageView) findViewById(R.id.supermember_entry_image);
            superMemberSubscribeEntry.setOnClickListener(this);
        } else {
            subscribeMemberStub.setLayoutResource(R.layout.mg_read_sdk_reader_member_subscribe_text_entry_layout);
            subscribeMemberStub.inflate();
            outLinkMonthText = (TextView) findViewById(R.id.month_describetion);
            monthlyLayout = (LinearLayout) findViewById(R.id.monthly_layout);
            memberEntrySlideView = findViewById(R.id.memeber_entry_slide_view);
            monthlyLayout.setOnClickListener(this);
            // The divider above the text entry shows only while batchSubscribeStub has not been
            // set.
            if (batchSubscribeStub == null) {
                memberEntrySlideView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setTotalPriceForCurrentChapter() {
        if (mContentProductInfo == null) {
            return;
        }
        // Besides the fee, this refreshes payInfoList from the current product info, so a refresh
        // that replaces mContentProductInfo also replaces the list updateTotalPrice searches.
        originalPrice = mContentProductInfo.fee;
        payInfoList = mContentProductInfo.getPayInfoList();
    }

    private void setCouponView() {
        // The banner is shown only when topBannerText has content. Tapping it opens
        // showCouponExplain through onClick.
        if (!TextUtils.isEmpty(mContentProductInfo.topBannerText)) {
            annotationOfCoupleUsageLayout.setVisibility(View.VISIBLE);
            annotationOfCoupleUsageTv.setText(mContentProductInfo.topBannerText);
        }
    }

    private void setPayInfoView() {

        // No pay methods at all hides the whole selection row, and selectPayInfo keeps its
        // previous value.
        if (mContentProductInfo == null || mContentProductInfo.getPayInfoList() == null || mContentProductInfo.getPayInfoList().size() < 1) {
            paySelectViewLayout.setVisibility(View.GONE);
            return;
        }

        getVisiblePayInfoList();
        // With a single pay type, the hint names that method (looked up through PAY_DESCRIPTION)
        // and the arrow is hidden, since there is nothing else to pick.
        if (payListMap.size() == 1 && selectPayInfo != null) {
            String cineseeString = getString(R.string.mg_read_sdk_reader_use_select_method_topay);
            String payDescription = getString(ChargeConstants.PayType.PAY_DESCRIPTION.get(selectPayInfo.payType));
            cineseeString = String.format(cineseeString, payDescription);
            payTariffText.setText(cineseeString);
            payTariffArrow.setVisibility(View.GONE);
        }
    }

    private void updateSelectView() {

        // The update tip appears only for MIGUPAY when isMiguAccount is false; every other type
        // hides it. Nothing changes while the selection has no type.
        if (selectPayWay != null && !TextUtils.isEmpty(selectPayInfo.payType)) {
            selectPayWay.setText(getResources().getString(ChargeConstants.PayType.PAY_DESCRIPTION.get(selectPayInfo.payType)));
            if (ChargeConstants.PayType.MIGUPAY.typeId.equals(selectPayInfo.payType)) {
                if (!isMiguAccount) {
                    updateTip.setVisibility(View.VISIBLE);
                } else {
                    updateTip.setVisibility(View.GONE);
                }

            } else {
                updateTip.setVisibility(View.GONE);
            }
        }

    }

    protected void getVisiblePayInfoList() {

        filterPayListWithRule();

        // The current selection wins over the stored default, so a refresh keeps what the user
        // picked if that type is still visible.
        String defaultPayType = "";
        if (selectPayInfo != null && !TextUtils.isEmpty(selectPayInfo.payType)) {
            defaultPayType = selectPayInfo.payType;
        } else {
            defaultPayType = LoginPreferences.getDefaultPayType();
        }

        // initAppId can return null or "", and equals() on the constant is false for both, so
        // those cases hide WECHATPAY.
        boolean wechatPayAble = WECHAT_APP_KEY.equals(initAppId()); // 检测微信支付条件是否满足

        payListMap = new HashMap<String, LocalPayInfo>();

        boolean isExist = false;
        LocalPayInfo tmp;
        for (int i = 0; i < visiblePayList.size(); i++) {
            tmp = visiblePayList.get(i);

            // Marks every visible entry whose type matches and keeps the last one as
            // selectPayInfo. Entries that do not match are not unselected here; setDefaultPayStyle
            // or onItemClick does that.
            if (tmp.payType.equals(defaultPayType)) {
                tmp.selected = true;
                isExist = true;
                selectPayInfo = tmp;
            }

            if (ChargeConstants.PayType.MOBILE.typeId.equals(tmp.payType)) {
                payListMap.put(ChargeConstants.PayType.MOBILE.typeId, tmp);
            } else if (ChargeConstants.PayType.COUPON.typeId.equals(tmp.payType)) {
                payListMap.put(ChargeConstants.PayType.COUPON.typeId, tmp);
            } else if (ChargeConstants.PayType.ALIPAY.typeId.equals(tmp.payType)) {
                payListMap.put(ChargeConstants.PayType.ALIPAY.typeId, tmp);
            } else if (ChargeConstants.PayType.WECHATPAY.typeId.equals(tmp.payType) && wechatPayAble) {
                payListMap.put(ChargeConstants.PayType.WECHATPAY.typeId, tmp);
            } else if (ChargeConstants.PayType.MIGUPAY.typeId.equals(tmp.payType)) {
                payListMap.put(ChargeConstants.PayType.MIGUPAY.typeId, tmp);
            } else if (ChargeConstants.PayType.UNIFY0APAY.typeId.equals(tmp.payType)) {
                payListMap.put(ChargeConstants.PayType.UNIFY0APAY.typeId, tmp);
            } else if (ChargeConstants.PayType.UNIFYMOPAY.typeId.equals(tmp.payType)) {
                payListMap.put(ChargeConstants.PayType.UNIFYMOPAY.typeId, tmp);
            } else if (ChargeConstants.PayType.UNIFYALIPAY.typeId.equals(tmp.payType)) {
                payListMap.put(ChargeConstants.PayType.UNIFYALIPAY.typeId, tmp);
            } else if (ChargeConstants.PayType.UNIFYWXPAY.typeId.equals(tmp.payType)) {
                payListMap.put(ChargeConstants.PayType.UNIFYWXPAY.typeId, tmp);
            }
        }

        adjustPaymentsSequence();

        // If the wanted type is not among the visible entries, a new default is picked. With an
        // empty visible list the old selection stays.
        if (selectPayInfo.payType == null || !isExist) {
            if (visiblePayList.size() > 0) {
                // 若默认支付方式不匹配，则重新选择默认支付方式
                setDefaultPayStyle();
            }
        }

        if (payListAdapter != null) {
            payListAdapter.notifyDataSetChanged();
        }

        updateSelectView();
    }

    /**
     * The result depends on mContentProductInfo.orderType and isMiguAccount, and it clears
     * visiblePayList first, so it must run before payListMap is rebuilt.
     */
    protected void filterPayListWithRule() {

        visiblePayList.clear();

        // Whole-book orders ("1") keep only the seven listed types and also change the "more
        // methods" text. For example MOBILE, ALIPAY and COUPON would be filtered down to MOBILE
        // and COUPON.
        if ("1".equals(mContentProductInfo.orderType)) {
            payTariffText.setText(getString(R.string.mg_read_sdk_reader_more_pay_method_for_wholebook));
            for (LocalPayInfo tmp : mContentProductInfo.getPayInfoList()) {
                if (ChargeConstants.PayType.MOBILE.typeId.equals(tmp.payType)
                        || ChargeConstants.PayType.COUPON.typeId.equals(tmp.payType)
                        || ChargeConstants.PayType.MIGUPAY.typeId.equals(tmp.payType)
                        || ChargeConstants.PayType.UNIFYALIPAY.typeId.equals(tmp.payType)
                        || ChargeConstants.PayType.UNIFYWXPAY.typeId.equals(tmp.payType)
                        || ChargeConstants.PayType.UNIFY0APAY.typeId.equals(tmp.payType)
                        || ChargeConstants.PayType.UNIFYMOPAY.typeId.equals(tmp.payType)) {
                    visiblePayList.add(tmp);
                }
            }
        } else {
            for (LocalPayInfo tmp : mContentProductInfo.getPayInfoList()) {
                // For all other order types every entry is kept except MIGUPAY when isMiguAccount
                // is false.
                if ((ChargeConstants.PayType.MIGUPAY.typeId.equals(tmp.payType) && !isMiguAccount)) {
                    continue;
                }
                visiblePayList.add(tmp);
            }
        }
    }

    /**
     * Protected hook called after payListMap is filled and before the default check. A subclass
     * may reorder visiblePayList here.
     */
    protected void adjustPaymentsSequence() {

    }

    /**
     * After the rule picks a type, exactly the visible entries of that type end up selected and
     * all others unselected.
     */
    private void setDefaultPayStyle() {
        setDefaultPayStyleWithRule();
        for (LocalPayInfo info : visiblePayList) {
            if (info.payType.equals(selectPayInfo.payType)) {
                info.selected = true;
            } else {
                info.selected = false;
            }
        }
    }

    protected void setDefaultPayStyleWithRule() {
        // When bindCMCC is "0" and a MOBILE entry is visible, the first entry of the full pay list
        // is chosen, which need not be the MOBILE one.
        if ("0".equals(mContentProductInfo.bindCMCC) && payListMap.get(ChargeConstants.PayType.MOBILE.typeId) != null) {
            // Picks from getPayInfoList rather than visiblePayList, so the chosen entry may have
            // been filtered out of the visible list.
            selectPayInfo = mContentProductInfo.getPayInfoList().get(0);
            selectPayInfo.selected = true;
            return;
        }

        // 其他情况下，选中优惠券支付
        if (payListMap.get(ChargeConstants.PayType.COUPON.typeId) != null) {
            selectPayInfo = payListMap.get(ChargeConstants.PayType.COUPON.typeId);
            selectPayInfo.selected = true;
            return;
        }

        // 缺省选中第一个
        selectPayInfo = mContentProductInfo.getPayInfoList().get(0);
        selectPayInfo.selected = true;
    }

    private void removeUnifyPay() {
        if (mContentProductInfo == null || mContentProductInfo.getPayInfoList() == null) {
            return;
        }

        // 去掉UNIFYPAY支付方式
        if ("1".equalsIgnoreCase(mContentProductInfo.orderType)) {
            return;
        }
        for (LocalPayInfo info : mContentProductInfo.getPayInfoList()) {
            if (ChargeConstants.PayType.UNIFYPAY.typeId.equals(info.payType)) {
                mContentProductInfo.getPayInfoList().remove(info);
                // Stopping right after the remove ends the for-each loop before its iterator
                // advances again, which would otherwise throw ConcurrentModificationException.
                break;
            }
        }
    }

    protected void setPayButton() {
        // Resets the button to its normal background, text and clickable state, and the total
        // label to its default text.
        orderPayView.setBackgroundResource(R.drawable.mg_read_sdk_reader_pay_button_normal);
        orderPayView.setClickable(true);
        orderPayView.setText(R.string.mg_read_sdk_reader_pay_now);
        aggregate.setText(R.string.mg_read_sdk_reader_aggregate_price);
    }

    private void setOutLinkView() {
        // The sources are tried in order: an image URL shows the image entry; otherwise the first
        // non-empty text among newRecommendTxt, newFeeDesc and cataLogDesc is shown in the text
        // entry. If none is set, no entry is inflated.
        if (!TextUtils.isEmpty(mContentProductInfo.newFeeImageUrl)) {
            // 显示超级会员入口
            initSubscribeMemberView(true);
        } else if (!TextUtils.isEmpty(mContentProductInfo.newRecommendTxt)) {
            initSubscribeMemberView(false);
            parseTextWithStyle(mContentProductInfo.newRecommendTxt);
        } else if (!TextUtils.isEmpty(mContentProductInfo.newFeeDesc)) {
            initSubscribeMemberView(false);
            parseTextWithStyle(mContentProductInfo.newFeeDesc);
        } else if (!TextUtils.isEmpty(mContentProductInfo.cataLogDesc)) {
            initSubscribeMemberView(false);
            parseTextWithStyle(mContentProductInfo.cataLogDesc);
        }
    }

    /**
     * One run of parsed text and its style name: "Black", "Red", "Strikethrough" or "Grey".
     */
    static class TextWithStyle {
        String text;

        String style;

        public TextWithStyle(String text, String style) {
            this.text = text;
            this.style = style;
        }
    }

    // 解析文案标记：[]为红色，##之间为删除线，&&之间为灰色补充提示
    private void parseTextWithStyle(String wholeText) {

        if (wholeText == null || wholeText.isEmpty()) {
            return;
        }

        // Example "Save [5] now": '[' at index 5 emits "Save " as Black and start becomes 6; ']'
        // at 7 emits "5" as Red and start becomes 8; the last character emits " now" as Black. The
        // builder holds "Save 5 now", and the spans cover 0–5, 5–6 and 6–10.
        int start = 0;
        int end = 0;

        boolean isInStrikethroughString = false;
        boolean isInGreyString = false;

        ArrayList<TextWithStyle> texts = new ArrayList<ProductChargeActivity.TextWithStyle>();

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < wholeText.length(); i++) {

            if (wholeText.charAt(i) == '[') {

                // At index 0 there is no preceding text to emit, and the bracket itself is never
                // copied.
                if (i > 0) {
                    texts.add(new TextWithStyle(wholeText.substring(start, i), "Black"));
                    builder.append(wholeText, start, i);
                }
                start = i + 1;
            } else if (wholeText.charAt(i) == ']') {
                // A red part adds 5 dp of top padding to outLinkMonthText. outLinkMonthText exists
                // only after initSubscribeMemberView(false), which setOutLinkView always calls
                // first.
                outLinkMonthText.setPadding(outLinkMonthText.getPaddingLeft(),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                5,
                                getResources().getDisplayMetrics()),
                        outLinkMonthText.getPaddingRight(), outLinkMonthText.getPaddingBottom()
                );

                texts.add(new TextWithStyle(wholeText.substring(start, i), "Red"));
                builder.append(wholeText, start, i);
                start = i + 1;
            } else if (wholeText.charAt(i) == '#') {

                // '#' toggles strikethrough. The first '#' emits the preceding text as Black, and
                // the second emits the enclosed text with a strikethrough.
                if (isInStrikethroughString) {
                    // 有效过时价
                    texts.add(new TextWithStyle(wholeText.substring(start, i), "Strikethrough"));
                    builder.append(wholeText, start, i);
                } else {
                    // 非过时价
                    texts.add(new TextWithStyle(wholeText.substring(start, i), "Black"));
                    builder.append(wholeText, start, i);
                }
                start = i + 1;
                isInStrikethroughString = !isInStrikethroughString;
            } else if (wholeText.charAt(i) == '&') {
                // '&' toggles grey. The first '&' emits the preceding text as Black plus a line
                // break, and the second emits the enclosed text as Grey plus a line break unless
                // it is the last character.
                if (isInGreyString) {
                    // 有效补充提示
                    builder.append(wholeText, start, i);
                    texts.add(new TextWithStyle(wholeText.substring(start, i), "Grey"));

                    if (i < wholeText.length() - 1) {
                        builder.append("\n");
                        texts.add(new TextWithStyle("\n", "Black"));
                    }

                } else {

                    texts.add(new TextWithStyle(wholeText.substring(start, i), "Black"));
                    texts.add(new TextWithStyle("\n", "Black"));
                    builder.append(wholeText, start, i);
                    builder.append("\n");
                }
                start = i + 1;
                isInGreyString = !isInGreyString;
            } else {
                // Plain characters are collected only implicitly. The remaining tail is emitted at
                // the last index, so text after the final marker is kept, while a string ending in
                // a marker adds nothing more.
                if (i == wholeText.length() - 1) {
                    texts.add(new TextWithStyle(wholeText.substring(start, ++i), "Black"));
                    builder.append(wholeText, start, i);
                }
            }
        }

        // The builder got exactly the same pieces in the same order as texts, with each "\n"
        // counted as length 1, so walking texts and adding lengths gives the matching span
        // offsets.
        SpannableString spanableInfo = new SpannableString(builder.toString());
        start = 0;
        end = 0;
        for (TextWithStyle text : texts) {
            if ("Red".equals(text.style)) {
                TextAppearanceSpan span = new TextAppearanceSpan(this, R.style.mg_read_sdk_reader_monthly_red_style);
                end = start + text.text.length();
                spanableInfo.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if ("Black".equals(text.style)) {
                TextAppearanceSpan span = new TextAppearanceSpan(this, R.style.mg_read_sdk_reader_monthly_black_style);
                end = start + text.text.length();
                spanableInfo.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if ("Strikethrough".equals(text.style)) {
                StrikethroughSpan span = new StrikethroughSpan();
                end = start + text.text.length();
                spanableInfo.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if ("Grey".equals(text.style)) {

                // Grey notes follow line breaks, so the view is switched to multi-line before the
                // text is set.
                outLinkMonthText.setSingleLine(false);

                TextAppearanceSpan span = new TextAppearanceSpan(this, R.style.mg_read_sdk_reader_monthly_grey_style);
                end = start + text.text.length();
                spanableInfo.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = end;
        }
        outLinkMonthText.setText(spanableInfo, TextView.BufferType.SPANNABLE);
    }

    protected void setOtherPayTypeView() {

        // The auto-subscribe row appears only for chargeMode "2" with content type 1, 2 or 5. This
        // method never hides it again.
        if ("2".equalsIgnoreCase(mContentProductInfo.chargeMode) && ("1".equalsIgnoreCase(mContentType) || "2".equalsIgnoreCase(mContentType) || "5".equalsIgnoreCase(mContentType))) {

            autoSubscribeSwitchLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sunShinePayUtil != null) {
            sunShinePayUtil.destroy();
            sunShinePayUtil = null;
        }
        // A page rejected in onCreate also gets here, and this check keeps it from clearing the
        // reference to the page that stayed open.
        if (mSelf == this) {
            mSelf = null;
        }

        dismissLoadingDialog();
        mLoadingDialog = null;
        // Clears the shared download session ids, so they do not outlive this page.
        UemConstants.SID_ORDER_BOOK_DOWNLOAD = null;
        UemConstants.SID_ORDER_MAGAZINE_DOWNLOAD = null;
        if (mSubscribeContent4Presenter != null) {
            mSubscribeContent4Presenter.destroy();
            mSubscribeContent4Presenter = null;
        }
        if (mSubscribeContentPresenter != null) {
            mSubscribeContentPresenter.destroy();
            mSubscribeContentPresenter = null;
        }
        if (mGetContentProductInfoPresenter != null) {
            mGetContentProductInfoPresenter.destroy();
            mGetContentProductInfoPresenter = null;
        }
        if (mSubscribeContent2Presenter != null) {
            mSubscribeContent2Presenter.destroy();
            mSubscribeContent2Presenter = null;
        }
        if (mGetDescriptionsPresenter != null) {
            mGetDescriptionsPresenter.destroy();
            mGetDescriptionsPresenter = null;
        }
        isProductChargeOpen = false;
        // Drops the CPA charge params collected by sendPayRequest for this page.
        ChargeEventUploadUtil.resetUtils();
        NLog.i(TAG, "ProductChargeActivity destroy");

    }

    protected void refreshProductInfo() {
        // Only replies that set needToRefresh lead to a new product-info request. Without the flag
        // nothing happens, including on return from request code 666.
        if (!needToRefresh) {
            return;
        }
        showLoadingDialog();
        // When offline the page reports RESULT_ERROR and finishes, but the request call below
        // still runs because finish() does not return.
        if (!NetState.getInstance().isNetWorkConnected()) {
            ToastUtil.showMessage(this, NET_WORD_DISCONNECT_ERROR_CODE, Toast.LENGTH_SHORT);
            NLog.i(TAG, "----pay----refreshProductInfo 网络请求失败");
            resultCode = RESULT_ERROR;
            setResult(resultCode);
            finish();
        }
        sendGetContentProductInfoRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result codes 4, 100 and 451 are forwarded as a pay outcome to
        // sunShinePayUtil.handleResult. When no intent came back, the empty strings and 0 are
        // used.
        if (resultCode == 4 || resultCode == 100 || resultCode == 451) {

            String statusCode = "";
            int payResult = 0;
            String message = "";
            String orderId = "";
            if (null != intent) {
                statusCode = intent.getStringExtra("statusCode");
                payResult = Integer.parseInt(intent.getStringExtra("payResult"));
                message = intent.getStringExtra("message");
                orderId = intent.getStringExtra("orderId");
            }
            sunShinePayUtil.handleResult(statusCode, payResult, message, null, orderId, null);

        }
        // After request code 666 returns, the page asks for fresh product info; refreshProductInfo
        // sends it only if an earlier reply set needToRefresh.
        if (requestCode == 666) {
            NLog.i(TAG, "会员领取页面返回资费页，开始刷新资费页");
            refreshProductInfo();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void sendRequest() {
        // Only content type "1" sends anything. A selected level only logs, and a
        // NullPointerException during building is printed instead of reaching the pay flow.
        if ("1".equalsIgnoreCase(mContentType)) {

            try {
                if (selectedLevelInfo != null) {
                    NLog.i(TAG, "----pay----sendBatchSubscribeChapter for BookReader资费页批量订购");
                } else {
                    sendSubscribeContent2ForBookReader();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

    }

    private void sendSubscribeContent2ForBookReader() {
        showLoadingDialog();

        Bundle bundle = new Bundle();
        bundle.putString("fetchRemaining", mFetchRemaining);
        bundle.putString("productId", mContentProductInfo.productID);
        bundle.putString("contentId", mContentID);
        // 从章节首页进入时检查chapterId
        if (mChapterID == null && mChargeMode != null && (mChargeMode.equalsIgnoreCase("2") || mChargeMode.equalsIgnoreCase("3"))) {
            bundle.putString("chapterId", "-1");
        } else {
            bundle.putString("chapterId", mChapterID);
        }
        bundle.putString("fascicleId", null);
        bundle.putString("catalogId", mCatalogID);
        bundle.putInt("pageOrder", mAutoSubsPageOrder);
        bundle.putString("payType", selectPayInfo.payType);
        bundle.putString("isFirstExpenses", "1");
        bundle.putString("userEquity", "0");
        bundle.putString("isCommonTicket", isCommonTicket);
        // Order type "3" adds continuousToken "-1". The reply comes back as request 9 and is
        // handled by handleResult, or replayed by tryResendRequest.
        if (!TextUtils.isEmpty(mContentProductInfo.orderType) && "3".equals(mContentProductInfo.orderType)) {
            bundle.putString("continuousToken", "-1");
        }
        if (mSubscribeContent2Presenter != null) {
            mSubscribeContent2Presenter.type = SubscribeContent2Presenter.SUBSCRIBE_TYPE.BOOK_READER;
            mSubscribeContent2Presenter.setBundle(bundle);
            mSubscribeContent2Presenter.sendRequest(bundle);
        }
    }

    private void sendSubscribeContent2ForListenBook() {
        showLoadingDialog();

        Bundle bundle = new Bundle();
        bundle.putString("fetchRemaining", mFetchRemaining);
        bundle.putString("productId", mContentProductInfo.productID);
        bundle.putString("contentId", mContentID);
        // Unlike the reader variant, chapterId is always sent as given, and the presenter type is
        // LISTENING_BOOK.
        bundle.putString("chapterId", mChapterID);
        bundle.putString("fascicleId", null);
        bundle.putString("catalogId", mCatalogID);
        bundle.putInt("pageOrder", mAutoSubsPageOrder);
        bundle.putString("payType", selectPayInfo.payType);
        bundle.putString("isFirstExpenses", "1");
        bundle.putString("isCommonTicket", isCommonTicket);
        if (!TextUtils.isEmpty(mContentProductInfo.orderType) && mContentProductInfo.orderType.equals("3")) {
            bundle.putString("continuousToken", "-1");
        }
        bundle.putString("userEquity", "0");
        if (mSubscribeContent2Presenter != null) {
            mSubscribeContent2Presenter.type = SubscribeContent2Presenter.SUBSCRIBE_TYPE.LISTENING_BOOK;
            mSubscribeContent2Presenter.setBundle(bundle);
            mSubscribeContent2Presenter.sendRequest(bundle);
        }
    }

    private void sendSubscribeContent4Request() {
        showLoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putString("productId", mContentProductInfo.productID);
        bundle.putString("contentId", mContentID);
        bundle.putString("chapterId", mChapterID);
        bundle.putString("parameters", mParameter);
        bundle.putString("version", mVersion);
        bundle.putString("versionCartoon", versionCartoon);
        bundle.putString("catalogId", mCatalogID);
        bundle.putString("payType", selectPayInfo.payType);
        bundle.putString("isFirstExpenses", "1");
        bundle.putString("userEquity", "0");
        bundle.putString("isCommonTicket", isCommonTicket);
        if (!TextUtils.isEmpty(mContentProductInfo.orderType) && mContentProductInfo.orderType.equals("3")) {
            bundle.putString("continuousToken", "-1");
        }
        if (mSubscribeContent4Presenter != null) {
            // Reset before each send, so goBackToSubscribeContent4Activity treats the next
            // successful reply as the first one.
            isFinishSubscribe4 = false;
            mSubscribeContent4Presenter.setBundle(bundle);
            mSubscribeContent4Presenter.sendRequest(bundle);
        }
    }

    // 根据key=pub_rechargeable_bc_id 获取充值地址
    private void sendGetDescriptions() {
        showLoadingDialog();
        Bundle bundle = new Bundle();
        ArrayList<String> keys = new ArrayList<String>();
        keys.add("pub_rechargeable_bc_id");
        bundle.putStringArrayList("keys", keys);
        HashMap<String, String> header = new HashMap<String, String>();
        // The presenter was built with number 29, which handleResult routes to
        // handleGetDescription.
        header.put("x-obletec-login-type", "4");
        bundle.putSerializable("headers", header);
        if (mGetDescriptionsPresenter != null) {
            mGetDescriptionsPresenter.sendRequest(bundle);
        }
    }

    private void sendSubscribeContentRequest() {
        showLoadingDialog();
        try {
            NLog.e("charge_6", "sendSubscribeContentRequest");
            mTaskType = TASK_SUBSCRIBE_CONTENT;
            Bundle bundle = new Bundle();
            bundle.putString("productId", mProductID);
            bundle.putString("contentId", mContentID);
            // A non-empty fascicle id orders that fascicle with a null chapter. Otherwise
            // chapterId "-1" is sent.
            if (mFascicleID != null && mFascicleID.length() != 0) {
                bundle.putString("chapterId", null);
                bundle.putString("fascicleId", mFascicleID);
            } else {
                bundle.putString("chapterId", "-1");
            }
            bundle.putString("catalogId", mCatalogID);
            bundle.putString("payType", selectPayInfo.payType);
            bundle.putString("isCommonTicket", isCommonTicket);
            bundle.putString("userEquity", "0");
            NLog.e("charge_6", "sendSubscribeContentRequest");
            if (mSubscribeContentPresenter != null) {
                mSubscribeContentPresenter.setBundle(bundle);
                mSubscribeContentPresenter.sendRequest(bundle);
            }
        } catch (Exception e) {
            NLog.e("charge", "[ProductChargeActivity] sendSubscribeContentRequest Exception = " + e.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports RESULT_CANCEL and lets the default handling close the page. Returning true
        // for the menu key swallows it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            resultCode = RESULT_CANCEL;
            setResult(resultCode);
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleGetDescription(String status, GetDescriptionsRsp rsp) {
        // Any other status, or a null reply, shows the fetch-failed toast. On success the value of
        // pub_rechargeable_bc_id is cached here and in GetDescriptionsPresenter, and the recharge
        // page opens.
        if (status.equals("0") && rsp != null) {
            //根据返回的key取得对应的value
            for (GetDescriptionParameter parameter : rsp.getParameterList()) {
                if (parameter != null && "pub_rechargeable_bc_id".equals(parameter.getKey())) {
                    mRechargeUrl = parameter.getValue();
                    GetDescriptionsPresenter.setmRechargeableId(mRechargeUrl);
                    startRechargeWebPage(mRechargeUrl);
                }
            }
        } else {
            ToastUtil.showMessage(this, getString(R.string.webview_get_url_fail), Toast.LENGTH_LONG);
        }
    }

    private void updateTotalPrice() {

        if (selectPayInfo != null) {

            if (payInfoList != null) {
                // Replaces selectPayInfo with the product list's entry of the same type, so the
                // prices read below come from the current product info.
                for (LocalPayInfo info : payInfoList) {
                    if (selectPayInfo.payType.equals(info.payType)) {
                        selectPayInfo = info;
                        break;
                    }
                }
            }
            actualPrice = selectPayInfo.actualPrice;

            actualPriceNoneTicket = selectPayInfo.actualPriceNoneTicket;
        }

        String fee = mContentProductInfo.fee;
        String vipFee = mContentProductInfo.vipFee;
        String string = getResources().getString(R.string.tariff_product_price);
        // Example: fee "10" and vipFee "8" show a struck "10" beside the current "8". Equal fees,
        // or a null fee, hide the original-price view.
        if (fee != null && !fee.equals(vipFee)) {
            currentOriginPrice.setText(String.format(string, fee));
            // setFlags replaces all of the paint's flags rather than adding this one.
            currentOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            currentOriginPrice.setVisibility(View.GONE);
        }
        if (!StringUtil.isNullOrEmpty(vipFee)) {
            currentPrice.setText(String.format(string, vipFee));
        }
    }

    private boolean handleResult(String strRequestType, int nRequestType, Object rspData, Bundle bundle) {

        NLog.d(TAG, "request = " + nRequestType + ",status = " + strRequestType);

        // Replies 9229, 9040 and 9041 keep the loading dialog up because another request follows:
        // the SDK policy query or a sign-seed fetch.
        if (!"9229".equals(strRequestType)
                && !"9040".equals(strRequestType)
                && !"9041".equals(strRequestType)) {
            dismissLoadingDialog();
        }
        if ("3999".equals(strRequestType)) {
            // 系统维护错误码
            dismissLoadingDialog();
            ToastUtil.showMessage(mContext, PromptManager.getInstance().findPromptByCode(3999));
            return true;
        }
        if ("2009".equals(strRequestType)) {
            dismissLoadingDialog();
            ToastUtil.showMessage(mContext, strRequestType);
            return true;
        }
        // Returning false tells callers the reply ended in an error the page could not act on.
        // Other branches return true even on failure.
        if (NET_WORD_DISCONNECT_ERROR_CODE.equals(strRequestType)) {
            ToastUtil.showMessage(this, strRequestType);
            return false;
        }
        if ("4256".equals(strRequestType)) {
            ToastUtil.showMessage(this, "抱歉，通看券余额不足");
            return false;
        }
        // After more than 5 re-auth prompts (reAuthAndTryAgain counts them), the count resets and
        // this reply skips every branch below, going straight to the request switch.
        if (mReAuthAndTryCount > 5) {
            mReAuthAndTryCount = 0;
        } else if ("9002".equals(strRequestType) || "9003".equals(strRequestType) || "7071".equalsIgnoreCase(strRequestType)) {
            mLastRequest = nRequestType;
            reAuthAndTryAgain(strRequestType);
            return true;
        } else if ("9004".equals(strRequestType)) {
            mLastRequest = nRequestType;
            tryResendRequest();
            return true;
        } else if ("9009".equals(strRequestType)) {
            return true;
        } else if ("9301".equalsIgnoreCase(strRequestType)) {
            ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.mg_read_sdk_reader_please_bind_payment_phone_toast), Toast.LENGTH_SHORT);
            needToRefresh = true;
            refreshProductInfo();
            return true;
        } else if ("9232".equals(strRequestType)) {

            SubscribeContentRsp response = (SubscribeContentRsp) rspData;
            if (response != null) {
                mWebview = new AdvancedWebView(mContext);
                mWebview.resumeTimers();
                if (sunShinePayUtil == null || sunShinePayUtil.getReGetContent() == null) {
                    sunShinePayUtil = new SunShinePayUtil(this, this, mReGetContent);
                    sunShinePayUtil.saveInstance("charge_page_instance");
                }
                if ("3".equalsIgnoreCase(mContentType)) {
                    sunShinePayUtil.setRequestChapterId(mContentID);
                } else {
                    sunShinePayUtil.setRequestChapterId(mChapterID);
                }
                sunShinePayUtil.setOrderId(response.getPaymentId());
                if (!TextUtils.isEmpty(response.getPaymentId())) {
                    ChargeParamsForCPA params = null;
                    if ("3".equalsIgnoreCase(mContentType)) {
                        params = ChargeEventUploadUtil.getInstance().getParamsOfChapter(mContentID);
                    } else {
                        params = ChargeEventUploadUtil.getInstance().getParamsOfChapter(mChapterID);
                    }
                    if (params != null) {
                        params.order_id = response.getPaymentId();
                    }
                }
            }
            return true;
        } else if ("9229".equals(strRequestType)) {

            // An offline 9229 closes the loading dialog and logs instead of starting the SDK.
            // Online, the reply's order data is handed to initSunshineSdkParam.
            if (!NetState.getInstance().isNetWorkConnected()) {
                dismissLoadingDialog();
                Toast.makeText(this, R.string.mg_read_sdk_reader_network_error_hint_9229, Toast.LENGTH_LONG).show();
                CMTrackLogUtils.sendCMTrackLog("networkerror9229", true, "ProductChargeActivity SunshinePay 9229 network error");
                return false;
            }

            SubscribeContentRsp response = (SubscribeContentRsp) rspData;
            if (response != null) {
                initSunshineSdkParam(response);
            }
            return true;
        } else if (String.valueOf(8100).equals(strRequestType)) {
            ToastUtil.showMessage(mContext, getResources().getString(R.string.member_right_not_enough_notice), Toast.LENGTH_SHORT);
            needToRefresh = true;
            refreshProductInfo();
            return true;
        } else if (9040 == Integer.parseInt(strRequestType) || 9041 == Integer.parseInt(strRequestType)) {
            mLastRequest = nRequestType;
            if (curGetSignCount < MAX_GET_SIGN_NUM) {
                curGetSignCount++;
                SignSeedModel.getInstance().sendGetSignSeedForSecurityReq(mContext, mRequestListener);
            } else {
                dismissLoadingDialog();
                curGetSignCount = 0;
                Toast.makeText(this, R.string.mg_read_sdk_reader_network_error_hint_9040, Toast.LENGTH_LONG).show();
                CMTrackLogUtils.sendCMTrackLog("networkerror9040", true, "ProductChargeActivity get SignSeed more than 3 times" + strRequestType);
            }
            return true;
        }

        // Reached only by replies none of the status branches claimed. They reset the retry state,
        // and except for 2049 they also clear the sign seed before dispatching on the request
        // number.
        mReAuthAndTryCount = 0;
        mLastRequest = 0;
        if ("2049".equals(strRequestType)) { // 联名阅读卡余额不足
            ConsumeWarningDialog.showDialog(this, getString(R.string.consume_warning_title), PromptManager.getInstance().findPromptByCode(2049));
            return true;
        }
        SignSeedModel.getInstance().resetSignSeed();
        // Product-info requests go to handleProductInfo. The order requests first offer the status
        // to showErrorMsg and, if it does not handle the status, return the result to the caller.
        // Unknown numbers are ignored.
        switch (nRequestType) {
            case 12:
            case 77:
            case 94:
            case 169:
                return handleProductInfo(nRequestType, strRequestType, rspData, bundle);
            case 29:
                handleGetDescription(strRequestType, (GetDescriptionsRsp) rspData);
                return true;
            case 82:
                if (strRequestType != null && showErrorMsg(strRequestType, rspData)) {
                    mTaskType = TASK_BATCH_FASCICLE;
                } else {
                    goBackToResultActivity(strRequestType, nRequestType, rspData, null);
                }
                return true;
            case 8:
                if (strRequestType != null && showErrorMsg(strRequestType, rspData)) {
                    mTaskType = TASK_SUBSCRIBE_CONTENT;
                    return true;
                }
                goBackToResultActivity(strRequestType, nRequestType, rspData, bundle);
                return true;
            case 9:
                if (strRequestType != null && showErrorMsg(strRequestType, rspData)) {
                    mTaskType = TASK_SUBSCRIBE_CHAPTER;
                    return true;
                }
                goBackToResultActivity(strRequestType, nRequestType, rspData, bundle);
                return true;
            case 10:
                if (strRequestType != null && showErrorMsg(strRequestType, rspData)) {
                    mTaskType = TASK_SUBSCRIBE_CHAPTER;
                    return true;
                }
                // Request 10's reply bundle gets isCommonTicket added before it is passed on.
                if (bundle != null) {
                    bundle.putString("isCommonTicket", isCommonTicket);
                }
                goBackToSubscribeContent4Activity(strRequestType, nRequestType, bundle);
                return true;
            case 95:
                if (strRequestType != null && showErrorMsg(strRequestType, rspData)) {
                    mTaskType = TASK_BATCH_CHAPTER;
                    return true;
                }
                goBackToResultActivity(strRequestType, nRequestType, rspData, null);
                return true;
            default:
                return true;
        }
    }

    private boolean handleProductInfo(int requestType, String status, Object rspData, Bundle bundle) {
        // No status at all shows the error dialog and closes the page with RESULT_ERROR.
        if (status == null) {
            new ErrorDialog(this).showErrorDialog(false);
            resultCode = RESULT_ERROR;
            setResult(resultCode);
            finish();
            return false;
        }
        // Success on 77 or 94 completes the order directly.
        if (status.equalsIgnoreCase("0") && (requestType == 77 || requestType == 94)) {
            goBackToResultActivity(status, requestType, rspData, bundle);
            return true;
        }
        // && binds tighter than ||, so status "2016" enters this branch for any of the four
        // request numbers, while "0" does so only for 12. For example, 169 with "2016" skips the
        // isOrdered check and redraws the page.
        if (requestType == 12 && status.equalsIgnoreCase("0") || status.equalsIgnoreCase("2016")) {
            try {
                ContentProductInfo info = (ContentProductInfo) rspData;
                if (info != null) {
                    mContentProductInfo = info;
                }
                NLog.i(TAG, "handleProductInfo mContentProductInfo:" + mContentProductInfo);
                // Content that is already ordered closes the page with RESULT_RESERVE instead of
                // showing prices.
                if (requestType == 12 && mContentProductInfo.isOrdered) {
                    goBackToResultActivity(status, requestType, mContentProductInfo, null);
                    return true;
                }
                updateView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 错误处理
            String msg = PromptManager.getInstance().findPromptByCode(status);
            NLog.i(TAG, "handleProductInfo message:" + msg);
            // The toast is skipped when the prompt is empty, blank or the literal text "null"; the
            // page closes with RESULT_ERROR either way.
            if (msg != null && !"".equals(msg.trim()) && !"null".equalsIgnoreCase(msg)) {
                ToastUtil.showMessage(this, msg, Toast.LENGTH_SHORT);
            }
            resultCode = RESULT_ERROR;
            setResult(resultCode);
            finish();
        }
        return true;
    }

    private boolean showErrorMsg(String status, Object rspData) {
        // Status "2099" counts as handled without a toast or refresh, so the caller stays on the
        // page.
        if ("2099".equals(status)) {
            return true;
        }
        return showErrorMsg(status);
    }

    private boolean showErrorMsg(String status) {
        boolean handled = true;
        // "2053" offers a recharge dialog and sets RESULT_ERROR without closing the page. "9102",
        // "9103", "4180" and "4181" count as handled without a message. Of the rest, only the
        // listed statuses are handled.
        if (status.equalsIgnoreCase("2053")) {
            onCreateDialog();
            resultCode = RESULT_ERROR;
            setResult(resultCode);
        } else if (!status.equals("9102") && !status.equals("9103") && !status.equals("4180") && !status.equals("4181")) {
            if (status.equals("9110")) {
                needToRefresh = true;
                ToastUtil.showMessage(mContext, PromptManager.getInstance().findPromptByCode(status), Toast.LENGTH_LONG);
            } else if (status.equals("9120")) {
                ConsumeWarningDialog.showDialog(this, "", PromptManager.getInstance().findPromptByCode(9120));
            } else if (status.equals("9121")) {
                ConsumeWarningDialog.showDialog(this, "", PromptManager.getInstance().findPromptByCode(9121));
            } else if (status.equals("9112")) {
                ConsumeWarningDialog.showDialog(this, "", PromptManager.getInstance().findPromptByCode(9112));
            } else if (status.equals("9113")) {
                ConsumeWarningDialog.showDialog(this, "", PromptManager.getInstance().findPromptByCode(9113));
            } else if (status.equals("2108")) {
                needToRefresh = true;
                ToastUtil.showMessage(mContext, PromptManager.getInstance().findPromptByCode(status), Toast.LENGTH_LONG);
            } else {
                handled = false;
            }
        }
        // Every handled status calls refreshProductInfo, which sends a request only when
        // needToRefresh was set, as it is for 9110 and 2108.
        if (handled) {
            refreshProductInfo();
        }
        return handled;
    }

    @SuppressLint("InflateParams")
    private void onCreateDialog() {
        // The confirm button goes through onRechargeButtonClicked; the cancel button only
        // dismisses the dialog.
        DialogUtil.showTwoBtnDialog(this, null,
                mContext.getResources().getString(R.string.subscribe_Content_booktoken_not_enough_confirm_to_pay),
                mContext.getResources().getString(R.string.subscribe_Content_booktoken_not_enough_immediately_to_pay),
                mContext.getResources().getString(R.string.boutique_reserve_cancel),
                new CommonReaderDialog.DialogButtonOnClickListener() {
                    @Override
                    public void onClick(CommonReaderDialog dialog) {
                        dialog.dismiss();
                        onRechargeButtonClicked();
                    }
                }, new CommonReaderDialog.DialogButtonOnClickListener() {
                    @Override
                    public void onClick(CommonReaderDialog dialog) {
                        dialog.dismiss();
                    }
                }, null);
    }

    private void goBackToResultActivity(String status, int requestType, Object obj, Bundle bundle) {
        // Only a "0" status uploads the charge event, keyed the same way sendPayRequest stored it.
        if ("0".equals(status)) {
            if ("3".equalsIgnoreCase(mContentType)) {
                ChargeEventUploadUtil.getInstance().uploadChargeEvent(this, mContentID);
            } else {
                ChargeEventUploadUtil.getInstance().uploadChargeEvent(this, mChapterID);
            }
        }
        // mResultIntent exists only when the page got product info. This tells the caller whether
        // a batch (level) order or a single chapter was bought.
        if (selectedLevelInfo != null) {
            mResultIntent.putExtra("IS_SINGLE_CHAPTER_SUBSCRIBE", false);
        } else {
            mResultIntent.putExtra("IS_SINGLE_CHAPTER_SUBSCRIBE", true);
        }
        resultCode = RESULT_RESERVE;
        setResult(resultCode, mResultIntent);

        if ("1".equalsIgnoreCase(mContentType)) {
            // The price handed on is vipFee, except for request 95 or a missing fee, which give
            // "".
            String price = mContentProductInfo != null && mContentProductInfo.vipFee != null && 95 != requestType ? mContentProductInfo.vipFee : "";
            MiguModuleServiceManager.handleSunshineAndSubscribe2Result(price, true, status, requestType, obj, bundle, subscribeInfo);
        }

        finish();
    }

    private void goBackToSubscribeContent4Activity(String status, int requestType, Bundle bundle) {
        resultCode = RESULT_RESERVE;
        setResult(resultCode, mResultIntent);
        // The first successful reply keeps the page open. Any later reply, or any failure, closes
        // it after handling.
        if (!isFinishSubscribe4 && (status.equals("0") || status.equals("2017"))) {
            isFinishSubscribe4 = true;
            handleBackSubscribeContent4(status, requestType, bundle);
        } else {
            handleBackSubscribeContent4(status, requestType, bundle);
            finish();
        }
    }

    private void handleBackSubscribeContent4(String status, int requestType, Bundle bundle) {
    }

    public void handleGetSignSeedForSecurity(String strRequestType, Object o) {
        // Other reply objects are ignored, which leaves the loading dialog as it was.
        if (!(o instanceof GetSignSeedForSecurityRsp)) {
            return;
        }
        if (strRequestType.equalsIgnoreCase("0")) {
            SignSeedModel.getInstance().saveSignSeed((GetSignSeedForSecurityRsp) o);
            // A count of 0 means the fetch came from the pay button, so the payment is retried.
            // Otherwise the request that failed with 9040/9041 is replayed.
            if (curGetSignCount == 0) {
                onClickOrderPayView();
            } else {
                tryResendRequest();
            }
        } else {
            ToastUtil.showMessage(mContext,
                    PromptManager.getInstance().findPromptByCode(strRequestType),
                    Toast.LENGTH_SHORT);
        }
    }

    private void onClickOrderPayView() {

        // Restores the pre-unify selection first, so a pay tap does not reuse a unify entry left
        // from onUnifyPayClick.
        recoverSelectPayInfo();

        // Stops when there is no product info or the product demands binding (touristBindButton
        // 1).
        if (startRelateActivityForCheck(null)) {
            return;
        }

        isNeedGetDescriptions();

        startOrderPay();

    }

    public void sendGetContentProductInfoRequest() {
        showLoadingDialog();
        Bundle bundle = new Bundle();
        // 内容Id
        bundle.putString("contentId", mContentID);
        // The chapter id is sent only for charge mode "2" or "3" and only when known. The reply
        // returns as request 12.
        if (mChargeMode != null && (mChargeMode.equalsIgnoreCase("2") || mChargeMode.equalsIgnoreCase("3")) && mChapterID != null) {
            // 章节id
            bundle.putString("chapterId", mChapterID);
        }
        HashMap<String, String> headers = new HashMap<String, String>();
        // The account name is encrypted with PhoneState before being placed in the header.
        headers.put("x-obletec-msisdn", PhoneState.Instance().encryptTool(LoginPreferences.getAccountName()));
        bundle.putSerializable("hesders", headers);
        if (mGetContentProductInfoPresenter != null) {
            mGetContentProductInfoPresenter.sendRequest(bundle);
        }
    }

    private void onRechargeButtonClicked() {
        // The cached address wins, then the address kept by GetDescriptionsPresenter; only when
        // both are null is a description request sent, whose reply opens the page.
        if (mRechargeUrl == null) {
            mRechargeUrl = GetDescriptionsPresenter.getRechargeableId();
        }
        if (mRechargeUrl != null) {
            startRechargeWebPage(mRechargeUrl);
        } else {
            sendGetDescriptions();
        }
    }

    private void startRechargeWebPage(String rechargeUrl) {
        String url = rechargeUrl;
        if (url != null) {
            // 看看是否已经有了fsrc=1，没有就加上
            if (!url.contains("fsrc=")) {
                // Examples: "p" → "p?fsrc=1&fee=5", "p?a=1" → "p?a=1&fsrc=1&fee=5", "p?" →
                // "p?fsrc=1&fee=5". An address that already contains "fsrc=" is opened unchanged,
                // without fee.
                if (!url.contains("?")) {
                    url += "?fsrc=1";
                } else {
                    if (!url.endsWith("?")) {
                        url += "&fsrc=1";
                    } else {
                        url += "fsrc=1";
                    }
                }
                url += "&fee=5";
            }

            Intent it = new Intent(this, CommonWebPage.class);
            it.putExtra("LOADING_URL_TAG", url);

            startActivityForResult(it, 0);
        }
    }

    private void reAuthAndTryAgain(String errorCode) {
        // While a disconnect dialog is already showing, a second one is not opened and the prompt
        // counter is not raised.
        if (!ErrorDialog.isDisconnectDialogShowing(mContext)) {
            mReAuthAndTryCount++;
            new ErrorDialog(mContext).showDisconnectDialog(true, errorCode, _callBack);
        }
    }

    private void tryResendRequest() {

        switch (mLastRequest) {
            case 12:
                sendGetContentProductInfoRequest();
                break;
            case 29:
                sendGetDescriptions();
                break;
            case 8:
                sendSubscribeContentRequest();
                break;
            case 9:
            // Both subscribe variants are rebuilt by sendRequest. Requests without a case,
            // including 0 after a normal reply, are not resent.
            case 10:
                sendRequest();
                break;
            default:
                break;
        }
    }

    private void notifyIfBackgroundStarted() {
        // Reports this page's result under number 10 to MiguModuleServiceManager, so a caller can
        // get the outcome even when the page was not started for a result.
        MiguModuleServiceManager.notifyActivityResult(10, resultCode, mResultIntent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.order_pay_view) {
            // The checks run in this order: mobile switch, network, then sign seed. A failed seed
            // only starts a fetch, and the payment continues in handleGetSignSeedForSecurity once
            // the seed arrives.
            if (!isMobileSwitchOn) {
                ToastUtil.showMessage("请开启话费支付方式", Toast.LENGTH_LONG);
                return;
            }

            if (!NetState.getInstance().isNetWorkConnected()) {
                ToastUtil.showMessage(mContext, PromptManager.getInstance().findPromptByCode(NET_WORD_DISCONNECT_ERROR_CODE), Toast.LENGTH_SHORT);
                NLog.i(TAG, "----pay----order_pay_view 网络请求失败");
                return;
            }
            if (MgReadSdkPreference.getSignSeedIsFail()) {
                SignSeedModel.getInstance().sendGetSignSeedForSecurityReq(mContext, mRequestListener);
                return;
            }
            // The switch state is pushed only while its row is shown.
            if (autoSubscribeSwitchLayout.getVisibility() == View.VISIBLE) {
                MiguModuleServiceManager.updateAutoSubscribeSwitch(mAutoSubscribCheck);
            }
            onClickOrderPayView();
        } else if (v.getId() == R.id.supermember_entry_image) {
            // 是否强制绑定
            if (1 == mContentProductInfo.touristBindButton) {
                return;
            }
            // noodFeeUrl is tried before catalogUrl. With both empty the tap does nothing.
            if (!TextUtils.isEmpty(mContentProductInfo.noodFeeUrl)) {
                startCatalogPay(mContentProductInfo.noodFeeUrl);
            } else if (!TextUtils.isEmpty(mContentProductInfo.catalogUrl)) {
                startCatalogPay(mContentProductInfo.catalogUrl);
            }
        } else if (v.getId() == R.id.monthly_layout) {
            if (1 == mContentProductInfo.touristBindButton) {
                return;
            }
            if (!TextUtils.isEmpty(mContentProductInfo.noodFeeUrl)) {
                startCatalogPay(mContentProductInfo.noodFeeUrl);
            } else if (!TextUtils.isEmpty(mContentProductInfo.catalogUrl)) {
                startCatalogPay(mContentProductInfo.catalogUrl);
            }
        } else if (v.getId() == R.id.pay_select_layout) {
            // With one visible method or none there is nothing to choose, so the picker is not
            // opened.
            if (visiblePayList.size() <= 1) {
                return;
            }
            showPayDialog();
        } else if (v.getId() == R.id.auto_subscribe_switch) {
            // Only switching the option off sends a statistics event.
            if (mAutoSubscribCheck) {
                mAutoSubscribCheck = false;
                autoSubscribeSwith.setImageResource(R.drawable.mg_read_sdk_reader_pay_auto_switch_off);
                UemStatistics.onBaseParamsEvent(this, "yd_pay_auto_order_checkbox_cancle");
            } else {
                mAutoSubscribCheck = true;
                autoSubscribeSwith.setImageResource(R.drawable.mg_read_sdk_reader_pay_auto_switch_on);
            }
        } else if (v.getId() == R.id.annotation_couple_usage_layout) {

            showCouponExplain();

        } else if (v.getId() == R.id.mobile_pay_switch) {
            if (isMobileSwitchOn) {
                isMobileSwitchOn = false;
                mobileSwitch.setImageResource(R.drawable.mg_read_sdk_reader_pay_auto_switch_off);
            } else {
                isMobileSwitchOn = true;
                mobileSwitch.setImageResource(R.drawable.mg_read_sdk_reader_pay_auto_switch_on);
            }
        }
    }

    private void showCouponExplain() {

        // All three texts must be present; otherwise the tap does nothing.
        if (TextUtils.isEmpty(mContentProductInfo.userGuidedText) || TextUtils.isEmpty(mContentProductInfo.warmTipsText) || TextUtils.isEmpty(mContentProductInfo.userGuidedUrl)) {
            return;
        }

        View contentView = LayoutInflater.from(this).inflate(R.layout.mg_read_sdk_reader_coupon_use_explain_layout, null);

        TextView explainText = (TextView) contentView.findViewById(R.id.explain_text);

        TextView recommendText = (TextView) contentView.findViewById(R.id.recommend_text);

        explainText.setText(mContentProductInfo.warmTipsText);

        recommendText.setText(mContentProductInfo.userGuidedText);

        final CommonReaderDialog dialog = DialogUtil.getOneBtnDialogWithCustomView(this, contentView, getResources().getString(R.string.mg_read_sdk_reader_user_get_tip), new CommonReaderDialog.DialogButtonOnClickListener() {

            @Override
            public void onClick(CommonReaderDialog dialog) {
                dialog.dismiss();
            }
        }, new CommonReaderDialog.DialogCreatedListener() {

            @Override
            public void onDialogCreated(CommonReaderDialog dialog) {
                //设置dialog外点击无效
                dialog.setCancelable(false);
            }
        });
        dialog.setTitleTxt(getResources().getString(R.string.kindly_remind));

        // The recommend text closes the dialog and opens userGuidedUrl in a web page.
        recommendText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                Intent intent = new Intent(ProductChargeActivity.this, CommonWebPage.class);
                intent.putExtra("URL", mContentProductInfo.userGuidedUrl);
                startActivity(intent);

            }
        });

        DialogUtil.show(this, dialog);

    }

    private boolean startRelateActivityForCheck(View.OnClickListener listener) {
        if (mContentProductInfo == null) {
            return true;
        }
        NLog.i(TAG, " mContentProductInfo.touristBindButton=" + mContentProductInfo.touristBindButton);
        // Returning true stops the payment in onClickOrderPayView. Missing product info counts as
        // a stop too.
        return 1 == mContentProductInfo.touristBindButton;
    }

    private void startCatalogPay(String url) {
        Intent it = new Intent(mContext, CommonWebPage.class);
        it.putExtra("URL", url);
        // Uses request code 0, which onActivityResult passes to super without a refresh.
        super.startActivityForResult(it, 0);
    }

    protected void startOrderPay() {

        if (!NetState.getInstance().isNetWorkConnected()) {
            ToastUtil.showMessage(mContext, PromptManager.getInstance().findPromptByCode(NET_WORD_DISCONNECT_ERROR_CODE), Toast.LENGTH_SHORT);
            NLog.i(TAG, "----pay----startOrderPay 网络请求失败");
            return;
        }

        // Every payment started here is forced to the MOBILE type. This mutates the selected entry
        // itself, which may also sit in visiblePayList, and stores MOBILE as the default type.
        selectPayInfo.payType = ChargeConstants.PayType.MOBILE.typeId;
        LoginPreferences.setDefaultPayType(ChargeConstants.PayType.MOBILE.typeId);

        sendOrderPayRequest();
    }

    public void sendOrderPayRequest() {
        // 防止短时间内重复发起支付
        if (!isPaying) {
            sendPayRequest();
        }

        // Each call pushes the reset back to 1000 ms after itself. Taps at 0 ms and 600 ms send
        // once, and isPaying clears at 1600 ms.
        handler.removeCallbacks(payRunnable);
        handler.postDelayed(payRunnable, 1000);
    }

    private void sendPayRequest() {
        isPaying = true;
        // The unify types always subscribe. ALIPAY and WECHATPAY send nothing here, but their CPA
        // params are still recorded below.
        if (ChargeConstants.PayType.UNIFYPAY.typeId.equals(selectPayInfo.payType) || ChargeConstants.PayType.UNIFYWXPAY.typeId.equals(selectPayInfo.payType) || ChargeConstants.PayType.UNIFYALIPAY.typeId.equals(selectPayInfo.payType) || ChargeConstants.PayType.UNIFYMOPAY.typeId.equals(selectPayInfo.payType) || ChargeConstants.PayType.UNIFY0APAY.typeId.equals(selectPayInfo.payType)) {
            //统一支付（聚合支付）
            sendSubscribeRequest();
        } else if (ChargeConstants.PayType.COUPON.typeId.equals(selectPayInfo.payType)) { // 优惠券支付
            // A coupon payment that still costs something goes to recharge instead. For example,
            // an actualPrice of "2.5" opens recharge, while "0" subscribes.
            if (!StringUtil.isNullOrEmpty(actualPrice) && StringUtil.parseFloat(actualPrice) > 0.0f) {
                onRechargeButtonClicked();
            } else {
                sendSubscribeRequest();
            }
        } else if (ChargeConstants.PayType.ALIPAY.typeId.equals(selectPayInfo.payType) || ChargeConstants.PayType.WECHATPAY.typeId.equals(selectPayInfo.payType)) {
            // 支付宝与微信支付在此不发起订购
        } else if (ChargeConstants.PayType.MOBILE.typeId.equals(selectPayInfo.payType)) {
            // A bound mobile account (bindCMCC "1") with a positive price calls
            // startBindPaymentNumber instead of ordering. The order request is skipped, and so is
            // the CPA recording below.
            if ("1".equals(mContentProductInfo.bindCMCC) && (isOpenBookTicket && !StringUtil.isNullOrEmpty(actualPrice) && StringUtil.parseFloat(actualPrice) > 0.0f || (!isOpenBookTicket && !StringUtil.isNullOrEmpty(actualPriceNoneTicket) && StringUtil.parseFloat(actualPriceNoneTicket) > 0.0f))) {
                startBindPaymentNumber();
                return;
            }
            sendSubscribeRequest();
        } else if (ChargeConstants.PayType.MIGUPAY.typeId.equals(selectPayInfo.payType)) {

            sendSubscribeRequest();

        }
        // Records the order for the charge event, keyed by mContentID for content type "3" and by
        // mChapterID otherwise. handleResult later adds the payment id, and goBackToResultActivity
        // uploads it.
        ChargeParamsForCPA params = new ChargeParamsForCPA();
        params.pay_type = selectPayInfo.payType;
        if (selectedLevelInfo != null) {
            params.order_type = "2";
            params.pay_amount = selectPayInfo.actualPriceNoneTicket;
        } else {
            params.order_type = mContentProductInfo.orderType;
            params.pay_amount = mContentProductInfo.vipFee;
        }
        // 优先获取传入的ContentID 传入的是空再获取传入bookId
        if (!TextUtils.isEmpty(mContentID)) {
            params.book_id = mContentID;
        } else {
            params.book_id = mBookId;
        }

        params.cp_id = mContentProductInfo.cp_id;
        if ("3".equalsIgnoreCase(mContentType)) {
            ChargeEventUploadUtil.getInstance().addChargeInfo(mContentID, params);
        } else {
            ChargeEventUploadUtil.getInstance().addChargeInfo(mChapterID, params);
        }
    }

    private void startBindPaymentNumber() {
        ToastUtil.showMessage("startBindPaymentNumber 空实现!", Toast.LENGTH_SHORT);
    }

    private void sendSubscribeRequest() {
        if (!NetState.getInstance().isNetWorkConnected()) {
            ToastUtil.showMessage(mContext, PromptManager.getInstance().findPromptByCode(NET_WORD_DISCONNECT_ERROR_CODE), Toast.LENGTH_SHORT);
            return;
        }
        sendRequest();
    }

    @Override
    public void handleSunShineSdkPayResult(String payResultCode, int payResult, Object o, Bundle bundle) {

        dismissLoadingDialog();
        // Both codes leave the page and result untouched while the SDK keeps going. Any other code
        // reports RESULT_RESERVE and closes the page.
        if ("-222".equals(payResultCode) || "-111".equals(payResultCode)) {
            return;//支付进行中，轮询查询中
        }

        if (selectedLevelInfo != null) {
            mResultIntent.putExtra("IS_SINGLE_CHAPTER_SUBSCRIBE", false);
        } else {
            mResultIntent.putExtra("IS_SINGLE_CHAPTER_SUBSCRIBE", true);
        }
        resultCode = RESULT_RESERVE;
        setResult(resultCode, mResultIntent);

        // For content type "1" the vip fee is handed to MiguModuleServiceManager as the subscribe
        // price.
        if ("1".equalsIgnoreCase(mContentType)) {
            if (mContentProductInfo != null && mContentProductInfo.vipFee != null) {
                MiguModuleServiceManager.setSubscribePrice(mContentProductInfo.vipFee);
            }
        }
        finish();
    }

    public void isNeedGetDescriptions() {
        GetDescriptionsUtil.getInstance().getDescriptions();
    }

    private void onUnifyPayClick(LocalPayInfo payInfo) {
        // A unify selection is never saved as the backup, so recoverSelectPayInfo returns to the
        // last non-unify choice.
        if (!ChargeConstants.PayType.UNIFYPAY.typeId.equals(selectPayInfo.payType)) {
            backupPayInfo = selectPayInfo;
        }
        selectPayInfo = payInfo;
        startOrderPay();
    }

    private void recoverSelectPayInfo() {
        // Restores only while the current selection is UNIFYPAY and a backup exists, and uses the
        // backup once.
        if (ChargeConstants.PayType.UNIFYPAY.typeId.equals(selectPayInfo.payType) && backupPayInfo != null) {
            selectPayInfo = backupPayInfo;
            backupPayInfo = null;
        }
    }

    private void dismissLoadingDialog() {
        // Both helpers check for null, since onDestroy drops the dialog while late replies may
        // still arrive.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void showLoadingDialog() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        if (payListDialog != null) {
            payListDialog.dismiss();
        }
        // Out-of-range positions are ignored after the dialog closes. Picking the entry that is
        // already selected stops there without redrawing.
        if (position >= 0 && position < visiblePayList.size()) {

            selectPayInfo = visiblePayList.get(position);
            if (selectPayInfo.selected) {
                return;
            }
            for (LocalPayInfo info : visiblePayList) {
                if (info.payType.equals(selectPayInfo.payType)) {
                    info.selected = true;
                } else {
                    info.selected = false;
                }
            }
            payListAdapter.notifyDataSetChanged();
            updateSelectView();
            updateTotalPrice();
            setPayButton();
        }
    }

    // 通过反射开启ViewConfiguration的跑马灯渐隐效果
    private void fix52479() {
        ViewConfiguration configuration = ViewConfiguration.get(this);
        // getDeclaredField only finds fields declared on the runtime class itself, so if the field
        // is absent nothing changes and the exception is just printed.
        Class configurationClass = configuration.getClass();
        try {
            Field declaredField = configurationClass.getDeclaredField("mFadingMarqueeEnabled");
            declaredField.setAccessible(true);
            declaredField.set(configuration, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private String initAppId() {
        String appId = "";
        String packageName = mContext.getPackageName();
        try {
            ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Returns "" when the meta-data or the package is missing, and null when the key is
            // absent, since Bundle.getString returns null for a missing key.
            if (applicationInfo.metaData != null) {
                appId = applicationInfo.metaData.getString("wx_app_id");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appId;
    }

    private void initSunshineSdkParam(SubscribeContentRsp response) {
        // Reuses the util created for reply 9232 when there is one; otherwise a new util is built
        // and saved under the same instance name.
        if (sunShinePayUtil == null || sunShinePayUtil.getReGetContent() == null) {
            sunShinePayUtil = new SunShinePayUtil(this, this, mReGetContent);
            sunShinePayUtil.saveInstance("charge_page_instance");
        }
        Bundle bundle = new Bundle();
        pub_platform_product = GetDescriptionsUtil.getInstance().getPubPlatfromProduct();
        pub_platform_content = GetDescriptionsUtil.getInstance().getPubPlatfromContent();
        bundle.putString("orderId", response.getPaymentId());
        bundle.putString("payAmount", response.getPayAmount());
        bundle.putString("phoneNumber", mContentProductInfo.subscribePhone);
        if (selectedLevelInfo != null) {
            bundle.putString("orderType", "2");
        } else {
            bundle.putString("orderType", mContentProductInfo.orderType);
        }
        bundle.putString("mCpId", mContentProductInfo.cp_id);
        // Product and content ids are sent with the pub_platform prefixes from
        // GetDescriptionsUtil. An empty mContentID falls back to mBookId.
        bundle.putString("productID", pub_platform_product + mProductID);
        bundle.putString("startChapter", startChapter);
        String contentId = mContentID;
        if (TextUtils.isEmpty(contentId)) {
            contentId = mBookId;
        }
        bundle.putString("contentId", pub_platform_content + contentId);
        // A value like "[c1,c2]" becomes {"c1","c2"} once the brackets are stripped and it is
        // split on commas. The batch list is used when a level is chosen, otherwise the product's
        // own list, and quantity comes from the same source.
        if (selectedLevelInfo != null && !StringUtil.isNullOrEmpty(batchChapterList)) {
            chapterList = batchChapterList.replace("[", "").replace("]", "").split(",");
            bundle.putString("quantity", batchChapterNum);
        } else if (!TextUtils.isEmpty(mContentProductInfo.charpterList)) {
            chapterList = mContentProductInfo.charpterList.replace("[", "").replace("]", "").split(",");
            bundle.putString("quantity", mContentProductInfo.chapterNum);
        } else {
            // Only ids from mDownloadChapters get the content prefix. If that list is empty,
            // chapterList keeps whatever an earlier call left in the field.
            if (mDownloadChapters != null && mDownloadChapters.size() > 0) {
                chapterList = new String[mDownloadChapters.size()];
                for (int i = 0; i < mDownloadChapters.size(); i++) {
                    chapterList[i] = pub_platform_content + mDownloadChapters.get(i);
                }
            }
            // Order type "4" sends chaptersize as quantity; any other type sends totalPurchaseNum.
            if (mContentProductInfo.orderType.equals("4")) {
                bundle.putString("quantity", mContentProductInfo.chaptersize);
            } else {
                bundle.putString("quantity", mContentProductInfo.totalPurchaseNum);
            }
        }
        bundle.putStringArray("chapterList", chapterList);
        bundle.putString("chargeMode", mContentProductInfo.chargeMode);
        // The reply's continuous token travels as the SDK sessionId, together with its expiry
        // time.
        bundle.putString("sessionId", response.getContinuousToken());
        bundle.putString("expirationTime", response.getExpirationTime());
        if ("3".equalsIgnoreCase(mContentType)) {
            bundle.putString("chapter", mContentID);
        } else {
            bundle.putString("chapter", mChapterID);
        }
        bundle.putString("productName", sunShinePayUtil.setProductNameView(this, mContentProductInfo));
        NLog.i("king", "--=====pub_platform_product=" + pub_platform_product + "  pub_platform_content=" + pub_platform_content);
        NLog.i("king", "ProductChargeActivity======== orderId=" + response.getPaymentId() + "  payAmount=" + response.getPayAmount()
                + "  phoneNumber=" + mContentProductInfo.subscribePhone + "  orderType=" + mContentProductInfo.orderType
                + "   mCpId=" + mContentProductInfo.cp_id + "  productID=" + pub_platform_product + mProductID
                + "  mContentID=" + pub_platform_content + contentId + "  quantity="
                + mContentProductInfo.totalPurchaseNum + "  chapter"
                + mContentProductInfo.chapter + "    ");
        if (mContext != null) {
            NLog.i("king", "======== 进入查询计费策略");
            // Starts the SDK policy lookup. The loading dialog that handleResult left open for
            // 9229 closes when the SDK calls handleSdkPolicyUICallback.
            sunShinePayUtil.queryPolicy(mContext, bundle);
            String moduleCode = ModuleNum.SDKPAY + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 1);
            String logMsg = "ProductChargeActivity.initSunshineSdkParam() init sunshinesdk param: orderId="
                    + bundle.getString("orderId") + ",payAmount= " + bundle.getString("payAmount") + " phoneNumber="
                    + bundle.getString("phoneNumber") + ",orderType= " + bundle.getString("orderType") + " mCpId="
                    + bundle.getString("mCpId") + ",productID= " + bundle.getString("productID") + " startChapter="
                    + bundle.getString("startChapter") + ",contentId= " + bundle.getString("contentId") + " quantity="
                    + bundle.getString("quantity") + ",chapterList= "
                    + Arrays.toString(bundle.getStringArray("chapterList")) + " chargeMode="
                    + bundle.getString("chargeMode")
                    + " expirationTime=" + bundle.getString("expirationTime") + ",chapter= "
                    + bundle.getString("chapter") + " productName=" + bundle.getString("productName") + ",chapter= "
                    + bundle.getString("chapter");
            CMTrackLog.getInstance().iMsgLog(moduleCode, logMsg);
        }
    }

    @Override
    public void handleSdkPolicyUICallback() {
        dismissLoadingDialog();
    }

    @Override
    public void finish() {
        // Every finish() reports the current resultCode and mResultIntent first, including the
        // early closes in onCreate and getIntentData.
        notifyIfBackgroundStarted();
        super.finish();
    }

    @Override
    public void onBackClickListener() {
        try {
            // The title-bar back action reports RESULT_CANCEL before closing, just like the
            // hardware back key.
            resultCode = RESULT_CANCEL;
            setResult(resultCode);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBookStoreClickListener() {
        try {
            resultCode = RESULT_CANCEL;

            setResult(resultCode);

            // Reports RESULT_CANCEL, opens the home page, then closes this page. updateTitleBar
            // hides this entry, so it is reached only if the entry is shown again.
            MiguModuleServiceManager.gotoHomePage(this);

            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPayDialog() {
    }

    @Override
    public void onBillClickListener() {

    }

    @Override
    public void onCatalogClickListener() {

    }

    @Override
    public void onClearClickListener() {

    }

    @Override
    public void onCloseClickListener() {

    }

    @Override
    public void onListeningClickListener() {

    }

    @Override
    public void onMenuClickListener() {

    }

    @Override
    public void onMoreClickListener(View view) {

    }

    @Override
    public void onPersonalCloseClickListener() {

    }

    @Override
    public void onSearchClickListener() {

    }

    @Override
    public void onSettingClickListener() {

    }

    @Override
    public void onShareClickListener() {

    }

    @Override
    public void onWeatherClickListener() {

    }

    @Override
    public void onWlanRegistClickListener() {

    }
}
