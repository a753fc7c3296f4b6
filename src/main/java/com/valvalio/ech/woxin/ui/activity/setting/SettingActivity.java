/*
 * Runs the settings screen: rows open other screens or web pages or clear local caches, and a
 * login/logout button pair follows the app's login state. onCreate binds the views, builds the
 * update and logout logic objects, registers a broadcast receiver and routes every row to one
 * click listener. Results from the logic objects come back as Messages on Handlers owned by this
 * activity, so the UI changes happen on the main thread. The back title button, the back key and
 * the broadcast each set SETTING_RESULT_CODE before finishing, so the caller always sees the same
 * result code. onDestroy undoes what initData registered and cancels any pending logout request.
 */
package com.valvalio.ech.woxin.ui.activity.setting;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.logic.MsgSwitchSerLogic;
import com.valvalio.ech.woxin.logic.login.LoginOutLogic;
import com.valvalio.ech.woxin.logic.settting.AppUpdateLogic;
import com.valvalio.ech.woxin.model.SoftUpdateBean;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.services.FlowNotityService;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.AboutActivity;
import com.valvalio.ech.woxin.ui.activity.AddressBookActivity;
import com.valvalio.ech.woxin.ui.activity.CustomServiceAssistanceActivity;
import com.valvalio.ech.woxin.ui.activity.EmailOrderEnactActivity;
import com.valvalio.ech.woxin.ui.activity.FeedBackActivity;
import com.valvalio.ech.woxin.ui.activity.ForgetPwdActivity;
import com.valvalio.ech.woxin.ui.activity.PwdModiAcitvity;
import com.valvalio.ech.woxin.ui.activity.SettingSecurityActivity;
import com.valvalio.ech.woxin.ui.activity.SettingSysConfigActivity;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.activity.SimpleModeActivity;
import com.valvalio.ech.woxin.ui.parse.OnlinePagerInfoResolver;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.PermissionUtil;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.StatusBarUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.cmic.numberportable.sdk.HdhSDK;
import com.evrerel.universalapp.sdk.LoginManager;
import com.evrovan.harasssdk.mvp.main.HarassMainActivity;
import com.loopj.android.http.RequestHandle;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;
import java.util.Map;

/**
 * Lint's HandlerLeak warning is suppressed because this class declares anonymous Handler
 * subclasses that hold a reference to the activity.
 */
@SuppressLint("HandlerLeak")
public class SettingActivity extends BaseActivity implements View.OnClickListener,
        TitleWidget.TitleButtonEvents {

  public static final int CREATE_GESTURE_CODE = 14080;
  /**
   * 回到main页面 code
   */
  public static final int SETTING_RESULT_CODE = 200;

  public static final String GESTURE_OPERATION_TYPE = "gesture_operation_type";

  public static final String tag = "SettingActivity";

  /**
   * 消息通知 页面
   */
  private RelativeLayout msgLayout;

  /** 密码修改 */
  private RelativeLayout pwdModiLayout;

  /**
   * 重置密码
   */
  private RelativeLayout afreshSetPwdLayout;

  /**
   * 意见反馈页面
   */
  private RelativeLayout mAdviceLayout;
  /**
   * 关于页面
   */
  private RelativeLayout mAboutLayout;
  /**
   * 清楚缓存
   */
  private RelativeLayout mCleanData;
  /**
   * 模式修改页面布局
   */
  private RelativeLayout mPatternPwdLayout;

  /**
   * 模式成功设置后的提醒text
   */
  private TextView mPatternPwdTxtView;
  /** 登录 */
  private Button loginBtn;
  /**
   * 登出
   */
  private Button loginOutBtn;
  /**
   * 标题头
   */
  private TitleWidget titleWidget;

  /**
   * 极简模式
   */
  private RelativeLayout simpleModeLayout;
  /**
   * 分享
   */
  private RelativeLayout shareLayout;
  /**
   * 通讯录 地址簿
   */
  private RelativeLayout mAddressBookLayout;
  /**
   * 客服助手
   */
  private RelativeLayout mCustomServiceAssistanceLayout;
  /**
   * 防打扰管理
   */
  private RelativeLayout mP2pLayout;
  /**
   * APP UPDATE 请求句柄
   */
  private RequestHandle appUpdateRequestHandle;

  /**
   * Built in initData with loginOutHandler, so the outcome of dealLoginOut arrives later as a
   * Message there; its pending request is cancelled in onDestroy.
   */
  private LoginOutLogic loginOutLogic;// 登出

  /**
   * Built in onCreate after the listeners are set, but clicks can only arrive after onCreate
   * returns, so it is non-null when the password-change row uses it.
   */
  private MsgSwitchSerLogic msgSwitchSerLogic;// 判断底下弹框的提示信息

  /** 转向主布局广播监听 */
  private BroadcastReceiver toMainReicervier = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // dealLoginResult sends this same action after a successful login, so a login started from
      // this screen also closes it with SETTING_RESULT_CODE.
      SettingActivity.this.setResult(SETTING_RESULT_CODE);
      finish();
    }
  };

  /**
   * Obtained in initData and shared with AppUpdateLogic; the logout handler uses it to cancel
   * every notification the app has posted.
   */
  private NotificationManager notificationManager;

  /**
   * Holds the latest update info from appUpdateHandler; each delivery replaces the previous value.
   */
  private SoftUpdateBean softUpdateBean;

  /**
   * Stands in for the status bar area: the window draws under a translucent status bar, so
   * initView sizes this view to the status bar height to push the content down.
   */
  private LinearLayout mStatusBar;

  // 应用升级Handler
  @SuppressLint("HandlerLeak")
  public Handler appUpdateHandler = new Handler() {
    // AppUpdateLogic was given this handler in initData. The no-argument Handler binds to the
    // Looper of the thread that runs the field initializer, which is the main thread when the
    // activity is constructed, so the dialog call below runs on the UI thread.
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      Object obj = msg.obj;
      int what = msg.what;
      switch (what) {
        // Both cases need obj to be a SoftUpdateBean and ignore anything else. Only the second also opens
        // the update dialog; the first just stores the bean and refreshes the tip. Other what values are
        // ignored.
        case AppUpdateLogic.APP_UPDATE_ONCREATE_SUCESS:
          if (obj != null && obj instanceof SoftUpdateBean) {
            softUpdateBean = (SoftUpdateBean) obj;

            displayNewTip(softUpdateBean);
          }
          break;

        case AppUpdateLogic.APP_UPDATE_SUCESS:
          if (obj != null && obj instanceof SoftUpdateBean) {
            softUpdateBean = (SoftUpdateBean) obj;
            displayNewTip(softUpdateBean);
            appUpdateLogic.showAppUpdateDialog(notificationManager);
          }
          break;
      }

    }


  };

  /**
   * 显示升级小红点提示
   */
  private void displayNewTip(final SoftUpdateBean softUpdateBean) {
    String type = softUpdateBean.getType();
    if (!TextUtils.isEmpty(type)) {
      type.equals("2");
    }

  }



  @Override
  protected void dealLoginResult(UserBean bean, int type, int src) {
    // The base class handles the login first; the buttons switch only when a user bean came back.
    super.dealLoginResult(bean, type, src);
    if (bean != null) {
      showLoginView(bean, type);
      // Besides telling the main page, this broadcast reaches this activity's own
      // toMainReicervier, which sets the result and finishes the screen.
      sendBroadcast(new Intent("com.ynmcc.to.main"));// 登录成功后发广播到主页
    }
  }

  // 显示未登录状态
  private void showLogOutView() {
    // The inverse of showLoginView. It is called from onResume when nobody is logged in and from
    // loginOutHandler after a successful logout.
    loginBtn.setVisibility(View.VISIBLE);
    loginOutBtn.setVisibility(View.GONE);
  }



  /**
   * Created in initData with appUpdateHandler and notificationManager; registerClickBrocast there
   * is paired with unRegisterClickBrocast in onDestroy.
   */
  private AppUpdateLogic appUpdateLogic;

  private Handler loginOutHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Only a successful logout runs the cleanup. The steps stop the flow service, clear every
      // notification of the app, swap the buttons, and then reset the login state kept by the SDKs
      // and preferences.
      if (msg.what == LoginOutLogic.LoginOutJsonResolver.LOGIN_OUT_SUCCESS) {
        stopService(new Intent(SettingActivity.this, FlowNotityService.class));
        if (notificationManager != null) {
          notificationManager.cancelAll();
        }
        showLogOutView();
        Util.updateSmsVery(false);
        // 刷新
        getSharedPreferences("fresh_wap_fragment", Context.MODE_PRIVATE).edit()
                .putBoolean("is_refresh_wap", true).commit();
        LoginManager.getInstance().sdkLogout();
        HdhSDK.exit();

        SPUtils.put(SettingActivity.this, "dropdown_index", -2);
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The order matters: initView must find the views before setWidgetClickEvent attaches
    // listeners to them, and initData must create the logic objects before any click can use them.
    // Each creation also records a page analytics event with an empty parameter map.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting_by_zc_new);
    initView();
    initData();
    setWidgetClickEvent();
    msgSwitchSerLogic = new MsgSwitchSerLogic(this);
    Map<String, String> params = new HashMap<>();
    Util.wTEvent(params,"设置","shezhi");
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Checked on every resume, so returning from any other screen shows the buttons for the
    // current login state. Type 0 is passed because there is no login result here.
    if (MainApplication.getIns().isLogin()) {
      showLoginView(MainApplication.getIns().getMainAppUserBean(),0);
    } else {
      showLogOutView();
    }
  }

  private void initView() {
    Window window = getWindow();
    // With a translucent status bar the layout starts under the bar; the status_bar view is then
    // given the bar's height and the bar colour is set to fully transparent.
    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    //顶部状态栏背景文字颜色变为黑色
    StatusBarUtil.StatusBarLightMode(this, StatusBarUtil.StatusBarLightMode(this));
    mStatusBar = (LinearLayout) this.findViewById(R.id.status_bar);
    StatusBarUtil.setStatusBarHeight(this, mStatusBar);
    StatusBarUtil.setColorNoTranslucent(this, Color.parseColor(("#00000000")));

    pwdModiLayout = (RelativeLayout) findViewById(R.id.pwd_modi_layout);
    afreshSetPwdLayout = (RelativeLayout) findViewById(R.id.afresh_set_pwd_layout);

    mPatternPwdLayout = (RelativeLayout) findViewById(R.id.pattern_pwd_layout);
    mPatternPwdTxtView = (TextView) findViewById(R.id.pattern_text_view);
    // Hidden from the start, and nothing in this class makes it visible again.
    mPatternPwdTxtView.setVisibility(View.GONE);

    shareLayout = (RelativeLayout) findViewById(R.id.share_layout);

    mAddressBookLayout = (RelativeLayout) findViewById(R.id.addr_book_layout);
    mCustomServiceAssistanceLayout = (RelativeLayout) findViewById(R.id.custom_service_assistance_layout);
    mP2pLayout = (RelativeLayout) findViewById(R.id.p2p_layout);
    loginBtn = (Button) findViewById(R.id.login_btn);
    loginOutBtn = (Button) findViewById(R.id.login_out_btn);
    msgLayout = (RelativeLayout) findViewById(R.id.msg_layout);
    titleWidget = (TitleWidget) findViewById(R.id.set_title);

    simpleModeLayout = (RelativeLayout) findViewById(R.id.simple_mode_layout);

    mAdviceLayout = (RelativeLayout) findViewById(R.id.advice_layout);
    mAboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
    mCleanData = (RelativeLayout) findViewById(R.id.clean_layout);
  }

  private void initData() {
    // Must be assigned before the next line, because AppUpdateLogic receives the manager in its
    // constructor.
    notificationManager = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
    appUpdateLogic = new AppUpdateLogic(this, appUpdateHandler, notificationManager);
    appUpdateLogic.registerClickBrocast();

    loginOutLogic = new LoginOutLogic(loginOutHandler, this);
    IntentFilter filter = new IntentFilter("com.ynmcc.to.main");
    // Registered for the life of the activity and unregistered in onDestroy.
    registerReceiver(toMainReicervier, filter);
  }

  private void setWidgetClickEvent() {
    // Only views given this listener reach onClick; the title widget's buttons go to
    // doTitleBtnEvent instead.
    loginBtn.setOnClickListener(this);
    loginOutBtn.setOnClickListener(this);
    pwdModiLayout.setOnClickListener(this);
    afreshSetPwdLayout.setOnClickListener(this);
    mPatternPwdLayout.setOnClickListener(this);
    mAddressBookLayout.setOnClickListener(this);
    shareLayout.setOnClickListener(this);
    mCustomServiceAssistanceLayout.setOnClickListener(this);
    mP2pLayout.setOnClickListener(this);
    titleWidget.setRefreshBtnDrawable(R.drawable.online_kefu_home);
    titleWidget.setTitleButtonEvents(SettingActivity.this);
    msgLayout.setOnClickListener(this);
    simpleModeLayout.setOnClickListener(this);
    mAdviceLayout.setOnClickListener(this);
    mAboutLayout.setOnClickListener(this);
    mCleanData.setOnClickListener(this);
  }

  /** 同步请求应用的版本信息 表面应用升级 */
  private void syncAppUpdateRequest(boolean isHandleBtnClick) {
    // A previous update request is cancelled first, so at most one is in flight and
    // appUpdateRequestHandle always refers to the newest one.
    cannelAppUpdateReq(); // 取消请求
    if (HttpUtils.isNetOK()) {
      appUpdateRequestHandle = appUpdateLogic.sendAppUpdateRequest(isHandleBtnClick);
    } else {
      // The error tip shows only when isHandleBtnClick is false. For example, dealVerUpdate passes
      // false, so a manual check while offline shows the network error tip.
      if (!isHandleBtnClick) {
        tip("网络连接错误，请检查网络!");
      }
    }
  }

  // 点击事件的统一处理
  @Override
  public void onClick(View mView) {
    // Each case adds its event name, and the event is sent after the switch for every click, so
    // rows that add no name (about, advice, clean) still send the event, with empty parameters.
    Map<String,String> params = new HashMap<>();
    switch (mView.getId()) {
      case R.id.pattern_pwd_layout:
        this.startWithActivity(this, SettingSecurityActivity.class);
        params.put("WT.event", "安全设置");
        break;
      case R.id.share_layout:
        this.startWithActivity(this, ShareActivity.class);
        params.put("WT.event", "分享");
        break;
      case R.id.addr_book_layout:
        startActivityNeedLogin(new Intent(this, AddressBookActivity.class),false);
        params.put("WT.event", "通讯录");
        break;
      case R.id.custom_service_assistance_layout:
        Intent request = new Intent(this, CustomServiceAssistanceActivity.class);
        startActivityNeedLogin(request, false);
        params.put("WT.event", "输入邀请码");
        break;
      case R.id.p2p_layout:
        params.put("WT.event", "防打扰管理");
        // This row checks login itself instead of using startActivityNeedLogin. If the permissions
        // are granted, the anti-harassment screen gets the user's mobile number under "number"; if
        // they are refused, nothing happens.
        if (MainApplication.getIns().isLogin()) {
          PermissionUtil.checkHdPermissions(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
              Bundle bundle = new Bundle();
              bundle.putString("number", MainApplication.getIns().getMainAppMobile());
              HarassMainActivity.toThisActivity(SettingActivity.this, bundle);

            }

            @Override
            public void onRequestPermissionFailure() {

            }
          }, new RxPermissions(SettingActivity.this), SettingActivity.this);

        } else {
          this.tip("请先登录");
        }
        break;
      case R.id.afresh_set_pwd_layout:
        this.startWithActivity(this, ForgetPwdActivity.class);
        params.put("WT.event", "密码重置");
        break;
      case R.id.advice_layout:
        WebViewUtil.jumpWap(this, "意见反馈", "http://wap.yn.10086.cn/WYTCWYJY.thtml", true, " ");
        break;
      case R.id.about_layout:
        this.startWithActivity(this, AboutActivity.class);
        break;
      case R.id.clean_layout:
        // Deletes every row in the message and request-cache tables at once, with no confirmation,
        // and then shows the success tip.
        LocalDBController.getDaoSession().getMessageDao().deleteAll();
        LocalDBController.getDaoSession().getReqCacheDao().deleteAll();
        tip("清理成功");
        break;
      case R.id.simple_mode_layout:
        startActivityNeedLogin(new Intent(this, SimpleModeActivity.class), false);
        params.put("WT.event", "极简模式");
        break;
      case R.id.msg_layout:
        startActivityNeedLogin(new Intent(this, SettingSysConfigActivity.class), false);
        params.put("WT.event", "消息通知");
        break;
      // Login sends two analytics events: this specific one right away and the general settings
      // event after the switch.
      case R.id.login_btn:
        jumpLoginActivty();
        params.put("WT.event",  "登录");
        Map<String, String> map = new HashMap<String, String>();
        map.put("WT.event", "EV_LOGON");
        map.put("WT.si_n", "登录");
        Util.wTEvent(map, "登录", "denglu");
        break;
      case R.id.login_out_btn:
        // The request is asynchronous; the buttons change only when loginOutHandler receives
        // LOGIN_OUT_SUCCESS.
        loginOutLogic.dealLoginOut();
        params.put("WT.event", "注销登录");
        break;
      case R.id.pwd_modi_layout:
        // The password-change screen opens only when neither check returns true; the two strings
        // are the messages for the SMS-password and password-free login cases.
        if (!msgSwitchSerLogic.isNeedswitich("您当前使用的是短信密码登录，为保证您的信息安全，请在下方注销登录后重新使用服务密码登录并进行密码修改.")
                && !msgSwitchSerLogic.isNeedOneKeyswitich("您当前使用的是免密码登录，为保证您的信息安全，请在下方注销登录后重新使用服务密码登录并进行密码修改.")) {
          startActivityNeedLogin(new Intent(this, PwdModiAcitvity.class), false);
        }
        params.put("WT.event", "密码修改");
        break;
      case R.id.update_layout:
        dealVerUpdate();
        params.put("WT.event",  "检测更新");
        break;
      case R.id.email_enact_layout:
        Intent intent = new Intent(this, EmailOrderEnactActivity.class);
        startActivityNeedLogin(intent, false);
        params.put("WT.event",  "账单定制");
        break;
      case R.id.feed_back_layout:
        this.startWithActivity(this, FeedBackActivity.class);
        params.put("WT.event",  "新版吐槽");
        break;
      case R.id.fre_ask_layout:
        WebViewUtil.jumpShowBottomWap(this, "常见问题", "http://wap.yn.10086.cn/CJWT.thtml");
        params.put("WT.event",  "常见问题");
        break;
      case R.id.prod_intr_layout:
        WebViewUtil.jumpShowBottomWap(this, "产品介绍", "http://wap.yn.10086.cn/ynydhshad.html");
        params.put("WT.event",  "产品介绍");
        break;
      default:
        break;
    }
    Util.wTEvent(params,"设置","shezhi");
  }



  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only delegates; no request code is handled here.
    super.onActivityResult(requestCode, resultCode, data);
  }

  /** 检测版本更新的处理 */
  private void dealVerUpdate() {
    syncAppUpdateRequest(false);
  }

  /** 界面显示登陆用户的信息 */
  private void showLoginView(UserBean mAppUserBean, final int type) {
    // A null bean leaves both buttons as they are.
    if (mAppUserBean != null) {
      loginBtn.setVisibility(View.GONE);
      loginOutBtn.setVisibility(View.VISIBLE);
      mAppUserBean.getMobile();
    }
  }

  /**
   * 取消应用升级请求
   */
  private void cannelAppUpdateReq() {
    // The handle is not cleared after cancelling, so a later call cancels the same finished
    // request again.
    if (appUpdateRequestHandle != null)
      appUpdateRequestHandle.cancel(true);
  }

  @Override
  protected void onDestroy() {
    // Releases what initData set up: the update click receiver, any pending logout request and the
    // to-main receiver.
    super.onDestroy();
    if (appUpdateLogic != null) {
      appUpdateLogic.unRegisterClickBrocast();
    }
    if (loginOutLogic != null) {
      loginOutLogic.cannelLogOutReq();
    }
    if (toMainReicervier != null)
      unregisterReceiver(toMainReicervier);

  }

  @Override
  public void doTitleBtnEvent(View mBtnView) {
    // The back button does the same as the back key: result code, then finish. The refresh button,
    // which shows the customer service icon set in setWidgetClickEvent, opens online service.
    switch (mBtnView.getId()) {
      case R.id.title_btn_back:
        setResult(SETTING_RESULT_CODE);
        finish();
        break;
      case R.id.title_btn_refresh:
        // A non-empty configured customer service URL goes through JudgeUrlLogic; otherwise the
        // fixed chat page opens in the app's web view.
        if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)){
          new JudgeUrlLogic(this).jumpUrl(MainApplication.getIns().onlineCustomerUrl, "在线客服", " ", true);
        } else {
          WebViewUtil.jumpWap(this, "在线客服", "http://wap.yn.10086.cn/chat.html", true, " ");
        }
        Map<String,String> params = new HashMap<>();
        params.put("WT.event","设置-在线客服");
        params.put("WT.bh","zixun");
        Util.wTEvent(params,"设置","shezhi");
        break;

    }
  }



  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // After setting the result and finishing, the key event is still passed to super, which also
    // handles back.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      setResult(SETTING_RESULT_CODE);
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }

  private void sendKeFu() {
  // The request template is sent with the substitutions from HttpUtils.replace, and
  // OnlinePagerInfoResolver sends the outcome to mOnlinePageHandler.
  String test = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addUBehavior\",\"name\":\"@1\",\"url\":\"@2\",\"type\":\"1\",\"stopTime\":\"55\",\"viewTime\":\"55\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
    HttpRequestClient.postMyServer(this,HttpUtils.replace(test,"设置",""),
            new OnlinePagerInfoResolver(mOnlinePageHandler));

  }

  Handler mOnlinePageHandler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Success, failure, network error and timeout all take the same path, so the customer
      // service page opens whether or not the post succeeded.
      switch (msg.what) {
        case OnlinePagerInfoResolver.RESP_FAILURE:
        case OnlinePagerInfoResolver.RESP_SUCCESS:
        case HttpJsonResolver.NET_ERR:
        case HttpJsonResolver.NET_TIME_OUT:
          // Same choice as the title button: the configured URL when set, otherwise the fixed chat
          // page.
          if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)){
            new JudgeUrlLogic(SettingActivity.this).jumpUrl(
                    MainApplication.getIns().onlineCustomerUrl, "在线客服", " ", true);
          } else {
            WebViewUtil.jumpWap(SettingActivity.this, "在线客服", "http://wap.yn.10086.cn/chat.html", true, " ");
          }
          break;
      }
    }
  };
}
