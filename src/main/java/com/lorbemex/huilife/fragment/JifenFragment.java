/*
 * A fragment on BaseFragment that holds a points TextView and a ListView fed by a RecordAdapter.
 * Each of its two private request methods is matched by a Success/Failed override pair from
 * BaseFragment. getUserJifenSuccess receives a message and a JifenTicket, and getRecordSuccess
 * receives a message and a list of Record beans. It also overrides BaseFragment's requestStart and
 * requestFinish.
 */
package com.lorbemex.huilife.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbemex.huilife.adapter.RecordAdapter;
import com.lorbemex.huilife.bean.JifenTicket;
import com.lorbemex.huilife.bean.Record;
import com.lorbemex.huilife.fragment.base.BaseFragment;

import java.util.List;

/**
 * 积分中心Fragment
 * 
 *
 */
public class JifenFragment extends BaseFragment{
	private View rootView;
    private TextView pointsTV;
	private RecordAdapter mAdapter;
	private ListView mRecordList;
	
	/**
	 * Public and parameterless, because Android re-creates fragments through this constructor.
	 */
	public JifenFragment() {
		super();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Skipping super.onCreate makes Android throw SuperNotCalledException.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returning null tells Android that the fragment has no view hierarchy.
		return null;
	}
	
	private void initView() {
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Like the other lifecycle overrides, this one must call super or Android throws
		// SuperNotCalledException.
		super.onActivityCreated(savedInstanceState);
	}
	
	private void initData() {
	}
	
	@Override
	public void requestStart() {
	}
	
	@Override
	public void requestFinish() {
	}
	

	
	private void getUserJifenAction() {
	}
	@Override
	public void getUserJifenFailed(String message) {
	}
	@Override
	public void getUserJifenSuccess(String message, JifenTicket jifenTicket) {
	}
	
	
	private void getScoreRecordAction() {
	}

	@Override
	public void getRecordFailed(String message) {
	}

	@Override
	public void getRecordSuccess(String message, List<Record> records) {
	}
}
