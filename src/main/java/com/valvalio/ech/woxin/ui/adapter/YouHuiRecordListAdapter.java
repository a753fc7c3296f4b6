/*
 * Shows a list of YouHuiEntity records as rows with a name, a blanked money field and the record's
 * AdiscntFee value in the time field. Rows are inflated with the context given at construction and
 * reused through a ViewHolder kept in the view tag. setDataSource replaces the list and refreshes
 * the view.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.YouHuiEntity;

import java.util.ArrayList;
import java.util.List;

public class YouHuiRecordListAdapter extends BaseAdapter{

	/**
	 * Starts empty, and setDataSource never stores null, so getCount and getView always have a
	 * list.
	 */
	private List<YouHuiEntity> recharList = new ArrayList<YouHuiEntity>();
	
	private Context context;

	
	public YouHuiRecordListAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * A null list keeps the current one but still refreshes the view.
	 */
	public void setDataSource(List<YouHuiEntity> list){
		if(list !=null){
			recharList = list;
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return recharList.size();
	}

	@Override
	public Object getItem(int position) {
		return recharList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_records, parent,false);
			
			holder = new ViewHolder();
			holder.item_records_tv_name = (TextView) convertView.findViewById(R.id.item_records_tv_name);
			holder.item_records_tv_money = (TextView) convertView.findViewById(R.id.item_records_tv_money);
			holder.item_records_tv_time = (TextView) convertView.findViewById(R.id.item_records_tv_time);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Positions come from getCount, which is the list size, so a non-empty list always holds
		// the requested index.
		if(recharList != null && !recharList.isEmpty()){
			YouHuiEntity record = recharList.get(position);
			if(record != null){
				holder.item_records_tv_name.setText(record.getName());
				holder.item_records_tv_money.setText("");
				// A null fee clears the time field, so a recycled row shows no earlier text.
				if(record.getAdiscntFee()!=null){
					holder.item_records_tv_time.setText(record.getAdiscntFee());
				}else{
					holder.item_records_tv_time.setText("");
				}
			}
		}
		
		if(position%2==0){
			convertView.setBackgroundResource(R.color.white);
		}else{
			convertView.setBackgroundResource(R.color.white);
		}

		return convertView;
	}
	
	static private class ViewHolder{
		private TextView item_records_tv_name;
		private TextView item_records_tv_money;
		private TextView item_records_tv_time;
	}
	
}
