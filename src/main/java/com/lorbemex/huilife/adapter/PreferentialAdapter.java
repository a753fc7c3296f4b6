/*
 * Shows coupon tickets, each with a logo loaded by Picasso, a name, a current price and a
 * struck-through original price. The list is null until setList provides one, and getCount reports
 * 0 in the meantime. Rows are reused through a ViewHolder held in the view tag.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.CouponTicket;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PreferentialAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public List<CouponTicket> couponTickets;

	public PreferentialAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);

	}

	/**
	 * Replaces the list reference and notifies, so every visible row is rebound. A null list
	 * leaves the view empty.
	 */
	public void setList(List<CouponTicket> couponTicketsList) {
		this.couponTickets = couponTicketsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		int itemCount = 0;
		if (couponTickets != null) {
			itemCount = couponTickets.size();
		}
		return itemCount;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position rather than the CouponTicket.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (view == null) {
			viewHolder = new ViewHolder();
			view = mLayoutInflater.inflate(R.layout.item_preferential_name,
					null);
			viewHolder.tv_preferential_name = (TextView) view
					.findViewById(R.id.tv_preferential_name);

			viewHolder.tv_present_price = (TextView) view
					.findViewById(R.id.tv_present_price);
			viewHolder.tv_original_price = (TextView) view
					.findViewById(R.id.tv_original_price);
			viewHolder.image_preferential_logo = (ImageView) view
					.findViewById(R.id.image_preferential_logo);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// The logo is requested on every bind, so a recycled row loads the image for the ticket it
		// now shows.
		Picasso.with(mContext)
				.load(couponTickets.get(position).getImgUrl())
				.into(viewHolder.image_preferential_logo);

		// Appending "" turns the price into a String, so setText receives text. If the getter
		// returns an int, a bare int passed to setText would be read as a string resource id.
		viewHolder.tv_present_price.setText(couponTickets.get(position)
				.getPresent_price()
				+ "");

		viewHolder.tv_preferential_name.setText(couponTickets.get(position)
				.getName());
		// The strike-through flag is set on every bind, so new and recycled rows alike draw the
		// original price crossed out.
		viewHolder.tv_original_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		// An original price of 50 shows as "[50]".
		viewHolder.tv_original_price.setText("["
				+ couponTickets.get(position).getOriginal_price() + "]");

		return view;

	}

	class ViewHolder {
		ImageView image_preferential_logo;
		TextView tv_preferential_name;
		TextView tv_original_price;
		TextView tv_present_price;

	}

}
