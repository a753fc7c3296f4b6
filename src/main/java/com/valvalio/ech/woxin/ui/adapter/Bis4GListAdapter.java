/*
 * Supplies a list view with one text row per Bis entry, showing its name. setDataSource swaps in a
 * new list and refreshes, and getView reuses inflated rows through a holder kept in the row's tag,
 * so a recycled row only needs its text rewritten.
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
import com.valvalio.ech.woxin.db.dao.Bis;

import java.util.List;

public class Bis4GListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Bis> bisList;

	public Bis4GListAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * A null list is ignored and triggers no refresh, so the rows already on screen stay as they
	 * are.
	 */
	public void setDataSource(List<Bis> sourceList) {
		if (sourceList != null) {
			bisList = sourceList;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return bisList == null ? 0 : bisList.size();
	}

	@Override
	public Object getItem(int position) {
		// Before any list is set, or when the list is empty, null is returned instead of indexing
		// into it.
		if (bisList == null || bisList.isEmpty()) {
			return null;
		}
		return bisList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		private TextView item_bis_4g_tv00;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View mView = null;
		// A row is inflated only when the list view has no recycled one to offer; the holder
		// stored in its tag saves repeating the view lookup on later reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			mView = LayoutInflater.from(mContext).inflate(
					R.layout.item_bis_4g_list, parent, false);
			viewHolder.item_bis_4g_tv00 = (TextView) mView
					.findViewById(R.id.item_bis_4g_tv00);
			mView.setTag(viewHolder);
		} else {
			mView = convertView;
			viewHolder = (ViewHolder) mView.getTag();
		}

		if (bisList != null && !bisList.isEmpty()) {
			Bis mBis = bisList.get(position);
			if (mBis != null) {
				String content = mBis.getBName();
				// A non-empty name is written. Otherwise the view is cleared, so a recycled row
				// does not keep the earlier item's name.
				if (!TextUtils.isEmpty(content)) {
					viewHolder.item_bis_4g_tv00.setText(content);
				} else {
					viewHolder.item_bis_4g_tv00.setText("");
				}

			}
		}

		return mView;
	}
}
