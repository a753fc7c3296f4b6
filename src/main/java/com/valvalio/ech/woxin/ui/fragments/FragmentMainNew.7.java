package com.valvalio.ech.woxin.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.ChildrenMenu;
import com.valvalio.ech.woxin.db.dao.MainMenu;
import com.valvalio.ech.woxin.db.services.MainMenuService;
import com.valvalio.ech.woxin.kedaxunfei.SmartDeerActivity;
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.listener.ScrollViewTouchListener;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.BannerEntity;
import com.valvalio.ech.woxin.model.DropDownBean;
import com.valvalio.ech.woxin.model.FloatWindowBean;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeBean2;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.qrcode.ui.CaptureActivity;
import com.valvalio.ech.woxin.ui.activity.BillAndDetailActivity;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.activity.HomeSearchActivity;
import com.valvalio.ech.woxin.ui.activity.fee.FeeBillActivity;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeIconRecycler;
import com.valvalio.ech.woxin.ui.adapter.AdatperBanner;
import com.valvalio.ech.woxin.ui.adapter.HomeBGViewPagerAdapter;
import com.valvalio.ech.woxin.ui.widget.HomeADBanner2;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.DashBoardWidget;
import com.valvalio.ech.woxin.ui.widget.menu.Menu;
import com.valvalio.ech.woxin.ui.widget.menu.MenuItem;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.PermissionUtil;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.StatusBarUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.lannovo.MailSdkEntry;
import com.tbruyelle.rxpermissions2.RxPermissions;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * fragment碎片：首页
 *
 */
public class FragmentMainNew extends BaseFragment implements View.OnClickListener, AdatperBanner.OnPageListener,
        ILoginRefreshFragment, ScrollViewTouchListener {

    // components
    private HomeActivity mContext;  // 客户端主界面
    private View mRootView;  // 根视图
    private RelativeLayout mToVoucherRl;  // 弹出框根视图：底部余额不足提醒弹出框（余额不足，请及时充值）
    private TextView mPhoneNumTxtView; // 手机号码
    private TextView msgTipIv;
    private RelativeLayout mTitleLayout;  // 客户端主界面标题布局
    private LinearLayout mFloatWinLl;  // 调研问卷的容器（包含图片和提交取消图片）
    private LinearLayout mFloorLayout;  // 客户端主界面的楼层布局
    private HomeADBanner2 banner;  // 客户端banner控件
    HomeBGViewPagerAdapter mHomeBGViewPageradapter;  // 首页背景ViewPager适配器

    // data
    private int mIndex;  // 自动轮播查看猜你喜欢栏目的位置
    private ChildrenMenu clickChildrenMenu;  // 选中的二级菜单
    private Menu mMenu;  // 一级菜单
    private JudgeUrlLogic mJudgeLogic;
    private FloatWindowBean mFloatWindowBean;  // 底部楼层调研悬浮框
    private FloatWindowBean mFloatWindowBeanNew;  // 右侧客服悬浮框
    private DropDownBean mDropDownBean;  // 下拉广告悬浮框
    private TextView tv_search_hint;  // 顶部搜索框
    private FloatWindowBean mSearchVoiceBean;  // 顶部搜索框后的语音助手图标：不同则跳转不同，否则跳转直接捷答
    private DashBoardWidget dashBoardWidget;  // 仪表盘控件
    /**
     * 业务
     */
    private List<FloorEntity> mBizRecommendEntityList = new ArrayList<FloorEntity>();
    private AdapterHomeIconRecycler mBizAdapter;

    private List<HomeBean2.SearchItemBean> mSearchList;  // 轮播查询内容集合（要播放的是查询内容）
    private int mSearchIndex;  // 查询内容索引（要播放的是查询内容）

    // 抬头余额不足弹层
    private DropDownBean mVoucherPopBean;  // 余额不足弹层数据

    private Boolean mIsShowTopView = null;

    /**
     * 公告
     */
    private Handler mNoticeHandler = new Handler() {
        // Overriding dispatchMessage sends every message, including posted Runnables, to
        // handleNotice. Normal callback and handleMessage dispatch never happens for this handler.
        @Override
        public void dispatchMessage(Message msg) {
            handleNotice(msg);
        }
    };

    /**
     * 切换导航栏图片选择器
     *
     * @param suffix 图片名后缀
     */
    private void changeMenuSelectorColor(String suffix) {
        // 一级菜单
        List<MainMenu> menus = MainMenuService.getIns().getMenus();
        for (int i = 0; i < menus.size(); i++) {
            MainMenu menu = menus.get(i);
            // Icons are looked up by name as the menu icon plus the suffix. getIdentifier returns
            // 0 when no such drawable exists. Database menus and menu items are paired by index,
            // so the item list must be at least as long as the menu list.
            int resId = MainApplication.getIns().getResources().getIdentifier(menu.getMenuIcon() + suffix, "drawable", MainApplication.getIns().getPackageName());
            ((MenuItem) mMenu.getMenuItemList().get(i)).setIcon(resId);
        }
    }

    private void showMobileNumber() {
        if (MainApplication.getIns().isLogin()) {  // 已登录：显示登录图标；未登录：显示未登录图标和提示
            mRootView.findViewById(R.id.iv_logo_login).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.iv_logo_unlogin).setVisibility(View.GONE);
            mRootView.findViewById(R.id.tv_logo_unlogin).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.iv_logo_login).setVisibility(View.GONE);
            mRootView.findViewById(R.id.iv_logo_unlogin).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.tv_logo_unlogin).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 注册数据库sql执行完成广播
     */
    private void registerDBReceiver() {
        // The receiver is registered on the host activity. unRegisterDBReceiver in onDestroy must
        // pair with it, because unregisterReceiver throws IllegalArgumentException for a receiver
        // that was never registered.
        IntentFilter formFinishIntentFilter = new IntentFilter("execute_sql_script_result_action");
        mContext.registerReceiver(dbReceiver, formFinishIntentFilter);
    }

    /**
     * 取消注册 数据库sql执行完成的广播
     */
    private void unRegisterDBReceiver() {
        mContext.unregisterReceiver(dbReceiver);
    }


    private BroadcastReceiver dbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishing the SQL script reloads business data, which may change what the home
            // screen shows.
            loadBisData();
        }
    };


    /**
     * 添加H5的楼层位置
     *
     * @param bean
     */
    private void addFloor(HomeFloor bean, ViewGroup floorView) {
        // A layout that is not yet built, or a null floor view, is skipped with nothing added.
        if (mFloorLayout == null) {
            return;
        }
        if (floorView != null) {
            mFloorLayout.addView(floorView);
        }
    }

    /**
     * 添加楼层
     */
    private void addFloor(ViewGroup floorView) {
        if (mFloorLayout == null) {
            return;
        }
        if (floorView != null) {
            mFloorLayout.addView(floorView);
        }
    }

    /**
     * 通知刷新
     *
     * @param bean 用户信息，可能为null
     * @param requestCode 请求码：9799查消费，9800查流量，或二级菜单id+34
     * @param responseCode 结果码：200或100时刷新数据
     * @param data
     */
    @Override
    public void notifyFragmentRefresh(UserBean bean, int requestCode, int responseCode, Intent data) {
        MyLog.d("FragmentMain", "=====================notifyFragmentRefresh");
        // Only result codes 200 and 100 trigger a reload. The home and pop requests run 500 ms
        // later on a new main-looper Handler, so they can still fire after the view is gone.
        if (responseCode == 200 || responseCode == 100) {  // 成功返回刷新数据
            // 刷新未读消息数量
            loadUnReadMsg();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncHomeRequest(true);
                    syncPopRequest();
                }
            }, 500);
            getLoginToken();

        }
        // A request and response code pair of 0 and 0 acts as a tick that advances the rotating
        // search hint. The index wraps: with 3 items, index 2 moves to 3 and resets to 0.
        if ((requestCode == 0 && responseCode == 0) && mSearchList != null && mSearchList.size() > 0) {  // 轮播搜索框提示内容
            mSearchIndex++;  // 搜索内容索引加1
            if (mSearchIndex >= mSearchList.size()) {  // 超出范围，重置为0
                mSearchIndex = 0;
            }
            tv_search_hint.setHint(mSearchList.get(mSearchIndex).getSerarch());
        }
        // A null user skips the login icons and the click events below. Only the mail-entry hiding
        // and the banner reset run.
        if (bean == null) {
            show139EmailView(false);//隐藏邮箱入口
            // When logged out, the dashboard must be the first banner page. If entity 0 is not the
            // head view, the banner is rebuilt with the dashboard at position 0. The background
            // pager is then given the same list so the two stay aligned.
            if (!MainApplication.getIns().isLogin() && !banner.headViewIsNull() && dashBoardWidget != null) {
                if (!((BannerEntity) banner.getBannerEntitys().get(0)).isHeadView()) {
                    banner.clear();
                    banner.setHeadView(dashBoardWidget, 0);
                    mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
                    dashBoardWidget.setDefault();
                }
            }
            return;
        }
        showMobileNumber();
        HashMap<String, String> parm = new HashMap<>();
        if (requestCode == 9799) {  // 处理一键查询消费
            Util.wTEvent(parm, "查消费", "chaxiaofei");
        } else if (requestCode == 9800) {
            Util.wTEvent(parm, "查流量", "chaliuliang");
        } else {
            //点击底部子菜单跳转点击url处理
            if (clickChildrenMenu != null && requestCode == (int) (34L + clickChildrenMenu.getId())) {
                WebViewUtil.jumpShowBottomWap(mContext, clickChildrenMenu.getName(), clickChildrenMenu.getMenuAction());
                clickChildrenMenu = null;
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A null adapter means the views were never built, so the status bar and login UI are left
        // alone.
        if (mBizAdapter == null) return;
        if (!hidden) {
            // The login prompt text still showing while logged in means the header is stale and
            // must be redrawn.
            if (MainApplication.getIns().isLogin() && mPhoneNumTxtView != null && "点击登录云南移动和生活".equals(mPhoneNumTxtView.getText())) {
                showMobileNumber();
            }
            // The alpha is 0 to 255 and becomes two upper-case hex digits, left-padded so the
            // colour string is always "#AARRGGBB". For example, alpha 10 gives "A", padded to
            // "0A", so the status bar gets "#0A43AAE8". Without the padding, "#A43AAE8" has seven
            // hex digits and Color.parseColor would throw.
            String s = StringUtils.leftPad(Integer.toHexString(mTitleLayout.getBackground().getAlpha()).toUpperCase(), 2, '0');
            StatusBarUtil.setColorNoTranslucent(mContext, Color.parseColor("#" + s + "43AAE8"));
        }
    }

    @Override
    public void onClick(View v) {
        // 点击监听
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> parms = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.fl_cainixihuan:  // 点击处理：猜你喜欢
                // mIndex is kept by auto-rotation. The size check stops a stale index from reading
                // past a list that has since shrunk.
                if (mBizRecommendEntityList != null && mBizRecommendEntityList.size() > mIndex) {
                    JudgeUrlLogic judgeLogic = new JudgeUrlLogic(mContext);
                    FloorEntity entity = mBizRecommendEntityList.get(mIndex);
                    boolean result = "1".equals(entity.getLogin());
                    judgeLogic.jumpUrl(entity.getUrl(), entity.getName(), entity.getSharingLink(), result);

                    params.put("WT.event", "公告-" + entity.getName());
                    // The position in WT.js is 1-based, while mIndex is 0-based.
                    params.put("WT.js", "公告-" + (mIndex + 1));
                    params.put("WT.click", entity.getWsClick());
                    params.put("WT.bh", "xuanchuan");
                    wTEvent(params);
                }
                break;

            case R.id.fragment_main_sao_sao_layout:  // 点击处理：顶部的扫一扫图片
                if (!TextUtils.isEmpty(MainApplication.getIns().scanUrl)) { // 配置了跳转的地址
                    // Only this exact scan URL opens the in-app QR scanner, after the camera
                    // permission is granted. Any other configured URL goes through JudgeUrlLogic
                    // with login required.
                    if (MainApplication.getIns().scanUrl.equals("yncmccyysh://yn10086/P121")) {
                        PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                            @Override
                            public void onRequestPermissionSuccess() { //请求摄像权限成功，启动摄像头
                                startWithActivityNeedLogin(mContext, CaptureActivity.class);
                            }

                            @Override
                            public void onRequestPermissionFailure() {
                            }
                        }, new RxPermissions(mContext), mContext);
                    } else {
                        new JudgeUrlLogic(mContext).jumpUrl(MainApplication.getIns().scanUrl, "扫一扫", " ", true);
                    }
                } else {
                    PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                        @Override
                        public void onRequestPermissionSuccess() { //请求摄像权限成功，启动摄像头
                            startWithActivityNeedLogin(mContext, CaptureActivity.class);
                        }

                        @Override
                        public void onRequestPermissionFailure() {
                        }
                    }, new RxPermissions(mContext), mContext);
                }

                params.put("WT.event", "导航栏-扫一扫");
                params.put("WT.js", "导航栏-3");
                wTEvent(params);
                break;
            case R.id.fragment_main_search_layout:  // 点击处理：顶部的搜索图片

                if (!TextUtils.isEmpty(MainApplication.getIns().serachUrl)) {
                    // Only this exact search URL opens the native search page with the current
                    // hint. Other URLs open without requiring login.
                    if (MainApplication.getIns().serachUrl.equals("yncmccyysh://yn10086/P140")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("search_hint", tv_search_hint.getHint().toString());
                        startWithActivityNeedLogin(mContext, HomeSearchActivity.class, bundle);
                    } else {
                        new JudgeUrlLogic(mContext).jumpUrl(MainApplication.getIns().serachUrl, "搜索", " ", false);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("search_hint", tv_search_hint.getHint().toString());
                    startWithActivityNeedLogin(mContext, HomeSearchActivity.class, bundle);
                }
                params.put("WT.event", "导航栏-搜索");
                params.put("WT.js", "导航栏-2");
                wTEvent(params);
                break;
            case R.id.fragment_main_title_logo:  // 点击处理：顶部的切换用户用户图片
                if (!MainApplication.getIns().isLogin()) {
                    jumpLoginActivty();
                } else {
                    showChangeUserDia();  // 切换用户
                }
                params.put("WT.event", "导航栏-切换用户");
                params.put("WT.js", "导航栏-1");
                wTEvent(params);
                break;
            case R.id.fragment_main_refresh_layout:  // 点击处理：顶部的消息中心
                params.put("WT.event", "导航栏-消息");
                params.put("WT.js", "导航栏-4");
                wTEvent(params);
                if (!TextUtils.isEmpty(MainApplication.getIns().messageCenterUrl)) {
                    String url = MainApplication.getIns().messageCenterUrl;
                    JudgeUrlLogic logic = new JudgeUrlLogic(mContext);
                    logic.jumpUrl(url, "我的消息", " ", true);
                } else {
                    toMsgCenter();
                }

                // Opening the message center clears the unread dot.
                if (msgTipIv.getVisibility() == View.VISIBLE) {
                    msgTipIv.setVisibility(View.GONE);
                }
                break;

            case R.id.fragment_main_voice_img:  // 点击处理：顶部搜索框后的语音助手图标：不同则跳转不同，否则跳转直接捷答
                if (mSearchVoiceBean != null) {
                    if (!TextUtils.isEmpty(mSearchVoiceBean.getUrl())) {
                        mJudgeLogic.jumpUrl(mSearchVoiceBean.getUrl(), mSearchVoiceBean.getName(), " ", "1".equals(mSearchVoiceBean.getLogin()));
                        parms.put("WT.event", "导航栏-" + mSearchVoiceBean.getName());
                    } else {
                        startWithActivityNeedLogin(mContext, SmartDeerActivity.class);
                        parms.put("WT.event", "导航栏-语音助手");
                    }
                    parms.put("WT.bh", "xuanchuan");
                    parms.put("WT.js", "导航栏-5");
                    wTEvent(parms);
                }
                break;
            case R.id.pop_win_img:
                if (mFloatWindowBean != null) {
                    if (!TextUtils.isEmpty(mFloatWindowBean.getUrl())) {
                        JudgeUrlLogic judgeLogic = new JudgeUrlLogic(mContext);
                        boolean result = "1".equals(mFloatWindowBean.getLogin());
                        judgeLogic.jumpUrl(mFloatWindowBean.getUrl(), mFloatWindowBean.getName(), " ", result);

                        params.put("WT.event", "用户调研-" + mFloatWindowBean.getName());
                        // The wsClick suffix tells the actions apart: "0" marks a click and "1"
                        // marks a close.
                        params.put("WT.click", mFloatWindowBean.getWsClick() + "0");
                        wTEvent(params);
                    }
                }
                break;
            case R.id.pop_win_close_img:
                mFloatWinLl.setVisibility(View.GONE);
                if (mFloatWindowBean != null) {
                    params.put("WT.event", "用户调研-" + mFloatWindowBean.getName() + "-取消");
                    params.put("WT.click", mFloatWindowBean.getWsClick() + "1");
                    wTEvent(params);
                }
                break;

            case R.id.guang_gao_content_img:
                if (mDropDownBean != null) {
                    if (!TextUtils.isEmpty(mDropDownBean.getUrl())) {
                        JudgeUrlLogic judgeLogic = new JudgeUrlLogic(mContext);
                        boolean result = "1".equals(mDropDownBean.getLogin());
                        judgeLogic.jumpUrl(mDropDownBean.getUrl(), mDropDownBean.getDesc(), " ", result);
                        params.put("WT.event", "下拉广告-" + mDropDownBean.getDesc());
                        params.put("WT.click", mDropDownBean.getWsClick() + "0");
                        params.put("WT.js", "下拉广告-1");
                        params.put("WT.bh", "xuanchuan");
                        wTEvent(params);
                        hideFlowView();
                    }
                }
                break;
            case R.id.guang_gao_close_img:
                hideFlowView();
                // The close event is logged only when both the description and wsClick are
                // present. The banner is hidden either way.
                if (mDropDownBean != null && !TextUtils.isEmpty(mDropDownBean.getDesc()) && !TextUtils.isEmpty(mDropDownBean.getWsClick())) {
                    params.put("WT.event", "下拉广告-" + mDropDownBean.getDesc() + "-取消");
                    params.put("WT.click", mDropDownBean.getWsClick() + "1");
                    params.put("WT.js", "下拉广告-2");
                    params.put("WT.bh", "xuanchuan");
                    wTEvent(params);
                }
                break;

            case R.id.pop_win_voucher_img:// 余额不足点击监听
                // The startTime field is read as a type flag. "1" is the default low-balance popup
                // and "0" is an ad slot. Any other value, or a null bean, does nothing here.
                if (mVoucherPopBean != null && StringUtils.equals("1", mVoucherPopBean.getStartTime())) {//1为默认弹窗
                    //充值跳转
                    WebViewUtil.jumpWap(mContext, "充值", mVoucherPopBean.getUrl(), false, "11");
                    mToVoucherRl.setVisibility(View.GONE);//充值跳转消失弹窗
                    parms.put("WT.event", "余额不足-点击");
                    wTEvent(parms);
                    // 记录当天日期
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    String date = sdf.format(new Date());
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("to_voucher_time", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("to_voucher_date", date).commit();
                } else if (mVoucherPopBean != null && StringUtils.equals("0", mVoucherPopBean.getStartTime())) {//操作广告位
                    new JudgeUrlLogic(mContext).jumpUrl(mVoucherPopBean.getUrl(), mVoucherPopBean.getDesc(), " ", "1".equals(mVoucherPopBean.getLogin()));
                    mToVoucherRl.setVisibility(View.GONE);//跳转底部弹窗消失
                    parms.put("WT.event", mVoucherPopBean.getDesc());
                    wTEvent(parms);
                }
                break;
            case R.id.pop_win_voucher_close_img:
                //首页余额不足关闭按钮
                mToVoucherRl.setVisibility(View.GONE);
                // Only the low-balance popup records the dismissal date. Closing the ad slot
                // leaves the stored date unchanged.
                if (mVoucherPopBean != null && StringUtils.equals("1", mVoucherPopBean.getStartTime())) {//关闭按钮仍然是余额不足关闭
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    String date = sdf.format(new Date());
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("to_voucher_time", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("to_voucher_date", date).commit();
                    parms.put("WT.event", "余额不足-关闭");
                } else if (mVoucherPopBean != null && StringUtils.equals("0", mVoucherPopBean.getStartTime())) {//关闭操作广告位
                    parms.put("WT.event", "余额不足-iop-关闭");
                }
                // This event is sent even when no branch matched, in which case the map is empty.
                wTEvent(parms);
                break;
            case R.id.iv_voice_assis://右侧客服点击监听
                if (mFloatWindowBeanNew != null) {
                    if (!TextUtils.isEmpty(mFloatWindowBeanNew.getUrl())) {
                        // A bean with an empty URL falls back to the voice assistant screen. The
                        // name is still used in the event.
                        mJudgeLogic.jumpUrl(mFloatWindowBeanNew.getUrl(), mFloatWindowBeanNew.getName(), " ", "1".equals(mFloatWindowBeanNew.getLogin()));
                    } else {
                        startWithActivityNeedLogin(mContext, SmartDeerActivity.class);
                    }
                    parms.put("WT.event", "右侧浮窗-" + mFloatWindowBeanNew.getName());
                    parms.put("WT.js", "右侧浮窗-1");
                    parms.put("WT.click", mFloatWindowBeanNew.getWsClick());
                    parms.put("WT.bh", "xuanchuan");
                    wTEvent(parms);
                }
                break;
            default:
                break;
        }
    }

    private void toJumpBillActivity(int selectedMonth) {
        Intent i = new Intent();
        i.setClass(mContext, BillAndDetailActivity.class);
        i.putExtra("isNeedLogin", true);
        // selectedMonth is passed through unchanged for BillAndDetailActivity to read.
        i.putExtra("selectedMonth", selectedMonth);
        mContext.startActivity(i);
    }


    private void toJumpFeeActivity() {
        startWithActivityNeedLogin(mContext, FeeBillActivity.class);
    }

    @Override
    public boolean handleBackEvent() {
        // The back press is consumed only while the stored top-view flag is true.
        if (isShowTop()) {
            hideFlowView();
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only messages with what 0 are removed. Messages with other codes still reach
        // handleNotice after stop.
        mNoticeHandler.removeMessages(0);
        banner.stopPlay();
    }

    @Override
    public void onDestroy() {
        unRegisterDBReceiver();
        unRegisterMsgReceiver();
        // The 139 mail session is logged out when this fragment is destroyed.
        MailSdkEntry.getInstance().logOut();//退出139登录
        super.onDestroy();

    }

    private boolean isShowTop() {
        // The flag defaults to false when absent. The null check also covers a stored value of
        // another type that yields null.
        mIsShowTopView = (Boolean) SPUtils.get(mContext, "mIsShowTopView", false);
        return mIsShowTopView == null ? false : mIsShowTopView;
    }
}
