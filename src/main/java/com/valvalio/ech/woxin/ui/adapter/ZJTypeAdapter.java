/*
 * Displays an array of strings as single-text rows, one per entry, each showing the text after its
 * "#". The row's TextView itself is kept as the view tag instead of a holder object.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class ZJTypeAdapter extends BaseAdapter{
	
	private Context mContext;
	private String types[];
	/**
	 * The array is kept by reference, and every entry needs text after a "#": "a#b" shows "b",
	 * while "a#" splits to one part and getView's index 1 lookup throws.
	 */
	public ZJTypeAdapter(Context context,String typeArray[]){
		this.mContext = context;
		this.types = typeArray;
	}

	@Override
	public int getCount() {
		return types.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if(convertView == null){
			convertView= LayoutInflater.from(mContext).inflate(R.layout.voucher_histroy_mobile,null);
			textView = (TextView) convertView.findViewById(R.id.mobile);
			convertView.setTag(textView);
		}else{
			textView=(TextView)convertView.getTag();
		}
		// each entry is "key#label"; the label part is shown
		textView.setText(types[position].split("#")[1]);
		return convertView;
	}

}
