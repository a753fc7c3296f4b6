/*
 * Lists payment items as single text rows that join each item's description and money value.
 * Recycled rows are reused through a holder kept in the tag.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.PayItem;

import java.util.List;

public class PayCostItemAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public List<PayItem> payItems;



	public PayCostItemAdapter(Context context, List<PayItem> payItems) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);

		this.payItems = payItems;
	}

	@Override
	public int getCount() {
		return payItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position, not the PayItem.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a new row is inflated and looked up; a recycled one supplies its holder from the
		// tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mLayoutInflater.inflate(R.layout.pay_cost_item, null);
			viewHolder.tv_item = (TextView) view.findViewById(R.id.tv_item);
			
			
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();

		}
		
		// Three spaces and a yuan sign separate the two parts, so an item described as "Water"
		// with value 30 shows "Water   ￥30".
		viewHolder.tv_item.setText(payItems.get(position).getDescription()+"   ￥"+ payItems.get(position).getMoneyValue());


		return view;
	}

	public class ViewHolder {
		TextView tv_item;

	}

}
