/*
 * Shows a list of recharge records handed in when the fragment is created, or a failure/empty
 * panel when that list has no entries. newInstance stores the list on the fragment. onCreateView
 * first binds the views and the adapter, then initData picks which of the two layouts is visible
 * and passes the records to the adapter. The list must not be null, because initData reads its
 * size.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.RechargeRecordEntity;
import com.valvalio.ech.woxin.ui.BaseSuperFragment;
import com.valvalio.ech.woxin.ui.adapter.RechargeRecordListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordFragment extends BaseSuperFragment {

	private ListView recharge_record_list;
	private RechargeRecordListAdapter mAdapter;
	private LinearLayout rechFailLayout;
	private LinearLayout rechargeRecordLayout;
	/**
	 * Starts as an empty list, so a fragment built without newInstance shows the failure/empty
	 * panel.
	 */
	private List<RechargeRecordEntity> recRecList = new ArrayList<RechargeRecordEntity>();
	
	public List<RechargeRecordEntity> getRecRecList() {
		return recRecList;
	}
	
	public void setRecRecList(List<RechargeRecordEntity> recRecList) {
		this.recRecList = recRecList;
	}


	/**
	 * Keeps a reference to the given list rather than a copy. Later changes to that list are seen
	 * by the fragment until the adapter takes it in initData.
	 */
	public static final RechargeRecordFragment newInstance(List<RechargeRecordEntity> numBeans) {
		RechargeRecordFragment f = new RechargeRecordFragment();
		f.setRecRecList(numBeans);
		
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		recRecList = getRecRecList();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recharge_records, container, false);
		
		initView(view);
		// initView must run first, because initData uses mAdapter and both layouts, which are only
		// set there.
		initData();
		
		return view;
	}

	private void initData() {
		// 有记录显示记录
		System.out.println("recRecList"+recRecList.size());
		// Exactly one of the two layouts is visible. Records show the list and hide the panel; an
		// empty list hides the list and shows the panel.
		if (!recRecList.isEmpty()) {
			rechFailLayout.setVisibility(View.GONE);
			rechargeRecordLayout.setVisibility(View.VISIBLE);
			mAdapter.setDataSource(recRecList);
		}else{
		// 无记录和查询失败显示图标
			rechFailLayout.setVisibility(View.VISIBLE);
			rechargeRecordLayout.setVisibility(View.GONE);
		}
		
		
	}

	private void initView(View view) {
		rechFailLayout = (LinearLayout)view.findViewById(R.id.rech_fail_layout);
		rechargeRecordLayout= (LinearLayout)view.findViewById(R.id.recharge_record_llayout00);
		recharge_record_list = (ListView)view.findViewById(R.id.recharge_record_list);
		
		mAdapter = new RechargeRecordListAdapter(getActivity());
		recharge_record_list.setAdapter(mAdapter);
	}

}
