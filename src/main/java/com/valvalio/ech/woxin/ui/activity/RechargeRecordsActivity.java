/*
 * Shows the user's recharge history for the last six months as swipeable tabs, one tab per month.
 * Once the user is logged in, sendLastMonthReq builds parallel lists of month keys and tab titles,
 * then posts one history query. The query's resolver reports back through mHandler.
 * onPayRecordsResp then sorts the returned records into one fragment per month by matching each
 * payTime against the month keys, and attaches them to the ViewPager and tab indicator. The
 * loading layout moves from LOADING to FINISH or ERROR along that path. The title buttons close
 * the screen or open an online customer-service page.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.RechargeRecordEntity;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseFragmentActivity;
import com.valvalio.ech.woxin.ui.fragments.RechargeRecordFragment;
import com.valvalio.ech.woxin.ui.parse.OnlinePagerInfoResolver;
import com.valvalio.ech.woxin.ui.parse.PayRecordsResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout.LoadingState;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.ui.widget.viewpagerindicator.TabPageIndicator;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The handlers below are anonymous inner classes that reach into the activity's views, so the lint
 * warning for that is suppressed for the whole class.
 */
@SuppressLint("HandlerLeak")
public class RechargeRecordsActivity extends BaseFragmentActivity implements View.OnClickListener {

	// 缴费记录标题
	private RelativeLayout mTitleContainer;
	private ImageButton mTitleBackImb;
	private TextView mTitleTxt;
	private ImageButton mTitleOnlineImb;

	private TitleWidget titleWidget;
	private ViewPager pager;
	/**
	 * Replaced with a fresh list on every history response, so records from an earlier response
	 * are not carried over.
	 */
	private List<RechargeRecordEntity> recRecList = new ArrayList<RechargeRecordEntity>();
	/**
	 * titleList and monthList are parallel: index i in each refers to the same month, oldest
	 * first, and the adapter reads titleList for tab titles by page position.
	 */
	private List<String> titleList = new ArrayList<String>();
	private List<String> monthList = new ArrayList<String>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private TabPageIndicator indicator;
	private UiLoadingLayout mLoadingLayout;
	/**
	 * Receives the history query's outcome. Timeouts, network errors and server failures all end
	 * in the ERROR state, and only a success builds the tabs.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			if (what == HttpJsonResolver.NET_TIME_OUT) {
				mLoadingLayout.setLoadingState(LoadingState.ERROR);
			} else if (what == HttpJsonResolver.NET_ERR) {
				mLoadingLayout.setLoadingState(LoadingState.ERROR);
			} else if (what == PayRecordsResolver.RESP_FAILURE) {
				// A server failure shows its message only when it is a non-empty String; the ERROR
				// state is set either way.
				if (msg.obj != null && !"".equals(msg.obj)
						&& msg.obj instanceof String) {
					tip((String) msg.obj);
				}
				mLoadingLayout.setLoadingState(LoadingState.ERROR);
			} else if (what == PayRecordsResolver.RESP_PAY_RECORDS_SUCCESS) {
				onPayRecordsResp(msg.obj);
			}
		};
	};


	/**
	 * Passed to the loading layout as two of its three click handlers, so taps there close the
	 * screen instead of retrying.
	 */
	View.OnClickListener onClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			 finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setNeedLogin(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_records);

		initView();
		// The loading layout must be found before sendLastMonthReq runs, because that method sets
		// its state first.
		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.recharge_charge_loading);		
		mLoadingLayout.setOnClickListener(null, onClickListener, onClickListener);
		// If the user is not logged in yet, loading waits for dealLoginResult to deliver a
		// non-null session.
		if (MainApplication.getIns().isLogin()) {
			sendLastMonthReq();
		}
		Map<String, String> map=new HashMap<String, String>();
		map.put("WT.le", "查询类-缴费记录");			
		Util.wTEvent(map, "缴费记录", "dzjlcx");
	}

	protected void dealLoginResult(UserBean sessionBean) {
		super.dealLoginResult(sessionBean);
		if (sessionBean != null) {
			sendLastMonthReq();
		}
	}

	private void initView() {

		mTitleContainer = (RelativeLayout) findViewById(R.id.recharge_records_title);
		mTitleBackImb = (ImageButton) mTitleContainer
				.findViewById(R.id.title_btn_back);
		mTitleTxt = (TextView) mTitleContainer.findViewById(R.id.title);
		mTitleOnlineImb = (ImageButton) mTitleContainer
				.findViewById(R.id.title_btn_online);

		mTitleTxt.setText("缴费记录");
		pager = (ViewPager) findViewById(R.id.viewpager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.chaMaEvent = "缴费记录";
		indicator.chaMaLogic = "dzjlcx";

		// 缓存6个页面
		pager.setOffscreenPageLimit(6);
		// No adapter exists yet at this point; the same call is repeated after the adapter is set
		// in onPayRecordsResp.
		pager.setCurrentItem(6);

		mTitleBackImb.setOnClickListener(this);
		mTitleOnlineImb.setOnClickListener(this);

	}

	private void sendLastMonthReq() {
		mLoadingLayout.setLoadingState(LoadingState.LOADING);
		monthList = new ArrayList<String>();
		titleList = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		// Steps back six months and then forward one month per loop pass, giving the current month
		// minus five through the current month, oldest first. In March 2024 this yields October
		// 2023 through March 2024, with Calendar rolling the year over.
		calendar.add(Calendar.MONTH, -6);
		// 最近六个月
		for (int i = -5; i <= 0; i++) {
			calendar.add(Calendar.MONTH, 1);
			// The key is the year, a literal "0", then the 1-based month. For March 2024 that is
			// "202403". getFragmentList builds its keys the same way, so the two compare equal.
			monthList.add(calendar.get(Calendar.YEAR) + "0"
					+ (calendar.get(Calendar.MONTH) + 1));
			titleList.add(getMonth(calendar.get(Calendar.YEAR) + "0"
					+ (calendar.get(Calendar.MONTH) + 1)));
		}

		sendPayRecordReq();

	}

	private String getMonth(String str) {
		String month = "";
		// Keys shorter than six characters get an empty tab title.
		if (str.length() < 6) {
			return month;
		}

		month = getMonthFormat(str);

		// The last two characters are the month digits. For "202403" they are "03", which parses
		// to 3 and is inserted into the fee_bill_unit format string.
		if (TextUtils.isDigitsOnly(month)) {
			int monthInt = Integer.parseInt(month);
			month = getResources().getString(R.string.fee_bill_unit);

			return String.format(month, String.valueOf(monthInt));

		} else {
			return "";
		}
	}

	private String getMonthFormat(String str) {
		return str.substring(str.length() - 2, str.length());
	}

	/**
	 * 请求缴费记录
	 */
	private void sendPayRecordReq() {
		// When offline, no request is sent; the ERROR state appears after a one-second delay
		// posted on mHandler.
		if (HttpUtils.isNetOK()) {
			String str = "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryRechargeHistoryU\"},\"dynamicDataNodeName\":\"queryRechargeHistory_node\"}]";
			HttpRequestClient.postMyServer(this, str, new PayRecordsResolver(mHandler));
		} else {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mLoadingLayout.setLoadingState(LoadingState.ERROR);
				}
			}, 1000);
		}
	}

	/**
	 * 解析缴费记录数据
	 * 
	 * @param obj
	 */
	protected void onPayRecordsResp(Object obj) {
		// A null or non-List payload leaves the list empty, which still produces six tabs, each
		// with no records.
		recRecList = new ArrayList<RechargeRecordEntity>();
		if (obj != null && obj instanceof List) {
			List<RechargeRecordEntity> rechargeList = (List<RechargeRecordEntity>) obj;
			if (!rechargeList.isEmpty()) {
				recRecList.addAll(rechargeList);
			}

		}
		// getFragmentList appends to the fragments field and returns that same list.
		fragments = getFragmentList(recRecList, monthList);

		// The list is empty only when there are no month keys, because every month gets a fragment
		// even if it has no records.
		if (fragments == null || fragments.isEmpty()) {
			tip("获取数据异常！");
			mLoadingLayout.setLoadingState(LoadingState.ERROR);
			return;
		} else {
			ViewPagerAdapter adapter = new ViewPagerAdapter(
					getSupportFragmentManager(), fragments);
			pager.setAdapter(adapter);
			indicator.setViewPager(pager);
			// Six pages span indices 0 to 5; ViewPager clamps index 6 to the last page, so the
			// newest month is selected.
			pager.setCurrentItem(6);
			mLoadingLayout.setLoadingState(LoadingState.FINISH);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private ArrayList<Fragment> getFragmentList(
			List<RechargeRecordEntity> recList, List<String> monthList) {
		RechargeRecordFragment rechargeFragment = null;
		// One fragment per month key, in the same order as titleList, so each tab title matches
		// its page.
		int monthSize = monthList.size();
		for (int i = 0; i < monthSize; i++) {
			if (recList == null || recList.isEmpty()) {
				rechargeFragment = RechargeRecordFragment
						.newInstance(new ArrayList<RechargeRecordEntity>());
				fragments.add(rechargeFragment);
			} else {
				List<RechargeRecordEntity> rechargeList = new ArrayList<RechargeRecordEntity>();
				for (RechargeRecordEntity rec : recList) {
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date date;
					try {
						date = format.parse(rec.getPayTime());
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						// Records whose pay month is outside the six keys match no page and are
						// not shown.
						if ((calendar.get(Calendar.YEAR) + "0" + (calendar
								.get(Calendar.MONTH) + 1))
								.equals(monthList.get(i))) {
							rechargeList.add(rec);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
				rechargeFragment = RechargeRecordFragment
						.newInstance(rechargeList);
				fragments.add(rechargeFragment);

			}
		}
		return fragments;
	}

	/**
	 * Serves the prepared month fragments by position and takes each tab title from the activity's
	 * titleList.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragments;

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public ViewPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments == null ? null : fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (titleList == null || titleList.isEmpty()) {
				return "";
			} else {
				return titleList.get(position);
			}

		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.title_btn_online:
			// A configured online customer-service URL takes priority; otherwise a fixed web chat
			// page is opened.
			if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
				new JudgeUrlLogic(RechargeRecordsActivity.this).jumpUrl(MainApplication
						.getIns().onlineCustomerUrl, "在线客服", " ", true);
			} else {
				WebViewUtil.jumpWap(RechargeRecordsActivity.this, "在线客服",
						"http://wap.carrier.example/chat.html", true, " ");
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * All four handled outcomes, including failures and network errors, open the customer-service
	 * page, so reaching it does not depend on the behaviour report succeeding.
	 */
	Handler mOnlinePageHandler = new Handler(){
		public void handleMessage(
				Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case OnlinePagerInfoResolver.RESP_FAILURE:
			case OnlinePagerInfoResolver.RESP_SUCCESS:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				//在线客服加载页面信息
				if (!TextUtils.isEmpty(MainApplication
						.getIns().onlineCustomerUrl)) {
					new JudgeUrlLogic(RechargeRecordsActivity.this).jumpUrl(MainApplication
							.getIns().onlineCustomerUrl, "在线客服", " ", true);
				} else {
					WebViewUtil.jumpWap(RechargeRecordsActivity.this, "在线客服",
							"http://wap.carrier.example/chat.html", true, " ");
				}
				break;
			default:
				break;
			}
		};
	};
	private void sendKeFu() {
		// HttpUtils.replace is given this page's name and an empty string for the template's @1
		// and @2 slots, and the reply goes to mOnlinePageHandler.
		String json = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addUBehavior\",\"name\":\"@1\",\"url\":\"@2\",\"type\":\"1\",\"stopTime\":\"55\",\"viewTime\":\"55\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
        // 在线客服
        HttpRequestClient.postMyServer(this,
				HttpUtils.replace(json, "缴费记录", ""), 
				new OnlinePagerInfoResolver(mOnlinePageHandler));
	}
	
}
