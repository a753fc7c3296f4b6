/*
 * Lists coin ticket records, showing each record's name, the start date of its validity, its value
 * and a text label for its status code. Records are appended with add and dropped with clear, and
 * neither of these notifies the list. statusConvert turns the numeric status string into the
 * label.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.TicketRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class RecordTicketAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public List<TicketRecordInfo> mData;

	public RecordTicketAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mData = new ArrayList<TicketRecordInfo>();
	}

	public void clear() {
		mData.clear();
	}

	public void add(List<TicketRecordInfo> datas) {
		this.mData.addAll(datas);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * Returns the record itself, while getItem returns only the position.
	 */
	public TicketRecordInfo getTicketRecord(int index) {
		return mData.get(index);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// With no recycled view, ticket_record_item is inflated and its four text views are cached
		// in a holder set as the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.ticket_record_item,
					null);
			viewHolder.descriptionTV = (TextView) convertView
					.findViewById(R.id.ticketDescription);
			viewHolder.dateTV = (TextView) convertView
					.findViewById(R.id.ticketDate);
			viewHolder.valueTV = (TextView) convertView
					.findViewById(R.id.ticketValue);
			viewHolder.status = (TextView) convertView
					.findViewById(R.id.ticketStatus);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.descriptionTV.setText(mData.get(position).getTicketName());
		viewHolder.dateTV.setText(mData.get(position).getValidDateStart());
		// String.valueOf turns the value into text, so setText is not handed a number it could
		// read as a resource id.
		viewHolder.valueTV.setText(String.valueOf(mData.get(position).getTicketValue()));
		viewHolder.status.setText(statusConvert(mData.get(position)
				.getStatus()));

		return convertView;
	}

	// 状态码转为显示文字
	private String statusConvert(String status) {
		String s = "";
		// parseInt throws NumberFormatException for a null or non-numeric status. "0" and any code
		// outside 1 to 11 give an empty label: "4" gives "提现", and "12" gives "".
		switch (Integer.parseInt(status)) {
		case 0:
			break;
		case 1:
			s = "购物";
			break;
		case 2:
			s = "退货";
			break;
		case 3:
			s = "抽奖";
			break;
		case 4:
			s = "提现";
			break;
		case 5:
			s = "邀请";
			break;
		case 6:
			s = "签到";
			break;
		case 7:
			s = "兑换话费";
			break;
		case 8:
			s = "兑换流量";
			break;
		case 9:
			s = "微信";
			break;
		case 10:
			s = "订单取消";
			break;
		case 11:
			s = "微分销";
			break;

		}
		return s;
	}

	private class ViewHolder {
		TextView descriptionTV;
		TextView dateTV;
		TextView valueTV;
		TextView status;
	}
}
