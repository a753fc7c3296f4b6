/*
 * List adapter over MyCashTicket entries, with add, clear and a typed getItem_2 beside the
 * standard BaseAdapter overrides. All of these are declared native, so their bodies run through
 * JNI rather than Java. The static block hands fixHelper.fixfunc its integer array once, when the
 * class is first initialized and before any instance method runs.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.MyCashTicket;

import java.util.List;

public class CardPakegeAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	/**
	 * Public, so callers can read or replace the ticket list directly instead of going only
	 * through add and clear.
	 */
	public List<MyCashTicket> mData;
	private Context mContext;

	static {
		fixHelper.fixfunc(new int[]{17636, 17637, 17638, 17639, 17640, 17641, 17642, 17643});
	}

	/**
	 * Static package-level accessor that returns the adapter's private context to other classes in
	 * this package.
	 */
	static Context access$1(CardPakegeAdapter adapter) {
		return adapter.mContext;
	}

	public CardPakegeAdapter(Context context) {
	}

	@Override
	public native int getCount();

	@Override
	public native Object getItem(int position);

	@Override
	public native long getItemId(int position);

	@Override
	public native View getView(final int position, View convertView, ViewGroup parent);

	public native void add(List<MyCashTicket> data);

	public native void clear();

	public native MyCashTicket getItem_2(int position);

	/**
	 * Widget references for one ticket row: an icon, five text views, a container layout and two
	 * buttons.
	 */
	private class ViewHolder {
		ImageView headicon;
		TextView tradename;
		TextView expirationdDate;
		TextView RemainingDays;
		TextView money;
		TextView tv_shortDes;
		RelativeLayout cardListly;
		Button btnuserd;
		Button btn_card;
	}
}
