/*
 * Binds CallInfo items to p2p_items2 rows with a tap-to-toggle selection icon and the delete text
 * hidden. Each row puts the mobile number in the name field and the date in the mobile field.
 * Selection is kept on each CallInfo through its isSelect flag, so callers read the chosen calls
 * from getpList. setpList only swaps the reference and leaves the redraw to the caller. initDialog
 * asks for confirmation and then hands a PtpPerson to the Params callback.
 */
package com.valvalio.ech.woxin.ui.activity.ptp.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.ptp.Params;
import com.valvalio.ech.woxin.ui.activity.ptp.model.CallInfo;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpPerson;
import com.valvalio.ech.woxin.utils.DialogUtil;

import java.util.List;

public class PtpMainAdapter3 extends BaseAdapter {
	private Context context;
	private List<CallInfo> pList;
	private Params params;

	public List<CallInfo> getpList() {
		return pList;
	}

	public void setpList(List<CallInfo> pList) {
		// No redraw happens here, so the caller must call notifyDataSetChanged afterwards.
		this.pList = pList;
	}

	public PtpMainAdapter3(Context context, List<CallInfo> pList, Params params) {
		this.context = context;
		this.pList = pList;
		this.params = params;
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
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.p2p_items2, null);
			vh.select_img = (ImageView) convertView
					.findViewById(R.id.select_img);
			vh.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			vh.mobile_tv = (TextView) convertView.findViewById(R.id.mobile_tv);
			vh.delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final CallInfo ptpPerson = pList.get(position);
		// The name field shows the number and the mobile field shows the call date.
		vh.name_tv.setText(ptpPerson.getMobile());
		vh.mobile_tv.setText(ptpPerson.getDate());
		
		vh.delete_tv.setVisibility(View.GONE) ;
		// Set from the item on each bind so a reused row does not carry another row's selection.
		vh.select_img.setSelected(pList.get(position).getIsSelect());
		// A fresh listener per bind ties the icon to the position the row now shows.
		vh.select_img.setOnClickListener(new MyClickListener(vh.select_img, position));
		
		return convertView;
	}

	public class ViewHolder {
		ImageView select_img;
		TextView name_tv;
		TextView mobile_tv;
		TextView delete_tv;
	}
	/**
	 * 移除号码
	 */
	private void initDialog(final PtpPerson person) {
		final DialogUtil.DialogParams dialogParams = new DialogUtil.DialogParams("", "取消", "确定","是否将号码从白名单移除");
		dialogParams.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removal is left to the Params owner, which updates and redraws its list.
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
		DialogUtil.showTwoButtonDialog(context, dialogParams).setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}
	
	/**
	 * Keeps the icon and the CallInfo flag in step; for example, a selected item tapped once
	 * becomes unselected in both.
	 */
	private class MyClickListener implements View.OnClickListener{
		
		private View view ;
		/**
		 * Fixed when the row is bound and used to index pList when the icon is tapped.
		 */
		private int position ;
		public MyClickListener(View view, int position) {
			this.view = view ;
			this.position = position ;
		}
		@Override
		public void onClick(View v) {
			
			if(pList.get(position).getIsSelect()){
				view.setSelected(false) ;
				pList.get(position).setIsSelect(false) ;
			}else{
				view.setSelected(true) ;
				pList.get(position).setIsSelect(true) ;
			}
		}
	}
}
