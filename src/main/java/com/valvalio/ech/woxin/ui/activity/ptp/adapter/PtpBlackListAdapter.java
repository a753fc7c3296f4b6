/*
 * Binds PtpRecordBean items to p2p_items_blacklist rows, each showing a called number, a logo text
 * and a selected state. The list starts empty, so getCount is 0 until setpList or addPList
 * supplies data. Both methods ignore null and redraw after a change. setpList swaps in the
 * caller's list, while addPList appends to the current one.
 */
package com.valvalio.ech.woxin.ui.activity.ptp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpRecordBean;

import java.util.ArrayList;
import java.util.List;

public class PtpBlackListAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list so getCount and getView work before any data arrives.
	 */
	private List<PtpRecordBean> pList = new ArrayList<PtpRecordBean>();

	public List<PtpRecordBean> getpList() {
		return pList;
	}

	public void setpList(List<PtpRecordBean> pList) {
		if(pList!=null){
			// Keeps the caller's list itself rather than a copy, so later changes the caller makes
			// show up on the next redraw.
			this.pList = pList;
			notifyDataSetChanged();
		}
		
	}
	
	public void addPList(List<PtpRecordBean> pList){
		if(pList!=null){
			// Appends after the existing rows, so 3 rows plus 2 new ones gives 5, and then
			// redraws.
			this.pList.addAll(pList);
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
		// Reuses the holder stored in a recycled row's tag, so findViewById runs only when a row
		// is first inflated.
		ViewHolder vh = null ;
		if(convertView ==null){
			vh = new ViewHolder() ;
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.p2p_items_blacklist, null);
			
			vh.phoneTxt = (TextView) convertView.findViewById(R.id.phone_txt) ;
			vh.logoTxt = (TextView) convertView.findViewById(R.id.logo_txt) ;
			vh.selectImg = (ImageView) convertView.findViewById(R.id.select_img) ;
			convertView.setTag(vh) ;
			
		}else{
			vh = (ViewHolder) convertView.getTag() ;
		}
		PtpRecordBean p = pList.get(position);
		vh.phoneTxt.setText(p.getCalled_num());
		vh.logoTxt.setText(p.getLogo());
		// Reset on every bind so a recycled row does not keep the selected state of the item it
		// showed before.
		vh.selectImg.setSelected(pList.get(position).isSelect());
		return convertView;
	}
	
	class ViewHolder{
		ImageView selectImg ;
		TextView phoneTxt ;
		TextView logoTxt ;
	}
	
	/**
	 * Flips the item's select flag and the view's selected state together, so the model and the
	 * icon stay in step.
	 */
	private class MyClickListener implements View.OnClickListener{
		
		private View view ;
		private int position ;
		public MyClickListener(View view, int position) {
			this.view = view ;
			this.position = position ;
		}
		@Override
		public void onClick(View v) {
			
			if(pList.get(position).isSelect()){
				view.setSelected(false) ;
				pList.get(position).setSelect(false) ;
			}else{
				view.setSelected(true) ;
				pList.get(position).setSelect(true) ;
			}
		}
			
	}

}
