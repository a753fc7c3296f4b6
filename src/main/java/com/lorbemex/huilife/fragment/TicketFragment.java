/*
 * Fragment showing a ticket balance and a paged list of ticket records in an XListView.
 * Implementing IXListViewListener lets the list call onRefresh and onLoadMore. getUserTicketAction
 * and getTicketRecordAction start requests, and their results arrive through the overridden
 * success and failure callbacks. All behaviour, including view setup, is in native methods.
 */
package com.lorbemex.huilife.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.adapter.RecordTicketAdapter;
import com.lorbemex.huilife.bean.JifenTicket;
import com.lorbemex.huilife.bean.TicketRecordInfo;
import com.lorbemex.huilife.fragment.base.BaseFragment;
import com.lorbemex.huilife.widget.XListView;

import java.util.List;

public class TicketFragment extends BaseFragment implements XListView.IXListViewListener {
	private TextView pointsTV;
	private XListView mRecordList;
	private RecordTicketAdapter mAdapter;
	private View rootView;
	/**
	 * Paging state for the record list; getTicketRecordAction receives the page as an explicit
	 * argument, so each caller chooses which page to request.
	 */
	private int pageNo;
	private int pageSize;
	/**
	 * Package-private flag, so other classes in this package can read or set it without an
	 * accessor.
	 */
	boolean isFinish;

	static {
		fixHelper.fixfunc(new int[]{15452, 15453, 15454, 15455, 15456, 15457, 15458, 15459, 15460, 15461, 15462, 15463,
				15464, 15465});
	}

	@Override
	public native View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState);

	@Override
	public native void onActivityCreated(Bundle savedInstanceState);

	@Override
	public native void onCreate(Bundle savedInstanceState);

	private native void initView();

	private native void initData();

	private native void getUserTicketAction();

	private native void getTicketRecordAction(int pageNo);

	@Override
	public native void getUserTicketSuccess(String getUserTicketResponse, JifenTicket mIntegralRes);

	@Override
	public native void getUserTicketFailed(String errStr);

	@Override
	public native void getTicketRecordListSuccess(List<TicketRecordInfo> mTRecordList);

	@Override
	public native void getTicketRecordListFailed(String errStr);

	@Override
	public native void onRefresh();

	@Override
	public native void onLoadMore();

}
