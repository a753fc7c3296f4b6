/*
 * Shows one category of preferential activities as a list, fetched by the id passed in the
 * pre_type extra. onCreate creates judgeUrlLogic, then initView finds the views before initData
 * attaches the adapter and starts getDetailAct. The Resolver reports to queActDetailHandler, which
 * hands a successful PactiveMoreBeans to onResponseAct. Tapping a row opens its URL, with or
 * without login, and logs the activity name.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.PactiveBean;
import com.valvalio.ech.woxin.model.PactiveMoreBeans;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.YhhdAcAdapter;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class PreferentialDetailActivity extends BaseActivity implements TitleWidget.TitleButtonEvents, AdapterView.OnItemClickListener{
	public static final String TAG = PreferentialDetailActivity.class.getSimpleName();
	
	private TitleWidget titleWidget;
	private String mId;
	
	private List<PactiveBean> mYhhdList;
	private ListView mAcList;
	
	private YhhdAcAdapter mAcAdapter;
	
	private JudgeUrlLogic judgeUrlLogic;
	
	private View.OnClickListener errClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		judgeUrlLogic = new JudgeUrlLogic(this);
		setContentView(R.layout.activity_detail_preferential);
		
		initView();
		initData();
	}
	
	private void initView() {
		titleWidget = (TitleWidget) findViewById(R.id.preferential_title);
		titleWidget.setRefreshBtnDrawable(R.drawable.ic_title_share_selector);
		titleWidget.setTitleButtonEvents(this);
		
		mAcList = (ListView) findViewById(R.id.yhhd_list);
		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.preferential_loading);
	}
	
	private void initData() {
		// mId fills the id slot of the request; it is read here, after the views exist and before
		// the request starts.
		mId = getIntent().getStringExtra("pre_type");
		
		mAcAdapter = new YhhdAcAdapter();
		mAcList.setAdapter(mAcAdapter);
		mAcList.setOnItemClickListener(this);
		getDetailAct();
	}

	/**
	 * Only the back button is handled; the button given the share drawable in initView falls to
	 * default and does nothing.
	 */
	@Override
	public void doTitleBtnEvent(View view) {
		switch (view.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void getDetailAct() {
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		if (HttpUtils.isNetOK()) {
		String jsonParam="jsonParam=[{\"dynamicURI\":\"/pactive\",\"dynamicParameter\":{\"method\":\"sixFloorDetail\",\"mobile\":\"@1\", \"page\":\"1\",\"pageSize\":\"200\",\"id\":\"@2\"},\"dynamicDataNodeName\":\"pactive_node\"}]";
		String jsmsg = jsonParam.replace("pactive_node", "response_node");
		String jsonParam1= "";
		if(MainApplication.getIns().isLogin())
		{
			jsonParam = HttpUtils.replace(jsmsg, MainApplication.getIns().getMainAppMobile(), mId);
		}else{
			 jsonParam1 = HttpUtils.replace(jsmsg, "", mId);
		}
			HttpRequestClient.postMyServer(
					this,
					(MainApplication.getIns().isLogin() ? jsonParam : jsonParam1),
					new Resolver(queActDetailHandler, new TypeToken<ResolveSignEntity<PactiveMoreBeans>>() { }, true));
		} else {
			queActDetailHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				}
				
			}, 1000L);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Success moves the layout to FINISH before parsing. Any failure shows ERROR and tips the
	 * message when it is a String, or a fixed fallback text otherwise.
	 */
	Handler queActDetailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Resolver.RESPONSE_SUCCESS_CODE:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				onResponseAct(msg.obj);
				break;
			case Resolver.RESPONSE_FAIL_CODE:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				tip(msg.obj != null && msg.obj instanceof String ? (String)msg.obj : "调用接口失败");
				break;
			}
		}
		
	};

	/**
	 * Rows map one-to-one to mYhhdList because the adapter was given that same list in
	 * onResponseAct. A login value of "1" makes jumpUrl require login, and any other value,
	 * including null, does not.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PactiveBean pactiveBean = mYhhdList.get(position);

		if ("1".equals(pactiveBean.getLogin())) {// login 为 1 时需要登录
			judgeUrlLogic.jumpUrl(
					pactiveBean.getUrl(),
					pactiveBean.getName(),
					"3", true);
		}else{
			judgeUrlLogic.jumpUrl(
					pactiveBean.getUrl(),
					pactiveBean.getName(),
					"3",false);
			
		}
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("WT.event", pactiveBean.getName());
		Util.wTEvent(dataMap, "优惠活动", "youhuihuodong");
	}

	/**
	 * Only a PactiveMoreBeans with a non-empty floor list replaces the data; null, other types or
	 * an empty list leave the shown list as it was.
	 */
	private void onResponseAct(Object obj) {
		if (obj == null) {
			return;
		}
		if (obj instanceof PactiveMoreBeans) {
			PactiveMoreBeans params = (PactiveMoreBeans) obj;
			if (params.getFiveFloorList() != null) {
				List<PactiveBean> actInfo = params.getFiveFloorList();
				if (actInfo.size() > 0) {
					mYhhdList = actInfo;
					mAcAdapter.setDataSource(mYhhdList);
				}
			}
		}
		
	}
}
