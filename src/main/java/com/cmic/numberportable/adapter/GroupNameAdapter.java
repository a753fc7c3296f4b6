/*
 * Shows a list of phone numbers, looking each one up in GlobalData's contact map by its
 * ContactUtil.getNumber form. A match shows the stored name above the number, and no match shows
 * the bare number alone. updateList swaps the backing list and redraws, and getView reuses rows
 * through the Holder tag.
 */
package com.cmic.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.utils.ContactUtil;
import com.cmic.numberportable.utils.GlobalData;

import java.util.ArrayList;

public class GroupNameAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> numbers = new ArrayList<String>();

	public GroupNameAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		// The caller's list reference is kept, so later changes to it appear after the next
		// notifyDataSetChanged.
		this.numbers = list;
	}

	public void updateList(ArrayList<String> list) {
		this.numbers = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return numbers.size();
	}

	@Override
	public Object getItem(int position) {
		return numbers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message_group, null);
			holder.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
			holder.tvOnlyNumber = (TextView) convertView.findViewById(R.id.tvOnlyNumber);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		String number = numbers.get(position);
		// Element 1 of the mapped array is the display name used below.
		Object[] number2Name = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(number));
		if (number2Name == null) {
			holder.tvOnlyNumber.setVisibility(View.VISIBLE);
			holder.tvOnlyNumber.setText(number);
			holder.tvNumber.setVisibility(View.GONE);
			holder.tvName.setVisibility(View.GONE);
		} else {
			holder.tvOnlyNumber.setVisibility(View.GONE);
			holder.tvNumber.setVisibility(View.VISIBLE);
			holder.tvName.setVisibility(View.VISIBLE);
			holder.tvName.setText(number2Name[1].toString());
			holder.tvNumber.setText(number);
			
			String tvName = holder.tvName.getText().toString();
			String names = "";
			if (holder.tvName.getText().toString().length() > 0) {
				names = tvName.substring(tvName.length() - 1, tvName.length());
			}
		}
		
		// 没有默认号码时显示默认头像
		String defaultNumber = GlobalData.getViceDefaultNumberMap().get(ContactUtil.getNumber(number));
		// The default head image is set only when the number has no entry in the vice default
		// number map.
		if (defaultNumber == null) {
			holder.imgHead.setBackgroundResource(R.drawable.fh_news_default);
		}
		
		return convertView;
	}

	public final class Holder {
		public ImageView imgHead;
		public TextView tvName;
		public TextView tvNumber;
		public TextView tvOnlyNumber;
	}
}
