/*
 * Shows a home screen built from one server request: the parsed reply fills a rotating banner, an
 * icon grid, a list of floor cards and an optional second banner. onCreate binds the views, wires
 * the listeners and attaches empty adapters before it requests data, because the response handler
 * writes straight into those adapters. Replies arrive on mHandler; a failure or timeout posts the
 * same request again. Pressing back, tapping the title back button or confirming the switch-user
 * dialog each runs the same sign-out steps: a server logout, a cookie wipe, a Youzan logout, then
 * finish. Clicks also send a tracking event through wTEvent.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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
import com.valvalio.ech.woxin.model.BannerEntity;
import com.valvalio.ech.woxin.model.HomeBean2;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.model.HomeIcon;
import com.valvalio.ech.woxin.model.MyIconsBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeIcon;
import com.valvalio.ech.woxin.ui.fragments.adapter.HomeFloorCardAdapter;
import com.valvalio.ech.woxin.ui.parse.OnlinePagerInfoResolver;
import com.valvalio.ech.woxin.ui.widget.HomeADBannerThird2;
import com.valvalio.ech.woxin.ui.widget.MaxGridView;
import com.valvalio.ech.woxin.ui.widget.MaxListView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.ImageLoadUtil;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.google.gson.reflect.TypeToken;
import com.sdu.didi.openapi.DIOpenSDK;
import com.calnenix.mobile.analytics.CalnenixDataCollector;
import com.youzan.androidsdk.YouzanSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdUserActivityNew extends BaseActivity implements View.OnClickListener, ScrollViewTouchListener {

    /**
     * Phone number read from the launching intent's "mobile" extra in loadData; it stays null if
     * the extra is absent, and it drives the greeting and the switch-user message.
     */
    private String mobile;

    /**
     * Adapter for the icon grid; bisListener compares the clicked grid's adapter against this
     * instance to decide whether to handle the click.
     */
    private AdapterHomeIcon mBizAdapter;
    /**
     * Opens a target URL with a title and a login-required flag; it is shared by the icon grid,
     * the second banner and the floor card adapter.
     */
    private JudgeUrlLogic mJudgeLogic;

    private ScrollView mPullLayout;
    private RelativeLayout mTitleLayout;
    private ImageView mStarImgView;
    private TextView mPhoneNumTxtView;

    private MaxGridView mIconPager;
    private LinearLayout mFloorLayout;
    private UiLoadingAnimationLayout mLoadingRl;

    private RelativeLayout mTitleContainer;
    private ImageButton mTitleBackImb;
    private TextView mTitleTxt;
    private ImageButton mTitleOnlineImb;

    private FrameLayout flChuchuangContainer;
    private HomeADBannerThird2 banner;
    private ImageView ivCellBanner;
    private FrameLayout flCainixihuan;
    private MaxListView maxlist;
    private HomeFloorCardAdapter homeFloorCardAdapter;
    private LoginOutLogic loginOutLogic;

    private MaxGridView floorsContentGv;
    private ImageView ivBlure;

    /**
     * Runs on the thread that built the activity, so the view updates in the success case are made
     * on the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // home page data received
                case Resolver.RESPONSE_SUCCESS_CODE:
                    // Loading finishes on any success code, even when the body is null and nothing
                    // is filled in.
                    mLoadingRl.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
                    if (msg.obj != null) {
                        HomeBean2 mHomeBean = (HomeBean2) msg.obj;
                        onBannerResp(mHomeBean.getHomeBannerList());
                        onIconsResp(mHomeBean.getHomeIcons());
                        onFloorResp(mHomeBean.getHomeFloorList());
                        // Reads msg.obj again instead of using mHomeBean; both refer to the same
                        // object.
                        onSecondBannerResp(((HomeBean2) msg.obj).getSecondBanner());
                    }
                    break;
                // request the home page data again
                case Resolver.RESPONSE_FAIL_CODE:
                case HttpJsonResolver.NET_TIME_OUT:
                    // There is no retry counter, so the request keeps being re-sent until a
                    // success code arrives; the loading state stays LOADING meanwhile.
                    reqData();
                    break;

            }

        }

    };

    /**
     * Must run after initView, because mIconPager and maxlist are null before it; the floor
     * adapter gets mJudgeLogic, so that field must already be set.
     */
    private void setData() {
        homeFloorCardAdapter = new HomeFloorCardAdapter(this, mJudgeLogic);
        mBizAdapter = new AdapterHomeIcon(this);
        mIconPager.setAdapter(mBizAdapter);
        maxlist.setAdapter(homeFloorCardAdapter);
    }

    @Override
    public void onBackPressed() {
        // The same logout sequence is used by the back button and the switch-user confirm; keep
        // all three in step when changing it.
        loginOutLogic.sendLoginOut();
        // createInstance is called before CookieManager is used, which older Android versions need
        // for cookie syncing.
        CookieSyncManager.createInstance(ThirdUserActivityNew.this);
        if (CookieManager.getInstance().hasCookies()) {
            CookieManager.getInstance().removeAllCookie();
        }

        if (YouzanSDK.isReady()) {
            YouzanSDK.userLogout(ThirdUserActivityNew.this);
        }
        finish();
    }

    /**
     * On a failed check the grid keeps whatever icons it already had; nothing is cleared.
     */
    private void onIconsResp(List<HomeIcon> listIcons) {
        if (!Util.checkAssertNotNull(listIcons)) {
            return;
        }
        mBizAdapter.setListIcons(listIcons);
    }

    /**
     * The second banner is hidden when the check fails and shown when it passes. Its click opens
     * the banner URL, asking for login only when the login flag is "1", then reports the click.
     */
    private void onSecondBannerResp(final MyIconsBean secondBanner) {
        if (!Util.checkAssertNotNull(secondBanner)) {
            ivCellBanner.setVisibility(View.GONE);
            return;
        }

        ivCellBanner.setVisibility(View.VISIBLE);
        ImageLoadUtil.loadImage(ivCellBanner, secondBanner.getImage());
        // The listener is replaced on every successful response, so it always captures the latest
        // secondBanner.
        ivCellBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mJudgeLogic.jumpUrl(secondBanner.getUrl(), secondBanner.getName(), " ", "1".equals(secondBanner.getLoginFlag()));
                Map<String, String> map = new HashMap<>();
                map.put("WT.event", "楼层-副banner-" + secondBanner.getName());
                map.put("WT.js", "副banner-1");
                map.put("WT.click", secondBanner.getWsClick());
                map.put("WT.bh", "xuanchuan");
                wTEvent(map);
            }
        });
    }

    /**
     * Order matters: mJudgeLogic is used in setData, and views must be bound before listeners and
     * adapters. loginOutLogic is created last, so it is null until onCreate has finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_user_activity_layout_new);
        mJudgeLogic = new JudgeUrlLogic(this);
        initView();
        initListener();
        setData();
        loadData();
        loginOutLogic = new LoginOutLogic(new Handler(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner plays only while the activity is resumed and stops again in onStop.
        banner.play();
        // Runs on every resume; before loadData sets mobile on the first pass, the login prompt
        // text is shown.
        showMobileNumber();

    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stopPlay();
    }

    /**
     * A non-empty mobile gives a greeting that starts with the number; null or an empty string
     * gives the login prompt.
     */
    private void showMobileNumber() {
        if (!TextUtils.isEmpty(mobile)) {
            mPhoneNumTxtView.setText(mobile + ",云南移动欢迎您!");
        } else {
            mPhoneNumTxtView.setText("点击登录云南移动和生活");
        }
    }

    private void loadData() {
        // Reads mobile before the request, so showMobileNumber in onResume, which runs after
        // onCreate, sees it.
        mobile = getIntent().getStringExtra("mobile");
        mLoadingRl.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
        reqData();
    }

    /**
     * The request body is a fixed JSON parameter naming the home endpoint and method. Resolver
     * parses the reply into ResolveSignEntity<HomeBean2> and posts a result code to mHandler.
     */
    private void reqData() {
        HttpRequestClient.postMyServer(this,
                "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"ouHomeE\"},\"dynamicDataNodeName\":\"response_node\"}]",
                new Resolver(mHandler, new TypeToken<ResolveSignEntity<HomeBean2>>() {
                }, true));

    }

    /**
     * Only the logo, back and online buttons go through onClick; grid item clicks go to
     * bisListener.
     */
    private void initListener() {
        mStarImgView.setOnClickListener(this);
        mTitleBackImb.setOnClickListener(this);
        mTitleOnlineImb.setOnClickListener(this);
        mIconPager.setOnItemClickListener(bisListener);
    }

    private void initView() {
        mPullLayout = (ScrollView) findViewById(R.id.fragment_main_pull_layout);

        mTitleLayout = (RelativeLayout) findViewById(R.id.third_user_title_layout);
        // Sets full opacity (255) on the title background before any scroll.
        mTitleLayout.getBackground().setAlpha(255);

        mStarImgView = (ImageView) findViewById(R.id.fragment_main_title_logo);
        mPhoneNumTxtView = (TextView) findViewById(R.id.fragment_main_phone_num);

        mFloorLayout = (LinearLayout) findViewById(R.id.floor_layout);
        mLoadingRl = (UiLoadingAnimationLayout) findViewById(R.id.home_loading_rl);

        mTitleContainer = (RelativeLayout) findViewById(R.id.third_user_title);
        mTitleBackImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_back);
        mTitleTxt = (TextView) mTitleContainer.findViewById(R.id.title);
        mTitleOnlineImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_online);
        mTitleTxt.setText("云南移动");
        // Views below are looked up from the window's root view, so they can be found anywhere in
        // the inflated layout.
        View root = this.getWindow().getDecorView().getRootView();
        flChuchuangContainer = (FrameLayout) root.findViewById(R.id.fl_chuchuang_container);
        banner = (HomeADBannerThird2) root.findViewById(R.id.banner);
        ivCellBanner = (ImageView) root.findViewById(R.id.iv_cell_banner);
        flCainixihuan = (FrameLayout) root.findViewById(R.id.fl_cainixihuan);
        maxlist = (MaxListView) root.findViewById(R.id.maxlist);

        banner = (HomeADBannerThird2) root.findViewById(R.id.banner);
        ivCellBanner = (ImageView) root.findViewById(R.id.iv_cell_banner);
        floorsContentGv = (MaxGridView) root.findViewById(R.id.floors_content_gv);

        // This rebinds mTitleLayout, mStarImgView, mPhoneNumTxtView and mLoadingRl found earlier;
        // the later lookup is the one that stays in the field.
        mTitleLayout = (RelativeLayout) root.findViewById(R.id.fragment_main_title_layout);
        mStarImgView = (ImageView) root.findViewById(R.id.fragment_main_title_logo);
        mPhoneNumTxtView = (TextView) root.findViewById(R.id.fragment_main_phone_num);

        mLoadingRl = (UiLoadingAnimationLayout) root.findViewById(R.id.home_loading_rl);
        mIconPager = (MaxGridView) root.findViewById(R.id.icon_pager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollEnd() {

    }

    @Override
    public void onScrollChanged(ScrollView v, int l, int t, int oldl, int oldt) {
    }

    /**
     * Each branch fills map with its own event name, then wTEvent adds the shared fields and sends
     * it.
     */
    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.fragment_main_title_logo://切换用户
                map.put("WT.event", "异网首页-切换用户");
                showChangeUserDia();
                wTEvent(map);
                break;
            case R.id.title_btn_back://last page
                loginOutLogic.sendLoginOut();
                CookieSyncManager.createInstance(ThirdUserActivityNew.this);
                if (CookieManager.getInstance().hasCookies()) {
                    CookieManager.getInstance().removeAllCookie();
                }

                if (YouzanSDK.isReady()) {
                    YouzanSDK.userLogout(ThirdUserActivityNew.this);
                }
                // finish() is called before the tracking event is sent; the event still goes out
                // because finish does not stop the running method.
                finish();

                map.put("WT.event", "异网首页-返回");
                wTEvent(map);
                break;
            case R.id.title_btn_online://在线客服
                // A non-empty online customer URL from the application opens through JudgeUrlLogic
                // with login required; otherwise a fixed web page opens through WebViewUtil.
                if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
                    new JudgeUrlLogic(this).jumpUrl(MainApplication.getIns().onlineCustomerUrl,"在线客服"," ",true);
                } else {
                    WebViewUtil.jumpWap(this, "在线客服", "http://wap.support.example/chat.html", true, " ");
                }
                map.put("WT.event", "异网首页-在线客服");
                wTEvent(map);
                break;
        }
    }

    /**
     * Adds the user's number when logged in, otherwise the cached "myCellPhone" if present, then
     * the device id, channel metadata and fixed page and platform fields, and sends the map as a
     * "click" event. Any exception is swallowed, so a tracking failure never breaks the click that
     * caused it.
     */
    private void wTEvent(Map<String, String> map) {
        try {
            if (MainApplication.getIns().isLogin()) {
                map.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            } else if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))) {
                map.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
            }
            map.put("WT.cid", NetWorkUtil.getImei());
            map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(),
                    "BaiduMobAd_CHANNEL"));
            map.put("WT.es", "异网首页");
            map.put("WT.ti", "异网首页");
            map.put("WT.plat", "ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent("yiwangshouyeshouye", "click", map);
        } catch (Exception e) {
        }
    }

    /**
     * When the check fails the banner keeps its previous data.
     */
    private void onBannerResp(List<BannerEntity> hbeanList) {
        if (!Util.checkAssertNotNull(hbeanList)) {
            return;
        }
        banner.updateData(hbeanList);
    }

    /**
     * A failed check hides the floor list; a passing one shows it and hands the floors to the card
     * adapter.
     */
    private void onFloorResp(List<HomeFloor> hbeanList) {
        if (!Util.checkAssertNotNull(hbeanList)) {
            maxlist.setVisibility(View.GONE);
            return;
        }
        maxlist.setVisibility(View.VISIBLE);
        homeFloorCardAdapter.setDataSource(hbeanList);
    }

    /**
     * Handles icon grid taps: it looks up the icon at the tapped position, reports it, then opens
     * it.
     */
    private AdapterView.OnItemClickListener bisListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long id) {

            if (adapterView.getAdapter() == mBizAdapter) {
                HomeIcon icons = null;
                // Leaves icons null when the list or the entry is null; the event is then sent
                // with only the shared fields and no page is opened.
                if (mBizAdapter.getListIcons() != null && mBizAdapter.getListIcons().get(position) != null)
                    icons = mBizAdapter.getListIcons().get(position);

                Map<String, String> map = new HashMap<>();
                if (icons != null) {
                    map.put("WT.event", "异网首页-宫格-" + icons.getName());
                    map.put("WT.click", icons.getWsClick());
                    map.put("WT.bh", "xuanchuan");
                    // Slot labels are 1-based: a tap at position 0 is reported as slot 1.
                    map.put("WT.js", "宫格-" + (position + 1));
                }
                wTEvent(map);
                if (icons != null) {
                    // The icon with this exact name opens the DiDi SDK page with an empty
                    // parameter map; every other icon opens its URL, requiring login only when its
                    // login flag is "1".
                    if ("滴滴出行".equals(icons.getName())) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        DIOpenSDK.showDDPage(ThirdUserActivityNew.this, params);
                    } else {
                        mJudgeLogic.jumpUrl(icons.getUrl(), icons.getName(), " ", "1".equals(icons.getLoginFlag()));
                    }
                }
            }
        }
    };

    /**
     * Built when the activity is constructed, before loadData sets mobile, so its message is set
     * again in showChangeUserDia.
     */
    private DialogUtil.DialogParams changeUserparams = new DialogUtil.DialogParams("尊敬的用户，您当前登录的账号为" + mobile + "，确定要切换其它账号登录吗？", "取消", "确定", "提示");

    /**
     * Sets the listeners again on each show: confirm runs the sign-out steps, dismisses the dialog
     * and finishes; cancel only dismisses it.
     */
    private void showChangeUserDia() {
        changeUserparams.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOutLogic.sendLoginOut();
                CookieSyncManager.createInstance(ThirdUserActivityNew.this);
                if (CookieManager.getInstance().hasCookies()) {
                    CookieManager.getInstance().removeAllCookie();
                }

                if (YouzanSDK.isReady()) {
                    YouzanSDK.userLogout(ThirdUserActivityNew.this);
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

        // Rebuilds the message with the current mobile, which replaces the one built at field
        // setup.
        changeUserparams.setMsg("尊敬的用户，您当前登录的账号为" + mobile + "，确定要切换其它账号登录吗？");
        DialogUtil.showChangeUserDialog(this, changeUserparams);
    }

    private void sendKeFu() {
        String jsonstr = HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addUBehavior\",\"name\":\"@1\",\"url\":\"@2\",\"type\":\"1\",\"stopTime\":\"55\",\"viewTime\":\"55\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]", "异网首页", "");
        HttpRequestClient.postMyServer(this, jsonstr, new OnlinePagerInfoResolver(mOnlinePageHandler));
    }

    /**
     * Each listed outcome opens the online customer page in the same way, so the page opens
     * whether the behaviour report succeeded, failed or timed out.
     */
    Handler mOnlinePageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // behaviour report finished, open the online customer service page
                case OnlinePagerInfoResolver.RESP_FAILURE:
                case OnlinePagerInfoResolver.RESP_SUCCESS:
                case HttpJsonResolver.NET_ERR:
                case HttpJsonResolver.NET_TIME_OUT:
                    if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
                        new JudgeUrlLogic(ThirdUserActivityNew.this).jumpUrl(MainApplication.getIns().onlineCustomerUrl, "在线客服", " ", true);
                    } else {
                        WebViewUtil.jumpWap(ThirdUserActivityNew.this, "在线客服", "http://wap.support.example/chat.html", true, " ");
                    }
                    break;
            }
        }
    };
}
