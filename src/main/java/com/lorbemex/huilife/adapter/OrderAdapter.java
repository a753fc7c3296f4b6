/*
 * Binds the user's orders into list rows showing the goods picture, name, colour, size, delivery
 * text, payment summary and action buttons. Orders are appended with add and removed with clear,
 * and neither of these notifies the list. Each bind attaches new click listeners holding that
 * row's OrderItem: cancel goes to OrderCancelListener, the confirm view to
 * OrderSecondClickListener, the delivery text to OrderThirdClickListener and the status view to
 * OrderFourthClickListener. A switch on the pay state picks the status tag and which buttons show.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.OrderItem;
import com.lorbemex.huilife.fragment.base.BaseFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单页
 */
public class OrderAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	public BaseFragment fragment;
	// 加载的页码
	public int index = 1;

	public List<OrderItem> mData;

	public OrderAdapter(Context context, BaseFragment fragment) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mData = new ArrayList<OrderItem>();

		this.fragment = fragment;
	}

	/**
	 * Neither clear nor add calls notifyDataSetChanged, so the list shows the change only after a
	 * notify.
	 */
	public void clear() {
		mData.clear();
	}

	public void add(List<OrderItem> datas) {
		this.mData.addAll(datas);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * Returns the OrderItem itself, unlike getItem, which returns the position.
	 */
	public OrderItem getOrderItem(int index) {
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

		// With no recycled row, order_list_item is inflated and its views are cached in a holder
		// set as the tag; otherwise the holder is read back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater
					.inflate(R.layout.order_list_item, null);
			viewHolder.goodsNameTV = (TextView) convertView
					.findViewById(R.id.goods_name);
			viewHolder.goodsColorTV = (TextView) convertView
					.findViewById(R.id.goods_color);
			viewHolder.goodsSizeTV = (TextView) convertView
					.findViewById(R.id.goods_size);
			viewHolder.goodsPicIV = (ImageView) convertView
					.findViewById(R.id.goods_pic);
			viewHolder.expressInfoTV = (TextView) convertView
					.findViewById(R.id.express_info);
			viewHolder.payMoneyTV = (TextView) convertView
					.findViewById(R.id.pay_money);
			viewHolder.cancelOrderTV = (TextView) convertView
					.findViewById(R.id.cancel_order);
			viewHolder.sureTV = (TextView) convertView
					.findViewById(R.id.order_sure);
			viewHolder.pay_state = (TextView) convertView
					.findViewById(R.id.order_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Picasso.with(mContext).load(mData.get(position).getGoodsPic())
				.into(viewHolder.goodsPicIV);
		viewHolder.goodsNameTV.setText(mData.get(position).getGoodsName());
		viewHolder.goodsColorTV.setText("颜色:" + mData.get(position).getColor());
		viewHolder.goodsSizeTV.setText("尺码:" + mData.get(position).getSize());
		viewHolder.expressInfoTV.setText(mData.get(position).getExpressInfo());
		// With no secondary pay system, only the score and the real payment go into the string.
		// Otherwise the system name and its coin amount are placed between them.
		if(null==mData.get(position).getrealPaySystem()){
			viewHolder.payMoneyTV.setTag("￥ " + R.drawable.pay_front_coin_icon
					+ mData.get(position).getRealScore() + "     实付金额:¥ " + mData.get(position).getRealPay());
		}else {
			
		viewHolder.payMoneyTV.setTag("汇币:"
				+ R.drawable.pay_front_coin_icon
				+ mData.get(position).getRealScore()
				+ "     "
				+ mData.get(position).getrealPaySystem()
				+ ":"
				+ R.drawable.pay_front_coin_icon
				+ mData.get(position).getRealPaySystemCoin()
				+ " 实付金额:¥ "
				+ mData.get(position).getRealPay());
		}

		// The string built above is held in the view's tag, which is written first. FontUtil then
		// receives the view together with the coin drawable and an ImageSpan, and the builder it
		// returns becomes the visible text.
		Resources res = mContext.getResources();
		Drawable pay_icon = res.getDrawable(R.drawable.pay_front_coin_icon);

		SpannableStringBuilder builder = FontUtil.getSpannableStringBuilder2(
				viewHolder.payMoneyTV, pay_icon, new ImageSpan(pay_icon),
				mContext);
		viewHolder.payMoneyTV.setText(builder);
		// New listeners are created on every bind, replacing those a recycled row held for its
		// previous item, so taps act on the order now shown.
		viewHolder.cancelOrderTV
				.setOnClickListener(new OrderCancelListener(this, mData
						.get(position)));
		viewHolder.sureTV.setOnClickListener(new OrderSecondClickListener(this,
				mData.get(position)));
		viewHolder.expressInfoTV
				.setOnClickListener(new OrderThirdClickListener(this, mData
						.get(position)));
		viewHolder.pay_state.setOnClickListener(new OrderFourthClickListener(
				this, mData.get(position)));
		// No case below changes stateId, so the keyed tag written after the switch holds 6 on
		// every row.
		int stateId = 0;
		switch (mData.get(position).getPay_state()) {
		// EXPIRED and RIPTRUE give the same status tag and hide both the cancel and confirm views.
		// AUTOCANCELED shows both, GOTALEADY hides both, and the default case sets nothing.
		case OrderState.EXPIRED:
			viewHolder.pay_state.setTag("待评价");
			viewHolder.cancelOrderTV.setVisibility(View.GONE);
			viewHolder.sureTV.setVisibility(View.GONE);
			break;
		case OrderState.AUTOCANCELED:
			// 未付款订单
			viewHolder.pay_state.setTag("未付款");
			viewHolder.cancelOrderTV.setVisibility(View.VISIBLE);
			viewHolder.sureTV.setVisibility(View.VISIBLE);
			break;
		case OrderState.RIPTRUE:
			viewHolder.pay_state.setTag("待评价");
			viewHolder.cancelOrderTV.setVisibility(View.GONE);
			viewHolder.sureTV.setVisibility(View.GONE);
			break;
		case OrderState.GOTALEADY:
			// 商家已处理状态, 隐藏确认按钮,Tag设为待结算
			viewHolder.pay_state.setTag("待结算");
			viewHolder.cancelOrderTV.setVisibility(View.GONE);
			viewHolder.sureTV.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// The keyed tag uses R.id.order_status as its key, kept apart from the plain tag set in
		// the switch. The next two lines store this row's position on the delivery and confirm
		// views.
		viewHolder.pay_state.setTag(R.id.order_status, stateId + 6);
		viewHolder.expressInfoTV.setTag(position);
		viewHolder.sureTV.setTag(position);
		return convertView;
	}

	private class ViewHolder {
		TextView goodsNameTV;// 名称
		ImageView goodsPicIV;// 图片
		TextView goodsColorTV;// 颜色
		TextView goodsSizeTV;// 尺寸
		TextView expressInfoTV;// 物流信息
		TextView payMoneyTV;// 支付金额
		TextView cancelOrderTV;// 取消订单
		TextView sureTV;// 确定按钮
		TextView tv_payState;
		TextView pay_state;
		TextView goods_buy_detail;
		TextView realpay;
	}
}
