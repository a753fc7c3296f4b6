/*
 * List adapter over ExpressDetailInfo records, with native BaseAdapter overrides plus add, clear
 * and a typed getItem_2. The widgets of each row are grouped in ViewHolder. fixHelper.fixfunc runs
 * once when the class is initialized, ahead of any instance use.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.ExpressDetailInfo;

import java.util.List;

public class ExpressAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	public List<ExpressDetailInfo> mData;
	private Context mContext;

	static {
		fixHelper.fixfunc(new int[]{8646, 8647, 8648, 8649, 8650, 8651, 8652, 8653});
	}

	public ExpressAdapter(Context context) {
	}

	@Override
	public native int getCount();

	@Override
	public native Object getItem(int position);

	@Override
	public native long getItemId(int position);

	@Override
	public native View getView(int position, View convertView, ViewGroup parent);

	public native void add(List<ExpressDetailInfo> data);

	public native void clear();

	public native ExpressDetailInfo getItem_2(int position);

	/**
	 * One row's widgets: a container layout and two text views, one for a status description and
	 * one for its time.
	 */
	private class ViewHolder {
		LinearLayout ordly;
		TextView statusDescription;
		TextView statusTime;
	}
}
