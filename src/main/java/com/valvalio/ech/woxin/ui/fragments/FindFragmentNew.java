/*
 * Builds and refreshes a scrollable discovery screen whose sections, here called floors, come from
 * one server request. onCreateView inflates a fixed header and four entry buttons, then initData
 * shows the loading state and calls syncFindRequest. The response reaches findHandler through
 * ReqestFindResolverNew. On success, goData clears the floor container and passes each
 * FindFloorBean to loadChildView, which picks a floor builder from the numeric style id; the
 * builders fill views and record click targets in eventMap, keyed by view id, for the click
 * listeners to look up and navigate through JudgeUrlLogic. Pull-to-refresh and the loading
 * layout's retry both call syncFindRequest(true).
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.model.find.FindFloorBean;
import com.valvalio.ech.woxin.model.find.FindResponseBean;
import com.valvalio.ech.woxin.model.find.HomeFloorsBean;
import com.valvalio.ech.woxin.qrcode.ui.CaptureActivity;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.activity.yaoyiyao.ActShakeActivity;
import com.valvalio.ech.woxin.ui.parse.ReqestFindResolverNew;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.find.FindMenuLayout;
import com.valvalio.ech.woxin.ui.widget.find.MiguAndAppLayout;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullInit;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshBase;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshScrollView;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnRefreshListener so the pull gesture arrives in onRefresh. Most view fields are
 * found either once in initView or lazily the first time their floor is built, and they stay
 * cached across refreshes.
 */
@SuppressLint({ "UseSparseArrays", "HandlerLeak", "ClickableViewAccessibility" })
public class FindFragmentNew extends BaseFragment implements ILoginRefreshFragment, PullToRefreshBase.OnRefreshListener<ScrollView> {
    /** 发现主体楼层 */
    private LinearLayout mFloorGroup;
    // The hosting activity, assigned in onCreateView after initView returns. Floor builders and
    // dp2px use it, so they must not run before that assignment.
    private Activity mContext;
    /** 发现标题布局 */
    private RelativeLayout mTitleContainer;
    private ImageButton mTitleBackImb;
    private TextView mTitleTxt;
    private ImageButton mTitleOnlineImb;

    /** 可下拉刷新布局 */
    private PullToRefreshScrollView mRefreshableView;
    // Wraps mRefreshableView's refresh header. completeTimes receives 1 after a successful load
    // and 2 after any failure, together with the time from obtainTimes.
    private PullInit pullInit;
    /** loading布局 */
    UiLoadingLayout mLoadingLayout;
    // Created in initView with findHandler as its target, so parsed results of every find request
    // are posted there.
    ReqestFindResolverNew findRequestResolver;
    private LinearLayout nearly;
    private LinearLayout yaoyiyao;
    private LinearLayout saoyiyao;
    private LinearLayout souyisou;

    // 游戏图
    private ImageView banner_image;

    private LinearLayout youxi_line1;
    private LinearLayout youxi_line2;
    private LinearLayout youxi_line3;
    private LinearLayout youxi_line4;
    // 赚金币
    private ImageView jinbi_img;
    private ImageView youxi1;
    private ImageView youxi2;
    private ImageView youxi3;
    private ImageView youxi4;
    private TextView animal_text;
    private TextView app_text;
    private TextView bianmin_text;
    private TextView jinbi_text;
    private TextView yule_text;
    private TextView youxi_text;
    private TextView jifen;
    private TextView youxi_text1;
    private TextView youxi_text2;
    private TextView youxi_text3;
    private TextView youxi_text4;
    private RelativeLayout banner_line;

    // 更多
    private TextView find_youxi_more;
    private TextView find_youxi_more_icon;
    /** 赚金币游戏更多 */
    private TextView find_jinbi_more;
    private TextView find_jinbi_more_icon;
    private JudgeUrlLogic judgeUrlLogic;
    /** 游戏楼层 */
    private LinearLayout mGameFloorLy;
    /** 赚元宝 */
    private LinearLayout mGoldGameFloorLy;

    // Floors created on first use and reused afterwards. Each load calls their load method again
    // and re-adds them to mFloorGroup. The app and the other MiguAndAppLayout floor keep separate
    // instances so their data does not overwrite each other.
    private MiguAndAppLayout mAppDownloadFloorLy;
    private MiguAndAppLayout mMiguFloorLy;
    private FindMenuLayout mMenuFloorLy;
    /** 金币布局 */
    private LinearLayout mGoldFloorLy;

    private TextView mGoldCountTx;
    private ImageView mGoldBgImg;
    private ImageView mGoldSignImg;
    private ImageView mGoldgetCoinImg;
    private ImageView mExchangeImg;

    private TextView mGoldSignTx;
    private TextView mGoldgetCoinTx;
    private TextView mExchangeTx;

    // Tap areas of the gold floor. Their ids key that floor's three child beans in eventMap, and
    // all three route clicks to goldClick.
    private LinearLayout mGoldSignLy;
    private LinearLayout mGoldgetCoinLy;
    private LinearLayout mExchangeLy;
    // 金币的值 从json获取
    private String goldCountStr;

    // Order matters here. initView must run first because initEvent wires listeners onto the views
    // it finds. judgeUrlLogic must exist before initData because floors built from the response
    // hand it to their layouts.
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = initView(inflater, container);
        mContext = getActivity();
        judgeUrlLogic = new JudgeUrlLogic(getActivity());
        initEvent();
        initData();
        // 发现页面埋点
        Map<String, String> wtmap = new HashMap<String, String>();
        // Sends Util.wTEvent an empty map with only the page labels, unlike the click handlers,
        // which add a WT.event entry.
        Util.wTEvent(wtmap, "发现", "faxian");
        return contentView;
    }

    // The listener fields are instance initializers, so they are already non-null when the entry
    // buttons are wired here.
    private void initEvent() {
        nearly.setOnClickListener(mainClick);
        yaoyiyao.setOnClickListener(mainClick);
        saoyiyao.setOnClickListener(mainClick);
        souyisou.setOnClickListener(mainClick);
    }

    private void initData() {
        // Requests without the cancel switch. So on first load with no network the request is
        // still posted rather than the screen ending in the failure state at once.
        mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
        syncFindRequest(false);
    }

    /**
     * 处理图片单击事件
     * 
     */
    private void doItemClick(int key, String download) {
        // Looks up what the latest floor load bound to the tapped view id. An id with no entry, or
        // a bean whose URL is null or empty, does nothing.
        Object hfb = eventMap.get(key);
        if (hfb != null) {
            HomeFloorsBean bean = (HomeFloorsBean) hfb;
            if (null == bean.getUrl() || "".equals(bean.getUrl()))
                return;
            if (bean.getUrl().startsWith("hqar")) {
                String mobile = MainApplication.getIns().getMainAppMobile();
                if (MainApplication.getIns().isLogin()) {
                    try {
                        if (Util.isPkgInstalled(getActivity(), "com.cmcc.hqar")) {
                            String url = bean.getUrl();
                            if (bean.getUrl().contains("?")) {
                                url += "&serialnumber=" + mobile;
                            } else {
                                url += "?serialnumber=" + mobile;
                            }
                            // The intent is started only if Util.isSchemaValid accepts the built
                            // URL; otherwise the tap has no visible effect.
                            if (Util.isSchemaValid(getActivity(), url)) {
                                Intent arIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(arIntent);
                            }
                        } else {
                            tip("请安装AR~~！");
                        }
                    } catch (Exception e) {
                        // Any exception from the install check, the schema check or startActivity
                        // is caught here and reported with a tip instead of propagating.
                        tip("调用AR 异常 ! 请与  示例客服 555-0100 联系 , 谢谢 !");
                        e.printStackTrace();
                    }
                } else {
                    tip("请先登录~~！");
                }

                // Returns before the tracking code below, so hqar taps never send a WT.event.
                return;
            }

            // 是否需要登录才能跳转 , 1 是 , 0 不是
            String isNeedLogin = bean.getLogin();
            // Only the exact string "1" requires login. A null, "0" or any other value lets the
            // jump proceed for logged-out users.
            boolean needLogin = "1".equals(isNeedLogin);
            // 需要登录
            if (needLogin) {
                // 已登录直接执行
                if (MainApplication.getIns().isLogin()) {
                    judgeUrlLogic.jumpUrl(bean.getUrl(), bean.getName(), bean.getSharingLink(), needLogin);
                }
                // 未登录
                else {
                    // Logged-out users are sent to LoginActivity with no extras that describe the
                    // tapped item.
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
            // 不需要登录
            else {
                judgeUrlLogic.jumpUrl(bean.getUrl(), bean.getName(), bean.getSharingLink(), needLogin);
            }
            // 发现子功能点击次数埋点
            Map<String, String> wtmap = new HashMap<String, String>();
            // Reached after both the jump and the login redirect, so redirected taps are tracked
            // too. The event joins the floor name and the item name, e.g. 发现-游戏-X.
            wtmap.put("WT.event", "发现-" + bean.getFloorName() + "-" + bean.getName());
            Util.wTEvent(wtmap, "发现", "faxian");
        }
    }

    private void doMoreClick(int key, String download) {
        // The entry is the two-element {moreUrl, floorName} array stored by loadJBGameData or
        // loadGameData, and any other length is ignored. Navigation does not depend on download:
        // it only decides whether the click is tracked, so labels passed as null or empty skip the
        // WT.event.
        Object uht = eventMap.get(key);
        if (uht != null) {
            String[] infoArray = (String[]) uht;
            if (infoArray.length == 2) {
                // The fixed "16" and false fill the same sharing-link and login positions that
                // doItemClick fills from a bean.
                judgeUrlLogic.jumpUrl(infoArray[0], infoArray[1], "16", false);
                if (download == null || "".equals(download))
                    return;
                Map<String, String> wtmap = new HashMap<String, String>();
                wtmap.put("WT.event", "发现-" + infoArray[1] + "-查看更多");
                Util.wTEvent(wtmap, "发现", "faxian");
            }
        }
    }

    /**
     * 初始化View
     * 
     * @param inflater
     * @param container
     * @return
     */
    private View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to container; onCreateView returns it for the fragment
        // framework to attach.
        View contentView = inflater.inflate(R.layout.find_main_layout_new, container, false);
        mFloorGroup = (LinearLayout) contentView.findViewById(R.id.floor_container);
        mLoadingLayout = (UiLoadingLayout) contentView.findViewById(R.id.user_info_charge_loading);
        // The second and third listener slots both get onClickListener, which re-requests with the
        // cancel switch set. The first slot stays null.
        mLoadingLayout.setOnClickListener(null, onClickListener, onClickListener);
        mRefreshableView = (PullToRefreshScrollView) contentView.findViewById(R.id.my_mobile_prsv_find);
        nearly = (LinearLayout) contentView.findViewById(R.id.nearly);
        yaoyiyao = (LinearLayout) contentView.findViewById(R.id.yaoyiyao);
        saoyiyao = (LinearLayout) contentView.findViewById(R.id.saoyiyao);
        souyisou = (LinearLayout) contentView.findViewById(R.id.souyisou_ly);
        mTitleContainer = (RelativeLayout) contentView.findViewById(R.id.find_title);
        // Header views are looked up inside mTitleContainer, so these ids resolve within the title
        // bar only.
        mTitleBackImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_back);
        mTitleTxt = (TextView) mTitleContainer.findViewById(R.id.title);
        mTitleOnlineImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_online);
        // The title bar is reused here with its back button hidden and the support button shown.
        mTitleOnlineImb.setImageResource(R.drawable.online_kefu_home);
        mTitleOnlineImb.setVisibility(View.VISIBLE);
        mTitleBackImb.setVisibility(View.GONE);
        mTitleTxt.setText("发现");

        // findHandler is a field initializer, so it is already constructed when handed to the
        // resolver here.
        findRequestResolver = new ReqestFindResolverNew(findHandler);

        mRefreshableView = (PullToRefreshScrollView) contentView.findViewById(R.id.my_mobile_prsv_find);
        // PullInit wraps the same scroll view that gets this fragment as its refresh listener.
        pullInit = new PullInit(mRefreshableView);
        mRefreshableView.setOnRefreshListener(this);

        // 在线客服按钮
        mTitleOnlineImb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the support page in a web view. The trailing true and the single-space
                // title argument are passed through to WebViewUtil.jumpWap as is.
                WebViewUtil.jumpWap(getActivity(), "在线客服", "http://wap.operator.example/chat.html", true, " ");
                // 在线客服 埋点代码
                Map<String, String> wtmap = new HashMap<String, String>();
                wtmap.put("WT.event", "发现-在线客服");
                Util.wTEvent(wtmap, "发现", "faxian");
            }
        });
        return contentView;
    }

    // Retry listener of the loading layout. It tracks a refresh event, then requests with the
    // cancel switch set, so with no network the screen drops straight to the finished state.
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 发现加载失败，点击刷新埋点
            Map<String, String> wtmap = new HashMap<String, String>();
            wtmap.put("WT.event", "发现-刷新");
            Util.wTEvent(wtmap, "发现", "faxian");
            syncFindRequest(true);
        }
    };

    /**
     * 刷新
     */
    public void downPullRefresh() {
        // Uses the same cancel switch as the retry tap, so pulling while offline ends the refresh
        // at once.
        syncFindRequest(true);

    }

    private void loadADFloor(FindFloorBean hfb) {

        // Unlike the other floors, the ad floor inflates a fresh layout on every call, so several
        // ad floors in one response each get their own view. They all share one eventMap key, the
        // image's resource id, and each load overwrites it.
        View content = LayoutInflater.from(mContext).inflate(R.layout.include_find_ad_layout,
                null);
        LinearLayout mAdGroupLy = (LinearLayout) content.findViewById(R.id.find_ad_ly);
        ImageView mAdImg = (ImageView) mAdGroupLy.findViewById(R.id.find_ad_img);
        // With a null bean or no children, the empty ad layout is still added to the container
        // with its bottom margin.
        if (hfb != null) {
            SparseArray<HomeFloorsBean> childImgs = hfb.getHomeFloors();
            if (childImgs.size() > 0) {
                // Only the first child in SparseArray order, which is ascending key order, is
                // shown and bound for clicks.
                eventMap.put(mAdImg.getId(), childImgs.valueAt(0));
                loadUrl(childImgs.valueAt(0).getImage(), mAdImg);
                mAdImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        doItemClick(v.getId(), "");
                    }
                });
            }
        }
        addChildView(mAdGroupLy);
    }


    /** 金币游戏楼层 */
    private void loadGoldGameFloor(FindFloorBean hfb) {
        // Built once; later calls only reload data into the cached views and re-add the floor.
        if (mGoldGameFloorLy == null) {
            View content = LayoutInflater.from(mContext).inflate(
                    R.layout.include_find_goldgame_layout, null);
            mGoldGameFloorLy = (LinearLayout) content.findViewById(R.id.find_gold_game);
            jinbi_img = (ImageView) mGoldGameFloorLy.findViewById(R.id.jinbi_img);
            jinbi_text = (TextView) mGoldGameFloorLy.findViewById(R.id.jinbi_text);
            find_jinbi_more = (TextView) mGoldGameFloorLy.findViewById(R.id.find_jinbi_more);
            this.find_jinbi_more_icon = (TextView) mGoldGameFloorLy.findViewById(R.id.find_jinbi_more_icon);// 右小箭头
            jinbi_img.setOnClickListener(jinbiClick);
            find_jinbi_more.setOnClickListener(moreClick);
        }
        loadJBGameData(hfb);
        addChildView(mGoldGameFloorLy);

    }

    // Sets the floor title, shows the more link only for a usable moreUrl, and binds the first
    // child to the single image.
    protected void loadJBGameData(FindFloorBean hfb) {
        if (hfb != null) {
            SparseArray<HomeFloorsBean> childImgs = hfb.getHomeFloors();
            this.jinbi_text.setText(hfb.getName());
            String jumpUrl = hfb.getMoreUrl();
            // A moreUrl that is null, blank after trimming, or the literal text "null" hides both
            // the link and its arrow.
            if (null != jumpUrl && !"".equals(jumpUrl.trim()) && !"null".equals(jumpUrl)) {
                this.find_jinbi_more.setVisibility(View.VISIBLE);
                this.find_jinbi_more_icon.setVisibility(View.VISIBLE);
            } else {
                this.find_jinbi_more.setVisibility(View.GONE);
                this.find_jinbi_more_icon.setVisibility(View.GONE);
            }
            // The pair is stored even when the link is hidden. A GONE view receives no taps, so it
            // is unreachable until a later load shows the link.
            eventMap.put(this.find_jinbi_more.getId(), new String[] { jumpUrl, hfb.getName() });

            // Further children are ignored. With none, the image and its eventMap entry keep what
            // an earlier load set.
            if (childImgs.size() > 0) {
                eventMap.put(jinbi_img.getId(), childImgs.valueAt(0));
                loadUrl(childImgs.valueAt(0).getImage(), jinbi_img);
            }
        }
    }

    /** 应用下载楼层 */
    private void loadAppDownloadFloor(FindFloorBean hfb) {
        if (mAppDownloadFloorLy == null) {
            mAppDownloadFloorLy = new MiguAndAppLayout(mContext);
        }
        // Content and item clicks are handled inside MiguAndAppLayout with the shared
        // JudgeUrlLogic.
        mAppDownloadFloorLy.loadData(hfb, judgeUrlLogic);
        addChildView(mAppDownloadFloorLy);
    }

    private void addChildView(View v) {
        // A cached floor can already sit in the container from an earlier call in the same load,
        // and a view may have only one parent, so it is detached before addView. If the same floor
        // type appears twice in one response, the view ends up at the later position holding the
        // later data.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Leaves a 15 dp gap below each floor, e.g. 30 px at density 2.0.
        lp.setMargins(0, 0, 0, dp2px(15));
        mFloorGroup.addView(v, lp);
    }

    /** 加载咪咕楼层 */
    private void loadMiguFloor(FindFloorBean hfb) {
        if (mMiguFloorLy == null) {
            mMiguFloorLy = new MiguAndAppLayout(mContext);
        }
        mMiguFloorLy.loadData(hfb, judgeUrlLogic);
        addChildView(mMiguFloorLy);
    }

    private void loadMenuFloor(FindFloorBean hfb) {
        if (mMenuFloorLy == null) {
            mMenuFloorLy = new FindMenuLayout(mContext);
        }
        // Menu items and their click routing are delegated to FindMenuLayout with the shared
        // JudgeUrlLogic.
        mMenuFloorLy.loadMenuView(hfb, judgeUrlLogic);
        addChildView(mMenuFloorLy);
    }

    /** 显示条件是金币不为0 */
    private void loadGoldFaFloor(FindFloorBean hfb) {
        // goData sets goldCountStr before any floor is built, so this check sees the current
        // response's score. Only the exact string "0" hides the floor; null, empty or "0.0" still
        // show it.
        if (TextUtils.equals(goldCountStr, "0")) {
            return;
        }
        if (mGoldFloorLy == null) {
            // Built once; its three tap areas are wired to goldClick.
            View content = LayoutInflater.from(mContext).inflate(R.layout.include_find_gold_layout,
                    null);
            mGoldFloorLy = (LinearLayout) content.findViewById(R.id.gold_ly);
            mGoldCountTx = (TextView) mGoldFloorLy.findViewById(R.id.find_gold_count_tx);
            mGoldBgImg = (ImageView) mGoldFloorLy.findViewById(R.id.find_above_grid_bg_img);
            mGoldSignTx = (TextView) mGoldFloorLy.findViewById(R.id.find_gold_sign_tx);
            mGoldgetCoinTx = (TextView) mGoldFloorLy.findViewById(R.id.find_gold_get_coin_tx);
            mExchangeTx = (TextView) mGoldFloorLy.findViewById(R.id.find_gold_exchange_tx);
            mGoldSignImg = (ImageView) mGoldFloorLy.findViewById(R.id.find_gold_sign_img);
            mGoldgetCoinImg = (ImageView) mGoldFloorLy.findViewById(R.id.find_gold_get_coin_img);
            mExchangeImg = (ImageView) mGoldFloorLy.findViewById(R.id.find_gold_exchange_img);
            mGoldSignLy = (LinearLayout) mGoldFloorLy.findViewById(R.id.find_gold_sign_ly);
            mGoldgetCoinLy = (LinearLayout) mGoldFloorLy.findViewById(R.id.find_gold_get_coin_ly);
            mExchangeLy = (LinearLayout) mGoldFloorLy.findViewById(R.id.find_gold_exchange_ly);
            // 签到 赚元宝 兑换
            mGoldSignLy.setOnClickListener(goldClick);
            mGoldgetCoinLy.setOnClickListener(goldClick);
            mExchangeLy.setOnClickListener(goldClick);
        }
        loadGoldData(hfb);
        addChildView(mGoldFloorLy);
    }

    private void loadGoldData(FindFloorBean hfb) {
        if (hfb != null) {
            // The floor's own image becomes the background, and the score string is shown exactly
            // as received.
            loadUrl(hfb.getImage(), mGoldBgImg);
            mGoldCountTx.setText(goldCountStr);
            // 签到 赚元宝 兑换
            SparseArray<HomeFloorsBean> childImgs = hfb.getHomeFloors();
            if (childImgs != null && childImgs.size() > 0) {
                // Children fill the three fixed slots by index: 0 is sign-in, 1 is earn and 2 is
                // exchange. Children past index 2 are ignored, and with fewer than three the
                // remaining slots keep their earlier content.
                for (int i = 0; i < childImgs.size(); i++) {
                    switch (i) {
                    // 签到
                    case 0:
                        eventMap.put(mGoldSignLy.getId(), childImgs.valueAt(i));
                        mGoldSignTx.setText(childImgs.valueAt(i).getName());
                        loadUrl(childImgs.valueAt(i).getImage(), mGoldSignImg);
                        break;
                    // 赚元宝
                    case 1:
                        eventMap.put(mGoldgetCoinLy.getId(), childImgs.valueAt(i));
                        mGoldgetCoinTx.setText(childImgs.valueAt(i).getName());
                        loadUrl(childImgs.valueAt(i).getImage(), mGoldgetCoinImg);
                        break;
                    // 兑换
                    case 2:
                        eventMap.put(mExchangeLy.getId(), childImgs.valueAt(i));
                        mExchangeTx.setText(childImgs.valueAt(i).getName());
                        loadUrl(childImgs.valueAt(i).getImage(), mExchangeImg);
                        break;
                    default:
                        break;
                    }
                }
            }

        }
    }

    /** 游戏发现楼层 */
    private void initGameFaFloor(FindFloorBean hfb) {
        // Built once, with the four grid cells and the banner routed to youxiClick and the more
        // link to moreClick.
        if (mGameFloorLy == null) {
            View content = LayoutInflater.from(mContext).inflate(
                    R.layout.include_find_game_floor_layout, null);
            mGameFloorLy = (LinearLayout) content.findViewById(R.id.game_floor);
            banner_image = (ImageView) mGameFloorLy.findViewById(R.id.banner_image);
            banner_line = (RelativeLayout) mGameFloorLy.findViewById(R.id.banner_line);
            jifen = (TextView) mGameFloorLy.findViewById(R.id.jifen);
            youxi_line1 = (LinearLayout) mGameFloorLy.findViewById(R.id.youxi_line1);
            youxi_line2 = (LinearLayout) mGameFloorLy.findViewById(R.id.youxi_line2);
            youxi_line3 = (LinearLayout) mGameFloorLy.findViewById(R.id.youxi_line3);
            youxi_line4 = (LinearLayout) mGameFloorLy.findViewById(R.id.youxi_line4);
            youxi1 = (ImageView) mGameFloorLy.findViewById(R.id.youxi1);
            youxi2 = (ImageView) mGameFloorLy.findViewById(R.id.youxi2);
            youxi3 = (ImageView) mGameFloorLy.findViewById(R.id.youxi3);
            youxi4 = (ImageView) mGameFloorLy.findViewById(R.id.youxi4);
            youxi_text = (TextView) mGameFloorLy.findViewById(R.id.youxi_text);
            youxi_text1 = (TextView) mGameFloorLy.findViewById(R.id.youxi_text1);
            youxi_text2 = (TextView) mGameFloorLy.findViewById(R.id.youxi_text2);
            youxi_text3 = (TextView) mGameFloorLy.findViewById(R.id.youxi_text3);
            youxi_text4 = (TextView) mGameFloorLy.findViewById(R.id.youxi_text4);
            find_youxi_more = (TextView) mGameFloorLy.findViewById(R.id.find_youxi_more);
            find_youxi_more_icon = (TextView) mGameFloorLy.findViewById(R.id.find_youxi_more_icon);// 右小箭头

            youxi_line1.setOnClickListener(youxiClick);
            youxi_line2.setOnClickListener(youxiClick);
            youxi_line3.setOnClickListener(youxiClick);
            youxi_line4.setOnClickListener(youxiClick);
            banner_image.setOnClickListener(youxiClick);
            find_youxi_more.setOnClickListener(moreClick);

        }
        loadGameData(hfb);
        addChildView(mGameFloorLy);
    }

    protected void loadGameData(FindFloorBean hfb) {
        if (hfb != null) {
            SparseArray<HomeFloorsBean> childImgs = hfb.getHomeFloors();
            youxi_text.setText(hfb.getName());
            // Applies the same more-link rule as loadJBGameData: null, blank or the text "null"
            // hides the link.
            String jumpUrl = hfb.getMoreUrl();
            if (null != jumpUrl && !"".equals(jumpUrl.trim()) && !"null".equals(jumpUrl)) {
                find_youxi_more_icon.setVisibility(View.VISIBLE);
                find_youxi_more.setVisibility(View.VISIBLE);
            } else {
                find_youxi_more_icon.setVisibility(View.GONE);
                find_youxi_more.setVisibility(View.GONE);
            }
            // Stores the {moreUrl, name} pair that doMoreClick unpacks, even when the link is
            // hidden.
            eventMap.put(find_youxi_more.getId(), new String[] { jumpUrl, hfb.getName() });

            // 游戏楼层取出 banner位 单独显示 , 其余放入游戏格子
            if (null != childImgs && childImgs.size() > 0) {
                for (int i = 0; i < childImgs.size(); i++) {
                    HomeFloorsBean hfbChild = childImgs.valueAt(i);
                    if (!hfbChild.getName().equals("banner")) {
                        continue;
                    }
                    loadUrl(childImgs.valueAt(i).getImage(), banner_image);
                    banner_line.setVisibility(View.VISIBLE);
                    eventMap.put(banner_image.getId(), childImgs.valueAt(i));
                    childImgs.removeAt(i);
                    break;
                }

                // Remaining children fill the grid in index order. E.g. five children including a
                // banner leave four and fill every cell, while zero or five or more remaining
                // children match no case and leave all cells as they were.
                switch (childImgs.size()) {
                case 1:
                    eventMap.put(youxi_line1.getId(), childImgs.valueAt(0));
                    loadUrl(childImgs.valueAt(0).getImage(), youxi1);
                    // Appending "" makes a null name display as the text "null".
                    youxi_text1.setText(childImgs.valueAt(0).getName() + "");
                    break;
                case 2:
                    eventMap.put(youxi_line1.getId(), childImgs.valueAt(0));
                    loadUrl(childImgs.valueAt(0).getImage(), youxi1);
                    youxi_text1.setText(childImgs.valueAt(0).getName() + "");
                    eventMap.put(youxi_line2.getId(), childImgs.valueAt(1));
                    loadUrl(childImgs.valueAt(1).getImage(), youxi2);
                    youxi_text2.setText(childImgs.valueAt(1).getName() + "");
                    break;
                case 3:
                    eventMap.put(youxi_line1.getId(), childImgs.valueAt(0));
                    loadUrl(childImgs.valueAt(0).getImage(), youxi1);
                    youxi_text1.setText(childImgs.valueAt(0).getName() + "");
                    eventMap.put(youxi_line2.getId(), childImgs.valueAt(1));
                    loadUrl(childImgs.valueAt(1).getImage(), youxi2);
                    youxi_text2.setText(childImgs.valueAt(1).getName() + "");
                    eventMap.put(youxi_line3.getId(), childImgs.valueAt(2));
                    loadUrl(childImgs.valueAt(2).getImage(), youxi3);
                    youxi_text3.setText(childImgs.valueAt(2).getName() + "");
                    break;
                case 4:
                    eventMap.put(youxi_line1.getId(), childImgs.valueAt(0));
                    loadUrl(childImgs.valueAt(0).getImage(), youxi1);
                    youxi_text1.setText(childImgs.valueAt(0).getName() + "");
                    eventMap.put(youxi_line2.getId(), childImgs.valueAt(1));
                    loadUrl(childImgs.valueAt(1).getImage(), youxi2);
                    youxi_text2.setText(childImgs.valueAt(1).getName() + "");
                    eventMap.put(youxi_line3.getId(), childImgs.valueAt(2));
                    loadUrl(childImgs.valueAt(2).getImage(), youxi3);
                    youxi_text3.setText(childImgs.valueAt(2).getName() + "");
                    eventMap.put(youxi_line4.getId(), childImgs.valueAt(3));
                    loadUrl(childImgs.valueAt(3).getImage(), youxi4);
                    youxi_text4.setText(childImgs.valueAt(3).getName() + "");
                    break;

                default:
                    break;
                }
            }
        }
    }

    private void loadUrl(String childUrl, ImageView mAdImg) {
        // Skips a null or empty URL, so that slot keeps its previous picture. The fetch and
        // display are handed to the ImageLoader singleton.
        if (mAdImg != null && !TextUtils.isEmpty(childUrl)) {
            ImageLoader.getInstance().displayImage(childUrl, mAdImg);
        }
    }

    /** 获取上次更新时间 */
    private long obtainTimes() {
        // Returns the time findHandler last stored under mobile + "find" for the logged-in number.
        // A logged-out user, or an empty or unparsable value, yields the current time; e.g. a
        // stored "abc" gives now.
        String lastTime = null;
        long times = 0;
        if (MainApplication.getIns().isLogin()) {
            String mobile = MainApplication.getIns().getMainAppMobile();
            // The default passed to SPUtils.get is the current time as text, so a number with no
            // stored value also reports now.
            lastTime = (String) SPUtils.get(mContext, mobile + "find", System.currentTimeMillis() + "");
            if (!TextUtils.isEmpty(lastTime)) {
                try {
                    times = Long.parseLong(lastTime);
                } catch (NumberFormatException e) {
                    times = System.currentTimeMillis();
                }
            } else {
                times = System.currentTimeMillis();
            }
        } else {
            times = System.currentTimeMillis();
        }
        return times;
    }

    /**
     * find同步请求
     * @param cancelSwitch
     */
    private void syncFindRequest(boolean cancelSwitch) {
        // With network, the same fixed find request is always posted. cancelSwitch and 900000L go
        // through unchanged to HttpRequestClient.postMyServer, which returns the reply to
        // findRequestResolver.
        if (HttpUtils.isNetOK()) {
            HttpRequestClient.postMyServer(getActivity(), "jsonParam=[{\"dynamicURI\":\"/find\",\"dynamicParameter\":{\"method\":\"findU\"},\"dynamicDataNodeName\":\"xxx_node\"}]", 900000L, cancelSwitch, findRequestResolver);
        } else {

            // When offline with the cancel switch set (pull or retry), nothing is sent and the
            // refresh ends as a failure with the loading layout hidden. When offline on first
            // load, the request is still posted and the outcome is left to findRequestResolver.
            if (cancelSwitch) {
                pullInit.completeTimes(2, obtainTimes());
                mLoadingLayout.setVisibility(View.GONE);
                mRefreshableView.setVisibility(View.VISIBLE);
                mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
            } else {
                HttpRequestClient.postMyServer(getActivity(), "jsonParam=[{\"dynamicURI\":\"/find\",\"dynamicParameter\":{\"method\":\"findU\"},\"dynamicDataNodeName\":\"xxx_node\"}]", 900000L, cancelSwitch,
                        findRequestResolver);
            }

        }

    }

    // Receives the resolver's result on the handler's looper. For a logged-in user the timestamp
    // is stored before the branch, for success and failure alike, so obtainTimes below reports
    // this moment.
    private Handler findHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (MainApplication.getIns().isLogin()) {
                String mobile = MainApplication.getIns().getMainAppMobile();
                SPUtils.put(MainApplication.getIns(), mobile + "find", System.currentTimeMillis() + "");
            }

            // The success message's obj is passed to goData. Every
            // other value is treated as a failure, with an optional String message in obj.
            if (msg.what == ReqestFindResolverNew.RESP_BANNER_SUCCESS) {
                boolean go = goData(msg.obj);
                if (go) {
                    // On success the loading layout is hidden, but its state is not set to FINISH
                    // as it is in both failure paths.
                    pullInit.completeTimes(1, obtainTimes());
                    mLoadingLayout.setVisibility(View.GONE);
                    mRefreshableView.setVisibility(View.VISIBLE);
                } else {
                    // 如果数据有错
                    mLoadingLayout.setVisibility(View.GONE);
                    mRefreshableView.setVisibility(View.VISIBLE);
                    // A null response still leaves mFloorGroup empty, because goData cleared it
                    // before checking.
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
                    pullInit.completeTimes(2, obtainTimes());
                    tip("返回数据有误！");
                }
            } else {
                // 请求失败时隐藏loading 显示刷新布局
                mLoadingLayout.setVisibility(View.GONE);
                mRefreshableView.setVisibility(View.VISIBLE);
                mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
                pullInit.completeTimes(2, obtainTimes());

                // No tip is shown for a null or empty obj, so a failure can end silently.
                if (null != msg.obj && !"".equals(msg.obj)) {
                    tip((String) msg.obj);
                }

            }

        }
    };

    /**
     * 发现更多点击
     */
    private View.OnClickListener moreClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each case passes a label that doMoreClick uses only to decide whether to track. Ids
            // not listed do nothing.
            int id = v.getId();
            switch (id) {
            case R.id.find_youxi_more:
                doMoreClick(id, "M1F2");
                break;
            case R.id.find_jinbi_more:
                doMoreClick(id, "M1F3");
                break;
            case R.id.find_bianmin_more:
                doMoreClick(id, null);
                break;
            case R.id.find_dianying_more:
                doMoreClick(id, null);
                break;
            case R.id.find_animal_more:
                doMoreClick(id, "M1F4");
                break;
            case R.id.find_app_more:
                doMoreClick(id, "M1F5");
                break;

            case R.id.find_migu_more:
                doMoreClick(id, "M1F5");
                break;
            }
        }
    };

    /**
     * 发现入口按钮路由
     */
    private View.OnClickListener mainClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each entry sets its own WT.event, and an id not listed sends an empty map. Shake
            // goes through the inherited startWithActivityNeedLogin, while scan starts
            // CaptureActivity with no login check.
            Map<String, String> wtmap = new HashMap<String, String>();
            switch (v.getId()) {
            case R.id.souyisou_ly:
                wtmap.put("WT.event", "发现-嗖一嗖");
                WebViewUtil.jumpShowBottomWap(getActivity(), "嗖一嗖", "http://wap.operator.example/SYS.thtml");
                break;
            case R.id.saoyiyao:
                Intent saoyiyaoIntent = new Intent(getActivity(), CaptureActivity.class);
                getActivity().startActivity(saoyiyaoIntent);
                wtmap.put("WT.event", "发现-扫一扫");
                break;
            case R.id.yaoyiyao:
                startWithActivityNeedLogin(getActivity(), ActShakeActivity.class);
                wtmap.put("WT.event", "发现-摇一摇");
                break;
            case R.id.nearly:
                WebViewUtil.jumpShowBottomWap(getActivity(), "附近营业厅", "http://wap.operator.example/near.thtml");
                wtmap.put("WT.event", "发现-附近营业厅");
                break;
            }
            Util.wTEvent(wtmap, "发现", "faxian");
        }
    };

    /**
     * 游戏发现点击
     */
    private View.OnClickListener youxiClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Grid cells and the banner resolve their target through doItemClick, using the view
            // id the game floor loader stored.
            doItemClick(v.getId(), "M1F2");
        }
    };

    /**
     * 赚金币游戏点击
     */
    private View.OnClickListener jinbiClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The gold-game image uses the first child that loadJBGameData bound under its id.
            doItemClick(v.getId(), "M1F3");
        }
    };

    /**
     * 金币点击 签到 赚元宝 兑换
     */
    private View.OnClickListener goldClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Sends a tracking event named after the tapped slot, and an empty map for any other
            // id.
            Map<String, String> wtmap = new HashMap<String, String>();
            switch (v.getId()) {
            case R.id.find_gold_sign_ly:
                wtmap.put("WT.event", "发现-金币-签到");
                break;
            case R.id.find_gold_get_coin_ly:
                wtmap.put("WT.event", "发现-金币-领币");
                break;
            case R.id.find_gold_exchange_ly:
                wtmap.put("WT.event", "发现-金币-兑换好礼");
                break;
            }
            // 金币功能埋点
            Util.wTEvent(wtmap, "发现", "faxian");
        }
    };

    // Maps a view id to a click target: HomeFloorsBean values are read by doItemClick and String[]
    // pairs by doMoreClick. It is never cleared, so an entry from an earlier load stays until the
    // same id is written again.
    Map<Integer, Object> eventMap = new HashMap<Integer, Object>();

    private boolean goData(Object object) {
        // Clears the floors before the null check, so a failed parse leaves the floor area empty.
        mFloorGroup.removeAllViews();
        FindResponseBean bean = (FindResponseBean) object;
        if (bean == null) {
            return false;
        }
        // 获取金币的数值
        goldCountStr = bean.getScore();
        if (bean != null) {
            List<FindFloorBean> listHf = bean.getFindList();
            if (listHf != null) {
                // Floors are added in list order, and each one is routed by loadChildView.
                for (int i = 0; i < listHf.size(); i++) {
                    loadChildView(listHf.get(i));
                }
            }
        }
        // A missing result reports failure so the handler shows its "data error" branch; any
        // other result reports success.
        return true;
    }

    private void loadChildView(FindFloorBean hfb) {
        // 1-隐藏
        if (TextUtils.equals(hfb.getShow(), "1")) {
            return;
        }
        String styleId = hfb.getStyleId();
        // 控制楼层的地方 ，
        int stylelId = Integer.parseInt(TextUtils.isEmpty(styleId) ? "-1" : styleId);
        if (stylelId >= 0 && stylelId < 10) {
            loadGoldFaFloor(hfb);
        } else if (stylelId >= 10 && stylelId < 20) {
            loadMenuFloor(hfb);
        } else if (stylelId >= 20 && stylelId < 30) {
            loadADFloor(hfb);
        } else if (stylelId >= 30 && stylelId < 40) {
            initGameFaFloor(hfb);
        } else if (stylelId >= 40 && stylelId < 50) {
            loadGoldGameFloor(hfb);
        } else if (stylelId >= 50 && stylelId < 60) {
            loadMiguFloor(hfb);
        } else if (stylelId >= 60 && stylelId < 70) {
            loadAppDownloadFloor(hfb);
        }
    }

    @Override
    public void notifyFragmentRefresh(UserBean userBean, int index, int showIndex, Intent data) {
    }


    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull gestures take the same path as downPullRefresh, with the cancel switch set.
        downPullRefresh();

    }
    
    private int dp2px(int dp) {
    	// Adds 0.5 before truncating so the result rounds to nearest: 15 dp at density 1.5 gives
    	// 22.5 + 0.5 = 23 px. Depends on mContext, which onCreateView sets.
    	DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
    	float pix = dp * metrics.density + 0.5f;
    	
    	return (int)pix;
    }
}
