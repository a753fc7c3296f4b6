/*
 * Adapter that lists main and vice numbers from a ViceNumberInfo list and puts a check mark on the
 * row whose CallingID matches the choice set through updateChoosed. Rows are recycled through a
 * holder kept as the view tag, so view lookups happen once per inflated row. The list given to the
 * constructor is read directly by getCount and getView, so later changes to it show up on the next
 * redraw.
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
import com.cmic.numberportable.bean.ViceNumberInfo;

import java.util.List;

public class AdapterSmsViceList extends BaseAdapter {

	private List<ViceNumberInfo> list = null;
	private LayoutInflater inflater = null;
	private String callingID = null;
	private Context context = null;
	private String tip = "";

	public AdapterSmsViceList(Context context, List<ViceNumberInfo> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		// A new row gets a new holder stored as its tag; a recycled row gets its holder back from
		// the tag and skips the findViewById lookups.
		viewHoldler holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sms_vice_item, null);
			holder = new viewHoldler();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
			holder.imgCheck = (ImageView) convertView.findViewById(R.id.imgCheck);
			convertView.setTag(holder);
		} else {
			holder = (viewHoldler) convertView.getTag();
		}
		ViceNumberInfo bean = list.get(index);
		// CallingID "0" marks the main number and gets the 主号 label; any other id is shown as 副号
		// plus the id and tip, e.g. "副号2". equals is called on CallingID, so each bean needs a
		// non-null id.
		if (bean.CallingID.equals("0")) {
			holder.tvName.setText("主号");
			holder.tvNumber.setText(bean.Number);
			holder.tvState.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.drawable.call_record_list_selector);
			holder.tvName.setTextColor(context.getResources().getColor(R.color.global_custom_black));
			holder.tvNumber.setTextColor(context.getResources().getColor(R.color.global_custom_black));
		} else {
			holder.tvName.setText("副号" + bean.CallingID + tip);
			holder.tvNumber.setText(bean.Number);
			holder.tvState.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.drawable.call_record_list_selector);
			holder.tvName.setTextColor(context.getResources().getColor(R.color.global_custom_black));
			holder.tvNumber.setTextColor(context.getResources().getColor(R.color.global_custom_black));
		}

		// The check mark shows only where CallingID equals the chosen id, and with no choice yet
		// every row hides it; each branch sets the visibility, so a recycled row never keeps an
		// old check.
		if (callingID != null) {
			if (callingID.equals(bean.CallingID)) {
				holder.imgCheck.setVisibility(View.VISIBLE);
			} else {
				holder.imgCheck.setVisibility(View.GONE);
			}
		} else {
			holder.imgCheck.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Storing the id and calling notifyDataSetChanged redraws the visible rows, so the check moves
	 * to the new choice.
	 */
	public void updateChoosed(String callingID) {
		this.callingID = callingID;
		notifyDataSetChanged();

	}

	public final class viewHoldler {

		public ImageView imgCheck;
		public TextView tvName;
		public TextView tvNumber;
		public TextView tvState;
	}
}
