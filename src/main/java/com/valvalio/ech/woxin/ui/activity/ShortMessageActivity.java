/*
 * Shows one message's date, time and text from the intent extras "time" and "content", and offers
 * a title button that opens the online customer service page. That page is the app-wide
 * onlineCustomerUrl when set and a fixed page otherwise. mOnlinePageHandler opens the same page
 * for every result of the request posted by sendKeFu.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.OnlinePagerInfoResolver;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;

import java.util.HashMap;

/**我的消息 详情页面
 *
 */
@SuppressLint("HandlerLeak")
public class ShortMessageActivity extends BaseActivity implements TitleWidget.TitleButtonEvents {

	public static final String tag = "ShortMessageActivity";

	private TitleWidget titleWidget;

	private TextView mDateTxt;	//月日时间

	private TextView mDetailTime;

	private TextView mContent;		//消息内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.short_msg_detail_layout);
		initView();
		initData();
		HashMap<String, String> map = new HashMap<String, String>();
		Util.wTEvent(map,"关于","guanyu");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		titleWidget = (TitleWidget) findViewById(R.id.set_title);
		titleWidget.setTitle("我的消息");
		mDateTxt = (TextView) findViewById(R.id.msg_date_txt);
		mContent = (TextView) findViewById(R.id.msg_content_txt);
		mDetailTime = (TextView) findViewById(R.id.msg_time_txt);
		titleWidget.setRefreshBtnDrawable(R.drawable.online_kefu_home);
		titleWidget.setTitleButtonEvents(this);
	}

	private void initData(){
		Intent intent = getIntent();

		String time =intent.getStringExtra("time");
		if(!TextUtils.isEmpty(time)){
			String date;
			String month;
			String day;
			// Expects "yyyy-MM-dd HH:mm..." layout of at least 11 characters: characters 5–6 give
			// the month, 8–9 the day, and 11 onward the time, producing "MM月dd日 HH:mm...".
			date = time.substring(5, 7);
			month = date + "月";
			date = time.substring(8, 10);
			day = date + "日";
			String timeStr = time.substring(11);
			mDateTxt.setText(month+day+" "+timeStr);
		}

		String content =intent.getStringExtra("content");
		if(!TextUtils.isEmpty(content)){
			// Two leading spaces indent the message text.
			String spaceStr = "  ";
			mContent.setText(spaceStr + content);
		}

	}

	@Override
	public void doTitleBtnEvent(View v) {
		switch (v.getId()) {
			case R.id.title_btn_back:
				finish();
				break;
			// The refresh slot shows the service icon set in initView and opens the customer
			// service page.
			case R.id.title_btn_refresh:
				if(!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)){
					JudgeUrlLogic judgeUrlLogic = new JudgeUrlLogic(ShortMessageActivity.this);
					judgeUrlLogic.jumpUrl(MainApplication.getIns().onlineCustomerUrl,   "在线客服", " ", true);
				}else {
					WebViewUtil.jumpWap(ShortMessageActivity.this, "在线客服", "http://wap.mobile.example/chat.html", true, " ");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Success, failure, network error and timeout all lead to the same page, so the page opens
	 * whatever the request returns.
	 */
	Handler mOnlinePageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case HttpJsonResolver.NET_ERR:
				case OnlinePagerInfoResolver.RESP_SUCCESS:
				case OnlinePagerInfoResolver.RESP_FAILURE:
				case HttpJsonResolver.NET_TIME_OUT:
					if(!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)){
						JudgeUrlLogic judgeUrlLogic = new JudgeUrlLogic(ShortMessageActivity.this);
						judgeUrlLogic.jumpUrl(MainApplication.getIns().onlineCustomerUrl,   "在线客服", " ", true);
					}else {
						WebViewUtil.jumpWap(ShortMessageActivity.this, "在线客服", "http://wap.mobile.example/chat.html", true, " ");
					}
					break;
			}
		}
	};


	private void sendKeFu() {
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addUBehavior\",\"name\":\"@1\",\"url\":\"@2\",\"type\":\"1\",\"stopTime\":\"55\",\"viewTime\":\"55\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
		// Only two values are supplied: @1 becomes "我的消息" and @2 becomes "".
		jsonParam = HttpUtils.replace(jsonParam, "我的消息", "");
		HttpRequestClient.postMyServer(ShortMessageActivity.this, jsonParam,
				new OnlinePagerInfoResolver(mOnlinePageHandler));
	}


}
