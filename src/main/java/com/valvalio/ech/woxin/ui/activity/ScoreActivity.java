/*
 * Shows the logged-in user's point balance on a pull-to-refresh screen and sends taps on the
 * transfer, history, exchange, rules and banner entries to web pages, asking a logged-out user to
 * log in first. onCreate finds the views, then initData builds the URL helper and pull wrapper and
 * calls queryScore, and only then are the listeners attached. queryScore either shows a login
 * prompt or posts two server requests. Pulling down runs queryScore again. The first reply handler
 * updates the balance and ends the refresh through completeTimes. The second loads the banner
 * image and stores interUrl, which the banner tap needs.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.QueryScoreMResolver;
import com.valvalio.ech.woxin.ui.parse.QueryScoreMResolver2;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullInit;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshBase;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshScrollView;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class ScoreActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ScrollView> , View.OnClickListener {

    private TitleWidget mTitleWidget;
    private PullToRefreshScrollView mRefreshableView;
    private PullInit mPullInit;

    private RelativeLayout mCurScoreClickLayout;// 点击，登陆提示
    private TextView mCurScorePreTxtView;// 登陆前提示
    private TextView mCurScoreTxtView;// 积分显示
    private LinearLayout mCurGiveLayout;// 积分转赠

    private LinearLayout mGiveHistoryLayout;// 赠送历史

    private ImageView mExchangePhoneImgView;// 兑换通话
    private ImageView mExchangeFlowImgView;// 兑换流量
    private ImageView mExChangeBillImgView;// 兑换话费
    private ImageView mExChangeTicketImgView;// 兑换电子券

    private TextView jfgz_text;
    private ImageView score_banner;
    private String interUrl;

    private Context mContext;

    private JudgeUrlLogic mJudgeUrlLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_layout);
        initView();
        initData();
        setListener();

        // Analytics event sent on each creation of the screen; the reply handler later sends the
        // same si_n key with si_x set to -99 or 99.
        Map<String, String> map = new HashMap<String, String>();
        map.put("WT.event", "EV_FCX");
        map.put("WT.si_n", "IQ_JFCX");
        map.put("WT.si_x", "20");

        // 统计数据
        Util.wTEvent(map, "积分查询", "jfcx");

    }

    /**
     * @Title: initView
     * @Description: 获取页面控件
     * @return void 返回类型
     */
    private void initView() {
        // initView must run before initData, because queryScore writes to these views and PullInit
        // wraps mRefreshableView.
        mTitleWidget = (TitleWidget) findViewById(R.id.score_layout_title);
        mRefreshableView = (PullToRefreshScrollView) findViewById(R.id.score_layout_scroll_view);

        mCurScoreClickLayout = (RelativeLayout) findViewById(R.id.score_layout_login_layout);
        mCurScorePreTxtView = (TextView) findViewById(R.id.score_layout_login_text);
        mCurScoreTxtView = (TextView) findViewById(R.id.score_layout_cur_score);
        mCurGiveLayout = (LinearLayout) findViewById(R.id.score_layout_cur_give);
        mGiveHistoryLayout = (LinearLayout) findViewById(R.id.score_layout_give_history);

        mExchangePhoneImgView = (ImageView) findViewById(R.id.score_img_01);
        mExchangeFlowImgView = (ImageView) findViewById(R.id.score_img_02);
        mExChangeBillImgView = (ImageView) findViewById(R.id.score_img_03);
        mExChangeTicketImgView = (ImageView) findViewById(R.id.score_img_04);
        jfgz_text = (TextView) findViewById(R.id.jfgz_text);

        // The back icon's clicks reach onClick through setBackListener(this) and arrive there as
        // title_btn_back.
        mTitleWidget.setBackIconVisable(View.VISIBLE);

        score_banner = (ImageView) findViewById(R.id.score_banner);
    }

    /**
     * @Title: initData
     * @Description: 初始化变量
     * @return void 返回类型
     */
    private void initData() {
        // mContext must be set before queryScore, because sendScoreQueryRequest and obtainTimes
        // both use it.
        mContext = this;
        mJudgeUrlLogic = new JudgeUrlLogic(mContext);
        mPullInit = new PullInit(mRefreshableView);
        queryScore();
    }

    /**
     * @Title: setListener
     * @Description: 设置监听
     * @return void 返回类型
     */
    private void setListener() {
        // 返回监听
        mTitleWidget.setBackListener(this);

        mRefreshableView.setOnRefreshListener(this);

        mCurScoreClickLayout.setOnClickListener(this);
        mCurGiveLayout.setOnClickListener(this);
        mGiveHistoryLayout.setOnClickListener(this);

        mExchangePhoneImgView.setOnClickListener(this);
        mExchangeFlowImgView.setOnClickListener(this);
        mExChangeBillImgView.setOnClickListener(this);
        mExChangeTicketImgView.setOnClickListener(this);

        jfgz_text.setOnClickListener(this);
        score_banner.setOnClickListener(this);
    }

    /**
     * @Title: queryScore
     * @Description: 查询积分
     * @return void 返回类型
     */
    private void queryScore() {
        // Logged in: the request is sent and the text reads "加载中..." until a reply arrives. Logged
        // out: no request is sent, the balance is hidden and the refresh ends at once.
        if (MainApplication.getIns().isLogin()) {
            sendScoreQueryRequest();
            mCurScorePreTxtView.setText("您当前积分 :");
            mCurScoreTxtView.setVisibility(View.VISIBLE);
            mCurScoreTxtView.setText("加载中...");
        } else {
            mCurScorePreTxtView.setText("立即登录");
            mCurScoreTxtView.setVisibility(View.GONE);
            mCurScoreTxtView.setText("");
            // This branch sends no request, so the refresh must end here or the pull indicator
            // would keep spinning; obtainTimes returns the current time for a logged-out user.
            mPullInit.completeTimes(2,
                    obtainTimes());
        }
    }

    /**
     * dispatchMessage is overridden rather than handleMessage, so every message goes straight to
     * this switch. Resolver failure, network error and timeout share one branch, and codes not
     * listed are ignored.
     */
    private Handler mScoreQueryHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case QueryScoreMResolver.RESP_FAILURE:
                    case HttpJsonResolver.NET_ERR:
                    case HttpJsonResolver.NET_TIME_OUT:
                        Map<String, String> map = new HashMap<String, String>();
                        // 公共参数
                        map.put("WT.si_n", "IQ_JFCX");
                        map.put("WT.si_x", "-99");
                        // 统计数据
                        Util.wTEvent(map, "积分查询", "jfcx");
                        // Every failure path ends the refresh with code 2; only a reply that
                        // carries a balance uses code 1.
                        mPullInit.completeTimes(2, obtainTimes());
                        mCurScorePreTxtView.setText("查询积分失败,请重新下拉刷新!");
                        mCurScoreTxtView.setVisibility(View.GONE);
                        mCurScoreTxtView.setText("");
                        break;
                    case QueryScoreMResolver.RESP_QUERY_M_SCORE_SUCCESS:
                        Map<String, String> map2 = new HashMap<String, String>();
                        // 公共参数
                        map2.put("WT.si_n", "IQ_JFCX");
                        map2.put("WT.si_x", "99");
                        // 统计数据
                        Util.wTEvent(map2, "积分查询", "jfcx");
                        onScoreQuerySuc(msg.obj);
                        break;
                }
            }
        }
    };
    /**
     *
     * @Title: sendScoreQueryRequest
     * @Description: 发起积分查询
     * @return void 返回类型
     */
    private void sendScoreQueryRequest() {
        // Both requests go out together and each has its own handler, so their replies may arrive
        // in either order.
        final String jsonParamStr = "jsonParam=[{\"dynamicURI\":\"/persInfoService\","
                + "\"dynamicParameter\":{" + "\"method\":\"queryUserIntegral\","
                + "\"busiNum\":\"JFM\"},"
                + "\"dynamicDataNodeName\":\"queryUserIntegral_node\"}]";
        // 900000 and true are passed straight to postMyServer; the reply is parsed by
        // QueryScoreMResolver and posted to mScoreQueryHandler.
        HttpRequestClient.postMyServer(mContext, jsonParamStr, 900000,
                true, new QueryScoreMResolver(mScoreQueryHandler));

        // The second request feeds only the banner. Its handler reacts to nothing but success, so
        // on failure the banner keeps its layout image and interUrl stays null.
        HttpRequestClient.postMyServer(mContext,
                "jsonParam=[{\"dynamicURI\":\"/pub\"," +
                        "\"dynamicParameter\":{" + "\"method\":\"queryResourcesByType\"},"
                        + "\"dynamicDataNodeName\":\"persInfoService_node\"}]", 900000,
                true, new QueryScoreMResolver2(mScoreQueryHandler2));
    }

    /**
     *
     * @Title: onScoreQuerySuc
     * @Description: 积分查询成功，处理
     * @param data 查询结果
     */
    @SuppressLint("DefaultLocale")
    private void onScoreQuerySuc(Object data) {
        if (data == null) {
            return;
        }
        // The payload is expected to be a Bundle, and any other type throws ClassCastException
        // here. A missing "integral" key gives null and ends the refresh with code 2, while the
        // text view still reads "加载中...".
        String integral = ((Bundle) data).getString("integral");
        // 如果查询成功
        if (integral != null) {
            mCurScoreTxtView.setVisibility(View.VISIBLE);
            mCurScoreTxtView.setText(integral);
            // 设置积分数据有效
            mPullInit.completeTimes(1, obtainTimes());
        } else {
            mPullInit.completeTimes(2, obtainTimes());
        }
    }

    private Handler mScoreQueryHandler2 = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case QueryScoreMResolver2.RESP_QUERY_M_SCORE_SUCCESS:
                        onScoreQuerySuc2(msg.obj);
                        break;
                }
            }
        }
    };

    private void onScoreQuerySuc2(Object data) {
        if (data == null) {
            return;
        }
        // The image is loaded only for a non-empty value whose upper-case form is not "NULL". For
        // example, "null" or "Null" is skipped.
        String integralImg = ((Bundle) data).getString("integralImg");
        // 如果查询成功
        if (integralImg != null && !"".equals(integralImg)
                && !"NULL".equals(integralImg.toUpperCase())) {
            ImageLoader.getInstance().displayImage(
                    integralImg, score_banner);
        }
        // interUrl is stored even when no image was loaded and may be null; the banner click
        // checks it before use.
        interUrl = ((Bundle) data).getString("integralUrl");
    }

    /**
     * @Title: obtainTimes
     * @Description: 获取保存的刷新时间，取不到时返回当前时间
     * @return long 返回类型
     */
    private long obtainTimes() {
        // Only a logged-in user has a stored time. It is read from preferences under the mobile
        // number followed by "score", with the current time as the default. An unparsable value
        // such as "abc" also falls back to the current time.
        if (MainApplication.getIns().isLogin()) {
            String mobile = MainApplication.getIns().getMainAppMobile();
            String times = (String) SPUtils.get(mContext,
                    mobile + "score", System.currentTimeMillis() + "");
            if (!TextUtils.isEmpty(times)) {
                try {
                    return Long.parseLong(times);
                } catch (NumberFormatException e) {
                    return System.currentTimeMillis();
                }
            }
        }
        return System.currentTimeMillis();
    }

    /**
     *
     * @Title: clickEventHandle
     * @Description: 按钮点击后的动作处理，先判断是否登陆，已登录则跳转相应web页
     * @param event 登录后的事件
     * @param jumpUrl 跳转地址
     * @param topTitle 页面标题
     * @return void 返回类型
     */
    private void clickEventHandle(int event, String jumpUrl,
                                  String topTitle) {
        // 如果没登陆，先去登陆
        if (!MainApplication.getIns().isLogin()) {
            // The event code is handed to the login flow, and the page is not opened in this call.
            this.jumpLoginActivty(event);
            return;
        }
        // Logged-in users go straight to the page with the given title; the null and true
        // arguments are passed unchanged to JudgeUrlLogic.
        mJudgeUrlLogic.jumpUrl(jumpUrl, topTitle, null, true);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        queryScore();
    }

    @Override
    public void onClick(View v) {
        // Clicks from the title back button, the login row, the transfer and history rows, the
        // four exchange images, the rules text and the banner all arrive here.
        switch (v.getId()) {
            case R.id.title_btn_back:
                this.finish();
                break;
            // This calls the no-argument login jump with no event code; when the user is already
            // logged in, the tap does nothing.
            case R.id.score_layout_login_layout: {
                if (!MainApplication.getIns().isLogin()) {
                    this.jumpLoginActivty();
                }
            }
            break;

            case R.id.score_layout_cur_give: {

                clickEventHandle(732,
                        "http://portal.example/JFZZ_JFZZ.thtml", "积分转赠");

            }
            break;
            case R.id.score_layout_give_history: {

                clickEventHandle(733,
                        "http://portal.example/JFLSJL.html", "转赠记录");
            }
            break;
            case R.id.score_img_01: {
                clickEventHandle(742,
                        "http://portal.example/JFDH_JFDHXYW.thtml!dhth", "兑换通话");
            }
            break;
            case R.id.score_img_02: {
                clickEventHandle(743,
                        "http://portal.example/JFDH_JFDHXYW.thtml!dhll", "兑换流量");
            }
            break;
            case R.id.score_img_03: {
                clickEventHandle(744,
                        "http://portal.example/JFDH_JFDHXYW.thtml!dhhf", "兑换话费");
            }
            break;
            case R.id.score_img_04: {
                clickEventHandle(755,
                        "http://portal.example/JFDH_JFDHDZQXQ.thtml", "兑换电子券");
            }
            break;
            case R.id.jfgz_text:
                clickEventHandle(756,
                        "http://portal.example/JFGZ.thtml", "积分规则");
                break;
            case R.id.score_banner:
                // The banner does nothing until the second reply has supplied a non-empty
                // interUrl.
                if (interUrl != null && !"".equals(interUrl)) {
                    clickEventHandle(757,
                            interUrl, "积分Banner");
                }
                break;

            default:
                break;
        }
    }
}
