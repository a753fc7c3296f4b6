/*
 * Shows a home screen for the number passed in the intent's "mobile" extra: a banner, a two-part
 * icon grid and a column of floor widgets built from a server response. onCreate binds the views
 * and then calls reqData, whose result reaches mHandler. onFloorResp builds the floors by style id
 * and only then calls syncHomeGoods, whose result reaches mHomeGoodsHandler and fills the market
 * and CaiYun floors created just before. Failed requests are retried every 2000 ms until
 * mDestroyed is set. The back key, the title back button and the switch-user confirm all log out,
 * clear WebView cookies and the Youzan session, then finish.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.listener.ScrollViewTouchListener;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.logic.login.LoginOutLogic;
import com.valvalio.ech.woxin.model.HomeBean;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.model.HomeIcon;
import com.valvalio.ech.woxin.model.HomeProductBean;
import com.valvalio.ech.woxin.model.MobileProductBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeIconBis;
import com.valvalio.ech.woxin.ui.parse.OnlinePagerInfoResolver;
import com.valvalio.ech.woxin.ui.widget.FourGenerationTitlePager;
import com.valvalio.ech.woxin.ui.widget.HomeADThirdBanner;
import com.valvalio.ech.woxin.ui.widget.IconPagerOneLine;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.ChooseNumberWidgetThird;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.HomeFloorCaiYunNewThird;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.HomeFloorLife;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.HomeFloorMobileMarketNewThird;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.NumberCardWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.OneImg2GenerationWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.OneImgFiveGenerationWidgetThird;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.OneImgFourGenerationWidgetThird;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.google.gson.reflect.TypeToken;
import com.sdu.didi.openapi.DIOpenSDK;
import com.calnenix.mobile.analytics.CalnenixDataCollector;
import com.youzan.androidsdk.YouzanSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdUserActivity extends BaseActivity implements View.OnClickListener,
        ScrollViewTouchListener {

    /**
     * Holds the page's scroll view; it is looked up in initView but not read again in the code
     * shown.
     */
    private ScrollView mPullLayout;
    private ImageView mStarImgView;
    private TextView mPhoneNumTxtView;

    private HomeADThirdBanner mBanner;
    private LinearLayout mFloorLayout;

    private IconPagerOneLine mIconPager;

    private UiLoadingAnimationLayout mLoadingRl;

    /**
     * Stays null here because no floor style creates it, so the goods handler skips the sale-phone
     * data.
     */
    private NumberCardWidget mNumberCardWidget;

    /**
     * Set only when a floor with style 38 is built; it stays GONE until the goods response brings
     * product data.
     */
    private HomeFloorMobileMarketNewThird mMobileMarket;

    /**
     * Set by style 39 and style 41 floors, in that order; they take the first and second CaiYun
     * entries of the goods response.
     */
    private HomeFloorCaiYunNewThird mCaiyunWidget1;
    private HomeFloorCaiYunNewThird mCaiyunWidget2;

    private ChooseNumberWidgetThird mChooseNumberWidget;

    private FourGenerationTitlePager mFourGerPager;

    private HomeFloorLife mHomeFloorLife;
    /**
     * Number read from the intent in loadData; it may be null or empty, and showMobileNumber and
     * the floor widgets receive it as it is.
     */
    private String mobile;

    private RelativeLayout mTitleContainer, mTitleLayout;
    private ImageButton mTitleBackImb;
    private TextView mTitleTxt;
    private JudgeUrlLogic mJudgeLogic; // 链接逻辑
    private ImageButton mTitleOnlineImb;

    private AdapterHomeIconBis mBizAdapter;
    private AdapterHomeIconBis mBizAdapter2;

    /**
     * Creates one adapter for each icon part, so the click listeners can tell the parts apart by
     * adapter identity.
     */
    private void setData() {
        mBizAdapter = new AdapterHomeIconBis(this);
        mBizAdapter2 = new AdapterHomeIconBis(this);
        mIconPager.setBizAdapter(mBizAdapter,mBizAdapter2);
    }

    /**
     * Created last in onCreate; the back paths and the switch-user dialog all call sendLoginOut on
     * it.
     */
    private LoginOutLogic loginOutLogic;

    /**
     * Set in onDestroy; both response handlers read it before scheduling a retry, so no new
     * request starts once the screen is gone.
     */
    private boolean mDestroyed;

    /**
     * Does not call super, so the key always runs the full logout sequence and then finish().
     */
    @Override
    public void onBackPressed() {
        // Logout comes first; cookie and Youzan cleanup follow, so the server session and the
        // local login state both end before the screen closes.
        loginOutLogic.sendLoginOut();
        // 同步cookie之前需要先创建CookieSyncManager 接口
        CookieSyncManager.createInstance(this);
        // 判断cookie是否存在
        if (CookieManager.getInstance().hasCookies()) {
            CookieManager.getInstance().removeAllCookie();
        }
        // 清空有赞登录信息
        if (YouzanSDK.isReady()) {
            YouzanSDK.userLogout(this);
        }
        finish();
    }

    /**
     * Receives the home request result from the Resolver built in reqData, on the thread that
     * created this handler.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Resolver.RESPONSE_SUCCESS_CODE:
                    // Stops the loading animation on success even when msg.obj is null, in which
                    // case no section is filled.
                    mLoadingRl.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
                    if (msg.obj != null) {
                        // Banner, icons and floors are filled in this order; onFloorResp ends by
                        // starting the goods request.
                        HomeBean mRespData = (HomeBean) msg.obj;
                        onBannerResp(mRespData.getHomeBannerList());
                        onIconsResp(mRespData.getHomeIcons());
                        onFloorResp(mRespData.getHomeFloorList());
                    }
                    break;
                case Resolver.RESPONSE_FAIL_CODE:
                // Messages 72 and 99999 resend the home request after 2000 ms while the screen
                // is alive.
                case HttpJsonResolver.NET_TIME_OUT:
                    if (!mDestroyed) {
                        // The retry is posted on this same handler, so onDestroy's
                        // removeCallbacksAndMessages cancels a pending one.
                        postDelayed(new Runnable() {
                            public void run() {
                                reqData();
                            }
                        }, 2000);
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Receives the goods request result; its data only shows in floor widgets that onFloorResp has
     * already added.
     */
    private Handler mHomeGoodsHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Resolver.RESPONSE_SUCCESS_CODE:
                    if (msg.obj != null) {
                        HomeProductBean homeProductBean = (HomeProductBean) msg.obj;
                        if (mNumberCardWidget != null) {
                            mNumberCardWidget.setCardNumberData(homeProductBean.getMailSalePhones());
                            mNumberCardWidget.setVisibility(View.VISIBLE);
                        }
                        // Caps the market list at four items: with 6 products, subList(0, 4)
                        // passes the first four, and with 3 products all three pass.
                        if (mMobileMarket != null && homeProductBean.getMailProductData() != null) {
                            List<MobileProductBean> mobileProductBeans = homeProductBean
                                    .getMailProductData();
                            if (homeProductBean.getMailProductData().size() > 4) {
                                mobileProductBeans = homeProductBean.getMailProductData().subList(0,
                                        4);
                            }
                            mMobileMarket.setRecyclerData(mobileProductBeans);
                            mMobileMarket.setVisibility(View.VISIBLE);
                        }
                        // Entry 0 goes to the first CaiYun widget and entry 1 to the second; with
                        // a single entry the second widget stays GONE.
                        if (homeProductBean.getCyypProductData() != null
                                && homeProductBean.getCyypProductData().size() > 0) {
                            if (mCaiyunWidget1 != null) {
                                mCaiyunWidget1
                                        .setRecyclerData(homeProductBean.getCyypProductData().get(0));
                                mCaiyunWidget1.setVisibility(View.VISIBLE);
                            }
                            if (mCaiyunWidget2 != null && homeProductBean.getCyypProductData().size() > 1) {
                                mCaiyunWidget2
                                        .setRecyclerData(homeProductBean.getCyypProductData().get(1));
                                mCaiyunWidget2.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case HttpJsonResolver.NET_ERR:
                case HttpJsonResolver.NET_TIME_OUT:
                    // Network errors and time-outs retry after 2000 ms with isDebug true, while
                    // the first call from onFloorResp passes false.
                    if (!mDestroyed) {
                        postDelayed(new Runnable() {
                            public void run() {
                                syncHomeGoods(true);
                            }
                        }, 2000);
                    }
                    break;
                case Resolver.RESPONSE_FAIL_CODE:
                    // A failure code from the server is retried the same way as a network error.
                    if (!mDestroyed) {
                        postDelayed(new Runnable() {
                            public void run() {
                                syncHomeGoods(true);
                            }
                        }, 2000);
                    }
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListener and setData, because both use views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_user_activity_layout);
        mJudgeLogic = new JudgeUrlLogic(this);

        initView();
        initListener();
        setData();
        // Reads the mobile extra before the request starts, so the floors built from the response
        // receive the number.
        loadData();
        loginOutLogic = new LoginOutLogic(new Handler(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner plays only while the screen is visible; onStop stops it.
        mBanner.play();
        // Runs after onCreate's loadData, so mobile is already read when the greeting is set.
        showMobileNumber();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBanner.stopPlay();
    }

    private void showMobileNumber() {
        // An empty or null number shows the login prompt text instead of the welcome text.
        if (!TextUtils.isEmpty(mobile)) {
            mPhoneNumTxtView.setText(mobile+",星河通信欢迎您!");
        } else {
            mPhoneNumTxtView.setText("点击登录星河通信和生活");
        }
    }

    private void loadData() {
        mobile = getIntent().getStringExtra("mobile");
        // The loading state stays until mHandler receives a success code; failures keep it showing
        // while retries run.
        mLoadingRl.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
        reqData();
    }

    private void reqData() {
        // Asks the /homeNew endpoint with method ouHomeE and reads the answer from response_node.
        String jsonParams = "jsonParam="
                + "[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"ouHomeE\"},\"dynamicDataNodeName\":\"response_node\"}]";
        // The type token lets the Resolver parse the reply into ResolveSignEntity<HomeBean> and
        // post it to mHandler.
        Resolver<ResolveSignEntity<HomeBean>> mReso = new Resolver<ResolveSignEntity<HomeBean>>(
                mHandler, new TypeToken<ResolveSignEntity<HomeBean>>() {
        }, true);
        HttpRequestClient.postMyServer(this, jsonParams, mReso);
    }

    private void initListener() {
        mStarImgView.setOnClickListener(this);
        mTitleBackImb.setOnClickListener(this);
        mTitleOnlineImb.setOnClickListener(this);
    }

    private void initView() {
        mPullLayout = (ScrollView) findViewById(R.id.fragment_main_pull_layout);
        mTitleLayout = (RelativeLayout) findViewById(R.id.third_user_title_layout);
        // 255 makes the title bar background fully opaque.
        mTitleLayout.getBackground().setAlpha(255);
        mStarImgView = (ImageView) findViewById(R.id.fragment_main_title_logo);// 中间的logo
        mPhoneNumTxtView = (TextView) findViewById(R.id.fragment_main_phone_num);// 用户信息
        mBanner = (HomeADThirdBanner) findViewById(R.id.root_banner);
        mFloorLayout = (LinearLayout) findViewById(R.id.floor_layout);
        mIconPager = (IconPagerOneLine) findViewById(R.id.icon_pager);
        mLoadingRl = (UiLoadingAnimationLayout) findViewById(R.id.home_loading_rl);
        mTitleContainer = (RelativeLayout) findViewById(R.id.third_user_title);
        // The back, title and online buttons are found inside the title container, not the whole
        // layout.
        mTitleBackImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_back);
        mTitleTxt = (TextView) mTitleContainer.findViewById(R.id.title);
        mTitleOnlineImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_online);
        mTitleTxt.setText("星河通信");


        // banner 宽度铺满屏幕，高度固定为 140dp
        DisplayMetrics dm = getResources().getDisplayMetrics();

        int mScreenWidth = dm.widthPixels;
        // Converts 140 dp to pixels with the device density and rounds; at density 3.0 the banner
        // is 420 px high.
        int mHeight = Math.round(140 * ResourceUtil.getDensity());
        // The cast requires the banner's parent to be a LinearLayout.
        LinearLayout.LayoutParams mLp = (LinearLayout.LayoutParams) mBanner
                .getLayoutParams();
        mLp.width = mScreenWidth;
        mLp.height = mHeight;
        mBanner.setLayoutParams(mLp);

    }

    @Override
    protected void onDestroy() {
        // Setting the flag and clearing both handlers stops pending retries from sending requests
        // after the screen is gone.
        super.onDestroy();
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        mHomeGoodsHandler.removeCallbacksAndMessages(null);
    }

    /**
     * click listener
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Each case puts its own event name here; wTEvent adds the shared fields.
        Map<String, String> params = new HashMap<>();
        switch (view.getId()) {
            case R.id.title_btn_back:
                // Same logout sequence as onBackPressed.
                loginOutLogic.sendLoginOut();
                // 同步cookie之前需要先创建CookieSyncManager 接口
                CookieSyncManager.createInstance(this);
                // 判断cookie是否存在
                if (CookieManager.getInstance().hasCookies()) {
                    CookieManager.getInstance().removeAllCookie();
                }
                // 清空有赞登录信息
                if (YouzanSDK.isReady()) {
                    YouzanSDK.userLogout(this);
                }
                // finish() only schedules closing, so the event below is still logged.
                finish();
                params.put("WT.event", "异网首页-返回");
                wTEvent(params);
                break;
            case R.id.fragment_main_title_logo:
                params.put("WT.event", "异网首页-切换用户");
                // The dialog does the logout itself on confirm; this case only opens it and logs
                // the click.
                showChangeUserDia();
                wTEvent(params);
                break;
            case R.id.title_btn_online:
                // Uses the application's online service address when one is set, and otherwise
                // falls back to a fixed page.
                if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
                    JudgeUrlLogic judgeUrlLogic = new JudgeUrlLogic(this);
                    judgeUrlLogic.jumpUrl(MainApplication.getIns().onlineCustomerUrl, "在线客服", " ", true);
                } else {
                    WebViewUtil.jumpWap(this, "在线客服", "http://wap.operator.example/chat.html", true, " ");
                }
                params.put("WT.event", "异网首页-在线客服");
                wTEvent(params);

                break;
        }
    }



    /**
     * Adds the user's number, device id, channel and page fields, then sends the event to the data
     * collector.
     */
    private void wTEvent(Map<String, String> params) {
        try {
            // The number comes from the app login when logged in, else from the cached
            // "myCellPhone" value; with neither, no WT.mobile is added.
            if (MainApplication.getIns().isLogin()) {
                params.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            } else if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))) {
                params.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
            }
            params.put("WT.cid", NetWorkUtil.getImei());
            params.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            params.put("WT.es", "异网首页");
            params.put("WT.ti", "异网首页");
            params.put("WT.plat", "ynapp_hsh");
            // Any exception while gathering fields or sending is caught and ignored, so tracking
            // cannot break the click that called it.
            CalnenixDataCollector.getInstance().onCustomEvent("yiwangshouyeshouye", "click", params);
        } catch (Exception e) {

        }
    }

    /**
     * Anything that is not a List is ignored, and the banner keeps its current data.
     */
    private void onBannerResp(Object mRespData) {
        if (mRespData == null) {
            return;
        }
        if (mRespData instanceof List) {
            List list = (List) mRespData;
            mBanner.updateData(list);
        }
    }

    /**
     * Shows the icon pager only when the response carries icons.
     */
    private void onIconsResp(Object mRespData) {
        if (mRespData == null) {
            return;
        }

        mIconPager.setVisibility(View.VISIBLE);
        List<HomeIcon> list1 = new ArrayList<>();
        List<HomeIcon> list2 = new ArrayList<>();
        List<HomeIcon> listIcons = (List<HomeIcon>) mRespData;
        // Splits the icons at index 4: with 7 icons, the first four go to list1 and the last three
        // to list2.
        for (int i = 0; i < listIcons.size(); i++) {
            HomeIcon homeIcon = listIcons.get(i);
            if (i < 4) {
                list1.add(homeIcon);
            } else if (i >= 4) {
                list2.add(homeIcon);
            }
        }
        System.out.println("data == list = " + list1.size());
        // The 4 passed here matches the split size above.
        mIconPager.updateData(list1, list2, 4);
        mIconPager.play();
        // The pager is given both listeners; each one handles clicks only from its own adapter.
        mIconPager.setItemClickListener(bisListener,bisListener2);
    }

    private AdapterView.OnItemClickListener bisListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Compares adapters by identity, so clicks from the second part are left to
            // bisListener2.
            if (parent.getAdapter() == mBizAdapter) {
                HomeIcon icon = null;
                // The icon stays null when the adapter has no list; the event is then logged with
                // only the shared fields and no jump happens.
                if (mBizAdapter.getListIcons() != null && mBizAdapter.getListIcons().get(position) != null) {
                    icon = mBizAdapter.getListIcons().get(position);
                }
                Map<String, String> params = new HashMap<>();
                if (icon != null) {
                    params.put("WT.event", "异网首页-宫格-" + icon.getName());
                    params.put("WT.click",icon.getWsClick());
                    params.put("WT.bh", "xuanchuan");
                }
                wTEvent(params);
                if (icon != null) {
                    // An icon with this exact name opens the ride SDK page with an empty config
                    // map instead of a URL.
                    if ("滴滴出行".equals(icon.getName())) {
                        HashMap<String, String> configMap = new HashMap<>();
                        DIOpenSDK.showDDPage(ThirdUserActivity.this, configMap);
                    } else {
                        // The last argument is true only when the icon's login flag is the string
                        // "1".
                        mJudgeLogic.jumpUrl(icon.getUrl(), icon.getName(), " ", "1".equals(icon.getLoginFlag()));
                    }
                }
            }
        }
    };
    /**
     * Mirrors bisListener for the second icon part and its adapter.
     */
    private AdapterView.OnItemClickListener bisListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getAdapter() == mBizAdapter2) {
                HomeIcon icon = null;
                if (mBizAdapter2.getListIcons() != null && mBizAdapter2.getListIcons().get(position) != null) {
                    icon = mBizAdapter2.getListIcons().get(position);
                }
                Map<String, String> params = new HashMap<>();
                if (icon != null) {
                    params.put("WT.event", "异网首页-宫格-" + icon.getName());
                    params.put("WT.click",icon.getWsClick());
                    params.put("WT.bh", "xuanchuan");
                }
                wTEvent(params);
                if (icon != null) {
                    if ("滴滴出行".equals(icon.getName())) {
                        HashMap<String, String> configMap = new HashMap<>();
                        DIOpenSDK.showDDPage(ThirdUserActivity.this, configMap);
                    } else {
                        mJudgeLogic.jumpUrl(icon.getUrl(), icon.getName(), " ", "1".equals(icon.getLoginFlag()));
                    }
                }
            }
        }
    };

    /**
     * Clears the floor column first, so a repeated response replaces the floors instead of adding
     * to them.
     */
    private void onFloorResp(Object mRespData) {
        if (mRespData == null) {
            return;
        }
        List<HomeFloor> floorList = (List<HomeFloor>) mRespData;
        mFloorLayout.removeAllViews();
        for (int i = 0; i < floorList.size(); i++) {
            HomeFloor floor = floorList.get(i);
            // Login "1" sets the flag true and "0" sets it false; any other value leaves it as
            // parsed.
            if ("1".equals(floor.getLogin())) {
                floor.setIsParentGOAL(true);
            } else if ("0".equals(floor.getLogin())) {
                floor.setIsParentGOAL(false);
            }
            String styleId = floor.getStyleId();
            // A floor without a style id is skipped; a style id must be numeric text, since
            // Integer.parseInt throws on anything else.
            if (styleId != null) {
                createFloorByStyleId(Integer.parseInt(styleId), floor);
            }
        }
        // Starts the goods request only after all floors exist, because its handler fills the
        // market and CaiYun widgets created here.
        syncHomeGoods(false);
    }

    /**
     * Adds one widget per known style id; an unknown id adds nothing. If a style repeats, the
     * field keeps only the last widget, and only that one gets goods data.
     */
    private void createFloorByStyleId(int id, HomeFloor floor) {
        switch (id) {
            case 42:
                mFourGerPager = new FourGenerationTitlePager(this,
                        floor.getHomeFloors(), floor, mobile);
                mFloorLayout.addView(mFourGerPager);

                break;
            // 挑号
            case 43:
                mChooseNumberWidget = new ChooseNumberWidgetThird(this, floor, mobile);
                mFloorLayout.addView(mChooseNumberWidget);

                break;
            case 36:
                OneImgFourGenerationWidgetThird oneImgFourGenerationWidget = new OneImgFourGenerationWidgetThird(
                        this, floor, mobile);
                mFloorLayout.addView(oneImgFourGenerationWidget);

                break;
            case 44:
                OneImgFiveGenerationWidgetThird oneImgFiveGenerationWidget = new OneImgFiveGenerationWidgetThird(
                        this, floor, mobile);
                mFloorLayout.addView(oneImgFiveGenerationWidget);

                break;

            case 38:
                // 手机超市
                mMobileMarket = new HomeFloorMobileMarketNewThird(this, floor, mobile);
                mFloorLayout.addView(mMobileMarket);
                // Hidden until mHomeGoodsHandler has product data for it.
                mMobileMarket.setVisibility(View.GONE);
                break;
            case 39:
                // 彩云云盘
                mCaiyunWidget1 = new HomeFloorCaiYunNewThird(this, mobile);
                mFloorLayout.addView(mCaiyunWidget1);
                mCaiyunWidget1.setVisibility(View.GONE);
                break;
            case 41:
                // 彩云云盘
                mCaiyunWidget2 = new HomeFloorCaiYunNewThird(this, mobile);
                mFloorLayout.addView(mCaiyunWidget2);
                mCaiyunWidget2.setVisibility(View.GONE);
                break;

            case 45:
                OneImg2GenerationWidget oneImg2GenerationWidget = new OneImg2GenerationWidget(this, floor, mobile);
                mFloorLayout.addView(oneImg2GenerationWidget);
                break;
        }

    }

    /**
     * The scroll callbacks are left empty, so scrolling changes nothing on this screen.
     */
    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollEnd() {

    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int l, int t, int oldL,
                                int oldT) {
    }

    /**
     * Posts to /homeNew with method remoteHomeData; the replace turns the node name into
     * response_node before sending.
     */
    private void syncHomeGoods(boolean isDebug) {
        String jsonParams = ("jsonParam="
                + "[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"remoteHomeData\"},\"dynamicDataNodeName\":\"home_node\"}]")
                .replace("home_node", "response_node");
        Resolver<ResolveSignEntity<HomeProductBean>> mReso = new Resolver<ResolveSignEntity<HomeProductBean>>(
                mHomeGoodsHandler, new TypeToken<ResolveSignEntity<HomeProductBean>>() {
        }, true);
        // Passes 15 * 60 * 1000 = 900000 and the isDebug flag to postMyServer along with the
        // resolver that posts to mHomeGoodsHandler.
        HttpRequestClient
                .postMyServer(this, jsonParams,15 * 60 * 1000, isDebug, mReso);

    }

    /**
     * The field initializer runs before loadData reads the number, so showChangeUserDia resets the
     * message text before each show.
     */
    private DialogUtil.DialogParams changeUserparams = new DialogUtil.DialogParams(
            "尊敬的用户，您当前登录的账号为" + mobile + "，确定要切换其它账号登录吗？", "取消", "确定",
            "提示");

    // 切换用户弹出框
    private void showChangeUserDia() {
        // Confirm runs the same logout sequence as the back paths, then dismisses the dialog
        // before finishing.
        changeUserparams.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出登录
                loginOutLogic.sendLoginOut();
                // 同步cookie之前需要先创建CookieSyncManager 接口
                CookieSyncManager.createInstance(ThirdUserActivity.this);
                // 判断cookie是否存在
                if (CookieManager.getInstance().hasCookies()) {
                    CookieManager.getInstance().removeAllCookie();
                }
                // 清空有赞登录信息
                if (YouzanSDK.isReady()) {
                    YouzanSDK.userLogout(ThirdUserActivity.this);
                }
                changeUserparams.dismiss();
                finish();

            }

        });
        changeUserparams.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeUserparams.dismiss();
            }

        });

        // Rebuilds the message with the current number, read in loadData.
        changeUserparams.setMsg("尊敬的用户，您当前登录的账号为" + mobile + "，确定要切换其它账号登录吗？");

        DialogUtil.showChangeUserDialog(this, changeUserparams);
    }

    private void sendKeFu() {
        // Posts a behaviour record to /pub with method addUBehavior; the reply goes to
        // mOnlinePageHandler.
        String jsonParams = ("jsonParam="
                + "[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addUBehavior\",\"name\":\"@1\",\"url\":\"@2\",\"type\":\"1\",\"stopTime\":\"55\",\"viewTime\":\"55\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]");
        jsonParams = HttpUtils.replace(jsonParams, "异网首页", "");
        HttpRequestClient.postMyServer(this, jsonParams, new OnlinePagerInfoResolver(
                mOnlinePageHandler));

    }

    /**
     * Every result code listed here, success or failure, leads to the same online service jump, so
     * the page opens whatever the behaviour request returns.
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
                    // Same choice as the online button: the application's address when set, else
                    // the fixed page.
                    if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
                        JudgeUrlLogic judgeUrlLogic = new JudgeUrlLogic(ThirdUserActivity.this);
                        judgeUrlLogic.jumpUrl(MainApplication.getIns().onlineCustomerUrl, "在线客服", " ", true);
                    } else {
                        WebViewUtil.jumpWap(ThirdUserActivity.this, "在线客服", "http://wap.operator.example/chat.html", true, " ");
                    }
                    break;
            }
        }
    };

}
