/*
 * Lists cash tickets from mData, which add replaces wholesale (a null list leaves it empty) and
 * clear empties, each followed by notifyDataSetChanged. Each row is inflated once and then reused
 * through the holder, and a bind writes the ticket's value with a "圆" suffix, its name and its
 * validity end time.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.MyCashTicket;

import java.util.ArrayList;
import java.util.List;

public class UserdCardPakegeAdapter extends BaseAdapter {

	/**
	 * Public, but add and clear are the methods that also redraw after a change.
	 */
	public List<MyCashTicket> mData = new ArrayList<MyCashTicket>();
	private LayoutInflater mLayoutInflater;

	private Context mContext;

	
	public void add(List<MyCashTicket> data) {
		mData.clear();
		// A null argument leaves the list empty rather than throwing.
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 清空数据
	 */
	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}
	
	public UserdCardPakegeAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public MyCashTicket getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it moves when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the XML layout params without
			// adding the row to the list.
			convertView = mLayoutInflater.inflate(
					R.layout.activty_userdcardpakege_item, parent, false);
			holder = new ViewHolder();

			holder.cardListly = (RelativeLayout) convertView.findViewById(R.id.cardListly);
			holder.headicon = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.expirationdDate = (TextView) convertView.findViewById(R.id.tv_time);
			holder.RemainingDays = (TextView) convertView.findViewById(R.id.tv_day);
			holder.tradename = (TextView) convertView.findViewById(R.id.trade_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getItem throws if the position is out of range; the null check only covers null entries
		// stored in the list.
		MyCashTicket item = getItem(position);
		if(item != null){
			// showCashValue is concatenated as-is, so a null value shows as "null圆".
			holder.money.setText(item.showCashValue+"圆");
			holder.tradename.setText(item.cashticketName);
			holder.expirationdDate.setText(item.validtimeEnd);
		}
		return convertView;
	}
	
	
	/**
	 * Only money, tradename and expirationdDate are written during a bind; the other views are
	 * looked up or declared but left as the layout defines them.
	 */
	private class ViewHolder {
		ImageView headicon;
		TextView money;
		TextView statenum;
		TextView tradename;
		TextView footname;
		TextView RemainingDays;
		TextView expirationdDate;
		RelativeLayout cardListly;
	}

}
