/*
 * Lists recharge orders, each held as a map of string fields. The phone number is grouped with
 * spaces, and each money value is shown in pink followed by a black 元. Views are recycled through
 * a ViewHolder kept in the view tag, and every text is set again on each bind. The pay type is
 * fixed for the whole adapter, so all rows get the same method label.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoucherOrderAdapter extends BaseAdapter{
	/**
	 * The empty starting list is replaced by the constructor argument; a null argument makes
	 * getCount throw.
	 */
	private List<Map<String, Object>> condition = new ArrayList<Map<String, Object>>();
	private Context context;
	/**
	 * Code compared against "2", "4" and "8" in getView; a null value throws there on each bind.
	 */
	private String payType;

	
	public VoucherOrderAdapter(List<Map<String, Object>> condition, String payType,Context context) {
		super();
		this.condition = condition;
		this.context = context;
		this.payType = payType;
	}

	@Override
	public int getCount() {
		return condition.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;				
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.voucher_order_item, null);
			viewHolder.phoneNum = (TextView) convertView.findViewById(R.id.phoneNum);
			viewHolder.voucherMoneyOrc = (TextView) convertView.findViewById(R.id.voucherMoneyOrc);
			viewHolder.voucherMoneySrc = (TextView) convertView.findViewById(R.id.voucherMoneySrc);
			viewHolder.voucherStyle = (TextView) convertView.findViewById(R.id.voucherStyle);
			viewHolder.voucherMoney = (TextView) convertView.findViewById(R.id.voucherMoney);
			viewHolder.voucherzhekou = (TextView) convertView.findViewById(R.id.voucherzhekou);
			viewHolder.voucherhuafei = (TextView) convertView.findViewById(R.id.voucherhuafei);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each map value is cast to String, so a value of another type throws ClassCastException,
		// and a missing phone throws in getMobile.
		String num = (String) condition.get(position).get("phone");
		String number = getMobile(num);
		viewHolder.phoneNum.setText(number);
		// Any 元 already in the value is removed before the unit is appended, so "30元" and "30"
		// both show as a pink 30 and a black 元.
		viewHolder.voucherMoneyOrc.setText(
				Html.fromHtml("<font color=\"#e40177\">"+((String) condition.get(position).get("realMoney")).replaceAll("元", "")+"</font><font color=\"#000000\">元</font>"));
		viewHolder.voucherMoney.setText(
				Html.fromHtml("<font color=\"#e40177\">"+((String) condition.get(position).get("money")).replaceAll("元", "")+"</font><font color=\"#000000\">元</font>"));
		viewHolder.voucherMoneySrc.setText(
				Html.fromHtml("<font color=\"#e40177\">"+((String) condition.get(position).get("scaleMoney")).replaceAll("元", "")+"</font><font color=\"#000000\">元</font>"));
		viewHolder.voucherzhekou.setText((String) condition.get(position).get("zhekou"));
		viewHolder.voucherhuafei.setText((String) condition.get(position).get("song"));
		// Only these three codes set the label; any other code leaves the text from the layout.
		if(payType.equals("2"))
		{
			viewHolder.voucherStyle.setText("支付宝充值");
		}
		if(payType.equals("4"))
		{
			viewHolder.voucherStyle.setText("微信充值");
		}
		if(payType.equals("8"))
		{
			viewHolder.voucherStyle.setText("银联充值");
		}
		return convertView;
	}
	/**
	 * Adds a space after the third and seventh characters, so "12345678901" becomes "123 4567
	 * 8901". A shorter string gets only the spaces its length reaches, and null throws at
	 * toCharArray.
	 */
	private String getMobile(String mobile) {
		char[] charArray = mobile.toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < charArray.length; i++) {
			if (i == 2) {
				sb.append(charArray[i] + " ");
			} else if (i == 6) {
				sb.append(charArray[i] + " ");
			} else {
				sb.append(charArray[i]);
			}
		}
		return sb.toString();
	}
	/**
	 * Child views of one order row, found once and kept in the tag.
	 */
	class ViewHolder {
		public TextView phoneNum;
		public TextView voucherMoneyOrc;
		public TextView voucherMoneySrc;
		private TextView voucherStyle;
		private TextView voucherMoney;
		private TextView voucherzhekou;
		private TextView voucherhuafei;
	}
}
