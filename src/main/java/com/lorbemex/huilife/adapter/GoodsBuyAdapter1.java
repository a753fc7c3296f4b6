/*
 * List adapter over GoodsBuy entries; each row has reduce, add and count texts besides the image
 * and price fields. Two click listener classes in this package each capture this adapter and a row
 * position. The private data list is handed out by the native getList and by the static access$1,
 * which returns the same list object, so edits made through either path change what the adapter
 * holds.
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
import com.lorbemex.huilife.data.GoodsBuy;

import java.util.List;

public class GoodsBuyAdapter1 extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<GoodsBuy> mData;
	private Context mContext;

	static {
		fixHelper.fixfunc(new int[]{17777, 17778, 17779, 17780, 17781, 17782, 17783, 17784, 17785});
	}

	/**
	 * Returns the raw, unparameterised list reference, so callers get no element-type check when
	 * adding to it.
	 */
	static List access$1(GoodsBuyAdapter1 adapter) {
		return adapter.mData;
	}

	public GoodsBuyAdapter1(Context context) {
	}

	@Override
	public native int getCount();

	@Override
	public native Object getItem(int position);

	@Override
	public native long getItemId(int position);

	/**
	 * convertView is the recycled row view handed back by the list, or null when none is
	 * available.
	 */
	@Override
	public native View getView(final int position, View convertView, ViewGroup parent);

	public native void add(List<GoodsBuy> data);

	public native void clear();

	public native GoodsBuy getItem_2(int position);

	public native List<GoodsBuy> getList();

	private class ViewHolder {
		ImageView goodsPicIV;
		TextView goodsNameTV;
		TextView goodsColorTV;
		TextView yunfei;
		TextView totalmoney;
		TextView pro_reduce;
		TextView pro_add;
		TextView pro_count;
		TextView goods_buy_detail;
	}
}
