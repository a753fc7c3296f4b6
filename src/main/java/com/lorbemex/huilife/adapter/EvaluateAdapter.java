/*
 * List adapter over EvaluateItem entries in which getCount, getItem, getItemId and getView follow
 * the BaseAdapter contract and add takes a batch of items; all five are native. The public list
 * field lets callers reach the data directly, and fixHelper.fixfunc runs once at class load.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.EvaluateItem;

import java.util.List;

public class EvaluateAdapter extends BaseAdapter {
	
	public List<EvaluateItem> list;
	private LayoutInflater inflater;
	private Context context;

	static {
		fixHelper.fixfunc(new int[]{18063, 18064, 18065, 18066, 18067, 18068});
	}

	public EvaluateAdapter(Context context) {
	}

	@Override
	public native int getCount();

	@Override
	public native Object getItem(int position);

	@Override
	public native long getItemId(int position);

	@Override
	public native View getView(int position, View convertView, ViewGroup parent);
	
	public native void add(List<EvaluateItem> data) ;
}
