/*
 * Shows an about screen whose four rows open a product page, run an update check, or open the
 * protection-policy and service-agreement pages, and whose title bar offers back and online
 * customer service. onCreate looks up views, builds an AppUpdateLogic bound to appUpdateHandler,
 * wires clicks, then starts a quiet update check. Replies arrive on appUpdateHandler and refresh
 * the new-version badge. At most one update request handle is kept: each new request cancels the
 * previous one, and onDestroy unregisters the logic's broadcast receiver and cancels any pending
 * request. Opening the screen and tapping a row each report a tracking event through Util.wTEvent.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.logic.settting.AppUpdateLogic;
import com.valvalio.ech.woxin.model.SoftUpdateBean;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.OnlinePagerInfoResolver;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.loopj.android.http.RequestHandle;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class AboutActivity extends BaseActivity implements View.OnClickListener,
        TitleWidget.TitleButtonEvents {

    public static final String tag = "AboutActivity";

    private RelativeLayout proIntrLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout mProtectPolicyLayout;
    private RelativeLayout mServiceProLayout;

    private SoftUpdateBean softUpdateBean;

    private AppUpdateLogic appUpdateLogic;

    private NotificationManager notificationManager;

    private RequestHandle appUpdateRequestHandle;

    /**
     * Receives results from AppUpdateLogic on the main thread and drops payloads that are not a
     * SoftUpdateBean. APP_UPDATE_ONCREATE_SUCESS only refreshes the badge, while APP_UPDATE_SUCESS
     * also shows the update dialog; the latest bean is kept in softUpdateBean.
     */
    public Handler appUpdateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Object obj = msg.obj;
            switch (msg.what) {
                case AppUpdateLogic.APP_UPDATE_SUCESS:
                    if (obj != null && obj instanceof SoftUpdateBean) {
                        softUpdateBean = (SoftUpdateBean) obj;
                        displayNewTip(softUpdateBean);
                        appUpdateLogic.showAppUpdateDialog(notificationManager);
                    }
                    break;
                case AppUpdateLogic.APP_UPDATE_ONCREATE_SUCESS:
                    if (obj != null && obj instanceof SoftUpdateBean) {
                        softUpdateBean = (SoftUpdateBean) obj;
                        displayNewTip(softUpdateBean);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The badge shows only when the type is exactly "2"; null, empty or any other value such as
     * "1" hides it. It needs verNewTv, so initView must run before any update reply arrives.
     */
    private void displayNewTip(SoftUpdateBean softUpdateBean) {
        String type = softUpdateBean.getType();
        if (!TextUtils.isEmpty(type) && type.equals("2")) {
            verNewTv.setVisibility(View.VISIBLE);
        } else {
            verNewTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void dealLoginResult(UserBean userBean, int requestCode,
                                   int resultCode) {
        super.dealLoginResult(userBean, requestCode, resultCode);
    }

    private TitleWidget titleWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Order matters: initView assigns verNewTv before any reply can reach displayNewTip, and
        // initData creates appUpdateLogic before syncAppUpdateRequest dereferences it.
        initView();
        initData();
        setWidgetClickEvent();
        syncAppUpdateRequest(true);
        // An empty map reports just the page-open event.
        Map<String, String> wtBaseContent = new HashMap<String, String>();
        Util.wTEvent(wtBaseContent, "关于", "guanyu");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        proIntrLayout = (RelativeLayout) findViewById(R.id.prod_intr_layout);
        updateLayout = (RelativeLayout) findViewById(R.id.update_layout);
        mProtectPolicyLayout = (RelativeLayout) findViewById(R.id.protect_policy_layout);
        mServiceProLayout = (RelativeLayout) findViewById(R.id.service_protocol_layout);
        verNewTv = (ImageView) findViewById(R.id.version_new_tv);
        titleWidget = (TitleWidget) findViewById(R.id.set_title);
        titleWidget.setTitle("关于");
    }

    private void initData() {
        // The same NotificationManager is given to AppUpdateLogic here and later to
        // showAppUpdateDialog.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 下载应用更新
        appUpdateLogic = new AppUpdateLogic(this, appUpdateHandler,
                notificationManager);
        // Paired with unRegisterClickBrocast in onDestroy; the logic is built once per activity
        // instance.
        appUpdateLogic.registerClickBrocast();
    }

    private void setWidgetClickEvent() {
        proIntrLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        mProtectPolicyLayout.setOnClickListener(this);
        mServiceProLayout.setOnClickListener(this);
        // The title's refresh button is reused as the customer-service entry, and its taps reach
        // doTitleBtnEvent.
        titleWidget.setRefreshBtnDrawable(R.drawable.online_kefu_home);
        titleWidget.setTitleButtonEvents(this);
    }

    /**
     * true marks the quiet startup check, which stays silent when offline; false comes from the
     * update row and shows a network-error tip when offline. Any earlier request is cancelled
     * first, even when offline, so at most one is in flight.
     */
    private void syncAppUpdateRequest(boolean isSyncRequest) {

        cannelAppUpdateReq();

        if (HttpUtils.isNetOK()) {
            appUpdateRequestHandle = appUpdateLogic
                    .sendAppUpdateRequest(isSyncRequest);
        } else if (!isSyncRequest) {
            tip("网络连接错误，请检查网络!");
        }

    }

    @Override
    public void onClick(View v) {

        // Each case only fills the WT.event label and the single wTEvent call after the switch
        // sends it, so an unmatched id still reports, with an empty map.
        Map<String, String> wtBaseContent = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.prod_intr_layout:
                WebViewUtil.jumpShowBottomWap(AboutActivity.this, "产品介绍", "http://wap.operator.example/ynydhshad.html");
                wtBaseContent.put("WT.event", "产品介绍");
                break;
            case R.id.update_layout:
                dealVerUpdate();
                wtBaseContent.put("WT.event", "检测更新");

                break;
            case R.id.protect_policy_layout:
                WebViewUtil.jumpShowBottomWap(AboutActivity.this, "保护政策", "http://wap.operator.example/GG1544413710089.html");
                wtBaseContent.put("WT.event", "保护政策");
                break;

            case R.id.service_protocol_layout:
                WebViewUtil.jumpShowBottomWap(AboutActivity.this,
                        "服务协议", "http://wap.operator.example/WZFWXY.html");
                wtBaseContent.put("WT.event", "服务协议");
                break;

            default:
                break;
        }

        Util.wTEvent(wtBaseContent, "关于", "guanyu");
    }

    private ImageView verNewTv;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void dealVerUpdate() {
        syncAppUpdateRequest(false);
    }

    /**
     * The handle is null until the first request is sent; cancel(true) lets a running request be
     * interrupted.
     */
    private void cannelAppUpdateReq() {
        if (appUpdateRequestHandle != null) {
            appUpdateRequestHandle.cancel(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in initData, and any update request still in
        // flight is cancelled.
        super.onDestroy();
        if (appUpdateLogic != null) {
            appUpdateLogic.unRegisterClickBrocast();
        }
        cannelAppUpdateReq();
    }

    @Override
    public void doTitleBtnEvent(View view) {
        // Back closes the screen. The refresh button opens the configured onlineCustomerUrl
        // through JudgeUrlLogic when it is non-empty, and otherwise opens a fixed chat page in a
        // web view.
        switch (view.getId()) {
            case R.id.title_btn_back:
                finish();
                break;
            case R.id.title_btn_refresh:
                // 在线客服
                if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
                    new JudgeUrlLogic(this).jumpUrl(
                            MainApplication.getIns().onlineCustomerUrl,
                            "在线客服", " ", true);
                } else {
                    WebViewUtil.jumpWap(AboutActivity.this, "在线客服",
                            "http://wap.operator.example/chat.html", true, " ");
                }
                break;
            default:
                break;
        }
    }

    /**
     * All four outcomes, timeouts and errors included, lead to the same customer-service jump as
     * doTitleBtnEvent, so the server reply never changes the destination.
     */
    Handler mOnlinePageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpJsonResolver.NET_TIME_OUT:
                case HttpJsonResolver.NET_ERR:
                case OnlinePagerInfoResolver.RESP_SUCCESS:
                case OnlinePagerInfoResolver.RESP_FAILURE:
                    if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
                        new JudgeUrlLogic(AboutActivity.this).jumpUrl(MainApplication.getIns().onlineCustomerUrl, "在线客服", " ", true);
                    } else {
                        WebViewUtil.jumpWap(AboutActivity.this, "在线客服", "http://wap.operator.example/chat.html", true, " ");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void sendKeFu() {
        // Posts a fixed behavior record after applying HttpUtils.replace. The resolver routes the
        // reply to mOnlinePageHandler, which then opens customer service whatever the result.
        String jsonParams = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addUBehavior\",\"name\":\"@1\",\"url\":\"@2\",\"type\":\"1\",\"stopTime\":\"55\",\"viewTime\":\"55\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
        String postData = HttpUtils.replace(jsonParams, "关于", "");
        HttpRequestClient.postMyServer(AboutActivity.this, postData,
                new OnlinePagerInfoResolver(mOnlinePageHandler));
    }

}
