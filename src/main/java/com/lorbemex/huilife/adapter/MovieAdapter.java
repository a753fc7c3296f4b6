/*
 * Lists MovieItem entries from the public list field, one row each. getItem always returns null
 * and getItemId always 0, so a caller needing a row's movie must read list by position, and row
 * ids cannot tell rows apart.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.MovieItem;

import java.util.List;

public class MovieAdapter extends BaseAdapter {

	static {
		fixHelper.fixfunc(new int[]{4547, 4548, 4549, 4550, 4551});
	}


	private LayoutInflater inflater;

	public List<MovieItem> list;

	private Context context;

	public MovieAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	public native int getCount();
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public native View getView(final int position, View convertView, ViewGroup parent);

}
