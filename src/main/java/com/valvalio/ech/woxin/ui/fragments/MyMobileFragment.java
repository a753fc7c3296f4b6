/*
 * Builds the "my mobile" account screen and keeps it in step with login state and several server
 * responses. onCreate sets up the context, helper logic and receivers. onCreateView inflates and
 * binds the views, sends the header, floor/group, recommendation, popup and app-update requests,
 * and subscribes two RxJava zips. Each response comes back through its own Handler, which fills
 * the header, the icon and tool grids, the floor lists and the banner. The floor response is also
 * pushed into PublishSubjects, so the tab strip is built only once the group answer has arrived
 * and the mail count is applied only once the tool grid exists. notifyFragmentRefresh and
 * pull-to-refresh resend the requests, and onDestroy unregisters the receivers and disposes both
 * zip subscriptions.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.logic.Email139Logic;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.logic.settting.AppUpdateLogic;
import com.valvalio.ech.woxin.model.BaseTabBean;
import com.valvalio.ech.woxin.model.GroupBean;
import com.valvalio.ech.woxin.model.MyIconsBean;
import com.valvalio.ech.woxin.model.MyMobileAccurateBean;
import com.valvalio.ech.woxin.model.MyMobileMore;
import com.valvalio.ech.woxin.model.MyMobileRecommend;
import com.valvalio.ech.woxin.model.PopInfo;
import com.valvalio.ech.woxin.model.PopInfoListBean;
import com.valvalio.ech.woxin.model.SoftUpdateBean;
import com.valvalio.ech.woxin.model.TabFloorBean;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.model.VoucPopwin;
import com.valvalio.ech.woxin.ui.activity.AddressBookActivityNew;
import com.valvalio.ech.woxin.ui.activity.BillAndDetailActivity;
import com.valvalio.ech.woxin.ui.activity.FlowDetailActivity;
import com.valvalio.ech.woxin.ui.activity.MyMoreServiceActivity;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.activity.RechargeRecordsActivity;
import com.valvalio.ech.woxin.ui.activity.SMSChkCodeActivity;
import com.valvalio.ech.woxin.ui.activity.fee.FeeBillActivity;
import com.valvalio.ech.woxin.ui.activity.mymobile.BaseUserInfoActivity;
import com.valvalio.ech.woxin.ui.activity.setting.SettingActivity;
import com.valvalio.ech.woxin.ui.adapter.MyMobileRecommendAdapter;
import com.valvalio.ech.woxin.ui.adapter.mymobile.MineRecommendAdapter;
import com.valvalio.ech.woxin.ui.adapter.mymobile.MyMobileCommonServiceAdapter;
import com.valvalio.ech.woxin.ui.adapter.mymobile.MyMobileGrid2Adapter;
import com.valvalio.ech.woxin.ui.adapter.mymobile.MyMobileGridAdapter;
import com.valvalio.ech.woxin.ui.adapter.mymobile.MyMobileMoreAdapter;
import com.valvalio.ech.woxin.ui.message.MsgCenterActivityNew;
import com.valvalio.ech.woxin.ui.parse.Req139Resolver;
import com.valvalio.ech.woxin.ui.parse.Req139Resolver.Count139;
import com.valvalio.ech.woxin.ui.parse.Req139Resolver.On139CountNotify;
import com.valvalio.ech.woxin.ui.widget.MaxListView;
import com.valvalio.ech.woxin.ui.widget.MineADBanner;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullInit;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshBase;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshBase.OnRefreshListener;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshScrollView;
import com.valvalio.ech.woxin.utils.DbLogic;
import com.valvalio.ech.woxin.utils.ImageLoadUtil;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.PermissionUtil;
import com.valvalio.ech.woxin.utils.PopUtils;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.StatusBarUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.cmic.numberportable.sdk.HdhSDK;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 我的移动Fragment
 */
public class MyMobileFragment extends BaseFragment implements OnClickListener, ILoginRefreshFragment,
        OnRefreshListener<ScrollView>, On139CountNotify, AdapterView.OnItemClickListener {

    /**
     * Handle passed to cannelReq before a logout or an offline refresh; cannelReq returns at once
     * while it is null or already cancelled.
     */
    private RequestHandle reqMymobileHandle;

    /**
     * gv_wodefuwu shows the first ten icons of mMoreIcon through myMobileGridAdapter, while
     * gv_wodegongju shows the tool floor items through myMobileGridAdapter2; onItemClick tells
     * them apart by view id.
     */
    private GridView gv_wodefuwu, gv_wodegongju;
    /**
     * The tool, family and group containers start hidden in onCreateView; sendMyMobileMoreRec
     * hides family and group again before each request, and the responses show them only when they
     * carry data.
     */
    private LinearLayout ll_wodefuwu_container, ll_wodegongju_container,
            ll_wodejiating_container, ll_wodejituan_container, ll_weiningtuijian_container;
    /**
     * Receives the label/value lines that onGroupResp builds from the group data.
     */
    private TextView tv_wodejituan;

    /**
     * 为你推荐
     */
    private MaxListView ml_weiningtuijiang;
    private TextView tv_weiningtuijian_title;

    /**
     * 常用服务
     */
    private RelativeLayout rcl_changyongfuwu_container;
    /**
     * Gets a new common-service adapter and item listener each time a floor response contains that
     * floor.
     */
    private MaxListView ml_changyongfuwu;
    private TextView tv_changyongfuwu_title;

    /**
     * Compared with each recommend item's style; items that match are collected and handed to the
     * banner instead of the list.
     */
    public static final String RECOMMEND_BANNER_STYLE = "17";
    public static final String RECOMMEND_ITEM_STYLE = "1";
    /**
     * Holds only the root view of the selected tab; onTabSelect empties it before adding the new
     * root.
     */
    private LinearLayout ll_tab_container;

    /**
     * Shows at most one popup per response, and none when a popup was shown less than five minutes
     * ago according to the app-wide lastHomePopTime.
     */
    private void onPopInfoResp(Object obj) {
        if (obj == null) {
            return;
        }
        // Anything that is not a PopInfoListBean is ignored without a message.
        if (obj instanceof PopInfoListBean) {
            PopInfoListBean popInfoList = (PopInfoListBean) obj;
            List<PopInfo> popInfos = popInfoList.getPopInfoList();
            if (popInfos == null) {
                return;
            }

            long now = System.currentTimeMillis();
            long curTime = MainApplication.getIns().lastHomePopTime;
            // 5 * 60 * 1000 = 300000 ms; with lastHomePopTime at 1000000 and now at 1299999 the
            // gap is 299999, so the response is dropped.
            if (now - curTime < 5 * 60 * 1000) {
                return;
            }
            // Walks the list in server order; the first popup that was not shown before and is
            // still within its deadline is shown, and the break stops any further popups.
            for (PopInfo popInfo : popInfos) {
                //不在有效期内，或者已经弹出过了显示过了
                if (PopUtils.IsPopOutBefore(mContext, popInfo.getId())
                        || PopUtils.IsMissDeadline(popInfo)) {
                    continue;
                }
                // An image popup is used when an image URL is present, otherwise a text popup;
                // both branches stamp lastHomePopTime so the next five minutes stay quiet.
                if (!TextUtils.isEmpty(popInfo.getImage())) {//有图片
                    PopUtils.showPopImg(mContext, popInfo);
                    MainApplication.getIns().lastHomePopTime = System.currentTimeMillis();
                } else {
                    PopUtils.showPopInfo(mContext, popInfo);
                    MainApplication.getIns().lastHomePopTime = System.currentTimeMillis();
                }
                break;
            }
        }
    }

    /**
     * Receives the parsed popup list from syncPopRequest; only the success code is handled, so
     * failures show nothing.
     */
    private Handler mPopInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Resolver.RESPONSE_SUCCESS_CODE:
                    onPopInfoResp(msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    public static final String tag = "MyMobileFragment";

    /**
     * Balance parsed in setUserData, where an empty balance becomes 0; it keeps 100 until the
     * first header response.
     */
    private double mRemindMoney = 100d;

    // ---header info start
    /**
     * 登录按钮
     */
    private TextView mLoginBtn;
    /**
     * 本月消费
     */
    private TextView mCurOutTxt;

    /**
     * 余额
     */
    private TextView mRemaindMoneytxt;

    /**
     * 余额小图标
     */
    private ImageView mRemainMoneyTipTxt;

    /**
     * 剩余流量
     */
    private TextView mRemaindFlow;

    /**
     * 流量标题
     */
    private TextView mRemaindFlowTitleTxt;

    /**
     * 剩余流量小图标
     */
    private ImageView mRemainFlowTipTxt;

    /**
     * 积分
     */
    private TextView mSoreTxt;
    /**
     * 用户头像
     */
    private ImageView mHeadIconImg;

    /**
     * 用户姓名
     */
    private TextView mUserName;

    /**
     * 头像GIF
     */
    private GifImageView mHeadGifImg;

    /**
     * 手机号
     */
    private TextView mMobileNumber;

    private TextView mMobileLevel;

    /**
     * 登录布局
     */
    private View mLoginView;

    private ImageView mKaiTongTxt;
    /**
     * 实名信息
     */
    private ImageView mRealNameImg;
    // ---header info end

    // ---tab gold ac start
    /**
     * 金币图片
     */
    private ImageView mMyGoldImg;

    /**
     * 金币文字
     */
    private TextView mMyGoldTxt;

    /**
     * 根布局
     */
    private View mMobileView;

    /**
     * 右侧箭头
     */
    private ImageView mRightArrowImg;
    // --- tab gold ac end

    // ---more layout start
    private LinearLayout mBussinessOderContianer;

    private LinearLayout mFeeBillContainer;

    private ImageView mNewImg;

    private LinearLayout mHasOpenBussinessContainer;

    private LinearLayout mBussinessHistoryContainer;

    private LinearLayout mMoreContainer;

    /**
     * 我的信息的整个layout
     */
    private LinearLayout mUserInfoContainer;
    /**
     * 星级的layout
     */
    private LinearLayout ll_star_container;
    // ---more layout end

    // ---footer start
    private LinearLayout mYxContainer;

    private LinearLayout mTcRemaincontainer;

    private LinearLayout mScoreOderContainer;

    private LinearLayout mVoucherContainer;

    private LinearLayout mInOutDetailContainer;

    /**
     * 下拉刷新
     */
    private PullToRefreshScrollView myMobilePrv;

    private LinearLayout mMarekContainer;

    // ---footer end

    private boolean isPopWindowDisplayed;

    /**
     * Snapshot of the logged-in user taken when the native settings screen is opened (null when
     * logged out), overwritten with the incoming user at the end of every non-null
     * notifyFragmentRefresh; comparing mobiles against it detects a number switch.
     */
    private UserBean jumpSettingBeforeUserBean;

    /**
     * Request code for the settings screen; because getActivity().startActivityForResult is used,
     * the result goes to the host Activity, not to this fragment's onActivityResult.
     */
    private static final int SETTING_CODE_CODE = 0x1100;
    /**
     * Last mobile for which the unread badge was evaluated; loadUnReadMsg skips the database
     * lookup while the logged-in number stays the same.
     */
    private String mPreMobile = "";

    private MyMobileMoreAdapter mMoreAdapter;

    private MyMobileRecommendAdapter mRecommendAdapter;

    /**
     * Full icon list from the last floor response that had icons; a later response with no icons
     * keeps the old list, the grid shows up to ten, and the rest open through the more entry.
     */
    private List<MyIconsBean> mMoreIcon;

    private List<MyMobileRecommend> mMoreRecommend;

    private MaxListView mMoreRecommendLv;

    private MyMobileRecommend mFlowRe;

    private MyMobileRecommend mVoucherRe;

    /**
     * Icon and target of the top-level badge, set from each floor response and read again when
     * iv_xingji is clicked.
     */
    private MyIconsBean myTopGlobal;

    /**
     * Last activity entry applied by changeGoldAc; isChangeGold compares against it to decide
     * whether to redraw.
     */
    private VoucPopwin mMyFragmentAc;

    /**
     * Wraps the pull-to-refresh view; the handlers end a refresh through completeTimes, passing 1
     * after success and 2 after errors, together with the refresh time.
     */
    private PullInit pullInit;

    public TabFloorBean mDefaultTabFloorData;

    private FragmentPagerAdapter tabFraAdapter;

    private LinearLayout zeroStarLayout;
    private LinearLayout oneStarLayout;
    private LinearLayout twoStarLayout;
    private LinearLayout threeStarLayout;
    private LinearLayout fourStarLayout;
    private LinearLayout fiveStarLayout;
    private LinearLayout sixStarLayout;
    private LinearLayout sevenStarLayout;
    /**
     * The host Activity, captured in onCreate before anything else; several methods cast it to
     * Activity, so it must not be replaced by an application context.
     */
    private Context mContext;
    /**
     * Built in onCreate with appUpdateHandler so update results come back here; its click
     * broadcast is registered there and unregistered in onDestroy.
     */
    private AppUpdateLogic appUpdateLogic;
    /**
     * Latest update info stored by appUpdateHandler.
     */
    private SoftUpdateBean softUpdateBean;
    /**
     * Loaded once and set as the background of whichever tab indicator is selected; unselected
     * indicators get a null background.
     */
    private Drawable underlin_tab_indicator_selcect;
    private MyMobileGridAdapter myMobileGridAdapter;
    private MyMobileGrid2Adapter myMobileGridAdapter2;
    /**
     * Handed to AppUpdateLogic at construction.
     */
    private NotificationManager notificationManager;
    /**
     * Set by notifyFragmentRefresh; when present, onCreateView shows the user header directly and
     * sends no popup request.
     */
    private UserBean myMobileUserBean;
    private Bitmap loginBitmap, noLoginBitmap;
    private JudgeUrlLogic judgeUrlLogic;
    /**
     * Built with this fragment as its On139CountNotify listener, so mail counts arrive in
     * on139CountNotify and are pushed into on139CountSub.
     */
    private Email139Logic email139Logic;
    /**
     * Used both as the login request code and as the marker that tells notifyFragmentRefresh to
     * resume the mailbox query.
     */
    private static final int EMAIL_139_REQ_CODE = 0x0440;
    // 通讯录请求码
    private static final int CONTECT_REQ_CODE = 0x2200;
    /**
     * mZeroStarTxt is shown only for a zero star level in displayStarView; mNewStarTxt is cleared
     * whenever the header is reset to placeholders.
     */
    private TextView mZeroStarTxt, mNewStarTxt;
    /**
     * Last header entity accepted by setUserData; the GIF avatar click reads its URL from here.
     */
    private MyMobileMore mMyMobileEntity;
    /**
     * Unread message badge, driven by loadUnReadMsg, displayMsgTips and the push receiver.
     */
    private TextView msg_tips;
    /**
     * Starts playing in onResume and stops in onStop; it is fed banner-style recommend items and
     * the accurate recommendation list.
     */
    private MineADBanner banner;
    /**
     * These three floors are picked by name from each floor response; a field is only overwritten
     * when a matching floor arrives, so an older floor survives a response that lacks it.
     */
    private MyMobileMore.MyHomeFloorsBean recommendHomeFloorsBean;
    private MyMobileMore.MyHomeFloorsBean commonServiceFloorsBean;
    private MyMobileMore.MyHomeFloorsBean toolsHomeFloorsBean;
    /**
     * Cancelled before each new update request, so this fragment keeps at most one update request
     * open.
     */
    private RequestHandle appUpdateRequestHandle;
    /**
     * Gets its head background from switchVip, as the last entry of the icon arrays.
     */
    private ImageView iv_bg_head;

    //常用服务
    private MyMobileCommonServiceAdapter getCommonServiceAdapter(List<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> homeFloors) {
        // A new adapter is built on each floor response; the item listener reads the clicked item
        // back through the adapter's getData().
        return new MyMobileCommonServiceAdapter(mContext, homeFloors);
    }

    //为你推荐
    private MineRecommendAdapter getRecommendAdapter(List<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> homeFloors) {
        // Same pattern as the common-service adapter, for the recommend list.
        return new MineRecommendAdapter(mContext, homeFloors);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first: the logic objects below, onCreateView and every handler read mContext.
        mContext = getActivity();
        /*139*/
        email139Logic = new Email139Logic(mContext, this);
        /* 外部URL */
        judgeUrlLogic = new JudgeUrlLogic(mContext);
        /*register msg receiver*/
        registerMsgReceiver();
        /*通知消息*/
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        /*检查更新*/
        appUpdateLogic = new AppUpdateLogic(mContext, appUpdateHandler, notificationManager);
        // Paired with unRegisterClickBrocast in onDestroy.
        appUpdateLogic.registerClickBrocast();

        // Loaded once here and reused for every tab selection.
        underlin_tab_indicator_selcect = getResources().getDrawable(R.drawable.underline_tab_indicator);

    }

    @Override
    public void onResume() {
        super.onResume();
        // banner is bound in onCreateView, which runs before onResume, so it is set by this point.
        banner.play();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes registerMsgReceiver; the try/catch there covers the case where registration was
        // skipped.
        unRegisterMsgReceiver();
        if (appUpdateLogic != null) {
            appUpdateLogic.unRegisterClickBrocast();
        }
        // Ends both zip subscriptions so later subject emissions no longer touch the destroyed
        // views.
        compositeDisposable.dispose();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores the transparent status bar each time the fragment is shown again, as
        // onCreateView does the first time.
        if (!hidden) {
            StatusBarUtil.setColorNoTranslucent(((Activity) mContext), Color.parseColor("#00000000"));
        }
    }

    /**
     * 判断金币是否有更新
     */
    private void isChangeGold() {
        // Reads the current activity entry and redraws only when it differs; an empty image, URL
        // or title in the new entry counts as a match.
        VoucPopwin currentMyAc = Util.getMyFragmentAc(mContext);
        // With nothing stored yet, a non-null current entry is adopted and drawn, and a null one
        // changes nothing.
        if (mMyFragmentAc == null) {
            if (currentMyAc != null) {
                mMyFragmentAc = currentMyAc;
                changeGoldAc(mMyFragmentAc);
            }
        } else {
            // When the source returns null, the stored entry is drawn again; when image, URL and
            // title all match or are empty, nothing happens.
            if (currentMyAc == null) {
                changeGoldAc(mMyFragmentAc);
            } else if ((TextUtils.isEmpty(currentMyAc.getImage()) || currentMyAc.getImage().equals(
                    mMyFragmentAc.getImage()))
                    && (TextUtils.isEmpty(currentMyAc.getUrl()) || currentMyAc.getUrl().equals(
                    mMyFragmentAc.getUrl()))
                    && (TextUtils.isEmpty(currentMyAc.getTitle()) || currentMyAc.getTitle()
                    .equals(mMyFragmentAc.getTitle()))) {
            } else {
                // Any differing non-empty field replaces the stored entry; for example, a new
                // title with the same image and URL triggers a redraw.
                mMyFragmentAc = currentMyAc;
                changeGoldAc(currentMyAc);
            }
        }
    }

    /**
     * 跳转到My Bill And Detail
     */
    private void toBillAndDetail() {
        Bundle bundle = new Bundle();
        // Type 4 tells BaseUserInfoActivity which view to open; toMyUserInfo uses type 0 for the
        // same activity.
        bundle.putInt("type", 4);
        startWithActivityNeedLogin(mContext, BaseUserInfoActivity.class, bundle);
    }

    /**
     * 跳转到My Rechange Recods
     */
    private void toRechangeRecode() {
        startWithActivityNeedLogin(mContext, RechargeRecordsActivity.class);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the transparent status bar before inflating, so the header draws behind it.
        StatusBarUtil.setColorNoTranslucent((Activity) mContext, Color.parseColor("#00000000"));
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mMobileView = LayoutInflater.from(mContext).inflate(R.layout.my_mobile_4, container, false);

        //设置头部背景
        iv_bg_head = (ImageView) mMobileView.findViewById(R.id.iv_bg_head);

        // The header views are looked up inside the login layout; the floor and grid views are
        // looked up on the root.
        mLoginView = mMobileView.findViewById(R.id.id_my_mobile_login_layout);
        mLoginBtn = (TextView) mLoginView.findViewById(R.id.login_btn);
        mLoginBtn.setOnClickListener(this);
        mMobileNumber = (TextView) mLoginView.findViewById(R.id.id_my_mobile_number);
        mUserName = (TextView) mLoginView.findViewById(R.id.my_name_txt);
        mRealNameImg = (ImageView) mLoginView.findViewById(R.id.real_name);
        mCurOutTxt = (TextView) mLoginView
                .findViewById(R.id.id_my_mobile_month_txt);
        mRemaindMoneytxt = (TextView) mLoginView
                .findViewById(R.id.id_mobile_balance_txt);
        mRemaindFlow = (TextView) mLoginView
                .findViewById(R.id.id_mobile_flow_txt);
        mRemaindFlowTitleTxt = (TextView) mLoginView
                .findViewById(R.id.mobile_flow_title);
        mSoreTxt = (TextView) mLoginView.findViewById(R.id.id_my_mobile_sore);
        mKaiTongTxt = (ImageView) mLoginView.findViewById(R.id.my_mobile_kaitong);
        mRemainMoneyTipTxt = (ImageView) mLoginView
                .findViewById(R.id.id_mobile_balance_tip_img);
        mRemainFlowTipTxt = (ImageView) mLoginView
                .findViewById(R.id.id_mobile_flow_tip_img);

        // The settings icon is wired here; the remaining click targets are wired in
        // setViewClickEvent after the activity is created.
        mMobileView.findViewById(R.id.iv_setting).setOnClickListener(this);
        myMobilePrv = (PullToRefreshScrollView) mMobileView.findViewById(R.id.my_mobile_prsv);

        rcl_changyongfuwu_container = (RelativeLayout) mMobileView.findViewById(R.id.rcl_changyongfuwu_container);
        tv_changyongfuwu_title = (TextView) mMobileView.findViewById(R.id.tv_changyongfuwu_title);
        ll_weiningtuijian_container = (LinearLayout) mMobileView.findViewById(R.id.ll_weiningtuijian_container);
        ml_weiningtuijiang = (MaxListView) mMobileView.findViewById(R.id.ml_weiningtuijiang);
        msg_tips = ((TextView) mMobileView.findViewById(R.id.msg_tips));
        ml_changyongfuwu = (MaxListView) mMobileView.findViewById(R.id.ml_changyongfuwu);
        banner = (MineADBanner) mMobileView.findViewById(R.id.banner);
        mUserInfoContainer = (LinearLayout) mLoginView
                .findViewById(R.id.user_container_ll);
        ll_star_container = (LinearLayout) mLoginView
                .findViewById(R.id.ll_star_container);
        mZeroStarTxt = (TextView) mLoginView.findViewById(R.id.zero_star_txt);
        mRightArrowImg = (ImageView) mLoginView
                .findViewById(R.id.user_info_right_img);
        mHeadIconImg = (ImageView) mLoginView.findViewById(R.id.user_info_img);
        mHeadGifImg = (GifImageView) mLoginView
                .findViewById(R.id.user_info_gif_img);
        mNewStarTxt = (TextView) mMobileView.findViewById(R.id.starLevel);
        mUserInfoContainer.setOnClickListener(this);
        gv_wodefuwu = (GridView) mMobileView.findViewById(R.id.gv_wodefuwu);
        gv_wodegongju = (GridView) mMobileView.findViewById(R.id.gv_wodegongju);
        ll_wodegongju_container = (LinearLayout) mMobileView.findViewById(R.id.ll_wodegongju_container);
        ll_wodefuwu_container = (LinearLayout) mMobileView.findViewById(R.id.ll_wodefuwu_container);
        ll_wodejiating_container = (LinearLayout) mMobileView.findViewById(R.id.ll_wodejiating_container);
        ll_wodejituan_container = (LinearLayout) mMobileView.findViewById(R.id.ll_wodejituan_container);
        // These three sections stay hidden until their data arrives.
        ll_wodegongju_container.setVisibility(View.GONE);
        ll_wodejiating_container.setVisibility(View.GONE);
        ll_wodejituan_container.setVisibility(View.GONE);
        tv_wodejituan = (TextView) mMobileView.findViewById(R.id.tv_wodejituan);
        ll_tab_container = (LinearLayout) mMobileView.findViewById(R.id.ll_tab_container);
        ll_tab_layout = (LinearLayout) mMobileView.findViewById(R.id.ll_tab_layout);
        // Must be created before any request goes out, because the offline branch of
        // sendMyMobileHeadRec calls pullInit at once.
        pullInit = new PullInit(myMobilePrv);
        myMobilePrv.setOnRefreshListener(this);

        // Chooses the initial header: a cached user bean shows the user at once; a logged-in
        // session without one also requests popups; otherwise the login button and placeholders
        // are shown.
        if (myMobileUserBean != null) {
            showUseInfo(true, false);
        } else {
            if (MainApplication.getIns().isLogin()) {
                syncPopRequest();
                showUseInfo(true, false);
            } else {
                setUserIsVisible(false, false);
            }
        }

        // The requests run in parallel and can answer in any order, which is why the tab strip and
        // the mail badge are joined with zip below.
        sendMyMobileHeadRec();
        sendMyMobileMoreRec();
        sendMyMobileAccuRec();
        // true is passed as isRequestForce to AppUpdateLogic.
        syncAppUpdateRequest(true);
        loadUnReadMsg();

        // 楼层数据和集团信息都返回后再加载选项卡
        compositeDisposable.add(
                Observable.zip(onResponeMoreSub, onGroupRspSub, new BiFunction<MyMobileMore, String, MyMobileMore>() {
                    @Override
                    public MyMobileMore apply(MyMobileMore myMobileMore, String peresonOrGroup) throws Exception {
                        // zip pairs the n-th floor emission with the n-th group emission, so each
                        // refresh that sends both requests yields one tab build; it yields null
                        // when logged out.
                        if (!MainApplication.getIns().isLogin()) {
                            return null;
                        }
                        // 有选项卡可以加载，没选项卡不能加载

                        List<MyMobileMore.TabHomeFloorsBean> tabHomeFloorsBeans = myMobileMore.getTabHomeFloors();
                        // The group flag must be "0" or "1", the two values onGroupResp emits; a
                        // response with no tab floors also yields null.
                        if (tabHomeFloorsBeans == null || tabHomeFloorsBeans.size() <= 0 || (!peresonOrGroup.equals("0") && !peresonOrGroup.equals("1"))) {
                            return null;
                        }
                        return myMobileMore;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MyMobileMore>() {
                    @Override
                    public void accept(MyMobileMore myMobileMore) throws Exception {
                        // Runs on the main thread because of observeOn, so initTabLayout may touch
                        // views.
                        initTabLayout(myMobileMore);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                })
        );
        // Pairs each mail count with a floor response so that toolsHomeFloorsBean and the tool
        // grid adapter exist before the badge is set.
        compositeDisposable.add(
                Observable.zip(on139CountSub, onResponeMoreSub, new BiFunction<Integer, MyMobileMore, Integer>() {
                    @Override
                    public Integer apply(Integer integer, MyMobileMore myMobileMore) throws Exception {
                        return integer;
                    }
                }).
                        subscribeOn(AndroidSchedulers.mainThread()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Consumer<Integer>() {
                                      @Override
                                      public void accept(Integer count139) throws Exception {
                                          // The first tool item whose name contains the mail label
                                          // gets the count, and the grid is redrawn once.
                                          List<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> list = toolsHomeFloorsBean.getHomeFloors();
                                          for (MyMobileMore.MyHomeFloorsBean.HomeFloorsBean gridBean : list) {
                                              if (gridBean.getName().contains("139邮箱")) {
                                                  gridBean.setMsgCount(count139);
                                                  myMobileGridAdapter2.notifyDataSetChanged();
                                                  break;
                                              }
                                          }
                                      }
                                  }

                                , new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                    }
                                }
                        )
        );

        return mMobileView;
    }

    /**
     * Rebuilt by initTabLayout; onTabSelect uses the same index in the indicator list, these views
     * and these titles.
     */
    private List<BaseTabView> mTabViews = new ArrayList<>();
    private List<String> mTabTitles = new ArrayList<>();

    private void initTabLayout(MyMobileMore myMobileMore) {
        // A null pair result from the zip ends here without touching the views.
        if (myMobileMore == null) {
            return;
        }
        List<MyMobileMore.TabHomeFloorsBean> tabHomeFloorsBeans = myMobileMore.getTabHomeFloors();
        // An empty tab list hides the family section instead of leaving an old strip on screen.
        if (tabHomeFloorsBeans == null || tabHomeFloorsBeans.size() <= 0) {
            ll_wodejiating_container.setVisibility(View.GONE);
            return;
        }
        ll_wodejiating_container.setVisibility(View.VISIBLE);
        // Everything is cleared first so that a repeat response does not add a second set of tabs
        // or indicators.
        mTabIndicatorList.clear();
        mTabViews.clear();
        mTabTitles.clear();
        ll_tab_layout.removeAllViews();
        ll_tab_container.removeAllViews();
        for (MyMobileMore.TabHomeFloorsBean floorsBean : tabHomeFloorsBeans) {
            // Each known styleId maps to its own tab view class, and all of them are built on
            // ll_tab_container; a floor with any other styleId still adds a title but no view.
            if (floorsBean.getStyleId().equals("101")) {
                KuanDaiTabFragment tabFragment = new KuanDaiTabFragment(getContext(), ll_tab_container, floorsBean);
                mTabViews.add(tabFragment);
            } else if (floorsBean.getStyleId().equals("102")) {
                JiaTingQuanTabFragment tabFragment = new JiaTingQuanTabFragment(getContext(), ll_tab_container, floorsBean);
                mTabViews.add(tabFragment);
            } else if (floorsBean.getStyleId().equals("103")) {
                PengYouQuanTabFragment tabFragment = new PengYouQuanTabFragment(getContext(), ll_tab_container, floorsBean);
                mTabViews.add(tabFragment);
            } else if (floorsBean.getStyleId().equals("106")) {
                SheBeiTabFragment tabFragment = new SheBeiTabFragment(getContext(), ll_tab_container, floorsBean);
                mTabViews.add(tabFragment);
            } else if (floorsBean.getStyleId().equals("104")) {
                HeZiTabFragment tabFragment = new HeZiTabFragment(getContext(), ll_tab_container, floorsBean);
                mTabViews.add(tabFragment);
            } else if (floorsBean.getStyleId().equals("105")) {
                KanJiaBanTabFragment tabFragment = new KanJiaBanTabFragment(getContext(), ll_tab_container, floorsBean);
                mTabViews.add(tabFragment);

            }
            mTabTitles.add(floorsBean.getName());
        }

        for (int i = 0; i < mTabTitles.size(); i++) {
            TextView textView = new TextView(getContext());
            // Width 0 with weight 1 splits the row equally, so three tabs on a 360dp row get 120dp
            // each, at a fixed height of 40dp.
            textView.setLayoutParams(new LinearLayout.LayoutParams(0, Util.dp2px(40f), 1));
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            textView.setText(mTabTitles.get(i));
            textView.setTextColor(TAB_INDICATOR_UNSELECT);
            mTabIndicatorList.add(i, textView);
            textView.setVisibility(View.VISIBLE);
            // A final copy of the index is captured by the click listener.
            final int finalI = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabSelect(finalI, mTabIndicatorList, mTabViews, true);
                }
            });
            ll_tab_layout.addView(textView);
        }
        // Selects the first tab with click false, so the automatic selection is not reported to
        // analytics.
        onTabSelect(0, mTabIndicatorList, mTabViews, false);
    }

    // 选项卡切换
    private void onTabSelect(int pos, List<TextView> textViewList, List<BaseTabView> list, boolean click) {
        // Highlights the chosen indicator, swaps its tab root into the container, resets all the
        // others and reports the event only for user clicks.
        Map<String, String> map = new HashMap<>();
        // The selected index is stored in mCurrnetPos.
        mCurrnetPos = pos;
        TextView textView = textViewList.get(pos);
        textView.setTextColor(TAB_INDICATOR_SELECT);
        textView.setBackgroundDrawable(underlin_tab_indicator_selcect);
        map.put("WT.event", "楼层-我的家庭-" + textView.getText().toString());
        // The analytics position is 1-based: pos 0 gives the suffix 1-1.
        map.put("WT.js", "楼层-1-" + (pos + 1));
        BaseTabView frament = list.get(pos);
        frament.setUserVisibleHint(true);
        ll_tab_container.removeAllViews();
        View root = frament.getRoot();
        // A root that still has a parent is detached first, because addView throws
        // IllegalStateException for a view that already has one.
        ViewParent viewParent = root.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(root);
        }
        ll_tab_container.addView(root);
        // Every other tab gets the unselected color, no underline and setUserVisibleHint(false).
        for (int i = 0; i < textViewList.size(); i++) {
            if (i != pos) {
                TextView tempTv = textViewList.get(i);
                tempTv.setTextColor(TAB_INDICATOR_UNSELECT);
                tempTv.setBackgroundDrawable(null);
                BaseTabView tempFrament = list.get(i);
                tempFrament.setUserVisibleHint(false);
            }
        }
        // Only user clicks send an analytics event.
        if (click) {
            Util.wTEvent(map, "我的移动", "wode");
        }
    }

    protected int dp2px(float dpValue) {
        // Converts dp to pixels and rounds to the nearest pixel: 8dp at density 3.3 is 26.4 + 0.5
        // = 26.9, which becomes 26.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale +0.5f);
    }

    private void showUseInfo(boolean isDateCur, boolean isRefresh) {
        // Shows the masked number and name, then switches to the user layout with isRefresh true
        // so the current figures are not reset to placeholders.
        showMobileNumber();// 登录手机号
        setUserIsVisible(true, true);
        HttpUtils.isNetOK();
    }

    private void regAndQueUnRedEmail(boolean byReqUserBean, boolean toReqEmail) {
        // Forwards both flags unchanged; it does nothing before onCreate has built email139Logic.
        if (email139Logic != null) {
            email139Logic.regAndQueryEmail(byReqUserBean, toReqEmail);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both adapters are created here, after onCreateView has bound the grids they attach to.
        myMobileGridAdapter = new MyMobileGridAdapter(mContext);
        gv_wodefuwu.setAdapter(myMobileGridAdapter);

        myMobileGridAdapter2 = new MyMobileGrid2Adapter(mContext);
        gv_wodegongju.setAdapter(myMobileGridAdapter2);
        // Listeners are attached only after the views exist.
        setViewClickEvent();
    }

    /**
     * 设置控件的点击监听事件
     */
    private void setViewClickEvent() {
        // The top message entry, login button, the four header figures, both grids, the service
        // icon, the arrow and both avatars all route to onClick or onItemClick.
        mMobileView.findViewById(R.id.my_mobile_msg_layout).setOnClickListener(this);// 顶部消息
        mLoginBtn.setOnClickListener(this);
        // 余额
        mMobileView.findViewById(R.id.id_mobile_balance_container)
                .setOnClickListener(this);
        // 流量
        mMobileView.findViewById(R.id.id_mobile_flow_container)
                .setOnClickListener(this);
        // 本月消费
        mMobileView.findViewById(R.id.id_mobile_fee_bill_container)
                .setOnClickListener(this);
        // 积分
        mMobileView.findViewById(R.id.id_mobile_score_container)
                .setOnClickListener(this);
        // 宫格
        gv_wodefuwu.setOnItemClickListener(this);
        gv_wodegongju.setOnItemClickListener(this);
        mMobileView.findViewById(R.id.iv_kf).setOnClickListener(this);
        mRightArrowImg.setOnClickListener(this);
        mHeadIconImg.setOnClickListener(this);
        mHeadGifImg.setOnClickListener(this);
    }

    private void sendMyMobileMoreRec() {
        // Sends nothing when offline; the floor request also passes 900000L to postMyServer, and
        // its result goes to mCenterHandler.
        if (HttpUtils.isNetOK()) {
            String jsonParam = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"homeCenterD\"},\"dynamicDataNodeName\":\"response_node\"}]";
            HttpRequestClient.postMyServer(mContext, jsonParam, 900000L, false, new Resolver(mCenterHandler, new TypeToken<ResolveSignEntity<MyMobileMore>>() {
            }, true));
            // Family and group sections are hidden while the new answers are pending.
            ll_wodejiating_container.setVisibility(View.GONE);
            ll_wodejituan_container.setVisibility(View.GONE);
            if (MainApplication.getIns().isLogin()) {
                // The app-wide group flag is cleared while the group request runs; mGroupHandler
                // sets it to "0" or "1".
                MainApplication.getIns().setIsGroupUser("");
                String groupParam = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"groupInfo\"},\"dynamicDataNodeName\":\"response_node\"}]";
                HttpRequestClient.postMyServer(mContext, groupParam, new Resolver(mGroupHandler, new TypeToken<ResolveSignEntity<GroupBean>>() {
                }, true));
            }
        }
    }

    private void sendMyMobileHeadRec() {
        // Sends the header request when online; the result goes to mTopHandler.
        if (HttpUtils.isNetOK()) {
            String jsonParam = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"homeTopD\"},\"dynamicDataNodeName\":\"response_node\"}]";
            HttpRequestClient.postMyServer(mContext, jsonParam, new Resolver(mTopHandler, new TypeToken<ResolveSignEntity<MyMobileMore>>() {
            }, true));
        } else {
            // Offline, any open request is cancelled, the pull-to-refresh ends with code 2 and the
            // current time, and a network error tip is shown.
            cannelReq(reqMymobileHandle);
            pullInit.completeTimes(2,
                    System.currentTimeMillis());
            tip("网络连接错误，请检查网络!");
        }

    }

    private void sendMyMobileAccuRec() {
        if (HttpUtils.isNetOK()) {
            // After the replace, the node name is the same response node used by the other
            // requests.
            String jsonParam = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"queryRecommendZ\"},\"dynamicDataNodeName\":\"myMoveMobile_node\"}]".replace(
                    "myMoveMobile_node", "response_node");
            HttpRequestClient.postMyServer(mContext, jsonParam, new Resolver(mAccurateHandler, new TypeToken<ResolveSignEntity<MyMobileAccurateBean>>() {
            }, true));
        }
    }

    /**
     * 弹窗信息请求
     */
    private void syncPopRequest() {
        // Popup request, handled by mPopInfoHandler; it is sent without a network check.
        String jsonParam = "jsonParam=[{\"dynamicURI\":\"/home\",\"dynamicParameter\":{\"method\":\"getPopInfoMessage\"},\"dynamicDataNodeName\":\"home_node\"}]".replace(
                "home_node", "response_node");
        HttpRequestClient.postMyServer(mContext, jsonParam, new Resolver(mPopInfoHandler, new TypeToken<ResolveSignEntity<PopInfoListBean>>() {
        }, true));
    }

    /**
     * 请求的handler
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Before the switch, each message stores the current time under the mobile plus
            // "myCenter" key, so obtainTimes returns the time of this response.
            if (MainApplication.getIns().isLogin()) {
                String mobile = MainApplication.getIns().getMainAppMobile();
                SPUtils.put(mContext, mobile + "myCenter", String.valueOf(System.currentTimeMillis()));
            }
            // Each numeric case ends the refresh through pullInit; the last case also fills the
            // header through showMyMobileInfo.
            switch (msg.what) {
                case HttpJsonResolver.NET_ERR:
                case HttpJsonResolver.NET_TIME_OUT:
                    pullInit.completeTimes(2,
                            obtainTimes());
                    break;
                case 1002159035:
                    pullInit.completeTimes(2,
                            obtainTimes());
                    if (msg.obj != null && msg.obj instanceof String) {
                        String error = (String) msg.obj;
                        tip(error);
                    }
                    break;
                case 2004318071:
                    pullInit.completeTimes(1,
                            obtainTimes());
                    showMyMobileInfo(msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 获取最后一次刷新时间
     */
    private long obtainTimes() {
        // Returns the stored refresh time of the logged-in number, or now when logged out, when
        // the value is missing or empty, or when it does not parse; a stored "12345" gives 12345.
        long times = System.currentTimeMillis();
        if(MainApplication.getIns().isLogin()){
            String mobile = MainApplication.getIns().getMainAppMobile();
            String tempTimes = (String) SPUtils.get(mContext, mobile + "myCenter", times + "");
            if (!TextUtils.isEmpty(tempTimes)) {
                try {
                    times = Long.parseLong(tempTimes);
                } catch (NumberFormatException e) {
                    times = System.currentTimeMillis();
                }
            }
        }

        return times;
    }

    @SuppressLint("HandlerLeak")
    private final Handler mTopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The time is stored before the switch, so both the success and the failure branches
            // pass this response's time to completeTimes.
            if (MainApplication.getIns().isLogin()) {
                String mobile = MainApplication.getIns().getMainAppMobile();
                SPUtils.put(mContext, mobile + "myCenter", String.valueOf(System.currentTimeMillis()));
            }
            switch (msg.what) {
                // Network error and timeout end the refresh with code 2 and show no tip.
                case HttpJsonResolver.NET_ERR:
                case HttpJsonResolver.NET_TIME_OUT:
                    pullInit.completeTimes(2,
                            obtainTimes());
                    break;
                case Resolver.RESPONSE_FAIL_CODE:
                    pullInit.completeTimes(2,
                            obtainTimes());
                    if (msg.obj != null && msg.obj instanceof String) {
                        String error = (String) msg.obj;
                        tip(error);
                    }
                    break;
                // Success ends the refresh with code 1 and hands the parsed entity to
                // showMyMobileInfo.
                case Resolver.RESPONSE_SUCCESS_CODE:
                    pullInit.completeTimes(1,
                            obtainTimes());
                    showMyMobileInfo(msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 接口的Handle
     */
    @SuppressLint("HandlerLeak")
    private final Handler mCenterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Success goes to onResponseMore; a failure with a text message shows it as a tip.
            switch (msg.what) {
                case Resolver.RESPONSE_SUCCESS_CODE:
                    onResponseMore(msg.obj);
                    break;

                case Resolver.RESPONSE_FAIL_CODE:
                    if (msg.obj != null && msg.obj instanceof String) {
                        String error = (String) msg.obj;
                        tip(error);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private final Handler mGroupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A failed group request is passed on as null, so onGroupResp still emits "0" and the
            // tab zip receives its pair.
            switch (msg.what) {
                case Resolver.RESPONSE_SUCCESS_CODE:
                    onGroupResp((GroupBean) msg.obj);
                    break;
                case Resolver.RESPONSE_FAIL_CODE:
                    onGroupResp(null);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler mAccurateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Resolver.RESPONSE_SUCCESS_CODE:
                    // Copies the recommendations into a new list and updates the banner only when
                    // the list is non-empty; null or empty leaves the banner's current data in
                    // place.
                    MyMobileAccurateBean mobileAccurateBean = (MyMobileAccurateBean) msg.obj;
                    if (mobileAccurateBean != null && mobileAccurateBean.getRecommendList() != null) {
                        if (mobileAccurateBean.getRecommendList().size() > 0) {
                            List<MyMobileRecommend> list = new LinkedList<>();
                            for (MyMobileRecommend myRec : mobileAccurateBean.getRecommendList()) {
                                list.add(myRec);
                            }
                            banner.updateAccurateData(list);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The tab colors are used by initTabLayout and onTabSelect; the VIP and NORMAL colors are used
     * by switchVip.
     */
    private final int TAB_INDICATOR_SELECT = Color.parseColor("#4F7FFF");
    private final int TAB_INDICATOR_UNSELECT = Color.parseColor("#333333");
    private final int VIP_TXT_DEEP_COLOR = Color.parseColor("#ECD69D");
    private final int VIP_TXT_COLOR = Color.parseColor("#F4E8CF");
    private final int NORMAL_TXT_COLOR = Color.parseColor("#FFFFFF");
    private final int NORMAL_WANGLIN_BG_COLOR = Color.parseColor("#35547C");
    private final int VIP_WANGLIN_BG_COLOR = Color.parseColor("#1D1A1D");
    /**
     * Indicator TextViews in tab order, filled by initTabLayout and read by onTabSelect.
     */
    private List<TextView> mTabIndicatorList = new ArrayList<>();
    private int mCurrnetPos = 0;
    /**
     * The row that holds the indicator TextViews, emptied on each initTabLayout.
     */
    private LinearLayout ll_tab_layout;

    /**
     * 外围信息的Response
     */
    private void onResponseMore(Object obj) {
        // Fills the grids, floor lists and banner from the floor response, then releases it to the
        // zips and sets up the top badge icon.
        if (obj == null) {
            return;
        }
        if (obj instanceof MyMobileMore) {

            MyMobileMore more = (MyMobileMore) obj;

            // Icons are replaced only when the response has some; a new list also starts a mail
            // query with byReqUserBean true and toReqEmail false.
            if (more.getMyIcons() != null && more.getMyIcons().size() > 0) {
                mMoreIcon = more.getMyIcons();
                regAndQueUnRedEmail(true, false);
            }
            // The grid shows at most ten icons: with 14 icons, indices 0 to 9 are shown and 10 to
            // 13 are left for the more screen.
            if (mMoreIcon != null) {// 最多显示10个
                List<MyIconsBean> list;
                if (mMoreIcon.size() >= 10) {
                    list = mMoreIcon.subList(0, 10);
                    myMobileGridAdapter.setList(list);
                } else {
                    myMobileGridAdapter.setList(mMoreIcon);
                }

                // Floors are matched by a substring of their name; for any one floor the first
                // branch that matches wins.
                List<MyMobileMore.MyHomeFloorsBean> arrayList = more.getMyHomeFloors();
                if (arrayList.size() > 0) {
                    for (MyMobileMore.MyHomeFloorsBean bean : arrayList) {
                        if (bean.getName().contains("为你推荐")) {
                            recommendHomeFloorsBean = bean;
                        } else if (bean.getName().contains("常用服务")) {
                            commonServiceFloorsBean = bean;
                        } else if (bean.getName().contains("我的工具")) {
                            toolsHomeFloorsBean = bean;
                        }
                    }
                }
                // The common-service section is shown only when that floor has items, with the
                // floor name as its title.
                if (commonServiceFloorsBean != null && commonServiceFloorsBean.getHomeFloors().size() > 0) {
                    rcl_changyongfuwu_container.setVisibility(View.VISIBLE);
                    tv_changyongfuwu_title.setText(commonServiceFloorsBean.getName());
                    MyMobileCommonServiceAdapter adapter = getCommonServiceAdapter(commonServiceFloorsBean.getHomeFloors());
                    ml_changyongfuwu.setAdapter(adapter);
                    ml_changyongfuwu.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The clicked item is read from the adapter currently on the list, not
                            // from a captured variable.
                            MyMobileMore.MyHomeFloorsBean.HomeFloorsBean homeFloorsBean = ((MyMobileCommonServiceAdapter) ml_changyongfuwu.getAdapter()).getData().get(position);
                            // A login flag of "1" asks jumpUrl to require login.
                            judgeUrlLogic.jumpUrl(homeFloorsBean.getUrl(), homeFloorsBean.getName(), "",
                                    homeFloorsBean.getLogin().equals("1") ? true : false);

                            Map<String, String> map = new HashMap<>();
                            map.put("WT.event", "楼层-常用服务-" + homeFloorsBean.getName());
                            // The recorded position is 1-based; the second row gives 4-2.
                            map.put("WT.js", "楼层-3-" + (position + 1));
                            map.put("WT.bh", "xuanchuan");
                            Util.wTEvent(map, "我的移动", "wode");
                        }
                    });
                }

                // The recommend section is shown only when the floor has items; otherwise the
                // banner is hidden.
                if (recommendHomeFloorsBean != null && recommendHomeFloorsBean.getHomeFloors().size() > 0) {
                    ll_weiningtuijian_container.setVisibility(View.VISIBLE);
                    final MineRecommendAdapter adapter_weiningtuijian = getRecommendAdapter(recommendHomeFloorsBean.getHomeFloors());
                    ml_weiningtuijiang.setAdapter(adapter_weiningtuijian);
                    ml_weiningtuijiang.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            MyMobileMore.MyHomeFloorsBean.HomeFloorsBean homeFloorsBean = adapter_weiningtuijian.getData().get(position);
                            judgeUrlLogic.jumpUrl(homeFloorsBean.getUrl(), homeFloorsBean.getName(), "",
                                    homeFloorsBean.getLogin().equals("1") ? true : false);

                            Map<String, String> map = new HashMap<>();
                            map.put("WT.event", "楼层-为你推荐-" + homeFloorsBean.getName());
                            map.put("WT.js", "楼层-4-" + (position + 1));
                            map.put("WT.bh", "xuanchuan");
                            Util.wTEvent(map, "我的移动", "wode");

                        }
                    });
                    List<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> listAll = recommendHomeFloorsBean.getHomeFloors();

                    List<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> h5List = new ArrayList<>();
                    for (MyMobileMore.MyHomeFloorsBean.HomeFloorsBean homeFloorsBean : listAll) {
                        // Only style "17" items go to the banner; the list adapter still receives
                        // the whole floor.
                        if (homeFloorsBean.getStyle().equals(RECOMMEND_BANNER_STYLE)) {// 17类型为banner轮播条
                            h5List.add(homeFloorsBean);
                        }
                    }

                    // With no banner-style items the banner is cleared and hidden.
                    if (h5List.size() > 0) {
                        banner.updateData(h5List);
                    } else {
                        banner.clear();
                        banner.setVisibility(View.GONE);
                    }
                } else {
                    banner.setVisibility(View.GONE);
                }
                // The tool grid is filled and shown only when the tool floor has items.
                if (toolsHomeFloorsBean != null && toolsHomeFloorsBean.getHomeFloors().size() > 0) {
                    List<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> list2 = toolsHomeFloorsBean.getHomeFloors();
                    myMobileGridAdapter2.setList(list2);
                    ll_wodegongju_container.setVisibility(View.VISIBLE);
                }
                // This emission feeds both zips, but it is reached only when some floor response
                // so far has carried icons.
                onResponeMoreSub.onNext(more);
            }
            //全球通图标
            myTopGlobal = more.getMyTopGlobal();

            // The badge image is loaded and shown only when it has an image URL; its click
            // listener is attached on every response.
            if (Util.checkAssertNotNull(myTopGlobal)) {
                ImageView iv_xingji = (ImageView) mMobileView.findViewById(R.id.iv_xingji);
                iv_xingji.setOnClickListener(this);
                if (Util.checkAssertNotNull(myTopGlobal.getImage())) {
                    ImageLoadUtil.loadImage(iv_xingji, myTopGlobal.getImage());
                    iv_xingji.setVisibility(View.VISIBLE);
                } else {
                    iv_xingji.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * PublishSubject does not replay, so an emission made before the zip subscriptions exist is
     * lost.
     */
    PublishSubject<MyMobileMore> onResponeMoreSub = PublishSubject.create();// 数据更新流
    PublishSubject<String> onGroupRspSub = PublishSubject.create();// 0，个人 1.集团
    PublishSubject<Integer> on139CountSub = PublishSubject.create();// 139数量
    /**
     * Holds both zip subscriptions so onDestroy can end them together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    private void onGroupResp(GroupBean obj) {
        // With no group, the section is hidden, the app-wide flag becomes "0" and "0" is emitted
        // for the tab zip.
        if (obj == null) {
            ll_wodejituan_container.setVisibility(View.GONE);
            MainApplication.getIns().setIsGroupUser("0");
            onGroupRspSub.onNext("0");
        } else {
            // Joins the entries as label plus value, one per line: entries (A:, x) and (B:, y)
            // give "A:x\nB:y".
            StringBuilder sb = new StringBuilder("");
            List<BaseTabBean.Data> dataList = obj.getData();
            for (int i = 0; i < dataList.size(); i++) {
                sb.append(dataList.get(i).getLabel()).append(dataList.get(i).getValue());
                if (i != dataList.size() - 1) {
                    sb.append("\n");
                }
            }
            tv_wodejituan.setText(sb.toString());
            ll_wodejituan_container.setVisibility(View.VISIBLE);
            // The flag and the "1" emission happen before the mobile check, so the tab zip is fed
            // even when no phone number is returned.
            MainApplication.getIns().setIsGroupUser("1");
            onGroupRspSub.onNext("1");//有集团
            final String mobile = obj.getMobile();
            if (TextUtils.isEmpty(mobile)) {
                return;
            }
            // The dial icon is wired only when a number exists; ACTION_DIAL opens the dialer with
            // the number filled in and does not place the call.
            ll_wodejituan_container.findViewById(R.id.iv_wodejituan_phone).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                    getActivity().startActivity(intent);
                    Map<String, String> map = new HashMap<>();
                    map.put("WT.event", "楼层-我的集团-拨号");
                    map.put("WT.js", "楼层-2-1");
                    map.put("WT.bh", "xuanchuan");
                    Util.wTEvent(map, "我的移动", "wode");

                }
            });
        }
    }

    /**
     * 登录返回
     */
    private void showMyMobileInfo(Object obj) {
        // The user header is shown only for a MyMobileMore with a mobile while still logged in;
        // any other result falls back to placeholders.
        if (obj instanceof MyMobileMore) {
            MyMobileMore more = (MyMobileMore) obj;
            if (TextUtils.isEmpty(more.getMobile()) || !MainApplication.getIns().isLogin()) {
                setUserIsVisible(false, false);
            } else {
                setUserIsVisible(true, true);
                setUserData(more);
            }
        } else {
            setUserIsVisible(false, false);
        }

    }

    /**
     * 显示手机号
     */
    private void showMobileNumber() {
        // Does nothing when logged out or before the views are bound.
        if (!MainApplication.getIns().isLogin() || null == mMobileNumber) {
            return;
        }
        String phone = MainApplication.getIns().getMainAppMobile();
        // An 11-digit number keeps its first 3 and last 4 digits, so 12345678901 becomes
        // 123****8901; a longer one gets six stars, and a shorter one is shown unmasked.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            phone = phone.substring(0, 3) + "****"
                    + phone.substring(phone.length() - 4, phone.length());
        } else if (!TextUtils.isEmpty(phone) && phone.length() > 11) {
            phone = phone.substring(0, 3) + "******"
                    + phone.substring(phone.length() - 4, phone.length());
        }
        mMobileNumber.setText(phone);
        mUserName.setText(MainApplication.getIns().getMainAppUserBean().getName());
        UserBean bean = MainApplication.getIns().getMainAppUserBean();
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getStarLevel())) {
                TextView starLevel = (TextView) mMobileView.findViewById(R.id.starLevel);
                // The level is passed through Integer before display, so "05" is shown as "5".
                int star = Integer.valueOf(bean.getStarLevel());
                starLevel.setText(star + "");
            }
        }
        // Both star widgets are hidden after every update here.
        hideAllStarView();
    }

    public static int dp2px(Context context, int dpValue) {
        // Same nearest-pixel rounding as the instance dp2px, taking an int dp value and an
        // explicit context.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }

    /**
     * 星级显示
     */
    private void displayStarView(int num) {
        // Level 0 shows only the zero text; 1 to 5 give that many small normal stars; 6 gives five
        // larger golden stars and 7 five diamond stars; any other value leaves the container shown
        // but empty.
        if (num == 0) {
            ll_star_container.setVisibility(View.GONE);
            mZeroStarTxt.setVisibility(View.VISIBLE);
            return;
        } else {
            ll_star_container.setVisibility(View.VISIBLE);
            mZeroStarTxt.setVisibility(View.GONE);
        }
        // Old stars are removed first so repeated calls do not add up.
        ll_star_container.removeAllViews();
        if (num <= 5) {
            for (int i = 0; i < num; i++) {
                ImageView view = new ImageView(mContext);
                view.setLayoutParams(new LinearLayout.LayoutParams(dp2px(mContext, 8), dp2px(mContext, 8)));
                view.setBackgroundResource(R.drawable.normal_star);
                ll_star_container.addView(view, i);
            }
        } else {
            if (num == 6) {
                for (int i = 0; i < 5; i++) {
                    ImageView view = new ImageView(mContext);
                    view.setLayoutParams(new LinearLayout.LayoutParams(dp2px(mContext, 12), dp2px(mContext, 12)));
                    view.setBackgroundResource(R.drawable.golden_star);
                    ll_star_container.addView(view, i);
                }
            } else if (num == 7) {
                for (int i = 0; i < 5; i++) {
                    ImageView view = new ImageView(mContext);
                    view.setLayoutParams(new LinearLayout.LayoutParams(dp2px(mContext, 12), dp2px(mContext, 12)));
                    view.setBackgroundResource(R.drawable.diamond_star);
                    ll_star_container.addView(view, i);
                }
            }
        }
    }


    private void hideAllStarView() {
        ll_star_container.setVisibility(View.GONE);
        mZeroStarTxt.setVisibility(View.GONE);
    }

    /**
     * 设置用户数据
     */
    @SuppressLint("StringFormatMatches")
    private void setUserData(MyMobileMore entity) {
        // Needs an entity with a mobile and a live login; otherwise the header keeps whatever it
        // showed.
        if (entity == null)
            return;

        if (TextUtils.isEmpty(entity.getMobile())) {
            return;
        }
        if (!MainApplication.getIns().isLogin()) {
            return;
        }
        //实名信息
        if ("1".equals(entity.getRealname())) {
            mRealNameImg.setVisibility(View.VISIBLE);
            mRealNameImg.setBackgroundResource(R.drawable.real_name);
        } else {
            mRealNameImg.setVisibility(View.VISIBLE);
            mRealNameImg.setBackgroundResource(R.drawable.no_real_name);
        }
        // A missing product name is shown as "--".
        String taoCan = TextUtils.isEmpty(entity.getProductName()) ? "--" : entity.getProductName();
        ((TextView) mMobileView.findViewById(R.id.tv_taocang)).setText(taoCan);

        showMobileNumber();
        // A non-empty level field switches the header to the VIP skin.
        if (!TextUtils.isEmpty(entity.getGotoneLevel())) {//判断用户是不是全球通
            switchVip(true);
        } else {
            switchVip(false);
        }
        if (!TextUtils.isEmpty(entity.getUserAge())) {
            ((TextView) mMobileView.findViewById(R.id.tv_wanglin)).setText(entity.getUserAge());
            ((TextView) mMobileView.findViewById(R.id.tv_wanglin)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) mMobileView.findViewById(R.id.tv_wanglin)).setVisibility(View.GONE);
        }

        // Stored for the GIF avatar click.
        this.mMyMobileEntity = entity;

        // 用户余额
        mRemindMoney = Double.parseDouble(TextUtils.isEmpty(entity.getBalance()) ? "0" : entity.getBalance());
        // 当前消费
        mCurOutTxt
                .setText(String.format(
                        getResources().getString(R.string.my_mobile_yuan),
                        TextUtils.isEmpty(entity.getCurrMonthConsume()) ? "0.00" : String
                                .format("%.2f",
                                        ResourceUtil.getTwoScale(Float
                                                .parseFloat(entity
                                                        .getCurrMonthConsume()))),
                        1));
        // Balance and consumption are rounded to two places and printed with %.2f, so "12.5" shows
        // as 12.50; a missing balance shows "--".
        if (!TextUtils.isEmpty(entity.getBalance())) {
            mRemaindMoneytxt.setText(String.format(
                    getResources().getString(R.string.my_mobile_yuan),
                    String.format(
                            "%.2f",
                            ResourceUtil.getTwoScale(Float.parseFloat(entity.getBalance()))), 1));
        } else {
            mRemaindMoneytxt.setText("--");
        }

        // The format above wrote 0.00 for an empty consumption; this replaces it with "--".
        if (TextUtils.isEmpty(entity.getCurrMonthConsume())) {
            mCurOutTxt.setText("--");
        }

        // Each of the three flow fields parses as 0 when empty; only the overage and the value
        // from getTotalBlance decide the display.
        double extFlow = Double.parseDouble(TextUtils.isEmpty(entity.getExtFlow()) ? "0" : entity.getExtFlow());
        double surplusFlow = Double.parseDouble(TextUtils.isEmpty(entity.getSurplusFlow()) ? "0" : entity.getSurplusFlow());
        double totalFlow = Double.parseDouble(TextUtils.isEmpty(entity.getTotalBlance()) ? "0" : entity.getTotalBlance());
        // Overage wins over remaining: extFlow 0 with a total of 2048 shows the remaining title
        // and Util.unitTrans(2048); both zero show "--".
        if (extFlow > 0) {
            mRemaindFlowTitleTxt.setText("流量超出");
            mRemaindFlow
                    .setText(Util.unitTrans(extFlow));
        } else if (totalFlow > 0) {
            mRemaindFlowTitleTxt.setText("高速流量剩余");
            mRemaindFlow
                    .setText(Util.unitTrans(totalFlow));
        } else {
            mRemaindFlowTitleTxt.setText("高速流量剩余");
            mRemaindFlow.setText("--");
        }

        if (!TextUtils.isEmpty(entity.getScore())) {
            mSoreTxt.setText(entity.getScore());
        } else {
            mSoreTxt.setText("--");
        }

        // The low-balance tip appears strictly below 30: "29.99" shows it, "30" hides it.
        if (!TextUtils.isEmpty(entity.getBalance()) &&
                Double.parseDouble(entity.getBalance()) < 30.0) {
            mRemainMoneyTipTxt.setVisibility(View.VISIBLE);
        } else {
            mRemainMoneyTipTxt.setVisibility(View.GONE);
        }

        // The flow tip appears when used over total is above 0.9: 950 of 1000 shows it, 900 of
        // 1000 does not; with a total of "0" and usage above 0 the ratio is Infinity, which also
        // shows it.
        if (!TextUtils.isEmpty(entity.getUsedFlow())
                && !TextUtils.isEmpty(entity.getTotalFlow())) {
            if ((Double.parseDouble(entity.getUsedFlow()) / Double
                    .parseDouble(entity.getTotalFlow())) > 0.9) {
                mRemainFlowTipTxt.setVisibility(View.VISIBLE);
            } else {
                mRemainFlowTipTxt.setVisibility(View.GONE);
            }
        } else {
            mRemainFlowTipTxt.setVisibility(View.GONE);
        }

    }

    private void switchVip(boolean vip2Normal) {
        // Both arrays are parallel to the view list built below: entry i of the chosen array
        // becomes the background of view i, with the head background last.
        int[] vipIcons = new int[]{R.drawable.d_kf_vip, R.drawable.d_shzh_vip, R.drawable.d_xx_vip, R.drawable.my_mobile_head_icon_vip, R.drawable.ic_kt_vip, R.drawable.iv_sm_vip, R.drawable.ic_wl_vip, R.drawable.bg_my_mobile_head_vip};
        int[] normalIcons = new int[]{R.drawable.d_kf, R.drawable.d_shzh, R.drawable.d_xx, R.drawable.my_mobile_head_icon, R.drawable.ic_kt, R.drawable.ic_sm, R.drawable.ic_wl, R.drawable.bg_my_mobile_head_normal};
        List<ImageView> list = new ArrayList<>();
        list.add((ImageView) mMobileView.findViewById(R.id.iv_kf));
        list.add((ImageView) mMobileView.findViewById(R.id.iv_setting));
        list.add((ImageView) mMobileView.findViewById(R.id.msg_centerimg));
        list.add((ImageView) mMobileView.findViewById(R.id.user_info_img));
        list.add((ImageView) mMobileView.findViewById(R.id.my_mobile_kaitong));
        list.add((ImageView) mMobileView.findViewById(R.id.real_name));
        list.add((ImageView) mMobileView.findViewById(R.id.iv_wl));
        list.add((ImageView) mMobileView.findViewById(R.id.iv_bg_head));
        // true applies the VIP icons and the VIP text colors, false the normal ones; the header's
        // fixed labels are recolored too.
        if (vip2Normal) {
            for (int i = 0; i < vipIcons.length; i++) {
                ImageView imageView = list.get(i);
                imageView.setBackgroundResource(vipIcons[i]);
            }
            ((TextView) mMobileView.findViewById(R.id.id_my_mobile_number)).setTextColor(VIP_TXT_DEEP_COLOR);
            ((TextView) mMobileView.findViewById(R.id.my_name_txt)).setTextColor(VIP_TXT_DEEP_COLOR);
            ((TextView) mMobileView.findViewById(R.id.tv_wanglin)).setBackgroundColor(VIP_WANGLIN_BG_COLOR);
            ((TextView) mMobileView.findViewById(R.id.tv_wanglin)).setTextColor(VIP_TXT_COLOR);
            ((TextView) mMobileView.findViewById(R.id.textView4)).setTextColor(VIP_TXT_COLOR);
            ((TextView) mMobileView.findViewById(R.id.textView5)).setTextColor(VIP_TXT_COLOR);
            ((TextView) mMobileView.findViewById(R.id.mobile_flow_title)).setTextColor(VIP_TXT_COLOR);
            ((TextView) mMobileView.findViewById(R.id.textView6)).setTextColor(VIP_TXT_COLOR);
        } else {
            for (int i = 0; i < normalIcons.length; i++) {
                ImageView imageView = list.get(i);
                imageView.setBackgroundResource(normalIcons[i]);
            }
            ((TextView) mMobileView.findViewById(R.id.id_my_mobile_number)).setTextColor(NORMAL_TXT_COLOR);
            ((TextView) mMobileView.findViewById(R.id.my_name_txt)).setTextColor(NORMAL_TXT_COLOR);
            ((TextView) mMobileView.findViewById(R.id.tv_wanglin)).setBackgroundColor(NORMAL_WANGLIN_BG_COLOR);
            ((TextView) mMobileView.findViewById(R.id.tv_wanglin)).setTextColor(NORMAL_TXT_COLOR);
            ((TextView) mMobileView.findViewById(R.id.textView4)).setTextColor(NORMAL_TXT_COLOR);
            ((TextView) mMobileView.findViewById(R.id.textView5)).setTextColor(NORMAL_TXT_COLOR);
            ((TextView) mMobileView.findViewById(R.id.mobile_flow_title)).setTextColor(NORMAL_TXT_COLOR);
            ((TextView) mMobileView.findViewById(R.id.textView6)).setTextColor(NORMAL_TXT_COLOR);
        }
    }


    /**
     * 是否显示用户信息
     */
    private void setUserIsVisible(boolean isVisible, boolean isRefresh) {
        // Returns before onCreateView has bound the views.
        if (null == mLoginBtn || null == mUserInfoContainer) {
            return;
        }
        // The login button and the right arrow are the opposite of the user block: logged-in shows
        // the user info, logged-out shows the button and the arrow.
        mLoginBtn.setVisibility(isVisible ? View.GONE : View.VISIBLE);// 登录按钮隐藏
        mRightArrowImg.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        mUserInfoContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);// 用户信息显示
        // Without isRefresh, the header drops back to the normal skin, hidden stars and "--"
        // figures, so a previous user's data does not stay on screen.
        if (!isRefresh) {
            switchVip(false);
            mNewStarTxt.setText("");
            mHeadIconImg.setVisibility(View.VISIBLE);

            // 隐藏星级
            hideAllStarView();
            // 展示占位用户信息
            mCurOutTxt.setText("--");
            mRemaindMoneytxt.setText("--");
            mRemaindFlow.setText("--");
            mSoreTxt.setText("--");
            mRemainMoneyTipTxt.setVisibility(View.GONE);
            mRemainFlowTipTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        // map collects the event for the final report; map2 is filled and sent only by the flow
        // and score cases.
        Map<String, String> map = new HashMap<>();
        Map<String, String> map2 = new HashMap<>();
        switch (v.getId()) {
            case R.id.my_mobile_msg_layout:
                // A server-supplied message center URL is preferred over the native screen;
                // opening it also hides the badge.
                if (!TextUtils.isEmpty(MainApplication.getIns().messageCenterUrl)) {
                    judgeUrlLogic.jumpUrl(MainApplication.getIns().messageCenterUrl, "消息中心", " ", true);
                } else {
                    toMsgCenter();// 消息
                }
                map.put("WT.event", "导航栏-我的消息");
                map.put("WT.js", "导航栏-3");
                if (msg_tips.getVisibility() == View.VISIBLE) {
                    msg_tips.setVisibility(View.GONE);
                }
                break;

            case R.id.login_btn:// 登录
                startToLogin();
                map.put("WT.event", "视窗-登录");
                map.put("WT.js", "视窗-3");
                break;
            case R.id.id_mobile_balance_container:
                if (!TextUtils.isEmpty(MainApplication.getIns().rechargeUrl)) {
                    // Each header shortcut sends the same query string: fixed province, app
                    // version, device id, a per-entry ent constant, and a city code looked up from
                    // the user's getCbn when logged in, else the province code.
                    final String appParam = "appKey=YOUR_APP_KEY" +
                            "&companyId=YOUR_COMPANY_ID" +
                            "&provinceCode=871" +
                            "&apiVersion=" + MainApplication.getIns().getVersionName() +
                            "&deviceNo=" + NetWorkUtil.getImei() +
                            "&ent=" + Constant.MY_MOBILE_TOP_2 +
                            "&cityCode=" + ((MainApplication.getIns().isLogin() == true) ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) :
                            "871");

                    // Recharge is opened without requiring login, unlike the flow, bill and score
                    // entries.
                    judgeUrlLogic.jumpUrl(MainApplication.getIns().rechargeUrl, "充值", " ", false, appParam);
                } else {
                    final String appParam = "appKey=YOUR_APP_KEY" +
                            "&companyId=YOUR_COMPANY_ID" +
                            "&provinceCode=871" +
                            "&apiVersion=" + MainApplication.getIns().getVersionName() +
                            "&deviceNo=" + NetWorkUtil.getImei() +
                            "&ent=" + Constant.MY_MOBILE_TOP_2 +
                            "&cityCode=" + ((MainApplication.getIns().isLogin() == true) ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) :
                            "871");
                    WebViewUtil.jumpWapOnlinePara(mContext, "充值",
                            "http://wap.carrier.example/RECHARGE.html", false, "11", appParam);
                }

                map.put("WT.event", "顶部-余额");
                map.put("WT.js", "顶部-2");
                break;
            case R.id.id_mobile_flow_container:
                // A configured flow URL is opened with login; without one, the native flow screen
                // is opened through the login gate.
                if (!TextUtils.isEmpty(MainApplication.getIns().gprsDetailUrl)) {
                    final String appParam = "appKey=YOUR_APP_KEY" +
                            "&companyId=YOUR_COMPANY_ID" +
                            "&provinceCode=871" +
                            "&apiVersion=" + MainApplication.getIns().getVersionName() +
                            "&deviceNo=" + NetWorkUtil.getImei() +
                            "&ent=" + Constant.MY_MOBILE_TOP_3 +
                            "&cityCode=" + ((MainApplication.getIns().isLogin() == true) ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) :
                            "871");

                    judgeUrlLogic.jumpUrl(MainApplication.getIns().gprsDetailUrl, "流量明细", " ", true, appParam);
                } else {
                    startWithActivityNeedLogin(mContext, FlowDetailActivity.class);
                }

                map.put("WT.event", "顶部-高速流量剩余");
                map.put("WT.js", "顶部-3");

                // Flow and score clicks also report a second, separate query event through map2.
                map2.put("WT.event", "EV_LLCX");
                map2.put("WT.si_n", "IQ_LLCX");
                Util.wTEvent(map2, "流量查询", "llcx");
                break;
            case R.id.id_mobile_fee_bill_container:
                if (!TextUtils.isEmpty(MainApplication.getIns().telephoneFareDetailUrl)) {
                    final String appParam = "appKey=YOUR_APP_KEY" +
                            "&companyId=YOUR_COMPANY_ID" +
                            "&provinceCode=871" +
                            "&apiVersion=" + MainApplication.getIns().getVersionName() +
                            "&deviceNo=" + NetWorkUtil.getImei() +
                            "&ent=" + Constant.MY_MOBILE_TOP_1 +
                            "&cityCode=" + ((MainApplication.getIns().isLogin() == true) ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) :
                            "871");
                    judgeUrlLogic.jumpUrl(MainApplication.getIns().telephoneFareDetailUrl, "话费明细", " ", true, appParam);
                } else {
                    startWithActivityNeedLogin(mContext, FeeBillActivity.class);
                }
                map.put("WT.event", "顶部-本月消费");
                map.put("WT.js", "顶部-1");
                break;
            case R.id.id_mobile_score_container:
                if (!TextUtils.isEmpty(MainApplication.getIns().rewardPointsUrl)) {
                    final String appParam = "appKey=YOUR_APP_KEY" +
                            "&companyId=YOUR_COMPANY_ID" +
                            "&provinceCode=871" +
                            "&apiVersion=" + MainApplication.getIns().getVersionName() +
                            "&deviceNo=" + NetWorkUtil.getImei() +
                            "&ent=" + Constant.MY_MOBILE_TOP_4 +
                            "&cityCode=" + ((MainApplication.getIns().isLogin() == true) ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) :
                            "871");
                    judgeUrlLogic.jumpUrl(MainApplication.getIns().rewardPointsUrl, "积分", " ", true, appParam);
                } else {
                    final String appParam = "appKey=YOUR_APP_KEY" +
                            "&companyId=YOUR_COMPANY_ID" +
                            "&provinceCode=871" +
                            "&apiVersion=" + MainApplication.getIns().getVersionName() +
                            "&deviceNo=" + NetWorkUtil.getImei() +
                            "&ent=" + Constant.MY_MOBILE_TOP_4 +
                            "&cityCode=" + ((MainApplication.getIns().isLogin() == true) ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) :
                            "871");
                    WebViewUtil.jumpWapOnlinePara(mContext, "积分专区",
                            "https://mall.carrier.example/bait/web/app/#/pointsMall", true,
                            "11", appParam);

                }
                map.put("WT.event", "顶部-积分");
                map.put("WT.js", "顶部-4");

                map2.put("WT.event", "EV_FCX");
                map2.put("WT.si_n", "IQ_JFCX");
                Util.wTEvent(map2, "积分查询", "jfcx");
                break;
            // 充值历史记录
            case R.id.id_my_mobile_btn_recharge_history:
                toRechangeRecode();
                map.put("WT.event", "充值记录");
                break;
            // 我的消费与详单
            case R.id.id_my_mobile_my_btn_bill_detaill:
                toBillAndDetail();
                map.put("WT.event", "我的消费");
                break;
            case R.id.iv_xingji:
                // Without top badge data the method returns before the analytics report.
                if (!Util.checkAssertNotNull(myTopGlobal)) {
                    return;
                }
                judgeUrlLogic.jumpUrl(myTopGlobal.getUrl(), "", " ", "1".equals(myTopGlobal.getLoginFlag()));
                map.put("WT.event", "浮窗-全球通专区");
                map.put("WT.js", "浮窗-1");
                break;
            case R.id.iv_setting:
                // 设置
                toSettingActivity();
                map.put("WT.event", "导航栏-设置");
                map.put("WT.js", "导航栏-2");
                break;
            case R.id.iv_kf:
                //跳转到在线客服
                if (TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
                    WebViewUtil.jumpWap(mContext, "在线客服",
                            "http://wap.carrier.example/chat.html",
                            true, " ");
                } else {
                    judgeUrlLogic.jumpUrl(MainApplication.getIns().onlineCustomerUrl, "在线客服", " ", true);
                }
                map.put("WT.event", "导航栏-在线客服");
                map.put("WT.js", "导航栏-1");
                map.put("WT.bh", "zixun");
                break;
            case R.id.my_order:
                // 我的订单
                toMyOrder();
                map.put("WT.event", "我的订单");
                break;
            case R.id.my_gold_layout:
                // 金币
                toMyGoldView();
                map.put("WT.event", "金币");
                break;
            case R.id.my_contact_layout:
                // 通讯录
                toMyContactView();
                map.put("WT.event", "我的通讯录");
                break;
            case R.id.order_addr_layout:
                // 我的地址
                toMyOrderAddr();
                map.put("WT.event", "我的地址管理");
                break;
            case R.id.my_open_bis:
                toFeedBackActivity();
                map.put("WT.event", "帮助与吐槽");
                break;
            case R.id.user_container_ll:
                judgeUrlLogic.jumpUrl("http://wap.carrier.example/CDKHXX.thtml", "我的资料", "11", true);
                map.put("WT.event", "视窗-个人资料");
                map.put("WT.js", "视窗-2");
                break;
            case R.id.user_info_right_img:
                // The arrow is visible only when logged out, so it acts as a second login button.
                mLoginBtn.performClick();
                break;
            case R.id.user_info_img:
                // Logged out, the avatar starts login; logged in, it opens the profile page.
                if (!MainApplication.getIns().isLogin()) {
                    mLoginBtn.performClick();
                } else {
                    judgeUrlLogic.jumpUrl("http://wap.carrier.example/CDKHXX.thtml", "我的资料", "11", true);
                    map.put("WT.event", "视窗-个人资料");
                    map.put("WT.js", "视窗-2");
                }
                break;
            case R.id.user_info_gif_img:
                // The GIF avatar acts only when the stored entity has a URL; otherwise it sends an
                // empty event.
                if (mMyMobileEntity != null && !TextUtils.isEmpty(mMyMobileEntity.getGoToneURL())) {
                    judgeUrlLogic.jumpUrl(mMyMobileEntity.getGoToneURL(), "", " ", true);
                    map.put("WT.event", "视窗-全球通资料");
                    map.put("WT.js", "视窗-1");
                }
                break;
            default:
                break;
        }

        // One report per click, sent after the switch; the early-return badge case skips it.
        Util.wTEvent(map, "我的移动", "wode");
    }

    /**
     * 去帮助意见反馈界面
     */
    private void toFeedBackActivity() {
        JudgeUrlLogic judgeUrlLogic = new JudgeUrlLogic(mContext);
        // Opened without requiring login.
        judgeUrlLogic.jumpUrl("http://wap.carrier.example/FKJY.thtml", "帮助与吐槽", "16", false);
    }

    /**
     * 跳到我的收货地址
     */
    private void toMyOrderAddr() {
        WebViewUtil.jumpShowBottomWap(mContext, "收货地址管理",
                "http://wap.carrier.example/mall/index.jsp/imall_addr.jsp");
    }


    /**
     * 通讯录
     */
    private void toMyContactView() {
        // Both paths carry CONTECT_REQ_CODE, so notifyFragmentRefresh can continue to the address
        // book after login or SMS verification.
        if (MainApplication.getIns().isLogin()) {
            toSmsCode(CONTECT_REQ_CODE);
        } else {
            jumpLoginActivty(CONTECT_REQ_CODE);
        }
    }

    /**
     * 跳到金币页面
     */
    private void toMyGoldView() {
        final JudgeUrlLogic judgeUrlLogic = new JudgeUrlLogic(mContext);
        // The activity entry's URL is opened without login when present; otherwise a fixed gold
        // page is opened that requires login.
        if (null != mMyFragmentAc && !TextUtils.isEmpty(mMyFragmentAc.getUrl())) {
            judgeUrlLogic.jumpUrl(mMyFragmentAc.getUrl(),
                    mMyFragmentAc.getTitle(), "", false);
        } else {
            judgeUrlLogic.jumpUrl(
                    "http://wap.carrier.example/GCGRXX.thtml", "金币", "8",
                    true);
        }
    }

    /**
     * 跳到我的订单
     */
    private void toMyOrder() {
        WebViewUtil.jumpShowBottomWap(mContext, "我的订单", "http://wap.carrier.example/WDDD.thtml");
    }

    /**
     * 消息中心
     */
    private void toMsgCenter() {
        startWithActivityNeedLogin(mContext, MsgCenterActivityNew.class);
    }

    //消息推送信息通知
    private void loadUnReadMsg() {
        // The database is queried only when the logged-in number differs from mPreMobile; logging
        // out hides the badge.
        if (MainApplication.getIns().isLogin()) {
            String phone = MainApplication.getIns().getMainAppMobile();
            if (!phone.equals(mPreMobile)) {
                int msgCount = DbLogic.getUnReadMsg(phone);
                if (msgCount > 0) {
                    displayMsgTips(View.VISIBLE);
                } else {
                    displayMsgTips(View.GONE);
                }
            }
            // The number is stored after the check, so later calls for the same user keep the
            // badge as it is.
            mPreMobile = MainApplication.getIns().getMainAppMobile();
        } else {
            msg_tips.setVisibility(View.GONE);
        }
    }

    public void displayMsgTips(int visibility) {
        msg_tips.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Counts up to 99 are shown as digits and larger counts as "...", so 100 unread shows
            // "...".
            if (DbLogic.getUnReadMsg(MainApplication.getIns().getMainAppMobile()) <= 99) {
                msg_tips.setText(String.valueOf(DbLogic.getUnReadMsg(MainApplication.getIns().getMainAppMobile())));
            } else {
                msg_tips.setText("...");
            }
        }
    }

    //通知消息监听
    BroadcastReceiver pushMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast for the registered action makes the badge visible and refreshes its
            // text from the database count.
            displayMsgTips(View.VISIBLE);
        }
    };


    /*---139---*/
    private void to139Email() {
        // Logged in, the mailbox query starts at once; otherwise login is started with the mail
        // request code so it resumes afterwards.
        if (MainApplication.getIns().isLogin()) {
            regAndQueUnRedEmail(false, true);
        } else {
            jumpLoginActivty(EMAIL_139_REQ_CODE);
        }
    }

    /**
     * 我的资料
     */
    private void toMyUserInfo() {
        Bundle bundle = new Bundle();
        // Type 0 selects the profile view of BaseUserInfoActivity.
        bundle.putInt("type", 0);
        startWithActivityNeedLogin(mContext, BaseUserInfoActivity.class, bundle);
    }

    /**
     * 星级
     */
    private void toStartLevelRight() {
        WebViewUtil.jumpShowBottomWap(mContext, "星级查询", "http://wap.carrier.example/XJYHZQ.thtml");
    }

    /**
     * 跳转到登录接口
     */

    private void startToLogin() {
        jumpLoginActivty();
    }

    /**
     * 用户登录 刷新数据
     */
    @Override
    public void notifyFragmentRefresh(UserBean userBean, int reqCode, int resultCode, Intent data) {
        // A null user is a logout: open requests are cancelled, placeholders shown, the badge
        // rechecked, and only the header and floor requests are resent.
        if (null == userBean) {
            cannelReq(reqMymobileHandle);
            if (email139Logic != null) {
                email139Logic.cannelEamilReqHandle();
            }
            setUserIsVisible(false, false);
            loadUnReadMsg();
            sendMyMobileHeadRec();
            sendMyMobileMoreRec();

        } else {
            // The new user is cached so a recreated view shows the user header at once.
            myMobileUserBean = userBean;
            // 设置后号码不同需要重新显示
            if (jumpSettingBeforeUserBean != null
                    && !myMobileUserBean.getMobile().equals(
                    jumpSettingBeforeUserBean.getMobile())) {
                // A number changed since the settings snapshot resets the header to placeholders
                // so the old user's figures vanish; otherwise the shown figures are kept.
                setUserIsVisible(true, false);
            } else {
                setUserIsVisible(true, true);
            }
            showMobileNumber();

            // After a login result, all three header and floor requests are
            // sent again. The popup request is only repeated when the number differs from the one
            // saved before settings, and the action that triggered the login is then resumed
            // according to reqCode.
            if (resultCode == LoginActivity.LOGIN_RESULT_CODE) {
                sendMyMobileHeadRec();
                sendMyMobileMoreRec();
                sendMyMobileAccuRec();
                if (jumpSettingBeforeUserBean != null
                        && !myMobileUserBean.getMobile().equals(
                        jumpSettingBeforeUserBean.getMobile())) {
                    syncPopRequest();
                }
                if (reqCode == EMAIL_139_REQ_CODE) {
                    regAndQueUnRedEmail(false, true);
                } else if (reqCode == CONTECT_REQ_CODE) {//通讯录
                    toSmsCode(CONTECT_REQ_CODE);
                }
                loadUnReadMsg();
            } else if (200 == resultCode) {
                if (jumpSettingBeforeUserBean == null
                        || !myMobileUserBean.getMobile().equals(
                        jumpSettingBeforeUserBean.getMobile())) {
                    sendMyMobileHeadRec();
                    sendMyMobileMoreRec();
                    sendMyMobileAccuRec();
                }
                loadUnReadMsg();
            } else {
                // After SMS verification, the pending action resumes: the mailbox query is posted
                // 50 ms later through mHandler, and the address book opens behind the login gate.
                if (resultCode == SMSChkCodeActivity.MSG_NET_SUCESS) {
                    if (reqCode == EMAIL_139_REQ_CODE) {
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                regAndQueUnRedEmail(false, true);
                            }
                        }, 50);
                    } else if (reqCode == CONTECT_REQ_CODE) {
                        startWithActivityNeedLogin(mContext, AddressBookActivityNew.class);
                    }
                }
            }
            // The current user becomes the snapshot for the next comparison.
            jumpSettingBeforeUserBean = userBean;


        }

    }


    /**
     * 取消请求
     */
    private void cannelReq(RequestHandle handle) {
        // A null or already cancelled handle is left alone; otherwise the request is cancelled,
        // interrupting it if it is running.
        if (handle == null || handle.isCancelled()) {
            return;
        }
        handle.cancel(true);
    }

    // 下拉刷新
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Logged in, the three requests are resent and each response handler ends the refresh.
        if (MainApplication.getIns().isLogin()) {
            sendMyMobileHeadRec();
            sendMyMobileMoreRec();
            sendMyMobileAccuRec();
        } else {
            // Logged out, open requests are cancelled, the header and floors are fetched, and
            // after 1000 ms the refresh is ended with code 2 and a login tip.
            cannelReq(reqMymobileHandle);
            if (email139Logic != null) {
                email139Logic.cannelEamilReqHandle();
            }
            sendMyMobileHeadRec();// 网络校验
            sendMyMobileMoreRec();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullInit.completeTimes(2,
                            System.currentTimeMillis());
                    tip("请你先登录!");

                }

            }, 1000);
        }

    }

    @Override
    public void on139CountNotify(Count139 count139) {
        // A null count is ignored; otherwise the count is passed to the mail badge zip.
        if (count139 == null) {
            return;
        }
        on139CountSub.onNext(count139.count);
    }

    /*-------------设置-----------------*/

    private void unRegisterMsgReceiver() {
        // Wrapped in try because registration is skipped when logged out, and unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        try {
            mContext.unregisterReceiver(pushMsgReceiver);
        } catch (Exception e) {
            MyLog.d(tag, "unRegisterReceiver e:" + e.toString());
        }
    }

    private void registerMsgReceiver() {
        // The receiver is registered only when logged in during onCreate.
        if (!MainApplication.getIns().isLogin()) {
            return;
        }
        // 消息注册广播
        IntentFilter filter = new IntentFilter("com.jsmcc.message_refresh");
        try {
            mContext.registerReceiver(pushMsgReceiver, filter);
        } catch (Exception e) {
            MyLog.d(tag, "registerMsgReceiver e:" + e.toString());
        }
    }

    /**
     * 设置页面
     */
    private void toSettingActivity() {
        // A server settings URL is used unless it is empty or equals the fixed scheme URL; those
        // cases open the native settings screen.
        if (!"yncmccyysh://yn10086/P06".equals(MainApplication.getIns().settingUrl) && !TextUtils.isEmpty(MainApplication.getIns().settingUrl)) {
            judgeUrlLogic.jumpUrl(MainApplication.getIns().settingUrl, "设置", " ", false);
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, SettingActivity.class);
            // The snapshot taken here lets notifyFragmentRefresh tell whether the number changed
            // while settings was open.
            if (MainApplication.getIns().isLogin()) {
                jumpSettingBeforeUserBean = MainApplication.getIns()
                        .getMainAppUserBean();
            } else {
                jumpSettingBeforeUserBean = null;
            }
            // The slide animation is applied right after the start call.
            getActivity().startActivityForResult(intent, SETTING_CODE_CODE);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /* 刷新动画 */
    private void startRotateAnim(View v) {
        if (null != v) {
            // The animation repeats without end until stopRotateAnim clears it.
            Animation loadAnim = AnimationUtils.loadAnimation(mContext, R.anim.refresh_loading);
            loadAnim.setRepeatCount(Animation.INFINITE);
            v.startAnimation(loadAnim);
        }
    }

    /* 暂停刷新动画效果 */
    private void stopRotateAnim(final View v) {
        if (null != v) {
            // Clearing is posted through mHandler to the main thread, so the method may be called
            // from any thread.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    v.clearAnimation();
                }
            });
        }
    }

    /**
     * 跳到短信验证码页面
     */
    private void toSmsCode(int reqCode) {
        Intent intent = new Intent(mContext, SMSChkCodeActivity.class);
        // The request code comes back with the SMS result and selects the action to resume.
        getActivity().startActivityForResult(intent, reqCode);
    }

    /**
     * 切换金币
     */
    public void changeGoldAc(VoucPopwin myFragmentAc) {
        // Stores the entry and draws its image and title.
        this.mMyFragmentAc = myFragmentAc;
        ImageLoader.getInstance().displayImage(myFragmentAc.getImage(), mMyGoldImg);
        mMyGoldTxt.setText(myFragmentAc.getTitle());
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Routes grid clicks by the grid's view id; the floor lists use their own listeners.
        switch (parent.getId()) {
            case R.id.gv_wodefuwu:
                onGrid1Click(parent, view, position, id);
                break;
            case R.id.gv_wodegongju:
                onGrid2Click(parent, view, position, id);
                break;
            default:
                break;
        }
    }

    private void onGrid2Click(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> map = new HashMap<>();
        List<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> list;
        // The list is read from the tool floor, in the same order as the adapter, so position
        // indexes it directly.
        if (toolsHomeFloorsBean != null && toolsHomeFloorsBean.getHomeFloors().size() > 0) {
            list = toolsHomeFloorsBean.getHomeFloors();
        } else {
            return;
        }
        // Fixed names open native flows; "设置" is trimmed before comparing.
        if (list.get(position).getName().equals("详单查询")) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isDetail", true);
            startWithActivityNeedLogin(mContext, BillAndDetailActivity.class, bundle);
        } else if (list.get(position).getName()
                .equals("通讯录")) {
            toMyContactView();
        } else if ("139邮箱".equals(list.get(position).getName())) {
            to139Email();
        } else if ("设置".equals(list.get(position).getName().trim())) {
            toSettingActivity();// 设置
        } else if (!TextUtils.isEmpty(list.get(position).getName())
                && list.get(position).getName().contains("和多号")) {

            toHeDuoHao();
        } else {// URL
            // Any other item opens its URL, requiring login when its flag is "1".
            judgeUrlLogic.jumpUrl(
                    list.get(position).getUrl(),
                    list.get(position).getName(), " ", list.get(position).getLogin()
                            .equals("1") ? true : false);
        }

        // The recorded position is 1-based.
        map.put("WT.event", "副宫格-" + list.get(position).getName());
        map.put("WT.js", "副宫格-" + (position + 1));
        map.put("WT.bh", "xuanchuan");
        Util.wTEvent(map, "我的移动", "wode");
    }

    private void onGrid1Click(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> map = new HashMap<>();
        // No icons received yet means the click is ignored.
        if (mMoreIcon == null) {
            return;
        }
        // The grid shows mMoreIcon in order, so a grid position is also an index into the full
        // list.
        List<MyIconsBean> list = mMoreIcon;
        if (list.get(position).getName().equals("详单查询")) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isDetail", true);
            startWithActivityNeedLogin(mContext, BillAndDetailActivity.class, bundle);
        } else if (list.get(position).getName().equals("更多")) {
            // The more entry opens only when there are over ten icons: with 14, items 10 to 13 are
            // passed on.
            if (mMoreIcon.size() > 10) {
                List<MyIconsBean> moreList = new ArrayList<>();
                for (int i = 10; i < mMoreIcon.size(); i++) {
                    moreList.add(mMoreIcon.get(i));
                }
                Bundle bundle = new Bundle();
                // The new ArrayList is Serializable; the items must be Serializable too for the
                // Bundle.
                bundle.putSerializable("icon_data", (Serializable) moreList);
                startWithActivity(mContext, MyMoreServiceActivity.class, bundle);
            }
        } else if (list.get(position).getName()
                .equals("通讯录")) {
            toMyContactView();
        } else if ("139邮箱".equals(list.get(position).getName())) {
            to139Email();
        } else if ("设置".equals(list.get(position).getName().trim())) {
            toSettingActivity();// 设置
        } else {// URL
            // ent comes from MY_MOBILE_ICON_ENT by grid position; the other fields follow the
            // header shortcut pattern.
            final String appParam = "appKey=YOUR_APP_KEY" +
                    "&companyId=YOUR_COMPANY_ID" +
                    "&provinceCode=871" +
                    "&apiVersion=" + MainApplication.getIns().getVersionName() +
                    "&deviceNo=" + NetWorkUtil.getImei() +
                    "&ent=" + Constant.MY_MOBILE_ICON_ENT.get(position) +
                    "&cityCode=" + ((MainApplication.getIns().isLogin() == true) ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) :
                    "871");
            judgeUrlLogic.jumpUrl(
                    list.get(position).getUrl(),
                    list.get(position).getName(), " ", list.get(position).getLoginFlag()
                            .equals("1") ? true : false, appParam);
        }

        map.put("WT.event", "主宫格-" + list.get(position).getName());
        map.put("WT.js", "主宫格-" + (position + 1));
        map.put("WT.bh", "xuanchuan");
        Util.wTEvent(map, "我的移动", "wode");
    }

    /*-----------APP更新相关---------------*/

    /**
     * 发送应用更新请求
     */
    private void syncAppUpdateRequest(boolean isRequestForce) {
        // Any previous update request is cancelled before the new handle is stored.
        cannelAppUpdateReq();
        appUpdateRequestHandle = appUpdateLogic.sendAppUpdateRequest(isRequestForce);
    }

    /**
     * 取消应用更新请求
     */
    private void cannelAppUpdateReq() {
        if (appUpdateRequestHandle != null) {
            appUpdateRequestHandle.cancel(true);
        }
    }

    public Handler appUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both success codes only store the update bean; nothing is drawn here.
            super.handleMessage(msg);
            Object obj = msg.obj;
            int code = msg.what;
            switch (code) {
                case AppUpdateLogic.APP_UPDATE_ONCREATE_SUCESS:
                    if (obj != null && obj instanceof SoftUpdateBean) {
                        softUpdateBean = (SoftUpdateBean) obj;
                    }
                    break;
                case AppUpdateLogic.APP_UPDATE_SUCESS:
                    if (obj != null && obj instanceof SoftUpdateBean) {
                        softUpdateBean = (SoftUpdateBean) obj;
                    }
                    break;

                default:
                    break;
            }
        }

    };

    private void displayNewTip(SoftUpdateBean softUpdateBean) {
        String forceNum = softUpdateBean.getType();
        if (!TextUtils.isEmpty(forceNum)) {
            forceNum.equals("2");
        }
    }

    /**
     * 和多号
     */
    private void toHeDuoHao() {
        // The SDK starts only after the permission check succeeds; a denied permission does
        // nothing.
        PermissionUtil.checkHeDuoHaoPermissions(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                // Logged in, HdhSDK is initialized with the current mobile before its activity is
                // started; logged out, only a tip is shown.
                if (MainApplication.getIns().isLogin()) {// 登录了
                    HdhSDK.init(MainApplication.getIns(), "appAn", MainApplication.getIns().getMainAppMobile(),
                            "YOUR_HDH_APP_KEY");
                    HdhSDK.startHdhActivity(HdhSDK.getPackageName());
                } else {
                    tip("请先登录");
                }
            }

            @Override
            public void onRequestPermissionFailure() {

            }
        }, new RxPermissions(getActivity()), mContext);

    }

}
