/*
 * Shows the user's received or sent short messages for one month in a list, with a dropdown to
 * switch between the two kinds and a bottom wheel popup to pick the month. Construction inflates
 * the layout, builds both popups, sets the query month to the current one and starts a
 * received-message request. Requests go out through HttpRequestClient with a resolver that reports
 * back to mHandler. mHandler then updates the loading state, the no-message view and the adapter
 * for the active type. Only received messages are paged: the list's load-more listener fetches
 * later pages and appends them.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.ShortMessageBean;
import com.valvalio.ech.woxin.ui.activity.ShortMessageActivity;
import com.valvalio.ech.woxin.ui.adapter.AdapterShortMessage;
import com.valvalio.ech.woxin.ui.parse.ReceiveShortMsgLoadMoreResolver;
import com.valvalio.ech.woxin.ui.parse.ReceiveShortMsgResolver;
import com.valvalio.ech.woxin.ui.parse.SendShortMsgResolver;
import com.valvalio.ech.woxin.ui.widget.wheel.NumericWheelAdapter;
import com.valvalio.ech.woxin.ui.widget.wheel.OnWheelScrollListener;
import com.valvalio.ech.woxin.ui.widget.wheel.WheelView;
import com.valvalio.ech.woxin.ui.widget.xlistview.XListView;
import com.valvalio.ech.woxin.utils.PopupWindowUtils;
import com.valvalio.ech.woxin.utils.Util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description :消息短信页面
 */
public class MsgShortLayout extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** 接收短信类型 **/
	private static final int RECEIVE_SHORT = 20;
	/** 发送短信类型 **/
	private static final int SEND_SHORT = 21;
	/** 弹出窗口控件 **/
	private PopupWindow mSelectMonthPw;

	/** 上下文 **/
	private Context mContext;

	/** 查询短信的类型 **/
	private TextView mShortMsgTypeTxt;

	/**popuwindow的view*/
	private View menuView;
	
	/**
	 * Type dropdown, rebuilt on each tap of the type label; it is non-null by the time a menu item
	 * is clicked, because those items live in menuView and menuView is shown only through this
	 * popup.
	 */
	private PopupWindow popMenu;
	
	/**接受短信是否正在加载更多*/
	private boolean isRefreshing;

	/** 查询的短信类型;接收短信=RECEIVE_SHORT ；发送短信=SEND_SHORT **/
	private int mQueryType;

	/** 接收短信适配器 **/
	private AdapterShortMessage mReceiveAdapter;

	/** 发送短信适配器 **/
	private AdapterShortMessage mSendAdapter;

	/** 查询月份条件 选择布局 **/
	private RelativeLayout mSelectMonthRl;

	/** 查询月份条件显示文本 **/
	private TextView mQueryMonthTxt;

	/**
	 * Shown when the latest result for the active type is null, not a list, or empty; hidden when
	 * data is set.
	 */
	private LinearLayout mNoMessage;

	/**
	 * Switched to LOADING before each first-page or sent request, and to FINISH or ERROR by the
	 * handler.
	 */
	private UiLoadingLayout mLoadingLayout;

	/**
	 * One list serves both types; the active adapter is attached again on every result, so
	 * switching types swaps the contents.
	 */
	private XListView mMessageListView;

	/**
	 * Month currently queried, as a four-digit year plus a two-digit month (six characters); the
	 * confirm branch slices it at 4 and 6 to build the label.
	 */
	private String monthCheckStr = "";

	/**
	 * Month chosen on the wheels but not yet confirmed; only the confirm button copies it into
	 * monthCheckStr.
	 */
	private String mPendingMonthStr = "";

	/**
	 * Page of received messages last requested; each first-page request resets it to 1 and
	 * load-more increases it.
	 */
	private int mPage = 1;

	private View mSelectMonthPwView;

	private WheelView mYearWv;

	private WheelView mMonthWv;

	/**
	 * Scratch reference for the arrow icon, set back to null after each use.
	 */
	private Drawable drawable;

	/**
	 * True from a wheel's scroll start until its scroll end, despite the name; confirm is ignored
	 * while it is true, so a half-finished selection is not queried.
	 */
	private boolean isSelectScroFinish;

	@TargetApi(21)
	public MsgShortLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mContext = context;
		// Each constructor stores the context and runs the same setup, so the view inflates and
		// fires its first request as soon as it is created.
		initItem();
	}

	@TargetApi(11)
	public MsgShortLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initItem();
	}

	public MsgShortLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initItem();
	}

	public MsgShortLayout(Context context) {
		super(context);
		mContext = context;
		initItem();
	}

	private void initItem() {
		LayoutInflater.from(mContext).inflate(R.layout.msg_short_layout, this,
				true);
		// 查看短信类型
		mShortMsgTypeTxt = (TextView) findViewById(R.id.tv_sort_by);
		// 查询的月份
		mQueryMonthTxt = (TextView) findViewById(R.id.id_service_bill_fee_time);
		// 查询月份布局
		mSelectMonthRl = (RelativeLayout) findViewById(R.id.select_month_rl);
		// 无短信
		mNoMessage = (LinearLayout) findViewById(R.id.comm_fail_layout);
		// 加载状态布局
		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.message_loading_layout);

		// 短信列表
		mMessageListView = (XListView) findViewById(R.id.m_list);
		// Paging is on for the default received view, and pull-to-refresh is off, which leaves
		// onRefresh empty.
		mMessageListView.setPullLoadEnable(true);
		mMessageListView.setPullRefreshEnable(false);
		mMessageListView.setXListViewListener(xListListener);
		mMessageListView.setOnItemClickListener(this);
		
		// Inflated without a parent because it becomes the content of the dropdown popup created
		// when the label is tapped.
		menuView = LayoutInflater.from(mContext).inflate(R.layout.menu_short_msg, null);

		mShortMsgTypeTxt.setOnClickListener(this);
		mSelectMonthRl.setOnClickListener(this);
		menuView.findViewById(R.id.tv_sort_by_receive).setOnClickListener(this);
		menuView.findViewById(R.id.tv_sort_by_send).setOnClickListener(this);
		
		// Must run before showSelectMonthPopWin, since it creates mSelectMonthPw and both wheels.
		initPopupWindow();
		
		// 初始化日期显示
		Calendar calendar = Calendar.getInstance();
		String year = String.valueOf(calendar.get(Calendar.YEAR));
		String month = "";
		// Calendar.MONTH is zero-based, so one is added; single-digit months get a leading zero,
		// e.g. index 2 gives 3 and then "03", which keeps monthCheckStr at six characters.
		if ((calendar.get(Calendar.MONTH) + 1) < 10) {
			month = "0" + (calendar.get(Calendar.MONTH) + 1);
		} else {
			month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		}

		mQueryMonthTxt.setText("查询月份：" + year + "年" + month + "月");

		monthCheckStr = year + month;

		// Received messages are the default type, matching the request below.
		mQueryType = RECEIVE_SHORT;
		// 接收短信请求，是否刷新参数true
		receiveShortMsgIsRefresh(true, monthCheckStr, String.valueOf(mPage));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_month_rl:
			showSelectMonthPopWin();
			break;
		case R.id.select_pop_cancel:
			mSelectMonthPw.dismiss();
			break;
		case R.id.select_pop_complet:// 弹出popuwindow选择月份执行
			//滚轮滚动中或未登录时不处理
			if (isSelectScroFinish || !MainApplication.getIns().isLogin()) {
				break;
			}
			// mPendingMonthStr is empty only until the popup has been shown once, because showing
			// it fills the value from the wheels.
			if (!TextUtils.isEmpty(mPendingMonthStr)) {
				monthCheckStr = mPendingMonthStr;
				if(mQueryType == RECEIVE_SHORT){
					// For received messages this goes through the first-page request, which resets
					// mPage to 1 and sends page 1 whatever page string is passed.
					receiveShortMsgIsRefresh(false, monthCheckStr, "" + mPage);
				}else if(mQueryType == SEND_SHORT){
					sendShortMsgIsRefresh(true, monthCheckStr);
				}
				mSelectMonthPw.dismiss();
				// The label is rebuilt from the confirmed six-character month: characters 0–3 are
				// the year and 4–5 the month.
				mQueryMonthTxt.setText("查询月份：" + monthCheckStr.substring(0, 4) + "年"
						+ monthCheckStr.substring(4, 6) + "月");
			}

			break;
		case R.id.tv_sort_by: 
			// A fresh popup anchored under the label and as wide as it; the up arrow is set only
			// when the returned popup reports that it is showing.
			popMenu = PopupWindowUtils.getPopupWindowAsDropDown(menuView,
					mShortMsgTypeTxt.getWidth(), LayoutParams.WRAP_CONTENT, mShortMsgTypeTxt, 0, 0);
			if (popMenu.isShowing()) {
				drawable = getResources().getDrawable(R.drawable.arrow_up);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				mShortMsgTypeTxt.setCompoundDrawables(null, null, drawable, null);
				drawable = null;
			}
			break;
		case R.id.tv_sort_by_receive:
			onSortOrderChanged(mShortMsgTypeTxt, "接收短信");
			// The label and arrow are reset before this check, so picking the active type again
			// still closes the menu without sending a new request.
			if(mQueryType == RECEIVE_SHORT){
				return;
			}
			mQueryType = RECEIVE_SHORT;
			// Switching back queries the first page of the current month again; paging is
			// re-enabled because only received messages support it.
			receiveShortMsgIsRefresh(false, monthCheckStr, "" + mPage);
			mMessageListView.setPullLoadEnable(true);
			break;
		case R.id.tv_sort_by_send:
			onSortOrderChanged(mShortMsgTypeTxt, "发送短信");
			if(mQueryType == SEND_SHORT){
				return;
			}
			mQueryType = SEND_SHORT;
			sendShortMsgIsRefresh(true, monthCheckStr);
			// Sent messages come in one request with no page parameter, so load-more is turned
			// off.
			mMessageListView.setPullLoadEnable(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the chosen type, closes the dropdown and restores the down arrow; setBounds is needed
	 * because setCompoundDrawables draws nothing for a drawable without bounds.
	 */
	private void onSortOrderChanged(TextView shortMsgTypeTxt, String orderName) {
		shortMsgTypeTxt.setText(orderName);
		popMenu.dismiss();
		drawable = getResources().getDrawable(R.drawable.arrow_down);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		shortMsgTypeTxt.setCompoundDrawables(null, null,  drawable, null);
		drawable = null;
	}

	/** 选择月份 控件显示 **/
	private void showSelectMonthPopWin() {
		// Builds the pending month from the wheels' current positions; it replaces the queried
		// month only when confirmed.
		mSelectMonthPw.showAtLocation(MsgShortLayout.this, Gravity.BOTTOM, 0, 0);
		// 初始化选中月份
		if (mYearWv != null && mMonthWv != null) {
			String selectYear = mYearWv.getAdapter().getItem(
					mYearWv.getCurrentItem());
			String selectMonth = null;

			// Wheel items may be one or two digits; one-digit months are zero-padded so the
			// pending value stays six characters, e.g. item "7" becomes "07".
			if (mMonthWv.getAdapter().getItem(mMonthWv.getCurrentItem()) != null
					&& mMonthWv.getAdapter()
							.getItem(mMonthWv.getCurrentItem()).length() == 1) {
				selectMonth = "0"
						+ mMonthWv.getAdapter().getItem(
								mMonthWv.getCurrentItem());
			} else if (mMonthWv.getAdapter().getItem(mMonthWv.getCurrentItem()) != null
					&& mMonthWv.getAdapter()
							.getItem(mMonthWv.getCurrentItem()).length() == 2) {
				selectMonth = mMonthWv.getAdapter().getItem(
						mMonthWv.getCurrentItem());
			}
			mPendingMonthStr = selectYear + selectMonth;
		}
	}

	/** 初始化popuwindow */
	@SuppressLint("InflateParams")
	private void initPopupWindow() {
		mSelectMonthPwView = LayoutInflater.from(mContext).inflate(
				R.layout.popuwindow_select_month_wheel, null);
		// Not focusable and not closed by outside touches; it closes through its own buttons or
		// through this layout's onTouchEvent.
		mSelectMonthPw = new PopupWindow(mSelectMonthPwView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		mSelectMonthPw.setOutsideTouchable(false);
		mSelectMonthPw.setTouchable(true);
		((TextView) mSelectMonthPwView.findViewById(R.id.select_pop_complet))
				.setOnClickListener(this);
		((TextView) mSelectMonthPwView.findViewById(R.id.select_pop_cancel))
				.setOnClickListener(this);

		mYearWv = (WheelView) mSelectMonthPwView.findViewById(R.id.year_wv);
		mMonthWv = (WheelView) mSelectMonthPwView.findViewById(R.id.month_wv);

		// 初始化日期显示
		Calendar calendar = Calendar.getInstance();

		// 初始化选择年
		mYearWv.setAdapter(new NumericWheelAdapter(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.YEAR)));
		// The text size comes from the screen width via adjustFontSize; the cast requires the
		// context to be an Activity, otherwise it throws ClassCastException.
		mYearWv.TEXT_SIZE = adjustFontSize(((Activity) mContext).getWindow()
				.getWindowManager());
		mYearWv.setCyclic(false);
		mYearWv.setLabel("年");
		// Both bounds of the year wheel are the current year, so index 0 is this year.
		mYearWv.setCurrentItem(0);

		// 初始化选择月份
		mMonthWv.setAdapter(new NumericWheelAdapter(1,
				calendar.get(Calendar.MONTH) + 1));
		mMonthWv.TEXT_SIZE = adjustFontSize(((Activity) mContext).getWindow()
				.getWindowManager());
		mMonthWv.setCyclic(false);
		mMonthWv.setLabel("月");
		// The month wheel is given bounds from 1 to the current month, and its last index selects
		// the current month, matching the initial monthCheckStr.
		mMonthWv.setCurrentItem(mMonthWv.getAdapter().getItemsCount() - 1);

		// 选择年月监听
		mYearWv.addScrollingListener(onSelectMonthWheelScrollListener);
		mMonthWv.addScrollingListener(onSelectMonthWheelScrollListener);
	}

	/**
	 * Shared by both wheels: scroll start marks a scroll in progress, and scroll end rebuilds
	 * mPendingMonthStr from both wheels and clears the flag.
	 */
	OnWheelScrollListener onSelectMonthWheelScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
			isSelectScroFinish = true;
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			String tempMonth = null;
			String selectYear = mYearWv.getAdapter().getItem(
					mYearWv.getCurrentItem());

			if (mMonthWv.getAdapter().getItem(mMonthWv.getCurrentItem()) != null
					&& mMonthWv.getAdapter()
							.getItem(mMonthWv.getCurrentItem()).length() == 1) {
				tempMonth = "0"
						+ mMonthWv.getAdapter().getItem(
								mMonthWv.getCurrentItem());
			} else if (mMonthWv.getAdapter().getItem(
					mMonthWv.getCurrentItem()) != null
					&& mMonthWv.getAdapter()
							.getItem(mMonthWv.getCurrentItem()).length() == 2) {
				tempMonth = mMonthWv.getAdapter().getItem(
						mMonthWv.getCurrentItem());
			}
			mPendingMonthStr = selectYear + tempMonth;
			isSelectScroFinish = false;
		}
	};

	/**
	 * Calculates absolute font size for given display. Absolute font size does
	 * not change with `sp` changes and thus should be used with care
	 * 
	 * @param wm
	 *            Window manager. Required for obtaining display metrics of the
	 *            device
	 * @return Absolute font size
	 */
	public static int adjustFontSize(WindowManager wm) {
		// Returns the size for the first band the width fits, e.g. 480 gives 34 and 720 falls in
		// the up-to-800 band, giving 40; anything wider also gets 40.
		int screenWidth = wm.getDefaultDisplay().getWidth();
		if (screenWidth <= 240) {
			return 20;
		} else if (screenWidth <= 320) {
			return 24;
		} else if (screenWidth <= 480) {
			return 34;
		} else if (screenWidth <= 540) {
			return 36;
		} else if (screenWidth <= 800) {
			return 40;
		} else {
			return 40;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches this layout closes an open month popup before normal handling.
		if (null != mSelectMonthPw && mSelectMonthPw.isShowing()) {
			mSelectMonthPw.dismiss();
		}
		return super.onTouchEvent(event);
	}

	/** 接收短信请求，是否刷新参数true **/
	private void receiveShortMsgIsRefresh(boolean isShow, String monthCheckStr,
			String page) {
		// Every call here is a first-page load: mPage goes back to 1, and that value is sent
		// instead of the page argument.
		mPage = 1;
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/messageCenter\",\"dynamicParameter\":{\"method\":\"queryMessage\",\"type\":\"0\",\"month\":\"@1\",\"page\":\"@2\"},\"dynamicDataNodeName\":\"sms_node\"}]";

		// The month and page are passed in that order alongside a template holding @1 and @2
		// markers.
		jsonParam = HttpUtils.replace(jsonParam, monthCheckStr, String.valueOf(mPage));

		// ReceiveShortMsgResolver reports back through mHandler, which leads to setReceiveMsgData
		// or to the error branch.
		HttpRequestClient.postMyServer(mContext, jsonParam,
				900000L, isShow,
				new ReceiveShortMsgResolver(mHandler));
	}
	
	/** 加载更多接收短信请求 **/
	private void receiveMoreShortMsgIsRefresh(boolean isShow, String monthCheckStr,
			String page) {
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/messageCenter\",\"dynamicParameter\":{\"method\":\"queryMessage\",\"type\":\"0\",\"month\":\"@1\",\"page\":\"@2\"},\"dynamicDataNodeName\":\"sms_node\"}]";

		// Unlike the first-page call, the page argument is sent as given, and the loading layout
		// is left alone so the current list stays visible.
		jsonParam = HttpUtils.replace(jsonParam, monthCheckStr, page);

		HttpRequestClient.postMyServer(mContext, jsonParam,
				900000L, isShow,
				new ReceiveShortMsgLoadMoreResolver(mHandler));
	}

	/** 发送短信请求，是否刷新参数true **/
	private void sendShortMsgIsRefresh(boolean isShow, String monthCheckStr) {
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		// The template uses type "1" and has no page marker, so only the month fills it.
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/messageCenter\",\"dynamicParameter\":{\"method\":\"queryMessage\",\"type\":\"1\",\"month\":\"@1\"},\"dynamicDataNodeName\":\"sms_node\"}]";

		jsonParam = HttpUtils.replace(jsonParam, monthCheckStr);
		HttpRequestClient.postMyServer(mContext, jsonParam,
				900000L, isShow,
				new SendShortMsgResolver(mHandler));
	}

	/** 生成接收短信后数据展示 **/
	@SuppressWarnings("unchecked")
	private void setReceiveMsgData(Object object) {

		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
		// The adapter is created once and kept across type switches; attaching it again each time
		// brings it back after the sent list was shown.
		if (mReceiveAdapter == null) {
			mReceiveAdapter = new AdapterShortMessage(mContext);
			mMessageListView.setAdapter(mReceiveAdapter);
		} else {
			mMessageListView.setAdapter(mReceiveAdapter);
		}
		// Null, non-list and empty results all show the no-message view; only a non-empty list is
		// handed to the adapter.
		if (object != null && object instanceof List<?>) {
			List<ShortMessageBean> msg = (List<ShortMessageBean>) object;
			if (!msg.isEmpty()) {
				mReceiveAdapter.setDataSource(msg);
				mNoMessage.setVisibility(View.GONE);
			} else {
				mNoMessage.setVisibility(View.VISIBLE);
			}
		} else {
			mNoMessage.setVisibility(View.VISIBLE);
		}
	}
	
	/** 追加加载更多的接收短信数据 **/
	@SuppressWarnings("unchecked")
	private void addReceiveMsgData(Object object) {

		// Appends only when a received adapter exists and the page is non-empty; otherwise the
		// user is told there is no more data.
		if (object != null && object instanceof List<?>) {
			List<ShortMessageBean> msg = (List<ShortMessageBean>) object;
			if (!msg.isEmpty() && mReceiveAdapter != null) {
				mReceiveAdapter.addDataSource(msg);
			} else {
				Toast.makeText(mContext, "没更多数据了", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(mContext, "没更多数据了", Toast.LENGTH_SHORT).show();
		}
	}

	/** 生成发送短信后数据展示 **/
	@SuppressWarnings("unchecked")
	private void setSendMsgData(Object object) {
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
		if (mSendAdapter == null) {
			mSendAdapter = new AdapterShortMessage(mContext);
			mMessageListView.setAdapter(mSendAdapter);
		} else {
			mMessageListView.setAdapter(mSendAdapter);
		}
		if (object != null && object instanceof List) {
			List<ShortMessageBean> msg = (List<ShortMessageBean>) object;
			if (!msg.isEmpty()) {
				mSendAdapter.setDataSource(msg);
				mNoMessage.setVisibility(View.GONE);
			} else {
				mNoMessage.setVisibility(View.VISIBLE);
			}
		} else {
			mNoMessage.setVisibility(View.VISIBLE);
		}
	}

	/** 子线程调用mHandler 作用刷新 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			Object object = msg.obj;
			// The resolver's code in msg.what selects the branch; the Handler is built with the
			// no-argument constructor, so it runs on the thread that created this view.
			switch (msg.what) {
			// 请求接口错误回调，统一处理
			case 21:
			case SendShortMsgResolver.QUERY_SEND_FAIL:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				// All request failures share this branch: it stops the load-more footer, shows the
				// message in obj when it is a String and a fixed busy text otherwise, and reports
				// a failure event with WT.si_x set to -99.
				mMessageListView.stopLoadMore();
				if (msg.obj != null && msg.obj instanceof String) {
					mLoadingLayout.setErrorText((String) msg.obj);
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				} else {
					mLoadingLayout.setErrorText("系统繁忙请稍候再试。");
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				}
				// 查询失败统计
				Map<String, String> errorMap = new HashMap<String, String>();
				errorMap.put("WT.si_x", "-99");
				errorMap.put("WT.event", "已开业务-资费业务查询");
				Util.wTEvent(errorMap, "已开业务", "yktywcx");
				break;
			// 接收短信成功回调
			case ReceiveShortMsgResolver.QUERY_RECEIVE_SUC:
				// 处理接收短信参数
				Map<String, String> receiveWTMap = new HashMap<String, String>();
				receiveWTMap.put("WT.si_x", "99");
				receiveWTMap.put("WT.event", "已开业务-资费业务查询");
				// A successful received query reports the same event with WT.si_x set to 99 before
				// the data is shown.
				Util.wTEvent(receiveWTMap, "已开业务", "yktywcx");
				setReceiveMsgData(object);
				break;
			// 发送短信成功回调
			case SendShortMsgResolver.QUERY_SEND_SUC:
				setSendMsgData(object);
				break;
			// 加载更多成功回调
			case ReceiveShortMsgLoadMoreResolver.MORE_RECEIVE_SUC:
				// Clearing the flag lets onLoadMore send the next page.
				isRefreshing = false;
				mMessageListView.stopLoadMore();
				addReceiveMsgData(object);
				break;
			// 加载更多失败回调
			case ReceiveShortMsgLoadMoreResolver.MORE_RECEIVE_FAIL:
				isRefreshing = false;
				mMessageListView.stopLoadMore();
				break;
			default:
				break;
			}
		};
	};

	/** xlistView加载监听 */
	XListView.IXListViewListener xListListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
			// Prevents overlapping page requests while one is in flight; the load-more success or
			// failure branch clears the flag.
			if(isRefreshing){
				return;
			}
			isRefreshing = true;
			if(HttpUtils.isNetOK()){
				// The page increases before the request, e.g. from 1 to 2, so each load asks for
				// the following page.
				mPage++;
				receiveMoreShortMsgIsRefresh(false, monthCheckStr, "" + mPage);
			}else{
				// No request is made, so the flag is released here and a toast is posted through
				// the handler.
				isRefreshing = false;
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(mContext, "请检查网络状态",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the tapped item's content and time to ShortMessageActivity; the cast expects the
		// adapter to return ShortMessageBean items.
		ShortMessageBean shortMsg = (ShortMessageBean) parent.getAdapter().getItem(position);
		Intent intent = new Intent(mContext, ShortMessageActivity.class);
		intent.putExtra("content", shortMsg.getContent());
		intent.putExtra("time", shortMsg.getTime());
		mContext.startActivity(intent);
	}

}
