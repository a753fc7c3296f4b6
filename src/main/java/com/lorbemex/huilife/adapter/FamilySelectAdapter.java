/*
 * Lists the strings in the public list field, one row each, and keeps a map from string keys to
 * Boolean flags in states. getItem and getItemId both return the position, so callers index list
 * themselves.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ali.fixHelper;

import java.util.HashMap;
import java.util.List;

public class FamilySelectAdapter extends BaseAdapter {

	static {
		fixHelper.fixfunc(new int[]{11757, 11758, 11759, 11760, 11761});
	}


	private LayoutInflater inflater;

	public List<String> list;

	/**
	 * Package-private, so FamilySelectAdapter$1 in the same package can reach it through its
	 * adapter field.
	 */
	HashMap<String, Boolean> states;

	private Context context;

	public FamilySelectAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	public native int getCount();
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public native View getView(final int position, View convertView, ViewGroup parent);

}
