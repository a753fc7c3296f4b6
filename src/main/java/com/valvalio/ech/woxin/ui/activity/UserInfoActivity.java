/*
 * Shows the logged-in user's account details and requires login before loading. initData posts a
 * client-info query whose resolver reports to mHandler. On success the text rows, credit line and
 * star level are filled, and a real-name query is sent whose reply goes to smdjHandler to set the
 * registration button. Network errors, timeouts and failure replies put the loading layout in its
 * error state, and its retry callbacks run initData again. If the user logs in later,
 * dealLoginResult either loads the data or closes the screen.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Variable;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.QueryUserInfoBean;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.QueryRealNameResolver;
import com.valvalio.ech.woxin.ui.parse.QueryUserInfoResolver;
import com.valvalio.ech.woxin.ui.widget.TwoHorizontalText;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.WebViewUtil;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	public static final int USER_INFO_RESULT_CODE = 136;
	private TitleWidget user_info_title;

	private TwoHorizontalText user_info_00;
	private TextView tv_name;

	private TwoHorizontalText user_info_01;
	private TextView tv_phone;

	private TwoHorizontalText user_info_02;
	private TextView tv_address;

	private TwoHorizontalText user_info_03;
	private TextView tv_time;
	/**
	 * Second text is the credit line, or "无" when the response has none.
	 */
	private TwoHorizontalText userInfoTxt;

	private TwoHorizontalText user_info_06;
	private TextView tv_pinpai;

	private TwoHorizontalText user_info_07;
	private TextView tv_taocan;

	private Button userInfoBtn;
	private RelativeLayout starRelativeLayout;
	
	//星级布局
	private LinearLayout zeroStarLayout,oneStarLayout,twoStarLayout,threeStarLayout,fourStarLayout,fiveStarLayout,sixStarLayout,sevenStarLayout;
	/**
	 * Real-name registration button. It starts hidden, and smdjHandler sets its text and enabled
	 * state but hides it again.
	 */
	private Button smdj;

	/**
	 * Turns resolver message codes from the client-info query into loading-layout states and
	 * filled views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpJsonResolver.NET_TIME_OUT) {
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
			} else if (msg.what == HttpJsonResolver.NET_ERR) {
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
			} else if (msg.what == QueryUserInfoResolver.RESP_FAILURE) {
				// A tip is shown only for a non-empty String payload, but the error state is set
				// either way.
				if (msg.obj != null && !"".equals(msg.obj)
						&& msg.obj instanceof String) {
					tip((String) msg.obj);
				}
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
			} else if (msg.what == QueryUserInfoResolver.RESP_QUERY_USER_INFO_SUCCESS) {
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				// The real-name query is sent only after a successful info query, so smdjHandler
				// never runs without filled data.
				onQueryUserInfoResp(msg.obj);
				
				HttpRequestClient
				.postMyServer(
						UserInfoActivity.this,
						"jsonParam=[{\"dynamicURI\":\"/realNameRegistration\",\"dynamicParameter\":{\"method\":\"queryRealName\"},\"dynamicDataNodeName\":\"realname_node\"}]",
						new QueryRealNameResolver(smdjHandler, UserInfoActivity.this));
			}
		};
	};

	/**
	 * Used as the loading layout's retry listener in two slots, so retrying reissues the
	 * client-info query.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			initData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setNeedLogin(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);

		initView();

		// Must be assigned before any initData call, since initData sets its state first.
		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.user_info_charge_loading);
		mLoadingLayout.setOnClickListener(null, onClickListener,onClickListener);

		// When not logged in, loading waits for dealLoginResult after login completes.
		if (MainApplication.getIns().isLogin()) {
			initData();
		}
	}

	@Override
	protected void dealLoginResult(UserBean userBean) {
		super.dealLoginResult(userBean);
		if (userBean != null) {
			// A client login state of 0 sets a flag for a dialog elsewhere and closes this screen;
			// any other state loads the data.
			if (userBean.getClientLoginState() == 0) {
				Variable.UserInfoStatus.isShowDialog = true;
				finish();
			} else {
				initData();
			}
		}
	}

	private void initView() {
		user_info_title = (TitleWidget) findViewById(R.id.user_info_title);
		user_info_title
				.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
					@Override
					public void doTitleBtnEvent(View view) {
						int vid = view.getId();
						if (vid == R.id.title_btn_back) {
							finish();
						}
					}
				});

		user_info_00 = (TwoHorizontalText) findViewById(R.id.user_info_00);
		// Each TwoHorizontalText row shows its value in its child layout_second_tv, which is kept
		// for later setText calls.
		tv_name = (TextView) user_info_00.findViewById(R.id.layout_second_tv);

		user_info_01 = (TwoHorizontalText) findViewById(R.id.user_info_01);
		tv_phone = (TextView) user_info_01.findViewById(R.id.layout_second_tv);

		user_info_02 = (TwoHorizontalText) findViewById(R.id.user_info_02);
		tv_address = (TextView) user_info_02
				.findViewById(R.id.layout_second_tv);

		user_info_03 = (TwoHorizontalText) findViewById(R.id.user_info_03);
		tv_time = (TextView) user_info_03.findViewById(R.id.layout_second_tv);

		userInfoTxt = (TwoHorizontalText) findViewById(R.id.user_info_04);
		starRelativeLayout = (RelativeLayout) findViewById(R.id.star_relative_layout);
		starRelativeLayout.setOnClickListener(this);

		user_info_06 = (TwoHorizontalText) findViewById(R.id.user_info_06);
		tv_pinpai = (TextView) user_info_06.findViewById(R.id.layout_second_tv);

		user_info_07 = (TwoHorizontalText) findViewById(R.id.user_info_07);
		tv_taocan = (TextView) user_info_07
				.findViewById(R.id.layout_second_tv);

		userInfoBtn = (Button) findViewById(R.id.user_info_btn_open);
		userInfoBtn.setOnClickListener(this);
		
		
		smdj = (Button) findViewById(R.id.smdj);
		smdj.setVisibility(Button.GONE);
		smdj.setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(UserInfoActivity.this,RealNameTransActivity.class);
						startActivity(intent);
					}
				});
		
		zeroStarLayout = (LinearLayout) findViewById(R.id.star_zero_layout);
		oneStarLayout = (LinearLayout) findViewById(R.id.star_one_layout);
		twoStarLayout = (LinearLayout) findViewById(R.id.star_two_layout);
		threeStarLayout = (LinearLayout) findViewById(R.id.star_three_layout);
		fourStarLayout = (LinearLayout) findViewById(R.id.star_four_layout);
		fiveStarLayout = (LinearLayout) findViewById(R.id.star_five_layout);
		sixStarLayout = (LinearLayout) findViewById(R.id.star_six_layout);
		sevenStarLayout = (LinearLayout) findViewById(R.id.star_seven_layout);
	}

	private void initData() {
		// The loading state is set before the request, so a retry shows loading again until
		// mHandler reports.
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		if (HttpUtils.isNetOK()) {
			HttpRequestClient
					.postMyServer(
							this,
							"jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryClientInfo\",\"busiNum\":\"KHXX\"},\"dynamicDataNodeName\":\"queryClientInfo _node\"}]",
							new QueryUserInfoResolver(mHandler));
		} else {
			// Offline, the error state appears after one second on the main thread rather than
			// straight away.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				}
			}, 1000);
		}
	}

	protected void onQueryUserInfoResp(Object obj) {
		// The success message is expected to carry a QueryUserInfoBean; the resolver puts it in
		// msg.obj.
		QueryUserInfoBean bean = (QueryUserInfoBean) obj;
		tv_name.setText(bean.getName());
		tv_phone.setText(bean.getMobile());
		tv_address.setText(bean.getCity());
		tv_time.setText(bean.getNetTime());
		tv_pinpai.setText(bean.getBrand());
		tv_taocan.setText(bean.getCombo());
		
		String creditLine=bean.getCreditLine();
		if(!TextUtils.isEmpty(creditLine))
			userInfoTxt.setSecondText(creditLine);
		else
			userInfoTxt.setSecondText("无");
		
		UserBean mainAppUserBean = MainApplication.getIns().getMainAppUserBean();
		if(mainAppUserBean!=null){
			// The star level comes from the cached main-app user bean, not from this response. "0"
			// to "7" shows exactly one layout, so "3" shows only threeStarLayout. Any other
			// non-empty value leaves all hidden, and an empty value shows the zero-star layout.
			String starLevel = mainAppUserBean.getStarLevel();
			if(!TextUtils.isEmpty(starLevel)){
				hideAllStarView();
				if("0".equals(starLevel)){
					zeroStarLayout.setVisibility(View.VISIBLE);
				} else if("1".equals(starLevel)){
					oneStarLayout.setVisibility(View.VISIBLE);
				} else if("2".equals(starLevel)){
					twoStarLayout.setVisibility(View.VISIBLE);
				} else if("3".equals(starLevel)){
					threeStarLayout.setVisibility(View.VISIBLE);
				} else if("4".equals(starLevel)){
					fourStarLayout.setVisibility(View.VISIBLE);
				} else if("5".equals(starLevel)){
					fiveStarLayout.setVisibility(View.VISIBLE);
				} else if("6".equals(starLevel)){
					sixStarLayout.setVisibility(View.VISIBLE);
				} else if("7".equals(starLevel)){
					sevenStarLayout.setVisibility(View.VISIBLE);
				}
				
			}else{
				hideAllStarView();
				zeroStarLayout.setVisibility(View.VISIBLE);
			}
		}
		
	}

	/**
	 * 隐藏所有的星级布局
	 */
	private void hideAllStarView() {
		// Hiding all eight first keeps at most one star layout visible after each response.
		zeroStarLayout.setVisibility(View.GONE);
		oneStarLayout.setVisibility(View.GONE);
		twoStarLayout.setVisibility(View.GONE);
		threeStarLayout.setVisibility(View.GONE);
		fourStarLayout.setVisibility(View.GONE);
		fiveStarLayout.setVisibility(View.GONE);
		sixStarLayout.setVisibility(View.GONE);
		sevenStarLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		// The open button and the star area both lead to the same star-level page.
		if (view == userInfoBtn) {
			jumpCreLevelWap();
		} else if (view == starRelativeLayout) {
			jumpCreLevelWap();
		} 
	}

	/**
	 * Opens a fixed star-level query page titled "星级查询" through WebViewUtil.
	 */
	private void jumpCreLevelWap(){
		WebViewUtil
		.jumpShowBottomWap(
				UserInfoActivity.this,
				"星级查询",
				"http://wap.yn.10086.cn/XJYHZQ.thtml");
	}

	/**
	 * A success reply of "true" disables the button, greys it and marks it verified. Any other
	 * success reply enables it for registration. Any other message code shows msg.obj as a toast
	 * and also enables it.
	 */
	private Handler smdjHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == QueryRealNameResolver.RESP_SUCCESS) {
				if(((String)msg.obj).equals("true"))
				{
					smdj.setEnabled(false);
					smdj.setText("已实名认证");
					smdj.setTextColor(Color.parseColor("#999999"));
				}
				else
				{
					smdj.setEnabled(true);
					smdj.setText("实名登记");
				}
			}else{
				Toast.makeText(UserInfoActivity.this, (String)msg.obj, 1000).show();
				smdj.setEnabled(true);
				smdj.setText("实名登记");
			}
			// Runs on every branch, so the button ends hidden whatever the reply.
			smdj.setVisibility(Button.GONE);
		}
	};
}
