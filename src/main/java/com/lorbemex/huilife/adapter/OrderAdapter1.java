/*
 * Lists Order entries from the public list field, with an inflater made from the given context.
 * getItem returns the boxed position rather than the Order, so code reading a clicked row gets an
 * index, for example 2 for the third row, and looks it up in list.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.Order;

import java.util.List;

public class OrderAdapter1 extends BaseAdapter {

	static {
		fixHelper.fixfunc(new int[]{9621, 9622, 9623, 9624, 9625});
	}


	private LayoutInflater inflater;

	public List<Order> list;

	private Context context;

	public OrderAdapter1(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	public native int getCount();
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public native View getView(final int position, View convertView, ViewGroup parent);

}
