/*
 * Shows the history of intercepted calls for the logged-in user over the last 30, 7 or 1 days.
 * onCreate builds the views, wires the three period buttons and requests the 30-day range. Each
 * button click sends a new request with its own day count. Requests go through HttpRequestClient
 * with a P2pHistoryRecordsResolver that reports back to mRecordsHandler. The handler ends the
 * loading state and either hands the parsed records to the list adapter or shows the failure text.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.ptp.adapter.PtpMainRecordsAdapter;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpRecordBean;
import com.valvalio.ech.woxin.ui.parse.P2pHistoryRecordsResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeDunInterceptActivity extends BaseActivity implements View.OnClickListener {

	private TitleWidget titleWidget;

	private Button mOneMonthBtn;
	private Button mOneWeekBtn;
	private Button mOneDayBtn;
	private ListView mRecordList;
	/**
	 * Replaced by setData rather than filled, so after a response it is the same list object the
	 * adapter holds.
	 */
	private List<PtpRecordBean> mRecordBeans=new ArrayList<PtpRecordBean>();
	private PtpMainRecordsAdapter mRecordsAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_hedun_intercept);
		
		initView();
		setListener();
		// The first load uses the same 30-day period as the one-month button.
		requestRecordsList("30");
		
		Map<String, String> eventParam=new HashMap<String, String>();
		Util.wTEvent(eventParam, "骚扰电话防护更多", "srdhfhgd");
	}
	
	@Override
	protected void dealLoginResult(UserBean user) {
		super.dealLoginResult(user);
	}
	
	private void initView(){
		titleWidget = (TitleWidget)findViewById(R.id.hedun_intercept_title);
		// mLoadingLayout is declared in BaseActivity; it must be bound here before
		// requestRecordsList sets its state.
		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.record_list_loading);
		titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
			@Override
			public void doTitleBtnEvent(View view) {
				if(view.getId() == R.id.title_btn_back){
					finish();
				}
			}
		});
		
		mOneMonthBtn=(Button) findViewById(R.id.one_month_btn);
		mOneWeekBtn=(Button) findViewById(R.id.one_week_btn);
		mOneDayBtn=(Button) findViewById(R.id.one_day_btn);
		mRecordList=(ListView) findViewById(R.id.intercept_list);
		mRecordsAdapter = new PtpMainRecordsAdapter();
		mRecordList.setAdapter(mRecordsAdapter);
	}
	
	private void setData(List<PtpRecordBean> mRecordLst){
		mRecordBeans=mRecordLst;
		mRecordsAdapter.setpList(mRecordBeans);
	}
	/**
	 * 初始化监听器
	 */
	private void setListener(){
		mOneMonthBtn.setOnClickListener(this);
		mOneDayBtn.setOnClickListener(this);
		mOneWeekBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Map<String, String> eventParam=new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.one_month_btn:
			requestRecordsList("30");
			eventParam.put("WT.event", "骚扰电话防护-更多-近一个月");
			break;
		case R.id.one_week_btn:
			requestRecordsList("7");
			eventParam.put("WT.event", "骚扰电话防护-更多-近一周");
			break;
		case R.id.one_day_btn:
			requestRecordsList("1");
			eventParam.put("WT.event", "骚扰电话防护-更多-近一天");
			break;
		// An id outside the three buttons still reaches the event call below, with an empty
		// parameter map.
		default:
			break;
		}
		Util.wTEvent(eventParam, "骚扰电话防护更多", "srdhfhgd");
	}
	
	private void requestRecordsList(String day){
		// When not logged in, nothing is requested, and the list and loading state stay as they
		// were.
		if(MainApplication.getIns().isLogin()){
			mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
			String url="jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"queryShieldHisStatistics\",\"m\":\"@1\",\"day\":\"@2\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
			// The mobile number and day count are passed in the same order as the @1 and @2
			// markers in the template.
			url=HttpUtils.replace(url, MainApplication.getIns().getMainAppMobile(),day);
			HttpRequestClient.postMyServer(this,url,new P2pHistoryRecordsResolver(mRecordsHandler));
		}
	}
	
	
	/**
	 * Created during construction on the UI thread, so responses are handled on that thread and
	 * can update views directly.
	 */
	private Handler mRecordsHandler=new Handler(){
		
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case P2pHistoryRecordsResolver.RESP_SUCCESS:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				Map<String,Object> map=(Map<String, Object>) msg.obj;
				// The success map carries the record list under the key nums. It replaces the
				// whole list rather than adding to it, so switching periods shows only the new
				// range.
				List<PtpRecordBean> recordBeans=(List<PtpRecordBean>)map.get("nums");
				setData(recordBeans);
			break;
			
			// On failure, msg.obj holds the message text itself.
			case P2pHistoryRecordsResolver.RESP_FAILURE:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				tip((String) msg.obj);
				break;
				
			default:
				break;
			}
		};
	};
}
