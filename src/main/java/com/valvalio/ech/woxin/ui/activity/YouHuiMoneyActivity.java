/*
 * Shows the user's discount amounts as six swipeable monthly pages, one YouHuiRecordFragment per
 * month, from five months ago up to the current month. The pages are built only once a user is
 * logged in: onCreate builds them at once when the application already holds a login, and
 * otherwise dealLoginResult builds them after a successful login. sendLastMonthReq fills monthList
 * and titleList in the same loop, so the adapter's tab titles line up with its fragments by index.
 * The title bar offers back and an online customer-service page.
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
import com.valvalio.ech.woxin.ui.fragments.YouHuiRecordFragment;
import com.valvalio.ech.woxin.ui.parse.OnlinePagerInfoResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.ui.widget.viewpagerindicator.TabPageIndicator;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 优惠金额
 * 
 */
@SuppressLint("HandlerLeak")
public class YouHuiMoneyActivity extends BaseFragmentActivity implements View.OnClickListener {
	private RelativeLayout mTitleContainer;
	private ImageButton mTitleBackImb;
	private TextView mTitleTxt;
	private ImageButton mTitleOnlineImb;
	private ViewPager pager;
	private TabPageIndicator indicator;
	private TitleWidget titleWidget;
	private List<RechargeRecordEntity> recRecList = new ArrayList<RechargeRecordEntity>();
	private UiLoadingLayout mLoadingLayout;
	/**
	 * Tab titles, one per month in the same order as monthList; ViewPagerAdapter.getPageTitle
	 * reads this field directly.
	 */
	private List<String> titleList = new ArrayList<String>();
	/**
	 * Six yyyyMM strings, oldest first; each one is handed to one fragment.
	 */
	private List<String> monthList = new ArrayList<String>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Page to open, taken from the "position" extra; -1 when the caller gave none.
	 */
	private int mSelectPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Flags the screen as needing a login before the base class's onCreate runs.
		this.setNeedLogin(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_records);

		initView();
		// 初始位置
		mSelectPosition = getIntent().getIntExtra("position", -1);
		// Without a login, the pages are built later in dealLoginResult.
		if (MainApplication.getIns().isLogin())
			sendLastMonthReq();
		// 查车马
		Util.wTEvent(new HashMap(), "到账记录查询", "dzjlcx");
	}

	@Override
	protected void dealLoginResult(UserBean userBean) {
		super.dealLoginResult(userBean);
		// A null bean means no user, so no pages are built.
		if (userBean != null) {
			sendLastMonthReq();
		}
	}

	private void initView() {
		mTitleContainer = (RelativeLayout) findViewById(R.id.recharge_records_title);
		mTitleBackImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_back);
		mTitleTxt = (TextView) mTitleContainer.findViewById(R.id.title);
		mTitleOnlineImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_online);
		mTitleTxt.setText("优惠金额");

		pager = (ViewPager) findViewById(R.id.viewpager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.chaMaEvent = "优惠金额";
		indicator.chaMaLogic = "yhje";
		// A limit of 6 keeps all six month pages alive while swiping, so their fragments are not
		// torn down and recreated.
		pager.setOffscreenPageLimit(6);
		pager.setCurrentItem(6);// 默认第7项
		mTitleBackImb.setOnClickListener(this);
		mTitleOnlineImb.setOnClickListener(this);
	}

	/**
	 * 分页查询数据,查询近6个月的数据
	 */
	private void sendLastMonthReq() {
		monthList = new ArrayList<String>();// 每次都会清空上次数据
		titleList = new ArrayList<String>();

		java.util.Calendar calendar = Calendar.getInstance();
		// Step back six months, then forward one month per pass: if the current month is March,
		// the six entries run October, November and December of the previous year, then January,
		// February and March.
		calendar.add(Calendar.MONTH, -6);
		for (int i = -5; i <= 0; i++) {
			calendar.add(Calendar.MONTH, 1);
			// Calendar.MONTH is zero-based, so indexes below 9 are January to September and get a
			// leading 0: index 2 gives "03", and index 10 gives "11".
			if (calendar.get(Calendar.MONTH) < 9) {// 小于9的月份是个位，要加0
				monthList.add(calendar.get(Calendar.YEAR) + "0" + (calendar.get(Calendar.MONTH) + 1));
			} else {
				monthList.add("" + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1));
			}

			// The "0" is added for every month, but getMonth keeps only the last two characters,
			// so a year followed by "011" yields "11" and one followed by "03" yields "03".
			String month = getMonth(calendar.get(Calendar.YEAR) + "0"
					+ (calendar.get(Calendar.MONTH) + 1));
			titleList.add(month);
		}

		fragments = getFragmentList(monthList);
		if (fragments != null && !fragments.isEmpty()) {
			ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
			pager.setAdapter(adapter);
			indicator.setViewPager(pager);
			// Jumps to the page chosen by the caller once the adapter and indicator are attached.
			pager.setCurrentItem(mSelectPosition);// 设置当前viewpager自动跳转到直接点击查询项
		}
	}

	/**
	 * 月份截取展示
	 * 
	 * @param format
	 *            201501
	 */
	private String getMonth(String format) {
		// Input shorter than six characters yields an empty title.
		if (format.length() < 6) {
			return "";
		}

		format = getMonthFormat(format);
		// Parsing drops the leading zero, so "03" is shown as 3 inside the fee_bill_unit template.
		if (TextUtils.isDigitsOnly(format)) {
			int t = Integer.parseInt(format);
			return String.format(getResources().getString(R.string.fee_bill_unit),
					String.valueOf(t));
		}
		return "";
	}

	private String getMonthFormat(String input) {
		// Returns the last two characters; getMonth has already checked that there are at least
		// six.
		return input.substring(input.length() - 2, input.length());
	}

	@SuppressLint("SimpleDateFormat")
	private ArrayList<Fragment> getFragmentList(List<String> dateStringList) {
		int size = dateStringList.size();
		for (int i = 0; i < size; i++) {
			YouHuiRecordFragment fragment = YouHuiRecordFragment.newInstance(dateStringList.get(i));
			fragments.add(fragment);
		}

		return fragments;
	}

	/**
	 * Pages come from the fragment list passed in, while titles come from the outer titleList,
	 * which shares its indexes.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragments;

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments == null ? null : fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// An empty title list gives blank tabs instead of an index error.
			if (titleList == null || titleList.isEmpty()) {
				return "";
			}
			return titleList.get(position);
		}

		@Override
		public int getCount() {
			// A null list reports zero pages, so getItem is not asked for a position.
			return fragments == null ? 0 : fragments.size();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.title_btn_online: // 在线客服
			// Prefers the customer-service URL held by the application; when it is empty, a fixed
			// chat page opens in a web view instead.
			if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
				new JudgeUrlLogic(YouHuiMoneyActivity.this).jumpUrl(
						MainApplication.getIns().onlineCustomerUrl, "在线客服", " ", true);
			} else {
				WebViewUtil.jumpWap(this, "在线客服", "http://mobile.carrier.example/chat.html", true, " ");
			}
			break;
		}
	}

	private void sendKeFu() {
		// Builds a request for the addUBehavior method that names this page; the reply is handled
		// by mOnlinePageHandler.
		String actionParam = HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addUBehavior\",\"name\":\"@1\",\"url\":\"@2\",\"type\":\"1\",\"stopTime\":\"55\",\"viewTime\":\"55\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]", "优惠金额", "");
		HttpRequestClient.postMyServer(this, actionParam, new OnlinePagerInfoResolver(
				mOnlinePageHandler));
	}

	Handler mOnlinePageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Failure, success, network error and timeout all open the same customer-service page,
			// so the page opens whatever the request's outcome.
			switch (msg.what) {
			case OnlinePagerInfoResolver.RESP_FAILURE:
			case OnlinePagerInfoResolver.RESP_SUCCESS:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
					new JudgeUrlLogic(YouHuiMoneyActivity.this).jumpUrl(
							MainApplication.getIns().onlineCustomerUrl, "在线客服", " ", true);
				} else {
					WebViewUtil.jumpWap(YouHuiMoneyActivity.this, "在线客服",
							"http://mobile.carrier.example/chat.html", true, " ");
				}

				break;

			default:
				break;
			}
		};
	};
}
