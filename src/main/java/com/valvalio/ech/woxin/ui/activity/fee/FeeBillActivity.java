/*
 * Shows one bill page per month that the server lists, in a swipeable pager with month tabs.
 * onCreate sets up the views and title buttons, then calls sendLastMonthReq, whose resolver
 * reports back through mHandler. On success, updateHead turns each date string into a tab title
 * through getMonth and into a BaseMonthFragmentByZc through getFragmentList, binds both to the
 * pager and indicator, and starts loading the first page. onCreate and onDestroy each save an
 * online record, and the exit record carries the time elapsed since the enter record's log date.
 * The online-service button opens either the configured customer-service URL or a fixed WAP page,
 * with the same query string.
 */
package com.valvalio.ech.woxin.ui.activity.fee;

import android.annotation.SuppressLint;
import android.os.Build;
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
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.db.dao.localdb.OnlineRecordBean;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.ui.BaseFragmentActivity;
import com.valvalio.ech.woxin.ui.parse.OnlinePagerInfoResolver;
import com.valvalio.ech.woxin.ui.parse.QuerySixMonthResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.ui.widget.viewpagerindicator.TabPageIndicator;
import com.valvalio.ech.woxin.utils.DateUtils;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的账单
 */
@SuppressLint("HandlerLeak")
public class FeeBillActivity extends BaseFragmentActivity implements TitleWidget.TitleButtonEvents,
		View.OnClickListener {

	private ViewPager pager;
	private TabPageIndicator indicator;
	/**
	 * Entry i is the tab title for fragments entry i, because ViewPagerAdapter.getPageTitle reads
	 * it by pager position, so both lists must be filled in the same order.
	 */
	private List<String> titleList = new ArrayList<String>();// 头部月份list
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();// frament的list
	private UiLoadingAnimationLayout mUiLoadingLayout;// 加载动画layout
	private QuerySixMonthResolver querySixMonthResolver;
	/**
	 * Created on the activity's thread, so replies from QuerySixMonthResolver are handled there;
	 * on success, msg.obj is expected to be the list of date strings.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only success builds the pages. Each other listed code ends in ERROR, and tapping the
			// error view closes the screen through errOnClickListener.
			switch (msg.what) {
			case QuerySixMonthResolver.QUERY_SIX_FAIL:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				mUiLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
				break;
			case QuerySixMonthResolver.QUERY_SIX_SUC:
				mUiLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
				// The instanceof check guards the unchecked cast; a success with no list leaves
				// the loading view finished and the pager without an adapter.
				if (null != msg.obj && msg.obj instanceof List<?>) {
					updateHead((List<String>) msg.obj);
				}
				break;
			}
		}
	};
	private TextView mTitleTxt;
	private ImageButton mTitleOnlineImb;
	private RelativeLayout mTitleContainer;
	private ImageButton mTitleBackImb;
	private OnlineRecordBean enterRecordBean;
	private OnlineRecordBean exitRecordBean;
	private View.OnClickListener errOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * 包装
	 * 
	 * @param list
	 */
	private void updateHead(List<String> list) {
		if (null == list) {
			return;
		}
		// For example, dates "201805" and "201806" give two titles built from 5 and 6, in server
		// order.
		for (int i = 0; i < list.size(); i++) {
			titleList.add(getMonth(list.get(i)));
			System.out.println("msgtitleList==" + getMonth(list.get(i)));
		}

		// getFragmentList appends to this same field and returns it, so the assignment keeps the
		// list the adapter will use.
		fragments = getFragmentList(list);

		if (fragments == null || fragments.isEmpty()) {
			return;
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
		// isDestroyed exists only from API 17; there it stops an adapter being set when the reply
		// arrives after the screen closed, while older versions always bind.
		if (Build.VERSION.SDK_INT >= 17) {
			if (isDestroyed()) {
				return;
			}

		}
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		// 设置第一个加载
		((BaseMonthFragmentByZc) fragments.get(0)).initData();
	}

	/**
	 * Strings shorter than six characters give an empty title; otherwise the last two characters
	 * are parsed so a leading zero drops, e.g. "201805" gives "05", then 5, which is formatted
	 * with fee_bill_unit; a non-digit tail such as "2018ab" also gives "".
	 */
	private String getMonth(String date) {
		if (date.length() < 6) {
			return "";
		}
		String month = getMonthFormat(date);
		if (TextUtils.isDigitsOnly(month)) {
			int temp = Integer.parseInt(month);
			return String.format(getResources().getString(R.string.fee_bill_unit),
					String.valueOf(temp));
		}
		return "";
	}

	private String getMonthFormat(String date) {
		// Takes the last two characters; the length check in getMonth guarantees start is at least
		// 4.
		int start = date.length() - 2;
		int end = date.length();
		return date.substring(start, end);
	}

	/**
	 * Pages come from the list passed in, while titles come from the activity's titleList; with
	 * the one-argument constructor the list stays null and getCount returns 0.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragments;

		@Override
		public Fragment getItem(int position) {
			return fragments == null ? null : fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (titleList == null || titleList.isEmpty()) {
				return "";
			}
			// Assumes titleList holds at least as many entries as there are pages.
			return titleList.get(position);
		}

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;

		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fee_bill_detail);
		pager = (ViewPager) findViewById(R.id.viewpager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.chaMaEvent = "消费明细查询";
		indicator.chaMaLogic = "xfmxcx";
		mUiLoadingLayout = (UiLoadingAnimationLayout) findViewById(R.id.fee_bill_loading);
		mUiLoadingLayout.setOnClickListener(null, errOnClickListener, null);
		// Keeps up to six pages on each side of the current one alive, so a six-month list is
		// never torn down while swiping.
		pager.setOffscreenPageLimit(6);
		initTitleWidget();

		// The request goes out before the analytics events and the enter record are written.
		sendLastMonthReq();
		Map<String, String> map = new HashMap<String, String>();
		map.put("WT.event", "EV_HFCX");
		map.put("WT.si_n", "IQ_HFCX");
		map.put("WT.si_x", "20");
		Util.wTEvent(map, "话费查询", "xfmxcx");
		
		Util.wTEvent(new HashMap<String, String>(), "收支明细", "xfmxcx");

		// 在线记录保存开始
		enterRecordBean = new OnlineRecordBean();
		enterRecordBean.setLogdate(DateUtils.getDateSs());
		enterRecordBean.setUrl("yncmccyysh://yn10086/P134");
		enterRecordBean.setLogsource("APP");
		enterRecordBean.setOptype("进入");
		enterRecordBean.setTitle("话费收支明细");
		enterRecordBean.setViewtime("0");
		Util.saveOnlineMessage(enterRecordBean);
		// 在线记录保存结束

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开时的处理
		if (enterRecordBean != null) {
			exitRecordBean = new OnlineRecordBean();
			exitRecordBean.setLogdate(DateUtils.getDateSs());
			exitRecordBean.setUrl("yncmccyysh://yn10086/P134");
			exitRecordBean.setLogsource("APP");
			exitRecordBean.setOptype("离开");
			exitRecordBean.setTitle("话费收支明细");
			exitRecordBean.setViewtime(DateUtils
					.getIntervalTime(enterRecordBean.getLogdate()));
			Util.saveOnlineMessage(exitRecordBean);
		}
	}

	/**
	 * 请求最近半年的消费清单
	 */
	private void sendLastMonthReq() {
		// LOADING is shown first; ERROR or FINISH replaces it later, from mHandler or from the
		// delayed task below.
		mUiLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
		if (HttpUtils.isNetOK()) {
			// The resolver is created once and reused by any later call.
			if (null == querySixMonthResolver) {
				querySixMonthResolver = new QuerySixMonthResolver(mHandler);
			}
			HttpRequestClient.postMyServer(this,
					"jsonParam=[{\"dynamicURI\":\"/XFMXQuery\",\"dynamicParameter\":{\"method\":\"getLast6Month\"},\"dynamicDataNodeName\":\"XFMXQuery_node\"}]",
					900000L, true, querySixMonthResolver);
		} else {
			// Without a network, ERROR is set after a one-second delay posted on mHandler, so the
			// loading animation shows briefly before the error view, whose click closes the
			// screen.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mUiLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
				}
			}, 1000);
		}
	}

	private void initTitleWidget() {
		mTitleContainer = (RelativeLayout) findViewById(R.id.fee_bill_title);
		mTitleBackImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_back);
		mTitleTxt = (TextView) mTitleContainer.findViewById(R.id.title);
		mTitleOnlineImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_online);

		mTitleTxt.setText("话费收支明细");
		// Both title buttons route to onClick, not doTitleBtnEvent.
		mTitleBackImb.setOnClickListener(this);
		mTitleOnlineImb.setOnClickListener(this);
	}

	/**
	 * 进行包装
	 */
	private ArrayList<Fragment> getFragmentList(List<String> dateList) {
		if (dateList == null) {
			return null;
		}
		int length = dateList.size();
		for (int i = 0; i < length; i++) {
			BaseMonthFragmentByZc monthFragment = BaseMonthFragmentByZc.newInstance(dateList.get(i));
			fragments.add(monthFragment);
		}
		return fragments;
	}

	@Override
	public void doTitleBtnEvent(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.title_btn_online:
			// A non-empty configured URL goes through JudgeUrlLogic; otherwise the fixed WAP page
			// opens. In both, cityCode is looked up in AREA_NUM_MAP by the logged-in user's
			// getCbn, or is "871" when nobody is logged in.
			if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
				// 在线客服
				JudgeUrlLogic judgelogic = new JudgeUrlLogic(this);
				judgelogic.jumpUrl(MainApplication.getIns().onlineCustomerUrl, "在线客服", " ",
						true, "appKey=APP_KEY_PLACEHOLDER&companyId=COMPANY_ID_PLACEHOLDER"
								+ "&provinceCode=871&apiVersion="
								+ MainApplication.getIns().getVersionName() + "&deviceNo="
								+ NetWorkUtil.getImei() + "&ent=" + Constant.FEE_DETAIL_ENT + "&cityCode="
								+ (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) : "871"));
			} else {
				WebViewUtil.jumpWapOnlinePara(this, "在线客服", "http://wap.online-service.example/chat.html", true, " ",
						"appKey=APP_KEY_PLACEHOLDER&companyId=COMPANY_ID_PLACEHOLDER"
								+ "&provinceCode=871&apiVersion="
								+ MainApplication.getIns().getVersionName() + "&deviceNo="
								+ NetWorkUtil.getImei() + "&ent=" + Constant.FEE_DETAIL_ENT + "&cityCode="
								+ (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) : "871"));

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 往后台发在网客服
	 */
	private void sendKeFu() {
		// Fills the @1 and @2 markers of the request template with the page title and an empty
		// string through HttpUtils.replace, and sends the reply to mOnlinePageHandler.
		HttpRequestClient.postMyServer(
				this,
				HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addUBehavior\",\"name\":\"@1\",\"url\":\"@2\",\"type\":\"1\",\"stopTime\":\"55\",\"viewTime\":\"55\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]",
						"话费收支明细", ""),
				new OnlinePagerInfoResolver(mOnlinePageHandler));
	}
	
	// 在网客服
	Handler mOnlinePageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Success, failure, network error and timeout all make the same jump as onClick, so
			// customer service opens whatever the report's outcome; any other code does nothing.
			switch (msg.what) {
			case OnlinePagerInfoResolver.RESP_FAILURE:
			case OnlinePagerInfoResolver.RESP_SUCCESS:
				if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
					// 在线客服
					JudgeUrlLogic judgelogic = new JudgeUrlLogic(FeeBillActivity.this);
					judgelogic.jumpUrl(MainApplication.getIns().onlineCustomerUrl, "在线客服", " ",
							true, "appKey=APP_KEY_PLACEHOLDER&companyId=COMPANY_ID_PLACEHOLDER"
									+ "&provinceCode=871&apiVersion="
									+ MainApplication.getIns().getVersionName() + "&deviceNo="
									+ NetWorkUtil.getImei() + "&ent=" + Constant.FEE_DETAIL_ENT + "&cityCode="
									+ (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) : "871"));
				} else {
					WebViewUtil.jumpWapOnlinePara(FeeBillActivity.this, "在线客服", "http://wap.online-service.example/chat.html", true, " ",
							"appKey=APP_KEY_PLACEHOLDER&companyId=COMPANY_ID_PLACEHOLDER"
									+ "&provinceCode=871&apiVersion="
									+ MainApplication.getIns().getVersionName() + "&deviceNo="
									+ NetWorkUtil.getImei() + "&ent=" + Constant.FEE_DETAIL_ENT + "&cityCode="
									+ (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) : "871"));

				}
				break;
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
					// 在线客服
					JudgeUrlLogic judgelogic = new JudgeUrlLogic(FeeBillActivity.this);
					judgelogic.jumpUrl(MainApplication.getIns().onlineCustomerUrl, "在线客服", " ",
							true, "appKey=APP_KEY_PLACEHOLDER&companyId=COMPANY_ID_PLACEHOLDER"
									+ "&provinceCode=871&apiVersion="
									+ MainApplication.getIns().getVersionName() + "&deviceNo="
									+ NetWorkUtil.getImei() + "&ent=" + Constant.FEE_DETAIL_ENT + "&cityCode="
									+ (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) : "871"));
				} else {
					WebViewUtil.jumpWapOnlinePara(FeeBillActivity.this, "在线客服", "http://wap.online-service.example/chat.html", true, " ",
							"appKey=APP_KEY_PLACEHOLDER&companyId=COMPANY_ID_PLACEHOLDER"
							+ "&provinceCode=871&apiVersion="
							+ MainApplication.getIns().getVersionName() + "&deviceNo="
							+ NetWorkUtil.getImei() + "&ent=" + Constant.FEE_DETAIL_ENT + "&cityCode="
							+ (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) : "871"));
				}
				break;
			}
		}
	};
}
