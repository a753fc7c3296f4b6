/*
 * Binds each ContactInfo to a row showing its name and number, with a check icon that reflects
 * whether the contact's number is present in the selection map passed in. The map is the
 * activity's own instance, so after a toggle the activity only needs to call notifyDataSetChanged
 * for the icons to update. Rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.valvalio.ech.woxin.ui.activity.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.List;
import java.util.Map;

public class MutilContactAdapter extends BaseAdapter {

	private Map<String, String> map;
	private List<ContactInfo> contactInfos;
	private Context context;

	public MutilContactAdapter(Context context, List<ContactInfo> friendRingModes,
			Map<String, String> map) {
		this.context = context;
		this.contactInfos = friendRingModes;
		this.map = map;
	}

	@Override
	public int getCount() {
		return this.contactInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId carry no data; the activity reads contacts from its own list by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = null;
		ContactInfo friendRingMode = contactInfos.get(position);
		// New rows are inflated at the fixed hotring_item_height, while recycled rows reuse the
		// holder kept in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.mutil_contact_item, null);
			int hotRingHeight = context.getResources().getDimensionPixelSize(
					R.dimen.hotring_item_height);
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					hotRingHeight));
			holder.imgFriend = (ImageView) view.findViewById(R.id.friendring_img);
			holder.txtFriendName = (TextView) view.findViewById(R.id.friend_name);
			holder.txtFriendNumber = (TextView) view.findViewById(R.id.friend_number);
			holder.selected = (ImageView) view.findViewById(R.id.selected);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		holder.txtFriendName.setText(friendRingMode.getName());
		String phone = friendRingMode.getMibile();
		holder.txtFriendNumber.setText(phone);

		// Tags the icon with the stored "number,name" value, or with null when the contact is not
		// selected.
		holder.selected.setTag(map.get(friendRingMode.getMibile()));
		if (map == null || map.isEmpty()) {
			holder.selected.setBackgroundResource(R.drawable.msg_center_all_select_normal);

		}else{
			// 选中状态按号码记录
			String m = map.get(friendRingMode.getMibile());
			// A contact counts as selected only when its number maps to a non-empty value.
			if (m == null || "".equals(m)) {
				holder.selected.setBackgroundResource(R.drawable.msg_center_all_select_normal);
			} else {
				holder.selected.setBackgroundResource(R.drawable.msg_center_all_select_press);
			}
		}
		return view;
	}

	public class ViewHolder {
		ImageView imgFriend;
		TextView txtFriendName;
		TextView txtFriendNumber;
		ImageView selected;
	}
}
