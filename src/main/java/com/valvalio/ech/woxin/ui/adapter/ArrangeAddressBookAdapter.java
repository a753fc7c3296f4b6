/*
 * Shows groups of contacts, each row holding a nested list built by ArrangeAddressBookItemAdapter
 * and two buttons. Combine copies every phone number of the second and later contacts into the
 * first contact through ContactDbOperLogic, deletes those contacts, and drops the group. Ignore
 * only drops the group. Both act on the caller's list and then refresh, which rebinds the rows
 * with their new positions.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.ContactDbOperLogic;
import com.valvalio.ech.woxin.model.ContactBean;
import com.valvalio.ech.woxin.ui.widget.MaxListView;

import java.util.List;

public class ArrangeAddressBookAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Caller's list, used directly; it shrinks as groups are combined or ignored.
	 */
	private List<List<ContactBean>> mDataList;

	public ArrangeAddressBookAdapter(Context context,
			List<List<ContactBean>> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mDataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.arrange_address_book_area, parent, false);
			holder.mListView = (MaxListView) convertView
					.findViewById(R.id.arrange_address_book_child_list);
			holder.mCombineBtn = (Button) convertView
					.findViewById(R.id.arrange_address_book_combine_btn);
			holder.mIgnoreBtn = (Button) convertView
					.findViewById(R.id.arrange_address_book_ignore_btn);
			holder.mSpacerRegionView = convertView
					.findViewById(R.id.arrange_address_book_space_region);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new child adapter is made on every bind, so the nested list always shows the group at
		// this position.
		setChildListViewAdapter(holder, mDataList.get(position));

		/* 如果是最后一个 就不显示下部的空隙 */
		if (position == mDataList.size() - 1) {
			holder.mSpacerRegionView.setVisibility(View.GONE);
		} else {
			holder.mSpacerRegionView.setVisibility(View.VISIBLE);
		}

		/* 合并按钮 */
		holder.mCombineBtn.setOnClickListener(new CombineBtnClickListner(
				position));

		/* 忽略按钮 */
		holder.mIgnoreBtn
				.setOnClickListener(new IgnoreBtnClickListener(position));
		return convertView;
	}

	private void setChildListViewAdapter(ViewHolder holder,
			List<ContactBean> list) {
		ArrangeAddressBookItemAdapter adapter = new ArrangeAddressBookItemAdapter(
				mContext, list);

		holder.mListView.setAdapter(adapter);
	}

	private static class ViewHolder {
		private MaxListView mListView;
		private Button mCombineBtn;
		private Button mIgnoreBtn;
		private View mSpacerRegionView;
	}

	private class CombineBtnClickListner implements View.OnClickListener {

		private int pos;

		public CombineBtnClickListner(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			List<ContactBean> mList = mDataList.get(pos);

			ContactDbOperLogic contactDbOperLogic = ContactDbOperLogic
					.getInstance(mContext);
			// The first contact is the merge target. Ids are parsed from strings, so a non-numeric
			// id throws NumberFormatException.
			long destId = Long.valueOf(mList.get(0).getId());
			for (int i = 1; i < mList.size(); i++) {
				long sourceId = Long.valueOf(mList.get(i).getId());
				
				String sourcePhoneNum = mList.get(i).getPhoneNum();
				// A contact's numbers may be joined by newlines, and each is added on its own;
				// "111\n222" gives two updataCotact calls.
				if (sourcePhoneNum.contains("\n")) {
					String[] numArray = sourcePhoneNum.split("\n");
					for (int j = 0; j < numArray.length; j++) {
						contactDbOperLogic.updataCotact(destId, numArray[j]);
					}
				} else {
					contactDbOperLogic.updataCotact(destId, sourcePhoneNum);
				}
				// The source contact is deleted only after all its numbers are copied to the
				// target.
				contactDbOperLogic.deleteContact(sourceId);
			}
			Toast.makeText(mContext, "合并成功！", Toast.LENGTH_SHORT).show();

			// Removing the group shifts every later group up by one position.
			mDataList.remove(pos);
			ArrangeAddressBookAdapter.this.notifyDataSetChanged();
		}
	}

	private class IgnoreBtnClickListener implements View.OnClickListener {

		private int pos;

		public IgnoreBtnClickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {

			mDataList.remove(pos);
			ArrangeAddressBookAdapter.this.notifyDataSetChanged();
		}
	}
}
