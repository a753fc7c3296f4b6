/*
 * Shows a logged-in user's monthly bill and a list of detailed-record categories, switched by the
 * RadioGroup under the title. On the bill side, a radio choice or the month popup sets
 * monthCheckStr, sendBillReqByMonth posts a request whose BillAndDetailResolver reports to
 * mBillHandler, and handlerBillResponseObj then fills the six month buttons, the category lists,
 * the pie chart and the history histogram. On the detail side, a saved SMS code or service
 * password is first re-checked through mCheckHandler, or a verification activity is opened; after
 * that sendReqDetail fills mDetailBillTypes. The search button then opens PhoneDetailActivity with
 * the chosen month and day range. monthCheckStr, mMonthListEntities, isNotFirst and
 * isMsgViewJumpBack are shared by all of these paths, so the order in which radio buttons are
 * checked matters.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.db.dao.localdb.OnlineRecordBean;
import com.valvalio.ech.woxin.db.dao.localdb.ReqCache;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.listener.ScrollViewTouchListener;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.BillTypeEntity;
import com.valvalio.ech.woxin.model.BillofAccountEntity;
import com.valvalio.ech.woxin.model.DetailAllBillEntity;
import com.valvalio.ech.woxin.model.DetailBillType;
import com.valvalio.ech.woxin.model.DrawUnitData;
import com.valvalio.ech.woxin.model.MonthBalanceEntity;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.fee.FeeBillActivity;
import com.valvalio.ech.woxin.ui.activity.yaoyiyao.MarketSharkActivity;
import com.valvalio.ech.woxin.ui.adapter.CricleListItemAdapter;
import com.valvalio.ech.woxin.ui.adapter.DetailBillAdatper;
import com.valvalio.ech.woxin.ui.adapter.MyExpandableListAdapter;
import com.valvalio.ech.woxin.ui.parse.BillAndDetailResolver;
import com.valvalio.ech.woxin.ui.parse.ChkServicePwdResolver;
import com.valvalio.ech.woxin.ui.parse.ChkSmsCodeResolver;
import com.valvalio.ech.woxin.ui.parse.DetailBillTypeResolver;
import com.valvalio.ech.woxin.ui.parse.OnlinePagerInfoResolver;
import com.valvalio.ech.woxin.ui.widget.BillTextContainerItem;
import com.valvalio.ech.woxin.ui.widget.ChartBroken;
import com.valvalio.ech.woxin.ui.widget.DynamicAddLinearForRemaind;
import com.valvalio.ech.woxin.ui.widget.HistogramView;
import com.valvalio.ech.woxin.ui.widget.PullLayout;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshBase;
import com.valvalio.ech.woxin.ui.widget.ring.PanelPieChart;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.ui.widget.wheel.NumericWheelAdapter;
import com.valvalio.ech.woxin.ui.widget.wheel.OnWheelScrollListener;
import com.valvalio.ech.woxin.ui.widget.wheel.WheelView;
import com.valvalio.ech.woxin.utils.DateUtils;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onCheckedChanged serves both RadioGroups and tells them apart by reference. onClick serves every
 * clickable view, including the buttons inside the two popups. onScrollChanged receives scroll
 * events from the PullLayout.
 */
@SuppressLint("HandlerLeak")
public class BillAndDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener, TitleWidget.TitleButtonEvents, PullToRefreshBase.OnRefreshListener<ScrollView>,
		ExpandableListView.OnGroupClickListener, ScrollViewTouchListener {

	public final static String tag = "BillAndDetailActivity";
	
	/**
	 * Any broadcast carrying this action reaches finishReicervier, which is registered in onCreate
	 * and unregistered in onDestroy, and closes this screen.
	 */
	public static final String FINISH_AC = "com.ynmcc.finish.bill";

	/**
	 * Request code for both SMSChkCodeActivity and ServicePwdChkActivity. onActivityResult only
	 * acts on results that carry it.
	 */
	private static final int DETAIL_REQ_CODE = 112;

	private RadioGroup mBillAndDetailRadioGrup;//账单/详单切换

	private RelativeLayout mIopTipRl;//精准营销提示布局
	
	private LinearLayout chartView;//饼状图布局
	
	private TextView mIopTipTxt;//精准营销提示
	
	private String mIopTips;//精准营销提示文案
	
	private String mIopTipsUrl;//精准营销提示url

	private LinearLayout detailNotityLayout;//详单提示布局

	private DetailBillAdatper mDetailAdapter;

	private TextView mFeetimeTv;

	private RadioGroup mSetYmRadioGroup;

	private View mDetailView, mBillView, mViewListView;//详单View  账单View  账单的饼状图和消费列表View

	public RadioButton mDetailRadioBtn;

	private RadioButton mBillReadioBtn;

	private ListView mDetailListView;

	private PullLayout pullBillRefresh;//下拉刷新view

	private RelativeLayout billSpecialLayout, mDuringSelectRl;//账单异常view  左右选择时间段view

	private TextView billHintTv, mNeedMoneyTxt, mDiscountMoneyTxt,//账单异常提示 应付款 优惠款
			mRealMoneyTxt, startDayTv, endDayTv;//实付款  起始日 截止日

	private TextView shiShiTxt;//余额标题

	private AutoCompleteTextView phoneEt;//输入号码栏

	private Button mKuanDaiBtn;//宽带合账按钮

	private PopupWindow choiceDatePw;//选择起始日 和截止日的popwin
	
	private View mSelectMonthPwView;
	
	private RelativeLayout mSelectMonthRl;//月份选择rl
	
	private WheelView mYearWv;//月份选择 年wv
	
	private WheelView mMonthWv;//月份选择 月wv

	private WheelView startDateWv, endDateWv;//起始日 和 截止日的数字集

	private PanelPieChart wheelIndicatorView;//饼状图

	private RadioButton mSetYmfrist, mSetYmSecond, mSetYmThrid, mSetYmFouth,
			mSetYmFive, mSetYmSix;//不同月份的RadioButton

	private TextView totalBalanceTv, accBalTv, feeTv;//月结余 账户余额 本月消费

	private GridView mCricleGridView;//饼状图图例GridView

	private View popupWindowView;//弹出框view

	private RelativeLayout mTitleContainer;//title

	private ImageButton mTitleBackImb, mTitleOnlineImb;//回退 在线客服按钮

	private TextView mTitleTxt;

	private BillAndDetailResolver billAndDetailResolver;//账单解析器

	private DetailBillTypeResolver detailbillTypeResolver;//详单解析器

	private OnlineRecordBean enterRecordBean;//访问路径记录bean

	private OnlineRecordBean exitRecordBean;//访问路径记录bean

	private MyExpandableListAdapter mExpandableListAdapter;

	private BaseAdapter mGridAdapter;

	private HistogramView mHistoryConsume;//历史消费柱状图

	private Button listSharkBtn;//套餐推荐按钮

	private TextView mToRecharge;//去充值
	
	private SharedPreferences mAutoLoginSp; //免登录 sp
	
	private SharedPreferences.Editor mAutoLoginSpEd; //免登录 Editor
	
	private UiLoadingAnimationLayout mLoadingLayout;

	private long mBillStartTime;//账单请求开始时间
	
	private RelativeLayout mScoreDetailRl;//积分明细
	
	private RelativeLayout mFeeDetailRl;//收支明细
	
	private TextView mTipTxt;
	
	private LinearLayout mYouHuiContainer;
	
	private LinearLayout mConsumeOutPkgListContainer;
	
	private LinearLayout mConsumeListContainer;
	
	private List<MonthBalanceEntity> monthBalanEntityList;
	
	private LinearLayout mMoneyDetailTitleLl;
	
	private LinearLayout mHideMoneyTitleLl;

	private Dialog mDialog;
	
	/**
	 * The five lists below are handed to adapters in initData. They are always cleared and
	 * refilled in place and never reassigned, so the adapters keep seeing the current data.
	 */
	private List<BillTypeEntity> mBillParentList = new ArrayList<BillTypeEntity>();

	private List<List<BillTypeEntity>> mAllListEntity = new ArrayList<List<BillTypeEntity>>();

	private List<String> mMonthListEntities = new ArrayList<String>();

	private List<DrawUnitData> listDatas = new ArrayList<DrawUnitData>();

	private List<DetailBillType> mDetailBillTypes = new ArrayList<DetailBillType>();

	/**
	 * Read as a four-digit year followed by a two-digit month. jumpDetailBills takes characters
	 * 0-4 as the year and the last two as the month, and getMonthFormat also uses the last two.
	 */
	private String monthCheckStr = "";
	
	private PopupWindow mSelectMonthPopWin;//选择 月份的pw
	
	/**
	 * Two-digit months with 31 days. onCheckedChanged gives a month in neither this list nor
	 * monthsLittleArray the February treatment.
	 */
	String[] monthsBigArray = new String[] { "01", "03", "05",
			"07", "08", "10", "12" };
	
	/**
	 * Two-digit months with 30 days, used in the same day-range lookup as monthsBigArray.
	 */
	String[] monthsLittleArray = new String[] { "04",
			"06", "09", "11" };
	
	List<String> bigMonthList = new ArrayList<String>();
	
	List<String> littleMonthList = new ArrayList<String>();

	/**
	 * Flipped each time the month popup's year wheel changes, so the month wheel jumps to its last
	 * item only once per switch of year.
	 */
	private boolean isFirstIniSelectWheel;
	
	/**
	 * True while a month-popup wheel is scrolling. The popup's OK button ignores presses until the
	 * scroll finishes and monthCheckStr has been recomputed.
	 */
	private boolean isSelectScroFinish;
	
    /**
     * Set when the user backs out of SMS or service-password verification. The bill tab is then
     * checked again, and onCheckedChanged uses this flag once to skip the bill reload and clears
     * it.
     */
    private boolean isMsgViewJumpBack = false;
    
    /**
     * Stays false until the first month-button check. onCreate checks the bill tab, which already
     * requests the bill, and then checks the sixth month button. That second check only sets this
     * flag, so no duplicate request is sent.
     */
    private boolean isNotFirst = false;

    /**
     * One-shot hook run after the first bill response. onCreate installs it, and
     * handlerBillResponseObj drops it once it returns true.
     */
    private OnBillResquestEndCallBack onBillResquestEndCallBack = null;

	/**
	 * Shows the pinned copy of the money-detail title only while the scroll offset is inside the
	 * detail section. Example: title top 400, title height 50, out-of-package list bottom 1200
	 * gives a visible band of 500 <= y < 1250.
	 */
	@Override
	public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
		
		int money_title_top = mMoneyDetailTitleLl.getTop();
		
		int money_title_bottom = mConsumeOutPkgListContainer.getBottom();
		
		if (money_title_top + mMoneyDetailTitleLl.getHeight()*2 <= y && y < money_title_bottom  + mMoneyDetailTitleLl.getHeight() ) {
			mHideMoneyTitleLl.setVisibility(View.VISIBLE);
		}else{
			mHideMoneyTitleLl.setVisibility(View.GONE);
		}
	}

	// 在线客服请求结果处理
	Handler mOnlinePageHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			
			case OnlinePagerInfoResolver.RESP_FAILURE:
			case OnlinePagerInfoResolver.RESP_SUCCESS:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:

				// A server-configured onlineCustomerUrl is preferred and opened through
				// JudgeUrlLogic. Otherwise a fixed page is opened through WebViewUtil. Both get
				// the same query string: version name, device number, BILL_ENT, and a city code
				// taken from AREA_NUM_MAP for the logged-in user's getCbn, or "871" when not
				// logged in.
				if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
					
					JudgeUrlLogic judgeUrlLogic = new JudgeUrlLogic(
							BillAndDetailActivity.this);
					String phoneString = "appKey=YOUR_APP_KEY&companyId=ynapp_h5&provinceCode=871&apiVersion="
							+ MainApplication.getIns().getVersionName()
							+ "&deviceNo="
							+ NetWorkUtil.getImei()
							+ "&ent="
							+ Constant.BILL_ENT
							+ "&cityCode="
							+ (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP
									.get(MainApplication.userBean.getCbn())
									: "871");
					judgeUrlLogic.jumpUrl(MainApplication.getIns().onlineCustomerUrl,
							"在线客服", " " , true, phoneString);
					
				}else {
					WebViewUtil.jumpWapOnlinePara(BillAndDetailActivity.this, "在线客服",
							"http://wap.carrier.example/chat.html", true, " ",
							"appKey=YOUR_APP_KEY&companyId=ynapp_h5&provinceCode=871&apiVersion="
									+ MainApplication.getIns().getVersionName()
									+ "&deviceNo="
									+ NetWorkUtil.getImei()
									+ "&ent="
									+ Constant.BILL_ENT
									+ "&cityCode="
									+ (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP
											.get(MainApplication.userBean
													.getCbn()) : "871"));
				}

				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onScrollStart() {

	}

	@Override
	public void onScrollEnd() {

	}

	/**
	 * Returns the request time stored in the bill resolver's ReqCache. It falls back to the
	 * current time when there is no resolver yet or no cache entry.
	 */
	private long obtainTimes() {
		if (null != billAndDetailResolver) {
			ReqCache cache = billAndDetailResolver.reachReqCache();
			if (null != cache) {
				return cache.getReqTime();
			}
			return System.currentTimeMillis();
		}
		return System.currentTimeMillis();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before super.onCreate so that BaseActivity can apply the login requirement
		// while it initialises.
		setNeedLogin(true);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bill_detail);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// initView must run before setDefaultUi and initData, because both of those dereference
		// the views it looks up.
		initView();

		setDefaultUi();

		initData();
		
		// Must come before the radio checks below. Checking the detail tab runs onCheckedChanged,
		// which reads the saved codes from mAutoLoginSp; run earlier, that read would hit a null
		// field.
		mAutoLoginSp = getSharedPreferences("auto_login_sp", MODE_PRIVATE);
		mAutoLoginSpEd = mAutoLoginSp.edit();
		
		// Checking the bill tab fires onCheckedChanged, which requests the bill for monthCheckStr
		// (the current month from initData). The isDetail extra then moves to the detail tab and
		// its verification flow.
		mBillReadioBtn.setChecked(true);
		if (getIntent().getBooleanExtra("isDetail", false)) {
			mDetailRadioBtn.setChecked(true);
		}
		// The sixth button is the latest month. Checking it sets today's day range, and because
		// isNotFirst is still false it only flips that flag.
		mSetYmSix.setChecked(true);
		
		if (null == onBillResquestEndCallBack) {
			onBillResquestEndCallBack = new OnBillResquestEndCallBack() {
				@Override
				public boolean onBillResquestEnd() {
					
					// The default of 6 and any value other than 3, 4 or 5 leave the sixth button
					// checked. A change here only picks a month when mMonthListEntities then holds
					// exactly six entries.
					int selectedMonth = getIntent().getIntExtra("selectedMonth", 6);
					
					switch (selectedMonth) {
					case 3:
						mSetYmThrid.setChecked(true);
						break;
					case 4:
						mSetYmFouth.setChecked(true);
						break;
					case 5:
						mSetYmFive.setChecked(true);
						break;
					default:
						break;
					}
					return true;
				}
			};
		}
		
		// With no network, the loading state is shown for one second and then switched to the
		// error state.
		if (!HttpUtils.isNetOK()) {
			mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
			mBillHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
				}
			}, 1000);
		}
		
		Map<String, String> wtMapdz = new HashMap<String, String>();
		wtMapdz.put("WT.event", "EV_ZDCX");
		wtMapdz.put("WT.si_n", "IQ_ZDCX");
		wtMapdz.put("WT.le", "查询类-账单查询");
		Util.wTEvent(wtMapdz, "账单查询", "jizhichaxun");
		
		Map<String, String> wtMapxd = new HashMap<String, String>();
		wtMapxd.put("WT.event", "EV_QDCX");
		wtMapxd.put("WT.si_n", "IQ_XDCX");
		wtMapxd.put("WT.le", "查询类-详单查询");
		Util.wTEvent(wtMapxd, "详单查询", "jizhichaxun");
		
		Util.wTEvent(new HashMap<String, String>(), "账单查询", "zxdcx");
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(FINISH_AC);
		registerReceiver(finishReicervier, filter);
		
		// The entry record uses viewtime "0". onDestroy writes the matching exit record, whose
		// viewtime is the interval since this record's logdate.
		enterRecordBean = new OnlineRecordBean();
		enterRecordBean.setLogdate(DateUtils.getDateSs());
		enterRecordBean.setUrl("yncmccyysh://yn10086/P23");
		enterRecordBean.setLogsource("APP");
		enterRecordBean.setOptype("进入");
		enterRecordBean.setTitle("账单查询");
		enterRecordBean.setViewtime("0");
		
		Util.saveOnlineMessage(enterRecordBean);
	}
	
	private BroadcastReceiver finishReicervier=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			BillAndDetailActivity.this.finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(finishReicervier);
		
		// An exit record is only written when an entry record exists to measure the interval from.
		if (null != enterRecordBean) {
			exitRecordBean = new OnlineRecordBean();
			exitRecordBean.setLogdate(DateUtils.getDateSs());
			exitRecordBean.setUrl("yncmccyysh://yn10086/P23");
			exitRecordBean.setLogsource("APP");
			exitRecordBean.setOptype("离开");
			exitRecordBean.setTitle("账单查询");
			
			exitRecordBean.setViewtime(DateUtils.getIntervalTime(enterRecordBean.getLogdate()));
			
			Util.saveOnlineMessage(exitRecordBean);
		}
		
	}

	/**
	 * 精准营销提示文案着色
	 * @param str
	 * @param txtV
	 */
	private void bannerTextSpan (String str, TextView txtV) {
		// The prefix "根据您的消费，推荐您使用：" is exactly 13 characters, so the first span colours just that
		// prefix. The suffix " 查看详情>" is 6 characters, and the span over the last 5 colours it
		// without its leading space.
		SpannableString ss = new SpannableString("根据您的消费，推荐您使用：" + str
				+ " 查看详情>");
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF505050")),
				0, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4979df")),
				ss.length() - 5, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		txtV.setText(ss);
	}

	/**
	 * 设置初始化UI
	 */
	private void setDefaultUi() {
		// Both panels start hidden. They are shown only after a tab is chosen or a response
		// arrives.
		mDetailView.setVisibility(View.GONE);
		mBillView.setVisibility(View.GONE);
	}

	/**
	 * 请求账单
	 * @param line
	 */
	private void sendReqBill(String line, String monthStr, boolean isRefresh) {
		// 发送账单请求
		billAndDetailResolver = new BillAndDetailResolver(mBillHandler);
		sendBillReqIsRefresh(isRefresh, line, monthStr);
	}

	private void sendBillReqIsRefresh(boolean isRefresh, String line, String beginDate) {
	    // Start time used by mBillHandler to report the elapsed milliseconds as WT.nv on success.
	    mBillStartTime = System.currentTimeMillis();
		// The month string replaces the "@1" placeholder in beginDate.
		HttpRequestClient.postMyServer(this,
				"jsonParam=[{\"dynamicURI\":\"/bill\",\"dynamicParameter\":{\"method\":\"getAccountBillU\",\"busiNum\":\"ZDCX\",\"beginDate\":\"@1\"},\"dynamicDataNodeName\":\"getAccountBill_node\"}]"
						.replace("@1", beginDate),
				900000L, isRefresh, billAndDetailResolver);
	}

	/**
	 * 请求详单
	 * @param isRefresh
	 */
	private void sendReqDetail(boolean isRefresh) { 
		// The loading state is set even when offline, so that the error state replaces it one
		// second later.
		mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
		if (HttpUtils.isNetOK()) {
			detailbillTypeResolver = new DetailBillTypeResolver(mDetailHandler);
			sendDetailReq(isRefresh);
		} else {
			mDetailHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
				}
			}, 1000);
		}
	}

	/**
	 * The detail request carries no month or day parameters. Those are only sent later, by
	 * PhoneDetailActivity's extras through jumpDetailActivity.
	 */
	private void sendDetailReq(boolean isRefresh) {
		HttpRequestClient.postMyServer(this,
				"jsonParam=[{\"dynamicURI\":\"/bill\",\"dynamicParameter\":{\"method\":\"getMonthDetailBillList\"},\"dynamicDataNodeName\":\"getMonthDetailBillList_node\"}]",
				900000L, isRefresh, detailbillTypeResolver);
	}

	private void initData() {
		// The current year-month becomes the initial selection, so the first bill request made
		// from onCreate targets this month.
		monthCheckStr = DateUtils.getYMTime(System.currentTimeMillis());
		mExpandableListAdapter = new MyExpandableListAdapter(mBillParentList,
				mAllListEntity);
		mGridAdapter = new CricleListItemAdapter(this, listDatas);
		mCricleGridView.setAdapter(mGridAdapter);
		
		mDetailBillTypes.clear();
		mDetailAdapter = new DetailBillAdatper(this,
				android.R.layout.simple_list_item_1,
				mDetailBillTypes);
		mDetailListView.setAdapter(mDetailAdapter);
		// The clicked category index is kept in selectedPosition for the search button. Until an
		// item is clicked it stays 0, the first category.
		mDetailAdapter.setOnItemClickListener(new DetailBillAdatper.OnItemClickListener() {
			@Override
			public void onClick(int index) {
				selectedPosition = index;
				Map<String, String> wtMapDetail = new HashMap<String, String>();
				wtMapDetail.put("WT.le", "查询类-详单查询");
				wtMapDetail.put("WT.event", "详单-" + mDetailBillTypes.get(index).getDetailTypeName());
				Util.wTEvent(wtMapDetail, "详单查询", "zxdcx");
			}
		});
	}

	private void initView() {
		mLoadingLayout = (UiLoadingAnimationLayout) findViewById(R.id.bill_load_layout);
		// Must run before initWheelView, because the day wheels are looked up inside
		// popupWindowView, which initPopupWindow inflates.
		initPopupWindow();
		initWheelView();

		mBillReadioBtn = (RadioButton) findViewById(R.id.id_service_bill);
		mDetailRadioBtn = (RadioButton) findViewById(R.id.id_service_detail_found);
		mDetailView = findViewById(R.id.detail_layout);
		mBillView = findViewById(R.id.bill_layout);
		mDuringSelectRl = (RelativeLayout)findViewById(R.id.during_select_time_rl);
		
		mSelectMonthRl = (RelativeLayout) findViewById(R.id.select_month_rl);
		mSelectMonthRl .setOnClickListener( this );
		
		mFeetimeTv = (TextView) findViewById(R.id.id_service_bill_fee_time);

		// Looked up through mBillView, so the bill layout must already be found above.
		mToRecharge = (TextView) mBillView
				.findViewById(R.id.id_to_recharge_txt);
		mToRecharge.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 去充值设置为下画线
		
		Button searchBtn = (Button) findViewById(R.id.find_detail_bt);
		searchBtn.setOnClickListener(this);
		
		phoneEt = (AutoCompleteTextView) findViewById(R.id.phone_detail);
		ImageView delMobileIv = (ImageView) findViewById(R.id.mobile_del_iv);
		// 账单异常界面
		billSpecialLayout = (RelativeLayout) findViewById(R.id.bill_special_layout);
		// 账单正常界面
		pullBillRefresh = (PullLayout) findViewById(R.id.pull_bill_refresh);

		billHintTv = (TextView) findViewById(R.id.bill_hint_tv);
		mNeedMoneyTxt = (TextView) findViewById(R.id.consume_cricle_list_real_txt);
		mDiscountMoneyTxt = (TextView) findViewById(R.id.consume_cricle_list_yh_txt);
		((TextView) findViewById(R.id.consume_cricle_list_yhtitle_txt)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mYouHuiContainer = (LinearLayout) findViewById(R.id.you_hui_container);
		mYouHuiContainer .setOnClickListener(this );
		mRealMoneyTxt = (TextView) findViewById(R.id.consume_cricle_total_txt);
		mKuanDaiBtn = (Button) findViewById(R.id.id_kuan_dai_btn);
		mKuanDaiBtn.setOnClickListener(this);

		mDuringSelectRl.setOnClickListener(this);
		// 电话号码删除事件
		delMobileIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneEt.setText("");
			}
		});
		// 电话号码输入变化监听事件
		phoneEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				int length = s.length();
				isShowClearView(length, delMobileIv, null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		
		mSetYmRadioGroup = (RadioGroup) findViewById(R.id.id_detail_list_radio_group);
		mHideMoneyTitleLl = (LinearLayout) findViewById(R.id.hide_money_title_ll);
		
		mSetYmfrist = (RadioButton) mSetYmRadioGroup
				.findViewById(R.id.id_radio_bill_detail_btn_01);
		mSetYmSecond = (RadioButton) mSetYmRadioGroup
				.findViewById(R.id.id_radio_bill_detail_btn_02);
		mSetYmThrid = (RadioButton) mSetYmRadioGroup
				.findViewById(R.id.id_radio_bill_detail_btn_03);
		mSetYmFouth = (RadioButton) mSetYmRadioGroup
				.findViewById(R.id.id_radio_bill_detail_btn_04);
		mSetYmFive = (RadioButton) mSetYmRadioGroup
				.findViewById(R.id.id_radio_bill_detail_btn_05);
		mSetYmSix = (RadioButton) mSetYmRadioGroup
				.findViewById(R.id.id_radio_bill_detail_btn_06);
		
		mSetYmRadioGroup .setOnCheckedChangeListener(this);
		
		mCricleGridView = (GridView) mBillView
				.findViewById(R.id.id_cricle_gridview);

		mViewListView = findViewById(R.id.id_consume_cricle_list_layout);

		chartView = (LinearLayout) mViewListView
				.findViewById(R.id.id_chart_layout);

		wheelIndicatorView = ((PanelPieChart) mViewListView
				.findViewById(R.id.wheel_indicator_view));

		mDetailListView = (ListView) findViewById(R.id.id_detail_list_view);
		mIopTipRl = (RelativeLayout) mViewListView.findViewById(R.id.remain_tip_rl);
		mIopTipTxt = (TextView) mViewListView.findViewById(R.id.remain_tip_txt);
		// The same PullLayout as pullBillRefresh. Registering this activity gives onScrollChanged
		// its scroll events.
		pullRefeshSv = (PullLayout) findViewById(R.id.pull_bill_refresh);
		pullRefeshSv.setScrollViewListener(this);

		// Arrays.asList gives fixed-size lists, which are enough here because they are only used
		// for contains lookups.
		bigMonthList = Arrays.asList(monthsBigArray);
		littleMonthList = Arrays.asList(monthsLittleArray);
		
		startDayTv = (TextView) findViewById(R.id.day_start_et) ;
		endDayTv = (TextView) findViewById(R.id.day_end_et) ;
		detailNotityLayout = (LinearLayout) findViewById(R.id.detail_notity_layout);
		notityDelIv = (ImageView) findViewById(R.id.notity_del_iv);
		notityDelIv.setOnClickListener(this);
		startDayTv.setOnClickListener(this);
		endDayTv.setOnClickListener(this);
		accBalTv = (TextView) findViewById(R.id.acc_balance_tv);//账户余额
		feeTv = (TextView) findViewById(R.id.fee_tv);//本月消费
		totalBalanceTv = (TextView) findViewById(R.id.total_balance_tv);//当月余额
		
		shiShiTxt = (TextView) findViewById(R.id.shi_shi_txt) ;

		mHistoryConsume = (HistogramView) findViewById(R.id.history_consume_histogram);// 历史消费柱状图
		mHistoryConsume.setRectColor("#b8d0dd");
		mHistoryConsume.setChangeColor(true);

		listSharkBtn = (Button) mViewListView.findViewById(R.id.id_change_bill_btn);
		listSharkBtn.setText("套餐不适合？点这里！");
		
		listSharkBtn.setOnClickListener(this);
		
		mBillAndDetailRadioGrup = (RadioGroup) findViewById(R.id.id_bill_detail_layout_radio_group);//title下方RadioGroup
		mBillAndDetailRadioGrup.setOnCheckedChangeListener(this);
		
		mTitleContainer = (RelativeLayout) findViewById(R.id.id_service_bill_detail_title);
		mTitleBackImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_back);
		mTitleTxt = (TextView) mTitleContainer.findViewById(R.id.title);
		mTitleOnlineImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_online);
		
		mTitleTxt.setText("账单查询");
		// default state
		mLoadingLayout.setOnClickListener(null, onClickListener, onClickListener);
		mConsumeListContainer = (LinearLayout) mViewListView.findViewById(R.id.consume_circle_list_container);
		mMoneyDetailTitleLl = (LinearLayout) mViewListView.findViewById(R.id.money_detail_title_ll);
		mConsumeOutPkgListContainer = (LinearLayout) mViewListView.findViewById(R.id.consume_circle_list_out_container);
		mFeeDetailRl = (RelativeLayout) mViewListView.findViewById(R.id.fee_in_out_rl);
		mScoreDetailRl = (RelativeLayout) mViewListView.findViewById(R.id.score_detail_rl);
		mTipTxt = (TextView) mViewListView.findViewById(R.id.bill_tv_fir);
		
		mFeeDetailRl.setOnClickListener(this);
		mScoreDetailRl.setOnClickListener(this);
		mTitleBackImb.setOnClickListener(this);
		mTitleOnlineImb.setOnClickListener(this);
		mToRecharge.setOnClickListener(this);
		mIopTipTxt.setOnClickListener(this);
		
		mHistoryConsume.setTextColor("#ff4d4d");
		// Y-axis labels are rounded with getTwoScale and then printed with two decimals, e.g.
		// 38.456 becomes "38.46".
		mHistoryConsume.setConvertYText(new HistogramView.ConvertYText() {
			@Override
			public String convert(float value) {
				return String.format("%.2f", ResourceUtil.getTwoScale(value));
			}
		});
	}

	private void jumpSharkActivity() {
		startActivity(new Intent(this, MarketSharkActivity.class));
	}

	// 加载失败布局的关闭按钮
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BillAndDetailActivity.this.finish();
		}
	};

	@Override
	public void onClick(View v) {

		Map<String, String> wtMapHistory = new HashMap<String, String>();
		switch (v.getId()) {
		// Uses the category index last clicked in the detail list, or 0 if none was clicked.
		case R.id.find_detail_bt:
			jumpDetailBills(selectedPosition);
			wtMapHistory.put("WT.event", "详单-查询");
			wtMapHistory.put("WT.le", "查询类-详单查询");
			Util.wTEvent(wtMapHistory, "详单查询", "zxdcx");
			break;
		case R.id.id_change_bill_btn://套餐推荐
			new JudgeUrlLogic(BillAndDetailActivity.this).jumpUrl("http://wap.carrier.example/TCKJINDEX.html", "套餐推荐", " ", true);
			
			wtMapHistory.put("WT.event", "账单-套餐不合适");
			wtMapHistory.put("WT.le", "查询类-账单查询");
			Util.wTEvent(wtMapHistory, "账单查询", "zxdcx");
			break;
			
		case R.id.you_hui_container:
			
			Intent intent = new Intent(BillAndDetailActivity.this ,YouHuiMoneyActivity.class);
			// The index of the selected month in the loaded month list. It is -1 when
			// monthCheckStr is not in that list.
			intent.putExtra("position", mMonthListEntities.indexOf(monthCheckStr));
			startActivityNeedLogin(intent,false);
			
			wtMapHistory.put("WT.event", "账单-优惠金额");
			wtMapHistory.put("WT.le", "查询类-账单查询");
			Util.wTEvent(wtMapHistory, "账单查询", "zxdcx");
			break;

		case R.id.id_kuan_dai_btn:

			// 点击宽带合账按钮，跳转到wap页面，加载宽带合账
			new JudgeUrlLogic(this).jumpUrl("http://wap.carrier.example/WLANMERGE.html", "宽带合账",
					" ", true);
			
			wtMapHistory.put("WT.event", "账单-宽带合账");
			wtMapHistory.put("WT.le", "查询类-账单查询");
			Util.wTEvent(wtMapHistory, "账单查询", "zxdcx");
			
			break;
		// 月份选择
		case R.id.select_month_rl:
			showSelectMonthPopWin();
			wtMapHistory.put("WT.event", "账单-日期选择");
			wtMapHistory.put("WT.le", "查询类-账单查询");
			Util.wTEvent(wtMapHistory, "账单查询", "zxdcx");
			break;
		case R.id.id_to_recharge_txt:
			wtMapHistory.put("WT.event", "账单-去充值");
			wtMapHistory.put("WT.le", "查询类-账单查询");

			WebViewUtil.jumpWap(this, "充值", "http://wap.carrier.example/RECHARGE.html", false, "11");
			
			Util.wTEvent(wtMapHistory, "账单查询", "zxdcx");
			
			break;
		case R.id.id_bill_notify_close:
			// Hides the parent container of the close icon rather than the icon itself.
			View curv = (View) findViewById(R.id.id_bill_notify_close).getParent();
			curv.setVisibility(View.GONE);
			break;
		case R.id.title_btn_back: {

			finish();

		}
			break;
		case R.id.title_btn_online:
		{
			if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
				
				JudgeUrlLogic judgeUrlLogic = new JudgeUrlLogic(
						BillAndDetailActivity.this);
				String phoneString = "appKey=YOUR_APP_KEY&companyId=ynapp_h5&provinceCode=871&apiVersion="
						+ MainApplication.getIns().getVersionName()
						+ "&deviceNo="
						+ NetWorkUtil.getImei()
						+ "&ent="
						+ Constant.BILL_ENT
						+ "&cityCode="
						+ (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP
								.get(MainApplication.userBean.getCbn())
								: "871");
				judgeUrlLogic.jumpUrl(MainApplication.getIns().onlineCustomerUrl,
						"在线客服", " " , true, phoneString);
				
			}else {
				WebViewUtil.jumpWapOnlinePara(BillAndDetailActivity.this, "在线客服",
						"http://wap.carrier.example/chat.html", true, " ",
						"appKey=YOUR_APP_KEY&companyId=ynapp_h5&provinceCode=871&apiVersion="
								+ MainApplication.getIns().getVersionName()
								+ "&deviceNo="
								+ NetWorkUtil.getImei()
								+ "&ent="
								+ Constant.BILL_ENT
								+ "&cityCode="
								+ (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP
										.get(MainApplication.userBean
												.getCbn()) : "871"));
			}
			
			wtMapHistory.put("WT.event", "账单-在线客服");
			wtMapHistory.put("WT.bh", "zixun");
			wtMapHistory.put("WT.le", "查询类-账单查询");
			Util.wTEvent(wtMapHistory, "账单查询", "zxdcx");
		}
			break;
		case R.id.pop_complet:
			
			// A press during a wheel scroll is ignored, because the day text views are only
			// updated when the scroll finishes.
			if (isScroFish) {
				break;
			}
			
			if (TextUtils.isEmpty(startDayTv.getText()) || TextUtils.isEmpty(endDayTv.getText())) {
				return;
			}
			
			// Example: start 20 and end 5 shows the toast and leaves the popup open. Equal days
			// pass the check.
			if (Integer.parseInt(startDayTv.getText().toString()) > Integer.parseInt(endDayTv.getText().toString())) {
				Toast.makeText(BillAndDetailActivity.this, "起始日不能大于结束日，请重新选择", Toast.LENGTH_SHORT).show();
				break;
			}
			
			choiceDatePw.dismiss();
			break;
			
		case R.id.select_pop_complet:
			
			// Ignored while a wheel is scrolling, because monthCheckStr is only recomputed when
			// the scroll finishes.
			if (isSelectScroFinish) {
				break;
			}
			
			// 如果登录且账单选项被选择
			if (!MainApplication.getIns().isLogin()
					|| !mBillReadioBtn.isChecked()) {
				return;
			}
			
			if (isNotFirst) {
				// The last entry of the month list is the latest month, so selecting it labels the
				// balance as real-time.
				if (mMonthListEntities.get(mMonthListEntities.size()-1).equals(monthCheckStr)) {
					shiShiTxt.setText("实时余额:");
				}else {
					shiShiTxt.setText("当月余额:");
				}
				
				// This one month is refused with a tip, and the popup stays open.
				if ("201712".equals(monthCheckStr)) {//该月份数据不能查询特殊处理
					
					tip("该月份数据不能查询！");
					
					return ;
				}
				
				sendBillReqByMonth(monthCheckStr, false);
				
				// 关闭弹窗
				mSelectMonthPopWin.dismiss();
				
				wtMapHistory.put("WT.le", "查询类-账单查询");
				wtMapHistory.put("WT.event", "账单-" + monthCheckStr);
				Util.wTEvent(wtMapHistory, "账单查询", "zxdcx");
				
			}
			
			// This covers a press that arrives before any month-button check. That press only sets
			// the flag, so later presses send requests.
			if (!isNotFirst) {
				
				isNotFirst = true;
			}
			
			break;
		case R.id.select_pop_cancel:
			mSelectMonthPopWin.dismiss();
			
			wtMapHistory.put("WT.event", "账单-日期选择-取消");
			wtMapHistory.put("WT.le", "查询类-账单查询");
			Util.wTEvent(wtMapHistory, "账单查询", "zxdcx");
			
			break;
			
		case R.id.notity_del_iv:
			detailNotityLayout.setVisibility(View.GONE);
			break;
			
		case R.id.day_start_et:
			showPopoWindow();
			break;
		case R.id.day_end_et:
			showPopoWindow();
			break;
		case R.id.remain_tip_txt:
			
			new JudgeUrlLogic(BillAndDetailActivity.this).jumpUrl(mIopTipsUrl, mIopTips, " ", true);
			
			wtMapHistory.put("WT.event", "账单-精准营销-" + mIopTips );
			wtMapHistory.put("WT.le", "查询类-账单查询");
			Util.wTEvent(wtMapHistory, "账单查询", "zxdcx");
			break;
		case R.id.fee_in_out_rl:
			startActivityNeedLogin(new Intent(BillAndDetailActivity.this, FeeBillActivity.class),false);
			wtMapHistory.put("WT.event", "账单-收支明细");
			wtMapHistory.put("WT.le", "查询类-账单查询");
			Util.wTEvent(wtMapHistory, "账单查询", "zxdcx");
			break;
			
		case R.id.score_detail_rl:
			new JudgeUrlLogic(BillAndDetailActivity.this).jumpUrl("https://points.carrier.example/bait/web/app/#/pointsDetail", "积分明细", " ", true);
			wtMapHistory.put("WT.event", "账单-积分明细");
			wtMapHistory.put("WT.le", "查询类-账单查询");
			Util.wTEvent(wtMapHistory, "账单查询", "zxdcx");
			break;

		default:
			break;
		}

	}

	/**
	 * Both popups are created non-focusable, with outside touches disabled, so onTouchEvent is
	 * what dismisses them.
	 */
	@SuppressLint("InflateParams")
	private void initPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		
		popupWindowView = inflater.inflate(R.layout.popuwindow_timewheel, null);
		choiceDatePw = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// 设置PopupWindow外部区域是否可触摸
		choiceDatePw.setOutsideTouchable(false);
		// 设置PopupWindow内部区域可触摸
		choiceDatePw.setTouchable(true);
		
		TextView completTv = (TextView) popupWindowView
				.findViewById(R.id.pop_complet);
		completTv.setOnClickListener(this);
		
		mSelectMonthPwView = inflater.inflate(R.layout.popuwindow_select_month_wheel, null);
		mSelectMonthPopWin = new PopupWindow(mSelectMonthPwView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// 设置PopupWindow外部区域是否可触摸
		mSelectMonthPopWin.setOutsideTouchable(false);
		// 设置PopupWindow内部区域可触摸
		mSelectMonthPopWin.setTouchable(true);
		
		TextView pop_oke = (TextView) mSelectMonthPwView.findViewById(R.id.select_pop_complet);
		pop_oke.setOnClickListener(this);
		
		TextView pop_cancel = (TextView) mSelectMonthPwView.findViewById(R.id.select_pop_cancel);
		pop_cancel.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes whichever popup is showing.
		if ( choiceDatePw != null && choiceDatePw.isShowing() ) {
			choiceDatePw.dismiss();
		}
		if ( mSelectMonthPopWin != null && mSelectMonthPopWin.isShowing() ) {
			mSelectMonthPopWin.dismiss();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 显示起始日/截止日选择弹窗
	 */
	private void showPopoWindow() {
		choiceDatePw.showAtLocation((View) findViewById(R.id.up_pop_view),
				 Gravity.BOTTOM , 0, 0);
	}
	
	/**
	 * 显示月份选择弹窗，并按当前滚轮取得所选年月
	 */
	private void showSelectMonthPopWin() {
		mSelectMonthPopWin.showAtLocation((View) findViewById(R.id.up_pop_view),
				 Gravity.BOTTOM , 0, 0);
		
		// The wheels only exist after a bill response has filled the month list. Before that,
		// monthCheckStr keeps its previous value.
		if (null != mYearWv && null != mMonthWv) {
			String yearStr = mYearWv.getAdapter().getItem(mYearWv.getCurrentItem()) ;
			String monthStr = null ;
			// Single-digit months are zero-padded, so wheel item "3" becomes "03", and
			// monthCheckStr becomes the year item followed by "03".
			if ( null != mMonthWv.getAdapter().getItem(mMonthWv.getCurrentItem()) 
					&& mMonthWv.getAdapter().getItem(mMonthWv.getCurrentItem()).length() == 1) {
				monthStr = "0" + mMonthWv.getAdapter().getItem(mMonthWv.getCurrentItem());
			}else {
				if ( null != mMonthWv.getAdapter().getItem(mMonthWv.getCurrentItem()) 
						&& mMonthWv.getAdapter().getItem(mMonthWv.getCurrentItem()).length() == 2) {
					monthStr = mMonthWv.getAdapter().getItem(mMonthWv.getCurrentItem());
				}
			}
			monthCheckStr = yearStr+monthStr;
		}
	}

	private void initWheelView() {

		startDateWv = (WheelView) popupWindowView
				.findViewById(R.id.day_start_wv);
		endDateWv = (WheelView) popupWindowView.findViewById(R.id.day_end_wv);
		// Day wheels start as 1..30. onCheckedChanged replaces their adapters with the real length
		// of the selected month.
		startDateWv.setAdapter(new NumericWheelAdapter(1, 30));
        startDateWv.TEXT_SIZE = BillAndDetailActivity.adjustFontSize(getWindow().getWindowManager());
		startDateWv.setCyclic(false);
		startDateWv.setLabel("日");
		startDateWv.setCurrentItem(0);
		
		endDateWv.setAdapter(new NumericWheelAdapter(1, 30));
        endDateWv.TEXT_SIZE = BillAndDetailActivity.adjustFontSize(getWindow().getWindowManager());
		endDateWv.setCyclic(false);
		endDateWv.setLabel("日");
		endDateWv.setCurrentItem(0);

		startDateWv.addScrollingListener(onWheelScrollListener);
		endDateWv.addScrollingListener(onWheelScrollListener);
	}
	
	/**
	 * Maps screen width to a wheel text size. Example: width 480 gives 34, width 720 gives 40, and
	 * anything above 800 also gives 40.
	 */
	public static int adjustFontSize(WindowManager windowManager) {  
      int screenWidth = windowManager.getDefaultDisplay().getWidth();  
      if (screenWidth <= 240) {    // 240X320 屏幕		QVGA
          return 20;  
      } else if (screenWidth <= 320) {    // 320X480 屏幕       HVGA
          return 24;  
      } else if (screenWidth <= 480) {    // 480X800 或 480X854 屏幕		FWVGA
          return 34;  
      } else if (screenWidth <= 540) {    // 540X960 屏幕   FWVGA
          return 36;  
      } else if(screenWidth <= 800){      // 800X1280 屏幕   720P
          return 40;  
      } else {                            // 1080 X 1920
          return 40;  
      }  
  }

	OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
			// Set while a day wheel scrolls, so the popup's done button is ignored.
			isScroFish = true;
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Wheel indexes are zero-based and the day text shows index + 1, so index 6 is written
			// as "7".
			startDayTv.setText("" + (startDateWv.getCurrentItem() + 1) );
			endDayTv.setText("" + (endDateWv.getCurrentItem() + 1));
			isScroFish = false;
		}
	};

	private boolean isScroFish;

	private ImageView notityDelIv;

	private int selectedPosition;
	
	OnWheelScrollListener onSelectMonthWheelScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
			isSelectScroFinish = true;
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			
			Calendar calendar = Calendar.getInstance() ;
			// Year index 0 is the previous year (the adapter runs from YEAR-1 to YEAR), so only
			// the months after the current month are offered. Example: Calendar.MONTH 4 offers
			// 6..12 for the previous year and 1..5 for the current year.
			if ( 0 == mYearWv.getCurrentItem() ) {
				mMonthWv.setAdapter(new NumericWheelAdapter( calendar.get(Calendar.MONTH) + 1,12));
				if( !isFirstIniSelectWheel ) {
					mMonthWv.setCurrentItem(mMonthWv.getAdapter().getItemsCount() - 1 );
					isFirstIniSelectWheel = true ;
				}
			} else if ( 1 == mYearWv.getCurrentItem() ){
				mMonthWv.setAdapter(new NumericWheelAdapter(1, calendar.get(Calendar.MONTH) + 1));
				
				if (isFirstIniSelectWheel) {
					mMonthWv.setCurrentItem(mMonthWv.getAdapter().getItemsCount() - 1 );
					isFirstIniSelectWheel = false ;
				}
			}
			
			// Builds monthCheckStr the same way as showSelectMonthPopWin, with the same
			// zero-padding, once the year or month wheel settles.
			String yearStr = mYearWv.getAdapter().getItem(mYearWv.getCurrentItem()) ;
			String monthStr = null ;
			if ( null != mMonthWv.getAdapter().getItem(mMonthWv.getCurrentItem()) 
					&& mMonthWv.getAdapter().getItem(mMonthWv.getCurrentItem()).length() == 1) {
				monthStr = "0" + mMonthWv.getAdapter().getItem(mMonthWv.getCurrentItem());
			}else {
				if ( null != mMonthWv.getAdapter().getItem(mMonthWv.getCurrentItem()) 
						&& mMonthWv.getAdapter().getItem(mMonthWv.getCurrentItem()).length() == 2) {
					monthStr = mMonthWv.getAdapter().getItem(mMonthWv.getCurrentItem());
				}
			}
			monthCheckStr = yearStr+monthStr;
			isSelectScroFinish = false;
		}
	};

	@Override
	public void doTitleBtnEvent(View view) {
		finish();
	}

	/**
	 * 账单处理
	 * @param obj
	 */
	private void handlerBillResponseObj(Object obj, int status) {
		if (obj == null) {
			return;
		}
		if (obj instanceof BillofAccountEntity) {
			if (status == BillAndDetailResolver.MSG_BILL_OK) {
				// 账单正常
				pullBillRefresh.setVisibility(View.VISIBLE);
				billSpecialLayout.setVisibility(View.GONE);
				BillofAccountEntity billAndDetailEntity = (BillofAccountEntity) obj;
				refreshBillUi(billAndDetailEntity);
				handlerChartReq(billAndDetailEntity);
				
				if (!TextUtils.isEmpty(billAndDetailEntity.getTip())) {
					mTipTxt.setText(Html.fromHtml(billAndDetailEntity.getTip()));
				}
			} else if (status == BillAndDetailResolver.MSG_BILL_SPECIAL_CODE) {
				// 账单异常
				mFeetimeTv.setVisibility(View.GONE);
				pullBillRefresh.setVisibility(View.GONE);
				billSpecialLayout.setVisibility(View.VISIBLE);
				BillofAccountEntity billAndDetailEntity = (BillofAccountEntity) obj;
				billHintTv.setText(ResourceUtil.toDBC(billAndDetailEntity.getErrorMsg()));
				if (billAndDetailEntity.getMonthList() == null
						|| billAndDetailEntity.getMonthList().size() == 0) {
					return;
				}
				showMonthList(billAndDetailEntity);
			}
		}

		// Runs for any non-null response. Because it returns true, the hook is dropped after its
		// first run.
		if(null != onBillResquestEndCallBack){
			if (onBillResquestEndCallBack.onBillResquestEnd()) {
				onBillResquestEndCallBack = null;
			}
		}
	}
	
	/**
	 * The month balance list is assumed non-null. An empty list leaves the histogram as it was.
	 */
	private void handlerChartReq(BillofAccountEntity billAndDetailEntity) {
		if (billAndDetailEntity == null) {
			return;
		}
		List<MonthBalanceEntity> monthBalanceEntityList = billAndDetailEntity.getMonthBalanceEntityList();
		if (monthBalanceEntityList.isEmpty()) {
			return;
		}
		monthBalanEntityList = monthBalanceEntityList;
		refreshChartUi(monthBalanceEntityList);
	}

	/**
	 * 详单返回结果
	 * @param obj
	 */
	private void handlerDetailReq(Object obj) {
		if (obj instanceof DetailAllBillEntity) {
			// 详单对象
			DetailAllBillEntity rep = (DetailAllBillEntity) obj;
			refreshDetailList(rep);
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	// 短信验证码/服务密码校验结果
	private Handler mCheckHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int code = msg.what;
			switch (code) {
			case ChkSmsCodeResolver.SMS_CODE_SUCCESS:
				mDetailView.setVisibility(View.VISIBLE);
				sendDetailReqByMonth(monthCheckStr,false);
				break;
			case ChkSmsCodeResolver.SMS_CODE_FAIL:
				toSmsCode();
				break;
			case ChkServicePwdResolver.SERVICE_CODE_SUCCESS:
				mDetailView.setVisibility(View.VISIBLE);
				sendDetailReqByMonth(monthCheckStr,false);
				break;
			case ChkServicePwdResolver.SERVICE_CODE_FAIL:
				toServiceCode();
				break;
			}
		}
	};

	/**
	 * The dialog cannot be dismissed by back. Both the confirm path and the cancel path return to
	 * the bill tab with isMsgViewJumpBack set, so that check does not reload the bill.
	 */
	private void showSecDialog(String msg) {
		// 显示提示对话框
		final DialogUtil.DialogParams dp = new DialogUtil.DialogParams(msg, "确定");
		dp.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				mBillReadioBtn.setChecked(true);
				isMsgViewJumpBack = true ;
			}
		});
		mDialog = DialogUtil.showOneButtonDialog(BillAndDetailActivity.this, dp);
		mDialog.setCancelable(false);
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mDialog.dismiss();
				mBillReadioBtn.setChecked(true);
				isMsgViewJumpBack = true ;
			}
		});
	}

	// 详单请求结果处理
	private final Handler mDetailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DetailBillTypeResolver.DETAIL_BILL_OK:
				Map<String, String> mapDetailSucess = new HashMap<String, String>();
				mapDetailSucess.put("WT.si_n", "IQ_XDCX");
				mapDetailSucess.put("WT.si_x", "99");
				mapDetailSucess.put("WT.bh", "chaxun");
				mapDetailSucess.put("WT.le", "查询类-详单查询");
				Util.wTEvent(mapDetailSucess, "详单查询", "xdcx");
				mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
				handlerDetailReq(msg.obj);
				return;
			case DetailBillTypeResolver.DETAIL_BILL_ERROR:
				Map<String, String> mapDetailFailure = new HashMap<String, String>();
				mapDetailFailure.put("WT.si_n", "IQ_XDCX");
				mapDetailFailure.put("WT.si_x", "-99");
				mapDetailFailure.put("WT.bh", "chaxun");
				mapDetailFailure.put("WT.le", "查询类-详单查询");
				Util.wTEvent(mapDetailFailure, "详单查询", "xdcx");
				mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
				// Only a String payload is shown as a tip. Any other payload just leaves the error
				// state.
				if (msg.obj != null && msg.obj instanceof String) {
					tip((String) msg.obj);
				}
				break;
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				break;
			default:
				return;
			}
			Map<String, String> mapDetail = new HashMap<String, String>();
			mapDetail.put("WT.si_n", "IQ_XDCX");
			mapDetail.put("WT.si_x", "-99");
			mapDetail.put("WT.bh", "chaxun");
			mapDetail.put("WT.le", "查询类-详单查询");
			Util.wTEvent(mapDetail, "详单查询", "xdcx");
			mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
		};
	};

	// 账单请求结果处理
	private Handler mBillHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BillAndDetailResolver.MSG_BILL_OK:
				Map<String, String> mapBillSucess = new HashMap<String, String>();
				mapBillSucess.put("WT.si_n", "IQ_ZDCX");
				mapBillSucess.put("WT.si_x", "99");
				mapBillSucess.put("WT.bh", "chaxun");
				mapBillSucess.put("WT.nv", ""+(System.currentTimeMillis() - mBillStartTime));
				mapBillSucess.put("WT.le", "查询类-账单查询");
				Util.wTEvent(mapBillSucess, "账单查询", "zdcx");
				mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
				setDefStaOfBillView(true);
				handlerBillResponseObj(msg.obj,msg.what);
				break;
			case BillAndDetailResolver.MSG_BILL_ERROR:
				Map<String, String> mapBillFailure = new HashMap<String, String>();
				mapBillFailure.put("WT.si_n", "IQ_ZDCX");
				mapBillFailure.put("WT.si_x", "-99");
				mapBillFailure.put("WT.bh", "chaxun");
				mapBillFailure.put("WT.le", "查询类-账单查询");
				Util.wTEvent(mapBillFailure, "账单查询", "zdcx");
				mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
				if (msg.obj != null && msg.obj instanceof String) {
					tip((String) msg.obj);
				}
				break;
			case BillAndDetailResolver.MSG_BILL_SPECIAL_CODE: {
				Map<String, String> mapBillSpecial = new HashMap<String, String>();
				mapBillSpecial.put("WT.si_n", "IQ_ZDCX");
				mapBillSpecial.put("WT.si_x", "99");
				mapBillSpecial.put("WT.bh", "chaxun");
				mapBillSpecial.put("WT.le", "查询类-账单查询");
				Util.wTEvent(mapBillSpecial, "账单查询", "zdcx");
				mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
				setDefStaOfBillView(true);
				handlerBillResponseObj(msg.obj,msg.what);
			}
				break;
			case HttpJsonResolver.NET_ERR:
				Map<String, String> mapBillFailure1 = new HashMap<String, String>();
				mapBillFailure1.put("WT.si_n", "IQ_ZDCX");
				mapBillFailure1.put("WT.si_x", "-99");
				mapBillFailure1.put("WT.bh", "chaxun");
				mapBillFailure1.put("WT.le", "查询类-账单查询");
				Util.wTEvent(mapBillFailure1, "账单查询", "zdcx");
				mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
				break;
			case HttpJsonResolver.NET_TIME_OUT:
				Map<String, String> mapBillFailure2 = new HashMap<String, String>();
				mapBillFailure2.put("WT.si_n", "IQ_ZDCX");
				mapBillFailure2.put("WT.si_x", "-99");
				mapBillFailure2.put("WT.bh", "chaxun");
				mapBillFailure2.put("WT.le", "查询类-账单查询");
				Util.wTEvent(mapBillFailure2, "账单查询", "zdcx");
				mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
				break;
			default:
				break;
			}
		}

	};
	private PullLayout pullRefeshSv;

	private void refreshDetailList(DetailAllBillEntity detailAllBillEntity) {
		// Refilled in place so that the adapter created in initData sees the new categories.
		// getListDetailBillType is assumed non-null.
		mDetailBillTypes.clear();
		mDetailBillTypes.addAll(detailAllBillEntity.getListDetailBillType());
		mDetailAdapter.notifyDataSetChanged();
		setDetailYM(detailAllBillEntity.getMonthList());
	}

	private void setDetailYM(List<String> montList) {
		// The list is cleared and then refilled before the visibility check, so the check tests
		// the new months.
		mMonthListEntities.clear();
		mMonthListEntities.addAll(montList);
		if ( null != mMonthListEntities && !mMonthListEntities.isEmpty() ){
			mSetYmRadioGroup.setVisibility(View.VISIBLE);
		}
		// Bill and detail share the same six month buttons, so a detail response relabels them
		// too.
		setYmTxt(montList, GroupType.DETAIL);
	}

	private void refreshChartUi(List<MonthBalanceEntity> monthBalanceEntityList) {
		// 历史消费柱状图
		showRect(monthBalanceEntityList);
	}

	/**
	 * 刷新账单界面
	 * @param billofAccountEntity
	 */
	private void refreshBillUi( BillofAccountEntity billofAccountEntity ) {
		
		// With no months, nothing changes at all. With months but no category entries, only the
		// month buttons are updated, and the previous category views stay on screen.
		if ( null == billofAccountEntity.getMonthList() 
				|| billofAccountEntity.getMonthList().size() == 0) {
			return;
		}
		
		showMonthList(billofAccountEntity);
		
		if ( null == billofAccountEntity.getListBillEntry()
				|| billofAccountEntity.getListBillEntry().size() == 0
				|| null == billofAccountEntity.getmAllBillTypeEntry() 
				|| billofAccountEntity.getmAllBillTypeEntry().size() == 0
				) {
			return;
		}

		choiceDatePw.dismiss();
		mSelectMonthPopWin.dismiss();
		
		changeUiData(billofAccountEntity);

		// The parent list and the per-parent child list are filled from the same response, and
		// index i of one is read alongside index i of the other. The two lists must therefore be
		// parallel and of equal length.
		mBillParentList.clear();
		mAllListEntity.clear();
		mConsumeListContainer.removeAllViews();
		mConsumeOutPkgListContainer.removeAllViews();
		mBillParentList.addAll(billofAccountEntity.getListBillEntry());
		mAllListEntity.addAll(billofAccountEntity.getmAllBillTypeEntry());
		for (int i = 0; i < mBillParentList.size(); i ++) {
			DynamicAddLinearForRemaind mDynamicAddLinearForRemaind = new DynamicAddLinearForRemaind( this );
			mDynamicAddLinearForRemaind.isHideSpace(true);
			mDynamicAddLinearForRemaind.setTitleNum(String.valueOf(i+1));
			mDynamicAddLinearForRemaind.getParentTitle().setTextColor(getResources().getColor(R.color.TextColorGray));
			mDynamicAddLinearForRemaind.getParentTitle().setText(mBillParentList.get(i).getConsumeType() );
			
			mDynamicAddLinearForRemaind.getParentMoney()
					.setText(String.format( "%.2f", ResourceUtil.getTwoScale(Float.parseFloat( (mBillParentList.get(i)
							.getBill())) ) ));
			
			// The pre-discount fee and the discount are both shown. Example: pre-discount "58.00"
			// and bill "38.50" give a discount of 19.50.
			mDynamicAddLinearForRemaind.setYhFee(String.format( "%.2f" , 
					ResourceUtil.getTwoScale( Float.parseFloat((mBillParentList.get(i).getBeforeAdiscntFee() )) )));
			
			mDynamicAddLinearForRemaind.setRealYhFee(String.format( "%.2f" , ResourceUtil.getTwoScale( 
					Float.parseFloat((mBillParentList.get(i).getBeforeAdiscntFee() )) - Float.parseFloat(
							mBillParentList.get(i).getBill()))));//优惠金额
			
			List<BillTextContainerItem> mBillTextContainerItemList = new ArrayList<BillTextContainerItem>() ;
			for (int j = 0; j < mAllListEntity.get(i).size(); j++) {
				BillTextContainerItem mBillTextContainerItem = new BillTextContainerItem( this ) ;
				mBillTextContainerItem.getParentTitle().setText(mAllListEntity.get(i).get(j).getConsumeType());
				// An empty child bill is shown as "-" and counted as 0 in the discount, so the
				// whole pre-discount fee shows as discount.
				if (!TextUtils.isEmpty(mAllListEntity.get(i).get(j).getBill())) {
					mBillTextContainerItem.getParentRealMoney().setText(String.format("%.2f", ResourceUtil
							.getTwoScale(Float.parseFloat(mAllListEntity.get(i).get(j).getBill()))));
				}else {
					mBillTextContainerItem.getParentRealMoney().setText("-");
				}
				
				mBillTextContainerItem.setYhFee(String.format( "%.2f", 
						(ResourceUtil.getTwoScale( Float.parseFloat(mAllListEntity.get(i).get(j).getBeforeAdiscntFee() ) ) ) ));
				mBillTextContainerItem.setRealYhFee(String.format( "%.2f",
						ResourceUtil.getTwoScale(Float.parseFloat(mAllListEntity.get(i).get(j).getBeforeAdiscntFee() )
						 - (TextUtils.isEmpty(mAllListEntity.get(i).get(j).getBill()) ? 0f : Float.parseFloat(mAllListEntity.get(i).get(j).getBill()))) ) );
				
				mBillTextContainerItemList.add(mBillTextContainerItem) ;
			}
			
			// Categories of this type get an extra item that opens the package remainder for
			// monthCheckStr. Types containing "上网费" get an extra item linking to the detail bill.
			if ("套餐及固定费".equals(mBillParentList.get(i).getConsumeType())) {
				BillTextContainerItem mBillTextContainerItem = new BillTextContainerItem( this ) ;
				mBillTextContainerItem.toPkgRemain(monthCheckStr);
				mBillTextContainerItemList.add(mBillTextContainerItem) ;
			}
			
			if (mBillParentList.get(i).getConsumeType().contains("上网费")) {
				BillTextContainerItem mBillTextContainerItem = new BillTextContainerItem( this ) ;
				mBillTextContainerItem.toDetailBill();
				mBillTextContainerItemList.add(mBillTextContainerItem) ;
			}
				
			mDynamicAddLinearForRemaind.addTextContainerList(mBillTextContainerItemList);
			
			if ( null != mBillTextContainerItemList && mBillTextContainerItemList.size() != 0 ) {
				mDynamicAddLinearForRemaind.isShowArrowImg(true);
			}else {
				mDynamicAddLinearForRemaind.isShowArrowImg(false);
			}
			
			// The category goes to the in-package container only when its title equals "套餐及固定费用".
			// Every other title goes to the out-of-package container.
			if ("套餐及固定费用".equals(mDynamicAddLinearForRemaind.getParentTitle().getText().toString())) {
				mConsumeListContainer.addView(mDynamicAddLinearForRemaind);
			}else {
				mConsumeOutPkgListContainer.addView(mDynamicAddLinearForRemaind);
			}
			
		}
		
		mNeedMoneyTxt.setText(String.format( "%.2f" ,
				(ResourceUtil.getTwoScale(Float.parseFloat(billofAccountEntity
						.getBeforeAdiscntFee())))));//应付款
		mDiscountMoneyTxt.setText(String.format( "%.2f",
				(ResourceUtil.getTwoScale(Float.parseFloat(billofAccountEntity.getAdiscntFee())))));//已优惠
		mRealMoneyTxt.setText(String.format( "%.2f",
				(ResourceUtil.getTwoScale(Float.parseFloat(billofAccountEntity
						.getFee())))));//实付款
		mExpandableListAdapter.notifyDataSetChanged();
		// showChart sorts and prunes mBillParentList itself. The category views above therefore
		// keep the server's order, and only the chart and legend use the sorted, pruned list.
		showChart(mBillParentList);
		mGridAdapter.notifyDataSetChanged();
		// 滑动对pulllayout 设置至顶部
		pullRefeshSv.smoothScrollTo(0, 0);
		
		if (!TextUtils.isEmpty(billofAccountEntity.getTips())) {
			mIopTipRl.setVisibility(View.VISIBLE);
			mIopTips = billofAccountEntity.getTips();
			mIopTipsUrl = billofAccountEntity.getTipsUrl();
			bannerTextSpan(billofAccountEntity.getTips(),mIopTipTxt);
		}else {
			mIopTipRl.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Called for every bill response. Each time it relabels the month buttons and rebuilds both
	 * popup wheels: year from last year to this year with this year selected, and months
	 * 1..current month with the last one selected.
	 */
	private void showMonthList(BillofAccountEntity billofAccountEntity) {
		setYmTxt(billofAccountEntity.getMonthList(), GroupType.BILL );
		mMonthListEntities.clear();
		mMonthListEntities.addAll(billofAccountEntity.getMonthList());
		if ( null != mMonthListEntities && !mMonthListEntities.isEmpty() ){
			mSetYmRadioGroup.setVisibility(View.VISIBLE);
		}
		
		if (null != mMonthListEntities && !mMonthListEntities.isEmpty()) {
			
			mYearWv = (WheelView) mSelectMonthPwView.findViewById(R.id.year_wv);
			mMonthWv = (WheelView) mSelectMonthPwView.findViewById(R.id.month_wv);
			
			Calendar calendar = Calendar.getInstance() ;
			mYearWv.setAdapter(new NumericWheelAdapter( calendar.get(Calendar.YEAR) - 1 , calendar.get(Calendar.YEAR) ));
	        mYearWv.TEXT_SIZE = BillAndDetailActivity.adjustFontSize(getWindow().getWindowManager());
	        mYearWv.setCyclic(false);
	        mYearWv.setLabel("年");
	        mYearWv.setCurrentItem(1);
	        
	        mMonthWv.setAdapter(new NumericWheelAdapter(1, calendar.get(Calendar.MONTH) + 1));
	        mMonthWv.TEXT_SIZE = BillAndDetailActivity.adjustFontSize(getWindow().getWindowManager());
	        mMonthWv.setCyclic(false);
	        mMonthWv.setLabel("月");
	        mMonthWv.setCurrentItem(mMonthWv.getAdapter().getItemsCount() - 1 );
	        
	        // Reset so that the first switch to the previous year in
	        // onSelectMonthWheelScrollListener jumps the month wheel to its last item.
	        isFirstIniSelectWheel = false ;
	        
	        mYearWv.addScrollingListener( onSelectMonthWheelScrollListener );
	        mMonthWv.addScrollingListener(onSelectMonthWheelScrollListener);
		}
		
		
	}

	private void changeUiData(BillofAccountEntity billofAccountEntity) {
		mFeetimeTv.setVisibility(View.VISIBLE);
		mFeetimeTv.setText(String.format(
				getResources().getString(R.string.service_bill_jifei),
				billofAccountEntity.getFeeltime()));

		// The month's usage is shown in both the consumption field and the balance field. Either
		// field is left unchanged when the value is empty.
		if (!TextUtils.isEmpty(billofAccountEntity.getMonthUsed())) {// 本月消费
			feeTv.setText(billofAccountEntity.getMonthUsed() + "元");
			totalBalanceTv .setText("￥"
					+ billofAccountEntity.getMonthUsed());

		}

		if (!TextUtils.isEmpty(billofAccountEntity.getUseBalance())) {// 总账户余额
			accBalTv.setText(billofAccountEntity.getUseBalance() + "元");
		}
		
	}

	/**
	 * 处理月份列表的截取用作前端显示
	 * @param montList
	 * @param type
	 */
	private void setYmTxt(List<String> montList, GroupType type) {
		setYMData(montList, mSetYmfrist, mSetYmSecond, mSetYmThrid,mSetYmFouth, mSetYmFive, mSetYmSix);
	}

	/**
	 * 对单选步进年月赋值
	 * @param montList
	 * @param mSetYm
	 * @param mSetYm2
	 * @param mSetYm3
	 * @param mSetYm4
	 * @param mSetYm5
	 * @param mSetYm6
	 */
	private void setYMData(List<String> montList, TextView mSetYm,
			TextView mSetYm2, TextView mSetYm3, TextView mSetYm4,
			TextView mSetYm5, TextView mSetYm6) {
		int listSize = montList.size();
		for (int i = 0; i < listSize; i++) {
			if (i == 0) {
				mSetYm.setText(String.format(
						getResources().getString(R.string.service_setym_unit),
						getMonthFormat(montList.get(i))));
			}
			if (i == 1) {
				mSetYm2.setText(String.format(
						getResources().getString(R.string.service_setym_unit),
						getMonthFormat(montList.get(i))));
			}
			if (i == 2) {
				mSetYm3.setText(String.format(
						getResources().getString(R.string.service_setym_unit),
						getMonthFormat(montList.get(i))));
			}
			if (i == 3) {
				mSetYm4.setText(String.format(
						getResources().getString(R.string.service_setym_unit),
						getMonthFormat(montList.get(i))));
			}
			if (i == 4) {
				mSetYm5.setText(String.format(
						getResources().getString(R.string.service_setym_unit),
						getMonthFormat(montList.get(i))));
			}
			if (i == 5) {
				mSetYm6.setText(String.format(
						getResources().getString(R.string.service_setym_unit),
						getMonthFormat(montList.get(i))));
			}
		}
	}

	private String getMonthFormat(String montStr) {
		// Requires a string of at least two characters, otherwise substring throws.
		return montStr.substring(montStr.length() - 2, montStr.length());
	}

	/**
	 * Skips null entries. Each point's label is the float value plus "元" (e.g. "38.5" becomes
	 * "38.5元"), and its month is the month field plus "月".
	 */
	private List<ChartBroken> getInitChartBrokenList(
			List<MonthBalanceEntity> monthBalanceEntityList) {
		List<ChartBroken> list = new ArrayList<ChartBroken>();
		for (MonthBalanceEntity monthBalanceEntity : monthBalanceEntityList) {
			if (monthBalanceEntity != null) {
				ChartBroken cb = new ChartBroken();
				cb.setLabel(String.valueOf(
						Float.valueOf(monthBalanceEntity.getMonthConsume()))
						+ "元");
				cb.setValue(Float.valueOf(monthBalanceEntity.getMonthConsume()));
				cb.setMonth(monthBalanceEntity.getMonth() + "月");
				list.add(cb);
			}
		}
		return list;
	}

	/**
	 * Interpolates 30 points between each pair of adjacent months, and only the first point of
	 * each group carries a label. Example: consumption 30 then 60 gives step 1 and values 30, 31
	 * ... 59, then a single labelled point for the last month. n months produce 30 × (n − 1) + 1
	 * points.
	 */
	private List<ChartBroken> getChartBrokenData(
			List<MonthBalanceEntity> monthBalanceEntityList) {
		List<ChartBroken> list = new ArrayList<ChartBroken>();
		for (int i = 0; i < monthBalanceEntityList.size(); i++) {
			MonthBalanceEntity monthBalanceEntity = monthBalanceEntityList
					.get(i);
			if (monthBalanceEntity != null) {
				float f = Float.parseFloat(monthBalanceEntity.getMonthConsume());
				int iNext = i + 1;
				if (iNext < monthBalanceEntityList.size()) {
					float d = Float.parseFloat(monthBalanceEntityList
							.get(iNext).getMonthConsume())
							- Float.parseFloat(monthBalanceEntity
									.getMonthConsume());
					float step = d / 30;
					for (int j = 0; j < 30; j++) {
						ChartBroken brokenValue = new ChartBroken();
						if ( j == 0 ) {
							brokenValue.setLabel(String.valueOf(
									Float.valueOf(monthBalanceEntity.getMonthConsume()))
									+ "元");
							brokenValue.setMonth(monthBalanceEntity.getMonth() + "月");
							brokenValue.setValue(f);
						} else{
							brokenValue.setValue(j * step + f);
						}
						list.add(brokenValue);
					}
				} else if (iNext == monthBalanceEntityList.size()) {
					ChartBroken broken = new ChartBroken();
					broken.setLabel(String.valueOf(Float.valueOf(
							monthBalanceEntityList.get(monthBalanceEntityList.size() - 1).getMonthConsume())) + "元");
					broken.setMonth(monthBalanceEntityList.get(monthBalanceEntityList.size() - 1).getMonth() + "月");
					broken.setValue(Float.parseFloat(monthBalanceEntityList.get(monthBalanceEntityList.size() - 1).getMonthConsume()));
					list.add(broken);
				}
			}
		}
		return list;
	}

	private void showRect(List<MonthBalanceEntity> monthBalanceEntityList) {
		if (monthBalanceEntityList == null || monthBalanceEntityList.isEmpty()) {
			return;
		}
		List<ChartBroken> chartBrokens = getInitChartBrokenList(monthBalanceEntityList);
		// The arrays are sized by the input list, while values come from the null-skipping list
		// built above.
		String[] vxs = new String[monthBalanceEntityList.size()];
		float[] vys = new float[monthBalanceEntityList.size()];
		for (int i = 0; i < chartBrokens.size(); i++) {
			vxs[i] = chartBrokens.get(i).getMonth();
			vys[i] = chartBrokens.get(i).getValue();
		}
		mHistoryConsume.loadHisgramView(vxs, vys);
	}

	/**
	 * Empty bill strings count as zero. Example: "38.50", "" and "12" add up to 50.5.
	 */
	private float getMonthTotal(List<BillTypeEntity> mBillParentListParam) {
		float total = 0;
		for (BillTypeEntity billTypeEntity : mBillParentListParam) {
			String monthFeeStr = billTypeEntity.getBill();
			if (TextUtils.isEmpty(monthFeeStr)) {
				total += 0.f;
			} else {
				total += Float.valueOf(monthFeeStr);
			}
		}
		return total;
	}

	private void showChart(List<BillTypeEntity> mBillParentListParam) {
		
		// Sorting first makes slice order and colour index follow the descending pre-discount fee.
		// It also drops non-positive entries before the total is taken.
		sortByAsc(mBillParentListParam);
		
		chartView.setVisibility(View.VISIBLE);
		if (mBillParentListParam == null || mBillParentListParam.size() == 0) {
			chartView.setVisibility(View.GONE);
			return;
		}
		float total = getMonthTotal(mBillParentListParam);
		List<DrawUnitData> data = new ArrayList<DrawUnitData>();
		data.clear();
		float perSum = 0;
		for (int i = 0; i < mBillParentListParam.size(); i++) {
			BillTypeEntity billTypeEntity = mBillParentListParam.get(i);
			DrawUnitData sub = new DrawUnitData();
			float f = 0;
			if (!TextUtils.isEmpty(billTypeEntity.getBill())) {
				f = Float.valueOf(billTypeEntity.getBill());
				sub.setFee(billTypeEntity.getBill());
			}
			float p = 0;
			// Every slice but the last is rounded to four places. The last one takes whatever is
			// left, so the slices add up to exactly 1. Example: bills 50, 30 and 20 give 0.5 and
			// 0.3, and the last gets 1 − 0.8 = 0.2. When the total is zero or less, every percent
			// stays 0.
			if (0 < total) {
				if (i < (mBillParentListParam.size() - 1)) {
					p = f / total;
					p = ResourceUtil.getFourScale(p);
					perSum += p;
				} else {
					// 最后一项取剩余比例，保证总和为1
					p = 1 - perSum;
				}
			}
			sub.setPercent(p);
			// Colours cycle through the first seven entries of DrawUnitData.colors.
			int icolor = mBillParentListParam.indexOf(billTypeEntity) % 7;
			sub.setTypeName(billTypeEntity.getConsumeType());
			sub.setDrawColor(DrawUnitData.colors[icolor]);
			data.add(sub);
		}
		listDatas.clear();
		for ( DrawUnitData unitData: data ) {
			// Zero-percent slices are left out of both the legend list and the chart arrays.
			if (unitData.getPercent() != 0) {
				listDatas.add(unitData);
			}
		}
		float base[] = new float[listDatas.size()];
		int base1[] = new int[listDatas.size()];
		if (0 < total && null != listDatas && !listDatas.isEmpty()) {
			for (int j = 0; j < listDatas.size(); j++) {
				base[j] = listDatas.get(j).getPercent() * 100;
				base1[j] = listDatas.get(j).getDrawColor();
			}
		}
		// When nothing is left to draw, a single zero slice in the first colour is drawn instead
		// of an empty chart.
		if ( base.length == 0 && base1.length == 0) {
			base = new float[]{0};
			base1 = new int[]{DrawUnitData.colors[0]};
			wheelIndicatorView.setmPercents(base);
			wheelIndicatorView.setColors(base1);
		}else {
			wheelIndicatorView.setmPercents(base);
			wheelIndicatorView.setColors(base1);
		}
		wheelIndicatorView.setIsAnimation(true);
		wheelIndicatorView.startAnimation();
	}

	/**
	 * 按优惠前费用从大到小排序，并移除费用不大于0的项
	 */
	private void sortByAsc(List<BillTypeEntity> mBillParentListParam) {
		
		try {
			
				BillTypeEntity bill1 = null, bill2 = null;

				int size = mBillParentListParam.size(), i = 0, j = 0;

				// Each position i is compared with every later position j. When the later fee is
				// larger the two are swapped and bill1 is refreshed, so position i ends up holding
				// the maximum of the remainder. Example: 10, 30, 20 becomes 30, 10, 20 after i =
				// 0, then 30, 20, 10.
				for (i = 0, j = 0; i < size; i++) {
					bill1 = mBillParentListParam.get(i);
					double fee1 = Double.parseDouble(bill1
							.getBeforeAdiscntFee()), fee2 = 0.;

					for (j = i + 1; j < size; j++) {
						bill2 = mBillParentListParam.get(j);
						if (null != bill1) {
							fee1 = Double.parseDouble(bill1
									.getBeforeAdiscntFee());
						}
						fee2 = Double.parseDouble(bill2.getBeforeAdiscntFee());

						if (Double.compare(fee1, fee2) < 0) {

							mBillParentListParam.set(j, bill1);
							mBillParentListParam.set(i, bill2);
							bill1 = mBillParentListParam.get(i);

						}

					}

				}

				// After a removal, i-- and size-- keep the index on the element that slid into the
				// freed slot, so consecutive non-positive entries are all removed.
				for (i =0; i < size; i++) {

					if(Double.parseDouble(mBillParentListParam.get(i)
							.getBeforeAdiscntFee()) > 0.) {

					}else {

						mBillParentListParam.remove(i--);
						
						size --;
					}

				}
				
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		Map<String, String> wtMapHistory = new HashMap<String, String>();
		
		if (group == mSetYmRadioGroup) {
			
			// Buttons map to list indexes only when exactly six months are loaded. Otherwise
			// monthCheckStr keeps its previous value.
			if ( null != mMonthListEntities && mMonthListEntities.size() == 6) {
				
				switch (checkedId) {
				case R.id.id_radio_bill_detail_btn_01:
					monthCheckStr = mMonthListEntities.get(0) ;
					shiShiTxt.setText("当月余额:") ;
					break;
				case R.id.id_radio_bill_detail_btn_02:
					monthCheckStr = mMonthListEntities.get(1) ;
					shiShiTxt.setText("当月余额:") ;
					break;
				case R.id.id_radio_bill_detail_btn_03:
					monthCheckStr = mMonthListEntities.get(2) ;
					shiShiTxt.setText("当月余额:") ;
					break;
				case R.id.id_radio_bill_detail_btn_04:
					monthCheckStr = mMonthListEntities.get(3) ;
					shiShiTxt.setText("当月余额:") ;
					break;
				case R.id.id_radio_bill_detail_btn_05:
					monthCheckStr = mMonthListEntities.get(4) ;
					shiShiTxt.setText("当月余额:") ;
					break;
				case R.id.id_radio_bill_detail_btn_06:
					monthCheckStr = mMonthListEntities.get(5) ;
					shiShiTxt.setText("实时余额:") ;
					break;

				default:
					break;
				}
				
				if (mBillReadioBtn.isChecked()) {
					wtMapHistory.put("WT.event", "账单-" + monthCheckStr );
					wtMapHistory.put("WT.le", "查询类-账单查询");
					Util.wTEvent(wtMapHistory, "账单查询", "zxdcx");
				}else if (mDetailRadioBtn.isChecked()) {
					wtMapHistory.put("WT.event", "详单-" + monthCheckStr );
					wtMapHistory.put("WT.le", "查询类-详单查询");
					Util.wTEvent(wtMapHistory, "详单查询", "zxdcx");
				}
				
			} 
			
			if( mDetailRadioBtn.isChecked() || mBillReadioBtn.isChecked() ) {
				
				// For the latest month the range ends today and spans at most seven days. Example:
				// day 20 gives 14..20, and day 5 gives 1..5. Both wheels are limited to 1..today,
				// with the end wheel on today.
				if (checkedId == R.id.id_radio_bill_detail_btn_06) {
					
					endDayTv.setText(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))) ;
					
					if ( Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 7 > 0 ) {
						startDayTv.setText(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 7 + 1)) ;
					}else {
						startDayTv.setText("1") ;
					}
					startDateWv.setAdapter(new NumericWheelAdapter(1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
					startDateWv.setCurrentItem(0) ;  
					
					endDateWv.setAdapter(new NumericWheelAdapter(1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
					endDateWv.setCurrentItem( Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1) ;
				}else {
					
					// Earlier months run from day 1 to their last day: 31 or 30 from the lookup
					// lists, otherwise 29 or 28 by the leap-year rule, e.g. a year divisible by 4
					// but not by 100 gives 29.
					startDayTv.setText("1");
					
					if (bigMonthList.contains(getMonthFormat(monthCheckStr))) {
						
						endDayTv.setText("31") ;
						startDateWv.setAdapter(new NumericWheelAdapter(1, 31 ));
						startDateWv.setCurrentItem(0) ;  
						
						endDateWv.setAdapter(new NumericWheelAdapter(1, 31 ));
						endDateWv.setCurrentItem(30) ;
						
					}else if(littleMonthList.contains(getMonthFormat(monthCheckStr))){
						
						endDayTv.setText("30") ;
						startDateWv.setAdapter(new NumericWheelAdapter(1, 30 ));
						startDateWv.setCurrentItem(0) ;  
						
						endDateWv.setAdapter(new NumericWheelAdapter(1, 30 ));
						endDateWv.setCurrentItem(29) ;
						
					}else {
						
						int iYear = Calendar.getInstance().get(Calendar.YEAR) ;
						
						if ( ( iYear % 4 == 0 && iYear % 100 != 0 ) || iYear % 400 == 0 ) {
							
							endDayTv.setText("29") ;
							startDateWv.setAdapter(new NumericWheelAdapter(1, 29 ));
							startDateWv.setCurrentItem(0) ;  
							
							endDateWv.setCurrentItem(28) ;
							endDateWv.setAdapter(new NumericWheelAdapter(1, 29));
						}else {
							endDayTv.setText("28") ;
							startDateWv.setAdapter(new NumericWheelAdapter(1, 28 ));
							endDateWv.setAdapter(new NumericWheelAdapter(1, 28 ));
							
							startDateWv.setCurrentItem(0) ;  
							endDateWv.setCurrentItem(27) ;
						}
						
					}
				}
				
			}
			
			// 如果登录且账单选项被选择
			if (!MainApplication.getIns().isLogin()
					|| !mBillReadioBtn.isChecked()) {
				return;
			}
			
			if (isNotFirst) {
				sendBillReqByMonth(monthCheckStr,false);
			}
			
			if (!isNotFirst) {
				
				isNotFirst = true;
			}
			
		} else if (group == mBillAndDetailRadioGrup) {

			
			// Both panels are hidden first. The bill panel comes back after its response, and the
			// detail panel only after verification succeeds.
			setDefStaOfBillView(false);
			setDefStaOfDetailView(false);
			// 发送请求
			if (checkedId == mBillReadioBtn.getId()) {
				// 默认账单查询
				mDetailView.setVisibility(View.GONE);
				mBillView.setVisibility(View.VISIBLE);
			    // After a verification was abandoned, the return to this tab is not treated as a
			    // fresh query. The flag is consumed here.
			    if ( !isMsgViewJumpBack ) {
					sendBillReqByMonth(monthCheckStr,false);
				}else {
					isMsgViewJumpBack = false ;
				}
				
				// 账单查询时不显示月份选择
				mSetYmRadioGroup.setVisibility(View.GONE);
				mDuringSelectRl.setVisibility(View.VISIBLE);
				Map<String, String> wtBillMapHistorySrc = new HashMap<String, String>();
				wtBillMapHistorySrc.put("WT.event", "EV_ZDCX");
				wtBillMapHistorySrc.put("WT.si_n", "IQ_ZDCX");
				wtBillMapHistorySrc.put("WT.si_x", "20");
				wtBillMapHistorySrc.put("WT.le", "查询类-账单查询");
				Util.wTEvent(wtBillMapHistorySrc, "账单查询", "zdcx");
				
				wtMapHistory.put("WT.event", "账单查询");
				Util.wTEvent(wtMapHistory, "详单查询", "zxdcx");
				
			} else if (checkedId == mDetailRadioBtn.getId()) {
				
				mDetailView.setVisibility(View.GONE);
				mBillView.setVisibility(View.GONE);
					
				// Example: a code saved 10 minutes ago is 600000 ms old, which is below 1800000,
				// so it is re-checked with the server without asking the user. A missing code, a
				// zero time or an older code opens the verification activity instead.
				if (isMsgOrOneKeyLogin()) {//如果是快捷或一键登录则验证服务密码
					
					String servicePwdStr = mAutoLoginSp.getString("service_code", "");
					long servicePwdTimes = mAutoLoginSp.getLong("service_code_time", 0);
					
					// 已保存的服务密码在30分钟内有效
					if (TextUtils.isEmpty(servicePwdStr) || servicePwdTimes == 0
							|| System.currentTimeMillis()-servicePwdTimes >= 1800000L) {
						toServiceCode();
						
					}else {
						
						sendChkServiceCodeReq(MainApplication.getIns().getMainAppMobile(), servicePwdStr);
						
					}
					
				}else { 
					
					String smsCodeStr = mAutoLoginSp.getString("sms_code", "");
					long smsCodeTimes = mAutoLoginSp.getLong("sms_code_time", 0);
					
					// 已保存的短信验证码在30分钟内有效
					if (TextUtils.isEmpty(smsCodeStr) || smsCodeTimes == 0 || System.currentTimeMillis()-smsCodeTimes >= 1800000L) {
						toSmsCode();
						
					}else {
						
						sendChkCodeReq(MainApplication.getIns().getMainAppMobile(), smsCodeStr);
						
					}
					
				}
				
				mDuringSelectRl.setVisibility(View.GONE);
				mSetYmRadioGroup.setVisibility(View.VISIBLE);
				Map<String, String> wtDetailMapHistorySrc = new HashMap<String, String>();
				wtDetailMapHistorySrc.put("WT.event", "EV_QDCX");
				wtDetailMapHistorySrc.put("WT.si_n", "IQ_XDCX");
				wtDetailMapHistorySrc.put("WT.si_x", "20");
				wtDetailMapHistorySrc.put("WT.le", "查询类-详单查询");
				Util.wTEvent(wtDetailMapHistorySrc, "详单查询", "xdcx");
				
				wtMapHistory.put("WT.event", "详单查询");
				Util.wTEvent(wtMapHistory, "账单查询", "zxdcx");
				
			}
			pullRefeshSv.smoothScrollTo(0, 0);

		}

	}
	
	

    /**
     * Delegates to sendReqDetail. The month argument is not part of the detail request, which
     * lists categories only.
     */
    synchronized private void sendDetailReqByMonth(String line,boolean isRefresh) {
		sendReqDetail(isRefresh);
	}

	synchronized private void sendBillReqByMonth(String line, boolean isRefresh) {

		// An empty month returns before the loading state is set, so the screen stays as it was.
		if (TextUtils.isEmpty(line)) {
			return;
		}
		
		mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
		
		if ( null == mMonthListEntities || mMonthListEntities.isEmpty()) {
			mSetYmRadioGroup.setVisibility(View.GONE);
		}
		
		if (HttpUtils.isNetOK()) {
			// A normal query clears the previous bill panel and lists. A refresh keeps them
			// visible until the new response arrives.
			if (!isRefresh) {
				setDefaultUi();// 设置初始化UI
				setDefaultData();// 空的数据显示
			}
			setDefStaOfBillView(false);
			if (MainApplication.getIns().isLogin()) {
				sendReqBill("aaa", line, isRefresh);
			} 
		} else {
			// Offline, the error state replaces the loading state one second later, matching
			// onCreate and sendReqDetail.
			mBillHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					
					mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
					
				}
			}, 1000);
		}
	}

	/**
	 * 刷新初始化view内容
	 */
	private void setDefaultData() {
		mBillParentList.clear();
		mAllListEntity.clear();
		listDatas.clear();
		mExpandableListAdapter.notifyDataSetChanged();
		mGridAdapter.notifyDataSetChanged();
	}

	/**
	 * 跳转详单页面
	 * @param position 详单类型位置
	 */
	private void jumpDetailBills( int position) {
		
		if(TextUtils.isEmpty(monthCheckStr)) {
			return;
		}
		
		DetailBillType detailBillType = mDetailBillTypes.get(position);
		String detailTypeCode = detailBillType.getDetailTypeCode();
		Calendar c = Calendar.getInstance() ;
		
		c.set(Calendar.YEAR, Integer.valueOf(monthCheckStr.substring(0, 4)) ) ;
		int iMonth = Integer.parseInt(monthCheckStr.substring( monthCheckStr.length() - 2, monthCheckStr.length())) ;
		c.set(Calendar.MONTH, iMonth) ;
		String startDate = startDayTv.getText().toString();
		c.set(Calendar.MONTH, iMonth - 1);
		String endDate = endDayTv.getText().toString();
		
		
		// Single-digit days are zero-padded, so "7" is sent as "07".
		if ( startDate.length() == 1) {
			startDate = "0" + startDate ;
		}
		if ( endDate.length() == 1) {
			endDate = "0" + endDate;
		}
		
		jumpDetailActivity(detailBillType.getDetailTypeName(), monthCheckStr, startDate, endDate, detailTypeCode);
	}
	
	private String getQueryMobile() {
		// 号码输入栏，非必须
		if ( !TextUtils.isEmpty(phoneEt.getText().toString())) {
			return phoneEt.getText().toString();
		}
		return "";
	}
	
	private void jumpDetailActivity(String businessName, String yearMonth,
			String beginDate, String endDate, String queryType) {
		Intent intent = new Intent();
		// Launched with FLAG_ACTIVITY_NEW_TASK and without a request code, so no result comes back
		// here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("title", businessName);
		intent.putExtra("month", new String(yearMonth));
		intent.putExtra("phone_num", getQueryMobile());
		intent.putExtra("start_date", beginDate);
		intent.putExtra("end_date", endDate);
		intent.putExtra("queryType", queryType);
		intent.setClass(BillAndDetailActivity.this,
				PhoneDetailActivity.class);
		startActivity(intent);
	}


	/**
	 * Returning true marks the click as handled, so ExpandableListView does not expand or collapse
	 * the group itself.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}

	public static enum GroupType {
		BILL, DETAIL
	};

	/**
	 * After a login, the bill tab and the latest month are re-checked so that onCheckedChanged
	 * queries again. A button that is already checked fires no change callback.
	 */
	@Override
	protected void dealLoginResult(final UserBean userBean) {
		super.dealLoginResult(userBean);
		if (null != userBean) {
			mBillReadioBtn.setChecked(true);
			mSetYmSix.setChecked(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A successful verification continues to the detail list. A cancelled verification returns
		// to the bill tab with isMsgViewJumpBack set, so that tab does not reload the bill. Any
		// other result goes to BaseActivity.
		if (resultCode == SMSChkCodeActivity.MSG_NET_SUCESS
				&& requestCode == BillAndDetailActivity.DETAIL_REQ_CODE) {
			// 短信验证通过，继续查询详单
			mDetailView.setVisibility(View.VISIBLE);
			sendDetailReqByMonth(monthCheckStr,false);
		} else if ( (resultCode == Activity.RESULT_CANCELED 
				|| requestCode == 10116)
				&& DETAIL_REQ_CODE == requestCode ) {
			 isMsgViewJumpBack = true ;
			mBillReadioBtn.setChecked(true);
		} else if(resultCode == ServicePwdChkActivity.MSG_NET_SUCESS && requestCode == DETAIL_REQ_CODE){
			
			mDetailView.setVisibility(View.VISIBLE);
			sendDetailReqByMonth(monthCheckStr,false);
			
		} else if((resultCode == Activity.RESULT_CANCELED 
				|| requestCode == 10226) 
				&& DETAIL_REQ_CODE == requestCode) {
			
			isMsgViewJumpBack = true ;
			mBillReadioBtn.setChecked(true);
			
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Repeats the query for whichever tab is checked, always as a non-refresh request.
		sendBillAndDetailReq();
	}

	private void sendBillAndDetailReq() {
		if (mBillReadioBtn.isChecked()) {
			sendBillReqByMonth(monthCheckStr,false);
		} else if (mDetailRadioBtn.isChecked()) {
			sendDetailReqByMonth(monthCheckStr,false);
		}
	}

	/**
	 * 是否快捷或一键登录
	 * @return
	 */
	private boolean isMsgOrOneKeyLogin() {
    	
    	UserBean userBean = MainApplication.getIns().getMainAppUserBean();
    	if (null == userBean) {
			return false;
		}
		
    	if (     userBean.getClientLoginState() == 0 
    			|| userBean.getClientLoginState() == 2  ) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Opened with DETAIL_REQ_CODE, so onActivityResult can continue or abandon the detail flow.
	 */
	private void toSmsCode(){
		startActivityForResult(new Intent(BillAndDetailActivity.this, SMSChkCodeActivity.class), DETAIL_REQ_CODE);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * Same request code as toSmsCode, so both verifications come back to the same place.
	 */
	private void toServiceCode(){
		startActivityForResult(new Intent(BillAndDetailActivity.this, ServicePwdChkActivity.class), DETAIL_REQ_CODE);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	private void setDefStaOfDetailView(boolean boo) {// view.visible
		int orign = boo ? View.VISIBLE : View.GONE;
		mDetailView.setVisibility(orign);
	}
	
	private void setDefStaOfBillView(boolean boo) {
		int orign = boo ? View.VISIBLE : View.GONE;
		mBillView.setVisibility(orign);
	}
	
	@SuppressWarnings("unused")
	private void setStatusOfCricleAndList(boolean boo) {
		int orign = boo ? View.VISIBLE : View.GONE;
		mViewListView.setVisibility(orign);
	}
	
	private void sendChkCodeReq(String mobile, String checkCode) {
		// 发送短信验证码验证
		if (HttpUtils.isNetOK()) {
			HttpRequestClient.postMyServer(
					this,
					HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"ckeckSmsCode\",\"m\":\"@1\",\"p\":\"@2\"},\"dynamicDataNodeName\":\"ckeckSmsCode_node\"}]",
							mobile, checkCode), new ChkSmsCodeResolver(
							mCheckHandler));
		}
	}
	
	/**
	 * Same pattern as sendChkCodeReq, with the password-check method and ChkServicePwdResolver
	 * reporting to mCheckHandler.
	 */
	private void sendChkServiceCodeReq(String mobile, String servicePwd) {
		// 发送服务密码验证
		if (HttpUtils.isNetOK()) {
			HttpRequestClient.postMyServer(
					this,
					HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"checkPassword\",\"m\":\"@1\",\"p\":\"@2\"},\"dynamicDataNodeName\":\"pwdCheck_node\"}]",
							mobile, servicePwd), new ChkServicePwdResolver(
							mCheckHandler));
		}
	}
	
	
	
	//在线客服
	private void sendKeFu() {
	    // Whatever the server answers, mOnlinePageHandler opens the online service page once this
	    // request finishes.
	    HttpRequestClient.postMyServer(
	    		BillAndDetailActivity.this,
	    		HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addUBehavior\",\"name\":\"@1\",\"url\":\"@2\",\"type\":\"1\",\"stopTime\":\"55\",\"viewTime\":\"55\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]",
	    				"账单查询", ""),
	    				new OnlinePagerInfoResolver(mOnlinePageHandler));
	    
	}

	/**
	 * The implementation returns true to be removed after its call in handlerBillResponseObj, or
	 * false to run again on the next response.
	 */
	interface OnBillResquestEndCallBack {
		public  boolean onBillResquestEnd();
	}
	
}
