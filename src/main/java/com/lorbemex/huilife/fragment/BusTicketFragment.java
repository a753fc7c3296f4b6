/*
 * Fragment that shows bus ticket orders in a ListView and is itself that list's row click
 * listener. Its lifecycle hooks and every result callback it overrides are declared native: order
 * loading, area lookup failure, payment success or failure, and order deletion success or failure.
 * So are the private initView and getBusTicketOrderList helpers. The static initializer passes
 * fourteen integers to fixHelper.fixfunc once, when the class is initialized, so that call happens
 * before any instance method can run.
 */
package com.lorbemex.huilife.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ali.fixHelper;
import com.lorbemex.huilife.adapter.BusTicketOrderAdapter;
import com.lorbemex.huilife.bean.BusTicketOrder;
import com.lorbemex.huilife.fragment.base.BaseFragment;

import java.util.List;

public class BusTicketFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private View rootView;
	private ListView orderList;
	/**
	 * Has no access modifier, so other classes in this package can read or replace the list
	 * directly.
	 */
	List<BusTicketOrder> busOrderList;
	private BusTicketOrderAdapter busTicketOrderAdapter;

	static {
		fixHelper.fixfunc(new int[]{10858, 10859, 10860, 10861, 10862, 10863, 10864, 10865, 10866, 10867, 10868, 10869,
				10870, 10871});
	}

	@Override
	public native void onCreate(Bundle savedInstanceState);

	@Override
	public native View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	@Override
	public native void onActivityCreated(Bundle savedInstanceState);

	@Override
	public native void onActivityResult(int requestCode, int resultCode,
			Intent data);

	private native void initView();

	@Override
	public native void getBusTicketAreaFailed(String message);

	private native void getBusTicketOrderList();

	@Override
	public native void getBusTicketOrderSuccess(List<BusTicketOrder> list);

	@Override
	public native void onItemClick(AdapterView<?> parent, View view,
			int position, long id);

	@Override
	public native void commonPaySuccess(String result);

	@Override
	public native void commonPayFailed(String message);

	@Override
	public native void deleteBusorderSuccess(String result);

	@Override
	public native void deleteBusorderFailed(String message);
}
