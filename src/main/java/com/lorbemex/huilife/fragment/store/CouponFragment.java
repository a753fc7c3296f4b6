/*
 * Lists a shop's cash tickets in a pull-to-refresh list. initData reads shopId and shopLogo from
 * the arguments, wires up the list and calls onRefresh. onRefresh fetches the whole ticket list
 * through queryCashticket, and the callback either replaces the adapter contents or shows the
 * error. There is no paging: every successful load sets isFinish, so load-more only shows the
 * last-item toast and closes its indicator.
 */
package com.lorbemex.huilife.fragment.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.adapter.CashTicketAdapter;
import com.lorbemex.huilife.bean.CashTicketInfo;
import com.lorbemex.huilife.fragment.base.BaseFragment;
import com.lorbemex.huilife.http.MerchantRestClient;
import com.lorbemex.huilife.http.ResultCallback;
import com.lorbemex.huilife.util.ToastUtil;
import com.lorbemex.huilife.widget.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 优惠券
 * 
 */
public class CouponFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * Filled by ViewUtils.inject in onCreateView; null until then.
	 */
	@ViewInject(R.id.lv_list)
	public XListView lv_list;
	private CashTicketAdapter ticketAdapter;
	private String shopId;
	private String shopLogo;
	private int pageSize;
	/**
	 * Stays false until the first successful load, after which it stays true.
	 */
	private boolean isFinish;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.merchant_cashticket, container,
				false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initData() {
		shopId = this.getArguments().getString("shopId");
		shopLogo = this.getArguments().getString("shopLogo");
		pageSize = 12;
		lv_list.setPullRefreshEnabled(true);
		lv_list.setPullLoadEnabled(true);
		lv_list.setXListViewListener(this);
		ticketAdapter = new CashTicketAdapter(getActivity());
		lv_list.setAdapter(ticketAdapter);
		lv_list.setOnItemClickListener(this);
		// The first load takes the same path as a pull-to-refresh.
		onRefresh();
	}

	/** 查询现金券 */
	private void queryCashticket() {
		MerchantRestClient.getInstance().requestQueryCashticket(
				this.getActivity(), this.shopId, new ResultCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object obj) {
						// Unchecked cast: the callback's result is taken to be a list of
						// CashTicketInfo.
						queryCashticketSuccess((List<CashTicketInfo>) obj);
					}

					@Override
					public void onFailure(String errMsg) {
						queryCashticketFailed(errMsg);
					}
				});
	}

	@Override
	public void queryCashticketSuccess(List<CashTicketInfo> obj) {
		// The request carries no page parameters, so each success is treated as the full list.
		isFinish = true;
		// Clearing before adding makes a refresh replace the rows instead of appending a second
		// copy.
		ticketAdapter.clear();
		ticketAdapter.add(obj);
		lv_list.stopRefresh();
		lv_list.stopLoadMore();
	}

	@Override
	public void queryCashticketFailed(String error) {
		ToastUtil.showShortToast(this.getActivity(), error);
		lv_list.stopRefresh();
		lv_list.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// Before the first successful load isFinish is false, so no toast is shown and only the
		// indicator is closed.
		if (isFinish) {
			ToastUtil.showShortToast(this.getActivity(),
					R.string.Overview_last_item);
		}
		// No request is ever sent from here, so the indicator is always closed at once.
		lv_list.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onRefresh() {
		queryCashticket();
	}
}
