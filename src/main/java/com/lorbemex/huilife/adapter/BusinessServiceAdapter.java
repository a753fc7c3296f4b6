package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 洗车店铺活动包含的服务项目, 每行一项.
 */
public class BusinessServiceAdapter extends BaseAdapter {
	private Context context;
	private String[] services;

	public BusinessServiceAdapter(Context context, String[] services) {
		this.context = context;
		this.services = services;
	}

	@Override
	public int getCount() {
		return services.length;
	}

	@Override
	public Object getItem(int position) {
		return services[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText(services[position]);
		return view;
	}
}
