/*
 * Binds detail bill types to grid cells, each with a label and a radio button, with at most one
 * button meant to be checked. The check state for each position is kept in the states map, keyed
 * by the position as a string, and each getView reads it back. Tapping a cell reports the position
 * to the registered OnItemClickListener, rewrites the map and refreshes.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.DetailBillType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 详单类别适配器
 */
public class DetailBillAdatper extends ArrayAdapter<DetailBillType> {

	private Context mContext;
	private OnItemClickListener onItemClickListener;
	/**
	 * Stays false until the first tap; while it is false the first cell is shown checked.
	 */
	private boolean isClick = false;
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	public DetailBillAdatper(Context context, int textViewResourceId,
			List<DetailBillType> objects) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
	}

	public void setOnItemClickListener(
			OnItemClickListener mOnItemClickListener) {
		onItemClickListener = mOnItemClickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_detail_grid, parent, false);
			holder.mDetailBillTypeView = (TextView) convertView
					.findViewById(R.id.radioDetail);
			convertView.setTag(holder);
			holder.mDetailBillRadioBt = (RadioButton) convertView
					.findViewById(R.id.radio_btn);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 在GridView中进行数据初始化
		initData(holder, getItem(position));

		final ViewHolder viewHolder = holder;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isClick = true;
				// Without a registered listener a tap changes nothing, not even the check state.
				if (onItemClickListener != null) {
					onItemClickListener.onClick(position);
					Iterator<String> it = states.keySet().iterator();
					while (it.hasNext()) {
						states.put(it.next(), false);
					}
					// Tapping the cell that is already checked unchecks it, leaving no cell
					// checked. Tapping another cell checks only that one, because every entry was
					// reset to false just before.
					if (viewHolder.mDetailBillRadioBt.isChecked()) {
						states.put(String.valueOf(position), false);
					} else {
						states.put(String.valueOf(position), true);
					}
					notifyDataSetChanged();
				}
			}
		});

		boolean res = false;
		// A position seen for the first time is recorded as false, so the map holds an entry for
		// every bound cell, and the reset loop that runs on a tap covers them all.
		if (states.get(String.valueOf(position)) == null
				|| states.get(String.valueOf(position)) == false) {
			res = false;
			states.put(String.valueOf(position), false);
		} else
			res = true;

		holder.mDetailBillRadioBt.setChecked(res);
		if (position == 0 && !isClick)
			holder.mDetailBillRadioBt.setChecked(true);

		return convertView;
	}

	private void initData(ViewHolder holder, DetailBillType item) {
		String detailTypeName = item.getDetailTypeName();
		holder.mDetailBillTypeView.setText(detailTypeName);
	}

	private static class ViewHolder {
		TextView mDetailBillTypeView;
		RadioButton mDetailBillRadioBt;
	}

	public interface OnItemClickListener {
		public void onClick(int mPosition);
	}

}
