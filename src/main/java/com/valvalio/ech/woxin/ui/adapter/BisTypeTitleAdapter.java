/*
 * Lists Bis type names as menu entries and marks one position as selected. The selected index
 * starts from the constructor argument and is moved with setAdapterSelected; each getView compares
 * the row's position with it to choose the checked or normal background and the text view's
 * selected state.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.BisType;

import java.util.List;

public class BisTypeTitleAdapter extends BaseAdapter {

	private Context mContext;
	private int positionSelect = 0;
	private List<BisType> bisTypeList;

	private static class ViewHolder {
		TextView bisTypeNameTv;
	}

	public BisTypeTitleAdapter(Context context, int positionSelect) {
		this.mContext = context;
		this.positionSelect = positionSelect;
	}

	/**
	 * Refreshing only on an actual change avoids redrawing the whole list when the entry that is
	 * already selected is picked again.
	 */
	public void setAdapterSelected(int position) {
		if (position != positionSelect) {
			positionSelect = position;
			notifyDataSetChanged();
		}
	}

	/**
	 * A null list leaves the current one in place, but the list is still refreshed.
	 */
	public void setBisTypeDataSource(List<BisType> datas) {
		if (datas != null) {
			bisTypeList = datas;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bisTypeList == null ? 0 : bisTypeList.size();
	}

	@Override
	public BisType getItem(int position) {
		if (bisTypeList != null && !bisTypeList.isEmpty()) {
			return bisTypeList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View mView = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			mView = LayoutInflater.from(mContext).inflate(
					R.layout.bis_type_name, parent, false);
			viewHolder.bisTypeNameTv = (TextView) mView
					.findViewById(R.id.bis_type_tv);
			mView.setTag(viewHolder);
		} else {
			mView = convertView;
			viewHolder = (ViewHolder) mView.getTag();
		}
		if (bisTypeList != null && !bisTypeList.isEmpty()) {
			BisType mBisType = bisTypeList.get(position);
			String bTypeName = mBisType.getYName();
			if (!TextUtils.isEmpty(bTypeName)) {
				viewHolder.bisTypeNameTv.setText(bTypeName);
			}
		}

		// Both branches are needed because rows are recycled: a view that was highlighted for one
		// position must be reset when it is reused for another.
		if (positionSelect == position) {
			viewHolder.bisTypeNameTv.setSelected(true);
			mView.setBackgroundResource(R.drawable.service_menu_checked);
		} else {
			viewHolder.bisTypeNameTv.setSelected(false);
			mView.setBackgroundResource(R.drawable.service_menu_normal);
		}
		return mView;
	}
}
