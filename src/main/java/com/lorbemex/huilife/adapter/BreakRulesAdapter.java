/*
 * Backs a list widget with a replaceable list of Records, one row per record, and keeps seven text
 * views per row in ViewHolder. setRecordList only swaps the reference and does not notify
 * observers, so a caller must call notifyDataSetChanged afterwards for the widget to redraw.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.Records;

import java.util.List;

public class BreakRulesAdapter extends BaseAdapter {

	static {
		fixHelper.fixfunc(new int[]{15361, 15362, 15363, 15364, 15365, 15366, 15367});
	}


	private LayoutInflater inflater;
	private List<Records> recordList;
	private Context mContext;

	public BreakRulesAdapter(Context context, List<Records> recordList) {
		this.recordList = recordList;
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null list counts as zero rows, so the widget shows nothing instead of failing.
		int count = 0;
		if (recordList != null) {
			count = recordList.size();

		}
		return count;
	}

	public Object getItem(int position) {
		return recordList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the row id, so a row's id changes whenever rows ahead of it are
		// added or removed.
		return position;
	}

	public native View getView(int position, View convertView, ViewGroup parent);

	public List<Records> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<Records> recordList) {
		this.recordList = recordList;
	}

	/**
	 * Holds one row's seven text fields so they are found once per row view.
	 */
	private class ViewHolder {
		private TextView tvState;
		private TextView tvPlace;
		private TextView tvBhv;
		private TextView tvDate;
		private TextView tvTime;
		private TextView tvScore;
		private TextView tvMoney;
	}

}
