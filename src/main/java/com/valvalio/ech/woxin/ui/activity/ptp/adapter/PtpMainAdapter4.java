/*
 * Shows a list of PtpPerson rows with name and mobile, each with a delete control that opens a
 * two-button confirm dialog. Confirming hands that person to the shared Params object through
 * changeList and closes the dialog. The list given to the constructor or setpList is held by
 * reference, so addPList appends into the caller's list and then refreshes the view. Rows reuse
 * recycled views through ViewHolder tags, so each getView call rebinds every field.
 */
package com.valvalio.ech.woxin.ui.activity.ptp.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.ptp.Params;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpPerson;
import com.valvalio.ech.woxin.utils.DialogUtil;

import java.util.List;

public class PtpMainAdapter4 extends BaseAdapter {
	private Activity mActivity;
	private List<PtpPerson> pList;
	private Params params;
	
	/**
	 * Returns the live list rather than a copy, so edits made through it need notifyDataSetChanged
	 * before they show.
	 */
	public List<PtpPerson> getpList() {
		return pList;
	}

	/**
	 * Unlike the other adapters here, a null list is stored as given.
	 */
	public void setpList(List<PtpPerson> pList) {
		this.pList = pList;
		this.notifyDataSetChanged();
	}
	public void addPList(List<PtpPerson> pList) {
		if(null != pList){
			this.pList.addAll(pList);
			this.notifyDataSetChanged();
		}
	}

	public PtpMainAdapter4(Activity mActivity, List<PtpPerson> pList, Params params) {
		this.mActivity = mActivity;  
		this.pList = pList;
		this.params = params;
	}

	public int getCount() {
		return pList.size();
	}

	public Object getItem(int position) {  
		return pList.get(position);
	}

	/**
	 * The id is simply the row position, so ids shift whenever items are added or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflating only when no recycled view is offered, and caching the child views in the tag,
		// keeps findViewById off the scroll path.
		if (convertView == null) {
			holder = new ViewHolder(); 
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.p2p_items, null);
			
			holder.select_img = (ImageView) convertView.findViewById(R.id.select_img);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.mobile_tv = (TextView) convertView.findViewById(R.id.mobile_tv);
			holder.delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PtpPerson person = pList.get(position);
		
		holder.name_tv.setText(person.getName());
		holder.mobile_tv.setText(person.getMobile());
		
		// Hidden on every bind, so a recycled row never shows the selection icon.
		holder.select_img.setVisibility(View.GONE);
		
		//删除
		holder.delete_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initDialog(person);
			}
		});
		return convertView;
	}
	
	
	/**
	 * Builds a dialog asking whether to remove the number from the blacklist; only the confirm
	 * button calls changeList, while cancel just dismisses.
	 */
	private void initDialog(final PtpPerson person) {
		final DialogUtil.DialogParams dialogParams = new DialogUtil.DialogParams("", "取消", "确定", "是否将号码从黑名单移除");
		dialogParams.setConfirmListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				params.changeList(person);
				
				dialogParams.dismiss();
			}
		});
		dialogParams.setCancelListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogParams.dismiss();
			}
		});
		Dialog dialog = DialogUtil.showTwoButtonDialog(mActivity, dialogParams);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}
	
	
	/**
	 * Holds the four child views of one inflated row and is stored as that row's tag.
	 */
	public class ViewHolder {
		ImageView select_img;
		TextView name_tv;
		TextView mobile_tv;
		TextView delete_tv;
	}

}
