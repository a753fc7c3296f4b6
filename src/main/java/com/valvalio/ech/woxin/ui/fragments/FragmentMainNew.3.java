package com.valvalio.ech.woxin.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.listener.ScrollViewTouchListener;
import com.valvalio.ech.woxin.logic.DownWelPicLogin;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.logic.ScaleAnimLogic;
import com.valvalio.ech.woxin.logic.login.LoginOutLogic;
import com.valvalio.ech.woxin.model.DropDownBean;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeBean2;
import com.valvalio.ech.woxin.model.HomeDashBoardBean;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.model.IOPBean;
import com.valvalio.ech.woxin.services.FlowNotityService;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.adapter.AdatperBanner;
import com.valvalio.ech.woxin.ui.adapter.HomeBGViewPagerAdapter;
import com.valvalio.ech.woxin.ui.widget.HomeADBanner2;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.DashBoardWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.HomeFloorLife;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.Util;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.numberportable.sdk.HdhSDK;
import com.evrerel.universalapp.sdk.LoginManager;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home screen fragment covering the recommendation notice rotation, the dashboard and banner, the
 * drop-down item rotation, the top-up pop and logout handling.
 */
public class FragmentMainNew extends BaseFragment implements View.OnClickListener ,
        AdatperBanner.OnPageListener, ILoginRefreshFragment, ScrollViewTouchListener {


    private void handleNotice(Message msg) {
        mIndex++;
        // Wraps the shown index back to 0 after the last item. The list must be non-empty: with no
        // items mIndex becomes 1 and the get below throws. mBizRecommendEntityList is read with
        // the same indices, so it needs at least as many entries.
        mIndex = mIndex == mBizRecommendContentList.size() ? 0 : mIndex;
        fragmentMainBizRecommendContent01.setVisibility(View.VISIBLE);
        fragmentMainBizRecommendContent02.setVisibility(View.VISIBLE);
        final Animation in = AnimationUtils.loadAnimation(mContext, R.anim.pull_slide_in_from_bottom);
        fragmentMainBizRecommendContent01.startAnimation(in);
        final Animation out = AnimationUtils.loadAnimation(mContext, R.anim.pull_slide_out_to_top);
        fragmentMainBizRecommendContent01.startAnimation(out);

        int preIndex = mIndex - 1;
        // The previous item wraps to the last one, e.g. with 3 items index 0 pairs with index 2.
        preIndex = preIndex == -1 ? mBizRecommendContentList.size() - 1 : preIndex;

        // The two slots take turns. On even indices slot 01 brings in the current item and slot 02
        // carries out the previous one; odd indices swap the roles.
        if (mIndex % 2 == 0) {
            fragmentMainBizRecommendContentTxt01.setText(Html.fromHtml(mBizRecommendContentList.get(mIndex)));
            if(!TextUtils.isEmpty(mBizRecommendEntityList.get(mIndex).getImage())){
                ImageLoader.getInstance().displayImage(mBizRecommendEntityList.get(mIndex).getImage(), fragmentMainBizRecommendContentImg01);
                fragmentMainBizRecommendContentImg01.setVisibility(View.VISIBLE);
            }else{
                fragmentMainBizRecommendContentImg01.setVisibility(View.GONE);
            }
            fragmentMainBizRecommendContentTxt02.setText(Html.fromHtml(mBizRecommendContentList.get(preIndex)));
            if(!TextUtils.isEmpty(mBizRecommendEntityList.get(preIndex).getImage())){
                ImageLoader.getInstance().displayImage(mBizRecommendEntityList.get(preIndex).getImage(), fragmentMainBizRecommendContentImg02);
                fragmentMainBizRecommendContentImg02.setVisibility(View.VISIBLE);
            }else{
                fragmentMainBizRecommendContentImg02.setVisibility(View.GONE);
            }
            fragmentMainBizRecommendContent01.startAnimation(in);
            fragmentMainBizRecommendContent02.startAnimation(out);
            out.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the outgoing slot once it has left, so only the incoming one stays
                    // visible.
                    fragmentMainBizRecommendContent02.setVisibility(View.GONE);
                }
            });
        } else {

            fragmentMainBizRecommendContentTxt02.setText(Html.fromHtml(mBizRecommendContentList.get(mIndex)));
            if(!TextUtils.isEmpty(mBizRecommendEntityList.get(mIndex).getImage())){
                ImageLoader.getInstance().displayImage(mBizRecommendEntityList.get(mIndex).getImage(), fragmentMainBizRecommendContentImg02);
                fragmentMainBizRecommendContentImg02.setVisibility(View.VISIBLE);
            }else{
                fragmentMainBizRecommendContentImg02.setVisibility(View.GONE);
            }
            fragmentMainBizRecommendContentTxt01.setText(Html.fromHtml(mBizRecommendContentList.get(preIndex)));

            if(!TextUtils.isEmpty(mBizRecommendEntityList.get(preIndex).getImage())){
                ImageLoader.getInstance().displayImage(mBizRecommendEntityList.get(preIndex).getImage(), fragmentMainBizRecommendContentImg01);
                fragmentMainBizRecommendContentImg01.setVisibility(View.VISIBLE);
            }else{
                fragmentMainBizRecommendContentImg01.setVisibility(View.GONE);
            }
            fragmentMainBizRecommendContent02.startAnimation(in);
            fragmentMainBizRecommendContent01.setAnimation(out);
            out.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fragmentMainBizRecommendContent01.setVisibility(View.GONE);
                }
            });
        }

        // Reschedules itself every 3 seconds. Nothing in this method ends the loop.
        mNoticeHandler.sendEmptyMessageDelayed(0, 3000L);
    }

    private void handlePopInfo(Message msg) {
        switch (msg.what) {
            // Only code 18 is acted on; other codes are ignored.
            case 18:
                onPopInfoResp(msg.obj);
                break;
        }
    }

    public void consumeItemClick() {
        if (MainApplication.getIns().isLogin()) {
            Map<String, String> mParams = new HashMap<String, String>();
            mParams.put("WT.event", "下拉-查消费");
            Util.wTEvent(mParams, "查消费", "chaxiaofei");
        } else {
            jumpLoginActivty(9799);
        }
    }
    /**
     * Does nothing when the life floor or its data is absent. list50 and list51 must not be null.
     */
    private void getOnLifeResp(List<FloorEntity> list50,List<FloorEntity> list51){
        if (mHomeFloorLife != null && mHomeFloorLife.getData() != null) {
            List<HomeFloor> homeFloors50 = new ArrayList<>();
            List<HomeFloor> homeFloors51 = new ArrayList<>();
            for (HomeFloor m : mHomeFloorLife.getData()){
                if(m.getHomeTypeId() == 50){
                    homeFloors50.add(m);
                }
                if(m.getHomeTypeId() == 51){
                    homeFloors51.add(m);
                }
            }
            // Pairs the i-th type-50 floor with the i-th new entry, in data order, up to the
            // shorter of the two lists. Extra entries on either side are left as they are. Each
            // matched floor needs at least one child in getHomeFloors, because the image goes to
            // the first child.
            int list50size = list50.size() < homeFloors50.size() ? list50.size(): homeFloors50.size();
            for(int i = 0 ; i < list50size ; i++){
                homeFloors50.get(i).getHomeFloors().get(0).setImage(list50.get(i).getImage());
            }
            int list51size = list51.size() < homeFloors51.size() ? list51.size(): homeFloors51.size();
            for (int j = 0 ; j < list51size ; j++){
                homeFloors51.get(j).getHomeFloors().get(0).setImage(list51.get(j).getImage());
            }
            mHomeFloorLife.notifyAccurate();

        }



    }
    public void flowItemClick() {
        if (MainApplication.getIns().isLogin()) {
            Map<String, String> mParams = new HashMap<String, String>();
            mParams.put("WT.event", "下拉-查流量");
            Util.wTEvent(mParams, "查流量", "chaliuliang");
        } else {
            jumpLoginActivty(9800);
        }
    }


    private HomeADBanner2 banner;
    private DashBoardWidget dashBoardWidget;
    private HomeActivity mContext;
    private View mRootView;

    private ImageView fragmentMainBizRecommendContentImg01;
    private ImageView fragmentMainBizRecommendContentImg02;
    private TextView fragmentMainBizRecommendContentTxt01;
    private TextView fragmentMainBizRecommendContentTxt02;
    private LinearLayout fragmentMainBizRecommendContent01;
    private LinearLayout fragmentMainBizRecommendContent02;
    private String isShowChongZhi;
    private AuthnHelper mAuthnHelper;
    HomeBGViewPagerAdapter mHomeBGViewPageradapter;
    private HomeFloorLife mHomeFloorLife;
    private ScaleAnimLogic mScaleAnim;
    private int mIndex;
    private List<String> mBizRecommendContentList = new ArrayList<String>();
    private List<FloorEntity> mBizRecommendEntityList = new ArrayList<>();
    private List<DropDownBean> mDropDownList = new ArrayList<DropDownBean>();
    private int mDropDownIndex = -1;
    private DropDownBean mDropDownBean;
    private DownWelPicLogin downWelPicLogin;
    private JudgeUrlLogic mJudgeLogic;
    private String mShowBannerMeter;
    private UiLoadingAnimationLayout mLoadingRl;

    private IOPBean mShowChongzhiBean;
    private LoginOutLogic loginOutLogic;

    public String HY_APP_ID = "YOUR_APP_ID";
    public String HY_APP_KEY = "YOUR_APP_KEY";
    private PublishSubject<String> isShowChongZhiSub = PublishSubject.create();
    private PublishSubject<IOPBean> onChongZhiSub = PublishSubject.create();

    private Handler loginOutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleLoginOut(msg);
        }
    };

    private Handler mCacheHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleCache(msg);
        }
    };

    // Rotates the recommendation notices; every message is handled, whatever its content
    private Handler mNoticeHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            handleNotice(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be hosted by HomeActivity; any other host makes this cast throw.
        mContext = (HomeActivity) getActivity();
        mJudgeLogic = new JudgeUrlLogic(mContext);
        mScaleAnim = new ScaleAnimLogic();
        mScaleAnim.initAnim();
        isShowTop();
        loginOutLogic = new LoginOutLogic(loginOutHandler,mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        downWelPicLogin = new DownWelPicLogin(mContext);
        mRootView = inflater.inflate(R.layout.fragment_main4, container, false);
        initViews();
        initData();
        setListener();

        mAuthnHelper = AuthnHelper.getInstance(getContext());
        mAuthnHelper.setDebugMode(true);
        mAuthnHelper.init(HY_APP_ID, HY_APP_KEY);
        syncWhiteDomain();
        if (!mContext.isHomeFirst()) {
            mLoadingRl.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
            // The replace turns the node name into "response_node" before the request is sent.
            String errorPara = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"homeE\"},\"dynamicDataNodeName\":\"home_node\"}]"
                    .replace("home_node", "response_node");
            HttpRequestClient.getCache(mContext, "https://app.example/appsrv/actionDispatcher.do", errorPara, 900000L, false, new Resolver(mCacheHandler, new TypeToken<ResolveSignEntity<HomeBean2>>() {
            }, true));
            syncHomeRequest(false);
            syncPopRequest();
        }
        loadUnReadMsg();
        sendSystemErrorPop();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showMobileNumber();
            }
        },5000);
        return mRootView;
    }

    /**
     * The pop needs both the balance flag and the bean, and the two arrive separately. Each
     * subscriber stores its value and shows the pop only when the other is already there, so
     * whichever arrives last triggers it. Flag "1" pairs with getFeePop and flag "0" with
     * getFeePopIop, and the chosen bean's start time is set to the same flag. Any other flag shows
     * nothing. An error is only logged, and it ends that subscription, so later values are not
     * seen.
     */
    private void registShowChongZhiPop() {
        onChongZhiSub
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IOPBean>() {
                    @Override
                    public void accept(IOPBean bean) throws Exception {
                        MyLog.i("MainFragment", "onChongZhiSub");
                        // The bean is stored before the null check, so a null bean also clears an
                        // earlier one, and a later flag then shows nothing.
                        mShowChongzhiBean = bean;
                        if (bean == null)
                            return;
                        if ("1".equals(isShowChongZhi)) {
                            DropDownBean mVoucherPopBean = bean.getFeePop();
                            if(mVoucherPopBean != null){
                                mVoucherPopBean.setStartTime("1");
                            }
                            popChongZhi(mVoucherPopBean);
                        } else if ("0".equals(isShowChongZhi)) {
                            DropDownBean mVoucherIopPopBean = bean.getFeePopIop();
                            if(mVoucherIopPopBean != null){
                                mVoucherIopPopBean.setStartTime("0");
                            }
                            popChongZhi(mVoucherIopPopBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MyLog.i("MainFragment", "onChongZhiSub--erro");
                    }
                });
        isShowChongZhiSub
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        isShowChongZhi = string;
                        if ("1".equals(isShowChongZhi) && mShowChongzhiBean != null) {
                            DropDownBean mVoucherPopBean = mShowChongzhiBean.getFeePop();
                            if(mVoucherPopBean != null){
                                mVoucherPopBean.setStartTime("1");
                            }
                            popChongZhi(mVoucherPopBean);
                        } else if ("0".equals(isShowChongZhi) && mShowChongzhiBean != null) {
                            DropDownBean mVoucherIopPopBean = mShowChongzhiBean.getFeePopIop();
                            if(mVoucherIopPopBean != null){
                                mVoucherIopPopBean.setStartTime("0");
                            }
                            popChongZhi(mVoucherIopPopBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MyLog.i("MainFragment", "onChongZhiSub--erro");
                    }
                });
    }

    private void handleIOP(Message msg) {
        switch (msg.what) {
            case 18:
                parseData((IOPBean) msg.obj);
                break;
            // Codes 72, 88888 and 99999 take the same path. With meter ON the dashboard data is
            // refreshed; with meter OFF the banner is emptied and the adapter gets its remaining
            // entries. Then the next drop-down item is picked.
            case 72:
            case 88888:
            case 99999:
                if (MainApplication.getIns().isLogin() && "ON".equalsIgnoreCase(mShowBannerMeter)) {
                    syncDashData();
                } else if (MainApplication.getIns().isLogin() && "OFF".equalsIgnoreCase(mShowBannerMeter)) {
                    banner.clear();
                    mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
                }
                // -1 means the rotation position has not been read yet in this fragment, so the
                // saved position is loaded only once.
                if (mDropDownIndex == -1) {
                    mDropDownIndex = (int)SPUtils.get(mContext,"dropdown_index",0);
                }

                // A saved -2 is written by handleLoginOut. It restarts the rotation at the first
                // item and forgets the item already chosen.
                if((int)SPUtils.get(mContext,"dropdown_index",0) == -2){
                    mDropDownIndex = 0;
                    mDropDownBean = null;

                }
                // The saved position wraps once it passes the end, e.g. with 3 items a saved 3
                // becomes 0.
                if (!mDropDownList.isEmpty() && mDropDownIndex >= mDropDownList.size()) {
                    mDropDownIndex = 0;
                }

                // Only one drop-down item is chosen per fragment: once mDropDownBean is set, later
                // messages skip this block. The position is then advanced and saved so the next
                // load takes the next item, e.g. a saved 1 shows item 1 and stores 2. An empty
                // list shows nothing.
                if (mDropDownList.size() > mDropDownIndex && mDropDownBean == null && mDropDownIndex != -1) {
                    mDropDownBean = mDropDownList.get(mDropDownIndex);
                    setDropDownGuangGImg(mDropDownBean);
                    mDropDownIndex++;
                    SPUtils.put(mContext,"dropdown_index",mDropDownIndex);
                }

                break;
            default:
                break;

        }
    }

    private void handleWave(Message msg) {
        switch (msg.what) {
            case 18:
                HomeDashBoardBean mHomeBean = (HomeDashBoardBean) msg.obj;
                if (!Util.checkAssertNotNull(mHomeBean))
                    return;
                if (MainApplication.getIns().isLogin() && "OFF".equalsIgnoreCase(mShowBannerMeter) && !banner.headViewIsNull()) {
                    banner.clear();
                    mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
                }
                dashBoardWidget.setLogin(mHomeBean);
                banner.play();

                // Every path below emits exactly one flag, so the pop subscriber always gets the
                // current state. The flag is "1" for a balance under 30 with no saved date or a
                // saved date past its limit, and "0" otherwise. A balance that is not a number
                // throws here.
                if (Util.checkAssertNotNull(mHomeBean.getBanlceFeeBean()) && Util.checkAssertNotNull(mHomeBean.getBanlceFeeBean().getBalance())) {
                    double balance = Double.parseDouble(mHomeBean.getBanlceFeeBean().getBalance());
                    if (balance < 30) {
                        String todayDate = "";
                        todayDate = mContext.getSharedPreferences("to_voucher_time",mContext.MODE_PRIVATE).getString("to_voucher_date","");
                        if (!TextUtils.isEmpty(todayDate)) {
                            Calendar finallyDate = Calendar.getInstance();
                            // The saved date is read as yyyyMMdd digits: characters 0–4 give the
                            // year, 4–6 the month and 6–8 the day. The month is lowered by one
                            // because Calendar months start at 0. A value shorter than 8
                            // characters, or one with non-digits, throws here.
                            finallyDate.set(Integer.parseInt(todayDate.substring(0, 4)),
                                    Integer.parseInt(todayDate.substring(4, 6)) - 1,
                                    Integer.parseInt(todayDate.substring(6, 8)));
                            // With two days added, the top-up pop (flag "1") shows only when today
                            // is strictly after this limit, so from the third day after the saved
                            // date. On the saved day and the two days after it the flag is "0".
                            finallyDate.add(Calendar.DATE, 2);

                            // Both dates are built the same way from year, month and day only, so
                            // the comparison ignores the time of day.
                            Date finallyDay = new Date(finallyDate.get(Calendar.YEAR), finallyDate.get(Calendar.MONTH), finallyDate.get(Calendar.DATE));

                            Calendar today = Calendar.getInstance();
                            Date showDay = new Date(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
                            if (showDay.after(finallyDay)) {
                                isShowChongZhiSub.onNext("1");
                            } else {
                                isShowChongZhiSub.onNext("0");
                            }
                        } else {
                            isShowChongZhiSub.onNext("1");
                        }
                    } else {
                        isShowChongZhiSub.onNext("0");
                    }

                } else {
                    isShowChongZhiSub.onNext("0");
                }

                break;
            case 72:
            case 88888:
            case 99999:
                // Same three codes as in handleIOP. A logged-in user sees the loading state while
                // data comes, and a logged-out user sees the default dashboard.
                if (MainApplication.getIns().isLogin()) {
                    dashBoardWidget.setLoading();
                } else {
                    dashBoardWidget.setDefault();
                }
                if (MainApplication.getIns().isLogin() && "OFF".equalsIgnoreCase(mShowBannerMeter) && !banner.headViewIsNull()) {
                    banner.clear();
                    mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
                }
                break;
            default:
                break;

        }
    }

    private void handleLoginOut(Message msg) {
        // Only code 1 starts the logout cleanup; other codes do nothing.
        if (msg.what == 1) {

            mContext.stopService(new Intent(mContext,FlowNotityService.class));
            Util.updateSmsVery(false);
            mContext.getSharedPreferences("fresh_wap_fragment",0).edit().putBoolean("is_refresh_wap",true).commit();
            changeUserparams.dismiss();
            showMobileNumber();
            dashBoardWidget.setDefault();
            jumpLoginActivty();
            LoginManager.getInstance().sdkLogout();
            HdhSDK.exit();
            // -2 tells handleIOP to restart the drop-down rotation from the first item on the next
            // load.
            SPUtils.put(mContext,"dropdown_index",-2);

        }
    }

}
