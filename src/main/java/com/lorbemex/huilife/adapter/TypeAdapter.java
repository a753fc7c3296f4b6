/*
 * Lists GoodsType entries from a caller-supplied list and keeps one selected index, 0 until
 * setSelectItem changes it. Setting it does not notify observers, so callers refresh the widget
 * themselves. getItem returns the GoodsType at the position, and each row keeps its name text view
 * in Holder.
 */
package com.lorbemex.huilife.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.GoodsType;

import java.util.List;

@SuppressLint({ "ResourceAsColor", "InflateParams" })public class TypeAdapter extends BaseAdapter {

	static {
		fixHelper.fixfunc(new int[]{15573, 15574, 15575, 15576, 15577, 15578});
	}


	private List<GoodsType> types;
	private Context context;
	private int selectItem;

	public TypeAdapter(Context context, List<GoodsType> types) {
		this.context = context;
		this.types = types;
	}

	public native int getCount();

	public Object getItem(int position) {
		return types.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public native View getView(int position, View convertView, ViewGroup parent);

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	class Holder {
		TextView name;
	}

}
