/*
 * Shows a logged-in user's PUK value on a reused score layout. onCreate marks the screen as
 * needing login, sets up the views, hides the layout's help text and extra block, then calls
 * initData. initData posts the queryPUK request, and QueryPUKResolver reports back through
 * mHandler, which sets the loading state and fills in the mobile number and the returned value. A
 * successful login, or a tap on the error view, calls initData again.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.QueryPUKResolver;
import com.valvalio.ech.woxin.ui.widget.TwoHorizontalText;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

public class PUKActivity extends BaseActivity {

	private TitleWidget scoreMTitleWidget;
	private TwoHorizontalText scoreMTwoHt;
	private TextView pukTv;
	private TextView scoreMTv;
	private TextView scoreMHelpTv;
	private LinearLayout scoreMLayout;
	private TextView phoneTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so the flag is already set when the base class's onCreate
		// runs.
		setNeedLogin(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_m);
		initView();
		initData();
	}

	@Override
	protected void dealLoginResult(UserBean user) {
		super.dealLoginResult(user);
		if (null != user) {
			initData();
		}
	}

	private void initView() {
		scoreMTitleWidget = (TitleWidget) findViewById(R.id.score_m_title);
		scoreMTitleWidget.setTitle(getResources().getString(
				R.string.title_puk));

		scoreMTitleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {

			@Override
			public void doTitleBtnEvent(View v) {
				switch (v.getId()) {
				case R.id.title_btn_back:
					finish();
					break;
				}
			}
		});
		scoreMTwoHt = (TwoHorizontalText) findViewById(R.id.score_m_text00);
		phoneTv = (TextView) scoreMTwoHt.findViewById(R.id.layout_second_tv);
		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.ll_score_m_loading);
		// The same retry listener fills the second and third slots, so either tap sends the query
		// again.
		mLoadingLayout.setOnClickListener(null, onClickListener,
				onClickListener);

		pukTv = (TextView) findViewById(R.id.score_m_tv_namePuk);
		pukTv.setText(R.string.title_puk_tv00);
		scoreMTv = (TextView) findViewById(R.id.score_m_tv_value);
		scoreMHelpTv = (TextView) findViewById(R.id.score_m_tv_help);
		// The help text and the extra block of the score layout are hidden because this screen
		// does not use them.
		scoreMHelpTv.setVisibility(View.GONE);
		scoreMLayout = (LinearLayout) findViewById(R.id.score_m_llayout00);
		scoreMLayout.setVisibility(View.GONE);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			initData();
		}
	};

	/**
	 * mHandler is a field initializer, so it exists before onCreate reaches this call.
	 */
	private void initData() {
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		if (HttpUtils.isNetOK()) {
			HttpRequestClient.postMyServer(
					this,
					"jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"queryPUK\"},\"dynamicDataNodeName\":\"bis_node\"}]",
					new QueryPUKResolver(mHandler));
		} else {
			// With no network, no request is sent; the LOADING state is kept for one second and
			// then switches to ERROR.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				}
			}, 1000L);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HttpJsonResolver.NET_TIME_OUT:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				break;
			case HttpJsonResolver.NET_ERR:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				break;
			case QueryPUKResolver.RESP_FAILURE:
				// The server message is shown only when it is a non-empty String; the error state
				// is set either way.
				if (msg.obj != null&&!"".equals(msg.obj)&&msg.obj instanceof String) {
					tip((String)msg.obj);
				}
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				break;
			case QueryPUKResolver.RESP_QUERY_PUK_SUCCESS: // puk
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				onQueryPUKResp(msg.obj);
				break;

			}
		}
	};

	/**
	 * The phone number comes from the application state, not from the response, and is shown only
	 * while logged in; obj is shown only when it is a String.
	 */
	protected void onQueryPUKResp(Object obj) {
		if (MainApplication.getIns().isLogin()) {
			phoneTv.setTextColor(getResources().getColor(
					R.color.dialog_title_color));
			phoneTv.setText(MainApplication.getIns().getMainAppMobile());
		}
		if (obj != null && obj instanceof String) {
			scoreMTv.setTextColor(getResources().getColor(
					R.color.dialog_title_color));
			scoreMTv.setText((String) obj);
		}
	}

}
