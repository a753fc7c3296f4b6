/*
 * Lists AreaInfo entries from the public list field and keeps one chosen row in pos. pos starts at
 * -1, below every valid position, so no row counts as chosen until setPos is called.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.AreaInfo;

import java.util.List;

public class CityAdapter extends BaseAdapter {

	static {
		fixHelper.fixfunc(new int[]{14680, 14681, 14682, 14683, 14684, 14685});
	}


	private LayoutInflater inflater;

	public List<AreaInfo> list;

	private Context context;

	public int pos;

	public CityAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		pos = -1;
	}

	public native int getCount();
	public Object getItem(int position) {
		// Returns the boxed position, for example 3 for the fourth row, not the AreaInfo at it.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public native View getView(final int position, View convertView, ViewGroup parent);

	public void setPos(int pos) {
		this.pos = pos;
	}

}
