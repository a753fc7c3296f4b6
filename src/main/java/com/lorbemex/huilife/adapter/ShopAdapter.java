/*
 * Holds shop list items and inflates rows from the shop_list_view_item layout. bind replaces or
 * extends the held list with StoreItem objects, and the three constructors set the list, the block
 * index and request tag, or neither.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.StoreItem;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public List<?> list;
	/** 块的序号与请求的 tag (店铺列表用) */
	private int idx;
	private String tag;
	private BitmapUtils bitmapUtils;

	public ShopAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ShopAdapter(Context context, List<?> list) {
		this(context);
		this.list = list;
	}

	public ShopAdapter(Context context, int idx, String tag) {
		this(context);
		this.idx = idx;
		this.tag = tag;
	}

	public void setImageLoader(BitmapUtils bitmapUtils) {
		this.bitmapUtils = bitmapUtils;
	}

	/**
	 * 填入店铺: mode 0 换成这一页, 1 接在已有的后面.
	 */
	public void bind(List<StoreItem> stores, int mode) {
		List<Object> rows = new ArrayList<Object>();
		// With 10 stores held, mode 1 plus 5 new ones gives 15 rows; any mode other than 1 gives
		// just the 5. A new list is built each time, and nothing here notifies the list view.
		if (mode == 1 && list != null) {
			rows.addAll(list);
		}
		rows.addAll(stores);
		list = rows;
	}

	@Override
	public int getCount() {
		// A null list, before any bind or list constructor, counts as zero rows.
		return null != list ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike most adapters here, this returns the held element itself.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_list_view_item, null);

		}
		return convertView;
	}

}
