/*
 * Displays PtpRecordBean rows, showing called number, count, source and logo text in four
 * TextViews. The adapter starts with an empty list; setpList replaces it and addPList appends to
 * it, both skipping null input and refreshing the view. getView reuses recycled rows by keeping
 * their TextViews in a ViewHolder tag.
 */
package com.valvalio.ech.woxin.ui.activity.ptp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpRecordBean;

import java.util.ArrayList;
import java.util.List;

public class PtpMainRecordsAdapter extends BaseAdapter {
	private List<PtpRecordBean> pList = new ArrayList<PtpRecordBean>();
	
	public List<PtpRecordBean> getpList() {
		return pList;
	}

	/**
	 * A null argument is ignored and the previous rows stay; otherwise the given list is stored as
	 * is, so later addPList calls append into that same list.
	 */
	public void setpList(List<PtpRecordBean> pList) {
		if(null != pList){
			this.pList = pList;
			this.notifyDataSetChanged();
		}
	}

	public void addPList(List<PtpRecordBean> pList) {
		if(null != pList){
			this.pList.addAll(pList);
			this.notifyDataSetChanged();
		}
	}

	public PtpMainRecordsAdapter() {
		
	}
	
	@Override
	public int getCount() {
		return pList.size();
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(); 
			// Inflated with the parent's context because this adapter keeps no Activity of its
			// own.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.p2p_items_record, null);
			
			holder.phoneTxt = (TextView) convertView.findViewById(R.id.phone_txt);
			holder.numberTxt = (TextView) convertView.findViewById(R.id.num_txt);
			holder.sourceTxt = (TextView) convertView.findViewById(R.id.source_txt);
			holder.logoTxt = (TextView) convertView.findViewById(R.id.logo_txt);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every field is set on each call because a recycled row still holds the text of whatever
		// row it showed before.
		PtpRecordBean recordBean = pList.get(position);
		
		holder.phoneTxt.setText(recordBean.getCalled_num());
		holder.numberTxt.setText(recordBean.getNum());
		holder.sourceTxt.setText(recordBean.getSource());
		holder.logoTxt.setText(recordBean.getLogo());
		
		return convertView;
	}

	class ViewHolder {
		TextView numberTxt;
		TextView phoneTxt;
		TextView sourceTxt;
		TextView logoTxt;
	}


}
