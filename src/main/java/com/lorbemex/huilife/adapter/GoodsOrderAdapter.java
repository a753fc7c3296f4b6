/*
 * List adapter over GoodsOrder entries, with native BaseAdapter overrides plus add, clear and a
 * typed getItem_2. Each row shows an image and texts for name, colour, size, amount, detail, pay
 * state and real payment through ViewHolder. The data list is private, so other classes change it
 * only through add and clear.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.data.GoodsOrder;

import java.util.List;

public class GoodsOrderAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	private List<GoodsOrder> mData;
	private Context mContext;

	static {
		fixHelper.fixfunc(new int[]{12343, 12344, 12345, 12346, 12347, 12348, 12349, 12350});
	}

	public GoodsOrderAdapter(Context context) {
	}

	@Override
	public native int getCount();

	@Override
	public native Object getItem(int position);

	@Override
	public native long getItemId(int position);

	@Override
	public native View getView(int position, View convertView, ViewGroup parent);

	public native void add(List<GoodsOrder> data);

	public native void clear();

	public native GoodsOrder getItem_2(int position);

	private class ViewHolder {
		ImageView goodsPicIV;
		TextView goodsNameTV;
		TextView goodsColorTV;
		TextView goodsSizeTV;
		TextView payMoneyTV;
		TextView goods_buy_detail;
		TextView pay_state;
		TextView realpay;
	}
}
