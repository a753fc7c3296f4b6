/*
 * Lists discount cards for one amount and marks each card as usable or not by its minimum spend.
 * setDataSource swaps in the list and the amount, then refreshes. getView reuses rows through the
 * view tag and compares each card's minimum with the amount. MyClickListener keeps at most one
 * card selected and reports the tapped card to the VoucherCardActivity through dealFinish.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.YhCardBean;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherCardActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName YyCardAdapter
 * @Description 卡券适配器
 */
public class YyCardAdapter extends BaseAdapter {
	private VoucherCardActivity mCardActivity;
	private List<YhCardBean> mData = new ArrayList<YhCardBean>();
	private String mMoney = "";

	public YyCardAdapter(VoucherCardActivity activity) {
		super();
		mCardActivity = activity;
	}

	@Override
	public int getCount() {
		// A null list passed to setDataSource counts as empty.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public YhCardBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDataSource(List<YhCardBean> data, String money) {
		// The list is stored as passed, so selection changes made here are visible to the caller's
		// list.
		mData = data;
		mMoney = money;
		notifyDataSetChanged();
	}

	public List<YhCardBean> getData() {
		return mData;
	}

	private class ViewHolder {
		TextView yyCardTitle;
		TextView yyCardContent;
		TextView yyCardTime;
		TextView yyCardNoUse;
		ImageView checkYyq;
		RelativeLayout yyContentRl;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.yycard_item_layout, parent, false);
			holder.checkYyq = (ImageView) convertView
					.findViewById(R.id.chk_yh1);
			holder.yyCardContent = (TextView) convertView.findViewById(R.id.card_content_txt);
			holder.yyCardTitle = (TextView) convertView.findViewById(R.id.card_title_txt);
			holder.yyCardTime = (TextView) convertView.findViewById(R.id.card_time_txt);
			holder.yyContentRl = (RelativeLayout) convertView.findViewById(R.id.yhq_content_rl);
			holder.yyCardNoUse = (TextView) convertView.findViewById(R.id.card_can_not_use_txt);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		YhCardBean model = getItem(position);
		// Both values are parsed as doubles, and a card is usable when its minimum spend is at
		// most mMoney. For example, a minimum of 50 against an amount of 30 gets the grey
		// voucher_card_bg2 and an unchecked box. When the amount is empty, the background and
		// check state are left untouched.
		if (!TextUtils.isEmpty(mMoney)) {
			if (Double.parseDouble(model.getMinConsumptionAmount()) <= Double
					.parseDouble(mMoney)) {
				holder.yyContentRl.setBackgroundResource(R.drawable.voucher_card_bg);
				holder.checkYyq.setSelected(model.isSelected());
				holder.yyCardNoUse.setVisibility(View.VISIBLE);
				holder.yyCardNoUse.setText("满" + model.getMinConsumptionAmount() + "元可用");
			} else {
				holder.yyContentRl.setBackgroundResource(R.drawable.voucher_card_bg2);
				// An unusable card always shows unchecked, whatever its isSelected flag holds.
				holder.checkYyq.setSelected(false);
				holder.yyCardNoUse.setVisibility(View.VISIBLE);
				holder.yyCardNoUse.setText("满" + model.getMinConsumptionAmount() + "元可用");
			}
		}
		holder.yyCardTitle.setText(model.getParCardName());
		holder.yyCardContent.setText(model.getCardName());
		holder.yyCardTime.setText(model.getValidTime());

		return convertView;
	}
	
	
	private class MyClickListener implements View.OnClickListener{
		
		private View view;
		
		private int position;
		
		public MyClickListener(View view,int position){
			this.view=view;
			this.position=position;
		}
		
		@Override
		public void onClick(View v) {
			
			// Single selection: every other card is cleared, then the tapped card toggles, so a
			// second tap deselects it. The tapped view is updated directly and
			// notifyDataSetChanged redraws the rest before the activity is told. dealFinish
			// receives the card even when it has just been deselected.
			for (int i = 0; i < mData.size(); i++) {
				if(i != position){
					mData.get(i).setSelected(false);
				}
			}
			if(mData.get(position).isSelected()){
				view.setSelected(false);
				mData.get(position).setSelected(false);
			}else{
				view.setSelected(true);
				mData.get(position).setSelected(true);
			}
			notifyDataSetChanged();
			mCardActivity.dealFinish(mData.get(position), position,"");
		}

	}

}
