/*
 * Shows call records, each with a phone number and a call time reformatted from a compact digit
 * string. setpList replaces the list and addPList extends it, and both refresh the view; getpList
 * returns the very list the adapter reads.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.CaiYinBean;

import java.util.ArrayList;
import java.util.List;

public class HedunCaiyinRecordAdapter extends BaseAdapter{
	
	/**
	 * Starts empty, so getCount is 0 until data arrives.
	 */
	private List<CaiYinBean> pList = new ArrayList<CaiYinBean>();

	class ViewHolder {
		TextView phoneTxt;
		TextView timeTxt;
	}

	
	public List<CaiYinBean> getpList() {
		return pList;
	}

	/**
	 * Keeps the given list by reference; a null list makes getCount throw.
	 */
	public void setpList(List<CaiYinBean> pList) {
		this.pList = pList;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends to the current list, so after setpList or the list constructor it also grows the
	 * caller's list; null is ignored.
	 */
	public void addPList(List<CaiYinBean> pList) {
		if(pList != null){
			this.pList.addAll(pList);
			notifyDataSetChanged();
		}
	}

	public HedunCaiyinRecordAdapter() {
	}
	
	public HedunCaiyinRecordAdapter(List<CaiYinBean> _pList) {
		pList = _pList;
	}

	@Override
	public int getCount() {
		return pList.size();
	}

	@Override
	public Object getItem(int postion) {
		return pList.get(postion);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.caiyin_record_item, null);
			viewHolder.phoneTxt = (TextView) converView
					.findViewById(R.id.phone_txt);
			viewHolder.timeTxt = (TextView) converView
					.findViewById(R.id.call_time_txt);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}

		CaiYinBean mCaiYinBean = pList.get(position);

		viewHolder.phoneTxt.setText(mCaiYinBean.getMsisdn());
		// The first 14 characters are cut 4-2-2-2-2-2, turning yyyyMMddHHmmss into yyyy-MM-dd
		// HH:mm:ss after the 时间 label; a shorter value throws from substring.
		viewHolder.timeTxt.setText("时间："
				+ mCaiYinBean.getCallTime().substring(0, 4)
				+ "-" 
				+ mCaiYinBean.getCallTime().substring(4, 6)
				+ "-"
				+ mCaiYinBean.getCallTime().substring(6, 8)
				+ " " 
				+ mCaiYinBean.getCallTime().substring(8, 10)
				+ ":"
				+ mCaiYinBean.getCallTime().substring(10, 12)
				+ ":"
				+ mCaiYinBean.getCallTime().substring(12, 14));
		return converView;
	}

}
