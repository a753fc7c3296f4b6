/*
 * Shows a ranking of apps by data used over a date range, read through FlowCountManager. On start
 * it asks for the days recorded in the current month and uses the first and last of them as the
 * range. The search button instead uses two dates set by DateChangeListener from the two
 * FlowDatePickerDialog instances. Both paths call showFlowDate to build the coloured caption, then
 * showAppFlowList to fetch the list, sort it by total flow (largest first) and fill icons on a
 * background thread. When that thread finishes, handler gives the list to AppInfoAdapter and hides
 * the loading layout.
 */
package com.valvalio.ech.woxin.ui.activity.flow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.services.FlowCountManager;
import com.valvalio.ech.woxin.model.AppFlowInfo;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.AppInfoAdapter;
import com.valvalio.ech.woxin.ui.widget.FlowDatePickerDialog;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.MyLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 
 * 流量应用排行主界面
 * 
 */
public class AppFlowSeqActivity extends BaseActivity implements View.OnClickListener,TitleWidget.TitleButtonEvents{
	
	private final static String TAG = AppFlowSeqActivity.class.getSimpleName(); // 日志标签
	
	/**
	 * Dialog ids passed to showDialog and onCreateDialog, and also given to DateChangeListener so
	 * it knows whether to set the start or the end search date.
	 */
	private final static int START_DATE_PICKER_ID = 1; // 时间控件ID
	private final static int END_DATE_PICKER_ID = 2; // 时间控件ID
	
	/**
	 * Message.what value that the icon thread sends and that handler checks before it shows the
	 * list.
	 */
	private final static int SECCESS = 100041;
	
	private TitleWidget titleWidget; // 标题控件
	private TextView mStartTimeTv; // 开始时间控件
	private Button mStartTimeChooseBtn; // 开始时间选择控件
	private TextView mEndTimeTv; // 结束时间控件
	private Button mEndTimeChooseBtn; // 结束时间选择控件
	private Button mSearchBtn; // 搜索按钮
	
	private TextView dateTv;
	private ListView appFlowLv;
	private RelativeLayout loadingLayout; // loading
	
	private List<AppFlowInfo> showData;
	private AppInfoAdapter appInfoAdapter;
	
	/**
	 * Set only by DateChangeListener.onDateSet; a search is ignored while either date is still
	 * null.
	 */
	private Date mStartSearchDate; // 搜索开始时间范围
	private Date mEndSearchDate; // 搜索结束时间范围
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.cur_month_flow_rank);
		 // initView must run first, because initData uses the appFlowLv it looks up.
		 initView();
		 initData();
	}
	/**
	 * Sets the title text and the refresh button image, and sends both title buttons to
	 * doTitleBtnEvent.
	 */
	protected void initTitleWidget(){
		TitleWidget titleWidget = (TitleWidget)findViewById(R.id.app_flow_seq_tw);
		titleWidget.setTitle("流量应用排行");
		titleWidget.setRefreshBtnDrawable(R.drawable.top_thr_selector);
		titleWidget.setTitleButtonEvents(this);
	}
	private void initView(){
		mStartTimeTv = (TextView)findViewById(R.id.start_time);
		mStartTimeChooseBtn = (Button)findViewById(R.id.start_time_choose);
		mEndTimeTv = (TextView)findViewById(R.id.end_time);
		mEndTimeChooseBtn = (Button)findViewById(R.id.end_time_choose);
		mSearchBtn = (Button)findViewById(R.id.search);
		mStartTimeChooseBtn.setOnClickListener(this);
		mEndTimeChooseBtn.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);
		
		dateTv = (TextView)findViewById(R.id.instruction);
		appFlowLv = (ListView)findViewById(R.id.app_flow_lv);
		loadingLayout = (RelativeLayout)findViewById(R.id.loading_layout);
		
		titleWidget = (TitleWidget) findViewById(R.id.app_flow_seq_tw);
		
		initTitleWidget();
		titleWidget.setTitleButtonEvents(this);
	}
	private void initData(){
		appInfoAdapter = new AppInfoAdapter(this);
		appFlowLv.setAdapter(appInfoAdapter);
		showCurMonthFlowList();
	}
	private void showCurMonthFlowList() {
		Calendar calendar = Calendar.getInstance();
		int curYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, hence the +1; month 3 is padded to "03", so the key is
		// always the year followed by two month digits (yyyyMM).
		int curMonth = calendar.get(Calendar.MONTH) + 1;
		
		String curYearMonth = "";
		if (curMonth < 10)
			curYearMonth = String.valueOf(curYear) + "0" + String.valueOf(curMonth);
		else
			curYearMonth = String.valueOf(curYear) + String.valueOf(curMonth);
		
		// The result is used as an ordered list: its first element is taken as the range start and
		// its last as the range end.
		List<String> dateList = FlowCountManager.getInstance(this)
				                   .queryDate(curYearMonth);
		
		// Called before the null check; showFlowDate itself ignores a null or empty list, so the
		// caption is simply left unchanged.
		showFlowDate(dateList);
		
		// With no recorded day this month, no flow query runs and the list keeps whatever it
		// showed before.
		if (dateList != null && !dateList.isEmpty()) {
			int size = dateList.size();
			String dateStart = dateList.get(0);
			String dateEnd = dateList.get(size - 1);
			showAppFlowList(dateStart, dateEnd);
		}
	}
	@SuppressLint("SimpleDateFormat")
	private void dealQueryFlowEvent(Date startSearchDate, Date endSearchDate) {
		// Both bounds become yyyyMMdd strings, the same form that showFlowDate parses from the
		// stored day list.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		
		long stime = startSearchDate.getTime();
		String dateStart = sdf.format(stime);
		
		long etime = endSearchDate.getTime();
		String dateEnd = sdf.format(etime);
		
		// A null key asks for the recorded days without a month filter; they are used only to
		// clamp and word the caption, while the flow query below uses the raw picked range.
		List<String> dateList = FlowCountManager.getInstance(this)
				                    .queryDate(null);
		
		showFlowDate(dateList, startSearchDate, endSearchDate);
		
		showAppFlowList(dateStart, dateEnd);
	}
	/**
	 * @param start
	 * @param end
	 */
	private void showAppFlowList(String start, String end){
		
		// On a null or empty result the method returns before touching the adapter or the loading
		// view, so the previous list stays on screen.
		showData = FlowCountManager.getInstance(this).queryAppFlowInfoList(start, end);
		
		if (showData == null || showData.isEmpty()) {
			return;
		}
		
		AppFlowComparator appFlowComparator = new AppFlowComparator();
		// Sorting happens before the icon thread and the adapter see the list, so rows appear in
		// descending order of total flow.
		Collections.sort(showData, appFlowComparator);
		
		// The range total is stored in a static field of the adapter before setData hands it the
		// rows.
		AppInfoAdapter.allAppFlow = FlowCountManager.getInstance(this).queryAppTotalFlow(start, end);
		// Shown here and hidden only in handler, once the thread below has posted SECCESS.
		loadingLayout.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				super.run();
				for (AppFlowInfo app : showData) {
					int appId = app.getAppId();
					app.setIcon(getAppIcon(appId));
				}
				// The message goes to handler, which was created on the main thread, so the
				// adapter and views are touched only on that thread.
				Message msg = new Message();
				msg.what = SECCESS;
				handler.sendMessage(msg);
			}
			
		}.start();
	}
	/**
	 * 处理显示日期文本
	 */
	@SuppressLint("SimpleDateFormat")
	private void showFlowDate(List<String> dateList) {
		// Only the first and last elements matter, so the list is expected to be in ascending date
		// order.
		if(dateList != null && dateList.size() > 0) {
			String firstDate = "";
			String lastDate = "";
			
			String instruction1 = "";
			
			firstDate = dateList.get(0);
			lastDate = dateList.get(dateList.size()-1);
			
			// A single recorded day gives a one-day caption; for example, a string with month 03
			// and day 05 becomes "3月5日".
			if (firstDate.equals(lastDate)) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				try {
					Date date = sdf.parse(firstDate);
					// Date.getMonth counts from zero, so 1 is added; getDate returns the day of
					// the month.
					int month = date.getMonth() + 1;
					int dayOfMonth = date.getDate();
					
					instruction1 = "<font color=\"#e40177\">"+month+"月"+dayOfMonth+"日</font>";
					String instruction2 = "<font color=\"#929ca5\">所有可联网软件共产生流量：</font>";
					
					// Html.fromHtml makes the font tags render, so the date and the trailing text
					// appear in two colours.
					dateTv.setText(Html.fromHtml(instruction1 + instruction2));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				try {
					Date date1 = sdf.parse(firstDate);
					Date date2 = sdf.parse(lastDate);
					String start = String.valueOf(date1.getMonth()+1) + "月" + String.valueOf(date1.getDate()) + "日"; 
					String end = String.valueOf(date2.getMonth()+1) + "月" + String.valueOf(date2.getDate()) + "日";
					
					instruction1 = "<font color=\"#e40177\">" + start + "-"+ end +"</font>";
					String instruction2 = "<font color=\"#929ca5\">所有可联网软件共产生流量：</font>";
					
					dateTv.setText(Html.fromHtml(instruction1 + instruction2));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 处理显示日期文本
	 */
	@SuppressLint("SimpleDateFormat")
	private void showFlowDate(List<String> dateList, Date startDate, Date endDate) {
		if (dateList != null && dateList.size() > 0) {
			String firstDate = "";
			String lastDate = "";
			String instruction1 = "";
			
			firstDate = dateList.get(0);
			lastDate = dateList.get(dateList.size() - 1);
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			try {
				Date date1 = sdf.parse(firstDate);
				Date date2 = sdf.parse(lastDate);
				
				// 查看时间超出了数据库时间
				if (endDate.getTime() < date1.getTime()) {
					int month = date1.getMonth() + 1;
					int dayOfMonth = date1.getDate();
					
					String notice = month + "月" + dayOfMonth + "日" + "开始流量统计的，" + "查询日期超出了统计时间。";
					dateTv.setText(notice);
					
					return;
				}
				
				// 处理开始时间
				Date showStart;
				// The shown range is clamped to the recorded days: the later of the two starts and
				// the earlier of the two ends. For example, picking days 1–20 when records cover
				// 5–31 shows 5–20.
				if (startDate.getTime() >= date1.getTime()) {
					showStart = startDate;
				} else {
					showStart = date1;
				}
				
				// 处理结束时间
				Date showEnd;
				if (endDate.getTime() <= date2.getTime()) {
					showEnd = endDate;
				} else {
					showEnd = date2;
				}
				
				// 数据库起始时间和终止时间相等
				if (date1.getTime() == date2.getTime()) {
					if (startDate.getTime() <= date1.getTime() && endDate.getTime() >= date1.getTime()) {
						int month = date1.getMonth() + 1;
						int dayOfMonth = date1.getDate();
						
						instruction1 = "<font color=\"#e40177\">" + month + "月" + dayOfMonth + "日</font>";
						String instruction2 = "<font color=\"#929ca5\">所有可联网软件共产生流量：</font>";
						dateTv.setText(Html.fromHtml(instruction1 + instruction2));
					} else
						tip(R.string.flow_search_time_notice);
					
					return;
				}
				
				// 显示范围的起止日期相同
				if (showStart.getTime() == showEnd.getTime()) {
					int month = showStart.getMonth() + 1;
					int dayOfMonth = showStart.getDate();
					
					instruction1 = "<font color=\"#e40177\">" + month + "月" + dayOfMonth + "日</font>";
					String instruction2 = "<font color=\"#929ca5\">所有可联网软件共产生流量：</font>";
					
					dateTv.setText(Html.fromHtml(instruction1 + instruction2));
				} else {
					String start = String.valueOf(showStart.getMonth() + 1)
							          + "月"
							          + String.valueOf(showStart.getDate()) 
							          + "日";
					
					String end = String.valueOf(showEnd.getMonth() + 1)
					                 + "月"
					                 + String.valueOf(showEnd.getDate())
					                 + "日";
					
					instruction1 = "<font color=\"#e40177\">" + start + "-" + end +"</font>";
					String instruction2 = "<font color=\"#929ca5\">所有可联网软件共产生流量：</font>";
					dateTv.setText(Html.fromHtml(instruction1 + instruction2));
				}
			} catch (ParseException e) {
				MyLog.e(TAG, e.toString());
			}
		}
	}
	/**
	 * Desc: 
	 * 					为控件添加单击事件处理
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		
		switch (viewId) {
		case R.id.start_time_choose:
			showDialog(START_DATE_PICKER_ID);
			break;
		case R.id.end_time_choose:
			showDialog(END_DATE_PICKER_ID);
			break;
		case R.id.search:
			// Both pickers must have been used first; equal start and end dates are allowed, but a
			// start after the end only shows a tip.
			if (mStartSearchDate == null || mEndSearchDate == null)
				return;
			if (mStartSearchDate.getTime() <= mEndSearchDate.getTime()) {
				dealQueryFlowEvent(mStartSearchDate, mEndSearchDate);
			} else {
				tip(R.string.flow_time_notice);
			}
			break;
		}
	}
	
	
	/**
	 * 时间控件变化监听事件
	 */
	private class DateChangeListener implements FlowDatePickerDialog.OnDateSetListener {
		
		/**
		 * Compared with START_DATE_PICKER_ID and END_DATE_PICKER_ID to decide which search date to
		 * set.
		 */
		private int mDateChangeListenerId = 0; // 区别开始时间控件和结束时间控件
		
		public DateChangeListener(int mDateChangeListenerId) {
			super();
			this.mDateChangeListenerId = mDateChangeListenerId;
		}
		
		@SuppressLint("SimpleDateFormat")
		@Override
		public void onDateSet(View view, int year, int monthOfYear,
				int dayOfMonth) {

			TextView tempTextView = (TextView) view;
			// The picker gives a month that counts from zero, so 1 is added for display and for
			// the date string.
			int monthOfYearCurrent = monthOfYear + 1; // 实际月份
			
			// The label shows the date unpadded, for example year/3/7.
			tempTextView.setText(year + "/" + monthOfYearCurrent + "/"
					+ dayOfMonth);
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// monthFix starts as "0" and gets a single-digit month appended (3 gives "03");
			// two-digit months replace it outright (11 gives "11").
			String monthFix = "0";
			String dayOfMonthFix = "";
			
			if (monthOfYearCurrent < 10)
				monthFix += String.valueOf(monthOfYearCurrent);
			else
				monthFix = String.valueOf(monthOfYearCurrent);
			
			if (dayOfMonth < 10) 
				dayOfMonthFix = "0" + String.valueOf(dayOfMonth);
			else
				dayOfMonthFix = String.valueOf(dayOfMonth);
			
			// For year Y, month 3 and day 7 this builds Y + "0307", which parses to midnight local
			// time on that day.
			String dateStr = String.valueOf(year) + monthFix + dayOfMonthFix;
			
			MyLog.d(TAG, "dateStr = "+dateStr);
			
			if (mDateChangeListenerId == START_DATE_PICKER_ID) {
				try {
					// If parsing fails, the previous search date is kept unchanged.
					mStartSearchDate = sdf.parse(dateStr);
				} catch (ParseException e) {
					MyLog.d(TAG, e.toString());
				}
			}
			
			if (mDateChangeListenerId == END_DATE_PICKER_ID) {
				try {
					mEndSearchDate = sdf.parse(dateStr);
				} catch (ParseException e) {
					MyLog.d(TAG, e.toString());
				}
			}
		}
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		FlowDatePickerDialog dialog = null;
		Calendar calendar = null;

		switch (id) {
		case START_DATE_PICKER_ID:
			calendar = Calendar.getInstance();
			int mYear = calendar.get(Calendar.YEAR);
			int mMonth = calendar.get(Calendar.MONTH);
			int mDay = calendar.get(Calendar.DAY_OF_MONTH);
			dialog = new FlowDatePickerDialog(this,
								new DateChangeListener(START_DATE_PICKER_ID),
								mStartTimeTv, mYear, mMonth, mDay);
			
			dialog.setInverseBackgroundForced(true);
			break;
		case END_DATE_PICKER_ID:
			calendar = Calendar.getInstance();
			mYear = calendar.get(Calendar.YEAR);
			mMonth = calendar.get(Calendar.MONTH);
			mDay = calendar.get(Calendar.DAY_OF_MONTH);
			dialog = new FlowDatePickerDialog(this,
								new DateChangeListener(END_DATE_PICKER_ID), mEndTimeTv,
								mYear, mMonth, mDay);
			
			dialog.setInverseBackgroundForced(true);
			break;
		default:
			return super.onCreateDialog(id);
		}
		return dialog;
	}
	
	@Override
	public void doTitleBtnEvent(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_btn_back:
			finish();
			break;
		// The title refresh button opens the live monitor screen instead of reloading this list.
		case R.id.title_btn_refresh:
			 Intent intent = new Intent(AppFlowSeqActivity.this, FlowMoniAcitvity.class);
			 startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if (message.what == SECCESS) {
				appInfoAdapter.setData(showData);
				loadingLayout.setVisibility(View.GONE);
			}
		}
	};
	
	private Drawable getAppIcon(int appId) {
		return null;
	}

	/**
	 * Sorts by total flow in descending order; ties return 0, and because Collections.sort is
	 * stable, tied apps keep the order the query returned.
	 */
	class AppFlowComparator implements Comparator<AppFlowInfo> {
		 @Override
         public int compare(AppFlowInfo lhs, AppFlowInfo rhs) {
         if (lhs.getTotalFlow() > rhs.getTotalFlow()) {
                 return -1;
         } else if (lhs.getTotalFlow() < rhs.getTotalFlow()) {
                 return 1;
         } else {
                 return 0;
         }
      }

	 }
	
}
