package com.valvalio.ech.woxin.ui.fragments;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.listener.ScrollViewTouchListener;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloatWindowBean;
import com.valvalio.ech.woxin.model.HomeBean2;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.model.MyIconsBean;
import com.valvalio.ech.woxin.ui.adapter.AdatperBanner;
import com.valvalio.ech.woxin.ui.adapter.HomeBGViewPagerAdapter;
import com.valvalio.ech.woxin.ui.widget.HomeADBanner2;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.DashBoardWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.Window22FuGenerationWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.WindowFourLineGenerationWidget;
import com.valvalio.ech.woxin.utils.ImageLoadUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
import com.lannovo.MailSdkEntry;
import com.lannovo.login.IEmailAccountLoginListener;
import com.lannovo.login.LoginData;
import com.lannovo.view.EmailEntView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Home tab fragment. Home data arrives either fresh (handleHome) or from cache (handleCache), and
 * both apply it with the same section-by-section calls. Only fresh data stores homeBean, sets
 * mShowBannerMeter, and applies the background images and float window.
 */
public class FragmentMainNew extends BaseFragment implements View.OnClickListener, ILoginRefreshFragment, AdatperBanner.OnPageListener, ScrollViewTouchListener {
    private View mRootView;

    private FrameLayout flChuchuangContainer, flCainixihuan;
    private ImageView foldBanner, ivVoiceAssis, fragmentMainVoiceImg;
    private ImageView ivCellBanner;
    private HomeADBanner2 banner;
    private EmailEntView emailView;
    private AuthnHelper mAuthnHelper;
    private UiLoadingAnimationLayout mLoadingRl;
    private DashBoardWidget dashBoardWidget;
    private WindowFourLineGenerationWidget mMainChuChuan;
    private Window22FuGenerationWidget mFuChuChuan;
    private FloatWindowBean mFloatWindowBeanNew;
    private JudgeUrlLogic mJudgeLogic;
    private HomeBean2 homeBean;
    private String mDashBoardPosition;
    /**
     * Compared case-insensitively with "ON" and "OFF". Fresh home data sets it to "OFF" when the
     * banner meter value fails the non-null check. Cached data never changes it.
     */
    private String mShowBannerMeter;
    private String mHomeEmailOn;
    private String boardBlureImg;
    private String userTag;
    private FloatWindowBean mSearchVoiceBean;

    HomeBGViewPagerAdapter mHomeBGViewPageradapter;

    /**
     * 彩奶info集合
     */
    private List<String> mBizRecommendContentList = new ArrayList<String>();

    /**
     * 缓存数据句柄
     */
    private Handler mCacheHandler = new Handler() {
        // Only messages without a Runnable reach here. Runnables posted to this handler still run
        // normally because dispatchMessage is left as is, such as the delayed banner and dashboard
        // steps in onResume.
        @Override
        public void handleMessage(Message msg) {
            handleCache(msg);
        }
    };

    /**
     * 播放通知句柄
     */
    private Handler mNoticeHandler = new Handler() {
        // Overriding dispatchMessage instead of handleMessage sends every message to handleNotice,
        // including any posted Runnable. A Runnable posted to this handler is therefore never run.
        @Override
        public void dispatchMessage(Message msg) {
            handleNotice(msg);
        }
    };

    /**
     * 处理首页数据
     * @param msg
     */
    private void handleHome(Message msg) {
        // 请求成功
        switch (msg.what) {
            // Fresh home data. mHomeEmailOn set here is what hySSOLogin later checks.
            case 18:

                if (msg.obj != null) {
                    HomeBean2 homeBeanDate = (HomeBean2) msg.obj;
                    homeBean = homeBeanDate;
                    userTag=homeBeanDate.getUserTag();

                    setUsuallyUrl(homeBeanDate.getProtoenesisUrl());
                    if (!Util.checkAssertNotNull(homeBeanDate.getHomeBannerMeter())) {
                        mShowBannerMeter = "OFF";
                    } else {
                        mShowBannerMeter = homeBeanDate.getHomeBannerMeter();
                    }
                    setupVoice(homeBeanDate.getSearchVoiceBean());
                    onWelcomeResp(homeBeanDate.getWelcomeBeanList());
                    mDashBoardPosition = homeBeanDate.getBannerMeterPlaceNum();
                    onBannerResp(homeBeanDate.getHomeBannerList(), homeBeanDate.getHomeTopBanner());
                    onIconsResp(homeBeanDate.getHomeIcons());
                    onFoldBannerResp(homeBeanDate.getFlodingBanner());
                    onSecondBannerResp(homeBeanDate.getSecondBanner());
                    mHomeEmailOn = homeBeanDate.getHomeEmail();//139邮箱开关
                    onFloorResp(homeBeanDate.getHomeFloorList(), true);//正常加载楼层
                    onChuchuangResp(homeBeanDate.getWindowFloor(), homeBeanDate.getWindowSecondFloor());
                    onBottomResp(homeBeanDate.getHomeFooter());
                    onDropDownGuangGResp(homeBeanDate.getDropDownBean());
                    onTipResp(homeBeanDate.getNoticeTip());
                    onHomeBackImg(homeBeanDate.getHomeBackImageBean());
                    onFloatWindow(homeBeanDate.getFloatWindowBean());
                    onHintResp(homeBeanDate.getSerachTip());


                    //UI加载
                    mLoadingRl.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);

                    // A nonzero mOpenTime means the first home load has not been reported yet. It
                    // is cleared after use, so the load time is sent only once. For example,
                    // mOpenTime 10000 and a current time of 12500 give WT.nv "2500".
                    if (MainApplication.getIns().mOpenTime != 0) {
                        Map<String, String> wtEvent = new HashMap<>();
                        wtEvent.put("WT.event", "首页加载");
                        wtEvent.put("WT.si_x", "99");
                        wtEvent.put("WT.bh", "denglu");

                        long spentTime = System.currentTimeMillis() - MainApplication.getIns().mOpenTime;
                        MainApplication.getIns().mOpenTime = 0;
                        wtEvent.put("WT.nv", String.valueOf(spentTime));
                        wTEvent(wtEvent);
                    }
                }
                break;
            // Codes 72, 88888 and 99999 all retry the home request after 2 s. Every failed reply
            // schedules another retry, so repeated failures keep retrying every 2 s. Only 72
            // reports the failed load, with WT.si_x "-99" and no WT.nv.
            case 72:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncHomeRequest(true);
                    }
                }, 2000);
                // The open time is cleared here, so a later successful load sends no load-time
                // event.
                if (MainApplication.getIns().mOpenTime != 0) {
                    MainApplication.getIns().mOpenTime = 0;
                    Map<String, String> wtEvent = new HashMap<>();
                    wtEvent.put("WT.event", "首页加载");
                    wtEvent.put("WT.si_x", "-99");
                    wtEvent.put("WT.bh", "denglu");
                    wTEvent(wtEvent);
                }
                break;
            case 88888:
                if (MainApplication.getIns().mOpenTime != 0) {
                    MainApplication.getIns().mOpenTime = 0;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncHomeRequest(true);
                    }
                }, 2000);
                break;
            case 99999:
                if (MainApplication.getIns().mOpenTime != 0) {
                    MainApplication.getIns().mOpenTime = 0;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncHomeRequest(true);
                    }
                }, 2000);
                break;
        }
    }

    /**
     * 浮窗图标获取
     *
     * @param floatWindowBean
     */
    private void onFloatWindow(FloatWindowBean floatWindowBean) {
        // The bean is stored even when it fails the check, so mFloatWindowBeanNew always holds the
        // value from the latest fresh home data.
        if (!Util.checkAssertNotNull(floatWindowBean)) {
            // 首页配置文件无浮窗图标
            mFloatWindowBeanNew = floatWindowBean;
            showFloatIcon(false, null);
        } else {
            mFloatWindowBeanNew = floatWindowBean;
            showFloatIcon(true, floatWindowBean);
        }
    }

    /**
     * floatWindowBean is read only when show is true. Callers pass null when hiding.
     */
    private void showFloatIcon(boolean show, FloatWindowBean floatWindowBean) {
        if (!show) {
            // 隐藏浮窗图标
            ivVoiceAssis.setVisibility(View.GONE);
        } else {
            // 显示浮窗图标
            ivVoiceAssis.setVisibility(View.VISIBLE);
            // 加载浮窗图标
            ImageLoadUtil.loadImage(ivVoiceAssis, floatWindowBean.getImage());
        }
    }

    private void onHomeBackImg(final HomeBean2.HomeBackImageBeanBean backImageBeanBean) {
        if (!Util.checkAssertNotNull(backImageBeanBean)) {
            // 配置文件没有返回背景图片配置
            return;
        } else {
            // A configured banner background image hides the background pager. INVISIBLE keeps its
            // layout space.
            if (Util.checkAssertNotNull(backImageBeanBean.getBanner())) {
                mRootView.findViewById(R.id.vp_bg).setVisibility(View.INVISIBLE);
            } else {
                mRootView.findViewById(R.id.vp_bg).setVisibility(View.VISIBLE);
            }
            // When no board image is configured, boardBlureImg and the banner head background keep
            // their previous values.
            if (Util.checkAssertNotNull(backImageBeanBean.getBoard())) {
                boardBlureImg = backImageBeanBean.getBoard();
                banner.setHearViewBg(boardBlureImg);
            }

            ImageLoadUtil.loadImage((ImageView) mRootView.findViewById(R.id.iv_bg_head), backImageBeanBean.getBanner());
            ImageLoadUtil.loadImage((ImageView) mRootView.findViewById(R.id.iv_bg_fold_banner), backImageBeanBean.getFloding());
            ImageLoadUtil.loadImage((ImageView) mRootView.findViewById(R.id.iv_bg_icon_pager), backImageBeanBean.getIcon());
            ImageLoadUtil.loadImage((ImageView) mRootView.findViewById(R.id.iv_bg_second_banner), backImageBeanBean.getSecondBanner());
            ImageLoadUtil.loadImage((ImageView) mRootView.findViewById(R.id.iv_bg_chuchuang), backImageBeanBean.getWindow());
            dashBoardWidget.setUpBg(backImageBeanBean.getLogin(), backImageBeanBean.getNologin());
        }
    }


    private void setupVoice(FloatWindowBean searchVoiceBean) {
        mSearchVoiceBean = searchVoiceBean;
        // Checks only for null, unlike the other sections. The bean is stored either way.
        if (searchVoiceBean != null) {
            fragmentMainVoiceImg.setVisibility(View.VISIBLE);
            ImageLoadUtil.loadImage(fragmentMainVoiceImg, searchVoiceBean.getImage());
        } else {
            fragmentMainVoiceImg.setVisibility(View.GONE);
        }
    }

    private void onChuchuangResp(HomeFloor windowFloor, HomeFloor windowSecondFloor) {
        if (!Util.checkAssertNotNull(windowFloor) && !Util.checkAssertNotNull(windowSecondFloor)) {
            // 隐藏楼层
            flChuchuangContainer.setVisibility(View.GONE);
        } else {
            // Each window widget is only ever made visible here, never hidden. A widget shown by
            // earlier data stays visible if new data lacks its floors. The container is shown when
            // either floor passes the check, even if neither has floors.
            if (Util.checkAssertNotNull(windowFloor)) {
                if (Util.checkAssertNotNull(windowFloor.getHomeFloors())) {
                    mMainChuChuan.setVisibility(View.VISIBLE);
                    mMainChuChuan.setData(windowFloor);
                }
            }
            if (Util.checkAssertNotNull(windowSecondFloor)) {
                if (Util.checkAssertNotNull(windowSecondFloor.getHomeFloors())) {
                    mFuChuChuan.setVisibility(View.VISIBLE);
                    mFuChuChuan.setData(windowSecondFloor);
                }
            }


            flChuchuangContainer.setVisibility(View.VISIBLE);
        }
    }

    private void onSecondBannerResp(final MyIconsBean iconsBean) {
        if (!Util.checkAssertNotNull(iconsBean)) {
            mRootView.findViewById(R.id.fl_second_banner).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.fl_second_banner).setVisibility(View.VISIBLE);
            ImageLoadUtil.loadImage(ivCellBanner, iconsBean.getImage(), R.drawable.second_banner_default);
            // The click listener is replaced on every call and captures the bean of that call. The
            // last argument to jumpUrl is true only when loginFlag is exactly "1".
            ivCellBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mJudgeLogic.jumpUrl(iconsBean.getUrl(), iconsBean.getName(),
                            " ", "1".equals(iconsBean.getLoginFlag()));

                    Map<String, String> tiemCountEvent = new HashMap<>();
                    tiemCountEvent.put("WT.event", "楼层-副banner-" + iconsBean.getName());
                    tiemCountEvent.put("WT.js", "副banner-1");
                    tiemCountEvent.put("WT.click", iconsBean.getWsClick());
                    tiemCountEvent.put("WT.bh", "xuanchuan");
                    wTEvent(tiemCountEvent);
                }
            });
        }
    }

    private void onFoldBannerResp(final MyIconsBean iconsBean) {
        if (!Util.checkAssertNotNull(iconsBean)) {
            mRootView.findViewById(R.id.fl_fold_banner).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.fl_fold_banner).setVisibility(View.VISIBLE);
            ImageLoadUtil.loadImage(foldBanner, iconsBean.getImage(), R.drawable.second_banner_default);
            // As with the second banner, the listener is replaced per call. The last argument to
            // jumpUrl is true only when loginFlag is exactly "1".
            foldBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mJudgeLogic.jumpUrl(iconsBean.getUrl(), iconsBean.getName(),
                            " ", "1".equals(iconsBean.getLoginFlag()));

                    Map<String, String> tiemCountEvent = new HashMap<>();
                    tiemCountEvent.put("WT.event", "楼层-折叠楼层-" + iconsBean.getName());
                    tiemCountEvent.put("WT.js", "折叠楼层-1");
                    tiemCountEvent.put("WT.click", iconsBean.getWsClick());
                    tiemCountEvent.put("WT.bh", "xuanchuan");
                    wTEvent(tiemCountEvent);
                }
            });
        }
    }

    /**
     * 处理缓存的首页数据
     */
    private void handleCache(Message msg) {
        // Cached home data. Unlike handleHome, it skips the background images and float window,
        // and leaves homeBean and mShowBannerMeter untouched.
        switch (msg.what) {
            case 18:
                if (msg.obj != null) {
                    HomeBean2 homeBeanDate = (HomeBean2) msg.obj;
                    userTag=homeBeanDate.getUserTag();
                    setUsuallyUrl(homeBeanDate.getProtoenesisUrl());
                    setupVoice(homeBeanDate.getSearchVoiceBean());
                    onWelcomeResp(homeBeanDate.getWelcomeBeanList());
                    mDashBoardPosition = homeBeanDate.getBannerMeterPlaceNum();
                    onBannerResp(homeBeanDate.getHomeBannerList(), homeBeanDate.getHomeTopBanner());
                    onIconsResp(homeBeanDate.getHomeIcons());
                    onFoldBannerResp(homeBeanDate.getFlodingBanner());
                    onSecondBannerResp(homeBeanDate.getSecondBanner());
                    mHomeEmailOn = homeBeanDate.getHomeEmail();//139邮箱开关
                    onFloorResp(homeBeanDate.getHomeFloorList(), false);
                    onChuchuangResp(homeBeanDate.getWindowFloor(), homeBeanDate.getWindowSecondFloor());
                    onBottomResp(homeBeanDate.getHomeFooter());
                    onDropDownGuangGResp(homeBeanDate.getDropDownBean());
                    onTipResp(homeBeanDate.getNoticeTip());
                    onHintResp(homeBeanDate.getSerachTip());
                    mLoadingRl.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);

                    if (MainApplication.getIns().mOpenTime != 0) {
                        Map<String, String> wtEvent = new HashMap<>();
                        wtEvent.put("WT.event", "首页加载");
                        wtEvent.put("WT.si_x", "99");
                        wtEvent.put("WT.bh", "denglu");

                        long spentTime = System.currentTimeMillis() - MainApplication.getIns().mOpenTime;
                        MainApplication.getIns().mOpenTime = 0;
                        wtEvent.put("WT.nv", String.valueOf(spentTime));
                        wTEvent(wtEvent);
                    }
                }
                break;
            // Failure codes here only clear the open time and do not retry. Clearing it also means
            // a later fresh success sends no load-time event.
            case 72:
            case 88888:
                if (MainApplication.getIns().mOpenTime != 0) {
                    MainApplication.getIns().mOpenTime = 0;
                }
                break;
            case 99999:
                if (MainApplication.getIns().mOpenTime != 0) {
                    MainApplication.getIns().mOpenTime = 0;
                }
                break;
        }
    }

    /**
     * The notice rotation starts only when flCainixihuan is visible and there is more than one
     * entry to cycle. The first switch comes after 3 s.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (flCainixihuan.getVisibility() == View.VISIBLE) {
            if (mBizRecommendContentList.size() > 1) {
                mNoticeHandler.sendEmptyMessageDelayed(0, 3 * 1000);
            }
        }
    }

    /**
     * 139邮箱SSO登录
     */
    private void loginMail139(String clientToken) {
        // Every outcome other than success hides the mail view, including no network. On success
        // the view is shown before its data is loaded.
        MailSdkEntry.getInstance().loginByToken(clientToken,
                "",
                new IEmailAccountLoginListener() {
                    @Override
                    public void onSucc() {
                        show139EmailView(true);
                        emailView.loadData();
                    }

                    @Override
                    public void onFail(LoginData.LoginResult loginResult) {
                        show139EmailView(false);
                    }

                    @Override
                    public void onNoNetwork(String s) {
                        show139EmailView(false);
                    }
                });
    }

    private void show139EmailView(boolean show) {
        if (show) {
            mRootView.findViewById(R.id.rcl_email_container).setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.rcl_email_container).setVisibility(View.GONE);
        }
    }

    /**
     * The mail view is hidden first, so it stays hidden on every early return and on any token
     * failure. The switch counts as on only for "ON" in any case; null or empty means off.
     */
    private void hySSOLogin() {
        show139EmailView(false);
        if (TextUtils.isEmpty(mHomeEmailOn) || !"ON".equalsIgnoreCase(mHomeEmailOn)) {
            return;
        }

        if (!MainApplication.getIns().isLogin()) {
            //用户未登录
            return;
        }
        // Login state 2 sends the token to tokenHandler as message 300. Any other state posts to
        // tokenHandler to look up the phone number with the token. Only resultCode "103000" with a
        // token field is used. Any other reply is dropped and the view stays hidden.
        if (MainApplication.getIns().getMainAppUserBean().getClientLoginState() == 2) {
            //直接取token
            if (null != mAuthnHelper) {
                mAuthnHelper.getTokenImp("3", new TokenListener() {
                    @Override
                    public void onGetTokenComplete(JSONObject jsonObject) {
                        if (null != jsonObject) {
                            if (jsonObject.has("resultCode") && "103000".equals(jsonObject.optString("resultCode"))) {
                                if (jsonObject.has("token")) {
                                    String authToken = jsonObject.optString("token");
                                    tokenHandler.sendMessage(tokenHandler.obtainMessage(300, authToken));
                                }
                            }
                        }
                    }
                });
            }
        } else {
            // 取token后再查询手机号
            mAuthnHelper.getTokenImp("3", new TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject jsonObject) {
                    if (null != jsonObject) {
                        if (jsonObject.has("resultCode") && "103000".equals(jsonObject.optString("resultCode"))) {
                            if (jsonObject.has("token")) {
                                final String authToken = jsonObject.optString("token");
                                tokenHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        syncGetPhoneNumByToken(authToken);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // banner.play runs 3 s after resume through mCacheHandler. Posted Runnables bypass
        // handleCache.
        mCacheHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                banner.play();
            }
        }, 1000 * 3);
        // 需要刷新首页数据
        if (MainApplication.getIns().isNeedRefreshHome) {
            // The flag is cleared right after scheduling, so each setting of the flag gives one
            // refresh. The requests run 200 ms later.
            loadUnReadMsg();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncHomeRequest(true);
                    syncPopRequest();
                    getLoginToken();
                }
            }, 200);

            MainApplication.getIns().isNeedRefreshHome = false;
        }
        // Dashboard data is synced only when logged in, the meter switch is "ON", the banner has a
        // head view, and the dashboard state is 120 or 100.
        if (MainApplication.getIns().isLogin() && (dashBoardWidget.getmCurrentState() == 120 || dashBoardWidget.getmCurrentState() == 100)
                && "ON".equalsIgnoreCase(mShowBannerMeter)
                && !banner.headViewIsNull()) {
            //登录后 并且仪表盘需要显示
            syncDashData();
        } else if (!MainApplication.getIns().isLogin()) {
            // Logged out: the dashboard is inserted as the banner head at index 0. The background
            // adapter is given the new banner entries so background pages stay in step with banner
            // pages.
            if (banner.headViewIsNull() && dashBoardWidget != null) {
                banner.setHeadView(dashBoardWidget, 0);
                mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
                dashBoardWidget.setDefault();
            }
            // Resets the dashboard to its default unless it is already in state 100.
            if (!banner.headViewIsNull() && dashBoardWidget.getmCurrentState() != 100) {
                dashBoardWidget.setDefault();
            }
        }
        //仪表盘开关关闭时 移除轮播图中的仪表盘
        mCacheHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 3 s later, so it sees mShowBannerMeter as set by then. The banner is
                // cleared only when logged in, the switch is "OFF" and the dashboard is in state
                // 100. The background adapter is then re-synced with the cleared banner.
                if (MainApplication.getIns().isLogin() && !banner.headViewIsNull()
                        && dashBoardWidget != null && "OFF".equalsIgnoreCase(mShowBannerMeter)
                        && dashBoardWidget.getmCurrentState() == 100) {//用户登录 轮播图存在  正在显示仪表盘
                    banner.clear();
                    //背景控制
                    mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
                }
            }
        }, 1000 * 3);

        showMobileNumber();

        // This can call getLoginToken in addition to the delayed call above when the refresh flag
        // was set.
        if (TextUtils.isEmpty(MainApplication.getIns().mJtToken)) {
            getLoginToken();
        }
    }

}
