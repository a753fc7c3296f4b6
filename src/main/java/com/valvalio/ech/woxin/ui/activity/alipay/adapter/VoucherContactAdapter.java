/*
 * Lists phone contacts, showing each FriendRingMode's name and number in a fixed-height row. Rows
 * are recycled: a view and its ViewHolder are built once when convertView is null, and later calls
 * only rebind the two texts.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.alipay.bean.FriendRingMode;

import java.util.List;

/**
 * 通讯录Adapter
 * VoucherContactAdapter
 *
 */
public class VoucherContactAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Row source, read by position in getView without bounds or null checks.
	 */
	private List<FriendRingMode> friendRingModes;

	public VoucherContactAdapter(Context context, List<FriendRingMode> friendRingModes)
	{
		this.context = context;
		this.friendRingModes = friendRingModes;
	}

	/**
	 * Returns null here and 0 from getItemId, so list callbacks must look up friendRingModes by
	 * position themselves.
	 */
	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public int getCount()
	{
		return friendRingModes.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		FriendRingMode friendRingMode = friendRingModes.get(position);
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.voucher_contact_item, null);

			// Inflating with a null parent drops the root layout params from the XML, so the row
			// height is set here from hotring_item_height.
			int hotringItemHeight = context.getResources().getDimensionPixelSize(R.dimen.hotring_item_height);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, hotringItemHeight));
			viewHolder.imgFriend = (ImageView) convertView.findViewById(R.id.friendring_img);
			viewHolder.txtFriendName = (TextView) convertView.findViewById(R.id.friend_name);
			viewHolder.txtFriendNumber = (TextView) convertView.findViewById(R.id.friend_number);

			viewHolder.txtIsOpenCl = (TextView) convertView.findViewById(R.id.friend_isOpencl);
			viewHolder.txtIsMobile = (TextView) convertView.findViewById(R.id.friend_isMobile);
			
			// Both status labels are hidden once at creation; nothing in this adapter shows them
			// again, so recycled rows keep them hidden.
			viewHolder.txtIsOpenCl.setVisibility(View.GONE);
			viewHolder.txtIsMobile.setVisibility(View.GONE);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Runs for new and recycled rows alike, so each shown row gets its own name and number.
		viewHolder.txtFriendName.setText(friendRingMode.getFriendName());
		String friendNumber = friendRingMode.getFriendNumber();
		viewHolder.txtFriendNumber.setText(friendNumber);
		return convertView;
	}

	/**
	 * Holds a row's child views in the view tag, so reuse skips findViewById.
	 */
	public class ViewHolder
	{
		ImageView imgFriend;
		TextView txtFriendName;
		TextView txtFriendNumber;

		TextView txtIsOpenCl;
		TextView txtIsMobile;
	}

}
