/*
 * Supplies the rows of a list of FloorEntity items, kept in a list that can be replaced or
 * appended to. Each row's layout is inflated once, and its views are cached in a ViewHolder stored
 * as the view's tag. Every getView call then refills the row through setData2Ui, which fills only
 * the image and the title. The image is loaded from the entity's image value through the shared
 * Universal Image Loader instance, and the name is rendered as HTML.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SpecialProAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 before any data arrives; setDataSource may store the
	 * caller's list or null, which getCount counts as 0 and addData replaces with a new list.
	 */
	private List<FloorEntity> mData = new ArrayList<FloorEntity>();

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public FloorEntity getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDataSource(List<FloorEntity> data) {
		mData = data;
		notifyDataSetChanged();
	}

	public void addData(List<FloorEntity> data) {
		if (mData == null) {
			mData = new ArrayList<FloorEntity>();
		}
		// Appends to the stored list itself, so a list earlier given to setDataSource grows as
		// well.
		mData.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FloorEntity data = getItem(position);
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.home_floor_item_up_down_price, parent, false);
			mHolder.img = (ImageView) convertView
					.findViewById(R.id.home_floor_item_img);
			mHolder.titleTxt = (TextView) convertView
					.findViewById(R.id.home_floor_item_txt);
			mHolder.moneyTxt = (TextView) convertView
					.findViewById(R.id.home_floor_item_desc_txt);
			mHolder.subTitleTxt = (TextView) convertView
					.findViewById(R.id.home_floor_item_subtitle_txt);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		setData2Ui(mHolder, data);
		return convertView;
	}

	private void setData2Ui(ViewHolder holder, FloorEntity data) {

		ImageLoader.getInstance().displayImage(data.getImage(), holder.img);
		// A name such as "<b>A</b>" shows as a bold A instead of the raw tags.
		holder.titleTxt.setText(Html.fromHtml(data.getName()));
	}

	private static class ViewHolder {
		public ImageView img;
		public TextView titleTxt;
		public TextView subTitleTxt;
		public TextView moneyTxt;
	}

}
