package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.StoreItem;

import java.util.List;

/**
 * Shop list whose public list is set directly, with no notify. A null list gives zero rows.
 */
public class ShopAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public List<?> list;

	public ShopAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ShopAdapter(Context context, List<?> list) {
		this(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return null != list ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are inflated once and returned unchanged. No StoreItem data is bound to them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_list_view_item, null);

		}
		return convertView;
	}

}
