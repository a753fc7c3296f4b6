/*
 * List adapter over CashTicketInfo entries, with the usual BaseAdapter overrides plus add, clear
 * and a typed getItem_2, each declared native. It keeps a BitmapUtils field from the xUtils
 * library next to the inflater and context. fixHelper.fixfunc runs once at class initialization.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.CashTicketInfo;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class CashTicketAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	public List<CashTicketInfo> mData;
	private Context mContext;
	private BitmapUtils bitmapUtils;

	static {
		fixHelper.fixfunc(new int[]{9996, 9997, 9998, 9999, 10000, 10001, 10002, 10003});
	}

	/**
	 * Static package-level accessor that exposes the private context to other classes in this
	 * package.
	 */
	static Context access$1(CashTicketAdapter adapter) {
		return adapter.mContext;
	}

	public CashTicketAdapter(Context context) {

	}

	@Override
	public native int getCount();

	@Override
	public native Object getItem(int position);

	@Override
	public native long getItemId(int position);

	@Override
	public native View getView(int position, View convertView, ViewGroup parent);

	public native void add(List<CashTicketInfo> data);

	public native void clear();

	public native CashTicketInfo getItem_2(int position);

}
