/*
 * List adapter over a list of strings, holding an activity reference typed as BaseActivity even
 * though the constructor accepts any Activity. Count, item, id and row view follow the BaseAdapter
 * contract and are all native.
 */
package com.lorbemex.huilife.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;

import java.util.List;

public class ImageAdapter extends BaseAdapter implements ListAdapter {

	private List<String> awardDescPics;
	private BaseActivity activity;

	static {
		fixHelper.fixfunc(new int[]{11785, 11786, 11787, 11788, 11789});
	}

	public ImageAdapter(Activity activity, List<String> awardDescPics) {
	}

	@Override
	public native int getCount();

	@Override
	public native Object getItem(int position);

	@Override
	public native long getItemId(int position);

	@Override
	public native View getView(int position, View convertView, ViewGroup parent);
}
