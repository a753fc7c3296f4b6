/*
 * Lists Record entries held in the public mData list and keeps a row's four text views in
 * ViewHolder. getItem and getItem_2 both return the element of mData at the position, and
 * getItemId is the position.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.Record;

import java.util.List;

public class RecordAdapter extends BaseAdapter {

	static {
		fixHelper.fixfunc(new int[]{15145, 15146, 15147, 15148, 15149, 15150, 15151, 15152});
	}


	public List<Record> mData;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	public RecordAdapter(Context c) {
		mContext = c;
		mLayoutInflater = LayoutInflater.from(c);
	}

	public native int getCount();
	public Object getItem(int position) {
		// The constructor does not set mData, so it must be assigned before rows are read here.
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public native View getView(int position, View convertView, ViewGroup parent);
	public native void add(List<Record> list);
	public native void clear();
	/**
	 * Same lookup as getItem, but typed as Record so callers need no cast.
	 */
	public Record getItem_2(int position){
		return mData.get(position);
	}
	/**
	 * Caches one row's date, time, description and value text views.
	 */
	private class ViewHolder{
		TextView dateTV;
		TextView timeTV;
		TextView descriptionTV;
		TextView valueTV;
	}

}
