/*
 * Fills a number-picker list from a list of string maps, one row per map. Each row shows the
 * "main" text and the optional "minor" text, a note when "three" is 已关机, and a check mark on the
 * row whose "four" value equals the dial view's mCheck. Rows are recycled through a viewHoldler
 * kept as the view's tag.
 */
package com.cmic.numberportable.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.ui.component.CallPhoneDialView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择号码的adapter
 *
 */
public class NumberChooseListAdapter extends BaseAdapter {
	
	/**
	 * Scratch holder that each getView call overwrites before use.
	 */
	viewHoldler holdler = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	private ArrayList<HashMap<String,String>> datas = null;
	private CallPhoneDialView mCallPhoneDial;
	
	public NumberChooseListAdapter(Context context,ArrayList<HashMap<String,String>> datas,CallPhoneDialView mCallPhoneDial){
		this.context = context;
		this.datas = datas;
		this.mCallPhoneDial = mCallPhoneDial;
		inflater = LayoutInflater.from(context);
	}
	
	public ArrayList<HashMap<String, String>> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {
		// datas must not be null. The list is used as given, so changes to it show after
		// notifyDataSetChanged.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_number_choose_list, null);
			holdler = new viewHoldler();
			holdler.tv_viceId = (TextView) convertView.findViewById(R.id.tv_viceId);
			holdler.tv_viceNum = (TextView) convertView.findViewById(R.id.tv_viceNum);
			holdler.tv_item2 = (TextView) convertView.findViewById(R.id.tv_item2);
			holdler.img_check = (ImageView) convertView.findViewById(R.id.img_check);
			holdler.groupID = (TextView) convertView.findViewById(R.id.tv_item3);
			convertView.setTag(holdler);
		}else{
			holdler = (viewHoldler) convertView.getTag();
		}
		
		HashMap<String, String> data = datas.get(position);
		holdler.tv_viceId.setText(data.get("main"));
		// Rows marked 已关机 lose the selector background and show tv_item2. Other rows get the
		// selector, black text and a hidden tv_item2.
		if("已关机".equals(data.get("three"))){
			convertView.setBackgroundDrawable(null);
			holdler.tv_item2.setVisibility(View.VISIBLE);
		}else{
			convertView.setBackgroundResource(R.drawable.call_record_list_selector);
			holdler.tv_viceId.setTextColor(context.getResources().getColor(R.color.addViceblack));
			holdler.tv_viceNum.setTextColor(context.getResources().getColor(R.color.addViceblack));
			holdler.tv_item2.setVisibility(View.GONE);
		}
		// mCheck must be non-null because equals is called on it. A null "four" value then never
		// matches.
		if(mCallPhoneDial.mCheck.equals(data.get("four"))){
			holdler.img_check.setVisibility(View.VISIBLE);
		}else{
			holdler.img_check.setVisibility(View.GONE);
		}
		// The minor number is hidden when it is missing or empty.
		if(TextUtils.isEmpty(data.get("minor"))){
			holdler.tv_viceNum.setVisibility(View.GONE);
		}else{
			holdler.tv_viceNum.setVisibility(View.VISIBLE);
			holdler.tv_viceNum.setText(data.get("minor"));
		}
		// The row's "four" value is kept as a tag so code handling the row can read it back from
		// the view.
		holdler.groupID.setTag(data.get("four"));
		
		return convertView;
	}

	public class viewHoldler{
		public TextView tv_viceId;
		public TextView tv_viceNum;
		public TextView tv_item2;
		public ImageView img_check;
		public TextView groupID;
	}
}
