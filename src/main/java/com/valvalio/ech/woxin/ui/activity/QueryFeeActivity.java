/*
 * Shows the user's phone bill summary. onCreate posts a consumption query through
 * HttpRequestClient, and GetPhoneBillResolverNew reports the result to mHandler as a success or
 * failure message. The handler logs an analytics event, stops the loading and refresh animations,
 * then fills the current-month figures, the last three months and the tip banner, or shows an
 * error view. Tapping the refresh icon repeats the request, guarded by mIsPhoneBillRefreshing;
 * other taps open bill, payment record or online customer service screens and log a click event.
 * Entry and exit records carrying the view time are saved in onCreate and onDestroy.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.OnlineRecordBean;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.model.flowandbill.CurMonthInfoBean;
import com.valvalio.ech.woxin.model.flowandbill.Last3MonthBean;
import com.valvalio.ech.woxin.model.flowandbill.PhoneBillBoardBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.util.CheckNetwork;
import com.valvalio.ech.woxin.ui.activity.fee.FeeBillActivity;
import com.valvalio.ech.woxin.ui.parse.GetPhoneBillResolverNew;
import com.valvalio.ech.woxin.ui.parse.OnlinePagerInfoResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.flowandphonebill.AnimatorListener;
import com.valvalio.ech.woxin.ui.widget.flowandphonebill.HomePhoneBillLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.DateUtils;
import com.valvalio.ech.woxin.utils.MothCerventUtil;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class QueryFeeActivity extends BaseActivity implements View.OnClickListener, TitleWidget.TitleButtonEvents {

    public static final String                   tag                               = "QueryFeeActivity";

	/**
	 * Set true only by refresh() before it sends the request, and cleared by
	 * onPhoneBillRefreshFinish when mHandler gets a success or failure. While it is true, another
	 * refresh tap only shows a tip. The first load from initData does not set it, so a refresh tap
	 * during that load is accepted.
	 */
	private boolean                              mIsPhoneBillRefreshing            = false;

	/**
	 * Put into LOADING by initData and into FINISH by both result branches of mHandler. refresh()
	 * does not set LOADING; it spins the refresh icon instead.
	 */
	private UiLoadingAnimationLayout             mLoadingLayout;

	/**
	 * The amount and label views are reset to placeholders by clearPhoneBillData and filled by
	 * onGetPhoneBillSuc. The "LastThree" pair gets list index 0, "LastTwo" gets index 1 and "Last"
	 * gets index 2.
	 */
	private TextView                             mCurMonthConsumeTxtView;
	private TextView                             mCurMonthConsumeUnitTxtView;
	private TextView                             mCurOverplusMoneyTxtView;
	private TextView                             mCurOverplusMoneyUnitTxtView;
	private TextView                             mLastThreeMonthConsumeTxtView;
	private TextView                             mLastThreeMonthTxtView;
	private TextView                             mLastTwoMonthConsumeTxtView;
	private TextView                             mLastTwoMonthTxtView;
	private TextView                             mLastMonthConsumeTxtView;
	private TextView                             mLastMonthTxtView;

	private RelativeLayout                       mPhoneBillLayout;
	private RelativeLayout                       mPhoneBillHelpLayout;
	/**
	 * Receives the whole success Bundle through loadViewData, before this activity reads its own
	 * fields from the same Bundle.
	 */
	private HomePhoneBillLayout                  mPhoneBillInfoLayout;
	/**
	 * Its background is reset to blue on refresh and on the -20013 failure, and animated by
	 * mColorAnim according to the balance.
	 */
	private RelativeLayout                       mPhoneBillBgLayout;
	private RelativeLayout                       mPhoneBillRefreshLayout;
	private ImageView                            mPhoneBillRefreshImgView;
	/**
	 * The success and failure layouts are toggled as a pair: onGetPhoneBillSuc shows the first and
	 * hides the second, and the -20013 failure branch does the reverse.
	 */
	private RelativeLayout                       mPhoneBillQuerySucLayout;
	private RelativeLayout                       mPhoneBillQueryFailLayout;
	private TextView                             mPhoneBillQueryFailTxtView;

	private LinearLayout                         mBillDetailLayout;
	private LinearLayout                         mCheckDetailsLayout;
	private LinearLayout                         mBillQueryLayout;

	/**
	 * The three month rows open BillAndDetailActivity with selectedMonth 5, 4 and 3 respectively
	 * (see onClick).
	 */
	private LinearLayout ll_phone_bill_last_month;

	private LinearLayout ll_phone_bill_last_two_month;

	private LinearLayout ll_phone_bill_last_three_month;

    private TitleWidget                          titleWidget;

	/**
	 * Replaced each time createColorAnim runs. It is ended before a refresh clears the card so a
	 * running animation does not repaint the background afterwards.
	 */
	private ValueAnimator                        mColorAnim;

	private RelativeLayout                       mPhoneBillUpLayout;
	private TextView                             mPhoneBillRechangeTx;
	private RelativeLayout                       mPhoneBillTipRl;
	private TextView                             mPhoneBillTipTx;
	/**
	 * Set from the success response only when the last-three-month list is non-empty. The
	 * recharge-text click opens it, and does nothing while it is empty.
	 */
	private String                               mPhoneBillTopTipUrl;
	private RelativeLayout                       mPhoneBillKefuLayout;
	private TextView                             mPhoneErrorBackHomeTxt;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, String> map;

            switch (msg.what) {
                case GetPhoneBillResolverNew.GET_PHONE_BILL_SUC:
                    map = new HashMap<String, String>();
                    map.put("WT.si_n", "IQ_HFCX");
                    map.put("WT.si_x", "99");// 成功
                    map.put("WT.event", "查消费");// 按钮名称
                    map.put("WT.bh", "chaxun");
                    // Elapsed milliseconds since sendPhoneBillRequest stamped mBillStartTime; a
                    // request stamped at 1000 and answered at 1800 logs "800". The failure branch
                    // records no duration.
                    map.put("WT.nv", String.valueOf(System.currentTimeMillis() - mBillStartTime));
                    Util.wTEvent(map, "话费查询", "chaxiaofei");
                    mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
                    onPhoneBillRefreshFinish();
                    onGetPhoneBillSuc(msg.obj);
                    break;
                case 72:
                    break;
                case GetPhoneBillResolverNew.GET_PHONE_BILL_FAIL:
                    map = new HashMap<String, String>();
                    map.put("WT.si_n", "IQ_HFCX");
                    map.put("WT.si_x", "-99");
                    map.put("WT.event", "查消费");// 按钮名称
                    map.put("WT.bh", "chaxun");
                    Util.wTEvent(map, "话费查询", "chaxiaofei");
                    mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
                    onPhoneBillRefreshFinish();
                    onGetPhoneBillFail(msg.obj);
                    break;
            }
        }
    };
    private long                                 mBillStartTime;

    @Override
    protected void dealLoginResult(UserBean bean, int requestCode, int resultCode) {
        super.dealLoginResult(bean, requestCode, resultCode);
        if (bean != null) {
            sendPhoneBillRequest(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initView finds mLoadingLayout, which initData then uses, and
        // setWidgetClickEvent calls methods on views that initView looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_bill);
        initView();
        initData();
        setWidgetClickEvent();
        Util.wTEvent(new HashMap<String, String>(), "流量查询", "chaliuliang");
        
		// Its log date is read again in onDestroy to compute how long the screen was open; the
		// entry view time itself is "0".
		enterRecordBean = new OnlineRecordBean();
		enterRecordBean.setLogdate(DateUtils.getDateSs());
		enterRecordBean.setUrl("carrierapp://home/G4");
		enterRecordBean.setLogsource("APP");
		enterRecordBean.setOptype("进入");
		enterRecordBean.setTitle("查消费");
		enterRecordBean.setViewtime("0");
        
		Util.saveOnlineMessage(enterRecordBean);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {

        titleWidget = (TitleWidget) findViewById(R.id.set_title);
        titleWidget.setTitle("查消费");

        initPhoneBillLayout();
    }

    private void initData() {

        // The first load always requests with needLogin true.
        mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
        sendPhoneBillRequest(true);
    }
    
    private void setWidgetClickEvent() {

        titleWidget.setTitleButtonEvents(this);

        mPhoneBillLayout.setClickable(true);

        mPhoneBillRefreshLayout.setOnClickListener(this);

        mCheckDetailsLayout.setOnClickListener(this);
        mBillDetailLayout.setOnClickListener(this);
        mBillQueryLayout.setOnClickListener(this);
    }
    
    
    @Override
    public void onClick(View v) {

        Map<String, String> map;
        Map<String, String> map2;
        switch (v.getId()) {
            case R.id.phone_bill_details_layout:
                startWithActivity(QueryFeeActivity.this, FeeBillActivity.class);
                MyLog.i("baidu", "eventId : M3T202    lable : 首页下拉-话费-账详单");
                map = new HashMap<String, String>();
                map.put("WT.event", "查消费-收支明细");// 按钮名称
                wTEvent(map, "chaxiaofei", "查消费");
                break;
            case R.id.phone_bill_query_layout:
                startWithActivity(QueryFeeActivity.this, RechargeRecordsActivity.class);
                MyLog.i("baidu", "eventId : M3T203    lable : 首页下拉-话费-业务查询");
                map = new HashMap<String, String>();
                map.put("WT.event", "查消费-缴费记录");// 按钮名称
                wTEvent(map, "chaxiaofei", "查消费");
                break;
            case R.id.phone_bill_refresh_layout:
                refresh();
                MyLog.i("baidu", "eventId : M3T205    lable : 首页下拉-话费-刷新");
                map = new HashMap<String, String>();
                map.put("WT.event", "查消费-刷新");// 按钮名称
                wTEvent(map, "chaxiaofei", "查消费");
                break;
            // This target logs two events: one under "chaxiaofei" and one under "zdcx".
            case R.id.phone_bill_detail_layout:
                toJumpBillActivity(6);
                MyLog.i("baidu", "eventId : M3T201    lable : 首页下拉-话费-话费明细");
                map = new HashMap<String, String>();
                map.put("WT.event", "查消费-账单查询");// 按钮名称
                wTEvent(map, "chaxiaofei", "查消费");
                map2 = new HashMap<String, String>();
                map2.put("WT.event", "EV_ZDCX");// 按钮名称
                map2.put("WT.si_n", "IQ_ZDCX");
                wTEvent(map2, "zdcx", "账单查询");
                break;
            case R.id.phone_bill_bg:
                toJumpBillActivity(6);
                map = new HashMap<String, String>();
                map.put("WT.event", "查消费-账单查询");// 按钮名称
                wTEvent(map, "chaxiaofei", "查消费");
                break;
            case R.id.ll_phone_bill_last_three_month:
                toJumpBillActivity(3);
                map = new HashMap<String, String>();
                map.put("WT.event", "查消费-账单查询");// 按钮名称
                wTEvent(map, "chaxiaofei", "查消费");
                break;
            case R.id.ll_phone_bill_last_two_month:
                toJumpBillActivity(4);
                map = new HashMap<String, String>();
                map.put("WT.event", "查消费-账单查询");// 按钮名称
                wTEvent(map, "chaxiaofei", "查消费");
                break;
            case R.id.ll_phone_bill_last_month:
                toJumpBillActivity(5);
                map = new HashMap<String, String>();
                map.put("WT.event", "查消费-账单查询");// 按钮名称
                wTEvent(map, "chaxiaofei", "查消费");
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private OnlineRecordBean enterRecordBean;
    private OnlineRecordBean exitRecordBean;
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (enterRecordBean != null) {
			exitRecordBean = new OnlineRecordBean();
			exitRecordBean.setLogdate(DateUtils.getDateSs());
			exitRecordBean.setUrl("carrierapp://home/G4");
			exitRecordBean.setLogsource("APP");
			exitRecordBean.setOptype("离开");
			exitRecordBean.setTitle("查消费");
			String enterTime = enterRecordBean.getLogdate();
			exitRecordBean.setViewtime(DateUtils.getIntervalTime(enterTime));

			Util.saveOnlineMessage(exitRecordBean);
		}
    }

    @Override
    public void doTitleBtnEvent(View v) {
        if (v.getId() == R.id.title_btn_back) {
            this.finish();
        }
    }

    /**
     * All four outcomes, namely failure, success, timeout and network error, lead to the same
     * jump. The customer service page therefore opens whatever the behavior request returned. An
     * application-configured customer URL is preferred, and a fixed wap page is used when that URL
     * is empty.
     */
    Handler mOnlinePageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OnlinePagerInfoResolver.RESP_FAILURE:
                case OnlinePagerInfoResolver.RESP_SUCCESS:
                case HttpJsonResolver.NET_TIME_OUT:
                case HttpJsonResolver.NET_ERR:
                    if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
                        new JudgeUrlLogic(QueryFeeActivity.this).jumpUrl(MainApplication.getIns().onlineCustomerUrl, "在线客服", " ", true);
                    } else {
                        WebViewUtil.jumpWap(QueryFeeActivity.this, "在线客服", "http://wap.carrier.example/chat.html", true, " ");
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private void sendKeFu() {
        // Posts a behavior record whose outcome goes to mOnlinePageHandler, which then opens
        // customer service.
        String data = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addUBehavior\",\"name\":\"@1\",\"url\":\"@2\",\"type\":\"1\",\"stopTime\":\"55\",\"viewTime\":\"55\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
        data = HttpUtils.replace(data, "关于", "");
        HttpRequestClient.postMyServer(QueryFeeActivity.this, data, new OnlinePagerInfoResolver(mOnlinePageHandler));
    }

    /**
     * 发送话费账户信息查询
     * 
     * @param needLogin 是否需要登录
     */
    private void sendPhoneBillRequest(boolean needLogin) {
        // Stamped just before posting so that the success handler can log the request duration as
        // WT.nv.
        mBillStartTime = System.currentTimeMillis();
        String data = "jsonParam=[{\"dynamicURI\":\"/XFMXQuery\",\"dynamicParameter\":{\"method\":\"getSimpleConsumeBillU\"},\"dynamicDataNodeName\":\"XFMXQuery_node\"}]";
        HttpRequestClient.postMyServer(QueryFeeActivity.this, data, 15 * 60 * 1000L, needLogin, new GetPhoneBillResolverNew(mHandler));
    }

    /**
     * 初始化话费布局
     */
    private void initPhoneBillLayout() {
        mPhoneBillLayout = (RelativeLayout) findViewById(R.id.phone_bill_layout);

        if (mPhoneBillLayout != null) {
            mLoadingLayout = (UiLoadingAnimationLayout) mPhoneBillLayout.findViewById(R.id.loading_rl);
            mPhoneBillHelpLayout = (RelativeLayout) mPhoneBillLayout.findViewById(R.id.phone_bill_help_layout);

            mPhoneBillInfoLayout = (HomePhoneBillLayout) mPhoneBillLayout.findViewById(R.id.home_phone_bill_layout);
            mPhoneBillBgLayout = (RelativeLayout) mPhoneBillLayout.findViewById(R.id.phone_bill_bg);
            mPhoneBillRefreshLayout = (RelativeLayout) mPhoneBillLayout.findViewById(R.id.phone_bill_refresh_layout);
            mPhoneBillRefreshImgView = (ImageView) mPhoneBillLayout.findViewById(R.id.phone_bill_refresh_icon);
            mPhoneBillQuerySucLayout = (RelativeLayout) mPhoneBillLayout.findViewById(R.id.phone_bill_query_suc_layout);
            mPhoneBillQueryFailLayout = (RelativeLayout) mPhoneBillLayout.findViewById(R.id.phone_bill_query_failed_layout);
            mPhoneBillQueryFailTxtView = (TextView) mPhoneBillLayout.findViewById(R.id.phone_bill_query_failed_text);
            mCurMonthConsumeTxtView = (TextView) mPhoneBillLayout.findViewById(R.id.phone_bill_cur_month_consume_content);
            mCurMonthConsumeUnitTxtView = (TextView) mPhoneBillLayout.findViewById(R.id.phone_bill_cur_month_consume_unit);
            mCurOverplusMoneyTxtView = (TextView) mPhoneBillLayout.findViewById(R.id.phone_bill_overplus_money_content);
            mCurOverplusMoneyUnitTxtView = (TextView) mPhoneBillLayout.findViewById(R.id.phone_bill_overplus_money_unit);
            mLastThreeMonthConsumeTxtView = (TextView) mPhoneBillLayout.findViewById(R.id.phone_bill_last_three_month_consume);
            mLastThreeMonthTxtView = (TextView) mPhoneBillLayout.findViewById(R.id.phone_bill_last_three_month);
            mLastTwoMonthConsumeTxtView = (TextView) mPhoneBillLayout.findViewById(R.id.phone_bill_last_two_month_consume);
            mLastTwoMonthTxtView = (TextView) mPhoneBillLayout.findViewById(R.id.phone_bill_last_two_month);
            mLastMonthConsumeTxtView = (TextView) mPhoneBillLayout.findViewById(R.id.phone_bill_last_month_consume);
            mLastMonthTxtView = (TextView) mPhoneBillLayout.findViewById(R.id.phone_bill_last_month);
            mBillDetailLayout = (LinearLayout) mPhoneBillLayout.findViewById(R.id.phone_bill_detail_layout);
            mCheckDetailsLayout = (LinearLayout) mPhoneBillLayout.findViewById(R.id.phone_bill_details_layout);
            mBillQueryLayout = (LinearLayout) mPhoneBillLayout.findViewById(R.id.phone_bill_query_layout);

            mPhoneBillUpLayout = (RelativeLayout) mPhoneBillLayout.findViewById(R.id.phone_bill_up_layout);
            mPhoneBillRechangeTx = (TextView) mPhoneBillLayout.findViewById(R.id.home_phonebill_recharge_text);
            mPhoneBillTipRl = (RelativeLayout) mPhoneBillLayout.findViewById(R.id.home_phone_bill_tip_layout);
            mPhoneBillTipTx = (TextView) mPhoneBillLayout.findViewById(R.id.home_flow_tip_text);
            mPhoneBillKefuLayout = (RelativeLayout) mPhoneBillLayout.findViewById(R.id.phone_bill_kefu_layout);

            // 加载失败视图
            mPhoneErrorRl = (RelativeLayout) mPhoneBillLayout.findViewById(R.id.rl_view_is_loading_error);
            mPhoneErrorContentTxt = (TextView) mPhoneBillLayout.findViewById(R.id.loading_error_title_txt);
            mPhoneErrorSubContentTxt = (TextView) mPhoneBillLayout.findViewById(R.id.loading_error_content_txt);
            mPhoneErrorBackHomeTxt = (TextView) mPhoneBillLayout.findViewById(R.id.phone_back_to_home_txt);

            mPhoneBillRechangeTx.setOnClickListener(topTipClickListener);
            mPhoneBillUpLayout.setOnClickListener(topTipClickListener);
            mPhoneBillKefuLayout.setOnClickListener(topTipClickListener);
            mPhoneErrorBackHomeTxt.setOnClickListener(topTipClickListener);

            mPhoneBillBgLayout.setOnClickListener(this);

            ll_phone_bill_last_month = (LinearLayout) mPhoneBillLayout.findViewById(R.id.ll_phone_bill_last_month);
            ll_phone_bill_last_two_month = (LinearLayout) mPhoneBillLayout.findViewById(R.id.ll_phone_bill_last_two_month);
            ll_phone_bill_last_three_month = (LinearLayout) mPhoneBillLayout.findViewById(R.id.ll_phone_bill_last_three_month);

            ll_phone_bill_last_month.setOnClickListener(this);
            ll_phone_bill_last_two_month.setOnClickListener(this);
            ll_phone_bill_last_three_month.setOnClickListener(this);

        }
    }

    /**
     * Handles taps on the tip banner, the service entry and the back-home text. Every branch that
     * leaves the screen first logs its own analytics event, except the back-home branch.
     */
    AnimatorListener topTipClickListener = new AnimatorListener() {

        @Override
        public void onAnimatorClick(View view) {
            Map<String, String> map = new HashMap<String, String>();
            switch (view.getId()) {
                case R.id.home_phonebill_recharge_text:
                    // The logged event name includes the tip text currently shown, so each
                    // distinct tip produces its own event label.
                    map.put("WT.event", "查消费-去看看-" + mPhoneBillTipTx.getText());
                    Util.wTEvent(map, "查消费", "chaxiaofei");
                    if (!TextUtils.isEmpty(mPhoneBillTopTipUrl)) {
                        new JudgeUrlLogic(QueryFeeActivity.this).jumpUrl(mPhoneBillTopTipUrl, "去看看", "", true);
                    }
                    break;
                case R.id.phone_back_to_home_txt:
                    QueryFeeActivity.this.finish();
                    break;
                case R.id.phone_bill_kefu_layout:
                    map.put("WT.event", "查消费-在线客服");
                    map.put("WT.bh", "zixun");
                    Util.wTEvent(map, "查消费", "chaxiaofei");
                    if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
                        new JudgeUrlLogic(QueryFeeActivity.this).jumpUrl(MainApplication.getIns().onlineCustomerUrl, "在线客服", " ", true);
                    } else {
                        WebViewUtil.jumpWap(QueryFeeActivity.this, "在线客服", "http://wap.carrier.example/chat.html", true, " ");
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * The error view is shown by a null success result and by every failure except -20013. It is
     * hidden only when a non-null success result arrives.
     */
    private RelativeLayout mPhoneErrorRl;
    private TextView mPhoneErrorContentTxt;
    private TextView mPhoneErrorSubContentTxt;

    /**
     * 刷新话费信息
     */
    private void refresh() {
        // The network check comes first, so an offline tap neither sets the refresh flag nor
        // starts the spinner.
        if (!CheckNetwork.isNetworkAvailable(QueryFeeActivity.this)) {
            tip("当前网络不可用,请检查网络后再试!");
            return;
        }

        if (!mIsPhoneBillRefreshing) {
            // Steps run in a fixed order: mark refreshing, spin the icon, stop the color
            // animation, blank the card, then send.
            mIsPhoneBillRefreshing = true;
            startRotateAnim(mPhoneBillRefreshImgView);
            if (mColorAnim != null) {
                mColorAnim.end();
            }
            clearPhoneBillData();
            sendPhoneBillRequest(true);
        } else {
            tip("正在刷新,请稍后再试!");
        }
    }

    /**
     * 清理原有话费数据
     */
    private void clearPhoneBillData() {
        // Values show a loading placeholder, units are hidden and month labels are emptied until
        // the next success fills them in.
        mCurMonthConsumeTxtView.setText("加载中...");
        mCurMonthConsumeUnitTxtView.setVisibility(View.GONE);
        mCurOverplusMoneyTxtView.setText("加载中...");
        mCurOverplusMoneyUnitTxtView.setVisibility(View.GONE);
        mLastThreeMonthConsumeTxtView.setText("加载中...");
        mLastThreeMonthTxtView.setText("");
        mLastTwoMonthConsumeTxtView.setText("加载中...");
        mLastTwoMonthTxtView.setText("");
        mLastMonthConsumeTxtView.setText("加载中...");
        mLastMonthTxtView.setText("");

        // The animation must end before blue is set, because ValueAnimator.end() jumps to the
        // final color and notifies the update listener, which would otherwise overwrite the reset.
        if (mColorAnim != null) {
            mColorAnim.end();
        }
        mPhoneBillBgLayout.setBackgroundColor(getResources().getColor(R.color.home_title_bg_color_blue));
    }

    /**
     * 创建颜色渐变动画
     * 
     * @param view 设置背景色的视图
     * @param duration 动画时长
     * @param colors 渐变颜色
     */
    private void createColorAnim(final View view, long duration, int... colors) {

        // ArgbEvaluator blends each color channel separately, and the colors are spread evenly
        // over the duration. With four colors over 1000 ms, each of the three transitions takes
        // about 333 ms, and the view ends on the last color.
        mColorAnim = ValueAnimator.ofInt(colors);
        mColorAnim.setEvaluator(new ArgbEvaluator());
        mColorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                view.setBackgroundColor((Integer) (animator.getAnimatedValue()));
            }
        });
        mColorAnim.setDuration(duration);
        mColorAnim.start();
    }

    /**
     * 开启刷新动画
     * 
     * @param view 旋转的视图
     */
    private void startRotateAnim(View view) {
        // The icon pivots on its own center, one turn per 1000 ms. Repeat count 100 gives 101
        // turns, about 101 seconds, unless onPhoneBillRefreshFinish clears it first.
        Animation rotateAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(1000);
        rotateAnim.setRepeatCount(100);
        view.startAnimation(rotateAnim);
    }

    /**
     * 刷新话费完成
     */
    private void onPhoneBillRefreshFinish() {
        mIsPhoneBillRefreshing = false;
        mPhoneBillRefreshImgView.clearAnimation();
    }

    /**
     * 获取话费成功处理
     */
    private void onGetPhoneBillSuc(Object data) {
        // With null data the generic error view appears and the card keeps whatever it showed
        // before.
        if (data == null) {
            mPhoneErrorRl.setVisibility(View.VISIBLE);
            mPhoneErrorContentTxt.setText("哎呀，幸好去火星了");
            mPhoneErrorSubContentTxt.setVisibility(View.VISIBLE);
            mPhoneErrorSubContentTxt.setText("程序猿小哥哥正在抢修中");
            return;
        } else {
            mPhoneErrorRl.setVisibility(View.GONE);
            mPhoneBillQuerySucLayout.setVisibility(View.VISIBLE);
            mPhoneBillQueryFailLayout.setVisibility(View.GONE);
        }
        Bundle bundle = (Bundle) data;
        // The Bundle must carry a PhoneBillBoardBean under the key "phoneBillBoardBean"; without
        // it only the info layout is updated.
        mPhoneBillInfoLayout.loadViewData(bundle);
        PhoneBillBoardBean billBoardBean = (PhoneBillBoardBean) bundle.get("phoneBillBoardBean");
        if (billBoardBean != null) {
            List<Last3MonthBean> list = billBoardBean.getLast3Month();
            if (!(list == null || list.isEmpty())) {
                // Only indexes 0 to 2 are used; extra entries are ignored, and missing ones leave
                // the placeholders set by clearPhoneBillData. Each money string is parsed as a
                // float, passed through getTwoScale and printed with two decimals plus a currency
                // suffix, so 12.3 prints as "12.30".
                for (int i = 0; i < list.size(); i++) {
                    switch (i) {
                        case 0:
                            mLastThreeMonthConsumeTxtView
                                    .setText(String.format("%.2f", ResourceUtil.getTwoScale(Float.parseFloat(list.get(i).getMoney())))
                                            + "元");
                            mLastThreeMonthTxtView.setText(MothCerventUtil.convertMonth(list.get(i).getMonth()) + "消费");
                            break;
                        case 1:
                            mLastTwoMonthConsumeTxtView
                                    .setText(String.format("%.2f", ResourceUtil.getTwoScale(Float.parseFloat(list.get(i).getMoney())))
                                            + "元");
                            mLastTwoMonthTxtView.setText(MothCerventUtil.convertMonth(list.get(i).getMonth()) + "消费");
                            break;
                        case 2:
                            mLastMonthConsumeTxtView
                                    .setText(String.format("%.2f", ResourceUtil.getTwoScale(Float.parseFloat(list.get(i).getMoney())))
                                            + "元");
                            mLastMonthTxtView.setText(MothCerventUtil.convertMonth(list.get(i).getMonth()) + "消费");
                            break;
                    }
                }

                // Tip text, tip URL and button text are updated only inside the non-empty list
                // branch. An empty tip hides the whole banner.
                mPhoneBillTipTx.setText(billBoardBean.getTips());
                mPhoneBillTopTipUrl = billBoardBean.getTipsUrl();
                mPhoneBillRechangeTx.setText(billBoardBean.getBtnText());

                // 为空时 隐藏
                if (TextUtils.isEmpty(billBoardBean.getTips())) {
                    mPhoneBillTipRl.setVisibility(View.GONE);
                } else {
                    mPhoneBillTipRl.setVisibility(View.VISIBLE);
                }
            }

            CurMonthInfoBean curMonthInfoBean = billBoardBean.getCurMonthInfo();
            if (curMonthInfoBean != null) {
                // The current-month amounts are shown exactly as the server sends them; the unit
                // labels hidden during refresh come back here.
                mCurMonthConsumeTxtView.setText(curMonthInfoBean.getCurMonthPay());
                mCurMonthConsumeUnitTxtView.setVisibility(View.VISIBLE);
                mCurOverplusMoneyTxtView.setText(curMonthInfoBean.getCurMonthBlance());
                mCurOverplusMoneyUnitTxtView.setVisibility(View.VISIBLE);

                // The balance string is shown as it arrives and then parsed separately to choose
                // the background color. A balance that is missing or not a number leaves the
                // background as it is.
                try {
                    float overplusMoney = Float.parseFloat(curMonthInfoBean.getCurMonthBlance());
                    changePhoneBillBgColor(overplusMoney);
                } catch (NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 改变话费背景
     * 
     * @param overplusMoney 当前余额
     */
    private void changePhoneBillBgColor(float overplusMoney) {

        // Below 10 the color runs from blue through green and orange to red; from 10 up to, but
        // not including, 50 it stops at orange; otherwise it stops at green. For example, 25.5
        // gives three colors ending on orange. Negative balances take the first branch, and NaN
        // fails both tests and gets the two-color animation.
        if (overplusMoney < 10) {
            createColorAnim(mPhoneBillBgLayout, 1000, getResources().getColor(R.color.home_title_bg_color_blue), getResources()
                    .getColor(R.color.home_title_bg_color_green), getResources().getColor(R.color.home_title_bg_color_orange), getResources()
                    .getColor(R.color.home_title_bg_color_red));
        } else if (overplusMoney < 50 && overplusMoney >= 10) {
            createColorAnim(mPhoneBillBgLayout, 1000, getResources().getColor(R.color.home_title_bg_color_blue), getResources().getColor(
                    R.color.home_title_bg_color_green), getResources().getColor(R.color.home_title_bg_color_orange));
        } else {
            createColorAnim(mPhoneBillBgLayout, 1000, getResources().getColor(R.color.home_title_bg_color_blue), getResources()
                    .getColor(R.color.home_title_bg_color_green));
        }
    }

    /**
     * 获取话费失败处理
     */
    private void onGetPhoneBillFail(Object data) {

        // Four outcomes are possible. A null result gives the generic error view. Code "-20013"
        // with a message shows the in-card failure layout with a blue background. Any other code
        // with a message shows it in the error view and as a tip. A missing message, even with
        // -20013, gives the generic text.
        if (null == data) {
            mPhoneErrorRl.setVisibility(View.VISIBLE);
            mPhoneErrorContentTxt.setText("哎呀，幸好去火星了");
            mPhoneErrorSubContentTxt.setVisibility(View.VISIBLE);
            mPhoneErrorSubContentTxt.setText("程序猿小哥哥正在抢修中");
            return;
        }

        Bundle bundle = (Bundle) data;
        String errorCode = bundle.getString("errorCode");
        String errorMsg = bundle.getString("errorMessage");
        if ("-20013".equals(errorCode) && errorMsg != null) {
            mPhoneBillQuerySucLayout.setVisibility(View.GONE);
            mPhoneBillQueryFailLayout.setVisibility(View.VISIBLE);

            mPhoneBillBgLayout.setBackgroundColor(getResources().getColor(R.color.home_title_bg_color_blue));
            // The message goes through ResourceUtil.toDBC before display, rather than being shown
            // as received.
            mPhoneBillQueryFailTxtView.setText(ResourceUtil.toDBC(errorMsg));

        } else {
            if (errorMsg != null) {
                mPhoneErrorRl.setVisibility(View.VISIBLE);
                mPhoneErrorContentTxt.setText(errorMsg);
                mPhoneErrorSubContentTxt.setVisibility(View.INVISIBLE);
                tip(errorMsg);
            } else {
                mPhoneErrorRl.setVisibility(View.VISIBLE);
                mPhoneErrorContentTxt.setText("哎呀，幸好去火星了");
                mPhoneErrorSubContentTxt.setVisibility(View.VISIBLE);
                mPhoneErrorSubContentTxt.setText("程序猿小哥哥正在抢修中");
            }
        }
    }

    private void toJumpBillActivity(int monthValue) {
        // Opens the bill screen with login required and the chosen month: 6 from the detail button
        // or background, 3 to 5 from the month rows.
        Intent intent = new Intent();
        intent.setClass(QueryFeeActivity.this, BillAndDetailActivity.class);
        intent.putExtra("isNeedLogin", true);
        intent.putExtra("selectedMonth", monthValue);
        startActivity(intent);
    }

    private void wTEvent(Map<String, String> params, String name, String es) {
        // Adds the mobile number (from the logged-in user, or else from the cached "myCellPhone"),
        // the device id, the channel metadata, the platform tag and the es value under both WT.es
        // and WT.ti. It then sends a "click" event. Any exception is swallowed so logging never
        // interrupts the tap that triggered it.
        try {
            if (MainApplication.getIns().isLogin()) {
                params.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            } else if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))) {
                params.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
            }
            params.put("WT.cid", NetWorkUtil.getImei());
            params.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            params.put("WT.es", es);
            params.put("WT.ti", es);
            params.put("WT.plat", "ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent(name, "click", params);
        } catch (Exception e) {
        }
    }

}
