/*
 * Shows the list of login phone numbers that the server returns for this user. onCreate binds the
 * views, attaches an empty adapter and then posts the query. HistoryLoginNumberResolver reports to
 * mHandler, which sets the loading layout's state and hands the "nums" list to the adapter.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.HistoryLoginNumberListAdapter;
import com.valvalio.ech.woxin.ui.parse.HistoryLoginNumberResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

import java.util.HashMap;
import java.util.List;

/**
 * 历史登陆号码列表
 */
public class HistoryLoginNumberActivity extends BaseActivity {

	private TitleWidget titleWidget;

	private LinearLayout mListContainer;

	private ListView mPhoneListView;

	private HistoryLoginNumberListAdapter mPhoneAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_login_number);
		initView();
		mPhoneAdapter = new HistoryLoginNumberListAdapter(this);
		mPhoneListView.setAdapter(mPhoneAdapter);
		requestLoginNumList();
		// The listener passed in the second position closes the screen.
		mLoadingLayout.setOnClickListener(null, errOnClickListener, null);
	}

	@Override
	protected void dealLoginResult(UserBean userBean) {
		super.dealLoginResult(userBean);
	}

	/** 自定义的handler处理类 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any code other than the resolver's success or failure code is treated as a network
			// error.
			switch (msg.what) {
			default:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				tip("请检查网络状态");
				break;
			case HistoryLoginNumberResolver.RESP_SUCCESS:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				@SuppressWarnings({ "unchecked" })
				HashMap<String, List<String>> map = (HashMap<String, List<String>>) msg.obj;
				// The list under "nums" goes to the adapter unchanged; if the key is missing, get
				// returns null and that is what is passed.
				List<String> dataSource = map.get("nums");
				setData(dataSource);
				break;
			case HistoryLoginNumberResolver.RESP_FAILURE:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				// On failure, the resolver's message is shown through tip after loading finishes.
				String errMessage = (String) msg.obj;
				tip(errMessage);
				break;
			}
		}
	};

	private void initView() {
		titleWidget = (TitleWidget) findViewById(R.id.history_login_title);
		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.login_number_loading);
		titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
			@Override
			public void doTitleBtnEvent(View view) {
				switch (view.getId()) {
				case R.id.title_btn_back:
					finish();
					break;
				}
			}
		});
		mListContainer = (LinearLayout) findViewById(R.id.phone_list_container);
		mPhoneListView = (ListView) findViewById(R.id.login_number_list);
	}

	private void setData(List<String> dataSource) {
		mPhoneAdapter.setDataSource(dataSource);
	}

	private void requestLoginNumList() {
		// Set before posting, so the layout shows loading until mHandler switches it to FINISH or
		// ERROR.
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		String url = "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"queryImeiBindsMobilesU\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
		HttpRequestClient.postMyServer(this, url,
				new HistoryLoginNumberResolver(mHandler));
	}

	private View.OnClickListener errOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
