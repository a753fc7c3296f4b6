/*
 * Lists PtpWhiteListBean rows with the called number, the add source and a selection icon whose
 * state comes from each bean's isSelect flag. Data enters through setpList or addPList, which both
 * ignore null and refresh the view; rows are recycled through a ViewHolder tag. MyClickListener
 * flips a bean's flag and its view's selected state together so the two stay in step.
 */
package com.valvalio.ech.woxin.ui.activity.ptp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpWhiteListBean;

import java.util.ArrayList;
import java.util.List;

public class PtpWhiteListAdapter extends BaseAdapter {
	private List<PtpWhiteListBean> pList = new ArrayList<PtpWhiteListBean>();
	
	public List<PtpWhiteListBean> getpList() {
		return pList;
	}

	/**
	 * A null argument leaves the current list in place; a non-null one is kept by reference, not
	 * copied.
	 */
	public void setpList(List<PtpWhiteListBean> pList) {
		if(null != pList){
			this.pList = pList;
			this.notifyDataSetChanged();
		}
	}

	public void addPList(List<PtpWhiteListBean> pList) {
		if(null != pList){
			this.pList.addAll(pList);
			this.notifyDataSetChanged();
		}
	}

	public PtpWhiteListAdapter() {
		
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
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(); 
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.p2p_items_blacklist, null);
			
			holder.phoneTxt = (TextView) convertView.findViewById(R.id.phone_txt);
			// In this layout the add-source text lives in the view with id logo_txt.
			holder.addSourceTxt = (TextView) convertView.findViewById(R.id.logo_txt);
			holder.selectImg = (ImageView) convertView.findViewById(R.id.select_img);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Sets weight 1.5 on the parent of the add-source text at every bind; the cast needs that
		// parent to sit inside a LinearLayout, otherwise it throws ClassCastException.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((ViewGroup)holder.addSourceTxt.getParent()).getLayoutParams();
		layoutParams.weight = 1.5f;
		((ViewGroup)holder.addSourceTxt.getParent()).setLayoutParams(layoutParams);
		
		PtpWhiteListBean recordBean = pList.get(position);
		holder.phoneTxt.setText(recordBean.getCalled_num());
		holder.addSourceTxt.setText(recordBean.getAddSource());
		// Selection is read from the bean rather than kept in the view, so a recycled row shows
		// the state of its current item.
		holder.selectImg.setSelected(pList.get(position).isSelect());
		
		return convertView;
		
	}
	
	class ViewHolder {
		TextView phoneTxt;
		TextView addSourceTxt;
		ImageView selectImg;  
	}
	
	
	/**
	 * Toggles the item at the stored position: if it is selected, both view and bean are cleared,
	 * otherwise both are set. The position is fixed at construction, so it must still match the
	 * current list when clicked.
	 */
	private class MyClickListener implements View.OnClickListener {
		private View view;
		private int position;

		public MyClickListener(View view, int position){
			this.view = view;
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			if(pList.get(position).isSelect()){
				view.setSelected(false);
				pList.get(position).setSelect(false);
			}else{
				view.setSelected(true);
				pList.get(position).setSelect(true);
			}
		}
	}

}
