/*
 * Feeds a list view with Bis records, one row per record, showing an icon and the record's name in
 * the bis_meal_item layout. Data comes in through the two-argument constructor or setDataSource;
 * until then the count is zero and no rows are drawn. Rows are recycled through a ViewHolder
 * stored as the view tag.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.Bis;

import java.util.List;

public class FourMealAdapter extends BaseAdapter{
	private List<Bis> bisList;
	private Context mContext;
	static class ViewHolder {
		private ImageView bisIv;
		private TextView bisNameTv;
		private TextView checkTv;
	}
	public FourMealAdapter(Context context) {
		mContext =context;
	}
	public FourMealAdapter(List<Bis> bisList2, Context context) {
		bisList=bisList2;
		mContext =context;
	}

	/**
	 * A null list is ignored entirely: the old list stays and no refresh is sent. A non-null list,
	 * even an empty one, replaces the old one by reference and refreshes the view.
	 */
	public void setDataSource(List<Bis> bisList) {
		if(bisList != null) {
			this.bisList=bisList;
			notifyDataSetChanged();
		}
	}

	
	@Override
	public int getCount() {
		return bisList == null ? 0 : bisList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a missing or empty list; otherwise a position past the end throws from
		// List.get.
		return bisList == null || bisList.isEmpty() ? null : bisList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rootView;
		ViewHolder holder;
		// The holder is built only when a new row is inflated; a recycled row brings its holder
		// back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			rootView = LayoutInflater.from(mContext).inflate(R.layout.bis_meal_item,parent,false);
			holder.bisIv = (ImageView) rootView.findViewById(R.id.bis_iv);
			holder.bisNameTv = (TextView) rootView.findViewById(R.id.bis_name_tv);
			holder.checkTv = (TextView) rootView.findViewById(R.id.check_tv);
			rootView.setTag(holder);
		} else {
			rootView = convertView;
			holder = (ViewHolder) rootView.getTag();
		}

		if (bisList != null && !bisList.isEmpty()) {
			Bis bis=bisList.get(position);
			if(bis!=null){
				String bisName=bis.getBName();
				// Every branch, the fallback included, sets service_hot, so the icon shown does
				// not depend on the name.
				if(bisName.equals("4G飞享套餐")){
					displayIv(holder.bisIv, R.drawable.service_hot);
				}else if(bisName.equals("4G上网套餐")){
					displayIv(holder.bisIv, R.drawable.service_hot);
				}else if(bisName.equals("4G商旅套餐")){
					displayIv(holder.bisIv, R.drawable.service_hot);
				}else if(bisName.equals("4G本地套餐")){
					displayIv(holder.bisIv, R.drawable.service_hot);
				}else if(bisName.equals("4G自选套餐")){
					displayIv(holder.bisIv, R.drawable.service_hot);
				}else{
					displayIv(holder.bisIv, R.drawable.service_hot);
				}
				holder.bisNameTv.setText(bisName);

			}
		}
		return rootView;
	}


	/**
	 * Skips the call when the layout gave no view for the id, so a row without that image still
	 * gets its name set.
	 */
	private void displayIv(ImageView imageView, int iconId) {
		if (imageView == null) {
			return;
		}
		imageView.setImageResource(iconId);
	}

}
