/*
 * Shows a list of VoucherFriendBean friends, each row with a phone, a nickname, a head icon chosen
 * by code, and either an amount or a query button. Rows reuse inflated views through a ViewHolder
 * kept in the view tag. Every row's buttons report back to the VoucherFriendsListActivity that
 * owns the list. They either call that activity's methods for voucher, balance request or delete
 * dialog, or start the SMS or add/edit screen for a result through it. The activity must therefore
 * be set, by the two-argument constructor or setpList, before any row is tapped. setpList replaces
 * the list and addPList appends to it, and both refresh the view.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.VoucherAddBean;
import com.valvalio.ech.woxin.model.VoucherFriendBean;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherAddAndEditActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherFriendsListActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherSmsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 请点好友列表页面
 */
public class VoucherFriendAdapter extends BaseAdapter{
	/**
	 * Host activity that receives every row's click actions; it stays null after the no-argument
	 * constructor until setpList supplies it.
	 */
	private VoucherFriendsListActivity mActivity;
	/**
	 * Held by reference: the two-argument constructor and setpList store the caller's own list, so
	 * addPList appends to that same list.
	 */
	private List<VoucherFriendBean> pList=new ArrayList<VoucherFriendBean>();


	public VoucherFriendAdapter(){}
	public VoucherFriendAdapter(List<VoucherFriendBean> pList,VoucherFriendsListActivity mActivity) {
		this.pList = pList;
		this.mActivity = mActivity;
	}
	public List<VoucherFriendBean> getpList() {
		return pList;
	}
	public void setpList(List<VoucherFriendBean> pList,VoucherFriendsListActivity mActivity) {
		this.pList = pList;
		this.mActivity = mActivity;
		notifyDataSetChanged();
	}

	/**
	 * A null argument is ignored and triggers no refresh.
	 */
	public void addPList(List<VoucherFriendBean> lists) {
		if(lists!=null) {
			this.pList.addAll(lists);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return pList.size();
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder=new ViewHolder();
			// With a null parent, the layout parameters declared on the row's root element are not
			// applied.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.voucher_list_item_layout, null);
			holder.phoneTxt = (TextView) convertView.findViewById(R.id.friend_phone_txt);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.friend_name_txt);
			holder.voucherTxt = (TextView) convertView.findViewById(R.id.friend_voucher_txt);
			holder.queryTxt = (TextView) convertView.findViewById(R.id.friend_query_txt);
			holder.huafeiTxt = (TextView) convertView.findViewById(R.id.friend_huafei_txt);
			holder.settingTxt = (TextView) convertView.findViewById(R.id.friend_setting_txt);
			holder.headImg = (ImageView) convertView.findViewById(R.id.friend_header_img);
			holder.deleteImg = (ImageView) convertView.findViewById(R.id.friend_delete_img);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		final VoucherFriendBean friend = pList.get(position);
		holder.phoneTxt.setText(friend.getFriend_phone());
		holder.nameTxt.setText(friend.getFriend_nickname());
		// A non-empty money string shows with a yuan sign, so "20" becomes "¥20", and the query
		// button is hidden; an empty or null value shows the query button instead.
		if(!TextUtils.isEmpty(friend.getMoney())){
			holder.huafeiTxt.setText("¥"+friend.getMoney());
			holder.huafeiTxt.setVisibility(View.VISIBLE);
			holder.queryTxt.setVisibility(View.GONE);
		}else{
			holder.queryTxt.setVisibility(View.VISIBLE);
			holder.huafeiTxt.setVisibility(View.GONE);
		}

		// Head picture codes "0" through "7" map in order to icons 1 through 8; other codes set no
		// icon.
		if("0".equals(friend.getFriend_head_pic())){
			holder.headImg.setImageResource(R.drawable.money_head_cir_icon1);
		}else if("1".equals(friend.getFriend_head_pic())){
			holder.headImg.setImageResource(R.drawable.money_head_cir_icon2);
		}else if("2".equals(friend.getFriend_head_pic())){
			holder.headImg.setImageResource(R.drawable.money_head_cir_icon3);
		}else if("3".equals(friend.getFriend_head_pic())){
			holder.headImg.setImageResource(R.drawable.money_head_cir_icon4);
		}else if("4".equals(friend.getFriend_head_pic())){
			holder.headImg.setImageResource(R.drawable.money_head_cir_icon5);
		}else if("5".equals(friend.getFriend_head_pic())){
			holder.headImg.setImageResource(R.drawable.money_head_cir_icon6);
		}else if("6".equals(friend.getFriend_head_pic())){
			holder.headImg.setImageResource(R.drawable.money_head_cir_icon7);
		}else if("7".equals(friend.getFriend_head_pic())){
			holder.headImg.setImageResource(R.drawable.money_head_cir_icon8);
		}

		// Listeners are reattached on every getView, so a recycled row's buttons act on the friend
		// and position bound now, not those from its earlier use.
		holder.voucherTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.friendVoucher(friend.getFriend_phone(),friend.getFriend_head_pic());
			}
		});

		holder.queryTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(friend!=null){
					// Flag "1" opens the SMS screen for this phone, flag "0" has the activity send
					// a balance request directly, and any other value does nothing.
					if("1".equals(friend.getSendSMSFlag())){
						Intent smsIntent = new Intent(mActivity, VoucherSmsActivity.class);
						smsIntent.putExtra("friendphone",friend.getFriend_phone());
						// The activity receives this screen's result under request code TOSMSCODE.
						mActivity.startActivityForResult(smsIntent, VoucherFriendsListActivity.TOSMSCODE);
					}else if("0".equals(friend.getSendSMSFlag())){
						mActivity.sendBalanceReq(friend.getFriend_phone());
					}
				}

			}
		});

		holder.deleteImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row position goes along with the phone, so the activity learns which list
				// index the delete dialog concerns.
				mActivity.initDialog(friend.getFriend_phone(),position);
			}
		});

		holder.settingTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the head picture code, nickname and phone are copied into the bean passed
				// as the "friend_info" extra.
				VoucherAddBean data=new VoucherAddBean();
				data.setFriendheadpic(friend.getFriend_head_pic());
				data.setFriendnickname(friend.getFriend_nickname());
				data.setFriendphone(friend.getFriend_phone());
				Intent intent = new Intent(mActivity, VoucherAddAndEditActivity.class);
				// With isAdd false, the add/edit screen opens in edit mode, prefilled with this
				// friend; its result returns under TOADDFRIEND.
				intent.putExtra("isAdd",false);
				intent.putExtra("friend_info",data);
				mActivity.startActivityForResult(intent, VoucherFriendsListActivity.TOADDFRIEND);
			}
		});

		return convertView;
	}


	class ViewHolder{
		TextView phoneTxt;
		TextView nameTxt;
		TextView voucherTxt;
		TextView queryTxt;
		TextView huafeiTxt;
		TextView settingTxt;
		ImageView headImg;
		ImageView deleteImg;
	}
}
