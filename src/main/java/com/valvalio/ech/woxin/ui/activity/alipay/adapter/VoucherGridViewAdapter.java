/*
 * Shows a grid of VoucherItem icons, loading each image through Universal Image Loader. State 1
 * gets a blue background and any other state a gray one. Cell views and their ViewHolder are
 * recycled through the view tag.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.alipay.bean.VoucherItem;
import com.valvalio.ech.woxin.ui.activity.alipay.view.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VoucherGridViewAdapter extends BaseAdapter{
	private ArrayList<VoucherItem> ls;
	private Context context;
	public VoucherGridViewAdapter(Context context,ArrayList<VoucherItem> ls) {
		super();
		this.context = context;
		this.ls = ls;
	}
	@Override
	public int getCount() {
		return ls.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.voucher_gridview, null);
			viewHolder.setCz_iv((ImageView) convertView.findViewById(R.id.icon));
			viewHolder.setCz_tv((TextView) convertView.findViewById(R.id.des));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		VoucherItem bean = ls.get(position);
		// Called on every bind, so a recycled cell loads the image for its new position.
		ImageLoader.getInstance().displayImage(bean.getImage(), viewHolder.getCz_iv());
		
		// The text label is hidden for every item; only the icon and its background show.
		viewHolder.getCz_tv().setVisibility(View.GONE);
		
		// State 1 picks the selected look, and any other value, including 0, the normal one. Both
		// branches set the background, so a recycled cell never keeps the previous item's look.
		if(bean.getState() == 1)
		{
			viewHolder.getCz_iv().setBackgroundResource(R.drawable.voucher_new_bg_s);
			viewHolder.getCz_tv().setTextColor(context.getResources().getColor(R.color.blue));
		}
		else
		{
			viewHolder.getCz_iv().setBackgroundResource(R.drawable.voucher_new_bg_n);
			viewHolder.getCz_tv().setTextColor(context.getResources().getColor(R.color.gray));
		}
		return convertView;
	}
	
}
