/*
 * Shows an activity calendar above a list of calendar entries. queryCalendarView posts the
 * calendar request, and respHandler turns each outcome into a loading state. On success loadView
 * stores the entries in calendarList, initializes the calendar and builds the list adapter.
 * CalendarView then calls back: setBeanType tags a date with the type and URL of a matching entry
 * and sets hasActDate, switchMouth clears that flag, and afterSwitchMouth shows the list only if
 * some date matched. Dates are compared as yyyyMMdd integers built by convetDateToInt.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.CalenderCommonBean;
import com.valvalio.ech.woxin.model.preferential.ActivityCalendarBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherListView;
import com.valvalio.ech.woxin.ui.adapter.ActPredictionListAdapter;
import com.valvalio.ech.woxin.ui.parse.CalendarInfoResolverNew;
import com.valvalio.ech.woxin.ui.widget.CalendarView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActPredictionActivity extends BaseActivity implements TitleWidget.TitleButtonEvents,CalendarView.DateActDetailListener,View.OnClickListener{
	
	private List<ActivityCalendarBean> calendarList;
	private TitleWidget titleWidget;
	private VoucherListView listView;
	private CalendarView mCalendarView;
	private ScrollView mScrollView;
	private ActPredictionListAdapter listAdapter;
	private LinearLayout desc_lay;
	private LinearLayout iv_lay;
	private ImageView img_tip;
	/**
	 * Grows by 180 on each expand or collapse, so the arrow flips each time: 0, 180, 360 and so
	 * on.
	 */
	private int mAngle;
	
	/**
	 * Set by setBeanType, cleared by switchMouth and read by afterSwitchMouth, so it covers the
	 * dates tagged during one month change.
	 */
	private boolean hasActDate = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_prediction_layout);
		initView();
		Map<String, String> wtBaseContent = new HashMap<String, String>();
		Util.wTEvent(wtBaseContent, "活动预告", "huodongyugao");
	}
	
	private void initView(){
		titleWidget = (TitleWidget) findViewById(R.id.top);
		titleWidget.setTitleButtonEvents(this);
		
		listView = (VoucherListView) findViewById(R.id.activity_list);
		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.calendar_info_loading);
		mCalendarView = (CalendarView) findViewById(R.id.bhd_calendarview);
		mScrollView = (ScrollView) findViewById(R.id.scroll);
		mCalendarView.setActDetail(this);
		
		desc_lay = (LinearLayout) findViewById(R.id.desc_lay);
		iv_lay = (LinearLayout) findViewById(R.id.iv_lay);
		img_tip = (ImageView) findViewById(R.id.img_tip);
		iv_lay.setOnClickListener(this);
		
		queryCalendarView();
	}
	
	
	private void queryCalendarView(){
		// Loading is shown before the network check, so the offline path also has a state to
		// leave.
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		if (HttpUtils.isNetOK()) {
			String jsonParam = "jsonParam=[{\"dynamicURI\":\"/pactive\",\"dynamicParameter\":{\"method\":\"activityCalendarU\"},\"dynamicDataNodeName\":\"pactive_node\"}]";
			HttpRequestClient.postMyServer(this,jsonParam,900000L,true, new CalendarInfoResolverNew(respHandler));
		} else {
			// When offline, no request is sent; the error state is posted on respHandler and shows
			// one second later.
			respHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				}
			}, 1000L);
		}
	}
	
	
	/**
	 * Handles every outcome of the request. CALENDAR_ACT_ERROR expects a String payload and toasts
	 * it only when it is non-empty, while timeouts and network errors only show the error state.
	 */
	private Handler respHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CalendarInfoResolverNew.CALENDAR_ACT_OK:
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
					loadView(msg.obj);
					break;
				case CalendarInfoResolverNew.CALENDAR_ACT_ERROR:
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
					if(!TextUtils.isEmpty((String)msg.obj)) {
						Toast.makeText(ActPredictionActivity.this, (String) msg.obj,Toast.LENGTH_SHORT).show();
					}
					break;
				case HttpJsonResolver.NET_TIME_OUT:
				case HttpJsonResolver.NET_ERR:
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
					break;
			}
		}
	};
	
	/**
	 * 渲染 listview
	 * @param obj
	 */
	private void loadView(Object obj){
		calendarList = (List<ActivityCalendarBean>) obj;
		// The calendar is initialized before the empty check, so it still draws when no entries
		// came back; the adapter is only built for a non-empty list.
		mCalendarView.initData();
		
		if (calendarList == null || calendarList.isEmpty()) {
			return;
		}
		listAdapter = new ActPredictionListAdapter(calendarList, this);
		listView.setAdapter(listAdapter);
	}
	
	

	@Override
	public void doTitleBtnEvent(View view) {
		finish();
	}

	/**
	 * Narrows the list to the tapped date. When no adapter exists yet because loading returned no
	 * entries, one is built here with the same calendarList.
	 */
	@Override
	public void onDateClick(CalenderCommonBean calenderBean) {
		if (listAdapter != null) {
			listAdapter.setSelectDate(convetDateToInt(calenderBean.getYear(),calenderBean.getMonth(),calenderBean.getDay()));
			listAdapter.setLs(calendarList);
			listAdapter.notifyDataSetChanged();
		}else {
			listAdapter = new ActPredictionListAdapter(calendarList, this);
			listAdapter.setSelectDate(convetDateToInt(calenderBean.getYear(),calenderBean.getMonth(),calenderBean.getDay()));
			listView.setAdapter(listAdapter);
		}
		
		// Posted so that the scroll runs after the list has been laid out.
		mScrollView.post(new Runnable() {
			@Override
			public void run() {
				mScrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
		
		// Tapping a date collapses an open description and flips the arrow, as the toggle in
		// onClick does.
		if (desc_lay.getVisibility() == View.VISIBLE) {
			desc_lay.setVisibility(View.GONE);
			mAngle = mAngle+180;
			img_tip.setRotation(mAngle);
		}
		
		
	}

	@Override
	public void setBeanType(CalenderCommonBean calenderBean) {
		// Tags the calendar cell only when an entry starts on that date; otherwise the cell and
		// hasActDate stay unchanged.
		ActivityCalendarBean mCalendarBean = getCalendarBean(convetDateToInt(calenderBean.getYear(),calenderBean.getMonth(),calenderBean.getDay()));
		if (mCalendarBean != null) {
			calenderBean.setType(mCalendarBean.getF_type());
			calenderBean.setUrl(mCalendarBean.getF_url());
			hasActDate = true;
		}
		
	}
	
	/**
	 * Linear scan returning the first exact match on start time, or null when none match. The
	 * first eight characters (yyyyMMdd) of every F_start_time must parse as an int, otherwise
	 * Integer.parseInt throws.
	 */
	private ActivityCalendarBean getCalendarBean(int date){
		for (int i = 0; i < calendarList.size() ; i ++) {
			String startTime = calendarList.get(i).getF_start_time();
			int activityDate = Integer.parseInt(startTime.substring(0, Math.min(8, startTime.length())));
			if (date == activityDate) {
				return calendarList.get(i);
			}
		}
		return null;
	}
	
	
	/**
	 * Returns 0 when any part is empty. Single-digit parts are padded, so month "3" and day "7"
	 * become "03" and "07" after the year; non-digit text makes parseInt throw.
	 */
	private int convetDateToInt(String year,String month,String day){
		if (TextUtils.isEmpty(day) || TextUtils.isEmpty(month) || TextUtils.isEmpty(year)) {
			return 0;
		}
		if (month.length() == 1) {
			month = "0"+month;
		}
		if (day.length() == 1) {
			day = "0"+day;
		}
		// The month variable is reused to hold the joined string.
		month = year+month+day;
		return Integer.parseInt(month);
	}


	/**
	 * Toggles the description. Only expanding scrolls to the bottom, and the scroll is posted so
	 * it runs after the revealed text is laid out.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_lay:
				if (desc_lay.getVisibility() == View.VISIBLE) {
					desc_lay.setVisibility(View.GONE);
					mAngle = mAngle+180;
					img_tip.setRotation(mAngle);
				}else {
					desc_lay.setVisibility(View.VISIBLE);
					mAngle = mAngle+180;
					img_tip.setRotation(mAngle);
					mScrollView.post(new Runnable() {
						@Override
						public void run() {
							mScrollView.fullScroll(View.FOCUS_DOWN);
						}
					});
				}
				break;
		}
	}

	@Override
	public void switchMouth() {
		// Clears the flag before the new month's dates are tagged.
		hasActDate = false;
	}

	@Override
	public void afterSwitchMouth() {
		// The list shows only if some date of the new month matched an entry.
		if (hasActDate) {
			listView.setVisibility(View.VISIBLE);
		}else {
			listView.setVisibility(View.GONE);
		}
	}

}
