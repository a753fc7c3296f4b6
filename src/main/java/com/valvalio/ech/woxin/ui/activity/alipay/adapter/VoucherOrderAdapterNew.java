/*
 * Shows the detail rows of a recharge order built from maps of string fields. Each row has a
 * spaced phone number, amounts in pink with a black 元, and three optional parts for discount, card
 * value and points. Amounts treated as numbers are parsed with Float.parseFloat, passed through
 * ResourceUtil.getTwoScale and printed with two decimals. Each optional part is hidden when its
 * key is empty or missing and shown otherwise. Both branches set visibility because a recycled row
 * may have been used for another order. The pay type is fixed per adapter and picks the method
 * label.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 充值订单详情中的adapter
 */
public class VoucherOrderAdapterNew extends BaseAdapter{
	/**
	 * The empty starting list is replaced by the constructor argument; its size is the row count.
	 */
	private List<Map<String, Object>> condition = new ArrayList<Map<String, Object>>();
	private Context context;
	/**
	 * Code compared against "2", "4" and "8" on every bind; a null value throws there.
	 */
	private String payType;

	
	public VoucherOrderAdapterNew(List<Map<String, Object>> condition, String payType,Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.voucher_order_item_new, null);
			viewHolder.phoneNum = (TextView) convertView.findViewById(R.id.phoneNum);
			viewHolder.voucherMoneyOrc = (TextView) convertView.findViewById(R.id.voucherMoneyOrc);
			viewHolder.voucherMoneySrc = (TextView) convertView.findViewById(R.id.voucherMoneySrc);
			viewHolder.voucherStyle = (TextView) convertView.findViewById(R.id.voucherStyle);
			viewHolder.voucherYh = (TextView) convertView.findViewById(R.id.voucherYh);
			viewHolder.voucherYhDes = (TextView) convertView.findViewById(R.id.voucherYhDes);
			viewHolder.card = (TextView) convertView.findViewById(R.id.voucherCard);
			viewHolder.cardDes = (TextView) convertView.findViewById(R.id.voucherCardDes);
			viewHolder.score = (TextView) convertView.findViewById(R.id.score);
			viewHolder.scoreDes = (TextView) convertView.findViewById(R.id.scoreDes);
			viewHolder.voucherYhContainer = (RelativeLayout) convertView.findViewById(R.id.voucher_yh_container);
			viewHolder.voucherCardContainer = (RelativeLayout) convertView.findViewById(R.id.voucher_card_container);
			viewHolder.voucherCardLine = convertView.findViewById(R.id.voucher_card_line);
			viewHolder.scoreContainer = (RelativeLayout) convertView.findViewById(R.id.score_container);
			viewHolder.scoreLine = convertView.findViewById(R.id.score_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//手机号码
		String num = (String) condition.get(position).get("phone");
		// Fails on a missing phone, since getMobile throws on null.
		String number = getMobile(num);
		viewHolder.phoneNum.setText(number);
		
		//充入金额
		viewHolder.voucherMoneyOrc.setText(
				Html.fromHtml("<font color=\"#e40177\">"+String.format("%.2f",(ResourceUtil.getTwoScale(Float.parseFloat(((String) condition.get(position).get("realMoney")).replaceAll("元", "")))))+"</font><font color=\"#000000\">元</font>"));
		
		//折扣金额
		viewHolder.voucherMoneySrc.setText(
				Html.fromHtml("<font color=\"#e40177\">"+String.format("%.2f",(ResourceUtil.getTwoScale(Float.parseFloat(((String) condition.get(position).get("scaleMoney")).replaceAll("元", "")))))+"</font><font color=\"#000000\">元</font>"));
		
		//优惠金额
		if(TextUtils.isEmpty((String) condition.get(position).get("voucherYh")))
		{
			// An empty or missing voucherYh hides the whole discount part.
			viewHolder.voucherYhContainer.setVisibility(View.GONE);
		}
		else
		{
			// Shown again here because a recycled row may have hidden it for an earlier order.
			viewHolder.voucherYhContainer.setVisibility(View.VISIBLE);
			// Parsed like the two amounts above: "5元" becomes 5.0f, goes through getTwoScale and
			// prints as 5.00. Text that is not a number once 元 is removed throws
			// NumberFormatException.
			viewHolder.voucherYh.setText(
					Html.fromHtml("<font color=\"#e40177\">"+String.format("%.2f",(ResourceUtil.getTwoScale(Float.parseFloat(((String) condition.get(position).get("voucherYh")).replaceAll("元", "")))))+"</font><font color=\"#000000\">元</font>"));
			// The description for the discount comes from the song key.
			viewHolder.voucherYhDes.setText((String) condition.get(position).get("song"));
		}
		
		//充值卡金额useCardValue和描述useCardMessage
		if(TextUtils.isEmpty((String) condition.get(position).get("useCardValue")))
		{
			// The card part and its separator line are hidden together here and shown together
			// below.
			viewHolder.voucherCardContainer.setVisibility(View.GONE);
			viewHolder.voucherCardLine.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.voucherCardContainer.setVisibility(View.VISIBLE);
			viewHolder.voucherCardLine.setVisibility(View.VISIBLE);
			// The card value is shown as given, without parsing or two-decimal formatting, so
			// "10元" and "10" both show as 10 followed by 元.
			viewHolder.card.setText(
					Html.fromHtml("<font color=\"#e40177\">"+((String) condition.get(position).get("useCardValue")).replaceAll("元", "")+"</font><font color=\"#000000\">元</font>"));
			viewHolder.cardDes.setText((String) condition.get(position).get("useCardMessage"));
		}
		
		//积分score和描述scoreDes
		if(TextUtils.isEmpty((String) condition.get(position).get("score")))
		{
			// Points and their line follow the same hide-and-show rule as the card part.
			viewHolder.scoreContainer.setVisibility(View.GONE);
			viewHolder.scoreLine.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.scoreContainer.setVisibility(View.VISIBLE);
			viewHolder.scoreLine.setVisibility(View.VISIBLE);
			viewHolder.score.setText(
					Html.fromHtml("<font color=\"#e40177\">"+((String) condition.get(position).get("score")).replaceAll("元", "")+"</font><font color=\"#000000\">元</font>"));
			// scoreDes is concatenated without a cast, so a missing value shows as (null).
			viewHolder.scoreDes.setText("("+condition.get(position).get("scoreDes")+")");
		}
		
		// Only these three codes set the label; any other code leaves the layout's text.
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
	 * Same grouping as in VoucherOrderAdapter: a space after the third and seventh characters, so
	 * "12345678901" becomes "123 4567 8901". Null throws at toCharArray.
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
	 * Child views of one row; each optional part has a container, and some a line, so it can be
	 * hidden as a unit.
	 */
	class ViewHolder {
		public TextView phoneNum;
		public TextView voucherMoneyOrc;//充入金额
		public TextView voucherMoneySrc;//优惠后金额
		private TextView voucherStyle;//订单类别
		private TextView voucherMoney;
		private RelativeLayout voucherYhContainer;
		private TextView voucherYh;//优惠金额
		private TextView voucherYhDes;//优惠金额展示的中文描述
		
		private RelativeLayout voucherCardContainer;//充值卡金额 
		private View voucherCardLine;//充值卡金额 
		private TextView card;
		private TextView cardDes;
		
		private RelativeLayout scoreContainer;//积分 
		private View scoreLine;//积分 
		private TextView score;
		private TextView scoreDes;
	}
}
