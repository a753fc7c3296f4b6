/*
 * Shows a grid of free-traffic entries supplied by HomeFlowMoreAdapter, and closes when the
 * title's back button is pressed; onCreate binds the views, attaches the adapter and registers the
 * title listener in that order.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.HomeFlowMoreAdapter;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

/**
 * 免流量
 */
public class HomeFlowMoreActivity extends BaseActivity implements
		TitleWidget.TitleButtonEvents {

	// 标题
	private TitleWidget mTitleWidget;

	// 免流量列表
	private GridView mGirdView;

	// 适配器
	private HomeFlowMoreAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_flow_more);
		initView();
		initData();
		setListener();
	}

	/** 初始化View */
	private void initView() {
		mTitleWidget = (TitleWidget) findViewById(R.id.home_flow_more_title);
		mGirdView = (GridView) findViewById(R.id.home_flow_more_grid_view);
	}

	/** 初始化数据 */
	private void initData() {
		mAdapter = new HomeFlowMoreAdapter(this);
		mGirdView.setAdapter(mAdapter);
	}

	/**
	 * 注册监听
	 */
	private void setListener() {
		mTitleWidget.setTitleButtonEvents(this);
	}

	/**
	 * Only the back button acts; other title buttons fall to the default branch and are ignored.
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
}
