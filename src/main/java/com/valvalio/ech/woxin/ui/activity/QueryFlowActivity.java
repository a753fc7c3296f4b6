/*
 * Shows the user's mobile data usage. On creation and on each refresh it posts a usage query, and
 * mHandler receives the parsed result and hands the Bundle to setFlowInfo. setFlowInfo rebuilds
 * the promotional floors and a dial of used versus total flow, then picks either a
 * high/low/dedicated tab row or a general/dedicated tab row and clicks its first tab itself. Each
 * tab listener writes the shared Constant.PERCENT, which changeBgColor and setHighSpeedButton then
 * read to colour the screen green, orange or red. refresh, clearFlowData and onFlowRefreshFinish
 * bracket a reload through the mIsFlowRefreshing flag, and onCreate and onDestroy write entry and
 * exit visit records.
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
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.db.dao.localdb.OnlineRecordBean;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.model.flowandbill.DashboardBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.util.CheckNetwork;
import com.valvalio.ech.woxin.ui.activity.dailyTraffic.FlowReportActivity;
import com.valvalio.ech.woxin.ui.parse.GetFlowBalaneResolverNew;
import com.valvalio.ech.woxin.ui.parse.OnlinePagerInfoResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.flowandphonebill.AnimatorListener;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.FlowFloor3GerLayout;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.FlowFloor3ShortGerLayout;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.FlowFloorTwoGerLayout;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.FlowGasLayout;
import com.valvalio.ech.woxin.ui.widget.seekcircle.CircleProcessSpaceView;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.DateUtils;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The handlers are anonymous Handler subclasses created as instance fields while the activity is
 * constructed on the main thread, so their messages are handled on the UI thread where they update
 * views directly; the lint warning about such handlers is suppressed for the whole class.
 */
@SuppressLint("HandlerLeak")
public class QueryFlowActivity extends BaseActivity implements
		View.OnClickListener, TitleWidget.TitleButtonEvents {

	public static final String tag = "QueryFlowActivity";
	/**
	 * Entry visit record saved in onCreate; onDestroy writes an exit record only when this exists,
	 * and uses its log date to compute how long the page was viewed.
	 */
	private OnlineRecordBean enterRecordBean;
	private OnlineRecordBean exitRecordBean;

	private UiLoadingAnimationLayout mLoadingLayout;
	private TextView mFlowTopCheckTx;
	private TextView mHomeFlowRemainTitleTxt;
	private TextView mProvinceFlowRemainTitleTxt;
	private TextView mOtherFlowRemainTitleTxt;
	private RelativeLayout mFlowErrorRl;
	private TextView mFlowErrorContentTxt;
	private TextView mFlowErrorBackHomeTxt;

	private TitleWidget titleWidget;
	private RelativeLayout mFlowLayout;
	private LinearLayout mFlowFloorLl;
	private CircleProcessSpaceView mCircleView;
	private RelativeLayout mFlowBgLayout;
	private TextView mHomeFlowRemainTxtView;
	private TextView mProvinceFlowRemainTxtView;
	private TextView mOtherFlowRemainTxtView;
	private TextView mOverplusFlowTxtView;
	private TextView mFlowCirTopTxtView;
	private RelativeLayout mFlowTipLayout;
	private TextView mFlowTipTxtView;
	private LinearLayout mFlowReportLayout;
	private LinearLayout mPkgDetailLayout;
	private LinearLayout mPkgMmonitorLayout;
	private RelativeLayout mHomeFlowUpLayout;
	private LinearLayout mFlowCircleInfo;
	private LinearLayout mRemainFlowPersentLy;
	private TextView mRemainFlowPersentTx;
	private TextView mRemainFlowTx;
	private LinearLayout mFlowTypeLl;
	private TextView mHighSpeedTxt;
	private TextView mLowSpeedTxt;
	private TextView mDxTxt;
	private LinearLayout mFlowCommonTypeLl;
	private TextView mTongYongTxt;
	private TextView mDxCommonTxt;
	private LinearLayout mDxLl;
	private LinearLayout mDxCommonLl;
	/**
	 * Tab groups that setHighSpeedButton recolours together: the first holds the high-speed,
	 * low-speed and dedicated tabs, the second the general and dedicated tabs of the other row;
	 * both are filled once in initFlowLayout.
	 */
	private List<TextView> mHighSpeedTabs = new ArrayList<TextView>();
	private List<TextView> mTongYongTabs = new ArrayList<TextView>();
	/**
	 * True from the moment refresh sends a query until mHandler reports success or failure through
	 * onFlowRefreshFinish; while it is set, further refresh taps only show a toast.
	 */
	private boolean mIsFlowRefreshing = false;
	private TextView mFlowTypeNameTxt;
	private TextView mFlowErrorSubContentTxt;
	private ImageView mFlowRedPackgeImg;
	private String mFlowRedPkgName;
	private String mFlowRedPkgImg;
	private String mFlowRedPkgUrl;

	/**
	 * Values parsed from the dashboard in setFlowInfo and shown by the general tab: the three
	 * fields hold the dashboard's total, used and left flow, in that order, all in the unit held
	 * by totalFlowUnit.
	 */
	private float mHomeLeftFlow = 0;
	private float mProvinceLeftFlow = 0;
	private float mOtherLeftFlow = 0;
	/**
	 * Flow beyond the allowance; any positive value makes the general tab treat usage as 101
	 * percent and show this amount as the remaining text.
	 */
	private float mExceedingFlow;
	/**
	 * Total and used general flow as doubles, used for the general tab's percent and for total
	 * minus used in its remaining text.
	 */
	private double mTotalFlow;
	private double mUsedFlow;

	/**
	 * Per-type figures for the high-speed and dedicated tabs; the Average fields hold the
	 * dashboard's left flow. A zero mHighSpeedToal makes setFlowInfo use the general tab row
	 * instead of the high/low/dedicated row.
	 */
	private float mHighSpeedToal = 0, mHighSpeedUsed = 0, mHighSpeedAverage = 0;
	private float mLowSpeedUsed = 0;
	private float mDxToal = 0, mDxUsed = 0, mDxAverage = 0;
	private String mFlowTopTipUrl;
	/**
	 * When true, setFlowInfo rejects incoming data and shows the error panel; clearFlowData resets
	 * it to false before every refresh.
	 */
	private boolean mIsDoingFlowAnim;
	private String totalFlowUnit;
	/**
	 * Timestamp taken when a usage query is sent, so the success branch of mHandler can report the
	 * round-trip time in milliseconds.
	 */
	private long mFlowStartTime;

	/**
	 * Most recent colour animator, replaced on each createColorAnim call; refresh and
	 * clearFlowData end it so a pending colour change does not land on the reset background.
	 */
	private ValueAnimator mColorAnim;

	/**
	 * After the base class handles a login result, a non-null user triggers a fresh usage query
	 * with the loading state shown, so the dashboard reflects that account; a null result leaves
	 * the screen as it was.
	 */
	@Override
	protected void dealLoginResult(UserBean result, int reqType, int busiType) {
		super.dealLoginResult(result, reqType, busiType);
		if (result != null) {
			mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
			sendFlowQueryInfoRequest(true);
		}
	}

	/**
	 * initView must run before initData and setWidgetClickEvent, because it looks up
	 * mLoadingLayout and the click targets those two methods use. The entry record is stamped with
	 * the current time and a view time of zero; onDestroy later measures the stay from that stamp.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_flow_new);
		initView();
		initData();
		setWidgetClickEvent();
		Map<String, String> map1 = new HashMap<String, String>();
		Util.wTEvent(map1, "流量查询", "chaliuliang");
		enterRecordBean = new OnlineRecordBean();
		enterRecordBean.setLogdate(DateUtils.getDateSs());
		enterRecordBean.setUrl("exampleapp://app.example/G5");
		enterRecordBean.setLogsource("APP");
		enterRecordBean.setOptype("进入");
		enterRecordBean.setTitle("查流量");
		enterRecordBean.setViewtime("0");
		Util.saveOnlineMessage(enterRecordBean);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		titleWidget = (TitleWidget) findViewById(R.id.set_title);
		titleWidget.setTitle("查流量");
		titleWidget.setRefreshBtnDrawable(R.drawable.refresh_blue_icon);
		titleWidget.setMenuBtnDrawable(R.drawable.online_kefu_home);

		initFlowLayout();
	}

	/**
	 * Shows the loading state and sends the first query with its progress dialog enabled; the
	 * result comes back through mHandler.
	 */
	private void initData() {
		mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
		sendFlowQueryInfoRequest(true);
	}

	/**
	 * Routes the title buttons to doTitleBtnEvent and the three navigation rows to onClick; the
	 * other tappable views are wired in initFlowLayout.
	 */
	private void setWidgetClickEvent() {
		titleWidget.setTitleButtonEvents(this);
		mFlowReportLayout.setOnClickListener(this);
		mPkgMmonitorLayout.setOnClickListener(this);
		mPkgDetailLayout.setOnClickListener(this);
	}

	/**
	 * Each navigation row opens its screen and then records two analytics events through the local
	 * wTEvent; the refresh case reloads data in place instead. A tap on mFlowBgLayout, which
	 * initFlowLayout also registers here, matches no case and does nothing.
	 */
	@Override
	public void onClick(View v) {
		Map<String, String> map1 = new HashMap<String, String>();
		Map<String, String> map = new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.home_flow_report_layout:
			startWithActivity(this, FlowReportActivity.class);
			MyLog.i("baidu", "eventId : M3T102    lable : 首页下拉-流量-套餐明细");
			map1.put("WT.event", "查流量-流量报告");
			wTEvent(map1, "chaliuliang", "查流量");
			map.put("WT.event", "EV_LLCX");
			map.put("WT.si_n", "IQ_LLCX");
			wTEvent(map, "llcx", "流量查询");
			break;

		case R.id.home_pkg_detail_layout:
			startWithActivity(this, FlowDetailActivity.class);
			map1.put("WT.event", "查流量-流量明细");
			wTEvent(map1, "chaliuliang", "查流量");
			map.put("WT.event", "EV_LLCX");
			map.put("WT.si_n", "IQ_LLCX");
			wTEvent(map, "llcx", "流量查询");
			break;
		case R.id.home_pkg_monitor_layout:
			startWithActivity(this, PkgRemainActivity.class);
			map1.put("WT.event", "查流量-套餐余量");
			wTEvent(map1, "chaliuliang", "查流量");
			map.put("WT.event", "EV_LLCX");
			map.put("WT.si_n", "IQ_LLCX");
			wTEvent(map, "tcyl", "套餐余量");
			break;
		case R.id.home_flow_refresh_layout:
			refresh();
			MyLog.i("baidu", "eventId : M3T104    lable : 首页下拉-流量-刷新");
			map1.put("WT.event", "查流量-刷新");
			wTEvent(map1, "chaliuliang", "查流量");
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Writes the exit record only when an entry record exists; its view time is the interval from
	 * the entry record's log date to now, as computed by DateUtils.getIntervalTime.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (enterRecordBean != null) {
			exitRecordBean = new OnlineRecordBean();
			exitRecordBean.setLogdate(DateUtils.getDateSs());
			exitRecordBean.setUrl("exampleapp://app.example/G5");
			exitRecordBean.setLogsource("APP");
			exitRecordBean.setOptype("离开");
			exitRecordBean.setTitle("查流量");
			exitRecordBean.setViewtime(DateUtils.getIntervalTime(enterRecordBean
					.getLogdate()));
			Util.saveOnlineMessage(exitRecordBean);
		}
	}

	/**
	 * Refresh reloads the data, back closes the screen, and menu opens online support. For
	 * support, a URL configured in MainApplication is opened through JudgeUrlLogic; when none is
	 * configured, the fixed chat page opens in a web view. Both paths pass the same query string.
	 */
	@Override
	public void doTitleBtnEvent(View view) {
		Map<String, String> map1 = new HashMap<String, String>();
		switch (view.getId()) {
		case R.id.title_btn_refresh:
			refresh();
			MyLog.i("baidu", "eventId : M3T104    lable : 首页下拉-流量-刷新");
			map1.put("WT.event", "查流量-刷新");
			wTEvent(map1, "chaliuliang", "查流量");
			break;
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.title_btn_menu:
			map1.put("WT.event", "查流量-在线客服");
			map1.put("WT.bh", "zixun");
			Util.wTEvent(map1, "查流量", "chaliuliang");
			if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
				JudgeUrlLogic logic = new JudgeUrlLogic(this);
				// The query carries the app version, device id, the flow entry constant and a city
				// code: the code mapped from the logged-in user's Cbn value in
				// Constant.AREA_NUM_MAP, or the fixed default when not logged in.
				StringBuilder onLineParams = new StringBuilder();
				onLineParams
						.append("appKey=YOUR_APP_KEY&companyId=ynapp_h5&provinceCode=871&apiVersion=")
						.append(MainApplication.getIns().getVersionName())
						.append("&deviceNo=")
						.append(NetWorkUtil.getImei())
						.append("&ent=")
						.append(Constant.REQ_FLOW_ENT)
						.append("&cityCode=")
						.append((MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP
								.get(MainApplication.userBean.getCbn())
								: "871"));
				logic.jumpUrl(MainApplication.getIns().onlineCustomerUrl, "在线客服",
						" ", true, onLineParams.toString());

			} else {
				StringBuilder onLineParams = new StringBuilder();
				onLineParams
						.append("appKey=YOUR_APP_KEY&companyId=ynapp_h5&provinceCode=871&apiVersion=")
						.append(MainApplication.getIns().getVersionName())
						.append("&deviceNo=")
						.append(NetWorkUtil.getImei())
						.append("&ent=")
						.append(Constant.REQ_FLOW_ENT)
						.append("&cityCode=")
						.append((MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP
								.get(MainApplication.userBean.getCbn())
								: "871"));
				WebViewUtil.jumpWapOnlinePara(this, "在线客服",
						"http://chat.example/chat.html", true, " ", onLineParams.toString());
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Posts a user-behaviour record to the server; mOnlinePageHandler opens the support page once
	 * the post ends, whatever its outcome.
	 */
	private void sendKeFu() {
		String params = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addUBehavior\",\"name\":\"@1\",\"url\":\"@2\",\"type\":\"1\",\"stopTime\":\"55\",\"viewTime\":\"55\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
		HttpRequestClient
				.postMyServer(this, HttpUtils.replace(params, "关于", ""),
						new OnlinePagerInfoResolver(mOnlinePageHandler));
	}

	/**
	 * Records the send time for the latency metric and posts the usage query;
	 * GetFlowBalaneResolverNew parses the reply and reports to mHandler with a success or failure
	 * code. isShowDialog is handed through to the request client.
	 */
	private void sendFlowQueryInfoRequest(boolean isShowDialog) {
		mFlowStartTime = System.currentTimeMillis();

		String params = "jsonParam=[{\"dynamicURI\":\"/queryGprs\",\"dynamicParameter\":{\"method\":\"queryTotalAndUsedGprsC\"},\"dynamicDataNodeName\":\"queryPkgUsedInfo_node\"}]";
		HttpRequestClient.postMyServer(this, params, 900000L, isShowDialog,
				new GetFlowBalaneResolverNew(mHandler));
	}

	/**
	 * Failure, success, network error and timeout all fall into one case, so the support page
	 * opens however the behaviour post ended; any other code is ignored.
	 */
	Handler mOnlinePageHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case OnlinePagerInfoResolver.RESP_FAILURE:
			case OnlinePagerInfoResolver.RESP_SUCCESS:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
					new JudgeUrlLogic(QueryFlowActivity.this).jumpUrl(
							MainApplication.getIns().onlineCustomerUrl, "在线客服", " ",
							true);
				} else {
					WebViewUtil.jumpWap(QueryFlowActivity.this, "在线客服",
							"http://chat.example/chat.html", true, " ");
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Receives the usage-query outcome. Both branches set the loading layout to FINISH and call
	 * onFlowRefreshFinish before touching content, so the refresh guard is cleared even when the
	 * data cannot be shown.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GetFlowBalaneResolverNew.GET_FLOW_BALANE_SUC:
				Map<String, String> map4 = new HashMap<String, String>();
				map4.put("WT.si_n", "IQ_LLCX");
				map4.put("WT.si_x", "99");
				map4.put("WT.event", "查流量");
				map4.put("WT.bh", "chaxun");
				// Latency metric: a query sent at time t and answered at t + 1200 ms reports
				// "1200".
				map4.put("WT.nv", String.valueOf(System.currentTimeMillis()
						- mFlowStartTime));
				Util.wTEvent(map4, "流量查询", "chaliuliang");

				mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
				onFlowRefreshFinish();
				// What success delivers in msg.obj is passed on here; setFlowInfo casts it to
				// Bundle.
				setFlowInfo(msg.obj);
				break;
			case GetFlowBalaneResolverNew.GET_FLOW_BALANE_FAIL:
				Map<String, String> map5 = new HashMap<String, String>();
				map5.put("WT.si_n", "IQ_LLCX");
				map5.put("WT.si_x", "-99");
				map5.put("WT.event", "查流量");
				map5.put("WT.bh", "chaxun");
				Util.wTEvent(map5, "流量查询", "chaliuliang");
				mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
				onFlowRefreshFinish();
				// A String payload is the failure message: it is shown as a toast and as the error
				// title, with the subtitle hidden. Any other payload, including null, falls back
				// to the generic error title and subtitle.
				if (msg.obj != null && msg.obj instanceof String) {
					tip((String) msg.obj);
					mFlowErrorRl.setVisibility(View.VISIBLE);
					mFlowErrorContentTxt.setText((String) msg.obj);
					mFlowErrorSubContentTxt.setVisibility(View.INVISIBLE);
				} else {
					mFlowErrorRl.setVisibility(View.VISIBLE);
					mFlowErrorContentTxt.setText("哎呀，幸好去火星了");
					mFlowErrorSubContentTxt.setVisibility(View.VISIBLE);
					mFlowErrorSubContentTxt.setText("程序猿小哥哥正在抢修中");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Clears the refresh guard and stops the spinning title button that startRotateAnim started.
	 */
	private void onFlowRefreshFinish() {
		mIsFlowRefreshing = false;
		titleWidget.refreshImageButton.clearAnimation();
	}

	/**
	 * Looks up every dashboard view inside home_flow_layout, builds the two tab groups and
	 * attaches click handlers. All lookups happen only when that container is found.
	 */
	private void initFlowLayout() {
		mFlowLayout = (RelativeLayout) findViewById(R.id.home_flow_layout);
		if (mFlowLayout != null) {
			mLoadingLayout = (UiLoadingAnimationLayout) mFlowLayout
					.findViewById(R.id.loading_rl);
			mFlowFloorLl = (LinearLayout) mFlowLayout
					.findViewById(R.id.flow_floor_layout);
			mFlowBgLayout = (RelativeLayout) mFlowLayout
					.findViewById(R.id.home_flow_bg);
			mCircleView = (CircleProcessSpaceView) mFlowLayout
					.findViewById(R.id.home_flow_circle_view);
			mHomeFlowRemainTxtView = (TextView) mFlowLayout
					.findViewById(R.id.home_flow_all_flow_text);

			mFlowCirTopTxtView = (TextView) mFlowLayout
					.findViewById(R.id.home_flow_overplus);
			mOverplusFlowTxtView = (TextView) mFlowLayout
					.findViewById(R.id.home_flow_overplus_flow);

			mProvinceFlowRemainTxtView = (TextView) mFlowLayout
					.findViewById(R.id.home_flow_cur_month_used_flow_text);
			mOtherFlowRemainTxtView = (TextView) mFlowLayout
					.findViewById(R.id.home_flow_day_average_text);
			mFlowTipLayout = (RelativeLayout) mFlowLayout
					.findViewById(R.id.home_flow_tip_layout);
			mFlowTipTxtView = (TextView) mFlowLayout
					.findViewById(R.id.home_flow_tip_text);
			mFlowReportLayout = (LinearLayout) mFlowLayout
					.findViewById(R.id.home_flow_report_layout);
			mPkgDetailLayout = (LinearLayout) mFlowLayout
					.findViewById(R.id.home_pkg_detail_layout);
			mPkgMmonitorLayout = (LinearLayout) mFlowLayout
					.findViewById(R.id.home_pkg_monitor_layout);
			mHomeFlowUpLayout = (RelativeLayout) mFlowLayout
					.findViewById(R.id.home_flow_up_layout);
			// The top section is hidden from the start, and no other code in this class makes it
			// visible.
			mHomeFlowUpLayout.setVisibility(View.GONE);
			mFlowCircleInfo = (LinearLayout) mFlowLayout
					.findViewById(R.id.home_flow_info_ly);
			mRemainFlowPersentLy = (LinearLayout) mFlowLayout
					.findViewById(R.id.home_flow_remain_persent_ly);
			mRemainFlowPersentTx = (TextView) mFlowLayout
					.findViewById(R.id.home_flow_remain_persent_value);
			mRemainFlowTx = (TextView) mFlowLayout
					.findViewById(R.id.home_flow_remain_tx);
			mFlowTopCheckTx = (TextView) mFlowLayout
					.findViewById(R.id.home_flow_top_check_tx);
			mHomeFlowRemainTitleTxt = (TextView) mFlowLayout
					.findViewById(R.id.home_flow_all_title_txt);
			mProvinceFlowRemainTitleTxt = (TextView) mFlowLayout
					.findViewById(R.id.home_flow_cur_month_used_title_txt);
			mOtherFlowRemainTitleTxt = (TextView) mFlowLayout
					.findViewById(R.id.home_flow_day_average_title_txt);

			mFlowTypeLl = (LinearLayout) mFlowLayout
					.findViewById(R.id.home_flow_type_button_ll);
			mHighSpeedTxt = (TextView) mFlowLayout
					.findViewById(R.id.home_flow_high_speed_txt);
			mLowSpeedTxt = (TextView) mFlowLayout
					.findViewById(R.id.home_flow_low_speed_txt);
			mDxTxt = (TextView) mFlowLayout
					.findViewById(R.id.home_flow_special_txt);

			mFlowCommonTypeLl = (LinearLayout) mFlowLayout
					.findViewById(R.id.home_common_flow_type_button_ll);
			mTongYongTxt = (TextView) mFlowLayout
					.findViewById(R.id.home_common_flow_tong_yong_txt);
			mDxCommonTxt = (TextView) mFlowLayout
					.findViewById(R.id.home_Common_flow_special_txt);
			mDxLl = (LinearLayout) mFlowLayout
					.findViewById(R.id.home_flow_special_ll);
			mFlowTypeNameTxt = (TextView) mFlowLayout
					.findViewById(R.id.flow_type_txt);
			mFlowErrorRl = (RelativeLayout) mFlowLayout
					.findViewById(R.id.rl_view_is_loading_error);
			mFlowErrorContentTxt = (TextView) mFlowLayout
					.findViewById(R.id.loading_error_title_txt);
			mFlowErrorSubContentTxt = (TextView) mFlowLayout
					.findViewById(R.id.loading_error_content_txt);
			mFlowErrorBackHomeTxt = (TextView) mFlowLayout
					.findViewById(R.id.back_to_home_txt);
			mFlowRedPackgeImg = (ImageView) mFlowLayout
					.findViewById(R.id.flow_red_package_img);
			// Order within each group does not matter to setHighSpeedButton, which recolours every
			// member and then highlights the selected one.
			mHighSpeedTabs.add(mHighSpeedTxt);
			mHighSpeedTabs.add(mLowSpeedTxt);
			mHighSpeedTabs.add(mDxTxt);
			mTongYongTabs.add(mTongYongTxt);
			mTongYongTabs.add(mDxCommonTxt);

			// The check text, top section, back-home text and red-packet image share
			// topTipClickListener, which dispatches on view id; the background goes to onClick.
			mFlowTopCheckTx.setOnClickListener(topTipClickListener);

			mHomeFlowUpLayout.setOnClickListener(topTipClickListener);

			mFlowErrorBackHomeTxt.setOnClickListener(topTipClickListener);

			mFlowRedPackgeImg.setOnClickListener(topTipClickListener);
			mFlowBgLayout.setOnClickListener(this);
		}

	}

	/**
	 * Rebuilds the whole dashboard from a result Bundle. It sets the red-packet image, the menu
	 * grid and floors, then the dial values, and finally picks which tab row to show and clicks
	 * its first tab so the dial draws at once. Constant.isGetFlowInfo is set before any check, so
	 * it is true even when the error panel is shown.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void setFlowInfo(Object homeInfo) {
		Constant.isGetFlowInfo = true;
		// Null data, or data arriving while mIsDoingFlowAnim is set, shows the generic error panel
		// and returns before any content is changed.
		if (homeInfo == null || mIsDoingFlowAnim) {
			mFlowErrorRl.setVisibility(View.VISIBLE);
			mFlowErrorContentTxt.setText("哎呀，幸好去火星了");
			mFlowErrorSubContentTxt.setVisibility(View.VISIBLE);
			mFlowErrorSubContentTxt.setText("程序猿小哥哥正在抢修中");
			return;
		}
		mFlowErrorRl.setVisibility(View.GONE);
		Bundle bundle = (Bundle) homeInfo;

		mFlowRedPkgName = bundle.getString("redPkgName");
		mFlowRedPkgUrl = bundle.getString("redPkgUrl");
		mFlowRedPkgImg = bundle.getString("redPkgImg");
		// The red-packet image is shown only when an image address came with the data; otherwise
		// it is hidden, so a packet from the previous load disappears.
		if (!TextUtils.isEmpty(mFlowRedPkgImg)) {
			ImageLoader.getInstance().displayImage(mFlowRedPkgImg,
					mFlowRedPackgeImg);
			mFlowRedPackgeImg.setVisibility(View.VISIBLE);
		} else {
			mFlowRedPackgeImg.setVisibility(View.GONE);
		}

		List gridMenuList = (List) bundle.get("gridMenus");
		// The container is cleared on every load, so the floors below replace the previous ones.
		mFlowFloorLl.removeAllViews();
		if (gridMenuList != null) {
			FlowGasLayout gasLy = new FlowGasLayout(this, gridMenuList);
			mFlowFloorLl.addView(gasLy);
		}
		List<HomeFloor> floors = (List<HomeFloor>) bundle
				.getSerializable("floors");
		// Each floor's styleId is parsed as an integer, so it must be numeric text, and a null
		// styleId skips the floor. Style 45 is added only when it has at least one sub-floor; 46
		// and 47 are always added; other styles are ignored.
		if (floors != null) {
			for (int i = 0; i < floors.size(); i++) {
				HomeFloor floor = floors.get(i);
				String styleId = floor.getStyleId();
				if (styleId != null) {
					switch (Integer.parseInt(styleId)) {
					case 45:
						if (floor != null && floor.getHomeFloors() != null
								&& floor.getHomeFloors().size() > 0) {
							FlowFloorTwoGerLayout twoLy = new FlowFloorTwoGerLayout(
									this, floor);
							mFlowFloorLl.addView(twoLy);
						}
						break;
					case 46:
						FlowFloor3GerLayout threeLy = new FlowFloor3GerLayout(
								this, floor);
						mFlowFloorLl.addView(threeLy);
						break;
					case 47:
						FlowFloor3ShortGerLayout threeLyShort = new FlowFloor3ShortGerLayout(
								this, floor);
						mFlowFloorLl.addView(threeLyShort);
					default:
						break;
					}
				}
			}
		}
		final DashboardBean dashboardBean = (DashboardBean) bundle
				.getSerializable("flowinfo");
		// Without a dashboard the new floors stay on screen, but the dial, tabs and numbers keep
		// whatever the last load or clearFlowData left.
		if (dashboardBean == null) {
			return;
		}
		// 仪表
		if (dashboardBean != null) {
			// Every numeric field is read the same way: null or empty text becomes "0" before
			// parsing, so a missing value shows as 0.0, while non-numeric text makes parseDouble
			// or parseFloat throw NumberFormatException.
			mTotalFlow = Double.parseDouble(TextUtils.isEmpty(dashboardBean
					.getTotalFlow()) ? "0" : dashboardBean.getTotalFlow());
			totalFlowUnit = dashboardBean.getUnit();
			mUsedFlow = Double.parseDouble(TextUtils.isEmpty(dashboardBean
					.getUsedFlow()) ? "0" : dashboardBean.getUsedFlow());

			mHomeLeftFlow = Float.parseFloat(TextUtils.isEmpty(dashboardBean
					.getTotalFlow()) ? "0" : dashboardBean.getTotalFlow());
			mProvinceLeftFlow = Float.parseFloat(TextUtils.isEmpty(dashboardBean
					.getUsedFlow()) ? "0" : dashboardBean.getUsedFlow());
			mOtherLeftFlow = Float.parseFloat(TextUtils.isEmpty(dashboardBean
					.getLeftFlow()) ? "0" : dashboardBean.getLeftFlow());
			mExceedingFlow = Float.parseFloat(TextUtils.isEmpty(dashboardBean
					.getExceeding()) ? "0" : dashboardBean.getExceeding());

			mHighSpeedToal = Float.parseFloat(TextUtils
					.isEmpty(dashboardBean.getHighSpeedTotalFlow()) ? "0"
					: dashboardBean.getHighSpeedTotalFlow());
			mHighSpeedUsed = Float.parseFloat(TextUtils
					.isEmpty(dashboardBean.getHighSpeedUsedFlow()) ? "0"
					: dashboardBean.getHighSpeedUsedFlow());
			mHighSpeedAverage = Float.parseFloat(TextUtils
					.isEmpty(dashboardBean.getHighSpeedLeftFlow()) ? "0"
					: dashboardBean.getHighSpeedLeftFlow());
			mLowSpeedUsed = Float.parseFloat(TextUtils
					.isEmpty(dashboardBean.getLowSpeedUsedFlow()) ? "0"
					: dashboardBean.getLowSpeedUsedFlow());

			mDxToal = Float.parseFloat(TextUtils.isEmpty(dashboardBean
					.getDxTotalFlow()) ? "0" : dashboardBean.getDxTotalFlow());
			mDxUsed = Float.parseFloat(TextUtils.isEmpty(dashboardBean
					.getDxUsedFlow()) ? "0" : dashboardBean.getDxUsedFlow());
			mDxAverage = Float.parseFloat(TextUtils.isEmpty(dashboardBean
					.getDxLeftFlow()) ? "0" : dashboardBean.getDxLeftFlow());
			mFlowTipTxtView.setText(dashboardBean.getTips());
			mFlowTopCheckTx.setText(dashboardBean.getBtnText());
			mFlowTopTipUrl = dashboardBean.getTipsUrl();
			// The tip banner is shown only when the dashboard carries tip text.
			if (TextUtils.isEmpty(dashboardBean.getTips())) {
				mFlowTipLayout.setVisibility(View.GONE);
			} else {
				mFlowTipLayout.setVisibility(View.VISIBLE);
			}
		}
		// 高低速类型
		if (mHighSpeedToal > 0) {
			final View.OnClickListener typeBtnListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.home_flow_high_speed_txt:
						mCircleView.clearPercent();
						// Percent used, rounded down: 3.5 used of 10 gives floor(35.0) = 35. A
						// small non-zero use such as 0.05 of 10 floors to 0 and is raised to 1, so
						// the dial still shows some usage. It must be set before changeBgColor and
						// setHighSpeedButton, which read Constant.PERCENT.
						Constant.PERCENT = (int) Math.floor(mHighSpeedUsed
								/ mHighSpeedToal * 100);
						if (Constant.PERCENT == 0 && mHighSpeedUsed > 0) {
							Constant.PERCENT = 1;
						}
						// changeBgColor runs before setHighSpeedButton because it paints every tab
						// in the tier colour; in the reverse order it would overwrite the white
						// highlight on the selected tab.
						changeBgColor();
						setHighSpeedButton(mHighSpeedTabs, mHighSpeedTxt);
						if (mFlowLayout != null) {
							mHomeFlowRemainTxtView
									.setText(showRemainFlow(mHighSpeedToal,
											totalFlowUnit));
							mProvinceFlowRemainTxtView
									.setText(showRemainFlow(mHighSpeedUsed,
											totalFlowUnit));
							mOtherFlowRemainTxtView
									.setText(showRemainFlow(mHighSpeedAverage,
											totalFlowUnit));
							// When the names list is non-empty, its first three entries label the
							// total, used and left values.
							if (dashboardBean.getHighSpeedGprsNames() != null
									&& dashboardBean.getHighSpeedGprsNames()
											.size() > 0) {
								mHomeFlowRemainTitleTxt
										.setText(dashboardBean
												.getHighSpeedGprsNames().get(0));
								mProvinceFlowRemainTitleTxt
										.setText(dashboardBean
												.getHighSpeedGprsNames().get(1));
								mOtherFlowRemainTitleTxt
										.setText(dashboardBean
												.getHighSpeedGprsNames().get(2));
							}

							// Each tab shows the info block and hides the percent block and the
							// overage text that clearFlowData made visible.
							mFlowCircleInfo.setVisibility(View.VISIBLE);
							mRemainFlowPersentLy.setVisibility(View.GONE);
							mOverplusFlowTxtView.setVisibility(View.GONE);
							if (mHighSpeedToal == 0) {
								return;
							} else {
								mFlowCirTopTxtView.setText("本月剩余");
							}

							// The circle view calls this listener as its progress runs. At 100 the
							// top label is reset, and on every call the remaining text then shows
							// total minus used: 10 - 3.5 = 6.5 with unit G gives "6.5GB".
							mCircleView
									.setProcessLister(new CircleProcessSpaceView.ProcessLister() {
										@Override
										public void process(int process) {
											if (process == 100) {
												mRemainFlowPersentLy.setVisibility(View.GONE);
												mFlowCirTopTxtView.setText("本月剩余");
												mRemainFlowTx.setText("0.00");
											}
											mRemainFlowTx
													.setText(showRemainFlow(
															mHighSpeedToal
																	- mHighSpeedUsed,
															totalFlowUnit));
										}
									});
							mFlowTypeNameTxt.setText("高速流量");
							mCircleView.refreshPercent(Constant.PERCENT);
						}
						break;
					case R.id.home_flow_low_speed_txt:
						mCircleView.clearPercent();
						mCircleView.setProcessLister(null);
						// Low-speed flow is shown without a total, so the dial is emptied and the
						// percent forced to 0. Both colour animations run from green to green over
						// 40 * 0 = 0 ms, which simply makes the percent text colour and the
						// background green.
						Constant.PERCENT = 0;

						createColorAnim(mRemainFlowPersentTx, 40
								* Constant.PERCENT, getResources().getColor(
								R.color.home_title_bg_color_green), getResources()
								.getColor(R.color.home_title_bg_color_green));
						createColorAnim(mFlowBgLayout, 40 * Constant.PERCENT,
								getResources().getColor(
										R.color.home_title_bg_color_green),
								getResources().getColor(
										R.color.home_title_bg_color_green));
						// 设置按钮背景
						setHighSpeedButton(mHighSpeedTabs, mLowSpeedTxt);
						if (mFlowLayout != null) {
							// The total and left values show fixed text instead of numbers; only
							// the used amount is formatted.
							mHomeFlowRemainTxtView.setText("畅享");
							mProvinceFlowRemainTxtView
									.setText(showRemainFlow(mLowSpeedUsed,
											totalFlowUnit));
							mOtherFlowRemainTxtView.setText("畅享");

							if (dashboardBean.getLowSpeedGprsNames() != null
									&& dashboardBean.getLowSpeedGprsNames()
											.size() > 0) {
								mHomeFlowRemainTitleTxt
										.setText(dashboardBean
												.getLowSpeedGprsNames().get(0));
								mProvinceFlowRemainTitleTxt
										.setText(dashboardBean
												.getLowSpeedGprsNames().get(1));
								mOtherFlowRemainTitleTxt
										.setText(dashboardBean
												.getLowSpeedGprsNames().get(2));
							}
							mFlowCircleInfo.setVisibility(View.VISIBLE);
							mRemainFlowPersentLy.setVisibility(View.GONE);
							mOverplusFlowTxtView.setVisibility(View.GONE);
							mFlowCirTopTxtView.setText("本月剩余");
							mRemainFlowTx.setText("畅享");
							mFlowTypeNameTxt.setText("低速流量");
							mCircleView.refreshPercent(Constant.PERCENT);
						}
						break;
					case R.id.home_flow_special_txt:
						mCircleView.clearPercent();
						// Same rounding and minimum-of-1 rule as the high-speed tab, applied to
						// dedicated flow, followed by the same colour-then-highlight order.
						Constant.PERCENT = (int) Math.floor(mDxUsed / mDxToal
								* 100);
						if (Constant.PERCENT == 0 && mDxUsed > 0) {
							Constant.PERCENT = 1;
						}
						changeBgColor();
						setHighSpeedButton(mHighSpeedTabs, mDxTxt);
						if (mFlowLayout != null) {
							mHomeFlowRemainTxtView.setText(showRemainFlow(
									mDxToal, totalFlowUnit));
							mProvinceFlowRemainTxtView.setText(showRemainFlow(
									mDxUsed, totalFlowUnit));
							mOtherFlowRemainTxtView.setText(showRemainFlow(
									mDxAverage, totalFlowUnit));
							if (dashboardBean.getDxGprsNames() != null
									&& dashboardBean.getDxGprsNames().size() > 0) {
								mHomeFlowRemainTitleTxt.setText(dashboardBean
										.getDxGprsNames().get(0));
								mProvinceFlowRemainTitleTxt
										.setText(dashboardBean.getDxGprsNames()
												.get(1));
								mOtherFlowRemainTitleTxt
										.setText(dashboardBean.getDxGprsNames()
												.get(2));
							}

							mFlowCircleInfo.setVisibility(View.VISIBLE);
							mRemainFlowPersentLy.setVisibility(View.GONE);
							mOverplusFlowTxtView.setVisibility(View.GONE);
							mFlowCirTopTxtView.setText("本月剩余");
							// Same progress rule as the high-speed tab, with the dedicated total
							// minus dedicated used as the remaining text.
							mCircleView
									.setProcessLister(new CircleProcessSpaceView.ProcessLister() {
										@Override
										public void process(int process) {
											if (process == 100) {
												mRemainFlowPersentLy.setVisibility(View.GONE);
												mFlowCirTopTxtView.setText("本月剩余");
												mRemainFlowTx.setText("0.00");
											}
											mRemainFlowTx
													.setText(showRemainFlow(
															mDxToal - mDxUsed,
															totalFlowUnit));
										}
									});
							mFlowTypeNameTxt.setText("专用流量");
							mCircleView.refreshPercent(Constant.PERCENT);
						}
						break;

					default:
						break;
					}
				}
			};
			// Shows the three-tab row, hides the other row and attaches the shared listener. The
			// dedicated tab is shown only when there is dedicated flow. The high-speed tab is then
			// clicked in code so its figures load without a user tap.
			mFlowTypeLl.setVisibility(View.VISIBLE);
			mFlowCommonTypeLl.setVisibility(View.GONE);
			mHighSpeedTxt.setOnClickListener(typeBtnListener);
			mLowSpeedTxt.setOnClickListener(typeBtnListener);
			mDxTxt.setOnClickListener(typeBtnListener);
			if (mDxToal > 0) {
				mDxLl.setVisibility(View.VISIBLE);
			} else {
				mDxLl.setVisibility(View.GONE);
			}
			mHighSpeedTxt.performClick();
		}
		// 通用型
		else {
			final View.OnClickListener commonListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.home_common_flow_tong_yong_txt:
						mCircleView.clearPercent();
						// A zero total gives PERCENT 0 instead of dividing. Any overage overrides
						// the ratio with 101: total 10, used 12 and exceeding 2 give 101, which
						// changeBgColor and setHighSpeedButton render red.
						if (mTotalFlow > 0) {
							Constant.PERCENT = (int) Math.floor(mUsedFlow
									/ mTotalFlow * 100);
						} else {
							Constant.PERCENT = 0;
						}
						if (Constant.PERCENT == 0 && mUsedFlow > 0) {
							Constant.PERCENT = 1;
						}
						if (mExceedingFlow > 0) {
							Constant.PERCENT = 101;
						}
						changeBgColor();
						setHighSpeedButton(mTongYongTabs, mTongYongTxt);
						if (mFlowLayout != null) {
							mHomeFlowRemainTxtView.setText(showRemainFlow(
									mHomeLeftFlow, totalFlowUnit));
							mProvinceFlowRemainTxtView.setText(showRemainFlow(
									mProvinceLeftFlow, totalFlowUnit));
							mOtherFlowRemainTxtView.setText(showRemainFlow(
									mOtherLeftFlow, totalFlowUnit));

							if (dashboardBean.getGprsNames() != null
									&& dashboardBean.getGprsNames().size() > 0) {
								mHomeFlowRemainTitleTxt.setText(dashboardBean
										.getGprsNames().get(0));
								mProvinceFlowRemainTitleTxt
										.setText(dashboardBean.getGprsNames()
												.get(1));
								mOtherFlowRemainTitleTxt
										.setText(dashboardBean.getGprsNames()
												.get(2));
							}
							mFlowCircleInfo.setVisibility(View.VISIBLE);
							mRemainFlowPersentLy.setVisibility(View.GONE);
							mOverplusFlowTxtView.setVisibility(View.GONE);
							mFlowCirTopTxtView.setText("本月剩余");
							// On each progress callback, the remaining text shows the overage when
							// PERCENT is above 100 and total minus used otherwise; reaching 100
							// switches the top label to the overage wording.
							mCircleView
									.setProcessLister(new CircleProcessSpaceView.ProcessLister() {
										@Override
										public void process(int process) {
											if (process == 100) {
												mRemainFlowPersentLy.setVisibility(View.GONE);
												mFlowCirTopTxtView.setText("流量超出");
												mRemainFlowTx.setText("0.00");
											}
											if (Constant.PERCENT > 100) {
												mRemainFlowTx
														.setText(showRemainFlow(
																mExceedingFlow,
																totalFlowUnit));
											} else {
												mRemainFlowTx
														.setText(showRemainFlow(
																mTotalFlow
																		- mUsedFlow,
																totalFlowUnit));
											}
										}
									});
							mFlowTypeNameTxt.setText("通用流量");
							mCircleView.refreshPercent(Constant.PERCENT);
						}
						break;
					case R.id.home_Common_flow_special_txt:
						mCircleView.clearPercent();
						// This listener is attached only when mDxToal > 0, and its row is hidden
						// otherwise.
						Constant.PERCENT = (int) Math.floor(mDxUsed / mDxToal
								* 100);
						if (Constant.PERCENT == 0 && mDxUsed > 0) {
							Constant.PERCENT = 1;
						}
						changeBgColor();
						setHighSpeedButton(mTongYongTabs, mDxCommonTxt);
						if (mFlowLayout != null) {
							mHomeFlowRemainTxtView.setText(showRemainFlow(
									mDxToal, totalFlowUnit));
							mProvinceFlowRemainTxtView.setText(showRemainFlow(
									mDxUsed, totalFlowUnit));
							mOtherFlowRemainTxtView.setText(showRemainFlow(
									mDxAverage, totalFlowUnit));
							if (dashboardBean.getDxGprsNames() != null
									&& dashboardBean.getDxGprsNames().size() > 0) {
								mHomeFlowRemainTitleTxt.setText(dashboardBean
										.getDxGprsNames().get(0));
								mProvinceFlowRemainTitleTxt
										.setText(dashboardBean.getDxGprsNames()
												.get(1));
								mOtherFlowRemainTitleTxt
										.setText(dashboardBean.getDxGprsNames()
												.get(2));
							}

							mFlowCircleInfo.setVisibility(View.VISIBLE);
							mRemainFlowPersentLy.setVisibility(View.GONE);
							mOverplusFlowTxtView.setVisibility(View.GONE);
							mFlowCirTopTxtView.setText("本月剩余");
							mCircleView
									.setProcessLister(new CircleProcessSpaceView.ProcessLister() {
										@Override
										public void process(int process) {
											// Unlike the other tabs, the remaining text is set
											// only in the else branch, so at 100 it stays at 0.00.
											if (process == 100) {
												mRemainFlowPersentLy.setVisibility(View.GONE);
												mFlowCirTopTxtView.setText("本月剩余");
												mRemainFlowTx.setText("0.00");
											} else {
												mRemainFlowTx
														.setText(showRemainFlow(
																mDxToal - mDxUsed,
																totalFlowUnit));
											}
										}
									});
							mFlowTypeNameTxt.setText("专用流量");
							mCircleView.refreshPercent(Constant.PERCENT);
						}
						break;

					default:
						break;
					}
				}
			};
			// With dedicated flow, the two-tab row is shown. Without it, both rows are hidden and
			// only the general tab is wired, then clicked so the dial still draws.
			if (mDxToal > 0) {
				mFlowCommonTypeLl.setVisibility(View.VISIBLE);
				mFlowTypeLl.setVisibility(View.GONE);
				mTongYongTxt.setOnClickListener(commonListener);
				mDxCommonTxt.setOnClickListener(commonListener);
				mTongYongTxt.performClick();
			} else {
				mFlowCommonTypeLl.setVisibility(View.GONE);
				mFlowTypeLl.setVisibility(View.GONE);
				mTongYongTxt.setOnClickListener(commonListener);
				mTongYongTxt.performClick();
			}
		}
	}

	/**
	 * With no network it shows a toast and stops. Otherwise, unless a query is already running, it
	 * sets the guard, spins the title button, ends any colour animation, resets the views to
	 * loading placeholders and sends a new query; a tap during a running query only shows a toast.
	 */
	private void refresh() {
		if (!CheckNetwork.isNetworkAvailable(QueryFlowActivity.this)) {
			tip("当前网络不可用,请检查网络后再试!");
			return;
		}
		if (!mIsFlowRefreshing) {
			mIsFlowRefreshing = true;
			startRotateAnim(titleWidget.refreshImageButton);
			if (mColorAnim != null) {
				mColorAnim.end();
			}
			clearFlowData();
			sendFlowQueryInfoRequest(true);
		} else {
			tip("正在刷新,请稍后再试!");
		}
	}

	/**
	 * 按已用流量百分比切换背景和按钮的颜色
	 */
	private void changeBgColor() {
		// Tiers use the remaining percent, 100 - PERCENT: 60 or more is green, above 10 and below
		// 60 is orange, and everything else is red. For example, PERCENT 35 leaves 65 (green), 70
		// leaves 30 (orange), and 95 leaves 5 (red). Every tier also clears the tip layout's click
		// listener.
		if ((100 - Constant.PERCENT) >= 60) {
			mRemainFlowPersentTx.setBackgroundColor(getResources().getColor(
					R.color.home_title_bg_color_green));
			mFlowBgLayout.setBackgroundColor(getResources().getColor(
					R.color.home_title_bg_color_green));
			mFlowTipLayout.setOnClickListener(null);
			mHighSpeedTxt.setBackgroundResource(R.drawable.flow_green_btn_bg);
			mLowSpeedTxt.setBackgroundResource(R.drawable.flow_green_btn_bg);
			mDxTxt.setBackgroundResource(R.drawable.flow_green_btn_bg);
			mTongYongTxt.setBackgroundResource(R.drawable.flow_green_btn_bg);
			mDxCommonTxt.setBackgroundResource(R.drawable.flow_green_btn_bg);

		} else if ((100 - Constant.PERCENT) <= 60
				&& (100 - Constant.PERCENT) > 10) {
			mRemainFlowPersentTx.setBackgroundColor(getResources().getColor(
					R.color.home_title_bg_color_orange));
			mFlowBgLayout.setBackgroundColor(getResources().getColor(
					R.color.home_title_bg_color_orange));
			mFlowTipLayout.setOnClickListener(null);
			mHighSpeedTxt.setBackgroundResource(R.drawable.flow_orange_btn_bg);
			mLowSpeedTxt.setBackgroundResource(R.drawable.flow_orange_btn_bg);
			mDxTxt.setBackgroundResource(R.drawable.flow_orange_btn_bg);
			mTongYongTxt.setBackgroundResource(R.drawable.flow_orange_btn_bg);
			mDxCommonTxt.setBackgroundResource(R.drawable.flow_orange_btn_bg);
		} else if ((1 - Constant.PERCENT) <= 10) {
			mRemainFlowPersentTx.setBackgroundColor(getResources().getColor(
					R.color.home_title_bg_color_red));
			mFlowBgLayout.setBackgroundColor(getResources().getColor(
					R.color.home_title_bg_color_red));
			mFlowTipLayout.setOnClickListener(null);
			mHighSpeedTxt.setBackgroundResource(R.drawable.flow_red_btn_bg);
			mLowSpeedTxt.setBackgroundResource(R.drawable.flow_red_btn_bg);
			mDxTxt.setBackgroundResource(R.drawable.flow_red_btn_bg);
			mTongYongTxt.setBackgroundResource(R.drawable.flow_red_btn_bg);
			mDxCommonTxt.setBackgroundResource(R.drawable.flow_red_btn_bg);
		} else {
			mRemainFlowPersentTx.setBackgroundColor(getResources().getColor(
					R.color.home_title_bg_color_red));
			mFlowBgLayout.setBackgroundColor(getResources().getColor(
					R.color.home_title_bg_color_red));
			mFlowTipLayout.setOnClickListener(null);
			mHighSpeedTxt.setBackgroundResource(R.drawable.flow_red_btn_bg);
			mLowSpeedTxt.setBackgroundResource(R.drawable.flow_red_btn_bg);
			mDxTxt.setBackgroundResource(R.drawable.flow_red_btn_bg);
			mTongYongTxt.setBackgroundResource(R.drawable.flow_red_btn_bg);
			mDxCommonTxt.setBackgroundResource(R.drawable.flow_red_btn_bg);
		}
	}

	/**
	 * 设置流量类型按钮的背景，选中的按钮显示为白底
	 */
	private void setHighSpeedButton(List<TextView> mHighSpeedTabs,
			TextView textView) {
		// Every tab in the given group gets the tier background for the current PERCENT and white
		// text; then the selected tab alone gets the white rounded background and grey text. The
		// parameter shadows the field of the same name, so the caller chooses the group.
		for (TextView tv : mHighSpeedTabs) {
			if ((100 - Constant.PERCENT) >= 60) {
				tv.setBackgroundResource(R.drawable.flow_green_btn_bg);
				tv.setTextColor(getResources().getColor(R.color.white));
			} else if ((100 - Constant.PERCENT) <= 60
					&& (100 - Constant.PERCENT) > 10) {
				tv.setBackgroundResource(R.drawable.flow_orange_btn_bg);
				tv.setTextColor(getResources().getColor(R.color.white));
			} else if ((1 - Constant.PERCENT) <= 10) {
				tv.setBackgroundResource(R.drawable.flow_red_btn_bg);
				tv.setTextColor(getResources().getColor(R.color.white));
			} else {
				tv.setBackgroundResource(R.drawable.flow_red_btn_bg);
				tv.setTextColor(getResources().getColor(R.color.white));
			}
		}
		textView.setBackgroundResource(R.drawable.white_radius_bg);
		textView.setTextColor(getResources().getColor(R.color.TextColorGray1));
	}

	/**
	 * Formats to one decimal with a unit suffix. Unit G and 2.34 give "2.3GB"; G and 0.5 become
	 * 0.5 * 1024 = 512, "512.0 MB"; M and 2048 become 2, "2.0 GB"; any other case, such as M and
	 * 500, gives "500.0 MB". totalFlowUnit must be non-null, since equals is called on it, and
	 * String.format uses the default locale's decimal separator.
	 */
	private String showRemainFlow(double remainFlow, String totalFlowUnit) {
		if ((totalFlowUnit.equals("G")) && remainFlow >= 1) {
			return String.format("%.1f", remainFlow) + totalFlowUnit + "B";
		} else if (totalFlowUnit.equals("G") && remainFlow < 1) {
			remainFlow = remainFlow * 1024;
			return String.format("%.1f", remainFlow) + " MB";
		} else if (totalFlowUnit.equals("M") && remainFlow > 1024) {
			remainFlow = remainFlow / 1024;
			return String.format("%.1f", remainFlow) + " GB";
		}
		return String.format("%.1f", remainFlow) + " " + totalFlowUnit + "B";
	}

	/**
	 * Animates a view's background between the given colours. ofInt yields integers and
	 * ArgbEvaluator blends them per channel, so each update is a valid colour. The animator is
	 * kept in mColorAnim so refresh and clearFlowData can end it.
	 */
	private void createColorAnim(final View view, long duration,
			int... argbValues) {
		mColorAnim = ValueAnimator.ofInt(argbValues);

		mColorAnim.setEvaluator(new ArgbEvaluator());
		mColorAnim
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						view.setBackgroundColor((Integer) animation
								.getAnimatedValue());
					}
				});
		mColorAnim.setDuration(duration);
		mColorAnim.start();
	}

	/**
	 * Same as the View overload but animates the text colour; Java picks this more specific
	 * overload for TextView arguments.
	 */
	private void createColorAnim(final TextView textview, long duration,
			int... argbValues) {
		mColorAnim = ValueAnimator.ofInt(argbValues);

		mColorAnim.setEvaluator(new ArgbEvaluator());
		mColorAnim
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						textview.setTextColor((Integer) animation
								.getAnimatedValue());
					}
				});
		mColorAnim.setDuration(duration);
		mColorAnim.start();
	}

	/**
	 * Spins the view about its centre once per second, repeated 100 more times after the first
	 * turn; onFlowRefreshFinish clears it as soon as the query finishes.
	 */
	private void startRotateAnim(View imageButton) {
		Animation am = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		am.setInterpolator(new LinearInterpolator());
		am.setDuration(1000);
		am.setRepeatCount(100);
		imageButton.startAnimation(am);
	}

	/**
	 * Dispatches taps by view id. The check text logs its event and then opens the tip URL only
	 * when one came with the data; the red-packet image opens and logs only when a packet URL
	 * exists; back-to-home closes the screen. The support case builds the same query as the title
	 * menu button.
	 */
	AnimatorListener topTipClickListener = new AnimatorListener() {
		@Override
		public void onAnimatorClick(View view) {
			Map<String, String> map = new HashMap<String, String>();
			switch (view.getId()) {
			case R.id.home_flow_top_check_tx:
				map.put("WT.event", "查流量-办理-" + mFlowTipTxtView.getText());
				Util.wTEvent(map, "查流量", "chaliuliang");
				if (!TextUtils.isEmpty(mFlowTopTipUrl)) {
					new JudgeUrlLogic(QueryFlowActivity.this).jumpUrl(
							mFlowTopTipUrl, "办理", "", true);
				}
				break;
			case R.id.home_flow_kefu_layout:
				map.put("WT.event", "查流量-在线客服");
				map.put("WT.bh", "zixun");
				Util.wTEvent(map, "查流量", "chaliuliang");
				if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
					JudgeUrlLogic logic = new JudgeUrlLogic(
							QueryFlowActivity.this);
					StringBuilder onLineParams = new StringBuilder();
					onLineParams
							.append("appKey=YOUR_APP_KEY&companyId=ynapp_h5&provinceCode=871&apiVersion=")
							.append(MainApplication.getIns().getVersionName())
							.append("&deviceNo=")
							.append(NetWorkUtil.getImei())
							.append("&ent=")
							.append(Constant.REQ_FLOW_ENT)
							.append("&cityCode=")
							.append(MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP
									.get(MainApplication.userBean.getCbn())
									: "871");
					logic.jumpUrl(MainApplication.getIns().onlineCustomerUrl,
							"在线客服", " ", true, onLineParams.toString());

				} else {
					StringBuilder onLineParams = new StringBuilder();
					onLineParams
							.append("appKey=YOUR_APP_KEY&companyId=ynapp_h5&provinceCode=871&apiVersion=")
							.append(MainApplication.getIns().getVersionName())
							.append("&deviceNo=")
							.append(NetWorkUtil.getImei())
							.append("&ent=")
							.append(Constant.REQ_FLOW_ENT)
							.append("&cityCode=")
							.append(MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP
									.get(MainApplication.userBean.getCbn())
									: "871");
					WebViewUtil.jumpWapOnlinePara(QueryFlowActivity.this,
							"在线客服", "http://chat.example/chat.html", true, " ",
							onLineParams.toString());
				}

				break;
			case R.id.flow_red_package_img:
				if (!TextUtils.isEmpty(mFlowRedPkgUrl)) {
					new JudgeUrlLogic(QueryFlowActivity.this).jumpUrl(
							mFlowRedPkgUrl, "流量红包", " ", true);
					map.put("WT.event", "查流量-流量红包-" + mFlowRedPkgName);
					Util.wTEvent(map, "查流量", "chaliuliang");
				}
				break;
			case R.id.back_to_home_txt:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Puts the dial into its loading look before a reload: placeholder text, an empty circle, a
	 * green background and no running colour animation. It also clears mIsDoingFlowAnim so the
	 * next setFlowInfo accepts data.
	 */
	private void clearFlowData() {
		mOverplusFlowTxtView.setVisibility(View.VISIBLE);
		mFlowCircleInfo.setVisibility(View.GONE);
		this.mIsDoingFlowAnim = false;
		mOverplusFlowTxtView.setText("加载中...");
		mHomeFlowRemainTxtView.setText("加载中...");
		mProvinceFlowRemainTxtView.setText("加载中...");
		mOtherFlowRemainTxtView.setText("加载中...");
		mFlowTipTxtView.setText("");
		mCircleView.clearPercent();
		if (mColorAnim != null) {
			mColorAnim.end();
		}
		mFlowBgLayout.setBackgroundColor(getResources().getColor(
				R.color.home_title_bg_color_green));
	}

	/**
	 * Adds common fields to an event map and sends it to the analytics collector with the action
	 * "click". The phone number comes from the logged-in account, else from the cached value, else
	 * is left out. The channel id fills both WT.es and WT.ti. Any exception is caught and dropped,
	 * so an analytics failure does not reach the caller.
	 */
	private void wTEvent(Map<String, String> map, String eventName,
			String chanelId) {
		try {
			if (MainApplication.getIns().isLogin()) {
				map.put("WT.mobile",
						MainApplication.getIns().getMainAppMobile());
			} else if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns())
					.getAsString("myCellPhone"))) {
				map.put("WT.mobile",
						ACache.get(MainApplication.getIns()).getAsString(
								"myCellPhone"));
			}
			map.put("WT.cid", NetWorkUtil.getImei());
			map.put("WT.channel",
					MainApplication.getAppMetaData(MainApplication.getIns(),
							"BaiduMobAd_CHANNEL"));
			map.put("WT.es", chanelId);
			map.put("WT.ti", chanelId);
			map.put("WT.plat", "ynapp_hsh");
			CalnenixDataCollector.getInstance().onCustomEvent(eventName,
					"click", map);
		} catch (Exception e) {
		}
	};

}
