/*
 * Backs a one-row list that shows the send-SMS row when a dial search finds no call record.
 * getCount fixes the count at 1, so getView is asked only for position 0 and inflates
 * item_send_sms.
 */
package com.cmic.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cmic.numberportable.R;

/**
 * 通话记录中没有此联系人的提示信息
 */
public class VoipDialSmartAdapterAdd extends BaseAdapter {
	private Context context;

	public VoipDialSmartAdapterAdd(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater flater = LayoutInflater.from(context);
		View mView = convertView;

		// Each call inflates a new layout with no parent; a position above 2 returns convertView
		// unchanged.
		switch (position) {
			case 0:
				mView = flater.inflate(R.layout.item_send_sms, null);
				break;
			case 1:
				mView = flater.inflate(R.layout.dial_smart_item_append, null);
				break;
			case 2:
				mView = flater.inflate(R.layout.dial_smart_item_add, null);
				break;
			default:
				break;
		}

		return mView;
	}
}
