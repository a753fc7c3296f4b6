/*
 * Shows the services the logged-in user has opened. onCreate marks the screen as needing login,
 * builds the views, and calls initData to post a query whose resolver reports to mHandler. The
 * handler sets the loading layout to ERROR or FINISH, and on success passes the list to
 * onQueryHasBisResp, which shows either the list or the empty-state message. The loading layout's
 * retry targets and a successful login both call initData again.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.OpenService;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.HasOpenedBusinessListAdapter;
import com.valvalio.ech.woxin.ui.parse.QueryHasBisResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 已经办理
 */
public class HasBusinessActivity extends BaseActivity {
	
	/** 标题布局 */
	private TitleWidget titleWidget;
	/** 列表条目的布局 */
	private LinearLayout listItemLayout;
	/** 请求失败布局*/
	private LinearLayout failLayout;
	/** 请求成功-充值记录列表布局 */
	private LinearLayout rechargeRecordLayout;
	/** 装载列表头的父级布局 */
	private LinearLayout recharge_record_llayout02;
	/** 列表头的横线 */
	private View recharge_records_line00;
	/**
	 * A spacer view that initView makes visible.
	 */
	private View spaceView;
	/** 已办理业务列表 */
	private ListView recharge_record_list;
	/** 已办理业务适配器 */
	private HasOpenedBusinessListAdapter mAdapter;
	/**
	 * Replaced by the resolver's list on each successful response.
	 */
	private List<OpenService> hasBusiList = new ArrayList<OpenService>();
	
	private Handler mHandler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgId = msg.what;
            if(msgId == HttpJsonResolver.NET_TIME_OUT){//请求超时
            	mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
            }else if(msgId == HttpJsonResolver.NET_ERR){//连接失败
            	mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
            }else if(msgId == 1){//请求失败
            	mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
            	// A text is shown only when it is a non-empty String; otherwise just the error
            	// state remains.
            	if(msg.obj != null && !"".equals(msg.obj) && msg.obj instanceof String){
            		tip((String)msg.obj);
            	}
            }else if(msgId == 2){//请求成功
            	mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
            	onQueryHasBisResp(msg.obj);
            }
        }
    };
    /**
	 * 请求数据失败点击重新刷新
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			initData();
		}
	};
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag is already in place while BaseActivity's onCreate
		// runs.
		setNeedLogin(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_record2s);
		initView();
		// mLoadingLayout is inherited rather than declared here. It must be assigned before
		// initData, which uses it straight away.
		mLoadingLayout = (UiLoadingLayout)findViewById(R.id.recharge_charge_loading);
		// The same listener is passed for both retry targets, so either one triggers a fresh
		// query.
		mLoadingLayout.setOnClickListener(null, onClickListener, onClickListener);
		initData();
	}
	
	@Override
	protected void dealLoginResult(UserBean loginResp) {
		super.dealLoginResult(loginResp);
		// A null login result does not trigger a reload.
		if(null != loginResp){
			initData();
		}
	}
	
	/**
	 * 初始化界面
	 */
	private void initView(){
		titleWidget = (TitleWidget)findViewById(R.id.recharge_records_title);
		titleWidget.setTitle(getResources().getString(R.string.title_has_bussiness));
		titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents(){
			@Override
			public void doTitleBtnEvent(View viewId) {
				switch (viewId.getId()) {
				case R.id.title_btn_back:
					finish();
					break;
				default:
					break;
				}
			}
		});
		listItemLayout = (LinearLayout)findViewById(R.id.recharge_record_llayout00);
		failLayout = (LinearLayout)findViewById(R.id.rech_fail_layout);
		TextView failTV = (TextView)findViewById(R.id.fail_tv);
		// This text is what the user sees when the query returns an empty list.
		failTV.setText("抱歉，您最近没有参加过活动！");
		spaceView = findViewById(R.id.space_view);
		spaceView.setVisibility(View.VISIBLE);
		recharge_record_llayout02 = (LinearLayout)findViewById(R.id.recharge_record_llayout02);
		//ListView列表的标题(俩行)
		recharge_record_llayout02.setVisibility(View.GONE);
		recharge_records_line00 = findViewById(R.id.recharge_records_line00);
		recharge_records_line00.setVisibility(View.GONE);
		//ListView列表
		recharge_record_list = (ListView) findViewById(R.id.recharge_record_list);
		mAdapter = new HasOpenedBusinessListAdapter(this);
		recharge_record_list.setAdapter(mAdapter);
		rechargeRecordLayout = (LinearLayout)findViewById(R.id.recharge_record_layout);
		rechargeRecordLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 请求数据方法
	 */
	private void initData() {
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		// With no network, no request is sent and the loading layout switches to ERROR after one
		// second.
		if(HttpUtils.isNetOK()){
			String param = "jsonParam=[{\"dynamicURI\":\"/persInfoService\""+
	    		",\"dynamicParameter\":{\"method\":\"queryOpenServiceR\",\"busiNum\":\"JBFW\"},"+
	    		"\"dynamicDataNodeName\":\"queryUserActivity_node\"}]";
			HttpRequestClient.postMyServer(this, param, new QueryHasBisResolver(mHandler));
		}else{
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				}
			}, 1000);
		}
	}

	/**
	 * 请求成功后，对UI进行刷新
	 * @param obj
	 */
	protected void onQueryHasBisResp(Object obj) {
		// A null result or one that is not a List leaves the current views unchanged. An empty
		// list shows failLayout with the empty-state text, and a non-empty list is handed to the
		// adapter.
		if(obj != null && obj instanceof List){
			hasBusiList = (List<OpenService>)obj;
			if(hasBusiList == null || hasBusiList.isEmpty()){
				listItemLayout.setVisibility(View.GONE);
				failLayout.setVisibility(View.VISIBLE);
			}else{
				listItemLayout.setVisibility(View.VISIBLE);
				failLayout.setVisibility(View.GONE);
				//刷新数据
				mAdapter.setDataSource(hasBusiList);
			}
		}
	}
	
}
