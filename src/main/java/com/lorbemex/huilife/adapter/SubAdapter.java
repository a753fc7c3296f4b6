/*
 * Lists strings and keeps one selected index, set at construction or by setSelectItem. Setting it
 * does not notify observers, so callers must refresh the widget themselves.
 */
package com.lorbemex.huilife.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ali.fixHelper;

import java.util.List;

@SuppressLint({ "ResourceAsColor", "InflateParams" }) public class SubAdapter extends BaseAdapter {

	static {
		fixHelper.fixfunc(new int[]{6090, 6091, 6092, 6093, 6094, 6095});
	}


	private List<String> l;
	private Context context;
	// Stays 0 after the list constructor, so the first row counts as selected until changed.
	private int selectItem;

	public SubAdapter(Context context, List<String> result) {
		this.context = context;
		this.l = result;
	}

	/** 边栏: 分类名 names, 选中第 selectItem 项 */
	public SubAdapter(int selectItem, String[] names, Context context) {
		// Arrays.asList wraps names as a fixed-size list backed by the array, so later edits to
		// names show through, and add or remove on the list from getList throw
		// UnsupportedOperationException.
		this(context, java.util.Arrays.asList(names));
		this.selectItem = selectItem;
	}

	public native int getCount();

	public Object getItem(int position) {
		return l.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public native View getView(int position, View convertView, ViewGroup parent);

	public List<String> getList() {
		return l;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	class Holder {
		TextView name;
	}

}
